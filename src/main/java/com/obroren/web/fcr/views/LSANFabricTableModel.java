package com.obroren.web.fcr.views;

import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.LsanFabricImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for showing the LSAN Fabrics.
 *
 */

 public class LSANFabricTableModel extends AbstractTableModel {
   /**
    * Represents a collection of lsan fabric objects.
    */
   private Vector dataModel = null;
   /**
    * Represetns a collction of header names for colums in the table
    */
   private ArrayList colHeaders = new ArrayList();

   /**
    * Constructs a LSANFabricTableModel using the map of LSAN fabrics received as parameter.
    * @param domainObj The map of LSAN fabrics.
    */
   public LSANFabricTableModel(HashMap domainObj)
         throws Exception {
      // A null map is rejected; an empty map gives a table with zero rows.
      if (domainObj == null) {
         throw new Exception("The domain model received is null.");
      }
      // Six headers fix the column count; getValueForColumn must supply cases 0 to 5 to match.
      setColHeaders();
      setModel(domainObj);
   }

   /**
    * Set the array of String objects which has the names of the columns in the table.
    */
   private void setColHeaders() {
      colHeaders.add("ID");
      colHeaders.add("Type");
      colHeaders.add("Fabric Switch Name");
      colHeaders.add("Switch WWN");
      colHeaders.add("Switch IPv4");
      colHeaders.add("Switch IPv6");
    }

   /**
    * Gets the name of the column for the corresponding column number.
    * @param colNumber The index of the column.
    */

    public String getColumnName(int colNumber) {
        // An index outside 0 to 5 throws from the list.
        return (String)colHeaders.get(colNumber);
    }

    /**
     * Replaces the rows with the sorted LSAN fabrics of the given map.
     * @param lsanFabricsMap The map of LSAN fabrics.
    */

    public void setModel(HashMap lsanFabricsMap)throws Exception {
       dataModel = new Vector();
       dataModel.clear();
       dataModel.addAll(lsanFabricsMap.values());
       // Rows follow the fabrics' natural ordering, so elements must be mutually Comparable. Row
       // indexes change whenever the order changes.
       Collections.sort(dataModel);
    }

   /**
    * Gets the number of columns in the table.
    */
    public int getColumnCount() {
        return colHeaders.size();
    }

   /**
    * Gets the number of rows in the table
    */

   public int getRowCount() {
      return dataModel.size();
   }

   /**
    * Gets the data value to be populated in the given row and column of the table.
    * @param rowNumber The index of the row.
    * @param colNumber The index of the column.
    * @return The Object to be displayed on the given row and column of the table.
    */

    public Object getValueAt(int rowNumber, int colNumber) {
        Object value = null;
        // A row at or past the end returns null instead of throwing.
        if(rowNumber < getRowCount()) {
            LsanFabric lsanfabric = (LsanFabric)dataModel.get(rowNumber);
            value = getValueForColumn((LsanFabricImpl)lsanfabric, colNumber);
        }
        return value;
    }

   /**
    * Gets the corresponding value for the given column for the LSAN fabric.
    * @param lsanfabric The LSAN fabric object in the row.
    * @param colNumber The column index in the row for the corresponding value to be obtained.
    * @return Object The corresponding value at the colNumber in the row.
    */
    private Object getValueForColumn(LsanFabricImpl lsanfabric, int colNumber) {
        Object colValue = null;
        switch(colNumber) {
            case 0: colValue = new Integer(lsanfabric.getFabricId());
                    break;
            case 1: int fabricType = lsanfabric.getFabricType();
            				// Type 0 shows as Backbone; every other value shows as Edge.
            				if ( fabricType == LsanFabric.FABRIC_TYPE_BACKBONE) {
            					colValue = "Backbone";
            				}
            				else {
            					colValue = "Edge";
            				}
                    break;                    
            case 2: colValue = lsanfabric.getSwitchName();
                    break;
            case 3:
	        			WWN wwn = lsanfabric.getSwitchWwn();
	              // A missing WWN shows as an empty cell rather than null.
	              String wwnStr = "";
								if(wwn != null) {
									wwnStr = wwn.toString();
								}
								colValue = wwnStr;
								break;
            case 4: 
            				IpAddress ip = lsanfabric.getSwitchIpAddress();
            				String ipStr = "";
            				if(ip != null) {
            					ipStr = ip.toString();
            				}
                    colValue = ipStr;
                    break;
            case 5: 
			        		String ipv6Str = lsanfabric.getSwitchIpV6Address();
			        		colValue = ipv6Str;
			            break;
            
            // Any column outside 0 to 5 returns the fabric itself.
            // LSANFabricTablePanel.getSelectedRow relies on this by asking for column 6.
            default : colValue = lsanfabric;
        }
     return colValue;
    }
    
    /**
     * Overrides the method on AbstractTableModel. It is invoked by a JTable to
     * check if a cell in the data model should be made editable or not.
    */

    public boolean isCellEditable(int row, int col) {
        // All cells are read-only.
        return false;
    }
}
