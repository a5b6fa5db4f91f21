/*
 * Fabric-assist page for WWN members that adds an extra "add other" button to the base panel. On
 * each refresh it reloads its tree and combo-box models from the current fabric document.
 */
package com.obroren.web.zoning;

import java.awt.event.ActionEvent;

public class WWNFAPanel
    extends FAPanel
{
    public WWNFAPanel(String label)
    {
        super(label);
        // The button fills the ADD_OTHER slot of the shared button array before it is placed in
        // the layout.
        commonButtons[ADD_OTHER] = new AddOther();
        addWideButtonComponent(commonButtons[ADD_OTHER], 16, 13);
    }

    public void refresh()
    {
        // The fabric and both models are set before super.refresh() runs, so the base refresh
        // works on the current document.
        fabric = ZoneAdministration.getInstance().getDocument();
        leftTreeModel = fabric.getWWNZoneMemberModel();
        nameBoxModel = fabric.getFAComboBoxModel();
        leftView.setRootVisible(false);
        super.refresh();
    }

    class AddOther extends ActionButton 
    {
        public AddOther() {super("WWN_ADD_OTHER", null, "WWN_ADD_OTHER_TOOLTIP", 'o'); }
        public void actionPerformed(ActionEvent eve) { addOther(); }
    }
}
