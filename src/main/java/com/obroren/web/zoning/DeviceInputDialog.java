package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.ALPA;
import com.obroren.web.zoning.fabric.ZoneMember;
import com.obroren.web.zoning.fabric.ZoningElement;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/** 
 *  The InputDialog when trying to add other elements to Device Alias/Zone
 */
 
public class DeviceInputDialog extends ZoningOtherElementInputDialog
{
    /**
     * Only set when getInputs succeeds, so it stays null if the input was never valid.
     */
    private ALPA input = null;
    // Text fields which will host the input strings
    private JTextField qlTextField;
    private IntTextField alpaTextField;
    
 
   /** 
    * Create a dialog with specified title
    */
    public DeviceInputDialog(Frame parent, String title) {
        super(parent, title);
        
        // Quick Loop handle
        addComponent(new ZLabel("Quick Loop"),
                     11,
                     7,
                     6,
                     18,
                     4);

        // Arbitrated Loop Physical Address (ALPA) handle
        addComponent(new ZLabel("ALPA"),
                     11,
                     45,
                     6,
                     15,
                     4);
        
        qlTextField = new JTextField();
        qlTextField.addKeyListener(this);

        // Hexadecimal input, at most 2 digits
        alpaTextField = new IntTextField(5,
	                		 			 2,
	                		 			 16);
        alpaTextField.addKeyListener(this);

        qlTextField.setBackground(Color.white);
        alpaTextField.setBackground(Color.white);

        addComponent(qlTextField,
                     11,
                     25,
                     6,
                     19,
                     4);
                     
        addComponent(alpaTextField,
                     11,
                     64,
                     6,
                     8,
                     4);
                     
		addComponent(buttons[OK],
                     24,
                     22,
                     6,
                     20,
                     4);
        
        addComponent(buttons[CANCEL],
                     24,
                     42,
                     6,
                     20,
                     4);
                     
    }
    
   /**
    * Get inputted quick loop and ALPA. return false if the input is invalid.
    */
    public boolean getInputs() {
        Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
        String qloop = qlTextField.getText();
        String alpa  = alpaTextField.getText();
        // Empty or whitespace-only fields are rejected before any parsing, and focus goes back to
        // the quick loop field.
        if((qloop == null) || (alpa == null) ||
            (qloop.trim().length() == 0) ||
            (alpa.trim().length() == 0)) {
            JOptionPane.showMessageDialog(parent,res.getString("INVALID_DEVICE"));
            qlTextField.requestFocus();
            return false;
        }
        // Only the quick loop name is checked here. A negative code selects the resource key of
        // the error message.
        int retCode = ZoningElement.validateName(qloop);
        if(retCode < 0) {
            JOptionPane.showMessageDialog(parent,
                                          res.getString(ZoningElement.getNameErrorMessage(retCode)));
            qlTextField.requestFocus();
            return false;
        }
        try {
            // The two fields are joined as name[alpa]. For example "ql1" and "E8" give "ql1[E8]".
            // The parser's exception message is shown to the user unchanged.
            input = ALPA.fromString(qloop+"["+alpa+"]");
        } catch(IllegalArgumentException iae) {
            JOptionPane.showMessageDialog(parent, iae.getMessage());
            qlTextField.requestFocus();
            return false;
        }
        return true;
    }

   /**
    * Will be called after the dialog was disposed.
    * Please get your inputs here.
    */
    public ALPA getInputALPA() {
        return input;
    }
    
    /**
     * Same as getInputALPA(), but return the base class type
     */
	public ZoneMember getInputZoneMember ( ) 
	{
		// Returns the same object as getInputALPA(), so it is null when no valid input was taken.
		return input;
	}
}
