/*
 * Holds one snapshot of TCP statistics for an FCIP tunnel, identified by slot number, GigE port
 * number and tunnel index. Traffic counters are stored as long values, and TCP sender, receiver
 * and keep-alive figures as double values. The constructor fixes the identity. After that,
 * updateFrom copies a fresh snapshot from another FCIPTCPStats in one pass and then fires a
 * changed event, so listeners see the new values only after every field is written. updateFrom,
 * clone and toChecksumString work over the same statistic fields, so a field added to one needs
 * adding to the other two.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.web.common.SwitchUtil;

import java.util.Date;

/**
 * Extends DomainObject for its fireModelChange hook and clone support. getKey builds the lookup
 * key from the attached GigEPort object, not from the stored port number.
 */
public class FCIPTCPStatsImpl extends DomainObject implements FCIPTCPStats {
	/**
	 * slotNumber and gigePortNumber each have two pairs of accessors (getSlotNum/getSlotNumber,
	 * getGigEPortNum/getGigePortNumber and their setters). Both pairs read and write the same
	 * field, so either pair can be used.
	 */
	private int slotNumber;
	private int gigePortNumber;
	/**
	 * Left null by the constructor until setGigEPort is called. It is not written by updateFrom or
	 * by clone's explicit copies, and toChecksumString leaves it out. getKey depends on it.
	 */
	private GigEPort gigEPort;
	private int tunnelIndex;
	/**
	 * Given at construction, but updateFrom overwrites it from the source object. Unlike slot,
	 * port number and tunnel index, it is therefore not fixed after construction.
	 */
	private String statsType;
	
	/**
	 * Traffic counters come in triples for each direction and unit: a current value, a 30-second
	 * average and a lifetime average, all held as long.
	 */
	private long outPackets;
	private long outPackets30sAvg;
	private long outPacketsLifeAvg;
	
	private long outBytes;
	private long outBytes30sAvg;
	private long outBytesLifeAvg;
	
	private long inPackets;
	private long inPackets30sAvg;
	private long inPacketsLifeAvg;
	
	private long inBytes;
	private long inBytes30sAvg;
	private long inBytesLifeAvg;
	
	/**
	 * Loss count and loss rate are copied, cloned and rendered as a pair. Like the other counters,
	 * they are stored as given with no range check.
	 */
	private long packetsLost;
	private long packetsLostRate;
	
	/**
	 * TCP figures for the sending side, all stored as double whatever their natural unit. When
	 * appended to the checksum string a double shows a decimal part, so a stored 1460 appears as
	 * 1460.0.
	 */
	private double sendMSS;
	private double senderSmothedRoundTrip;
	private double senderVariance;
	private double senderPeerAdvertisedWindow;
	private double senderNegotiatedWindowScale;
	private double senderCongestionWindow;
	private double senderSlowStartThreshold;
	private double senderOperationalMode;
	private double senderQueuedPackages;
	private double senderQueuedPackagesSeqMin;
	private double senderQueuedPackagesSeqMax;
	private double senderQueuedPackagesSeqNxt;
	private double senderInFightPackets;
	private double senderUnAcknowledged;
	private double senderUnAcknowledgedSeqNo;
	private double senderRetransmitTimeout;
	private double senderDuplicateACKs;
	private double senderReTransmits;
	private double senderMaxReTransmits;
	private double senderFastRetransmits;

	/**
	 * Receiver-side TCP figures, kept as double like the sender group and copied together with it
	 * in updateFrom and clone.
	 */
	private double recvrAdvertisedWindow;
	private double recvrAdvertisedWindowMax;
	private double recvrNegotiatedWindowScale;
	private double recvrQueuedPkts;
	private double recvrQueuedPktsNxtSeqNo;
	private double recvrQueuedOutofOrderPkts;
	
	/**
	 * Keep-alive timing figures, grouped with the loss counters in updateFrom and clone.
	 */
	private double keepAliveSinceLastAct;
	private double keepAliveIdleConnectionProbeIntv;
	private double keepAliveTimeout;
	
	/**
	 * Written only through setLastUpdatedTime. updateFrom, the explicit copies in clone and
	 * toChecksumString all leave it out, so a refresh does not change it and it never affects the
	 * checksum string.
	 */
	private Date lastUpdatedTime;
	
    /**
     * Arguments are slot, GigE port number, tunnel index and stats type, in that order. Every
     * counter starts at zero, and gigEPort and lastUpdatedTime start as null.
     */
    public FCIPTCPStatsImpl(int s, int g, int t, String st) {
        this.slotNumber = s;
        this.gigePortNumber = g;
        this.tunnelIndex = t;
        this.statsType = st;
	}

	/**
	 * Same field as getSlotNumber further down.
	 */
	public int getSlotNum() {
		return this.slotNumber;
	}
	
	public void setSlotNum(int slotNum) {
		this.slotNumber = slotNum;
	}
	
	/**
	 * Same field as getGigePortNumber further down.
	 */
	public int getGigEPortNum() {
		return this.gigePortNumber;
	}
	
	public void setGigEPortNum(int gigePortNum) {
		this.gigePortNumber = gigePortNum;
	}
	
	public int getTunnelIndex() {
		return this.tunnelIndex;
	}
	
	public void setTunnelIndex(int ID) {
		this.tunnelIndex = ID;
	}
	
	/**
	 * Returns the port attached through setGigEPort, or null if none has been attached.
	 */
	public GigEPort getGigEPort() {
		return this.gigEPort;
	}
	
	public void setGigEPort(GigEPort gigEPort) {
		this.gigEPort = gigEPort;
	}

	public Date getLastUpdatedTime() {
		return lastUpdatedTime;
	}

	/**
     * @param lastUpdatedTime The lastUpdatedTime to set.
     */
    public void setLastUpdatedTime(Date lastUpdatedTime) {
        this.lastUpdatedTime = lastUpdatedTime;
    }

	/**
	 * Replaces the stats type and every statistic with the given object's values. It keeps this
	 * object's slot, port number, tunnel index, gigEPort and lastUpdatedTime, so the source only
	 * needs to carry fresh readings and its identity fields are ignored.
	 */
	public void updateFrom(DomainObjectI domainObject) {
		
		// The cast throws ClassCastException when the argument is not an FCIPTCPStats, before any
		// field of this object has changed.
		FCIPTCPStats fcipTCPStats = (FCIPTCPStats) domainObject;

		// Only getters are called on the source, so it is left unchanged.
		this.setStatsType(fcipTCPStats.getStatsType());

		this.setInBytes(fcipTCPStats.getInBytes());
		this.setInBytes30sAvg(fcipTCPStats.getInBytes30sAvg());
		this.setInBytesLifeAvg(fcipTCPStats.getInBytesLifeAvg());

		this.setInPackets(fcipTCPStats.getInPackets());
		this.setInPackets30sAvg(fcipTCPStats.getInPackets30sAvg());
		this.setInPacketsLifeAvg(fcipTCPStats.getInPacketsLifeAvg());

		this.setOutBytes(fcipTCPStats.getOutBytes());
		this.setOutBytes30sAvg(fcipTCPStats.getOutBytes30sAvg());
		this.setOutBytesLifeAvg(fcipTCPStats.getOutBytesLifeAvg());

		this.setOutPackets(fcipTCPStats.getOutPackets());
		this.setOutPackets30sAvg(fcipTCPStats.getOutPackets30sAvg());
		this.setOutPacketsLifeAvg(fcipTCPStats.getOutPacketsLifeAvg());

		this.setPacketsLostRate(fcipTCPStats.getPacketsLostRate());
		this.setPacketsLost(fcipTCPStats.getPacketsLost());
		this.setKeepAliveIdleConnectionProbeIntv(fcipTCPStats.getKeepAliveIdleConnectionProbeIntv());
		this.setKeepAliveSinceLastAct(fcipTCPStats.getKeepAliveSinceLastAct());
		this.setKeepAliveTimeout(fcipTCPStats.getKeepAliveTimeout());
		

		this.setRecvrAdvertisedWindow(fcipTCPStats.getRecvrAdvertisedWindow());
		this.setRecvrAdvertisedWindowMax(fcipTCPStats.getRecvrAdvertisedWindowMax());
		this.setRecvrNegotiatedWindowScale(fcipTCPStats.getRecvrNegotiatedWindowScale());
		this.setRecvrQueuedOutofOrderPkts(fcipTCPStats.getRecvrQueuedOutofOrderPkts());
		this.setRecvrQueuedPkts(fcipTCPStats.getRecvrQueuedPkts());
		this.setRecvrQueuedPktsNxtSeqNo(fcipTCPStats.getRecvrQueuedPktsNxtSeqNo());		
		

		this.setSenderCongestionWindow(fcipTCPStats.getSenderCongestionWindow());
		this.setSenderDuplicateACKs(fcipTCPStats.getSenderDuplicateACKs());
		this.setSenderFastRetransmits(fcipTCPStats.getSenderFastRetransmits());
		this.setSenderInFightPackets(fcipTCPStats.getSenderInFightPackets());
		this.setSenderMaxReTransmits(fcipTCPStats.getSenderMaxReTransmits());
		this.setSenderNegotiatedWindowScale(fcipTCPStats.getSenderNegotiatedWindowScale());
		this.setSenderOperationalMode(fcipTCPStats.getSenderOperationalMode());
		this.setSenderPeerAdvertisedWindow(fcipTCPStats.getSenderPeerAdvertisedWindow());
		this.setSenderQueuedPackages(fcipTCPStats.getSenderQueuedPackages());
		this.setSenderQueuedPackagesSeqMax(fcipTCPStats.getSenderQueuedPackagesSeqMax());
		this.setSenderQueuedPackagesSeqMin(fcipTCPStats.getSenderQueuedPackagesSeqMin());
		this.setSenderQueuedPackagesSeqNxt(fcipTCPStats.getSenderQueuedPackagesSeqNxt());
		this.setSenderReTransmits(fcipTCPStats.getSenderReTransmits());
		this.setSenderRetransmitTimeout(fcipTCPStats.getSenderRetransmitTimeout());
		this.setSenderSlowStartThreshold(fcipTCPStats.getSenderSlowStartThreshold());
		this.setSenderSmothedRoundTrip(fcipTCPStats.getSenderSmothedRoundTrip());
		this.setSenderUnAcknowledged(fcipTCPStats.getSenderUnAcknowledged());
		this.setSenderUnAcknowledgedSeqNo(fcipTCPStats.getSenderUnAcknowledgedSeqNo());
		this.setSenderVariance(fcipTCPStats.getSenderVariance());
		this.setSendMSS(fcipTCPStats.getSendMSS());
		
		// The event is fired after every setter, so a listener reacting to it reads a complete
		// snapshot rather than a mix of old and new values. It fires on every call, even when no
		// value differs.
		ModelChangeEvent mce = 
			new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED);
		this.fireModelChange(mce);
	}

	/**
	 * Renders identity and every statistic as one comma-separated string, so comparing two such
	 * strings shows whether anything but gigEPort or lastUpdatedTime changed. For example, slot 2,
	 * port 0, tunnel 1 and type x begin "SlotNumber=2, GigEPortNumber=0, Index=1, statsType=x". A
	 * null statsType is appended as the text "null".
	 */
	public String toChecksumString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("SlotNumber=")
				.append(slotNumber)
				.append(", GigEPortNumber=")
				.append(gigePortNumber)
				.append(", Index=")
				.append(tunnelIndex)
				.append(", statsType=")
				.append(statsType)
				.append(", outPackets=")
				.append(outPackets)
				.append(", outPackets30sAvg=")
				.append(outPackets30sAvg)
				.append(", outPacketsLifeAvg=")
				.append(outPacketsLifeAvg)
				.append(", outBytes=")
				.append(outBytes)
				.append(", outBytes30sAvg=")
				.append(outBytes30sAvg)
				.append(", outBytesLifeAvg=")
				.append(outBytesLifeAvg)
				.append(", inPackets=")
				.append(inPackets)
				.append(", inPackets30sAvg=")
				.append(inPackets30sAvg)
				.append(", inPacketsLifeAvg=")
				.append(inPacketsLifeAvg)
				.append(", inBytes=")
				.append(inBytes)
				.append(", inBytes30sAvg=")
				.append(inBytes30sAvg)
				.append(", inBytesLifeAvg=")
				.append(inBytesLifeAvg)
				.append(", packetsLost=")
				.append(packetsLost)
				.append(", packetsLostRate=")
				.append(packetsLostRate)
				.append(", keepAliveIdleConnectionProbeIntv=")
				.append(this.keepAliveIdleConnectionProbeIntv)
				.append(", keepAliveSinceLastAct=")
				.append(this.keepAliveSinceLastAct)
				.append(", keepAliveTimeout=")
				.append(this.keepAliveTimeout)
				.append(", recvrAdvertisedWindow=")
				.append(this.recvrAdvertisedWindow)
				.append(", recvrAdvertisedWindowMax=")
				.append(this.recvrAdvertisedWindowMax)
				.append(", recvrNegotiatedWindowScale=")
				.append(this.recvrNegotiatedWindowScale)
				.append(", recvrQueuedOutofOrderPkts=")
				.append(this.recvrQueuedOutofOrderPkts)
				.append(", recvrQueuedPkts=")
				.append(this.recvrQueuedPkts)
				.append(", recvrQueuedPktsNxtSeqNo=")
				.append(this.recvrQueuedPktsNxtSeqNo)
				.append(", senderCongestionWindow=")
				.append(this.senderCongestionWindow)
				.append(", senderDuplicateACKs=")
				.append(this.senderDuplicateACKs)
				.append(", senderFastRetransmits=")
				.append(this.senderFastRetransmits)
				.append(", senderInFightPackets=")
				.append(this.senderInFightPackets)
				.append(", senderMaxReTransmits=")
				.append(this.senderMaxReTransmits)
				.append(", senderNegotiatedWindowScale=")
				.append(this.senderNegotiatedWindowScale)
				.append(", senderOperationalMode=")
				.append(this.senderOperationalMode)
				.append(", senderPeerAdvertisedWindow=")
				.append(this.senderPeerAdvertisedWindow)
				.append(", senderQueuedPackages=")
				.append(this.senderQueuedPackages)
				.append(", senderQueuedPackagesSeqMax=")
				.append(this.senderQueuedPackagesSeqMax)
				.append(", senderQueuedPackagesSeqMin=")
				.append(this.senderQueuedPackagesSeqMin)
				.append(", senderQueuedPackagesSeqNxt=")
				.append(this.senderQueuedPackagesSeqNxt)
				.append(", senderReTransmits=")
				.append(this.senderReTransmits)
				.append(", senderRetransmitTimeout=")
				.append(this.senderRetransmitTimeout)
				.append(", senderSlowStartThreshold=")
				.append(this.senderSlowStartThreshold)
				.append(", senderSmothedRoundTrip=")
				.append(this.senderSmothedRoundTrip)
				.append(", senderUnAcknowledged=")
				.append(this.senderUnAcknowledged)
				.append(", senderUnAcknowledgedSeqNo=")
				.append(this.senderUnAcknowledgedSeqNo)
				.append(", senderVariance=")
				.append(this.senderVariance)
				.append(", sendMSS=")
				.append(this.sendMSS);
				
			return buffer.toString();

		}

	/**
	 * Delegates to toChecksumString, so logging an instance prints the full field list.
	 */
	public String toString() {
		return toChecksumString();
	}
	
	/**
	 * Does not use any instance state. It forwards to checkIP, which forwards in turn to
	 * SwitchUtil.isValidIpAddress.
	 */
	public static boolean isValidIP(String ip) {
		return FCIPTCPStatsImpl.checkIP(ip);
    }

    /**
     * @param ipAddress
     * @return boolean
     */
    public static boolean checkIP(String ipAddress) {
    	// The result is whatever SwitchUtil.isValidIpAddress returns for the same string,
    	// unchanged.
    	return SwitchUtil.isValidIpAddress(ipAddress);
    }
    
    /**
     * Builds the key through the static getKey of FCIPQOSStatsImpl, not the static getKey declared
     * just below, passing the attached GigEPort and the tunnel index. The stored slot and port
     * numbers take no part in the key.
     */
    public Object getKey() {
        return FCIPQOSStatsImpl.getKey(getGigEPort(), tunnelIndex);
    }

	/**
	 * Joins the port's key and the tunnel id with a colon, so a port whose key is P and tunnel id
	 * 3 give P:3. The port's key must be a String, or the cast throws ClassCastException. A null
	 * port throws NullPointerException.
	 */
	public static Object getKey(GigEPort gigePort, int tunnelId) {
		StringBuffer key = new StringBuffer((String) gigePort.getKey());
		key.append(':').append(tunnelId);
		return key.toString();
	}

	/**
	 * Clones the object
	 * 
	 * @return A clone of this
	 */
	public Object clone() {
		// Starts from super.clone, then copies the stats type and every statistic through setters:
		// the same set updateFrom copies. Identity fields, gigEPort and lastUpdatedTime in the
		// clone come only from what the superclass clone carries over.
		FCIPTCPStats FCIPTCPStatsClone = null;
		try {
			FCIPTCPStatsClone = (FCIPTCPStatsImpl) super.clone();
		} catch (CloneNotSupportedException e) {
			// Should never happen, we can clone
		}

		// These copies run on the clone, so changing the clone's statistics afterwards leaves this
		// object unchanged.
		FCIPTCPStatsClone.setStatsType(this.statsType);

		FCIPTCPStatsClone.setInBytes(this.inBytes);
		FCIPTCPStatsClone.setInBytes30sAvg(this.inBytes30sAvg);
		FCIPTCPStatsClone.setInBytesLifeAvg(this.inBytesLifeAvg);

		FCIPTCPStatsClone.setInPackets(this.inPackets);
		FCIPTCPStatsClone.setInPackets30sAvg(this.inPackets30sAvg);
		FCIPTCPStatsClone.setInPacketsLifeAvg(this.inPacketsLifeAvg);

		FCIPTCPStatsClone.setOutBytes(this.outBytes);
		FCIPTCPStatsClone.setOutBytes30sAvg(this.outBytes30sAvg);
		FCIPTCPStatsClone.setOutBytesLifeAvg(this.outBytesLifeAvg);

		FCIPTCPStatsClone.setOutPackets(this.outPackets);
		FCIPTCPStatsClone.setOutPackets30sAvg(this.outPackets30sAvg);
		FCIPTCPStatsClone.setOutPacketsLifeAvg(this.outPacketsLifeAvg);

		FCIPTCPStatsClone.setPacketsLost(this.packetsLost);
		FCIPTCPStatsClone.setPacketsLostRate(this.packetsLostRate);
		
		FCIPTCPStatsClone.setKeepAliveIdleConnectionProbeIntv(this.keepAliveIdleConnectionProbeIntv);
		FCIPTCPStatsClone.setKeepAliveSinceLastAct(this.keepAliveSinceLastAct);
		FCIPTCPStatsClone.setKeepAliveTimeout(this.keepAliveTimeout);
		

		FCIPTCPStatsClone.setRecvrAdvertisedWindow(this.recvrAdvertisedWindow);
		FCIPTCPStatsClone.setRecvrAdvertisedWindowMax(this.recvrAdvertisedWindowMax);
		FCIPTCPStatsClone.setRecvrNegotiatedWindowScale(this.recvrNegotiatedWindowScale);
		FCIPTCPStatsClone.setRecvrQueuedOutofOrderPkts(this.recvrQueuedOutofOrderPkts);
		FCIPTCPStatsClone.setRecvrQueuedPkts(this.recvrQueuedPkts);
		FCIPTCPStatsClone.setRecvrQueuedPktsNxtSeqNo(this.recvrQueuedPktsNxtSeqNo);

		FCIPTCPStatsClone.setSenderCongestionWindow(this.senderCongestionWindow);
		FCIPTCPStatsClone.setSenderDuplicateACKs(this.senderDuplicateACKs);
		FCIPTCPStatsClone.setSenderFastRetransmits(this.senderFastRetransmits);
		FCIPTCPStatsClone.setSenderInFightPackets(this.senderInFightPackets);
		FCIPTCPStatsClone.setSenderMaxReTransmits(this.senderMaxReTransmits);
		FCIPTCPStatsClone.setSenderNegotiatedWindowScale(this.senderNegotiatedWindowScale);
		FCIPTCPStatsClone.setSenderOperationalMode(this.senderOperationalMode);
		FCIPTCPStatsClone.setSenderPeerAdvertisedWindow(this.senderPeerAdvertisedWindow);
		FCIPTCPStatsClone.setSenderQueuedPackages(this.senderQueuedPackages);
		FCIPTCPStatsClone.setSenderQueuedPackagesSeqMax(this.senderQueuedPackagesSeqMax);
		FCIPTCPStatsClone.setSenderQueuedPackagesSeqMin(this.senderQueuedPackagesSeqMin);
		FCIPTCPStatsClone.setSenderQueuedPackagesSeqNxt(this.senderQueuedPackagesSeqNxt);
		FCIPTCPStatsClone.setSenderReTransmits(this.senderReTransmits);
		FCIPTCPStatsClone.setSenderRetransmitTimeout(this.senderRetransmitTimeout);
		FCIPTCPStatsClone.setSenderSlowStartThreshold(this.senderSlowStartThreshold);
		FCIPTCPStatsClone.setSenderSmothedRoundTrip(this.senderSmothedRoundTrip);
		FCIPTCPStatsClone.setSenderUnAcknowledged(this.senderUnAcknowledged);
		FCIPTCPStatsClone.setSenderUnAcknowledgedSeqNo(this.senderUnAcknowledgedSeqNo);
		FCIPTCPStatsClone.setSenderVariance(this.senderVariance);
		FCIPTCPStatsClone.setSendMSS(this.sendMSS);
		
		return FCIPTCPStatsClone;
	}

	/**
	 * Plain accessors follow. None of them validates, so negative or inconsistent values are
	 * stored exactly as given.
	 */
	public long getInBytes() {
		return inBytes;
	}

	public void setInBytes(long inBytes) {
		this.inBytes = inBytes;
	}

	public long getInBytes30sAvg() {
		return inBytes30sAvg;
	}

	public void setInBytes30sAvg(long inBytes30sAvg) {
		this.inBytes30sAvg = inBytes30sAvg;
	}

	public long getInBytesLifeAvg() {
		return inBytesLifeAvg;
	}

	public void setInBytesLifeAvg(long inBytesLifeAvg) {
		this.inBytesLifeAvg = inBytesLifeAvg;
	}

	public long getInPackets() {
		return inPackets;
	}

	public void setInPackets(long inPackets) {
		this.inPackets = inPackets;
	}

	public long getInPackets30sAvg() {
		return inPackets30sAvg;
	}

	public void setInPackets30sAvg(long inPackets30sAvg) {
		this.inPackets30sAvg = inPackets30sAvg;
	}

	public long getInPacketsLifeAvg() {
		return inPacketsLifeAvg;
	}

	public void setInPacketsLifeAvg(long inPacketsLifeAvg) {
		this.inPacketsLifeAvg = inPacketsLifeAvg;
	}

	public long getOutBytes() {
		return outBytes;
	}

	public void setOutBytes(long outBytes) {
		this.outBytes = outBytes;
	}

	public long getOutBytes30sAvg() {
		return outBytes30sAvg;
	}

	public void setOutBytes30sAvg(long outBytes30sAvg) {
		this.outBytes30sAvg = outBytes30sAvg;
	}

	public long getOutBytesLifeAvg() {
		return outBytesLifeAvg;
	}

	public void setOutBytesLifeAvg(long outBytesLifeAvg) {
		this.outBytesLifeAvg = outBytesLifeAvg;
	}

	public long getOutPackets() {
		return outPackets;
	}

	public void setOutPackets(long outPackets) {
		this.outPackets = outPackets;
	}

	public long getOutPackets30sAvg() {
		return outPackets30sAvg;
	}

	public void setOutPackets30sAvg(long outPackets30sAvg) {
		this.outPackets30sAvg = outPackets30sAvg;
	}

	public long getOutPacketsLifeAvg() {
		return outPacketsLifeAvg;
	}

	public void setOutPacketsLifeAvg(long outPacketsLifeAvg) {
		this.outPacketsLifeAvg = outPacketsLifeAvg;
	}

	public long getPacketsLostRate() {
		return packetsLostRate;
	}

	public void setPacketsLostRate(long packetsLostRate) {
		this.packetsLostRate = packetsLostRate;
	}

	public long getPacketsLost() {
		return packetsLost;
	}

	public void setPacketsLost(long packetsLost) {
		this.packetsLost = packetsLost;
	}

	/**
	 * The stats type may be null when it was constructed or copied as null.
	 */
	public String getStatsType() {
		return statsType;
	}

	/**
	 * Reads the same field as getSlotNum.
	 */
	public int getSlotNumber() {
		return slotNumber;
	}

	public void setStatsType(String statsType) {
		this.statsType = statsType;
	}

	/**
	 * Writes the same field as setGigEPortNum. Neither setter touches gigEPort, so the stored
	 * number and the attached port object can disagree.
	 */
	public void setGigePortNumber(int gigePortNumber) {
		this.gigePortNumber = gigePortNumber;
	}

	/**
	 * Keep-alive, receiver and sender setters follow in that order. Each one only stores its
	 * value, with no event fired; updateFrom fires the single change event.
	 */
	public void setKeepAliveIdleConnectionProbeIntv(
			double keepAliveIdleConnectionProbeIntv) {
		this.keepAliveIdleConnectionProbeIntv = keepAliveIdleConnectionProbeIntv;
	}

	public void setKeepAliveSinceLastAct(double keepAliveSinceLastAct) {
		this.keepAliveSinceLastAct = keepAliveSinceLastAct;
	}

	public void setKeepAliveTimeout(double keepAliveTimeout) {
		this.keepAliveTimeout = keepAliveTimeout;
	}

	public void setRecvrAdvertisedWindow(double recvrAdvertisedWindow) {
		this.recvrAdvertisedWindow = recvrAdvertisedWindow;
	}

	public void setRecvrAdvertisedWindowMax(double recvrAdvertisedWindowMax) {
		this.recvrAdvertisedWindowMax = recvrAdvertisedWindowMax;
	}

	public void setRecvrNegotiatedWindowScale(double recvrNegotiatedWindowScale) {
		this.recvrNegotiatedWindowScale = recvrNegotiatedWindowScale;
	}

	public void setRecvrQueuedOutofOrderPkts(double recvrQueuedOutofOrderPkts) {
		this.recvrQueuedOutofOrderPkts = recvrQueuedOutofOrderPkts;
	}

	public void setRecvrQueuedPkts(double recvrQueuedPkts) {
		this.recvrQueuedPkts = recvrQueuedPkts;
	}

	public void setRecvrQueuedPktsNxtSeqNo(double recvrQueuedPktsNxtSeqNo) {
		this.recvrQueuedPktsNxtSeqNo = recvrQueuedPktsNxtSeqNo;
	}

	public void setSenderCongestionWindow(double senderCongestionWindow) {
		this.senderCongestionWindow = senderCongestionWindow;
	}

	public void setSenderDuplicateACKs(double senderDuplicateACKs) {
		this.senderDuplicateACKs = senderDuplicateACKs;
	}

	public void setSenderFastRetransmits(double senderFastRetransmits) {
		this.senderFastRetransmits = senderFastRetransmits;
	}

	public void setSenderInFightPackets(double senderInFightPackets) {
		this.senderInFightPackets = senderInFightPackets;
	}

	public void setSenderMaxReTransmits(double senderMaxReTransmits) {
		this.senderMaxReTransmits = senderMaxReTransmits;
	}

	public void setSenderNegotiatedWindowScale(double senderNegotiatedWindowScale) {
		this.senderNegotiatedWindowScale = senderNegotiatedWindowScale;
	}

	public void setSenderOperationalMode(double senderOperationalMode) {
		this.senderOperationalMode = senderOperationalMode;
	}

	public void setSenderPeerAdvertisedWindow(double senderPeerAdvertisedWindow) {
		this.senderPeerAdvertisedWindow = senderPeerAdvertisedWindow;
	}

	public void setSenderQueuedPackages(double senderQueuedPackages) {
		this.senderQueuedPackages = senderQueuedPackages;
	}

	public void setSenderQueuedPackagesSeqMax(double senderQueuedPackagesSeqMax) {
		this.senderQueuedPackagesSeqMax = senderQueuedPackagesSeqMax;
	}

	public void setSenderQueuedPackagesSeqMin(double senderQueuedPackagesSeqMin) {
		this.senderQueuedPackagesSeqMin = senderQueuedPackagesSeqMin;
	}

	public void setSenderQueuedPackagesSeqNxt(double senderQueuedPackagesSeqNxt) {
		this.senderQueuedPackagesSeqNxt = senderQueuedPackagesSeqNxt;
	}

	public void setSenderReTransmits(double senderReTransmits) {
		this.senderReTransmits = senderReTransmits;
	}

	public void setSenderRetransmitTimeout(double senderRetransmitTimeout) {
		this.senderRetransmitTimeout = senderRetransmitTimeout;
	}

	public void setSenderSlowStartThreshold(double senderSlowStartThreshold) {
		this.senderSlowStartThreshold = senderSlowStartThreshold;
	}

	public void setSenderSmothedRoundTrip(double senderSmothedRoundTrip) {
		this.senderSmothedRoundTrip = senderSmothedRoundTrip;
	}

	public void setSenderUnAcknowledged(double senderUnAcknowledged) {
		this.senderUnAcknowledged = senderUnAcknowledged;
	}

	public void setSenderUnAcknowledgedSeqNo(double senderUnAcknowledgedSeqNo) {
		this.senderUnAcknowledgedSeqNo = senderUnAcknowledgedSeqNo;
	}

	public void setSenderVariance(double senderVariance) {
		this.senderVariance = senderVariance;
	}

	public void setSendMSS(double sendMSS) {
		this.sendMSS = sendMSS;
	}

	/**
	 * Writes the same field as setSlotNum. Changing it alters toChecksumString but not getKey.
	 */
	public void setSlotNumber(int slotNumber) {
		this.slotNumber = slotNumber;
	}

	/**
	 * Reads the same field as getGigEPortNum.
	 */
	public int getGigePortNumber() {
		return gigePortNumber;
	}

	/**
	 * Getters for the double-valued figures follow; their names match the setters that updateFrom
	 * and clone call in pairs.
	 */
	public double getKeepAliveIdleConnectionProbeIntv() {
		return keepAliveIdleConnectionProbeIntv;
	}

	public double getKeepAliveSinceLastAct() {
		return keepAliveSinceLastAct;
	}

	public double getKeepAliveTimeout() {
		return keepAliveTimeout;
	}

	public double getRecvrAdvertisedWindow() {
		return recvrAdvertisedWindow;
	}

	public double getRecvrAdvertisedWindowMax() {
		return recvrAdvertisedWindowMax;
	}

	public double getRecvrNegotiatedWindowScale() {
		return recvrNegotiatedWindowScale;
	}

	public double getRecvrQueuedOutofOrderPkts() {
		return recvrQueuedOutofOrderPkts;
	}

	public double getRecvrQueuedPkts() {
		return recvrQueuedPkts;
	}

	public double getRecvrQueuedPktsNxtSeqNo() {
		return recvrQueuedPktsNxtSeqNo;
	}

	public double getSenderCongestionWindow() {
		return senderCongestionWindow;
	}

	public double getSenderDuplicateACKs() {
		return senderDuplicateACKs;
	}

	public double getSenderFastRetransmits() {
		return senderFastRetransmits;
	}

	public double getSenderInFightPackets() {
		return senderInFightPackets;
	}

	public double getSenderMaxReTransmits() {
		return senderMaxReTransmits;
	}

	public double getSenderNegotiatedWindowScale() {
		return senderNegotiatedWindowScale;
	}

	public double getSenderOperationalMode() {
		return senderOperationalMode;
	}

	public double getSenderPeerAdvertisedWindow() {
		return senderPeerAdvertisedWindow;
	}

	public double getSenderQueuedPackages() {
		return senderQueuedPackages;
	}

	public double getSenderQueuedPackagesSeqMax() {
		return senderQueuedPackagesSeqMax;
	}

	public double getSenderQueuedPackagesSeqMin() {
		return senderQueuedPackagesSeqMin;
	}

	public double getSenderQueuedPackagesSeqNxt() {
		return senderQueuedPackagesSeqNxt;
	}

	public double getSenderReTransmits() {
		return senderReTransmits;
	}

	public double getSenderRetransmitTimeout() {
		return senderRetransmitTimeout;
	}

	public double getSenderSlowStartThreshold() {
		return senderSlowStartThreshold;
	}

	public double getSenderSmothedRoundTrip() {
		return senderSmothedRoundTrip;
	}

	public double getSenderUnAcknowledged() {
		return senderUnAcknowledged;
	}

	public double getSenderUnAcknowledgedSeqNo() {
		return senderUnAcknowledgedSeqNo;
	}

	public double getSenderVariance() {
		return senderVariance;
	}

	public double getSendMSS() {
		return sendMSS;
	}
}
