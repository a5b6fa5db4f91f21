/*
 * Describes the module images for this switch type: nine slots all naming the same GIF, and four
 * rectangles that outline one module. Instances come only from getInstance, one per calling thread
 * keyed by the thread's hash code. cleanUp removes the calling thread's entry and calls the
 * inherited purgeImage on that instance. The names and bounds can be read through two pairs of
 * getters that return the same arrays.
 */
package com.obroren.web.switchview;

import com.obroren.wtcommon.debug.Debug;

import java.awt.Rectangle;
import java.util.Hashtable;

public class BlazerTIntPortModuleImageModel extends PortSFPImageModel {

    private static int gid = 0;

    private int id = getID();

    private synchronized static int getID() {
        int rid = gid;
        gid++;
        return rid;
    }

    private static transient Hashtable instances = new Hashtable();

    private static final String MODELNAME = "BlazerTInt Port Module Image Model";

    private BlazerTIntPortModuleImageModel() {

        Debug.print("created BlazerTIntPortModuleImageModel " + id);
    }

    public synchronized static BlazerTIntPortModuleImageModel getInstance() {
        Integer key = new Integer(Thread.currentThread().hashCode());
        if (instances.containsKey(key)) {
            return (BlazerTIntPortModuleImageModel) instances.get(key);
        } else {
            BlazerTIntPortModuleImageModel instance = new BlazerTIntPortModuleImageModel();
            instances.put(key, instance);
            return instance;
        }
    }

    public synchronized static void cleanUp() {
        Integer key = new Integer(Thread.currentThread().hashCode());
        // getInstance makes a new instance when this thread has none, so this value is never null;
        // a thread without an entry has a fresh instance created and purged.
        BlazerTIntPortModuleImageModel instance = getInstance();
        instances.remove(key);

        if (instance != null) {
            instance.purgeImage();
        }
    }

    /**
     * Four 2-pixel strips (top, left, bottom and right) framing the area from (1,1) to (49,23).
     */
    private static final Rectangle[] moduleMaskBounds = {
            new Rectangle(1, 1, 48, 2), new Rectangle(1, 3, 2, 18),
            new Rectangle(1, 21, 48, 2), new Rectangle(47, 3, 2, 18) };

    private static final String[] moduleImageNames = { "blazer_t_gbic.gif",
            "blazer_t_gbic.gif", "blazer_t_gbic.gif", "blazer_t_gbic.gif",
            "blazer_t_gbic.gif", "blazer_t_gbic.gif", "blazer_t_gbic.gif",
            "blazer_t_gbic.gif", "blazer_t_gbic.gif" };

    /**
     * This getter and its bounds partner return the same shared static arrays as getSFPImageNames
     * and getSFPMaskBounds, so an element changed through any of them changes for all instances.
     */
    public String[] getModuleImageNames() {
        return moduleImageNames;
    }

    public Rectangle[] getModuleMaskBounds() {
        return moduleMaskBounds;
    }

    protected String getName() {
        return MODELNAME;
    }

    @Override
    public Rectangle[] getSFPMaskBounds() {
        return moduleMaskBounds;
    }

    @Override
    public String[] getSFPImageNames() {
        return moduleImageNames;
    }

}
