package com.obroren.da;

import com.obroren.wtcommon.access.SessionContext;

import java.util.List;
import java.util.Map;

/**
 * Writes requests for operations on CAL classes.
 *
 * @see DataFormatterFactory
 */
public abstract class DataFormatter {

    /**
     * One operation on calClassName. With includeRequestTag the result is a whole request (in
     * transaction xid when xid is not null), else one operation of a multi-operation request.
     * associationClass and associatedObjects are for the association opcodes, else null.
     */
    public abstract String format(SessionContext context, boolean includeRequestTag, String xid, String opcode,
                                  String calClassName, Map properties, String associationClass,
                                  List associatedObjects);

    /**
     * The first request of an asynchronous operation over the named associations.
     */
    public abstract String format(SessionContext context, boolean includeRequestTag, String opcode,
                                  String calClassName, Map properties, String[] associations);

    /**
     * A follow-up request of the asynchronous operation asyncId.
     */
    public abstract String format(SessionContext context, int asyncId, String opcode,
                                  String calClassName, Map properties, String[] associations);

    /**
     * The start of a multi-operation request.
     */
    public abstract String formatRequestHeader(SessionContext context, String xid, String opcode);

    /**
     * The end of a request that formatRequestHeader started.
     */
    public abstract String formatRequestEnd();
}
