/*
 * Loads LED images from a base URL on first request and keeps them, one model per calling thread.
 * getInstance returns the model recorded for the current thread or creates one, and cleanUp drops
 * that thread's entry and releases its images. Each colour getter fetches its file through
 * loadSingleImage on the first call and reuses the result after that.
 */
package com.obroren.web.switchview;

import com.obroren.wtcommon.debug.Debug;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

/*
 * Port LED Image Model
 */
public class PortLedImageModel implements LedImageModelIntf {

   private URL            imageUrl;
   /**
    * Indexed by the LED_ state constants from LedImageModelIntf, so the order of these names must
    * match those constant values.
    */
   protected final static String[] imageNames = { "cylon_led_flick_green.gif",
                                               "cylon_led_fast_green.gif",
                                               "cylon_led_slow_green.gif",
                                               "cylon_led_solid_green.gif",
                                               "cylon_led_yellow_green.gif",
                                               "cylon_led_fast_amber.gif",
                                               "cylon_led_slow_amber.gif",
                                               "cylon_led_solid_amber.gif",
                                               "cylon_led_solid_black.gif",
                                               "cylon_led_solid_blue.gif" };

   protected Image flickGreen = null, fastGreen = null, slowGreen = null, solidGreen = null, yellowGreen = null;
   protected Image fastAmber = null, slowAmber = null, solidAmber = null;
   protected Image solidBlack = null, solidBlue = null;
   /**
    * Counter behind id, advanced under the class lock so each model gets a distinct number; id is
    * used only in the creation log line.
    */
   private static int gid = 0;            // Global ID
   private static synchronized int getID() {
      int rid = gid;
      gid++;
      return rid;
   }
   private int id = getID();

   /* keep track of all instances so each thread will have a reference to it
    * Key  = thread hashCode
    * Obj  = PortLedImageModel
    */
   private static transient Hashtable instances = new Hashtable();
   private static final String MODELNAME = "Port Led Image Model";

   /**
    * The URL is kept for every later image load; a null URL makes every getter return null.
    */
   protected PortLedImageModel(URL url) {
      imageUrl = url;
      Debug.print("created PortLedImageModel " +id);
   }

   public static synchronized PortLedImageModel getInstance(URL url) {
      // The key is the current thread's hash code, so a thread that already has a model gets it
      // back and the url argument is then ignored.
      Integer key = new Integer(Thread.currentThread().hashCode());
      if (instances.containsKey(key)) return (PortLedImageModel) instances.get(key);
      PortLedImageModel instance = new PortLedImageModel(url);
      instances.put(key, instance);
      return instance;
   }

   /**
    * Removes only the current thread's model. Its image fields are cleared but imageUrl stays, so
    * a view still holding that model reloads each image on its next getter call.
    */
   public static synchronized void cleanUp() {
      Integer key = new Integer(Thread.currentThread().hashCode());
      if (!instances.containsKey(key)) return;
      PortLedImageModel instance = (PortLedImageModel) instances.get(key);
      instances.remove(key);
      if (instance != null) {
         instance.flickGreen = null;
         instance.fastGreen = null;
         instance.yellowGreen = null;
         instance.slowGreen = null;
         instance.solidGreen = null;
         instance.fastAmber = null;
         instance.slowAmber = null;
         instance.solidAmber = null;
         instance.solidBlack = null;
         instance.solidBlue = null;
      }
   }

   public Image getFastAmber() {
      if (fastAmber == null) {
         // A null result is not cached, so the next call tries the load again.
         fastAmber = loadSingleImage(imageNames[LED_FAST_AMBER]);
      }
      return fastAmber;
   }

   public Image getFastGreen() {
      if (fastGreen == null) {
         fastGreen = loadSingleImage(imageNames[LED_FAST_GREEN]);
      }
      return fastGreen;
   }

   public Image getFlickGreen() {
      if (flickGreen == null) {
         flickGreen = loadSingleImage(imageNames[LED_FLICK_GREEN]);
      }
      return flickGreen;
   }

   public Image getSlowAmber() {
      if (slowAmber == null) {
         slowAmber = loadSingleImage(imageNames[LED_SLOW_AMBER]);
      }
      return slowAmber;
   }

   public Image getSlowGreen() {
      if (slowGreen == null) {
         slowGreen = loadSingleImage(imageNames[LED_SLOW_GREEN]);
      }
      return slowGreen;
   }

   public Image getSolidAmber() {
      if (solidAmber == null) {
         solidAmber = loadSingleImage(imageNames[LED_SOLID_AMBER]);
      }
      return solidAmber;
   }

   public Image getSolidBlack() {
      if (solidBlack == null) {
         solidBlack = loadSingleImage(imageNames[LED_SOLID_BLACK]);
      }
      return solidBlack;
   }

   public Image getSolidBlue() {
      if (solidBlue == null) {
         solidBlue = loadSingleImage(imageNames[LED_SOLID_BLUE]);
      }
      return solidBlue;
   }

   public Image getSolidGreen() {
      if (solidGreen == null) {
         solidGreen = loadSingleImage(imageNames[LED_SOLID_GREEN]);
      }
      return solidGreen;
   }

   public Image getYellowGreen() {
      if (yellowGreen == null) {
         yellowGreen = loadSingleImage(imageNames[LED_YELLOW_GREEN]);
      }
      return yellowGreen;
   }

   /* Loads a single image by name from the image URL
    */
   protected synchronized Image loadSingleImage(String imageName) {
      // A null URL or name gives null without a download attempt.
      if (imageUrl == null || imageName == null) {
         return null;
      }

      return ImageDownLoader.getSingleImage(imageUrl, imageName);
   }


   /*
    * Get the model name
    */
   protected String getName() {
      return MODELNAME;
   }

}  // end PortLedImageModel class
