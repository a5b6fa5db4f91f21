/*
 * Handles button and selection events from the IP interface configuration step. Its actions add,
 * delete, edit and verify interfaces through dialogs, and save the table's rows to the switch.
 * actionPerformed first takes the controller from the step and then dispatches by action command,
 * so the action methods rely on being entered through it. Deleting or editing is refused while any
 * FCIP tunnel uses the interface. Saving calls the controller inside a SwingWorker's construct and
 * reports the outcome in finished.
 */
package com.obroren.web.fcip.controller;

import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.web.fcip.dialog.BaseFCIPDialog;
import com.obroren.web.fcip.dialog.IPInterfaceCfgDialog;
import com.obroren.web.fcip.dialog.IPInterfaceCfgStep;
import com.obroren.web.fcip.view.FCIPCfgTableEntry;
import com.obroren.web.fcip.view.IPInterfacesVA;
import com.obroren.web.fcip.view.OutputArea;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class IPInterfaceActionHandler implements ActionListener, MouseListener, ListSelectionListener, KeyListener {

	/**
	 * Stays null until actionPerformed assigns it from the step, and must be set that way before
	 * any action method runs, since each one dereferences it.
	 */
	private FCIPController controller;
	private Container context;

	public IPInterfaceActionHandler(Container context) {
		this.context = context;
	}

	public void addIPInterfaceAction(IPInterfaceCfgStep src) {
		// show an add dialog

		IPInterfaceCfgDialog dialog = new IPInterfaceCfgDialog(controller
				.getFrame(), "IP Interface", controller);
		dialog.pack();
		dialog.setVisible(true);

		src.setButtonsStatus();
	}

	/** remove the selected IP Interface on GigE port */
	public void deleteIPInterfaceAction(IPInterfaceCfgStep src) {
		// Refuses deletion while any tunnel is associated with the selected row; a null list
		// counts as none.
		int row = src.getSelectedRow();
		List<FCIPTunnel> tunnels = src.getAssociatedTunnelsOfRow(row);

		if (tunnels != null && tunnels.size() > 0) {
			FCIPController.showException(src,
					new Exception("Cannot delete/edit an IP Interface that is used by FCIP Tunnels.\n\nUser needs to delete the associated FCIP Tunnels first."));
			return;
		}
		

		IPInterface interf = src.getSelectedIPInterface();
		String msg = new StringBuilder()
				.append("Currently selected IP Interface is ").append(
						interf.getIpAddress()).append("\n\n").append(
						"Do you want to delete" + " this selected IP Interface?")
				.toString();

		if (FCIPController.showConfirmWithYes(src, null, msg)) {
			FCIPController.debug("Delete the IP from table");
			src.deleteIPInterface(src.getSelectedIPInterface());
		}
		// Runs whether the user confirms or declines, so the buttons always match the table after
		// the prompt.
		src.setButtonsStatus();
	}

	public void editIPInterfaceAction(IPInterfaceCfgStep src) {

		// should check if this ip interface if used by a fcip tunnel
		// if not, we can allow users to edit
		// otherwise, alert user

		int row = src.getSelectedRow();
		// Uses the same tunnel check and refusal message as delete.
		List<FCIPTunnel> tunnels = src.getAssociatedTunnelsOfRow(row);

		if (tunnels != null && tunnels.size() > 0) {			
			// alert user
			FCIPController.showException(src,
					new Exception("Cannot delete/edit an IP Interface that is used by FCIP Tunnels.\n\nUser needs to delete the associated FCIP Tunnels first."));
			return;
		}

		IPInterface ipinterf = src.getSelectedIPInterface();

		IPInterfaceCfgDialog dialog = new IPInterfaceCfgDialog(controller
				.getFrame(), "IP Interface", BaseFCIPDialog.Option.Edit,
				controller, ipinterf);
		dialog.pack();
		dialog.setVisible(true);

		src.setButtonsStatus();
	}

	public void verifyIPInterfaceAction(IPInterfaceCfgStep src) {
		// Verify skips the tunnel check, so an interface in use can still be opened for viewing.
		IPInterface ipinterf = src.getSelectedIPInterface();
		IPInterfaceCfgDialog dialog = new IPInterfaceCfgDialog(controller
				.getFrame(), "IP Interface", BaseFCIPDialog.Option.Verify,
				controller, ipinterf);
		dialog.pack();
		dialog.setVisible(true);

		src.setButtonsStatus();
	}

	public void saveToSwitchAction(IPInterfaceCfgStep src) {
		// Final so that both construct and finished read the same row list captured before the
		// worker starts.
		final List<FCIPCfgTableEntry> list = src.getIPInterfaceRows();
	
		SwingWorker worker = new SwingWorker() {
			// Returns the step on success and the exception on failure, so finished can tell the
			// outcome from the result's type alone.
			public Object construct() {
				try {
					controller.saveChangesToSwitchFromTable(list);
					return src;
				} catch (Exception e) {
					FCIPController.debug("Failed on saving IP Interfaces action", e);
					return e;
				}
			}

			// On failure only the error is shown. On success the controller's report for the same
			// rows is shown in a scrollable area, and then the table and buttons refresh.
			public void finished() {
				super.finished();
				Object result = getValue();
				if (result instanceof Exception) {
					Exception e = (Exception) result;
					FCIPController.showException(src, e);
				} else {
					// generate finished report and pass to user for review
					String reportStr = controller.getFCIPReportString(list);
					OutputArea outArea = new OutputArea(false, false);
					outArea.setOutputLabel("Report Output");
					outArea.setText(reportStr);
					JOptionPane.showMessageDialog(src,
							(new JScrollPane(outArea)), "Save result",
							JOptionPane.PLAIN_MESSAGE);
					src.updateTable();
					src.setButtonsStatus();
				}

			}
		};
		worker.start();
	}
	
		// ActionListener interface
		public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		if (context instanceof IPInterfaceCfgStep) {
			IPInterfaceCfgStep src = (IPInterfaceCfgStep) context;
			// The controller is refreshed from the step on each event, before any action runs.
			controller = src.getController();
			if ("AddIPInterface".equals(cmd)) {
				addIPInterfaceAction(src);
			} else if ("DeleteIPInterface".equals(cmd)) {
				deleteIPInterfaceAction(src);
			} else if ("EditIPInterface".equals(cmd)) {
				editIPInterfaceAction(src);
			} else if ("VerifyIPInterface".equals(cmd)) {
				verifyIPInterfaceAction(src);
			} else if ("SaveIPInterfaces".equals(cmd)) {
				saveToSwitchAction(src);
			} else {
				// Unknown commands on the step throw IllegalArgumentException.
				throw new IllegalArgumentException();
			}
		} else if (context instanceof IPInterfacesVA) {
			IPInterfacesVA src = (IPInterfacesVA) context;
		}
	}

	// MouseListener interface
	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	// Listsellectionlistener interface
	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Recomputes the step's button enablement on each selection change; other contexts ignore
		// selection events.
		if (context instanceof IPInterfaceCfgStep) {
			IPInterfaceCfgStep src = (IPInterfaceCfgStep) context;
			src.setButtonsStatus();
		}
	}

	// Keylistener interface
	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void keyPressed(KeyEvent e) {
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}
}
