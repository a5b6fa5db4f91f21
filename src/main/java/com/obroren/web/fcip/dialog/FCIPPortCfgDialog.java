/*
 * Edits one FCIP port's settings in a dialog: port type (VE or VEX), fabric ID and interop mode
 * for the VEX case, the port name and the enable state. setSelectedFCIPPort copies a port into the
 * widgets, and the getters read the widgets back. hasChanged compares the two, and getFCIPPort
 * hands the widget values plus the original port to the controller to build a port. The widgets
 * are created by createConfigPanel, reached through createMainPanel, so they must exist before any
 * setter or getter runs. When noDispose is set, OK and Cancel only hide the dialog so the same
 * instance can be shown again, and Cancel first reloads the stored port so discarded edits do not
 * reappear.
 */
package com.obroren.web.fcip.dialog;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.fcr.ExPortProperties;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.web.fcip.FCIPException;
import com.obroren.web.fcip.controller.FCIPController;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FCIPPortCfgDialog
    extends BaseFCIPDialog
{
    /**
     * Port last loaded by setSelectedFCIPPort; hasChanged, getFCIPPort, okButtonHandler and
     * cancelButtonHandler compare against or rebuild from it.
     */
    private FCIPPort selectedPort;
    /**
     * VEX-port properties read from selectedPort when it is set, null when the port is null;
     * without them setSelectedFCIPPort leaves the fabric ID and mode widgets at their previous
     * values.
     */
    private ExPortProperties exPortProps;

    // export port setting
    private JRadioButton eportBtn, exportBtn;
    /**
     * Puts eportBtn and exportBtn in one group, so selecting one deselects the other.
     */
    private ButtonGroup typeGroup;
    /**
     * Holds Integer items from FCIPController.MIN_FABRIC_ID to MAX_FABRIC_ID; getFabricID requires
     * the selection to be an Integer.
     */
    private JComboBox fabricIDCombo;
    /**
     * Interop codes used in both directions: brcdNativeBtn 0, openModeBtn 1, mcdtNativeBtn 2,
     * mcdtLegacyBtn 3.
     */
    private JRadioButton brcdNativeBtn;
    private JRadioButton mcdtNativeBtn;
    private JRadioButton openModeBtn;
    private JRadioButton mcdtLegacyBtn;
    private ButtonGroup modeGroup;

    // port enable
    private JTextField portNameField;
    private JRadioButton enableBtn, disableBtn;
    private ButtonGroup enableGroup;

    /**
     * Every constructor overwrites this; when true, OK and Cancel hide the dialog instead of going
     * to the base handlers.
     */
    private boolean noDispose = true;

    /**
     * Each constructor only passes through to BaseFCIPDialog, using Option.Basic where no option
     * is given, and records noDispose; no widgets are built here.
     */
    public FCIPPortCfgDialog(JDialog dialog, boolean modal,
                     String title, Option opt, FCIPController controller, boolean noDispose)
    {
        super(dialog, modal, title, opt, controller);
        this.noDispose = noDispose;
    }

    public FCIPPortCfgDialog(JDialog dialog, boolean modal,
                     String title, FCIPController controller, boolean noDispose)
    {
        super(dialog, modal, title, Option.Basic, controller);
        this.noDispose = noDispose;
    }

    public FCIPPortCfgDialog(JDialog dialog, String title,
                             FCIPController controller, boolean noDispose)
    {
        super(dialog, title, Option.Basic, controller);
        this.noDispose = noDispose;
    }

    public FCIPPortCfgDialog(Frame frame, boolean modal,
                             String title, Option opt,
                             FCIPController controller, boolean noDispose)
    {
        super(frame, modal, title, opt, controller);
        this.noDispose = noDispose;
    }

    public FCIPPortCfgDialog(Frame frame, boolean modal,
                             String title, FCIPController controller, boolean noDispose)
    {
        super(frame, modal, title, Option.Basic, controller);
        this.noDispose = noDispose;
    }

    public FCIPPortCfgDialog(Frame frame, String title,
                             FCIPController controller, boolean noDispose)
    {
        super(frame, title, Option.Basic, controller);
        this.noDispose = noDispose;
    }

    /*================================================================
      =============== PUBLIC METHODS =================================
      ================================================================*/
    public FCIPPort getSelectedFCIPPort()
    {
        return selectedPort;
    }

    /**
     * Loads a port into the widgets and retitles the dialog. A null port clears selectedPort and
     * exPortProps but leaves the widgets and title unchanged. For a non-null port the config panel
     * must already be built, or the widget calls throw NullPointerException.
     */
    public void setSelectedFCIPPort(FCIPPort port)
    {
        selectedPort = port;
        exPortProps = port != null ? port.
            getExPortProperties(false) : null;

        if (port == null)
            return;
            
        String title = baseTitle + ": " +
            FCIPController.getPortString(port);
        setTitle(title);

        // Both buttons are set so the group ends with exactly one selected; the explicit editable
        // call also covers the case where exportBtn's state does not change and its listener does
        // not fire.
        eportBtn.setSelected(!selectedPort.isExPortLocked());
        exportBtn.setSelected(selectedPort.isExPortLocked());
        setExPortFieldsEditable(selectedPort.isExPortLocked());

        if (exPortProps != null) {
            // The combo holds Integer items, so a fabric ID outside the MIN..MAX range matches no
            // item and the non-editable combo keeps its current selection.
            fabricIDCombo.setSelectedItem(new Integer(exPortProps.getFabricID()));
            // Codes 0..3 must match getInteropMode. Any other value shows Obroren Native Mode.
            switch (exPortProps.getInteropMode()) {
            case 0:
                brcdNativeBtn.setSelected(true);
                break;
            case 1:
                openModeBtn.setSelected(true);
                break;
            case 2:
                mcdtNativeBtn.setSelected(true);
                break;
            case 3:
                mcdtLegacyBtn.setSelected(true);;
                break;
            default:
                brcdNativeBtn.setSelected(true);
                break;
            }
        }
        portNameField.setText(port.getPortName());

        if (port.isPortEnabled()) {
            enableBtn.setSelected(true);
        } else {
            disableBtn.setSelected(true);
        }
    }

    /**
     * Enables or disables the fabric ID combo and the four mode buttons together; exportBtn's
     * listener calls this so those fields are usable only for a VEX port.
     */
    public void setExPortFieldsEditable(boolean editable)
    {
        fabricIDCombo.setEnabled(editable);
        brcdNativeBtn.setEnabled(editable);
        mcdtNativeBtn.setEnabled(editable);
        openModeBtn.setEnabled(editable);
        mcdtLegacyBtn.setEnabled(editable);
        brcdNativeBtn.setEnabled(editable);
    }

    /**
     * Selecting one button deselects the other through typeGroup, and the resulting change on
     * exportBtn makes its listener update the VEX fields.
     */
    public void setExPortLocked(boolean lock) throws FCIPException
    {
        exportBtn.setSelected(lock);
        eportBtn.setSelected(!lock);
    }

    public boolean isExPortLocked()
    {
        return exportBtn.isSelected();
    }

    /**
     * Returns the selected fabric ID only when VEX-Port is chosen, and -1 for VE-Port whatever the
     * combo shows; throws FCIPException if VEX-Port is chosen but the selection is not an Integer.
     */
    public int getFabricID()
        throws FCIPException
    {
        Object o = fabricIDCombo.getSelectedItem();

        if (exportBtn.isSelected()) {
            if (o instanceof Integer) {
                return ((Integer)o).intValue();
            } else {
                throw new FCIPException("Fabric ID is undefined.");
            }
        } else {
            return -1;
        }
    }

    /**
     * With VEX-Port selected, returns the code of the selected mode button (0, 2, 1, 3 in the
     * order tested), or throws FCIPException if none is selected; VE-Port yields 0.
     */
    public int getInteropMode()
        throws FCIPException
    {
        if (exportBtn.isSelected()) {
            if (brcdNativeBtn.isSelected()) {
                return 0;
            } else if (mcdtNativeBtn.isSelected()) {
                return 2;
            } else if (openModeBtn.isSelected()) {
                return 1;
            } else if (mcdtLegacyBtn.isSelected()) {
                return 3;
            } else {
                throw new FCIPException("Fabric Interop Mode is undefined.");
            }
        } else {
            return 0;
        }
    }

    /**
     * Trims the field and returns null when it is blank, so "" and "  " both read as no name,
     * which hasChanged treats as equal to a port whose name is null.
     */
    public String getPortName()
    {
        String str = portNameField.getText().trim();
        if (str.length() == 0)
            return null;

        return str;
    }

    public boolean isPortEnabled()
    {
        return enableBtn.isSelected();
    }

    public void setPortTypeEditable(boolean editable)
    {
        eportBtn.setEnabled(editable);
        exportBtn.setEnabled(editable);
    }

    /**
     * Checks the port type first, then interop mode and fabric ID only when VEX is selected, then
     * name and enable state. For example, a VE port left as VE with only its name changed from "a"
     * to "b" returns true at the name check. Any exception, such as a null selectedPort or an
     * undefined mode or fabric ID, is printed and reported as no change.
     */
    public boolean hasChanged()
    {
        try {
            if (selectedPort.isExPortLocked() != isExPortLocked()) {
                return true;
            }

            if (isExPortLocked()) {
                if (exPortProps.getInteropMode() != getInteropMode())
                    return true;

                if (exPortProps.getFabricID() != getFabricID())
                    return true;
            }

            if (selectedPort.getPortName() == null) {
                if (getPortName() != null)
                    return true;
            } else {
                if (!selectedPort.getPortName().equals(getPortName()))
                    return true;
            }

            if (selectedPort.isPortEnabled() != isPortEnabled())
                return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return false;
    }

    /**
     * Reads every widget value before calling the controller, so an undefined fabric ID or mode
     * with VEX selected throws FCIPException and no port is created; the controller receives
     * selectedPort alongside the new values.
     */
    public FCIPPort getFCIPPort()
        throws FCIPException
    {
        String portName = getPortName();
        boolean portEnabled = isPortEnabled();
        int fabricId = getFabricID();
        int interop = getInteropMode();
        boolean isExPortLocked = isExPortLocked();

        return controller.createFCIPPort(selectedPort,
                                      isExPortLocked,
                                      fabricId,
                                      interop,
                                      portEnabled,
                                      portName);
    }

    /**
     * Resets the widgets to defaults: native mode, empty name and enabled, with both port type
     * buttons set unselected.
     */
    public void cleanConfigPanel()
    {
        eportBtn.setSelected(false);
        exportBtn.setSelected(false);
        fabricIDCombo.setSelectedItem("");
        brcdNativeBtn.setSelected(true);
        mcdtNativeBtn.setSelected(false);
        openModeBtn.setSelected(false);
        mcdtLegacyBtn.setSelected(false);
        portNameField.setText("");
        enableBtn.setSelected(true);
        disableBtn.setSelected(false);
    }

    /**
     * Builds every widget and lays them out; this must run before any other method that touches
     * the widgets, and calling it again replaces every widget field.
     */
    public BPanel createConfigPanel()
    {
        BPanel p = new BPanel(new GridBagLayout());

        BPanel tpanel = new BPanel(new GridBagLayout());

        BPanel bpanel = new BPanel(new GridBagLayout());
        bpanel.setBorder(new TitledBorder(new EtchedBorder(),
                                          "Basic Parameters"));
        // Allowed Port Type
        eportBtn = new JRadioButton("VE-Port");
        exportBtn = new JRadioButton("VEX-Port");
        // Fires on any state change of the VEX button, including changes from setSelected or from
        // picking VE-Port in the group, so the fabric and mode fields stay enabled only while
        // VEX-Port is selected.
        exportBtn.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent ce) {
                    setExPortFieldsEditable(exportBtn.isSelected());
                }
            });

        typeGroup = new ButtonGroup();
        typeGroup.add(eportBtn);
        typeGroup.add(exportBtn);

        // Fabric ID
        Vector v = new Vector();
        for (int i = FCIPController.MIN_FABRIC_ID; i <= FCIPController.MAX_FABRIC_ID; i++) {  // Fabric ID 1-128
            v.add(new Integer(i));
        }
        fabricIDCombo = new JComboBox(v);

        // Fabric Interop Mode
        brcdNativeBtn = new JRadioButton("Obroren Native Mode");
        brcdNativeBtn.setSelected(true);
        mcdtNativeBtn = new JRadioButton("McData Fabric Mode");
        openModeBtn = new JRadioButton("Open Mode");
        mcdtLegacyBtn = new JRadioButton("McDATA Fabric Legacy");

        modeGroup = new ButtonGroup();
        modeGroup.add(brcdNativeBtn);
        modeGroup.add(mcdtNativeBtn);
        modeGroup.add(openModeBtn);
        modeGroup.add(mcdtLegacyBtn);

        // Port Name
        portNameField = new JTextField(30);
        // Keeps the preferred height of the 30-column field but fixes its preferred width at 30
        // pixels.
        Dimension d = portNameField.getPreferredSize();
        d.width = 30;
        portNameField.setPreferredSize(d);

        // Port Enable
        enableBtn = new JRadioButton("Enable");
        enableBtn.setSelected(true);
        disableBtn = new JRadioButton("Disable");
        enableGroup = new ButtonGroup();
        enableGroup.add(enableBtn);
        enableGroup.add(disableBtn);

        // first panel
        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.NONE;
        gc.gridheight = 1;
        gc.weightx = 0.0;
        gc.weighty = 0.0;
        gc.insets = new Insets(5, 5, 5, 5);

        gc.gridwidth = 1;
        tpanel.add(new JLabel("Allowed Port Type", SwingConstants.LEFT), gc);
        tpanel.add(eportBtn, gc);
        tpanel.add(Box.createHorizontalGlue(), gc);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        tpanel.add(Box.createHorizontalGlue(), gc);

        gc.gridwidth = 1;
        tpanel.add(Box.createHorizontalGlue(), gc);
        tpanel.add(exportBtn, gc);
        tpanel.add(Box.createHorizontalGlue(), gc);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        tpanel.add(Box.createHorizontalGlue(), gc);
        gc.gridwidth = 1;
        tpanel.add(Box.createHorizontalGlue(), gc);
        tpanel.add(new JLabel("Fabric ID", SwingConstants.LEFT), gc);
        tpanel.add(fabricIDCombo, gc);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        tpanel.add(Box.createHorizontalGlue(), gc);
        
        // Second Panel
        gc.gridwidth = 1;
        // The first bpanel row holds the name label and the field spanning two columns; the second
        // holds the enable label and the two enable buttons.
        bpanel.add(new JLabel("Port Name", SwingConstants.LEFT), gc);
        gc.gridwidth = 2;
        bpanel.add(portNameField, gc);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        bpanel.add(Box.createHorizontalGlue(), gc);

        gc.gridwidth = 1;
        bpanel.add(new JLabel("Port Enable", SwingConstants.LEFT), gc);
        // enable/disable button
        gc.gridwidth = 1;
        bpanel.add(enableBtn, gc);
        bpanel.add(disableBtn, gc);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        bpanel.add(Box.createHorizontalGlue(), gc);

        // Add two panels into p
        gc.fill = GridBagConstraints.BOTH;
        gc.gridwidth = 1;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.gridx = 0;
        gc.gridy = 0;
        gc.insets = new Insets(5, 5, 12, 5);
        gc.gridheight = 3;
        p.add(tpanel, gc);

        gc.gridheight = 1;
        gc.gridy += 3;
        p.add(bpanel, gc);

        return p;
    }

    /**
     * Replaces the base panel's layout with BorderLayout and centres the config panel, which is
     * where the widget fields get created.
     */
    protected BPanel createMainPanel()
        throws Exception
    {
        BPanel panel = super.createMainPanel();

        panel.setLayout(new BorderLayout());
        panel.add(createConfigPanel(), BorderLayout.CENTER);

        return panel;
    }

    /**
     * When the chosen port type differs from selectedPort and the parent window is a
     * FCIPTunnelCfgDialog, that dialog is told the new type before this one hides or closes.
     */
    protected void okButtonHandler()
        throws Exception
    {
        if (selectedPort.isExPortLocked() != isExPortLocked() &&
            getParent() instanceof FCIPTunnelCfgDialog) {
            FCIPTunnelCfgDialog tunnelDialog =
                (FCIPTunnelCfgDialog)getParent();
            tunnelDialog.setPortType(isExPortLocked());
        }

        if (noDispose)
            setVisible(false);
        else
            super.okButtonHandler();
    }

    /**
     * Reloading selectedPort into the widgets discards unsaved edits, which matters when noDispose
     * keeps this instance alive for reuse.
     */
    protected void cancelButtonHandler()
        throws Exception
    {
        // restore the selectedPort
        if (selectedPort != null) {
            setSelectedFCIPPort(selectedPort);
        } else {
            cleanup();
        }
        
        if (noDispose)
            setVisible(false);
        else
            super.cancelButtonHandler();
    }

    /**
     * On show, packs the dialog if it is narrower than 400 or shorter than 300: a 350x500 dialog
     * is packed, while a 400x300 one keeps its size.
     */
    public void setVisible(boolean visible)
    {
        if (visible) {
            Dimension d = getSize();
            
            if (d.width < 400 || d.height < 300) {
                pack();
            }
        }

        super.setVisible(visible);
    }

    class SelectionPerform implements ActionListener {
        public void actionPerformed(ActionEvent e) {
        }
    }

    /**
     * Enables or disables every input at once; the port name field is also made read-only when
     * disabled.
     */
    public void setConfigPanelEditable(boolean editable)
    {
        eportBtn.setEnabled(editable);
        exportBtn.setEnabled(editable);
        fabricIDCombo.setEnabled(editable);

        brcdNativeBtn.setEnabled(editable);
        mcdtNativeBtn.setEnabled(editable);
        openModeBtn.setEnabled(editable);
        mcdtLegacyBtn.setEnabled(editable);

        portNameField.setEnabled(editable);
        portNameField.setEditable(editable);

        enableBtn.setEnabled(editable);
        disableBtn.setEnabled(editable);
    }

    /**
     * Enables the VEX-only fields when eportBtn becomes unselected and disables them when it
     * becomes selected; events from any other source are ignored.
     */
    class SelectionChange implements ChangeListener
    {
        public void stateChanged(ChangeEvent e)
        {
            Object src = e.getSource();

            if (src == eportBtn) {
                setExPortFieldsEditable(!eportBtn.isSelected());
            }
        }
    }
}
