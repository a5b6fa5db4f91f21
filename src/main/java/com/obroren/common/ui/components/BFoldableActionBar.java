package com.obroren.common.ui.components;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import com.obroren.common.ui.layout.BWrapLayout;

/**
 * A bar of action buttons, known by their text. When the bar is too narrow for all of them, the
 * buttons fold onto further rows. <code>getPopup</code> gives the same actions as a popup menu,
 * in the same order and state.
 */
public class BFoldableActionBar extends JPanel {

    private final Map<String, JButton> buttons = new LinkedHashMap<String, JButton>();

    public BFoldableActionBar() {
        super(new BWrapLayout(BWrapLayout.LEFT, 4, 2));
    }

    /**
     * Creates a button, adds it to the bar and returns it.
     *
     * @param text the button text, also the name the button is known by
     * @param toolTip the tooltip
     * @param actionCommand the action command of its events
     * @param mnemonic the mnemonic
     * @param listener gets the button's action events
     */
    public JButton addActionButton(String text, String toolTip, String actionCommand,
                                   char mnemonic, ActionListener listener) {
        JButton button = new JButton(text);
        button.setToolTipText(toolTip);
        button.setActionCommand(actionCommand);
        button.setMnemonic(mnemonic);
        if (listener != null) {
            button.addActionListener(listener);
        }
        return addActionButton(button);
    }

    /**
     * Adds the button to the bar, known by its current text.
     */
    public JButton addActionButton(JButton button) {
        buttons.put(button.getText(), button);
        add(button);
        return button;
    }

    public void addSeparator() {
        JSeparator separator = new JSeparator(SwingConstants.VERTICAL);
        separator.setPreferredSize(new Dimension(2, 20));
        add(separator);
    }

    /**
     * The button known by the name, or null.
     */
    public JButton getButton(String name) {
        return buttons.get(name);
    }

    /**
     * All buttons, in the order they were added.
     */
    public Collection<JButton> getButtons() {
        return new ArrayList<JButton>(buttons.values());
    }

    /**
     * Enables or disables the button known by the name; an unknown name is ignored.
     */
    public void setButtonEnabled(String name, boolean enabled) {
        JButton button = buttons.get(name);
        if (button != null) {
            button.setEnabled(enabled);
        }
    }

    /**
     * Shows or hides the button known by the name; an unknown name is ignored.
     */
    public void setButtonVisible(String name, boolean visible) {
        JButton button = buttons.get(name);
        if (button != null) {
            button.setVisible(visible);
            revalidate();
        }
    }

    /**
     * A popup menu with one item per visible button, in bar order, enabled like the button, and
     * with the separators of the bar; choosing an item clicks the button. Null when the bar has no
     * visible button.
     */
    public JPopupMenu getPopup() {
        JPopupMenu popup = new JPopupMenu();
        boolean pendingSeparator = false;
        for (Component c : getComponents()) {
            if (c instanceof JSeparator) {
                pendingSeparator = popup.getComponentCount() > 0;
            } else if (c instanceof AbstractButton && c.isVisible()) {
                final AbstractButton button = (AbstractButton) c;
                if (pendingSeparator) {
                    popup.addSeparator();
                    pendingSeparator = false;
                }
                JMenuItem item = new JMenuItem(button.getText(), button.getIcon());
                item.setToolTipText(button.getToolTipText());
                item.setEnabled(button.isEnabled());
                item.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        button.doClick(0);
                    }
                });
                popup.add(item);
            }
        }
        return popup.getComponentCount() == 0 ? null : popup;
    }
}
