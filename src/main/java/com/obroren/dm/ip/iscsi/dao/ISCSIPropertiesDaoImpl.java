package com.obroren.dm.ip.iscsi.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.dm.ip.iscsi.ISCSIPortImpl;
import com.obroren.dm.ip.iscsi.ISCSIProperties;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;

import java.util.HashMap;

/**
 * This class provides the implementation for the <code>ISCSIPropertiesDao</code>.
 * Data access is provided via CIM calls.
 */
public class ISCSIPropertiesDaoImpl implements ISCSIPropertiesDao {

	/**This is the SessionContext object*/
	private SessionContext sessionContext;
	/**This is a reference to the DataSource which provides operations*/
	private DataSource ds;
	/**This is a reference to the response filter*/
	private ResponseFilter responseFilter;

	/**
	 * The constructor does not do anything specific.
	 * 
	 * @param sessionContext
	 *            This is the SessionContext object.
	 * @param ds
	 *            This is a reference to the DataSource which provides operations
	 *            .
	 * @param responseFilter
	 *            This is a reference to the response filter.
	 */
	public ISCSIPropertiesDaoImpl(SessionContext sessionContext,
			DataSource ds, ResponseFilter responseFilter) {
		this.sessionContext = sessionContext;
		this.ds = ds;
		this.responseFilter = responseFilter;
	}

	/**
	 * This method is used to return an <code>ISCSIProperties</code> object
	 * corresponding to the given <code>ISCSIPort</code> object.
	 * 
	 * @param iSCSIPort the iSCSI port whose properties are to be returned.
     * @return <code>ISCSIProperties</code> object corresponding to the given
     *  <code>iSCSIPort</code> object.
     * @throws Exception if unable to determine the iSCSI port properties.
	 */
	public ISCSIProperties getPropertiesForISCSIPort(
			ISCSIPort iSCSIPort) throws Exception {
		ISCSIProperties iSCSIProperties = null;
        
        // A null port gives null rather than an empty properties object. The collection-returning
        // DAOs return an empty collection instead.
        if(iSCSIPort == null) {
			return iSCSIProperties;
		}

        DaoFactory daoFac = DaoFactory.getInstance();
        DAO dao = daoFac.getDao(sessionContext, ds, responseFilter);
        HashMap srcProps = new HashMap();

        /* Create a Property for Slot */
        Property propSlot = new Property("Slot",String.valueOf(iSCSIPort.getSlot().getSlotNumber()));
        /* Create a Property for iSCSIPort */
        
        Property propPort = new Property("ISCSIPort",String.valueOf(iSCSIPort.getPortNumber()));
        /* Add properties to map */
        srcProps.put(propSlot.getName(), propSlot);
        // Slot and port are sent as decimal strings. For example, slot 3 and port 2 go out as "3"
        // and "2". The slot number comes from the port's Slot object.
        srcProps.put(propPort.getName(), propPort);
        //	 Retrieve iSCSI port properties
        DTO iSCSiPortDto = new DtoImpl("Obroren_ISCSIPort", srcProps);
        // createISCSIProperties takes the slot and port numbers from this response, not from the
        // request key.
        DTO iSCSiPortPropertiesDTO = dao.getObject(iSCSiPortDto);
        // The port must be an ISCSIPortImpl, because the cast reads the session count from it. Any
        // other ISCSIPort implementation throws ClassCastException here. The session count is not
        // read from the DTO.
        int noOfISCSISessions = ((ISCSIPortImpl)iSCSIPort).getNumberofSessions();
        iSCSIProperties = createISCSIProperties(iSCSiPortPropertiesDTO,noOfISCSISessions);
        
        return iSCSIProperties;
    }

	/**
	 * @param dto <code>DTO</code> associated with the <code>ISCSIProperties</code>
     * @param noOfSessions represents the number of sessions for this
     *  <code>iSCSIProperties</code>
     *  @return <code>ISCSIProperties</code> object corresponding to the given
     *   <code>dto</code> object.
     * @throws Exception if unable to create ISCSI properties.
	 */
	private ISCSIProperties createISCSIProperties(DTO dto, int noOfSessions)throws Exception{
		Property prop;
	
		// Slot and ISCSIPort are read from the response with getIntValue. This works even though
		// the request sent them as strings.
		prop = dto.getProperty("Slot");
		int slotNumKey = prop.getIntValue();
		prop = dto.getProperty("ISCSIPort");
		int portNumKey = prop.getIntValue();
		ISCSIProperties iSCSIProperties = new ISCSIProperties(slotNumKey, portNumKey);
		prop = dto.getProperty("DataDigest");
		iSCSIProperties.setDataDigest(prop.getBooleanValue());		
		prop = dto.getProperty("ErrRecoveryLevel");
		iSCSIProperties.setErrorRecoveryLevel(prop.getIntValue());
		prop = dto.getProperty("FirstBurstLen");
		iSCSIProperties.setFirstBurstLength(prop.getIntValue());
		prop = dto.getProperty("HeaderDigest");
		iSCSIProperties.setHeaderDigest(prop.getBooleanValue());		
		prop = dto.getProperty("ImmediateData");
		iSCSIProperties.setImmediateData(prop.getBooleanValue());		
		prop = dto.getProperty("Connections");
		iSCSIProperties.setTcpConnections(prop.getIntValue());	
		
		// The session count is the value passed in from the port object, not a DTO property.
		iSCSIProperties.setNoOfIscsiSessions(noOfSessions);
        

		return iSCSIProperties;
	}
}
