/*
 * Assembles and runs an FCIP setup wizard of six steps: overview, IP interfaces, IP routes,
 * tunnels, confirmation and report. The steps are added in that order, so the roadmap and Next
 * walk them in sequence. At construction the controller receives a reference back to the wizard,
 * and each step receives the wizard so it can reach the controller and its sibling steps through
 * the getters. Before a step is activated it is handed the current step's info. Cancel and the
 * window's close control both go through a yes/no confirmation, and on the report step Cancel and
 * Back are disabled while a Print button appears.
 */
package com.obroren.web.fcip.dialog;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.da.NullArgumentException;
import com.obroren.web.fcip.controller.FCIPController;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

/**
 * FCIP configuration wizard
 */
public class FCIPConfigWizard extends WizardDlg {
    // **************************************************************************
    // Private Fields
    // **************************************************************************
    private Frame parent;
    private FCIPController controller;

    //  wizard steps
    private FCIPOverviewStep introStep;
    private IPInterfaceCfgStep interfaceStep;
    private IPRouteCfgStep routeStep;
    private FCIPTunnelCfgStep tunnelStep;
    private FCIPConfirmStep summaryStep;
    private FCIPReportStep reportStep;

    // **************************************************************************
    // Construction
    // **************************************************************************
    public FCIPConfigWizard(Frame parent, String title, FCIPController controller) {
        super(parent, title);
        // The base dialog has already received the null title, so it is replaced with an empty
        // string afterwards.
        if (title == null) {
            title = "";
            this.setTitle(title);
        }
        this.parent = parent;
        // Checked before setWizard and initialize, because the step constructors read the
        // controller back through getController.
        if (controller == null)
            throw new NullArgumentException("Controller cannot null");
        this.controller = controller;
        // set Wizard in controller
        controller.setWizard(this);
        // Initialize
        initialize();
    }

    public FCIPController getController() {
        return this.controller;
    }

    //
    public IPInterfaceCfgStep getIPInterfaceStep() {
        return interfaceStep;
    }

    public FCIPOverviewStep getOverviewStep() {
        return introStep;
    }

    public FCIPReportStep getReportStep() {
        return reportStep;
    }

    public IPRouteCfgStep getIPRouteStep() {
        return routeStep;
    }

    public FCIPConfirmStep getSummaryStep() {
        return summaryStep;
    }

    public FCIPTunnelCfgStep getFCIPTunnelStep() {
        return tunnelStep;
    }

    // ----------------------------
    //   public methods
    // ----------------------------

    public void showDialog() {
        // The glass pane and main content are set up first, then the fixed 770x520 size and the
        // centering on the parent. runWizard runs before the dialog becomes visible.
        setBlockGlass(new GlassPane(this));
        getContentPane().add(getMain(), BorderLayout.CENTER);
        // size of window.
        this.setSize(770, 520);
        // loc of window
        this.setLocationRelativeTo(parent);
        // run wizard
        runWizard();
        this.setVisible(true);
    }
    
     /**
     * Handle Cancel request, overriding so that user can be prompted for
     * confirmation.
     */
    protected void onCancel() {
        int choice = JOptionPane.showConfirmDialog(getRootPane(),
                "Are you sure you want to cancel the operation?",
                "Confirmation", JOptionPane.YES_NO_OPTION);
        // Any answer other than Yes, including closing the prompt, keeps the wizard open.
        if (choice != JOptionPane.YES_OPTION) {
            return;
        }
        super.onCancel();
    }

    // **************************************************************************
    // Hook Method implementation
    // **************************************************************************
    protected boolean isOnFinishAsync() {
        // Finishing is reported as asynchronous, and onFinishAsync accepts without further checks.
        return true;
    }

    protected boolean onFinishAsync() throws ValidationError {
        return true;
    }


    protected void preStepActivate(WizardStep currStep, WizardStep activatedStep) {
        // Passes data forward: the activated step receives whatever the current step reports at
        // the moment of the switch.
        activatedStep.setPreviousStepInfo(currStep.getCurrentStepInfo());
    }

    @Override
    protected void onNext() throws ValidationError {
        // A ValidationError from super.onNext propagates after the default cursor is set again.
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            super.onNext();
        } finally {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    @Override
    protected void onPrev() throws ValidationError {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        super.onPrev();
        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    protected void updateButtons() {
        // Runs after the base update, so the choices below override it. Finish takes the default
        // button, meaning the Enter key, when it is enabled, and otherwise Next does. If neither
        // is enabled, the earlier default button stays.
        super.updateButtons();
        WizardStep currentStep = getCurrentStep();

        // hide print button
        m_btnPrint.setVisible(false);
        if (m_btnFinish.isEnabled()) {
            m_btnFinish.setDefaultCapable(true);
            m_btnNext.setDefaultCapable(false);
            getRootPane().setDefaultButton(m_btnFinish);
        } else if (m_btnNext.isEnabled()) {
            m_btnFinish.setDefaultCapable(false);
            m_btnNext.setDefaultCapable(true);
            getRootPane().setDefaultButton(m_btnNext);
        }

        // The report comes after the confirmation step has saved to the switch, so Back and Cancel
        // are turned off and Print is offered instead.
        if (currentStep instanceof FCIPReportStep) {
            m_btnCancel.setEnabled(false);
            m_btnPrev.setEnabled(false);
            m_btnPrint.setVisible(true);
        }
    }

    protected void onPrint() {
        // Printing only acts on the report step. On any other step the call is ignored.
        WizardStep currentStep = getCurrentStep();
        if (currentStep instanceof FCIPReportStep) {
            FCIPReportStep reportStep = (FCIPReportStep) currentStep;
            reportStep.print();
        }
    }

    // ----------------------------
    //   Initialization methods
    // ----------------------------
    protected void initialize() {
        setUseRoadMap(true);
        setRoadMapRatio(0.3);
        setRoadMapType(0);
        m_pnlCenter.setBorder(BorderFactory.createEmptyBorder());
        // initialize each steps
        introStep = new FCIPOverviewStep(this);
        interfaceStep = new IPInterfaceCfgStep(this);
        routeStep = new IPRouteCfgStep(this);
        tunnelStep = new FCIPTunnelCfgStep(this);
        summaryStep = new FCIPConfirmStep(this);
        reportStep = new FCIPReportStep(this);

        // Add each step sequentially
        addStep(introStep);
        addStep(interfaceStep);
        addStep(routeStep);
        addStep(tunnelStep);
        addStep(summaryStep);
        addStep(reportStep);
        // The window's close control does not close the dialog directly. Closing requests are
        // routed to onCancel so the user must confirm.
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        //
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                onCancel();
            }
        });
 
    }

    // handle WindowEvent.WINDOW_CLOSING by user
    protected void processWindowEvent(WindowEvent e) {
        // Closing events never reach the base handler, so the window only closes through onCancel.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            onCancel();
        } else {
            super.processWindowEvent(e);
        }
    }


}
