/*
 * Carries one transaction state change to listeners: the state before it, the state after it and
 * the action that caused it. ZoneTransaction builds a new event whenever a transition changes
 * state, and on reset, where the previous state is INVALID_STATE and the action is RESET.
 */
package com.obroren.web.zoning.transaction;

import java.util.EventObject;

/**
 * Implementation of {@link EventObject} for transaction events
 * {@link ZoneTxnInfoChangeListener#zoneTxnStateChanged(ZoneTxnInfoChangeEvent)}
 */
public class ZoneTxnInfoChangeEvent extends EventObject {

	ZoneTransaction.TransactionState prevState;

	ZoneTransaction.TransactionState currState;

	ZoneTransaction.TransactionAction action;

	ZoneTransactionModel model;

	ZoneTxnInfoChangeEvent(ZoneTransactionModel source,
			ZoneTransaction.TransactionState pState,
			ZoneTransaction.TransactionState cState, ZoneTransaction.TransactionAction action) {
		super(source);
		// Holds the same object as the EventObject source, typed as the model so listeners need no
		// cast.
		this.model = source;
		this.action = action;
		this.prevState = pState;
		this.currState = cState;
	}

	public ZoneTransactionModel getZoneTransactionModel() {
		return model;
	}

	public ZoneTransaction.TransactionAction getAction() {
		return action;
	}

	public ZoneTransaction.TransactionState getPrevState() {
		return prevState;
	}

	public ZoneTransaction.TransactionState getCurrState() {
		return currState;
	}
}
