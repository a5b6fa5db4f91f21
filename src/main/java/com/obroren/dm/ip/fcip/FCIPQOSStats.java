/*
 * Keeps one tunnel's QoS counters as longs, keyed by slot, GigE port and tunnel index, which have
 * getters only, while each counter has a setter.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.dm.DomainObjectI;

/**
 * The QoS statistics of an FCIP tunnel (Obroren_FCIPQosStats).
 */
public interface FCIPQOSStats extends DomainObjectI {
    public long getBytes();

    public long getBytesBpsAvg();

    public long getBytesBpsLifetimeAvg();

    public long getCompressedBytes();

    public long getCompressedBytesBpsAvg();

    public long getCompressedBytesBpsLifetimeAvg();

    public long getCompressedRatio();

    public int getGigEPortNum();

    public int getSlotNum();

    public int getTunnelIndex();

    public void setBytes(long bytes);

    public void setBytesBpsAvg(long bytesBpsAvg);

    public void setBytesBpsLifetimeAvg(long bytesBpsLifetimeAvg);

    public void setCompressedBytes(long compressedBytes);

    public void setCompressedBytesBpsAvg(long compressedBytesBpsAvg);

    public void setCompressedBytesBpsLifetimeAvg(long compressedBytesBpsLifetimeAvg);

    /**
     * Takes no argument, unlike the other setters, so a caller cannot supply the ratio.
     */
    public void setCompressedRatio();
}
