package com.obroren.dm.ip.fcip;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.web.common.SwitchUtil;

import java.util.Date;

/**
 * Statistics record for one tunnel, identified by slot number, GigE port number and tunnel index.
 * Its map key, however, is built from the GigEPort object and the tunnel index, not from the slot
 * or port number.
 */
public class FCIPQOSStatsImpl extends DomainObject implements FCIPQOSStats {

    private int slotNumber;
    private int gigePortNumber;
    /**
     * The constructor does not set this field. It must be set through setGigEPort before getKey is
     * called, because the key is built from this port's own key.
     */
    private GigEPort gigEPort;
    private int tunnelIndex;
    private long bytes;
    private long bytesBpsAvg;
    private long bytesBpsLifetimeAvg;
    private long compressedBytes;
    private long compressedBytesBpsAvg;
    private long compressedBytesBpsLifetimeAvg;
    /**
     * This value is derived and has no setter taking a value. It is recomputed from bytes and
     * compressedBytes by setCompressedRatio, so it is stale until that method runs after either
     * counter changes.
     */
    private long compressedRatio;
    /**
     * This field is not copied by updateFrom and does not appear in toChecksumString, so a change
     * to it alone does not alter the checksum.
     */
    private Date lastUpdatedTime;

    /**
     * Instantiate the FCIPQOSStatsImpl using a slot number, gigePortNumber and
     * a tunnel id.
     * 
     * @param s
     *            [in] Slot Number of the slot that hosts the blade with the
     *            tunnel.
     * @param g
     *            [in] Virtual Gig-E port number or gigePortNumber.
     * @param t
     *            [in] Tunnel Index.
     */
    public FCIPQOSStatsImpl(int s, int g, int t) {

        // All counters start at 0 and gigEPort starts as null until set separately.
        this.slotNumber = s;
        this.gigePortNumber = g;
        this.tunnelIndex = t;
    }

    // Gives the slot number in which this FCIPQOSStats is located.
    public int getSlotNum() {
        return slotNumber;
    }

    public void setSlotNum(int slotNum) {
        this.slotNumber = slotNum;
    }

    public int getGigEPortNum() {
        // GigEPort virtual index number.
        return gigePortNumber;
    }

    public void setGigEPortNum(int gigePortNum) {
        this.gigePortNumber = gigePortNum;
    }

    public int getTunnelIndex() {
        return tunnelIndex;
    }

    public void setTunnelIndex(int ID) {
        this.tunnelIndex = ID;
    }

    public GigEPort getGigEPort() {
        return this.gigEPort;
    }

    public void setGigEPort(GigEPort gigEPort) {
        this.gigEPort = gigEPort;
    }

    public Date getLastUpdatedTime() {
        return this.lastUpdatedTime;
    }

    public void setLastUpdatedTime(Date lastUpdatedTime) {
        this.lastUpdatedTime = lastUpdatedTime;
    }

    /**
     * Updates the state of this FCIPQOSStats to reflect the argument
     * 
     * @param domainObject
     *            DomainObject to update from (in FCIPQOSStats form)
     */
    public void updateFrom(DomainObjectI domainObject) {
        // The argument must implement FCIPQOSStats, or the cast throws ClassCastException. Only
        // the counters are copied; slot, port number, tunnel index, gigEPort and lastUpdatedTime
        // keep their current values.
        FCIPQOSStats fcipQOSStats = (FCIPQOSStats) domainObject;

        setBytes( fcipQOSStats.getBytes() );
        setBytesBpsAvg( fcipQOSStats.getBytesBpsAvg() );
        setBytesBpsLifetimeAvg( fcipQOSStats.getBytesBpsLifetimeAvg() );
        setCompressedBytes( fcipQOSStats.getCompressedBytes() );
        setCompressedBytesBpsAvg( fcipQOSStats.getCompressedBytesBpsAvg() );
        setCompressedBytesBpsLifetimeAvg( fcipQOSStats.getCompressedBytesBpsLifetimeAvg() );
        // This must run after setBytes and setCompressedBytes, since the ratio is computed from
        // the values just copied.
        setCompressedRatio();
        // notify listeners of model change
        ModelChangeEvent mce = new ModelChangeEvent(this,
                ModelChangeEvent.EVENT_TYPE_CHANGED);
        // Listeners are notified only after every counter and the ratio are updated, so they never
        // observe a half-copied state.
        fireModelChange(mce);
    }

    /**
     * Gets the state of the FCIPQOSStats as a summary string for value
     * comparison
     * 
     * @return buffer String representing the state.
     */
    public String toChecksumString() {
        StringBuffer buffer = new StringBuffer();
        // The checksum covers the three identity numbers and every counter, but not gigEPort or
        // lastUpdatedTime. Adding a field to this class without appending it here means changes to
        // it go undetected by checksum comparison.
        buffer.append("SlotNumber=").append(this.slotNumber).append(
                ", GigEPortNumber=").append(this.gigePortNumber).append(
                ", Index=").append(this.tunnelIndex)
                .append(", Bytes=").append(this.bytes).append(", BytesBpsAvg=")
                .append(this.bytesBpsAvg).append(", BpsLifetimeAvg=")
                .append(this.bytesBpsLifetimeAvg).append(", CompressedBytes=")
                .append(this.compressedBytes).append(
                        ", CompressedBytesBpsAvg=").append(
                        this.compressedBytesBpsAvg).append(
                        ", CompressedBytesBpsLifetimeAvg=").append(
                        this.compressedBytesBpsLifetimeAvg).append(
                        ", CompressedRatio=").append(this.compressedRatio);
        return buffer.toString();
    }

    /**
     * Access FCIPQOSStats attributes summary string
     * 
     * @return FCIPQOSStats attributes summary
     */
    public String toString() {
        // The display form is identical to the checksum string.
        return toChecksumString();
    }

    /**
     * Check is an IP address is valid
     * 
     * @param ip
     *            String to check as IP address
     * @return boolean true if String represents a valid IP address.
     */
    public static boolean isValidIP(String ip) {
        // This does not depend on any instance state; it only forwards to checkIP.
        return checkIP(ip);
    }

    public static boolean checkIP(String ipAddress) {
        return SwitchUtil.isValidIpAddress(ipAddress);
    }

    /**
     * Gets the unique key for this DomainObjectI instance
     */
    public Object getKey() {
        // The key depends on gigEPort, so two records with equal slot and port numbers but
        // different GigEPort objects get different keys.
        return FCIPQOSStatsImpl.getKey(this.getGigEPort(), this.tunnelIndex);
    }

    /**
     * Formats and returns the key for a FCIPQOSStats instance with the given
     * GigE port and tunnel id.
     * 
     * @param gigePort
     *            The GigE port that hosts the tunnel.
     * @param tunnelId
     *            The id of the FCIPTunnel.
     * @return Object the key for FCIPQOSStats instance which is based on
     *         the GigE port key and tunnel id.
     */
    public static Object getKey(final GigEPort gigePort, final int tunnelId) {
        // The GigE port's key must be a String, or the cast throws ClassCastException. For
        // example, a port key "P" with tunnelId 2 gives the key "P:2".
        StringBuffer key = new StringBuffer((String) gigePort.getKey());
        key.append(':').append(tunnelId);

        return key.toString();
    }

    /*
     * Gets a copy of FCIPQOSStats
     */
    public Object clone() {
        FCIPQOSStats FCIPQOSStatsClone;

        try {
            FCIPQOSStatsClone = (FCIPQOSStatsImpl) super.clone();
        } catch (CloneNotSupportedException e) {
            FCIPQOSStatsClone = null;
        }

        /* clone some attributes */
        FCIPQOSStatsClone.setBytes(this.bytes);
        FCIPQOSStatsClone.setBytesBpsAvg(this.bytesBpsAvg);
        FCIPQOSStatsClone.setBytesBpsLifetimeAvg(this.bytesBpsLifetimeAvg);
        FCIPQOSStatsClone.setBytesBpsLifetimeAvg(this.bytesBpsLifetimeAvg);

        FCIPQOSStatsClone.setCompressedBytes(this.compressedBytes);
        FCIPQOSStatsClone.setCompressedBytesBpsAvg(this.compressedBytesBpsAvg);
        FCIPQOSStatsClone
                .setCompressedBytesBpsLifetimeAvg(this.compressedBytesBpsLifetimeAvg);
        // The ratio is recomputed from the counters just copied into the clone rather than copied
        // directly.
        FCIPQOSStatsClone.setCompressedRatio();

        return FCIPQOSStatsClone;
    }

    /**
     * 
     * @return Returns the bytes.
     */
    public long getBytes() {
        return bytes;
    }

    /**
     * 
     * @param bytes
     *            The bytes to set.
     */
    public void setBytes(long bytes) {
        this.bytes = bytes;
    }

    /**
     * 
     * @return Returns the bytesBpsAvg.
     */
    public long getBytesBpsAvg() {
        return bytesBpsAvg;
    }

    /**
     * 
     * @param bytesBpsAvg
     *            The bytesBpsAvg to set.
     */
    public void setBytesBpsAvg(long bytesBpsAvg) {
        this.bytesBpsAvg = bytesBpsAvg;
    }

    /**
     * 
     * @return Returns the bytesBpsLifetimeAvg.
     */
    public long getBytesBpsLifetimeAvg() {
        return bytesBpsLifetimeAvg;
    }

    /**
     * 
     * @param bytesBpsLifetimeAvg
     *            The bytesBpsLifetimeAvg to set.
     */
    public void setBytesBpsLifetimeAvg(long bytesBpsLifetimeAvg) {
        this.bytesBpsLifetimeAvg = bytesBpsLifetimeAvg;
    }

    /**
     * 
     * @return Returns the compressedBytes.
     */
    public long getCompressedBytes() {
        return compressedBytes;
    }

    /**
     * 
     * @param compressedBytes
     *            The compressedBytes to set.
     */
    public void setCompressedBytes(long compressedBytes) {
        this.compressedBytes = compressedBytes;
    }

    /**
     * 
     * @return Returns the compressedBytesBpsAvg.
     */
    public long getCompressedBytesBpsAvg() {
        return compressedBytesBpsAvg;
    }

    /**
     * 
     * @param compressedBytesBpsAvg
     *            The compressedBytesBpsAvg to set.
     */
    public void setCompressedBytesBpsAvg(long compressedBytesBpsAvg) {
        this.compressedBytesBpsAvg = compressedBytesBpsAvg;
    }

    /**
     * 
     * @return Returns the compressedBytesBpsLifetimeAvg.
     */
    public long getCompressedBytesBpsLifetimeAvg() {
        return compressedBytesBpsLifetimeAvg;
    }

    /**
     * 
     * @param compressedBytesBpsLifetimeAvg
     *            The compressedBytesBpsLifetimeAvg to set.
     */
    public void setCompressedBytesBpsLifetimeAvg(
            long compressedBytesBpsLifetimeAvg) {
        this.compressedBytesBpsLifetimeAvg = compressedBytesBpsLifetimeAvg;
    }

    /**
     * 
     * @return Returns the compressedRatio .
     */
    public long getCompressedRatio() {
        return compressedRatio;
    }

    /**
     * Computes the compressedRatio from bytes and compressedBytes; it is 0
     * when either of them is 0.
     */
    public void setCompressedRatio() {
        // Integer division truncates toward zero: 1000 bytes over 300 compressed gives 3, and 200
        // over 300 gives 0. The compressedBytes check avoids an ArithmeticException on division by
        // zero.
        if (this.compressedBytes != 0 && this.bytes != 0)
            this.compressedRatio = this.bytes / this.compressedBytes;
        else
            this.compressedRatio = 0;
    }
}
