/*
 * Provides a Swing button used as a menu entry. Depending on the variant, the constructors set a
 * label or icon, an action command, the enabled state, a listener and a mnemonic. initMe wraps the
 * tooltip in HTML and attaches listeners that switch the cursor to a hand. A static flag shared by
 * all instances gates the mnemonics set through this class. The setEnabled override also sets the
 * foreground colour of buttons with HTML labels.
 */
package com.obroren.web.common.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.SystemColor;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.Icon;
import javax.swing.JButton;

public class MenuItemButton extends JButton  implements MouseMotionListener
{
	/******************************************
	* Static variables, constants, and types
	*******************************************/
	private static boolean m_mnemonicsEnabled = true;

	/******************************************
	* Methods
	*******************************************/
	public static void enableMnemonics (boolean b)
	{
		m_mnemonicsEnabled = b;
	}
	
	public static boolean isMnemonicsEnabled ()
	{
		return m_mnemonicsEnabled;
	}

	/**
	 * Skips initMe, so this button has no tooltip and no cursor listeners.
	 */
	public MenuItemButton ()
	{
		super ();
	}

	public MenuItemButton (String text, String toolTipText, ActionListener al)
	{
		super (text);
		initMe (toolTipText);
		addActionListener (al);
	}

	/**
	 * initMe runs only when isButtonToBeFormatted is true; otherwise the tooltip and cursor
	 * listeners are absent.
	 */
	public MenuItemButton (String buttonText, String toolTipText, String mnemonic, String actionCommand, boolean state, boolean isButtonToBeFormatted, Color buttonColor)
	{
		super (buttonText);
		
		setActionCommand (actionCommand);

		if (isButtonToBeFormatted)
			initMe (toolTipText);
	
		// A blank mnemonic string sets none; otherwise only its first character is used, and the
		// overriding setMnemonic also drops a space.
		if (mnemonic.trim ().length () > 0 && m_mnemonicsEnabled)
		{
			char[] temp = mnemonic.toCharArray ();
			setMnemonic (temp [0]);
		}	
	}
	
	public MenuItemButton (String buttonText, String toolTipText, String mnemonic, String actionCommand, boolean state)
	{
		super (buttonText);
		
		setActionCommand (actionCommand);
		// The state argument means disabled, so passing true gives a disabled button.
		setEnabled (!state);		

		initMe (toolTipText);
	
		if (mnemonic.trim ().length () > 0 && m_mnemonicsEnabled)
		{
			char[] temp = mnemonic.toCharArray ();
			setMnemonic (temp [0]);
		}	
	}
	
	public MenuItemButton (String buttonText, String toolTipText, String mnemonic, String actionCommand, boolean state, Color buttonColor)
	{
		super (buttonText);
		
		setActionCommand (actionCommand);
		setEnabled (!state);		

		initMe (toolTipText);
	
		if (mnemonic.trim ().length () > 0 && m_mnemonicsEnabled)
		{
			char[] temp = mnemonic.toCharArray ();
			setMnemonic (temp [0]);
		}	
	}

	public MenuItemButton(Icon icon, String toolTipText, ActionListener al)
	{
		super (icon);
		initMe (toolTipText);
		addActionListener (al);
	}
	
	/**
	 * A plain tooltip such as "Rename" becomes "<html><body>Rename</body></html>", and text that
	 * already starts with "<html>" is used as is. A null tooltip sets none, but the listeners are
	 * still added.
	 */
	private void initMe (String toolTipText)
	{
		if (toolTipText != null)
		{
			if (!toolTipText.startsWith("<html>")) 
			{
				StringBuffer tpt = new StringBuffer ();
				tpt.append ("<html><body>").append (toolTipText).append ("</body></html>");

				setToolTipText (tpt.toString ());
			}
			else
			{
				setToolTipText (toolTipText);
			}
		}
	
		addMouseMotionListener (this);
		addMouseListener (new MenuItemMouseListener ());
	}
	
	/***********************************
	* MouseMotionListener Interface
    ***********************************/
    public void mouseDragged (MouseEvent e)
	{
	}

	public void mouseMoved (MouseEvent e)
	{
		setCursor (Cursor.getPredefinedCursor (Cursor.HAND_CURSOR));
		setCursor (new Cursor (Cursor.HAND_CURSOR));				
	}
	
	public void setEnabled (boolean b)
	{
		// Only buttons whose label starts with "<html>" get an explicit system text colour for the
		// new state, applied before the superclass call.
		if (getText ().startsWith("<html>"))
		{
			if (b)
			{
				setForeground (SystemColor.textText);
			}
			else
			{
				setForeground (SystemColor.textInactiveText);
			}
		}

		super.setEnabled (b);
	}

	public void setMnemonic (char mnemonic)
	{
		if (mnemonic != ' ' && m_mnemonicsEnabled)
		{
			super.setMnemonic (mnemonic);
		}
	}
}
