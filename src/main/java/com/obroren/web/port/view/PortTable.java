/*
 * Shows ports from a PortTableModel in a sortable table whose columns keep fixed widths. Switching
 * between basic and advanced mode rebuilds the model's columns and re-sorts by the first column.
 * Tooltips map the hovered view row back to a model row and describe the port there, adding the
 * GigE interface and logical port for FCIP ports. The table also keeps its own copy of a
 * caller-supplied list of previously selected rows.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.BTableSorter;
import com.obroren.dm.Switch.Port;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.PortTableModel;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Vector;

public class PortTable extends BSortedTable implements PortConstants {
	 private int m_tableWidth;

	 Vector previousRowsSelected = null;
	 
	/**
	 * Each row holds a column index, a width and a third value, for columns 0 through 10.
	 */
	private static int[][] m_colsWidths = { {0, 45, 2},
	                            {1, 50, 2},
	                            {2, 90, 2},
	                            {3, 80, 2},
	                            {4, 60, 2},
	                            {5, 80, 2},
	                            {6, 70, 2},
	                            {7, 70, 2},
	                            {8, 50, 2},
	                            {9, 80, 2},
	                            {10, 100, 2}
	                             };
	
    public PortTable(PortTableModel model)
    {
        super(model);        
        // Columns keep their widths instead of being squeezed to fit the visible area.
        setAutoResizeMode(AUTO_RESIZE_OFF);
        previousRowsSelected=new Vector();
    }

    public void setBasicMode(boolean mode)
    {
        PortTableModel model = (PortTableModel)getOriginalModel();
        model.setBasicMode(mode);
        // A structure change is fired because the mode changes which columns exist; the sort is
        // then reset to column 0 ascending.
        model.fireTableStructureChanged();
        
        getTableSorter().setSortingStatus(0,BTableSorter.ASCENDING);
    }
    
    public String getToolTipText(MouseEvent me)
    {
    	String toolTip = "";
         Object object = null;
         Point p = me.getPoint();
         int row = rowAtPoint(p);
         BTableSorter tableSorter = getTableSorter();
         // rowAtPoint gives a view index; with a sorter it is converted to the model index so the
         // tooltip describes the port actually under the mouse.
         row = (tableSorter==null)?row:tableSorter.modelIndex(row);
         PortTableModel model = (PortTableModel)getOriginalModel();
         if(model!=null)
         {
	             PortTableModel portTableModel = (model);
	             object = portTableModel.getRowObject(row);
	             if((object != null) && (object instanceof Port))
	             {
	                 Port portObj = (Port)object;
	                 String protocol = portObj.getProtocol();
	                 int portNum = portObj.getPortNumber();
	                 if("FCIP".equalsIgnoreCase(protocol))
	                 {
	                     // FCIP ports 16 to 23 map to GigE 0 and 24 to 31 to GigE 1, with the
	                     // logical port as the offset; e.g. port 18 gives "GigE 0, Logical Port:
	                     // 2, Port Index: ...". Other ports show only the port index.
	                     if((portNum>15) && (portNum<=23))
	                     {
	                     	toolTip = "GigE 0, Logical Port: "+(portNum-16)+", ";
	                     }
	                     else if((portNum>=24) && (portNum<32))
	                     {
	                     	toolTip = "GigE 1, Logical Port: "+(portNum-24)+", ";
	                     }
	                 }
	                 toolTip = toolTip +"Port Index: "+ portObj.getPortIndex();
	             }
         }
         return toolTip;
    }
    
	/**
	 * Copies the given rows into the table's own vector, so later changes to the caller's vector
	 * do not reach it; an empty vector just clears the stored rows.
	 */
	public void setPreviousSelectedRows(Vector selectedRows)
	{
		previousRowsSelected.clear();
		if (selectedRows.size() > 0 ) 
		{
			previousRowsSelected.addAll(selectedRows);
		}
	}
	
	public Vector getPreviousSelectedRows()
	{
		return previousRowsSelected;
	}
	
}
