package com.obroren.web.port.view;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.DomainObject;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.common.gui.tree.TreeRenderer;
import com.obroren.web.port.event.TreeMouseListener;
import com.obroren.web.port.refresh.FCTabRefreshController;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This view adapter returns tree view on getComponent method called. This view panel contains tree of switch components.
 *      
 */

public class TreeVAImpl extends JPanel implements ViewAdapter, ModelChangeListener
{
    Switch m_switchObj = null;
    Slot m_slotObj = null;
    Port m_portObj = null;
    SortableTree m_tree = null;
    JPanel treePanel = null;
    DomainObject m_domainObject = null;

    /**
     * This method initializes panel.
     */
    public TreeVAImpl()
    {
        setLayout(new BorderLayout());
         treePanel = new JPanel();
        treePanel.setLayout(new BorderLayout());
        Dimension windowSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dim = new Dimension();
        dim.setSize(150, windowSize.height * 0.75 - 200);
       add(new TitledPanel(treePanel,"FC Ports Explorer"), BorderLayout.CENTER);
    }

    /**
     * This method updates tree view panel.
     * It gets the Slots and ports details and loads the same to tree view panel.
     */
    public void updateGUI(Switch switchObj)
    {
        // setTreeToTreePanel must run first, because it creates m_tree, which refreshTree then
        // uses to select a node.
        m_switchObj = switchObj;
	    setTreeToTreePanel();
	    refreshTree(switchObj);
    }

    /**
     * This method returns tree view panel.
     * @return Returns JComponent instance
     */
    public JComponent getComponent()
    {
        // This requires setModel to have been given a Switch. The view listens to the switch and
        // to each of its slots.
        updateGUI(m_switchObj);

        m_switchObj.addModelChangeListener(this);
        registerAllSlots(m_switchObj, true);
	    
	    FCTabRefreshController.getInstance().generalTab(m_switchObj);

        return this;
    }

    /**
     * This method sets the switch object. If obj is null then it do nothing.
     * @param obj Switch object
     */
    public void setModel(Object obj)
    {
        // A non-null object that is not a Switch throws ClassCastException.
        if (obj != null)
            m_switchObj = (Switch) obj;
    }

    /**
     * This method registers or unregisters this view as listener on all Slots of a given switch 
     * @param m_switchObj Switch instance
     * @param register Flag which indicates if the slots should registered or unregistered.
     */
    private void registerAllSlots(Switch m_switchObj, boolean register)
    {
        // With a null switch nothing is done. Errors are shown in a dialog and swallowed, which
        // can leave only some slots registered.
        Slot[] slotObj = null;
        try
        {
            if (m_switchObj != null)
            {
                slotObj = m_switchObj.getSlots();
                for (int i = 0; i < slotObj.length; i++)
                {
                    if (register)
                    {
                        slotObj[i].addModelChangeListener(this);
                    } else
                    {
                        slotObj[i].removeModelChangeListener(this);
                    }
                }
            }
        } catch (Exception e)
        {
            showErrorDialog(e, "Tree failed while Domain object registration.");
            e.printStackTrace();
        }
    }

    /**
     * returns the Domain object associated with selected node in the tree.
     */
    public Object getSelectedObject()
    {
        // This requires a selection in the tree.
        return ((DefaultMutableTreeNode) m_tree.getSelectionPath().getLastPathComponent()).getUserObject();
    }

    /**
     * This method collects the ports of all slots of a non-chassis switch.
     * @return Returns a sorted vector of ports.
     */
    private Vector getNonChassisObjectArray()
    {
        Vector portArray = new Vector();
        
        try{
	        Slot slots[] = m_switchObj.getSlots();
	        
	        
	        // Ports from all slots are merged into one list and sorted, so Port must be
	        // Comparable. On an error the list gathered so far is still returned.
	        for(int i=0;i< slots.length;i++) {
	            Slot slot = slots[i];
	            boolean fastWriteEnabled = slot.isFcFastWriteModeEnabled();
	            portArray.addAll(getFilteredOnFastWrite(slot.getPorts(),fastWriteEnabled));
	        }
	        Collections.sort(portArray);
        }
        catch(Exception ex){
            showErrorDialog(ex, "Tree failed while creating tree nodes.");
            ex.printStackTrace();
        }
        return portArray;
    }
    
    private List getFilteredOnFastWrite(Port[] ports,boolean fastWriteEnabled) {
        ArrayList filterList = new ArrayList();
        for(int i=0;i<ports.length;i++) {
            // With fast write enabled only physical ports are kept. Otherwise every port of the
            // slot is kept.
            if(ports[i].isPhysical() || !(fastWriteEnabled)) {
                filterList.add(ports[i]);
            }
        }
        return filterList;
    }
    /**
     * This method creates an array of slots and ports for chassis switch.
     * @return Returns an array of slots and ports.
     */
    private Object[][] getChassisObjectArray()
    {
        int slotCount = 0;
        Object obj[][] = (Object[][]) null;
        try {
          slotCount = m_switchObj.getSlots().length;
 
          // There is one row per slot position. Rows for null or unpopulated slots stay {null,
          // null}. On an error the array may be empty or only partly filled.
          obj = new Object[slotCount][2];

          Slot slots[] = m_switchObj.getSlots();

          for (int i = 0; i < slots.length; i++)
          {
              Slot slot = slots[i];
              if (slot != null && slot.isPopulated())
              {
                  boolean fastWriteEnabled = slot.isFcFastWriteModeEnabled();
                  obj[i][0] = slot;
                  Vector portArray = new Vector();
                  portArray.addAll(getFilteredOnFastWrite(slot.getPorts(),fastWriteEnabled));
                  obj[i][1] = portArray;
              }
          }
        }catch(Exception ex) {
            showErrorDialog(ex, "Tree failed while creating tree nodes.");
            if (obj == null)
                obj = new Object[0][2];
        	ex.printStackTrace();
        }
        return obj;
    }

    /**
     * This method gets the tree panel from a given switch object and add all the components to tree panel.
     */
    private void setTreeToTreePanel()
    {
        Slot[] tempSlots = null;
        try {
        tempSlots = m_switchObj.getSlots();
        }catch(SwitchException e) {
            showErrorDialog(e, "Tree failed while getting slots from Switch.");
        }
        // A non-chassis switch gets one flat sorted port list, while a chassis switch gets
        // slot/port-list pairs.
        if (!m_switchObj.isChassisBased())
        {
            Vector portsVector = getNonChassisObjectArray();
          

            // The tree and its listeners are created only once. Later calls only replace the
            // model, so listeners are not added twice.
            if (m_tree == null)
            {
                TreeMouseListener treeSelectionListener = new TreeMouseListener();
                m_tree = TreeGenerator.generateTree(portsVector, m_switchObj, m_switchObj);
                treePanel.add(m_tree.getTreeWithCustomHeader());
                
                m_tree.addTreeSelectionListener(treeSelectionListener);
                m_tree.setCellRenderer(new TreeRenderer());
            } else
            {
                m_tree.setModel(TreeGenerator.createTreeModel(portsVector, m_switchObj));
            }

        } else
        {
            Object[][] obj = getChassisObjectArray();
            if (m_tree == null)
            {
                TreeMouseListener treeSelectionListener = new TreeMouseListener();
                m_tree = TreeGenerator.generateTree(obj, m_switchObj, m_switchObj);
                treePanel.add(m_tree.getTreeWithCustomHeader());
                m_tree.addTreeSelectionListener(treeSelectionListener);
                m_tree.setCellRenderer(new TreeRenderer());
            } else
            {
                m_tree.setModel(TreeGenerator.createTreeModel(obj, m_switchObj));
            }

        }
        m_tree.updateUI();

    }

    /**
     * This method sets the previous selected Domain object.
     */
    public void setPreviousDomainObject(DomainObject domainObject)
    {
        m_domainObject = domainObject;
        // A null object is ignored. Otherwise the field matching its runtime type is set and its
        // node is selected.
        if (m_domainObject != null)
        {
            if (m_domainObject instanceof Port)
            {
                m_portObj = (Port) m_domainObject;
            }
            if (m_domainObject instanceof Slot)
                m_slotObj = (Slot) m_domainObject;
            if (m_domainObject instanceof Switch)
                m_switchObj = (Switch) m_domainObject;
            refreshTree(domainObject);
        }
    }

    public String toString()
    {
        return "FC Tree";
    }

    /**
     * This method updates the tree when the switch or one of its slots changes.
     * A changed child of a Slot only updates the toolbar buttons.
     * Slots added to the Switch get this view registered as listener.
     */
    public void modelChanged(ModelChangeEvent mce)
    {
        ModelChangeEventSource mces = mce.getModel();
        if (mces instanceof Slot)
        {
            String childClassName = mce.getChildClassName();
            // A CHANGED event about a named child of a slot only refreshes the toolbar buttons.
            // All other slot events fall through to a tree rebuild.
            if (!(childClassName == null || childClassName.trim().equals("")))
            {
                if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED)
                {
                    PortAdminApplet ap = (PortAdminApplet)GUIServices.getInstance().getTopLevelParent("PortAdmin");
                    if (ap != null) ap.getMainPanel().updateToolBarBtns();
                    return;
                }
            }
        }
        if (mces instanceof Switch)
        {
            // On any switch event the switch reference is replaced with the one AdvSwitchFactory
            // returns.
            m_switchObj = AdvSwitchFactory.getInstance().getADFilterSwitch(true);
        }
        if (mces instanceof Switch)
        {
            if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD)
            {
                // Newly added slots get this listener so their changes arrive too. Every new key
                // must be present in the slots map.
                Collection newSlotKeys = mce.getChildModelKeys();
                Iterator it = newSlotKeys.iterator();
                while (it.hasNext())
                {
                    Object slotKey = it.next();
                    HashMap map = m_switchObj.getSlotsMap();
                    Slot slot = (Slot) map.get(slotKey);
                    slot.addModelChangeListener(this);
                }
            }
        }

        // The rebuild is queued on the Swing event dispatch thread instead of running in the
        // caller's thread.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                updateGUI(m_switchObj);
            }
        });

    }

    public void selectNode(DomainObject dobject)
    {
        DomainObject[] array = new DomainObject[1];
        array[0] = dobject;
        m_tree.setNodeSelected(array);
    }

    public void removeNotify()
    {
        if (m_switchObj != null)
        {
            m_switchObj.removeModelChangeListener(this);
            registerAllSlots(m_switchObj, false);
        }
        super.removeNotify();
    }

    private void showErrorDialog(Exception e, String errorTitle)
    {
        StringBuffer userMessage = new StringBuffer();
        userMessage.append(errorTitle);
        userMessage.append("\nReason: ");
        userMessage.append(
                ErrorInfo.getGUIFriendlyString(e.getMessage(), 40));
        JOptionPane.showMessageDialog(this, userMessage.toString(), errorTitle, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * This requires m_tree to have been built by setTreeToTreePanel.
     */
    private void refreshTree(DomainObject domainObject)
    {
        DomainObject[] domainObjectArray = new DomainObject[1];
        domainObjectArray[0] = domainObject;
        m_tree.setNodeSelected(domainObjectArray);
    }

}
