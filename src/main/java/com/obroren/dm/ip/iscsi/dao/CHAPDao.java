package com.obroren.dm.ip.iscsi.dao;

import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.UpdatableObjectsDao;

import java.util.Collection;

/**
 * Reads and saves the CHAP records of iSCSI targets.
 */
public interface CHAPDao extends CreatableObjectsDao, UpdatableObjectsDao, RemovableObjectsDao {
    public Collection getAllCHAPRecords();
}
