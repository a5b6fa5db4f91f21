/*
 * Builds a foldable action bar of MenuItemButtons from caller-supplied label arrays, then
 * recomputes which buttons are enabled from the selected ports and the current switch's modes. map
 * keys the buttons by label, while m_menuMap stages a Boolean per label that setMenuFromMap later
 * pushes to the bar. Every enable request goes through setButtonEnabled, which also requires write
 * permission when a renderer is registered for that label. setMenuItemsBasedOnPorts resets the
 * buttons and the staged map, merges each port, applies the map and then applies direct overrides,
 * so the later calls win.
 */
package com.obroren.web.common.gui;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.fcip.view.FCIPSplitPane;
import com.obroren.web.port.PortConstants;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class MenuItemPanel extends JPanel implements PortConstants
{

	/**
	 * Maps each label to its created MenuItemButton, including buttons left off the bar in AG
	 * mode.
	 */
	private HashMap map 		= new HashMap ();
	/**
	 * Maps each label to its staged enabled state. setMenuEnabled and setMenuDisabled unbox the
	 * stored value, so their label must first be seeded by disableAllMenuInMap.
	 */
	private HashMap m_menuMap	= new HashMap ();	
	private Map m_renderMap     = new HashMap ();
	private Switch m_switchObj  = null;
	/**
	 * Set once a persistently disabled port is merged, so later ports in the same selection cannot
	 * turn Enable or Disable back on.
	 */
	private boolean isEnableTurnedOff = false;
	private boolean isDisableTurnedOff = false;
	private boolean isPersistentEnableTurnedOff = false;
	private boolean isPersistentDisableTurnedOff = false;
	
	private BFoldableActionBar toolBar = new BFoldableActionBar();
	
	public MenuItemPanel()
	{
		super();
		FlowLayout flo = new FlowLayout (FlowLayout.LEFT, 15, 2);
		setLayout (flo);
		m_switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
	}
	
	public MenuItemPanel(ArrayList menuItemButtonInfo, ActionListener actionListener)
	{
		super();
		FlowLayout flo = new FlowLayout (FlowLayout.LEFT, 15, 2);
		setLayout (flo);
		m_switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
		map	   = new HashMap ();
		
		// Each entry is either a String, which adds a separator, or a String[] holding label,
		// tooltip, mnemonic and action command at indexes 0 to 3.
		for(int i = 0; i < menuItemButtonInfo.size(); i++)
		{
			Object info = menuItemButtonInfo.get(i);
			
			if(info instanceof String)
			{
				toolBar.addSeparator();	
			}
			else
			{
				String [] buttonInfo = (String[])info;
				// The button is created and stored in map before the AG check, so skipped labels
				// still resolve through map even though they are never added to the bar.
				MenuItemButton button = createButtons(buttonInfo,actionListener);
				if(m_switchObj.isAGEnabled()){

					// In AG mode the trunking, NPIV, Port Swap and Device Details buttons are not shown
					if("Enable Trunking".equalsIgnoreCase(buttonInfo[0]) ||
							"Disable Trunking".equalsIgnoreCase(buttonInfo[0]) ||
							"Enable NPIV".equalsIgnoreCase(buttonInfo[0]) ||
							"Disable NPIV".equalsIgnoreCase(buttonInfo[0]) ||
							"Port Swap".equalsIgnoreCase(buttonInfo[0]) ||
							"Device Details".equalsIgnoreCase(buttonInfo[0])
					   ){
						continue;
					}
				}      
				toolBar.addActionButton(button);
			}
		}
		
		add(toolBar);
	}
	
	public BFoldableActionBar getBFoldableActionBar()
	{
		return toolBar;
	}
	
	public MenuItemButton createButtons(String [] info,ActionListener actionListener)
	{
		// Passing false for state makes the button start enabled.
		MenuItemButton menuItemButton = new MenuItemButton	(info[0],info[1],info[2],info[3],false, ColorAndFont.LABEL_BAR_BG);
		menuItemButton.addActionListener(actionListener);
		map.put(info[0],menuItemButton);
		return menuItemButton;	
	}
	
	public Map getButtonMap()
	{
		return (this.map);	
	}
	
	public void addMenuRenderer (String menuName, UIContextRenderer renderer)
	{
		m_renderMap.put (menuName, renderer);
	}

	public UIContextRenderer getMenuRenderer (String menuName)
	{
		return ((UIContextRenderer)m_renderMap.get (menuName));
	}

	public void setButtonEnabled (String buttonName, boolean enable)
	{
		UIContextRenderer r = getMenuRenderer (buttonName);
		// With a renderer present, the request is ANDed with its write permission: enable true on
		// a read-only renderer gives false. A disable request always passes through.
		boolean menable = enable;
		if(r != null)
			menable &= r.getPermission().isWritable();	   // Check the permission also
		toolBar.setButtonEnabled(buttonName,menable);
	}

	public void setButtonVisible (String buttonName, boolean isVisible)
	{
		toolBar.setButtonVisible(buttonName, isVisible);
	}

	public void setToolTipText (String buttonName, String tooltipText)
	{
		// Looks the label up in map rather than on the bar, so unknown labels are ignored.
		Object obj = map.get(buttonName);
		if(obj!=null && obj instanceof MenuItemButton)
			((MenuItemButton)(obj)).setToolTipText(tooltipText);
	}       

	private void disableAllMenuInMap ()
	{
		// Clears the staged states and the turned-off flags, then seeds each port-related label as
		// false so later merges start from all-off.
		m_menuMap.clear();
		isEnableTurnedOff = false;
		isDisableTurnedOff = false;
		isPersistentEnableTurnedOff  = false;
		isPersistentDisableTurnedOff = false;
		m_menuMap.put ("Rename"              				 , new Boolean (false));
		m_menuMap.put ("Edit Configuration"  				 , new Boolean (false));
		m_menuMap.put ("Verify"              				 , new Boolean (false));
		m_menuMap.put ("Enable"              				 , new Boolean (false));
		m_menuMap.put ("Disable"             				 , new Boolean (false));
		m_menuMap.put ("Persistent Enable"   				 , new Boolean (false));
		m_menuMap.put ("Persistent Disable"  				 , new Boolean (false));	
		m_menuMap.put ("Enable Trunking"	 				 , new Boolean (false));	
		m_menuMap.put ("Disable Trunking"    				 , new Boolean (false));
		m_menuMap.put ("Enable NPIV"         				 , new Boolean (false));
		m_menuMap.put ("Disable NPIV"        				 , new Boolean (false));
		m_menuMap.put ("Port Swap"			 				 , new Boolean (false));
		m_menuMap.put ("Router Port Cost"			         , new Boolean (false));
		m_menuMap.put ("Reserve License"	 				 , new Boolean (false));	
		m_menuMap.put ("Release License"	 				 , new Boolean (false));	
	}

	private void setMenuFromMap ()
	{
		// Applies every staged entry, including labels added after seeding such as View Details.
		Iterator iter = m_menuMap.keySet ().iterator();
		while (iter.hasNext ())
		{
			String menuButton	= (String) iter.next ();
			Boolean enable  	    =	(Boolean) m_menuMap.get (menuButton);

			setButtonEnabled (menuButton, enable.booleanValue ());
		}
	}
 
	public void setMenuItemsBasedOnGigEPorts(Vector selectedPorts)
	{
		// Only multi-port selections are handled. Each port overwrites both Enable Port and
		// Disable Port, so the last port in the vector decides them, and nothing here applies them
		// to the buttons.
		if (selectedPorts.size () > 1 )
		{
			Iterator iter = selectedPorts.iterator();
			while (iter.hasNext ())
			{
	   		 GigEPort portObj = (GigEPort) iter.next ();
				if(portObj.isEnabled ())
				{
					m_menuMap.put ("Enable Port", new Boolean (true));
					m_menuMap.put ("Disable Port", new Boolean (false));
				}
				if(!portObj.isEnabled ())
				{
					m_menuMap.put ("Disable Port", new Boolean (true));
					m_menuMap.put ("Enable Port", new Boolean (false));
				}
			}
		}
	}

	public void setMenuItemsBasedOnPorts (Vector selectedPorts)
	{
		// Resets both the visible buttons and the staged map before merging, so nothing from the
		// previous selection survives.
		disableAllMenus ();	
		disableAllMenuInMap ();
		SecureSANManager smgr = SecureSANManager.getInstance ();
		m_switchObj = AdvSwitchFactory.getInstance().getSwitch(false);


		if (smgr.isAuthenticated () && selectedPorts.size() > 0)
		{
			boolean selectedUnlicensedPort	= false;
			boolean isNormalPortselected    = false;
			boolean foundXenonPort		  = false;
	
			for (int k = 0; k < selectedPorts.size(); k++)  
			{	
				Port portObj = (Port) selectedPorts.get(k);
				// One uncontrollable port ends processing with everything off, leaving only View
				// Details on for a single selection; the Offline check at the end is skipped too.
				if (portObj.getControllable ().equalsIgnoreCase ("No"))
				{
					disableAllMenus ();	
					disableAllMenuInMap ();
					if (selectedPorts.size () == 1)
					{
						setButtonEnabled ("View Details", true);			
					}
					return;
				}

				if(portObj.getSlot().isXenonSupported()){
					foundXenonPort = true;
				}
		  
				if ((portObj.getLockedPortType() != null) && (!portObj.getLockedPortType().equalsIgnoreCase("EX-Port")))
					isNormalPortselected = true;

				// The loop breaks after the first unlicensed port, so later ports are not merged.
				// setMenuMap may still stage Enable for this port, and the override after
				// setMenuFromMap turns it off.
				if (!"yes".equalsIgnoreCase(portObj.isLicensed()))
				{
					/****************************************************/
					/* If at least one selected port is not licensed,   */
					/* then don't allow Enable for the licensed ports	*/
					/****************************************************/
					setMenuDisabled ("Enable");
					setMenuMap (portObj);	
					selectedUnlicensedPort = true;
					break;
				}else{
					setMenuMap (portObj);
				} 
	
			} /* For each Port selected */
						
			// Single-port operations are staged on for one port and off for several.
			if (selectedPorts.size () > 1)
			{
				m_menuMap.put ("Port Swap"   				, new Boolean (false));
				m_menuMap.put ("Rename"      				, new Boolean (false));
				m_menuMap.put ("Edit Configuration"         , new Boolean (false));
				m_menuMap.put ("Verify"						, new Boolean (false));
				m_menuMap.put ("View Details"               , new Boolean (false));
				m_menuMap.put ("Router Port Cost"	        , new Boolean ( false));
			}
			else
			{
				m_menuMap.put ("Port Swap"   				, new Boolean (true));
				m_menuMap.put ("Rename"      				, new Boolean (true));
				m_menuMap.put ("Edit Configuration"         , new Boolean (true));
				m_menuMap.put ("Verify"						, new Boolean (true));
				m_menuMap.put ("View Details"	            , new Boolean (true));
				m_menuMap.put ("Router Port Cost"	        , new Boolean (true));	
			}
			
			// The checks after this call write the buttons directly, so they override the staged
			// values.
			setMenuFromMap ();

			checkSwitchHasTrunkLicenseSupportInteropMode();
			checkSwitchSupportFmsMode();

			if (selectedUnlicensedPort)
			{
				setButtonEnabled ("Enable", false);
			}
										   
			// Without FCR enabled, a selection in which no port has a locked type other than
			// EX-Port gets neither Enable nor Disable.
			if ((!m_switchObj.isFCREnabled ()) && (!isNormalPortselected))
			{
				setButtonEnabled ("Enable", false);
				setButtonEnabled ("Disable", false);
			}
			
			if(foundXenonPort)
			{
	   		 setButtonEnabled("Enable Trunking",false);
	   		 setButtonEnabled("Disable Trunking",false);
	   		 setButtonEnabled("Enable NPIV",false);
	   		 setButtonEnabled("Disable NPIV" ,false);				
			}
		}
						 
		// Runs after the staged map is applied and re-decides Port Swap, View Details, Router Port
		// Cost, the license pair and Edit Configuration for one port.
		if (selectedPorts.size () == 1 )
		{
			Port portObj = (Port) selectedPorts.get(0);
			// Port Swap is off for port numbers above 15 on a Positron: port 16 is off while port
			// 15 stays on.
			if (portObj.getPortNumber () > 15 && portObj.isOnPositron())
			{
				setButtonEnabled ("Port Swap"   , false);	
			}
			else
			{
				setButtonEnabled ("Port Swap"   , true);	
			}
			setButtonEnabled ("View Details", true);
			setButtonEnabled ("Router Port Cost", true);
   		 	
   		 // Applies to a physical port that is disabled or persistently disabled, on a switch with
   		 // configurable dPOD state. A dPOD state of "Yes" allows only Release License.
   		 if (m_switchObj.isDPODStateConfigurable () &&
					(!portObj.isPortEnabled () || portObj.isPersistentDisable ()) &&
					portObj.isPhysical ())
				{
					if ("Yes".equalsIgnoreCase (portObj.getdPODState ())) 
					{
						setButtonEnabled ("Reserve License", false);	
						setButtonEnabled ("Release License", true);	
					}
					else
					{
						setButtonEnabled ("Release License", false);	
						setButtonEnabled ("Reserve License", true);	
					}
			 }

			 // The tooltip is reset in both branches so the basic-mode explanation does not linger
			 // after another port is selected.
			 if (MainPanel.isCurrentModeIsBasic() && portObj.isOnXenon())
			 {
			 	 	setToolTipText ("Edit Configuration", "Edit Configuration operation is not allowed for Xenon port on basic mode");
			 	 	setButtonEnabled("Edit Configuration",false);
   		 	 }
				else
				{
					setToolTipText ("Edit Configuration", "Edit Configuration");
					setButtonEnabled ("Edit Configuration", true);
				}	
		}

		// Checked last, so an offline switch keeps Enable off whatever was decided above.
		if ("Offline".equalsIgnoreCase(m_switchObj.getSwitchState()))
			setButtonEnabled ("Enable"  , false);	
	}
	
	public void changeMenuButtonText(String oldMenuName, String newMenuName)
	{	
		// Only the button's text changes; map still keys it by the old label.
		MenuItemButton menuItemButton = (MenuItemButton)map.get(oldMenuName);
		if(menuItemButton!=null)
		{
			menuItemButton.setText(newMenuName);
		}
	}
	
	public void setMenuButtonsForUserRoleAndFCIPLicense ()
	{
		SecureSANManager smgr = SecureSANManager.getInstance ();
		boolean licensed = false;
			
		// Authenticated sessions without an FCIP license lose all but the exempt operations, and
		// unauthenticated sessions lose every button in map. Licensed, authenticated sessions are
		// left unchanged.
		if (smgr.isAuthenticated ())
		{
			if (!FCIPSplitPane.isFCIPLicensed())
				disableAllMenuItemButtonForLicenseInMap ();	
		}
		else
			disableAllMenuItemButtonInMap (); 
	}
	
	private void setMenuEnabled (String menuName)
	{
		Boolean value = (Boolean)m_menuMap.get (menuName);
		
		
		if (!value.booleanValue ())
		{
			m_menuMap.put (menuName, new Boolean (true));
		}
	}
	
	private void setMenuDisabled (String menuName)
	{
		Boolean value = (Boolean)m_menuMap.get (menuName);
		
		
		if (value.booleanValue ())
		{
			m_menuMap.put (menuName, new Boolean (false));
		}
	}		


	private void setMenuMap (Port m_port)
	{
		
				
		// NPIV entries are only ever turned on here, so across several ports each is on if any
		// merged NPIV-capable port allows it.
		if ((m_port.isNPIVCapable ()))
		{
			if ((!m_port.isNPIVEnabled ()))
			{
				setMenuEnabled ("Enable NPIV");
			}
			else
			{
				setMenuEnabled ("Disable NPIV");
			}
		}

		// FastWrite buttons are set directly rather than staged and are only turned on here;
		// disableAllMenus at the start of the port update is what turns them off.
		if(!(m_port.isFCFastWriteEnabled()))
		{
			setButtonEnabled ("FastWrite Enable", true);
			
		}else{
			setButtonEnabled ("FastWrite Disable", true);
		}


		// A persistently disabled port followed by an enabled one leaves Enable and Disable off,
		// because the flags set here stop the second port from turning Disable on.
		if (m_port.isPersistentDisable ())
		{
			if (!isPersistentEnableTurnedOff)
				setMenuEnabled ("Persistent Enable");

			setMenuDisabled ("Enable");
			setMenuDisabled ("Disable");

			isEnableTurnedOff  = true;
			isDisableTurnedOff = true;
		}

		else if (!m_port.isPortEnabled ())
		{
			// A port that is disabled but not persistently so allows Enable and Persistent Disable
			// and withdraws Persistent Enable. The Enable and Persistent Enable changes are
			// skipped once a persistently disabled port has been merged.
			if (!isEnableTurnedOff)
				setMenuEnabled ("Enable");
			if (!isPersistentDisableTurnedOff)
				setMenuEnabled ("Persistent Disable");
			if (!isEnableTurnedOff)
				setMenuDisabled ("Persistent Enable");
		}
		else
		{
			if (!isDisableTurnedOff)
				setMenuEnabled ("Disable");
			if (!isPersistentDisableTurnedOff)
				setMenuEnabled ("Persistent Disable");
		}

		if (!m_port.isTrunkEnabled ())
		{
			setMenuEnabled ("Enable Trunking");
		}
		else
		{
			setMenuEnabled ("Disable Trunking");
		}
		// FCIP ports withdraw both trunking entries after they were staged on just above.
		if("FCIP".equalsIgnoreCase(m_port.getProtocol()))
		{
			setMenuDisabled("Enable Trunking");
			setMenuDisabled("Disable Trunking");
		}
		// Uses isOffline here, while the single-port block in setMenuItemsBasedOnPorts re-decides
		// the same pair from the enabled and persistent-disable state.
		if (m_switchObj.isDPODStateConfigurable () &&
					 m_port.isOffline () && m_port.isPhysical ())
		{
			if ("Yes".equalsIgnoreCase (m_port.getdPODState ())) 
			{
						setMenuDisabled ("Reserve License");
						setMenuEnabled ("Release License");
			}
			else
			{
						setMenuDisabled ("Release License");
						setMenuEnabled ("Reserve License");
			}
		}
		
	}

	private void checkSwitchHasTrunkLicenseSupportInteropMode ()
	{
		// Trunking is off in interop mode or without a trunking license. This runs after
		// setMenuFromMap, so it overrides the staged trunking states.
		if ((m_switchObj.isInterOpMode ()) || (!m_switchObj.hasTrunkingLicense ()))
		{
			setButtonEnabled ("Enable Trunking" , false);
			setButtonEnabled ("Disable Trunking" , false);
		}
	}

	public boolean isSwitchEnabled()
	{
		boolean isOnline = true;
	
		// Fetches the switch lazily. Any state other than "online", ignoring case, disables the
		// port menus and returns false.
		if(m_switchObj == null)
			m_switchObj = AdvSwitchFactory.getInstance().getSwitch(false);

		if (!"online".equalsIgnoreCase(m_switchObj.getSwitchState())) {
			disableAllMenus ();
			isOnline = false;
		}
		return isOnline;
	}
	public void disableAllMenus ()
	{
		setButtonEnabled ("Port Swap"   , false);	
		setButtonEnabled ("Rename" , false);
		setButtonEnabled ("Edit Configuration" , false);
		setButtonEnabled ("Verify" , false);
		setButtonEnabled ("Enable"  , false);
		setButtonEnabled ("Disable" , false);
		setButtonEnabled ("Persistent Enable"  , false);
		setButtonEnabled ("Persistent Disable"  , false);		
		setButtonEnabled ("Enable Trunking" , false);			 
		setButtonEnabled ("Disable Trunking" , false);
		setButtonEnabled ("Enable NPIV"	   , false);
		setButtonEnabled ("Disable NPIV"	   , false);
		setButtonEnabled ("View Details"	   , false);
		setButtonEnabled ("Router Port Cost"  , false);
		setButtonEnabled ("Reserve License" , false);	
		setButtonEnabled ("Release License" , false);	
		setButtonEnabled ("FastWrite Enable",false);
		setButtonEnabled ("FastWrite Disable",false);
	}

	public void disableAllMenuItemButtonInMap()
	{
		Iterator iter = map.keySet ().iterator();
		while (iter.hasNext ())
		{
			String menuButton	= (String) iter.next ();
			setButtonEnabled (menuButton, false);
		}
	}

	public void disableAllMenuItemButtonForLicenseInMap()
	{
		Iterator iter = map.keySet ().iterator();
		while (iter.hasNext ())
		{
			String menuButton	= (String) iter.next ();
			/*************************************
			* don't disable add, edit, delete, verify, enable and disable operations
			***************************************/
			if(!menuButton.equals("Disable Port")&&!menuButton.equals("Enable Port")&&
			!menuButton.equals("Persistent Disable")&&!menuButton.equals("Persistent Enable")&&  
			!menuButton.equals("<html>&nbsp;<u>D</u>elete&nbsp;</html>")&&!menuButton.equals("<html>&nbsp;<u>A</u>dd&nbsp;</html>")&&
			!menuButton.equals("<html>&nbsp;<u>E</u>dit&nbsp;</html>")&&!menuButton.equals("Verify"))
			setButtonEnabled (menuButton, false);
		}
	}

	private void checkSwitchSupportFmsMode()
	{
		if (m_switchObj.isFmsMode())
		{
			setButtonEnabled ("Persistent Enable" , false);
			setButtonEnabled ("Persistent Disable" , false);

			setToolTipText ("Persistent Enable" , "Persistent Enable operation not allowed since FMS mode is turned on the switch");
			setToolTipText ("Persistent Disable" , "Persistent Disable operation not allowed since FMS mode is turned on the switch");

			// When persistent operations are blocked and a persistently disabled port has turned
			// Enable off, Enable is turned back on.
			if (!isPersistentDisableTurnedOff && isDisableTurnedOff)
				setButtonEnabled ("Enable" , true);
		}
	}
	
	
	/**
	 * Permits every button whatever the arguments.
	 */
	public boolean isAllowed(String buttonName, Collection userObjects)
	{
	    return true;
	}
	
	public void removeButton(String buttonText)
	{
		// Removes the button from the bar if present, then removes the first popup menu item with
		// the same text and stops; map keeps the button.
		JButton button = toolBar.getButton(buttonText);
		
		if(button != null)
		{
			toolBar.remove(button);
			
		}
		JPopupMenu popUp = toolBar.getPopup();
		
		if(popUp != null)
		{
		    int count = popUp.getComponentCount();
			Component [] menus = popUp.getComponents();
			Component comp;
			for(int i=0; i<count; i++)
			{
			    comp = menus[i];
				
				if(comp instanceof JMenuItem)
				{
	  			   JMenuItem menuItem = (JMenuItem)comp;
				   
				   if(buttonText.equals(menuItem.getText()))
				   {
					   popUp.remove(comp);
					   return;
				   }
			    }
		    }
  	        
		}
		
		
	}

}
