package com.obroren.web.port.wizard;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.dm.Switch.Port;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;

/**
 * Port wizard dialog. info is the shared PortWizardModel; the port constructors seed it, and each
 * activated step's model replaces it.
 */
public class PortWizardDlg extends WizardDlg {
	
	PortWizardModel info 		 = null;
	boolean m_allowedExPortsOnly = false;
    boolean isPostingComplete = false;
    boolean isBasicMode       = false;
                
	
	/**
	 * PortWizardDlg constructor comment.
	 * @param title java.lang.String
	 * @param allowedExPortsOnly boolean
	 */
	public PortWizardDlg(String title, boolean allowedExPortsOnly) {
		super(null, title);
		m_allowedExPortsOnly = allowedExPortsOnly;
		setRoadMapType(0);
	}

	/**
	 * PortWizardDlg constructor comment.
	 * @param frame java.awt.Frame
	 * @param title java.lang.String
	 * @param allowedExPortsOnly boolean
	 */
	public PortWizardDlg(Frame frame, String title, boolean allowedExPortsOnly) {
		super(frame, title); 
		m_allowedExPortsOnly = allowedExPortsOnly;
		setRoadMapType(0);
	}

    /**
     * PortWizardDlg constructor comment.
     * @param title java.lang.String
     * @param action java.lang.String
     */
    public PortWizardDlg(String title, String action) {
        // This constructor leaves info null and m_allowedExPortsOnly false, so setMode and
        // setConfigurationWizardStep cannot follow it.
        super(null, title);
        setRoadMapType(0);
    }
	
	/**
	 * Creates a PortWizardDlg
	 * @param port Port
	 * @param title String
	 * @param allowedExPortsOnly boolean
	 */
	public PortWizardDlg(Port port, String title, boolean allowedExPortsOnly) {
		// Seeding info with the port lets setConfigurationWizardStep read the selection without a
		// port selection step.
		super(null, title);
    	m_allowedExPortsOnly = allowedExPortsOnly;
    	info = new PortWizardModel();
    	info.setSelectedPort( port );
    	setRoadMapType(0);
    }
    
	/**
	 *  PortWizardDlg constructor comment.
	 *
	 * @param frame
	 * @param port
	 * @param title
	 * @param allowedExPortsOnly 
	 */
	public PortWizardDlg(Frame frame, Port port, String title, boolean allowedExPortsOnly) {
			super(frame, title);
		m_allowedExPortsOnly = allowedExPortsOnly;
		info = new PortWizardModel();
		info.setSelectedPort( port );
		setRoadMapType(0);
	}
	
	 /**
     * (non-Javadoc)
     * @see com.obroren.common.gui.wizard.WizardDlg#preStepActivate(
     * com.obroren.common.gui.wizard.WizardStep, com.obroren.common.gui.wizard.WizardStep)
     */
    protected void preStepActivate(WizardStep currStep, WizardStep activatedStep)
    {
  		// The activated step receives the current step's model, and the dialog keeps that model,
  		// so updateButtons reads the post status from the latest one.
  		activatedStep.setPreviousStepInfo(currStep.getCurrentStepInfo());
  		info  = (PortWizardModel)currStep.getCurrentStepInfo();
    }
   
    /**
     * Sets if wizard dealing in Basic or Advanced mode
     * @param isBasicMode boolean
     */
    public void setMode(boolean isBasicMode) {
        // Needs a non-null info. setNewWizradStep copies isBasicMode into the selection step's
        // model, so call this first for that model to get the flag.
        this.isBasicMode = isBasicMode;
        info.setBasicMode( isBasicMode );
    }
	/**
	 * Overrides parent.
	 * @return boolean
	 */
	protected boolean isOnOKAsync() {
		return true;
	}
	
	/**
	 * Sizes, centers and shows the wizard.
	 *
	 */
	public void showDialog() { 
		super.setTitle(getTitle());
		setBlockGlass(new WizardDlg.GlassPane(this));
		getContentPane().add(getMain(), BorderLayout.CENTER);
		// Uses the steps' preferred size when m_useOptimalSize is set, otherwise the default size;
		// a null result falls back to pack().
		Dimension dim = m_useOptimalSize ? getStepPreferredSize() : getDefaultDlgWindowSize();
		m_isAutoSize = (dim == null);
		if (m_isAutoSize)
			pack();
		else
			setSize((int)dim.getWidth(), (int)dim.getHeight());

		setResizable(false);
		Dimension sz = getSize();
		// Centering example: a 1280x1024 screen and a 700x430 dialog give a location of (290,
		// 297).
		Dimension psz = getToolkit().getScreenSize();
		//--------------------------------------------------------------
		//Setting the location in the middle of the screen.
		setLocation(psz.width/2 - sz.width/2, psz.height/2 - sz.height/2);
		//--------------------------------------------------------------
		runWizard();
		super.show();
	}
	/**
	 * Overrides parent.
	 * Performs validation of the all steps.
	 * @return boolean. returns true
	 * @throws ValidationError
	 */
	protected boolean onOKAsync() throws ValidationError {
		validateSteps();
		return true;
	}
	
	/**
	 * Adds wizard steps (dialogs) to the wizard
	 */
	public void setNewWizradStep() throws Exception {
        //sets wizard size to 700x430
        setSize(new Dimension(700, 430));
        // Steps run in this order: port selection, parameters, confirmation, report. Fabric IDs
        // come from the selection step's model and are pushed into the parameter step after it is
        // added.
        setDefaultDlgSize(new Dimension(700, 430));

		WizardStep step1 = PortWizardStepFactory.createPortSelectionStep( this, false );
		
		PortWizardModel portWizardModel = ((SelectPortsStep)step1).getPortWizardModel(); 
		portWizardModel.setAllowedExPortOnly(m_allowedExPortsOnly);
		portWizardModel.setBasicMode(isBasicMode);
		super.addStep( step1 );
		// Create input dlg
		WizardStep step2 = PortWizardStepFactory.createPortParameterStep( this );
		super.addStep( step2 );
		((PortParameterStep)step2).refreshGuiElement(portWizardModel.getAllowedFabricIDList());
		// Create output dlg (confirmation step).
		WizardStep step3 = PortWizardStepFactory.createConfirmationStep( this );
		super.addStep( step3 );
	
        addReportStep();

    }

	/**
	 * Adds wizard steps (dialogs) to the wizard
	 */
	public void setNewWizradStep( String[] allowedFabricIDList ) throws Exception {
        //sets wizard size to 700x430
        setSize(new Dimension(700, 430));
        setDefaultDlgSize(new Dimension(700, 430));

		// Same layout as the no-argument version, except that the caller supplies the fabric ID
		// list and the model stores it. The selection step is created with true, and
		// m_allowedExPortsOnly is not written to the model.
		WizardStep step1 = PortWizardStepFactory.createPortSelectionStep( this, true );
		
		PortWizardModel portWizardModel = ((SelectPortsStep)step1).getPortWizardModel(); 
		portWizardModel.setAllowedFabricIDList(allowedFabricIDList);
		portWizardModel.setBasicMode(isBasicMode);
		super.addStep( step1 );
		// Create input dlg
		WizardStep step2 = PortWizardStepFactory.createPortParameterStep( this );
		super.addStep( step2 );
		((PortParameterStep)step2).refreshGuiElement(allowedFabricIDList);
		// Create output dlg (confirmation step).
		WizardStep step3 = PortWizardStepFactory.createConfirmationStep( this );
		super.addStep( step3 );
	
        addReportStep();

    }

	/**
	 * Adds wizard steps (dialogs) to the wizard
	 */
	public void setConfigurationWizardStep() {
        // Requires info with selected ports, as set by the port constructors.
        setRoadMapRatio(0.35);
        setDefaultDlgSize(new Dimension(650, 450));
        boolean isOnXenon = false;
        
        ArrayList portArray = info.getSelectedPorts();
        Port port = null;
        for (int i = 0; i < portArray.size(); i++) {
	        port = (Port)portArray.get(i);
	        // One port on Xenon is enough: the allowed type becomes "E_Port" and the port
	        // parameter step is skipped.
	        if (port.isOnXenon()) {
	        	info.setStrAllowedPortType("E_Port");
	        	isOnXenon = true;
	        	break;
	        }
        }
        if (isOnXenon) {
        	// The FC step is added only for FC ports, compared case-insensitively. The
        	// confirmation and report steps always follow.
        	if("FC".equalsIgnoreCase(info.getSelectedPortProtocol())) {
	        	WizardStep step2 = 
					new FcParameterInputStep(PortWizardConstants.SPECIFY_FC_PARAMETERS, PortWizardConstants.SPECIFY_FC_PARAMETERS, info);
	        	super.addStep( step2 );
 	       } 
        } else {
			WizardStep step1 = PortWizardStepFactory.createConfigurationPortParameterStep( this, info );
	        super.addStep( step1 );
	        if("FC".equalsIgnoreCase(info.getSelectedPortProtocol())) {
	        	WizardStep step2 = 
					new FcParameterInputStep(PortWizardConstants.SPECIFY_FC_PARAMETERS, PortWizardConstants.SPECIFY_FC_PARAMETERS, info);
	        	super.addStep( step2 );
	        }
        }

		// Create output dlg (confirmation step).
		WizardStep step3 = PortWizardStepFactory.createConfirmationStep( this );
		super.addStep( step3 );
	
        addReportStep();
    }

	/**
	 * Enables/disables Navigation buttons from the base class.
	 */
	@Override
	protected void updateButtons() {
		//-----------------------------------------------------------
		if (m_steps.size() > 1) {
			
			// Buttons are updated only when there is more than one step.
			WizardStep currentStep = getCurrentStep();
			//-------------------------------------------------------
			boolean stepBtn = false;
			// Previous needs a step before this one and the current step's consent.
			stepBtn = (m_currStep > 0 && currentStep.getPreviousButtonEnabled());
			m_btnPrev.setEnabled(stepBtn);
			//-------------------------------------------------------
			stepBtn = currentStep.getNextButtonEnabled();
			m_btnNext.setEnabled(stepBtn);
			//-------------------------------------------------------
			stepBtn = (m_currStep < m_steps.size() - 1 && !(currentStep.isFinalStep()));
			m_btnNext.setVisible(stepBtn);
			//-------------------------------------------------------
			stepBtn = (m_currStep == m_steps.size() - 1 || currentStep.isFinalStep() );
			m_btnFinish.setEnabled(stepBtn);
			m_btnFinish.setVisible(stepBtn);
			//-------------------------------------------------------
			m_btnCancel.setEnabled(true);
			//-------------------------------------------------------
			// Set wizard buttons according to the posting result on the last step
			if (m_currStep == m_steps.size() -1 && info !=null) {
				if (info.getPostStatus() == true) {
					setWizardButtonInSuccessMode();
				}
				else {
					setWizardButtonInErrorMode();
				}
			}
			//-------------------------------------------------------
		}
		//-----------------------------------------------------------
	}
	public boolean getPostingStatus() {
		return isPostingComplete;
	}

	/**
	 * Adds the report step to the wizard.
	 *
	 */
	private void addReportStep() {
		WizardStep step = PortWizardStepFactory.createReportStep(this);
		super.addStep(step);
	}
	
	/**
	 * This method changes the Next butten to a given string
	 *
	 */
	public void changeNextButtonText(String txt) {
		this.m_btnNext.setText(txt);
	}

	/**
	 * This method changes the Finish butten to a given string
	 *
	 */
	public void changeFinishButtonText(String txt) {
		this.m_btnFinish.setText(txt);
	}

	/**
	 * This method enables Finish and Previous buttons
	 * and disables Cancel Button when the posting is failed.
	 */
	public void setWizardButtonInErrorMode() {
		// After a failed post, Previous stays usable so the user can go back and change input;
		// Cancel is blocked.
		m_btnFinish.setEnabled(true);	
		m_btnPrev.setEnabled(true);
		m_btnCancel.setEnabled(false);
	} 
	
	/**
	 * This method enables only Finish button when the posting is success fully.
	 *
	 */
	public void setWizardButtonInSuccessMode() {
		// After a successful post, only Finish remains usable.
		m_btnFinish.setEnabled(true); 
		m_btnPrev.setEnabled(false);
		m_btnCancel.setEnabled(false);
	}
}
