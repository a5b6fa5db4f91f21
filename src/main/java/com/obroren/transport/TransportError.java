/*
 * An error held as five fields: return code, description, area, severity and severity text. They
 * are set together by the full constructor, or one at a time through setters after the no-argument
 * constructor. toString renders all five after the runtime class name.
 */
package com.obroren.transport;

/**
 * An error reported by the entity: return code, description, area and severity. The top-level
 * error of a response is a TransportError itself; OperationError and PropertyError carry the
 * same fields for one operation or one property.
 */
public class TransportError {

    /**
     * With the no-argument constructor this stays 0, as do area and severity, while the two String
     * fields stay null.
     */
    private int returnCode;
    private String description;
    private int area;
    private int severity;
    private String severityDescription;

    public TransportError() {
    }

    public TransportError(int returnCode, String description, int area, int severity,
                          String severityDescription) {
        this.returnCode = returnCode;
        this.description = description;
        this.area = area;
        this.severity = severity;
        this.severityDescription = severityDescription;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public int getSeverity() {
        return severity;
    }

    public void setSeverity(int severity) {
        this.severity = severity;
    }

    public String getSeverityDescription() {
        return severityDescription;
    }

    public void setSeverityDescription(String severityDescription) {
        this.severityDescription = severityDescription;
    }

    public String toString() {
        // Starting from getClass().getName() lets a subclass show its own class name. For example,
        // rc 5, description "x", area 2, severity 1 and severityDescription "y" on a plain
        // TransportError give com.obroren.transport.TransportError[rc=5, description=x, area=2,
        // severity=1, severityDescription=y].
        StringBuffer b = new StringBuffer(getClass().getName());
        b.append("[rc=").append(returnCode).append(", description=").append(description);
        b.append(", area=").append(area).append(", severity=").append(severity);
        b.append(", severityDescription=").append(severityDescription).append("]");
        return b.toString();
    }
}
