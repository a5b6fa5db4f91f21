package com.obroren.web.zoning.transaction;

/**
 * Thrown by a transaction protocol or logic for an action that it does not handle.
 */
public class ProtocolActionNotSupported extends Exception {

	public ProtocolActionNotSupported(ZoneTxnProtocol.TxnProtocolAction action) {
		super(action.getDescription() + " is not supported");
	}
}
