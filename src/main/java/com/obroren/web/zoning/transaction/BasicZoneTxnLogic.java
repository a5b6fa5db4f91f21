package com.obroren.web.zoning.transaction;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Base logic that reads a switch reply, given as name-value pairs, into the transaction model and
 * raises errors for nonzero codes.
 */
public abstract class BasicZoneTxnLogic implements ZoneTransitionLogic {
	/*
	 * Values of the openTxnAbortable flag.
	 */
	protected static enum AbortableValues {
		TXN_ABORTABLE(1),TXN_NONABORTABLE(0);

		public final int value;
		
		AbortableValues(int val) {
			value = val;
		}
	}
	
	/**
	 * Each constant pairs a reply key with a setter. Keys whose setter is empty are read from the
	 * map directly where they are needed.
	 */
	protected static enum basicNVPS {
		TXN_ID("txnId") {
			void setTxnData(String value, ZoneTransactionModel ztxn) {
				ztxn.setTxnId(Integer.parseInt(value));
			}
		},
		USER("user") {
			void setTxnData(String value, ZoneTransactionModel ztxn) {
				ztxn.setOwner(value);
			}
		},
		//Currently unused
		ROLE("roleUser") {
			void setTxnData(String value, ZoneTransactionModel ztxn) {
			}
		},
		//Unused for now , although motioning for it as part of the NVPs
		OPENTXN_ID("openTxnId") {
			void setTxnData(String value, ZoneTransactionModel ztxn) {
			}
		},
		//Unused for now , although motioning for it as part of the NVPs
		OPENTXN_ABORTABLE("openTxnAbortable") {
			void setTxnData(String value, ZoneTransactionModel ztxn) {
			}
		},		
		START_TIME("txnStarttime") {
			void setTxnData(String value, ZoneTransactionModel ztxn) {
				ztxn.setStartTime(Long.parseLong(value));
			}
		},
		END_TIME("txnEndtime") {
			void setTxnData(String value, ZoneTransactionModel ztxn) {
				ztxn.setEndTime(Long.parseLong(value));
			}
		},
		STATUS("status") {
			void setTxnData(String value, ZoneTransactionModel ztxn) {
				// We do not want to set this on the model directly as we do 
				// not explicitly use this. We act depending
				// on the errorCode returned!! but we need to know the value
			}
		},
		ERRORCODE("errorCode") {
			void setTxnData(String value, ZoneTransactionModel ztxn) {
			}
		},
		ERRORMSG("errorMessage") {
			
			void setTxnData(String value, ZoneTransactionModel ztxn) {
			}	
		};

		public final String name;

		basicNVPS(String name) {
			this.name = name;
		}
		/*
		 * Each of the subclasses should implement this method
		 */
		abstract void setTxnData(String value, ZoneTransactionModel ztxn);
	}

	protected void parseAndSetData(HashMap nvps, ZoneTransactionModel ztxn){
		for (basicNVPS nvp : basicNVPS.values()){
			String name = nvp.name;
			Iterator iter = nvps.keySet().iterator();
			while(iter.hasNext()) {
				String element = (String) iter.next();
				// Keys match ignoring case. The value is then fetched using the matching key's
				// spelling, and only the first matching key counts.
				if(name.equalsIgnoreCase(element)){
					String value = (String) nvps.get(element);
					nvp.setTxnData(value, ztxn);
					break;
				}
			}
		}
	}
	/*
	 * Utility method to check for non 0 status code
	 */
	protected void checkError(int retCode, HashMap map, ZoneTransactionModel ztxn)
			throws PendingZoneTransactionException, ZoneTransactionException {
		// This method always throws. Callers pass only nonzero codes.
		String msg, sAbortable;
		boolean canAbort;
		int transToken;
		// -3: another zoning transaction is already open
		if (retCode == -3){
		
			// A code of -3 means another transaction is already open. Both open-transaction keys
			// must then be present and numeric.
			sAbortable = (String)map.get(basicNVPS.OPENTXN_ABORTABLE.name);
			
			// For example, "1" gives true and "0" gives false. Any other number also gives false.
			canAbort = (Integer.parseInt(sAbortable) == AbortableValues.TXN_ABORTABLE.value) ? true : false;
			
			transToken = Integer.parseInt((String) map.get(basicNVPS.OPENTXN_ID.name));
			
			throw new PendingZoneTransactionException(transToken, null,
					canAbort, null, true);
		} else {
			msg = (String) map.get(basicNVPS.ERRORMSG.name);
			throw new ZoneTransactionException(ztxn, new ZoneTxnError(retCode, msg));
		}
	}

	/**
	 * The errorCode key must be present. A nonzero code throws before the ABORT transition, so the
	 * model moves only on 0.
	 */
	protected void handleAbortTxn(HashMap map, ZoneTransactionModel ztxn) 
			throws PendingZoneTransactionException, ZoneTransactionException, ZoneTxnIllegalActionException {
		
		String sErrCode = (String) map.get(basicNVPS.ERRORCODE.name);

		int retCode = Integer.parseInt(sErrCode.trim());
		if (retCode != 0)
			checkError(retCode, map, ztxn);
		ztxn.transition(ZoneTransaction.TransactionAction.ABORT);
	}

}
