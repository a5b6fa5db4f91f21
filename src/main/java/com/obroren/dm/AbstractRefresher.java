package com.obroren.dm;

/*
 * Thread to refresh BO entity.
 */

public abstract class AbstractRefresher extends Thread implements RefresherI
{

    /**
     * Refreshes every m_pollingPeriod ms (default 30000, 30 s) until destroyed. Any other
     * exception from a pass is printed and the loop continues.
     */
    private volatile boolean m_stop = false;

    private volatile boolean m_runImmediately = false;

    private volatile boolean m_destroy = false;

    private long m_pollingPeriod = 30000L;

    protected Object m_domainObject;

    /**
     * Main thread entry point invoked by thread.start()
     * 
     */
    public void run()
    {
        boolean firstIteration = true;

        while (true)
        {
            // Set thread name (to be called after calling setDomainObject())
            setName("Refresher Thread[" + this.getClass().getName() +
                    "], DO[" + m_domainObject + "]");

            if (firstIteration)
            {
                firstIteration = false;
                System.out.println("Thread created: " + getName());
            }

            try
            {
                // Catches a destroy that arrived before this pass reached sleep; the interrupt
                // flag alone does not end the loop.
                if (isInterrupted() && m_destroy)
                {
                    System.out.println("Destroy of Thread : " + getName());
                    return;
                }

                // A pending run request skips the sleep. The period is read on each pass, so a new
                // value applies from the next sleep.
                if (!m_runImmediately)
                {
                    sleep(m_pollingPeriod);
                }

                // A run request overrides stopPolling. While stopped, the thread still wakes every
                // period but skips the task.
                if (isStopped() && !m_runImmediately)
                {
                    System.out.println("Thread Stopped: " + getName());
                }
                else
                {
                    // The flag is cleared before the task runs, so a request made during the
                    // task is kept.
                    if (m_runImmediately)
                    {
                        m_runImmediately = false;
                    }

                    doRefreshTask();
                }
            }
            catch (InterruptedException ex)
            {
                // An interrupt without destroy, such as one from runImmediately, only cuts the
                // sleep short. The loop repeats and, with the run flag set, refreshes at once.
                if (m_destroy)
                {
                    System.out.println("Destroy of Thread : " + getName());
                    return;
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    public abstract void doRefreshTask();

    public boolean isStopped()
    {
        return m_stop;
    }

    public Object getDomainObject()
    {
        return m_domainObject;
    }

    public void setDomainObject(Object domainObject)
    {
        m_domainObject = domainObject;
    }

    /**
     * Stops periodic refreshing from going on.
     * 
     */
    public void stopPolling()
    {
        m_stop = true;
    }

    /**
     * Resumes periodic refreshing.
     * 
     */
    public void startPolling()
    {
        m_stop = false;
    }

    /**
     * PollingPeriod is currently in millisecs.
     * 
     * @param pollingPeriodMillisecs
     */
    public void setPollingPeriod(long pollingPeriodMillisecs)
    {
        m_pollingPeriod = pollingPeriodMillisecs;
    }

    public long getPollingPeriod()
    {
        return m_pollingPeriod;
    }

    /**
     * This method will be called when we no longer need this Thread to be
     * running.
     * 
     */
    public void destroy()
    {
        // The flag must be set before interrupt, because the woken thread checks it to decide
        // whether to exit. This overrides Thread.destroy.
        m_destroy = true;
        interrupt();
    }

    /**
     * This method is used to force this thread to do its job again.
     * 
     */
    public void runImmediately()
    {
        m_runImmediately = true;
        interrupt();
    }

    /**
     * This method is used to force this thread to do its job again. (This
     * method will not introduce the additional interrupt call as that of method
     * runImmediately())
     * 
     */
    public void setRunImmediately(boolean startImmediately)
    {
        // Without an interrupt, a sleeping thread sees the flag only after its current sleep ends.
        m_runImmediately = startImmediately;
    }
}
