/*
 * Menu item base whose Swing Action is built from resource-bundle text and forwards each action
 * event to the subclass's actionPerformed. Constructors resolve the name and tooltip keys, then
 * install the action through createAndSetAction.
 */
package com.obroren.web.zoning;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public abstract class ZoningActionMenuItem
    extends JMenuItem
    implements ActionListener
{

    /**
     * Runs only while no action is set; each non-null argument fills its Action key, and setAction
     * then configures the item's text, icon, tooltip and accelerator from it.
     */
    private void createAndSetAction(final String name, Icon icon, final String toolTip, KeyStroke key)
    {

        if (getAction() == null)
        {
            final Action action = new AbstractAction()
            {
                public void actionPerformed(ActionEvent ae)
                {
                    ZoningActionMenuItem.this.actionPerformed(ae);
                }
            };

            if (key != null)
                action.putValue(Action.ACCELERATOR_KEY, key);

            if (name != null)
                action.putValue(Action.NAME, name);

            if (toolTip != null)
                action.putValue(Action.SHORT_DESCRIPTION, toolTip);

            if (icon != null)
                action.putValue(Action.SMALL_ICON, icon);

            setAction(action);
        }
    }

    public ZoningActionMenuItem(String name, Icon icon, String toolTip, KeyStroke key)
    {
        // Name and tooltip are bundle keys; a missing key makes getString throw
        // MissingResourceException.
        createAndSetAction(
                ProgramResource.getBundle().getString(name),
                icon,
                ProgramResource.getBundle().getString(toolTip),
                key);
    }

    public ZoningActionMenuItem(String name, int mnemonic, String toolTip, KeyStroke key)
    {
        createAndSetAction(
                ProgramResource.getBundle().getString(name),
                null,
                ProgramResource.getBundle().getString(toolTip),
                key);

        // Set after setAction, which configures the item from an action holding no mnemonic.
        setMnemonic(mnemonic);
    }

    public ZoningActionMenuItem(String name, int mnemonic, String toolTip)
    {
        this(name, mnemonic, toolTip, null);
    }
}
