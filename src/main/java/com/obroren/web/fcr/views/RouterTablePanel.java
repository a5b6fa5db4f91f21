/*
 * Shows the conflicted routers of a RoutersContainer in a single-selection RouterTable and
 * refreshes it when the container reports a change. The constructor builds the model and table
 * once, then registers the panel as a change listener. removeNotify unregisters it. modelChanged
 * reloads the model and redraws on the Swing event thread.
 */
package com.obroren.web.fcr.views;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.fcr.RoutersContainer;
import com.obroren.web.common.gui.GUIServices;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * RouterTablePanel is the JPanel containing the RouterTable
 * 
 *  
 */
public class RouterTablePanel extends JPanel implements ModelChangeListener {
    
    private RoutersContainer model = null;
    
    private RouterTable routerTable; 
    private RouterTableModel routerTableModel;

    private FCRAdminApplet parentApplet;
    
    public RouterTablePanel(RoutersContainer model) throws Exception {
        setLayout(new BorderLayout());
        this.model = model;
        // The top-level parent must be an FCRAdminApplet or this cast fails; it is used to report
        // errors from createTable and from refreshes.
        parentApplet = (FCRAdminApplet) (GUIServices.getInstance().getTopLevelParent());
        
        buildRouterTable();
        
        this.model.addModelChangeListener((ModelChangeListener) this);
    }

    /**
     * Builds the table only once; any failure is rethrown with an extra line appended to its
     * message and the original exception kept as the cause.
     */
    private void buildRouterTable() throws Exception {
        try {
            if (routerTable == null) {
                routerTableModel = new RouterTableModel(model.getConflictedRouters());
                createTable();

                // The panel holds the wrapper with the custom header, not the bare table.
                add(routerTable.getTableWithCustomHeader(), BorderLayout.CENTER);
            }
        }
        catch (Exception ex) {
            throw new Exception(ex.getMessage() + "\n"
                    + "Error encountered in building conflicted router table.", ex);
        }
    }

    public void registerWithDomainObject() {
        if (model != null) {
            model.addModelChangeListener(this);
        }
    }

    /**
     * Errors are handed to the applet rather than thrown, so if the constructor fails, routerTable
     * keeps its previous value, which is null on the first build.
     */
    public RouterTable createTable() {
        try {
            routerTable = new RouterTable(routerTableModel);

            ListSelectionModel lsm = routerTable
                    .getSelectionModel();
            lsm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            routerTable.setSelectionModel(lsm);
        } catch (Exception ex) {
            parentApplet.handleError(ex);
        }

        return routerTable;
    }

    public RouterTable getTable() throws Exception{
        return this.routerTable;
    }

    /**
     * Unregistering when the panel leaves the component hierarchy stops the container from holding
     * and notifying it.
     */
    public void removeNotify() {
        if (model != null) {
            model.removeModelChangeListener(this);
        }
        super.removeNotify();
    }

    
    public void modelChanged(ModelChangeEvent mce) {
        // The refresh runs later on the Swing event thread, whichever thread delivered the event,
        // then reloads and re-sorts the rows and fires a full data change so the row count
        // updates.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    routerTableModel.setModel(model.getConflictedRouters());
                    routerTableModel.fireTableDataChanged();
                    routerTable.updateUI();
                } catch (Exception ex) {
                    parentApplet.handleError(ex);
                }
            } // run
        });
    }
}
