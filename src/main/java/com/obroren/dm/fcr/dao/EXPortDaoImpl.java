/*
 * Reads and writes the EX_Port settings of a switch Fibre Channel port through a generic DAO built
 * per call from the stored session, data source and response filter. An update merges the port's
 * modified properties with its EX_Port modified properties into one DTO and writes it. A read
 * queries the port by WWN, sets its numeric port id and parses fabric ID, interop mode and router
 * port cost. For online, enabled EX or VEX ports it then queries the route class for neighbor
 * data. Read failures are recorded on the port as errors instead of thrown, and both paths
 * short-circuit when the stub switch is on.
 */
package com.obroren.dm.fcr.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataException;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.StubUtil;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.ExPortProperties;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 
 * Implementation of DAO for EX_Port Manager
 * 
 */
public class EXPortDaoImpl implements EXPortDao {
	private SessionContext sessionContext;
	private DataSource ds;
	private ResponseFilter responseFilter;

	public static final String OBROREN_SWITCH_FC_PORT = "Obroren_SwitchFCPort";
	public static final String Obroren_FCR_ROUTE = "Obroren_FCRRoute";

	//used only by the stubbed test data
	private static int callNumber = 0;

	public EXPortDaoImpl(SessionContext sessionContext, DataSource ds,
			ResponseFilter responseFilter) {
		this.sessionContext = sessionContext;
		this.ds = ds;
		this.responseFilter = responseFilter;
	}
	

	public void updateDomainObject(DomainObjectI domainObject)
			throws DaoException {
		
		if (StubUtil.isStubbed(this.getClass().getName() + "." + "updateDomainObject")) {
			return;
		}
		
		Port port = (Port)domainObject;  
		
		//download the modified Port property
		Map modifiedPropMap = port.getModifiedProperties();
		ExPortProperties exPortProps = null;
		// EX_Port changes are merged only when the switch reports FCR support; otherwise only
		// plain port properties are written.
		if(port.getSlot().getSwitch().isFCRFeatureSupported())
		{
			exPortProps = port.getExPortProperties(false);
		}
		if(exPortProps != null)
		{
			Map exPortPropsModifiedMap = exPortProps.getModifiedProperties();
			// putAll lets an EX_Port entry replace a port entry with the same key.
			modifiedPropMap.putAll(exPortPropsModifiedMap);
		}

		// Put after the merge so the port WWN always identifies the target object, even if a
		// modified DeviceID entry existed.
		modifiedPropMap.put("DeviceID", new Property("DeviceID",port.getWwn()));
		
		Collection props = modifiedPropMap.values();

		Iterator it = props.iterator();
		while (it.hasNext()) {
			Property p = (Property)it.next();
		}
				
		// One Obroren_SwitchFCPort write carries both port and EX_Port changes.
		DTO dto = new DtoImpl(OBROREN_SWITCH_FC_PORT, modifiedPropMap);
		try {

			
			DaoFactory factory = DaoFactory.getInstance();
			DAO dao = factory.getDao(sessionContext, ds,
					responseFilter);
			dao.setObject(dto);			
		} catch (Exception ex) {
			// Any failure from the factory or the write is wrapped, so callers see only
			// DaoException.
			throw new DaoException(ex);
		}
	}




	public ExPortProperties getExPortPropertiesForPort(Port port) {
		if (StubUtil.isStubbed(this.getClass().getName() + "." + "getExPortPropertiesForPort")) {
			ExPortProperties exPortProps = new ExPortProperties();
			// The stubbed values come from callNumber, so the neighbor domain ID is always five
			// more than the fabric ID.
			exPortProps.setFabricID(callNumber);
			exPortProps.setInteropMode(ExPortProperties.INTEROPMODE_OPEN);
			exPortProps.setNeighborDomainID(callNumber+5);
			exPortProps.setNeighborSwitchIP(IpAddress.fromString("10.20.30.1" + callNumber));
			exPortProps.setNeighborSwitchName("Switch_Neighbour_1");
			exPortProps.setNeighborSwitchWWN(WWN.fromString("10:20:30:40:AA:BB:CC:DD"));
			exPortProps.setNeighborSwitchIPv6("None");
		
			exPortProps.setPort(port);
			port.setExPortProperties(exPortProps);
			return port.getExPortProperties(false);
		}		

		ExPortProperties exPortProperties = null;
		
		try {
			DaoFactory factory = DaoFactory.getInstance();
			DAO dao = factory.getDao(sessionContext, ds,responseFilter);

			//query the switch FC port filtered on DeviceID

			HashMap properties = new HashMap(1);
			Property property = new Property("DeviceID", port.getWwn());
			properties.put(property.getName(), property);

			DTO dto = dao.getObject(new DtoImpl(OBROREN_SWITCH_FC_PORT, properties));

			// port id comes from the NetworkAddresses property
			String pid = (String) dto.getProperty("NetworkAddresses").getValue();
            // A non-numeric NetworkAddresses value throws NumberFormatException, which the catch
            // below records as a port error.
            int pidInt = new Integer(pid);
            port.setIntPortId(pidInt);

            //create the EX_Port properties
			
			exPortProperties = createExPortProperties(dto);
			exPortProperties.setPort(port);
			
			boolean isExPort = false;
		
			// A port counts as EX if either its allowed type or its current type is EX-Port or
			// VEX-Port in any case; for example, allowed "F-Port" with current "vex-port" gives
			// true.
			isExPort = "EX-Port".equalsIgnoreCase(port.getAllowPortType());
			isExPort= (isExPort || "VEX-Port".equalsIgnoreCase(port.getAllowPortType()));

			isExPort = (isExPort || "EX-Port".equalsIgnoreCase(port.getPortType()));
			isExPort = (isExPort || "VEX-Port".equalsIgnoreCase(port.getPortType()));

	    		
	    		if(port.isOnline() && isExPort && port.isPortEnabled()){ 
	    			// Neighbor data is fetched only when this check passes, so other ports keep
	    			// just fabric, interop and cost values.
	    			setAssociatedNodeProperties(exPortProperties, pid, dao);
	    		}

			port.setExPortProperties(exPortProperties);
			port.clearErrorsFor(ExPortProperties.class.getName());
		} catch (Exception ex) {
			// Stores null if the port query or parsing failed, or properties without neighbor data
			// if only the route query failed; the error is then added under the ExPortProperties
			// class name.
			port.setExPortProperties(exPortProperties);
			ErrorInfo errorInfo = new ErrorInfo(ExPortProperties.class.getName(),
					port.getKey(), true, ex);

			port.addError(errorInfo);

		}
		return port.getExPortProperties(false);
	}	
	
	
	/**
	 * Looks up the route whose routerPID equals the port's NetworkAddresses value. All four
	 * neighbor attributes are required, and the first missing one stops the fill, so earlier
	 * setters may already have run. Every failure is wrapped in DaoException.
	 */
	private void setAssociatedNodeProperties(ExPortProperties exPortProperties, String portPid, DAO dao) throws DaoException{
		HashMap properties = new HashMap();

		Property property = new Property("routerPID", portPid);
		properties.put(property.getName(), property);

		
		try{
			DTO dto = dao.getObject(new DtoImpl(Obroren_FCR_ROUTE,properties));
			
			property = dto.getProperty("NeighborSwitchName");
			if (property == null)
			{
				throw new MissingAttributeException("NeighborSwitchName");
			}
			String value = (String) property.getValue();
			exPortProperties.setNeighborSwitchName(value);

			
			property = dto.getProperty("NeighborSwitchWWN");
			if (property == null)
			{
				throw new MissingAttributeException("NeighborSwitchWWN");
			}
			value = (String) property.getValue();
			exPortProperties.setNeighborSwitchWWN(WWN.fromString(value));

			property = dto.getProperty("NeighborSwitchIP");
			if (property == null)
			{
				throw new MissingAttributeException("NeighborSwitchIP");
			}
			value = (String) property.getValue();
			exPortProperties.setNeighborSwitchIP(IpAddress.fromString(value));
			
			property = dto.getProperty("NeighborSwitchIPv6");
			if (property == null)
			{
				throw new MissingAttributeException("NeighborSwitchIPv6");
			}
			value = (String) property.getValue();
			exPortProperties.setNeighborSwitchIPv6(value);

		}catch(Exception ex){
			throw new DaoException(ex);
		}
	}



	/**
	 * Each of the three attributes is required and is trimmed before parsing, so " 12 " becomes
	 * 12. A missing attribute throws MissingAttributeException, and a non-numeric value throws an
	 * unchecked NumberFormatException.
	 */
	private static ExPortProperties createExPortProperties(DTO portDto)
			throws DataException {
		if (portDto == null) {
			throw new IllegalArgumentException("null dto");
		}

		ExPortProperties exPortProperties = new ExPortProperties();

		Property property = portDto.getProperty("EXPortFabricID");
		if (property == null) {
			throw new MissingAttributeException("EXPortFabricID");
		}

		String value = (String) property.getValue();
		exPortProperties.setFabricID(Integer.parseInt(value.trim()));

		
		property = portDto.getProperty("EXPortInteropmode");
		if (property == null) {
			throw new MissingAttributeException("EXPortInteropmode");
		}

		value = (String) property.getValue();
		exPortProperties.setInteropMode(Integer.parseInt(value.trim()));

		// FCRouterPortCost
		property = portDto.getProperty("FCRRouterPortCost");
		if (property == null) {
			throw new MissingAttributeException("FCRRouterPortCost");
		}

		// Reads the cost through getStringValue, while the two values above are read by casting
		// getValue to String.
		value = property.getStringValue();
		exPortProperties.setFCRRouterPortCost(Integer.parseInt(value.trim()));

		return exPortProperties;
	}	
}
