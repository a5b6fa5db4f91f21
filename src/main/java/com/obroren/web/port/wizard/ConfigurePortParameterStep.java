/*
 * Lets the user pick the allowed port type for the ports held in a PortWizardModel: either Normal,
 * refined by E, F and L checkboxes, or EX-Port, which adds a fabric ID and an interop mode. The
 * model must be set through setPreviousStepInfo or setPortWizardModel before init runs, because
 * init reads the first selected port from it and creates the button groups and fabric combo that
 * the other methods dereference. While the step is shown, the two type radios call
 * actionPerformed, which toggles the fabric, interop and checkbox controls. On Next, preNextStep
 * validates the input and writes lock and disable flags to every selected port, and
 * getCurrentStepInfo copies the choices back into the model.
 */
package com.obroren.web.port.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.DefaultWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Acts as the ActionListener only for the Normal and EX-Port radios, telling them apart by their
 * action commands.
 */
public class ConfigurePortParameterStep extends AbstractWizardStep implements ActionListener
{
	/**
	 * Stays null until init runs; validateInput, getIntFabricId, actionPerformed and
	 * enablePortTypeGrp all dereference it.
	 */
	JComboBox cmbFabicList = null;
	/**
	 * Wizard model shared with the other steps; it supplies the selected ports and the allowed
	 * fabric IDs, and receives this step's results.
	 */
	PortWizardModel myObject;
	ButtonGroup grpRadInterOp;
	ButtonGroup grpRadPortType;
	DefaultWizardStep choice1;
	DefaultWizardStep choice2;
	
	JPanel m_pnl_FCPort_Edit_Conf_Panel			= new JPanel();
	JLabel   m_lbl_SelectPortType				= new JLabel("Select Allowed Port Types -");
	JPanel  m_pnl_NormalOpt_Panel				= new JPanel();
	JRadioButton m_rb_Normal					= new JRadioButton("Normal");
	JCheckBox m_chkb_EPort						= new JCheckBox("E Port");
	JCheckBox m_chkb_FPort						= new JCheckBox("F Port");
	JCheckBox m_chkb_LPort						= new JCheckBox("L Port");
	JRadioButton m_rb_ExPort					= new JRadioButton("EX-Port");
	/**
	 * Set by init when the first port reports isOnPositron; from then on enableCheckBoxLPort and
	 * selectCheckBoxLPort do nothing, so the L Port box stays cleared in whatever enabled state
	 * init left it.
	 */
	private boolean positron = false;

	JPanel  m_pnl_FabricId						= new JPanel();
	JLabel  m_lbl_FabricId						= new JLabel("Fabric ID:");
	
	JPanel  m_pnl_InteropMode					= new JPanel();
	JLabel  m_lbl_InteropMode					= new JLabel("Interop Mode");
	JRadioButton m_rb_ObrorenNative 			= new JRadioButton("Obroren Native Mode");
	JRadioButton m_rb_McData 					= new JRadioButton("McDATA Fabric Mode");
	JRadioButton m_rb_OpenMode 					= new JRadioButton("Open Mode");
	JRadioButton m_rb_McData_Legacy 			= new JRadioButton("McDATA Fabric Legacy");

	/**
	 * Interop codes here are 0 for the native radio, 1 for Open Mode, 2 and 3 for the two
	 * remaining radios, matching both getStrInterOpMode and the preselection in init.
	 */
	private final static int OBROREN_NATIVE_MODE = 0;
	/**
	 * True only when the first port's protocol is "FC"; it decides whether the checkboxes are
	 * shown and whether Normal means a checkbox combination or just E_Port.
	 */
	boolean showFCParameter;
	private Switch switchObj;
	/**
	 * Action command of the selected type radio ("Normal" or "EX_Port"), or "" when none is
	 * selected; getStrAllowedPortType refreshes it, and validateInput depends on that refresh.
	 */
	String selPortType = "";
	/**
	 * True for a port whose GBIC type is "cu"; the E Port box is then never added to the panel and
	 * never selected or enabled.
	 */
	private boolean isEmbedIntnlPort = false;
	/**
	 * Only added to the panel when the first port's status is "Disabled"; its state becomes the
	 * model's port-state flag.
	 */
	JCheckBox m_chkb_PortStatus				 = new JCheckBox("Enable Port after configuration");
	
	public ConfigurePortParameterStep(WizardDlg wizDlg,String stepTitle, String name)
	{
		super(wizDlg,stepTitle, name);
		setSize(700,510);
		setLayout(new FlowLayout(FlowLayout.LEFT));
		setPreferredSize(new Dimension(150,150));
		m_cancelButtonEnabled = true;
	}
	/**
	 * Runs validateInput first, so a ValidationError leaves every port unchanged; otherwise it
	 * applies the same screen choices to each selected port.
	 */
	public void preNextStep() throws ValidationError
	{
		Port port = null;	
		System.out.println("Next step ---------------");
		if(myObject == null){
			myObject = new PortWizardModel();
		}
		validateInput();
		ArrayList portArray = myObject.getSelectedPorts();
		for(int i=0;i<portArray.size();i++)
		{
			port = (Port)portArray.get(i);
			// The radio lookup is repeated for each port, but it gives the same answer every time
			// because it reads only the screen.
			selPortType = "";
			Enumeration enume = grpRadPortType.getElements();
			while (enume.hasMoreElements())
			{
				JRadioButton b = (JRadioButton)enume.nextElement();
				if (b.getModel() == grpRadPortType.getSelection())
				{
					selPortType = b.getActionCommand();					
				}
			}
			if(selPortType.equals("Normal"))
			{
				// Three FC cases. With E, F and L all ticked, every lock is cleared. With F and L
				// but not E, E is disabled and the other locks are cleared. Otherwise each box
				// maps directly: for example, E and F ticked give E enabled, G locked, L unlocked
				// and EX unlocked. E alone never reaches this point because validateInput rejects
				// it.
				if(showFCParameter){
					boolean eDisabled = !m_chkb_EPort.isSelected();
					boolean gLocked = m_chkb_FPort.isSelected();
					boolean lLocked = m_chkb_LPort.isSelected();
					if(m_chkb_FPort.isSelected() && m_chkb_LPort.isSelected() && m_chkb_EPort.isSelected() ){
						port.setIsEPortDisabled(false, true);
						port.setIsGPortLocked(false, true);
						port.setIsLPortLocked(false, true);
						port.setIsExPortLocked(false, true);		
					}else if(m_chkb_FPort.isSelected() && m_chkb_LPort.isSelected() ){
						port.setIsGPortLocked(false, true);												
						port.setIsLPortLocked(false, true);
						port.setIsExPortLocked(false, true);
						port.setIsEPortDisabled(true, true);
					} else{
					port.setIsEPortDisabled(eDisabled,true);
					port.setIsGPortLocked(gLocked,true);												
					port.setIsLPortLocked(lLocked,true);
					port.setIsExPortLocked(false,true);
					}					
				}else{
					// Without FC parameters, only ports currently locked as EX-Port or VEX-Port
					// are touched; the E flag gets the E box's selected state and the other locks
					// are cleared.
					if((port.getLockedPortType() != null) && (port.getLockedPortType().startsWith("VEX-Port") ||  port.getLockedPortType().startsWith("EX-Port")))
					{
						port.setIsEPortDisabled(m_chkb_EPort.isSelected(), true);			
						port.setIsGPortLocked(false, true);					
						port.setIsLPortLocked(false, true);
						port.setIsExPortLocked(false, true);				
					}
				} 
			} 
			else if(selPortType.equals("EX_Port"))
			{		
				port.setIsExPortLocked(true, true);			
				port.setIsGPortLocked(false, true);									
				port.setIsLPortLocked(false, true);										
			} 
		}
	}
	/**
	 * Checks run in order, and the first failure is thrown with this step as its source.
	 */
	public void validateInput() throws ValidationError 
	{
		// Appending "" turns a null selection into the text "null", so the first branch fires only
		// for an item whose text is empty.
		String strFabricID = cmbFabicList.getSelectedItem()+"";
		if(strFabricID == null || strFabricID.length() == 0)
		{
			// validation failed
			throw new ValidationError("Please Select a valid fabric ID",this,this);			
		}else if(getStrAllowedPortType().equals("")){
			throw new ValidationError("Please Select a port type. ",this,this);
		}else if(this.showFCParameter && this.selPortType.equals("Normal") && this.m_chkb_EPort.isSelected() &&
				!this.m_chkb_FPort.isSelected() && !this.m_chkb_LPort.isSelected()){
			throw new ValidationError("You can not configure a Port to be E-Port only",this,this);
		}
	}
	public int getIntFabricId() 
	{
		// Parses the combo's text, so a non-numeric item, or the "null" produced by an empty
		// selection, makes Integer.parseInt throw NumberFormatException.
		return Integer.parseInt(cmbFabicList.getSelectedItem()+"");
	}
	/**
	 * Maps the selected radio's label to a mode code by text comparison; relabelling a radio
	 * changes the result. With no selection it returns -1, and Open Mode reaches the final else to
	 * give 1.
	 */
	public int getStrInterOpMode()
	{
		String retText = "";
		int ret = -1;
		Enumeration e = grpRadInterOp.getElements();
		while (e.hasMoreElements())
		{
			JRadioButton b = (JRadioButton)e.nextElement();
			if (b.getModel() == grpRadInterOp.getSelection())
			{
				retText = b.getText();
				if(retText.equalsIgnoreCase("Obroren Native Mode")){
					ret = OBROREN_NATIVE_MODE;
				}else if(retText.equalsIgnoreCase("McData Fabric Mode")){
					ret = 2;
				}else if(retText.equalsIgnoreCase("McDATA Fabric Legacy")){
					ret = 3;
				}
				else {
					ret = 1;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Builds a comma list from the ticked boxes and strips the trailing comma; for example E and L
	 * give "E_Port,L_Port". A non-FC Normal selection gives "E_Port" whatever the boxes say, EX
	 * gives "EX-Port", and no selection or no ticked box gives "".
	 */
	public String getStrAllowedPortType()
	{
		String ret = "";
		this.selPortType ="";
		Enumeration e = grpRadPortType.getElements();
		while (e.hasMoreElements())
		{
			JRadioButton b = (JRadioButton)e.nextElement();
			if (b.getModel() == grpRadPortType.getSelection())
				selPortType = b.getActionCommand();					
		}
		if(selPortType.equals("Normal"))
		{
			if(showFCParameter){
				ret+= (m_chkb_EPort.isSelected() ? "E_Port," : "");
				ret+= (m_chkb_FPort.isSelected() ? "F_Port," : "");
				ret+= (m_chkb_LPort.isSelected() ? "L_Port," : "");
				if(ret.equals("")){
					return ret;
				}else{
					ret = ret.substring(0, ret.length()-1);
				}
			}else{
				ret = "E_Port";
			}
		}       
		else if(selPortType.equals("EX_Port"))
		{				
			ret = "EX-Port";
		}       
		return ret;
	}
	
	/**
	 * The fabric ID and interop mode are stored only for EX-Port, so a Normal choice never reaches
	 * getIntFabricId's parse.
	 */
	public Object getCurrentStepInfo() 
	{	
		myObject.setStrAllowedPortType(this.getStrAllowedPortType());
		if("EX-Port".equals(this.getStrAllowedPortType()))
		{
			myObject.setInterOpMode(this.getStrInterOpMode());
			myObject.setIntFabricId(this.getIntFabricId());
		}
		myObject.setPortSateSetFlag(this.m_chkb_PortStatus.isSelected());	
		return myObject;
	}	
	
	public void setPreviousStepInfo(Object previousInfo) 
	{
		// The cast throws ClassCastException if a previous step passes anything other than a
		// PortWizardModel.
		myObject = (PortWizardModel)previousInfo;
	}
	
	/**
	 * The enable-after-configuration box is usable only when FCR is enabled on the switch and
	 * either the FCR feature is supported or EX-Port is not selected; switchObj must already be
	 * set.
	 */
	private void handlePortEnableCheckBox(){
		if(switchObj.isFCREnabled() ){
			if(switchObj.isFCRFeatureSupported() || !m_rb_ExPort.isSelected()){
				m_chkb_PortStatus.setEnabled(true);
				
			}
			else{
				m_chkb_PortStatus.setEnabled(false);
			}
		}
		else{
			m_chkb_PortStatus.setEnabled(false);
		}
	}
	
	/**
	 * Chassis switches decide per slot; all other switches use the switch-wide FCR feature flag.
	 */
	private boolean isExPortSupported(Switch sw, Slot slot){
		boolean supported = false;
		if(sw.isChassisBased()){
			supported = slot.isExPortSupported();
		}
		else{
			supported = sw.isFCRFeatureSupported();
		}
		return supported;
		
	}
	
	/**
	 * Requires a model with at least one selected port; only the first port's state drives the
	 * controls, although preNextStep later applies the result to all of them.
	 */
	public JPanel init()
	{
		ArrayList portArray = myObject.getSelectedPorts();
		Port port = (Port)portArray.get(0);
		
		Slot slot = port.getSlot();
		// A "cu" GBIC type marks the port as embedded, which drops the E Port checkbox from the
		// layout.
		if("cu".equalsIgnoreCase(port.getPortStatusModel().getGbicType())){
			isEmbedIntnlPort = true;
		}
		switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
		// When EX-Port is unsupported, its controls are disabled and Normal is preselected; this
		// check is repeated at the end because later steps re-enable the combo.
		if(!isExPortSupported(switchObj, slot)){
			m_rb_ExPort.setEnabled(false);
			m_lbl_FabricId.setEnabled(false);
			m_lbl_InteropMode.setEnabled(false);
			m_pnl_FabricId.setEnabled(false);
			m_rb_Normal.setSelected(true);		
		}
		if(port.isOnPositron()){
			this.m_chkb_LPort.setSelected(false);
			enableCheckBoxLPort(false);
			positron = true;
		}
		this.m_rb_ExPort.setSelected(port.isExPortLocked());
		
		// Called before showFCParameter is set, which it does not read.
		handlePortEnableCheckBox();
		
		this.showFCParameter = "FC".equalsIgnoreCase(port.getProtocol())? true:false;
		
		GridBagLayout m_gb_MainPanel 						= new GridBagLayout();
		GridBagConstraints m_gbc_MainPanel 					= new GridBagConstraints();
		m_pnl_FCPort_Edit_Conf_Panel.setLayout(m_gb_MainPanel);
		
		m_gbc_MainPanel.gridx = 2;
		m_gbc_MainPanel.gridy = 1;
		m_gbc_MainPanel.gridwidth = 1;
		m_gbc_MainPanel.gridheight = 1;
		m_gbc_MainPanel.fill = GridBagConstraints.BOTH;
		m_gbc_MainPanel.weightx = 1.0;
		m_gbc_MainPanel.weighty = 1.0;
		m_gbc_MainPanel.anchor = GridBagConstraints.NORTH;
		m_gb_MainPanel.setConstraints(m_lbl_SelectPortType, m_gbc_MainPanel);
		m_pnl_FCPort_Edit_Conf_Panel.add(m_lbl_SelectPortType);

		// Row counter for the type panel; because the E row is skipped for embedded ports, the
		// rows stay contiguous.
		int i = 0;
		GridBagLayout m_gb_Normal_ExPort_Pnl 				= new GridBagLayout();
		GridBagConstraints m_gbc_Normal_Export_pnl 			= new GridBagConstraints();
		
		m_pnl_NormalOpt_Panel.setLayout(m_gb_Normal_ExPort_Pnl);
		
		grpRadPortType = new ButtonGroup();
		grpRadPortType.add(m_rb_Normal);
		m_rb_Normal.setActionCommand("Normal");
		m_rb_Normal.addActionListener(this);
		m_gbc_Normal_Export_pnl.gridx = 0;
		m_gbc_Normal_Export_pnl.gridy = i;
		m_gbc_Normal_Export_pnl.gridwidth = 1;
		m_gbc_Normal_Export_pnl.gridheight = 1;
		m_gbc_Normal_Export_pnl.fill = GridBagConstraints.BOTH;
		m_gbc_Normal_Export_pnl.weightx = 1.0;
		m_gbc_Normal_Export_pnl.weighty = 0.0;
		m_gbc_Normal_Export_pnl.anchor = GridBagConstraints.NORTH;
		m_gb_Normal_ExPort_Pnl.setConstraints(m_rb_Normal, m_gbc_Normal_Export_pnl);
		m_pnl_NormalOpt_Panel.add(m_rb_Normal);
		
		if(!isEmbedIntnlPort)
		{
		m_gbc_Normal_Export_pnl.gridx = 0;
		m_gbc_Normal_Export_pnl.gridy = ++i;		
		m_gbc_Normal_Export_pnl.gridwidth = 1;
		m_gbc_Normal_Export_pnl.gridheight = 1;
		m_gbc_Normal_Export_pnl.fill = GridBagConstraints.BOTH;
		m_gbc_Normal_Export_pnl.weightx = 1.0;
		m_gbc_Normal_Export_pnl.weighty = 0.0;
		m_gbc_Normal_Export_pnl.anchor = GridBagConstraints.NORTH;
		m_gbc_Normal_Export_pnl.insets = new Insets(0,30,0,0);
		m_gb_Normal_ExPort_Pnl.setConstraints(m_chkb_EPort, m_gbc_Normal_Export_pnl);
		m_pnl_NormalOpt_Panel.add(m_chkb_EPort);
		m_chkb_EPort.setVisible(showFCParameter);
		}
		
		m_gbc_Normal_Export_pnl.gridx = 0;
		m_gbc_Normal_Export_pnl.gridy = ++i;
		m_gbc_Normal_Export_pnl.gridwidth = 1;
		m_gbc_Normal_Export_pnl.gridheight = 1;
		m_gbc_Normal_Export_pnl.fill = GridBagConstraints.BOTH;
		m_gbc_Normal_Export_pnl.weightx = 1.0;
		m_gbc_Normal_Export_pnl.weighty = 0.0;
		m_gbc_Normal_Export_pnl.anchor = GridBagConstraints.NORTH;
		m_gbc_Normal_Export_pnl.insets = new Insets(0,30,0,0);
		m_gb_Normal_ExPort_Pnl.setConstraints(m_chkb_FPort, m_gbc_Normal_Export_pnl);
		m_pnl_NormalOpt_Panel.add(m_chkb_FPort);
		m_chkb_FPort.setVisible(showFCParameter);
		// The enabled state set here is provisional; enablePortTypeGrp, called later in init,
		// overrides it.
		m_chkb_FPort.setEnabled(port.isGPortLocked());
		
		m_gbc_Normal_Export_pnl.gridx = 0;
		m_gbc_Normal_Export_pnl.gridy = ++i;
		m_gbc_Normal_Export_pnl.gridwidth = 1;
		m_gbc_Normal_Export_pnl.gridheight = 1;
		m_gbc_Normal_Export_pnl.fill = GridBagConstraints.BOTH;
		m_gbc_Normal_Export_pnl.weightx = 1.0;
		m_gbc_Normal_Export_pnl.weighty = 0.0;
		m_gbc_Normal_Export_pnl.anchor = GridBagConstraints.NORTH;
		m_gbc_Normal_Export_pnl.insets = new Insets(0,30,0,0);
		m_gb_Normal_ExPort_Pnl.setConstraints(m_chkb_LPort, m_gbc_Normal_Export_pnl);
		m_pnl_NormalOpt_Panel.add(m_chkb_LPort);
		m_chkb_LPort.setVisible(showFCParameter);
		enableCheckBoxLPort(port.isLPortLocked());
		
		// The Normal radio keeps its "Normal" action command even when relabelled "E Port", so
		// listeners and the getters still match on "Normal".
		m_rb_Normal.setLabel(showFCParameter? "Normal" : "E Port");
		m_rb_Normal.setSelected(!port.isExPortLocked());
		
		// The EX radio joins the group after its selected state has been set, and Swing's
		// ButtonGroup.add deselects a newly added button if the group already has a selection.
		grpRadPortType.add(m_rb_ExPort);
		m_rb_ExPort.setActionCommand("EX_Port");
		m_rb_ExPort.addActionListener(this);
		

		m_gbc_Normal_Export_pnl.gridx = 0;
		m_gbc_Normal_Export_pnl.gridy = ++i;	
		m_gbc_Normal_Export_pnl.gridwidth = 1;
		m_gbc_Normal_Export_pnl.gridheight = 1;
		m_gbc_Normal_Export_pnl.fill = GridBagConstraints.BOTH;
		m_gbc_Normal_Export_pnl.weightx = 1.0;
		m_gbc_Normal_Export_pnl.weighty = 0.0;
		m_gbc_Normal_Export_pnl.anchor = GridBagConstraints.NORTH;
		m_gbc_Normal_Export_pnl.insets = new Insets(0,0,0,0);
		
		
		m_gb_Normal_ExPort_Pnl.setConstraints(m_rb_ExPort, m_gbc_Normal_Export_pnl);
		m_pnl_NormalOpt_Panel.add(m_rb_ExPort);

		m_gbc_MainPanel.gridx = 2;
		m_gbc_MainPanel.gridy = 2;
		m_gbc_MainPanel.gridwidth = 1;
		m_gbc_MainPanel.gridheight = 1;
		m_gbc_MainPanel.fill = GridBagConstraints.BOTH;
		m_gbc_MainPanel.weightx = 1.0;
		m_gbc_MainPanel.weighty = 0.0;
		m_gbc_MainPanel.anchor = GridBagConstraints.NORTH;
		m_gb_MainPanel.setConstraints(m_pnl_NormalOpt_Panel, m_gbc_MainPanel);
		m_pnl_FCPort_Edit_Conf_Panel.add(m_pnl_NormalOpt_Panel);

		m_pnl_FabricId.setLayout(new FlowLayout(FlowLayout.LEFT));		
		m_pnl_FabricId.add(m_lbl_FabricId);
		// When the switch supports FCR and the port has EX properties, the port's current fabric
		// ID is preselected. A non-editable JComboBox ignores an item that is not in its list, and
		// in that case the default first entry stays selected.
		String fabricIds[] = myObject.getAllowedFabricIDList();	

		int fabricID = 1;
		cmbFabicList = new JComboBox(fabricIds);
		if( port.getSlot().getSwitch().isFCRFeatureSupported() && ( port.getExPortProperties(false) != null)){
			fabricID = port.getExPortProperties(false).getFabricID();
			cmbFabicList.setSelectedItem(fabricID+"");
		}	
		m_pnl_FabricId.add(cmbFabicList);

		m_gbc_MainPanel.gridx = 2;
		m_gbc_MainPanel.gridy = 3;
		m_gbc_MainPanel.gridwidth = 1;
		m_gbc_MainPanel.gridheight = 1;
		m_gbc_MainPanel.fill = GridBagConstraints.BOTH;
		m_gbc_MainPanel.weightx = 1.0;
		m_gbc_MainPanel.weighty = 0.0;
		m_gbc_MainPanel.anchor = GridBagConstraints.NORTH;
		m_gbc_MainPanel.insets = new Insets(0,30,0,0);
		
		m_gb_MainPanel.setConstraints(m_pnl_FabricId, m_gbc_MainPanel);
		m_pnl_FCPort_Edit_Conf_Panel.add(m_pnl_FabricId);

		// Adding Interop Panel
		GridBagLayout m_gb_InteropMode_pnl = new GridBagLayout();
		GridBagConstraints m_gbc_interopMode_pnl = new GridBagConstraints();
		
		m_pnl_InteropMode.setLayout(m_gb_InteropMode_pnl);
		
		m_gbc_interopMode_pnl.gridx = 0;
		m_gbc_interopMode_pnl.gridy = 0;
		m_gbc_interopMode_pnl.gridwidth = 1;
		m_gbc_interopMode_pnl.gridheight = 1;
		m_gbc_interopMode_pnl.fill = GridBagConstraints.BOTH;
		m_gbc_interopMode_pnl.weightx = 1.0;
		m_gbc_interopMode_pnl.weighty = 1.0;
		m_gbc_interopMode_pnl.anchor = GridBagConstraints.NORTH;
		m_gb_InteropMode_pnl.setConstraints(m_lbl_InteropMode, m_gbc_interopMode_pnl);
		m_pnl_InteropMode.add(m_lbl_InteropMode);

		m_gbc_interopMode_pnl.gridx = 0;
		m_gbc_interopMode_pnl.gridy = 1;
		m_gbc_interopMode_pnl.gridwidth = 1;
		m_gbc_interopMode_pnl.gridheight = 1;
		m_gbc_interopMode_pnl.fill = GridBagConstraints.BOTH;
		m_gbc_interopMode_pnl.weightx = 1.0;
		m_gbc_interopMode_pnl.weighty = 0.0;
		m_gbc_interopMode_pnl.anchor = GridBagConstraints.NORTH;
		m_gbc_interopMode_pnl.insets = new Insets(0,15,0,0);
		m_gb_InteropMode_pnl.setConstraints(m_rb_ObrorenNative, m_gbc_interopMode_pnl);
		m_pnl_InteropMode.add(m_rb_ObrorenNative);
		m_rb_ObrorenNative.setSelected(true);

		m_gbc_interopMode_pnl.gridx = 0;
		m_gbc_interopMode_pnl.gridy = 2;
		m_gbc_interopMode_pnl.gridwidth = 1;
		m_gbc_interopMode_pnl.gridheight = 1;
		m_gbc_interopMode_pnl.fill = GridBagConstraints.BOTH;
		m_gbc_interopMode_pnl.weightx = 1.0;
		m_gbc_interopMode_pnl.weighty = 0.0;
		m_gbc_interopMode_pnl.anchor = GridBagConstraints.NORTH;
		m_gbc_interopMode_pnl.insets = new Insets(0,15,0,0);
		m_gb_InteropMode_pnl.setConstraints(m_rb_McData, m_gbc_interopMode_pnl);
		m_pnl_InteropMode.add(m_rb_McData);

		m_gbc_interopMode_pnl.gridx = 0;
		m_gbc_interopMode_pnl.gridy = 3;
		m_gbc_interopMode_pnl.gridwidth = 1;
		m_gbc_interopMode_pnl.gridheight = 1;
		m_gbc_interopMode_pnl.fill = GridBagConstraints.BOTH;
		m_gbc_interopMode_pnl.weightx = 1.0;
		m_gbc_interopMode_pnl.weighty = 0.0;
		m_gbc_interopMode_pnl.anchor = GridBagConstraints.NORTH;
		m_gbc_interopMode_pnl.insets = new Insets(0,15,0,0);
		m_gb_InteropMode_pnl.setConstraints(m_rb_OpenMode, m_gbc_interopMode_pnl);
		m_pnl_InteropMode.add(m_rb_OpenMode);

		m_gbc_interopMode_pnl.gridx = 0;
		m_gbc_interopMode_pnl.gridy = 4;
		m_gbc_interopMode_pnl.gridwidth = 1;
		m_gbc_interopMode_pnl.gridheight = 1;
		m_gbc_interopMode_pnl.fill = GridBagConstraints.BOTH;
		m_gbc_interopMode_pnl.weightx = 1.0;
		m_gbc_interopMode_pnl.weighty = 0.0;
		m_gbc_interopMode_pnl.anchor = GridBagConstraints.NORTH;
		m_gbc_interopMode_pnl.insets = new Insets(0,15,0,0);
		m_gb_InteropMode_pnl.setConstraints(m_rb_McData_Legacy, m_gbc_interopMode_pnl);
		m_pnl_InteropMode.add(m_rb_McData_Legacy);		

		// The native radio was preselected earlier; when EX properties exist, the port's stored
		// interop code replaces that default.
		grpRadInterOp = new ButtonGroup();
		grpRadInterOp.add(m_rb_ObrorenNative);
		grpRadInterOp.add(m_rb_McData);
		grpRadInterOp.add(m_rb_OpenMode);
		grpRadInterOp.add(m_rb_McData_Legacy);		
		if( port.getSlot().getSwitch().isFCRFeatureSupported() && ( port.getExPortProperties(false) != null)){
			int interopMode = port.getExPortProperties(false).getInteropMode();
			m_rb_ObrorenNative.setSelected(interopMode == OBROREN_NATIVE_MODE);
			m_rb_OpenMode.setSelected(interopMode == 1);
			m_rb_McData.setSelected(interopMode == 2);
			m_rb_McData_Legacy.setSelected(interopMode == 3);
		}
		
		// These calls must come after grpRadInterOp and cmbFabicList exist, because both helpers
		// dereference them.
		enableInterOpMode(port.isExPortLocked());
		enablePortTypeGrp(!port.isExPortLocked());			
		// Ticks boxes from the port's current allowed types; it only selects and never clears a
		// box.
		setPortType(port);
		
				
		m_gbc_MainPanel.gridx = 2;
		m_gbc_MainPanel.gridy = 4;
		m_gbc_MainPanel.gridwidth = 1;
		m_gbc_MainPanel.gridheight = 1;
		m_gbc_MainPanel.fill = GridBagConstraints.BOTH;
		m_gbc_MainPanel.weightx = 1.0;
		m_gbc_MainPanel.weighty = 0.0;
		m_gbc_MainPanel.anchor = GridBagConstraints.NORTH;
		m_gbc_MainPanel.insets = new Insets(0,35,0,0);
		m_gb_MainPanel.setConstraints(m_pnl_InteropMode, m_gbc_MainPanel);
		m_pnl_FCPort_Edit_Conf_Panel.add(m_pnl_InteropMode);
		// FCIP ports hide the whole interop panel, but its radios still keep a selection.
		if("FCIP".equalsIgnoreCase(port.getProtocol())){
			m_pnl_InteropMode.setVisible(false);
		}else{
			m_pnl_InteropMode.setVisible(true);
		}
		
		// Add Enable Port Checkbox
		
		if(port.getStatus().equalsIgnoreCase("Disabled")){
			m_gbc_MainPanel.gridx = 2;
			m_gbc_MainPanel.gridy = 6;
			m_gbc_MainPanel.gridwidth = 1;
			m_gbc_MainPanel.gridheight = 1;
			m_gbc_MainPanel.fill = GridBagConstraints.BOTH;
			m_gbc_MainPanel.weightx = 1.0;
			m_gbc_MainPanel.weighty = 0.0;
			m_gbc_MainPanel.anchor = GridBagConstraints.NORTH;
			m_gbc_MainPanel.insets = new Insets(0,0,0,0);
			m_gb_MainPanel.setConstraints(m_chkb_PortStatus, m_gbc_MainPanel);
			m_pnl_FCPort_Edit_Conf_Panel.add(m_chkb_PortStatus);
		}
		// Undoes any re-enabling done by enablePortTypeGrp above, so unsupported EX-Port keeps the
		// fabric and interop controls off.
		if(!isExPortSupported(switchObj, slot)){
			this.cmbFabicList.setEnabled(false);
			enableInterOpMode(false);
		}
		return m_pnl_FCPort_Edit_Conf_Panel;
	}
	
	public void setPortWizardModel(PortWizardModel postWizardModel)
	{
		this.myObject = postWizardModel;
	}
	
	/**
	 * Normal turns the fabric and interop controls off and the checkboxes on, and EX does the
	 * reverse. enablePortTypeGrp then sets the combo again according to FCR support.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("Normal"))
		{
			cmbFabicList.setEnabled(false);
			enableInterOpMode(false);
			enablePortTypeGrp(true);			
		}	
		else
		{
			cmbFabicList.setEnabled(true);
			enableInterOpMode(true);
			enablePortTypeGrp(false);
		}		
	}
	private void enableInterOpMode(boolean enable){
		Enumeration enume = grpRadInterOp.getElements();
	    while(enume.hasMoreElements()){
		     JRadioButton b = (JRadioButton)enume.nextElement();
            b.setEnabled(enable);
	}
    
	}
		    
	/**
	 * Without the FCR feature, the argument is ignored: Normal is forced, all usable boxes are
	 * enabled and the combo is disabled. With the feature, the boxes follow the argument and the
	 * combo gets the opposite. In both cases it finishes by updating the port-status box, which
	 * depends on the EX selection.
	 */
	private void enablePortTypeGrp(boolean enable){
		if(!switchObj.isFCRFeatureSupported()){
			cmbFabicList.setEnabled(false);
			m_rb_Normal.setSelected(true);
			if(!this.isEmbedIntnlPort){
				m_chkb_EPort.setEnabled(true);
				
			}
			m_chkb_FPort.setEnabled(true);
			enableCheckBoxLPort(true);
		}
		else{
			if(!this.isEmbedIntnlPort){
				m_chkb_EPort.setEnabled(enable);
			}
			m_chkb_FPort.setEnabled(enable);
			enableCheckBoxLPort(enable);
			cmbFabicList.setEnabled(!enable);
		}  
		handlePortEnableCheckBox();
	}
	
	
	/**
	 * On a positron port the L box is left untouched, so init's cleared state survives.
	 */
	private void enableCheckBoxLPort(boolean enable){
		if(!this.positron){
			m_chkb_LPort.setEnabled(enable);
		}
	}
	
	private void selectCheckBoxLPort(boolean enable){
		if(!this.positron){
			m_chkb_LPort.setSelected(enable);
		}
	}
	
	/**
	 * Reads a comma-separated list using hyphenated names, unlike the underscored names that
	 * getStrAllowedPortType emits. For example, "E-Port,L-Port" ticks E and L, and "U-Port" ticks
	 * all three boxes, subject to the embedded and positron guards. Unknown tokens are ignored.
	 */
	public void setPortType(Port port){
		String allowedPortType = port.getAllowPortType();
		StringTokenizer strToken = new StringTokenizer(allowedPortType,",");
		while(strToken.hasMoreTokens()){
			String tok = strToken.nextToken();
			if("U-Port".equalsIgnoreCase(tok)){
				if(!this.isEmbedIntnlPort){
					m_chkb_EPort.setSelected(true);
				}
				this.m_chkb_FPort.setSelected(true);
				selectCheckBoxLPort(true);
			}
			else if("F-Port".equalsIgnoreCase(tok)){
				this.m_chkb_FPort.setSelected(true);
			}
			else if("E-Port".equalsIgnoreCase(tok)){
				if(!this.isEmbedIntnlPort){
					m_chkb_EPort.setSelected(true);
				}
			}
			else if("L-Port".equalsIgnoreCase(tok)){
				selectCheckBoxLPort(true);
			}
		}
	}
	
}
