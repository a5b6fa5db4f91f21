/*
 * Shows the confirmation page of the port wizard: it displays the model's confirmation HTML,
 * relabels Next as Save while shown, and restores Next when the user goes back. Pressing Save runs
 * preNextStep, which saves the selected ports through PortWizardController and refreshes the
 * General view. It then records the outcome with setPostStatus on the same model, where the report
 * step reads getPostStatus and getPostStatusMessage. Save failures are recorded as a false status
 * and message instead of being thrown.
 */
package com.obroren.web.port.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.dm.DaoException;
import com.obroren.dm.ErrorInfo;
import com.obroren.web.port.PortWizardController;
import com.obroren.web.port.refresh.FCTabRefreshController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PortConfirmationStep extends AbstractWizardStep {

    /**
     * Model from the previous step, handed on by getCurrentStepInfo once preNextStep has set its
     * post status.
     */
    PortWizardModel myObject;
    JEditorPane m_EditorPane;
    private PortWizardDlg wizardDlg;

    public PortConfirmationStep(WizardDlg wizardDlg, String stepName,
            String name) {
        super(wizardDlg, stepName, name);
        this.wizardDlg = (PortWizardDlg) wizardDlg;
        // init must run here, because setPreviousStepInfo writes into the editor pane that init
        // creates.
        JScrollPane scrollPane = new JScrollPane(this.init());
        scrollPane.setPreferredSize(new Dimension(380, 300));
        this.setLayout(new FlowLayout(FlowLayout.LEFT));
        add(scrollPane);
        JLabel finishLabel = new JLabel(
                "Click Save to complete the Port Configuration");
        finishLabel.setFont(new Font("Arial", Font.BOLD, 12));
        finishLabel.setForeground(Color.BLUE);
        add(finishLabel);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.obroren.common.gui.wizard.WizardStep#getCurrentStepInfo()
     */
    public Object getCurrentStepInfo() {

        return myObject;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.obroren.common.gui.wizard.WizardStep#setPreviousStepInfo(java.lang.Object)
     */
    public void setPreviousStepInfo(Object previousInfo) {
        myObject = (PortWizardModel) previousInfo;
        if (myObject != null) {
            m_EditorPane.setText(myObject.confirmation());
        }
        // Set on each entry; prePrevStep undoes it so that earlier steps keep a Next button.
        wizardDlg.changeNextButtonText("Save");
    }

    @Override
    public void prePrevStep() throws ValidationError {
        wizardDlg.changeNextButtonText("Next");
    }

    @Override
    public void preNextStep() throws ValidationError {

        // The wait cursor is reset in finally on every path, including the early returns.
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        try {
            PortWizardController portWizardController = new PortWizardController();
            portWizardController.savePorts(myObject.getSelectedPorts(), true,
                    myObject.isPortStateSetEnabled);
            System.out.println("Posting started and done");
            // Refreshes the General view after saving. A throw here is logged and does not
            // change the outcome of the save.
            try {
                FCTabRefreshController
                        .getInstance()
                        .getRefresher(
                                "com.obroren.web.port.refresh.GeneralRefresher")
                        .runImmediately();
            } catch (Exception refreshException) {
                refreshException.printStackTrace();
            }
            myObject.setPostStatus(true,
                    "Configurations are completed successfully ");
        } catch (Exception e) {
            e.printStackTrace();
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            // A DaoException flagged as a warning counts as success: the view is refreshed and the
            // status is true with a "Warning: " message. Unlike the success path, this refresh is
            // not guarded, so a throw from it leaves the method with no status set.
            if (e instanceof DaoException) {
                DaoException de = (DaoException) e;
                if (de.isWarning()) {
                    FCTabRefreshController
                            .getInstance()
                            .getRefresher(
                                    "com.obroren.web.port.refresh.GeneralRefresher")
                            .runImmediately();
                    StringBuffer userMessage = new StringBuffer();
                    String errorDialogTitle = "Succeeded with Warnings";
                    userMessage.append("Port Configuration " + errorDialogTitle
                            + " for Port "
                            + myObject.getSelectedPortString() + ".\n");
                    userMessage.append(ErrorInfo.getGUIFriendlyString(
                            e.getMessage(), 40));
                    myObject.setPostStatus(true,
                            "Warning: " + userMessage.toString());
                    return;
                }
            }
            // Every other exception gives a false status whose message names the ports and adds
            // the trimmed friendly form of the exception message; the report step then shows it in
            // red.
            String errorDialogTitle = "Port Configuration Failed";
            StringBuffer userMessage = new StringBuffer(
                    "Failed to configure port ");
            userMessage.append(myObject.getSelectedPortString() + ".\n");
            String guiFriendlyMsg = ErrorInfo.getGUIFriendlyString(
                    e.getMessage(), 40);
            guiFriendlyMsg = guiFriendlyMsg.trim();
            userMessage.append(guiFriendlyMsg);
            e.printStackTrace();
            myObject.setPostStatus(false, "Error: " + userMessage.toString());
            return;
        } finally {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * The editor pane is read-only HTML with the step's background so the text blends with the
     * panel; the panel is returned unwrapped so the constructor can put it in a fixed-size scroll
     * pane.
     */
    public JPanel init() {
        JPanel confirmatoryPanel = new JPanel();

        confirmatoryPanel.setLayout(new BorderLayout());
        m_EditorPane = new JEditorPane();
        m_EditorPane.setContentType("text/html");
        m_EditorPane.setEditable(false);
        m_EditorPane.setBackground(this.getBackground());
        confirmatoryPanel.add(m_EditorPane, BorderLayout.CENTER);
        return confirmatoryPanel;
    }

}
