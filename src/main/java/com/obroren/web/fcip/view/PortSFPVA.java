/*
 * Shows the SFP transceiver details of a GigE port as two property tables: a primary table that is
 * always shown and a detailed table with diagnostics that is present only in advanced mode.
 * getComponent is the entry point. It clears the panel and builds a new PortGbicModel by parsing
 * switch data. It stores that model on the port, builds the tables from it, applies the current
 * mode, listens to the model and hands it to the tab refresh controller. On a model change while
 * visible, modelChanged rebuilds the tables from the model already stored on the port. setModel
 * must supply the port before getComponent runs, since loading reads m_portObj.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.fcip.FCIPGigEPort;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.ModeAdapter;
import com.obroren.web.port.view.PortAdminApplet;
import com.obroren.web.switchview.PortGbicModel;
import com.obroren.web.switchview.PortGbicParser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class PortSFPVA extends JPanel implements ViewAdapter, ModeAdapter,
ModelChangeListener {
	
	/**
	 * Port whose stored gbic model feeds both tables; the getters cast it to FCIPGigEPort, so any
	 * other GigEPort subtype fails with a ClassCastException.
	 */
	GigEPort m_portObj = null;
	
	/**
	 * Starts true, so createGUI puts only the primary table in the panel until setBasicMode(false)
	 * is called.
	 */
	private boolean basicMode = true;
	
	/**
	 * Recreated by every createGUI call; setBasicMode adds or removes this same instance, so it
	 * only works after createGUI has run and panel is non-null.
	 */
	BPropertyTable detailTable = null;
	
	JPanel panel ;
	
	PortGbicModel m_pgmodel=null;
	
	public PortSFPVA() {
		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(350, 350));
	}
	
	/**
	 * Only a real switch of mode changes the panel's contents: basic to advanced adds the detail
	 * table, advanced to basic removes it, and the same mode twice just refreshes the UI.
	 */
	public void setBasicMode(boolean newMode) {
		boolean oldMode = basicMode;
		
		if (oldMode && !newMode) { //basic --> advanced, add diagnostic table
			panel.add(detailTable);
		}
		
		if (!oldMode && newMode) { //advanced --> basic, remove diagnostic table
			panel.remove(detailTable);
		}
		
		panel.updateUI();
		
		basicMode = newMode;
	}

	/**
	 * Builds new tables on every call without clearing old ones, so callers run removeAll first,
	 * as getComponent and modelChanged do; the rows come from the model that loadGBICDetails
	 * stored on the port.
	 */
	public void createGUI(GigEPort port) {
		
		m_portObj = port;
		
		BPropertyTable basicTable; //primary info
						
		// Tables start with no rows; updateData below fills them.
		String[][] propVals = new String[0][0];
		
		//primary vendor information always shows
		basicTable = new BPropertyTable("Primary", propVals, true);
				
		//detail vendor information shows only on advanced mode
		detailTable = new BPropertyTable("Detailed", propVals, true);		
				
		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		panel.add(basicTable);
		panel.add(Box.createVerticalStrut(5));
		// basicMode here still holds the previous mode; getComponent then calls setBasicMode with
		// the current mode, which adds or removes the detail table relative to this state.
		if (!basicMode)
			panel.add(detailTable);		
		
		//
		// populate property table
		//
		
		Vector vec = new Vector();
		// Each table receives a Vector holding a single array of name/value rows.
		vec.add(this.getBasicSFPValues());
		basicTable.updateData(vec);
		
		Vector vec1 = new Vector();
		vec1.add(this.getAdvancedSFPValues());
		detailTable.updateData(vec1);
		
		add(panel, BorderLayout.CENTER);
		
		GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
	}
	
	/**
	 * Each call creates a new model keyed by slot and port number, fills it through parseHtmlData,
	 * and stores it on the port where both row getters read it.
	 */
	private void loadGBICDetails(){
		
		
		// Initialize gbic model, and parser.
		
		m_pgmodel = new PortGbicModel(m_portObj.getSlotNumber(),
				m_portObj.getPortNumber());
		m_pgmodel.setPortType(m_portObj.getPortType());
		
		PortGbicParser portGbicParser = new PortGbicParser(AdvSwitchFactory
				.getInstance().getCodeBase());
		portGbicParser.setPortGbicModel(m_pgmodel);
		
		// parse information and initialize parser member vars.
		portGbicParser.parseHtmlData(m_pgmodel);
		
		((FCIPGigEPort) m_portObj).setPortGbicModel(m_pgmodel);
	}
	
	//Primary information displayed on basic mode
	private Object[][] getBasicSFPValues() {

		// Rows appear in this order in the primary table.
		PortGbicModel gbicModel=((FCIPGigEPort)m_portObj ).getPortGbicModel();
		
		Object[][] propVals = {
				{ "Vendor Name", gbicModel.getVendorName() },
				{ "Vendor OUI", gbicModel.getVendorOUI() },
				{ "FC Speed", gbicModel.getGbicSpeed() },
				{ "Distance", gbicModel.getGbicDistance() }};

		return propVals;
	}
	
	private Object[][] getAdvancedSFPValues() {
		
		PortGbicModel gbicModel=((FCIPGigEPort)m_portObj ).getPortGbicModel();
		
		// These stay empty unless a positive power parses; an empty string suppresses the dBm
		// suffix in the row text.
		String txPowerIndBm = "";
		String rxPowerIndBm = "";
		NumberFormat nf = NumberFormat.getInstance();
		// Locale-dependent formatting, at most three fraction digits.
		nf.setMaximumFractionDigits(3);
		
		//The Tx and Rx power information may not be available
		//for the specific GBIC module at which point we don't 
		//display the RX and TX Power
		String txPowerInUWatts = gbicModel.getTxPower();
		String rxPowerInUWatts = gbicModel.getRxPower();
		double txPowUWatts = 0;
		double rxPowUWatts = 0;
		// Expects text like "500 uWatts"; idx > 0 requires a number before the unit. 500 µW gives
		// 10·log10(500/1000) ≈ -3.0103, formatted as "-3.01" dBm. Zero or negative power is
		// skipped because log10 would give minus infinity or NaN. A parse failure goes to the
		// top-level applet's error handler, and the row still shows the raw text.
		if (txPowerInUWatts != null && txPowerInUWatts.length() != 0) {
			int idx = txPowerInUWatts.indexOf("uWatts");
			if (idx > 0) {
				String tx = txPowerInUWatts.substring(0, idx).trim();
				try {
					txPowUWatts = Double.parseDouble(tx);
					if (txPowUWatts > 0) {
						double tx_dBm = 10 * Math.log10(txPowUWatts / 1000);
						txPowerIndBm = nf.format(tx_dBm);
					}
				} catch (NumberFormatException nfe) {
					((PortAdminApplet)GUIServices.getInstance().getTopLevelParent()).handleError(nfe);
				} catch (Exception e) {
					((PortAdminApplet)GUIServices.getInstance().getTopLevelParent()).handleError(e);
				}
			}
		}
		// Same conversion as the TX power above, applied to the RX reading.
		if (rxPowerInUWatts != null && rxPowerInUWatts.length() != 0) {
			int idxr = rxPowerInUWatts.indexOf("uWatts");
			if (idxr > 0) {
				String rx = rxPowerInUWatts.substring(0, idxr).trim();
				try {
					rxPowUWatts = Double.parseDouble(rx);
					if (rxPowUWatts > 0) {
						double rx_dBm = 10 * Math.log10(rxPowUWatts / 1000);
						rxPowerIndBm = nf.format(rx_dBm);
					}
				} catch (NumberFormatException nfe) {
					((PortAdminApplet)GUIServices.getInstance().getTopLevelParent()).handleError(nfe);
				} catch (Exception e) {
					((PortAdminApplet)GUIServices.getInstance().getTopLevelParent()).handleError(e);
				}
			}
		}
		
		String LENGTH50U = "        Length 50u (Units 10 meters)";
		String LENGTH625U = "        Length 62.5u (Units 10 meters)";
		
		// Rows with leading spaces display indented under the "Diagnostics" row, which has an
		// empty value.
		Object[][] propVals = {
							{ "Vendor PN", gbicModel.getVendorPN() },
							{ "Vendor Rev", gbicModel.getVendorRev() },
							{ "Serial No", gbicModel.getSerialNo() },
							{ "Date Code", gbicModel.getDateCode() },
							{ "Media Form Factor", gbicModel.getIdentifier() },
							{ "Connector", gbicModel.getConnector() },
							{ "Wave Length", gbicModel.getWaveLength() },
							{ "Encoding", gbicModel.getEncoding() },
							{ "Diagnostics", "" },
							{ "        Xceiver Temp", gbicModel.getTemperature() },
							{ "        TX Power", gbicModel.getTxPower() + "  " + (txPowerIndBm.length() != 0 ? (" (" + txPowerIndBm + " dBm)") : "") },
							{ "        RX Power", gbicModel.getRxPower() + "  " + (rxPowerIndBm.length() != 0 ? (" (" + rxPowerIndBm + " dBm)") : "") }
						};
		
				
		return propVals;
	}


	public String toString() {
		return "SFP";
    }	
	
	/**
	 * Order matters: the model must be loaded before createGUI reads it, and setBasicMode needs
	 * the panel that createGUI builds.
	 */
	public JComponent getComponent() {
		removeAll(); //remove old UI first
		loadGBICDetails();//reload the gbic details from switch
		createGUI(m_portObj);//create the table UI with parsed gbic details
		setBasicMode(MainPanel.isCurrentModeIsBasic());//apply the current mode
		// The listener goes on the model created in this call only.
		m_pgmodel.addModelChangeListener(this);
		
		FCTabRefreshController.getInstance().sfpTab(m_pgmodel);
		
		return this;
	}

	/**
	 * A non-GigEPort argument is ignored and the previous port is kept.
	 */
	public void setModel(Object obj) {
		if (obj instanceof GigEPort) {
			m_portObj = (GigEPort)obj;
		}
	}
	
	/**
	 * Rebuilds only while visible and reuses the stored model without re-parsing; createGUI reads
	 * basicMode, which already holds the current mode, so the detail table is included correctly.
	 */
	public void modelChanged(ModelChangeEvent mce){
		
		if(isShowing()){
			removeAll(); //remove old UI first
			createGUI(m_portObj);
			revalidate();
		}
	}
	
	/**
	 * Unregisters so the model no longer calls back into a panel that has been taken off screen.
	 */
	public void removeNotify(){
		if(m_pgmodel!=null){
			m_pgmodel.removeModelChangeListener(this);
		}
		super.removeNotify();
	}
	
	/**
	 * Does nothing until getComponent has created a model.
	 */
	public void restartRefresher() {
		if(m_pgmodel!=null){
			FCTabRefreshController.getInstance().sfpTab(m_pgmodel);
		}
	}
}
