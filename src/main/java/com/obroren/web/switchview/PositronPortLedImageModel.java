package com.obroren.web.switchview;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

/**
 * Image port LED model
 */
public class PositronPortLedImageModel extends PortLedImageModel
{
	/**
	 * A list of filenames for the port LED icons
	 */
	private static final String[] imageNames =
	{
		"cylon_led_flick_green.gif",   //Green - flicker
		"cylon_led_fast_green.gif",    //Green - fast
		"cylon_led_slow_green.gif",    //Green - slow
		"cylon_led_solid_green.gif",   //Green - solid
		"cylon_led_yellow_green.gif",  //Green - solid (amber)
		"cylon_led_fast_amber.gif",    //Amber - fast
		"cylon_led_slow_amber.gif",    //Amber - slow
		"cylon_led_solid_amber.gif",   //Amber - solid
		"cylon_led_solid_black.gif",   //Black - solid
		"cylon_led_solid_blue.gif"     //Blue  - solid
	};

	/** The port LED image location */
	private URL imageUrl;

	/**
	 * One instance per thread, keyed by the thread's hash code; getInstance is synchronized so the
	 * lookup and the insert happen together.
	 */
	private static transient Hashtable instances = new Hashtable();

	/**
	 * Private, so instances come only from getInstance.
	 */
	private PositronPortLedImageModel(URL urlCodeBase)
	{
		super(urlCodeBase);
	}

	/**
	 * The URL is used only when this thread has no instance yet. Later calls from the same thread
	 * get the first instance, whatever URL they pass.
	 */
	public static synchronized PortLedImageModel getInstance(URL urlCodeBase)
	{
		Integer currentThreadId = new Integer(Thread.currentThread().hashCode());
		if (instances.containsKey(currentThreadId))
			return (PositronPortLedImageModel)instances.get(currentThreadId);
		else
		{
			PositronPortLedImageModel instance = new PositronPortLedImageModel(urlCodeBase);
			instances.put(currentThreadId, instance);
			return instance;
		}
	}

	/**
	 * Gets the image to display for an amber, fast flashing LED
	 */
	public Image getFastAmber()
	{
		// Each getter uses a fixed index into imageNames, so the array must keep its listed order.
		// A null load is not cached and is tried again on the next call.
		if (fastAmber == null)
			fastAmber = loadSingleImage(imageNames[LED_FAST_AMBER]);
		return fastAmber;
	}

	/**
	 * Gets the image to display for a green, fast flashing LED
	 */
	public Image getFastGreen()
	{
		if (fastGreen == null)
			fastGreen = loadSingleImage(imageNames[LED_FAST_GREEN]);
		return fastGreen;
	}

	/**
	 * Gets the image to display for a green flickering LED
	 */
	public Image getFlickGreen()
	{
		if (flickGreen == null)
			flickGreen = loadSingleImage(imageNames[LED_FLICK_GREEN]);
		return flickGreen;
	}

	/**
	 * Gets the image to display for an amber, slow flashing LED
	 */
	public Image getSlowAmber()
	{
		if (slowAmber == null)
			slowAmber = loadSingleImage(imageNames[LED_SLOW_AMBER]);
		return slowAmber;
	}

	/**
	 * Gets the image to display for a green, slow flashing LED
	 */
	public Image getSlowGreen()
	{
		if (slowGreen == null)
			slowGreen = loadSingleImage(imageNames[LED_SLOW_GREEN]);
		return slowGreen;
	}

	/**
	 * Gets the image to display for a solid, amber LED
	 */
	public Image getSolidAmber()
	{
		if (solidAmber == null)
			solidAmber = loadSingleImage(imageNames[LED_SOLID_AMBER]);
		return solidAmber;
	}

	/**
	 * Gets the image to display for a solid, black LED
	 */
	public Image getSolidBlack()
	{
		if (solidBlack == null)
			solidBlack = loadSingleImage(imageNames[LED_SOLID_BLACK]);
		return solidBlack;
	}

	/**
	 * Gets the image to display for a solid, blue LED
	 */
	public Image getSolidBlue()
	{
		if (solidBlue == null)
			solidBlue = loadSingleImage(imageNames[LED_SOLID_BLUE]);
		return solidBlue;
	}

	/**
	 * Gets the image to display for a solid, green LED
	 */
	public Image getSolidGreen()
	{
		if (solidGreen == null)
			solidGreen = loadSingleImage(imageNames[LED_SOLID_GREEN]);
		return solidGreen;
	}

	/**
	 * Gets the image to display for a solid, amber-green LED
	 */
	public Image getYellowGreen()
	{
		if (yellowGreen == null)
			yellowGreen = loadSingleImage(imageNames[LED_YELLOW_GREEN]);
		return yellowGreen;
	}
}
