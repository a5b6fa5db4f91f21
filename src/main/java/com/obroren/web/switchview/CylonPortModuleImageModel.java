/*
 * Keeps one image model per thread, keyed by the current thread's hash code in a shared static
 * table. It supplies a fixed list of port, SFP, ICL and USB image file names and four mask
 * rectangles to the superclass. getInstance creates the model lazily, and cleanUp drops the
 * calling thread's entry and purges its image. Each instance gets a sequential id that appears
 * only in the debug message.
 */
package com.obroren.web.switchview;

import com.obroren.wtcommon.debug.Debug;

import java.awt.Rectangle;
import java.util.Hashtable;

public class CylonPortModuleImageModel extends PortSFPImageModel {

    private static int gid = 0;
    private int id = getID();
    /**
     * This is synchronized so that concurrent constructions get distinct ids. The first id is 0.
     */
    private synchronized static int getID()
    {
        int rid = gid;
        gid++;
        return rid;
        
    }
    private static transient Hashtable instances = new Hashtable();
    private static final String MODELNAME = "Cylon Port Module Image Model";

    
    private CylonPortModuleImageModel() {
        Debug.print("created CylonPortModuleImageModel " + id);
    }

    public static synchronized CylonPortModuleImageModel  getInstance() {

        // Repeated calls from the same thread find the same key and return the same instance.
        Integer key = new Integer( Thread.currentThread().hashCode() );

        if( instances.containsKey(key) ) {
            return (CylonPortModuleImageModel )instances.get(key);
        }

        CylonPortModuleImageModel instance = new CylonPortModuleImageModel();
        instances.put( key, instance );
        return instance;
    }

    public static synchronized void cleanUp()
    {
        Integer key = new Integer( Thread.currentThread().hashCode() );
        // getInstance creates an instance if this thread had none, so an image is purged in either
        // case.
        CylonPortModuleImageModel instance = getInstance();
        instances.remove( key );
        if( instance != null ) instance.purgeImage();
    }    

    /**
     * The getter returns this static array itself, so changing an element changes it for every
     * instance.
     */
    private static final String[] moduleImageNames = new String[] {
        // port 
        "blank_h.gif", "f_port_h.gif", "e_port_h.gif", "l_port_h.gif", "u_port_h.gif", "f_port_e_port_h.gif", "ex_port_h.gif", "e_port_l_port_h.gif", "fl_port_h.gif", "f_port_l_port_h.gif", "gige_port_h.gif", 
        // sfp
        "sfp_blank_h.gif", "sfp_f_port_h.gif", "sfp_e_port_h.gif", "sfp_l_port_h.gif", "sfp_u_port_h.gif", "sfp_f_port_e_port_h.gif", "sfp_ex_port_h.gif", "sfp_e_port_l_port_h.gif", "sfp_fl_port_h.gif", "sfp_f_port_l_port_h.gif", "sfp_gige_port_h.gif",
        "n_port_h.gif", "sfp_n_port_h.gif", "sfp_LB_port_h.gif", 
        // icl and usb
        "icl_connector.gif","usb.gif","usb_pizzabox.gif"
    };

    /**
     * Together these draw a one-pixel frame: the top row at y=1 and the bottom row at y=11 span x
     * 1–19, while the left column at x=1 and the right column at x=19 fill y 2–10.
     */
    private static final Rectangle[] moduleMaskBounds = new Rectangle[] {
        new Rectangle(1,1,19,1),
        new Rectangle(1,2,1,9),
        new Rectangle(1,11,19,1),
        new Rectangle(19,2,1,9)
    };

    public  String[] getSFPImageNames() {
        return moduleImageNames;
    }

    public  Rectangle[] getSFPMaskBounds() {
        return moduleMaskBounds;
    }
    
    protected String getName() {
        return MODELNAME;
    }
        

}
