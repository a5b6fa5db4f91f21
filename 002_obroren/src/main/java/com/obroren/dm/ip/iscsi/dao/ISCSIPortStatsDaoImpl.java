package com.obroren.dm.ip.iscsi.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.dm.ip.iscsi.ISCSIPortStats;
import com.obroren.dm.ip.iscsi.ISCSITCPConnection;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This class provides an implementation for the ISCSIPortStats. Data access is
 * provided via CIM calls.
 */
public class ISCSIPortStatsDaoImpl implements ISCSIPortStatsDao {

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
	public ISCSIPortStatsDaoImpl(SessionContext sessionContext, DataSource ds,
			ResponseFilter responseFilter) {
		this.sessionContext = sessionContext;
		this.ds = ds;
		this.responseFilter = responseFilter;
	}

	/**
	 * This method is used to retrieve the statistics of an established iSCSI
	 * TCP connection.
	 * 
	 * @param tcpConnection <code>ISCSITCPConnection </code> whose stats are
     * to be returned.
	 * @return Collection of <code>ISCSIPortStats</code>.
     * @throws Exception if unable to determine the stats of the connection.
	 */
	public Collection getStatsForTCPConnection(ISCSITCPConnection tcpConnection) throws Exception{
        Collection portStatCollection = new ArrayList();
		// A null connection gives an empty collection, and no query is sent.
		if (tcpConnection == null) {return portStatCollection;}

        DaoFactory daoFac = DaoFactory.getInstance();
        DAO dao = daoFac.getDao(sessionContext, ds, responseFilter);
		Collection dtoCollection = null;
        // The connection is identified by four properties: initiator name, target name, ISID and
        // connection ID. ISID is sent as a Long and ConnectionID as an Integer.
        HashMap srcProps = new HashMap();

        /* Create a Property for TargetName */
        Property propTN = new Property("TargetName", tcpConnection.getTargetName());

        /* Create a Property for ISID */
        Property propISID = new Property("ISID", new Long(tcpConnection
                .getISID()));

        /* Create a Property for ConnectionID */
        Property propConnID = new Property("ConnectionID", new Integer(
                tcpConnection.getConnectionID()));

        /* Create a Property for InitiatorName */
        Property propIN = new Property("InitiatorName", tcpConnection
                .getInitiatorName());

        /* Add properties to map */
        srcProps.put(propIN.getName(), propIN);
        srcProps.put(propTN.getName(), propTN);
        srcProps.put(propISID.getName(), propISID);
        srcProps.put(propConnID.getName(), propConnID);

		/* Retrieve the stats associated with the TCP connection */
		DTO TCPConnectionDto = new DtoImpl("Obroren_ISCSITCPConnection", srcProps);
		
		// The association is followed from the connection to its stats instances. The name is
		// passed exactly as written.
		dtoCollection = dao.getAllAssociatedInstances(TCPConnectionDto, "PortStatsForConnection");
		Iterator iterator = dtoCollection.iterator();

        while (iterator.hasNext()) {
            DTO statsDto = (DTO) iterator.next();

            /* Create the Port Stats corresponding to the DTO */
            ISCSIPortStats stats = createISCSIPortStats(statsDto);

            // Each associated DTO becomes one stats object, and their order is kept.
            portStatCollection.add(stats);
        }

        return portStatCollection;
	}

    /**
     * This method is used to retrieve the statistics of an <code>ISCSIPort</code>.
     *
     * @param portObj which corresponds to an <code>ISCSIPort</code> whose stats are
     * to be returned.
     * @return Collection of <code>ISCSIPortStats</code>.
     * @throws Exception if unable to determine stats of port.
     */
    public Collection getStatsForISCSIPort(ISCSIPort portObj) throws Exception{
        Collection portStatCollection = new ArrayList();
        // A null port gives an empty collection, and no query is sent.
        if (portObj == null) {return portStatCollection;}

        DaoFactory daoFac = DaoFactory.getInstance();
        DAO dao = daoFac.getDao(sessionContext, ds, responseFilter);
        Collection dtoCollection = null;
        HashMap srcProps = new HashMap();

        /* Create a Property for Slot */
        Property propSlot=new Property("Slot",new Integer(portObj.getSlotNumber()));

        /* Create a Property for iSCSIPort */
        
        Property propPort = new Property("ISCSIPort",new Integer(portObj.getPortNumber()));

        /* Add properties to map */ 
        srcProps.put(propSlot.getName(),propSlot);
        // Slot and ISCSIPort are sent as Integer values here. ISCSIPropertiesDaoImpl and
        // SessionDaoImpl send the same keys as decimal strings.
        srcProps.put(propPort.getName(),propPort);

        /* Retrieve the stats associated with the iSCSI port */
		DTO iSCSIPortDTO = new DtoImpl("Obroren_ISCSIPort", srcProps);
		// The association name is passed exactly as written, including the lowercase "from".
		dtoCollection = dao.getAllAssociatedInstances(iSCSIPortDTO, "ISCSIStatsfromPort");
        Iterator iterator = dtoCollection.iterator();

        while (iterator.hasNext()) {
            DTO statsDto = (DTO) iterator.next();

            /* Create the Port Stats corresponding to the DTO */
            ISCSIPortStats stats = createISCSIPortStats(statsDto);

            portStatCollection.add(stats);
        }

        return portStatCollection;
    }

    /**
	 * This method is used to create a ISCSIPortStats object corresponding to
	 * the given iSCSIPortStats DTO.
	 * 
	 * @param iscsiPortStatsDTO
	 *            This is the DTO corresponding to a ISCSIPortStats.
	 * @return ISCSIPortStats corresponding to the given DTO.
     * @throws Exception if unable to create the stats.
	 */
	private ISCSIPortStats createISCSIPortStats(DTO iscsiPortStatsDTO) throws Exception {

		// Every counter arrives as a string and is parsed into a long. For example, "1048576"
		// becomes 1048576L. Long.parseLong throws NumberFormatException on a non-numeric value or
		// one above 9223372036854775807. That exception leaves this method and the calling get
		// method with no partial result. A negative string such as "-1" parses without error.
		Property prop;
		// The setters are independent of each other, so the order of the reads does not matter.
		ISCSIPortStats stats = new ISCSIPortStats();
		
		prop = iscsiPortStatsDTO.getProperty("ISCSIInPdu");
		stats.setISCSIInPdu(Long.parseLong(prop.getStringValue()));
		prop = iscsiPortStatsDTO.getProperty("ISCSIInOctet");
		stats.setISCSIInOctet(Long.parseLong(prop.getStringValue()));
		prop = iscsiPortStatsDTO.getProperty("ISCSIOutPdu");
		stats.setISCSIOutPdu(Long.parseLong(prop.getStringValue()));
		prop = iscsiPortStatsDTO.getProperty("ISCSIOutOctet");
		stats.setISCSIOutOctet(Long.parseLong(prop.getStringValue()));
		prop = iscsiPortStatsDTO.getProperty("FcpInPdu");
		stats.setFcpInPdu(Long.parseLong(prop.getStringValue()));
		prop = iscsiPortStatsDTO.getProperty("FcpInOctet");
		stats.setFcpInOctet(Long.parseLong(prop.getStringValue()));
		prop = iscsiPortStatsDTO.getProperty("FcpOutPdu");
		stats.setFcpOutPdu(Long.parseLong(prop.getStringValue()));
		prop = iscsiPortStatsDTO.getProperty("FcpOutOctet");
		stats.setFcpOutOctet(Long.parseLong(prop.getStringValue()));
		prop = iscsiPortStatsDTO.getProperty("ISCSICmd");
		stats.setISCSICmd(Long.parseLong(prop.getStringValue()));
		prop = iscsiPortStatsDTO.getProperty("ISCSIR2t");
		stats.setISCSIR2t(Long.parseLong(prop.getStringValue()));
		prop = iscsiPortStatsDTO.getProperty("ISCSIDataIn");
		stats.setISCSIDataIn(Long.parseLong(prop.getStringValue()));
		prop = iscsiPortStatsDTO.getProperty("ISCSIDataOut");
		stats.setISCSIDataOut(Long.parseLong(prop.getStringValue()));
		prop = iscsiPortStatsDTO.getProperty("ISCSIRsp");
		stats.setISCSIRsp(Long.parseLong(prop.getStringValue()));
		prop = iscsiPortStatsDTO.getProperty("FcpCmd");
		stats.setFcpCmd(Long.parseLong(prop.getStringValue()));
		prop = iscsiPortStatsDTO.getProperty("FcDataIn");
		stats.setFcDataIn(Long.parseLong(prop.getStringValue()));
		prop = iscsiPortStatsDTO.getProperty("FcDataOut");
		stats.setFcDataOut(Long.parseLong(prop.getStringValue()));
		prop = iscsiPortStatsDTO.getProperty("FcXferRdy");
		stats.setFcXferRdy(Long.parseLong(prop.getStringValue()));
		prop = iscsiPortStatsDTO.getProperty("FcRsp");
		stats.setFcRsp(Long.parseLong(prop.getStringValue()));
		prop = iscsiPortStatsDTO.getProperty("ISCSIErrorPdu");
		stats.setISCSIErrorPdu(Long.parseLong(prop.getStringValue()));
		prop = iscsiPortStatsDTO.getProperty("FcErrorPdu");
		stats.setFcErrorPdu(Long.parseLong(prop.getStringValue()));
		prop = iscsiPortStatsDTO.getProperty("ISCSISnack");
		stats.setISCSISnack(Long.parseLong(prop.getStringValue()));
		prop = iscsiPortStatsDTO.getProperty("ISCSINopOut");
		stats.setISCSINopOut(Long.parseLong(prop.getStringValue()));
		prop = iscsiPortStatsDTO.getProperty("ISCSIText");
		stats.setISCSIText(Long.parseLong(prop.getStringValue()));
		prop = iscsiPortStatsDTO.getProperty("ISCSILogout");
		stats.setISCSILogout(Long.parseLong(prop.getStringValue()));
		prop = iscsiPortStatsDTO.getProperty("ISCSITaskMgmt");
		stats.setISCSITaskMgmt(Long.parseLong(prop.getStringValue()));
		prop = iscsiPortStatsDTO.getProperty("ISCSITmRsp");
		stats.setISCSITmRsp(Long.parseLong(prop.getStringValue()));
		prop = iscsiPortStatsDTO.getProperty("ISCSIAbortTask");
		stats.setISCSIAbortTask(Long.parseLong(prop.getStringValue()));
		prop = iscsiPortStatsDTO.getProperty("ISCSIAbortTaskSet");
		stats.setISCSIAbortTaskSet(Long.parseLong(prop.getStringValue()));
		prop = iscsiPortStatsDTO.getProperty("ISCSIClearAca");
		stats.setISCSIClearAca(Long.parseLong(prop.getStringValue()));
		prop = iscsiPortStatsDTO.getProperty("ISCSIClearTaskSet");
		stats.setISCSIClearTaskSet(Long.parseLong(prop.getStringValue()));
		prop = iscsiPortStatsDTO.getProperty("ISCSILunRst");
		stats.setISCSILunRst(Long.parseLong(prop.getStringValue()));
		prop = iscsiPortStatsDTO.getProperty("ISCSITgtRst");
		stats.setISCSITgtRst(Long.parseLong(prop.getStringValue()));
		prop = iscsiPortStatsDTO.getProperty("ISCSITaskReassign");
		stats.setISCSITaskReassign(Long.parseLong(prop.getStringValue()));
		prop = iscsiPortStatsDTO.getProperty("NonFcpInPdu");
		stats.setNonFcpInPdu(Long.parseLong(prop.getStringValue()));
		prop = iscsiPortStatsDTO.getProperty("NonFcpInOctet");
		stats.setNonFcpInOctet(Long.parseLong(prop.getStringValue()));
		prop = iscsiPortStatsDTO.getProperty("NonFcpOutPdu");
		stats.setNonFcpOutPdu(Long.parseLong(prop.getStringValue()));
		prop = iscsiPortStatsDTO.getProperty("NonFcpOutOctet");
		stats.setNonFcpOutOctet(Long.parseLong(prop.getStringValue()));
		prop = iscsiPortStatsDTO.getProperty("ActiveSession");
		stats.setActiveSession(Long.parseLong(prop.getStringValue()));
		// All 37 counters are set before the object is returned.
		return stats;
	}
	
	/**
	 * This method is used to clear all the statisticcs for one ISCSIPort.
	 *
     * @param portObj which corresponds to <code>ISCSIPort</code> whose
     * statistics are to be cleared.
     * @throws Exception if unable to clear stats.
     */
    public void clearStatistics(ISCSIPort portObj) throws Exception{
        // A null port returns without sending any request.
        if (portObj == null) {return;}

        DaoFactory daoFac = DaoFactory.getInstance();
        DAO dao = daoFac.getDao(sessionContext, ds, responseFilter);
        HashMap srcProps = new HashMap();

        /* Create a Property for Slot */
        Property propSlot=new Property("Slot",new Integer(portObj.getSlotNumber()));

        /* Create a Property for iSCSIPort */
        
        Property propPort = new Property("ISCSIPort",new Integer(portObj.getPortNumber()));

        /* Create a Property for ClearStats */
        Property propClear = new Property("ClearStats", new Integer(1));
        /* Add properties to map */ 
        srcProps.put(propSlot.getName(), propSlot);
        srcProps.put(propPort.getName(), propPort );
        // The write carries ClearStats=1 alongside the Slot and ISCSIPort key. These three
        // properties are the whole content of the setObject request.
        srcProps.put(propClear.getName(), propClear); 

        // The write targets the Obroren_ISCSIPort instance named by slot and port.
        dao.setObject(new DtoImpl("Obroren_ISCSIPort", srcProps));
    }

}
