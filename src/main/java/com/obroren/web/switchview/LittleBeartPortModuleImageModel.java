/*
 * Supplies port module images and mask rectangles. There is one instance per thread, looked up in
 * a shared table by the current thread's hash code. cleanUp drops the calling thread's instance
 * and purges its image.
 */
package com.obroren.web.switchview;

import com.obroren.wtcommon.debug.Debug;

import java.awt.Image;
import java.awt.Rectangle;
import java.util.Hashtable;

public class LittleBeartPortModuleImageModel extends PortSFPImageModel {
    private static int gid = 0;
    private int id = getID();

    private static synchronized int getID() {
        int rid = gid;
        gid++;
        return rid;
    }

    private static transient Hashtable instances = new Hashtable();

    private static final String MODELNAME = "Little Bear Port Module Image Model";

    private LittleBeartPortModuleImageModel() {
        Debug.print("created LittleBeartPortModuleImageModel " + id);
    }

    public synchronized static LittleBeartPortModuleImageModel getInstance() {
        Integer key = new Integer(Thread.currentThread().hashCode());
        if (instances.containsKey(key)) {
            return (LittleBeartPortModuleImageModel) instances.get(key);
        } else {
            LittleBeartPortModuleImageModel instance =
                new LittleBeartPortModuleImageModel();
            instances.put(key, instance);
            return instance;
        }
    }

    public synchronized static void cleanUp() {
        Integer key = new Integer(Thread.currentThread().hashCode());
        // getInstance creates an instance if this thread has none, so instance is never null here,
        // and cleanUp on a fresh thread builds one just to purge it.
        LittleBeartPortModuleImageModel instance = getInstance();
        instances.remove(key);
        if (instance != null)
            instance.purgeImage();
    }

    /**
     * Four thin strips tracing the module's edges: a top row at y 1 and a bottom row at y 50, each
     * 45 wide, plus 2-wide left and right columns at x 1 and x 45, each 50 high.
     */
    private final static Rectangle[] moduleMaskBounds =
        new Rectangle[] {
        new Rectangle(1, 1, 45, 1),
        new Rectangle(1, 1, 2, 50),
        new Rectangle(1, 50, 45, 1),
        new Rectangle(45, 1, 2, 50)
    };
    private final static String[] moduleImageNames = new String[] {
        "littlebear_module_0.gif",
        "littlebear_module_11.gif"
    };


    /**
     * Port "0" gets the first module image and any other port the second; the result is also kept
     * in m_image.
     */
    public Image getPortImage(String portNumber, String gbicType) {
        if (portNumber.equals("0")) {
            m_image = loadSingleImage(moduleImageNames[0]);
        } else {
            m_image = loadSingleImage(moduleImageNames[1]);
        }
        return m_image;
    }

    public String[] getSFPImageNames() {
        // Returns the static array itself, so changes made by a caller are seen by every instance.
        return moduleImageNames;
    }

    public Rectangle[] getSFPMaskBounds() {
        return moduleMaskBounds;
    }

    protected String getName() {
        return MODELNAME;
    }
}
