package com.obroren.web.zoning.transaction;

/**
 * The data and the state of one zone transaction, as the transition logic reads and moves it.
 *
 * @see ZoneTransaction
 * @see ZoneTransitionLogic
 */
public interface ZoneTransactionModel {

	public int getTxnId();

	public void setTxnId(int txnid);

	public void setOwner(String owner);

	public void setStartTime(long time);

	public void setEndTime(long endtime);

	public void setSelfAborted(boolean self);

	public ZoneTransaction.TransactionState getCurrentState();

	/**
	 * Moves back to NOT_STARTED and tells the listeners with action RESET.
	 */
	public void resetState();

	/**
	 * Moves to the state that the logic gives for the current state and the action.
	 *
	 * @throws ZoneTxnIllegalActionException if the logic allows no such move
	 */
	public void transition(ZoneTransaction.TransactionAction transAction) throws ZoneTxnIllegalActionException;
}
