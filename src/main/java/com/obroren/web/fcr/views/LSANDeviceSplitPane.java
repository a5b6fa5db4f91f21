/*
 * Builds a two-pane view of LSAN devices, with a device tree on the left and a detail panel on the
 * right that changes with the chosen tree node or with a "ViewDetails" action from a device table.
 * The named constructor loads the device container and a view adapter. loadComponents then builds
 * both panes once, and on later calls only restores the previous selection. organizeLSANDeviceView
 * and the inner action listener both lead to showDetails, which asks the shared adapter for a
 * view, reads it back with getComponent and swaps it into the right pane. m_prevSelectedObject
 * carries the last selection across reloads.
 */
package com.obroren.web.fcr.views;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.fcr.LsanDeviceFactory;
import com.obroren.dm.fcr.LsanDevicePort;
import com.obroren.dm.fcr.LsanDevicesContainer;
import com.obroren.dm.fcr.LsanPhysicalDevicePortImpl;
import com.obroren.dm.fcr.LsanProxyDevicePortImpl;
import com.obroren.dm.fcr.refresh.FCRGuiRefreshController;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.fcr.viewadapters.LSANDeviceViewAdapter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This JSplitPane view contains a tree panel showing the LSANDevices folders.
 * If a leaf of the tree is selected the details are displayed in the right
 * hand side component
 *
 */

public class LSANDeviceSplitPane extends JSplitPane{

	// Action commands
	public static final String   VIEWDETAILS_ACTION_COMAND = "ViewDetails";

 	// BView Adapter Type
    public static final String LSANDEVICEINFORMATION = "LSANDeviceInformation";

    /**
     * Shared by the outer class and the inner listener. Only the named constructor sets it, so
     * loadComponents needs a pane built that way.
     */
    private LSANDeviceViewAdapter viewAdapter = null;
    private java.awt.Component leftComponent = null;
    private java.awt.Component rightComponent = null;
    private LSANDeviceTreePanel				treePanel = null;
    private JScrollPane					    treeSP = new JScrollPane();
    private JComponent						detailPanel = null;
    private String							name = null;

    // Data Model for the LSANDevices
    private LsanDevicesContainer			lsanDevicesContainer = null;

    private Object     m_model = null;
    /**
     * User object of the last selected tree node. It is set on the first load and on each
     * selection, and is re-selected at the end of every loadComponents call.
     */
    private Object     m_prevSelectedObject = null;

    /**
     * Guards the one-time pane construction in loadComponents and is cleared on the first call.
     */
    private boolean isLoadingFirstTime = true;

    private FCRAdminApplet	parentApplet;

    /**
     *  Constructor
     *
     */
    public LSANDeviceSplitPane() {
    	// The cast expects the top-level parent from GUIServices to be an FCRAdminApplet; any
    	// other type throws ClassCastException.
    	parentApplet	= (FCRAdminApplet)GUIServices.getInstance().getTopLevelParent();
    }  // end of default constructor

    /**
     * Named constructor
     * @param name
     * @throws Exception
     */
    public LSANDeviceSplitPane(String name)
        throws Exception {
        this.name = name;
        // Kept for showDetails, which reads its physical and proxy devices to build the two
        // tables.
        lsanDevicesContainer = LsanDeviceFactory.getInstance().getAllLsanDevices(false);
        parentApplet	= (FCRAdminApplet)GUIServices.getInstance().getTopLevelParent();

        // The adapter is looked up by the LSANDEVICEINFORMATION key with the container as its
        // data; a null result stops construction with a formatted error message.
        viewAdapter = (LSANDeviceViewAdapter) ViewAdapterFactory.getInstance()
                                        .getViewAdapter(LSANDEVICEINFORMATION, lsanDevicesContainer );

        if (viewAdapter == null) {
            throw new Exception(FCRAdminApplet.getformatedErrorMessage("Not able to launch LSANDevice Details",
                    					  "Failed to identify appropriate view adapter"));
        }
    }  // end of named constructor

    //--------------------------------------------------------------------------

    /**
     *  toString method will output correct object title (name)
     */
    public String toString() {
    	return name;
    }  // end of toString method

    //----------------------------------------------------------------------

    /**
     * Load the components
     * @throws Exception
     */
    public void loadComponents() throws Exception {

    	// Each adapter build call in this class is followed at once by getComponent to fetch the
    	// resulting component, and the two calls keep that order throughout.
    	viewAdapter.getLSANDeviceTree(null);
    	treePanel = (LSANDeviceTreePanel) viewAdapter.getComponent();

     	if (isLoadingFirstTime) {
	        isLoadingFirstTime = false;
	        // The first load seeds the remembered selection from the tree's current last selected
	        // node, cast to DefaultMutableTreeNode.
	        m_prevSelectedObject =  ((DefaultMutableTreeNode)treePanel.getLSANDeviceTree()
	    	           .getLastSelectedPathComponent()).getUserObject();

	    	treePanel.setTreeSelectionListener(new FCRTreeSelectionListener(this, m_prevSelectedObject));


	        //   Done, setup the left component
	        leftComponent = new TitledPanel(treePanel, "LSAN Device Explorer");

	        // Until a node is chosen, the right pane shows the adapter's default view under an
	        // empty title, with a 200 by 100 minimum size that JSplitPane honours when the divider
	        // is dragged.
	        viewAdapter.getDefaultView();
	        detailPanel = viewAdapter.getComponent();
	        rightComponent = new TitledPanel(detailPanel, "");
	        rightComponent.setMinimumSize(new Dimension(200,100));

	        setComponents();
     	}

     	// This runs on every call, so a reload keeps the user's last node selected. On later calls
     	// only treePanel is refreshed, and the left and right components from the first call stay
     	// in place.
     	treePanel.getLSANDeviceTree().setNodeSelected(new Object[]{m_prevSelectedObject});
     	// to refresh the LSAN devices tab so that it is not null during a refresh
    	FCRGuiRefreshController.getInstance().lsanDevicesTab(null);
    } // end of loadComponents method

    //---------------------------------------------------------

    /**
     * Add components to gsplit pane
     */
    private void setComponents() {
        setDividerLocation(200);
        setLeftComponent(leftComponent);
        setRightComponent(rightComponent);
    } // end of setComponents method

    //----------------------------------------------------------------

    /**
     *   show details on the LSANDevice Devices
     */
    private void showDetails( Object selectedObject ) throws Exception {
    	// Both port implementations get a per-device view wired to a new menu listener. Only this
    	// branch tells the refresh controller which port is shown.
    	if(selectedObject instanceof LsanProxyDevicePortImpl || selectedObject instanceof LsanPhysicalDevicePortImpl) {
    		viewAdapter.getDefaultView(selectedObject, new LSANDeviceMenuActionListener());
     	    detailPanel = viewAdapter.getComponent();
     	    FCRGuiRefreshController.getInstance().lsanDevicesTab((LsanDevicePort)selectedObject);
    		rightComponent = new TitledPanel(detailPanel, "Information of " + ((LsanDevicePort)selectedObject).toString());
    		rightComponent.setMinimumSize(new Dimension(200,100));
    	}
    	else if(selectedObject instanceof LSANDeviceTreePanel.LSANPhysicalDevices) {
    		viewAdapter.getLSANPhysicalDeviceTable(lsanDevicesContainer.getPhysicalDevices(), new  LSANDeviceMenuActionListener());
    		detailPanel = viewAdapter.getComponent();
			rightComponent = new TitledPanel(detailPanel, "Physical Devices Information");
    	}
    	else if(selectedObject instanceof LSANDeviceTreePanel.LSANProxyDevices) {
    		viewAdapter.getLSANProxyDeviceTable(lsanDevicesContainer.getProxyDevices(), new LSANDeviceMenuActionListener());
    		detailPanel = viewAdapter.getComponent();
			rightComponent = new TitledPanel(detailPanel, "Proxy Devices Information");
    	}
    	else {
    		viewAdapter.getDefaultView();
		    detailPanel = viewAdapter.getComponent();
		    rightComponent = new TitledPanel(detailPanel, "");
		    rightComponent.setMinimumSize(new Dimension(200,100));
    	}

        setRightComponent(rightComponent);
        // Re-applies the current divider position after the right component is swapped.
        setDividerLocation(getDividerLocation());
    } // end of showDetails method

    //----------------------------------------------------------------------

    /**
     *  LSANDevice Selected
     */
    public void organizeLSANDeviceView(DefaultMutableTreeNode selectedObject) {
        try {
            // A null node is ignored and leaves the right pane unchanged.
            if (null != selectedObject) {
                m_prevSelectedObject = selectedObject.getUserObject();
                // Also recorded in a static field of LSANDeviceTreePanel, which every instance of
                // this pane shares.
                LSANDeviceTreePanel.lastSelectedNode = selectedObject;
                showDetails( selectedObject.getUserObject() );
            }
        }
        catch( Exception ex ) {
        	// Any failure while building the detail view goes to the applet's error handler
        	// instead of reaching the caller.
        	parentApplet.handleError(ex);
        }
    }  // end of organizeLSANDeviceView method

 //-----------------------------------------------------------------------------

    /**
     * Inner class to handle menu actions
     *
     */
    public class LSANDeviceMenuActionListener	implements ActionListener {
        /**
         * Only the "ViewDetails" command is handled; any other command does nothing.
         */
        public void actionPerformed( ActionEvent ae ) {
            try {
            	if (ae.getActionCommand().equals(VIEWDETAILS_ACTION_COMAND)) {
            		// The selected row object comes from the adapter's device table panel and is
            		// used directly as the node to select and the object to show.
            		Object selectedRow = viewAdapter.getDeviceTablePanel().getSelectedRow();
            		if(selectedRow == null) {
						JOptionPane.showMessageDialog(null, "Select a LSAN Device from the table", "Error", JOptionPane.ERROR_MESSAGE);
            		}
            		else {
		            	// Select device in tree.
		            	treePanel.getLSANDeviceTree().setNodeSelected(new Object[]{selectedRow});

		            	// Show details.
						showDetails(selectedRow);
            		}
            	}

            }
            catch( Exception ex ) {
            	parentApplet.handleError(ex);
            }
        }
    } // end of inner class

}  // end of LSANDeviceSplitPane class
