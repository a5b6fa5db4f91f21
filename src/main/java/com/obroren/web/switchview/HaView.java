/*
 * Shows one "HA" button whose icon follows the status of an HaModel, and passes the button's
 * clicks on to listeners registered with this panel. The view listens to its model, and each model
 * change picks a status icon from classpath resources cached by file name. When not authenticated,
 * a model change also disables the button. A separate path, started by setImageUrl, fetches images
 * through ImageDownLoader into a six-slot array, and it is that path which attaches the click
 * relay to the button.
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

/**
 * <p>HaView object</p>
 */
public class HaView extends JPanel implements ModelChangeListener, SwitchViewConstants {
	/**
	 * Pairs by status, active then inactive: healthy 0/1, marginal 2/3, down 4/5. loadImages and
	 * loadDisabledImages index into this array.
	 */
	private static final String imageNames[] = new String[] {
		"button_ha_ok.gif",
		"button_ha_ok_inactive.gif",
		"button_ha_bad1.gif",
		"button_ha_bad1_inactive.gif",
		"button_ha_bad2.gif",
		"button_ha_bad2_inactive.gif",
	};

	private Image images[] = new Image[imageNames.length];

	private HaModel model;
    private URL imageUrl = null;

    // cache of status icons by file name
	private Hashtable hash = new Hashtable();

	JButton jStatus = new JButton("HA");
	GridLayout gridLayout1 = new GridLayout();

	private transient Vector actionListeners;
    private boolean isAuthenticated = true;

	ButtonActionListener buttonListener = new ButtonActionListener();

    Icon icon = null;

	class ButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			jStatus_actionPerformed(ae);
		}
	}

	public HaView() {
		try {
			// The model must be set before jbInit, because jbInit reads the model's status to
			// choose the first icon.
			setModel(new HaModel());
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public AbstractButton getButton() {
		return jStatus;
	}

	private void jbInit() throws Exception {
		// The same icon is set for the disabled state, so a disabled button keeps its status look.
		// A status other than the three named ones and 4 leaves the button with no icon here.
		if (model.getStatus() == HaModel.STATUS_HEALTHY) {
			icon = getImage("healthy.gif");  //$NON-NLS-1$
			jStatus.setIcon(icon);
			jStatus.setDisabledIcon(icon);
		} else if (model.getStatus() == HaModel.STATUS_MARGINAL) {
            icon = getImage("marginal.gif");  //$NON-NLS-1$
            jStatus.setIcon(icon);
            jStatus.setDisabledIcon(icon);
		} else if (model.getStatus() == HaModel.STATUS_DOWN) {
            icon = getImage("critical.gif");  //$NON-NLS-1$
            jStatus.setIcon(icon);
            jStatus.setDisabledIcon(icon);
        } else if (model.getStatus() == 4) {
            icon = getImage("unmonitored.gif");  //$NON-NLS-1$
            jStatus.setIcon(icon);
            jStatus.setDisabledIcon(icon);
		}
		jStatus.setActionCommand("HA"); //$NON-NLS-1$
		jStatus.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				jStatus_mouseEntered(e);
			}

			public void mouseExited(MouseEvent e) {
				jStatus_mouseExited(e);
			}
		});
		jStatus.setToolTipText(ToolTipUtil.formatToolTip("HA", "Status"));

		this.setLayout(gridLayout1);

		this.add(jStatus, null);
	}

	/**
	 * The status picks the image pair. Its active form is used when authenticated, its inactive
	 * form otherwise.
	 */
	private void loadImages() {
		// Example: STATUS_DOWN while not authenticated gives base 4, then index 5, which is
		// button_ha_bad2_inactive.gif. Any other status, or a null model, uses base 0.
		int base = 0;
		if (model != null && model.getStatus() == HaModel.STATUS_MARGINAL)
			base = 2;
		else if (model != null && model.getStatus() == HaModel.STATUS_DOWN)
			base = 4;
		if (isAuthenticated)
			loadImagesToButtons(base);
		else
			loadImagesToButtons(base + 1);
	}


	/**
	 * Without an image URL nothing is fetched and the result is null, so the caller leaves the
	 * current icon in place.
	 */
	private Image loadSingleImage(String imageName) {
		if (imageUrl != null)
			return ImageDownLoader.getSingleImage(imageUrl, imageName);
		else
			 return null;
	}

	public void setImageUrl(URL newImageUrl) {
		imageUrl = newImageUrl;
		loadImages();
	}

	/**
	 * buttonListener is removed first because a Swing button accepts the same listener twice, so
	 * at most one registration remains. It is re-added only for even, active indexes, so clicks
	 * are relayed only after an active slot was last chosen.
	 */
	private void loadImagesToButtons(int i) {
		if (images[i] == null)
			images[i] = loadSingleImage(imageNames[i]);
		if (images[i] != null) {
			jStatus.setIcon(new ImageIcon(images[i]));
		}

		// odd indexes are the inactive images
		jStatus.removeActionListener(buttonListener);
		if (i %2 == 0)
			jStatus.addActionListener(buttonListener);
	}

	/**
	 * Refreshes the icon from the classpath set, then disables the button when not authenticated.
	 * Nothing in this class enables the button again.
	 */
	public void modelChanged(ModelChangeEvent e) {
		loadEnabledImages();
		if (!isAuthenticated)
			jStatus.setEnabled(false);
	}

	public void loadEnabledImages() {
		switch (model.getStatus()) {
			case HaModel.STATUS_HEALTHY:
                icon = getImage("healthy.gif");
                jStatus.setIcon(icon);
                jStatus.setDisabledIcon(icon);
				break;
			case HaModel.STATUS_MARGINAL:
                icon = getImage("marginal.gif");
                jStatus.setIcon(icon);
                jStatus.setDisabledIcon(icon);
				break;
			case HaModel.STATUS_DOWN:
                icon = getImage("critical.gif");
                jStatus.setIcon(icon);
                jStatus.setDisabledIcon(icon);
				break;
			default:
                icon = getImage("unmonitored.gif");
                jStatus.setIcon(icon);
                jStatus.setDisabledIcon(icon);
				break;
		}
	}

	/**
	 * Uses the odd, inactive slot of each pair, which also detaches the click relay. Any other
	 * status changes nothing.
	 */
	public void loadDisabledImages() {
		switch (model.getStatus()) {
			case HaModel.STATUS_HEALTHY:
				loadImagesToButtons(1);
				break;
			case HaModel.STATUS_MARGINAL:
				loadImagesToButtons(3);
				break;
			case HaModel.STATUS_DOWN:
				loadImagesToButtons(5);
				break;
		}
	}

	/**
	 * Moves this view's registration from the old model to the new one. The icon is not refreshed
	 * until the new model fires a change.
	 */
	public void setModel(HaModel newModel) {
		if (model != null)
			model.removeModelChangeListener(this);
		if (newModel != null)
			newModel.addModelChangeListener(this);
		model = newModel;
	}


	public HaModel getModel() {
		return model;
	}

	void jStatus_actionPerformed(ActionEvent e) {
		fireActionPerformed(e);
	}

	public synchronized void removeActionListener(ActionListener l) {
		if (actionListeners != null && actionListeners.contains(l)) {
			Vector v = (Vector) actionListeners.clone();
			v.removeElement(l);
			actionListeners = v;
		}
	}

	public synchronized void addActionListener(ActionListener l) {
		Vector v = actionListeners == null ? new Vector(2)
				: (Vector) actionListeners.clone();
		if (!v.contains(l)) {
			v.addElement(l);
			actionListeners = v;
		}
	}

	protected void fireActionPerformed(ActionEvent e) {
		if (actionListeners != null) {
			Vector listeners = actionListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++) {
				((ActionListener) listeners.elementAt(i))
						.actionPerformed(e);
			}
		}
	}

	/**
	 * The cursor is set on this panel rather than on the button, and leaving the button always
	 * restores the default.
	 */
	void jStatus_mouseEntered(MouseEvent e) {
		if (isAuthenticated)
			this.setCursor(new Cursor(Cursor.HAND_CURSOR));
	}

	void jStatus_mouseExited(MouseEvent e) {
		this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

    /**
     * Looks the name up at the classpath root, so "healthy.gif" resolves to /healthy.gif. A found
     * icon is cached by name. A missing one returns null and is not cached, so the lookup is
     * retried on every call.
     */
    private ImageIcon getImage(String name) {
        if (this.hash.get(name) == null) {
            URL url = null;
            String path = null;
            try {
                url = this.getClass().getResource("/" + name);
            }
            catch (Exception ex) {
                System.out.println("Failed to open " + name);
                url = null;
            }
            if (url != null) {
                ImageIcon image = new ImageIcon(url);
                this.hash.put(name, image);
                return image;
            }
            else
                return null;
        }
        else
            return (ImageIcon) this.hash.get(name);
    }
}
