/*
 * Builds and runs a dialog for adding or editing an IP interface (address, subnet mask, MTU) and
 * for checking connectivity from it to a destination IP. createConfigPanel builds the three config
 * fields with their tags. createVerifyPanel lays out the destination field, three buttons and
 * output area that initComponents creates, so initComponents must run first. Getters turn any
 * field parse failure into an FCIPException tied to that field, and the add and update handlers
 * pass the resulting interface to the controller. While verification runs, the output area's
 * progress hook locks the inputs.
 */
package com.obroren.web.fcip.dialog;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.util.TraversalPolicy;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.IPInterface;
import com.obroren.web.fcip.FCIPException;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.fcip.controller.IPInterfaceActionHandler;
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
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Dialog whose option (Add, Verify and so on) decides which checks validateUserInputs runs and how
 * the apply button behaves; controller and option come from the base dialog.
 */
public class IPInterfaceCfgDialog extends BaseFCIPDialog {

    /**
     * The three command strings are set as action commands on the verification buttons, each of
     * which gets its own VerificationHandler built from the same controller and dialog.
     */
    public static final String IPInterface_Title_Name = "IP Interface";
    public static final String VerifyIPCmd = "VerifyIP";
    public static final String ClearIPPerfCmd = "ClearIPPerf";
    public static final String SinkIPPerfCmd = "SinkIPPerf";

    private int prefWidth = 600;

    /**
     * Stays null in Add mode; hasChange treats null as "changed".
     */
    private IPInterface selectedInterface;

    private BPanel cfgPanel;
    private IPTextField ipAddrField;
    private IPTextField submaskField;
    private RangeField mtuField;

    private BPanel verifyPanel;
    private IPTextField destIPField;    
    private JButton verifyIPBtn;
    private JButton sinkIPPerfBtn;
    private JButton clearIPPerfBtn;
    private OutputArea outArea;

    private IPInterfaceActionHandler actionListener;

    private boolean extendVerify = false;

    /**
     * Add-mode constructor that sets no selected interface, so the fields keep their defaults.
     */
    public IPInterfaceCfgDialog(Frame owner, String title,
                                FCIPController controller) {
        super(owner, true, title, Option.Add, controller);
    }

    public IPInterfaceCfgDialog(Frame owner, String title, Option option,                                
                                FCIPController controller,
                                IPInterface selectedInterface) {
        // setSelectedIPInterface writes into ipAddrField, submaskField and mtuField, so those
        // fields must already exist when super returns.
        super(owner, true, title, option, controller);
        setSelectedIPInterface(selectedInterface);
    }

    public IPInterfaceCfgDialog(JFrame owner, boolean modal, String title,
                                Option option, FCIPController controller,
                                IPInterface selectedInterface) {
        super(owner, modal, title, option, controller);
        setSelectedIPInterface(selectedInterface);
    }

    public OutputArea getOutputArea() {
        return outArea;
    }

    /**
     * The listener goes on the output area's stop button, not on the Verify button; it is silently
     * skipped when the output area or its stop button is absent.
     */
    @Override
	public void addVerifyActionListener(ActionListener l) {
        if (outArea != null) {
        	BButton stopBtn  = outArea.getStopButton();
        	if (stopBtn != null) {
        		stopBtn.addActionListener(l);
        	}
        }

	}

	@Override
	public void removeVerifyActionListener(ActionListener l) {
        // Mirror of addVerifyActionListener; same null checks, same stop button.
        if (outArea != null) {
        	BButton stopBtn  = outArea.getStopButton();
        	if (stopBtn != null) {
        		stopBtn.removeActionListener(l);
        	}
        }

	}

    public void cleanConfigPanel() {
        ipAddrField.setText("0.0.0.0");
        submaskField.setText("0.0.0.0");
        mtuField.setValue(FCIPController.DEFAULT_MTU);

        cleanTags();
    }

    /**
     * Assumes initComponents has run; outArea and destIPField are dereferenced without null
     * checks.
     */
    public void cleanVerifyPanel() {
        destIPField.setText("0.0.0.0");
        outArea.setResultMessage("");
        outArea.setOutput("");
    }

    public void setConfigPanelEditable(boolean b) {
        ipAddrField.setEditable(b);
        submaskField.setEditable(b);
        mtuField.setEditable(b);		
    }

    public void setVerfiyPanelVisibled(boolean b) {
        verifyPanel.setVisible(b);
    }

	public void setVerifyPanelEditable(boolean b) {
		verifyIPBtn.setEnabled(b);
        destIPField.setEditable(b);
        sinkIPPerfBtn.setEnabled(b);
        clearIPPerfBtn.setEnabled(b);
	}

    /**
     * Packs only when the shown area is still under 400 wide or 300 high; for example, a 380x320
     * area triggers pack because its width is below 400.
     */
    public void setVerifyOutputVisibled(boolean b) {
        outArea.setVisible(b);
        if (b == true) {
            Dimension d = outArea.getSize();
            if (d.width < 400 || d.height < 300) {
                pack();
                repaint();
            }
        }
    }

    /**
     * success false routes msg to the error style, anything else to the success style.
     */
    @Override
    public void setVerifyMessage(boolean success, String msg) {
        OutputArea  out = getOutputArea();
        if (success == false) {
        	out.setResultErrorMessage(msg);
        } else {
        	out.setResultSuccessMessage(msg);	
        }
    }

    @Override
    public void preCheckVerification() throws FCIPException {
        // The destination is read first, so a bad destination is reported before a bad local
        // address; each read throws its own field-tied FCIPException.
        IpAddress destIP = getDestinationIP();
        IpAddress srcIP = getIPAddress();
        if ( destIP.equals(srcIP) ) {
            throw new FCIPException("Destination IP is not reachable");
        }

    }

    public void setSelectedIPInterface(IPInterface ipinterf) {
        // A null interface is rejected before any field changes, so the dialog never holds
        // half-copied values.
        if (ipinterf == null) {
            throw new IllegalArgumentException("IP interface is null");
        }
        selectedInterface = ipinterf;
        ipAddrField.setIPAddress(ipinterf.getIpAddress());
        submaskField.setIPAddress(ipinterf.getNetmask());
        mtuField.setValue(ipinterf.getMtuSize());
    }
    public IPInterface getSelectedIPInterface() {
        return selectedInterface;
    }

    /**
     * Every read here and the createIPInterface call share one catch. A field read failure keeps
     * the FCIPException tied to its own field; any other failure is rethrown as an FCIPException.
     */
    public IPInterface getIPInterface() throws FCIPException {

        try {
            IpAddress ip = getIPAddress();
            IpAddress subnet = getNetmask();
            int mtu = getMTU();

            // Fields are read in order IP, mask, MTU, so when several are invalid only the first
            // failure, IP, is reported.
            return controller.createIPInterface(ip,
                subnet, mtu);
        } catch (FCIPException e) {
            throw e;
        } catch (Exception e) {
            FCIPController.debug("Create IP interface", e);
            throw new FCIPException("Unable to create IP interface: "
                + e.getMessage());
        }
    }

    /**
     * Any exception from the field's parse is logged and rethrown as an FCIPException carrying the
     * field, a short message, the cause text and the field's help text, so the caller can point at
     * the bad field.
     */
    public IpAddress getDestinationIP() throws FCIPException {
        try {
            return destIPField.getIPAddress();
        } catch (Exception e) {
            FCIPController.debug("Invalid destination IP:", e);
            throw new FCIPException(destIPField,
                "Invalid destination IP entered.", e.getMessage(),
                    destIPField.getHelpText(), null);
        }
    }

    /**
     * Same wrapping as getDestinationIP but bound to the local IP field.
     */
    public IpAddress getIPAddress() throws FCIPException {
        try {
            return ipAddrField.getIPAddress();
        } catch (Exception e) {
            FCIPController.debug("Invalid IP address:", e);
            throw new FCIPException(ipAddrField, "Invalid IP address entered.",
                e.getMessage(), ipAddrField.getHelpText(), null);
        }
    }

    /**
     * Same wrapping, bound to the subnet mask field.
     */
    public IpAddress getNetmask() throws FCIPException {
        try {
            return submaskField.getIPAddress();
        } catch (Exception e) {
            FCIPController.debug("Invalid subnet mask:", e);
            throw new FCIPException(submaskField,
                "Invalid subnet mask entered.", e.getMessage(),
                    submaskField.getHelpText(), null);
        }
    }

    /**
     * Same wrapping for the MTU field; the range checks against MIN_MTU and MAX_MTU are those the
     * RangeField was built with.
     */
    public int getMTU() throws FCIPException {
        try {
            return mtuField.getValue();
        } catch (Exception e) {
            FCIPController.debug("Invalid mtu value:", e);
            throw new FCIPException(mtuField, "Invalid MTU value entered.",
                e.getMessage(), mtuField.getHelpText(), null);
        }
    }

    /**
     * The tag exists only after createConfigPanel called createTag for ipAddrField; before that
     * getTag gives null and this throws. isError picks error over warning styling.
     */
    public void tagIPInterface(boolean isError, String name, String msg) {
        MessageLinkButton b = getTag(ipAddrField);
        if (b == null)
            throw new IllegalArgumentException("IP Interface Tag is null");

        if (isError == true) {
            b.setErrorMessage(name, msg);
        } else {
            b.setWarnMessage(name, msg);
        }
    }

    public void tagMTU(boolean isError, String name, String msg) {
        // Same lookup for the MTU tag; the exception text still says "IP Interface Tag".
        MessageLinkButton b = getTag(mtuField);
        if (b == null)
            throw new IllegalArgumentException("IP Interface Tag is null");

        if (isError == true) {
            b.setErrorMessage(name, msg);
        } else {
            b.setWarnMessage(name, msg);
        }
    }

    /**
     * Sets the base-class verifying flag and toggles the progress display; the output area's
     * afterShowProgressVisible override, defined in initComponents, is what locks or unlocks the
     * inputs.
     */
    public void runVerification(boolean b) {
    	verifying = b;
        outArea.showProgressVisible(b);
    }

    public void updateButtonsFromOption() {
        super.updateButtonsFromOption();
        // Only Add mode enforces the per-port limit; the count comes from the selected GigE port
        // on the switch when no wizard is active, otherwise from the wizard step's table rows.
        if (option == Option.Add) {
            int cnt = 0;
            if (controller.getWizard() == null) {
                cnt = controller.getSelectedGigEPort().getIPInterfaces(true).size();
            } else {
                cnt = controller.getWizard().getIPInterfaceStep().getRowCount();
            }
            // at most 7 IP interfaces per GigE port
            if (cnt >= 7) {
                setApplyButtonVisible(false);
            }
        }
    }

    public BPanel createConfigPanel() {

        // Uses relative GridBag placement (gridx and gridy -1), so each add goes right after the
        // previous component and REMAINDER ends the row.
        BPanel p = new BPanel(new GridBagLayout());
        p.setBorder(new TitledBorder(new EtchedBorder(),
                             " IP Interface (All Fields Required)"));
        JLabel ipAddrLabel = new JLabel("IP Address", JLabel.LEFT);
        ipAddrField = new IPTextField("0.0.0.0", "IP Address", true);
        JLabel submaskLabel =  new JLabel("Subnet Mask", JLabel.LEFT);
        submaskField = new IPTextField("0.0.0.0", "Subnet Mask", true);
        JLabel mtuLabel =  new JLabel("MTU");
        MessageLinkButton mtuInfo  = new MessageLinkButton("Info",
				"MTU is the maximum transfer unit. Mostly the value is 1500 bytes, which is the maximum TCP datagram size. Users can set the value greater than 1500 to support FC frame (Jumbo frame) without fragment. The range of MTU is 1260 to 2348.\n\nSetting MTU larger than 1500 requires all devices in the IP network can support Max Ethernet Size frames. So MTU must be supported along with the path (PMTU). Users could set MTU with high value and use verification process to discover the path MTU from local IP Interface to remote IP Interface.");

        mtuField = new RangeField(FCIPController.DEFAULT_MTU, FCIPController.MIN_MTU,
            FCIPController.MAX_MTU,
            String.valueOf(FCIPController.MAX_MTU).length(),
               "MTU", true);

        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.BOTH;
        gc.gridheight = 1;
        gc.weightx = 0.1;
        gc.weighty = 0.0;
        gc.gridx = -1;
        gc.gridy = -1;
        gc.insets = new Insets(5, 5, 5, 5);

        // Each IP row is label, field and tag at width 2, then a glue with weightx 1.0 that takes
        // up spare width so the inputs stay left-aligned.
        gc.gridwidth = 2;
        p.add(ipAddrLabel, gc);
        p.add(ipAddrField,  gc);
        p.add(createTag(ipAddrField, "", ""), gc);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.weightx = 1.0;
        p.add(Box.createHorizontalGlue(), gc);

        gc.gridwidth = 2;
        gc.weightx = 0.1;
        p.add(submaskLabel, gc);
        p.add(submaskField, gc);
        p.add(createTag(submaskField, "", ""), gc);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.weightx = 1.0;
        p.add(Box.createHorizontalGlue(), gc);

        // The MTU row uses width 1 and puts an Info link between the label and the field, so its
        // columns differ from the IP rows.
        gc.gridwidth = 1;
        gc.weightx = 0.1;
        p.add(mtuLabel, gc);
        p.add(new MessageLinkButton("Info",
        		"MTU is the maximum transfer unit. Mostly the value is 1500 bytes, which is the maximum TCP datagram size. Users can set the value greater than 1500 to support FC frame (Jumbo frame) without fragment. The range of MTU is 1260 to 2348.\n\nSetting MTU larger than 1500 requires all devices in the IP network can support Max Ethernet Size frames. So MTU must be supported along with the path (PMTU). Users could set MTU with high value and use verification process to discover the path MTU from local IP Interface to remote IP Interface."), gc);
        gc.gridwidth = 1;
        p.add(mtuField, gc);
        p.add(Box.createHorizontalGlue(), gc);
        // The MTU tag follows the field and a glue; tagMTU finds it through getTag(mtuField).
        p.add(createTag(mtuField, "", ""), gc);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.weightx = 1.0;
        p.add(Box.createHorizontalGlue(), gc);

        cfgPanel = p;
        return p;
    }

    public BPanel createVerifyPanel() {
        // BorderLayout lets the output area in CENTER take any extra height, while the heading and
        // inputs stay at the top.
        BPanel p = new BPanel(new BorderLayout());

        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 0.2;
        gc.weighty = 0.0;
        gc.insets = new Insets(5, 5, 5, 5);

        JLabel verifyInfo = new JLabel(
            "Verify connectivity to the destination IP address",JLabel.LEFT);
        // Heading font is the label's own family, bold and one point larger.
        Font lfont = verifyInfo.getFont();
        Font sfont = new Font(lfont.getFamily(), Font.BOLD, lfont.getSize() + 1);
        verifyInfo.setFont(sfont);

        BPanel infoPanel = new BPanel(new GridBagLayout());
        infoPanel.add(Box.createHorizontalGlue(), gc);
        infoPanel.add(verifyInfo, gc);
        infoPanel.add(Box.createHorizontalGlue(), gc);

        BPanel inputPanel = new BPanel(new GridBagLayout());
        // gc is reused from the heading panel, so weightx 0.2 and the insets carry over into the
        // input rows.
        gc.gridwidth = 2;
        inputPanel.add(new JLabel(
            "Destination IP Address", JLabel.LEFT), gc);
        gc.gridwidth = 2;
        inputPanel.add(destIPField, gc);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        inputPanel.add(Box.createHorizontalGlue(), gc);

        // Width 1 puts each button followed by its Info link on one row: Verify, Sink, Clear.
        gc.gridwidth = 1;
        inputPanel.add(verifyIPBtn, gc);
        inputPanel.add(new MessageLinkButton("Info",
        		"Before running verification, set the remote IP address / IP interface to sink IP Perf.\n\nVerifying the new IP interface has following steps:\n1.\tCheck duplication of new/changed IP interface across all GigE ports on the switch.\n2.\tTemporarily set changed IP interface to GigE port for continuous verification.\n\n   Verifying IP connectivity from the IP interface to the destination IP has following steps:\n3.\tPing destination IP address from the current interface through selected GigE port.\n4.\tVerify MTU size through discovering the path MTU\n5. Reverse the temporary setting if there is any."), gc);
        inputPanel.add(sinkIPPerfBtn, gc);
        inputPanel.add(new MessageLinkButton("Info",
        		"IP Perf runs between two IP Interfaces. Running IP Perf needs to set one end as Receiver (Sink) and the other end as Sender (Source).\nTo set Sink, users need to login to the switch, navigate to the IP Interface, launch the verification dialog and set sink IP Perf by clicking button of Sink IP Perf.\nThen run the other end to verify/execute IP Perf.\nAfter done IP Perf, users need to clear IP Perf if the program cannot automatically clear it."), gc);
        inputPanel.add(clearIPPerfBtn, gc);
        inputPanel.add(new MessageLinkButton("Info",
        		"If there is IP Perf running on the GigE Port or sink IP Perf is set, user needs to manually clear it by clicking Clear IP Perf button before executing next verification/IP Perf."), gc);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        inputPanel.add(Box.createHorizontalGlue(), gc);

        // Two equal-height rows: heading above inputs.
        BPanel vp = new BPanel(new GridLayout(2, 1));
        vp.add(infoPanel);
        vp.add(inputPanel);
        p.add(vp, BorderLayout.NORTH);
        p.add(outArea, BorderLayout.CENTER);

        verifyPanel = p;

        return p;
    }

    protected void initComponents() {
        // Creates the controls that createVerifyPanel places; the three buttons each get a
        // separate VerificationHandler and are told apart by their action command.
        destIPField = new IPTextField("0.0.0.0", "Destination IP Address", true);
        verifyIPBtn = new JButton("Verify IP");
        Font lfont = verifyIPBtn.getFont();
        Font sfont = new Font(lfont.getFamily(), Font.PLAIN, lfont.getSize() - 1);
        verifyIPBtn.setMnemonic('v');
        verifyIPBtn.setActionCommand(VerifyIPCmd);
        verifyIPBtn.addActionListener(new VerificationHandler(controller, this));

        sinkIPPerfBtn = new JButton("Sink IP Perf");
        sinkIPPerfBtn.setMnemonic('k');
        sinkIPPerfBtn.setActionCommand(SinkIPPerfCmd);
        sinkIPPerfBtn.addActionListener(new VerificationHandler(controller, this));

        clearIPPerfBtn = new JButton("Clear IP Perf");
        clearIPPerfBtn.setMnemonic('f');
        clearIPPerfBtn.setActionCommand(ClearIPPerfCmd);
        clearIPPerfBtn.addActionListener(new VerificationHandler(controller, this));

        // While progress shows (b true) both panels are locked. When it hides, the verify controls
        // re-enable, the config fields re-enable only if the dialog is editable, and pack resizes
        // the dialog to fit.
        outArea = new OutputArea() {
            public void afterShowProgressVisible(boolean b) {
                IPInterfaceCfgDialog.this.setConfigPanelEditable(!b && IPInterfaceCfgDialog.this.isEditable());
                IPInterfaceCfgDialog.this.setVerifyPanelEditable(!b);
                IPInterfaceCfgDialog.this.pack();
            }
        };
        outArea.setOutputLabel("Output of Verification Tests");
        // Output text area of 10 rows by 60 columns.
        outArea.setTextSize(10, 60);
        outArea.setOutput("");
    }

    /**
     * Compares stored and entered values field by field and returns at the first difference; the
     * getters may throw instead if a field does not parse.
     */
    public boolean hasChange() throws FCIPException {
        if (selectedInterface == null) return true;

        if (! selectedInterface.getIpAddress().equals(getIPAddress()))
            return true;
        if (! selectedInterface.getNetmask().equals(getNetmask()))
            return true;
        if ( selectedInterface.getMtuSize() != getMTU() )
            return true;
        return false;
    }

    protected void addActionHandler() throws Exception {
        try {
            IPInterface newInterf = getIPInterface();
            // With no wizard the interface goes straight to the switch, with the dialog passed
            // along; inside a wizard it is only added to the step's table.
            if (controller.getWizard() == null) {
            	controller.addIPInterfaceToSwitch(this, newInterf);
            } else {
            	controller.addIPInterfaceToStep(newInterf);
            }
            cleanup();
            
            // Counts again after adding, so the apply button hides as soon as the seventh
            // interface exists; this is the same rule as updateButtonsFromOption.
            int cnt = 0;
            if (controller.getWizard() == null) {
                cnt = controller.getSelectedGigEPort().getIPInterfaces(true).size();
            } else {
                cnt = controller.getWizard().getIPInterfaceStep().getRowCount();
            }
            if (cnt >= 7) {
                setApplyButtonVisible(false);
            }
        } catch (Exception e) {
            // Logged, then rethrown unchanged so the base dialog sees the original exception.
            FCIPController.debug("Add IP Interface Action", e);
            throw e;
        }
    }

    protected void updateActionHandler() throws Exception {
        try {
            // Updates always go to the wizard step, whether or not a wizard is active;
            // getIPInterface's validation failures propagate after logging.
            controller.updateIPInterfaceToStep(getIPInterface());
            cleanup();
        } catch (Exception e) {
            FCIPController.debug("Update IP Interface Action", e);
            throw e;
        }
    }

    protected void validateUserInputs() throws FCIPException {
        // Verify mode skips every check, including field parsing.
        if (option == Option.Verify) {
            return;
        }
        // Unchanged input only gets a warning box; validation goes on and the action is not
        // blocked.
        if (! hasChange()) {
            FCIPController.showMessage(this, "Warning",
                "There is nothing changed.", JOptionPane.WARNING_MESSAGE);
        }
        IpAddress ipAddr = getIPAddress();
        // Duplicates are checked against the wizard step's interfaces; the error is tied to the IP
        // field with a suggestion to change it.
        if (option != Option.Verify
            && controller.isDupOfIPInterfaceToStep(ipAddr)) {
            throw new FCIPException(ipAddrField, "IP Address is duplicated",
                "Duplicated IP: " + ipAddr, "Change to different IP", null);
        }
        // Reading mask and MTU makes each throw its field-tied FCIPException when its text does
        // not parse or is out of range.
        IpAddress netMask = getNetmask();
        int mtu = getMTU();
    }

    public void initialize() throws Exception {
        // Focus starts on the local IP field when the config fields can be edited, otherwise on
        // the destination field.
        super.initialize();
        if (isEditable()) {
            setFocusTraversalPolicy(new TraversalPolicy(ipAddrField));
        } else {
            setFocusTraversalPolicy(new TraversalPolicy(destIPField));
        }
    }

    
}
