package com.obroren.dm.ip.fcip;

import com.obroren.dm.DomainObject;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;

import java.util.Collection;

/**
 * FCIPPort is a child class for Port class. FCIPPort uses some of the methods of Port and it also adds some of its own. It is mainly implemented 
 * to contain FCIP Tunnel information through getFCIPTunnel, as well as the QOS and TCP stats of that tunnel obtained through DAO's.  
 *  
 */
public class FCIPPort extends Port implements ModelChangeListener {
	private FCIPTunnel m_tunnel;
	private int m_gigEPortNo;
	private FCIPGigEPort fcipGigEPort;
    private boolean tunnelRetrieved = false;
    private FCIPQOSStats qosStats;
    private boolean qosStatsRetrieved = false;
    private FCIPTCPStats tcpStatsControl;
    private FCIPTCPStats tcpStatsData;
    private boolean tcpStatsControlRetrieved = false;
    private boolean tcpStatsDataRetrieved = false;
	
	/**
	 * Constructor for the FCIPPort Class
	 * @param domain
	 * @param userPortNumber
	 * @param portName
	 * @param portNumber
	 * @param slotNumber 
	 */
	public FCIPPort(int domain, int userPortNumber, String portName, int portNumber, int slotNumber) {
		super(domain, userPortNumber, portName, portNumber, slotNumber);

		// Port numbers up to 23 map to GigE port 0 and higher ones to GigE port 1. getTunnelIndex
		// uses the same boundary, so the two must change together.
		if(portNumber<=23){
			setGigEPortNo(0);
		}else{
			setGigEPortNo(1);
		}	
	}

	
    /**
     * Returns FCIP Tunnel information of this port
     * @param refresh
     */
    public FCIPTunnel getFCIPTunnel(boolean refresh) {
    	
        // The cached tunnel is returned even when the last lookup stored null. Only refresh=true
        // forces a new lookup.
        if (!refresh && tunnelRetrieved) {
            return m_tunnel;
        } 
        
        // The flag is set before the lookup. If the lookup throws, later calls without refresh
        // return the old m_tunnel instead of retrying.
        tunnelRetrieved = true;
        // getGigEPort fills fcipGigEPort, which the lines below dereference. The listener is added
        // only when that field is first resolved, so it is added once.
        if (fcipGigEPort == null) {
        	getGigEPort().addModelChangeListener(this);        	
        }
        
        int tunnelNumber = getTunnelIndex(this.getPortNumber());
		
		Object thisPortsTunnelKey = FCIPTunnelImpl.getKey(fcipGigEPort,tunnelNumber);
		
        // If this port's key is not in the GigE port's tunnel map, null is stored and cached as
        // the tunnel.
        FCIPTunnel tunnel = (FCIPTunnel)fcipGigEPort.getFCIPTunnels(refresh).get(thisPortsTunnelKey);
        setFCIPTunnelNoComparisonWithExisting((FCIPTunnelImpl)tunnel);                    
                
        return m_tunnel;
    }
    
    /**
     * getFCIPQOSStats.
     * Returns QOS Stats.
     */
    public FCIPQOSStats getFCIPQOSStats(boolean refresh) {

    	// This local shadows the field. On refresh the method returns the DAO result, and a failed
    	// call returns and caches null until the next refresh.
    	FCIPQOSStats qosStats = null;
    	
    	if (!refresh && qosStatsRetrieved) {
            return this.qosStats;
        } 
    	
    	if (fcipGigEPort == null) {
        	getGigEPort().addModelChangeListener(this);
        }
    	try {
    		qosStats = ((FCIPQOSStatsFactory.getInstance()).getFCIPQOSStatsDao()).getFCIPQOSStats(getSlotNumber(), getGigEPortNo(), getTunnelIndex(this.getPortNumber()));
    	} catch(Exception e){
    		e.printStackTrace();
    	}    	
    	setFCIPQOSStatsNoComparisonWithExisting((FCIPQOSStatsImpl)qosStats);
    	qosStatsRetrieved = true;
    	
    	return qosStats;    	
    }
    public void setFCIPQOSStats(FCIPQOSStats qosstats) {
    	qosStats = (FCIPQOSStats) DomainObject.updateCachedObjectFromNewObject(
    			qosStats, qosstats, this, "setFCIPQOSStatsNoComparisonWithExisting");
    }
    public void setFCIPQOSStatsNoComparisonWithExisting(FCIPQOSStatsImpl qostats){
    	qosStats = qostats;
    }
    
    
    /**
     * getFCIPTCPStats.
     * Returns TCP Stats. 
     * param1: refresh
     * param2: stats type: "control" or "data"
     */
    public FCIPTCPStats getFCIPTCPStats(boolean refresh, String statType) {

    	// A statType other than control or data never hits the cache. It is always fetched and
    	// stored in tcpStatsData. A null statType throws NullPointerException here.
    	if (statType.equals(FCIPPropertyNames.STAT_TYPE_CONTROL)){
	    	if (!refresh && tcpStatsControlRetrieved) {
	            return tcpStatsControl;
	        }
    	}else if (statType.equals(FCIPPropertyNames.STAT_TYPE_DATA)){
    		if (!refresh && tcpStatsDataRetrieved) {
	            return tcpStatsData;
	        }
    	}
    	
    	if (fcipGigEPort == null) {
        	getGigEPort().addModelChangeListener(this);
        }
    	try {
    		if (statType.equals(FCIPPropertyNames.STAT_TYPE_CONTROL)){
    			tcpStatsControl = ((FCIPTCPStatsFactory.getInstance()).getFCIPTCPStatsDao()).getFCIPTCPStats(getSlotNumber(), getGigEPortNo(), getTunnelIndex(this.getPortNumber()), statType);
    		}else {
    			tcpStatsData = ((FCIPTCPStatsFactory.getInstance()).getFCIPTCPStatsDao()).getFCIPTCPStats(getSlotNumber(), getGigEPortNo(), getTunnelIndex(this.getPortNumber()), statType);
    		}
    	} catch(Exception e){
    		e.printStackTrace();
    	}    	
    	
    	if (statType.equals(FCIPPropertyNames.STAT_TYPE_CONTROL)){
    		tcpStatsControlRetrieved = true;
    		// The literals "control" and "data" must stay equal to the FCIPPropertyNames
    		// constants. Otherwise the setter stores into the wrong field.
    		setFCIPTCPStatsNoComparisonWithExisting((FCIPTCPStatsImpl)tcpStatsControl, "control");
    		return tcpStatsControl;
    	} else {
    		tcpStatsDataRetrieved = true;
    		setFCIPTCPStatsNoComparisonWithExisting((FCIPTCPStatsImpl)tcpStatsData, "data");
    		return tcpStatsData;
    	}

    }
    public void setFCIPTCPStats(FCIPTCPStats tcpstats, String statType) {
    	if (statType.equals(FCIPPropertyNames.STAT_TYPE_CONTROL)){
	    	tcpStatsControl = (FCIPTCPStats) DomainObject.updateCachedObjectFromNewObject(
	    			tcpStatsControl, tcpstats, this, "setFCIPTCPStatsNoComparisonWithExisting");
    	}else {
    		tcpStatsData = (FCIPTCPStats) DomainObject.updateCachedObjectFromNewObject(
	    			tcpStatsData, tcpstats, this, "setFCIPTCPStatsNoComparisonWithExisting");
    	}
    }
    public void setFCIPTCPStatsNoComparisonWithExisting(FCIPTCPStatsImpl tcpstats, String statType){
    	if (statType.equals(FCIPPropertyNames.STAT_TYPE_CONTROL)){
    		tcpStatsControl = tcpstats;
    	}else {
    		tcpStatsData = tcpstats;
    	}
    }
    
	/**
     * Sets FCIP Tunnel information of this FCIP Port, comparing it with the cached one
     * @param tunnel
     */
    public void setFCIPTunnel(FCIPTunnel tunnel) {
    	
    	m_tunnel = (FCIPTunnel) DomainObject.updateCachedObjectFromNewObject(
                    m_tunnel, tunnel, this, "setFCIPTunnelNoComparisonWithExisting");
    }
    
	
	/**
	 * Sets Tunnel information of this FCIP Port
	 * @param tunnel
	 */
	public void setFCIPTunnelNoComparisonWithExisting (FCIPTunnelImpl tunnel){
		
        m_tunnel = tunnel;
        
	}

	/**
	 * Get The GigEPort Information of a single FCIP port.
	 */
	public FCIPGigEPort getGigEPort() {
		// The GigE port is looked up once from the switch by slot and GigE port number, then
		// reused. A missing slot fails here.
		if (fcipGigEPort == null){
			Switch switchObj = ((AdvSwitchFactory.getInstance()).getSwitch(false));
			fcipGigEPort = (FCIPGigEPort)(switchObj.getSlot(getSlotNumber())).getGigEPort(getGigEPortNo());
		}

        return fcipGigEPort;
    }

	/**
	 * Sets GigEPort of FCIPPort
	 * @param gigEPort
	 */
    public void setGigEPort(FCIPGigEPort gigEPort) {
    	fcipGigEPort = gigEPort;
    	
    }
    
	/**
	 * Get the GigE Port Number 
	 */
	public int getGigEPortNo() {
    	return m_gigEPortNo;
    }

    /**
     * Set GigE Port Number
	 * @param gigEPortNo
	 */
	public void setGigEPortNo(int gigEPortNo) {
		m_gigEPortNo = gigEPortNo;
	}

	/**
	 * Only FCIPTunnelImpl changes that include this port's tunnel key are handled. The event is
	 * re-fired with this port as source so this port's own listeners see the update.
	 */
	public void modelChanged(ModelChangeEvent mce) {
		int tunnelNumber = getTunnelIndex(this.getPortNumber());
		
		Object thisPortsTunnelKey = FCIPTunnelImpl.getKey(fcipGigEPort,tunnelNumber);
		
		// The class is matched by its fully qualified name as a string. Renaming or moving
		// FCIPTunnelImpl stops these updates.
		if (mce.getChildClassName() != null && mce.getChildClassName().equals("com.obroren.dm.ip.fcip.FCIPTunnelImpl")) {
			
    		Collection childModelKeys = mce.getChildModelKeys();
    		// check if the tunnel of this port is in the updated keys
    		if (childModelKeys.contains(thisPortsTunnelKey)) {
    			// refresh this port !
    			FCIPTunnel tunnel = (FCIPTunnel)fcipGigEPort.getFCIPTunnels(false).get(thisPortsTunnelKey);
		        setFCIPTunnelNoComparisonWithExisting((FCIPTunnelImpl)tunnel);
		        
		        ModelChangeEvent mce2 = new ModelChangeEvent(this, mce.getChangeType(), mce.getChildClassName(), mce.getChildModelKeys());

		        fireModelChange(mce2);
    		}   			
    	}	
		
	}

    
    /**
     * Returns Tunnel Index
	 * @param fcipPortNumber
	 */
	public static int getTunnelIndex(int fcipPortNumber) { 
    	
    	// Port numbers 16..23 map to tunnels 0..7 and 24 onward start again at 0; for example 16
    	// gives 0, 23 gives 7 and 25 gives 1. Numbers below 16 give a negative index.
    	int tunnelIndex = -1;
    	
    	if(fcipPortNumber <= 23){
    		tunnelIndex = fcipPortNumber - 16 ;
		}else{
			tunnelIndex = fcipPortNumber - 24;
		}  
    	return tunnelIndex;
    }
}
