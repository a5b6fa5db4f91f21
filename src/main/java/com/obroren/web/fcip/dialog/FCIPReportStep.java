/*
 * Final wizard step that shows the controller's wizard report text in an output area and refreshes
 * that text each time the step is activated.
 */
package com.obroren.web.fcip.dialog;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.fcip.view.OutputArea;
import com.obroren.web.port.wizard.PortWizardStep;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * final step of wizard
 */
public class FCIPReportStep
    extends PortWizardStep
{
    private BPanel mainPanel;
    private FCIPConfigWizard fcipWizard;
    private FCIPController controller;
    private OutputArea outArea;

    /**
     * The controller is taken from the wizard before initialize(), because activated later reads
     * the report from it.
     */
    public FCIPReportStep(FCIPConfigWizard wizard)
    {
        super(wizard, "Report");
        fcipWizard = wizard;
        setController(fcipWizard.getController());

        initialize();
    }

    public void setController(FCIPController controller)
    {
        this.controller = controller;
    }

    /**
     * Fetches the report text anew on every activation, so it reflects configuration done in
     * earlier steps; outArea must already have been created by createMainPanel.
     */
    public void activated()
    {
        outArea.setText(controller.getWizardReportString());
        super.activated();
    }

    public void preNextStep()
        throws ValidationError
    {
        super.preNextStep();
    }

    public void prePrevStep()
        throws ValidationError
    {
        super.prePrevStep();
    }

    public void print()
    {
        // nothing now
    }

    /**
     * Places the instruction label on top and lets the output area fill the centre; outArea is
     * assigned inside the add call.
     */
    protected BPanel createMainPanel()
    {
        BPanel p = super.createMainPanel();
        p.setLayout(new BorderLayout());

        p.add(new JLabel(getTextInHtml("Review the FCIP configuration results from report. \nClicking Finish button will close the wizard."),
                         SwingConstants.LEFT),
              BorderLayout.NORTH);

        p.add(outArea = new OutputArea(false, false), BorderLayout.CENTER);
        outArea.setOutputLabel("Report Output");
        outArea.setBorder(new EmptyBorder(12, 12, 12, 12));

        return p;
    }
}
