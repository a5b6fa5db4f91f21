/*
 * Shows a switch's GigE ports in a table, with an action bar above it and a popup menu, inside a
 * titled panel. setModel must supply the Switch before getComponent runs, because getComponent
 * builds or refreshes the GUI from it and then registers this view as a listener on the switch and
 * on every slot. It also starts the tab refresher and applies the current basic or advanced mode.
 * modelChanged reloads the table on the event thread, reports error events to the status bar, and
 * reselects the ports that were selected before. removeNotify detaches the listeners again.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcip.FCIPMain;
import com.obroren.web.fcip.events.GeneralActionListener;
import com.obroren.web.fcip.events.TableSelectionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.ModeAdapter;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * 
 * SwitchGigEVAImpl class
 * Switch GigE Ports View
 * 
 */

public class SwitchGigEVAImpl extends JPanel implements ViewAdapter,
		ModelChangeListener, ModeAdapter {

	/**
	 * Set only by setModel and read by getComponent, modelChanged, removeNotify and
	 * restartRefresher.
	 */
	Switch m_switchObj = null;
	/**
	 * Built on the first updateGUI call; later calls reuse it and only reload its table model.
	 */
	GigEPortTablePanel panel=null;;
	private GigEPortTable m_portTable;
	private MenuItemPanel m_menuItemPanel;
	private UIContextRenderer r_viewDetailsBtn;
	private UIContextRenderer r_editConfigurationBtn;
	private UIContextRenderer r_portEnableBtn;
	private UIContextRenderer r_portDisableBtn;
	private UIContextRenderer r_persistEnableBtn;
	private UIContextRenderer r_persistDisableBtn;
	private TitledPanel titledPanel;
	private JPanel contentPanel;
	/**
	 * Starts in basic mode; setBasicMode compares the new mode against this value to decide
	 * whether anything changes.
	 */
	private boolean basicMode = true;
	/**
	 * Both listeners are kept so a repeated updateGUI call can remove the previous instance before
	 * adding a new one.
	 */
	private MouseAdapter m_popupListener;
	private TableSelectionListener m_selectionListener;

	public SwitchGigEVAImpl() {
		this.setLayout(new BorderLayout());
		setPreferredSize(new Dimension(350, 350));
		
		contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());
	}

	public GigEPortTable getTable() {
		return m_portTable;
	}

	/**
	 * The first call builds the table panel and places its table in the centre of contentPanel.
	 * Later calls reload the existing model instead. Every call rebuilds the action bar, the
	 * selection listener and the titled panel.
	 */
	private void updateGUI(Switch m_switchObj) {

		if (panel == null) {
			panel = new GigEPortTablePanel(m_switchObj);
			m_portTable = panel.getTable();
			contentPanel.add(panel.getTable().getTableWithCustomHeader(), BorderLayout.CENTER);
			this.updateUI();

		} else {
			m_portTable = panel.getTable();
			GigEPortTableModel tableModel = (GigEPortTableModel) m_portTable.getOriginalModel();
			tableModel.loadTableModel(m_switchObj);

			// The repaint is queued on the event thread rather than run inline.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					m_portTable.updateUI();
				}
			});

		}

		// Without this removal, each refresh would add another listener and the popup would open
		// several times.
		if (m_popupListener != null) {
			m_portTable.removeMouseListener(m_popupListener);
		}
		// The popup trigger is checked on both press and release because platforms differ in which
		// of the two events reports it.
		m_popupListener = new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger()) {

					JPopupMenu popup = m_menuItemPanel
							.getBFoldableActionBar().getPopup();
					if (popup != null) {
						popup.show((JComponent) e.getSource(), e.getX(), e
								.getY());
					}
				}
			}
			@Override
			public void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger()) {

					JPopupMenu popup = m_menuItemPanel
							.getBFoldableActionBar().getPopup();
					if (popup != null) {
						popup.show((JComponent) e.getSource(), e.getX(), e
								.getY());
					}
				}
			}

		};
		m_portTable.addMouseListener(m_popupListener);
		// These names must match the keys applyRBAC looks up and the names
		// SwitchSlotVAMenuItemPanel.isAllowed tests.
		ArrayList buttonList = new ArrayList();
		buttonList.add("View Details");
		buttonList.add("Edit Configuration");
		buttonList.add("Enable Port");
		buttonList.add("Disable Port");
		buttonList.add("Persistent Enable");
		buttonList.add("Persistent Disable");

		JPanel Panel = new JPanel();
		Panel.setLayout(new BorderLayout());

		// The shared static flag is cleared before the "Switch" toolbar button list is built from
		// PortGeneralVA.
		PortGeneralVA.isISCSISupported = false;
		
		m_menuItemPanel = new SwitchSlotVAMenuItemPanel(PortGeneralVA
				.getToolBarButtonCreationList("Switch"),
				new GeneralActionListener(this));

		Panel.setBackground(ColorAndFont.LABEL_BAR_BG);
		contentPanel.add(m_menuItemPanel.getBFoldableActionBar(), BorderLayout.NORTH);
		// Nothing is selected yet, so every button starts disabled.
		m_menuItemPanel.disableAllMenuItemButtonInMap();
		ListSelectionModel selectionModel = panel.getTable()
		 		   .getSelectionModel();
		// The selection model is the table's own, so an old listener from an earlier call would
		// still be attached without this removal.
		if (m_selectionListener != null) {
			selectionModel.removeListSelectionListener(m_selectionListener);
		}
		m_selectionListener = new TableSelectionListener(
				  m_menuItemPanel, buttonList, panel.getTable(),
				  (GigEPortTableModel) panel.getTable()
				  .getOriginalModel());
		selectionModel.addListSelectionListener(m_selectionListener);
		
		titledPanel = new TitledPanel(contentPanel, "GigE Ports Configuration and Management");
		add(titledPanel,BorderLayout.CENTER);
		
		// Passing the current mode hides Edit Configuration in basic mode; setBasicMode updates it
		// when the mode changes.
		toggleMenuItemButtons(basicMode);
		try {
			// Any exception from access setup is caught and ignored, so the view is still shown
			// with the buttons as they stand.
			applyRBAC(m_menuItemPanel.getButtonMap());
		} catch (Exception e) {
		}
	}
	

	/**
	 * Looks up each of the six buttons by name and, when the entry is a JButton, wraps it in a
	 * DefaultUIContextRenderer with an action key and calls beforeActive. A null or non-JButton
	 * entry fails the instanceof test and is skipped. Enable Port and Disable Port share one key,
	 * and the two persistent buttons share another.
	 */
	private void applyRBAC(Map actionBarButtonMap) throws Exception {
		AbstractButton button = null;
		if (actionBarButtonMap != null) {
			button = (AbstractButton) actionBarButtonMap.get("View Details");
			if (button instanceof JButton) {
				r_viewDetailsBtn = new DefaultUIContextRenderer(button,
						"PA_GigE_ViewDetails_Action");
				r_viewDetailsBtn.beforeActive();
			}
			
			button = (AbstractButton) actionBarButtonMap
			.get("Edit Configuration");
			if (button instanceof JButton) {
				r_editConfigurationBtn = new DefaultUIContextRenderer(button,
						"PA_GigE_Edit_Action");
				r_editConfigurationBtn.beforeActive();
			}

			button = (AbstractButton) actionBarButtonMap
					.get("Enable Port");
			if (button instanceof JButton) {
				r_portEnableBtn = new DefaultUIContextRenderer(button,
						"PA_GigE_EnableDisable_Action");
				r_portEnableBtn.beforeActive();
			}

			button = (AbstractButton) actionBarButtonMap.get("Disable Port");
			if (button instanceof JButton) {
				r_portDisableBtn = new DefaultUIContextRenderer(button,
						"PA_GigE_EnableDisable_Action");
				r_portDisableBtn.beforeActive();
			}

			button = (AbstractButton) actionBarButtonMap
					.get("Persistent Enable");
			if (button instanceof JButton) {
				r_persistEnableBtn = new DefaultUIContextRenderer(button,
						"PA_GigE_PersisEnableDisable_Action");
				r_persistEnableBtn.beforeActive();
			}

			button = (AbstractButton) actionBarButtonMap.get("Persistent Disable");
			if (button instanceof JButton) {
				r_persistDisableBtn = new DefaultUIContextRenderer(button,
						"PA_GigE_PersisEnableDisable_Action");
				r_persistDisableBtn.beforeActive();
			}
			
		}

	}

	/**
	 * A null m_switchObj fails at addModelChangeListener, so setModel must have been given a
	 * Switch first. The order is: build the GUI, listen on the switch and its slots, start the
	 * refresher, then apply the mode.
	 */
	public JComponent getComponent() {
		updateGUI(m_switchObj);
		m_switchObj.addModelChangeListener(this);
		registerAllSlots(m_switchObj, true);
		FCTabRefreshController.getInstance().generalTab(m_switchObj);
		setBasicMode(MainPanel.isCurrentModeIsBasic());
		setMinimumSize(new Dimension(200, 100));
		return this;
	}

	/**
	 * With register true this view listens on each slot; with false it stops listening. A null
	 * switch does nothing, and exceptions are swallowed.
	 */
	private void registerAllSlots(Switch m_switchObj, boolean register) {
		try {
			if (m_switchObj != null) {
				Slot[] slotObj = m_switchObj.getSlots();
				for (int i = 0; i < slotObj.length; i++) {
					if (register) {
						slotObj[i].addModelChangeListener(this);
					} else {
						slotObj[i].removeModelChangeListener(this);
					}
				}

			}
		}

		catch (Exception e) {
		}
	}

	public Switch getSwitch() {
		return m_switchObj;
	}

	public String toString() {
		return "Switch";
	}

	/**
	 * Any non-Switch argument is ignored, and the previous switch stays set.
	 */
	public void setModel(Object obj) {
		if (obj instanceof Switch) {
			m_switchObj = (Switch) obj;
		}
	}

	/**
	 * All the work runs later on the event thread. The selected port objects are captured before
	 * the reload, because row indices can shift once the model is reloaded.
	 */
	public void modelChanged(final ModelChangeEvent mce) {

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				ModelChangeEventSource mces = mce.getModel();
				ListSelectionModel lsm = m_portTable
				.getSelectionModel();
				int selectedRowsArr[] = m_portTable
						.getSelectedRows();
				GigEPortTableModel tableModel = (GigEPortTableModel) panel.getTable()
						.getOriginalModel();

				int selectedRows = selectedRowsArr.length;
				Vector selectedPorts = new Vector();

				// Remember the currently selected ports before reloading
				for (int i = 0; i < selectedRows; i++) {
					selectedPorts.add(tableModel
							.getRowObject(selectedRowsArr[i]));

				}

				// The table model is reloaded even when the view is hidden. The steps that follow
				// run only while it is showing.
				tableModel.loadTableModel(m_switchObj);
				ArrayList newTblMod = tableModel.getDomainModel();

				if (SwitchGigEVAImpl.this.isShowing()) {

					GigEPortTableModel tableModel1 = (GigEPortTableModel) m_portTable
							.getOriginalModel();
					tableModel1.fireTableDataChanged();

					// An error event shows the switch's collected errors if there are any,
					// otherwise it asks GUIServices to check. It then returns, skipping slot
					// registration and the selection restore.
					if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {

						Collection errors = m_switchObj.getAllErrors();
						if (errors != null && errors.size() > 0) {
							StatusBar.getInstance().setStatusBar(errors);
						} else {
							GUIServices.getInstance()
									.checkSwitchErrorAndSetStatusBar();
						}
						return;
					}

					if (mce.getChangeType() != ModelChangeEvent.EVENT_TYPE_CHANGED) {
						// When slots are added to the switch, the event's child keys are looked up
						// in the slot map and this view listens on each new slot.
						if (mces instanceof Switch
								&& mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD) {
							Collection newSlotKeys = mce.getChildModelKeys();
							Iterator it = newSlotKeys.iterator();
							while (it.hasNext()) {
								Object slotKey = it.next();
								HashMap map = m_switchObj.getSlotsMap();
								Slot slot = (Slot) map.get(slotKey);
								slot.addModelChangeListener(SwitchGigEVAImpl.this);
							}
						}
					}

					// The loop iterates a copy because ports that are no longer present are
					// removed from selectedPorts during the loop.
					Vector copy_ofSelectedPorts = (Vector) selectedPorts
							.clone();
					int dmIndex = 0;

					for (int i = 0; i < copy_ofSelectedPorts.size(); i++) {
						boolean isPresent = false;
						/*
						 * Selecting the PortView with the same port as earlier
						 */

						for (int k = 0; k < newTblMod.size(); k++) {
							// Ports are matched with equals against the reloaded domain list. For
							// example, if a port that was selected now sits at model index 4,
							// getViewIndex(4) gives its row in the view, and that row is added to
							// the selection.
							if (copy_ofSelectedPorts.get(i).equals(
									newTblMod.get(k))) {
								dmIndex = k;
								int sftmRowNum = m_portTable.getViewIndex(dmIndex);
								lsm.addSelectionInterval(sftmRowNum,
										sftmRowNum);
								updateUI();
								isPresent = true;
							}
						}
						if (!isPresent) {
							selectedPorts.remove(copy_ofSelectedPorts
									.get(i));
						}
					}
				}

			}
		});

	}

	/**
	 * Listeners are removed when the panel leaves the hierarchy; getComponent adds them again.
	 */
	public void removeNotify() {
		if (m_switchObj != null) {
			m_switchObj.removeModelChangeListener(this);
			registerAllSlots(m_switchObj, false);
		}
		super.removeNotify();
	}

	/**
	 * Acts only when the mode actually flips; setting the same value again does nothing.
	 */
	public void setBasicMode(boolean newMode) {
		boolean oldMode =  basicMode;
		basicMode = newMode;
		if (oldMode==true && newMode == false){
			toggleMenuItemButtons(basicMode);
			updateUI();
		}
		if (oldMode == false && newMode == true) {
			toggleMenuItemButtons(basicMode);
			updateUI();

		}
	}

	/**
	 * Edit Configuration is visible only outside basic mode and only when FCIPMain reports the
	 * FCIP function enabled. The change is applied later on the event thread.
	 */
	private void toggleMenuItemButtons(final boolean basicmode) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				boolean visible = !basicmode
						&& FCIPMain.isFCIPFunctionEnabled();
				m_menuItemPanel.setButtonVisible("Edit Configuration", visible);
			}
		});
	}

	/**
	 * 
	 * Restarts the refresher for the current switch, if any
	 * 
	 */
	public void restartRefresher() {
		// Without a switch there is nothing to refresh.
		if (m_switchObj != null)
			FCTabRefreshController.getInstance().generalTab(m_switchObj);
	}
}
