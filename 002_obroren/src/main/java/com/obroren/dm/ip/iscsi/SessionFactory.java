/*
 * Loads and caches iSCSI session data. One lazily created instance owns a SessionDao and a
 * SessionContainer: getSessionContainer fills the container from the DAO on the first successful
 * read and merges later reads into it. The static createSession and createTCPConnection build a
 * SessionImpl or an ISCSITCPConnection from a DTO's named properties. They parse numbers and map
 * flag text "0" to false and anything else to true. getTCPConnections asks the shared DAO for a
 * session's connections, and loadTCPConnectionsDetails does that for every session of a container
 * on a new thread.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.da.DTO;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.iscsi.dao.SessionDao;
import com.obroren.dm.ip.iscsi.dao.SessionDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class SessionFactory {


    /**
     * Singleton instance of the Session factory
     */
    private static SessionFactory instance;

    /**
     * container for storing all the sessions
     */
    private SessionContainer container;

    /**
     * dao for sessions
     */
    private SessionDao sessionDao;

    /**
     * Set only after a successful DAO read. While it is false, getSessionContainer queries the DAO
     * even when refresh is false, so a failed read is retried on the next call.
     */
    private boolean isAllSessionsRetrieved = false;

    /**
     * Method getInstance
     * 
     * @return SessionFactory
     */
    public static SessionFactory getInstance() {
        // Created on the first call and returned afterwards, so callers share one DAO and one
        // cached container.
        if (instance == null) {
            instance = new SessionFactory();
        }

        return instance;
    }

    /**
     * constructor
     */
    private SessionFactory() {
        // The DAO is built from the session context and URL that SessionInfo reports when this
        // single instance is created.
        sessionDao=new SessionDaoImpl(SessionInfo.getSessionContext(),new UrlDataSource(SessionInfo.getSessionUrl()),new DefaultResponseFilter());
    }
    
    /**
     * Builds a session container from the associated DAO.
     * 
     * @return the cached session container
     */
    public SessionContainer getSessionContainer(boolean refresh) {

        // The cache is used only when no refresh is asked for and an earlier read succeeded. For
        // example, getSessionContainer(false) after a failed first read still goes to the DAO.
        if (!refresh && isAllSessionsRetrieved)
            return container;

        // Starts empty, so if the DAO call throws before assigning, the error path builds a
        // container with no sessions.
        Collection allSessions=new ArrayList();
        try
        {
            allSessions = sessionDao.getAllSessions();

        } catch (Exception ex) {

	        // add an error to the container
	        ex.printStackTrace();
	        // The error is recorded under the SessionContainer class name with an empty key. An
	        // existing container keeps its earlier sessions and gains the error, while a
	        // first-time failure creates an empty container from allSessions.
	        ErrorInfo errorInfo = new ErrorInfo(com.obroren.dm.ip.iscsi.SessionContainer.class.getName(), "", false, ex);
	        if(container!=null)
	        	container.addError(errorInfo);
	        else
	        	container = new SessionContainer(allSessions);
	        // Returns before the retrieved flag is set and before errors are cleared, so the next
	        // call tries the DAO again.
	        return container;
	    }
        SessionContainer sessionContainer = new SessionContainer(allSessions);

        // The first successful read keeps the new container itself. Later reads merge into that
        // same object through updateFrom, so references callers already hold see the new sessions.
        if (container == null) {
            container = sessionContainer;
        } else {
            container.updateFrom(sessionContainer);
        }

        isAllSessionsRetrieved = true;
        // Drops errors left by an earlier failed read, since this read succeeded.
        container.clearAllErrors();
        return container;

    }
    
    public SessionDao getSessionDao() {
        return sessionDao;
    }


    /**
     * Returns session object based on the given DTO
     * 
     * @param dto Data transfer Object.
     * @return iSESSION 
     * @throws Exception
     */
    public static Session createSession(DTO dto) throws Exception {
	
        // Each property is read by name and converted in order. ISID is parsed as a long and the
        // other numbers as int. Text that does not parse makes parseLong or parseInt throw
        // NumberFormatException, and no session is returned.
        SessionImpl session = new SessionImpl();
        Property property = null;
	   
	property = dto.getProperty("ISID");
	session.setInitiatorSessionID(Long.parseLong(property.getStringValue()));   
	
	property = dto.getProperty("TSID");
	session.setTargetSessionID(Integer.parseInt(property.getStringValue()));   
	
	property = dto.getProperty("InitiatorName");
	session.setInitiatorName(property.getStringValue());   
	
	property = dto.getProperty("TargetName");
	session.setTargetName(property.getStringValue());   
	
	property = dto.getProperty("CHAPName");
	session.setAuthUser(property.getStringValue()); 
	
	property = dto.getProperty("InitiatorIP");
	// The initiator address goes through IpAddress.fromString instead of being kept as text.
	session.setInitiatorIP(IpAddress.fromString(property.getStringValue()));
	
	property = dto.getProperty("NumConnections");
	session.setConnectionsNum(Integer.parseInt(property.getStringValue()));
	
	property = dto.getProperty("NumFCTargets");
	session.setFCTargetsNum(Integer.parseInt(property.getStringValue()));
	
	property = dto.getProperty("SessionType");
	session.setSessionType(property.getStringValue());
	
    property = dto.getProperty("FCTargets");
    // The one property read as a list of values rather than a single string.
    session.setFCTargetsForSession(property.getValues());
	
	property = dto.getProperty("MaxBurstLen");
	session.setSelfMaxBurstLen(Integer.parseInt(property.getStringValue()));
	
	property = dto.getProperty("FirstBurstSize");
	session.setSelfFirstBurstSize(Integer.parseInt(property.getStringValue()));
	
	property = dto.getProperty("DefaultTime2Retain");
	session.setSelfDefaultTime2Retain(Integer.parseInt(property.getStringValue()));
	
	property = dto.getProperty("DefaultTime2Wait");
	session.setSelfDefaultTime2Wait(Integer.parseInt(property.getStringValue()));
	
	property = dto.getProperty("MaxOSR2T");
	session.setSelfMaxOSR2T(Integer.parseInt(property.getStringValue()));
	
	property = dto.getProperty("InitialR2T");
	// Only the exact text "0" gives false. For example, "1" or "yes" both give true.
	if("0".equals(property.getStringValue())) session.setSelfInitialR2T(false);
	else session.setSelfInitialR2T(true);
	
	property = dto.getProperty("ErrorRecoveryLevel");
	session.setSelfErrorRecoveryLevel(Integer.parseInt(property.getStringValue()));
	
	property = dto.getProperty("PeerMaxBurstLen");
	session.setPeerMaxBurstLen(Integer.parseInt(property.getStringValue()));
	
	property = dto.getProperty("PeerFirstBurstSize");
	session.setPeerFirstBurstSize(Integer.parseInt(property.getStringValue()));
	
	property = dto.getProperty("PeerDefaultTime2Retain");
	session.setPeerDefaultTime2Retain(Integer.parseInt(property.getStringValue()));
	
	property = dto.getProperty("PeerDefaultTime2Wait");
	session.setPeerDefaultTime2Wait(Integer.parseInt(property.getStringValue()));
	
	property = dto.getProperty("PeerMaxOSR2T");
	session.setPeerMaxOSR2T(Integer.parseInt(property.getStringValue()));
	
	property = dto.getProperty("PeerInitialR2T");
	if("0".equals(property.getStringValue())) session.setPeerInitialR2T(false);
	else session.setPeerInitialR2T(true);
	
	property = dto.getProperty("PeerErrorRecoveryLevel");
	session.setPeerErrorRecoveryLevel(Integer.parseInt(property.getStringValue()));
	 
	return session;
    }

    /**
     * Creates iscsi tcp connection based on the given dto   
     * 
     * @param dto Data transfer object
     * @param session Session associated with connection
     * @return ISCSITCPConnection TCP connection
     * @throws Exception 
     */
    public static ISCSITCPConnection createTCPConnection(DTO dto, Session session) throws Exception {
	
	// The connection is bound to its session at construction, and the remaining fields come from
	// the DTO by name.
	ISCSITCPConnection connection = new ISCSITCPConnection(session);
	Property property = null;
		   
	property = dto.getProperty("InitiatorName");
	connection.setInitiatorName(property.getStringValue());   
	
	property = dto.getProperty("TargetName");
	connection.setTargetName(property.getStringValue());   
	
	// ISID and both maximum receive lengths are parsed as long, and the other numbers as int.
	property = dto.getProperty("ISID");
	connection.setISID(Long.parseLong(property.getStringValue()));   
	
	property = dto.getProperty("ConnectionID");
	connection.setConnectionID(Integer.parseInt(property.getStringValue()));   
	
	property = dto.getProperty("TcpPort");
	connection.setTCPPort(Integer.parseInt(property.getStringValue()));   
	
	property = dto.getProperty("LeadingConn");
	// Each boolean connection flag follows the same rule: only "0" means false.
	if("0".equals(property.getStringValue())) connection.setLeadingConn(false);
	else connection.setLeadingConn(true);
	
	property = dto.getProperty("Slot");
	connection.setSlotNum(Integer.parseInt(property.getStringValue()));
	
	property = dto.getProperty("SwitchPort");
	connection.setSwitchPortNum(Integer.parseInt(property.getStringValue()));   
	
	property = dto.getProperty("HeaderDigest");
	if("0".equals(property.getStringValue())) connection.setSelfHeaderDigest(false);
	else connection.setSelfHeaderDigest(true);
	
	property = dto.getProperty("DataDigest");
	if("0".equals(property.getStringValue())) connection.setSelfDataDigest(false);
	else connection.setSelfDataDigest(true);
	
	property = dto.getProperty("ImmediateData");
	if("0".equals(property.getStringValue())) connection.setSelfImmediateData(false);
	else connection.setSelfImmediateData(true);
	
	property = dto.getProperty("PeerHeaderDigest");
	if("0".equals(property.getStringValue())) connection.setPeerHeaderDigest(false);
	else connection.setPeerHeaderDigest(true);
	
	property = dto.getProperty("PeerDataDigest");
	if("0".equals(property.getStringValue())) connection.setPeerDataDigest(false);
	else connection.setPeerDataDigest(true);
	
	property = dto.getProperty("PeerImmediateData");
	if("0".equals(property.getStringValue())) connection.setPeerImmediateData(false);
	else connection.setPeerImmediateData(true);
	
	property = dto.getProperty("MyMaxRecvDSLen");
	connection.setSelfMaxRecvDSLen(Long.parseLong(property.getStringValue()));
	
	property = dto.getProperty("PeerMaxRecvDSLen");
	connection.setPeerMaxRecvDSLen(Long.parseLong(property.getStringValue()));   
	
	return connection;
    }

    /**
     * Method getTCPConnections
     * 
     * @param session
     * @throws Exception
     */
    public static void getTCPConnections(Session session) throws Exception {
	
        // A null session is ignored. Otherwise the shared DAO loads the session's connections, and
        // they are passed to setIscsiTCPConnections.
        if (session != null) {
            SessionDao sdao = SessionFactory.getInstance().getSessionDao();
            session.setIscsiTCPConnections( sdao.getIscsiTCPConnections(session) );
        }
        return;
    }
    
    /**
     * Loads the connection details of each session in the container on a
     * background thread, with one DAO call per session.
     */
    private void loadTCPConnectionsDetails(SessionContainer sessions) {
        
    // The iterator is created here and handed to the worker, which walks it after this method has
    // returned.
    final Iterator it = sessions.getAllSessions().iterator();
    
    Thread workerThread = new Thread(new Runnable() {

        public void run() {
            while (it.hasNext()) {
                Session session = (Session) it.next();
                try {
                    // A failure for one session is dropped, and the loop continues with the next
                    // session.
                    SessionFactory.getTCPConnections(session);
                } catch (Exception ex) {
                    // Ignore the exception 
                }
            }
        }
    });
    
    // The thread is started without a join, so this method returns before the connection details
    // are necessarily loaded.
    workerThread.start();
    }
}
