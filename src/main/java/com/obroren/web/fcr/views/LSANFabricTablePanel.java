package com.obroren.web.fcr.views;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.LsanFabricsContainer;
import com.obroren.web.common.gui.GUIServices;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

/**
 * UI Component to display list of LSANFabrics in a table.
 * 
 */
public class LSANFabricTablePanel extends JPanel
      implements ModelChangeListener {

   /**
    * Handle to the LSAN fabrics container.
    */
   private LsanFabricsContainer domainObj = null;

   /**
    * Reference to the table.
    */
   private LSANFabricTable lsanFabricTable;

   private FCRAdminApplet parentApplet;
   
   private LSANFabricTableModel lsanFabrictableModel;

   /**
    * Constructs a LSANFabricTablePanel for the domain model received
    * @param domainObj The LSAN fabrics container to show.
    */
   public LSANFabricTablePanel(Object domainObj)
         throws Exception {
      setLayout(new BorderLayout());
      if (domainObj == null) {
         throw new Exception("The domain model received is null.");
      }
      // Anything other than an LsanFabricsContainer fails this cast.
      this.domainObj = (LsanFabricsContainer)domainObj;
      parentApplet = (FCRAdminApplet)GUIServices.getInstance().getTopLevelParent();
      buildLSANFabricTable();
      // Registers only after the table exists, so modelChanged never finds it null.
      this.domainObj.addModelChangeListener(this);
     
   }

   /**
    * Builds the LSAN Fabric list table. Constructs a TableModel and a Table(BSortedTable)
    * to display the LSAN Fabric list information.
    */
   private void buildLSANFabricTable()
         throws Exception {
      try {
         // The model and table are built only once per panel.
         if (lsanFabricTable == null) {

            lsanFabrictableModel = new LSANFabricTableModel
                                              (domainObj.getLsanFabrics());

            createTable();
            
            add(lsanFabricTable.getTableWithCustomHeader(), BorderLayout.CENTER);
         }
      } catch (Exception ex) {
         throw new Exception(ex.getMessage() + "\n" +
                             "Error encountered in building LSANFabric table.", ex);
      }
   }
   
   public void registerWithDomainObject() {
      if (domainObj != null) {
         domainObj.addModelChangeListener(this);
      }
   }


   /**
    * Creates the LSANFabricTable component based on the
    * table model and sets single selection.
    */
   public LSANFabricTable createTable() {
	   
	   try {
	           
		   
         /**
          * Create the table.
          */
	   	 lsanFabricTable = new LSANFabricTable(lsanFabrictableModel);
         ListSelectionModel lsm = lsanFabricTable.getSelectionModel();
         // Single selection, so getSelectedRow identifies at most one fabric.
         lsm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
         lsanFabricTable.setSelectionModel(lsm); 
         
      } catch(Exception ex) {
    	// After an error the return value is whatever table was last assigned, possibly null.
    	parentApplet.handleError(ex);
      }
      return lsanFabricTable;
   }

   /**
    * Gets the table.
    */
   public LSANFabricTable getTable()
         throws Exception {
      return lsanFabricTable;
   }

   /**
    * Adds a listener to the table selection model.
    * @param l The ListSelectionListener to add to the Table.
    */
   public void addTableSelectionListener(ListSelectionListener l) {
      ListSelectionModel lsm = lsanFabricTable.getSelectionModel();
      lsm.addListSelectionListener(l);
   }

   /**
    * Remove a ListSelectionListener to the table selection model.
    * @param l The ListSelectionListener to remove from the Table.
    */
   public void removeTableSelectionListener(ListSelectionListener l) {
      ListSelectionModel lsm = lsanFabricTable.getSelectionModel();
      lsm.removeListSelectionListener(l);
   }

   /**
    * Gets the LSAN fabric object from the selected row in the table,
    * or from the first row if none is selected.
    */
   public Object getSelectedRow()
         throws Exception {
      Object selectedObject = null;
      try {
         int row = lsanFabricTable.getSelectedRow();
         // With no selection the first row is used. On an empty table row 0 is past the end, so
         // the model yields null.
         if (row == -1) {
            row = 0;
         }
         
         // Column index 6 equals the column count and is outside the named columns, so the model
         // returns the fabric object itself.
         selectedObject = (LsanFabric)
                          lsanFabrictableModel.getValueAt(row, lsanFabrictableModel.
               getColumnCount());
      } catch (Exception ex) {
         // Any failure, including a wrong cast, yields null instead of an exception.
         selectedObject = null;
      }
      return selectedObject;
   }

   /**
    * Overrides the java.awt component's removeNotify(). Removes the
    * dependency of this panel on the domain model.
    */
   public void removeNotify() {
      // Stops model updates from reaching a panel no longer in the component hierarchy.
      if (domainObj != null) {
         domainObj.removeModelChangeListener(this);
      }
      super.removeNotify();
   }
   

   /**
    * Implements the method defined in ModelChangeListener. Called whenever
    * there is a change in the domain model. Synchronizes the domain model with
    * the table representation.
    * @param mce The ModelChangeEvent whose change type is already set by the
    * domain model.
    */
   
   public void modelChanged(ModelChangeEvent mce) {
      
      // Moves the table update onto the event dispatch thread, whatever thread fires the event.
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            try {
               /**
                * Get the selected rows & reapply it after updating the table
                */
               ListSelectionModel lsm = lsanFabricTable.getSelectionModel();               
               // Selection is kept as fabrics, not row indexes, so it follows each fabric to its
               // new row.
               int[] selectedRows = lsanFabricTable.getSelectedRows();
               Object[] selectedFabrics = new Object[selectedRows.length];
               for (int i = 0; i < selectedRows.length; i++) {
                  selectedFabrics[i] = lsanFabrictableModel.getValueAt(selectedRows[i],
                        lsanFabrictableModel.getColumnCount());
               }
               lsanFabrictableModel.setModel(domainObj.getLsanFabrics());
               lsanFabrictableModel.fireTableDataChanged();
               lsanFabricTable.updateUI();
               
               /**
                * To apply the selected rows back
                */
                lsm.clearSelection();
                for (int i = 0;i < selectedFabrics.length; i++ ) { 
                   for (int row = 0; row < lsanFabrictableModel.getRowCount(); row++) {
                      Object fabric = lsanFabrictableModel.getValueAt(row,
                            lsanFabrictableModel.getColumnCount());
                      if (fabric != null && fabric.equals(selectedFabrics[i])) {
                         lsm.addSelectionInterval(lsanFabricTable.getViewIndex(row),
                               lsanFabricTable.getViewIndex(row));
                      }
                   }
                }
            } catch (Exception ex) {
               parentApplet.handleError(ex);
            }
         }
      });
   }
   
}
