/*
 * Coordinates IP filter policy changes inside server-side transactions through one shared
 * controller. acquireTransaction rebuilds the DAO from the current session and stores the
 * transaction id it returns. Each synchronized policy method opens a transaction, makes its change
 * through a policy DAO obtained for the session, and commits, which clears the stored id.
 * createAssociatedPolicy, deleteAssociatedPolicy and pureActivate do the same work without
 * starting or ending a transaction. The id lives in one field of a shared instance, so only one
 * transaction is tracked at a time.
 */
package com.obroren.dm.ipfilter.dao;

import com.obroren.da.DAO;
import com.obroren.da.DaoFactory;
import com.obroren.da.SessionInfo;
import com.obroren.da.TransactionAction;
import com.obroren.da.TransactionInProgressHandlerI;
import com.obroren.da.TransactionType;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ipfilter.IPFilterPolicy;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Vector;

public class IPFilterController {
	
	private static IPFilterController controller=null;
	
	/**
	 * Used only to start and end transactions; the policy changes themselves go through
	 * IPFilterPolicyDaoImpl.
	 */
	DAO dao=null;
	
	/**
	 * Holds the id of the open transaction; it is null after a commit or a successful release.
	 */
	private String xid;
	private TransactionInProgressHandlerI handler;
	

	private IPFilterController(){
		DaoFactory factory=DaoFactory.getInstance();
		// Built from the current session context and URL, and built again in acquireTransaction.
		dao=factory.getDao(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()),new DefaultResponseFilter());
	}
	
	public static synchronized IPFilterController getIPFilterController(){
		
		if(controller==null){
			controller=new IPFilterController();
		}
		
		return controller;
	}
	
	
	public String getTransactionId(){
		return xid;
	}
	
	/**
	 * The handler must be set before acquireTransaction, because that method passes it to
	 * startTransaction.
	 */
	public void setTransactionHandler(TransactionInProgressHandlerI handler) {
		this.handler=handler;
	}
	
	
	public synchronized void acquireTransaction() throws DaoException{
		try {
			// Rebuilding here picks up the session context and URL as they are at this call, not
			// as they were at construction.
			dao=DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()),new DefaultResponseFilter());
			xid=dao.startTransaction(TransactionType.IPFILTER_TXN,handler);
		} catch (Exception e) {
			e.printStackTrace();
			throw new DaoException(e);
		}
		
	}
	
	public synchronized void commitTransaction() throws DaoException{
		try {
			dao.endTransaction(TransactionType.IPFILTER_TXN, xid, TransactionAction.COMMIT);
			xid=null;
		} catch (Exception e) {
			throw new DaoException(e);
		}
		
	}
	
	/**
	 * Aborts the transaction and swallows any failure; if endTransaction throws, xid keeps its old
	 * value.
	 */
	public synchronized void releaseTransaction()  {
		try{
			dao.endTransaction(TransactionType.IPFILTER_TXN, xid, TransactionAction.ABORT);
			xid=null;
		} catch (Exception e) {
			//ignore
		}
	}
	
	
	public synchronized void createPolicy(DomainObjectI domainObject) throws DaoException{
		
		// If the DAO call below throws, the exception leaves before commitTransaction and xid
		// stays set; releaseTransaction aborts such a transaction.
		acquireTransaction();
		
		IPFilterPolicyDaoImpl dao=IPFilterPolicyDaoImpl.getIPFilterPolicyDaoImpl(SessionInfo.getSessionContext(),
				 								new UrlDataSource(SessionInfo.getSessionUrl())); 
		dao.createDomainObject(domainObject);
		
		commitTransaction();
		
	}
	
	public synchronized void deletePolicies(ArrayList<DomainObjectI> domainObject) throws DaoException{
		
		acquireTransaction();
		
		IPFilterPolicyDaoImpl dao=IPFilterPolicyDaoImpl.getIPFilterPolicyDaoImpl(SessionInfo.getSessionContext(),
				 								new UrlDataSource(SessionInfo.getSessionUrl())); 
		dao.deletePolicies(domainObject);
		
		commitTransaction();
		
	}
		
	public synchronized void activatePolicy(DomainObjectI domainObject) throws DaoException{
		
		acquireTransaction();
		
		IPFilterPolicyDaoImpl dao=IPFilterPolicyDaoImpl.getIPFilterPolicyDaoImpl(SessionInfo.getSessionContext(),
							 new UrlDataSource(SessionInfo.getSessionUrl())); 
		dao.activatePolicy(domainObject);
		commitTransaction();

	}
	
	public synchronized void clonePolicy(String oldPolicyName, String newPolicyName) throws DaoException{
		
		acquireTransaction();
		IPFilterPolicyDaoImpl dao=IPFilterPolicyDaoImpl.getIPFilterPolicyDaoImpl(SessionInfo.getSessionContext(),
					 new UrlDataSource(SessionInfo.getSessionUrl())); 
		dao.clonePolicy(oldPolicyName,newPolicyName);
		commitTransaction();
		
	}
	
	
	public synchronized void createAssociatedPolicies(DomainObjectI domainObject,Vector  rules) throws DaoException{
		
		acquireTransaction();
		IPFilterPolicyDaoImpl dao=IPFilterPolicyDaoImpl.getIPFilterPolicyDaoImpl(SessionInfo.getSessionContext(),
	 								new UrlDataSource(SessionInfo.getSessionUrl())); 
		dao.createAssociatedPolicyRule(domainObject,rules);
		// The cast requires domainObject to be an IPFilterPolicy.
		IPFilterPolicy policy=(IPFilterPolicy)domainObject;
		// An active policy is activated again inside the same transaction, so the activation is
		// committed together with the rule change.
		if(IPFilterPolicy.POLICY_STATUS.Active.equals(policy.getIpFilterPolicyStatus())){
			dao.activatePolicy(domainObject);
		}
		commitTransaction();
	}
	
	public synchronized void deleteAssociatedPolicies(DomainObjectI domainObject,Vector  rules) throws DaoException{
		
		acquireTransaction();
		IPFilterPolicyDaoImpl dao=IPFilterPolicyDaoImpl.getIPFilterPolicyDaoImpl(SessionInfo.getSessionContext(),
	 								new UrlDataSource(SessionInfo.getSessionUrl())); 
		dao.deleteAssociatedPolicyRule(domainObject,rules);
		IPFilterPolicy policy=(IPFilterPolicy)domainObject;
		if(IPFilterPolicy.POLICY_STATUS.Active.equals(policy.getIpFilterPolicyStatus())){
			dao.activatePolicy(domainObject);
		}
		commitTransaction();
	}
	
	
	/**
	 * Opens no transaction; to group this call with others, call acquireTransaction before it and
	 * commitTransaction or releaseTransaction after it.
	 */
	public void createAssociatedPolicy(DomainObjectI domainObject,Vector  rules) throws DaoException {
        IPFilterPolicyDaoImpl dao=IPFilterPolicyDaoImpl.getIPFilterPolicyDaoImpl(SessionInfo.getSessionContext(),
                        new UrlDataSource(SessionInfo.getSessionUrl()));
        dao.createAssociatedPolicyRule(domainObject,rules);
	} 
	
	
	public void deleteAssociatedPolicy(DomainObjectI domainObject,Vector  rules) throws DaoException {
         IPFilterPolicyDaoImpl dao=IPFilterPolicyDaoImpl.getIPFilterPolicyDaoImpl(SessionInfo.getSessionContext(),
                         new UrlDataSource(SessionInfo.getSessionUrl()));
         dao.deleteAssociatedPolicyRule(domainObject,rules);
	}
	
	/**
	 * Activates only when the policy status is Active; otherwise it does nothing, and it never
	 * starts a transaction.
	 */
	public void pureActivate(DomainObjectI domainObject) throws DaoException{
	
         IPFilterPolicyDaoImpl dao=IPFilterPolicyDaoImpl.getIPFilterPolicyDaoImpl(SessionInfo.getSessionContext(),
                         new UrlDataSource(SessionInfo.getSessionUrl()));
         IPFilterPolicy policy=(IPFilterPolicy)domainObject;
         if(IPFilterPolicy.POLICY_STATUS.Active.equals(policy.getIpFilterPolicyStatus())){
             dao.activatePolicy(domainObject);
        }
	}	
}
