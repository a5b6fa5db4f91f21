/*
 * Handles the buttons of the QoS TCP statistics panel. Only the "refresh" command does any work:
 * it refreshes the FCIP license check, shows an error and stops if no license is installed, and
 * otherwise tells the panel to reload its values from the model. The button shows a wait cursor
 * while the action runs.
 */
package com.obroren.web.fcip.events;

import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.fcip.Message;
import com.obroren.web.fcip.view.FCIPQosTcpStatsPanel;
import com.obroren.web.fcip.view.FCIPSplitPane;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

public class FCIPQosTcpStatsActionListener implements ActionListener
{
	FCIPPort m_portObj;
	FCIPQosTcpStatsPanel fcipqostcpPanel;
	public FCIPQosTcpStatsActionListener(FCIPPort portObj,FCIPQosTcpStatsPanel panel)
	{
		m_portObj = portObj;
	    fcipqostcpPanel =panel;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		AbstractButton button = (AbstractButton)e.getSource();
		// The original cursor is saved so that both the early return and the normal end can
		// restore it.
		Cursor prevCursor = button.getCursor();
		button.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		String actionCommand = e.getActionCommand();	
		if( actionCommand.equals( "refresh" ) )
	    {		              
	          if( !FCIPSplitPane.refreshNGetFCIPLicense() )
              {
              	Message.show( GUIServices.getInstance().getTopLevelParent(), "Cannot perform this operation.\nReason: FCIP License not installed.", "Error");
              	button.setCursor(prevCursor);
              	return;
              }
	          
	          GUIServices.getInstance().getTopLevelParent();
	          
	          // Reached only when the license check passed; the panel repopulates itself from its
	          // model.
	          fcipqostcpPanel.setValuesFromModel();
	     }
		 
		button.setCursor(prevCursor);
	}

}
