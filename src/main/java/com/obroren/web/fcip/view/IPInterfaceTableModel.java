/*
 * Read-only table model listing the IP interfaces of one GigE port, with columns for address, mask
 * and MTU. loadTableModel copies the port's interfaces into a list at construction and again on
 * each fireTableModelChanged call. Each load clears the list first and then fires a data change so
 * views repaint. At construction, any load errors recorded on the port are pushed to the shared
 * status bar.
 */
package com.obroren.web.fcip.view;

import com.obroren.wtcommon.debug.Debug;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPInterfaceImpl;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.StatusBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

public class IPInterfaceTableModel extends AbstractTableModel 
{
    /**
     * Column indexes used by getValueAt, getColumnName and IPInterfaceTable's width table.
     * NUM_COLS is also the column count.
     */
    public final static int IP_ADDRESS_COL           = 0;    
    public final static int SUBNET_MASK_COL          = 1;
    public final static int MTU_SIZE_COL             = 2;
    public final static int NUM_COLS                 = 3;
    
    /**
     * Holds IPInterface rows in the port map's iteration order. The list is cleared and refilled
     * on each reload, so row indexes held by callers are valid only until the next reload.
     */
    private ArrayList m_interfacesModel = new ArrayList(); 
    GigEPort  m_portObj;

    /**
     * Constructor for IPInterfaceTableModel
     * @param portObj
     */
    public IPInterfaceTableModel( GigEPort portObj ) {
        m_portObj = portObj;
        createTableModel( m_portObj );
    }

    public String getColumnName(int column) {
       
        switch(column)
        {
           case IP_ADDRESS_COL            : return "IP Address";
           
           case SUBNET_MASK_COL           : return "Subnet Mask";
   
           case MTU_SIZE_COL              : return "MTU Size";
           
           // Any column outside 0 to 2 gets a placeholder header.
           default: return "???";
        }
    }
 
    /*
     * @see TableModel#getColumnCount()
     */
    public int getColumnCount() {
        return NUM_COLS;
    }
 
    /*
     * @see TableModel#getRowCount()
     */
    public int getRowCount() {
        return m_interfacesModel.size();
    }
 
    public boolean isCellEditable(int row, int col) {
        return false;
    }


    /*
     * @see TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int row, int col) {

        IPInterface interfaceObj = (IPInterface)m_interfacesModel.get(row);
        int temp;
        
        switch(col)
        {
            case IP_ADDRESS_COL             : return new String(interfaceObj.getIpAddress().toString());
              
            case SUBNET_MASK_COL            : return new String(interfaceObj.getNetMask().toString());
              
            case MTU_SIZE_COL               : temp = interfaceObj.getMtuSize();
                                              if ( temp != -1 ) return new Integer(temp);
                                              else return null;
 
            default                         : return interfaceObj;
            
        }
    }
    
    /**
     * Returns the interface held in the list rather than a copy, so changes made through it affect
     * the row shown.
     */
    public IPInterface getRowObject(int row) {
        return (IPInterface)m_interfacesModel.get(row);
    }
    
    /**
     * Reloads the rows from the port, skipping interfaces in state 3.
     */
    private void loadTableModel(GigEPort portObj) {

        m_interfacesModel.clear();

        HashMap interfaces = portObj.getIPInterfaces( false );
        Iterator it = interfaces.values().iterator();
        while( it.hasNext() ) {
            IPInterface ipInterface = (IPInterface)it.next();
            if( ipInterface.getObjectState() !=  3 ){
                m_interfacesModel.add( ipInterface );
            }
        }
        fireTableDataChanged();
   }
 
    /**
     * Loads the rows and reports any load errors on the status bar.
     * @param portObj
     */
    private void createTableModel(GigEPort portObj) {
        loadTableModel(portObj);
        
        //If there are error during initial load show the error on status bar.
        HashMap errors = portObj.getErrorsFor(IPInterface.class.getName());
        if( errors == null){
            errors = portObj.getErrorsFor(IPInterfaceImpl.class.getName());
        }
        if( (errors !=null) && (errors.size() > 0)){
            StatusBar.getInstance().setStatusBar( errors.values() );
            Debug.print("IPInterfaceTableModel.createTableModel() - error: "+errors.values());
        }else{
            GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();        
        }
    }
    
    public GigEPort getGigEPort() {
        return m_portObj;
    }


    /**
     * Reloads from the stored port; unlike the constructor, it does not touch the status bar.
     */
    public void fireTableModelChanged() {
        loadTableModel(m_portObj);
    }
}
