/*
 * Builds a modal Swing dialog for adding, editing or verifying one FCIP tunnel. It has a
 * configuration panel (tunnel ID, local and remote IP, committed or uncommitted bandwidth, SAN
 * connection, and buttons that open a local-port sub-dialog and a transmission/security
 * sub-dialog) and a verification panel whose output area shows test results. The constructors use
 * tunnelIDCombo right after the super call, so initComponents must already have built the widgets
 * and sub-dialogs by then; createConfigPanel and createVerifyPanel lay them out. The getters read
 * each field and wrap bad input in an FCIPException tied to that widget; validateUserInputs calls
 * them in order. addActionHandler and updateActionHandler compare the form with selectedTunnel
 * through hasChanged and hand a new or updated tunnel and port to the controller's step.
 */
package com.obroren.web.fcip.dialog;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.util.TraversalPolicy;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.ipsec.SecurityPolicy;
import com.obroren.web.fcip.FCIPException;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.fcip.controller.FCIPTunnelActionHandler;
import com.obroren.web.fcip.controller.VerificationHandler;
import com.obroren.web.fcip.view.IPTextField;
import com.obroren.web.fcip.view.MessageLinkButton;
import com.obroren.web.fcip.view.OutputArea;
import com.obroren.web.fcip.view.RangeField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class FCIPTunnelCfgDialog extends
		BaseFCIPDialog 
{
	/**
	 * Action command strings set on the widgets below, so the shared FCIPTunnelActionHandler can
	 * tell which control fired; listeners receive the string values from getActionCommand, not the
	 * constant names.
	 */
	public static final String SelectTunnelIdCmd = "SelectTunnelId";
	public static final String SelectLocalIPCmd = "SelecteLocalIP";
	public static final String SelectRemoteIPCmd = "SelecteRemoteIP";
	public static final String SelectCommitRateCmd = "SelectCommitRate";
	public static final String SelectSANConnCmd = "SelectSANConn";
	public static final String ConfigLocalPortCmd = "ConfigLocalPort";
	public static final String ConfigAdvTunnelCmd = "ConfigAdvTunnel";
	public static final String ShowTunnelParamsCmd = "ShowTunnelParamCmd";
	public static final String VerifyTunnelCmd = "VerifyTunnel";
	
	private int prefWidth = 500;
	/**
	 * The tunnel being edited, or null in add mode; hasChanged uses it as the baseline, and null
	 * makes every form count as changed.
	 */
	private FCIPTunnel selectedTunnel;
	private FCIPPort selectedFCIPPort;


	private BPanel cfgPanel;

	// Add/Edit
	private JComboBox tunnelIDCombo;
	/**
	 * Holds the IpAddress items supplied by the controller; getLocalIP casts the selection back to
	 * IpAddress.
	 */
	private JComboBox localIPCombo;
	private IPTextField remoteIPField;
	/**
	 * Both radio buttons are placed in buttonGroup, so choosing one deselects the other;
	 * getCommitRate decides between 0 and the typed rate from uncommitBtn alone.
	 */
	private JRadioButton uncommitBtn; // uncommitted
	private JRadioButton commitBtn;// committed
	/**
	 * Read only when Committed is selected; rateAction in initComponents clears and locks it when
	 * Uncommitted is chosen.
	 */
	private RangeField commitRateField;
	private ButtonGroup buttonGroup;
	private JComboBox sanconnCombo;
	private JButton localPortBtn;
	private JButton transSecurityBtn;
	private BButton showParamsBtn;
	
	// Verify
	private BPanel verifyPanel;
	private JButton verifyTunnelBtn;
	private JButton clearIPPerfBtn;
	private JButton sinkIPPerfBtn;
	private OutputArea outArea;
	
	/**
	 * One handler instance is shared by the tunnel ID and SAN combos, both config buttons and the
	 * params link, and updateLocalFCIPPort calls it directly.
	 */
	private FCIPTunnelActionHandler actionListener;
	private AdvFCIPTunnelCfgDialog advFCIPCfgDialog;
	private FCIPPortCfgDialog fcipPortCfgDialog;

	private TunnelParametesDialog tunnelParamsDialog;

	private boolean extendVerify = false;
	private Vector tunnelIDs;
	private Vector localIPs;

	/**
	 * Add-mode constructor. When exactly one tunnel ID is left to choose, the Apply button is
	 * hidden; addActionHandler repeats this check after each add refreshes the list. Passing null
	 * keeps the combos as loaded and only refreshes the local port.
	 */
	public FCIPTunnelCfgDialog(Frame parent, String title,
			FCIPController controller)
	{
		super(parent, true, title, Option.Add, controller);
		if (tunnelIDCombo.getItemCount() == 1)
		{
			setApplyButtonVisible(false);
		}
		setSelectedFCIPTunnel(null);
	}

	/**
	 * Edit or verify constructor: loads the given tunnel into every field after the base class has
	 * built the widgets.
	 */
	public FCIPTunnelCfgDialog(Frame parent, String title, Option option,
			FCIPController controller, FCIPTunnel selectedTunnel)
	{
		super(parent, true, title, option, controller);
		setSelectedFCIPTunnel(selectedTunnel);
	}

	/**
	 * Same as the previous constructor for a JFrame owner, except that the caller's flag is passed
	 * where the other constructors pass true.
	 */
	public FCIPTunnelCfgDialog(JFrame parent, boolean show, String title,
			Option option, FCIPController controller,
			FCIPTunnel selectedTunnel)
	{
		super(parent, show, title, option, controller);
		setSelectedFCIPTunnel(selectedTunnel);
	}

	public OutputArea getOutputArea()
	{
		return outArea;
	}
	public void cleanConfigPanel()
	{
		tunnelIDCombo.setSelectedItem("");
		localIPCombo.setSelectedItem("");
		remoteIPField.setText("0.0.0.0");
		sanconnCombo.setSelectedItem("");

		uncommitBtn.setSelected(false);
		commitBtn.setSelected(false);
		commitRateField.setText("");

		cleanTags();
		
		fcipPortCfgDialog.cleanup();
		advFCIPCfgDialog.cleanup();
		if (tunnelParamsDialog != null)
		{
			tunnelParamsDialog.clean();
		}
	}

	public void cleanVerifyPanel()
	{
		outArea.cleanup();
	}

	/**
	 * Lets a caller react to the output area's stop button; does nothing when there is no output
	 * area or no stop button. removeVerifyActionListener undoes it the same way.
	 */
	public void addVerifyActionListener(ActionListener l)
	{
		if (outArea != null)
		{
			BButton stopBtn = outArea.getStopButton();
			if (stopBtn != null)
				stopBtn.addActionListener(l);
		}
	}

	public void removeVerifyActionListener(ActionListener l)
	{
		if (outArea != null)
		{
			BButton stopBtn = outArea.getStopButton();
			if (stopBtn != null)
				stopBtn.removeActionListener(l);
		}
	}

	/**
	 * Locks or unlocks every input, including those inside both sub-dialogs; the output area's
	 * progress hook calls this while a verification runs.
	 */
	public void setConfigPanelEditable(boolean editable)
	{
		tunnelIDCombo.setEnabled(editable);
		localIPCombo.setEnabled(editable);
		remoteIPField.setEditable(editable);
		uncommitBtn.setEnabled(editable);
		commitBtn.setEnabled(editable);
		commitRateField.setEditable(editable);
		sanconnCombo.setEnabled(editable);
		advFCIPCfgDialog.setEditable(editable);
		fcipPortCfgDialog.setEditable(editable);
	}

	public void setVerfiyPanelVisibled(boolean visible)
	{
		verifyPanel.setVisible(visible);
	}

	/**
	 * Also toggles localPortBtn and transSecurityBtn, which sit in the configuration panel, so the
	 * sub-dialogs cannot be opened during a run.
	 */
	public void setVerifyPanelEditable(boolean editable) 
	{
		verifyTunnelBtn.setEnabled(editable);
		sinkIPPerfBtn.setEnabled(editable);
		clearIPPerfBtn.setEnabled(editable);
		localPortBtn.setEnabled(editable);
		transSecurityBtn.setEnabled(editable);
	}

	/**
	 * The dialog is re-packed only when the shown area is smaller than 500x300. For example, an
	 * area that was hidden at 0x0 triggers pack, while one already 600x400 does not, so a window
	 * the user has resized keeps its size.
	 */
	public void setVerifyOutputVisibled(boolean visible)
	{
		outArea.setVisible(visible);
		if (visible)
		{
			Dimension d = outArea.getSize();
			if (d.width < 500 || d.height < 300)
			{
				pack();
				repaint();
			}
		}
	}

	public AdvFCIPTunnelCfgDialog getAdvanceConfigDialog()
	{
		return advFCIPCfgDialog;
	}
	
	public FCIPPortCfgDialog getLocalPortConfigDialog()
	{
		return fcipPortCfgDialog;
	}
	
	/**
	 * Verification uses the same checks as Apply; in the Verify option validateUserInputs returns
	 * at once, so this never throws there.
	 */
	public void preCheckVerification()
		throws FCIPException
	{
		// Validate user inputs
		validateUserInputs();
	}
	
	
	/**
	 * Makes sure the tunnel's index is present in the ID combo and selected, searching for the
	 * first item not smaller than it. With items [2,5,9], index 5 selects position 1; index 4 is
	 * inserted at position 1, giving [2,4,5,9]; index 12 is appended and selected at position 3.
	 * An empty combo simply gets the index at position 0. A null tunnel gives tid -1, so the combo
	 * is left alone.
	 */
	public void setSelectedFCIPTunnel(FCIPTunnel tunnel)
	{
		this.selectedTunnel = tunnel;

		int tid = -1;
		if (selectedTunnel != null)
		{
            tid = tunnel.getTunnelIndex();
		}
		if (tid >= 0)
		{
			int cnt = tunnelIDCombo.getItemCount();
			if (cnt > 0)
			{
				int pos = -1;
				for (int i = 0; i < cnt; i++)
				{
					int itemv = ((Integer) tunnelIDCombo.getItemAt(i))
							.intValue();
					if (tid <= itemv)
					{
						pos = i;
						break;
					}
				}
				// If tid is larger than every item, pos stays -1 and tid is appended at the end.
				if (pos >= 0)
				{
					int itemv = ((Integer) tunnelIDCombo.getItemAt(pos))
							.intValue();
					if (itemv != tid)
					{
						tunnelIDCombo.insertItemAt(new Integer(tid), pos);
					}
					tunnelIDCombo.setSelectedIndex(pos);
				}
				else
				{
					tunnelIDCombo.addItem(new Integer(tid));
					tunnelIDCombo.setSelectedIndex(cnt);
				}
			}
			else
			{
				tunnelIDCombo.insertItemAt(new Integer(tid), 0);
				tunnelIDCombo.setSelectedIndex(0);
			}
		}
		if (selectedTunnel != null)
		{
			// The remaining fields are filled only for a real tunnel; a null remote address is
			// shown as 0.0.0.0.
			localIPCombo.setSelectedItem(tunnel.getLocalIpAddress());
			if (tunnel.getRemoteIpAddress() == null)
			{
				remoteIPField.setText("0.0.0.0");
			}
			else
			{
				remoteIPField.setIPAddress(tunnel
						.getRemoteIpAddress());
			}
			// A rate below 1 counts as uncommitted, so the radio button is set, the field is
			// emptied and locked; getCommitRate then returns 0 for it.
			if (tunnel.getCommunicationRate() < 1)
			{
				uncommitBtn.setSelected(true);
				commitRateField.setText("");
				commitRateField.setEditable(false);
			}
			else
			{
				commitBtn.setSelected(true);
				commitRateField.setText(String.valueOf(tunnel
						.getCommunicationRate()));
				commitRateField.setEditable(true);
			}

			// The advanced dialog loads the same tunnel, so compression, write acceleration, tape
			// pipelining, remote WWN and security values come from it.
			advFCIPCfgDialog.setFCIPTunnel(tunnel);
		}
		// Runs even for a null tunnel, so the local-port dialog follows whatever ID is selected
		// now.
		updateLocalFCIPPort();
	}

	public FCIPTunnel getSelectedFCIPTunnel()
	{
		return selectedTunnel;
	}

	/**
	 * Chooses the SAN connection from the port lock: a locked EX port gives the backbone option;
	 * otherwise the edge option is chosen when the combo offers more than one item, and SAN
	 * Extension when it offers one or none.
	 */
	public void setPortType(boolean isExPortLocked)
	{
		if (isExPortLocked)
		{
			sanconnCombo.setSelectedItem("FCR-Backbone Fabric");
		}
		else if (sanconnCombo.getItemCount() > 1)
		{
			sanconnCombo.setSelectedItem("FCR-Edge Fabric");
		}
		else
		{
			sanconnCombo.setSelectedItem("SAN Extension");
		}
	}

	/**
	 * Compares the form with selectedTunnel field by field and returns true at the first
	 * difference. Every getter may throw, so an invalid entry ends the check with an FCIPException
	 * instead of a result.
	 */
	public boolean hasChanged()
		throws FCIPException
	{
		if (selectedTunnel == null)
			return true;
		if (selectedTunnel.getTunnelIndex() != getTunnelId())
			return true;
		if (!selectedTunnel.getLocalIpAddress().equals(getLocalIP()))
			return true;
		// Null-aware check: a stored null remote address counts as changed only when the field
		// yields a non-null address.
		if (selectedTunnel.getRemoteIpAddress() == null ? getRemoteIP() != null
				: !selectedTunnel.getRemoteIpAddress().equals(getRemoteIP()))
			return true;
		if (selectedTunnel.getCommunicationRate() != getCommitRate())
			return true;
		if (selectedTunnel.isCompressionEnabled() != getCompression())
			return true;
		if (selectedTunnel.isTurbowriteEnabled() != getFastwrite())
			return true;
		if (selectedTunnel.isTapePipeliningEnabled() != getTapepipe())
			return true;
		
		// The remote WWN and the pre-shared key are compared the same null-aware way; the two
		// policy numbers are compared as ints.
		WWN remoteWWN = getRemoteWWN();
		if (selectedTunnel.getRemoteWwn() == null)
		{
			if (remoteWWN != null)
				return true;
		}
		else if (!selectedTunnel.getRemoteWwn().equals(remoteWWN))
		{
			return true;
		}

		if (selectedTunnel.getIKEPolicy() != getIKEPolicyNumber())
			return true;
        if (selectedTunnel.getIPSecPolicy() != getIPSecPolicyNumber())
        	return true;
        
        if (selectedTunnel.getPresharedKey() == null)
    	{
    		if (getSharedKey() != null)
    			return true;
    	}
    	else if (!selectedTunnel.getPresharedKey().equals(getSharedKey()))
    		return true;
		
		return false;
	}

	/**
	 * Reads every value in a fixed order, so the first invalid field, starting with the tunnel ID,
	 * is the one reported; the controller builds the tunnel object from these values.
	 */
	public FCIPTunnel getFCIPTunnel()
	    throws FCIPException
	{
		int tunnelId = getTunnelId();
		
		IpAddress localIP = getLocalIP();
		IpAddress remoteIP = getRemoteIP();
		long commitRate = getCommitRate();
		boolean compression = getCompression();
		boolean fastwrite = getFastwrite();
		boolean tapepipe = getTapepipe();
		
		WWN remoteWWN = getRemoteWWN();
		int ikePolicy = getIKEPolicyNumber();
		int ipsecPolicy = getIPSecPolicyNumber();
		String sharedKey = getSharedKey();
		
		return controller.createFCIPTunnel(tunnelId,
				localIP, remoteIP, commitRate, compression, fastwrite,
				tapepipe, remoteWWN, ikePolicy, ipsecPolicy, sharedKey);
	}
	
	/**
	 * Returns -1 when the combo is empty. A null selection fails on intValue and a non-Integer
	 * fails the cast; both are caught and rethrown as an FCIPException carrying the original
	 * message.
	 */
	public int getTunnelId() 
	   throws FCIPException
	{
		try
		{
			if (tunnelIDCombo.getItemCount() < 1)
				return -1;
			return ((Integer) tunnelIDCombo.getSelectedItem()).intValue();
		}
		catch (Exception e)
	    {
	    	FCIPController.debug("Invalid Tunnel Id:", e);
	    	throw new FCIPException("Error in Tunnel Id: "  + e.getMessage());
	    }
	}
	
	/**
	 * A null selection is returned as null, since casting null succeeds; only a non-IpAddress item
	 * raises the FCIPException that points at localIPCombo.
	 */
	public IpAddress getLocalIP() 
		throws FCIPException
	{
		try
		{
			return (IpAddress) localIPCombo.getSelectedItem();
		}
		catch (Exception e)
	    {
	    	FCIPController.debug("Invalid Local IP:", e);
	    	throw new FCIPException(localIPCombo,
	    			"Invalid local IP interface selected",
	    			e.getMessage(),
	    			"Change to different IP interface",
	    			null);
	    }
	}
	
	/**
	 * Parsing is left to IPTextField; any failure is rethrown with the field's own help text as
	 * the hint.
	 */
	public IpAddress getRemoteIP()
	    throws FCIPException
	{
		try
		{
			return remoteIPField.getIPAddress();
		}
		catch (Exception e)
		{
			FCIPController.debug("Invalid remote IP:", e);
	    	throw new FCIPException(remoteIPField,
	    			"Invalid remote IP interface entered.",
	    			e.getMessage(),
	    			remoteIPField.getHelpText(), null);
		}
	}

	/**
	 * Uncommitted always yields 0 whatever the field holds; otherwise RangeField supplies the
	 * value, and a range or parse failure becomes an FCIPException pointing at the field.
	 */
	public long getCommitRate()
	   throws FCIPException
	{
		try
		{
			if (uncommitBtn.isSelected())
			{
				return 0;
			}
			return commitRateField.getValue();
		}
		catch (Exception e)
	    {
			FCIPController.debug("Commit Rate", e);
			throw new FCIPException(commitRateField, 
					"Invalid committed rate entered.",
					e.getMessage(), commitRateField.getHelpText(), null);
	    }
	}

	/**
	 * These getters read from the advanced dialog, so they return whatever it holds from
	 * setFCIPTunnel or from user edits there.
	 */
	public boolean getCompression() 
	   throws FCIPException
	{
		return advFCIPCfgDialog.isCompression();
	}
	
	public boolean getFastwrite() 
	   throws FCIPException
	{
		return advFCIPCfgDialog.isFastwrite();
	}
	
	public boolean getTapepipe() 
	   throws FCIPException
	{
		return advFCIPCfgDialog.isTapepipelining();
	}

	public WWN getRemoteWWN()
	   throws FCIPException
	{
		return advFCIPCfgDialog.getRemoteWWN();
	}
	
	public int getIKEPolicyNumber()
	 throws FCIPException
	{
		return advFCIPCfgDialog.getIKEPolicyNumber();
	}
	
	public int getIPSecPolicyNumber()
	   throws FCIPException
	{
		return advFCIPCfgDialog.getIPSecPolicyNumber();
	}
	
	public String getSharedKey()
	   throws FCIPException
	{
		return advFCIPCfgDialog.getPresharedKey();
	}
	
	public SecurityPolicy getSelectedIKEPolicy()
	{
		return advFCIPCfgDialog.getSelectedIKEPolicy();
	}
	
	public SecurityPolicy getSelectedIPSecPolicy()
	{
		return advFCIPCfgDialog.getSelectedIPSecPolicy();
	}
	
	/**
	 * String.valueOf turns a null selection into the text "null" rather than returning null.
	 */
	public String getSelectedSANConnection() 
	{
		return String.valueOf(sanconnCombo
				.getSelectedItem());
	}
	
	public FCIPPort getFCIPPort()
     throws FCIPException
	{
		return fcipPortCfgDialog.getFCIPPort();
	}
	
	/**
	 * Routes the message to the output area's error or success styling.
	 */
	public void setVerifyMessage(boolean success, String msg)
	{
		OutputArea out = getOutputArea();
		if (!success)
		{
			out.setResultErrorMessage(msg);
		}
		else
		{
			out.setResultSuccessMessage(msg);
		}
	}
	
	

	/**
	 * outArea is the anonymous OutputArea from initComponents, whose afterShowProgressVisible
	 * override locks the configuration and verification controls when its argument is true.
	 */
	public void runVerification(boolean isRunning)
	{
		verifying = isRunning;

		outArea.showProgressVisible(isRunning);
	}

	/**
	 * Each tag method puts an error or a warning on the tag created beside its widget in
	 * createConfigPanel; getTag looks the tag up by widget, so these work only after the panel has
	 * been built.
	 */
	public void tagTunnelID(boolean hasError, String name, String msg) 
	{
		if (hasError)
    	{
    		getTag(tunnelIDCombo).setErrorMessage(name, msg);
    	}
    	else
    	{
    		getTag(tunnelIDCombo).setWarnMessage(name, msg);
    	}
	}
	
	public void tagLocalIP(boolean hasError, String name, String msg)
	{
		if (hasError)
    	{
    		getTag(localIPCombo).setErrorMessage(name, msg);
    	}
    	else
    	{
    		getTag(localIPCombo).setWarnMessage(name, msg);
    	}
	}
	
	public void tagRemoteIP(boolean hasError, String name, String msg)
	{
		if (hasError)
    	{
    		getTag(remoteIPField).setErrorMessage(name, msg);
    	}
    	else
    	{
    		getTag(remoteIPField).setWarnMessage(name, msg);
    	}
	}
	
	public void tagCommittedRate(boolean hasError, String name, String msg)
	{
		if (hasError)
    	{
    		getTag(commitRateField).setErrorMessage(name, msg);
    	}
    	else
    	{
    		getTag(commitRateField).setWarnMessage(name, msg);
    	}
	}
	
	/**
	 * The local-port tag sits beside the Configure Local Port button, so problems in the port
	 * sub-dialog are shown there.
	 */
	public void tagLocalPort(boolean hasError, String name, String msg)
	{
		if (hasError)
    	{
    		getTag(localPortBtn).setErrorMessage(name, msg);
    	}
    	else
    	{
    		getTag(localPortBtn).setWarnMessage(name, msg);
    	}
	}
	
	/**
	 * Problems in the advanced settings are shown on the tag beside the Transmission & Security
	 * Settings button.
	 */
	public void tagAdvCfg(boolean hasError, String name, String msg)
	{
		if (hasError)
    	{
    		getTag(transSecurityBtn).setErrorMessage(name, msg);
    	}
    	else
    	{
    		getTag(transSecurityBtn).setWarnMessage(name, msg);
    	}
	}
	
	/**
	 * Lays the inputs out as GridBag rows that share one constraints object. Most rows are label,
	 * spacer, widget, tag, then glue, ending with a REMAINDER cell that closes the row, so every
	 * width and weight change carries over to later cells until it is reset.
	 */
	public BPanel createConfigPanel()
	{
		BPanel p = new BPanel(new GridBagLayout());
		 p.setBorder(new TitledBorder(new EtchedBorder(), 
					" Tunnel Configuration (* Required Fields)")); 
		
		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.NONE;
		gc.gridwidth = GridBagConstraints.RELATIVE;
		gc.weightx = 0.3;
		gc.weighty = 0.0;
		gc.insets = new Insets(5, 5, 5, 5);
		
		// Tunnel ID
		gc.gridwidth = 1;
		p.add(new JLabel("Tunnel ID*", SwingConstants.LEFT), gc);
		// Glue fills the spacer column between the label and the widget.
		p.add(Box.createHorizontalGlue(), gc);
		p.add(tunnelIDCombo, gc); 
		p.add(createTag(tunnelIDCombo, "", ""), gc);
		gc.gridwidth = 2;
		p.add(Box.createHorizontalGlue(), gc);
		gc.gridwidth = GridBagConstraints.REMAINDER;
		p.add(Box.createHorizontalGlue(), gc);

		// Local IP Address
		gc.gridwidth = 1;
		p.add(new JLabel("Local IP Address*", SwingConstants.LEFT), gc);
		p.add(Box.createHorizontalGlue(), gc);
		p.add(localIPCombo, gc); 
		p.add(createTag(localIPCombo, "", ""), gc);
		gc.gridwidth = 2;
		p.add(Box.createHorizontalGlue(), gc);
		gc.gridwidth = GridBagConstraints.REMAINDER;
		p.add(Box.createHorizontalGlue(), gc);
	
		// Remote IP Address
		gc.gridwidth = 1;
		p.add(new JLabel("Remote IP Address*", SwingConstants.LEFT), gc);
		p.add(Box.createHorizontalGlue(), gc);
		p.add(remoteIPField, gc); 
		// Here the tag spans two cells and the glue after it spans one, which keeps the column
		// count equal to the rows above (1+1+1+2+1 against 1+1+1+1+2).
		gc.gridwidth = 2;
		p.add(createTag(remoteIPField, "", ""), gc);
		gc.gridwidth = 1;
		p.add(Box.createHorizontalGlue(), gc);
		gc.gridwidth = GridBagConstraints.REMAINDER;
		p.add(Box.createHorizontalGlue(), gc);

	    // Commit Rate
		gc.gridwidth = 1;
		// Bandwidth takes two rows: label, info link and Uncommitted on the first, and the
		// Committed controls on the next.
		p.add(new JLabel("Bandwidth*", SwingConstants.LEFT), gc);
		p.add(new MessageLinkButton("Info", 
					"User can choose either the Uncommitted option, " 
					+ "which will use a minimum of 100 Kb/s up to the maximum "
					+ "of available bandwidth from the GigE port, or the " 
					+ "Committed with a rate number. Tunnel will use the " 
					+ "rate number to acquire bandwidth from the GigE port." 
					+ "\n\n The minimal value is 1544 Kb/s." 
					+ " You could set the bandwidth with higher rate and the"
					+ " verification process will figure out the available "
					+ "rate from the tunnel."), gc);
		p.add(uncommitBtn, gc);
		gc.gridwidth = 3;
		p.add(Box.createHorizontalGlue(), gc);
		gc.gridwidth = GridBagConstraints.REMAINDER;
		p.add(Box.createHorizontalGlue(), gc); 
		
		// A two-column glue indents the Committed button, rate label, field and tag under the
		// Uncommitted button.
		gc.gridwidth = 2;
		p.add(Box.createHorizontalGlue(), gc);
	        gc.gridwidth = 1;
			p.add(commitBtn, gc);
			p.add(new JLabel("Rate(1544-1000000Kbs)", SwingConstants.LEFT), gc);
			p.add(commitRateField, gc);
			gc.gridwidth = 1;
			p.add(createTag(commitRateField, "", ""), gc);
			gc.gridwidth = GridBagConstraints.REMAINDER;
			// Only the closing glue gets weight 0; weightx is set back to 0.3 before the next row
			// because gc is shared.
			gc.weightx = 0.0;
			p.add(Box.createHorizontalGlue(), gc); 
		    
		// SAN Connection
		gc.gridwidth = 1;
		gc.weightx = 0.3;
		p.add(new JLabel("SAN Connection", SwingConstants.LEFT), gc);
		p.add(
			new MessageLinkButton("Info",
					"SAN Connection through FCIP tunnel determines the port type of virtual FC port" 
						+" or called FCIP port. The port could be either VE port or VEX port. The selection"
					    +" have options of SAN Extension, Fabric Isolation(FCR - Edge Fabric) and Fabric"
						+" Isolation(FCR - Backbone Fabric).\n\n" 
						+"For SAN Extension, ports of both tunnel's local end and remote end should be set as virtual E port.\n\n"
						+"For FCR - Edge Fabric, the local port should be virtual E port and remote should be virtual EX port.\n\n"
						+"For FCR - Backbone Fabric, the local port should be virtual EX port and remote should be virtual E port."), gc
		);
		gc.gridwidth = 2;
		p.add(sanconnCombo, gc);
		gc.gridwidth = 1;
		p.add(localPortBtn, gc);
		p.add(createTag(localPortBtn, "", ""), gc);
		gc.gridwidth = GridBagConstraints.REMAINDER;
		p.add(Box.createHorizontalGlue(), gc);
		
		// Indented by two columns like the Committed row; the security button spans three columns
		// with full weight, and its tag goes back to weight 0.
		gc.gridwidth = 2;
		p.add(Box.createHorizontalGlue(), gc);
		gc.gridwidth = 3;
		gc.weightx = 1.0;
		p.add(transSecurityBtn, gc);
		gc.gridwidth = 1;
		gc.weightx = 0.0;
		p.add(createTag(transSecurityBtn, "", ""), gc);
		gc.gridwidth = GridBagConstraints.REMAINDER;
		p.add(Box.createHorizontalGlue(), gc);
		
		// The params link spans six columns on a row of its own.
		gc.gridwidth = 6;
		gc.weightx = 0.5;
		p.add(showParamsBtn, gc);
		gc.gridwidth = GridBagConstraints.REMAINDER;
		p.add(Box.createHorizontalGlue(), gc);
		
		// Kept so the panel can be reached after creation.
		cfgPanel = p;
		return p;
	}

	/**
	 * BorderLayout holds a two-row grid at the top (bold title one point larger, then the three IP
	 * Perf and verify buttons, each followed by an info link) and the output area in the center,
	 * which gets the extra space. The shared gc keeps its default gridwidth until the closing
	 * REMAINDER glue.
	 */
	public BPanel createVerifyPanel()
	{
		BPanel p = new BPanel(new BorderLayout());

		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 0.2;
		gc.weighty = 0.0;
		gc.insets = new Insets(5, 5, 5, 5);

		JLabel verifyInfo = new JLabel("Verify FCIP Tunnel Settings",
				SwingConstants.LEFT);
		Font lfont = verifyInfo.getFont();
		Font sfont = new Font(lfont.getFamily(), Font.BOLD,
				lfont.getSize() + 1);
		verifyInfo.setFont(sfont);
		
		BPanel infoPanel = new BPanel(new GridBagLayout());
		infoPanel.add(Box.createHorizontalGlue(), gc);
		infoPanel.add(verifyInfo, gc);
		infoPanel.add(Box.createHorizontalGlue(), gc);
		
		BPanel inputPanel = new BPanel(new GridBagLayout()); 
		inputPanel.add(verifyTunnelBtn, gc);
		inputPanel.add(
				new MessageLinkButton("Info",
						"Before running verification, set the remote end of " 
						+" tunnel to sink IP Perf.\n\n" 
						+"Verification has following steps:\n"
						+"1.\tCheck the duplication of the new/changed FCIP tunnel from the selected GigE port.\n"
						+"2.\tTemporarily set changed settings to switch if there is any.\n"
						+"3.\tCheck the acceptance of the FCIP Tunnel configuration.\n"
						+"4.\tCheck on the online status of the FCIP Tunnel.\n\n"
						+"   If tunnel is offline, wizard will do following diagnostics:\n"
						+"5. Ping the remote IP interface of the tunnel from the current interface through selected GigE port.\n" 
						+"6.\tVerify through Wantool IP Perf to see the MTU of local IP Interface and bandwidth fit FCIP Tunnel.\n"
						+"7. Reverse the temporary setting if there is any."), gc); 

		inputPanel.add(sinkIPPerfBtn, gc);
		inputPanel.add(
				new MessageLinkButton("Info",
						"IP Perf runs between two IP Interfaces. Running IP Perf"
					+" needs to set one end as Receiver (Sink) and the other end as Sender (Source).\n"
					+"To set Sink, users need to login to the switch, navigate to the IP Interface, launch the verification dialog and set sink IP Perf by clicking button of Sink IP Perf.\n"
					+"Then run the other end to verify/execute IP Perf.\n"
					+"After done IP Perf, users need to clear IP Perf if the program cannot automatically clear it."), gc);
		inputPanel.add(clearIPPerfBtn, gc);
		inputPanel.add(
				new MessageLinkButton("Info",
						"If there is IP Perf running on the GigE Port or sink IP Perf is set," 
						+" user needs to manually clear it by clicking Clear IP Perf button before executing next verification/IP Perf."), gc);
		gc.gridwidth = GridBagConstraints.REMAINDER;
		inputPanel.add(Box.createHorizontalGlue(), gc);
		
		BPanel vp = new BPanel(new GridLayout(2, 1));
		vp.add(infoPanel);
		vp.add(inputPanel);
		p.add(vp, BorderLayout.NORTH);
		p.add(outArea, BorderLayout.CENTER);
		
		verifyPanel = p;
		return p;
	}

	/**
	 * When neither the tunnel nor its local port changed, it only shows a notice; otherwise a
	 * changed tunnel is added to the controller's step and a changed port is sent as an update. In
	 * both cases the form is cleared, the ID list is reloaded from the controller, the first ID is
	 * selected with its port refreshed, and Apply is hidden once one ID remains. Failures are
	 * printed and rethrown to the caller.
	 */
	protected void addActionHandler() throws Exception {
		try
		{
			if (!hasChanged() && !fcipPortCfgDialog.hasChanged())
			{
				JOptionPane.showMessageDialog(this,
						"There is nothing changed.");
			}
			else
			{
				// hasChanged is called again here and reads the fields again; it can throw on
				// invalid input, which ends the action before cleanup.
				if (hasChanged())
				{
					FCIPTunnel tunnel = getFCIPTunnel();
					controller.addFCIPTunnelToStep(tunnel);
				} 
				if (fcipPortCfgDialog.hasChanged())
				{
					controller.updateFCIPPortToStep(fcipPortCfgDialog.getFCIPPort());
				}
			}
			cleanup();
			updateTunnelIdList();
			if (tunnelIDCombo.getItemCount() > 0)
			{
				tunnelIDCombo.setSelectedIndex(0);
				updateLocalFCIPPort();
			}
			if (tunnelIDCombo.getItemCount() == 1)
			{
				setApplyButtonVisible(false);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Resets both sub-dialogs before the base class reset.
	 */
	public void cleanup()
	{
		advFCIPCfgDialog.cleanup();
		fcipPortCfgDialog.cleanup();
		super.cleanup();
	}
	
	/**
	 * Same flow as addActionHandler but sends updates; the ID list is not reloaded.
	 */
	protected void updateActionHandler() throws Exception
	{
		try
		{
			if (!hasChanged() && !fcipPortCfgDialog.hasChanged())
			{
				JOptionPane.showMessageDialog(this,
						"There is nothing changed.");
			}
			else
			{
				if (hasChanged())
				{
					controller.updateFCIPTunnelToStep(getFCIPTunnel());
				}
				if (fcipPortCfgDialog.hasChanged())
				{
					controller.updateFCIPPortToStep(fcipPortCfgDialog.getFCIPPort());
				}
			}
			cleanup();
		} catch (Exception e)
		{
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Skipped in the Verify option. Otherwise it checks ID, local IP, remote IP and rate in that
	 * order, focusing the first widget that fails before rethrowing, so only one error is reported
	 * at a time. The final call can throw when the controller finds a tunnel with the same
	 * addresses and ID in its step.
	 */
	protected void validateUserInputs()
	   throws FCIPException
	{
		if (option == Option.Verify)
		{
			return;
		}
		
		try
		{
			getTunnelId();
		} catch (FCIPException e)
		{
			tunnelIDCombo.requestFocus();
			throw e;
		}

		try
		{
			getLocalIP();
		} catch (FCIPException e)
		{
			localIPCombo.requestFocus();
			throw e;
		}

		try
		{
			getRemoteIP();
		}
		catch (FCIPException e)
		{
			remoteIPField.requestFocus();
			throw e;
		}
		
		try
		{
			getCommitRate();
		} catch (FCIPException e)
		{
			commitRateField.requestFocus();
			throw e;
		}
		
		controller.isDupOfFCIPTunnelToStep(getLocalIP(), getRemoteIP(), getTunnelId());
	}

	/**
	 * Builds every widget; actionListener is created first because the combos and buttons register
	 * it. The tunnel ID combo starts from the controller's available IDs, and its preferred width
	 * gets 10 extra pixels.
	 */
	protected void initComponents()
	{
		actionListener = new FCIPTunnelActionHandler(this, controller);
		
		tunnelIDs = controller.getAvailableTunnelIdOfPort();
		localIPs = controller.getLocalIPsOfPort();
		
		tunnelIDCombo = new JComboBox<>(controller.getAvailableTunnelIds());
		tunnelIDCombo.setEditable(false);
		tunnelIDCombo.addActionListener(actionListener);
		tunnelIDCombo.setActionCommand(SelectTunnelIdCmd);
		Dimension d = tunnelIDCombo.getPreferredSize();
		d.width += 10;
		tunnelIDCombo.setPreferredSize(d);

		localIPCombo = new JComboBox<>(controller.getLocalIPsOfPort());
		localIPCombo.setEditable(false);

		remoteIPField = new IPTextField("0.0.0.0",
				"Remote IP Address*", true);
		Dimension d1 = remoteIPField.getPreferredSize();
		d1.width = 30;
		remoteIPField.setPreferredSize(d1);

		uncommitBtn = new JRadioButton("Uncommitted");
		commitBtn = new JRadioButton("Committed");
		buttonGroup = new ButtonGroup();
		buttonGroup.add(uncommitBtn);
		buttonGroup.add(commitBtn);

		// Starts at 1544 with bounds from the controller's constants; the column count is the
		// number of digits in MAX_COMMITRATE, so the widest allowed rate fits.
		commitRateField = new RangeField(1544, FCIPController.MIN_COMMITRATE, FCIPController.MAX_COMMITRATE, String.valueOf(FCIPController.MAX_COMMITRATE).length(),
				"Rate(1544-1000000Kbs)", false);
		d1 = commitRateField.getPreferredSize();
		d1.width = 20;
		commitRateField.setPreferredSize(d1);

		// Rate field is only editable while "Committed" is selected
		ActionListener rateAction = new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				if (uncommitBtn.isSelected())
				{
					commitRateField.setText("");
					commitRateField.setEditable(false);
				}
				else if (commitBtn.isSelected())
				{
					commitRateField.setEditable(true);
				}
			}
		};
		// Both radio buttons share rateAction, so the field state follows whichever one the user
		// clicks.
		commitBtn.addActionListener(rateAction);
		uncommitBtn.addActionListener(rateAction);
		// setSelected fires no ActionEvent, so rateAction does not run for this default selection.
		uncommitBtn.setSelected(true);
		
		// SAN connection options come from the controller; setPortType picks among them by display
		// text.
		sanconnCombo = new JComboBox<>(controller.getAllowedSANConnection());
		sanconnCombo.setEditable(false);
		sanconnCombo.addActionListener(actionListener);
		sanconnCombo.setActionCommand(SelectSANConnCmd);
		
		localPortBtn = new JButton("Configure Local Port");
		localPortBtn.setActionCommand(ConfigLocalPortCmd);
		localPortBtn.addActionListener(actionListener);
		
		transSecurityBtn = new JButton("Transmission & Security Settings");
		transSecurityBtn.setActionCommand(ConfigAdvTunnelCmd);
		transSecurityBtn.addActionListener(actionListener);
		
		showParamsBtn = new BButton("Show table of FCIP tunnel settings to assist remote configuration");
		showParamsBtn.makeLinkable();
		showParamsBtn.setActionCommand(ShowTunnelParamsCmd);
		showParamsBtn.addActionListener(actionListener);
		
		// In Verify mode both sub-dialogs are created with the BasicVerify option and an extra
		// flag set to true; other modes use their shorter constructors.
		if (option == Option.Verify)
		{
			fcipPortCfgDialog = new FCIPPortCfgDialog(this,
					true, "FCIP Tunnel",
					Option.BasicVerify, controller, true);
			advFCIPCfgDialog = new AdvFCIPTunnelCfgDialog(this,
					true, "Advanced FCIP Tunnel Settings",
					Option.BasicVerify, controller);

		}
		else
		{
			fcipPortCfgDialog = new FCIPPortCfgDialog(this,
					"FCIP Tunnel", controller, true);
			advFCIPCfgDialog = new AdvFCIPTunnelCfgDialog(this,
					"Advanced FCIP Tunnel Settings", controller);
		}
		
		// Each verification button gets its own VerificationHandler and is told apart by its
		// action command; the sink and clear commands are literal strings rather than the
		// constants above.
		verifyTunnelBtn = new JButton("Verify Tunnel");
		verifyTunnelBtn.setMnemonic('v');
		verifyTunnelBtn.setActionCommand(VerifyTunnelCmd);
		verifyTunnelBtn.addActionListener(new VerificationHandler(controller,
				this));

		sinkIPPerfBtn = new JButton("Sink IP Perf");
		sinkIPPerfBtn.setMnemonic('k');
		sinkIPPerfBtn.setActionCommand("SinkIPPerf");
		sinkIPPerfBtn.addActionListener(new VerificationHandler(controller,
				this));

		clearIPPerfBtn = new JButton("Clear IP Perf");
		clearIPPerfBtn.setMnemonic('f');
		clearIPPerfBtn.setActionCommand("ClearIPPerf");
		clearIPPerfBtn.addActionListener(new VerificationHandler(controller,
				this));

		// While progress is visible, inputs stay locked and the verify buttons are disabled; when
		// it hides, inputs unlock only if the dialog is editable, and pack refits the window to
		// the changed controls.
		outArea = new OutputArea()
		{
			public void afterShowProgressVisible(boolean visible)
			{
				FCIPTunnelCfgDialog.this.setConfigPanelEditable(!visible && FCIPTunnelCfgDialog.this.isEditable());
				FCIPTunnelCfgDialog.this.setVerifyPanelEditable(!visible);
				FCIPTunnelCfgDialog.this.pack();
			}
		};

		// The output area is given a text size of 10 by 60 and starts empty.
		outArea.setOutputLabel("Output of Verification Tests");
		outArea.setTextSize(10, 60);
		outArea.setOutput("");
		
		// Called last because it needs both the ID combo and actionListener to exist.
		updateLocalFCIPPort();
	}
	
	/**
	 * Refreshes the local-port data only when an ID is selected and is not negative; an empty
	 * combo or a null selection leaves the port dialog untouched.
	 */
	protected void updateLocalFCIPPort()
	{
		if (tunnelIDCombo.getItemCount() > 0)
		{
			Integer id = (Integer) tunnelIDCombo.getSelectedItem();
			if (id != null && id.intValue() >= 0)
			{
				actionListener.updateLocalPortAction(this);
			}
		}
	}
	
	/**
	 * Replaces the combo's items with the controller's current list of available IDs.
	 */
	protected void updateTunnelIdList()
	{
		tunnelIDCombo.removeAllItems();
		Vector v = controller.getAvailableTunnelIds();
		for (int i = 0; i < v.size(); i++)
		{
			tunnelIDCombo.addItem(v.get(i));
		}
	}
	
	/**
	 * After the base setup, focus starts at the tunnel ID in Add mode and at the local IP in Edit
	 * mode; a read-only dialog starts at Verify Tunnel. Other editable options keep the default
	 * order.
	 */
	public void initialize()
		throws Exception
	{
		super.initialize();
		if (isEditable())
		{
			if (getOption() == Option.Add)
			{
				setFocusTraversalPolicy(new TraversalPolicy(tunnelIDCombo));
			}
			else if (getOption() == Option.Edit)
			{
				setFocusTraversalPolicy(new TraversalPolicy(localIPCombo));
			}
		}
		else
		{
			setFocusTraversalPolicy(new TraversalPolicy(verifyTunnelBtn));
		}
	}


}
