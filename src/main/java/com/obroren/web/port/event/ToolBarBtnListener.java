/*
 * Turns the "DisableDPOD" and "EnableDPOD" toolbar commands into a switch setting and posts it to
 * PortSetting.html through the shared PostController, using the applet context from
 * AdvSwitchFactory. actionPerformed builds the payload, calls doPost, then reads the postSuccess
 * field that doPost has just set. On success it shows an info dialog and makes the general port
 * refresher from FCTabRefreshController run at once. On failure doPost shows an error dialog
 * instead. Other action commands are ignored.
 */
package com.obroren.web.port.event;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.port.PortActionFailedException;
import com.obroren.web.port.PostController;
import com.obroren.web.port.refresh.FCTabRefreshController;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JApplet;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Toolbar button action listener.
 */

public class ToolBarBtnListener implements ActionListener {
	final String BEGIN_SWITCH = "--BEGIN SWITCH";
	final String END_SWITCH = "--END SWITCH";
	/**
	 * The two settings differ only in their value: enabling sends 0 and disabling sends 1.
	 */
	final String ENABLE_DPOD = "disableDPOD=0";
	final String DISABLE_DPOD = "disableDPOD=1";
	
	private PostController postController = null;
	private JApplet context = null;
	/**
	 * Written by doPost and read right after it returns, so it only reflects the latest post made
	 * by this listener.
	 */
	private boolean postSuccess;

	private final String HTML = "PortSetting.html";
	
	private JPanel mainPnl;
	
	/**
	 * Holds the same class name as FCTabRefreshController.PORT_GENERAL_REFRESHER, so the lookup
	 * finds the refresher that the general tab registered.
	 */
	public static final String SWITCH_HTML_REFRESHER = "com.obroren.web.port.refresh.GeneralRefresher";

	private boolean isEnbleDPODBtnFlag;

	/**
	 * Creates a toolbar button listener for mainPanel
	 * 
	 * @param mainPanel -
	 *            The main panel of the application
	 */
	public ToolBarBtnListener(JPanel mainPanel) {
		mainPnl = mainPanel;
		postController = PostController.getInstance();
		context = AdvSwitchFactory.getInstance().getContext();
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
	    if(e.getActionCommand().equalsIgnoreCase("DisableDPOD")){
	    	System.out.println("Do send disable DPOD request.");
	    	StringBuffer sb = new StringBuffer();
	    	// Example disable payload: "--BEGIN SWITCH\ndisableDPOD=1\n--END SWITCH", with no
	    	// newline after the end marker.
	    	sb.append(BEGIN_SWITCH).append("\n");
	    	sb.append(DISABLE_DPOD).append("\n");
	    	sb.append(END_SWITCH);
	    	//send request
	    	doPost(sb.toString());
	    	
	    	if(postSuccess){
	    		JOptionPane.showMessageDialog(mainPnl, "The POD method has been changed to static.\n" +
	    				"Please reboot the switch now for this change to take effect.", "Info", JOptionPane.INFORMATION_MESSAGE);
	    		
	    		FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
	    	}	    	
	   	
	    }else if(e.getActionCommand().equalsIgnoreCase("EnableDPOD")){
	    	System.out.println("Do send enable DPOD request.");
	    	StringBuffer sb = new StringBuffer();
	    	sb.append(BEGIN_SWITCH).append("\n");
	    	sb.append(ENABLE_DPOD).append("\n");
	    	sb.append(END_SWITCH);
	    	//send request
	    	doPost(sb.toString());
	    	
	    	if(postSuccess){
	    		JOptionPane.showMessageDialog(mainPnl, "The POD method has been changed to dynamic.\n" +
	    				"Please reboot the switch now for this change to take effect.", "Info", JOptionPane.INFORMATION_MESSAGE);
	    		
	    		FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
	    	}
	    }
	}
	
	private void doPost(String postData) {
		
		try {
			// show the wait cursor and post the data
			mainPnl.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// Cleared before posting, so a true left over from an earlier call cannot survive a
			// post that throws.
			postSuccess = false;
			postController.postData(HTML, postData, context);
			postSuccess = true;
		} catch (PortActionFailedException pafe) {
			postSuccess = false;
			showDialog(pafe.getMessage(), mainPnl);
		} finally {
			// Runs on both success and failure, so the panel always gets the default cursor back,
			// not the cursor it had before.
			mainPnl.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
	
	private void showDialog(String message, JPanel mainPnl) {
		JOptionPane.showMessageDialog(mainPnl, message, "Port Action Failed",
				JOptionPane.ERROR_MESSAGE);
	}
}
