/*
 * Holds the on/off beacon state taken from parsed data and notifies listeners of changes on the
 * Swing event thread.
 */
package com.obroren.web.switchview;

import javax.swing.SwingUtilities;

public class BeaconModel extends ModelChangeBase implements ParseModel
{
  private transient boolean dataChanged = false;

  private int state;
  public static final int STATE_OFF = 0;
  public static final int STATE_ON = 1;

  // notifies listeners on the event thread if the state changed since the last parse
  public void dataChanged(ParseEvent e)
  {
    // Clearing the flag before queueing means several setState changes within one parse produce a
    // single notification.
    if (dataChanged) {
      dataChanged = false;
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          fireModelChanged(new ModelChangeEvent(BeaconModel.this));
        }
      } );
    }
  }

  public void setState(int newState)
  {
    if (state == newState)
      return;

    // Values other than STATE_OFF and STATE_ON are ignored and leave both the state and the flag
    // unchanged.
    switch (newState) {
      case STATE_OFF:
      case STATE_ON:
        state = newState;
        dataChanged = true;
        break;
      default:
        break;
    }
  }

  public int getState() {
    return state;
  }
}
