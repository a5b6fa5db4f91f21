/*
 * Decides whether each FCIP tunnel action button is enabled for the selected rows, and marks Show
 * IP Security Policies when no IPSec license is present.
 */
package com.obroren.web.fcip.view;

import com.obroren.web.common.gui.MenuItemPanel;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JButton;

/**
 * This class creates Menu item panel. This is a subclass from MenuItemPanel to
 * implement to add selection checking.
 * 
 */
public class FCIPTunnelsVAMenuItemPanel extends MenuItemPanel {

	public FCIPTunnelsVAMenuItemPanel(ArrayList menuItemButtonInfo, ActionListener actionListener) {
		super(menuItemButtonInfo, actionListener);
	}

	/**
	 * Tracing the rules: with no selection, only New is allowed. With two rows selected, Edit FCIP
	 * Port, Edit Configuration, Show Policies and Verify are refused, while Delete and New stay
	 * allowed. With one row selected, Show Policies also needs an IPSec license.
	 */
	public boolean isAllowed(String buttonName, Collection userObjects) {

		boolean val = false;

		if (userObjects.size() <= 0 && !buttonName.equals("<html>&nbsp;<u>N</u>ew&nbsp;</html>")) {
			val = false;
		} else if (buttonName.equals("<html>&nbsp;<u>E</u>dit FCIP Port&nbsp;</html>")
				|| buttonName.equals("Edit Configuration")
				|| buttonName.equals("<html><u>S</u>how IP Security Policies</html>")
				|| buttonName.equals("Verify")) {
			if (userObjects.size() > 1)
				val = false;
			else {
				if (buttonName.equals("<html><u>S</u>how IP Security Policies</html>")) {
					if (FCIPSplitPane.isIPSecLicensed())
						val = true;
					else {
						val = false;
						JButton but = (JButton) getButtonMap().get("<html><u>S</u>how IP Security Policies</html>");
						String tooltip = but.getToolTipText();
						// The indexOf check appends the license note only once, although this runs
						// on every selection change.
						if (tooltip.indexOf(" [IPSec License not installed]") == -1)
							but.setToolTipText(tooltip + " [IPSec License not installed]");

					}
				} else
					val = true;
			}
		} else
			val = true;
		return val;
	}

}
