/*
 * Builds IP interfaces from DTOs and attaches them to the GigE ports of the current switch through
 * a single shared instance. setIPInterfaces ignores its argument and reloads every interface
 * through the DAO. It groups the interfaces by the port found under the key "slot:port" in the
 * switch's GigE port map, then hands each port its list. A failed load adds an error to every
 * port. A successful load clears that port's earlier IPInterface errors.
 */
package com.obroren.dm.ip;

import com.obroren.da.DTO;
import com.obroren.da.DataException;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.fcip.dao.IPInterfaceDao;
import com.obroren.dm.ip.fcip.dao.IPInterfaceDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class IPInterfaceFactory
{
	private static IPInterfaceFactory m_instance = new IPInterfaceFactory();
	/**
	 * Built when the single instance is created, so it uses the session context and URL available
	 * at that moment.
	 */
	private IPInterfaceDao m_ipInterfaceDao = new IPInterfaceDaoImpl(
			SessionInfo.getSessionContext(),
			new UrlDataSource(
					SessionInfo.getSessionUrl()),
					new DefaultResponseFilter());

	private IPInterfaceFactory()
	{
	}

	public static IPInterfaceFactory getInstance()
	{
		return m_instance;
	}

	public void setIPInterfaces(GigEPort gigePort)
	{
		//sets the IP interfaces for all ports, not just the given one.
		setAllIPInterfaces();
	}

	private void setAllIPInterfaces()
	{
		Switch thisSwitch = AdvSwitchFactory.getInstance().getSwitch(false);
		HashMap gigEPorts = thisSwitch.getAllGigEPorts();
		// Starts empty so that, if the DAO call throws, the grouping loop finds nothing and every
		// port is later given null.
		Collection ipInterfaces = new ArrayList();
		try
		{
			ipInterfaces = m_ipInterfaceDao.getAllIPInterfaces();

			//No error occurred so lets clear any errors that were
			//present on this gige port while retrieving ip
			//interfaces for that gige port.
			clearInterfaceErrorsForGigePorts(gigEPorts.values());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			addErrorForAllGigEPorts(gigEPorts.values(), ex);
		}

		//Lets create a map and model the Ip interfaces
		//in that map based on the gigeport.
		HashMap newIpInterfacesMap = new HashMap();

		//lets assign each ip interface to the respective
		//gige port.
		Iterator it = ipInterfaces.iterator();
		while (it.hasNext() == true)
		{
			//assign the gige port to the ip interface
			IPInterface ipInterface = (IPInterface) it.next();
			int slotNumber = ipInterface.getSlotNum();
			int gigePortNumber = ipInterface.getGigEPortNum();
			// For slot 2, port 1 the key is "2:1". If no port has that key, gigePort is null, and
			// the interface is grouped under a null key that no port ever reads.
			Object gigePortKey = new String(slotNumber+":"+gigePortNumber);
			GigEPort gigePort = (GigEPort) gigEPorts.get(gigePortKey);
			ipInterface.setGigEPort(gigePort);

			//now store the ip interface in a temp map by gigport
			Collection ipInterfacesForGigePort =
				(Collection) newIpInterfacesMap.get(gigePort);
			if (ipInterfacesForGigePort == null)
			{
				ipInterfacesForGigePort =
					new ArrayList();
				newIpInterfacesMap.put(gigePort,
						ipInterfacesForGigePort);
			}
			ipInterfacesForGigePort.add(ipInterface);
		}

		//lets assign the ip interfaces to the gige ports
		Collection gigePorts = gigEPorts.values();
		it = gigePorts.iterator();
		while (it.hasNext() == true)
		{
			GigEPort gigePort = (GigEPort) it.next();
			Collection ipInterfacesForGigePort =
				(Collection) newIpInterfacesMap.get(gigePort);
			// A port with no matching interfaces receives null, not an empty collection.
			gigePort.setIPInterfaces(ipInterfacesForGigePort);
		}
	}

	private void addErrorForAllGigEPorts(Collection gigePorts, Exception ex)
	{
		Iterator it = gigePorts.iterator();
		while (it.hasNext() == true)
		{
			GigEPort gigePort = (GigEPort) it.next();
			ErrorInfo errorInfo = new ErrorInfo(
					IPInterface.class.getName(), "", true, ex);
			gigePort.addError(errorInfo);
		}
	}

	private void clearInterfaceErrorsForGigePorts(Collection gigePorts)
	{
		Iterator it = gigePorts.iterator();
		while (it.hasNext() == true)
		{
			GigEPort gigePort = (GigEPort) it.next();
			gigePort.clearErrorsFor(IPInterface.class.getName());
		}
	}

	public static IPInterface createIPInterface(DTO dto)
	throws DataException
	{
		Property p;
		String value;

		if (dto == null)
			throw new IllegalArgumentException("null dto");

		p = dto.getProperty("SlotNumber");
		if (p == null)
			throw new MissingAttributeException("SlotNumber");
		String slotNumber = (String)p.getValue();
		// Text that is not a number, such as "abc", throws NumberFormatException rather than a
		// DataException.
		int slotNumInt = new Integer(slotNumber);

		p = dto.getProperty("GigEPortNumber");
		if (p == null)
			throw new MissingAttributeException("GigEPortNumber");
		String gigePortNumber = (String)p.getValue();
		int gigePortNumInt = new Integer(gigePortNumber);

		p = dto.getProperty("IPAddress");
		if (p == null)
			throw new MissingAttributeException("IPAddress");
		String ipAddress = (String)p.getValue();
		IpAddress ipAddressInst = IpAddress.fromString(ipAddress);

		IPInterfaceImpl ipInterface = new IPInterfaceImpl(
				slotNumInt,
				gigePortNumInt,
				ipAddressInst);

		// NetMask and MTUSize are checked only after the object is built. If either is missing,
		// the method still throws and returns nothing.
		p = dto.getProperty("NetMask");
		if (p == null)
			throw new MissingAttributeException("NetMask");
		value = (String)p.getValue();
		ipInterface.setNetMask(value);

		p = dto.getProperty("MTUSize");
		if (p == null)
			throw new MissingAttributeException("MTUSize");
		String mtuSize = (String)p.getValue();
		int intMtuSize = new Integer(mtuSize);
		ipInterface.setMtuSize(intMtuSize);

		return ipInterface;
	}
}
