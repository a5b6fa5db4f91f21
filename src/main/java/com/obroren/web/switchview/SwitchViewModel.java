package com.obroren.web.switchview;

import java.util.EventListener;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/*
 *  SwitchViewModel - handles data and event model
 */
public abstract class SwitchViewModel {
	
	/**
	 * Maps each key to a HashSet of listeners. A listener added under two keys sits in two buckets
	 * and gets each event twice.
	 */
	private HashMap m_listeners = new HashMap(); // listener buckets, keyed by owner

	/*
	 * Constructor
	 */
	protected SwitchViewModel() {
	}

	/**
	 * Adds the specified listener to this model under the given key.
	 * @throws IllegalArgumentException if the listener is not valid.
	 */
	public synchronized void addListener(EventListener listener, Object key) {
		// The check runs before any bucket is created, so a rejected listener never leaves an
		// empty bucket behind.
		validateListener(listener);
		if ( ! m_listeners.containsKey(key) ) {
			// no bucket for this key yet, make a new one
			m_listeners.put(key, new HashSet());
		}
		HashSet s = (HashSet)m_listeners.get(key);
		// HashSet ignores a second add of the same listener under the same key, so it still gets
		// one delivery per key.
		s.add(listener);		
	}

	/**
	 * Removes the specified listener registered under the given key.
	 * @throws IllegalArgumentException if the listener is not valid.
	 */
	public synchronized void removeListener(EventListener listener, Object key) {		
		// Removal goes through the same check as adding, so a listener that isValidListener
		// rejects throws here as well.
		validateListener(listener);
		// An unknown key or an unregistered listener makes this a no-op.
		HashSet s = (HashSet)m_listeners.get(key);
		if ( s != null ) {
			s.remove(listener);
			// remove the bucket if it is empty
			if (s.isEmpty()) {
				// Dropping empty buckets is what lets isListenerEmpty test only the map size.
				m_listeners.remove(key);
			}
		}
	}

    /**
     * Removes all listeners registered under the given key.
     */
    protected synchronized void clean(Object key) {
		// Drops the whole bucket at once. No event is delivered.
		m_listeners.remove(key);
	}
        /* 
         * clears all listeners and removes all buckets
         *
         */
    protected synchronized void clearAll(){
            Set keySet = m_listeners.keySet();
            Iterator iter = keySet.iterator();

            while(iter.hasNext()){
                Object key = iter.next();
                HashSet val = (HashSet)m_listeners.get(key);
                // Each bucket is emptied before the map itself is cleared.
                val.clear();
            }
            m_listeners.clear();
    }
	/**
	 * Causes the event to be delivered to all of the registered listeners.
	 * The event is delivered to the listeners using that object's fireEvent
	 * method.
	 * @see #fireEvent
	 * @param e an event object.
	 */
	protected synchronized void fireModelChanged(EventObject e) {
		//bucket iteration
		Iterator it = new HashMap(m_listeners).values().iterator();

		// The model lock is held for the whole delivery, so add and remove calls from other
		// threads wait until every listener has run.
		while(it.hasNext()) {
                  //set 
                  try{
                    HashSet s= (HashSet)it.next();
                    //Set element iteration.	
                    Iterator sit = new HashSet(s).iterator();
                    while(sit.hasNext()) {
                      try {
                        EventListener l = (EventListener)sit.next();
                        // Order follows HashMap and HashSet iteration, not registration order. An
                        // exception from one listener is printed and delivery goes on.
                        fireEvent(l, e);
                      }catch(Exception ex){
                        //ignore and continue
                        //eg. when a concurrent modificatino happens
                        ex.printStackTrace();
                      }
                    }
                  }catch(Exception ex){
                    //ignore and continue
                    //eg. when a concurrent modificatino happens
                    ex.printStackTrace();
                  }
        }
    }

	/**
	 * Validates a listener object.
	 * @throws IllegalArgumentException if the listener is not valid.
	 * @param listener a suspicious listener object.
	 */
	private void validateListener(EventListener listener) {
		if (!isValidListener(listener)) {
			throw new IllegalArgumentException("");
		}
	}

	/**
	 * Specifies whether a listener is valid before allowing it to
	 * be added to the model. This default implementation accepts every
     * listener. Override this to perform validations on the listener.
	 */
	protected boolean isValidListener(EventListener listener) {
        // Every listener passes by default, null included.
        return true;
	}

	/**
	 * Notifies a listener of a model change. This method must be implemented
	 * to deliver an event to the listener.
	 */
	protected abstract void fireEvent(EventListener listener, EventObject event);

	/**
	 * Returns a name for the model.
	 * @return the model name.
	 */
	protected abstract String getName();

	/**
	 * Used to verify that a derived class has obeyed the condition that all listeners 
	 * be deregistered before delete or dispose is called on the model
	 * Could be overridden if deriving classes uses an internal container
	 * to store refs to listeners
	 * @return true if there are no listeners left, false otherwise.
	 */
	protected boolean isListenerEmpty() {
		// Every bucket holds at least one listener, because add creates one only to fill it and
		// remove, clean and clearAll drop it. So no buckets means no listeners.
		if (m_listeners.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}
}
