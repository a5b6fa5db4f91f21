/*
 * Wraps a PortTable in a panel for a given model object; the constructor builds the PortTableModel
 * first because the table is created from it. The table allows multiple-interval selection and,
 * when the switch reports AG enabled, drops the Trunking Enabled column from the view. Selection
 * listeners are attached to and removed from the table's selection model, and getSelectedValue
 * reads one cell of the first selected row.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.port.PortTableModel;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

public class PortTablePanel extends JPanel
{
        private PortTable m_portTable;
        private PortTableModel m_tableModel;

        public PortTablePanel(Object obj)
        {
            setLayout(new BorderLayout());
            // The model must exist before createTable runs, since the table is built from
            // m_tableModel.
            createTableModel(obj);
            createTable();
        }
        
        public void createTableModel(Object obj)
        {
            m_tableModel = new PortTableModel(obj);            
        }
        
        public BSortedTable createTable()
        {
            m_portTable = new PortTable(m_tableModel);
            ListSelectionModel lsm = m_portTable.getSelectionModel();
            lsm.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            m_portTable.setSelectionModel(lsm);
            add(m_portTable.getTableWithCustomHeader(), BorderLayout.CENTER);
            if(AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled())
    		{
    			TableColumnModel cm = m_portTable.getColumnModel();
    			int columnCount = cm.getColumnCount();
    			for (int i = 0; i < columnCount; i++)
    			{
    				// Only the first column with that identifier is removed; the loop stops right
    				// after because removing a column shifts the later indices in cm.
    				if("Trunking Enabled".equals(cm.getColumn(i).getIdentifier()))
    				{
    					// removeColumn hides the column from the view only; the model still holds
    					// its data.
    					m_portTable.removeColumn(cm.getColumn(i));
    					break;
    				}
    			}
    		}
           return m_portTable;
        }
        
        public PortTable getTable()
        {
            return m_portTable;
        }
        
        public void addTableSelectionListener(ListSelectionListener l)
        {
            ListSelectionModel lsm = m_portTable.getSelectionModel();
            lsm.addListSelectionListener(l);
        }
        
        public void removeTableSelectionListener(ListSelectionListener l)
        {
            ListSelectionModel lsm = m_portTable.getSelectionModel();
            lsm.removeListSelectionListener(l);                    
        }
        
        public Object getSelectedValue(int col)
        {
            // With no selection getSelectedRow returns -1; col is a view index, so hidden or moved
            // columns shift which model column it means.
            int row = m_portTable.getSelectedRow();
            return m_portTable.getValueAt(row, col);
        }

}
