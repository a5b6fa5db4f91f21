package com.obroren.dm.ip.fcip.dao;

import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.DaoException;
import com.obroren.dm.DaoI;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.UpdatableObjectsDao;
import com.obroren.dm.Switch.GigEPort;

import java.util.Collection;

/**
 * Represents a data access object for IP routes
 *
 */
public interface IPRouteDao extends CreatableObjectsDao, RemovableObjectsDao, UpdatableObjectsDao, DaoI {

    /**
     * Gets all the IPRoutes under a given Gige port
     * 
     * @param gigePort
     *            The Gige port
     * @return Collection of IPRoutes
     * @throws DaoException
     *             The exception
     */
    public Collection getAllIPRoutes(GigEPort gigePort) throws DaoException;

    /**
     * Gets all the IP routes
     * 
     * @return All IP routes
     * @throws DaoException
     *             The exception
     */
    public Collection getAllIPRoutes() throws DaoException;

}
