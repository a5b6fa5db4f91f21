/*
 * Loads LSAN zones either from a fixed, call-counted data set or through the data-access layer.
 * When StubUtil reports a method as stubbed, it builds LsanZoneImpl objects whose names and first
 * WWN vary with the static callNumber, and it may throw an injected DaoException. Otherwise it
 * gets a DAO from DaoFactory using the session, data source and filter given to the constructor,
 * fetches DTOs and converts each one through LsanZonesFactory. getLsanZonesForFabric also stores
 * the zones it finds on the fabric it was given. Every failure on the non-stubbed path is rethrown
 * as DaoException.
 */
package com.obroren.dm.fcr.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.DaoException;
import com.obroren.dm.StubUtil;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.LsanZone;
import com.obroren.dm.fcr.LsanZoneImpl;
import com.obroren.dm.fcr.LsanZonesFactory;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class LsanZoneDaoImpl implements LsanZoneDao {

    /*private member variables*/
    public static final String OBROREN_LSAN_ZONE = "Obroren_LsanZone";
    public static final String OBROREN_ASSOC_LSAN_ZONE_IN_FABRIC = 
    "LSAN_ZONE_IN_FABRIC";
    /**
     * Static, so every instance and both stubbed methods share one counter; each stubbed call
     * advances it by one, even a call that throws.
     */
    private static int callNumber = 0;
    private SessionContext sessionContext;
    private DataSource ds;
    private ResponseFilter responseFilter;


    /**
     * Constructor
     * [@param] sessionContext passed in
     * [@param] ds the DataSource to use to connect to
     * [@param] responseFilter a ResponseFilter implementation to use
     *
     */
    public LsanZoneDaoImpl(SessionContext sessionContext, 
			   DataSource ds, 
			   ResponseFilter responseFilter) {
	
	this.sessionContext = sessionContext;
	this.ds = ds;
	this.responseFilter = responseFilter;
    }


    public Collection getAllLsanZones() throws DaoException {
	// The stub check is keyed by the fully qualified class name plus the method name, so each
	// method can be stubbed on its own.
	if (StubUtil.isStubbed(getClass().getName() + "." + "getAllLsanZones")) {
	    Collection ret = new ArrayList();
	    LsanZoneImpl l = new LsanZoneImpl();
	    l.setFabricId(1);
	    l.setZoneName("LSAN_ZONE_F1" + callNumber);
	    Collection wwnList = new ArrayList();
	    wwnList.add(WWN.fromString("11:22:33:44:55:66:77:80"));
	    wwnList.add(WWN.fromString("11:22:33:44:55:66:77:81"));
	    wwnList.add(WWN.fromString("11:22:33:44:55:66:77:88"));
	    wwnList.add(WWN.fromString("11:22:33:44:55:66:77:89"));
	    l.setWwnList(wwnList);

	    ret.add(l);
	    l = new LsanZoneImpl();
	    l.setFabricId(100);
	    l.setZoneName("LSAN_ZONE_1_F100");
	    wwnList = new ArrayList();
	    // With callNumber 7 this string is 11:22:33:44:55:66:77:7, so the second zone's first
	    // member changes from call to call.
	    wwnList.add(WWN.fromString("11:22:33:44:55:66:77:" + callNumber));
	    wwnList.add(WWN.fromString("11:22:33:44:55:66:77:81"));
	    wwnList.add(WWN.fromString("11:22:33:44:55:66:77:88"));
	    wwnList.add(WWN.fromString("11:22:33:44:55:66:77:89"));
	    wwnList.add(WWN.fromString("00:22:33:44:55:66:88:AB"));
	    l.setWwnList(wwnList);

	    ret.add(l);
	    // Even counts add a third zone, so calls at callNumber 0, 2 and 4 return three zones and
	    // odd counts return two.
	    if ((callNumber % 2) == 0) {
		l = new LsanZoneImpl();
		l.setFabricId(100);
		l.setZoneName("LSAN_ZONE_1_F101");
		wwnList = new ArrayList();
		wwnList.add(WWN.fromString("11:22:33:44:55:66:77:" + callNumber));
		wwnList.add(WWN.fromString("11:22:33:44:55:66:77:81"));
		wwnList.add(WWN.fromString("11:22:33:44:55:66:77:88"));
		wwnList.add(WWN.fromString("11:22:33:44:55:66:77:89"));
		wwnList.add(WWN.fromString("00:22:33:44:55:66:88:AB"));
		l.setWwnList(wwnList);
		
		ret.add(l);
	    }

	    // The injected error is considered only when the count is divisible by 3. callNumber is
	    // advanced before the throw, so a failure at 3 is followed by an ordinary call at 4.
	    if (callNumber % 3 == 0 &&
		StubUtil.shouldIntroduceError(getClass().getName() + "." + "getAllLsanZones")) {
		callNumber++;
		throw new DaoException("Artificial error all zones introduced in stub");
	    }
	    callNumber++;
	    return ret;
	}
	
	Collection lsanZones = new ArrayList();
	try {
	    DaoFactory daoFactory = DaoFactory.getInstance();
	    DAO dao = daoFactory.getDao(sessionContext, ds, 
					responseFilter);
	    // One request returns every zone instance regardless of fabric, and they are converted in
	    // the order the collection iterates.
	    Collection lsanZoneDTOs = dao.getAllInstances(OBROREN_LSAN_ZONE); 
	    
	    Iterator iter = lsanZoneDTOs.iterator();
	    while(iter.hasNext()){
		DTO lsanZoneDTO = (DTO)iter.next();
		LsanZone lsanZone = 
		    LsanZonesFactory.createLsanZone(lsanZoneDTO);
		lsanZones.add(lsanZone); // add to collection
	    }
	} catch (Exception e)  {
	    // Any failure, including a factory or cast error, discards the partial list and surfaces
	    // as DaoException.
	    throw new DaoException(e);
	}
	return lsanZones;

    }

    public Collection getLsanZonesForFabric(LsanFabric fabric) throws DaoException {

	if (StubUtil.isStubbed(getClass().getName() + "." + "getLsanZonesForFabric")) {
	    Collection ret = new ArrayList();
	    LsanZoneImpl l = new LsanZoneImpl();
	    // The stubbed zones are tied to the caller's fabric, so fabric must be non-null here.
	    l.setFabricId(fabric.getFabricId());
	    l.setLsanFabric(fabric);
	    l.setZoneName("LSAN_ZONE_F1" + callNumber);
	    Collection wwnList = new ArrayList();
	    wwnList.add(WWN.fromString("11:22:33:44:55:66:77:80"));
	    wwnList.add(WWN.fromString("11:22:33:44:55:66:77:81"));
	    wwnList.add(WWN.fromString("11:22:33:44:55:66:77:88"));
	    wwnList.add(WWN.fromString("11:22:33:44:55:66:77:89"));
	    l.setWwnList(wwnList);

	    ret.add(l);
	    l = new LsanZoneImpl();
	    l.setFabricId(fabric.getFabricId());
	    l.setLsanFabric(fabric);
	    l.setZoneName("LSAN_ZONE_1_F100");
	    wwnList = new ArrayList();
	    wwnList.add(WWN.fromString("11:22:33:44:55:66:77:" + callNumber));
	    wwnList.add(WWN.fromString("11:22:33:44:55:66:77:81"));
	    wwnList.add(WWN.fromString("11:22:33:44:55:66:77:88"));
	    wwnList.add(WWN.fromString("11:22:33:44:55:66:77:89"));
	    wwnList.add(WWN.fromString("00:22:33:44:55:66:88:AB"));
	    l.setWwnList(wwnList);

	    ret.add(l);
	    if ((callNumber % 2) == 0) {
		l = new LsanZoneImpl();
		l.setFabricId(fabric.getFabricId());
		l.setLsanFabric(fabric);
		l.setZoneName("LSAN_ZONE_1_F101");
		wwnList = new ArrayList();
		wwnList.add(WWN.fromString("11:22:33:44:55:66:77:" + callNumber));
		wwnList.add(WWN.fromString("11:22:33:44:55:66:77:81"));
		wwnList.add(WWN.fromString("11:22:33:44:55:66:77:88"));
		wwnList.add(WWN.fromString("11:22:33:44:55:66:77:89"));
		wwnList.add(WWN.fromString("00:22:33:44:55:66:88:AB"));
		l.setWwnList(wwnList);
		
		ret.add(l);
	    }

	    if (callNumber % 3 == 0 &&
		StubUtil.shouldIntroduceError(getClass().getName() + "." + "getLsanZonesForFabric")) {
		callNumber++;
		throw new DaoException("Artificial error zone for fabric introduced in stub");
	    }
	    // This runs after the error check, so an injected error leaves the fabric's zones
	    // untouched.
	    fabric.setLsanZones(ret);
	    callNumber++;

	    return ret;
	}

	Collection lsanZones = new ArrayList();
	try {
	    DaoFactory daoFactory = DaoFactory.getInstance();
	    DAO dao = daoFactory.getDao(sessionContext, ds, 
					responseFilter);

	    // build the Fabric DTO used to look up its LSAN zones.
	    HashMap properties = new HashMap(1);
	    Property prop = null;
	    // The fabric is identified only by its FabricID property under the fabric class name. This
	    // key DTO is passed to the association query and is never loaded itself.
	    String fabricId = new Integer(fabric.getFabricId()).toString();
	    prop = new Property("FabricID", fabricId);
	    properties.put(prop.getName(), prop);
	    DTO lsanFabricDTO = new DtoImpl(LsanFabricDaoImpl.OBROREN_LSAN_FABRIC, properties);


	    // Follows the LSAN_ZONE_IN_FABRIC association from the fabric key to the zone instances
	    // that belong to it.
	    Collection lsanZoneDTOs = dao.getAllAssociatedInstances(lsanFabricDTO,
								    OBROREN_ASSOC_LSAN_ZONE_IN_FABRIC); 

	    Iterator iter = lsanZoneDTOs.iterator();
	    while(iter.hasNext()){
		DTO lsanZoneDTO = (DTO)iter.next();
		LsanZone lsanZone = 
		    LsanZonesFactory.createLsanZone(lsanZoneDTO);
		// The factory sees only the zone DTO, so the back-reference to the fabric is set here.
		lsanZone.setLsanFabric(fabric);
		lsanZones.add(lsanZone); // add to collection
	    }
	    // The fabric's zones are replaced only after every DTO has converted, so a failure midway
	    // leaves the previous zones in place.
	    fabric.setLsanZones(lsanZones);

	}
	catch(Exception e) {
	    throw new DaoException(e);
	}

	// Returns the values of the fabric's own zone map rather than the local list, so the result
	// reflects what setLsanZones stored.
	return fabric.getLsanZones(false).values();
    }
    
    

}
