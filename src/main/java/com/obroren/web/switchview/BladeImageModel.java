/*
 * Supplies blade images by blade id. Each image is downloaded from the instance's base URL on
 * first request and then cached in a map. One instance is kept per calling thread, keyed by that
 * thread's hash code. cleanUp removes that entry, so the next getInstance call on the thread
 * builds a new instance.
 */
package com.obroren.web.switchview;

import com.obroren.wtcommon.debug.Debug;

import java.awt.Image;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * This model is meant only for blade images.
 */
public class BladeImageModel
{
  public static final int BLADE_ABSENT = 0;

  private HashMap imageMap = new HashMap();

  private URL urlCodeBase;

  private static int gid = 0;
  private static synchronized int getID() { return gid++; }
  private int id = getID();

  // one instance per calling thread
  private static Hashtable instances = new Hashtable();
  private static final String MODELNAME = "Blade Image Model";

  private BladeImageModel(URL urlCodeBase)
  {
    this.urlCodeBase = urlCodeBase;
    Debug.print("created BladeImageModel "+ id);
  }

  /**
   * The URL matters only when the instance is created; later calls on the same thread get the
   * existing instance with its first URL.
   */
  public synchronized static BladeImageModel getInstance(URL urlCodeBase)
  {
    Integer key = new Integer(Thread.currentThread().hashCode());

    if (instances.containsKey(key))
      return (BladeImageModel)instances.get(key);

    BladeImageModel instance = new BladeImageModel(urlCodeBase);

    instances.put(key, instance);
    return instance;
  }

	// drop this thread's instance
	public static synchronized void cleanUp()
  {
	  Integer key = new Integer(Thread.currentThread().hashCode());
    instances.remove(key);
  }

	public synchronized Image getAbsent()
  {
    return getImage(BLADE_ABSENT);
  }

  public synchronized Image getImage(int bladeId)
  {
    // A missing image is never put in the map, so each call for it downloads it again.
    Image im = (Image)imageMap.get(new Integer(bladeId));

    if (im == null) {
      im = loadImage(bladeId);
    } else
      Debug.print("returning cached blade image for blade "+bladeId);

    return im;
  }

  public synchronized Image loadImage(int bladeId)
  {
    Image im;
    // For example, blade id 5 asks for bladeid_5.gif, and getAbsent asks for bladeid_0.gif.
    String name = "bladeid_" + bladeId + ".gif";
    Debug.print("loading blade image "+name);
    im = ImageDownLoader.getSingleImage(urlCodeBase, name);
    if (im == null) {
      System.out.println("ERROR -- missing image "+name);
    } else
      imageMap.put(new Integer(bladeId), im);
    return im;
  }

	protected String getName() { return MODELNAME; }

}
