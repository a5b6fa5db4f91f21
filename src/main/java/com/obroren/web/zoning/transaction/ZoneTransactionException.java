package com.obroren.web.zoning.transaction;

/**
 * An error that the switch, or the transaction itself, reported for a zone transaction.
 */
public class ZoneTransactionException extends Exception {

	/**
	 * The error code and text.
	 */
	ZoneTxnError ze;

	public ZoneTransactionException(ZoneTransactionModel ztxn, ZoneTxnError ze) {
		super(ze == null ? null : ze.getErrorDesc());
		this.ze = ze;
	}

	public ZoneTxnError getTxnError() {
		return ze;
	}
}
