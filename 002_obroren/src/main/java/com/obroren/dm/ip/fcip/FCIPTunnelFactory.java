/*
 * Builds FCIP tunnel objects and attaches them to the switch's GigE and FCIP ports. One shared
 * instance owns a single DAO, which is built from the session context and URL when the class
 * loads. setFCIPTunnel fetches one tunnel for an FCIP port, while setFCIPTunnels fetches every
 * tunnel, groups them by GigE port and hands each FCIPGigEPort its list. These two methods throw
 * nothing; they print failures and record them as ErrorInfo entries on the affected ports. The
 * static createFCIPTunnel and createIPSecStatistics turn DTOs into a tunnel or its IPsec counters.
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

/**
 * Factory class to create FCIP Tunnels.
 */

public class FCIPTunnelFactory {

	/**
	 * Created eagerly during class initialization, so the DAO is built from whatever SessionInfo
	 * holds when this class is first loaded.
	 */
	private static FCIPTunnelFactory m_instance = new FCIPTunnelFactory();

	private FCIPTunnelDao m_FCIPTunnelDao = null;

	private FCIPTunnelFactory() {
		// The session context and URL read here stay with the DAO for the life of the instance,
		// since nothing in this class replaces it.
		m_FCIPTunnelDao = new FCIPTunnelDaoImpl(SessionInfo
				.getSessionContext(), new UrlDataSource(SessionInfo
				.getSessionUrl()), new DefaultResponseFilter());
	}

	/**
	 * Gets the singleton instance of the factory.
	 * 
	 * @return A FCIPTunnelFactory instance.
	 */
	public static FCIPTunnelFactory getInstance() {
		return m_instance;
	}

	public FCIPTunnelDao getFCIPTunnelDao() {
		return m_FCIPTunnelDao;
	}

	/**
	 * Reloads the tunnels of all GigE ports; the given port is not used.
	 */
	public void setFCIPTunnels(GigEPort gigePort) {
		// Refreshing one port therefore costs a full reload, and every FCIPGigEPort's tunnel list
		// is replaced.
		setAllFCIPTunnels();
	}

	public void setFCIPTunnel(FCIPPort fcipPort) {
		int slotNumber = fcipPort.getSlotNumber();
		int gigePortNumber = fcipPort.getGigEPortNo();
		int tunnelNumber = -1;
		int fcipPortNumber = fcipPort.getPortNumber();
		// FCIP port numbers up to 23 map to tunnel numbers by subtracting 16, higher ones by
		// subtracting 24; for example port 18 gives tunnel 2, and port 26 also gives tunnel 2.
		if (fcipPortNumber <= 23) {
			tunnelNumber = fcipPortNumber - 16;
		} else {
			tunnelNumber = fcipPortNumber - 24;
		}
		FCIPTunnel fcipTunnel = null;
		try {
			fcipTunnel = m_FCIPTunnelDao.getFCIPTunnel(slotNumber,
					gigePortNumber, tunnelNumber);
			if (fcipTunnel != null) {
				fcipTunnel.setGigEPort(fcipPort.getGigEPort());
			}
		} catch (Exception ex) {
			// On failure the error is keyed by the GigE port and the computed tunnel number and
			// added to the FCIP port. The early return leaves the port's current tunnel untouched.
			ex.printStackTrace();
			Object tunnelKey = FCIPTunnelImpl.getKey(fcipPort.getGigEPort(),
					tunnelNumber);
			ErrorInfo errorInfo = new ErrorInfo(FCIPTunnel.class.getName(),
					tunnelKey, true, ex);
			fcipPort.addError(errorInfo);
			return;
		}
		// Reached only on success; a null tunnel from the DAO is stored as is, leaving the port
		// with no tunnel.
		fcipPort.setFCIPTunnel(fcipTunnel);
	}

	private void setAllFCIPTunnels() {
		Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
		HashMap gigEPorts = switchObj.getAllGigEPorts();
		// Starts empty so that, if the DAO call throws, the grouping loop sees no tunnels and
		// every FCIPGigEPort still has its list replaced.
		Collection fcipTunnels = new ArrayList();
		try {
			fcipTunnels = m_FCIPTunnelDao.getAllFCIPTunnels();
			// Old tunnel errors are cleared only after a successful fetch, so a failed fetch keeps
			// earlier errors and adds one more per port.
			clearTunnelErrorsForAllGigEPorts(gigEPorts.values());
		} catch (Exception ex) {
			ex.printStackTrace();
			addErrorForAllGigEPorts(gigEPorts.values(), ex);
		}
		HashMap newFCIPTunnelsMap = new HashMap();
		Iterator it = fcipTunnels.iterator();
		while (it.hasNext()) {
			FCIPTunnel fcipTunnel = (FCIPTunnel) it.next();
			int slotNumber = fcipTunnel.getSlotNum();
			int gigePortNumber = fcipTunnel.getGigEPortNum();
			// The tunnel's slot and GigE port number are turned into the key of the switch's port
			// map. If no port matches, gigePort is null, and the tunnel is grouped under a null
			// key, which HashMap accepts.
			Object gigePortKey = FCIPGigEPortImpl.getKey(slotNumber,
					gigePortNumber);
			GigEPort gigePort = (GigEPort) gigEPorts.get(gigePortKey);
			fcipTunnel.setGigEPort(gigePort);
			// Tunnels are grouped per GigE port object, with the port itself as the map key, so
			// one list is built per port.
			Collection fcipTunnelsForGigePort = (Collection) newFCIPTunnelsMap
					.get(gigePort);
			if ((fcipTunnelsForGigePort == null)) {
				fcipTunnelsForGigePort = new ArrayList();
				newFCIPTunnelsMap.put(gigePort, fcipTunnelsForGigePort);
			}
			fcipTunnelsForGigePort.add(fcipTunnel);
		}

		Collection gigEPortsC = gigEPorts.values();
		it = gigEPortsC.iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			// Only FCIPGigEPort instances receive tunnels; other GigE ports are skipped. A port
			// with no fetched tunnels is given null rather than an empty collection.
			if (obj instanceof FCIPGigEPort) {
				FCIPGigEPort gigePort = (FCIPGigEPort) obj;
				Collection fcipTunnelsForGigePort = (Collection) newFCIPTunnelsMap
						.get(gigePort);
				gigePort.setFCIPTunnels(fcipTunnelsForGigePort);
			}
		}
	}

	/**
	 * Each port gets its own ErrorInfo with an empty key, marking a failure of the whole fetch
	 * rather than of one tunnel.
	 */
	private void addErrorForAllGigEPorts(Collection gigePorts, Exception ex) {
		Iterator it = gigePorts.iterator();
		while (it.hasNext()) {
			GigEPort gigePort = (GigEPort) it.next();
			ErrorInfo errorInfo = new ErrorInfo(FCIPTunnel.class.getName(), "",
					true, ex);
			gigePort.addError(errorInfo);
		}
	}

	/**
	 * Passes the FCIPTunnel class name, the same source name used when these errors are added, so
	 * errors of that kind are the ones targeted.
	 */
	private void clearTunnelErrorsForAllGigEPorts(Collection gigePorts) {
		Iterator it = gigePorts.iterator();
		while (it.hasNext()) {
			GigEPort gigePort = (GigEPort) it.next();
			gigePort.clearErrorsFor(FCIPTunnel.class.getName());
		}
	}

	/**
	 * Reads properties in a fixed order and throws MissingAttributeException naming the first
	 * absent key; the tunnel is constructed once slot, GigE port and index are known. Numeric
	 * strings that fail to parse raise NumberFormatException, which is not a DataException.
	 */
	public static FCIPTunnel createFCIPTunnel(DTO dto) throws DataException {
		if (dto == null) {
			throw new IllegalArgumentException("null dto");
		}

		Property property = dto.getProperty(FCIPPropertyNames.SLOT);
		if (property == null) {
			throw new MissingAttributeException(FCIPPropertyNames.SLOT);
		}
		String slotNumberStr = (String) property.getValue();
		int slotNumber = new Integer(slotNumberStr).intValue();

		property = dto.getProperty(FCIPPropertyNames.GIGE_PORT);
		if (property == null) {
			throw new MissingAttributeException(FCIPPropertyNames.GIGE_PORT);
		}
		String portNumberStr = (String) property.getValue();
		int portNumber = new Integer(portNumberStr).intValue();

		property = dto.getProperty(FCIPPropertyNames.TUNNEL_INDEX);
		if (property == null) {
			throw new MissingAttributeException(FCIPPropertyNames.TUNNEL_INDEX);
		}
		String tunnelNumberStr = (String) property.getValue();
		int tunnelNumber = new Integer(tunnelNumberStr).intValue();

		FCIPTunnelImpl fcipTunnel = new FCIPTunnelImpl(slotNumber, portNumber,
				tunnelNumber);

		property = dto.getProperty(FCIPPropertyNames.TUNNEL_STATUS);
		if (property == null) {
			throw new MissingAttributeException(FCIPPropertyNames.TUNNEL_STATUS);
		}
		String tunnelStatusStr = (String) property.getValue();
		int tunnelStatus = new Integer(tunnelStatusStr).intValue();
		// The status code is stored as given, without checking it against the 0 to 3 codes
		// declared on FCIPTunnel.
		fcipTunnel.setStatus(tunnelStatus);

		property = dto.getProperty(FCIPPropertyNames.LOCAL_IP_ADDRESS);
		if (property == null) {
			throw new MissingAttributeException(
					FCIPPropertyNames.LOCAL_IP_ADDRESS);
		}
		String ipAddressStr = (String) property.getValue();
		fcipTunnel.setLocalIPAddress(ipAddressStr);

		property = dto.getProperty(FCIPPropertyNames.REMOTE_IP_ADDRESS);
		if (property == null) {
			throw new MissingAttributeException(
					FCIPPropertyNames.REMOTE_IP_ADDRESS);
		}
		ipAddressStr = (String) property.getValue();
		fcipTunnel.setRemoteIPAddress(ipAddressStr);

		property = dto.getProperty(FCIPPropertyNames.LOCAL_WWN);
		if (property == null) {
			throw new MissingAttributeException(FCIPPropertyNames.LOCAL_WWN);
		}
		String value = (String) property.getValue();
		fcipTunnel.setLocalWwn(value);

		property = dto.getProperty(FCIPPropertyNames.REMOTE_WWN);
		if (property == null) {
			throw new MissingAttributeException(FCIPPropertyNames.REMOTE_WWN);
		}
		value = (String) property.getValue();
		fcipTunnel.setRemoteWwn(value);

		property = dto.getProperty(FCIPPropertyNames.COMMUNICATION_RATE);
		if (property == null) {
			throw new MissingAttributeException(
					FCIPPropertyNames.COMMUNICATION_RATE);
		}
		value = (String) property.getValue();
		// The rate is parsed as a double and truncated toward zero to an int before being widened
		// for the long setter, so "1000.9" becomes 1000.
		int communicationRate = new Double(value).intValue();
		fcipTunnel.setCommunicationRate(communicationRate);

		property = dto.getProperty(FCIPPropertyNames.COMPRESSION_ENABLED);
		if (property == null) {
			throw new MissingAttributeException(
					FCIPPropertyNames.COMPRESSION_ENABLED);
		}
		value = (String) property.getValue();
		// Only the exact string "0" means disabled; any other value, such as "false" or "00",
		// enables the feature.
		if (value.equals("0")) {
			fcipTunnel.setCompressionEnabled(false);
		} else {
			fcipTunnel.setCompressionEnabled(true);
		}

		property = dto.getProperty(FCIPPropertyNames.TURBOWRITE_ENABLED);
		if (property == null) {
			throw new MissingAttributeException(
					FCIPPropertyNames.TURBOWRITE_ENABLED);
		}
		value = (String) property.getValue();
		// Same rule as compression: anything other than "0" turns turbo write on.
		if (value.equals("0")) {
			fcipTunnel.setTurbowriteEnabled(false);
		} else {
			fcipTunnel.setTurbowriteEnabled(true);
		}

		property = dto.getProperty(FCIPPropertyNames.TAPE_PIPELINE_ENABLED);
		if (property == null) {
			throw new MissingAttributeException(
					FCIPPropertyNames.TAPE_PIPELINE_ENABLED);
		}
		value = (String) property.getValue();
		// Same rule again; the value arrives under the tape acceleration key.
		if (value.equals("0")) {
			fcipTunnel.setTapePipeliningEnabled(false);
		} else {
			fcipTunnel.setTapePipeliningEnabled(true);
		}

		// get IPSEC attribute for the tunnel
		property = dto.getProperty(FCIPPropertyNames.IKEPOILICY_NUM);
		if (property == null) {
			throw new MissingAttributeException(
					FCIPPropertyNames.IKEPOILICY_NUM);
		}
		// Unlike the fields above, the IPsec policy numbers and key are read through the
		// property's typed accessors instead of casting and parsing the value here.
		fcipTunnel.setIKEPolicy(property.getIntValue());

		property = dto.getProperty(FCIPPropertyNames.IPSECPOILICY_NUM);
		if (property == null) {
			throw new MissingAttributeException(
					FCIPPropertyNames.IPSECPOILICY_NUM);
		}
		fcipTunnel.setIPSecPolicy(property.getIntValue());

		property = dto.getProperty(FCIPPropertyNames.PRESHARED_KEY);
		if (property == null) {
			throw new MissingAttributeException(FCIPPropertyNames.PRESHARED_KEY);
		}
		fcipTunnel.setPresharedKey(property.getStringValue());

		return fcipTunnel;

	}

	/**
	 * Unlike createFCIPTunnel, it checks no counter for presence; each is read by name and parsed
	 * with Long.parseLong, so a non-numeric counter raises NumberFormatException and stops the
	 * build.
	 */
	public static IPSecTunnelStatistics createIPSecStatistics(FCIPTunnel tunnel, DTO dto) throws Exception
	{
		if (dto == null) {
			throw new IllegalArgumentException("null dto");
		}
		
		// The statistics are tied to the given tunnel but not stored on it here; attaching them is
		// left to the caller, which the tunnel's setIPSecStatistics allows.
		IPSecTunnelStatistics stats = new IPSecTunnelStatistics(tunnel);
		stats.setTotalOutPackects(Long.parseLong(dto.getPropertyStringValue("TotalOutPackets")));
		stats.setTotalInPackets(Long.parseLong(dto.getPropertyStringValue("TotalInPackets")));
		stats.setOutDiscardPackets(Long.parseLong(dto.getPropertyStringValue("OutDiscardPackets")));
		stats.setOutByPassPackets(Long.parseLong(dto.getPropertyStringValue("OutByPassPackets")));
		stats.setTotalCreateSAs(Long.parseLong(dto.getPropertyStringValue("TotalCreateSAs")));
		stats.setTotalMatchSAs(Long.parseLong(dto.getPropertyStringValue("TotalMatchSAs")));
		stats.setTotalSABundles(Long.parseLong(dto.getPropertyStringValue("TotalSABundles")));
		stats.setTotalMismatchSAs(Long.parseLong(dto.getPropertyStringValue("TotalMismatchSAs")));
		stats.setOutEncryptFail(Long.parseLong(dto.getPropertyStringValue("OutEncryptFail")));
		stats.setOutAuthFail(Long.parseLong(dto.getPropertyStringValue("OutAuthFail")));
		stats.setInByPassPackets(Long.parseLong(dto.getPropertyStringValue("InByPassPackets")));
		stats.setInDiscardPackets(Long.parseLong(dto.getPropertyStringValue("InDiscardPackets")));
		stats.setInUnknownProtocol(Long.parseLong(dto.getPropertyStringValue("InUnknownProtocol")));
		stats.setInUnknownAlgorithm(Long.parseLong(dto.getPropertyStringValue("InUnknownAlgorithm")));
		
		return stats;
	}
}
