/*
 * A dialog that lets the user pick a new backbone fabric ID and applies it to the managed switch.
 * The OK handler asks for confirmation when FC routing is enabled, disables both buttons and
 * queues setFabricIDThread with invokeLater, so the work runs on the Swing event thread after the
 * handler returns. setBackBoneFabricID warns about a clash with an edge fabric, turns FCR off,
 * updates the ID and turns FCR back on. The runnable reports errors, closes the dialog when
 * m_dialogCloseoption is YES, and re-enables the switch through a form post if FCR is still off.
 * Both steps share m_dialogCloseoption and isFCRDisabledHere.
 */
package com.obroren.web.fcr.views;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.DaoException;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.LsanFabricFactory;
import com.obroren.dm.fcr.LsanFabricsContainer;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.fcr.FCRController;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class FabricIDConfigurationDlg extends BOkCancelDialog implements
		ActionListener {

	/**
	 * Inclusive upper bound of the IDs offered in the combo box, which starts at 1.
	 */
	public static final int MAX_FABRIC_ID=128;
	

	/**
	 * Together with POSTING_END_STR this wraps the body built by setSwitchEnable, for example
	 * "--BEGIN SWITCH_SETTING\nstatus=1\n--END SWITCH_SETTING".
	 */
	private final String POSTING_BEGIN_STR = "--BEGIN SWITCH_SETTING\n";
	private final String POSTING_END_STR = "\n--END SWITCH_SETTING";

	private LsanFabric m_backbonefabric = null;
	private JComboBox m_fabricIDItems = null;

	/**
	 * Outcome of the set operation; the runnable's finally disposes the dialog only when this is
	 * YES_OPTION, so the dialog stays open after a declined warning.
	 */
	private int m_dialogCloseoption = JOptionPane.NO_OPTION;
	
	/**
	 * Page the switch setting form is posted to, relative to the switch code base.
	 */
	private final String swHtml="SwitchSetting.html";
	private final String setKey="SwitchSetting";
	/**
	 * True from a successful FCR disable until FCR is re-enabled; while still true, the runnable's
	 * finally falls back to setSwitchEnable(true).
	 */
	private boolean isFCRDisabledHere=false;
	
	
	/**
	 * Creates the Fabric ID configuration dialog
	 * 
	 * @param parent
	 *            the Parent Frame
	 * @param title
	 *            the title for the dialog
	 * @param disaplayflag
	 *            not used
	 * @param lsanfabric
	 *            the backbone fabric
	 */
	public FabricIDConfigurationDlg(Frame parent, String title,
			boolean disaplayflag, LsanFabric lsanfabric) throws Exception {
		super(parent, true, title, 400, 200, true);
		// Stored before initialize() and setVisible because createMainPanel reads it to leave out
		// the current ID.
		m_backbonefabric = lsanfabric;

		super.setResizable(false);

		initialize();
		setVisible(true);

	}

	protected BPanel createMainPanel() throws Exception {
		BPanel bPanel = super.createMainPanel();
		bPanel.setLayout(new GridBagLayout());
		GridBagConstraints gC = new GridBagConstraints();
		gC.weightx = .1;
		gC.weighty = .1;

		/* Left side */
		gC.gridx = 0;
		gC.gridy = 0;
		gC.insets = new Insets(40, 70, 10, 0);

		bPanel.add(new JLabel("Backbone Fabric ID", JLabel.LEFT), gC);

		/* Right side */
		gC.gridx = 1;
		gC.gridy = 0;
		gC.insets = new Insets(40, 0, 10, 122);

		m_fabricIDItems = new JComboBox();
		m_fabricIDItems.setEditable(false);
		m_fabricIDItems.setPreferredSize(new Dimension(60, 20));

		// Offers 1 to 128 except the current ID; with a current ID of 5 the list is
		// "1".."4","6".."128" (127 items), and with a null fabric all 128 appear.
		for (int i = 1; i <= MAX_FABRIC_ID; i++) {
			if (m_backbonefabric == null || i != m_backbonefabric.getFabricId())
				m_fabricIDItems.addItem(String.valueOf(i));
		}
		bPanel.add(m_fabricIDItems, gC);

		return bPanel;
	}

	protected void okButtonHandler() throws Exception {

		try {
			
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			/*
			 * If FC Routing is enabled in the currently managed switch,
			 * FCR is disabled before setting the Fabric ID and enabled again afterwards;
			 * EX-Ports stay disabled and have to be enabled manually.
			 */
			if ( AdvSwitchFactory.getInstance().getSwitch(false).isFCREnabled() ){

		        // Any answer other than YES, including closing the box, leaves without changing
		        // anything.
		        if (JOptionPane.showConfirmDialog( 
		        		FabricIDConfigurationDlg.this,
		    			"WARNING: This operation will disable FCR before setting Fabric ID, and requires that all EX-Ports must be disabled.\n"
		    			+ "When Fabric ID has been set, FCR will be enabled again, but EX-Ports will remain disabled and will have to enabled manually.\n"
		    			+ "Would you like to continue?",
		                "Set Fabric ID: Confirmation",
		                JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
		        
		        {
		  
		        	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		        	return;
		        }
			}

			// Blocks a second OK or a cancel while the queued work is pending; the runnable's
			// finally turns both buttons back on.
			okButton.setEnabled(false);
			cancelButton.setEnabled(false);
			getContentPane().repaint();
			getContentPane().invalidate();
			// The set runs later on the event thread, queued after the repaint request, instead of
			// inside this handler.
			SwingUtilities.invokeLater(new setFabricIDThread());
			((FCRAdminApplet)GUIServices.getInstance().getTopLevelParent()).getFCRMainpanel().getTabPane().grabFocus();

		} catch (Exception ex) {
			// Only the pre-checks, the confirmation and the focus call can fail here; errors from
			// the set itself are shown by the runnable.
			JOptionPane.showMessageDialog(this,
					FCRAdminApplet.getformatedErrorMessage("Failed to set backbone fabric id.", ex.getMessage()),
					"Error",
					JOptionPane.ERROR_MESSAGE);
			return;
		
		}finally{
			
			// Resets the cursor as soon as the handler returns, even though the queued work may
			// still be running; the runnable resets it again when done.
			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		

	}

	protected void cancelButtonHandler() throws Exception {

		// Closes without touching the switch or the fabric.
		this.setVisible(false);
		this.dispose();
		((FCRAdminApplet)GUIServices.getInstance().getTopLevelParent()).getFCRMainpanel().getTabPane().grabFocus();
		
	}

	public void setBackboneFabric(LsanFabric backboneFabric) {

		m_backbonefabric = backboneFabric;
	}

	/**
	 * Sets the backbone fabric id selected in the combo box.
	 */
	private void setBackBoneFabricID() throws DaoException, Exception {

		int selectedFabricId = Integer.parseInt((String) m_fabricIDItems
				.getSelectedItem());

		// Leaves m_dialogCloseoption unchanged, so the dialog stays open.
		if (m_backbonefabric.getFabricId() == selectedFabricId)
			return;

		// Need to check if this selected fabric id is the edge fabric id
		// If it is then warn the user

		LsanFabricsContainer lsanfabricsContainer = LsanFabricFactory
				.getInstance().getAllLsanFabrics(false);
		HashMap lasanfabricMap = lsanfabricsContainer.getLsanFabrics();
		Collection lsanFabricCollection = lasanfabricMap.values();

		Iterator it = lsanFabricCollection.iterator();
		boolean fabricIdentifed = false;

		// Stops at the first local fabric using the chosen ID; any answer but YES returns with
		// m_dialogCloseoption not YES, so the dialog stays open.
		while (it.hasNext() && !fabricIdentifed) {
			LsanFabric lsanfabric = (LsanFabric) it.next();
			// fabric type 1 is an edge fabric
			if (lsanfabric.getFabricType() == LsanFabric.FABRIC_TYPE_LOCAL
					&& lsanfabric.getFabricId() == selectedFabricId) {
				m_dialogCloseoption = JOptionPane
						.showConfirmDialog(
								this,
								"The fabric id "
										+ ((String) m_fabricIDItems
												.getSelectedItem())
										+ " "
										+ "is in use by edge fabric"
										+ " "
										+ lsanfabric.getFabricId()
										+ " ("
										+ lsanfabric.getSwitchName()
										+ "). \n"
										+ "Are you sure you want to continue?",
								"Warning", JOptionPane.YES_NO_OPTION,
								JOptionPane.WARNING_MESSAGE);
				fabricIdentifed = true;

				if (m_dialogCloseoption != JOptionPane.YES_OPTION)
					return;

			}
		}

		// Need to make a call to set backbone fabric id
		FCRController fcrController = new FCRController();
		// The requested ID travels on the fabric object that updateBackBoneFabricID receives.
		m_backbonefabric.setRequestedFabricId(selectedFabricId);

		// Check if the FCR is enabled, if so disable FCR and set the backbone fabric id , and
		// enable the fcr again
		Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);

		if (switchObj.isFCREnabled()) {
			
			// When the disable call returns false, no update is made, no message is shown and
			// isFCRDisabledHere stays false.
			if(FCRController.setFCREnable(false)){
				isFCRDisabledHere=true;
				fcrController.updateBackBoneFabricID(m_backbonefabric);
			}
			
		} else {
			fcrController.updateBackBoneFabricID(m_backbonefabric);
			JOptionPane.showMessageDialog(this,
					"Backbone Fabric ID Configured Successfully.", "Success",
					JOptionPane.INFORMATION_MESSAGE);
		}

		// The success message appears only once FCR is back on; a failure here leaves
		// isFCRDisabledHere true and is rethrown as a DaoException with manual recovery steps.
		if (isFCRDisabledHere) {
			try {
				if(FCRController.setFCREnable(true)){
					isFCRDisabledHere=false;
					JOptionPane.showMessageDialog(this,
							"Backbone Fabric ID Configured Successfully.", "Success",
							JOptionPane.INFORMATION_MESSAGE);
				}
			} catch (Exception ex) {

				String msg = ex.getMessage() + "\n"
						+ "\"Set Fabric ID\" operation has succeeded, but FCR has not been re-enabled."
						+ "\n"
						+ "Please open a telnet session to the switch and invoke the CLI \"fcrenable\" command to re-enable FCR";

				throw new DaoException(msg);

			}

		}

		// Reaching the end marks success, so the runnable's finally disposes the dialog.
		m_dialogCloseoption = JOptionPane.YES_OPTION;
	}

	
	/**
	 * Runs on the event thread through invokeLater. A DaoException marked as a warning only shows
	 * a warning; any other failure shows an error and sets YES so the dialog closes.
	 */
	class setFabricIDThread implements Runnable {
		public void run() {

			try {

				setBackBoneFabricID();

			} catch (DaoException ex) {
				if (ex.isWarning())
					JOptionPane.showMessageDialog(FabricIDConfigurationDlg.this,
							FCRAdminApplet.getformatedErrorMessage("Backbone Fabric ID Configured with Warnings.",
							ex.getMessage()),
							"Warning",
							JOptionPane.WARNING_MESSAGE);
				else {
					JOptionPane.showMessageDialog(FabricIDConfigurationDlg.this,
							FCRAdminApplet.getformatedErrorMessage("Failed to set backbone fabric id.", ex.getMessage()),
							"Error",
							JOptionPane.ERROR_MESSAGE);
					m_dialogCloseoption = JOptionPane.YES_OPTION;
					return;
				}
			} catch (Exception ex) {

				JOptionPane.showMessageDialog(FabricIDConfigurationDlg.this,
						FCRAdminApplet.getformatedErrorMessage("Failed to set backbone fabric id.", ex.getMessage()),
						"Error",
						JOptionPane.ERROR_MESSAGE);

				m_dialogCloseoption = JOptionPane.YES_OPTION;
				return;

			}finally{

				// Order: dispose on YES, restore the cursor and buttons, then try the
				// switch-enable fallback if FCR was left off.
				if (m_dialogCloseoption == JOptionPane.YES_OPTION)
					FabricIDConfigurationDlg.this.dispose();

				FabricIDConfigurationDlg.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				FabricIDConfigurationDlg.this.okButton.setEnabled(true);
				FabricIDConfigurationDlg.this.cancelButton.setEnabled(true);
				
				// enable switch if it has been disabled before
				if ( isFCRDisabledHere){
					
					if(setSwitchEnable(true))
						isFCRDisabledHere=false;
				}
					
			}

		}
	}
	
	
	/**
	 * Builds "SwitchSetting=" followed by the URL-encoded begin/end block with status=1 or
	 * status=0, and returns postRequest's result.
	 */
	private boolean setSwitchEnable(boolean doEnableSwitch) {

		StringBuffer postStr = new StringBuffer();
		postStr.append(setKey).append("=");

		// Form the switch status setting
		StringBuffer sb = new StringBuffer();

		sb.append(POSTING_BEGIN_STR);
		sb.append("status=");
		if (doEnableSwitch)
			sb.append("1");
		else
			sb.append("0");
		sb.append(POSTING_END_STR);

		// The one-argument URLEncoder.encode uses the platform default charset; newlines become
		// %0A.
		postStr.append(URLEncoder.encode(sb.toString()));

		return postRequest(postStr.toString(), swHtml);

	}
	
	
	/**
	 * Returns false on a negative ErrorCode, after showing its message, and also on any exception,
	 * after showing an error message. A reply that parses to no records counts as success.
	 */
	private boolean postRequest(String postString, String html) {

		URL urlContext = null;
		Iterator it = null;
		Hashtable params = null;
		SecureRequest request = null;
		Response response = null;
		HashMap result = null;
		boolean isSuccessful = true;

		try {
			// The request goes to the switch code base with a form-urlencoded content type and is
			// sent with retry.
			urlContext = AdvSwitchFactory.getInstance().getCodeBase();

			params = new Hashtable();
			params.put("Content-Type", "application/x-www-form-urlencoded");
			request = new SecureRequest(html, params, postString);
			response = request.sendWithRetry(urlContext);
			it = SwitchUtil.parseInputStream(response.getData());

			// Only the last parsed record is kept and checked for an error.
			while (it != null && it.hasNext()) {
				result = (HashMap) it.next();
			}

			// check for error
			if (result != null) {
				// A record without ErrorCode throws here, and the catch below reports it and
				// returns false.
				int errorCode = Integer.parseInt(result.get("ErrorCode")
						.toString());

				if (errorCode < 0) {
					String errMsg = (String) result.get("ErrorMessage");
					JOptionPane.showMessageDialog(this, errMsg);
					isSuccessful = false;
				}
			}

		} catch (Exception ex) {
			JOptionPane.showMessageDialog(this,
					FCRAdminApplet.getformatedErrorMessage("Failed to apply the switch setting.", ex.getMessage()),
					"Error",
					JOptionPane.ERROR_MESSAGE);
			isSuccessful = false;
		}
		return isSuccessful;
	}
	
	
	
}
