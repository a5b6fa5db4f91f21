package com.obroren.transport;

import com.obroren.util.Collections;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Class to hold the list of operation responses from the entity, plus any
 * top-level error.
 */
public class TransportResponse {

    private TransportError topLevelError;
    private String topLevelOpcode;
    /** False while an asynchronous operation is still in progress or queued on the switch. */
    private boolean operationDone = true;

    /**
     * Null until the first addOperationResponse; setOperationResponses may replace it with any
     * list, including null.
     */
    private List operationResponses; 

    /**
    *Method addOperationResponse
     */
    public void addOperationResponse(OperationResponse response) {
        if (operationResponses == null) {
            operationResponses = new ArrayList();
        }
        operationResponses.add(response);
    }

    public List getOperationResponses() { 
        return operationResponses;
    }

    public void setOperationResponses(List operationResponses) {
       this.operationResponses = operationResponses;
    }

    public TransportError getTopLevelError() {
       return topLevelError;
    }

    public void setTopLevelError(TransportError error) {
       this.topLevelError = error;
    }

    public boolean isOperationDone() {
        return operationDone;
    }

    public void setOperationDone(boolean operationDone) {
        this.operationDone = operationDone;
    }

    public String getTopLevelOpcode() {
        return topLevelOpcode;
    }

    public void setTopLevelOpcode(String opcode) {
        this.topLevelOpcode = opcode;
    }

    /**
     * Returns true if there is a top-level error, or if there is an error in any of the 
     * operation responses.
     */
    public boolean hasError() {
        // A top-level error decides the result at once. Otherwise the result is true as soon as
        // any operation response reports an error, and false when there are no responses.
        if (topLevelError != null) {
           return true;
        }
        if (operationResponses == null) {
            return false;
        }

        OperationResponse response;

        for (Iterator iter = operationResponses.iterator(); iter.hasNext();) {
            // Every element must be an OperationResponse; any other type in a list passed to
            // setOperationResponses throws ClassCastException here.
            response = (OperationResponse)iter.next();
            if (response.hasError()) {
                return true;
            }
        }
        return false;
    }

    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append("Transport Response: Top Level");
        b.append(" opcode=").append(topLevelOpcode);
        b.append(", Has Error=").append(hasError()).append("\n");
        if (topLevelError != null) {
            b.append("Top Level Error:\n").append(topLevelError);
        }
        if (operationResponses != null) {
             b.append("Operation Responses:\n").append(Collections.toString(operationResponses));
        }
        return b.toString();
    }
}
