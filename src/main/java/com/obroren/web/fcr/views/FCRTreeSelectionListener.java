/*
 * Handles tree selection in an FCR tab: it shows a wait cursor, asks the owning split pane to
 * rebuild its view for the newly selected node, and restores the default cursor afterwards. A node
 * whose user object equals the last one handled is ignored, so reselecting it does no work.
 */
package com.obroren.web.fcr.views;

import com.obroren.web.common.gui.GUIServices;

import java.awt.Cursor;

import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class FCRTreeSelectionListener implements TreeSelectionListener{
	
	/**
	 * User object of the node last acted on, compared with equals to skip repeated selections.
	 */
	Object m_prevSelectedObject = null;
	Object m_tab = null;
	
	/**
	 * The tab must be a JSplitPane, since the cursor handling casts it to one.
	 */
	public FCRTreeSelectionListener(Object tab, Object previousNode){
		m_prevSelectedObject = previousNode;
		m_tab = tab;
	}

	public void valueChanged(TreeSelectionEvent e){
		try {
			// Show the wait cursor while the view is being reorganized
			((JSplitPane)m_tab).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			DefaultMutableTreeNode selectedObject = (DefaultMutableTreeNode)((JTree)e.getSource()).getLastSelectedPathComponent();
			
			// Reorganize only when a different node has been selected
			if(selectedObject != null && !m_prevSelectedObject.equals(selectedObject.getUserObject())){
				// Recorded before the view is rebuilt, so a node whose rebuild throws still counts
				// as handled.
				m_prevSelectedObject = selectedObject.getUserObject();
				// Only the four known split pane types get a rebuild; any other pane just sees the
				// cursor change.
				if(m_tab instanceof FCRExPortSplitPane){
					((FCRExPortSplitPane)m_tab).organizeExPortView(selectedObject);
				}else if(m_tab instanceof LSANFabricSplitPane){
					((LSANFabricSplitPane)m_tab).organizeLSANFabricView(selectedObject);
				}else if(m_tab instanceof LSANZoneSplitPane){
					((LSANZoneSplitPane)m_tab).organizeLSANZoneView(selectedObject);
				}else if(m_tab instanceof LSANDeviceSplitPane){
					((LSANDeviceSplitPane)m_tab).organizeLSANDeviceView(selectedObject);
				}
			}
		} catch (Exception ex) {
			((FCRAdminApplet)GUIServices.getInstance().getTopLevelParent()).handleError(ex);
			// The finally block still restores the default cursor after this return.
			return;
		} finally {
			((JSplitPane)m_tab).setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
}
