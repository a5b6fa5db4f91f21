/*
 * Zone page for mixed zones: it adds an "add other" button that calls addOther and then updates
 * the label. Each refresh reloads the mixed member tree and zone name models from the current
 * fabric document before the shared ZonePanel refresh runs.
 */
package com.obroren.web.zoning;

import java.awt.event.ActionEvent;

public class MixedZonePanel extends ZonePanel {

    /** construct */
    public MixedZonePanel (String title) {
	super(title);

	commonButtons[ADD_OTHER] = new AddOther();
	addWideButtonComponent(commonButtons[ADD_OTHER],16,13);
    }

   /** Refresh the zoning table of this page. */
   public void refresh() {
	// The models are replaced before super.refresh so that the base refresh works from the current
	// fabric document.
	fabric = ZoneAdministration.getInstance().getDocument();
	leftTreeModel = fabric.getMixedZoneMemberModel();
	nameBoxModel = fabric.getZoneComboBoxModel();
	leftView.setRootVisible(false);
       
	super.refresh();
	updateLabel();
    }


   //==========================================================
   // action button class
   //==========================================================

    /** Action to add other elements to proposed Zone. */
    class AddOther extends  ActionButton {
        
        public AddOther() {
            super("MIXED_ADD_OTHER", null, 
		  "MIXED_ADD_OTHER_TOOLTIP", 'o');
        }

        public void actionPerformed (ActionEvent eve) {
            addOther();
            updateLabel();
        }
    }
}
