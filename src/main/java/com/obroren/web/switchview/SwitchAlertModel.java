/*
 * Process-wide model of whether the switch connection is up, with the reason when it is down, plus
 * fixed colours, font and wording for a lost-connection alert. It is a lazily created singleton.
 * Listeners are added and removed with the calling thread's hash code as an extra key, the same
 * key cleanUp passes to clean. setConnected notifies listeners synchronously on the calling
 * thread.
 */
package com.obroren.web.switchview;

import java.awt.Color;
import java.awt.Font;
import java.util.EventListener;
import java.util.EventObject;

public class SwitchAlertModel extends SwitchViewModel
{
	private static transient SwitchAlertModel instance = null;
	private static final String MODELNAME = "Switch Alert Model";
	private transient Runnable runnable;
	private boolean connected = true;
	/**
	 * ILLEGAL while connected; UNKNOWN or NO_LICENSE once disconnected.
	 */
	private int disconnectedReason = ILLEGAL;

	public static final int ILLEGAL = -1;
	public static final int UNKNOWN = 0;
	public static final int NO_LICENSE = 1;

	private SwitchAlertModel()
	{
		//Create the Runnable that notifies the SwitchViewListeners.
		//It can be used whenever an event happens and must be
		//performed on the AWT dispatching thread.
		runnable = new Runnable()
		{
			public void run()
			{
				fireModelChanged(new SwitchAlertEvent(this));
			}
		};

	}


	public static synchronized SwitchAlertModel getInstance()
	{
		if(instance == null)
		{
			 instance = new SwitchAlertModel();
		}
		return instance;
	}

	public static synchronized void cleanUp()
	{
		getInstance().clean(new Integer(Thread.currentThread().hashCode()));
	}

	public static synchronized void clear()
	{
		getInstance().clearAll();
	}

    public synchronized void addSwitchAlertListener(SwitchAlertListener l)
	{
		addListener(l, new Integer(Thread.currentThread().hashCode()));
	}

    public synchronized void removeSwitchAlertListener(SwitchAlertListener l)
	{
		removeListener(l, new Integer(Thread.currentThread().hashCode()));
	}


	protected void fireEvent(EventListener l, EventObject e)
	{
			SwitchAlertListener listener = (SwitchAlertListener)l;
			SwitchAlertEvent event = (SwitchAlertEvent)e;
			listener.modelChanged(event);
	}
	
	protected boolean isValidListener(EventListener listener)
	{
		return (listener instanceof SwitchAlertListener);
	}
	
	protected String getName()
	{
		return MODELNAME;
	}
	public java.awt.Color getBackgroundColor()
	{
		return Color.yellow;
	}

	public java.awt.Color getForegroundColor()
	{
		return Color.red;
	}


	public Font getFont()
	{
		return new Font("Dialog",Font.PLAIN,11) ;
	}
	public String getProblemStatement()
	{
		return new String(" Lost connection to ");
	}

	public String getSolutionStatement()
	{
		return new String(" Contacting switch, please wait... ");
	}

	public synchronized void setConnected(boolean newConnected)
	{
		// The one-argument form records UNKNOWN as the reason when disconnecting.
		setConnected(newConnected, UNKNOWN);
	}

	public synchronized void setConnected(boolean newConnected, int reason)
	{
		// Skips notification when nothing changes, meaning the connection stays up or stays down
		// for the same reason. For example, disconnected with UNKNOWN and then setConnected(false,
		// NO_LICENSE) still fires, because the reason differs.
		if(connected == newConnected && (connected || disconnectedReason == reason))
		{
			return;
		}
		connected = newConnected;
		if(!connected)
		{
			disconnectedReason = reason;
		}
		else
		{
			disconnectedReason = ILLEGAL;
		}

		fireModelChanged(new SwitchAlertEvent(this));
	}

    public synchronized boolean isConnected() {
        return connected;
    }

    public synchronized int getDisconnectedReason() {
        return disconnectedReason;
    }

}
