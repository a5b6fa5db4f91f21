/*
 * Shows the LSAN zones of an LsanZonesContainer in a scrollable table, with a one-button action
 * bar above it, and keeps that table in step with the container. The constructor builds the
 * components first and only then registers the panel as a model change listener; removeNotify
 * undoes that registration. Each change event that arrives while the panel is showing reloads the
 * table model from the container on the Swing event thread. "View Details" starts disabled, and an
 * FCRTableSelectionListener switches it from the table selection; a right-click on the table opens
 * the action bar's popup.
 */
package com.obroren.web.fcr.views;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.fcr.LsanZonesContainer;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemPanel;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class LSANZonesDetailPanel extends JPanel implements ModelChangeListener{
		
	private LsanZonesContainer m_lsanzonesContainer = null; 
	private LSANZoneTablePanel m_lsanzoneTablePanel = null;	
	public static final String LSANZONEIMPL_CLASSPATH = "com.obroren.dm.fcr.LsanZoneImpl";
	private static final String DEFAULTVIEW = "Default View";
	private MenuItemPanel buttonPanel;
	
	public LSANZonesDetailPanel(LSANZoneSplitPane.LSANZoneMenuActionListener menulistener, LsanZonesContainer lsanzonesContainer) throws Exception {
		this.m_lsanzonesContainer = lsanzonesContainer;	
		loadComponents(menulistener);
		m_lsanzonesContainer.addModelChangeListener(this);
		
	}
	
	
	private void loadComponents (LSANZoneSplitPane.LSANZoneMenuActionListener menulistener)
	throws Exception {
		setLayout(new BorderLayout());
		ArrayList menuButtonsInfo = new ArrayList();
		// The five strings describe one action bar button; the first, "View Details", is the name
		// that setButtonEnabled looks the button up by.
		String viewInfo[] = { "View Details",
		"View LSAN Zone Details", "V",
		"ViewDetails","true" };
		menuButtonsInfo.add(viewInfo);
		buttonPanel = new MenuItemPanel(menuButtonsInfo,menulistener);
		add(buttonPanel.getBFoldableActionBar(), BorderLayout.NORTH);
		// The view mode is a static field, so this resets it for every LSANZoneTablePanel, not
		// only the one created next.
		LSANZoneTablePanel.m_viewMode=DEFAULTVIEW;
		m_lsanzoneTablePanel = new LSANZoneTablePanel(m_lsanzonesContainer.getLsanZones());
		JScrollPane jsp = new JScrollPane(m_lsanzoneTablePanel);
		add(jsp, BorderLayout.CENTER);
		buttonPanel.setButtonEnabled("View Details", false);
		m_lsanzoneTablePanel.addTableSelectionListener(new FCRTableSelectionListener(
		buttonPanel, menuButtonsInfo, m_lsanzoneTablePanel.getTable()));
		m_lsanzoneTablePanel.getTable().addMouseListener(new MouseAdapter(){
			public void mouseReleased(MouseEvent e) {
				// Whether the popup trigger arrives on press or on release depends on the
				// platform, so both handlers check it.
				if (e.isPopupTrigger()) {
					JPopupMenu popup = buttonPanel
					.getBFoldableActionBar().getPopup();
					if (popup != null) {
						popup.show((JComponent) e.getSource(),
								e.getX(), e.getY());
					}
				}
			}
			
			public void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger()) {
					JPopupMenu popup = buttonPanel
					.getBFoldableActionBar().getPopup();
					if (popup != null) {
						popup.show((JComponent) e.getSource(),
								e.getX(), e.getY());
					}
				}				
			}
		});
	}
	
	public LSANZoneTablePanel getZoneTablePanel(){
		return m_lsanzoneTablePanel;
		
	}
	
	public void removeNotify() {
		if (m_lsanzonesContainer != null)
			m_lsanzonesContainer.removeModelChangeListener(this);
		super.removeNotify();
	}
	
	public void modelChanged(final ModelChangeEvent mce) {		
		// Events received while the panel is off screen are dropped, so the table stays stale
		// until a later event arrives while it is showing.
		if (!isShowing() ) return;
		
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try{
					LSANZoneTableModel lsanzoneTableModel = m_lsanzoneTablePanel.getLSANZoneTableModel();
					
					// The whole zone map is reloaded for every change type, not just the zones
					// that changed.
					lsanzoneTableModel.setModel(m_lsanzonesContainer.getLsanZones());
					
					
					m_lsanzoneTablePanel.getLSANZoneTable().updateUI();
				} catch(Exception ex){
					((FCRAdminApplet)GUIServices.getInstance().getTopLevelParent()).handleError(ex);
				}
			}
		});
		
	}
}
