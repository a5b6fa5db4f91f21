/*
 * Extends BTree with root handles shown in both constructors, plus a helper that selects a node by
 * matching user objects. The selection search casts the model to DefaultTreeModel and its nodes to
 * DefaultMutableTreeNode, so the tree must be built from those types.
 */
package com.obroren.web.common.gui.tree;

import com.obroren.common.ui.tree.BTree;

import java.awt.Color;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A BTree that shows root handles and can select a node by its user object.
 */
public class SortableTree extends BTree {

    public SortableTree() {

        super();
        setShowsRootHandles(true);
    }

    public SortableTree(DefaultTreeModel tm) {
        super(tm);
        setShowsRootHandles(true);
    }


    /**
     * Walks the requested objects from last to first and searches the tree breadth first for a
     * node whose user object equals each one. The first match is expanded into view, scrolled to
     * and selected, and the search ends there. With {A, B} where both exist, B is selected. A null
     * array does nothing, and no match leaves the selection unchanged.
     */
    public void setNodeSelected(Object[] toSelectNodes) {
        boolean breakWhile = false;
        if (toSelectNodes == null) return;
        DefaultTreeModel treeModel = (DefaultTreeModel) this.getModel();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.getRoot();
        // search from the last requested object backwards; stop at the first match
        for (int i = toSelectNodes.length - 1; i >= 0; i--) {
            Enumeration breadthFirst = root.breadthFirstEnumeration();
            DefaultMutableTreeNode next = null;
            if (breakWhile) break;

            while (breadthFirst.hasMoreElements()) {
                next = (DefaultMutableTreeNode) breadthFirst.nextElement();

                if (next.getUserObject().equals(toSelectNodes[i]))
                {
                    final TreeNode[] nodes = treeModel.getPathToRoot(next);
                    final TreePath path = new TreePath(nodes);
                    makeVisible(path);
                    this.scrollPathToVisible(path);
                    setSelectionPath(path);
                    breakWhile = true;
                    break;
                }
            }
        }
        repaint();
    }

    public void setTreeBackgroundColor(Color color) {
        setBackground(color);
    }


    public void setSelectionMode(int selectionMode) {
        getSelectionModel().setSelectionMode(selectionMode);
    }


}
