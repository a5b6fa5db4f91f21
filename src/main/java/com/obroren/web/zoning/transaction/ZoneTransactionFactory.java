package com.obroren.web.zoning.transaction;

import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.zoning.ZoneAdminViewer;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.fabric.Fabric;

/**
 * Defines various ways of creating {@link ZoneTransaction} object.
 * 
 */
public class ZoneTransactionFactory {

	private static LockingZoneTxnLogic zoneLockingLogic;

	private static NonLockingZoneTxnLogic zoneNonLockingLogic;

	/**
	 * The logic objects are created once and shared by every transaction of the same kind;
	 * protocol handlers are built per transaction.
	 */
	private static void init() {
		if (zoneLockingLogic == null) {
			zoneLockingLogic = new LockingZoneTxnLogic();
		}
		if (zoneNonLockingLogic == null) {
			zoneNonLockingLogic = new NonLockingZoneTxnLogic();
		}
	}

	/**
	 * Any method that wants to use {@link ZoneTransaction} should get
	 * the object from this method. This method is only responsible for
	 * constructing the {@link ZoneTransaction} object by choosing 
	 * correct communication protocol {@link ZoneTxnProtocol} and the logic
	 * to parse the responses coming from the switch.
	 *
	 * @param fabric Fabric on which the transaction is to be created
	 * @param comm
	 * @return {@link ZoneTransaction} that is not started.
	 *
	 * @see {@link ZoneTransaction}
	 * @see {@link ZoneTxnProtocol}
	 */
	public static ZoneTransaction getZoneTransaction(Fabric fabric, ZoneAdminViewer comm) {
		ZoneTransaction ztxn = null;
		ZoneTxnProtocol zp = null;
		ZoneTransitionLogic ztl = null;

		init();

		// The fabric's locking support chooses both the handler and the logic, so the two always
		// match.
		if (fabric.isZoneTxnLockingSupported()) {
			zp = new ZoneLockingTxnHandler(fabric.getUrl(), comm);
			ztl = ZoneTransactionFactory.zoneLockingLogic;
		} else {
			zp = new ZoneNonLockingTxnHandler(fabric.getUrl(), comm);
			ztl = ZoneTransactionFactory.zoneNonLockingLogic;
		}
		ztxn = new ZoneTransaction(fabric, zp, ztl);

		return ztxn;
	}

	/**
	 * Create a new zone transaction for the given fabric using the
	 * default communication interface.
	 * 
	 * @return {@link ZoneTransaction} object in the default state.
	 */
	public static ZoneTransaction getZoneTransaction(Fabric fabric) {
		return getZoneTransaction(fabric, ZoneAdministration.getInstance().getCommunicationInterface());
	}

	/**
	 * Create a zone transaction object that refers to an already
	 * started zone transaction
	 * 
	 * @param txnId transaction id of the already started transaction
	 * @return {@link ZoneTransaction}
	 */
	public static ZoneTransaction createOfflineTransaction(int txnId) {
		// Uses the current document's fabric. The state is moved to STARTED locally; no request is
		// sent and no monitor thread is started.
		ZoneTransaction zt = ZoneTransactionFactory.getZoneTransaction(ZoneAdministration.getInstance().getDocument());
		zt.setTxnId(txnId);
		try {
			// If the logic rejects START from NOT_STARTED, the method returns null instead of
			// throwing.
			zt.transition(ZoneTransaction.TransactionAction.START);
		} catch (ZoneTxnIllegalActionException e) {
			//Sanity Exception
			zt = null;
		}

		return zt;
	}

	/**
	 * Create and start the transaction
	 *
	 * @param fabric null if the transaction needs the corresponding
	 * transaction to the current running instance, specific fabric
	 * otherwise.
	 * @param zil {@link ZoneTxnInfoChangeListener} to listen to the 
	 * events that the newly created transaction could possibly generate
	 * @return an object of type {@link ZoneTransaction} that has been started.
	 * @throws ZoneTxnIllegalActionException If an invalid action is performed
	 * on the transaction.
	 * @throws ZoneTxnActionNotSupportedException
	 * @throws ZoneTransactionException
	 * @throws WebLicenseMissingException
	 * @throws PendingZoneTransactionException
	 * @see {@link ZoneTransaction}
	 */
	public static ZoneTransaction createAndStartTransaction(Fabric fabric,
			ZoneTxnInfoChangeListener zil) throws ZoneTxnIllegalActionException,
			ZoneTxnActionNotSupportedException, ZoneTransactionException,
			WebLicenseMissingException, PendingZoneTransactionException {
		ZoneTransaction zt;

		if (fabric == null) {
			fabric = ZoneAdministration.getInstance().getDocument();
		}

		zt = ZoneTransactionFactory.getZoneTransaction(fabric);
		// The listener is added after the start, so it misses the events raised during it. If the
		// start throws, no transaction is returned. A null listener is ignored.
		zt.startTransaction();
		zt.addZoneInfoChangeListener(zil);

		return zt;
	}


}
