/*
 * Draws one LED image for a blade: solid blue when the blade model reports that state, and solid
 * black otherwise. The LED image model is given at construction. The blade model is attached later
 * through setBladeModel, which subscribes the view so that each model change triggers a repaint.
 * paintComponent asks getDrawImage for the image and draws it at the top-left inside the insets,
 * and draws nothing while the view is disconnected. Hiding the view shrinks it to zero size, and
 * showing it again reapplies the bounds last passed to setBounds(Rectangle).
 */
package com.obroren.web.switchview;

import com.obroren.wtcommon.debug.Debug;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;

// this class represents active CP LED. model is blade model
public class ActiveCPLedView extends JPanel implements ModelChangeListener
{
  BorderLayout borderLayout1 = new BorderLayout();

  private PortLedImageModel ledImageModel;
  private BladeModel bladeModel;

  private boolean imageLoaded = true;
  private boolean connected = true;
  private boolean displayEnabled = true;
  private Rectangle bounds;

  /**
   * Remembers the bounds so that setDisplayEnabled(true) can restore them after the view was
   * hidden.
   */
  public void setBounds(Rectangle newBounds)
  {
    super.setBounds(newBounds);
    bounds = newBounds;
  }

  public void setDisplayEnabled(boolean enabled)
  {
    // Acts only on a real change, so repeated calls with the same value neither move nor resize
    // the view.
    if (displayEnabled != enabled) {
      displayEnabled = enabled;
      if (enabled)
        super.setBounds(bounds);
      else
        super.setBounds(0, 0, 0, 0);
    }
  }

  public boolean isDisplayEnabled()
  {
    return displayEnabled;
  }

  public ActiveCPLedView(PortLedImageModel newPortLedImageModel)

  {
    try {
      // DO NOT use setBladeModel() because bladeModel is not yet made
      // available in constructor
      setLedImageModel(newPortLedImageModel);
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    setOpaque(false);
    setLayout(borderLayout1);
  }

  protected void displayBladeId()
  {
  }

  public void setLedImageModel(PortLedImageModel newledImageModel) {
    if (ledImageModel == newledImageModel)
      return;

    ledImageModel = newledImageModel;

  }

  public PortLedImageModel getLedImageModel() {
    return ledImageModel;
  }

  /**
   * Moves the listener registration from the old model to the new one, so the view gets no events
   * from a model it no longer shows; passing null only detaches it.
   */
  public void setBladeModel(BladeModel newBladeModel) {

    if (bladeModel == newBladeModel)
      return;

    if (bladeModel != null)
      bladeModel.removeModelChangeListener(this);

    if (newBladeModel != null)
      newBladeModel.addModelChangeListener(this);

    bladeModel = newBladeModel;
  }

  public BladeModel getBladeModel() {
    return bladeModel;
  }

  /**
   * Returns null when no blade model is attached or the view is hidden; paintComponent then draws
   * nothing.
   */
  protected Image getDrawImage()
  {
    if (bladeModel == null || !isDisplayEnabled())
      return null;

    Image drawImage = null;
    int state = bladeModel.getActiveLedState();
    // Every LED state other than solid blue, including unknown values, maps to the solid black
    // image.
    switch (state) {
      case LedImageModelIntf.LED_SOLID_BLUE: // active
        drawImage = ledImageModel.getSolidBlue();
        break;
      default:
        drawImage = ledImageModel.getSolidBlack();
        break;
    }
    return drawImage;
  }

  public void modelChanged(ModelChangeEvent e)
  {
    if (imageLoaded) {
      Debug.print("PortLedView modelchanged(parse) repaint for blade "+bladeModel.getBladeNum());
      repaint();
    } else
      Debug.print("PortLedView modelchanged image not loaded for blade "+bladeModel.getBladeNum());

  }

  public void paintComponent(Graphics g)
  {
    super.paintComponent(g);

    if (!isConnected()) {
      Debug.print("ActiveCPLedView PaintComponent skipped not connected for blade "+bladeModel.getBladeNum());
      return;
    }

    if (!imageLoaded) {
      Debug.print("ActiveCPLedView PaintComponent skipped no image for blade "+bladeModel.getBladeNum());
      return;
    }

    Image drawImage = getDrawImage();
    if (drawImage != null) {
      Insets insets = getInsets();
      // Passing this component as the image observer lets it repaint once an image that is still
      // loading is complete.
      g.drawImage(drawImage, insets.left, insets.top,this);
    } else {
      if (bladeModel != null)
        Debug.print("ActiveCPLedView PaintComponent has null image for blade "+bladeModel.getBladeNum());
    }

  }

  /**
   * Only gates painting and does not repaint by itself, so a change shows on the next paint.
   */
  public void setConnected(boolean newConnected)
  {
    connected = newConnected;
  }

  public boolean isConnected()
  {
    return connected;
  }

}
