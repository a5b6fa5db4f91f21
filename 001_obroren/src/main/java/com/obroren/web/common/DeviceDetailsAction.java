/*
 * Shows details for one device port: when the action fires it reads the switch's name-server page
 * as raw text through WLHtmlDao, parses it into a DeviceDetailModel, and opens a
 * DeviceDetailsDialog over the parent component. Parsing keeps only records whose first line,
 * after a 19-character prefix, equals portWWN, so setPortWWN must be called before the action
 * fires. A read failure ends in an error message dialog, while a parse failure is swallowed and
 * the model is returned as far as it got.
 */
package com.obroren.web.common;

import com.obroren.da.html.WLHtmlDao;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.wtcommon.gui.AwtUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class DeviceDetailsAction implements ActionListener {

    /**
     * Port name matched against each record; while it is null no record matches, so the lists come
     * back empty.
     */
    private String portWWN;

    /**
     * Owner of the dialog and of the error message, and the component the dialog is placed
     * relative to; null when the no-argument constructor is used.
     */
    private Component parent;
    private final String NSINFO_PAGE = "nsinfo.htm?format=1";
    /**
     * These two markers bracket one device-port record; lines outside a record are ignored.
     */
    private final String BEGIN_DELIMITER = "--BEGIN DEVICEPORT";
    private final String END_DELIMITER = "--END DEVICEPORT";

    public DeviceDetailsAction() {
    }

    public DeviceDetailsAction(Component parent) {
        this.parent = parent;
    }

    public void actionPerformed(ActionEvent e) {

        // Any failure while building or showing the dialog is reported to the user in an error
        // message.
        try {
            // getNSInfo runs first, inside this handler, so the page is fetched and parsed before
            // the dialog exists; any exception it throws means no dialog is shown.
            DeviceDetailsDialog dialog = new DeviceDetailsDialog(AwtUtil.getParentFrame(parent), getNSInfo());
            dialog.setLocationRelativeTo(parent);
            dialog.setVisible(true);
        } catch (Exception e1) {
            JOptionPane.showMessageDialog(parent, "Unable to show device details: " + e1.getMessage(),
                    "Device Details", JOptionPane.ERROR_MESSAGE);
        }
    }

    public DeviceDetailModel getNSInfo() {
        String data = null;
        Hashtable parameters = new Hashtable();

        parameters.put("Content-Type", "application/x-www-form-urlencoded");

        // Fetch failures are passed on to the caller as an unchecked exception.
        try {
            WLHtmlDao htmlDao = new WLHtmlDao(AdvSwitchFactory.getInstance().getCodeBase(), null);

            data = htmlDao.doRawGet(NSINFO_PAGE);

        } catch (Exception e) {
            // The unchecked wrapper lets getNSInfo declare no exceptions; actionPerformed shows
            // its message, "Unable to read nsinfo.htm?format=1".
            throw new IllegalStateException("Unable to read " + NSINFO_PAGE, e);
        }

        return formatNSInfo(data);
    }

    /**
     * Reads each matching record at fixed line positions, cutting a fixed-length label prefix off
     * each wanted line. Single values such as service class go straight to the model, so with
     * several matching records the last one wins; WWNs, names and port IDs are collected in lists.
     */
    private DeviceDetailModel formatNSInfo(String nsInfo) {
        DeviceDetailModel model = new DeviceDetailModel();

        ArrayList<String> devicePortWWNList = new ArrayList<String>();
        ArrayList<String> deviceNameList = new ArrayList<String>();
        ArrayList<String> deviceNodeWWNList = new ArrayList<String>();
        ArrayList<String> portIDList = new ArrayList<String>();

        try {

            String nextToken;
            String devicePortFxpName;
            String deviceName;
            String devicePortWWN;
            String nodeWWN;
            String hostVsTarget;
            String physicalVsVirtual;
            String portType;
            String fdmiHostName;
            String portID;
            String servClass;

            model.setPortWWN(portWWN);

            // With CR and LF both as delimiters, empty lines are skipped, so blank lines do not
            // shift the fixed line positions below.
            StringTokenizer strTokenizer = new StringTokenizer(nsInfo, "\r\n");

            while (strTokenizer.hasMoreTokens()) {

                nextToken = strTokenizer.nextToken();

                if (nextToken != null) {

                    if (nextToken.startsWith(BEGIN_DELIMITER)) {

                        // If BEGIN is the last line this throws, ending the parse in the empty
                        // catch.
                        nextToken = strTokenizer.nextToken();

                        devicePortFxpName = null;
                        deviceName = null;
                        devicePortWWN = null;
                        nodeWWN = null;
                        hostVsTarget = null;
                        physicalVsVirtual = null;
                        portType = null;
                        fdmiHostName = null;
                        portID = null;
                        servClass = null;

                        // After a matching record the loop re-tests the last line read, normally
                        // the END marker. A non-matching first line breaks out, and the outer loop
                        // passes over the rest of that record because only BEGIN lines are acted
                        // on.
                        while (!nextToken.startsWith(END_DELIMITER)) {
                            // substring(19) drops the first 19 characters: a 35-character line
                            // yields its last 16. A shorter line throws and aborts the whole
                            // parse.
                            devicePortFxpName = nextToken.substring(19, nextToken.length());
                            if (devicePortFxpName.equals(portWWN)) {

                                // port Name
                                nextToken = strTokenizer.nextToken();

                                // node WWN
                                nextToken = strTokenizer.nextToken();
                                nodeWWN = nextToken.substring(9, nextToken.length());
                                deviceNodeWWNList.add(nodeWWN);

                                // Host vs Target
                                nextToken = strTokenizer.nextToken();
                                hostVsTarget = nextToken.substring(18, nextToken.length());
                                model.setHostVsTarget(hostVsTarget);

                                // Physical vs Virtual
                                nextToken = strTokenizer.nextToken();
                                physicalVsVirtual = nextToken.substring(23, nextToken.length());
                                model.setPhysicalVsVirtual(physicalVsVirtual);

                                // CHBA Virtual PortIDs
                                nextToken = strTokenizer.nextToken();

                                // Node Symbolic Name
                                nextToken = strTokenizer.nextToken();
                                deviceName = nextToken.substring(13, nextToken.length());
                                // Only device names are de-duplicated; the other lists keep one
                                // entry per matching record.
                                if (!deviceNameList.contains(deviceName)) {
                                    deviceNameList.add(deviceName);
                                }

                                // FDMI Host Name
                                nextToken = strTokenizer.nextToken();
                                fdmiHostName = nextToken.substring(18, nextToken.length());
                                model.setFdmiHostName(fdmiHostName);

                                // CAGATE Physical PortIDs
                                nextToken = strTokenizer.nextToken();

                                // Port ID
                                nextToken = strTokenizer.nextToken();
                                portID = nextToken.substring(18, nextToken.length());
                                portIDList.add(portID);

                                // Port Type
                                nextToken = strTokenizer.nextToken();
                                // Two reads: the first skips one line, the second is the port type
                                // line.
                                nextToken = strTokenizer.nextToken();
                                portType = nextToken.substring(20, nextToken.length());
                                model.setPortType(portType);

                                // VE Port WWN
                                nextToken = strTokenizer.nextToken();
                                devicePortWWN = nextToken.substring(19, nextToken.length());
                                devicePortWWNList.add(devicePortWWN);

                                // Device Symbolic Nodename
                                nextToken = strTokenizer.nextToken();

                                // Device Symbolic Portname
                                nextToken = strTokenizer.nextToken();

                                // Port-based Routing
                                nextToken = strTokenizer.nextToken();

                                // Service Class
                                nextToken = strTokenizer.nextToken();
                                servClass = nextToken.substring(15, nextToken.length());
                                model.setCos(servClass);

                                // FC4s
                                nextToken = strTokenizer.nextToken();
                                // Fabric Port Name
                                nextToken = strTokenizer.nextToken();
                                // Permanent Port Name
                                nextToken = strTokenizer.nextToken();
                                // Device type
                                nextToken = strTokenizer.nextToken();
                            }
                            else {
                                break;
                            }
                        }

                    }

                }
            }

            // Reached only if the loop finishes; any exception above leaves these list setters
            // unrun.
            model.setDevicePortWWN(devicePortWWNList);
            model.setDeviceName(deviceNameList);
            model.setDeviceNodeWWN(deviceNodeWWNList);
            model.setPortID(portIDList);
        } catch (Exception e) {
        }

        return model;
    }

    public void setPortWWN(String wwn) {
        portWWN = wwn;
    }

    public Component getComponent() {
        return parent;
    }
}
