package com.obroren.dm.ip.iscsi.dao;

import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.DaoException;
import com.obroren.dm.UpdatableObjectsDao;

import java.util.Collection;

/**
 * Reads and saves iSCSI discovery domains and their members.
 */
public interface DDDao extends CreatableObjectsDao, UpdatableObjectsDao {
    public Collection getAllDDs() throws DaoException;

    public Collection getAllMembersForDD(String ddName) throws DaoException;
}
