package com.obroren.util;

import com.obroren.da.TransactionType;

/**
 * Told when a configuration transaction (xid) of the given type starts and ends.
 */
public interface TransactionListener
{
	public void transactionStarted(TransactionType type, String xid);

	public void transactionEnded(TransactionType type, String xid);
}
