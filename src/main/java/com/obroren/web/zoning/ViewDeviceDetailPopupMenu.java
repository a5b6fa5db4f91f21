/*
 * Builds a context menu for one WWN whose items show that device's name-server details. A port
 * WWN, or a node WWN with at most one member, gets a single item for itself. A node WWN with
 * several members gets a submenu with one item per WWN member. Each item's listener fetches the
 * name-server entry from the fabric and opens a NameServerEntrySummaryDialog owned by the stored
 * Frame or Dialog. Any exception is printed and shown in an error dialog.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public class ViewDeviceDetailPopupMenu extends JPopupMenu {
	private WWN m_device = null;
	/**
	 * Typed as Object so it can hold either owner type. The listener casts it back when opening
	 * the detail dialog.
	 */
	private Object m_parent = null;
	private Fabric m_fabric = null;

	public ViewDeviceDetailPopupMenu(Frame parentFrame, Fabric fabric, WWN wwn) {
		super();
		m_device = wwn;
		m_parent = parentFrame;
		m_fabric = fabric;
		initThis();
	}
	
	public ViewDeviceDetailPopupMenu(Dialog parentDlg, Fabric fabric, WWN wwn) {
		super();
		m_device = wwn;
		m_parent = parentDlg;
		m_fabric = fabric;
		initThis();
	}
	
	
	private void initThis()
	{
		// port WWN
		if (!m_device.isNodeWWN())
		{
			JMenuItem detailItem = new JMenuItem("View Device Detail");
			detailItem.addActionListener(new ViewDetailActionListener(m_device));
			add(detailItem);
		}
		else
		{
			Object[] portWWNs = m_device.getMemberArray();
			// A node WWN with a null member array leaves the menu empty.
			if (portWWNs == null)
				return;
			if (portWWNs.length <= 1)
			{
				JMenuItem detailItem = new JMenuItem("View Device Detail");
				detailItem.addActionListener(new ViewDetailActionListener(m_device));
				add(detailItem);
			}
			else
			{
				JMenu submenu = new JMenu("View Device Detail for Ports...");
				add(submenu);
				for (int i = 0; i < portWWNs.length; i++)
				{
					// Members that are not WWNs get no submenu item.
					if (portWWNs[i] instanceof WWN)
					{
						WWN thePortWWN = (WWN)portWWNs[i];
						JMenuItem item1 = new JMenuItem(thePortWWN.toString());
						item1.addActionListener(
						new ViewDetailActionListener(thePortWWN));
						submenu.add(item1);
					}
				}
			}
		}
	}

        private class ViewDetailActionListener implements ActionListener
	{
		WWN wwnToView;

		ViewDetailActionListener(WWN wwn)
		{
		    wwnToView = wwn;
		}

		public void actionPerformed(ActionEvent evt)
	        {
			try
			{
				// Runs when the item is chosen, not when the menu is built, so the entry reflects
				// the fabric at that moment.
				String [] nsentry = m_fabric.getNSEntry(wwnToView);
				NameServerEntrySummaryDialog dlg = null;
				// m_parent is only ever assigned a Frame or Dialog constructor argument; a null
				// argument is treated as a null Frame owner.
				if (m_parent == null || m_parent instanceof Frame)
				{
					dlg = new NameServerEntrySummaryDialog((Frame)m_parent, nsentry, m_fabric);
				}
				else if (m_parent != null && m_parent instanceof Dialog)
				{
					dlg = new NameServerEntrySummaryDialog((Dialog)m_parent, nsentry, m_fabric);
				}	
				dlg.show();			  	
			}

			catch (Exception exct)
			{
			    exct.printStackTrace();
			    // Parents the error dialog to the owner when the owner is a Component, and
			    // otherwise to no window.
			    JOptionPane.showMessageDialog(
			        m_parent instanceof Component ? (Component)m_parent : null,
			        "Unable to view device detail: " + exct,
			        "Error", JOptionPane.ERROR_MESSAGE);
			}
        }
	};
}
