/*
 * Shows which CP is active as one of three images (left, right or none), taken from the indicator
 * image model. The view subscribes to a switch model through setSwitchModel. On each switch event
 * it reads the active CP index and repaints only when that index differs from the one last seen.
 * paintComponent draws the image chosen by getDrawImage at the inner top-left, and draws nothing
 * when the view is disconnected or hidden.
 */
package com.obroren.web.switchview;

import com.obroren.wtcommon.debug.Debug;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;

// this class represents the active CP indicator. model is switch model
public class ActiveCpIndView extends JPanel implements SwitchListener
{
  BorderLayout borderLayout1 = new BorderLayout();

  private ActiveCpIndImageModel activeCpIndImageModel;
  private SwitchModel switchModel;

  private boolean imageLoaded = true;
  private boolean connected = true;
  private boolean displayEnabled = true;
  private Rectangle bounds;
  /**
   * Last active CP index seen by modelChanged; starting at -1 means the first event repaints
   * unless the model itself reports -1.
   */
  private int activeCPIndex = -1;

  public void setBounds(Rectangle newBounds)
  {
    super.setBounds(newBounds);
    bounds = newBounds;
  }

  /**
   * Hiding stores the current bounds for re-enabling and sets 0x0 bounds. Repeating the current value
   * does nothing.
   */
  public void setDisplayEnabled(boolean enabled)
  {
    if (displayEnabled != enabled) {
      displayEnabled = enabled;
      if (enabled)
        super.setBounds(bounds);
      else {
        // Saved here so that showing the view again restores the size it had when it was hidden,
        // even if setBounds was never called with a Rectangle.
        bounds = getBounds();
        super.setBounds(0, 0, 0, 0);
      }
    }
  }

  public boolean isDisplayEnabled()
  {
    return displayEnabled;
  }

  public ActiveCpIndView(ActiveCpIndImageModel newActiveCpIndImageModel)

  {
    try {
      setActiveCpIndImageModel(newActiveCpIndImageModel);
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

  public void setActiveCpIndImageModel(ActiveCpIndImageModel newactiveCpIndImageModel) {
    if (activeCpIndImageModel == newactiveCpIndImageModel)
      return;

    activeCpIndImageModel = newactiveCpIndImageModel;
  }

  public ActiveCpIndImageModel getActiveCpIndImageModel() {
    return activeCpIndImageModel;
  }

  /**
   * Re-registers this view as a listener on the new model and removes it from the old one; passing
   * the same model again does nothing.
   */
  public void setSwitchModel(SwitchModel newSwitchModel) {

    if (switchModel == newSwitchModel)
      return;

    if (switchModel != null)
      switchModel.removeSwitchListener(this);

    if (newSwitchModel != null)
      newSwitchModel.addSwitchListener(this);

    switchModel = newSwitchModel;
  }

  public SwitchModel getSwitchModel() {
    return switchModel;
  }

  protected Image getDrawImage()
  {
    if (switchModel == null || !isDisplayEnabled())
      return null;

    Image drawImage = null;
    int activeCP = switchModel.getActiveCPIndex();
    // Index 0 selects the left image, 1 selects the right one, and any other value, for example
    // -1, selects the none image.
    if (activeCP == 0) {
      drawImage = activeCpIndImageModel.getLeft();
    } else if (activeCP == 1) {
      drawImage = activeCpIndImageModel.getRight();
    } else {
      drawImage = activeCpIndImageModel.getNone();
    }
    return drawImage;
  }

  /**
   * Synchronized so that concurrent events compare and update activeCPIndex one at a time.
   * Example: when the index goes from 0 to 1, the field becomes 1 and a repaint is queued; a
   * second event that still reports 1 does nothing.
   */
  public synchronized void modelChanged(SwitchEvent e)
  {
    int activeCP = switchModel.getActiveCPIndex();
    if (activeCP != activeCPIndex) {
      activeCPIndex = activeCP;
      Debug.print("active CP is updated in ActiveCpIndView to "+activeCP);
      repaint();
    }
  }

  public void paintComponent(Graphics g)
  {
    super.paintComponent(g);

    if (!isConnected()) {
      Debug.print("ActiveCpIndView PaintComponent skipped not connected");
      return;
    }

    if (!imageLoaded) {
      Debug.print("ActiveCpIndView PaintComponent skipped no image for active cp ="+activeCPIndex);
      return;
    }

    Image drawImage = getDrawImage();
    if (drawImage != null) {
      Insets insets = getInsets();
      // Drawn at the inner top-left with this component as the image observer, so an image that is
      // still loading is repainted when ready.
      g.drawImage(drawImage, insets.left, insets.top,this);
    } else {
      Debug.print("ActiveCpIndView PaintComponent has null image for active cp="+activeCPIndex);
    }

  }

  public void setConnected(boolean newConnected)
  {
    connected = newConnected;
  }

  public boolean isConnected()
  {
    return connected;
  }

}
