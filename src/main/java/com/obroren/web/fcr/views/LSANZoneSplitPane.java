/*
 * Shows an LSAN zone tree on the left and zone information on the right. The constructor fetches
 * all LSAN zones and a matching view adapter, and fails if no adapter is found. loadComponents
 * must be called after construction: it builds both sides only on its first call, and on every
 * call reselects the last shown object in the tree. organizeLSANZoneView and the inner menu
 * listener both pass a selection to showDetails, which swaps the right side. Errors in these paths
 * go to the top-level applet's handleError.
 */
package com.obroren.web.fcr.views;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.fcr.LsanZone;
import com.obroren.dm.fcr.LsanZonesContainer;
import com.obroren.dm.fcr.LsanZonesFactory;
import com.obroren.dm.fcr.refresh.FCRGuiRefreshController;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.fcr.viewadapters.LSANZoneViewAdapter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class LSANZoneSplitPane extends JSplitPane
{
	private Component m_leftComponent = null;
	private Component m_rightComponent = null;
	
	private LSANZoneViewAdapter m_viewadapter = null;
	private LSANZoneTreePanel m_treePanel = null;

	private LSANZonesDetailPanel detailTablePanel = null;
	private String m_name = null;
	private Object m_model = null;
	public static final String LSANZONEINFORMATION = "LSANZoneInformation";
	private LsanZonesContainer m_lsanzonesContainer = null;
	/**
	 * User object of the last selection; loadComponents reselects it in the tree on every call, so
	 * a reload returns to the same item.
	 */
	private Object m_prevSelectedObject = null;
	/**
	 * Cleared on the first loadComponents call, so the tree listener, titled panels and divider
	 * are set up only once.
	 */
	private boolean isLoadingFirstTime = true;

	public LSANZoneSplitPane()
	{
	}
	
	public LSANZoneSplitPane( String name ) throws Exception 
	{
		m_name = name;
		
		m_lsanzonesContainer = LsanZonesFactory.getInstance().getAllLsanZones( false );

		m_viewadapter = (LSANZoneViewAdapter)ViewAdapterFactory.getInstance().getViewAdapter
		(
			LSANZONEINFORMATION,m_lsanzonesContainer
		);
		
		if( m_viewadapter == null )
		{
			throw new Exception( FCRAdminApplet.getformatedErrorMessage
			("Not able to launch LSANZone Details","Failed to identify appropriate view adapter") );
		}
	}

	public String toString()
	{
		return m_name;
	}
	
	public void loadComponents() throws Exception
	{		
		// this is to build treepanel only for the very first time, and reuse it next time
		m_treePanel = (LSANZoneTreePanel)m_viewadapter.getLSANZoneTreePanel();
		if(isLoadingFirstTime)
		{
			isLoadingFirstTime = false;
	        	// Takes the tree's current selection as the starting object, which the selection
	        	// listener and the reselect at the end of this method both use.
	        	m_prevSelectedObject = ((DefaultMutableTreeNode)(m_treePanel.getLSANZoneTree().getLastSelectedPathComponent())).getUserObject();
			m_treePanel.setTreeSelectionListener( new FCRTreeSelectionListener( this,m_prevSelectedObject ) );
			m_leftComponent = new TitledPanel( m_treePanel,"LSAN Zone Explorer" );
			DefaultMutableTreeNode obj = (DefaultMutableTreeNode)m_treePanel.getLSANZoneTree().getLastSelectedPathComponent();
			if(obj != null)
				LSANZoneTreePanel.LSASTSELECTED_NODE = obj;
			detailTablePanel = (LSANZonesDetailPanel)m_viewadapter.LSANZonesDetailPanel(new LSANZoneMenuActionListener());
			m_rightComponent = new TitledPanel( detailTablePanel,"LSAN Zone Information" );
			setComponents();
		}

	        m_treePanel.getLSANZoneTree().setNodeSelected(new Object[]{m_prevSelectedObject});
		FCRGuiRefreshController.getInstance().lsanZonesTab(null);
	}
	
	private void setComponents()
	{
		// Initial divider position of 200 pixels; later swaps of the right side go through
		// showDetails instead.
		setDividerLocation( 200 );	
		setLeftComponent( m_leftComponent );
		setRightComponent( m_rightComponent );
	}
	
	private void showDetails(Object selectedObject) throws Exception
	{
		if(selectedObject instanceof LsanZone)
		{
			// A zone gets its own view from the adapter, and the refresh controller is told which
			// zone is shown. Any other user object falls back to the all-zones detail panel.
			JComponent tablePanel = m_viewadapter.getDefaultView((LsanZone)selectedObject, new LSANZoneMenuActionListener());
			m_rightComponent = new TitledPanel( tablePanel, "Information of " + ((LsanZone)selectedObject).toString());

			m_rightComponent.setMinimumSize(new Dimension(200,100));  /* An arbitrary value set which will help 
									* the splitpane divider to be last time
									* in the same position. Else the m_rightComponent
									* minimum size automatically takes it as default size.
									*/			
			FCRGuiRefreshController.getInstance().lsanZonesTab((LsanZone)selectedObject);
		}
		else 
		{
			detailTablePanel = (LSANZonesDetailPanel)m_viewadapter.LSANZonesDetailPanel(new LSANZoneMenuActionListener());
			m_rightComponent = new TitledPanel( detailTablePanel,"LSAN Zone Information" );
		}
		setRightComponent( m_rightComponent );
		// Sets the divider again to its current location right after the right side is replaced.
		setDividerLocation( getDividerLocation());
	}
	
	public void organizeLSANZoneView( DefaultMutableTreeNode selectedObject )
	{	
		try
		{
			// A null node is ignored, so the stored selection and the right side stay unchanged.
			if(selectedObject != null)
			{
				m_prevSelectedObject = selectedObject.getUserObject();
				LSANZoneTreePanel.LSASTSELECTED_NODE = selectedObject;
				showDetails(selectedObject.getUserObject());	
			}
		}	
		catch( Exception ex )
		{
			FCRAdminApplet parentApplet = (FCRAdminApplet)GUIServices.getInstance().getTopLevelParent();
			parentApplet.handleError( ex );
		}
	}
	
	
	/**
	 * This is the inner class which implements ActionListener interface for showing right click menu
	 * on table panel
	 */
	public class LSANZoneMenuActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent ae)
		{
			try
			{
				Object selectedRow = m_viewadapter.getTablePanel().getSelectedRow();
				// A null row shows an error dialog and returns before the action command is
				// checked.
				if(selectedRow == null)
				{
					JOptionPane.showMessageDialog(null, "Select a LSAN Zone from the table", "Error", JOptionPane.ERROR_MESSAGE );
					return;
				}
				
				if	// menu item is "Details"
				(
					ae.getActionCommand().equals( "ViewDetails" )
				)
				{
	                // Selects the row's zone in the tree first, so the tree and the right side
	                // show the same zone.
	                m_treePanel.getLSANZoneTree().setNodeSelected(new Object[]{selectedRow});
					showDetails(selectedRow);

				}
			}
			catch( Exception ex )
			{
				FCRAdminApplet parentApplet = (FCRAdminApplet)GUIServices.getInstance().getTopLevelParent();
				parentApplet.handleError( ex );
			}
		}
	}
}
