/*
 * Supplies the ten LED images for this port style, with a separate instance for each calling
 * thread. getInstance keys a shared Hashtable by the current thread's hash code and builds an
 * instance with the given base URL only on a miss. Any later call from that thread returns the
 * stored instance, whatever URL it passes. Each image is fetched through ImageDownLoader the first
 * time its getter runs and is kept afterwards. cleanUp removes the calling thread's entry and
 * clears its cached images, so the next getInstance on that thread starts over with a new instance
 * and fresh loads.
 */
package com.obroren.web.switchview;

import com.obroren.wtcommon.debug.Debug;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

/**
 * This class is the model for loading and storing port led images.
 * This is a singleton class (there is one instance of the class per thread).
 *
 */
public class Blazer2TExtPortLedImageModel implements LedImageModelIntf {
    /**
     * Base URL for every GIF name in imageNames; it is fixed when the constructor runs.
     */
    private URL imageUrl;

    // sets up an enumeration of port led images
    private static final String imageNames[] = {
        "blazer2_t_ext_led_flick_green.gif", "blazer2_t_ext_led_fast_green.gif",
        "blazer2_t_ext_led_slow_green.gif", "blazer2_t_ext_led_solid_green.gif",
        "blazer2_t_ext_led_yellow_green.gif",
        "blazer2_t_ext_led_fast_amber.gif", "blazer2_t_ext_led_slow_amber.gif",
        "blazer2_t_ext_led_solid_amber.gif", "blazer2_t_ext_led_solid_black.gif",
        "blazer2_t_ext_led_solid_blue.gif"
    };


    // image instances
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
     * Class-wide counter that numbers instances for the constructor's debug output. Incrementing
     * under a static lock keeps two new instances from getting the same number.
     */
    private static int gid = 0;
    private int id = getID();
    private synchronized static int getID() {
        int rid = gid;
        gid++;
        return rid;
    }

    // singleton support
    // create a thread safe singleton instance where instances are
    // are hashed by their parent thread
    private static transient Hashtable instances;
    static {
        instances = new Hashtable();
    }
    private static final String MODELNAME = "Port Led Image Model";
    private Blazer2TExtPortLedImageModel(URL imageUrl) {
        this.imageUrl = imageUrl;
        Debug.print("created PortLedImageModel " + id);
    }


    /**
     * Runs entirely under the class lock, so lookup and insertion cannot interleave between
     * threads. Only the first call from a thread uses its URL; for example, a thread that first
     * passes one URL and then another keeps the first.
     */
    public static synchronized Blazer2TExtPortLedImageModel getInstance(URL imageUrl) {
        Integer key = new Integer(Thread.currentThread().hashCode());

        if (instances.containsKey(key))
            return (Blazer2TExtPortLedImageModel)instances.get(key);

        Blazer2TExtPortLedImageModel instance =
            new Blazer2TExtPortLedImageModel(imageUrl);

        instances.put(key, instance);
        return instance;
    }


    /**
     * Returns at once when the calling thread never created an instance. Removing the entry first
     * and then nulling the images means that code still holding the old instance gets images
     * reloaded on demand.
     */
    public static synchronized void cleanUp() {
        Integer key = new Integer(Thread.currentThread().hashCode());

        if (!instances.containsKey(key))
            return;

        Blazer2TExtPortLedImageModel instance =
            (Blazer2TExtPortLedImageModel)instances.get(key);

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


    /**
     * The pattern is the same in every getter: load when the field is null, then cache. A load
     * that returns null is retried on the following call. The index is a LedImageModelIntf
     * constant, so imageNames must list the files in the order of those constants.
     */
    public Image getFastAmber() {
        if (fastAmber == null)
            fastAmber = loadSingleImage(imageNames[LED_FAST_AMBER]);

        return fastAmber;
    }


    public Image getFastGreen() {
        if (fastGreen == null)
            fastGreen = loadSingleImage(imageNames[LED_FAST_GREEN]);

        return fastGreen;
    }


    public Image getFlickGreen() {
        if (flickGreen == null)
            flickGreen = loadSingleImage(imageNames[LED_FLICK_GREEN]);

        return flickGreen;
    }


    public Image getSlowAmber() {
        if (slowAmber == null)
            slowAmber = loadSingleImage(imageNames[LED_SLOW_AMBER]);

        return slowAmber;
    }


    public Image getSlowGreen() {
        if (slowGreen == null)
            slowGreen = loadSingleImage(imageNames[LED_SLOW_GREEN]);

        return slowGreen;
    }


    public Image getSolidAmber() {
        if (solidAmber == null)
            solidAmber = loadSingleImage(imageNames[LED_SOLID_AMBER]);

        return solidAmber;
    }


    public Image getSolidBlack() {
        if (solidBlack == null)
            solidBlack = loadSingleImage(imageNames[LED_SOLID_BLACK]);

        return solidBlack;
    }


    /**
     * The only getter that reads the blue image.
     */
    public Image getSolidBlue() {
        if (solidBlue == null)
            solidBlue = loadSingleImage(imageNames[LED_SOLID_BLUE]);

        return solidBlue;
    }


    public Image getSolidGreen() {
        if (solidGreen == null)
            solidGreen = loadSingleImage(imageNames[LED_SOLID_GREEN]);

        return solidGreen;
    }


    public Image getYellowGreen() {
        if (yellowGreen == null)
            yellowGreen = loadSingleImage(imageNames[LED_YELLOW_GREEN]);

        return yellowGreen;
    }


    // loads a single image relative to the image url
    private synchronized Image loadSingleImage(String gifFileName) {
        // Gives null without calling the downloader if either the base URL or the file name is
        // null.
        if ((imageUrl == null) || (gifFileName == null))
            return null;

        return ImageDownLoader.getSingleImage(imageUrl, gifFileName);
    }


    /**
     * Constant label, identical for all instances of this class.
     */
    protected String getName() {
        return MODELNAME;
    }

} // end class Blazer2TExtPortLedImageModel
