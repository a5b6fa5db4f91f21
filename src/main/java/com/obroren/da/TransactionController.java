/*
 * Keeps one controller per TransactionType in a static map, and each controller tracks the ID of
 * the transaction it currently holds. acquireTransaction starts a transaction through the DAO and
 * stores its ID. When another transaction is already in progress, the caller's observer decides
 * whether to abort that one and start again. releaseTransaction aborts the held transaction and
 * commitTransaction commits it; both clear the stored ID on success. main is a command-line tool
 * that authenticates, then starts and at once aborts a transaction of the given type, aborting a
 * blocking in-progress one when that is allowed.
 */
package com.obroren.da;

import com.obroren.web.secsan.SecureSANManager;

import java.util.HashMap;

/**
 * 1 created per type of transaction, represents a transaction session
 * of that particular type
 */
public class TransactionController {

    private DAO dao;
    private String id;
    private TransactionType type;

    private static HashMap controllerCollection = new HashMap();

    private TransactionController(DAO dao, TransactionType type) {
        this.dao = dao;
        this.type = type;
    }

    /**
     * Synchronized on the class to guard the shared map. A DAO is built on every call but used
     * only when a new controller is created, so an existing controller keeps the DAO it was first
     * given.
     */
    public static synchronized TransactionController getTransactionController(TransactionType type) {
        DaoFactory factory = DaoFactory.getInstance();
        DAO dao = factory.getDao(
            SessionInfo.getSessionContext(),
            new UrlDataSource(SessionInfo.getSessionUrl()));
        TransactionController controller = (TransactionController)
        controllerCollection.get(type);
        if (controller == null) {
            controller = new TransactionController(dao, type);
            controllerCollection.put(type, controller);
        }
        return controller;
    }

    public String getTransactionId() {
        return id;
    }

    /**
     * If startTransaction throws, id keeps its previous value until the handler either replaces it
     * or rethrows.
     */
    public String acquireTransaction(TransactionCreationObserver cb)
        throws DaoException {
        try {
            id = dao.startTransaction(type);
        }
        catch (DaoException e) {
            handleTransactionStartException(cb, e);
        }
        return id;
    }

    /**
     * Rethrows e unchanged unless it is an abortable TransactionInProgressException and the
     * observer approves; in that case the other transaction is ended with ABORT and a new one is
     * started.
     */
    private void handleTransactionStartException(TransactionCreationObserver cb, DaoException e)
        throws DaoException {
        if (e instanceof TransactionInProgressException) {
            TransactionInProgressException te = (TransactionInProgressException) e;
            // Takes the in-progress transaction's ID locally; id is not set to it.
            String otherId = te.getTransactionId();
            // ask operator to abort?
            if (te.isAbortable()) {
                if (cb.abortValidation(te.getSimplifiedMessage(), otherId)) {

                    // abort the transaction, and start a new one
                    try {
                        dao.endTransaction(type, otherId, TransactionAction.ABORT);
                        // id is cleared before the restart, so if startTransaction then fails the
                        // controller holds no ID.
                        this.id = null;
                        this.id = dao.startTransaction(type);
                    }
                    catch (DaoException se) {
                        throw se;
                    }
                }
                else {
                    throw e;
                }
            }
            else {
                throw e;
            }
        }
        else {
        	throw e;
        }
    }

    /**
     * With no held ID the DAO is not called. The ID is cleared only after endTransaction returns
     * without throwing.
     */
    public void releaseTransaction() throws DaoException {
        if (id != null)
            dao.endTransaction(type, id, TransactionAction.ABORT);
        id = null;
    }


    /**
     * A failed commit throws before id is cleared, so the ID is still available to
     * releaseTransaction.
     */
    public void commitTransaction() throws DaoException {
        dao.endTransaction(type, id, TransactionAction.COMMIT);
        id = null;
    }

    public static void main(String[] args) {

        String ipaddr = null;
        String user = null;
        String password = null;
        String txnType = null;

        // Expects, in order: address, user, password and transaction type name.
        if (args.length < 4) {
            System.err.println(
                "Usage: TransactionController ipaddress user password "
                    + "transactionType");
            return;
        }
        else {
            ipaddr = args[0];
            user = args[1];
            password = args[2];
            txnType = args[3];
        }

        try {
            SecureSANManager.authenticate(ipaddr, user, password);
            System.out.println("after authentication");

            DaoImpl dao = new DaoImpl(null, 
            							new UrlTransport(new UrlDataSource("http://" + ipaddr)));
            String xid = null;
            TransactionType t = null;

            try {
                t = TransactionType.getTransactionType(txnType);
                xid = dao.startTransaction(t);
                // Aborting right after starting means a successful run leaves no transaction open.
                dao.endTransaction(t, xid, TransactionAction.ABORT);
            }
            catch (TransactionInProgressException e){
                System.out.println("transaction in progress exception");
                if (e.isAbortable()) {
                    xid = e.getTransactionId();
                    System.out.println(
                        "aborting transaction " + xid);
                    // Uses the ID and ownership flag carried by the exception to abort the
                    // blocking transaction.
                    dao.abortTransaction(t, xid, e.isOwned());
                }
                else
                    throw e;
            }
        }
        catch (Exception e) {
            // Any failure, including a rethrown non-abortable conflict, ends the run here without
            // printing "Success.".
            System.err.println("Failure.");
            e.printStackTrace();
            return;
        }
        System.out.println("Success.");
    }

}
