package com.obroren.web.switchexplorer.gui;

/**
 * Counts the alerts on Centurion switches shown since the explorer last stopped.
 */
public class CenturionAlert {
    private static int counter = 0;

    private CenturionAlert() {
    }

    public static synchronized void resetCounter() {
        counter = 0;
    }
}
