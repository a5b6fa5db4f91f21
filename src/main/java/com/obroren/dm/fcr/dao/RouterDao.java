/*
 * Returns all FC routers as a Collection; its DaoException is the da package's, not dm's.
 */
package com.obroren.dm.fcr.dao;

import com.obroren.da.DaoException;
import com.obroren.dm.DaoI;

import java.util.Collection;

/**
 * Reads the FC routers (OBROREN_FCROUTER).
 */
public interface RouterDao extends DaoI {
    public Collection getAllRouters() throws DaoException;
}
