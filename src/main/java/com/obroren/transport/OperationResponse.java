package com.obroren.transport;

import com.obroren.util.Collections;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to hold results of a transport operation.
 */
public class OperationResponse {

    /**
     * The response lists stay null until the first response of that kind is added, so both getters
     * may return null.
     */
    private String opCode;
    private List okClassResponses;
    private List errorClassResponses; 

    /**
     * Get the list of ClassResponses that have no errors for the transport
     * operation represented by this response.
     */
    public List getOkClassResponses() {
        return okClassResponses;
    }

    /**
     * Get the list of ClassResponses that have errors for the transport
     * operation represented by this response.
     */
    public List getErrorClassResponses() {
        return errorClassResponses;
    }
    /**
     * Return true if there are errors
     */
    public boolean hasError() {
        // True only with at least one error response; OK responses never affect the result.
        return errorClassResponses != null && !errorClassResponses.isEmpty();
    }

    /**
    *Adds a ClassResponse to the error or OK list.
    */
    public void addResponse(ClassResponse responseClass) {
        // The response is routed by its hasError flag at the time of adding; it is not moved if
        // that flag later changes.
        if (responseClass.hasError()) {
            if (errorClassResponses == null) {
                errorClassResponses = new ArrayList();
            }
            errorClassResponses.add(responseClass);
        } else {
            if (okClassResponses == null) {
                okClassResponses = new ArrayList();
            }
            okClassResponses.add(responseClass);
        }
    }

    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append("Operation Response[opcode=").append(opCode);
        b.append(", Has Error=").append(hasError()).append("]\n");
        if (errorClassResponses != null && !errorClassResponses.isEmpty()) {
              b.append("Error Responses:\n");
              b.append(Collections.toString(errorClassResponses));
        }
        if (okClassResponses != null) {
             b.append("OK Responses:\n");
             b.append(Collections.toString(okClassResponses));
        }
        return b.toString();
    }

    /**
     * Method getOpcode.  Returns the opcode corresponding to this operation. 
     */
    public String getOpcode() {
       return opCode;
    }

    /**
     * Method setOpCode.  Set the operation opcode
     */
    public void setOpCode(String opCode) {
        this.opCode = opCode;
    }
}
