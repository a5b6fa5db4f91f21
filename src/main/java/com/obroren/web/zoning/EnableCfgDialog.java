/*
 * Shows a combo box of the document's configurations with the currently enabled one preselected,
 * and records the user's pick when the inputs are read.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;

import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * Dialog for enabling an inactive Configuration
 */
public class EnableCfgDialog extends ZoningInputDialog
{
	private JComboBox configList = null;
	private Configuration cfgToEnable = null;
	private Fabric fabric;

	public EnableCfgDialog( Frame parent, String title )
	{
		super(parent, title);
		fabric = ZoneAdministration.getInstance().getDocument();
		configList = new JComboBox(fabric.getCfgArray());
		Configuration enabled = fabric.getCurrentEnabledCFG();
		// A non-editable JComboBox ignores an item it does not contain, so a null or unlisted
		// enabled config leaves the default selection.
		configList.setSelectedItem(enabled);

		BPanel inputPanel = new BPanel();
		inputPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		inputPanel.add(new JLabel("Please select a config to enable:"),
					   LABEL_CONSTRAINTS);
		inputPanel.add(configList, FIELD_CONSTRAINTS);
		inputPanel.add(Box.createHorizontalGlue(), H_FILLER_CONSTRAINTS);
		addMainPanel(inputPanel);
	}

	protected boolean getInputs( )
	{
		// An empty list gives null here; getInputs then returns false and getInputConfig returns
		// null.
		cfgToEnable = (Configuration) configList.getSelectedItem();
		if (cfgToEnable == null)
		{
			return false;
		}

		return true;
	}

	public Configuration getInputConfig( )
	{
		return cfgToEnable;
	}
}
