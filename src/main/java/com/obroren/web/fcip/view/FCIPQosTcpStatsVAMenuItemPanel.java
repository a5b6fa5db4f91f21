package com.obroren.web.fcip.view;

import com.obroren.web.common.gui.MenuItemPanel;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Menu item panel for the FCIP tunnel stats view.
 */

public class FCIPQosTcpStatsVAMenuItemPanel extends MenuItemPanel  {

    /**
     * Defines the Menu Panel 
     * @param btnInfo  The buttons to populate the actionBar
     * @param l  The listener.
     */
 public FCIPQosTcpStatsVAMenuItemPanel(ArrayList btnInfo, ActionListener l) {
        // btnInfo holds one String array per button, as built in FCIPQosTcpStatsVA, and l receives
        // the button actions.
        super(btnInfo, l);
    }
    @Override
    public boolean isAllowed(String n, Collection userObjects) {
	boolean val = true;
	if (userObjects.size() <= 0 && !n.equals("Refresh"))
	    val = false;
	return val;
    }
}
