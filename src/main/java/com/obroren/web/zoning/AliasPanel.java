/*
 * Tab page for editing aliases and their members. The constructor fills fixed slots of
 * commonButtons with inner ActionButton subclasses and places them; each button works on the
 * shared currentComboItem, nameBox and fabric. Create, delete and rename run their fabric call in
 * a loop that repeats only when the exception handler asks for a retry after a pending-transaction
 * exception. updateButtons adds alias-specific enabling on top of the base rules: a fabric-assist
 * host can be added only to an alias that has none, and only when one suitable port or WWN is
 * selected. updateLabel shows the member count after each change.
 */
package com.obroren.web.zoning;

import com.obroren.dm.access.EMMode;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.FAHost;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoneMember;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.transaction.PendingZoneTransactionException;
import com.obroren.web.zoning.transaction.StaleZoneTransactionException;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * <p>This is a tab page containing the alias information.</p>
 */
public abstract class AliasPanel extends TabPage
{
    public AliasPanel (String title)
    {
        super (title);

        // Create common buttons.
        commonButtons[CREATE]=new CreateAlias();
        addButtonComponent (commonButtons[CREATE], 0, 17);
        addSeparatorInButtonPanel ();

        commonButtons[DELETE] = new DeleteAlias();
        addButtonComponent (commonButtons[DELETE], 0, 22);

        commonButtons[RENAME] = new RenameAlias();
        addButtonComponent (commonButtons[RENAME], 0, 27);

        setLeftViewTitle (res.getString ("MEMBER_SELECTION_LIST"));
        setRightViewTitle (res.getString ("ALIAS_MEMBERS"));

        commonButtons[ADD_MEMBER] = new AddMember();
        addWideButtonComponent(commonButtons[ADD_MEMBER], 10, 13);


        commonButtons[REMOVE_MEMBER] = new RemoveMember();
        addWideButtonComponent(commonButtons[REMOVE_MEMBER], 13, 13);
        // The renderer is built for this panel under the "ZA_Alias_Panel" key and called once
        // here, as the last step of construction.
        r_panel = new DefaultUIContextRenderer (this, "ZA_Alias_Panel");
        r_panel.beforeActive ();
    }


    protected void setToolTips()
    {
        // The tooltip shows the selected alias name, or a generic text when nothing is selected.
        nameBox.setToolTipText(nameBox.getSelectedItem() != null ?
                               nameBox.getSelectedItem().toString()
                               : "List of all available Aliases");
        rightView.setToolTipText("Member list of the selected alias");
        leftView.setToolTipText("List of SAN components you can add to an Alias");
    }


    protected void updateButtons()
    {
        // Must run first: the FA-host rule below reads the enabled state left by the base class
        // and can only narrow it.
        super.updateButtons();

        boolean bEnable;
        // True only when an alias is selected and it has no fabric-assist host yet.
        bEnable = currentComboItem == null ? false :
            ((Alias)currentComboItem).hasFAHost() == false;

        // Both host slots are null-checked because this constructor does not fill them.
        if (commonButtons[ADD_OTHER_HOST] != null) // addFAHost Button
        {
            commonButtons[ADD_OTHER_HOST].setEnabled (bEnable);
        }

        if (commonButtons[ADD_FA_HOST] != null)
        {
            // Enabled only if the base rules enabled it, the alias has no FA host and
            // isSelectedFAHostCandidate passes.
            bEnable = bEnable && commonButtons[ADD_FA_HOST].isEnabled() && isSelectedFAHostCandidate();

            commonButtons[ADD_FA_HOST].setEnabled (bEnable);
        }

        // Checked last so that in this mode it overrides any enabling of the create button done
        // above.
        if (AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAOpenFabric))
        {
                commonButtons[CREATE].setEnabled(false);
                commonButtons[CREATE].setToolTipText("Operation not allowed in McDATA Open Fabric mode.");
        }

    }

    private boolean isSelectedFAHostCandidate()
    {
        // The selection rules: exactly one node, holding a ZonePort or a WWN. A port also needs
        // its domain's switch to be FA/QL capable, while a WWN is accepted with no switch check.
        TreePath[] paths = leftView.getSelectionPaths();

        if (paths.length != 1)
            return false;

        DefaultMutableTreeNode node =
            (DefaultMutableTreeNode)paths[0].getLastPathComponent();

        Object selected = node.getUserObject();
        if ( !(selected instanceof ZonePort || selected instanceof WWN))
            return false;

        if (selected instanceof ZonePort &&
            (fabric.domainToSwitch (((ZonePort) selected).getDomain())).isFAQLCapableSwitch() == false)
            return false;

        return true;
    }

    /**
     * Relies on the same selection rules as isSelectedFAHostCandidate. Any failure, such as a bad
     * cast or no selection, is passed to the zone exception handler.
     */
    protected void addFaHost ()
    {
        // Takes the selected user object as a ZoneMember and wraps it in a new FAHost for the
        // current alias.
        TreePath[] paths = leftView.getSelectionPaths();

        try
        {
            if (paths.length != 1)  //can have only one FA
                return;

            DefaultMutableTreeNode node =
                (DefaultMutableTreeNode)paths[0].getLastPathComponent();

            Object selected = node.getUserObject();

            ((Alias)currentComboItem).addFAHost(new FAHost ((ZoneMember)selected));
            // The tree is refreshed before updateButtons so the button state sees that the alias
            // now has an FA host, which disables adding another.
            refreshRightTree();
            updateButtons ();
        } catch (Exception e)
        {
            ZoneAdministration.getInstance().
                handleZoneRelatedExceptions (e);
        }
    }

    class CreateAlias extends ActionButton
    {
        public CreateAlias()
        {
            super("CREATE_ALIAS", null, "CREATE_ALIAS_TOOLTIP", 'N');
        }


        public void actionPerformed (ActionEvent eve)
        {
            Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
            StringInputDialog dlg = new StringInputDialog(parent,
                                                          res.getString ("CREATE_NEW_ALIAS"),
                                                          res.getString ("ALIAS_NAME"),
                                                          AliasPanel.this);

            // The name is read once and reused on every retry.
            if (dlg.showDialog())
            {
                String name = dlg.getInputString();
                boolean tryagain = false;
                do {
                    try
                    {
                        // Reset at the start of each try so that a successful retry ends the loop;
                        // stale and other exceptions also end it after they are handled.
                        tryagain = false;
                        Alias newAlias = fabric.createAlias (name);
                        // The new alias is added to the combo box and selected, and becomes the
                        // current item before the member tree is redrawn.
                        nameBox.addItem(newAlias);
                        nameBox.setSelectedItem(newAlias);
                        currentComboItem = newAlias;
                        refreshRightTree();
                    }
                    catch (PendingZoneTransactionException e)
                    {
                         tryagain = ZoneAdministration.getInstance().
                            handleZoneRelatedExceptions (e);
                    }
                    catch (StaleZoneTransactionException e)
                    {
                        ZoneAdministration.getInstance().
                            handleZoneRelatedExceptions (e);
                    }
                    catch (Exception e)
                    {
                        //TODO: parse and display more meaningful error message.
                        ZoneAdministration.getInstance().
                            handleZoneRelatedExceptions (e);
                    }
                } while (tryagain);

                // Runs whether or not creation succeeded, so buttons and label always match the
                // final state.
                dlg.setVisible(false);
                updateButtons ();
                updateLabel ();
            }
        }
    }


    class DeleteAlias extends ActionButton
    {
        public DeleteAlias()
        {
            super("DELETE_ALIAS", null, "DELETE_ALIAS_TOOLTIP", 'd');
        }

        public void actionPerformed (ActionEvent eve)
        {
            // Nothing happens unless an alias is selected.
            if(currentComboItem == null)
                return;

            String title = "Confirm Deleting Alias";
            String msg = "You are about to delete Alias \""
                + (Alias)currentComboItem
                + "\"."
                + "\nDo you want to proceed?";

            if(ZoneAdministration.showConfirmDialog (AliasPanel.this,msg,title))
            {
                Alias currentAlias = (Alias)currentComboItem;
                boolean tryagain = false;
                do {
                    try
                    {
                        tryagain = false;
                        // The fabric removal comes first, so if it throws, the alias's members and
                        // the combo entry stay as they were.
                        fabric.removeAlias (currentAlias);
                        currentAlias.removeAll();
                        nameBox.removeItem(currentComboItem);
                        // The current item becomes whatever the combo box now selects, which can
                        // be null once the last alias is gone.
                        currentComboItem = (Alias)nameBox.getSelectedItem();
                        refreshRightTree ();
                        updateButtons ();
                        updateLabel();
                    }
                    catch (PendingZoneTransactionException e)
                    {
                        tryagain = ZoneAdministration.getInstance().
                            handleZoneRelatedExceptions (e);
                    }
                    catch (StaleZoneTransactionException e)
                    {
                        ZoneAdministration.getInstance().
                            handleZoneRelatedExceptions (e);
                    }
                    catch (Exception e)
                    {
                        //TODO: parse and display more meaningful error message.
                        ZoneAdministration.getInstance().
                            handleZoneRelatedExceptions (e);
                    }
                } while (tryagain);
            }
        }
    }


    class RenameAlias extends ActionButton
    {
        public RenameAlias()
        {
            super("RENAME_ALIAS", null, "RENAME_ALIAS_TOOLTIP", 'R');
        }

        public void actionPerformed (ActionEvent eve)
        {

            if (currentComboItem == null)
                return;
            Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
            // The dialog is pre-filled with the current alias name.
            StringInputDialog dlg = new StringInputDialog(parent,
                                                          res.getString ("RENAME_ALIAS_TITLE"),
                                                          res.getString ("NEW_ALIAS_NAME"),
                                                          currentComboItem.toString(),
                                                          AliasPanel.this);

            if (dlg.showDialog ())
            {
                String name = dlg.getInputString ();
                boolean tryagain = false;
                do {
                    try
                    {
                        tryagain = false;
                        fabric.renameAlias ((Alias)currentComboItem, name);
                        // Both calls redraw the combo box so that it shows the new name of the
                        // same alias object.
                        nameBox.updateUI();
                        refreshComboBox ();
                    }
                    catch (PendingZoneTransactionException e)
                    {
                        tryagain =  ZoneAdministration.getInstance().
                            handleZoneRelatedExceptions (e);
                    }
                    catch (StaleZoneTransactionException e)
                    {
                        ZoneAdministration.getInstance().
                            handleZoneRelatedExceptions (e);
                    }
                    catch (Exception e)
                    {
                        //TODO: parse and display more meaningful error message.
                        ZoneAdministration.getInstance().
                            handleZoneRelatedExceptions (e);
                    }
                } while (tryagain);
            }
            // Runs even when the dialog is cancelled or the rename fails.
            updateLabel();
        }
    }



    class AddFAHost extends ActionButton
    {
        public AddFAHost()
        {
            super("ADD_FA_HOST", null, "ADD_FA_HOST_TO_ALIAS_TOOLTIP", 'h');
        }

        /**
         * Uses the same path as addFaHost, so any error goes to the zone exception handler.
         */
        public void actionPerformed (ActionEvent eve)
        {
            addFaHost ();
        }
    }


    protected void updateLabel()

    {
        // Counts the rows currently shown in the right tree: 0 clears the label, 1 gives "1
        // Member." and 3 gives "3 Members.".
        int count = rightView.getRowCount();

        if (count > 0)
        {
            itemCountLabel.setText (count + " Member" + ((count > 1)
                                                         ? "s."
                                                         : "."));
        }
        else
        {
            itemCountLabel.setText ("");
        }
    }

    class AddMember extends ActionButton
    {
        public AddMember()
        {
            super("ADD_MEMBER", null, "ADD_ALIAS_MEMBER_TOOLTIP", 'm');
        }


        public void actionPerformed (ActionEvent eve)
        {
            // The label is refreshed after each add so the count matches the new rows.
            addMembers();
            updateLabel();

        }
    }


    class RemoveMember extends ActionButton
    {
        public RemoveMember()
        {
            super("REMOVE_MEMBER", null, "REMOVE_ALIAS_MEMBER_TOOLTIP", 'r');
            // This runs while the panel is still being built, so rightView and itemCountLabel must
            // already exist.
            updateLabel();
        }

        public void actionPerformed (ActionEvent eve)
        {
            removeMembers();
            updateLabel();

        }
    }

    /**
     * Renderer for this panel's UI context, set once in the constructor.
     */
    private UIContextRenderer r_panel;

}
