package com.obroren.web.switchview;

import java.awt.Image;

/** Extends from PortLedView, this view draws the amber LED state of a port.
 */

public class PortAmberLedView extends PortLedView
{
	private int bladeId = 0;

    /** Constructor taking the LED image model and the blade id */
    public PortAmberLedView(LedImageModelIntf newPortLedImageModel,int bladeId)
    {
		super(newPortLedImageModel,bladeId);
		this.bladeId = bladeId;
	}

	/** This callback lets us decide which LED state image to draw at the current time */
    @Override
    protected Image getDrawImage()
    {
		PortStatusModel statusModel = getPortStatusModel();
		// Returns null, so nothing is drawn, when no status model is set or display is off.
		if((statusModel != null) &&
    	   (isDisplayEnabled()) ){
			Image drawImage = null;
			int state = statusModel.getAmberLedState();
			switch(state)
			{
			  // States 5, 6 and 7 select fast, slow and solid amber; any other value draws solid
			  // black.
			  case LedImageModelIntf.LED_FAST_AMBER:
			  	drawImage= getLedImageModel().getFastAmber();
			  	break;

			  case LedImageModelIntf.LED_SLOW_AMBER:
			  	drawImage= getLedImageModel().getSlowAmber();
			  	break;

			  case LedImageModelIntf.LED_SOLID_AMBER:
			  	drawImage= getLedImageModel().getSolidAmber();
			  	break;

			  default:
			  	drawImage= getLedImageModel().getSolidBlack();
			  	break;
			}
	
			int portNumber;
	
	     // set up the tooltip
	    	portNumber = statusModel.getPortNumber();
		    String portNumberString = "Port " + portNumber;
	   		// The tooltip is refreshed on every draw. Speed is shown as its absolute value, so -4
	   		// reads "Speed 4G".
	   		this.setToolTipText(portNumberString + ", Speed " +
	  						Math.abs(statusModel.getPortSpeed()) + "G");
	

	
			return drawImage;
        } else {
			return null;
		}
    }
}
