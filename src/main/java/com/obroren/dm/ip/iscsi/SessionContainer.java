package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Holds sessions keyed by Session.getKey(), the "isid-tsid" string. The container's own key and
 * checksum string are both empty.
 */
public class SessionContainer extends DomainObject
{
	private Map sessions;

	public SessionContainer(Collection coll)
	{
		sessions = convertCollectionOfDomainObjectsToMap(coll);
	}

	/**
	 * Returns all Sessions
	 * 
	 * @return Colln of sessions, empty if there are none
	 */
	public Collection getAllSessions()
	{
		// With no map, a new empty Vector is returned. Otherwise the map's live values view is
		// returned, so later puts show through it.
		Collection data = new Vector();
		if (sessions != null)
			data = sessions.values();

		return data;
	}
	/**
	 * Returns all Sessions of the specified initiator
	 * 
	 * @param initiator the initiator
	 * @return Colln of sessions
	 */
	public Collection getSessions(ISCSIInitiator initiator)
	{
		Vector sessionsCollection = new Vector();
		// Matching ignores case and skips null entries. The initiator, and each session's
		// initiator name, must be non-null.
		if(this.sessions.size() > 0)
		{
			Iterator it = this.sessions.values().iterator();
			while(it.hasNext())
			{
				Session s = (Session)it.next();
				if(s != null && s.getInitiatorName().equalsIgnoreCase(initiator.getName()))
				{
					sessionsCollection.add(s);
				}
			}
		}
		
		return sessionsCollection;
	}
	/**
	 * Returns all Sessions of the specified target
	 * 
	 * @param target the target
	 * @return Colln of sessions
	 */
	public Collection getSessions(VirtualTarget target)
	{
		Vector sessionsCollection = new Vector();
		if(this.sessions.size() > 0)
		{
			Iterator it = this.sessions.values().iterator();
			while(it.hasNext())
			{
				Session s = (Session)it.next();
				if(s != null && s.getTargetName().equalsIgnoreCase(target.getIqnName()))
				{
					sessionsCollection.add(s);
				}
			}
		}
		
		return sessionsCollection;
	}

	/**
	 * This reads from the DAO on every call, not from the cached map.
	 */
	public Collection getSessions(ISCSIPort port)
		throws Exception
	{
		Collection sessionsCollection = new Vector();
		sessionsCollection = SessionFactory.getInstance().getSessionDao().
			getSessionsForISCSIPort(port);
		return sessionsCollection;
	}

	/**
	 * Returns the specified Session
	 * @param initiatorSessionID the init session id
	 * @param targetSessionID the target session id
	 * @return the session or null
	 */
	public Session getSession(long initiatorSessionID, int targetSessionID)
	{
		// The key must match Session.getKey(): getSession(5, 7) looks up "5-7".
		return (Session) sessions.get(initiatorSessionID + "-"
									+ targetSessionID);
	}
	public void addSession(Session session)
	{
		// A session whose key is already present replaces the cached one.
		if(session != null)
			this.sessions.put(session.getKey(),session);
	}

	public void addSessions(Collection sessionsCollection)
	{
		if(sessionsCollection != null)
		{
			Iterator it = sessionsCollection.iterator();
			while(it.hasNext())
			{
				// Every element must be a non-null Session.
				Session session = (Session)it.next();
				this.sessions.put(session.getKey(),session);	
			}			
		}	
	}
	
	public String toChecksumString()
	{
		return "";
	}

	public Object getKey()
	{
		return "";
	}

	public void updateFrom(DomainObjectI vis)
	{
		// vis must be a SessionContainer. Its sessions are merged into the cached map, with this
		// container passed as owner.
		SessionContainer container = (SessionContainer) vis;
		Map newSessions =
			DomainObject.convertCollectionOfDomainObjectsToMap(container.getAllSessions());
		sessions = DomainObject.updateCachedMapFromNewMap(sessions,
														  newSessions,
														  this);

	}
}
