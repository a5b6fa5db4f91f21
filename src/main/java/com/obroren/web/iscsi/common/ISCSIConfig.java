/*
 * Keeps one shared object per process that holds a DAO for the current session and at most one
 * open iSCSI transaction id at a time, plus three dirty flags that callers set and read.
 * getInstance builds the object on first use. startTransactionIfRequired opens a transaction and
 * tells listeners. endTransaction closes it with a commit or abort, tells listeners again and
 * clears the id. apply runs both steps in that order, and the listener list receives both kinds of
 * event.
 */
package com.obroren.web.iscsi.common;

import com.obroren.da.DAO;
import com.obroren.da.DaoException;
import com.obroren.da.DaoFactory;
import com.obroren.da.ResponseFilter;
import com.obroren.da.SessionInfo;
import com.obroren.da.StaleTransactionException;
import com.obroren.da.TransactionAction;
import com.obroren.da.TransactionInProgressHandlerI;
import com.obroren.da.TransactionType;
import com.obroren.da.UrlDataSource;
import com.obroren.util.TransactionListener;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Iterator;

public class ISCSIConfig
{
	/**
	 * Created on the first successful getInstance call and reused by every later one.
	 */
	private	static		ISCSIConfig		iscsiConfig		=	null;

	/**
	 * Only the setters and the constructors change these flags, and the transaction methods never
	 * read them.
	 */
	private	boolean	chapDirty;
	private	boolean	vtDirty;
	private	boolean	ddDirty;

	/**
	 * A null value means no transaction is open, and isTransactionPending and endTransaction
	 * depend on that.
	 */
	private String xid = null;
	private DAO dao;
	private SessionContext sessionContext;
	private TransactionInProgressHandlerI tipHandler;
	private ArrayList listeners;



	private ISCSIConfig()
		{
                chapDirty = false;
		vtDirty = false;
		ddDirty = false;

                }

	/**
	 * Binds the DAO to whatever session context and URL are current when the object is first
	 * built, because the object is built only once.
	 */
	private ISCSIConfig(ResponseFilter responseFilter) throws DaoException
		{
			chapDirty = false;
			vtDirty = false;
			ddDirty = false;

			sessionContext = SessionInfo.getSessionContext();
			DaoFactory f = DaoFactory.getInstance();
			dao = f.getDao(sessionContext,
				new UrlDataSource(SessionInfo.getSessionUrl()),
				responseFilter);

		}

	/**
	 * Holding the class lock makes the null check and the creation one step, so two threads that
	 * call at the same time still get one object; if the constructor throws, the field stays null
	 * and the next call tries again.
	 */
	public static synchronized ISCSIConfig getInstance() throws DaoException
		{
			if (iscsiConfig == null)
				iscsiConfig = new ISCSIConfig(new DefaultResponseFilter());
                        
			return iscsiConfig;
		}



	/**
	 * The handler is read only when a new transaction starts, so it must be set before that call
	 * to take effect.
	 */
	public synchronized void setTransactionInProgressHandler(
		TransactionInProgressHandlerI tipHandler)
		{
			this.tipHandler = tipHandler;
		}

	public synchronized void
	startTransactionIfRequired()
			throws DaoException
		{
			// A second call while a transaction is open reuses it rather than opening a nested
			// one.
			if (xid != null)
				return;

			xid = dao.startTransaction(TransactionType.ISCSI_TXN, tipHandler);
			// The id is assigned first, so listeners receive the new id in the event.
			this.fireTransactionStartedEvent();
		}

	public synchronized void endTransaction(TransactionAction action)
	 	throws DaoException
		{
			// An abort or commit with nothing open fails here, for example abortTransaction called
			// twice in a row.
			if (xid == null)
			{
				throw new DaoException("No changes to apply/save.");
			}

			try
			{
				dao.endTransaction(TransactionType.ISCSI_TXN, xid, action);
			}
			catch (StaleTransactionException se)
			{
				throw se;
			}
			finally
			{
				// This runs in a finally block, so listeners are told and the id is dropped even
				// when the DAO call throws.
				this.fireTransactionEndedEvent();
				xid = null;
			}
		}

	public synchronized String getTrnsactionID ( ) {
		return xid;
	}

	public void abortTransaction() throws DaoException
		{
			endTransaction(TransactionAction.ABORT);
		}

	public boolean isTransactionPending()
		{
			return xid != null;
		}

	/**
	 * With nothing open, this starts a transaction and commits it at once with no changes.
	 */
	public void apply() throws DaoException
		{
			startTransactionIfRequired();
			endTransaction(TransactionAction.COMMIT);
		}

	public synchronized void addTransactionListener(TransactionListener l)
		{
	        // The list is created on the first add; duplicates are kept, so a listener added twice
	        // is called twice, and one remove drops only one copy.
	        if (this.listeners == null)
				this.listeners = new ArrayList();
			listeners.add(l);
		}

	public synchronized void removeTransactionListener(TransactionListener l)
		{
			if (this.listeners == null)
				return;
			listeners.remove(l);
		}

	/**
	 * The id is already set when this runs, and callers inside the class hold the object lock.
	 */
	public void fireTransactionStartedEvent()
		{
			if (this.listeners == null)
				return;
			Iterator i = this.listeners.iterator();
			while (i.hasNext())
			{
				TransactionListener l = (TransactionListener) i.next();
				l.transactionStarted(TransactionType.ISCSI_TXN, this.xid);
			}
		}

	public void fireTransactionEndedEvent()
		{
			// The id is read before it is cleared, so listeners still receive the ended id while
			// isTransactionPending already reports false during their callbacks.
			String endedXid = xid;
			xid = null;
			if (this.listeners == null)
				return;
			Iterator i = this.listeners.iterator();
			while (i.hasNext())
			{
				TransactionListener l = (TransactionListener) i.next();
				l.transactionEnded(TransactionType.ISCSI_TXN, endedXid);
			}
		}


	public void setChapDirty(boolean dirty)
		{
			this.chapDirty = dirty;
		}

	public boolean isChapDirty()
		{
			return(chapDirty);
		}

	public void setVtDirty(boolean dirty)
		{
			this.vtDirty = dirty;
		}

	public boolean isVtDirty()
		{
			return(vtDirty);
		}

	public void setDdDirty(boolean dirty)
		{
			this.ddDirty = dirty;
		}

	public boolean isDdDirty()
		{
			return(ddDirty);
		}
}
