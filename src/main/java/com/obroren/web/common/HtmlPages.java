/*
 * Holds, as string constants with no behaviour, the relative page names and fixed query strings
 * used for requests to the switch.
 */
package com.obroren.web.common;

public class HtmlPages {

    public static final String PORT_ADMIN_PAGE = "PortAdmin.html";
    public static final String ZONEADMIN_PAGE = "ZoneAdmin.html";
    public static final String SWITCHINFO_PAGE = "SwitchInfo.html";
    public static final String SWITCH_ADMIN_PAGE = "admin.html";
    public static final String NAMESERVER_PAGE = "NSTableShow.html";
    public static final String ADMIN_DOMAIN_PAGE = "admindomain.html";
    public static final String HA_ADMIN_PAGE = "HaAdmin.html";
    public static final String FCR_ADMIN_PAGE = "fcradmin.html";
    public static final String PERFORMANCE_MONITOR_PAGE = "PerformanceMonitor.html";
    public static final String FABRIC_WATCH_PAGE = "FabricWatch.html";
    public static final String ISCSI_ADMIN_PAGE = "iSCSIadmin.html";

    public static final String FABRICINFO_PAGE = "FabricInfo.html";
    public static final String SWITCH_PAGE = "switch.html";
    public static final String NEWSWITCH_PAGE = "NewSwitch.html";
    public static final String LICENSECHECK_PAGE = "licenseCheck.html";
    public static final String META_PAGE = "metaInfo.html";
    public static final String PROXY_PAGE = "Proxy_Redirect.html";
    public static final String MAINRIGHTFRAME_PAGE = "mainRightFrame.html";
    public static final String CLOSE_WIN_PAGE = "closewin.html";
    public static final String AUTHENTICATE_PAGE = "Authenticate.html";
    public static final String SESSION_PAGE = "session.html";
    /**
     * Both session forms are built from SESSION_PAGE, so renaming the session page changes the
     * query and renew strings as well.
     */
    public static final String SESSION_QUERY_PAGE = SESSION_PAGE + "?action=query";
    public static final String SESSION_RENEW_PAGE = SESSION_PAGE + "?action=renew";
    public static final String IS_ALIVE_PAGE = "isalive.html";
    /**
     * EventHandler's polling thread appends ?adID= and the session's AD number to this page on
     * every poll.
     */
    public static final String CHANGE_EVENT_PAGE = "WTLastEvent.html";
    public static final String DYNAMIC_DATA_PAGE = "DynamicData.html";

    public static final String SWITCHVIEW_PAGE = "ChassisManager.html";
    /**
     * TOPOLOGY_PAGE and BEACON_CTL_PAGE end in .htm, while most names here end in .html.
     */
    public static final String TOPOLOGY_PAGE = "swFabric.htm";
    public static final String NETWORK_CONFIG_PAGE = "NetworkConfig.html";
    public static final String TELNET_PAGE = "telnet.html";
    public static final String CONFIGURE_PAGE = "Configure.html";
    public static final String SWITCH_SETTING_PAGE = "SwitchSetting.html";
    public static final String PORT_SETTING_PAGE = "PortSetting.html";
    public static final String PORT_DETAIL_PAGE = "PortDetail.html";
    public static final String FILE_XFER_PAGE = "FileXfer.html";
    /**
     * EVENTS_PAGE already carries the format=1 query, while FABRIC_EVENTS_PAGE names the same page
     * without it. Any further parameter added to EVENTS_PAGE therefore needs & rather than ?.
     */
    public static final String EVENTS_PAGE = "events.html?format=1";
    public static final String FABRIC_EVENTS_PAGE = "events.html";
    public static final String LICENSE_ADMIN_PAGE = "LicenseAdmin.html";
    public static final String ADD_LICENSE_PAGE = "AddLicense.html";
    public static final String SWITCH_REPORT_PAGE = "switchReport.html";
    public static final String OPEN_WIN_PAGE = "openwin.html";
    public static final String BEACON_CTL_PAGE = "beaconctl.htm";

    public static final String ZONEADMINAUTH_PAGE = "ZoneAdminAuth.html";
    public static final String ZONEDB_PAGE = "gzoneinfo.html";

    public static final String LOOP_DIAG_PAGE = "loopdiag.html";
    public static final String LOOP_ACTION_PAGE = "loopaction.html";
    public static final String OPEN_LOOP_ACTION_PAGE = "openloopActWin.html";

}
