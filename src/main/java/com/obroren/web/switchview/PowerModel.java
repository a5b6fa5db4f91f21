package com.obroren.web.switchview;

import javax.swing.SwingUtilities;

/**
 * Provides a model of a power supply.
 * <p>
 * The model is changed through a series of {@link #setState} calls, followed
 * by a {@link #dataChanged} call. The model then informs listeners just once
 * with a model change event.
 * 
 */
public class PowerModel extends com.obroren.web.switchview.ModelChangeBase
        implements ParseModel {

    /** Power supply is faulty */
    public static final int STATE_FAULTY = 2;

    /** Power supply is nominal */
    public static final int STATE_NOMINAL = 4;

    /** Power supply is absent; used as the initial state */
    public static final int STATE_ABSENT = 6;

    /** The state of this power supply */
    private int state;

    /** The number of this power supply */
    private int powerNumber;

    /** tracks any updates to model */
    private transient boolean dataChanged = false;

    /**
     * Constructor must indicate the number of this power supply.
     */
    public PowerModel(int powerNumber) {
        // A supply that has not been reported yet shows as absent.
        this.state = PowerModel.STATE_ABSENT;
        this.powerNumber = powerNumber;
    }

    /**
     * This method will be called after parsing an entire set of status data.
     */
    public void dataChanged(ParseEvent e) {
        // The flag is consumed here, so a whole batch of setState calls yields one event, and a
        // batch with no change yields none.
        if (dataChanged) {
            dataChanged = false;
            // Fire the model change on the Swing event dispatch thread.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // The event carries only the model, so listeners read the state as it is when
                    // this runs, which may already include later setState calls.
                    fireModelChanged(new com.obroren.web.switchview.ModelChangeEvent(
                            PowerModel.this));
                }
            });
        }
    }

    /**
     * Sets the new state of the power supply. Unknown states are ignored.
     * Listeners are informed only on the next {@link #dataChanged} call.
     */
    public void setState(int newState) {
        // Repeating the current state marks nothing, so unchanged status data fires no event.
        if (state == newState)
            return;
        switch (newState) {
        case STATE_FAULTY:
        case STATE_NOMINAL:
        case STATE_ABSENT:
            state = newState;
            dataChanged = true; // enable after a set is made
            break;
        // Values other than 2, 4 and 6 leave both the state and the change flag untouched.
        default:
            break;
        }
    }

    /** Gets the current state of the power supply */
    public int getState() {
        return state;
    }

    /** Gets the number of this power supply */
    public int getPowerNumber() {
        return powerNumber;
    }

}
