/*
 * Adds, to the create, update and remove DAO contracts, one lookup of TCP statistics by slot, GigE
 * port, tunnel number and stats type.
 */
package com.obroren.dm.ip.fcip.dao;

import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.DaoException;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.UpdatableObjectsDao;
import com.obroren.dm.ip.fcip.FCIPTCPStats;

/**
 * Reads the TCP statistics of FCIP tunnels.
 */
public interface FCIPTCPStatsDao extends CreatableObjectsDao, UpdatableObjectsDao, RemovableObjectsDao {
    public FCIPTCPStats getFCIPTCPStats(int slotNumber, int gigePortNumber, int tunnelNumber, String statType) throws DaoException;
}
