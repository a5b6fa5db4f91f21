/*
 * Wraps a name string as a domain object. The constructor turns its argument into a string, and
 * getKey, toChecksumString and toString all return that same string. Apart from the integer object
 * state, which is stored and returned as given, the DomainObject methods here keep nothing:
 * updates, listeners and errors are ignored, and queries return null or false.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Iqn extends DomainObject {
    int _objectState;

    String _iqn;

    /**
     * Any object is accepted because the argument is converted with toString; a null argument
     * throws NullPointerException.
     */
    public Iqn(Object iqn) {
        _iqn = iqn.toString();
    }

    public void updateFrom(DomainObjectI domainObject) {
    }

    public String toChecksumString() {
        return this.toString();
    }

    public String toString() {
        return _iqn;
    }

    /**
     * Two instances built from the same text return equal keys.
     */
    public Object getKey() {
        return _iqn;
    }

    public int getObjectState() {
        return _objectState;
    }

    public void setObjectState(int objectState) {
        _objectState = objectState;
    }

    public Map getModifiedProperties() {
        return null;
    }

    public void addErrors(Collection errorInfoObjects) {
    }

    public void addError(ErrorInfo errorInfo) {
    }

    public void clearAllErrors() {
    }

    public void clearErrorsFor(String modelClass) {
    }

    public void clearErrorsFor(String modelClass, Object modelKey) {
    }

    public void clearSelfError() {
    }

    /**
     * Always false, since addError and addErrors discard what they are given.
     */
    public boolean hasError() {
        return false;
    }

    public Collection getAllErrors() {
        return null;
    }

    public HashMap getAllErrorsMap() {
        return null;
    }

    public HashMap getErrorsFor(String modelClass) {
        return null;
    }

    public ErrorInfo getErrorsFor(String modelClass, Object modelKey) {
        return null;
    }

    public ErrorInfo getSelfError() {
        return null;
    }

    public Date getLastRetrievalTime() {
        return null;
    }

    public Date getLastUserUpdatedTime() {
        return null;
    }

    public void setLastRetrievalTime(Date lastRetrievalTime) {
    }

    public void setLastUserUpdatedTime(Date lastUserUpdatedTime) {
    }

    /**
     * Returns null rather than the name; the name text comes only from toString, getKey and
     * toChecksumString.
     */
    public String toDisplayNameString() {
        return null;
    }

    public void addModelChangeListener(ModelChangeListener inListener) {
    }

    public void removeModelChangeListener(ModelChangeListener inListener) {
    }

    public void fireModelChange(ModelChangeEvent mce) {
    }

    public void updateFrom(DomainObjectI domainObject, boolean sendEvent) {
    }
}
