/*
 * Routes mouse events from the switch view's module components to SwitchView handlers, choosing
 * the handler by mouse button for clicks. Port views whose type contains "GigE-Port" while the
 * switch reports FC fast write enabled get no click handling and are treated as exited on entry.
 */
package com.obroren.web.switchview;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SwitchMouseAdapter extends MouseAdapter {
	private SwitchView switchView = null;

	public SwitchMouseAdapter(SwitchView switchView) {
		super();
		this.switchView = switchView;
	}
	
	public boolean isGigEwithFCFW(MouseEvent e) {
	    if(e.getSource() instanceof PortModuleView) {
	        PortModuleView pv = (PortModuleView) e.getSource();
	        if(pv == null) {
	            return false;
	        }
	        PortStatusModel portStatus = pv.getPortStatusModel();
	        if(portStatus == null) {
	            return false;
	        } 
	        // The switch is looked up only for GigE port types; any other source or type returns
	        // false without that lookup.
	        if(portStatus.getPortType().indexOf("GigE-Port") >= 0) {
	            Switch sw =  AdvSwitchFactory.getInstance().getSwitch(false);
	            return sw.isFcFastWriteModeEnabled();
	        } else {
	            return false;
	        }
	    } else {
	        return false;
	    }
	}

	public void mouseClicked(MouseEvent e) {
		
	    if(isGigEwithFCFW(e)) {
	        return;
	    }
	
		PortStatusModel portStatusModel = null;
		// Left clicks go to the module handler; right clicks pass the port's status model, or null
		// when the source is not a port view; other buttons do nothing.
		if (e.getButton() == MouseEvent.BUTTON1)
		{
			this.switchView.moduleViews_mouseClicked(e);
		}
		else if (e.getButton() == MouseEvent.BUTTON3)
		{
			Object obj = e.getSource();
			if (obj instanceof PortModuleView)
				portStatusModel = ((PortModuleView)obj).getPortStatusModel();
			this.switchView.portModuleViews_mouse_Right_Clicked(e, portStatusModel);
		}
	}
	
	public void mouseEntered(MouseEvent e)
	{
	    if(isGigEwithFCFW(e)) {
	        // Calling the exit handler on entry keeps these ports from showing the hover state.
	        switchView.moduleViews_mouseExited(e);
	    } else {
	        switchView.moduleViews_mouseEntered(e);
	    }
	}

	public void mouseExited(MouseEvent e)
	{
		this.switchView.moduleViews_mouseExited(e);
	}
}
