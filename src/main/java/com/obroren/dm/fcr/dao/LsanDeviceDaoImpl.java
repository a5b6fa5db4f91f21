/*
 * Loads LSAN device ports and splits them into physical and proxy ports, either from fixed stub
 * data or from a DAO query, for all devices, for one fabric or for one zone. Each public method
 * first asks StubUtil whether "<class name>.<method name>" is stubbed. The stub branch builds
 * hard-coded ports whose PIDs and count vary with the static callNumber, and it can throw an
 * artificial DaoException. The real branch gets a DAO from DaoFactory using the three fields set
 * by the constructor, then passes the returned DTOs to createDevices, which drops absent devices
 * and sorts the rest by type. The fabric and zone variants store both lists on the passed object,
 * then read them back to build the collection they return.
 */
package com.obroren.dm.fcr.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.DaoException;
import com.obroren.dm.StubUtil;
import com.obroren.dm.datatypes.PID;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.LsanDeviceFactory;
import com.obroren.dm.fcr.LsanDevicePort;
import com.obroren.dm.fcr.LsanDevicePortImpl;
import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.LsanPhysicalDevicePort;
import com.obroren.dm.fcr.LsanPhysicalDevicePortImpl;
import com.obroren.dm.fcr.LsanProxyDevicePortImpl;
import com.obroren.dm.fcr.LsanZone;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class LsanDeviceDaoImpl implements LsanDeviceDao {

	public static final String OBROREN_LSAN_DEVICE = "Obroren_LsanDevice";
	public static final String OBROREN_ASSOC_LSAN_DEVICE_IN_FABRIC = "LSAN_DEVICE_IN_FABRIC";
	public static final String OBROREN_ASSOC_LSAN_DEVICE_IN_ZONE = "LSAN_DEVICE_IN_ZONE";

	private static boolean stub = false;
	/**
	 * Shared by every instance and by all three stub branches. It goes up by one on each stubbed
	 * call, including a call that throws the artificial error, so PIDs, device counts and error
	 * timing change from call to call.
	 */
	private static int callNumber = 0;

    private SessionContext sessionContext;
	private DataSource ds;
	private ResponseFilter responseFilter;
	
	/**
	 * Each real branch hands these three values to DaoFactory.getDao on every call; no DAO is kept
	 * between calls.
	 */
	public LsanDeviceDaoImpl(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter){
		this.sessionContext = sessionContext;
		this.ds = ds;
		this.responseFilter = responseFilter;
	}

	/**
	 * Adds to the caller's physicalDevices and proxyDevices, so both must be non-null and mutable.
	 * They are not cleared first, so anything already in them also appears in the returned list,
	 * with physical ports first and proxy ports after.
	 */
	public Collection getAllLsanDevices(Collection physicalDevices, Collection proxyDevices) throws DaoException{
		// We return a collection of LsanDevicePort objects.
		
		
	// Stubbed testing data	

		if(StubUtil.isStubbed(this.getClass().getName() + "." + "getAllLsanDevices")){
			
			LsanDevicePortImpl lsanDevicePort = 	new LsanPhysicalDevicePortImpl(1, WWN.fromString("11:22:33:44:55:66:77:80"));
			lsanDevicePort.setRole(1);
			lsanDevicePort.setDeviceWwn(WWN.fromString("00:22:33:44:55:66:77:80"));
			lsanDevicePort.setPid(new PID("1A1".getBytes()));
			lsanDevicePort.setState("ACTIVE");
			physicalDevices.add(lsanDevicePort);
			
			
			lsanDevicePort = 	new LsanPhysicalDevicePortImpl(1, WWN.fromString("11:22:33:44:55:66:77:81"));
			lsanDevicePort.setRole(1);
			lsanDevicePort.setDeviceWwn(WWN.fromString("00:22:33:44:55:66:77:81"));
			// The PID text depends on the counter; for example, callNumber 3 gives the bytes of
			// "1A3".
			lsanDevicePort.setPid(new PID(("1A" + callNumber).getBytes()));
			lsanDevicePort.setState("ACTIVE");
			physicalDevices.add(lsanDevicePort);
			
			// On even counts a third physical port is added whose WWN ends in "1" plus the
			// counter, so callNumber 4 gives ...:77:14. Stub calls therefore alternate between
			// three and two ports of each kind.
			if(callNumber % 2 ==0){
				lsanDevicePort = 	new LsanPhysicalDevicePortImpl(1, WWN.fromString("11:22:33:44:55:66:77:1" + callNumber));
				lsanDevicePort.setRole(1);
				lsanDevicePort.setDeviceWwn(WWN.fromString("00:22:33:44:55:66:77:81"));
				lsanDevicePort.setPid(new PID(("1A" + callNumber).getBytes()));
				lsanDevicePort.setState("ACTIVE");
				physicalDevices.add(lsanDevicePort);
			}
			
			LsanProxyDevicePortImpl lsanProxyDevicePort = new LsanProxyDevicePortImpl(1, WWN.fromString("11:22:33:44:55:66:77:88"));
			lsanProxyDevicePort.setRole(2);
			lsanProxyDevicePort.setDeviceWwn(WWN.fromString("11:22:33:44:55:66:77:88"));
			lsanProxyDevicePort.setPhysicalFabricId(100);
			lsanProxyDevicePort.setPid(new PID(("9A" + callNumber).getBytes()));
			lsanProxyDevicePort.setPhysicalPid(new PID(("8A" + callNumber).getBytes()));
			lsanProxyDevicePort.setState("ACTIVE");
			proxyDevices.add(lsanProxyDevicePort);
			
			// This proxy mirrors the first one: it sits in fabric 100 with physical fabric 1,
			// where the first sits in fabric 1 with physical fabric 100.
			lsanProxyDevicePort = new LsanProxyDevicePortImpl(100, WWN.fromString("11:22:33:44:55:66:77:80"));
			lsanProxyDevicePort.setRole(2);
			lsanProxyDevicePort.setDeviceWwn(WWN.fromString("11:22:33:44:55:66:77:89"));
			lsanProxyDevicePort.setPhysicalFabricId(1);
			lsanProxyDevicePort.setPid(new PID(("7A" + callNumber).getBytes()));
			lsanProxyDevicePort.setPhysicalPid(new PID(("6A" + callNumber).getBytes()));
			lsanProxyDevicePort.setState("ACTIVE");
			proxyDevices.add(lsanProxyDevicePort);
			
			
			if(callNumber % 2 ==0){
				lsanProxyDevicePort = new LsanProxyDevicePortImpl(1, WWN.fromString("BB:22:33:44:55:66:77:89"));
				lsanProxyDevicePort.setRole(2);
				lsanProxyDevicePort.setDeviceWwn(WWN.fromString("11:22:33:44:55:66:77:89"));
				lsanProxyDevicePort.setPhysicalFabricId(100);
				lsanProxyDevicePort.setPid(new PID(("7A" + callNumber).getBytes()));
				lsanProxyDevicePort.setPhysicalPid(new PID(("6A" + callNumber).getBytes()));
				lsanProxyDevicePort.setState("ACTIVE");
				proxyDevices.add(lsanProxyDevicePort);
			}
			
			// Fails only when the counter is a multiple of 3 and StubUtil also allows an error, as
			// at counts 0, 3 and 6. The ports above are already in the caller's collections when
			// the exception is thrown, and the counter is still advanced.
			if(callNumber % 3 == 0 && StubUtil.shouldIntroduceError(this.getClass().getName() + "." + "getAllLsanDevices")){
				callNumber++;
				throw new DaoException("Artificial error all devices introduced in stub");
			}
			
			callNumber++;
			
			
		}else{

			// Real code.
		
			try{

				DaoFactory dFactory = DaoFactory.getInstance();
				DAO dao = dFactory.getDao(this.sessionContext, this.ds, this.responseFilter);

				// Get all of the LSAN Devices from the switch
				Collection deviceDtos = dao.getAllInstances(OBROREN_LSAN_DEVICE);			
				Iterator deviceDtoIter = deviceDtos.iterator();
				// Passing null for the fabric leaves each device's fabric link unset.
				createDevices(physicalDevices, proxyDevices, deviceDtos, null);
			}catch(Exception ex){
				// Any failure, including a DaoException from createDevices, is wrapped in a new
				// DaoException.
				throw new DaoException(ex);
			}
			
		}

		Collection devices = new ArrayList();
		devices.addAll(physicalDevices);
		devices.addAll(proxyDevices);

		return devices;
	}

	/**
	 * Replaces the fabric's physical and proxy device lists and returns both kinds of device. The
	 * fabric must be non-null in both branches, because its id is read before any query.
	 */
	public Collection getLsanDevicesForFabric(LsanFabric fabric) throws DaoException{
		
		if(StubUtil.isStubbed(this.getClass().getName() + "." + "getLsanDevicesForFabric")){
			Collection physicalDevices = new ArrayList();

			// Stubbed data for testing.
			LsanPhysicalDevicePortImpl lsanDevicePort = new LsanPhysicalDevicePortImpl(fabric.getFabricId(), WWN.fromString("11:22:33:44:55:66:77:80"));
			// Unlike the getAllLsanDevices stub, these ports are linked back to the given fabric.
			lsanDevicePort.setLsanFabric(fabric);
			lsanDevicePort.setRole(1);
			lsanDevicePort.setDeviceWwn(WWN.fromString("00:22:33:44:55:66:77:80"));
			lsanDevicePort.setPid(new PID("1A1".getBytes()));
			lsanDevicePort.setState("ACTIVE");
			physicalDevices.add(lsanDevicePort);

			lsanDevicePort = new LsanPhysicalDevicePortImpl(fabric.getFabricId(), WWN.fromString("11:22:33:44:55:66:77:81"));
			lsanDevicePort.setLsanFabric(fabric);
			lsanDevicePort.setRole(1);
			lsanDevicePort.setDeviceWwn(WWN.fromString("00:22:33:44:55:66:77:81"));
			lsanDevicePort.setPid(new PID(("1A" + callNumber).getBytes()));
			lsanDevicePort.setState("ACTIVE");
			physicalDevices.add(lsanDevicePort);
			
			// The fabric is updated before the artificial error check, so a thrown error still
			// leaves the stub lists on the fabric.
			fabric.setPhysicalDevices(physicalDevices);

			//Build Proxy Devices
			Collection proxyDevices = new ArrayList();

			LsanProxyDevicePortImpl lsanProxyDevicePort = new LsanProxyDevicePortImpl(fabric.getFabricId(), WWN.fromString("11:22:33:44:55:66:77:88"));
			lsanProxyDevicePort.setLsanFabric(fabric);
			lsanProxyDevicePort.setRole(2);
			lsanProxyDevicePort.setDeviceWwn(WWN.fromString("11:22:33:44:55:66:77:88"));
			lsanProxyDevicePort.setPhysicalFabricId(100);
			lsanProxyDevicePort.setPid(new PID(("1A" + callNumber).getBytes()));
			lsanProxyDevicePort.setPhysicalPid(new PID(("1A" + callNumber).getBytes()));
			lsanProxyDevicePort.setState("ACTIVE");
			proxyDevices.add(lsanProxyDevicePort);

			lsanProxyDevicePort = new LsanProxyDevicePortImpl(fabric.getFabricId(), WWN.fromString("11:22:33:44:55:66:77:89"));
			lsanProxyDevicePort.setLsanFabric(fabric);
			lsanProxyDevicePort.setRole(2);
			lsanProxyDevicePort.setDeviceWwn(WWN.fromString("11:22:33:44:55:66:77:89"));
			lsanProxyDevicePort.setPhysicalFabricId(100);
			lsanProxyDevicePort.setPid(new PID(("2A" + callNumber).getBytes()));
			lsanProxyDevicePort.setPhysicalPid(new PID(("2A" + callNumber).getBytes()));
			lsanProxyDevicePort.setState("ACTIVE");
			proxyDevices.add(lsanProxyDevicePort);
			
			fabric.setProxyDevices(proxyDevices);

			if(callNumber % 3 == 0 && StubUtil.shouldIntroduceError(this.getClass().getName() + "." + "getLsanDevicesForFabric")){
				callNumber++;
				throw new DaoException("Artificial error devices for fabric introduced in stub");
			}
			
			callNumber++;

			Collection devices = new ArrayList();
			devices.addAll(physicalDevices);
			devices.addAll(proxyDevices);

			return devices;

		}else{
			
			try{
				DaoFactory dFactory = DaoFactory.getInstance();
				DAO dao = dFactory.getDao(this.sessionContext, this.ds, this.responseFilter);

				// Builds a DTO that carries only FabricID, the fabric id as a decimal string (id 5
				// becomes "5"). It serves as the source object for the association lookup.
				HashMap properties = new HashMap(1);
				String fabricIdString = (new Integer(fabric.getFabricId()).toString());
				Property	property = new Property("FabricID", fabricIdString);
	            properties.put(property.getName(), property);
	            DTO fabricDto = new DtoImpl("Obroren_Fabric", properties);
	            
				Collection deviceDtos = dao.getAllAssociatedInstances(fabricDto, OBROREN_ASSOC_LSAN_DEVICE_IN_FABRIC);			
				Iterator deviceDtoIter = deviceDtos.iterator();

				Collection physicalDevices = new ArrayList();
				Collection proxyDevices = new ArrayList();
				
				// Passing the fabric links every created device back to it.
				createDevices(physicalDevices, proxyDevices, deviceDtos, fabric);
				
				fabric.setPhysicalDevices(physicalDevices);
				fabric.setProxyDevices(proxyDevices);

			}catch(Exception ex){
				throw new DaoException(ex);
			}
		}
		
		Collection physicalDevices = new ArrayList();
		Collection proxyDevices = new ArrayList();

		Collection devices = new ArrayList();
		// The result is read back from the fabric's maps rather than taken from the local lists,
		// so it holds whatever the fabric kept after the setters ran.
		physicalDevices = fabric.getPhysicalDevices(false).values();
		proxyDevices = fabric.getProxyDevices(false).values();
		devices.addAll(physicalDevices);
		devices.addAll(proxyDevices);	
		
		return devices;
	}

	/**
	 * Turns each DTO into a device through LsanDeviceFactory and appends it to one of the two
	 * caller-owned collections. Collection order follows the DTO order.
	 */
	private void createDevices(Collection physicalDevices, Collection proxyDevices, Collection deviceDtos, LsanFabric fabric) 
			throws DaoException {
		
		Iterator deviceDtoIter = deviceDtos.iterator();
		
		try{
			while(deviceDtoIter.hasNext()){
				DTO deviceDto = (DTO)deviceDtoIter.next();
				// Every DTO must have a state property. One DTO without it stops the whole batch,
				// and devices already appended stay in the collections.
				Property p = deviceDto.getProperty("state");
				if(p == null){
	                throw new MissingAttributeException("state");
				}
				// The state value is cast to String and trimmed, then compared ignoring case, so "
				// absent " is also skipped. A non-String value causes a ClassCastException, which
				// is wrapped below.
				String state = ((String)p.getValue()).trim();
				if(state.equalsIgnoreCase("ABSENT")){
					// Device is not currently present
					continue;
				}
				// The factory picks the concrete port type from the DTO contents.
				LsanDevicePort device = LsanDeviceFactory.createLsanDevice(deviceDto);
				if(fabric != null){
					device.setLsanFabric(fabric);
				}
				// Any device that is not an LsanPhysicalDevicePort goes to the proxy list.
				if(device instanceof LsanPhysicalDevicePort){
					physicalDevices.add(device);
				}else{
					proxyDevices.add(device);
				}
				
			}
		}catch(Exception ex){
			// The stack trace is printed here before wrapping, and the caller wraps this
			// DaoException again.
			ex.printStackTrace();
			throw new DaoException(ex);
		}
	}	
		
	/**
	 * Replaces the zone's physical and proxy device lists and returns both kinds of device,
	 * physical first. The zone must be non-null.
	 */
	public Collection getLsanDevicesForZone(LsanZone zone) throws DaoException{
		if(StubUtil.isStubbed(this.getClass().getName() + "." + "getLsanDevicesForZone")){	

			Collection physicalDevices = new ArrayList();

			// Stubbed testing data	
			LsanPhysicalDevicePortImpl lsanDevicePort = new LsanPhysicalDevicePortImpl(zone.getFabricId(), WWN.fromString("11:22:33:44:55:66:77:80"));
			lsanDevicePort.setRole(1);
			lsanDevicePort.setDeviceWwn(WWN.fromString("00:22:33:44:55:66:77:80"));
			lsanDevicePort.setPid(new PID("1A1".getBytes()));
			lsanDevicePort.setState("ACTIVE");
			physicalDevices.add(lsanDevicePort);

			lsanDevicePort = new LsanPhysicalDevicePortImpl(zone.getFabricId(), WWN.fromString("11:22:33:44:55:66:77:81"));
			lsanDevicePort.setRole(1);
			lsanDevicePort.setDeviceWwn(WWN.fromString("00:22:33:44:55:66:77:81"));
			lsanDevicePort.setPid(new PID(("1A" + callNumber).getBytes()));
			lsanDevicePort.setState("ACTIVE");
			physicalDevices.add(lsanDevicePort);
			
			// As in the fabric stub, the zone already holds both lists if the artificial error is
			// thrown.
			zone.setPhysicalDevices(physicalDevices);
			
			//Build Proxy Devices
			

			Collection proxyDevices = new ArrayList();

			LsanProxyDevicePortImpl lsanProxyDevicePort = new LsanProxyDevicePortImpl(zone.getFabricId(), WWN.fromString("11:22:33:44:55:66:77:88"));
			lsanProxyDevicePort.setRole(2);
			lsanProxyDevicePort.setDeviceWwn(WWN.fromString("11:22:33:44:55:66:77:88"));
			lsanProxyDevicePort.setPhysicalFabricId(100);
			lsanProxyDevicePort.setPid(new PID(("1A" + callNumber).getBytes()));
			lsanProxyDevicePort.setPhysicalPid(new PID(("1A" + callNumber).getBytes()));
			lsanProxyDevicePort.setState("ACTIVE");
			proxyDevices.add(lsanProxyDevicePort);

			lsanProxyDevicePort = new LsanProxyDevicePortImpl(zone.getFabricId(), WWN.fromString("11:22:33:44:55:66:77:89"));
			lsanProxyDevicePort.setRole(2);
			lsanProxyDevicePort.setDeviceWwn(WWN.fromString("11:22:33:44:55:66:77:89"));
			lsanProxyDevicePort.setPhysicalFabricId(100);
			lsanProxyDevicePort.setPid(new PID(("2A" + callNumber).getBytes()));
			lsanProxyDevicePort.setPhysicalPid(new PID(("2A" + callNumber).getBytes()));
			lsanProxyDevicePort.setState("ACTIVE");
			proxyDevices.add(lsanProxyDevicePort);
			
			zone.setProxyDevices(proxyDevices);

			if(callNumber % 3 == 0 && StubUtil.shouldIntroduceError(this.getClass().getName() + "." + "getLsanDevicesForZone")){
				callNumber++;
				throw new DaoException("Artificial error devices for zone introduced in stub");
			}
			
			
			callNumber++;

			Collection devices = new ArrayList();
			devices.addAll(physicalDevices);
			devices.addAll(proxyDevices);

			return devices;
	
		}else{
			// Real code section
		
			try{
				DaoFactory dFactory = DaoFactory.getInstance();
				DAO dao = dFactory.getDao(this.sessionContext, this.ds, this.responseFilter);

				// The zone lookup DTO is keyed by two properties, fabricId and lsanZoneName,
				// because a zone is looked up by fabric id and zone name together.
				HashMap properties = new HashMap(1);
				
				String fabricIdString = (new Integer(zone.getFabricId()).toString());
				Property	property = new Property("fabricId", fabricIdString);
	            properties.put(property.getName(), property);
	            
				String zoneName = zone.getZoneName();
				property = new Property("lsanZoneName",  zoneName);
				properties.put(property.getName(), property);

	            DTO zoneDto = new DtoImpl("Obroren_LsanZone", properties);
	            
				Collection deviceDtos = dao.getAllAssociatedInstances(zoneDto, OBROREN_ASSOC_LSAN_DEVICE_IN_ZONE);			
				Iterator deviceDtoIter = deviceDtos.iterator();

				Collection physicalDevices = new ArrayList();
				Collection proxyDevices = new ArrayList();

				// Devices are linked to the zone's fabric; if getLsanFabric returns null,
				// createDevices leaves the links unset.
				createDevices(physicalDevices, proxyDevices, deviceDtos, zone.getLsanFabric());
				
				zone.setPhysicalDevices(physicalDevices);
				zone.setProxyDevices(proxyDevices);

			}catch(Exception ex){
				ex.printStackTrace();
				throw new DaoException(ex);
			}
		}
		Collection physicalDevices = new ArrayList();
		Collection proxyDevices = new ArrayList();

		Collection devices = new ArrayList();
		// As in the fabric lookup, the returned collection is rebuilt from the zone's stored maps.
		physicalDevices = zone.getPhysicalDevices(false).values();
		proxyDevices = zone.getProxyDevices(false).values();
		devices.addAll(physicalDevices);
		devices.addAll(proxyDevices);	
		
		return devices;
		

	}

		
}
