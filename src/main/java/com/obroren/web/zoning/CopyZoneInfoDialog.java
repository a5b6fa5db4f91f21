/*
 * Asks the user for a name for a copy of a zone config or zone. The four-argument constructor
 * fills the text field with the first free name built from "CopyOf" plus the source name, sets the
 * label text and shows the dialog. Every insert or removal in the field runs validateName again,
 * which disables OK and sets an error message when the name is empty, longer than 64 characters,
 * already used by a fabric config, zone, alias, QuickLoop or Fabric Assist zone, or starts with
 * the reserved default-config prefix. Callers then read isOkPressed and getCopyName.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.web.zoning.fabric.Fabric;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class CopyZoneInfoDialog extends BOkCancelDialog implements DocumentListener{

	private static final int MAX_CHARACTERS = 64;
	private static final String SINGLE_QUOTE ="\'";
	private static final String COLON =":";
	private static final String EMPTY_STRING ="";
	private static final String UNDERSCORE ="_";
	private JLabel copyLabel;
	private BTextField nameTextField;
	private String newName;
	private String toBeCopied =EMPTY_STRING;
	private String errorText =EMPTY_STRING;
	private boolean okPressed;

	private char zoneInfoType ;

	public CopyZoneInfoDialog(Frame parent, String dialogTitle)	throws Exception {
		super(parent, true, dialogTitle, false);
		initialize();
	}

	public CopyZoneInfoDialog(Frame parent, String dialogTitle, char type,
			String toBeCopied) throws Exception {
		this(parent, dialogTitle);
		zoneInfoType = type;
		this.toBeCopied = toBeCopied;
		okPressed = false;
		// newName has to be set before updateLabelText, which starts the label with it.
		newName = ProgramResource.getBundle().getString("NEW_NAME");
		// This must come after toBeCopied is assigned, because the generated name is built from
		// it.
		initTextFieldValue();
		updateLabelText();
		this.setSize(new Dimension(350, 150));
		this.setVisible(true);
	}

	@Override
	protected void okButtonHandler() {
		// Only this handler sets okPressed, so Cancel or closing the window leaves it false.
		okPressed = true;
		dispose();
	}

	@Override
	protected BPanel createMainPanel() throws Exception {
		BPanel panel = super.createMainPanel();
        copyLabel = new JLabel();
        nameTextField = new BTextField(20);
        panel.add(copyLabel, BPanel.H_FILLER_CONSTRAINTS);
        panel.add(nameTextField, BPanel.H_FILLER_CONSTRAINTS);
        return panel;
	}

    /**
     * This method updates the copyLabel which contains a String
     * "New Name for 'cfgName':". It appends New Name and type of the cfg
     */
    private void updateLabelText() {
        // For example, with type CFG and toBeCopied "cfgA" the label reads newName + " zone config
        // 'cfgA':". Any other type adds no type word.
        String addedCaption = newName;
        switch(zoneInfoType) {
            case ZoneConstants.CFG:
                {
                    addedCaption += " zone config ";
                    break;
                }

            case ZoneConstants.ZONE:
                {
                    addedCaption += " zone ";
                    break;
                }

            default: break;
        }
        addedCaption = addedCaption + SINGLE_QUOTE + toBeCopied + SINGLE_QUOTE
                + COLON;
        copyLabel.setText(addedCaption);
    }

	private void initTextFieldValue() {
        nameTextField.setDocument( new BBasicDocument( nameTextField ) );
        nameTextField.setHelpText("The new name should start with an alphabet " +
                "and may contain alpha-numeric characters and " +
                "underscore (_) character.");
        // The listener is attached before the name is generated, so the setText in
        // generateNextPossibleName fires an insert event and sets the OK button's state for the
        // first name.
        nameTextField.getDocument().addDocumentListener(this);
        generateNextPossibleName();
        nameTextField.selectAll();
	}

    private boolean validateName(String name) {
        Fabric fabric = ZoneAdministration.getInstance().getDocument();
        ResourceBundle res = ZoneAdministration.getInstance().getResource();
        // errorText is both the result and the message. The checks stop at the first failure, so
        // it holds one message at most.
        errorText = EMPTY_STRING;

        if (name.length() == 0) {
            errorText = res.getString("EMPTY_NAME");
        } else if (name.length() > MAX_CHARACTERS) {
            errorText = res.getString("MAX_LENGTH_EXCEEDED");
        } else if (fabric.findConfig(name) != null) {
            errorText = res.getString("CFG_ALREADY_EXSITS");
        } else if (fabric.findZone(name) != null) {
            errorText = res.getString("ZONE_ALREADY_EXSITS");
        } else if (fabric.findAlias(name) != null) {
            errorText = res.getString("ALIAS_ALREADY_EXSITS");
        } else if (fabric.findQuickLoop(name) != null) {
            errorText = res.getString("QL_ALREADY_EXSITS");
        } else if (fabric.findFabricAssistZone(name) != null) {
            errorText = res.getString("FA_ALREADY_EXSITS");
        } else if (name.startsWith("d__efault__")) { // We don't allow user to copy d__efault__ config
            errorText = res.getString("COPY_DEFAULT_CFG");
        }
        return (errorText.length() == 0);
    }

	private void generateNextPossibleName() {
		int copyCount = 0;
		String defaultName = "CopyOf" + toBeCopied;
		StringBuffer tempName = new StringBuffer(defaultName);
		// if Default name length is greater than MAX_CHARACTERS just take
		// first MAX_CHARACTERS and do not append anything.
		if (defaultName.length() < MAX_CHARACTERS + 1) {
			do {
				if (copyCount > 0) {
					String suffix = UNDERSCORE + copyCount;
					tempName.delete(0, tempName.length());
					tempName.append(defaultName, 0, Math.min(defaultName.length(),
							MAX_CHARACTERS - suffix.length()));
					tempName.append(suffix);
				}
				copyCount++;
			} while (validateName(tempName.toString()) == false);
			nameTextField.setText(tempName.toString());
		} else {
			nameTextField.setText(defaultName.substring(0, 64));
		}
	}

    public void insertUpdate(DocumentEvent e) {
       validateZoneInfoName();
    }

    /**
     * Swing reports attribute changes here, not text changes, so there is nothing to check.
     */
    public void changedUpdate(DocumentEvent e) {
    }

    public void removeUpdate(DocumentEvent e) {
        validateZoneInfoName();
    }

    private void validateZoneInfoName() {
        boolean isValidName = true;

        // enable ok button
        okButton.setEnabled(true);

        // The previous error is cleared first, so only the result of this check is shown.
        nameTextField.showError(false);
        isValidName = validateName(nameTextField.getText());

        if( !isValidName ) {
            okButton.setEnabled(false);
            nameTextField.setErrorText(errorText);

            // During construction the dialog is not visible yet, so the first error text is stored
            // but not shown.
            if( isVisible() ) {
                nameTextField.showError( true );
            }
        }
    }

	/**
	 * @return if OK button is pressed.
	 */
	public boolean isOkPressed() {
		return okPressed;
	}

    public String getCopyName() {
        return nameTextField.getText();
    }
}
