package com.obroren.common.ui.components;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * A text field with a help text, shown as its tooltip, and an error text, shown in place of the
 * help text and with a red border while <code>showError(true)</code> is in force.
 */
public class BTextField extends JTextField {

    private String helpText;

    private String errorText;

    private Border normalBorder;

    private boolean showingError;

    public BTextField() {
        super();
    }

    public BTextField(int columns) {
        super(columns);
    }

    public void setHelpText(String helpText) {
        this.helpText = helpText;
        if (!showingError) {
            setToolTipText(helpText);
        }
    }

    public String getHelpText() {
        return helpText;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
        if (showingError) {
            setToolTipText(errorText);
        }
    }

    public String getErrorText() {
        return errorText;
    }

    /**
     * Marks the field as holding a wrong value (red border, error text as tooltip), or takes the
     * mark away again.
     */
    public void showError(boolean show) {
        if (show == showingError) {
            return;
        }
        showingError = show;
        if (show) {
            normalBorder = getBorder();
            setBorder(BorderFactory.createLineBorder(Color.RED));
            setToolTipText(errorText != null ? errorText : helpText);
        } else {
            setBorder(normalBorder);
            setToolTipText(helpText);
        }
    }
}
