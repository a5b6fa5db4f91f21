/*
 * Raised when the transition logic maps the current state and an action to INVALID_STATE; it keeps
 * both so callers can report which move was rejected.
 */
package com.obroren.web.zoning.transaction;

public class ZoneTxnIllegalActionException extends Exception {
	private ZoneTransaction.TransactionState currentState;

	private ZoneTransaction.TransactionAction action;

	ZoneTxnIllegalActionException(ZoneTransaction.TransactionState state, ZoneTransaction.TransactionAction action) {
		this.action = action;
		this.currentState = state;
	}

	public ZoneTransaction.TransactionState getCurrentState() {
		return currentState;
	}

	public ZoneTransaction.TransactionAction getAction() {
		return action;
	}
}
