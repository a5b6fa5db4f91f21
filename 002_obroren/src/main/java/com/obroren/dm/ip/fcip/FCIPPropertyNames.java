/*
 * Groups the string keys under which FCIP data is read from a DTO's properties, in three sets:
 * GigE port values, FCIP tunnel values and IPsec values. FCIPTunnelFactory passes the tunnel and
 * IPsec keys to DTO.getProperty when it builds a tunnel. Each string must therefore match the key
 * in the incoming data exactly, whatever the constant's own name says.
 */
package com.obroren.dm.ip.fcip;

/**
 * Enumeration of property names used in FCIP DTOs
 */

public class FCIPPropertyNames {
    
	//gige port properties
	public static final String SLOT = "SlotNumber";
	public static final String GIGE_PORT = "GigEPortNumber";
	public static final String IP_ADDRESS = "IPAddress";
	public static final String NET_MASK = "NetMask";
	public static final String MTU_SIZE = "MTUSize";
	public static final String FCIP_TUNNELS = "FCIPTunnels";
	public static final String GATEWAY = "Gateway";
	public static final String METRIC = "Metric";
	public static final String FLAG = "Flag";
	
	//fcip tunnel properties
	public static final String TUNNEL_INDEX = "Index";
	public static final String LOCAL_IP_ADDRESS = "LocalIPAddress";
	public static final String REMOTE_IP_ADDRESS = "RemoteIPAddress";
	public static final String LOCAL_WWN = "LocalWWN";
	public static final String REMOTE_WWN = "RemoteWWN";
	public static final String COMMUNICATION_RATE = "CommunicationRate";
	public static final String MIN_RETRANSMIT_TIME = "MinRetransmitTime";
	public static final String COMPRESSION_ENABLED = "IsCompressionEnabled";
	public static final String TURBOWRITE_ENABLED = "IsTurboWriteEnabled";
	/**
	 * The key string says tape acceleration while the constant says tape pipelining; the factory
	 * feeds this key's value into setTapePipeliningEnabled.
	 */
	public static final String TAPE_PIPELINE_ENABLED = "IsTapeAccelerationEnabled";
	public static final String SELECTIVE_ACK = "IsSelectiveACKEnabled";
	public static final String KEEP_ALIVE_TIMEOUT = "KeepAliveTimeout";
	public static final String MAX_NUM_RETRANSMISSIONS = "MaxRetransmission";
	public static final String PATH_MTU_DISCOVERY = "PathMTUDiscoveryEnabled";
	public static final String WAN_TOV_ENABLED = "IsWANTOVEnabled";
	public static final String TUNNEL_STATUS = "TunnelStatus";
	
	//IPSEC properties
	public static final String IKEPOILICY_NUM = "IKEPolicyNumber";
	public static final String IPSECPOILICY_NUM = "IPSecPolicyNumber";
	public static final String PRESHARED_KEY = "PreSharedKey";

	public static final String MODE = "Mode";
	
	
}
