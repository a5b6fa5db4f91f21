/*
 * Supplies the FCIP Tunnels tab for a GigE port. setModel stores the port, and each getComponent
 * call rebuilds the whole GUI for it. createGUI creates a tunnels table panel and an action bar of
 * buttons wired to FCIPTunnelsActionListener. It then disables the selection-dependent buttons and
 * lets a TableSelectionListener re-enable them as rows are selected. It also adds a right-click
 * popup, wraps buttons in role-based access renderers and starts the tab refresher. Button labels
 * are the keys for every later lookup, so the HTML label strings must match exactly across the
 * info arrays, buttonList, setButtonEnabled, applyRBAC and FCIPTunnelsVAMenuItemPanel.isAllowed.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcip.FCIPMain;
import com.obroren.web.fcip.events.FCIPTunnelsActionListener;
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
 * This class will be loaded dynamically to GigE Port. This class will create
 * all the components related to FCIP tunnels.
 * 
 */
public class FCIPTunnelsVA extends JPanel implements ViewAdapter, ModeAdapter {

	GigEPort m_portObj;
	FCTabRefreshController gigEGuiRefresher;
	private UIContextRenderer r_newBtn;
	private UIContextRenderer r_editConfigurationBtn;
	private UIContextRenderer r_editFCIPPortBtn;
	private UIContextRenderer r_DeleteBtn, r_verifyBtn, r_showPolicyBtn;
	private TitledPanel titledPanel;
	private JPanel contentPanel;

	public FCIPTunnelsVA() {
		setLayout(new BorderLayout());
		gigEGuiRefresher = FCTabRefreshController.getInstance();
		contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());

	}

	/**
	 * 
	 * Create FCIP Tunnel table and related panels.
	 * 
	 */
	private void createGUI(GigEPort portObj) {
		// Both containers are cleared first, because getComponent calls this on every request;
		// otherwise each call would stack another copy of the GUI.
		contentPanel.removeAll();
		this.removeAll();
		m_portObj = portObj;

		// MenuBar
		ArrayList buttonInfo = new ArrayList();
		// Each entry is a five-String array, and its first element is the label used as the button
		// key elsewhere in this class.
		String[] newInfo = { "<html>&nbsp;<u>N</u>ew&nbsp;</html>", "New FCIP Tunnel", "N", "new", "true" };
		String[] editPortInfo = { "<html>&nbsp;<u>E</u>dit FCIP Port&nbsp;</html>", "Edit FCIP Port", "E",
				"editFCIPPort", "true" };
		String[] editConfigInfo = { "Edit Configuration", "Edit Tunnel Configuration", "C", "editConfiguration", "true" };
		String[] deleteConfigInfo = { "<html>&nbsp;<u>D</u>elete&nbsp;</html>", "Delete", "D", "delete", "true" };
		String[] verifyConfigInfo = { "Verify", "Verify", "V", "verify", "true" };
		String[] policyConfigInfo = { "<html><u>S</u>how IP Security Policies</html>", "Show IPSec Policy", "S",
				"showPolicy", "true" };

		buttonInfo.add(newInfo);
		buttonInfo.add(editPortInfo);
		buttonInfo.add(editConfigInfo);
		buttonInfo.add(deleteConfigInfo);
		// The Verify button depends on the advanced-function flag, and the same check guards
		// buttonList, setButtonEnabled and applyRBAC, so Verify is either in all of them or in
		// none.
		if (com.obroren.web.fcip.FCIPMain.isAdvancedFCIPunctionEnabled())
			buttonInfo.add(verifyConfigInfo);
		buttonInfo.add(policyConfigInfo);

		JPanel menuBtnPanel = new JPanel();
		menuBtnPanel.setLayout(new BorderLayout());

		JPanel centerPanel = createCenterPanel(portObj);

		// createCenterPanel adds a single FCIPTunnelsTablePanel, so this loop finds that panel;
		// the table comes from it.
		Component[] components = centerPanel.getComponents();
		FCIPTunnelsTablePanel tablePanel = null;
		for (int i = 0; i < components.length; i++) {
			if (components[i] instanceof FCIPTunnelsTablePanel) {
				tablePanel = (FCIPTunnelsTablePanel) components[i];
			}
		}
		FCIPTunnelsTable table = null;
		if (tablePanel != null) {
			table = tablePanel.getTable();

		}

		// The action listener gets both the port and the table, so actions can act on the rows the
		// user has selected.
		MenuItemPanel menuItemPanel = new FCIPTunnelsVAMenuItemPanel(buttonInfo, new FCIPTunnelsActionListener(
				m_portObj, table));
		menuBtnPanel.add(menuItemPanel, BorderLayout.NORTH);
		// create list which atleast one table row should be selected to enable

		ArrayList buttonList = new ArrayList();
		buttonList.add("<html>&nbsp;<u>N</u>ew&nbsp;</html>");
		buttonList.add("Edit Configuration");
		buttonList.add("<html>&nbsp;<u>E</u>dit FCIP Port&nbsp;</html>");
		buttonList.add("<html>&nbsp;<u>D</u>elete&nbsp;</html>");
		if (com.obroren.web.fcip.FCIPMain.isAdvancedFCIPunctionEnabled())
			buttonList.add("Verify");
		buttonList.add("<html><u>S</u>how IP Security Policies</html>");

		// New is left enabled, while the others start disabled because no row is selected when the
		// GUI is built.
		menuItemPanel.setButtonEnabled("<html>&nbsp;<u>D</u>elete&nbsp;</html>", false);
		menuItemPanel.setButtonEnabled("Edit Configuration", false);
		if (com.obroren.web.fcip.FCIPMain.isAdvancedFCIPunctionEnabled())
			menuItemPanel.setButtonEnabled("Verify", false);
		menuItemPanel.setButtonEnabled("<html>&nbsp;<u>E</u>dit FCIP Port&nbsp;</html>", false);
		menuItemPanel.setButtonEnabled("<html><u>S</u>how IP Security Policies</html>", false);

		// Role based access control
		menuItemPanel.setMenuButtonsForUserRoleAndFCIPLicense();
		menuBtnPanel.setBackground(ColorAndFont.LABEL_BAR_BG);
		contentPanel.add(menuItemPanel.getBFoldableActionBar(), BorderLayout.NORTH);
		JPanel pnl = new JPanel();
		pnl.setLayout(new BorderLayout());
		pnl.add(centerPanel, BorderLayout.CENTER);
		contentPanel.add(pnl, BorderLayout.CENTER);
		ListSelectionModel selectionModel = tablePanel.getTable().getSelectionModel();
		selectionModel.addListSelectionListener(new TableSelectionListener(menuItemPanel, buttonList, tablePanel
				.getTable()));
		// The refresher is started for this port each time the GUI is built; restartRefresher
		// repeats this call.
		gigEGuiRefresher.fcipTunnelsTab(portObj);
		addTableMenuListener(table, menuItemPanel);
		titledPanel = new TitledPanel(contentPanel, "FCIP Tunnels Configuration and Management");
		this.add(titledPanel, BorderLayout.CENTER);
		// An RBAC failure is only printed, and the tab is still added and shown above.
		try {
			applyRBAC(menuItemPanel.getButtonMap());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both the pressed and the released handlers test isPopupTrigger, because platforms differ in
	 * which mouse event is the popup trigger; the popup appears at the click point.
	 */
	private void addTableMenuListener(FCIPTunnelsTable table, final MenuItemPanel menuItemPanel) {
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

	/**
	 * Each button is fetched by its label and wrapped with an access action name. New, Edit
	 * Configuration, Delete and Verify share the tunnel edit action, while Edit FCIP Port and Show
	 * Policies have their own. beforeActive is applied at once. A missing or non-JButton entry
	 * fails the instanceof test and is skipped.
	 */
	private void applyRBAC(Map actionBarButtonMap) throws Exception {
		AbstractButton button = null;
		// Set the buttons based on authorization
		if (actionBarButtonMap != null) {
			button = (AbstractButton) actionBarButtonMap.get("<html>&nbsp;<u>N</u>ew&nbsp;</html>");
			if (button instanceof JButton) {
				r_newBtn = new DefaultUIContextRenderer(button, "PA_GigE_EditFCIPTunnel_Action");
				r_newBtn.beforeActive();
			}

			button = (AbstractButton) actionBarButtonMap.get("Edit Configuration");
			if (button instanceof JButton) {
				r_editConfigurationBtn = new DefaultUIContextRenderer(button, "PA_GigE_EditFCIPTunnel_Action");
				r_editConfigurationBtn.beforeActive();
			}

			button = (AbstractButton) actionBarButtonMap.get("<html>&nbsp;<u>E</u>dit FCIP Port&nbsp;</html>");
			if (button instanceof JButton) {
				r_editFCIPPortBtn = new DefaultUIContextRenderer(button, "PA_GigE_EditFCIPPort_Action");
				r_editFCIPPortBtn.beforeActive();
			}

			button = (AbstractButton) actionBarButtonMap.get("<html>&nbsp;<u>D</u>elete&nbsp;</html>");
			if (button instanceof JButton) {
				r_DeleteBtn = new DefaultUIContextRenderer(button, "PA_GigE_EditFCIPTunnel_Action");
				r_DeleteBtn.beforeActive();
			}
			if (com.obroren.web.fcip.FCIPMain.isAdvancedFCIPunctionEnabled()) {
				button = (AbstractButton) actionBarButtonMap.get("Verify");
				if (button instanceof JButton) {
					r_verifyBtn = new DefaultUIContextRenderer(button, "PA_GigE_EditFCIPTunnel_Action");
					r_verifyBtn.beforeActive();
				}
			}
			button = (AbstractButton) actionBarButtonMap.get("<html><u>S</u>how IP Security Policies</html>");
			if (button instanceof JButton) {
				r_showPolicyBtn = new DefaultUIContextRenderer(button, "PA_GigE_FCIPTunnel_ShowPolicy_Action");
				r_showPolicyBtn.beforeActive();
			}
		}
	}

	/**
	 * create center panel with a FCIPTunnelsTablePanel.
	 * 
	 * @return the center panel
	 */
	private JPanel createCenterPanel(GigEPort portObj) {
		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new BorderLayout());
		JPanel labelPanel = new JPanel();
		JLabel tunnelLabel = new JLabel("  FCIP Tunnels");
		labelPanel.add(tunnelLabel);
		// This is the table panel that createGUI later searches for among the center panel's
		// children.
		centerPanel.add(new FCIPTunnelsTablePanel(portObj), BorderLayout.CENTER);
		return centerPanel;
	}

	public String toString() {
		return "FCIP Tunnels";
	}

	/**
	 * The GUI is rebuilt on every call, so setModel must run first; otherwise createGUI receives a
	 * null port.
	 */
	public JComponent getComponent() {
		createGUI(m_portObj);
		return this;
	}

	/**
	 * Arguments that are not a GigEPort leave the current port unchanged.
	 */
	public void setModel(Object obj) {
		if (obj instanceof GigEPort) {
			m_portObj = (GigEPort) obj;
		}
	}

	public void setBasicMode(boolean mode) {

	}

	/**
	 * Nothing happens until setModel has supplied a port.
	 */
	public void restartRefresher() {
		if (m_portObj != null) {
			gigEGuiRefresher.fcipTunnelsTab(m_portObj);
		}
	}
}
