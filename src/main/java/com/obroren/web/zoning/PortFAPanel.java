package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoneMember;

import java.awt.event.ActionEvent;

/**
 * Panel class for PortFA dialog, zone configuration management tab.
 *
 */
public class PortFAPanel 
    extends FAPanel
{
    /**
     * Creates a new PortFAPanel.
     */
    public PortFAPanel(String title)
    {
        super(title);

        // Slot 7 of commonButtons is replaced with this panel's own add-other button.
        commonButtons[ADD_OTHER] = new AddOther();
	addWideButtonComponent(commonButtons[ADD_OTHER], 16, 13);
    }

    /**
     * Override since only pwwn and d,i members are allowed in this panel
     */
    protected boolean isValidAddition(Object addtion)
    {
	// Same rule as the alias panel: any ZoneMember except a WWN is accepted, null included. Any
	// other object is rejected.
	try
	{	
	    ZoneMember m = (ZoneMember)addtion;
	    if (m instanceof WWN == false) 
		return true;
	    else
		return false;
	}
	catch (Exception e)
	{
	    return false;
	}
    }

    public void refresh()
    {
        fabric = ZoneAdministration.getInstance().getDocument();
	leftTreeModel = fabric.getPortZoneMemberModel();
	nameBoxModel = fabric.getFAComboBoxModel();
	//keep the root of the tree view invisible
	leftView.setRootVisible(false);
	super.refresh();
    }

    class AddOther
	extends ActionButton
    {
	public AddOther()
	{
	    super("PORT_ADD_OTHER", null, "PORT_ADD_OTHER_TOOLTIP", 'o');
	}

	public void actionPerformed(ActionEvent eve)
	{
	    addOther();
	}
    }
}
