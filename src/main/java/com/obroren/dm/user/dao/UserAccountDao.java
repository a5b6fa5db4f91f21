package com.obroren.dm.user.dao;

import com.obroren.dm.CreatableObjectsDao;

/**
 * Reads and saves the user accounts of the switch.
 */
public interface UserAccountDao extends CreatableObjectsDao {
}
