package com.obroren.web.switchexplorer.gui;

/**
 * Told when the user selects a switch in the fabric tree.
 */
public interface SwitchNodeEventListener {
    /**
     * Returns false to refuse the selection, which then goes back to the node selected before.
     */
    public boolean switchNodeClicked(SwitchNode switchNode);
}
