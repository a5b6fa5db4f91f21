package com.obroren.dm.ip.fcip.dao;

import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.DaoException;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.UpdatableObjectsDao;

import java.util.Collection;

/**
 * Reads, creates, changes and deletes the IP interfaces of GigE ports (Obroren_SwitchPortIPInterface).
 */
public interface IPInterfaceDao extends CreatableObjectsDao, RemovableObjectsDao, UpdatableObjectsDao {
    public Collection getAllIPInterfaces() throws DaoException;
}
