/*
 * Adds, to the create, update and remove DAO contracts, one lookup of QoS statistics by slot, GigE
 * port and tunnel number, which throws DaoException.
 */
package com.obroren.dm.ip.fcip.dao;

import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.DaoException;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.UpdatableObjectsDao;
import com.obroren.dm.ip.fcip.FCIPQOSStats;

/**
 * Reads the QoS statistics of FCIP tunnels.
 */
public interface FCIPQOSStatsDao extends CreatableObjectsDao, UpdatableObjectsDao, RemovableObjectsDao {
    public FCIPQOSStats getFCIPQOSStats(int slotNumber, int gigePortNumber, int tunnelNumber) throws DaoException;
}
