/*
 * FC target data access where targets are listed without their LUNs, and populateLuns fills in one
 * given target's LUNs when asked.
 */
package com.obroren.dm.ip.iscsi.dao;

import com.obroren.dm.UpdatableObjectsDao;
import com.obroren.dm.ip.iscsi.FCTarget;

import java.util.Collection;
import java.util.List;

/**
 * Reads the FC targets and their LUNs.
 */
public interface FcTargetDao extends UpdatableObjectsDao {
    public Collection getFCTargetCollectionWithOutLuns();

    public List getPtParticipatedInVt(Collection vtCollection);

    public void populateLuns(FCTarget fcTarget);
}
