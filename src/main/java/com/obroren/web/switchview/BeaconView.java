/*
 * Presents the beacon as a toggle button whose icons show off and on, kept in step with a
 * BeaconModel. A model change selects or deselects the button. A toggle on the button is not
 * written to the model here; it is forwarded, one event-queue turn later, to the item listeners
 * registered on this panel. The icons are fetched only once setImageUrl supplies a base URL. The
 * cursor turns to a hand while over an enabled button.
 */
package com.obroren.web.switchview;

import com.obroren.web.common.ToolTipUtil;

import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

public class BeaconView extends JPanel implements ModelChangeListener, SwitchViewConstants
{
  /**
   * Index 0 is the unselected icon and index 1 is the selected icon, as loadImages uses them.
   */
  private static final String [] imageNames = {"beacon_off_16.gif", "beacon_on_16.gif"};

  /**
   * Cached images in step with imageNames; a null entry means the image is not yet loaded or its
   * download failed.
   */
  private Image[] images = new Image[imageNames.length];

  private BeaconModel model = null;

  // layout manager
  GridLayout gridLayout1 = new GridLayout();
  JPanel jPanel1 = new JPanel();
  GridLayout gridLayout2 = new GridLayout();
  JToggleButton jtglBeacon = new JToggleButton("Beacon");

  private transient Vector itemListeners;

  private URL imageUrl;

  private Cursor handCursor;
  private Cursor defaultCursor;

  private ItemListener buttonStatusListener;

  public BeaconView() {
    handCursor= new Cursor(Cursor.HAND_CURSOR);
    defaultCursor= new Cursor(Cursor.DEFAULT_CURSOR);

    try {
      // Creates its own model so the view has one at once; setModel may replace it later.
      setModel(new BeaconModel());
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public AbstractButton getButton() {
  return jtglBeacon;}

  private void jbInit() throws Exception
  {
    this.setLayout(gridLayout1);
    jPanel1.setLayout(gridLayout2);
    jtglBeacon.addMouseListener(new MouseAdapter() {
      public void mouseEntered(MouseEvent e) {
        jtglBeacon_mouseEntered(e);
      }
      public void mouseExited(MouseEvent e) {
        jtglBeacon_mouseExited(e);
      }
    });
    jtglBeacon.setActionCommand("Beacon");
    buttonStatusListener = new ItemListener() {
      public void itemStateChanged(ItemEvent e) { jtglBeacon_itemStateChanged(e); } };
    jtglBeacon.addItemListener(buttonStatusListener);
    jtglBeacon.setToolTipText(ToolTipUtil.formatToolTip("Toggle Beacon", "on a Switch"));
    this.add(jPanel1, null);
    jPanel1.add(jtglBeacon, null);
  }

  public ItemListener getButtonStatusListener() { return buttonStatusListener; }

  /**
   * Moves the change listener from the old model to the new one; passing null detaches the view.
   */
  public void setModel(BeaconModel newModel) {

    if (model != null)
      model.removeModelChangeListener(this);

    if (newModel != null)
      newModel.addModelChangeListener(this);
    
    model = newModel;
  }

  public BeaconModel getModel() {
    return model;
  }

  private void loadImages()
  {
    loadImagesToButtons(0,1);
  }

  // helper function to be called by loadImages
  private void loadImagesToButtons(int normal, int disabled)
  {
    // The image at the first index becomes the normal and disabled icon, and the image at the
    // second becomes the selected and disabled-selected icon. An entry that is already loaded is
    // skipped, so each icon is set only once it downloads.
    Icon icon = null;

    if (images[normal] == null) {
      images[normal] = loadSingleImage(imageNames[normal]);
      if (images[normal] != null) {
        icon = new ImageIcon(images[normal]);
        jtglBeacon.setIcon(icon);
        jtglBeacon.setDisabledIcon(icon);
      }
    }

    if (images[disabled] == null) {
      images[disabled] = loadSingleImage(imageNames[disabled]);
      if (images[disabled] != null) {
        icon = new ImageIcon(images[disabled]);
        jtglBeacon.setSelectedIcon(icon);
        jtglBeacon.setDisabledSelectedIcon(icon);
      }
    }

    jtglBeacon.repaint();
  }

  // helper function to load 1 image
  private Image loadSingleImage(String imageName)
  {
    Image image = null;

    // Without a base URL nothing is fetched and null is returned, so the slot is tried again on
    // the next setImageUrl.
    if (imageUrl != null) {
      image = ImageDownLoader.getSingleImage(imageUrl,imageName);
    }
    return image; }


  /**
   * Each call tries again to load any icon that is still missing, using the new URL.
   */
  public void setImageUrl(URL newImageUrl)
  {
    imageUrl = newImageUrl;

    loadImages();
  }

  // keeps the toggle button in step with the model state
  public void modelChanged(ModelChangeEvent e) {

    int newState = model.getState();
    // Only a selection that differs is changed. Such a change also raises an item event on the
    // button, which is forwarded like a toggle made by the user. Any other state leaves the button
    // as it is.
    if (newState == BeaconModel.STATE_ON) {
      if (!jtglBeacon.isSelected()) {
        jtglBeacon.setSelected(true);}
      }

    else if (newState == BeaconModel.STATE_OFF) {
      if (jtglBeacon.isSelected()) {
        jtglBeacon.setSelected(false); }
    }
  }

  // fires the item event later on the event dispatch thread
  void jtglBeacon_itemStateChanged(ItemEvent e)
  {
     // Deferring with invokeLater means the panel's listeners run after the button's own event
     // handling has finished.
     SwingUtilities.invokeLater(new ItemStateChange(this, e));
  }

  /**
   * Copy-on-write: the list is cloned, changed and swapped in, so a fire loop that already holds
   * the old Vector is unaffected.
   */
  public synchronized void removeItemListener(ItemListener l) {
    if (itemListeners != null && itemListeners.contains(l)) {
	    Vector v = (Vector) itemListeners.clone();
      v.removeElement(l);
      itemListeners = v;
    }
  }

  public synchronized void addItemListener(ItemListener l) {
    // A listener that is already present is not added a second time.
    Vector v = itemListeners == null ? new Vector(2) : (Vector) itemListeners.clone();
    if (!v.contains(l)) {
      v.addElement(l);
      itemListeners = v;
    }
  }

    // those who call this method must invoke in AWT thread!
  protected void fireItemStateChanged(ItemEvent e) {
    System.err.println("Fire EE==>" +e );
    if (itemListeners != null) {
      // Reads the current Vector once. Because add and remove replace the Vector instead of
      // changing it, this loop sees a fixed list.
      Vector listeners = itemListeners;
      int count = listeners.size();
      for (int i = 0; i < count; i++)
        ((ItemListener)listeners.elementAt(i)).itemStateChanged(e);
    }
  }

    // invoke event dispatch thread for firing item event ...
  class ItemStateChange implements Runnable
  {
    private BeaconView view;
 		private ItemEvent event;

    public ItemStateChange(BeaconView view, ItemEvent event)
    {
  	  this.view= view;
      this.event= event;
     }

  	public void run()
    {
  	  view.fireItemStateChanged(event);
  	}
  }

  void jtglBeacon_mouseEntered(MouseEvent e) {
    // Shows the hand cursor only over an enabled button.
    if (getButton().isEnabled()) setCursor(handCursor);
    else this.setCursor(defaultCursor);
  }

  void jtglBeacon_mouseExited(MouseEvent e) {
    setCursor(defaultCursor);
  }

}
