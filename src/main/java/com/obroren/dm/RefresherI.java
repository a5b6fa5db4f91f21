package com.obroren.dm;

/**
 * A refresher thread that polls the switch for a domain object (see AbstractRefresher).
 */
public interface RefresherI
{
    /**
     * Refreshes once, now.
     */
    public void runImmediately();

    /**
     * Stops periodic refreshing.
     */
    public void stopPolling();

    /**
     * Resumes periodic refreshing.
     */
    public void startPolling();

    public boolean isStopped();

    public Object getDomainObject();

    public void setDomainObject(Object domainObject);

    public void setPollingPeriod(long pollingPeriodMillisecs);

    public long getPollingPeriod();
}
