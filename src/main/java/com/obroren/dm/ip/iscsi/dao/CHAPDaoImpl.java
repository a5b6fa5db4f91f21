package com.obroren.dm.ip.iscsi.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoMultiException;
import com.obroren.da.DaoRequest;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.OpCode;
import com.obroren.da.OperationException;
import com.obroren.da.ResponseFilter;
import com.obroren.da.TransactionController;
import com.obroren.da.TransactionInProgressHandlerI;
import com.obroren.da.TransactionType;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ip.iscsi.CHAPFactory;
import com.obroren.dm.ip.iscsi.CHAPRecord;
import com.obroren.dm.ip.iscsi.refresh.CHAPUpdater;
import com.obroren.transport.Property;
import com.obroren.web.iscsi.common.ISCSIConfig;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CHAPDaoImpl implements CHAPDao {

    private SessionContext sessionContext;
    private DataSource ds;
    private ResponseFilter responseFilter;
    private TransactionInProgressHandlerI handler;
    private ISCSIConfig iscsiConfig = null;

    public CHAPDaoImpl(SessionContext sessionContext, DataSource ds,
            TransactionInProgressHandlerI handler, ResponseFilter responseFilter) {
        this.sessionContext = sessionContext;
        this.ds = ds;
        this.responseFilter = responseFilter;
        this.handler = handler;
        try {
            iscsiConfig = ISCSIConfig.getInstance();
        } catch (Exception e) {
            throw new IllegalStateException("ISCSIConfig could not be initialised", e);
        }
        // The handler, which may be null, is installed on the ISCSIConfig instance that the
        // transaction calls below use.
        iscsiConfig.setTransactionInProgressHandler(handler);
    }

    public CHAPDaoImpl(SessionContext sessionContext, DataSource ds) {
        // With this constructor, both the transaction handler and the response filter are null.
        this(sessionContext, ds, null, null);
    }

    /**
     * Never returns null. On any failure the error is printed and the records built so far are
     * returned, possibly none.
     */
    public Collection getAllCHAPRecords() {

        Collection chapCollection = new ArrayList();

        try {


            // Get the DAO.
            DaoFactory factory = DaoFactory.getInstance();
            DAO dao = factory.getDao(sessionContext, ds, responseFilter);

            // Retrieve all the CHAP records from CAL.
            WTLogger.startTimer("CAL Request for CHAP");
            Collection dtos = dao.getAllInstances("Obroren_ISCSIAuth");
            WTLogger.stopTimer("CAL Request for CHAP");

            // Loop through the dtos.
            Iterator it = dtos.iterator();

            // Profile the Time Taken for CHAP Obejcts
            WTLogger.startTimer("Building All CHAP record objects");

            while (it.hasNext()) {
                DTO dto = (DTO) it.next();
                CHAPRecord chapRecord = CHAPFactory.createCHAPRecord(dto);
                chapCollection.add(chapRecord);
            }


            // Profile the Time Taken for CHAP Obejcts
            WTLogger.stopTimer("Building All CHAP record objects");

        } catch (Exception ex) {

            ex.printStackTrace();
        }

        return chapCollection;
    }

    /**
     * Returns null if the lookup or record construction fails. The user name is sent exactly as
     * given.
     */
    public CHAPRecord getCHAPRecord(String userName) {

        CHAPRecord chapRecord = null;

        try {

            // Get the DAO.
            DaoFactory factory = DaoFactory.getInstance();
            DAO dao = factory.getDao(sessionContext, ds, responseFilter);

            // Create a dto to get the record from CAL.
            HashMap keyProperty = new HashMap(1);
            keyProperty.put("UserName", userName);

            // Get the record from CAL.
            DTO dto = dao.getObject(new DtoImpl("Obroren_ISCSIAuth", keyProperty));

            // Create a CHAP object with the value for the dto.
            chapRecord = CHAPFactory.createCHAPRecord(dto);

        } catch (Exception ex) {

            ex.printStackTrace();
        }
        return chapRecord;
    }

    /**
     * Creates the domain object based on the values specified in domainObject
     * object.
     *
     * @param domainObject 
     * @throws DaoException
     */
    public void createDomainObject(DomainObjectI domainObject) throws DaoException {

        // Cast the object to CHAP object.
        CHAPRecord chapRec = (CHAPRecord) domainObject;

        // Get the property values and put it in a map.
        Map propertiesMap = getPropertyMap(chapRec);
        DTO dto = new DtoImpl("Obroren_ISCSIAuth", propertiesMap);

        // Get the transaction controller for the iSCSI transaction type.
        TransactionController.getTransactionController(TransactionType.ISCSI_TXN);

        try {

            // Get the DAO.
            DaoFactory factory = DaoFactory.getInstance();
            DAO dao = factory.getDao(sessionContext, ds, responseFilter);

            // Create the request.
            Object[] args = new Object[]{dto};
            DaoRequest daoRequest = new DaoRequest(OpCode.CREATE_INSTANCE, args);

            // Add the request to the Collection and call the
            // sendTransactionRequests() method on the DAO.
            ArrayList daoRequests = new ArrayList();
            daoRequests.add(daoRequest);
           
            // Start the transaction if required and get its id.
            iscsiConfig.startTransactionIfRequired();
            String xid = iscsiConfig.getTrnsactionID();

            // Send transaction request
            dao.sendTransactionRequests(xid, daoRequests);

            iscsiConfig.setChapDirty(true);

            // Update the chap cache
            CHAPUpdater chapUpdater = new CHAPUpdater();
            chapUpdater.updateCache();

          

        } catch (Exception ex) {
            throw new DaoException(ex);
        }

    }

    /**
     * Updates the domain object based on the new values in CHAPRecord object
     * specified by the domainObject parameter object.
     *
     * @param domainObject 
     * @throws DaoException
     */
    public void updateDomainObject(DomainObjectI domainObject) throws DaoException {

        Map modifiedPropertyMap = new HashMap();
        CHAPRecord chapRecord = (CHAPRecord) domainObject;
        Map chapModifiedProperties = chapRecord.getModifiedProperties();
        //As we are using Base64 encoding for CHAP 'secret' values.
        Property property = (Property) chapModifiedProperties.get("Secret");
        property.setEncoding("Base64 Encoding");

        modifiedPropertyMap.put(property.getName(), property);

        //Now adding UserName property to make sure that we don't loose the username.
        Property prop = new Property("UserName", chapRecord.getUserName());
        modifiedPropertyMap.put(prop.getName(), prop);
        //And create a DTO with above property list.
        DTO dto = new DtoImpl("Obroren_ISCSIAuth", modifiedPropertyMap);

        try {

            // Get the DAO.
            DaoFactory factory = DaoFactory.getInstance();
            DAO dao = factory.getDao(sessionContext, ds, responseFilter);

            // Create the request.
            Object[] args = new Object[]{dto};
            DaoRequest daoRequest = new DaoRequest(OpCode.SET_INSTANCE, args);

            // Add the request to the Collection and call the
            // sendTransactionRequests() method on the DAO.
            ArrayList daoRequests = new ArrayList();
            daoRequests.add(daoRequest);

            // Start the transaction if required and get its id.
            iscsiConfig.startTransactionIfRequired();
            String xid = iscsiConfig.getTrnsactionID();

            // Send transaction request
            dao.sendTransactionRequests(xid, daoRequests);
            
            iscsiConfig.setChapDirty(true);

            // Update the chap cache
            CHAPUpdater chapUpdater = new CHAPUpdater();
            chapUpdater.updateCache();

         

        } catch (Exception ex) {
            throw new DaoException(ex);
        }
    }

    /**
     * Removes the object referred by the domainObject object from the iSCSI
     * cache.
     *
     * @param domainObject 
     * @throws DaoException
     */
    public void removeDomainObject(DomainObjectI domainObject) throws DaoException {

        // Cast the object to CHAP object.
        CHAPRecord chapRec = (CHAPRecord) domainObject;

        // Get the property values and put it in a map.
        Map propertiesMap = getKeyPropertyMap(chapRec);
        DTO dto = new DtoImpl("Obroren_ISCSIAuth", propertiesMap);

        try {

            // Get the DAO.
            DaoFactory factory = DaoFactory.getInstance();
            DAO dao = factory.getDao(sessionContext, ds, responseFilter);

            // Create the request.
            Object[] args = new Object[]{dto};
            DaoRequest daoRequest = new DaoRequest(OpCode.DELETE_INSTANCE, args);

            // Add the request to the Collection and call the
            // sendTransactionRequests() method on the DAO.
            ArrayList daoRequests = new ArrayList();
            daoRequests.add(daoRequest);
           
            // Start the transaction if required and get its id.
            iscsiConfig.startTransactionIfRequired();
            String xid = iscsiConfig.getTrnsactionID();

            // Send transaction request
            dao.sendTransactionRequests(xid, daoRequests);

            iscsiConfig.setChapDirty(true);

            // Update the chap cache
            CHAPUpdater chapUpdater = new CHAPUpdater();
            chapUpdater.updateCache();

            

        } catch (Exception ex) {
            throw new DaoException(ex);
        }

    }

    /**
     * Removes objects referred by the domainObjects list from the iSCSI cache.
     *
     * @param domainObjects 
     * @throws DaoException
     */
    public void removeDomainObjects(ArrayList domainObjects) throws DaoException {

        DaoRequest request;

        // All deletes are collected first and sent in one call under one transaction id. An empty
        // list still sends an empty request batch.
        ArrayList daoRequests = new ArrayList();
        Iterator itr = domainObjects.iterator();
        while (itr.hasNext()) {

            // Cast the object to CHAP object.
            CHAPRecord chapRec = (CHAPRecord) itr.next();

            // Get the property values and put it in a map.
            Map propertiesMap = getKeyPropertyMap(chapRec);
            DTO dto = new DtoImpl("Obroren_ISCSIAuth", propertiesMap);
            // Create the request.
            Object[] args = new Object[]{dto};
            request = new DaoRequest(OpCode.DELETE_INSTANCE, args);
            daoRequests.add(request);


        }
        try {

            // Get the DAO.
            DaoFactory factory = DaoFactory.getInstance();
            DAO dao = factory.getDao(sessionContext, ds, responseFilter);

            // Start the transaction if required and get its id.
            iscsiConfig.startTransactionIfRequired();
            String xid = iscsiConfig.getTrnsactionID();

            // Send transaction request
            dao.sendTransactionRequests(xid, daoRequests);

            iscsiConfig.setChapDirty(true);

            // Update the chap cache
            CHAPUpdater chapUpdater = new CHAPUpdater();
            chapUpdater.updateCache();

           

        } catch (Exception ex) {
            throw new DaoException(ex);
        }



    }

    /**
     * Creates all the objects referred by the domainObjects list.
     *
     * @param domainObjects
     * @throws DaoException
     * @throws DaoMultiException
     */
    public void createDomainObjects(ArrayList domainObjects) throws DaoException, DaoMultiException {

        boolean isWarning = false;

        CHAPUpdater chapUpdater = new CHAPUpdater();

        DaoRequest request;

        // All creates are built before any is sent, so a cast failure on any element throws before
        // the DAO is contacted.
        ArrayList daoRequests = new ArrayList();
        Iterator itr = domainObjects.iterator();
        while (itr.hasNext()) {

            // Cast the object to CHAP object.
            CHAPRecord chapRec = (CHAPRecord) itr.next();

            // Get the property values and put it in a map.
            Map propertiesMap = getPropertyMap(chapRec);
            DTO dto = new DtoImpl("Obroren_ISCSIAuth", propertiesMap);
            // Create the request.
            Object[] args = new Object[]{dto};
            request = new DaoRequest(OpCode.CREATE_INSTANCE, args);
            daoRequests.add(request);


        }
        try {

            // Get the DAO.
            DaoFactory factory = DaoFactory.getInstance();
            DAO dao = factory.getDao(sessionContext, ds, responseFilter);

            // Start the transaction if required and get its id.
            iscsiConfig.startTransactionIfRequired();
            String xid = iscsiConfig.getTrnsactionID();

            // Send transaction request
            dao.sendTransactionRequests(xid, daoRequests);

            iscsiConfig.setChapDirty(true);

            // Update the chap cache
            chapUpdater.updateCache();
           

        } catch (DaoMultiException ex) {

            List list = ex.getExceptions();

            // An empty exception list is rethrown as a bare DaoMultiException, so the warning scan
            // below is skipped and the cache is not refreshed.
            if (list.size() == 0) {

                throw new DaoMultiException();
            } else {

                Iterator it = list.iterator();
                String obj = "";
                OperationException excObj = null;

                // Every exception is scanned, not just the first. One message starting with
                // "Warning" is enough to set isWarning, and null messages are ignored.
                while (it.hasNext()) {

                    excObj = (OperationException) it.next();
                    obj = excObj.getMessage();
                    if (obj != null && obj.startsWith("Warning")) {
                        isWarning = true;
                    }
                }

                // This DaoMultiException is thrown from inside a catch block, so the following
                // catch (Exception) does not see it. It reaches the caller unwrapped, with the
                // original exception list, after the finally block has run.
                throw new DaoMultiException(list);
            }
        } catch (Exception ex) {
            // A single failure is wrapped in DaoException, but a "Warning" message still triggers
            // the cache refresh in the finally block.
            if (ex.getMessage() != null && ex.getMessage().startsWith("Warning")) {
                isWarning = true;
            }

            throw new DaoException(ex);
        } finally {
            // isWarning is set only in the catch blocks, so this refresh runs only on a failed
            // send whose error starts with "Warning". A successful send has already refreshed the
            // cache in the try block.
            if (isWarning) {

                // Warnings still leave records created, so refresh the cache.
                try {
                    chapUpdater.updateCache();
                } catch (Exception ex) {
                    //Do nothing
                }
            }
        }
    }

    /**
     * Returns the Map of key properties of the CHAPRecord object.
     *
     * @param chapRecord
     * @return Map of key properties of the CHAPRecord object.
     */
    private Map getKeyPropertyMap(CHAPRecord chapRecord) {

        // Only the key property is included, which is all DELETE_INSTANCE needs to identify a
        // record.
        HashMap props = new HashMap();

        Property prop = new Property("UserName", chapRecord.getUserName());
        props.put(prop.getName(), prop);

        return props;
    }

    /**
     * Returns the Map of properties in the CHAPRecord object.
     *
     * @param chapRecord 
     * @return Map of properties in the CHAPRecord object.
     */
    private Map getPropertyMap(CHAPRecord chapRecord) {

        HashMap props = new HashMap();

        // Create stores the user name lower-cased. Lookups and deletes send getUserName()
        // unchanged.
        Property prop = new Property("UserName",
                chapRecord.getUserName().toLowerCase());
        props.put(prop.getName(), prop);
        // CHAP 'Secret' values use Base64 encoding.
        Property prop2 = new Property("Secret", "",
                "Base64 Encoding");
        prop2.addValue(chapRecord.getSecret());

        props.put(prop2.getName(), prop2);

        return props;
    }
}
