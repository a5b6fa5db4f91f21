/*
 * Tab page for managing Quickloops. The left tree lists candidate members from the fabric, and the
 * combo box lists the Quickloops. The right tree shows the members of the selected Quickloop,
 * currentComboItem. Each button acts on that item through the fabric and then refreshes the right
 * tree and the buttons. refresh reloads the models from the current document before the parent
 * redraws. The add button is switched off whenever adding the selection would push a Quickloop
 * past two members.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.QuickLoop;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class QuickLoopPanel extends TabPage {
    /**
     * Created in the constructor with the "ZA_QL_Panel" key and primed with beforeActive there;
     * render is called after every refresh.
     */
    private UIContextRenderer r_panel;

    public QuickLoopPanel(String title) {
        super(title, false);

        // The left tree has to exist here because refresh calls setRootVisible on it.
        leftView = new SelectionTree();

        commonButtons[CREATE] = new CreateQuickLoop();
        addButtonComponent(commonButtons[CREATE], 0, 17);

        addSeparatorInButtonPanel();

        commonButtons[DELETE] = new DeleteQuickLoop();
        addButtonComponent(commonButtons[DELETE], 0, 22);

        commonButtons[RENAME] = new RenameQuickLoop();
        addButtonComponent(commonButtons[RENAME], 0, 27);

        setLeftViewTitle(res.getString("MEMBER_SELECTION_LIST"));
        setRightViewTitle(res.getString("QUICKLOOP_MEMBERS"));

        commonButtons[ADD_MEMBER] = new AddMember();
        addWideButtonComponent(commonButtons[ADD_MEMBER], 10, 13);

        commonButtons[REMOVE_MEMBER] = new RemoveMember();
        addWideButtonComponent(commonButtons[REMOVE_MEMBER], 13, 13);

        r_panel = new DefaultUIContextRenderer(this, "ZA_QL_Panel");
        r_panel.beforeActive();
    }


    @Override
    public void refresh() {
        // Models are fetched before super.refresh so the parent draws the current document's data.
        fabric = ZoneAdministration.getInstance().getDocument();
        leftTreeModel = fabric.getQLMemberSelectionModel();
        leftView.setRootVisible(false);
        nameBoxModel = fabric.getQLComboBoxModel();
        super.refresh();
        r_panel.render();
    }

    /**
     * Any selection is accepted here; the two-member cap is applied only by updateAddButtons.
     */
    protected boolean
    isValidAddition(Object addtion) {
        return true;
    }

    @Override
    protected void updateAddButtons() {

        super.updateAddButtons();

        if(currentComboItem == null) return;

        TreePath[] paths = leftView.getSelectionPaths();
        if( paths == null ) return;

        // a Quickloop holds at most two members
        boolean enable = (currentComboItem.getMemberArray().length
                          + paths.length) <= 2;
        commonButtons[ADD_MEMBER].setEnabled(
            enable & commonButtons[ADD_MEMBER].isEnabled());
    }

    @Override
    protected void updateRemoveButtons() {
        boolean enable = true;
        try {
          // With nothing selected the paths array is null, so paths.length throws and the catch
          // disables the button; a right view that is not a JTree is handled the same way.
          TreePath[] paths = ((JTree)rightView).getSelectionPaths();
          enable = (paths.length > 0);
        } catch (Exception e) {
          enable = false;
        }

        commonButtons[REMOVE_MEMBER].setEnabled(enable);
    }

    @Override
    protected void setToolTips() {

        nameBox.setToolTipText("List of all available Quickloops");
        rightView.setToolTipText("Member list of the selected Quickloop");
        leftView.
            setToolTipText("List of all switches you can add to a Quickloop");

    }


    @Override
    protected void addMember(Object addition) {
      // An object that is already a member is skipped, so a Quickloop never holds duplicates.
      if(!currentComboItem.isMember(addition)) {
        currentComboItem.addMember(addition);
      }
      refreshRightTree();
    }

    @Override
    protected void addMembers() {
        TreePath[] paths = leftView.getSelectionPaths();

        // A null selection or any other exception is swallowed without a refresh, and members
        // added before the failure stay in the Quickloop.
        try {
          for(int i = 0; i < paths.length; i++) {
            DefaultMutableTreeNode node =
              (DefaultMutableTreeNode) paths[i].getLastPathComponent();
            Object selected = node.getUserObject();
            if(!currentComboItem.isMember(selected)) {
              currentComboItem.addMember(selected);
            }
          }
          refreshRightTree();
          updateButtons();
        } catch (Exception e) {
        }
    }

       class CreateQuickLoop extends ActionButton {
        public CreateQuickLoop() {
            super("CREATE_QUICKLOOP", null, "CREATE_QUICKLOOP_TOOLTIP", 'c');
        }

        public void actionPerformed(ActionEvent eve) {
            Frame parent = ZoneAdministration.getInstance().getTopMostFrame();

            StringInputDialog dlg = new StringInputDialog(parent,
                res.getString("CREATE_NEW_QL"),
                res.getString("QL_NAME"), QuickLoopPanel.this);

            if(dlg.showDialog()) {
                String name = dlg.getInputString();
                // The new Quickloop is selected in the box and also set as currentComboItem
                // directly, so the right tree shows it straight away.
                QuickLoop newQl = fabric.createQuickLoop(name);
                nameBox.addItem(newQl);
                nameBox.setSelectedItem(newQl);
                currentComboItem = newQl;
                refreshRightTree();
                updateButtons();
            }
        }
    }

    class DeleteQuickLoop extends ActionButton {
        public DeleteQuickLoop() {
            super("DELETE_QUICKLOOP", null, "DELETE_QUICKLOOP_TOOLTIP", 'd');
        }

        public void actionPerformed(ActionEvent eve) {
            // Nothing is selected, so there is nothing to delete.
            if(currentComboItem == null) return;

            String title, msg;

            title = "Confirm Deleting Quickloop";
            msg = "You are about to delete Quickloop \""
                + (QuickLoop)currentComboItem + "\"."
                + "\nDo you want to proceed?";

            if (ZoneAdministration.showConfirmDialog(QuickLoopPanel.this,
                          msg, title)) {
                fabric.removeQuickLoop((QuickLoop)currentComboItem);
                nameBox.removeItem(currentComboItem);
                // Whatever the box selects after the removal becomes current, and this may be null
                // when the box is empty.
                currentComboItem =
                    (QuickLoop)nameBox.getSelectedItem();
                refreshRightTree();
                updateButtons();
            }
        }
    }

    class RenameQuickLoop extends ActionButton {
        public RenameQuickLoop() {
            super("RENAME_QUICKLOOP", null, "RENAME_QUICKLOOP_TOOLTIP", 'n');
        }

        public void actionPerformed(ActionEvent eve) {
            if(currentComboItem == null) return;
	    Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
            StringInputDialog dlg = new StringInputDialog(parent,
                res.getString("RENAME_QL_TITLE"), res.getString("NEW_QL_NAME"),
                currentComboItem.toString(), QuickLoopPanel.this);

            if(dlg.showDialog()) {
                String name = dlg.getInputString();
                // The rename changes the Quickloop in place, so the box is redrawn and refreshed
                // to show the new name.
                fabric.renameQuickLoop((QuickLoop) currentComboItem, name);
                nameBox.updateUI();
                refreshComboBox();
            }
        }
    }

    class AddMember extends ActionButton {
        public AddMember() {
            super("ADD_MEMBER", null, "ADD_QUICKLOOP_MEMBER_TOOLTIP", 'm');
        }

        public void actionPerformed(ActionEvent eve) {
            addMembers();
        }
    }

    class RemoveMember extends ActionButton {
        public RemoveMember() {
            super("REMOVE_MEMBER", null, "REMOVE_QUICKLOOP_MEMBER_TOOLTIP", 'r');
        }

        public void actionPerformed(ActionEvent eve) {
            removeMembers();
        }
    }
}
