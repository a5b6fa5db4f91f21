package com.obroren.web.switchexplorer.gui;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The switches the fabric lists as segmented, cut off from it, in the fabric tree.
 */
public class SegmentedFabricNode extends DefaultMutableTreeNode {
    public SegmentedFabricNode(String name) {
        super(name, true);
    }
}
