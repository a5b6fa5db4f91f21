package com.obroren.web.switchview;

import java.awt.Image;
import java.net.URL;
import java.util.Hashtable;

/**
 * 
 * PowerImageModel.java
 * 
 * Model to hold the power supply images (absent, faulty and nominal).
 * 
 */
public class PowerImageModel implements ImageListener {
	/**imageLoader: The image downloader*/
	private ImageDownLoader imageLoader;
	
	/**loaded flag: true when the images are loaded*/
	private boolean loaded = false;
	
	/**loading flag: true when the images are loading*/
	private boolean loading = false;
	
	/**POWER_ABSENT: Power absent*/
	public static final int POWER_ABSENT = 0;
	
	/**POWER_FAULTY: Power faulty*/
	public static final int POWER_FAULTY = 1;
	
	/**POWER_NOMINAL: Power nominal*/
	public static final int POWER_NOMINAL = 2;
	
	/**POWER_ELEMENT_COUNT: Number of power elements*/
	public static final int POWER_ELEMENT_COUNT = 3;
	
	/**absent image: Representing absent power*/
	private Image absent;
	
	/**faulty image: Representing faulty power*/
	private Image faulty;
	
	/**nominal image: Representing nominal power*/
	private Image nominal;
	
	/** Existing instances, one per thread */
	private static Hashtable instances = new Hashtable();

	/** Model name, for debugging purposes */
    private static final String MODELNAME = "Power Image Model";
	
	/**
	 * Gets the PowerImageModel instance of the current thread.
	 * @return an instance of PowerImageModel
	 */
	private static synchronized PowerImageModel getInstance() {
		// Instances are keyed by the current thread's hash code, so each thread that calls this
		// gets its own model and its own set of images.
		Integer key = new Integer(Thread.currentThread().hashCode());

        if (instances.containsKey(key)) {
        	return (PowerImageModel) instances.get(key);
        }
        PowerImageModel instance = new PowerImageModel();
        
        instances.put(key, instance);
        
        return instance;
    }
	
	/**
	 * Removes the PowerImageModel instance of the current thread.
	 *
	 */
	public static synchronized void cleanUp() {
		// Drops only this thread's entry. The next getInstance on this thread builds a fresh model
		// with no images.
		Integer key = new Integer(Thread.currentThread().hashCode());
		instances.remove(key);
	}

	/**
	 * Gets the absent image.
	 * @return Image The absent image.
	 */
	public Image getAbsent() {
		return absent;
	}

	/**
	 * Gets the faulty image.
	 * @return Image The faulty image.
	 */
	public Image getFaulty() {
		return faulty;
	}

	/**
	 * Gets the nominal image.
	 * @return Image The nominal image.
	 */
	public Image getNominal() {
		return nominal;
	}
	
	
	/**
	 * The loading flag is set once and never cleared here, so only the first call with a valid
	 * name list starts a download. When the names are missing or not three, loading stays false
	 * and a later call may try again.
	 */
	public synchronized void loadImages(URL url, DrawModel drawModel) {
		if(loading)
			return;
		String[] imageNames = drawModel.getPowerImageNames();
		// Exactly three names are required because imageFullyLoaded maps positions 0, 1 and 2 to
		// absent, faulty and nominal, matching POWER_ABSENT, POWER_FAULTY and POWER_NOMINAL.
		if(imageNames != null && imageNames.length == POWER_ELEMENT_COUNT) {	
			loading = true;
			imageLoader = new ImageDownLoader(url, this);
			imageLoader.addImageNames(imageNames);
			imageLoader.loadImagesSync();
		} else {
			if(SwitchApplet.isDebug)
				System.err.print("PowerImageModel.loadImages: imageNames=" + imageNames);
		}
	}

	/**
	 * The getters return null until this callback has run.
	 */
	public void imageFullyLoaded(ImageEvent e) {
		loaded = true;
		Image[] images = e.getImages();
		absent = images[POWER_ABSENT];
		faulty = images[POWER_FAULTY];
		nominal = images[POWER_NOMINAL];
	}
	
	protected String getName() {
        return MODELNAME;
    } 

}
