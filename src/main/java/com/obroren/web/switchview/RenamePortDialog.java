package com.obroren.web.switchview;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.gui.WTPreferences;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class RenamePortDialog extends BOkCancelDialog 
{		
	private String newName;
	private String oldName;
	private JTextField newNameTextField;
	/**
	 * The owner frame is passed to the superclass; the return value of showDialog is null until OK
	 * has been pressed at least once.
	 */
	public RenamePortDialog(Frame frame, String oldName) throws Exception{
		super(frame,true,false);
		// oldName is stored before initialize() runs; createMainPanel reads it to prefill the text
		// field.
		this.oldName = oldName;
		this.initialize();
		// A null, empty or whitespace-only name gets the plain title with no suffix.
		if(oldName != null && oldName.trim().length()>0) {
			this.setTitle("Rename Port - "+ oldName);
		} else {
			this.setTitle("Rename Port");
		}
		// Default size, set before restoreGeometry so that any stored geometry for "port.rename"
		// can replace it.
		this.setSize(320,160);
		//Restoring the geometry preferences.
		WTPreferences.getInstance().restoreGeometry(this 	,"port.rename");
	}

	public void dispose() {
		//Saving the geometry preferences.
		WTPreferences.getInstance().saveGeometry(this,"port.rename");
		super.dispose();
	}
    //We override the createMainPanel() method to put our elements in the dialog
    protected BPanel createMainPanel() throws Exception
    {
            BPanel renamePanel;

            renamePanel = new BPanel();
           //GridBagConstraints
           GridBagLayout gbRenamePanel = new GridBagLayout();
           // One constraints object is reused for both cells, so every field is set again before
           // each component is added.
           GridBagConstraints gbcRenamePanel = new GridBagConstraints();
           gbcRenamePanel.insets = new Insets(5, 5, 5, 5);
           renamePanel.setLayout(gbRenamePanel);

			  
            //label for the name
            JLabel labelPortName = new JLabel("Port Name");
			gbcRenamePanel.gridx = 0;
            gbcRenamePanel.gridy = 0;
            gbcRenamePanel.gridwidth = 1;
            gbcRenamePanel.gridheight = 1;
            gbcRenamePanel.fill = GridBagConstraints.NONE; 
            // The label column takes no extra width; with weightx 1 on the text field, all extra
            // width goes to the field.
            gbcRenamePanel.weightx = 0;
            gbcRenamePanel.weighty = 1;
            gbcRenamePanel.anchor = GridBagConstraints.EAST;
            gbRenamePanel.setConstraints( labelPortName, gbcRenamePanel );
            renamePanel.add( labelPortName );

            //textfield where the user types the new name (preselected with the existing name)
           newNameTextField= new JTextField(32);

			if(oldName!= null && oldName.trim().length()>0) {
				newNameTextField.setText(oldName);
				// Preselected so that typing replaces the old name instead of appending to it.
				newNameTextField.selectAll();
			}

            gbcRenamePanel.gridx = 1;
            gbcRenamePanel.gridy = 0;
            gbcRenamePanel.gridwidth = 1;
            gbcRenamePanel.gridheight = 1;
            gbcRenamePanel.fill = GridBagConstraints.HORIZONTAL;
            gbcRenamePanel.weightx = 1;
            gbcRenamePanel.weighty = 1;
            gbcRenamePanel.anchor = GridBagConstraints.WEST;
            gbRenamePanel.setConstraints( newNameTextField, gbcRenamePanel );
            renamePanel.add( newNameTextField );

            return renamePanel;
    }

    //Checks the length and the allowed characters of the new name
    protected void validateUserInputs() throws Exception
    {
		// The length limit depends on the switch mode: 24 characters in FMS mode, 32 otherwise.
		boolean isFMSMode = AdvSwitchFactory.getInstance().getSwitch(false).isFmsMode();
		String name = newNameTextField.getText();
		if(!isFMSMode && name.length() > 32 )
		{
			throw new Exception("Invalid Input. Port name should be less than or equal to 32 characters.");
		}
		else if(isFMSMode && name.length() > 24){
			throw new Exception("Invalid Input. Port name should be less than or equal to 24 characters when FMS mode is enabled.");
		}
		else if(name.indexOf(";") != -1 || name.indexOf(",") != -1 || name.indexOf("@") != -1){
			throw new Exception("Invalid Input. Port name should not contain \",\" \"@\" \";\" .");
		} // end if
    }

    //We override the okButtonHandler() method to store the user input(s)
    protected void okButtonHandler() throws Exception
    {
        	// Only OK stores the text. Cancel leaves newName as it was, so a cancelled first show
        	// returns null.
        	newName = newNameTextField.getText();
            setVisible(false);
    }

    //Hides the dialog without doing anything else
    protected void cancelButtonHandler() throws Exception
    {
            setVisible(false);
    }

    //Shows the modal dialog and returns the entered name
    public String showDialog(Component comp){

           //Calls modal show
        setVisible(true);
        // setVisible(true) blocks on a modal dialog, so newName already reflects the button the
        // user pressed.
        return newName;
    }
    public String getPortName(){
        return newName;	
    }

}
