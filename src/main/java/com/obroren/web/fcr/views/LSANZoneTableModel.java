package com.obroren.web.fcr.views;

import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.LsanZone;
import com.obroren.dm.fcr.LsanZoneImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * This is the TableModel for LSANZoneTable.
 */

public class LSANZoneTableModel extends AbstractTableModel
{

    private static final String LSANFABRICVIEW = "LsanFabric View";
    private static final String DEFAULTVIEW = "Default View";
    private String viewMode = null;
    private Vector dataModel = null;
    private ArrayList colHeaders = new ArrayList();


    /**
     * This constructor is used to get LSANZoneTableModel instance. 
     * 
     * @param domainObj: HashMap of domain objects
     * @param viewMode: Table view mode.
     * @throws Exception
     */
    public LSANZoneTableModel(HashMap domainObj, String viewMode) throws Exception
    {
        if (domainObj == null)
        {
            throw new Exception("The domain model received is null.");
        }
        // viewMode must be set before setColHeaders reads it. A null viewMode throws
        // NullPointerException there.
        this.viewMode = viewMode;
        
        setColHeaders();
        
        setModel(domainObj);
    }

    private void setColHeaders()
    {
        // A view mode other than these two leaves the table with no columns.
        if (viewMode.equals(LSANFABRICVIEW))
        {
            colHeaders.add("Name");
        }
        else if (viewMode.equals(DEFAULTVIEW))
        {
            colHeaders.add("Name");
            colHeaders.add("Fabric ID");
            colHeaders.add("Fabric Switch Name");
            colHeaders.add("Fabric Type");
        }
    }


    /**
     * This method is used to get column name.
     * 
     * @param colNumber
     * @return 
     */
    public String getColumnName(int colNumber)
    {
        // A column index past the headers throws IndexOutOfBoundsException.
        return (String) colHeaders.get(colNumber);
    }

    /**
     * This method is used to set domain model.
     * 
     * @param lsanZoneMap
     * @throws Exception
     */
    public void setModel(HashMap lsanZoneMap) throws Exception
    {
        // A fresh Vector is built on each call, so no rows from an earlier map remain. No table
        // event is fired, so callers refresh the view themselves.
        dataModel = new Vector();
        dataModel.clear();
        dataModel.addAll(lsanZoneMap.values());
        // Sorting uses the zones' natural ordering. An element that is not Comparable throws
        // ClassCastException.
        Collections.sort(dataModel);
    }

    
    /**
     * This method returns number of columns shown in table.
     * 
     * @return
     */
    public int getColumnCount()
    {
        return colHeaders.size();
    }

    /**
     * This method returns number of rows shown in table.
     * 
     * @return
     */
    public int getRowCount()
    {
        return dataModel.size();
    }

    /**
     * No cell is editable, hence return false
     * 
     * @param row
     * @param col
     * @return
     */
    public boolean isCellEditable(int row, int col)
    {
        return false;
    }

    /**
     * Method to get value in a cell.
     * 
     * @param rowNumber
     * @param colNumber
     * @return
     */
    public Object getValueAt( int rowNumber, int colNumber )
    {
        Object value = null;
        // A row index at or past the end yields null instead of throwing.
        if (rowNumber < getRowCount())
        {
                LsanZone lsanZone = (LsanZone) dataModel.get( rowNumber );
                // A shown column casts the row to LsanZoneImpl. Any other LsanZone implementation
                // throws ClassCastException. A column past the shown ones yields the LsanZone itself.
                value = colNumber < getColumnCount() ? getValueForColumn( (LsanZoneImpl)lsanZone, colNumber ) : lsanZone;
        }
        return value;
    }

    private Object getValueForColumn( LsanZoneImpl lsanZone, int colNumber )
    {
        Object colValue = null;
        // Column indexes follow Default View order. In LsanFabric View only column 0 is shown.
        switch ( colNumber )
        {
            case 0 : // First column shows the LSAN zone name value
                colValue = lsanZone.getZoneName();
                break;
            case 1 : // Second column shows the Fabric Identifier value
                colValue = new Integer( lsanZone.getFabricId() );
                break;
            case 2 : // Third column shows the Fabric Switch Name value
                colValue = lsanZone.getLsanFabric().getSwitchName();
                break;
            case 3 : // Fourth column shows the Fabric Type value, 0 being a backbone fabric
                int fabricType = lsanZone.getLsanFabric().getFabricType();
                colValue = ( fabricType == LsanFabric.FABRIC_TYPE_BACKBONE ) ? "Backbone" : "Edge";
                break;            
            // Any index past 3 returns the LsanZone object itself rather than a cell value.
            default :
                colValue = lsanZone;
        }

        return colValue;
    }
}
