/*
 * Shows one switch's values in a two-column grid of name and value labels. The panel fills the
 * rows from its SwitchModel when built and again on each change the model reports. The zone row is
 * set only through setCurrentZone, by whoever knows the fabric's configuration. Both kinds of
 * update are queued onto the Swing event thread.
 */
package com.obroren.web.switchexplorer.gui;

import com.obroren.web.switchexplorer.model.SwitchModel;
import com.obroren.web.switchexplorer.model.SwitchModelListener;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The information of one switch, as its SwitchModel holds it, and the fabric's current zone
 * configuration. It follows the model.
 */
public class SwitchInfoPanel extends JPanel implements SwitchModelListener {
    private static final String[] NAMES = { "Switch Name", "Status", "Domain ID", "WWN",
            "Switch Type", "Ethernet IPv4", "Ethernet IPv6", "FC IP", "Firmware Version",
            "Effective Zone Configuration" };
    /**
     * Index of the last row; showValues fills only the rows before it, so the zone text is never
     * overwritten by a model change.
     */
    private static final int ZONE = NAMES.length - 1;

    private final SwitchModel model;
    private final int defaultSwitchType;
    private final JLabel[] values = new JLabel[NAMES.length];

    public SwitchInfoPanel(SwitchModel model, int defaultSwitchType) {
        this.model = model;
        this.defaultSwitchType = defaultSwitchType;
        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.insets = new Insets(2, 2, 2, 10);
        for (int i = 0; i < NAMES.length; i++) {
            gc.gridy = i;
            gc.gridx = 0;
            gc.weightx = 0.0;
            add(new JLabel(NAMES[i] + ":"), gc);
            values[i] = new JLabel("");
            gc.gridx = 1;
            gc.weightx = 1.0;
            add(values[i], gc);
        }
        // An empty filler row takes all the vertical weight, so the rows stay packed at the top.
        gc.gridy = NAMES.length;
        gc.weighty = 1.0;
        add(new JPanel(), gc);
        // Values are shown before the panel registers as a listener, so the rows are filled even
        // if the model never changes.
        showValues();
        model.addSwitchModelListener(this);
    }

    public void setCurrentZone(final String zone) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // A null or empty zone name shows as "None".
                values[ZONE].setText(zone == null || zone.length() == 0 ? "None" : zone);
            }
        });
    }

    public void switchModelChanged(SwitchModel switchModel) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                showValues();
            }
        });
    }

    private void showValues() {
        // A negative type falls back to the factory's type: for example -1 with defaultSwitchType
        // 34 shows "34".
        int type = model.getSwitchType();
        // The order must match NAMES row for row; the nine entries stop just before ZONE.
        String[] v = { model.getSwitchName(),
                SwitchModel.getSwitchStateDesc(model.getSwitchState()),
                String.valueOf(model.getDomainId()), model.getWorldName(),
                String.valueOf(type >= 0 ? type : defaultSwitchType), model.getEthernetIP(),
                model.getEthernetIPv6(), model.getFCIP(), model.getFWVersion() };
        for (int i = 0; i < v.length; i++) {
            values[i].setText(v[i]);
        }
    }
}
