/*
 * Presents the switch status as a single Status button whose icon follows a StatusModel. Healthy,
 * marginal, critical or unmonitored images are looked up on the classpath through a per-name cache
 * and swapped in whenever the model reports a change. The view creates its own StatusModel at
 * construction and can be pointed at another one with setModel, which moves its listener
 * registration. Images can also be downloaded from an image URL while the status is healthy or
 * unknown. The button is exposed through getButton, and a copy-on-write ActionListener list lets
 * callers relay action events through fireActionPerformed.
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

public class StatusView extends JPanel implements ModelChangeListener, SwitchViewConstants {
    private static final String[] imageNames = {
        "button_status_ok.gif",
        "button_status_ok.gif",
        "button_status_bad1.gif",
        "button_status_bad1.gif",
        "button_status_bad2.gif",
        "button_status_bad2.gif",
		"button_status_unmon.gif",
		"button_status_unmon.gif"
    };

    /**
     * Download cache parallel to imageNames. A null slot means the image has not been fetched yet
     * or the fetch returned nothing, so it is tried again on the next call.
     */
    private Image[] images = new Image[imageNames.length];
    private StatusModel model;
    private URL imageUrl = null;
    /**
     * Cache of classpath icons keyed by file name, filled by getImage.
     */
    private Hashtable hash = new Hashtable();
    JButton jStatus = new JButton("Status");
    GridLayout gridLayout1 = new GridLayout();

    public StatusView() {
        try {
            setModel(new StatusModel());
            jbInit();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public AbstractButton getButton() {
        return jStatus;
    }

    private void jbInit() throws Exception {
        // Set the initial icon. This will be changed later.
		// The same icon is also used for the disabled status button.
        if(model.getStatus() == StatusModel.STATUS_HEALTHY) {
			Icon icon = getImage("healthy.gif");
        	jStatus.setIcon(icon);
			jStatus.setDisabledIcon(icon);
        } else if(model.getStatus() == StatusModel.STATUS_MARGINAL){
			Icon icon = getImage("marginal.gif");
        	jStatus.setIcon(icon);
			jStatus.setDisabledIcon(icon);
        } else if(model.getStatus() == StatusModel.STATUS_DOWN){
			Icon icon = getImage("critical.gif");
        	jStatus.setIcon(icon);
			jStatus.setDisabledIcon(icon);
		} else if(model.getStatus() == StatusModel.STATUS_UNMONITORED){
			Icon icon = getImage("unmonitored.gif");
        	jStatus.setIcon(icon);
			jStatus.setDisabledIcon(icon);
		}

		jStatus.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				jStatus_mouseEntered(e);
			}
			public void mouseExited(MouseEvent e) {
				jStatus_mouseExited(e);
			}
		});

		jStatus.setToolTipText(ToolTipUtil.formatToolTip( "Display Switch", "Status"  ));
        jStatus.setActionCommand("Status");

        setLayout(gridLayout1);

        add(jStatus, null);
    }

    private void loadImages() {
        // Ideally, we should dispatch separate threads for each getSingleImage
        // call, but it usually wouldn't make such a big difference.
        loadImagesToButtons(0,1);
    }

    /**
     * Without an image URL nothing is downloaded and null is returned, which leaves the button's
     * current icons in place.
     */
    private Image loadSingleImage(String imageName) {
        if(imageUrl != null) {
            return ImageDownLoader.getSingleImage(imageUrl,imageName);
        }
        else {
            return null;
        }
    }

    public void setImageUrl(URL newImageUrl) {
        imageUrl = newImageUrl;
        // Downloaded images are applied only when there is no model or its status is healthy or
        // unknown, so a marginal, down or unmonitored icon is not replaced by the ok image.
        if(model == null || (model.getStatus() != StatusModel.STATUS_MARGINAL
                && model.getStatus() != StatusModel.STATUS_DOWN
                && model.getStatus() != StatusModel.STATUS_UNMONITORED)) {
            loadImages();
        }
    }
//Loads the images for the normal and disabled button states.
    private void loadImagesToButtons(int normal, int disabled) {

            // Check to see whether the "normal" image has been loaded and
            // if not then do so. If it has been loaded then update the buttons
            if(images[normal] == null) {
                images[normal] = loadSingleImage(imageNames[normal]);
            }
            if(images[normal] != null) {
                jStatus.setIcon(new ImageIcon(images[normal]));
            }

        // Check to see whether the disabled image has been loaded and
        // if not then do so. If it has been loaded then update the buttons
        if(images[disabled] == null) {
            images[disabled] = loadSingleImage(imageNames[disabled]);
        }
        if(images[disabled] != null) {
            jStatus.setDisabledIcon(new ImageIcon(images[disabled]));
        }
    }

	public void modelChanged(ModelChangeEvent e) {
        // Load in the appropriate Status icon
		switch(model.getStatus()) {
            case StatusModel.STATUS_HEALTHY:
				jStatus.setIcon(getImage("healthy.gif"));
				jStatus.setDisabledIcon(getImage("healthy.gif"));
				break;
            case StatusModel.STATUS_MARGINAL:
				jStatus.setIcon(getImage("marginal.gif"));
				jStatus.setDisabledIcon(getImage("marginal.gif"));
                break;
            case StatusModel.STATUS_DOWN:
				jStatus.setIcon(getImage("critical.gif"));
				jStatus.setDisabledIcon(getImage("critical.gif"));
                break;
			default:
				jStatus.setIcon(getImage("unmonitored.gif"));
				jStatus.setDisabledIcon(getImage("unmonitored.gif"));
		}
    }

    public void setModel(StatusModel newModel) {
        if(model != null) {
            model.removeModelChangeListener(this);
        }
        if(newModel != null) {
            newModel.addModelChangeListener(this);
        }
        model = newModel;
    }

    public StatusModel getModel() {
        return model;
    }

    void jStatus_actionPerformed(ActionEvent e) {
        fireActionPerformed(e);
    }

	/**
	 * Removal publishes a modified copy instead of changing the vector in place, so a fire loop
	 * that already holds the old vector is unaffected.
	 */
	public synchronized void removeActionListener(ActionListener l) {
		if (actionListeners != null && actionListeners.contains(l)) {
			Vector v = (Vector) actionListeners.clone();
			v.removeElement(l);
			actionListeners = v;
		}
	}

	   public synchronized void addActionListener(ActionListener l) {
        // Duplicates are ignored, and a new vector is published only when the listener is actually
        // added.
        Vector v = actionListeners == null ? new Vector(2) : (Vector) actionListeners.clone();
        if (!v.contains(l)) {
            v.addElement(l);
            actionListeners = v;
        }
    }

	private transient Vector actionListeners;

    protected void fireActionPerformed(ActionEvent e) {
        if (actionListeners != null) {
            // Takes one reference to the current vector; because add and remove always swap in a
            // copy, changes made during delivery take effect only from the next event.
            Vector listeners = actionListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++) {
                ((ActionListener)listeners.elementAt(i)).actionPerformed(e);
            }
        }
    }

	void jStatus_mouseEntered(MouseEvent e) {
		this.setCursor(new Cursor(Cursor.HAND_CURSOR));
	}

	void jStatus_mouseExited(MouseEvent e) {
		this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
	/**
	 * Looks the resource up at the classpath root. A missing resource returns null without being
	 * cached, so later calls look it up again.
	 */
	private ImageIcon getImage(String name){
		if(hash.get(name) == null){
			URL url = null;
			String path = null;
			try{
				url = this.getClass().getResource("/"+name);
			} catch(Exception e){
				System.out.println("Failed to open " + name);
				url = null;
			} 
			if(url != null){
			ImageIcon image = new ImageIcon(url);
	        hash.put(name,image);
			return image;
			} else
				return null;
        
		} else {
			return (ImageIcon)hash.get(name);
		}
	}
}
