/*
 * Wraps an iSCSI qualified name as a domain object. The constructor stores the text of its
 * argument, and the key, toString and checksum string all return that same text. The only other
 * state is an object-state integer, read and written through its accessors. The error, listener,
 * timestamp, modified-property and display-name overrides keep no state: queries return null, or
 * false for hasError, and setters and adders discard what they receive.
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

    public Iqn(Object iqn) {
        // The argument must be non-null; any object is accepted, and its toString text becomes the
        // name.
        _iqn = iqn.toString();
    }

    /**
     * Empty, so updating from another Iqn leaves the stored name unchanged.
     */
    public void updateFrom(DomainObjectI domainObject) {

    }

   
    public String toChecksumString() {
        return toString();
    }

    public String toString() {
        return _iqn;
    }

  
    public Object getKey() {
        return _iqn;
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

    public boolean hasError() {
        return false;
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
