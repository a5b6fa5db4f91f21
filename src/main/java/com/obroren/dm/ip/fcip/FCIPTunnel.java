package com.obroren.dm.ip.fcip;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.ip.ipsec.IPSecTunnelStatistics;

import java.util.Collection;

/**
 * Tunnel on a GigE port. It extends Cloneable and redeclares clone as public so callers can copy a
 * tunnel through this type. Most setters come in pairs, where the two-argument form also records
 * whether the field has changed.
 */
public interface FCIPTunnel extends DomainObjectI, Cloneable {

    // Valid FCIP Tunnel status codes.
    public static final int TUNNEL_STATUS_FAILED = 0;
    /**
     * These are compile-time int constants, so their values are copied into every class that uses
     * them. Changing a value requires recompiling all users, and the values must stay distinct
     * because getStatus results are compared against them. Because FAILED is 0, an int status that
     * was never assigned reads as FAILED.
     */
    public static final int TUNNEL_STATUS_ACTIVE = 1;
    public static final int TUNNEL_STATUS_INACTIVE = 2;
    public static final int TUNNEL_STATUS_IN_ESTABLISHMENT = 3;

    /**
     * Returns the slot number for the FCIP Tunnel.
     * 
     * @return slot number of the FCIP Tunnel.
     */
    int getSlotNum();

    /**
     * This is the hosting port object set through setGigEPort, and it is separate from the number
     * returned by getGigEPortNum.
     */
    GigEPort getGigEPort();

    /**
     * Returns the GigE port number for the FCIP Tunnel.
     * 
     * @return GigE port number of the FCIP Tunnel.
     */
    int getGigEPortNum();

    /**
     * Returns the FCIP Port number for the FCIP Tunnel.
     * 
     * @return FCIP Port number of the FCIP Tunnel.
     */
    int getFCIPPortNumber();

    /**
     * Returns the tunnel index for this FCIP tunnel.
     * 
     * @return tunnel index.
     */
    int getTunnelIndex();

    /**
     * Returns the local IP address to which the FCIP Tunnel is bound.
     * 
     * @return Local IP address for this tunnel.
     */
    IpAddress getLocalIpAddress();

    /**
     * Returns the remote IP address to which the FCIP Tunnel is bound.
     * 
     * @return Remote IP address for this tunnel.
     */
    IpAddress getRemoteIpAddress();

    /**
     * Returns the local WWN to which the FCIP Tunnel is bound.
     * 
     * @return Local WWN for this tunnel.
     */
    WWN getLocalWwn();

    /**
     * Returns the remote WWN to which the FCIP Tunnel is bound.
     * 
     * @return Remote WWN for this tunnel.
     */
    WWN getRemoteWwn();

    /**
     * Determine the current status of the FCIPTunnel
     * 
     * @return whether the tunnel connection status is active or not
     */
    boolean isTunnelUp();

    /**
     * Get FCIP Connection Status (valid returned values are specified with
     * TUNNEL_STATUS constants in FCIPTunnel.
     * 
     * @return int FCIP Connection Status
     */
    int getStatus();

    /**
     * Returns the detailed error description associated with FCIP tunnel status.
     * 
     * @return FCIP Connection Status Description
     */
    String getStatusDescription();

    /**
     * Return Maximum Transmission Speed
     * 
     * @return long Max Speed
     */
    long getCommunicationRate();

    /**
     * Returns value of retransmit round-trip delay threshold.
     * 
     * @return Minimum retransmit time.
     */
    double getMinRetransmitTime();

    /**
     * Check to see if FCIP Tunnel compression is enabled
     * 
     * @return is FCIP Tunnel compression enabled
     */
    boolean isCompressionEnabled();

    /**
     * Checks to see if TCP turbo writes option is enabled.
     * 
     * @return whether turbo writes option is enabled
     */
    boolean isTurbowriteEnabled();

    /**
     * Checks to see if Tape Pipelining option is enabled.
     * 
     * @return whether tape pipelining option is enabled
     */
    boolean isTapePipeliningEnabled();

    /**
     * Returns value of Selective ACK option as true (enabled) or false
     * (disabled).
     * 
     * @return boolean value indicating whether selective ACK option is enabled.
     */
    boolean isSelectiveAck();

    /**
     * Gets current timeout value for the Keepalive timer.
     * 
     * @return timeout value.
     */
    double getKeepAliveTimeout();

    /**
     * Gets current value of retransmit maximum value.
     * 
     * @return Maximum number of retransmissions for individual TCP packets.
     */
    int getMaxNumberOfRetransmissions();

    /**
     * Gets current value of path MTU discovery option.
     * 
     * @return return true if auto detect of path MTU is enabled. Otherwise,
     *         return is false.
     */
    boolean doPathMtuDiscovery();

    /**
     * Returns true if the Wan Time Out Value option is enabled. A false value
     * indicates it is disabled.
     * 
     * @return boolean value indicating whether Wan Time Out value option is
     *         enabled.
     */
    boolean isWanTovEnabled();

    /**
     * Gets the FCIP TCP ports that qualify for this tunnel.
     * 
     * @return collection of the TCP ports of this tunnel
     */
    Collection getTCPPorts();

    /**
     * Set the tunnel index for this tunnel.
     * 
     * @param tunnelIndex
     *            The tunnel index.
     */
    void setTunnelIndex(int tunnelIndex);

    /**
     * Set the local IP address for this tunnel as a given String
     * 
     * @param localIPAddress
     *            the local IP address as a String value.
     */
    void setLocalIPAddress(String localIPAddress);

    /**
     * Gets the Local IP address for this tunnel as a String value.
     * 
     * @returns String value of the Local IP address.
     */
    String getLocalIPAddressString();

    /**
     * Gets the Remote IP address for this tunnel as a String value.
     * 
     * @returns String value of the Remote IP address.
     */
    String getRemoteIPAddressString();

    /**
     * Utility to set the Local IP address as a String value
     * 
     * @param localIPAddress
     *            The selected local IP address from the list of available ones.
     * @param ipChange
     *            boolean value indicating whether the local IP address will be
     *            changed.
     */
    void setLocalIPAddress(String localIPAddress, boolean ipChange);

    /**
     * Utility to set the Local IP address as an IpAddress value
     * 
     * @param localIPAddress
     *            The selected local IP address from the list of available ones.
     * @param ipChange
     *            boolean value indicating whether the local IP address has been
     *            changed.
     */
    void setLocalIPAddress(IpAddress localIPAddress, boolean ipChange);

    /**
     * Set the Remote IP address for this tunnel as a String value
     * 
     * @param remoteIPAddress
     *            the remote IP address as a String value.
     */
    void setRemoteIPAddress(String remoteIPAddress);

    /**
     * Set the Remote IP address for this tunnel as a String and signal if the
     * field has been changed
     * 
     * @param remoteIPAddress
     *            the remote IP address as a String value.
     * @param ipChanged
     *            boolean value indicating whether the remote IP address has
     *            been changed.
     */
    void setRemoteIPAddress(String remoteIPAddress, boolean ipChanged);

    /**
     * Set the Remote IP address for this tunnel as a IpAddress and signal if
     * the field has been changed
     * 
     * @param remoteIPAddress
     *            the remote IP address as a IpAddress value.
     * @param ipAddressUpdated
     *            boolean value indicating whether the remote IP address has
     *            been changed.
     */
    void setRemoteIPAddress(IpAddress remoteIPAddress, boolean ipAddressUpdated);

    /**
     * Set the local WWN for this tunnel as a String value
     * 
     * @param localWwn
     *            the Local WWN as a String value.
     */
    void setLocalWwn(String localWwn);

    /**
     * Set the local WWN for this tunnel as a String and signal if the field has
     * been changed
     * 
     * @param localWwn
     *            the Local WWN as a String value.
     * @param localWwnChanged
     *            boolean value indicating whether the Local WWN has been
     *            changed.
     */
    void setLocalWwn(String localWwn, boolean localWwnChanged);

    /**
     * Set the remote WWN for this tunnel as a String value
     * 
     * @param remoteWwn
     *            the remote WWN as a String value.
     */
    void setRemoteWwn(String remoteWwn);

    /**
     * Set the remote WWN for this tunnel as a WWN object value
     * 
     * @param remoteWwn
     *            the remote WWN as a WWN object.
     */
    void setRemoteWwn(WWN remoteWwn);

    /**
     * Set the remote WWN for this tunnel as a String and signal if the field
     * has been changed
     * 
     * @param remoteWwn
     *            the remote WWN as a String value.
     * @param remoteWwnChanged
     *            boolean value indicating whether the remote WWN has been
     *            changed.
     */
    void setRemoteWwn(String remoteWwn, boolean remoteWwnChanged);

    /**
     * Set the remote WWN for this tunnel as a WWN object and signal if the
     * field has been changed
     * 
     * @param remoteWwn
     *            the remote WWN as a WWN object.
     * @param remoteWwnChanged
     *            boolean value indicating whether the remote WWN has been
     *            changed.
     */
    void setRemoteWwn(WWN remoteWwn, boolean remoteWwnChanged);

    /**
     * Set if compression is enabled for this tunnel
     * 
     * @param compressionEnabled
     *            flag indicating whether compression is enabled.
     */
    void setCompressionEnabled(boolean compressionEnabled);

    /**
     * Set if compression is enabled for this tunnel and signal if the field has
     * been changed
     * 
     * @param compressionEnabled
     *            flag indicating whether compression is enabled.
     * @param compressionChanged
     *            boolean value indicating whether compression has been
     *            changed.
     */
    void setCompressionEnabled(boolean compressionEnabled,
            boolean compressionChanged);

    /**
     * Set the maximum Communication Speed.
     * 
     * @param communicationRate
     *            Max communication rate.
     */
    void setCommunicationRate(long communicationRate);

    /**
     * Set the maximum Communication Speed.
     * 
     * @param communicationRate
     *            Communication rate.
     * @param communicationRateChanged
     *            flag indicating whether communication rate has been changed.
     */
    void setCommunicationRate(long communicationRate,
            boolean communicationRateChanged);

    /**
     * Set the local GigEPort for this tunnel.
     * 
     * @param localGigEPort
     *            The GigE port that hosts this FCIP Tunnel.
     */
    void setGigEPort(GigEPort localGigEPort);

    /**
     * Set if TCP Turbowrite is enabled or disabled for this tunnel.
     * 
     * @param turbowriteEnabled
     *            flag indicating whether turbowrite is enabled or not for this
     *            tunnel.
     */
    void setTurbowriteEnabled(boolean turbowriteEnabled);

    /**
     * Set if the TCP Turbowrite option is enabled or disabled for this tunnel
     * and signal if the field has been changed
     * 
     * @param turbowriteEnabled
     *            whether the turbowrite option is enabled.
     * @param turbowriteChanged
     *            boolean value indicating whether turbowrite has been changed.
     */
    void setTurbowriteEnabled(boolean turbowriteEnabled,
            boolean turbowriteChanged);

    /**
     * Set if the Tape Pipelining option is enabled or disabled for this tunnel.
     * 
     * @param tapePipeliningEnabled
     *            whether tape pipelining option is enabled.
     */
    void setTapePipeliningEnabled(boolean tapePipeliningEnabled);

    /**
     * Set if Tape Pipelining is enabled or disabled for this tunnel and signal
     * if the field has been changed
     * 
     * @param tapePipeliningEnabled
     *            whether tape pipelining option is enabled.
     * @param tapePipeliningChanged
     *            boolean value indicating whether tape pipelining has been
     *            changed.
     */
    void setTapePipeliningEnabled(boolean tapePipeliningEnabled,
            boolean tapePipeliningChanged);

    /**
     * Return the FCIPport reference for this tunnel.
     * 
     * @return FCIPport the FCIPport that is associated with this FCIPTunnel
     *         impl
     */
    FCIPPort getFCIPPort();

    /**
     * Return true if the FCIP port for this tunnel is online; return false
     * otherwise (FCIP port offline, or defunct FCIPPort)
     * 
     * @return whether the FCIP port is online.
     */
    boolean isFCIPPortOnline();

    /**
     * Clone self
     * 
     * @return cloned tunnel
     */
    Object clone();

    /**
     * Set IPSec Pre-Shared key for this tunnel.
     * 
     * @param presharedKey
     *            security key.
     */
    void setPresharedKey(String presharedKey);

    /**
     * Set the Pre-Shared Key for this tunnel.
     * 
     * @param presharedKey
     *            New security key.
     * @param presharedKeyChanged
     *            boolean value indicating whether the Pre-Shared Key has been
     *            changed.
     */
    void setPresharedKey(String presharedKey, boolean presharedKeyChanged);

    /**
     * Get Pre-shared key for this tunnel.
     */
    String getPresharedKey();

    /**
     * Set IKE Policy for this tunnel.
     * 
     * @param ikePolicy
     */
    void setIKEPolicy(int ikePolicy);

    /**
     * Set IKE Policy for this tunnel.
     * 
     * @param ikePolicy
     * @param ikePolicyChanged
     *            boolean value indicating whether the IKE Policy has been
     *            changed.
     */
    void setIKEPolicy(int ikePolicy, boolean ikePolicyChanged);

    /**
     * Get IKE Policy for this tunnel.
     */
    int getIKEPolicy();

    /**
     * Set IPSec Policy for this tunnel.
     * 
     * @param ipsecPolicy
     */
    void setIPSecPolicy(int ipsecPolicy);

    /**
     * Set IPSec Policy for this tunnel.
     */
    void setIPSecPolicy(int ipsecPolicy, boolean ipsecPolicyChanged);

    /**
     * Get IPSec Policy for this tunnel.
     */
    int getIPSecPolicy();

    /**
     * Set the IPSEC Statistics for this tunnel.
     * 
     * @param ipsecstats
     */
    void setIPSecStatistics(IPSecTunnelStatistics ipsecstats);

    /**
     * Get the IPSEC Statistics for this tunnel.
     * 
     * @param populateIfNeeded
     *            if statistics has not been populated, fill them in if true.
     * @return the IPSecTunnelStatistics object.
     */
    IPSecTunnelStatistics getIPSecStatistics(boolean populateIfNeeded);

    int getVlanId();

    /**
     * Unlike most setters here, this one has no variant taking a changed flag.
     */
    void setVlanId(int vlanId);
}
