package com.obroren.dm;

/**
 * A DAO that saves the modified properties of domain objects to the switch.
 */
public interface UpdatableObjectsDao extends DaoI
{
    public void updateDomainObject(DomainObjectI domainObject) throws DaoException;
}
