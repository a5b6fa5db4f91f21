/*
 * A fabric-assist panel for mixed members. It adds a wide "add other" button at grid row 16,
 * column 13, and on refresh takes its member tree and name models from the fabric's mixed
 * zone-member and fabric-assist models with the tree root hidden.
 */
package com.obroren.web.zoning;

import java.awt.event.ActionEvent;

/**
 * This class implements a fabric assist panel with mixed members.
 */
public class MixedFAPanel extends FAPanel {
    
    public MixedFAPanel(String title) {
		super(title);
        commonButtons[ADD_OTHER] = new AddOther();
        // The same grid cell and wide span as the alias variant's button.
        addWideButtonComponent(commonButtons[ADD_OTHER], 16, 13);
	}
	
	@Override
	public void refresh(){
		fabric = ZoneAdministration.getInstance().getDocument();            
		leftTreeModel = fabric.getMixedZoneMemberModel();
		nameBoxModel = fabric.getFAComboBoxModel();

		leftView.setRootVisible(false); // a mixed case
       
        super.refresh();
    }
	
	class AddOther extends ActionButton {
	    public AddOther() {
	        super("MIXED_ADD_OTHER", null, "MIXED_ADD_OTHER_TOOLTIP", 'o');
	    }

	    /**
	     * Calls addOther only; no label is refreshed afterwards.
	     */
	    public void actionPerformed(ActionEvent eve) {
	        addOther();
	    }
	} 
	
	
}
