/*
 * Holds the latest readings for one thermal sensor: temperature, status text, icon state and a
 * Vector of detailed state rows. The setters only record a change and do not notify anyone.
 * Listeners hear nothing until dataChanged is called. That call posts one notification to the
 * Swing event thread if any setter changed a value since the last notification. A caller can
 * therefore apply a whole batch of setters and have listeners see it as a single event.
 */
package com.obroren.web.switchview;

import java.util.Vector;

import javax.swing.SwingUtilities;

public class ThermoModel extends ModelChangeBase implements ParseModel {
	/**
	 * flag to indicate that data has been changed
	 */
	private transient boolean dataChanged =  false;

	private int thermoNumber;
	private int temperature = 20;
	private String status = "OK";	
    private Vector detailedStates = null;

	/** Constants to control the state of the icon */
	public final static int STATE_NORMAL 		= 1;
    public final static int STATE_WARNING 		= 2;
    public final static int STATE_ALERT 		= 3;
    public final static int STATE_UNMONITORED 	= 4;

	private int state = STATE_NORMAL;

	public ThermoModel(int thermoNumber) {
		this.thermoNumber = thermoNumber;
	}

	/**
	 * Notifies listeners on the event thread if any data has changed
	 * since the last notification.
	 */
	public void dataChanged(ParseEvent e) {
        
		// The flag is cleared before the notification is posted. A second call with no new setter
		// changes in between posts nothing.
		if (dataChanged) {
			dataChanged = false;
            SwingUtilities.invokeLater(
            	    new Runnable() {
            	      public void run() {
            	        // This runs later on the event thread, so listeners such as views can
            	        // touch Swing components directly.
            	        fireModelChanged(new ModelChangeEvent(ThermoModel.this));
            	      }
            	    });
            
		}

	}

	/*
	 * Setter and getter methods
	 */

	public void setTemperature(int newTemperature) {
		if(temperature == newTemperature)return;

		temperature = newTemperature;
		dataChanged = true;
	}
    public int getTemperature() {
		return temperature;
	}

	public void setStatus(String newStatus) {
		// When the current status is null, any new value counts as a change, including another
		// null.
		if(status != null && status.equals(newStatus))return;

		status = newStatus;
		dataChanged = true;
	}

	public String getStatus() {
		return status;
	}

	public int getThermoNumber() {
		return thermoNumber;
	}



	public void setState(int newState) {
		if(state == newState) return;
		state = newState;
		dataChanged = true;
	}

	public int getState() {
		return state;
	}

    public void setDetailedStates(Vector newDetailedStates) {
       	// A null argument is ignored, so the states can never be cleared. Vector.equals compares
       	// elements, so passing the same instance again after editing it in place is never seen as
       	// a change.
       	if (newDetailedStates != null && !newDetailedStates.equals(detailedStates)) {
	        detailedStates = newDetailedStates ;
			dataChanged = true;
       	}
	}


    public Vector getDetailedStates() {
        return detailedStates;
	}

}
