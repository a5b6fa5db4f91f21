/*
 * Chooses which LED image model a port view gets, from an image-type code and a base URL.
 */
package com.obroren.web.switchview;

import java.net.URL;

/*
 * This class provides a way of sharing singleton instances
 * of a PortLedImageModel's Images
 */

public class PortLedImageModelFactory {
   /**
    * Type codes for getInstance; they are only compared for equality, so their numbers carry no
    * order.
    */
   public final static int CYLON_LED_IMAGE         = 0;
   public final static int BLAZER_EXT_LED_IMAGE    = 1;   
   public final static int BLAZER_INT_LED_IMAGE    = 2;   
   public final static int RECT_ETHERNET_LED_IMAGE = 3;
   public final static int BLAZER2_EXT_LED_IMAGE   = 4;   
   public final static int BLAZER_T_INT_LED_IMAGE  = 5;
   public final static int BLAZER2_T_EXT_LED_IMAGE = 6;   
   public final static int BLAZER_T_EXT_LED_IMAGE  = 7;

   /**
    * Private: the class is used only through its static method.
    */
   private PortLedImageModelFactory() {
	   }
   
   /**
    * Each listed type delegates to that model class's own getInstance with the URL;
    * CYLON_LED_IMAGE and any unlisted code, such as 9, fall through to PortLedImageModel.
    */
   public static synchronized LedImageModelIntf getInstance(int type, URL url) {
	   LedImageModelIntf model = null;
	   if(type == BLAZER_EXT_LED_IMAGE) {
		   model = BlazerExtPortLedImageModel.getInstance(url);
	   } else if(type == BLAZER_INT_LED_IMAGE) {
		   model = BlazerIntPortLedImageModel.getInstance(url);
	   } else if(type == RECT_ETHERNET_LED_IMAGE) {
		   model = RectEthernetLedImageModel.getInstance(url);
	   }  else if(type == BLAZER2_EXT_LED_IMAGE) {
		   model = Blazer2ExtPortLedImageModel.getInstance(url);
	   }  else if(type == BLAZER_T_INT_LED_IMAGE) {
		   model = BlazerTIntPortLedImageModel.getInstance(url);
	   } else if(type == BLAZER2_T_EXT_LED_IMAGE) {
		   model = Blazer2TExtPortLedImageModel.getInstance(url);
	   } else if (type == BLAZER_T_EXT_LED_IMAGE) {
		   model = BlazerTExtPortLedImageModel.getInstance(url);
	   } else {
		   model =PortLedImageModel.getInstance(url);
	   }
	   return model;
   }
}
