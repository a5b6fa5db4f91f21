package com.obroren.web.fcr.views;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.fcr.LsanZone;
import com.obroren.dm.fcr.LsanZonesContainer;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.common.gui.tree.TreeRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

/**
 * Shows the LSAN zones as a tree under one "LSAN Zones" root. It registers for container changes
 * in loadComponents and unregisters in removeNotify.
 */
public class LSANZoneTreePanel extends JPanel implements ModelChangeListener {

	private MouseAdapter m_treeMouseListener = null;
	private SortableTree m_lsanZoneTree = null;
	private Collection m_lsanzoneCollection = null;
	private HashMap m_lsanzoneMap = null;
	private Vector m_lsanzones = null;
	private LsanZonesContainer m_lsanzonesContainer = null;
	private FCRAdminApplet parentApplet;
	
	/**
	 * last selected node
	 */
	public static DefaultMutableTreeNode LSASTSELECTED_NODE = null;

	/**
	 * Constructs a zone tree panel with the input data
	 * 
	 * @param treeMouseListener
	 * @param lsanZonesContainer
	 * 
	 * @throws Exception
	 */
	public LSANZoneTreePanel(MouseAdapter treeMouseListener, LsanZonesContainer lsanZonesContainer) throws Exception {
		super();
		m_treeMouseListener = treeMouseListener;
		this.m_lsanzonesContainer = lsanZonesContainer;
		// The top-level parent must be an FCRAdminApplet, or this cast throws ClassCastException.
		parentApplet = (FCRAdminApplet)GUIServices.getInstance().getTopLevelParent();		
		m_lsanzoneMap = m_lsanzonesContainer.getLsanZones();
		m_lsanzoneCollection = m_lsanzoneMap.values();
		setLayout(new FlowLayout(FlowLayout.LEFT));
		setBackground(Color.WHITE);
		parentApplet.scanErrorsInLSANZonesConainer(m_lsanzonesContainer);

	} // End of Constructor.

	/**
	 * Loads the tree with the initial data.
	 * 
	 * @throws Exception
	 */
	public void loadComponents() throws Exception {

		// The tree is built only on the first call. Later calls skip to the refresh, error rescan
		// and listener registration below, which run on every call.
		if (m_lsanZoneTree == null) {
			LSANZones lsanzonesRootNode = new LSANZones();
			m_lsanzones = new Vector();
			
			//load lsanZones in m_lsanzones
			
			loadlsanZones();			
			m_lsanZoneTree = TreeGenerator.generateTree(m_lsanzones,
					lsanzonesRootNode, lsanzonesRootNode);
			
			if (m_lsanZoneTree != null)
				m_lsanZoneTree.setCellRenderer(new TreeRenderer());

			addFeaturesForLSANZoneTree();
			m_lsanZoneTree.addMouseListener(m_treeMouseListener);
		}
		
		m_lsanZoneTree.updateUI();
		parentApplet.scanErrorsInLSANZonesConainer(m_lsanzonesContainer);
		// Registration comes after the tree exists because modelChanged uses the tree.
		m_lsanzonesContainer.addModelChangeListener(this);

	} // End of loadComponents().

	/**
	 * Method that adds new components to the existing one.
	 * 
	 * @throws Exception
	 */
	private void addFeaturesForLSANZoneTree() throws Exception {
		// Header on top, scrollable tree in the center
		setLayout(new BorderLayout());

		add(m_lsanZoneTree.getTreeWithCustomHeader(), BorderLayout.NORTH);

		JScrollPane jsp = new JScrollPane(m_lsanZoneTree);
		add(jsp, BorderLayout.CENTER);

		setBackground(Color.WHITE);
	} // End of addFeaturesForLSANZoneTree().

	/**
	 * Retrieves the tree object
	 * 
	 * @return Tree reference
	 */
	public SortableTree getLSANZoneTree() {
		return m_lsanZoneTree;
	} // End of getLSANZoneTree().

	/**
	 * Copies the container's current zones into m_lsanzones. Clearing first keeps a reload from
	 * duplicating entries. Every map value must be an LsanZone, or the cast throws.
	 */
	private void loadlsanZones() throws Exception {
		// clear existing elements
		m_lsanzones.clear();
	
		// Loading lsanZones into the tree
		Iterator it = m_lsanzoneCollection.iterator();
		while (it.hasNext()) {
			m_lsanzones.add((LsanZone) it.next());
		}	
	}

	public void setTreeKeyListener(KeyAdapter treeKeyListener) {
		m_lsanZoneTree.addKeyListener(treeKeyListener);
	} // End of setTreeKeyListener().
	

	public void setTreeSelectionListener(TreeSelectionListener treeSelectionListener){
		m_lsanZoneTree.addTreeSelectionListener(treeSelectionListener);
	}

	/**
	 * Unregisters so the container stops notifying a panel that has left the hierarchy.
	 */
	public void removeNotify() {
		if (m_lsanzonesContainer != null)
			m_lsanzonesContainer.removeModelChangeListener(this);
		super.removeNotify();
	}

	/**
	 * Events are ignored while the panel is not showing. Error events only rescan errors. Other
	 * events are handled on the event thread.
	 */
	public void modelChanged(final ModelChangeEvent mce) {
		if (!isShowing())
			return;
		if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {
			parentApplet.scanErrorsInLSANZonesConainer(m_lsanzonesContainer);
			return;
		}

		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				try {
					// EVENT_TYPE_CHANGED only repaints. Other event types fetch the zone map again
					// and replace the whole model, so added or removed zones appear.
					if (mce.getChangeType() != ModelChangeEvent.EVENT_TYPE_CHANGED) {
						m_lsanzoneMap = m_lsanzonesContainer.getLsanZones();
						m_lsanzoneCollection = m_lsanzoneMap.values();						
						loadlsanZones();
						TreeModel updatedModel = TreeGenerator
						.createTreeModel(m_lsanzones, new LSANZones());
						m_lsanZoneTree.setModel(updatedModel);						
						// Reselects the last selected node by its user-object path. The field is
						// static, so it is shared by every instance.
						if (LSASTSELECTED_NODE != null)
							m_lsanZoneTree.setNodeSelected(LSASTSELECTED_NODE.getUserObjectPath());						
					}
					m_lsanZoneTree.updateUI();
				} catch (Exception ex) {
					parentApplet.handleError(ex);
				}
			}
		});
	}
	
	/**
	 * User object for the single root node; its toString gives the root label.
	 */
	class LSANZones {

		public LSANZones() {
		}

		/**
		 * Converts the object to string representation
		 */
		public String toNameString(int i) {
			// The argument is ignored; the label is fixed.
			return "LSAN Zones";
		}

		/**
		 * Same as <code>toNameString()</code>
		 */
		public String toString() {
			return toNameString(1);
		}

		/**
		 * Returns the wrapped object
		 * 
		 * @return Wrapped object
		 */
		public Object getObject() {
			return LSANZones.this;
		} // End of getObject().

		/**
		 * Two objects of LSANZones are equal.. only one instance in one tree
		 * 
		 * @return true
		 */
		public boolean equals(Object o) {
			if (this == o)
				return true;
			if (o != null && getClass() == o.getClass())
				return true;
			return false;
		}
	}

}
