package com.obroren.web.zoning.transaction;

import com.obroren.web.common.WebLicenseMissingException;

/**
 * The rules of a zone transaction: which state an action leads to, and how a reply of the switch
 * moves the transaction.
 *
 * @see LockingZoneTxnLogic
 * @see NonLockingZoneTxnLogic
 */
public interface ZoneTransitionLogic {

	/**
	 * @return the state that the action leads to from currentState, or INVALID_STATE when the
	 *         action is not allowed there
	 */
	public ZoneTransaction.TransactionState getNextState(ZoneTransaction.TransactionState currentState,
			ZoneTransaction.TransactionAction action);

	/**
	 * Reads the switch's reply to a protocol action and moves the transaction accordingly.
	 *
	 * @param data the reply of the switch
	 * @param action the protocol action that was answered
	 * @param ztxn the transaction to move
	 */
	public void parseAndTransition(String data, ZoneTxnProtocol.TxnProtocolAction action,
			ZoneTransactionModel ztxn) throws ZoneTransactionException,
			ZoneTxnIllegalActionException, ProtocolActionNotSupported,
			PendingZoneTransactionException, WebLicenseMissingException,
			ZoneTxnActionNotSupportedException;
}
