/*
 * Collects one member of a mixed zone from a single text field and turns it into a ZoneMember.
 * getInputs tries the text in a fixed order: first as a "domain,port" pair, then, when that throws
 * IllegalArgumentException, as a WWN, and finally as an AL_PA list. It shows an error dialog and
 * returns false when a range check fails or no form fits. The parsed member is kept in a field
 * that getInputZoneMember returns. Whether the switch is in interop mode is read once at
 * construction; it picks the prompt and limits accepted input to WWNs.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.zoning.fabric.ALPA;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoneMember;
import com.obroren.web.zoning.fabric.ZonePort;

import java.awt.Color;
import java.awt.Frame;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 *
 * This is for other member of mixed Zone
 *
 *
 */
public class MixedInputDialog extends ZoningOtherElementInputDialog
	 implements ZoneConstants
{
	/**
	 * Member stored by getInputs; null until getInputs first parses something.
	 */
	private ZoneMember input = null;
	private JTextField textField = new JTextField();
	/**
	 * Read from the switch only in the constructor, so a later mode change is seen only by a new
	 * dialog.
	 */
	boolean isInterOpMode = false;


   /**
    * constructor of other input dialog
    *
    * @param parent parent frame
    * @param title title of the dialog
    */
   public MixedInputDialog(Frame parent, String title){
	  super(parent, title);
      ResourceBundle res = ZoneAdministration.getInstance().getResource();
      textField.addKeyListener(this);
      textField.setBackground(Color.white);
      BPanel inputPanel = new BPanel();
      inputPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
      String labelCaption = res.getString("MIXED_INPUT_PROMPT");
      
      // The switch mode picks the prompt here and, through the field, which input forms getInputs
      // accepts.
      isInterOpMode = com.obroren.dm.Switch.AdvSwitchFactory.getInstance().getSwitch(false).isInterOpMode();
      if(isInterOpMode){
          labelCaption= res.getString("INTEROP_MODE_MIXED_INPUT_PROMPT");
      }
      
      JLabel label = new JLabel(labelCaption);
      inputPanel.add  (label    , LABEL_CONSTRAINTS);
      inputPanel.add(Box.createHorizontalGlue(), H_FILLER_CONSTRAINTS);
      inputPanel.add  (textField, FIELD_CONSTRAINTS);
      inputPanel.add(Box.createHorizontalGlue(), H_FILLER_CONSTRAINTS);
      addMainPanel(inputPanel);
   }

   /**
    * Get the values.
    *
    * return true if the input is a valid zone member.
    */ 
   public boolean getInputs()
   {
	   String inputString    = textField.getText();
	   Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
      try {
    	  // In interop mode only a WWN is accepted, so input with a comma, without a colon, or
    	  // shorter than 23 characters is thrown straight to the WWN parsing in the
    	  // catch below.
    	  if(isInterOpMode &&(inputString.indexOf(",") > 0 || inputString.indexOf(":") < 0 ||inputString.length() < 23 || inputString.length() == 0)){
    		  throw new IllegalArgumentException("Wrong WWN format");
    	  }
		// Outside interop mode a string without a comma cannot be a port, so it is sent to the WWN
		// route in the outer catch.
		if (inputString.indexOf(",") < 0) {
			throw new IllegalArgumentException(" \",\" missing in port string");
		} else {
			StringTokenizer sk = new StringTokenizer(inputString, ",");
			int i = sk.countTokens();
			// Exactly two comma-separated tokens are needed; "1,2,3" or ",5" (one token, since
			// StringTokenizer skips empty tokens) fall through to the WWN route.
			if (i != 2) {
				throw new IllegalArgumentException(
						"Port not in Domain,port format.");
			} else {
				String domainStr = sk.nextToken().trim();
				String portStr = sk.nextToken().trim();
				// A non-numeric domain makes new Integer throw NumberFormatException, which is an
				// IllegalArgumentException, so it also lands in the outer catch and is tried as a
				// WWN and then as an AL_PA.
				if(new Integer(domainStr).intValue() > MAX_VALID_DOMAIN_NUMBER || new Integer(domainStr).intValue() < MIN_VALID_DOMAIN_NUMBER){
					JOptionPane.showMessageDialog(parent,
                                res.getString ("DOMAIN_NUMBER_OUT_OF_BOUND"),
                                "Error",
                                JOptionPane.ERROR_MESSAGE);

					return false;
				}
				int maxZonePort = Fabric.getInstance().getZoneMaxPort();
				// Port parsing has its own catch, so a bad port such as "3,x" gets the port range
				// message instead of falling back to WWN parsing.
				try {
					if (new Integer(portStr).intValue() > maxZonePort
							|| new Integer(portStr).intValue() < 0) {
						String range = " 0-" + maxZonePort + ".";
						JOptionPane.showMessageDialog(parent,
								res.getString("TOO_LARGE_PORT_NUMBER") + range,
								"Error", JOptionPane.ERROR_MESSAGE);
						return false;
					}
				} catch (NumberFormatException e) {
					String range = " 0-" + maxZonePort
							+ ".";
					JOptionPane.showMessageDialog(parent,
							res.getString("TOO_LARGE_PORT_NUMBER") + range,
							"Error", JOptionPane.ERROR_MESSAGE);
					return false;
				}

				// A numeric domain longer than three characters, such as "0001,5", passes the
				// range check but is still rejected here.
				if (domainStr.length() > 3) {
					JOptionPane.showMessageDialog(parent,
							res.getString("INVALID_ZONE_MEMBER"), "Error",
							JOptionPane.ERROR_MESSAGE);
					textField.requestFocus();
					return false;
				} else {


					// Both parts are rebuilt from their integer values, so " 01 , 007" becomes
					// "1,7" before ZonePort parses it.
					input = ZonePort.fromString(new Integer(domainStr).toString() + ","
							+ new Integer(portStr).toString());
					return true;
				}
			}
		}
	} catch (IllegalArgumentException e) {
		try {
			// Outside interop mode, an exception whose message is the domain out-of-bound text is
			// reported as such instead of being tried as a WWN.
			if ((!isInterOpMode) && e.getMessage().equals(res.getString("DOMAIN_NUMBER_OUT_OF_BOUND"))){
                JOptionPane.showMessageDialog(parent, res.getString ("DOMAIN_NUMBER_OUT_OF_BOUND"), "Error", JOptionPane.ERROR_MESSAGE);
                return false;
			}else{
				// Only strings passing the strict WWN format check reach WWN.fromString; the
				// exception thrown here sends the rest to the AL_PA attempt below.
				if(!WWN.isFormatStrictlyValid(inputString))
				{
					throw new IllegalArgumentException("Wrong WWN format");
				}
				input = WWN.fromString(inputString);
				return true;
			}

		} catch (IllegalArgumentException e2) {
			String msg = e2.getMessage();
			// A duplicate WWN is reported with its own message and stops here; every other WWN
			// failure is tried as an AL_PA outside interop mode.
			if(msg.equals("WWN already Present in Fabric"))
			{
				JOptionPane.showMessageDialog(parent, msg, "Error", JOptionPane.ERROR_MESSAGE);
				textField.requestFocus();
				return false;
			}
			else
			{
				try {
					// In interop mode no AL_PA is accepted, so the failure goes straight to the
					// invalid WWN message.
					if (isInterOpMode) {
						throw new IllegalArgumentException("Wrong WWN format");
					}
					input = ALPA.fromString(inputString);
					// now verify if ALPA input is correct, even if AL PA is present in ASCII format
					try{
						String str = inputString.trim();
				        // The text between the first "[" and the final character is taken as a
				        // comma-separated AL_PA list, and the string must end with "]".
				        int i      = str.indexOf("[");
				        String alpaString = str.substring(i + 1, str.length() - 1);
				        if(!str.endsWith("]")){	            
				        	throw new NumberFormatException("");
				        }
				        StringTokenizer stk = new StringTokenizer(alpaString, ",");
				        while(stk.hasMoreTokens()){
				        	String alpaToken = stk.nextToken().trim();
				            // Each entry is read as hexadecimal with or without a 0x prefix, so
				            // "[0x1A, E8]" passes (26 and 232) while "[100]" is 256 and is
				            // rejected; empty entries are skipped.
				            if(alpaToken.startsWith("0x") || alpaToken.startsWith("0X")){
				            	alpaToken = alpaToken.substring(2);  // remove the '0x' from substring
				            }
				            if((alpaToken != null) && !alpaToken.equals("") && Integer.parseInt(alpaToken, 16) > 255)
				            	throw new NumberFormatException("Wrong AL_PA");
				        }					
				        return true;
					}catch(NumberFormatException excp){
						// Turning this into an IllegalArgumentException routes a bad AL_PA list to
						// the shared invalid member message below.
						throw new IllegalArgumentException("Wrong AL_PA code.");
					}
				} catch (IllegalArgumentException e3) {
					if(isInterOpMode){
						JOptionPane.showMessageDialog(parent, res.getString("INVALID_WWN"), "Error", JOptionPane.ERROR_MESSAGE);
					}else{
						JOptionPane.showMessageDialog(parent, res.getString("INVALID_ZONE_MEMBER"), "Error", JOptionPane.ERROR_MESSAGE);
					}
					textField.requestFocus();
					return false;
				}
			}
		}
	}
   }

  /**
   * Get the zone member input by the user
   */
  public ZoneMember getInputZoneMember() {
	  // Check the boolean result of getInputs before using this value.
	  return input;
  }

}
