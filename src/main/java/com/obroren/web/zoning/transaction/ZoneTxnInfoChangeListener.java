package com.obroren.web.zoning.transaction;

import java.util.EventListener;

/**
 * Listener told of every state change of a zone transaction.
 *
 * @see ZoneTransaction#addZoneInfoChangeListener(ZoneTxnInfoChangeListener)
 */
public interface ZoneTxnInfoChangeListener extends EventListener {

	/**
	 * Called on the thread that moved the transaction, after the move.
	 *
	 * @param ze the states before and after, and the action that caused the move
	 */
	public void zoneTxnStateChanged(ZoneTxnInfoChangeEvent ze);
}
