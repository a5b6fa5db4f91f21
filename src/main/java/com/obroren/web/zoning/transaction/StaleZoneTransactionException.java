/*
 * Checked exception that carries the zone transaction it was raised for, returned unchanged by
 * getStaleTransaction.
 */
package com.obroren.web.zoning.transaction;

public class StaleZoneTransactionException extends Exception {

    ZoneTransaction staleTxn;

    public StaleZoneTransactionException(ZoneTransaction ztr) {
        staleTxn = ztr;
    }

    public ZoneTransaction getStaleTransaction() {
        return staleTxn;
    }
}
