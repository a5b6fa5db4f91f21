/*
 * Shows a modal dialog for adding an IP route to a GigE port, or for changing the metric of the
 * route selected in a RouteTable. The constructor takes the port from the table's original model,
 * fills the fields from the selected row when editing, builds the layout and then blocks in
 * setVisible until the dialog is disposed. OK, Add, or Enter in the metric field all go to
 * actionPerformed, which validates the input. Depending on the save flag, the change then goes
 * through GigEPortController.saveRoute or is applied only to the local route and port objects.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.InetAddressConverter;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.IPRouteImpl;
import com.obroren.web.common.IPAddressPanel;
import com.obroren.web.fcip.GigEPortController;
import com.obroren.web.fcip.GigEUtil;
import com.obroren.web.fcip.Message;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IPRouteDialog extends JDialog implements ActionListener {
	/**
	 * One constraints object is shared by the whole layout: getGC changes it and returns it. This
	 * works because GridBagLayout copies the constraints when a component is added, so later
	 * changes do not move components already placed.
	 */
	private GridBagConstraints gc = new GridBagConstraints();

	private JPanel m_IPAddPanel = new JPanel();

	private JPanel m_buttonPanel = new JPanel();

	private IPAddressPanel m_IPAddressField = new IPAddressPanel();

	private IPAddressPanel m_subnetMaskField = new IPAddressPanel();

	private IPAddressPanel m_gatewayField = new IPAddressPanel();

	/**
	 * Also registered as an action source in createDialog, so pressing Enter here runs the same
	 * path as OK.
	 */
	private JTextField m_MetircField = new JTextField(15);

	private JButton m_okButton = new JButton("Ok");

	private JButton m_cancelButton = new JButton("Cancel");

	/**
	 * Set in createDialog from the port and used only to build the port label.
	 */
	private int m_GigEPortNum;

	/**
	 * True sends changes through GigEPortController.saveRoute; false changes only the local route
	 * and port objects.
	 */
	private boolean m_saveToSwitch = false;

	private RouteTable m_table = null;

	/**
	 * Only the value "edit" selects edit mode; any other value is treated as add.
	 */
	private String m_action = "";

	private GigEPort m_gigEObj;

	private Container m_parent;

	/**
	 * Constructor for the IPRouteDialog
	 * 
	 * @param table
	 *            The route table to hold all ip routes.
	 * @param action
	 *            To define if adding something new or editing existing ip route
	 *            entry.
	 * @param saveToSwitch
	 *            To define if add/update goes to switch.
	 * @param parent
	 *            The parent compoenent (who created this ip route dialog box)
	 */
	public IPRouteDialog(RouteTable table, String action, boolean saveToSwitch,
			Container parent) {
		m_saveToSwitch = saveToSwitch;
		m_table = table;
		m_action = action;
		m_parent = parent;
		setTitle("Add IP Route");
		String[] values = null;
		// The port must be read here, before createDialog runs, because createDialog reads its
		// port number for the label.
		RouteTableModel model = (RouteTableModel) table.getOriginalModel();
		// gets the gigEObj information.
		m_gigEObj = model.getGigEPort();
		// if user selects to edit an existing ip route.
		if (action.equals("edit")) {
			// Edit mode needs a selected row. values[0..3] are filled in the order createDialog
			// reads them: destination, mask, gateway, metric (metric 5 becomes "5").
			IPRouteImpl ipRou = (IPRouteImpl) model.getRowObject(table.getSelectedRow());
			values = new String[table.getColumnCount()];
			values[0] = ipRou.getIpAddress().toString();
			values[1] = ipRou.getNetMask().toString();
			values[2] = ipRou.getGateway().toString();
			values[3] = String.valueOf(ipRou.getMetric());
		}
		
		// values stays null in add mode, which switches the buttons to Add and Close.
		createDialog(values);

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});

		// Because the dialog is modal, setVisible(true) blocks, and the constructor does not
		// return until the dialog is disposed.
		setModal(true);
		pack();
		setResizable(false);
		setVisible(true);
	}

	/*
	 * actionPerformed Describe the user activity
	 */
	public void actionPerformed(ActionEvent arg) {
		// Cancel or Close disposes the dialog without validating anything.
		if (arg.getActionCommand().equals("cancel")) {
			closeMe();
			return;
		}

		// On invalid input, inputValidation has already shown the errors and the dialog stays
		// open.
		if (inputValidation()) {
			Cursor prevCursor = getCursor();
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			// gets the instance of the GigEPortController
			GigEPortController gigEPortController = GigEPortController.getInstance();
			// if user already selects to edit ipRoute.
			if (m_action.equals("edit")) {
				int selectedRow = m_table.getSelectedRow();
				final IPRouteImpl ipRouteEdit = (IPRouteImpl) ((RouteTableModel) m_table.getOriginalModel())
						.getRowObject(selectedRow);
				if (m_saveToSwitch) {
					try {
						// Only the clone gets the new metric and is sent to the controller; the
						// row object in the table is not changed on this path.
						final IPRouteImpl ipRouteEditClone = (IPRouteImpl) ipRouteEdit
								.clone();
						// Validation has already rejected an empty metric, so setMetric runs
						// whenever this line is reached.
						if (!m_MetircField.getText().equals("") && m_MetircField.getText() != null) {
							ipRouteEditClone.setMetric(Integer.parseInt(m_MetircField.getText().trim()), true);
						}
						// When the clone reports no modified properties, the dialog closes without
						// contacting the switch.
						if (ipRouteEditClone.getModifiedProperties() == null
								|| ipRouteEditClone.getModifiedProperties().size() == 0) {
							closeMe();
							setCursor(prevCursor);
							return;
						}
						gigEPortController.saveRoute(m_gigEObj, ipRouteEditClone);
						// saveRoute reports failures on the route object rather than by throwing.
						// The warning or error text is chosen from the ErrorInfo, and the dialog
						// closes either way.
						if (ipRouteEditClone.hasError()) {
							ErrorInfo errorInfo = ipRouteEditClone.getSelfError();
							if (errorInfo != null) {
								if (errorInfo.isWarning()) {
									Message.show(this,
											"Edit IP Route operation completed with Warnings.\nReason: "
											+ errorInfo
											.getGuiFriendlyErrorMessage(40),
											"Warning");
								} else {
									Message.show(this,
											"Failed to edit IP Route.\nReason: "
											+ errorInfo
											.getGuiFriendlyErrorMessage(40),
											"Error");
								}
							}
							setCursor(prevCursor);
							closeMe();
							return;
						}
					} catch (Exception e1) {
						Message.show(this, "Failed to edit IP Route, \nReason: "
								+ ErrorInfo.getGUIFriendlyString(e1.getMessage(), 40),
								"Error");
						e1.printStackTrace();
						setCursor(prevCursor);
						closeMe();
						return;
					}
				} else {
					// Without saving, the metric is written straight into the table's row object.
					try {
						if (!m_MetircField.getText().equals("") && m_MetircField.getText() != null) {
							ipRouteEdit.setMetric(Integer.parseInt(m_MetircField.getText()), true);
						}
						if (ipRouteEdit.getModifiedProperties() == null
								|| ipRouteEdit.getModifiedProperties().size() == 0) {
							closeMe();
							setCursor(prevCursor);
							return;
						}
					} catch (Exception e) {
						Message.show(this,
								"Failed to edit IP Route, Reason: "
								+ ErrorInfo.getGUIFriendlyString(e.getMessage(), 40), "Error");
						e.printStackTrace();
						setCursor(prevCursor);
						return;
					}
				}
				// A successful edit always closes the dialog.
				closeMe();
			} else { // add a new route
				// The slot and port come from the table's port. The three address fields were
				// checked for presence by inputValidation.
				final IPRouteImpl ipRoute = new IPRouteImpl(m_gigEObj.getSlotNumber(),
						m_gigEObj.getPortNumber(), IpAddress.fromString(m_IPAddressField
								.getText()), IpAddress.fromString(m_subnetMaskField
										.getText()), IpAddress.fromString(m_gatewayField
												.getText()));

				if (!m_MetircField.getText().equals("") && m_MetircField.getText() != null) {
					ipRoute.setMetric(Integer.parseInt(m_MetircField.getText().trim()));
				}
				ipRoute.setFlag(false);
				ipRoute.setGigEPort(m_gigEObj);
				
				if (m_saveToSwitch) {
					try {
						// If checkIPRouteForAddition throws, the catch below shows the message and
						// nothing is saved.
						m_gigEObj.checkIPRouteForAddition(ipRoute);
						ipRoute.setObjectState(1);
						gigEPortController.saveRoute(m_gigEObj, ipRoute);
						// On a reported error the dialog stays open, so the user can correct the
						// fields and try again.
						if (ipRoute.hasError()) {
							ErrorInfo errorInfo = ipRoute.getSelfError();
							if (errorInfo.isWarning()) {
								Message.show(this,
										"Add IP Route operation completed with Warnings.\nReason: "
										+ errorInfo.getGuiFriendlyErrorMessage(40),
										"Warning");
							} else {
								Message.show(this, "Failed to add IP Route.\nReason: "
										+ errorInfo.getGuiFriendlyErrorMessage(40),
										"Error");
							}
							setCursor(prevCursor);
							return;
						}
					} catch (Exception e1) {
						Message.show(this, "Failed to add IP Route, Reason: "
								+ ErrorInfo.getGUIFriendlyString(e1.getMessage(), 40),
								"Error");
						e1.printStackTrace();
						setCursor(prevCursor);
						return;
					}
				} else {
					try {

						// Without saving, the new route is added directly to the local port
						// object.
						m_gigEObj.addIPRoute(ipRoute);
					} catch (Exception e) {
						Message.show(this, "Failed to add IP Route, Reason: "
								+ ErrorInfo.getGUIFriendlyString(e.getMessage(), 40),
								"Error");
						e.printStackTrace();
						setCursor(prevCursor);
						return;
					}
				}
			} // end of add/edit
			// After a successful add the dialog stays open for more entries. Edit mode also
			// reaches this point after closeMe.
			setCursor(prevCursor);
			RouteTableModel model = (RouteTableModel) m_table.getOriginalModel();
			System.out.println("model.getCreatedRowCount() "
					+ model.getCreatedRowCount());
			// The dialog closes by itself only when the model's created row count is exactly 31.
			if (model.getCreatedRowCount() == 31) {
				closeMe();
			}
		}
	}

	/**
	 * Centers the dialog on the screen, then shifts it. For a 1920x1080 screen and a 300x220
	 * dialog: x = 10 + (960 - 150) + 220 = 1040, y = 10 + (540 - 110) = 440.
	 */
	private void setLocation() {
		Dimension psz = getToolkit().getScreenSize();
		Point ploc = new Point(10, 10);
		Dimension sz = getSize();
		setLocation(ploc.x + (psz.width / 2 - sz.width / 2) + 220, ploc.y + (psz.height / 2 - sz.height / 2));
	}

	/**
	 * Collects every problem into one HTML table and shows it once. Each failing check calls
	 * grabFocus, so focus ends on the last invalid field. Returns true only if all four checks
	 * pass.
	 */
	private boolean inputValidation() {
		String ipRoute = m_IPAddressField.getText().trim();
		String subnetMask = m_subnetMaskField.getText().trim();
		int metricSize = 0;
		boolean valid = true;
		StringBuffer errors = new StringBuffer();
		errors.append("<html><font color=blue><TABLE>");

		// Check IP Address
		if (ipRoute == null || ipRoute.equals("")) {
			errors.append("<tr><td><b> Please enter Destination IP.</td></tr>");
			valid = false;
			m_IPAddressField.grabFocus();
		} else {
			if (!InetAddressConverter.isValidIpString(ipRoute, true)) {
				errors.append("<tr><td><b> Invalid Destination IP: </b>" + ipRoute + "</td></tr>");
				valid = false;
				m_IPAddressField.grabFocus();
			}
		}

		// Subnet Mask
		if (subnetMask == null || subnetMask.equals("")) {
			errors.append("<tr><td><b> Please enter Subnet Mask.</td></tr>");
			valid = false;
			m_subnetMaskField.grabFocus();
		} else {
			try {
				if (!InetAddressConverter.isValidIpString(subnetMask, true)) {
					errors.append("<tr><td><b> Invalid Subnet Mask: </b>" + subnetMask
							+ "</td></tr>");
					valid = false;
					m_subnetMaskField.grabFocus();
				} else if (!subnetMask.equals("0.0.0.0")
						&& !InetAddressConverter.isValidSubnetString(subnetMask)) {
					errors.append("<tr><td><b> Invalid Subnet Mask: </b>" + subnetMask
							+ ", Subnet has to be contiguous" + "</td></tr>");
					valid = false;
					m_subnetMaskField.grabFocus();
				}
			} catch (IllegalArgumentException ie) {
				errors.append("<tr><td><b> Invalid Subnet Mask: </b>" + subnetMask
						+ "</td></tr>");
				valid = false;
				m_subnetMaskField.grabFocus();
			}
		}

		// gate way
		String gateWayIP = m_gatewayField.getText();
		if (gateWayIP == null || gateWayIP.equals("")) {
			errors.append("<tr><td><b> Please enter Gateway IP.</td></tr>");
			valid = false;
			m_gatewayField.grabFocus();
		}

		// Metric
		if (m_MetircField.getText().equals("") || m_MetircField.getText() == null) {
			errors.append("<tr><td><b> Please enter Metric value.</td></tr>");
			valid = false;
			m_MetircField.grabFocus();
		} else {
			try {
				metricSize = Integer.parseInt(m_MetircField.getText().trim());
				// Out-of-range values such as "256" or "-1" are thrown into the same catch as
				// non-numeric text, so they get the same message.
				if (metricSize < 0 || metricSize > 255) {
					throw new java.lang.NumberFormatException();
				}
			} catch (java.lang.NumberFormatException e) {
				errors.append("<tr><td>Valid Metric value 0-255</td></tr>"
						+ "<tr><td><b> Invalid Metric: </b>" + m_MetircField.getText()
						+ "</td></tr>");
				valid = false;
				m_MetircField.grabFocus();
			}
		}
		errors.append("</TABLE></font></html>");

		if (!valid) {
			Message.show(errors.toString(), "Error");
			return false;
		}
		return valid;
	}

	private void closeMe() {
		dispose();
	}

	/**
	 * Labels go in column 0 and fields in column 1, rows 1 to 4. The port label in row 0 spans
	 * both columns.
	 */
	private void createDialog(String[] values) {
		// this is the dialog box
		this.setSize(300, 220);

		gc.weightx = 1;
		gc.weighty = 1;
		gc.gridy = 1;
		gc.insets = new Insets(5, 30, 5, 5);
		m_IPAddPanel.setLayout(new GridBagLayout());
		m_buttonPanel.setLayout(new GridBagLayout());

		m_GigEPortNum = m_gigEObj.getPortNumber();
		String strLabel = "<html><B>GE Port # : "
				+ GigEUtil.getGigEPortDisplayNumber(m_GigEPortNum) + "</B></html>";
		JLabel GigEPortLabel = new JLabel(strLabel);
		JLabel IPAddLabel = new JLabel("Destination IP *");
		JLabel gateWayLabel = new JLabel("Subnet Mask *");
		JLabel SubnetMaskLabel = new JLabel("Gateway IP *");
		JLabel MUTSizeLabel = new JLabel("Metric *");

		gc.anchor = GridBagConstraints.WEST;
		m_IPAddPanel.add(GigEPortLabel, getGC(0, 0, 2, 1));

		m_IPAddPanel.add(IPAddLabel, getGC(0, 1, 1, 1));
		// This local name refers to the shared field that getGC returns. Setting fill to
		// HORIZONTAL therefore stays in effect for every component added after this.
		GridBagConstraints gc = getGC(1, 1, 1, 1);
		gc.fill = GridBagConstraints.HORIZONTAL;
		m_IPAddPanel.add(m_IPAddressField, gc);

		// The label texts match the fields in the same row: row 2 is the subnet mask, row 3 the
		// gateway.
		m_IPAddPanel.add(gateWayLabel, getGC(0, 2, 1, 1));
		m_IPAddPanel.add(SubnetMaskLabel, getGC(0, 3, 1, 1));
		m_IPAddPanel.add(MUTSizeLabel, getGC(0, 4, 1, 1));

		m_IPAddPanel.add(m_subnetMaskField, getGC(1, 2, 1, 1));
		m_IPAddPanel.add(m_gatewayField, getGC(1, 3, 1, 1));
		m_IPAddPanel.add(m_MetircField, getGC(1, 4, 1, 1));

		if (values != null) {
			setTitle("Edit IP Route");
			// In edit mode the address fields are disabled, so the metric is the only value an
			// edit can change.
			if (values.length != 0) {
				m_IPAddressField.setEnabled(false);
				m_subnetMaskField.setEnabled(false);
				m_gatewayField.setEnabled(false);
				m_IPAddressField.setText(values[0]);
				m_subnetMaskField.setText(values[1]);
				m_gatewayField.setText(values[2]);
				m_MetircField.setText(values[3]);
			}
		} else {
			m_okButton.setText("Add");
			m_cancelButton.setText("Close");
		}

		m_okButton.setSize(10, 5);
		// The anchor is set on the same shared object that getGC returns, so OK is placed EAST and
		// Cancel WEST.
		gc.anchor = GridBagConstraints.EAST;
		m_okButton.addActionListener(this);
		m_okButton.setActionCommand("ok");
		m_buttonPanel.add(m_okButton, getGC(0, 0, 1, 1));
		gc.anchor = GridBagConstraints.WEST;
		m_cancelButton.addActionListener(this);
		m_MetircField.addActionListener(this);
		m_cancelButton.setActionCommand("cancel");
		m_buttonPanel.add(m_cancelButton, getGC(1, 0, 1, 1));

		JPanel pnl = new JPanel();
		pnl.setLayout(new BorderLayout());
		pnl.add(m_IPAddPanel, BorderLayout.CENTER);

		// add the previous panels to this panel..
		JPanel bottomPanel = new JPanel();// this panel will have button and
		// mandatory label
		bottomPanel.setLayout(new BorderLayout());
		// create mandatory label
		JPanel manPanel = new JPanel();
		manPanel.setLayout(new BorderLayout());
		manPanel.setBorder(BorderFactory.createLineBorder(Color.black));
		manPanel.add(new JLabel(" * mandatory field"), BorderLayout.WEST);
		bottomPanel.add(manPanel, BorderLayout.SOUTH);
		bottomPanel.add(m_buttonPanel, BorderLayout.CENTER);

		pnl.add(bottomPanel, BorderLayout.SOUTH);
		getContentPane().add(pnl);

		// Runs before pack, so the position is worked out from the 300x220 size set above, not
		// from the packed size.
		setLocation();
	}

	/**
	 * private method getGC(int x, int y, int gWidth, int gHight) Get
	 * GridBagConstraints object
	 * 
	 * @param x
	 *            x location or column num for the component
	 * @param y
	 *            y location or row num for the component
	 * @param gWidth
	 *            GridWidth number of columns for the compoenent to span on.
	 * @param gHight
	 *            Grid Hight number of rows for the compoenent to span on.
	 */
	private GridBagConstraints getGC(int x, int y, int gWidth, int gHight) {
			// Changes and returns the shared field rather than a new object, so settings such as
			// fill and anchor carry over to the next call.
			gc.gridx = x;
			gc.gridy = y;
			gc.gridwidth = gWidth;
			gc.gridheight = gHight;
			return gc;
	}
}
