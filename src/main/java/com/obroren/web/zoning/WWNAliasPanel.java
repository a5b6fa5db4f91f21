/*
 * Alias editing panel that adds a button for attaching another WWN. On each refresh it loads the
 * WWN alias tree model and the alias combo box model from the current fabric. refresh assigns
 * these models before calling super.refresh, then updates the label.
 */
package com.obroren.web.zoning;

import java.awt.event.ActionEvent;

/**
 * WWNAliasPanel - Class used for create alias panel with the WWN button added
 */
public class WWNAliasPanel
    extends AliasPanel
{
    public WWNAliasPanel(String title) {
	super(title);

	commonButtons[ADD_OTHER] = new AddOther();
	addWideButtonComponent(commonButtons[ADD_OTHER], 16, 13);
    }

    @Override
    public void refresh() {

	fabric = ZoneAdministration.getInstance().getDocument();

	leftTreeModel = fabric.getWWNAliasMemberSelectionModel();
	nameBoxModel = fabric.getAliasComboBoxModel();

	super.refresh();
        updateLabel();
    }

    class AddOther
	extends ActionButton {

	public AddOther() {
	    super("WWN_ADD_OTHER", null, "WWN_ADD_OTHER_TOOLTIP", 'o');
	}

	public void actionPerformed(ActionEvent eve) {

	    // The label is updated after addOther so it reflects the change just made.
	    WWNAliasPanel.this.addOther();
            WWNAliasPanel.this.updateLabel();
	}
    }
}
