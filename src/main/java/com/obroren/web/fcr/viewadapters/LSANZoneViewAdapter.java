/*
 * Provides LSAN zone views from the zones container given to setModel, returning each view rather
 * than storing it. The methods build an info panel for one zone, a tree panel that is created once
 * and reloaded on each call, and a detail panel that is rebuilt on every call. getComponent
 * returns null, so callers rely on the builders' results. getTablePanel reads the table from the
 * latest detail panel, so LSANZonesDetailPanel must run first.
 */
package com.obroren.web.fcr.viewadapters;

import com.obroren.dm.fcr.LsanZone;
import com.obroren.dm.fcr.LsanZonesContainer;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcr.views.LSANZoneInfoPanel;
import com.obroren.web.fcr.views.LSANZoneSplitPane;
import com.obroren.web.fcr.views.LSANZoneTablePanel;
import com.obroren.web.fcr.views.LSANZoneTreePanel;
import com.obroren.web.fcr.views.LSANZonesDetailPanel;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class LSANZoneViewAdapter implements ViewAdapter {

	
	private LsanZonesContainer m_lsanzonescontainer = null;
	private LSANZoneTreePanel m_lsanZoneTreePanel = null;
	private LSANZonesDetailPanel m_lsanZoneDetailPanel=null;


	public JComponent getDefaultView(LsanZone lsanzone,LSANZoneSplitPane.LSANZoneMenuActionListener menulistener) throws Exception {
		
		
		
		return new LSANZoneInfoPanel(lsanzone,menulistener);
	}

	
	public JComponent getLSANZoneTreePanel() throws Exception {	
		// The tree panel is created once with the container current at that moment. A later
		// setModel call does not reach it.
		if (m_lsanZoneTreePanel == null) {
			m_lsanZoneTreePanel = new LSANZoneTreePanel(null, m_lsanzonescontainer);
		}
		m_lsanZoneTreePanel.loadComponents();		
		return m_lsanZoneTreePanel;
	}

	
	/**
	 * A new detail panel is built on each call and replaces the one that getTablePanel reads.
	 */
	public JPanel LSANZonesDetailPanel(LSANZoneSplitPane.LSANZoneMenuActionListener menulistener) throws Exception {
		m_lsanZoneDetailPanel = new LSANZonesDetailPanel(menulistener,m_lsanzonescontainer);
		return 	m_lsanZoneDetailPanel;
	}
	
	/* (non-Javadoc)
	 * @see com.obroren.web.common.gui.ViewAdapter#getComponent()
	 */
	public JComponent getComponent() {
		return null;
	}


	/* (non-Javadoc)
	 * @see com.obroren.web.common.gui.ViewAdapter#setModel(java.lang.Object)
	 */
	public void setModel(Object model) {
		this.m_lsanzonescontainer=(LsanZonesContainer)model;
	}


	/**
	 * Throws NullPointerException until LSANZonesDetailPanel has been called.
	 */
	public LSANZoneTablePanel getTablePanel(){
		return m_lsanZoneDetailPanel.getZoneTablePanel();
		
	}

	
	
}
