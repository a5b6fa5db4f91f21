/*
 * Reads and changes iSCSI sessions through a DAO fetched from DaoFactory on each call, using the
 * stored session context, data source and response filter. Each lookup builds a key DTO from an
 * object class name and its identifying properties, asks getAllAssociatedInstances for a named
 * association, and turns each returned DTO into a Session or connection through SessionFactory.
 * Connection lookups also attach port statistics fetched through ISCSIPortStatsDaoImpl. Writes
 * either set a flag property on a session, batch one delete request per session into a single
 * sendRequests call, or delete by initiator or target name. A null argument makes lookups return
 * an empty list and writes do nothing.
 */
package com.obroren.dm.ip.iscsi.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoRequest;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.OpCode;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.ip.iscsi.ISCSIInitiator;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.dm.ip.iscsi.ISCSITCPConnection;
import com.obroren.dm.ip.iscsi.Session;
import com.obroren.dm.ip.iscsi.SessionFactory;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SessionDaoImpl implements SessionDao {
    
    /**
     * The three fields are set once in the constructor and passed unchanged to every
     * DaoFactory.getDao call and to the statistics DAO built for connections.
     */
    private SessionContext      sessionContext; 
    private DataSource          ds;
    private ResponseFilter      responseFilter;
    
    public SessionDaoImpl(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter) {
        this.sessionContext     = sessionContext;
        this.ds                 = ds;
        this.responseFilter     = responseFilter;
    }

    public Collection getAllSessions() throws Exception {
        Collection  allSessions     = new ArrayList();
        
        DaoFactory  daoFactory      = DaoFactory.getInstance();
        DAO         dao 	 		= daoFactory.getDao(sessionContext, ds, responseFilter);
        DTO         objDTO          = null;
        
        // Separate timers wrap the fetch and the object building, so the log splits data-source
        // time from construction time; each start and stop label must match exactly.
        WTLogger.startTimer("CAL Request for iSCSI Sessions");
        // Unlike the other lookups, this fetches every instance of the session class with no key
        // DTO.
        Collection  dTOs            = dao.getAllInstances("Obroren_ISCSISession");
        WTLogger.stopTimer("CAL Request for iSCSI Sessions");
        
        Iterator    i               = dTOs.iterator();
        Session     session         = null;
        
        WTLogger.startTimer("Building All iSCSI Session objects");
        while (i.hasNext()) 
        {
            objDTO      = (DTO)i.next();
            session     = SessionFactory.createSession(objDTO);
            allSessions.add(session);
        }
        WTLogger.stopTimer("Building All iSCSI Session objects");
        
        return allSessions;
    }
    
    /**
     * Returns an empty list without obtaining a DAO when initiator is null.
     */
    public Collection getSessionsForInitiator(ISCSIInitiator initiator) throws Exception {
        Collection  sessionCol      = new ArrayList();
        
        if (  initiator != null) 
        {
        	DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
            DTO         objDTO = null;
            Collection  dtoCol = null;
        
	        Map      properties	= new HashMap();
	        
	        // The initiator is identified only by its name, under the property key
	        // "InitiatorName".
	        Property name		= new Property("InitiatorName", initiator.getName());
	        properties.put(name.getName(), name);
	        
	        objDTO = new DtoImpl("Obroren_ISCSIInitiator", properties);
	        dtoCol = dao.getAllAssociatedInstances(objDTO, "ISCSISessionForInitiator");
	        
	        Iterator    itDTO = dtoCol.iterator();
	        Session 	session = null;
	
	        while (itDTO.hasNext()) 
	        {
	            objDTO  = (DTO)itDTO.next();
	            session = SessionFactory.createSession(objDTO);
	            sessionCol.add(session);
	        }
        }    
        return sessionCol;
    }
    
    public Collection getSessionsForVT(VirtualTarget vt) throws Exception {
        Collection  sessionCol      = new ArrayList();
        
        if (vt != null) 
        {
        	DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
            DTO         objDTO = null;
            Collection  dtoCol = null;
        
	        Map      properties	= new HashMap();
	        
	        // The virtual target key puts its IQN name under "Name", whereas deleteAllSessions
	        // puts the same value under "TargetName".
	        Property name		= new Property("Name", vt.getIqnName());
	        properties.put(name.getName(), name);
	        
	        objDTO = new DtoImpl("Obroren_ISCSIVirtualTarget", properties);
	        dtoCol = dao.getAllAssociatedInstances(objDTO, "ISCSISessionsOfISCSIVT");
	        
	        Iterator    itDTO = dtoCol.iterator();
	        Session 	session = null;
	
	        while (itDTO.hasNext()) 
	        {
	            objDTO  = (DTO)itDTO.next();
	            session = SessionFactory.createSession(objDTO);
	            sessionCol.add(session);
	        }
        }    
        return sessionCol;
    }
    
    public Collection getSessionsForISCSIPort(ISCSIPort iSCSIPort) throws Exception {
        Collection  sessionCol      = new ArrayList();
        
        if (  iSCSIPort != null) 
        {
        	DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
            DTO         objDTO = null;
            Collection  dtoCol = null;
        
	        Map      properties	= new HashMap();
	        
	        // Slot and port numbers are sent as strings here, while ISCSIPortStatsDaoImpl sends
	        // the same keys as Integer values; the slot number comes from the port's slot object.
	        // Example: slot 3, port 1 gives "3" and "1".
	        Property slot		= new Property("Slot", String.valueOf(iSCSIPort.getSlot().getSlotNumber()));
	        Property port		= new Property("ISCSIPort", String.valueOf(iSCSIPort.getPortNumber()));
	        properties.put(slot.getName(), slot);
	        properties.put(port.getName(), port);
	        
	        objDTO = new DtoImpl("Obroren_ISCSIPort", properties);
	        dtoCol = dao.getAllAssociatedInstances(objDTO, "iSCSISessionsFromPort");
	        
	        Iterator    itDTO = dtoCol.iterator();
	        Session 	session = null;
	
	        while (itDTO.hasNext()) 
	        {
	            objDTO  = (DTO)itDTO.next();
	            session = SessionFactory.createSession(objDTO);
	            sessionCol.add(session);
	        }
        }    
        return sessionCol;
    }
    
    
	public Collection getIscsiTCPConnections(Session session) throws Exception
	{
	    Collection  connectionCol   = new ArrayList();
	    
	    if (  session != null) 
	    {
	    	DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
	        DTO         objDTO = null;
	        Collection  dtoCol = null;
	        
	        Map      	properties	= new HashMap();
	        
	        // A session is keyed by initiator name, target name and ISID, the same three
	        // properties that clearStatisticsCounter and deleteSessions send.
	        Property initiator		= new Property("InitiatorName", session.getInitiatorName());
	        Property target			= new Property("TargetName", session.getTargetName());
	        Property isid			= new Property("ISID", new Long(session.getInitiatorSessionID()));
	        properties.put(initiator.getName(), initiator);
	        properties.put(target.getName(), target);
	        properties.put(isid.getName(), isid);
	        
	        objDTO = new DtoImpl("Obroren_ISCSISession", properties);
	        dtoCol = dao.getAllAssociatedInstances(objDTO, "ConnectionDetailsForSession");
	        
	        Iterator    itDTO = dtoCol.iterator();
	        ISCSITCPConnection 	 connection	= null;
	
	        while (itDTO.hasNext()) 
	        {
	            objDTO  = (DTO)itDTO.next();
	            // The parent session is passed along with the DTO so each connection is built with
	            // a link to the session it was fetched for.
	            connection = SessionFactory.createTCPConnection(objDTO, session);
	            connectionCol.add(connection);
	
		        // The statistics lookup runs only for non-null connections; each costs one more
		        // DAO round trip through getStatsForTCPConnection, keyed by the connection's
		        // initiator, target, ISID and connection ID.
		        if (connection != null)
	    	    {
		    		// A new statistics DAO is created per connection, sharing this object's
		    		// context, data source and filter.
		    		ISCSIPortStatsDao stDao = new ISCSIPortStatsDaoImpl(this.sessionContext, this.ds, this.responseFilter);
    	    		connection.setISCSIPortStats(stDao.getStatsForTCPConnection(connection));
	            }
	
	        }
       
	    }

	    return connectionCol;
	}
    
    
	/**
	 * Clears a session's counters through an update rather than a lookup: the key properties plus
	 * a flag are sent in one setObject call.
	 */
	public void clearStatisticsCounter (Session refSession) throws Exception {
	    
	    if (refSession != null)
	    {
	        DaoFactory 	daoFactory	= DaoFactory.getInstance();
	        DAO        	dao         = daoFactory.getDao(this.sessionContext, this.ds, this.responseFilter);
	       
	        DTO         objDTO      = null;
	        
	        Map 		propMap 	= new HashMap();
	        Property 	intr    	= new Property("InitiatorName", refSession.getInitiatorName());
	        Property 	tar 		= new Property("TargetName", refSession.getTargetName());
	        Property 	sessID		= new Property("ISID", new Long(refSession.getInitiatorSessionID()));
	        // ClearParams carries Integer 1 next to the three key properties; setObject receives
	        // the whole map as a single update.
	        Property    prop        = new Property("ClearParams", new Integer(1));
	            
	        propMap.put(intr.getName(), intr);
	        propMap.put(tar.getName(), tar);
	        propMap.put(sessID.getName(), sessID);
	        propMap.put(prop.getName(), prop);
	            
	        objDTO = new DtoImpl("Obroren_ISCSISession", propMap);
	        dao.setObject(objDTO);
	    }

	} 
    
	/**
	 * Builds all delete requests first and sends them together, so no request goes out until every
	 * element has been turned into a DTO; an empty collection sends an empty request list.
	 */
	public void deleteSessions(Collection deleteCol) throws Exception
	{
	    if (deleteCol != null)
	    {
	    	ArrayList requests      = new ArrayList();
	    	
	        DaoFactory 	daoFactory	= DaoFactory.getInstance();
	        DAO        	dao         = daoFactory.getDao(this.sessionContext, this.ds, this.responseFilter);
	        
	        DTO         objDTO      = null;
	        
	        Iterator itDeleteCol = deleteCol.iterator();
	        
	        while (itDeleteCol.hasNext())
	        {
	            Object eitherSesORTar = itDeleteCol.next();
                
	        	Map 	propMap 	= new HashMap();
	            
	            // Each element is cast to Session, so any other element type throws
	            // ClassCastException before sendRequests is reached and nothing is deleted.
	            Session 	session    = (Session)eitherSesORTar;
	            // The initiator name, target name and ISID are sent.
	            Property 	intr    = new Property("InitiatorName", session.getInitiatorName());
	            Property 	tar 		= new Property("TargetName", session.getTargetName());
	            propMap.put(intr.getName(), intr);
	            propMap.put(tar.getName(), tar);
	            Property 	sessID		= new Property("ISID", new Long(session.getInitiatorSessionID()));
	            propMap.put(sessID.getName(), sessID);
	            objDTO = new DtoImpl("Obroren_ISCSISession", propMap);

	            // ... send the delete request for ISCSISession
                Object[]    objArr  = {objDTO};
            
                // The request wraps the key DTO in a one-element argument array under the
                // DELETE_INSTANCE opcode.
                DaoRequest ddr = new DaoRequest(OpCode.DELETE_INSTANCE, objArr);
                requests.add(ddr);

	        }
	        
	        // One call sends the whole batch; with three sessions in deleteCol, three DaoRequest
	        // objects go out together.
	        dao.sendRequests(requests);
	    }
	    
	}
    
    /**
     * Picks the key by runtime type: an ISCSIInitiator deletes by its name under "InitiatorName",
     * a VirtualTarget by its IQN name under "TargetName"; the DTO carries only that one property,
     * so deleteObject receives a partial session key matching many sessions.
     */
    public void deleteAllSessions(Object iObjectOfInterest) throws Exception {
        if (iObjectOfInterest != null)
        {
            DaoFactory     daoFactory = DaoFactory.getInstance();
            DAO            dao        = daoFactory.getDao(sessionContext, ds, responseFilter);
            
            DTO     objDTO          = null;
            Map     propertyMap       = new HashMap();
            Property name = null;
            
            if (iObjectOfInterest instanceof ISCSIInitiator)
            {
                 name = new Property("InitiatorName", ((ISCSIInitiator)iObjectOfInterest).getName());
            }
            else if (iObjectOfInterest instanceof VirtualTarget)
            {
                name = new Property("TargetName", ((VirtualTarget)iObjectOfInterest).getIqnName());
            }
            
            propertyMap.put(name.getName(), name);
            objDTO = new DtoImpl("Obroren_ISCSISession", propertyMap);
            dao.deleteObject(objDTO);
            
        }
    }

}
