/*
 * Builds each step of the port wizard with its fixed title and name. The selection and
 * configuration steps are returned with the panel from their init() already added. The
 * configuration step is given the shared PortWizardModel before init() runs, and the other steps
 * are returned as constructed.
 */
package com.obroren.web.port.wizard;

import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;

public class PortWizardStepFactory {
	
	/**
	 * Any exception from building or initialising the selection step is passed on to the caller.
	 */
	public static WizardStep createPortSelectionStep(WizardDlg wizDlg,boolean isExtenallyRequested) throws Exception{
		SelectPortsStep selectPortsStep = new SelectPortsStep(wizDlg, "Select Port", "Select Port",isExtenallyRequested);	
   		selectPortsStep.add(selectPortsStep.init());
		return selectPortsStep;
	}

	public static WizardStep createPortParameterStep(WizardDlg wizDlg){
		return new PortParameterStep (wizDlg , "Specify Ports Parameters" ,"Specify Ports Parameters");
	}

	public static WizardStep createFcParameterInputStep(WizardDlg wizDlg){
		return new FcParameterInputStep("Specify FC Parameters", "Specify FC Parameters");
	}

	public static PortConfirmationStep createConfirmationStep(WizardDlg wizDlg){
		return new PortConfirmationStep(wizDlg, "Confirmation", "Confirmation");
	}

    public static WizardStep createConfigurationPortParameterStep(WizardDlg wizDlg, PortWizardModel postWizardModel) {
    	ConfigurePortParameterStep portParamater = new ConfigurePortParameterStep(wizDlg, "Specify Ports Parameters" ,"Specify Ports Parameters");
    	portParamater.setPortWizardModel(postWizardModel);
    	portParamater.add(portParamater.init());
        return portParamater;
    }

	public static PortConfigurationReportStep createReportStep(WizardDlg wizDlg){
		return new PortConfigurationReportStep(wizDlg, "Report");
	}
}
