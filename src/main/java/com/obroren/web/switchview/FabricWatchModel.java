package com.obroren.web.switchview;

import javax.swing.SwingUtilities;

/**
 * Holds the Fabric Watch license state and notifies listeners
 * on the event thread once a parse has changed it.
 */
public class FabricWatchModel extends ModelChangeBase implements ParseModel {

    private transient boolean dataChanged = false;

    private boolean licensed = false;

    /**
     * Fires only if setLicensed changed the value since the last parse. The flag is cleared first
     * so later parse events without a change stay silent. Listeners run on the event thread.
     */
    public void dataChanged( ParseEvent e ) {
        if( dataChanged ) {
            dataChanged = false; 
            SwingUtilities.invokeLater(             
                new Runnable() {
                        public void run() {
                            fireModelChanged(new ModelChangeEvent(FabricWatchModel.this));
                        }
                });            
        }
    }

    public boolean isLicensed() {
        return licensed;
    }

    public void setLicensed( boolean newLicensed ) {
        // Setting the same value does not mark the model changed.
        if( licensed == newLicensed ) return;
        licensed = newLicensed;
        dataChanged = true;
    }



}
