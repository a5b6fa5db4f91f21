/*
 * Lets the user pick the zoning type kept in the application configuration. createMainPanel builds
 * four radio buttons in one ButtonGroup, preselects the configured type and disables choices when
 * interop mode is on; okButtonHandler writes the chosen type back, switches the admin panel's pane
 * and disposes the dialog. Shared state is the ZoneAdministration singleton and its configuration,
 * and the dialog is shown from its own constructor, so constructing it is enough to display it.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.wtcommon.gui.FlexTextLabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class ZoningTypeDialog
    extends BOkCancelDialog
    implements ZoneConstants
{

    /**
     * Looked up once when the class loads; a missing key makes class initialization fail.
     */
    private static String dialogTitle = ProgramResource.getBundle().getString("ZONING_TYPE_DIALOG_TITLE");

    /**
     * Field initializers run after the superclass constructor returns, so admin is set before
     * initialize() is called.
     */
    private ZoneAdministration admin = ZoneAdministration.getInstance();

    private JRadioButton mixedRadioButton;

    private JRadioButton portRadioButton;

    private JRadioButton wwnRadioButton;

    private JRadioButton alpaRadioButton;

    public ZoningTypeDialog(Frame parent)
        throws Exception
    {
        super(parent, true, dialogTitle, false);

        initialize();

        setSize(new Dimension(450, 300));

        // Shown last, after the size is set, so the dialog opens at 450 by 300.
        setVisible(true);
    }

    protected BPanel createMainPanel()
        throws Exception
    {

        BPanel panel = super.createMainPanel();

        JLabel selectLabel = new JLabel(ProgramResource.getBundle().getString("SELECT_ZONING_TYPE"));

        mixedRadioButton = new JRadioButton(ProgramResource.getBundle().getString("FABRIC_VIEW"));
        portRadioButton = new JRadioButton(ProgramResource.getBundle().getString("PORT_ZONING"));
        wwnRadioButton = new JRadioButton(ProgramResource.getBundle().getString("DEVICES_ONLY"));
        alpaRadioButton = new JRadioButton(ProgramResource.getBundle().getString("ALPA_ZONING"));

        ButtonGroup views = new ButtonGroup();
        views.add(mixedRadioButton);
        views.add(portRadioButton);
        views.add(wwnRadioButton);
        views.add(alpaRadioButton);

        FlexTextLabel portDescLabel = new FlexTextLabel(ProgramResource.getBundle().getString("PORT_ZONING_DESC"));
        FlexTextLabel wwnDescLabel = new FlexTextLabel(ProgramResource.getBundle().getString("DEVICES_ONLY_DESC"));
        FlexTextLabel alpaDescLabel = new FlexTextLabel(
                ProgramResource.getBundle().getString("ALPA_ZONING_DESC"));
        FlexTextLabel mixedDescLabel = new FlexTextLabel(ProgramResource.getBundle().getString("FABRIC_VIEW_DESC"));

        // Must follow creation of all four radio buttons, since it selects and disables them.
        enableBasedOnInteropMode();

        // rgc makes a radio button the next-to-last cell with no extra width; tgc ends the row and
        // gives its cell all extra width, so each choice sits on one row beside its description.
        GridBagConstraints rgc = new GridBagConstraints();
        rgc.fill = GridBagConstraints.HORIZONTAL;
        rgc.gridwidth = GridBagConstraints.RELATIVE;
        rgc.insets = new Insets(0, 5, 5, 5);
        rgc.weightx = 0;
        rgc.weighty = 0;
        rgc.anchor = GridBagConstraints.NORTHWEST;

        GridBagConstraints tgc = new GridBagConstraints();
        tgc.fill = GridBagConstraints.HORIZONTAL;
        tgc.gridwidth = GridBagConstraints.REMAINDER;
        tgc.insets = new Insets(2, 0, 2, 0);
        tgc.weightx = 1;
        tgc.weighty = 0;
        tgc.anchor = GridBagConstraints.NORTHWEST;

        // Label and both glue boxes use tgc, so each takes a full row of its own above the
        // choices.
        panel.add(selectLabel, tgc);
        panel.add(Box.createHorizontalGlue(), tgc);
        panel.add(Box.createVerticalGlue(), tgc);

        panel.add(mixedRadioButton, rgc);
        panel.add(mixedDescLabel, tgc);

        panel.add(wwnRadioButton, rgc);
        panel.add(wwnDescLabel, tgc);

        return panel;
    }

    private JPanel createMixedFilterPanel()
    {
        JPanel panel = new JPanel(new BorderLayout());

        panel.add(createPortFilterPanel(), BorderLayout.NORTH);
        panel.add(createDeviceFilterPanel(), BorderLayout.SOUTH);

        return panel;
    }

    private BPanel createPortFilterPanel()
    {
        BPanel portFilterPanel = new BPanel();

        JCheckBox filterCheckBox = new JCheckBox("Show only ports with attached devices");

        portFilterPanel.add(filterCheckBox, BPanel.H_FILLER_CONSTRAINTS);

        return portFilterPanel;
    }

    private BPanel createDeviceFilterPanel()
    {

        BPanel portDevicePanel = new BPanel();

        BPanel deviceTypePanel = new BPanel(new FlowLayout(FlowLayout.LEFT));

        JRadioButton typeRadioButton = new JRadioButton("Show the following device types");
        JRadioButton initiators = new JRadioButton("Initiators");
        JRadioButton targets = new JRadioButton("Targets");
        JRadioButton both = new JRadioButton("Initiator + Target");
        JRadioButton unknown = new JRadioButton("Unknown");

        BPanel textFilterPanel = new BPanel(new FlowLayout(FlowLayout.LEFT));
        JRadioButton filterRadioButton = new JRadioButton("Filter devices that match this criteria");
        JTextField filterTextField = new JTextField(20);

        ButtonGroup g1 = new ButtonGroup();
        g1.add(typeRadioButton);
        g1.add(filterRadioButton);

        ButtonGroup g2 = new ButtonGroup();
        g2.add(initiators);
        g2.add(targets);
        g2.add(both);
        g2.add(unknown);

        deviceTypePanel.add(typeRadioButton);
        deviceTypePanel.add(initiators);
        deviceTypePanel.add(targets);
        deviceTypePanel.add(both);
        deviceTypePanel.add(unknown);

        textFilterPanel.add(filterRadioButton);
        textFilterPanel.add(filterTextField);

        portDevicePanel.add(deviceTypePanel, BPanel.H_FILLER_CONSTRAINTS);
        portDevicePanel.add(textFilterPanel, BPanel.H_FILLER_CONSTRAINTS);

        return portDevicePanel;
    }


    private void enableBasedOnInteropMode()
    {
        // The configured type selects its button; a type matching no case leaves all four
        // unselected.
        switch (admin.getAppCfg().getZoningType())
        {
        case PORT_ZONING:
            portRadioButton.setSelected(true);
            break;
        case WWN_ZONING:
            wwnRadioButton.setSelected(true);
            break;
        case DEVICE_ZONING:
            alpaRadioButton.setSelected(true);
            break;
        case MIXED_ZONING:
            mixedRadioButton.setSelected(true);
            break;
        default:
            break;
        }

        // Under interop mode only the devices-only button stays enabled; a disabled button can
        // still be the selected one, e.g. a configured MIXED_ZONING stays chosen, so OK then keeps
        // that type.
        if (admin.getInteropMode())
        {
            // Interop Mode is on
            mixedRadioButton.setEnabled(false);

            // These are disabled when IM  mode is on
            portRadioButton.setEnabled(false);
            alpaRadioButton.setEnabled(false);
        }
    }

    protected void okButtonHandler()
        throws Exception
    {
        // ButtonGroup allows at most one selection, so the order of tests does not matter; with
        // none selected the type is left unchanged, yet the pane is still switched.
        if (mixedRadioButton.isSelected())
        {
            admin.getAppCfg().setZoningType(MIXED_ZONING);
        }
        else if (wwnRadioButton.isSelected())
        {
            admin.getAppCfg().setZoningType(WWN_ZONING);
        }
        else if (portRadioButton.isSelected())
        {
            admin.getAppCfg().setZoningType(PORT_ZONING);
        }
        else if (alpaRadioButton.isSelected())
        {
            admin.getAppCfg().setZoningType(DEVICE_ZONING);
        }

        // Called on every OK, whether or not the type changed.
        ZoneAdministration.getZoneApplet().getAdminPanel().switchPane();
        dispose();
    }
}
