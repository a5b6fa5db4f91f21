/*
 * Opens a fixed-size frame showing a SwitchInfoView for the given switch model, and makes it
 * visible within the constructor. As a switch listener, it retitles the frame when the model
 * reports a different switch name.
 */
package com.obroren.web.switchview;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.JFrame;

/*
 * <p>
 * InfoWindow object
 * </p>
 */

public class InfoWindow extends JFrame implements SwitchListener {
    protected SwitchParser switchParser;

    String switchName = null;

    public InfoWindow(String switchName, URL urlCodeBase, SwitchModel model) {
        super(switchName + " - Switch Information");
        this.switchName = switchName;
        buildWindow(switchName, urlCodeBase, model);
    }

    private void buildWindow(String name, URL urlCodeBase, SwitchModel model) {
        this.urlCodeBase = urlCodeBase;
        // The window and the view share the 480 by 170 size, and the view's minimum, maximum and
        // preferred sizes are all pinned to it.
        setSize(480, 170);

        SwitchInfoView switchInfoView = new SwitchInfoView();
        switchInfoView.setModel(model);
        switchInfoView.updateViewData();

        switchInfoView.setBackground(SystemColor.control);
        switchInfoView.setMaximumSize(new Dimension(480, 170));
        switchInfoView.setMinimumSize(new Dimension(480, 170));
        switchInfoView.setPreferredSize(new Dimension(480, 170));

        getContentPane().add(switchInfoView, BorderLayout.CENTER);

        setVisible(true);

        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                this_windowClosing(e);
            }
        });
    }

    void this_windowClosing(WindowEvent e) {
    }

    public void modelChanged(SwitchEvent e) {
        SwitchModel m = (SwitchModel) e.getSource();
        String newname = m.getSwitchName();
        // switchName comes from the constructor and must be non-null here. An event carrying the
        // same name leaves the title alone.
        if (!switchName.equals(newname)) {
            switchName = newname;
            setTitle("Switch Information for "
                     + switchName);
        }
    }

    /**
     * Its null initializer runs before the constructor body, so the value set in buildWindow is
     * kept even though this declaration comes last.
     */
    private URL urlCodeBase = null;
}
