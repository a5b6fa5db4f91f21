/*
 * Builds a read-only table model that lists the FCIP tunnels of one GigE port, with fifteen fixed
 * columns named by the index constants. The constructor loads the port's tunnels into a list, then
 * posts the port's tunnel errors, or the switch-wide error check, to the status bar.
 * fireTableModelChanged later reloads the list without repeating that error step. getValueAt
 * formats each tunnel field for display, turning flags into on/off text and unset values into "Not
 * Configured".
 */
package com.obroren.web.fcip.view;

import com.obroren.wtcommon.debug.Debug;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.fcip.FCIPGigEPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.fcip.FCIPTunnelImpl;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.StatusBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

public class FCIPTunnelsTableModel extends AbstractTableModel
{
	/**
	 * Each constant is the model column index of one field; NUM_COLS is their count and must grow
	 * with any added column.
	 */
	public static final int TUNNEL_ID = 0;
	public static final int TUNNEL_STATUS = 1;
	public static final int FCIP_PORTS = 2;
	public static final int FCIP_PORT_STATUS = 3;
	public static final int LOCAL_IP = 4;
	public static final int REMOTE_IP = 5;
	public static final int REMOTE_WWN = 6;
	public static final int LOCAL_WWN = 7;
	public static final int COMPRESSION = 8;
	public static final int COMMITTED = 9;
	public static final int FASTWRITE = 10;
	public static final int TAPE_PIPELINING = 11;
	public static final int IPSECPOLICY_NUMBER = 12;
	public static final int IKEPOLICY_NUMBER = 13;
	public static final int PRESHARED_KEY = 14;	
	public static final int NUM_COLS = 15;


	/**
	 * Holds FCIPTunnelImpl objects in row order; getValueAt casts each element to that class.
	 */
	private ArrayList m_tunnelsModel = new ArrayList();
	GigEPort m_portObj;


	public FCIPTunnelsTableModel(GigEPort portObj) 
	{
		m_portObj = portObj;
		createTableModel(m_portObj);
	}

	/**
	 * Implements the getColumnName method as defined in TableModel Interface.
	 * Based on column index, the corresponding name is determined.
	 */
	public String getColumnName(int column) 
	{
		// Indexes outside 0 to 14 return "???" instead of throwing.
		switch(column) 
		{
		case TUNNEL_ID:
			return "ID";
		case TUNNEL_STATUS:
			return "Status";
		case FCIP_PORTS:
			return "FCIP Port";
		case FCIP_PORT_STATUS:
			return "FCIP Port State";
		case LOCAL_IP:
			return "Local IP";
		case REMOTE_IP:
			return "Remote IP";
		case REMOTE_WWN:
			return "Remote WWN";
		case LOCAL_WWN:
			return "Local WWN";
		case COMPRESSION:
			return "Compression";
		case COMMITTED:
			return "Communication Rate";
		case FASTWRITE:
			return "Fastwrite";
		case TAPE_PIPELINING:
			return "Tape Pipelining";
		case IPSECPOLICY_NUMBER:
			return "IPSec Policy #";
		case IKEPOLICY_NUMBER:
			return "IKE Policy #";
		case PRESHARED_KEY:
			return "Preshared Key";
		default:
			return "???";
		}
	}
	
	/**
	 * Implements the getColumnCount method as defined in TableModel Interface.
	 * 
	 * @return Number of columns in the table model
	 */	
	public int getColumnCount() 
	{
		return NUM_COLS;
	}

	/**
	 * Implements the getRowCount method as defined in TableModel Interface.
	 * 
	 * @return Number of rows in the table model
	 */	
	public int getRowCount() 
	{
		return m_tunnelsModel.size();
	}
	
	/** 
	 * Implements the isCellEditable method as defined in TableModel Interface.
	 */
	public boolean isCellEditable(int row, int col) 
	{
		return false;
	}
	
	/**
	 * Returns the tunnel shown at the given row.
	 */
	public FCIPTunnel getRowObject(int row) 
	{
		return (FCIPTunnel)m_tunnelsModel.get(row);
	}
	
	/**
	 * Implements the getValueAt metod as defined in TableModel interface
	 * Returns the value at the row,col position in the table model.
	 */
	public Object getValueAt(int row, int col) 
	{
		// An out-of-range row throws IndexOutOfBoundsException from the list.
		FCIPTunnelImpl fcipTunnel = (FCIPTunnelImpl)m_tunnelsModel.get(row);
		
	  switch(col) 
		{
		case TUNNEL_ID:
			int tunnId =fcipTunnel.getTunnelIndex();
			return new Integer(tunnId);
				
		case TUNNEL_STATUS:
			return fcipTunnel.getStatusDescription();
			
		case FCIP_PORTS:
			int fcipPorts = fcipTunnel.getFCIPPortNumber();
			return new Integer(fcipPorts);
			
		case FCIP_PORT_STATUS:
			return fcipTunnel.getFCIPPort().getPortState();
			
		case LOCAL_IP:
			return String.valueOf(fcipTunnel.getLocalIpAddress());
			
		case REMOTE_IP:
			return String.valueOf(fcipTunnel.getRemoteIpAddress());
		
		case REMOTE_WWN:
			// A null WWN, or one whose string form is empty, is shown as "Not Configured".
			String remoteWWN = fcipTunnel.getRemoteWwn() == null ? null : String.valueOf(fcipTunnel.getRemoteWwn());
			if (remoteWWN == null || remoteWWN.equals(""))
			{
				remoteWWN = "Not Configured";
			}
			
			return remoteWWN;
			
		case LOCAL_WWN:
			return String.valueOf(fcipTunnel.getLocalWwn());
			
		case COMPRESSION:
			boolean compression = fcipTunnel.isCompressionEnabled();
			
			if (compression)
			{
				return "on";
			}
			else
			{
				return "off";
			}
			
		case COMMITTED:
			// A rate of 0 returns descriptive text instead of a number, so this column yields a
			// String for 0 and a Long otherwise; for example, a rate of 2000 returns Long 2000.
			String committedRate = String.valueOf(fcipTunnel.getCommunicationRate());
			if (committedRate.equals("0"))
				return "Uncommitted bandwidth, minimum of 1000 Kbps (0.001000 Gbps)";
			else
				return new Long(committedRate);
			
		case FASTWRITE:
			boolean fastWrite = fcipTunnel.isTurbowriteEnabled();
			
			if (fastWrite)
			{
				return "on";
			}
			else
			{
				return "off";
			}
			
		case TAPE_PIPELINING:
			boolean tapePipelining = fcipTunnel.isTapePipeliningEnabled();
			
			if (tapePipelining)
			{
				return "on";
			}
			else
			{
				return "off";
			}
			
		case IPSECPOLICY_NUMBER:
			// Only a policy number above zero is shown; zero or a negative number reads as "Not
			// Configured".
			if (fcipTunnel.getIPSecPolicy() > 0)
			{
				return new Integer(fcipTunnel.getIPSecPolicy());
			}
			else
			{
				return "Not Configured";
			}
			
		case IKEPOLICY_NUMBER:
			if (fcipTunnel.getIKEPolicy() > 0)
			{
				return new Integer(fcipTunnel.getIKEPolicy());
			}
			else
			{
				return "Not Configured";
			}
			
		case PRESHARED_KEY:
			// The key is shown only when an IKE policy above zero is set; otherwise it reads as
			// "Not Configured", whatever key the tunnel holds.
			if (fcipTunnel.getIKEPolicy() > 0)
			{
				return fcipTunnel.getPresharedKey();
			}
			else
			{
				return "Not Configured";
			}
		}	
		
		// Columns outside the switch return the tunnel object itself.
		return fcipTunnel;
	}

	/**
	 * Updates the table model
	 * 
	 * @param portObj
	 * 	 
	 */
	private void loadTableModel(GigEPort portObj) 
	{		
		// Clears the list before reloading so tunnels gone from the port leave no stale rows.
		// portObj must be an FCIPGigEPort, or the cast throws ClassCastException.
		m_tunnelsModel.clear();
		
		HashMap fcipTunnels = ((FCIPGigEPort)portObj).getFCIPTunnels(false);
	
		FCIPTunnelImpl fcipTunnel = null;
		// Row order follows HashMap value iteration, which is not defined.
		for (Iterator it = fcipTunnels.values().iterator(); it.hasNext(); ) 
		{
			fcipTunnel = (FCIPTunnelImpl) it.next();
			
			//Skip tunnels in object state 3
			if(fcipTunnel.getObjectState() != 3)
				m_tunnelsModel.add(fcipTunnel);
		}

		fireTableDataChanged();
	}
	
	/**
	 * Creates the table model and reports any tunnel errors on the status bar
	 * @param portObj
	 */
	private void createTableModel(GigEPort portObj) 
	{
		loadTableModel(portObj);
		
    // Looks up errors under the interface class name first. It falls back to the implementation
    // class name only when that lookup returns null, not when it returns an empty map.
    HashMap errors = portObj.getErrorsFor(FCIPTunnel.class.getName());
    if (errors == null)
      errors = portObj.getErrorsFor(FCIPTunnelImpl.class.getName());
    
    // Missing or empty errors defer to the GUIServices switch error check.
    if (errors != null && errors.size() > 0) 
    {
      StatusBar.getInstance().setStatusBar(errors.values());
      Debug.print("FCIPTunnelTableModel.createTableModel() - error: " + errors.values());
    } 
    else 
    {
      GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
    }	
	}
	
	/**
	 * Reloads the table model from the port.
	 */
	public void fireTableModelChanged() 
	{
		// Reloads the rows and fires a data change, but does not repeat the error reporting done
		// at construction.
		loadTableModel(m_portObj);
	}
	
}
