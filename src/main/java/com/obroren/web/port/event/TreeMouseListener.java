package com.obroren.web.port.event;

import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.view.PortSplitPane;
import com.obroren.web.port.view.PortVAImpl;
import com.obroren.web.port.view.SlotVAImpl;
import com.obroren.web.port.view.SwitchVAImpl;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree selection listener that shows the view for the selected
 * switch, slot or port.
 *
 */

public class TreeMouseListener extends MouseAdapter
	implements TreeSelectionListener, PortConstants
{

	/**
	 * This method handle the element selection from tree and 
	 * draw the coressponding element panel
	 * 
	 * @param e The TreeSelection Event
	 * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent)
	 */
	public void valueChanged(TreeSelectionEvent e) 
	{
		// Assumes this listener is registered on a JTree; any other source throws
		// ClassCastException.
		JTree aJTree = (JTree) e.getSource();

		//Preserve the previous cursor setting 
		Cursor previousCursor = aJTree.getCursor();
	
		// set cursor on panel so it is set faster
		aJTree.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		
		// This is null when the selection is cleared.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)
			aJTree.getLastSelectedPathComponent();

		// The divider is reset to 150 on every selection change, even when nothing is selected.
		PortSplitPane.getInstance().setDividerLocation(150);

		// With no node or no user object, the right pane is left unchanged.
		if (node != null && node.getUserObject() != null)
		{
			// These are separate ifs rather than else-ifs; a user object of any other type shows
			// nothing new.
			if (node.getUserObject() instanceof Switch) 
			{
				Switch switchObj = (Switch) node.getUserObject();

				// The factory key must match the cast type, or a ClassCastException follows.
				SwitchVAImpl aSwitchVAImpl = (SwitchVAImpl) ViewAdapterFactory
					.getInstance().getViewAdapter("SwitchInfo", switchObj);

				/* show the switch view in the right side of the split pane. */
				PortSplitPane.getInstance().setRightComponent(aSwitchVAImpl.getComponent());
				
				// set the current mode
				aSwitchVAImpl.setBasicMode(MainPanel.isCurrentModeIsBasic());
				
			}
			
			if (node.getUserObject() instanceof Slot) 
			{
			
				Slot slotObj = (Slot) node.getUserObject();

				SlotVAImpl aSlotVAImpl = (SlotVAImpl) ViewAdapterFactory
					.getInstance().getViewAdapter("SlotInfo", slotObj);

				/* show the slot view in the right side of the split pane. */
				PortSplitPane.getInstance().setRightComponent(aSlotVAImpl.getComponent());
				
				// set the current mode
				aSlotVAImpl.setBasicMode(MainPanel.isCurrentModeIsBasic());
			
			}
			
			if (node.getUserObject() instanceof Port)
			{
			
				Port portObj = (Port) node.getUserObject();

				/* get the port view from the factory. */
				PortVAImpl aPortVAImpl = (PortVAImpl) ViewAdapterFactory
					.getInstance().getViewAdapter("PortInfo", portObj);

				// set the current mode
				aPortVAImpl.setBasicMode(MainPanel.isCurrentModeIsBasic());
			
				/* show the port view in the right side of the split pane. */
				PortSplitPane.getInstance().setRightComponent(aPortVAImpl.getComponent());

			}
			
		}

		// set cursor back
		aJTree.setCursor(previousCursor);
	}
}
