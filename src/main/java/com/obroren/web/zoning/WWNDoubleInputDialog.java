/*
 * Collects two WWNs, one to be replaced and its replacement, from two labelled text fields laid
 * out in a single panel. The inherited dialog flow calls getInputs to parse and check both
 * entries. The values are read back through the two getters, which return null until getInputs has
 * parsed them. Any rule broken during the check is reported in a warning box, and getInputs
 * returns false.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.web.zoning.fabric.WWN;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class WWNDoubleInputDialog
    extends ZoningInputDialog
{
    // input fields:
    private WWN inputOld = null;
    private JTextField oldField = new JTextField(20);
    private WWN inputNew = null;
    private JTextField newField = new JTextField(20);

    public WWNDoubleInputDialog(Frame parentFrame, String title)
    {
        super(parentFrame, title);

        // The dialog itself listens to keys in both fields, so keyboard handling comes from the
        // parent dialog.
        oldField.addKeyListener(this);
        oldField.setBackground(Color.white);

        newField.addKeyListener(this);
        newField.setBackground(Color.white);

        // added two input components to the parent:
        BPanel inputPanel = new BPanel();
        inputPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        inputPanel.add(new JLabel("Replace"), LABEL_CONSTRAINTS);
        inputPanel.add(oldField, FIELD_CONSTRAINTS);
        inputPanel.add(Box.createHorizontalGlue(), H_FILLER_CONSTRAINTS);

        inputPanel.add(new JLabel("By"), LABEL_CONSTRAINTS);
        inputPanel.add(newField, FIELD_CONSTRAINTS);
        inputPanel.add(Box.createHorizontalGlue(), H_FILLER_CONSTRAINTS);

        addMainPanel(inputPanel);
    }

    /**
     * Checks run in a fixed order: the new WWN's strict format, then plain string equality with
     * the old text, then parsing of both, then whether the old WWN has any parent. The equality
     * test compares raw text, so entries that differ only in letter case pass it.
     */
    public boolean getInputs()
    {
        String wwnOld = oldField.getText();
        String wwnNew = newField.getText();
        Frame f = ZoneAdministration.getInstance().getTopMostFrame();
    	try {
            if (!WWN.isFormatStrictlyValid(wwnNew))
                throw new IllegalArgumentException(res.getString("INVALID_WWN"));
    		else if(wwnNew.equals(wwnOld))
    			throw new IllegalArgumentException ("Same as the WWN to be replaced.");
            // Both fields are assigned before the parent check, so they already hold parsed values
            // if that check fails.
            inputOld = WWN.fromString(wwnOld);
            inputNew = WWN.fromString(wwnNew);
            // An empty parent array means no element in the fabric holds the old WWN, so there is
            // nothing to replace.
            if (inputOld.getParentArray().length==0)
            {
                throw new IllegalArgumentException ("WWN to replace is not Present in Fabric");
            }

            return true;
        }
        catch (IllegalArgumentException iae)
        {
            JOptionPane.showMessageDialog(f, iae.getMessage(), "Warning",
            JOptionPane.WARNING_MESSAGE );
            return false;
        }
    }

    public WWN getInputWWNOld()
    {
        return inputOld;
    }

    public WWN getInputWWNNew()
    {
        return inputNew;
    }
}
