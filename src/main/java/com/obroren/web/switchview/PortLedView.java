/*
 * Draws one port's LED as an image chosen from an LED image model and the port's status model, and
 * keeps the tooltip in step with that status. setPortStatusModel registers the view as a listener,
 * so each model change triggers repaint, and paintComponent asks getDrawImage for the image to
 * draw. getDrawImage reads the LED state, picks the image and sets the tooltip as a side effect,
 * and subclasses override it for other LED kinds. The display can be hidden by collapsing the
 * bounds and restored from the saved rectangle.
 */
package com.obroren.web.switchview;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.wtcommon.debug.Debug;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JPanel;

public class PortLedView extends JPanel implements ModelChangeListener {
   BorderLayout borderLayout1 = new BorderLayout();
   private LedImageModelIntf ledImageModel;
   private PortStatusModel statusModel;
   private boolean imageLoaded = true;
   private boolean connected = true;
   private boolean displayEnabled = true;
   /**
    * The Rectangle last given to setBounds(Rectangle), which setDisplayEnabled(true) restores;
    * that overload must have been called before the view is disabled and enabled again. Bounds set
    * through other overloads are not recorded.
    */
   private Rectangle bounds;
   /**
    * Blade code; 52 and 31 change which LED state is read and what the tooltip says.
    */
   protected int bladeId = 0;

   public void setBounds(Rectangle newBounds) {
      super.setBounds(newBounds);
      bounds = newBounds;  // save the bounds
   }

   /*
    * Hides the view by shrinking it to zero bounds; restores the
    * saved bounds when enabled again
    */
   public void setDisplayEnabled(boolean enabled) {
      if (displayEnabled != enabled) {
         displayEnabled = enabled;
         if (enabled) super.setBounds(bounds);
         else super.setBounds(0, 0, 0, 0);
      }
   }

   public boolean isDisplayEnabled() {
      return displayEnabled;
   }

   public PortLedView(LedImageModelIntf newPortLedImageModel, int bladeId) {
      try {
         this.bladeId = bladeId; 
         setLedImageModel(newPortLedImageModel);
         jbInit();
      }
      catch(Exception ex) {
         ex.printStackTrace();
      }
   }

   /**Component initialization*/
   private void jbInit() throws Exception {
      this.setOpaque(false);
      this.setLayout(borderLayout1);
   }


   /**
    * by default NO port id's on led view
    */
   protected void displayPortId() {}

   public void setLedImageModel(LedImageModelIntf newledImageModel) {
      if (ledImageModel == newledImageModel) return;
      ledImageModel = newledImageModel;
   }

   public LedImageModelIntf getLedImageModel() {
      return ledImageModel;
   }

   public void setPortStatusModel(PortStatusModel newStatusModel) {
      if (statusModel == newStatusModel) return;
      // Moves the listener from the old model to the new one, so this view gets no change events
      // from a model it no longer shows; passing null just detaches.
      if (statusModel != null) statusModel.removeModelChangeListener(this);
      if (newStatusModel != null) newStatusModel.addModelChangeListener(this);
      statusModel = newStatusModel;
   }

   public PortStatusModel getPortStatusModel() {
      return statusModel;
   }

   /**
    * Returns the image to be drawn based on the statusModel.
    * Override this method for non-cylon images (e.g.) Ethernet
    */
   protected Image getDrawImage() {
      // Without a status model, with the display disabled, or when the model reports no upgrade
      // license, no image is returned and nothing is drawn.
      if (statusModel != null && isDisplayEnabled() && statusModel.has7500UpgradeLicense()) {

         Image drawImage = null;
		 String linkStatus = "";

         // The general LED state, replaced by the USB power LED state for USB ports or by the link
         // LED state on blade 52.
         int state = statusModel.getLedState();
         
          // Handle USB power led
         if(statusModel.getPortType().equalsIgnoreCase( "USB-Port" ) ){
            state = statusModel.getUSBPowerLedState();
         }
         else if ( bladeId == 52 )  
         {
            state = statusModel.getLinkLedState();
         }
                
 		// For GigE ports on blade 31 the link text comes from the same state: solid green means a
 		// 1 Gbps link, anything else means no link or no power.
 		if(bladeId == 31 && "GigE-Port".equalsIgnoreCase(statusModel.getPortType()))
		{
			switch (state) 
			{
				case LedImageModelIntf.LED_SOLID_GREEN:
					linkStatus = "Link is established at 1 Gbps";
					break;
				default:
					linkStatus = "Link is not established or blade powered off";
					break;
			}
		}

         switch (state) {
         case LedImageModelIntf.LED_FLICK_GREEN: drawImage = ledImageModel.getFlickGreen(); break;
         case LedImageModelIntf.LED_FAST_GREEN: drawImage = ledImageModel.getFastGreen(); break;
         case LedImageModelIntf.LED_SLOW_GREEN: drawImage = ledImageModel.getSlowGreen(); break;
         case LedImageModelIntf.LED_SOLID_GREEN: drawImage = ledImageModel.getSolidGreen(); break;
         case LedImageModelIntf.LED_YELLOW_GREEN: drawImage = ledImageModel.getYellowGreen(); break;
         case LedImageModelIntf.LED_FAST_AMBER: drawImage = ledImageModel.getFastAmber(); break;
         case LedImageModelIntf.LED_SLOW_AMBER: drawImage = ledImageModel.getSlowAmber(); break;
         case LedImageModelIntf.LED_SOLID_AMBER: drawImage = ledImageModel.getSolidAmber(); break;
         // Any state outside the eight named ones shows solid black.
         default: drawImage = ledImageModel.getSolidBlack(); break;
         }

         String portType = statusModel.getPortType();
         if (!portType.equals("Ethernet")) {
            String strTooltip	= statusModel.getStatus();

 				// If any slot in the switch holds a CP_BLADE, the tooltip is the status with a
 				// Status: prefix and the port-number forms below are skipped.
 				Switch switc = AdvSwitchFactory.getInstance().getSwitch(false);
				HashMap slots = switc.getSlotsMap();
				boolean isCP = false;
				Iterator iter = slots.values().iterator();
				while(iter.hasNext())
				{
					Slot element = (Slot)iter.next();
					if(element != null && "CP_BLADE".equalsIgnoreCase(element.getBladeType()))
	 				{
						strTooltip = "Status: " + strTooltip;
						isCP = true;
						break;
					}
				}
				if(isCP == false){
				   int portNumber = statusModel.getPortNumber();
				   String portNumberString = "Port " + portNumber;

				   // handle GigE ports, they come after FC ports
				   if (statusModel.getPortType().equalsIgnoreCase("GigE-Port")) {
					  // GigE ports are numbered after the FC ports, so the FC count is subtracted;
					  // for example port 18 with 16 FC ports shows as GigE Port 2.
					  portNumber = portNumber - statusModel.getFCPortCount();
					  portNumberString = "GigE Port " + portNumber;
				   }
				   
					if(bladeId == 31 && statusModel.getPortType().equalsIgnoreCase("GigE-Port"))
						strTooltip = portNumberString + ", Status: " + linkStatus;
					else if (bladeId == 52 ) // a sa blade don't need tool tips
						strTooltip = null;
					else
				      strTooltip = portNumberString + ", Status: " + statusModel.getStatus();
				}
				// USB ports never get a tooltip, whichever branch above set the text.
				if ( statusModel.getPortType().equalsIgnoreCase( "USB-Port" ) 
				&& !portType.equals("Ethernet")){
					strTooltip = null;
				}
				// The tooltip is updated only when getFwHealth returns a value; otherwise the
				// previous tooltip text stays.
				if (statusModel.getFwHealth() != null) {
				   setToolTipText(strTooltip);
				}

         }
         return drawImage;
      }
      else return null;
   } // end getDrawImage


   public void modelChanged(ModelChangeEvent e) {
      // repaint schedules paintComponent, which calls getDrawImage again and so refreshes both the
      // image and the tooltip.
      if (imageLoaded) {
         Debug.print("PortLedView modelchanged(parse) repaint for blade " + statusModel.getBladeNumber()
                        + " port " + statusModel.getPortNumber());
         repaint();
      }
      else {
         Debug.print("PortLedView modelchanged image not loaded for blade " + statusModel.getBladeNumber()
                        + " port " + statusModel.getPortNumber());
      }
   }

   /**
    * Skips drawing when disconnected and logs why. The image is drawn at its own size from the
    * inset origin. The skipped-draw debug lines assume a status model is set.
    */
   public void paintComponent(Graphics g) {
      super.paintComponent(g);
      //paint own image if image has been downloaded
      if (!isConnected()) {
         Debug.print("PortLedView PaintComponent skipped not connected for blade " + statusModel.getBladeNumber()
                        + " port " + statusModel.getPortNumber());
         return;
      }
      if (!imageLoaded) {
         Debug.print("PortLedView PaintComponent skipped no image for blade " + statusModel.getBladeNumber()
                        + " port " + statusModel.getPortNumber());
         return;
      }

      Image drawImage = getDrawImage();

      if (drawImage != null) {
         Insets insets = getInsets();
         // This panel is the ImageObserver, so an image that is still loading triggers a later
         // repaint as more of it arrives.
         g.drawImage(drawImage, insets.left, insets.top, this);
      }
      else if (statusModel != null) {
         Debug.print("PortLedView PaintComponent has null image for blade " + statusModel.getBladeNumber()
                        + " port " + statusModel.getPortNumber());
      }
   }

   public void setConnected(boolean newConnected) {
      connected = newConnected;
   }

   public boolean isConnected() {
      return connected;
   }

} // end PortLedView class
