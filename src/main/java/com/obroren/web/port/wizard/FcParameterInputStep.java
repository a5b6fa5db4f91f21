/*
 * Builds the port wizard page for speed, long distance mode and desired distance, with the
 * controls stacked as rows in a GridBag layout. The shared PortWizardModel arrives through
 * setPreviousStepInfo. That method fills and preselects the controls from the first selected port
 * and narrows the mode list by platform and license. While the user edits, the mode combo's
 * listener switches the distance field between an editable value and "N/A". preNextStep validates
 * the distance, then writes the mode, the distance and, for non-Xenon ports, the speed back into
 * the same model.
 */
package com.obroren.web.port.wizard;

import com.obroren.common.gui.wizard.DefaultWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.port.view.GeneralVAImpl;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FcParameterInputStep extends DefaultWizardStep implements ActionListener {
	/**
	 * Lists "Auto" and then each supported speed with a "G" suffix; filled by
	 * addSpeedSupportedToCombo and read back by getStrSpeed.
	 */
	JComboBox cmbSpeed = null;
	JLabel labDistance = null;
    JLabel desiredDistance = null;
    JComboBox cmbMaxDis = null;
    /**
     * Wizard model shared with the other steps; it stays null through the two-argument constructor
     * until setPreviousStepInfo sets it.
     */
    PortWizardModel myObject ;
    JPanel row5 = null;
    final JTextField desiredDistanceText = new JTextField();

	public FcParameterInputStep(String stepTitle, String name,
			PortWizardModel postWizardModel) {
		super(stepTitle, "", false);
		// Set before initGUI, which reads it to decide whether the speed row is added and which
		// mode list to offer; with the two-argument constructor it is null there, so no speed row
		// is added and all four modes are offered.
		this.myObject = postWizardModel;
		initGUI();
		// Must follow initGUI, since it fills the combos and may hide row5, all of which are
		// created there.
		this.setPreviousStepInfo(this.myObject);
	}

	public FcParameterInputStep(String stepTitle, String name) {
		super(stepTitle, "", false);
		initGUI();
	}

	private void initGUI() {
		
		setLayout(new GridBagLayout());
		setAlignmentY(0);

		// Create five rows for each parameter
		JPanel row1 = new JPanel(new GridBagLayout());
		JPanel row2 = new JPanel(new GridBagLayout());
		JPanel row3 = new JPanel(new GridBagLayout());
		JPanel row4 = new JPanel(new GridBagLayout());
		row5 = new JPanel(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridy = 1; 
		gc.insets = new Insets(5, 0, 5, 10);
		
		Dimension minDim = new Dimension(140, 20);
		
		JLabel labSpeed = new JLabel("Speed");
    	labSpeed.setPreferredSize(minDim);
    	gc = new GridBagConstraints();
    	gc.anchor = GridBagConstraints.SOUTH;
    	row1.add(labSpeed, gc);
    	
    	cmbSpeed = new JComboBox();
    	minDim = new Dimension(20, 20);
    	cmbSpeed.setPreferredSize(minDim);
    	cmbSpeed.setVisible(true);
		gc = new GridBagConstraints();
		gc.gridx = 1;
		gc.weightx = 1.0;
		gc.insets = new Insets(0, 10, 0, 50);
		gc.anchor = GridBagConstraints.SOUTH;
		gc.fill = GridBagConstraints.HORIZONTAL;
    	row1.add(cmbSpeed , gc);
    	
    	gc.insets = new Insets(10, 10, 0, 10);
		
		// getCurrentStepInfo returns myObject, so this keeps the value the constructor set; the
		// first selected port alone decides whether the speed row appears.
		myObject = (PortWizardModel) getCurrentStepInfo();  
		if( null != myObject ) {
			ArrayList alist = myObject.getSelectedPorts();
			Port slectedSortObject = (Port)alist.get(0); 	
			if( !slectedSortObject.isOnXenon() ){
				add(row1, gc);
			}
		}
		gc.gridy = 2;
		add(row2, gc);
		gc.insets = new Insets(10, 10, 10, 10);
		gc.gridy = 3;
		add(row3, gc);
		gc.gridy = 4;
		add(row4, gc);
		gc.insets = new Insets(10, 10, 20, 10);
		add(row5, gc);
		minDim = new Dimension(80, 20);
		
		gc = new GridBagConstraints();
		gc.insets = new Insets(0, 0, 0, 20);
		gc.anchor = GridBagConstraints.NORTH;

		gc = new GridBagConstraints();
		gc.gridx = 1;
		gc.weightx = 1.0;
		gc.insets = new Insets(0, 10, 0, 10);
		gc.anchor = GridBagConstraints.SOUTH;
		gc.fill = GridBagConstraints.HORIZONTAL;

		labDistance = new JLabel("Long Distance Mode");
    	minDim = new Dimension(140, 20);
    	labDistance.setPreferredSize(minDim);
    	labDistance.setVisible(true);
    	gc = new GridBagConstraints();
    	gc.anchor = GridBagConstraints.SOUTH;
    	row3.add(labDistance, gc);
    	
       	String[] longDistanceMode = null;
    	// Xenon ports get only Normal and Static; setPreviousStepInfo may shrink this list further
    	// depending on the license.
    	String[] longDistanceModeforAllPlatform = { "L0:Normal", "LE:<=10 Km", "LD:Auto", "LS:Static" }; 	
		longDistanceMode = longDistanceModeforAllPlatform;
		if( null != myObject ) {
			ArrayList alist = myObject.getSelectedPorts();
			Port portObject = (Port)alist.get(0); 
			if(portObject.isOnXenon()){
				String[] longDistanceModeforXenon = {"L0:Normal", "LS:Static"};
				longDistanceMode = longDistanceModeforXenon;
			}
		}

	    cmbMaxDis = new JComboBox(longDistanceMode); 
	    // Only the Auto and Static modes take a distance. For them the field is enabled and
	    // prefilled from the model's estimated distance, falling back to "10" when that is null or
	    // "N/A" in any letter case. Any other mode disables the field and shows "N/A". The
	    // listener also fires when setPreviousStepInfo rebuilds or reselects the list.
	    cmbMaxDis.addActionListener(new ActionListener() {
	    	 public void actionPerformed(ActionEvent ae) {
	    		 String selectedLDMode =  (String)cmbMaxDis.getSelectedItem();
	 	    	 if( "LD:Auto".equals(selectedLDMode) || "LS:Static".equals(selectedLDMode) ){
	 	    		desiredDistanceText.setEnabled(true);
	 	    		String eDistance = "10";
	 	    		if(myObject != null){
 	 	    			String estimateDistance = myObject.getEstimatedDistance();
 	 	    			if( estimateDistance != null && !"N/A".equalsIgnoreCase(estimateDistance.trim()))
 	 	    				eDistance = myObject.getEstimatedDistance();
	 	    		}
	 	    		desiredDistanceText.setText(eDistance);
	 	    	 }
	 	    	 else {
	 	    		desiredDistanceText.setEnabled(false);
	 	    		desiredDistanceText.setText("N/A");
	 	    	 }
	    	    }
	    });
    	minDim = new Dimension(40, 20);
    	cmbMaxDis.setPreferredSize(minDim);
		gc = new GridBagConstraints();
		gc.gridx = 1;
		gc.weightx = 1.0;
		gc.insets = new Insets(0, 10, 0, 50);
		gc.anchor = GridBagConstraints.SOUTH;
		gc.fill = GridBagConstraints.HORIZONTAL;
    	row3.add(cmbMaxDis, gc);
    	
        desiredDistance = new JLabel( "Desired Distance (km)");
    	minDim = new Dimension(140, 20);
    	desiredDistance.setPreferredSize(minDim);
    	desiredDistance.setVisible(true);
    	gc = new GridBagConstraints();
    	gc.anchor = GridBagConstraints.SOUTH;
    	row5.add(desiredDistance, gc);
    	
    	minDim = new Dimension(40, 20);
    	desiredDistanceText.setPreferredSize(minDim);
	    desiredDistanceText.setEnabled(false);
		gc = new GridBagConstraints();
		gc.gridx = 1;
		gc.weightx = 1.0;
		gc.insets = new Insets(0, 10, 0, 50);
		gc.anchor = GridBagConstraints.SOUTH;
		gc.fill = GridBagConstraints.HORIZONTAL;
    	row5.add(desiredDistanceText, gc);
	}
	
	 
	/**
	 * Checks only that the trimmed text parses as an int, and only in Auto or Static mode: " 25 "
	 * and "-3" pass, while "10km" or "N/A" fail. Any exception, including one from null text,
	 * becomes a ValidationError tied to the distance field.
	 */
	private void isValidDesiredDistanceRange() throws ValidationError{
    	String selectedLDMode =  (String)cmbMaxDis.getSelectedItem();
    	if( "LD:Auto".equals(selectedLDMode) || "LS:Static".equals(selectedLDMode) ){
    		 try {
    			 	String desiredDistanceValue = desiredDistanceText.getText();
    			 	Integer.parseInt(desiredDistanceValue.trim());
	        	  }catch(Exception nfe) {
	    		 String errMsg = "Invalid Desired Distance value. Only numerical values allowed.";
	    		 throw new ValidationError(errMsg, this, desiredDistanceText );
	        }	
    	} 
    }


	/**
	 * Validation runs first, so a rejected distance leaves the model untouched. The distance text
	 * is stored as shown, including "N/A", and the speed is stored only for non-Xenon ports, the
	 * only ones that get a speed row.
	 */
	public void preNextStep() throws ValidationError {
		validateInput();
		if (this.myObject == null) {
			this.myObject = new PortWizardModel();
		}
		
		String ldModeSelected = (String)cmbMaxDis.getSelectedItem();
		myObject.setLinkedDistance(GeneralVAImpl.convertLDModeToLinkedDistance(ldModeSelected));
		myObject.setEstimatedDistance(desiredDistanceText.getText());
		ArrayList alist = myObject.getSelectedPorts();
		Port portObject = (Port)alist.get(0); 
		if( !portObject.isOnXenon() )
			myObject.setStrSpeed(this.getStrSpeed());
		}
    
	/**
	 * Fills the combo only while it is empty, so revisiting the step adds no duplicates; a
	 * supported-speed string "1,2,4" yields Auto, 1G, 2G, 4G.
	 */
	private void addSpeedSupportedToCombo(){
		if (this.myObject == null) {
			this.myObject = new PortWizardModel();
		}
		
	    if( cmbSpeed.getItemCount() == 0 ) {
	    	ArrayList alist = myObject.getSelectedPorts();
	    	Port portObject = (Port)alist.get(0);
	    	cmbSpeed.addItem("Auto");
	    	if( portObject != null ) {
	    		StringTokenizer speedTokens = new StringTokenizer( portObject.getSpeedSupported(), ",");
	    		while( speedTokens.hasMoreTokens() ) {
	    			cmbSpeed.addItem( speedTokens.nextToken()+"G" );
	    		}
	    	}	    	
      }
	}
	
    public void validateInput() throws ValidationError {
    	isValidDesiredDistanceRange();
    }
	public Object getCurrentStepInfo() {
		return myObject;
	}
	/**
	 * Order matters here. The speed combo is filled before it is preselected. The port's estimated
	 * distance is written after the mode is selected, because selecting a mode fires the listener,
	 * which would otherwise overwrite the text.
	 */
	public void setPreviousStepInfo(Object previousInfo) {
		myObject = (PortWizardModel)previousInfo;
		addSpeedSupportedToCombo();
		ArrayList portArray = myObject.getSelectedPorts();
		Port port = (Port)portArray.get(0);
		String speed = port.getSpeed();
		String strSpeed = "";
		// A negotiated speed selects "Auto"; otherwise a speed of "8" selects "8G". A value
		// missing from this non-editable combo leaves the selection unchanged.
		if( port.isSpeedNegotiated() ) {
			strSpeed = "Auto";
		}
		else {
			strSpeed = speed+"G";
		}
		cmbSpeed.setSelectedItem( strSpeed );
		String linkDistance = port.getLinkDistance();
		Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
		// Without an extended fabric license, the mode list is cut to Normal for Xenon, or to
		// Normal and LE for other ports, and the distance row is hidden; with the license, the
		// list from initGUI stays.
		if (port.isOnXenon()) {
			if (!switchObj.hasExtendedFabricLicense()) {
				cmbMaxDis.removeAllItems();
				cmbMaxDis.addItem("L0:Normal");
				this.row5.setVisible(false); // Hide Desired Distance selection Panel
			}
		} else {
			if (!switchObj.hasExtendedFabricLicense()) {
				cmbMaxDis.removeAllItems();
				cmbMaxDis.addItem("L0:Normal");
				cmbMaxDis.addItem("LE:<=10 Km");
				this.row5.setVisible(false); // Hide Desired Distance selection Panel
			}
		}
		String previousSelection = GeneralVAImpl.convertLinkDistanceToMaxDistance(linkDistance);
		cmbMaxDis.setSelectedItem(previousSelection);
		desiredDistanceText.setText(port.getEstimatedDistance());
        setBasicMode(myObject.isBasicMode());
		
	}
	/**
	 * Hides only the long distance controls; row5 itself stays visible, and updateUI refreshes the
	 * panel.
	 */
	public void setBasicMode(boolean isBasicMode) {
        boolean visible = !isBasicMode;
        cmbMaxDis.setVisible(visible);
    	desiredDistanceText.setVisible(visible);
        desiredDistance.setVisible(visible);
        labDistance.setVisible(visible);
        updateUI();
    }
	public void actionPerformed(ActionEvent e) {
}
	public String getStrSpeed() {
		return (String) this.cmbSpeed.getSelectedItem();
	}

}
