package com.obroren.web.switchexplorer.gui;

import java.applet.AppletContext;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Shows a help text in the browser's status line while the mouse is over a component. Without an
 * applet context (a standalone run) it shows nothing.
 */
public class ToolTipDisplayer extends MouseAdapter {
    private final AppletContext appletContext;
    private String toolTip;

    public ToolTipDisplayer(AppletContext appletContext, String toolTip) {
        this.appletContext = appletContext;
        this.toolTip = toolTip;
    }

    public void setToolTip(String toolTip) {
        this.toolTip = toolTip;
    }

    public void mouseEntered(MouseEvent e) {
        if (appletContext != null) {
            appletContext.showStatus(toolTip);
        }
    }

    public void mouseExited(MouseEvent e) {
        if (appletContext != null) {
            appletContext.showStatus("");
        }
    }
}
