package com.obroren.dm;

/**
 * AbstractRefresher Provides a basis for all the refresher threads that
 * retrieves data from an infinite loop for background refresh tasks.
 */
public abstract class AbstractRefresher extends Thread implements
		RefresherI
{

	// This flag determines if the refresher will run its refresh task.
	// Normally it is set to false so that it continuously refreshes the data.
	// While it is set, the thread keeps looping without refreshing.
	private volatile boolean m_stop = false;

	/**
	 * Set by runImmediately and cleared by run before the refresh it triggers. While set, the
	 * polling sleep is skipped and a stopped refresher still refreshes.
	 */
	private volatile boolean m_runImmediately = false;

	// Since the thread is interrupted as a result of destroy being called or
	// runImmediately, we need to differentiate between the interrupt as a
	// result of destroy or runImmediately being called
	private volatile boolean m_destroy = false;
	
	// This variable determines refresher polling period in millisecs
    private long m_pollingPeriod = 30000;
    
    // Domain (root) object associated with the refresher
    protected Object m_domainObject;
    
    /**
     * Subclass shall use this to put its periodic task 
     */
    public abstract void doRefreshTask();
    
	/**
	 * Loops until destroy. Each pass sleeps the polling period, then calls doRefreshTask unless
	 * polling is stopped. Exceptions from the task are printed and never end the loop.
	 */
	public void run()
    {
        int counter = 1;
        while ( true )
        {
            // Renamed on every pass so the name reflects a domain object set after the thread
            // started.
            setName("Refresher Thread[" + this.getClass().getName() + "], DO[" + m_domainObject + "]");
            if(counter == 1)
            {
                counter ++;
                System.out.println("Thread created: " + this.getName());
            }
           
            try
            {
                // Catches a destroy that arrived while the refresh task ran, when no sleep was
                // there to receive the interrupt.
                if (this.isInterrupted() && m_destroy)
                {
                    System.out.println("Destroy of Thread : " + this.getName());
                    break;
                }
                // If we are not running immediate, lets sleep the polling period
                if (!m_runImmediately) {
                	Thread.sleep(m_pollingPeriod);
                }

                if (isStopped() && !m_runImmediately)
                {
                	// polling is stopped, skip the refresh
                    System.out.println("Thread Stopped: " + this.getName());
                    continue;
                }
                
                // Cleared before refreshing, so a request arriving during the refresh is kept for
                // the next pass.
                if (m_runImmediately) {
                	m_runImmediately = false;
                }
                
                // Call subclass's refresh task implementation
                doRefreshTask();
            }
            catch (InterruptedException e)
            {
                // Any other interrupt came from runImmediately. The flag stays set, so the next
                // pass refreshes without sleeping.
                if (m_destroy)
                {
                    System.out.println("Destroy of Thread : " + this.getName());
                    break;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    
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

    public void stopPolling()
    {
        this.m_stop = true;
    }

    public void startPolling()
    {
        this.m_stop = false;
    }
    
    public void setPollingPeriod(long pollingPeriodMillisecs)
    {
        m_pollingPeriod = pollingPeriodMillisecs;
    }

    public long getPollingPeriod()
    {
        return m_pollingPeriod;
    }

    public void destroy()
    {
        m_destroy = true;
        this.interrupt();
    }
    
    public void runImmediately()
    {
        m_runImmediately = true;
        this.interrupt();
    }
    
	/**
	 * Unlike runImmediately, this does not interrupt, so a sleep already in progress runs to its
	 * end.
	 */
	public void setRunImmediately(boolean runImmediately) {
		m_runImmediately = runImmediately;
	}

}
