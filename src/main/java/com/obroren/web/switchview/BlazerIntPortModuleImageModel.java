/*
 * Describes the module images for this switch type: nine slots that all name the same GIF, plus
 * four rectangles that outline a module. Instances come only from getInstance, which keeps one per
 * calling thread keyed by the thread's hash code. cleanUp removes the calling thread's entry and
 * calls the inherited purgeImage on that instance.
 */
package com.obroren.web.switchview;

import com.obroren.wtcommon.debug.Debug;

import java.awt.Rectangle;
import java.util.Hashtable;

public class BlazerIntPortModuleImageModel extends PortSFPImageModel {

    private static int gid = 0;

    private int id = getID();

    private synchronized static int getID() {
        int rid = gid;
        gid++;
        return rid;
    }

    private static transient Hashtable instances = new Hashtable();

    private static final String MODELNAME = "BlazerInt Port Module Image Model";

    private  BlazerIntPortModuleImageModel() {

        Debug.print("created BlazerIntPortModuleImageModel " + id);
    }

    public synchronized static BlazerIntPortModuleImageModel getInstance() {
        Integer key = new Integer(Thread.currentThread().hashCode());
        if (instances.containsKey(key)) {
            return (BlazerIntPortModuleImageModel) instances.get(key);
        } else {
            BlazerIntPortModuleImageModel instance = new BlazerIntPortModuleImageModel();
            instances.put(key, instance);
            return instance;
        }
    }

    public synchronized static void cleanUp() {
        Integer key = new Integer(Thread.currentThread().hashCode());
        // getInstance creates an instance when this thread has none, so this step never yields
        // null; a thread without an entry gets a new instance that is purged straight away.
        BlazerIntPortModuleImageModel instance = getInstance();
        instances.remove(key);

        if (instance != null) {
            instance.purgeImage();
        }
    }

    /**
     * Four 2-pixel strips (top, left, bottom and right) that form a frame around the area from
     * (1,1) to (24,48).
     */
    private static final Rectangle[] moduleMaskBounds = {
            new Rectangle(1, 1, 23, 2), new Rectangle(1, 3, 2, 43),
            new Rectangle(1, 46, 23, 2), new Rectangle(22, 3, 2, 43) };

    private static final String[] moduleImageNames = { "blazer_gbic.gif",
            "blazer_gbic.gif", "blazer_gbic.gif", "blazer_gbic.gif",
            "blazer_gbic.gif", "blazer_gbic.gif", "blazer_gbic.gif",
            "blazer_gbic.gif", "blazer_gbic.gif" };

    /**
     * Returns the shared static arrays themselves, so changing an element changes it for every
     * instance.
     */
    @Override
    public String[] getSFPImageNames() {
        return moduleImageNames;
    }

    @Override
    public Rectangle[] getSFPMaskBounds() {
        return moduleMaskBounds;
    }

    protected String getName() {
        return MODELNAME;
    }
}
