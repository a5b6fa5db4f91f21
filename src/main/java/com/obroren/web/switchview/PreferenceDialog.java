/*
 * Lets the user enter paths for a Telnet and an SSH client, saves them in per-user Java
 * preferences, and on OK starts the selected client as an external process. Before any launch it
 * asks the switch web server for session limits, stores them in the applet's switch model and
 * refuses to launch when a limit is reached. When starting the configured path throws, it offers
 * to open the operating system's own telnet to the switch's Ethernet address instead. The widget
 * getters create each component only once, so the constructor can fill the path fields from
 * preferences before the panel that shows them is built.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANManager;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.prefs.Preferences;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Dialog to choose the Telnet/SSH client and launch it.
 *  
 */

public class PreferenceDialog extends BOkCancelDialog {
    private BPanel jContentPane = null;
    private JLabel telnetLabel = null;
    private JTextField telnetPathFld = null;
    private JLabel sshLabel = null;
    private JTextField sshPathFld = null;
    private JButton browseTelnetBtn = null;
    private JButton browseSSHBtn = null;
    private JRadioButton telnetRadioBtn = null;
    private JRadioButton sshRadioButton = null;
    private JLabel ClientSelectionLabel = null;
    /**
     * Supplies the switch model, used for the switch IP and the session limits, and the code base
     * that server requests are sent to.
     */
    private SwitchExplorerApplet context = null;
    /**
     * Per-user preferences node for this class's package; both path keys below are stored in it.
     */
    private Preferences preferences;
    private static final String TELNETPATH ="TelnetPath";
    private static final String SSHPATH = "SshPath";
    private ButtonGroup buttonGroup = null;
    /**
     * Icon given to the temporary frames that parent the file choosers.
     */
    private Image icon = Toolkit.getDefaultToolkit().getImage(
			this.getClass().getResource("/webtools.gif"));
    
    public PreferenceDialog (Frame frame, SwitchExplorerApplet context) {
		super(frame);
		// The node must be set before storeFromReg reads from it; storeFromReg creates the path
		// fields through their lazy getters, so the fields already hold the saved paths when
		// createMainPanel adds those same instances.
		preferences = Preferences.userNodeForPackage(this.getClass());
		storeFromReg();
        // Exceptions thrown while setting the context, initializing, titling or sizing are printed
        // and swallowed, so the constructor still returns a dialog.
        try {
            this.context = context;
            initialize();
            setTitle("Preference Dialog");
            setSize(423, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Grouping makes the two radio buttons mutually exclusive, so okButtonHandler sees at most one
     * of them selected.
     */
    private ButtonGroup getButtonGroup(){
        if (buttonGroup == null){
            buttonGroup = new ButtonGroup();
            buttonGroup.add(getTelnetRadioBtn());
            buttonGroup.add(getSshRadioButton());
        }
        return buttonGroup;
    }
    protected BPanel createMainPanel() {
        if (jContentPane == null) {
            // Grid: row 0 holds the selection label across columns 0-1 and the Telnet and SSH
            // radio buttons in columns 2 and 3; rows 1 and 2 hold the Telnet and SSH label in
            // column 0, a path field spanning columns 1-4 that stretches with the width and gets
            // 184 pixels of extra internal width, and a browse button in column 5.
            GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
            gridBagConstraints8.insets = new Insets(5, 5, 5, 5);
            gridBagConstraints8.gridx = 0;
            gridBagConstraints8.gridy = 0;
            gridBagConstraints8.ipadx = 0;
            gridBagConstraints8.anchor = GridBagConstraints.WEST;
            gridBagConstraints8.gridwidth = 2;
            GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
            gridBagConstraints7.insets = new Insets(5, 5, 5, 5);
            gridBagConstraints7.gridy = 0;
            gridBagConstraints7.ipadx = 0;
            gridBagConstraints7.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints7.gridx = 3;
            GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
            gridBagConstraints6.insets = new Insets(5, 5, 5, 5);
            gridBagConstraints6.gridy = 0;
            gridBagConstraints6.ipadx = 0;
            gridBagConstraints6.ipady = 0;
            gridBagConstraints6.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints6.gridx = 2;
            GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
            gridBagConstraints5.insets = new Insets(5, 5, 5, 5);
            gridBagConstraints5.gridy = 2;
            gridBagConstraints5.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints5.gridx = 5;
            GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
            gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
            gridBagConstraints4.gridy = 1;
            gridBagConstraints4.ipadx = 0;
            gridBagConstraints4.ipady = 0;
            gridBagConstraints4.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints4.fill = GridBagConstraints.NONE;
            gridBagConstraints4.gridx = 5;
            GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
            gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints3.gridwidth = 4;
            gridBagConstraints3.gridx = 1;
            gridBagConstraints3.gridy = 2;
            gridBagConstraints3.ipadx = 184;
            gridBagConstraints3.ipady = 0;
            gridBagConstraints3.weightx = 1.0D;
            gridBagConstraints3.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
            GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.insets = new Insets(5, 5, 5, 7);
            gridBagConstraints2.gridy = 2;
            gridBagConstraints2.ipadx = 11;
            gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints2.gridx = 0;
            GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
            gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints1.gridwidth = 4;
            gridBagConstraints1.gridx = 1;
            gridBagConstraints1.gridy = 1;
            gridBagConstraints1.ipadx = 184;
            gridBagConstraints1.ipady = 0;
            gridBagConstraints1.weightx = 1.0D;
            gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.insets = new Insets(5, 5, 5, 5);
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 1;
            gridBagConstraints.ipadx = 0;
            gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints.gridwidth = 1;
            ClientSelectionLabel = new JLabel();
            ClientSelectionLabel.setText("Select the Client");
            sshLabel = new JLabel();
            sshLabel.setText("SSH");
            telnetLabel = new JLabel();
            telnetLabel.setText("Telnet");
            jContentPane = new BPanel();
            jContentPane.setLayout(new GridBagLayout());
            jContentPane.add(telnetLabel, gridBagConstraints);
            jContentPane.add(getTelnetPathFld(), gridBagConstraints1);
            jContentPane.add(sshLabel, gridBagConstraints2);
            jContentPane.add(getSshPathFld(), gridBagConstraints3);
            jContentPane.add(getBrowseTelnetBtn(), gridBagConstraints4);
            jContentPane.add(getBrosweSshBtn(), gridBagConstraints5);
            jContentPane.add(getTelnetRadioBtn(), gridBagConstraints6);
            jContentPane.add(getSshRadioButton(), gridBagConstraints7);
            jContentPane.add(ClientSelectionLabel, gridBagConstraints8);
            // Called only for its side effect of grouping the radio buttons once both exist.
            getButtonGroup();
        }
        return jContentPane;
    }
    private JTextField getTelnetPathFld(){
        if (telnetPathFld == null) {
        		telnetPathFld = new JTextField();
        }
        return telnetPathFld;
    }
    private JTextField getSshPathFld(){
        if (sshPathFld == null) {
        		sshPathFld = new JTextField();
        }
        return sshPathFld;
    }
    private JButton getBrowseTelnetBtn() {
        if (browseTelnetBtn == null) {
        		browseTelnetBtn = new JButton();
        		browseTelnetBtn.setText("...");
        		// Opens a chooser limited to files; an approved choice replaces the Telnet path
        		// field text, while a cancel leaves the field unchanged and only logs.
        		browseTelnetBtn.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						// The temporary frame parents the chooser so it carries the application
						// icon; it is disposed as soon as the chooser returns.
						Frame frame = new Frame();
						frame.setIconImage(icon);
						String telnetPath = null;
						JFileChooser fc = new JFileChooser();
						fc.setDialogTitle("Select Telnet Client Path");
						fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
						int returnVal = fc.showOpenDialog(frame);
						frame.dispose();
						if (returnVal == JFileChooser.APPROVE_OPTION) {
							telnetPath = fc.getSelectedFile().getPath();
							telnetPathFld.setText(telnetPath);
						} else {
							Debug.print("Open command cancelled by user.");
						}
					}
				});
        }
        return browseTelnetBtn;
    }
    private JButton getBrosweSshBtn() {
        if (browseSSHBtn == null) {
        		browseSSHBtn = new JButton();
        		browseSSHBtn.setText("...");
        		// Same flow as the Telnet browse button, but writes into the SSH path field.
        		browseSSHBtn.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						Frame frame = new Frame();
						frame.setIconImage(icon);
						String sshPath = null;
						JFileChooser fc = new JFileChooser();
						fc.setDialogTitle("Select SSH Client Path");
						fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
						int returnVal = fc.showOpenDialog(frame);
						frame.dispose();
						if (returnVal == JFileChooser.APPROVE_OPTION) {
							sshPath = fc.getSelectedFile().getPath();
							sshPathFld.setText(sshPath);
						} else {
							Debug.print("Open command cancelled by user.");
						}
					}
				});
        }
        return browseSSHBtn;
    }
    
    /**
     * Selected by default, so Telnet is the client launched if the user never changes the choice.
     */
    private JRadioButton getTelnetRadioBtn() {
        if (telnetRadioBtn == null) {
        		telnetRadioBtn = new JRadioButton();
        		telnetRadioBtn.setActionCommand("");
        		telnetRadioBtn.setText("Telnet");
        		telnetRadioBtn.setSelected(true);
        }
        return telnetRadioBtn;
    }
    private JRadioButton getSshRadioButton() {
        if (sshRadioButton == null) {
        		sshRadioButton = new JRadioButton();
        		sshRadioButton.setActionCommand("");
        		sshRadioButton.setText("SSH");
        }
        return sshRadioButton;
    }
    
    /**
     * Performs no checks; it only logs that validation was invoked.
     */
    protected void validateUserInputs() throws Exception {
    		Debug.print("Validate called");
    }
    
    /**
     * Saves both paths, then launches the selected client unless a session limit is reached, in
     * which case the dialog closes after the limit message. If the launch throws, the user is
     * asked whether to start the default telnet; declining returns with the dialog still open,
     * accepting re-checks the limits and calls osBasedTelnet.
     */
    @Override
	protected void okButtonHandler() throws Exception {
		String osName = System.getProperty("os.name");
		String telnetPath = telnetPathFld.getText();
		// Both paths are stored before any launch attempt, so they are kept even when the launch
		// fails or a limit is reached.
		getPreferences().put(TELNETPATH, telnetPath);
		String sshPath = sshPathFld.getText();
		getPreferences().put(SSHPATH, sshPath);
		String message = null;
		if (telnetRadioBtn.isSelected()) {
			message = "Telnet path is blank/invalid.\n" + 
			"Do you want to launch default Telnet?";
			try {
				if (!isMaxSessionsReached()) {
					// An existing file is run as a one-element command so a path with spaces stays
					// one argument; anything else goes through exec(String), which splits on
					// whitespace, so a command line such as "telnet host" also runs, and a blank
					// field makes exec throw IllegalArgumentException, which lands in the catch.
					if (new File(telnetPath).isFile())
						Runtime.getRuntime().exec(new String[] { telnetPath });
					else
						Runtime.getRuntime().exec(telnetPath);
					this.dispose();
				}
				else
					this.dispose();
			} catch (Exception e) {
				int res = JOptionPane.showConfirmDialog(this, message, 
						"Path Error", JOptionPane.OK_CANCEL_OPTION,
						JOptionPane.ERROR_MESSAGE);
				if (res != JOptionPane.OK_OPTION)
					return;
				// The limits are fetched from the server again, so the fallback launch is also
				// refused when a limit is reached; the dialog then closes without launching.
				if (isMaxSessionsReached()) {
					this.dispose();
					return;
				}
				osBasedTelnet(osName);
				this.dispose();
			}
		} else if (sshRadioButton.isSelected()) {
			message = "SSH path is blank/invalid.\n" + 
			"Do you want to launch default Telnet?";
			try {
				if (!isMaxSessionsReached()) {
					// Same launch rule as the Telnet branch, applied to the SSH path; its fallback
					// also starts telnet through osBasedTelnet.
					if (new File(sshPath).isFile())
						Runtime.getRuntime().exec(new String[] { sshPath });
					else
						Runtime.getRuntime().exec(sshPath);
					this.dispose();
				}
				else 
					this.dispose();
			} catch (Exception e) {
				int res = JOptionPane.showConfirmDialog(this, message, 
						"Path Error", JOptionPane.OK_CANCEL_OPTION,
						JOptionPane.ERROR_MESSAGE);
				if (res != JOptionPane.OK_OPTION)
					return;
				if (isMaxSessionsReached()) {
					this.dispose();
					return;
				}
				osBasedTelnet(osName);
				this.dispose();
			}
		}
		
	}

	/**
	 * @return Returns  Switch IP address.
	 */
	public String getSwitchIp() {
		// The applet's switch model must be present when this runs, since its Ethernet IP is read
		// directly.
		String switchIp = null;
		SwitchModel swModel = context.getSwitchModel();
		switchIp = swModel.getEtherIp();
		return switchIp;
	}
    /**
     * Launches the system's default Telnet client to the switch,
     * depending on the operating system.
     * 
     * @param osName name of the operating system
     */
	public void osBasedTelnet(String osName) {
		String switchIp = getSwitchIp();
		// Matching uses the lower-cased OS name, so "Windows 10" matches "windows" and "SunOS"
		// matches "sun"; a name matching none of the three, such as "mac os x", launches nothing.
		// Each branch opens telnet to the switch in a new terminal window (start under cmd.exe,
		// xterm -e, or dtterm -e), and launch failures are only printed.
		osName = osName.toLowerCase();
		if (osName.indexOf("windows") >= 0) {

			try {
				String[] cmd = { "cmd.exe", "/C", "start", "telnet", switchIp };
				Runtime.getRuntime().exec(cmd);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (osName.indexOf("linux") >= 0) {
			try {
				String[] cmd = { "xterm", "-e", "telnet", switchIp };
				Runtime.getRuntime().exec(cmd);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ((osName.indexOf("sun") >= 0) || (osName.indexOf("unix") >= 0)) {
			try {
				String[] cmd = { "/usr/dt/bin/dtterm", "-e", "telnet", switchIp };
				Runtime.getRuntime().exec(cmd);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
    
    /**
     * Fills both path fields from preferences, using an empty string for a key that has never been
     * saved.
     */
    public void storeFromReg(){
    	getTelnetPathFld().setText(preferences.get(TELNETPATH, ""));
        getSshPathFld().setText(preferences.get(SSHPATH, ""));
    }


	/**
	 * Only logs; nothing is written to preferences on cancel, so field edits are not saved by this
	 * handler.
	 */
	protected void cancelButtonHandler() throws Exception {
		Debug.print("Cancel Button called");
	}

	/**
	 * @return Preferences
	 */
	public Preferences getPreferences() {
		return preferences;
	}
	
	/**
	 * Fetches the session-limit flags and copies them into the switch model, where
	 * isMaxSessionsReached reads them.
	 */
	private void getSwitchTelnetInfo() {
		final String BLOCKID = "BLOCK_ID";
		final String SWITCHKEY = "SWITCH_INFORMATION";
		final String MAXTELNET_FOR_USER = "isMaxTelnetSessionReached";
		final String MAX_TOTAL_TELNET = "isMaxTelnetSessionReachedTotal";
		// The authenticated user name is passed as the user query parameter of switch.html.
		String swTelnetInfoHtml = "switch.html?user=" + SecureSANManager
				.getInstance().getAuthenUser();

		Response resp = null;
		SecureRequest req = new SecureRequest(swTelnetInfoHtml, null);
		// Sent relative to the applet's code base.
		resp = req.sendWithRetry(context.getCodeBase());

		// The parsed response yields one map per block, and each map is scanned for its BLOCK_ID
		// entry.
		Iterator result = SwitchUtil.parseInputStream(resp.getData());
		while (result.hasNext()) {
			HashMap h = (HashMap) result.next();
			Iterator it = h.keySet().iterator();
			while (it.hasNext()) {
				Object rawKey = it.next();
				// The key is trimmed only for comparison; the untrimmed key is kept for the lookup
				// because that is the form stored in the map.
				String key = (String) rawKey;
				key = key.trim();
				// blockType is reset for every key, so only the BLOCK_ID key itself can trigger
				// the update: a block whose BLOCK_ID equals SWITCH_INFORMATION, ignoring case, has
				// both limit fields copied into the switch model, and the copy is skipped when no
				// model exists.
				String blockType = "";
				if (key.equalsIgnoreCase(BLOCKID)) {
					blockType = (String) h.get(rawKey);
				}
				if (blockType.equalsIgnoreCase(SWITCHKEY)) {
					SwitchModel swModel = context.getSwitchModel();
					if (swModel != null) {
						swModel.setMaxTelnetForUser(SwitchUtil
								.getSafeStringValue(h,
										MAXTELNET_FOR_USER));
						swModel.setMaxTelnetTotal(SwitchUtil
								.getSafeStringValue(h,
										MAX_TOTAL_TELNET));
					}
				}
			}
		}
	}
	
	/**
	 * Checks whether the maximum number of remote sessions has been reached
	 * and informs the user if so.
	 *  
	 * @return true if no further session may be opened
	 */
	private boolean isMaxSessionsReached() {
		// The per-user limit is checked before the total, so when both are reached only the
		// per-user message appears. Any exception, including a failed server request, is logged
		// and leaves the result false, so the caller goes on to launch.
		boolean exceeded = false;
		try {
			// Refreshes the limits first, so both checks use the server's latest answer.
			getSwitchTelnetInfo();
			SwitchModel switchModel = context.getSwitchModel();
			String userName = SecureSANManager.getInstance().getAuthenUser();
			if (switchModel.isMaxTelnetForUserReached()) {
				JOptionPane.showMessageDialog(this, "You are unable to login now s "
							+ userName
							+ ". The maximum number of remote sessions for user "
							+ userName + " has been reached.\n"
							+ "Please close existing session(s)for this user and try again.",
							"Information", JOptionPane.INFORMATION_MESSAGE);
				exceeded = true;
			} else if (switchModel.isMaxTotalTelnetReached()) {
				JOptionPane.showMessageDialog(this, 
							"You are unable to login now as "
							+ userName
							+ ". The maximum number of remote sessions has been reached.\n"
							+ "Try again later.", "Information",
							JOptionPane.INFORMATION_MESSAGE);
				exceeded = true;
			} 

		} catch (Exception exc) {
			System.err.println("SwitchApplet:  could not launch Telnet window: "
							+ exc.getMessage());
		}
		return exceeded;
	}

}
