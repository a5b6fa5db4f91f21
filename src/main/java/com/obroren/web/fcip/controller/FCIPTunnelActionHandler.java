/*
 * Routes Swing events from the FCIP tunnel configuration views to the controller and to dialogs.
 * actionPerformed chooses a branch by the runtime type of the container given at construction: a
 * tunnel step, a tunnel dialog or an advanced tunnel dialog. Within that branch it chooses by
 * action command string and calls the matching action method. Action methods open dialogs, ask the
 * controller for checks or saves, and refresh the step's button states afterward. The
 * advanced-dialog branch checks each feature toggle with the controller and turns the control back
 * off when the controller refuses it.
 */
package com.obroren.web.fcip.controller;

import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.ipsec.IKEPolicy;
import com.obroren.dm.ip.ipsec.IPSecPolicy;
import com.obroren.web.fcip.FCIPException;
import com.obroren.web.fcip.dialog.AdvFCIPTunnelCfgDialog;
import com.obroren.web.fcip.dialog.BaseFCIPDialog;
import com.obroren.web.fcip.dialog.FCIPPortCfgDialog;
import com.obroren.web.fcip.dialog.FCIPTunnelCfgDialog;
import com.obroren.web.fcip.dialog.FCIPTunnelCfgStep;
import com.obroren.web.fcip.dialog.TunnelParametesDialog;
import com.obroren.web.fcip.view.FCIPCfgTableEntry;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FCIPTunnelActionHandler implements ActionListener, MouseListener, ListSelectionListener, KeyListener {

	/**
	 * Supplies the frame, the permission checks and the switch save operations that the action
	 * methods use.
	 */
	private FCIPController controller;
	/**
	 * The view this handler listens to; its runtime type alone decides which command set
	 * actionPerformed accepts.
	 */
	private Container context;

	public FCIPTunnelActionHandler(Container context, FCIPController controller) {
		this.context = context;
		this.controller = controller;
	}

	/**
	 * Refuses to open the add dialog when the controller reports any secure tunnel, because a
	 * secure tunnel excludes other tunnels on the same GigE port; it returns right after showing
	 * the error.
	 */
	public void addFCIPTunnelAction(FCIPTunnelCfgStep src) {
		List<FCIPTunnel> secureTunnels = controller.getSecureTunnels();
		if (secureTunnels.size() > 0) {
			FCIPController.showException(src, "Cannot add a new tunnel.",
					new FCIPException(src, "There is a secure tunnel set on the GigE port.",
							"Secure tunnel does not allow other tunnel to set on the same GigE port.",
							"Users could turn off security to set extra tunnels.",
							null));
			return;
		}
		// Drops any row selection before the dialog opens, so the later setButtonsStatus call sees
		// the table without a selected row unless the dialog changes it.
		src.getTunnelTable().clearSelection();
		// show an add dialog
		FCIPTunnelCfgDialog dialog = new FCIPTunnelCfgDialog(controller
				.getFrame(), "FCIP Tunnel", controller);
		dialog.pack();
		dialog.setVisible(true);

		// refresh the button states after the dialog closes
		src.setButtonsStatus();
	}

	public void addFCIPTunnelToStep(FCIPTunnelCfgStep src, FCIPTunnel tunnel) {
		src.addFCIPTunnel(tunnel);
	}

	public void deleteFCIPTunnelAction(FCIPTunnelCfgStep src) {
		// The selected tunnel is used without a null check, so this command needs a row selected;
		// its index goes into the confirmation text, and nothing is deleted unless the user
		// answers yes.
		FCIPTunnel tunnel = src.getSelectedFCIPTunnel();

		String msg = new StringBuilder().append(
				"Currently selected FCIP tunnel is ").append(
				tunnel.getTunnelIndex()).append("\n\n").append(
				"Do you want to delete" + " this selected FCIP Tunnel?")
				.toString();
		if (FCIPController.showConfirmWithYes(src, null, msg)) {
			src.deleteFCIPTunnel();
		}
	}

	public void editFCIPTunnelAction(FCIPTunnelCfgStep src) {
		FCIPTunnel tunnel = src.getSelectedFCIPTunnel();

		// Uses the same dialog class as add, opened in Edit mode on the selected tunnel.
		FCIPTunnelCfgDialog dialog = new FCIPTunnelCfgDialog(controller
				.getFrame(), "FCIP Tunnel", BaseFCIPDialog.Option.Edit,
				controller, tunnel);
		dialog.pack();
		dialog.setVisible(true);

		// refresh the button states after the dialog closes
		src.setButtonsStatus();
	}

	public void verifyFCIPTunnelAction(FCIPTunnelCfgStep src) {
		FCIPTunnel tunnel = src.getSelectedFCIPTunnel();

		// Opens the tunnel dialog in Verify mode on the selected tunnel, which must also be
		// non-null here.
		FCIPTunnelCfgDialog dialog = new FCIPTunnelCfgDialog(controller
				.getFrame(), "FCIP Tunnel", BaseFCIPDialog.Option.Verify,
				controller, tunnel);
		dialog.pack();
		dialog.setVisible(true);

		// refresh the button states after the dialog closes
		src.setButtonsStatus();
	}

	/**
	 * Saves tunnel rows first, then port rows, through the same controller method. If either save
	 * throws, the remaining steps are skipped, including the button refresh, and the exception is
	 * shown on the step.
	 */
	public void saveToSwitchAction(FCIPTunnelCfgStep src) {
		List<FCIPCfgTableEntry> list = src.getFCIPTunnelRows();
		List<FCIPCfgTableEntry> plist = src.getFCIPPortRows();
		try {
			controller.saveChangesToSwitchFromTable(list);
			controller.saveChangesToSwitchFromTable(plist);
			src.setButtonsStatus();
		} catch (Exception e) {
			FCIPController.showException(src, e);
		}

	}

	public void configAdvancedFCIPTunnelAction(FCIPTunnelCfgDialog dialog) {
		// Shows the advanced dialog only when it is hidden, so a click while it is already visible
		// does nothing.
		if (!dialog.getAdvanceConfigDialog().isVisible()) {
			// show dialog
			dialog.getAdvanceConfigDialog().setVisible(true);
		}
	}

	public void configLocalPortAction(FCIPTunnelCfgDialog dialog) {
		// Same rule as the advanced dialog: the local port dialog is only made visible when
		// hidden.
		if (!dialog.getLocalPortConfigDialog().isVisible()) {
			// show dialog
			dialog.getLocalPortConfigDialog().setVisible(true);
		}
	}
	
	/**
	 * Locks the local port to the EX port setting only when the SAN connection is exactly
	 * "FCR-Backbone Fabric" and unlocks it for any other choice. Any exception, including a null
	 * selection failing on equals, is only logged through debug.
	 */
	public void updateLocalPortTypeAction(FCIPTunnelCfgDialog dialog) {
		try {
			FCIPPortCfgDialog portDialog = dialog.getLocalPortConfigDialog();
			if (dialog.getSelectedSANConnection().equals("FCR-Backbone Fabric")) {
				portDialog.setExPortLocked(true);
			} else {
				portDialog.setExPortLocked(false);
			}
		} catch (Exception e) {
			FCIPController.debug("", e);
		}
	}

	/**
	 * Syncs the local port dialog with the tunnel id chosen in the tunnel dialog; a negative id
	 * means no choice, and the method returns without change.
	 */
	public void updateLocalPortAction(FCIPTunnelCfgDialog dialog) {
		int tunnelId = -1;
		try {

			tunnelId = dialog.getTunnelId();
			if (tunnelId < 0) {
				return;
			}

			FCIPPortCfgDialog portDialog = dialog.getLocalPortConfigDialog();

			FCIPPort fcipport = null;
			// Without a wizard the port comes from the controller's selected GigE port; with a
			// wizard it comes from the wizard's tunnel step for this tunnel id.
			if (controller.getWizard() == null) {
				fcipport = controller.getFCIPPortOfGigEPort(controller.getSelectedGigEPort(), tunnelId);
			} else {
				fcipport = controller.getWizard().getFCIPTunnelStep().getFCIPPortForSelectedTunnel(tunnelId);
			}

			// Replaces the port dialog's selection only when it has none or its port number
			// differs, so reselecting the same tunnel keeps the current port object.
			if (portDialog.getSelectedFCIPPort() == null
					|| fcipport.getPortNumber() != portDialog.getSelectedFCIPPort().getPortNumber()) {
				portDialog.setSelectedFCIPPort(fcipport);
			}
			dialog.setPortType(fcipport.isExPortLocked());
			fcipport.getExPortProperties(false);
		} catch (FCIPException e) {
			FCIPController.showException(dialog,
					new Exception("Cannot get the local port from the selected tunnel id: " + tunnelId));
		}
	}

	public void showTunnelParamsAction(FCIPTunnelCfgDialog dialog) {
		try {
			FCIPTunnel tunnel = dialog.getFCIPTunnel();
			FCIPPort fcipport = dialog.getFCIPPort();
			int ikePolicyNum = dialog.getIKEPolicyNumber();
			int ipsecPolicyNum = dialog.getIPSecPolicyNumber();

			String sanconn = dialog.getSelectedSANConnection();

			IKEPolicy ike = null;
			IPSecPolicy ipsec = null;

			// A policy number above zero selects a policy, and zero or below passes null. For
			// example, IKE number 0 with IPSec number 2 gives the parameters dialog only an IPSec
			// policy.
			if (ikePolicyNum > 0) {
				ike = (IKEPolicy) dialog.getSelectedIKEPolicy();
			}

			if (ipsecPolicyNum > 0) {
				ipsec = (IPSecPolicy) dialog.getSelectedIPSecPolicy();
			}

			TunnelParametesDialog tdialog = new TunnelParametesDialog(dialog,
					tunnel, fcipport, ike, ipsec, sanconn);
			tdialog.pack();
			tdialog.setVisible(true);
		} catch (FCIPException e) {
			FCIPController.showException(dialog, e);
		}

	}

	// ActionListener interface
	public void actionPerformed(ActionEvent e) {
		// Unknown commands on a tunnel step throw IllegalArgumentException, while unknown commands
		// on either dialog type are ignored.
		String cmd = e.getActionCommand();
		FCIPController.debug("AdvFCIP Dialog Action:" + cmd);
		if (context instanceof FCIPTunnelCfgStep) {
			FCIPTunnelCfgStep src = (FCIPTunnelCfgStep) context;
			if ("AddFCIPTunnel".equals(cmd)) {
				addFCIPTunnelAction(src);
			} else if ("DeleteFCIPTunnel".equals(cmd)) {
				deleteFCIPTunnelAction(src);
			} else if ("EditFCIPTunnel".equals(cmd)) {
				editFCIPTunnelAction(src);
			} else if ("VerifyFCIPTunnel".equals(cmd)) {
				verifyFCIPTunnelAction(src);
			} else {
				throw new IllegalArgumentException("FCIPTunnelCfgStep - " + cmd);
			}
		} else if (context instanceof FCIPTunnelCfgDialog) {
			FCIPTunnelCfgDialog dialog = (FCIPTunnelCfgDialog) context;
			if ("ConfigAdvTunnel".equals(cmd)) {
				configAdvancedFCIPTunnelAction(dialog);
			} else if ("ConfigLocalPort".equals(cmd)) {
				configLocalPortAction(dialog);
			} else if ("ShowTunnelParamCmd".equals(cmd)) {
				showTunnelParamsAction(dialog);
			} else if ("SelectTunnelId".equals(cmd)) {
				updateLocalPortAction(dialog);
			} else if ("SelectSANConn".equals(cmd)) {
				updateLocalPortTypeAction(dialog);
			}
		} else if (context instanceof AdvFCIPTunnelCfgDialog) {
			AdvFCIPTunnelCfgDialog dialog = (AdvFCIPTunnelCfgDialog) context;
			if ("SelectCompress".equals(cmd)) {
				// Only enabling is checked: if the controller refuses, the error is shown and the
				// checkbox is turned back off. Turning compression off is never checked.
				if (dialog.isCompression()
						&& !controller.isCompressionAllowed(dialog)) {
					FCIPController.showException(dialog,
							new Exception("Cannot enable Compression"));
					dialog.setCompression(false);
				}
			} else if ("SelectFastwrite".equals(cmd)) {
				// FastWrite follows the same check and revert, but an enable that is allowed still
				// shows a warning about equal cost paths.
				if (dialog.isFastwrite()) {
					if (!controller.isFastwriteAllowed(dialog)) {
						FCIPController.showException(dialog,
								new Exception("Cannot enable FastWrite"));
						dialog.setFastwrite(false);
					} else {
						FCIPController.showMessage(dialog, "Warning", "The FastWrite feature is incompatible with multiple equal cost paths.\n\nUsers need to ensure that there are no multiple equal cost paths in your fabric before continuing.", JOptionPane.WARNING_MESSAGE);
					}
				}
			} else if ("SelectTapePipe".equals(cmd)) {
				FCIPController.debug("Check tapepipe dialog ->" + dialog.isTapepipelining());
				FCIPController.debug("Check tapepipe allow ->" + controller.isTapepipeAllowed(dialog));
				// Tape pipelining is checked like FastWrite, with its own refusal message and its
				// own warning when allowed.
				if (dialog.isTapepipelining()) {
					if (!controller.isTapepipeAllowed(dialog)) {
						FCIPController.showException(dialog,
								new Exception("Cannot enable Tape Pipelining when FastWrite is disabled"));
						dialog.setTapepipelining(false);
					} else {
						FCIPController.showMessage(dialog, "Warning", "The Tape Pipelining feature is incompatible with multiple equal cost paths.\n\nUsers need to ensure that there are no multiple equal cost paths in your fabric before continuing.", JOptionPane.WARNING_MESSAGE);
					}
				}
			} else if ("SelectIKE".equals(cmd)) {
				FCIPController.debug("Check IKE dialog ->" + dialog.getIKEPolicyNumber());
				// The security check runs only for a policy number of 1 or more; a refused IKE
				// choice is reset to -1 after the error is shown.
				if (dialog.getIKEPolicyNumber() >= 1) {
					try {
						handleIPSecCheck(dialog);
					} catch (FCIPException e1) {
						FCIPController.showException(dialog, e1);
						dialog.setIKEPolicyNumber(-1);
					}
				}
			} else if ("SelectIPSec".equals(cmd)) {
				FCIPController.debug("Check IPSec dialog ->" + dialog.getIKEPolicyNumber());
				// A refused IPSec policy is likewise reset to -1.
				if (dialog.getIPSecPolicyNumber() >= 1) {
					try {
						handleIPSecCheck(dialog);
					} catch (FCIPException e1) {
						FCIPController.showException(dialog, e1);
						dialog.setIPSecPolicyNumber(-1);
					}
				}
			} else if ("InputSharedKey".equals(cmd)) {
				try {
					// A pre-shared key is checked only when non-empty, and on refusal the key is
					// left as entered.
					if (dialog.getPresharedKey().length() > 0) {
						handleIPSecCheck(dialog);
					}
				} catch (FCIPException e1) {
					FCIPController.showException(dialog, e1);
				}
			}

		} else {
			// Any other context type is rejected with the class and command in the message.
			throw new IllegalArgumentException(context.getClass() + "-" + cmd);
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
		// Recomputes the step's button enablement on every selection change; other contexts ignore
		// selection events.
		if (context instanceof FCIPTunnelCfgStep) {
			FCIPTunnelCfgStep src = (FCIPTunnelCfgStep) context;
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

	/**
	 * Lets the controller fill the reasons list while deciding whether the dialog's security
	 * settings are allowed. On refusal the reasons become one line each after a header, e.g.
	 * reasons "a" and "b" give "Reasons:\na\nb\n", carried in the thrown FCIPException. Returns
	 * normally when allowed.
	 */
	public void handleIPSecCheck(AdvFCIPTunnelCfgDialog dialog) throws FCIPException {
		List<String> reasons = new ArrayList<String>();

		if (!controller.isIPSecAllowed(dialog, reasons)) {
			StringBuffer sb = new StringBuffer();
			sb.append("Reasons:\n");
			for (String str : reasons) {
				sb.append(str + "\n");
			}

			throw new FCIPException(dialog,
					"Cannot set FCIP transportation security parameters.",
					sb.toString(),
					"Change configurations to fit the security parameter restrictions.", null);
		}
	}

}
