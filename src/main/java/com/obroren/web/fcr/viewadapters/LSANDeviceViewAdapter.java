/*
 * Builds Swing views for LSAN devices: an info panel for all devices or for one device, a tree
 * over the container given to setModel, and a table view for either physical or proxy devices.
 * Each builder stores its result in component, which getComponent returns. The two table builders
 * differ only in the device type they write into the static fields of LSANDeviceTablePanel before
 * constructing the table. Those static values must therefore be set before the constructor runs,
 * and they hold for every table panel that reads them afterwards.
 */
package com.obroren.web.fcr.viewadapters;

import com.obroren.dm.fcr.LsanDevicesContainer;
import com.obroren.dm.fcr.LsanPhysicalDevicePort;
import com.obroren.dm.fcr.LsanProxyDevicePort;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcr.views.FCRTableSelectionListener;
import com.obroren.web.fcr.views.LSANDeviceInfoPanel;
import com.obroren.web.fcr.views.LSANDeviceSplitPane;
import com.obroren.web.fcr.views.LSANDeviceTablePanel;
import com.obroren.web.fcr.views.LSANDeviceTreePanel;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

public class LSANDeviceViewAdapter implements ViewAdapter {

	/**
	 * Labels passed to LSANDeviceInfoPanel and to the static device-type and view-mode fields of
	 * LSANDeviceTablePanel.
	 */
	private static final String ALL_DEVICES =  "All Devices";
	private static final String PHYSICAL_DEVICE =  "Physical Device";
	private static final String PROXY_DEVICE =  "Proxy Device";
	private static final String DEVICE_DEFAULT_VIEW_MODE =  "Default View";
	
	/**
	 * Set by setModel and used by the tree panel and by table registration. The table contents
	 * themselves come from the separate HashMap parameter.
	 */
	private LsanDevicesContainer lsanDevicesContainer = null;
	private JComponent component = null;
	private JPanel lsanDevicesDetails = null;
	private LSANDeviceTablePanel deviceTablePanel = null;
	private LSANDeviceTreePanel treePanel = null;
	/**
	 * Replaced by each table build. The popup listeners read this field when an event fires, not
	 * when the listener was added.
	 */
	private MenuItemPanel buttonPanel;
	
	public void getDefaultView() throws Exception {
		component = new LSANDeviceInfoPanel(ALL_DEVICES);
	}
	
	/**
	 * A device that is neither a proxy nor a physical device port, including null, leaves
	 * component as it was.
	 */
	public void getDefaultView(Object device,LSANDeviceSplitPane.LSANDeviceMenuActionListener menuListener) throws Exception {

		if (device instanceof LsanProxyDevicePort) {
			component = new LSANDeviceInfoPanel((LsanProxyDevicePort)device);
		} else if(device instanceof LsanPhysicalDevicePort)
			component = new LSANDeviceInfoPanel((LsanPhysicalDevicePort)device);
			
	}

	
	/**
	 * The tree panel is created once, with the listener from the first call. Listeners passed on
	 * later calls are not used once the panel exists.
	 */
	public void getLSANDeviceTree(MouseAdapter treeMouseListener) throws Exception {  
		if (treePanel == null) {
			this.treePanel = new LSANDeviceTreePanel(treeMouseListener, lsanDevicesContainer);
		}
		
		// Components are reloaded on every call, including when the panel is reused.
		treePanel.loadComponents();
		
		component = treePanel;
	}
	
	public   LSANDeviceTablePanel getDeviceTablePanel() {
		return deviceTablePanel;
	}
	
	/**
	 * This method will create BFoldingActionBar, LSANDeviceTablePanel and register
	 * with LSANDeviceTablePanel with FCR domain object
	 * 
	 * @throws Exception
	 */
	public void getLSANPhysicalDeviceTable(HashMap model,LSANDeviceSplitPane.LSANDeviceMenuActionListener menuListener) throws Exception {
				
		lsanDevicesDetails = new JPanel(new BorderLayout());
		// Holds a single View Details entry. The same list goes to the MenuItemPanel and to the
		// selection listener.
		ArrayList menuButtonsInfo = new ArrayList();
		
		String viewDetailsInfo[]={"View Details","View Details","V","ViewDetails","true"};
		menuButtonsInfo.add(viewDetailsInfo);
		
		buttonPanel = new MenuItemPanel(menuButtonsInfo,menuListener);
		lsanDevicesDetails.add(buttonPanel.getBFoldableActionBar(),BorderLayout.NORTH);

		
		// These static fields must be set before the constructor below, which runs under whatever
		// values they hold at that point.
		LSANDeviceTablePanel.m_deviceType = PHYSICAL_DEVICE;
		LSANDeviceTablePanel.m_viewMode = DEVICE_DEFAULT_VIEW_MODE;
		
		deviceTablePanel = new LSANDeviceTablePanel(model);
		JScrollPane jsp = new JScrollPane(deviceTablePanel);
		lsanDevicesDetails.add(jsp, BorderLayout.CENTER);

		//default buttons are disabled
		buttonPanel.setButtonEnabled("View Details",false);
		
		// A selection listener on the table receives the bar and the entry list, and the button
		// starts disabled just above.
		deviceTablePanel.addTableSelectionListener(new FCRTableSelectionListener(
				buttonPanel,menuButtonsInfo, deviceTablePanel.getTable()));
		
		//set popup to the table
		deviceTablePanel.getTable().addMouseListener( new MouseAdapter() {
		   	// Both pressed and released check isPopupTrigger, because Swing platforms differ in
		   	// which of the two events is the popup trigger.
		   	public void mouseReleased(MouseEvent e) {
		   		if (e.isPopupTrigger()) {
		   			JPopupMenu popup = buttonPanel.getBFoldableActionBar().getPopup();
					if (popup != null) {
						// The popup is shown at the click position in the table's coordinates, and
						// nothing happens if the bar has no popup.
						popup.show((JComponent) e.getSource(), e.getX(), e.getY());
					}
		   		}
		   	}
		   	
		   	public void mousePressed(MouseEvent e) {
		   		if (e.isPopupTrigger()) {
		   			JPopupMenu popup = buttonPanel.getBFoldableActionBar().getPopup();
					if (popup != null) {
					popup.show((JComponent) e.getSource(), e.getX(), e.getY());
					}
		   		}
		   	}
		 }
		);	
		
		// Registers with the container from setModel, not with the HashMap used to fill the table.
		deviceTablePanel.registerWithDomainObject(lsanDevicesContainer);
		
		component = lsanDevicesDetails;
		
	}
	
	
	/**
	 * This method will create BFoldingActionBar, LSANDeviceTablePanel and register
	 * with LSANDeviceTablePanel with FCR domain object
	 * 
	 * @throws Exception
	 */
	public void getLSANProxyDeviceTable(HashMap model,LSANDeviceSplitPane.LSANDeviceMenuActionListener menuListener) throws Exception {
				
		// Same steps as the physical device table, except that the device type written below is
		// the proxy one.
		lsanDevicesDetails = new JPanel(new BorderLayout());
		ArrayList menuButtonsInfo = new ArrayList();
		
		String viewDetailsInfo[]={"View Details","View Details","V","ViewDetails","true"};
		menuButtonsInfo.add(viewDetailsInfo);
		
		buttonPanel = new MenuItemPanel(menuButtonsInfo,menuListener);
		lsanDevicesDetails.add(buttonPanel.getBFoldableActionBar(),BorderLayout.NORTH);

		
		LSANDeviceTablePanel.m_deviceType = PROXY_DEVICE;
		LSANDeviceTablePanel.m_viewMode = DEVICE_DEFAULT_VIEW_MODE;
		
		deviceTablePanel = new LSANDeviceTablePanel(model);
		JScrollPane jsp = new JScrollPane(deviceTablePanel);
		lsanDevicesDetails.add(jsp, BorderLayout.CENTER);

		//default buttons are disabled
		buttonPanel.setButtonEnabled("View Details",false);
		
		deviceTablePanel.addTableSelectionListener(new FCRTableSelectionListener(
				buttonPanel,menuButtonsInfo, deviceTablePanel.getTable()));
		
		//set popup to the table
		deviceTablePanel.getTable().addMouseListener( new MouseAdapter() {
		   	public void mouseReleased(MouseEvent e) {
		   		if (e.isPopupTrigger()) {
		   			JPopupMenu popup = buttonPanel.getBFoldableActionBar().getPopup();
					if (popup != null) {
						popup.show((JComponent) e.getSource(), e.getX(), e.getY());
					}
		   		}
		   	}
		   	
		   	public void mousePressed(MouseEvent e) {
		   		if (e.isPopupTrigger()) {
		   			JPopupMenu popup = buttonPanel.getBFoldableActionBar().getPopup();
					if (popup != null) {
						popup.show((JComponent) e.getSource(), e.getX(), e.getY());
					}
		   		}
		   	}
		 }
		);	
		
		deviceTablePanel.registerWithDomainObject(lsanDevicesContainer);
		
		component = lsanDevicesDetails;
		
	}

	/**
	 * Null until one of the builders has run.
	 */
	public JComponent getComponent() {
		return component;
	}

	/**
	 * Any object other than LsanDevicesContainer throws ClassCastException. Views that were
	 * already built are not refreshed.
	 */
	public void setModel(Object model) {
		this.lsanDevicesContainer = (LsanDevicesContainer) model;
	}

}
