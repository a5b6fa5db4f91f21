package com.obroren.da;

import java.util.HashMap;

/**
 * The action that a transaction request asks for: the "action" property of Obroren_Txn.
 */
public class TransactionAction extends ObrorenEnum
{
    public static final String START_STRING  = "START";
    public static final String ABORT_STRING  = "ABORT";
    public static final String COMMIT_STRING = "COMMIT";
    public static final String SAVE_STRING   = "SAVE";

    public static final TransactionAction START  = new TransactionAction(0, START_STRING);
    public static final TransactionAction ABORT  = new TransactionAction(1, ABORT_STRING);
    public static final TransactionAction COMMIT = new TransactionAction(2, COMMIT_STRING);
    public static final TransactionAction SAVE   = new TransactionAction(3, SAVE_STRING);

    private TransactionAction(int ordinal, String stringValue)
    {
        super(ordinal, ordinal, stringValue);
    }

    /**
     * Declared after the constants so that it is filled with them.
     */
    private static final TransactionAction actions[] = { START, ABORT, COMMIT, SAVE };

    private static final HashMap map = new HashMap();
    static {
        for (int i = 0; i < actions.length; i++) {
            map.put(actions[i].getStringValue(), actions[i]);
        }
    }

    public ObrorenEnum[] getSupportedEnums()
    {
        return actions;
    }

    /**
     * Exact match on the string form; unknown or null gives null.
     */
    public static TransactionAction getTransactionAction(String action) {
        return (TransactionAction) map.get(action);
    }
}
