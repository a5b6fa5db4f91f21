/*
 * Draws the power or attention LED of one blade, as chosen by the LED type given at construction.
 * The view subscribes to a BladeModel through setBladeModel and repaints on each change.
 * getDrawImage turns the blade and LED states into an image from the LED image model. Only a blade
 * in the nominal state gets an LED image; in any other state nothing is drawn. Hiding the view
 * shrinks it to zero size and revalidates it, so the layout follows.
 */
package com.obroren.web.switchview;

import com.obroren.wtcommon.debug.Debug;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;

// this class represents a Power or Attention LED for a blade.
// model is BladeModel
public class BladeLedView extends JPanel implements ModelChangeListener
{
  BorderLayout borderLayout1 = new BorderLayout();

  private PortLedImageModel ledImageModel;
  private BladeModel statusModel;

  /**
   * Used only in debug messages.
   */
  private int bladeNum;
  /**
   * LED_TYPE_ATTN selects the attention LED state; any other value uses the power LED state.
   */
  private int ledType; // power or attention

  private boolean connected = true;
  private boolean imageLoaded = true;
  private boolean displayEnabled = true;
  private Rectangle bounds;

  public static final int LED_TYPE_POWER = 0;
  public static final int LED_TYPE_ATTN = 1;

  public void setBounds(Rectangle newBounds)
  {
    super.setBounds(newBounds);
    bounds = newBounds;
  }

  public void setDisplayEnabled(boolean enabled)
  {
    if (displayEnabled != enabled) {
      displayEnabled = enabled;
      if (enabled)
        super.setBounds(bounds);
      else
        super.setBounds(0, 0, 0, 0);
      // Revalidating lets the parent lay out again after the size change.
      revalidate();
    }
  }

  public boolean isDisplayEnabled()
  {
    return displayEnabled;
  }

  public BladeLedView(PortLedImageModel newPortLedImageModel, int bladeNum, int ledType)
  {
    try {
      this.bladeNum = bladeNum;
      this.ledType = ledType;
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

  public void setLedImageModel(PortLedImageModel newledImageModel)
  {
    if (ledImageModel == newledImageModel)
      return;

    ledImageModel = newledImageModel;
  }

  public PortLedImageModel getLedImageModel() {
    return ledImageModel;
  }

  /**
   * Moves the listener registration from the old model to the new one; passing the same model
   * again does nothing.
   */
  public void setBladeModel(BladeModel newStatusModel)
  {
    if (statusModel == newStatusModel)
      return;

    if (statusModel != null)
      statusModel.removeModelChangeListener(this);

    if (newStatusModel != null)
      newStatusModel.addModelChangeListener(this);

    statusModel = newStatusModel;
  }

  public BladeModel getBladeModel() { return statusModel; }

  protected Image getDrawImage()
  {
    if (!isDisplayEnabled())
      Debug.print("!!!BladeLedView getDrawImage display not enabled for id="+bladeNum);
    else if (statusModel == null)
      Debug.print("!!!BladeLedView getDrawImage status model is null for id="+bladeNum);

    // A hidden view or a missing model yields null, and paintComponent then logs this and draws
    // nothing.
    if (statusModel == null || !isDisplayEnabled())
      return null;

    Image drawImage = null;
    int bladeState = statusModel.getBladeState();

    // initial state
    int ledState = LedImageModelIntf.LED_SOLID_BLACK;

    // LEDs are only drawn for blade state 2
    if (bladeState == BladeModel.STATE_NOMINAL) {
      // The power LED state is read first and is replaced by the attention state for LED_TYPE_ATTN
      // views, so one switch serves both types.
      ledState = statusModel.getPowerLedState();
      if (ledType == LED_TYPE_ATTN) {
        ledState = statusModel.getAttnLedState();
      }

      Debug.print("BladeLedView getting image for state: "+ledState);
      // Each known blink or colour state maps to its own image; for example, LED_SLOW_AMBER picks
      // the slow amber image.
      switch (ledState) {

        case LedImageModelIntf.LED_FLICK_GREEN:
          drawImage = ledImageModel.getFlickGreen();
          break;
        case LedImageModelIntf.LED_FAST_GREEN:
          drawImage = ledImageModel.getFastGreen();
          break;
        case LedImageModelIntf.LED_SLOW_GREEN:
          drawImage = ledImageModel.getSlowGreen();
          break;
        case LedImageModelIntf.LED_SOLID_GREEN:
          drawImage = ledImageModel.getSolidGreen();
          break;
        case LedImageModelIntf.LED_YELLOW_GREEN:
          drawImage = ledImageModel.getYellowGreen();
          break;
        case LedImageModelIntf.LED_FAST_AMBER:
          drawImage = ledImageModel.getFastAmber();
          break;
        case LedImageModelIntf.LED_SLOW_AMBER:
          drawImage = ledImageModel.getSlowAmber();
          break;
        case LedImageModelIntf.LED_SOLID_AMBER:
          drawImage = ledImageModel.getSolidAmber();
          break;
        // Unknown states fall back to the solid black image, which shows the LED as off.
        default:
          // to show black image
          drawImage = ledImageModel.getSolidBlack();

          break;
      }
      // A null from the image model is only logged, and the view then draws nothing.
      if (drawImage == null)
        Debug.print("!!!BladeLedView getDrawImage retrieves null image oops, id="+bladeNum+", "+"bladeState="+statusModel.getBladeState()+" ledType="+ledType+" ledState="+ledState);
    } else {
     // For a blade that is not nominal, drawImage stays null, so the LED area is left empty.
     Debug.print("!!!BladeLedView getDrawImage oops, id="+bladeNum+", "+"bladeState="+
                  statusModel.getBladeState()+" ledType="+ledType+" ledState="+ledState);
    }

    return drawImage;
  }

  public void modelChanged(ModelChangeEvent e)
  {
    if (imageLoaded) {
      repaint();
    }

  }

  public void paintComponent(Graphics g)
  {
    super.paintComponent(g);

    if (!isConnected()) {
      Debug.print("BladeLedView PaintComponent skipped not connected for blade "+bladeNum);
      return;
    }

    if (!imageLoaded) {
      Debug.print("BladeLedView PaintComponent skipped no image for blade "+bladeNum);
      return;
    }

    Image drawImage = getDrawImage();
    if (drawImage != null) {
      Insets insets = getInsets();
      // Drawn at the inner top-left with this component as the image observer, so an image that is
      // still loading repaints when ready.
      g.drawImage(drawImage, insets.left, insets.top,this);
    } else {
      Debug.print("BladeLedView PaintComponent has null image for blade "+bladeNum);
    }

  }

  /**
   * Read only at paint time; setting it does not trigger a repaint.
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
