/*
 * Provides LSAN fabric views from the fabrics container given to setModel, returning each view
 * directly instead of storing it. The methods build an info panel for one fabric, a tree panel
 * that is created once and reloaded on each call, and a fabrics panel that is rebuilt on every
 * table call. getComponent returns null, so callers rely on the builders' return values.
 * getTablePanel reaches the table through the latest fabrics panel, so getLSANFabricTable must run
 * before it.
 */
package com.obroren.web.fcr.viewadapters;

import com.obroren.dm.fcr.LsanFabricImpl;
import com.obroren.dm.fcr.LsanFabricsContainer;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcr.views.LSANFabricInfoPanel;
import com.obroren.web.fcr.views.LSANFabricSplitPane;
import com.obroren.web.fcr.views.LSANFabricTablePanel;
import com.obroren.web.fcr.views.LSANFabricTreePanel;
import com.obroren.web.fcr.views.LsanFabricsPanel;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class LSANFabricViewAdapter implements ViewAdapter {


	LSANFabricTablePanel m_fabricTablePanel = null;
	LsanFabricsPanel lsanfabricsPanel= null;
	private LsanFabricsContainer m_lsanfabricscontainer = null;
	private LSANFabricTreePanel m_lsanfabricTreePanel = null;
	/* (non-Javadoc)
	 * @see com.obroren.web.common.gui.ViewAdapter#setModel(java.lang.Object)
	 */
	public void setModel(Object model) {
		this.m_lsanfabricscontainer =(LsanFabricsContainer)model;
	}
	
	public JComponent getDefaultView(LsanFabricImpl lsanfabric,LSANFabricSplitPane.LSANFabrcisMenuActionListener menulistener)throws Exception {	
		
		
		return	new LSANFabricInfoPanel(lsanfabric,menulistener);
			
	}
	/**
	 * The tree panel is created with a null first argument and the container current at that time,
	 * and it is reloaded on every call.
	 */
	public JComponent getLSANFabricTree() throws Exception {	

		if (m_lsanfabricTreePanel == null) {
			m_lsanfabricTreePanel = new LSANFabricTreePanel(null, m_lsanfabricscontainer);
		}
		
		m_lsanfabricTreePanel.loadComponents();		
		return m_lsanfabricTreePanel;

	}
	
	/**
	 * A new panel is built on each call and replaces the one that getTablePanel reads.
	 */
	public JPanel getLSANFabricTable(LSANFabricSplitPane.LSANFabrcisMenuActionListener menulistener)  throws Exception{	
		lsanfabricsPanel = new LsanFabricsPanel(m_lsanfabricscontainer,menulistener);
		return lsanfabricsPanel;
		
	}

	/* (non-Javadoc)
	 * @see com.obroren.web.common.gui.ViewAdapter#getComponent()
	 */
	public JComponent getComponent() {
		return null;
	}
	
	/**
	 * Throws NullPointerException if getLSANFabricTable has not run yet.
	 */
	public LSANFabricTablePanel getTablePanel(){
		return lsanfabricsPanel.getLsanFabricTablePanel();
		
	}

	
	
}
