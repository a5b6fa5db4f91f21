/*
 * Converts FCIP tunnel domain objects to and from property-map DTOs of one configuration class,
 * and runs single lookup, listing, create, update, delete and IPSec statistics reads through a DAO
 * obtained per call. Reads turn each returned DTO into a tunnel through FCIPTunnelFactory. Writes
 * build a property map from the tunnel: the three-part key alone for lookup, statistics and
 * delete, the key plus rate and flags for update, and the full set for create. Listing by port
 * calls the unfiltered listing and filters the result. Most public methods first ask StubUtil
 * whether they are stubbed, and if so return fixed in-memory results without touching the DAO.
 */
package com.obroren.dm.ip.fcip.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.OperationException;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.StubUtil;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.fcip.FCIPGigEPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.fcip.FCIPTunnelFactory;
import com.obroren.dm.ip.fcip.FCIPTunnelImpl;
import com.obroren.dm.ip.ipsec.IPSecTunnelStatistics;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * This class maps FCIPTunnel domain objects to Obroren_FCIPTunnelCfg instances. Each operation
 * gets a fresh DAO from DaoFactory built from this instance's session context, data source and
 * response filter.
 */
public class FCIPTunnelDaoImpl
    implements FCIPTunnelDao
{
    private SessionContext sessionContext;
    private DataSource ds;
    private ResponseFilter responseFilter;

    // Class name of the tunnel configuration instances in the backing interface.
    public static final String OBROREN_FCIP_TUNNEL = "Obroren_FCIPTunnelCfg";

    /**
     * Name of the association followed from a tunnel instance to reach its IPSec statistics
     * instances.
     */
    public static final String OBROREN_IPSEC_TUNNEL_STATS = "IPSecStatsofTunnel";

    /**
     * Static, so it is shared by both stubbed getAllFCIPTunnels overloads across all instances. An
     * artificial error can fire only while it is a multiple of five, so with errors enabled the
     * calls at counts 0, 5, 10 may fail and the four in between succeed.
     */
    private static int callNumber = 0;

    public FCIPTunnelDaoImpl(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter)
    {
        this.sessionContext = sessionContext;
        this.ds = ds;
        this.responseFilter = responseFilter;
    }

    /**
     * Returns null when the DAO yields no DTO or reports one of the two not-found messages.
     * Otherwise it builds the tunnel with FCIPTunnelFactory.
     */
    public FCIPTunnel getFCIPTunnel(int slotNumber, int gigePortNumber, int index)
          throws DaoException
    {
        // When stubbed, the arguments are ignored and a tunnel built with constructor arguments 3,
        // 0, 1 is returned every time.
        if(StubUtil.isStubbed(getClass().getName() + "." + "getFCIPTunnel"))
        {
            FCIPTunnelImpl fcipTunnel = new FCIPTunnelImpl(3,0,1);
            fcipTunnel.setLocalIPAddress("192.168.1.10");
            fcipTunnel.setLocalWwn("10:00:00:05:1E:34:15:AD");
            fcipTunnel.setRemoteIPAddress("10.132.19.111");
            fcipTunnel.setRemoteWwn("10:00:00:05:1E:34:17:8C");
            fcipTunnel.setCommunicationRate(937);
            fcipTunnel.setCompressionEnabled(true);
            return fcipTunnel;
        }
        FCIPTunnel fcipTunnel = null;
        try
        {
            DaoFactory factory = DaoFactory.getInstance();
            DAO dao = factory.getDao(sessionContext, ds, responseFilter);
            // The DTO carries only the key properties, so getObject resolves the instance by key.
            Map primaryKeyPropMap = getPrimaryKeyPropertyMap(slotNumber, gigePortNumber, index);
            DTO dto = new DtoImpl(OBROREN_FCIP_TUNNEL, primaryKeyPropMap);
            try
            {
                DTO tunnelDto = dao.getObject(dto);
                if(tunnelDto == null)
                {
                    return null;
                }
                fcipTunnel = FCIPTunnelFactory.createFCIPTunnel(tunnelDto);
            }
            catch(OperationException ex)
            {
                // Lowercasing matches the backend's not-found wording in any letter case, so an
                // absent tunnel becomes null rather than an error.
                String lowerCaseMessage = ex.getMessage().toLowerCase();
                if(lowerCaseMessage.indexOf("no fcip tunnels configured") != -1 ||
                   lowerCaseMessage.indexOf("could not find the requested tunnel") != -1)
                {
                    return null;
                }
                // Any other OperationException is rethrown here, and the outer handler then wraps
                // it in DaoException.
                throw ex;
            }
        }
        catch(Exception ex)
        {
            throw new DaoException(ex);
        }
        return fcipTunnel;
    }

    /**
     * Reads the statistics associated with the tunnel, attaches them via setIPSecStatistics and
     * returns them. This method has no stub check, so it always queries the DAO.
     */
    public IPSecTunnelStatistics getIPSecTunnelStatistics(FCIPTunnel fcipTunnel)
        throws DaoException
    {
        IPSecTunnelStatistics stats = null;
        try
        {
            DaoFactory factory = DaoFactory.getInstance();
            DAO dao = factory.getDao(sessionContext, ds, responseFilter);
            Map propertiesMap = getPrimaryKeyPropertyMap(fcipTunnel.getSlotNum(), fcipTunnel.getGigEPortNum(), fcipTunnel.getTunnelIndex());
            Collection dtos =
                dao.getAllAssociatedInstances(new DtoImpl(OBROREN_FCIP_TUNNEL, propertiesMap),OBROREN_IPSEC_TUNNEL_STATS);
            // Only the first associated instance is used. An empty result makes next() throw
            // NoSuchElementException, which the catch below wraps in DaoException.
            DTO dto = (DTO) (dtos.iterator()).next();
            stats = FCIPTunnelFactory.createIPSecStatistics(fcipTunnel, dto);
            fcipTunnel.setIPSecStatistics(stats);
        }
        catch(Exception e)
        {
            throw new DaoException(e);
        }
        return stats;
    }

    public Collection getAllFCIPTunnels(GigEPort gigePort)
           throws DaoException
    {
        // Builds two tunnels on the given port's slot and port with indices 2 and 3, links each to
        // the port, and stores the list through setIPInterfaces rather than setFCIPTunnels.
        if(StubUtil.isStubbed(getClass().getName() + "." + "getAllFCIPTunnels"))
        {
            Collection fcipTunnels = new ArrayList();
            FCIPTunnelImpl fcipTunnel = new FCIPTunnelImpl(gigePort.getSlotNumber(), gigePort.getPortNumber(), 2);
            fcipTunnel.setGigEPort(gigePort);
            fcipTunnel.setLocalIPAddress("192.168.1.10");
            fcipTunnel.setLocalWwn("10:00:00:05:1E:34:15:AD");
            fcipTunnel.setRemoteIPAddress("10.132.19.111");
            fcipTunnel.setRemoteWwn("10:00:00:05:1E:34:17:8C");
            fcipTunnel.setCommunicationRate(937);
            fcipTunnel.setCompressionEnabled(true);
            fcipTunnels.add(fcipTunnel);
            fcipTunnel = new FCIPTunnelImpl(gigePort.getSlotNumber(), gigePort.getPortNumber(), 3);
            fcipTunnel.setGigEPort(gigePort);
            fcipTunnel.setLocalIPAddress("192.168.2.20");
            fcipTunnel.setLocalWwn("20:20:20:05:2E:44:15:AD");
            fcipTunnel.setRemoteIPAddress("20.132.19.222");
            fcipTunnel.setRemoteWwn("20:20:20:05:2E:44:17:8C");
            fcipTunnel.setCommunicationRate(9487);
            fcipTunnel.setCompressionEnabled(false);
            // The error is thrown before the second tunnel is added and before the port is
            // updated, so a failed stubbed call leaves the port unchanged. Both outcomes increment
            // callNumber, so the five-call cycle always advances.
            if(callNumber%5 == 0 && StubUtil.shouldIntroduceError(getClass().getName() + "." + "getAllFCIPTunnels"))
            {
                callNumber++;
                throw new DaoException("Artificial error introduced in stub");
            }
            callNumber++;
            fcipTunnels.add(fcipTunnel);
            gigePort.setIPInterfaces(fcipTunnels);
            return fcipTunnels;
        }
        // Keeps the tunnels whose slot and port numbers equal the port's. For example, from
        // tunnels keyed (3,0,1) and (3,1,2), a port at slot 3, port 0 keeps only the first.
        Collection fcipTunnels = getAllFCIPTunnels();
        Iterator it = fcipTunnels.iterator();
        Collection fcipTunnelsForGigePort = new ArrayList();
        while(it.hasNext())
        {
            FCIPTunnel fcipTunnel = (FCIPTunnel) it.next();
            if(fcipTunnel.getSlotNum() == gigePort.getSlotNumber() &&
               fcipTunnel.getGigEPortNum() == gigePort.getPortNumber())
            {
                fcipTunnel.setGigEPort(gigePort);
                fcipTunnelsForGigePort.add(fcipTunnel);
            }
        }
        ((FCIPGigEPort) gigePort).setFCIPTunnels(fcipTunnelsForGigePort);
        // The cast requires an FCIPGigEPort, and a ClassCastException there reaches the caller
        // unwrapped. The result is the values of the map the port returns from
        // getFCIPTunnels(false), not the list built above.
        return ((FCIPGigEPort)gigePort).getFCIPTunnels(false).values();
    }

    /**
     * Converts every instance of the configuration class with FCIPTunnelFactory. An empty result
     * gives an empty list.
     */
    public Collection getAllFCIPTunnels()
           throws DaoException
    {
        // Returns tunnels built with constructor arguments 3, 0, 1 and 3, 1, 2, under the same
        // artificial-error check as the port overload.
        if(StubUtil.isStubbed(getClass().getName() + "." + "getAllFCIPTunnels"))
        {
            Collection fcipTunnels = new ArrayList();
            FCIPTunnelImpl fcipTunnel = new FCIPTunnelImpl(3,0,1);
            fcipTunnel.setLocalIPAddress("192.168.1.10");
            fcipTunnel.setLocalWwn("10:00:00:05:1E:34:15:AD");
            fcipTunnel.setRemoteIPAddress("10.132.19.111");
            fcipTunnel.setRemoteWwn("10:00:00:05:1E:34:17:8C");
            fcipTunnel.setCommunicationRate(937);
            fcipTunnel.setCompressionEnabled(true);
            fcipTunnels.add(fcipTunnel);
            fcipTunnel = new FCIPTunnelImpl(3,1,2);
            fcipTunnel.setLocalIPAddress("192.168.2.20");
            fcipTunnel.setLocalWwn("20:20:20:05:2E:44:15:AD");
            fcipTunnel.setRemoteIPAddress("20.132.19.222");
            fcipTunnel.setRemoteWwn("20:20:20:05:2E:44:17:8C");
            fcipTunnel.setCommunicationRate(9487);
            fcipTunnel.setCompressionEnabled(false);
            if(callNumber%5 == 0 && StubUtil.shouldIntroduceError(getClass().getName() + "." + "getAllFCIPTunnels"))
            {
                callNumber++;
                throw new DaoException("Artificial error introduced in stub");
            }
            callNumber++;
            fcipTunnels.add(fcipTunnel);
            return fcipTunnels;
        }
        Collection fcipTunnels = new ArrayList();
        try
        {
            DaoFactory factory = DaoFactory.getInstance();
            DAO dao = factory.getDao(sessionContext, ds, responseFilter);
            Collection dtos = dao.getAllInstances(OBROREN_FCIP_TUNNEL);
            Iterator iterator = dtos.iterator();
            while(iterator.hasNext())
            {
                DTO dto = (DTO)iterator.next();
                FCIPTunnel fcipTunnel = FCIPTunnelFactory.createFCIPTunnel(dto);
                fcipTunnels.add(fcipTunnel);
            }
        }
        catch(Exception ex)
        {
            // The stack trace goes to standard error before wrapping, so the failure is visible
            // even if a caller ignores the DaoException.
            ex.printStackTrace();
            throw new DaoException(ex);
        }
        return fcipTunnels;
    }

    /**
     * The property map is built outside the try, so an exception raised while building it, such as
     * one from a null local WWN, is not wrapped in DaoException.
     */
    public void createDomainObject(DomainObjectI domainObject)
           throws DaoException
    {
        if(StubUtil.isStubbed(getClass().getName() + "." + "createDomainObject"))
        {
            return;
        }
        FCIPTunnel fcipTunnel = (FCIPTunnel) domainObject;
        Map propertiesMap = getPropertyMap(fcipTunnel);
        DTO dto = new DtoImpl(OBROREN_FCIP_TUNNEL, propertiesMap);
        try
        {
            DaoFactory factory = DaoFactory.getInstance();
            DAO dao = factory.getDao(sessionContext, ds, responseFilter);
            dao.createObject(dto);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            throw new DaoException(ex);
        }
    }

    /**
     * Sends only the key, rate and three flags through setObject, so addresses, WWNs, VLAN tag and
     * policies are left as stored. Unlike create and remove, this method has no stub check.
     */
    public void updateDomainObject(DomainObjectI domainObject)
           throws DaoException
    {
        FCIPTunnel fcipTunnel = (FCIPTunnel) domainObject;
        Map propertiesMap = getUpdatePropertyMap(fcipTunnel);
        DTO dto = new DtoImpl(OBROREN_FCIP_TUNNEL, propertiesMap);
        try
        {
            DaoFactory factory = DaoFactory.getInstance();
            DAO dao = factory.getDao(sessionContext, ds, responseFilter);
            dao.setObject(dto);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            throw new DaoException(ex);
        }
    }

    /**
     * Deletes by key alone, so only the slot, GigE port and tunnel index of the passed tunnel
     * matter.
     */
    public void removeDomainObject(DomainObjectI domainObject)
           throws DaoException
    {
        if(StubUtil.isStubbed(getClass().getName() + "." + "removeDomainObject"))
        {
            return;
        }
        FCIPTunnel fcipTunnel = (FCIPTunnel) domainObject;
        Map propertiesMap = getPrimaryKeyPropertyMap(fcipTunnel.getSlotNum(), fcipTunnel.getGigEPortNum(), fcipTunnel.getTunnelIndex());
        DTO dto = new DtoImpl(OBROREN_FCIP_TUNNEL, propertiesMap);
        try
        {
            DaoFactory factory = DaoFactory.getInstance();
            DAO dao = factory.getDao(sessionContext, ds, responseFilter);
            dao.deleteObject(dto);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            throw new DaoException(ex);
        }
    }

    /**
     * Renders the key as decimal strings. For example, slot 3, port 0, index 1 gives SlotNumber
     * "3", GigEPortNumber "0" and Index "1".
     */
    private static Map getPrimaryKeyPropertyMap(int slotNumber, int gigePortNumber, int index)
    {
        Collection props = new ArrayList();
        Property prop = new Property ("SlotNumber", new Integer(slotNumber).toString());
        props.add(prop);
        prop = new Property ("GigEPortNumber", new Integer(gigePortNumber).toString());
        props.add(prop);
        prop = new Property ("Index", new Integer(index).toString());
        props.add(prop);
        return Property.convertPropertyCollectionToMap(props);
    }

    private Map getUpdatePropertyMap(FCIPTunnel fcipTunnel)
    {
        Collection props = new ArrayList();
        Property prop = new Property ("SlotNumber", new Integer(fcipTunnel.getSlotNum()).toString());
        props.add(prop);
        prop = new Property ("GigEPortNumber", new Integer(fcipTunnel.getGigEPortNum()).toString());
        props.add(prop);
        prop = new Property ("Index", new Integer(fcipTunnel.getTunnelIndex()).toString());
        props.add(prop);
        // The rate is sent as a Double string, so a rate of 937 becomes "937.0". Flags below are
        // encoded as "1" or "0".
        prop = new Property ("CommunicationRate", new Double(fcipTunnel.getCommunicationRate()).toString());
        props.add(prop);
        prop = new Property ("IsCompressionEnabled", (fcipTunnel.isCompressionEnabled() ? "1" : "0"));
        props.add(prop);
        prop = new Property ("IsTurboWriteEnabled", (fcipTunnel.isTurbowriteEnabled() ? "1" : "0"));
        props.add(prop);
        prop = new Property ("IsTapeAccelerationEnabled", (fcipTunnel.isTapePipeliningEnabled() ? "1" : "0"));
        props.add(prop);
        return Property.convertPropertyCollectionToMap(props);
    }

    /**
     * toString is called on the local WWN directly, so it must be non-null. The remote WWN is sent
     * only when present.
     */
    private Map getPropertyMap(FCIPTunnel fcipTunnel)
    {
        Collection props = new ArrayList();
        Property prop = new Property ("SlotNumber", new Integer(fcipTunnel.getSlotNum()).toString());
        props.add(prop);
        prop = new Property ("GigEPortNumber", new Integer(fcipTunnel.getGigEPortNum()).toString());
        props.add(prop);
        prop = new Property ("Index", new Integer(fcipTunnel.getTunnelIndex()).toString());
        props.add(prop);
        prop = new Property ("LocalIPAddress", fcipTunnel.getLocalIPAddressString());
        props.add(prop);
        prop = new Property ("RemoteIPAddress", fcipTunnel.getRemoteIPAddressString());
        props.add(prop);
        prop = new Property ("LocalWWN", fcipTunnel.getLocalWwn().toString());
        props.add(prop);
        if(fcipTunnel.getRemoteWwn() != null)
        {
            prop = new Property ("RemoteWWN", fcipTunnel.getRemoteWwn().toString());
            props.add(prop);
        }
        prop = new Property ("VLanTag", new Integer(fcipTunnel.getVlanId()).toString());
        props.add(prop);
        prop = new Property ("CommunicationRate", new Double(fcipTunnel.getCommunicationRate()).toString());
        props.add(prop);
        prop = new Property ("IsCompressionEnabled", (fcipTunnel.isCompressionEnabled() ? "1" : "0"));
        props.add(prop);
        prop = new Property ("IsTurboWriteEnabled", (fcipTunnel.isTurbowriteEnabled() ? "1" : "0"));
        props.add(prop);
        prop = new Property ("IsTapeAccelerationEnabled", (fcipTunnel.isTapePipeliningEnabled() ? "1" : "0"));
        props.add(prop);
        // The IKE policy number and pre-shared key are sent together, and only for a positive
        // policy. Policy 0 leaves both out, while policy 2 adds IKEPolicyNumber and PreSharedKey.
        int ikePolicyNum = fcipTunnel.getIKEPolicy();
        prop = new Property ("IKEPolicyNumber", new Integer (ikePolicyNum));
        if(ikePolicyNum > 0)
        {
            props.add(prop);
            Property preSharedKeyprop = new Property ("PreSharedKey", fcipTunnel.getPresharedKey());
            props.add(preSharedKeyprop);
        }
        // The IPSec policy number is likewise left out unless it is positive.
        int ipsecPolicyNum = fcipTunnel.getIPSecPolicy();
        prop = new Property ("IPSecPolicyNumber", new Integer (ipsecPolicyNum));
        if(ipsecPolicyNum > 0)
        {
            props.add(prop);
        }
        return Property.convertPropertyCollectionToMap(props);
    }
}
