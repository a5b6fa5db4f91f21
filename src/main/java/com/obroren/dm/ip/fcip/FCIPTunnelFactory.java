/*
 * Loads FCIP tunnels through a DAO and attaches them either to one FCIP port or to every FCIP GigE
 * port of the switch, and builds tunnel and IPSec statistics objects from DTO properties. One
 * shared instance is created at class load, and it builds its DAO once from the session context
 * and session URL. A bulk refresh fetches all tunnels, groups them by the GigE port each belongs
 * to, and replaces each FCIP GigE port's tunnel list. Fetch failures are not thrown to callers;
 * they are recorded as ErrorInfo entries on the affected ports. The static create methods turn
 * string properties into typed fields and throw when a required tunnel property is absent.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.da.DTO;
import com.obroren.da.DataException;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.fcip.dao.FCIPTunnelDao;
import com.obroren.dm.ip.fcip.dao.FCIPTunnelDaoImpl;
import com.obroren.dm.ip.ipsec.IPSecTunnelStatistics;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class FCIPTunnelFactory {

    /**
     * Created eagerly during class initialization, so the session context and URL must already be
     * available the first time this class is used.
     */
    private static FCIPTunnelFactory m_instance = new FCIPTunnelFactory();
    private FCIPTunnelDao m_FCIPTunnelDao = null;

    private FCIPTunnelFactory() {
        // This class never rebuilds the DAO, so it keeps the context and URL that were current
        // when the singleton was constructed.
        m_FCIPTunnelDao = new FCIPTunnelDaoImpl(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo
                        .getSessionUrl()), new DefaultResponseFilter());
    }

    public static FCIPTunnelFactory getInstance() {
        return m_instance;
    }

    public FCIPTunnelDao getFCIPTunnelDao() {
        return m_FCIPTunnelDao;
    }

    /**
     * Delegates to setAllFCIPTunnels, which refreshes the tunnel lists of all FCIP GigE ports on
     * the switch.
     */
    public void setFCIPTunnels(GigEPort gigePort) {
        setAllFCIPTunnels();
    }

    public void setFCIPTunnel(FCIPPort fcipPort) {
        int slotNumber = fcipPort.getSlotNumber();
        int gigePortNumber = fcipPort.getGigEPortNo();
        int tunnelNumber = -1;
        int fcipPortNumber = fcipPort.getPortNumber();
        // FCIP ports 16-23 and 24+ map onto tunnel indexes starting at 0
        if (fcipPortNumber <= 23) {
            // For example, port 18 gives tunnel 2 and port 27 gives tunnel 3.
            tunnelNumber = fcipPortNumber - 16;
        }
        else {
            tunnelNumber = fcipPortNumber - 24;
        }

        FCIPTunnel fcipTunnel = null;
        try {
            // The tunnel is looked up by slot, GigE port and tunnel index; a null result still
            // reaches setFCIPTunnel below and clears the port's tunnel.
            fcipTunnel = m_FCIPTunnelDao.getFCIPTunnel(slotNumber,
                    gigePortNumber, tunnelNumber);
            if (fcipTunnel != null) {
                fcipTunnel.setGigEPort(fcipPort.getGigEPort());
            }
        }
        catch (Exception ex) {
            // On failure the error is keyed by GigE port and tunnel number and stored on the FCIP
            // port, and the early return leaves the port's current tunnel unchanged.
            ex.printStackTrace();
            Object tunnelKey = FCIPTunnelImpl.getKey(fcipPort
                    .getGigEPort(), tunnelNumber);
            ErrorInfo errorInfo = new ErrorInfo(FCIPTunnel.class.getName(),
                    tunnelKey, true, ex);
            fcipPort.addError(errorInfo);
            return;
        }
        fcipPort.setFCIPTunnel(fcipTunnel);
    }

    /**
     * Rebuilds the tunnel lists of all GigE ports in three steps: fetch every tunnel, group the
     * tunnels by owning port, then assign each group to its FCIPGigEPort.
     */
    private void setAllFCIPTunnels() {
        // Starts as an empty list so that, if the fetch fails, both loops still run and every FCIP
        // GigE port has its tunnel collection set to null.
        Collection fcipTunnels = new ArrayList();
        Switch switchObj = AdvSwitchFactory.getInstance()
                .getSwitch(false);
        HashMap gigEPorts = switchObj.getAllGigEPorts();
        FCIPGigEPort gigePort = null;
        try {
            fcipTunnels = m_FCIPTunnelDao.getAllFCIPTunnels();
            // Old tunnel errors are cleared only after a successful fetch; on failure they remain
            // and a new error is added to each port.
            clearTunnelErrorsForAllGigEPorts(gigEPorts.values());
        }
        catch (Exception ex) {
            ex.printStackTrace();
            addErrorForAllGigEPorts(gigEPorts.values(), ex);
        }
        HashMap newFCIPTunnelsMap = new HashMap();
        for (Iterator it = fcipTunnels.iterator(); it.hasNext();) {
            FCIPTunnel fcipTunnel = (FCIPTunnel) it
                    .next();
            int slotNumber = fcipTunnel.getSlotNum();
            int gigePortNumber = fcipTunnel.getGigEPortNum();
            // The key is built from slot and GigE port number so that it matches the keys of the
            // switch's port map; a tunnel with no matching port gets a null port and is grouped
            // under the null key, which no port below reads.
            Object gigePortKey = FCIPGigEPortImpl.getKey(slotNumber,
                    gigePortNumber);
            GigEPort _gigePort = (GigEPort) gigEPorts.get(gigePortKey);
            fcipTunnel.setGigEPort(_gigePort);
            // Groups by the port object itself, so the lookup in the second loop finds the same
            // list only because it uses the same port instances from gigEPorts.
            Collection fcipTunnelsForGigePort = (Collection) newFCIPTunnelsMap
                    .get(_gigePort);
            if (fcipTunnelsForGigePort == null) {
                fcipTunnelsForGigePort = new ArrayList();
                newFCIPTunnelsMap.put(_gigePort, fcipTunnelsForGigePort);
            }
            fcipTunnelsForGigePort.add(fcipTunnel);
        }

        Collection gigEPortsC = gigEPorts.values();
        for (Iterator it = gigEPortsC.iterator(); it.hasNext();) {
            Object obj = it.next();
            // Only FCIPGigEPort entries receive tunnels; any other GigE port type is skipped.
            if (obj instanceof FCIPGigEPort) {
                gigePort = (FCIPGigEPort) obj;
            }
            else {
                continue;
            }

            Collection fcipTunnelsForGigePort = (Collection) newFCIPTunnelsMap
                    .get(gigePort);
            // A port with no fetched tunnels receives null, not an empty collection.
            gigePort.setFCIPTunnels(fcipTunnelsForGigePort);
        }
    }

    /**
     * Each port gets its own ErrorInfo with an empty key, because the failure belongs to the whole
     * fetch rather than to one tunnel.
     */
    private void addErrorForAllGigEPorts(Collection gigePorts, Exception ex) {
        for (Iterator it = gigePorts.iterator(); it.hasNext();) {
            GigEPort gigePort = (GigEPort) it.next();
            ErrorInfo errorInfo = new ErrorInfo(FCIPTunnel.class.getName(), "",
                    true, ex);
            gigePort.addError(errorInfo);
        }
    }

    /**
     * Removes only errors recorded under the FCIPTunnel class name, so other errors on the ports
     * are kept.
     */
    private void clearTunnelErrorsForAllGigEPorts(Collection gigePorts) {
        for (Iterator it = gigePorts.iterator(); it.hasNext();) {
            GigEPort gigePort = (GigEPort) it.next();
            gigePort.clearErrorsFor(FCIPTunnel.class.getName());
        }
    }

    /**
     * Reads the required properties in a fixed order and throws MissingAttributeException naming
     * the first one that is absent. Slot, GigE port number and index come first because the
     * constructor needs them. Numeric fields are parsed from strings, so a value that is not a
     * number throws NumberFormatException.
     */
    public static FCIPTunnel createFCIPTunnel(DTO dto) throws DataException {

        if (dto == null)
            throw new IllegalArgumentException("null dto");

        FCIPTunnelImpl fcipTunnel = null;
        int slotNumber = 0;
        int portNumber = 0;
        int forIndex = 0;
        int intValue;

        Property property;
        String propertyValue;

        property = dto.getProperty("SlotNumber");
        if (property == null) {

            throw new MissingAttributeException("SlotNumber");
        }
        propertyValue = (String) property.getValue();
        // Parses the string as a base-10 int, for example "3" becomes 3.
        slotNumber = new Integer(propertyValue).intValue();

        property = dto.getProperty("GigEPortNumber");
        if (property == null) {

            throw new MissingAttributeException("GigEPortNumber");
        }
        propertyValue = (String) property.getValue();
        portNumber = new Integer(propertyValue).intValue();

        property = dto.getProperty("Index");
        if (property == null) {

            throw new MissingAttributeException("Index");
        }
        propertyValue = (String) property.getValue();
        forIndex = new Integer(propertyValue).intValue();

        fcipTunnel = new FCIPTunnelImpl(slotNumber, portNumber, forIndex);

        property = dto.getProperty("TunnelStatus");
        if (property == null) {

            throw new MissingAttributeException("TunnelStatus");
        }
        propertyValue = (String) property.getValue();
        intValue = new Integer(propertyValue).intValue();
        // The status is stored as the raw integer from the DTO, without mapping it to another
        // value here.
        fcipTunnel.setStatus(intValue);

        property = dto.getProperty("LocalIPAddress");
        if (property == null) {

            throw new MissingAttributeException("LocalIPAddress");
        }
        propertyValue = (String) property.getValue();
        fcipTunnel.setLocalIPAddress(propertyValue);

        property = dto.getProperty("RemoteIPAddress");
        if (property == null) {

            throw new MissingAttributeException("RemoteIPAddress");
        }
        propertyValue = (String) property.getValue();
        fcipTunnel.setRemoteIPAddress(propertyValue);

        property = dto.getProperty("LocalWWN");
        if (property == null) {

            throw new MissingAttributeException("LocalWWN");
        }
        propertyValue = (String) property.getValue();
        fcipTunnel.setLocalWwn(propertyValue);

        property = dto.getProperty("RemoteWWN");
        if (property == null) {

            throw new MissingAttributeException("RemoteWWN");
        }
        propertyValue = (String) property.getValue();
        fcipTunnel.setRemoteWwn(propertyValue);

        property = dto.getProperty("CommunicationRate");
        if (property == null) {

            throw new MissingAttributeException("CommunicationRate");
        }

        propertyValue = (String) property.getValue();
        // CommunicationRate is parsed as a double and then truncated, so "1500.7" becomes 1500.
        intValue = new Double(propertyValue).intValue();
        fcipTunnel.setCommunicationRate(intValue);

        property = dto.getProperty("VLanTag");
        if (property == null) {

            throw new MissingAttributeException("VLanTag");
        }
        propertyValue = (String) property.getValue();
        intValue = new Integer(propertyValue).intValue();
        fcipTunnel.setVlanId(intValue);

        property = dto.getProperty("IsCompressionEnabled");
        if (property == null) {

            throw new MissingAttributeException("IsCompressionEnabled");
        }
        propertyValue = ((String) property.getValue());
        // Only the exact string "0" disables the feature; any other value, such as "1" or "false",
        // enables it.
        if (propertyValue.equals("0")) {

            fcipTunnel.setCompressionEnabled(false);
        }
        else {

            fcipTunnel.setCompressionEnabled(true);
        }
        property = dto.getProperty("IsTurboWriteEnabled");
        if (property == null) {

            throw new MissingAttributeException(
                    "IsTurboWriteEnabled");
        }
        propertyValue = (String) property.getValue();
        // Uses the same rule as compression: only "0" counts as disabled.
        if (propertyValue.equals("0")) {

            fcipTunnel.setTurbowriteEnabled(false);
        }
        else {

            fcipTunnel.setTurbowriteEnabled(true);
        }
        property = dto.getProperty("IsTapeAccelerationEnabled");
        if (property == null) {

            throw new MissingAttributeException(
                    "IsTapeAccelerationEnabled");
        }
        propertyValue = (String) property.getValue();
        // The tape acceleration flag is stored through the tape pipelining setter, and "0" again
        // means disabled.
        if (propertyValue.equals("0")) {

            fcipTunnel.setTapePipeliningEnabled(false);
        }
        else {

            fcipTunnel.setTapePipeliningEnabled(true);
        }

        property = dto.getProperty("IKEPolicyNumber");
        if (property == null) {
            throw new MissingAttributeException("IKEPolicyNumber");
        }
        // The policy numbers use the Property's own int accessor instead of parsing a string as
        // the earlier fields do.
        fcipTunnel.setIKEPolicy(property.getIntValue());

        property = dto.getProperty("IPSecPolicyNumber");
        if (property == null) {
            throw new MissingAttributeException("IPSecPolicyNumber");
        }
        fcipTunnel.setIPSecPolicy(property.getIntValue());

        property = dto.getProperty("PreSharedKey");
        if (property == null) {
            throw new MissingAttributeException("PreSharedKey");
        }
        // The pre-shared key is stored exactly as read, with no parsing.
        fcipTunnel.setPresharedKey(property.getStringValue());

        return fcipTunnel;
    }

    /**
     * Builds counters tied to the given tunnel. Each counter is read as a string and parsed with
     * Long.parseLong, so a value that is not a decimal long throws. Unlike createFCIPTunnel, no
     * property is checked for presence before parsing.
     */
    public static IPSecTunnelStatistics createIPSecStatistics(FCIPTunnel tunnel, DTO dto)
            throws Exception {
        if (dto == null)
            throw new IllegalArgumentException("null dto");
        IPSecTunnelStatistics stats = new IPSecTunnelStatistics(tunnel);
        stats.setTotalOutPackects(Long.parseLong(dto
                .getPropertyStringValue("TotalOutPackets")));
        stats.setTotalInPackets(Long.parseLong(dto
                .getPropertyStringValue("TotalInPackets")));
        stats.setOutDiscardPackets(Long.parseLong(dto
                .getPropertyStringValue("OutDiscardPackets")));
        stats.setOutByPassPackets(Long.parseLong(dto
                .getPropertyStringValue("OutByPassPackets")));
        stats.setTotalCreateSAs(Long.parseLong(dto
                .getPropertyStringValue("TotalCreateSAs")));
        stats.setTotalMatchSAs(Long.parseLong(dto
                .getPropertyStringValue("TotalMatchSAs")));
        stats.setTotalSABundles(Long.parseLong(dto
                .getPropertyStringValue("TotalSABundles")));
        stats.setTotalMismatchSAs(Long.parseLong(dto
                .getPropertyStringValue("TotalMismatchSAs")));

        // The failure and bypass counters below follow the same read-and-parse pattern as the
        // totals above.
        stats.setOutEncryptFail(Long.parseLong(dto
                .getPropertyStringValue("OutEncryptFail")));
        stats.setOutAuthFail(Long.parseLong(dto
                .getPropertyStringValue("OutAuthFail")));
        stats.setInByPassPackets(Long.parseLong(dto
                .getPropertyStringValue("InByPassPackets")));
        stats.setInDiscardPackets(Long.parseLong(dto
                .getPropertyStringValue("InDiscardPackets")));
        stats.setInUnknownProtocol(Long.parseLong(dto
                .getPropertyStringValue("InUnknownProtocol")));
        stats.setInUnknownAlgorithm(Long.parseLong(dto
                .getPropertyStringValue("InUnknownAlgorithm")));
        return stats;
    }

}
