/*
 * Loads LSAN device ports from the data-access layer and sorts them into physical and proxy
 * collections, either for every device, for one fabric or for one zone. Each public method first
 * asks StubUtil whether it is stubbed; if so, it builds fixed device objects in code, varied by
 * the static callNumber counter, and skips the query. Otherwise it gets a DAO from DaoFactory
 * using the session, data source and response filter stored at construction, then fetches DTOs and
 * passes them to createDevices. createDevices skips ABSENT entries and splits the rest by type.
 * The fabric and zone methods also store the split lists on the fabric or zone before returning
 * their combined contents.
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

	/**
	 * Class name passed to getAllInstances to fetch every device DTO with no parent.
	 */
	public static final String OBROREN_LSAN_DEVICE = "Obroren_LsanDevice";

	/**
	 * Association names passed to getAllAssociatedInstances to go from a fabric or zone key DTO to
	 * its device DTOs.
	 */
	public static final String OBROREN_ASSOC_LSAN_DEVICE_IN_FABRIC = "LSAN_DEVICE_IN_FABRIC";
	public static final String OBROREN_ASSOC_LSAN_DEVICE_IN_ZONE = "LSAN_DEVICE_IN_ZONE";
	
	
	private static boolean stub = false;
    /**
     * Shared by all instances and all three stubbed methods, so each stubbed call sees the count
     * left by whichever call ran before. It feeds the PID strings, the extra devices on even
     * counts and the error check on multiples of three.
     */
    private static int callNumber = 0;

	private SessionContext sessionContext;
	private DataSource ds;
	private ResponseFilter responseFilter;	
	
	/**
	 * The three collaborators are only kept so they can be handed to DaoFactory.getDao on each
	 * non-stubbed call.
	 */
	public LsanDeviceDaoImpl(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter) {
		this.sessionContext = sessionContext;
		this.ds = ds;
		this.responseFilter = responseFilter;
	}
	
	/**
	 * Appends to the caller's physicalDevices and proxyDevices collections without clearing them.
	 * It also returns a new list holding both, with physical entries first.
	 */
	public Collection getAllLsanDevices(Collection physicalDevices, Collection proxyDevices) throws DaoException {

		if (StubUtil.isStubbed(this.getClass().getName() + "." + "getAllLsanDevices")) {

            // Physical device
			LsanDevicePortImpl device = new LsanPhysicalDevicePortImpl(1, WWN.fromString("11:22:33:44:55:66:77:80"));
			device.setRole(1);
			device.setDeviceWwn(WWN.fromString("00:22:33:44:55:66:77:80"));
			device.setPid(new PID("1A1".getBytes()));
			device.setState("ACTIVE");
			physicalDevices.add(device);

            // Physical device
			device = new LsanPhysicalDevicePortImpl(1, WWN.fromString("11:22:33:44:55:66:77:81"));
			device.setRole(1);
			device.setDeviceWwn(WWN.fromString("00:22:33:44:55:66:77:81"));
			// PID bytes come from the counter text, so call 0 gives "1A0" and call 12 gives
			// "1A12".
			device.setPid(new PID(("1A" + callNumber).getBytes()));
			device.setState("ACTIVE");
            physicalDevices.add(device);

			// Even counts add a third physical device whose WWN ends in 1 followed by the counter,
			// e.g. 77:10 for call 0 and 77:12 for call 2.
			if (callNumber % 2 == 0) {
				// Physical device
				device = new LsanPhysicalDevicePortImpl(1, WWN.fromString("11:22:33:44:55:66:77:1" + callNumber));
				device.setRole(1);
				device.setDeviceWwn(WWN.fromString("00:22:33:44:55:66:77:81"));
				device.setPid(new PID(("1A" + callNumber).getBytes()));
				device.setState("ACTIVE");
				physicalDevices.add(device);
			}
			
            // Proxy device
			LsanProxyDevicePortImpl proxyDevice = new LsanProxyDevicePortImpl(1, WWN.fromString("11:22:33:44:55:66:77:88"));
			proxyDevice.setRole(2);
			proxyDevice.setDeviceWwn(WWN.fromString("11:22:33:44:55:66:77:88"));
			proxyDevice.setPhysicalFabricId(100);
			proxyDevice.setPid(new PID(("9A" + callNumber).getBytes()));
			proxyDevice.setPhysicalPid(new PID(("8A" + callNumber).getBytes()));
			proxyDevice.setState("ACTIVE");
			proxyDevices.add(proxyDevice);

            // Proxy device
			proxyDevice = new LsanProxyDevicePortImpl(100, WWN.fromString("11:22:33:44:55:66:77:80"));
			proxyDevice.setRole(2);
			proxyDevice.setDeviceWwn(WWN.fromString("11:22:33:44:55:66:77:89"));
			proxyDevice.setPhysicalFabricId(1);
			proxyDevice.setPid(new PID(("7A" + callNumber).getBytes()));
			proxyDevice.setPhysicalPid(new PID(("6A" + callNumber).getBytes()));
			proxyDevice.setState("ACTIVE");
			proxyDevices.add(proxyDevice);

            // Proxy device
			if (callNumber % 2 == 0) {
				proxyDevice = new LsanProxyDevicePortImpl(1, WWN.fromString("BB:22:33:44:55:66:77:89"));
				proxyDevice.setRole(2);
				proxyDevice.setDeviceWwn(WWN.fromString("11:22:33:44:55:66:77:89"));
				proxyDevice.setPhysicalFabricId(100);
				proxyDevice.setPid(new PID(("7A" + callNumber).getBytes()));
				proxyDevice.setPhysicalPid(new PID(("6A" + callNumber).getBytes()));
				proxyDevice.setState("ACTIVE");
				proxyDevices.add(proxyDevice);
			}

			// Error
			if ((callNumber % 3 == 0) &&
			    StubUtil.shouldIntroduceError(this.getClass().getName() + "." + "getAllLsanDevices")) {
				   callNumber++;
				   throw new DaoException("Artificial error all devices introduced in stub");
			}
					
			callNumber++;
			Collection lsanDevices = new ArrayList();
			lsanDevices.addAll(physicalDevices);
			lsanDevices.addAll(proxyDevices);
			return lsanDevices;
		}


		try {
			DaoFactory df = DaoFactory.getInstance();
			DAO dao = df.getDao(sessionContext, ds, responseFilter);
		
			// Get DTOs from DA
			Collection lsanDeviceDtos = dao.getAllInstances(OBROREN_LSAN_DEVICE);
		
			Iterator it = lsanDeviceDtos.iterator();
		
			// Create the appropriate devices
			createDevices(physicalDevices, proxyDevices, lsanDeviceDtos, null);
			
		} catch (Exception e) {
			throw new DaoException(e);
		}		


        // Gather all devices
		Collection lsanDevices = new ArrayList();
		lsanDevices.addAll(physicalDevices);
		lsanDevices.addAll(proxyDevices);
		
		return lsanDevices;
	}
	
	/**
	 * Replaces the fabric's physical and proxy device sets, then returns both combined as read
	 * back from the fabric.
	 */
	public Collection getLsanDevicesForFabric(LsanFabric lsanFabric) throws DaoException {

		if (StubUtil.isStubbed(this.getClass().getName() + "." + "getLsanDevicesForFabric")) {

			// Physical device
			Collection physicalDevices = new ArrayList();
			// Stubbed devices all take the fabric's id and are linked to the fabric object.
			LsanPhysicalDevicePortImpl device = new LsanPhysicalDevicePortImpl(lsanFabric.getFabricId(), WWN.fromString("11:22:33:44:55:66:77:80"));
			device.setLsanFabric(lsanFabric);
			device.setRole(1);
			device.setDeviceWwn(WWN.fromString("00:22:33:44:55:66:77:80"));
			device.setPid(new PID("1A1".getBytes()));
			device.setState("ACTIVE");
			physicalDevices.add(device);

			// Physical device
			device = new LsanPhysicalDevicePortImpl(lsanFabric.getFabricId(), WWN.fromString("11:22:33:44:55:66:77:81"));
			device.setLsanFabric(lsanFabric);
			device.setRole(1);
			device.setDeviceWwn(WWN.fromString("00:22:33:44:55:66:77:81"));
			device.setPid(new PID(("1A" + callNumber).getBytes()));
			device.setState("ACTIVE");
			physicalDevices.add(device);
			
			// The stub path also pushes its lists into the fabric, as the data-access path does.
			lsanFabric.setPhysicalDevices(physicalDevices);
			
			Collection proxyDevices = new ArrayList();
			LsanProxyDevicePortImpl proxyDevice = new LsanProxyDevicePortImpl(lsanFabric.getFabricId(), WWN.fromString("11:22:33:44:55:66:77:88"));
			proxyDevice.setLsanFabric(lsanFabric);
			proxyDevice.setRole(2);
			proxyDevice.setDeviceWwn(WWN.fromString("11:22:33:44:55:66:77:88"));
			proxyDevice.setPhysicalFabricId(100);
			proxyDevice.setPid(new PID(("1A" + callNumber).getBytes()));
			proxyDevice.setPhysicalPid(new PID(("1A" + callNumber).getBytes()));
			proxyDevice.setState("ACTIVE");
			proxyDevices.add(proxyDevice);

			proxyDevice = new LsanProxyDevicePortImpl(lsanFabric.getFabricId(), WWN.fromString("11:22:33:44:55:66:77:89"));
			proxyDevice.setLsanFabric(lsanFabric);
			proxyDevice.setRole(2);
			proxyDevice.setDeviceWwn(WWN.fromString("11:22:33:44:55:66:77:89"));
			proxyDevice.setPhysicalFabricId(100);
			proxyDevice.setPid(new PID(("2A" + callNumber).getBytes()));
			proxyDevice.setPhysicalPid(new PID(("2A" + callNumber).getBytes()));
			proxyDevice.setState("ACTIVE");
			proxyDevices.add(proxyDevice);
			
			lsanFabric.setProxyDevices(proxyDevices);

			// Error
			if ((callNumber % 3 == 0) &&
			    StubUtil.shouldIntroduceError(this.getClass().getName() + "." + "getLsanDevicesForFabric")) {
				   callNumber++;
				   throw new DaoException("Artificial error devices for fabric introduced in stub");
			}
					
			callNumber++;
			Collection lsanDevices = new ArrayList();
			lsanDevices.addAll(physicalDevices);
			lsanDevices.addAll(proxyDevices);
			return lsanDevices;
		}

		try {
			DaoFactory df = DaoFactory.getInstance();
			DAO dao = df.getDao(sessionContext, ds, responseFilter);

			// Get the "parent" DTO
            HashMap properties = new HashMap(1);
            String fabricID = new Integer(lsanFabric.getFabricId()).toString();
            Property prop0 = new Property("FabricID", fabricID);
            properties.put(prop0.getName(),prop0);
            DTO dto = new DtoImpl("Obroren_Fabric", properties);
	            

			// Get DTOs from DA
			Collection lsanDeviceDtos = dao.getAllAssociatedInstances(dto, OBROREN_ASSOC_LSAN_DEVICE_IN_FABRIC);
		
			Iterator it = lsanDeviceDtos.iterator();
		
			// Create the appropriate devices
			Collection physicalDevices = new ArrayList();				
			Collection proxyDevices = new ArrayList();
			createDevices(physicalDevices, proxyDevices, lsanDeviceDtos, lsanFabric);

			// Update the fabric
			lsanFabric.setPhysicalDevices(physicalDevices);
			lsanFabric.setProxyDevices(proxyDevices);
			
		} catch (Exception e) {
			throw new DaoException(e);
		}		


        // Gather all devices to return
		Collection lsanDevices = new ArrayList();
		// The result comes from the fabric's own maps through getPhysicalDevices(false), not from
		// the lists just built, so it reflects whatever the fabric stored from them.
		Collection fabricPhysicalDevices = lsanFabric.getPhysicalDevices(false).values();
		Collection fabricProxyDevices = lsanFabric.getProxyDevices(false).values();
		
		lsanDevices.addAll(fabricPhysicalDevices);
		lsanDevices.addAll(fabricProxyDevices);
		
		return lsanDevices;
	}


	/**
	 * Turns each DTO into a device through LsanDeviceFactory. Instances of LsanPhysicalDevicePort
	 * go to physicalDevices and anything else goes to proxyDevices. A non-null lsanFabric is
	 * attached to every created device. Devices added before a failing DTO stay in the caller's
	 * collections when the exception is thrown.
	 */
	private void createDevices(Collection physicalDevices, Collection proxyDevices, Collection deviceDtos, LsanFabric lsanFabric) throws DaoException {

		Iterator it = deviceDtos.iterator();


		try {

			// Iterate devices
			while (it.hasNext()) {

				DTO dto = (DTO) it.next();
	
				// Only pick up devices that have not been deleted
				Property stateProp = dto.getProperty("state");
				if (stateProp == null)
					throw new MissingAttributeException("state");
				String state = ((String) stateProp.getValue()).trim();
				// The comparison runs after trimming and ignores case, so " absent " is skipped
				// too.
				if (state.equalsIgnoreCase("ABSENT"))
					continue;

				LsanDevicePort lsanDevice = LsanDeviceFactory.createLsanDevice(dto);

				if (lsanFabric != null)
					lsanDevice.setLsanFabric(lsanFabric);

				// Put the device to the right collection
				if (lsanDevice instanceof LsanPhysicalDevicePort)
						physicalDevices.add(lsanDevice);
				else
					proxyDevices.add(lsanDevice);

			}
		} catch (Exception e) {
			// Every failure, from the factory or from the state checks, is printed and then
			// rethrown as DaoException.
			e.printStackTrace();
			throw new DaoException(e);
		}
	}


	/**
	 * Works like the fabric lookup but stores the devices on the zone. Devices get the zone's
	 * fabric from getLsanFabric; if that is null, createDevices leaves their fabric unset.
	 */
	public Collection getLsanDevicesForZone(LsanZone lsanZone) throws DaoException {

		if (StubUtil.isStubbed(this.getClass().getName() + "." + "getLsanDevicesForZone")) {

			// Physical device
			Collection physicalDevices = new ArrayList();
			// Stubbed zone devices take the zone's fabric id but, unlike the fabric stub, are not
			// linked to any fabric object.
			LsanPhysicalDevicePortImpl device = new LsanPhysicalDevicePortImpl(lsanZone.getFabricId(), WWN.fromString("11:22:33:44:55:66:77:80"));
			device.setRole(1);
			device.setDeviceWwn(WWN.fromString("00:22:33:44:55:66:77:80"));
			device.setPid(new PID("1A1".getBytes()));
			device.setState("ACTIVE");
			physicalDevices.add(device);

			// Physical device
			device = new LsanPhysicalDevicePortImpl(lsanZone.getFabricId(), WWN.fromString("11:22:33:44:55:66:77:81"));
			device.setRole(1);
			device.setDeviceWwn(WWN.fromString("00:22:33:44:55:66:77:81"));
			device.setPid(new PID(("1A" + callNumber).getBytes()));
			device.setState("ACTIVE");
			physicalDevices.add(device);
			
			lsanZone.setPhysicalDevices(physicalDevices);

			Collection proxyDevices = new ArrayList();
			LsanProxyDevicePortImpl proxyDevice = new LsanProxyDevicePortImpl(lsanZone.getFabricId(), WWN.fromString("11:22:33:44:55:66:77:88"));
			proxyDevice.setRole(2);
			proxyDevice.setDeviceWwn(WWN.fromString("11:22:33:44:55:66:77:88"));
			proxyDevice.setPhysicalFabricId(100);
			proxyDevice.setPid(new PID(("1A" + callNumber).getBytes()));
			proxyDevice.setPhysicalPid(new PID(("1A" + callNumber).getBytes()));
			proxyDevice.setState("ACTIVE");
			proxyDevices.add(proxyDevice);

			proxyDevice = new LsanProxyDevicePortImpl(lsanZone.getFabricId(), WWN.fromString("11:22:33:44:55:66:77:89"));
			proxyDevice.setRole(2);
			proxyDevice.setDeviceWwn(WWN.fromString("11:22:33:44:55:66:77:89"));
			proxyDevice.setPhysicalFabricId(100);
			proxyDevice.setPid(new PID(("2A" + callNumber).getBytes()));
			proxyDevice.setPhysicalPid(new PID(("2A" + callNumber).getBytes()));
			proxyDevice.setState("ACTIVE");
			proxyDevices.add(proxyDevice);
			
			lsanZone.setProxyDevices(proxyDevices);

			// Error
			if ((callNumber % 3 == 0) &&
			    StubUtil.shouldIntroduceError(this.getClass().getName() + "." + "getLsanDevicesForZone")) {
				   callNumber++;
				   throw new DaoException("Artificial error devices for zone introduced in stub");
			}
					
			callNumber++;
			Collection lsanDevices = new ArrayList();
			lsanDevices.addAll(physicalDevices);
			lsanDevices.addAll(proxyDevices);
			return lsanDevices;
		}

		try {
			DaoFactory df = DaoFactory.getInstance();
			DAO dao = df.getDao(sessionContext, ds, responseFilter);

			// Get the parent DTO
            HashMap properties = new HashMap(1);
            String fabricID = new Integer(lsanZone.getFabricId()).toString();
            Property prop1 = new Property("fabricId", fabricID);
            properties.put(prop1.getName(),prop1);

            prop1 = new Property("lsanZoneName", lsanZone.getZoneName());
            properties.put(prop1.getName(),prop1);
            DTO lzdto = new DtoImpl("Obroren_LsanZone", properties);

			// Get DTOs from DA
			Collection lsanDeviceDtos = dao.getAllAssociatedInstances(lzdto, OBROREN_ASSOC_LSAN_DEVICE_IN_ZONE);
		
			Iterator it = lsanDeviceDtos.iterator();
		
			// Create the appropriate devices
			Collection physicalDevices = new ArrayList();
			Collection proxyDevices = new ArrayList();
			createDevices(physicalDevices, proxyDevices, lsanDeviceDtos, lsanZone.getLsanFabric());

			lsanZone.setPhysicalDevices(physicalDevices);
			lsanZone.setProxyDevices(proxyDevices);
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new DaoException(e);
		}		

		Collection allDevices = new ArrayList();
		// As with fabrics, the result is read back from the zone after its sets are stored.
		Collection zonePhysicalDevices = lsanZone.getPhysicalDevices(false).values();
		Collection zoneProxyDevices = lsanZone.getProxyDevices(false).values();
		
		allDevices.addAll(zonePhysicalDevices);
		allDevices.addAll(zoneProxyDevices);
		
		return allDevices;

	}
	
	
}
