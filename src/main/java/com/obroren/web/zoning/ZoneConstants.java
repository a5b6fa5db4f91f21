/*
 * Holds shared constants for a fabric zoning and name-server client: integer codes for zoning
 * types, commit operations, load results and polling slots; the marker strings and key names that
 * frame and label switch data blocks; and the names, keys, widths and tooltips for several device
 * tables. Many groups are parallel by position, so a code or a _INDX or _COL value is an index
 * into a matching array. For example, COMMIT_SAVE_ENABLE (6) picks COMMIT_TYPE[6], and NS_PID_COL
 * (2) picks entry 2 of the name-server column names, key map, widths and tooltips. The code holds
 * no state and declares no methods; changing one array's length or order means changing its
 * partner arrays and index constants with it.
 */
package com.obroren.web.zoning;

/**
 * Fields declared here without modifiers are still public, static and final, because they are
 * interface fields. A class that implements the interface can use them without a qualifier.
 */
public interface ZoneConstants {
	/*
	 * Types of Zoning
	 */
	public static final int PORT_ZONING = 0x0000;
	/**
	 * The six zoning-type codes take the values 0 through 5, written in hex, starting with
	 * PORT_ZONING above.
	 */
	public static final int WWN_ZONING = 0x0001;
	public static final int DEVICE_ZONING = 0x0002;
	public static final int MIXED_ZONING = 0x0003;
	public static final int PROTOCOL_ZONING = 0x0004;
	public static final int LUN_ZONING = 0x0005;

	/**
	 * Zero is the only success value, and each failure outcome has its own nonzero code.
	 */
	public static final int LOAD_FABRIC_SUCCEEDED = 0;
	public static final int LOAD_FABRIC_FAILED = 1;
	public static final int LOAD_SWITCH_FAILED = 2;

	/*
	 * Types of Committing changes Warning: If you change the values, make sure to change
	 * the corresponding string in COMMIT_TYPE. And, if you insert any values in between,
	 * also you need to re-map the numbers.
	 */
	public static final int COMMIT_SAVE = 0x0000;
	/**
	 * Each commit code is also the position of its label in COMMIT_TYPE. For example, COMMIT_CLEAR
	 * = 3 selects "Clear All" and COMMIT_SAVE_ENABLE = 6 selects "Save Zone Database and Enable
	 * Zone Config".
	 */
	public static final int COMMIT_ENABLE = 0x0001;
	public static final int COMMIT_DISABLE = 0x0002;
	public static final int COMMIT_CLEAR = 0x0003;
	public static final int COMMIT_NOACCESS = 0x0004;
	public static final int COMMIT_ALLACCESS = 0x0005;
	public static final int COMMIT_SAVE_ENABLE = 0x0006;

	/**
	 * These codes continue the same numbering from 7. Codes 7 to 10 select the last four labels of
	 * COMMIT_TYPE, in the same order as they are declared here.
	 */
	public static final int COMMIT_McdtDefaultZoneEnable = 0x0007;
	public static final int COMMIT_McdtDefaultZoneDisable = 0x0008;
	public static final int COMMIT_McdtSafeZoneEnable = 0x0009;
	public static final int COMMIT_McdtSafeZoneDisable = 0x000a;
	public static final int COMMIT_TIZONES = 0x000b;

	/*
	 * PLEASE READ THE COMMENT ABOVE BEFORE CHANGING.
	 */
	public static final String COMMIT_TYPE[] = {
																							"Save Zone Database Only", // COMMIT_SAVE
																							"Enable Config", // COMMIT_ENABLE
																							"Disable Zoning", // COMMIT_DISABLE
																							"Clear All", // COMMIT_CLEAR
																							"Default Zoning-No Access", // COMMIT_NOACCESS
																							"Default Zoning-All Access", // COMMIT_ALLACCESS
																							"Save Zone Database and Enable Zone Config", // COMMIT_SAVE_ENABLE
																							"Enable McDATA Default Zone", // COMMIT_McdtDefaultZoneEnable
																							"Disable McDATA Default Zone", // COMMIT_McdtDefaultZoneDisable
																							"Enable McDATA Safe Zone", // COMMIT_McdtSafeZoneEnable
																							"Disable McDATA Safe Zone", };// COMMIT_McdtSafeZoneDisable

	// Names used for tabs in Name server table
	public static final int ALL = 0;
	public static final int PORT_ONLY = 1;
	public static final int NODE_ONLY = 2;

	public static final String PARAM_SIMULATION = "simulation";

	// The default polling intervals
	public static final int[] DEFAULT_POLLING_INTERVAL = { 10000, 10000, 15000 };

	// The minimum value for the polling interval.
	public static final int[] MINIMUM_POLLING_INTERVAL = { 10000, 1000, 15000 };

	/**
	 * Each slot number indexes DEFAULT_POLLING_INTERVAL, MINIMUM_POLLING_INTERVAL and
	 * POLLING_PROPERTIES at the same position. For example, slot 1 pairs
	 * "ZoneAdmin.CommitStatusPolling.Interval" with a default of 10000 and a minimum of 1000,
	 * while slots 0 and 2 have defaults equal to their minimums.
	 */
	public static final int ZONING_STATUS_POLLING_INTERVAL = 0;
	public static final int COMMIT_STATUS_POLLING_INTERVAL = 1;
	public static final int NAMESERVER_MIN_POLLING_INTERVAL = 2;

	// Properties names for the polling interval
	public static final String POLLING_PROPERTIES[] = { "ZoneAdmin.ZoneDataPolling.Interval",
			"ZoneAdmin.CommitStatusPolling.Interval", "NameServer.NSDataPolling.Interval", };

	// Valid values
	public static final int MIN_VALID_PORT_NUMBER = 0;
	/**
	 * Port numbers range from 0 to 255, and domains from 1 to 239. For traffic-isolation special
	 * zones the domain ceiling rises to 255, the same as the port ceiling.
	 */
	public static final int MAX_VALID_PORT_NUMBER = 255;
	public static final int MIN_VALID_DOMAIN_NUMBER = 1;
	public static final int MAX_VALID_DOMAIN_NUMBER = 239;
	public static final int MAX_VALID_DOMAIN_NUMBER_FOR_TI_SPL_ZONE = 255;

	// Delimeters for data blocks.
	String DEFAULT_BEGIN_DELIM = "--BEGIN";
	String DEFAULT_END_DELIM = "--END";

	/**
	 * Each block marker below begins with DEFAULT_BEGIN_DELIM or DEFAULT_END_DELIM followed by a
	 * space and a block name. A begin marker and its end marker differ only in that prefix.
	 */
	String BEGIN_ZONE_INFO = "--BEGIN ZONE INFO";
	String END_ZONE_INFO = "--END ZONE INFO";
	String BEGIN_ZONE_CHANGE = "--BEGIN ZONE CHANGE";
	String END_ZONE_CHANGE = "--END ZONE CHANGE";
	/**
	 * Unlike the zone info and zone change markers, the transaction block name is joined by an
	 * underscore (ZONE_TXN_INFO). The name-server change block does the same with NS_CHANGES. The
	 * exact text has to be kept when markers are matched.
	 */
	String BEGIN_ZONE_TXN_INFO = "--BEGIN ZONE_TXN_INFO";
	String END_ZONE_TXN_INFO = "--END ZONE_TXN_INFO";

	/**
	 * The two change-time keys follow different casing styles, LastZoneChangeTime and lastChanged.
	 * Each is kept exactly as written.
	 */
	String KEY_ZONE_CHANGE = "LastZoneChangeTime";
	String KEY_NS_CHANGE = "lastChanged";
	String BEGIN_NS_CHANGE = "--BEGIN NS_CHANGES";
	String END_NS_CHANGE = "--END NS_CHANGES";

	String BEGIN_NS_INFO = "--BEGIN NS INFO";
	String END_NS_INFO = "--END NS INFO";
	
	/**
	 * These are key names for the fields of a zone transaction record. Their naming matches the
	 * ZONE_TXN_INFO block markers above.
	 */
	String KEY_ZONE_TXNID = "txnId";
	String KEY_ZONE_OPEN_TXNID = "openTxnId";
	String KEY_ZONE_OPEN_TXN_OWNER = "openTxnOwner";
	String KEY_TXN_START_TIME = "txnStartTime";
	String KEY_TXN_END_TIME = "txnEndTime";
	String KEY_OPEN_TXN_ABORTABLE = "openTxnAbortable";
	String KEY_TXN_ERROR_CODE = "errorCode";
	String KEY_TXN_ERROR_MSG = "errorMessage";
	String KEY_TXN_STATUS = "status";
		
	/**
	 * TXN_DONE is a string while TXN_ABORTABLE is the int 1. The two values are therefore of
	 * different types.
	 */
	String TXN_DONE = "done";
	int TXN_ABORTABLE = 1;
	
	// Keys
	String KEY_ZONE_FEATURES = "ZoneFeatures";
	String KEY_FABRIC_NAME = "FabricName";
	String KEY_ZONE_LICENSE = "ZoneLicense";
	String KEY_QL_LICENSE = "QuickLoopLicense";
	String KEY_ALPA_LIST = "AL_PAList";
	String KEY_IS_SECURED_FABRIC = "isFabricSecured";
	String KEY_IS_PRIMARY_FCS = "isPrimaryFcs";
	String KEY_IS_FCS = "FCS";
	/**
	 * These switch key names are text keys and are separate from the int switch-information tags
	 * declared further down. For example, KEY_DOMAIN_ID is "domainid", whereas DOMAIN is the
	 * position 0.
	 */
	String KEY_DOMAIN_ID = "domainid";
	String KEY_SWITCH_NAME = "switchname";
	String KEY_SWITCH_WWN = "worldname";
	String KEY_SWITCH_IP = "switchetherIP";
	String KEY_SWITCH_FCIP = "switchfcIP";
	String KEY_MAX_PORT = "maxPort";
	String KEY_SUB_SWITCH = "subSwitch";
	String KEY_SWITCH_TYPE = "switchType";

	/**
	 * These keys name list-valued switch data: user ports, area IDs and port names. Their text
	 * differs from the field names, as with "areaidlist" for KEY_AREA_LIST.
	 */
	String KEY_USERPORT_LIST = "portlist";
	String KEY_AREA_LIST = "areaidlist";
	String KEY_PORTNAME_LIST = "portnamelist";

	// Delimeter tags used in parsing the zone data.
	char CFG = 0x01;
	/**
	 * The tags, starting with CFG above at 0x01, are single control characters from 0x01 to 0x07.
	 * Because they lie below the printable range, they cannot be mistaken for printable characters
	 * in names within the zone data.
	 */
	char ZONE = 0x02;
	char ALIAS = 0x03;
	char QLP = 0x04;
	char CFG_END = 0x05;
	char IPO = 0x06;
	char ENABLE = 0x07;

	// Switch specific information tags
	int DOMAIN = 0;
	/**
	 * The switch-information tags run from 0 to 10 with no gaps, starting with DOMAIN above.
	 */
	int DOMAIN_NAME = 1;
	int DOMAIN_WWN = 2;
	int ETHER_IP = 3;
	int FC_IP = 4;
	int MAX_PORT = 5;
	int USER_PORTS = 6;
	int PORT_NAMES = 7;
	int TYPE = 8;
	int POSITION = 9;
	int AREAS = 10;
	/**
	 * This equals the number of tags above (DOMAIN 0 through AREAS 10). An array of this length
	 * therefore has exactly one slot per tag, and adding a tag means giving it the value 11 and
	 * raising this count to 12.
	 */
	int SWITCH_INFO_MAX_FIELDS = 11;

	// Name server initiator/target values
	String NS_INITIATOR_VALUE = "Initiator";
	/**
	 * These are the text values for the host-versus-target attribute. The combined value joins the
	 * initiator and target words with '+'.
	 */
	String NS_TARGET_VALUE = "Target";
	String NS_INITIATOR_AND_TARGET_VALUE = "Initiator+Target";
	String NS_UNKNOWN_VALUE = "Unknown(initiator/target)";

	/**
	 * Each name-server key starts with a prefix, deviceport. or node., that shows whether the
	 * value belongs to the device port or to the node. For example, the port WWN is
	 * deviceport.portwwn while the node WWN is node.wwn.
	 */
	String NS_DOMAIN = "deviceport.domain";
	String NS_NODEWWN = "node.wwn";
	String NS_PORTWWN = "deviceport.portwwn";
	String NS_INQNAME = "node.inqname";
	String NS_FDMINAME = "node.fdmihostname";
	String NS_PORTNUM = "deviceport.portnum";
	String NS_PORTID = "deviceport.portid";
	String NS_PORTTYPE = "deviceport.porttype";
	String NS_FC4TYPE = "deviceport.fc4type";
	String NS_COS = "deviceport.cos";
	String NS_FXPNAME = "deviceport.fxpname";
	String NS_IPPORT = "deviceport.ipport";
	String NS_HARDADDR = "deviceport.hardaddr";
	String NS_NODECAPABILITY = "node.Capability";
	String NS_VENDOR = "node.vendor";
	String NS_INITIATOR = "node.hostVsTarget";
	String NS_VIRTUAL = "node.physicalVsVirtual";
	String NS_PORTSYMBOLICNAME = "deviceport.portSymbolicName";
	String NS_NODETYPE = "node.Type";
	String NS_NODEMODEL = "node.Model";
	String NS_NODEMANUFCT = "node.Manufacturer";
	String NS_NODEMANUFCTPLANT = "node.ManufacturePlant";
	String NS_NODESEQNUM = "node.SequenceNumber";
	String NS_NODETAG = "node.Tag";
	String NS_NODEFLAG = "node.Flag";
	String NS_NODEPCP = "node.pcp";
	String NS_NODEPARAM = "node.param";
	String NS_NODEPROTO = "node.protocol";
	String NS_NODEPORT = "node.port";
	String NS_NODECLASS = "node.class";
	String NS_PORTINDEX = "deviceport.portIndex";
	String NS_SHAREDAREA = "deviceport.isSharedArea";

	//@formatter:off
	String[] NS_INFO_KEYS = { 
		NS_DOMAIN, 
		NS_NODEWWN,
		NS_PORTWWN,
		NS_INQNAME, 
		NS_PORTNUM,
		NS_PORTID, 
		NS_PORTTYPE, 
		NS_FC4TYPE, 
		NS_COS,
		NS_FXPNAME,
		NS_IPPORT,
		NS_HARDADDR, 
		NS_NODECAPABILITY, 
		NS_VENDOR, 
		NS_INITIATOR,
		NS_VIRTUAL,
		NS_FDMINAME,
		NS_PORTSYMBOLICNAME,
		NS_PORTINDEX ,
		NS_SHAREDAREA, 
		NS_NODETYPE, 
		NS_NODEMODEL,
		NS_NODEMANUFCT, 
		NS_NODEMANUFCTPLANT,
		NS_NODESEQNUM, 
		NS_NODETAG,
		NS_NODEPARAM
	};
	//@formatter:on

	// Corresponding indices for the String array NS_INFO_KEYS
	int NS_DOMAIN_INDX = 0;
	/**
	 * Each _INDX value equals the position of its key in NS_INFO_KEYS, starting with
	 * NS_DOMAIN_INDX = 0. That order differs from the declaration order of the keys, for example
	 * NS_FDMINAME sits at 16, after NS_VIRTUAL. Inserting into or reordering the array means
	 * renumbering these values.
	 */
	int NS_NODEWWN_INDX = 1;
	int NS_PORTWWN_INDX = 2;
	int NS_INQNAME_INDX = 3;
	int NS_PORTNUM_INDX = 4;
	int NS_PORTID_INDX = 5;
	int NS_PORTTYPE_INDX = 6;
	int NS_FC4TYPE_INDX = 7;
	int NS_COS_INDX = 8;
	int NS_FXPNAME_INDX = 9;
	int NS_IPPORT_INDX = 10;
	int NS_HARDADDR_INDX = 11;
	int NS_NODECAPABILITY_INDX = 12;
	int NS_VENDOR_INDX = 13;
	int NS_INITIATOR_INDX = 14;
	int NS_VIRTUAL_INDX = 15;
	int NS_FDMINAME_INDX = 16;
	int NS_PORTSYMBOLICNAME_INDX = 17;
	int NS_PORTINDEX_INDX = 18;
	int NS_SHAREDAREA_INDX = 19;

	/**
	 * The node detail keys take positions 20 to 26 after the port fields. NS_NODEPARAM at 26 is
	 * the last entry, so NS_INFO_KEYS has 27 elements.
	 */
	int NS_NODETYPE_INDX = 20;
	int NS_NODEMODEL_INDX = 21;
	int NS_NODEMANUFCT_INDX = 22;
	int NS_NODEMANUFCTPLANT_INDX = 23;
	int NS_NODESEQNUM_INDX = 24;
	int NS_NODETAG_INDX = 25;
	int NS_NODEPARAM_INDX = 26;

	/**
	 * This has the same value as NS_PID_COL, the Port ID column. The two must change together if
	 * the columns are reordered.
	 */
	int PID_COL_IN_NS_TABLE = 2;

	//@formatter:off
	String[] NS_COLUMN_NAMES = { 
		"Domain", 
		"Port #", 
		"Port ID", 
		"Port Type",
		"Device Port WWN", 
		"Device Node WWN", 
		"Device Name", 
		"Capability",
		"FDMI Host Name", 
		"WWN Company ID", 
		"NPIV(or)Virtual(or)Physical", 
		"Host vs. Target",
		"Member Of Zones", 
		"Member Of Aliases", 
		"FC4 Type", 
		"Class Of Service",
		"Fabric Port Name", 
		"Fabric Port WWN", 
		"Port IP Address", 
		"Hard Address", 
		"Port Index",
		"Shared Area", 
		"Device Type", 
		"Unit Type", 
		"Model", 
		"Tag", 
		"Sequence Number",
		"Manufacturer", 
		"Manufacturer Plant"
	};
	//@formatter:on

	// Corresponding indices for the String array NS_COLUMN_NAMES
	int NS_DOMAIN_COL = 0;
	/**
	 * Each _COL value, starting with NS_DOMAIN_COL = 0, is a position in NS_COLUMN_NAMES,
	 * NS_COLUMN_NAME_KEY_MAP, NS_COLUMN_WIDTH and NS_COLUMN_TOOLTIPS, which all list 29 columns in
	 * the same order. These positions are not NS_INFO_KEYS indices: "Port #" is column 1 but its
	 * key NS_PORTNUM is at index 4. A column's key is found through the key map row, which for
	 * column 1 holds "Port #" and NS_PORTNUM.
	 */
	int NS_PORTNUM_COL = 1;
	int NS_PID_COL = 2;
	int NS_PORTTYPE_COL = 3;
	int NS_PWWN_COL = 4;
	int NS_NWWN_COL = 5;
	int NS_DEVICENAME_COL = 6;
	int NS_CAPABILITY_COL = 7;
	int NS_FDMINAME_COL = 8;
	int NS_VENDOR_COL = 9;
	int NS_VIRTUAL_COL = 10;
	/**
	 * The zone-member, alias-member and fabric-port-name columns (12, 13 and 16) have key map rows
	 * whose key is the column name itself rather than an NS_* key. The fabric-port WWN column, 17,
	 * maps to NS_FXPNAME.
	 */
	int NS_HOST_COL = 11;
	int NS_ZONEMEMBER_COL = 12;
	int NS_ALIASMEMBER_COL = 13;
	int NS_FC4TYPE_COL = 14;
	int NS_COS_COL = 15;
	int NS_PORTNAME_COL = 16;
	int NS_FABRICPORTWWN_COL = 17;
	int NS_IPADDR_COL = 18;
	int NS_HARDADDR_COL = 19;
	int NS_PORTINDEX_COL = 20;
	int NS_SHAREDAREA_COL = 21;
	/**
	 * Columns 22 to 28 show node detail fields. The key map gives "Unit Type" (23) the key
	 * NS_NODEPARAM and "Device Type" (22) the key NS_NODETYPE.
	 */
	int NS_NODEDEVICETYPE_COL = 22;
	int NS_NODEUNITTYPE_COL = 23;
	int NS_NODEMODEL_COL = 24;
	int NS_NODETAG_COL = 25;
	int NS_NODESEQNUM_COL =26;
	int NS_NODEMANUFCT_COL = 27;
	int NS_NODEMANUFCTPLANT_COL =28;
	
	//@formatter:off
	String[][] NS_COLUMN_NAME_KEY_MAP = {
		{ 
			"Domain", 
			NS_DOMAIN
		},
		{ 
			"Port #", 
			NS_PORTNUM 
		},
		{
			"Port ID",
			NS_PORTID
		},
		{
			"Port Type", 
			NS_PORTTYPE
		},
		{
			"Device Port WWN", 
			NS_PORTWWN
		},
		{
			"Device Node WWN", 
			NS_NODEWWN
		}, 
		{
			"Device Name", 
			NS_INQNAME
		}, 
		{ 
			"Capability", 
			NS_NODECAPABILITY
		},
		{
			"FDMI Host Name", 
			NS_FDMINAME
		},
		{
			"WWN Company ID", 
			NS_VENDOR
		}, 
		{
			"Virtual vs. Physical", 
			NS_VIRTUAL
		}, 
		{
			"Host vs. Target", 
			NS_INITIATOR
		},
		{
			"Member Of Zones",
			"Member Of Zones"
		},
		{ 
			"Member Of Aliases", 
			"Member Of Aliases"
		},
		{ 
			"FC4 Type", 
			NS_FC4TYPE 
		},
		{
			"Class Of Service", 
			NS_COS 
		},
		{
			"Fabric Port Name", 
			"Fabric Port Name"
		},
		{
			"Fabric Port WWN", NS_FXPNAME 
		},
		{
			"Port IP Address", 
			NS_IPPORT 
		},
		{
			"Hard Address", 
			NS_HARDADDR 
		},
		{ 
			"Port Index", 
			NS_PORTINDEX 
		},
		{
			"Shared Area", 
			NS_SHAREDAREA 
		},
		{
			"Device Type", 
			NS_NODETYPE 
		},
		{
			"Unit Type", 
			NS_NODEPARAM 
		},
		{
			"Model", 
			NS_NODEMODEL 
		},
		{
			"Tag", 
			NS_NODETAG 
		},
		{
			"Sequence Number",
			NS_NODESEQNUM 
		},
		{
			"Manufacturer", 
			NS_NODEMANUFCT
		},
		{
			"Manufacturer Plant", 
			NS_NODEMANUFCTPLANT
		}
	};
	//@formatter:on

	int NS_COLUMN_WIDTH[] = new int[] { 70, 50, 70, 70, 150, 150, 220, 70, 220, 100, 100, 100, 200, 200, 80, 90, 160,
			150, 80, 80, 80, 80, 70, 110, 50, 50, 100, 80, 100, };

	/**
	 * The detail view lists hold column numbers, not NS_INFO_KEYS indices. The left list has 14
	 * entries and the right list has 13. Together they cover all 29 columns except
	 * NS_ZONEMEMBER_COL and NS_ALIASMEMBER_COL.
	 */
	int[] DETAIL_VIEW_LEFT_COL_INDEX = { NS_PWWN_COL, NS_NWWN_COL, NS_PORTTYPE_COL, NS_DEVICENAME_COL,
			NS_CAPABILITY_COL, NS_NODEUNITTYPE_COL, NS_NODETAG_COL, NS_NODEMANUFCT_COL, NS_FDMINAME_COL,
			NS_VENDOR_COL, NS_VIRTUAL_COL, NS_HOST_COL, NS_FC4TYPE_COL, NS_SHAREDAREA_COL, };
	/**
	 * Neither list repeats a column, and the right list starts with the domain, port number and
	 * port ID columns 0 to 2.
	 */
	int[] DETAIL_VIEW_RIGHT_COL_INDEX = { NS_DOMAIN_COL, NS_PORTNUM_COL, NS_PID_COL, NS_FABRICPORTWWN_COL,
			NS_NODEDEVICETYPE_COL, NS_NODEMODEL_COL, NS_NODESEQNUM_COL, NS_NODEMANUFCTPLANT_COL, NS_PORTNAME_COL,
			NS_COS_COL, NS_IPADDR_COL, NS_HARDADDR_COL, NS_PORTINDEX_COL};

	// Zone device table columns
	String[] ZONE_DEVICES_COLUMN_NAMES = new String[] { "Domain", "Port #", "Port ID", "Port Type", "Device Port WWN",
			"Device Node WWN", "Device Name", "WWN Company ID", };

	//@formatter:off
	String[][] ZONE_DEVICES_COLUMN_NAME_KEY_MAP = {
		{ 
			"Domain", 
			NS_DOMAIN 
		},
		{ 
			"Port #", 
			NS_PORTNUM
		},
		{ 
			"Port ID", 
			NS_PORTID 
		},
		{ 
			"Port Type",
			NS_PORTTYPE 
		},
		{ 
			"Device Port WWN", 
			NS_PORTWWN 
		},
		{ 
			"Device Node WWN", 
			NS_NODEWWN
		}, 
		{ 
			"Device Name", 
			NS_INQNAME
		},
		{ 
			"WWN Company ID", 
			NS_VENDOR
		} 
	};
	//@formatter:on

	int[] ZONE_DEVICES_COLUMN_WIDTH = new int[] { 65, 35, 40, 55, 120, 120, 200, 120 };

	// Unnamed device table columns
	String[] UNNAMED_DEVICE_COLUMN_NAMES = new String[] { "Device Port WWN", "Port ID", "Domain", "Port #",
			"Port Type", "Device Node WWN", "Device Name", "FDMI Host Name", "WWN Company ID",
			"Virtual vs. Physical", "Host vs. Target", };

	//@formatter:off
	String[][] UNNAMED_DEVICE_COLUMN_NAME_KEY_MAP = {
		{ 
			"Device Port WWN", 
			NS_PORTWWN
		},
		{ 
			"Port ID", 
			NS_PORTID 
		},
		{ 
			"Domain", 
			NS_DOMAIN
		},
		{ 
			"Port #", 
			NS_PORTNUM 
		},
		{ 
			"Port Type", 
			NS_PORTTYPE 
		},
		{ 
			"Device Node WWN", 
			NS_NODEWWN
		}, 
		{ 
			"Device Name", 
			NS_INQNAME
		},
		{ 
			"FDMI Host Name",
			NS_FDMINAME
		},
		{ 
			"WWN Company ID", 
			NS_VENDOR
		},
		{ 
			"Virtual vs. Physical", 
			NS_VIRTUAL
		}, 
		{ 
			"Host vs. Target", 
			NS_INITIATOR
		}
	};
	//@formatter:on

	int[] UNNAMED_DEVICE_COLUMN_WIDTH = new int[] { 150, 70, 70, 50, 70, 150, 220, 220, 100, 100, 100, };

	// Device Alias table columns
	String[] DEVICE_ALIAS_COLUMN_NAMES = new String[] { "Device Port WWN", "Zone Alias", "Port ID", "Domain", "Port #",
			"Port Type", "Device Node WWN", "Device Name", "FDMI Host Name", "WWN Company ID",
			"Virtual vs. Physical", "Host vs. Target", };

	//@formatter:off
	String[][] DEVICE_ALIAS_COLUMN_NAME_KEY_MAP = {
		{ 
			"Device Port WWN", 
			NS_PORTWWN 
		},
		{ 
			"Zone Alias", 
			"Zone Alias" 
		},
		{ 
			"Port ID", 
			NS_PORTID 
		},
		{ 
			"Domain", 
			NS_DOMAIN 
		},
		{ 
			"Port #", 
			NS_PORTNUM 
		},
		{ 
			"Port Type", 
			NS_PORTTYPE 
		},
		{ 
			"Device Node WWN", 
			NS_NODEWWN
		}, 
		{ 
			"Device Name", 
			NS_INQNAME 
		},
		{ 
			"FDMI Host Name", 
			NS_FDMINAME
		},
		{ 
			"WWN Company ID", 
			NS_VENDOR
		},
		{ 
			"Virtual vs. Physical", 
			NS_VIRTUAL
		}, 
		{ 
			"Host vs. Target", 
			NS_INITIATOR
		}
	};
	//@formatter:on

	int[] DEVICE_ALIAS_COLUMN_WIDTH = new int[] { 150, 150, 70, 70, 50, 70, 150, 220, 220, 100, 100, 100, };

	// Offline device table columns
	String[] OFFLINE_DEVICE_COLUMN_NAMES = new String[] { "WWN Company ID", "WWN" };
	/**
	 * There is one width per offline column name, in the same order, so "WWN Company ID" gets 200
	 * and "WWN" gets 205.
	 */
	int[] OFFLINE_DEVICE_COLUMN_WIDTH = new int[] { 200, 205 };

	// Replace offline device table columns
	String[] OFFLINE_DEVICE_REPLACE_COLUMN_NAMES = new String[] { "WWN To Be Replaced", "New WWN" };
	/**
	 * These widths pair by position with OFFLINE_DEVICE_REPLACE_COLUMN_NAMES, giving 205 for the
	 * WWN to be replaced and 200 for the new WWN.
	 */
	int[] OFFLINE_DEVICE_REPLACE_COLUMN_WIDTH = new int[] { 205, 200, };

	/**
	 * The button and refresh tooltips stand alone. The NS_*_COL_TOOLTIP and related column texts
	 * below are collected into NS_COLUMN_TOOLTIPS in column order.
	 */
	String AUTO_REFRESH_TOOLTIP = "Check to enable Auto Refresh. Un-check to disable Auto Refresh.";

	String AUTO_REFRESH_INTERVAL_TOOLTIP = "Enter the number of seconds for the refresh interval if Auto Refresh is checked.";

	String REFRESH_BUTTON_TOOLTIP = "Select to refresh the window immediately.";

	String NS_CLOSE_BUTTON_TOOLTIP = "Select to close the window.";

	String NS_PRINT_BUTTON_TOOLTIP = "Select to print the Name Server entries.";

	String NS_DETAIL_BUTTON_TOOLTIP = "Select device from the table to view detailed information in a pop up window.";

	String NS_ACCESS_BUTTON_TOOLTIP = "Select device from the table to view its zone-accessible devices.";

	/**
	 * The column tooltips are declared here in their own order. Their position in
	 * NS_COLUMN_TOOLTIPS, not their order here, decides which column each one describes.
	 */
	String NS_DOMAIN_COL_TOOLTIP = "The domain ID of the switch to which the device is connected.";

	String NS_PORT_COL_TOOLTIP = "The number of the switch port to which the device is connected.";

	String NS_PORTNAME_COL_TOOLTIP = "Displays the name of the port.";

	String NS_PORTID_COL_TOOLTIP = "The port ID of the device (24-bit hexadecimal value).";

	String NS_PORTTYPE_COL_TOOLTIP = "The port type of the device.";

	String NS_FABRIC_PORT_WWN_COL_TOOLTIP = "The worldwide name of the fabric port.";

	String NS_DEVICE_PORT_WWN_COL_TOOLTIP = "The worldwide name of the device port.";

	String NS_DEVICE_NODE_WWN_COL_TOOLTIP = "Displays the worldwide name of the device node.";

	String NS_DEVICE_NAME_COL_TOOLTIP = "Displays the symbolic name of the device assigned through the SCSI inquiry command.";

	String NS_FC4TYPE_COL_TOOLTIP = "Displays the Fibre Channel FC4 layer types supported by the device, such as IP or FCP.";

	String NS_COS_COL_TOOLTIP = "Displays the Fibre Channel classes of service supported by the device.";

	String NS_PORT_IP_ADDR_COL_TOOLTIP = "Displays the IP address of the fabric port.";

	String NS_HARD_ADDR_COL_TOOLTIP = "Displays the hard address of the fabric port.";

	String NS_ZONE_MEMBER_COL_TOOLTIP = "Displays the zones to which this device belongs.";

	String NS_ALIAS_MEMBER_COL_TOOLTIP = "Displays the aliases to which this device is assigned to, at both device port & node levels.";

	String NS_VENDOR_COL_TOOLTIP = "Displays the vendor company based on device WWN.";

	String NS_VIRTUAL_VS_TARGET_COL_TOOLTIP = "Identify type of the device: virtual or physcial.";

	String NS_HOST_VS_TARGET_COL_TOOLTIP = "Identify type of the device: host or target.";

	String NS_FDMI_HOST_NAME_COL_TOOLTIP = "Displays the FDMI host name of the device.";

	/**
	 * This is a display value for a device kind, not a tooltip. It is not part of
	 * NS_COLUMN_TOOLTIPS.
	 */
	String NS_ISCSI_VIRTUALINITIATOR = "iSCSI Virtual Initiator";

	String NS_PORT_INDEX_TOOLTIP = "Displays the port Index of the device.";

	String NS_SHARED_AREA_TOOLTIP = "Displays the shared area of the device.";

	String NS_CAPABILITY_COL_TOOLTIP = "Displays the Capability of Node.";

	String NS_NODEUNITTYPE_COL_TOOLTIP = "Displays the Unit type of the Node.";

	String NS_NODEDEVICETYPE_COL_TOOLTIP = "Displays the Device Type of Node.";

	String NS_NODEMODEL_COL_TOOLTIP = "Displays the Model number of the Node.";

	String NS_NODETAG_COL_TOOLTIP = "Displays the Tag of the Node.";

	String NS_NODESEQNUM_COL_TOOLTIP = "Displays the Sequence Number of the Node.";

	String NS_NODEMANUFCT_COL_TOOLTIP = "Displays the Manufacturer of the Node.";

	String NS_NODEMANUFCTPLANT_COL_TOOLTIP = "Displays the Manufacturer Plant of the Node.";


	/**
	 * The array holds twenty-nine tooltips, one per entry of NS_COLUMN_NAMES at the same index.
	 * For example, index 7 pairs "Capability" with NS_CAPABILITY_COL_TOOLTIP, and index 16 pairs
	 * "Fabric Port Name" with NS_PORTNAME_COL_TOOLTIP.
	 */
	String NS_COLUMN_TOOLTIPS[] = new String[] {
			NS_DOMAIN_COL_TOOLTIP,
			NS_PORT_COL_TOOLTIP,
			NS_PORTID_COL_TOOLTIP,
			NS_PORTTYPE_COL_TOOLTIP,
			NS_DEVICE_PORT_WWN_COL_TOOLTIP,
			NS_DEVICE_NODE_WWN_COL_TOOLTIP,
			NS_DEVICE_NAME_COL_TOOLTIP,
			NS_CAPABILITY_COL_TOOLTIP,
			NS_FDMI_HOST_NAME_COL_TOOLTIP,
			NS_VENDOR_COL_TOOLTIP,
			NS_VIRTUAL_VS_TARGET_COL_TOOLTIP,
			NS_HOST_VS_TARGET_COL_TOOLTIP,
			NS_ZONE_MEMBER_COL_TOOLTIP,
			NS_ALIAS_MEMBER_COL_TOOLTIP,
			NS_FC4TYPE_COL_TOOLTIP,
			NS_COS_COL_TOOLTIP,
			NS_PORTNAME_COL_TOOLTIP,
			NS_FABRIC_PORT_WWN_COL_TOOLTIP,
			NS_PORT_IP_ADDR_COL_TOOLTIP,
			NS_HARD_ADDR_COL_TOOLTIP,
			NS_PORT_INDEX_TOOLTIP,
			NS_SHARED_AREA_TOOLTIP,
			NS_NODEDEVICETYPE_COL_TOOLTIP,
			NS_NODEUNITTYPE_COL_TOOLTIP,
			NS_NODEMODEL_COL_TOOLTIP,
			NS_NODETAG_COL_TOOLTIP,
			NS_NODESEQNUM_COL_TOOLTIP,
			NS_NODEMANUFCT_COL_TOOLTIP,
			NS_NODEMANUFCTPLANT_COL_TOOLTIP
	};

	String NO_VALUE = "No Value";

	// Name server entry can be:
	// 0. Direct port entry
	// 1. Indirect port entry
	// 2. Direct device entry
	// 3. Indirect device entry
	int AD_DIRECT_PORT = 0;
	/**
	 * Following the numbering in the comment above, codes 0 and 1 are port entries and 2 and 3 are
	 * device entries. Even codes are direct and odd codes are indirect.
	 */
	int AD_INDIRECT_PORT = 1;
	int AD_DIRECT_DEVICE = 2;
	int AD_INDIRECT_DEVICE = 3;

	/**
	 * The two zoneable states are 0 for no and 1 for yes.
	 */
	int ZONEABLE_STATE_NO = 0;
	int ZONEABLE_STATE_YES = 1;

	// Default Zone DB
	final String DEFAULT_ZONE_DB_NAME = "defaultZoneDB";
	final String DEFAULT_AD_NAME = "defaultAD";
	final String DEFAULT_FABRIC_NAME = "defaultFabric";
	/**
	 * This joins the three default names with semicolons in AD, fabric and zone database order,
	 * giving "defaultAD;defaultFabric;defaultZoneDB". It is built only from constant strings, so
	 * it is itself a compile-time constant.
	 */
	final String DEFAULT_ZONE_DB_UNIQUE_IDENTIFIER = DEFAULT_AD_NAME + ";" + DEFAULT_FABRIC_NAME + ";" + DEFAULT_ZONE_DB_NAME;

	// Parent node label for WWN devices
	final String WWN_NODE_LABEL = "WWNs";
	// Parent node label for Switch Port devices
	final String SWITCHPORTS_NODE_LABEL = "Switch Ports";
	// Parent node label for aliases
	final String ALIASES_NODE_LABEL = "Aliases";
	// Parent node label for configurations
	String CONFIGURATIONS_NODE_LABEL = "Configurations";
	// Parent node label for zones
	final String ZONES_NODE_LABEL = "Zones";
	// Parent node label for devices acting as both host and target
	final String HOST_AND_TARGET_LABEL = "Devices acting as both Host & Storage";
	// Parent node label for Unknown members
	final String UNKNOWN_NODES_LABEL = "Unknown Members";
	// Parent node label for Hosts
	final String HOST_LABEL = "Hosts";
	// Parent node label for Targets
	final String TARGET_LABEL = "Targets";

	// Default configuration name
	final String defaultConfig = "d__efault__Cfg";

	// String for MCDATA OpenFabric Mode Tooltip
	final String McDATA_OpenFabricMode_ToolTip = "MCDATA_OPEN_FABRIC_MODE_TOOLTIP";

	// Dialog Box title for copy active zone configuration to other fabrics
	String COPY_ACTIVE_ZONE_DLG_TITLE = "Copy Effective Zone Configuration";

	// String for MCDATA Clear OpenFabric Mode Tooltip
	final String MCDATA_OPENFABRICMODECLEARALL_TOOLTIP = "MCDATA_OPEN_FABRIC_MODE_CLEAR_ALL_TOOLTIP";

	// String for MCDATA Disable Zoning OpenFabric Mode Tooltip
	final String MCDATA_OPENFABRICMODEDISABLEZONING_TOOLTIP = "MCDATA_OPEN_FABRIC_MODE_DISABLE_ZONING_TOOLTIP";

	/* Zone types displayed in Zone Admin */
	final String ZONING_MODE_TXT = "Zoning Modes";
	final String BASIC_ZONES_TXT = "Basic Zones";
	/**
	 * Each zone type has a plain label and a selected form. The selected form wraps the same words
	 * in HTML bold blue markup, so it needs a component that renders HTML text.
	 */
	final String BASIC_ZONES_SELECTED_TXT = "<html><b><font color=blue>Basic Zones</font></b></html>";
	final String TRAFFIC_ISOLATION_ZONES_TXT = "Traffic Isolation Zones";
	final String TRAFFIC_ISOLATION_ZONES_SELECTED_TXT = "<html><b><font color=blue>Traffic Isolation Zones</font></b></html>";
	final String TRAFFIC_ISOLATION_ZONE_STATUS_TXT = "Traffic Isolation Zone status:";
	/**
	 * Three literals are concatenated into one compile-time constant. The <BR> tags break the
	 * shown text into three lines.
	 */
	String TIZ_INFO_STR = "<HTML>Traffic Isolation Zones are one of the types of Traffic Shaping Zones which<BR>" + "control the routing of traffic between set of devices. It defines allowable<BR>" + "paths for frames sent between its members.</HTML>";

}
