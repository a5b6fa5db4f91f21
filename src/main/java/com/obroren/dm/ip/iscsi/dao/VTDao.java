package com.obroren.dm.ip.iscsi.dao;

import com.obroren.da.DaoException;
import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.UpdatableObjectsDao;
import com.obroren.dm.ip.iscsi.VirtualTarget;

import java.util.Collection;

/**
 * This interface represents a DAO for Virtual Targets
 */

public interface VTDao extends UpdatableObjectsDao,
        RemovableObjectsDao, CreatableObjectsDao {
    
    
    /**
     * Returns a collection of all existing Virtual Target objects.
     * 
     * @return collection of all existing Virtual Targets
     */
    public Collection getAllVirtualTargets() throws DaoException;

    /**
     * Returns a collection of WWNs of the ports whose symbolic name marks
     * them as iSCSI Virtual Initiators.
     * @return collection of port WWN strings
     * @throws DaoException
     */
    public Collection getIscsiPortWWNs() throws DaoException;

    /**
     * Reads the system IQN prefix of the virtual targets.
     */
    public void getSystemPrefix() throws DaoException;

    public Collection getAssociatedCHAPsForVT(VirtualTarget vt) throws DaoException;

}
