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

/**
 * This class provides an implementation for the SessionDao. Data access is
 * provided via CIM calls.
 *  
 */
public class SessionDaoImpl implements SessionDao {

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
	public SessionDaoImpl(SessionContext sessionContext, DataSource ds,
			ResponseFilter responseFilter) {
		this.sessionContext = sessionContext;
		this.ds = ds;
		this.responseFilter = responseFilter;
	}

	/**
	 * This method is used to return a Collection of Sessions corresponding to
	 * all the Sessions.
	 * 
	 *@return Collection of Sessions objects corresponding to all the Sessions
     * @throws Exception if unable to determine sessions.
	 */
	public Collection getAllSessions() throws Exception {
		Collection sessionCollection = new ArrayList();

        DaoFactory daoFac = DaoFactory.getInstance();

        DAO dao = daoFac.getDao(sessionContext, ds, responseFilter);

		Session session = null;

		/**
		 * getAllInstance() call will return a collection of DTOs. Each DTO has
		 * all the properties of ISCSI Session
		 */
		WTLogger.startTimer("CAL Request for iSCSI Sessions");
		// The data-source call is timed apart from building Session objects. Start and stop labels
		// must match exactly.
		Collection sessionCollDto = dao.getAllInstances("Obroren_ISCSISession");
		WTLogger.stopTimer("CAL Request for iSCSI Sessions");
		Iterator iterator = sessionCollDto.iterator();
		WTLogger.startTimer("Building All iSCSI Session objects");
		while (iterator.hasNext()) {
			DTO sessionDto = (DTO) iterator.next();
			// Each DTO becomes one Session, and the order from getAllInstances is kept.
			session = SessionFactory.createSession(sessionDto);
			sessionCollection.add(session);
		}
		WTLogger.stopTimer("Building All iSCSI Session objects");
		return sessionCollection;
	}

	/**
	 * This method is used to get all the Sessions associated with a given
	 * <code>ISCSIInitiator</code>.
	 * 
	 * @param iscsiInitiator
	 *            the initiator whose sessions are to be returned.
     * @return Collection of Session objects associated with the given <code>
	 *             iscsiInitiator</code>.
     *  @throws Exception if unable to determine sessions for initiator.
	 */
	public Collection getSessionsForInitiator(ISCSIInitiator iscsiInitiator)
			throws Exception {
		Collection sessionCollection = new ArrayList();
		// A null initiator gives an empty collection, and no query is sent.
		if (iscsiInitiator == null) {return sessionCollection;}

        DaoFactory daoFac = DaoFactory.getInstance();
        DAO dao = daoFac.getDao(sessionContext, ds, responseFilter);
		Session session = null;
		Map propMap = new HashMap();

        /* Create a Property for InitiatorName */
        Property propName = new Property("InitiatorName", iscsiInitiator
                .getName());

        // Adding the property to the map
        propMap.put(propName.getName(), propName);
		
		/**
		 * Retrieve all the sessions associated with the initiator. Each
		 * returned DTO represents a ISCSISession.
		 */
		DTO iscsiInitiatorDTO = new DtoImpl("Obroren_ISCSIInitiator", propMap);
		// The sessions are found from the initiator through the named association, keyed only by
		// initiator name.
		Collection sessionCollDto = dao.getAllAssociatedInstances(
				iscsiInitiatorDTO, "ISCSISessionForInitiator");
		Iterator iterator = sessionCollDto.iterator();
		while (iterator.hasNext()) {
			DTO sessionDto = (DTO) iterator.next();
			session = SessionFactory.createSession(sessionDto);
			sessionCollection.add(session);
		}

		return sessionCollection;
	}

	/**
	 * This method is used to return all the sessions to an iSCSI virtual target.
	 * 
	 * @param virtualTarget
	 *            the <code>VirtualTarget</code> whose sessions are to be
	 *            returned.
     * @return Collection of <code>Session</code> objects corresponding to
     *  the given <code>virtualTarget</code>
     * @throws Exception if unable to determine sessions for target
	 */
	public Collection getSessionsForVT(VirtualTarget virtualTarget)
			throws Exception {
		Collection sessionCollection = new ArrayList();
		// A null virtual target gives an empty collection, and no query is sent.
		if (virtualTarget == null) {return sessionCollection;}

        DaoFactory daoFac = DaoFactory.getInstance();
        DAO dao = daoFac.getDao(sessionContext, ds, responseFilter);

		Session session = null;
		// The virtual target is keyed by "Name", holding its IQN. deleteAllSessions uses the same
		// IQN under "TargetName".
		Map propMap = new HashMap();

        /* Create a Property for Name */
        Property propName = new Property("Name", virtualTarget.getIqnName());

        // Adding the property to the map
        propMap.put(propName.getName(), propName);

        /**
		 * Retrieve all the sessions associated with the virtual target. Each
		 * returned DTO represents a ISCSISession.
		 */
		DTO iscsiInitiatorDTO = new DtoImpl("Obroren_ISCSIVirtualTarget", propMap);
		Collection sessionCollDto = dao.getAllAssociatedInstances(
				iscsiInitiatorDTO, "ISCSISessionsOfISCSIVT");
		Iterator iterator = sessionCollDto.iterator();
		while (iterator.hasNext()) {
			DTO sessionDto = (DTO) iterator.next();
			session = SessionFactory.createSession(sessionDto);
			sessionCollection.add(session);
		}

		return sessionCollection;
	}

	/**
	 * This method is used to return all the Sessions associated with an
	 * <code>ISCSIPort</code>.
	 * 
	 * @param iSCSIPort
	 *            which corresponds to the iSCSIPort object
     * @return Collection of <code>Session</code> objects corresponding to
     * the given <code>iSCSIPort</code>
     * @throws Exception if unable to determine sessions for port
	 */
	public Collection getSessionsForISCSIPort(
			ISCSIPort iSCSIPort) throws Exception {
		Collection sessionCollection = new ArrayList();
		// A null port gives an empty collection, and no query is sent.
		if (iSCSIPort == null) {return sessionCollection;}

        DaoFactory daoFac = DaoFactory.getInstance();
        DAO dao = daoFac.getDao(sessionContext, ds, responseFilter);
        Session session = null;
		Map propMap = new HashMap();

        /* Create a Property for Slot */
        Property propSlot = new Property("Slot",String.valueOf(iSCSIPort.getSlot().getSlotNumber()));
        /* Create a Property for iSCSIPort */
        
        Property propPort = new Property("ISCSIPort",String.valueOf(iSCSIPort.getPortNumber()));
        /* Add properties to map */
        propMap.put(propSlot.getName(), propSlot);
        // Slot and port are sent as decimal strings, as in ISCSIPropertiesDaoImpl.
        propMap.put(propPort.getName(), propPort);

		/** Retrieve all the Sessions for a given iSCSI Port */
		DTO iSCSIPortDTO = new DtoImpl("Obroren_ISCSIPort", propMap);
		Collection sessionCollDto = dao.getAllAssociatedInstances(iSCSIPortDTO,
				"iSCSISessionsFromPort");
		Iterator iterator = sessionCollDto.iterator();
		while (iterator.hasNext()) {
			DTO sessionDto = (DTO) iterator.next();
			session = SessionFactory.createSession(sessionDto);
			sessionCollection.add(session);
		}
		return sessionCollection;
	}

	/**
	 * This method is used to return the ISCSITCPConnection objects of the
	 * given session, each with its port statistics.
	 * 
	 * @param session
	 *            the session whose TCP connections are to be returned.
     * @return Collection of <code>ISCSITCPConnection</code> objects associated
     *  with the given <code>session</code>.
     * @throws Exception if unable to create TCP connection for session
	 */
	public Collection getIscsiTCPConnections(Session session) throws Exception{
        Collection tcpConnections = new ArrayList();
        // A null session gives an empty collection, and no query is sent.
        if (session == null) { return tcpConnections;}

		ISCSITCPConnection tcpConnetction = null;
        DaoFactory daoFac = DaoFactory.getInstance();

        DAO dao = daoFac.getDao(sessionContext, ds, responseFilter);
		Map propMap = new HashMap();

        /* Create a Property for InitiatorName */
        Property propInitName = new Property("InitiatorName", session
                .getInitiatorName());

        /* Create a Property for TargetName */
        Property propTargetName = new Property("TargetName", session
                .getTargetName());

        /* Create a Property for ISID */
        Property propISID = new Property("ISID", new Long(session
                .getInitiatorSessionID()));

        // Adding the property to the map
        propMap.put(propInitName.getName(), propInitName);
        propMap.put(propTargetName.getName(), propTargetName);
        // The session key is initiator name, target name and ISID. ISID is sent as a Long, and
        // there is no connection ID at this level.
        propMap.put(propISID.getName(), propISID);
		/**
		 * Retrieve all the TCP connections associated with the session. Each
		 * returned DTO represents a ISCSITCPConnection.
		 */
		DTO iscsiInitiatorDTO = new DtoImpl("Obroren_ISCSISession", propMap);
		Collection connectionDtoCollection = dao.getAllAssociatedInstances(
				iscsiInitiatorDTO, "ConnectionDetailsForSession");

		Iterator iterator = connectionDtoCollection.iterator();
		while (iterator.hasNext()) {
			DTO tcpConnectionDto = (DTO) iterator.next();

            /* * Create the connection corresponding to the DTO */
            tcpConnetction = SessionFactory.createTCPConnection(tcpConnectionDto, session);
            // A connection is added to the list even when the factory returns null. Only non-null
            // connections get statistics attached.
            tcpConnections.add(tcpConnetction);

            if (tcpConnetction != null) {
                // A separate stats query runs for each connection, using the same context, data
                // source and filter. A session with N connections therefore makes N+1 requests.
                ISCSIPortStatsDaoImpl iscsiPortStatsDaoImpl = new ISCSIPortStatsDaoImpl(
                        sessionContext, ds, responseFilter);
                Collection portStatsCollection = iscsiPortStatsDaoImpl
                        .getStatsForTCPConnection(tcpConnetction);
                tcpConnetction.setISCSIPortStats(portStatsCollection);
            }
        }
        return tcpConnections;
	}

	/**
	 * This method is used to clear all the statistics counter on an ISCSI
	 * Session.
	 *  
	 * @param iscsiSession the session whose statistics are to be cleared.
     * @throws Exception if unable to clear session stats
	 */
	public void clearStatisticsCounter(Session iscsiSession) throws Exception{
		// A null session returns without sending any request.
		if (iscsiSession == null) {return;}

        DaoFactory daoFac = DaoFactory.getInstance();
        DAO dao = daoFac.getDao(sessionContext, ds, responseFilter);
		Map propMap = new HashMap();

        /* Create a Property for InitiatorName */
        Property propInitName = new Property("InitiatorName", iscsiSession
                .getInitiatorName());

        /* Create a Property for TargetName */
        Property propTargetName = new Property("TargetName", iscsiSession
                .getTargetName());

        /* Create a Property for ISID */
        Property propISID = new Property("ISID", new Long(iscsiSession
                .getInitiatorSessionID()));

        /* Create a Property for ClearParams */
        Property propClearParams = new Property("ClearParams", new Integer(1));

        // Adding the property to the map
        propMap.put(propInitName.getName(), propInitName);
        propMap.put(propTargetName.getName(), propTargetName);
        propMap.put(propISID.getName(), propISID);
        // The write carries ClearParams=1 with the initiator, target and ISID key. These four
        // properties are the whole setObject request.
        propMap.put(propClearParams.getName(), propClearParams);
		dao.setObject(new DtoImpl("Obroren_ISCSISession", propMap));
	}

	/**
	 * This method is used to delete all the iSCSI Sessions in a given
	 * <code>Collection</code>.
	 * 
	 * @param iscsiSessions
	 *            represents a collection of iSCSI Sessions.
     * @throws Exception if unable to delete sessions
	 */
	public void deleteSessions(Collection iscsiSessions) throws Exception{
        // A null collection returns at once. An empty collection still calls sendRequests, with an
        // empty list.
        if (iscsiSessions == null) {return;}

        ArrayList daoRequests = new ArrayList();
        DaoFactory daoFac = DaoFactory.getInstance();

        DAO dao = daoFac.getDao(sessionContext, ds, responseFilter);
        Map propMap;
        DaoRequest daoReq = null;

        Iterator it = iscsiSessions.iterator();
        while (it.hasNext()) {
            Session session = (Session) it.next();
            // Each session gets a new map, so no two DTOs share a map.
            propMap = new HashMap();

            /* Create a Property for InitiatorName */
            Property propInitName = new Property("InitiatorName", session
                    .getInitiatorName());

            /* Create a Property for TargetName */
            Property propTargetName = new Property("TargetName", session
                    .getTargetName());

            // Adding the property to the map
            propMap.put(propInitName.getName(), propInitName);

            // The delete key is initiator name and target name only. Unlike
            // clearStatisticsCounter, no ISID is sent.
            propMap.put(propTargetName.getName(), propTargetName);

            DTO iscsiSessionDto = new DtoImpl("Obroren_ISCSISession", propMap);
            Object[] parms = { iscsiSessionDto };

            // Each delete is queued as a request, and nothing is sent inside the loop.
            daoReq = new DaoRequest(OpCode.DELETE_INSTANCE, parms);
            daoRequests.add(daoReq);

        }

        // All deletes go out together in one sendRequests call, in the collection's iteration
        // order.
        dao.sendRequests(daoRequests);
    }

	/**
	 * This method is used to delete all the iSCSI Sessions to an iSCSIInitiator
	 * or iSCSIVirtualTarget.
	 * 
	 * @param managedObj
	 *            configuration object for which sessions are to be deleted.
     * @throws Exception if unable to delete sessions of object.
	 */
	public void deleteAllSessions(Object managedObj) throws Exception {
        // A null object returns without sending any request.
        if (managedObj == null) {return;}

        DaoFactory daoFac = DaoFactory.getInstance();
        DAO dao = daoFac.getDao(sessionContext, ds, responseFilter);
        Map propMap = new HashMap();
        Property propName=null;
        // Only ISCSIInitiator and VirtualTarget are handled, so callers must pass one of these. An
        // initiator is keyed by InitiatorName, and a virtual target by TargetName taken from its
        // IQN.
        if(managedObj instanceof ISCSIInitiator){
            //to delete all sessions for the initiator
             propName = new Property("InitiatorName" , ((ISCSIInitiator)managedObj).getName());
        }
        else if ((managedObj instanceof VirtualTarget)){
            propName = new Property("TargetName", ((VirtualTarget)managedObj).getIqnName());

        }
        /* Add the property to the map */
        
        propMap.put(propName.getName(), propName);

        // A single deleteObject call is made with one key property, either initiator name or
        // target name.
        dao.deleteObject(new DtoImpl("Obroren_ISCSISession", propMap));
	}
	
}
