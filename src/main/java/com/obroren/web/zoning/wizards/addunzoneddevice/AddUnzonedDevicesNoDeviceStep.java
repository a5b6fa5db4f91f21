/*
 * Is shown as the second step when no unzoned devices are left in the selected configuration, and
 * only tells the user to go back or finish. It keeps the shared request from either direction and
 * hands it on unchanged. Before going back it asks the wizard dialog to adjust its steps for this
 * case.
 */
package com.obroren.web.zoning.wizards.addunzoneddevice;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.zoning.ZoneConstants;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

// Second step - shown when there are no unzoned devices
public class AddUnzonedDevicesNoDeviceStep extends AbstractWizardStep implements ZoneConstants,
		AddUnzonedDevicesWizardConstants {
	/**
	 * Passed through untouched; this step has no inputs that change it.
	 */
	AddUnzonedDevicesRequest theRequest;

	public AddUnzonedDevicesNoDeviceStep(WizardDlg wizDlg) {
		super(wizDlg, "Step 2 - No Unzoned Devices", "Step 2 - No Unzoned Devices");

		setLayout(new BorderLayout());

		// build a panel to hold the label
		JPanel headerPanel = new JPanel();
		JTextArea label = new JTextArea(
				"All online devices had been zoned in selected zone configuration. Please go back to select a different zone configuration, or click Finish to close the wizard.");
		label.setLineWrap(true);
		label.setWrapStyleWord(true);
		label.setEditable(false);
		label.setBackground(new JLabel().getBackground());

		headerPanel.setLayout(new BorderLayout());
		headerPanel.add(label, BorderLayout.CENTER);

		// infoPanel is never added, so the page holds only the header text.
		JPanel infoPanel = new JPanel();

		add(headerPanel, java.awt.BorderLayout.NORTH);

	}

	/**
	 * Called before moving back, so the dialog can adjust its steps before the previous step is
	 * shown.
	 */
	public void prePrevStep() throws ValidationError {
		((AddUnzonedDevicesWizardDlg) m_wizardDlg).adjustNoDeviceSteps();
	}

	public Object getCurrentStepInfo() {
		return theRequest;
	}

	public void setNextStepInfo(Object previousInfo) {
		// A null argument sets the request to null; an object of another type fails the cast, and
		// the old request is kept.
		try {
			theRequest = (AddUnzonedDevicesRequest) previousInfo;
		} catch (Exception e) {
			// ignore info of another type
		}
	}

	public void setPreviousStepInfo(Object previousInfo) {
		try {
			theRequest = (AddUnzonedDevicesRequest) previousInfo;
		} catch (Exception e) {
			// ignore info of another type
		}
	}
}
