/*
 * Offers three reads of LSAN devices: across the whole backbone, for one LsanFabric, or for one
 * LsanZone, each returning a Collection or throwing DaoException.
 */
package com.obroren.dm.fcr.dao;

import com.obroren.dm.DaoException;
import com.obroren.dm.DaoI;
import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.LsanZone;

import java.util.Collection;

/**
 * Reads the LSAN devices of the backbone (Obroren_LsanDevice).
 */
public interface LsanDeviceDao extends DaoI {
    public Collection getAllLsanDevices(Collection physicalDevices, Collection proxyDevices) throws DaoException;

    public Collection getLsanDevicesForFabric(LsanFabric fabric) throws DaoException;

    public Collection getLsanDevicesForZone(LsanZone zone) throws DaoException;
}
