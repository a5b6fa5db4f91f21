package com.obroren.web.switchexplorer.job;

import com.obroren.web.switchexplorer.model.SwitchModel;

import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Polls switch models in groups of GroupPollers. One instance is kept
 * per key and is returned by getInstance().
 */
public class GroupSwitchModelPoller
{
    /**
     * Page name only; nothing in this class reads it.
     */
    public static final String SWITCH_PAGE = "NewSwitch.html";
    private static int POLLING_STOPPED = 0;
    private static int POLLING_RUNNING = 1;
    /**
     * Read under groupPollersLock when a new group is made, to decide whether that group starts at
     * once.
     */
    private int state = POLLING_STOPPED;
    
    private static Hashtable instances = new Hashtable();
    
    // proxy URL to be set to all polling threads
    private URL proxy = null;

    // stores the GroupPollers which do the actual polling
    private ArrayList groupPollers = new ArrayList();
    /**
     * Used as a set of connection IPs, each mapped to itself, so one IP is polled by only one
     * group.
     */
    private Hashtable switchIPs = new Hashtable();
    
    private Object groupPollersLock = new Object();

    // the current group being used
    private GroupPoller lastGroupPoller = null;    
    
    // current polling group
    private int pollerGroupId = 0;
    
    //group size i.e number of switches being polled in each thread
    private static int GROUP_SIZE = 12;

    /**
     * Every GroupPoller is created in this group, so stopPolling can interrupt all their threads
     * with one call.
     */
    private ThreadGroup threadGroup = null;

    /**
     * Constructor : private. Used by getInstance()
     * @param key unique key to identify the fabric
     */
    private GroupSwitchModelPoller(String key)
    {
        threadGroup = new ThreadGroup("GroupSwitchModelPoller_" + key);
    }

    /**
     * Returns the GroupSwitchModelPoller for the given key, creating it if needed.
     * @return instance of GroupSwitchModelPoller
     */
    public static synchronized GroupSwitchModelPoller getInstance(String key)
    {
        // destroy() sets the table to null once the last key is removed, so it is rebuilt here on
        // the next request.
        if (instances==null)
        {
            instances = new Hashtable();
        }

        GroupSwitchModelPoller instance = null;
        if (instances.containsKey(key))
        {
            return (GroupSwitchModelPoller) instances.get(key);
        }
        else
        {
            // get new instance and put into hashtable
            instance = new GroupSwitchModelPoller(key);
            instances.put(key, instance);
        }
        return instance;
    }

    /**
     * Removes the GroupSwitchModelPoller of the given key from the instances
     * hash table and stops its polling.
     * @param key unique key to identify the fabric
     */
    public static synchronized void destroy(String key) {
    	if (instances == null) return;
    	if (instances.containsKey(key)) {
    		GroupSwitchModelPoller inst = (GroupSwitchModelPoller) instances.remove(key);
    		inst.stopPolling();
    	}
    	
    	// Dropping the emptied table lets the next getInstance() start from a fresh one.
    	if (instances.isEmpty()) instances = null;
    }

    /**
     * sets the proxy URL
     * @param proxy proxy URL
     */
    public void setProxy(URL proxy)
    {
        this.proxy = proxy;
    }

    /**
     * adds the switch model to the polling thread
     * @param switchModel new switch model to be added
     */
    public void addSwitchModel(SwitchModel switchModel)
    {
        synchronized (groupPollersLock)
        {
        	String ip = switchModel.getConnectionIP();
        	
        	//ensures that just 1 instance of a switch exists in any group
        	//return without adding unknown switches
        	if ( switchModel.getSwitchType()  == 99 )
        		return;
        	if(ip == null || ip.trim().length() == 0)
        		return;
        	if(ip.equals("0.0.0.0"))
        		return;
        	if (switchIPs.containsKey(ip))
            {
                return;
            }
            //create a new GroupPoller
            if (lastGroupPoller == null || lastGroupPoller.size() == GROUP_SIZE)
            {
                // setProxy() must be called before any add that needs a new group, or this throws.
                if (proxy == null)
                {
                    throw new IllegalArgumentException("Proxy needs to be set");
                }
                lastGroupPoller = new GroupPoller(pollerGroupId++, threadGroup);
                lastGroupPoller.setProxy(proxy); //sets the proxy
                groupPollers.add(lastGroupPoller);//keeps track of created group
                
                //if polling has already started 
                //then start the newly created GroupPoller
                if (state == POLLING_RUNNING)
                {
                    lastGroupPoller.startPolling();
                }
            }
            lastGroupPoller.addSwitchModel(switchModel);
            // Recorded only after the switch is in a group, so a switch that was never placed can
            // be offered again.
            switchIPs.put(switchModel.getConnectionIP(), switchModel.getConnectionIP());
        }
    }

    /**
     * removes the switch from the switch poller thread
     * @param switchModel switch to be removed
     */
    public void removeSwitchModel(SwitchModel switchModel)
    {
        synchronized(groupPollersLock)
        {
            groupPollers.toArray();

            // Freeing the IP lets the same switch be added again later.
            if (switchIPs.containsKey(switchModel.getConnectionIP()))
            {
                switchIPs.remove(switchModel.getConnectionIP());
            }
            
            //iterate through all GroupPollers
            for (int i=0; i<groupPollers.size(); i++)
            {
                GroupPoller gp = (GroupPoller)groupPollers.get(i);
                gp.removeSwitchModel(switchModel);
            }          
        }
    }

    /**
     * starts polling
     */
    public void startPolling()
    {
        synchronized (groupPollersLock)
        {
            groupPollers.toArray();
            for (int i=0; i<groupPollers.size(); i++)
            {
                GroupPoller gp = (GroupPoller)groupPollers.get(i);
                gp.startPolling();
            }
            state = POLLING_RUNNING;
        }
    }

    /**
     * stops polling
     */
    public void stopPolling()
    {
        synchronized (groupPollersLock)
        {
            Object[] pollers = groupPollers.toArray();
            for (int i=0; i<pollers.length; i++)
            {
                GroupPoller gp = (GroupPoller)pollers[i];
                gp.stopPolling();
            }
            state = POLLING_STOPPED;
            // Wakes threads in the group that are sleeping or waiting, so they see the stop
            // without waiting out their delay.
            threadGroup.interrupt();
        }
    }

    /**
     * Returns true if the polling is done for at least once.
     * @return true if every GroupPoller has polled at least once
     */
    public boolean isPollingDoneAtLeastOnce()
    {
        synchronized (groupPollersLock)
        {
            // With no groups at all this returns true.
            Object[] pollers = groupPollers.toArray();
            for (int i=0; i<pollers.length; i++)
            {
                GroupPoller gp = (GroupPoller)pollers[i];
                
                if (!gp.isPollingDoneAtLeastOnce())
                {
                    return false;
                }
            }

            return true;
        }
    }
}
