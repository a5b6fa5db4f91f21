/*
 * A frame that lists a FanModel's detailed fan entries in a sortable table and refreshes whenever
 * the model changes. buildWindow registers with the model, builds the columns for the switch type
 * and fills the table. dispose saves the window geometry and unregisters from the model.
 * updateDisplay keeps each column's sort status across a refill. As a SwitchListener, the frame
 * also retitles itself when the switch name changes.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.TableColumnChooser;
import com.obroren.web.common.gui.WTPreferences;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.table.DefaultTableModel;

public class FanWindow
   extends JFrame
   implements ModelChangeListener
  ,SwitchListener
{

   public FanWindow( String switchName,URL urlCodeBase, FanModel model )
   {
      super("Fan States for " + switchName);

      this.switchName = switchName;

      buildWindow(switchName,urlCodeBase,model);
   }

   /**
    * swType must be set before buildWindow, because initColumnNames and updateDisplay read it; the
    * three-argument constructor leaves it at 0.
    */
   public FanWindow(String switchName,URL urlCodeBase,FanModel model,int swType)
   {
      super("Fan States for " + switchName);

      this.switchName = switchName;
      this.swType = swType;
      System.out.println("switch type passed to fan window :"+swType);
      buildWindow(switchName,urlCodeBase,model);
   }

   private void buildWindow( String name,URL urlCodeBase,FanModel model )
   {
      this.urlCodeBase = urlCodeBase;

      this.model = model;

      model.addModelChangeListener(this);

      initColumnNames();

      dTableModel = new DefaultTableModel(new Vector(),columnNames);
      jTable= new BSortedTable(dTableModel);

      TableColumnChooser.uninstall(jTable);

      getContentPane().add(jTable.getTableWithCustomHeader(), BorderLayout.CENTER);

        // Set the window icon.
      Image icon = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/fan_16.gif"));
      this.setIconImage(icon);

      // The first fill runs after jTable exists, so the sort statuses are read from the newly
      // built table.
      updateDisplay();

      addWindowListener(new WindowAdapter()
      {
         public void windowClosing(WindowEvent e)
         {
            this_windowClosing(e);
         }
      });
   }

   public void dispose()
   {
      WTPreferences.getInstance().saveGeometry( this,"fan" );

      model.removeModelChangeListener(this);

      super.dispose();
   }


   void this_windowClosing(WindowEvent e)
   {
   }



   void updateDisplay()
   {
      // Remember the sorting status of each column.
      int columnCount = 0;
      int states[] = null;
      // The sort status of each column is read by index before the rows are replaced and written
      // back after the refill.
      if (jTable != null)
      {
         columnCount = jTable.getColumnCount();

         states = new int[columnCount];

         for (int idx = 0;idx < columnCount; idx++)
         {
            states[idx] = jTable.getTableSorter().getSortingStatus(idx);
         }
      }

      dataVector = model.getDetailedStates();
      // For switch type 34, only the first two fields of each row are copied, matching the two
      // columns initColumnNames builds for that type. A null list leaves the previous rows in
      // place.
      if(swType == 34) {
        Vector  rowData = null;
        if(dataVector != null)
        {
            int size = dataVector.size();
            Vector newDataVector = new Vector();
            Vector newRow = null;
            for (int i = 0; i < size; i++) {
                newRow = new Vector();
                rowData =(Vector) dataVector.get(i);
                newRow.add(rowData.get(0));
                newRow.add(rowData.get(1));
                newDataVector.add(newRow);
            }
            
            dTableModel.setDataVector(newDataVector,columnNames);
        }
        
      }else{
          // The model's Vector goes in directly, so the table and the model share it;
          // DefaultTableModel treats a null list as empty.
          dTableModel.setDataVector(dataVector,columnNames);
       }
      if (jTable != null)
      {
         // The first row is selected after every refill that leaves rows.
         if (jTable.getRowCount() > 0)
         {
            jTable.getSelectionModel().setSelectionInterval(0,0);
         }

         // Statuses are restored by position, which relies on the column count staying the same
         // across the refill.
         for (int idx = 0;idx < states.length; idx++)
         {
            jTable.getTableSorter().setSortingStatus(idx,states[idx]);
         }
      }

   }




  public void modelChanged( ModelChangeEvent e )
   {
      updateDisplay();
   }


   /**
    * The title changes only when the name really differs; the event source is expected to be a
    * SwitchModel.
    */
   public void modelChanged( SwitchEvent e )
   {
      SwitchModel m = (SwitchModel) e.getSource();

      String newname = m.getSwitchName();

      if( !switchName.equals( newname ) )
      {
         switchName = newname;

         this.setTitle( "Fan States for " + switchName );
      }
   }


   /**
    * initialize the column name vector.
    */
   private void initColumnNames()
   {
       columnNames = new Vector();
       columnNames.add("Fan No.");
       columnNames.add("State");
     if(swType != 34)
       columnNames.add("Speed (RPM)");
   }


   private URL urlCodeBase = null;
   private BSortedTable jTable = null;
   private DefaultTableModel dTableModel = null;
   private Vector dataVector = null;
   private Vector columnNames = null;
   private FanModel model;
   private String switchName = null;
   private int swType; 
}
