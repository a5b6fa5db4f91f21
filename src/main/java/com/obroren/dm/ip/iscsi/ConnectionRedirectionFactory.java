/*
 * Reads and writes per-slot connection-redirection settings stored as Obroren_ISCSICapability
 * instances, through static methods only. One DAO is built when the class is initialised, from the
 * SessionInfo context and URL at that moment. Every later call reuses it, so the session must be
 * set up before the class is first touched. Reads turn each DTO into a
 * ConnectionRedirectionCapability. Writes send a DTO holding the slot number and the new flag.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoException;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.ResponseFilter;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class ConnectionRedirectionFactory {
    private static final SessionContext sessionContext = SessionInfo.getSessionContext();
    private static final DataSource ds = new UrlDataSource(SessionInfo.getSessionUrl());
    private static final ResponseFilter responseFilter = new DefaultResponseFilter();
    private static final DAO crDao = DaoFactory.getInstance().getDao(sessionContext,ds,responseFilter);

    private ConnectionRedirectionFactory() {
    }
    public static Collection getAllConnectionRedirectionInfo()throws com.obroren.da.DaoException{
        Collection crs = new ArrayList();
        // DAO exceptions are not caught here; they propagate to the caller unchanged.
        Collection dtos = crDao.getAllInstances("Obroren_ISCSICapability");
        for(Iterator iterator = dtos.iterator();iterator.hasNext();){
            DTO dto = (DTO)iterator.next();
            ConnectionRedirectionCapability cr = createConnectionRedirectionCapability(dto);
            crs.add(cr);
        }
        return crs;
    }
    /**
     * Each DTO must carry both "slotnumber" and "ConnectionRedirection", because a missing
     * property returns null before the value is read.
     */
    public static ConnectionRedirectionCapability createConnectionRedirectionCapability(DTO dto){
        ConnectionRedirectionCapability crc = new ConnectionRedirectionCapability();
        Property property = dto.getProperty("slotnumber");
        crc.setSlotNumber(property.getIntValue());

        property = dto.getProperty("ConnectionRedirection");
        crc.setIsConnectionRedirection(property.getBooleanValue());
        return crc;
    }
    /**
     * The flag is written as Integer 1 or 0, while reads take the same property through
     * getBooleanValue. The slot number names the instance to update.
     */
    public static void setConnectionRedirectionEnable(int slotNum,boolean doCR)throws DaoException{
        HashMap properties = new HashMap();
        Property prop1 = new Property("slotnumber",new Integer(slotNum));
        properties.put(prop1.getName(), prop1);
        Property prop2 = new Property("ConnectionRedirection",doCR?new Integer(1):new Integer(0));
        properties.put(prop2.getName(),prop2);

        crDao.setObject(new DtoImpl("Obroren_ISCSICapability",properties));
    }

}
