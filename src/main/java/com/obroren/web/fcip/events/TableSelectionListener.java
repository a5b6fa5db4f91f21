package com.obroren.web.fcip.events;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.fcip.view.FCIPTunnelsTableModel;
import com.obroren.web.fcip.view.GigEPortTableModel;
import com.obroren.web.fcip.view.IPInterfaceTableModel;
import com.obroren.web.fcip.view.RouteTableModel;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

/**
 * Enables or disables the named buttons of an action bar whenever the selection of a GigE / FCIP
 * table changes. The menu item panel decides, through isAllowed, which button fits the objects
 * of the selected rows.
 */
public class TableSelectionListener implements ListSelectionListener
{
	private MenuItemPanel      m_menuItemPanel;
	private ArrayList          m_buttonNames;
	private BSortedTable       m_table;
	private GigEPortTableModel m_gigEPortModel;

	/**
	 * @param buttonPanel the action bar holding the buttons
	 * @param buttonNames the names of the buttons that depend on the selection
	 * @param table the table whose selection is followed
	 */
	public TableSelectionListener( MenuItemPanel buttonPanel, ArrayList buttonNames, BSortedTable table )
	{
		this(buttonPanel, buttonNames, table, null);
	}

	/**
	 * @param gigEPortModel the model whose GigE ports the table shows
	 */
	public TableSelectionListener( MenuItemPanel buttonPanel, ArrayList buttonNames, BSortedTable table,
	                               GigEPortTableModel gigEPortModel )
	{
		m_menuItemPanel = buttonPanel;
		m_buttonNames = buttonNames;
		m_table = table;
		m_gigEPortModel = gigEPortModel;
	}

	public void valueChanged( ListSelectionEvent e )
	{
		if (e.getValueIsAdjusting())
			return;

		Vector selectedObjects = new Vector();
		int[] rowsSelected = m_table.getSelectedRows();
		for (int i = 0; i < rowsSelected.length; i++)
		{
			Object rowObject = getRowObject(rowsSelected[i]);
			if (rowObject != null)
				selectedObjects.add(rowObject);
		}

		for (int i = 0; i < m_buttonNames.size(); i++)
		{
			String buttonName = (String)m_buttonNames.get(i);
			m_menuItemPanel.setButtonEnabled(buttonName, m_menuItemPanel.isAllowed(buttonName, selectedObjects));
		}
	}

	/**
	 * The domain object of a row of the table's original model.
	 */
	private Object getRowObject( int row )
	{
		if (m_gigEPortModel != null)
			return m_gigEPortModel.getRowObject(row);

		TableModel model = m_table.getOriginalModel();
		if (model instanceof IPInterfaceTableModel)
			return ((IPInterfaceTableModel)model).getRowObject(row);
		if (model instanceof RouteTableModel)
			return ((RouteTableModel)model).getRowObject(row);
		if (model instanceof FCIPTunnelsTableModel)
			return ((FCIPTunnelsTableModel)model).getRowObject(row);
		return null;
	}
}
