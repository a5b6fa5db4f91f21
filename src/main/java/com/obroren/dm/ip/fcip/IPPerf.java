/*
 * Carries the parameters and results of an IP performance run on one tunnel of a GigE port. Each
 * setter stores its field and also pushes the value into the inherited operation-parameter set
 * under a fixed name, and the constructor pushes the key parameters after assigning the fields
 * they read. The Mode parameter is shared: setSendMode and setKeyOpParameters write S or R, while
 * setClearMode can overwrite it with A or C, so the last call decides. Summary totals start at -1,
 * and per-interval results gather in a list that getResults hands out as a copy.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.dm.OperationalDataObject;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.IpAddress;

import java.util.ArrayList;
import java.util.List;

public class IPPerf extends OperationalDataObject
{
  /**
   * Clear modes accepted by setClearMode; values above ClearMode_ClearAll are reduced to
   * ClearMode_None.
   */
  public final static int ClearMode_None = 0;
  public final static int ClearMode_AbortWT = 1;
  public final static int ClearMode_ClearAll = 2;

  /**
   * Codes written to the Mode operation parameter.
   */
  public final static String Op_SenderMode = "S";
  public final static String Op_ReceiverMode = "R";
  public final static String Op_AbortMode = "A";
  public final static String Op_ClearMode = "C";

  private GigEPort gigePort;
  private int tunnelId;
  private IpAddress srcIP;
  private IpAddress destIP;
  private int bandWidth;
  private int bufferSize;
  /**
   * The 120- and 10-second defaults are held in the fields but are not pushed as operation
   * parameters until their setters are called.
   */
  private int durationInSecond = 120;
  private int pollIntervalInSecond = 10;
  private boolean sendMode = true;
  private int clearMode = 0;
  private int tcpPort;

  public IPPerf(GigEPort port, int tunnelId, IpAddress srcIP, IpAddress destIP, boolean forSend)
  {
    this.gigePort = port;
    this.tunnelId = tunnelId;
    this.srcIP = srcIP;
    this.destIP = destIP;
    this.sendMode = forSend;
    // Runs last because it reads gigePort, the tunnel id, both addresses and the send flag; a null
    // port makes getSlotNumber throw here.
    setKeyOpParameters();
  }

  public int getSlotNumber()
  {
    return gigePort.getSlotNumber();
  }

  public int getPortNumber()
  {
    return gigePort.getPortNumber();
  }

  public int getBandWidth()
  {
    return bandWidth;
  }

  public void setBandWidth(int bandWidth)
  {
    this.bandWidth = bandWidth;
    addOpParameter("CommittedBW", bandWidth);
  }

  public int getBufferSize()
  {
    return bufferSize;
  }

  public void setBufferSize(int bufferSize)
  {
    this.bufferSize = bufferSize;
    addOpParameter("BufferSize", bufferSize);
  }

  public IpAddress getDestIP()
  {
    return destIP;
  }

  public void setDestIP(IpAddress destIP)
  {
    this.destIP = destIP;
    addOpParameter("DestIPAddress", destIP);
  }

  public int getDurationInSecond()
  {
    return durationInSecond;
  }

  public void setDurationInSecond(int durationInSecond)
  {
    this.durationInSecond = durationInSecond;
    addOpParameter("RunDuration", durationInSecond);
  }

  public int getPollIntervalInSecond()
  {
    return pollIntervalInSecond;
  }

  public void setPollIntervalInSecond(int pollIntervalInSecond)
  {
    this.pollIntervalInSecond = pollIntervalInSecond;
    addOpParameter("PollInterval", pollIntervalInSecond);
  }

  /**
   * Writes the same field and parameter name as setTcpPort, so whichever is called last wins.
   */
  public void setRemotePort(int remotePort)
  {
    this.tcpPort = remotePort;
    addOpParameter("RemoteListenerPort", remotePort);
  }

  public boolean isSendMode()
  {
    return sendMode;
  }

  public void setSendMode(boolean forSend)
  {
    this.sendMode = forSend;
    addOpParameter("Mode", this.sendMode?Op_SenderMode:Op_ReceiverMode);
  }

  public IpAddress getSrcIP()
  {
    return srcIP;
  }

  public void setSrcIP(IpAddress srcIP)
  {
    this.srcIP = srcIP;
    addOpParameter("SourceIPAddress", srcIP);
  }

  public int getTunnelId()
  {
    return tunnelId;
  }

  public void setTunnelId(int tunnelId)
  {
    this.tunnelId = tunnelId;
    addOpParameter("Index", tunnelId);
  }

  public void setTcpPort(int tcpPort)
  {
    this.tcpPort = tcpPort;
    addOpParameter("RemoteListenerPort", tcpPort);
  }

  public int getTcpPort()
  {
    return tcpPort;
  }

  /**
   * A value of -1 marks totals not yet reported, and clearSummaryResult sets them back to -1.
   */
  private int totalLosses = -1;
  private long totalPacketsOut = -1;
  private long totalBytesOut = -1;

  private List<IPPerfResult> results;

  public long getTotalBytesOut()
  {
    return totalBytesOut;
  }

  public void setTotalBytesOut(long totalBytesOut)
  {
    this.totalBytesOut = totalBytesOut;
  }

  public int getTotalLosses()
  {
    return totalLosses;
  }

  public void setTotalLosses(int totalLosses)
  {
    this.totalLosses = totalLosses;
  }

  public long getTotalPacketsOut()
  {
    return totalPacketsOut;
  }

  public void setTotalPacketsOut(long totalPacketsOut)
  {
    this.totalPacketsOut = totalPacketsOut;
  }

  /**
   * Expects at least three arguments in the order Integer losses, Long packets, Long bytes. A
   * wrong type throws ClassCastException; for example, an int literal passed as the packet count
   * boxes to Integer and fails the Long cast.
   */
  public void setSummaryResult(Object ... args)
  {
    setTotalLosses((Integer)args[0]);
    setTotalPacketsOut((Long)args[1]);
    setTotalBytesOut((Long)args[2]);
  }

  public void clearSummaryResult()
  {
    setTotalLosses(-1);
    setTotalPacketsOut(-1);
    setTotalBytesOut(-1L);
  }

  public void setClearMode(int mode)
  {
    // For example, mode 5 becomes 0 and leaves the Mode parameter as it was, mode 1 writes A and
    // mode 2 writes C. Mode 0 stores the value but pushes nothing, so an earlier S or R stays.
    if(mode > ClearMode_ClearAll)
      mode = ClearMode_None;
    clearMode = mode;
    if(clearMode == ClearMode_AbortWT)
      addOpParameter("Mode", Op_AbortMode);
    else if(clearMode == ClearMode_ClearAll)
      addOpParameter("Mode", Op_ClearMode);
  }

  public int getClearMode()
  {
    return clearMode;
  }

  @Override public void setKeyOpParameters()
  {
     addOpParameter("SlotNumber", getSlotNumber());
     addOpParameter("GigEPortNumber", getPortNumber());
     addOpParameter("Index", getTunnelId());
     addOpParameter("SourceIPAddress", getSrcIP());
     addOpParameter("DestIPAddress", getDestIP());
     // Pushes the same "S"/"R" codes that setSendMode uses.
     addOpParameter("Mode", isSendMode()?Op_SenderMode:Op_ReceiverMode);
   }

  public void addResult(Object result)
  {
    // Only IPPerfResult instances are accepted; null or any other type throws
    // IllegalArgumentException before the list is touched.
    if(result == null || !(result instanceof IPPerfResult))
      throw new IllegalArgumentException("Invalid argument type:" + result);
    // Needs initiateResultList to have created the list first.
    results.add((IPPerfResult) result);
  }

  public List<IPPerfResult> getResults()
  {
    // Returns a snapshot, so callers that add or remove entries do not change the stored results.
    List<IPPerfResult> copy = new ArrayList<IPPerfResult>(results.size());
    copy.addAll(results);
    return copy;
  }

  public void clearResults()
  {
    results.clear();
  }

  protected void initiateResultList()
  {
    // Replaces any existing list with an empty one, discarding earlier results.
    results = new ArrayList<IPPerfResult>();
  }

  public String toString()
  {
    return "[IPPerf=" + "Results=" + results;
  }
}
