/*
 * Read-only table model that lists routers taken from the values of a map. The values are copied
 * into a vector and sorted by their natural order. Three columns show the domain ID, the WWN text
 * and the backbone fabric ID. setModel can be called again to replace the rows, but it fires no
 * event, so the caller must notify the table.
 */
package com.obroren.web.fcr.views;

import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.RouterImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * RouterTableModel is the table model for displaying conflicted routers.
 * 
 */
public class RouterTableModel extends AbstractTableModel {

    /**
     * Holds RouterImpl rows in sorted order; the row index used by getValueAt refers to this
     * order.
     */
    private Vector dataModel = null;
    
    private ArrayList colHeaders = new ArrayList();    
    
    /**
     * A null map is rejected with an exception, and the headers are set before the rows.
     */
    public RouterTableModel(HashMap domainObj) throws Exception {
        super();
        
        if (domainObj == null) throw new Exception("The domain model received is null.");
        
        setColHeaders();        
        setModel(domainObj);
    }
    
    private void setColHeaders() {
        colHeaders.add("Router DomainID");
        colHeaders.add("Router WWN");
        colHeaders.add("Backbone FabricID");
    }
    
    public String getColumnName(int colNumber) {
        return (String)colHeaders.get(colNumber);
    }
    
    /**
     * Map keys are ignored and only the values become rows; Collections.sort requires those values
     * to be mutually Comparable.
     */
    public void setModel(HashMap routersMap) throws Exception{
        dataModel = new Vector();
        dataModel.clear();
        dataModel.addAll(routersMap.values());
        Collections.sort(dataModel);
    }

    public int getColumnCount() {
        return colHeaders.size();
    }

    public int getRowCount() {
        return dataModel.size();
    }

    public boolean isCellEditable(int row, int col) {
        return false;
    }
    
    public Object getValueAt(int rowNumber, int colNumber) {
        Object value = null;
        // A row past the end yields null instead of throwing.
        if (rowNumber < getRowCount()) {
            RouterImpl routerImpl = (RouterImpl)dataModel.get(rowNumber);
            value = getValueForColumn(routerImpl, colNumber);
        }
        
        return value;
    }
    
    /**
     * Maps a column index to a router field; a null WWN becomes an empty string, and any index
     * other than 0 to 2 gives an empty string.
     */
    private Object getValueForColumn(RouterImpl routerImpl, int colNumber) {
        Object colValue = null;
        
        switch (colNumber) {
        case 0:
            colValue = new Integer(routerImpl.getDomainID());
            break;

        case 1:
            WWN wwn = routerImpl.getWWN();
            String wwnStr = "";
            if (wwn != null) {
                wwnStr = wwn.toString();
            }
            colValue = wwnStr;
            break;

        case 2:
            colValue = new Integer(routerImpl.getBackboneFabricID());
            break;

        default:
            colValue = "";
        }
        
        return colValue;        
    }

}
