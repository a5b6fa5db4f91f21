/*
 * Lets the user choose how the selected devices will use aliases: create one new alias, add them
 * to existing aliases, or use none. The radio buttons report to actionPerformed, which records the
 * choice in alias_policy (0, 1 or 2) and enables the name field only for a new alias.
 * setPreviousStepInfo must run first: it takes the shared request and restores the saved choice by
 * clicking the matching button. preNextStep then checks a new alias name, asks the wizard dialog
 * to adjust its step sequence for the choice, and writes the policy and name back into the
 * request.
 */
package com.obroren.web.zoning.wizards.addunzoneddevice;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.ZoningElement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

// Third step - choose how aliases are used
public class AddUnzonedDevicesAliasPolicyStep extends AbstractWizardStep implements ActionListener, ZoneConstants,
		AddUnzonedDevicesWizardConstants {
	/**
	 * Shared wizard request; it is only set in setPreviousStepInfo, so preNextStep depends on that
	 * call having run first.
	 */
	AddUnzonedDevicesRequest theRequest;

	JTextField newAliasField = new JTextField();
	/**
	 * Holds 0 for a new alias, 1 for existing aliases and 2 for no alias, matching the cases in
	 * setPreviousStepInfo.
	 */
	int alias_policy = -1;
	JRadioButton btnNewAlias = new JRadioButton("Create a new alias: ");
	JRadioButton btnOldAlias = new JRadioButton("Add to exising alias(es).");
	JRadioButton btnNoAlias = new JRadioButton("Do not use alias.");

	public AddUnzonedDevicesAliasPolicyStep(WizardDlg wizDlg) {
		super(wizDlg, "Step 3 - Choose Aliases", "Step 3 - Choose Aliases");
		setLayout(new BorderLayout());

		JPanel headerPanel = new JPanel();

		// A read-only, word-wrapped text area whose background is copied from a fresh JLabel, so
		// the long instructions look like a label.
		JTextArea label = new JTextArea(
				"You could use alias to group all selected devices to add to zones. Please select one of the following approaches. You could create a new alias to include all selected devices and then add this alias into some zone(s). Or you could add selected devices to existing alias(es), which should have been zoned already. Or you could skip alias completely and add devices to zone directly.\n");
		label.setLineWrap(true);
		label.setWrapStyleWord(true);
		label.setEditable(false);
		label.setBackground(new JLabel().getBackground());

		headerPanel.setLayout(new BorderLayout());
		headerPanel.add(label, BorderLayout.CENTER);

		JPanel selectPanel = new JPanel();
		selectPanel.setLayout(new GridLayout(3, 1));

		JPanel newAliasPanel = new JPanel();
		JPanel oldAliasPanel = new JPanel();
		JPanel noAliasPanel = new JPanel();

		btnNewAlias.addActionListener(this);
		btnNewAlias.setActionCommand("NEW");
		btnOldAlias.addActionListener(this);
		btnOldAlias.setActionCommand("OLD");
		btnNoAlias.addActionListener(this);
		btnNoAlias.setActionCommand("NO");
		// Gives all three radio buttons the preferred size of the "existing" button so that the
		// rows line up in the grid.
		btnNewAlias.setPreferredSize(btnOldAlias.getPreferredSize());
		btnNoAlias.setPreferredSize(btnOldAlias.getPreferredSize());

		ButtonGroup group = new ButtonGroup();
		group.add(btnNewAlias);
		group.add(btnOldAlias);
		group.add(btnNoAlias);

		// The constructor starts on "new alias" and sets alias_policy by hand, because setSelected
		// here does not go through actionPerformed.
		btnNewAlias.setSelected(true);
		alias_policy = 0;
		JLabel dummyLabel = new JLabel();
		newAliasField.setPreferredSize(new Dimension(220, 28));
		// The empty label and the note in the second row take the text field's 220 by 28 size, so
		// all three rows have the same width.
		dummyLabel.setPreferredSize(newAliasField.getPreferredSize());
		JLabel oldAliasLabel = new JLabel("<html>(Aliases to be identified<br>in the next step.)</html>");
		oldAliasLabel.setPreferredSize(newAliasField.getPreferredSize());

		newAliasPanel.add(btnNewAlias);
		newAliasPanel.add(newAliasField);
		oldAliasPanel.add(btnOldAlias);
		oldAliasPanel.add(oldAliasLabel);
		noAliasPanel.add(btnNoAlias);
		noAliasPanel.add(dummyLabel);
		selectPanel.add(newAliasPanel);
		selectPanel.add(oldAliasPanel);
		selectPanel.add(noAliasPanel);

		add(headerPanel, java.awt.BorderLayout.NORTH);
		add(selectPanel, java.awt.BorderLayout.CENTER);
	}

	/**
	 * Handles clicks on the three buttons by their action commands; any other command leaves the
	 * state unchanged.
	 */
	public void actionPerformed(ActionEvent event) {
		String action = event.getActionCommand();
		if (action.equals("NEW")) {
			alias_policy = 0;
			btnNewAlias.setSelected(true);
			newAliasField.setEnabled(true);
			newAliasField.setBackground(Color.WHITE);
		} else if (action.equals("OLD")) {
			alias_policy = 1;
			btnOldAlias.setSelected(true);
			// Switching away from a new alias clears the name, so only policy 0 ever passes a
			// non-empty name on to the request.
			newAliasField.setText("");
			newAliasField.setEnabled(false);
			newAliasField.setBackground(Color.LIGHT_GRAY);
		} else if (action.equals("NO")) {
			alias_policy = 2;
			btnNoAlias.setSelected(true);
			newAliasField.setText("");
			newAliasField.setEnabled(false);
			newAliasField.setBackground(Color.LIGHT_GRAY);
		}
	}

	/**
	 * Runs when Next is pressed; throwing ValidationError keeps the wizard on this step, and the
	 * error names the name field as the component at fault.
	 */
	public void preNextStep() throws ValidationError {
		// validate input field here
		Fabric fabric = ZoneAdministration.getInstance().getDocument();
		ResourceBundle res = ZoneAdministration.getInstance().getResource();

		String aliasStr = newAliasField.getText().trim();
		// Choosing existing aliases skips validation and adjusts the steps with 4; the label
		// promises the aliases are picked in the next step.
		if (alias_policy == 1) {
			// correct steps
			((AddUnzonedDevicesWizardDlg) m_wizardDlg).adjustSteps(4);
		} else {
			if (alias_policy == 0) {
				// validate alias name and check it is not used by another fabric element
				int retCode = ZoningElement.validateName(aliasStr);
				if (retCode < 0) {
					String errMsg = res.getString(ZoningElement.getNameErrorMessage(retCode));
					throw new ValidationError(errMsg, this, newAliasField);
				}
				// Also rejects a name already used by any element of the fabric, which returns a
				// tag such as "ALIAS" or "ZONE" instead of "VALID".
				String errMsg = fabric.validateAllFabricElements(aliasStr);
				if (!"VALID".equals(errMsg)) {
					String displayMsg = "";
					if ("ALIAS".equals(errMsg))
						displayMsg = res.getString("ALIAS_ALREADY_EXSITS");
					else if ("ZONE".equals(errMsg))
						displayMsg = res.getString("ZONE_ALREADY_EXSITS");
					else if ("QUICKLOOP".equals(errMsg))
						displayMsg = res.getString("QL_ALREADY_EXSITS");
					else if ("FA".equals(errMsg))
						displayMsg = res.getString("FA_ALREADY_EXSITS");
					else if ("CONFIG".equals(errMsg))
						displayMsg = res.getString("CFG_ALREADY_EXSITS");
					// A tag that has no matching branch above still throws, but with an empty
					// message.
					throw new ValidationError(displayMsg, this, newAliasField);
				}
			}
			((AddUnzonedDevicesWizardDlg) m_wizardDlg).adjustSteps(6);
		}

		// fill the info
		theRequest.setAliasPolicy(alias_policy);
		// The trimmed name is stored for every policy; for policies 1 and 2 it is empty because
		// the field was cleared.
		theRequest.setNewAlias(aliasStr);
	}

	public Object getCurrentStepInfo() {
		return theRequest;
	}

	/**
	 * Casts the incoming info directly, so it must be the request and not null, or this throws
	 * before anything is restored.
	 */
	public void setPreviousStepInfo(Object previousInfo) {
		theRequest = (AddUnzonedDevicesRequest) previousInfo;
		switch (theRequest.getAliasPolicy()) {
		case 0:
			// new alias
			btnNewAlias.doClick();
			// The saved name is restored after the click, because the click handler resets the
			// field.
			newAliasField.setText(theRequest.getNewAliasName());
			break;

		case 1:
			// old alias
			btnOldAlias.doClick();
			break;

		case 2:
			// no alias
			btnNoAlias.doClick();
			break;

		// Any other stored policy falls back to a new alias with an empty name.
		default:
			// default to new alias
			btnNewAlias.doClick();
			newAliasField.setText("");
		}
	}

}
