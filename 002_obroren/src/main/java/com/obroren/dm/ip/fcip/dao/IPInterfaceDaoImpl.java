package com.obroren.dm.ip.fcip.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.StubUtil;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPInterfaceFactory;
import com.obroren.dm.ip.IPInterfaceImpl;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Implementation of IP Interface data access object
 *
 */
public class IPInterfaceDaoImpl implements IPInterfaceDao {

    // Session context
    SessionContext sessionContext;
    // Data source
    DataSource ds;
    // Response filter
    private ResponseFilter responseFilter;

    /**
     * The Obroren class for the IP Interface
     */
    public static final String OBROREN_IP_INTERFACE = "Obroren_SwitchPortIPInterface";

    /**
     * The Obroren Switch GigE Port class
     */
    public static final String OBROREN_SWITCHGIGEPORT = "Obroren_SwitchGigEPort";

    private static boolean stub = true;

    /**
     * Call counter shared by every instance and by both stubbed overloads. It varies the fake data
     * from call to call. Starting at 10, the first stubbed call yields MTU sizes 2510 and 1263.
     */
    private static int callNumber = 10;

    /**
     * Constructor for the IP Interface data access object
     * 
     * @param sessionContext
     *            Session context
     * @param ds
     *            Data source
     * @param responseFilter
     *            Response filter
     */
    public IPInterfaceDaoImpl(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter) {
        this.sessionContext = sessionContext;
        this.ds = ds;
        this.responseFilter = responseFilter;
    }

    /**
     * Returns all IP interfaces for a particular gig e port
     * 
     * @param gigePort
     *            The gig e port
     * @return Collection of IPInterface
     * @throws DaoException
     *             The exception
     */
    public Collection getAllIPInterfaces(GigEPort gigePort) throws DaoException {

        // The stub key is the class name plus the method name, so both overloads of
        // getAllIPInterfaces are stubbed together or not at all.
        if (StubUtil.isStubbed(getClass().getName() + "." + "getAllIPInterfaces")) {
            Collection ipInterfaces = new ArrayList();
            IPInterfaceImpl ipInterface = new IPInterfaceImpl(gigePort.getSlotNumber(), gigePort.getPortNumber(),
                    IpAddress.fromString("10.132.19.121"));
            ipInterface.setGigEPort(gigePort);
            ipInterface.setNetMask("255.255.255.1");
            ipInterface.setMtuSize(2500 + callNumber);
            ipInterfaces.add(ipInterface);

            ipInterface = new IPInterfaceImpl(gigePort.getSlotNumber(), gigePort.getPortNumber(), IpAddress
                    .fromString("10.132.19.122"));
            ipInterface.setGigEPort(gigePort);
            ipInterface.setNetMask("255.255.255.2");
            ipInterface.setMtuSize(1250 + callNumber + 3);
            // The artificial error can fire only when the counter is a multiple of 5. It is thrown
            // before the second interface is added and before the port is updated, so a failed
            // call leaves the port's list untouched.
            if ((callNumber % 5 == 0)
                    && StubUtil.shouldIntroduceError(getClass().getName() + "." + "getAllIPInterfaces")) {
                // The counter still advances on failure, so the next call is not at a multiple of
                // 5 and cannot fail the same way.
                callNumber++;
                throw new DaoException("Artificial error introduced in stub");
            }
            callNumber++;
            ipInterfaces.add(ipInterface);
            // Only this stubbed path stores the list on the port itself. The data-source path
            // below only links each interface back to the port.
            gigePort.setIPInterfaces(ipInterfaces);

            return ipInterfaces;

        }

        // An empty result from the data source yields an empty collection, never null.
        Collection ipInterfaces = new ArrayList();

        try {

            // Obtain a reference to the dao.
            DaoFactory factory = DaoFactory.getInstance();
            DAO dao = factory.getDao(sessionContext, ds, responseFilter);

            /**
             * Get all the IP Interfaces
             */
            Collection dtos = dao.getAllInstances(OBROREN_IP_INTERFACE);

            Iterator iterator = dtos.iterator();
            while (iterator.hasNext()) {
                DTO dto = (DTO) iterator.next();

                IPInterface ipInterface = IPInterfaceFactory.createIPInterface(dto);
                // An interface belongs to the port only when both the slot and the port number
                // match. Every other instance is dropped.
                if ((ipInterface.getSlotNum() == gigePort.getSlotNumber())
                        && (ipInterface.getGigEPortNum() == gigePort.getPortNumber())) {
                    /*
                     * So that IPInterface is not fetched lazily again
                     */
                    ipInterface.setGigEPort(gigePort);
                    ipInterfaces.add(ipInterface);
                }
            }

            return ipInterfaces;

        } catch (Exception ex) {
            // Every failure, including obtaining the DAO, reaches callers as a DaoException.
            throw new DaoException(ex);
        }
    }

    /**
     * Get all the IP interfaces
     * 
     * @return All ip interfaces
     * @throws DaoException
     *             The exception
     */
    public Collection getAllIPInterfaces() throws DaoException {

        if (StubUtil.isStubbed(getClass().getName() + "." + "getAllIPInterfaces")) {
            Collection ipInterfaces = new ArrayList();

            IPInterfaceImpl ipInterface = new IPInterfaceImpl(3, 0, IpAddress.fromString("10.132.19." + callNumber));
            ipInterface.setNetMask("255.255.255.1");
            ipInterface.setMtuSize(2500 + callNumber);
            ipInterfaces.add(ipInterface);

            ipInterface = new IPInterfaceImpl(3, 1, IpAddress.fromString("10.132.19.122"));
            ipInterface.setNetMask("255.255.255.1");
            ipInterface.setMtuSize(1250 + callNumber + 3);
            ipInterfaces.add(ipInterface);

            if (callNumber % 2 == 0) {
                ipInterface = new IPInterfaceImpl(3, 1, IpAddress.fromString("10.132.19.2" + callNumber));
                ipInterface.setNetMask("255.255.255.1");
                ipInterface.setMtuSize(1250 + callNumber + 3);
                ipInterfaces.add(ipInterface);
            }

            if ((callNumber % 5 == 0)
                    && StubUtil.shouldIntroduceError(getClass().getName() + "." + "getAllIPInterfaces")) {
                callNumber++;
                throw new DaoException("Artificial error introduced in stub");
            }
            callNumber++;

            return ipInterfaces;

        }

        Collection ipInterfaces = new ArrayList();

        try {

            // Obtain a reference to the dao.
            DaoFactory factory = DaoFactory.getInstance();
            DAO dao = factory.getDao(sessionContext, ds, responseFilter);

            /**
             * Get all the IP Interfaces
             */
            Collection dtos = dao.getAllInstances(OBROREN_IP_INTERFACE);

            Iterator iterator = dtos.iterator();
            while (iterator.hasNext()) {
                DTO dto = (DTO) iterator.next();

                IPInterface ipInterface = IPInterfaceFactory.createIPInterface(dto);
                ipInterfaces.add(ipInterface);
            }

            return ipInterfaces;

        } catch (Exception ex) {
            throw new DaoException(ex);
        }
    }

    /**
     * Gets the property map for the gig e port and mode for which IP interface
     * to be created
     * 
     * @param gigEPort
     *            the gig e port
     * @param mode
     *            The mode
     * @return The property map
     */
    public static Map getProtocolPropertyMap(GigEPort gigEPort, String mode) {

        // Mode must not be null, because new String(mode) throws NullPointerException on null.
        Collection props = new ArrayList();

        // Slot number
        Property prop = new Property("SlotNumber", new Integer(gigEPort.getSlotNumber()).toString());
        props.add(prop);

        // GigEPortNumber
        prop = new Property("GigEPortNumber", new Integer(gigEPort.getPortNumber()).toString());
        props.add(prop);

        // Mode
        prop = new Property("Mode", new String(mode));
        props.add(prop);

        return Property.convertPropertyCollectionToMap(props);

    }

    /**
     * Creates an IP interface
     * 
     * @param domainObject
     *            The IP interface
     * @throws DaoException
     *             The exception
     */
    public void createDomainObject(DomainObjectI domainObject) throws DaoException {

        // The cast and the property map are built outside the try. A wrong type or a null field
        // therefore escapes as a runtime exception, not as a DaoException.
        IPInterface ipInterface = (IPInterface) domainObject;

        /*
         * Create an IPInterface
         */
        // First get the properties
        GigEPort gigEPort = ipInterface.getGigEPort();
        // The interface's IP address must be non-null, since getPropertyMap calls toString on it.
        Map propertiesMap = getPropertyMap(ipInterface);

        // Now create a DTO to represent the IPInterface
        DTO dto = new DtoImpl(OBROREN_IP_INTERFACE, propertiesMap);

        try {

            // Obtain a reference to the dao.
            DaoFactory factory = DaoFactory.getInstance();
            DAO dao = factory.getDao(sessionContext, ds, responseFilter);

            // Create the IPInterface
            dao.createObject(dto);

        } catch (Exception ex) {
            // Unlike the read methods, create and remove print the stack trace before wrapping the
            // exception.
            ex.printStackTrace();
            throw new DaoException(ex);
        }

    }

    /**
     * Removes an IP interface
     * 
     * @param domainObject
     *            The IP interface
     * @throws DaoException
     *             The exception
     */
    public void removeDomainObject(DomainObjectI domainObject) throws DaoException {

        IPInterface ipInterface = (IPInterface) domainObject;

        /*
         * Remove IPInterface
         */
        // First get the properties
        Map propertiesMap = getPropertyMap(ipInterface);

        // Now create a DTO to represent the IPInterface
        DTO dto = new DtoImpl(OBROREN_IP_INTERFACE, propertiesMap);

        try {

            // Obtain a reference to the dao.
            DaoFactory factory = DaoFactory.getInstance();
            DAO dao = factory.getDao(sessionContext, ds, responseFilter);

            // The delete request carries the same property set as create, built by getPropertyMap.
            dao.deleteObject(dto);

        } catch (Exception ex) {
            ex.printStackTrace();
            throw new DaoException(ex);
        }

    }

    /**
     * Updating an IP interface is not supported; this does nothing.
     * 
     * @param domainObject
     *            The IP interface
     * @param modifiedProperties
     *            The modified properties
     * @throws DaoException
     *             The exception
     */
    public void updateDomainObject(DomainObjectI domainObject, Collection modifiedProperties) throws DaoException {

    }

    /**
     * Gets the property map describing the given IP interface
     * 
     * @param ipInterface
     *            The IP interface
     * @return The property map
     */
    public static Map getPropertyMap(IPInterface ipInterface) {

        // SlotNumber, GigEPortNumber, IPAddress and MTUSize are always present, with numbers sent
        // as decimal strings. For example, slot 3 and MTU 1500 become "3" and "1500".
        Collection props = new ArrayList();

        // Slot number
        Property prop = new Property("SlotNumber", new Integer(ipInterface.getSlotNum()).toString());
        props.add(prop);

        // GigEPortNumber
        prop = new Property("GigEPortNumber", new Integer(ipInterface.getGigEPortNum()).toString());
        props.add(prop);

        // IP address
        prop = new Property("IPAddress", new String(ipInterface.getIpAddress().toString()));
        props.add(prop);

        // Net mask
        if (ipInterface.getNetMask() != null) {
            // A null net mask leaves the key out entirely rather than sending an empty value.
            prop = new Property("NetMask", new String(ipInterface.getNetMask()));
            props.add(prop);
        }

        // MTU size
        prop = new Property("MTUSize", new Integer(ipInterface.getMtuSize()).toString());
        props.add(prop);

        return Property.convertPropertyCollectionToMap(props);

    }
}
