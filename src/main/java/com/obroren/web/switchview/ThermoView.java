/*
 * A panel with a single "Temp" button whose icon shows a ThermoModel's state. setModel subscribes
 * the panel to the model. Each modelChanged call then picks an icon from the state, taking it from
 * classpath images cached by name. Clicks on the button are passed to the panel's own
 * ActionListeners, and hovering switches the cursor. setImageUrl can also replace the icons with
 * images fetched through ImageDownLoader.
 */
package com.obroren.web.switchview;

import com.obroren.web.common.ToolTipUtil;

import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ThermoView extends JPanel implements ModelChangeListener, SwitchViewConstants
{
   /**
    * The names come in pairs, normal then disabled. The array length also sizes the images cache.
    */
   private static final String[] imageNames =
    {
      "button_temp_ok.gif",    "button_temp_ok.gif",
      "button_temp_bad1.gif",  "button_temp_bad1.gif",
      "button_temp_bad2.gif",  "button_temp_bad2.gif",
      "button_temp_unmon.gif", "button_temp_unmon.gif"};

	private Image[]				images = new Image[imageNames.length];
	private URL 				imageUrl = null;
	private ThermoModel 		model = null;

    // icon cache, keyed by resource name
    private Hashtable hash = new Hashtable();

    JButton jThermo = new JButton("Temp");
    GridLayout gridLayout1 = new GridLayout();

    // event handling drivers
    private transient Vector actionListeners;

    // icon set
    private Icon icon = null;

	/**
	 * setModel must run before jbInit, because jbInit reads the model's state. Any exception is
	 * printed rather than thrown.
	 */
	public ThermoView() {
		try {
            this.setModel(new ThermoModel(0));
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace( );
		}
	}

	/**
	 * With a null model, jbInit throws on model.getState(). The exception is printed, and the
	 * button is never added to the panel.
	 */
	public ThermoView( ThermoModel newThermoModel) {
		try {
			this.setModel(newThermoModel);
            jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public AbstractButton getButton() {
		return jThermo;
	}

    /**
     * Unlike modelChanged, a state outside the four constants leaves the button with its "Temp"
     * text and no icon.
     */
    private void jbInit() throws Exception {

        if (model.getState() == ThermoModel.STATE_NORMAL) {
        	icon = getImage("healthy.gif");
        	jThermo.setIcon(icon);
        	jThermo.setDisabledIcon(icon);

		} else if (model.getState() == ThermoModel.STATE_WARNING) {
        	icon = getImage("marginal.gif");
        	jThermo.setIcon(icon);
        	jThermo.setDisabledIcon(icon);

		} else if (model.getState() == ThermoModel.STATE_ALERT) {
            icon = getImage("critical.gif");
        	jThermo.setIcon(icon);
        	jThermo.setDisabledIcon(icon);

		} else if (model.getState() == ThermoModel.STATE_UNMONITORED) {
            icon = getImage("unmonitored.gif"); 
        	jThermo.setIcon(icon);
        	jThermo.setDisabledIcon(icon);
        }
            jThermo.setActionCommand("Temp");
            // The click is forwarded so that the view's own listeners receive it with the button
            // as the event source.
            jThermo.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) { jThermo_actionPerformed(e); } });
            jThermo.setToolTipText(ToolTipUtil.formatToolTip("Temp", "Status"));
            jThermo.addMouseListener(new MouseAdapter() {
               public void mouseEntered(MouseEvent e) {
                  jThermo_mouseEntered(e);
             }
             public void mouseExited(MouseEvent e) {
                  jThermo_mouseExited(e);
             }
            });
            this.setLayout(gridLayout1);
            this.add(jThermo, null);
       	
    }


	private void loadImages()
	{
		// Just load up One button
			loadImagesToButtons(0, 1);
	}

	/**
	 * Each image is loaded only once and kept in the images array. While imageUrl is unset,
	 * loadSingleImage returns null and the button's icons are left unchanged.
	 */
	private void loadImagesToButtons(int normal, int disabled)
	{

        if(images[normal] == null)
		{
			this.images[normal] = loadSingleImage(imageNames[normal]);
		}

		// First, button
		if(this.images[normal] != null)
		{
			jThermo.setIcon(new ImageIcon(this.images[normal]));
		}

        if(images[disabled] == null)
		{
			this.images[disabled] = loadSingleImage(imageNames[disabled]);
		}
		// disabled label images
		if(this.images[disabled] != null)
		{
			jThermo.setDisabledIcon(new ImageIcon(this.images[disabled]));
		}

	}

	private Image loadSingleImage(String imageName)
	{
		if(imageUrl != null)
		{
			return ImageDownLoader.getSingleImage(imageUrl, imageName);
		}
		else
		{
			return null;
		}
	}

	public void setImageUrl(URL newImageUrl)
	{
		this.imageUrl = newImageUrl;
		// The downloaded images show the normal state, so they replace the icons only then.
		if (model == null || model.getState() == ThermoModel.STATE_NORMAL)
			loadImages();
	}

	public void modelChanged(ModelChangeEvent e)
	{
        // The default branch covers STATE_UNMONITORED as well as any other value, so every state
        // ends with some icon.
        switch ( model.getState() ) {

            case ThermoModel.STATE_NORMAL: {
	        	// If the resource is missing, getImage returns null and the icon is cleared.
	        	icon = getImage("healthy.gif"); 
	        	jThermo.setIcon(icon);
	        	jThermo.setDisabledIcon(icon);

                                       break;
                                       }
	    case ThermoModel.STATE_ALERT:  {
	        	icon = getImage("critical.gif");
	        	jThermo.setIcon(icon);
	        	jThermo.setDisabledIcon(icon);

					 				    break;
						               }
       case ThermoModel.STATE_WARNING:   {

                           	icon = getImage("marginal.gif");
	        	jThermo.setIcon(icon);
	        	jThermo.setDisabledIcon(icon);
						   break;
         		             }
       default:   {
               icon = getImage("unmonitored.gif"); 
	        	jThermo.setIcon(icon);
	        	jThermo.setDisabledIcon(icon);
                                                     break;
                  }       
            }
	}

	/*
	 * Setter and getter methods
	 */
	public void setModel(ThermoModel newModel) {
		// The old model is detached first, so its events stop reaching this view. The icon is not
		// refreshed here; it changes on the next modelChanged.
		if(model != null) {
			model.removeModelChangeListener(this);
		}

		if(newModel != null) {
			newModel.addModelChangeListener(this);
		}

		model = newModel;
	}

	public ThermoModel getModel() {
		return model;
	}

  void jThermo_actionPerformed(ActionEvent e) {
    fireActionPerformed(e);
  }

  /**
   * Removes the given <code>ActionListener</code>.
   */
  public synchronized void removeActionListener(ActionListener l) {
    // Copy-on-write: the field is replaced by an edited clone, so a fireActionPerformed already
    // walking the old Vector is not affected.
    if (actionListeners != null && actionListeners.contains(l)) {
        Vector v = (Vector) actionListeners.clone();
        v.removeElement(l);
        actionListeners = v;
    }
  }

  public synchronized void addActionListener(ActionListener l) {
	// A listener already present is not added twice. The new Vector starts with a capacity of 2.
	Vector v = actionListeners == null ? new Vector(2) : (Vector) actionListeners.clone();
	if (!v.contains(l)) {
            v.addElement(l);
            actionListeners = v;
	}
  }

  //
  // Support for reporting action events
  //

  protected void fireActionPerformed(ActionEvent e) {
	if (actionListeners != null) {
	    // This method is not synchronized. The local reference is a snapshot, so listeners added
	    // or removed during delivery take effect from the next event on.
	    Vector listeners = actionListeners;
	    int count = listeners.size();
	    for (int i = 0; i < count; i++) {
		((ActionListener) listeners.elementAt(i)).actionPerformed(e);
	    }
	}
  }

  void jThermo_mouseEntered(MouseEvent e) {
	setCursor(new Cursor(Cursor.HAND_CURSOR));
  }

  void jThermo_mouseExited(MouseEvent e) {
	setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

  }
  
  /**
   * Names are looked up from the classpath root. A successful lookup is cached. A missing resource
   * returns null and is not cached, so the lookup is repeated on every call.
   */
  private ImageIcon getImage(String name) {
	if(hash.get(name) == null) {
		URL url = null;
		String path = null;
			try{			
				url = this.getClass().getResource("/" + name);
			}catch(Exception e) {
				System.out.println("Failed to open " +name);
				url = null;
			}
			if(url != null) {
					ImageIcon image = new ImageIcon(url);
					hash.put(name, image);
					return image;
			}else
				return null;
	} else {
		return (ImageIcon)hash.get(name);
	} 
  }

}
