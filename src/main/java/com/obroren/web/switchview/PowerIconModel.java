package com.obroren.web.switchview;

import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * The model that contains the power supply status.
 * If a <code>ParseEvent</code> is received after the status changed,
 * a <code>ModelChangeEvent</code> is fired.
 *
 */
public class PowerIconModel extends ModelChangeBase implements ParseModel
{
	/** Indicates to send a ModelChangeEvent when dataChanged is called */
	private transient boolean dataChanged = false;
	
	/** Current status for the power supplies */
	private Vector detailedStates = null;
	
	/** Power is normal */
	public static final int STATE_NORMAL    = 1; 
	
	/** Power has warning conditions */
	public static final int STATE_WARNING   = 2; 
	
	/** Power is in an alert state */
	public static final int STATE_ALERT     = 3; 
	
	/** Power is not being monitored */
	public static final int STATE_UNMONITORED = 4; 
	
	/** Initial power state */
	private int state = STATE_NORMAL;

	public PowerIconModel()
	{
		// state already starts at STATE_NORMAL, so this call changes nothing and leaves no event
		// pending.
		setState(STATE_NORMAL);
	}

	/** Called when a <code>ParseEvent</code> is received */
    public void dataChanged(ParseEvent e)
    {
    	// Events fire only on a parse event that follows a change. Several changes in between give
    	// one event, sent later on the Swing event thread.
    	if (dataChanged)
    	{
        dataChanged = false;
        SwingUtilities.invokeLater(new Runnable()
        {
        		public void run()
        		{
        			fireModelChanged(new ModelChangeEvent(PowerIconModel.this));
        		}
        });
      }
    }

	/**
	 * Sets the current state of the power supply
	 * 
	 * @param newState The current state
	 */
    public void setState(int newState)
    {
        // Setting the same state again does not mark the model changed.
        if (state == newState)
            return;
        this.state = newState;
        dataChanged = true;
    }

    /**
     * Gets the current state of the power supply
     * @return The <CODE>int</CODE> that represents the current state
     */
    public int getState()
    {
        return this.state;
    }

    /** 
     * Sets the current status of each power supply 
     * 
     * @param newDetailedStates The <CODE>Vector</CODE> that represents the 
     * current status of the power supply 
     */
    public void setDetailedStates(Vector newDetailedStates)
    {
        // null is ignored, and a Vector with equal elements in the same order is not a change. The
        // given Vector itself is kept.
        if (newDetailedStates != null && !newDetailedStates.equals(detailedStates))
        {
            detailedStates = newDetailedStates;
            dataChanged    = true;
        }
    }

    /** 
     * Gets the current status of each power supply 
     * 
     * @return The <CODE>Vector</CODE> that represents the current status 
     * of each power supply
     */
    public Vector getDetailedStates()
    {
        return detailedStates;
    }
}
