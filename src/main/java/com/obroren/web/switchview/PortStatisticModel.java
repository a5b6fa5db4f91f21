/*
 * Keeps one port's counters as text, in a model whose key comes from the blade and port number
 * given to the constructor. Many setters compare the incoming string with the stored one and raise
 * the transient dataChanged flag only when they differ; setters without that comparison just store
 * the value. dataChanged(ParseEvent) checks that flag, clears it and posts a task to the Swing
 * event thread. updateFrom copies the checksum fields from another instance of this class into
 * this one, then fires a ModelChangeEvent through the inherited fireModelChange, so listeners see
 * the new values.
 */
package com.obroren.web.switchview;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;

import javax.swing.SwingUtilities;

/**
 * This class holds one port's statistics as strings, exactly as they are passed in. Nothing here
 * parses or checks them as numbers. Only the setters with an equality check mark the model as
 * changed. toChecksumString and updateFrom work on the same small set of fields, and getKey uses
 * the blade and port numbers.
 */
public class PortStatisticModel extends DomainObject implements ParseModel {

  // Errors

  private String errBadEof = "";

  /**
   * Every counter starts as the empty string, not null, so a getter called before any setter
   * returns "". On a fresh model, a compare-first setter given "" returns early and does not raise
   * dataChanged.
   */
  private String errCrc = "";

  private String errDiscC3 = "";

  private String errEncIn = "";

  private String errEncOut = "";

  private String errTooLong = "";

  private String errTrunc = "";

  private String lipIns = "";

  private String lipOuts = "";

  private String lipRxs = "";

  // Frame Statistics

  private String statC2Frx = "";

  private String statC3Frx = "";

  private String statFrx = "";

  private String statFtx = "";

  private String statLcRx = "";

  private String statMcRx = "";

  private String statMcTo = "";

  private String statMcTx = "";

  private String statWrx = "";

  private String statWtx = "";

  private String swFrjt = "";

  private String swFbsy = "";

  private String swLinkFailure = "";

  private String swLossOfSig = "";

  private String swLossOfSync = "";

  private String timRdyPri = "";

  private String timTxcrdZ = "";

  private String portSpeed = "";

  private String portTrunk = "";

  /**
   * Written by setInOctets and read by getInOctets, whose names differ from the field. A change
   * here raises dataChanged but does not reach toChecksumString or updateFrom.
   */
  private String m_inOctet = "";

  private String m_outOctet = "";

  private String m_totalError = "";

  private String m_gigETotalError = "";

  /**
   * The fields from here through m_outUnCompressed are written only by plain setters further down,
   * which assign without comparing and never touch dataChanged.
   */
  private String m_bytesTransmitted = "";

  private String m_bytesReceived = "";

  private String m_framesReceived = "";

  private String m_framesTransmitted = "";

  private String m_carrierLossErr = "";

  private String m_errorCollition = "";

  private String m_errorLength = "";

  private String m_errorCrc = "";

  private String m_errorDribbling = "";

  private String m_errorRunt = "";

  private String m_errorJabber = "";

  private String m_errorAbort = "";

  private String m_errorOverrun = "";

  private String m_errorFifoOverflow = "";

  private String m_unicastFramesReceived = "";

  private String m_multicastFramesReceived = "";

  private String m_broadcastFramesReceived = "";

  private String m_unicastFramesTransmitted = "";

  private String m_multicastFramesTransmitted = "";

  private String m_broadcastFramesTransmitted = "";

  private String m_vlanFramesReceived = "";

  private String m_vlanFramesTransmitted = "";

  private String m_pauseFramesReceived = "";

  private String m_pauseFramesTransmitted = "";

  private String m_inCompressed = "";

  private String m_inUnCompressed = "";

  private String m_outCompressed = "";

  private String m_outUnCompressed = "";

  /**
   * Set by the compare-first setters and cleared only in dataChanged(ParseEvent). Because the
   * field is transient, it is left out when the object goes through default Java serialization.
   */
  private transient boolean dataChanged = false;

  /**
   * bladeNumber and portNumber have getters but no setters, so once the constructor assigns them
   * they stay fixed, and getKey builds the key from them.
   */
  private int bladeNumber = 0;

  private int portNumber = 0;

  /**
   * Written by setPortType, which stores without comparing and does not raise dataChanged.
   */
  private String m_portType = "";

  // Port specific Errors
  private String PortPrim_Seq_Proto_Errors = "";

  /**
   * These Port* error fields keep their capitalised names. Their setters near the end of the class
   * assign directly and never raise dataChanged.
   */
  private String PortInvalid_Tx_Words = "";

  private String PortInvalid_Crcs = "";

  private String PortDelimiter_Errors = "";

  private String PortAddress_Id_Errors = "";

  private String PortLink_Reset_Ins = "";

  private String PortLink_Reset_Outs = "";

  private String PortOls_Ins = "";

  private String PortOls_Outs = "";

  /**
   * Any int is accepted for either number, including zero or negatives, and it appears in the key
   * unchanged. No counter is set here, so every counter keeps its "" default.
   */
  public PortStatisticModel(int bladeNumber, int portNumber) {
    super();
    this.bladeNumber = bladeNumber;
    this.portNumber = portNumber;
  }

  /**
   * Overide in subclass to allow for firing of update events to listeners.
   */
  public void dataChanged(ParseEvent e) {
    // The flag is tested and then cleared before anything is posted, so a run of changes followed
    // by one call posts a single task, and a second call with no change in between posts nothing.
    // The ParseEvent argument is not read.
    if (dataChanged) {
      dataChanged = false;
      // invokeLater puts the Runnable on the Swing event queue and returns at once, so this method
      // never waits for the event thread.
      SwingUtilities.invokeLater(new Runnable() {

        public void run() {

        }
      });
    }
  }

  public int getBladeNumber() {
    return bladeNumber;
  }

  public int getPortNumber() {
    return portNumber;
  }

  /**
   * Unlike the counter setters above it, this one stores without comparing and never raises
   * dataChanged.
   */
  public void setPortType(String portType) {
    this.m_portType = portType;
  }

  public String getPortType() {
    return this.m_portType;
  }

  public void setErrBadEof(String newErrBadEof) {
    // Compare first, then assign. Stored "5" and new "5" return here, leaving the flag as it was.
    // Stored "5" and new "6" fall through. A new null fails equals, so it is stored and raises the
    // flag. Once the field holds null, the check is skipped, and every later call assigns and
    // raises the flag again, even another null.
    if ((errBadEof != null) && errBadEof.equals(newErrBadEof)) {
      return;
    }
    // The value is assigned before the flag is set, so by the time dataChanged(ParseEvent) sees
    // the flag, the new value is already in the field.
    errBadEof = newErrBadEof;
    dataChanged = true;
  }

  public String getErrBadEof() {
    return errBadEof;
  }

  public void setErrCrc(String newErrCrc) {
    // Same compare-then-assign steps as setErrBadEof, and the same null handling: a null field
    // always leads to an assignment and a raised flag.
    if ((errCrc != null) && errCrc.equals(newErrCrc)) {
      return;
    }
    errCrc = newErrCrc;
    dataChanged = true;
  }

  public String getErrCrc() {
    return errCrc;
  }

  public void setErrDiscC3(String newErrDiscC3) {
    if ((errDiscC3 != null) && errDiscC3.equals(newErrDiscC3)) {
      return;
    }
    errDiscC3 = newErrDiscC3;
    dataChanged = true;
  }

  public String getErrDiscC3() {
    return errDiscC3;
  }

  public void setErrEncIn(String newErrEncIn) {
    if ((errEncIn != null) && errEncIn.equals(newErrEncIn)) {
      return;
    }
    errEncIn = newErrEncIn;
    dataChanged = true;
  }

  public String getErrEncIn() {
    return errEncIn;
  }

  public void setErrEncOut(String newErrEncOut) {
    if ((errEncOut != null) && errEncOut.equals(newErrEncOut)) {
      return;
    }
    errEncOut = newErrEncOut;
    dataChanged = true;
  }

  public String getErrEncOut() {
    return errEncOut;
  }

  public void setErrTooLong(String newErrTooLong) {
    if ((errTooLong != null) && errTooLong.equals(newErrTooLong)) {
      return;
    }
    errTooLong = newErrTooLong;
    dataChanged = true;
  }

  public String getErrTooLong() {
    return errTooLong;
  }

  public void setErrTrunc(String newErrTrunc) {
    if ((errTrunc != null) && errTrunc.equals(newErrTrunc)) {
      return;
    }
    errTrunc = newErrTrunc;
    dataChanged = true;
  }

  public String getErrTrunc() {
    return errTrunc;
  }

  public void setLipIns(String newLipIns) {
    if ((lipIns != null) && lipIns.equals(newLipIns)) {
      return;
    }
    lipIns = newLipIns;
    dataChanged = true;
  }

  public String getLipIns() {
    return lipIns;
  }

  public void setLipOuts(String newLipOuts) {
    if ((lipOuts != null) && lipOuts.equals(newLipOuts)) {
      return;
    }
    lipOuts = newLipOuts;
    dataChanged = true;
  }

  public String getLipOuts() {
    return lipOuts;
  }

  public void setLipRxs(String newLipRxs) {
    if ((lipRxs != null) && lipRxs.equals(newLipRxs)) {
      return;
    }
    lipRxs = newLipRxs;
    dataChanged = true;
  }

  public String getLipRxs() {
    return lipRxs;
  }

  /**
   * The statistics setters from here down to setTimTxcrdZ all use the same compare-first steps,
   * and each one raises dataChanged when the value differs.
   */
  public void setStatC2Frx(String newStatC2Frx) {
    if ((statC2Frx != null) && statC2Frx.equals(newStatC2Frx)) {
      return;
    }
    statC2Frx = newStatC2Frx;
    dataChanged = true;
  }

  public String getStatC2Frx() {
    return statC2Frx;
  }

  public void setStatC3Frx(String newStatC3Frx) {
    if ((statC3Frx != null) && statC3Frx.equals(newStatC3Frx)) {
      return;
    }
    statC3Frx = newStatC3Frx;
    dataChanged = true;
  }

  public String getStatC3Frx() {
    return statC3Frx;
  }

  /**
   * statFrx goes into the checksum string as "In Frames" and is one of the seven fields copied by
   * updateFrom.
   */
  public void setStatFrx(String newStatFrx) {
    if ((statFrx != null) && statFrx.equals(newStatFrx)) {
      return;
    }
    statFrx = newStatFrx;
    dataChanged = true;
  }

  public String getStatFrx() {
    return statFrx;
  }

  /**
   * statFtx goes into the checksum string as "Out Frames" and is copied by updateFrom.
   */
  public void setStatFtx(String newStatFtx) {
    if ((statFtx != null) && statFtx.equals(newStatFtx)) {
      return;
    }
    statFtx = newStatFtx;
    dataChanged = true;
  }

  public String getStatFtx() {
    return statFtx;
  }

  public void setStatLcRx(String newStatLcRx) {
    if ((statLcRx != null) && statLcRx.equals(newStatLcRx)) {
      return;
    }
    statLcRx = newStatLcRx;
    dataChanged = true;
  }

  public String getStatLcRx() {
    return statLcRx;
  }

  public void setStatMcRx(String newStatMcRx) {
    if ((statMcRx != null) && statMcRx.equals(newStatMcRx)) {
      return;
    }
    statMcRx = newStatMcRx;
    dataChanged = true;
  }

  public String getStatMcRx() {
    return statMcRx;
  }

  public void setStatMcTo(String newStatMcTo) {
    if ((statMcTo != null) && statMcTo.equals(newStatMcTo)) {
      return;
    }
    statMcTo = newStatMcTo;
    dataChanged = true;
  }

  public String getStatMcTo() {
    return statMcTo;
  }

  public void setStatMcTx(String newStatMcTx) {
    if ((statMcTx != null) && statMcTx.equals(newStatMcTx)) {
      return;
    }
    statMcTx = newStatMcTx;
    dataChanged = true;
  }

  public String getStatMcTx() {
    return statMcTx;
  }

  public void setStatWrx(String newStatWrx) {
    if ((statWrx != null) && statWrx.equals(newStatWrx)) {
      return;
    }
    statWrx = newStatWrx;
    dataChanged = true;
  }

  public String getStatWrx() {
    return statWrx;
  }

  public void setStatWtx(String newStatWtx) {
    if ((statWtx != null) && statWtx.equals(newStatWtx)) {
      return;
    }
    statWtx = newStatWtx;
    dataChanged = true;
  }

  public String getStatWtx() {
    return statWtx;
  }

  /**
   * swFbsy appears in the checksum string as "Frames Busied" and is copied by updateFrom.
   */
  public void setSwFbsy(String newSwFbsy) {
    if ((swFbsy != null) && swFbsy.equals(newSwFbsy)) {
      return;
    }
    swFbsy = newSwFbsy;
    dataChanged = true;
  }

  public String getSwFbsy() {
    return swFbsy;
  }

  /**
   * swFrjt appears in the checksum string as "Frames Rejected" and is copied by updateFrom.
   */
  public void setSwFrjt(String newSwFrjt) {
    if ((swFrjt != null) && swFrjt.equals(newSwFrjt)) {
      return;
    }
    swFrjt = newSwFrjt;
    dataChanged = true;
  }

  public String getSwFrjt() {
    return swFrjt;
  }

  public void setSwLinkFailure(String newSwLinkFailure) {
    if ((swLinkFailure != null) && swLinkFailure.equals(newSwLinkFailure)) {
      return;
    }
    swLinkFailure = newSwLinkFailure;
    dataChanged = true;
  }

  public String getSwLinkFailure() {
    return swLinkFailure;
  }

  /**
   * swLossOfSig is one of the seven fields that toChecksumString appends and updateFrom copies.
   */
  public void setSwLossOfSig(String newSwLossOfSig) {
    if ((swLossOfSig != null) && swLossOfSig.equals(newSwLossOfSig)) {
      return;
    }
    swLossOfSig = newSwLossOfSig;
    dataChanged = true;
  }

  public String getSwLossOfSig() {
    return swLossOfSig;
  }

  public void setSwLossOfSync(String newSwLossOfSync) {
    if ((swLossOfSync != null) && swLossOfSync.equals(newSwLossOfSync)) {
      return;
    }
    swLossOfSync = newSwLossOfSync;
    dataChanged = true;
  }

  public String getSwLossOfSync() {
    return swLossOfSync;
  }

  public void setTimRdyPri(String newTimRdyPri) {
    if ((timRdyPri != null) && timRdyPri.equals(newTimRdyPri)) {
      return;
    }
    timRdyPri = newTimRdyPri;
    dataChanged = true;
  }

  public String getTimRdyPri() {
    return timRdyPri;
  }

  public void setTimTxcrdZ(String newTimTxcrdZ) {
    if ((timTxcrdZ != null) && timTxcrdZ.equals(newTimTxcrdZ)) {
      return;
    }
    this.timTxcrdZ = newTimTxcrdZ;
    dataChanged = true;
  }

  public String getTimTxcrdZ() {
    return timTxcrdZ;
  }

  /**
   * portSpeed raises dataChanged when it changes, but it is not in the checksum string and
   * updateFrom does not copy it.
   */
  public void setPortSpeed(String newPortSpeed) {
    if ((portSpeed != null) && portSpeed.equals(newPortSpeed)) {
      return;
    }
    portSpeed = newPortSpeed;
    dataChanged = true;
  }

  public String getPortSpeed() {
    return portSpeed;
  }

  /**
   * The "Octets" method name maps to the singular m_inOctet field. The compare-first steps are the
   * same as the other counter setters.
   */
  public void setInOctets(String inOctet) {
    if ((this.m_inOctet != null) && this.m_inOctet.equals(inOctet)) {
      return;
    }
    this.m_inOctet = inOctet;
    this.dataChanged = true;
  }

  public String getInOctets() {
    return m_inOctet;
  }

  /**
   * m_outOctet feeds the checksum. Setting a different value here does not change what getKey
   * returns.
   */
  public void setOutOctets(String outOctet) {
    if ((this.m_outOctet != null) && this.m_outOctet.equals(outOctet)) {
      return;
    }
    this.m_outOctet = outOctet;
    this.dataChanged = true;
  }

  public String getOutOctets() {
    return m_outOctet;
  }

  /**
   * m_totalError goes into the checksum string as "Total Errors" and is copied by updateFrom. A
   * different value raises dataChanged.
   */
  public void setTotalError(String totalError) {
    if ((this.m_totalError != null) && this.m_totalError.equals(totalError)) {
      return;
    }
    this.m_totalError = totalError;
    this.dataChanged = true;
  }

  public String getTotalError() {
    return this.m_totalError;
  }

  public String getGigETotalError() {
    return m_gigETotalError;
  }

  public void setGigETotalError(String totalError) {
    if ((this.m_gigETotalError != null) && this.m_gigETotalError.equals(totalError)) {
      return;
    }
    this.m_gigETotalError = totalError;
  }

  /**
   * portTrunk follows the compare-first pattern but, like portSpeed, is outside the checksum
   * string and is not copied by updateFrom.
   */
  public void setPortTrunk(String newPortTrunk) {
    if ((portTrunk != null) && portTrunk.equals(newPortTrunk)) {
      return;
    }
    portTrunk = newPortTrunk;
    dataChanged = true;
  }

  public String getPortTrunk() {
    return portTrunk;
  }

  /**
   * Return a String indicating significant data which should be included in a check sum to determine if updates to UI
   * are required.
   */
  @Override
  public String toChecksumString() {
    // Seven fields are appended in a fixed order, each with its label. With m_outOctet "100",
    // statFrx "5" and the rest at "", the result is "Out Bytes=100, In Frames=5, Out Frames=,
    // Frames Busied=, Frames Rejected=, Total Errors=, Loss of Sync=". Changing any other field
    // leaves the string the same.
    StringBuffer buffer = new StringBuffer();
    // StringBuffer.append writes a null String as the four characters "null", so a field set to
    // null still gives a string and does not throw.
    buffer.append("Out Bytes=").append(m_outOctet);
    buffer.append(", In Frames=").append(statFrx);
    buffer.append(", Out Frames=").append(statFtx);
    buffer.append(", Frames Busied=").append(swFbsy);
    buffer.append(", Frames Rejected=").append(swFrjt);
    buffer.append(", Total Errors=").append(m_totalError);
    buffer.append(", Loss of Sync=").append(swLossOfSig);
    return buffer.toString();
  }

  /**
   * Gets the key used to uniquely identify the object.
   */
  @Override
  public Object getKey() {
    // The key joins bladeNumber and portNumber, which are fixed by the constructor, so it does not
    // change when the counters change. For example, port 3 on blade 1 gives
    // "Stats Blade Number=1, Port Number=3".
    StringBuffer buffer = new StringBuffer();
    buffer.append("Stats Blade Number=").append(this.bladeNumber);
    buffer.append(", Port Number=").append(this.portNumber);
    return buffer.toString();
  }

  @Override
  public void updateFrom(DomainObjectI domainObject) {
    // The cast throws ClassCastException when the argument is another DomainObjectI type, and a
    // null argument throws NullPointerException at the first field read below.
    PortStatisticModel statsModel = (PortStatisticModel) domainObject;
    // Only the seven checksum fields are copied, one by one. Every other counter on this object
    // keeps its value, and the copy skips the setters, so dataChanged is not raised.
    m_outOctet = statsModel.m_outOctet;
    statFrx = statsModel.statFrx;
    statFtx = statsModel.statFtx;
    swFbsy = statsModel.swFbsy;
    swFrjt = statsModel.swFrjt;
    m_totalError = statsModel.m_totalError;
    swLossOfSig = statsModel.swLossOfSig;

    // Fire model change
    ModelChangeEvent mce = new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED);
    // The event is fired on every call, even when every copied value equals the old one, since no
    // comparison is made before firing.
    fireModelChange(mce);
  }

  /**
   * The bytes, frames and error accessors from here on are plain pairs: the setter assigns
   * whatever it is given, null included, without comparing.
   */
  public String getBytesReceived() {
    return m_bytesReceived;
  }

  /**
   * No equality check and no flag, so setting a new value here is not seen by
   * dataChanged(ParseEvent) or by the checksum string.
   */
  public void setBytesReceived(String received) {
    this.m_bytesReceived = received;
  }

  public String getBytesTransmitted() {
    return m_bytesTransmitted;
  }

  public void setBytesTransmitted(String transmitted) {
    this.m_bytesTransmitted = transmitted;
  }

  public String getBroadcastFramesReceived() {
    return m_broadcastFramesReceived;
  }

  public void setBroadcastFramesReceived(String framesReceived) {
    this.m_broadcastFramesReceived = framesReceived;
  }

  public String getBroadcastFramesTransmitted() {
    return m_broadcastFramesTransmitted;
  }

  public void setBroadcastFramesTransmitted(String framesTransmitted) {
    this.m_broadcastFramesTransmitted = framesTransmitted;
  }

  public String getCarrierLossErr() {
    return m_carrierLossErr;
  }

  public void setCarrierLossErr(String lossErr) {
    this.m_carrierLossErr = lossErr;
  }

  public String getErrorAbort() {
    return m_errorAbort;
  }

  public void setErrorAbort(String abort) {
    this.m_errorAbort = abort;
  }

  /**
   * The method name keeps the spelling of its field, m_errorCollition.
   */
  public String getErrorCollition() {
    return m_errorCollition;
  }

  public void setErrorCollition(String collition) {
    this.m_errorCollition = collition;
  }

  public String getErrorCrc() {
    return m_errorCrc;
  }

  public void setErrorCrc(String crc) {
    this.m_errorCrc = crc;
  }

  public String getErrorDribbling() {
    return m_errorDribbling;
  }

  public void setErrorDribbling(String dribbling) {
    this.m_errorDribbling = dribbling;
  }

  public String getErrorFifoOverflow() {
    return m_errorFifoOverflow;
  }

  public void setErrorFifoOverflow(String fifoOverflow) {
    this.m_errorFifoOverflow = fifoOverflow;
  }

  public String getErrorJabber() {
    return m_errorJabber;
  }

  public void setErrorJabber(String jabber) {
    this.m_errorJabber = jabber;
  }

  public String getErrorLength() {
    return m_errorLength;
  }

  public void setErrorLength(String length) {
    this.m_errorLength = length;
  }

  public String getErrorOverrun() {
    return m_errorOverrun;
  }

  public void setErrorOverrun(String overrun) {
    this.m_errorOverrun = overrun;
  }

  public String getErrorRunt() {
    return m_errorRunt;
  }

  public void setErrorRunt(String runt) {
    this.m_errorRunt = runt;
  }

  public String getFramesReceived() {
    return m_framesReceived;
  }

  public void setFramesReceived(String received) {
    this.m_framesReceived = received;
  }

  public String getFramesTransmitted() {
    return m_framesTransmitted;
  }

  public void setFramesTransmitted(String transmitted) {
    this.m_framesTransmitted = transmitted;
  }

  public String getMulticastFramesReceived() {
    return m_multicastFramesReceived;
  }

  public void setMulticastFramesReceived(String framesReceived) {
    this.m_multicastFramesReceived = framesReceived;
  }

  public String getMulticastFramesTransmitted() {
    return m_multicastFramesTransmitted;
  }

  public void setMulticastFramesTransmitted(String framesTransmitted) {
    this.m_multicastFramesTransmitted = framesTransmitted;
  }

  public String getPauseFramesReceived() {
    return m_pauseFramesReceived;
  }

  public void setPauseFramesReceived(String framesReceived) {
    this.m_pauseFramesReceived = framesReceived;
  }

  public String getPauseFramesTransmitted() {
    return m_pauseFramesTransmitted;
  }

  public void setPauseFramesTransmitted(String framesTransmitted) {
    this.m_pauseFramesTransmitted = framesTransmitted;
  }

  public String getUnicastFramesReceived() {
    return m_unicastFramesReceived;
  }

  public void setUnicastFramesReceived(String framesReceived) {
    this.m_unicastFramesReceived = framesReceived;
  }

  public String getUnicastFramesTransmitted() {
    return m_unicastFramesTransmitted;
  }

  public void setUnicastFramesTransmitted(String framesTransmitted) {
    this.m_unicastFramesTransmitted = framesTransmitted;
  }

  public String getVlanFramesReceived() {
    return m_vlanFramesReceived;
  }

  public void setVlanFramesReceived(String framesReceived) {
    this.m_vlanFramesReceived = framesReceived;
  }

  public String getVlanFramesTransmitted() {
    return m_vlanFramesTransmitted;
  }

  public void setVlanFramesTransmitted(String framesTransmitted) {
    this.m_vlanFramesTransmitted = framesTransmitted;
  }

  /**
   * The compressed and uncompressed counters are plain pairs too. Like the rest of this lower
   * block, they are outside toChecksumString and updateFrom.
   */
  public void setInCompressed(String inCompressed) {
    this.m_inCompressed = inCompressed;
  }

  public String getInCompressed() {
    return m_inCompressed;
  }

  public void setInUnCompressed(String inUnCompressed) {
    this.m_inUnCompressed = inUnCompressed;
  }

  public String getInUnCompressed() {
    return m_inUnCompressed;
  }

  public void setOutCompressed(String outCompressed) {
    this.m_outCompressed = outCompressed;
  }

  public String getOutCompressed() {
    return m_outCompressed;
  }

  public void setOutUnCompressed(String outUnCompressed) {
    this.m_outUnCompressed = outUnCompressed;
  }

  public String getOutUnCompressed() {
    return this.m_outUnCompressed;
  }

  /**
   * The Port* setters store the argument directly into the matching capitalised field and do not
   * raise dataChanged.
   */
  public void setPortPrim_Seq_Proto_Errors(String portPrim_Seq_Proto_Errors) {
    this.PortPrim_Seq_Proto_Errors = portPrim_Seq_Proto_Errors;
  }

  public String getPortPrim_Seq_Proto_Errors() {
    return PortPrim_Seq_Proto_Errors;
  }

  public void setPortInvalid_Tx_Words(String portInvalid_Tx_Words) {
    this.PortInvalid_Tx_Words = portInvalid_Tx_Words;
  }

  public String getPortInvalid_Tx_Words() {
    return PortInvalid_Tx_Words;
  }

  public void setPortInvalid_Crcs(String portInvalid_Crcs) {
    this.PortInvalid_Crcs = portInvalid_Crcs;
  }

  public String getPortInvalid_Crcs() {
    return PortInvalid_Crcs;
  }

  public void setPortDelimiter_Errors(String portDelimiter_Errors) {
    this.PortDelimiter_Errors = portDelimiter_Errors;
  }

  public String getPortDelimiter_Errors() {
    return PortDelimiter_Errors;
  }

  public void setPortAddress_Id_Errors(String portAddress_Id_Errors) {
    this.PortAddress_Id_Errors = portAddress_Id_Errors;
  }

  public String getPortAddress_Id_Errors() {
    return PortAddress_Id_Errors;
  }

  public void setPortLink_Reset_Ins(String portLink_Reset_Ins) {
    this.PortLink_Reset_Ins = portLink_Reset_Ins;
  }

  public String getPortLink_Reset_Ins() {
    return PortLink_Reset_Ins;
  }

  public void setPortLink_Reset_Outs(String portLink_Reset_Outs) {
    this.PortLink_Reset_Outs = portLink_Reset_Outs;
  }

  public String getPortLink_Reset_Outs() {
    return PortLink_Reset_Outs;
  }

  public void setPortOls_Ins(String portOls_Ins) {
    this.PortOls_Ins = portOls_Ins;
  }

  public String getPortOls_Ins() {
    return PortOls_Ins;
  }

  public void setPortOls_Outs(String portOls_Outs) {
    this.PortOls_Outs = portOls_Outs;
  }

  /**
   * This is the last accessor. All Port* values are returned as stored, so an unset one reads as
   * "".
   */
  public String getPortOls_Outs() {
    return PortOls_Outs;
  }

}
