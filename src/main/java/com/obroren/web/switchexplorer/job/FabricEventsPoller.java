/*
 * Keeps one event poller per key in a static table and spreads switch event models across
 * EventsGroupPoller instances of at most GROUP_SIZE each. All groups share one EventModel, one
 * EventExceptionModel and one ThreadGroup named after the key. addSwitchEventModel fills the
 * newest group and opens another when it is full. poll and stopPoll fan out to every group, and
 * removal asks each group in turn. This object is handed to every group, and update and
 * switchPolled relay to each registered listener; filter changes replace the filter on the shared
 * EventModel.
 */
package com.obroren.web.switchexplorer.job;

import com.obroren.wtcommon.debug.Debug;
import com.obroren.web.eventview.EventFilterSettings;
import com.obroren.web.eventview.EventModel;
import com.obroren.web.eventview.FilterChangeEvent;
import com.obroren.web.eventview.FilterChangeListener;
import com.obroren.web.switchexplorer.model.EventExceptionModel;
import com.obroren.web.switchexplorer.model.SwitchEventModel;
import com.obroren.web.switchexplorer.model.SwitchModel;

import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class FabricEventsPoller implements FilterChangeListener
{
	/**
	 * Maps key to poller. destroy sets it to null once the last key is removed, and getInstance
	 * then builds a fresh table.
	 */
	private static Hashtable instances = new Hashtable();

	private static final String EVENTS_PAGE = "events.html?format=1";
	
	/**
	 * For example, the thirteenth accepted model finds group 0 holding 12 models, so a new group
	 * with id 1 is created for it.
	 */
	private static int GROUP_SIZE = 12;
	
	private URL proxy = null;
	
	private ArrayList groupPollers = new ArrayList();
	/**
	 * Only this newest group receives additions, so space freed by removals in older groups is
	 * never refilled.
	 */
	private EventsGroupPoller lastGroupPoller = null;
	private int pollerGroupId = 0;
	
	private EventModel eventModel = new EventModel();
	private EventExceptionModel eventExceptionModel = new EventExceptionModel();
	
	private List pollListeners = new ArrayList();
	private ThreadGroup threadGroup = null;
    private String eventQuery = EVENTS_PAGE;
    public String CHANGE_LOCK = "isChanging";
    private boolean stop=false;
    
	private FabricEventsPoller(String key)
	{
		this.threadGroup = new ThreadGroup("FabricEventsPoller_" + key);
	}
	
	public synchronized void addPollListener(FabricEventsPollListener l)
	{
		this.pollListeners.add(l);
	}

	public synchronized void removePollListener(FabricEventsPollListener l)
	{
		this.pollListeners.remove(l);
	}
	
	/**
	 * Listeners run while this object's lock is held, so adding or removing a listener waits until
	 * every listener has returned.
	 */
	public synchronized void update()
	{
		Iterator it = this.pollListeners.iterator();
		while (it.hasNext())
		{
			FabricEventsPollListener l = (FabricEventsPollListener) it.next();
				l.update();
		}
	}
	
	public synchronized void switchPolled(SwitchModel model)
	{
		Iterator it = this.pollListeners.iterator();
		while (it.hasNext())
		{
			FabricEventsPollListener l = (FabricEventsPollListener) it.next();
				l.switchPolled(model);
		}
	}
	
	/**
	 * The first call for a key creates the poller, and later calls with the same key return that
	 * same object until destroy removes it.
	 */
	public static synchronized FabricEventsPoller getInstance(String key){
		if (instances == null){
			instances = new Hashtable();
		}
		FabricEventsPoller instance = null;
		if (instances.containsKey(key)){
			return (FabricEventsPoller)instances.get(key);
		}
		instance = new FabricEventsPoller(key);
		instances.put(key, instance);
		return instance;
	}

	/**
	 * Stops the removed poller's groups before dropping it. When no keys remain, the table itself
	 * is released.
	 */
	public static synchronized void destroy(String key){
		if (instances == null){
			return;
		}
		if (instances.containsKey(key)){
			Debug.log.println("before destroy instances size :" + instances.size());
			FabricEventsPoller inst = (FabricEventsPoller)instances.remove(key);
			inst.stopPoll();
			Debug.log.println("after destroy instances size :" + instances.size());
		}
		if (instances.isEmpty()){
			Debug.log.println("Releasing all instances of FabricEventsPoller");
			instances = null;
		}
	}
	
	public void setProxy(URL proxy)
	{
		this.proxy = proxy;
	}

	public EventModel getEventModel()
	{
		return this.eventModel;
	}
	
	public EventExceptionModel getEventExceptionModel()
	{
		return this.eventExceptionModel;
	}
	
	public synchronized void addSwitchEventModel(SwitchEventModel switchEventModel)
	{
		String ip = switchEventModel.getConnectionIP();
		SwitchModel switchModel = switchEventModel.getSwitchModel();
		
		if(switchModel.getSwitchType() == 99){
			return;
		}
		
		if (ip == null || ip.trim().length() == 0)
		{
			return;
		}
		
		if(ip.equals("0.0.0.0"))
		{
			return;
		}
		
		// A new group gets the next id and the proxy set at this moment; setProxy only affects
		// groups created after it.
		if (this.lastGroupPoller == null || this.lastGroupPoller.size() == GROUP_SIZE)
		{
			Debug.log.println("Last GroupPoller has GROUP_SIZE models. Creating new GroupPoller");
			this.lastGroupPoller =
				new EventsGroupPoller(this.pollerGroupId++, this.threadGroup, this.eventModel, this, this.eventExceptionModel);
			this.groupPollers.add(this.lastGroupPoller);
			this.lastGroupPoller.setProxy(this.proxy);
		}
		
		this.lastGroupPoller.addSwitchEventModel(switchEventModel);
	}
	
	/**
	 * Every group is asked, so the model is removed from whichever group holds it.
	 */
	public synchronized void removeSwitchEventModel(SwitchEventModel switchEventModel)
	{
		for (int i = 0; i < this.groupPollers.size(); i++)
		{
			EventsGroupPoller gp = (EventsGroupPoller) this.groupPollers.get(i);
			gp.removeSwitchEventModel(switchEventModel);
		}
	}
	
	/**
	 * Groups are polled in the order they were created.
	 */
	public synchronized void poll()
	{
		stop=false;
		for (int i = 0; i < this.groupPollers.size(); i++)
		{
			EventsGroupPoller gp = (EventsGroupPoller) this.groupPollers.get(i);
			gp.poll();
		}
   }
	
	public void stopPoll()
	{
	    stop=false;
		for (int i = 0; i < this.groupPollers.size(); i++)
		{
			EventsGroupPoller gp = (EventsGroupPoller) this.groupPollers.get(i);
			gp.stopPoll();
		}
	}
	
	
	
   /**
    * This method is called when user changes the filter while service is running
    * @param fe
    */
public void filterChanged(FilterChangeEvent fe)
{
	// This is the new Filter Settings which user set
	EventFilterSettings filter = (EventFilterSettings)fe.getNewValue();
	
	// Set the new Filter in the EventModel
	eventModel.setEventFilter(filter);
}

    /**
     * Returns the eventQuery.
     * @return String
     */
    public String getEventQuery() {
        return eventQuery;
    }

}
