package com.obroren.da;

/**
 * Told by an AsyncDAOReceiver of each new result set, of the end, and of errors.
 */
public interface AsyncUpdateListener {

    public void update();

    public void finish();

    public void hasError(Exception e);
}
