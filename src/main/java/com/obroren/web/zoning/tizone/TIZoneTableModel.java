/*
 * Backs a Swing table of traffic-isolation zones, one row per zone in list order. Its four columns
 * show the name, Active or Inactive, Allowed or DisAllowed fail-over, and a member summary. The
 * row list can be replaced whole with setModel or edited by add, remove and set-at-row.
 */
package com.obroren.web.zoning.tizone;

import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoningElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

public class TIZoneTableModel extends AbstractTableModel {

   private String[] colHeaders = {"Name","Status","FailOver","Members" };
   private ArrayList<TIZone> tiZones = new ArrayList<TIZone>();

   public void setModel(final ArrayList allTIZ){
       // Stores the given list itself, not a copy, so later changes made through either reference
       // show in the table.
       tiZones = allTIZ;
   }

   public void addTIZone(TIZone tiz) {
       tiZones.add(tiz);
   }

   public void removeTIZone(TIZone ti) {
       tiZones.remove(ti);
   }

   public void updateTIZone(TIZone ti,final int rowIndex) {
       // rowIndex must be an existing row, from 0 to size minus one, or ArrayList.set throws
       // IndexOutOfBoundsException.
       tiZones.set(rowIndex, ti);
   }

   public int getRowCount() {
	return tiZones.size();
    }

   @Override
   public String getColumnName(int col) {
	return colHeaders[col];
    }

    public int getColumnCount() {
	return colHeaders.length;
    }

   public ArrayList<TIZone> getTIZones() {
       return tiZones;
   }
   public Object getValueAt(int row, int col) {
        Object val = null;
        TIZone tiz = tiZones.get(row);
	switch (col) {
        	case 0 :
                        val = tiz.toFormatedString();
                        break;
                case 1:
                        val = tiz.isActive() ? "Active" : "Inactive";
                        break;
                case 2:
                        val = tiz.isFailOverAllowed() ? "Allowed" : "DisAllowed";
                        break;
                case 3:
                        val = getMemberListAsString(tiz.getChildrenList());
                        break;
                default:
                        // Any column beyond the four returns the zone object itself.
                        val = tiz;
                        break;
        }
       return val;
    }


    /**
     * Wraps each member in parentheses and joins them with a semicolon and space, so two members a
     * and b give (a); (b). A null or empty collection gives an empty string.
     */
    private String getMemberListAsString(Collection members) {
	 StringBuffer sb = new StringBuffer();
	 if(members != null) {
	     Iterator itr = members.iterator();
	     int index = 0;
	     while(itr.hasNext()) {
		ZoningElement ze = (ZoningElement)itr.next();
		if(index++ != 0)
			sb.append("; ");
		if (ze instanceof ZonePort) {
			sb.append('(').append(((ZonePort)ze).formatTIZonePortString()).append(')');
		} else {
			sb.append('(').append(ze.toFormatedString()).append(')');
		}
            }
        }
        return sb.toString();
    }
}
