package com.obroren.web.zoning;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.gui.AppContext;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.zoning.fabric.AliasFactory;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.ZoneFactory;
import com.obroren.web.zoning.transaction.ZoneTransaction;
import com.obroren.web.zoning.transaction.ZoneTransactionFactory;
import com.obroren.web.zoning.tizone.TIZoneInfo;
import com.obroren.wtcommon.access.AccessController;

import java.awt.Frame;
import java.net.URLEncoder;
import java.util.Hashtable;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import standin.Block;
import standin.SwitchStandIn;

/**
 * Zone Admin behind its licence check, against the stand-in switch: the user logs in as the
 * applet's init does, and ZoneAdministration loads the fabric as ZoneAdminApplet.initModule does
 * before it asks whether the switch holds a Zoning licence. The stand-in holds none, so the
 * program itself stops there; the tests carry on from that point with the program's own classes.
 */
public class ZoningSession {

    public final SwitchStandIn standIn;
    public final JFrame frame = new JFrame("Zone Admin");
    public final ZoneAdminApplet_SS applet = new ZoneAdminApplet_SS();
    public ZoneAdministration admin;
    public Fabric fabric;
    /**
     * The page in front of the Zone Admin window, which the wizards refresh.
     */
    public TabPage currentPage;
    /**
     * How often ZoneAdministration told the window that the zoning on the switch has changed.
     */
    public volatile int zoneChanges;

    /**
     * Starts the stand-in and logs in; the applet runs as a sub-module, as the Switch Explorer
     * starts it, so that its close ends no JVM.
     */
    public ZoningSession(String user) throws Exception {
        standIn = new SwitchStandIn();
        int port = standIn.start(0);
        String token = SecureSANManager.authenticate("127.0.0.1:" + port, user, "password");
        applet.setApplication(true);
        applet.setSubModule(true);
        applet.setParameter("ipAddress", "127.0.0.1");
        applet.setParameter("urlPort", String.valueOf(port));
        applet.setParameter("token", token);
        frame.getContentPane().add(applet);
        AdvSwitchFactory.getInstance().setCodeBase(applet.getCodeBase());
        applet.init(new AppContext());
    }

    public ZoningSession() throws Exception {
        this("admin");
    }

    /**
     * What ZoneAdminApplet.initModule does up to the licence check, without its window.
     */
    public ZoningSession load() throws Exception {
        applet.progressWindow = new BProgressWindow("Please wait ...", "Zone Admin", frame);
        ZoneAdministration.setVersion(applet.getParameter("version"));
        ZoneAdministration.setZoneApplet(applet);
        ZoneAdministration.setWebToolsUser(true);
        admin = ZoneAdministration.createInstance(new Window(), null, applet, applet.getCodeBase());
        // Ports, aliases and zones are kept in static factories under the zone database's name,
        // which every fabric of a JVM shares, and a zone database dropped by an earlier test
        // empties them when it is finalized: that happens now, not while this one is loaded.
        System.gc();
        System.runFinalization();
        String zoneDB = admin.getDocument().getZoneInfo().getUniqueZoneIdentifier();
        AliasFactory.removeZoneDBFromCache(zoneDB);
        ZoneFactory.removeZoneDBFromCache(zoneDB);
        Hashtable parameters = new Hashtable();
        parameters.put("CodeBase", applet.getCodeBase());
        admin.setParameters(parameters);
        admin.init();
        fabric = admin.getDocument();
        return this;
    }

    /**
     * The Zone Admin window as ZoneAdministration sees it: its frame and the page in front; what
     * it is told of loads and commits is not shown.
     */
    private class Window implements ZoneAdminTxnViewer {
        public void fabricLoadStatus(int status) {
        }

        public void refresh() {
        }

        public void zoneModeChanged() {
        }

        public void commitSucceeded() {
        }

        public void setPollingOn(boolean flag) {
        }

        public void setRefreshOn(boolean b) {
        }

        public void dispose() {
        }

        public TabPage getCurrentPage() {
            return currentPage;
        }

        public void zoneStatusChanged() {
            zoneChanges++;
        }

        public Frame getTopMostFrame() {
            return frame;
        }

        public void displayStatusMessage(String message) {
        }
    }

    /**
     * Brings a page of the view (0 aliases, 1 zones, 4 configurations) to the front, refreshed on
     * the event thread as its tab shows it.
     */
    public TabPage showPage(ZoningTabbedPane view, int page) throws Exception {
        currentPage = view.pages[page];
        SwingUtilities.invokeAndWait(currentPage::refresh);
        flushEventThread();
        return currentPage;
    }

    /**
     * The ZONING block of the stand-in's state: the switch's zone database.
     */
    public Block zoning() {
        return standIn.getState().getBlock("ZONING");
    }

    /**
     * What Fabric.commitZone sends for the flag once its licence check has passed (0 save, 1
     * enable, 2 disable, 3 clear, 4 no access, 5 all access, 11 TI zones), and the monitoring of
     * ZoneCommitThread until the switch reports the transaction done.
     *
     * @return the transaction, ended when the switch took it
     */
    public ZoneTransaction commitBehindLicenceCheck(int flag) throws Exception {
        ZoneTransaction txn = sendBehindLicenceCheck(flag);
        txn.monitorTransaction();
        return txn;
    }

    /**
     * What Fabric.commitZone sends for the flag once its licence check has passed, without the
     * monitoring.
     */
    public ZoneTransaction sendBehindLicenceCheck(int flag) throws Exception {
        String zoneInfo;
        if (flag == 1) {
            zoneInfo = fabric.getZoneInfoStringForEnable();
        } else if (flag == 0) {
            zoneInfo = fabric.getZoneInfoStringForSave();
        } else if (flag == 4 || flag == 5) {
            zoneInfo = fabric.getZoneInfoStringForDefAccess("defZoneNoAccess=" + (flag == 4));
        } else if (flag == 11) {
            zoneInfo = new TIZoneInfo().toFormattedSaveString();
        } else {
            zoneInfo = fabric.getZoneInfoStringForDisableClear();
        }
        String data = flag == 4 || flag == 5 || flag == 11 ? zoneInfo
                : "zonecfginfo=" + URLEncoder.encode(zoneInfo, "UTF-8") + "&saveonly=" + (flag == 0);
        ZoneTransaction txn = ZoneTransactionFactory.getZoneTransaction(fabric);
        fabric.setZoneTxn(txn);
        if (flag == 11) {
            txn.commitTIZoneTransaction(data);
        } else {
            txn.commitTransaction(data);
        }
        return txn;
    }

    /**
     * Runs what the pages left for the event thread.
     */
    public static void flushEventThread() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    public void close() {
        try {
            // The pages mark their members on worker threads, over elements that the next load
            // clears; those end first.
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t.getName().startsWith(TabPage.class.getName())) {
                    t.join(5000);
                }
            }
            flushEventThread();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        if (admin != null) {
            admin.dispose();
        }
        // The applet's end of its login: its switch event poll stops and the session is logged out.
        applet.destroy((String) null);
        frame.dispose();
        AccessController.removeAllSessions();
        SecureSANManager.getInstance().cleanup();
        standIn.stop();
    }
}
