/*
 * Shows a modal dialog that edits one switch port's N Port lock state, failover and failback
 * policies, speed, and which other ports are mapped onto it, then posts only the changed values.
 * The constructor clones the port and runs loadMappingPortDetails, which scans every slot and port
 * of the switch into unmapped ports, mapped ports and a map of each N Port's members.
 * createMainPanel and getMappingPane build either a short internal-port panel or the full panel
 * with two trees, and the Add and Remove buttons move nodes between those trees. On Save,
 * checkGeneratePostingString compares the widgets and the mapped tree against the cloned port to
 * fill confirmationString and postingString. saveRequest asks for confirmation, posts through
 * doPost and refreshes the view.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.port.PortActionFailedException;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.PostController;
import com.obroren.web.port.refresh.FCTabRefreshController;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Serves as both the dialog and the listener for its own Add and Remove buttons; any other action
 * command is passed to the base dialog.
 */
public class NportConfigurationDlg extends BOkCancelDialog implements ActionListener, PortConstants {

    private BPanel jContentPane = null;

    private ButtonGroup lockNportGrp = null;

    private JRadioButton lockNportRadioBtn = null;

    private JRadioButton unlockNportRadioBtn = null;

    private JCheckBox nPortFailOverCheckBox = null;

    private JCheckBox nPortFailBackCheckBox = null;

    private JComboBox speedCombo = null;

    private SortableTree unMappedPortTree = null;

    private SortableTree mappedPortTree = null;

    private JButton addButton = null;

    private JButton removeButton = null;

    /**
     * Clone of the edited port, taken in the constructor; every widget is compared against it when
     * building the posting string.
     */
    Port portObj = null;

    /**
     * Ports that are neither locked as N Ports nor listed as a member of one, apart from the
     * edited port; filled by loadMappingPortDetails.
     */
    private ArrayList unMappedPorts = null;

    /**
     * Locked N Ports, plus the edited port even when it is unlocked, so that it can receive
     * members.
     */
    private ArrayList mappedPorts = null;

    /**
     * Maps an N Port's key to an ArrayList of the Port objects configured on it; an entry exists
     * only when that list is not empty.
     */
    private HashMap mappedPortsHash = null;

    /**
     * Node in the mapped tree that holds the edited port and is the target of Add; it stays null
     * until getMappingPane finds the port or the first Add creates the node.
     */
    DefaultMutableTreeNode operatingNode = null;

    DefaultMutableTreeNode unMappedParentNode = null;

    DefaultMutableTreeNode mappedParentNode = null;

    /**
     * Human-readable list of pending changes, rebuilt on every save; if it is empty, nothing is
     * posted.
     */
    StringBuffer confirmationString = null;

    /**
     * Request body framed by --BEGIN and --END lines; besides slot and port number it carries only
     * the fields that changed.
     */
    StringBuffer postingString = null;

    BProgressWindow progressWindow = null;

    /**
     * Type values for sortChildren: MAPPED sorts the children of operatingNode and UNMAPPED sorts
     * the children of the unmapped root.
     */
    public static final String MAPPED = "Mapped";

    public static final String UNMAPPED = "UnMapped";

    public static final String TOOL_TIP_NPORT = "FailOver Policy should be enabled, to set FailBack";

    /**
     * Set only by createMainPanel; when true, the dialog shows and posts only the speed.
     */
    private boolean isInternalPort = false;

    /**
     * Creates and shows the N Port configuration dialog for the given port.
     * 
     * @param dlg
     *            The parent dialog.
     * @param port
     *            The port to configure.
     */
    public NportConfigurationDlg(JDialog dlg, Port port) {
        // Pulls the data first, then builds the UI. loadMappingPortDetails must run before the
        // panels are built, because getMappingPane iterates its lists and would throw on null.
        super(dlg, true, "N Port Configuration", false);
        try {
            // The clone is the baseline for change detection; the tree nodes for the edited port
            // are built from this object rather than from the switch's own port.
            portObj = (Port) port.clone();
            loadMappingPortDetails();
            progressWindow = new BProgressWindow("Posting Request, Please wait...", "Port Admin", this);
            initialize();

            // isInternalPort is set only inside createMainPanel, so if the panel has not been
            // built by this point the full 475 by 475 layout is used.
            if (isInternalPort) {
                setSize(300, 200);
                setTitle("Port Configuration");
            }
            else {
                setSize(475, 475);
            }

            setOkButtonText("Save");
            okButton.setMnemonic('S');
            setResizable(false);

            setVisible(true);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a notice and only the speed selector for a port that cannot be an N Port;
     * checkGeneratePostingString then emits nothing but a speed change for it.
     */
    private void createInternalPortMainPanel() throws Exception {
        jContentPane.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
        JLabel infoLabel =
                new JLabel("<html>Port " + portObj.getPortNumber()
                        + " is an Internal port.<br> Internal ports cannot be configured as N-Ports.</html>");
        jContentPane.add(infoLabel, BPanel.H_FILLER_CONSTRAINTS);
        jContentPane.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        jContentPane.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

        jContentPane.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
        jContentPane.add(new JLabel("Speed (Gb/s)"), BPanel.LABEL_CONSTRAINTS);

        // The combo must exist before addSpeedSupportedToCombo, which fills it only while it has
        // no items.
        speedCombo = new JComboBox();
        addSpeedSupportedToCombo();
        jContentPane.add(speedCombo, BPanel.LABEL_CONSTRAINTS);

        jContentPane.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        jContentPane.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
    }

    /**
     * This method initializes jContentPane
     * 
     * @return the content panel
     */
    protected BPanel createMainPanel() throws Exception {
        if (jContentPane == null) {
            jContentPane = new BPanel();

            String selectedPort = "Selected Port :" + portObj.getPortNumber();

            // If the port is internal port
            if (portObj.getSlot().getSwitch().isAGEnabled()
                    && "cu".equalsIgnoreCase(portObj.getPortStatusModel().getGbicType())) {
                // Returning early skips creating the radio buttons, check boxes and trees, so
                // later code checks isInternalPort before it touches them.
                isInternalPort = true;
                createInternalPortMainPanel();
                return jContentPane;
            }

            JLabel selectedPortLabel = new JLabel(selectedPort);
            jContentPane.add(selectedPortLabel, BPanel.H_FILLER_CONSTRAINTS);

            jContentPane.add(new JSeparator(), BPanel.H_FILLER_CONSTRAINTS);
            lockNportRadioBtn = new JRadioButton("Lock N Port");
            unlockNportRadioBtn = new JRadioButton("UnLock N Port");

            // Relocking enables Failover again and reapplies the rule that Failback needs
            // Failover; unlocking disables both boxes but keeps their selection.
            lockNportRadioBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    if (lockNportRadioBtn.isSelected()) {
                        nPortFailOverCheckBox.setEnabled(true);
                        setCheckBoxFailOverFailBack();
                    }
                }
            });
            unlockNportRadioBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    if (unlockNportRadioBtn.isSelected()) {
                        nPortFailOverCheckBox.setEnabled(false);
                        nPortFailBackCheckBox.setEnabled(false);
                    }
                }
            });
            JLabel unLockNportLabel = new JLabel("<html>All mapping on N Port will be <br> lost on unlocking the N Port</html>");
            lockNportGrp = new ButtonGroup();
            lockNportGrp.add(lockNportRadioBtn);
            lockNportGrp.add(unlockNportRadioBtn);
            jContentPane.add(lockNportRadioBtn, BPanel.LABEL_CONSTRAINTS);
            jContentPane.add(unlockNportRadioBtn, BPanel.LABEL_CONSTRAINTS);
            jContentPane.add(Box.createHorizontalStrut(20), BPanel.LABEL_CONSTRAINTS);
            jContentPane.add(unLockNportLabel, BPanel.H_FILLER_CONSTRAINTS);
            jContentPane.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

            nPortFailOverCheckBox = new JCheckBox("Enable N Port Failover Policy");
            nPortFailOverCheckBox.setSelected(portObj.isFailOver());
            nPortFailOverCheckBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    setCheckBoxFailOverFailBack();
                }

            });
            // Failback starts enabled only when the port already has Failover, which matches the
            // rule in setCheckBoxFailOverFailBack.
            nPortFailBackCheckBox = new JCheckBox("Enable N Port Failback Policy");
            nPortFailBackCheckBox.setSelected(portObj.isFailBack());
            nPortFailBackCheckBox.setEnabled(portObj.isFailOver());

            // Setting a radio button's selection in code fires no ActionEvent, so the unlocked
            // case disables both check boxes here directly instead of through the listener.
            if (portObj.isNportCfgEnabled()) {
                lockNportRadioBtn.setSelected(true);
            }
            else {
                unlockNportRadioBtn.setSelected(true);
                nPortFailBackCheckBox.setEnabled(false);
                nPortFailOverCheckBox.setEnabled(false);
            }

            jContentPane.add(nPortFailOverCheckBox, BPanel.H_FILLER_CONSTRAINTS);
            jContentPane.add(nPortFailBackCheckBox, BPanel.H_FILLER_CONSTRAINTS);
            jContentPane.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

            jContentPane.add(new JLabel("Speed (Gb/s)"), BPanel.LABEL_CONSTRAINTS);
            speedCombo = new JComboBox();
            addSpeedSupportedToCombo();
            jContentPane.add(speedCombo, BPanel.LABEL_CONSTRAINTS);

            jContentPane.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
            jContentPane.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
            // getMappingPane has to come after the radio buttons are created, because its
            // unmapped-tree listener reads lockNportRadioBtn.
            jContentPane.add(getMappingPane(), BPanel.FILLER_CONSTRAINTS);
        }
        return jContentPane;
    }

    /**
     * Keeps the rule that Failback requires Failover: clearing Failover also clears and disables
     * Failback and sets the explaining tooltip, and selecting it enables Failback again with its
     * previous state.
     */
    private void setCheckBoxFailOverFailBack() {

        if (!nPortFailOverCheckBox.isSelected()) {
            nPortFailBackCheckBox.setSelected(false);
            nPortFailBackCheckBox.setToolTipText(TOOL_TIP_NPORT);
            nPortFailBackCheckBox.setEnabled(false);
        }
        else {
            nPortFailBackCheckBox.setEnabled(true);
            nPortFailBackCheckBox.setToolTipText("");
        }
    }

    /**
     * Lays out three equal columns: unmapped ports, the Add and Remove buttons, and the mapped
     * tree. The mapped tree has the N Ports at top level with their members as children.
     */
    private JPanel getMappingPane() {
        JPanel mappingPanel = new JPanel(new GridLayout(1, 3, 5, 0));
        mappingPanel.setBorder(new TitledBorder("N Port - F Port Mapping"));

        unMappedParentNode = new DefaultMutableTreeNode("UnMapped Ports");

        // add the UnMapped nodes to parent

        Object portArray[] = unMappedPorts.toArray();
        // Arrays.sort relies on Port being Comparable; the trees show ports in that natural order.
        Arrays.sort(portArray); // sort the ports
        for (int i = 0; i < portArray.length; i++) {
            final Port member = (Port) portArray[i];
            DefaultMutableTreeNode unMappedPortNode = new DefaultMutableTreeNode(member);
            unMappedParentNode.add(unMappedPortNode);
        }
        DefaultTreeModel unMappedTreeModel = new DefaultTreeModel(unMappedParentNode);
        if (unMappedPortTree == null) {
            unMappedPortTree = new SortableTree(unMappedTreeModel);
            // Selecting the root label disables both buttons. Selecting a port enables Add only
            // while Lock N Port is chosen; otherwise only a tooltip is set and the buttons keep
            // their current state.
            unMappedPortTree.addTreeSelectionListener(new TreeSelectionListener() {
                public void valueChanged(TreeSelectionEvent e) {
                    DefaultMutableTreeNode node =
                            (DefaultMutableTreeNode) unMappedPortTree.getLastSelectedPathComponent();
                    if (null != node) {
                        Object obj = node.getUserObject();
                        if (obj instanceof String) {
                            addButton.setEnabled(false);
                            removeButton.setEnabled(false);
                            return;
                        }
                        if (obj instanceof Port) {
                            Port port = (Port) obj;
                            if (lockNportRadioBtn.isSelected()) {
                                addButton.setEnabled(true);
                                removeButton.setEnabled(false);
                            }
                            else {
                                addButton.setToolTipText("Lock N Port, Select Port(s)\n" + "  and then add members");
                            }
                        }
                    }
                }
            });
        }

        // add the mapped nodes to parent
        mappedParentNode = new DefaultMutableTreeNode("Mapped Ports");
        DefaultTreeModel mappedTreeModel = new DefaultTreeModel(mappedParentNode);
        portArray = mappedPorts.toArray();
        Arrays.sort(portArray); // sort the ports
        for (int i = 0; i < portArray.length; i++) {
            final Port member = (Port) portArray[i];
            DefaultMutableTreeNode mappedPortNode = new DefaultMutableTreeNode(member);

            // The edited port is recognised by port number alone, and its node becomes the parent
            // that Add inserts under.
            if (member.getPortNumber() == portObj.getPortNumber()) {
                operatingNode = mappedPortNode;
            }

            mappedParentNode.add(mappedPortNode);

            // Members come from mappedPortsHash, so an N Port with an empty configured list gets
            // no children.
            if (mappedPortsHash.containsKey(member.getKey())) {
                ArrayList temp = (ArrayList) mappedPortsHash.get(member.getKey());
                for (int j = 0; j < temp.size(); j++) {
                    mappedPortNode.add(new DefaultMutableTreeNode((Port) temp.get(j)));
                }
            }
        }

        if (mappedPortTree == null) {
            mappedPortTree = new SortableTree(mappedTreeModel);
            // Both the selected node and its parent are evaluated, and the parent call runs last.
            // For example, selecting a member of the edited port enables Remove when the parent is
            // checked. Selecting the edited port itself ends with both buttons disabled, because
            // its parent is the root label.
            mappedPortTree.addTreeSelectionListener(new TreeSelectionListener() {
                public void valueChanged(TreeSelectionEvent e) {
                    DefaultMutableTreeNode node =
                            (DefaultMutableTreeNode) mappedPortTree.getLastSelectedPathComponent();
                    if (null != node) { // update buttons for the selected node and its parent
                        enableGUI(node);
                        node = (DefaultMutableTreeNode) node.getParent();
                        enableGUI(node);
                    }
                }

                private void enableGUI(DefaultMutableTreeNode node) {
                    if (node != null) {
                        if (node.getUserObject() instanceof String) {
                            addButton.setEnabled(false);
                            removeButton.setEnabled(false);

                            return;
                        }
                        Port selectedPort = (Port) node.getUserObject();
                        if (selectedPort.getPortNumber() == portObj.getPortNumber()) {
                            removeButton.setEnabled(true);
                            return;
                        }

                        removeButton.setEnabled(false);
                        return;
                    }
                }
            });
        }

        // The buttons start disabled and are enabled only by the tree selection listeners, which
        // look up the buttons only when an event fires.
        BPanel buttonPanel = new BPanel();
        addButton = new JButton("Add >>");
        removeButton = new JButton("<< Remove");
        addButton.addActionListener(this);
        removeButton.addActionListener(this);
        addButton.setEnabled(false);
        removeButton.setEnabled(false);
        buttonPanel.add(Box.createHorizontalGlue(), BPanel.LABEL_CONSTRAINTS);
        buttonPanel.add(addButton, BPanel.LABEL_CONSTRAINTS);
        buttonPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        buttonPanel.add(Box.createHorizontalGlue(), BPanel.LABEL_CONSTRAINTS);
        buttonPanel.add(removeButton, BPanel.LABEL_CONSTRAINTS);
        buttonPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        mappingPanel.add(unMappedPortTree.getTreeWithCustomHeader());
        mappingPanel.add(buttonPanel);
        mappingPanel.add(mappedPortTree.getTreeWithCustomHeader());
        return mappingPanel;
    }

    private void disposeDialog() {
        this.setVisible(false);
        this.dispose();
    }

    /**
     * Dispatches on the action command, which for a JButton defaults to its label, so renaming
     * "Add >>" or "<< Remove" requires changing these strings too.
     */
    public void actionPerformed(ActionEvent ae) {
        if (ae.getActionCommand().equalsIgnoreCase("Add >>")) {
            addSelectedPorts();
        }
        else if (ae.getActionCommand().equalsIgnoreCase("<< Remove")) {
            removeSelectedPorts();
        }
        else {
            super.actionPerformed(ae);
        }
    }

    /**
     * Items are "Auto" (added only when the speed is not negotiated), then each comma-separated
     * supported speed with a G suffix; for example, "2,4,8" gives 2G, 4G and 8G.
     */
    private void addSpeedSupportedToCombo() {

        if (speedCombo.getItemCount() == 0) {

            if (portObj != null) {

                if (!portObj.isSpeedNegotiated()) {
                    speedCombo.addItem("Auto");
                }

                String supportedSpeed = portObj.getSpeedSupported();
                StringTokenizer speedTokens = new StringTokenizer(supportedSpeed, ",");
                while (speedTokens.hasMoreTokens()) {
                    speedCombo.addItem(speedTokens.nextToken() + "G");
                }

            }
            // The current speed gets the same suffix so it matches an item, for example "4"
            // selects "4G". A non-editable JComboBox ignores a value that is not in its list.
            String speed = portObj.getSpeed();

            if (!"Auto".equals(speed)) {
                speed += "G";
            }
            speedCombo.setSelectedItem(speed);

            if (portObj.isSpeedNegotiated()) {
                speedCombo.setToolTipText("Speed is in AutoConfigure mode");
            }

        }
    }

    /**
     * Sorts every port of every slot into mapped or unmapped. A locked N Port's comma list such as
     * "3,5" is resolved to ports 3 and 5 of the same slot and stored under the N Port's key.
     */
    private void loadMappingPortDetails() {

        if (unMappedPorts == null) {
            unMappedPorts = new ArrayList();
        }

        if (mappedPorts == null) {
            mappedPorts = new ArrayList();
        }

        if (mappedPortsHash == null) {
            mappedPortsHash = new HashMap();
        }

        Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
        HashMap allMappedPortsHashTemp = new HashMap();

        Collection slotsCollection = switchObj.getSlotsMap().values();
        Iterator iter = slotsCollection.iterator();
        while (iter.hasNext()) {
            Slot slot = (Slot) iter.next();
            Collection portsCollection = slot.getPortsMap().values();
            Iterator iter2 = portsCollection.iterator();
            while (iter2.hasNext()) {
                Port port = (Port) iter2.next();
                if (port.isNportCfgEnabled()) {
                    mappedPorts.add(port);
                    String configuredPortNums = port.getConfiguredPortNums();
                    // A blank configured list adds no entry to the hash and marks no ports as
                    // members.
                    if (!"".equals(configuredPortNums.trim())) {
                        StringTokenizer token = new StringTokenizer(configuredPortNums, ",");
                        ArrayList temp = new ArrayList();
                        while (token.hasMoreTokens()) {
                            int portNumber = SwitchUtil.getInt(token.nextToken());
                            Port portMappedTemp = slot.getPort(portNumber);
                            temp.add(portMappedTemp);
                            allMappedPortsHashTemp.put(portMappedTemp.getKey(), portMappedTemp);
                        }
                        if (temp.size() > 0) {
                            mappedPortsHash.put(port.getKey(), temp);
                        }
                    }
                }
                else if (port.getKey().equals(portObj.getKey())) {
                    mappedPorts.add(port);
                }
                else {
                    unMappedPorts.add(port);
                }

            }
        }

        // Members are removed only after the full scan, because a member port may have been put in
        // unMappedPorts before the N Port listing it was visited; ArrayList.remove matches with
        // equals.
        Iterator iterator = allMappedPortsHashTemp.values().iterator();
        while (iterator.hasNext()) {
            Port element = (Port) iterator.next();
            unMappedPorts.remove(element);
        }

    }

    /**
     * Moves each selected unmapped port under the edited port's node in the mapped tree, sorted
     * in, and removes it from the unmapped tree through the tree models so both views update.
     */
    private void addSelectedPorts() {

        TreePath paths[] = unMappedPortTree.getSelectionPaths();
        if (paths == null) {
            return;
        }

        DefaultMutableTreeNode newNode;
        ArrayList members = getPortMembers(paths);
        for (Iterator iterator = members.iterator(); iterator.hasNext();) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) iterator.next();
            Port port = (Port) (node.getUserObject());
            newNode = new DefaultMutableTreeNode(port);
            // If no node exists for the edited port, one is appended to the mapped root first.
            // Only the first member takes this branch, because operatingNode is set here.
            if (operatingNode == null) {
                operatingNode = new DefaultMutableTreeNode(portObj);
                ((DefaultTreeModel) mappedPortTree.getModel()).insertNodeInto(operatingNode,
                        mappedParentNode,
                        mappedParentNode.getChildCount());

                ((DefaultTreeModel) mappedPortTree.getModel()).insertNodeInto(newNode,
                        operatingNode,
                        operatingNode.getChildCount());

                ((DefaultTreeModel) unMappedPortTree.getModel()).removeNodeFromParent(node);
            }
            else {
                ((DefaultTreeModel) mappedPortTree.getModel()).insertNodeInto(newNode,
                        operatingNode,
                        operatingNode.getChildCount());

                // sortChildren swaps newNode for a fresh node at its sorted position without
                // notifying the model, so nodeStructureChanged on operatingNode must follow.
                sortChildren(newNode, MAPPED);

                ((DefaultTreeModel) mappedPortTree.getModel()).nodeStructureChanged(operatingNode);

                ((DefaultTreeModel) unMappedPortTree.getModel()).removeNodeFromParent(node);
            }
        }
        addButton.setEnabled(false);
    }

    /**
     * Collects the Port objects of the chosen parent's children, sorts them, and at the index
     * where the new port falls replaces newNode with a new node holding the same port. For
     * example, children 2, 7 and 4 (new) sort to 2, 4, 7, so at index 1 the new node ends up
     * between 2 and 7. A type other than MAPPED or UNMAPPED leaves currentNode null, and the
     * resulting exception is caught and printed.
     */
    public void sortChildren(DefaultMutableTreeNode newNode, String type) {

        try {
            ArrayList children = new ArrayList();
            DefaultMutableTreeNode tempNode = null;
            DefaultMutableTreeNode currentNode = null;

            // children that should contain sorted nodes

            if (type.equalsIgnoreCase(UNMAPPED)) {
                currentNode = unMappedParentNode;
            }
            else if (type.equalsIgnoreCase(MAPPED)) {
                currentNode = operatingNode;
            }

            // extract children of the node to be sorted
            int childCount = currentNode.getChildCount();
            for (int i = 0; i < childCount; i++) {
                tempNode = (DefaultMutableTreeNode) currentNode.getChildAt(i);
                children.add((Port) tempNode.getUserObject());
            }

            // sort children
            Collections.sort(children);
            Iterator it = children.iterator();
            int j = 0;
            while (it.hasNext()) {
                Port port = (Port) it.next();
                Port newPort = (Port) newNode.getUserObject();
                DefaultMutableTreeNode portNode = new DefaultMutableTreeNode(port);
                // The match relies on Port.equals; the inserted node is a new object, so callers
                // must not keep using newNode as a tree position.
                if (port.equals((Port) newNode.getUserObject())) {
                    currentNode.remove(newNode);
                    currentNode.insert(portNode, j);

                }
                j++;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Moves each selected mapped node back under the unmapped root at its sorted position. Nodes
     * are filtered first by getPortMembers, so members of other N Ports stay where they are.
     */
    private void removeSelectedPorts() {
        TreePath paths[] = mappedPortTree.getSelectionPaths();
        if (paths == null) {
            return;
        }
        DefaultMutableTreeNode newNode;
        ArrayList members = getPortMembers(paths);
        for (Iterator iterator = members.iterator(); iterator.hasNext();) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) iterator.next();
            newNode = new DefaultMutableTreeNode(node.getUserObject());

            // sorting of nodes
            ((DefaultTreeModel) unMappedPortTree.getModel()).insertNodeInto(newNode,
                    unMappedParentNode,
                    unMappedParentNode.getChildCount());

            sortChildren(newNode, UNMAPPED);

            ((DefaultTreeModel) unMappedPortTree.getModel()).nodeStructureChanged(unMappedParentNode);
            ((DefaultTreeModel) mappedPortTree.getModel()).removeNodeFromParent(node);
        }
        removeButton.setEnabled(false);
    }

    /**
     * Keeps the selected nodes that hold a Port and whose parent is either the root label or the
     * edited port, and skips members of any other N Port. For example, selecting port 3 under the
     * edited port and port 6 under another N Port returns only the node for port 3.
     */
    private ArrayList getPortMembers(TreePath paths[]) {
        ArrayList ports = new ArrayList();
        for (int idx = 0; idx < paths.length; idx++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[idx].getLastPathComponent();
            if (node.getUserObject() instanceof Port) {
                DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) node.getParent();
                if (parentNode.getUserObject() instanceof Port) {
                    Port tempParentPort = (Port) parentNode.getUserObject();
                    if (tempParentPort.getPortNumber() != portObj.getPortNumber())
                        continue;
                }
                ports.add(node);
            }
        }
        return ports;
    }

    /**
     * Posts the body to agportcfg.html and returns true on success. A PortActionFailedException is
     * shown to the user and returns false, other exceptions propagate, and the busy state is
     * cleared in either case.
     */
    private boolean doPost(String data) {
        boolean postingSuccesful = false;
        try {
            setBusy(true);
            PostController.getInstance().postData("agportcfg.html", data, AdvSwitchFactory.getInstance().getContext());
            postingSuccesful = true;
        }
        catch (PortActionFailedException e) {
            postingSuccesful = false;
            JOptionPane.showMessageDialog(this,
                    e.getMessage(),
                    "Port Action Failed",
                    JOptionPane.ERROR_MESSAGE);
            return postingSuccesful;
        }
        finally {
            setBusy(false);
        }
        return postingSuccesful;
    }

    /**
     * Diffs the UI against portObj. For example, locking port 5 in slot 1 and adding ports 3 and 4
     * gives the lines slot=1, portNumber=5, nPortCfgEnabled=1 and mappedPortNums=3,4 between
     * --BEGIN and --END, plus one confirmation line for each change.
     */
    private void checkGeneratePostingString() {
        confirmationString = new StringBuffer();
        postingString = new StringBuffer();
        postingString.append("--BEGIN\n");
        postingString.append("slot=");
        postingString.append(portObj.getSlotNumber());
        postingString.append('\n');
        postingString.append("portNumber=");
        postingString.append(portObj.getPortNumber());
        postingString.append('\n');

        // For an internal port, the lock, mapping and policy widgets were never created, so only
        // the speed can be compared.
        if (isInternalPort) {
            generateSpeedString();
        }
        else {

            // The lock state is posted only when it differs from the port's current value: 1 for
            // lock, 0 for unlock.
            if (this.lockNportRadioBtn.isSelected() != portObj.isNportCfgEnabled()) {

                String nPortCfgEnabled = "0";
                String status = "Unlock N Port";

                if (this.lockNportRadioBtn.isSelected()) {
                    nPortCfgEnabled = "1";
                    status = "Lock N Port";
                }

                confirmationString.append(status);
                confirmationString.append(".\n");

                postingString.append("nPortCfgEnabled=");
                postingString.append(nPortCfgEnabled);
                postingString.append('\n');
            }

            generateSpeedString();

            String configuredPort = "";
            // Builds a leading-comma list in tree-child order; for example, children 3 and 4 give
            // ",3,4", which becomes "3,4" below.
            if (operatingNode != null) {
                Enumeration enumeration = operatingNode.children();
                while (enumeration.hasMoreElements()) {
                    DefaultMutableTreeNode treenode = (DefaultMutableTreeNode) enumeration.nextElement();
                    Port port = (Port) treenode.getUserObject();
                    configuredPort += ",";
                    configuredPort += port.getPortNumber();
                }
            }

            // A reference comparison: configuredPort is still the "" literal only when no child
            // was appended.
            if (configuredPort != "") {
                configuredPort = configuredPort.substring(1);
            }

            // The comparison is textual, so a different order such as "4,3" against "3,4" counts
            // as a change.
            if (!configuredPort.equalsIgnoreCase(portObj.getConfiguredPortNums())) {

                if ("".equals(portObj.getConfiguredPortNums())) {
                    confirmationString.append("Added port(s) ");
                    confirmationString.append(configuredPort);
                    confirmationString.append(" to the mapped configuration of port ");
                    confirmationString.append(portObj.getPortNumber());
                    confirmationString.append('\n');
                }

                else {
                    // Clearing every member is posted as mappedPortNums=NONE rather than as an
                    // empty value.
                    if ("".equals(configuredPort)) {
                        configuredPort = "NONE";
                        confirmationString.append("Removed port(s) mapped configuration");

                    }
                    else {
                        confirmationString.append("Modified port(s) mapped configuration from ");
                        confirmationString.append(portObj.getConfiguredPortNums());
                        confirmationString.append(" to ");
                        confirmationString.append(configuredPort);
                    }
                    confirmationString.append(".\n");

                }
                postingString.append("mappedPortNums=");
                postingString.append(configuredPort);
                postingString.append('\n');
            }

            // The policies are compared and posted only while Lock N Port is chosen; when
            // unlocking, their check box values are not sent.
            if (this.lockNportRadioBtn.isSelected()) {

                if (this.nPortFailOverCheckBox.isSelected() != portObj.isFailOver()) {

                    String nPortFailOver = "0";
                    String status = "Disable";
                    if (this.nPortFailOverCheckBox.isSelected()) {
                        nPortFailOver = "1";
                        status = "Enable";
                    }

                    confirmationString.append(status);
                    confirmationString.append(" N Port Failover Policy.\n");

                    postingString.append("isFailOver=");
                    postingString.append(nPortFailOver);
                    postingString.append('\n');

                }

                if (this.nPortFailBackCheckBox.isSelected() != portObj.isFailBack()) {
                    String status = "Disable";
                    String nPortFailBack = "0";
                    if (this.nPortFailBackCheckBox.isSelected()) {
                        nPortFailBack = "1";
                        status = "Enable";
                    }
                    confirmationString.append(status);
                    confirmationString.append(" N Port FailBack Policy.\n");

                    postingString.append("isFailBack=");
                    postingString.append(nPortFailBack);
                    postingString.append('\n');
                }

            }

        }
        postingString.append("--END\n");

    }

    /**
     * Converts the selected item to the posted form: "Auto" becomes "0" and "8G" becomes "8". It
     * posts portSpeed only when the result differs from portObj.getSpeed(), ignoring case; for
     * example, a stored "4" with 8G selected posts portSpeed=8.
     */
    private void generateSpeedString() {
        String configuredSpeed = (String) speedCombo.getSelectedItem();
        boolean isAutoConfigured = false;
        if ("Auto".equalsIgnoreCase(configuredSpeed)) {
            configuredSpeed = "0";
            isAutoConfigured = true;
        }
        else {
            configuredSpeed = configuredSpeed.substring(0, configuredSpeed.length() - 1);

        }

        String previousSpeed = portObj.getSpeed();

        if (!previousSpeed.equalsIgnoreCase(configuredSpeed)) {
            confirmationString.append("Speed changed from ");
            confirmationString.append(previousSpeed);
            confirmationString.append(" GB/sec");
            if (portObj.isSpeedNegotiated()) {
                confirmationString.append(" (Auto Negotiate)");
            }
            confirmationString.append(" to ");

            if (isAutoConfigured) {
                confirmationString.append(" Auto Negotiate \n");
            }
            else {
                confirmationString.append(configuredSpeed);
                confirmationString.append(" GB/sec. \n");
            }

            postingString.append("portSpeed=");
            postingString.append(configuredSpeed);
            postingString.append('\n');
        }
    }

    /**
     * Returns true only when changes existed, the user confirmed with Yes and the post succeeded,
     * and okButtonHandler closes the dialog only in that case.
     */
    private boolean saveRequest() {

        checkGeneratePostingString();

        // An empty confirmation means checkGeneratePostingString found no differences, so nothing
        // is posted and the dialog stays open.
        if (confirmationString.length() == 0) {
            JOptionPane.showMessageDialog(this,
                    "No Changes made to save.",
                    "Port configuration",
                    JOptionPane.INFORMATION_MESSAGE);

            return false;
        }

        confirmationString.append("\nDo you want to save the above changes?");
        int confirmation =
                JOptionPane.showConfirmDialog(this,
                        confirmationString.toString(),
                        "Port Configuration Confirmation",
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE);

        if (JOptionPane.YES_OPTION != confirmation) { // didnot save
            return false;
        }

        // Trimming removes the trailing newline after --END before posting.
        boolean postingStatus = doPost(postingString.toString().trim());
        // After a successful post, the general refresher is run at once so the port views show the
        // new settings.
        if (postingStatus) {
            // Refresh the view
            FCTabRefreshController.getInstance()
                    .getRefresher("com.obroren.web.port.refresh.GeneralRefresher")
                    .runImmediately();
        }
        return postingStatus;
    }

    /**
     * In every case except a successful save, the dialog stays open with the user's edits intact.
     */
    protected void okButtonHandler() throws Exception {
        if (saveRequest()) {
            disposeDialog();

        }
        return;
    }

    /**
     * Cancel posts nothing; the edits existed only in the widgets and the cloned port.
     */
    protected void cancelButtonHandler() throws Exception {
        disposeDialog();
    }

    /**
     * Queues the cursor and progress-window changes with invokeLater, so they run on the Swing
     * event thread in the order they were requested.
     */
    private void setBusy(final boolean isBusy) {

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (isBusy) {
                    NportConfigurationDlg.this.setBusyCursor();
                    progressWindow.setVisible(true);
                    progressWindow.startIndeterminate();
                }
                else {
                    NportConfigurationDlg.this.setNormalCursor();
                    progressWindow.setVisible(false);
                }
            }
        });

    }

}
