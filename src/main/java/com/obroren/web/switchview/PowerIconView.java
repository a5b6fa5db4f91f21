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

/**
 * Top level view for power supply states. This class listens for a <CODE>ModelChangedEvent</CODE>
 * to update the image on the Power button.
 * 
 */
public class PowerIconView extends JPanel implements ModelChangeListener, SwitchViewConstants
{
    /** The group of images that represent each power supply state */
    private static final String[] imageNames =
    {
            "button_power_ok.gif",        //Normal State
            "button_power_ok.gif",
            "button_power_bad1.gif",      //Warning
            "button_power_bad1.gif",
            "button_power_bad2.gif",      //Alert
            "button_power_bad2.gif",
            "button_power_unmon.gif",     //Unmonitored State
            "button_power_unmon.gif"
    };
    
    /** The images used for the normal state for each power supply */
    private Image[] images   = new Image[imageNames.length];

    /** Contains the location of all the image files */
    private URL     imageUrl = null;
    
    /** Represents the state, including warnings and errors, of the power supply */
    private PowerIconModel
                    model    = null;

    /** Hashtable for keeping track of images */
    private Hashtable hash = new Hashtable();
    
    /** Button that gets an image of the current power supply state */
    JButton jPower = new JButton("Power");

    /** Manages the layout for the Power button*/
    GridLayout gridLayout1 = new GridLayout();

    /** Vector of <CODE>ActionListener</CODE> components */
    transient private Vector actionListeners;
    /**
     * Last icon put on the button by jbInit or modelChanged; null when the image resource is
     * missing.
     */
    Icon icon = null;

    /**
     * Creates a default <CODE>PowerIconView</CODE> object with a default 
     * <CODE>PowerIconModel</CODE> object.
     */
    public PowerIconView()
    {
        try
        {
            // setModel must run before jbInit, which reads the model's state to pick the first
            // icon.
            setModel(new PowerIconModel());
            jbInit();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    /**
     * Creates a <CODE>PowerIconView</CODE> object with a specified 
     * <CODE>PowerIconModel</CODE> object. 
     * 
     * @param newPowerIconModel The <CODE>PowerIconModel</CODE> object to be used.
     */
    public PowerIconView(PowerIconModel newPowerIconModel)
    {
        try
        {
            // newPowerIconModel must not be null: jbInit reads its state, and the exception would
            // only be printed, leaving the button unbuilt.
            setModel(newPowerIconModel);
            jbInit();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    /** 
     * Gets the Power button
     * 
     * @return The <CODE>JButton</CODE> that represents the Power button
     */
    public AbstractButton getButton()
    {
    	return jPower;
    }
    
    /**
     * Loads the images
     * @throws Exception
     */
    private void jbInit() throws Exception
    {
    	// A state other than these four sets no icon here, while modelChanged shows the
    	// unmonitored image for it.
    	if(model.getState() == PowerIconModel.STATE_NORMAL)
    	{
    		icon = getImage("healthy.gif");
    		jPower.setIcon(icon);
    		jPower.setDisabledIcon(icon);
    	}
    	else if(model.getState() == PowerIconModel.STATE_WARNING)
    	{
    		icon = getImage("marginal.gif");
    		jPower.setIcon(icon);
    		jPower.setDisabledIcon(icon);
    	}    	
    	else if(model.getState() == PowerIconModel.STATE_ALERT)
    	{
    		icon = getImage("critical.gif");
    		jPower.setIcon(icon);
    		jPower.setDisabledIcon(icon);
    	}
    	else if(model.getState() == PowerIconModel.STATE_UNMONITORED)
    	{
    		icon = getImage("unmonitored.gif");
    		jPower.setIcon(icon);
    		jPower.setDisabledIcon(icon);
    	}
    	// "Power" is used as an identifier for actionPerformed()
        jPower.setActionCommand("Power");
        jPower.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { jPower_actionPerformed(e); } });
        jPower.setToolTipText(ToolTipUtil.formatToolTip("Power", "Status"));
        jPower.addMouseListener(new MouseAdapter()
        {
            public void mouseEntered(MouseEvent e)
            {
                jPower_mouseEntered(e);
            }

            public void mouseExited(MouseEvent e)
            {
                jPower_mouseExited(e);
            }
        });
        this.setLayout(gridLayout1);
        this.add(jPower, null);
    }

    /** Loads the current image for each power supply */
    private void loadImages()
    {
        // Only the first pair of imageNames, the normal state, is used; each state has an enabled
        // entry followed by a disabled one.
        loadImagesToButtons(0, 1);
    }

    /**
     * Load the enabled and disabled images for a given button from hash image names
     * 
     * @param int normal - The index of the enabled image in the hash
     * @param int disabled - The index of the disabled image in the hash
     */
    private void loadImagesToButtons(int normal, int disabled)
    {
        // Downloaded images are cached per index; a failed load stays null and is retried on the
        // next call. A null image leaves the current icon in place.
        if (images[normal] == null)
            images[normal] = loadSingleImage(imageNames[normal]);
        if (images[normal] != null)
            jPower.setIcon(new ImageIcon(images[normal]));
        if (images[disabled] == null)
            images[disabled] = loadSingleImage(imageNames[disabled]);
        if (images[disabled] != null)
            jPower.setDisabledIcon(new ImageIcon(images[disabled]));
    }

    
    /**
     * Load a single image for the given image name
     * 
     * @param imgName The name of the image to be loaded
     */
    private Image loadSingleImage(String imgName)
    {
        if (imageUrl != null)
            return ImageDownLoader.getSingleImage(imageUrl, imgName);
        else
            return null;
    }

    /**
     * Loads the URL of the image file
     * 
     * @param newImageUrl The <CODE>URL</CODE> of the image location
     */
    public void setImageUrl(URL newImageUrl)
    {
        // When the download succeeds, these images replace the classpath icons set by jbInit,
        // but only while the model is in its normal state.
        imageUrl = newImageUrl;
        if (model == null || model.getState() == PowerIconModel.STATE_NORMAL)
            loadImages();
    }

    /**
     * Called when the state of a power supply changes. The image on the Power
     * button is updated by replacing the old enabled image with the image
     * representing the current state. The disabled image is also updated,
     * so both images are the same.
     */
    public void modelChanged(ModelChangeEvent e)
    {
    	// Events from PowerIconModel.dataChanged arrive through invokeLater, so this runs on the
    	// Swing event thread.
    	switch(model.getState())
    	{
		case PowerIconModel.STATE_NORMAL:
			icon = getImage("healthy.gif");
    		// A missing resource gives null, which clears the button's icon.
    		jPower.setIcon(icon);
    		jPower.setDisabledIcon(icon);
			break;
		case PowerIconModel.STATE_WARNING:
			icon = getImage("marginal.gif");
    		jPower.setIcon(icon);
    		jPower.setDisabledIcon(icon);
			break;
		case PowerIconModel.STATE_ALERT:
			icon = getImage("critical.gif");
    		jPower.setIcon(icon);
    		jPower.setDisabledIcon(icon);
			break;
		default:
			icon = getImage("unmonitored.gif");    		
    		jPower.setIcon(icon);
    		jPower.setDisabledIcon(icon);
    		break;
    	}
    }

    /**
     * Sets the linkage for the Power button. Listeners are added for 
     * <CODE>ModelChangedListener</CODE> events when a new power model is added. 
     * Old listeners are removed.
     * 
     * @param newModel The <CODE>PowerIconModel</CODE> object to be used
     */
    public void setModel(PowerIconModel newModel)
    {
        // Unregistering stops the old model from updating this view; a null model leaves the view
        // registered with none.
        if (model != null)
            model.removeModelChangeListener(this);
        if (newModel != null)
            newModel.addModelChangeListener(this);
        model = newModel;
    }

    /**
     * Gets the <CODE>PowerIconModel</CODE> object
     * 
     * @return The <CODE>PowerIconModel</CODE> object
     */
    public PowerIconModel getModel()
    {
        return model;
    }

    /** The event handler for the Power button */
    void jPower_actionPerformed(ActionEvent e)
    {
        fireActionPerformed(e);
    }

    /**
     * Removes an <CODE>ActionListener</CODE> from the button. If
     * the <CODE>ActionListener</CODE> has already been removed,
     * this method does nothing.
     * 
     * @param l The <CODE>ActionListener</CODE> to be removed
     */
    public synchronized void removeActionListener(ActionListener l)
    {
        if (actionListeners == null || !actionListeners.contains(l))
            return;

        // The list is copied on every change rather than edited in place, so fireActionPerformed
        // can walk the Vector it took while listeners are added or removed.
        Vector v = (Vector) actionListeners.clone();
        v.removeElement(l);
        actionListeners = v;
    }

    /**
     * Adds an <CODE>ActionListener</CODE> to the button
     * 
     * @param l The <CODE>ActionListener</CODE> to be added
     */
    public synchronized void addActionListener(ActionListener l)
    {
        Vector v = (actionListeners == null) ? new Vector(2) : (Vector) actionListeners.clone();
        // A listener already present is not added twice.
        if (!v.contains(l))
        {
            v.addElement(l);
            actionListeners = v;
        }
    }

    /**
     * Notifies all the registered listeners of the given
     * <CODE>ActionEvent</CODE> object.
     * @param e The <CODE>ActionEvent</CODE> object with the specified event type
     */
    protected void fireActionPerformed(ActionEvent e)
    {
        if (actionListeners != null)
        {
            // Works on the Vector held at this moment; changes made by listeners during the loop
            // apply from the next event.
            Vector listeners = actionListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++)
                ((ActionListener) listeners.elementAt(i)).actionPerformed(e);
        }
    }

    void jPower_mouseEntered(MouseEvent e)
    {
        this.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    void jPower_mouseExited(MouseEvent e)
    {
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
    
	/**
	 * Returns an image from the specified file
	 * @param name Relative path to the image you wish to return
	 * @return The image requested
	 */
	private ImageIcon getImage(String name)
	{
		// Icons are cached by name; a missing resource is not cached and is looked up again on
		// each call.
		if(hash.get(name) == null)
		{
			URL url = null;
			String path = null;
			try
			{
				// The leading slash resolves name from the classpath root, not from this class's
				// package.
				url = this.getClass().getResource("/" + name);
			}
			catch(Exception e)
			{
				System.out.println("Failed to open " + name);
				url = null;
			}

			if(url != null)
			{
				ImageIcon image = new ImageIcon(url);
				hash.put(name, image);
				return image;
			}
			else
				return null;
		}
		else
			return (ImageIcon)hash.get(name);
	}
}
