/*
 * Loads images from the classpath root through the default AWT toolkit and wraps them in
 * ImageIcons after a MediaTracker wait for loading to finish.
 */
package com.obroren.web.common;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class ImageUtil 
{
	/**
	 * Held only so createImage has a Class to resolve resources against.
	 */
	private static ImageUtil instance = new ImageUtil();
	
	private ImageUtil(){}
	
	public static Image createImage(String imageName)
	{
		Toolkit tk = Toolkit.getDefaultToolkit() ;
		Image switchImg = null;
		
		try{
			// The leading "/" makes the lookup start at the classpath root; a NullPointerException
			// is logged and rethrown, other exceptions are logged and yield null.
			switchImg = tk.createImage(instance.getClass().getResource("/"+imageName));
		}catch(NullPointerException e){
			System.out.println("fails to load image for " + imageName);
			e.printStackTrace() ;
			throw e;
		}catch(Exception ex){
			System.out.println("fails to load image for " + imageName);
			ex.printStackTrace() ;
			return null ;
		}
		
		return switchImg;
	}
	
    public static ImageIcon loadImage(String imgName){
        ImageIcon img = null;
        Image image = null;
        MediaTracker tracker = new MediaTracker(new JPanel());
        image = createImage(imgName);
        
        tracker.addImage(image, 0);
        
        try{
            // Blocks until the image under tracker ID 0 finishes loading; an interruption is only
            // logged.
            tracker.waitForID(0);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        
        try{
            img = new ImageIcon(image);
        }catch(Exception ex){
            ex.printStackTrace();
            return null;
        }
        return img;
    }	
}
