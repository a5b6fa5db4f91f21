package com.obroren.dm.ip.fcip;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.ip.ipsec.IPSecTunnelStatistics;

import java.util.Collection;

/**
 * FCIP Tunnel interface
 */

public interface FCIPTunnel extends DomainObjectI, Cloneable {
	
	
	//tunnel status
	public static final int TUNNEL_STATUS_FAILED = 0;
	/**
	 * getStatus values. The factory passes the parsed TunnelStatus number to the tunnel without
	 * checking it against these constants.
	 */
	public static final int TUNNEL_STATUS_ACTIVE = 1;
	public static final int TUNNEL_STATUS_INACTIVE = 2;
	public static final int TUNNEL_STATUS_IN_ESTABLISHMENT = 3;
	
	
    /**
     * @return int The slot number.
     */
    public int		getSlotNum();
	
    /**
     * @return The GigE Port object this tunnel exists on.
     */
    public GigEPort getGigEPort();

    /**
     * @return int The GigE Port number.
     */
    public int		getGigEPortNum();

    /**
     * @return int The FCIP Port number.
     */
    public int		getFCIPPortNumber();
    
    /**
     * @return int The tunnel index.
     */
    public int		getTunnelIndex();

    /**
     * @return IpAddress The Local IP Address.
     */
    public IpAddress getLocalIpAddress();
    
    /**
     * @return IpAddress The Remote IP Address.
     */
    public IpAddress getRemoteIpAddress();

    /**
     * @return WWN The Local WWN.
     */
    public WWN 		getLocalWwn();
    
    /**
     * @return WWN The Remote WWN.
     */
    public WWN 		getRemoteWwn();

    public boolean 	isTunnelUp();
	
    public int		getStatus();

    public String 	getStatusDescription();

    /**
     * @return long the communication rate.
     */
    public long getCommunicationRate();
    
    /**
     * @return double the minimum retransmit time.
     */
    public double	getMinRetransmitTime();
    
    public boolean	isCompressionEnabled();
    public boolean	isTurbowriteEnabled();
    public boolean	isTapePipeliningEnabled();
    public boolean	isSelectiveAck();
    public double	getKeepAliveTimeout();
    public int		getMaxNumberOfRetransmissions();
    public boolean	doPathMtuDiscovery();
    public boolean	isWanTovEnabled();
    
    public Collection getTCPPorts();
    
	/**
	 * @param i The tunnel index.
	 */
	public void		setTunnelIndex(int i);

	/**
	 * @param ipAddress The Local IP Address.
	 */
	public void		setLocalIPAddress(String ipAddress);
	/**
	 * When building a tunnel from a DTO, the factory calls only the one-argument setters.
	 */
	public void		setLocalIPAddress(String ipAddress, boolean update);
	
	/**
	 * @param ipAddress The Remote IP Address.
	 */
	public void		setRemoteIPAddress(String ipAddress);
	public void		setRemoteIPAddress(String ipAddress, boolean update);

	/**
	 * @param wwn The Local WWN.
	 */
	public void		setLocalWwn(String wwn);
	public void		setLocalWwn(String wwn, boolean update);
	
    /**
     * @param wwn The Remote WWN.
     */
    public void 	setRemoteWwn(String wwn);
    public void		setRemoteWwn(WWN wwn);
    public void 	setRemoteWwn(String wwn, boolean update);

	public void	setCompressionEnabled(boolean enabled);
	public void	setCompressionEnabled(boolean enabled, boolean update);
	/**
	 * The rate is a long, but the factory truncates the DTO value to an int first, so "1544.9"
	 * arrives as 1544.
	 */
	public void	setCommunicationRate(long rate);
	public void	setCommunicationRate(long rate, boolean update);
    /**
     * @param gigEPort The GigEPort this FCIP Tunnel exists on.
     */
    public void 	setGigEPort(GigEPort gigEPort);
	/**
	 * The factory passes false only when the DTO value is exactly "0". Any other value passes
	 * true.
	 */
	public void setTurbowriteEnabled(boolean b);
	public void setTurbowriteEnabled(boolean b, boolean update);
	public void setTapePipeliningEnabled(boolean b);
	public void setTapePipeliningEnabled(boolean b, boolean update);


    /**
     * @return The FCIP Port object this tunnel exists on.
     */
    public FCIPPort getFCIPPort();
    
    /**
     * @return The status of the FCIP Port this tunnel exists on.
     */
    public boolean 	isFCIPPortOnline();

    /**
     * @return A clone of this tunnel.
     */
    public Object 	clone();
    
    // IPSEC Settings
    public void		setPresharedKey(String value);
    public void		setPresharedKey(String value, boolean update);
    public String	getPresharedKey();
	public void		setIKEPolicy(int value);
	public void		setIKEPolicy(int value, boolean update);
	public int		getIKEPolicy();
	public void		setIPSecPolicy(int value);
	public void		setIPSecPolicy(int value, boolean update);
    public int		getIPSecPolicy();
    
	public void			setIPSecStatistics(IPSecTunnelStatistics statistics);
	/**
	 * FCIPTunnelFactory.createIPSecStatistics builds statistics for a tunnel but never calls
	 * setIPSecStatistics itself.
	 */
	public IPSecTunnelStatistics getIPSecStatistics(boolean create);
}
