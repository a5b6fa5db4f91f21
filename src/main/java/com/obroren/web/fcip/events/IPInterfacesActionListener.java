package com.obroren.web.fcip.events;

import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPInterface;
import com.obroren.web.fcip.GigEPortController;
import com.obroren.web.fcip.Message;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.fcip.dialog.BaseFCIPDialog;
import com.obroren.web.fcip.dialog.IPInterfaceCfgDialog;
import com.obroren.web.fcip.view.IPInterfaceDialog;
import com.obroren.web.fcip.view.IPInterfaceTable;
import com.obroren.web.fcip.view.IPInterfaceTableModel;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * Dispatches the IP interface buttons of a GigE port ("add", "edit", "delete", "verify") by
 * action command. With saveToSwitch true (the IP Interfaces tab) each change is saved on the
 * switch at once; with false (the Configure GigE Port wizard) only the port object is changed,
 * and the wizard saves it at its end.
 */
public class IPInterfacesActionListener implements ActionListener
{
	IPInterfaceTable m_table;
	boolean          m_saveToSwitch;
	Container        m_parent;

	public IPInterfacesActionListener( IPInterfaceTable table, boolean saveToSwitch, Container parent )
	{
		m_table = table;
		m_saveToSwitch = saveToSwitch;
		m_parent = parent;
	}

	public void actionPerformed( ActionEvent e )
	{
		String actionCommand = e.getActionCommand();
		Cursor prevCursor = m_table.getCursor();
		m_table.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try
		{
			if (actionCommand.equals("add") || actionCommand.equals("edit"))
			{
				// Edit works on the selected row; the dialog is modal and saves by itself.
				if (actionCommand.equals("add") || m_table.getSelectedRow() >= 0)
					new IPInterfaceDialog(m_table, actionCommand, m_saveToSwitch, m_parent);
			}
			else if (actionCommand.equals("delete"))
			{
				deleteInterfaces();
			}
			else if (actionCommand.equals("verify"))
			{
				IPInterfaceTableModel model = (IPInterfaceTableModel)m_table.getOriginalModel();
				IPInterface ipInterface = model.getRowObject(m_table.getSelectedRow());
				FCIPController controller = FCIPController.getInstance(m_table, model.getGigEPort());
				IPInterfaceCfgDialog dialog = new IPInterfaceCfgDialog(controller.getFrame(), "IP Interface",
						BaseFCIPDialog.Option.Verify, controller, ipInterface);
				dialog.pack();
				dialog.setVisible(true);
			}
		}
		finally
		{
			m_table.setCursor(prevCursor);
		}
	}

	/**
	 * Deletes the selected interfaces after the user confirms. On the switch, copies marked
	 * removed (state 3) are saved, so the table's own objects stay as they are if the save fails.
	 */
	private void deleteInterfaces()
	{
		int[] selectedRows = m_table.getSelectedRows();
		if (selectedRows.length == 0)
			return;
		IPInterfaceTableModel model = (IPInterfaceTableModel)m_table.getOriginalModel();
		GigEPort gigEObj = model.getGigEPort();

		ArrayList interfaces = new ArrayList();
		for (int i = 0; i < selectedRows.length; i++)
		{
			IPInterface ipInterface = model.getRowObject(selectedRows[i]);
			if (m_saveToSwitch)
			{
				ipInterface = (IPInterface)ipInterface.clone();
				ipInterface.setObjectState(3);
			}
			interfaces.add(ipInterface);
		}

		int status = Message.showConfirmMessage(m_parent,
				"Are you sure you want to delete " + selectedRows.length + " IP Interface(s)?");
		if (status != JOptionPane.YES_OPTION)
			return;

		try
		{
			if (!m_saveToSwitch)
			{
				gigEObj.removeIPInterfaces(interfaces);
			}
			else
			{
				GigEPortController.getInstance().saveInterfaces(gigEObj, interfaces);
				for (int i = 0; i < interfaces.size(); i++)
				{
					ErrorInfo errorInfo = ((IPInterface)interfaces.get(i)).getSelfError();
					if (errorInfo != null)
					{
						Message.show(m_parent, "Failed to delete IP Interface(s).\nReason: "
								+ errorInfo.getGuiFriendlyErrorMessage(40), "Error");
					}
				}
			}
		}
		catch (Exception excep)
		{
			Message.show(m_parent, "Failed to delete IP Interface(s).\nReason: "
					+ ErrorInfo.getGUIFriendlyString(excep.getMessage(), 40), "Error");
			excep.printStackTrace();
		}
		finally
		{
			m_table.clearSelection();
		}
	}
}
