package com.obroren.dm;

import java.util.Collection;
import java.util.Iterator;

/**
 * Saves domain objects to the switch through their DAO, each as its state says: 1 (new) is
 * created, 2 (modified) is updated, 3 (deleted) is removed and 0 is left alone. A failure is
 * recorded on the object as an ErrorInfo (see DomainObjectI.hasError and getAllErrors); the
 * states are left as they are, so the caller can tell what was tried.
 */
public class DomainObjectsUpdater
{
    public static final int STATE_UNCHANGED = 0;
    public static final int STATE_NEW = 1;
    public static final int STATE_MODIFIED = 2;
    public static final int STATE_DELETED = 3;

    /**
     * Saves the objects in the order of the collection.
     * 
     * @param dao the DAO of the objects' type
     * @param domainObjects the objects to save
     * @param continueOnError true: a failed object keeps its error and the others are still
     *            saved; false: the first failure is also thrown
     * @throws DaoException the first failure, when continueOnError is false
     */
    public void saveDomainObjects(DaoI dao, Collection domainObjects, boolean continueOnError)
        throws DaoException
    {
        if (domainObjects == null)
        {
            return;
        }
        Iterator it = domainObjects.iterator();
        while (it.hasNext())
        {
            saveDomainObject(dao, (DomainObjectI) it.next(), continueOnError);
        }
    }

    /**
     * Saves one object as its state says. Errors from an earlier save of the object are cleared
     * first.
     * 
     * @param dao the DAO of the object's type
     * @param domainObject the object to save
     * @param continueOnError true: a failure is only recorded on the object; false: it is also
     *            thrown
     * @throws DaoException the failure, when continueOnError is false
     */
    public void saveDomainObject(DaoI dao, DomainObjectI domainObject, boolean continueOnError)
        throws DaoException
    {
        String modelClass = domainObject.getClass().getName();
        Object key = domainObject.getKey();
        domainObject.clearErrorsFor(modelClass, key);
        try
        {
            switch (domainObject.getObjectState())
            {
            case STATE_NEW:
                if (!(dao instanceof CreatableObjectsDao))
                    throw unsupported(dao, "create");
                ((CreatableObjectsDao) dao).createDomainObject(domainObject);
                break;
            case STATE_MODIFIED:
                if (!(dao instanceof UpdatableObjectsDao))
                    throw unsupported(dao, "update");
                ((UpdatableObjectsDao) dao).updateDomainObject(domainObject);
                break;
            case STATE_DELETED:
                if (!(dao instanceof RemovableObjectsDao))
                    throw unsupported(dao, "remove");
                ((RemovableObjectsDao) dao).removeDomainObject(domainObject);
                break;
            default:
                break;
            }
        }
        catch (Exception ex)
        {
            domainObject.addError(new ErrorInfo(modelClass, key, false, ex));
            if (!continueOnError)
            {
                throw (ex instanceof DaoException) ? (DaoException) ex : new DaoException(ex);
            }
        }
    }

    private static DaoException unsupported(DaoI dao, String operation)
    {
        return new DaoException(dao.getClass().getName() + " cannot " + operation + " objects");
    }
}
