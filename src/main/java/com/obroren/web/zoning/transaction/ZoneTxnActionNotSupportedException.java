package com.obroren.web.zoning.transaction;

/**
 * Thrown when the protocol of a zone transaction does not support the attempted action.
 */
public class ZoneTxnActionNotSupportedException extends Exception {

	public ZoneTxnActionNotSupportedException(ZoneTransaction.TransactionAction action) {
		super(action + " is not supported");
	}
}
