/*
 * Shows a modal dialog for editing the FCR router port cost of one port and sends the new value
 * through FCRController when OK is pressed. createMainPanel pairs a label with a text field whose
 * document accepts at most five characters, all digits. The field is prefilled with the port's
 * current cost when the port is an EX-Port or VEX-Port. A successful OK or a cancel closes the
 * dialog and sets isDisposed, which create() clears.
 */
package com.obroren.web.fcr.views;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.Switch.Port;
import com.obroren.web.fcr.FCRController;
import com.obroren.web.port.PortConstants;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class RouterPortCostDlg extends BOkCancelDialog implements
		PortConstants {

	/**
	 * Starts true, is set false by create(), and is set back to true by cancelButtonHandler().
	 */
	private boolean isDisposed = true;

	private BTextField costField;

	private RouterPortCostDocument document;
	private Port port;

	public RouterPortCostDlg(Frame frame, Port fcPort) {
		super(frame, true, "Set FCR Router Port Cost", 400, 200, true);
		port = fcPort;
	}

	protected BPanel createMainPanel() {
		BPanel pnl = new BPanel();

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.gridy = 0;
		// The same constraints object is reused for both cells, so the label and the field share
		// these insets (top 0, left 15, bottom 10, right 5).
		gbc.insets = new Insets(0,15,10,5);

		gbc.gridx = 0;
		JLabel lbl = new JLabel(
				"<html><body><b>FCR Router Port Cost</b></body></html>");
		pnl.add(lbl, gbc);

		gbc.gridx = 1;
		costField = new BTextField(15);
		// The document is installed before the field is prefilled, because setDocument replaces
		// the document and any text set earlier would be lost.
		document = new RouterPortCostDocument(costField);
		costField.setDocument(document);
		costField.setHelpText("Router Port Cost values can be 0, 1000 or 10,000");
		costField.setErrorText("Invalid Router Port Cost value");
		
		if (port != null) {
			// The port counts as EX or VEX if either its allowed type or its current type matches,
			// ignoring case; only then is the current cost read into the field.
			boolean isExPort = "EX-Port".equalsIgnoreCase(port.getAllowPortType())
					|| "VEX-Port".equalsIgnoreCase(port.getAllowPortType())
					|| "EX-Port".equalsIgnoreCase(port.getPortType())
					|| "VEX-Port".equalsIgnoreCase(port.getPortType());

			if(isExPort)
				costField.setText(String.valueOf(port.getExPortProperties(false).getFCRRouterPortCost()));
		}
		
		pnl.add(costField, gbc);

		return pnl;
	}

	protected void okButtonHandler() {
		String val = costField.getText();
		
		// An empty field makes OK do nothing, and the dialog stays open.
		if(null == val || val.length() == 0) {
			return;
		}
		
		// The document's five-character limit and digit check keep the text within int range, for
		// example "10000" parses to 10000.
		int portCost = Integer.parseInt(val);
		try {
			FCRController.setFCRRouterPortCost(portCost,port);
			// The dialog closes only after the controller call succeeds; on an exception the
			// message is shown and the dialog stays open for another try.
			cancelButtonHandler();
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(this, ex.getMessage(), "Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	protected void cancelButtonHandler() {
		dispose();
		isDisposed = true;

	}

	public void showDialog() {
		showModal();
	}

	public boolean isDisposed() {
		return isDisposed;
	}

	public void create() {
		try {
			// A failure in initialize() is only reported, and the dialog is still marked open and
			// made non-resizable.
			initialize();
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(this, ex.getMessage(), "Error",
					JOptionPane.ERROR_MESSAGE);
		}
		isDisposed = false;
		setResizable(false);
	}
	
	private class RouterPortCostDocument extends BBasicDocument {

		public RouterPortCostDocument(BTextField field) {
			super(field);
			setLimit(5);
		}

		public boolean isValid(String value) {
			// Empty or null text is accepted so the user can clear the field.
			if (value == null || value.length() == 0) {
				return true;
			}
			// check for chars
			String validChars = new String("[0-9]+");
			int length = value.length();
			String tmp = "";
			// Each growing prefix must match one or more digits, so a non-digit anywhere rejects
			// the text, for example "10a" fails at its third character.
			for (int idx = 0; idx < length; idx++) {
				tmp += value.charAt(idx);
				if (Pattern.matches(validChars, tmp) == false) {
					return false;
				}
			}

			return true;
		}
	}

}
