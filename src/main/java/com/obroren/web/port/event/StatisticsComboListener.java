package com.obroren.web.port.event;

import com.obroren.dm.AbstractRefresher;
import com.obroren.web.port.refresh.FCTabRefreshController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * 
 * This action listener is called when a change had been made to the the 
 * combo box.  It sets the selected refresh interval (in seconds) as the
 * polling period of the statistics refresher.
 */
public class StatisticsComboListener implements ActionListener
{
	JComboBox m_combo = null;
	
	public StatisticsComboListener(JComboBox _combo)
	{
		m_combo = _combo;
	}
	
	/**
	 * Invoked when an action occurs.
	 */
	public void actionPerformed(ActionEvent ae) 
	{
		
		// The refresher is looked up on every change, so the new period goes to whichever
		// statistics refresher the controller holds at that moment.
		AbstractRefresher r = (AbstractRefresher)FCTabRefreshController.getInstance().
			getRefresher(FCTabRefreshController.PORT_STATS_REFRESHER);

		// The selected item must be a numeric string; anything else throws NumberFormatException.
		// For example, "30" becomes 30000 below.
		long m = Long.valueOf( (String)m_combo.getSelectedItem() ).longValue();

		r.setPollingPeriod( m * 1000 );
	}

}
