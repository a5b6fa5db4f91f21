/*
 * Hands out ZonePort objects, one factory per zone DB name, so each zone database keeps its own
 * set of ports. getInstance finds or creates the factory for a name in a shared static table under
 * a lock on that table. Each factory keeps its Port objects in its own map and its ZonePorts in
 * the inherited get/put store. The string and Port paths all end in createPort(Port), which reuses
 * the cached ZonePort for a key or builds a new one.
 */
package com.obroren.web.zoning.fabric;

import com.obroren.dm.Switch.Port;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Constructs a ZonePort Object.
 * It uses the core objects such as Port.java etc.
 *
 */

public class ZonePortFactory extends MultipleZoneDBElementFactory  implements ZoneConstants {

	private static Hashtable zonePortFactoryHash = new Hashtable(); //static
	private HashMap ports = new HashMap();

	/**
	 * Private constructor for use in static, caching method.
	 */ 
	private ZonePortFactory() {};

	public static ZonePortFactory getInstance() { //static
		return getInstance("defaultAD;defaultFabric;defaultZoneDB");
	}

	/**
	 * Gets the factory for the given zone DB from a hashtable.
	 * If absent, creates and adds it.
	 * @return ZonePortFactory
	 * 		the factory from a hashtable
	 */

	public static ZonePortFactory getInstance(String zoneDBName) { //static
		// The lock makes check-then-create atomic, so two threads asking for the same name get the
		// same factory.
		synchronized(zonePortFactoryHash) {
			ZonePortFactory inst = (ZonePortFactory)zonePortFactoryHash.get(zoneDBName);
			if(inst == null) {
				inst = new ZonePortFactory(); 
				inst.setZoneDBName(zoneDBName);      
				zonePortFactoryHash.put(zoneDBName, inst);
			}
			return inst;
		}
	}

	public static void removeZoneDBFromCache( String zoneDBName ) {
		zonePortFactoryHash.remove( zoneDBName );
	}

	public ZonePort createPort(String domain, String port, String wwn, String portName) {
		return createPort(domain, port, wwn, portName, port);
	}
	private ZonePort createPortForAreaId(String domain, String userPortNum, String wwn, String portName) {
		return createPort(domain, null, wwn, portName, userPortNum);
	}
	/**
	 * Returns -1 for null or non-numeric input and trims first: " 12 " gives 12, "ab" gives -1.
	 */
	public int getIntegerParsedValue(String intValue){
		int k =-1;
		try{
			if(intValue != null )
			{
				k = Integer.parseInt(intValue.trim());
			} 
		}catch(NumberFormatException nfe){
		}
		return k;
	}

	public ZonePort createPort(Port p) {

		// The key uses the port index when known and the area id when the index is -1, which
		// matches ZonePort.toString.
		String key = null;
		if(p.getPortIndex() != -1){
			key = p.getDomainId() + "," + p.getPortIndex();	
		}
		else
		{
			key = p.getDomainId() + "," + p.getAreaId();	
		}
		ZonePort zp = (ZonePort)(get(key));
		if(zp == null) {
			zp = new ZonePort(p);
			put(key, zp);
		} else if(!key.equals( zp.toString())) {
			zp = new ZonePort(p);
			put(key, zp);
		} else {
			// Refreshes the cached wrapper in place; a port index of -1 or a null name leaves the
			// old value.
			zp.setAreaId(p.getAreaId());
			zp.setUserPortPumber(p.getUserPortNumber());
			if(p.getPortIndex() != -1)
			{
				zp.setPortIndex(p.getPortIndex());

			}
			if(p.getPortName()!=null)
			{
				zp.setPortName(p.getPortName());
			}


		}

		return zp;

	}

	public ZonePort createPort(String domainId, String areaId, String wwn, String portName , String userPortNumber) {

		String key = null;
		key = domainId + "," + areaId;
		// With no area id the user port number serves as both key part and area id, as
		// createPortForAreaId relies on.
		if(areaId == null){
			key = domainId + "," + userPortNumber;
			areaId = userPortNumber;
		}

		Port p = (Port) ports.get(key);
		if(p == null)
		{
			// Unparseable numbers become -1 here.
			p = new Port(getIntegerParsedValue(domainId),getIntegerParsedValue(areaId), wwn, portName, getIntegerParsedValue(userPortNumber));
			ports.put(key, p);
		}
		return createPort(p);
	}

	/**
	 * Expects exactly three comma tokens, domain, user port and name, and returns null otherwise;
	 * "3,17, " yields domain "3", user port "17" and an empty name.
	 */
	static ZonePort fromString(String zoneDBName, String portStr) {        
		String domainId = null;
		String userPortNum = null;
		String pName = null;
		portStr.split(",");
		StringTokenizer sk = new StringTokenizer(portStr,",");
		if(sk.countTokens() != 3 ) {
			System.out.println("Illegal port string in ProtFactory/countTokens()");
			return null;
		}
		while(sk.hasMoreTokens()) {
			domainId = sk.nextToken().trim();
			userPortNum = sk.nextToken().trim();
			pName = sk.nextToken().trim();
		}
		String key = domainId+","+userPortNum ;
		ZonePort p = null;
		Port port =null;
		Fabric fabric = null;
		if(ZoneAdministration.getInstance() != null){
			fabric = ZoneAdministration.getInstance().getDocument();
		}
		if(userPortNum != null && fabric != null && fabric.domainToSwitch(domainId) != null) {
			port = fabric.domainToSwitch(domainId).getSwitch().getPort(Integer.valueOf(userPortNum).intValue()); 
		}
		// A port in a trunk area always gets a fresh ZonePort under domain,userPort; other ports
		// reuse the cached one when present.
		if(port != null && port.isTrunkAreaPresent()){
			p = ZonePortFactory.getInstance(zoneDBName).createPortForAreaId(domainId,userPortNum,null,pName);
			ZonePortFactory.getInstance(zoneDBName).put( key, p);
		} else {
			p = (ZonePort)(ZonePortFactory.getInstance(zoneDBName).get(key));
			if(p == null) {
				p = ZonePortFactory.getInstance(zoneDBName).createPortForAreaId(domainId,userPortNum,null,pName);
				ZonePortFactory.getInstance(zoneDBName).put( key, p);
			}
		}
		if(p == null)
		{
			p = ZonePortFactory.getInstance(zoneDBName).createPortForAreaId(domainId,userPortNum,null,pName);
			ZonePortFactory.getInstance(zoneDBName).put( key, p);
		}
		return p;
	}
}
