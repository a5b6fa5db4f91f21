/*
 * Event carrying the images a loader produced, with the loader as its source; the array is null
 * until set.
 */
package com.obroren.web.switchview;

import java.awt.Image;
import java.util.EventObject;

/**
 * <p>ImageEvent object</p>
 *
 */

public class ImageEvent extends EventObject {
  private Image[] images = null;
  public ImageEvent(Object source) {
    super(source);
  }
  public Image[] getImages() {
    return images;
  }
  public void setImages(Image[] newImages) {
    images = newImages;
  }
}
