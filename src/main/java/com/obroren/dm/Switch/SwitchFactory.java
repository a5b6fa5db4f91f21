package com.obroren.dm.Switch;

import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * Singleton that turns data-page hash maps into Switch, Slot, Port and fabric info objects. It
 * also keeps every switch built by createSwitch, keyed by WWN, for later lookup through get.
 */
public class SwitchFactory 
{
    // Basic Switch Info specific Keys
    private final String DOMAINID                   = "domainid";
    private final String ETHERIP                    = "switchetherIP";
    private final String ETHERIPV6                  = "switchetherIPv6";
    private final String ETHERGWIPV6                = "switchethergwIPv6";    
    private final String FABINFO_SWITCHTYPE     ="switchType" ;
	private final String FABRICKEY 				= "isFabricSecured";
    private final String HARDWARE                   = "swHWBase";
    private final String SWNAME                 = "swName";
    private final int HARDWARE_BLOOM 			= 2;
	private final int HARDWARE_LOOM 			= 1;
    private final String BLOCKID = "BLOCK_ID";
    private final String SWITCHKEY = "SWITCH_INFORMATION";
    private final String SLOTKEY   = "BLADE";
    private final String PORTKEY   = "PORT_STATUS";    
    private final String SWDOMAIN = "swDomain";
    private final String SWETHERIP = "swEtherIP";
    private final String SWETHERIPV6 = "swEtherIPV6";
    private final String SWETHERGWIPV6 = "swEtherGwIPV6";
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
    private final String ISFABRICSECURED = "isFabricSecured";
    private final String ZONE_MAX_PORT = "fabricZnMaxPort";
    
    
    private HashMap switchHash                  = null;
    private static SwitchFactory inst           = null;
    private HashMap portIndexMap = null;
    private final String MODEL_TYPE = "swModelType";

    private boolean isOnLoad = true;
    private boolean is7500EUpgradeLicenseInstalled = false;
   
    private Port[] convertToPortArray(ArrayList portList)
    {
        int size = portList.size();
        Port[] portsArray = new Port[size];
        for (int k=0; k<size;k++)
        {
            // Entries that are not Port objects leave null elements. The array always has the same
            // length as the list.
            if (portList.get(k) instanceof Port)
                portsArray[k] = (Port) portList.get(k);
        }
        return portsArray;
    }
    
    private Slot[] convertToSlotArray(ArrayList slotList)
    {
        int size = slotList.size();
        Slot[] slotsArray = new Slot[size];
        for (int k=0; k<size;k++)
        {
            // Every element must be a Slot, or the cast throws ClassCastException.
            slotsArray[k] = (Slot) slotList.get(k);
        }
        return slotsArray;
    }
    
    private Switch createSwitch(HashMap map)
    {
        Switch newSwitch = null;
        if (map != null)
        {
            int domainId = SwitchUtil.getSafeIntValue(map, SWDOMAIN);
            newSwitch = new Switch(domainId);
            newSwitch.setSwitchName(SwitchUtil.getSafeStringValue(map, SWNAME));
            
            int switchType = SwitchUtil.getSafeIntValue(map, SWITCHTYPE);
            newSwitch.setSwitchType(switchType);
            newSwitch.setIsQLSupported(switchType);
            
            String wwn = SwitchUtil.getSafeStringValue(map, SWWWN);
            newSwitch.setWwn(wwn);
            newSwitch.setSwitchEtherIP(SwitchUtil.getSafeStringValue(map, SWETHERIP));
     		newSwitch.setSwitchEtherIPv6(SwitchUtil.getSafeStringValue(map, SWETHERIPV6));
    		newSwitch.setSwitchEtherGwIPv6(SwitchUtil.getSafeStringValue(map, SWETHERGWIPV6));
            newSwitch.setFosVersion(SwitchUtil.getSafeStringValue(map, SWFWVERSION));
            newSwitch.setMaxPort(SwitchUtil.getSafeIntValue(map, MAXPORTS));
            newSwitch.setMaxZoneCfgSize(SwitchUtil.getSafeIntValue(map, MAXZONECFGSIZE));
            // When errorCode is absent the switch gets 1. getSafeIntValue is used only when the
            // key is present.
            int errorCode = 1;
            if (map.containsKey(ERRORCODE))
            	errorCode = SwitchUtil.getSafeIntValue(map, ERRORCODE);
            newSwitch.setErrorCode(errorCode);
            newSwitch.setErrorMessage(SwitchUtil.getSafeStringValue(map, ERRORMESSAGE));
            
            newSwitch.setModelType(SwitchUtil.getSafeIntValue(map, MODEL_TYPE));
            // Cached by WWN. A second switch with the same WWN replaces the first in switchHash.
            switchHash.put(wwn,newSwitch);
        }
        return newSwitch;
    }

    public BasicSwitchInfo getBasicSwitchInfo(Iterator switchItr) throws SwitchException
    {
        if (!switchItr.hasNext())
        {
            throw new SwitchException("Empty Data Page for BasicSwitch Information");
        }
        
        HashMap hashBasicSwInfo = (HashMap)switchItr.next();
        BasicSwitchInfo basicSwInfo = new BasicSwitchInfo();
        // Only the first map is read. domainid and swType must be numeric strings, or
        // Integer.parseInt throws NumberFormatException.
        basicSwInfo.setDomainId(Integer.parseInt((String)hashBasicSwInfo.get(DOMAINID)));
        basicSwInfo.setSwitchName((String)hashBasicSwInfo.get(SWITCHNAME));
        basicSwInfo.setSwitchType(Integer.parseInt((String)hashBasicSwInfo.get(SWITCHTYPE)));
        basicSwInfo.setSwitchEtherIP((String)hashBasicSwInfo.get(ETHERIP));
		basicSwInfo.setSwitchEtherIPv6((String)hashBasicSwInfo.get(ETHERIPV6));
		basicSwInfo.setSwitchEtherGwIPv6((String)hashBasicSwInfo.get(ETHERGWIPV6));        
        String perfLicense = (String)hashBasicSwInfo.get(PERFLICENSE);
        basicSwInfo.setPerfLicense(returnBoolValue(perfLicense));		
		// Defaults to HARDWARE_LOOM (1). It becomes HARDWARE_BLOOM (2) only when swHWBase equals
		// "Bloom", ignoring case.
		int hardware = HARDWARE_LOOM;		
		String hardwareType = (String)hashBasicSwInfo.get(HARDWARE);
		if(hardwareType!= null && hardwareType.equalsIgnoreCase("Bloom"))
		{
			hardware = HARDWARE_BLOOM;
		}			
		basicSwInfo.setHardwareType(hardware);
        return basicSwInfo;
    }
    
    public FabricInfo getFabricInfoForPerf(Iterator fabricItr) throws SwitchException
    {
        ArrayList swInfoArray = new ArrayList();
        FabricInfo fabricInfo = null;
        if(!fabricItr.hasNext())
        {
            throw new SwitchException("Failed to retrieve FabricInfo data page or this page has invalid data.");            
        }
        while (fabricItr.hasNext())
        {
            HashMap hashfabric = (HashMap)fabricItr.next();
            Switch swInfo = null;  
            //Getting the current Domain Id
            int domainId = SwitchUtil.getSafeIntValue(hashfabric, DOMAINID);
            // A negative domain id rejects the whole page, including switches already read.
            if (domainId < 0)
            	throw new SwitchException("Got invalid domain id " + domainId + " or domain id is missing in FabricInfo data page");
             
            //Create the switch and add it to the fabric
            swInfo = new Switch(domainId);
            swInfo.setSwitchName(SwitchUtil.getSafeStringValue(hashfabric, SWITCHNAME));
            swInfo.setSwitchType(SwitchUtil.getSafeIntValue(hashfabric, FABINFO_SWITCHTYPE));
            swInfo.setWwn(SwitchUtil.getSafeStringValue(hashfabric, WORLDNAME));
            swInfo.setSwitchEtherIP(SwitchUtil.getSafeStringValue(hashfabric, ETHERIP));
            swInfo.setSwitchEtherIPv6(SwitchUtil.getSafeStringValue(hashfabric, ETHERIPV6));
            swInfo.setSwitchEtherGwIPv6(SwitchUtil.getSafeStringValue(hashfabric, ETHERGWIPV6));
            swInfoArray.add(swInfo);
        }
        // Switches are ordered by their natural ordering before being handed to FabricInfo.
        Collections.sort(swInfoArray);
        Switch[] swArray = new Switch[swInfoArray.size()];
        for (int i=0; i<swInfoArray.size();i++)
            swArray[i] = (Switch)swInfoArray.get(i);
        fabricInfo = new FabricInfo(swArray);
        return fabricInfo;
    }
    
     /**
     * Builds a FabricSettingInfo object from the first hashMap of the
     * given iterator whose BLOCK_ID is SWITCH_INFORMATION.
     * @param hashMapIterator contains hashMaps to iterate over 
     * @return FabricSettingInfo object used by zoning gui, or null if no
     * such hashMap is found
     */
    public FabricSettingInfo getFabricSettingInfoForZoning( Iterator hashMapIterator ) throws SwitchException
    {       
		FabricSettingInfo fsi = null;
		boolean isMapFound    = false;
        // Consumes the iterator only up to the first SWITCH_INFORMATION map. Later maps are left
        // unread.
        while ( hashMapIterator.hasNext() )
        {
            HashMap m = (HashMap)hashMapIterator.next();
            Iterator it = m.keySet().iterator();            
            while ( it.hasNext() )
            {
            	Object rawKey = it.next();
            	String key = (String)rawKey;
            	key   = key.trim();
            	String blockType = "";
            	
            	if ( key.equalsIgnoreCase( BLOCKID ) ) 
            	{
            		blockType = (String)m.get( rawKey );
            	}
                if ( blockType.equalsIgnoreCase( SWITCHKEY ) )            		
                {
                	fsi = getFabricSettingInfo(m);
                	isMapFound = true;
                	break;
                }                
            }
        	if ( isMapFound )
        	{
        		return fsi;
        	}
        }        
        return fsi;
    }
    
     /**
     * Returns the port stored under the given key, which has the form
     * "domainId_portIndex", as collected by the last call of
     * getSwitchInfoForZoning.
     * @param portIndex key of the port
     * @return Port object, or null if none is known
     */
    public Port getPortonPortIndex( String portIndex ) 
    {       
		if( portIndexMap != null)
		{
			return( Port ) portIndexMap.get( portIndex );
		}
		return null;
    }
    
     /**
     * Builds the switch instances, together with their slots and ports,
     * from the SWITCH_INFORMATION, BLADE and PORT_STATUS blocks of the
     * given iterator. Switches without slots get one unpopulated slot
     * holding their ports.
     * @param hashMapIterator contains hashMaps to iterate over 
     * @param isShowPhantomSwitches if false, switches of type 40 and 41 are left out
     * @return Switch[] array of the built switches
     */
    public Switch[] getSwitchInfoForZoning( Iterator hashMapIterator, boolean isShowPhantomSwitches ) throws SwitchException
    {
		HashMap switchMap = new HashMap();    
		HashMap slotMap = new HashMap();
		HashMap portMap = new HashMap();
		// Rebuilt on every call, so getPortonPortIndex only sees ports from the most recent call.
		portIndexMap	= new HashMap();      

		while ( hashMapIterator.hasNext() )
		{
			HashMap m = (HashMap)hashMapIterator.next();
			Iterator it = m.keySet().iterator();

			while ( it.hasNext() )
			{
				Object rawKey = it.next();
				String key = (String)rawKey;
				key = key.trim();
				// Reset for each key, so a block branch runs only on the iteration that reads the
				// BLOCK_ID key itself. Key matching ignores case and surrounding blanks.
				String blockType = "";

				if ( key.equalsIgnoreCase( BLOCKID ) ) 
				{
					blockType = (String)m.get( rawKey );
				}
				
				if ( blockType.equalsIgnoreCase( SWITCHKEY ) )
				{
					Switch switchObj = createSwitch(m);
					// Switches are keyed by domain id as text. A later SWITCH_INFORMATION map with
					// the same domain id replaces the earlier one.
					String switchKey = String.valueOf(switchObj.getDomainId());											
					int switchType = switchObj.getSwitchType();				
					//Phantom switches (types 40 and 41) are only kept when asked for
					if (! isShowPhantomSwitches)
					{				
						if (switchType != 40 && switchType != 41)
						switchMap.put(switchKey, switchObj);
					}
					else
					{
						switchMap.put(switchKey,switchObj);
					}
				}

				if ( blockType.equalsIgnoreCase( SLOTKEY ) )
				{
					Slot slotObj = SlotFactory.getInstance().createSlot(m);
					// Slot key is "domainId_slotNumber", for example "3_1". Everything before the
					// first underscore is the domain id used for matching below.
					String slotKey = slotObj.getDomainId()+"_"+slotObj.getSlotNumber();
					slotMap.put(slotKey,slotObj);
				}
				
				if ( blockType.equalsIgnoreCase( PORTKEY ) )
				{
					Port portObj = PortFactory.getInstance().createPort(m);
					String portKey = portObj.getDomainId()+ "_" +portObj.getSlotNumber()+ "_" +portObj.getUserPortNumber();
					portMap.put(portKey,portObj);
					// Keyed as "domainId_portIndex", unlike portMap, which uses
					// "domainId_slot_userPort". Ports sharing both domain and index overwrite each
					// other.
					portIndexMap.put(portObj.getDomainId() + "_" + portObj.getPortIndex(), portObj);
				}
			}

		}

		//Adding the Slot Objects to the Switch
		int size = switchMap.size();

		Switch[] switchList = new Switch[size];
		// size is reused as the fill index. Every entry of switchMap goes into the array once, so
		// the array is filled completely.
		size = 0;
		

		Iterator swIt = switchMap.keySet().iterator();

		while ( swIt.hasNext() )
		{
			String swKey = (String)swIt.next();
			Switch switchObj = (Switch)switchMap.get(swKey);
			switchList[size] = switchObj;
			size++;

			ArrayList slotArray = new ArrayList();
			Iterator slotIt = slotMap.keySet().iterator();

			if (slotIt.hasNext())
			{
				while ( slotIt.hasNext() )
				{
					String slotKey = (String)slotIt.next();
					
					//Test if slot belongs to this switch, else no need to process this slot.
					String tempSwitchKey = slotKey.substring(0, slotKey.indexOf("_"));
					if (tempSwitchKey.equals(swKey))
					{
						Slot slot = (Slot)slotMap.get(slotKey);
						// Marked chassis-based as soon as any slot key matches this domain, even
						// if the slot has no ports. If no slot turns out valid, the fallback below
						// sets it back to false.
						switchObj.setChassisBased(true);
							
						//Get all the ports of this slot.
						ArrayList portArray = new ArrayList();
						Iterator portIt = portMap.keySet().iterator();
						boolean isValidSlot = false;
						while ( portIt.hasNext() )
						{
							String portKey = (String)portIt.next();
							// A prefix match alone is too loose. Slot key "1_1" also prefixes port
							// key "1_10_5", so the slot number comparison below rejects ports from
							// slot 10.
							if (portKey.startsWith(slotKey))
							{
								Port port = (Port)portMap.get(portKey);
								//Another check to make sure slot belongs to the switch, highly unlikely to fail						
								if (port.getSlotNumber() == slot.getSlotNumber())
								{
									isValidSlot = true;
									port.setSlot(slot);
									portArray.add(port);
								}								
							}
						}
						// Only slots holding at least one port are attached to the switch and
						// counted. A slot with no ports still gets an empty port array but is not
						// added.
						if (isValidSlot)
						{
							slot.setSwitch(switchObj);
							slot.setIsPopulated(true);
							slotArray.add(slot);
							switchObj.setChassisBased(true);
						}
						// Ports are sorted by their natural ordering before being stored on the
						// slot.
						Collections.sort(portArray);						
						slot.setPorts(convertToPortArray(portArray));
					}
				}
			} //End Handling Slot Objects
	
			//Even if no slots are found for this switch create a new fake slot and associate.
			if (slotArray.size() == 0)
			{
				switchObj.setChassisBased(false);
				Slot fakeSlotObj = SlotFactory.getInstance().createSlot(switchObj.getDomainId(), 0);
				fakeSlotObj.setIsPopulated(false);
				slotArray.add(fakeSlotObj);
	
				ArrayList portArray = new ArrayList();
				Iterator portIt = portMap.keySet().iterator();
				while ( portIt.hasNext() )
				{
					String portKey = (String)portIt.next();
					//Test if port belongs to this switch, else no need to process this port.

					String tempPortKey = portKey.substring(0, portKey.indexOf("_"));
					if (tempPortKey.equals(swKey))
					{
						Port port = (Port)portMap.get(portKey);
                        if (has7500UpgradeLicense(switchObj,port.getUserPortNumber()))
                        {
                            portArray.add(port);
                        }
					}
				}
				Collections.sort(portArray);
				fakeSlotObj.setPorts(convertToPortArray(portArray));
			}

			// Slots are sorted by their natural ordering. setNumSlots counts only slots actually
			// attached, including the slot 0 fallback.
			Collections.sort(slotArray);
			switchObj.setNumSlots(slotArray.size());
			switchObj.setSlots(convertToSlotArray(slotArray));
        }            	
        return switchList;
    }
    
    private FabricSettingInfo getFabricSettingInfo( HashMap fabricSectionMap )throws SwitchException
    {
    	FabricSettingInfo fsi = new FabricSettingInfo();
        if (fabricSectionMap == null)
        {
            String errorMessage = "Cannot load information from the fabric, the license\n" +
                                  "information on the switch is not available.";
            throw new SwitchException(errorMessage);
        }
        //Reading the licensed features
        String licensedFeature = (String)fabricSectionMap.get(LICENSEDFEATURE);
        // licensedFeature must be present, because StringTokenizer needs a non-null string.
        StringTokenizer tokens = new StringTokenizer(licensedFeature, ",");
        while (tokens.hasMoreTokens())
        {
            String token = tokens.nextToken();
            token = token.trim();
            // Tokens are trimmed and compared ignoring case. "Zoning, quickloop" therefore sets
            // both flags.
            if ("Zoning".equalsIgnoreCase(token))
            {
                fsi.setZoneLicensed(true);
            }
            if ("QuickLoop".equalsIgnoreCase(token))
            {
                fsi.setQuickLoopLicensed(true);
            }
        }
        
        fsi.setFabricSecure(returnBoolValue((String)fabricSectionMap.get(ISFABRICSECURED)));
        fsi.setPrimaryFcs(returnBoolValue((String)fabricSectionMap.get(ISPRIMARYFCS)));
        fsi.setZoneMaxPort(SwitchUtil.getSafeIntValue(fabricSectionMap, ZONE_MAX_PORT));
        return fsi;	
    }
    
    /**
     * Builds a FabricSettingInfo object from the given 
     * iterator.  The given iterator
     * should contain hashMaps.  The first hashMap having the key
     * "isFabricSecured" is used; if there is none an exception is thrown.
     * @param iter contains hashMaps to iterate over 
     * @return FabricSettingInfo object set up to represent the passed in data.
     */
    public FabricSettingInfo getFabricSettingInfo( Iterator iter ) throws SwitchException
    {
        // When no map has the key, null reaches getFabricSettingInfo(HashMap), which throws a
        // SwitchException.
        HashMap hashMap = getHashMapForKey(iter, FABRICKEY);
        return( getFabricSettingInfo( hashMap ) );        
    }
    
    /**
     * Takes an iterator and a unique key.  Iterates over the iterator
     * returning the first hashMap that contains the passed in key.
     * Will return the first hashMap that has the key normalized 
     * to upper case and trimmed. If no such key is found it returns null.
     */ 
    public HashMap getHashMapForKey( Iterator iter, String uniqueKey )
    {
        HashMap tempMap = null;
        boolean isMapFound = false;
    
        // Stops at the first matching map and leaves the iterator positioned just after it.
        while ( iter.hasNext() )
        {
            HashMap m = (HashMap)iter.next();
            Iterator it = m.keySet().iterator();            
            while ( it.hasNext() )
            {
                String key = it.next().toString();
                // This part is for trimming the field names
                key = key.toUpperCase().trim();
                if ( key.equalsIgnoreCase( uniqueKey.trim() ) )
                {
                    tempMap = m;
                    isMapFound = true;
                    break;
                }
            }            
            if( isMapFound )
            {
                return tempMap;
            }
        }
        return tempMap;
    }
    
    
    /**
     * Provides the singleton instance of this object.
     *
     * @return SwitchFactory, singleton instance of this object.
     *
     */
    public static SwitchFactory getInstance()
    {
        if(inst == null)
        {
            inst = new SwitchFactory();
            // switchHash is created only here. createSwitch therefore needs an instance obtained
            // through getInstance.
            inst.switchHash = new HashMap();
        }
        
        return inst;
    }
    
    
    /**
     *
     * Based on passed in argument returns a boolean value.
     *
     * Returns true if the given arg is "true" (ignoring case) or "1",
     * false otherwise.
     *
     * @param arg, String, text specifying if boolean is
     * true or false.
     *
     * @return boolean, true if true false otherwise.
     *
     */
    private boolean returnBoolValue( String arg )
    {
        boolean boolValue = false;
        
        if (arg != null && arg.equalsIgnoreCase("true"))
        {
            boolValue = true;
        }
        if(arg!=null && arg.equalsIgnoreCase("1"))
        {
            boolValue = true;
        }
        return boolValue;
    }

    /**            
     * Returns the switch from within the instance based on
     * the passed in key.
     *
     *
     * @param key, String, used to identify the switch
     *
     * @return Switch, the switch based on key.
     *
     */
    public Switch get(String key)
    {
        // A null key returns null without touching the map.
        if(key == null)
            return null;
    
        return (Switch)switchHash.get(key);
    
    }

	private FabricSettingInfo getHardCodedFabricSettingInfo() throws SwitchException
	{
		FabricSettingInfo fsi = new FabricSettingInfo();
		fsi.setZoneLicensed(true);
		fsi.setQuickLoopLicensed(true);					
		fsi.setFabricSecure(true);
		fsi.setPrimaryFcs(true);
		return fsi;
    }
    private boolean has7500UpgradeLicense(Switch switchObj,int userPortNumber)
    {
    // The license flag is read only once per factory instance, from the first switch whose
    // licensed features are non-null. That result is reused for every later switch and call.
    if (isOnLoad && switchObj.getLicensedFeature() != null)
    {
        is7500EUpgradeLicenseInstalled = switchObj.getLicensedFeature().indexOf("7500E Upgrade") != -1;
        isOnLoad = false;
    }
    //if 7500 then check for 7500 licensing
        if((switchObj.getSwitchType() == 46 && switchObj.getModelType()==1) && !is7500EUpgradeLicenseInstalled)
        {
            if(userPortNumber >=2 && userPortNumber <=15)
			{
				return false;
			}
			else
			{ 
				return true; 
			}
        }
        else
        {
            return true;
        }
    }

}
