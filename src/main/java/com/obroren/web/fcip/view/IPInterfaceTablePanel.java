/*
 * Panel owning the IP interface table and model for one GigE port, and listening to that port for
 * model changes. The constructor registers with the port, then builds the model and the table in
 * that order, since createTable needs the model. removeNotify unregisters the listener.
 * modelChanged pushes error events to the status bar and repaints on plain changes. Any other
 * event about an IPInterfaceImpl child reloads the rows on the Swing event thread, and after an
 * add it also selects the new row.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPInterfaceImpl;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.StatusBar;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

public class IPInterfaceTablePanel 
    extends JPanel
    implements ModelChangeListener
{   
    private static final boolean DEBUG = true;
    
    GigEPort m_portObj = null;
    private IPInterfaceTableModel m_tableModel = null;
    private IPInterfaceTable m_tableIPInterface;

    /**
     * Constructor for IPInterfaceTablePanel
     */
    public IPInterfaceTablePanel( GigEPort portObj ) {
        m_portObj = portObj;
        m_portObj.addModelChangeListener( this );
        createTableModel( portObj );
        createTable();
    }

    /**
     * Method createTableModel.
     */
    public void createTableModel( Object obj ) {
        if( obj instanceof GigEPort ){
            m_portObj = (GigEPort)obj;
        }
        m_tableModel = new IPInterfaceTableModel( m_portObj );
    }

    /**
     * Method createTable.
     */
    public BSortedTable createTable() {
        // Uses the model from createTableModel, which must run first.
        m_tableIPInterface = new IPInterfaceTable( m_tableModel );

        // The selection model is fetched, set to multiple intervals and put back, so the same
        // object is installed again.
        ListSelectionModel lsm = m_tableIPInterface.getSelectionModel();
        lsm.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        m_tableIPInterface.setSelectionModel(lsm);

        return m_tableIPInterface;
    }

    public IPInterfaceTable getTable(){
        return m_tableIPInterface;
    }
    
    public void addTableSelectionListener(ListSelectionListener l) {
        ListSelectionModel lsm = m_tableIPInterface.getSelectionModel();
        lsm.addListSelectionListener( l );
    }
    
    public void removeTableSelectionListener(ListSelectionListener l) {
        ListSelectionModel lsm = m_tableIPInterface.getSelectionModel();
        lsm.removeListSelectionListener( l );
    }

    /**
     * Reads the first selected row, so callers need a selection; with none, the row passed on is
     * -1.
     */
    public Object getSelectedValue( int col ) {
        int row = m_tableIPInterface.getSelectedRow();
        return m_tableIPInterface.getValueAt( row, col );
    }   
    
    /**
     * Events arriving while the table is not on screen are dropped.
     */
    public void modelChanged(final ModelChangeEvent mce) {
        if( !m_tableIPInterface.isShowing() )
            return;
        
        if ( mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR ){
            HashMap errors = m_portObj.getErrorsFor(IPInterface.class.getName());
            HashMap errorsImpl = m_portObj.getErrorsFor(IPInterfaceImpl.class.getName());
            
            if( ((errors !=null) && (errors.size() > 0)) || ((errorsImpl !=null) && (errorsImpl.size() > 0)) ){
                // Errors under the interface name are shown when that map is non-empty; otherwise
                // the implementation-name errors are shown.
                HashMap shownErrors = ((errors != null) && (errors.size() > 0)) ? errors : errorsImpl;
                StatusBar.getInstance().setStatusBar( shownErrors.values() );
                Debug.print("IPInterfaceTablePanel.modelChanged() - error: "+shownErrors.values());
            }else{
                GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();        
            }
        }else{
            if( mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED ) {
                m_tableIPInterface.updateUI();
                return;
            }
            // Reload and selection run through invokeLater, so the table changes on the Swing
            // event thread after this event returns.
            if (!(mce.getChildClassName() == null) &&
                    mce.getChildClassName().equals("com.obroren.dm.ip.IPInterfaceImpl")) {
                SwingUtilities.invokeLater( new Runnable() {
                    public void run()
                    {
                        m_tableModel.fireTableModelChanged();
                        m_tableIPInterface.updateUI();
                        if ( mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD) {
                            // Only the last key of the collection is kept, so an ADD event must
                            // carry at least one key. The text after that key's last colon is what
                            // the row is selected by: a key "x:y:z" selects by "z". A key without
                            // a colon selects nothing.
                            Collection coll = mce.getChildModelKeys();
                            Object element = null;
                            
                            Iterator iter = coll.iterator();
                            while (iter.hasNext()){
                                element = iter.next();
                            }
                            
                            String temp = element.toString();
                            if( temp.indexOf(":") != -1 ){
                                String str = temp.substring(temp.lastIndexOf(":")+1);
                                GUIServices.getInstance().selectAndScrollAddedRowInTable(str, m_tableIPInterface, 1);
                            }
                        }
                    }
                });
            }
        }
    }
 
    /**
     * Unregisters from the port when the panel leaves its container hierarchy, so the port stops
     * notifying it.
     */
    public void removeNotify() {
        if( m_portObj != null ) {
            m_portObj.removeModelChangeListener( this );
        }
        super.removeNotify();
    }
    
}
