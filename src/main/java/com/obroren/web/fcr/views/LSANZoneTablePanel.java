package com.obroren.web.fcr.views;

import com.obroren.web.common.gui.GUIServices;

import java.awt.BorderLayout;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

/**
 * This TablePanel is a panel encapsulating LSANZoneTable
 */

public class LSANZoneTablePanel extends JPanel
{

    /**
     * This field is static and shared by all panels. It must be set before constructing a panel,
     * because buildLSANZoneTable passes it to the model.
     */
    public static String m_viewMode = null;
    private HashMap domainObj = null;

    private LSANZoneTable lsanZoneTable;
    private LSANZoneTableModel lsanZoneTableModel;

    public LSANZoneTablePanel(Object model) throws Exception
    {
        setLayout(new BorderLayout());
        if (model == null)
        {
            throw new Exception("The domain model received is null.");
        }
        // The model must be a HashMap, otherwise a ClassCastException is thrown.
        domainObj = (HashMap) model;
        buildLSANZoneTable();
    }

    /**
     * This method actually creates the table to be used. 
     * 
     * @throws Exception
     */
    private void buildLSANZoneTable() throws Exception
    {
        try
        {
            // The table is built once per panel. A later call leaves the existing table in place.
            if( lsanZoneTable == null )
            {
                lsanZoneTableModel = new LSANZoneTableModel(domainObj, m_viewMode);
                createTable();
                // Add to panel
                add(lsanZoneTable.getTableWithCustomHeader(), BorderLayout.CENTER);
            }
        }
        catch (Exception ex)
        {
            // The cause's message is kept with a fixed note appended.
            throw new Exception(ex.getMessage() + "\n"
                    + "Error encountered in building LSANZone table.", ex);
        }
    }
    
    private void createTable()
    {
    	try
		{
			lsanZoneTable = new LSANZoneTable(lsanZoneTableModel);
			ListSelectionModel lsm = lsanZoneTable.getSelectionModel();
			// Single selection means getSelectedRow always refers to exactly one zone.
			lsm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			lsanZoneTable.setSelectionModel( lsm );		

	    } catch (Exception ex)
		{
			FCRAdminApplet parentApplet = (FCRAdminApplet)GUIServices.getInstance().getTopLevelParent();
			parentApplet.handleError(ex);		
	    }
    }

    /**
     * This method returns LSANZoneTable instance.
     * 
     * @return
     */
    public LSANZoneTable getLSANZoneTable()
    {
        return lsanZoneTable;
    }
    
    /**
     * This method returns LSANZoneTable instance.
     * 
     * @return LSANZoneTable
     * @throws Exception
     */
    public LSANZoneTable getTable() throws Exception
    {
        return lsanZoneTable;
    }

    /**
     * This method returns LSANZoneTableModel instance.
     * 
     * @return
     */
    public LSANZoneTableModel getLSANZoneTableModel()
    {
        return lsanZoneTableModel;
    }
    
    /* Add table selection listener */
    public void addTableSelectionListener( ListSelectionListener l )
    {
	    ListSelectionModel lsm = lsanZoneTable.getSelectionModel();
	    lsm.addListSelectionListener( l );
    }
    
    /* Remove table selection listener */
    public void removeTableSelectionListener( ListSelectionListener l )
    {
	    ListSelectionModel lsm = lsanZoneTable.getSelectionModel();
	    lsm.removeListSelectionListener( l );
    }    

    /**
     * Gets the selected row.
     * 
     * @return
     * @throws Exception
     */
    public Object getSelectedRow() throws Exception
    {
    	Object selectedObject = null;
    	try
    	{		
    		int row = lsanZoneTable.getSelectedRow();
    		
    		// With no selection the first row is used, so callers get a zone even if the user
    		// picked none. An empty table still yields null.
    		if(row == -1){
    		    row = 0;
    		}
    		// A column index past the last column yields the LsanZone object itself
    		selectedObject = lsanZoneTableModel.getValueAt(row, lsanZoneTableModel.getColumnCount());
    	}
    	catch(Exception ex)
    	{    	    
    		// Any failure is reported to the caller as no selection.
    		selectedObject = null;
    	}
    	return selectedObject;
    }
}
