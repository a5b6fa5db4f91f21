/*
 * Reads and writes LSAN fabric records through the data-access layer, with a stubbed mode that
 * returns fixed objects. Each stub-aware method first asks StubUtil whether it is stubbed and, if
 * so, returns LsanFabricImpl objects labelled with the static callNumber. Otherwise it gets a DAO
 * from DaoFactory using the session, data source and response filter given to the constructor.
 * Fabric loading converts DTOs through LsanFabricFactory, then fills in switch details through
 * setAssociatedNodeProperties, recording node lookup failures on the fabric instead of throwing.
 * getAllLsanFabrics also calls getNumOfFCRRoutes once per fabric, and other failures become
 * DaoException.
 */
package com.obroren.dm.fcr.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.ResponseFilter;
import com.obroren.da.SessionInfo;
import com.obroren.da.TransportUtil;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.StubUtil;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.LsanFabricFactory;
import com.obroren.dm.fcr.LsanFabricImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.Debug;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LsanFabricDaoImpl implements LsanFabricDao {

    /*private member variables*/
    private SessionContext sessionContext;
    private DataSource ds;
    private ResponseFilter responseFilter;
    public static final String OBROREN_LSAN_FABRIC = "Obroren_Fabric";
    public static final String OBROREN_ASSOC_FIRST_CONN_NODE = "First_Route";
    public static final String Obroren_FCR_ROUTE = "Obroren_FCRRoute";
    /**
     * Static and shared across instances. Stubbed getFabric and getAllLsanFabrics calls advance it
     * to vary switch names and one fabric id.
     */
    private static int callNumber = 0;

    /**
     * Constructor
     * [@param] sessionContext passed in
     * [@param] ds the DataSource to use to connect to
     * [@param] responseFilter a ResponseFilter implementation to use
     *
     */
    public LsanFabricDaoImpl(SessionContext sessionContext, 
                             DataSource ds,
                             ResponseFilter responseFilter) {
	this.sessionContext = sessionContext;
	this.ds = ds;
	this.responseFilter = responseFilter;
    }
    
    /** 
     * Get a specific LsanFabric
     * [@param] fabricId the fabric id to use 
     * [@return] a LsanFabric object
     */
    public LsanFabric getFabric(int fabricId) throws DaoException {
	if (StubUtil.isStubbed(getClass().getName() + "." + "getFabric")) {
	    // The stubbed fabric echoes the requested id but always reports the same switch address
	    // and WWN; only the name varies, for example switch0 and then switch1.
	    LsanFabricImpl ret = new LsanFabricImpl(fabricId);
	    ret.setSwitchIpAddress(IpAddress.fromString("1.2.3.4"));
	    ret.setSwitchWwn(WWN.fromString("10:20:30:40:10:20:30:40"));
	    String name = "switch";
	    name  += callNumber;
	    callNumber++;
	    ret.setSwitchName(name);
	    return ret;
	}

	LsanFabric lsanFabric = null;
	try {
	    DaoFactory daoFactory = DaoFactory.getInstance();	
	    DAO dao = daoFactory.getDao(sessionContext, ds, 
					responseFilter);
	    HashMap properties = new HashMap(1);
	    String fabricIdStr = Integer.toString(fabricId);
	    properties.put("FabricId", fabricIdStr);
	    DTO fabricDto = new DtoImpl(OBROREN_LSAN_FABRIC, properties);
	    // getObject receives a DTO that carries only the fabric id and returns the full fabric
	    // record, which the factory then converts.
	    DTO oneFabricDto = dao.getObject(fabricDto);
	    lsanFabric = 
		LsanFabricFactory.createLsanFabric(oneFabricDto);
	    // Switch details are optional: if the node lookup fails, the fabric is still returned with
	    // an ErrorInfo attached under its key.
	    try {
		setAssociatedNodeProperties(lsanFabric, dao, oneFabricDto);
	    }
	    catch (Exception e) {
		ErrorInfo errorInfo = new ErrorInfo(lsanFabric.getClass().getName(), 
						    lsanFabric.getKey(), false, e);
		lsanFabric.addError(errorInfo);
	    }


	} catch (Exception e)  {
            e.printStackTrace();
	    // Only failures of the main lookup or conversion reach this point; they are printed and
	    // rethrown as DaoException.
	    throw new DaoException(e);
	}
	    
	return lsanFabric;
    }



    /**
     * Get the number of DeviceRoutes in the Fabric
     * [@param] fabricId the fabric id to use 
     * [@return] na integer with number of DeviceRoutes available
     */


    public int getNumOfFCRRoutes(int fabricID) throws DaoException {

	// Every FCR route in the store is fetched on each call. EdgeFabricID and NeighborSwitchWWN are
	// read as strings, so a missing property or a non-numeric id throws and becomes DaoException.
	int num= 0;

	    
	try{
		DaoFactory daoFactory = DaoFactory.getInstance();
	    
			DAO dao = daoFactory.getDao(sessionContext, ds,responseFilter);
			Collection fcrRouteDtos = dao.getAllInstances(Obroren_FCR_ROUTE); // returns a collection of DTOs
	    
			Iterator iter = fcrRouteDtos.iterator();
			// A second iterator over the same collection drives the inner scan; it is created once
			// here, outside the outer loop.
			Iterator newIter = fcrRouteDtos.iterator();
			Property prop = null;
			
			while(iter.hasNext()){
				DTO fcrRouteDto = (DTO)iter.next();
		
				prop = fcrRouteDto.getProperty("EdgeFabricID");
				int id = Integer.parseInt((String)prop.getValue());
				
				prop = fcrRouteDto.getProperty("NeighborSwitchWWN");
				String nwwn = (String)prop.getValue();
				
				// Example: routes (5,A), (5,B), (7,C), (5,C) with fabricID 5. At the first route
				// (5,A), the inner scan counts (5,B) and (5,C), skipping (7,C) for its fabric and
				// (5,A) for its matching WWN, and the method returns 2.
				if(id == fabricID){
						while(newIter.hasNext()){
							DTO fcrRouteDto1 = (DTO)newIter.next();
						
							prop = fcrRouteDto1.getProperty("EdgeFabricID");
							int id1 = Integer.parseInt((String)prop.getValue());
							
							prop = fcrRouteDto1.getProperty("NeighborSwitchWWN");
							String nwwn1 = (String)prop.getValue();
							
							
							//when we get the same fabricID in the next iteration and neighbour switch wwn are not same
							//we have FCRoutes to the same fabric 
							
							if((id1 == id) && !(nwwn.equalsIgnoreCase(nwwn1)) ){
								num++;
							}

						
						
						}
			
				
				}
			
	       
			}
			
			
	     }catch(Exception e) {
		 e.printStackTrace();
	     throw new DaoException(e);
	     }
		
		
		return num;

    }


    /**
     * Get the collection of LsanFabrics in the current session/context
     * [@return] a collection of LsanFabric objects
     */
    public Collection getAllLsanFabrics() throws DaoException {
	// The stubbed list holds two local fabrics (ids 1 and 100) and one backbone fabric whose id is
	// 21 plus callNumber, for example 21 on the first call and 22 on the next. The switch names
	// carry the same counter.
	if (StubUtil.isStubbed(getClass().getName() + "." + "getAllLsanFabrics")) {
	    Collection ret = new ArrayList();
	    LsanFabricImpl f = new LsanFabricImpl(1);
	    f.setFabricType(LsanFabric.FABRIC_TYPE_LOCAL);
	    f.setSwitchIpAddress(IpAddress.fromString("1.2.3.4"));
	    f.setSwitchWwn(WWN.fromString("10:20:30:40:10:20:30:40"));
	    String name = "fabric1_switch";
	    name  += callNumber;
	    f.setSwitchName(name);
	    LsanFabricImpl f1 = new LsanFabricImpl(100);
	    f1.setFabricType(LsanFabric.FABRIC_TYPE_LOCAL);
	    f1.setSwitchIpAddress(IpAddress.fromString("2.3.4.5"));
	    f1.setSwitchWwn(WWN.fromString("11:20:30:40:10:20:30:41"));
	    name = "fabric2_switch";
	    name  += callNumber;
	    f1.setSwitchName(name);

	    LsanFabricImpl f2 = new LsanFabricImpl(21 + callNumber);
	    f2.setFabricType(LsanFabric.FABRIC_TYPE_BACKBONE);
	    f2.setSwitchIpAddress(IpAddress.fromString("10.114.62.36"));
	    f2.setSwitchWwn(WWN.fromString("BB:BB:BB:BB:BB:BB:BB:BB"));
	    name = "BB_FABRIC_SWITCH_";
	    name  += callNumber;
	    f2.setSwitchName(name);
	    ret.add(f);
	    ret.add(f1);
	    ret.add(f2);

	    // An injected error is possible only when callNumber is divisible by 3, and it counts as a
	    // call, so the following call proceeds normally.
	    if (callNumber % 3 == 0 &&
		StubUtil.shouldIntroduceError(getClass().getName() + "." + "getAllLsanFabrics")) {
		callNumber++;
		throw new DaoException("Artificial error introduced in stub");
	    }
	    callNumber++;

	    return ret;
	}

	Collection lsanFabrics = new ArrayList();
	try {
	    DaoFactory daoFactory = DaoFactory.getInstance();
	    DAO dao = daoFactory.getDao(sessionContext, ds, 
					responseFilter);
	    Collection fabricDTOs = dao.getAllInstances(OBROREN_LSAN_FABRIC); // returns a collection of DTOs
	
	    Iterator iter = fabricDTOs.iterator();
	    while(iter.hasNext()){
		DTO fabricDTO = (DTO)iter.next();
		LsanFabric lsanFabric = 
		    LsanFabricFactory.createLsanFabric(fabricDTO);
		Property prop = fabricDTO.getProperty("FabricID");
		// FabricID is parsed from the DTO again for the route count, so a missing or non-numeric
		// value aborts the whole listing.
		int id = Integer.parseInt((String)prop.getValue());
		// This call sits outside the inner try, so a route-count failure fails the entire call
		// instead of being recorded on this fabric. Each iteration refetches all routes.
		lsanFabric.setNumOfFCRRoutes(getNumOfFCRRoutes(id));
		try {
		    setAssociatedNodeProperties(lsanFabric, dao, fabricDTO);
		    // Drops the fabric's self error after its node properties load; on failure an
		    // ErrorInfo keyed by the fabric is added instead.
		    lsanFabric.clearSelfError();
		}
		catch(Exception e1) {
		    ErrorInfo errorInfo = new ErrorInfo(lsanFabric.getClass().getName(), 
							 lsanFabric.getKey(), false, e1);
		    lsanFabric.addError(errorInfo);
		}

		lsanFabrics.add(lsanFabric); // add to collection
	    }
	} catch (Exception e)  {
            e.printStackTrace();
	    throw new DaoException(e);
	}    
	
	return lsanFabrics; 
    }

    /** 
     * The method updates the domainobject passed in. It computes the delta of the
     * object with the original object and updates the store accordingly
     * [@param] domainObject a object of DomainObjectI type
     */
    public void updateDomainObject(DomainObjectI domainObject) throws DaoException {

	if (StubUtil.isStubbed(getClass().getName() + "." + "updateDomainObject")) {
	    // do nothing
	    return;
	}

	// The cast is outside the try, so an argument that is not an LsanFabric throws
	// ClassCastException rather than DaoException.
	LsanFabric lsanFabric = 
	    (LsanFabric)domainObject;

	// get the list of properties for LsanFabric that got modified
	Map propertyMap = lsanFabric.getModifiedProperties();
	// Only modified properties are sent, with FabricID added as the key, so an unchanged fabric
	// sends just the key.
	String id = new Integer(lsanFabric.getFabricId()).toString();
	Property prop = new Property("FabricID", id);
	propertyMap.put(prop.getName(), prop);

	
	DTO lsanFabricDTO = new DtoImpl(OBROREN_LSAN_FABRIC, propertyMap);

	// get the DAO to use:
	try {
	    DaoFactory daoFactory = DaoFactory.getInstance();	
	    DAO dao = daoFactory.getDao(sessionContext, ds, 
					responseFilter);

	    // call the update method
	    dao.setObject(lsanFabricDTO);

	} catch (Exception e)  {
            e.printStackTrace();
	    throw new DaoException(e);
	}
 
	return;
    }




    /**
     * Non-backbone fabrics take switch details from the first node on the First_Route association.
     * Any extra nodes are ignored, and an empty association leaves the fabric unchanged.
     */
    private void setAssociatedNodeProperties(LsanFabric lsanFabric, DAO dao, DTO oneFabricDto)
	 throws com.obroren.da.DaoException {
	//setting First Connection Node information on Lsan fabric
	 
	if (lsanFabric.getFabricType() != LsanFabric.FABRIC_TYPE_BACKBONE) {
	    Collection assocNodes=
		dao.getAllAssociatedInstances(oneFabricDto, OBROREN_ASSOC_FIRST_CONN_NODE);
	    
	    Iterator assocIterator = assocNodes.iterator();
	    while(assocIterator.hasNext()) {
		DTO firstConNodeDto = (DTO)assocIterator.next();
		// pass the DTO to the Factory to set the node properties on the fabric
		LsanFabricFactory.setAssociatedNodeProperties(lsanFabric, firstConNodeDto);
		break;
	    }
	}
	else {
	    // Out-of-band way to collect the Base Fabric switch information
		Switch firstConNode = AdvSwitchFactory.getInstance().getSwitch(true);
		// Backbone fabrics instead take details from the switch that AdvSwitchFactory returns.
		// This needs lsanFabric to be an LsanFabricImpl or the cast throws. The IPv4 string is
		// parsed, while the IPv6 value is stored as given.
		LsanFabricImpl l = (LsanFabricImpl)lsanFabric;
		l.setSwitchWwn(WWN.fromString(firstConNode.getWwn()));
		l.setSwitchName(firstConNode.getSwitchName());
		l.setSwitchIpAddress(IpAddress.fromString(firstConNode.getSwitchEtherIP()));
		l.setSwitchIpV6Address(firstConNode.getSwitchEtherIPv6());
	}
	
    }



    /**
     * Command-line check whose arguments are the switch address, user name and password. It
     * authenticates over HTTP, sets AdvSwitchFactory's code base to the same host and prints every
     * fabric. Fewer than three arguments throw before the try is reached.
     */
    public static void main(String[] args) {
	String ipAddress = args[0];
	String username = args[1];
	String password = args[2];
	try {
	    Debug.setDebug("DA", true);
	    SessionInfo.setSessionUrl("http://" + ipAddress); 
	    TransportUtil.authenticate("http://" + ipAddress, username, password);
	    System.out.println("back from authenticate");
	    AdvSwitchFactory.getInstance().setCodeBase(new URL("http://" + ipAddress));
	    // Runs with a null SessionContext and the default response filter.
	    LsanFabricDaoImpl daoImpl = new LsanFabricDaoImpl(null, new UrlDataSource("http://" + ipAddress), new DefaultResponseFilter());
	    Collection fabrics = daoImpl.getAllLsanFabrics();
	    System.out.println("List of fabrics>");
	    System.out.println(fabrics);

	}
	catch(Exception e) {
	    e.printStackTrace();
	    return;
	}

    }
    
}
