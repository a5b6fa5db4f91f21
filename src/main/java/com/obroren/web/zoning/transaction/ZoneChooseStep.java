/*
 * Wizard step where the user picks how to reconcile the local zone database with the switch
 * database: merge them, take the switch copy, or keep the local copy. Three radio buttons share
 * one group, with merge selected at the start, and each sits beside a wrapping, read-only
 * description. When the wizard moves on, preNextStep maps the selected button to a wizard outcome
 * and asks the wizard to perform the reconciliation. Any failure there is turned into a
 * ValidationError tied to this step.
 */
package com.obroren.web.zoning.transaction;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class ZoneChooseStep extends AbstractWizardStep {

    private static final String MSG =
        "To continue making zoning database changes, you can choose to:";

    private static final String CHOICE_MERGE =
        "Merge the latest switch database to the local zone database";

    private static final String CHOICE_DISCARD_LOCAL =
        "Replace your local zone database with the latest switch database. If you choose "
        + "this option, the changes made in the current session will be lost and you will "
        + "have to redo the changes made in the session again to avoid losing your changes";

    private static final String CHOICE_KEEP_LOCAL =
        "Keep the local database that has your changes. If you choose this option, to avoid "
        + "losing the zoning changes committed on the switch you will have to reconcile the "
        + "changes committed on the switch into your local database manually";

    private JRadioButton mergeBtn;
    private JRadioButton discardBtn;
    private JRadioButton keepBtn;

    /*
     * the parent wizard
     */
    private ZoningTransactionWizard wizard;

    public ZoneChooseStep(ZoningTransactionWizard wizard) {
        super(wizard,"Choose the database.", "Choose");
        this.wizard = wizard;
        init();
    }

    /**
     * The label takes the first row and the button panel the row below. Both span the full width.
     * The panel takes all extra vertical space and anchors top-left, so the options stay at the
     * top when the step grows taller.
     */
    private void init() {
        JLabel lbl = new JLabel(MSG);
        JPanel btnPanel = getButtonPanel();
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.gridy = 1;
        gbc.weightx = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(5, 0, 5, 0);
        add(lbl, gbc);
        gbc.gridy++;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        add(btnPanel, gbc);
    }

    /**
     * Each row pairs a radio button with its description. The button has weight 0 and keeps its
     * natural width, while the description has weight 1 and takes the rest. gridy goes up by one
     * per row.
     */
    private JPanel getButtonPanel() {
        mergeBtn = new JRadioButton();
        discardBtn = new JRadioButton();
        keepBtn = new JRadioButton();

        JTextArea mergeLbl = getTextArea(CHOICE_MERGE);
        JTextArea discardLbl = getTextArea(CHOICE_DISCARD_LOCAL);
        JTextArea keepLbl = getTextArea(CHOICE_KEEP_LOCAL);

        ButtonGroup grp = new ButtonGroup();
        grp.add(mergeBtn);
        grp.add(discardBtn);
        grp.add(keepBtn);
        // A ButtonGroup allows at most one selected button, and clicking a selected radio button
        // does not clear it. So once merge is preselected, one option always stays chosen.
        grp.setSelected(mergeBtn.getModel(), true);

        JPanel btnPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.gridy = 1;
        gbc.insets = new Insets(5, 0, 5, 5);
        gbc.weightx = 0;
        btnPanel.add(mergeBtn, gbc);
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.WEST;
        btnPanel.add(mergeLbl, gbc);
        gbc.gridy++;
        gbc.weightx = 0;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        btnPanel.add(discardBtn, gbc);
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.WEST;
        btnPanel.add(discardLbl, gbc);
        gbc.gridy++;
        gbc.weightx = 0;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        btnPanel.add(keepBtn, gbc);
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.WEST;
        btnPanel.add(keepLbl, gbc);

        // One listener instance is shared by all three buttons.
        ActionListener actionListener = new ActionListener() {
             public void actionPerformed(ActionEvent ae) {
                 setSelection();
             }
        };

        mergeBtn.addActionListener(actionListener);
        discardBtn.addActionListener(actionListener);
        keepBtn.addActionListener(actionListener);

        return btnPanel;
    }

    public void activated() {
        setSelection();
    }

    /**
     * Gives each option description the same read-only, wrapping, label-coloured styling.
     */
    private JTextArea getTextArea(String text) {
        JTextArea txtArea = new JTextArea();
        txtArea.setEditable(false);
        txtArea.setLineWrap(true);
        txtArea.setWrapStyleWord(true);
        txtArea.setFocusable(false);
        txtArea.setText(text);
        txtArea.setBackground(UIManager.getColor("Label.background"));
        txtArea.setFont(new Font("Serif", Font.PLAIN, 13));
        return txtArea;
    }

    private void setSelection() {
    }

    public void preNextStep() throws ValidationError {

        // CANCELLED is passed only if none of the three buttons is selected.
        ZoningTransactionWizard.Outcome outcome =
            ZoningTransactionWizard.Outcome.CANCELLED;

        if (mergeBtn.isSelected()) {
            outcome = ZoningTransactionWizard.Outcome.MERGED;
        } else if (discardBtn.isSelected()) {
            outcome = ZoningTransactionWizard.Outcome.USE_SWITCH;
        } else if (keepBtn.isSelected()) {
            outcome = ZoningTransactionWizard.Outcome.USE_LOCAL;
        }

        // A ValidationError from the wizard is rebuilt with its message and this step as source.
        // Any other exception becomes a ValidationError carrying its getMessage text, which may be
        // null.
        try {
            wizard.perfomReconciliation(outcome);
        } catch (ValidationError e) {
            throw new ValidationError(e.getErrMsg(), this, this);
        } catch (Exception e) {
            throw new ValidationError(e.getMessage(), this, this);
        }
    }
}
