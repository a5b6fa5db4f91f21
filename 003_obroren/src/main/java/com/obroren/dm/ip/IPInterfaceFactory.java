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

public class IPInterfaceFactory {

    /**
     * Built eagerly when the class loads. The constructor therefore reads the session context and
     * URL from SessionInfo at that moment and keeps them for the factory's whole life.
     */
    private static IPInterfaceFactory m_instance = new IPInterfaceFactory();

    private IPInterfaceDao m_ipInterfaceDao;

    private IPInterfaceFactory() {
        m_ipInterfaceDao = new IPInterfaceDaoImpl(SessionInfo.getSessionContext(),
                                              new UrlDataSource(SessionInfo.getSessionUrl()),
                                              new DefaultResponseFilter());
    }

    public static IPInterfaceFactory getInstance() {
        return m_instance;
    }

    /**
     * Set the IPInterfaces for the given GigE port
     */
    public void setIPInterfaces(GigEPort gigePort) {

        // Sets ALL IPInterfaces and not just the ones for the given gigePort
        setAllIPInterfaces();
    }

    /**
     * Sets all the IPInterfaces for the entire fabric
     */
    private void setAllIPInterfaces() {
        // GigEPort objects keyed by "slot:port"
        Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
        // Keys in this map are "slot:port" strings, and the lookup below must build exactly that
        // form.
        HashMap gigePortMap = sw.getAllGigEPorts();

        // Starts empty so that, if the fetch throws, the loops below still run and every port
        // receives null interfaces.
        Collection ipInterfaces = new ArrayList();
        try {
            // Old IPInterface errors are cleared only after this call succeeds. On failure they
            // stay, and a new one is added to every port.
            ipInterfaces = m_ipInterfaceDao.getAllIPInterfaces();

            // clear the errors
            clearInterfaceErrorsForGigePorts(gigePortMap.values());

        } catch (Exception ex) {
            ex.printStackTrace();

            // record the error on all GigE port objects
            addErrorForAllGigEPorts(gigePortMap.values(), ex);
        }

        // key = GigEPort object
        // value = Collection of IPInterface objects
        HashMap newGigEPortsMap = new HashMap();
        for (Iterator i = ipInterfaces.iterator(); i.hasNext(); ) {
            IPInterface ipInterface = (IPInterface) i.next();
            int slotNum = ipInterface.getSlotNum();
            int gigePortNum = ipInterface.getGigEPortNum();

            // For example, slot 1 port 0 gives "1:0". An interface with no matching port gets a
            // null port and is grouped under the null key, which no port below ever reads.
            Object portKey = new String(slotNum + ":" + gigePortNum);
            GigEPort gigePort = (GigEPort) gigePortMap.get(portKey);

            ipInterface.setGigEPort(gigePort);

            Collection gigePortIPInterfaces = (Collection) newGigEPortsMap.get(gigePort);
            if (gigePortIPInterfaces == null) {
                gigePortIPInterfaces = new ArrayList();
                newGigEPortsMap.put(gigePort, gigePortIPInterfaces);
            }

            gigePortIPInterfaces.add(ipInterface);
        }

        //set the ethernet ip interfaces to the respective gigeports
        for (Iterator i = gigePortMap.values().iterator(); i.hasNext(); ) {
            GigEPort gigePort = (GigEPort) i.next();
            Collection gigePortIPInterfaces = (Collection) newGigEPortsMap.get(gigePort);
            // Ports with no interfaces receive null, not an empty collection.
            gigePort.setIPInterfaces(gigePortIPInterfaces);
        }

    }

    /**
     * Adds an ErrorInfo to each of the GigEPort objects
     *
     * @param gigePorts
     * @param ex
     */
    private void addErrorForAllGigEPorts(Collection gigePorts, Exception ex) {
        for (Iterator j = gigePorts.iterator(); j.hasNext(); ) {
            GigEPort gigePort = (GigEPort) j.next();
            // Each port gets its own ErrorInfo wrapping the same exception. It is filed under the
            // IPInterface class name, which clearErrorsFor uses to remove it.
            ErrorInfo errorInfo = new ErrorInfo(IPInterface.class.getName(),
                                                "", true,
                                                ex);
            gigePort.addError(errorInfo);
        }
    }

    /**
     * Clear the errors from each of the GigEPort objects for IPInterface objects
     *
     * @param gigePorts
     */
    private void clearInterfaceErrorsForGigePorts(Collection gigePorts) {
        for (Iterator j = gigePorts.iterator(); j.hasNext(); ) {
            GigEPort gigePort = (GigEPort) j.next();
            gigePort.clearErrorsFor(IPInterface.class.getName());
        }
    }

    /**
     * This method fetches the data such as SlotNumber, GigEPortNumber,
     * IPAddress, NetMask, MTUSize from the DTO which is passed to this method
     * and creates the IPInterface instance and returns it.
     * @param dto DTO which contains the properties
     * @return IPInterface returns the instance of IPInterface
     * @exception DataException when any required property is missing in the dto which is passed
     * @exception IllegalArgumentException when dto passed is null
     */
    public static IPInterface createIPInterface( DTO dto ) throws DataException {

        // Properties are checked in a fixed order: SlotNumber, GigEPortNumber, IPAddress, NetMask,
        // MTUSize. The first missing one is the one reported.
        if( dto == null ) throw new IllegalArgumentException( "null dto" );

        // If Slot Number is not available then throw the DataException.
        Property property = dto.getProperty( "SlotNumber" );

        if( property == null ) throw new MissingAttributeException( "SlotNumber" );

        // A value that is not a String throws ClassCastException. One that is not a plain decimal
        // integer, such as " 3", makes the Integer constructor throw NumberFormatException; the
        // same holds for the port number and MTU size.
        String slotNumberStr = (String) property.getValue();
        int slotNumber = (new Integer( slotNumberStr ));

        // If Port Number is not available then throw the DataException.
        property = dto.getProperty( "GigEPortNumber" );
        if( property == null ) throw new MissingAttributeException( "GigEPortNumber" );

        String portNumberStr = (String) property.getValue();
        int portNumber = (new Integer( portNumberStr ));

        // If IPAddress is not available then throw the DataException.
        property = dto.getProperty( "IPAddress" );
        if( property == null ) throw new MissingAttributeException( "IPAddress" );

        String ipAddressStr = (String) property.getValue();

        // An address containing neither ':' nor '.' leaves this null.
        IPInterfaceImpl ipInterface = null;
        // An address containing a colon is treated as an IPv6 address.
        if (ipAddressStr.contains(":"))
        {
             ipInterface = new IPInterfaceImpl( slotNumber, portNumber, ipAddressStr);
        }
        else if (ipAddressStr.contains("."))
        {
            IpAddress ipAddress = IpAddress.fromString( ipAddressStr );
            ipInterface = new IPInterfaceImpl( slotNumber, portNumber, ipAddress );
        }

        // Net Mask is required unless the address is IPv6 or carries a prefix length.
        property = dto.getProperty( "NetMask" );
        IpAddress netMask = null;
        if( property == null && !ipAddressStr.contains(":") && !ipAddressStr.contains("/"))
        {
            throw new MissingAttributeException( "NetMask" );
        }

        if (property != null)
        {
            // The mask is passed on as the raw string, for IPv6 addresses too.
            String netMaskStr = (String) property.getValue();
            ipInterface.setNetMask(netMaskStr);
        }

        // If MTU Size is not available then throw the DataException.
        property = dto.getProperty( "MTUSize" );
        if( property == null ) throw new MissingAttributeException( "MTUSize" );

        String mtuSizeStr = (String) property.getValue();
        int mtuSize = (new Integer( mtuSizeStr ));

        ipInterface.setMtuSize(mtuSize);

        return ipInterface;
    }
}
