/*
 * Reads and writes the EX-Port settings of a switch Fibre Channel port through a generic DAO,
 * built by DaoFactory from the session context, data source and response filter given at
 * construction. A write merges the port's modified properties with those of its ExPortProperties
 * and sends them as one DTO keyed by the port WWN. A read fetches the port DTO by that key, sets
 * the port's integer id and builds ExPortProperties from three required attributes. For an online,
 * enabled EX or VEX port it then queries the route type by port id for the neighbor switch name,
 * WWN and IP.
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

public class EXPortDaoImpl implements EXPortDao {
	private SessionContext sessionContext;
    private DataSource ds;
    private ResponseFilter responseFilter;

    /**
     * DTO type names: the first is used for port reads and writes, the second for the neighbor
     * route lookup.
     */
    public static final String OBROREN_SWITCH_FC_PORT = "Obroren_SwitchFCPort";
    public static final String Obroren_FCR_ROUTE = "Obroren_FCRRoute";
    /**
     * Static, so shared by every instance; it only shapes the stubbed values returned by
     * getExPortPropertiesForPort.
     */
    private static int callNumber = 0;
    
	public EXPortDaoImpl(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter) {
		this.sessionContext = sessionContext;
		this.ds = ds;
		this.responseFilter= responseFilter;
	}
	
	/**
	 * If the call name is stubbed, nothing is written; otherwise the domain object must be a Port,
	 * and the cast happens outside the try, so a wrong type is not wrapped in DaoException.
	 */
	public void updateDomainObject(DomainObjectI domainObject) throws DaoException {
		String callName = getClass().getName()+ "." + "updateDomainObject";
        if (StubUtil.isStubbed(callName)) {
            return;
        }

		Port port = (Port) domainObject;
        Map modifiedPropMap = port.getModifiedProperties();
        ExPortProperties exPortProps = null;
        // ExPortProperties are merged only when the switch reports FCR support; otherwise only the
        // port's own modified properties are sent.
        if( port.getSlot().getSwitch().isFCRFeatureSupported() ) {
        	exPortProps = port.getExPortProperties(false);
        }
        if(exPortProps != null) {
            Map exPortPropsModifiedMap = exPortProps.getModifiedProperties();
            // Merging goes into the map returned by getModifiedProperties, and EX-Port entries
            // replace port entries that share a key.
            modifiedPropMap.putAll(exPortPropsModifiedMap);
        }

        // add the key property
        modifiedPropMap.put("DeviceID", new Property("DeviceID", port.getWwn()));
        
        Collection values = modifiedPropMap.values();
        Iterator iter= values.iterator();
        while(iter.hasNext())
        {
        	Object obj = iter.next();
        	Property p = (Property)obj;
        	
        }
        // DeviceID is put after the merge, so the WWN key replaces any modified DeviceID entry
        // before the DTO is built.
        DTO dto = new DtoImpl(OBROREN_SWITCH_FC_PORT, modifiedPropMap);
        // invoke dao
        try {
            DaoFactory factory = DaoFactory.getInstance();
            DAO dao = factory.getDao(sessionContext, ds, responseFilter);
            
            // Any failure, including from the factory, reaches the caller as a DaoException.
            dao.setObject(dto);    
        } catch (Exception ex) {
        	ex.printStackTrace();
            throw new DaoException(ex);
        }
	}
	
	/* (non-Javadoc)
	 * @see com.obroren.dm.fcr.dao.EXPortDao#getExPortPropertiesForPort(com.obroren.dm.Switch.Port)
	 */
	public ExPortProperties getExPortPropertiesForPort(Port port) {
		
		String callName = getClass().getName()+ "." + "getExPortPropertiesForPort";
        if (StubUtil.isStubbed(callName)) {
            ExPortProperties exPortProps = new ExPortProperties();
            // Stubbed values come from callNumber; with callNumber 0, fabric ID is 0 and neighbor
            // domain ID is 5, and callNumber is also appended to the neighbor IP text.
            exPortProps.setFabricID(EXPortDaoImpl.callNumber);
            exPortProps.setInteropMode(1);
            exPortProps.setNeighborDomainID(EXPortDaoImpl.callNumber + 5);
            exPortProps.setNeighborSwitchIP(IpAddress.fromString("10.20.30.1" + EXPortDaoImpl.callNumber));
            exPortProps.setNeighborSwitchName("Switch_Neighbour_1");
            exPortProps.setNeighborSwitchWWN(WWN.fromString("10:20:30:40:AA:BB:CC:DD"));
            exPortProps.setPort(port);
            port.setExPortProperties(exPortProps);
            return port.getExPortProperties(false);
        }
		ExPortProperties exPortProperties = null;
		
		try {
			DaoFactory factory = DaoFactory.getInstance();
			DAO dao = factory.getDao(sessionContext, ds, responseFilter);
            // The lookup key is the port WWN under DeviceID, matching the key used by
            // updateDomainObject.
            HashMap properties = new HashMap(1);
            Property property = new Property("DeviceID", port.getWwn());
            properties.put(property.getName(), property);
            DTO dto = dao.getObject(new DtoImpl(OBROREN_SWITCH_FC_PORT, properties));
	        //Set the port id
            String pid = (String) dto.getProperty("NetworkAddresses").getValue();
            // NetworkAddresses is parsed as a decimal int, so "12" gives port id 12; a non-numeric
            // value throws into the catch below.
            int pidInt = new Integer(pid).intValue();
            port.setIntPortId(pidInt);
            //Create ExPortProperties
            exPortProperties = createExPortProperties(dto);
            exPortProperties.setPort(port);
            
            // A port counts as EX-Port if either its allowed type or its current type is EX-Port
            // or VEX-Port, ignoring case.
            boolean isExPort = "EX-Port".equalsIgnoreCase(port.getAllowPortType()) || "VEX-Port".equalsIgnoreCase(port.getAllowPortType()) || "EX-Port".equalsIgnoreCase(port.getPortType()) || "VEX-Port".equalsIgnoreCase(port.getPortType());

            // Get neighbor node properties for Online EXPort
            if (port.isOnline() && isExPort && port.isPortEnabled()) {
            	// The route lookup uses the original pid string, not the parsed int.
            	setAssociatedNodeProperties(exPortProperties, pid, dao);
            }

            port.setExPortProperties(exPortProperties);
            // Earlier errors recorded under the ExPortProperties class name are cleared only on
            // full success.
            port.clearErrorsFor(ExPortProperties.class.getName());
        } catch (Exception ex) {
        	// Failures are not rethrown; the port gets null if the error came before
        	// createExPortProperties returned, or a partly filled object if the neighbor lookup
        	// failed, and an error entry keyed by the port key is recorded.
        	port.setExPortProperties(exPortProperties);
        	ex.printStackTrace();
        	ErrorInfo errorInfo = new ErrorInfo(ExPortProperties.class.getName(), port.getKey(), true, ex);
            port.addError(errorInfo);
        }
		return port.getExPortProperties(false);
	}

	/**
	 * Each of the three attributes is required and set in order, so if a later one is missing the
	 * earlier neighbor values stay set; all failures become a DaoException.
	 */
	private void setAssociatedNodeProperties(ExPortProperties exPortProperties,	String portPid, DAO dao) throws DaoException {
		
		HashMap properties = new HashMap();
        Property property = new Property("routerPID", portPid);
        properties.put(property.getName(), property);
        DTO dto;
        try {
            dto = dao.getObject(new DtoImpl(Obroren_FCR_ROUTE, properties));
            property = dto.getProperty("NeighborSwitchName");
            if (property == null) {
                throw new MissingAttributeException("NeighborSwitchName");
            }
            String value = (String) property.getValue();
            exPortProperties.setNeighborSwitchName(value);
            
            property = dto.getProperty("NeighborSwitchWWN");
            if (property == null) {
                throw new MissingAttributeException("NeighborSwitchWWN");
            }
            value = (String) property.getValue();
            exPortProperties.setNeighborSwitchWWN(WWN.fromString(value));
            
            property = dto.getProperty("NeighborSwitchIP");
            if (property == null) {
                throw new MissingAttributeException("NeighborSwitchIP");
            }
            value = (String) property.getValue();
            exPortProperties.setNeighborSwitchIP(IpAddress.fromString(value));
        } catch (Exception ex) {
        	ex.printStackTrace();
            throw new DaoException(ex);
        }
        
	}

	/**
	 * All three attributes are required; each string is trimmed and parsed as a decimal int, so "
	 * 128 " gives 128, and a missing attribute throws MissingAttributeException.
	 */
	private static ExPortProperties createExPortProperties(DTO portDto)
    throws DataException {

		if (portDto == null) {
            throw new IllegalArgumentException("null dto");
        }
		ExPortProperties exPortProperties = new ExPortProperties();
        // Fabric ID
        Property property = portDto.getProperty("EXPortFabricID");
        if (property == null) {
            throw new MissingAttributeException("EXPortFabricID");
        }
        String value = (String) property.getValue();
        exPortProperties.setFabricID(Integer.parseInt(value.trim()));
        
        // Interop mode
        property = portDto.getProperty("EXPortInteropmode");
        if (property == null) {
            throw new MissingAttributeException("EXPortInteropmode");
        }
        value = (String) property.getValue();
        exPortProperties.setInteropMode(Integer.parseInt(value.trim()));
        // set router cost for this port 
        property = portDto.getProperty("FCRRouterPortCost");
        if (property == null) {
            throw new MissingAttributeException("FCRRouterPortCost");
        }
        // Unlike the two values above, the cost is read with getStringValue rather than by casting
        // getValue.
        value = property.getStringValue();
        exPortProperties.setFCRRouterPortCost(Integer.parseInt(value.trim()));
		return exPortProperties;
	}
}
