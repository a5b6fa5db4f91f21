package com.obroren.dm.fcr.dao;

import com.obroren.dm.Switch.Port;
import com.obroren.dm.UpdatableObjectsDao;
import com.obroren.dm.fcr.ExPortProperties;

/**
 * Reads and saves the EX-port properties of FC ports (Obroren_SwitchFCPort).
 */
public interface EXPortDao extends UpdatableObjectsDao {
    public ExPortProperties getExPortPropertiesForPort(Port port);
}
