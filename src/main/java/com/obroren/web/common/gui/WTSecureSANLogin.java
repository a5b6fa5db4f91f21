/*
 * Runs the interactive login against the shared SecureSANManager, allowing up to three attempts in
 * one call. Each pass shows the LoginDialog, picks the credential pair (plain login, or the new or
 * current password after an expired-password change), and runs the check on a worker thread behind
 * a modal VerifyTask progress dialog. The outcome is read from the task's captured exception or
 * from the manager's error code. An error code can trigger an expiry warning, an admin-domain
 * switch, or a rebuilt dialog in change-password mode. A static flag stops a second login from
 * starting while one is running.
 */
package com.obroren.web.common.gui;

import com.obroren.wtcommon.debug.Debug;
import com.obroren.web.secsan.IsBusyException;
import com.obroren.web.secsan.LoginDialog;
import com.obroren.web.secsan.ModalFrameUtil;
import com.obroren.web.secsan.NoLicenseException;
import com.obroren.web.secsan.SecureSANConstants;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.web.secsan.SecureSANManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * This utility class contains some low-level api to talk SecureSANManager. It is used by WTLogin.
 */
public class WTSecureSANLogin implements SecureSANConstants
{
	/**
	 * Singleton manager shared by login() and VerifyTask; its authenticated state ends the retry
	 * loop.
	 */
	private SecureSANManager smgr = SecureSANManager.getInstance();
	private WTLogin parent;
	private Frame rootFrame;
	private LoginDialog loginDialog;
	/**
	 * Static, so the busy check spans every instance; it is set under LOGIN_LOCK and reset in
	 * login()'s finally block.
	 */
	private static boolean isDoingLogin = false;
	private static final String LOGIN_LOCK = "login_lock";
	private final String ACCOUNT_DAYTOEXP = "daysToPwdExpiration";
	/**
	 * Return value of parent.switchADName that leads to asking the user for another admin domain.
	 */
	private final static int ERR_INVALID_AD = -1;
	private String adCapable = "1";
	private String oldPassword = "";

	public WTSecureSANLogin(WTLogin parent)
	{
		this.parent = parent;
		this.rootFrame = this.parent.getRootFrame();
	}

	public String getSwitchAddress() {
		return loginDialog.getSwitchAddress();
	}

	public boolean login() throws IOException,
	SecureSANException
	{
		// The busy check sits before the try block, so a rejected caller gets IsBusyException
		// without resetting the flag held by the running login.
		synchronized (LOGIN_LOCK){
			if (isDoingLogin) {
				throw new IsBusyException("Login function is busy.");
			} else {
				isDoingLogin = true;
			}
		}

		Debug.print("==>Begin Login" + System.currentTimeMillis());

		try {
			String[] credential = new String[2];

			final int MOST_ERR = 3;

			// Each pass, including one ended by continue, uses one of the three attempts; a
			// successful verification also ends the loop. Example: two wrong passwords and then a
			// right one authenticate on the third pass.
			for (int i = 0; i < MOST_ERR && !smgr.isAuthenticated(); i++) {

				// Show the login dialog to get user name and password from the user
				if (loginDialog == null){
					// Built lazily on the first pass or after a branch below drops it; later
					// passes only refresh it.
					loginDialog = new LoginDialog(rootFrame,
							smgr.getResource(),
							smgr.isSecurityEnabled(),
							false,
							isADCapable());
					Debug.print("login, isADCapable()=" + isADCapable());
				}else{
					loginDialog.update(smgr.getResource(),
							smgr.isSecurityEnabled());
				}
				ModalFrameUtil.showAsModal(loginDialog, rootFrame);
				// A cancel returns false at once, and the finally block still resets the busy
				// flag.
				if (!loginDialog.canProceedWithAuthentication()) {
					System.out.println("User cancelled login");
					Debug.print("User cancelled login");
					return false;
				}

				// Change expired password
				if(loginDialog.getChangePwd()) {
					boolean changed = parent.changeExpiredPassword(loginDialog.getUsername(),
							loginDialog.getCurPassword(), loginDialog.getNewPassword());
					if(changed) {
						// verify with new password
						loginDialog.setChangePwd(false);
						// After a successful change, verification uses the new password and the
						// dialog leaves change-password mode.
						credential[0] = loginDialog.getUsername();
						credential[1] = loginDialog.getNewPassword();
					}else {
						// verify with current password
						credential[0] = loginDialog.getUsername();
						credential[1] = loginDialog.getCurPassword();
					}
				}else {
					// check role with username & password
					credential[0] = loginDialog.getUsername();
					credential[1] = loginDialog.getPassword();
				}

				// Shares the credential array with the worker; it is not touched again until the
				// modal wait below returns.
				VerifyTask task = new VerifyTask(credential);
				new Thread(task).start();

				// block until task is done
				task.setVisible(true);

				Throwable e; // get any exception thrown
				// IOException and NoLicenseException leave login() entirely. Any other failure is
				// shown in the dialog and the loop retries.
				if ((e = task.getException()) != null) {
					if (e instanceof IOException) {
						throw (IOException) e;
					} else if (e instanceof NoLicenseException) {
						throw (NoLicenseException) e;
					} else if (e instanceof SecureSANException) {
						Debug.printTrace(e);
						loginDialog.setErrorMessage(e.getMessage());
					} else {
						Debug.printTrace(e);
						loginDialog.setErrorMessage("The authentication process encounters errors.");
					}
				}
				else {
					int err = smgr.getErrorCode();

					if (err == 0) {
						Debug.print ("Login with no error");
						// Only a non-null value from the manager triggers the expiry warning;
						// login still succeeds.
						String dayToExp = smgr.getAuthenInfo(ACCOUNT_DAYTOEXP);
						if(dayToExp != null) {
							StringBuffer buf = new StringBuffer();
							buf.append("Password will expire in ");
							buf.append(dayToExp + " days. Please change your password soon.");
							JOptionPane.showMessageDialog(rootFrame, buf.toString(),
									"Password Will Expire Soon",
									JOptionPane.WARNING_MESSAGE);
						}

						if (!loginDialog.isHomeADSelected()) {
							int rc = parent.switchADName(loginDialog.getADName());
							Debug.print("rc from switchADName" + rc);

							// On an invalid domain the user picks another. A negative result
							// rebuilds the dialog, while success skips the clearing at the bottom
							// of the loop.
							if (rc == ERR_INVALID_AD){
								String newADName = parent.selectAD();
								rc = parent.switchADName(newADName);
								if (rc < 0) {
									JOptionPane.showMessageDialog(rootFrame,
											"Cannot select Admin Domain[" + newADName + "]",
											"Select User Specified Admin Domain Failed.",
											JOptionPane.ERROR_MESSAGE);
									loginDialog.setErrorMessage(ERR_MSGS[1]);
									String userName = loginDialog.getUsername();
									loginDialog = null;
									loginDialog = new LoginDialog(rootFrame, true,smgr.getResource());
								}else{
									continue;
								}
							}
						}
					} else {

						// The bounds check only guards the debug text for unlisted codes.
						if (err >= 0 && err < ERR_MSGS.length) {
							Debug.print ("Login failed:" + ERR_MSGS[err]);
						}else{
							Debug.print("Login failed:" + err);
						}

						if ((err == 12)
								|| (err == 6)
						) {
							loginDialog.setErrorMessage(ERR_MSGS[err]);
						} else if((err == 15)
								||(err == 17)) {
							loginDialog.setErrorMessage(ERR_MSGS[err]);
							String userName = loginDialog.getUsername();
							String userPwd = loginDialog.getPassword();
							// The old password is captured only from the plain login dialog, so
							// change-password passes keep the value last entered there.
							if(!loginDialog.getChangePwd())
								oldPassword = userPwd;
							loginDialog = null;
							// Rebuilt in change-password mode, prefilled with the user name and
							// the saved old password.
							loginDialog = new LoginDialog(rootFrame, true,smgr.getResource());
							loginDialog.setUserName(userName);
							loginDialog.setOldPassword(oldPassword);
							loginDialog.setChangePwd(true);
							// Skips the clearing at the bottom of the loop, which would empty the
							// old password.
							continue;
						} else if(err == 16) {
							String userName = loginDialog.getUsername();
							JOptionPane.showMessageDialog(rootFrame,
									"Account [" + userName + "] was locked out. Please contact your System Administrator.",
									"Login Failed.",
									JOptionPane.WARNING_MESSAGE);
						}else {
							// show the error message in the login dialog
							loginDialog.setErrorMessage(ERR_MSGS[err]);
						}
					}
				}
				// Change-password mode clears only the password fields, so the prefilled user name
				// stays.
				if(loginDialog.getChangePwd())
					loginDialog.clearPassword();
				else
					loginDialog.clear();
			}
			//No matter what, we should disable the debug mode.
			Debug.setDebug(false);
			// True only if one of the passes authenticated; three failed passes return false.
			return smgr.isAuthenticated();
		}finally{
			// Runs on success, cancel and thrown exceptions, so the next login() is never left
			// blocked by a stale flag.
			isDoingLogin = false;
			if(loginDialog != null)
				loginDialog.clear();
			Debug.print ("==>End Login" + System.currentTimeMillis());
			Debug.setDebug(false);
		}
	}

	public void setADCapable(String capable) {
		adCapable = capable;
	}

	public boolean isADCapable() {
		// Only the exact string "1" enables admin-domain support; any other string gives false.
		if (adCapable.equals("1")){
			return true;
		}else{
			return false;
		}
	}

    class VerifyTask extends JDialog implements Runnable
    {
    	private Runnable task = null;
        private Thread taskThread = null;
        private JLabel label;
        private String[] credential;
        private Throwable exception;

        public VerifyTask(String[] credential)
        {
            // Modal and owned by rootFrame, so setVisible(true) in login() blocks until finished()
            // hides the dialog.
            super(rootFrame, "Please wait", true);

            JPanel p = new JPanel(new GridBagLayout());
            label = new JLabel(smgr.isSecurityEnabled() ? 
            	    		"Secure authentication" : "Authentication in progress. Please wait ...", 
            	    		SwingConstants.LEFT);
            JProgressBar progressBar = new JProgressBar();
            progressBar.setIndeterminate(true);

            GridBagConstraints gc = new GridBagConstraints();
            gc.fill = GridBagConstraints.BOTH;
            gc.gridwidth = GridBagConstraints.REMAINDER;
            gc.weightx = 1.0;
            gc.insets = new Insets(2, 0, 2, 0);

            p.add(Box.createHorizontalGlue(), gc);
            p.add(label, gc);
            p.add(Box.createHorizontalGlue(), gc);

            JPanel progressPanel = new JPanel(new BorderLayout());
            progressPanel.setBorder(
                BorderFactory.createEmptyBorder(10, 0, 10, 0));
            progressPanel.add(progressBar);

            p.add(progressPanel, gc);
            p.setBorder(
            	BorderFactory.createEmptyBorder(10, 10, 10, 10));
            getContentPane().add(p);

            this.credential = credential;

            setSize(400, 150);

            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension dialogSize = getSize();

            // Centres the dialog on screen; for a 1920x1080 screen and a 400x150 dialog, x=760 and
            // y=465.
            int x = (screenSize.width - dialogSize.width) / 2;
            int y = (screenSize.height - dialogSize.height) / 2;

            setLocation(x, y);
            setResizable(false);
            // The user cannot close the wait dialog; only finished() closes it, once verification
            // ends.
            setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        }

        public void run()
        {
            exception = null;

            // Waits until the modal dialog is showing, so finished() cannot hide it before it
            // appears and leave login() blocked on a dialog nobody closes.
            while (!isVisible()) {
				try {
					Thread.currentThread();
					Thread.sleep(500);
				} catch (Throwable e) {}
            }

            try {
                // Any Throwable is stored for login() to inspect instead of escaping the worker
                // thread.
                smgr.verifyAuthen(credential);
            } catch (Throwable e) {
                exception = e;
            } finally {
                finished();
            }
        }

        public Throwable getException()
        {
            return exception;
        }

        private void finished()
        {
            // Hiding is queued on the Swing event thread because run() executes on the worker;
            // this lets setVisible(true) in login() return.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setVisible(false);
                    dispose();
                }
            });
        }
    }
}
