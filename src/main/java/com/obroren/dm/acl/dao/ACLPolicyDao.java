/*
 * Declares the ACL policy DAO. It creates, updates and removes through its three parent
 * interfaces, adds getAllACLPolicies, and holds string constants for policy types and object class
 * names.
 */
package com.obroren.dm.acl.dao;

import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.DaoException;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.UpdatableObjectsDao;

import java.util.Collection;

/**
 * DAO for ACL policies.
 *
 */
public interface ACLPolicyDao extends UpdatableObjectsDao, RemovableObjectsDao, CreatableObjectsDao  {
    /**
     * Policy type strings; the FWC type uses the longer string fabwide.
     */
    public static final String SCC_POLICY_TYPE = "scc";
    public static final String DCC_POLICY_TYPE = "dcc";
    public static final String PWD_POLICY_TYPE = "pwd";
    public static final String FWC_POLICY_TYPE = "fabwide";
    /**
     * Object class names. OBROREN_ACL_REJECT matches the literal used by
     * ACLController.updateDistribution.
     */
    public static final String  OBROREN_ACL_POLICY = "Obroren_ACLPolicy";
    public static final String  OBROREN_ACL_REJECT = "Obroren_ACLReject";

    public Collection getAllACLPolicies() throws DaoException;
}
