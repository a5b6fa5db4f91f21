/*
 * Paints the switch's overall status LED in a transparent panel and sets a tooltip describing the
 * switch state. Registering a SwitchModel makes this panel a listener, and each modelChanged call
 * repaints. getDrawImage then maps getStatusLedState to an image from the LED image model. It also
 * builds the tooltip through the static SwitchModel.getSwitchStateDesc. The display flag hides the
 * view by shrinking it to zero size.
 */
package com.obroren.web.switchview;

import com.obroren.wtcommon.debug.Debug;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;

public class SwitchStatusLedView extends JPanel implements SwitchListener {

	BorderLayout borderLayout1 = new BorderLayout();
	
	/**
	 * Declared with the interface type, so any LedImageModelIntf implementation can supply the
	 * images.
	 */
	private LedImageModelIntf ledImageModel;
	private SwitchModel switchModel;
	private boolean imageLoaded = true;
	private boolean connected = true;
	
	// allows toggling off of components
	private boolean displayEnabled = true;

	private Rectangle bounds;
	@Override
	public void setBounds(Rectangle newBounds) {
		super.setBounds(newBounds);
		bounds = newBounds;
	}
	
	/**
	 * Only a change of value does anything. Restoring uses the rectangle last passed to
	 * setBounds(Rectangle), since hiding does not save the current bounds.
	 */
	public void setDisplayEnabled(boolean newDisplay) {
		if (displayEnabled != newDisplay) {
			displayEnabled = newDisplay;
			if (newDisplay) {
				super.setBounds(bounds);
			} else {
				super.setBounds(0,0,0,0);
			}
		}
	}
	
	public boolean isDisplayEnabled() {
		return displayEnabled;
	}
	
	/**
	 * Any exception during setup is printed, and the view is returned anyway.
	 */
	public SwitchStatusLedView(LedImageModelIntf newPortLedImageModel) {
		try {
			setLedImageModel(newPortLedImageModel);
			jbInit();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private void jbInit() throws Exception {
		setOpaque(false);
		setLayout(borderLayout1);
	}	
	
	public void setLedImageModel(LedImageModelIntf newledImageModel){
		if(ledImageModel==newledImageModel) { 
			return; 
		}
		ledImageModel = newledImageModel;
	}
	
	public LedImageModelIntf getLedImageModel() {
		return ledImageModel;
	}
	
	
	public void setSwitchModel(SwitchModel newSwitchModel) {
		if(switchModel==newSwitchModel) { 
			return; 
		}
		
		if(switchModel!=null) {
			switchModel.removeSwitchListener(this);
		}
		
		if(newSwitchModel!=null) {
			newSwitchModel.addSwitchListener(this);
		}	
		this.switchModel=newSwitchModel;
	}
	
	public SwitchModel getSwitchModel(){
		return switchModel;
	}
	
	/**
	 * Returns null unless a switch model is set and display is on. In that case ledImageModel must
	 * be non-null. For example, LED_FAST_GREEN selects getFastGreen(), and an unknown code selects
	 * getSolidBlack().
	 */
	protected java.awt.Image getDrawImage(){
		if(switchModel!=null && isDisplayEnabled()) {
			java.awt.Image drawImage = null;
			int state = switchModel.getStatusLedState();
			    switch (state) {
			       case LedImageModelIntf.LED_FLICK_GREEN:
				     drawImage = ledImageModel.getFlickGreen();
				     break;
			       case LedImageModelIntf.LED_FAST_GREEN:
				     drawImage = ledImageModel.getFastGreen();
				     break;
			      case LedImageModelIntf.LED_SLOW_GREEN:
				    drawImage = ledImageModel.getSlowGreen();
				    break;
			      case LedImageModelIntf.LED_SOLID_GREEN:
				     drawImage = ledImageModel.getSolidGreen();
				    break;
			      case LedImageModelIntf.LED_YELLOW_GREEN:
				     drawImage = ledImageModel.getYellowGreen();
				    break;
			      case LedImageModelIntf.LED_FAST_AMBER:
				     drawImage = ledImageModel.getFastAmber();
				     break;
			      case LedImageModelIntf.LED_SLOW_AMBER:
				     drawImage = ledImageModel.getSlowAmber();
				     break;
			     case LedImageModelIntf.LED_SOLID_AMBER:
				    drawImage = ledImageModel.getSolidAmber();
				    break;
			    default:
				    drawImage = ledImageModel.getSolidBlack();
			   }
			 // The tooltip text comes from the switch state, not from the LED state that picked
			 // the image.
			 this.setToolTipText("Switch Status: "+ SwitchModel.getSwitchStateDesc(switchModel.getSwitchState()) );
			return drawImage;
		}
		return null;
	}
	
	
/**
* SwitchListener interface method
* @param e SwitchEvent for the Switch Panel
*/	
	public void modelChanged(SwitchEvent e) {
		if(imageLoaded) {
			Debug.print("SwitchStatusLedView modelchanged(parse) repaint for switch ");
			this.repaint();
		} else {
			Debug.print("SwitchStatusLedView modelchanged image not loaded for switch ");
		}
	}
	
	/**
	 * Each skip is logged and leaves only the base painting. The drawn image sits at the inset
	 * origin.
	 */
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		if(!isConnected()) {
			Debug.print("SwitchStatusLedView PaintComponent skipped not connected for switch ");
			return;
		}
		if(!imageLoaded) {
			Debug.print("SwitchStatusLedView PaintComponent skipped no image for switch ");
			return;
		}
		java.awt.Image drawImage  = getDrawImage();
		if (drawImage!=null) {
			Insets insets = getInsets();
			g.drawImage(drawImage, insets.left, insets.top, this);
		} else {
			Debug.print("SwitchStatusLedView PaintComponent has null image for switch ");
		}
	}
	
	public void setConnected(boolean newConnected) {
		this.connected = newConnected;
	}
	
	public boolean isConnected() {
		return connected;
	}
}
