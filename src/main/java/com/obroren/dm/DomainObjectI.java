package com.obroren.dm;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A domain object read from the switch (see DomainObject). Its state tells what a save does with
 * it: 0 unchanged, 1 new, 2 modified, 3 deleted.
 */
public interface DomainObjectI extends ModelChangeEventSource
{
    /**
     * Returns the identification key that uniquely identifies this object
     * within a collection of domain objects of the same type.
     */
    public Object getKey();

    /**
     * The string whose checksum tells whether two objects are equal.
     */
    public String toChecksumString();

    /**
     * Takes over the values of the given object of the same type.
     */
    public void updateFrom(DomainObjectI domainObject);

    public void updateFrom(DomainObjectI domainObject, boolean sendEvent);

    public int getObjectState();

    public void setObjectState(int objectState);

    /**
     * The properties that were set on this object, by name.
     */
    public Map getModifiedProperties();

    public void addError(ErrorInfo errorInfo);

    public void addErrors(Collection errorInfoObjects);

    public boolean hasError();

    public Collection getAllErrors();

    public HashMap getErrorsFor(String modelClass);

    public ErrorInfo getErrorsFor(String modelClass, Object modelKey);

    public ErrorInfo getSelfError();

    public void clearAllErrors();

    public void clearErrorsFor(String modelClass);

    public void clearErrorsFor(String modelClass, Object modelKey);

    public void clearSelfError();

    public String toDisplayNameString();

    public Date getLastRetrievalTime();

    public void setLastRetrievalTime(Date lastRetrievalTime);
}
