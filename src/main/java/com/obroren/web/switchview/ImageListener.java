package com.obroren.web.switchview;

import java.util.EventListener;

/**
 * Told by ImageDownLoader once all images of a download are loaded.
 */
public interface ImageListener extends EventListener {
    public void imageFullyLoaded(ImageEvent e);
}
