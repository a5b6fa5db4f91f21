package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoneMember;

import java.awt.event.ActionEvent;

/**
 * Panel class for PortAlias dialog, zone configuration management tab.
 *
 */
public class PortAliasPanel 
    extends AliasPanel
{
    /**
     * Creates a new PortAliasPanel.
     */
    public PortAliasPanel(String title)
    {
        super(title);

        // Slot 7 of commonButtons is replaced with this panel's own add-other button.
        commonButtons[ADD_OTHER] = new AddOther();
	addWideButtonComponent(commonButtons[ADD_OTHER], 16, 13);
    }

    /**
     * Connect to the model created by the admin session.
     */
    public void refresh()
    {
        // The tree and combo box models must be set before super.refresh() uses them.
        fabric = ZoneAdministration.getInstance().getDocument();
	leftTreeModel = fabric.getPortSelectionModel();
	nameBoxModel = fabric.getAliasComboBoxModel();
	super.refresh();
	updateLabel();
    }

    /**
     * Override since only portwwn / alias columns allowed in portalias panel
     */
    protected boolean isValidAddition(Object addtion)
    {
	// Accepts any ZoneMember that is not a WWN. A non-ZoneMember fails the cast and is rejected.
	// Null passes the cast and is not a WWN, so null is accepted.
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
	    // The label is updated after each add so it reflects the new members.
	    updateLabel();
	}
    }
}
