/*
 * Decides which action-bar buttons are enabled for the GigE ports currently selected. isAllowed
 * branches on the button name and looks at the selected ports' enabled and persistent-disabled
 * states, and at whether their slot supports iSCSI. Button names must match those used by the
 * view.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Slot;
import com.obroren.web.common.gui.MenuItemPanel;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * SwitchSlotVAMenuItemPanel class
 * Action bar panel for the switch GigE port view
 */
public class SwitchSlotVAMenuItemPanel extends MenuItemPanel {
	/**
	 * Creates the action bar through the MenuItemPanel constructor
	 */
	public SwitchSlotVAMenuItemPanel(ArrayList menuItemButtonInfo,
			ActionListener actionListener) {
		super(menuItemButtonInfo, actionListener);
	}

	public SwitchSlotVAMenuItemPanel() {
		super();
	}

	/**
	 * Returns false at the first selected port whose slot supports iSCSI. An empty collection
	 * returns true.
	 */
	private boolean checkForISCSI(Collection userObjects) {

		// Edit configuration is not allowed if any selected port is in a
		// slot that supports iSCSI.
		Iterator objects = userObjects.iterator();

		while (objects.hasNext()) {
			GigEPort portObj = (GigEPort) objects.next();
			Slot slot = portObj.getSlot();
			
			if (slot.isISCSISupported()) {
				return false;
			} 
		}
		return true;
	}

	/**
	 * Every element of userObjects is cast to GigEPort. Any button name not tested here returns
	 * false.
	 */
	public boolean isAllowed(String buttonName, Collection userObjects) {
		if (("View Details".equals(buttonName))
				|| ("Edit Configuration".equals(buttonName))) {
			// View Details and Edit Configuration need exactly one selected port.
			if (userObjects.size() > 0 && (userObjects.size() <= 1)) {

				if (("Edit Configuration".equals(buttonName))) {
						return checkForISCSI(userObjects);
				}
				return true;
			} else {
				return false;
			}

		} else

		if (("Enable Port".equals(buttonName))
				|| ("Disable Port".equals(buttonName))) {

			Iterator objects = userObjects.iterator();

			// With one port, Enable Port is allowed only for a disabled port that is not
			// persistently disabled. Disable Port is allowed only for an enabled port that is not
			// persistently disabled.
			if (userObjects.size() == 1) {

				GigEPort portObj = (GigEPort) objects.next();
				if (("Enable Port".equals(buttonName))
						&& (portObj.isEnabled())) {
					return false;
				} else if (("Disable Port".equals(buttonName))
						&& (portObj.isEnabled())) {
					if (portObj.isPersistentDisabled()) {
						return false;
					}
					else {
						return true;
					}
				}

				else if (("Enable Port".equals(buttonName))
						&& (!portObj.isEnabled())) {
					if (portObj.isPersistentDisabled()) {
						return false;
					} else {
						return true;
					}
				} else if (("Disable Port".equals(buttonName))
						&& (!portObj.isEnabled())) {
					return false;
				}
			}

			// With several ports, a mix of enabled and disabled ports allows both buttons unless
			// any port is persistently disabled. For example, ports A (enabled) and B (disabled),
			// neither persistent, allow both. If A and B are both enabled, Enable Port is false
			// and Disable Port is true.
			if (userObjects.size() > 1) {

				boolean disable = false;
				boolean enable = false;
				boolean persistentDisabled = false;

				// Collect whether the selection contains enabled, disabled
				// and persistently disabled ports.

				Iterator iter = userObjects.iterator();

				while (iter.hasNext()) {
					GigEPort portObj = (GigEPort) iter.next();
					if (portObj.isEnabled() && enable == false) {
						enable = true;
					} // if enabled.
					if (!portObj.isEnabled() && disable == false) {
						disable = true;
					}
					// One of the ports is persistent disabled then both the
					// enable, disable button is disabled
					if (portObj.isPersistentDisabled()
							&& persistentDisabled == false) {
						persistentDisabled = true;
					}
				}

				// One of the Ports is enabled and the other is disabled
				if (disable == true && enable == true) {
					if (persistentDisabled) {
						return false;
					} else {
						return true;
					}
				}
				if (("Enable Port".equals(buttonName)) && (enable == true)) {
					return false;
				} else if (("Disable Port".equals(buttonName))
						&& (enable == true)) {
					if (persistentDisabled) {
						return false;
					} else {
						return true;
					}
				} else if (("Enable Port".equals(buttonName))
						&& (disable == true)) {
					if (persistentDisabled) {
						return false;
					} else {
						return true;
					}
				} else if (("Disable Port".equals(buttonName))
						&& (disable == true)) {
					return false;
				}

			}

			// Only an empty selection reaches this point, because the branches above return for
			// every one-port and multi-port case.
			if (userObjects.size() == 0) {
				return false;
			} else {
				return true;
			}
		}
		// Persistent enable / persistent disable buttons
		else if (("Persistent Enable".equals(buttonName)
				|| "Persistent Disable".equals(buttonName))) {

			Iterator objects = userObjects.iterator();

			// With one port, Persistent Enable is allowed only when the port is persistently
			// disabled, and Persistent Disable only when it is not.
			if (userObjects.size() == 1) {

				GigEPort portObj = (GigEPort) objects.next();
				if (("Persistent Enable".equals(buttonName))
						&& (portObj.isPersistentDisabled())) {
					return true;
				} else if (("Persistent Disable".equals(buttonName))
						&& (portObj.isPersistentDisabled())) {
					return false;
				}

				else if (("Persistent Enable".equals(buttonName))
						&& (!portObj.isPersistentDisabled())) {
					return false;
				} else if (("Persistent Disable".equals(buttonName))
						&& (!portObj.isPersistentDisabled())) {
					return true;
				}
			}

			// A mix of persistently disabled and other ports allows both buttons. A uniform
			// selection follows the same rule as a single port.
			if (userObjects.size() > 1) {

				boolean persistentDisable = false;
				boolean persistentEnable = false;

				Iterator iter = userObjects.iterator();

				while (iter.hasNext()) {
					GigEPort portObj = (GigEPort) iter.next();
					if (portObj.isPersistentDisabled() && persistentDisable == false) {
						persistentDisable = true;
					} // if persistentDisable.
					if (!portObj.isPersistentDisabled() && persistentEnable == false) {
						persistentEnable = true;
					}
				}

				// One of the Ports is Persitent Enabled and the other is Persitent Disabled
				if (persistentDisable == true && persistentEnable == true) {
					return true;
				}

				if (("Persistent Enable".equals(buttonName))
						&& (persistentEnable == true)) {
					return false;
				} else if (("Persistent Disable".equals(buttonName))
						&& (persistentEnable == true)) {
					return true;
				} else if (("Persistent Enable".equals(buttonName))
						&& (persistentDisable == true)) {
					return true;
				} else if (("Persistent Disable".equals(buttonName))
						&& (persistentDisable == true)) {
					return false;
				}

			}

			// As with the enable pair, only an empty selection gets this far, and it yields false.
			if (userObjects.size() == 0) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}
}
