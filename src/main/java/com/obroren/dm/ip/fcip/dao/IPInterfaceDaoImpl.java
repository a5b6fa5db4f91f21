/*
 * Maps IP interfaces to and from Obroren_SwitchPortIPInterface DTOs. Reads fetch every instance of
 * that class and turn each one into an IPInterface through IPInterfaceFactory. The per-port read
 * keeps only the interfaces whose slot and port match, and links them to the port. Writes turn an
 * interface into a property map with getPropertyMap, wrap it in a DtoImpl and send a create or
 * delete; an update is a delete followed by a create. When StubUtil marks the read stubbed, both
 * reads return generated interfaces shaped by the static callNumber counter instead of calling the
 * DAO.
 */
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
 * DAO for IP interfaces on GigE ports, backed by Obroren_SwitchPortIPInterface instances. Each
 * operation gets a fresh DAO from DaoFactory using the session, data source and filter given here.
 */
public class IPInterfaceDaoImpl implements IPInterfaceDao {
    SessionContext sessionContext;

    DataSource ds;

    /**
     * The three connection fields are passed unchanged to DaoFactory.getDao on every read, create
     * and remove.
     */
    private ResponseFilter responseFilter;

    /**
     * Class name used both for the getAllInstances queries and for the DTOs sent by create and
     * remove.
     */
    public static final String OBROREN_IP_INTERFACE =
            "Obroren_SwitchPortIPInterface";
    public static final String OBROREN_SWITCHGIGEPORT =
            "Obroren_SwitchGigEPort";

    private static boolean stub = true;
    /**
     * Shared by every instance and by both stubbed reads. Each stubbed call adds one, including a
     * call that throws. It starts at 10, so the first stubbed call hits the multiple-of-5 error
     * check.
     */
    private static int callNumber = 10;

    public IPInterfaceDaoImpl(SessionContext sessionContext, DataSource ds,
            ResponseFilter responseFilter) {
        this.sessionContext = sessionContext;
        this.ds = ds;
        this.responseFilter = responseFilter;
    }

    /**
     * Returns a new list, never null, that holds only this port's interfaces. The stub path also
     * stores that list on the port with setIPInterfaces; the real path only sets each interface's
     * port.
     */
    public Collection getAllIPInterfaces(GigEPort gigePort) throws DaoException {
        // The stub key is the runtime class name plus ".getAllIPInterfaces", the same key both
        // overloads use, so stubbing it affects both reads.
        if (StubUtil.isStubbed(getClass().getName() + "." + "getAllIPInterfaces")) {
            Collection ipInterfaces = new ArrayList();
            IPInterfaceImpl ipInterface = new IPInterfaceImpl(
                    gigePort.getSlotNumber(), gigePort.getPortNumber(),
                    IpAddress.fromString("10.132.19.121"));
            ipInterface.setGigEPort(gigePort);
            ipInterface.setNetMask("255.255.255." + 1);
            // Worked example with callNumber 10: the first interface gets MTU 2510 and the second
            // 1250 + 10 + 3 = 1263.
            ipInterface.setMtuSize(2500 + callNumber);
            ipInterfaces.add(ipInterface);

            ipInterface = new IPInterfaceImpl(gigePort.getSlotNumber(),
                    gigePort.getPortNumber(),
                    IpAddress.fromString("10.132.19.122"));
            ipInterface.setGigEPort(gigePort);
            ipInterface.setNetMask("255.255.255." + 2);
            ipInterface.setMtuSize(1250 + callNumber + 3);
            // The check runs after both interfaces are built but before the second is added and
            // before the port is updated, so a thrown error leaves the port untouched. The counter
            // still moves on, so the next call, at 11, skips the check.
            if ((callNumber % 5 == 0) &&
                StubUtil.shouldIntroduceError(getClass().getName() + "." + "getAllIPInterfaces")) {
                ++callNumber;
                throw new DaoException("Artificial error introduced in stub");
            }
            ++callNumber;
            ipInterfaces.add(ipInterface);
            gigePort.setIPInterfaces(ipInterfaces);
            return ipInterfaces;
        } else {
            Collection ipInterfaces = new ArrayList();
            try {
                //Get DAO
                DaoFactory factory = DaoFactory.getInstance();
                DAO dao = factory.getDao(sessionContext, ds, responseFilter);

                //Get all IP interfaces
                Collection dtos = dao.getAllInstances(OBROREN_IP_INTERFACE);
                //Add the interfaces of this port to the collection
                for (Iterator iterator = dtos.iterator(); iterator.hasNext();) {
                    DTO dto = (DTO) iterator.next();
                    IPInterface ipInterface =
                            IPInterfaceFactory.createIPInterface(dto);
                    // An interface belongs to the port only when both its slot number and its port
                    // number equal the port's.
                    if (ipInterface.getSlotNum() ==
                        gigePort.getSlotNumber() &&
                        ipInterface.getGigEPortNum() == gigePort.getPortNumber()) {
                            ipInterface.setGigEPort(gigePort);
                        ipInterfaces.add(ipInterface);
                    }
                }
            } catch (Exception ex) {
                // Any failure while fetching or converting is wrapped, and the list built so far
                // is dropped.
                throw new DaoException(ex);
            }
            return ipInterfaces;
        }
    }

    /**
     * Whole-switch read: nothing is filtered and no interface is linked to a port, so getGigEPort
     * on these results returns whatever the factory set.
     */
    public Collection getAllIPInterfaces() throws DaoException {
        if (StubUtil.isStubbed(getClass().getName() + "." + "getAllIPInterfaces")) {
            Collection ipInterfaces = new ArrayList();
            IPInterfaceImpl ipInterface = new IPInterfaceImpl(3,0, IpAddress.fromString("10.132.19." + (callNumber % 256)));
            ipInterface.setNetMask("255.255.255." + 1);
            ipInterface.setMtuSize(2500 + callNumber);
            ipInterfaces.add(ipInterface);

            ipInterface = new IPInterfaceImpl(3,1, IpAddress.fromString("10.132.19.122"));
            ipInterface.setNetMask("255.255.255." + 1);
            ipInterface.setMtuSize(1250 + callNumber + 3);
            ipInterfaces.add(ipInterface);
            // Even counts add a third interface on slot 3, port 1. For example, 10 returns three
            // interfaces (then meets the error check) and 11 returns two.
            if (callNumber % 2 == 0) {
                // String concatenation, not addition: callNumber 12 gives 10.132.19.212. The
                // remainder keeps the last octet at most 255.
                ipInterface = new IPInterfaceImpl(3,1, IpAddress.fromString("10.132.19.2" + (callNumber % 56)));
                ipInterface.setNetMask("255.255.255." + 1);
                ipInterface.setMtuSize(1250 + callNumber + 3);
                ipInterfaces.add(ipInterface);
            }
            if ((callNumber % 5 == 0) && StubUtil.shouldIntroduceError(getClass().getName() + "." + "getAllIPInterfaces")) {
                ++callNumber;
                throw new DaoException("Artificial error introduced in stub");
            }
            ++callNumber;
            return ipInterfaces;
        } else {
            Collection ipInterfaces = new ArrayList();
            try {
                // Get DAO
                DaoFactory factory = DaoFactory.getInstance();
                DAO dao = factory.getDao(sessionContext, ds, responseFilter);

                // Get all IP interfaces
                Collection dtos = dao.getAllInstances(OBROREN_IP_INTERFACE);
                // Add all the DTO to the ipinterface collection
                for (Iterator iterator = dtos.iterator(); iterator.hasNext();) {
                    DTO dto = (DTO) iterator.next();
                    IPInterface ipInterface = IPInterfaceFactory.createIPInterface(dto);
                    ipInterfaces.add(ipInterface);                    
                }
            } catch (Exception ex) {
                throw new DaoException(ex);
            }
            return ipInterfaces;
        }
    }

    /**
     * Builds the request properties SlotNumber, GigEPortNumber and Mode, all as strings. For slot
     * 3 and port 1 the map holds "3" and "1". mode must not be null, because new String(mode)
     * dereferences it.
     */
    public static Map getProtocolPropertyMap(GigEPort gigEPort, String mode) {
        Collection props = new ArrayList();
        Property prop =
                new Property("SlotNumber",
                             new Integer(gigEPort.getSlotNumber()).toString());
        props.add(prop);
        prop =
                new Property("GigEPortNumber",
                             new Integer(gigEPort.getPortNumber()).toString());
        props.add(prop);
        prop = new Property("Mode", new String(mode));
        props.add(prop);

        return Property.convertPropertyCollectionToMap(props);
    }

    public void createDomainObject(DomainObjectI domainObject) throws DaoException {
        // The cast and getPropertyMap run outside the try, so a wrong type or a null address fails
        // with a runtime exception instead of a DaoException.
        IPInterface ipInterface = (IPInterface) domainObject;
        ipInterface.getGigEPort();
        Map propertiesMap = getPropertyMap(ipInterface);
        DTO dto = new DtoImpl(OBROREN_IP_INTERFACE, propertiesMap);
        try {
            //Get DAO
            DaoFactory factory = DaoFactory.getInstance();
            DAO dao = factory.getDao(sessionContext, ds, responseFilter);

            //create
            dao.createObject(dto);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new DaoException(ex);
        }

    }

    /**
     * The delete DTO carries the same property set that create sends, NetMask and MTUSize
     * included, built from the interface's current values.
     */
    public void removeDomainObject(DomainObjectI domainObject) throws DaoException {
        IPInterface ipInterface = (IPInterface) domainObject;
        Map propertiesMap = getPropertyMap(ipInterface);
        DTO dto = new DtoImpl(OBROREN_IP_INTERFACE, propertiesMap);
        try {
            //Get DAO
            DaoFactory factory = DaoFactory.getInstance();
            DAO dao = factory.getDao(sessionContext, ds, responseFilter);

            //Delete
            dao.deleteObject(dto);
        } catch (Exception ex) {
                    ex.printStackTrace();
                    throw new DaoException(ex);
        }
    }

    public void updateDomainObject(DomainObjectI domainObject, Collection modifiedProperties) throws DaoException {
    }

    /**
     * The switch does not change an interface in place: it is deleted and created again with the
     * new values, as GigEPortController.saveGigEPort does with a modified interface.
     */
    public void updateDomainObject(DomainObjectI domainObject) throws DaoException {
        // Remove is sent before create. If the create throws, its DaoException propagates after
        // the remove has already been sent.
        removeDomainObject(domainObject);
        createDomainObject(domainObject);
    }

    /**
     * Property order is slot, port, address, optional netmask, MTU. For example, slot 3, port 1,
     * no netmask and MTU 1263 give four entries, with MTUSize "1263". getIpAddress must not return
     * null.
     */
    public static Map getPropertyMap(IPInterface ipInterface) {
        Collection props = new ArrayList();
        Property prop =
                new Property("SlotNumber",
                             new Integer(ipInterface.getSlotNum()).toString());
        props.add(prop);
        prop =
                new Property("GigEPortNumber",
                             new Integer(ipInterface.getGigEPortNum()).toString());
        props.add(prop);
        prop =
                new Property("IPAddress",
                             new String(ipInterface.getIpAddress().toString()));
        props.add(prop);

        // A null netmask leaves NetMask out of the map rather than sending it empty.
        if (ipInterface.getNetMask() != null) {
            prop =
                    new Property("NetMask",
                                 new String(ipInterface.getNetMask()));
            props.add(prop);

        }
        prop =
                new Property("MTUSize",
                             new Integer(ipInterface.getMtuSize()).toString());
        props.add(prop);

        return Property.convertPropertyCollectionToMap(props);
    }

}
