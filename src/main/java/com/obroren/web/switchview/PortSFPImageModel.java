/*
 * Maps a port's type string and transceiver string to one of 28 image names supplied by a
 * subclass, then fetches that image from a base URL through ImageDownLoader. loadImages must run
 * first: it stores the URL and names, and marks the model loaded only when the array has exactly
 * SFP_ELEMENT_COUNT entries. Until names exist getPortImage returns null, and while names exist
 * but the model is not loaded it returns only the U-Port fallback. The constructor records whether
 * the hardware is chassis-based, which selects between the two USB images.
 */
package com.obroren.web.switchview;

import com.obroren.wtcommon.debug.Debug;
import com.obroren.web.common.SwitchHAMonitor;

import java.awt.Image;
import java.awt.Rectangle;
import java.net.URL;

public abstract class PortSFPImageModel {

	/**
	 * Each constant is an index into m_imageNames; indexes 11 to 21 are the SFP variants of 0 to
	 * 10, each offset by 11 (F_PORT 1 becomes SFP_F_PORT 12).
	 */
	public static final int NO_PORT             = 0;
	public static final int F_PORT              = 1;
	public static final int E_PORT              = 2;
	public static final int L_PORT              = 3;
	public static final int U_PORT              = 4;

	public static final int G_PORT              = 5;
	public static final int EX_PORT             = 6;
	public static final int E_PORT_L_PORT       = 7;
	public static final int FL_PORT             = 8;
	public static final int F_PORT_L_PORT       = 9;
	public static final int GIGE_PORT           = 10;
 
	public static final int SFP_NO_PORT         = 11;
	public static final int SFP_F_PORT          = 12;
	public static final int SFP_E_PORT          = 13;
	public static final int SFP_L_PORT          = 14;
	public static final int SFP_U_PORT          = 15;

	public static final int SFP_G_PORT          = 16;
	public static final int SFP_EX_PORT         = 17;
	public static final int SFP_E_PORT_L_PORT   = 18;
	public static final int SFP_FL_PORT         = 19;
	public static final int SFP_F_PORT_L_PORT   = 20;
	public static final int SFP_GIGE_PORT       = 21;

	public static final int N_PORT              = 22;
	public static final int SFP_N_PORT          = 23;
	public static final int SFP_LOOPBACK_PORT   = 24;
	public static final int ICL_CONNECTOR_PORT  = 25;
	public static final int USB_PORT            = 26;

	/**
	 * Exact array length loadImages accepts, so every index 0 to 27 is valid once loaded.
	 */
	public static final int SFP_ELEMENT_COUNT   = 28;

	/**
	 * Highest index, 27, which still fits within the 28-entry array.
	 */
	public static final int USB_PIZZABOX_PORT   = 27;
	
	private URL m_imageUrl;

	protected String[] m_imageNames;

	protected boolean m_loaded = false;

	protected Image m_image = null;
	
	/**
	 * Stays false if the lookup below throws, so USB ports then get the USB_PIZZABOX_PORT image.
	 */
	boolean isChassisBased = false;
	
	protected PortSFPImageModel(){
		
		Debug.setDebug( false );
		
		try{
			// A failure is only printed; construction still completes.
			isChassisBased = 
				SwitchHAMonitor.getHardwareCapWrapper().isChassisBased();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}
	
	public void purgeImage() {
        Debug.log.println("purgeImage");
        // Clearing the flag lets the next loadImages re-read the URL and names; m_imageNames is
        // kept, so getPortImage meanwhile returns the U-Port fallback.
        m_loaded = false;
		m_image = null;
	}

	/**
	 * A gbicType of "--" selects the plain images and any other value the SFP set; with m_loaded
	 * true, both arguments must be non-null. Combined prefixes are tested before their single
	 * forms, so "F-Port/L-Port" gives index 9 (20 for SFP) rather than F_PORT. "Loopback" is
	 * matched only for SFP, ICL uses index 25 in both sets, and an unmatched type keeps the U-Port
	 * image.
	 */
	public Image getPortImage( String portType, String gbicType) {
		// The U-Port image is the fallback for any port type no branch below matches; there is
		// none before loadImages has set the names.
		m_image = ( m_imageNames == null ) ? null : loadSingleImage( m_imageNames[U_PORT] );

		if( m_loaded ) {
			if( gbicType.equals("--") ) {
				if( portType.startsWith("Unknown")) {
					m_image = loadSingleImage( m_imageNames[NO_PORT] );
				}

				else if( portType.startsWith("E-Port/L-Port")) {
					m_image = loadSingleImage( m_imageNames[E_PORT_L_PORT] );
				}

				else if(portType.startsWith("G-Port") || (portType.startsWith("F-Port/E-Port"))) {
					m_image = loadSingleImage( m_imageNames[G_PORT]);
				}

				else if( portType.startsWith("F-Port/L-Port")) {
					m_image = loadSingleImage( m_imageNames[F_PORT_L_PORT] );
				}

				else if( portType.startsWith("F-Port")) {
					m_image = loadSingleImage( m_imageNames[F_PORT] );
				}
				else if( portType.startsWith("E-Port")) {
					m_image = loadSingleImage( m_imageNames[E_PORT] );
				}
				else if( portType.startsWith("L-Port")) {
					m_image = loadSingleImage( m_imageNames[L_PORT] );
				}
				else if( portType.startsWith("U-Port")) {
					m_image = loadSingleImage( m_imageNames[U_PORT] );
				}
				else if( portType.startsWith("EX-Port")) {
					m_image = loadSingleImage( m_imageNames[EX_PORT] );
				}				
				else if( portType.startsWith("FL-Port")) {
					m_image = loadSingleImage( m_imageNames[FL_PORT] );
				}				
				else if( portType.startsWith("GigE-Port")) {
					m_image = loadSingleImage( m_imageNames[GIGE_PORT] );
				}
				else if( portType.startsWith("N-Port")) {
					m_image = loadSingleImage( m_imageNames[N_PORT] );
				}
				else if( portType.startsWith("ICL-Port")){
					m_image = loadSingleImage(m_imageNames[ICL_CONNECTOR_PORT]);
				}
				else if( portType.startsWith("USB-Port") && isChassisBased){
					m_image = loadSingleImage(m_imageNames[USB_PORT]);
				}
				else if( portType.startsWith("USB-Port")){
					m_image = loadSingleImage(m_imageNames[USB_PIZZABOX_PORT]);
				}
			}
			else {
				// sfp
				if( portType.startsWith("Unknown")) {
					m_image = loadSingleImage( m_imageNames[SFP_NO_PORT]);
				}
				else if( portType.startsWith("E-Port/L-Port")) {
					m_image = loadSingleImage( m_imageNames[SFP_E_PORT_L_PORT]);
				}
				else if(portType.startsWith("G-Port") || (portType.startsWith("F-Port/E-Port"))) {
					m_image = loadSingleImage( m_imageNames[SFP_G_PORT]);
				}
				else if( portType.startsWith("F-Port/L-Port")) {
					m_image = loadSingleImage( m_imageNames[SFP_F_PORT_L_PORT]);
				}
				else if( portType.startsWith("F-Port")) {
					m_image = loadSingleImage( m_imageNames[SFP_F_PORT]);
				}
				else if( portType.startsWith("E-Port")) {
					m_image = loadSingleImage( m_imageNames[SFP_E_PORT]);
				}
				else if( portType.startsWith("L-Port")) {
					m_image = loadSingleImage( m_imageNames[SFP_L_PORT]);
				}
				else if( portType.startsWith("U-Port")) {
					m_image = loadSingleImage( m_imageNames[SFP_U_PORT]);
				}				
				else if( portType.startsWith("EX-Port")) {
					m_image = loadSingleImage( m_imageNames[SFP_EX_PORT] );
				}
				else if( portType.startsWith("FL-Port")) {
					m_image = loadSingleImage( m_imageNames[SFP_FL_PORT] );
				}				
				else if( portType.startsWith("GigE-Port")) {
					m_image = loadSingleImage( m_imageNames[SFP_GIGE_PORT] );
				}				
				else if( portType.startsWith("N-Port")) {
					m_image = loadSingleImage( m_imageNames[SFP_N_PORT] );
				}
				else if( portType.startsWith("Loopback")) {
					m_image = loadSingleImage(m_imageNames[SFP_LOOPBACK_PORT]);
				}
				else if( portType.startsWith("ICL-Port")){
					m_image = loadSingleImage(m_imageNames[ICL_CONNECTOR_PORT]);
				}
				else if( portType.startsWith("USB-Port") && isChassisBased){
					m_image = loadSingleImage(m_imageNames[USB_PORT]);
				}
				else if( portType.startsWith("USB-Port")){
					m_image = loadSingleImage(m_imageNames[USB_PIZZABOX_PORT]);
				}
			}
		}

		return m_image;
	}

	// Loads image synchronously
	protected synchronized Image loadSingleImage(String imageName) {
		Image image = null;

		// With no base URL or a null name, no download is attempted and null is returned.
		if (m_imageUrl != null && imageName != null) {
			image = ImageDownLoader.getSingleImage(m_imageUrl, imageName);
		}
		
		return image;
	}

	abstract public String[] getSFPImageNames();
	abstract public Rectangle[] getSFPMaskBounds();

	/**
	 * Once loaded, further calls are ignored until purgeImage resets m_loaded.
	 */
	synchronized public void loadImages(URL imageBaseUrl ) {
		if (!m_loaded) {
			m_imageUrl = imageBaseUrl;
			m_imageNames = getSFPImageNames();

			// A wrong-length array leaves m_loaded false but keeps the URL and names, so a later
			// call tries again.
			if ( ( m_imageNames != null ) && ( m_imageNames.length == SFP_ELEMENT_COUNT ) ) {
				m_loaded = true;
			}
		}
	}

	/**
	 * Four 2-pixel strips outlining a frame spanning x 1 to 19 and y 1 to 52; the same static
	 * array is returned to every caller.
	 */
	private static final Rectangle[] iclModuleMaskBounds = { new Rectangle(1, 1, 17, 2), // top
		new Rectangle(1, 1, 2, 50), // left
		new Rectangle(1, 50, 17, 2), // bottom
		new Rectangle(17, 1, 2, 50) // right
	};

	public Rectangle[] getICLMaskBounds() {
		return iclModuleMaskBounds;
	}
}
