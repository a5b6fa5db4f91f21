/*
 * Holds the three images of the active CP indicator (left, right and none) for the views. One
 * instance is kept per calling thread, keyed by that thread's hash code. loadImages must run
 * first: it records the base URL and takes the image names from the draw model, and until it
 * succeeds each getter returns null. After that, each getter downloads its image on first use and
 * caches it. cleanUp drops the thread's instance and clears its images.
 */
package com.obroren.web.switchview;

import com.obroren.wtcommon.debug.Debug;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

// model. active, passive cp indicator. LEFT, RIGHT
public class ActiveCpIndImageModel {

  // indices into the image name array
  public static final int ACTIVE_LEFT = 0;
  public static final int ACTIVE_RIGHT = 1;
  public static final int ACTIVE_NONE = 2; // none
  /**
   * Number of image names that loadImages requires from the draw model.
   */
  public static final int ACTIVE_ELEMENT_COUNT = 3;

  private URL imageUrl;

  private String [] imageNames;

  private boolean loaded = false;

  // images get reloaded if panel is re-opened
  private Image left;
  private Image right;
  private Image none;

  private static int gid = 0;
  private static synchronized int getID() { return gid++; }
  /**
   * Sequence number from a static counter, used only in the debug message printed when an instance
   * is created.
   */
  private int id = getID();

  // one instance per calling thread
  private static transient Hashtable instances = new Hashtable();
  private static final String MODELNAME = "Active CP Image Model";

  private ActiveCpIndImageModel() {
    Debug.print("created ActiveCpIndImageModel "+ id); }

  public synchronized static ActiveCpIndImageModel getInstance()
  {
    Integer key = new Integer(Thread.currentThread().hashCode());

    if (instances.containsKey(key))
      return (ActiveCpIndImageModel)instances.get(key);

    ActiveCpIndImageModel instance = new ActiveCpIndImageModel();

    instances.put(key,instance);
    return instance;
  }

  // clean up images
  public static synchronized void cleanUp()
  {
    Integer key = new Integer(Thread.currentThread().hashCode());
    ActiveCpIndImageModel instance = getInstance();

    instances.remove(key);
    if (instance != null) {
      instance.loaded = false;
      instance.left = null;
      instance.right = null;
      instance.none = null;
    }
  }

  protected String getName() { return MODELNAME; }

  public Image getLeft()
  {
    // A null result is not cached, so a failed download is tried again on the next call.
    if ((loaded) && (left == null))
      left = loadSingleImage(imageNames[ACTIVE_LEFT]);

    return left;
  }

  public Image getRight()
  {
    if ((loaded) && (right == null))
      right = loadSingleImage(imageNames[ACTIVE_RIGHT]);

    return right;
  }

  public Image getNone()
  {
    if ((loaded) && (none == null))
      none = loadSingleImage(imageNames[ACTIVE_NONE]);

    return none;
  }

  // helper function for getXXX() above
  private synchronized Image loadSingleImage(String imageName)
  {
    Image image = null;

    if ((imageUrl != null) && (imageName != null)) {
      image = ImageDownLoader.getSingleImage(imageUrl,imageName);
    }
    return image;
  }


  // picks up the image names once; images are loaded lazily by the getters
  public synchronized void loadImages(URL url, DrawModel drawModel)
  {
    // Once names have been accepted, later calls keep the first URL and names.
    if (loaded)
      return;

    imageUrl = url;

    if (drawModel != null) {
      imageNames = drawModel.getActiveCPIndImageNames();
      // Any other array length leaves loaded false, so the getters keep returning null and a later
      // call may try again.
      if ((imageNames != null) && (imageNames.length == ACTIVE_ELEMENT_COUNT)) {
        loaded = true;
      }
    }
  }
}
