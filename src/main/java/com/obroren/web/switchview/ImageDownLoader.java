/*
 * Loads a list of named images and reports them to ImageListener objects through one shared
 * ImageEvent. loadImages starts a background thread at most once per instance. That thread waits
 * on a MediaTracker until the images finish, stores the array in the event and hands notification
 * to the Swing event thread. loadImagesSync does the same work on the caller's thread and notifies
 * there, and the static helpers fetch images with no listeners.
 */
package com.obroren.web.switchview;

import com.obroren.web.common.ImageUtil;
import com.obroren.wtcommon.debug.Debug;

import java.awt.Image;
import java.awt.MediaTracker;
import java.net.URL;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * <p>ImageDownLoader object</p>
 *
 */

public class ImageDownLoader implements Runnable {
	private transient Vector imageListeners;
	private transient Vector imageNames;
	private transient Runnable runnable;
	private ImageEvent imageEvent;
	private URL url;
	/**
	 * Set by the first loadImages call and never cleared, so each instance downloads at most once.
	 */
	private Thread thread;
	private boolean imageDownloaded = false;

   private static int gid = 0;
   private int id;
   /**
    * Synchronized on the class, so instances created at the same time get distinct ids 0, 1, 2 and
    * so on.
    */
   private static synchronized int getID() {
      int rid = gid;
      gid++;
      return rid;
   }

	public ImageDownLoader() {
		try {
           id = getID();
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public ImageDownLoader(URL url, ImageListener l) {
		try {
           id = getID();
			this.url = url;
			this.addImageListener(l);
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		imageEvent = new ImageEvent(this);
		imageNames = new Vector();
     runnable = new Runnable() {
        public void run() {
           fireImageFullyLoaded(imageEvent);
        }
     };
	}

	/**
	 * Names must be added before loading starts, because getImages sizes its array from the list
	 * at that moment.
	 */
	public synchronized void addImageName(String imageName) {
		imageNames.add(imageName);
	}

	public synchronized void addImageNames(String[] names) {
		for (int i=0;i<names.length;i++)
			imageNames.add(names[i]);
	}

	/**
	 * A call made while the thread is still running does nothing more. A call made after it
	 * finished re-sends the stored event on the event thread.
	 */
	public synchronized void loadImages() {
		if (thread == null) {
			thread = new Thread(this);
         thread.setName("ImageDownLoader id " + id);
			thread.start();
		} else if (imageDownloaded) {
         SwingUtilities.invokeLater(runnable);
		}
	}

	/**
	 * Holds this object's lock through the whole download and the listener calls, so other
	 * synchronized calls on it wait until those return.
	 */
	public synchronized void loadImagesSync() {
		this.getImages();
		this.imageDownloaded = true;
		fireImageFullyLoaded(imageEvent);
	}

	/**
	 * Only the call that starts the thread takes the url. A listener added while loading still
	 * hears the result, because the listener list is copied at fire time.
	 */
	public synchronized void loadImages(URL url, ImageListener l) {
		this.addImageListener(l);
		if (thread == null) {
			this.url = url;
			thread = new Thread(this);
         thread.setName("ImageDownLoader id " + id);
			thread.start();
		} else if (imageDownloaded) {
         SwingUtilities.invokeLater(runnable);
		}
	}

	public void run() {
		this.getImages();
		// Setting the flag under the lock lets loadImages read it consistently when deciding
		// whether to re-send.
		synchronized (this) {
			this.imageDownloaded = true;
		}
    SwingUtilities.invokeLater(runnable);
	}

	private void getImages() {
		Image[] images = new Image[imageNames.size()];
        long bt = System.currentTimeMillis();
      MediaTracker tracker = new MediaTracker(new JPanel());
		for (int i=0;i<images.length;i++) {
         String imageName = (String)imageNames.elementAt(i);
         if (imageName != null && imageName.length() > 0) {
				images[i] = ImageUtil.createImage(imageName);
            tracker.addImage(images[i],0);
         } else {
            if (imageName == null) {
               System.out.println("!!!! imagename is null");
            } else if (imageName.length()==0) {
               System.out.println("!!!! imagename is empty, skipped");
            }
            images[i] = null;
         }
		}
      // Every tracked image shares id 0, so this blocks until each one has loaded or failed. Null
      // or empty names were never tracked. If interrupted, the array is stored anyway, with images
      // that may still be loading.
      try {
         tracker.waitForID(0);
      } catch (InterruptedException e) {
         e.printStackTrace();
      }
        long et = System.currentTimeMillis();
        Debug.print("time to get images (ms) " + (et - bt));
		this.imageEvent.setImages(images);
	}

	/**
	 * Synchronized on the class, so single-image loads run one at a time across all callers.
	 */
	public synchronized static Image getSingleImage(URL urlCodeBase,
                                                   String imageName) {
      long bt = System.currentTimeMillis();

      MediaTracker tracker = new MediaTracker(new JPanel());
		Image img = ImageUtil.createImage(imageName);
      tracker.addImage(img,0);
      try {
         tracker.waitForID(0);
      } catch (InterruptedException e) {
         e.printStackTrace();
         return img;
      }

        long et = System.currentTimeMillis();
        Debug.print("time to get single image (ms) " + (et - bt) + ", " + imageName);
		return img;
	}

	public static Image[] getImages(URL urlCodeBase,
                                   String[] imageNames) {
		Image[] images = new Image[imageNames.length];
		for (int i=0; i<imageNames.length; i++) {
			images[i] = ImageUtil.createImage(imageNames[i]);
		}
		return images;
	}

	public synchronized void removeImageListener(ImageListener l) {
			if (imageListeners != null && imageListeners.contains(l)) {
					Vector v = (Vector) imageListeners.clone();
					v.removeElement(l);
					imageListeners = v;
			}
	}

	public synchronized void addImageListener(ImageListener l) {
			Vector v = imageListeners == null ? new Vector(2) : (Vector) imageListeners
							.clone();
			if (!v.contains(l)) {
					v.addElement(l);
					imageListeners = v;
			}
	}

	protected void fireImageFullyLoaded(ImageEvent e) {
		Vector listeners=null;
		// The list is copied under the lock and listeners are called outside it, so a listener can
		// add or remove listeners during its callback.
		synchronized (this) {
			if (imageListeners != null) {
					listeners = (Vector) imageListeners.clone();
			}
		}
		if (listeners != null) {
			int count = listeners.size();
			for (int i = 0; i < count; i++) {
					((ImageListener) listeners.elementAt(i)).imageFullyLoaded(e);
			}
		}
	}
}
