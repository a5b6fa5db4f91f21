/*
 * Holds, as String constants, the CAL class names and attribute names that AutoDAO callers pass to
 * DAO lookups, plus two int result codes. ADMatrixDao shows the pattern: it fetches every instance
 * of a class by its class name and then reads properties of each DTO by attribute name. Each block
 * starts with a class-name constant, and the attribute constants that follow carry that class
 * constant's name as a prefix, although the attribute values themselves have no class prefix. Only
 * the string values reach a lookup, so renaming a constant leaves lookups unchanged, while
 * changing a value changes which class or attribute is read.
 */
package com.obroren.da;

/*-
 * Constants for CAL classes and attributes are to be used by AutoDAO users.
 */

public class AutoDaoConstants {

	/**
	 * Class name; the constants from here down to LoginFailCount are attribute names of this
	 * account class.
	 */
	public static final String OBROREN_ACCOUNT = "Obroren_Account";
	public static final String OBROREN_ACCOUNT_SYSTEM_CREATION_CLASS_NAME = "SystemCreationClassName";
	public static final String OBROREN_ACCOUNT_SYSTEM_NAME = "SystemName";
	public static final String OBROREN_ACCOUNT_CREATION_CLASS_NAME = "CreationClassName";
	public static final String OBROREN_ACCOUNT_NAME = "Name";
	public static final String OBROREN_ACCOUNT_USER_ID = "UserID";
	/**
	 * Only attribute names are held here; no password or other value is stored in this class.
	 */
	public static final String OBROREN_ACCOUNT_OLD_PASSWORD = "OldPassword";
	public static final String OBROREN_ACCOUNT_NEW_PASSWORD = "NewPassword";
	public static final String OBROREN_ACCOUNT_ROLE = "Role";
	public static final String OBROREN_ACCOUNT_DESCRIPTION = "Description";
        /**
         * Status through LoginFailCount extend the same account attribute set, and their different
         * indentation has no effect.
         */
        public static final String OBROREN_ACCOUNT_STATUS = "Status";
        public static final String OBROREN_ACCOUNT_PROMPTCHANGE = "PromptChange";
        public static final String OBROREN_ACCOUNT_LOCKED = "Locked";
        public static final String OBROREN_ACCOUNT_MINAGE = "MinAge";
        public static final String OBROREN_ACCOUNT_MAXAGE = "MaxAge";
        public static final String OBROREN_ACCOUNT_WARNING = "Warning";
        public static final String OBROREN_ACCOUNT_LASTCHANGE = "LastChange";
        public static final String OBROREN_ACCOUNT_LOCKTHRESH = "LockThresh";
        public static final String OBROREN_ACCOUNT_LOCKDURATION = "LockDuration";
        public static final String OBROREN_ACCOUNT_LOGINFAILCOUNT = "LoginFailCount";
	
	/***************Fabric meta data classes and attributes *****************/
	public static final String OBROREN_FABRIC= "Obroren_Fabric";
	public static final String OBROREN_FABRIC_FABRIC_ID = "FabricID";
	public static final String OBROREN_FABRIC_REQUESTED_FABRIC_ID = "RequestedFabricID";
	public static final String OBROREN_FABRIC_PRINC_WWN = "PrincWWN";
	/**
	 * "Type" is capitalised, unlike the lower-case "type" used by the transaction and AD member
	 * attributes further down, so the two are different strings.
	 */
	public static final String OBROREN_FABRIC_TYPE = "Type";

	
	/***************FCROUTER meta data classes and attributes *****************/
	public static final  String OBROREN_FCROUTER = "OBROREN_FCROUTER";
	public static final String OBROREN_FCROUTER_DOMAINID = "RouterDid"; //Routers Domain id 
	public static final String OBROREN_FCROUTER_WWN = "RouterWWN"; //Routers wwn
	/**
	 * The router attributes RouterDid, RouterWWN and BackboneFid share no string with the Fabric
	 * block above.
	 */
	public static final String OBROREN_FCROUTER_BACKBONEFABRICID = "BackboneFid"; //Backbone fabric id
	
	/***************FCIPStats meta data classes and attributes *****************/
	public static final String OBROREN_FCIP_STATS = "Obroren_FCIPStats";
	/**
	 * Value repeats OBROREN_ACCOUNT_CREATION_CLASS_NAME. Attribute names repeat across classes, so
	 * a name alone does not tell which class it belongs to.
	 */
	public static final String OBROREN_FCIP_STATS_CREATION_CLASS_NAME = "CreationClassName";
	/**
	 * "Slot" and "GigEPort" are also the values of the GigE stats slot and port constants, while
	 * the tunnel config block uses SlotNumber and GigEPortNumber, so the same location is named
	 * differently in each class.
	 */
	public static final String OBROREN_FCIP_STATS_SLOT = "Slot"; 
	public static final String OBROREN_FCIP_STATS_GIG_E_PORT = "GigEPort"; 
	public static final String OBROREN_FCIP_STATS_COMPRESSED_BYTES = "CompressedBytes"; 
	public static final String OBROREN_FCIP_STATS_UNCOMPRESSED_BYTES = "UncompressedBytes"; 
	public static final String OBROREN_FCIP_STATS_IOACCELERATED = "IOAccelerated";  
	public static final String OBROREN_FCIP_STATS_MAC_CRCERROR = "MacCRCError"; 
	/**
	 * The value begins with digits; here it is only a string key, and the constant name places
	 * those digits after the prefix.
	 */
	public static final String OBROREN_FCIP_STATS_1250_CRCERROR = "1250CRCError"; 
	
	/***************FCIPTUNNELCFG meta data classes and attributes *****************/
	public static final String OBROREN_FCIP_TUNNEL_CFG = "Obroren_FCIPTunnelCfg";
	/**
	 * Names in this block add a Number suffix or an Is prefix that the stats blocks lack, so these
	 * constants cannot be swapped with the FCIP or GigE stats ones.
	 */
	public static final String OBROREN_FCIP_TUNNEL_CFG_SLOT_NUMBER = "SlotNumber";  
	public static final String OBROREN_FCIP_TUNNEL_CFG_GIG_E_PORT_NUMBER = "GigEPortNumber";
	public static final String OBROREN_FCIP_TUNNEL_CFG_INDEX = "Index";  
	public static final String OBROREN_FCIP_TUNNEL_CFG_LOCAL_IPADDRESS = "LocalIPAddress";  
	public static final String OBROREN_FCIP_TUNNEL_CFG_REMOTE_IPADDRESS = "RemoteIPAddress";  
	public static final String OBROREN_FCIP_TUNNEL_CFG_LOCAL_WWN = "LocalWWN";  
	public static final String OBROREN_FCIP_TUNNEL_CFG_REMOTE_WWN = "RemoteWWN"; 
	public static final String OBROREN_FCIP_TUNNEL_CFG_COMMUNICATION_RATE = "CommunicationRate";  
	public static final String OBROREN_FCIP_TUNNEL_CFG_MIN_RETRANSMIT_TIME = "MinRetransmitTime";
	/**
	 * Only the attribute name is defined here; the value's type and parsing are decided where it
	 * is read, as ADMatrixDao does with ObrorenBoolean for its switch flag.
	 */
	public static final String OBROREN_FCIP_TUNNEL_CFG_IS_COMPRESSION_ENABLED = "IsCompressionEnabled"; 
	public static final String OBROREN_FCIP_TUNNEL_CFG_IS_TURBO_WRITE_ENABLED = "IsTurboWriteEnabled"; 
	public static final String OBROREN_FCIP_TUNNEL_CFG_IS_SELECTIVE_ACKENABLED = "IsSelectiveACKEnabled"; 
	public static final String OBROREN_FCIP_TUNNEL_CFG_KEEP_ALIVE_TIMEOUT = "KeepAliveTimeout"; 	
	public static final String OBROREN_FCIP_TUNNEL_CFG_MAX_RETRANSMISSION = "MaxRetransmission";  
	public static final String OBROREN_FCIP_TUNNEL_CFG_PATH_MTUDISCOVERY_ENABLED = "PathMTUDiscoveryEnabled";
	public static final String OBROREN_FCIP_TUNNEL_CFG_IS_WANTOVENABLED = "IsWANTOVEnabled";  
	
	/***************FCRTopology meta data classes and attributes *****************/
	public static final  String OBROREN_FCR_ROUTE = "Obroren_FCRRoute";
	/**
	 * "routerPID" starts with a lower-case letter, unlike the other route attributes, and must be
	 * used exactly as spelled.
	 */
	public static final String OBROREN_FCR_ROUTE_ROUTER_PID = "routerPID"; //Routers Domain port number
	public static final String OBROREN_FCR_ROUTE_EDGE_FABRIC_ID = "EdgeFabricID"; //Edge fabric id
	public static final String OBROREN_FCR_ROUTE_COST = "Cost"; //cost
	public static final String OBROREN_FCR_ROUTE_NEIGHBOR_SWITCH_WWN = "NeighborSwitchWWN"; //Neighbor switch wwn
	public static final String OBROREN_FCR_ROUTE_NEIGHBOR_SWITCH_IP = "NeighborSwitchIP"; //Neighbor switch ip addres
	public static final String OBROREN_FCR_ROUTE_NEIGHBOR_SWITCH_NAME = "NeighborSwitchName"; //Neighbor switch name
	/**
	 * Same value as OBROREN_FCROUTER_WWN.
	 */
	public static final String OBROREN_FCR_ROUTE_ROUTER_WWN = "RouterWWN"; //Routers wwn
	
	/***************GigEStats meta data classes and attributes *****************/
	public static final String OBROREN_GIG_E_STATS = "Obroren_GigEStats";
	public static final String OBROREN_GIG_E_STATS_SLOT = "Slot"; 
	public static final String OBROREN_GIG_E_STATS_GIG_E_PORT = "GigEPort"; 
	/**
	 * Each constant in this block is only a counter's attribute name; the trailing comments
	 * describe the counter that each one names.
	 */
	public static final String OBROREN_GIG_E_STATS_FRAMES_TRANSMITTED = "FramesTransmitted"; //Total number of frames transmitted 
	public static final String OBROREN_GIG_E_STATS_BYTES_TRANSMITTED = "BytesTransmitted"; //Total number of bytes transmitted.
	public static final String OBROREN_GIG_E_STATS_UNICAST_FRAMES_TRANSMITTED = "UnicastFramesTransmitted"; //Number of unicast frames transmitted.
	public static final String OBROREN_GIG_E_STATS_MULTICAST_FRAMES_TRANSMITTED = "MulticastFramesTransmitted"; //Number of multicast frames transmitted.
	public static final String OBROREN_GIG_E_STATS_BROADCAST_FRAMES_TRANSMITTED = "BroadcastFramesTransmitted"; //Number of broadcast frames transmitted.
	public static final String OBROREN_GIG_E_STATS_VLANFRAMES_TRANSMITTED = "VLANFramesTransmitted"; //Number of VLAN frames transmitted.
	public static final String OBROREN_GIG_E_STATS_PAUSE_FRAMES_TRANSMITTED = "PauseFramesTransmitted"; //Number of pause frames transmitted.
	public static final String OBROREN_GIG_E_STATS_FRAMES_RECEIVED = "FramesReceived"; //Total number of frames received. 
	public static final String OBROREN_GIG_E_STATS_BYTES_RECEIVED = "BytesReceived"; //Total number of bytes received.
	public static final String OBROREN_GIG_E_STATS_UNICAST_FRAMES_RECEIVED = "UnicastFramesReceived"; //Number of unicast frames received.
	public static final String OBROREN_GIG_E_STATS_MULTICAST_FRAMES_RECEIVED = "MulticastFramesReceived"; //Number of multicast frames received.  
	public static final String OBROREN_GIG_E_STATS_BROADCAST_FRAMES_RECEIVED = "BroadcastFramesReceived"; //Number of broadcast frames received.  
	public static final String OBROREN_GIG_E_STATS_VLANFRAMES_RECEIVED = "VLANFramesReceived"; //Number of VLAN frames received. 
	public static final String OBROREN_GIG_E_STATS_PAUSE_FRAMES_RECEIVED = "PauseFramesReceived"; //Number of pause frames received. 
	public static final String OBROREN_GIG_E_STATS_CARRIER_LOSS_ERR = "CarrierLossErr"; //Number of carrier loss errors.  
	public static final String OBROREN_GIG_E_STATS_ERROR_COLLITION = "ErrorCollition"; //Number of error collisions
	public static final String OBROREN_GIG_E_STATS_ERROR_LENGTH = "ErrorLength"; //Number of length errors.
	public static final String OBROREN_GIG_E_STATS_ERROR_CRC = "ErrorCrc"; //Number of CRC errors.
	public static final String OBROREN_GIG_E_STATS_ERROR_DRIBBLING = "ErrorDribbling"; //Number of dribbling bits errors.
	public static final String OBROREN_GIG_E_STATS_ERROR_RUNT = "ErrorRunt"; //Number of runt errors.  
	public static final String OBROREN_GIG_E_STATS_ERROR_JABBER = "ErrorJabber"; // Number of jabber errors.
	public static final String OBROREN_GIG_E_STATS_ERROR_ABORT = "ErrorAbort"; // Number of abort errors.
	public static final String OBROREN_GIG_E_STATS_ERROR_OVERRUN = "ErrorOverrun"; // Number of overrun errors.
	public static final String OBROREN_GIG_E_STATS_ERROR_FIFO_OVERFLOW = "ErrorFifoOverflow"; // Number of FIFO overflow errors.
	
	
	/*****************   Attibutes/Classes related to AD */
	public static final String OBROREN_AD = "Obroren_AD";
	/**
	 * AD class names; the attribute names used with these classes begin further down at
	 * OBROREN_AD_NAME.
	 */
	public static final String OBROREN_AD_MEMBER = "Obroren_ADMember";
	public static final String OBROREN_AD_ALIAS = "Obroren_ADAlias";
	public static final String OBROREN_AD_SWITCHES = "Obroren_ADSwitches";
	/**
	 * Same value as ADMatrixDao.CAL_Class_ObrorenADFilter, which reads this class.
	 */
	public static final String OBROREN_AD_FILTER = "Obroren_ADFilter";
	public static final String OBROREN_AD_ALIAS_MEMBER = "Obroren_ADAliasMember";
	public static final String OBROREN_AD_CONFIG = "Obroren_ADConfig";

	/**
	 * Class names for transactions, their responses and their data; the attributes of all three
	 * follow.
	 */
	public static final String OBROREN_TXN = "Obroren_Txn";
	public static final String OBROREN_TXN_RESPONSE = "Obroren_TxnResponse";
	public static final String OBROREN_TXN_DATA = "Obroren_TxnData";
	/**
	 * "Id" is shared by OBROREN_TXN_ID, OBROREN_TXN_RESPONSE_ID and OBROREN_TXN_DATA_ID, and
	 * "sequenceNum" by the response and data classes, so these attribute names alone do not
	 * identify a class.
	 */
	public static final String OBROREN_TXN_ID = "Id";
	public static final String OBROREN_TXN_TYPE = "type";
	public static final String OBROREN_TXN_ACTION = "action";
	public static final String OBROREN_TXN_OWNED = "owned";
	public static final String OBROREN_TXN_ABORTABLE = "abortable";
	public static final String OBROREN_TXN_RESPONSE_ID = "Id";
	public static final String OBROREN_TXN_RESPONSE_SEQUENCE_NUM = "sequenceNum";
	public static final String OBROREN_TXN_RESPONSE_STATUS = "status";
	/**
	 * The constant is named STATUS_STRING, but the attribute a lookup uses is its value,
	 * "statusMessage".
	 */
	public static final String OBROREN_TXN_RESPONSE_STATUS_STRING = "statusMessage";
	public static final String OBROREN_TXN_DATA_ID = "Id";
	public static final String OBROREN_TXN_DATA_SEQUENCE_NUM = "sequenceNum";
	/**
	 * Attribute of the AD config class, placed here among the transaction and AD attributes.
	 */
	public static final String OBROREN_AD_CONFIG_EFFECTIVE_SAME_AS_DEFINED = "effectiveSameAsDefined";
	/**
	 * "name" is also the value of OBROREN_AD_ALIAS_NAME, and "action" recurs as
	 * OBROREN_TXN_ACTION, OBROREN_AD_ACTION and OBROREN_AD_ALIAS_ACTION.
	 */
	public static final String OBROREN_AD_NAME = "name";
	public static final String OBROREN_AD_ID = "id";
	public static final String OBROREN_AD_ACTIVE = "active";
	/**
	 * Alias, not a separate attribute: changing OBROREN_AD_ACTIVE changes this too.
	 */
	public static final String OBROREN_AD_STATUS = OBROREN_AD_ACTIVE; // alias
	public static final String OBROREN_AD_SOURCE = "source";
	public static final String OBROREN_AD_ACTION = "action";
	public static final String OBROREN_AD_ALLOW_EPORT_CONTROL = "allowEPortControl";
	public static final String OBROREN_AD_HAS_NO_ZONE_CONFIG = "hasNoZoneConfig";
	/**
	 * The constant says EFFECTIVE_ZONE_CONFIG, but the attribute it names is "activeConfigName".
	 */
	public static final String OBROREN_AD_EFFECTIVE_ZONE_CONFIG = "activeConfigName";
	public static final String OBROREN_AD_ALIAS_NAME = "name";
	public static final String OBROREN_AD_ALIAS_ACTION = "action";
	/**
	 * "type" and "member" appear in both the AD member block and the AD alias member block.
	 */
	public static final String OBROREN_AD_MEMBER_TYPE = "type";
	public static final String OBROREN_AD_MEMBER_MEMBER = "member";
	public static final String OBROREN_AD_MEMBER_MEMBER_TYPE = "memberType";
	public static final String OBROREN_AD_MEMBER_MEMBER_IS_CONTROLLABLE = "isControllable";
	public static final String OBROREN_AD_MEMBER_MEMBER_IS_RESOLVED = "isResolved";
	public static final String OBROREN_AD_ALIAS_MEMBER_TYPE = "type";
	public static final String OBROREN_AD_ALIAS_MEMBER_MEMBER = "member";
	/**
	 * "Action" with a capital A is a different string from the lower-case "action" used by the AD,
	 * alias and transaction classes.
	 */
	public static final String OBROREN_AD_CONFIG_ACTION = "Action";
	/**
	 * ADMatrixDao.getADMatrix reads these three from each Obroren_ADFilter instance: the RBAC
	 * class, the list of per-AD permissions, and the switch flag. If any one is missing, that
	 * instance is skipped.
	 */
	public static final String OBROREN_AD_FILTER_CLASS = "class";
	public static final String OBROREN_AD_FILTER_ADCAPABILITY = "adCapability";
	public static final String OBROREN_AD_FILTER_SWITCH_MEMBERSHIP_REQUIRED = "switchMembershipRequired";
	
	

	/**
	 * Capitalised values in their own group. "Alias" here is a different string from the class
	 * name in OBROREN_AD_ALIAS.
	 */
	public static final String OBROREN_AD_MEMBER_TYPE_DEVICE = "Device";
	public static final String OBROREN_AD_MEMBER_TYPE_PORT = "Port";
	public static final String OBROREN_AD_MEMBER_TYPE_SWITCH = "Switch";
	public static final String OBROREN_AD_MEMBER_TYPE_ALIAS = "Alias";
	/**
	 * These names write "Wwn" in mixed case, unlike the "WWN" of the router and route blocks, so
	 * the two spellings are distinct strings.
	 */
	public static final String OBROREN_AD_MEMBER_WWN = "Wwn";
	public static final String OBROREN_AD_MEMBER_MORPHED_WWN = "MorphedWwn";
	public static final String OBROREN_AD_MEMBER_DOMAIN_PORT = "DomainPort";
	public static final String OBROREN_AD_MEMBER_DOMAIN_ID = "DomainID";
	public static final String OBROREN_AD_MEMBER_ALIAS_NAME = "AliasName";
	

	/**
	 * Four lower-case words; the association names below pair "Implicit" and "Indirect" with
	 * Members, but none pairs with direct or explicit.
	 */
	public static final String OBROREN_AD_MEMBER_DIRECT = "direct";
	public static final String OBROREN_AD_MEMBER_INDIRECT= "indirect";
	public static final String OBROREN_AD_MEMBER_IMPLICIT= "implicit";
	public static final String OBROREN_AD_MEMBER_EXPLICIT= "explicit";
	
	/**
	 * Association names, distinct from the attribute names above. Only plain "Members" exists,
	 * with no direct or explicit variant.
	 */
	public static final String OBROREN_AD_ASSOC_MEMBERS = "Members";
	public static final String OBROREN_AD_ASSOC_IMPLICIT_MEMBERS = "ImplicitMembers";
	public static final String OBROREN_AD_ASSOC_INDIRECT_MEMBERS = "IndirectMembers";
	/**
	 * ADInstances and ADInstanceKeys are separate association names and are not interchangeable.
	 */
	public static final String OBROREN_AD_ASSOC_AD_INSTANCES = "ADInstances";
	public static final String OBROREN_AD_ASSOC_AD_INSTANCE_KEYS = "ADInstanceKeys";
	
	/**
	 * Capitalised status words, distinct from "status", the response attribute that
	 * OBROREN_TXN_RESPONSE_STATUS names.
	 */
	public static final String OBROREN_TXN_RESPONSE_QUEUED = "Queued";
	public static final String OBROREN_TXN_RESPONSE_PROGRESS = "Progress";
	public static final String OBROREN_TXN_RESPONSE_ERROR = "Error";
	public static final String OBROREN_TXN_RESPONSE_DONE = "Done";
	public static String OBROREN_TXN_RESPONSE_TOP_LEVEL_ERROR = "TopLevelError";

	/**
	 * Lower-case action words, separate from OBROREN_AD_ACTION, which names the "action" attribute
	 * itself.
	 */
	public static final String OBROREN_AD_ACTION_UPDATE = "update";
	public static final String OBROREN_AD_ACTION_APPEND = "append";
	public static final String OBROREN_AD_ACTION_DELETE_EXPLICIT_MEMBERS = "deleteExplicitMembers";	
	
	/**
	 * These int codes are compared by value, so the two must stay distinct for a caller to tell
	 * them apart.
	 */
	public static final int OP_ERROR_TXN_IN_PROGRESS_RC = -9999;
	public static final int OP_ERROR_STALE_TXN_ID_RC = -9998;
}
