package com.obroren.web.fcip.view;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcip.events.IPRouteActionListener;
import com.obroren.web.fcip.events.TableSelectionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.ModeAdapter;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;

/**
 * This class implements the view adapter interface and implements the tab layout for the IP Routing tab.
 * To add ip route, edit ip route and delete ip route.
 * 
 */
public class IPRouteVA extends JPanel implements ViewAdapter, ModeAdapter {
	private FCTabRefreshController gigEGuiRefresher;

	private GigEPort m_portObj;

	private RouteTable table = null;

	private RouteTablePanel tablePanel = null;

	private UIContextRenderer r_addIPRouteBtn;

	private UIContextRenderer r_editIPRouteBtn;

	private UIContextRenderer r_deleteIPRouteBtn;

	private TitledPanel titledPanel;

	private JPanel contentPanel;

	/**
	 * Constructor setting up the layout and the refresher.
	 * 
	 */
	public IPRouteVA() {
		setLayout(new BorderLayout());
		gigEGuiRefresher = FCTabRefreshController.getInstance();
		contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());
	}

	/**
	 * Creates the GUI in the JPanel.
	 * 
	 */
	private void createGUI(GigEPort portObj) {
		// Reset, so that additional call to createGUI() from caller or refresh
		// still works
		contentPanel.removeAll();
		removeAll();

		m_portObj = portObj;

		ArrayList buttonInfo = new ArrayList();

		// Add.
		String[] addInfo = { "<html>&nbsp;<u>A</u>dd&nbsp;</html>", "Add IP Route", "A", "add", "true" };
		// Edit.
		String[] editInfo = { "<html>&nbsp;<u>E</u>dit&nbsp;</html>", "Edit IP Route", "E", "edit", "true" };
		// Delete.
		String[] deleteInfo = { "<html>&nbsp;<u>D</u>elete&nbsp;</html>", "Delete IP Route", "D", "delete", "true" };

		buttonInfo.add(addInfo);
		buttonInfo.add(editInfo);
		buttonInfo.add(deleteInfo);

		// Create a panel for menu button
		JPanel menuBtnPanel = new JPanel();
		menuBtnPanel.setBackground(ColorAndFont.LABEL_BAR_BG);
		menuBtnPanel.setLayout(new BorderLayout());

		JPanel centerPanel = createCenterPanel(portObj);

		Component[] components = centerPanel.getComponents();
		// This local shadows the field. createCenterPanel also stores the same panel in the field.
		RouteTablePanel tablePanel = null;
		for (int i = 0; i < components.length; i++) {
			if (components[i] instanceof RouteTablePanel) {
				tablePanel = (RouteTablePanel) components[i];
			}
		}
		if (tablePanel != null) {
			table = tablePanel.getTable();
		}

		JPanel pnl = new JPanel();
		pnl.setLayout(new BorderLayout());
		pnl.add(tablePanel.getTable().getTableWithCustomHeader(), BorderLayout.CENTER);
		contentPanel.add(pnl, BorderLayout.CENTER);

		// MenuItemPanel, BFoldableActionBar
		MenuItemPanel menuItemPanel = new GeneralMenuItemPanel(buttonInfo, new IPRouteActionListener(table, true, GUIServices.getInstance()
				.getTopLevelParent()));
		menuBtnPanel.add(menuItemPanel, BorderLayout.NORTH);
		contentPanel.add(menuItemPanel.getBFoldableActionBar(), BorderLayout.NORTH);

		// Disable Edit and Delete button initially
		menuItemPanel.setButtonEnabled("<html>&nbsp;<u>E</u>dit&nbsp;</html>", false);
		menuItemPanel.setButtonEnabled("<html>&nbsp;<u>D</u>elete&nbsp;</html>", false);

		// Enable/Disable menus based on table selection
		ListSelectionModel selectionModel = tablePanel.getTable().getSelectionModel();
		ArrayList buttonList = new ArrayList();
		buttonList.add("<html>&nbsp;<u>E</u>dit&nbsp;</html>");
		buttonList.add("<html>&nbsp;<u>A</u>dd&nbsp;</html>");
		buttonList.add("<html>&nbsp;<u>D</u>elete&nbsp;</html>");
		selectionModel.addListSelectionListener(new TableSelectionListener(menuItemPanel, buttonList, tablePanel.getTable()));
		addTableMenuListener(menuItemPanel);

		// applying rbac
		try {
			applyRBAC(menuItemPanel.getButtonMap());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// refresh enabling
		gigEGuiRefresher.ipRoutesTab(portObj);

		// Set the title in the panel.
		titledPanel = new TitledPanel(contentPanel, "IP Routes Configuration and Management");

		add(titledPanel, BorderLayout.CENTER);
	}

	private void addTableMenuListener(final MenuItemPanel menuItemPanel) {
		// The popup is checked on both press and release because platforms differ on which of the
		// two is the popup trigger.
		table.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger()) {
					JPopupMenu popup = menuItemPanel.getBFoldableActionBar().getPopup();
					if (popup != null) {
						popup.show((JComponent) e.getSource(), e.getX(), e.getY());
					}
				}
			}

			public void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger()) {
					JPopupMenu popup = menuItemPanel.getBFoldableActionBar().getPopup();
					if (popup != null) {
						popup.show((JComponent) e.getSource(), e.getX(), e.getY());
					}
				}
			}
		});
	}

	private void applyRBAC(Map actionBarButtonMap) throws Exception {
		AbstractButton button = null;
		if (actionBarButtonMap != null) {
			button = (AbstractButton) actionBarButtonMap.get("<html>&nbsp;<u>A</u>dd&nbsp;</html>");
			if (button instanceof JButton) {
				// Add, Edit and Delete are all gated by the same permission id.
				r_addIPRouteBtn = new DefaultUIContextRenderer(button, "PA_GigE_EditIPRoute_Action");
				r_addIPRouteBtn.beforeActive();
			}

			button = (AbstractButton) actionBarButtonMap.get("<html>&nbsp;<u>E</u>dit&nbsp;</html>");
			if (button instanceof JButton) {
				r_editIPRouteBtn = new DefaultUIContextRenderer(button, "PA_GigE_EditIPRoute_Action");
				r_editIPRouteBtn.beforeActive();
			}

			button = (AbstractButton) actionBarButtonMap.get("<html>&nbsp;<u>D</u>elete&nbsp;</html>");
			if (button instanceof JButton) {
				r_deleteIPRouteBtn = new DefaultUIContextRenderer(button, "PA_GigE_EditIPRoute_Action");
				r_deleteIPRouteBtn.beforeActive();
			}
		}

	}

	/**
	 * Creates the center panel of the gui.
	 * 
	 * @return createCenterPanel JPanel returns the center panel
	 */
	private JPanel createCenterPanel(GigEPort portObj) {
		JPanel centerPanel = new JPanel();

		// Layout the top panel.
		JPanel labelPanel = new JPanel();
		// Layout label for the panel
		JLabel routeLabel = new JLabel("\tIP Routes");
		labelPanel.add(routeLabel, 0);
		centerPanel.add(routeLabel, BorderLayout.NORTH);

		tablePanel = new RouteTablePanel(portObj);
		centerPanel.add(tablePanel, BorderLayout.CENTER);
		return centerPanel;
	}

	/**
	 * Returns the string of the tab - "ip routes".
	 * 
	 * @return gets the String "ip routes".
	 */
	public String toString() {
		return "IP Routes";
	}

	// Component methods
	/**
	 * Returns the component - this JPanel.
	 * 
	 * @return getComponent this method returns the JPanel.
	 */
	public JComponent getComponent() {
		// The GUI is rebuilt on every call, using the port from setModel, so setModel must come
		// first. Each rebuild also registers the port with the refresher again.
		createGUI(m_portObj);
		return this;
	}

	// ModeAdapter methods
	/**
	 * Sets the model.
	 * 
	 * @param obj
	 *            Object this method sets the GigEPort Object.
	 */
	public void setModel(Object obj) {
		if (obj instanceof GigEPort) {
			m_portObj = (GigEPort) obj;
		}
	}

	/**
	 * Sets whether we are in basic or advanced mode.
	 * 
	 * @param mode
	 *            boolean this method sets the mode as basic or advanced.
	 */

	public void setBasicMode(boolean mode) {
	}

	/**
	 * Nothing is restarted until a GigEPort has been set through setModel.
	 */
	public void restartRefresher() {
		if (m_portObj != null) {
			gigEGuiRefresher.ipRoutesTab(m_portObj);
		}
	}
}
