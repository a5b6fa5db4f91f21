/*
 * Supplies the images for a rectangular Ethernet LED in its blink and color states, with one
 * shared instance per thread. getInstance keys instances by the current thread's hash code and
 * keeps the URL from that thread's first call; later calls return the same instance and ignore
 * their URL. Each getter downloads its image on first use through ImageDownLoader and caches it in
 * a field, and cleanUp removes the thread's instance and clears its cache.
 */
package com.obroren.web.switchview;

import com.obroren.wtcommon.debug.Debug;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

public class RectEthernetLedImageModel implements LedImageModelIntf{
	private URL imageUrl;
	
	/**
	 * The LED_ index constants from LedImageModelIntf select entries here, so each constant must
	 * sit at the index of its matching file; reordering this array changes which image every
	 * getter returns.
	 */
	private static final String[] imageNames = new String[] {
		"ethernet_led_flick_green.gif",
		"ethernet_led_fast_green.gif", "ethernet_led_slow_green.gif",
		"ethernet_led_solid_green.gif", "ethernet_led_yellow_green.gif",
		"ethernet_led_fast_amber.gif", "ethernet_led_slow_amber.gif",
		"ethernet_led_solid_amber.gif", "ethernet_led_solid_black.gif",
		"ethernet_led_solid_blue.gif"
		};
	
	private Image flickGreen;	
	private Image fastGreen;
	private Image yellowGreen;
	private Image slowGreen;
	private Image solidGreen;
	private Image fastAmber;
	private Image slowAmber;
	private Image solidAmber;
	private Image solidBlack;
	private Image solidBlue;
	
	/**
	 * gid counts instances across all threads and the first gets id 0; getID is synchronized so
	 * two threads never get the same id, and the field initializer runs before the constructor
	 * body, so the logged id is already set.
	 */
	private static int gid = 0;
	private int id = getID();

	private static synchronized int getID() {
		int rid = gid;
		gid++;
		return rid;
	}

	/** Existing instances, one per thread */
	private static transient Hashtable instances = new Hashtable();

	/** Model name, for debugging purposes */
	private static final String MODELNAME = "Ethernet Led Image Model";

	private RectEthernetLedImageModel(URL url) {
		this.imageUrl = url;
		Debug.print("created RectEthernetLedImageModel " + id);
	}

	/**
	 * Lookup and insert both happen under the class lock, so concurrent calls with the same key
	 * cannot create two instances.
	 */
	public static synchronized RectEthernetLedImageModel getInstance(URL url) {
		Integer key = new Integer(Thread.currentThread().hashCode());

		if (instances.containsKey(key)) {
			return (RectEthernetLedImageModel) instances.get(key);
		}
		RectEthernetLedImageModel instance = new RectEthernetLedImageModel(url);
		instances.put(key, instance);

		return instance;
	}

	public static synchronized void cleanUp() {
		Integer key = new Integer(Thread.currentThread().hashCode());
		if(!instances.containsKey(key))
			return;
		RectEthernetLedImageModel instance = (RectEthernetLedImageModel)instances.get(key);
		instances.remove(key);
		if(instance == null)
		    return;
		
		// Clearing the cache means a caller still holding this instance reloads each image on its
		// next getter call.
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

	
	/**
	 * When loadSingleImage returns null the field stays null, so the next call tries the download
	 * again.
	 */
	public Image getFastAmber() {
		if (fastAmber == null) {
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

	/**
	 * Synchronized on the instance, so loads on it run one at a time; a null URL or image name
	 * returns null without any download.
	 */
	private synchronized Image loadSingleImage(String imageName) {
		if (imageUrl == null || imageName == null) {
			return null;
		}
		return ImageDownLoader.getSingleImage(imageUrl, imageName);
	}
	
	/**
	 * Get Model's name.
	 * 
	 * @return A string with model's name 
	 */
	protected String getName() {
		return MODELNAME;
	}
}
