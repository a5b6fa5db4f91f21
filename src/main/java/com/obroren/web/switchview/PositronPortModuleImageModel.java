package com.obroren.web.switchview;

import com.obroren.wtcommon.debug.Debug;

import java.awt.Image;
import java.awt.Rectangle;
import java.net.URL;
import java.util.Hashtable;

/**
 * For any loading, maintenance and retrieval of the port gif images.
 */
public class PositronPortModuleImageModel extends PortSFPImageModel
{
	// Port types
	public static final int NO_PORT       = 0;
	/**
	 * Port type values double as indexes into moduleImageNames. SFP_ELEMENT_COUNT must equal that
	 * array's length (10), or loadImages never marks the model loaded.
	 */
	public static final int F_PORT        = 1;
	public static final int E_PORT        = 2;
	public static final int U_PORT        = 3;
	public static final int G_PORT        = 4;

	//SFP (Gibic) specific types
	public static final int SFP_NO_PORT       = 5;
	public static final int SFP_F_PORT        = 6;
	public static final int SFP_E_PORT        = 7;
	public static final int SFP_G_PORT        = 8;
	public static final int SFP_LOOPBACK_PORT = 9;

	//Element count
	public static final int SFP_ELEMENT_COUNT = 10;

	private URL  m_imageUrl;
	private static int gid = 0;
	private int id = getID();
	/**
	 * Hands out 0, 1, 2, ... in creation order; synchronized so two instances never get the same
	 * id.
	 */
	private static synchronized int getID()
	{
		int rid = gid;
		gid++;
		return rid;
	}

	private static transient Hashtable instances = new Hashtable();

	private static final String MODELNAME = "Positron Port Module Image Model";

	private PositronPortModuleImageModel()
	{
		Debug.print("created UlyssesPortModuleImageModel " + id);
	}

	public static synchronized PortSFPImageModel getInstance()
	{
		Integer currentThreadId = new Integer(Thread.currentThread().hashCode());
		if (instances.containsKey(currentThreadId))
			return (PositronPortModuleImageModel)instances.get(currentThreadId);
		else
		{
			PositronPortModuleImageModel instance = new PositronPortModuleImageModel();
			instances.put(currentThreadId, instance);
			return instance;
		}
	}

	public static synchronized void cleanUp()
	{
		Integer currentThreadId = new Integer(Thread.currentThread().hashCode());
		// getInstance creates an instance when this thread has none, so cleanUp always ends with
		// one instance purged and no entry left for this thread.
		PortSFPImageModel instance = PositronPortModuleImageModel.getInstance();
		instances.remove(currentThreadId);
		if (instance != null)
		{
			instance.purgeImage();
		}
	}

	private static final String[] moduleImageNames =
	{
		"blank_v_11.gif",         //0 - No module is present
		"f_port_v_11.gif",        //1 - F Port
		"e_port_v_11.gif",        //2 - E Port
		"u_port_v_11.gif",        //3 - U Port
		"f_port_e_port_v_11.gif", //4 - G(F_E) Port

		"sfp_blank_v_11.gif",     //5 - No SFP is present
		"sfp_f_port_v_11.gif",    //6 - SFP F Port
		"sfp_e_port_v_11.gif",    //7 - SFP E Port
		"sfp_u_port_v_11.gif",    //8 - SFP G(F_E) Port
		"sfp_LB_port_v_11.gif"    //9 - SFP Loopback
	};

	public Image getPortImage(String ptype, String ltype)
	{
		// Default image, kept when the model is not loaded or no branch below matches, including a
		// U-Port with an SFP present; there is none before loadImages has set the names.
		m_image = (m_imageNames == null) ? null : loadSingleImage(m_imageNames[U_PORT]);

		if (m_loaded)
		{
			// No SFP present: image depends on the port type only
			if (ltype.equals("--"))
			{
				// Combined types are tested before "F-Port" because "F-Port/E-Port" also starts
				// with "F-Port". ptype and ltype must not be null.
				if (ptype.startsWith("Unknown"))
					m_image = loadSingleImage(m_imageNames[NO_PORT]);
				else if (ptype.startsWith("G-Port") || ptype.startsWith("F-Port/E-Port"))
					m_image = loadSingleImage(m_imageNames[G_PORT]);
				else if (ptype.startsWith("F-Port"))
					m_image = loadSingleImage(m_imageNames[F_PORT]);
				else if (ptype.startsWith("E-Port"))
					m_image = loadSingleImage(m_imageNames[E_PORT]);
				else if (ptype.startsWith("U-Port"))
					m_image = loadSingleImage(m_imageNames[U_PORT]);
			}
			else
			{
				if (ptype.startsWith("Unknown"))
					m_image = loadSingleImage(m_imageNames[SFP_NO_PORT]);
				else if (ptype.startsWith("G-Port") || ptype.startsWith("F-Port/E-Port"))
					m_image = loadSingleImage(m_imageNames[SFP_G_PORT]);
				else if (ptype.startsWith("F-Port"))
					m_image = loadSingleImage(m_imageNames[SFP_F_PORT]);
				else if (ptype.startsWith("E-Port"))
					m_image = loadSingleImage(m_imageNames[SFP_E_PORT]);
				else if (ptype.startsWith("Loopback"))
					m_image = loadSingleImage(m_imageNames[SFP_LOOPBACK_PORT]);
			}
		}
		return m_image;
	}

	/**
	 * Edges of a box outline: the top row y=1 and bottom row y=14 span x=1..9, and the left x=1
	 * and right x=9 columns span y=2..14.
	 */
	private static final Rectangle[] moduleMaskBounds =
	{
		new Rectangle(   1,    1,  9,  1),
		new Rectangle(   1,    2,  1, 13),
		new Rectangle(   1,   14,  9,  1),
		new Rectangle(   9,    2,  1, 13)
	};
	public String[] getSFPImageNames()
	{
		// Returns the shared static array itself; a caller changing it changes it for every
		// instance.
		return moduleImageNames;
	}
	public Rectangle[] getSFPMaskBounds()
	{
		return moduleMaskBounds;
	}
	protected String getName() { return MODELNAME; }

	/**
	 * Load a single image for the given image name
	 */
	synchronized protected Image loadSingleImage(String imgName)
	{
		if (m_imageUrl != null && imgName != null)
			return ImageDownLoader.getSingleImage(m_imageUrl, imgName);
		else
			return null;
	}

	public synchronized void loadImages(URL imageUrl)
	{
		// Only the first call that passes the length check takes effect, and later URLs are
		// ignored. A failed check leaves m_loaded false, so a later call can try again.
		if (m_loaded == true)
			return;

		m_imageUrl = imageUrl;
		m_imageNames = getSFPImageNames();

		if (m_imageNames == null || (m_imageNames.length != SFP_ELEMENT_COUNT))
           return;

		m_loaded = true;
	}
}
