/*
 * Holds the wizard's view of one GigE port: the port object, its port number and a vector of
 * WizardTunnel entries. The all-tunnels constructor creates eight unselected entries for tunnel
 * indices 0 to 7. The single-tunnel constructor creates one selected entry. Each entry gets an
 * FCIP port number derived from the GigE port number. It is marked configured when the port's
 * tunnel map holds the key "<portKey>:<index>".
 */
package com.obroren.web.fcip.wizard;

import com.obroren.dm.ip.fcip.FCIPGigEPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;

import java.util.HashMap;
import java.util.Vector;

public class ConfigureGigEPortWizardModel implements ConfigureGigEPortWizardConstant
{
	private FCIPGigEPort m_gigEPort;
	private int m_gigEPortNumber; 
	private boolean m_isSingleTunnel=false;
	
	/**
	 * The single-tunnel constructor appends to this one-slot vector, while the other constructor
	 * replaces it.
	 */
	private Vector m_tunnelVector = new Vector(1);
	
	private HashMap m_fcipTunnelMap=null;
	
	/*
	 * For No tunnelID passed
	 */
	public ConfigureGigEPortWizardModel(FCIPGigEPort GEPort) {
		m_gigEPort = GEPort;
		int fcipPortNumber=0;
		m_gigEPortNumber = m_gigEPort.getPortNumber();
		m_fcipTunnelMap = m_gigEPort.getFCIPTunnels(false);

		m_tunnelVector = null;
		// The loop below runs to capacity() rather than size(), so this 8 sets the count of
		// entries.
		m_tunnelVector = new Vector(8);
		
		//Creating Vector of WizardTunnels
		for (int i=0; i<m_tunnelVector.capacity(); i++){
			// Port 0 gives 16+i and port 1 gives 24+i (port 1, tunnel 3 gives 27); any other port
			// number leaves 0.
			if (m_gigEPortNumber==0)
				fcipPortNumber = 16+i;
			else if (m_gigEPortNumber==1)
				fcipPortNumber = 24+i;
			WizardTunnel wt = new WizardTunnel(fcipPortNumber,i,false);
			
			if (m_fcipTunnelMap != null)	{
				// A tunnel counts as configured only if the map holds an entry under the port key,
				// a colon and the tunnel index.
				FCIPTunnel fcipTunnel = (FCIPTunnel)m_fcipTunnelMap.get(m_gigEPort.getKey()+":"+i);	    	
				if (fcipTunnel!=null)
					wt.setConfiguredTunnel(true);
			}
			m_tunnelVector.add(wt);
		}
	}
	
	/*
	 * for Single tunnel
	 */
	public ConfigureGigEPortWizardModel(FCIPGigEPort GEPort, int TunnelID) {
		// The single entry is created already selected.
		m_isSingleTunnel=true;
		m_gigEPort = GEPort;
		int fcipPortNumber=0;
		m_gigEPortNumber = m_gigEPort.getPortNumber();
		m_fcipTunnelMap = m_gigEPort.getFCIPTunnels(false);
		
		if (m_gigEPortNumber==0)
			fcipPortNumber = 16+TunnelID;
		else if (m_gigEPortNumber==1)
			fcipPortNumber = 24+TunnelID;
		
		WizardTunnel wt = new WizardTunnel(fcipPortNumber,TunnelID,true);
		if (m_fcipTunnelMap != null)	{
			FCIPTunnel fcipTunnel = (FCIPTunnel)m_fcipTunnelMap.get(m_gigEPort.getKey()+":"+TunnelID);
	    	if (fcipTunnel!=null)
	    		wt.setConfiguredTunnel(true);
		}
		m_tunnelVector.add(wt);
	}
	
	public Vector getTunnelVector() {
		return m_tunnelVector;
	}
	
	public void setTunnelVector(Vector TunnelVector) {
		// Replaces the whole list that the steps read through getTunnelVector.
		m_tunnelVector = TunnelVector;
	}
	
    /**
     * @return Returns the m_gigEPort.
     */
    public FCIPGigEPort getGigEPort()
    {
        return m_gigEPort;
    }
   
    public int getGigEPortSlotNumber()
    {
    	return m_gigEPort.getSlotNumber();
    }

    
    public int getGigEPortNumber()
    {
        return m_gigEPortNumber;
    }
    
    
    public boolean isSingleTunnel()
    {
        return m_isSingleTunnel;
    }
}
