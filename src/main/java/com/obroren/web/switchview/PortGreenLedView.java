/*
 * Draws a port's green LED from its status model and puts the port number and link speed in the
 * tooltip, replacing the base view's multi-colour state mapping.
 */
package com.obroren.web.switchview;

import java.awt.Image;

/*
 * LED view that shows the port's green LED state and its speed in the tooltip
 */
public class PortGreenLedView extends PortLedView {
   private int bladeId = 0;

   public PortGreenLedView(LedImageModelIntf newPortLedImageModel, int bladeId) {
      super(newPortLedImageModel, bladeId);
      this.bladeId = bladeId;
   }

   protected Image getDrawImage() {
      PortStatusModel statusModel = getPortStatusModel();
      // Returning null makes paintComponent draw nothing.
      if (statusModel != null && isDisplayEnabled()) {

         Image drawImage = null;

         // Only the four green states get their own image; any other value shows solid black.
         int state = statusModel.getGreenLedState();
         switch (state) {
            case LedImageModelIntf.LED_FLICK_GREEN: drawImage = getLedImageModel().getFlickGreen(); break;
            case LedImageModelIntf.LED_FAST_GREEN: drawImage = getLedImageModel().getFastGreen(); break;
            case LedImageModelIntf.LED_SLOW_GREEN: drawImage = getLedImageModel().getSlowGreen(); break;
            case LedImageModelIntf.LED_SOLID_GREEN: drawImage = getLedImageModel().getSolidGreen(); break;
            default: drawImage = getLedImageModel().getSolidBlack(); break;
         }

         int portNumber = statusModel.getPortNumber();
         String portNumberString = "Port " + portNumber;
         // The speed is shown as an absolute value, so -4 and 4 both read Speed 4G.
         setToolTipText(portNumberString + ", Speed " + Math.abs(statusModel.getPortSpeed()) + "G");

         return drawImage;
      }
      else return null;
   } // end getDrawImage


} // end class PortGreenLedView
