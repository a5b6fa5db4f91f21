/*
 * Turns a nested data description into a tree. createTreeModel makes a root node for the given
 * object and passes the optional Comparator to BSortedTreeModel. createChildNodes then fills the
 * root recursively through the model's insertNodeInto. generateTree wraps the model in a
 * SortableTree, selects the default object and switches to single selection. Only Vector,
 * Hashtable and Object[][] are understood; anything else brings up a message dialog and adds
 * nothing at that level.
 */
package com.obroren.web.common.gui.tree;

import com.obroren.common.ui.tree.BSortedTreeModel;

import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
 * Utility class that builds a sorted tree model and a SortableTree from a
 * Vector, a Hashtable or an Object[][] of {node, children} pairs.
 */
public abstract class TreeGenerator {

    /**
     * Selection is requested before single-selection mode is set; a default object that matches no
     * node leaves nothing selected.
     */
    public static SortableTree generateTree(Object map, Object root,
                                            Object defaultSelectObject) {
        BSortedTreeModel model = createTreeModel(map, root);
        SortableTree tree = new SortableTree(model);
        tree.setNodeSelected(new Object[]{defaultSelectObject});
        tree.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        return tree;
    }

    public static SortableTree generateTree(Object map, Object root,
                                            Object defaultSelectObject, Comparator c) {
        BSortedTreeModel model = createTreeModel(map, root, c);
        SortableTree tree = new SortableTree(model);
        tree.setNodeSelected(new Object[]{defaultSelectObject});
        tree.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        return tree;
    }


    public static BSortedTreeModel createTreeModel(Object values,
                                                   Object rootObject) {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(rootObject);
        BSortedTreeModel model = new BSortedTreeModel(root);
        createChildNodes(root, values, model);
        return model;

    }

    public static BSortedTreeModel createTreeModel(Object values,
                                                   Object rootObject, Comparator c) {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(rootObject);
        BSortedTreeModel model = new BSortedTreeModel(root, c);
        createChildNodes(root, values, model);
        return model;
    }

    /**
     * Vector elements and Hashtable values become leaf nodes directly, and Hashtable keys are
     * ignored. Object[][] rows recurse, so a row's children entry may itself be a Vector,
     * Hashtable or Object[][].
     */
    private static void createChildNodes(DefaultMutableTreeNode parent,
                                         Object children, BSortedTreeModel tm) {
        if (children instanceof Vector) {
            Vector childrenVec = (Vector) children;
            for (int i = 0; i < childrenVec.size(); i++) {
                DefaultMutableTreeNode leafNode = new DefaultMutableTreeNode(
                        childrenVec.get(i));
                tm.insertNodeInto(leafNode, parent);
            }
        } else if (children instanceof Hashtable) {
            Iterator it = ((Hashtable) children).values().iterator();
            while (it.hasNext()) {
                DefaultMutableTreeNode leafNode = new DefaultMutableTreeNode(
                        it.next());
                tm.insertNodeInto(leafNode, parent);
            }
        } else if (children instanceof Object[][]) {
            // each row is {node object, children of that node}
            Object[][] childArray = (Object[][]) children;
            for (int i = 0; i < childArray.length; i++) {
                // A row with a null node object is skipped. A row whose children entry is null is
                // not inserted at all, so a childless node needs an empty Vector, as in {"A", new
                // Vector()}, to appear. Each row must have at least two elements.
                if (childArray[i][0] != null) {
                    final DefaultMutableTreeNode node = new DefaultMutableTreeNode(
                            childArray[i][0]);
                    if (childArray[i][1] != null) {
                        tm.insertNodeInto(node, parent);
                        createChildNodes(node, childArray[i][1], tm);
                    }
                }
            }
        } else
            JOptionPane.showMessageDialog(null,
                    "Check Tree building argument, cannot include "
                            + children + " in argument");
    }
}
