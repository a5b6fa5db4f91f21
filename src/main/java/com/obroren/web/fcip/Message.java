package com.obroren.web.fcip;

import com.obroren.web.common.gui.GUIServices;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * 
 * This class provides functionality for generating different message dialogs
 * like warning, information and error.
 * 
 */
public class Message {

	/**
	 * With a null parent and no type, JOptionPane uses its default frame, its default title and an
	 * information icon.
	 */
	public static void show(String message) {
		JOptionPane.showMessageDialog(null, message);
	}

	/**
	 * Use the GUIServices as the parent component for the MessageBox
	 * 
	 * @param message -
	 *            Message to be shown to the user.
	 * @param type -
	 *            Message type - can be like warning, information or error
	 */
	public static void show(String message, String type) {
		// OK_OPTION has the same value (0) as ERROR_MESSAGE. Any type other than "Warning" or
		// "Information" therefore shows as an error.
		int messageType = JOptionPane.OK_OPTION;
		// The type must be non-null and is matched exactly and case-sensitively. It is also used
		// as the dialog title.
		if (type.equals("Warning")) {
			messageType = JOptionPane.WARNING_MESSAGE;
		} else if (type.equals("Information")) {
			messageType = JOptionPane.INFORMATION_MESSAGE;
		}
		JOptionPane.showMessageDialog(GUIServices.getInstance()
				.getTopLevelParent(), message, type, messageType);
	}

	/**
	 * Use the passed component as the parent component for the MessageBox
	 * 
	 * @param parent -
	 *            Parent component for the message box
	 * @param message -
	 *            Message to be shown to the user.
	 * @param type -
	 *            Message type - can be like warning, information or error
	 */
	public static void show(Component parent, String message, String type) {
		// Same mapping as the two-argument form, but the dialog is centred on the given parent.
		int messageType = JOptionPane.OK_OPTION;
		if (type.equals("Warning")) {
			messageType = JOptionPane.WARNING_MESSAGE;
		} else if (type.equals("Information")) {
			messageType = JOptionPane.INFORMATION_MESSAGE;
		}
		JOptionPane.showMessageDialog(parent, message, type, messageType);
	}

	/**
	 * Use passed component and message for displaying confirmation message
	 * 
	 * @param parent -
	 *            Parent component for the message box
	 * @param message -
	 *            Message to be shown to the user.
	 * @return integer indicating which option user has selected. For Yes its 0
	 *         , NO = 1
	 */
	public static int showConfirmMessage(Component parent, String message) {
		// Returns YES_OPTION (0), NO_OPTION (1), or CLOSED_OPTION (-1) when the dialog is closed
		// without a choice.
		return JOptionPane.showConfirmDialog(parent, message, "Confirmation",
				JOptionPane.YES_NO_OPTION);
	}
}
