package com.obroren.common.ui.tree;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.tree.TreeModel;

import com.obroren.common.ui.actions.SearchAction;
import com.obroren.common.ui.actions.TreeSearchAction;
import com.obroren.common.ui.components.BButton;

/**
 * A tree with a find action (Ctrl+F, or the search link of <code>getTreeWithCustomHeader</code>)
 * that selects the next node whose text matches what the user asks for.
 */
public class BTree extends JTree {

    private TreeSearchAction findAction;

    public BTree() {
        super();
        init();
    }

    public BTree(TreeModel model) {
        super(model);
        init();
    }

    public BTree(Vector<?> children) {
        super(children);
        init();
    }

    private void init() {
        findAction = new TreeSearchAction();
        findAction.install(this);
        getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke("ctrl F"), "BTree.find");
        getActionMap().put("BTree.find", findAction);
    }

    /**
     * The action that asks for a text and selects the next node that matches it.
     */
    public Action getFindAction() {
        return findAction;
    }

    /**
     * A new scroll pane showing the tree.
     */
    public JComponent createScrollPane() {
        return new JScrollPane(this);
    }

    /**
     * A panel with the tree in a scroll pane, under a header row holding its search link.
     */
    public JPanel getTreeWithCustomHeader() {
        JPanel header = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 1));
        BButton searchButton = new BButton(getFindAction());
        searchButton.setToolTipText(SearchAction.SEARCH_TOOL_TIP);
        searchButton.makeLinkable();
        searchButton.putClientProperty(SearchAction.COMPONENT_KEY, this);
        header.add(searchButton);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(header, BorderLayout.NORTH);
        panel.add(createScrollPane(), BorderLayout.CENTER);
        return panel;
    }
}
