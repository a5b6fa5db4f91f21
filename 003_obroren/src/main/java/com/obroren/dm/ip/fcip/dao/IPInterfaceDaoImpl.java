/*
 * Maps switch port IP interfaces between domain objects and Obroren_SwitchPortIPInterface DTOs,
 * using a DAO obtained from DaoFactory for the session context, data source and response filter
 * each instance holds. Both reads fetch every instance of that class and convert each DTO with
 * IPInterfaceFactory. The per-port read keeps only entries whose slot and port numbers match the
 * given GigEPort. Creation and removal send the same property map built by getPropertyMap. When
 * StubUtil reports getAllIPInterfaces as stubbed, both reads instead build fixed interfaces whose
 * MTU sizes and addresses vary with a static call counter shared by all instances.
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
 * Reads, creates and deletes switch port IP interfaces as Obroren_SwitchPortIPInterface instances
 * through the DAO layer. When StubUtil marks getAllIPInterfaces as stubbed, both read methods
 * return generated interfaces instead.
 */
public class IPInterfaceDaoImpl implements IPInterfaceDao {

    /**
     * These three fields are passed unchanged to DaoFactory.getDao on every operation, so a DAO is
     * obtained per call and never kept in a field.
     */
    SessionContext sessionContext;
    DataSource ds;
    private ResponseFilter responseFilter;

    /**
     * Class name used for every DAO read, create and delete in this class.
     */
    public static final String OBROREN_IP_INTERFACE = "Obroren_SwitchPortIPInterface";
    public static final String OBROREN_SWITCHGIGEPORT = "Obroren_SwitchGigEPort";

    // Stub related information
    private static boolean stub = true;
    /**
     * Static, so every instance and both read methods share it. Each stubbed read advances it by
     * one, including a read that throws the artificial error. Starting at 10, the first stubbed
     * call already meets the error check, since 10 % 5 == 0.
     */
    private static int callNumber = 10;

    public IPInterfaceDaoImpl(SessionContext sessionContext, DataSource ds, 
            ResponseFilter responseFilter) {
        this.sessionContext = sessionContext;
        this.ds = ds;
        this.responseFilter = responseFilter;        
    }

    public Collection getAllIPInterfaces(GigEPort gigePort) throws DaoException {
        // Both overloads test the same StubUtil key, so stubbing one stubs the other.
        if (StubUtil.isStubbed(this.getClass().getName() + "." + "getAllIPInterfaces")) {       
            Collection ipInterfaces =  new ArrayList();

            // Create a couple of IP Interfaces on the passed GigEPort
            IPInterfaceImpl ipInterface =  new IPInterfaceImpl(
                gigePort.getSlotNumber(), gigePort.getPortNumber(), IpAddress.fromString("10.132.19.121"));
            ipInterface.setGigEPort(gigePort);
            ipInterface.setNetMask("255.255.255.1");
            // With callNumber at 10 the first MTU is 2510 and the second 1263. Each later call
            // raises both by one.
            ipInterface.setMtuSize(2500 + callNumber);
            ipInterfaces.add(ipInterface);

            ipInterface =  new IPInterfaceImpl(
                gigePort.getSlotNumber(), gigePort.getPortNumber(), IpAddress.fromString("10.132.19.122"));
            ipInterface.setGigEPort(gigePort);
            ipInterface.setNetMask("255.255.255.2");
            ipInterface.setMtuSize(1250 + callNumber + 3);
            // The error check runs after both interfaces are built but before the second is added
            // or the port is updated. A failing call therefore leaves the GigEPort's list as it
            // was, while still advancing the counter. Counts of 10, 15, 20 and so on are the
            // candidates.
            if ((callNumber % 5 == 0) 
                     && StubUtil.shouldIntroduceError(this.getClass().getName() + "." + "getAllIPInterfaces")) {
                callNumber ++;
                throw new DaoException("Artificial error introduced in stub");
            }
            callNumber ++;
            ipInterfaces.add(ipInterface);
            // Only the stubbed branch stores the list on the GigEPort. The real branch sets each
            // interface's port but does not call setIPInterfaces.
            gigePort.setIPInterfaces(ipInterfaces);
            return ipInterfaces;
        } else {
            Collection ipInterfaces =  new ArrayList();
            try {
                DaoFactory daoFactory = DaoFactory.getInstance();
                DAO dao = daoFactory.getDao(this.sessionContext, ds, this.responseFilter);
                // Every instance is fetched and filtered locally, so the work grows with all
                // interfaces on the switch, not just those on this port.
                Collection dtos = dao.getAllInstances(OBROREN_IP_INTERFACE);     
                Iterator dtoIt = dtos.iterator();
                while (dtoIt.hasNext()) {
                    DTO dto = (DTO) dtoIt.next();
                    IPInterface ipInterface = IPInterfaceFactory.createIPInterface(dto);
                    // Both numbers must match, so an interface with the same port number on
                    // another slot is skipped.
                    if (ipInterface.getSlotNum() != gigePort.getSlotNumber() 
                            || ipInterface.getGigEPortNum() != gigePort.getPortNumber()) {
                        continue;
                    }
                    ipInterface.setGigEPort(gigePort);
                    ipInterfaces.add(ipInterface);
                }                
                return ipInterfaces;
            } catch (Exception ex) {
                throw new DaoException(ex);
            }
        }
    }

    public Collection getAllIPInterfaces() throws DaoException {
        if (StubUtil.isStubbed(this.getClass().getName() + "." + "getAllIPInterfaces")) {       
            Collection ipInterfaces =  new ArrayList();
            // Here the slot is fixed at 3: the first interface is on port 0 and the rest are on
            // port 1, and no GigEPort is attached. With callNumber at 10 the first address is
            // 10.132.19.10.
            IPInterfaceImpl ipInterface =  new IPInterfaceImpl(3, 0, IpAddress.fromString("10.132.19." + callNumber));
            ipInterface.setNetMask("255.255.255.1");
            ipInterface.setMtuSize(2500 + callNumber);
            ipInterfaces.add(ipInterface);
            ipInterface =  new IPInterfaceImpl(3, 1, IpAddress.fromString("10.132.19.122"));
            ipInterface.setNetMask("255.255.255.1");
            ipInterface.setMtuSize(1250 + callNumber + 3);
            ipInterfaces.add(ipInterface);
            if (callNumber % 2 == 0) {
                ipInterface =  new IPInterfaceImpl(3, 1, IpAddress.fromString("10.132.19.2" + callNumber));
                ipInterface.setNetMask("255.255.255.1");
                ipInterface.setMtuSize(1250 + callNumber + 3);
                ipInterfaces.add(ipInterface);
            }
            // Unlike the per-port read, every interface is already in the list when the error is
            // thrown, but that list is then discarded.
            if ((callNumber % 5 == 0) 
                      && StubUtil.shouldIntroduceError(this.getClass().getName() + "." + "getAllIPInterfaces")) {
                callNumber ++;
                throw new DaoException("Artificial error introduced in stub");
            }
            callNumber ++;
            return ipInterfaces;
        } else {
            Collection ipInterfaces =  new ArrayList();
            try {
                DaoFactory daoFactory = DaoFactory.getInstance();
                DAO dao = daoFactory.getDao(this.sessionContext, ds, this.responseFilter);
                Collection dtos = dao.getAllInstances(OBROREN_IP_INTERFACE);     
                Iterator dtoIt = dtos.iterator();
                while (dtoIt.hasNext()) {
                    DTO dto = (DTO) dtoIt.next();
                    IPInterface ipInterface = IPInterfaceFactory.createIPInterface(dto);
                    // The result is unfiltered, and no GigEPort is set on any interface.
                    ipInterfaces.add(ipInterface);
                }                
                return ipInterfaces;
            } catch (Exception ex) {
                throw new DaoException(ex);
            }
        }
    }

    /**
     * Builds SlotNumber, GigEPortNumber and Mode entries for a port, with the numbers written as
     * decimal strings; for example, slot 3 becomes "3".
     */
    public static Map getProtocolPropertyMap(GigEPort gigEPort, String mode) {
        Collection props = new ArrayList();
        Property prop = new Property("SlotNumber", new Integer(gigEPort.getSlotNumber()).toString());
        props.add(prop);
        prop = new Property("GigEPortNumber", new Integer(gigEPort.getPortNumber()).toString());
        props.add(prop);
        prop = new Property("Mode", new String(mode));
        props.add(prop);
        return Property.convertPropertyCollectionToMap(props);
    }

    public void createDomainObject(DomainObjectI domainObject) throws DaoException {
        IPInterface ipInterface = (IPInterface) domainObject;
        GigEPort gigEPort = ipInterface.getGigEPort();
        // The DTO carries the full map, the same one removeDomainObject sends.
        Map propertiesMap = getPropertyMap(ipInterface);
        DTO dto = new DtoImpl(OBROREN_IP_INTERFACE, propertiesMap);
        try {
            DaoFactory daoFactory = DaoFactory.getInstance();
            DAO dao = daoFactory.getDao(this.sessionContext, ds, this.responseFilter);
            dao.createObject(dto);
        } catch (Exception ex) {
            // The trace is printed before wrapping, so the failure shows in the output even if the
            // caller discards the DaoException.
            ex.printStackTrace();
            throw new DaoException(ex);
        }
    }

    public void removeDomainObject(DomainObjectI domainObject) throws DaoException {
        IPInterface ipInterface = (IPInterface) domainObject;
        // The same map createDomainObject builds, so the delete request names slot, port, address,
        // net mask and MTU.
        Map propertiesMap = getPropertyMap(ipInterface);
        DTO dto = new DtoImpl(OBROREN_IP_INTERFACE, propertiesMap);
        try {
            DaoFactory daoFactory = DaoFactory.getInstance();
            DAO dao = daoFactory.getDao(this.sessionContext, ds, this.responseFilter);
            dao.deleteObject(dto);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new DaoException(ex);
        }
    }

    /**
     * Returns without contacting the DAO, so the modified properties are dropped.
     */
    public void updateDomainObject(DomainObjectI domainObject, Collection modifiedProperties)
            throws DaoException {
        // Doesn't support modify.
    }

    /**
     * Always emits five keys, all as strings: SlotNumber, GigEPortNumber, IPAddress, NetMask and
     * MTUSize.
     */
    public static Map getPropertyMap(IPInterface ipInterface) {
        Collection props = new ArrayList();
        Property prop = 
            new Property("SlotNumber", (new Integer(ipInterface.getSlotNum())).toString());
        props.add(prop);
        prop = 
            new Property("GigEPortNumber", 
                (new Integer(ipInterface.getGigEPortNum())).toString());
        props.add(prop);
        // The IPv4 address takes precedence. The IPv6 string is used only when getIpAddress
        // returns null.
        if (ipInterface.getIpAddress() != null) {
            prop = 
                new Property("IPAddress", new String(ipInterface.getIpAddress().toString()));
        } else {
            prop = 
                new Property("IPAddress", new String(ipInterface.getIPv6Address()));
        }
        props.add(prop);
        if (ipInterface.getNetMask() != null) {
            prop = new Property("NetMask", new String(ipInterface.getNetMask()));
            props.add(prop);
        } else {
            prop = new Property("NetMask", new String("0.0.0.0"));
            props.add(prop);
        }
        prop = 
            new Property("MTUSize", (new Integer(ipInterface.getMtuSize())).toString());
        props.add(prop);
        return Property.convertPropertyCollectionToMap(props);
    }

}
