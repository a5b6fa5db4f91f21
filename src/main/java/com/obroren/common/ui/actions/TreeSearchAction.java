package com.obroren.common.ui.actions;

import java.awt.Component;
import java.util.regex.Pattern;

import javax.swing.JTree;
import javax.swing.text.Position;
import javax.swing.tree.TreePath;

/**
 * Finds the next node of a tree whose text matches, selects it and scrolls it into view. Only
 * rows that are shown (in expanded parents) are searched.
 */
public class TreeSearchAction extends SearchAction {

    public void install(JTree tree) {
        setInstalledComponent(tree);
    }

    protected boolean findNext(Component target, String text) {
        if (!(target instanceof JTree)) {
            return false;
        }
        JTree tree = (JTree) target;
        int rows = tree.getRowCount();
        if (rows == 0) {
            return false;
        }
        int start = tree.getLeadSelectionRow() + 1;
        TreePath path = getNextMatch(tree, text, start >= rows || start < 0 ? 0 : start,
                Position.Bias.Forward);
        if (path == null) {
            return false;
        }
        tree.setSelectionPath(path);
        tree.scrollPathToVisible(path);
        return true;
    }

    /**
     * The path of the first row, from startingRow on in the direction of the bias and wrapping
     * around, whose text matches the search text; null when none does.
     *
     * @param tree the tree to search
     * @param text the search text (see SearchAction)
     * @param startingRow the row to start at
     * @param bias Forward searches down, Backward up
     */
    public TreePath getNextMatch(JTree tree, String text, int startingRow, Position.Bias bias) {
        int rows = tree.getRowCount();
        if (text == null || rows == 0 || startingRow < 0 || startingRow >= rows) {
            return null;
        }
        Pattern pattern = toPattern(text);
        int step = bias == Position.Bias.Backward ? -1 : 1;
        int row = startingRow;
        for (int i = 0; i < rows; i++) {
            TreePath path = tree.getPathForRow(row);
            if (path != null) {
                String nodeText = tree.convertValueToText(path.getLastPathComponent(),
                        tree.isRowSelected(row), tree.isExpanded(row), tree.getModel().isLeaf(
                                path.getLastPathComponent()), row, false);
                if (nodeText != null && pattern.matcher(nodeText).find()) {
                    return path;
                }
            }
            row = (row + step + rows) % rows;
        }
        return null;
    }
}
