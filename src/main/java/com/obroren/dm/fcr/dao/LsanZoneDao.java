package com.obroren.dm.fcr.dao;

import com.obroren.dm.DaoException;
import com.obroren.dm.DaoI;
import com.obroren.dm.fcr.LsanFabric;

import java.util.Collection;

/**
 * Reads the LSAN zones of the backbone (Obroren_LsanZone).
 */
public interface LsanZoneDao extends DaoI {
    public Collection getAllLsanZones() throws DaoException;

    public Collection getLsanZonesForFabric(LsanFabric lsanFabric) throws DaoException;
}
