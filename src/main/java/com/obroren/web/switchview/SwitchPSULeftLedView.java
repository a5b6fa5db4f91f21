/*
 * Draws the left PSU LED of a switch as one image inside a transparent Swing panel. setSwitchModel
 * registers the panel as a listener, so each modelChanged call repaints it. paintComponent then
 * calls getDrawImage, which reads getPSULeftLedState and picks the matching picture from the
 * PortLedImageModel. Two flags gate drawing: connected and display-enabled. Disabling display also
 * collapses the panel until it is enabled again.
 */
package com.obroren.web.switchview;

import com.obroren.wtcommon.debug.Debug;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;

public class SwitchPSULeftLedView extends JPanel implements SwitchListener {
	BorderLayout borderLayout1 = new BorderLayout();
	
	private PortLedImageModel ledImageModel;
	private SwitchModel switchModel;
	private boolean imageLoaded = true;
	private boolean connected = true;
	// allows toggling off of components
	private boolean displayEnabled = true;
	
	private Rectangle bounds;
	@Override
	public void setBounds(Rectangle newBounds) {
		super.setBounds(newBounds);
		// The caller's rectangle is kept as given. Hiding also remembers the current bounds, so
		// bounds set through the four-int overload are restored when display is re-enabled.
		bounds = newBounds;
	}
	
	/**
	 * Acts only on a real change, so repeating the same value keeps the saved bounds. Hiding saves
	 * the current bounds and shrinks the panel to 0x0 at the origin. Showing puts that rectangle
	 * back. getDrawImage also checks this flag, so a hidden panel draws nothing even if it is
	 * resized.
	 */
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
		
	public SwitchPSULeftLedView(PortLedImageModel newPortLedImageModel) {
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
		if (ledImageModel==newledImageModel) {
			return;
		}
		 ledImageModel=newledImageModel;
	}
	public PortLedImageModel getLedImageModel() {
		return ledImageModel;
	}

	/**
	 * The identity check keeps the panel from joining the same model's listeners twice. Listening
	 * moves from the old model to the new one, and null detaches the view.
	 */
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
		switchModel=newSwitchModel;
	}
	
	public SwitchModel getSwitchModel(){
		return switchModel;
	}

	/**
	 * Returns null with no switch model or with display off. Otherwise ledImageModel must already
	 * be set, since every branch calls it. For example, a state of LED_SLOW_AMBER returns
	 * getSlowAmber().
	 */
	protected java.awt.Image getDrawImage(){
		if(switchModel!=null && isDisplayEnabled()) {
			java.awt.Image drawImage = null;
			int state = switchModel.getPSULeftLedState();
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
			    // Any state code not listed above falls back to the solid black image.
			    default:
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
			Debug.print("SwitchPSULeftLedView modelchanged(parse) repaint for switch ");
			this.repaint();
		} else {
			Debug.print("SwitchPSULeftLedView modelchanged image not loaded for switch ");
		}
	}
	
	public void paintComponent(Graphics g) {
		super.paintComponent(g);	
		if(!isConnected()) {
			Debug.print("SwitchPSULeftLedView PaintComponent skipped not connected for switch ");
			return;
		}
		if(!imageLoaded) {
			Debug.print("SwitchPSULeftLedView PaintComponent skipped no image for switch ");
			return;
		}
		java.awt.Image drawImage  = getDrawImage();
		if (drawImage!=null) {
			Insets insets = getInsets();
			// Drawing at the insets keeps the image inside any border. Passing this as the
			// observer lets the panel repaint as more image data arrives.
			g.drawImage(drawImage, insets.left, insets.top, this);
		} else {
			Debug.print("SwitchPSULeftLedView PaintComponent has null image for switch ");
		}
	}
	
	public void setConnected(boolean newConnected) {
		this.connected = newConnected;
	}
	
	public boolean isConnected() {
		return connected;
	}
}
