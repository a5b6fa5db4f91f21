/*
 * Pairs a RouteTable with a RouteTableModel for one port and listens to that port's model changes.
 * Callers obtain the table through getTable or createTable. modelChanged acts only while the table
 * is showing: error events update the status bar, changed events only repaint, and other events
 * about IPRouteImpl children reload the model on the event thread. After an add event it also
 * selects and scrolls to the new row. removeNotify detaches the listener.
 */
package com.obroren.web.fcip.view;

import com.obroren.wtcommon.debug.Debug;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPRoute;
import com.obroren.dm.ip.IPRouteImpl;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.StatusBar;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

/**
 * A panel to hold the table, ready to grab it, manage the data ext..
 * 
 */
public class RouteTablePanel extends JPanel implements ModelChangeListener {
	//instance variable accessible by this an sub classes
	GigEPort m_portObj = null;

	// create a table
	private RouteTable m_tableRoute;

	/**
	 * Replaced by each createTableModel call; an existing table keeps the old model until
	 * createTable runs again.
	 */
	private RouteTableModel m_tableModel;

	public RouteTablePanel(GigEPort portObj) {
    	m_portObj = portObj;
    	// The listener is registered before the model and table exist.
    	portObj.addModelChangeListener(this);
    	createTableModel(portObj);
    	createTable();
	}

	/**
	 * A non-GigEPort argument keeps the current port, but a new model is built either way.
	 */
	public void createTableModel(Object obj) {

    	if (obj instanceof GigEPort) {
    		m_portObj = (GigEPort) obj;

    	}

    	m_tableModel = new RouteTableModel(m_portObj);
	}

	/**
	 * Each call makes a new table bound to the current model; selection listeners added to an
	 * earlier table stay on that table.
	 */
	public RouteTable createTable() {

    	m_tableRoute = new RouteTable(m_tableModel);
	    ListSelectionModel lsm = m_tableRoute.getSelectionModel();
	    // Lets several separate row ranges be selected at once.
	    lsm.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	    m_tableRoute.setSelectionModel(lsm);

        return m_tableRoute;
	}

	public RouteTable getTable() {
		return m_tableRoute;
	}

	public void addTableSelectionListener(ListSelectionListener l) {
		ListSelectionModel lsm = m_tableRoute.getSelectionModel();
		lsm.addListSelectionListener(l);
	}

	public void removeTableSelectionListener(ListSelectionListener l) {
		ListSelectionModel lsm = m_tableRoute.getSelectionModel();
		lsm.removeListSelectionListener(l);
	}

	/**
	 * Reads the lowest selected row only, using view row and column indices.
	 */
	public Object getSelectedValue(int col) {
		int row = m_tableRoute.getSelectedRow();
		return m_tableRoute.getValueAt(row, col);
	}

    public void modelChanged (final ModelChangeEvent mce) {
    	System.out.println("Calling Model Changed");
    	// Events are ignored while the table is not displayed.
    	if (m_tableRoute.isShowing()) {
            // Uses the same two-name error lookup as RouteTableModel.createTableModel.
            if(mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR){
    			HashMap errors = m_portObj.getErrorsFor(IPRoute.class.getName());
    			if (errors == null) {
    				errors = m_portObj.getErrorsFor(IPRouteImpl.class.getName());
    			}
    			if (errors != null && errors.size() > 0) {
    				StatusBar.getInstance().setStatusBar(errors.values());
    				Debug.print("RouteTableModel.createTableModel() - error: " + errors.values());
    			}
    			else {
    				GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
    			}
           		
            }else if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED) {
    			// Changed events only repaint; the rows are not reloaded.
    			m_tableRoute.updateUI();
            } else if(mce.getChildClassName()!=null && mce.getChildClassName().equals(
    				"com.obroren.dm.ip.IPRouteImpl")) {
    			// Posted to the Swing event thread because reloading fires table model events.
    			SwingUtilities.invokeLater(new Runnable() {
    				public void run() {
    					m_tableModel.fireTableModelChanged();
    			    	m_tableRoute.updateUI();
    					if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD) {
    						// Takes the last key in the collection. Its text after the last colon
    						// becomes the row key, so "x:y:z" gives "z"; a key without a colon
    						// selects nothing.
    						Collection coll = mce.getChildModelKeys();
    						Object element = null;
    						for (Iterator iter = coll.iterator(); iter.hasNext(); ) {
    							element = iter.next();
    						}
    						String temp = element.toString();
    						
    						if (temp.lastIndexOf(":") != -1) {
    							String rowKey = temp.substring(temp.lastIndexOf(":")+1);
        						GUIServices.getInstance().selectAndScrollAddedRowInTable(
        								rowKey, m_tableRoute, RouteTableModel.METRIC_COL);
    						}
    					}
    				}
    			});
    		}
    	}
    }

    /**
     * Stops the port from calling back into a panel that has been removed.
     */
    public void removeNotify(){
    	if(m_portObj!=null){
    		m_portObj.removeModelChangeListener(this);
    	}
    	super.removeNotify();
    }
}
