/*
 * Shows the controller's summary of the pending FCIP configuration each time the step is
 * activated, between a description and a warning that the change is disruptive. Leaving the step
 * with Next commits the configuration by asking the tunnel step to save its changes to the switch,
 * and only then lets the base step hand info to the next step.
 */
package com.obroren.web.fcip.dialog;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.fcip.view.OutputArea;
import com.obroren.web.port.wizard.PortWizardStep;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

/**
 * Confirmation step displays the FCIP configuration summary before
 * saving the changes to the switch.
 *
 */
public class FCIPConfirmStep extends PortWizardStep  {
	
	private OutputArea outArea;
	private FCIPConfigWizard fcipWizard;
	private FCIPController controller;

	public FCIPConfirmStep(FCIPConfigWizard wizard) {
		super(wizard, "Confirmation");
		fcipWizard = wizard;
		// Taken from the wizard, which already holds its controller when the steps are built.
		this.setController(fcipWizard.getController());
		initialize();
	}
        // set controller UI
        public void setController(FCIPController controller) {
          this.controller=controller;
        }
	
	public void activated()  {
		// Refreshed on every activation, so edits made in earlier steps appear when the user
		// returns here.
		outArea.setText(controller.getWizardConfirmString());
	    Dimension d = getMainPanel().getPreferredSize();
		// The output area is sized 20 pixels narrower and 30 shorter than the main panel; for
		// example, a 600x400 panel gives a 580x370 area.
		outArea.setPreferredSize(new Dimension(d.width - 20, d.height - 30));
                super.activated();
	}

        /**
         * The save runs first, so if it throws, super.preNextStep is skipped.
         */
        @Override
	public void preNextStep() throws ValidationError  {
		//----------------------------------
		// FCIP tunnel Configuration on Switch
		//----------------------------------
                // Set config in switch
		fcipWizard.getFCIPTunnelStep().saveChangeToSwitch();
                // Set next step's info
                super.preNextStep();
	}
        
        protected BPanel createMainPanel() {
		BPanel p = super.createMainPanel();		
                
		p.setLayout(new BorderLayout());
		
                JLabel descLabel=new JLabel(getTextInHtml("Review the FCIP configuration information from summary.\n"
                        + "Clicking Next button will save changed configuration to the switch."),JLabel.LEFT);
		p.add(descLabel, BorderLayout.NORTH);
		// add output area
		outArea = new OutputArea(false,false);
                outArea.setOutputLabel("Confirmation Output");
		outArea.setBorder(new EmptyBorder(12,12,12,12));
		p.add(outArea, BorderLayout.CENTER);
		
		//
                StringBuffer sb= new StringBuffer();
		sb.append(decorateText(Warn_Font,Warn_Color,"Warning: "));
                sb.append(decorateText(Warn_Font,Msg_Color,"FCIP configuration is a disruptive process. "
                        + "Data traffic and FCIP tunnel may be interrupted as a result of configuration change on the switch. "
                        + "It may cause the extended fabric segment because of the FCIP tunnel disruption"));
                JLabel warnLabel=new JLabel(getTextInHtml(sb.toString()),JLabel.LEFT);
		p.add(warnLabel, BorderLayout.SOUTH);

		return p;
	}
}
