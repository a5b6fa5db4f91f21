/*
 * Data access for iSCSI discovery domain sets, adding two list reads to the create, update and
 * remove contracts it inherits.
 */
package com.obroren.dm.ip.iscsi.dao;

import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.UpdatableObjectsDao;
import com.obroren.dm.ip.iscsi.DDSet;

import java.util.Collection;

/**
 * Reads and saves iSCSI discovery domain sets.
 */
public interface DDSetDao extends CreatableObjectsDao, UpdatableObjectsDao, RemovableObjectsDao {
    public Collection getAllDDSets() throws Exception;

    /**
     * Looks up the domains of one given set; like getAllDDSets, it may throw any Exception.
     */
    public Collection getAllDDsForDDSet(DDSet ddSet) throws Exception;
}
