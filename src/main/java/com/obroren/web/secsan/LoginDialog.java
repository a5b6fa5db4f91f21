/*
 * A login form built as a JFrame: the public constructors all chain into one private constructor
 * that lays the fields out in a two-column grid and wires the buttons. OK runs okPressed, which
 * checks the input and sets proceed only when every check passes. update clears proceed again, so
 * callers read canProceedWithAuthentication and the trimmed field getters only after the window
 * has been hidden.
 */
package com.obroren.web.secsan;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The login window: switch address, user name, password and Admin Domain name (empty for the
 * user's home domain), and, when a password must be changed, the new password twice. It is a
 * frame that ModalFrameUtil shows as a modal dialog; OK or Cancel hides it, and
 * canProceedWithAuthentication tells which one was chosen.
 */
public class LoginDialog extends JFrame {

	private static final String TITLE = "Login";

	private JLabel resourceLabel = new JLabel();
	private JTextField addressField = new JTextField(20);
	private JTextField userField = new JTextField(20);
	private JPasswordField passwordField = new JPasswordField(20);
	private JTextField adField = new JTextField(20);
	private JCheckBox changePwdBox = new JCheckBox("Change password");
	private JLabel newPasswordLabel = new JLabel("New Password:");
	private JPasswordField newPasswordField = new JPasswordField(20);
	private JLabel confirmPasswordLabel = new JLabel("Confirm Password:");
	private JPasswordField confirmPasswordField = new JPasswordField(20);
	private JLabel errorLabel = new JLabel(" ");

	/**
	 * Set once by the constructor; okPressed checks the address only when the address row was laid
	 * out.
	 */
	private boolean showAddress;
	private boolean proceed = false;

	/**
	 * The login to the switch named by the resource.
	 * @param allowPasswordChange whether the user may choose to change the password
	 * @param adCapable whether an Admin Domain can be named
	 */
	public LoginDialog(Frame owner, String resource, boolean securityEnabled,
		boolean allowPasswordChange, boolean adCapable) {
		// No address row here, and user and password start empty.
		this(owner, resource, null, null, null, false, false, securityEnabled,
			allowPasswordChange, adCapable);
	}

	public LoginDialog(Frame owner, boolean allowPasswordChange, String resource) {
		this(owner, resource, null, null, null, false, false, false, allowPasswordChange, false);
	}

	/**
	 * The login to a switch whose address the user gives (or sees, when it is not editable).
	 */
	public LoginDialog(Container owner, String address, String user, String password,
		String adName, boolean isAddrEditable, boolean securityEnabled,
		boolean allowPasswordChange, boolean modal) {
		// The address doubles as the resource text in the title and label; the address row is
		// shown and the Admin Domain row is always laid out.
		this(owner, address, address, user, password, true, isAddrEditable, securityEnabled,
			allowPasswordChange, true);
		if (adName != null) {
			adField.setText(adName);
		}
	}

	private LoginDialog(Container owner, String resource, String address, String user,
		String password, boolean showAddress, boolean isAddrEditable, boolean securityEnabled,
		boolean allowPasswordChange, boolean adCapable) {
		super(TITLE);
		this.showAddress = showAddress;
		// Closing the window only hides it, so the frame and its field values stay readable
		// afterwards and it can be shown again.
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);

		JPanel fields = new JPanel(new GridBagLayout());
		fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		GridBagConstraints gc = new GridBagConstraints();
		gc.insets = new Insets(3, 3, 3, 3);
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridx = 0;
		gc.gridy = 0;
		// The resource label spans both columns on row 0; gridwidth then returns to 1 so each
		// later row puts its label in column 0 and its field in column 1.
		gc.gridwidth = 2;
		fields.add(resourceLabel, gc);
		gc.gridwidth = 1;

		if (showAddress) {
			addRow(fields, gc, new JLabel("Switch:"), addressField);
			addressField.setText(address == null ? "" : address);
			addressField.setEditable(isAddrEditable);
		}
		addRow(fields, gc, new JLabel("User Name:"), userField);
		addRow(fields, gc, new JLabel("Password:"), passwordField);
		if (adCapable) {
			addRow(fields, gc, new JLabel("Admin Domain:"), adField);
			// The hint goes below the Admin Domain field, in the field column.
			gc.gridx = 1;
			gc.gridy++;
			fields.add(new JLabel("(empty for the home domain)"), gc);
		}
		if (allowPasswordChange) {
			gc.gridx = 1;
			gc.gridy++;
			fields.add(changePwdBox, gc);
		}
		// The new-password rows are always laid out but start hidden (see the showNewPassword call
		// below), and setChangePwd can show them even when the check box is not on the form.
		addRow(fields, gc, newPasswordLabel, newPasswordField);
		addRow(fields, gc, confirmPasswordLabel, confirmPasswordField);
		gc.gridx = 0;
		gc.gridy++;
		gc.gridwidth = 2;
		errorLabel.setForeground(Color.RED);
		fields.add(errorLabel, gc);

		changePwdBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showNewPassword(changePwdBox.isSelected());
			}
		});

		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okPressed();
			}
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				proceed = false;
				setVisible(false);
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		// Enter in any field triggers OK and so runs the same checks.
		getRootPane().setDefaultButton(ok);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);

		update(resource, securityEnabled);
		if (user != null) {
			userField.setText(user);
		}
		if (password != null) {
			passwordField.setText(password);
		}
		// Runs last because it packs the frame, sizing it to the rows that are visible at that
		// point.
		showNewPassword(false);
		setLocationRelativeTo(owner);
	}

	private void addRow(JPanel panel, GridBagConstraints gc, JLabel label, JTextField field) {
		// gridy is incremented before adding, so each call lands one row below the last one added
		// with the shared constraints. For example, with the address shown, the rows run resource
		// 0, Switch 1, User Name 2, Password 3.
		gc.gridy++;
		gc.gridx = 0;
		panel.add(label, gc);
		gc.gridx = 1;
		panel.add(field, gc);
	}

	private void showNewPassword(boolean show) {
		changePwdBox.setSelected(show);
		newPasswordLabel.setVisible(show);
		newPasswordField.setVisible(show);
		confirmPasswordLabel.setVisible(show);
		confirmPasswordField.setVisible(show);
		// Repacks because showing or hiding the two rows changes the height the window needs.
		pack();
	}

	/**
	 * The checks run in order and stop at the first failure, which leaves the window open with
	 * proceed unchanged. An empty password is accepted, but a new password must be non-empty and
	 * equal its confirmation.
	 */
	private void okPressed() {
		if (showAddress && getSwitchAddress().length() == 0) {
			setErrorMessage("Enter the switch address.");
			return;
		}
		if (getUsername().length() == 0) {
			// The message text comes from the shared SecureSANConstants table.
			setErrorMessage(SecureSANConstants.ERR_MSGS[13]);
			return;
		}
		if (getChangePwd()) {
			String newPwd = getNewPassword();
			if (newPwd.length() == 0 || !newPwd.equals(new String(confirmPasswordField.getPassword()))) {
				setErrorMessage("The new password and its confirmation differ.");
				return;
			}
		}
		proceed = true;
		setVisible(false);
	}

	/**
	 * Shows the switch (resource) that the login is for.
	 */
	public void update(String resource, boolean securityEnabled) {
		// For example, resource "sw1" gives the title "Login - sw1", while null or "" gives just
		// "Login".
		setTitle(TITLE + (resource == null || resource.length() == 0 ? "" : " - " + resource));
		resourceLabel.setText("Login to " + (resource == null ? "" : resource)
				+ (securityEnabled ? " (secure connection)" : ""));
		// Resets the result so a reused window needs a fresh OK.
		proceed = false;
	}

	/**
	 * True once the user closed the window with OK.
	 */
	public boolean canProceedWithAuthentication() {
		return proceed;
	}

	public String getSwitchAddress() {
		return addressField.getText().trim();
	}

	public String getUsername() {
		return userField.getText().trim();
	}

	public void setUserName(String name) {
		userField.setText(name);
	}

	public String getPassword() {
		return new String(passwordField.getPassword());
	}

	/**
	 * The password in use, when it is being changed.
	 */
	public String getCurPassword() {
		// Reads the same field as getPassword.
		return getPassword();
	}

	public void setOldPassword(String password) {
		passwordField.setText(password);
	}

	public String getNewPassword() {
		return new String(newPasswordField.getPassword());
	}

	public boolean getChangePwd() {
		return changePwdBox.isSelected();
	}

	public void setChangePwd(final boolean change) {
		showNewPassword(change);
	}

	/**
	 * The Admin Domain that the user named, or null for the home domain.
	 */
	public String getADName() {
		String s = adField.getText().trim();
		// A blank or all-space entry counts as the home domain, which isHomeADSelected relies on.
		return s.length() == 0 ? null : s;
	}

	public boolean isHomeADSelected() {
		return getADName() == null;
	}

	public void setErrorMessage(final String message) {
		if (SwingUtilities.isEventDispatchThread()) {
			// A null or empty message becomes a single space so the label keeps its row height.
			errorLabel.setText(message == null || message.length() == 0 ? " " : message);
			pack();
		} else {
			// Calls made off the event thread are re-posted to it, because Swing components must
			// be changed on that thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					setErrorMessage(message);
				}
			});
		}
	}

	public void clearPassword() {
		passwordField.setText("");
		newPasswordField.setText("");
		confirmPasswordField.setText("");
	}

	/**
	 * Clears the user name and every password field; the address and Admin Domain fields keep
	 * their text.
	 */
	public void clear() {
		userField.setText("");
		clearPassword();
	}
}
