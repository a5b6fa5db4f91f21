package com.obroren.web.zoning.fabric;

import com.obroren.dm.Switch.Port;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;

import java.util.Iterator;
import java.util.StringTokenizer;

/**
 *  Class ZonePort
 */
public class ZonePort extends ZoneMember implements ZoneConstants {

	Port m_port;

	/**
	 * Constructor for the ZonePortObject object
	 *
	 * @param port
	 * 		com.obroren.dm.Port
	 */
	public ZonePort(Port port) {
		// The element name is "domain,portIndex"; domain 3 and index 17 give "3,17".
		super( port.getDomainId() + "," + port.getPortIndex(), port.getWwn() );
		m_port = port;
	}

	/**
	 * Gets the TreeNode representation of the element
	 */
	public javax.swing.tree.DefaultMutableTreeNode toTreeNode() {

		node = new javax.swing.tree.DefaultMutableTreeNode(this); 

		Iterator itr = childrenList.iterator();
		while(itr.hasNext()) {
			ZoneMember ze = (ZoneMember)itr.next();
			if (ze instanceof com.obroren.web.zoning.fabric.WWN) {
				com.obroren.web.zoning.fabric.WWN wwn;
				wwn = (com.obroren.web.zoning.fabric.WWN)ze;
				wwn.setParentPort(this);
			}
			if (ze instanceof com.obroren.web.zoning.fabric.WWN) {
				com.obroren.web.zoning.fabric.WWN wwn;
				wwn = (com.obroren.web.zoning.fabric.WWN)ze;
				if(ZoneAdministration.getInstance().getFabricFilter().accept(wwn)){
					node.add(ze.toTreeNode());
				}
			} else {
				node.add(ze.toTreeNode());
			}
		}//while		
		return node;
	}

	/**
	 * Gets the domain id of the switch on which the port is located.
	 * @return domain id.
	 */
	public String getDomain() {
		return new Integer(m_port.getDomainId()).toString();
	}

	/**
	 * Gets the port number.
	 * @return port number.
	 */
	public String getPort() {
		return new Integer(m_port.getPortNumber()).toString();
	}

	/**
	 * Gets the area id
	 * @return area id.
	 */
	public String getAreaId() {
		return new Integer(m_port.getAreaId()).toString();
	}
	public void setAreaId(int areaId ) {
		m_port.setAreaId(areaId);
	}
	/**
	 * Gets the port index.
	 * @return port index.
	 */
	public String getPortIndex() {
		return new Integer(m_port.getPortIndex()).toString();
	}

	public void setPortIndex(int portIndex ) {
		m_port.setPortIndex(portIndex);
	}
	/**
	 * A port index of -1 means unset, so the area id is used instead. toString and toNamedString
	 * depend on this fallback.
	 */
	public int getPortIndexAsInt(){
		if(m_port.getPortIndex() != -1 )
		{
			return m_port.getPortIndex();
		}
		else 
		{
			return m_port.getAreaId();
		}
	}	
	/**
	 * Gets the port ID of the port; an all-zero or "null" ID is cleared first.
	 * @return port ID.
	 */
	public String getPID() {
		String PID = m_port.getPortId();
		// A PID containing "000000", or the literal "null", is cleared on the Port itself, so
		// every later read also sees "".
		if(PID !=null && (PID.indexOf("000000")!=-1 || "null".equals(PID))){ 
			m_port.setPortId("");
		}
		return m_port.getPortId();
	}

	/**
	 * Gets the port name State of the port.
	 * @return port name.
	 */
	public String getPortName() {
		return m_port.getPortName();
	}
	/**
	 * Gets the port object state of the port.
	 * @return m_port.
	 */
	public Port getPortObj() {
		return m_port;
	}
	/**
	 * Uses the user port number, then the port index, then the area id, skipping each one that is
	 * -1.
	 */
	public int getUserPortNumberAsInt(){
		if(m_port.getUserPortNumber() != -1 )
		{
			return m_port.getUserPortNumber();
		}
		if(m_port.getPortIndex() != -1 )
		{
			return m_port.getPortIndex();
		}
		else 
		{
			return m_port.getAreaId();
		}
	}
	/**
	 * Gets the String representation of the port in Domain,Index format.
	 *
	 * @return String representation.
	 */
	public String toString(){
		return m_port.getDomainId()+","+getPortIndexAsInt(); 
	}
	/**
	 * Gets the String representation of the port in domain,port index & port type

	 * @return String representation.
	 */
	public String toNamedString(){
		String portName = getPortName();
		String portType = m_port.getPortType();
		String portIndex = new Integer(getPortIndexAsInt()).toString();
		String portID   = getPID();
		String PORT_ID =",PID: ";
		StringBuffer retVal = new StringBuffer();
		retVal.append(m_port.getDomainId()).append(',').append(portIndex);
		// The suffix depends on which of name, type and PID are non-blank. Name "h1", type "F" and
		// PID "010200" on 3,17 give "3,17(h1,F,PID: 010200)".
		if ((portName != null) && !portName.trim().equals("") && (portType != null) &&
				!portType.trim().equals("") && (portID != null) && !portID.trim().equals("")) {
			retVal.append('(').append(portName).append(',').append(portType).append(PORT_ID).append(portID).append(')');

		}else if ((portName != null) && !portName.trim().equals("") &&
				(portType != null) && !portType.trim().equals("")) {
			retVal.append('(').append(portName).append(',').append(portType).append(')');
		}else if ((portName != null) && !portName.trim().equals("") && (portID != null) && !portID.trim().equals("")) {
			retVal.append('(').append(portName).append(PORT_ID).append(portID).append(')');
		}else if ((portName != null) && !portName.trim().equals("")) {
			retVal.append('(').append(portName).append(')');
		}else if ((portType != null) && !portType.trim().equals("") && (portID != null) && !portID.trim().equals("")) {
			retVal.append('(').append(portType).append(PORT_ID).append(portID).append(')');
		}else if ((portType != null) && !portType.trim().equals("")) {
			retVal.append('(').append(portType).append(')');
		}
		//Append the user port only when it differs from the port index
		if(!portIndex.equals(getUserPort()) && !("-1".equals(getUserPort())) && !m_port.isTrunkAreaPresent()){
			retVal.append(" - ").append("user port ").append(getUserPort());
		}
		return retVal.toString();

	}//toNamedString..


	/**
	 * Formatted String representation of the port in domain,area id format.
	 *
	 * @return String representation.
	 */
	public String toFormatedString() {
		return m_port.getDomainId()+","+m_port.getAreaId(); 
	}
	

	   public String formatTIZonePortString()
	    {
	        // Swapped ports are written as domain,areaId; all others as domain,userPortNumber.
	        if(m_port.isSwapped()) {
	        	return m_port.getDomainId()+","+m_port.getAreaId(); 
	        } else {
	        	return m_port.getDomainId()+","+m_port.getUserPortNumber();
	        }
	    }
	 
   
    public String getUserPort()
    {
        return new Integer(m_port.getUserPortNumber()).toString();
    }

	/**
	 *  This ports removes itself from Slots, when called.
	 */

	public void removeParents(){
		// Loops over an array copy, so the loop is not affected if removeMember changes the parent
		// list. Slot links are dropped before the superclass handles the remaining parents.
		Object[] p = parentList.toArray(); 

		for (int j=0; j < p.length; j++) {
			if (p[j] instanceof ZoneSlot) {
				ZoneSlot s = (ZoneSlot) p[j];
				s.removeMember(this);
			}
		}
		super.removeParents();
	}

	/**
	 * Set the port name to the port. 
	 *
	 * @param port name
	 */
	public void setPortName(String name){
		m_port.setPortName(name);
	}//setPortName..

    public void setUserPortPumber(int userPort)
    {
        m_port.setUserPortNumber(userPort);
    }
	/**
	 * Static method to construct the port from the domain,area id format String.
	 * 
	 * @portStr the domain,area id format String.
	 * 
	 * @return ZonePort
	 *         the ZonePort constructed from the String params
	 */
	public static ZonePort fromString(String portStr) {
		// Uses the default zone DB key.
		return fromString("defaultAD;defaultFabric;defaultZoneDB",portStr);

	}
	public static ZonePort fromString(String zoneDBName, String portStr) {
		// Requires a comma, a domain from 1 to 239 and a numeric second token. Anything else
		// raises IllegalArgumentException.
		if(portStr.indexOf(",")<0)
			throw new IllegalArgumentException(" \",\" missing in port string");
		StringTokenizer sk = new StringTokenizer(portStr,",");
		int i=sk.countTokens();	
		if(i<2)
			throw new IllegalArgumentException("Domain or port not in number format.");
		try {					
			int domain = Integer.parseInt(sk.nextToken());
			if(domain > MAX_VALID_DOMAIN_NUMBER || domain < MIN_VALID_DOMAIN_NUMBER) {			
				throw new IllegalArgumentException(ZoneAdministration.getInstance().getResource().getString("DOMAIN_NUMBER_OUT_OF_BOUND"));		
			}
			Integer.parseInt(sk.nextToken());
		}				
		catch (NumberFormatException e) {				
			throw new IllegalArgumentException("Domain or port not in number format.");	
		}
		// The factory wants exactly three tokens, so "5,12" becomes "5,12, ", which tokenizes to
		// "5", "12" and " ".
		if(i==2)		// means string created is "0,0" instead of "0,0, "
			portStr=portStr+", ";
		return ZonePortFactory.fromString(zoneDBName,portStr);
	}
	
	/**
	 * Same checks as fromString, except that domains up to 255 are accepted.
	 */
	public static ZonePort createPortForSplTIZone(String zoneDBName, String portStr) {
		if(portStr.indexOf(",")<0)
			throw new IllegalArgumentException(" \",\" missing in port string");
		StringTokenizer sk = new StringTokenizer(portStr,",");
		int i=sk.countTokens();	
		if(i<2)
			throw new IllegalArgumentException("Domain or port not in number format.");
		try {					
			int domain = Integer.parseInt(sk.nextToken());
			if(domain > MAX_VALID_DOMAIN_NUMBER_FOR_TI_SPL_ZONE || domain < MIN_VALID_DOMAIN_NUMBER) {		
				throw new IllegalArgumentException(ZoneAdministration.getInstance().getResource().getString("DOMAIN_NUMBER_OUT_OF_BOUND"));		
			}
			Integer.parseInt(sk.nextToken());
		}			
		catch (NumberFormatException e) {					
			throw new IllegalArgumentException("Domain or port not in number format.");	
		}
		if(i==2)		// means string created is "0,0" instead of "0,0, "
			portStr=portStr+", ";
		return ZonePortFactory.fromString(zoneDBName,portStr);
	}

	/**
	 * The clone is rebuilt from the domain,areaId form in the other zone DB's factory, so it is
	 * keyed by area id, not port index.
	 */
	public ZonePort cloneZonePort(String uniqueDBIdentifier){
		return ZonePort.fromString(uniqueDBIdentifier,toFormatedString());	 
	}

}
