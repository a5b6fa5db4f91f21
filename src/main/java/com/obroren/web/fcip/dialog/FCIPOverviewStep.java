/*
 * First wizard step: explains the tasks and makes sure the selected GigE port is persistently
 * enabled before the wizard moves on. validateInput asks the user whether to enable a port that is
 * persistently disabled. preNextStep then informs the user and asks the controller to persistently
 * enable the port on the switch, turning any failure into a ValidationError. The rest of the class
 * builds the static explanatory panel.
 */
package com.obroren.web.fcip.dialog;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.web.fcip.FCIPStringConstants;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.port.wizard.PortWizardStep;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Getting Started Step for FCIP Configuration Wizard.
 *
 */
public class FCIPOverviewStep extends PortWizardStep {
    private FCIPConfigWizard fcipWizard;

    public FCIPOverviewStep(FCIPConfigWizard wizard) {
        super(wizard, FCIPStringConstants.FCIPOverviewStep_Title_Msg);
        fcipWizard = wizard;
        initialize();
    }

    @Override
    public void preNextStep() throws ValidationError {
        // has been validated already before
        super.preNextStep();
        FCIPController controller = fcipWizard.getController();
        GigEPort port = controller.getSelectedGigEPort();
        // The port is read from the controller again. If it is still persistently disabled, the
        // user is told before the enable request is sent to the switch.
        if (port.isPersistentDisabled()) {
            try {
                FCIPController.showMessage(this, "Enable GigE Port",
                        "Wizard is going to persistently enable the GigE Port.",
                        JOptionPane.INFORMATION_MESSAGE);
                controller.persistentEnablePortToSwitch(true);
            } catch (Exception ex) {
                // Any exception, from the message or from the switch call, becomes a
                // ValidationError, and the original cause is not passed on.
                throw new ValidationError("Working port is not in proper status.\n"
                        + "It is not persistent enabled.", this, null);
            }
        }

    }


    @Override
    public void validateInput() throws ValidationError {
        // The base validation runs first, so its errors come before any prompt.
        super.validateInput();
        FCIPController controller = fcipWizard.getController();
        GigEPort port = controller.getSelectedGigEPort();
        // Only Yes passes validation. No, Cancel and closing the prompt all fail.
        if (port.isPersistentDisabled()) {
            // persistent disabled
            // popup a dialog to force ask user to persistent enable it.
            if (JOptionPane.YES_OPTION != JOptionPane.showConfirmDialog(this,
                    "Working GigE port is not persistent enabled yet.\n"
                            + "Do you want to persistent enable the port?")) {
                throw new ValidationError("Working port is not in proper status.\n"
                        + "It is not persistent enabled.", this, null);
            }
        }
    }

    protected BPanel createMainPanel() {
        BPanel mp = super.createMainPanel();
        // Single column: gridwidth REMAINDER puts each component on its own row, and weightx 1
        // stretches it across the panel.
        mp.setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.weightx = 1;
        gc.weighty = 0;
        gc.insets = new Insets(5, 5, 5, 5);

        JLabel summaryLabel = new JLabel(getTextInHtml(Msg_Font, Msg_Color,
                "This wizard will guide you through FCIP configuration.It has "
                        + "the verification and provision functions that can help "
                        + "you to configure FCIP parameters with best practice."),
                JLabel.LEFT);
        mp.add(summaryLabel, gc);
        mp.add(Box.createVerticalStrut(3), gc);

        StringBuffer sb = new StringBuffer();
        sb.append("<br><p>"
                + decorateText(Msg_Font, Msg_Color, "The following tasks will be conducted:"));
        sb.append("<ul>"
                + "<li>" + decorateText(Explain_Font, Msg_Color,
                "Enable (persistent) the GigE port if it has not been configured yet"));
        sb.append("<li>" + decorateText(Explain_Font, Msg_Color,
                "Configure IP interfaces on the GigE port, " +
                        "which will be used by FCIP tunnel"));
        sb.append("<li>" + decorateText(Explain_Font, Msg_Color,
                "Configure IP routes on the GigE port for the destination " +
                        "IP addresses. Default routes are created automatically; " +
                        "additional routes can be added if desired"));
        sb.append("<li>" + decorateText(Explain_Font, Msg_Color,
                "Configure FCIP tunnels and associate it with virtual FC ports"));
        sb.append("</ul></p>");
        JLabel taskLabel = new JLabel(getTextInHtml(sb.toString()), JLabel.LEFT);
        mp.add(taskLabel, gc);
        mp.add(Box.createVerticalStrut(3), gc);

        JLabel actionLabel = new JLabel(getTextInHtml(Msg_Font, Msg_Color, "FCIP Tunnel "
                + "configurations will commit to switch at the final step. "
                + "IP Interface and IP Route configurations can commit in their "
                + "step.\n\n"
                + "When you use the verification functions, wizard may set some "
                + "configurations temporarily to the switch and reverse changes "
                + "after then."), JLabel.LEFT);
        mp.add(actionLabel, gc);
        // Only the glue gets vertical weight, so it takes up the extra height and pushes the
        // warning to the bottom.
        gc.weighty = 1;
        gc.fill = GridBagConstraints.BOTH;
        mp.add(Box.createVerticalGlue(), gc);

        // The buffer is reused after the task label has already taken its text.
        sb.setLength(0);
        sb.append(decorateText(Warn_Font, Warn_Color, "Warning: "));
        sb.append(decorateText(Warn_Font, Msg_Color, "FCIP configuration is " +
                "a disruptive process. The data traffic and link through the GigE port/FCIP tunnel " +
                "may be interrupted as the result of editing actions."));
        JLabel warnLabel = new JLabel(getTextInHtml(sb.toString()), JLabel.LEFT);

        // Weight and fill are reset, so the warning keeps its natural height.
        gc.weighty = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        mp.add(warnLabel, gc);

        return mp;
    }
}
