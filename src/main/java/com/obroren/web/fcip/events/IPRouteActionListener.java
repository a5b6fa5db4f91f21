package com.obroren.web.fcip.events;

import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPRoute;
import com.obroren.web.fcip.GigEPortController;
import com.obroren.web.fcip.Message;
import com.obroren.web.fcip.view.IPRouteDialog;
import com.obroren.web.fcip.view.RouteTable;
import com.obroren.web.fcip.view.RouteTableModel;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * Dispatches the IP route buttons of a GigE port ("add", "edit", "delete") by action command.
 * With saveToSwitch true (the IP Routes tab) each change is saved on the switch at once; with
 * false (the Configure GigE Port wizard) only the port object is changed, and the wizard saves it
 * at its end.
 */
public class IPRouteActionListener implements ActionListener
{
	RouteTable m_table;
	boolean    m_saveToSwitch;
	Container  m_parent;

	public IPRouteActionListener( RouteTable table, boolean saveToSwitch, Container parent )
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
					new IPRouteDialog(m_table, actionCommand, m_saveToSwitch, m_parent);
			}
			else if (actionCommand.equals("delete"))
			{
				deleteRoutes();
			}
		}
		finally
		{
			m_table.setCursor(prevCursor);
		}
	}

	/**
	 * Deletes the selected routes after the user confirms. On the switch, copies marked removed
	 * (state 3) are saved, so the table's own objects stay as they are if the save fails.
	 */
	private void deleteRoutes()
	{
		int[] selectedRows = m_table.getSelectedRows();
		if (selectedRows.length == 0)
			return;
		RouteTableModel model = (RouteTableModel)m_table.getOriginalModel();
		GigEPort gigEObj = model.getGigEPort();

		ArrayList routes = new ArrayList();
		for (int i = 0; i < selectedRows.length; i++)
		{
			IPRoute ipRoute = model.getRowObject(selectedRows[i]);
			if (m_saveToSwitch)
			{
				ipRoute = (IPRoute)ipRoute.clone();
				ipRoute.setObjectState(3);
			}
			routes.add(ipRoute);
		}

		int status = Message.showConfirmMessage(m_parent,
				"Are you sure you want to delete " + selectedRows.length + " IP Route(s)?");
		if (status != JOptionPane.YES_OPTION)
			return;

		try
		{
			if (!m_saveToSwitch)
			{
				gigEObj.removeIPRoutes(routes);
			}
			else
			{
				GigEPortController.getInstance().saveRoutes(gigEObj, routes);
				for (int i = 0; i < routes.size(); i++)
				{
					ErrorInfo errorInfo = ((IPRoute)routes.get(i)).getSelfError();
					if (errorInfo != null)
					{
						Message.show(m_parent, "Failed to delete IP Route(s).\nReason: "
								+ errorInfo.getGuiFriendlyErrorMessage(40), "Error");
					}
				}
			}
		}
		catch (Exception excep)
		{
			Message.show(m_parent, "Failed to delete IP Route(s).\nReason: "
					+ ErrorInfo.getGUIFriendlyString(excep.getMessage(), 40), "Error");
			excep.printStackTrace();
		}
		finally
		{
			m_table.clearSelection();
		}
	}
}
