/*
 * Shows one port's statistics from a PortStatisticModel as two label/value column pairs built from
 * four read-only text areas. jbInit builds the layout and then fills the text. After that,
 * showPortStatInfo runs again only when modelChanged is called, so a model swapped in through
 * setPortStatisticModel or setPortNumber appears on screen only after the next model change event.
 */
package com.obroren.web.switchview;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JTextArea;

public class PortStatisticView extends JPanel implements ModelChangeListener {
	BorderLayout borderLayout1 = new BorderLayout();
	JTextArea jtaPortStatsLeft = new JTextArea();
	JTextArea jtaPortStatsRight = new JTextArea();
	JPanel jPanel4 = new JPanel();
	private PortStatisticModel portStatisticModel = null;
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	BorderLayout borderLayout3 = new BorderLayout();
	BorderLayout borderLayout4 = new BorderLayout();

	JTextArea jtaPortStatsLeftData = new JTextArea();
	JTextArea jtaPortStatsRightData = new JTextArea();

	/**
	 * With no model set, the panel is built with all four text areas empty.
	 */
	public PortStatisticView() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public PortStatisticView(int slotNumber, int portNumber) {
		try {
			// The model is set before jbInit, so the first showPortStatInfo already fills in
			// values. If the model cannot be created, the error is printed and the panel is still built.
			this.setPortStatisticModel(new PortStatisticModel(slotNumber, portNumber));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Nesting: jPanel2 puts the left labels west with their values in the center, jPanel1 does the
	 * same for the right pair, and jPanel4 puts jPanel2 west and jPanel1 in the center. Font style
	 * 1 (bold) is used for labels and 0 (plain) for values.
	 */
	private void jbInit() throws Exception {

		jtaPortStatsRight.setFont(new java.awt.Font("SansSerif", 1, 10));
		jtaPortStatsRight.setPreferredSize(new Dimension(140, 15));
		// Each area takes the panel's background color, so the text areas do not stand out as
		// input boxes.
		jtaPortStatsRight.setBackground(getBackground());
		jtaPortStatsRight.setMinimumSize(new Dimension(140, 15));
		jtaPortStatsRight.setEditable(false);

		jtaPortStatsLeft.setFont(new java.awt.Font("SansSerif", 1, 10));
		jtaPortStatsLeft.setPreferredSize(new Dimension(160, 15));
		jtaPortStatsLeft.setBackground(getBackground());
		jtaPortStatsLeft.setMinimumSize(new Dimension(160, 15));
		jtaPortStatsLeft.setEditable(false);

		jtaPortStatsLeftData.setFont(new java.awt.Font("SansSerif", 0, 10));
		jtaPortStatsLeftData.setPreferredSize(new Dimension(90, 15));
		jtaPortStatsLeftData.setBackground(getBackground());
		jtaPortStatsLeftData.setMinimumSize(new Dimension(90, 15));
		jtaPortStatsLeftData.setEditable(false);

		jtaPortStatsRightData.setFont(new java.awt.Font("SansSerif", 0, 10));
		jtaPortStatsRightData.setPreferredSize(new Dimension(60, 15));
		jtaPortStatsRightData.setBackground(getBackground());
		jtaPortStatsRightData.setMinimumSize(new Dimension(60, 15));
		jtaPortStatsRightData.setEditable(false);

		jPanel2.setLayout(borderLayout2);
		jPanel2.setBackground(getBackground());
		jPanel2.add(jtaPortStatsLeft, BorderLayout.WEST);
		jPanel2.add(jtaPortStatsLeftData, BorderLayout.CENTER);
		jPanel1.setLayout(borderLayout3);
		jPanel1.setBackground(getBackground());
		jPanel1.add(jtaPortStatsRight, BorderLayout.WEST);
		jPanel1.add(jtaPortStatsRightData, BorderLayout.CENTER);

		jPanel4.setFont(new java.awt.Font("SansSerif", 1, 10));
		jPanel4.setBackground(getBackground());
		jPanel4.setLayout(borderLayout4);
		jPanel4.add(jPanel2, BorderLayout.WEST);
		jPanel4.add(jPanel1, BorderLayout.CENTER);

		this.setBackground(getBackground());
		this.setLayout(borderLayout1);
		this.add(jPanel4, BorderLayout.CENTER);

		// Fills the areas once at build time from whatever model the constructor has already set.
		showPortStatInfo();
	}

	private void showPortStatInfo() {
		PortStatisticModel psm = getPortStatisticModel();
		// With no model both the label areas and the value areas are cleared.
		if (psm == null) {
			jtaPortStatsLeft.setText("");
			jtaPortStatsRight.setText("");
			jtaPortStatsLeftData.setText("");
			jtaPortStatsRightData.setText("");
			return;
		}

		// The labels and values line up only by line count. Every entry starts with "\n", so the
		// first line of each area is blank and the nth label sits beside the nth value appended
		// below. The left side has 14 rows, so adding, removing or reordering a row means changing
		// both lists the same way.
		jtaPortStatsLeft.setText(
			"\n4-Byte Word Transmitted: "
				+ "\n4-Byte Word Received: "
				+ "\nFrames Transmitted: "
				+ "\nFrames Received: "
				+ "\nC2 Frames Received: "
				+ "\nC3 Frames Received: "
				+ "\nLink Control Frames Received: "
				+ "\nMcast Frames Received: "
				+ "\nMcast Timeouts: "
				+ "\nMcast Frames Transmitted: "
				+ "\nTime R_RDY Priority: "
				+ "\nTime BB_Credit Zero: "
				+ "\nEncd Errs Inside Frames: "
					+ "\nFrames with CRC Errs: "
			);

		StringBuffer sb = new StringBuffer();
		// If a getter returns null, string concatenation shows it as the text "null" in that row.
		sb.append("\n" + psm.getStatWtx())
		  .append("\n" + psm.getStatWrx())
		  .append("\n" + psm.getStatFtx())
		  .append("\n" + psm.getStatFrx())
		  .append("\n" + psm.getStatC2Frx())
		  .append("\n" + psm.getStatC3Frx())
		  .append("\n" + psm.getStatLcRx())
		  .append("\n" + psm.getStatMcRx())
		  .append("\n" + psm.getStatMcTo())
		  .append("\n" + psm.getStatMcTx())
		  .append("\n" + psm.getTimRdyPri())
		  .append("\n" + psm.getTimTxcrdZ())
		  .append("\n" + psm.getErrEncIn())
		  .append("\n" + psm.getErrCrc())
		  ;

		jtaPortStatsLeftData.setText(sb.toString());

		// The right side has 15 labels, matched in order to the 15 values appended to the second
		// buffer.
		jtaPortStatsRight.setText(
			"\nShort Frames: "
				+ "\nLong Frames: "
				+ "\nBad End-of-Frames: "
				+ "\nEncd Errs Outside Frames: "
				+ "\nC3 Frames Discarded: "
				+ "\nLIP Ins: "
				+ "\nLIP Outs: "
				+ "\nLast LIP Received: "
				+ "\nFrames Rejected: "
				+ "\nFrames Busied: "
				+ "\nLink Failure: "
				+ "\nLoss of Sync: "
					+ "\nLoss of Signal: "
				+ "\nPort Speed: "
				+ "\nPort Trunked: "
			);

		sb = new StringBuffer();
		sb.append("\n" + psm.getErrTrunc())
		  .append("\n" + psm.getErrTooLong())
		  .append("\n" + psm.getErrBadEof())
		  .append("\n" + psm.getErrEncOut())
		  .append("\n" + psm.getErrDiscC3())
		  .append("\n" + psm.getLipIns())
		  .append("\n" + psm.getLipOuts())
		  .append("\n" + psm.getLipRxs())
		  .append("\n" + psm.getSwFrjt())
		  .append("\n" + psm.getSwFbsy())
		  .append("\n" + psm.getSwLinkFailure())
		  .append("\n" + psm.getSwLossOfSync())
		  .append("\n" + psm.getSwLossOfSig())
		  .append("\n" + psm.getPortSpeed())
		  .append("\n" + psm.getPortTrunk())
		  ;

		jtaPortStatsRightData.setText(sb.toString());
	}

	/**
	 * Redraws from whichever model is current at the time of the call, not from the event's
	 * contents.
	 */
	public void modelChanged(ModelChangeEvent e) {
		showPortStatInfo();
	}

	public void setPortStatisticModel(PortStatisticModel newPortStatisticModel) {
		// If the same model is passed again, the method returns without doing anything. A
		// different model is only stored, and the display keeps its old text until
		// showPortStatInfo runs again.
		if (portStatisticModel == newPortStatisticModel) return;

		this.portStatisticModel = newPortStatisticModel;
	}

	public PortStatisticModel getPortStatisticModel() {
		return portStatisticModel;
	}

	/**
	 * Replaces the model with a new one for this slot and port. Since it goes through
	 * setPortStatisticModel, the panel still shows the old values until the next model change
	 * event.
	 */
	public void setPortNumber(int slotNum, int portNum) {
		this.setPortStatisticModel(new PortStatisticModel(slotNum, portNum));
	}
}
