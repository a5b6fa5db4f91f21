/*
 * Shows the GigE ports of one switch slot as a table with an action bar, a right-click popup and
 * role-based button checks, and keeps the table in step with the slot model. setModel must supply
 * the Slot before getComponent, which builds or reloads the GUI, registers this view as a listener
 * on the slot and starts the refresher. modelChanged reloads the table on the Swing event thread
 * and restores the row selection, and removeNotify unregisters the listener. The basic/advanced
 * mode flag controls whether Edit Configuration is visible.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.Slot;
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
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class SlotGigEVAImpl extends JPanel implements ViewAdapter,ModeAdapter , ModelChangeListener
{
	/**
	 * Set only through setModel and read by getComponent, modelChanged and restartRefresher.
	 */
	private Slot m_slotObj						= null;
	/**
	 * Created on the first updateGUI and reused after that, so later calls only reload its table
	 * model.
	 */
	private GigEPortTablePanel panel			= null;
	private GigEPortTable m_gigePortTable;
	private MenuItemPanel m_menuItemPanel;
	private MouseAdapter m_popupMouseListener;
	private TableSelectionListener m_tableSelectionListener;
    /**
     * Starts in basic mode and holds the last mode requested, which is applied again each time the
     * menu panel is rebuilt.
     */
    private boolean basicMode = true;

	private UIContextRenderer r_viewDetailsBtn;
	private UIContextRenderer r_editConfigurationBtn;
	private UIContextRenderer r_portEnableBtn;
	private UIContextRenderer r_portDisableBtn;
	private UIContextRenderer r_persistEnableBtn;
	private UIContextRenderer r_persistDisableBtn;
	private TitledPanel titledPanel;
	
	/**
	 * Holds the action bar at NORTH and the port table at CENTER, and is wrapped by the titled
	 * panel.
	 */
	private JPanel contentPanel;
	
	
	public SlotGigEVAImpl()
	{
		super();
		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(500, 500));

		contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());
				

	}
	
	public GigEPortTable getTable(){
		return m_gigePortTable;
	}
	
	/**
	 * Each call builds a new menu panel, popup listener, selection listener and titled panel, but
	 * the table panel is created only on the first call.
	 */
	private void updateGUI(Slot  m_slotObj){

		if (panel == null){
			panel = new GigEPortTablePanel(m_slotObj);
			m_gigePortTable = panel.getTable();
			contentPanel.add(m_gigePortTable.getTableWithCustomHeader(),BorderLayout.CENTER);
            updateUI();
		}else{

			m_gigePortTable = panel.getTable();
			// Reloading the existing model keeps the table, its listeners and its place in
			// contentPanel; the repaint is queued on the event thread.
			GigEPortTableModel tableModel = (GigEPortTableModel)(m_gigePortTable.getOriginalModel());
			tableModel.loadTableModel(m_slotObj);
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					m_gigePortTable.updateUI();
				}
			});

		}
	
		// The previous popup listener is removed first, so repeated calls do not leave several
		// listeners that each open a popup.
		m_gigePortTable.removeMouseListener(m_popupMouseListener);
		m_popupMouseListener = new MouseAdapter(){
			// Both press and release are checked because platforms differ in which of the two
			// events reports the popup trigger.
			public void mouseReleased(MouseEvent e){
				if(e.isPopupTrigger()) {
					JPopupMenu popup =  m_menuItemPanel.getBFoldableActionBar().getPopup() ;
					if(popup != null)
					popup.show((JComponent)e.getSource(),e.getX(),e.getY());
				}
			}
			public void mousePressed(MouseEvent e){
				if(e.isPopupTrigger()) {
					JPopupMenu popup =  m_menuItemPanel.getBFoldableActionBar().getPopup() ;
					if(popup != null)
					popup.show((JComponent)e.getSource(),e.getX(),e.getY());
				}
			}
		};
		m_gigePortTable.addMouseListener(m_popupMouseListener);
		
		// These labels are the action-bar button names passed to the selection listener and used
		// as button-map keys in applyRBAC.
		ArrayList buttonList  = new ArrayList();
		
		buttonList.add("View Details");
		buttonList.add("Edit Configuration");
		buttonList.add("Enable Port");
		buttonList.add("Disable Port");
		buttonList.add("Persistent Enable");
		buttonList.add("Persistent Disable");
		
		JPanel Panel = new JPanel();
		Panel.setLayout(new BorderLayout());
		// The slot's iSCSI support is stored in a static field of PortGeneralVA before the toolbar
		// button list is requested from it.
		PortGeneralVA.isISCSISupported = m_slotObj.isISCSISupported();
		m_menuItemPanel = new SwitchSlotVAMenuItemPanel(PortGeneralVA.getToolBarButtonCreationList("Slot"),
						new GeneralActionListener(this));
			
		Panel.add(m_menuItemPanel.getBFoldableActionBar(),BorderLayout.NORTH);
		Panel.setBackground(ColorAndFont.LABEL_BAR_BG);		

		// Adding at NORTH again replaces the earlier action bar in the BorderLayout.
		contentPanel.add(Panel, BorderLayout.NORTH);
				
		//This function is to disable entire menu,bar
		m_menuItemPanel.disableAllMenuItemButtonInMap();		
			
		// The old selection listener is detached before the new one is attached, so only the
		// listener tied to the current menu panel enables buttons.
		ListSelectionModel selectionModel = panel.getTable().getSelectionModel();
		if (m_tableSelectionListener != null){
			selectionModel.removeListSelectionListener(m_tableSelectionListener);
		}
		m_tableSelectionListener = new TableSelectionListener(m_menuItemPanel, buttonList, panel.getTable(), panel.m_tableModel);
		selectionModel.addListSelectionListener(m_tableSelectionListener);
		
		titledPanel = new TitledPanel(contentPanel, "GigE Ports Configuration and Management");

		add(titledPanel, BorderLayout.CENTER);
		
		// Applies the stored mode to the new menu panel, because setBasicMode only acts on a
		// change.
		toggleMenuItemButtons(basicMode);
		// A failure in the access checks is printed, and the panel stays as built.
		try{
			applyRBAC(m_menuItemPanel.getButtonMap());
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Only a real change of mode toggles the button and repaints; passing the current mode just
	 * stores it. For example, going from true to false makes Edit Configuration visible when FCIP
	 * functions are enabled.
	 */
	public void setBasicMode(boolean newMode) {
		boolean oldMode = basicMode;
		basicMode = newMode;

		if(oldMode && !newMode) {
			toggleMenuItemButtons(basicMode);
			updateUI();
		}

		if(!oldMode && newMode) {
			toggleMenuItemButtons(basicMode);
			updateUI();
		}
	}

	/**
	 * Edit Configuration is visible only in advanced mode with FCIP functions enabled. The change
	 * runs later on the event thread and acts on whichever menu panel is current at that time.
	 */
	private void toggleMenuItemButtons(final boolean basicmode){
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				boolean visible = !basicmode && FCIPMain.isFCIPFunctionEnabled();
				m_menuItemPanel.setButtonVisible("Edit Configuration",visible);
			}
		});

	}
	
	/**
	 * For each of the six labels whose map entry is a JButton, wraps the button in a renderer tied
	 * to an access key and calls beforeActive. Enable Port and Disable Port share one key, as do
	 * the two persistent actions, and a null map does nothing.
	 */
	private void applyRBAC(Map actionBarButtonMap) throws Exception{
		
		AbstractButton button = null;
		
		if(actionBarButtonMap!= null){	  
		
			button = (AbstractButton)actionBarButtonMap.get("View Details");
			if (button instanceof JButton){
				r_viewDetailsBtn = new DefaultUIContextRenderer(button, "PA_GigE_ViewDetails_Action");
				r_viewDetailsBtn.beforeActive();
			
			}		

		
			button = (AbstractButton)actionBarButtonMap.get("Edit Configuration");
			if (button instanceof JButton){
				r_editConfigurationBtn = new DefaultUIContextRenderer(button, "PA_GigE_Edit_Action");
				r_editConfigurationBtn.beforeActive();
			
			}	
			
			button = (AbstractButton)actionBarButtonMap.get("Enable Port");
			if (button instanceof JButton){
				r_portEnableBtn = new DefaultUIContextRenderer(button, "PA_GigE_EnableDisable_Action");
				r_portEnableBtn.beforeActive();
			
			}

			
			button = (AbstractButton)actionBarButtonMap.get("Disable Port");
			if (button instanceof JButton){
				r_portDisableBtn = new DefaultUIContextRenderer(button, "PA_GigE_EnableDisable_Action");
				r_portDisableBtn.beforeActive();
			
			}

			button = (AbstractButton)actionBarButtonMap.get("Persistent Enable");
			if (button instanceof JButton){
				r_persistEnableBtn = new DefaultUIContextRenderer(button, "PA_GigE_PersisEnableDisable_Action");
				r_persistEnableBtn.beforeActive();
			
			}

			
			button = (AbstractButton)actionBarButtonMap.get("Persistent Disable");
			if (button instanceof JButton){
				r_persistDisableBtn = new DefaultUIContextRenderer(button, "PA_GigE_PersisEnableDisable_Action");
				r_persistDisableBtn.beforeActive();
			
			}
			
		}
		
	}

	/**
	 * setModel must have supplied a Slot first, because updateGUI and the listener registration
	 * use it directly.
	 */
	public javax.swing.JComponent getComponent() {
		updateGUI(m_slotObj);
		m_slotObj.addModelChangeListener(this);
		
		FCTabRefreshController.getInstance().generalTab(m_slotObj);
		
		// The current mode is applied after the GUI exists, so the toggle has a menu panel to act
		// on.
		setBasicMode(MainPanel.isCurrentModeIsBasic());
		this.setMinimumSize(new Dimension(200,100));
		return this;
	}

	/**
	 * Arguments that are not a Slot are ignored and leave the previous slot in place.
	 */
	public void setModel(Object obj){
		if(obj instanceof Slot)
		m_slotObj = (Slot)obj;
	}
							
	public Slot getSlot(){
		return m_slotObj;
	}
		
	public String toString() {
		return "Slot" ;
	}

	
	/**
	 * Runs on the event thread: it records the row objects selected before the reload, reloads
	 * from the slot and, when the panel is visible, notifies the table and restores the selection.
	 */
	public void modelChanged(ModelChangeEvent mce) {		
		final ModelChangeEvent mce1 = mce;
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
		

				mce1.getModel();
				m_gigePortTable.getSelectionModel();
				int [] selrows;
				// Selected rows are saved as objects, not indices, because the reload may move or
				// drop ports.
				selrows=m_gigePortTable.getSelectedRows();
				GigEPortTableModel tableMod = panel.m_tableModel;
				Vector selPorts=new Vector();
				for(int i=0;i<selrows.length;i++){
					selPorts.add(tableMod.getRowObject(selrows[i]));
				}
				
				// The reload happens even when the panel is not showing; only the notification and
				// the reselection depend on visibility.
				tableMod.loadTableModel(m_slotObj);
				ArrayList newTblMod = tableMod.getDomainModel();
				if(isShowing()){
				GigEPortTableModel tblMod = (GigEPortTableModel)m_gigePortTable.getOriginalModel();
				// A full data change clears the JTable selection, which is why the saved ports are
				// reselected below.
				tblMod.fireTableDataChanged();			
				// Error events put the switch's errors on the status bar, or fall back to the
				// general switch error check when that list is empty, and then skip reselection.
				if ( mce1.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR ){
					Collection errors = m_slotObj.getSwitch().getAllErrors();
					if (errors != null &&  errors.size() > 0){
						StatusBar.getInstance().setStatusBar( errors );
					} else {
						GUIServices.getInstance().checkSwitchErrorAndSetStatusBar() ;
					}
					return;
				}
				if ( mce1.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED ){

				}
			
				// reselect the previously selected ports that are still in the table
				Vector copy_ofSelectedPorts=(Vector)selPorts.clone();
				for(int i=0;i<copy_ofSelectedPorts.size();i++){
					boolean isPresent=false;
					for(int j=0;j<newTblMod.size();j++){
								
						// Each saved port is matched by equals against the reloaded list. A match
						// at model index j is converted with getViewIndex before selecting,
						// because JTable selection works on view rows.
						if(copy_ofSelectedPorts.get(i).equals(newTblMod.get(j))){
							int sftmRowNum=j;
							sftmRowNum = m_gigePortTable.getViewIndex(sftmRowNum);			
							m_gigePortTable.addRowSelectionInterval(sftmRowNum,sftmRowNum);									
							updateUI();	
							isPresent=true;
						}
					}
					// Ports that are no longer present are dropped from the saved list.
					if(isPresent==false){
						selPorts.remove(copy_ofSelectedPorts.get(i));
					}
				}
			}
				
			}
		});
	}

	
	/**
	 * Unregisters from the slot when the panel leaves its container, pairing with the registration
	 * in getComponent.
	 */
	public void removeNotify() {
		if(m_slotObj != null){
			m_slotObj.removeModelChangeListener(this);
		}
		super.removeNotify();
	}
	
	/**
	 * Restarts the general-tab refresh for the current slot and does nothing before setModel.
	 */
	public void restartRefresher(){
		if (m_slotObj !=  null){
			FCTabRefreshController.getInstance().generalTab(m_slotObj);
		}
	}
}
