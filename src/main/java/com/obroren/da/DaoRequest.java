package com.obroren.da;

import com.obroren.common.util.ArrayUtil;

/**
 * One operation of a multi-operation request: the opcode and its arguments. args[0] is the class
 * name for class opcodes and the DTO for the others; rename adds the new key map, the
 * association opcodes add the association name and, for create/delete, the instance list.
 */
public class DaoRequest {

    private OpCode opcode;
    private Object[] args;

    public DaoRequest(OpCode opcode, Object[] args) {
        if (opcode == null || args == null) {
            throw new NullArgumentException();
        }
        this.opcode = opcode;
        this.args = args;
    }

    public OpCode getOpcode() {
        return opcode;
    }

    public Object[] getArgs() {
        return args;
    }

    /**
     * The CAL class that the operation works on, or null when the first argument gives none.
     */
    public String getOpClass() {
        if (args.length == 0 || args[0] == null) {
            return null;
        }
        if (args[0] instanceof DTO) {
            return ((DTO) args[0]).getClassName();
        }
        return args[0].toString();
    }

    public String toString() {
        return "DaoRequest[opcode=" + opcode + ", args=" + ArrayUtil.toString(args) + "]";
    }
}
