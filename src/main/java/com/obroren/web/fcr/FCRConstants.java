/*
 * Collects the fixed strings and characters of the FC Routing administration screens. These cover
 * window and panel headers, table column titles, dialog and error texts and progress messages.
 * Each task-bar action also gets its label, keyboard shortcut, action command and tooltip. Every
 * member is a public static final field with a literal value, so Java inlines each one as a
 * compile-time constant into the classes that use it. After a value changes, those classes must be
 * recompiled or they keep the old text. No state, methods or call order exist here.
 */
package com.obroren.web.fcr;

/**
 * Only static fields are declared, so callers read them through the class name and no instance is
 * ever needed.
 */
public class FCRConstants {

	// Common String Constants
	public static final String FABRICIDCONFIGURATIONDLG_BABCKBONEFABRICID_TEXT = "Backbone Fabric ID";	
	public static final String DIALOG_OKBUTTON_TEXT = "OK";
	public static final String DIALOG_CANCELBUTTON_TEXT = "Cancel";
	public static final String FCRGENERALINFOPANEL_HEADER_TEXT = "FCR Property";
	public static final String FCROVERVIEW = "FCR Overview";	
	public static final String FCRGENERALINFOPANEL_LICENSESTATUS_TEXT = "FCR License Installed";
	/**
	 * Display words for a flag, distinct from TRUE and FALSE further down, which hold the
	 * lowercase machine forms.
	 */
	public static final String BOOLEAN_FLAG_YES_TEXT = "Yes";
	public static final String BOOLEAN_FLAG_NO_TEXT = "No";
	public static final String FCRINTERNALFRAME_HEADER_TEXT = "FC Routing";
	/**
	 * LSANZONES has the same value as LSANFABRICINFOPANEL_LSANZONETABLE_HEADER, but they are
	 * separate constants, so editing one leaves the other unchanged.
	 */
	public static final String LSANZONES = "LSAN Zones";
	public static final String LSANFABRICS = "LSAN Fabrics";
	public static final String EX_PORTS = "EX-Ports";	
	public static final String VENDOR = "Vendor";
	/**
	 * DEVICE_STATE and STATE both hold "State"; equal string constants are interned, so neither
	 * equals nor == can tell which of the two a value came from.
	 */
	public static final String DEVICE_STATE = "State";
	
	// WWN Renaming
	public static final String PORT_WWN = "Port WWN";
	/**
	 * These titles come in physical and proxy pairs: PHYSICAL_FABRIC_ID with PROXY_FABRIC_ID,
	 * PHYSICAL_PID with PROXY_PID, and PHYSICAL_FABRIC_SWITCH_NAME with PROXY_FABRIC_SWITCH_NAME,
	 * while FABRIC_SWITCH_NAME carries no such prefix.
	 */
	public static final String PHYSICAL_FABRIC_ID = "Physical Fabric ID";
	public static final String PHYSICAL_PID = "Physical PID";
	public static final String FABRIC_SWITCH_NAME = "Fabric Switch Name";	
	public static final String PHYSICAL_FABRIC_SWITCH_NAME = "Physical Fabric Switch Name";	
	public static final String PROXY_FABRIC_SWITCH_NAME = "Proxy Fabric Switch Name";
	public static final String NODE_WWN = "Node WWN";
	public static final String PROXY_FABRIC_ID = "Proxy Fabric ID";	
	public static final String PROXY_PID = "Proxy PID";
	
	// Constants For LSAN Fabric Tables
	public static final String LSANFABRICINFOPANEL_LSANZONETABLE_HEADER = "LSAN Zones";
	public static final String LSANFABRICINFOPANEL_PHYSICALDEVICETABLE_HEADER = "Physical LSAN Devices";
	public static final String LSANFABRICINFOPANEL_PROXYDEVICETABLE_HEADER = "Proxy LSAN Devices";	
	public static final String SWITCH_WWN = "Switch WWN";
	/**
	 * The IPv4 title sits in SWITCH_IP, whose name carries no version, next to SWITCH_IPV6; the
	 * router titles below name both versions explicitly.
	 */
	public static final String SWITCH_IP = "Switch IPv4";
	public static final String SWITCH_IPV6 = "Switch IPv6";	
	
	// Router Tables
	public static final String ROUTER_WWN = "Router WWN";
	public static final String ROUTER_SWITCHNAME = "Router Switch Name";
	public static final String ROUTER_IPV6ADDRESS = "Router IPv6 Address";
	public static final String ROUTER_IPV4ADDRESS = "Router IPv4 Address";
	
	
	
	// Common String constants
	public static final String STATE = "State";
	public static final String TYPE = "Type";
	public static final String ID = "ID";
	/**
	 * Lowercase "true" and "false" match what Boolean.toString produces and what
	 * Boolean.parseBoolean accepts, unlike the "Yes" and "No" display words above.
	 */
	public static final String TRUE="true";
	public static final String FALSE="false";
	
	// Installer
	public static final String GENERAL = "General";
	
	// Error messages
	public static final String LSANZONE_VIEWDETAILS_ERROR_MSG = "Select a LSAN Zone from the table";
	public static final String LSANDEVICE_VIEWDETAILS_ERROR_MSG = "Select a LSAN Device from the table";
	public static final String EXPORT_VIEWDETAILS_ERROR_MSG = "Select a EX-Port from the table";
	
	// Dialog Headers
	public static final String ERROR_DLG_HEADER = "Error";
	/**
	 * WARNING_DLG_HEADER holds the same word as WARNING further down, yet each can be changed on
	 * its own.
	 */
	public static final String WARNING_DLG_HEADER = "Warning";
	
	// LSAN States
	public static final String NAME = "Name";
	public static final String FABRIC_ID = "Fabric ID";
	public static final String FABRIC_TYPE = "Fabric Type";
	public static final String OFFLINE_DEVICES = "Offline Devices";
	public static final String EXISTS_IN_FABRIC = "Exists in Fabric";
	public static final String CREATED_IN_FABRIC = "Created in Fabric";
	/**
	 * The two count titles keep the physical and proxy split that PHYSICAL_DEVICES and
	 * PROXY_DEVICES repeat in the info-panel group below.
	 */
	public static final String PHYSICAL_DEVICE_COUNT = "Physical Device Count";
	public static final String PROXY_DEVICE_COUNT = "Proxy Device Count";
	// Info Panel
	public static final String SUMMARY = "Summary";	
	public static final String PROXY_DEVICES = "Proxy Devices";
	public static final String PHYSICAL_DEVICES = "Physical Devices";
	public static final String LSAN_DEVICES = "LSAN Devices";
	/**
	 * Only the short words "Backbone" and "Edge" are stored here; FCR_INSTRUCTION_TEXT explains
	 * the two fabric kinds to the user.
	 */
	public static final String BACKBONEFABRIC = "Backbone";
	public static final String EDGEFABRIC = "Edge";
	// Shared String constants
	public static final String SUCCESS = "Success";
	public static final String REASON = "Reason";
	public static final String WARNING = "Warning";
	/**
	 * Success, failure and warning headlines for setting the backbone fabric ID, each a full
	 * sentence ending with a period.
	 */
	public static final String FABRICID_SET_SUCCESS = "Backbone Fabric ID Configured Successfully.";
	public static final String FABRICID_SET_FAILED = "Failed to set backbone fabric id.";
	public static final String FABRICID_SET_WARNING = "Backbone Fabric ID Configured with Warnings.";
	/**
	 * None of the three parts carries leading or trailing spaces, so separators and values must be
	 * added when joining them; for example, "The fabric id" + " 5 " + "is in use by edge fabric"
	 * gives "The fabric id 5 is in use by edge fabric".
	 */
	public static final String FABRICID_SET_WARNING_MESSAGE_PART1 = "The fabric id";
	public static final String FABRICID_SET_WARNING_MESSAGE_PART2 = 
		"is in use by edge fabric";
	public static final String FABRICID_SET_WARNING_MESSAGE_PART3 = "Are you sure you want to continue?";
	public static final String INVALID_FABRIC_ID_INPUT = "Invalid Fabric ID provided.";
	/**
	 * The trailing space lets bounds be appended directly: adding "1 and 128" gives "Please use
	 * fabric id between 1 and 128". The bounds are not part of this constant, and the 1-128 range
	 * in FCR_INSTRUCTION_TEXT is separate text.
	 */
	public static final String VALID_FABRIC_ID_INPUT_MESSAGE = "Please use fabric id between ";
	
	// FCR State Change
	public static final String FCRSTATETOGGLE_ENABLE_WARNING =  
		"FCR Service is disabled.\nUser cannot manage FCR related feature.\n\nDo you want to enable FCR?"; 
	/**
	 * Each "\n" starts a new line and "\n\n" leaves a blank one before the question, so the layout
	 * only holds in a component that honours newline characters; the enable text above uses the
	 * same layout.
	 */
	public static final String FCRSTATETOGGLE_DISABLE_WARNING = 
		"FCR Service is enabled.\nUser currently can manage FCR related feature.\n\nDo you want to disable FCR?";
	
	public static final String FCR_STATE_TOGGLE_EORROR_MSG = "Failed to change FCR state.";
	
	// FCR Not supported
	public static final String FCR_FEATURE_NOT_SUPPORT_ERROR_MSG = "Failed to launch FCR administration page.";
	public static final String FCR_FEATURE_NOT_SUPPORT_ERROR_REASON_MSG = "FCR feature is not supported on the switch.";
	
	/**
	 * The three literals are joined at compile time into one constant; the first two end in "\n",
	 * so the warning, the follow-up and the question each take their own line.
	 */
	public static final String SET_FABRICID_CONFIRMATION_MESSAGE = 
		"WARNING: This operation will disable FCR before setting Fabric ID, and requires that all EX-Ports must be disabled.\n" +
		"When Fabric ID has been set, FCR will be enabled again, but EX-Ports will remain disabled and will have to enabled manually.\n" +
		"Would you like to continue?";
	
	public static final String SET_FABRICID_CONFIRMATION_DLG_TITLE = "Set Fabric ID: Confirmation";
	/**
	 * Launch and lookup failure texts, none ending with a period, unlike the fabric ID results
	 * above.
	 */
	public static final String FCR_LAUNCH_ERROR = "Not able to launch FCR";
	public static final String EX_PORT_WIZARD_LAUNCH_ERROR = "Failed to launch EX-Port Configuration Wizard";
	public static final String CODEBASE_ERROR = "Failed to get codebase from Adavanced switch factory";
	public static final String FCRFRAME_INSTATIATION_ERROR = "FCR Frame not instantiated";
	public static final String VIEWADAPTER_IDENTIFICATION_FAILED = "Failed to identify appropriate view adapter";
	public static final String EX_PORTS_LAUNCH_ERROR = "Not able to launch EX-Ports Details";
	public static final String LSANFABRICS_TAB_LAUNCH_ERROR = "Not able to launch LSANFabric Details";
	public static final String LSANZONES_TAB_LAUNCH_ERROR = "Not able to launch LSANZone Details";
	public static final String LSANDEVICES_TAB_LAUNCH_ERROR = "Not able to launch LSANDevice Details";
	public static final String USER_ROLE_IDENTIFICATION_FAILED = "Failed to identify user role";
	public static final String USER_NOT_AUTHENTICATED = "User not authenticated";

	// FCR Main Panel
	public static final String FCRFRAME_LOAD_MESSAGE = "Loading Data...";
	
	/*
	 * Explorer and information panel headers
	 */
	public static final String TXT_LSANFABRIC_LEFT_HEADER =
			"LSAN Fabric Explorer";
	
	/**
	 * Explorer (LEFT) and information (RIGHT) headers exist for EX-Ports, LSAN fabrics, zones and
	 * devices; the physical and proxy device headers have only a RIGHT form.
	 */
	public static final String TXT_LSANZONE_LEFT_HEADER =
			"LSAN Zone Explorer";
	
	public static final String TXT_LSANDEVICE_LEFT_HEADER =
			"LSAN Device Explorer";
	
	public static final String TXT_EXPORT_LEFT_HEADER =
		"EX-Port Explorer";
	
	public static final String TXT_EXPORT_RIGHT_HEADER =
			"EX-Port Information & Configuration";
	
	public static final String TXT_LSANFABRIC_RIGHT_HEADER =
		"LSAN Fabric Information & Configuration";
	
	public static final String TXT_LSANZONE_RIGHT_HEADER =
			"LSAN Zone Information";
	
	public static final String TXT_LSANDEVICE_RIGHT_HEADER =
			"LSAN Device Summary";
	public static final String TXT_PHYSICALDEVICE_RIGHT_HEADER =
		"Physical Devices Information";
	public static final String TXT_PROXYDEVICE_RIGHT_HEADER =
		"Proxy Devices Information";
	

	/**
	 * Task specific Constants: EX-Ports Tab Task Bar
	 */
	public static final String NEW="New";
	/**
	 * Most shortcuts are one-letter Strings, but SET_FABRIC_ID_SHORTCUT and STATETOGGLE_SHORTCUT
	 * are chars; an API wanting a char needs charAt(0) on the String ones, so "W".charAt(0) gives
	 * 'W'.
	 */
	public static final String NEW_SHORTCUT="W";
	public static final String NEW_TOOLTIP = "Configure New EX-Port";
	
	/**
	 * Each task follows the same set of display text, shortcut, action command and tooltip; the
	 * command is a separate constant, so a label can be reworded without changing the command
	 * string.
	 */
	public static final String SET_FABRIC_ID = "Set Fabric ID";
	public static final char SET_FABRIC_ID_SHORTCUT='S';
	public static final String SET_FABRIC_ID_ACTION_COMAND="setFabricID";
	public static final String SET_FABRIC_ID_TOOLTIP = "Configure Backbone Fabric ID";
	
	public static final String VIEW_DETAILS="View Details";
	/**
	 * The shortcut letters here are W, S, V, M, R, E, C, n, D, P, I, T and u, all distinct even
	 * when case is ignored, so a new shortcut must avoid these thirteen to stay distinct.
	 */
	public static final String VIEW_DETAILS_SHORTCUT="V";
	public static final String VIEW_DETAILS_ACTION_COMAND="ViewDetails";
    
    /**
     * These three detail texts have no shortcut, action command or tooltip constants of their own.
     */
    public static final String VIEW_ZONE_DETAILS="View LSAN Zone Details";
    public static final String VIEW_FABRIC_DETAILS="View LSAN Fabric Details";
    public static final String VIEW_EXPORT_DETAILS="View EX-Port Details";
	
	public static final String MANAGE_LSANFABRIC="Manage LSAN Fabric";
	public static final String MANAGE_LSANFABRIC_SHORTCUT="M";
	public static final String MANAGELSANFABRIC_ACTION_COMAND="ManageLSANFabric";
	public static final String MANAGE_LSANFABRIC_TOOLTIP = "Launch Fabric Switch Manager";
	
	/**
	 * RENAME and RENAME_ACTION_COMAND both hold "Rename" but remain separate, so the label can
	 * change while the command stays "Rename".
	 */
	public static final String RENAME="Rename";
	public static final String RENAME_SHORTCUT="R";
	public static final String RENAME_ACTION_COMAND="Rename";
    public static final String RENAME_TOOLTIP = "Rename EX-Port";
    
	public static final String EDITCONFIG="Edit Configuration";
	public static final String EDITCONFIG_SHORTCUT="E";
	public static final String EDITCONFIG_ACTION_COMAND="EditConfiguration";
	public static final String EDITCONFIG_TOOLTIP = "Edit EX-Port Configurations";
	
	/**
	 * The state toggle has a shortcut, command and tooltip but no label constant in this group.
	 */
	public static final char STATETOGGLE_SHORTCUT='C';
	public static final String STATETOGGLE_ACTION_COMAND="ChangeFCRState";
	public static final String STATETOGGLE_TOOLTIP = "Change FCR state"; 
	/**
	 * Task Specific Constants: General Tab Task Bar
	 */
	public static final String TXT_FCR_GENERALIFNO_TITLE =
			"Fibre Channel Router General Information & Configuration";
	
	public static final String ENABLEPORT="Enable";
	/**
	 * "n" and "u" (DISABLETRUNKING_SHORTCUT) are the only lowercase shortcuts; case is kept
	 * exactly as written.
	 */
	public static final String ENABLEPORT_SHORTCUT="n";
	public static final String ENABLEPORT_ACTION_COMAND="EnablePort";
	public static final String ENABLE_TOOLTIP = "Enable EX-Port";
	
	public static final String DISABLEPORT="Disable";
	public static final String DISABLEPORT_SHORTCUT="D";
	public static final String DISABLEPORT_ACTION_COMAND="DisablePort";
	public static final String DISABLE_TOOLTIP = "Disable EX-Port";
	
	public static final String PERSISTANTENABLE="Persistant Enable";
	public static final String PERSISTANTENABLE_SHORTCUT="P";
	public static final String PERSISTANTENABLE_ACTION_COMAND="PersistantEnable";
	public static final String PERSISTANTENABLE_TOOLTIP = "Persistant Enable EX-Port";
	
	public static final String PERSISTANTDISABLE="PersistantDisable";
	public static final String PERSISTANTDISABLE_SHORTCUT="I";
	public static final String PERSISTANTDISABLE_ACTION_COMAND="PersistantDisable";
	public static final String PERSISTANTDISABLE_TOOLTIP = "Persistant Disable EX-Port";
	
	/**
	 * Trunking comes in two phrasings, a short _TEXT form and a longer one naming the EX-Port, and
	 * has no _TOOLTIP constant, unlike the port enable and disable tasks.
	 */
	public static final String ENABLETRUNKING_TEXT="Enable Trunking";
	public static final String ENABLETRUNKING="Enable Trunking on EX-Port";
	public static final String ENABLETRUNKING_SHORTCUT="T";
	public static final String ENABLETRUNKING_ACTION_COMAND="EnableTrunking";

	public static final String DISABLETRUNKING_TEXT="Disable Trunking";
	public static final String DISABLETRUNKING="Disable Trunking on EX-Port";
	public static final String DISABLETRUNKING_SHORTCUT="u";
	public static final String DISABLETRUNKING_ACTION_COMAND="DisableTrunking";
	
	/**
	 * Constants for enabling and disabling FCR
	 */
	public static final String ENABLE_FCR = "Enable FCR";
	public static final String DISABLE_FCR = "Disable FCR";
	/**
	 *  String constants for General Info Panel- Remote Backbone Fabric ID Info.
	 */
	public static final String ROUTER_DOMAINID = "Router DomainID";
	public static final String ROUTER_BACKBONEFABRICID = "Backbone FabricID";
	public static final String ROUTER_FABRICID_CONFLICT_WARNING_MSG = 
		"Warning: Backbone fabricid of the following remote FCRouters had conflict with local FCRouter";
	
	/**
	 * The text starts with "<html>", so Swing text components render it as HTML. Line breaks come
	 * only from the <BR> tags: a lone "<BR>" gives the empty line between paragraphs, and newlines
	 * in the Java source add none. The range [1-128] in step 3 is plain text and is checked
	 * against no value here.
	 */
	public static final String FCR_INSTRUCTION_TEXT = "<html><font size =3><BR>"+
	"The fabric that this switch (acting as an FCR) is part of is known as the backbone fabric. You can connect this switch to other<BR>" +
	"fabrics through EX-Ports. These other fabrics are called edge fabrics. They remain isolated and do not merge with the backbone fabric.<BR>" +
	"All fabrics, including the backbone fabric, have a unique Fabric ID from the FCR perspective.<BR>" +
	"<BR>"+
	" An FCR allows sharing of devices between edge fabrics and between the edge fabric and the backbone fabric. <BR>" +
	"To share devices between any two fabrics, you must create an LSAN zone in both fabrics containing the WWNs (World Wide Names)<BR>" +
	"of the devices to be shared. LSAN zones are configured the same way as regular zones. The only difference between a regular zone <BR>" +
	"and an LSAN zone is that the name of an LSAN zone should begin with LSAN_ or lsan_ (not case sensitive) and it should contain <BR>" +
	"only port WWN members.<BR>" +
	"<BR>"+
	" As part of the configuration of FCR, you should follow the procedure given below. Please note that, to view or <BR>" +
	"configure other switches, you will have to launch Web Tools on those switches.<BR>" +
	"<BR>" +
	" 1. Ensure that the backbone fabric ID of the switch is the same as that of other FCRs in the backbone fabric. This panel <BR>" +
	"        displays the backbone fabric ID.<BR>" +
	"<BR>" +
	" 2. Ensure that the ports to be configured as EX-Ports are either not connected or are disabled. <BR>" +
	"<BR>" +
	" 3. Configure EX-Ports by clicking the New task in the task bar under the EX-Ports tab. As part of this configuration, <BR>" +
	"        supply a fabric ID for the fabric to which the port will get connected. You can choose unique fabric ID in the range[1-128], as long as <BR>" +
	"        it is consistent for all EX-Ports that connect to the same edge fabric.<BR>" +
	"<BR>" +
	" 4. Connect the EX-Ports to the proper edge fabric if they are not already connected.<BR>" +
	"<BR>" +
	" 5. Configure LSAN zones on the fabrics that will share devices using the Zone Administration module of Web Tools.<BR>" +
	"<BR>" +
	" 6. View the EX-Ports, LSAN Fabrics, LSAN Zones and LSAN Devices tabs to make sure that your configuration has succeeded.</font></html>";
	
	/**
	 * Table build errors, each a full sentence ending with a period.
	 */
	public static final String MSG_NULL_DOMAIN_MODEL_ERROR = "The domain model received is null.";	
	public static final String MSG_LSANFABRICTABLE_BUILD_ERROR = "Error encountered in building LSANFabric table.";
	public static final String MSG_ROUTERTABLE_BUILD_ERROR = "Error encountered in building conflicted router table.";
	public static final String MSG_LSANZONETABLE_BUILD_ERROR = "Error encountered in building LSANZone table.";
	
	public static final String PLEASE_WAIT = "Please Wait";
	public static final String APPLET_NAME = "FCR Admin";
	public static final String INITIALIZING_GUI = "Initializing GUI";
	/**
	 * One progress text for each of the five areas (general, EX-Ports, LSAN fabrics, zones and
	 * devices), each ending in "...".
	 */
	public static final String PROCESSING_DETAILS_GENERALINFORMATION = "Processing FCR General details...";
	public static final String PROCESSING_DETAILS_EXPORTINFORMATION = "Processing EX-Port details...";
	public static final String PROCESSING_DETAILS_LSANFABRICINFORMATION = "Processing LSAN Fabric details...";
	public static final String PROCESSING_DETAILS_LSANZONEINFORMATION = "Processing LSAN Zone details...";
	public static final String PROCESSING_DETAILS_LSANDEVICEINFORMATION = "Processing LSAN Device details...";
	
}
