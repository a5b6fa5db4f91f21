/*
 * Polls a switch for change timestamps on a background thread and turns each changed timestamp
 * into a callback to the listeners registered for that kind of event. Listeners are kept per
 * SwitchEventType in listenerMap. The first addListener starts an EventThread, and removing the
 * last listener stops it and discards both the map and the thread. The thread fetches the
 * change-event page for the session's AD number every pollingInterval milliseconds, compares each
 * attribute with the value it saw last and calls fireSwitchEvent for those that differ. Single
 * kinds can be muted and unmuted through stopMonitoring and restartMonitoring, which edit the
 * thread's suppression list.
 */
package com.obroren.web.common;

import com.obroren.web.secsan.SecSANConnection;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EventHandler {
    /**
     * Held so that the polling thread can read the AD number for each request.
     */
    private SessionContext sessionContext;
    /**
     * Maps each SwitchEventType to a List of listeners. It is null whenever no listener is
     * registered, and fireSwitchEvent and removeListener test for that.
     */
    private HashMap listenerMap;
    /**
     * The current polling thread. It is created by the first addListener, replaced by
     * restartMonitoring() and set to null when the last listener is removed.
     */
    private EventThread thread;
    /**
     * Milliseconds between polls, as passed to Thread.sleep, so 30000 is thirty seconds. The value
     * is copied into each new EventThread.
     */
    private int pollingInterval = 30000;
    
    public EventHandler(SessionContext sessionContext) {
        this.sessionContext = sessionContext; 
    }
    
    public SessionContext getSessionContext() {
        return sessionContext;
    }

    /**
     * Runs on the polling thread. The listener list is read under the handler's lock, but the
     * callbacks run outside it, so a slow listener does not block threads that are adding or
     * removing listeners.
     */
    public void fireSwitchEvent(SwitchEventType event) {
        List list;
        synchronized (this) {
            // A null map, or a kind with no listeners, yields null, and nothing is dispatched
            // beyond the debug log.
            list = listenerMap == null ? null : (List)listenerMap.get(event);
        }
        WTLogger.getLogger(WTModule.Event).debug("Generating event " + event + " for " + list);
        if (list == null) {
            return;
        }
        // When listeners are removed, exceptions may occur if the List containing them 
        // is modified before all listeners have been invoked. Clone the List to avoid
        // problems.
        List newList = new ArrayList(list);
        Iterator iter = newList.iterator();
        while (iter.hasNext()) {
            SwitchEventListener l = (SwitchEventListener)iter.next();
            // Each listener gets its own SwitchEvent instance carrying the same type.
            l.handleSwitchEvent(new SwitchEvent(event));
        }
    }

    /**
     * Wraps the single kind in a list and reuses the list form. The lock is re-entrant, so the
     * nested synchronized call does not block.
     */
    public synchronized void addListener(SwitchEventListener l, SwitchEventType event) {
        ArrayList types = new ArrayList();
        types.add(event);
        addListener(l, types);
    }   

    /**
     * Duplicates are not checked. Registering the same listener twice for a kind puts it in the
     * list twice, so it is called twice per event. One removeListener call removes only one copy,
     * since List.remove drops the first match.
     */
    public synchronized void addListener(SwitchEventListener l, List events) {
        if (listenerMap == null) {
            listenerMap = new HashMap();
        }
        Iterator iter = events.iterator();
        while (iter.hasNext()) {
            SwitchEventType event = (SwitchEventType)iter.next();
            List list = (List)listenerMap.get(event);
            if (list == null) {
                list = new ArrayList();
                listenerMap.put(event, list);
            }
            list.add(l);
        }
        // Only the first registration starts a thread, and later ones reuse it. An empty events
        // list still creates the map and starts the thread.
        if (thread == null) {
            thread = new EventThread(this, pollingInterval);
            thread.start();
        }
    }
    
    /**
     * Removes the listener from all fifteen kinds; kinds it was not registered for are skipped.
     */
    public synchronized void removeListener(SwitchEventListener l) {
        removeListener(l, Arrays.asList(SwitchEventType.getTypes())); 
    }
    
    public synchronized void removeListener(SwitchEventListener l, SwitchEventType event) {
        ArrayList types = new ArrayList();
        types.add(event);
        removeListener(l, types);
    }
    
    public synchronized void removeListener(SwitchEventListener l, List types) {
        if (listenerMap == null) {
            return;
        }
        Iterator iter = types.iterator();
        while (iter.hasNext()) {
            SwitchEventType event = (SwitchEventType)iter.next();
            List list = (List)listenerMap.get(event);
            if (list == null) {
                continue;
            }
            list.remove(l);
            // Emptied lists are dropped so that listenerMap.size() counts only the kinds that
            // still have listeners.
            if (list.size() == 0) {
                listenerMap.remove(event);
            }
        }
        // With no kinds left, the map is discarded and the thread is told to stop. stopThread only
        // sets a flag, so the old thread ends after its current sleep. The next addListener starts
        // a fresh thread with no remembered timestamps.
        if (listenerMap.size() == 0) {
            listenerMap = null;
            thread.stopThread();
            thread = null;
        }
    }
    
    /**
     * Stops the whole poll but keeps the thread reference, which lets restartMonitoring() see the
     * stop flag and start a replacement. Like the delegating methods below, it dereferences thread
     * directly, so a listener must be registered when it is called.
     */
    public void stopMonitoring() {
        thread.stopThread();
    }
    
    /**
     * Mutes one kind by delegating to the thread's suppression list; other kinds keep firing.
     */
    public void stopMonitoring(SwitchEventType e) {
        List l = new ArrayList(1);
        l.add(e);
        stopMonitoring(l);
    }
    
    public void stopMonitoring(SwitchEventType[] e) {
        stopMonitoring(Arrays.asList(e));
    }
    
    public void stopMonitoring(List e) {
        thread.stopMonitoring(e);
    }
    
    /**
     * Acts only when the current thread was stopped by stopMonitoring(). The replacement shares
     * the old suppression list, so muted kinds stay muted. It begins with no timestamps, so its
     * first poll only records values and fires nothing.
     */
    public synchronized void restartMonitoring() {
        if (thread != null && thread.stop) {
            EventThread old = thread;
            thread = new EventThread(this, pollingInterval);
            thread.suppressEvents = old.suppressEvents;
            thread.start();
        }
    }
    
    public void restartMonitoring(SwitchEventType e) {
        List l = new ArrayList(1);
        l.add(e);
        restartMonitoring(l);
    }        

    public void restartMonitoring(SwitchEventType[] e) {
        restartMonitoring(Arrays.asList(e));
    }        
    
    /**
     * Unmutes the given kinds. Their stored timestamps were cleared when they were muted, so the
     * first poll after this records a baseline, and changes made while muted do not fire.
     */
    public void restartMonitoring(List e) {
        thread.restartMonitoring(e);
    }    
    
    public int getPollingInterval() {
        return pollingInterval;
    }
    
    /**
     * The value is kept for future threads and pushed to the running one. A poll that is already
     * sleeping finishes its old interval first.
     */
    public synchronized void setPollingInterval(int pollingInterval) {
        this.pollingInterval = pollingInterval;
        if (thread != null) {
            thread.setPollingInterval(pollingInterval);
        }
    }

    /**
     * Each started run has one polling thread. Being an inner class, it can read its handler's
     * fields, such as sessionContext in run.
     */
    class EventThread extends Thread {
        /**
         * Volatile so that the loop sees a stopThread call from another thread at its next test.
         */
        private volatile boolean stop = false;
        private EventHandler handler;
        private int pollingInterval;
        /**
         * Last timestamp seen for each attribute name. A missing or null value means there is no
         * baseline, so the next value is recorded without firing. The map is null until the first
         * successful poll.
         */
        private Map timeStampMap; // Map<String, String>
        private HashMap eventTypeMap; // Map<String, SwitchEventType> 
        private HashMap eventAttrMap; // Map<SwitchEventType, String>
        private SessionContext sessionContext;
        /**
         * Kinds whose changes are skipped. It is null until the first stopMonitoring call and may
         * be shared with a replacement thread.
         */
        private ArrayList suppressEvents = null;
        
        // Constants used for parsing event timestamps.
        private static final String ATTR_LAST_FABRIC_CHANGE_TIMESTAMP =
            "lastFabricChanged";
        private static final String ATTR_LAST_NS_CHANGE_TIMESTAMP =
            "lastNSChanged";
        private static final String ATTR_LAST_ZONE_CHANGE_TIMESTAMP =
            "lastZoneChanged";
    	private static final String ATTR_LAST_HA_CHANGE_TIMESTAMP =
    		"lastHAChanged";
    	private static final String ATTR_LAST_ISCSI_AUTH_CHANGE_TIMESTAMP =
    		"lastISCSIAuthChanged";
    	private static final String ATTR_LAST_ISCSI_DD_CHANGE_TIMESTAMP =
    		"lastISCSIDDChanged";
    	private static final String ATTR_LAST_ISCSI_PORT_CHANGE_TIMESTAMP =
    		"lastISCSIPortChanged";
    	private static final String ATTR_LAST_ISCSI_DEVICE_CHANGE_TIMESTAMP =
    		"lastISCSIDeviceChanged";
    	private static final String ATTR_LAST_ISCSI_TXN_ABORTED_TIMESTAMP = 
    		"lastISCSITxnAborted";
        private static final String ATTR_LAST_ISCSI_SERVICE_ENABLE_TIMESTAMP =
        	"lastISCSIFeatureEnabled";
        private static final String ATTR_LAST_ISCSI_SERVICE_DISABLE_TIMESTAMP =
        	"lastISCSIFeatureDisabled";
        private static final String ATTR_LAST_FCR_CHANGE_TIMESTAMP =
            "lastFcrChanged";
    	private static final String ATTR_LAST_AD_DEFINED_CHANGE_TIMESTAMP =
            "lastDefinedADChanged";
        private static final String ATTR_LAST_AD_EFFECTIVE_CHANGE_TIMESTAMP =
        	"lastEffectiveADChanged";
        
        /**
         * When the session's AD number equals this value, run skips effective-AD changes.
         */
        private static final int PHYSICAL_FABRIC_ID = 255;      
        
        EventThread(EventHandler handler, int pollingInterval) {
            this.handler = handler;
            this.pollingInterval = pollingInterval;
            this.sessionContext = handler.getSessionContext();
            
            // Fourteen attributes map to kinds; USB_EVENT has none and is never polled.
            eventTypeMap = new HashMap();
            eventTypeMap.put(ATTR_LAST_FABRIC_CHANGE_TIMESTAMP, 
                SwitchEventType.FABRIC_EVENT);
            eventTypeMap.put(ATTR_LAST_NS_CHANGE_TIMESTAMP, 
                SwitchEventType.NAME_SERVER_EVENT);
            eventTypeMap.put(ATTR_LAST_ZONE_CHANGE_TIMESTAMP, 
                SwitchEventType.ZONE_EVENT);
    		eventTypeMap.put(ATTR_LAST_HA_CHANGE_TIMESTAMP, 
    		        SwitchEventType.HA_EVENT);
            eventTypeMap.put(ATTR_LAST_ISCSI_AUTH_CHANGE_TIMESTAMP, 
                    SwitchEventType.ISCSI_AUTH_EVENT);
            eventTypeMap.put(ATTR_LAST_ISCSI_DD_CHANGE_TIMESTAMP, 
                    SwitchEventType.ISCSI_DD_EVENT);
            eventTypeMap.put(ATTR_LAST_ISCSI_PORT_CHANGE_TIMESTAMP, 
                    SwitchEventType.ISCSI_PORT_EVENT);
            eventTypeMap.put(ATTR_LAST_ISCSI_DEVICE_CHANGE_TIMESTAMP, 
                    SwitchEventType.ISCSI_DEVICE_EVENT);
            eventTypeMap.put(
                ATTR_LAST_FCR_CHANGE_TIMESTAMP, SwitchEventType.FCR_EVENT);
    		eventTypeMap.put(
    			ATTR_LAST_AD_DEFINED_CHANGE_TIMESTAMP, SwitchEventType.AD_DEFINED_EVENT);
    		eventTypeMap.put(
    			ATTR_LAST_AD_EFFECTIVE_CHANGE_TIMESTAMP, SwitchEventType.AD_EFFECTIVE_EVENT);
            eventTypeMap.put(ATTR_LAST_ISCSI_TXN_ABORTED_TIMESTAMP, 
                    SwitchEventType.ISCSI_TXNABORT_EVENT);
            eventTypeMap.put(ATTR_LAST_ISCSI_SERVICE_ENABLE_TIMESTAMP, 
        		 	SwitchEventType.ISCSI_SERVICE_ENABLE_EVENT);
            eventTypeMap.put(ATTR_LAST_ISCSI_SERVICE_DISABLE_TIMESTAMP, 
         		  	SwitchEventType.ISCSI_SERVICE_DISABLE_EVENT);
            
            // Build a "reverse map"
            eventAttrMap = new HashMap();
            // Lets stopMonitoring find the attribute whose stored timestamp it must clear for a
            // given kind.
            eventAttrMap.put(SwitchEventType.FABRIC_EVENT, 
                ATTR_LAST_FABRIC_CHANGE_TIMESTAMP);
            eventAttrMap.put(SwitchEventType.NAME_SERVER_EVENT, 
                ATTR_LAST_NS_CHANGE_TIMESTAMP);
            eventAttrMap.put(SwitchEventType.ZONE_EVENT, 
                ATTR_LAST_ZONE_CHANGE_TIMESTAMP);
    		eventAttrMap.put(SwitchEventType.HA_EVENT, 
    				ATTR_LAST_HA_CHANGE_TIMESTAMP);
            eventAttrMap.put(SwitchEventType.ISCSI_AUTH_EVENT, 
                    ATTR_LAST_ISCSI_AUTH_CHANGE_TIMESTAMP);
            eventAttrMap.put(SwitchEventType.ISCSI_DD_EVENT, 
                    ATTR_LAST_ISCSI_DD_CHANGE_TIMESTAMP);
            eventAttrMap.put(SwitchEventType.ISCSI_PORT_EVENT, 
                    ATTR_LAST_ISCSI_PORT_CHANGE_TIMESTAMP);
            eventAttrMap.put(SwitchEventType.ISCSI_DEVICE_EVENT, 
                    ATTR_LAST_ISCSI_DEVICE_CHANGE_TIMESTAMP);
            eventAttrMap.put(
                SwitchEventType.FCR_EVENT, ATTR_LAST_FCR_CHANGE_TIMESTAMP);
    		eventAttrMap.put(
    			SwitchEventType.AD_DEFINED_EVENT, ATTR_LAST_AD_DEFINED_CHANGE_TIMESTAMP);
    		eventAttrMap.put(
    			SwitchEventType.AD_EFFECTIVE_EVENT, ATTR_LAST_AD_EFFECTIVE_CHANGE_TIMESTAMP);
            eventAttrMap.put(SwitchEventType.ISCSI_TXNABORT_EVENT, 
                    ATTR_LAST_ISCSI_TXN_ABORTED_TIMESTAMP);
            eventAttrMap.put(SwitchEventType.ISCSI_SERVICE_ENABLE_EVENT, 
                    ATTR_LAST_ISCSI_SERVICE_ENABLE_TIMESTAMP);
            eventAttrMap.put(SwitchEventType.ISCSI_SERVICE_DISABLE_EVENT, 
                    ATTR_LAST_ISCSI_SERVICE_DISABLE_TIMESTAMP);        
        }
        
        public void setPollingInterval(int pollingInterval) {
            this.pollingInterval = pollingInterval;
        }
        
        /**
         * Does not interrupt the thread. The loop exits at its next test of stop, which can be up
         * to one polling interval later.
         */
        public void stopThread() {
            stop = true;
        }
        
        /**
         * Each kind is both listed and has its stored timestamp cleared, so it starts over from a
         * fresh baseline once released.
         */
        public synchronized void stopMonitoring(List events) {
            WTLogger logger = WTLogger.getLogger(WTModule.Event);
            logger.debug("Suppressing events: " + events);
            if (suppressEvents == null) {
                suppressEvents = new ArrayList();
            }
            Iterator iter = events.iterator();
            while (iter.hasNext()) {
                SwitchEventType e = (SwitchEventType)iter.next();
                if (timeStampMap != null) {
                    timeStampMap.put(eventAttrMap.get(e), null);
                }
            }
            logger.debug("timeStampMap=" + timeStampMap);
            // addAll does not drop duplicates, but removeAll in restartMonitoring removes every
            // copy, so one release undoes any number of suppressions.
            suppressEvents.addAll(events);
            logger.debug("List of suppressed events: " + suppressEvents);
        }
        
        public synchronized void restartMonitoring(List events) {
            WTLogger logger = WTLogger.getLogger(WTModule.Event);
            logger.debug("Releasing events: " + events);
            if (suppressEvents != null) {
                suppressEvents.removeAll(events);
            }
            logger.debug("New list of suppressed events: " + suppressEvents);
        }
        
        @Override
        public void run() {
            SecSANConnection connection = new SecSANConnection();
            timeStampMap = null;
            while (!stop) {
                try {
                    WTLogger.getLogger(WTModule.Event).debug("old timeStampMap=" + timeStampMap);
                    // For AD number 3 the request is WTLastEvent.html?adID=3. The number is read
                    // on every pass, so a change in the session takes effect on the next poll.
                    String entity = HtmlPages.CHANGE_EVENT_PAGE + "?adID=" +
                                    sessionContext.getADNumber();
                    List data = connection.doGet(true, entity);
                    // continue returns straight to the loop test, so an empty reply skips the
                    // sleep below and the next request follows at once.
                    if (data == null || data.size() == 0) {
                        continue;
                    }
                    // Only the first row is used, as a map from attribute name to timestamp
                    // string.
                    Map newTimeStampMap = (Map)data.get(0);
                    if (timeStampMap == null) {
                        timeStampMap = new HashMap();
                    }
                    // HashMap key order is unspecified, so when several kinds change in one poll,
                    // the order in which they fire is not fixed.
                    Set timeStampAttributes = eventTypeMap.keySet();
                    Iterator i = timeStampAttributes.iterator();
                    while (i.hasNext()) {
                        String timeStampAttribute = (String)i.next();
                        // Defined-AD changes are never reported; effective-AD
                        // changes are ignored on the physical fabric.
                        if ( timeStampAttribute.equals(ATTR_LAST_AD_DEFINED_CHANGE_TIMESTAMP) ) {
                            continue;
                        } else if ( timeStampAttribute.equals(ATTR_LAST_AD_EFFECTIVE_CHANGE_TIMESTAMP) &&
                                    handler.sessionContext.getADNumber() == PHYSICAL_FABRIC_ID ) {
                            continue;
                        } 
                        String oldTimeStamp = (String)timeStampMap.get(timeStampAttribute);
                        String newTimeStamp = (String)newTimeStampMap.get(timeStampAttribute);
                        WTLogger.getLogger(WTModule.Event).debug("Event=" + timeStampAttribute + ", old time stamp=" + oldTimeStamp + ", new time stamp=" + newTimeStamp);
                        SwitchEventType event = (SwitchEventType)eventTypeMap.get(timeStampAttribute);
                        // A muted kind keeps its cleared timestamp, so it has no baseline until it
                        // is released.
                        if (suppressEvents != null && suppressEvents.contains(event)) {
                            continue;
                        }
                        if (oldTimeStamp == null) { // no previous time stamp: record it without firing
                            timeStampMap.put(timeStampAttribute, newTimeStamp);
                            continue;
                        }
                        // Timestamps are compared as strings. For example, a stored 100 and a new
                        // 105 stores 105 and fires once. An attribute missing from the reply gives
                        // null, which differs from the stored value, so null is stored and the
                        // event fires; the next poll then only records.
                        if (oldTimeStamp.equals(newTimeStamp) == false) {
                            timeStampMap.put(timeStampAttribute, newTimeStamp);
                            WTLogger.getLogger(WTModule.Event).debug("Last AD Effective Changed Event" + event);
                            handler.fireSwitchEvent(event);
                        }
                    }
                } catch (SecureSANException e) {
                    // A failed request is logged, and the loop waits one interval before
                    // retrying.
                    WTLogger.getLogger(WTModule.Event).debug("Change event request failed: " + e);
                }
                try {
                    // An interrupt is swallowed and the loop continues; only the stop flag ends
                    // it.
                    Thread.sleep(pollingInterval);
                } catch (InterruptedException e) {
                }
            }
        }
    }
}
