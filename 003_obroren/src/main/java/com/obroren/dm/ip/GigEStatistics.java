/*
 * Holds one GigE port's traffic and error counters as plain long fields with getters and setters,
 * tied to the GigEPort given at construction. The counters are filled from outside through the
 * setters, or copied in one step from another instance by updateFrom. updateFrom leaves the port
 * link untouched, so getKey keeps returning the same "slot:port" string. toChecksumString renders
 * a subset of the counters as one string, and getTotalError derives a sum over the link error
 * counters. Nothing is synchronized, so a read running at the same time as updateFrom can see a
 * mix of old and new values.
 */
package com.obroren.dm.ip;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.Switch.GigEPort;

public class GigEStatistics extends DomainObject {
   /**
    * Transmit-side counters; every counter in this class is a long that stays zero until a setter
    * or updateFrom assigns it.
    */
   private long framesTransmitted;
   private long bytesTransmitted;
   private long unicastFramesTransmitted;
   private long multicastFramesTransmitted;
   private long broadcastFramesTransmitted;
   private long vLANFramesTransmitted;
   private long pauseFramesTransmitted;

   /**
    * Receive-side counters, matching the seven transmit counters above one for one.
    */
   private long framesReceived;
   private long bytesReceived;
   private long unicastFramesReceived;
   private long multicastFramesReceived;
   private long broadcastFramesReceived;
   private long vLANFramesReceived;
   private long pauseFramesReceived;

   /**
    * Link-level error counters. carrierLossErr is in the checksum string but not in getTotalError,
    * while the other nine feed both.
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
    * IP-level error counters; updateFrom copies these three, but they appear in neither
    * toChecksumString nor getTotalError.
    */
   private long iPErrorCrc;
   private long iPErrorHeaderChecksum;
   private long iPErrorTCPChecksum;

   /**
    * Set only by the constructor and never reassigned in this class; getKey dereferences it, so a
    * null port makes getKey throw NullPointerException.
    */
   private GigEPort gigEPort = null;
   
   /**
    * The port is stored as given, without a null check.
    */
   public GigEStatistics(GigEPort gigeport){
       this.gigEPort = gigeport;
   }

   @Override
   public String toChecksumString() {
      // Builds name=value pairs for 24 of the 27 counters with no separator between pairs. For
      // example, framesTransmitted=5 followed by bytesTransmitted=320 gives
      // "framesTransmitted=5bytesTransmitted=320". Two instances with equal values in these
      // counters give equal strings, and the three IP error counters do not affect the result.
      StringBuffer sbuff = new StringBuffer();

      sbuff.append("framesTransmitted="  ).append(framesTransmitted  ).
            append("bytesTransmitted="   ).append(bytesTransmitted   ).
            append("unicastFramesTransmitted=" ).append(unicastFramesTransmitted).
            append("multicastFramesTransmitted=").append(multicastFramesTransmitted).
            append("broadcastFramesTransmitted=").append(broadcastFramesTransmitted).
            append("vLANFramesTransmitted=").append(vLANFramesTransmitted).
            append("pauseFramesTransmitted=").append(pauseFramesTransmitted).
            append("framesReceived="     ).append(framesReceived     ).
            append("bytesReceived="      ).append(bytesReceived      ).
            append("unicastFramesReceived="    ).append(unicastFramesReceived    ).
            append("multicastFramesReceived="  ).append(multicastFramesReceived  ).
            append("broadcastFramesReceived="  ).append(broadcastFramesReceived  ).
            append("vLANFramesReceived=").append(vLANFramesReceived).
            append("pauseFramesReceived=").append(pauseFramesReceived).
            append("carrierLossErr="   ).append(carrierLossErr   ).
            append("errorCollition=" ).append(errorCollition ).
            append("errorLength="      ).append(errorLength      ).
            append("errorCrc="    ).append(errorCrc    ).
            append("errorDribbling="  ).append(errorDribbling  ).
            append("errorRunt=").append(errorRunt).
            append("errorJabber=").append(errorJabber).
            append("errorAbort=").append(errorAbort).
            append("errorOverrun=").append(errorOverrun).
            append("errorFifoOverflow=").append(errorFifoOverflow);

      return sbuff.toString();
   }

   /**
    * Update with contents of gigEstatistics. Note that the GigEPort object isn't modded.
    * @param domainObject gigEstatistics holder with new info
    * @throws ClassCastException if GigEStatistics isn't the same
    */
   @Override
   public void updateFrom(DomainObjectI domainObject) {
       // The cast throws ClassCastException for any other DomainObjectI type; a null argument
       // passes the cast and then fails with NullPointerException on the first getter call below.
       GigEStatistics gigEstatistics = (GigEStatistics) domainObject;
        // All 27 counters, including the three IP ones, are copied by value, so afterwards this
        // instance matches the source on every counter. gigEPort, and with it getKey, stays as
        // before.
        setBroadcastFramesReceived(gigEstatistics.getBroadcastFramesReceived());
        setBroadcastFramesTransmitted(gigEstatistics.getBroadcastFramesTransmitted());
        setBytesReceived(gigEstatistics.getBytesReceived());
        setBytesTransmitted(gigEstatistics.getBytesTransmitted());
        setCarrierLossErr(gigEstatistics.getCarrierLossErr());
        setErrorAbort(gigEstatistics.getErrorAbort());
        setErrorCollition(gigEstatistics.getErrorCollition());
        setErrorCrc(gigEstatistics.getErrorCrc());
        setErrorDribbling(gigEstatistics.getErrorDribbling());
        setErrorFifoOverflow(gigEstatistics.getErrorFifoOverflow());
        setErrorJabber(gigEstatistics.getErrorJabber());
        setErrorLength(gigEstatistics.getErrorLength());
        setErrorOverrun(gigEstatistics.getErrorOverrun());
        setErrorRunt(gigEstatistics.getErrorRunt());
        setFramesReceived(gigEstatistics.getFramesReceived());
        setFramesTransmitted(gigEstatistics.getFramesTransmitted());
        setIPErrorCrc(gigEstatistics.getIPErrorCrc());
        setIPErrorHeaderChecksum(gigEstatistics.getIPErrorHeaderChecksum());
        setIPErrorTCPChecksum(gigEstatistics.getIPErrorTCPChecksum());
        setMulticastFramesReceived(gigEstatistics.getMulticastFramesReceived());
        setMulticastFramesTransmitted(gigEstatistics.getMulticastFramesTransmitted());
        setPauseFramesReceived(gigEstatistics.getPauseFramesReceived());
        setPauseFramesTransmitted(gigEstatistics.getPauseFramesTransmitted());
        setUnicastFramesReceived(gigEstatistics.getUnicastFramesReceived());
        setUnicastFramesTransmitted(gigEstatistics.getUnicastFramesTransmitted());
        setVLANFramesReceived(gigEstatistics.getVLANFramesReceived());
        setVLANFramesTransmitted(gigEstatistics.getVLANFramesTransmitted());
        
   }

   
    @Override
    public Object getKey() {
        // Builds the identity as slot number, a colon, then port number, so slot 3 port 1 gives
        // "3:1". The key depends only on gigEPort and never on the counters, so updating the
        // counters does not change it.
        StringBuffer key=new StringBuffer();
        key.append(gigEPort.getSlotNumber());
        key.append(":");
        key.append(gigEPort.getPortNumber());
      return key.toString();
    }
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
     * The parameter shares its name with the framesReceived field and hides it here; the
     * unqualified assignment writes vLANFramesReceived only and leaves framesReceived unchanged.
     */
    public void setVLANFramesReceived(long framesReceived) {
        vLANFramesReceived = framesReceived;
    }

    public long getVLANFramesTransmitted() {
        return vLANFramesTransmitted;
    }

    /**
     * The parameter hides the framesTransmitted field; only vLANFramesTransmitted is written.
     */
    public void setVLANFramesTransmitted(long framesTransmitted) {
        vLANFramesTransmitted = framesTransmitted;
    }

    /**
     * Returns the same port reference passed to the constructor, or null if null was passed.
     */
    public GigEPort getGigEPort() {
        return gigEPort;
    }

    /**
     * getter for iPErrorCrc
     */
    public long getIPErrorCrc() {
        return iPErrorCrc;
    }

    /**
     * setter for iPErrorCrc
     */
    public void setIPErrorCrc(long errorCrc) {
        // The errorCrc parameter hides the link-level errorCrc field; only iPErrorCrc is written.
        iPErrorCrc = errorCrc;
    }

    /**
     * getter for iPErrorHeaderChecksum
     */
    public long getIPErrorHeaderChecksum() {
        return iPErrorHeaderChecksum;
    }

    /**
     * setter for iPErrorHeaderChecksum
     */
    public void setIPErrorHeaderChecksum(long errorHeaderChecksum) {
        iPErrorHeaderChecksum = errorHeaderChecksum;
    }

    /**
     * getter for iPErrorTCPChecksum
     */
    public long getIPErrorTCPChecksum() {
        return iPErrorTCPChecksum;
    }

    /**
     * setter for iPErrorTCPChecksum
     */
    public void setIPErrorTCPChecksum(long errorTCPChecksum) {
        iPErrorTCPChecksum = errorTCPChecksum;
    }
    
    /**
     * this method will return the sum of all the errors for the GigE Port.
     */
    public long getTotalError(){
        long ret=0;
        // Adds nine link error counters, errorCollition through errorFifoOverflow, and leaves out
        // carrierLossErr and the three IP counters. For example, collisions 2, CRC errors 5 and
        // runts 1, with the rest zero, give 8. The long addition wraps silently on overflow.
        ret=errorCollition+errorLength+errorCrc+errorDribbling+errorRunt+errorJabber+errorAbort+errorOverrun+errorFifoOverflow;
        return ret;
    }

}
