/*
 * Single-field dialog that reads one WWN and parses it, with strict format checking on by default.
 * getInputs stores the parsed WWN, and the two getters return it either as a WWN or as a
 * ZoneMember. Any parse or format failure shows a message box, puts the focus back in the field
 * and returns false.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoneMember;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class WWNInputDialog
    extends ZoningOtherElementInputDialog
{
    // input fields:
    private WWN input = null;
    private JTextField wwnTextField = new JTextField(20);
    /**
     * Defaults to strict checking; only the four-argument constructor can turn it off.
     */
    private boolean needStrictFormatCheck = true;

    public boolean chkDuplicateRequired = true;

    public WWNInputDialog(Frame parentFrame, String title,
        String fieldTitle)
    {
        super(parentFrame, title);

        wwnTextField.addKeyListener(this);
        wwnTextField.setBackground(Color.white);

        // added one input field:
        BPanel inputPanel = new BPanel();
        inputPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        inputPanel.add(new JLabel(fieldTitle), LABEL_CONSTRAINTS);
        inputPanel.add(wwnTextField, FIELD_CONSTRAINTS);
        inputPanel.add(Box.createHorizontalGlue(), H_FILLER_CONSTRAINTS);

        addMainPanel(inputPanel);
    }

    public WWNInputDialog(Frame parentFrame, String title,
        String fieldTitle, boolean strictValidate) {
         // The three-argument constructor builds the layout first, and the strict-check flag is
         // then overwritten.
         this(parentFrame, title, fieldTitle);
         needStrictFormatCheck = strictValidate;
    }

    public boolean getInputs()
    {
        Frame f = ZoneAdministration.getInstance().getTopMostFrame();
        String wwn = wwnTextField.getText();
        try
        {
            // When strict checking is off, only WWN.fromString decides whether the text is
            // accepted.
            if (needStrictFormatCheck && !WWN.isFormatStrictlyValid(wwn))
                throw new IllegalArgumentException("wrong wwn format");
            input = WWN.fromString(wwn);
            return true;
        }
        catch (IllegalArgumentException iae)
        {
            // A failure whose message matches "WWN already Present in Fabric", ignoring case, is
            // shown with that message. Every other failure gets the generic invalid-WWN text from
            // the resource bundle.
            if(iae.getMessage().equalsIgnoreCase("WWN already Present in Fabric")) {
               JOptionPane.showMessageDialog(f, "Wrong WWN: " + iae.getMessage() );
            }
            else {
               JOptionPane.showMessageDialog(f, res.getString("INVALID_WWN"));
            }
            wwnTextField.requestFocus();
            return false;
        }
    }

    public WWN getInputWWN()
    {
        return input;
    }

    public ZoneMember getInputZoneMember()
    {
        // Returns the same object as getInputWWN, typed as a ZoneMember.
        return input;
    }
}
