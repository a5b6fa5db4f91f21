/*
 * Lays out wizard buttons, with the first name array on the left and the second and third on the
 * right, all wired to one listener. isAllowed decides a button's state from the selected objects.
 * With nothing selected, only Add Interface and Add Route are allowed. Update needs exactly one
 * selection. Every other button is allowed with one or more selections.
 */
package com.obroren.web.fcip.wizard;

import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.web.common.gui.MenuItemPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import javax.swing.JPanel;

public class WizardButtonPanel extends MenuItemPanel implements ConfigureGigEPortWizardConstant
{
	private HashMap map = new HashMap();
	private HashMap m_menuMap = new HashMap();
	
	public WizardButtonPanel(ArrayList menuItemButtonInfo, ActionListener actionListener)
	{
		super(menuItemButtonInfo, actionListener);
		this.setLayout(new BorderLayout());
		this.setBackground(ColorAndFont.DEFAULTGRAY);
		
		map = new HashMap();
		// Clears whatever the superclass constructor added, so only the layout built below
		// remains.
		removeAll();
		
		JPanel leftPanel = new JPanel();
		// Needs at least three String[] entries in menuItemButtonInfo, used as indexes 0, 1 and 2.
		leftPanel.add(createButtons((String[]) menuItemButtonInfo.get(0),actionListener));
		
		JPanel rightPanel = new JPanel();
		rightPanel.add(createButtons((String[]) menuItemButtonInfo.get(1),actionListener));
		
		rightPanel.add(createButtons((String[]) menuItemButtonInfo.get(2),actionListener));
		
		this.add(leftPanel, BorderLayout.WEST);
		this.add(rightPanel, BorderLayout.EAST);
		
	}
	
	public boolean isAllowed(String buttonName, Collection userObjects)
	{
		if (userObjects.size() <= 0)
		{
			// Names are compared with their html wrapping, exactly and case-sensitively.
			if (buttonName.equals("<html>Add Interface</html>") || buttonName.equals("<html>Add Route</html>"))
				return true;
			else
				return false;
		}
		if (buttonName.equals("<html>Update</html>"))
		{
			if (userObjects.size() > 1)
				return false;
			return true;
		}	
		else
			return true;
	}

}
