package com.obroren.web.fcip.view;

import com.obroren.web.common.gui.MenuItemPanel;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

/**
 * This class show a example of menu item panel and which items to be activated
 * when specific table item is selected.
 * 
 */
public class GeneralMenuItemPanel extends MenuItemPanel {

	/**
	 * Calls MenuItemPanel's constructor.
	 * 
	 * @param menuItemButtonInfo
	 * @param actionListener
	 */
	public GeneralMenuItemPanel(ArrayList menuItemButtonInfo, ActionListener actionListener) {
		super(menuItemButtonInfo, actionListener);
	}

	/**
	 * Return true if menu item can be activated, otherwise return false. The
	 * parameter is a Collection of user objects so that different menu items,
	 * such as edit, have different available status.
	 */
	public boolean isAllowed(String buttonName, Collection userObjects) {

		// Add is always allowed. Every other button needs at least one selected object, and Edit
		// and Verify need exactly one. Labels must match the button text exactly.
		if (userObjects.size() <= 0 && !buttonName.equals("<html>&nbsp;<u>A</u>dd&nbsp;</html>"))
			return false;
		else if ((buttonName.equals("<html>&nbsp;<u>E</u>dit&nbsp;</html>") || buttonName.equals("Verify"))
				&& userObjects.size() > 1)
			return false;
		else
			return true;
	}
}
