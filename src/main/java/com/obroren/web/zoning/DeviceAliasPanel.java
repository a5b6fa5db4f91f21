package com.obroren.web.zoning;

import java.awt.event.ActionEvent;

public class DeviceAliasPanel extends AliasPanel
{
	/**
     * This method will be invoked to construct screen components.
     * It should be overridden by its
     * sub-class to fulfill the real requirement without re-writing all 
     * the layout management codes.
     */
	public DeviceAliasPanel(String title) {
		super(title);

        // Slot 7 holds the "Add Other" button placed at row 16.
        commonButtons[ADD_OTHER] = new AddOther();
        addWideButtonComponent(commonButtons[ADD_OTHER],16,13);
	}
	
   /**
    * The method will be invoked to refresh screen components
    */
    public void refresh() {
        // The fabric and both models are reset before super.refresh(), so the base refresh reads
        // the current document's ALPA selection tree and alias list.
        fabric = ZoneAdministration.getInstance().getDocument();
        leftTreeModel = fabric.getALPASelectionModel();
        nameBoxModel = fabric.getAliasComboBoxModel();
        super.refresh();
        updateLabel();
    }
    
    class AddOther extends ActionButton {
        public AddOther() {
            super("DEVICE_ADD_OTHER", null, "DEVICE_ADD_OTHER_TOOLTIP",'o');
        }
        public void actionPerformed(ActionEvent eve) {
        	addOther();
            updateLabel();
        }
    }

}
