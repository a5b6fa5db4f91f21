/*
 * Builds the zone tab: buttons to create, copy, delete and rename zones and to add or remove
 * members, plus a label with the member count. Each button is an inner class that works on the
 * inherited fabric, the nameBox combo and currentComboItem, the zone now selected. After a change,
 * the buttons refresh the right tree, the button states and the label. Each fabric change runs in
 * a do-while loop: a PendingZoneTransactionException repeats the step when
 * handleZoneRelatedExceptions returns true. A StaleZoneTransactionException or any other exception
 * goes to the same handler and ends the loop.
 */
package com.obroren.web.zoning;

import com.obroren.dm.access.EMMode;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.transaction.PendingZoneTransactionException;
import com.obroren.web.zoning.transaction.StaleZoneTransactionException;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.Frame;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

public class ZonePanel extends TabPage
{
	/**
	 * Renderer bound to this panel under the "ZA_Zone_Panel" context name. beforeActive is called
	 * on it once, at the end of the constructor, after every button exists.
	 */
	private UIContextRenderer r_panel;

	public ZonePanel(String title)
	{
		super( title );
		
// create buttons on button panel.
		commonButtons[CREATE] = new CreateZone();
		addButtonComponent( commonButtons[CREATE], 0, 17 );
		addSeparatorInButtonPanel();

		commonButtons[DELETE] = new DeleteZone();
		addButtonComponent( commonButtons[DELETE], 0, 22 );

		commonButtons[RENAME] = new RenameZone();
		addButtonComponent( commonButtons[RENAME], 0, 27 );
		
		// set list title
		setLeftViewTitle(res.getString("MEMBER_SELECTION_LIST"));
		setRightViewTitle(res.getString("ZONE_MEMBERS"));

		addSeparatorInButtonPanel();

		// create Copy button
		commonButtons[COPY] = new CopyZone();
		addButtonComponent(commonButtons[COPY], 3, 17);

		// add buttons
		commonButtons[ADD_MEMBER] = new AddMember();
		addWideButtonComponent( commonButtons[ADD_MEMBER] , 10, 13);
		
		commonButtons[REMOVE_MEMBER] = new RemoveMember();
		addWideButtonComponent( commonButtons[REMOVE_MEMBER] , 13, 13);
		
		 r_panel = new DefaultUIContextRenderer( this, "ZA_Zone_Panel" );
		 r_panel.beforeActive( );
	}
	
	protected void setToolTips( )
	{
		// Shows the selected zone's name when there is one, and otherwise a general description of
		// the list.
		nameBox.setToolTipText(nameBox.getSelectedItem()!=null?
				nameBox.getSelectedItem().toString() : "List of all available Zones");
		rightView.setToolTipText("Member list of the selected zone");
		leftView.setToolTipText("List of SAN components you can add to a zone");
	}
	
	/**
	 * Counts members across the top-level groups of the right tree, and returns 0 when the tree
	 * has no model. Inside the "Aliases" group, each Alias adds the size of its own children list
	 * rather than 1, and nodes whose user object is not an Alias add nothing. Every other group
	 * adds its direct child count. For example, an Aliases group holding aliases with 2 and 3
	 * members, plus a group with 4 nodes, gives 9.
	 */
	protected int getMemberCount()
	{
	
		TreeModel model = rightView.getModel();
		int memberCount = 0;
		if(model != null )
		{
			int countElements = model.getChildCount( model.getRoot());
			for( int i = 0; i < countElements ; i++ )
			{
				Object tmpObj = model.getChild( model.getRoot(), i);
				if( tmpObj  instanceof DefaultMutableTreeNode ) 
				{
					DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode)tmpObj;
					if( tmpNode.getUserObject().toString().equals("Aliases"))
					{
						for (int j = 0; j < tmpNode.getChildCount(); j++)
						{
							DefaultMutableTreeNode aliasNode = 
								         (DefaultMutableTreeNode)tmpNode.getChildAt(j);
						     Object aliasObj = aliasNode.getUserObject();
						     if (aliasObj instanceof Alias)
						     {
						        Alias tmpAlias = (Alias)aliasObj;
						        memberCount += tmpAlias.getChildrenList().size();
						     }
						}
					}
					else memberCount += tmpNode.getChildCount();
				}
			}

		}
		return memberCount;
	}

	class CreateZone extends ActionButton
	{
		public CreateZone( )
		{
			super( "CREATE_ZONE", null, "CREATE_ZONE_TOOLTIP", 'Z' );
		}

		public void actionPerformed(java.awt.event.ActionEvent eve)
		{
			// The name is read and the zone created only when the dialog reports acceptance.
			Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
			StringInputDialog dlg = new StringInputDialog(parent,
			        res.getString("CREATE_NEW_ZONE"), res.getString("ZONE_NAME"), ZonePanel.this);

			if (dlg.showDialog())
			{
				String name = dlg.getInputString();
				boolean tryagain = false;
				do
				{
					try
					{
						// Reset on each pass, so a pass that succeeds or fails without a retry
						// ends the loop.
						tryagain = false;
						Zone newZone = fabric.createZone(name);
						// The new zone is added, selected in the combo, and stored as
						// currentComboItem, so the tree, buttons and label that follow all refer
						// to it.
						nameBox.addItem(newZone);
						nameBox.setSelectedItem(newZone);
						currentComboItem = newZone;
						refreshRightTree();
						updateButtons( );
						updateLabel();
					}
					catch (PendingZoneTransactionException e)
					{
						// Only this case can repeat the create, and only when the handler returns
						// true.
						tryagain = ZoneAdministration.getInstance().handleZoneRelatedExceptions( e );
					}
					catch (StaleZoneTransactionException e)
					{
						ZoneAdministration.getInstance().handleZoneRelatedExceptions( e );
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

	class CopyZone extends ActionButton 
	{
		public CopyZone()
		{
			super("COPY", null, "COPY_ZONE_TOOLTIP", 'c');

		}
		public void actionPerformed(java.awt.event.ActionEvent eve)
		{
			Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
			 // The dialog title reuses the copy tooltip text from the resource bundle.
			 String dialogTitle = com.obroren.web.zoning.ProgramResource.
			 getBundle().getString("COPY_ZONE_TOOLTIP");
			 CopyZoneInfoDialog copyDialog;
			try {

				copyDialog = new CopyZoneInfoDialog(parent, dialogTitle,
						 ZONE, currentComboItem.toString());
				 // The copy runs only after the dialog reports OK.
				 if (copyDialog.isOkPressed())
				 {
					 boolean tryagain = false;
				        do
				        {
				        	tryagain = false;
				            try
				            {
				            	// The copy works by name: the selected zone's name and the name
				            	// entered in the dialog.
				            	copyZone(currentComboItem.toString(), copyDialog.getCopyName());
				            	refreshRightTree();
				            	updateButtons( );
				                updateLabel();
				            }
				            catch (PendingZoneTransactionException e)
				            {
				                tryagain = ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
				            }
				            catch (StaleZoneTransactionException ce)
				            {
				            	ZoneAdministration.getInstance().handleZoneRelatedExceptions(ce);
				            }
				            catch (Exception ce)
				            {
				            	ZoneAdministration.getInstance().handleZoneRelatedExceptions(ce);
				            }
				        }
				        while (tryagain);
				 }

			}catch (Exception e1) {
				// Errors from building the dialog or reading the selection land here and are only
				// printed, with no message shown to the user.
				e1.printStackTrace();
			}
		}
	}

	class DeleteZone extends ActionButton
	{
		public DeleteZone( )
		{
			super( "DELETE_ZONE", null, "DELETE_ZONE_TOOLTIP", 'd' );
		}

		public void actionPerformed(java.awt.event.ActionEvent eve)
		{
		    // Nothing to delete without a selected zone. RenameZone uses the same guard.
		    if (currentComboItem == null)
		        return;

		    String title = "Confirm Deleting Zone";
		    String msg = "You are about to delete Zone \"" + (Zone) currentComboItem + "\"."
		            + "\nDo you want to proceed?";

		    if (ZoneAdministration.showConfirmDialog(ZonePanel.this, msg, title))
		    {
		        boolean tryagain = false;

		        do
		        {
		            tryagain = false;
		            try
		            {
		                // The zone is removed from the fabric first, then from the combo. Whatever
		                // the combo then reports as selected becomes the new current zone.
		                fabric.removeZone((Zone) currentComboItem);
		                nameBox.removeItem(currentComboItem);
		                currentComboItem = (Zone) nameBox.getSelectedItem();
		                refreshRightTree();
		            }
		            catch (PendingZoneTransactionException e)
		            {
		                tryagain = ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
		            }
		            catch (StaleZoneTransactionException ce)
		            {
		                ZoneAdministration.getInstance().handleZoneRelatedExceptions(ce);
		            }
		            catch (Exception ce)
		            {
		                ZoneAdministration.getInstance().handleZoneRelatedExceptions(ce);
		            }
		        }
		        while (tryagain);
		        // Runs once after the loop, whether or not the delete succeeded.
		        updateLabel();
		    }
		}
	}

	class RenameZone extends ActionButton
	{
		public RenameZone( )
		{
			super( "RENAME_ZONE", null, "RENAME_ZONE_TOOLTIP", 'n' );
		}

		public void actionPerformed(java.awt.event.ActionEvent eve)
		{
		    if (currentComboItem == null)
		        return;

		    Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
		    StringInputDialog dlg = new StringInputDialog(parent, 
		            res.getString("RENAME_ZONE_TITLE"), res.getString("NEW_ZONE_NAME"), currentComboItem.toString(),
					ZonePanel.this);
		    if (dlg.showDialog())
		    {
		        String name = dlg.getInputString();

		        boolean tryagain = false;
		        do
		        {
		            tryagain = false;
		            try
		            {
		                // After renaming in the fabric, the combo is redrawn and refreshed so it
		                // shows the new name.
		                fabric.renameZone((Zone) currentComboItem, name);
		                nameBox.updateUI();
		                refreshComboBox();
		            }
		            catch (PendingZoneTransactionException e)
		            {
		                tryagain = ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
		            }
		            catch (StaleZoneTransactionException ce)
		            {
		                ZoneAdministration.getInstance().handleZoneRelatedExceptions(ce);
		            }
		            catch (Exception ce)
		            {
		                ZoneAdministration.getInstance().handleZoneRelatedExceptions(ce);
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
			super( "ADD_MEMBER", null, "ADD_ZONE_MEMBER_TOOLTIP", 'm' );
		}

		public void actionPerformed(java.awt.event.ActionEvent eve)
		{
			// The label is recounted after members are added. RemoveMember does the same after
			// removal.
			addMembers 	();
			updateLabel();
		}
	}
	
	class RemoveMember extends ActionButton
	{
		public RemoveMember( )
		{
			super( "REMOVE_MEMBER", null, "REMOVE_ZONE_MEMBER_TOOLTIP", 'r' );
		}

		public void actionPerformed(java.awt.event.ActionEvent eve)
		{
			removeMembers 	();
			updateLabel();
		}
	}
	
	protected void updateButtons()
	{
		super.updateButtons();
		// Runs after super.updateButtons, so in McDATA Open Fabric mode Create ends up disabled,
		// with a tooltip that gives the reason.
		if(AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAOpenFabric))
		{
			commonButtons[CREATE].setEnabled(false);
			commonButtons[CREATE].setToolTipText("Operation not allowed in McDATA Open Fabric mode.");
		}
	}
	
	protected void updateLabel( )
    {
		int count = getMemberCount();
		// For example, 1 gives "1 Member.", 5 gives "5 Members.", and 0 clears the label.
		if( count > 0 )
		    itemCountLabel.setText( count + " Member"+ (count>1?"s.":".") );
		else
		    itemCountLabel.setText("");
    }
}
