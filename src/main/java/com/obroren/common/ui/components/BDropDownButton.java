package com.obroren.common.ui.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * A button that runs its action when pressed, with a small arrow button beside it that opens a
 * menu of related actions. Both go on a toolbar with <code>addToToolBar</code>.
 */
public class BDropDownButton extends JButton {

    private final JPopupMenu menu;

    private final JButton arrowButton;

    public BDropDownButton(Action action, JPopupMenu menu) {
        super(action);
        this.menu = menu;
        arrowButton = new BasicArrowButton(SwingConstants.SOUTH);
        arrowButton.setFocusable(false);
        arrowButton.setToolTipText(getToolTipText());
        arrowButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showMenu();
            }
        });
        arrowButton.setEnabled(isEnabled());
        addPropertyChangeListener("enabled", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                arrowButton.setEnabled(isEnabled());
            }
        });
    }

    /**
     * Adds this button and its arrow button to the toolbar.
     */
    public void addToToolBar(JToolBar toolBar) {
        toolBar.add(this);
        toolBar.add(arrowButton);
    }

    public JPopupMenu getMenu() {
        return menu;
    }

    private void showMenu() {
        if (menu != null && menu.getComponentCount() > 0) {
            menu.show(this, 0, getHeight());
        }
    }
}
