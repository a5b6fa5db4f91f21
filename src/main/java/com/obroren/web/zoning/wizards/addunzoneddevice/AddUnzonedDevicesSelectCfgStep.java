/*
 * First working step of the wizard: the user picks a zone configuration, and on Next the fabric's
 * WWNs are checked against it to build the list of unzoned devices. The result is kept in an
 * AddUnzonedDevicesRequest that later steps receive through getCurrentStepInfo. The dialog's step
 * sequence is then adjusted depending on whether that list is empty.
 */
package com.obroren.web.zoning.wizards.addunzoneddevice;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class AddUnzonedDevicesSelectCfgStep extends AbstractWizardStep implements ZoneConstants, AddUnzonedDevicesWizardConstants {
	
	AddUnzonedDevicesRequest theRequest;
	JComboBox cfgBox = new JComboBox();

	public AddUnzonedDevicesSelectCfgStep(WizardDlg wizDlg) {
		super(wizDlg, "Step 1 - Select Zone Configuration",
			"Step 1 - Select Zone Configuration");
			
		setLayout(new BorderLayout());
		
		JPanel headerPanel = new JPanel();
		JTextArea label = new JTextArea("\nPlease select the zone configuration from "
			+ "the following drop down list, to be examined for unzoned devices.\n\n\n\n");
		label.setLineWrap(true);
		label.setWrapStyleWord(true);
		label.setEditable(false);
		label.setBackground(new JLabel().getBackground());
		headerPanel.setLayout(new BorderLayout());
		headerPanel.add(label, BorderLayout.CENTER);
				
		JPanel cfgPanel = new JPanel();		
		cfgBox.setPreferredSize(new Dimension(250, 23));
		
		// get the config combo box model
		Fabric fabric = ZoneAdministration.getInstance().getDocument();
		// The combo box uses the fabric's own configuration model, so its entries are that model's
		// configurations.
		cfgBox.setModel(fabric.getCfgComboBoxModel());
		
		cfgPanel.add(new JLabel("Select Zone Config: "));
		cfgPanel.add(cfgBox);
		
		add(headerPanel, BorderLayout.NORTH);
		add(cfgPanel, BorderLayout.CENTER);
	}
	
	public void preNextStep() throws ValidationError {
		Fabric fabric = ZoneAdministration.getInstance().getDocument();
		Object[] wwns = fabric.getWWNArray(1);
		Configuration cfg = (Configuration) cfgBox.getSelectedItem();
		if (cfg == null) {
			String errMsg = "Please select a config from the list.\nClick Cancel if you want to quit.";
			throw new ValidationError(errMsg, this, cfgBox);
		}
		
		// The list is rebuilt on every Next, but an existing request for the same configuration
		// object is kept, so its visited set and selections survive a return to this step;
		// choosing a different configuration starts a fresh request.
		Vector unzonedList = new Vector();
		for (int i = 0; i < wwns.length; i++) {
			WWN wwn = (WWN) wwns[i];
			// retrieve the wwn node's parent, in case the current wwn is virtual
			Object[] parentArr = wwn.getParentArray();
			WWN wwnNode = null;
			for (int j = 0; j < parentArr.length; j++) {
				if (parentArr[j] instanceof WWN) {
					wwnNode = (WWN) parentArr[j];
					break;
				}
			}
			
			// if neither the wwn nor its wwn node is contained by cfg
			if (!wwn.isContainedBy(cfg) && (wwnNode != null && !wwnNode.isContainedBy(cfg)))
				unzonedList.add(wwn);
		}
		
		// see if there is a previous request and if it is the same as the current one
		if (theRequest == null || theRequest.getCfg() != cfg)
			theRequest = new AddUnzonedDevicesRequest(cfg, unzonedList);
		
		// The dialog is told whether any unzoned device was found, through adjustSteps with 0 for
		// none and 1 otherwise.
		if (unzonedList.isEmpty())
			((AddUnzonedDevicesWizardDlg) m_wizardDlg).adjustSteps(0);
		else
			((AddUnzonedDevicesWizardDlg) m_wizardDlg).adjustSteps(1);
	}

						
	public Object getCurrentStepInfo() {
		return theRequest;
	}

	public void setPreviousStepInfo(Object previousInfo) {
		try {
			theRequest = (AddUnzonedDevicesRequest) previousInfo;
		} catch (Exception e) {}
	}
	
}
