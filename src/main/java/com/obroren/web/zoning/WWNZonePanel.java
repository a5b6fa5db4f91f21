package com.obroren.web.zoning;

import java.awt.event.ActionEvent;

public class WWNZonePanel extends ZonePanel {
    public WWNZonePanel(String title) {
        super(title);
        // Slot 7 of the base button array must exist and must not already be used by ZonePanel.
        commonButtons[ADD_OTHER] = new AddOther();
        addWideButtonComponent(commonButtons[ADD_OTHER], 16, 13);
    }
    
    
    /**
     * Loads the most current data from the underlying document.
     */
    public void refresh() {
        // The fabric and both models are set before super.refresh() runs, so it works with the
        // current document's WWN member and zone models.
        fabric = ZoneAdministration.getInstance().getDocument();
        leftTreeModel = fabric.getWWNZoneMemberModel();
        nameBoxModel = fabric.getZoneComboBoxModel();
        leftView.setRootVisible(false);
        super.refresh();
        updateLabel();
    }
    
    
    /**
     * This button adds a "Other" member to the right side tree.
     */
    class AddOther extends ActionButton {
        public AddOther() {
            super("WWN_ADD_OTHER", null, "WWN_ADD_OTHER_TOOLTIP", 'o');
        }
        
        public void actionPerformed(ActionEvent eve) {
            // updateLabel comes after addOther, so the label is recomputed once the member has
            // been added.
            WWNZonePanel.this.addOther();
            WWNZonePanel.this.updateLabel();
        }
    }
}
// the end of the class WWNZonePanel
