/*
 * Builds the tab page where zone configurations are created, copied, deleted and renamed, and
 * where zones are moved between a selection tree and the configuration's member tree. refresh
 * takes the current document from ZoneAdministration and installs its member-selection and
 * combo-box models. Every action works on currentComboItem, the configuration chosen in nameBox.
 * After a change to the fabric, an action redraws the right tree, the buttons or the member-count
 * label. Edits run in a do/while loop: on a PendingZoneTransactionException,
 * handleZoneRelatedExceptions decides whether to retry, and any other exception is handled once
 * and ends the loop.
 */
package com.obroren.web.zoning;

import com.obroren.dm.access.EMMode;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.ConfigurationMember;
import com.obroren.web.zoning.transaction.PendingZoneTransactionException;
import com.obroren.wtcommon.access.AccessController;

import java.awt.Frame;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Tab page of the zone configurations: create, delete, rename and copy them, and add or remove
 * their member zones.
 */
public class CfgPanel extends TabPage
{
	public CfgPanel(String title)
	{
		super( title );

		// Each button is stored in its commonButtons slot so that updateRemoveButtons and
		// updateButtons can enable or disable it by index.
		commonButtons[CREATE] = new CreateCfg();
		addButtonComponent( commonButtons[CREATE], 0, 17 );
		addSeparatorInButtonPanel();

		commonButtons[DELETE] = new DeleteCfg();
		addButtonComponent( commonButtons[DELETE], 0, 22 );

		commonButtons[RENAME] = new RenameCfg();
		addButtonComponent( commonButtons[RENAME], 0, 27 );

		setLeftViewTitle(res.getString("MEMBER_SELECTION_LIST"));
		setRightViewTitle(res.getString("CFG_MEMBERS"));

		addSeparatorInButtonPanel();

		commonButtons[COPY] = new CopyCfg();
		addButtonComponent(commonButtons[COPY], 3, 17);

		commonButtons[ADD_MEMBER] = new AddMember();
		addWideButtonComponent( commonButtons[ADD_MEMBER] , 10, 13);

		commonButtons[REMOVE_MEMBER] = new RemoveMember();
		addWideButtonComponent( commonButtons[REMOVE_MEMBER] , 13, 13);
	}

	/**
	 * Loads the most current data from the underlying document.
	 */
	public void refresh()
	{
		// The document and both models are fetched again before super.refresh() runs. updateLabel
		// then recounts the members of whichever configuration is current.
		fabric = ZoneAdministration.getInstance().getDocument();
		leftTreeModel = fabric.getCfgMemberSelectionModel();
		nameBoxModel = fabric.getCfgComboBoxModel();
		leftView.setRootVisible(false);
		super.refresh();
		updateLabel();
	}

	protected void setToolTips( )
	{
		// The name box tooltip shows the selected configuration's name, or generic text when
		// nothing is selected.
		nameBox.setToolTipText(nameBox.getSelectedItem()!=null?
				nameBox.getSelectedItem().toString() : "List of all available Zone Configurations");
		rightView.setToolTipText("Member list of the selected zone configuration");
		leftView.setToolTipText("List of zones you can add to a zone configuration");
	}

	/**
	 * Zones, FA zones and Quickloops are what a configuration holds.
	 */
	protected boolean isValidAddition(Object addtion)
	{
		return addtion instanceof ConfigurationMember;
	}

	/**
	 * Remove is enabled when the selection of the member list holds only members.
	 */
	protected void updateRemoveButtons()
	{
		TreePath paths[] = rightView.getSelectionPaths();
		// Enable starts true only if at least one row is selected. The loop stops at the first
		// object that is not a ConfigurationMember, so one such row disables Remove for the whole
		// selection.
		boolean enable = paths != null && paths.length > 0;
		for (int i = 0; enable && i < paths.length; i++)
		{
			Object selected = ((DefaultMutableTreeNode)paths[i].getLastPathComponent()).getUserObject();
			enable = selected instanceof ConfigurationMember;
		}
		commonButtons[REMOVE_MEMBER].setEnabled(enable);
	}

	protected void updateButtons()
	{
		super.updateButtons();
		// This runs after super.updateButtons(), so in McDATA Open Fabric mode Create ends up
		// disabled whatever the base update set.
		if(AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAOpenFabric))
		{
			commonButtons[CREATE].setEnabled(false);
			commonButtons[CREATE].setToolTipText("Operation not allowed in McDATA Open Fabric mode.");
		}
	}

	protected void updateLabel( )
	{
		// With 3 members the label reads "3 Members.", with 1 it reads "1 Member.", and with no
		// members or no current configuration it is blank.
		int count = currentComboItem == null ? 0 : currentComboItem.getMemberArray().length;
		if( count > 0 )
		    itemCountLabel.setText( count + " Member"+ (count>1?"s.":".") );
		else
		    itemCountLabel.setText("");
	}

	class CreateCfg extends ActionButton
	{
		public CreateCfg( )
		{
			super( "CREATE_CFG", null, "CREATE_CFG_TOOLTIP", 'c' );
		}

		public void actionPerformed(java.awt.event.ActionEvent eve)
		{
			Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
			StringInputDialog dlg = new StringInputDialog(parent,
			        res.getString("CREATE_NEW_CFG"), res.getString("CFG_NAME"), CfgPanel.this);

			// Nothing is created when the dialog is cancelled.
			if (dlg.showDialog())
			{
				String name = dlg.getInputString();
				boolean tryagain = false;
				do
				{
					try
					{
						// tryagain is reset on each pass, so the loop repeats only when the
						// handler asks for another try on this pass. A new configuration is added
						// to the box and made current before the trees and label are refreshed.
						tryagain = false;
						Configuration newCfg = fabric.createConfig(name);
						nameBox.addItem(newCfg);
						nameBox.setSelectedItem(newCfg);
						currentComboItem = newCfg;
						refreshRightTree();
						updateButtons( );
						updateLabel();
					}
					catch (PendingZoneTransactionException e)
					{
						// For a pending transaction, the handler's boolean return decides whether
						// the same name is tried again.
						tryagain = ZoneAdministration.getInstance().handleZoneRelatedExceptions( e );
					}
					catch (Exception e)
					{
						ZoneAdministration.getInstance().handleZoneRelatedExceptions( e );
					}
				}
				while (tryagain);
			}
		}
	}

	class CopyCfg extends ActionButton
	{
		public CopyCfg()
		{
			super("COPY", null, "COPY_CFG_TOOLTIP", 'p');
		}

		public void actionPerformed(java.awt.event.ActionEvent eve)
		{
			// With no configuration selected, no copy dialog opens.
			if (currentComboItem == null)
				return;

			Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
			try
			{
				CopyZoneInfoDialog copyDialog = new CopyZoneInfoDialog(parent,
						res.getString("COPY_CFG_TOOLTIP"), CFG, currentComboItem.toString());
				if (copyDialog.isOkPressed())
				{
					boolean tryagain = false;
					do
					{
						tryagain = false;
						try
						{
							// The copy goes from the current configuration's name to the name
							// given in the dialog. currentComboItem is not changed here, so the
							// source stays selected.
							copyZoneConfig(currentComboItem.toString(), copyDialog.getCopyName());
							refreshRightTree();
							updateButtons( );
							updateLabel();
						}
						catch (PendingZoneTransactionException e)
						{
							tryagain = ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
						}
						catch (Exception e)
						{
							ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
						}
					}
					while (tryagain);
				}
			}
			catch (Exception e)
			{
				// Exceptions that escape the retry loop, such as those raised while building the
				// dialog, are only printed.
				e.printStackTrace();
			}
		}
	}

	class DeleteCfg extends ActionButton
	{
		public DeleteCfg( )
		{
			super( "DELETE_CFG", null, "DELETE_CFG_TOOLTIP", 'd' );
		}

		public void actionPerformed(java.awt.event.ActionEvent eve)
		{
		    if (currentComboItem == null)
		        return;

		    String title = "Confirm Deleting Zone Configuration";
		    String msg = "You are about to delete Zone Configuration \"" + currentComboItem + "\"."
		            + "\nDo you want to proceed?";

		    if (ZoneAdministration.showConfirmDialog(CfgPanel.this, msg, title))
		    {
		        boolean tryagain = false;
		        do
		        {
		            tryagain = false;
		            try
		            {
		                // Once the configuration is removed from the fabric and the box, whatever
		                // the box now selects becomes current.
		                fabric.removeConfig((Configuration) currentComboItem);
		                nameBox.removeItem(currentComboItem);
		                currentComboItem = (Configuration) nameBox.getSelectedItem();
		                refreshRightTree();
		                updateButtons( );
		            }
		            catch (PendingZoneTransactionException e)
		            {
		                tryagain = ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
		            }
		            catch (Exception e)
		            {
		                ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
		            }
		        }
		        while (tryagain);
		        // The label is refreshed after the loop whether or not the delete succeeded.
		        updateLabel();
		    }
		}
	}

	class RenameCfg extends ActionButton
	{
		public RenameCfg( )
		{
			super( "RENAME_CFG", null, "RENAME_CFG_TOOLTIP", 'n' );
		}

		public void actionPerformed(java.awt.event.ActionEvent eve)
		{
		    if (currentComboItem == null)
		        return;

		    Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
		    StringInputDialog dlg = new StringInputDialog(parent,
		            res.getString("RENAME_CFG_TITLE"), res.getString("NEW_CFG_NAME"), currentComboItem.toString(),
					CfgPanel.this);
		    if (dlg.showDialog())
		    {
		        String name = dlg.getInputString();
		        boolean tryagain = false;
		        do
		        {
		            tryagain = false;
		            try
		            {
		                // currentComboItem stays the same object. updateUI and refreshComboBox
		                // redraw and reload the box so that it shows the new name.
		                fabric.renameConfig((Configuration) currentComboItem, name);
		                nameBox.updateUI();
		                refreshComboBox();
		            }
		            catch (PendingZoneTransactionException e)
		            {
		                tryagain = ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
		            }
		            catch (Exception e)
		            {
		                ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
		            }
		        }
		        while (tryagain);
		    }
		}
	}

	class AddMember extends ActionButton
	{
		public AddMember( )
		{
			super( "ADD_MEMBER", null, "ADD_CFG_MEMBER_TOOLTIP", 'm' );
		}

		public void actionPerformed(java.awt.event.ActionEvent eve)
		{
			// addMembers is inherited. The label is refreshed afterwards so the count matches the
			// new member list.
			addMembers();
			updateLabel();
		}
	}

	class RemoveMember extends ActionButton
	{
		public RemoveMember( )
		{
			super( "REMOVE_MEMBER", null, "REMOVE_CFG_MEMBER_TOOLTIP", 'r' );
		}

		public void actionPerformed(java.awt.event.ActionEvent eve)
		{
			// removeMembers is inherited and is followed by the same label refresh.
			removeMembers();
			updateLabel();
		}
	}
}
