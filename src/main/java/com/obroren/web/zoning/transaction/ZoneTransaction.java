package com.obroren.web.zoning.transaction;

import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.zoning.fabric.Fabric;

import java.util.Iterator;
import java.util.Vector;

/**
 * Implementation of {@link ZoneTransactionModel}
 *
 */
public class ZoneTransaction implements ZoneTransactionModel {

	private int txnId;

	private long txnStartTime;

	private long txnEndTime;

	private ZoneTxnError errorInfo;

	private String owner;

	/**
	 * Transaction states
	 */
	public enum TransactionState {
		INVALID_STATE("invalid"),
		NOT_STARTED("new"),
		STARTED("started"),
		COMMITTING("progress"),
		END("done");

		private String stringRepresntation;

		TransactionState(String stateStr) {
			stringRepresntation = stateStr;
		}

		TransactionState() {
			this("invalid");
		}

		public String getStringRepresentation() {
			return stringRepresntation;
		}
	}

	/**
	 * Attempted transaction action
	 */
	public enum TransactionAction {
		ERROR(-5),
		CREATE(-4),
		RESET(-3),
		MONITOR(-2),
		UNKNOWN(-1),
		START(0),
		COMMIT(1),
		TIMEOUT(2),
		ABORT(3),
		COMMITTED(4),
		COMMIT_ERROR(5),
		COMMIT_FAIL(6),
		ABORTED(7);

		public final int val;

		TransactionAction(int val) {
			this.val = val;
		}

		/**
		 * Helper function to get transaction action based
		 * on integer value
		 *
		 * @param value integer value of the action
		 * @return pre-defined {@link TransactionAction}.
		 *         UNKNOWN, if such a action is not found
		 * @see {@link ZoneTransaction.TransactionAction}
		 */
		public static TransactionAction getAction(int value) {
			// Linear scan over the codes -5 to 7; for example getAction(4) gives COMMITTED and
			// getAction(9) gives UNKNOWN.
			for (TransactionAction act : values()) {
				if (value == act.val) {
					return act;
				}
			}
			return UNKNOWN;
		}
	}

	private boolean abortable = true;

	private boolean isSelfAborted;

	private Fabric fabric;

	/**
	 * Previous transaction state
	 */
	private TransactionState prevState;

	/**
	 * Current transaction state
	 */
	private TransactionState currentState;

	/**
	 * last attempted transaction action
	 */
	private TransactionAction lastAction;

	private ZoneTxnProtocol protocol;

	private ZoneTransitionLogic transitionLogic;

	/**
	 * transaction listeners
	 */
	private Vector<ZoneTxnInfoChangeListener> listeners = new Vector<ZoneTxnInfoChangeListener>();

	private ZoneMonitor zm;

	private volatile Thread monitorThread;

	public boolean shouldMonitor = false;

	/**
	 * Does not notify listeners. This lets the constructor use it before any listener exists.
	 */
	private void resetStates(TransactionAction action) {
		prevState = TransactionState.INVALID_STATE;
		currentState = TransactionState.NOT_STARTED;
		lastAction = action;
	}

	public void resetState() {
		resetStates(TransactionAction.RESET);
		fireStateChangedInfo();
	}

	/**
	 * Create a zone transaction object
	 *
	 * @param fabric Fabric on which the transactio should be created
	 * @param protocol protocol which represents on how the transaction will communicate with the fabric
	 * @param logic {@link ZoneTransitionLogic} which is used to parse the message that come from the
	 * transaction protocol
	 *
	 * @see {@link ZoneTransitionLogic}
	 */
	public ZoneTransaction(Fabric fabric, ZoneTxnProtocol protocol, ZoneTransitionLogic logic) {
		resetStates(TransactionAction.CREATE);
		this.fabric = fabric;
		this.protocol = protocol;
		transitionLogic = logic;
		zm = new ZoneMonitor(this);
	}

	/**
	 * The copy shares fabric, protocol and logic but starts in NOT_STARTED with no listeners, id,
	 * owner or times. assignNonStateData copies listeners separately.
	 */
	public ZoneTransaction(ZoneTransaction zt) {
		this(zt.fabric, zt.protocol, zt.transitionLogic);
	}

	/**
	 * Check the transaction state and start as required
	 *
	 * @throws ZoneTxnIllegalActionException if a particular state action is not valid.
	 * @throws ZoneTxnActionNotSupportedException if particular transaction action is not supported
	 * @throws ZoneTransactionException if transaction error occurs
	 * @throws WebLicenseMissingException license not found
	 * @throws PendingZoneTransactionException If one or more changes are there in the buffer
	 * @throws StaleZoneTransactionException if the transaction has already been aborted
	 */
	public void checkSanityAndStart() throws ZoneTxnIllegalActionException,
			ZoneTxnActionNotSupportedException, ZoneTransactionException,
			WebLicenseMissingException, PendingZoneTransactionException, StaleZoneTransactionException {
		// Order matters. ABORTED and ERROR are checked before the END reset, so a transaction that
		// ended that way is never quietly restarted. Only a normal END falls through to a fresh
		// start.
		if (getCurrentState() == TransactionState.STARTED) {			
			return;
		}

		if (getLastAction() == TransactionAction.ABORTED) {
			throw new StaleZoneTransactionException(this);
		}

		if (getLastAction() == TransactionAction.ERROR) {
			throw new ZoneTransactionException(this, new ZoneTxnError(-1,
					"Your zone tranasction has ended with an error. You" +
					"\ncannot proceed making zoning changes. To continue, please" +
					"\nrefresh the zoning DB first."));
		}

		// resetState moves END back to NOT_STARTED and tells listeners with action RESET, so the
		// next check starts a new transaction.
		if (getCurrentState() == TransactionState.END) {
			resetState();
		}

		if (getCurrentState() == TransactionState.NOT_STARTED) {
			startTransaction();
		}
	}

	public int getTxnId() {
		return txnId;
	}

	/**
	 * Return the protocol (XML) formatted zone data
	 *
	 * @return {@code null} because this is not implemented
	 * 	yet.
	 */
	public String getZoneTransactionData() {
		return null;
	}	

	/**
	 * Set a flag to indicate whether the zone monitor should
	 * keep on executing or stop?
	 * 
	 * @param monitor
	 */
	public synchronized void setMonitor(boolean monitor) {
		// Synchronized so the monitor thread sees changes made by the caller's thread.
		this.shouldMonitor = monitor;
	}

	/**
	 * Get the current value of the flag which controls the
	 * behavior of the zone monitor
	 *
	 * @return the flag which controls the monitor behavior.
	 */
	public synchronized boolean shouldMonitor() {
		return shouldMonitor;
	}

	private void doOperation(ZoneTxnProtocol.TxnProtocolAction protocolAction, TransactionAction txnAction) throws ZoneTxnActionNotSupportedException,
	ZoneTxnIllegalActionException, ZoneTransactionException,
	WebLicenseMissingException, PendingZoneTransactionException {
		String response = null;

		// The action is checked against the current state before any request is sent, so an
		// illegal action never reaches the switch.
		if (transitionLogic.getNextState(currentState, txnAction) == TransactionState.INVALID_STATE) {
			throw new ZoneTxnIllegalActionException(currentState, txnAction);
		}

		try {
			response = protocol.doOperation(this, protocolAction);
		} catch (ProtocolActionNotSupported e) {
			throw new ZoneTxnActionNotSupportedException(txnAction);
		}

		try {
			transitionLogic.parseAndTransition(response, protocolAction, this);
		} catch (ZoneTransactionException ze) {
			// Kept so getZoneTxnError still reports the failure after the exception has
			// propagated.
			errorInfo = ze.ze;
			throw ze;
		} catch (ProtocolActionNotSupported e) {
			throw new ZoneTxnActionNotSupportedException(txnAction);
		}
	}

	public synchronized void startTransaction() throws ZoneTxnIllegalActionException,
	ZoneTxnActionNotSupportedException, ZoneTransactionException,
	WebLicenseMissingException, PendingZoneTransactionException {
		doOperation(ZoneTxnProtocol.TxnProtocolAction.START_TXN, TransactionAction.START);
		// The monitor is enabled only after a successful start; if doOperation throws, no thread
		// is launched. Each start runs the same ZoneMonitor in a new thread.
		setMonitor(true);
		monitorThread = new Thread(zm);
		monitorThread.start();
	}

	public synchronized void abortTransaction() throws ZoneTxnIllegalActionException,
	ZoneTxnActionNotSupportedException, ZoneTransactionException,
	WebLicenseMissingException, PendingZoneTransactionException {
		doOperation(ZoneTxnProtocol.TxnProtocolAction.ABORT_TXN, TransactionAction.ABORT);
		// The monitor thread notices this only at its next wake-up, up to 10 seconds later.
		setMonitor(false);
	}

	public synchronized void monitorTransaction() throws ZoneTxnActionNotSupportedException,
	ZoneTxnIllegalActionException, ZoneTransactionException,
	WebLicenseMissingException, PendingZoneTransactionException {
		try {
			doOperation(ZoneTxnProtocol.TxnProtocolAction.MONITOR_TXN, TransactionAction.MONITOR);
		} catch (ZoneTxnActionNotSupportedException e) {
			throw e;
		} catch (ZoneTxnIllegalActionException e) {
			throw e;
		} catch (ZoneTransactionException e) {
			throw e;
		} catch (WebLicenseMissingException e) {
			throw e;
		} catch (PendingZoneTransactionException e) {
			throw e;
		} finally {
			// Runs on success and failure alike, so monitoring stops whenever the state has
			// reached END.
			if (currentState == TransactionState.END) {
				setMonitor(false);
			}
		}
	}

	public synchronized void commitTransaction(String data) throws ZoneTxnActionNotSupportedException,
	ZoneTxnIllegalActionException, ZoneTransactionException,
	WebLicenseMissingException, PendingZoneTransactionException {
		// Unlike doOperation, no state check precedes the request; acceptance is decided by
		// parseAndTransition.
		String response = protocol.commit(data, this);

		try {
			transitionLogic.parseAndTransition(response, ZoneTxnProtocol.TxnProtocolAction.COMMIT_TXN, this);
		} catch (ProtocolActionNotSupported e) {
			throw new ZoneTxnActionNotSupportedException(TransactionAction.COMMIT);
		} catch (ZoneTransactionException ze) {
			errorInfo = ze.ze;
			throw ze;
		}
		// Reached only when parsing succeeded; after an exception the monitor flag stays as it
		// was.
		setMonitor(false);
	}

	public synchronized void commitTIZoneTransaction(String data) throws ZoneTxnActionNotSupportedException,
	ZoneTxnIllegalActionException, ZoneTransactionException,
	WebLicenseMissingException, PendingZoneTransactionException {
		String response = protocol.commitTIZone(data, this);

		try {
			transitionLogic.parseAndTransition(response, ZoneTxnProtocol.TxnProtocolAction.COMMIT_TXN, this);
		} catch (ProtocolActionNotSupported e) {
			throw new ZoneTxnActionNotSupportedException(TransactionAction.COMMIT);
		} catch (ZoneTransactionException ze) {
			errorInfo = ze.ze;
			throw ze;
		}
		setMonitor(false);
	}

	public void addZoneInfoChangeListener(ZoneTxnInfoChangeListener zil) {
		if (zil != null) {
			listeners.add(zil);
		}
	}

	public void removeZoneInfoChangeListener(ZoneTxnInfoChangeListener zil) {
		if (zil != null) {
			listeners.remove(zil);
		}
	}

	/**
	 * Helper function to notify all the registered transaction listeners
	 *
	 * @see {@link #addZoneInfoChangeListener(ZoneTxnInfoChangeListener)}
	 */
	protected void fireStateChangedInfo() {
		// Listeners run on the caller's thread, which may be the monitor thread, and inside this
		// object's lock when called from transition.
		ZoneTxnInfoChangeEvent event = new ZoneTxnInfoChangeEvent(this, prevState, currentState, lastAction);
		Iterator iter = new Vector<ZoneTxnInfoChangeListener>(listeners).iterator(); 
		while (iter.hasNext()) {
			ZoneTxnInfoChangeListener element = (ZoneTxnInfoChangeListener) iter.next();
			element.zoneTxnStateChanged(event);
		}
	}

	public synchronized void transition(TransactionAction transAction) throws ZoneTxnIllegalActionException {
		TransactionState temp = transitionLogic.getNextState(currentState, transAction);
		if (temp == TransactionState.INVALID_STATE) {
			throw new ZoneTxnIllegalActionException(currentState, transAction);
		}
		// Only a real state change updates prevState and lastAction and notifies listeners. An
		// accepted action that keeps the same state is silent.
		if (currentState != temp) {
			prevState = currentState;
			currentState = temp;
			lastAction = transAction;
			fireStateChangedInfo();
		}
	}

	public long getEndTime() {
		return txnEndTime;
	}

	public String getOwner() {
		return owner;
	}

	public long getStartTime() {
		return txnStartTime;
	}

	public ZoneTxnError getZoneTxnError() {
		return errorInfo;
	}

	public boolean isSelfAborted() {
		return isSelfAborted;
	}

	public void setEndTime(long endtime) {
		txnEndTime = endtime;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setStartTime(long time) {
		txnStartTime = time;
	}

	public void setTxnId(int txnid) {
		txnId = txnid;
	}

	public void setSelfAborted(boolean self) {
		isSelfAborted = self;
	}

	public boolean isAbortable() {
		return abortable;
	}

	public void setIsAbortable(boolean abortable) {
		this.abortable = abortable;
	}

	public TransactionState getCurrentState() {
		return currentState;
	}

	public void validateTransition(TransactionAction action) throws ZoneTxnIllegalActionException {
		if (transitionLogic.getNextState(currentState, action) == TransactionState.INVALID_STATE) {
			throw new ZoneTxnIllegalActionException(currentState, action);
		}
	}

	public TransactionAction getLastAction() {
		return lastAction;
	}

	public boolean isTxnInStartedState() {
		return currentState == TransactionState.STARTED;
	}

	/**
	 * Any state other than NOT_STARTED and END counts as open, including STARTED and COMMITTING.
	 */
	public boolean isTxnOpen() {
		if ((getCurrentState() != TransactionState.NOT_STARTED
				&& getCurrentState() != TransactionState.END)) {
			return true;
		} else {
			return false;
		}
	}	

	/**
	 * Decided from state and last action only; the isSelfAborted flag is not consulted.
	 */
	public boolean isTxnAbortedByOther() {
		if (getCurrentState() == TransactionState.END &&
				getLastAction() == TransactionAction.ABORTED) {
			return true;
		}
		return false;
	}

	/**
	 * Replaces this object's listeners with those of ztr; state, id, owner and times are not
	 * copied.
	 */
	public void assignNonStateData(ZoneTransaction ztr) {
		listeners.clear();
		Iterator iter = ztr.listeners.iterator();
		while (iter.hasNext()) { 
			Object ob = iter.next();
			listeners.add((ZoneTxnInfoChangeListener) ob);
		}

	}

	/**
	 * Polls the switch while shouldMonitor is true. Errors are printed and the loop continues, so
	 * only the flag or a newer monitor thread ends the thread.
	 */
	private class ZoneMonitor implements Runnable {
		private ZoneTransaction ztxn;

		ZoneMonitor(ZoneTransaction ztxn) {
			this.ztxn = ztxn;
		}

		public void run() {
			while (true) {
				try {
					// Sleeps before checking, so the first poll comes 10 seconds after start and a
					// cleared flag takes effect within one interval.
					Thread.sleep(10000);
					if (!ztxn.shouldMonitor() || Thread.currentThread() != ztxn.monitorThread) {
						return;
					}
					ztxn.monitorTransaction();
				} catch (ZoneTxnActionNotSupportedException e) {
					e.printStackTrace();
				} catch (ZoneTxnIllegalActionException e) {
					e.printStackTrace();
				} catch (ZoneTransactionException e) {
					e.printStackTrace();
					System.err.println(e.getTxnError().getErrorDesc());
				} catch (WebLicenseMissingException e) {
					e.printStackTrace();
				} catch (PendingZoneTransactionException e) {
					e.printStackTrace();
					System.err.println(e.toString());
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}

}
