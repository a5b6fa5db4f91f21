/*
 * Lazily created single instance that sends ACL changes for the current session. Each policy
 * create, update and delete call fetches an ACLPolicyDaoImpl for the session context and URL
 * current at that call and passes the work to it. updateDistribution sends an Obroren_ACLReject
 * object through a fresh DAO. A transaction runs acquireTransaction, then commitTransaction or
 * releaseTransaction, and those calls share the dao and xid fields. activatePolicies is the only
 * method here that runs inside a transaction.
 */
package com.obroren.dm.acl.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.TransactionAction;
import com.obroren.da.TransactionInProgressHandlerI;
import com.obroren.da.TransactionType;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectsUpdater;
import com.obroren.dm.acl.FWCPolicy;
import com.obroren.dm.acl.SCCPolicy;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * It manages to update the changes in the dao.
 *
 */
public class ACLController extends DomainObjectsUpdater {

    /**
     * Created on the first getACLController call; the constructor builds a DAO from the session
     * active at that moment.
     */
    private static ACLController controller = null;
    /**
     * Built again by each acquireTransaction from the session context and URL current at that
     * moment, and the transaction is ended through the same DAO. It is used only to start and end
     * ACL transactions; the policy methods fetch their own ACLPolicyDaoImpl from the current
     * session on every call.
     */
    DAO dao = null;
    /**
     * Set by acquireTransaction and cleared after a commit or release returns normally; null
     * before any transaction.
     */
    private String xid;
    /**
     * Passed to startTransaction, so it takes effect only if set before acquireTransaction.
     */
    private TransactionInProgressHandlerI handler;


    private ACLController() {
        DaoFactory factory = DaoFactory.getInstance();
        dao = factory.getDao(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()),
                new DefaultResponseFilter());
    }

    public static ACLController getACLController() {
        if (controller == null)
            controller = new ACLController();
        return controller;
    }

    
    public String getTransactionId() {
        return xid;
    }
    public void setTransactionHandler(TransactionInProgressHandlerI handler) {
        this.handler =  handler;    
    }

    /**
     * Sends a Obroren_ACLReject object whose Name is the wwn and whose Distribution is a
     * single-item ValueMap of type to value. It uses a DAO built from the current session rather
     * than the shared field.
     */
    public void updateDistribution(String wwn, String type, String value) throws DaoException {
        Collection props = new ArrayList();
        Property prop = new Property("Name");
        prop.setValue(wwn);
        props.add(prop);
        
        prop = new Property("Distribution");
        ValueMap map = new ValueMap(type, value);
        prop.setValue(map);
        // The item count of 1 matches the single type-to-value entry in the map.
        prop.setItemCount(1);
        props.add(prop);
        Map propertiesMap = Property.convertPropertyCollectionToMap(props);
        DTO dto = new DtoImpl("Obroren_ACLReject", propertiesMap);
        try {
            DaoFactory factory = DaoFactory.getInstance();
            // This local dao hides the field, so the DAO of an open transaction is left untouched.
            DAO dao = factory.getDao(SessionInfo.getSessionContext(),
                    new UrlDataSource(SessionInfo.getSessionUrl()),
                    new DefaultResponseFilter());
            dao.setObject(dto);
        } catch(Exception ex) {
            ex.printStackTrace();
            throw new DaoException(ex);
        }        
    }
    
    /**
     * No policy method here except activatePolicies opens a transaction; each passes its work
     * straight to the DAO for the current session.
     */
    public void updateFWCPolicy(FWCPolicy fwcPolicy) throws DaoException {
        ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()));
        dao.updateDomainObject(fwcPolicy);
    }
    
    public void deleteFWCPolicy(FWCPolicy fwcPolicy) throws DaoException {
        ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()));
        dao.removeDomainObject(fwcPolicy);
    }

    public void updateSCCPolicy(SCCPolicy sccPolicy) throws DaoException {
        ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()));
        dao.updateDomainObject(sccPolicy);
    }

    public void createSCCPolicy(SCCPolicy sccPolicy) throws DaoException {
        ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()));
        dao.createDomainObject(sccPolicy);
    }

    public void deleteSCCPolicy(SCCPolicy sccPolicy) throws DaoException {
        ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()));
        dao.removeDomainObject(sccPolicy);
    }

    public void updateDCCPolicies(ArrayList dccPolicies) throws DaoException {
        ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()));
        dao.updateDomainObjects(dccPolicies);            
    }

    public void createDCCPolicies(ArrayList dccPolicies) throws DaoException {
        ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()));
        dao.createDomainObjects(dccPolicies);
    }

    public void deleteDCCPolicies(ArrayList dccPolicies) throws DaoException {
        ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()));
        dao.removeDomainObjects(dccPolicies);
    }
    
    /**
     * The policy DAO is fetched before the transaction starts. If acquireTransaction or
     * dao.activatePolicies throws, commitTransaction is skipped. After a failed activate, xid
     * stays set, and ending that transaction is left to the caller.
     */
    public void activatePolicies() throws DaoException {
        ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()));
        acquireTransaction();
        dao.activatePolicies();
        commitTransaction();
    }
    
    public void createLockDown(String type) throws DaoException {
        ACLPolicyDaoImpl dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()));
        dao.createLockDown(type);
        
    }
    
    public void acquireTransaction() throws DaoException  {
        try {
            // Replacing dao here ties the later commit or release to the session that was current
            // at acquire time.
            dao = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
                    new UrlDataSource(SessionInfo.getSessionUrl()),
                    new DefaultResponseFilter());
            xid = dao.startTransaction(TransactionType.ACL_TXN, handler);
        }
        catch(Exception e) {
            throw new DaoException(e);
        }
    }
    
    public void commitTransaction() throws DaoException {
        try {
            // Uses the dao and xid from the last acquireTransaction. xid is cleared only when
            // endTransaction returns normally, so after a failure it still names the open
            // transaction.
            dao.endTransaction(TransactionType.ACL_TXN, xid, TransactionAction.COMMIT);
            xid = null;
        }
        catch(Exception e) {
            throw new DaoException(e);
        }
    }
    
    public void releaseTransaction() {
        try {
            // Aborts with the same dao and xid. Exceptions are not reported, and after one xid
            // stays unchanged.
            dao.endTransaction(TransactionType.ACL_TXN, xid, TransactionAction.ABORT);
            xid = null;
        }
        catch(Exception e) {
        }
    }
}
