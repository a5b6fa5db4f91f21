package com.obroren.web.fcip.events;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.fcip.FCIPMain;
import com.obroren.web.fcip.view.FCIPSplitPane;
import com.obroren.web.fcip.view.FCIPTreeVA;
import com.obroren.web.fcip.view.SlotGigEVAImpl;
import com.obroren.web.fcip.view.SwitchGigEVAImpl;

import java.awt.Cursor;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree selection listener of the GigE Ports tree: shows the view of the selected switch, slot or
 * GigE port on the right side of the GigE split pane, and remembers the node so that the tree
 * selects it again after a refresh.
 */
public class TreeMouseKeyListener implements TreeSelectionListener
{
	public void valueChanged(TreeSelectionEvent e)
	{
		JTree aJTree = (JTree) e.getSource();
		Cursor previousCursor = aJTree.getCursor();
		aJTree.setCursor(new Cursor(Cursor.WAIT_CURSOR));

		// Null when the selection is cleared; the right side is then left as it is.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) aJTree.getLastSelectedPathComponent();

		if (node != null && node.getUserObject() != null)
		{
			FCIPTreeVA.lastSelectedNode = node;
			Object userObject = node.getUserObject();
			boolean basicMode = MainPanel.isCurrentModeIsBasic();

			if (userObject instanceof Switch)
			{
				SwitchGigEVAImpl switchGigEVA = (SwitchGigEVAImpl) ViewAdapterFactory
					.getInstance().getViewAdapter("GigESwitchInfo", userObject);
				FCIPSplitPane.getInstance().setRightComponent(switchGigEVA.getComponent());
				switchGigEVA.setBasicMode(basicMode);
			}
			else if (userObject instanceof Slot)
			{
				SlotGigEVAImpl slotGigEVA = new SlotGigEVAImpl();
				slotGigEVA.setModel(userObject);
				FCIPSplitPane.getInstance().setRightComponent(slotGigEVA.getComponent());
				slotGigEVA.setBasicMode(basicMode);
			}
			else if (userObject instanceof GigEPort)
			{
				FCIPMain fcipMain = (FCIPMain) ViewAdapterFactory
					.getInstance().getViewAdapter("FCIPMain", userObject);
				fcipMain.setBasicMode(basicMode);
				FCIPSplitPane.getInstance().setRightComponent(fcipMain.getComponent());
			}
			FCIPSplitPane.getInstance().getRightComponent().repaint();
		}

		aJTree.setCursor(previousCursor);
	}
}
