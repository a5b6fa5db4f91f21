/*
 * Wizard step that gathers a fabric ID, an interop mode and an "enable port" choice, then writes
 * them into the shared PortWizardModel. setPreviousStepInfo receives the model and looks at the
 * first selected port to decide whether the enable checkbox and the interop panel are shown.
 * refreshGuiElement fills the fabric combo box. On Next, preNextStep validates, stores the values
 * and, for FC ports, inserts an FC parameter step right after this one. prePrevStep removes that
 * inserted step again.
 */
package com.obroren.web.port.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.DefaultWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class PortParameterStep extends AbstractWizardStep {
	JComboBox cmbFabicList = null;
	PortWizardModel myObject;
    ButtonGroup grpRadInterOp;
    DefaultWizardStep choice1;
    DefaultWizardStep choice2;

    /**
     * Code that getStrInterOpMode returns for native mode; the other modes use the literals 1 to 3
     * there.
     */
    private static final int OBROREN_NATIVE_MODE = 0;
    
    /**
     * Hidden until addPortStateSetFlag finds a disabled first port; its selected state is copied
     * to the model's port-state flag in preNextStep.
     */
    JCheckBox m_chkb_PortStatus = new JCheckBox("Enable Port after configuration");
    
    private JPanel panInterOp = null;
    
	public PortParameterStep(WizardDlg wizDlg, String stepTitle, String name){
        super(wizDlg, stepTitle, name);
        setSize(700,510);
        setLayout(new GridBagLayout());
        setAlignmentY(0.0f);
        JPanel row1 = new JPanel(new GridLayout(1, 1));
        JPanel row2 = new JPanel(new GridLayout(1, 1));
        JPanel row4 = new JPanel(new GridBagLayout());
        JPanel row3 = new JPanel(new GridLayout(2, 1));
        GridBagConstraints gc = new GridBagConstraints();
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.gridy = 1;
        gc.insets = new Insets(5, 0, 5,10);
        gc.gridx = 1;
        add(row1, gc);
        gc.gridy = 2;
        add(row2, gc);
        gc.gridy = 3;
        gc.weightx = 2.0;

        add(row3, gc);
        gc.gridy = 4;
        gc.weightx = 2.0;
        
        add(row4, gc);

        
        JLabel label = new JLabel("Allowed Port type:");
        Dimension minDim = new Dimension(170, 17);
        label.setPreferredSize(minDim);
        row1.add(label);
        JLabel txt_allowedPortsType = new JLabel(PortWizardConstants.EX_PORT); // Read only for the time being.
        row1.add(txt_allowedPortsType);

        // Fabric id.
        JLabel nameLabel = new JLabel("Fabric ID:");
        minDim = new Dimension(170, 17);
        nameLabel.setPreferredSize(minDim);
        row2.add(nameLabel);
        cmbFabicList = new JComboBox();
        minDim = new Dimension(30, 20);
        cmbFabicList.setPreferredSize(minDim);
        row2.add(cmbFabicList);
                
        // enable check Box
        m_chkb_PortStatus.setVisible(false);
        row4.add(m_chkb_PortStatus);
        panInterOp = new JPanel();
        panInterOp.setLayout(new BoxLayout(panInterOp, BoxLayout.Y_AXIS));
        JLabel labMode = new JLabel("Interop Mode:");
        minDim = new Dimension(170, 17);
        labMode.setPreferredSize(minDim);
        grpRadInterOp = new ButtonGroup();
        // Interop mode radio buttons
        JRadioButton brcdNativeMode = 
        	new JRadioButton(PortWizardConstants.OBROREN_NATIVE_MODE, true);
        grpRadInterOp.add(brcdNativeMode);
        JRadioButton macFabricMode = 
        	new JRadioButton(PortWizardConstants.MCDATA_FABRIC_MODE);
        grpRadInterOp.add(macFabricMode);
        JRadioButton openMode = 
        	new JRadioButton(PortWizardConstants.OPEN_MODE);
        grpRadInterOp.add(openMode);
        JRadioButton macFabricLegacyMode = 
        	new JRadioButton(PortWizardConstants.INTEROPMODE_MCDATA_FABRIC_LEGACY);
        grpRadInterOp.add(macFabricLegacyMode);
        panInterOp.add(labMode);
        panInterOp.add(brcdNativeMode);
        panInterOp.add(macFabricMode);
        panInterOp.add(openMode);
        panInterOp.add(macFabricLegacyMode);
        //end interop modes.
        
        panInterOp.setVisible(false);
        row3.add(panInterOp);
   }
	
	public void addPortStateSetFlag()
	{
		// Only the first selected port decides, so the list must hold at least one port, or get(0)
		// throws. A port whose status is "Disabled" (any case) shows the checkbox, which is
		// enabled only when the switch reports FCR enabled.
		ArrayList portArray = myObject.getSelectedPorts();
		Port port  = (Port)portArray.get(0);
		if(port.getStatus().equalsIgnoreCase("Disabled"))
		{
			m_chkb_PortStatus.setVisible(true);
			Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
    		if(!switchObj.isFCREnabled())
    			m_chkb_PortStatus.setEnabled(false);
    		else
    			m_chkb_PortStatus.setEnabled(true);
		}
		else
		{
			// Clearing the selection matters because preNextStep reads isSelected even while the
			// box is hidden, so a stale tick would otherwise be stored.
			m_chkb_PortStatus.setSelected(false);
			m_chkb_PortStatus.setVisible(false);
		}
	}

	@Override
	public void preNextStep()  throws ValidationError
	{
		// Validation throws before anything is written, so an invalid fabric choice leaves the
		// model unchanged.
		validateInput();
		// Store the selected fabric ID and interop mode.
		
		if(myObject == null){
			myObject = new PortWizardModel();
		}
		myObject.setIntFabricId(getIntFabricId());
		myObject.setInterOpMode(getStrInterOpMode());
		myObject.setPortSateSetFlag(m_chkb_PortStatus.isSelected());
		
		// Removing the earlier FC step first keeps repeated Next/Back passes from stacking several
		// FC steps after this one.
		getWizardDlg().removeStep(choice1);
		ArrayList portArray = myObject.getSelectedPorts();
		Port port = (Port)portArray.get(0);
		
        // Only the exact text "FC" adds the FC parameter step; other protocols go straight to the
        // following step.
        if (port.getProtocol().equals("FC")) {
        	choice1 = new FcParameterInputStep(PortWizardConstants.SPECIFY_FC_PARAMETERS, PortWizardConstants.SPECIFY_FC_PARAMETERS, myObject);
            getWizardDlg().insertStep(choice1, this);
        }
	}

	@Override
	public void prePrevStep() throws ValidationError {
		// Dropping the inserted step on Back pairs with preNextStep, which recreates it with
		// current values.
		getWizardDlg().removeStep(choice1);
	}
	
	@Override
	public void validateInput() throws ValidationError {

		Object selectedFabric = cmbFabicList.getSelectedItem();
		// An empty combo box gives a null selection, which becomes "" and fails the length check
		// below.
		String strFabricID = selectedFabric == null ? "" : selectedFabric + "";
		
        if (strFabricID == null || strFabricID.length() == 0) {
            throw new ValidationError("Please Select a valid fabric ID",
                                      this, this);
        }
    }
	
	public int getIntFabricId(){
               // Parses the selected item's text, e.g. item "12" gives 12; a non-numeric item
               // throws NumberFormatException, so preNextStep runs validateInput first.
               return (Integer.parseInt((cmbFabicList.getSelectedItem())+""));
        }
	
	/**
    * Gets Interop Mode
    */

    public int getStrInterOpMode ()
    {
        String retText = "";
        int ret = -1;
        // Finds the button whose model is the group's current selection and maps its label: native
        // 0, open 1, McData Fabric 2, McDATA legacy 3 (case-insensitive). If nothing matches, -1
        // is returned.
        for (Enumeration e = grpRadInterOp.getElements(); e.hasMoreElements(); ) {
            JRadioButton b = (JRadioButton)e.nextElement();
            if (b.getModel() == grpRadInterOp.getSelection()) {
                retText = b.getText();
                if(retText.equals(PortWizardConstants.OBROREN_NATIVE_MODE))
                    ret = OBROREN_NATIVE_MODE;
                else if(retText.equals(PortWizardConstants.MCDATA_FABRIC_MODE))
                    ret = 2;
                else if(retText.equals(PortWizardConstants.OPEN_MODE))
                    ret = 1;
                else if(retText.equalsIgnoreCase(PortWizardConstants.INTEROPMODE_MCDATA_FABRIC_LEGACY))
                	ret = 3;
            }
        }

        return ret;
   }
	public Object getCurrentStepInfo() {
        return myObject;
    }

   public void setPreviousStepInfo(Object previousInfo) {
        myObject = (PortWizardModel)previousInfo;
        addPortStateSetFlag();
        ArrayList portArray = myObject.getSelectedPorts();
		Port port  = (Port)portArray.get(0);	
		// FCIP ports hide the interop panel; every other protocol shows it, although the chosen
		// mode is stored in either case.
		if ("FCIP".equalsIgnoreCase(port.getProtocol())) {
			panInterOp.setVisible(false);
		} else {
			panInterOp.setVisible(true);
		}
   }
	
	public void refreshGuiElement(String[] str){
		// A new model replaces the old entries; DefaultComboBoxModel built from a non-empty array
		// selects its first item, so validation passes without user action.
		cmbFabicList.setModel(new DefaultComboBoxModel(str));
	}
}
