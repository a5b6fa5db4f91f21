/*
 * Lets the user choose whether the WWNs picked earlier share a name prefix, and records that
 * choice on the request passed in from the previous step. Two grouped radio buttons drive
 * actionPerformed, which keeps the usePrefix flag in step with the text field's enabled state; the
 * constructor clicks the no-prefix button so the step opens with the field disabled. On Next,
 * preNextStep either clears the prefix or validates the typed text as a zoning name and stores it,
 * and getCurrentStepInfo returns the same request object.
 */
package com.obroren.web.zoning.wizards.devicealias;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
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

public class DefineDeviceAliasPrefixStep 
  extends AbstractWizardStep 
  implements ActionListener, ZoneConstants, DefineDeviceAliasWizardConstants {

    /**
     * Holds the last text read by preNextStep when a prefix is in use; it is not updated when no
     * prefix is chosen.
     */
    String prefix;

    DefineDeviceAliasRequest theRequest;

    JTextField prefixField = new JTextField();
    boolean usePrefix = false;
    JRadioButton btnNoPrefix = new JRadioButton("Do not use prefix");
    JRadioButton btnUsePrefix = new JRadioButton("Use prefix: ");

    /**
     * Creates the prefix step.
     */
    public DefineDeviceAliasPrefixStep(WizardDlg wizDlg)
    {
        super(wizDlg, "Step 2 - Define Device Alias Prefix", "Step 2 - Define Device Alias Prefix");

        setLayout(new BorderLayout());

        JPanel headerPanel = new JPanel();
        JTextArea label =
                new JTextArea(
                "\nIf you are using a prefix for the selected device ports, please click on radio" +
                " button \"Use prefix\" and enter the prefix in the field next to it. The prefix will" +
                " be pre-filled when you enter the alias in next step.\n\n\n");
        label.setLineWrap(true);
        label.setWrapStyleWord(true);
        label.setEditable(false);
        label.setBackground(new JLabel().getBackground());
        headerPanel.setLayout(new BorderLayout());
        headerPanel.add(label, BorderLayout.CENTER);

        JPanel prefixPanel = new JPanel();
        prefixPanel.setLayout(new GridLayout(2,1));
        JPanel prefixInputPanel = new JPanel();
        JPanel prefixNoPanel = new JPanel();

        btnNoPrefix.addActionListener(this);
        btnUsePrefix.addActionListener(this);
        // The use-prefix button takes the no-prefix button's size, and dummyLabel below takes the
        // field's size, so both rows have equal widths and the buttons line up.
        btnUsePrefix.setPreferredSize(btnNoPrefix.getPreferredSize());
        ButtonGroup group = new ButtonGroup();
        group.add(btnNoPrefix);
        group.add(btnUsePrefix);

        // Must come after addActionListener: the programmatic click fires actionPerformed, which
        // sets usePrefix to false and disables and greys the field as the starting state.
        btnNoPrefix.doClick();
        prefixInputPanel.add(btnUsePrefix);
        prefixInputPanel.add(prefixField);
        prefixField.setPreferredSize(new Dimension(150, 23));

        JLabel dummyLabel = new JLabel();
        dummyLabel.setPreferredSize(prefixField.getPreferredSize());

        prefixNoPanel.add(btnNoPrefix);
        prefixNoPanel.add(dummyLabel);

        prefixPanel.add(prefixNoPanel);
        prefixPanel.add(prefixInputPanel);

        add(headerPanel, BorderLayout.NORTH);
        add(prefixPanel, BorderLayout.CENTER);
    }

    public void actionPerformed(ActionEvent event) {
        String action = event.getActionCommand();
        // Branching compares the action command, which for these buttons defaults to their label
        // text, so changing either label string also requires changing these literals.
        if (action.equals("Do not use prefix")) {
            usePrefix = false;
            btnNoPrefix.setSelected(true);
            // Switching to no prefix discards any text typed before.
            prefixField.setText("");
            prefixField.setEnabled(false);
            prefixField.setBackground(Color.LIGHT_GRAY);
        } else if (action.equals("Use prefix: ")) {
            usePrefix = true;
            btnUsePrefix.setSelected(true);
            prefixField.setEnabled(true);
            prefixField.setBackground(Color.WHITE);
        }
    }

    /**
     * Validates the entered prefix as a name and stores it in the request
     * when a prefix is used.
     */
    public void preNextStep()
        throws ValidationError
    {
        // Without a prefix, the request's prefix is cleared.
        if (!usePrefix) {
            // Relies on setPreviousStepInfo having supplied the request before Next is pressed.
            theRequest.setPrefix("");
            return;
        }

        prefix = prefixField.getText();

        // check name here
        ResourceBundle res = ZoneAdministration.getInstance().getResource();
        // validateName returns a negative code for an invalid name. The code maps to a resource
        // key whose localized text becomes the error, and focus returns to the field so the user
        // can correct it.
        int retCode = ZoningElement.validateName(prefix);
        if(retCode < 0) {
            String errMsg = res.getString(ZoningElement.getNameErrorMessage(retCode));
            prefixField.requestFocus();
            throw new ValidationError(errMsg, this, prefixField);
        }

        theRequest.setPrefix(prefix);
    }

    /**
     *   Returns the current request
     */
    public Object getCurrentStepInfo() {
        return theRequest;
    }

    /**
     * Takes the request built by the display step; this step changes it in place rather than
     * making a new one.
     */
    public void setPreviousStepInfo(Object previousInfo) {
        theRequest= ((DefineDeviceAliasRequest)previousInfo);
    }
}
