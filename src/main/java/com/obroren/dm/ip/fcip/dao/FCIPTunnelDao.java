/*
 * Combines the create, update and remove DAO contracts with reads of every FCIP tunnel, of one
 * tunnel by slot, GigE port and index, and of a tunnel's IPsec statistics.
 */
package com.obroren.dm.ip.fcip.dao;

import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.DaoException;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.UpdatableObjectsDao;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.ipsec.IPSecTunnelStatistics;

import java.util.Collection;

/**
 * Reads, creates, modifies and deletes FCIP tunnels (Obroren_FCIPTunnelCfg).
 */
public interface FCIPTunnelDao extends CreatableObjectsDao, UpdatableObjectsDao, RemovableObjectsDao {
    public Collection getAllFCIPTunnels() throws DaoException;

    public FCIPTunnel getFCIPTunnel(int slotNumber, int gigePortNumber, int index) throws DaoException;

    /**
     * Takes the tunnel object itself rather than its three key numbers.
     */
    public IPSecTunnelStatistics getIPSecTunnelStatistics(FCIPTunnel fcipTunnel) throws DaoException;
}
