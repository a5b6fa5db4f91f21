package com.obroren.dm.ip.ipsec.dao;

import com.obroren.da.DaoException;
import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.RemovableObjectsDao;

import java.util.Collection;

/**
 * Reads, creates and deletes IKE and IPSec policies.
 */
public interface SecurityPolicyDao extends CreatableObjectsDao, RemovableObjectsDao {
    public Collection getAllSecurityPolicies() throws DaoException;
}
