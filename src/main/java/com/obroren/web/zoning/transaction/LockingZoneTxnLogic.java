package com.obroren.web.zoning.transaction;

import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.zoning.fabric.ParseHelper;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Transaction logic for locking replies. It also reports the owner of a blocking open transaction.
 */
public class LockingZoneTxnLogic extends BasicZoneTxnLogic
	{

	/**
	 * Keys sent only with locking replies. ACTION_INT and OPEN_TXN_OWNER are read straight from
	 * the map.
	 */
	private static enum localNVPS {
		SELF_ABORTED("selfAborted"){
			void setTxnData(String value, ZoneTransactionModel ztxn){
				ztxn.setSelfAborted(Boolean.parseBoolean(value));
			}
		},
		ACTION_INT("actionInt"){
			void setTxnData(String value, ZoneTransactionModel ztxn){
			}
		},
		OPEN_TXN_OWNER("openTxnOwner"){
			void setTxnData(String value, ZoneTransactionModel ztxn) {
			}
		};
		
		public final String name;
		localNVPS(String name){
			this.name = name;
		}
		/*
		 * Each of the subclasses should have code to implement this
		 */
		abstract void setTxnData(String value, ZoneTransactionModel ztxn);
	}
	
	@Override
	protected void parseAndSetData(HashMap nvps, ZoneTransactionModel ztxn){
		// Base keys are applied first, then the locking keys.
		super.parseAndSetData(nvps, ztxn);
		for (localNVPS nvp : localNVPS.values()){
			String name = nvp.name;
			Iterator iter = nvps.keySet().iterator();
			while(iter.hasNext()) {
				String element = (String) iter.next();
				if(name.equalsIgnoreCase(element)){
					String value = (String) nvps.get(element);
					nvp.setTxnData(value, ztxn);
					break;
				}
			}
		}
	}
	
	protected void handleStartTxn(HashMap map, ZoneTransactionModel ztxn)
			throws ZoneTxnIllegalActionException,
			PendingZoneTransactionException, ZoneTransactionException {
		String sErrCode = (String) map.get(basicNVPS.ERRORCODE.name);
		// We have the txn id
		int retCode = Integer.parseInt(sErrCode.trim());

		// The model is filled before START, so the transaction id and owner are set when the state
		// changes. On failure the model is not touched.
		if (retCode == 0) {
			parseAndSetData(map, ztxn);
			ztxn.transition(ZoneTransaction.TransactionAction.START);
		} else
			checkError(retCode, map, ztxn);
	}

	public void parseAndTransition(String data, ZoneTxnProtocol.TxnProtocolAction action,
			ZoneTransactionModel ztxn) throws ZoneTransactionException,
			ZoneTxnIllegalActionException, ProtocolActionNotSupported,
			PendingZoneTransactionException, WebLicenseMissingException,
			ZoneTxnActionNotSupportedException {
		int retCode = 0;

		Iterator it = null;
		boolean found = false;
		HashMap map = null;

		String retTxnId = null;
		// Each element is one reply record as a HashMap. Only the first record is used.
		it = ParseHelper.parseInputString(data);

		switch (action) {
		case START_TXN:
		case ABORT_TXN:
			if (it.hasNext()) {
				map = (HashMap) it.next();
				switch (action) {
				case START_TXN:
					handleStartTxn(map, ztxn);
					break;
				case ABORT_TXN:
					handleAbortTxn(map, ztxn);
				}
			} else {
				throw new ZoneTransactionException(ztxn,
						new ZoneTxnError(-1,"Did not recieve the information for transaction."));
			}
			break;
		case COMMIT_TXN:
		case MONITOR_TXN:
			// An empty reply is reported as error -1, as for START and ABORT.
			if (!it.hasNext()) {
				throw new ZoneTransactionException(ztxn,
						new ZoneTxnError(-1,"Did not recieve the information for transaction."));
			}
			map = (HashMap) it.next();

			retTxnId = (String) map.get(basicNVPS.TXN_ID.name);

			// At this point we should still be in the same transid..
			switch (action) {
			case COMMIT_TXN:
				String sErrCode = (String) map.get(basicNVPS.ERRORCODE.name);
				retCode = Integer.parseInt(sErrCode.trim());
				if (retCode == 0) {
					ztxn.transition(ZoneTransaction.TransactionAction.COMMIT);
				} else {
					String msg = (String) map.get(basicNVPS.ERRORMSG.name);
					throw new ZoneTransactionException(ztxn, new ZoneTxnError(retCode, msg));
				}
				break;

			case MONITOR_TXN:
				sErrCode = (String) map.get(basicNVPS.ERRORCODE.name);
				retCode = Integer.parseInt(sErrCode.trim());
				// For Monitoring this can be async too..
				if (retCode == 0) {
					// Only a "done" status, in any case, changes state. Any other status leaves
					// the model as it is.
					if (((String) map.get(basicNVPS.STATUS.name))
							.equalsIgnoreCase("done")) {
						// Check on the kind of action we did
						if (Integer.parseInt((String) map.get(localNVPS.ACTION_INT.name)) == ZoneTransaction.TransactionAction.ABORTED.val) {
							// An actionInt equal to ABORTED.val marks the finished action as an
							// abort.
							ztxn.transition(ZoneTransaction.TransactionAction.ABORTED);
						} else {
							// This state may be the abort state..
							// Committed
							if (ztxn.getCurrentState() == ZoneTransaction.TransactionState.COMMITTING){
								// A finished non-abort action moves to COMMITTED only from
								// COMMITTING. From any other state it is ignored.
								ztxn.transition(ZoneTransaction.TransactionAction.COMMITTED);
							}
						}
					}
				} else {
					// We need to distinguish between a commit_failed and a just
					// error
					// Can check using the action..

					int actionInt = Integer.parseInt((String) map.get(localNVPS.ACTION_INT.name));
					// The transition runs before checkError, so the model has already moved when
					// the exception is raised.
					if (actionInt == ZoneTransaction.TransactionAction.COMMIT_FAIL.val) {
						ztxn.transition(ZoneTransaction.TransactionAction.COMMIT_FAIL);
					} else {
						ztxn.transition(ZoneTransaction.TransactionAction.ERROR);
					}
					// This always throws for the nonzero code.
					checkError(retCode, map, ztxn);
				}// End of retCode check
				break;
			default:
				throw new ProtocolActionNotSupported(action); 
			}
		}
		
	}

	@Override
	protected void checkError(int retCode, HashMap map,
			ZoneTransactionModel ztxn) throws PendingZoneTransactionException,
			ZoneTransactionException {
		// Locking adds the owner of the open transaction to a pending
		// transaction error
		try {
			// Only a pending-transaction error is rebuilt, keeping its id and abortable flag and
			// adding the owner. Other errors pass through unchanged.
			super.checkError(retCode, map, ztxn);
		} catch (PendingZoneTransactionException e) {
			// The only thing we need to change here is the locking part
			String transOwner = (String) map
					.get(localNVPS.OPEN_TXN_OWNER.name);
			throw new PendingZoneTransactionException(e.getPendingTxnId(),
					transOwner, e.isTxnAbortable(), null, true);
		}
	}

	public ZoneTransaction.TransactionState getNextState(ZoneTransaction.TransactionState currentState, ZoneTransaction.TransactionAction action)
			{
		// First handle common ones
		if (action == ZoneTransaction.TransactionAction.MONITOR)
			return currentState;

		if (action == ZoneTransaction.TransactionAction.ERROR)
			return ZoneTransaction.TransactionState.END;

		switch (currentState) {
		case NOT_STARTED:
			switch (action) {
			case START:
				return ZoneTransaction.TransactionState.STARTED;
			}
			break;

		case STARTED:
			// I can try abort or commit now
			switch (action) {
			case COMMIT:
				return ZoneTransaction.TransactionState.COMMITTING;
			case TIMEOUT:
			case ABORT:
			case ABORTED:
				// Transaction abortion is over.
				return ZoneTransaction.TransactionState.END;
			}
			
		case COMMITTING:
			switch (action) {
			case COMMITTED:
			case ERROR:
				return ZoneTransaction.TransactionState.END;
				
			// A failed commit returns to STARTED, so the commit can be tried again.
			case COMMIT_FAIL:
				//See if we can start again
				return ZoneTransaction.TransactionState.STARTED;
			}
		}
		return ZoneTransaction.TransactionState.INVALID_STATE;
	}

}
