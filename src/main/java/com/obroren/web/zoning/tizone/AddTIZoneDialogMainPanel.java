/*
 * A tab page for creating or editing one traffic isolation zone. It has a name field that checks
 * each character and holds at most 64, and Activate and Allow Failover check boxes that write
 * straight into the zone. A left tree lists fabric elements to pick from, and a right tree lists
 * the zone's members. refresh() rebuilds the left tree and snapshots the factory's element-to-zone
 * map into memberMapCopy; adding and removing members then edits both the zone in currentComboItem
 * and that copy, and copyToMemberMap() writes the copy back. After each change the right tree is
 * rebuilt, left-tree elements are marked available or unavailable, and the member count label and
 * Add button are updated.
 */
package com.obroren.web.zoning.tizone;

import com.obroren.common.ui.actions.TreeSearchAction;
import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.access.EMMode;
import com.obroren.dm.fcr.LsanProxyDevicePort;
import com.obroren.web.zoning.ActionButton;
import com.obroren.web.zoning.MixedInputDialog;
import com.obroren.web.zoning.PortInputDialog;
import com.obroren.web.zoning.TabPage;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoningOtherElementInputDialog;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoneMember;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoneSlot;
import com.obroren.web.zoning.fabric.ZoneSwitch;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.wtcommon.access.AccessController;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.Position;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class AddTIZoneDialogMainPanel extends TabPage {
	private AddTIZoneDialog parentDialog;
	private BTextField nameFld;
	private JCheckBox activateCB;
	private JCheckBox allowFailoverCB;
	/**
	 * Created anew on every refresh(); addOther() reads its backbone device count to pick which
	 * input dialog to open.
	 */
	private TIZoneTreeGenerator tiZneTreeGenerator;
	/**
	 * Set in createTopPanel() to the naming rule of the current fabric mode and shown as the name
	 * field's help text.
	 */
	private String helpText = null;
	/**
	 * Working copy of the factory's element-to-TI-zone map, created by the first refresh(); every
	 * add or remove in this page updates it, so later duplicate checks also see members picked
	 * earlier in the same session.
	 */
	private HashMap<ZoningElement, TIZone> memberMapCopy;
	
	public AddTIZoneDialogMainPanel(AddTIZoneDialog parent) {
		super("TI Zone",false);
		parentDialog = parent;
		
		// Slot 5 must hold the add button, since updateAddButtons() enables and disables
		// commonButtons[ADD_MEMBER].
		commonButtons[ADD_MEMBER] = new AddMember();
		addWideButtonComponent(commonButtons[ADD_MEMBER],10,13);
		
		commonButtons[REMOVE_MEMBER] = new RemoveMember();
		addWideButtonComponent(commonButtons[REMOVE_MEMBER],13,13);
		
		commonButtons[ADD_OTHER] = new AddOther();
        addWideButtonComponent(commonButtons[ADD_OTHER],16,13);
         
		setLeftViewTitle(res.getString("MEMBER_SELECTION_LIST"));
		setRightViewTitle(res.getString("ZONE_MEMBERS"));

	}
	/**
	 * leftTreeModel is replaced before super.refresh() runs, and the map snapshot is taken after
	 * it, so the copy reflects the factory map as it stands at the end of the refresh.
	 */
	public void refresh() {
        fabric = ZoneAdministration.getInstance().getDocument();
        tiZneTreeGenerator = new TIZoneTreeGenerator();
        leftTreeModel = tiZneTreeGenerator.getLeftTreeModel(); 
        
        super.refresh();
        copyMemberMap();        //store original member map in a new copy for update/display purpose
        updateLabel();      // update the item count on right panel
    }
	
	 
	/**
	 * currentComboItem is replaced before the boxes are ticked, so the item listener writes any
	 * resulting change into the new placeholder zone. JCheckBox fires an item event only when its
	 * state actually changes, so a box that is already ticked sets nothing on the new zone.
	 */
	public void resetGUI() {
		currentComboItem = new TIZone("***");
		if(nameFld != null)
			nameFld.setText("");
		if(activateCB != null)
			activateCB.setSelected(true);
		if(allowFailoverCB != null)
			allowFailoverCB.setSelected(true);
		refreshRightTree();
	}
	
	/**
	 * Renames only when the field text differs from the zone's toString(); the zone is edited in
	 * place and the same object is returned.
	 */
	public TIZone getTIZoneAfterEdit() {
		TIZone tiz = (TIZone)currentComboItem;
		String name = nameFld.getText();
		if(tiz != null  && !name.equals(tiz.toString())) {
			tiz.rename(name);
		}
		return (TIZone)currentComboItem;
	}
	
	/**
	 * The zone is made current before the check boxes change, so the events they fire write the
	 * same values back into this zone and not into the previous one.
	 */
	public void setTIZoneForEdit(TIZone zone) {
		currentComboItem = zone;
		nameFld.setText(zone.toFormatedString());
		activateCB.setSelected(zone.isActive());
		allowFailoverCB.setSelected(zone.isFailOverAllowed());
		refreshRightTree();
	}
	
    /**
     * Builds a flat tree under a "root" node with one child per member of the current zone, then
     * replaces the right view's model; with no current zone or a null member list the tree holds
     * only the root.
     */
    public void refreshRightTree() {
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("root");       
        if(currentComboItem != null) {            
            Iterator itr = null;
            Collection memberList = ((TIZone)currentComboItem).getChildrenList();
            if(memberList != null){         
                itr = memberList.iterator();
                while(itr.hasNext()) {
                    rootNode.add(new DefaultMutableTreeNode(itr.next()));
                }
            }
        }
        
        rightView.setModel(new DefaultTreeModel(rootNode));
        rightView.updateUI();
        
        // getRowCount() is read on every pass, so rows that appear when a node is expanded are
        // expanded as well.
        for(int i=0;i<rightView.getRowCount();i++) {
            rightView.expandRow(i);
        }
    }
	
	/**
	 * Does not rebuild any combo box; it only queues a recomputation of the left-tree states for
	 * the current zone.
	 */
	public void refreshComboBox() {
        updateMemberStateInThread();
    }
	
	/**
	 * The Obroren naming rule applies unless any of the McDATAFabric, McDATAOpenFabric or
	 * OpenFabric modes is on.
	 */
	protected JPanel createTopPanel() {
		BPanel pnl = new BPanel();
		
		JLabel nameLbl = new JLabel("Traffic Isolation Zone Name");
		nameFld = new BTextField();
		
		activateCB = new JCheckBox("Activate");
		allowFailoverCB = new JCheckBox("Allow Failover");
		CheckBoxItemListener cbl = new CheckBoxItemListener();
		activateCB.addItemListener(cbl);
		allowFailoverCB.addItemListener(cbl);
		
		boolean isInNonObrorenMode;
		// In non-obroren mode (McDATA/OpenFabric)
		// a different naming convention is used.
		if(!AccessController.getContext().
							 getModeContext().
							 isModeOn(EMMode.Type.McDATAFabric) &&
		   !AccessController.getContext().
		                     getModeContext().
		                     isModeOn(EMMode.Type.McDATAOpenFabric) &&
		   !AccessController.getContext().
		                     getModeContext().
		                     isModeOn(EMMode.Type.OpenFabric)){
			// isInNonObrorenMode is assigned exactly once on each branch, which keeps it
			// effectively final so the anonymous document below can read it.
			isInNonObrorenMode = false;
			
			helpText = "TI Zone name should start with an alphabet and may" +
					" contain alpha-numeric characters and underscore (_) " +
					"character. The maximum length is 64."; 

		} else {
			isInNonObrorenMode = true;
			
			helpText = "TI Zone name should start with an alphabet and " +
					"may contain alpha-numeric characters, dash (-)," +
					"underscore (_), caret (^) and dollar ($) character." +
					" The maximum length is 64.";
		}
		// The document calls isValid to test the name text. Empty or null text passes so the field
		// can be cleared. Otherwise the first character must be a letter: "Zone_1" passes and
		// "1Zone" fails. In the wider mode, "a-b$" also passes.
		BBasicDocument document = new BBasicDocument(nameFld){
			public boolean isValid(String input) {
				boolean valid = true;
				if(input == null || input.length() == 0) {
					return valid;
				}
				
				if(isInNonObrorenMode) {
					return Pattern.matches("[A-Za-z][A-Za-z0-9-_^$]*",
							input);
				} else {
					return Pattern.matches("[A-Za-z][A-Za-z0-9_]*",
					        input);
				}
			}
		};
		nameFld.setDocument(document);
		// Caps the name at 64 characters, matching the help text.
		document.setLimit(64);
		nameFld.setHelpText(helpText);
		
		pnl.add(nameLbl,BPanel.LABEL_CONSTRAINTS);
		pnl.add(nameFld,BPanel.TEXT_FILED_CONSTRAINTS);
		pnl.add(Box.createHorizontalGlue(),BPanel.H_FILLER_CONSTRAINTS);
		pnl.add(activateCB,BPanel.LABEL_CONSTRAINTS);
		pnl.add(Box.createHorizontalGlue(),BPanel.H_FILLER_CONSTRAINTS);
		pnl.add(allowFailoverCB,BPanel.LABEL_CONSTRAINTS);
		pnl.add(Box.createHorizontalGlue(),BPanel.H_FILLER_CONSTRAINTS);
		
		return pnl;
	}
	
	/**
	 * Writes a check box's new state into the current zone; while currentComboItem is null the
	 * change is ignored.
	 */
	private class CheckBoxItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent ie) {
			if(currentComboItem != null) {
				if(ie.getSource().equals(activateCB))
					((TIZone)currentComboItem).setActive((ie.getStateChange() == ItemEvent.SELECTED));
				else if(ie.getSource().equals(allowFailoverCB))
					((TIZone)currentComboItem).setFailOverAllowed((ie.getStateChange() == ItemEvent.SELECTED));
			}
		}
	}
	
	/**
	 * The map object is reused across refreshes and refilled. putAll copies only references, so
	 * the TIZone values are the same objects held by the factory map.
	 */
	private void copyMemberMap() {
	    HashMap<ZoningElement, TIZone> origMap = TIZoneFactory.getInstance().getMap();
	    if(memberMapCopy == null) {
	        memberMapCopy = new HashMap<ZoningElement, TIZone>();
	    } else {
	        memberMapCopy.clear();
	    }
	    
	    memberMapCopy.putAll(origMap);
	}
	
	public void clearMemberMap() {
	    TIZoneFactory.getInstance().getMap().clear();
	}
	
	/**
	 * Replaces the factory map's contents with the working copy, so members removed in this page
	 * also disappear from the factory map.
	 */
	public void copyToMemberMap() {
	    clearMemberMap();
	    TIZoneFactory.getInstance().getMap().putAll(memberMapCopy);
	}
	
	public void clearMemberMapCopy() {
	    memberMapCopy.clear();
	}
	
	/**
	 * From session version 1 on, only an adtype equal to AD_DIRECT_PORT counts as direct.
	 */
	private boolean isDirectMember(int adtype) {
		//sessions below version 1 treat every port as a direct member
		return (AccessController.getContext().
				getSessionContext().
				getVersion() < 1)? true : (adtype == AD_DIRECT_PORT);
	}
	
	/**
	 * Looks for the added element in the right tree by its display text and scrolls to it. Any
	 * exception is printed and swallowed, so a failed scroll never interrupts an add.
	 */
	private void scrollToNewNode(Object addition) {
        ZoningElement ze = null;
        try {
            // A proxy device port is looked up by its WWN, which is rebuilt from the port's WWN
            // string.
            if(addition instanceof LsanProxyDevicePort) {
                WWN devPortWWN = WWN.fromString(
                        ((LsanProxyDevicePort)addition).
                            	getWWN().
                            	toString());
                ze = devPortWWN;
            } else {
                ze = (ZoningElement)addition;
            }
            
            String text = null;
            
            // Switches of type 40 or 41 are stored as the port "domain,-1" (domain 7 gives
            // "7,-1"), the same form addMembers adds, so the search text matches the right-tree
            // entry.
            if(ze instanceof ZoneSwitch &&
                    (((ZoneSwitch) ze).getSwitch().
                            		   getSwitchType() == 
                            		   								40 || 
                     ((ZoneSwitch) ze).getSwitch().
                     		    	   getSwitchType() == 
                     		    	   							  41)) {
                ZonePort port = ZonePort.
                						fromString(new Integer(((ZoneSwitch)ze).getDomainId()).
                						toString() + "," + new Integer(-1).
                						toString());
                ze = port;
            }
    
            if(ze instanceof ZonePort){
                ZonePort port = (ZonePort)ze;
                text = port.toNamedString();
            } else if(ze instanceof WWN) {
                WWN device = (WWN)ze;
                text = device.toNamedString();
            }
            // A backslash is put before each parenthesis, so "host (3)" becomes "host \(3\)"
            // before it is passed to getNextMatch.
            if(text != null && 
               text.length() > 0) {
            		text = text.
            				replaceAll("\\(","\\\\(");
            		text = text.
            				replaceAll("\\)","\\\\)");
            }
            
        		TreeSearchAction action = 
        									 (TreeSearchAction)rightView.
        									 					 getFindAction();
            rightView.
            					 getRowCount();
            // Searches forward from row 0; a null path means no match and nothing is scrolled.
            TreePath path = action.getNextMatch(rightView,
                    			 				text,
                    			 				0,
                    			 				Position.Bias.Forward);
            if(path != null) {
                rightView.scrollPathToVisible(path);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
	
	private void updateMemberStateInThread() {
        //defer the member state update to the event queue since when a 
        //TI Zone has large set of members, it takes a long time before 
        //new members are displayed
        SwingUtilities.invokeLater(new Runnable(){
            public void run() {
                updateMemberState();
            }
        });
    }
	
	/**
	 * Walks the whole left tree breadth first and marks each ZoningElement unavailable if the
	 * current zone already holds it, otherwise available; nodes holding other objects are left
	 * alone.
	 */
	private void updateMemberState() {        
        DefaultMutableTreeNode leftRoot = (DefaultMutableTreeNode)leftTreeModel.getRoot();        
        Enumeration enumeration = leftRoot.breadthFirstEnumeration();
        DefaultMutableTreeNode node = null;
        
        while(enumeration.hasMoreElements()) {
            Object object = enumeration.nextElement();
            //get node
            if(object instanceof DefaultMutableTreeNode) {
                node = (DefaultMutableTreeNode)object;
                Object uo = node.getUserObject();
    
                if(uo instanceof ZoningElement) {
                    ZoningElement ze = (ZoningElement)uo;
                    if(currentComboItem != null && currentComboItem.isMember(uo)) {
                        ze.setState(ZoningElement.STATE_UNAVAILABLE);
                    } else {
                        ze.setState(ZoningElement.STATE_AVAILABLE);
                    }
                }
            }
        }
        // Only the visible part of the left view is repainted, since only those rows can show the
        // changed states.
        refreshFabricTree();
    }
	
	 private void refreshFabricTree() {
	        leftView.repaint(leftView.getVisibleRect());
	    }
	    
	/**
	 * Adds the elements selected in the member selection tree
	 * to the current TI Zone.
	 */
	protected void addMembers(){
		 // tryagain is cleared at the start of each pass and is not set inside the body, so the do
		 // loop runs its body once.
		 boolean tryagain = false;
		 boolean isSelectedMem = false;
		 StringBuffer existingMemNames = new StringBuffer("");
		 
 		 do{
             try{
             	tryagain = false;
             	TreePath[] paths = leftView.getSelectionPaths();
             	StringBuffer buf = new StringBuffer();
             	boolean refreshRequired = false;
             	Object treeNode = null;
             	
             	// Used in the error text: a maximum of 255 gives " 0-255.".
             	int maxZonePort = Fabric.getInstance().getZoneMaxPort();
             	String range = " 0-"+maxZonePort+".";
	          	 
                for(int i=0;i<paths.length;i++) {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
                    Object selected = node.getUserObject();
                    if (selected instanceof ZoningElement) {
                        if (selected instanceof ZonePort) {
                        	ZonePort zp = (ZonePort) selected;
                        	
                        	// A port above the maximum ends the whole method at once; selections
                        	// handled before it stay added, and the already-member warning below
                        	// is not shown.
                        	if(new Integer(zp.
                        					  getPortIndex()).
                        					  intValue() > maxZonePort) {
                        		JOptionPane.showMessageDialog(this,
                        									  res.getString("TOO_LARGE_PORT_NUMBER") + range,
                        									  "Error",
                        									  JOptionPane.ERROR_MESSAGE);
                        		return;
                        	} 
                        	// An element already mapped to any TI zone, including the one being
                        	// edited, is only listed for the warning; continue skips the state
                        	// update and tree refresh for that path.
                        	if(isSelectionMemberOfAnyTIZone(zp)) {
                        		isSelectedMem = true;
                            	existingMemNames.append(zp.formatTIZonePortString() + "\n");
                            	continue;
                            } else {
		                        if(ZoneAdministration.
		                        					 getInstance().
		                        					 isADCapable()){
		                        	
		                        	// getADMemberType may append text to buf, which is not read
		                        	// afterwards.
		                        	int adtype = getADMemberType(zp,buf);
		                        	
		                        	if(isDirectMember(adtype) || adtype != -1){                        		
		                        		((ZoningElement)selected).
		                        							  updateAddRemButton(true);
		                        		((ZoningElement)selected).
		                        							  addToParent(currentComboItem);
		                        		((ZoningElement)selected).
		                        							  addLogicalParent(currentComboItem);
		                        		// Each add records the element against the current zone in
		                        		// memberMapCopy, so a second add of the same element in
		                        		// this session is treated as already a member.
		                        		memberMapCopy.put(zp,(TIZone)currentComboItem);
		                        	}
		                        } else{
		                            ((ZoningElement) selected).updateAddRemButton(true);
		                            ((ZoningElement) selected).addToParent(currentComboItem);
		                            ((ZoningElement) selected).addLogicalParent(currentComboItem);
		                            memberMapCopy.put(zp,(TIZone)currentComboItem);
		                        }
                            }
                            
                        } else if(selected instanceof ZoneSwitch) {
                            // Only switches of type 40 or 41 are added, as the port "domain,-1".
                            // Other switches add nothing, yet still fall through to the state and
                            // refresh steps below.
                            if(((ZoneSwitch)selected).getSwitch().getSwitchType() == 40 
                                   || ((ZoneSwitch)selected).getSwitch().getSwitchType() == 41){
                                //add member for BB device to current member list
                                ZonePort port = ZonePort.fromString(
                                        new Integer(
                                                ((ZoneSwitch)selected).getDomainId()).toString() + 
                                                "," + 
                                                new Integer(-1).toString());
                                
                                if(isSelectionMemberOfAnyTIZone(port)) {
                            		isSelectedMem = true;
                                	existingMemNames.append(((ZoningElement)selected).toFormatedString() + "\n");
                                	continue;
                                } else{                                    
                                    port.updateAddRemButton(true);
                                    port.addToParent(currentComboItem);
                                    port.addLogicalParent(currentComboItem);                                    
                                    memberMapCopy.put(port,(TIZone)currentComboItem);
                                }
                            }
                        } else {
                        	boolean isValidFabricPort = true; 
	                        // Ports of a slot that exceed the maximum are marked not zoneable, but
	                        // the slot itself is still added; the error is shown after the add.
	                        if(selected instanceof ZoneSlot) {
	                        	ZoneSlot zs = (ZoneSlot)selected;
	                        	Iterator it = zs.getMemberList();
	                        	while(it.hasNext()) {
	                        		Object obj = it.next();
	                        		if(obj instanceof ZonePort) {
	                        			ZonePort zp = (ZonePort)obj;
	                        			if(new Integer(zp.getPortIndex()).intValue() > maxZonePort) {
		                        			zp.setZoneableState(ZONEABLE_STATE_NO);
		                        			isValidFabricPort = false;	
	                        			}	 
	                        		}
	                        	}
	                        }
	                        
	                        ((ZoningElement) selected).updateAddRemButton(true);
	                        ((ZoningElement) selected).addToParent(currentComboItem);
	                        ((ZoningElement) selected).addLogicalParent(currentComboItem);
	                        memberMapCopy.put((ZoningElement) selected,(TIZone)currentComboItem);
	                        
	                        if(!isValidFabricPort) {
	                        	JOptionPane.showMessageDialog(this,
    									  					  res.getString("TOO_LARGE_PORT_NUMBER") + range,
    									  					  "Error",
    									  					  JOptionPane.ERROR_MESSAGE);
	                        }
                        }
                        
                        // Adding a slot or switch can change the state of other left-tree nodes,
                        // so the whole tree's states are recomputed later instead of just this
                        // node.
                        if(selected instanceof ZoneSlot || 
                                selected instanceof ZoneSwitch ) {
                            refreshRequired = true;
                        }
                                                
                        treeNode = selected;
                        
                        if (selected instanceof ZoningElement) {
                            ZoningElement ze = (ZoningElement)selected;
                            ze.setState(ZoningElement.STATE_UNAVAILABLE);
                        }
                        // Switch nodes get no nodeChanged call; they are always flagged for the
                        // deferred update, whose final repaint redraws them.
                        if (!(selected instanceof ZoneSwitch)) {
                            ((DefaultTreeModel)leftView.getModel()).nodeChanged(node);
                        }
                    } // if
                    // These steps run once per selected path, so with many selections the right
                    // tree is rebuilt after each one.
                    refreshRightTree();
                    updateButtons();
                
                    //scroll to new addition
                    if(treeNode != null) {
                        scrollToNewNode(treeNode);
                    } 
                    
                    if(refreshRequired) {
                        //update member state later to avoid slow response
                        updateMemberStateInThread();
                    } 
                    refreshFabricTree();
                } // i
             }catch(Exception e){
                ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
             }
         } while(tryagain);
 		 
 		 // Lists every skipped element, one per line, in a read-only scrolling text area inside a
 		 // warning dialog owned by the parent dialog.
 		 if(isSelectedMem) {
 		 	JTextArea textArea = new JTextArea(5, 25);
	        textArea.setText(existingMemNames.toString());
	        textArea.setEditable(false);
	        textArea.setCaretPosition(0);
	        JScrollPane jsp = new JScrollPane(textArea);
	        jsp.setPreferredSize(new Dimension(200,100));
	        JPanel pnl = new JPanel(new BorderLayout());
	        BPanel lblPanel = new BPanel();
	        GridBagConstraints gc = new GridBagConstraints();
	        gc.weightx = 0;
        	gc.weighty = 1;
        	gc.fill = GridBagConstraints.HORIZONTAL;
        	gc.weightx = 1.0;
        	gc.gridwidth = GridBagConstraints.REMAINDER;
	        JLabel toplabel = new JLabel("The following entities are already " +
	                       "member(s) of configured TI Zones:");
	        lblPanel.add(toplabel,gc);
	        pnl.add(lblPanel,BorderLayout.NORTH);
	        pnl.add(jsp,BorderLayout.CENTER);
	        JOptionPane.showMessageDialog(parentDialog,
         			pnl,"Warning",JOptionPane.WARNING_MESSAGE);
 		 	return;
 		 }
    }
   
    
	/**
	 * For each selected right-tree node, the element is removed from the current zone, marked
	 * available in the left tree and dropped from memberMapCopy, so it can be added again. With no
	 * selection only the left view is repainted.
	 */
	protected void removeMembers() {
        boolean tryagain = false;
        do {   
            try{
                tryagain = false;
                TreePath[] paths = rightView.getSelectionPaths();
                
                if(paths != null) {
                    for(int i=0;i<paths.length;i++) {
                        DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
    
                        Object selected = node.getUserObject();
                        
                        currentComboItem.updateAddRemButton(true);
                        currentComboItem.removeMember(selected);
                        ((DefaultMutableTreeNode)node.getParent()).getUserObject().toString();
                        if (selected instanceof ZoningElement) {
    
                            ZoningElement ze = (ZoningElement)selected;
                            ze.setState(ZoningElement.STATE_AVAILABLE);
                            memberMapCopy.remove(ze);                            
                        }
                    }
                    refreshRightTree();
                    updateButtons();
                } // if
                refreshFabricTree();
            }
            catch(Exception e){
                ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
            }
            
        }while(tryagain);
    }
	
	/**
	 * Opens the mixed input dialog when the fabric has backbone devices, otherwise the port-only
	 * one. If that dialog is cancelled, nothing changes and the buttons are not updated.
	 */
	protected void addOther(){
        Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
        ResourceBundle res = ZoneAdministration.getInstance().getResource();
        ZoningOtherElementInputDialog dlg = null;
        
        if(tiZneTreeGenerator.getbackboneDeviceCount() > 0){
            dlg = new MixedInputDialog(parent, res.getString("MIXED_ADD_OTHER"));
        } else{
            dlg = new PortInputDialog(parent, res.getString("PORT_ADD_OTHER"));
        }

        if(dlg != null && dlg.showDialog()){
            ZoneMember zm = dlg.getInputZoneMember();
            if(zm != null){
                try{
                    // An element mapped to any TI zone gets a warning owned by the input dialog
                    // and is not added. Ports are named with formatTIZonePortString(), other
                    // members with toFormatedString().
                    if(isSelectionMemberOfAnyTIZone(zm)) {
                        String existingMember = "";
                        if(zm instanceof ZonePort) {
                            existingMember = ((ZonePort)zm).formatTIZonePortString();
                        } else {
                            existingMember = zm.toFormatedString();
                        }
                        JOptionPane.showMessageDialog(dlg,
                                existingMember + " is already member of a configured TI Zone.",
                                "Warning",JOptionPane.WARNING_MESSAGE);
                    } else {
                        // The map entry is written only after addMember returns, so an exception
                        // thrown there leaves memberMapCopy unchanged.
                        addMember(zm);        
                        memberMapCopy.put(zm, (TIZone)currentComboItem);
                    }
                }catch(Exception e){
                    ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
                }
            }
           
            updateButtons();
        }
    }
	
	/**
	 * A plain lookup in memberMapCopy, so it depends on the element's equals and hashCode. It
	 * reports true for elements in any TI zone, including the one being edited.
	 */
	private boolean isSelectionMemberOfAnyTIZone(ZoningElement ze) {
	    boolean retVal = false;
	    
	    TIZone tiz = memberMapCopy.get(ze);
	    
	    if(tiz != null) {
	        retVal = true;
	    }
	    
	    return retVal;
	}
	
	/**
	 * Controls commonButtons[ADD_MEMBER]. A slot, a switch not of type 40 or 41 under a string parent, or a
	 * WWN outside "FCR Imported Devices" disables the button and stops the scan. On a
	 * non-AD-capable fabric, the first qualifying port enables it at once. Otherwise, once one
	 * port enables it, later ports do not disable it again.
	 */
	protected void updateAddButtons(){
        boolean enable = false;
        int adtype = 0;
        StringBuffer buf = new StringBuffer();
        
        if(currentComboItem == null) {
            enable = false;
        } else {
            TreePath[] paths = leftView.getSelectionPaths();
    
            try {
                if (paths != null) {
                    for (int i=0; i<paths.length; i++) {
                        DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
                        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) node.getParent();
                        Object selected = node.getUserObject();
                        Object parent = parentNode.getUserObject();
                       
                        // Every selected node must already be a member or pass isValidAddition;
                        // the first one that fails disables the button and stops the scan.
                        if(currentComboItem.isMember(selected) ||
                        	isValidAddition(selected)) { 
                            if (selected instanceof ZoneSwitch && parent instanceof String) {
                                if(((ZoneSwitch)selected).getSwitch().getSwitchType() == 40 || 
                                        ((ZoneSwitch)selected).getSwitch().getSwitchType() == 41) {
                                    enable = true;
                                } else {
                                    enable = false;
                                    break;
                                }
                                
                            } else if(selected instanceof ZoneSlot) {
                                enable = false;
                                break;
                            } else if (selected instanceof ZonePort) { //if ZonePort is selected
                            	
                            	if(!ZoneAdministration.getInstance().isADCapable()) {
                            		enable = true;
	                                break;
	                            }
                            	
                                // On an AD-capable fabric, a direct port that is not yet a member
                                // enables the button. Any other port leaves the current value as
                                // it is.
                                adtype = getADMemberType((ZonePort)selected,buf);
                                
                                if(isDirectMember(adtype) && ! currentComboItem.isMember((ZonePort)selected)){
                                    enable = true;
                                } else if(!enable){
                                    enable = false;
                                }
                           } else if (selected instanceof WWN && 
                                    parent instanceof String && "FCR Imported Devices".equalsIgnoreCase(parent.toString())) {                                
                                    enable = true;
                           } else if (selected instanceof WWN) {
                                enable = false;
                                break;
                            }
                        } else {
                            enable = false;
                            break;
                        }
                    }
                } else {
                    enable = false;
                }
            } catch (Exception e) {
                ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
                e.printStackTrace();
                enable = false;
            }
        }
        
        commonButtons[ADD_MEMBER].setEnabled(enable); //zoneable:add button
    }

	/**
	 * Counts the rows of the rebuilt right tree: 1 gives "1 Member.", 3 gives "3 Members." and 0
	 * clears the label.
	 */
	protected void updateLabel(){
        int count = rightView.getRowCount();
        if(count > 0){
            itemCountLabel.setText(count + " Member" + (count > 1 ? "s." : "."));
        } else{
            itemCountLabel.setText("");
        }
    }
	
	/**
	 * Each of the three button actions runs its operation and then updateLabel(), so the count
	 * always reflects the right tree rebuilt by that operation.
	 */
	private class AddMember extends ActionButton{
        public AddMember(){
            super("ADD_MEMBER",null,"ADD_ZONE_MEMBER_TOOLTIP",'m');
        }

        public void actionPerformed(ActionEvent eve) {
            addMembers();
            updateLabel();
        }
    }

	private class RemoveMember extends ActionButton{
        public RemoveMember(){
            super("REMOVE_MEMBER",null,"REMOVE_ZONE_MEMBER_TOOLTIP",'r');
        }

        public void actionPerformed(ActionEvent eve) {
            removeMembers();
            updateLabel();
        }
    }

	private class AddOther extends ActionButton {
        public AddOther(){
            super("PORT_ADD_OTHER", null, "PORT_ADD_OTHER_TOOLTIP_FOR_TI", 'p');
        }
        
        public void actionPerformed(ActionEvent eve){
            addOther();
            updateLabel();
        }
    }
	
	protected void setToolTips(){
    }
}
