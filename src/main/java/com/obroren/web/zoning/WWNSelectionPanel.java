package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.SCSIString;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoneMember;
import com.obroren.web.zoning.fabric.ZonePort;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * WWNSelectionPanel implements the GUI for the content panel in the Device Accessibility dialog.  
 */
class WWNSelectionPanel extends GridBagPanel
                       implements ZoneConstants, Searchable {
    /** Tree for the right side of the selection panel */
    private JTree rightView = new MemberListTree();

    /** Tree for the left side of the selection panel */
    private JTree leftView = new JTree();

    /** Viewport for the left-hand side of the panel. */
    private JScrollPane leftPane = new JScrollPane();

    /** Viewport for the right-hand side of the panel. */
    private JScrollPane rightPane = new JScrollPane();

    /** Tree model for the left panel that contains all of the available
     *  selections.
     */
    private DefaultTreeModel leftTreeModel = null;
    
    /** Current fabric */
    private Fabric fabric = null;
    
    /** Resource bundle containing all costant strings used by classes in this package. */
    private ResourceBundle res = null;
    
    /** Image for a single device */
    private ImageIcon deviceIcon = null;
    
    /** Image for a host device */
    private ImageIcon hostIcon = null;
    
    /** Image for a SCSI string */
    private ImageIcon scsiString = null;

    /** Collection of buttons for the panel. */
    private JButton[] buttons = new JButton[BUTTONS];
    
    /** Vector of currently selected WWNs. */
    private Vector selectedWWNs = new Vector();
    
    /** Dialog that owns this panel. */
    private Dialog parentDlg = null;
    
    /** Number of buttons on the panel */
    private static final int BUTTONS = 5;
    
    /** Constant id for the ADD button */
    private static final int ADD = 0;
    
    /** Constant id for the REMOVE button */
    private static final int REMOVE = 1;

    /** Constant id for the ADD ALL button */
    private static final int ADDALL = 2;
    
    /** Constant id for the REMOVE ALL button */
    private static final int REMOVEALL = 3;
    
    /** Constant id for the SEARCH button */
    private static final int SEARCH = 4;
    
    /**
     * Creates a new WWNSelectionPanel
     */
    public WWNSelectionPanel(Dialog parent) {
        // The three numbers are passed to GridBagPanel as they stand; the addComponent calls below
        // place every child on that grid.
        super(32, 32, 6);
        // Icons are loaded before any renderer is created, because LeftTreeCellRenderer reads
        // these fields each time it paints.
        loadImages();

        parentDlg = parent;
        res = ZoneAdministration.getInstance().getResource();

        // Component for the left hand side of the panel.
        addComponent(leftPane,3, 2,29,11,1);
        
        // Component for the right hand side of the panel.
        addComponent(rightPane,3,20,29,11, 4);
        
        // Label component for the left side.
        addComponent(new ZLabel("Select Devices from the following list:"),0,1,3,10,4);

        // Label component for the right side.
        addComponent(new ZLabel("Devices to be evaluated for accessibility:"),0,20,3,11,4);

        leftView.setCellRenderer(new LeftTreeCellRenderer());
        leftView.setBackground(Color.white);
        leftPane.setViewportView(leftView);
        rightPane.setViewportView(rightView);
        leftView.addTreeSelectionListener(new TreeViewListener());
        leftView.addMouseListener(new TreeViewMouseAdapter());
        // Both trees share one listener type, so a selection in either tree clears the other and
        // updates the buttons.
        rightView.addTreeSelectionListener(new TreeViewListener());

        // Create the add button.
        buttons[ADD] = new Add();
        addComponent(buttons[ADD],10,14,3,5,6);

        // Create the remove button.
        buttons[REMOVE] = new Remove();
        addComponent(buttons[REMOVE],13,14,3,5,6);

        // Create the Search button
        buttons[SEARCH]=new Search();
        addComponent(buttons[SEARCH],19,14,3,5,6);

        setBorder(BorderFactory.createEtchedBorder());
        
        // Runs last, because refresh() needs leftView and the buttons to exist already.
        refresh();
    }
    
    /**
     * Loads the cell images.
     */
    private void loadImages() {
        deviceIcon = ZoneAdministration.getInstance().getImageIcon("DEVICE_ICON");
        hostIcon = ZoneAdministration.getInstance().getImageIcon("HOST_ICON");
        scsiString = ZoneAdministration.getInstance().getImageIcon("SCSI_STRING");
    }
    
    /**
     * Initializes the components for the panel.
     */
    public void refresh() {
        // Reloads the document on every call, so the left tree always follows the current fabric.
        // The right-side list is not cleared here.
        fabric = ZoneAdministration.getInstance().getDocument();
        leftTreeModel = fabric.getDeviceAccessibilitySelectionModel();
        leftView.setModel(leftTreeModel);
        leftView.setRootVisible(false);
        updateButtons();
    }
    
    /**
     * Enables or disables the components within the left panel and the full panel.
     */
    public void updateDisabledPanel(boolean turnon) {
        // Turning the panel off disables every control. Turning it on leaves ADD and REMOVE on
        // unconditionally until updateButtons below applies the selection rules again.
        rightView.setEnabled(turnon);
        leftView.setEnabled(turnon);
        leftPane.setEnabled(turnon);
        rightPane.setEnabled(turnon);
        buttons[ADD].setEnabled(turnon);
        buttons[REMOVE].setEnabled(turnon);
        buttons[SEARCH].setEnabled(turnon);
        if(turnon) updateButtons();
    }

    /**
     * Refreshes the right-hand tree with the current list of selected members.
     */
    private void refreshRightTree() {
        DefaultMutableTreeNode rootRight = new DefaultMutableTreeNode();
        
        // Sort update
        Collections.sort(selectedWWNs);
        for(int i=0; i<selectedWWNs.size(); i++) {
            WWN wwn = (WWN) selectedWWNs.get(i);
            rootRight.add(new DefaultMutableTreeNode(wwn));
        }
        // A new model replaces the old one, so any selection in the right tree is dropped.
        DefaultTreeModel rightModel = new DefaultTreeModel(rootRight);
        rightView.setModel(rightModel);
        updateButtons();
    }  
    
    /**
     * Turns on or off the add/remove buttons.
     */
    protected void updateButtons() {
        updateAddButtons();
        updateRemoveButtons();
    }
    
    /**
     * Turns the add buttons on or off.
     */
    protected void updateAddButtons() {
        boolean enable = true;
        TreePath[] paths = leftView.getSelectionPaths();
        try {
            // With no selection, paths is null and paths.length throws. The catch then leaves ADD
            // disabled.
            for(int i=0; i < paths.length; i++) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[i].getLastPathComponent();
                DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)node.getParent();
                Object selected = node.getUserObject();
                // Every selected node must be a WWN that is not nested under another WWN and is
                // not already in the list. One failing node disables ADD for the whole selection.
                enable = (selected instanceof WWN &&
                          !(parentNode.getUserObject() instanceof WWN) &&
                          !selectedWWNs.contains(selected));
                if(!enable) break;
            }
        } catch (Exception e) {
            enable = false;
        }
        buttons[ADD].setEnabled(enable);
    }

    /**
     * Turns the remove buttons on or off.
     */
    protected void updateRemoveButtons() {
        boolean enable = true;
        TreePath[] paths = rightView.getSelectionPaths();
        // REMOVE needs at least one selected row. The selected nodes' values are not checked.
        if(paths == null) enable = false;
        buttons[REMOVE].setEnabled(enable);
    }

    /**
     * Moves the selected devices to the right-side list.
     */
    protected void addMembers() {
        TreePath[] paths = leftView.getSelectionPaths();
        try {
            for(int i=0; i<paths.length; i++) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[i].getLastPathComponent();
                Object selected = node.getUserObject();
                // Nothing here filters duplicates. They are kept out only because ADD stays
                // disabled while any selected WWN is already listed.
                if(selected instanceof WWN) selectedWWNs.add(selected);
            }
            refreshRightTree();
            updateButtons();
        } catch (Exception e) {
            // No selection on the left tree
        }
    }

    /**
     * Removes the selected devices from the right-side list.
     */
    protected void removeMembers() {
        try { 
            TreePath[] paths = rightView.getSelectionPaths();
            for(int i=0; i < paths.length; i++) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[i].getLastPathComponent();
                Object selected = node.getUserObject();
                // Removes one equal element per selected row. That is enough because duplicates
                // are never added.
                selectedWWNs.remove(selected);
            }
            refreshRightTree();
            updateButtons();
        } catch (Exception e) {
            // Unable to get the selection path
        }
    }

    /**
     * Returns the array of currently selected WWN objects.
     */
    public Object[] getSelectedWWNs() {
        return selectedWWNs.toArray();
    }
    
    /**
     * Recursive function to retrieve all tree nodes.
     * @param root root node of the tree
     * @param list vector to store the root node and all of its descendants
     */
    private void getAllTreeNodes(DefaultMutableTreeNode root, Vector list) {
        // Pre-order walk that includes the root itself. Recursion depth equals tree depth.
        list.add(root);
        if (!root.isLeaf()) {
            for (Enumeration e = root.children(); e.hasMoreElements(); ) {
                DefaultMutableTreeNode next = (DefaultMutableTreeNode)e.nextElement();
                getAllTreeNodes(next, list);
            }
        }
    }
    
    /**
     * Implementation of search method from Searchable
     * @param name search name
     * @param bMatchCase true if the search is case sensitive
     * @param bWholeWord true if the name is a whole word
     * @return matched tree nodes of the left tree
     */    
    public Object[] search(String name, boolean bMatchCase, boolean bWholeWord) {
        Vector list = new Vector();
        getAllTreeNodes((DefaultMutableTreeNode)leftView.getModel().getRoot(), list);
        
        Enumeration nodes = list.elements();
        Vector result = new Vector();
        DefaultMutableTreeNode next = null;
        while (nodes.hasMoreElements()) {
            next = (DefaultMutableTreeNode)nodes.nextElement();
            // The hidden root is skipped, so only visible nodes can match.
            if (next.isRoot()) continue;
            Object oNext = next.getUserObject();
            String sNext = oNext.toString();
            
            // WWNs and ports are matched on the same named text the renderer shows, not on
            // toString().
            if(oNext instanceof ZonePort) {
                sNext = ((ZonePort)oNext).toNamedString();
            }
            else if(oNext instanceof WWN) {
                sNext = ((WWN)oNext).toNamedString();
            }
            if (!bMatchCase) {
                // Uppercasing both sides makes the match case-insensitive. Redoing name on each
                // pass is harmless, because uppercasing twice gives the same result.
                sNext = sNext.toUpperCase();
                name = name.toUpperCase();
            }
            if (bWholeWord) {
                // Whole word means the full displayed text must equal name, e.g. "ABC" does not
                // match "ABC1".
                if (sNext.equals(name)) {
                    result.addElement(next);
                }
            } else {
                if (sNext.indexOf(name) != -1) {
                    result.addElement(next);
                }
            }
        }
        list = null;
        nodes = null;
        return result.toArray();
    }
    
    /**
     * Implementation of setSelection method from Searchable
     * @param o node to be selected
     */
    public void setSelection(Object o) {
        // o must be a node of the current left model, such as one returned by search().
        // getPathToRoot walks its parents up to that model's root.
        TreeNode[] nodes =((DefaultTreeModel)leftView.getModel()).getPathToRoot((DefaultMutableTreeNode)o);
        TreePath path = new TreePath(nodes);
        // Expands the ancestors before scrolling, because a collapsed row has no bounds to scroll
        // to.
        leftView.makeVisible(path);
        leftView.scrollPathToVisible(path);
        leftView.setSelectionPath(path);  
    }
    
    /**
     * Clears the selection of the other tree so that only one of the two trees has a selection
     * @param e tree selection event
     */
    private void resetSelections(TreeSelectionEvent e) {
        JTree selectedTree = (JTree)e.getSource();
        // The paths are captured before the other tree is cleared, because clearing it can come
        // back and clear this tree too.
        TreePath[] paths = selectedTree.getSelectionPaths();
        if (selectedTree == leftView)
            rightView.setSelectionPath(null);
        else
            leftView.setSelectionPath(null);
        // Clearing the other tree fires its listener, and that listener clears this tree in turn.
        // Restoring the saved paths here puts the user's selection back.
        selectedTree.setSelectionPaths(paths);
    }
    
    /**
     * TreeViewListener updates the panel when current selection on any tree view is changed.
     */
    protected class TreeViewListener implements TreeSelectionListener {
        public void valueChanged(TreeSelectionEvent e) {
            updateButtons();
            resetSelections(e);
        }
    }
    
    /**
     * Renderer for the tree cell.
     */
    protected class LeftTreeCellRenderer extends DefaultTreeCellRenderer {
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            super.getTreeCellRendererComponent(tree,value,selected,expanded,leaf,row,hasFocus);

            DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
            Object obj = node.getUserObject();

            // The tree passes no colours in, so the selection colours are set again on every call.
            setBackgroundSelectionColor(NAVY_BLUE);
            setTextSelectionColor(Color.white);

            ImageIcon icon = null;

            if (obj instanceof WWN) {
                WWN device = (WWN)obj;
                setText(device.toNamedString());
                // Initiator WWNs get the host icon. All other WWNs get the device icon.
                icon = (device.isInitiator()) ? hostIcon : deviceIcon;
                setIcon(icon);
            } else if (obj instanceof SCSIString) {
                setIcon(scsiString);
            }

            return this;
        }
    }
    
    /**
     * Tree view mouse adapter that invokes popup menu.
     */
    protected class TreeViewMouseAdapter extends MouseAdapter {
        public void mouseClicked(MouseEvent me) {
            int x = me.getX();
            int y = me.getY();
            int mod = me.getModifiers();
            // An exact match means a right click with no modifier key held. A right click with
            // Shift or Ctrl does nothing.
            if(mod == InputEvent.BUTTON3_MASK) {
                // The popup acts on the current selection, not on the row under the pointer, and
                // only when exactly one WWN is selected.
                TreePath[] paths = leftView.getSelectionPaths();
                if(paths == null || paths.length != 1) return;
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[0].getLastPathComponent();
                Object selected = node.getUserObject();
                if(!(selected instanceof WWN)) return;
                boolean showPopup = false;
                JPopupMenu popUp = null;
                // a device node is selected
                if(selected instanceof WWN) {
                    popUp = new ViewDeviceDetailPopupMenu(parentDlg, fabric, (WWN)selected);
                    popUp.add(new JPopupMenu.Separator());    
                }
                    
                JMenuItem menuItem = new JMenuItem("Aliases containing " + selected.toString() + ":");
                if(popUp==null) 
                    popUp = new JPopupMenu();
                popUp.add(menuItem);
                Object[] parents = ((ZoneMember)selected).getLogicalParentArray();
                // Requires the parent objects to be mutually comparable, so the aliases appear in
                // their natural order. Parents that are not aliases are sorted too but not listed.
                Arrays.sort(parents);
                for(int i=0; i<parents.length; i++) {
                    if(parents[i] instanceof Alias) {
                        popUp.add(new JMenuItem("    " + ((Alias)parents[i]).toString()));
                        showPopup = true;
                    }
                }
                if (showPopup)
                    popUp.show(leftView, x, y);
                else if (selected instanceof WWN) {
                    // With no aliases, the heading is taken out and only the device detail menu is
                    // shown.
                    popUp.remove(menuItem);
                    popUp.remove(popUp.getComponentCount() - 1);
                    popUp.show(leftView, x, y);
                }
            }
        }
    }
    
    /**
     * Temporary tree view that contains the currently selected items.
     */
    protected class MemberListTree extends JTree{
        /**
        *  Creates a tree that points to an empty vector.
        */
        public MemberListTree() {
            // A JTree built from an empty Vector has a hidden root and no rows, so the right side
            // starts empty until refreshRightTree sets a model.
            super(new Vector());
            // Uses the left renderer, so both sides show the same icons and named text.
            setCellRenderer(new LeftTreeCellRenderer());
            setBackground(Color.white);
        }
    }
    
    /**
     * Button class for adding a member from the left tree to the member list on the right.
     */
    class Add extends ActionButton {
        public Add() {
            super("ADD",null,"ADD_TOOLTIP",'a');
        }
        
        public void actionPerformed(ActionEvent eve) {
            addMembers();
        }
    }
    
    /**
     * Button class for removing a member from the select list on the right.
     */
    class Remove extends ActionButton {
        public Remove() {
            super("REMOVE",null,"REMOVE_TOOLTIP",'r');
        }
        
        public void actionPerformed(ActionEvent eve) {
            removeMembers();
        }
    }
    
    /**
     * Search Button class for search the member.
     */
    class Search extends ActionButton {
        public Search() {
            super("SEARCH_WWN",null,"SEARCH_WWN_TOOLTIP",'S');
        }
        public void actionPerformed(ActionEvent eve) {
            // A new modal dialog is built on each click with no owner. show() blocks until it
            // closes.
            WWNSearchDialog m_searchDlg = new WWNSearchDialog();
            m_searchDlg.show();
        }    
    }
    
    /**
     * Search Dialog for the member searching
     */
    class WWNSearchDialog extends GeneralSearchDialog {
        public WWNSearchDialog() {
            super(null, ZoneAdministration.getInstance().getResource().getString("SEARCH_MEMBER"));
            setModal(true);
        }
        
        protected Searchable getCurrentPageToSearch() {
            // The dialog always searches this panel, so its matches are nodes of the left tree.
            return (Searchable)(WWNSelectionPanel.this);
        }
    }
    
    /**
     * Only read during painting, which happens after construction, so its place after the
     * constructor does not matter.
     */
    private final Color NAVY_BLUE = new Color(0x0A, 0x24, 0x6A);
    
}
// the end of the class WWNSelectionPanel
