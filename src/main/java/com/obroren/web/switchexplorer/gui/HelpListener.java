package com.obroren.web.switchexplorer.gui;

/**
 * Shows a short help text, e.g. in the browser's status line.
 */
public interface HelpListener {
    public void showHelpMessage(String message);
}
