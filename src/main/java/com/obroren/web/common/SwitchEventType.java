/*
 * Defines a fixed set of fourteen switch event kinds as typed constants, each pairing an int value
 * with a display string handed to the ObrorenEnum base. During class initialization the constants
 * are built first, then gathered in value order into one array that both the instance override and
 * the static accessor return.
 */
package com.obroren.web.common;

import com.obroren.da.ObrorenEnum;

public class SwitchEventType extends ObrorenEnum
{
    /**
     * Each int value is a compile-time constant, so it can serve as a switch case label where only
     * the number is at hand.
     */
    public static final int FABRIC_EVENT_VALUE = 0;
    public static final SwitchEventType FABRIC_EVENT = 
        new SwitchEventType(FABRIC_EVENT_VALUE, "Fabric");
    
    public static final int NAME_SERVER_EVENT_VALUE = 1;
    public static final SwitchEventType NAME_SERVER_EVENT = 
        new SwitchEventType(NAME_SERVER_EVENT_VALUE, "Name Server");
    
    public static final int ZONE_EVENT_VALUE = 2;
    public static final SwitchEventType ZONE_EVENT = 
        new SwitchEventType(ZONE_EVENT_VALUE, "Zone");

    public static final int HA_EVENT_VALUE = 3;
    public static final SwitchEventType HA_EVENT = 
        new SwitchEventType(HA_EVENT_VALUE, "HA");

    public static final int FCR_EVENT_VALUE = 4;
    public static final SwitchEventType FCR_EVENT = 
        new SwitchEventType(FCR_EVENT_VALUE, "FCR");
        
    public static final int ISCSI_AUTH_EVENT_VALUE = 5;
    public static final SwitchEventType ISCSI_AUTH_EVENT = 
        new SwitchEventType(ISCSI_AUTH_EVENT_VALUE, "ISCSI_AUTHENTICATION");

    public static final int ISCSI_DD_EVENT_VALUE = 6;
    public static final SwitchEventType ISCSI_DD_EVENT = 
        new SwitchEventType(ISCSI_DD_EVENT_VALUE, "ISCSI_DD");    
    
    public static final int ISCSI_PORT_EVENT_VALUE = 7;
    public static final SwitchEventType ISCSI_PORT_EVENT = 
        new SwitchEventType(ISCSI_PORT_EVENT_VALUE, "ISCSI_PORT");
    
    public static final int ISCSI_DEVICE_EVENT_VALUE = 8;
    public static final SwitchEventType ISCSI_DEVICE_EVENT = 
        new SwitchEventType(ISCSI_DEVICE_EVENT_VALUE, "ISCSI_DEVICE");
    
    public static final int AD_EFFECTIVE_EVENT_VALUE = 9;
    public static final SwitchEventType AD_EFFECTIVE_EVENT =
        new SwitchEventType(AD_EFFECTIVE_EVENT_VALUE, "AD_EFFECTIVE");
        
    public static final int AD_DEFINED_EVENT_VALUE = 10;
    public static final SwitchEventType AD_DEFINED_EVENT =
        new SwitchEventType(AD_DEFINED_EVENT_VALUE, "AD_DEFINED");

    public static final int ISCSI_TXNABORT_EVENT_VALUE = 11;
    public static final SwitchEventType ISCSI_TXNABORT_EVENT = 
        new SwitchEventType(ISCSI_TXNABORT_EVENT_VALUE, "ISCSI_TXNABORT");
   
    public static final int ISCSI_SERVICE_ENABLE_EVENT_VALUE = 12;
    public static final SwitchEventType ISCSI_SERVICE_ENABLE_EVENT = 
        new SwitchEventType(ISCSI_SERVICE_ENABLE_EVENT_VALUE, "ISCSI_SERVICE_ENABLE");

    public static final int ISCSI_SERVICE_DISABLE_EVENT_VALUE = 13;
    public static final SwitchEventType ISCSI_SERVICE_DISABLE_EVENT = 
        new SwitchEventType(ISCSI_SERVICE_DISABLE_EVENT_VALUE, "ISCSI_SERVICE_DISABLE");
    
    /**
     * Must stay below all the constants: static fields initialize in textual order, so declaring
     * it earlier would fill it with nulls. Each entry sits at the index equal to its value, e.g.
     * ZONE_EVENT_VALUE 2 gives types[2] == ZONE_EVENT.
     */
    private static final SwitchEventType[] types = 
    {
        FABRIC_EVENT,
        NAME_SERVER_EVENT,
        ZONE_EVENT,
        HA_EVENT,
        FCR_EVENT,
        ISCSI_AUTH_EVENT,
        ISCSI_DD_EVENT,
        ISCSI_PORT_EVENT,
        ISCSI_DEVICE_EVENT,
        AD_EFFECTIVE_EVENT,
        AD_DEFINED_EVENT,
        ISCSI_TXNABORT_EVENT, 
        ISCSI_SERVICE_ENABLE_EVENT,
        ISCSI_SERVICE_DISABLE_EVENT
    };
    
    /**
     * Private, so the constants above are the only instances any other class can obtain.
     */
    private SwitchEventType(int ordinal, String stringValue) 
    {
        // The same number is passed for both of the base class's int arguments.
        super(ordinal, ordinal, stringValue);
    }

    @Override
    public ObrorenEnum[] getSupportedEnums() 
    {
        // Hands back the shared array itself, not a copy, so every caller sees the same object.
        return types;
    }

    /**
     * Returns the same array instance as getSupportedEnums, typed as SwitchEventType[] so callers
     * need no cast.
     */
    public static SwitchEventType[] getTypes()
    {
        return types;
    }
    
}
