/*
 * Builds a root with three port children, wraps it in a BTree and calls its find action's findNext
 * repeatedly, checking the selected node after each call. The results show that the search ignores
 * case, continues after the current selection, and wraps to the first match after the last one.
 */
package com.obroren.common.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obroren.common.ui.tree.BTree;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.Test;

/** The tree's search moves to the next matching node and wraps around. */
public class TreeSearchActionTest {

    @Test
    public void eachSearchSelectsTheNextMatch() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("switch1");
        root.add(new DefaultMutableTreeNode("Port 0 F-Port"));
        root.add(new DefaultMutableTreeNode("Port 1 E-Port"));
        root.add(new DefaultMutableTreeNode("Port 2 F-Port"));
        BTree tree = new BTree(new DefaultTreeModel(root));
        TreeSearchAction find = (TreeSearchAction) tree.getFindAction();

        // With nothing selected yet, the first search selects Port 0; the root "switch1" does not
        // match.
        assertTrue(find.findNext(tree, "f-port"));
        assertEquals("Port 0 F-Port", tree.getLastSelectedPathComponent().toString());
        assertTrue(find.findNext(tree, "f-port"));
        assertEquals("Port 2 F-Port", tree.getLastSelectedPathComponent().toString());
        assertTrue(find.findNext(tree, "f-port"));
        assertEquals("Port 0 F-Port", tree.getLastSelectedPathComponent().toString());
        // a text that is no regular expression is looked for as it is
        assertFalse(find.findNext(tree, "Port ["));
        // The text is used as a regular expression here: [12] matches the 1, and case is ignored,
        // so only "Port 1 E-Port" fits.
        assertTrue(find.findNext(tree, "port [12] e"));
        assertEquals("Port 1 E-Port", tree.getLastSelectedPathComponent().toString());
    }
}
