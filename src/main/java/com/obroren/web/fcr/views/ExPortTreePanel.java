package com.obroren.web.fcr.views;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.common.gui.tree.TreeRenderer;
import com.obroren.web.port.refresh.FCTabRefreshController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

/**
 * Class Name:	ExPortTreePanel
 * Functionality: This class extends 'JPanel' class and used to display the EX-Port information.
 *				It interacts with Tree class and register for DM events.
 */
public class ExPortTreePanel extends JPanel implements ModelChangeListener {

    public static DefaultMutableTreeNode lastExSelectedNode = null;
    private MouseAdapter m_treeMouseListener = null;
    private SortableTree m_exPortsTree = null;
    private Switch m_switch = null;
    private FCRAdminApplet parentApplet;
    private Object[][] m_exports;
    private boolean modelUpdate = false;

    /**
     * Constructor
     */
    public ExPortTreePanel(MouseAdapter treeMouseListener, Object switchObj) {
        //Set the MouseAdapter.
        m_treeMouseListener = treeMouseListener;

        m_switch = (Switch) switchObj;
        // The top-level parent must be an FCRAdminApplet, or this cast throws.
        parentApplet = (FCRAdminApplet) GUIServices.getInstance().getTopLevelParent();
        setLayout(new FlowLayout(FlowLayout.LEFT));
    }


    /**
     * Method Name:	loadComponents
     * Functionality:  Creates Ex-Port tree and addes to the panel. Also creates tree renderer
     *				and sets to the Tree.
     */
    public void loadComponents() {

        //Check for the switch object.
        if (m_switch != null) {

            //Get the Ex-Ports tree.
            if (m_exPortsTree == null) {
                // The tree is built only once. Later calls reuse it and only register the
                // listeners again.
                m_exPortsTree = getTree(m_switch);
                addFeaturesForExPortTree();
            }
        } else {
            // Add a label saying the switch is not available.
            add(new JLabel("Switch not available"));
            this.setBackground(Color.WHITE);
            return;
        }

        // When nothing is selected, getMaxSelectionRow returns -1, and expandRow ignores
        // out-of-range rows.
        m_exPortsTree.expandRow(m_exPortsTree.getMaxSelectionRow());

        // Set those relevent to the ex-port 
        FCTabRefreshController.getInstance().generalTab(m_switch);

        // Register the component as a model change listener
        m_switch.addModelChangeListener(this);

        // Register all the slots in the switch.
        registerAllSlots(m_switch, true);

        //Set the background color to white
        this.setBackground(Color.WHITE);
    }

    /**
     * Method Name:	addFeaturesForExPortTree
     * Functionality:  Set the BorderLayout to the Ex port Tree. And adds tree to the
     *				Scrollpane.
     */
    private void addFeaturesForExPortTree() {
        // Replaces the FlowLayout set in the constructor: the header goes north and the scrolling
        // tree fills the centre.
        setLayout(new BorderLayout());
        add(m_exPortsTree.getTreeWithCustomHeader(), BorderLayout.NORTH);
        JScrollPane jsp = new JScrollPane(m_exPortsTree);
        add(jsp, BorderLayout.CENTER);
        this.setBackground(Color.WHITE);
    }

    /**
     * Method Name:	modelChanged
     * Functionality:  Called when any DM event occurs.
     *				The parent class has to be updated based on the info in the model events.
     *
     * @param		mce - Specifies ModelChangeEvent object.
     */
    public void modelChanged(ModelChangeEvent mce) {
        // Verify the EX-Port Panel is currently being shown.
	if (!isShowing()) return;
     	
        // Get the source of the DM event.
        ModelChangeEventSource mces = mce.getModel();
	// Each queued Runnable keeps the value this field has when that Runnable is queued, so a
	// later event does not change it.
	modelUpdate = false;
        
	if (mces instanceof Slot) {
            String childClassName = mce.getChildClassName();
            if ((childClassName != null) && (!childClassName.trim().equals(""))) {
                
		if(mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED ) 
                { 
                    DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) getRootNode();
                    boolean isTreeModelUpdated = false;

                    if (m_switch.isChassisBased()) 
                    {         
                        int oldExportCount = 0;
                        Slot updatedSlot = null;
                        int oldIdx = 0;
                        DefaultMutableTreeNode updatedSlotNode = null;
                        Vector oldExPortVector = null;
                        Vector newEXPortVec = new Vector();

                        // EX-Ports and VEX-Ports are combined and sorted the same way as in
                        // getExPortsForChassisSwitch, so both lists follow the same order.
                        newEXPortVec.addAll(Arrays.asList(((Slot)mces).getPorts("EX-Port"))); 
                        newEXPortVec.addAll(Arrays.asList(((Slot)mces).getPorts("VEX-Port"))); 
                        
                        Collections.sort(newEXPortVec);

                        for (int i = 0; i < m_exports.length; i++) {
                            updatedSlot = (Slot) m_exports[i][0];
                            // Skips the unfilled rows left by getExPortsForChassisSwitch.
                            if (updatedSlot != null) {
                                // Slots are matched by slot number, not by object identity.
                                if ( ((Slot) mces).getSlotNumber() == updatedSlot.getSlotNumber() ) {
                                    oldExPortVector = (Vector) m_exports[i][1];
                                    Collections.sort(oldExPortVector);
                                    oldExportCount = oldExPortVector.size();
                                    // Row i of m_exports is taken to be the i-th child of the
                                    // root, as both come from the same rows when the tree is
                                    // built.
                                    updatedSlotNode = (DefaultMutableTreeNode)rootNode.getChildAt(i);
                                    // The row now holds the new vector. oldExPortVector still
                                    // refers to the previous vector, which the loops below change.
                                    m_exports[i][1] = newEXPortVec;
                                    break;
                                }
                            } // if
                        } // for

                        // The changed slot has no row in m_exports, so the in-place update is
                        // skipped.
                        if (updatedSlotNode == null) {
                            return;
                        }

                        // Kept so the selection can be restored after the tree changes. The field
                        // is static, so it is shared by every panel.
                        lastExSelectedNode = (DefaultMutableTreeNode) m_exPortsTree.getLastSelectedPathComponent();
                        DefaultTreeModel treeModel = (DefaultTreeModel) m_exPortsTree.getModel();  
                        DefaultMutableTreeNode oldEx_PortNode = null;                          
                        Port newEx_Port = null;                
                        boolean isPortIdentified = false;
                        int newExportCount = newEXPortVec.size();
                        int j = 0;
                        oldExportCount = oldExPortVector.size();
		
			//Loop through the Ex Ports on the Slot and remove from the tree
                        //the Ports which are not part of the changed SLOT
                        for (oldIdx = 0; oldIdx < oldExportCount; oldIdx++) 
                        {
                            isPortIdentified = false;
                            Port oldEx_Port  = (Port)oldExPortVector.get(oldIdx);
                            // This relies on the slot node's children being in the same order as
                            // the sorted old vector, so index oldIdx names the same port in both.
                            oldEx_PortNode = (DefaultMutableTreeNode)updatedSlotNode.getChildAt(oldIdx); 
                            
                            for (j = 0; j < newExportCount; j++) {
                                newEx_Port = (Port)newEXPortVec.get(j); 
			
                                // Ports are matched by port number only, so a port that keeps its
                                // number keeps its node.
                                if (oldEx_Port.getPortNumber() == newEx_Port.getPortNumber()) {
                                    isPortIdentified = true;
                                    break;
                                } 
                            }
                            
                           
                            if (!isPortIdentified ) {
                                if (lastExSelectedNode == oldEx_PortNode) {
                                    // If the selected port node is removed, the selection falls
                                    // back to its slot node.
                                    lastExSelectedNode = (DefaultMutableTreeNode)oldEx_PortNode.getParent();
                                }
                                treeModel.removeNodeFromParent(oldEx_PortNode);
                                oldExPortVector.remove(oldEx_Port);
                                // The bounds are refreshed after each removal so the loop stays
                                // within the shortened vector.
                                oldExportCount = oldExPortVector.size();    
                                newExportCount = newEXPortVec.size();
                                isTreeModelUpdated = true;
                                // Removing a port shifts both the vector and the slot node's
                                // children down by one, so the same index is checked again.
                                // Without this step the port after a removed one would be skipped.
                                oldIdx--;
                            }
                        } // for
                           
                        newExportCount = newEXPortVec.size();
                        oldExportCount = oldExPortVector.size();
                        // Add the new Ex-Ports to the tree which are not already part of the tree.
                        DefaultMutableTreeNode newEx_PortNode = null;
                        for (int idx = 0; idx < newExportCount; idx++) 
                        {
                            isPortIdentified = false;
                            newEx_Port = (Port) newEXPortVec.get(idx);
                            
                             for (j = 0; j < oldExportCount; j++) {
                                 Port oldEx_Port  = (Port)oldExPortVector.get(j); 
                                 if (oldEx_Port.getPortNumber() == newEx_Port.getPortNumber()) {
                                     isPortIdentified = true;
                                     break;
                                 } 
                             }
                             
                             if(!isPortIdentified ) {
                                newEx_PortNode = new DefaultMutableTreeNode(newEx_Port);
                                // After the removal pass, the slot's children are the kept ports
                                // in sorted order, so inserting at idx keeps the children in the
                                // order of newEXPortVec. Example: old [1,3,5], new [3,4,5].
                                // Removing 1 leaves [3,5], and inserting 4 at index 1 gives
                                // [3,4,5].
                                treeModel.insertNodeInto(newEx_PortNode, updatedSlotNode, idx);
                                isTreeModelUpdated = true;
                                oldExportCount = oldExPortVector.size();         
                                newExportCount = newEXPortVec.size();          
                            }	
                        } // for

                        // Nothing was added or removed, so no rebuild or selection restore is
                        // queued.
                        if (!isTreeModelUpdated) {
                            return;
                        }
                    }//isChassisBased
                }//EVENT_TYPE_CHANGED
            } // if
        }//slot

        if (mces instanceof Switch) {
            if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD) {
                Collection newSlotKeys = mce.getChildModelKeys();
                Iterator it = newSlotKeys.iterator();
                while (it.hasNext()) {
                    Object slotKey = it.next();
                    HashMap map = m_switch.getSlotsMap();
                    Slot slot = (Slot) map.get(slotKey);
                    // New slots get this panel as a listener so their later changes reach
                    // modelChanged.
                    slot.addModelChangeListener(this);
                }
            }
            modelUpdate = true;	
        }//mces
		
        final boolean rebuildTree = modelUpdate;
        // The rebuild and selection restore are deferred to the Swing event thread.
        SwingUtilities.invokeLater(new Runnable() { 
            public void run() 
            {                   
		TreeModel updatedModel = null;
                if(rebuildTree) 
		{
                    // Set only by Switch events. The whole chassis tree is rebuilt instead of
                    // edited in place.
                    m_exports = getExPortsForChassisSwitch(m_switch);
                    updatedModel = TreeGenerator.createTreeModel(m_exports, m_switch);
                    m_exPortsTree.setModel(updatedModel);	
		}

                // A non-chassis tree is always rebuilt as one flat list, for any event that
                // reaches this point.
                if(!m_switch.isChassisBased()) 
		{
                    updatedModel = TreeGenerator.createTreeModel(getExPortsForNONChassisSwitch(m_switch), m_switch);
                    m_exPortsTree.setModel(updatedModel);
		}

           	if (lastExSelectedNode != null) {
			// Selection is restored by the path of user objects, because a rebuilt model has new
			// node objects.
			m_exPortsTree.setNodeSelected(lastExSelectedNode.getUserObjectPath());                     						 
		}

                m_exPortsTree.expandRow(m_exPortsTree.getMaxSelectionRow()); 
                m_exPortsTree.updateUI();                            
            }
        });
        validate();
    }


    /**
     * Method Name:	setTreeSelectionListener
     * Functionality:  Add the tree selection listener to the tree,
     *				handles the tree selection events.
     *
     * @param		selectionListener - Specifies TreeSelectionListener object.
     */
    public void setTreeSelectionListener(TreeSelectionListener selectionListener) {
        // Requires loadComponents to have built the tree, since m_exPortsTree is null until then.
        m_exPortsTree.addTreeSelectionListener(selectionListener);
    }

    /**
     * Method Name:	getTree
     * Functionality:  Get the Tree for the EX-Ports based on the Chassis bnsed or not.
     *
     * @param		switchObj - Specifies Switch object.
     * @return		Sortabletree  - It returns the SortableTree object.
     */
    private SortableTree getTree(Switch switchObj) {
        SortableTree tree = null;
        try {
            if (switchObj.isChassisBased()) {
                m_exports = getExPortsForChassisSwitch(switchObj);
                tree = TreeGenerator.generateTree(m_exports, switchObj, switchObj);
            } else {
                tree = TreeGenerator.generateTree(getExPortsForNONChassisSwitch(switchObj), switchObj, switchObj);
            }
            if (tree != null) {
                tree.setCellRenderer(new TreeRenderer());
            }
        } catch (Exception ex) {
            parentApplet.handleError(ex);
        }
        return tree;
    }

    /**
     * Method Name:	getExPortsForNONChassisSwitch
     * Functionality:  Get Ex-Ports vector for Non-Chassis switch. And returns the
     *				vector object.
     *
     * @param		- Switch object
     * @return		vector  -  It returns vector object.
     */
    private Vector getExPortsForNONChassisSwitch(Switch sw) {

        Vector exPorts = new Vector();
        try {
            Slot[] slots = sw.getSlots();
            for (int i = 0; i < slots.length; i++) {
                exPorts.addAll(Arrays.asList(slots[i].getPorts("EX-Port")));
                exPorts.addAll(Arrays.asList(slots[i].getPorts("VEX-Port")));
            }
            Collections.sort(exPorts);
        } catch (Exception ex) {
            parentApplet.handleError(ex);
        }
        return exPorts;
    }

    /**
     * Method Name:	getExPortsForChassisSwitch
     * Functionality:  Get Ex-Ports for Chassis switch, as rows of slot and
     *				sorted Ex-Port vector.
     *
     * @param			- Switch object
     * @return		 :Object[][]  -  It returns the slot and port rows.
     */
    private Object[][] getExPortsForChassisSwitch(Switch sw) {
        Object[][] exPorts = (Object[][]) null;

        try {
            Slot[] slots = sw.getSlots();
            // Rows are made for every slot, but only the first counter rows are filled. Example:
            // with 4 slots of which 2 support EX-Ports, rows 2 and 3 stay null, so readers must
            // skip null rows.
            exPorts = new Object[slots.length][2];
            int counter = 0;

            for (int i = 0; i < slots.length; i++) {
                if (slots[i].isExPortSupported()) {
                    exPorts[counter][0] = slots[i]; //Setting the SLOT object

                    Vector portVec = new Vector();
                    portVec.addAll(Arrays.asList(slots[i].getPorts("EX-Port")));
                    portVec.addAll(Arrays.asList(slots[i].getPorts("VEX-Port")));
                 
                    Collections.sort(portVec);
                    exPorts[counter][1] = portVec;
                    counter++;
                }
            }
        } catch (Exception ex) {
            parentApplet.handleError(ex);
        }
        return exPorts;
    } // End of getExPortsForChassisSwitch

    /**
     * Method Name:	getRootNode
     * Functionality:  Get the root node of the tree.
     *
     * @return		Object -  returns Object type.
     */
    public Object getRootNode() {
        if (m_exPortsTree != null) {
            // Returns null until loadComponents has built the tree.
            return m_exPortsTree.getModel().getRoot();
        } else {
            return (Object) null;
        }
    }

    /**
     * Method Name:	getExPortTree
     * Functionality:  Get the Ex-Port tree.
     *
     * @return		SortableTree - the Ex-Port tree.
     */
    public SortableTree getExPortTree() {
        return m_exPortsTree;
    }

    /**
     * Method Name:	registerAllSlots
     * Functionality:  For all the slots in the switch adding and removing the model
     *				change listener. 
     *               
     * @param		switchObj - Specifies Switch object. register - Boolean value
     */
    private void registerAllSlots(Switch switchObj, boolean register) {
        // Errors are reported through the applet instead of being thrown to the caller.
        try {
            if (switchObj != null) {
                Slot[] slotObj = switchObj.getSlots();
                for (int i = 0; i < slotObj.length; i++) {
                    if (register) {
                        slotObj[i].addModelChangeListener(this);
                    } else {
                        slotObj[i].removeModelChangeListener(this);
                    }
                }
            }
        } catch (Exception ex) {
            parentApplet.handleError(ex);
        }
    }

    /**
     * Method Name:	registerAllPorts
     * Functionality:  For all the Ports in the switch adding and removing the model
     *				change listener. 
     *           		
     * @param		switchObj - Specifies Switch object. register - Boolean value	
     */
    private void registerAllPorts(Switch switchObj, boolean register) {
        try {
            if (switchObj != null) {
                Slot[] slotObj = switchObj.getSlots();
                for (int i = 0; i < slotObj.length; i++) {
                    Port[] ports = slotObj[i].getPorts();
                    for (int k = 0; k < ports.length; k++) {
                        if (register) {
                            ports[k].addModelChangeListener(this);
                        } else {
                            ports[k].removeModelChangeListener(this);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            parentApplet.handleError(ex);
        }
    }

    /**
     * Method Name:	removeNotify
     * Functionality:  De register the listeners.
     */
    @Override
    public void removeNotify() {
        // Undoes the registrations made in loadComponents so the model no longer calls this panel.
        if (m_switch != null) {
            // De register itself from the model.
            m_switch.removeModelChangeListener(this);

            // De register all the slots in the switch.
            registerAllSlots(m_switch, false);
        }

        // Called after the listeners are removed, keeping the usual JComponent teardown.
        super.removeNotify();
    }
}
