package com.obroren.web.zoning;

import java.awt.Frame;

/**
 * The window of Zone Admin as ZoneAdministration sees it: it is told of loads, commits and zone
 * changes, and gives the frame and page the dialogs work on.
 */
public interface ZoneAdminTxnViewer
{
    /**
     * @param status LOAD_FABRIC_SUCCEEDED when the fabric was loaded, otherwise the load failed
     */
    public void fabricLoadStatus(int status);

    public void refresh();

    public void zoneModeChanged();

    public void commitSucceeded();

    public void setPollingOn(boolean flag);

    /**
     * Shows or clears the mark that the zoning on the switch has changed.
     */
    public void setRefreshOn(boolean b);

    public void dispose();

    public TabPage getCurrentPage();

    /**
     * The zoning on the switch differs from the loaded copy.
     */
    public void zoneStatusChanged();

    public Frame getTopMostFrame();

    public void displayStatusMessage(String message);
}
