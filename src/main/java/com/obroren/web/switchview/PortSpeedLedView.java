/*
 * Chooses the LED image and tooltip for a port's speed indicator from its status model, returning
 * null when there is no model or display is disabled. Ethernet ports are checked first, then blade
 * ids 31 and 52, and all other ports use the speed LED state. The tooltip is cleared afterwards
 * when firmware health is null, except for ICL, USB and Ethernet ports.
 */
package com.obroren.web.switchview;

import java.awt.Image;

/**
 * PortSpeedLedView - display the speed of each port 
 */
public class PortSpeedLedView extends PortLedView {

	/**
	 * Copy of the id also passed to the superclass; it selects the branch in getDrawImage.
	 */
	private int bladeId = 0;

	public PortSpeedLedView(LedImageModelIntf newPortLedImageModel, int bladeId) {
		super(newPortLedImageModel, bladeId);
		this.bladeId = bladeId;
	}

	@Override
	protected Image getDrawImage() {
		PortStatusModel statusModel = getPortStatusModel();
		if (statusModel != null && isDisplayEnabled()) {
			Image drawImage = null;
			String portType = statusModel.getPortType();

			// Only a speed of exactly 100 lights green; 1000 shows black, and the tooltip prints
			// the absolute value, so -100 reads "Speed 100M" yet is black.
			if (portType.equals("Ethernet")) {
				int speed = statusModel.getPortSpeed();
				switch (speed) {
				case 100:
					drawImage = getLedImageModel().getSolidGreen();
					break;
				default:
					drawImage = getLedImageModel().getSolidBlack();
				}

				setToolTipText("Speed " + Math.abs(statusModel.getPortSpeed()) + "M");
			} else if (bladeId == 31) {
				// On this blade only a flickering-green activity state counts as active; every
				// other state shows black with an offline tooltip.
				switch (statusModel.getLinkActivityLedState()) {
				case LedImageModelIntf.LED_FLICK_GREEN:
					drawImage = getLedImageModel().getFlickGreen();
					setToolTipText("Link is active");
					break;
				default:
					drawImage = getLedImageModel().getSolidBlack();
					setToolTipText("Link is offline");
				}
			} else if (bladeId == 52) {
				// This branch sets no tooltip, so any earlier text stays.
				switch (statusModel.getAttentionLedState()) {
				case LedImageModelIntf.LED_SOLID_GREEN:
					drawImage = getLedImageModel().getSolidGreen();
					break;
				default:
					drawImage = getLedImageModel().getSolidBlack();
				}
			} else {
				int speed = statusModel.getSpeedLedState();
				switch (speed) {
				case LedImageModelIntf.LED_SOLID_GREEN:
					drawImage = getLedImageModel().getSolidGreen();
					break;
				case LedImageModelIntf.LED_SOLID_AMBER:
					drawImage = getLedImageModel().getSolidAmber();
					break;
				default:
					drawImage = getLedImageModel().getSolidBlack();
				}
				
				int portNumber = statusModel.getPortNumber();
				String portNumberString = "Port " + portNumber;
				if(statusModel.getPortType().equalsIgnoreCase( 
						"GigE-Port" ) )
				{
					// GigE ports are numbered after the FC ports: port 34 with 32 FC ports becomes
					// "GigE Port 2".
					portNumber = portNumber - statusModel.getFCPortCount();
					portNumberString = "GigE Port " + portNumber;
				}
				setToolTipText(portNumberString + ", Speed " + Math.abs(statusModel.getPortSpeed()) + "G");
			}

			// Runs after every branch, so it overrides any tooltip set above.
			if (statusModel.getFwHealth() == null && !portType.equalsIgnoreCase("ICL-Port") && !portType.equalsIgnoreCase("USB-Port")
					&& !portType.equalsIgnoreCase("Ethernet"))
				setToolTipText(null);

			return drawImage;
		}
		return null;
	}
}
