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
import java.util.Map;

/**
 * Reads and clears iSCSI port statistics through the DAO. The class keeps only the session
 * context, data source and response filter, and asks the factory for a fresh DAO on each call.
 */
public class ISCSIPortStatsDaoImpl implements ISCSIPortStatsDao {
    
    private SessionContext      sessionContext; 
    private DataSource          ds;
    private ResponseFilter      responseFilter;

    public ISCSIPortStatsDaoImpl( SessionContext 	sessionContext, 
    							  DataSource        ds, 
    							  ResponseFilter 	responseFilter) 
    {
        this.sessionContext     = sessionContext;
        this.ds                 = ds;
        this.responseFilter     = responseFilter;
    }
    
    /**
     * Looks up the statistics associated with one TCP connection. A null connection returns an
     * empty list, never null. Results keep the order the DAO returns them in.
     */
    public Collection getStatsForTCPConnection( ISCSITCPConnection iTCPConnection) throws Exception 
    {
		/* This method returns the ISCSIPortStats for an ISCSITCPConnection.
		 */
        Collection allISCSIPortStats = new ArrayList();
        
        // With a null argument no DAO is created and nothing is queried.
        if (iTCPConnection != null) 
        {
        	DaoFactory 		daoFactory 		= DaoFactory.getInstance();
        	DAO 			dao 			= daoFactory.getDao(sessionContext, ds, responseFilter);
        	DTO             dto             = null;
		    ISCSIPortStats  iscsiPortStats  = null;
        
	    	Collection 	dtoCol 			= null;
	    	Map 		propertyMap		= new HashMap();
	
	    	// Note... Always pass the input object as the first parameter in the getAllAssociatedInstances call
	    	
	        Property 	initiator		= new Property("InitiatorName", iTCPConnection.getInitiatorName());
	        Property 	target			= new Property("TargetName", iTCPConnection.getTargetName());
	        // The ISID goes in as a Long and the connection ID as an Integer. Together with the
	        // initiator and target names, these four values identify the connection to the data
	        // source.
	        Property 	isid			= new Property("ISID", new Long(iTCPConnection.getISID()));
	        Property 	connectionID	= new Property("ConnectionID", new Integer(iTCPConnection.getConnectionID()));
	        // The map is keyed by each property's own name. A second property with the same name
	        // would replace the first.
	        propertyMap.put(initiator.getName(), initiator);
	        propertyMap.put(target.getName(), target);
	        propertyMap.put(isid.getName(), isid);
	        propertyMap.put(connectionID.getName(), connectionID);
	
	        // This DTO only describes the source object for the association lookup. Its class name
	        // and key names must match what the data source expects.
	        DTO   	objDTO = new DtoImpl("Obroren_ISCSITCPConnection", propertyMap);
	        // "PortStatsForConnection" names the association from the connection to its
	        // statistics.
	        dtoCol = dao.getAllAssociatedInstances(objDTO, "PortStatsForConnection");
	        
	        Iterator itDTO = dtoCol.iterator();
	
	        // One statistics object is built per returned DTO. If any DTO fails to convert, the
	        // exception propagates and no partial list is returned.
	        while (itDTO.hasNext())
	        {
	            dto     		= (DTO)itDTO.next();
	            iscsiPortStats  = createISCSIPortStats(dto);
	            allISCSIPortStats.add(iscsiPortStats);
	        }
            
        }
            
        return  allISCSIPortStats;
            
    }
    
    /**
     * Same as the connection lookup, but keyed by slot and port number. A null port gives an empty
     * list.
     */
    public Collection getStatsForISCSIPort( ISCSIPort iISCSIPort ) throws Exception 
    {
		/* This method returns the ISCSIPortStats for an ISCSIPort.
		*/
        Collection allISCSIPortStats = new ArrayList();
        
        if (iISCSIPort != null) 
        {
        	DaoFactory 		daoFactory 		= DaoFactory.getInstance();
        	DAO 			dao 			= daoFactory.getDao(sessionContext, ds, responseFilter);
        	DTO             dto             = null;
		    ISCSIPortStats  iscsiPortStats  = null;
        
	    	Collection 	dtoCol 			= null;
	    	Map 		propertyMap		= new HashMap();
	
	        // Note... Always pass the input object as the first parameter in the getAllAssociatedInstances call
	       
	        Property 	slot		= new Property("Slot", new Integer(iISCSIPort.getSlotNumber()));
	        // The slot and the port number together identify the port. Both are passed as Integer
	        // values.
	        Property 	iscsiport	= new Property("ISCSIPort", new Integer(iISCSIPort.getPortNumber()));
	        propertyMap.put(slot.getName(), slot);
	        propertyMap.put(iscsiport.getName(), iscsiport);

	        DTO   	objDTO = new DtoImpl("Obroren_ISCSIPort", propertyMap);
	        // "ISCSIStatsfromPort" is the association from a port to its statistics.
	        dtoCol = dao.getAllAssociatedInstances(objDTO, "ISCSIStatsfromPort");
	        Iterator itDTO = dtoCol.iterator();
	
	        while (itDTO.hasNext()) 
	        {
	            dto     		= (DTO)itDTO.next();
	            iscsiPortStats  = createISCSIPortStats(dto);
	            allISCSIPortStats.add(iscsiPortStats);
	        }
            
        }
            
        return  allISCSIPortStats;
            
    }

	// Helper method to create an ISCSIPortStats instance.
    
    private ISCSIPortStats createISCSIPortStats(DTO dto) throws Exception 
    {
        // Copies every counter from the DTO into a new stats object. Each property must be present
        // and hold a decimal string that fits in a long.
        ISCSIPortStats  iscsiPortStats = new ISCSIPortStats();
        Property property = null;
        
        // ISCSI stream latest in counts
        property = dto.getProperty("ISCSIInPdu");
        // Long.parseLong accepts an optional sign and decimal digits only. For example, "4096"
        // becomes 4096L. A value above Long.MAX_VALUE (9223372036854775807), or any non-numeric
        // text, throws NumberFormatException, and that aborts the whole lookup.
        iscsiPortStats.setISCSIInPdu(Long.parseLong(property.getStringValue()));

        // ISCSI stream latest in octets
        property = dto.getProperty("ISCSIInOctet");
        iscsiPortStats.setISCSIInOctet(Long.parseLong(property.getStringValue()));

        // ISCSI stream latest out counts
        property = dto.getProperty("ISCSIOutPdu");
        iscsiPortStats.setISCSIOutPdu(Long.parseLong(property.getStringValue()));

        // ISCSI stream latest out octets
        property = dto.getProperty("ISCSIOutOctet");
        iscsiPortStats.setISCSIOutOctet(Long.parseLong(property.getStringValue()));

        // FCP stream latest in counts
        property = dto.getProperty("FcpInPdu");
        iscsiPortStats.setFcpInPdu(Long.parseLong(property.getStringValue()));

        // FCP stream latest in octets
        property = dto.getProperty("FcpInOctet");
        iscsiPortStats.setFcpInOctet(Long.parseLong(property.getStringValue()));
                    
        // FCP stream latest out count
        property = dto.getProperty("FcpOutPdu");
        iscsiPortStats.setFcpOutPdu(Long.parseLong(property.getStringValue()));

        // FCP stream latest out octets
        property = dto.getProperty("FcpOutOctet");
        iscsiPortStats.setFcpOutOctet(Long.parseLong(property.getStringValue()));

        // ISCSI Pdu In Commands
        property = dto.getProperty("ISCSICmd");
        iscsiPortStats.setISCSICmd(Long.parseLong(property.getStringValue()));

        // ISCSI Pdu In R2ts
        property = dto.getProperty("ISCSIR2t");
        iscsiPortStats.setISCSIR2t(Long.parseLong(property.getStringValue()));

        // ISCSI Pdu In DataIns
        property = dto.getProperty("ISCSIDataIn");
        iscsiPortStats.setISCSIDataIn(Long.parseLong(property.getStringValue()));

        // ISCSI Pdu In DataOuts
        property = dto.getProperty("ISCSIDataOut");
        iscsiPortStats.setISCSIDataOut(Long.parseLong(property.getStringValue()));

        // ISCSI Pdu In Rsps
        property = dto.getProperty("ISCSIRsp");
        iscsiPortStats.setISCSIRsp(Long.parseLong(property.getStringValue()));

        // FCP Pdu Out Commands
        property = dto.getProperty("FcpCmd");
        iscsiPortStats.setFcpCmd(Long.parseLong(property.getStringValue()));

        // FCP Pdu In DataIns
        property = dto.getProperty("FcDataIn");
        iscsiPortStats.setFcDataIn(Long.parseLong(property.getStringValue()));

        // FCP Pdu Out DataOuts
        property = dto.getProperty("FcDataOut");
        iscsiPortStats.setFcDataOut(Long.parseLong(property.getStringValue()));

        // FCP Pdu Out XferRDYs
        property = dto.getProperty("FcXferRdy");
        iscsiPortStats.setFcXferRdy(Long.parseLong(property.getStringValue()));

        // FCP Pdu In Rsps
        property = dto.getProperty("FcRsp");
        iscsiPortStats.setFcRsp(Long.parseLong(property.getStringValue()));

        // ISCSI Pdu Out Errors
        property = dto.getProperty("ISCSIErrorPdu");
        iscsiPortStats.setISCSIErrorPdu(Long.parseLong(property.getStringValue()));

        // FCP Pdu Out Errors
        property = dto.getProperty("FcErrorPdu");
        iscsiPortStats.setFcErrorPdu(Long.parseLong(property.getStringValue()));

        // ISCSI Pdu Out Snacks
        property = dto.getProperty("ISCSISnack");
        iscsiPortStats.setISCSISnack(Long.parseLong(property.getStringValue()));

        // ISCSI Pdu Out NopOuts
        property = dto.getProperty("ISCSINopOut");
        iscsiPortStats.setISCSINopOut(Long.parseLong(property.getStringValue()));

        // ISCSI Pdu Out Texts
        property = dto.getProperty("ISCSIText");
        iscsiPortStats.setISCSIText(Long.parseLong(property.getStringValue()));

        // ISCSI Pdu Out Logouts
        property = dto.getProperty("ISCSILogout");
        iscsiPortStats.setISCSILogout(Long.parseLong(property.getStringValue()));

        // ISCSI Pdu Out TaskMgmts
        property = dto.getProperty("ISCSITaskMgmt");
        iscsiPortStats.setISCSITaskMgmt(Long.parseLong(property.getStringValue()));

        // ISCSI Pdu In TmRsps
        property = dto.getProperty("ISCSITmRsp");
        iscsiPortStats.setISCSITmRsp(Long.parseLong(property.getStringValue()));

        // ISCSI Pdu Out AbortTasks
        property = dto.getProperty("ISCSIAbortTask");
        iscsiPortStats.setISCSIAbortTask(Long.parseLong(property.getStringValue()));

        // ISCSI Pdu Out AbortTaskSets
        property = dto.getProperty("ISCSIAbortTaskSet");
        iscsiPortStats.setISCSIAbortTaskSet(Long.parseLong(property.getStringValue()));

        // ISCSI Pdu Out ClearAcas
        property = dto.getProperty("ISCSIClearAca");
        iscsiPortStats.setISCSIClearAca(Long.parseLong(property.getStringValue()));

        // ISCSI Pdu Out ClearTaskSets
        property = dto.getProperty("ISCSIClearTaskSet");
        iscsiPortStats.setISCSIClearTaskSet(Long.parseLong(property.getStringValue()));

        // ISCSI Pdu Out LunRsts
        property = dto.getProperty("ISCSILunRst");
        iscsiPortStats.setISCSILunRst(Long.parseLong(property.getStringValue()));

        // ISCSI Pdu Out TgtRsts
        property = dto.getProperty("ISCSITgtRst");
        iscsiPortStats.setISCSITgtRst(Long.parseLong(property.getStringValue()));

        // ISCSI Pdu Out TaskReassigns
        property = dto.getProperty("ISCSITaskReassign");
        iscsiPortStats.setISCSITaskReassign(Long.parseLong(property.getStringValue()));

        // NON FC Pdu In counts
        property = dto.getProperty("NonFcpInPdu");
        iscsiPortStats.setNonFcpInPdu(Long.parseLong(property.getStringValue()));

        // NON FC Pdu In Octets
        property = dto.getProperty("NonFcpInOctet");
        iscsiPortStats.setNonFcpInOctet(Long.parseLong(property.getStringValue()));

        // NON FC Pdu Out counts
        property = dto.getProperty("NonFcpOutPdu");
        iscsiPortStats.setNonFcpOutPdu(Long.parseLong(property.getStringValue()));

        // NON FC Pdu Out Octets
        property = dto.getProperty("NonFcpOutOctet");
        iscsiPortStats.setNonFcpOutOctet(Long.parseLong(property.getStringValue()));

        // Active Sessions (not really part of stats but still its a Port related information
        property = dto.getProperty("ActiveSession");
        // ActiveSession is read from the same DTO in the same way as the counters.
        iscsiPortStats.setActiveSession(Long.parseLong(property.getStringValue()));

        return iscsiPortStats;
        
    }
    
    /**
     * Asks the device to reset the counters of one port. A null port is a silent no-op.
     */
    public void clearStatistics( ISCSIPort iISCSIPort ) throws Exception 
    {
    	if (iISCSIPort != null)
        {
            DaoFactory 	daoFactory	= DaoFactory.getInstance();	
            DAO		   	dao 		= daoFactory.getDao(sessionContext, ds, responseFilter);
	        Map 		properties	= new HashMap();

	        Property slot				= new Property("Slot", new Integer(iISCSIPort.getSlotNumber()));
	        Property iscsiport			= new Property("ISCSIPort", new Integer(iISCSIPort.getPortNumber()));
	        // ClearStats set to 1 is the request flag. It is sent together with the slot and port
	        // that select the port.
	        Property clearCounters		= new Property("ClearStats", new Integer(1));
	        properties.put(slot.getName(), slot);
	        properties.put(iscsiport.getName(), iscsiport);
	        properties.put(clearCounters.getName(), clearCounters);

            DTO objDTO = new DtoImpl("Obroren_ISCSIPort", properties);
           
            // The clear is issued as a set on the port object, not as a delete. Nothing is
            // returned, so failures surface only as exceptions.
            dao.setObject(objDTO);
        }
        	
    }
   

}
