/*
 * Mirrors a FabricModel as a Swing tree: a hidden root holds the fabric node and the segmented
 * node, and each switch sits as a SwitchNode under the one its segmented flag picks. The
 * constructor fills the tree from the model's WWNs and only then registers for events. Each
 * callback queues its edit through later, so edits after construction run on the event dispatch
 * thread under the FabricTreeModel.class lock.
 */
package com.obroren.web.switchexplorer.model;

import com.obroren.web.switchexplorer.gui.FabricNode;
import com.obroren.web.switchexplorer.gui.SegmentedFabricNode;
import com.obroren.web.switchexplorer.gui.SwitchNode;

import java.net.URL;
import java.util.Enumeration;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The fabric tree: under a hidden root, the fabric with its switches and the segmented switches.
 * It follows its FabricModel; the nodes change on the event dispatch thread, under the
 * FabricTreeModel.class lock that the tree also takes.
 */
public class FabricTreeModel extends DefaultTreeModel implements FabricModelListener {
    private final FabricModel fabricModel;
    private final DefaultMutableTreeNode root;
    private final FabricNode fabricNode = new FabricNode("Fabric");
    private final SegmentedFabricNode segmentedNode = new SegmentedFabricNode("Segmented Switches");

    public FabricTreeModel(String instanceId, URL launchSwitchUrl, FabricModel fabricModel) {
        super(new DefaultMutableTreeNode("root"));
        this.fabricModel = fabricModel;
        root = (DefaultMutableTreeNode) getRoot();
        root.add(fabricNode);
        root.add(segmentedNode);
        // Nodes are added directly, with no tree events, since nothing is listening yet; a WWN
        // whose info is null gets no node.
        for (Enumeration e = fabricModel.getWWNs(); e.hasMoreElements();) {
            SwitchInfo info = fabricModel.getSwitchInfo((String) e.nextElement());
            if (info != null) {
                parentFor(info).add(new SwitchNode(info));
            }
        }
        // Registered only once the tree is filled, so callbacks never meet a partly built tree.
        fabricModel.addFabricModelListener(this);
    }

    private DefaultMutableTreeNode parentFor(SwitchInfo info) {
        // The cast gives both branches of the conditional the same type.
        return info.isSegmented() ? (DefaultMutableTreeNode) segmentedNode : fabricNode;
    }

    /**
     * The path from the root to the fabric node.
     */
    public Object[] getFabricNodes() {
        return new Object[] { root, fabricNode };
    }

    /**
     * The path from the root to the node of the segmented switches.
     */
    public Object[] getSegmentedFabricNodes() {
        return new Object[] { root, segmentedNode };
    }

    /**
     * The number of switches the fabric lists.
     */
    public int getSwitchCount() {
        // Counts the WWNs the model lists, not the tree's nodes, so a WWN skipped for a null info
        // still counts.
        int count = 0;
        for (Enumeration e = fabricModel.getWWNs(); e.hasMoreElements(); e.nextElement()) {
            count++;
        }
        return count;
    }

    /**
     * Stops following the fabric model.
     */
    public void destroy() {
        fabricModel.removeFabricModelListener(this);
    }

    private SwitchNode findNode(SwitchInfo info) {
        // Walks the whole tree and matches by identity, so another SwitchInfo object for the same
        // switch is not found; returns null when no node holds it.
        Enumeration e = root.depthFirstEnumeration();
        while (e.hasMoreElements()) {
            Object node = e.nextElement();
            if (node instanceof SwitchNode && ((SwitchNode) node).getSwitchInfo() == info) {
                return (SwitchNode) node;
            }
        }
        return null;
    }

    /**
     * Callbacks may come on any thread; invokeLater moves the edit to the event dispatch thread,
     * and the class lock keeps it from running while the tree holds that lock.
     */
    private static void later(final Runnable r) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                synchronized (FabricTreeModel.class) {
                    r.run();
                }
            }
        });
    }

    public void switchAdded(final SwitchInfo newSwitchInfo) {
        later(new Runnable() {
            public void run() {
                // Skips a switch that already has a node, such as one added by the constructor and
                // announced again.
                if (findNode(newSwitchInfo) == null) {
                    DefaultMutableTreeNode parent = parentFor(newSwitchInfo);
                    insertNodeInto(new SwitchNode(newSwitchInfo), parent, parent.getChildCount());
                }
            }
        });
    }

    public void switchRemoved(final SwitchInfo oldSwitchInfo) {
        later(new Runnable() {
            public void run() {
                SwitchNode node = findNode(oldSwitchInfo);
                if (node != null) {
                    removeNodeFromParent(node);
                }
            }
        });
    }

    /**
     * Moves switches that became (or stopped being) segmented, and redraws every switch.
     */
    public void fabricModelChanged(FabricModel newModel) {
        later(new Runnable() {
            public void run() {
                DefaultMutableTreeNode[] parents = { fabricNode, segmentedNode };
                for (int p = 0; p < parents.length; p++) {
                    // Walks backwards because removing a child shifts later indices. Example:
                    // fabric holds A at 0 and B at 1, and B became segmented; i=1 moves B to the
                    // end of the segmented node, i=0 redraws A, and the second pass redraws B
                    // there. A node moved into the fabric node is not visited again, since that
                    // pass has run.
                    for (int i = parents[p].getChildCount() - 1; i >= 0; i--) {
                        SwitchNode node = (SwitchNode) parents[p].getChildAt(i);
                        DefaultMutableTreeNode parent = parentFor(node.getSwitchInfo());
                        if (parent != parents[p]) {
                            removeNodeFromParent(node);
                            insertNodeInto(node, parent, parent.getChildCount());
                        } else {
                            nodeChanged(node);
                        }
                    }
                }
            }
        });
    }
}
