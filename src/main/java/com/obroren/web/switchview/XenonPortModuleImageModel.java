package com.obroren.web.switchview;

import java.awt.Image;
import java.awt.Rectangle;
import java.net.URL;
import java.util.Hashtable;

/**
 * This class is an implementation of the PortSFPImageModel interface.
 * It performs UP and E Port image creation for Xenon module.
 *
 */

public class XenonPortModuleImageModel extends PortSFPImageModel {

    public static final int NO_PORT       = 0;
    public static final int U_PORT        = 1;
    public static final int E_PORT        = 2;
    public static final int SFP_NO_PORT   = 3;
    public static final int SFP_E_PORT  = 4;
    public static final int SFP_U_PORT = 5;
    public static final int SFP_ELEMENT_COUNT    = 6;

    private static final String MODELNAME = "Xenon Port Module Image Model";
    private URL m_imageUrl;

    /** return an instance for the thread */
    private static transient Hashtable instances = new Hashtable();
    /**
     * Returns one instance per calling thread, keyed by the thread's hash code; the method is
     * synchronized so two calls from one thread cannot both miss and store two instances.
     */
    public synchronized static PortSFPImageModel getInstance() {
    Integer key = new Integer( Thread.currentThread().hashCode() );
    if( instances.containsKey( key ) ) {
        return (XenonPortModuleImageModel)instances.get( key );
    }

    // first time use of the thread
    XenonPortModuleImageModel instance = new XenonPortModuleImageModel();
    instances.put( key, instance );

    return instance;
    }

    /** clear all instance related data used in the thread */
    public synchronized static void cleanUp()
    {
    Integer key = new Integer( Thread.currentThread().hashCode() );
    // getInstance returns this thread's instance or creates one, so the purge below always runs on
    // some instance.
    PortSFPImageModel instance = getInstance();
    instances.remove( key );
    if( instance != null ) {
        instance.purgeImage();
    }
    }

    /**
     * Image names, indexed by the port image constants.
     */

    private static final String[] moduleImageNames =
    {
    "sfp_blank_v_10G.gif", // NO_PORT
    "sfp_u_port_v_10G.gif",   // U_PORT
    "sfp_e_port_v_10G.gif",   // E_PORT
    "sfp_blank_v_10G.gif", // SFP_NO_PORT
    "sfp_e_port_v_10G.gif",   //SFP_E_PORT
    "sfp_u_port_v_10G.gif"    //SFP_U_PORT
    };

    /**
     * Returns the Port bitmap image for the given port and GBIC type.
     * @param portType
     * @param gbicType
     * @return Image
     */
    public Image getPortImage(String portType, String gbicType) {
    
    // The U-Port image is the default when the port type matches none of the prefixes below;
    // there is none before loadImages has set the names.
    m_image = (m_imageNames == null) ? null : loadSingleImage(m_imageNames[U_PORT]);
    if (m_loaded) {
        // A GBIC type of "--" selects indices 0 to 2; any other value selects the SFP_* indices 3
        // to 5.
        if(gbicType.equals("--"))
        {    
            if (portType.startsWith("Unknown")) {
                m_image = loadSingleImage(m_imageNames[NO_PORT]);
            }else if (portType.startsWith("U-Port")) {
                m_image = loadSingleImage(m_imageNames[U_PORT]);
            }else if (portType.startsWith("E-Port")) {
                m_image = loadSingleImage(m_imageNames[E_PORT]);
            }
        
        }
        else{
            if (portType.startsWith("Unknown")) {
                m_image = loadSingleImage(m_imageNames[SFP_NO_PORT]);
            }
            else if (portType.startsWith("U-Port")) {
                // In the SFP group U-Port maps to index 5 and E-Port to 4, the reverse of the
                // order in the first group.
                m_image = loadSingleImage(m_imageNames[SFP_U_PORT]);
            }
            else if (portType.startsWith("E-Port")) {
                m_image = loadSingleImage(m_imageNames[SFP_E_PORT]);
            }    
        }
    }
    return m_image;
    }

    /**
     * Mask bounds for a Port.
     */
    
    private static final Rectangle moduleMaskBounds[] =
    {
    new Rectangle(1, 1, 13, 1),
    new Rectangle(1, 2, 1, 23),
    new Rectangle(1, 24, 13, 1),
    new Rectangle(13, 2, 1, 23)
    };

    
    /**
     * Entries are indexed by the port image constants above; loadImages requires exactly
     * SFP_ELEMENT_COUNT (6) of them.
     */
    public String[] getSFPImageNames() {
    return moduleImageNames;
    }

    public Rectangle[] getSFPMaskBounds() {
    return moduleMaskBounds;
    }

    protected String getName() {
    return MODELNAME;
    }

    protected synchronized Image loadSingleImage(String imageName) {
    // Returns null until loadImages has set the base URL.
    if ((m_imageUrl == null) || (imageName == null)) {
        return null;
    }

    return ImageDownLoader.getSingleImage(m_imageUrl, imageName);
    }

    public synchronized void loadImages(URL imageUrl) {
    // Only calls made while m_loaded is false have any effect. If the name table has the wrong
    // length, m_loaded stays false and a later call can set a different URL.
    if (m_loaded == false) {
        m_imageUrl = imageUrl;
        m_imageNames = getSFPImageNames();
        if (m_imageNames != null && m_imageNames.length == SFP_ELEMENT_COUNT) {
        m_loaded = true;
        }
    }
    }
}
