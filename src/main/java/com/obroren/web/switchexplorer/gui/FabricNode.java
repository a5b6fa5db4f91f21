package com.obroren.web.switchexplorer.gui;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The fabric in the fabric tree; its children are the SwitchNodes of the fabric's switches.
 */
public class FabricNode extends DefaultMutableTreeNode {
    public FabricNode(String name) {
        super(name, true);
    }
}
