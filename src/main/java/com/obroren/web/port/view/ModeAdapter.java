package com.obroren.web.port.view;

/**
 * A view of Port Admin that follows the Basic / Advanced mode of the main panel and that runs
 * its own refresher while it is shown.
 */
public interface ModeAdapter {

    /**
     * Shows the view in basic mode (true) or advanced mode (false).
     *
     * @param newMode true for basic mode
     */
    public void setBasicMode(boolean newMode);

    /**
     * Starts the refresher of the object the view shows again; does nothing while no object is
     * set.
     */
    public void restartRefresher();
}
