/*
 * Shows LSAN devices as a tree: a root node over two category nodes, physical and proxy, each
 * holding device ports taken from an LsanDevicesContainer. Construction stores the listener and
 * container and asks the parent applet to scan the container for errors. loadComponents must then
 * be called before the tree exists. The first load builds the tree with a header and scroll pane,
 * and later loads rebuild only its model. Change events reload the device lists on the event
 * thread and reselect the node recorded in the shared static lastSelectedNode.
 */
package com.obroren.web.fcr.views;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.fcr.LsanDevicesContainer;
import com.obroren.dm.fcr.LsanPhysicalDevicePortImpl;
import com.obroren.dm.fcr.LsanProxyDevicePortImpl;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.common.gui.tree.TreeRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

/**
 * This is the main class for the display panel of LSAN device tree
 *
 *
 */
public class LSANDeviceTreePanel extends JPanel implements ModelChangeListener
{
    /**
     * Public and static, so it is shared by every panel and is only read in this file. reloadTree
     * reselects its user-object path after the model is replaced.
     */
    public static DefaultMutableTreeNode lastSelectedNode = null;

    private MouseAdapter treeMouseListener = null;

    private SortableTree lsanDeviceTree = null;

    private LSANDevices lsanDevicesRootNode = null;
    private LSANProxyDevices lsanProxyDevicesRootNode = null;
    private LSANPhysicalDevices lsanPhysicalDevicesRootNode = null;
    /**
     * Holds two rows of category node and device list. Column 0 holds the pseudo node and column 1
     * the Vector of ports shown under it; row 0 is physical and row 1 is proxy.
     */
    private Object[][] lsanDevices = null;
    private Vector lsanProxyDevices = null;
    private Vector lsanPhysicalDevices = null;

    private LsanDevicesContainer lsanDevicesContainer = null;
    /**
     * Guards the one-time creation of the Vectors, pseudo nodes and array that loadLsanDevices and
     * the tree generator depend on.
     */
    private boolean isLoadingFirstTime = true;
    private FCRAdminApplet parentApplet;

    /**
     * Creates a new instance of LSANDeviceTreePanel.
     */
    public LSANDeviceTreePanel(MouseAdapter treeMouseListener, Object domainModel) throws Exception
    {
        this.treeMouseListener = treeMouseListener;
        this.lsanDevicesContainer = (LsanDevicesContainer)domainModel;
        this.parentApplet = (FCRAdminApplet) GUIServices.getInstance().getTopLevelParent();

        setLayout(new FlowLayout(FlowLayout.LEFT));
        setBackground(Color.WHITE);
        // The error scan runs here, again after each load, and on every error event.
        this.parentApplet.scanErrorsInLSANDevicesConainer(this.lsanDevicesContainer);
    }

    public void loadComponents() throws Exception
    {
        if(isLoadingFirstTime)
        {
            // Later reloads reuse the Vectors and pseudo nodes made in this block, so the same
            // node objects stay in every rebuilt model.
            isLoadingFirstTime = false;

            lsanProxyDevices = new Vector();
            lsanPhysicalDevices = new Vector();

            lsanDevicesRootNode = new LSANDevices();
            lsanProxyDevicesRootNode = new LSANProxyDevices();
            lsanPhysicalDevicesRootNode = new LSANPhysicalDevices();

            // Only column 0 is filled now; loadLsanDevices fills column 1 on each call.
            lsanDevices = new Object[2][2];
            lsanDevices[0][0] = lsanPhysicalDevicesRootNode;
            lsanDevices[1][0] = lsanProxyDevicesRootNode;
        }

        // The tree is generated only on the first load; later calls reload its model, repaint it
        // and register again.
        if(this.lsanDeviceTree == null)
        {
            loadLsanDevices();

            this.lsanDeviceTree = TreeGenerator.generateTree(this.lsanDevices,
                 this.lsanDevicesRootNode, this.lsanDevicesRootNode);
            // If generation returns null, neither the renderer nor the mouse listener is attached.
            if (this.lsanDeviceTree != null)
            {
                this.lsanDeviceTree.setCellRenderer(new TreeRenderer());
                if (this.treeMouseListener != null)
                {
                    this.lsanDeviceTree.addMouseListener(this.treeMouseListener);
                }
            }

            addFeaturesForLSANDevicesTree();
        }
        else
        {
            reloadTree();
        }

        this.lsanDeviceTree.updateUI();

        this.parentApplet.scanErrorsInLSANDevicesConainer(this.lsanDevicesContainer);
        this.lsanDevicesContainer.addModelChangeListener(this);
    }

    /**
     * Lays out the tree header and the scrollable tree.
     */
    private void addFeaturesForLSANDevicesTree() throws Exception
    {
        // Replaces the constructor's left-aligned FlowLayout, so the header sits at the top and
        // the scrollable tree fills the rest.
        setLayout(new BorderLayout());
        add(this.lsanDeviceTree.getTreeWithCustomHeader(), BorderLayout.NORTH);
        JScrollPane jsp = new JScrollPane(this.lsanDeviceTree);
        add(jsp, BorderLayout.CENTER);

        setBackground(Color.WHITE);
    }

    /**
     * Build the LSANDevices array (with physical and proxy ports).
     */
    /**
     * Rebuilds the tree model from freshly loaded devices.
     */
    private void reloadTree() throws Exception
    {
        loadLsanDevices();

        // Builds the new model from the refilled array and the same root pseudo node, then
        // replaces the old model wholesale.
        TreeModel updatedModel = TreeGenerator.createTreeModel(lsanDevices, lsanDevicesRootNode);
        lsanDeviceTree.setModel(updatedModel);

        if(LSANDeviceTreePanel.lastSelectedNode != null)
        {
            // Selection is restored from the stored node's user-object path once the new model is
            // in place.
            lsanDeviceTree.setNodeSelected(LSANDeviceTreePanel.lastSelectedNode.getUserObjectPath());
        }
    }

    private void loadLsanDevices() throws Exception
    {
        // The same Vectors are cleared and refilled, so the array slots see the new contents. The
        // values of each map are copied in that map's iteration order.
        this.lsanProxyDevices.clear();
        this.lsanPhysicalDevices.clear();

        Iterator it = this.lsanDevicesContainer.getProxyDevices().values().iterator();
        while(it.hasNext())
        {
            // Each value must be a LsanProxyDevicePortImpl; any other type throws
            // ClassCastException, which reaches the caller.
            this.lsanProxyDevices.add((LsanProxyDevicePortImpl)it.next());
        }

        it = this.lsanDevicesContainer.getPhysicalDevices().values().iterator();
        while(it.hasNext())
        {
            this.lsanPhysicalDevices.add((LsanPhysicalDevicePortImpl)it.next());
        }

        // Reassigning the slots matters only on the first call; after that they already hold these
        // Vectors.
        this.lsanDevices[0][1] = this.lsanPhysicalDevices;
        this.lsanDevices[1][1] = this.lsanProxyDevices;
    }

    /**
     * Helper method to get the root node in the LSAN Device tree.
     */
    public Object getRootNode()
    {
        if (lsanDeviceTree != null)
        {
            // Returns null until loadComponents has generated the tree.
            return (lsanDeviceTree.getModel().getRoot());
        }
        else
        {
            return null;
        }
    }

    /**
     * Helper method to get the LSAN Device tree.
     */
    public SortableTree getLSANDeviceTree()
    {
        return this.lsanDeviceTree;
    }

    public void setTreeSelectionListener(TreeSelectionListener treeSelectionListener)
    {
        // Requires loadComponents to have run first, because the tree field is null until then.
        lsanDeviceTree.addTreeSelectionListener(treeSelectionListener);
    }

    /* (non-Javadoc)
     * @see java.awt.Container#removeNotify()
     */
    public void removeNotify()
    {
        if (this.lsanDevicesContainer != null)
        {
            this.lsanDevicesContainer.removeModelChangeListener(this);
        }

        super.removeNotify();
    }

    public void modelChanged(final ModelChangeEvent mce)
    {
        // if we're not on screen, don't do anything
        if (!isShowing())
        {
            return;
        }

        // Error events only trigger an error scan on the calling thread and never reload the tree.
        if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR)
        {
            this.parentApplet.scanErrorsInLSANDevicesConainer(this.lsanDevicesContainer);
            return;
        }

        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                try
                {
                    // EVENT_TYPE_CHANGED events only repaint; every other non-error type rebuilds
                    // the model through reloadTree.
                    if(mce.getChangeType() != ModelChangeEvent.EVENT_TYPE_CHANGED)
                    {
                        reloadTree();
                    }

                    lsanDeviceTree.updateUI();
                }
                catch (Exception ex)
                {
                    parentApplet.handleError(ex);
                }
            }
        });
    }

    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        // Any two panels of this class compare equal, whatever their contents.
        if (this.getClass() == o.getClass())
        {
            return true;
        }
        else
            return false;
    }


    /*
     * ************************************************************
     * Inner classes for the tree's pseudo nodes
     * ************************************************************
     */
    private static final String PROXY_DEVICES_NODE_NAME = "Proxy Devices";
    /**
     * Fixed labels returned by the pseudo nodes' toString methods.
     */
    private static final String PHYSICAL_DEVICES_NODE_NAME = "Physical Devices";
    private static final String LSAN_DEVICES_NODE_NAME = "LSAN Devices";

    /**
     * Pseudo node for the proxy category, placed in row 1 of lsanDevices. Every instance of the
     * class compares equal to every other, so a fresh instance matches the one in the tree.
     */
    class LSANProxyDevices
    {
        public String toNameString()
        {
            return PROXY_DEVICES_NODE_NAME;
        }

        public String toString()
        {
            return toNameString();
        }

        public Object getObject()
        {
            return this;
        }

        public boolean equals(Object o)
        {
            if (this == o) return true;
            if ( this.getClass() == o.getClass() )
            {
                return true;
            }
            else return false;
        }
    }

    /**
     * Pseudo node for the physical category, placed in row 0 of lsanDevices, with the same
     * class-based equality.
     */
    class LSANPhysicalDevices
    {
        public String toNameString()
        {
            return PHYSICAL_DEVICES_NODE_NAME;
        }

        public String toString()
        {
            return toNameString();
        }

        public Object getObject()
        {
            return this;
        }

        public boolean equals(Object o)
        {
            if (this == o) return true;
            if ( this.getClass() == o.getClass() )
            {
                return true;
            }
            else return false;
        }
    }

    /**
     * Root pseudo node, passed to both the tree generator and the model builder as the tree's
     * root.
     */
    class LSANDevices
    {
        public String toNameString()
        {
            return LSAN_DEVICES_NODE_NAME;
        }

        public String toString()
        {
            return toNameString();
        }

        public Object getObject()
        {
            return this;
        }

        public boolean equals(Object o)
        {
            if (this == o) return true;
            if ( this.getClass() == o.getClass() )
            {
                return true;
            }
            else return false;
        }
    }
}
