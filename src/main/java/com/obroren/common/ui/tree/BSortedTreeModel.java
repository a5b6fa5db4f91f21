package com.obroren.common.ui.tree;

import java.util.Comparator;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

import com.obroren.common.ui.util.NaturalOrderComparator;

/**
 * A tree model that keeps the children of each node sorted by their user objects, with the given
 * comparator or else in natural order of their names ("Port 2" before "Port 10").
 */
public class BSortedTreeModel extends DefaultTreeModel {

    private final Comparator comparator;

    public BSortedTreeModel(DefaultMutableTreeNode root) {
        this(root, null);
    }

    public BSortedTreeModel(DefaultMutableTreeNode root, Comparator comparator) {
        super(root);
        this.comparator = comparator != null ? comparator : new NaturalOrderComparator();
    }

    /**
     * Inserts the child under the parent at its place in the sort order, after any children that
     * compare equal to it.
     */
    @SuppressWarnings("unchecked")
    public void insertNodeInto(MutableTreeNode child, MutableTreeNode parent) {
        Object key = userObject(child);
        int index = parent.getChildCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (comparator.compare(key, userObject(parent.getChildAt(i))) < 0) {
                index = i;
                break;
            }
        }
        insertNodeInto(child, parent, index);
    }

    private static Object userObject(Object node) {
        return node instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) node).getUserObject() : node;
    }
}
