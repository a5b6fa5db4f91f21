package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Holds sessions in a map keyed by each session's own key. The container's key and checksum string
 * are always empty, so containers cannot be told apart by them.
 */
public class SessionContainer extends DomainObject {

    private Map sessions;

    /**
     * Constructor
     */
    public SessionContainer(Collection coll) {
        sessions = convertCollectionOfDomainObjectsToMap(coll);
    }

    /**
     * Method getAllSessions
     * 
     * @return Collection
     */
    public Collection getAllSessions() {
        // When the map exists, this returns its values view rather than a copy, so later map
        // changes show through. An empty Vector is returned only when the map is null.
        Collection data = new Vector();
        if (sessions != null) {
            data = sessions.values();
        }
        return data;
    }

    /**
     * Method getSessions Returns the sessions on specified initiator
     * 
     * @param initiator
     * @return Collection
     */
    public Collection getSessions(ISCSIInitiator initiator) {

        Vector sessionsCollection = new Vector();
        // Initiator names are compared ignoring case and null entries are skipped; a new Vector is
        // always returned, empty when nothing matches.
        if (sessions.size() > 0) {
            Iterator it = sessions.values().iterator();

            while (it.hasNext()) {
                Session s = (Session) it.next();
                if (s != null && s.getInitiatorName().equalsIgnoreCase(initiator.getName())) {
                    sessionsCollection.add(s);
                }

            }

            return sessionsCollection;
        }

        return sessionsCollection;

    }

    /**
     * getSessions Returns the sessions on the specified virtual target
     * 
     * @param target
     * @return Collection
     */
    public Collection getSessions(VirtualTarget target) {
        // The session's target name is compared, ignoring case, with the target's IQN name.
        Vector sessionsCollection = new Vector();
        if (sessions.size() > 0) {
            Iterator it = sessions.values().iterator();
            while (it.hasNext()) {
                Session s = (Session) it.next();
                if (s != null && s.getTargetName().equalsIgnoreCase(target.getIqnName())) {
                    sessionsCollection.add(s);
                }
            }
            return sessionsCollection;
        }
        return sessionsCollection;
    }

    /**
     * getSessions Returns the sessions on the specified iscsi port
     * 
     * @param port
     * @return Collection
     */
    public Collection getSessions(ISCSIPort port) throws Exception {
        // This asks the DAO on every call instead of reading the cached map, so its result can
        // differ from this container's contents, and DAO failures propagate.
        Collection sessionsCollection = new Vector();
        sessionsCollection = SessionFactory.getInstance().getSessionDao().getSessionsForISCSIPort(port);
        return sessionsCollection;

    }

    /**
     * getSession Returns specific session for specified initiator session ID and target session ID.
     * 
     * @param initiatorSessionID
     * @param targetSessionID
     * @return Session
     */
    public Session getSession(int initiatorSessionID, int targetSessionID) {
        // The lookup key has the form "ISID-TSID", so 12 and 3 look up "12-3"; a session is found
        // only if it was stored under a key of that form.
        return (Session) sessions.get(new StringBuffer().append(initiatorSessionID).append("-").append(targetSessionID).toString());
    }

    /**
     * addSession Adds session to session container
     * 
     * @param session
     */
    public void addSession(Session session) {
        // A null session is ignored, and a session whose key is already present replaces the
        // earlier one.
        if (session != null) {
            sessions.put(session.getKey(), session);
        }
    }

    public void addSessions(Collection sessionsCollection) {
        if (sessionsCollection != null) {
            Iterator it = sessionsCollection.iterator();
            while (it.hasNext()) {
                Session session = (Session) it.next();
                // Within one call, a later entry with the same key overwrites an earlier one.
                sessions.put(session.getKey(), session);
            }
        }
    }

    public String toChecksumString() {
        return "";
    }

    public Object getKey() {
        return "";
    }

    /**
     * @param vis
     */
    public void updateFrom(DomainObjectI vis) {
        // The argument must be a SessionContainer or the cast throws ClassCastException. The
        // cached map is merged with the new one, with this container passed as owner.
        SessionContainer container = (SessionContainer) vis;
        Map newSessions = convertCollectionOfDomainObjectsToMap(container.getAllSessions());
        sessions = updateCachedMapFromNewMap(sessions, newSessions, this);
    }

}
