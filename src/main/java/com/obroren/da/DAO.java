/*
 * Declares the operations a DaoImpl performs on CAL class instances on the switch: single reads
 * and writes, association edits and enumerations, batches of DaoRequests, and a transaction
 * lifecycle. Most plain operations have a *Transaction twin that takes an xid, the string that
 * startTransaction returns. Within a transaction, a sequence number identifies each request, and
 * waitForTransaction, queryTransaction and getTransactionResponseData take it. Every method except
 * setAbortOnError and getTransport declares DaoException, so callers can catch OperationException,
 * DataException and the rest through that one base type.
 */
package com.obroren.da;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Data Access Object: reads and writes instances of CAL classes on the switch, alone, in one
 * multi-operation request, or inside a transaction. The *Transaction forms send their request
 * within the transaction xid and return its TransactionResponse.
 *
 * @see DaoImpl
 */
public interface DAO {

    public DTO getObject(DTO dto) throws DaoException;

    public TransactionResponse getObjectTransaction(String xid, DTO dto) throws DaoException;

    public void setObject(DTO dto) throws DaoException;

    public TransactionResponse setObjectTransaction(String xid, DTO dto) throws DaoException;

    /**
     * Returns a List, whereas the getAll* enumerations below return a Collection.
     */
    public List getEnumerateSelectedInstance(DTO dto) throws DaoException;

    public void createObject(DTO dto) throws DaoException;

    /**
     * Unlike createObject, gives back a DTO as the result of the creation.
     */
    public DTO createObject2(DTO dto) throws DaoException;

    public TransactionResponse createObjectTransaction(String xid, DTO dto) throws DaoException;

    public void deleteObject(DTO dto) throws DaoException;

    public TransactionResponse deleteObjectTransaction(String xid, DTO dto) throws DaoException;

    /**
     * newName is the map of new key properties, the extra argument that a rename DaoRequest
     * carries after the DTO.
     */
    public void renameObject(DTO dto, HashMap newName) throws DaoException;

    /**
     * Unlike the other *Transaction forms, returns nothing, so the caller gets no
     * TransactionResponse from it.
     */
    public void renameObjectTransaction(String xid, DTO dto, HashMap newName) throws DaoException;

    /**
     * dtos are the instances to link to dto through the named association; they become the
     * instance list that an association create DaoRequest carries.
     */
    public Collection createAssociatedInstances(DTO dto, String nameOfAssociation, List dtos) throws DaoException;

    public TransactionResponse createAssociatedInstancesTransaction(String xid, DTO dto,
            String nameOfAssociation, List dtos) throws DaoException;

    public void deleteAssociatedInstances(DTO dto, String nameOfAssociation, List dtos) throws DaoException;

    public TransactionResponse deleteAssociatedInstancesTransaction(String xid, DTO dto,
            String nameOfAssociation, List dtos) throws DaoException;

    /**
     * clas is a CAL class name, the first argument of a class opcode, not a DTO.
     */
    public Collection getAllInstances(String clas) throws DaoException;

    public TransactionResponse getAllInstancesTransaction(String xid, String clas) throws DaoException;

    public Collection getAllInstanceKeys(String clas) throws DaoException;

    public TransactionResponse getAllInstanceKeysTransaction(String xid, String clas) throws DaoException;

    public Collection getAllAssociatedInstances(DTO dto, String association) throws DaoException;

    public TransactionResponse getAllAssociatedInstancesTransaction(String xid, DTO dto, String association) throws DaoException;

    public Collection getAllAssociatedInstanceKeys(DTO dto, String association) throws DaoException;

    public TransactionResponse getAllAssociatedInstanceKeysTransaction(String xid, DTO dto, String association) throws DaoException;

    /**
     * Sends one operation; returns its DTOs.
     */
    public List sendRequest(DaoRequest request) throws DaoException;

    /**
     * Sends the operations in one request; returns one DaoResponse per operation.
     */
    public List sendRequests(List requests) throws DaoException;

    public TransactionResponse sendTransactionRequest(String xid, DaoRequest request) throws DaoException;

    public TransactionResponse sendTransactionRequest(String xid, DaoRequest request, boolean wait) throws DaoException;

    public TransactionResponse sendTransactionRequests(String xid, List requests) throws DaoException;

    public TransactionResponse sendTransactionRequests(String xid, List requests, boolean wait) throws DaoException;

    /**
     * Takes the same TransactionAction type that waitForTransaction and endTransaction accept.
     */
    public void doTransaction(TransactionType type, List requests, TransactionAction action) throws DaoException;

    public void doTransaction(TransactionType type, List requests, TransactionAction action,
            TransactionInProgressHandlerI handler) throws DaoException;

    /**
     * The returned xid is what the *Transaction methods and the later wait, query, abort, commit,
     * save and end calls take.
     */
    public String startTransaction(TransactionType type) throws DaoException;

    public String startTransaction(TransactionType type, TransactionInProgressHandlerI handler) throws DaoException;

    public List getTransactionResponseData(String xid, int seqNum) throws DaoException;

    public TransactionResponse queryTransaction(String xid, int seqNum) throws DaoException;

    public void waitForTransaction(TransactionType type, String xid, int seqNum) throws DaoException;

    public void waitForTransaction(TransactionType type, String xid, int seqNum, TransactionAction action) throws DaoException;

    /**
     * The other overloads take no abortOnError argument, while setAbortOnError sets such a flag on
     * the DAO itself.
     */
    public void waitForTransaction(TransactionType type, String xid, int seqNum, TransactionAction action,
            boolean abortOnError) throws DaoException;

    public void abortTransaction(TransactionType type, String xid) throws DaoException;

    public void abortTransaction(TransactionType type, String xid, boolean wait) throws DaoException;

    public void commitTransaction(TransactionType type, String xid) throws DaoException;

    public void saveTransaction(TransactionType type, String xid) throws DaoException;

    public void endTransaction(TransactionType type, String xid, TransactionAction action) throws DaoException;

    public void endTransaction(TransactionType type, String xid, TransactionAction action, boolean wait) throws DaoException;

    public void setAbortOnError(boolean abortOnError);

    /**
     * The transport that carries this DAO's request strings; its getDataSource gives where they
     * are sent.
     */
    public ObrorenTransport getTransport();
}
