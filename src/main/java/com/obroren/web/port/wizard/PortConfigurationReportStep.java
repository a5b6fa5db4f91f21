/*
 * Shows the final page of the port wizard. It takes the shared model and displays its post status
 * message as bold HTML in a read-only pane, in red when the status is false, and it relabels the
 * finish button "Close". The panel is built once on first entry, and its text is replaced on each
 * later entry.
 */
package com.obroren.web.port.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.dm.Switch.Port;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.util.ArrayList;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PortConfigurationReportStep extends AbstractWizardStep {

    private PortWizardDlg wizardDlg;
    private PortWizardModel wizardModel;
    private Port port;
    private JPanel summaryPanel;
    private JEditorPane editorPane;
    private JScrollPane m_TextAreaSrollPane;
    private boolean m_errorFlagForALL = false;
    private JLabel disclaimerLable;

    public PortConfigurationReportStep(WizardDlg wizardDlg, String name) {
        super(wizardDlg, name);
        this.wizardDlg = (PortWizardDlg) wizardDlg;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.obroren.common.gui.wizard.WizardStep#getCurrentStepInfo()
     */
    public Object getCurrentStepInfo() {
        return wizardModel;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.obroren.common.gui.wizard.WizardStep#setPreviousStepInfo(java.lang.Object)
     */
    public void setPreviousStepInfo(Object previousInfo) {
        wizardModel = (PortWizardModel) previousInfo;

        ArrayList portArray = wizardModel.getSelectedPorts();
        // The loop leaves port set to the last selected port.
        for (int i = 0; i < portArray.size(); i++) {
            port = (Port) portArray.get(i);
        }

        // Built lazily, so repeated entries reuse the same editor pane instead of adding another
        // panel.
        if (summaryPanel == null) {
            createSummaryPanel();
        }

        editorPane.setText(getConfirmationDataString());
        // Relabelled on every entry, so the dialog's last action reads Close.
        wizardDlg.changeFinishButtonText("Close");
    }

    private void createSummaryPanel() {
        JPanel labelPanel = new JPanel();
        labelPanel.setLayout(new BorderLayout());

        disclaimerLable = new JLabel("");

        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.anchor = GridBagConstraints.WEST;

        labelPanel.add(disclaimerLable, BorderLayout.WEST);


        summaryPanel = new JPanel();
        summaryPanel.setLayout(new BorderLayout());
        summaryPanel.add(labelPanel, BorderLayout.NORTH);

        editorPane = new JEditorPane();
        // The HTML content type renders the tags built by getConfirmationDataString.
        editorPane.setContentType("text/html");
        editorPane.setEditable(false);

        JScrollPane scrollPane = new JScrollPane(editorPane);

        summaryPanel.add(scrollPane, BorderLayout.CENTER);

        setLayout(new BorderLayout());
        add(summaryPanel, BorderLayout.CENTER);

    }

    /**
     * The status message is appended without escaping inside the font tags, so any markup in it is
     * rendered; a false post status adds COLOR=RED to the opening font tag.
     */
    private String getConfirmationDataString() {

        String htmlHeadTags = "<HTML><BODY><B><FONT SIZE=4>";
        if (!wizardModel.getPostStatus()) {
            htmlHeadTags = "<HTML><BODY><B><FONT SIZE=4 COLOR=RED>";
        }
        StringBuffer finalDataString = new StringBuffer(htmlHeadTags);

        finalDataString.append(wizardModel.getPostStatusMessage());
        finalDataString.append("</B></FONT></BODY></HTML>");

        return finalDataString.toString();
    }

}
