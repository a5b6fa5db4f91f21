/*
 * Holds the fixed text and numbers for the port screens: table headings with matching column
 * widths and positions, labels for port details, SFP details, statistics and performance figures,
 * button captions, action names and view identifiers. Every member is an implicit public static
 * final constant, so a class implementing the interface can use them without qualification.
 * Nothing here holds state or runs code. Several constants share the same text, so code that tells
 * them apart by value cannot know which constant was used.
 */
package com.obroren.web.port;

/**
 * PortConstants - Port Constants
 *
 *
 */

public interface PortConstants {

    // Port Column Headings
    public static final String SLOT_NUMBER = "Slot#";
    /**
     * Headings for the port table. Most have a width and a column index below, but PORT_WWN,
     * AREA_ID and PID have only a width, and PORT_MEDIA has neither.
     */
    public static final String PORT_NUMBER = "Port#";
    public static final String NAME = "Name";
    public static final String STATUS = "Status";
    public static final String PORT_TYPE="Port Type";
    public static final String PORT_WWN="Port WWN";
    /**
     * The unit is part of the heading text itself, so any code matching this heading must include
     * "(Gb/s)".
     */
    public static final String SPEED="Speed (Gb/s)";
    public static final String AREA_ID = "Area Id";
    /**
     * Has the same text as HEALTH further down, so the two cannot be told apart by value.
     */
    public static final String PORT_HEALTH = "Health";
    public static final String PID = "PID";
    public static final String PORT_LICENSED = "Licensed";
    public static final String TRUNKING_ENABLED = "Trunking Enabled";
	public static final String ADDITIONAL_PORT_INFO = "Additional Port Info";

	//FC Fast Write port properties
	public static final String FCFASTWRITE_ENABLED = "FC Fast Write Enabled";
	//SFP Display
	public static final String PORT_MEDIA = "Port Media";

    // column widths
    public static final int SLOT_NUMBER_COLUMN_WIDTH = 45;
    /**
     * Column widths as ints, paired with the headings above by name; CONTROLLABLE_COLUMN_WIDTH
     * matches the PORT_CONTROLLABLE label, which is declared near the end of the interface.
     */
    public static final int PORT_NUMBER_COLUMN_WIDTH = 50;
    public static final int PORT_NAME_COLUMN_WIDTH = 90;
    public static final int PORT_STATUS_COLUMN_WIDTH = 80;
    public static final int PORT_TYPE_COLUMN_WIDTH = 80;
    public static final int PORT_WWN_COLUMN_WIDTH = 150;
    public static final int SPEED_COLUMN_WIDTH = 70;
    public static final int CONTROLLABLE_COLUMN_WIDTH = 70;
    public static final int AREA_ID_COLUMN_WIDTH = 60;
    public static final int PORT_HEALTH_COLUMN_WIDTH = 60;
    public static final int PORT_PID_COLUMN_WIDTH = 60;
    public static final int PORT_LICENSED_COLUMN_WIDTH = 50;
    public static final int PORT_TRUNKABLE_COLUMN_WIDTH = 80;
	public static final int ADDITIONAL_PORT_INFO_COLUMN_WIDTH = 100;
	/**
	 * Held as a String, unlike the int widths above, so a caller needing it as a number must parse
	 * it first.
	 */
	public static final String FCFASTWRITE_ENABLED_WIDTH = "80";

    // column indices
    public static final int SLOT_NUMBER_COLUMN = 0;
    /**
     * Zero-based column positions, numbered 0 to 11 with no gap and no repeat; a new column would
     * take 12, and moving one means renumbering the others so that no two share a position.
     */
    public static final int PORT_NUMBER_COLUMN = 1;
    public static final int PORT_NAME_COLUMN = 2;
    public static final int PORT_STATUS_COLUMN = 3;
    /**
     * These positions put health (4) before port type (5), unlike the order in which the headings
     * are declared, so the declaration order above says nothing about column order.
     */
    public static final int PORT_HEALTH_COLUMN = 4;
    public static final int PORT_TYPE_COLUMN = 5;
    public static final int SPEED_COLUMN = 6;
    public static final int CONTROLLABLE_COLUMN = 7;
    public static final int PORT_LICENSED_COLUMN = 8;
    public static final int PORT_TRUNKABLE_COLUMN = 9;
	public static final int ADDITIONAL_PORT_INFO_COLUMN = 10;
	public static final int FCFASTWRITE_ENABLED_COLUMN = 11;

    //*******************Port Details******************************//

    public static final String GENERAL = "General";
    public static final String EX_PORT_PROPERTIES = "EX-Port Properties";
    public static final String FABRIC_ID = "Fabric Id";
    public static final String INTEROPMODE = "Interopmode";
    public static final String FCRROUTERPORTCOST = "FCR Router Port Cost";

	public static final String NEIGHBOUR_DOMAIN = "Neighbor Domain";
	/**
	 * The nine leading spaces are part of each value and line these labels up under
	 * NEIGHBOUR_DOMAIN, so trimming them or matching against trimmed text changes the result.
	 */
	public static final String NEIGHBOUR_ID = "         ID";
	public static final String NEIGHBOUR_WWN = "         WWN";
	public static final String NEIGHBOUR_NAME = "         Name";

	/**
	 * Uses the same nine-space indent as the neighbour labels above.
	 */
	public static final String NEIGHBOUR_IP_ADDRESS = "         IPv4 Address";
	public static final String NEIGHBOUR_IPV6_ADDRESS = "         IPv6 Address";

    public static final String SLOTNUMBER = "Slot Number";
    public static final String PORTNUMBER = "Port Number";
    /**
     * The allowed interop mode texts; any comparison against them must match case and spacing
     * exactly, including the space in the two-word values.
     */
    public static final String INTEROPMODE_OBROREN_NATIVE = "Obroren Native";
	public static final String INTEROPMODE_OPEN = "Open";
    public static final String INTEROPMODE_MCDATA_FABRIC = "McDATA Fabric";
	public static final String INTEROPMODE_MCDATA_FABRIC_LEGACY = "McDATA Fabric Legacy";

    public static final String PORT_NAME = "Port Name";
    public static final String ALLOWED_PORT_TYPE = "Allowed Port Type";
    public static final String PORT_PROTOCOL = "Port protocol";
    public static final String PORT_STATUS = "Port Status";
    public static final String MAPPED_PORTS = "Mapped Ports";
    public static final String CONFIGURED_PORTS = "Configured Ports";
    /**
     * Failover and failback labels for the detail view; the N port screen at the end uses longer
     * texts for the same policies.
     */
    public static final String FAIL_OVER_POLICY = "Failover Policy";
    public static final String FAIL_BACK_POLICY = "Failback Policy";
    /**
     * Same text as PORT_HEALTH.
     */
    public static final String HEALTH = "Health";
    public static final String SPEED_CONFIGURED = "Speed Configured";
    /**
     * The label text is "Bandwidth Allocated", which differs from the constant's name; the value
     * is what gets shown.
     */
    public static final String BANDWIDTH = "Bandwidth Allocated";
    public static final String LINK_COST="Link Cost";
    /**
     * The distance unit is written into the label, so a value shown beside it is read as
     * kilometres.
     */
    public static final String DESIRED_DISTANCE="Desired Distance (km)";
    public static final String LONG_DISTANCE_MODE="Long Distance Mode";
    public static final String NPIV_ENABLED = "NPIV Enabled";
    public static final String DPOD_STATE = "DPOD State";

    // Menu buttons
    public static final String BTN_RENAME                 ="Rename";
    /**
     * Has the same text as BTN_EDIT_CONFIGURATION and EDIT_CONFIGURATION, so a match on the label
     * cannot tell these three apart.
     */
    public static final String BTN_EDIT                   ="Edit Configuration";
    public static final String BTN_VERIFY                 ="Verify";
    public static final String BTN_EDIT_CONFIGURATION    ="Edit Configuration";
    public static final String BTN_ENABLE               ="Enable";
    public static final String BTN_DISABLE              ="Disable";
    public static final String BTN_PERSISTENT_ENABLE    ="Persistent Enable";
    /**
     * Reads "Enable Trunking", which equals ENABLE_TRUNKING but not ENABLE_TRUNK ("Enable Trunk");
     * the same split holds for the disable texts.
     */
    public static final String BTN_ENABLE_TRUNK         ="Enable Trunking";
    public static final String BTN_DISABLE_TRUNK        ="Disable Trunking";
    public static final String BTN_PERSISTENT_DISABLE   ="Persistent Disable";
    public static final String BTN_VIEW_DETAILS         ="View Details";
    public static final String BTN_PORTSWAP             ="Port Swap";
    public static final String BTN_RESERVE_LICENSE      ="Reserve License";
    public static final String BTN_RELEASE_LICENSE      ="Release License";
    public static final String BTN_DEVICE_DETAILS       ="Device Details";
    /**
     * Same text as the NPIVENABLE action name, and the disable button has the same text as
     * NPIVDISABLE.
     */
    public static final String BTN_NPIVENABLE           ="Enable NPIV";
    public static final String BTN_NPIVDISBALE          ="Disable NPIV";
	public static final String BTN_ROUTERPORTCOST      ="Router Port Cost";
	/**
	 * Same texts as FCFASTWRITE_ENABLE_TXT and FCFASTWRITE_DISABLE_TXT further down.
	 */
	public static final String BTN_FCFASTWRITE_ENABLE   ="FastWrite Enable";
	public static final String BTN_FCFASTWRITE_DISABLE  ="FastWrite Disable";

	// FMS Mode Validation on selected Switch - Message String
	public static final String FMS_MODE_ON_MSG = " operation not allowed since FMS mode is turned on the switch";

    //Action Types

    public static final String NPIVENABLE                   = "Enable NPIV";
    /**
     * Action names come in two spellings, joined words such as PersistentEnable and spaced words
     * such as Persistent Enable. They are distinct strings, so a match against one form will not
     * accept the other.
     */
    public static final String NPIVDISABLE                  = "Disable NPIV";
    public static final String PORTSWAP                     = "PortSwap";
    public static final String DEVICEDETAILS                = "DeviceDetails";
    /**
     * Same text as BTN_VIEW_DETAILS; VIEWDETAILS on the next line is the joined form.
     */
    public static final String VIEW_DETAILS                 = "View Details";
    public static final String VIEWDETAILS                  = "ViewDetails";
    public static final String PERSISTENTENABLE             = "PersistentEnable";
    public static final String EDITCONFIGURATION            = "EditConfiguration";
    public static final String PERSISTENTDISABLE            = "PersistentDisable";
    public static final String DISABLETRUNK                 = "DisableTrunk";
    /**
     * PERSISTENT_DIS, PERSISTENT_DISABLE and BTN_PERSISTENT_DISABLE all hold "Persistent Disable".
     */
    public static final String PERSISTENT_DIS            = "Persistent Disable";
    /**
     * Ends in "ing", unlike ENABLE_TRUNK and DISABLE_TRUNK below, so these are distinct strings.
     */
    public static final String ENABLE_TRUNKING             = "Enable Trunking";
    public static final String RENAME                    = "Rename";
    public static final String EDIT_CONFIGURATION        = "Edit Configuration";
    public static final String ENABLE                    = "Enable";
    public static final String DISABLE                   = "Disable";
    public static final String PERSISTENT_ENABLE         = "Persistent Enable";
    public static final String PERSISTENT_DISABLE        = "Persistent Disable";
    public static final String ENABLE_TRUNK              = "Enable Trunk";
    public static final String DISABLE_TRUNK             = "Disable Trunk";
    public static final String ENABLETRUNK               = "EnableTrunk";

    // router port cost
    public static final String ROUTER_PORT_COST   = "Set FCR Router Port Cost";
    /**
     * The joined form of the router port cost action, set apart from the longer title text on the
     * line above.
     */
    public static final String ROUTERCOST   	= "RouterPortCost";

    /**
     * The help text names 0, 1000 and 10,000 as the allowed costs; nothing in this interface
     * checks a value against that list.
     */
    public static final String ROUTERCOST_HELPTEXT = "Router Port Cost values can be 0, 1000 or 10,000";
    public static final String ROUTERCOST_ERRORTEXT = "Invalid Router Port Cost value";

    /**
     * Action texts for reserving and releasing a port, distinct from the BTN_RESERVE_LICENSE and
     * BTN_RELEASE_LICENSE captions.
     */
    public static final String RESERVE_PORT                 = "Reserve Port";
    public static final String RELEASE_PORT                 = "Release Port";


	/**
	 * Same texts as BTN_FCFASTWRITE_ENABLE and BTN_FCFASTWRITE_DISABLE.
	 */
	public static final String FCFASTWRITE_ENABLE_TXT       = "FastWrite Enable";
	public static final String FCFASTWRITE_DISABLE_TXT      = "FastWrite Disable";


    /**
     * Port type names compared as plain text; case matters, so OFFLINE ("offline") and GIGE_PORT
     * ("GIGE-port") must be matched in lower case where shown.
     */
    public static final String EX_PORT                      = "EX-Port";
    public static final String VEX_PORT   			            = "VEX-Port";
    public static final String VE_PORT   			            = "VE-Port";
    public static final String OFFLINE                      = "offline";
    public static final String FCIP                         = "FCIP";
	public static final String GIGE_PORT                    = "GIGE-port";
    public static final String FC_PORT                    = "FC Port";
    /**
     * View identifiers; each value is a joined name ending in "Info".
     */
    public static final String SWITCH_VA = "SwitchInfo";
    public static final String SLOT_VA = "SlotInfo";
    public static final String PORT_VA = "PortInfo";
    public static final String GENERAL_VA = "PortGeneralInfo";
    public static final String SFP_VA = "PortSFPInfo";
    public static final String FC_STATISTICS_VA = "PortStatisticsInfo";
    public static final String FCIP_STATISTICS_VA = "FCIPPortStatisticsInfo";
    /**
     * Holds the same text as GENERAL_VA, so these two identifiers resolve to one value.
     */
    public static final String GIGE_STATISTICS_VA = "PortGeneralInfo";

	public static final String TUNNEL_VA = "TunnelInfo";
    public static final String FCIP_QOS_TCP_STATS_VA = "FCIPQosTcpStatsInfo";

	/**
	 * Single-word names for the four object kinds: port, slot, switch and SFP.
	 */
	public static final String PORT = "Port";
	public static final String SLOT = "Slot";
	public static final String SWITCH = "Switch";
	public static final String SFP = "SFP";

    //for the popup window tabs
    public static final String BASIC                      = "Basic";
    /**
     * Tab titles for the popup window.
     */
    public static final String ADVANCED                   = "Advanced";

    //for the popup of SFP details tab
	public static final String VENDOR_NAME 			      ="Vendor Name :";
	/**
	 * SFP detail labels end in " :", so a caller appends only the value and adds no colon of its
	 * own.
	 */
	public static final String VENDOR_OUI 			      ="Vendor OUI :";
	public static final String FC_SPEED 			      ="FC Speed :";
	public static final String DISTANCE 			      ="Distance :";
	public static final String TYPE 				      ="Type :";
	public static final String VENDOR_PN 			      ="Vendor PN :";
	public static final String VENDOR_REV 			      ="Vendor Rev :";
	public static final String SERIAL_NO 			      ="Serial No :";
	public static final String DATE_CODE 			      ="Date Code :";
	public static final String MEDIA_FORM_FACTOR 	      ="Media Form Factor :";
	public static final String TYPE_OF_MEDIA 		      ="Type of Media :";
	public static final String CONNECTOR 			      ="Connector :";
	public static final String WAVE_LENGTH 		          ="Wave Length :";
	public static final String ENCODING 			      ="Encoding :";
	/**
	 * The eight leading spaces and the length unit are both part of each label; each unit differs,
	 * so the same number means a different distance under each label.
	 */
	public static final String LENGTH9U 			      ="        Length 9u (Units 100 meters) :";
	public static final String LENGTH50U 			      ="        Length 50u (Units 10 meters) :";
	public static final String LENGTH625U 			      ="        Length 62.5u (Units 10 meters) :";
	public static final String LENGTHCU 			      ="        Length Cu (Units 1 meter) :";
	/**
	 * Has no colon, unlike the indented temperature and power labels that follow it.
	 */
	public static final String DIAGNOSTICS                ="Diagnostics";
	public static final String XCEIVER_TEMP               ="        Xceiver Temp :";
	public static final String TX_POWER                   ="        TX Power :";
	public static final String RX_POWER                   ="        RX Power :";

    //for the popup of Port Statistics details tab
	public static final String PORT_STATISTICS            ="Port Statistics";
	/**
	 * SHOW and LAST_UPDATED end in a colon and a space, so a value can be appended directly after
	 * them.
	 */
	public static final String DELTA_VALUES               ="Delta Values";
	public static final String ABSOLUTE_VALUES            ="Absolute Values";
	public static final String SHOW                       ="Show: ";
	public static final String CLEAR_COUNTER              ="Clear Counters";
	public static final String UPDATE_INTERVAL_IN_SEC     ="Update Interval in Secs";
	public static final String LAST_UPDATED               ="Last Updated: ";
	public static final String PORT_SPEED                 ="Port Speed :";
	public static final String PORT_TRUNKED               ="Port Trunked :";
	/**
	 * Only the byte labels carry "(MB)"; the frame labels have plain text despite the _MB suffix
	 * in their names.
	 */
	public static final String IN_BYTES_MB                ="In Bytes(MB) :";
	public static final String OUT_BYTES_MB               ="Out Bytes(MB):";
	public static final String IN_FRAMES_MB               ="In Frames :";
	public static final String OUT_FRAMES_MB              ="Out Frames :";

	/**
	 * These counter labels have no colon, while FRAMES_REJECTED, FRAMES_BUSIED, LOSS_OF_SYNC and
	 * TOTAL_ERRORS do, so the value is shown exactly as written.
	 */
	public static final String C2_FRAMES_RCVD              ="C2 Frames Received";
	public static final String C3_FRAMES_RCVD              ="C3 Frames Received";
	public static final String LINK_CTRL_FRAMES_RCVD       ="Link Control Frames Received";
	public static final String MCAST_FRAMES_RCVD           ="Mcast Frames Received";
	public static final String MCAST_TIMEOUTS              ="Mcast Timeouts";
	public static final String MCAST_FRAMES_TRANS          ="Mcast Frames Transmitted";
	public static final String R_RDY_PRIORITY              ="Time R_RDY Priority";
	public static final String BB_CRDT_ZERO                ="Time BB_Credit Zero";
	public static final String ENCD_ERRS_INSIDE_FRAMES     ="Encd Errs Inside Frames";
	public static final String FRAMES_CRC_ERRORS           ="Frames with CRC Errs";
	public static final String SHORT_FRAMES                ="Short Frames";
	public static final String LONG_FRAMES                 ="Long Frames";
	public static final String BAD_END_FRAMES              ="Bad End-of-Frames";
	public static final String ENCD_ERRS_OUTSIDE_FRAMES    ="Encd Errs Outside Frames";
	public static final String C3_FRAMES_DISCARD           ="C3 Frames Discarded";
	public static final String LIP_INS                     ="LIP Ins";
	public static final String LIP_OUTS                    ="LIP Outs";
	public static final String LAST_LIP_RCVD               ="Last LIP Received";
	public static final String FRAMES_REJECTED             ="Frames Rejected :";
	public static final String FRAMES_BUSIED               ="Frames Busied :";
	public static final String LINK_FAILURE                ="Link Failure";
	public static final String LOSS_OF_SYNC                ="Loss of Sync :";
	public static final String LOSS_OF_SIGNAL              ="Loss of Signal";
	public static final String TOTAL_ERRORS                ="Total Errors:";

	/**
	 * The trailing space is part of the value, so it is the heading for the controllable column
	 * only if matched with that space.
	 */
	public static final String PORT_CONTROLLABLE 	       ="Controllable ";


    //perfmon period details
    public static final String BYTES                     = "Bytes";
    /**
     * Byte counter labels in three forms each: the raw count, a "Bps Avg" rate and a "Bps Life
     * Avg" rate, for plain and for compressed bytes.
     */
    public static final String BYTES_BPS_AVG                     = "Bytes Bps Avg";
    public static final String BYTES_BPS_LIFE_AVG                     = "Bytes Bps Life Avg";
    public static final String COMPRESSED_BYTES                     = "Compressed Bytes";
    public static final String COMPRESSED_BYTES_BPS_AVG                     = "Compressed Bytes Bps Avg";
    public static final String COMPRESSED_BYTES_BPS_LIFE_AVG                     = "Compressed Bytes Bps Life Avg";

    /**
     * Packet and byte counters for each direction, each with a raw count, a "30s Avg" value and a
     * "Life Avg" value.
     */
    public static final String STAT_TYPE                     = "Stat Type";
    public static final String OUT_PACKETS                     = "Out Packets";
    public static final String OUT_PACKETS_30sAVG                     = "Out Packets 30s Avg";
    public static final String OUT_PACKETS_LIFEAVG                     = "Out Packets Life Avg";
    public static final String OUT_BYTES                     = "Out Bytes";
    public static final String OUT_BYTES_30sAVG                     = "Out Bytes 30s Avg";
    public static final String OUT_BYTES_LIFEAVG                     = "Out Bytes Life Avg";
    public static final String IN_PACKETS                     = "In Packets";
    public static final String IN_PACKETS_30sAVG                     = "In Packets 30s Avg";
    public static final String IN_PACKETS_LIFEAVG                     = "In Packets Life Avg";
    public static final String IN_BYTES                     = "In Bytes";
    public static final String IN_BYTES_30sAVG                     = "In Bytes 30s Avg";
    public static final String IN_BYTES_LIFEAVG                     = "In Bytes Life Avg";

    /**
     * Labels for lost packets as a count and as a rate.
     */
    public static final String PACKETS_LOST                      = "Packets Lost";
    public static final String PACKETS_LOST_RATE                     = "Packets Lost Rate";

	//n-port configuration
	public static final String N_PORT_CONFIGURATION_TITLE                      = "N Port Configuration";
	/**
	 * Labels for the N port configuration screen.
	 */
	public static final String SELECTED_PORT                      = "Selected Port :";

	public static final String SAVE                      = "Save";
	public static final String LOCK_N_PORT                      = "Lock N Port";
	public static final String UNLOCK_N_PORT                      = "UnLock N Port";
	/**
	 * The <html> wrapper and the <br> tag are part of the string, so it breaks across lines only
	 * where the component showing it renders HTML.
	 */
	public static final String UNLOCK_HELP_MSG                      = "<html>All mapping on N Port will be <br> lost on unlocking the N Port</html>";

	/**
	 * Longer labels for the same two policies as FAIL_OVER_POLICY and FAIL_BACK_POLICY.
	 */
	public static final String ENABLE_FAILOVER_POLICY                      = "Enable N Port Failover Policy";
	public static final String ENABLE_FAILBACK_POLICY                    = "Enable N Port Failback Policy";
	public static final String N_PORT_F_PORT_MAPPING                    = "N Port - F Port Mapping";
	public static final String UNMAPPED_PORTS                    = "UnMapped Ports";
	/**
	 * The arrow characters are part of each label value.
	 */
	public static final String ADD                    = "Add >>";
	public static final String REMOVE                    = "<< Remove";




}
