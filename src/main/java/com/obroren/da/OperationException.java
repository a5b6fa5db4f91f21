package com.obroren.da;

import com.obroren.transport.OperationError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Signals that the switch refused an operation on one or more classes. The operation errors are
 * kept per CAL class name, together with the properties that came back with the error.
 */
public class OperationException extends DaoException {

    /** Maps a CAL class name to the list of its OperationErrors, in the order received. */
    private Map operationErrors = new LinkedHashMap();
    private Map properties = new HashMap();

    public OperationException() {
        super();
    }

    public OperationException(String msg) {
        super(msg);
    }

    public void addOperationError(String className, OperationError error) {
        List errors = (List) operationErrors.get(className);
        if (errors == null) {
            errors = new ArrayList();
            operationErrors.put(className, errors);
        }
        errors.add(error);
    }

    /**
     * Returns the internal map: class name to a Collection of OperationError.
     */
    public Map getOperationErrors() {
        return operationErrors;
    }

    public void setProperties(Map properties) {
        this.properties = properties != null ? properties : new HashMap();
    }

    /**
     * The properties of the class response that carried the error, keyed by name.
     */
    public Map getProperties() {
        return properties;
    }

    /**
     * True when there is at least one error and every error has the warning severity (4).
     */
    public boolean isWarning() {
        boolean found = false;
        for (Iterator i = operationErrors.values().iterator(); i.hasNext();) {
            for (Iterator j = ((Collection) i.next()).iterator(); j.hasNext();) {
                OperationError error = (OperationError) j.next();
                if (error.getSeverity() != 4) {
                    return false;
                }
                found = true;
            }
        }
        return found;
    }

    /**
     * The descriptions of all errors, one a line.
     */
    public String getSimplifiedMessage() {
        StringBuffer sb = new StringBuffer();
        for (Iterator i = operationErrors.values().iterator(); i.hasNext();) {
            for (Iterator j = ((Collection) i.next()).iterator(); j.hasNext();) {
                OperationError error = (OperationError) j.next();
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(error.getDescription());
            }
        }
        if (sb.length() == 0) {
            return super.getMessage();
        }
        return sb.toString();
    }

    /**
     * Without a message of its own, the error descriptions are the message.
     */
    public String getMessage() {
        String msg = super.getMessage();
        return msg != null ? msg : getSimplifiedMessage();
    }
}
