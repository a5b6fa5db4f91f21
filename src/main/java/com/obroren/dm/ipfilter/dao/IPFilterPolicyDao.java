package com.obroren.dm.ipfilter.dao;

import com.obroren.da.DaoException;
import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.RemovableObjectsDao;

import java.util.Collection;

/**
 * Reads, creates and deletes IP filter policies and their rules.
 */
public interface IPFilterPolicyDao extends CreatableObjectsDao, RemovableObjectsDao {
    public Collection getAllIPFilterPolicies() throws DaoException;

    public Collection getAssociatedRules(String name) throws DaoException;
}
