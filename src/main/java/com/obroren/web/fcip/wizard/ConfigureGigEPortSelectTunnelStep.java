/*
 * Builds the wizard step where the user picks which of the eight tunnels (0-7) to configure. On
 * the first setPreviousStepInfo it builds one checkbox per tunnel, highlighting those the model's
 * WizardTunnel entries mark as configured. Each checkbox change writes the selected flag into the
 * WizardTunnel whose index equals the checkbox label. It also updates isSkipTunnelConfig and, once
 * any box is checked, may insert the dialog's tunnel configuration step after this one.
 * getCurrentStepInfo stores the tunnel vector back into the model before passing the model on.
 */
package com.obroren.web.fcip.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * This is wizard step to select the tunnels to configure.
 */

class ConfigureGigEPortSelectTunnelStep extends AbstractWizardStep implements ItemListener,ConfigureGigEPortWizardConstant
{
    /**
     * Shared wizard model from setPreviousStepInfo; both constructGUI and itemStateChanged read
     * the tunnel vector from it.
     */
    private ConfigureGigEPortWizardModel m_WizardModel;

    private JPanel m_TunnelSelectionPanel = null;
    /**
     * A single constraints object reused for every checkbox. getGC overwrites only position and
     * size, so the weights, fill and insets set in constructGUI carry over to every cell.
     */
    private GridBagConstraints gc = new  GridBagConstraints();
    private JList m_AllTunnelsList = null;
    private JList m_SelectedTunnelList = null;
    /**
     * Indexed by tunnel number. It must hold at least eight WizardTunnel entries, because indices
     * 0 to 7 are read directly.
     */
    private Vector m_TunnelVector;
    /**
     * Scratch reference to the tunnel currently being read or updated.
     */
    private WizardTunnel m_WT; 
	/**
	 * True while no checkbox is selected, as computed after the latest change; it stays true until
	 * the first box is checked.
	 */
	public boolean isSkipTunnelConfig = true;
	/**
	 * Index passed to the dialog's getStep to fetch the tunnel configuration step for insertion.
	 */
	private final int TUNNEL_CONFIG_STEP_INDEX = 5;
	private JCheckBox chk0, chk1, chk2, chk3, chk4, chk5, chk6, chk7;

/**
 * Construct this object for a given wizard.
 * @param    wizardDlg    the wizard containing this step.
 * @param    stepTitle    the title of this step.
 */
public ConfigureGigEPortSelectTunnelStep(WizardDlg wizardDlg, String stepTitle) {    super(wizardDlg, stepTitle);

  }

/** Item state listener for the tunnel checkboxes.
*	If at least one tunnel is selected, the tunnel configuration step (step id = 5)
*	is inserted into the workflow when it is not there yet.
**/

 	public void itemStateChanged(ItemEvent source){

		int i;	
		JCheckBox chk;
		// Only the eight checkboxes register this listener, so the cast always sees a JCheckBox.
		chk = (JCheckBox) source.getSource();

		// When all eight boxes are unchecked, only the flag is set; a step inserted earlier is not
		// removed here.
		if((	!(chk1.isSelected()) &&
				!(chk2.isSelected()) &&
				!(chk3.isSelected()) &&
				!(chk4.isSelected()) &&
				!(chk5.isSelected()) &&
				!(chk6.isSelected()) && 
				!(chk7.isSelected()) &&
				!(chk0.isSelected()))){
			isSkipTunnelConfig = true;
		}
		else{
			isSkipTunnelConfig = false;
			// The step count test stops later checks from inserting the step again once the dialog
			// holds seven or more steps.
			if (getWizardDlg().getStepVectorCount() < 7)
				getWizardDlg().insertStep(((ConfigureGigEPortWizardDlg) getWizardDlg()).getStep(TUNNEL_CONFIG_STEP_INDEX), this);
		}

		// The vector is read from the model again on each change, so edits land in the model's
		// current vector.
		m_TunnelVector = m_WizardModel.getTunnelVector();
		// The labels are "0" to "7", so parsing always yields a valid index. For example, label
		// "5" updates entry 5.
		Integer tempInt =new Integer(chk.getLabel());
		i = tempInt.intValue();
		m_WT = (WizardTunnel) m_TunnelVector.get(i);

		// Both branches store the checkbox state, but only checking a box enables Next; unchecking
		// never disables it.
		if(chk.isSelected()){
			m_WT.setTunnelSelected(chk.isSelected()?true:false);
			setNextButtonEnabled(true);
		}
		else{
			m_WT.setTunnelSelected(chk.isSelected()?true:false);
		}

		m_TunnelVector.setElementAt(m_WT,i);

		// Tells the dialog this step's status changed, after the model entry has been updated.
		getWizardDlg().stepStatusChanged(this);
	}

   /**
   * Returns the wizard model
   * in the current state
   */
  public Object getCurrentStepInfo() {
 	// Stores the vector read most recently, either by constructGUI or by the last checkbox change.
 	m_WizardModel.setTunnelVector(m_TunnelVector);
    return m_WizardModel;
  }

  /**
   * Set the wizard model for this
   * step to use from now on.
   */
  public void setPreviousStepInfo(Object previousInfo) {
 	m_WizardModel = (ConfigureGigEPortWizardModel)previousInfo;
    // The GUI is built only on the first call; later calls just swap the model.
    if (m_TunnelSelectionPanel == null)
       constructGUI();
  }

  /**
   * Performs no check, so the wizard can move on even with no tunnel selected.
   */
  public void preNextStep() throws ValidationError{
  }


    /**
     * Builds the panel with one checkbox per tunnel (0-7); already
     * configured tunnels are highlighted.
     */
    private void constructGUI()
    {

	setLayout(new BorderLayout());

	Color configuredTabColor = Color.yellow;
	JLabel disclaimerLable=new JLabel("<HTML>Select the tunnels (0-7), which should be configured. You may setup 8 FCIP tunnels for a GigE Port. <BR> The tunnels marked in yellow background are already in configured state.<BR></HTML>");
   	add(disclaimerLable,BorderLayout.NORTH);
        m_TunnelSelectionPanel = new JPanel(new BorderLayout());

        // These settings persist in the shared constraints, and getGC reuses them for every
        // checkbox.
        gc.weightx = 1;
        gc.weighty = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.gridy  = 1;
	gc.insets = new Insets(10, 20, 10, 20); 

	// If the vector is null, the checkboxes are still created but none is highlighted.
	m_TunnelVector = m_WizardModel.getTunnelVector();

	//construct checkbox panel
	JLabel label = new JLabel("   Available Tunnels   ");
	label.setVisible(true);
	label.setFont(new java.awt.Font("Tacoma", Font.BOLD, 12));
	m_TunnelSelectionPanel.add(label, BorderLayout.NORTH);

	JPanel checkBoxPanel = new JPanel(new GridBagLayout());

	// Each block below creates a box, colours it yellow if its tunnel is configured, registers
	// this listener and places it. Tunnels 0-3 go in column 0, rows 1-4.
	chk0 = new JCheckBox("0");
	if (m_TunnelVector != null) {
		m_WT = (WizardTunnel) m_TunnelVector.get(0);
		if (m_WT.isConfiguredTunnel()){
			chk0.setBackground(configuredTabColor);
		}
	}	
	chk0.addItemListener(this);
	checkBoxPanel.add(chk0, getGC(0,1,1,1));

	chk1 = new JCheckBox("1");
	if (m_TunnelVector != null) {
		m_WT = (WizardTunnel) m_TunnelVector.get(1);
		if (m_WT.isConfiguredTunnel()){
			chk1.setBackground(configuredTabColor);
		}
	}
	chk1.addItemListener(this);
	checkBoxPanel.add(chk1, getGC(0,2,1,1));

	chk2 = new JCheckBox("2");
	if (m_TunnelVector != null) {
		m_WT = (WizardTunnel) m_TunnelVector.get(2);
		if (m_WT.isConfiguredTunnel()){
			chk2.setBackground(configuredTabColor);
		}
	}
	chk2.addItemListener(this);
	checkBoxPanel.add(chk2, getGC(0,3,1,1));

	chk3 = new JCheckBox("3");
	if (m_TunnelVector != null) {
		m_WT = (WizardTunnel) m_TunnelVector.get(3);
		if (m_WT.isConfiguredTunnel()){
			chk3.setBackground(configuredTabColor);
		}
	}
	chk3.addItemListener(this);
	checkBoxPanel.add(chk3, getGC(0,4,1,1));

	chk4 = new JCheckBox("4");
	if (m_TunnelVector != null) {
		m_WT = (WizardTunnel) m_TunnelVector.get(4);
		if (m_WT.isConfiguredTunnel()){
			chk4.setBackground(configuredTabColor);
		}
	}
	chk4.addItemListener(this);
	// Tunnels 4-7 go in column 1, rows 1-4, forming the second column of the grid.
	checkBoxPanel.add(chk4, getGC(1,1,1,1));

	chk5 = new JCheckBox("5");
	if (m_TunnelVector != null) {
		m_WT = (WizardTunnel) m_TunnelVector.get(5);
		if (m_WT.isConfiguredTunnel()){
			chk5.setBackground(configuredTabColor);
		}
	}
	chk5.addItemListener(this);
	checkBoxPanel.add(chk5, getGC(1,2,1,1));

	chk6 = new JCheckBox("6");
	if (m_TunnelVector != null) {
		m_WT = (WizardTunnel) m_TunnelVector.get(6);
		if (m_WT.isConfiguredTunnel()){
			chk6.setBackground(configuredTabColor);
		}
	}
	chk6.addItemListener(this);
	checkBoxPanel.add(chk6, getGC(1,3,1,1));

	chk7 = new JCheckBox("7");
	if (m_TunnelVector != null) {
		m_WT = (WizardTunnel) m_TunnelVector.get(7);
		if (m_WT.isConfiguredTunnel()){
			chk7.setBackground(configuredTabColor);
		}
	}
	chk7.addItemListener(this);
	checkBoxPanel.add(chk7, getGC(1,4,1,1));

	m_TunnelSelectionPanel.add(checkBoxPanel, BorderLayout.CENTER);
	
	// A left-aligned FlowLayout keeps the selection panel at its preferred size instead of letting
	// the CENTER region stretch it.
	JPanel tmpPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,5,10));
	tmpPanel.add(m_TunnelSelectionPanel);	
	add(tmpPanel, BorderLayout.CENTER);
    }

	/**
	 * Mutates and returns the shared gc. This works because GridBagLayout copies the constraints
	 * when a component is added, so later calls do not move earlier boxes.
	 */
	private GridBagConstraints getGC(int x, int y, int gWidth, int gHight){

		gc.gridx = x;
		gc.gridy = y;
		gc.gridwidth = gWidth;
		gc.gridheight = gHight;
		return gc;
	}
}
