/*
 * Holds the string keys that name FCIP properties in data transfer objects, grouped by GigE port,
 * routes, tunnel, QOS stats and TCP stats. FCIPQOSStatsFactory reads a record's slot, GigE port
 * and tunnel index through these keys and then parses each QOS counter from its key. FCIPPort
 * compares its stat type argument against the two TCP stat type values to pick the control or data
 * cache. Lookups compare the string values, so a constant can be renamed freely, but changing a
 * value changes which property is found.
 */
package com.obroren.dm.ip.fcip;

/**
 * There are no instance members; everything is a public static final String.
 */
public class FCIPPropertyNames{
	
	// GigE Port
	public static final String SLOT = "SlotNumber";
	/**
	 * SLOT, this key and TUNNEL_INDEX are the three keys FCIPQOSStatsFactory requires; a record
	 * missing any of them makes it throw MissingAttributeException with that key's value as the
	 * message.
	 */
	public static final String GIGE_PORT = "GigEPortNumber"; 
	public static final String IP_ADDRESS = "IPAddress";
	public static final String NET_MASK = "NetMask";
	public static final String MTU_SIZE = "MTUSize";
	public static final String FCIP_TUNNELS = "FCIPTunnels";
	
	// Routes
	public static final String GATEWAY = "Gateway";
	public static final String METRIC = "Metric";
	public static final String FLAG = "Flag";
	
	// FCIP Tunnel
	public static final String TUNNEL_INDEX = "Index";
    /**
     * These tunnel keys are not read by either class in this package shown here; they are plain
     * names whose values must match those the data source uses.
     */
    public static final String LOCAL_IP_ADDRESS = "LocalIPAddress";
    public static final String REMOTE_IP_ADDRESS = "RemoteIPAddress";
    public static final String LOCAL_WWN = "LocalWWN";
    public static final String REMOTE_WWN = "RemoteWWN";
    public static final String COMMUNICATION_RATE = "CommunicationRate";
    public static final String MIN_RETRANSMIT_TIME = "MinRetransmitTime";
    public static final String COMPRESSION_ENABLED 	= "IsCompressionEnabled"; 
    public static final String TURBOWRITE_ENABLED = "IsTurboWriteEnabled";
    public static final String TAPE_PIPELINE_ENABLED = "IsTapeAccelerationEnabled";
    public static final String SELECTIVE_ACK = "IsSelectiveACKEnabled";    
    public static final String KEEP_ALIVE_TIMEOUT = "KeepAliveTimeout";
    public static final String MAX_NUM_RETRANSMISSIONS = "MaxRetransmission";
    public static final String PATH_MTU_DISCOVERY = "PathMTUDiscoveryEnabled";
    public static final String WAN_TOV_ENABLED = "IsWANTOVEnabled";
    public static final String TUNNEL_STATUS = "TunnelStatus";
    public static final String IKEPOILICY_NUM = "IKEPolicyNumber";
    public static final String IPSECPOILICY_NUM = "IPSecPolicyNumber";
    public static final String PRESHARED_KEY = "PreSharedKey";
    public static final String VLAN_ID = "VLanTag";
    public static final String MODE = "Mode";
    
    // FCIP QOS Stats
    public static final String BYTES = "Bytes";
    /**
     * FCIPQOSStatsFactory reads BYTES and the five keys from here to COMPRESSED_BYTES_BPSLIFEAVG
     * as strings and parses each with Long.parseLong, so their values must be whole numbers within
     * the long range.
     */
    public static final String BYTESBPSAVG = "BytesBpsAvg";
    public static final String BYTESBPS_LIFEAVG = "BytesBpsLifeAvg";
    public static final String COMPRESSED_BYTES = "CompressedBytes";
    public static final String COMPRESSED_BYTES_BPSAVG = "CompressedBytesBpsAvg";
    public static final String COMPRESSED_BYTES_BPSLIFEAVG = "CompressedBytesBpsLifeAvg";
    /**
     * The factory does not look up this key; it calls setCompressedRatio() with no argument
     * instead.
     */
    public static final String COMPRESSED_RATIO = "CompressedRatio";
    // FCIP qoS Stats
    
    // FCIP TCP Stats
    public static final String STAT_TYPE_CONTROL = "control";
    /**
     * Both values are compared with equals in FCIPPort, which also passes the literals "control"
     * and "data" to its setter, so these values must stay equal to those literals. A stat type
     * that equals neither still reaches the fetch step, where it falls into the data branch.
     */
    public static final String STAT_TYPE_DATA = "data";
    /**
     * Unlike the two values above, this is a key naming a property, not a value that is compared.
     */
    public static final String STAT_TYPE = "StatType";
    /**
     * The TCP stat keys from here on come in groups of a total, a 30 second average and a lifetime
     * average for packets and bytes in each direction.
     */
    public static final String OUT_PACKETS = "OutPackets";
    public static final String OUT_PACKETS_30SAVG = "OutPackets30sAvg";
    public static final String OUT_PACKETS_LIFEAVG = "OutPacketsLifeAvg";
    public static final String OUT_BYTES = "OutBytes";
    public static final String OUT_BYTES_30SAVG = "OutBytes30sAvg";
    public static final String OUT_BYTES_LIFEAVG = "OutBytesLifeAvg";
    public static final String IN_PACKETS = "InPackets";
    public static final String IN_PACKETS_30SAVG = "InPackets30sAvg";
    public static final String IN_PACKETS_LIFEAVG = "InPacketsLifeAvg";
    public static final String IN_BYTES = "InBytes";
    public static final String IN_BYTES_30SAVG = "InBytes30sAvg";
    public static final String IN_BYTES_LIFEAVG = "InBytesLifeAvg";
    public static final String PACKETS_LOST = "PacketsLost";
    public static final String PACKETS_LOST_RATE = "PacketsLostRate";
    public static final String SEND_MSS = "SendMSS";
    public static final String SENDER_SMONTHED_ROUNDTRIP = "SenderSmothedRoundTrip";
    public static final String SENDER_VARIANCE = "SenderVariance";
    public static final String SENDER_PEER_ADV_WINDOW = "SenderPeerAdvertisedWindow";
    public static final String SENDER_NEGOTIATE_WINDOW_SCALE = "SenderNegotiatedWindowScale";
    public static final String SENDER_CONGESTION_Window = "SenderCongestionWindow";
    public static final String SENDER_SLOW_START_THRESHOLD = "SenderSlowStartThreshold";
    public static final String SENDER_OPERATIONAL_MODE = "SenderOperationalMode";
    public static final String SENDER_QUEUED_PACKAGES = "SenderQueuedPackages";
    public static final String SENDER_QUEUED_PACKAGES_SEQ_MIN = "SenderQueuedPackagesSeqMin";
    public static final String SENDER_QUEUED_PACKAGES_SEQ_MAX = "SenderQueuedPackagesSeqMax";
    public static final String SENDER_QUEUED_PACKAGES_SEQ_NXT = "SenderQueuedPackagesSeqNxt";
    public static final String SENDER_INFLIGHT_PACKETS = "SenderInFightPackets";
    public static final String SENDER_UNACKNOWLEDGED = "SenderUnAcknowledged";
    public static final String SENDER_UNACKNOWLEDGED_SEQ_NO = "SenderUnAcknowledgedSeqNo";
    public static final String SENDER_RETRANSSMIT_TIMEOUT = "SenderRetransmitTimeout";
    public static final String SENDER_DUP_ACK = "SenderDuplicateACKs";
    public static final String SENDER_RETRANSMITS = "SenderReTransmits";
    public static final String SENDER_MAX_RETRANSMITS = "SenderMaxReTransmits";
    public static final String SENDER_FAST_RETRANSMITS = "SenderFastRetransmits";
    public static final String SENDER_RETRANSMITS_TIMEOUTS = "SenderRetransmitsTimeouts";
    public static final String RECVR_ADVERTISED_WINDOW = "RecvrAdvertisedWindow";
    public static final String RECVR_ADVERTISED_WINDOW_MAX = "RecvrAdvertisedWindowMax";
    public static final String RECVT_NEGOTIATED_WINDOW_SCALE = "RecvrNegotiatedWindowScale";
    public static final String RECVR_QUEUED_PKTS = "RecvrQueuedPkts";
    public static final String RECVR_QUEUED_PKTS_NXT_SEQ_NO = "RecvrQueuedPktsNxtSeqNo";
    public static final String RECVR_QUEUED_OUTOFORDER_PKTS = "RecvrQueuedOutofOrderPkts";
    public static final String KEEP_ALIVE_IDLE_CONNECTION_PROBE_INTV = "KeepAliveIdleConnectionProbeIntv";
    /**
     * Like every key here, this one is matched by its exact string, so its spelling as written is
     * what the data source must send.
     */
    public static final String KEEP_ALIVE_SINCE_LAST_ACT = "KeepAliveSinceLastAct";
    // FCIP TCP Stats

}
