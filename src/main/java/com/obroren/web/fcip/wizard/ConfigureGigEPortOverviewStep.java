/*
 * Shows the first page of the GigE port wizard: a single HTML label that lists the wizard's steps
 * and warns that finishing may disrupt traffic. The constructor takes the model from the dialog
 * and builds the label immediately. The wording therefore depends on isSingleTunnel as it stood at
 * construction time. setPreviousStepInfo later replaces the stored model but does not rebuild the
 * label.
 */
package com.obroren.web.fcip.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.WizardDlg;

import javax.swing.JLabel;

/**
 * This is an overview step 
 * for the Configure GigE Port wizard.
 */
public class ConfigureGigEPortOverviewStep extends AbstractWizardStep {
  /**
   * Read from the dialog in the constructor, before any previous step exists, and returned
   * unchanged by getCurrentStepInfo unless setPreviousStepInfo replaces it.
   */
  private ConfigureGigEPortWizardModel m_WizardModel;

  /**
   * Construct this object for a given wizard.
   * @param wizardDlg    the wizard containing this step.
   * @param stepTitle    the title of this step.
   */

  public ConfigureGigEPortOverviewStep(WizardDlg wizardDlg, String stepTitle) {
    super(wizardDlg, stepTitle);
    // The dialog must be a ConfigureGigEPortWizardDlg and must already hold a non-null model,
    // because createGUI, called next, dereferences it.
    m_WizardModel = ((ConfigureGigEPortWizardDlg)wizardDlg).getWizardModel();
    createGUI();
   }

  /**
   * Returns the wizard model
   * in the current state
   */
  public Object getCurrentStepInfo() {
    return m_WizardModel;
  }

  /**
   * Set the wizard model for this
   * step to use from now on.
   */
  public void setPreviousStepInfo(Object previousInfo) {
    m_WizardModel = (ConfigureGigEPortWizardModel)previousInfo;
  }

  /**
   * Create the GUI for this step.
   */
  private void createGUI() {
	JLabel instructionLabel = new JLabel(); 
	// Both strings start empty, and exactly one branch below always overwrites both.
	String generalTextString="";
	String detailedStepsString="";

	// The single-tunnel text describes one interface, one route and one tunnel. The other branch
	// adds the tunnel selection step.
	if (m_WizardModel.isSingleTunnel()) {
        	generalTextString ="This wizard will guide you through FCIP tunnel configuration."+
				"It has the following steps : ";
        	detailedStepsString ="<BR> 1. Set up the local IP Interface which will be used by FCIP Tunnel "+
                        	"<BR><BR> 2. Set up the IP Route for the destination IP Address. This step is optional. "+
				"<BR> If no IP Route is specified, the default routes will be used."+
	                 	"<BR><BR> 4. Set up the Tunnel parameters for the selected Tunnel."+
                         	"<BR><BR> 5. Confirm the GigE Port settings & save to the switch."+ 
                         	"<BR><BR> 6. A summary of all the changes made on the switch will be reported and "+
				"<BR> any errors encountered during the set up will be flagged.";
        }

	else {
		generalTextString ="This wizard will guide you through GigE Port configuration. "+
                        	"It has the following steps : ";
		detailedStepsString ="<BR> 1. Set up the local IP Interfaces which will be used by FCIP Tunnels "+
                        	"<BR><BR> 2. Set up the IP Routes for the destination IP Addresses. This step is optional. "+
				"<BR> If no IP Routes are specified, default routes will be used."+
	                 	"<BR><BR> 3. Select the tunnels (0-7), which should be configured."+
				"<BR><BR> 4. Set up the FCIP Tunnel parameters for each selected Tunnel."+
                         	"<BR><BR> 5. Confirm the GigE Port settings & save to the switch."+
                         	"<BR><BR> 6. A summary of all the changes made on the switch will be reported and "+
				"<BR> any errors encountered during the set up will be flagged.";

		}
	// The label text is the general sentence, a break, the numbered steps, two breaks, then a bold
	// warning with "WARNING" in red, all wrapped in html tags so the label renders it.
	instructionLabel.setText("<html>"+
				 generalTextString+
				"<BR>"+
				detailedStepsString+
				"<BR><BR>"+
				"<B> <font color = red>WARNING</font> : GigE Port Configuration is a disruptive process. Data transfer through the GigE <BR>"+
				"port / FCIP Tunnel may be interrupted as a result of the FINISH button action.</B>"+
				"</html>");
    

    // No layout or constraint is set here, so the label is placed by whatever layout the step
    // inherits.
    add(instructionLabel);
  }
}
