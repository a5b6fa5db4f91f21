package com.obroren.dm.Switch;

import com.obroren.dm.DomainObject;
import com.obroren.dm.ErrorInfo;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANException;

import java.net.URL;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JApplet;

/**
 * The role of the SwitchFactory is to fetch the switch object.
 * <p>
 * The SwitchFactory is a singleton.
 * <p>
 * getSwitch() - this method kicks off the process of getting the infrastructure up and running
 * <p>
 * loadSwitchObj() this method retrieves the appropriate resources from the server and 
 * creates the Switch objects.
 * <p>
 * updateSwitchObject() applies the changes retrieved from the server to the existing Switch Object.
 */

public class AdvSwitchFactory
{
  private final String SWDOMAIN = "swDomain";
  private final String FABINFO_SWITCHTYPE = "switchType";
  private final String SWETHERIP = "swEtherIP";
  private final String SWFWVERSION = "swFWVersion";
  private final String SWITCHTYPE = "swType";
  private final String SWITCHMINORTYPE = "swMinorType";
  private final String FABRICKEY = "isFabricSecured";
  private final  String SWNAME = "swName", SWSTATE = "swState";
  private final  String BLOCKID = "BLOCK_ID";
  private final  String SWITCHKEY = "SWITCH_INFORMATION";
  private final String SLOTKEY = "BLADE_";
  private final String PORTKEY = "PORT_STATUS";
  private final String GIGEPORTKEY = "GIGEPORT_STATUS";
  private final String PORTNAME = "portName";
  private final String PORTNUM = "portNum";
  private final String PORTTYPE = "portType";
  private final String USERPORTNUM = "userPortNumber";
  private final String SWWWN = "swWwn";
  private final String MORPHEDSWWWN = "morphSwWwn";
  private final String ISPRIMARYFCS = "isPrimaryFcs";
  private final String LICENSEDFEATURE = "licensedFeature";
  private final String ISFCRSUPPORTED = "isFCRSupported";
  private final String ISFCRENABLED = "isFCREnabled";
  private final String ISISCSISUPPORTED = "isISCSISupported";
  private final String ISISCSIENABLED = "isISCSIEnabled";
  private final String ISFABRICSECURED = "isFabricSecured";
  private final String ISPORTSWAPFEATUREENABLED = "portSwapEnabled";
  private final String CHECKFAN = "checkFan";
  private final String CHECKTEMP = "checkTemp";
  private final String CHECKPOWER = "checkPower";
  private final String FMSMODE = "fmsMode";
  private final String INTEROPMODE = "interOpMode";

  /**
   * Created lazily by getInstance and shared by every caller.
   */
  private static AdvSwitchFactory inst = null;

  /**
   * Set by the first successful parse and updated in place afterwards. On a later failure it is
   * still returned, with the error attached.
   */
  private Switch m_switchObj = null;

  private URL codeBaseURL = null;
  private JApplet context = null;
  private String previousPollingSwitchContent = null;


  /**
   * Only changed through setLastRetirevalTime. Loading does not update it.
   */
  private Date m_lastRetirevalTime = null;

  // License info
  private final String MAX_NUM_LICENSED_PORTS = "maxNumOfLIcensedPorts";
  private final String IS_POD_SUPPORTED = "isPodSupported";
  private String IS_DPOD_SUPPORTED = "isDPODSupported";
  private final String IS_POD_DYNAMIC = "isPodDynamic";

  private final String IS_AG_ENABLED = "isAGEnabled";
  private final String IS_AG_SUPPORTED = "isAGSupported";

  /**
   * Converts the ArrayList return by the port factory into a hashmap
   * @param portList
   *                                  The list of ports for a specific domain
   * @return
   *                                  A hashmap of the ports, where the key of the
   *                                  port is the key, and the port is the value.
   */
  private HashMap convertToPortMap( ArrayList portList)
  {
    // Entries that are not Port are skipped, and a repeated key keeps the later port. The HashMap
    // does not keep the list's order.
    int size = portList.size();
    Port portObj = null;
    HashMap portMap = new HashMap();
    for( int j = 0; j < size; ++j) {
      if( portList.get(j) instanceof Port) {
        portObj = (Port)portList.get(j);
        portMap.put( portObj.getKey(), portObj);
      }
    }
    return portMap;
  }

  /**
   * Converts the ArrayList returned by the gige port factory
   * into a hashmap
   * @param gigePortList
   *                                  The array list to convert into a hash map.
   * @return
   *                                  The gigePortList as a hash map, where the
   *                                  keys are the port keys and the values are the port objects.
   */
  private HashMap convertToGigeMap( ArrayList gigePortList)
  {
    // Entries that are not GigEPort are skipped, and a repeated key keeps the later port.
    int size = gigePortList.size();
    GigEPort gigePortObj = null;
    HashMap gigeMap = new HashMap();
    for( int j = 0; j < size; ++j) {
      if( gigePortList.get(j) instanceof GigEPort) {
        gigePortObj = (GigEPort)gigePortList.get(j);
        gigeMap.put( gigePortObj.getKey(), gigePortObj);
      }
    }
    return gigeMap;
  }

  /**
   * Converts the ArrayList array from the SlotFactory into a HashMap
   *
   * @param slotList the ArrayList array from the SlotFactory
   */
  private HashMap convertToSlotMap( ArrayList slotList)
  {
    // Entries that are not Slot are skipped, and a repeated key keeps the later slot.
    int size = slotList.size();
    Object tempObj = null;
    Slot slotObj = null;
    HashMap slotMap = new HashMap();
    for( int i = 0; i < size; ++i) {
      tempObj = slotList.get(i);
      if( tempObj instanceof Slot) {
        slotObj = (Slot)tempObj;
        slotMap.put( slotObj.getKey(), slotObj);
      }
    }
    return slotMap;
  }

  /**
   * Creates a Switch object and sets all the mandatory fields on the Switch object.
   * @param map
   * 				The mapping of the information retrieved from the xml file.
   * @return
   * 				The Switch object
   */
  private Switch createSwitch(HashMap map)
  {
    Switch switchObj = null;
    if (map != null) {
      // Read first because the Switch constructor needs the domain ID.
      int domainId = SwitchUtil.getSafeIntValue(map, SWDOMAIN);
      switchObj = new Switch(domainId);

      switchObj.setSwitchState( SwitchUtil.getSafeStringValue(map,SWSTATE));
      switchObj.setSwitchName( SwitchUtil.getSafeStringValue(map,SWNAME));
      int switchType = SwitchUtil.getSafeIntValue(map, SWITCHTYPE);
      switchObj.setSwitchType( switchType );
      switchObj.setSwitchMinorType( SwitchUtil.getSafeStringValue(map, SWITCHMINORTYPE));
      // QL support is derived from the same integer switch type set just above.
      switchObj.setIsQLSupported( switchType);

      String wwn = SwitchUtil.getSafeStringValue(map, SWWWN);
      switchObj.setWwn(wwn);
      switchObj.setMorphedWWN( SwitchUtil.getSafeStringValue(map,MORPHEDSWWWN));  

      switchObj.setSwitchEtherIP( SwitchUtil.getSafeStringValue(map,SWETHERIP));
      switchObj.setFosVersion( SwitchUtil.getSafeStringValue(map, SWFWVERSION));
      switchObj.setFmsMode(SwitchUtil.getSafeBooleanValue(map, FMSMODE));

      switchObj.setLicensedFeature(SwitchUtil.getSafeStringValue(map, LICENSEDFEATURE));

      switchObj.setFCRFeatureSupport(SwitchUtil.getSafeStringValue(map, ISFCRSUPPORTED));
      switchObj.setFCREnabled(SwitchUtil.getSafeStringValue(map, ISFCRENABLED));

      switchObj.setISCSIFeatureSupport(SwitchUtil.getSafeStringValue(map, ISISCSISUPPORTED));
      switchObj.setISCSIEnabled(SwitchUtil.getSafeStringValue(map, ISISCSIENABLED));

      switchObj.setInterOpMode(SwitchUtil.getSafeBooleanValue(map, INTEROPMODE));

      switchObj.setPortSwapFeatureEnabled(SwitchUtil.getSafeStringValue(map, ISPORTSWAPFEATUREENABLED));

      switchObj.setSecuredFabric(SwitchUtil.getSafeStringValue(map, ISFABRICSECURED));

      // license info
      switchObj.setMaxLicensedPort(SwitchUtil.getSafeIntValue(map, MAX_NUM_LICENSED_PORTS));
      switchObj.setPodSupported( "1".equals(SwitchUtil.getSafeStringValue(map, IS_POD_SUPPORTED)));
      switchObj.setPodDynamic( "1".equals(SwitchUtil.getSafeStringValue(map, IS_POD_DYNAMIC))); 
      switchObj.setAGEnabled( SwitchUtil.getSafeBooleanValue(map, IS_AG_ENABLED));       
      switchObj.setAGSupported( SwitchUtil.getSafeBooleanValue(map, IS_AG_SUPPORTED));       
      // The DPOD flag is trimmed before comparison, so " 1 " also counts as true. The POD flags
      // above must be exactly "1".
      switchObj.setDPodSupported( SwitchUtil.getSafeStringValue(map, IS_DPOD_SUPPORTED).trim().equals("1"));
    }

    return switchObj;
  }


  /**
   * Parses the given switch data and applies it to the cached switch object.
   * @throws SwitchException if the data cannot be processed
   */
  public Switch getSwitchInfo(String data, JApplet context) throws SwitchException
  {
  	// The code base is taken from the applet before parsing. Later loads send their request to it.
  	codeBaseURL = context.getCodeBase();
    this.context = context;

    return getSwitchInfo(data);
  }

  private Switch getSwitchInfo(String data) throws SwitchException
  {
    Iterator iter = SwitchUtil.parseInputStream(data);
    Switch currentSwitchObj = getSwitchInfo(iter);
    
    // The first parse becomes the cached object. Later ones are merged into it, so callers holding
    // the reference see the new values.
    if (m_switchObj == null) {
      m_switchObj = currentSwitchObj;
    }else {
      updateSwitchObject(currentSwitchObj);
    }
    
    return m_switchObj;
  }

  private void updateSwitchObject(Switch currentSwitchObj)
  {
    // updateFrom runs only when the new snapshot differs by equals.
    if (m_switchObj == null)
      m_switchObj = currentSwitchObj;
    else if (!m_switchObj.equals(currentSwitchObj))
      m_switchObj.updateFrom(currentSwitchObj);

    // Both maps are read before setSlotsMap replaces the cached one, so the loop below walks the
    // slot map that was cached before this update.
    HashMap currentSlotMap = currentSwitchObj.getSlotsMap();
    HashMap previousSlotMap = m_switchObj.getSlotsMap();

    m_switchObj.setSlotsMap(DomainObject.updateCachedMapFromNewMap(previousSlotMap, currentSlotMap, m_switchObj));

    Iterator iter = previousSlotMap.keySet().iterator();
    String prevkey = null;
    Slot previousSlot = null;
    HashMap previousPortMap = null;
    HashMap previousGigePortMap = null;

    Slot currentSlot = null;
    HashMap currentPortMap = null;
    HashMap currentGigePortMap = null;

    // Slots are paired by key. A cached slot with no counterpart in the current map is skipped.
    while (iter.hasNext()) {
      prevkey = (String) iter.next();
      previousSlot = (Slot) previousSlotMap.get(prevkey);
      previousPortMap = previousSlot.getPortsMap();
      previousGigePortMap = previousSlot.getGigEPortsMap();

      currentSlot = (Slot) currentSlotMap.get(prevkey);
      if (currentSlot == null)
        continue;
      currentPortMap = currentSlot.getPortsMap();
      currentGigePortMap = currentSlot.getGigEPortsMap();

      previousSlot.setPortsMap(DomainObject.updateCachedMapFromNewMap(previousPortMap, currentPortMap, previousSlot));
      previousSlot.setGigePortsMap(DomainObject.updateCachedMapFromNewMap(previousGigePortMap, currentGigePortMap, previousSlot));
    }

  }

  /**
   * This is the meat and potatoes for populating the switch object
   * So, it processes the data in the form of a hashmap array
   * It retrieves the switch information, and the related ports and slot information
   * Then, it populates the slots and ports with references to the switch
   * Next, it populates the gigeports and adds them to the applicable slots.
   * Last of all, it adds the slots to the switch object, and returns the switch object
   */
  private Switch getSwitchInfo(Iterator hashMapIterator) throws SwitchException
  {
  	String blockType = null;
    Switch switchObj = null;
    Slot slotObj = null;
    HashMap slotMap = new HashMap(),
    portMap = new HashMap();
    ArrayList gigePortMapArray = new ArrayList();
    HashMap gigePortImplMap = new HashMap();
    boolean isSlotPresent = false;
    String strKey = null;
    String key = null, switchKey = null;
    try {
    	while (hashMapIterator.hasNext()) {
				HashMap m = (HashMap)hashMapIterator.next(); 
				Iterator it = m.keySet().iterator();

				while (it.hasNext()) {
					key = (String)it.next();
					key = key.trim();

					// the block type only applies to the key that names it
					blockType = "";
					// Only the BLOCK_ID key sets a block type. Every other key leaves it empty,
					// which matches none of the tests below, so each map is handled once, at its
					// BLOCK_ID key, however many keys it holds.
					if (key.equalsIgnoreCase(BLOCKID))
						blockType = (String)m.get(key);

					if (blockType.equalsIgnoreCase(SWITCHKEY)) {
						switchObj = createSwitch(m);
						switchKey = String.valueOf(switchObj.getDomainId());
          } //~if (blockType.startsWith(SWITCHKEY)
          
          // Any BLADE_ block marks the chassis as having slots, but only blocks carrying blBladeId
          // become Slot objects.
          if (blockType.startsWith(SLOTKEY)){
          	isSlotPresent = true;
          	// if the hash map contains bladeid, then it is a slot hashmap
          	// it is import, because we need to get rid of not installed slots.
          	if (m.containsKey("blBladeId")) {
          		// switchKey is still null if this blade block is read before the
          		// SWITCH_INFORMATION block. The slot's domain ID is set again from the switch in
          		// the slot pass below.
          		slotObj = AdvSlotFactory.getInstance().createSlot( m, switchKey);
          		String slotKey2 = String.valueOf(slotObj.getSlotNumber());
          		slotMap.put(slotKey2, slotObj);
          	}
          } //~if (blockType.startsWith(SLOTKEY)){
          
          if (blockType.startsWith(PORTKEY)){
            Port portObj = AdvPortFactory.getInstance().createPort(m);
						// The key joins slot and port with an underscore: slot 3, port 12 gives
						// "3_12". The slot pass splits at the first underscore. A repeated key
						// replaces the earlier port.
						String portKey = portObj.getSlotNumber() + "_" + portObj.getPortNumber();
						portMap.put(portKey, portObj);
          } //~if (blockType.startsWith(PORTKEY)){
          
          // GigE blocks are kept raw and built after the loop, because createGigEPort needs the
          // complete slot map.
          if (blockType.startsWith(GIGEPORTKEY)){
						gigePortMapArray.add(m);
          } //~if (blockType.startsWith(GIGEPORTKEY)){
				} //~while (it.hasNext()) {
			} //~while (hashMapIterator.hasNext()) {

			Iterator itr = gigePortMapArray.iterator();
			while (itr.hasNext()) {
				HashMap gigPortDataBlockMap = (HashMap)itr.next();
				GigEPort gigePortObj = AdvPortFactory.getInstance().createGigEPort( gigPortDataBlockMap, slotMap);
				// GigE keys use a colon: slot 3, port 12 gives "3:12", unlike the underscore in FC
				// port keys. The slot pass splits on ":" to match.
				strKey = new String(new StringBuffer().append(gigePortObj.getSlotNumber()).append(":").append(gigePortObj.getPortNumber()));
				gigePortImplMap.put(strKey, gigePortObj);
			} //~while (itr.hasNext()) {

			if (isSlotPresent) {
				switchObj.setSlotPresenceOnChassis(true);
			} //~

			// Slot related information
			ArrayList slotArray = new ArrayList();
			Iterator slotIt = slotMap.keySet().iterator();

			if (slotIt.hasNext()) { 
				while (slotIt.hasNext()) {
					String slotKey2 = (String)slotIt.next();
					Slot slot = (Slot)slotMap.get(slotKey2);
					// add the switch reference to the slot.
					slot.setSwitch(switchObj);

					String slotKey3 = String.valueOf(slot.getSlotNumber());

					// set the domain id into the slot object.
					slot.setDomainId(switchObj.getDomainId());

					// Port related information
					ArrayList portArray = new ArrayList();
					Iterator portIt = portMap.keySet().iterator();
					// A slot counts as populated only if at least one FC or GigE port belongs to
					// it. Slots without ports get empty maps and are left out of slotArray.
					boolean isValidSlot = false;
					while (portIt.hasNext()) {
						String str = (String)portIt.next();
						int finalPrefix = str.indexOf("_");
						String portsSlotNumber = str.substring(0, str.indexOf("_"));
						// A port joins this slot only when both its key prefix and its own slot
						// number match.
						if (slotKey3.equals(portsSlotNumber)) {
							Port port = (Port)portMap.get(str);
							if (port.getSlotNumber() == slot.getSlotNumber()) {
								isValidSlot = true;
								port.setSlot(slot);
								portArray.add(port);
							}
						}
					}

					Iterator gigePortIt = gigePortImplMap.keySet().iterator();
					ArrayList gigePortArray = new ArrayList();
					while (gigePortIt.hasNext()) {
						String gigePortKey = (String)gigePortIt.next();
						String portsSlotNumber = gigePortKey.substring(0, gigePortKey.indexOf(":"));
						int finalPrefix = slotKey3.indexOf("_");
						if (slotKey3.equals(portsSlotNumber)) {
							GigEPort gigEport = (GigEPort)gigePortImplMap.get(gigePortKey);
              // The domain ID is set on every GigE port whose key prefix matches, before its own
              // slot number is checked.
              gigEport.setDomainID(switchObj.getDomainId());
              if (gigEport.getSlotNumber() == slot.getSlotNumber()){
                isValidSlot = true;
                gigEport.setSlot(slot);
                gigePortArray.add(gigEport);
              } 
						}
					}

					// dont count non inserted slots as part of the slots
					// dont add them to the slot array as well.
					if (isValidSlot) {
						slot.setIsPopulated(true);
						slotArray.add(slot);
						switchObj.setChassisBased(true);
					}

					// put the port array into the slot
					Collections.sort(portArray);
					// Every slot gets its port maps, even one left out of slotArray as
					// unpopulated.
					slot.setPortsMap(convertToPortMap(portArray));
					slot.setPortCount(portArray.size());
					//--add ge ports to slot
					slot.setGigePortsMap(convertToGigeMap(gigePortArray));
				} //~while (slotIt.hasNext()) {
			} //~if (slotIt.hasNext()) { 

			// if slot array size is 0, then 
			// create a bogus slot object, and put the port array into the slot.
			if (slotArray.size() == 0) {
				switchObj.setChassisBased(false);
				Slot fakeSlotObj = SlotFactory.getInstance().createSlot(switchObj.getDomainId(), 0);

				fakeSlotObj.setIsPopulated(false);
				fakeSlotObj.setSwitch(switchObj);
				slotArray.add(fakeSlotObj);
				// Port related information
				ArrayList portArray = new ArrayList();
				Iterator portIt = portMap.keySet().iterator();
				while (portIt.hasNext()) {
					String str = (String)portIt.next();
					Port port = (Port)portMap.get(str);
					port.setSlot(fakeSlotObj);
					port.setDomainId(switchObj.getDomainId());
					portArray.add(port);
				}
				
				ArrayList gigePortArray = new ArrayList();
				Iterator gigePortIt = gigePortImplMap.keySet().iterator();
				while (gigePortIt.hasNext()) {
					String gigePortKey = (String)gigePortIt.next();
					GigEPort gigePort = (GigEPort)gigePortImplMap.get(gigePortKey);
					gigePort.setDomainID(switchObj.getDomainId());
					gigePort.setSlot(fakeSlotObj);
					gigePortArray.add(gigePort);
				}
				fakeSlotObj.setGigePortsMap(convertToGigeMap(gigePortArray));
				fakeSlotObj.setPortsMap(convertToPortMap(portArray));
				fakeSlotObj.setPortCount(portArray.size());
				fakeSlotObj.setSwitch(switchObj);
			}

			// Slot, like Port above, must be Comparable or sort throws ClassCastException. The
			// HashMap built from this list does not keep the order.
			Collections.sort(slotArray);
			
			// Counts populated slots only, or 1 when the slot-0 fallback was used.
			switchObj.setNumSlots(slotArray.size());
			switchObj.setSlotsMap(convertToSlotMap(slotArray));
			
  	} catch (Exception exc) {
  		exc.printStackTrace();
      throw new SwitchException(exc.getMessage());
  	} 
    return switchObj;
  }

  /**
   * The method returns an instance of the AdvSwitchFactor
   */
  public static AdvSwitchFactory getInstance()
  {
    if (inst == null)
      inst = new AdvSwitchFactory();
    return inst;
  }

  /**
   * Used as a utility function for getting 'correct' boolean values.
   * @param arg
   * 				Some string.
   */
  private boolean returnBoolValue(String arg)
  {

    // True for "true" in any case or for "1". Null and anything else give false.
    boolean boolValue = false;
    if (arg != null && arg.equalsIgnoreCase("true"))
      boolValue = true;
    if (arg != null && arg.equalsIgnoreCase("1"))
      boolValue = true;

    return boolValue;

  }

  /**
   * Retrieves switch.html from the switch and builds or updates the Switch objects.
   *
   * @throws SwitchException
   */
  private void loadSwitchObj() throws SecureSANException, SwitchException
  {
    String data;
    Hashtable parameters = new Hashtable();

    SecureRequest req = null;
    Response res = null;

    req = new SecureRequest("switch.html", parameters, null, context);
    res = req.sendWithRetry(getCodeBase());
    // 401 and 403 become SecureSANException so callers can tell refused access from other
    // failures. Other statuses fall through to the license check.
    int status = res.getStatus();
    if( status == 401 || status == 403)
      throw new SecureSANException( "HTTP " + status);

    // Checked before parsing, so an unlicensed response leaves the cached switch unchanged.
    if( !LicenseHandler.getInstance().hasWebLicense( res))
      throw new SwitchException("Web License is not present");

    data = res.getData();
    getSwitchInfo(data);
  }

  public Date getLastRetirevalTime() {
    return m_lastRetirevalTime;
  }

  public void setLastRetirevalTime( Date retirevalTime) {
    m_lastRetirevalTime = retirevalTime;
  }

   /**
    * The meat and potatoes of the SwitchFactory.
    */
  public Switch getSwitch(boolean refresh) throws SwitchRuntimeException
  {
    try {
      // Loads only on the first call or when refresh is set. Otherwise the cached object is
      // returned without contacting the switch.
      if (m_switchObj == null || refresh)
        loadSwitchObj();

      return m_switchObj;
    } catch (Exception ex) {
      // keep the last successfully retrieved switch and record the error on it;
      // throw only when there is none yet
      if (m_switchObj != null ){
        ErrorInfo errorInfo = new ErrorInfo (Switch.class.getName(), "", false, ex);
        m_switchObj.addError( errorInfo);
        return m_switchObj;
      } else {
        throw new SwitchRuntimeException( this, ex);
      }
    }
  }
  
  public Switch getADFilterSwitch(boolean refresh) throws SwitchRuntimeException
  {
    // Shares m_switchObj with getSwitch, so a load through either method replaces or updates what
    // the other returns.
    try {
      if (m_switchObj == null || refresh)
        loadADFilterSwitchObj();

      return m_switchObj;
    } catch (Exception ex) {
      // keep the last successfully retrieved switch and record the error on it;
      // throw only when there is none yet
      if (m_switchObj != null ) {
        ErrorInfo errorInfo = new ErrorInfo (Switch.class.getName(), "", false, ex);
        m_switchObj.addError( errorInfo);
        return m_switchObj;
      } else {
        throw new SwitchRuntimeException( this, ex);
      }
    }
  }
    
  private void loadADFilterSwitchObj() throws SecureSANException, SwitchException
  {
    String data;
    Hashtable parameters = new Hashtable();

    SecureRequest req = null;
    Response res = null;

    req = new SecureRequest("switch.html", parameters, null, context);
    res = req.sendWithRetry(getCodeBase());
    int status = res.getStatus();
    if( status == 401 || status == 403)
      throw new SecureSANException( "HTTP " + status);

    if( !LicenseHandler.getInstance().hasWebLicense( res))
      throw new SwitchException("Web License is not present");

    data = res.getData();
    getSwitchInfo(data);
  }


  public void setCodeBase( URL codeBase)
  {
    codeBaseURL = codeBase;
  }

  public URL getCodeBase()
  {
    // Reads through the singleton field, so this returns the shared instance's URL whichever
    // reference it is called on.
    return inst.codeBaseURL;
  }

  public JApplet getContext()
  {
      return inst.context;
  }

  public void setContext(JApplet context) {

     this.context = context;
     // context must be non-null. The code base is always replaced with the new applet's.
     codeBaseURL = this.context.getCodeBase();
  }

  /**
   * This exception is a potential memory leak.  Keep an eye on this guy.
   */
  private static class SwitchRuntimeException extends RuntimeException
  {
    private final AdvSwitchFactory owner;

    SwitchRuntimeException(AdvSwitchFactory owner, Exception e)
    {
      super(e);
      this.owner = owner;
    }
  }

  private class GigEPortComparator implements Comparator
  {
    public int compare( Object m1, Object m2)
    {
      GigEPort gigePort1 = (GigEPort) m1;
      GigEPort gigePort2 = (GigEPort) m2;
      // Orders by the default locale's collation of toString(), so any numbers in the text compare
      // as characters, not by value.
      Collator col = Collator.getInstance();
      return col.compare(gigePort1.toString(), gigePort2.toString());
    }
  }
}
