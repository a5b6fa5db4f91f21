package com.obroren.web.zoning.tizone;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.web.common.gui.BCloseOptionPane;
import com.obroren.web.zoning.ZoneAdministration;

import java.awt.Frame;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Dialog Window that is used to Edit already created or to create the new TI Zone objects,
 * by providing its name and members.
 */
public class AddTIZoneDialog extends BOkCancelDialog
{
	private ResourceBundle res = null;

	private AddTIZoneDialogMainPanel tipanel;

	private TIZoneAdminPanel mainPanel = null;

	private TIZone zoneToEdit;

	private TIZone zoneToEditClone;

	/**
	 * Constructor for AddTIZoneDialog, dialog is created with title, set not
	 * resizable.
	 * 
	 * @param owner
	 *            Parent of created dialog
	 * @param pnl
	 *            TIZoneAdminPanel on which the set method is called in order
	 *            to store new or modified TI Zones.
	 * @param title
	 *            Title of the dialog.
	 */
	public AddTIZoneDialog(Frame owner, TIZoneAdminPanel pnl, String title)
	{
		super(owner, true, title, 520, 480, false);
		mainPanel = pnl;
		setResizable(false);

		res = ZoneAdministration.getInstance().getResource();
		{
			try
			{
				// If initialization throws, the dialog has no usable panel, so the failure is
				// passed on to the caller instead of returning a half-built dialog.
				initialize();
				displayErrorMessagesInDialog(true);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				throw new IllegalStateException(e);
			}
		}
	}

	public void refresh()
	{
		tipanel.refresh();
	}

	/**
	 * Sends the given TI Zone to the Zone edit panel for editing purposes.
	 * 
	 * @param tiz
	 *            TIZone object to be edited.
	 */
	public void setTIZoneToEdit(TIZone tiz)
	{
		zoneToEdit = tiz;
		tipanel.setTIZoneForEdit(zoneToEdit);
	}

	/**
	 * Resets presentation of this dialog.
	 */
	public void resetGUI()
	{
		if (tipanel != null)
		{
			tipanel.resetGUI();
		}
	}

	public void resetDefaultButton()
	{
		// Registering OK as the root pane's default button lets Enter trigger it.
		okButton.setDefaultCapable(true);
		this.getRootPane().setDefaultButton(okButton);
	}

	/**
	 * Creates the main panel of the dialog.
	 * 
	 */
	@Override
	protected BPanel createMainPanel() throws Exception
	{
		BPanel pnl = new BPanel();

		tipanel = new AddTIZoneDialogMainPanel(this);
		pnl.add(tipanel, BPanel.FILLER_CONSTRAINTS);

		return pnl;
	}

	/**
	 * Handler of event that is generated when Ok button is pressed. Creates a new TI Zone instance or sets the 
	 * modified one.
	 */
	@Override
	protected void okButtonHandler() throws Exception
	{
		//TODO translate
		String emptyTIZoneMsg = "You cannot create TI Zone without specifying its name.";
		String emptyTIZoneMemMsg = "The TI Zone members list cannot be empty.";
		String emptyTIZoneName = "The TI Zone name field cannot be empty.";
		String msgTitle = "Error";
		TIZone tiz = tipanel.getTIZoneAfterEdit();
		// Checks run in order (missing zone, empty name, no members). Each failure shows a message
		// and leaves the dialog open.
		if (tiz == null)
		{
			BCloseOptionPane.showCloseOptionDialog(AddTIZoneDialog.this, emptyTIZoneMsg, msgTitle, JOptionPane.OK_OPTION);
		}
		else if (tiz.toString().length() == 0)
		{
			BCloseOptionPane.showCloseOptionDialog(AddTIZoneDialog.this, emptyTIZoneName, msgTitle, JOptionPane.OK_OPTION);
		}
		else
		{
			Vector prtMem = tiz.getChildrenList();
			if (prtMem == null || prtMem.size() == 0)
			{
				BCloseOptionPane.showCloseOptionDialog(AddTIZoneDialog.this, emptyTIZoneMemMsg, msgTitle, JOptionPane.OK_OPTION);
			}
			else
			{
				// The dialog is hidden and the member map copied only when setModifiedTIZone
				// returns false; on true it stays open with the user's edits kept.
				if (!mainPanel.setModifiedTIZone(tiz))
				{
					this.setVisible(false);
					tipanel.copyToMemberMap();
				}
			}
		}
	}

	/**
	 * Handler of event that is generated when Cancel button is pressed.
	 */
	protected void cancelButtonHandler() throws Exception
	{
		// Cancel drops the member map copy before hiding, so the next opening starts without these
		// edits.
		tipanel.clearMemberMapCopy();
		this.setVisible(false);
	}
}
