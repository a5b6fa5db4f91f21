/*
 * Holds one set of Ethernet and IP error counters tied to a single GigE port, and lets a caller
 * overwrite them from another snapshot, turn them into a comparable string, or build a lookup key
 * from the port. updateFrom and toChecksumString both cover the same 27 counter fields, so after a
 * copy the two objects give equal checksum strings. getKey reads only the port, so key and
 * checksum are independent. No method checks ranges; any long, including a negative one, is stored
 * as given.
 */
package com.obroren.dm.ip;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.Switch.GigEPort;

/**
 * Counter snapshot for one GigE port: 27 long counters that start at zero, plus the owning port.
 * The port only identifies the object; it is not part of the value that updateFrom copies or the
 * checksum string covers.
 */
public class GigEStatistics extends DomainObject
{
	/**
	 * Transmit counters come first, then receive, then errors; toChecksumString appends them in
	 * this same order.
	 */
	private long framesTransmitted;
	private long bytesTransmitted;
	private long unicastFramesTransmitted;
	private long multicastFramesTransmitted;
	private long broadcastFramesTransmitted;
	private long vLANFramesTransmitted;
	private long pauseFramesTransmitted;
	private long framesReceived;
	private long bytesReceived;
	private long unicastFramesReceived;
	private long multicastFramesReceived;
	private long broadcastFramesReceived;
	private long vLANFramesReceived;
	private long pauseFramesReceived;
	/**
	 * Error counters start here; the spelling errorCollition is carried into its getter and setter
	 * names, and updateFrom calls them by those names.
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
	 * The three iP-prefixed counters are the last pairs in the checksum string and the last fields
	 * updateFrom copies.
	 */
	private long iPErrorCrc;
	private long iPErrorHeaderChecksum;
	private long iPErrorTCPChecksum;
	/**
	 * No setter exists for this field, so only the constructor replaces the null default, and the
	 * port stays fixed for the object's life.
	 */
	private GigEPort gigEPort = null;

	/**
	 * The port is stored as given, and getKey needs it to be non-null.
	 */
	public GigEStatistics(GigEPort gigEPort)
	{
		// No null check here; a null port is accepted and only fails later, when getKey
		// dereferences it.
		this.gigEPort = gigEPort;
	}

	/**
	 * Joins every counter as name=value with no separator between pairs, e.g.
	 * "framesTransmitted=5bytesTransmitted=640...". A change in any counter changes the string,
	 * but the port does not take part in it.
	 */
	public String toChecksumString()
	{
		// A new buffer per call means the method keeps no state and reads the current counter
		// values each time.
		StringBuffer buf = new StringBuffer();
		// Each long is appended in decimal, with a leading minus if negative, so a new object's
		// string begins "framesTransmitted=0bytesTransmitted=0unicastFramesTransmitted=0". With
		// framesTransmitted set to 12 and bytesTransmitted set to 3, it begins
		// "framesTransmitted=12bytesTransmitted=3".
		buf.append("framesTransmitted=").append(framesTransmitted)
		   .append("bytesTransmitted=").append(bytesTransmitted)
		   .append("unicastFramesTransmitted=").append(unicastFramesTransmitted)
		   .append("multicastFramesTransmitted=").append(multicastFramesTransmitted)
		   .append("broadcastFramesTransmitted=").append(broadcastFramesTransmitted)
		   .append("vLANFramesTransmitted=").append(vLANFramesTransmitted)
		   .append("pauseFramesTransmitted=").append(pauseFramesTransmitted)
		   .append("framesReceived=").append(framesReceived)
		   .append("bytesReceived=").append(bytesReceived)
		   .append("unicastFramesReceived=").append(unicastFramesReceived)
		   .append("multicastFramesReceived=").append(multicastFramesReceived)
		   .append("broadcastFramesReceived=").append(broadcastFramesReceived)
		   .append("vLANFramesReceived=").append(vLANFramesReceived)
		   .append("pauseFramesReceived=").append(pauseFramesReceived)
		   .append("carrierLossErr=").append(carrierLossErr)
		   .append("errorCollition=").append(errorCollition)
		   .append("errorLength=").append(errorLength)
		   .append("errorCrc=").append(errorCrc)
		   .append("errorDribbling=").append(errorDribbling)
		   .append("errorRunt=").append(errorRunt)
		   .append("errorJabber=").append(errorJabber)
		   .append("errorAbort=").append(errorAbort)
		   .append("errorOverrun=").append(errorOverrun)
		   .append("errorFifoOverflow=").append(errorFifoOverflow)
		   .append("iPErrorCrc=").append(iPErrorCrc)
		   .append("iPErrorHeaderChecksum=").append(iPErrorHeaderChecksum)
		   .append("iPErrorTCPChecksum=").append(iPErrorTCPChecksum);

		// The returned String does not change when counters are set afterwards; call again for a
		// fresh value.
		return buf.toString();
	}

	/**
	 * Copies all 27 counters from the other snapshot and leaves the port link as it was. obj must
	 * be a GigEStatistics, or the cast throws ClassCastException; null throws
	 * NullPointerException.
	 */
	public void updateFrom(DomainObjectI obj)
	{
		// The cast runs before any setter, so an object of the wrong type throws before any
		// counter has changed; nothing is left half-copied.
		GigEStatistics other = (GigEStatistics) obj;
		// Setters are called in alphabetical order by name rather than in field order. Because
		// each setter writes exactly one field, the order has no effect on the result. Passing
		// this object itself leaves every counter unchanged.
		setBroadcastFramesReceived(
				other.getBroadcastFramesReceived());
		setBroadcastFramesTransmitted(
				other.getBroadcastFramesTransmitted());
		setBytesReceived(
				other.getBytesReceived());
		setBytesTransmitted(
				other.getBytesTransmitted());
		setCarrierLossErr(
				other.getCarrierLossErr());
		setErrorAbort(
				other.getErrorAbort());
		setErrorCollition(
				other.getErrorCollition());
		setErrorCrc(
				other.getErrorCrc());
		setErrorDribbling(
				other.getErrorDribbling());
		setErrorFifoOverflow(
				other.getErrorFifoOverflow());
		setErrorJabber(
				other.getErrorJabber());
		setErrorLength(
				other.getErrorLength());
		setErrorOverrun(
				other.getErrorOverrun());
		setErrorRunt(
				other.getErrorRunt());
		setFramesReceived(
				other.getFramesReceived());
		setFramesTransmitted(
				other.getFramesTransmitted());
		setMulticastFramesReceived(
				other.getMulticastFramesReceived());
		setMulticastFramesTransmitted(
				other.getMulticastFramesTransmitted());
		setPauseFramesReceived(
				other.getPauseFramesReceived());
		setPauseFramesTransmitted(
				other.getPauseFramesTransmitted());
		setUnicastFramesReceived(
				other.getUnicastFramesReceived());
		setUnicastFramesTransmitted(
				other.getUnicastFramesTransmitted());
		setVLANFramesReceived(
				other.getVLANFramesReceived());
		setVLANFramesTransmitted(
				other.getVLANFramesTransmitted());
		// After this last copy all 27 counters match the source, so both objects now give the same
		// toChecksumString, while each keeps its own port and key.
		setIPErrorCrc(
				other.getIPErrorCrc());
		setIPErrorHeaderChecksum(
				other.getIPErrorHeaderChecksum());
		setIPErrorTCPChecksum(
				other.getIPErrorTCPChecksum());
	}

	/**
	 * The key is "slot:port", e.g. slot 2 and port 1 give "2:1". This is the same form
	 * IPInterfaceFactory uses to look up GigE ports. It throws NullPointerException if the object
	 * was built with a null port.
	 */
	public Object getKey()
	{
		// The key is rebuilt on each call from the port's current slot and port numbers, so it
		// follows any change made to the port object. Two snapshots for ports with the same slot
		// and port numbers give keys that are equal as Strings.
		StringBuffer buf = new StringBuffer();
		buf.append(gigEPort.getSlotNumber()).append(":").append(gigEPort.getPortNumber());
		return buf.toString();
	}

	/**
	 * The accessors below read and write one field each with no validation, so a value set here is
	 * exactly what updateFrom copies and what toChecksumString prints.
	 */
	public long getBroadcastFramesReceived()
	{
		return broadcastFramesReceived;
	}

	public void setBroadcastFramesReceived(long broadcastFramesReceived)
	{
		this.broadcastFramesReceived = broadcastFramesReceived;
	}

	public long getBroadcastFramesTransmitted()
	{
		return broadcastFramesTransmitted;
	}

	public void setBroadcastFramesTransmitted(long broadcastFramesTransmitted)
	{
		this.broadcastFramesTransmitted = broadcastFramesTransmitted;
	}

	public long getBytesReceived()
	{
		return bytesReceived;
	}

	public void setBytesReceived(long bytesReceived)
	{
		this.bytesReceived = bytesReceived;
	}

	public long getBytesTransmitted()
	{
		return bytesTransmitted;
	}

	public void setBytesTransmitted(long bytesTransmitted)
	{
		this.bytesTransmitted = bytesTransmitted;
	}

	public long getCarrierLossErr()
	{
		return carrierLossErr;
	}

	public void setCarrierLossErr(long carrierLossErr)
	{
		this.carrierLossErr = carrierLossErr;
	}

	public long getErrorAbort()
	{
		return errorAbort;
	}

	public void setErrorAbort(long errorAbort)
	{
		this.errorAbort = errorAbort;
	}

	public long getErrorCollition()
	{
		return errorCollition;
	}

	public void setErrorCollition(long errorCollition)
	{
		this.errorCollition = errorCollition;
	}

	public long getErrorCrc()
	{
		return errorCrc;
	}

	public void setErrorCrc(long errorCrc)
	{
		this.errorCrc = errorCrc;
	}

	public long getErrorDribbling()
	{
		return errorDribbling;
	}

	public void setErrorDribbling(long errorDribbling)
	{
		this.errorDribbling = errorDribbling;
	}

	public long getErrorFifoOverflow()
	{
		return errorFifoOverflow;
	}

	public void setErrorFifoOverflow(long errorFifoOverflow)
	{
		this.errorFifoOverflow = errorFifoOverflow;
	}

	public long getErrorJabber()
	{
		return errorJabber;
	}

	public void setErrorJabber(long errorJabber)
	{
		this.errorJabber = errorJabber;
	}

	public long getErrorLength()
	{
		return errorLength;
	}

	public void setErrorLength(long errorLength)
	{
		this.errorLength = errorLength;
	}

	public long getErrorOverrun()
	{
		return errorOverrun;
	}

	public void setErrorOverrun(long errorOverrun)
	{
		this.errorOverrun = errorOverrun;
	}

	public long getErrorRunt()
	{
		return errorRunt;
	}

	public void setErrorRunt(long errorRunt)
	{
		this.errorRunt = errorRunt;
	}

	public long getFramesReceived()
	{
		return framesReceived;
	}

	public void setFramesReceived(long framesReceived)
	{
		this.framesReceived = framesReceived;
	}

	public long getFramesTransmitted()
	{
		return framesTransmitted;
	}

	public void setFramesTransmitted(long framesTransmitted)
	{
		this.framesTransmitted = framesTransmitted;
	}

	public long getMulticastFramesReceived()
	{
		return multicastFramesReceived;
	}

	public void setMulticastFramesReceived(long multicastFramesReceived)
	{
		this.multicastFramesReceived = multicastFramesReceived;
	}

	public long getMulticastFramesTransmitted()
	{
		return multicastFramesTransmitted;
	}

	public void setMulticastFramesTransmitted(long multicastFramesTransmitted)
	{
		this.multicastFramesTransmitted = multicastFramesTransmitted;
	}

	public long getPauseFramesReceived()
	{
		return pauseFramesReceived;
	}

	public void setPauseFramesReceived(long pauseFramesReceived)
	{
		this.pauseFramesReceived = pauseFramesReceived;
	}

	public long getPauseFramesTransmitted()
	{
		return pauseFramesTransmitted;
	}

	public void setPauseFramesTransmitted(long pauseFramesTransmitted)
	{
		this.pauseFramesTransmitted = pauseFramesTransmitted;
	}

	public long getUnicastFramesReceived()
	{
		return unicastFramesReceived;
	}

	public void setUnicastFramesReceived(long unicastFramesReceived)
	{
		this.unicastFramesReceived = unicastFramesReceived;
	}

	public long getUnicastFramesTransmitted()
	{
		return unicastFramesTransmitted;
	}

	public void setUnicastFramesTransmitted(long unicastFramesTransmitted)
	{
		this.unicastFramesTransmitted = unicastFramesTransmitted;
	}

	public long getVLANFramesReceived()
	{
		return vLANFramesReceived;
	}

	/**
	 * Sets only the VLAN receive counter; the parameter name does not match the field it assigns.
	 */
	public void setVLANFramesReceived(long framesReceived)
	{
		vLANFramesReceived = framesReceived;
	}

	public long getVLANFramesTransmitted()
	{
		return vLANFramesTransmitted;
	}

	/**
	 * Sets only the VLAN transmit counter; the parameter name does not match the field it assigns.
	 */
	public void setVLANFramesTransmitted(long framesTransmitted)
	{
		vLANFramesTransmitted = framesTransmitted;
	}

	/**
	 * Returns the reference passed to the constructor, or null if the object was built with null.
	 */
	public GigEPort getGigEPort()
	{
		return gigEPort;
	}

	/**
	 * The three IP accessors name their parameters without the iP prefix, yet each still assigns
	 * its own iP-prefixed field.
	 */
	public long getIPErrorCrc()
	{
		return iPErrorCrc;
	}

	public void setIPErrorCrc(long errorCrc)
	{
		iPErrorCrc = errorCrc;
	}

	public long getIPErrorHeaderChecksum()
	{
		return iPErrorHeaderChecksum;
	}

	public void setIPErrorHeaderChecksum(long errorHeaderChecksum)
	{
		iPErrorHeaderChecksum = errorHeaderChecksum;
	}

	public long getIPErrorTCPChecksum()
	{
		return iPErrorTCPChecksum;
	}

	public void setIPErrorTCPChecksum(long errorTCPChecksum)
	{
		iPErrorTCPChecksum = errorTCPChecksum;
	}
}
