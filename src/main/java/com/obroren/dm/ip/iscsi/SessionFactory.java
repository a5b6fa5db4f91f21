/*
 * Builds and caches iSCSI session objects: a lazily created singleton owns one SessionDao, and
 * getSessionContainer fetches all sessions through it, either creating the cached SessionContainer
 * or merging the new data into it with updateFrom. The static createSession and
 * createTCPConnection turn a DTO's named string properties into SessionImpl and ISCSITCPConnection
 * objects. getTCPConnections asks the DAO for one session's connections and stores them on that
 * session. The container and the retrieved flag live in the singleton, so every caller of
 * getInstance shares one cached container.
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

public class SessionFactory
{
	/**
	 * Shared instance, created on the first getInstance call and reused after that.
	 */
	private static SessionFactory instance;
	/**
	 * The container handed out to callers; after the first success it is kept and refreshed in
	 * place, so references callers already hold see new data.
	 */
	private SessionContainer container;
	private SessionDao sessionDao;
	/**
	 * Set only after a fetch succeeds; while it is false, getSessionContainer asks the DAO even
	 * when refresh is false.
	 */
	private boolean isAllSessionsRetrieved=false;
	
	public static SessionFactory getInstance()
	{
		if(instance == null)
			instance = new SessionFactory();
	
		return instance;
	}
	
	private SessionFactory()
	{
		// The DAO is built once, with the SessionInfo context and URL as they are when the
		// singleton is first created.
		sessionDao = new SessionDaoImpl(SessionInfo.getSessionContext(),
										new UrlDataSource(SessionInfo.getSessionUrl()),
										new DefaultResponseFilter());
	}
	

	public SessionContainer getSessionContainer(boolean refresh)
	{
		// The cached container is returned only when no refresh is asked for and an earlier fetch
		// succeeded.
		if(  (refresh==false) && isAllSessionsRetrieved)
		   return container;
		
		// Stays an empty list if the DAO call throws, which is what an error-path container is
		// built from.
		Collection allSessions = new ArrayList();

		try
		{
			allSessions = sessionDao.getAllSessions();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			ErrorInfo errorInfo = 
				new ErrorInfo(SessionContainer.class.getName(),
						  "",
						  false,
						  ex);		
			// With a container already cached, it keeps its old sessions and gains an ErrorInfo;
			// with none, an empty container is created, so the method does not return null. The
			// retrieved flag stays unchanged, so after a first-time failure the next call retries.
			if(container != null)
				container.addError(errorInfo);
			else
				container = new SessionContainer(allSessions);
				
			return container;
		}

		SessionContainer sessionContainer =
			new SessionContainer(allSessions);

		// The first successful fetch adopts the new container; later fetches merge into the cached
		// one.
		if(container == null)
		{
			container = sessionContainer;
		}
		else
			container.updateFrom(sessionContainer);

		// Errors are cleared only here, after a successful fetch, so an ErrorInfo added by an
		// earlier failed call is dropped once the DAO answers again.
		isAllSessionsRetrieved=true;
		// clear error info
		container.clearAllErrors();

		return container;

	}
	
	public SessionDao getSessionDao()
	{
		return this.sessionDao;
	}

	/**
	 * Each property is read as a string; numeric ones go through Long.parseLong or
	 * Integer.parseInt, so a non-numeric value throws NumberFormatException out of this method and
	 * no session is returned.
	 */
	public static Session createSession(DTO dto)
		throws Exception
	{
		SessionImpl session = new SessionImpl();

		Property property = dto.getProperty("ISID");
		// ISID (a long) together with TSID (an int) forms the session key, which decides where the
		// session is stored in a SessionContainer.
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
		session.setInitiatorIP(IpAddress.fromString(property.getStringValue()));
	
		property = dto.getProperty("NumConnections");
		session.setConnectionsNum(Integer.parseInt(property.getStringValue()));
	
		property = dto.getProperty("NumFCTargets");
		session.setFCTargetsNum(Integer.parseInt(property.getStringValue()));
	
		property = dto.getProperty("SessionType");
		session.setSessionType(property.getStringValue());
	
		property = dto.getProperty("FCTargets");
		// FCTargets is the only multi-valued property read here; its values collection is stored
		// on the session as returned.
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
		// Only the exact string "0" gives false; "1" or any other value gives true. Every flag
		// property below follows the same rule.
		if("0".equals(property.getStringValue()))
			session.setSelfInitialR2T(false);
		else
			session.setSelfInitialR2T(true);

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
		if("0".equals(property.getStringValue()))
			session.setPeerInitialR2T(false);	
		else
			session.setPeerInitialR2T(true);	

		property = dto.getProperty("PeerErrorRecoveryLevel");
		session.setPeerErrorRecoveryLevel(Integer.parseInt(property.getStringValue()));

		return session;
	}

	/**
	 * Builds one connection bound to the given session, with the same parsing rules as
	 * createSession; a bad number aborts the whole connection.
	 */
	public static ISCSITCPConnection createTCPConnection(DTO dto,Session session)
		throws Exception
	{
		ISCSITCPConnection connection = new ISCSITCPConnection(session);

		Property property = dto.getProperty("InitiatorName");
		connection.setInitiatorName(property.getStringValue());

		property = dto.getProperty("TargetName");
		connection.setTargetName(property.getStringValue());

		property = dto.getProperty("ISID");
		connection.setISID(Long.parseLong(property.getStringValue()));

		property = dto.getProperty("ConnectionID");
		connection.setConnectionID(Integer.parseInt(property.getStringValue()));

		property = dto.getProperty("TcpPort");
		connection.setTCPPort(Integer.parseInt(property.getStringValue()));

		property = dto.getProperty("LeadingConn");
		if("0".equals(property.getStringValue()))
			connection.setLeadingConn(false);
		else
			connection.setLeadingConn(true);

		property = dto.getProperty("Slot");
		connection.setSlotNum(Integer.parseInt(property.getStringValue()));

		property = dto.getProperty("SwitchPort");
		connection.setSwitchPortNum(Integer.parseInt(property.getStringValue()));

		property = dto.getProperty("HeaderDigest");
		if("0".equals(property.getStringValue()))
			connection.setSelfHeaderDigest(false);
		else
			connection.setSelfHeaderDigest(true);

		property = dto.getProperty("DataDigest");
		if("0".equals(property.getStringValue()))
			connection.setSelfDataDigest(false);
		else
			connection.setSelfDataDigest(true);

		property = dto.getProperty("ImmediateData");
		if("0".equals(property.getStringValue()))
			connection.setSelfImmediateData(false);
		else
			connection.setSelfImmediateData(true);

		property = dto.getProperty("PeerHeaderDigest");
		if("0".equals(property.getStringValue()))
			connection.setPeerHeaderDigest(false);
		else
			connection.setPeerHeaderDigest(true);

		property = dto.getProperty("PeerDataDigest");
		if("0".equals(property.getStringValue()))
			connection.setPeerDataDigest(false);
		else
			connection.setPeerDataDigest(true);

		property = dto.getProperty("PeerImmediateData");
		if("0".equals(property.getStringValue()))
			connection.setPeerImmediateData(false);
		else
			connection.setPeerImmediateData(true);

		property = dto.getProperty("MyMaxRecvDSLen");
		// Receive data segment lengths are parsed as long, unlike the int fields above, so values
		// beyond the int range still fit.
		connection.setSelfMaxRecvDSLen(Long.parseLong(property.getStringValue()));

		property = dto.getProperty("PeerMaxRecvDSLen");
		connection.setPeerMaxRecvDSLen(Long.parseLong(property.getStringValue()));

		return connection;
	}

	/**
	 * Does nothing for null; otherwise replaces the session's connection collection with whatever
	 * the DAO returns, and DAO exceptions reach the caller.
	 */
	public static void getTCPConnections(final Session session)
		throws Exception
	{
		if(session != null)
		{
			SessionDao sdao = SessionFactory.getInstance().getSessionDao();
			session.setIscsiTCPConnections
			(sdao.getIscsiTCPConnections(session));	
		}
	}
	/**
	 * Loads connections for every session on a separate thread so the caller returns at once; a
	 * failure for one session is swallowed and the loop moves on to the next.
	 */
	private void loadTCPConnectionsDetails(SessionContainer sessions)
	{
		final Iterator it =
			sessions.getAllSessions().iterator();

		Thread workerThread = new Thread(new Runnable(){
				public void run()
				{
					while(it.hasNext())
					{
						Session session = (Session)it.next();
						try
						{
							getTCPConnections(session);
						}
						catch(Exception ex){}	
					}
				}
			});
		workerThread.start();
	}
}
