/*
 * Shows step 4, where the user either names a new zone for the chosen devices or opts to add them
 * to existing zones, and records that choice in the shared request object. The radio buttons set
 * zone_policy: 3 for a new zone and 4 for existing zones. preNextStep validates a new name, asks
 * the wizard dialog to add or drop the existing-zone selection step, and then writes the policy
 * and name into the request. setPreviousStepInfo receives the request from the previous step and
 * replays its saved choice through the buttons, and getCurrentStepInfo hands the same object on.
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

public class AddUnzonedDevicesZonePolicyStep extends AbstractWizardStep implements ActionListener, ZoneConstants,
        AddUnzonedDevicesWizardConstants {
    /**
     * Request shared by the wizard's steps; it is set only in setPreviousStepInfo, so preNextStep
     * needs that to have run first.
     */
    AddUnzonedDevicesRequest theRequest;
    JTextField newZoneField = new JTextField();
    /**
     * 3 means create a new zone and 4 means add to existing zones; it is -1 only until the
     * constructor selects the new-zone default.
     */
    int zone_policy = -1;
    JRadioButton btnNewZone = new JRadioButton("Create a new Zone: ");
    JRadioButton btnOldZone = new JRadioButton("Add to exising Zone(s).");

    public AddUnzonedDevicesZonePolicyStep(WizardDlg wizDlg) {
        super(wizDlg, "Step 4 - Choose Zones", "Step 4 - Choose Zones");
        setLayout(new BorderLayout());
        JPanel headerPanel = new JPanel();
        JTextArea label = new JTextArea(
                "\nPlease select one of the following approaches to zone the " +
                        "selected devices together. Enter the new zone name if " +
                        "you need to create a new zone. Or you could choose to " +
                        "add these devices to existing zone(s).\n\n\n");
        label.setLineWrap(true);
        label.setWrapStyleWord(true);
        label.setEditable(false);
        label.setBackground(new JLabel().getBackground());
        headerPanel.setLayout(new BorderLayout());
        headerPanel.add(label, BorderLayout.CENTER);

        JPanel selectPanel = new JPanel();
        selectPanel.setLayout(new GridLayout(2, 1));
        JPanel newZonePanel = new JPanel();
        JPanel oldZonePanel = new JPanel();
        /**
         * Make the two button have the same width do they are at the same place
         */
        btnNewZone.addActionListener(this);
        btnNewZone.setActionCommand("NEW");
        btnOldZone.addActionListener(this);
        btnOldZone.setActionCommand("OLD");
        btnNewZone.setPreferredSize(btnOldZone.getPreferredSize());

        ButtonGroup group = new ButtonGroup();
        group.add(btnNewZone);
        group.add(btnOldZone);
        btnNewZone.setSelected(true);
        zone_policy = 3;

        JLabel oldZoneLabel = new JLabel("<html>(Zones to be identified<br>in the next step)</html>");
        newZoneField.setPreferredSize(new Dimension(220, 28));
        // Gives the hint label the text field's 220 by 28 size so both rows line up.
        oldZoneLabel.setPreferredSize(newZoneField.getPreferredSize());
        newZonePanel.add(btnNewZone);
        newZonePanel.add(newZoneField);
        oldZonePanel.add(btnOldZone);
        oldZonePanel.add(oldZoneLabel);
        selectPanel.add(newZonePanel);
        selectPanel.add(oldZonePanel);
        add(headerPanel, BorderLayout.NORTH);
        add(selectPanel, BorderLayout.CENTER);
    }

    /**
     * Keeps zone_policy and the name field in step with the radio buttons; choosing existing zones
     * empties and disables the field so no stale name is saved.
     */
    public void actionPerformed(ActionEvent aet) {
        String action = aet.getActionCommand();
        if (action.equals("NEW")) {
            zone_policy = 3;
            btnNewZone.setSelected(true);
            newZoneField.setEnabled(true);
            newZoneField.setBackground(Color.WHITE);
        } else if (action.equals("OLD")) {
            zone_policy = 4;
            btnOldZone.setSelected(true);
            newZoneField.setText("");
            newZoneField.setEnabled(false);
            newZoneField.setBackground(Color.LIGHT_GRAY);
        }
    }

    public void preNextStep() throws ValidationError {
        Fabric fabric = ZoneAdministration.getInstance().getDocument();
        ResourceBundle res = ZoneAdministration.getInstance().getResource();
        String zoneStr = newZoneField.getText().trim();
        if (zone_policy == 3) {
            /**
             * Validate the new zone name and make sure it is not already used
             * by another element of the fabric or by the new alias.
             */
            int retCode = ZoningElement.validateName(zoneStr);
            // A negative code from validateName is mapped to a message key, and then to text from
            // the resource bundle.
            if (retCode < 0) {
                String errMsg = res.getString(ZoningElement.getNameErrorMessage(retCode));
                throw new ValidationError(errMsg, this, newZoneField);
            }
            String errMsg = fabric.validateAllFabricElements(zoneStr);
            // Any result other than VALID names the kind of element already using the name; a tag
            // not listed here leaves the message empty but still blocks the step.
            if (!"VALID".equals(errMsg)) {
                String displayMsg = "";
                if ("ALIAS".equals(errMsg)) {
                    displayMsg = res.getString("ALIAS_ALREADY_EXSITS");
                } else if ("ZONE".equals(errMsg)) {
                    displayMsg = res.getString("ZONE_ALREADY_EXSITS");
                } else if ("QUICKLOOP".equals(errMsg)) {
                    displayMsg = res.getString("QL_ALREADY_EXSITS");
                } else if ("FA".equals(errMsg)) {
                    displayMsg = res.getString("FA_ALREADY_EXSITS");
                } else if ("CONFIG".equals(errMsg)) {
                    displayMsg = res.getString("CFG_ALREADY_EXSITS");
                }
                throw new ValidationError(displayMsg, this, newZoneField);
            }
            // The zone may not reuse the alias name chosen in an earlier step; for example, an
            // alias and a zone both named web1 are rejected.
            if (theRequest.getNewAliasName().equals(zoneStr.trim())) {
                errMsg = "\"" + zoneStr.trim() + "\"" + " duplicate name";
                throw new ValidationError(errMsg, this, newZoneField);
            }
            ((AddUnzonedDevicesWizardDlg) m_wizardDlg).adjustSteps(5);
        } else if (zone_policy == 4) {
            ((AddUnzonedDevicesWizardDlg) m_wizardDlg).adjustSteps(3);
        }
        // Reached only after validation passes and after the wizard added or removed step 4B, so a
        // failed check leaves the request untouched; with existing zones the stored name is empty
        // because the field was cleared.
        theRequest.setZonePolicy(zone_policy);
        theRequest.setNewZone(zoneStr);
    }

    public Object getCurrentStepInfo() {
        return theRequest;
    }

    /**
     * Casts without a check, so the previous step must pass an AddUnzonedDevicesRequest. doClick
     * fires actionPerformed, which restores zone_policy and the field state; the saved name is
     * written after the click. An unset policy falls back to a new zone with an empty name.
     */
    public void setPreviousStepInfo(Object previousInfo) {
        theRequest = (AddUnzonedDevicesRequest) previousInfo;
        switch (theRequest.getZonePolicy()) {
            case 3:
                btnNewZone.doClick();
                newZoneField.setText(theRequest.getNewZoneName());
                break;
            case 4:
                btnOldZone.doClick();
                break;
            default:
                btnNewZone.doClick();
                newZoneField.setText("");
                break;
        }
    }
}
