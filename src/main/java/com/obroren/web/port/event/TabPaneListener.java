package com.obroren.web.port.event;

import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainTabbedPane;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcip.view.FCIPQosTcpStatsVA;
import com.obroren.web.fcip.view.FCIPStatisticsVAImpl;
import com.obroren.web.fcip.view.FCIPTunnelVAImpl;
import com.obroren.web.port.view.GeneralVAImpl;
import com.obroren.web.port.view.PortSplitPane;
import com.obroren.web.port.view.SFPVAImpl;
import com.obroren.web.port.view.StatisticsVAImpl;

import java.awt.Cursor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Handles tab selection changes: builds the selected view and remembers
 * the last selected tab, showing a wait cursor meanwhile.
 */

public class TabPaneListener implements ChangeListener {
	
	public void stateChanged(ChangeEvent e) {
		
		// The cast is outside the try, so a source that is not a MainTabbedPane throws before any
		// cursor change.
		MainTabbedPane aTabbedPane = (MainTabbedPane)e.getSource();
		
	    try {
	    	
	    	// store the previous cursor so it can be restored when done
			Cursor previousCursor = aTabbedPane.getCursor();
			
			// This is the parent Jframe; setting the cursor seems to be a more
			// sure way to show the cursor change
			if (GUIServices.getInstance().getTopLevelParent()!= null)
			{
				GUIServices.getInstance().getTopLevelParent().setCursor(
						new Cursor(Cursor.WAIT_CURSOR));
			}
			
			// set cursor on panel so it is set faster
			aTabbedPane.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			
	        // This is -1 when no tab is selected, and then nothing is built.
	        int index = aTabbedPane.getSelectedIndex();
	        
	        //Gets the component at the specified index.
	        if (index != -1) {
		        Object obj = aTabbedPane.getComponent(index);
		        
		        // Only these view types are built and recorded as the previous tab; other tabs
		        // just get the cursor reset in the finally block.
		        if (obj instanceof GeneralVAImpl || 
		        	obj instanceof SFPVAImpl ||
		        	obj instanceof StatisticsVAImpl || 
		        	obj instanceof FCIPStatisticsVAImpl ||
		        	obj instanceof FCIPTunnelVAImpl ||
		        	obj instanceof FCIPQosTcpStatsVA) {
		        	
		        	ViewAdapter vaObj = (ViewAdapter)obj;
		        	// Called for its effect of building the view; the returned component is not
		        	// used here.
		        	vaObj.getComponent();
		        	// Store the name of the last clicked tab.
		        	PortSplitPane.getInstance().setPrevSelectedTab(obj.toString());
					
					// set cursor back
					aTabbedPane.setCursor(previousCursor);
					// This is the parent Jframe
					if (GUIServices.getInstance().getTopLevelParent()!= null)
					{
						GUIServices.getInstance().getTopLevelParent().setCursor(previousCursor);
					}
		        }
	        }
	    } catch (Exception exception) {
	    	// Failures are printed and swallowed, so the tab switch itself still goes through.
	    	exception.printStackTrace();
	    	
	    } finally {
	    	// This always runs, even after an exception.
	    	aTabbedPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	    	if (GUIServices.getInstance().getTopLevelParent()!= null)
	    	{
	    		GUIServices.getInstance().getTopLevelParent().setCursor(
	    				new Cursor(Cursor.DEFAULT_CURSOR));
	    	}
	    }
	    
	}
}
