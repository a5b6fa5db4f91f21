package com.obroren.web.zoning;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * This is corresponding to one of the buttons presented to the user.
 *  This class provides some common default button behavior.
 */
public abstract class ActionButton extends JButton implements ActionListener
{
   /**
    * Builds a button with no mnemonic by passing the sentinel '0'.
    */
   public ActionButton (String name, Icon icon, String toolTip )
    {
        // '0' means "no mnemonic", so the character '0' itself can never be used as a mnemonic.
        this (name, icon, toolTip, '0');
    }


    public ActionButton (String name, Icon icon, String toolTip, char mnemonic )
    {
        // name and toolTip are resource keys, not display text.
        super ( ProgramResource.getBundle().getString(name), icon);

        if (toolTip != null)
            setToolTipText (ProgramResource.getBundle().getString(toolTip));

        // The button listens to itself, so a subclass's actionPerformed runs on each click.
        addActionListener (this);

        if (mnemonic != '0')
            setMnemonic(mnemonic);
        setMargin(new Insets(2,2,2,2));
    }
}
