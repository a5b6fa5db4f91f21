/*
 * Shows a modal dialog that lists two things for one configuration: SAN components (WWNs, every
 * switch's member ports, loop ALPAs) that the configuration does not hold, then configuration
 * entries that are absent from the fabric. The constructor builds the list and exit button and
 * runs analyze once. Only then does it give the shared listData vector to the list view, so the
 * whole analysis is done before anything is displayed. Each section writes a heading and adds
 * "None." if nothing follows it.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoneSlot;
import com.obroren.web.zoning.fabric.ZoneSwitch;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.wtcommon.access.AccessController;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ZoneAnalysisDialog extends ZDialog {

    protected JButton bExit = null;
    protected JList listView = new JList();

    private Configuration cfg = null;
    /**
     * Collects headings, text lines and raw elements in display order; it is filled by analyze and
     * shown once by setListData.
     */
    private Vector listData = new Vector();

    /** <pre>
     * Constructor for ZoneAnalysisDialog.
     * @param parent The parent frame.
     * @param title The title for the dialog.
     * @param cfg The configuration to be analyzed.
     * </pre>
     */
    public ZoneAnalysisDialog(Frame parent, String title, Configuration cfg) {
        super(parent);
        this.cfg = cfg;

        getContentPane().setLayout(new BorderLayout());
        setSize(650, 480);
        setTitle(title);
        setResizable(true);
        setModal(true);
        setLocationRelativeTo(parent);

        JPanel bottom = new JPanel();
        bExit = new Exit();
        // The exit button keeps its preferred height but gets three times its preferred width.
        int preferredWidth = ((int) bExit.getPreferredSize().getWidth()) * 3;
        int preferredHeight = (int) bExit.getPreferredSize().getHeight();
        bExit.setPreferredSize(new Dimension(preferredWidth, preferredHeight));

        bottom.add(bExit);
        getContentPane().add(bottom, "South");
        getContentPane().add(new JScrollPane(listView), "Center");

        // analyze reads cfg, so it must run after cfg is assigned and before listData is handed to
        // the list view below.
        analyze();

        listView.setFont(new java.awt.Font("Tacoma", 0, 13));
        listView.setListData(listData);
    }

    /** <pre>
     * Analyze.
     * </pre>
     */
    public void analyze() {
        analyzeElmNotInZone();
        analyzeElmNotInFabric();
    }

    /** <pre>
     * Analyze elements not in zone.
     * </pre>
     */
    public void analyzeElmNotInZone() {
        Fabric fabric = ZoneAdministration.getInstance().getDocument();
        // On a fresh listData the heading lands at index 0, so last becomes 1. If no element is
        // added, the size stays 1 and "None." is appended.
        listData.insertElementAt("1. The following SAN components are not in the selected configuration:", 0);
        int last = listData.size(); // If no elements are found, listData.size() will not change

        // WWN array
        Object[] wwns = fabric.getWWNArray();
        analyzeElements(wwns);

        // Switches and Members (Ports)
        Object[] sws = fabric.getSwitchArray();
        // Each switch's member array is checked on its own, so a port is reported under whichever
        // switch holds it.
        for (int i = 0; i < sws.length; i++) {
            Object[] ports = ((ZoneSwitch) sws[i]).getMemberArray();
            analyzeElements(ports);
        }

        // Loop ALPAs
        Object[] alpas = fabric.getALPAArray();
        analyzeElements(alpas);

        if (listData.size() <= last) {
            listData.add("  None.");
        }
    }

    /** <pre>
     * Method analyzeElements.
     * @param elements Array of elements.
     * </pre>
     */
    public void analyzeElements(Object[] elements) {
        // Only elements that cfg does not contain are reported. A slot reports each of its ports
        // that cfg does not contain, and never reports itself. A port or WWN is added as its named
        // string, and any other element is added as the object itself.
        for (int i = 0; i < elements.length; i++) {
            ZoningElement el = (ZoningElement) elements[i];
            if (!el.isContainedBy(cfg)) {
                if (el instanceof ZoneSlot) {
                    ZoneSlot slot = (ZoneSlot) el;
                    Object[] uPorts = slot.getMemberArray();

                    for (int j = 0; j < uPorts.length; j++) {
                        if (!((ZonePort) uPorts[j]).isContainedBy(cfg)) {
                            listData.add(((ZonePort) uPorts[j]).toNamedString());
                        }
                    }
                } else if (el instanceof ZonePort) {
                    ZonePort port = (ZonePort) el;
                    listData.add(port.toNamedString());
                } else if (el instanceof WWN) {
                    WWN device = (WWN) el;
                    // When interop mode is on, node WWNs are left out of the list. The continue
                    // also skips the nulling below, so that entry stays in the caller's array.
                    if (AccessController.getContext().getModeContext().isInteropEnabled() && device.isNodeWWN()) {
                        continue;
                    }

                    listData.add(device.toNamedString());
                } else {
                    listData.add(el);
                }
            }
            // Clears each processed entry in the array passed in, so the caller's array is emptied
            // as the loop goes.
            elements[i] = null;
        }
    }

    /** <pre>
     * Analyze elements not in fabric.
     * </pre>
     * 
     */
    public void analyzeElmNotInFabric() {
        // The blank entry separates the second section from the first.
        listData.add(" ");
        listData.add("2. The following entries appear in the selected configuration, but are not present in the SAN:");
        int last = listData.size(); // If no errors, listData.size() will not change
        HashMap h = new HashMap();
        // The map is filled with the missing members and its values are appended. Because it is a
        // HashMap, the order of these lines is not defined.
        cfg.getMembersNotInFabric(h); // Add in.
        listData.addAll(h.values());
        if (listData.size() <= last) {
            listData.add("  None.");
        }
    }

    /**
     * <pre>
     * This class represents the exit command.
     *
     * @see com.obroren.web.zoning.ActionButton
     * </pre>
     */
    class Exit extends ActionButton {
        /** <pre>
         * Constructor for Exit.
         * </pre>
         */
        public Exit() {
            super("EXIT", null, null, 'e');
        }

        /** <pre>
         * actionPerformed.
         * @param eve ActionEvent.
         * </pre>
         */
        public void actionPerformed(ActionEvent eve) {
            // The dialog is hidden and then disposed, which releases its window resources.
            ZoneAnalysisDialog.this.setVisible(false);
            ZoneAnalysisDialog.this.dispose();
        }
    }
}
