/*
 * Reacts to tab changes in the main tabbed pane. It shows a wait cursor on the pane and on the
 * top-level window, and records the newly selected view in FCIPSplitPane when that view is one of
 * the listed view types. It then repaints and refreshes the split pane. Finally it restores the
 * cursor it took from the tabbed pane, on both the pane and the window.
 */
package com.obroren.web.fcip.events;

import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainTabbedPane;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcip.view.FCIPSplitPane;
import com.obroren.web.fcip.view.FCIPTunnelsVA;
import com.obroren.web.fcip.view.IPInterfacesVA;
import com.obroren.web.fcip.view.IPRouteVA;
import com.obroren.web.fcip.view.PortGeneralVA;
import com.obroren.web.fcip.view.PortSFPVA;
import com.obroren.web.fcip.view.PortStatisticsVA;
import com.obroren.web.fcip.view.SwitchGigEVAImpl;

import java.awt.Cursor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FCIPTabPaneListener implements ChangeListener
{
    public void stateChanged(ChangeEvent e)
    {
        MainTabbedPane tabbedPane = (MainTabbedPane)e.getSource();
        Cursor prevCursor = tabbedPane.getCursor();

        // The top-level parent can be null, so the window cursor is changed only when a parent
        // exists; the restore at the end uses the same guard.
        if( GUIServices.getInstance().getTopLevelParent()!= null )
            GUIServices.getInstance().getTopLevelParent().setCursor(new Cursor(Cursor.WAIT_CURSOR));
        tabbedPane.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        int k = tabbedPane.getSelectedIndex();

        // An index of -1 means no tab is selected, so there is no component to look up or record.
        if (k != -1)
        {
            Object obj = tabbedPane.getComponent(k);
            if (obj instanceof PortGeneralVA ||
                obj instanceof PortSFPVA ||
                obj instanceof SwitchGigEVAImpl ||                
                obj instanceof PortStatisticsVA ||
                obj instanceof IPInterfacesVA ||
                obj instanceof IPRouteVA ||
                obj instanceof FCIPTunnelsVA )
            {
                ((ViewAdapter)obj).getComponent();
                // The selection is stored as the component's toString() value, not as the
                // component itself.
                FCIPSplitPane.getInstance().setPrevSelectedTab(obj.toString());
             }
        }
        // The split pane is repainted and refreshed for every change, including when no tab is
        // selected or the view is not one of the listed types.
        FCIPSplitPane.getInstance().getRightComponent().repaint();
        FCIPSplitPane.getInstance().updateUI();

        tabbedPane.setCursor(prevCursor);
        if( GUIServices.getInstance().getTopLevelParent()!= null )
            GUIServices.getInstance().getTopLevelParent().setCursor(prevCursor);
    }
}
