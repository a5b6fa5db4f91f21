package com.obroren.web.switchview.actions;

import com.obroren.web.switchview.SwitchExplorerApplet;
import com.obroren.web.switchview.SwitchViewConstants;
import com.obroren.web.switchview.SwitchViewUtil;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;
import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 *  This class handles actions for the Locate Switch checkbox.
 */

public class BeaconActionHandler implements ItemListener, SwitchViewConstants {
    /** Member variables **/
    private SwitchExplorerApplet context = null;
        
    /** Constructor **/
    public BeaconActionHandler(SwitchExplorerApplet context) {
        this.context = context;
    }		
    
    /** Implementations for ItemListener methods **/
    public void itemStateChanged(ItemEvent evt) {
    
        // The checkbox state is sent as the literal string "true" or "false".
        String newStateAsString = "";
        if (evt.getStateChange() == ItemEvent.SELECTED){
            newStateAsString="true";
        } else {
        	newStateAsString="false";
        }
        
        String html = "beaconctl.htm";
        String data = null;
        int retval=0;
        data = SwitchViewUtil.doSet(context.getCodeBase(), html, "checkBeacon", newStateAsString);
        
        try {
            String rvalstr = new String("retval=");
            String sval=null;
            // The response is read line by line. The first line starting with "retval=" carries
            // the result code, and the line after it carries the error text.
            StringTokenizer tok = new StringTokenizer(data, "\r\n");
            while (tok.hasMoreTokens()) 
            {
                String line=tok.nextToken();
                if (line.startsWith(rvalstr)) {
                    sval=line.substring(rvalstr.length());
                    if (sval != null) {
                        // If the value is not numeric, the response is null, or there is no line
                        // after a non-zero retval, the exception is caught below and the change is treated as failed.
                        retval = Integer.parseInt(sval);
                        if(retval !=0)
                            System.err.println("Could not commit changes to the switch: "+ tok.nextToken());
                        break;
                    }
                }
            }
                
        } catch (Exception e) {
            System.out.println("Exception: Error! reading response for setConfigInfo " + e);
            retval = -1;
        }
        if (retval != 0) {
            // The button is set back after this event, without sending its state again.
            final AbstractButton button = (AbstractButton) evt.getItemSelectable();
            final boolean selected = evt.getStateChange() != ItemEvent.SELECTED;
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    button.removeItemListener(BeaconActionHandler.this);
                    button.setSelected(selected);
                    button.addItemListener(BeaconActionHandler.this);
                }
            });
            // A failed request has been reported by doSet already.
            if (data != null)
                SwitchViewUtil.showMessage("Could not commit changes to the switch.");
        }
	}

}
