package com.obroren.web.zoning;

import java.awt.event.ActionEvent;

public class DeviceZonePanel extends ZonePanel
{
	/**
	 * This method will be invoked to construct screen components. It should be
	 * overridden by its sub-class to fulfill the real requirement without
	 * re-writing all the layout management codes.
	 */
	public DeviceZonePanel( String title )
	{
		super(title);

		commonButtons[ADD_OTHER] = new AddOther();
		addWideButtonComponent(commonButtons[ADD_OTHER], 16, 13);
	}

	/**
	 * The method will be invoked to refresh screen components
	 */
	public void refresh()
	{
		// The models are reset before super.refresh() so the base class renders this document. The
		// root is hidden so only its children show.
		fabric = ZoneAdministration.getInstance().getDocument();
		leftTreeModel = fabric.getAlpaZoneMemberModel();
		nameBoxModel = fabric.getZoneComboBoxModel();
		leftView.setRootVisible(false);
		super.refresh();
		updateLabel();
	}

	class AddOther extends ActionButton
	{
		public AddOther( )
		{
			super("DEVICE_ADD_OTHER", null, "DEVICE_ADD_OTHER_TOOLTIP", 'o');
		}

		public void actionPerformed( ActionEvent eve )
		{
			addOther();
			updateLabel();
		}
	}
}
