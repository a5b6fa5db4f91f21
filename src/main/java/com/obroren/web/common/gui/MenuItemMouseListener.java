package com.obroren.web.common.gui;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

/**
 * <code> MenuItemMouseListener </code>
 * this will take care of setting cursor to hand cursor
 */

class MenuItemMouseListener extends MouseAdapter
{
	/**
	 * Sets the hand cursor only on an enabled source, which must be a JButton.
	 */
	public void mouseOver (MouseEvent e)
	{
		JButton button = (JButton) e.getSource ();
			
		if (button.isEnabled ())
		{
			button.setCursor (Cursor.getPredefinedCursor (Cursor.HAND_CURSOR));
		}
	}

	/**
	 * Invoked when the mouse enters the source; applies the cursor logic.
	 */
	@Override
	public void mouseEntered (MouseEvent e)
	{
		mouseOver (e);
	}
}
