/*
 * Shared string constants: display labels for views and tools, two identifier strings, beacon page
 * and icon file names, and top-level menu names.
 */
package com.obroren.web.switchview;

public interface SwitchViewConstants {
    public static final String SWITCH_ADMIN = "Switch Admin";
    public static final String ZONE_ADMIN = "Zone Admin";
    public static final String HIGH_AVAILABILITY = "HA";
    public static final String ISCSI_ADMIN = "iSCSI";
    public static final String NAME_SERVER = "Name Server";
    public static final String AG_DEVICE_VIEW = "Access Gateway Devices";
    public static final String EVENT_ALERTS = "Fabric Watch";
    public static final String PERFORMANCE_MONITOR = "Performance Monitor";
    public static final String TOPOLOGY = "Fabric Summary";
    /**
     * Same text as the name PortAdminAction in SwitchView puts on its action, though that class
     * uses its own literal rather than this constant.
     */
    public static final String PORT_ADMIN = "Port Admin";
    public static final String FCR_ADMIN = "FCR";
    public static final String ADMIN_DOMAIN = "Admin Domain";
    public static final String SWITCH_EVENTS = "Switch Events";
    public static final String FABRIC_EVENTS = "Fabric Events";
    public static final String TELNET = "Telnet/SSH Client";
    public static final String BEACON = "Beacon";
    public static final String SWITCH_STATUS = "Status";
    public static final String FAN = "Fan";
    public static final String POWER = "Power";
    /**
     * Both temperature strings exist side by side: TEMPERATURE holds the short form and
     * STR_TEMPERATURE the full word.
     */
    public static final String TEMPERATURE = "Temp";
    public static final String STR_TEMPERATURE = "Temperature";
    public static final String LOG_OUT = "Log Out";
    public static final String FONT_NAME = "Arial Bold";
    
    public static final String TARGETSWITCHIP = "targetSwitchIP";
    public static final String IS4X = "is4x";
    
    public static final String BEACON_CTL_HTML = "beaconctl.htm";
    
    public static final String BEACON_ON_ICON = "beacon_on_16.gif";
    public static final String BEACON_OFF_ICON = "beacon_off_16.gif";
    
    // menu names
    public static final String MENU_MANAGE = "Manage";
    public static final String MENU_REPORTS = "Reports";
    public static final String MENU_MONITOR = "Monitor";
    public static final String MENU_TOOLS = "Tools";
    public static final String MENU_OTHER = "Other";   
}
