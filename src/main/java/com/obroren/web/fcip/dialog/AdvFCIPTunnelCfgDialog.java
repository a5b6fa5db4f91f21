/*
 * Provides the advanced part of the FCIP tunnel configuration: compression, FastWrite and Tape
 * Pipelining check boxes, a remote switch WWN restriction, IKE and IPSec policy selectors and a
 * preshared key. initComponents creates the widgets, routes their action events to one
 * FCIPTunnelActionHandler and fills both policy combos from the controller, each as a sorted list
 * headed by an entry that wraps no policy; createConfigPanel then lays them out. setFCIPTunnel
 * copies a tunnel's settings into the widgets and remembers the tunnel, which cancel uses to undo
 * edits. The getters read values back and turn bad WWN or key text into FCIPException, and
 * validateUserInputs checks the rules that span several fields.
 */
package com.obroren.web.fcip.dialog;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.components.BWWNTextField;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.ipsec.IKEPolicy;
import com.obroren.dm.ip.ipsec.IPSecPolicy;
import com.obroren.dm.ip.ipsec.SecurityPolicy;
import com.obroren.web.fcip.FCIPException;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.fcip.controller.FCIPTunnelActionHandler;
import com.obroren.web.fcip.view.MessageLinkButton;
import com.obroren.web.fcip.view.SecurityPolicyPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Hosts the advanced tunnel widgets inside the base dialog; the widget fields stay null until
 * initComponents runs, and the accessors, setters and layout code below all dereference them.
 */
public class AdvFCIPTunnelCfgDialog extends BaseFCIPDialog {

    /**
     * Constant for Compression.
     */
    public static final String SelectCompressCmd = "SelectCompress";

    /**
     * Constant for Fastwrite.
     */
    public static final String SelectFastwriteCmd = "SelectFastwrite";

    /**
     * Constant for Tape pipelining.
     */
    public static final String SelectTapePipeCmd = "SelectTapePipe";

    /**
     * Constant for IKE.
     */
    public static final String SelectIKECmd = "SelectIKE";

    /**
     * Constant for show IKE.
     */
    public static final String ShowIKECmd = "ShowIKE";

    /**
     * Constant for IPSec.
     */
    public static final String SelectIPSecCmd = "SelectIPSec";

    /**
     * Constant for show IPSec.
     */
    public static final String ShowIPSecCmd = "ShowIPSec";

    /**
     * Constant for preshared Key.
     */
    public static final String InputSharedKeyCmd = "InputSharedKey";

    /**
     * The FCIPTunnel Configuration Dialog that brought up this dialog
     */
    private FCIPTunnelCfgDialog parent;

    /**
     * Holds true if compression is selected.
     */
    private JCheckBox compressionBtn;

    /**
     * Holds true if fastwrite is selected.
     */
    private JCheckBox fastwriteBtn;

    /**
     * Holds true if tapepipelining is selected.
     */
    private JCheckBox tapepipeBtn;

    /**
     * Text field for remote side switch WWN.
     */
    private BWWNTextField remoteWWNField;

    /**
     * Combox for selecting IKE policy.
     */
    private JComboBox ikeCombo;

    /**
     * Combox for selecting IPSec policy.
     */
    private JComboBox ipsecCombo;

    /**
     * Preshared key.
     */
    private KeyField sharedKeyField;

    /**
     * Show button for IKE.
     */
    private BButton ikeShowBtn;

    /**
     * Show button for IPSec.
     */
    private BButton ipsecShowBtn;

    /**
     * The FCIP Tunnel this dialog is managing
     */
    private FCIPTunnel tunnel;

    /**
     * Action handler for tunnel configurations
     */
    private FCIPTunnelActionHandler actionListener;

    /**
     * Keeps the opener in its own field so getParent can return it with its concrete type; the
     * option passed here is what validateUserInputs later compares against BasicVerify.
     */
    public AdvFCIPTunnelCfgDialog(FCIPTunnelCfgDialog ptunnel, boolean modal, String title,
            Option option, FCIPController controller) {
        super(ptunnel, modal, title, option, controller);
        this.parent = ptunnel;
    }

    /**
     * Same as the full constructor but with Option.Basic, which is not BasicVerify, so
     * validateUserInputs performs its checks.
     */
    public AdvFCIPTunnelCfgDialog(FCIPTunnelCfgDialog ptunnel, boolean modal, String title,
            FCIPController controller) {
        super(ptunnel, modal, title, Option.Basic, controller);
        this.parent = ptunnel;
    }

    public AdvFCIPTunnelCfgDialog(FCIPTunnelCfgDialog ptunnel, String title,
            FCIPController controller) {
        super(ptunnel, title, Option.Basic, controller);
        this.parent = ptunnel;
    }

    /**
     * Covariant override that returns the tunnel dialog given at construction, typed as
     * FCIPTunnelCfgDialog.
     */
    @Override
    public FCIPTunnelCfgDialog getParent() {
        return this.parent;
    }

    public boolean isCompression() {
        return compressionBtn.isSelected();
    }

    /**
     * Takes a Boolean, so a null argument fails on unboxing before reaching the check box.
     */
    public void setCompression(Boolean select) {
        compressionBtn.setSelected(select);
    }

    public boolean isFastwrite() {
        return fastwriteBtn.isSelected();
    }

    public void setFastwrite(Boolean select) {
        fastwriteBtn.setSelected(select);
    }

    public boolean isTapepipelining() {
        return tapepipeBtn.isSelected();
    }

    public void setTapepipelining(Boolean select) {
        tapepipeBtn.setSelected(select);
    }

    /**
     * Trims the field text and parses it with WWN.fromString; a blank field yields the all-zero
     * WWN instead of an error, while any parse failure is logged and rethrown as an FCIPException
     * tied to remoteWWNField with format help.
     */
    public WWN getRemoteWWN() throws FCIPException {
        try {
            String s = remoteWWNField.getText().trim();
            if (s.length() == 0) {
                s = "00:00:00:00:00:00:00:00";
            }
            return WWN.fromString(s);
        } catch (Exception e) {
            FCIPController.debug(e);
            throw new FCIPException(remoteWWNField, "Invalid remote switch WWN entered",
                    e.getMessage(), "Enter WWN in format of "
                            + "hh:hh:hh:hh:hh:hh:hh:hh, h is a hex number."
                            + "", null);
        }
    }

    /**
     * Derives the number from the selected item's string form: a ListWrap prints its policy
     * number, so an item showing 5 gives 5, while the NONE entry or any unparsable text fails
     * Integer.parseInt and maps to 0, which validateUserInputs treats as no policy.
     */
    public int getIKEPolicyNumber() {
        try {
            String s = String.valueOf(ikeCombo.getSelectedItem()).trim();
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Casts the selected item to ListWrap; the leading entry wraps null, so choosing it returns
     * null. This requires setIKEPolicies to have replaced the initial model, whose only item is a
     * plain string.
     */
    public SecurityPolicy getSelectedIKEPolicy() {
        return ((AdvFCIPTunnelCfgDialog.ListWrap) ikeCombo.getSelectedItem()).policy;
    }

    public SecurityPolicy getSelectedIPSecPolicy() {
        return ((AdvFCIPTunnelCfgDialog.ListWrap) ipsecCombo.getSelectedItem()).policy;
    }

    /**
     * Same parsing rule as getIKEPolicyNumber: 0 means the NONE entry or text that is not a
     * number.
     */
    public int getIPSecPolicyNumber() {
        try {
            String s = String.valueOf(ipsecCombo.getSelectedItem()).trim();
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Delegates to KeyField.getValue, which accepts an empty string or 12 to 32 characters; a
     * length outside that range becomes an FCIPException that points at the key field.
     */
    public String getPresharedKey() throws FCIPException {
        try {
            return sharedKeyField.getValue();
        } catch (Exception e) {
            FCIPController.debug(e);
            throw new FCIPException(sharedKeyField, "Invalid preshared key entered.", e
                    .getMessage(), "Enter valid key string with length 12 to 32.", null);
        }
    }

    public void setIKEShow(boolean enable) {
        ikeShowBtn.setEnabled(enable);
    }

    public void setIPSecShow(boolean enable) {
        ipsecShowBtn.setEnabled(enable);
    }

    /**
     * Selects the entry with this policy number, or leaves the NONE entry selected when no entry
     * matches; see selectPolicy.
     */
    public void setIKEPolicyNumber(int number) {
        selectPolicy(ikeCombo, number);
    }

    public void setIPSecPolicyNumber(int number) {
        selectPolicy(ipsecCombo, number);
    }

    /**
     * Remembers the tunnel so cancelButtonHandler can restore it, then copies each setting into
     * its widget; a null remote WWN or key clears the field. The policy combos must already be
     * filled, since a number with no matching entry falls back to NONE.
     */
    public void setFCIPTunnel(FCIPTunnel tunnel) {
        this.tunnel = tunnel;
        compressionBtn.setSelected(tunnel.isCompressionEnabled());
        fastwriteBtn.setSelected(tunnel.isTurbowriteEnabled());
        tapepipeBtn.setSelected(tunnel.isTapePipeliningEnabled());
        remoteWWNField.setText(tunnel.getRemoteWwn() != null ? tunnel.getRemoteWwn().toString()
                : "");
        selectPolicy(ikeCombo, tunnel.getIKEPolicy());
        selectPolicy(ipsecCombo, tunnel.getIPSecPolicy());
        sharedKeyField.setText(tunnel.getPresharedKey() != null ? tunnel.getPresharedKey() : "");
    }

    /**
     * Builds an ascending copy by insertion: a policy larger than the current last is appended,
     * otherwise it goes before the first strictly larger entry. Example with numbers 3, 1, 2: [3],
     * then 1 goes to index 0 giving [1, 3], then 2 goes before 3 giving [1, 2, 3]. A policy whose
     * number equals the current largest finds no strictly larger entry and is not added. The input
     * list is not reordered.
     */
    public void setIKEPolicies(List<IKEPolicy> policies) {
        ArrayList<IKEPolicy> sortList = new ArrayList<IKEPolicy>();
        if (policies.size() > 0) {
            sortList.add(policies.get(0));
            for (int i = 1; i < policies.size(); i++) {
                IKEPolicy p = policies.get(i);
                if (p.getPolicyNumber() <= sortList.get(sortList.size() - 1).getPolicyNumber()) {
                    // Insert new ike policy in order to the list.
                    for (int k = 0; k < sortList.size(); k++) {
                        if (p.getPolicyNumber() < sortList.get(k).getPolicyNumber()) {
                            sortList.add(k, p);
                            break;
                        }
                    }
                } else {
                    // Add new ike policy to the end of the list.
                    sortList.add(p);
                }
            }
        }
        // Rebuilds the model with a null-wrapped NONE entry at index 0 followed by the sorted
        // policies; selectPolicy, the View Policies buttons and cleanConfigPanel all depend on
        // index 0 being this entry. An empty input leaves only NONE.
        ikeCombo.removeAllItems();
        Vector<ListWrap> items = new Vector<ListWrap>();
        items.add(new ListWrap(null));
        for (int i = 0; i < sortList.size(); i++) {
            items.add(new ListWrap(sortList.get(i)));
        }
        DefaultComboBoxModel model = new DefaultComboBoxModel(items);
        ikeCombo.setModel(model);
        // Starts with NONE selected, so reloading the policies drops any earlier selection.
        ikeCombo.setSelectedIndex(0);
        ikeCombo.validate();
    }

    /**
     * Same ordering and model rebuild as setIKEPolicies, applied to the IPSec combo; for example
     * numbers 4, 2 are shown as NONE, 2, 4.
     */
    public void setIPSecPolicies(List<IPSecPolicy> policies) {
        ArrayList<IPSecPolicy> sortList = new ArrayList<IPSecPolicy>();
        if (policies.size() > 0) {
            sortList.add(policies.get(0));
            for (int i = 1; i < policies.size(); i++) {
                IPSecPolicy p = policies.get(i);
                if (p.getPolicyNumber() <= sortList.get(sortList.size() - 1).getPolicyNumber()) {
                    // Insert new ipsec policy in order to the list.
                    for (int k = 0; k < sortList.size(); k++) {
                        if (p.getPolicyNumber() < sortList.get(k).getPolicyNumber()) {
                            sortList.add(k, p);
                            break;
                        }
                    }
                } else {
                    // Add new ipsec policy to the end of the list.
                    sortList.add(p);
                }
            }
        }
        ipsecCombo.removeAllItems();
        Vector<ListWrap> items = new Vector<ListWrap>();
        items.add(new ListWrap(null));
        for (int i = 0; i < sortList.size(); i++) {
            items.add(new ListWrap(sortList.get(i)));
        }
        DefaultComboBoxModel model = new DefaultComboBoxModel(items);
        ipsecCombo.setModel(model);
        ipsecCombo.setSelectedIndex(0);
        ipsecCombo.validate();
    }

    /**
     * Resets the widgets to their empty state: boxes cleared, both combos back to the NONE entry
     * at index 0, text fields blank. The remembered tunnel is left unchanged.
     */
    @Override
    public void cleanConfigPanel() {
        compressionBtn.setSelected(false);
        fastwriteBtn.setSelected(false);
        tapepipeBtn.setSelected(false);
        remoteWWNField.setText("");
        ikeCombo.setSelectedIndex(0);
        ipsecCombo.setSelectedIndex(0);
        sharedKeyField.setText("");
    }

    /**
     * Builds and returns the configuration panel for this dialog which shows the transmission
     * and security settings of the tunnel.
     *
     * @return A panel containing the advanced tunnel settings.
     */
    @Override
    public BPanel createConfigPanel() {
        // Uses the widgets built in initComponents, so that method must have run first. Both
        // titled sub-panels share one GridBagConstraints whose values carry over from one add to
        // the next, so each row sets gridwidth before adding and ends with a REMAINDER glue that
        // closes the row.
        BPanel p = new BPanel(new GridBagLayout());
        BPanel tpanel = new BPanel(new GridBagLayout());
        tpanel.setBorder(new TitledBorder(new EtchedBorder(),
                "Transmission Settings (need to match remote settings)"));
        BPanel spanel = new BPanel(new GridBagLayout());
        spanel.setBorder(new TitledBorder(new EtchedBorder(), "Security Settings"));
        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.BOTH;
        gc.gridheight = 1;
        gc.weightx = 0.3;
        gc.weighty = 0;
        gc.insets = new Insets(5, 5, 5, 5);

        // Add transmission settings
        gc.gridwidth = 1; // column 1
        tpanel.add(compressionBtn, gc);
        tpanel.add(new MessageLinkButton("Info",
                "Compression feature is per tunnel feature that "
                        + "allows the FC data frames to be compressed before they "
                        + "send over the tunnel as FCIP frames. This feature is optional "
                        + "and by default is disabled.\n\n " + "Both ends of tunnel must be "
                        + "identically configured for Compression.\n\n"));
        tpanel.add(createTag(compressionBtn, "", ""), gc);
        gc.gridwidth = 3;
        tpanel.add(Box.createHorizontalGlue(), gc);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        tpanel.add(Box.createHorizontalGlue(), gc);

        gc.gridwidth = 1; // column 1
        tpanel.add(fastwriteBtn, gc);
        tpanel.add(new MessageLinkButton("Info",
                "FastWrite feature reduces the number of round-trip"
                        + " times required to complete a Write IO and waits"
                        + " It will work on FCR frames as well as on regular"
                        + " FC frames., but not for FCIP frames.\n\n"
                        + "Both ends of tunnel must be identically configured" + " for FastWrite.\n\n"));
        tpanel.add(createTag(fastwriteBtn, "", ""), gc);
        // FastWrite and Tape Pipelining land on the same row, because gridwidth stays 1 until the
        // REMAINDER glue below.
        tpanel.add(tapepipeBtn, gc);
        tpanel
                .add(new MessageLinkButton(
                        "Info",
                        "Tape Pipelining is also known as Tape Write"
                                + " Acceleration which accelerates the Writes to"
                                + " Tape from host.It reduces the number of"
                                + " round-trip-time delays that the server must"
                                + " wait while writing to tape. In the case of"
                                + " Tape Pipelining, the FCIP ports act as a tape"
                                + " device and server. IO requests are initiated"
                                + " and acknowledged locally at both end of the"
                                + " link.\n\n"
                                + " Both ends of tunnel must be identically configured"
                                + " for Tape Pipelining.\n\n"
                                + "The FCIP FastWrite feature must be enabled for"
                                + " Tape Pipelining to work.\n\n"));
        tpanel.add(createTag(tapepipeBtn, "", ""), gc);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        tpanel.add(Box.createHorizontalGlue(), gc);

        // Add security settings
        // Add first row for remote switch WWN
        gc.gridwidth = 2;
        gc.gridheight = 1;
        spanel.add(new JLabel("<html>Restrict remote side to switch with WWN</html>",
                SwingConstants.LEFT));
        gc.gridwidth = 2;
        spanel.add(remoteWWNField, gc);
        gc.gridwidth = 1;
        spanel.add(createTag(remoteWWNField, "", ""), gc);

        gc.gridwidth = 1;
        spanel.add(Box.createHorizontalGlue(), gc);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        spanel.add(Box.createHorizontalGlue(), gc);

        // Add second row as tip row (spans 6 columns)
        gc.gridwidth = 6;
        // A larger top inset sets the tip row apart from the WWN row; the insets go back to 5
        // after this row so later rows keep the usual spacing.
        gc.insets = new Insets(12, 5, 5, 5);
        spanel.add(new JLabel("(IKE and IPSec policy content must match with remote settings)",
                SwingConstants.LEFT), gc);

        gc.gridwidth = GridBagConstraints.REMAINDER;
        spanel.add(Box.createHorizontalGlue(), gc);
        gc.insets = new Insets(5, 5, 5, 5);

        // Add third row left column for IKE
        gc.gridwidth = 1; // column 1
        spanel.add(new JLabel("IKE Policy Number", SwingConstants.LEFT), gc);
        gc.gridwidth = 1;
        spanel.add(ikeCombo, gc);
        spanel.add(ikeShowBtn, gc);
        spanel.add(createTag(ikeCombo, "", ""), gc);

        gc.gridwidth = 2; // column 5 - 6
        spanel.add(Box.createHorizontalGlue(), gc);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        spanel.add(Box.createHorizontalGlue(), gc);

        // Add fourth row left column for IPSec
        gc.gridwidth = 1; // column 1
        spanel.add(new JLabel("IPSec Policy Number", SwingConstants.LEFT), gc);
        gc.gridwidth = 1;
        spanel.add(ipsecCombo, gc);
        spanel.add(ipsecShowBtn, gc);
        spanel.add(createTag(ipsecCombo, "", ""), gc);

        gc.gridwidth = 2; // column 5 - 6
        spanel.add(Box.createHorizontalGlue(), gc);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        spanel.add(Box.createHorizontalGlue(), gc);

        // Add fifth row for preshared key
        gc.gridwidth = 1;
        spanel.add(new JLabel("Preshared Key", SwingConstants.LEFT), gc);
        // The key field spans four cells, wider than the single-cell combos in the rows above.
        gc.gridwidth = 4;
        spanel.add(sharedKeyField, gc);
        gc.gridwidth = 1;
        spanel.add(createTag(sharedKeyField, "", ""), gc);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        spanel.add(Box.createHorizontalGlue(), gc);

        // Outer layout: the transmission panel sits at row 0 and the security panel starts at row
        // 1 spanning two rows; both get full weight so they share any extra space when the dialog
        // grows.
        gc.fill = GridBagConstraints.BOTH;
        gc.gridwidth = 1;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.gridheight = 1;
        gc.gridx = 0;
        gc.gridy = 0;
        gc.insets = new Insets(5, 5, 12, 5);
        p.add(tpanel, gc);
        gc.gridheight = 2;
        gc.gridy++;
        p.add(spanel, gc);

        return p;
    }

    @Override
    protected BPanel createMainPanel() throws Exception {
        // Places the config panel at BorderLayout.CENTER of the base main panel so it fills that
        // panel.
        BPanel panel = super.createMainPanel();
        panel.setLayout(new BorderLayout());
        panel.add(createConfigPanel(), BorderLayout.CENTER);
        return panel;
    }

    @Override
    protected void initComponents() {
        // One handler instance receives the action events of the three check boxes and both combos
        // and is also used by validateUserInputs; each source sets its own action command.
        actionListener = new FCIPTunnelActionHandler(this, controller);
        compressionBtn = new JCheckBox("Compression");
        compressionBtn.addActionListener(actionListener);
        compressionBtn.setActionCommand(SelectCompressCmd);

        fastwriteBtn = new JCheckBox("FastWrite");
        fastwriteBtn.addActionListener(actionListener);
        fastwriteBtn.setActionCommand(SelectFastwriteCmd);

        tapepipeBtn = new JCheckBox("Tape Pipelining");
        tapepipeBtn.addActionListener(actionListener);
        tapepipeBtn.setActionCommand(SelectTapePipeCmd);

        remoteWWNField = new BWWNTextField();
        // Only the width of the preferred size is overridden; the height keeps the component's own
        // value.
        Dimension d = remoteWWNField.getPreferredSize();
        d.width = 20;
        remoteWWNField.setPreferredSize(d);
        remoteWWNField.setHelpText("Enter WWN in format of "
                + "hh:hh:hh:hh:hh:hh:hh:hh, h is a hex number." + "");

        // The one-item None vector seeds both combos only until setIPSecPolicies and
        // setIKEPolicies below install their own models; its item is a plain string, not a
        // ListWrap.
        Vector v = new Vector();
        v.add("None");
        ikeCombo = new JComboBox(v);
        ikeCombo.addActionListener(actionListener);
        ikeCombo.setActionCommand(SelectIKECmd);
        d = ikeCombo.getPreferredSize();
        d.width = 10;
        ikeCombo.setPreferredSize(d);
        ikeShowBtn = new BButton("View Policies");
        ikeShowBtn.makeLinkable();
        ikeShowBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Index 0 is the NONE entry, so only a real policy is passed to
                // SecurityPolicyPanel; otherwise an error message is shown.
                if (ikeCombo.getSelectedIndex() > 0) {
                    SecurityPolicy p = ((ListWrap) ikeCombo.getSelectedItem()).policy;
                    SecurityPolicyPanel.showDialog(AdvFCIPTunnelCfgDialog.this, p);
                } else {
                    showError("There is no IKE policy selected");
                }
            }
        });
        ikeShowBtn.setActionCommand(ShowIKECmd);

        ipsecCombo = new JComboBox(v);
        ipsecCombo.addActionListener(actionListener);
        ipsecCombo.setActionCommand(SelectIPSecCmd);
        // Reuses the Dimension taken from the IKE combo, so both combos get the same preferred
        // size.
        ipsecCombo.setPreferredSize(d);
        ipsecShowBtn = new BButton("View Policies");
        ipsecShowBtn.makeLinkable();
        ipsecShowBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                if (ipsecCombo.getSelectedIndex() > 0) {
                    SecurityPolicy p = ((ListWrap) ipsecCombo.getSelectedItem()).policy;
                    SecurityPolicyPanel.showDialog(AdvFCIPTunnelCfgDialog.this, p);
                } else {
                    showError("There is no IPSec policy selected");
                }
            }

        });
        ipsecShowBtn.setActionCommand(SelectIPSecCmd);

        // The length of 32 sets both the column count and the document limit; the 12-character
        // minimum is checked only in getValue and setValue.
        sharedKeyField = new KeyField("", 32, "Preshared Key");
        d = sharedKeyField.getPreferredSize();
        d.width = 32;
        sharedKeyField.setPreferredSize(d);

        // Policies are loaded last, after both combos exist, and replace the placeholder models
        // with lists fetched from the controller here.
        List<IPSecPolicy> ipsecList = controller.getAllIPSecPolices();
        setIPSecPolicies(ipsecList);

        List<IKEPolicy> ikeList = controller.getAllIKEPolicies();
        setIKEPolicies(ikeList);

    }

    @Override
    protected void okButtonHandler() throws Exception {
        // Only hides the dialog; the entered values stay in the widgets for the getters to read.
        setVisible(false);
    }

    @Override
    protected void cancelButtonHandler() throws Exception {
        // Discards edits: with a remembered tunnel the widgets are reloaded from it, otherwise the
        // base dialog's cleanup runs. The dialog is hidden in both cases.
        if (tunnel != null) {
            setFCIPTunnel(tunnel);
        } else {
            cleanup();
        }
        setVisible(false);
    }

    @Override
    public void setVisible(boolean visible) {
        // Packs only when a dialog smaller than 400 by 300 is being shown, so a larger size
        // already set is kept; for example 350 by 500 is packed because the width is below 400,
        // while 500 by 320 is shown unchanged.
        if (visible) {
            Dimension d = getSize();
            if (d.width < 400 || d.height < 300) {
                this.pack();
            }
        }
        super.setVisible(visible);
    }

    @Override
    public void setConfigPanelEditable(boolean editable) {
        // Enables or disables each input widget; the two View Policies buttons are not changed
        // here and have their own setters.
        compressionBtn.setEnabled(editable);
        fastwriteBtn.setEnabled(editable);
        tapepipeBtn.setEnabled(editable);
        remoteWWNField.setEditable(editable);
        ikeCombo.setEnabled(editable);
        ipsecCombo.setEnabled(editable);
        sharedKeyField.setEditable(editable);
    }

    /**
     * Resets to the NONE entry first, then scans from index 1 and skips any item that is not a
     * ListWrap, such as the placeholder string. A number of zero or less keeps NONE; if several
     * entries carry the same number the last match stays selected; if none match, NONE stays.
     */
    protected void selectPolicy(JComboBox list, int policyNum) {
        list.setSelectedIndex(0);
        if (policyNum > 0) {
            for (int i = 1; i < list.getItemCount(); i++) {
                if (list.getItemAt(i) instanceof ListWrap) {
                    if (((ListWrap) list.getItemAt(i)).getPolicyNumber() == policyNum) {
                        list.setSelectedIndex(i);
                    }
                }
            }
        }
    }

    /**
     * With option BasicVerify no checks run; otherwise the rules below are applied in order and
     * the first failure throws an FCIPException that describes it.
     */
    protected void validateUserInputs() throws FCIPException {
        if (option == Option.BasicVerify) {
            return;
        }

        // Tape Pipelining depends on FastWrite, so Tape Pipelining checked with FastWrite
        // unchecked is rejected.
        if (isFastwrite() == false && isTapepipelining()) {
            throw new FCIPException("Cannot enable Tape Pipelining "
                    + "when FastWrite is disabled.");
        }
        int ike = getIKEPolicyNumber();
        int ipsec = getIPSecPolicyNumber();
        // An invalid key length already throws here, before the combination rule below is reached.
        String key = getPresharedKey();
        // Setting any one of IKE number, IPSec number or key turns on the secure-tunnel rule: the
        // handler's IPSec check runs and then all three must be present. For example IKE 2, IPSec
        // 0 and an empty key throws, while IKE 2, IPSec 3 and a 16-character key meets this rule.
        if (ike > 0 || ipsec > 0 || (key != null && key.length() > 0)) {
            actionListener.handleIPSecCheck(this);
            if (ike > 0 && ipsec > 0 && key.length() > 0) {
                // can enable secure tunnel
            } else {
                throw new FCIPException("Cannot enable a secure tunnel untill "
                        + "IKE, IPSec and Preshared Key are all configured.");
            }
        }
    }

    /**
     * Combo and list box helper class wrapping a security policy for display as its policy number.
     */
    class ListWrap {

        /**
         * Security Policy.
         */
        public SecurityPolicy policy;

        /**
         * A null policy makes the NONE entry placed at index 0 of each combo.
         */
        public ListWrap(SecurityPolicy p) {
            policy = p;
        }

        @Override
        public String toString() {
            // The combo shows this text and the number getters parse it back, so the non-numeric
            // NONE text is what makes that entry read as 0.
            if (policy == null) {
                return "NONE";
            } else {
                return String.valueOf(policy.getPolicyNumber());
            }
        }

        public String getPolicyName() {
            if (policy == null) {
                return "String";
            }
            return policy.getClass().getName();
        }

        public int getPolicyNumber() {
            // Returns -1 for the NONE entry, so it never equals a positive policy number in
            // selectPolicy.
            if (policy == null) {
                return -1;
            }
            return policy.getPolicyNumber();
        }
    }

    /**
     * Text field for the preshared key, accepting 12 to 32 characters.
     */
    class KeyField extends BTextField {

        /**
         * Max length of the key.
         */
        private int length;

        /**
         * Brief field name.
         */
        private String fieldName;

        /**
         * Help text.
         */
        private String helpText;

        /**
         * Original value of field.
         */
        private String origValue;

        /**
         * Installs a KeyDocument limited to the given length, then sets the help text and initial
         * value; setValue applies the 12-to-32 rule, so a non-empty initial value outside that
         * range throws from the constructor.
         */
        public KeyField(String value, int length, String fieldName) {
            super();
            origValue = value;
            this.length = length;
            this.fieldName = fieldName;
            setColumns(length);
            setDocument(new KeyDocument(this));

            if (fieldName != null) {
                helpText = fieldName + " " + "String length is 12 to 32.";
            } else {
                helpText = "String length is 12 to 32.";
            }
            setHelpText(helpText);
            setValue(value);
            selectAll();
        }

        public void setValue(String value) {
            if (value != null && value.length() != 0) {
                if (value.length() < 12 || value.length() > 32) {
                    throw new IllegalArgumentException("Invalid String:" + value);
                }
            } else {
                setText("");
            }
            setText(value);
        }

        /**
         * An empty field is allowed and returned as is, meaning no key; otherwise the text must be
         * 12 to 32 characters, so an 8-character entry throws IllegalArgumentException, which
         * getPresharedKey turns into an FCIPException.
         */
        public String getValue() throws Exception {
            String str = getText();
            if (str.length() == 0) {
                return str;
            }
            if (str.length() < 12 || str.length() > 32) {
                throw new IllegalArgumentException("Invalid String:" + str);
            }
            return str;
        }

        public String getHelpText() {
            return helpText;
        }

        public String getFieldName() {
            return fieldName;
        }

        /**
         * Document model for the key field; it takes its length limit from the enclosing KeyField.
         */
        class KeyDocument extends BBasicDocument {

            public KeyDocument(KeyField field) {
                super(field);
                setLimit(KeyField.this.length);
            }

            /**
             * Accepts empty input and any text of up to 32 characters; only the upper bound is
             * checked here, and the 12-character minimum is left to getValue.
             */
            public boolean isValid(String str) {
                boolean valid = true;
                if (str == null || str.length() == 0) {
                    return valid;
                }
                if (str.length() > 32) {
                    valid = false;
                }
                return valid;
            }
        }
    }
}
