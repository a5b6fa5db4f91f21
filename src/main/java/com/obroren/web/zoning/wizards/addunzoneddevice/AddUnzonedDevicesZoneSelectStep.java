/*
 * Shows step 4B, a tree of the zones in the configuration chosen earlier, where the user picks the
 * existing zones that will receive the selected devices or aliases. setPreviousStepInfo takes the
 * shared request, rebuilds the tree from the fabric and the request's configuration, and reselects
 * the zones stored in the request. preNextStep collects the selected Zone objects and stores them
 * back, and getCurrentStepInfo passes the same request to the next step.
 */
package com.obroren.web.zoning.wizards.addunzoneddevice;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.zoning.TabPage;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.Zone;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class AddUnzonedDevicesZoneSelectStep extends AbstractWizardStep
        implements ZoneConstants,
        AddUnzonedDevicesWizardConstants {
    /**
     * Shared wizard request; it supplies the configuration for the tree and receives the chosen
     * zones.
     */
    AddUnzonedDevicesRequest theRequest;
    JTree zoneTree = new JTree();

    public AddUnzonedDevicesZoneSelectStep(WizardDlg wizDlg) {
        super(wizDlg, "Step 4B - Select Existing Zones", "Step 4B - Select Existing Zones");
        setLayout(new BorderLayout());
        JPanel headerPanel = new JPanel();
        JTextArea label = new JTextArea(
                "\nPlease select zones from the following tree to include previously" +
                        " selected aliases or devices.\n\n");
        label.setLineWrap(true);
        label.setWrapStyleWord(true);
        label.setEditable(false);
        label.setBackground(new JLabel().getBackground());
        headerPanel.setLayout(new BorderLayout());
        headerPanel.add(label, BorderLayout.CENTER);

        JPanel treePanel = new JPanel();
        ZoneAdministration.getInstance().getDocument();
        TabPage page = ZoneAdministration.getInstance().getCurrentPage();
        // Renders nodes with the current tab page's tree renderer, an inner class instance created
        // from that page.
        zoneTree.setCellRenderer(page.new LeftTreeCellRenderer());
        JScrollPane treePane = new JScrollPane(zoneTree);
        treePanel.add(treePane);

        add(headerPanel, BorderLayout.NORTH);
        add(treePane, BorderLayout.CENTER);
    }

    public void preNextStep() throws ValidationError {
        // getSelectionPaths returns null when nothing is selected; the exception this raises in
        // the loop is caught, leaving the list empty so the check below rejects the step.
        TreePath[] paths = zoneTree.getSelectionPaths();
        Vector selectedZones = new Vector();
        try {
            for (int i = 0; i < paths.length; i++) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
                Object selected = node.getUserObject();
                // Any node whose user object is not a Zone, such as the root's label string, is
                // ignored.
                if (selected instanceof Zone) {
                    selectedZones.add(selected);
                }
            }
        } catch (Exception obExp) {

        }
        if (selectedZones.isEmpty()) {
            String errMsg = "Please select zones to include those devices" + '\n' +
                    "or aliases selected previously. ";
            throw new ValidationError(errMsg, this, zoneTree);
        }
        theRequest.setExistingZones(selectedZones);
    }

    public Object getCurrentStepInfo() {
        return theRequest;
    }

    public void setPreviousStepInfo(Object previousInfo) {
        if (previousInfo != null && previousInfo instanceof AddUnzonedDevicesRequest) {
            theRequest = (AddUnzonedDevicesRequest) previousInfo;
        }
        /**
         * I want to dynamically construct the model here to reflect the
         * changed selected config.
         */
        DefaultTreeModel zoneModel = getZoneTreeModel();
        // The model is rebuilt on every activation, so the tree follows a configuration changed by
        // going back.
        zoneTree.setModel(zoneModel);
        zoneTree.validate();
        if (theRequest == null) {
            return;
        }
        /**
         * Now set the previous selected zones.
         */
        Vector selectedZones = theRequest.getExistingZones();
        if (selectedZones == null || selectedZones.size() == 0) {
            return;
        }
        // For each saved zone the tree is flattened again, and the first non-root node holding
        // that same instance (identity, not equals) is selected. For example, saved zones A and B
        // take two passes, and each pass selects one node.
        for (int i = 0; i < selectedZones.size(); i++) {
            Vector list = new Vector();
            getAllTreeNodes((DefaultMutableTreeNode) zoneModel.getRoot(), list);
            Enumeration nodes = list.elements();
            DefaultMutableTreeNode next = null;
            while (nodes.hasMoreElements()) {
                next = (DefaultMutableTreeNode) nodes.nextElement();
                if (next.isRoot()) {
                    continue;
                }
                Object oNext = next.getUserObject();
                if (oNext == selectedZones.get(i)) {
                    setSelection(next);
                    break;
                }
            }  /* while */
        }
    }

    /**
     * Collects root and all its descendants into list in depth-first pre-order.
     */
    private void getAllTreeNodes(DefaultMutableTreeNode root, Vector list) {
        list.add(root);
        if (!root.isLeaf()) {
            Enumeration e = root.children();
            while (e.hasMoreElements()) {
                DefaultMutableTreeNode next = (DefaultMutableTreeNode) e.nextElement();
                getAllTreeNodes(next, list);
            }
        }
    }

    private void setSelection(Object o) {
        // getPathToRoot yields the nodes from the root down to o, which form the TreePath;
        // makeVisible expands its ancestors.
        TreeNode[] nodes = ((DefaultTreeModel) zoneTree.getModel()).getPathToRoot((DefaultMutableTreeNode) o);
        TreePath path = new TreePath(nodes);
        zoneTree.makeVisible(path);
        zoneTree.scrollPathToVisible(path);
        // Add to the selection so that every previously selected zone is restored.
        zoneTree.addSelectionPath(path);
    }

    /**
     * Builds a root labelled with the configuration's text and adds one subtree from toTreeNode
     * for each fabric zone contained by that configuration; zones outside it are left out.
     */
    private DefaultTreeModel getZoneTreeModel() {
        Fabric fabric = ZoneAdministration.getInstance().getDocument();
        Object[] zones = fabric.getZoneArray();
        Configuration theCfg = theRequest.getCfg();
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Existing zones in Config " + theCfg);
        for (int i = 0; i < zones.length; i++) {
            Zone zone = (Zone) zones[i];
            if (zone.isContainedBy(theCfg)) {
                root.add(zone.toTreeNode());
            }
        }
        return new DefaultTreeModel(root);
    }
}
