/*
 * Holds one snapshot of 24 long counters for a single GigEPort: seven transmit counts, seven
 * receive counts and ten error counts, all starting at zero. The port is fixed at construction and
 * gives the object its "slot:port" key. updateFrom overwrites every counter with those of another
 * GigEStatistics while keeping this object's port. toChecksumString flattens the counters into one
 * string, so two snapshots with the same counters give the same string whatever port they belong
 * to.
 */
package com.obroren.dm.ip;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.Switch.GigEPort;

/**
 * This is a domain class that holds statistics on a GigEPort
 */

public class GigEStatistics extends DomainObject {
    /**
     * Transmit counters; each has a get/set pair, is listed in toChecksumString and is copied in
     * updateFrom, so a new counter needs all of these. Each accessor name, without get, matches
     * the property name GigEStatisticsDao reads for it.
     */
    private long framesTransmitted;
    private long bytesTransmitted;
    private long unicastFramesTransmitted;
    private long multicastFramesTransmitted;
    private long broadcastFramesTransmitted;
    private long vLANFramesTransmitted;
    private long pauseFramesTransmitted;
    
    /**
     * Receive counters, mirroring the transmit group one for one.
     */
    private long framesReceived;
    private long bytesReceived;
    private long unicastFramesReceived;
    private long multicastFramesReceived;
    private long broadcastFramesReceived;
    private long vLANFramesReceived;
    private long pauseFramesReceived;
    
    /**
     * Error counters, stored and copied the same way as the traffic counters.
     */
    private long carrierLossErr;
    private long errorCollition;
    private long errorLength;
    private long errorCrc;
    private long errorDribbling;
    private long errorRunt;
    private long errorJabber;
    private long errorAbort;
    private long errorOverrun;
    private long errorFifoOverflow;
    
    /**
     * Owning port, set only by the constructor and never replaced, not even by updateFrom; getKey
     * dereferences it, so a null port makes getKey throw NullPointerException.
     */
    private GigEPort gigEPort = null;


    /**
     * Counters keep Java's default of 0 until set, so a fresh object reads as an all-zero
     * snapshot.
     */
    public GigEStatistics(GigEPort gigEPort) {
        this.gigEPort = gigEPort;
    }
    

    /**
     * Appends the 24 name=value pairs in fixed order with no separator between pairs, so with
     * framesTransmitted 5 and bytesTransmitted 320 it starts
     * "framesTransmitted=5bytesTransmitted=320unicastFramesTransmitted=". Each value is followed
     * by a letter-led name, which keeps adjacent numbers apart. The port is left out, and
     * reordering or adding pairs changes the string for the same counters.
     */
    public String toChecksumString() {
        StringBuffer buf = new StringBuffer();
        buf
            .append ("framesTransmitted=").append(framesTransmitted)
            .append ("bytesTransmitted=").append(bytesTransmitted)
            .append ("unicastFramesTransmitted=").append(unicastFramesTransmitted)
            .append ("multicastFramesTransmitted=").append(multicastFramesTransmitted)
            .append ("broadcastFramesTransmitted=").append(broadcastFramesTransmitted)
            .append ("vLANFramesTransmitted=").append(vLANFramesTransmitted)
            .append ("pauseFramesTransmitted=").append(pauseFramesTransmitted)
    
            .append ("framesReceived=").append(framesReceived)
            .append ("bytesReceived=").append(bytesReceived)
            .append ("unicastFramesReceived=").append(unicastFramesReceived)
            .append ("multicastFramesReceived=").append(multicastFramesReceived)
            .append ("broadcastFramesReceived=").append(broadcastFramesReceived)
            .append ("vLANFramesReceived=").append(vLANFramesReceived)
            .append ("pauseFramesReceived=").append(pauseFramesReceived)
            
            .append ("carrierLossErr=").append(carrierLossErr)
            .append ("errorCollition=").append(errorCollition)
            .append ("errorLength=").append(errorLength)
            .append ("errorCrc=").append(errorCrc)
            .append ("errorDribbling=").append(errorDribbling)
            .append ("errorRunt=").append(errorRunt)
            .append ("errorJabber=").append(errorJabber)
            .append ("errorAbort=").append(errorAbort)
            .append ("errorOverrun=").append(errorOverrun)
            .append ("errorFifoOverflow=").append(errorFifoOverflow);
        return buf.toString();
    }
    
    /**
     * The cast throws ClassCastException for any other DomainObjectI, and a null argument throws
     * NullPointerException at the first getter.
     */
    public void updateFrom(DomainObjectI domainObject) {
      GigEStatistics newStats = (GigEStatistics)domainObject;
      
      // All 24 counters are copied in setter-name order rather than field order, which does not
      // matter because each copy is a plain independent assignment; a counter that is lower in the
      // new snapshot simply goes down.
      setBroadcastFramesReceived(newStats.getBroadcastFramesReceived());
      setBroadcastFramesTransmitted(newStats.getBroadcastFramesTransmitted());
      setBytesReceived(newStats.getBytesReceived());
      setBytesTransmitted(newStats.getBytesTransmitted());
      setCarrierLossErr(newStats.getCarrierLossErr());
      setErrorAbort(newStats.getErrorAbort());
      setErrorCollition(newStats.getErrorCollition());
      setErrorCrc(newStats.getErrorCrc());
      setErrorDribbling(newStats.getErrorDribbling());
      setErrorFifoOverflow(newStats.getErrorFifoOverflow());
      setErrorJabber(newStats.getErrorJabber());
      setErrorLength(newStats.getErrorLength());
      setErrorOverrun(newStats.getErrorOverrun());
      setErrorRunt(newStats.getErrorRunt());
      setFramesReceived(newStats.getFramesReceived());
      setFramesTransmitted(newStats.getFramesTransmitted());
      setMulticastFramesReceived(newStats.getMulticastFramesReceived());
      setMulticastFramesTransmitted(newStats.getMulticastFramesTransmitted());
      setPauseFramesReceived(newStats.getPauseFramesReceived());
      setPauseFramesTransmitted(newStats.getPauseFramesTransmitted());
      setUnicastFramesReceived(newStats.getUnicastFramesReceived());
      setUnicastFramesTransmitted(newStats.getUnicastFramesTransmitted());
      setVLANFramesReceived(newStats.getVLANFramesReceived());
      setVLANFramesTransmitted(newStats.getVLANFramesTransmitted());      
    }
    
    /**
     * Joins the port's slot number and port number with a colon, so slot 3, port 7 gives "3:7".
     */
    public Object getKey() {
      StringBuffer sb = new StringBuffer();
      sb.append(gigEPort.getSlotNumber());
      sb.append(":");
      sb.append(gigEPort.getPortNumber());
      return sb.toString();
    }

    /**
     * Plain accessors follow; the setters store any long, negative values included, without
     * checks.
     */
    public long getBroadcastFramesReceived() {
        return broadcastFramesReceived;
    }
    public void setBroadcastFramesReceived(long broadcastFramesReceived) {
        this.broadcastFramesReceived = broadcastFramesReceived;
    }
    public long getBroadcastFramesTransmitted() {
        return broadcastFramesTransmitted;
    }
    public void setBroadcastFramesTransmitted(long broadcastFramesTransmitted) {
        this.broadcastFramesTransmitted = broadcastFramesTransmitted;
    }
    public long getBytesReceived() {
        return bytesReceived;
    }
    public void setBytesReceived(long bytesReceived) {
        this.bytesReceived = bytesReceived;
    }
    public long getBytesTransmitted() {
        return bytesTransmitted;
    }
    public void setBytesTransmitted(long bytesTransmitted) {
        this.bytesTransmitted = bytesTransmitted;
    }
    public long getCarrierLossErr() {
        return carrierLossErr;
    }
    public void setCarrierLossErr(long carrierLossErr) {
        this.carrierLossErr = carrierLossErr;
    }
    public long getErrorAbort() {
        return errorAbort;
    }
    public void setErrorAbort(long errorAbort) {
        this.errorAbort = errorAbort;
    }
    public long getErrorCollition() {
        return errorCollition;
    }
    public void setErrorCollition(long errorCollition) {
        this.errorCollition = errorCollition;
    }
    public long getErrorCrc() {
        return errorCrc;
    }
    public void setErrorCrc(long errorCrc) {
        this.errorCrc = errorCrc;
    }
    public long getErrorDribbling() {
        return errorDribbling;
    }
    public void setErrorDribbling(long errorDribbling) {
        this.errorDribbling = errorDribbling;
    }
    public long getErrorFifoOverflow() {
        return errorFifoOverflow;
    }
    public void setErrorFifoOverflow(long errorFifoOverflow) {
        this.errorFifoOverflow = errorFifoOverflow;
    }
    public long getErrorJabber() {
        return errorJabber;
    }
    public void setErrorJabber(long errorJabber) {
        this.errorJabber = errorJabber;
    }
    public long getErrorLength() {
        return errorLength;
    }
    public void setErrorLength(long errorLength) {
        this.errorLength = errorLength;
    }
    public long getErrorOverrun() {
        return errorOverrun;
    }
    public void setErrorOverrun(long errorOverrun) {
        this.errorOverrun = errorOverrun;
    }
    public long getErrorRunt() {
        return errorRunt;
    }
    public void setErrorRunt(long errorRunt) {
        this.errorRunt = errorRunt;
    }
    public long getFramesReceived() {
        return framesReceived;
    }
    public void setFramesReceived(long framesReceived) {
        this.framesReceived = framesReceived;
    }
    public long getFramesTransmitted() {
        return framesTransmitted;
    }
    public void setFramesTransmitted(long framesTransmitted) {
        this.framesTransmitted = framesTransmitted;
    }
    public long getMulticastFramesReceived() {
        return multicastFramesReceived;
    }
    public void setMulticastFramesReceived(long multicastFramesReceived) {
        this.multicastFramesReceived = multicastFramesReceived;
    }
    public long getMulticastFramesTransmitted() {
        return multicastFramesTransmitted;
    }
    public void setMulticastFramesTransmitted(long multicastFramesTransmitted) {
        this.multicastFramesTransmitted = multicastFramesTransmitted;
    }
    public long getPauseFramesReceived() {
        return pauseFramesReceived;
    }
    public void setPauseFramesReceived(long pauseFramesReceived) {
        this.pauseFramesReceived = pauseFramesReceived;
    }
    public long getPauseFramesTransmitted() {
        return pauseFramesTransmitted;
    }
    public void setPauseFramesTransmitted(long pauseFramesTransmitted) {
        this.pauseFramesTransmitted = pauseFramesTransmitted;
    }
    public long getUnicastFramesReceived() {
        return unicastFramesReceived;
    }
    public void setUnicastFramesReceived(long unicastFramesReceived) {
        this.unicastFramesReceived = unicastFramesReceived;
    }
    public long getUnicastFramesTransmitted() {
        return unicastFramesTransmitted;
    }
    public void setUnicastFramesTransmitted(long unicastFramesTransmitted) {
        this.unicastFramesTransmitted = unicastFramesTransmitted;
    }
    public long getVLANFramesReceived() {
        return vLANFramesReceived;
    }
    /**
     * Despite the parameter name, only vLANFramesReceived is written; framesReceived keeps its
     * value.
     */
    public void setVLANFramesReceived(long framesReceived) {
        vLANFramesReceived = framesReceived;
    }
    public long getVLANFramesTransmitted() {
        return vLANFramesTransmitted;
    }
    /**
     * Same pattern: only vLANFramesTransmitted changes, and framesTransmitted is untouched.
     */
    public void setVLANFramesTransmitted(long framesTransmitted) {
        vLANFramesTransmitted = framesTransmitted;
    }
    public GigEPort getGigEPort() {
        return gigEPort;
    }

}
