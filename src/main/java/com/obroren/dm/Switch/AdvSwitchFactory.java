/*
 * Builds and caches a Switch domain object from the text of the switch's "switch.html" page, which
 * SwitchUtil parses into a sequence of key/value blocks, each tagged by a BLOCK_ID value. The
 * block walker creates the switch, slots, ports, GigE ports and ICL connectors through the
 * factories, then attaches each port to the slot with the same number; when no slot gets any port,
 * all ports go into one unpopulated slot 0. The first parsed switch becomes the cached
 * m_switchObj, and each later parse is merged into that same object, so callers keep one
 * reference. getSwitch and getADFilterSwitch reload on demand and, once a cached switch exists,
 * record load failures on it instead of throwing. Requests need the applet context and code base,
 * set through getSwitchInfo(String, JApplet) or setContext, before any reload or AG lookup.
 */
package com.obroren.dm.Switch;

import com.obroren.dm.DomainObject;
import com.obroren.dm.ErrorInfo;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANException;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JApplet;

public class AdvSwitchFactory{
	
		private final static String FCFASTWRITE_FEATURE = "FCFastwriteFeature";
	
		/**
		 * Keys read from a parsed block; BLOCKID names the block kind, and SWITCHKEY must match it
		 * in full, while SLOTKEY, PORTKEY, GIGEPORTKEY, ICLPORTKEY and USBKEY are matched as
		 * prefixes of it.
		 */
		private final String SWDOMAIN="swDomain";
		private final String SWETHERIP="swEtherIP";
		private final String SWETHERIPV6 ="swEtherIPV6";
		private final String SWFWVERSION="swFWVersion";
		private final String SWITCHTYPE="swType";
		private final String SWITCHMINORTYPE="swMinorType";
		private final String SWNAME = "swName";
		private final String SWSTATE="swState";
		private final String BLOCKID="BLOCK_ID";
		private final String SWITCHKEY="SWITCH_INFORMATION";
		private final String SLOTKEY="BLADE_";
		private final String PORTKEY="PORT_STATUS";
		private final String GIGEPORTKEY="GIGEPORT_STATUS";
		private final String ICLPORTKEY="ICLPORT_STATUS";
		private final String SWWWN="swWwn";
		private final String MORPHEDSWWWN = "morphSwWwn";
		private final String LICENSEDFEATURE = "licensedFeature";
		private final String ISFCRSUPPORTED = "isFCRSupported";
		private final String ISFCRENABLED = "isFCREnabled"; 
		private final String ISFCRLICENSED = "isFCRLicensed";
		private final String ISISCSISUPPORTED = "isISCSISupported";
		private final String ISISCSIENABLED = "isISCSIEnabled";
		private final String ISFABRICSECURED = "isFabricSecured";
		private final String ISPORTSWAPFEATUREENABLED = "portSwapEnabled";
		private final String FMSMODE = "fmsMode";
		private final String INTEROPMODE = "interOpMode";
		private final String MAXZONECFGSIZE = "maxZoneCfgSize";
		
		/**
		 * Shared instance made lazily by getInstance; getCodeBase and getContext read their values
		 * through it rather than through this.
		 */
		private static AdvSwitchFactory inst = null;
		/**
		 * Cached switch; the first parse stores its result here and every later parse is merged
		 * into it by updateSwitchObject.
		 */
		private Switch m_switchObj = null;
		private URL codeBaseURL = null;
		private JApplet context = null;
		private Date m_lastRetirevalTime = null ;
		
		private final String MAX_NUM_LICENSED_PORTS = "maxNumOfLIcensedPorts";
		
		private final String IS_POD_SUPPORTED = "isPodSupported";
		private final String IS_POD_DYNAMIC = "isPodDynamic";
		private final String IS_AG_ENABLED = "isAGEnabled";
		private final String IS_AG_SUPPORTED = "isAGSupported";
		private final String IS_PRIMARY_FCS = "isPrimaryFcs";
		private final String IS_FCS_ENABLED = "isFcsEnabled";
		private final String AM_I_FCS_ENABLED = "amIFCS";
		private final String IS_FCS_PRESENT = "isFCSPresent";
		private String IS_DPOD_SUPPORTED = "isDPODSupported";
		private String IS_DHCP_CAPABLE = "isDHCPCapable";
		
		private final String USBKEY="USBPORT_STATUS";
		
		private final String MODEL_TYPE="swModelType";
		
		/**
		 * isOnLoad makes the 7500E license check in createSwitch run only once, on the first
		 * switch whose licensed-feature string is non-null; the result stays in
		 * is7500EUpgradeLicenseInstalled for has7500UpgradeLicense.
		 */
		private boolean isOnLoad = true;
		private boolean is7500EUpgradeLicenseInstalled = false;

	    /**
	     * Keys each Port by its own getKey value and skips non-Port entries; a duplicate key keeps
	     * the later port, and the HashMap does not keep the list's sorted order.
	     */
	    private HashMap convertToPortMap(ArrayList portList) {
			int size = portList.size();
	        HashMap portMap = new HashMap();
	        
	        for(int k = 0 ; k < size ; k++) {
				if (portList.get(k) instanceof Port) {
					Port portObj = (Port) portList.get(k);
					portMap.put(portObj.getKey(), portObj);
				}
			}
			
			return portMap;
		}

	    /**
	     * Shared by the GigE and ICL paths: both kinds are keyed by their getKey value in one map,
	     * and any other element type is dropped.
	     */
	    private HashMap convertToMap(ArrayList portList) {
			int size = portList.size();
	        HashMap map = new HashMap();
			
			for(int k = 0 ; k < size ; k++) {
				if (portList.get(k) instanceof GigEPort) {
					GigEPort gigePortObj = (GigEPort) portList.get(k);
					map.put(gigePortObj.getKey(), gigePortObj);
				} else if (portList.get(k) instanceof ICLConnector) {
					ICLConnector iclPortObj = (ICLConnector) portList.get(k);
					map.put(iclPortObj.getKey(), iclPortObj);
				}
			}
			
			return map;
		}

	    /**
	     * Keys slots by Slot.getKey; since the input list is sorted first, only the set of slots,
	     * not their order, survives into the map.
	     */
	    private HashMap convertToSlotMap(ArrayList slotList) {
			int size = slotList.size();
	        HashMap slotMap = new HashMap();
			
			for(int k = 0 ; k < size ; k++) {
				Object obj = slotList.get(k);
				
				if (obj instanceof Slot) {
					Slot slotObj = (Slot) obj;
					
					slotMap.put(slotObj.getKey(), slotObj);
				}
			}
			
			return slotMap;
		}

	    /**
	     * Returns null for a null map; otherwise every field is read through SwitchUtil's safe
	     * getters by its block key. The POD, DPOD and DHCP flags are true only when the value is
	     * exactly "1", and the switch type also drives setIsQLSupported.
	     */
	    private Switch createSwitch(HashMap map) {
	        Switch switchObj = null;
	        if (map != null) {
	            int domainId = SwitchUtil.getSafeIntValue(map, SWDOMAIN);
	            switchObj = new Switch(domainId);
	            
	            switchObj.setSwitchState( SwitchUtil.getSafeStringValue(map, SWSTATE) );
	            
	            switchObj.setSwitchName( SwitchUtil.getSafeStringValue(map, SWNAME) );
	                        
	            int switchType = SwitchUtil.getSafeIntValue(map, SWITCHTYPE);
	            switchObj.setSwitchType( switchType );
	            switchObj.setSwitchMinorType( SwitchUtil.getSafeStringValue(map, SWITCHMINORTYPE) );
	            switchObj.setIsQLSupported( switchType );
	            
	            String wwn = SwitchUtil.getSafeStringValue(map, SWWWN);
	            switchObj.setWwn( wwn );
	            switchObj.setMorphedWWN( SwitchUtil.getSafeStringValue(map, MORPHEDSWWWN) );
	            
	            switchObj.setSwitchEtherIP( SwitchUtil.getSafeStringValue(map, SWETHERIP) );
	            switchObj.setSwitchEtherIPv6( SwitchUtil.getSafeStringValue(map, SWETHERIPV6) );
	            
	            switchObj.setFosVersion( SwitchUtil.getSafeStringValue(map, SWFWVERSION) );    
	            
	            switchObj.setFmsMode( SwitchUtil.getSafeBooleanValue(map, FMSMODE) );
	            switchObj.setLicensedFeature( SwitchUtil.getSafeStringValue(map, LICENSEDFEATURE) );
	            switchObj.setFCRFeatureSupport( SwitchUtil.getSafeStringValue(map, ISFCRSUPPORTED) );
	            switchObj.setFCREnabled( SwitchUtil.getSafeStringValue(map, ISFCRENABLED) );            
	            switchObj.setFCRLicensed( SwitchUtil.getSafeBooleanValue(map, ISFCRLICENSED) );    
	            switchObj.setISCSIFeatureSupport( SwitchUtil.getSafeStringValue(map, ISISCSISUPPORTED) );
	            switchObj.setISCSIEnabled( SwitchUtil.getSafeStringValue(map, ISISCSIENABLED) );
	            	           
	            switchObj.setInterOpMode( SwitchUtil.getSafeBooleanValue(map, INTEROPMODE) );
	            switchObj.setPortSwapFeatureEnabled( SwitchUtil.getSafeStringValue(map, ISPORTSWAPFEATUREENABLED) );
	            switchObj.setSecuredFabric( SwitchUtil.getSafeStringValue(map, ISFABRICSECURED) );
	            
	            switchObj.setMaxLicensedPort( SwitchUtil.getSafeIntValue(map, MAX_NUM_LICENSED_PORTS) );	        
	            switchObj.setMaxZoneCfgSize( SwitchUtil.getSafeIntValue(map, MAXZONECFGSIZE) );
	            switchObj.setPodSupported( "1".equals(SwitchUtil.getSafeStringValue(map, IS_POD_SUPPORTED )) );
	            switchObj.setPodDynamic( "1".equals(SwitchUtil.getSafeStringValue(map, IS_POD_DYNAMIC )) );
	            
	            switchObj.setAGEnabled( SwitchUtil.getSafeBooleanValue(map, IS_AG_ENABLED) );
	            switchObj.setAGSupported( SwitchUtil.getSafeBooleanValue(map, IS_AG_SUPPORTED) );
	            
	            switchObj.setFCSEnabled( SwitchUtil.getSafeBooleanValue(map, IS_FCS_ENABLED) );
	            switchObj.setPrimaryFCS( SwitchUtil.getSafeBooleanValue(map, IS_PRIMARY_FCS) );
	            switchObj.setFCSPresent( SwitchUtil.getSafeBooleanValue(map, IS_FCS_PRESENT) );
	            switchObj.setAmIFCS(SwitchUtil.getSafeBooleanValue(map, AM_I_FCS_ENABLED));
	            
	            switchObj.setFCFastWriteModeEnabled( SwitchUtil.getSafeBooleanValue(map, FCFASTWRITE_FEATURE));
	            
	            switchObj.setDPODSupported( "1".equals(SwitchUtil.getSafeStringValue(map, IS_DPOD_SUPPORTED )) );
	            
	            switchObj.setDHCPCapable( "1".equals(SwitchUtil.getSafeStringValue(map, IS_DHCP_CAPABLE )) );	            
	            
	            switchObj.setModelType( SwitchUtil.getSafeIntValue(map, MODEL_TYPE) );
	            
	            // For example, a licensed-feature string containing "7500E Upgrade" sets the flag
	            // to true; because isOnLoad is then cleared, later loads never recheck it in this
	            // instance.
	            if(isOnLoad && switchObj.getLicensedFeature() != null){
	            	is7500EUpgradeLicenseInstalled = (switchObj.getLicensedFeature().indexOf( "7500E Upgrade" ) != -1);
	            	isOnLoad = false;            	
	            }
	            
	        }
	        
	        return switchObj;
	    }
        
        /**
         * Stores the applet's code base and context first, since the reload and AG requests build
         * their SecureRequest from them.
         */
        public Switch getSwitchInfo(String data, JApplet context) throws SwitchException {
            codeBaseURL = context.getCodeBase();
            this.context = context;
            return getSwitchInfo(data);
        }
        
        /**
         * Returns the cached object rather than the freshly parsed one, so after the first call
         * the result reflects the new data only through updateSwitchObject.
         */
        private Switch getSwitchInfo(String data) throws SwitchException {
	        Iterator switchIterator = SwitchUtil.parseInputStream(data);
            
            Switch switchObj = getSwitchInfo(switchIterator);
            if (m_switchObj == null) {
                m_switchObj = switchObj;
            } else {
                updateSwitchObject(switchObj);
            }
            
            return m_switchObj;
	    }
        
		/**
		 * Copies switch-level fields with updateFrom only when the new switch is not equal to the
		 * cached one, but always merges the slot map and, below, each slot's port and GigE maps.
		 */
		private void updateSwitchObject(Switch currentSwitchObj) {
			if (m_switchObj == null) {
				m_switchObj = currentSwitchObj;
			} else if (!m_switchObj.equals(currentSwitchObj)) {
				m_switchObj.updateFrom(currentSwitchObj);
			}
			
			//slots
			HashMap currentSlotMap = currentSwitchObj.getSlotsMap();
			HashMap previousSlotMap = m_switchObj.getSlotsMap();
			
			m_switchObj.setSlotsMap(DomainObject.updateCachedMapFromNewMap(previousSlotMap,currentSlotMap, m_switchObj));
			
			// Walks the slot map captured before the replacement above, which now holds the new
			// map's keys. Each slot's ports are merged with those of the new slot of the same key.
			Iterator iter = previousSlotMap.keySet().iterator();
			while(iter.hasNext()){
				String prevkey=(String)iter.next();
				Slot previousSlot = (Slot)previousSlotMap.get(prevkey);
				HashMap previousPortMap = previousSlot.getPortsMap();
				HashMap previousGigePortMap = previousSlot.getGigEPortsMap();
				
				// Every key visited must also be present in currentSlotMap, because the slot found
				// here is dereferenced straight away.
				Slot currentSlot = (Slot)currentSlotMap.get(prevkey);
				HashMap currentPortMap = currentSlot.getPortsMap();
				HashMap currentGigePortMap = currentSlot.getGigEPortsMap();
				previousSlot.setPortsMap(DomainObject.updateCachedMapFromNewMap(previousPortMap,currentPortMap,previousSlot));
				
				previousSlot.setGigePortsMap(DomainObject.updateCachedMapFromNewMap(previousGigePortMap, currentGigePortMap, previousSlot));		
			}
			
		}

        /**
         * Walks every block once to build the switch, the slots and the plain ports, and holds
         * back GigE and ICL blocks until all slots exist, since their factory calls take slotMap.
         * The switch block must come before slot blocks, because createSlot receives switchKey,
         * which stays null until the switch is built.
         */
        private Switch getSwitchInfo(Iterator hashMapIterator) throws SwitchException{
            Switch switchObj = null;
            Slot slotObj = null;
            HashMap slotMap = new HashMap();
            HashMap portMap = new HashMap();
            ArrayList gigePortMapArray = new ArrayList();
            ArrayList iclPortMapArray = new ArrayList();
            HashMap gigePortImplMap = new HashMap();
			boolean isSlotPresent = false;
			boolean isUSBSupported = false;
            String switchKey = null;
            try {
                while( hashMapIterator.hasNext() ) {
                    HashMap m = (HashMap) hashMapIterator.next();
                    Iterator it = m.keySet().iterator();
                    
                    while(it.hasNext()) {
                        Object rawKey = it.next();
                        String key = (String) rawKey;
                        key = key.trim();
                        
                        // blockType stays empty for every key other than BLOCK_ID, so each block
                        // is classified once, on that key, and its other keys match nothing.
                        String blockType = "";                                       
                        
                        if (key.equalsIgnoreCase(BLOCKID)) {
                            blockType = (String) m.get(rawKey);
                        }
                        
                        if( blockType.equalsIgnoreCase( SWITCHKEY ) ) {
                            switchObj = createSwitch(m);
                            switchKey = String.valueOf(switchObj.getDomainId());
                        }
                        
                        if( blockType.startsWith(SLOTKEY) ) {
                            isSlotPresent = true;
                            // A slot block without a "blBladeId" entry still marks a slot as
                            // present but creates no Slot.
                            if (m.containsKey("blBladeId")) {
                                slotObj = AdvSlotFactory.getInstance().createSlot(m,switchKey);
                                String slotKey = String.valueOf(slotObj.getSlotNumber());
                                slotMap.put(slotKey, slotObj);
                            }
                        }
                        
                        if(blockType.startsWith(PORTKEY)){
                            Port portObj = AdvPortFactory.getInstance().createPort(m);
                            if (portObj != null) {
                                // Plain ports are keyed "slot_port", for example slot 3 port 7
                                // gives "3_7"; the slot part is split back out at "_" when ports
                                // are assigned.
                                String portKey = portObj.getSlotNumber()+ "_" + portObj.getPortNumber();
                                portMap.put(portKey,portObj);
                            }
                        }
                        if(blockType.startsWith(GIGEPORTKEY)){
                            gigePortMapArray.add(m);
                        }
                        if(blockType.startsWith(ICLPORTKEY)){
                            iclPortMapArray.add(m);
                        }
                        if(blockType.startsWith(USBKEY)){
                        	isUSBSupported = true;
                        }
                    }
                }
                // USB support is true when any block's type starts with USBPORT_STATUS.
                if(switchObj != null){
                	switchObj.setUSBSupported(isUSBSupported);
                }
                Iterator itr = gigePortMapArray.iterator();
                while (itr.hasNext()) {
                    HashMap gigPortDataBlockMap = (HashMap)itr.next();
                    GigEPort gigePortObj = AdvPortFactory.getInstance().createGigEPort(gigPortDataBlockMap,slotMap);
                    // GigE and ICL keys use ":" instead, for example slot 2 connector 0 gives
                    // "2:0".
                    Object portKey = new String(gigePortObj.getSlotNumber() + ":" + gigePortObj.getPortNumber());
                    gigePortImplMap.put(portKey, gigePortObj);
                }
                
                HashMap iclPortImplMap = new HashMap();
                Iterator itr1 = iclPortMapArray.iterator();
                while (itr1.hasNext()) {
                    HashMap map = (HashMap) itr1.next();
                    ICLConnector connectorObj = AdvPortFactory.getInstance().createICLPort(map, slotMap);
                    Object portKey = new String(connectorObj.getSlotNumber() + ":" + connectorObj.getConnectorNumber());
                    iclPortImplMap.put(portKey, connectorObj);
                }
                
	            // A missing SWITCH_INFORMATION block leaves switchObj null, so these calls throw
	            // and the catch below turns that into a SwitchException.
	            if (isSlotPresent) {
	            	switchObj.setSlotPresenceOnChassis(true);
	            }
	            ArrayList slotArray = new ArrayList();
	            Iterator slotIt = slotMap.keySet().iterator();
	           
	            // For each slot, every plain, GigE and ICL port is scanned; a port is attached
	            // when its key's slot part equals the slot number as a string and its numeric slot
	            // number matches too.
	            if (slotIt.hasNext()) {
	                while(slotIt.hasNext()) {
	                    String slotKeyTemp = (String)slotIt.next();
	                    Slot slot = (Slot)slotMap.get(slotKeyTemp);
	                    slot.setSwitch(switchObj);
	                    String slotKey = String.valueOf(slot.getSlotNumber());
	                    slot.setDomainId(switchObj.getDomainId());
	                    ArrayList portArray = new ArrayList();
	                    Iterator portIt = portMap.keySet().iterator();
	                    boolean isValidSlot = false;
	                    while(portIt.hasNext()){
	                        String portKey = (String)portIt.next();
	                        portKey.indexOf("_");
	                        // Takes the text before the first "_", so "3_7" yields "3".
	                        String portsSlotNumber = portKey.substring(0, portKey.indexOf("_" ));
	                        if( slotKey.equals(portsSlotNumber) ){
	                            Port port = (Port)portMap.get(portKey);
								if( port.getSlotNumber() == slot.getSlotNumber()) {
				                    isValidSlot = true;
				                    port.setSlot(slot);
				                    port.setDomainId(switchObj.getDomainId());
									portArray.add(port) ;
		                           
								}
	                        }
	                    }
	                    
	                    //now for gigePorts
                        Iterator gigePortIt = gigePortImplMap.keySet().iterator();
			            ArrayList gigePortArray = new ArrayList();
			           
			            while(gigePortIt.hasNext()){
			                String gigePortKey = (String)gigePortIt.next();
			                String portsSlotNumber = gigePortKey.substring(0,gigePortKey.indexOf(":"));
			                slotKey.indexOf("_");
			                if( slotKey.equals(portsSlotNumber) ){
			                    GigEPort gigEport = (GigEPort)gigePortImplMap.get(gigePortKey);
			                    gigEport.setDomainID(switchObj.getDomainId());
			                    if( gigEport.getSlotNumber() == slot.getSlotNumber()) {
				                    isValidSlot = true;
				                    gigEport.setSlot(slot);
				                    gigEport.setDomainID(switchObj.getDomainId());
									gigePortArray.add(gigEport) ;
		                        }
			                }
			            }
			
                        //For ICL ports
                        Iterator iclPortIt = iclPortImplMap.keySet().iterator();
			            ArrayList iclPortArray = new ArrayList();
			            while(iclPortIt.hasNext()){
			                String iclPortKey = (String)iclPortIt.next();
			                String portsSlotNumber = iclPortKey.substring(0,iclPortKey.indexOf(":")) ;
			                slotKey.indexOf("_");
			                if( slotKey.equals(portsSlotNumber ) ){
			                    ICLConnector iclPort = (ICLConnector)iclPortImplMap.get(iclPortKey);
			                    if( iclPort.getSlotNumber() == slot.getSlotNumber()) {
				                    isValidSlot = true;
				                    iclPort.setSlot(slot);
									iclPortArray.add(iclPort) ;
		                        }
			                }
			            }
				            
                        // A slot goes into slotArray, and so into the switch's slot map, only if
                        // at least one port, GigE port or ICL connector was attached; emptier
                        // slots still get port maps but are dropped.
                        if (isValidSlot) {
				            slot.setIsPopulated(true);
                            slotArray.add(slot);
							switchObj.setChassisBased(true);
				        }
                        // Port must be Comparable for this sort; the order is then lost in the
                        // HashMap, while the list size becomes the port count.
                        Collections.sort(portArray);
                        slot.setPortsMap(convertToPortMap(portArray));
						slot.setPortCount(portArray.size());
                        slot.setGigePortsMap(convertToMap(gigePortArray));
                        slot.setICLPortsMap(convertToMap(iclPortArray));
                    }
	            } 
	            
            // No populated slot means a fixed switch: a single slot 0 is created, marked
            // unpopulated, and given every plain port allowed by has7500UpgradeLicense and every
            // GigE port regardless of its slot number; ICL connectors are not attached on this
            // path.
            if( slotArray.size() == 0 ) {
                switchObj.setChassisBased(false);
                Slot fakeSlotObj = SlotFactory.getInstance().createSlot(switchObj.getDomainId(),0);
                fakeSlotObj.setIsPopulated(false);
                fakeSlotObj.setSwitch(switchObj);
                slotArray.add(fakeSlotObj);
                ArrayList portArray = new ArrayList(); 
                Iterator portIt = portMap.keySet().iterator();
                 while(portIt.hasNext()){
                    String portKey = (String)portIt.next();
                    Port port = (Port)portMap.get(portKey);
                    if (has7500UpgradeLicense(switchObj,port.getUserPortNumber())) {
						port.setSlot(fakeSlotObj);
						port.setDomainId(switchObj.getDomainId());
                        portArray.add(port);
                    }
                }
                
                ArrayList gigePortArray = new ArrayList();
                Iterator gigePortIt = gigePortImplMap.keySet().iterator();
                while(gigePortIt.hasNext()){
                    String gigePortKey = (String)gigePortIt.next();
                    GigEPort gigePort = (GigEPort)gigePortImplMap.get(gigePortKey);
                    gigePort.setDomainID(switchObj.getDomainId());
                    gigePort.setSlot(fakeSlotObj);
                    gigePortArray.add(gigePort);
                }
                fakeSlotObj.setGigePortsMap(convertToMap(gigePortArray));
                fakeSlotObj.setPortsMap(convertToPortMap(portArray));
				fakeSlotObj.setPortCount(portArray.size());
				fakeSlotObj.setSwitch(switchObj);
           }            
                // numSlots is the number of kept slots, so a fixed switch reports 1.
                Collections.sort(slotArray);
                switchObj.setNumSlots(slotArray.size());
                switchObj.setSlotsMap(convertToSlotMap(slotArray));
                // AG details are loaded last, after ports are attached to slots and the switch.
                loadAGPortDetails(switchObj);
                return switchObj;
            } catch (Exception e) {
                e.printStackTrace();
                throw new SwitchException(e.getMessage());
            }
        }
        
        /**
         * Creates the shared instance on first call and returns the same one after that.
         */
        public static AdvSwitchFactory getInstance() {
            if(inst == null){
                inst = new AdvSwitchFactory();
            }
            return inst;
            
        }
        
        /**
         * Yields true only for "true" in any letter case or for "1"; null and every other value
         * give false.
         */
        private boolean returnBoolValue(String arg) {
            boolean boolValue = false;
            if(arg!= null && arg.equalsIgnoreCase("true"))
                boolValue = true;
            if(arg!= null && arg.equalsIgnoreCase("1"))
                boolValue = true;
            return boolValue;
        }  
	
	    /**
	     * Loads when nothing is cached or refresh is set. On failure with a cached switch, the
	     * error is added to it and that switch is returned; without one, the failure is wrapped in
	     * SwitchRuntimeException, which callers see only as a RuntimeException.
	     */
	    public Switch getSwitch(boolean refresh) throws SwitchRuntimeException {
			try {
		    	if (m_switchObj == null || refresh) {
				    loadSwitchObj();
				}

				return m_switchObj;
			} catch (Exception ex) {
				if (m_switchObj != null) {
					ErrorInfo errorInfo = new ErrorInfo(Switch.class.getName(),"",false,ex);
					m_switchObj.addError(errorInfo);
	
					return m_switchObj;
				} else {
					throw new SwitchRuntimeException(ex);
				}		
			}
	    }
	
	    /**
	     * Same flow as getSwitch, plus a printed stack trace; its loader sends the same
	     * switch.html request as loadSwitchObj.
	     */
	    public Switch getADFilterSwitch(boolean refresh) throws SwitchRuntimeException {
			try {
		    	if (m_switchObj == null || refresh) {
				    loadADFilterSwitchObj();
				}
	
				return m_switchObj;
			} catch (Exception ex) {
				ex.printStackTrace();
				if (m_switchObj != null) {
					ErrorInfo errorInfo = new ErrorInfo(Switch.class.getName(),"",false,ex);
					m_switchObj.addError(errorInfo);

					return m_switchObj;
				} else {
					throw new SwitchRuntimeException(ex);
				}		
			}
	    }

		
		/**
		 * Statuses 401 and 403 become a SecureSANException; any other status must carry the web
		 * license before its body is parsed. The result of getSwitchInfo is not used here because
		 * it updates m_switchObj, which the caller returns.
		 */
		private void loadADFilterSwitchObj() throws 
				SecureSANException, SwitchException {
			Hashtable parameters = new Hashtable();		
			
			SecureRequest req = null;
		    req = new SecureRequest("switch.html", parameters, null, context);
			Response res = req.sendWithRetry(getCodeBase());
			
			int status = res.getStatus();                  
			
			if (status != 401 && status != 403) { 
				if (!LicenseHandler.getInstance().hasWebLicense(res)) {
					throw new SwitchException(
							"Web License is not present");
				}
		
		        String data = res.getData();
				
				getSwitchInfo(data);
		
			} else {
				throw new SecureSANException("HTTP " + status);
			}
		}


		/**
		 * Same request, status check and license check as loadADFilterSwitchObj; the parsed data
		 * reaches the caller only through m_switchObj.
		 */
		private void loadSwitchObj() throws 
				SecureSANException, SwitchException {
			Hashtable parameters = new Hashtable();		
			
			SecureRequest req = new SecureRequest("switch.html", parameters, null, context);
			Response res = req.sendWithRetry(getCodeBase());
			
			int status = res.getStatus();                  
			
			if (status != 401 && status != 403) { 
				if (!LicenseHandler.getInstance().hasWebLicense(res)) {
					throw new SwitchException(
							"Web License is not present");
				}
		
		        String data = res.getData();
				
				getSwitchInfo(data);
		
			} else {
				throw new SecureSANException("HTTP " + status);
			}
		}

	
	
          /**
           * Sends its own request for "switch.html?position=1" and reports true when the body
           * contains "USBPORT"; a 401 or 403 status is logged and gives false, and other statuses
           * are not checked.
           */
          public boolean isUSBSupported() {
			Hashtable parameters = new Hashtable();		
			SecureRequest req = new SecureRequest("switch.html?position=1", parameters, null, context);
			Response res = req.sendWithRetry(getCodeBase());
			String data = "";
			int status = res.getStatus();                  
			if (status != HttpURLConnection.HTTP_UNAUTHORIZED && status != HttpURLConnection.HTTP_FORBIDDEN) {             
		        data = res.getData();
		        if(data.contains("USBPORT")){
		        	return true;
		        }else
		        	return false;
			} else {
				Debug.print("HTTP " + status);
		        return false;
			}
              
		}	
	
	    public Date getLastRetirevalTime() {
	        return m_lastRetirevalTime;
	    }
	    
	    public void setLastRetirevalTime(Date retirevalTime) {
	        m_lastRetirevalTime = retirevalTime;
	    }
	    
	    public void setCodeBase(URL codeBase){
	        codeBaseURL = codeBase; 
	    }
	    
	    /**
	     * Reads through the shared instance, so the value is the one held by getInstance's object
	     * even when called on another.
	     */
	    public URL getCodeBase() {
	        return inst.codeBaseURL;
	    }
	    
	    public JApplet getContext() {
	        return inst.context;
		 }
	    
	    /**
	     * Also resets the code base from the applet, so a context set here overrides an earlier
	     * setCodeBase value.
	     */
	    public void setContext(JApplet context) {
	        this.context = context;
	        codeBaseURL = this.context.getCodeBase();
	    }
		
		/**
		 * Runs only for a switch in AG mode; the agportcfg.html blocks are passed to
		 * AdvPortFactory to attach AG details to the switch's ports, and a 401 or 403 reply is
		 * skipped without an error.
		 */
		public void loadAGPortDetails(Switch switchObj){
			if(switchObj.isAGEnabled()){
				Hashtable parameters = new Hashtable();  
				SecureRequest req = new SecureRequest("agportcfg.html", parameters, null, getContext());
				Response res = req.sendWithRetry(getCodeBase());
				int status = res.getStatus();                  
				if (status != HttpURLConnection.HTTP_UNAUTHORIZED && status != HttpURLConnection.HTTP_FORBIDDEN) {         
					String data = res.getData()	;		
					Iterator agPortCfgIterator = SwitchUtil.parseInputStream(data);
					AdvPortFactory.getInstance().associateAGDetails(agPortCfgIterator, switchObj);
				}		
					
			} 	
		}
        
	/**
	 * Wraps checked failures from loading so getSwitch and getADFilterSwitch can raise them
	 * unchecked.
	 */
	private class SwitchRuntimeException extends RuntimeException {
	    SwitchRuntimeException(Exception e) {
	        super(e);
	    }
	}
	
	  // On switch type 46 with model type 1, user ports 2-15 are usable only with the 7500E upgrade license.
	  private boolean has7500UpgradeLicense(Switch switchObj, int userPortNumber) {
			// For example, on type 46, model 1 without the license, user port 1 gives true, port 2
			// gives false and port 16 gives true; any other switch type, model or an installed
			// license gives true for every port.
			if(((switchObj.getSwitchType() == 46) && (switchObj.getModelType() == 1)) && (!is7500EUpgradeLicenseInstalled)){
				if((userPortNumber < 2) || (userPortNumber > 15)){
					return true;
				} else {
					return false;
				}
			}
		return true;		
	}
}
