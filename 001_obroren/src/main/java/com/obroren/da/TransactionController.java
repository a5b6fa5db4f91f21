/*
 * Runs one transaction at a time for each transaction type over a DAO. getTransactionController
 * hands out one cached controller per type. acquireTransaction starts a transaction and stores its
 * id, and commitTransaction or releaseTransaction ends it and clears the id. If the start fails
 * because a transaction of that type is already running, the observer decides whether to abort
 * that transaction and retry. main is a command-line tool that authenticates to a host, starts a
 * transaction and aborts a blocking one if it can be aborted.
 */
package com.obroren.da;

import com.obroren.web.secsan.SecureSANManager;

import java.util.HashMap;

public class TransactionController {

	private DAO dao;
	/**
	 * Id of the transaction this controller holds, or null when none; every caller using this type
	 * sees the same value.
	 */
	private String id;
	private TransactionType type;
	/**
	 * Static map from TransactionType to its single controller, so all callers asking for one type
	 * share one instance.
	 */
	private static HashMap controllerCollection = new HashMap();
	
	private TransactionController(DAO dao, TransactionType type) {
		this.dao = dao;
		this.type = type;
	}
	
	public static TransactionController getTransactionController(TransactionType type) {
		DaoFactory factory = DaoFactory.getInstance();
		// A DAO is fetched on every call, but only the call that creates the controller stores it;
		// later calls return the cached controller with that first DAO.
		DAO dao = factory.getDao(SessionInfo.getSessionContext(),new UrlDataSource(SessionInfo.getSessionUrl()));
		TransactionController controller = (TransactionController)controllerCollection.get(type);
		if (controller == null) 
		{
			controller = new TransactionController(dao,type);
			controllerCollection.put(type, controller);
		}
		return controller;	
	}
	
	public String getTransactionId() {
		return id;
	}
	
	public String acquireTransaction(TransactionCreationObserver cb) throws DaoException {
		try {
			// If startTransaction throws, id keeps its earlier value and the handler either
			// replaces it or rethrows.
			id = dao.startTransaction(type);
		} catch (DaoException e) {
			handleTransactionStartException(cb,e);
		}
		return id;
	}
		
	/**
	 * When this rethrows a TransactionInProgressException, id is not set to the running
	 * transaction's id, so a later releaseTransaction does not abort that transaction.
	 */
	private void handleTransactionStartException(TransactionCreationObserver cb,DaoException e) throws DaoException {
		if (e instanceof TransactionInProgressException) {
			TransactionInProgressException te =(TransactionInProgressException)e;
			String runningId = te.getTransactionId();
			if (te.isAbortable()) {	
				if (cb.abortValidation(te.getSimplifiedMessage(),runningId)) {
					try {
						dao.endTransaction(type, runningId, TransactionAction.ABORT);
						// Cleared before the retry so that, if the restart throws, id no longer
						// names the aborted transaction and releaseTransaction will not end it
						// again.
						id = null;
						id = dao.startTransaction(type);
					} catch (DaoException se) {
						throw se;						
					}
				} else {
					throw e;
				}
			} else {
				throw e;
			}
		} else {
			throw e;
		}
	}
				
	public void releaseTransaction() throws DaoException {
		if (id != null) {
			dao.endTransaction(type, id, TransactionAction.ABORT);
		}
		// Not reached when endTransaction throws, so id stays set and a later call can retry the
		// abort.
		id = null;
	}
	
	public void commitTransaction() throws DaoException {
		dao.endTransaction(type, id, TransactionAction.COMMIT);
		// Runs only after a successful commit; on failure id is kept so releaseTransaction can
		// still abort it.
		id = null;
	}
	
	
    public static void main(String args[])
    {
        String ipaddr    = null;
        String user      = null;
        String password  = null;
        String txnType   = null;

        if (args.length < 4)
        {
            System.err.println("Usage: TransactionController ipaddress user password transactionType");
            return;
        }
        else
        {
            ipaddr   = args[0];
            user     = args[1];
            password = args[2];
            txnType  = args[3];
        }

        try
        {
            SecureSANManager.authenticate(ipaddr, user, password);
            System.out.println("after authentication");
            DaoImpl dao = new DaoImpl(null, new UrlTransport(new UrlDataSource("http://" + ipaddr)));
    
            String xid = null;
    
            TransactionType t = null;
    
            try
            {
                t = TransactionType.getTransactionType(txnType);
                dao.startTransaction(t);
            }
            catch (TransactionInProgressException e)
            {
                System.out.println("transaction in progress exception");
                
                if (e.isAbortable())
                {
                    xid = e.getTransactionId();
    
                    System.out.println("aborting transaction " + xid);
                    dao.abortTransaction(t, xid, e.isOwned());
                }
                else
                {
                    // A conflict that cannot be aborted goes to the outer catch, which prints
                    // Failure and returns.
                    throw e;
                }
            }
        }
        catch (Exception e)
        {
            System.err.println("Failure.");
            e.printStackTrace();
            return;
        }

        System.out.println("Success.");
    }


}
