/*
 * Zone tab for port-level zoning. On refresh it loads the port member tree and zone list from the
 * current document. It accepts every member except WWN entries, and it adds an extra button that
 * adds another kind of member.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoneMember;

import java.awt.event.ActionEvent;

public class PortZonePanel extends ZonePanel {

  /**
   * Constructor
   * @param title Title of TabPage
   */
  public PortZonePanel(String title) {
    super(title);

    commonButtons[ADD_OTHER] = new AddOther();
    addWideButtonComponent(commonButtons[ADD_OTHER], 16, 13);
  }

  public void refresh() {
    // The models are reloaded from the current document before super.refresh, so the parent
    // redraws from fresh data.
    fabric = ZoneAdministration.getInstance().getDocument();
    leftTreeModel = fabric.getPortZoneMemberModel();
    nameBoxModel = fabric.getZoneComboBoxModel();
    leftView.setRootVisible(false);

    super.refresh();
    updateLabel();
  }

  protected boolean
  isValidAddition(Object addtion) {
    try {
      ZoneMember m = (ZoneMember) addtion;
      // A WWN member is refused; an object that is not a ZoneMember throws ClassCastException,
      // which the catch turns into false.
      if(m instanceof WWN) return false;
      else return true;
    } catch (Exception e) {
      return false;
    }
  }

  class AddOther extends ActionButton {
    public AddOther() {
      super("PORT_ADD_OTHER", null, "PORT_ADD_OTHER_TOOLTIP", 'o');
    }

    public void actionPerformed(ActionEvent eve) {
      addOther();
      updateLabel();
    }
  }
}
