/*
 * Shows the switch power LED as an image in a transparent panel and keeps its tooltip in step with
 * the model. The panel registers with a SwitchModel, and each change event repaints it. Painting
 * calls getDrawImage, which maps getPowerLedState to an image from the PortLedImageModel. The same
 * method also sets the tooltip from getPowerStatus. Hiding zeroes the bounds, and showing restores
 * the last rectangle given to setBounds(Rectangle).
 */
package com.obroren.web.switchview;

import com.obroren.wtcommon.debug.Debug;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
* Display the Power state in the switch Image
*/
public  class SwitchPowerLedView  extends JPanel implements SwitchListener {
	BorderLayout borderLayout1 = new BorderLayout();
	
	private PortLedImageModel ledImageModel;
	private SwitchModel switchModel;
	private boolean imageLoaded = true;
	private boolean connected = true;
	// allows toggling off of components
	private boolean displayEnabled = true;

	/**
	 * Only setBounds(Rectangle) fills this. Hiding does not record the current bounds here.
	 */
	private Rectangle bounds;
	@Override
	public void setBounds(Rectangle newBounds) {
		super.setBounds(newBounds);
		bounds = newBounds;
	}
	
	/**
	 * Re-enabling reapplies the rectangle from the last setBounds(Rectangle) call. That overload
	 * must therefore have been used before display is turned back on.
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
	
	public SwitchPowerLedView(PortLedImageModel newPortLedImageModel) {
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
		
	
	public void setLedImageModel(PortLedImageModel newledImageModel){
		if(ledImageModel==newledImageModel) { 
			return; 
		}
		 ledImageModel=newledImageModel;
	}
	
	public PortLedImageModel getLedImageModel() {
		return ledImageModel;
	}
	
	
	/**
	 * Moves this listener from the old model to the new one. The early return stops a second
	 * registration on the same model.
	 */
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

	protected java.awt.Image getDrawImage(){
		if(switchModel!=null && isDisplayEnabled()) {
			java.awt.Image drawImage = null;
			int state = switchModel.getPowerLedState();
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
			 // The tooltip is refreshed inside getDrawImage, which runs on each paint, so it
			 // follows the model after every repaint. It changes only while a model is set and
			 // display is enabled.
			 this.setToolTipText("Power Status: "+switchModel.getPowerStatus());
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
			Debug.print("SwitchPowerLedView modelchanged(parse) repaint for switch ");
			this.repaint();
		} else {
			Debug.print("SwitchPowerLedView modelchanged image not loaded for switch ");
		}
	}
	
	/**
	 * The image is placed at the inset origin so it stays clear of any border. The component
	 * itself is the image observer.
	 */
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		if(!isConnected()) {
			Debug.print("SwitchPowerLedView PaintComponent skipped not connected for switch ");
			return;
		}
		if(!imageLoaded) {
			Debug.print("SwitchPowerLedView PaintComponent skipped no image for switch ");
			return;
		}
		java.awt.Image drawImage  = getDrawImage();
		if (drawImage!=null) {
			
			Insets insets = getInsets();
			g.drawImage(drawImage, insets.left, insets.top, this);
		} else {
			Debug.print("SwitchPowerLedView PaintComponent has null image for switch ");
		}
	}
	
	/**
	 * A flag checked only during painting; flipping it does not repaint.
	 */
	public void setConnected(boolean newConnected) {
		this.connected = newConnected;
	}
	
	public boolean isConnected() {
		return connected;
	}
}
