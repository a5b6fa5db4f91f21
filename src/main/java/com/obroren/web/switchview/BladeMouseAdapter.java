/*
 * Routes mouse events from a blade's port views to handler methods on the BladeView given at
 * construction. Hover and click handling are suppressed for GigE ports in slots with FC fast write
 * mode on. That check reads the port type from the view's PortStatusModel, then asks the switch
 * from AdvSwitchFactory for the slot that matches the port's blade number.
 */
package com.obroren.web.switchview;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse Adapter for the Switch/Blades
 *
 */
class BladeMouseAdapter extends MouseAdapter
{
    private BladeView bladeView = null;

    public BladeMouseAdapter(BladeView bladeView)
    {
        this.bladeView = bladeView;
    }

    /**
     * Returns true only when the source is a PortModuleView whose status model has a port type
     * containing "GigE-Port" and whose slot reports FC fast write mode enabled; any other source
     * gives false.
     */
    public boolean isGigEwithFCFW ( MouseEvent e )
    {
        if ( e.getSource() instanceof PortModuleView )
        {
            PortModuleView pv = (PortModuleView)e.getSource();

            if ( pv == null )
                return false;

            PortStatusModel portStatus = pv.getPortStatusModel();
            if (portStatus == null)
                return false;

            String portType = portStatus.getPortType();
            if ( portType.indexOf ( "GigE-Port" ) >= 0 ) 
            {
                Switch adv = AdvSwitchFactory.getInstance().getSwitch(false);
                int bladeNumber = portStatus.getBladeNumber();
                Slot slot = adv.getSlot(bladeNumber);
                return slot.isFcFastWriteModeEnabled();
            }
        }
        return false;
    }

    // implements MouseListener.mouseEntered
    public void mouseEntered(MouseEvent e) 
    {
        // For such ports, entering is handled as exiting, so no hover feedback appears.
        if ( isGigEwithFCFW ( e ))
            bladeView.portModuleViews_mouseExited(e);
        else 
            bladeView.portModuleViews_mouseEntered(e);
    }

    // implements MouseListener.mouseExited
    public void mouseExited(MouseEvent e) 
    {
        bladeView.portModuleViews_mouseExited(e);
    }

    // implements MouseListener.mouseClicked
    public void mouseClicked(MouseEvent e)
    {
        if ( isGigEwithFCFW ( e ))
            return;

        PortStatusModel portStatusModel = null;
        // Left clicks go to the click handler. Right clicks pass the port's status model, or null
        // when the source is not a PortModuleView. Other buttons are ignored.
        if ( e.getButton() == MouseEvent.BUTTON1) 
            bladeView.portModuleViews_mouseClicked(e);
        else if ( e.getButton () == MouseEvent.BUTTON3) 
        {
            Object obj = e.getSource();
            if ( obj instanceof PortModuleView ) {
                portStatusModel = ((PortModuleView)obj).getPortStatusModel();
            }
            bladeView.portModuleViews_mouse_Right_Clicked(e,portStatusModel);

        }

    }

} // end class BladeMouseAdapter
