/*
 * Renders the right PSU LED of a switch in a transparent panel. The panel listens to a SwitchModel
 * and repaints on every change. At paint time getPSURightLedState selects one picture from the
 * PortLedImageModel, drawn at the top-left inside the insets. A display flag can hide the panel by
 * zeroing its bounds and later restore them. A connected flag suppresses drawing without changing
 * the layout.
 */
package com.obroren.web.switchview;

import com.obroren.wtcommon.debug.Debug;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;

public class SwitchPSURightLedView  extends JPanel implements SwitchListener {
	
	BorderLayout borderLayout1 = new BorderLayout();
	
	private PortLedImageModel ledImageModel;
	private SwitchModel switchModel;
	
	private boolean imageLoaded = true;
	private boolean connected = true;
	// allows toggling off of components
	private boolean displayEnabled = true;


	/**
	 * Saved rectangle for setDisplayEnabled(true). It stays null until setBounds(Rectangle) is
	 * called or display is first turned off.
	 */
	private Rectangle bounds;
	@Override
	public void setBounds(Rectangle newBounds) {
		super.setBounds(newBounds);
		// Only this overload is recorded, without copying the rectangle. Bounds given as four ints
		// are captured when display is turned off.
		bounds = newBounds;
	}
	
	public void setDisplayEnabled(boolean newDisplay) {
		if (displayEnabled != newDisplay) {
			displayEnabled = newDisplay;
			if (newDisplay) {
				super.setBounds(bounds);
			} else {
				bounds = getBounds();
				super.setBounds(0,0,0,0);
			}
		}
	}
	
	public boolean isDisplayEnabled() {
		return displayEnabled;
	}
	
	/**
	 * Errors from setup are printed and swallowed, so construction still succeeds. The image model
	 * is stored before jbInit runs.
	 */
	public SwitchPSURightLedView(PortLedImageModel newPortLedImageModel) {
		try {
			setLedImageModel(newPortLedImageModel);
			jbInit();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * With opacity off, the parent's painting shows around the LED image. The BorderLayout holds
	 * no children here.
	 */
	private void jbInit() throws Exception {
		setOpaque(false);
		setLayout(borderLayout1);
	}	
	
	public void setLedImageModel(PortLedImageModel newledImageModel){
		if(ledImageModel==newledImageModel) { 
			return; 
		}
		ledImageModel = newledImageModel;
	}
	public PortLedImageModel getLedImageModel() {
		return ledImageModel;
	}

	public void setSwitchModel(SwitchModel newSwitchModel) {
		if(switchModel==newSwitchModel) { 
			return; 
		}
		if (switchModel!=null) {
			switchModel.removeSwitchListener(this);
		}
		if (newSwitchModel!=null) {
			newSwitchModel.addSwitchListener(this);
		}
		switchModel = newSwitchModel;
	}
	
	public SwitchModel getSwitchModel(){
		return switchModel;
	}

	protected java.awt.Image getDrawImage(){
		if(switchModel!=null && isDisplayEnabled()) {
			java.awt.Image drawImage = null;
			int state = switchModel.getPSURightLedState();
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
				     // Unrecognised state codes show the solid black image rather than nothing.
				     drawImage = ledImageModel.getSolidBlack();
			    }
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
			Debug.print("SwitchPSURightLedView modelchanged(parse) repaint for switch ");
			this.repaint();
		} else {
			Debug.print("SwitchPSURightLedView modelchanged image not loaded for switch ");
		}
	}
	
	/**
	 * The base call runs first, then the connected check, then the image check. A disconnected
	 * view therefore paints only what the base class paints. A null image, from no model or
	 * display off, is logged rather than drawn.
	 */
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		if(!isConnected()) {
			Debug.print("SwitchPSURightLedView PaintComponent skipped not connected for switch ");
			return;
		}
		if(!imageLoaded) {
			Debug.print("SwitchPSURightLedView PaintComponent skipped no image for switch ");
			return;
		}
		java.awt.Image drawImage  = getDrawImage();
		if (drawImage!=null) {
			Insets insets = getInsets();
			g.drawImage(drawImage, insets.left, insets.top, this);
		} else {
			Debug.print("SwitchPSURightLedView PaintComponent has null image for switch ");
		}
	}
	
	/**
	 * Setting this does not trigger a repaint; the value takes effect on the next paint.
	 */
	public void setConnected(boolean newConnected) {
		this.connected = newConnected;
	}
	
	public boolean isConnected() {
		return connected;
	}
	
}
