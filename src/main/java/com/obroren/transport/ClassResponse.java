package com.obroren.transport;

import com.obroren.util.Collections;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * A class to hold results of a class operation.  
 */
public class ClassResponse {
    private String name;
    private boolean hasError = false;
    /**
     * Stays UNINITIALIZED (-1) until a severity property arrives; afterwards it keeps the lowest
     * value seen, which toString reports as the highest severity.
     */
    private int severity = UNINITIALIZED;
    private String severityDescription;
    private Map properties;
    private Map propertyErrors; // map of property name to PropertyError
    private OperationError operationError; // the class operation error, if one occurred
    private String association;
    private String associationClass;
    private List okAssociationResponses;
    private List errorAssociationResponses;
    private static final int UNINITIALIZED = -1;

    /**
     * Constructor used by SAX Parser
     */
    public ClassResponse(Attributes atts) {
        this.name = atts.getValue("name");
        // A missing or non-numeric propertyCount falls back to 0, which is only the initial map
        // capacity.
        String propertyCount = atts.getValue("propertyCount");
        int count = 0;
        try {
            count = Integer.parseInt(propertyCount);
        }
        catch (NumberFormatException ex) {
            count = 0;
        }
        properties = new HashMap(count);
        String error = atts.getValue("hasError");
        // Any value other than "0" marks an error; an absent attribute leaves hasError false.
        if (error != null) {
            hasError = "0".equals(error) ? false : true;
        }
        // Without an error flag, propertyErrors stays null until addErrorProperty creates it.
        if (hasError) { // make propertyErrors map if there are any
            this.propertyErrors = new HashMap();
        }
    }

    /**
     * Returns the Class Name corresponding to this response
     */
    public String getClassName() {
        return name;
    }
    /**
     * Method hasError.  Returns true if this Class Response has any Errors;  
     * this includes both the operation error and property errors.
     */
    public boolean hasError() {
        return hasError;
    }

    /**
     * Returns true if the highest severity recorded is a Warning.
     */
    public boolean hasWarning() {
         // Because severity keeps the lowest value, this is true only when 4 is the lowest one
         // recorded; it is false while still UNINITIALIZED.
         return severity == 4;
    }




    /**
     * Returns all the Property objects retrieved in the operation, mapped by 
     * name.
     */
    public Map getProperties() {
        return properties;
    }

    /**
     * add the Property object as property to this class response.
     */
    public void addProperty(String propertyName, Property property) {
        properties.put(propertyName, property);
    }

    /**
     * Method getProperty.  Return the property from this Class Response
     * with the given name, or null if there is no such property.
     */
    public Property getProperty(String name) {
        return (Property) properties.get(name);
    }

    /**
     * Add an Association Response to this Class Response
     */
    public void addAssociationResponse(ClassResponse responseClass) {
        // Sorted by the child's hasError flag at the time it is added; both lists stay null until
        // their first entry.
        if (responseClass.hasError()) {
            if (errorAssociationResponses == null) {
                errorAssociationResponses = new ArrayList();
            }
            errorAssociationResponses.add(responseClass);
        } else {
            if (okAssociationResponses == null) {
                okAssociationResponses = new ArrayList();
            }
            okAssociationResponses.add(responseClass);
        }
    }

    /**
     * Set the association corresponding to this Class Response.
     */
    public void setAssociation(String association) {
        this.association = association;
    }

    /**
     * Method addErrorProperty.  Add an error property associated with aproperty
     * in this ClassResponse.
     * @param identifier
     * @param propertyInError
     * @param error
     */
    public void addErrorProperty(String identifier, Property propertyInError, Property error) {
        PropertyError propertyError;
        if (propertyErrors == null) {
            propertyErrors = new HashMap();
        }
        // The first call for an identifier takes the else branch, stores a fresh PropertyError,
        // and recurses into this branch to apply the field. The put must come before the
        // recursion, or the call would never reach this branch.
        if (this.propertyErrors.containsKey(identifier)) {
            propertyError = (PropertyError) this.propertyErrors.remove(identifier);
            String errorName = error.getName();
            // Names that match none of the checks leave the PropertyError unchanged. The
            // severity-description test must stay ahead of the severity test, because the severity
            // text is also a substring of the description name.
            if (isReturnCodeProperty(errorName)) {

                // get the int return code from the property's value
                propertyError.setReturnCode(getIntValue((String) error.getValue(0)));
            } else if (isErrorDescriptionProperty(errorName)) {
                propertyError.setDescription((String) error.getValue(0));
            } else if (isAreaProperty(errorName)) {
                propertyError.setArea(getIntValue((String) error.getValue(0)));
            } else if (isSeverityDescriptionProperty(errorName)) {
                String severityDescription = (String) error.getValue(0);
                propertyError.setSeverityDescription(severityDescription);
            } else if (isSeverityProperty(errorName)) {
                int severity = getIntValue((String) error.getValue(0));
                propertyError.setSeverity(severity);

                // The lowest value wins, and the UNINITIALIZED check lets the first severity
                // replace -1. Example: 4 then 2 gives 2, and a later 4 leaves it at 2.
                if (severity < this.severity || this.severity == UNINITIALIZED) {
                    this.severity = severity;
                }
            }

            propertyErrors.put(identifier, propertyError);

        } else { // no property error previously in properties; create a new one and add in a property error
            propertyError = new PropertyError();

            propertyError.setProperty(propertyInError);
            propertyErrors.put(identifier, propertyError);
            addErrorProperty(identifier, propertyInError, error);
            // The property's back-reference is set only after the recursive call has filled the
            // PropertyError.
            propertyInError.setError(propertyError);
        }
    }

    /**
     * Method getPropertyError.  Return the PropertyError corresponding to the property
     * with the given name, or null if there is no such property error.
     */
    public PropertyError getPropertyError(String propertyName) {
        // Returns null whenever the hasError attribute was absent or "0", even if addErrorProperty
        // later recorded errors.
        if (hasError) {
            return (PropertyError) propertyErrors.get(propertyName);
        }
        return null;
    }
    /**
     * Return property errors attached to this class response
     */
    public Map getPropertyErrors () {
        return propertyErrors;
    }

    /**
     * Set the operation error for this Class Response
     */
    public void setOperationError(OperationError operationError) {
        this.operationError = operationError;
    }

    /**
     * Returns true if this ClassResponse has an operation error.
     */
    public boolean hasOperationError() {
        return operationError != null;
    }
    /**
     * Returns the operation error for the class operation, or null if 
     * there is no such operation error.
     */
    public OperationError getOperationError() {
        return operationError;
    }

    /**
     * Method hasPropertyErrors.  Returns true if this Class Response has one or more 
     * property errors.
     */
    public boolean hasPropertyErrors() {
        return propertyErrors != null && propertyErrors.size() != 0;
    }
    /**
     * Add an operation error for the class operation represented by this
     * Class Response.
     */
    public void setOperationError(Property p) {
        // The error object is created on the first call, and each call fills at most one field.
        // The "fos" and "cal" name variants are interchangeable, and both are matched by
        // substring.
        if (operationError == null) {
            operationError = new OperationError();
        }
        String name = p.getName();
        if (name.indexOf("cal_operation.fos_error_rc") != -1 || name.indexOf("cal_operation.cal_error_rc") != -1) {
            operationError.setReturnCode(getIntValue((String) p.getValue(0)));
        } else if (name.indexOf("cal_operation.fos_error_desc") != -1 || name.indexOf("cal_operation.cal_error_desc") != -1) {
            operationError.setDescription((String) p.getValue(0));
        } else if (name.indexOf("cal_operation.fos_error_area") != -1 || name.indexOf("cal_operation.cal_error_area") != -1) {
            operationError.setArea(getIntValue((String) p.getValue(0)));
        } else if (name.indexOf("cal_operation.fos_error_severity_desc") != -1 || name.indexOf("cal_operation.cal_error_severity_desc") != -1) {
            operationError.setSeverityDescription((String) p.getValue(0));
        } else if (name.indexOf("cal_operation.fos_error_severity") != -1 || name.indexOf("cal_operation.cal_error_severity") != -1) {
            int severity = getIntValue((String) p.getValue(0));
            if (severity < this.severity || this.severity == UNINITIALIZED) {
                this.severity = severity;
            }
            operationError.setSeverity(severity);
        }
    }
    /*
     * Utility method.
     */
    private int getIntValue(String value) {
        // Returns -1 for null or non-numeric text.
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException nfe) {
            return -1;
        }
    }
    /*
     * Utility method.
     */
    private boolean isReturnCodeProperty(String name) {
        return name.indexOf("cal_property.fos_error_rc") != -1|| name.indexOf("cal_property.cal_error_rc") != -1;
    }
    private boolean isErrorDescriptionProperty(String name) {
        return name.indexOf("cal_property.fos_error_desc") != -1|| name.indexOf("cal_property.cal_error_desc") != -1;
    }
    private boolean isAreaProperty(String name) {
        return name.indexOf("cal_property.fos_error_area") != -1|| name.indexOf("cal_property.cal_error_area") != -1;
    }
    /**
     * Also true for severity-description names, which contain this text; callers must test
     * isSeverityDescriptionProperty first.
     */
    private boolean isSeverityProperty(String name) {
        return name.indexOf("cal_property.fos_error_severity") != -1|| name.indexOf("cal_property.cal_error_severity") != -1;
    }
    private boolean isSeverityDescriptionProperty(String name) {
        return name.indexOf("cal_property.fos_error_severity_desc") != -1|| name.indexOf("cal_property.cal_error_severity_desc") != -1;
    }
    /**
     * Get the list of OK Association Responses for this class response.
     * @return java.util.List
     */
    public List getOKAssociationResponses() {
        // Null until the first OK association response is added.
        return okAssociationResponses;
    }

    /**
     * Get the list of Error Association Responses for this class response.
     * @return java.util.List
     */
    public List getErrorAssociationResponses() {
        // Null until the first error association response is added.
        return errorAssociationResponses;
    }
    /**
     * Returns the association corresponding to the association response in this
     * Class Response.  Returns null if this Class Response doesn't represent an
     * association response.
     */
    public String getAssociation() {
        return association;
    }

    /**
     * Returns the Class Name representing the "other" end of the association
     * in the association response in this Class Response.
     */
    public String getAssociationClass() {
        return associationClass;
    }


    /**
     * Overridden method
     */
    public String toString() {
        StringBuffer sbuf = new StringBuffer("Class Response");
        sbuf.append("[hasError=").append(hasError).append(
                ", operationError=").append(hasOperationError());
        sbuf.append(", hasWarning=").append(hasWarning()).append(
                ", highest severity=");
        sbuf.append(severity);
        if (hasOperationError()) {
            sbuf.append("\nOperation Error:\n").append(operationError).append(
                    "]");
        }
        if (propertyErrors != null && propertyErrors.size() != 0) {
            sbuf.append("\nProperty Errors:\n").append(propertyErrors);
        }
        // properties is never null because the constructor always creates it.
        sbuf.append("\nProperties:\n").append(this.properties.toString());
        if (association != null) {
            if (errorAssociationResponses != null) {
                sbuf.append("\n   Error Association Responses for association \"").append(association).append("\":\n");
                sbuf.append(Collections.toString(errorAssociationResponses));
            }
            // The OK list is printed even when null, whereas the error list is printed only if
            // present.
            sbuf.append("\nOK Association Responses for association \"").append(association).append("\":\n");
            sbuf.append(Collections.toString(okAssociationResponses));
        }
        return sbuf.toString();
    }
}
