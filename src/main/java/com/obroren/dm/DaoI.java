package com.obroren.dm;

/**
 * A DAO that reads and saves domain objects with the switch; DomainObjectsUpdater saves through
 * the create, update and remove interfaces that it also implements.
 */
public interface DaoI
{
}
