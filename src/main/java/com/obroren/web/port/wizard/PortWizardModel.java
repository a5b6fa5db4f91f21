/*
 * Holds the choices made in a port configuration wizard and applies each one to working copies of
 * the selected ports. setSelectedPorts clones the chosen ports into selectedPorts. The setters for
 * fabric ID, interop mode, speed, estimated distance, link distance and link-cost mode write the
 * value onto every clone and also keep it in a field. confirmation reads those fields and clones
 * back to build an HTML summary. Ports must be selected before the setters are called, because a
 * later setSelectedPorts replaces the clones and drops any values already written onto them.
 */
package com.obroren.web.port.wizard;

import com.obroren.wtcommon.debug.Debug;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.fcr.ExPortProperties;

import java.util.ArrayList;

public class PortWizardModel {
    /**
     * The list last passed to setSelectedPorts, kept as given; selectedPorts holds the clones that
     * the setters change.
     */
    ArrayList originalSelectedPorts = new ArrayList();
    ArrayList selectedPorts = new ArrayList();
    int intFabricId;
    int intInterOpMode;
    String strSpeed;
    String m_strEstimatedDistance;
    int intLinkCost;
    String strLinkCostMode;
    String strAllowedPortType = "EX-Port";
    boolean m_allowedExPortsOnly = false;
    boolean m_TrunkingEnabled = false;
    String m_LDMode = null;
	/**
	 * Opening tag placed before each value in the confirmation table; confirmation appends the
	 * matching closing tag after every value.
	 */
	String valueFont = "<FONT COLOR=black>"; 
    /**
     * Choices for the fabric ID; the constructor fills it with "1" up to ALL_FABRIC_ID_COUNT, and
     * setAllowedFabricIDList replaces the whole array.
     */
    String[]  allowedFabricIDList = new String[PortWizardConstants.ALL_FABRIC_ID_COUNT];
	private boolean isBasicMode =false;
	/* return flags */
	private boolean postStatus = false;
	private String postStatusMessage = "";
	boolean isPortStateSetEnabled = false; 

	public PortWizardModel () {
		for (int i=0; i<PortWizardConstants.ALL_FABRIC_ID_COUNT; i++)		
			allowedFabricIDList[i] = (i+1) + "";
	}
	
	/**
	 * Rows depend on the collected state: the fabric ID row appears only for "EX-Port", the
	 * interop row only when no FCIP port is selected, and FC parameters only when
	 * getSelectedPortProtocol gives "FC".
	 */
	public String confirmation(){
		StringBuffer sb = new StringBuffer();
		sb.append("<HTML><BODY>");
		sb.append("<TABLE border=0 width=100%>");	
		sb.append("<TR valign =Top ><TD colspan=2><B>Allowed Port Type:</B></TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>" + valueFont + getStrAllowedPortType() + "</FONT></TD></TR>");
		sb.append("<TR valign =Top ><TD colspan=3><B>Selected Port:</B></td><TD>&nbsp;</TD><TD>" + getSelectedPortString() + "</TD></TR>");


		if(getStrAllowedPortType().equals("EX-Port")){
 		sb.append("<TR valign =Top ><TD>&nbsp;</TD><TD><B>Fabric Id:</B></TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>" + valueFont + getIntFabricId() + "</FONT></TD></TR>");
		if(!isLogicalPortPresent()){
 		sb.append("<TR><TD>&nbsp;</TD><TD><B>Interop Mode:</B></TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>" + valueFont + getStrInterOpMode() + "</FONT></TD></TR>");
			}
		}

		if(getSelectedPortProtocol().equals("FC")){
		sb.append("<TR valign =Top ><TD colspan=2><B>FC Parameters:</B></TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>&nbsp;</TD></TR>");
		Port port = null;
		// The loop leaves port pointing at the last selected port, and its isOnXenon result
		// decides whether the speed row appears.
		for (int i = 0; i < selectedPorts.size(); i++) {
            port = (Port) selectedPorts.get(i);
			}
		if(!port.isOnXenon()){
 		sb.append("<TR valign =Top ><TD>&nbsp;</TD><TD colspan=2><B>Speed:</B></TD><TD>&nbsp;</TD><TD>" + valueFont + strSpeed + "</FONT></TD></TR>");
			}
		// Long distance rows are hidden in basic mode; the distance row shows only for the
		// "LD:Auto" and "LS:Static" labels that setLDMode produces from codes "5" and "6".
		if(!isBasicMode){
 		sb.append("<TR valign =Top ><TD>&nbsp;</TD><TD colspan=2><B>Long Distance Mode:</B></TD><TD>&nbsp;</TD><TD>" + valueFont + m_LDMode + " </FONT></TD></TR>");
		if("LD:Auto".equalsIgnoreCase(m_LDMode) || "LS:Static".equalsIgnoreCase(m_LDMode))
    		sb.append("<TR valign =Top ><TD>&nbsp;</TD><TD colspan=2><B>Desired Distance (km):</B></TD><TD>&nbsp;</TD><TD>" + valueFont +m_strEstimatedDistance+"</FONT></TD></TR>");
		       }
			}else {
			// A non-FC selection gets two blank rows in place of the FC parameters.
			sb.append("<TR><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>&nbsp;</TD></TR>");
			sb.append("<TR><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>&nbsp;</TD></TR>");
		}
		sb.append("</TABLE><BR><BR><BR>");
		sb.append("</HTML></BODY>");
		return sb.toString();
	}

	public ArrayList getSelectedPorts() {
		return selectedPorts;
	}

	public void setSelectedPorts(ArrayList Ports) {
		this.originalSelectedPorts = Ports;
 		Port port =null;
		// Clearing before the copy makes each call replace the whole selection instead of adding
		// to it; the same list object is reused, so a reference obtained from getSelectedPorts
		// sees the new contents.
		selectedPorts.clear();
		for(int i =0 ;i<Ports.size();i++)
		{
		try {
    		// Cloning keeps the setters' changes off the caller's Port objects.
    		port = (Port)((Port)originalSelectedPorts.get(i)).clone();
		} catch (CloneNotSupportedException e) {
    		e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		selectedPorts.add(i,port);
		}
	}

	/**
	 * Wraps a single port in a one-element list so it follows the same cloning path.
	 */
	public void setSelectedPort(Port port) {
		ArrayList alist = new ArrayList();
		alist.add(port);
		setSelectedPorts(alist);		
	}
	
	/**
	 * For a port on a chassis-based switch the slot is prefixed, so slot 2 port 5 gives "2/5";
	 * otherwise it gives just "5". Entries for several ports are appended with no separator.
	 */
	public String getSelectedPortString() {
		StringBuffer ret = new StringBuffer();
        for (int i = 0; i < selectedPorts.size(); i++) {
            Port port = (Port) selectedPorts.get(i);
            if (port.getSlot().getSwitch().isChassisBased()) {
                ret.append(port.getSlotNumber());
                ret.append("/");
                }
			ret.append(port.getPortNumber());
    		}
		return ret.toString();
	}

	/**
	 * True as soon as any selected port reports protocol "FCIP", compared without regard to case;
	 * false for an empty selection.
	 */
	public boolean isLogicalPortPresent(){
		Port port = null;
		boolean isVExPortPresent = false;
		for(int i=0;i<selectedPorts.size();i++){
			port  = (Port)selectedPorts.get(i);
			if("FCIP".equalsIgnoreCase(port.getProtocol())){
        		isVExPortPresent =  true;
				break;
				}
			}
		return isVExPortPresent;
		}
		
	/**
	 * Takes the protocol of the last selected port, so ports with protocols "FC" then "FCIP" give
	 * "FCIP"; with no ports it stays "FC".
	 */
	public String getSelectedPortProtocol(){
		Port port = null;
		String ret = "FC";
        for (int i = 0; i < selectedPorts.size(); i++) {
            port = (Port) selectedPorts.get(i);
			ret = port.getProtocol();
        }
	return ret;
	}
	
	public int getIntFabricId() {
		return intFabricId;
	}

	public void setIntFabricId(int intFabricId) {
		Port port = null;
		ExPortProperties ex_portProp = null;
        for (int i = 0; i < selectedPorts.size(); i++) {
			port = (Port) selectedPorts.get(i);
			ex_portProp = port.getExPortProperties(false);
			// A null result means the port has no EX-port properties yet, so a new
			// ExPortProperties is made for it and attached before the fabric ID is set.
			if (ex_portProp == null){
				ex_portProp = new ExPortProperties(port);
				port.setExPortProperties(ex_portProp);
				}
			Debug.print("fabric ID to set :  " + intFabricId);
			Debug.print("fabric ID from port :  "+ ex_portProp.getFabricID());
			ex_portProp.setFabricID(intFabricId,true);
			}
		this.intFabricId = intFabricId;
		}
	public boolean getPortSateSetFlag(){
		return isPortStateSetEnabled;
	}
	public void setPortSateSetFlag(boolean 	isPortStateSetEnabled){
		this.isPortStateSetEnabled = isPortStateSetEnabled;
	}	
	public int getIntInterOpMode() {
		return intInterOpMode;
	}

	public void setInterOpMode(int intInterOpMode) {
		Port port = null;
		ExPortProperties ex_portProp = null;
		for (int i = 0; i < selectedPorts.size(); i++) {
			port = (Port) selectedPorts.get(i);
			ex_portProp = port.getExPortProperties(false);
			// Same create-if-missing step as setIntFabricId, so every selected port ends up with
			// EX-port properties that hold the mode.
			if (ex_portProp == null){
				ex_portProp = new ExPortProperties(port);
				port.setExPortProperties(ex_portProp);
				}
			ex_portProp.setInteropMode(intInterOpMode,true);
			}
		this.intInterOpMode = intInterOpMode;
	}

	public String getEstimatedDistance(){
		return m_strEstimatedDistance ;
	}
	
	public void setEstimatedDistance(String estimatedDistance){
		Port port = null;
		for (int i = 0; i < selectedPorts.size(); i++) {
			port  = (Port)selectedPorts.get(i);
			port.setEstimatedDistance(estimatedDistance,true);
			}
		m_strEstimatedDistance = estimatedDistance;		
	}
	/**
	 * Sends the raw link-distance code to every selected port, then turns it into the display
	 * label that confirmation shows.
	 */
	public void setLinkedDistance(String strLinkDistance) {
			Port port = null;
			for (int i = 0; i < selectedPorts.size(); i++) {
				port  = (Port)selectedPorts.get(i);
				port.setLinkDistance(strLinkDistance,true);
				System.out.println("\n Debug LinkDistance :"+strLinkDistance);
				}	
		setLDMode(strLinkDistance);
		}
 
	public String getStrSpeed() {
		return strSpeed;
		}

	public String getStrAllowedPortType() {
		return strAllowedPortType;
		}
	
	public void setStrAllowedPortType(String strAllowedPortType) {
		Port port = null;
		for (int i = 0; i < selectedPorts.size(); i++) {
			port  = (Port)selectedPorts.get(i);
			if(!m_allowedExPortsOnly) {
				}
			}
		this.strAllowedPortType = strAllowedPortType;
		}

	 public String[] getAllowedFabricIDList() {
		 return allowedFabricIDList;
		}
	
	 public void setAllowedFabricIDList(String allowedFabricIDList[]) {
		 this.allowedFabricIDList = allowedFabricIDList;
		}

	 public String getLinkCostMode() {
		 return strLinkCostMode;
		}
	
	 public void setLinkCostMode(String linkCostMode) {
			Port port = null;
		 for (int i = 0; i < selectedPorts.size(); i++) {
			port = (Port)selectedPorts.get(i);
 			port.setLinkCostMode(linkCostMode,true);
		 	}
    	 	strLinkCostMode = linkCostMode;
  		}
	
  	 public void setAllowedExPortOnly(boolean exPortsOnly) {
  		 this.m_allowedExPortsOnly = exPortsOnly;
   		}
   	 public boolean getAllowedExPortOnly() {
    		 return m_allowedExPortsOnly;
    		}
  	 /**
  	  * Sets the EX-port lock on every selected port to status; when locking, the G-port and L-port
  	  * locks are both cleared.
  	  */
  	 public void setSelectedPortsType(boolean status) {
  		 Port port = null;
   		 for (int i = 0; i < selectedPorts.size(); i++) {
    			port = (Port) selectedPorts.get(i);
    			port.setIsExPortLocked(status,true);
    			if(status) {
     				port.setIsGPortLocked(false,true);
     				port.setIsLPortLocked(false,true);
     				}
      		 	}
   		}

	/**
	 * Label for the stored interop code shown in confirmation; codes outside 0 to 3 fall back to
	 * the same label as 0.
	 */
	private String getStrInterOpMode() {
		String ret = "";
		switch(intInterOpMode) {
		case 0:
    		ret = "Obroren Native Mode";
			break;
		case 1:
    		ret = "Open Mode"; 
			break;	
		case 2:
    		ret = "McData Fabric Mode";
			break;
		case 3:
			ret = "McDATA Fabric Legacy";
			break;
			default:
			ret = "Obroren Native Mode";
				break;
		}
	return ret;
	}
	
	 
	public void setStrSpeed(String strSpeed) {
		Port port = null;
		int speed = 0;
		for (int i = 0; i < selectedPorts.size(); i++) {
			// The change flag starts true for each port and is cleared in two cases: the port
			// already negotiates speed and "Auto" is requested, or the port has a fixed speed
			// equal to the requested text. For example, a port fixed at "2G" that is asked for
			// "2G" is passed false.
			boolean isSpeedChanged = true;
     		port = (Port) selectedPorts.get(i);
			if (port.isSpeedNegotiated() && "Auto".equals(strSpeed))
				isSpeedChanged = false;

  			// "1G", "2G" and "4G" map to 1, 2 and 4 regardless of case; any other text, such as
  			// "Auto", leaves speed at 0.
  			if (strSpeed.equalsIgnoreCase("1G"))
    		    speed = 1;
   			else if (strSpeed.equalsIgnoreCase("2G"))
   				speed = 2;
   			else if (strSpeed.equalsIgnoreCase("4G"))
   	  			speed = 4;
			if (port.getSpeed().equals(strSpeed) && !port.isSpeedNegotiated())
				isSpeedChanged = false;
    		port.setPortSpeed(speed,isSpeedChanged,true);
    		}
  		this.strSpeed = strSpeed;
 		}

	/**
	 * Codes "0", "3", "5" and "6" map to the four modes. Anything else, including null, gives
	 * "L0:Normal". "&lt" is an HTML entity because this text is embedded in the confirmation HTML.
	 */
	private void setLDMode(String linkDistance) {

		m_LDMode = "L0:Normal";
		if ("0".equalsIgnoreCase(linkDistance)) {
			m_LDMode = "L0:Normal";
			} 
		else if ("3".equalsIgnoreCase(linkDistance)) {
			m_LDMode = "LE:&lt=10 Km";
    		} 
  		else  if ("5".equalsIgnoreCase(linkDistance)) {
			m_LDMode = "LD:Auto";
  			} 
		else  if ("6".equalsIgnoreCase(linkDistance)) {
			m_LDMode = "LS:Static";
    		}
   	}

	public void setBasicMode(boolean isBasicMode) {
		this.isBasicMode = isBasicMode;
	}

	public boolean isBasicMode() {
		return isBasicMode;
	}

	public boolean getPostStatus() {
		return	postStatus;
	}
	
	public String getPostStatusMessage() {
		return	postStatusMessage;
	}
	
	/**
	 * Stores the outcome of applying the changes together with its message, so getPostStatus and
	 * getPostStatusMessage read a matching pair.
	 */
	public void  setPostStatus(boolean poststatus, String postStatusMessage) {
		this.postStatus = poststatus;
		this.postStatusMessage= postStatusMessage;
	}
	
	}
