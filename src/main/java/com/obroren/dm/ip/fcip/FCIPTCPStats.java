/*
 * Gives per-direction byte and packet counts with 30s and Life averages, loss values, keepalive
 * timers, and receiver and sender window, queue and retransmit values for one connection. Slot,
 * GigE port and tunnel index have getters only, while every statistic and the stats type have
 * setters. The byte, packet and loss values are longs; the keepalive, receiver and sender values,
 * MSS included, are doubles.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.dm.DomainObjectI;

/**
 * The TCP statistics of an FCIP tunnel connection (Obroren_FCIPTCPStats).
 */
public interface FCIPTCPStats extends DomainObjectI {
    /**
     * Slot, GigE port and tunnel index, together with getStatsType, mirror the four key arguments
     * of FCIPTCPStatsDao.getFCIPTCPStats.
     */
    public int getGigEPortNum();

    /**
     * Each direction has six long getters: a byte count and a packet count, each with a 30s and a
     * Life average.
     */
    public long getInBytes();

    public long getInBytes30sAvg();

    public long getInBytesLifeAvg();

    public long getInPackets();

    public long getInPackets30sAvg();

    public long getInPacketsLifeAvg();

    /**
     * The three keepalive values are doubles, unlike the long traffic counts.
     */
    public double getKeepAliveIdleConnectionProbeIntv();

    public double getKeepAliveSinceLastAct();

    public double getKeepAliveTimeout();

    public long getOutBytes();

    public long getOutBytes30sAvg();

    public long getOutBytesLifeAvg();

    public long getOutPackets();

    public long getOutPackets30sAvg();

    public long getOutPacketsLifeAvg();

    /**
     * getPacketsLost and getPacketsLostRate are the only long values outside the in and out
     * groups.
     */
    public long getPacketsLost();

    public long getPacketsLostRate();

    /**
     * Six receiver values follow, all doubles.
     */
    public double getRecvrAdvertisedWindow();

    public double getRecvrAdvertisedWindowMax();

    public double getRecvrNegotiatedWindowScale();

    public double getRecvrQueuedOutofOrderPkts();

    public double getRecvrQueuedPkts();

    public double getRecvrQueuedPktsNxtSeqNo();

    public double getSendMSS();

    /**
     * Nineteen sender getters follow, each a double with a matching setter.
     */
    public double getSenderCongestionWindow();

    public double getSenderDuplicateACKs();

    public double getSenderFastRetransmits();

    public double getSenderInFightPackets();

    public double getSenderMaxReTransmits();

    public double getSenderNegotiatedWindowScale();

    public double getSenderOperationalMode();

    public double getSenderPeerAdvertisedWindow();

    public double getSenderQueuedPackages();

    public double getSenderQueuedPackagesSeqMax();

    public double getSenderQueuedPackagesSeqMin();

    public double getSenderQueuedPackagesSeqNxt();

    public double getSenderReTransmits();

    public double getSenderRetransmitTimeout();

    public double getSenderSlowStartThreshold();

    public double getSenderSmothedRoundTrip();

    public double getSenderUnAcknowledged();

    public double getSenderUnAcknowledgedSeqNo();

    public double getSenderVariance();

    public int getSlotNum();

    /**
     * The refreshers in this package ask for the control and the data type separately, so one
     * tunnel can have one object per type.
     */
    public String getStatsType();

    public int getTunnelIndex();

    /**
     * Setters follow in the same order and with the same types as the getters.
     */
    public void setInBytes(long inBytes);

    public void setInBytes30sAvg(long inBytes30sAvg);

    public void setInBytesLifeAvg(long inBytesLifeAvg);

    public void setInPackets(long inPackets);

    public void setInPackets30sAvg(long inPackets30sAvg);

    public void setInPacketsLifeAvg(long inPacketsLifeAvg);

    public void setKeepAliveIdleConnectionProbeIntv(double keepAliveIdleConnectionProbeIntv);

    public void setKeepAliveSinceLastAct(double keepAliveSinceLastAct);

    public void setKeepAliveTimeout(double keepAliveTimeout);

    public void setOutBytes(long outBytes);

    public void setOutBytes30sAvg(long outBytes30sAvg);

    public void setOutBytesLifeAvg(long outBytesLifeAvg);

    public void setOutPackets(long outPackets);

    public void setOutPackets30sAvg(long outPackets30sAvg);

    public void setOutPacketsLifeAvg(long outPacketsLifeAvg);

    public void setPacketsLost(long packetsLost);

    public void setPacketsLostRate(long packetsLostRate);

    public void setRecvrAdvertisedWindow(double recvrAdvertisedWindow);

    public void setRecvrAdvertisedWindowMax(double recvrAdvertisedWindowMax);

    public void setRecvrNegotiatedWindowScale(double recvrNegotiatedWindowScale);

    public void setRecvrQueuedOutofOrderPkts(double recvrQueuedOutofOrderPkts);

    public void setRecvrQueuedPkts(double recvrQueuedPkts);

    public void setRecvrQueuedPktsNxtSeqNo(double recvrQueuedPktsNxtSeqNo);

    public void setSendMSS(double sendMSS);

    public void setSenderCongestionWindow(double senderCongestionWindow);

    public void setSenderDuplicateACKs(double senderDuplicateACKs);

    public void setSenderFastRetransmits(double senderFastRetransmits);

    public void setSenderInFightPackets(double senderInFightPackets);

    public void setSenderMaxReTransmits(double senderMaxReTransmits);

    public void setSenderNegotiatedWindowScale(double senderNegotiatedWindowScale);

    public void setSenderOperationalMode(double senderOperationalMode);

    public void setSenderPeerAdvertisedWindow(double senderPeerAdvertisedWindow);

    public void setSenderQueuedPackages(double senderQueuedPackages);

    public void setSenderQueuedPackagesSeqMax(double senderQueuedPackagesSeqMax);

    public void setSenderQueuedPackagesSeqMin(double senderQueuedPackagesSeqMin);

    public void setSenderQueuedPackagesSeqNxt(double senderQueuedPackagesSeqNxt);

    public void setSenderReTransmits(double senderReTransmits);

    public void setSenderRetransmitTimeout(double senderRetransmitTimeout);

    public void setSenderSlowStartThreshold(double senderSlowStartThreshold);

    public void setSenderSmothedRoundTrip(double senderSmothedRoundTrip);

    public void setSenderUnAcknowledged(double senderUnAcknowledged);

    public void setSenderUnAcknowledgedSeqNo(double senderUnAcknowledgedSeqNo);

    public void setSenderVariance(double senderVariance);

    /**
     * This is the only String setter; FCIPTCPStatsDao also takes the stats type as a String.
     */
    public void setStatsType(String statsType);
}
