/*
 * Declares LSAN fabric lookups, by fabric id or for all fabrics, on top of UpdatableObjectsDao,
 * with failures reported as DaoException.
 */
package com.obroren.dm.fcr.dao;

import com.obroren.dm.DaoException;
import com.obroren.dm.UpdatableObjectsDao;
import com.obroren.dm.fcr.LsanFabric;

import java.util.Collection;

public interface LsanFabricDao extends UpdatableObjectsDao {
	public LsanFabric getFabric(int fabricId) throws DaoException;

	public Collection getAllLsanFabrics() throws DaoException;
	
}
