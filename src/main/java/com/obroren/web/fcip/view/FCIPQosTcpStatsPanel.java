/*
 * Builds a Swing panel that shows QOS, TCP control and TCP data statistics for one FCIP port as
 * rows of a property model. The constructor stores the port, adds every Property row to a
 * DefaultPropertyModel and runs a first fetch through setValuesFromModel. That first result
 * decides, once, whether the property panel or a 'No tunnel stats data' label is shown. Later,
 * modelChanged(SwitchEvent) refetches all stats, and switchTimeInfoChanged only updates the 'Last
 * updated at' row on the event dispatch thread. Each fetch also pushes any errors stored on the
 * port to the status bar, while the public setters write single rows without firing a model
 * change.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.property.BPropertyPanel;
import com.obroren.common.ui.property.DefaultPropertyModel;
import com.obroren.common.ui.property.Property;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.dm.ip.fcip.FCIPQOSStats;
import com.obroren.dm.ip.fcip.FCIPQOSStatsImpl;
import com.obroren.dm.ip.fcip.FCIPTCPStats;
import com.obroren.dm.ip.fcip.FCIPTCPStatsImpl;
import com.obroren.pm.switchview2.SwitchEvent;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.switchexplorer.model.SwitchModel;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.TimeZone;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The ModelChangeEvent handler does nothing; stat rows are refreshed through
 * modelChanged(SwitchEvent), and removeNotify detaches the panel from the port's listeners.
 */
public class FCIPQosTcpStatsPanel extends JPanel implements ModelChangeListener {
    /**
     * Text shown in the 'Last updated at' row. It is seeded from getSwitchTime when the instance
     * is created. Each fetch replaces it with getLatestSwitchTime, or with an empty string when no
     * handler instance exists, and switchTimeInfoChanged also replaces it.
     */
    private String switchTime = SwitchTimeInfoHandler.getInstance().getSwitchTime();
    /**
     * Created in init and handed to the BPropertyPanel; every fetch and every queued time update
     * ends with fireModelChanged on whatever model this field holds at that moment.
     */
    private DefaultPropertyModel propertyModel;

    /**
     * Header rows use the two-argument constructor, unlike the statistic rows below, which add a
     * repeated label and a group string. Every row starts as 'No Data' and keeps its last value
     * whenever a later fetch returns null for its source object.
     */
    private Property polledAtProp = new Property("Last updated at", "No Data");
    /**
     * Slot, GigE and tunnel index are written from both the QOS object and the control TCP object.
     * When both are present the control values win, because they are set second.
     */
    private Property SlotNumberProp = new Property("Slot", "No Data");
    private Property GigENumberProp = new Property("GigE", "No Data");
    private Property TunnelIndexProp = new Property("TunnelIndex", "No Data");

    // QOS data
    private Property bytesProp = new Property("Bytes", "No Data", "Bytes",
	    "FCIP QOS Stats");
    /**
     * These six QOS rows share the group string 'FCIP QOS Stats' and are filled only from the
     * FCIPQOSStats object.
     */
    private Property bytesBpsAvgProp = new Property("Bytes Bps Avg", "No Data",
	    "Bytes Bps Avg", "FCIP QOS Stats");
    private Property bytesBpsLifeProp = new Property(
	    "Bytes Bps Life Avg", "No Data", "Bytes Bps Life Avg",
	    "FCIP QOS Stats");
    private Property compressedBytesProp = new Property(
	    "Compressed Bytes", "No Data", "Compressed Bytes",
	    "FCIP QOS Stats");
    private Property compressedBytesBpsAvgProp = new Property(
	    "Compressed Bytes Bps Avg", "No Data",
	    "Compressed Bytes Bps Avg", "FCIP QOS Stats");
    private Property compressedBytesBpsLifeAvgProp = new Property(
	    "Compressed Bytes Bps Life Avg", "No Data",
	    "Compressed Bytes Bps Life Avg", "FCIP QOS Stats");

    // FCIP TCP Control Stats
    private Property statsTypeProp = new Property("Stat Type", "No Data",
	    "Stat Type", "FCIP TCP Control Stats");
    /**
     * Control-stream counter rows. Their labels repeat those of the data-stream rows further down,
     * so only the last constructor argument tells the two groups apart, for example 'Stat Type'
     * under 'FCIP TCP Control Stats' versus 'FCIP TCP Data Stats'.
     */
    private Property outPacketsProp = new Property("Out Packets", "No Data",
	    "Out Packets", "FCIP TCP Control Stats");
    private Property outPackets30sAvgProp = new Property(
	    "Out Packets 30s Avg", "No Data", "Out Packets 30s Avg", "FCIP TCP Control Stats");
    private Property outPacketsLifeAvgProp = new Property(
	    "Out Packets Life Avg", "No Data", "Out Packets Life Avg", "FCIP TCP Control Stats");
    private Property outBytesProp = new Property("Out Bytes", "No Data",
	    "Out Bytes", "FCIP TCP Control Stats");
    private Property outBytes30sAvgProp = new Property(
	    "Out Bytes 30s Avg", "No Data", "Out Bytes 30s Avg", "FCIP TCP Control Stats");
    private Property outBytesLifeAvgProp = new Property(
	    "Out Bytes Life Avg", "No Data", "Out Bytes Life Avg", "FCIP TCP Control Stats");

    private Property inPacketsProp = new Property("In Packets", "No Data",
	    "In Packets", "FCIP TCP Control Stats");
    private Property inPackets30sAvgProp = new Property(
	    "In Packets 30s Avg", "No Data", "In Packets 30s Avg", "FCIP TCP Control Stats");
    private Property inPacketsLifeAvgProp = new Property(
	    "In Packets Life Avg", "No Data", "In Packets Life Avg", "FCIP TCP Control Stats");
    private Property inBytesProp = new Property("In Bytes", "No Data",
	    "In Bytes", "FCIP TCP Control Stats");
    private Property inBytes30sAvgProp = new Property("In Bytes 30s Avg",
	    "No Data", "In Bytes 30s Avg", "FCIP TCP Control Stats");
    private Property inBytesLifeAvgProp = new Property("In Bytes Life Avg",
	    "No Data", "In Bytes Life Avg", "FCIP TCP Control Stats");

    // FCIP TCP Data Stats
    private Property statsTypeDataProp = new Property("Stat Type", "No Data",
	    "Stat Type", "FCIP TCP Data Stats");
    /**
     * Data-stream counter rows, filled from the second FCIPTCPStats fetch, the one requested with
     * "data".
     */
    private Property outPacketsDataProp = new Property("Out Packets", "No Data",
	    "Out Packets", "FCIP TCP Data Stats");
    private Property outPackets30sAvgDataProp = new Property(
	    "Out Packets 30s Avg", "No Data", "Out Packets 30s Avg",
	    "FCIP TCP Data Stats");
    private Property outPacketsLifeAvgDataProp = new Property(
	    "Out Packets Life Avg", "No Data", "Out Packets Life Avg",
	    "FCIP TCP Data Stats");
    private Property outBytesDataProp = new Property("Out Bytes", "No Data",
	    "Out Bytes", "FCIP TCP Data Stats");
    private Property outBytes30sAvgDataProp = new Property(
	    "Out Bytes 30s Avg", "No Data", "Out Bytes 30s Avg",
	    "FCIP TCP Data Stats");
    private Property outBytesLifeAvgDataProp = new Property(
	    "Out Bytes Life Avg", "No Data", "Out Bytes Life Avg",
	    "FCIP TCP Data Stats");
    private Property inPacketsDataProp = new Property("In Packets", "No Data",
	    "In Packets", "FCIP TCP Data Stats");
    private Property inPackets30sAvgDataProp = new Property(
	    "In Packets 30s Avg", "No Data", "In Packets 30s Avg",
	    "FCIP TCP Data Stats");
    private Property inPacketsLifeAvgDataProp = new Property(
	    "In Packets Life Avg", "No Data", "In Packets Life Avg",
	    "FCIP TCP Data Stats");
    private Property inBytesDataProp = new Property("In Bytes", "No Data",
	    "In Bytes", "FCIP TCP Data Stats");
    private Property inBytes30sAvgDataProp = new Property(
	    "In Bytes 30s Avg", "No Data", "In Bytes 30s Avg",
	    "FCIP TCP Data Stats");
    private Property inBytesLifeAvgDataProp = new Property(
	    "In Bytes Life Avg", "No Data", "In Bytes Life Avg",
	    "FCIP TCP Data Stats");

    // FCIP TCP Control Runtime Stats
    private Property sendMSSProp = new Property("Send MSS", "No Data",
	    "Send MSS", "FCIP TCP Runtime Control Stats");
    /**
     * Control runtime rows cover window, queue, retransmit, receiver and keep-alive values under
     * the 'FCIP TCP Runtime Control Stats' group. They are filled from the control object in the
     * same pass as the control counters.
     */
    private Property senderSmothedRoundTripProp = new Property(
	    "Sender Smothed Round Trip", "No Data",
	    "Sender Smothed Round Trip", "FCIP TCP Runtime Control Stats");
    private Property senderVarianceProp = new Property("Sender Variance", "No Data",
	    "Sender Variance", "FCIP TCP Runtime Control Stats");
    private Property senderPeerAdvertisedWindowProp = new Property(
	    "Sender Peer Advertised Window", "No Data",
	    "Sender Peer Advertised Window", "FCIP TCP Runtime Control Stats");
    private Property senderNegotiatedWindowScaleProp = new Property(
	    "Sender Negotiated Window", "No Data",
	    "Sender Negotiated Window", "FCIP TCP Runtime Control Stats");
    private Property senderCongestionWindowProp = new Property(
	    "Sender Congestion Window", "No Data",
	    "Sender Congestion Window", "FCIP TCP Runtime Control Stats");
    private Property senderSlowStartThresholdProp = new Property(
	    "Sender Slow  StartThreshold", "No Data",
	    "Sender Slow  StartThreshold", "FCIP TCP Runtime Control Stats");
    private Property senderOperationalModeProp = new Property(
	    "Sender Operational Mode", "No Data", "Sender Operational Mode", "FCIP TCP Runtime Control Stats");
    private Property senderQueuedPackagesProp = new Property(
	    "Sender Queued Packages", "No Data", "Sender Queued Packages", "FCIP TCP Runtime Control Stats");
    private Property senderQueuedPackagesSeqMinProp = new Property(
	    "Sender Queued Packages Seq Min", "No Data",
	    "Sender Queued Packages Seq Min", "FCIP TCP Runtime Control Stats");
    private Property senderQueuedPackagesSeqMaxProp = new Property(
	    "Sender Queued Packages Seq Max", "No Data",
	    "Sender Queued Packages Seq Max", "FCIP TCP Runtime Control Stats");
    private Property senderQueuedPackagesSeqNxtProp = new Property(
	    "Sender Queued Packages Seq Nxt", "No Data",
	    "Sender Queued Packages Seq Nxt", "FCIP TCP Runtime Control Stats");
    private Property senderInFightPacketsProp = new Property(
	    "Sender In Fight Packets", "No Data",
	    "Sender In Fight Packets", "FCIP TCP Runtime Control Stats");
    private Property senderUnAcknowledgedProp = new Property(
	    "Sender UnAcknowledged", "No Data",
	    "Sender UnAcknowledged", "FCIP TCP Runtime Control Stats");
    private Property senderUnAcknowledgedSeqNoProp = new Property(
	    "Sender UnAcknowledged Seq  No", "No Data",
	    "Sender UnAcknowledged Seq  No", "FCIP TCP Runtime Control Stats");

    private Property senderRetransmitTimeoutProp = new Property(
	    "Sender Retransmit Timeout", "No Data",
	    "Sender Retransmit Timeout", "FCIP TCP Runtime Control Stats");
    private Property senderDuplicateACKsProp = new Property(
	    "Sender Duplicate ACKs", "No Data", "Sender Duplicate ACKs", "FCIP TCP Runtime Control Stats");
    private Property senderReTransmitsProp = new Property(
	    "Sender ReTransmits", "No Data", "Sender ReTransmits", "FCIP TCP Runtime Control Stats");
    private Property senderMaxReTransmitsProp = new Property(
	    "Sender Max ReTransmits", "No Data", "Sender Max ReTransmits", "FCIP TCP Runtime Control Stats");
    private Property senderFastRetransmitsProp = new Property(
	    "Sender Fast Retransmits", "No Data",
	    "Sender Fast Retransmits", "FCIP TCP Runtime Control Stats");

    private Property recvrAdvertisedWindowMaxProp = new Property(
	    "Receiver Advertised Window Max", "No Data",
	    "Receiver Advertised Window Max", "FCIP TCP Runtime Control Stats");
    private Property recvrNegotiatedWindowScaleProp = new Property(
	    "Receiver Negotiated Window Scale", "No Data",
	    "Receiver Negotiated Window", "FCIP TCP Runtime Control Stats");
    private Property recvrQueuedPktsProp = new Property(
	    "Receiver Queued Packets", "No Data",
	    "Receiver Queued Packets", "FCIP TCP Runtime Control Stats");
    private Property recvrQueuedPktsNxtSeqNoProp = new Property(
	    "Receiver Queued Packets Next Seq No", "No Data",
	    "Receiver Queued Packets Next Seq No", "FCIP TCP Runtime Control Stats");
    private Property recvrQueuedOutofOrderPktsProp = new Property(
	    "Receiver Queued Out of Order Packets", "No Data",
	    "Receiver Queued Out of Order Packets", "FCIP TCP Runtime Control Stats");

    private Property keepAliveSinceLastActProp = new Property(
	    "Keep Alive Since Last Act", "No Data",
	    "Keep Alive Since Last Act", "FCIP TCP Runtime Control Stats");
    private Property keepAliveIdleConnectionProbeIntvProp = new Property(
	    "Keep Alive Idle Connection Probe Interval", "No Data",
	    "Keep Alive Idle Connection Probe Interval", "FCIP TCP Runtime Control Stats");
    private Property keepAliveTimeoutProp = new Property("Keep Alive Timeout",
	    "No Data", "Keep Alive Timeout", "FCIP TCP Runtime Control Stats");

    // FCIP TCP Data Runtime Stats
    private Property sendMSSDataProp = new Property("Send MSS", "No Data",
	    "Send MSS", "FCIP TCP Runtime Data Stats");
    /**
     * Data runtime rows mirror the control runtime rows one for one, with the group string 'FCIP
     * TCP Runtime Data Stats'. Each is filled by the same getter as its control counterpart,
     * applied to the data object.
     */
    private Property senderSmothedRoundTripDataProp = new Property(
	    "Sender Smothed Round Trip", "No Data",
	    "Sender Smothed Round Trip", "FCIP TCP Runtime Data Stats");
    private Property senderVarianceDataProp = new Property("Sender Variance", "No Data",
	    "Sender Variance", "FCIP TCP Runtime Data Stats");
    private Property senderPeerAdvertisedWindowDataProp = new Property(
	    "Sender Peer Advertised Window", "No Data",
	    "Sender Peer Advertised Window", "FCIP TCP Runtime Data Stats");
    private Property senderNegotiatedWindowScaleDataProp = new Property(
	    "Sender Negotiated Window", "No Data",
	    "Sender Negotiated Window", "FCIP TCP Runtime Data Stats");
    private Property senderCongestionWindowDataProp = new Property(
	    "Sender Congestion Window", "No Data",
	    "Sender Congestion Window", "FCIP TCP Runtime Data Stats");
    private Property senderSlowStartThresholdDataProp = new Property(
	    "Sender Slow  StartThreshold", "No Data",
	    "Sender Slow  StartThreshold", "FCIP TCP Runtime Data Stats");
    private Property senderOperationalModeDataProp = new Property(
	    "Sender Operational Mode", "No Data", "Sender Operational Mode", "FCIP TCP Runtime Data Stats");
    private Property senderQueuedPackagesDataProp = new Property(
	    "Sender Queued Packages", "No Data", "Sender Queued Packages", "FCIP TCP Runtime Data Stats");
    private Property senderQueuedPackagesSeqMinDataProp = new Property(
	    "Sender Queued Packages Seq Min", "No Data",
	    "Sender Queued Packages Seq Min", "FCIP TCP Runtime Data Stats");
    private Property senderQueuedPackagesSeqMaxDataProp = new Property(
	    "Sender Queued Packages Seq Max", "No Data",
	    "Sender Queued Packages Seq Max", "FCIP TCP Runtime Data Stats");
    private Property senderQueuedPackagesSeqNxtDataProp = new Property(
	    "Sender Queued Packages Seq Nxt", "No Data",
	    "Sender Queued Packages Seq Nxt", "FCIP TCP Runtime Data Stats");
    private Property senderInFightPacketsDataProp = new Property(
	    "Sender In Fight Packets", "No Data", "Sender In Fight Packets", "FCIP TCP Runtime Data Stats");
    private Property senderUnAcknowledgedDataProp = new Property(
	    "Sender UnAcknowledged", "No Data", "Sender UnAcknowledged", "FCIP TCP Runtime Data Stats");
    private Property senderUnAcknowledgedSeqNoDataProp = new Property(
	    "Sender UnAcknowledged Seq  No", "No Data",
	    "Sender UnAcknowledged Seq  No", "FCIP TCP Runtime Data Stats");
    private Property senderRetransmitTimeoutDataProp = new Property(
	    "Sender Retransmit Timeout", "No Data",
	    "Sender Retransmit Timeout", "FCIP TCP Runtime Data Stats");
    private Property senderDuplicateACKsDataProp = new Property(
	    "Sender Duplicate ACKs", "No Data", "Sender Duplicate ACKs", "FCIP TCP Runtime Data Stats");
    private Property senderReTransmitsDataProp = new Property(
	    "Sender ReTransmits", "No Data", "Sender ReTransmits", "FCIP TCP Runtime Data Stats");
    private Property senderMaxReTransmitsDataProp = new Property(
	    "Sender Max ReTransmits", "No Data", "Sender Max ReTransmits", "FCIP TCP Runtime Data Stats");
    private Property senderFastRetransmitsDataProp = new Property(
	    "Sender Fast Retransmits", "No Data",
	    "Sender Fast Retransmits", "FCIP TCP Runtime Data Stats");
    private Property recvrAdvertisedWindowMaxDataProp = new Property(
	    "Receiver Advertised Window Max", "No Data",
	    "Receiver Advertised Window Max", "FCIP TCP Runtime Data Stats");
    private Property recvrNegotiatedWindowScaleDataProp = new Property(
	    "Receiver Negotiated Window Scale", "No Data",
	    "Receiver Negotiated Window", "FCIP TCP Runtime Data Stats");
    private Property recvrQueuedPktsDataProp = new Property(
	    "Receiver Queued Packets", "No Data",
	    "Receiver Queued Packets", "FCIP TCP Runtime Data Stats");
    private Property recvrQueuedPktsNxtSeqNoDataProp = new Property(
	    "Receiver Queued Packets Next Seq No", "No Data",
	    "Receiver Queued Packets Next Seq No", "FCIP TCP Runtime Data Stats");
    private Property recvrQueuedOutofOrderPktsDataProp = new Property(
	    "Receiver Queued Out of Order Packets", "No Data",
	    "Receiver Queued Out of Order Packets", "FCIP TCP Runtime Data Stats");

    private Property keepAliveSinceLastActDataProp = new Property(
	    "Keep Alive Since Last Act", "No Data",
	    "Keep Alive Since Last Act", "FCIP TCP Runtime Data Stats");
    private Property keepAliveIdleConnectionProbeIntvDataProp = new Property(
	    "Keep Alive Idle Connection Probe Interval", "No Data",
	    "Keep Alive Idle Connection Probe Interval", "FCIP TCP Runtime Data Stats");
    private Property keepAliveTimeoutDataProp = new Property(
	    "Keep Alive Timeout", "No Data", "Keep Alive Timeout", "FCIP TCP Runtime Data Stats");
    JPanel switchInfoDetailPanel = null;
    /**
     * Source of all fetches and error maps, set by the constructor or setFcipPortObj.
     * setValuesFromModel dereferences it directly, so it must be non-null whenever a fetch runs,
     * including during construction.
     */
    private FCIPPort fcipPortObj = null;
    /**
     * Set once in init from the first fetch result and read by getNoTunnelStatData; later
     * refreshes do not change it.
     */
    private boolean noTunnelStatsData = false;

    /**
     * The port is stored before init because init runs the first fetch against it. setSize comes
     * after the content is added and gives an initial 600 by 100 size.
     */
    public FCIPQosTcpStatsPanel(FCIPPort portObj) {
	fcipPortObj = portObj;
	init();
	setSize(600, 100);
    }

    /**
     * This builds the property model, fetches the stats once, and adds either the property panel
     * or the no-data panel depending on whether any QOS or TCP stats came back.
     */
    private void init() {
	// A fresh model is created on each init call, and all rows are added to it before the
	// BPropertyPanel is built from it.
	propertyModel = new DefaultPropertyModel();
	propertyModel.addProperty(polledAtProp);
	propertyModel.addProperty(SlotNumberProp);
	propertyModel.addProperty(GigENumberProp);
	propertyModel.addProperty(TunnelIndexProp);

	// QOS stats
	propertyModel.addProperty(bytesProp);
	propertyModel.addProperty(bytesBpsAvgProp);
	propertyModel.addProperty(bytesBpsLifeProp);
	propertyModel.addProperty(compressedBytesProp);
	propertyModel.addProperty(compressedBytesBpsAvgProp);
	propertyModel.addProperty(compressedBytesBpsLifeAvgProp);

	// Control-stream counters follow the QOS rows. Groups are added in the order the fields are
	// declared: header, QOS, control counters, data counters, control runtime, data runtime.
	propertyModel.addProperty(statsTypeProp);
	propertyModel.addProperty(outPacketsProp);
	propertyModel.addProperty(outPackets30sAvgProp);
	propertyModel.addProperty(outPacketsLifeAvgProp);

	propertyModel.addProperty(outBytesProp);
	propertyModel.addProperty(outBytes30sAvgProp);
	propertyModel.addProperty(outBytesLifeAvgProp);

	propertyModel.addProperty(inPacketsProp);
	propertyModel.addProperty(inPackets30sAvgProp);
	propertyModel.addProperty(inPacketsLifeAvgProp);

	propertyModel.addProperty(inBytesProp);
	propertyModel.addProperty(inBytes30sAvgProp);
	propertyModel.addProperty(inBytesLifeAvgProp);

	// Data-stream counters come right after the control counters and before either runtime group.
	propertyModel.addProperty(statsTypeDataProp);
	propertyModel.addProperty(outPacketsDataProp);
	propertyModel.addProperty(outPackets30sAvgDataProp);
	propertyModel.addProperty(outPacketsLifeAvgDataProp);

	propertyModel.addProperty(outBytesDataProp);
	propertyModel.addProperty(outBytes30sAvgDataProp);
	propertyModel.addProperty(outBytesLifeAvgDataProp);

	propertyModel.addProperty(inPacketsDataProp);
	propertyModel.addProperty(inPackets30sAvgDataProp);
	propertyModel.addProperty(inPacketsLifeAvgDataProp);

	propertyModel.addProperty(inBytesDataProp);
	propertyModel.addProperty(inBytes30sAvgDataProp);
	propertyModel.addProperty(inBytesLifeAvgDataProp);

	// Control runtime rows; the data runtime group is added only after all of these.
	propertyModel.addProperty(sendMSSProp);
	propertyModel.addProperty(senderSmothedRoundTripProp);
	propertyModel.addProperty(senderVarianceProp);
	propertyModel.addProperty(senderPeerAdvertisedWindowProp);
	propertyModel.addProperty(senderNegotiatedWindowScaleProp);

	propertyModel.addProperty(senderCongestionWindowProp);
	propertyModel.addProperty(senderSlowStartThresholdProp);
	propertyModel.addProperty(senderOperationalModeProp);
	propertyModel.addProperty(senderQueuedPackagesProp);
	propertyModel.addProperty(senderQueuedPackagesSeqMinProp);
	propertyModel.addProperty(senderQueuedPackagesSeqMaxProp);
	propertyModel.addProperty(senderQueuedPackagesSeqNxtProp);
	propertyModel.addProperty(senderInFightPacketsProp);
	propertyModel.addProperty(senderUnAcknowledgedProp);
	propertyModel.addProperty(senderUnAcknowledgedSeqNoProp);

	propertyModel.addProperty(senderRetransmitTimeoutProp);
	propertyModel.addProperty(senderDuplicateACKsProp);
	propertyModel.addProperty(senderReTransmitsProp);
	propertyModel.addProperty(senderMaxReTransmitsProp);
	propertyModel.addProperty(senderFastRetransmitsProp);

	propertyModel.addProperty(recvrAdvertisedWindowMaxProp);
	propertyModel.addProperty(recvrNegotiatedWindowScaleProp);
	propertyModel.addProperty(recvrQueuedPktsProp);
	propertyModel.addProperty(recvrQueuedPktsNxtSeqNoProp);
	propertyModel.addProperty(recvrQueuedOutofOrderPktsProp);

	propertyModel.addProperty(keepAliveSinceLastActProp);
	propertyModel.addProperty(keepAliveIdleConnectionProbeIntvProp);
	propertyModel.addProperty(keepAliveTimeoutProp);

	// TCP Runtime Data Stats
	propertyModel.addProperty(sendMSSDataProp);
	propertyModel.addProperty(senderSmothedRoundTripDataProp);
	propertyModel.addProperty(senderVarianceDataProp);
	propertyModel.addProperty(senderPeerAdvertisedWindowDataProp);
	propertyModel.addProperty(senderNegotiatedWindowScaleDataProp);

	propertyModel.addProperty(senderCongestionWindowDataProp);
	propertyModel.addProperty(senderSlowStartThresholdDataProp);
	propertyModel.addProperty(senderOperationalModeDataProp);
	propertyModel.addProperty(senderQueuedPackagesDataProp);
	propertyModel.addProperty(senderQueuedPackagesSeqMinDataProp);
	propertyModel.addProperty(senderQueuedPackagesSeqMaxDataProp);
	propertyModel.addProperty(senderQueuedPackagesSeqNxtDataProp);
	propertyModel.addProperty(senderInFightPacketsDataProp);
	propertyModel.addProperty(senderUnAcknowledgedDataProp);
	propertyModel.addProperty(senderUnAcknowledgedSeqNoDataProp);

	propertyModel.addProperty(senderRetransmitTimeoutDataProp);
	propertyModel.addProperty(senderDuplicateACKsDataProp);
	propertyModel.addProperty(senderReTransmitsDataProp);
	propertyModel.addProperty(senderMaxReTransmitsDataProp);
	propertyModel.addProperty(senderFastRetransmitsDataProp);

	propertyModel.addProperty(recvrAdvertisedWindowMaxDataProp);
	propertyModel.addProperty(recvrNegotiatedWindowScaleDataProp);
	propertyModel.addProperty(recvrQueuedPktsDataProp);
	propertyModel.addProperty(recvrQueuedPktsNxtSeqNoDataProp);
	propertyModel.addProperty(recvrQueuedOutofOrderPktsDataProp);

	propertyModel.addProperty(keepAliveSinceLastActDataProp);
	propertyModel.addProperty(keepAliveIdleConnectionProbeIntvDataProp);
	propertyModel.addProperty(keepAliveTimeoutDataProp);

	BPropertyPanel propertyPanel = new BPropertyPanel(propertyModel, null, 1,
		null, false);
	// The BorderLayout must be in place before either child is added, since both add calls pass
	// BorderLayout position constraints.
	setLayout(new BorderLayout());

	// 'No Data Panel' to be displayed if required.
	JLabel noTunnelLabel = new JLabel("No tunnel stats data");
	// Both panels are built up front, but only one of them is added below.
	JPanel noDataPanel = new JPanel();
	noDataPanel.add(noTunnelLabel);

	// Add 'Data Panel' (non-null stats objects) or 'No Data Panel'
	if (setValuesFromModel() == true) {
	    add(propertyPanel, BorderLayout.CENTER);
	    noTunnelStatsData = false;
	} else {
	    add(noDataPanel, BorderLayout.NORTH);
	    noTunnelStatsData = true;
	}
    }

    /**
     * Reports only the outcome of the construction-time fetch. A later refresh that finds or loses
     * data leaves it unchanged.
     */
    public boolean getNoTunnelStatData() {
	return noTunnelStatsData;
    }

    /*
     * Called when the switch time changes.
     */
    public void switchTimeInfoChanged(String switchTime, long inSeconds, TimeZone timeZone) {
	// The stored time is shown now but is replaced on the next setValuesFromModel, which reads the
	// latest time from SwitchTimeInfoHandler again. The seconds and time zone arguments are not
	// used.
	this.switchTime = switchTime;
	updateSwitchTimeDisplay(switchTime);
    }

    /**
     * May be called from any thread. The row write and fireModelChanged are queued to the event
     * dispatch thread with invokeLater, so they run after this method returns, in posting order
     * with other queued updates.
     */
    public void updateSwitchTimeDisplay(String time) {
	// Make sure the following shenanigans is kept in the EDT
	final String sTime = time;
	// The parameter was copied to a final local above so that this anonymous Runnable can capture
	// it.
	Runnable updateTask = new Runnable() {
	    public void run() {
		setPolledAt(sTime);
		propertyModel.fireModelChanged();
	    }
	};
	SwingUtilities.invokeLater(updateTask);
    }

    /**
     * Writes only the row; callers fire the model change themselves, as updateSwitchTimeDisplay
     * and setValuesFromModel do.
     */
    public void setPolledAt(String time) {
	polledAtProp.setValue(time);
    }

    /**
     * This fetches QOS, TCP control and TCP data stats from the port, copies non-null results into
     * the rows, and fires one model change. It returns false only when the QOS object and both TCP
     * objects are null.
     */
    public boolean setValuesFromModel() {
	// False when no stats object could be fetched
	boolean hasDisplayData = true;

	// Set time
	if (SwitchTimeInfoHandler.getInstance() != null)
	    switchTime = SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();
	else
	    switchTime = "";

	// Each stat uses a diff dm obj - Qos is one and tcp is another
	FCIPQOSStats qosObj = fcipPortObj.getFCIPQOSStats(true);
	// Errors are looked up under the interface class name first and, only when that returns null,
	// under the implementation class name. An empty map from the first lookup is not retried.
	HashMap errors = fcipPortObj.getErrorsFor(FCIPQOSStats.class.getName());
	if (errors == null) {
	    errors = fcipPortObj.getErrorsFor(FCIPQOSStatsImpl.class.getName());
	}
	// A non-empty map puts its values on the status bar; otherwise GUIServices is asked to check
	// for a switch-level error. The same branch runs after each of the three fetches, so the
	// data-stream step is the last to set the status bar.
	if ((errors != null) && errors.size() > 0) {
	    StatusBar.getInstance().setStatusBar(errors.values());
	} else {
	    GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
	}

	// The control stream is requested with the "control" argument; the same FCIPTCPStats getter
	// serves the data stream later with "data".
	FCIPTCPStats tcpObj = fcipPortObj.getFCIPTCPStats(true, "control");
	// The control and data fetches read errors under the same class names, so each step shows
	// whatever map the port holds for those names right after that fetch.
	errors = fcipPortObj.getErrorsFor(FCIPTCPStats.class.getName());
	if (errors == null) {
	    errors = fcipPortObj.getErrorsFor(FCIPTCPStatsImpl.class.getName());
	}
	if ((errors != null) && errors.size() > 0) {
	    StatusBar.getInstance().setStatusBar(errors.values());
	} else {
	    GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
	}

	// When a stats object is null its rows are not touched: they keep 'No Data' on the first
	// fetch, or the values from the last fetch that returned an object.
	if (qosObj != null) {
	    SlotNumberProp.setValue(qosObj.getSlotNum());
	    GigENumberProp.setValue(qosObj.getGigEPortNum());
	    TunnelIndexProp.setValue(qosObj.getTunnelIndex());

	    bytesProp.setValue(qosObj.getBytes());
	    bytesBpsAvgProp.setValue(qosObj.getBytesBpsAvg());
	    bytesBpsLifeProp.setValue(qosObj.getBytesBpsLifetimeAvg());
	    compressedBytesProp.setValue(qosObj.getCompressedBytes());
	    compressedBytesBpsAvgProp.setValue(qosObj
		    .getCompressedBytesBpsAvg());
	    compressedBytesBpsLifeAvgProp.setValue(qosObj
		    .getCompressedBytesBpsLifetimeAvg());
	}
	// Header rows are written again here. With both objects present, the control object's slot,
	// GigE and tunnel index replace the QOS ones.
	if (tcpObj != null) {
	    SlotNumberProp.setValue(tcpObj.getSlotNum());
	    GigENumberProp.setValue(tcpObj.getGigEPortNum());
	    TunnelIndexProp.setValue(tcpObj.getTunnelIndex());

	    // The control object fills the control counter rows and then the control runtime rows in
	    // one pass.
	    statsTypeProp.setValue(tcpObj.getStatsType());
	    outPacketsProp.setValue(tcpObj.getOutPackets());
	    outPackets30sAvgProp.setValue(tcpObj.getOutPackets30sAvg());
	    outPacketsLifeAvgProp.setValue(tcpObj.getOutPacketsLifeAvg());
	    outBytesProp.setValue(tcpObj.getOutBytes());
	    outBytes30sAvgProp.setValue(tcpObj.getOutBytes30sAvg());
	    outBytesLifeAvgProp.setValue(tcpObj.getOutBytesLifeAvg());

	    inPacketsProp.setValue(tcpObj.getInPackets());
	    inPackets30sAvgProp.setValue(tcpObj.getInPackets30sAvg());
	    inPacketsLifeAvgProp.setValue(tcpObj.getInPacketsLifeAvg());
	    inBytesProp.setValue(tcpObj.getInBytes());
	    inBytes30sAvgProp.setValue(tcpObj.getInBytes30sAvg());
	    inBytesLifeAvgProp.setValue(tcpObj.getInBytesLifeAvg());

	    sendMSSProp.setValue(tcpObj.getSendMSS());
	    senderSmothedRoundTripProp.setValue(tcpObj
		    .getSenderSmothedRoundTrip());
	    senderVarianceProp.setValue(tcpObj.getSenderVariance());
	    senderPeerAdvertisedWindowProp.setValue(tcpObj
		    .getSenderPeerAdvertisedWindow());
	    senderNegotiatedWindowScaleProp.setValue(tcpObj
		    .getSenderNegotiatedWindowScale());

	    senderCongestionWindowProp.setValue(tcpObj
		    .getSenderCongestionWindow());
	    senderSlowStartThresholdProp.setValue(tcpObj
		    .getSenderSlowStartThreshold());
	    senderOperationalModeProp.setValue(tcpObj
		    .getSenderOperationalMode());
	    senderQueuedPackagesProp.setValue(tcpObj.getSenderQueuedPackages());
	    senderQueuedPackagesSeqMinProp.setValue(tcpObj
		    .getSenderQueuedPackagesSeqMin());
	    senderQueuedPackagesSeqMaxProp.setValue(tcpObj
		    .getSenderQueuedPackagesSeqMax());
	    senderQueuedPackagesSeqNxtProp.setValue(tcpObj
		    .getSenderQueuedPackagesSeqNxt());
	    senderInFightPacketsProp.setValue(tcpObj.getSenderInFightPackets());
	    senderUnAcknowledgedProp
		    .setValue(tcpObj.getSenderUnAcknowledged());
	    senderUnAcknowledgedSeqNoProp.setValue(tcpObj
		    .getSenderUnAcknowledgedSeqNo());

	    senderRetransmitTimeoutProp.setValue(tcpObj
		    .getSenderRetransmitTimeout());
	    senderDuplicateACKsProp.setValue(tcpObj.getSenderDuplicateACKs());
	    senderReTransmitsProp.setValue(tcpObj.getSenderReTransmits());
	    senderMaxReTransmitsProp.setValue(tcpObj.getSenderMaxReTransmits());
	    senderFastRetransmitsProp.setValue(tcpObj
		    .getSenderFastRetransmits());

	    recvrAdvertisedWindowMaxProp.setValue(tcpObj
		    .getRecvrAdvertisedWindowMax());
	    recvrNegotiatedWindowScaleProp.setValue(tcpObj
		    .getRecvrNegotiatedWindowScale());
	    recvrQueuedPktsProp.setValue(tcpObj.getRecvrQueuedPkts());
	    recvrQueuedPktsNxtSeqNoProp.setValue(tcpObj
		    .getRecvrQueuedPktsNxtSeqNo());
	    recvrQueuedOutofOrderPktsProp.setValue(tcpObj
		    .getRecvrQueuedOutofOrderPkts());

	    keepAliveSinceLastActProp
		    .setValue(tcpObj.getKeepAliveSinceLastAct());
	    keepAliveIdleConnectionProbeIntvProp.setValue(tcpObj
		    .getKeepAliveIdleConnectionProbeIntv());
	    keepAliveTimeoutProp.setValue(tcpObj.getKeepAliveTimeout());
	}

	boolean hasControlData = (tcpObj != null);
	// Now get the tcpData stats
	tcpObj = fcipPortObj.getFCIPTCPStats(true, "data");
	// This third lookup mirrors the control step and again overwrites the status bar set by the
	// earlier steps.
	errors = fcipPortObj.getErrorsFor(FCIPTCPStats.class.getName());
	if (errors == null) {
	    errors = fcipPortObj.getErrorsFor(FCIPTCPStatsImpl.class.getName());
	}
	if ((errors != null) && errors.size() > 0) {
	    StatusBar.getInstance().setStatusBar(errors.values());
	} else {
	    GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
	}

	// The data-stream object feeds only the rows of the data groups; it never writes the slot,
	// GigE or tunnel index rows. With QOS and control both null, those header rows stay as they
	// were.
	if (tcpObj != null) {
	    statsTypeDataProp.setValue(tcpObj.getStatsType());
	    outPacketsDataProp.setValue(tcpObj.getOutPackets());
	    outPackets30sAvgDataProp.setValue(tcpObj.getOutPackets30sAvg());
	    outPacketsLifeAvgDataProp.setValue(tcpObj.getOutPacketsLifeAvg());
	    outBytesDataProp.setValue(tcpObj.getOutBytes());
	    outBytes30sAvgDataProp.setValue(tcpObj.getOutBytes30sAvg());
	    outBytesLifeAvgDataProp.setValue(tcpObj.getOutBytesLifeAvg());

	    inPacketsDataProp.setValue(tcpObj.getInPackets());
	    inPackets30sAvgDataProp.setValue(tcpObj.getInPackets30sAvg());
	    inPacketsLifeAvgDataProp.setValue(tcpObj.getInPacketsLifeAvg());
	    inBytesDataProp.setValue(tcpObj.getInBytes());
	    inBytes30sAvgDataProp.setValue(tcpObj.getInBytes30sAvg());
	    inBytesLifeAvgDataProp.setValue(tcpObj.getInBytesLifeAvg());

	    // Runtime data rows use the same getters as the control runtime rows, applied to the data
	    // object.
	    sendMSSDataProp.setValue(tcpObj.getSendMSS());
	    senderSmothedRoundTripDataProp.setValue(tcpObj
		    .getSenderSmothedRoundTrip());
	    senderVarianceDataProp.setValue(tcpObj.getSenderVariance());
	    senderPeerAdvertisedWindowDataProp.setValue(tcpObj
		    .getSenderPeerAdvertisedWindow());
	    senderNegotiatedWindowScaleDataProp.setValue(tcpObj
		    .getSenderNegotiatedWindowScale());

	    senderCongestionWindowDataProp.setValue(tcpObj
		    .getSenderCongestionWindow());
	    senderSlowStartThresholdDataProp.setValue(tcpObj
		    .getSenderSlowStartThreshold());
	    senderOperationalModeDataProp.setValue(tcpObj
		    .getSenderOperationalMode());
	    senderQueuedPackagesDataProp.setValue(tcpObj
		    .getSenderQueuedPackages());
	    senderQueuedPackagesSeqMinDataProp.setValue(tcpObj
		    .getSenderQueuedPackagesSeqMin());
	    senderQueuedPackagesSeqMaxDataProp.setValue(tcpObj
		    .getSenderQueuedPackagesSeqMax());
	    senderQueuedPackagesSeqNxtDataProp.setValue(tcpObj
		    .getSenderQueuedPackagesSeqNxt());
	    senderInFightPacketsDataProp.setValue(tcpObj
		    .getSenderInFightPackets());
	    senderUnAcknowledgedDataProp.setValue(tcpObj
		    .getSenderUnAcknowledged());
	    senderUnAcknowledgedSeqNoDataProp.setValue(tcpObj
		    .getSenderUnAcknowledgedSeqNo());

	    senderRetransmitTimeoutDataProp.setValue(tcpObj
		    .getSenderRetransmitTimeout());
	    senderDuplicateACKsDataProp.setValue(tcpObj.getSenderDuplicateACKs());
	    senderReTransmitsDataProp.setValue(tcpObj.getSenderReTransmits());
	    senderMaxReTransmitsDataProp.setValue(tcpObj
		    .getSenderMaxReTransmits());
	    senderFastRetransmitsDataProp.setValue(tcpObj
		    .getSenderFastRetransmits());

	    recvrAdvertisedWindowMaxDataProp.setValue(tcpObj
		    .getRecvrAdvertisedWindowMax());
	    recvrNegotiatedWindowScaleDataProp.setValue(tcpObj
		    .getRecvrNegotiatedWindowScale());
	    recvrQueuedPktsDataProp.setValue(tcpObj.getRecvrQueuedPkts());
	    recvrQueuedPktsNxtSeqNoDataProp.setValue(tcpObj
		    .getRecvrQueuedPktsNxtSeqNo());
	    recvrQueuedOutofOrderPktsDataProp.setValue(tcpObj
		    .getRecvrQueuedOutofOrderPkts());

	    keepAliveSinceLastActDataProp.setValue(tcpObj
		    .getKeepAliveSinceLastAct());
	    keepAliveIdleConnectionProbeIntvDataProp.setValue(tcpObj
		    .getKeepAliveIdleConnectionProbeIntv());
	    keepAliveTimeoutDataProp.setValue(tcpObj.getKeepAliveTimeout());
	}

	// Time and rows are updated together, then a single fireModelChanged covers all of them. This
	// also runs when all three objects were null, so the timestamp row is still refreshed.
	setPolledAt(switchTime);
	propertyModel.fireModelChanged();
	// The tcpObj tested here is the data-stream object, because it was reassigned from the control
	// fetch. The control result is kept in hasControlData, so control stats alone still count as
	// data at construction.
	if ((qosObj == null) && (tcpObj == null) && !hasControlData)
	    hasDisplayData = false;
	// Any one non-null object among QOS, control and data is enough to return true.
	return hasDisplayData;
    }

    /**
     * Refetches all three stats objects and fires the model change through setValuesFromModel. The
     * returned flag is ignored, so the panel chosen at construction stays in place even when data
     * later appears or disappears.
     */
    public void modelChanged(SwitchEvent switchEvent) {
	SwitchModel newModel = (SwitchModel) switchEvent.getSource();
	setValuesFromModel();
    }

    /**
     * No work is done for this event type; stat rows change only through the SwitchEvent overload,
     * the time handlers and the setters.
     */
    public void modelChanged(ModelChangeEvent mce) {
    }

    /**
     * Detaches from the port's listeners when the panel is removed, before delegating to the
     * superclass. The null check covers a port that was never set or was cleared through
     * setFcipPortObj.
     */
    @Override
    public void removeNotify() {
	if (fcipPortObj != null)
	    fcipPortObj.removeModelChangeListener(this);
	super.removeNotify();
    }

    /*
     * Property accessor methods
     */
    public void setBytesBpsAvgProp(String bytesBpsAvgProp) {
	// Like every setter below, this writes one row and does not call fireModelChanged itself; a
	// later fetch or time update fires it.
	this.bytesBpsAvgProp.setValue(bytesBpsAvgProp);
    }

    public void setBytesBpsLifeProp(String bytesBpsLifeProp) {
	this.bytesBpsLifeProp.setValue(bytesBpsLifeProp);
    }

    public void setBytesProp(String bytesProp) {
	this.bytesProp.setValue(bytesProp);
    }

    public void setCompressedBytesBpsAvgProp(String compressedBytesBpsAvgProp) {
	this.compressedBytesBpsAvgProp.setValue(compressedBytesBpsAvgProp);
    }

    public void setCompressedBytesBpsLifeProp(String compressedBytesBpsLifeProp) {
	// Writes the lifetime-average compressed row, compressedBytesBpsLifeAvgProp, despite the
	// shorter method name.
	this.compressedBytesBpsLifeAvgProp.setValue(compressedBytesBpsLifeProp);
    }

    public void setCompressedBytesProp(String compressedBytesProp) {
	this.compressedBytesProp.setValue(compressedBytesProp);
    }

    public void setFcipPortObj(FCIPPort fcipPortObj) {
	// Only swaps the field. The next setValuesFromModel fetches from this port and removeNotify
	// detaches from it, but the rows keep the old port's values until that fetch runs.
	this.fcipPortObj = fcipPortObj;
    }

    public void setGigENumberProp(String gigENumberProp) {
	// The GigE, slot and tunnel index setters write header rows that the next fetch overwrites
	// whenever the QOS or control object is non-null.
	GigENumberProp.setValue(gigENumberProp);
    }

    public void setInBytes(String inBytes) {
	inBytesProp.setValue(inBytes);
    }

    public void setInBytes30sAvg(String inBytes30sAvg) {
	inBytes30sAvgProp.setValue(inBytes30sAvg);
    }

    public void setInBytes30sAvgData(String inBytes30sAvgData) {
	// Setters ending in Data target the data-stream rows; those without the suffix target the
	// control-stream rows.
	inBytes30sAvgDataProp.setValue(inBytes30sAvgData);
    }

    public void setInBytesData(String inBytesData) {
	inBytesDataProp.setValue(inBytesData);
    }

    public void setInBytesLifeAvg(String inBytesLifeAvg) {
	inBytesLifeAvgProp.setValue(inBytesLifeAvg);
    }

    public void setInBytesLifeAvgData(String inBytesLifeAvgData) {
	inBytesLifeAvgDataProp.setValue(inBytesLifeAvgData);
    }

    public void setInPackets(String inPackets) {
	inPacketsProp.setValue(inPackets);
    }

    public void setInPackets30sAvg(String inPackets30sAvg) {
	inPackets30sAvgProp.setValue(inPackets30sAvg);
    }

    public void setInPackets30sAvgData(String inPackets30sAvgData) {
	inPackets30sAvgDataProp.setValue(inPackets30sAvgData);
    }

    public void setInPacketsData(String inPacketsData) {
	inPacketsDataProp.setValue(inPacketsData);
    }

    public void setInPacketsLifeAvg(String inPacketsLifeAvg) {
	inPacketsLifeAvgProp.setValue(inPacketsLifeAvg);
    }

    public void setInPacketsLifeAvgData(String inPacketsLifeAvgData) {
	inPacketsLifeAvgDataProp.setValue(inPacketsLifeAvgData);
    }

    public void setOutBytes(String outBytes) {
	outBytesProp.setValue(outBytes);
    }

    public void setOutBytes30sAvg(String outBytes30sAvg) {
	outBytes30sAvgProp.setValue(outBytes30sAvg);
    }

    public void setOutBytes30sAvgData(String outBytes30sAvgData) {
	outBytes30sAvgDataProp.setValue(outBytes30sAvgData);
    }

    public void setOutBytesData(String outBytesData) {
	outBytesDataProp.setValue(outBytesData);
    }

    public void setOutBytesLifeAvg(String outBytesLifeAvg) {
	outBytesLifeAvgProp.setValue(outBytesLifeAvg);
    }

    public void setOutBytesLifeAvgData(String outBytesLifeAvgData) {
	outBytesLifeAvgDataProp.setValue(outBytesLifeAvgData);
    }

    public void setOutPackets(String outPackets) {
	outPacketsProp.setValue(outPackets);
    }

    public void setOutPackets30sAvg(String outPackets30sAvg) {
	outPackets30sAvgProp.setValue(outPackets30sAvg);
    }

    public void setOutPackets30sAvgData(String outPackets30sAvgData) {
	outPackets30sAvgDataProp.setValue(outPackets30sAvgData);
    }

    public void setOutPacketsData(String outPacketsData) {
	outPacketsDataProp.setValue(outPacketsData);
    }

    public void setOutPacketsLifeAvg(String outPacketsLifeAvg) {
	outPacketsLifeAvgProp.setValue(outPacketsLifeAvg);
    }

    public void setOutPacketsLifeAvgData(String outPacketsLifeAvgData) {
	outPacketsLifeAvgDataProp.setValue(outPacketsLifeAvgData);
    }

    public void setPolledAtProp(String polledAtProp) {
	// Sets the same row as setPolledAt. Neither updates the stored switchTime, and the next fetch
	// overwrites the row with the handler's latest time.
	this.polledAtProp.setValue(polledAtProp);
    }

    public void setPropertyModel(DefaultPropertyModel propertyModel) {
	// init handed the original model to the BPropertyPanel. This only replaces the field, so later
	// fireModelChanged calls go to the new model, and no rows are added to it here.
	this.propertyModel = propertyModel;
    }

    public void setSlotNumberProp(String slotNumberProp) {
	SlotNumberProp.setValue(slotNumberProp);
    }

    public void setStatsType(String statsType) {
	// statsTypeProp is the control-stream 'Stat Type' row; setStatsTypeData writes the data-stream
	// row with the same label.
	statsTypeProp.setValue(statsType);
    }

    public void setStatsTypeData(String statsTypeData) {
	statsTypeDataProp.setValue(statsTypeData);
    }

    public void setTunnelIndexProp(String tunnelIndexProp) {
	// None of these setters check their argument, so a null value is passed straight to
	// Property.setValue.
	TunnelIndexProp.setValue(tunnelIndexProp);
    }

}
