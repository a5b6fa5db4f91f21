/*
 * Shows the switch's EX-Port and VEX-Port data in a split pane: an explorer tree on the left and,
 * on the right, either a port table for a switch or slot or a detail panel for one port. The
 * constructor preloads port properties and fetches the view adapter; loadComponents then builds
 * both sides once and afterwards only refreshes and reselects. organizeExPortView and showDetails
 * replace the right side for a chosen node, and prevSelectedObject carries that choice into later
 * loadComponents calls. The inner menu listener turns table menu commands into dialogs, or into a
 * text body posted to the switch followed by a refresh.
 */
package com.obroren.web.fcr.views;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.fcr.refresh.FCRGuiRefreshController;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.fcr.viewadapters.FCRExPortViewAdapter;
import com.obroren.web.port.PortActionFailedException;
import com.obroren.web.port.PostController;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.PortSwapDlg;
import com.obroren.web.port.view.PortVAImpl;
import com.obroren.web.port.view.RenamePortDlg;
import com.obroren.web.port.wizard.PortWizardDlg;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class FCRExPortSplitPane extends JSplitPane {

    private Component leftComponent = null;

    private Component rightComponent = null;

    /**
     * Adapter for the "FCRExPortInformation" view; it builds the tree and the table, and
     * getComponent is read straight after each build call.
     */
    private FCRExPortViewAdapter veiwAdapter = null;

    private JScrollPane treeSP = new JScrollPane();

    private JScrollPane tableSP = new JScrollPane();;

    private ExPortTreePanel treePanel = null;

    private JComponent detailPanel = null;

    /**
     * Replaced on each port selection by createPortDetailsGUI.
     */
    private PortVAImpl portVA = null;

    private String name = null;

    private Switch switchObj = null;
    
    /**
     * User object of the last chosen tree node, set on the first build and by organizeExPortView;
     * loadComponents reselects and refreshes it on every later call.
     */
    private Object prevSelectedObject = null;
    
    private final static String FCREXPORTINFORMATION = "FCRExPortInformation";
    
    /**
     * Cleared only after the first build reaches setComponents, so a failed build is tried again
     * on the next call.
     */
    private boolean isLoadingFirstTime = true;
    
    private FCRAdminApplet parentApplet;

    public FCRExPortSplitPane(String name) throws Exception {
        this.name = name;
        // parentApplet must be assigned before loadExPortInfo runs, because that method reports
        // its failures through it.
        this.switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
        this.parentApplet = (FCRAdminApplet)GUIServices.getInstance().getTopLevelParent("FCR");
        loadExPortInfo(switchObj);
        // A null adapter aborts construction with a formatted error message instead of failing
        // later in loadComponents.
        this.veiwAdapter = (FCRExPortViewAdapter)ViewAdapterFactory.getInstance().getViewAdapter(
            FCREXPORTINFORMATION, switchObj);
        if(this.veiwAdapter == null)
            throw new Exception(FCRAdminApplet.getformatedErrorMessage("Not able to launch EX-Ports Details", 
                "Failed to identify appropriate view adapter"));
    }

    public String toString() {
        return name;
    }

    /**
     * Until a build completes, each call builds the tree, the table and both split sides. Later
     * calls only refresh and reselect the last chosen node. Any failure is reported to the applet.
     */
    public void loadComponents() {
    	try{
	        // getComponent is read right after each build call, so the tree must be built before
	        // it is read here and the table before detailPanel is read.
	        this.veiwAdapter.getFCREXPortsTree();
	        this.treePanel = (ExPortTreePanel)veiwAdapter.getComponent();
	        if(isLoadingFirstTime){
	        // If no tree node is selected yet, this line throws; the exception goes to the applet
	        // and the first-time flag stays set.
	        prevSelectedObject = ((DefaultMutableTreeNode)treePanel.getExPortTree().getLastSelectedPathComponent()).getUserObject();
	        treePanel.setTreeSelectionListener(new FCRTreeSelectionListener(this,prevSelectedObject));
	        this.leftComponent = new TitledPanel(treePanel, "EX-Port Explorer");
	
	        veiwAdapter.getFCRExPortTable(new LSANExPortMenuActionListener(this));
	
	        detailPanel = veiwAdapter.getComponent();
	
	        rightComponent = new TitledPanel(detailPanel, "EX-Port Information & Configuration");
	        rightComponent.setMinimumSize(new Dimension(200, 100));
	        setComponents();
	        isLoadingFirstTime = false;
	        
	        }
	        
	        // Runs on every call, so the refresh controller and the tree selection both follow
	        // prevSelectedObject, including the value that organizeExPortView last stored.
	        FCRGuiRefreshController.getInstance().exPortsTab((DomainObjectI)prevSelectedObject);
	        treePanel.getExPortTree().setNodeSelected(new Object[]{prevSelectedObject});
	        
    	} catch(Exception ex) {
    		parentApplet.handleError(ex);
        }
        
    }

    private void setComponents() {
        // Gives the explorer tree a 150 pixel width before both sides are attached.
        setDividerLocation(150);
        setLeftComponent(this.leftComponent);
        setRightComponent(this.rightComponent);
    }

    /**
     * Switch and slot nodes rebuild the port table against the new model, while port nodes get the
     * single-port detail panel and a refresh. Any other object leaves rightComponent as it was,
     * and it is attached again.
     */
    public void showDetails(Object selectedObject) {
    	try{		
	        if (selectedObject instanceof Switch || selectedObject instanceof Slot) {
	            veiwAdapter.setModel(selectedObject);
	            veiwAdapter.getFCRExPortTable(new LSANExPortMenuActionListener(this));
	            detailPanel = veiwAdapter.getComponent();
	            rightComponent = new TitledPanel(detailPanel, "EX-Port Information & Configuration");
	            rightComponent.setMinimumSize(new Dimension(200, 100));
	        } else if (selectedObject instanceof Port) {
	            createPortDetailsGUI(selectedObject);
	            FCRGuiRefreshController.getInstance().exPortsTab((DomainObjectI)selectedObject);
	    }
	        setRightComponent(rightComponent);
	        
	        // Re-applies the current divider position after the right side is replaced.
	        setDividerLocation(getDividerLocation());
       } catch(Exception ex) {
       		parentApplet.handleError(ex);
       }
    }

    /**
     * Each call looks up a new "PortInfo" adapter and registers it as a model change listener on
     * the port; a null adapter raises the same error that the constructor uses.
     */
    private void createPortDetailsGUI(Object port) throws Exception{
        portVA = (PortVAImpl) ViewAdapterFactory.getInstance().getViewAdapter("PortInfo", port);
        if(portVA == null)
            throw new Exception(FCRAdminApplet.getformatedErrorMessage("Not able to launch EX-Ports Details", 
                "Failed to identify appropriate view adapter"));
        ((Port)port).addModelChangeListener(portVA);
        rightComponent = portVA.getComponent();
        portVA.setBasicModeFromFCR(false);
    }

    /**
     * A null node is ignored; otherwise the node is kept in the static
     * ExPortTreePanel.lastExSelectedNode and its user object in prevSelectedObject, so later
     * loadComponents calls reselect it.
     */
    public void organizeExPortView(DefaultMutableTreeNode selectedObject) {
    	try{
	        if(selectedObject != null){
	            prevSelectedObject = selectedObject.getUserObject();
	            ExPortTreePanel.lastExSelectedNode = selectedObject;
	            showDetails(selectedObject.getUserObject());
	        }
        }
        catch(Exception ex) {
        	parentApplet.handleError(ex);
        }
    } 

    /**
     * Handles the port table's menu commands against the port or rows selected in the table.
     */
    private class LSANExPortMenuActionListener implements ActionListener {

        private final String HTML = "PortSetting.html";
        private final String SWITCH_HTML_REFRESHER = "com.obroren.web.port.refresh.GeneralRefresher";

        /**
         * Operation codes passed from actionPerformed to doOperation, which maps each one to a
         * post setting and a confirmation verb.
         */
        private final int ENABLE_PORT = 0;
        private final int DISABLE_PORT = 1;
        private final int PERSISTANT_ENABLE_PORT = 2;
        private final int PERSISTANT_DISABLE_PORT = 3;
        private final int TRUNKING_ENABLE_PORT = 4;
        private final int TRUNKING_DISABLE_PORT = 5;

        private FCRExPortSplitPane exportSplitPane = null;

        public LSANExPortMenuActionListener(FCRExPortSplitPane exportTab) {
            exportSplitPane = exportTab;
        }

        public void actionPerformed(ActionEvent ae) {
           
			String actionCommand = ae.getActionCommand();
			// The wait cursor is set on the enclosing split pane, the same object the listener was
			// built with. The doOperation branches restore the cursor when doOperation finishes.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				
            if (actionCommand.equals("PortSwap")) {				
            	
            		PortSwapDlg dlg = null;
            		
            		try{
                  
                	Port port = (Port) veiwAdapter.getExPortTablePanel().getSelectedPort();
	                if(port == null)
	                	return;
		                
	            	 dlg = new PortSwapDlg(port, parentApplet.getParentFrame(),switchObj.isChassisBased());
		            }
	                catch(Exception ex) {
	                	if(dlg != null)
	                		dlg.dispose();
		                parentApplet.handleError(ex);
	                }
	                finally{
						setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}
            }
            else if (actionCommand.equals("New")) {
            	// The dialog is built before the try so the catch can dispose it; it is then made
            	// modal and disposes itself when closed.
            	PortWizardDlg dlg = new PortWizardDlg(parentApplet.getParentFrame(),"Port Configuration Wizard",false);
                try {
                    dlg.setNewWizradStep();
                    dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                    dlg.setModal(true);
                    dlg.showDialog();
                }
                catch(Exception ex) {
                	dlg.dispose();
                	parentApplet.handleError(ex);
                }
				finally{
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
            }
            else if (actionCommand.equals("ViewDetails")) {
                try {
                    Port port = (Port)veiwAdapter.getExPortTablePanel().getSelectedPort();
                    if(port != null){
                        // Selects the port in the explorer tree and then shows its detail panel on
                        // the right.
                        treePanel.getExPortTree().setNodeSelected(new Object[]{port});
                        showDetails(port);
                    }
                }
                catch(Exception ex) {
                	parentApplet.handleError(ex);
                }
				finally{
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
            }
            else if (actionCommand.equals("Rename")) {
                try {
                    Port port = (Port)veiwAdapter.getExPortTablePanel().getSelectedPort();
                    if(port != null){
                        new RenamePortDlg(port,veiwAdapter.getExPortTablePanel());
                    }
                }
                catch(Exception ex) {
                	parentApplet.handleError(ex);
                }
				finally{
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
            }
            else if (actionCommand.equals("EditConfiguration")) {
            	PortWizardDlg dlg = null;
            	
                try {
                    Port port = (Port)veiwAdapter.getExPortTablePanel().getSelectedPort();
                    // The dialog is created only once a port is selected and confirmed, and is
                    // disposed on an exception.
                    
                    if(port != null){
                    if(port.isOnline()){
	                    String msg = "Selected Port ("+ port.getPortType() + ") is online, and changing its configuration may disrupt traffic.\n" +
	                    "Do you want to continue ?";
				        // A No answer returns before any dialog is built; the finally block still
				        // restores the cursor.
				        if (JOptionPane.showConfirmDialog(veiwAdapter.getExPortTablePanel(),  msg, 
				          "Confirmation", JOptionPane.YES_NO_OPTION)!=JOptionPane.YES_OPTION) 		        
				        	return;
                    }
                    
                    dlg = new PortWizardDlg(parentApplet.getParentFrame(),port,"Ex Port Configuration Wizard",false);
                    dlg.setConfigurationWizardStep();
                    dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                    dlg.setModal(true);
                    dlg.showDialog();
                    }
                 } catch(Exception ex) {	
                 	if(dlg != null)
                 		dlg.dispose();
        		 	parentApplet.handleError(ex);
                }
				finally{
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
            } 
            else if (actionCommand.equals("EnablePort")) { 
                // The six state-change commands go through doOperation, which restores the cursor
                // in its own finally block.
                doOperation(veiwAdapter.getExPortTable(), ENABLE_PORT);
            }
            else if (actionCommand.equals("DisablePort")) { 
                doOperation(veiwAdapter.getExPortTable(), DISABLE_PORT);
            }
            else if (actionCommand.equals("PersistantEnable")) {
                doOperation(veiwAdapter.getExPortTable(), PERSISTANT_ENABLE_PORT);
            }
            else if (actionCommand.equals("PersistantDisable")) {
                doOperation(veiwAdapter.getExPortTable(), PERSISTANT_DISABLE_PORT);
            }
            else if (actionCommand.equals("EnableTrunking")) {
                doOperation(veiwAdapter.getExPortTable(), TRUNKING_ENABLE_PORT);
            }
            else if (actionCommand.equals("DisableTrunking")) {
                doOperation(veiwAdapter.getExPortTable(), TRUNKING_DISABLE_PORT);
            }
            else if (actionCommand.equals("RouterPortCost")) {
                RouterPortCostDlg dlg = null;
                
                try {
                	Port port = (Port)veiwAdapter.getExPortTablePanel().getSelectedPort();
	                // Nothing is opened without a selected port; the dialog is created and then
	                // shown, and it is disposed if either step throws.
	                if(port == null) 
	                	return;	                
	                 dlg = new RouterPortCostDlg(parentApplet.getParentFrame(),port);
	                 dlg.create();
	                 dlg.showDialog();
                 } catch(Exception ex) {	
                 	if(dlg != null)
                 		dlg.dispose();
        		 	parentApplet.handleError(ex);
                }
				finally{
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
            }
        }

        /**
         * Builds one post body for all selected rows, asks for confirmation, posts it and, on
         * success, runs the general refresher at once. With one selected row on slot 1, port 3, a
         * slot port count of 16 and ENABLE_PORT, the body is "\n--BEGIN BLADE
         * 1\nportCount=16\n--END BLADE 1\n--BEGIN PORT 1 3\nstate=1\n--END PORT 1 3".
         */
        private void doOperation(ExPortTable table,int operationCode){
            int selectedRows[] = table.getSelectedRows();
            StringBuffer sb = new StringBuffer();
            Vector portList = new Vector();
            Port port = null;
            String operationString = "";
            StringBuffer sbMsg = new StringBuffer("You are about to ");
            try{
                switch (operationCode){
                    case ENABLE_PORT:
                        operationString = "state=1";
                        sbMsg.append("enable");
                        break;
                    case DISABLE_PORT:
                        operationString = "state=0";
                        sbMsg.append("disable");
                        break;
                    case PERSISTANT_ENABLE_PORT :
                        operationString = "persistentDisable=0";
                        sbMsg.append("persistant enable");
                        break;
                    case PERSISTANT_DISABLE_PORT:
                        operationString = "persistentDisable=1";
                        sbMsg.append("persistant disable");
                        break;
                    case TRUNKING_ENABLE_PORT:
                        operationString = "trunkable=1";
                        sbMsg.append("enable trunking on");
                        break;
                    case TRUNKING_DISABLE_PORT:
                        operationString = "trunkable=0";
                        sbMsg.append("disable trunking on");
                        break;
                    // actionPerformed passes only the six codes above, so this branch is not
                    // reached from shown callers; an empty setting would add no port blocks.
                    default:
                        operationString = "";
                }
                // The count comes from the raw selection length, so rows skipped below are still
                // counted in the message; an empty selection shows "0 port(s)".
                sbMsg.append(" " + selectedRows.length + " port(s).\nDo you want to continue?");
                for (int i=0;i<selectedRows.length;i++){
                    if (selectedRows[i] != -1) {
                        // Each selected row index is looked up in the table's original model.
                        port = ((ExPortTableModel)table.getOriginalModel()).getPort(selectedRows[i]);
                        if (port != null){
                        	portList.add(port);
                            int slotNum = port.getSlotNumber();
                            int portNum = port.getPortNumber();
                            int portCount = port.getSlot().getPortCount();
                            // The blade block is written only when the row at index 0 resolves to
                            // a port, using that port's slot.
                            if(i==0)
                                sb.append(getPortCountStr(slotNum, portCount));
                            if (operationString.length() > 0)
                                sb.append(getPortActionStr(slotNum, portNum, operationString));

                        }
                    }
                }
				
				if(JOptionPane.showConfirmDialog(parentApplet.getParentFrame(),sbMsg.toString(),"Confirmation",JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION){
						String postString = sb.toString();
						// An empty body, for example from an empty selection, is not posted even
						// after the user answers Yes.
						if (!postString.trim().equals("") ){
						if (postExPortData(postString,portList)){
		                        //Call the Runnable refresher to update the data
									FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
		                }
		            }
					}
            
            }catch(Exception ex) {
            	parentApplet.handleError(ex);
            }
            finally{
            	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }

        }

        /**
         * For slot 2 with 16 ports this returns "\n--BEGIN BLADE 2\nportCount=16\n--END BLADE 2".
         */
        private String getPortCountStr(int slotNum, int portCount) {
            return new StringBuilder().append("\n--BEGIN BLADE ")
              .append(slotNum).append("\n")
              .append("portCount=").append(portCount).append("\n")
              .append("--END BLADE ").append(slotNum)
              .toString();
        }

        /**
         * For slot 2, port 5 and "trunkable=0" this returns "\n--BEGIN PORT 2
         * 5\ntrunkable=0\n--END PORT 2 5".
         */
        private String getPortActionStr(int slotNum, int portNum, String operationStr) {
            return new StringBuilder().append("\n--BEGIN PORT ")
              .append(slotNum).append(" ").append(portNum).append("\n")
              .append(operationStr).append("\n")
              .append("--END PORT ").append(slotNum).append(" ").append(portNum)
              .toString();
        }

        /**
         * Posts the body to the "PortSetting.html" page in the switch context and returns true
         * only when postData returns without an exception. Menus stay disabled during the post.
         */
        private  boolean postExPortData(String data, Vector portList){
         	boolean isSuccessful = false;
            PostController postController = PostController.getInstance();
			try{
					     exportSplitPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					   
					    veiwAdapter.getButtonPanel().disableAllMenus();
					    postController.postData(HTML, data, AdvSwitchFactory.getInstance().getContext());	    
						 isSuccessful = true;
					
					}
					catch(PortActionFailedException e){
				 		isSuccessful = false;
						parentApplet.handleError(e);
					}
					catch(Exception ex){
						parentApplet.handleError(ex);
					}
					finally{
						exportSplitPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					    // Menus are re-enabled from the affected ports whether or not the post
					    // failed, and the cursor is restored at the same point.
					    veiwAdapter.getButtonPanel().setMenuItemsBasedOnPorts(portList);
					}
            	return isSuccessful;
            }
    }

    /**
     * Fetches the properties of each EX-Port and VEX-Port on each slot before the view adapter is
     * built; null port arrays are skipped. The first exception stops the loop for the remaining
     * slots and is passed to the applet instead of being thrown.
     */
    private void loadExPortInfo(Switch switchObj) {
    	try{
	    	Collection slots = switchObj.getSlotsMap().values();
	        Iterator it = slots.iterator(); 
	        while(it.hasNext()) {
	            Slot slot = (Slot)it.next();
	               Port[] exPorts = slot.getPorts("EX-Port");
	                if(exPorts!=null) {
	                for (int i=0; i < exPorts.length; i++) {
	                    exPorts[i].getExPortProperties(false);
	                    }
	                }
	                Port[] vexPorts = slot.getPorts("VEX-Port");
	                if(vexPorts!=null) {
	                for (int i=0; i < vexPorts.length; i++) {
	                    vexPorts[i].getExPortProperties(false);
	                    }
	                }
	        }
	    } catch(Exception ex) {
    	parentApplet.handleError(ex);
     }

     }
}
