/*
 * A panel that shows either the details of one LSAN device (a proxy or a physical port) or, for
 * the string "All Devices", a summary of device counts. The constructor chooses the layout from
 * the argument's type and registers the panel as a model change listener on the device and its
 * fabric, or on the all-devices container; removeNotify removes it again. On an error event the
 * panel asks the applet to rescan the device; on other events it queues a refresh on the Swing
 * event thread. The refresh rewrites the property table in place and reloads the zone table and,
 * for physical devices, the proxy table. The property table is created on first load and reused
 * after that.
 */
package com.obroren.web.fcr.views;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.common.util.vendor.VendorDecoding;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.fcr.LsanDeviceFactory;
import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.LsanDevicePortImpl;
import com.obroren.dm.fcr.LsanPhysicalDevicePortImpl;
import com.obroren.dm.fcr.LsanProxyDevicePortImpl;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.GUIServices;

import java.awt.GridBagConstraints;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Create and Display Property Table for LSAN Devices.
 */
public class LSANDeviceInfoPanel extends BPanel implements ModelChangeListener {
	/**
	 * True only for the "All Devices" summary; this routes modelChanged to the summary refresh.
	 */
	private boolean isShowingSummaryTable = false;
	/**
	 * Null in summary mode; removeNotify uses this to choose which model to detach from.
	 */
	private LsanDevicePortImpl m_lsanDevice = null;
	private LSANZoneTablePanel m_LsanZoneTablePanel = null;
	private LSANDeviceTablePanel m_proxyLsanDeviceTablePanel = null;
	private Vector m_propertiesVector = new Vector();
	private FCRAdminApplet parentApplet;
	
	private static final String ALL_DEVICES="All Devices";
	private static final String PROXY_DEVICE="Proxy Device";
	private static final String DEFAULT_VIEW="Default View";
	
	/**
	 * Created by the first loadGeneralInformationTable call; later calls only replace its data.
	 */
	private BPropertyTable lanDeviceGeneralInfoPropertyTable;
	/**
	 * Reused wrappers for updateData; each refresh clears them so they hold exactly one
	 * Object[][].
	 */
	private Vector deviceVector =  new Vector();
	private Vector statVector =  new Vector();
	
	
	

	/**
	 * Constructor for the LSANDeviceInfoPanel
	 * 
	 * @param device
	 *            a proxy or physical LSAN device, or "All Devices" for the summary table
	 */
	public LSANDeviceInfoPanel(Object device) throws Exception {

		parentApplet = (FCRAdminApplet)GUIServices.getInstance().getTopLevelParent();
		// The components are built before the listener is added, so modelChanged finds
		// m_LsanZoneTablePanel already set.
		if (device instanceof LsanProxyDevicePortImpl) {
			m_lsanDevice = (LsanProxyDevicePortImpl) device;
			loadComponentsForProxyDevice((LsanProxyDevicePortImpl) m_lsanDevice);
			m_lsanDevice.addModelChangeListener(this);
			// A device without a fabric is listened to alone.
			if (m_lsanDevice.getLsanFabric() != null) m_lsanDevice.getLsanFabric().addModelChangeListener(this);
			parentApplet.scanErrorsInLSANDevice(m_lsanDevice);

		} else if (device instanceof LsanPhysicalDevicePortImpl) {
			m_lsanDevice = (LsanPhysicalDevicePortImpl) device;
			loadComponentsForPhysicalDevice((LsanPhysicalDevicePortImpl) m_lsanDevice);
			m_lsanDevice.addModelChangeListener(this);
			if (m_lsanDevice.getLsanFabric() != null) m_lsanDevice.getLsanFabric().addModelChangeListener(this);
			parentApplet.scanErrorsInLSANDevice(m_lsanDevice);
		}else if(device instanceof String){
			
			// The match ignores case; any other string leaves the panel empty and registers no
			// listener.
			if(ALL_DEVICES.equalsIgnoreCase(device.toString())){
			isShowingSummaryTable=true;
			loadSummaryTableForAllDevices();
			LsanDeviceFactory.getInstance().getAllLsanDevices(false).addModelChangeListener(this);
			}
		}

	}

	@Override
	public void removeNotify() {
		// Mirrors the constructor's registrations, so a removed panel stops getting events.
		if (m_lsanDevice != null){
			m_lsanDevice.removeModelChangeListener(this);
			if (m_lsanDevice.getLsanFabric() != null) m_lsanDevice.getLsanFabric().removeModelChangeListener(this);
		}else{
			LsanDeviceFactory.getInstance().getAllLsanDevices(false).removeModelChangeListener(this);
		}
		super.removeNotify();
	}

	public void modelChanged(ModelChangeEvent mce) {
		
		// Error events only trigger a rescan; the tables are not refreshed.
		if(mce.getChangeType()==mce.EVENT_TYPE_ERROR){
			
			parentApplet.scanErrorsInLSANDevice(m_lsanDevice);
		}else{
						
				// Swing components must be updated on the event thread, so the refresh is queued
				// there.
				SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					
					
					try {
						
						// If This property table is present for all LSAN Devices
						if ( isShowingSummaryTable){
							
							loadGeneralInformationTable(ALL_DEVICES);

						} else if(m_lsanDevice != null) {

							// Resets the zone model from the device's current zones, then updateUI
							// redraws the table.
							LSANZoneTableModel lsanZoneTableModel = m_LsanZoneTablePanel
									.getLSANZoneTableModel();
							lsanZoneTableModel
									.setModel((HashMap) m_lsanDevice
											.getLsanZones(false));
							m_LsanZoneTablePanel.getLSANZoneTable()
									.updateUI();

							loadGeneralInformationTable(m_lsanDevice);

							// Only physical devices have a proxy table to reload.
							if (m_lsanDevice instanceof LsanPhysicalDevicePortImpl) {
								LSANDeviceTableModel lsanDeviceTableModel = m_proxyLsanDeviceTablePanel
										.getLSANDeviceTableModel();
								lsanDeviceTableModel
										.setModel((HashMap) ((LsanPhysicalDevicePortImpl) m_lsanDevice)
												.getCreatedProxyDevices(false));
								m_proxyLsanDeviceTablePanel.getTable().updateUI();
							}
						}

					} catch (Exception ex) {
						parentApplet.handleError(ex);
					}
				}
			});
				
				// Runs at once, before the queued refresh.
				LSANDeviceInfoPanel.this.validate();
			
		}
		
	}

	/**
	 * 
	 * @param proxyDevice
	 * @throws Exception
	 */
	private void loadComponentsForProxyDevice(LsanProxyDevicePortImpl proxyDevice)
			throws Exception {

		// Load properties for the proxy device
		JPanel detailPanel = new JPanel();
		// Stacks the collapsible sections vertically inside row 1 of this panel.
		detailPanel.setLayout(new BoxLayout(detailPanel, BoxLayout.PAGE_AXIS));
		GridBagConstraints gbc = new GridBagConstraints();

		// Must run before the add below, because it creates the table field being added.
		loadGeneralInformationTable(proxyDevice);
		

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = gbc.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 0.3;

		add(lanDeviceGeneralInfoPropertyTable, gbc);

		// the below table is to show the list configured LSAN Zones
		LSANZoneTablePanel.m_viewMode = DEFAULT_VIEW;
		// The static view mode set above applies to every LSANZoneTablePanel, so it is reset to
		// the default just before this one is built.
		m_LsanZoneTablePanel = new LSANZoneTablePanel(proxyDevice
				.getLsanZones(false));
		m_LsanZoneTablePanel.getTable().setRowSelectionAllowed(true);
		CollapsiblePanel pnl2 = new CollapsiblePanel(m_LsanZoneTablePanel,
				"LSAN Zones", true);

		detailPanel.add(pnl2);

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.fill = gbc.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 0.3;
		gbc.weighty = 1.0;
		// The second row ends with weighty 1.0 (0.3 is overwritten), against 0.3 for the property
		// table, so spare height splits about 23% to 77% in favour of the details.
		gbc.gridy = 1;

		add(detailPanel, gbc);

	}

	/**
	 * 
	 * @param physicalDevice
	 * @throws Exception
	 */
	private void loadComponentsForPhysicalDevice(
			LsanPhysicalDevicePortImpl physicalDevice) throws Exception {

		// Load properties for the Physical Device to be added here
		JPanel detailPanel = new JPanel();
		detailPanel.setLayout(new BoxLayout(detailPanel, BoxLayout.PAGE_AXIS));
		GridBagConstraints gbc = new GridBagConstraints();

		
		loadGeneralInformationTable(physicalDevice);

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = gbc.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 0.3;
		add(lanDeviceGeneralInfoPropertyTable, gbc);

		// the below table is to show the list configured LSAN Zones
		LSANZoneTablePanel.m_viewMode = DEFAULT_VIEW;
		m_LsanZoneTablePanel = new LSANZoneTablePanel(physicalDevice
				.getLsanZones(false));
		m_LsanZoneTablePanel.getTable().setRowSelectionAllowed(true);
		CollapsiblePanel pnl2 = new CollapsiblePanel(m_LsanZoneTablePanel,
				"LSAN Zones", true);

		detailPanel.add(pnl2);

		// the below table is to show the list of proxy devices associated to
		// this physical device.

		LSANDeviceTablePanel.m_viewMode = DEFAULT_VIEW;
		// Both static settings are shared by all LSANDeviceTablePanel instances, so they are set
		// just before this proxy table is built.
		LSANDeviceTablePanel.m_deviceType = PROXY_DEVICE;
		m_proxyLsanDeviceTablePanel = new LSANDeviceTablePanel(physicalDevice
				.getCreatedProxyDevices(false));
		m_proxyLsanDeviceTablePanel.getTable().setRowSelectionAllowed(true);
		CollapsiblePanel pnl3 = new CollapsiblePanel(m_proxyLsanDeviceTablePanel,
				"Proxy LSAN Devices", true);

		detailPanel.add(pnl3);

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.fill = gbc.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 0.3;

		gbc.weighty = 1.0;
		gbc.gridy = 1;
		add(detailPanel, gbc);

	}

	/**
	 * Summary mode holds only the property table, with the counts.
	 */
	private void loadSummaryTableForAllDevices() throws Exception {
		
		GridBagConstraints gbc = new GridBagConstraints();

		loadGeneralInformationTable(ALL_DEVICES);

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = gbc.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 0.3;

		add(lanDeviceGeneralInfoPropertyTable, gbc);

		
	}
	
	
	
	/**
	 * this method loads the first child of this panel
	 * 
	 * @param device - LSAN Device
	 * @throws Exception
	 */
	private void loadGeneralInformationTable(Object device) throws Exception{
		
		 // Any other string falls to the else branch, where getGeneralProperties returns null.
		 if( device instanceof String && ALL_DEVICES.equalsIgnoreCase(device.toString())){
			
			 if ( lanDeviceGeneralInfoPropertyTable == null )
				 lanDeviceGeneralInfoPropertyTable = new BPropertyTable("LSAN Device Summary",
							getAllDevicesInformation(), true);
			 else{
				 
				 statVector.clear();
				 statVector.add(getAllDevicesInformation());
				 lanDeviceGeneralInfoPropertyTable.updateData(statVector);
				 lanDeviceGeneralInfoPropertyTable.getPropertyModel().fireModelChanged();
				
			 }
			
		}else {
			// the first child is to show the properties of the Device 

			if ( lanDeviceGeneralInfoPropertyTable == null )
			 lanDeviceGeneralInfoPropertyTable = new BPropertyTable("General",
						getGeneralProperties(device), true);
			else{
				
			 deviceVector.clear();
			 deviceVector.add(getGeneralProperties(device));
			 lanDeviceGeneralInfoPropertyTable.updateData(deviceVector);
			 lanDeviceGeneralInfoPropertyTable.getPropertyModel().fireModelChanged();
			
			}
		}
	
	}
	
	/**
	 * 
	 * this method returns object of general properties which can be directly
	 * assigned to the property table
	 * 
	 * @param device -
	 *            LSAN Device
	 * @return Object[][]
	 */
	private Object[][] getGeneralProperties(Object device) throws Exception {

		// Stays null for a device of any other type.
		Object[][] propVals = null;
		// A device whose fabric is not listed shows no switch name and no fabric type.
		LsanFabric fabric = (device instanceof LsanDevicePortImpl) ? ((LsanDevicePortImpl) device).getLsanFabric() : null;
		String fabricSwitchName = (fabric != null) ? fabric.getSwitchName() : "";
		String fabricType = (fabric != null) ? getFabricType(fabric.getFabricType()) : "";

		if (device instanceof LsanProxyDevicePortImpl) {

			LsanProxyDevicePortImpl proxyDevice = (LsanProxyDevicePortImpl) device;

			// Nine rows; a fabric ID of 2 with switch name sw1 shows as "2  (sw1)", with two
			// spaces. "Exists in Fabric" comes from the physical fabric, not the one the proxy was
			// created in.
			propVals = new Object[][] {

			{ "Port WWN", proxyDevice.getWWN().toString() },

			{ "Created in Fabric",
					proxyDevice.getFabricId() + "  ("
							+ fabricSwitchName + ")" },

			{ "Proxy PID", proxyDevice.getPid().toString() },

			{ "Node WWN", proxyDevice.getDeviceWWN().toString() },

			{
					"Exists in Fabric",
					proxyDevice.getPhysicalFabricId()
							+ "  ("
							+ proxyDevice.getPhysicalLsanFabric()
									.getSwitchName() + ")" },
			{ "Physical PID", proxyDevice.getPhysicalPid().toString() },

			{ "Vendor",
					VendorDecoding.getVendorFromWWNString(proxyDevice
							.getDeviceWWN().toString()) },

			{ "Fabric Type", fabricType },
        	
			{ "State", proxyDevice.getState() }

			};
		} else if (device instanceof LsanPhysicalDevicePortImpl) {
			LsanPhysicalDevicePortImpl physicalDevice = (LsanPhysicalDevicePortImpl) device;
			// Seven rows: no "Created in Fabric" row and no proxy PID, and "Exists in Fabric" uses
			// the device's own fabric.
			propVals = new Object[][] {
			{ "Port WWN", physicalDevice.getWWN().toString() },

			{ "Exists in Fabric",
					physicalDevice.getFabricId() + "  ("
							+ fabricSwitchName
							+ ")" },

			{ "Physical PID", physicalDevice.getPid().toString() },
			{ "Node WWN", physicalDevice.getDeviceWWN().toString() },
			{
					"Vendor",
					VendorDecoding.getVendorFromWWNString(physicalDevice
							.getDeviceWWN().toString()) },

			{ "Fabric Type", fabricType },
        	{ "State", physicalDevice.getState() }

			};
		}
		return propVals;

	}
	
	
	
	/**
	 * 
	 * this method returns summary of all LSAN devices in all the discovered fabrics
	 * 
	 * @return Object[][]
	 */
	private Object[][] getAllDevicesInformation() throws Exception {

	
		// Each count asks the factory for the container separately and shows the size of its
		// physical or proxy collection.
		Object[][] propVals = {
			
			{"Physical Device Count", String.valueOf(LsanDeviceFactory.getInstance().getAllLsanDevices(false).getPhysicalDevices().size())},
			{"Proxy Device Count", String.valueOf(LsanDeviceFactory.getInstance().getAllLsanDevices(false).getProxyDevices().size())}
          
			};
			
		return propVals;

	}
	
	
	
	/**
	 * Returns the display name of a fabric type (0 is backbone, anything else edge).
	 * 
	 * @param type
	 * @return the fabric type name
	 */
	private String getFabricType(int type) throws Exception{
		
		return (type==LsanFabric.FABRIC_TYPE_BACKBONE) ? "Backbone" : "Edge";
	}

}
