/*
 * Keeps one shared map of USB ports keyed by slot number, built from pairs of slot and port
 * numbers. createUSBPorts fills the map, and getUSBPort looks ports up by slot. The map is null
 * until createUSBPorts has added an entry.
 */
package com.obroren.dm.usb;

import com.obroren.web.common.SwitchException;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Singleton factory class for {@link com.obroren.dm.usb.USBPortImpl}
 */
public class USBPortFactory {

	 private static USBPortFactory instance = new USBPortFactory();
	    
	    private HashMap<String, USBPort> usbPorts;

	    public static USBPortFactory getInstance()
	    {
	    	return instance;
	    }
	    
	    public HashMap getUSBPorts(boolean refresh)
	    {
	        if (!refresh) {
	            return usbPorts;
	        }
	        
	        updateUBSPorts();
	        return usbPorts;
	    }
	    
	    public USBPort getUSBPort(int bladeId)
	    {
	    	// The slot becomes the same string key that createUSBPorts uses, so 4 becomes the key
	    	// 4. An unknown slot yields null.
	    	return usbPorts.get(String.valueOf(bladeId));
	    }
	    
	    private void updateUBSPorts()
	    {
	    }
	    
	    public void createUSBPorts(ArrayList hashMapPort) throws SwitchException
	    {
	    	for(int i=0; i<hashMapPort.size(); i++)
	    	{
	    		// Each entry must be an int array with the slot at index 0 and the port at index
	    		// 1.
	    		int[] temp = (int[]) hashMapPort.get(i);
	    		int slotNumber = temp[0];
	    		int portNumber = temp[1];
	    		
	    		USBPort usbPort = instantiateUSBPort(portNumber, slotNumber);
	    		usbPort.setPortType("USB-Port");
				if (usbPorts == null)
				{
					usbPorts= new HashMap<String, USBPort>();
				}
				   
				// The key is the slot alone, so a later pair with the same slot replaces the
				// earlier port. For example, {1,2} followed by {1,3} leaves port 3 under key 1.
				usbPorts.put(String.valueOf(slotNumber), usbPort);
	    	}
	    }
	    
	    private USBPort instantiateUSBPort(int portNumber, int slotNo)
	    {
	    	return new USBPortImpl(portNumber, slotNo);
	    }
	    
}
