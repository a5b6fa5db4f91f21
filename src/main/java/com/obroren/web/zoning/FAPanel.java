/*
 * Edits Fabric Assist zones: the combo box picks a zone from the document's fabric, the left tree
 * offers candidate members and the right tree shows the chosen zone's members. The create, delete
 * and rename actions change the zone through the fabric, then bring the combo box,
 * currentComboItem and the right tree back in step. updateButtons and updateRemoveButtons work out
 * which buttons are enabled from the current zone and the tree selections. An FA host can be added
 * only while the zone has none and the single selected node is a WWN or a port on a capable
 * switch.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.FAHost;
import com.obroren.web.zoning.fabric.FabricAssistZone;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoneMember;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoneSwitch;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/** 
 *  TabPage of the Fabric Assist Zone Editor. 
 */
public class FAPanel extends TabPage
{
	/**
	 * Renderer bound to this panel under the key ZA_FA_Panel; beforeActive is called once, after
	 * every button has been created, to set up their enablement.
	 */
	private UIContextRenderer r_panel;

   /* 
    * This method will be invoked to construct screen components.
    * It should be overridden by its
    * sub-class to fulfill the real requirement without re-writing all 
    * the layout management codes.
    */
	public FAPanel(String title) {
		super(title);

        // Each button is stored in commonButtons under its index so the update methods can find it
        // again.
        commonButtons[CREATE] = new CreateFa();
        addButtonComponent(commonButtons[CREATE],0,17);
        addSeparatorInButtonPanel();
        commonButtons[DELETE] = new DeleteFa();
        addButtonComponent(commonButtons[DELETE],0,22);
        commonButtons[RENAME] = new RenameFa();
        addButtonComponent(commonButtons[RENAME],0,27);


	    setLeftViewTitle(res.getString("MEMBER_SELECTION_LIST"));
	    setRightViewTitle(res.getString("FA_MEMBERS"));

        commonButtons[ADD_FA_HOST] = new AddFAHost();
        addWideButtonComponent(commonButtons[ADD_FA_HOST],7,13);
        commonButtons[ADD_MEMBER] = new AddMember();
        addWideButtonComponent(commonButtons[ADD_MEMBER],10,13);
        commonButtons[REMOVE_MEMBER] = new RemoveMember();
        addWideButtonComponent(commonButtons[REMOVE_MEMBER],13,13);

        //setup enablement
        r_panel = new DefaultUIContextRenderer(this, "ZA_FA_Panel");

        r_panel.beforeActive();
	}


    protected void updateRemoveButtons() {
        // Starts enabled and is switched off by any exception in the loop. JTree returns null when
        // nothing is selected, so an empty selection disables removal, and a selected node whose
        // user object is not a ZoneMember fails the cast.
        boolean enable = true;

        try {
            TreePath[] paths = ((JTree) rightView).getSelectionPaths();
            for (int i=0;i<paths.length;i++) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[i].getLastPathComponent();
                Object selected = node.getUserObject();
                ZoneMember m = (ZoneMember) selected;

            }
        }
        catch (Exception e) {
            enable = false;
        }
        commonButtons[REMOVE_MEMBER].setEnabled(enable);
    }

    protected void updateButtons() {
        super.updateButtons();
        // True only when a zone is selected and it has no FA host yet, so a zone that already
        // holds a host disables both host buttons.
        boolean bEnable = (currentComboItem != null) && (! ((FabricAssistZone) currentComboItem).hasFaHost());
        if (commonButtons[ADD_OTHER_HOST] != null)
          commonButtons[ADD_OTHER_HOST].setEnabled(bEnable);
          
        if (commonButtons[ADD_FA_HOST] != null) {
          // The button also keeps the state the superclass update gave it, and the selection check
          // comes last, so it runs only when the other conditions hold.
          bEnable = bEnable && commonButtons[ADD_FA_HOST].isEnabled() && isSelectedFAHostCandidate();
          commonButtons[ADD_FA_HOST].setEnabled(bEnable);
          
        }
    }

    private boolean isSelectedFAHostCandidate() {
        TreePath[] paths = leftView.getSelectionPaths();
        // Exactly one node must be selected; a selection of two or more fails.
        if (paths.length != 1) return false;

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[0].getLastPathComponent();
        Object selected = node.getUserObject();
        if (! ( selected instanceof ZonePort || selected instanceof WWN))
            return false;

        else if (selected instanceof ZonePort) {
            // A port qualifies only if the switch owning its domain is FA/QL capable; a WWN is
            // accepted without that check.
            ZoneSwitch theSwitch = fabric.domainToSwitch(((ZonePort) selected).getDomain());
          if (! theSwitch.isFAQLCapableSwitch())
              return false;
        }
        else return true;

        return true;
    }

    protected void addFaHost () {
        TreePath[] paths = leftView.getSelectionPaths();
        try {
            // A single selected node is required, and its user object is wrapped in an FAHost. Any
            // exception, such as a non-member object failing the cast, ends the action silently.
            if (paths.length != 1) return;

            DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[0].getLastPathComponent();
            Object selected = node.getUserObject();
            ((FabricAssistZone)currentComboItem).addFAHost(new FAHost((ZoneMember)selected));
            // Buttons are recomputed after the add so the host buttons reflect the zone's new
            // host.
            updateButtons();
            refreshRightTree();
        }
        catch (Exception e) {}
    }

    protected void setToolTips() {
      nameBox.setToolTipText("List of all available FA zones"); 
      rightView.setToolTipText("Member list of the selected FA zone"); 
      leftView.setToolTipText("List of SAN components you can add to an FA zone");
    }

    class CreateFa extends ActionButton {
      public CreateFa() {
          super("CREATE_FA", null, "CREATE_FA_TOOLTIP",'c');
      }
      public void actionPerformed(ActionEvent eve) {
        Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
          StringInputDialog dlg = new StringInputDialog(parent,
                                                res.getString("CREATE_NEW_FA"),
                                                res.getString("FA_NAME"), FAPanel.this);
          if (dlg.showDialog()) {
            String name = dlg.getInputString();
          // The new zone is added to the fabric, then shown and selected in the combo box;
          // currentComboItem is also assigned here so the right tree refresh reads the new zone.
          FabricAssistZone newFa = fabric.createFabricAssistZone(name);
            nameBox.addItem(newFa);
            nameBox.setSelectedItem(newFa);
            currentComboItem = newFa;
          refreshRightTree();
            updateButtons();
          }

      }
  }
    
    class DeleteFa extends ActionButton {
      public DeleteFa() {
          super("DELETE_FA", null, "DELETE_FA_TOOLTIP",'d');
      }
      public void actionPerformed(ActionEvent eve) {
        if ((currentComboItem == null)) return;
        String title = "Confirm Deleting FA Zone";
      String msg = "You are about to delete FA Zone \"" + ((FabricAssistZone)currentComboItem) + "\"." +
                     "\nDo you want to proceed?";
        if (ZoneAdministration.showConfirmDialog(FAPanel.this,msg,title)) {
            // The zone leaves the fabric before the combo box. currentComboItem then follows the
            // combo's new selection, which is null once the last zone is removed.
            fabric.removeFabricAssistZone((FabricAssistZone)currentComboItem);
            nameBox.removeItem(currentComboItem);
          currentComboItem = (FabricAssistZone) nameBox.getSelectedItem();
        refreshRightTree();
        }
      }
    } 
  
  class RenameFa extends ActionButton {
    public RenameFa() {
        super("RENAME_FA", null, "RENAME_FA_TOOLTIP",'n');
    }
    public void actionPerformed(ActionEvent eve) {
      if ((currentComboItem == null)) return;
        Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
        // The dialog is prefilled with the zone's current name.
        StringInputDialog dlg = new StringInputDialog(parent,
                                              res.getString("RENAME_FA_TITLE"),
                                              res.getString("NEW_FA_NAME"),
                                              currentComboItem.toString(),
                                              FAPanel.this);
        if (dlg.showDialog()) {
          String name = dlg.getInputString();
          fabric.renameFabricAssistZone((FabricAssistZone)currentComboItem,name);
          // After the fabric renames the zone, the combo box is redrawn and refreshed so the new
          // name shows.
          nameBox.updateUI();
          refreshComboBox();
        }

    }
  } 

    class AddFAHost extends ActionButton {
        public AddFAHost() {
            super("ADD_FA_HOST", null, "ADD_FA_HOST_TO_FA_TOOLTIP",'h');
        }
        public void actionPerformed(ActionEvent eve) {
            addFaHost();
        }
    }
  
    class AddMember extends ActionButton {
        public AddMember() {
            super("ADD_MEMBER", null, "ADD_FA_MEMBER_TOOLTIP",'m');
        }
        public void actionPerformed(ActionEvent eve) {
            addMembers();
        }
    }

    class RemoveMember extends ActionButton {
        public RemoveMember() {
            super("REMOVE_MEMBER", null, "REMOVE_FA_MEMBER_TOOLTIP",'r');
        }
        public void actionPerformed(ActionEvent eve) {
            removeMembers();
        }
    }

}
