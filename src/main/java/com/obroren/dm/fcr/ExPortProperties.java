package com.obroren.dm.fcr;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.datatypes.WWN;

import java.io.Serializable;

/**
 * Ex-port settings for one Port. The two-argument setters record user-made changes in the property
 * map. The one-argument setters and updateFrom change the field without recording anything.
 */
public class ExPortProperties extends DomainObject implements Serializable, Cloneable  { 

   public static final int INTEROPMODE_OBROREN_NATIVE = 0;
   public static final int INTEROPMODE_OPEN = 1;
   public static final int INTEROPMODE_MCDATA_FABRIC =2;

    private int m_fabricID;	
    /**
     * -1 marks a mode not yet set, distinct from the three constants above.
     */
    private int m_interopMode=-1;
    private String m_neighborSwitchName;	
    private WWN m_neighborSwitchWWN;	
    private IpAddress m_neighborSwitchIP;	
    private String m_neighborSwitchIPv6;	
    private String m_portLastError;	
    private int m_neighborDomainID;
    private int m_fcrRouterPortCost;	
	private Port m_port;	
	
    public ExPortProperties() {    
    	
    }
    
    public ExPortProperties(Port port) {
	m_port = port;
    }
    
    /**
     * @return Returns the m_fabricID.
     */
    public int getFabricID() {
        return m_fabricID;
    }
    
    /**
     * @param m_fabricid The m_fabricID to set.
     */
    public void setFabricID(int m_fabricid) {
        this.m_fabricID = m_fabricid;    	
    }
    
    /**
     * This method is used to set the fabric id. If userInitiated flag is true 
     * then update the property map with changes in this attribute.
     * 
     * @param fabricId to set
     * @param userInitiated flag indicates whether this change is initiated 
     *                      by user or otherwise.
     */   
    public void setFabricID(int fabricId, boolean userInitiated) {
    	// An unchanged value returns early, so no property-map entry is recorded for it.
    	if (m_fabricID == fabricId) {
    		return;
	    }
    	
    	if(userInitiated) {
	    	// The old value is read before the field is overwritten below. Both values are passed
	    	// as decimal strings, so 5 becomes "5".
	    	updatePropertyMap("EXPortFabricID", (m_fabricID+""), (fabricId +""));
	    }
	    
    	m_fabricID = fabricId;
    }
    
    /**
     * @return Returns the m_interopMode.
     */
    public int getInteropMode(){
        return m_interopMode;
    }
    
    /**
     * @param mode The m_interopMode to set.
     */
    public void setInteropMode(int mode) {
        this.m_interopMode = mode;    	
    }
    
    /**
     * This method is used to set the interop mode of the ex-port. If 
     * userInitiated flag is true then update the property map with changes 
     * in this attribute.
     * 
     * @param mode to set
     * @param userInitiated flag indicates whether this change is initiated 
     *                      by user or otherwise.
     */   
    public void setInteropMode(int mode, boolean userInitiated) {
    	
    	// Same order as setFabricID: skip an unchanged value, record the old and new values, then
    	// assign.
    	if (m_interopMode == mode) {
    		return;
	    }
    	
	    if(userInitiated) {
	    	updatePropertyMap("EXPortInteropmode", (m_interopMode+""), (mode+""));
	    }
	    m_interopMode = mode;
    }
   
    /**
     * @return Returns the m_fcrRouterPortCost.
     */
    public int getFCRRouterPortCost(){
        return m_fcrRouterPortCost;
    }
    
    /**
     * @param cost The m_fcrRouterPortCost to set.
     */
    public void setFCRRouterPortCost(int cost) {
        this.m_fcrRouterPortCost = cost;    	
    }
    
    /**
     * This method is used to set the router port cost of the ex-port. If 
     * userInitiated flag is true then update the property map with changes 
     * in this attribute.
     * 
     * @param cost to set
     * @param userInitiated flag indicates whether this change is initiated 
     *                      by user or otherwise.
     */    
    public void setFCRRouterPortCost(int cost, boolean userInitiated) {
    	// Same order as setFabricID: skip an unchanged value, record the old and new values, then
    	// assign.
    	if (m_fcrRouterPortCost == cost) {
    		return;
	    }
    	
	    if(userInitiated) {
	    	updatePropertyMap("FCRRouterPortCost", (m_fcrRouterPortCost+""), (cost+""));
	    }
	    m_fcrRouterPortCost = cost;
    }
    
    
    /**
     * @return Returns the m_neighborDomainID.
     */
    public int getNeighborDomainID(){
        return m_neighborDomainID;
    }
    
    /**
     * @param domainID The m_neighborDomainID to set.
     */
    public void setNeighborDomainID(int domainID) {
        this.m_neighborDomainID = domainID;    	
    }
    
    /**
     * @return Returns the m_neighborSwitchIP.
     */
    public IpAddress getNeighborSwitchIP() {
        return m_neighborSwitchIP;
    }
    
    /**
     * @param switchIPv6 The m_neighborSwitchIPv6 to set.
     */
    public void setNeighborSwitchIPv6(String switchIPv6) {
        this.m_neighborSwitchIPv6 = switchIPv6;       	
    }
    
    /**
     * @return Returns the m_neighborSwitchIPv6.
     */
    public String getNeighborSwitchIPv6() {
        return m_neighborSwitchIPv6;
    }
    
    /**
     * @param switchIP The m_neighborSwitchIP to set.
     */
    public void setNeighborSwitchIP(IpAddress switchIP) {
        this.m_neighborSwitchIP = switchIP;    	
    }
    
    /**
     * @return Returns the m_neighborSwitchName.
     */
    public String getNeighborSwitchName() {
        return m_neighborSwitchName;
    }
    
    /**
     * @param switchName The m_neighborSwitchName to set.
     */
    public void setNeighborSwitchName(String switchName) {
        this.m_neighborSwitchName = switchName;    	
    }
    
    /**
     * @return Returns the m_neighborSwitchWWN.
     */
    public WWN getNeighborSwitchWWN() {
        return m_neighborSwitchWWN;
    }
    
    /**
     * @param switchWWN The m_neighborSwitchWWN to set.
     */
    public void setNeighborSwitchWWN(WWN switchWWN) {
        this.m_neighborSwitchWWN = switchWWN;    	
    }
    
    /**
     * @return Returns the m_portLastError.
     */
    public String getPortLastError() {
        return m_portLastError;
    }
    
    /**
     * @param lastError The m_portLastError to set.
     */
    public void setPortLastError(String lastError) {
        this.m_portLastError = lastError;    	
    }
    
    /**
     * @param port The m_port to set.
     */
    public void setPort(Port port) {
        this.m_port = port;    	
    }
    
    /**
     * @return Returns the m_port.
     */
    public Port getPort() {
        return m_port;
    }
    
    public void updateFrom(DomainObjectI domainObject) { 
		// The argument must be an ExPortProperties, or this cast throws ClassCastException. m_port
		// is not copied, so getKey stays tied to this object's own port. The WWN and IpAddress
		// references are shared, not copied.
		ExPortProperties exPortProperties = (ExPortProperties) domainObject;
		setFabricID(exPortProperties.getFabricID());
		setInteropMode(exPortProperties.getInteropMode());
		setFCRRouterPortCost(exPortProperties.getFCRRouterPortCost());
		setNeighborDomainID(exPortProperties.getNeighborDomainID());
		setNeighborSwitchIP(exPortProperties.getNeighborSwitchIP());
		setNeighborSwitchIPv6(exPortProperties.getNeighborSwitchIPv6());
		setNeighborSwitchName(exPortProperties.getNeighborSwitchName());
		setNeighborSwitchWWN(exPortProperties.getNeighborSwitchWWN());
		setPortLastError(exPortProperties.getPortLastError());
    }
    
    public String toChecksumString() {
    	// The labels, their order and the field values all shape this string, so any change here
    	// changes every checksum built from it. Null fields show as "null", and an all-zero WWN
    	// shows as empty text.
    	StringBuffer buffer = new StringBuffer();
    	buffer.append("FabricId=").append(m_fabricID).append(", Interop Mode=").append(m_interopMode);
    	buffer.append("FCRRouterPortCost=").append(m_fcrRouterPortCost);	
	    buffer.append("Neighbour switch domain id=").append(m_neighborDomainID);
	    buffer.append("switch wwn=").append(m_neighborSwitchWWN);
	    buffer.append("switch name=").append(m_neighborSwitchName);
	    buffer.append("switch ipv4address=").append(m_neighborSwitchIP);
	    buffer.append("switch ipv6address=").append(m_neighborSwitchIPv6);
	    buffer.append("Port last error=").append(m_portLastError);
	    return buffer.toString();    	
    }
    
	public Object getKey() {
			// A port must be set first. After the no-argument constructor this throws
			// NullPointerException until setPort is called.
			return getPort().getKey();
	}
	
	public Object clone() throws CloneNotSupportedException {
		// super.clone is shallow, so the clone shares the Port, WWN and IpAddress objects.
		return (ExPortProperties)super.clone();
	}
}
