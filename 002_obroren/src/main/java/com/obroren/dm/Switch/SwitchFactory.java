/*
 * Turns data pages, given as iterators over key-value HashMaps, into Switch, Slot, Port,
 * BasicSwitchInfo, FabricInfo and FabricSettingInfo objects. The class is used as a single shared
 * instance from getInstance, which also creates switchHash. createSwitch registers every switch it
 * builds in switchHash by WWN, and get looks switches up there later, so that table grows across
 * calls. getSwitchInfoForZoning sorts the maps into switch, slot and port records by their
 * BLOCK_ID value and then links ports to slots and slots to switches. It also rebuilds
 * portIndexMap, so getPortonPortIndex only finds ports from the most recent call.
 */
package com.obroren.dm.Switch;

import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

public class SwitchFactory 
{
	/**************************************
	 * Fields in basic switch Information
	 *************************************/
	private final String DOMAINID = "domainid";
	/**
	 * Key names used by getBasicSwitchInfo and getFabricInfoForPerf; createSwitch reads a
	 * different set (swDomain, swName, swType and so on) from switch records.
	 */
	private final String ETHERIP = "switchetherIP";
	private final String FABINFO_SWITCHTYPE = "switchType";
	private final String FABRICKEY = "isFabricSecured";
	private final String HARDWARE = "swHWBase";
	private final String SWNAME = "swName";
	/*****************************
	 * Hardware values
	 ****************************/
	private final int HARDWARE_BLOOM = 2;
	/**
	 * Default hardware code; getBasicSwitchInfo starts from the same value 1 and switches to
	 * HARDWARE_BLOOM only for a "Bloom" hardware string.
	 */
	private final int HARDWARE_LOOM = 1;	
        /**
         * The BLOCK_ID entry's value names the record type, and is compared case-insensitively
         * with SWITCH_INFORMATION, BLADE or PORT_STATUS.
         */
        private final String BLOCKID = "BLOCK_ID";
        private final String SWITCHKEY = "SWITCH_INFORMATION";
        private final String SLOTKEY = "BLADE";
        private final String PORTKEY = "PORT_STATUS";
        private final String SWDOMAIN = "swDomain";
        private final String SWETHERIP = "swEtherIP";
        private final String SWFWVERSION = "swFWVersion";
	private final String SWITCHNAME = "switchname";
	private final String SWITCHTYPE = "swType";
        private final String MAXPORTS = "maxPorts";
        private final String MAXZONECFGSIZE = "maxZoneCfgSize";
	private final String ERRORCODE = "errorCode";	
	private final String ERRORMESSAGE = "errorMessage";
	private final String SWWWN = "swWwn";
	private final String WORLDNAME = "worldname";
	private final String ISPRIMARYFCS = "isPrimaryFcs";
	private final String LICENSEDFEATURE = "licensedFeature";
	private final String PERFLICENSE = "perfLicense";
	/**
	 * Holds the same key string as FABRICKEY.
	 */
	private final String ISFABRICSECURED="isFabricSecured";
	private final String ZONE_MAX_PORT="fabricZnMaxPort";

        /**
         * Switches keyed by WWN, filled by createSwitch and read by get; it is created only in
         * getInstance, so createSwitch needs an instance obtained that way.
         */
        private HashMap switchHash = null;

	private static SwitchFactory inst = null;
    /**
     * Ports keyed as "domain_userPort"; it stays null until getSwitchInfoForZoning first runs and
     * is replaced on each later run.
     */
    private HashMap portIndexMap = null;
    

    /**
     * Converts the given ArrayList containing ports into a
     * list of port objects.
     */
    private Port[] convertToPortArray(ArrayList portList)
    {
        int size = portList.size();
        Port[] portsArray = new Port[size];
        for(int k=0; k<size; k++)
        {
            // Any entry that is not a Port leaves its array slot null, so the array length always
            // equals the list size.
            if(portList.get(k) instanceof Port)
            {
                portsArray[k] = (Port)portList.get(k);
            }
        }
        return portsArray;
    }
    
    /**
     * Converts the given ArrayList containing slots into a
     * list of slot objects.
     */
    private Slot[] convertToSlotArray(ArrayList slotList)
    {
        int size = slotList.size();
        Slot[] slotsArray = new Slot[size];
        for(int k=0; k<size; k++)
        {
            // Unlike the port version, this cast has no type check, so a non-Slot element throws
            // ClassCastException.
            slotsArray[k] = (Slot)slotList.get(k);
        }
        return slotsArray;
    }
    
    /**
     * Creates an Switch object from the given key value pair of a switch.
     */
    private Switch createSwitch(HashMap map)
    {
		Switch newSwitch = null;
		if(map != null)
		{        
        	// Reads the swDomain entry, which becomes the identity used by getSwitchInfoForZoning
        	// to key switches and match their slots and ports.
        	int domainId = SwitchUtil.getSafeIntValue(map, SWDOMAIN);
            newSwitch = new Switch(domainId);
       
            
            newSwitch.setSwitchName( SwitchUtil.getSafeStringValue(map, SWNAME) );
            
            int switchType = SwitchUtil.getSafeIntValue(map, SWITCHTYPE);
            newSwitch.setSwitchType(switchType);
            // The QuickLoop support flag is derived by Switch from the same numeric switch type.
            newSwitch.setIsQLSupported(switchType);
            
            String wwn = SwitchUtil.getSafeStringValue(map, SWWWN);
            newSwitch.setWwn(wwn);
            
			newSwitch.setSwitchEtherIP( SwitchUtil.getSafeStringValue(map, SWETHERIP) );

            newSwitch.setFosVersion( SwitchUtil.getSafeStringValue(map, SWFWVERSION) );

			newSwitch.setMaxPort( SwitchUtil.getSafeIntValue(map, MAXPORTS) );
		
			newSwitch.setMaxZoneCfgSize( SwitchUtil.getSafeIntValue(map, MAXZONECFGSIZE) );
			
			// When the record carries no errorCode entry the switch gets 1; an explicit entry
			// overrides it.
			int errorCode = 1;			
			if(map.containsKey(ERRORCODE))
			{
				errorCode = SwitchUtil.getSafeIntValue(map, ERRORCODE);
			}

			newSwitch.setErrorCode(errorCode);
			
			newSwitch.setErrorMessage( SwitchUtil.getSafeStringValue(map, ERRORMESSAGE) );
			
			// Registers the switch by WWN; a later record with the same WWN replaces the earlier
			// one, and phantom switches are registered here too even when getSwitchInfoForZoning
			// leaves them out.
			switchHash.put(wwn, newSwitch);
		}
			
		return newSwitch;
    }
	/**
	 * This method returns a BasicSwitchInfo object built from the first Hash-Map of the iterator.
	 * @param switchItr -- Iterator to Hash-Map 
	 * @return -- BasicSwitchInfo
	 * @throws SwitchException
	 */
	public BasicSwitchInfo getBasicSwitchInfo(Iterator switchItr)throws SwitchException
	{
		if(!switchItr.hasNext())
		{
			throw new SwitchException("Empty Data Page for BasicSwitch Information");
		}
		
		// Only the first map is read; any further maps in the iterator are left unconsumed.
		HashMap hashBasicSwInfo = (HashMap)switchItr.next();
		
		int hardware=1;
		
		
		BasicSwitchInfo basicSwInfo = new BasicSwitchInfo();
		// Integer.parseInt throws NumberFormatException if the domainid entry is missing or not
		// numeric, and the cast fails if the value is not a String.
		basicSwInfo.setDomainId(Integer.parseInt( (String ) hashBasicSwInfo.get(DOMAINID)));
		basicSwInfo.setSwitchName((String) hashBasicSwInfo.get(SWITCHNAME));
		basicSwInfo.setSwitchType(Integer.parseInt((String) hashBasicSwInfo.get(SWITCHTYPE)));
		basicSwInfo.setSwitchEtherIP((String)hashBasicSwInfo.get(ETHERIP));
		String perfLicense = (String)hashBasicSwInfo.get(PERFLICENSE);
		// Accepts "true" or "1" in any case, as returnBoolValue defines.
		basicSwInfo.setPerfLicense(returnBoolValue(perfLicense));
		
		
		String hardwareType = (String)hashBasicSwInfo.get(HARDWARE);
		// For example "BLOOM" gives hardware code 2, while null or any other string keeps the
		// default 1.
		if(hardwareType!=null && hardwareType.equalsIgnoreCase("Bloom"))
			hardware = HARDWARE_BLOOM;
		basicSwInfo.setHardwareType(hardware);
		return basicSwInfo;
	}
	
	/**
	 * This method returns  an array of objects in form of 
	 * FabricInfo object
	 * @param fabricItr
	 * @return
	 * @throws SwitchException 
	 */
	public FabricInfo getFabricInfoForPerf(Iterator fabricItr)throws SwitchException
	{
		ArrayList swInfoArray = new ArrayList();
		FabricInfo fabricInfo = null;
			
		if(!fabricItr.hasNext())
		{
			throw new SwitchException("Failed to retrieve FabricInfo data page or this page has invalid data.");
		}
		
		while(fabricItr.hasNext())
		{			
		    HashMap hashfabric = (HashMap)fabricItr.next();
			Switch swInfo = null;			
			int domainId = SwitchUtil.getSafeIntValue(hashfabric,DOMAINID);
			
			// A negative domain id aborts the whole page, so no FabricInfo is returned for
			// partially valid data.
			if(domainId < 0){
				throw new SwitchException("Got invalid domain id " + domainId + " or domain id is missing in FabricInfo data page");
			} else {
				swInfo = new Switch(domainId);
			}
			swInfo.setSwitchName( SwitchUtil.getSafeStringValue(hashfabric,SWITCHNAME ));
			// Here the type comes from the switchType key, not from swType as in createSwitch.
			swInfo.setSwitchType( SwitchUtil.getSafeIntValue(hashfabric,FABINFO_SWITCHTYPE ));
			swInfo.setWwn(SwitchUtil.getSafeStringValue(hashfabric,WORLDNAME ));
			swInfo.setSwitchEtherIP(SwitchUtil.getSafeStringValue( hashfabric,ETHERIP ));
			swInfoArray.add(swInfo);
		}
		
		/* Sort the swInfoArray so data is in order */
		Collections.sort(swInfoArray);
		
		/* Move data from ArrayList to Switch[] */
		Switch[] swArray = new Switch[swInfoArray.size()];
		for(int i = 0; i < swInfoArray.size(); i++)
		{
			swArray[i] = (Switch)swInfoArray.get(i);
		}		
		fabricInfo = new FabricInfo(swArray);
		
		return fabricInfo;
	}	
	
    public FabricSettingInfo getFabricSettingInfoForZoning(Iterator hashMapIterator)throws SwitchException
    {

    	
        FabricSettingInfo fsi = null;
        boolean isMapFound = false;
        while(hashMapIterator.hasNext())
        {
            // Each map's keys are scanned; blockType is reset for every key, so only the BLOCK_ID
            // key itself can match SWITCH_INFORMATION.
            HashMap m = (HashMap)hashMapIterator.next();
            Iterator it = m.keySet().iterator();
            while(it.hasNext())
            {
                String key = (String)it.next();
                key = key.trim();
                String blockType = "";
                if(key.equalsIgnoreCase(BLOCKID))
                {
                    blockType = (String)m.get(key);
                }
                if(blockType.equalsIgnoreCase(SWITCHKEY))
                {
                    fsi = getFabricSettingInfo(m);
                    isMapFound = true;
                    break;
                }
            }
            // Stops at the first switch record, so later maps are neither read nor passed to
            // getFabricSettingInfo; the result is null if no such record exists.
            if(isMapFound)
            {
                break;
            }
        }
        return fsi;
    }

    /**
     * The key is "domain_userPort", for example "3_15", matching how getSwitchInfoForZoning fills
     * portIndexMap; it returns null before that method has run or for an unknown key.
     */
    public Port getPortonPortIndex(String portIndex)
    {
        if(portIndexMap != null)
        {
            return (Port)portIndexMap.get(portIndex);
        }
        else
        {
            return null;
        }

    }
    
    /**
     * This method would be used for Zoning application. Switches of type 40 and 41 are left out
     * of the list unless isShowPhantomSwitches is set.
     * @param hashMapIterator
     * @return
     */
    public Switch[] getSwitchInfoForZoning(Iterator hashMapIterator, boolean isShowPhantomSwitches)throws SwitchException
    {

    	
        HashMap switchMap = new HashMap();
        HashMap slotMap = new HashMap();
        HashMap portMap = new HashMap();

        // Replaced on every call, so lookups through getPortonPortIndex reflect only this call's
        // port records.
        portIndexMap = new HashMap();

        while(hashMapIterator.hasNext())
        {
            HashMap m = (HashMap)hashMapIterator.next();
            Iterator it = m.keySet().iterator();
            
            while(it.hasNext())
            {
                String key = (String)it.next();
                key = key.trim();
                String blockType = "";
                if(key.equalsIgnoreCase(BLOCKID))
                {
                    blockType = (String)m.get(key);
                }

                // Switches are keyed by domain id string, so two records with the same domain keep
                // only the later one.
                if(blockType.equalsIgnoreCase(SWITCHKEY))
                {
                    Switch switchObj = createSwitch(m);
                    String switchKey = String.valueOf(switchObj.getDomainId());
                    int switchType = switchObj.getSwitchType();
                    if(!isShowPhantomSwitches){
                    	/*If the switch type is phantom (40 or 41), then don't add to switchMap*/
                    	if(switchType == 40 || switchType == 41){
                    		// This continue moves on to the next key of the same map, skipping the
                    		// slot and port checks, which cannot match a switch record anyway.
                    		continue;
                    	}else{
                    		switchMap.put(switchKey, switchObj);
                    	}
                    }
                    else{
                    	switchMap.put(switchKey, switchObj);
                    }
                }
                if(blockType.equalsIgnoreCase(SLOTKEY))
                {
                    Slot slotObj = SlotFactory.getInstance().createSlot(m);
                    // Slot keys look like "domain_slot", for example "1_3"; the switch is later
                    // found again by the text before the first underscore.
                    String slotKey = slotObj.getDomainId()+"_"+slotObj.getSlotNumber();
                    slotMap.put(slotKey, slotObj);
                }
                if(blockType.equalsIgnoreCase(PORTKEY))
                {
                    Port portObj = PortFactory.getInstance().createPort(m);
                    // Port keys look like "domain_slot_userPort", for example "1_3_7"; a second
                    // copy keyed "1_7" goes into portIndexMap, where ports with the same user
                    // number on different slots replace each other.
                    String portKey = portObj.getDomainId()+"_"+portObj.getSlotNumber()+"_"+ portObj.getUserPortNumber();
                    portMap.put(portKey, portObj);
                    portIndexMap.put(portObj.getDomainId()+"_"+portObj.getUserPortNumber(), portObj);
                }

            }
        }

        int size = switchMap.size();
        
        // The result follows switchMap's iteration order and is not sorted, unlike each switch's
        // slots and ports.
        Switch[] switchList = new Switch[size];
        size = 0;
        Iterator swIt = switchMap.keySet().iterator();
        while(swIt.hasNext())
        {

            String swKey = (String)swIt.next();
            Switch switchObj = (Switch)switchMap.get(swKey);
            switchList[size] = switchObj;
            size++;
            ArrayList slotArray = new ArrayList();
            Iterator slotIt = slotMap.keySet().iterator();
            

            if(slotIt.hasNext())
            {
                while(slotIt.hasNext())
                {
                    String slotKey = (String)slotIt.next();
                    // For slot key "12_4" this yields "12", compared with the switch key.
                    String tempSwitchKey = slotKey.substring(0, slotKey.indexOf("_"));
                    if(tempSwitchKey.equals(swKey))
                    {

                        Slot slot = (Slot)slotMap.get(slotKey);
                        switchObj.setChassisBased(true);

                        //now set the slot for ports as well

                        ArrayList portArray = new ArrayList();
                        Iterator portIt = portMap.keySet().iterator();
                        
                        boolean isValidSlot = false;
                        while(portIt.hasNext())
                        {
                            String portKey = (String) portIt.next();
                            // The prefix test alone is too loose, since slot key "1_1" also
                            // prefixes port key "1_10_5"; the slot-number comparison below rejects
                            // such ports.
                            if (portKey.startsWith(slotKey))
                            {
                                //port found
                                Port port = (Port)portMap.get(portKey);

                                if(port.getSlotNumber() == slot.getSlotNumber())
                                {
                                    isValidSlot = true;
                                    port.setSlot(slot);
                                    portArray.add(port);
                                }
                            }
                            
                        }
                        // A slot with no matching ports is not attached to the switch, though it
                        // still receives an empty port array and the switch has already been
                        // marked chassis based.
                        if(isValidSlot)
                        {
                            slot.setSwitch(switchObj);
                            slot.setIsPopulated(true);
                            slotArray.add(slot);
                            switchObj.setChassisBased(true);
                        }
                        Collections.sort(portArray);
                        slot.setPorts(convertToPortArray(portArray));

                    }
                }
                
            }
            //if the slotArray size is zero and there are no ports are avaialble, then probably it is a single domain
            if(slotArray.size() == 0)
            {

                //create a slot and add it
                switchObj.setChassisBased(false);
                Slot fakeSlotObj = SlotFactory.getInstance().createSlot(switchObj.getDomainId(), 0);
                fakeSlotObj.setIsPopulated(false);
                slotArray.add(fakeSlotObj);
                
                //get the ports belonging to this slot
                ArrayList portArray = new ArrayList();
                
                Iterator portIt = portMap.keySet().iterator();
               
                while(portIt.hasNext())
                {
                    String portKey = (String) portIt.next();
                    String tempPortKey = portKey.substring(0, portKey.indexOf("_"));
                    if (tempPortKey.equals(swKey))
                    {
                        //port found
                        Port port = (Port)portMap.get(portKey);
                 
                        portArray.add(port);
                    }
                    
                }
                Collections.sort(portArray);
                fakeSlotObj.setPorts(convertToPortArray(portArray));

            }
            // Sorting depends on Slot and Port implementing Comparable; the slot count is taken
            // after sorting, so it counts only populated slots or the single slot 0.
            Collections.sort(slotArray);
            switchObj.setNumSlots(slotArray.size());
            switchObj.setSlots(convertToSlotArray(slotArray));
        }
        return switchList;





    }
      
      
      private FabricSettingInfo getFabricSettingInfo(HashMap fabricSectionMap)
      throws SwitchException
    {
      FabricSettingInfo fsi = new FabricSettingInfo();
     
      // The map is checked before reading any entry, so a missing fabric section fails with this
      // message.
      if(fabricSectionMap == null)
      {
          String errorMessage =
            "Cannot load information from the fabric, the license\n" +
            "information on the switch is not available.";
            throw new SwitchException(errorMessage);
      }
      
      
      String licensedFeature = (String) fabricSectionMap.get(LICENSEDFEATURE);
      // licensedFeature is a comma-separated list; tokens are trimmed and matched
      // case-insensitively, so "Zoning, QuickLoop" sets both flags and other features are ignored.
      StringTokenizer tokens = new StringTokenizer(licensedFeature, ",");
      while (tokens.hasMoreTokens())
      {
          String token = tokens.nextToken().trim();

          if ("Zoning".equalsIgnoreCase(token))
          {
              fsi.setZoneLicensed(true);
          }
          if ("QuickLoop".equalsIgnoreCase(token))
          {
              fsi.setQuickLoopLicensed(true);
          }
      }
      
      
      // Both flags go through returnBoolValue, so any value other than "true" or "1", including a
      // missing entry, gives false.
      fsi.setFabricSecure( returnBoolValue((String) fabricSectionMap.get(FABRICKEY)));
      fsi.setPrimaryFcs( returnBoolValue((String) fabricSectionMap.get(ISPRIMARYFCS)));

      // Read through SwitchUtil rather than a direct cast, unlike the string entries above.
      fsi.setZoneMaxPort( SwitchUtil.getSafeIntValue(fabricSectionMap, ZONE_MAX_PORT) );
      return fsi;    
    }

    public FabricSettingInfo getFabricSettingInfo(Iterator iter)
    throws SwitchException
    {
        // Picks the first map holding an isFabricSecured key; if none exists the map is null and
        // getFabricSettingInfo(HashMap) throws SwitchException.
        HashMap hashMap = getHashMapForKey (iter , FABRICKEY);
        return getFabricSettingInfo (hashMap);
    }
    /**
     * This method will return the HashMap for
     * switch info hashMap object
     * @param iter
     * @param uniqueKey
     * @return
     */
    public HashMap getHashMapForKey(Iterator iter, String uniqueKey)
    {
        HashMap tempMap = null;
        boolean isMapFound = false;
        while(iter.hasNext())
        {
            HashMap m = (HashMap)iter.next();

            Iterator it = m.keySet().iterator();
            
            while(it.hasNext())
            {
                // The key is upper-cased and trimmed but then compared ignoring case, so matching
                // is case-insensitive; uniqueKey is trimmed, so surrounding spaces on either side
                // do not matter.
                String key = it.next().toString().toUpperCase().trim();

                if(key.equalsIgnoreCase(uniqueKey.trim()))
                {
                    tempMap  = m;
                    isMapFound = true;
                    break;
                }
            }
            
            if(isMapFound)
            {

                // Ends the scan at the first matching map; the iterator is left positioned after
                // it, and null is returned when no map has the key.
                break;
            }
        }
        return tempMap;
    }
	
	/**
	 * Lazily builds the shared instance on first call and gives it an empty switchHash, which
	 * createSwitch and get depend on.
	 */
	public static SwitchFactory getInstance() {
            if (inst == null) { 
                inst = new  SwitchFactory();
                inst.switchHash = new HashMap();
            }
            return inst;
	}
        
        private boolean returnBoolValue(String arg)
        {
            boolean boolValue = false;
            
            // Returns true for "true" in any case or for "1"; null, empty or any other text gives
            // false.
            if (arg != null && arg.equalsIgnoreCase("true")) { 
                    boolValue = true;
            }
            
            
            if (arg != null && arg.equalsIgnoreCase("1")) { 
                    boolValue = true;
            }
            return boolValue;
        }        
	
	public Switch get (String key) {
		// A null key returns null without touching the table; otherwise the key is a WWN as stored
		// by createSwitch.
		if (key == null) {
			return null;
		}
		return (Switch) switchHash.get (key);
	}
	
	
    /**
     * Gets a default FabricSettingInfo object with all flags set.
     */
    private FabricSettingInfo getHardCodedFabricSettingInfo() throws SwitchException
    {
        // Sets all four flags to true, so zoning and QuickLoop are treated as licensed and the
        // fabric as secure with a primary FCS.
        FabricSettingInfo fsi = new FabricSettingInfo();
        fsi.setZoneLicensed(true);
        fsi.setQuickLoopLicensed(true);
        fsi.setFabricSecure(true);
        fsi.setPrimaryFcs(true);
        return fsi;
    }
    
	
	
}
