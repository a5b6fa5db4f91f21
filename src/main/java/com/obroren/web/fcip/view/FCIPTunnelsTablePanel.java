/*
 * Shows the FCIP tunnels of one GigE port in an FCIPTunnelsTable built over an
 * FCIPTunnelsTableModel, and keeps it current by listening to that port's model changes. Error
 * events send the port's tunnel errors to the shared status bar. Change events, and events about a
 * tunnel child, refresh the table on the event dispatch thread. The listener is added in the
 * constructor and removed in removeNotify.
 */
package com.obroren.web.fcip.view;

import com.obroren.wtcommon.debug.Debug;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.fcip.FCIPTunnelImpl;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.StatusBar;

import java.awt.BorderLayout;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

/**
 * This class creates a tunnel table panel which has a FCIP tunnel table.
 * 
 */
public class FCIPTunnelsTablePanel extends JPanel implements ModelChangeListener {

	private static final boolean DEBUG = true;

	private FCIPTunnelsTableModel m_tableModel = null;
	private FCIPTunnelsTable m_tableFCIPTunnels;
	GigEPort m_portObj = null;

	/**
	 * The order matters: the model must exist before createTable reads m_tableModel, and the table
	 * must exist before the listener is added, because modelChanged dereferences
	 * m_tableFCIPTunnels.
	 */
	public FCIPTunnelsTablePanel(GigEPort portObj) {
		m_portObj = portObj;
		createTableModel(portObj);
		createTable();
		// This registration is undone in removeNotify; without that, the port would keep calling
		// back into a panel that is no longer displayed.
		m_portObj.addModelChangeListener(this);
		this.setLayout(new BorderLayout());
		this.add(m_tableFCIPTunnels.getTableWithCustomHeader(), BorderLayout.CENTER);

	}

	/**
	 * A non-GigEPort argument is ignored, and the model is then built for whatever port is already
	 * held.
	 */
	public void createTableModel(Object obj) {
		if (obj instanceof GigEPort) {
			m_portObj = (GigEPort) obj;
		}
		m_tableModel = new FCIPTunnelsTableModel(m_portObj);
	}

	public FCIPTunnelsTable createTable() {
		m_tableFCIPTunnels = new FCIPTunnelsTable(m_tableModel);
		ListSelectionModel lsm = m_tableFCIPTunnels.getSelectionModel();
		m_tableFCIPTunnels.setSelectionModel(lsm);
		return m_tableFCIPTunnels;
	}

	public FCIPTunnelsTable getTable() {
		return m_tableFCIPTunnels;
	}

	public void updateDisplay() {
	}

	/**
	 * 
	 * Add Table selection Listener.
	 * 
	 */
	public void addTableSelectionListener(ListSelectionListener l) {
		// This works only after createTable has set m_tableFCIPTunnels.
		ListSelectionModel lsm = m_tableFCIPTunnels.getSelectionModel();
		lsm.addListSelectionListener(l);
	}

	/**
	 * 
	 * Remove the table selection Listener.
	 * 
	 */
	public void removeTableSelectionListener(ListSelectionListener l) {
		ListSelectionModel lsm = m_tableFCIPTunnels.getSelectionModel();
		lsm.removeListSelectionListener(l);
	}

	/**
	 * 
	 * If table model is changed, update table.
	 * 
	 */
	public void modelChanged(ModelChangeEvent mce) {
		// Events that arrive while the panel is not on screen are dropped entirely, with no status
		// bar change and no refresh.
		if (this.isShowing()) {
			if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {
				HashMap errors;
				// Errors are looked up first under the interface name, then under the
				// implementation class name.
				errors = m_portObj.getErrorsFor(FCIPTunnel.class.getName());
				if (errors == null) {
					errors = m_portObj.getErrorsFor(FCIPTunnelImpl.class.getName());
				}
				// A missing map and an empty map are both treated as no tunnel errors, and fall
				// through to the switch-wide error check.
				if (errors != null && errors.size() > 0) {
					StatusBar.getInstance().setStatusBar(errors.values());
					Debug.print("FCIPTunnelsTableModel.modelChanged() - error: " + errors.values());
				} else
					GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
			} else if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED) {
				// invokeLater queues the repaint onto the event dispatch thread, whatever thread
				// delivered the event.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						m_tableFCIPTunnels.updateUI();
					}
				});

			} else if (mce.getChildClassName() != null
					&& mce.getChildClassName().equals("com.obroren.dm.ip.fcip.FCIPTunnelImpl")) {
				// Tunnel child changes repaint through invokeLater on the event dispatch thread,
				// as the CHANGED branch above does.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// The model is notified before updateUI so that the table lays out the new
						// row set.
						m_tableModel.fireTableModelChanged();
						m_tableFCIPTunnels.updateUI();
					}
				});
			}
		}
	}

	/**
	 * 
	 * Call this function to remove listener.
	 * 
	 */
	public void removeNotify() {
		// This runs before super.removeNotify, so the port stops notifying as the panel leaves the
		// hierarchy.
		if (m_portObj != null)
			m_portObj.removeModelChangeListener(this);
		super.removeNotify();
	}

}
