/*
 * Supplies the ten port LED images for one switch type. Each image is downloaded by name from a
 * base URL through ImageDownLoader on the first call to its getter and cached in a field after
 * that. getInstance is the only way to get an instance: it keeps one per calling thread in a
 * shared table keyed by the thread's hash code. cleanUp removes the calling thread's entry and
 * nulls its cached images. All ten getters check their field, load through loadSingleImage when it
 * is null, and return it.
 */
package com.obroren.web.switchview;

import com.obroren.wtcommon.debug.Debug;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

/**
 *
 * LedImageModelIntf for current BlazerTExt
 */
public class BlazerTExtPortLedImageModel implements LedImageModelIntf {

    // Source of the Images.
    private URL imageUrl;

    /**
     * Names are picked by the LED index constants from LedImageModelIntf, so each name must sit at
     * the position equal to its constant's value. Reordering the array makes a getter load another
     * picture.
     */
    private static final String[] imageNames = {
        "blazer_t_ext_led_flick_green.gif", "blazer_t_ext_led_fast_green.gif",
        "blazer_t_ext_led_slow_green.gif", "blazer_t_ext_led_solid_green.gif",
        "blazer_t_ext_led_yellow_green.gif", "blazer_t_ext_led_fast_amber.gif",
        "blazer_t_ext_led_slow_amber.gif", "blazer_t_ext_led_solid_amber.gif",
        "blazer_t_ext_led_solid_black.gif", "blazer_t_ext_led_solid_blue.gif"
    };

    /**
     * Cached images, one per LED state. Each is null until first loaded, again after cleanUp, and
     * whenever a load returned null, which makes the next getter call retry.
     */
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

    private static int gid = 0;

    /**
     * A field initializer runs before the constructor body, so the id is already set when the
     * constructor prints it; ids count up from 0 across all instances.
     */
    private int id = getID();

    private synchronized static int getID() {
        int rid = gid;
        gid++;
        return rid;
    }

    /**
     * Maps a thread's hash code to its instance. It is touched only inside the static synchronized
     * getInstance and cleanUp.
     */
    private static transient Hashtable instances = new Hashtable();

    private static final String MODELNAME = "Port Led Image Model";

    private BlazerTExtPortLedImageModel(URL url) {
        imageUrl = url;
        Debug.print("created PortLedImageModel " + id);
    }

    /**
     * The url is used only when this thread has no instance yet. After that, the stored instance
     * is returned with its first URL and the argument is ignored.
     */
    public synchronized static BlazerTExtPortLedImageModel getInstance(URL url) {
        Integer key = new Integer(Thread.currentThread().hashCode());
        if (instances.containsKey(key)) {
            return (BlazerTExtPortLedImageModel) instances.get(key);
        } else {
            BlazerTExtPortLedImageModel instance = new BlazerTExtPortLedImageModel(
                    url);
            instances.put(key, instance);
            return instance;
        }
    }

    public synchronized static void cleanUp() {
        Integer key = new Integer(Thread.currentThread().hashCode());
        BlazerTExtPortLedImageModel instance;

        // Nothing is registered for this thread, so there is nothing to remove or clear.
        if (!instances.containsKey(key))
            return;

        instance = (BlazerTExtPortLedImageModel) instances.get(key);
        instances.remove(key);

        // imageUrl is kept, so a caller still holding this instance reloads each image on its next
        // getter call.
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
        // A null result leaves the field null, so the download is tried again on the next call.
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
     * Gives null without calling the downloader when the base URL or the name is null; otherwise
     * it returns ImageDownLoader's result for that URL and name.
     */
    private synchronized Image loadSingleImage(String imageName) {
        if ((imageUrl == null) || (imageName == null)) {
            return null;
        } else {
            return ImageDownLoader.getSingleImage(imageUrl, imageName);
        }
    }

    protected String getName() {
        return MODELNAME;
    }
}
