package com.obroren.dm.fcr.dao;

import com.obroren.dm.DaoI;

/**
 * Reads the FC routers (OBROREN_FCROUTER).
 */
public interface RouterDao extends DaoI {
}
