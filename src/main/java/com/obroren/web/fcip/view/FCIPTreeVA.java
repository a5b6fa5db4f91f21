/*
 * Shows a switch's GigE ports as a sortable tree inside a titled panel and keeps it current as the
 * switch model changes. Every method reads the Switch that setModel stores. getComponent builds or
 * rebuilds the tree, subscribes this panel to the switch and to each slot, and starts the port
 * refresher. removeNotify undoes both subscriptions. The number of the first slot picks the tree
 * layout: slot 0 gives one flat sorted port list, and any other number groups the ports by slot.
 * modelChanged filters model events and then rebuilds the tree on the Swing event thread.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.common.gui.tree.TreeRenderer;
import com.obroren.web.fcip.events.TreeMouseKeyListener;
import com.obroren.web.port.refresh.FCTabRefreshController;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 *  GUI class for the GigE Ports tab
 */
public class FCIPTreeVA   extends JPanel  
implements ViewAdapter, ModelChangeListener {
	
	private Switch m_switchObj = null;
	private SortableTree m_tree = null;
    private JPanel treePanel = null;
	/**
	 * Static, so one value is shared by every instance. refreshTree reselects this node's
	 * user-object path after each rebuild when it is non-null. Nothing in this class assigns it.
	 */
	public static DefaultMutableTreeNode lastSelectedNode = null;
	
	public FCIPTreeVA() {
		// Only the empty tree panel is set up here; updateGUI builds the tree itself once a Switch
		// is known.
		setLayout(new BorderLayout());
		treePanel = new JPanel();
		treePanel.setLayout(new BorderLayout());
        TitledPanel titledPanel = new TitledPanel(treePanel, "GigE Ports Explorer");
		add( titledPanel, BorderLayout.CENTER );
	}
	
	/**
	 *  update the tree
	 */
	public void updateGUI(Switch switchObj) {
		m_switchObj= switchObj;
		// The first call builds the whole tree through getTreePanel. If getSlots fails there,
		// m_tree stays null and the method returns without refreshing. Later calls keep the same
		// JTree and only swap in a new model.
		if(m_tree == null) {
		    getTreePanel();
		    if(m_tree == null) {
		        return;
		    }
		}else {		
		    Slot[] tempSlots = null;
		    try {
			    tempSlots = m_switchObj.getSlots();
		    } catch (SwitchException e) {
			    e.printStackTrace();
			    return;
		    }
		    // tempSlots[0] needs at least one slot. A first slot numbered 0 selects the flat port
		    // list; any other number selects rows grouped by slot.
		    if(tempSlots[0].getSlotNumber()==0 ){
			    Vector portsVector = getNonChassisObjectArray();                
			    TreeGenerator.createTreeModel( portsVector, m_switchObj);
			    m_tree.setModel(TreeGenerator.createTreeModel( portsVector, m_switchObj ));
		    }else {
			    Object[][] obj = getChassisObjectArray();
			    TreeGenerator.createTreeModel( obj, m_switchObj);
			    m_tree.setModel(TreeGenerator.createTreeModel( obj, m_switchObj ));
		    }
		}
		// Runs on both paths so that a previously selected node is selected again after the model
		// is replaced.
		refreshTree();
	}
	
    /**
     * get the top level component; abstract method from ViewAdapter interface
	*/
    public JComponent getComponent() {
        // setModel must already have supplied a Switch, because m_switchObj is dereferenced right
        // after updateGUI. Subscribing to the switch and to every current slot lets modelChanged
        // receive both switch-level and slot-level events.
        updateGUI(m_switchObj);
        m_switchObj.addModelChangeListener(this);
        registerAllSlots(m_switchObj,true);
	    //Start the port refresher
		FCTabRefreshController.getInstance().generalTab(m_switchObj);
		return this;
	}

	public void removeNotify() {
       
		// Mirrors the subscriptions made in getComponent so that a removed panel stops getting
		// model events. The null check covers a panel that never received a model.
		if(m_switchObj!=null) {
			m_switchObj.removeModelChangeListener(this);
		    registerAllSlots(m_switchObj,false);
		}
		super.removeNotify();
		
	}
	
	
	/**
	 * The parameter hides the field of the same name. The flag chooses between adding and removing
	 * this listener for every slot. Any exception, including one from getSlots, is caught and
	 * ignored, so the slots already handled stay as they are.
	 */
	private void registerAllSlots(Switch m_switchObj,boolean register ) {
       try{ 
            if(m_switchObj!=null) {     
	            Slot[] slotObj = m_switchObj.getSlots();
				for(int i=0;i<slotObj.length;i++) {
					if(register)
					   slotObj[i].addModelChangeListener(this);
					else
					   slotObj[i].removeModelChangeListener(this);    
				}
	        }
       }catch(Exception e){
       }
    }

    /**
     * set the model   
     * This model needs to be a Switch object
     */
     public void setModel(Object obj) {
        // A null argument leaves the current switch in place. A non-Switch argument fails the cast
        // with a ClassCastException.
        if(obj!=null) {
            this.m_switchObj = (Switch) obj;
        }
    }
	
	
	/**
     * register for GigE changes
    */
	private void registerAllSlots() {
       try{ 
            if(m_switchObj!=null) {     
	            Slot[] slotObj = m_switchObj.getSlots();
				for(int i=0;i<slotObj.length;i++) {
					slotObj[i].addModelChangeListener(this);    
				}
	        }
       }catch(Exception e){
       }
    }

    /**
     * getObjectArray
     * Return the GigEPorts associated with Each Slots
     * @return Object[][]
     */
    private Object[][] getChassisObjectArray() {

		Switch switchObj = m_switchObj;
		Object[][] parentObj = (Object[][])null;
				
		try {		    
			Slot[] slots = switchObj.getSlots();
			
			// Gives one row per slot, indexed by the slot's position, each holding {slot, Vector
			// of its GigE ports}. If getSlots throws, the method returns null.
			parentObj = new Object[slots.length][2];				
			
			for(int i=0;i<slots.length;i++) {
					
				
				Slot slot = slots[i];
				// A skipped slot keeps its row, and that row stays {null, null}. For example, with
				// three slots where the middle one is in FC fast-write mode or has no ports, rows
				// 0 and 2 are filled and row 1 is empty.
				if(slot.isFcFastWriteModeEnabled()) continue;
				Vector portsVector = new Vector();
				Object[] gigEPorts = slot.getGigEPortsMap().values().toArray();						  
				if (gigEPorts != null) {
					for (int j = 0; j < gigEPorts.length; j++) {
						GigEPort gigEObj = (GigEPort) gigEPorts[j];
						portsVector.add(gigEObj);	
					}
				}
			
				if(portsVector.size()==0) continue;
				parentObj[i][0] = slot;
				parentObj[i][1] = portsVector;
			}
			
		} catch (SwitchException e) {
			Debug.print("FCIPTreeVA.getObjectArray(), Error" + e);
		}			
			
		return parentObj;
	}
	
	public JTree getTree() {
		return m_tree;
	}
	
	private JPanel getTreePanel() {
		
		Slot[] tempSlots = null;
	    try {
		    tempSlots = m_switchObj.getSlots();
	    } catch (SwitchException e) {
		    e.printStackTrace();
		    // Returning here leaves m_tree null, which updateGUI checks for.
		    return treePanel;
	    }
	    
	    // Uses the same layout choice as updateGUI. The tree is built once here; later rebuilds
	    // only replace its model.
	    if(tempSlots[0].getSlotNumber()==0 ){
	    	Vector portsVector = getNonChassisObjectArray();
	    	m_tree = TreeGenerator.generateTree( portsVector, m_switchObj, m_switchObj );
	    }else {		
		    Object[][] obj = getChassisObjectArray();
	    	m_tree = TreeGenerator.generateTree( obj, m_switchObj, m_switchObj );
	    }		
	    m_tree.addTreeSelectionListener(new TreeMouseKeyListener());
		m_tree.setCellRenderer(new TreeRenderer());
        if(treePanel == null) {
            treePanel = new JPanel();
            treePanel.setLayout(new BorderLayout());
        }
        treePanel.add( m_tree.getTreeWithCustomHeader(), BorderLayout.CENTER );
		Object[] array = new Object[1];
		array[0] = m_switchObj;
		// Selects the switch node as the initial selection.
		m_tree.setNodeSelected(array); 
		return treePanel;
	}
		
	/**
	 * getNonChassisObjectArray
	 * @return Vector containing the Gige Ports.
	 */
	private Vector getNonChassisObjectArray(){
			
		// Gathers the GigE ports of all slots into one list and sorts it by the ports' natural
		// ordering. Any exception, including one thrown by the sort, is ignored, and the ports
		// collected so far are returned.
		Vector portArray = new Vector();
		try {
		  Slot slots[] = m_switchObj.getSlots();
		  for(int i=0;i<slots.length;i++) {
			Slot slot = slots[i];
			portArray.addAll(Arrays.asList(slot.getGigEPortsMap().values().toArray()));
		  }
			
		  Collections.sort(portArray);
		} catch(Exception ex){
		}
		return portArray;
	}
	
	/**
	 * refreshes the GigE Ports tree.
	 */
	public void refreshTree(){
        // m_tree must already exist. The tree and the surrounding panel are both repainted after
        // the selection is restored.
        if(lastSelectedNode != null)
		  m_tree.setNodeSelected(lastSelectedNode.getUserObjectPath());       
		
        m_tree.repaint();
        treePanel.repaint();
	}
	
	public String toString() {
		return "Tree";
	}

	/**
	 * select tree node from GE Port
	 */
	public void selectNode(GigEPort gigEObj) {
        Object[] array = new Object[1];
		array[0] = gigEObj;
		m_tree.setNodeSelected(array);
	}

	public Object getSelectedObject(){
		// Needs a current selection: getSelectionPath returns null when nothing is selected.
		return ((DefaultMutableTreeNode)m_tree.getSelectionPath().getLastPathComponent()).getUserObject();
	}

	/* (non-Javadoc)
	 * @see com.obroren.dm.ModelChangeListener#modelChanged(com.obroren.dm.ModelChangeEvent)
	 */
	public void modelChanged(ModelChangeEvent mce) {
	  ModelChangeEventSource mces = mce.getModel();
	  
	  // Error events only update the status bar from the switch's collected errors and clear it
	  // when there are none. They never rebuild the tree.
	  if(mce.getChangeType()== ModelChangeEvent.EVENT_TYPE_ERROR) {
		//do getAllError and updateStatusbar: 
		Collection errors = m_switchObj.getAllErrors();
		if(errors !=null && errors.size() > 0){
		   StatusBar.getInstance().setStatusBar(errors);
		}else {
		   StatusBar.getInstance().setStatusBar(null);
		}  
 		return;
	  }
		
	  // A slot event that names a child class and has type CHANGED is ignored. Every other slot
	  // event falls through to a rebuild.
	  if( mces instanceof Slot ) {
		String childClassName = mce.getChildClassName();
		if(childClassName !=null && !(childClassName.trim().equals(""))) {
		  if(mce.getChangeType()==ModelChangeEvent .EVENT_TYPE_CHANGED)
			return;
		}
	  } else if ( (mces instanceof Switch) ) {
		// Each newly added slot is looked up by its key in the switch's slot map and subscribed,
		// so its own later events reach this listener.
		if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD) {
		 Collection newSlotKeys = mce.getChildModelKeys();
		 Iterator it = newSlotKeys.iterator();
		 while(it.hasNext()) {
		   Object slotKey = it.next();
		   HashMap map = m_switchObj.getSlotsMap();
		   Slot slot = (Slot)map.get(slotKey);
		   slot.addModelChangeListener(this);
		 }
		}
	  }
	    
	  // The rebuild is posted to the Swing event thread, since Swing components must be changed
	  // there.
	  SwingUtilities.invokeLater(new Runnable() {
		 public void run() {
			updateGUI(m_switchObj);
		 }
	  });  
	}		
}
