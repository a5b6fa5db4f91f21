/*
 * Defines the transaction types as ObrorenEnum constants, each with an integer value and a string
 * name. getTransactionType turns a name back into its constant through a static map. getTypes and
 * getSupportedEnums both return one shared array of all five types.
 */
package com.obroren.da;

import java.util.HashMap;

/**
 * Represents a transaction type.
 *
 * @see  DAO#startTransaction(TransactionType)
 */
public class TransactionType extends ObrorenEnum
{
    public static final int AD_TXN_VALUE                          = 1;
    public static final int ZONE_TXN_VALUE                        = 2;
    public static final int ISCSI_TXN_VALUE                       = 3;
    public static final int ACL_TXN_VALUE                         = 4;
    public static final int IPFILTER_TXN_VALUE                         = 4;

    public static final String AD_TXN_STRING                      = "AD_TXN";
    public static final String ZONE_TXN_STRING                    = "ZONE_TXN";
    public static final String ISCSI_TXN_STRING                   = "ISCSI_TXN";
    public static final String ACL_TXN_STRING                        = "ACL_TXN";
    /**
     * The name of IPFILTER_TXN is "IPF_TXN", so getTransactionType("IPFILTER_TXN") returns null.
     */
    public static final String IPFILTER_TXN_STRING                   = "IPF_TXN";

    public static final TransactionType AD_TXN      = new TransactionType(AD_TXN_VALUE,    AD_TXN_STRING);
    public static final TransactionType ZONE_TXN    = new TransactionType(ZONE_TXN_VALUE,  ZONE_TXN_STRING);
    public static final TransactionType ISCSI_TXN   = new TransactionType(ISCSI_TXN_VALUE, ISCSI_TXN_STRING);
    public static final TransactionType ACL_TXN     = new TransactionType(ACL_TXN_VALUE,    ACL_TXN_STRING);
    public static final TransactionType IPFILTER_TXN     = new TransactionType(IPFILTER_TXN_VALUE,    IPFILTER_TXN_STRING);

    /**
     * Private, so the five constants above are the only instances.
     */
    private TransactionType(int ordinal, String stringValue)
    {
        super(ordinal, ordinal, stringValue);
    }

    /**
     * Declared after the constants so that static initialisation in textual order fills it with
     * non-null references.
     */
    private static final TransactionType types[] = { AD_TXN, ZONE_TXN, ISCSI_TXN, ACL_TXN, IPFILTER_TXN };


    private static final HashMap map = new HashMap();
    static {
       map.put(AD_TXN_STRING, AD_TXN);
       map.put(ZONE_TXN_STRING, ZONE_TXN);
       map.put(ISCSI_TXN_STRING, ISCSI_TXN);
       map.put(ACL_TXN_STRING, ACL_TXN);
       map.put(IPFILTER_TXN_STRING, IPFILTER_TXN);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public ObrorenEnum[] getSupportedEnums()
    {
        return types;
    }

    /**
     * Returns an array of the transaction types.
     *
     * @return array of transaction types
     */
    public static TransactionType[] getTypes()
    {
        return types;
    }

    public static TransactionType getTransactionType(String type) {
        // Exact-name lookup: "ZONE_TXN" gives ZONE_TXN, while an unknown name or null gives null.
        return (TransactionType) map.get(type);
    }

}
