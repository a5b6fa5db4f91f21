package com.obroren.web.zoning.fabric;

import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;

import java.rmi.server.UID;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Holds one zone database parsed from the switch's zone info text, in seven ZoningComponentLists
 * indexed by the *_LIST constants. uniqueZoneIdentifier keys the per-database caches in
 * ZoneFactory, AliasFactory, ZonePortFactory and ALPAFactory.
 */
public class ZoneInfo extends SWInfo implements ZoneConstants {
		
	private ZoningComponentList[] infoLists;
	private String maxCfgBufferSize;
	private Configuration enabledCFG;
	private Configuration cfgToBeEnabled;
	private Vector tmpAlias;
	private Vector tmpZones;
	private Vector tmpFAs;
	private Vector tmpQLs;
	private Vector tmpCfgs;
	private Vector tmpTICfgs;
	private Vector tmpTIZones;
	/**
	 * Configs whose name starts with this prefix are stored as TI configs, not regular configs.
	 */
	private final String TIZONE_CFG_NAME = "t_r_a_f_f_i_c_i_s_o_c__fg";
    /**
     * A zone with this name (case-insensitive) is always treated as a TI zone, even when no TI
     * config lists it.
     */
    public static final String SPCL_TIZONE_NAME = "t_r_a_f_f_i_c_i_s_o_prop__zn";
    private HashMap tiMap;
	private long  lastZoneChangeTimeStamp; 
	private String fabricName;
	private String adName;
	private String zoneDBName;
	private String uniqueZoneIdentifier;
	private String uuid;
	private StringBuffer gZoneInfoHtmlPrefix;
	private StringBuffer gZoneInfoHtmlSuffix;
	
	private static final int CFG_LIST = 0;
	private static final int ZONE_LIST = 1;
	private static final int ALIAS_LIST = 2;
	private static final int QLP_LIST = 3;
	private static final int IPO_LIST = 4;
	private static final int TICFG_LIST = 5;
	private static final int TIZONE_LIST = 6;

	private void formUniqueZoneDBIdentifier() {
		// Format is "ad;fabric;db", plus ";uuid" only when uuid is non-null. For example, the
		// no-arg constructor gives "defaultAD;defaultFabric;defaultZoneDB".
		this.uniqueZoneIdentifier = adName + ";" + fabricName + ";" + zoneDBName +
				(uuid == null ? "" : ";" + uuid);
	}

	public ZoneInfo(String fabricName, String adName, String zoneDBName, String uuid) {
		// Size 7 must match the *_LIST indices 0..6, because clear() and validateZoneSettings()
		// walk every slot.
		infoLists = new ZoningComponentList[7];
		maxCfgBufferSize = null;
		enabledCFG = null;
		cfgToBeEnabled = null;
		tmpAlias = null;
		tmpZones = null;
		tmpFAs = null;
		tmpQLs = null;
		tmpCfgs = null;
		tmpTICfgs = null;
		tmpTIZones = null;
        tiMap = null;
		lastZoneChangeTimeStamp = -1;
		uniqueZoneIdentifier = null;

		this.fabricName = (fabricName != null) ? fabricName : "defaultFabric";
		this.adName = (adName != null) ? adName : "defaultAD";
		this.zoneDBName = (zoneDBName != null) ? zoneDBName : "defaultZoneDB";
		this.uuid = uuid;

		// This runs after the null names are replaced by defaults, so the identifier never
		// contains "null" for them.
		formUniqueZoneDBIdentifier();
		tmpAlias = new Vector();
		tmpZones = new Vector();
		tmpFAs = new Vector();
		tmpQLs = new Vector();
		tmpCfgs = new Vector();
		tmpTICfgs = new Vector();
		tmpTIZones = new Vector();
        tiMap = new HashMap();
		infoLists[CFG_LIST] = new ZoningComponentList("Configuration");
		infoLists[ZONE_LIST] = new ZoningComponentList("Zones");
		infoLists[ALIAS_LIST] = new ZoningComponentList("Aliases");
		infoLists[QLP_LIST] = new ZoningComponentList("Quick Loops");
		infoLists[IPO_LIST] = new ZoningComponentList("FA Zones");
		infoLists[TICFG_LIST] = new ZoningComponentList("TI Config");
		infoLists[TIZONE_LIST] = new ZoningComponentList("TI Zones");
	}

	public ZoneInfo() {
		// With no uuid, every instance that has the same three names gets the same identifier and
		// so shares the factory caches.
		this(null, null, null, null);
	}

	public ZoneInfo(String zoneDBName) {
		this(null,null, zoneDBName, null); 
	}

	public ZoneInfo(String fabricName, String adName, String zoneDBName) {
		// A fresh UID gives this instance its own cache key, separate from other instances with
		// the same names.
		this(fabricName, adName, zoneDBName, new UID().toString());	
	}


	/**
	 * clear - Clear all the ZoningComponentLists and temporary vectors. 
	 */
	protected void clear() {
		// Each element's own members are emptied before its list is cleared. maxCfgBufferSize
		// and the timestamp are kept; tiMap is refilled from the TI configs of the next parse.
		for(int i = 0; i < infoLists.length; i++) {
			Object[] znArray = infoLists[i].toArray();
			for(int j = 0; j < znArray.length; j++) {
				ZoningElement ze = (ZoningElement)znArray[j];
				ze.removeAll();
			}
			infoLists[i].clear();
		}
		
		tmpAlias.clear();
		tmpZones.clear();
		tmpFAs.clear();
		tmpQLs.clear();
		tmpCfgs.clear();
		tmpTICfgs.clear();
		tmpTIZones.clear();
		tiMap.clear();
		enabledCFG = null;
		cfgToBeEnabled = null;
	}
	
	/**
	 * getRawZoneDataFromHtml retrieves the raw data that is enclosed in the
	 * tags
	 * --BEGIN ZONE INFO
	 * --END ZONE INFO
	 *
	 * @param data a HTML String
	 * @return String containing the raw zone data
	 */
	public static String getRawZoneDataFromHtml(String data) {
		return ParseHelper.getTextBetween(data, "--BEGIN ZONE INFO", "--END ZONE INFO");
	}
	
	public static String getStringAfterExtractingSize(String originalCopy, boolean isWebToolsUser){
		// Char 5 ends the zone string that the toFormated*String methods build. This keeps
		// everything before the last char 5, trimmed, and returns "" when there is none.
		int lastIndex = originalCopy.lastIndexOf(5);
		if(lastIndex!=-1){
			originalCopy = originalCopy.substring(0,lastIndex).trim();
		}
		else{
			originalCopy = "";
		}
		return originalCopy;
	}
	
	public static String getEnabledCfgFrom(String str) {
		String cfg = "";
		String zoneinfo = getRawZoneDataFromHtml(str);
		int index = zoneinfo.indexOf(ENABLE);
		if(index != -1)	{
			int tempInd = zoneinfo.indexOf(' ', index); 
			if(tempInd != -1) {
				cfg = zoneinfo.substring(index, tempInd);
				cfg = cfg.trim();
			}
		}
		return cfg;
	}
	
	/**
	 * setRawZoneDataFromHtml 
	 * @param data a data String containing the zone configurtation information. 
	 * This usually a HTML data containing the raw zone information. 
	 * @return String containing the raw zone data
	 */
	public String setRawZoneDataFromHtml(String data) {
		clear();
		String zoneStr = "";
		try {
			zoneStr = getRawZoneDataFromHtml(data);
		}catch(Exception e) { e.printStackTrace(); }
		
		setRawData(zoneStr);
		return zoneStr;
	}
	
	/**
	 * parseData 
	 * @param data a HTML String containing the zone information. 
	 */
	public void parseData(String data) {
		String zoneStr = "";
		try {
			zoneStr = setRawZoneDataFromHtml(data);
		}catch(Exception e) { e.printStackTrace(); }
		// parseZoneInfo still runs with "" when extraction threw, which leaves the lists empty.
		parseZoneInfo(zoneStr);
		
		try {
			String zoneChangeStr = ParseHelper.getTextBetween(data, "--BEGIN ZONE CHANGE",
				"--END ZONE CHANGE");
			
			// The timestamp changes only when a change section is found. When that lookup throws
			// IllegalArgumentException, the previous value is kept.
			if (zoneChangeStr != null) {
				lastZoneChangeTimeStamp =  parseZoneChangeData(zoneChangeStr);
				gZoneInfoHtmlPrefix = null;
			}
		}catch(IllegalArgumentException iae) {
				// no zone change info
		}
	}
	
	
	/**
	 * parseZoneChangeData parsethe zonechange info string and retrieves the last zone change
	 * time stamp.
	 * @param zoneChangeStr 
	 * @return value for last zone change time stamp. On parse error value is set to -1
	 */
	protected long parseZoneChangeData(String zoneChangeStr) {
		long retValue = -1;
		
		StringTokenizer stk = new StringTokenizer(zoneChangeStr, "\r\n\t");
		while(stk.hasMoreTokens()) {
			String tok = stk.nextToken();
			
			// Tokens are whole lines. The last line that contains the key decides the result.
			int i = tok.indexOf("LastZoneChangeTime");
			if (i == -1) continue;
			
			// Skips the key plus one separator char. For example, "LastZoneChangeTime=1234" gives
			// "1234". The key is assumed to start the token.
			String zoneChangeValue = tok.substring("LastZoneChangeTime".length() + 1);
			
			try {
				retValue = new Long(zoneChangeValue.trim()).longValue();
			}catch(java.lang.NumberFormatException nfe) {
					// invalid time stamp value
					retValue = -1;
			}
		}	

		return retValue;
	}

	/**
	 * setZoneTimeStamp 
	 * @param zoneChangeTime the last zone change time stamp.
	 */
	protected void setZoneTimeStamp(long zoneChangeTime) {
		lastZoneChangeTimeStamp = zoneChangeTime;
		gZoneInfoHtmlPrefix = null;
	}	
	
	
	/**
	 * getZoneTimeStamp 
	 * @return the last zone change time stamp.
	 */
	protected long getZoneTimeStamp() {
		return lastZoneChangeTimeStamp;
	}

	/**
	 * parseZoneInfo
	 * @param zoneStr is String containing just the raw zoneInfo format created during the 
	 * process of parsing a HTML data. 
	 */
	private void parseZoneInfo(String zoneStr) {
		StringTokenizer stk = new StringTokenizer(zoneStr, "\r\n\t");
		String line = null;
		String enabledCFGName = null;
		
		while(stk.hasMoreTokens()) {
			line = stk.nextToken();
			
			// Lines starting with '<' are HTML tags around the data.
			if(line.charAt(0) != '<' && !line.equals("")) {
				int flag = 0;
				String data = null;
				// The delimiters \001..\007 are returned as tokens. Each one tags the data token
				// that follows it: 1 cfg, 2 zone, 3 alias, 4 quickloop, 5 max buffer size, 6 FA
				// zone, 7 enabled cfg. A delimiter with no data after it makes nextToken() throw.
				StringTokenizer lineTok = new StringTokenizer(line,
				"\001\002\003\004\005\006\007", true);
				
				while(lineTok.hasMoreTokens()) {
					String tok = lineTok.nextToken();
									
					flag = (int)tok.charAt(0);
					
					if (flag >= CFG && flag <= ENABLE) {	
						data = lineTok.nextToken();
					}
					else {
						continue;
					}
					
					switch(flag) {	
						case CFG:
							String cfgName = data.trim(); 
							if(cfgName.startsWith(TIZONE_CFG_NAME)) {
								// This call is made only to fill tiMap with the member zone names;
								// its result is discarded. Case 2 then finds those names in tiMap.
								// So a TI config record must come before its zones in the input,
								// or those zones are filed as regular zones.
								ticfgFromString(cfgName);
								tmpTICfgs.addElement(cfgName);
							}
							else {
								tmpCfgs.addElement(cfgName);
							}				
							break;
							
						case ZONE:
							String  zoneName = data.trim();
							if(verifyIfTIZone(zoneName)) {
								tmpTIZones.addElement(zoneName);
							}
							else {
								tmpZones.addElement(zoneName); 
							}
							break;
							
						case ALIAS:
							tmpAlias.addElement(data.trim());
							break;
							
						case QLP:
							tmpQLs.addElement(data.trim());
							break;
							
						case CFG_END:
							maxCfgBufferSize = data.trim();
							break;
							
						case IPO:
							tmpFAs.addElement(data.trim());
							break;
							
						case ENABLE:
							// The enabled record must hold a space after the name. The save and
							// enable strings supply it with " null ".
							enabledCFGName = data.substring(0, data.indexOf(" ")).trim();
							break;
							
						default:
							throw new IllegalArgumentException(
							"Invalid delimiter in Zone info String");
					}
				}
			}
		}
		
		// Parse Aliaes
		parseAliases(tmpAlias);
		tmpAlias.clear();
		
		//Parse QuickLoops
		parseQuickLoops(tmpQLs);
		tmpQLs.clear();

		//Parse FA Zones
		parseIpos(tmpFAs);
		tmpFAs.clear();
		
		//Call parseZones()
		parseZones(tmpZones);
		tmpZones.clear();
		
		//Call parseTIZones()
		parseTIZones(tmpTIZones);
		tmpTIZones.clear();
		
		//Call parseCfgs()	
		parseCfgs(tmpCfgs);
		tmpCfgs.clear();
		
		//Call for TICfgs	
		parseTICfgs(tmpTICfgs);
		tmpTICfgs.clear();
		
		// This is resolved only after the config list is built. An unknown name leaves enabledCFG
		// null.
		if(enabledCFGName != null) {
			enabledCFG = (Configuration)infoLists[CFG_LIST].get(enabledCFGName);
		}
		
		// The default config is never in the config list, so it gets a fresh, empty Configuration.
		if("d__efault__Cfg".equalsIgnoreCase(enabledCFGName)) {
			enabledCFG = new Configuration("d__efault__Cfg");
		}
	}
	
	/**
	 * parseQuickLoops 
	 * @param v a vector of quickloop strings
	 */
	private void parseQuickLoops(Vector v) {
		QuickLoop ql;
		Iterator itr = v.iterator();
		
		while(itr.hasNext()) {
			ql = quickLoopFromString((String)itr.next());
			infoLists[QLP_LIST].put(ql.toString(), ql);
		}
	}
	
	/**
	 * parseAliases 
	 * @param v a vector of alias strings
	 */
	private void parseAliases(Vector v) { 
		Alias a;
		Iterator itr = v.iterator();
		
		while(itr.hasNext()) {
			a = Alias.fromString(this.uniqueZoneIdentifier, (String)itr.next());
			infoLists[ALIAS_LIST].put(a.toString(), a);
		}
	}
	
	/**
	 * parseZones 
	 * @param v a vector of zone Strings
	 */
	private void parseZones(Vector v) {
		Zone z;
		Iterator itr = v.iterator();
		
		while(itr.hasNext()) {
			z = (ZoneFactory.getInstance(uniqueZoneIdentifier)).fromString(
			(String)itr.next());
			infoLists[ZONE_LIST].put(z.toString(), z);
		}
	}
	
	
	/**
	 * parseTIZones 
	 * @param v a vector of zone Strings
	 */
	private void parseTIZones(Vector v) {
		Zone z;
		Iterator itr = v.iterator();
		
		while(itr.hasNext()) {
			z =  (ZoneFactory.getInstance(uniqueZoneIdentifier)).fromString(
			(String)itr.next());
			infoLists[TIZONE_LIST].put(z.toString(), z);
		}
	}
	
	/**
	 * parseCfgs 
	 * @param v a vector of configuration Strings
	 */
	private void parseCfgs(Vector v) {
		Configuration c;
		Iterator itr = v.iterator();
		
		while(itr.hasNext()) {
			c = cfgFromString((String)itr.next());
			infoLists[CFG_LIST].put(c.toString(), c);
		}
	}

	/**
	 * parseTICfgs 
	 * @param v a vector of configuration Strings
	 */
	private void parseTICfgs(Vector v) {
		Configuration c;
		Iterator itr = v.iterator();		
		while(itr.hasNext()) {
			c = ticfgFromString((String)itr.next());
			infoLists[TICFG_LIST].put(c.toString(), c);
		}
	}
		
	/**
	 * parseIpos 
	 * @param v a vector of iPO Zone Strings
	 */
	private void parseIpos(Vector v) {
		Zone zone;
		Iterator itr = v.iterator();
		while(itr.hasNext()) {
			zone = faZoneFromString((String)itr.next());
			
			infoLists[IPO_LIST].put(zone.toString(), zone);
		}
	}
    
    /**
     * A zone record is "name members...". It is a TI zone when an earlier TI config listed the
     * name, or when it is the special TI zone. A record with no space is never a TI zone.
     */
    private boolean verifyIfTIZone(String str) {
        boolean retVal = false;
        int space = str.indexOf(" ");
        if(space != -1) {
            String name = str.substring(0, space).trim();
            if(tiMap.get(name) != null) {
                retVal = true;
            }
            if(SPCL_TIZONE_NAME.equalsIgnoreCase(name)) {
                // The special zone is recorded under its name as a Zone, as ticfgFromString reads
                // tiMap.
                tiMap.put(name, new Zone(name));
                retVal = true;
            }
        }
        return retVal;    
    }
	
	/**
	 * cfgFromString 
	 * @param str raw config String
	 * @return Configuration
	 */
	private Configuration cfgFromString(String str) {		
		// Input is "name m1;m2;...", for example "cfgA z1;fa1;ql1". A string with no space gives a
		// config with no members.
		int space = str.indexOf(" ");
		if(space == -1) { 
			return new Configuration(str); 
		}
		
		Zone z;
		
		String name = str.substring(0, space);
		Configuration cfg = new Configuration(name);
		
		str = str.substring(space).trim();
		
		StringTokenizer stk = new StringTokenizer(str, ";");
		while(stk.hasMoreTokens()) {
			String tok = stk.nextToken();
			
			// One name can match several lists, and it is then added once from each matching list.
			z = (Zone)infoLists[ZONE_LIST].get(tok);
			if(z != null) { 
				cfg.addMember(z); 
				z.addLogicalParent(cfg);
			}
			
			FabricAssistZone fa;
			fa =  (FabricAssistZone)infoLists[IPO_LIST].get(tok);
			if(fa != null) { 
				cfg.addMember(fa);
				fa.addLogicalParent(cfg);
			}
						
			QuickLoop ql;
			ql = (QuickLoop)infoLists[QLP_LIST].get(tok);
			if(ql != null) { 
				cfg.addMember(ql); 
				ql.addLogicalParent(cfg);
			}
			
			// A name found in no list is added as a new Zone that is not put in the zone list.
			if(z == null && fa == null && ql == null) {
				Zone newZone = new Zone(tok);
				cfg.addMember(newZone);
				newZone.addLogicalParent(cfg);	
			}
		}
		
		return cfg;
	}

	/**
	 * ticfgFromString 
	 * @param str raw config String
	 * @return Configuration
	 */
	private Configuration ticfgFromString(String str) {		
		int space = str.indexOf(" ");
		
		if(space == -1) { 
			return new Configuration(str); 
		}
		
		Zone z;
		
		String name = str.substring(0, space);
		Configuration cfg = new Configuration(name);
		
		str = str.substring(space).trim();
		
		StringTokenizer stk = new StringTokenizer(str, ";");
		while(stk.hasMoreTokens()) {
			String tok = stk.nextToken();
			// tiMap makes every TI config that names a zone share a single Zone object, which
			// collects each config as a logical parent.
			z = (Zone)tiMap.get(tok);
			if(z == null) {
                z = new Zone(tok);
				tiMap.put(tok, z);
			}
            cfg.addMember(z);
            z.addLogicalParent(cfg);
		}
		return cfg;
	}
	
	/**
	 * faZoneFromString 
	 * @param str raw FAZone String
	 * @return FabricAssistZone
	 */
	private FabricAssistZone faZoneFromString(String str) {
		
		int space = str.indexOf(" ");
		if(space == -1) {
			return new FabricAssistZone(str); 
		}
		
		String name = str.substring(0, space);
		FabricAssistZone zone = new FabricAssistZone(name);
		
		str = str.substring(space).trim();
		
		StringTokenizer stk = new StringTokenizer(str, ";");
		while(stk.hasMoreTokens()) {
			String tok = stk.nextToken();
			
			// Checking for FA Host
			int flag = tok.indexOf("{");
			if(flag != -1) {
				zone.addFAHost(FAHost.fromString(tok));
				continue;
			}
			
			// Check for Lun
			flag = tok.indexOf("(");
			if(flag != -1) {
				zone.addMember(Lun.fromString(tok));
				continue;
			}
			
			// Check for ALPA
			flag = tok.indexOf("[");
			if(flag != -1) {
                zone.addMember((ALPA.fromString(uniqueZoneIdentifier, tok)));
				continue;
			}
			
			// Check for ZonePort
			flag = tok.indexOf(",");
			if(flag != -1) {
                // The port parser receives the token with ", " appended.
                zone.addMember((ZonePort.fromString(uniqueZoneIdentifier, tok+", ")));
				continue;
			}
			
			// Check for WWN
			flag = tok.indexOf(":");
			if(flag != -1) {
                zone.addMember((WWN.fromString(uniqueZoneIdentifier, tok)));
				continue;
			}
			
			// Its a alias
			Alias alias = (Alias)AliasFactory.getInstance(uniqueZoneIdentifier).get(tok);			
			if(alias == null) {
                alias = Alias.fromString(uniqueZoneIdentifier, tok);
			}
			zone.addMember(alias);			
			alias.addLogicalParent(zone);
		}
		return zone;
	}
	
	
	/**
	 * quickLoopFromString 
	 * @param str raw quickloop String
	 * @return QuickLoop
	 */
	public QuickLoop quickLoopFromString(String str) {
		
		int space = str.indexOf(" ");
		if(space == -1) {
			return new QuickLoop(str); 
		}
		
		String name = str.substring(0, space);
		QuickLoop ql = new QuickLoop(name);
		str = str.substring(space).trim();
		
		StringTokenizer stk = new StringTokenizer(str, ";");
		while(stk.hasMoreTokens()) {
			String memberStr = stk.nextToken();
			// A colon at position 0 does not count, so such a token is treated as an alias.
			if(memberStr.indexOf(":") > 0)
			{
				WWN wwn = WWNFactory.getInstance().createWWN(memberStr);
				// A WWN that cannot be created, or that maps to no switch, is kept as a plain WWN.
				// When there is no Fabric instance, a created WWN is not added at all.
				if(wwn==null){
					ql.addMember(new WWN(memberStr));
				}else{
					if(Fabric.getInstance()!=null){
						ZoneSwitch sw = Fabric.getInstance().WWNToSwitch(wwn);
						if(sw ==null ){
							ql.addMember(new WWN(memberStr));
						}else{
							ql.addMember(Fabric.getInstance().WWNToSwitch(wwn));
						}
					}
				}
			}
			
			// Its a alias
			else{
				Alias alias = (Alias)AliasFactory.getInstance(uniqueZoneIdentifier).get(memberStr);			
				if(alias == null) {
					alias = Alias.fromString(uniqueZoneIdentifier, memberStr);
				}
				ql.addMember(alias);
			}
		}
		
		return ql;
	}
	
	
	/**
	 * getAliasArray 
	 * @return an array of all the Alias obtained from the ZoningComponentList  	
	 */
	public Object[] getAliasArray() {
		// Cuts each alias name at its first '(', for example "ali1(x)" becomes "ali1". The change
		// is written to the name field of the returned objects. List keys are not changed here.
		Object[] objArr = infoLists[ALIAS_LIST].toArray();
		for(int i=0;i<objArr.length;i++){
			Alias tmpAlias=(Alias) objArr[i];
			String tmpStr = tmpAlias.name;
			if(tmpStr.contains("(")){
				tmpAlias.name = tmpStr.substring(0,tmpStr.indexOf("("));
			}
			objArr[i]=tmpAlias;
		}
		return  objArr;
	}
	
	/**
	 * createAlias 
	 * @param name alias name
	 * @return an alias <code>name</code> 
	 */
	public Alias createAlias(String name) {
		// The list key is the raw name argument, not the parsed alias's toString().
		Alias a = Alias.fromString(uniqueZoneIdentifier, name);
		infoLists[ALIAS_LIST].put(name, a);
		return a;	
	}
	
	/**
	 * findAlias 
	 * @param name alias name
	 * @return the alias <code>name</code> if it exist or <code>null</code>
	 */
	public Alias findAlias(String name) {
		return (Alias)infoLists[ALIAS_LIST].get(name);
	}
	
	/**
	 * renameAlias 
	 * @param a the old alais object
	 * @param newName alias name
	 */
	public void renameAlias(Alias a, String newName) {
		// The old name is read before rename so that the factory entry under it can be removed.
		String oldName = a.toString();
		Alias alias = (Alias)infoLists[ALIAS_LIST].remove(a);
		if(alias != null) {
			alias.rename(newName);
			infoLists[ALIAS_LIST].put(newName, alias);
			
			// Move the alias entry in the alias factory to the new name
			AliasFactory.getInstance(uniqueZoneIdentifier).remove(oldName);
			AliasFactory.getInstance(uniqueZoneIdentifier).put(newName, alias);
		}
	}
	
	/**
	 * removeAlias removes the alias from the ZoningComponentList and does not 
	 * call for an update.
	 * @param alias to be removed
	 */
	public void removeAlias(Alias alias) {
		// Members are removed from zones and FA zones only, not from configs or quickloops.
		infoLists[ALIAS_LIST].remove(alias);
		Iterator itr = infoLists[ZONE_LIST].iterator();
		Zone z;
		while(itr.hasNext()) {
			z = (Zone)itr.next();
			z.removeMember(alias);
		}
		
		itr = infoLists[IPO_LIST].iterator();
		while(itr.hasNext()) {
			z = (Zone)itr.next();
			z.removeMember(alias);
		}
		
		AliasFactory.getInstance(uniqueZoneIdentifier).remove(alias.toString());
	}
	
	/**
	 * findQuickLoop 
	 * @param name of quickloop
	 * @return returns the first quickloop object from the ZoningComponentList 
	 * for whom <code>name</code> matches. 
	 */
	public QuickLoop findQuickLoop(String name) {
		return (QuickLoop)infoLists[QLP_LIST].get(name);
	}
	
	/**
	 * getQLArray 
	 * @return an array QuickLoop objects obtained from the ZoningComponentList
	 */
	public Object[] getQLArray() {
		return infoLists[QLP_LIST].toArray();
	}
	
	/**
	 * createQuickLoop 
	 * @param name quickloop name
	 * @return a quickloop object. 
	 */
	public QuickLoop createQuickLoop(String name) {
		QuickLoop ql = new QuickLoop(name);
		infoLists[QLP_LIST].put(name, ql);
		return ql;
	}		
	
	public void renameQuickLoop(QuickLoop ql, String newName) {
		QuickLoop qloop = (QuickLoop)infoLists[QLP_LIST].remove(ql);
		if(qloop != null) {
			qloop.rename(newName);
			infoLists[QLP_LIST].put(newName, qloop);
		}
	}	
	
	/**
	 * removeQuickLoop 
	 * removes a given quickloop object from the ZoningComponentList and removes it as 
	 * a member from all the configurations, zones, fa zones and aliases.
	 * @param ql the quickloop to be removed
	 */
	public void removeQuickLoop(QuickLoop ql) {
		// The instance removed from the list, not the argument, is what gets removed from every
		// other element.
		QuickLoop qloop = (QuickLoop)infoLists[QLP_LIST].remove(ql);
		Iterator itr = infoLists[CFG_LIST].iterator();
				
		while(itr.hasNext()) {
			Configuration cfg = (Configuration)itr.next();
			cfg.removeMember(qloop);
		}
		
		itr = infoLists[ZONE_LIST].iterator();
		while(itr.hasNext()) {
			Zone z = (Zone)itr.next();
			z.removeMember(qloop);
		}
		
		itr = infoLists[IPO_LIST].iterator();
		while(itr.hasNext()) {
			Zone z = (Zone)itr.next();
			z.removeMember(qloop);
		}
		
		itr = infoLists[ALIAS_LIST].iterator();
		while(itr.hasNext()) {
			Alias a = (Alias)itr.next();
			a.removeMember(qloop);
		}
	}
	
	/**
	 * getZoneArray returns the zones obtained from ZoningComponentList
	 * @return Object[]
	 */
	public Object[] getZoneArray() {
		// Cuts zone names at their first '(' in the same way getAliasArray does.
		Object[] objArr =infoLists[ZONE_LIST].toArray();
		for(int i=0;i<objArr.length;i++){
			Zone tmpZone=(Zone)objArr[i];
			String tmpStr = tmpZone.name;
			if(tmpStr.contains("(")){
				tmpZone.name = tmpStr.substring(0,tmpStr.indexOf("("));
			}
			objArr[i]=tmpZone;
		}
		return objArr;
	}
	
		/**
		 * createZone method creates a new Zone with the given name and adds it to the ZoningComponentList for zones. 
		 * @param name receives a string representing the name of the zone
		 * @return Zone the new created Zone
		 */
	public Zone createZone(String name) {
		Zone z = new Zone(name);
		infoLists[ZONE_LIST].put(name, z);
		return z;
	}
		/**
		 * findZone method finds a Zone with the given name
		 * @param name receives a string representing the name of the zone
		 * @return Zone If the given name exists in the ZoningComponentList for zones, this method returns the Zone. Otherwise it 
		 * returns null.  
		 */
	public Zone findZone(String name) {
		return (Zone)infoLists[ZONE_LIST].get(name);
	}
	
	public void renameZone(Zone z, String newName) {
		String oldName = z.toString();
		Zone zone = (Zone)infoLists[ZONE_LIST].remove(z);
		if(zone != null) {
			zone.rename(newName);
			infoLists[ZONE_LIST].put(newName, zone);
			
			// Remove and add to Zone Factory
			ZoneFactory.getInstance(uniqueZoneIdentifier).remove(oldName);
			ZoneFactory.getInstance(uniqueZoneIdentifier).put(newName, zone);
		}
	}
		/**
		 * removeZone method removes a given zone from the ZoningComponentList for zones and
		 * removes it as a member from all the ZoningComponentList for configurations
		 * @param zone the Zone to be removed
		 */
	public void removeZone(Zone zone) {
		infoLists[ZONE_LIST].remove(zone);
		Iterator itr = infoLists[CFG_LIST].iterator();
		// The factory key is the zone's current toString(). TI zones and FA zones are left
		// untouched.
		ZoneFactory.getInstance(uniqueZoneIdentifier).remove(zone.toString());
		for(Configuration c; itr.hasNext();) {
			c = (Configuration)itr.next();
			c.removeMember(zone);
		}
	}
	
	public Zone findTIZone(String name) {
		return (Zone)infoLists[TIZONE_LIST].get(name);
	}
		
	public Configuration findTIZoneCfg(String name) {
		return (Configuration)infoLists[TICFG_LIST].get(name);			
	}

	public FabricAssistZone createFabricAssistZone(String name) {
		FabricAssistZone z = new FabricAssistZone(name);
		infoLists[IPO_LIST].put(name, z);
		return z;
	}
	
		/**
		 * removeFabricAssistZone method removes a given fabric assist zone from the ZoningComponentList of fabricAssistZones and
		 * removes it as a member from all the ZoningComponentList for configurations.
		 * @param zone the FabricAssistZone to be removed
		 */
	public void removeFabricAssistZone(FabricAssistZone zone) {
		infoLists[IPO_LIST].remove(zone);
		Iterator itr = infoLists[CFG_LIST].iterator();
		Configuration c;
		
		while(itr.hasNext()) {
			c = (Configuration)itr.next();
			c.removeMember(zone);
		}
	}
	
	public void renameFabricAssistZone(FabricAssistZone z, String newName) {
		FabricAssistZone zone = (FabricAssistZone)infoLists[IPO_LIST].remove(z);
		if(zone != null) {
			zone.rename(newName);
			infoLists[IPO_LIST].put(newName, zone);
		}
	}
	
		/**
		 * getCfgArray method returns all the configuration in the ZoningComponentList for configurations.  
		 * @return Object[] this array of object contains all the components of the ZoningComponentList for configurations	
		 */
	public Object[] getCfgArray() {
		return infoLists[CFG_LIST].toArray();
	}
	
	/**
	 * createConfig method creates  configuration with the given name and adds it to the ZoningComponentList for configurations
	 * @param name the name of the configuration to be created
	 * @return Configuration the configuration that was created
	 */
	public Configuration createConfig(String name) {
		Configuration cfg = new Configuration(name);
		infoLists[CFG_LIST].put(name, cfg);
		return cfg;
	}
	
	/**
	 * removeConfig method removes a given Configurtaion from the ZoningComponentList of configurations
	 * @param cfg the Configuration to be removed
	 */
	public void removeConfig(Configuration cfg) {
		infoLists[CFG_LIST].remove(cfg);
	}

	
	/**
	 * findConfig method returns a configuration from the given name in cfgList
	 * @param name the name of the configuration to be returned
	 * @return Configuration the configuration from the given name in cfgList. If it does not exist, returns
	 * null.
	 */
	public Configuration findConfig(String name) {
		return (Configuration)infoLists[CFG_LIST].get(name);
	}
	
		/**
		 * renameConfig method renames a configuration in the ZoningComponentList for configurtaions
		 * @param c the configuration to be renamed
		 * @param newName the new name for the configuration c
		 */
	public void renameConfig(Configuration c, String newName) {
		Configuration cfg = (Configuration)infoLists[CFG_LIST].remove(c);
		if(cfg != null) {
			cfg.rename(newName);
			infoLists[CFG_LIST].put(newName, cfg);
		}
	}
	
	/**
	 * Returns the ZoningComponentList for fabric assist zones in an Object[]
	 * @return Object[] this array contains an object for every fabric assist zone 
	 * of the ZoningComponentList for fabric assist zones.
	*/
	public Object[] getFaArray() {
		return infoLists[IPO_LIST].toArray();
	}
	
	/**
	 * findFabricAssistZone method finds a fabric assist zone from a given name
	 * @param name the name of the ZoningComponentList for fabric assist zone 
	 * @return FabricAssistZone the fabric assist zone from the given name in the ZoningComponentList for
	 * fabric assist zone. If it does not exist, returns null.
	 */
	public FabricAssistZone findFabricAssistZone(String name) {
		return (FabricAssistZone)infoLists[IPO_LIST].get(name);
	}
	
	public DefaultMutableTreeNode getAliasTreeNode() {
		return infoLists[ALIAS_LIST].toTreeNode1();
	}
	
	public DefaultMutableTreeNode getQlTreeNode() {
		return infoLists[QLP_LIST].toTreeNode();
	}
	
	public DefaultMutableTreeNode getCfgTreeNode() {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode("Config Members");;
		
		node.add(infoLists[ZONE_LIST].toTreeNode());
		
		// Zones are always shown. FA zones and quickloops are added only for WebTools users, and
		// only when the list is non-empty.
		if(ZoneAdministration.isWebToolsUser()) {
			DefaultMutableTreeNode ipoNode = infoLists[IPO_LIST].toTreeNode();
			if(ipoNode != null && ipoNode.getChildCount() > 0) {
				node.add(ipoNode);
			}
			
			DefaultMutableTreeNode qlpNode = infoLists[QLP_LIST].toTreeNode();
			if(qlpNode != null && qlpNode.getChildCount() > 0) {
				node.add(qlpNode);
			}
		}
		return node;
	}
	
	/**
	 * getEnableConfig method returns the currentlu enabled configuration of the ZoneInfo
	 * @return Configuration the enable configuration of the ZoningInfo
	 */
	public Configuration getEnabledConfig() {
		return enabledCFG;
	}
	
	/**
	 * setEnabledConfig method sets a configuration as the enabled configuration of the ZoneInfo
	 * @param cfg the configuration to be enable
	 */
	public void setEnabledConfig(Configuration cfg) {
		enabledCFG = cfg;
	}
	
	/**
	 * setCfgToEnable method sets a configuration as the configuration to be enable
	 * @param cfg the configuration to be enable
	 */
	public void setCfgToEnable(Configuration cfg) {
		cfgToBeEnabled = cfg;
	}
	
	/**
	 * setCfgToEnable method sets a configuration as the configuration to be enable
	 * @param cfgName the name of the configuration to be enable
	 */
	public void setCfgToEnable(String cfgName) {
		Configuration cfg = (Configuration)infoLists[CFG_LIST].get(cfgName);	
		setCfgToEnable(cfg);
	}
	
	/**
	 * getCfgToEnable returns the configuration to be enabled
	 * @return Configuration the configuration to be enabled
	 */
	public Configuration getCfgToEnable() {
		return cfgToBeEnabled;
	}
	
	/**
	 * getMaxBufferSizeAllowed
	 * @return an integer value of the max size allowed for the zoneinfo
	 */
	public int getMaxBufferSizeAllowed() {
		// maxCfgBufferSize comes from the char 5 record. If no such record was parsed,
		// parseInt(null) throws NumberFormatException.
		return Integer.parseInt(maxCfgBufferSize);
	}

	/**
	 * toFormatedString returns a formatted config buffer String 
	 * @return String the formatted string
	 */
	public String toFormatedString() {
		// This rebuilds the alias and zone lists in place: names are cut at '(' and entries are
		// re-keyed by the new toString(). So calling it also changes this object's state.
		StringBuffer buffer = new StringBuffer();
		Iterator itr = infoLists[ALIAS_LIST].iterator();
		ZoningComponentList tmpList = new ZoningComponentList("Aliases");
		ZoningComponentList tmpTIList = new
				ZoningComponentList("Temporary TIZone List");
		ZoningComponentList tmpTICfgList = new
				ZoningComponentList("Temporary TICfg List");

		while(itr.hasNext()){
			DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(itr.next());
			Alias tmpAlias = (Alias)treeNode.getUserObject();
			String tmpStr = tmpAlias.name;
			if(tmpStr.contains("(")){
				tmpAlias.name = tmpStr.substring(0,tmpStr.indexOf('('));
			}
			treeNode.setUserObject(tmpAlias);
			tmpList.put(tmpAlias.toString(),tmpAlias);
		}
		infoLists[ALIAS_LIST]=tmpList;
		itr = infoLists[ZONE_LIST].iterator();
		tmpList = new ZoningComponentList("Zones");
		while(itr.hasNext()){
			DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(itr.next());
			Zone tmpZone = (Zone)treeNode.getUserObject();
			String tmpStr = tmpZone.name;
			if(tmpStr.contains("(")){
				tmpZone.name = tmpStr.substring(0,tmpStr.indexOf('('));
			}
			treeNode.setUserObject(tmpZone);
			tmpList.put(tmpZone.toString(),tmpZone);
			tmpTIList.put(tmpZone.toString(),tmpZone);
		}
		infoLists[ZONE_LIST]=tmpList;

		itr = infoLists[TIZONE_LIST].iterator();
		while(itr.hasNext()){
			DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(itr.next());
			Zone tmpTIZone = (Zone)treeNode.getUserObject();
			tmpTIList.put(tmpTIZone.toString(),tmpTIZone);
		}

		itr = infoLists[CFG_LIST].iterator();
		while(itr.hasNext()){
			DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(itr.next());
			Configuration tmpCfg = (Configuration)treeNode.getUserObject();
			tmpTICfgList.put(tmpCfg.toString(),tmpCfg);
		}

		itr = infoLists[TICFG_LIST].iterator();
		while(itr.hasNext()){
			DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(itr.next());
			Configuration tmpTICfg = (Configuration)treeNode.getUserObject();
			tmpTICfgList.put(tmpTICfg.toString(),tmpTICfg);
		}

		/* Zone info string is constructed in the list order; TI configs and
		 * TI zones are emitted together with the regular configs and zones. */
		for(int i=0;i<infoLists.length;i++){
			if(i==TICFG_LIST || i==TIZONE_LIST){
				continue;
			}
			if(i==CFG_LIST){
				buffer.append(tmpTICfgList.toFormatedString());
			}
			else if(i==ZONE_LIST){
				buffer.append(tmpTIList.toFormatedString());
			}
			else{
				buffer.append(infoLists[i].toFormatedString());
			}
		}
		return buffer.toString();
	}
	
	public String toFormatedSaveString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(toFormatedString());

		if(enabledCFG != null) {
			// " null " supplies the space after the name that parseZoneInfo and getEnabledCfgFrom
			// need to find where the name ends.
			buffer.append(ENABLE);
			buffer.append(enabledCFG);
			buffer.append(" null ");
		}
		
		// Char 5 must end the string. constructGzoneinfoHtml appends the buffer size right after
		// it, so that size parses back as the char 5 record.
		buffer.append(CFG_END);
		return buffer.toString();
	}

	public String toFormattedDefZoneString(String defZone) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(defZone);

		return buffer.toString();
	}

	public String toFormatedEnableString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(toFormatedString());
		buffer.append(ENABLE);
		// When no config to enable is set, the name written is "null".
		buffer.append(cfgToBeEnabled);
		buffer.append(" null ");
		
		buffer.append(CFG_END);
		
		return buffer.toString();
	}
	
	/**
	 * return a String containing the config String to be sent to the switch,
	 * when the disable button is pressed.
	 *
	 * @return String containing the formatted clear string
	 */
	public String toFormatedDisableClearString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(toFormatedString());
		// Has no char 7 record, so no config is named as enabled.
		buffer.append(CFG_END);
		return buffer.toString();
	}
	
	/**
	 * validateZoneSettings  
	 * @return a String contaning the type of error found and the zoning component name
	 * in error, specifically if an zoning component exists which does not have any members.
	 * On success returns "OK"
	 */
	public String validateZoneSettings() {
		String type = null;
		// Lists are checked in index order, and the first element with no members is reported, for
		// example "Empty Zone found: z1".
		for (int i=0; i<infoLists.length; i++) {
			Object[] objs = infoLists[i].toArray();
			for(int j=0;j<objs.length; j++) {
				ZoningElement member = (ZoningElement)objs[j];
				
				if (member.getMemberArray().length == 0) {
					if(member instanceof Configuration)
					{
						type = "Configuration";
					}
					else if(member instanceof Zone)
					{
						type = "Zone";
					}
					else if(member instanceof Alias)
					{
						type = "Alias";
					}
					else if(member instanceof QuickLoop)
					{
						type = "Quickloop";
					}
					else if(member instanceof FabricAssistZone)
					{
						type = "Fabric Assit Zone";
					}
					else
					{
						type = "zoning definition";
					}
					
					return "Empty " + type + " found: " +
							member.toString();
				}
			}
		}
		
		return "OK";	
	}
	
	public void validateZoningLicenses()
		throws ZoningLicenseMissingException
	{
		if (!Fabric.getInstance().isZoneLicensed()) {
			throw new ZoningLicenseMissingException("Zoning license missing");
		}
	}

	protected void finalize()
		throws Throwable {
		
		// Remove all the objects from cache
		ZonePortFactory.removeZoneDBFromCache(uniqueZoneIdentifier);
		ZoneFactory.removeZoneDBFromCache(uniqueZoneIdentifier);
		AliasFactory.removeZoneDBFromCache(uniqueZoneIdentifier);
		ALPAFactory.removeZoneDBFromCache(uniqueZoneIdentifier);

		super.finalize();
	}

	/**
	 * constructGzoneinfoHtml  
	 *
	 * @return string containing the HTML data
	 */
	public String constructGzoneinfoHtml(String data) {
		// Prefix and suffix are built once and reused. The prefix carries the timestamp, so a new
		// timestamp drops it and it is built again here.
		if (gZoneInfoHtmlPrefix == null) {
			constructHtmlPrefixTags();
		}
		if (gZoneInfoHtmlSuffix == null) {
			constructHtmlSuffixTags();
		}

		// incorporate into stringBuffer
		StringBuffer gzoneinfoHtmlString = new StringBuffer();
		gzoneinfoHtmlString.append(gZoneInfoHtmlPrefix);
		gzoneinfoHtmlString.append(data);
		// This follows the char 5 that ends the data, so it is read back as maxCfgBufferSize.
		gzoneinfoHtmlString.append("1048576");
		gzoneinfoHtmlString.append("\n");
		gzoneinfoHtmlString.append(gZoneInfoHtmlSuffix);

		return gzoneinfoHtmlString.toString();
	}

	public String getGzoneinfoHtml() {
		return constructGzoneinfoHtml(toFormatedSaveString());
	}

	private void constructHtmlPrefixTags() {
            gZoneInfoHtmlPrefix = new StringBuffer();
		gZoneInfoHtmlPrefix.append("<HTML>\n");
		gZoneInfoHtmlPrefix.append("<HEAD>\n");
		gZoneInfoHtmlPrefix.append(
		"<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">\n");
		gZoneInfoHtmlPrefix.append(
		"<META HTTP-EQUIV=\"Expires\" CONTENT=\"-1\">\n");
		gZoneInfoHtmlPrefix.append("<TITLE>Zone Configuration Information" +
		"</TITLE>\n");
		gZoneInfoHtmlPrefix.append("</HEAD>\n");
		gZoneInfoHtmlPrefix.append("<BODY>\n");
		gZoneInfoHtmlPrefix.append("<PRE>\n");
		// Layout matches what parseData reads: a zone change section, then the zone info section.
		gZoneInfoHtmlPrefix.append("--BEGIN ZONE CHANGE\n");
		gZoneInfoHtmlPrefix.append("LastZoneChangeTime=");
		gZoneInfoHtmlPrefix.append(getZoneTimeStamp());
		gZoneInfoHtmlPrefix.append("\n"); 
		gZoneInfoHtmlPrefix.append("--END ZONE CHANGE\n");
		gZoneInfoHtmlPrefix.append("ZoneLicense=\n");
		gZoneInfoHtmlPrefix.append("QuickLoopLicense=\n");
		gZoneInfoHtmlPrefix.append("DefZoneStatus=\n");
		gZoneInfoHtmlPrefix.append("--BEGIN ZONE INFO\n"); 
	}

	private void constructHtmlSuffixTags() {
		gZoneInfoHtmlSuffix = new StringBuffer();
		gZoneInfoHtmlSuffix.append("--END ZONE INFO\n");
		gZoneInfoHtmlSuffix.append("</PRE>\n");
		gZoneInfoHtmlSuffix.append("</BODY>\n");
		gZoneInfoHtmlSuffix.append("</HTML>");
	}

	public String getUniqueZoneIdentifier() {
		return this.uniqueZoneIdentifier;
	}

    public void addZone(Zone zone) {
        infoLists[ZONE_LIST].put(zone.toString(), zone);
    }
    
    public void addAlias(Alias alias) {
        infoLists[ALIAS_LIST].put(alias.toString(), alias);
    }
	
    public Alias getAlias(String aliasName) {
        return (Alias)infoLists[ALIAS_LIST].get(aliasName);
    }
}
