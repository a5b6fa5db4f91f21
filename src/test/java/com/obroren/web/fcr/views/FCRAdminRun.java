package com.obroren.web.fcr.views;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.fcr.refresh.FCRGuiRefreshController;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.secsan.SessionKeeper;
import com.obroren.web.zoning.WizardDriver;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import standin.CalStore;
import standin.SwitchStandIn;

/**
 * For tests: FCR Admin started from its main against the stand-in switch, as its user starts it
 * (-DurlPort, -Duser, -Dpassword, -DadName=AD255, -DadId=255 and any task given), and closed as
 * its window closes, without the System.exit that ends it there; with the user's ways of driving
 * it: a tab, a button, a table row, the next poll of a refresher.
 */
class FCRAdminRun {

    final SwitchStandIn standIn = new SwitchStandIn();
    JFrame frame;
    FCRAdminApplet applet;

    FCRAdminRun() throws Exception {
        System.setProperty("urlPort", String.valueOf(standIn.start(0)));
        System.setProperty("user", "admin");
        System.setProperty("password", "password");
        System.setProperty("adName", "AD255");
        System.setProperty("adId", "255");
        FCRAdminApplet.main(new String[] { "127.0.0.1" });
        long end = System.currentTimeMillis() + 30000;
        while (applet == null || applet.getFCRMainpanel().getTabPane() == null || !frame.isShowing()
                || button("Set Fabric ID") == null && applet.getFCRMainpanel().getTabPane().getSelectedIndex() == 0) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no FCR Admin window");
            }
            for (Frame f : Frame.getFrames()) {
                FCRAdminApplet a = WizardDriver.find(f, FCRAdminApplet.class, null);
                if (a != null && f.isShowing()) {
                    applet = a;
                    frame = (JFrame) f;
                }
            }
            Thread.sleep(100);
        }
        flush();
    }

    /**
     * What closing the window does (destroy, dispose), and the session's renewal thread that the
     * JVM's end would take along.
     */
    void close() throws Exception {
        for (String p : new String[] { "user", "password", "adName", "adId", "task", "taskParameters" }) {
            System.clearProperty(p);
        }
        if (applet != null) {
            SwingUtilities.invokeAndWait(() -> {
                applet.stop();
                applet.destroy();
                frame.dispose();
            });
        }
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof SessionKeeper) {
                t.interrupt();
            }
        }
        standIn.stop();
    }

    static void flush() throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** Selects the tab as its user does; its listener loads it. */
    void tab(String title) throws Exception {
        JTabbedPane tabs = applet.getFCRMainpanel().getTabPane();
        SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(tabs.indexOfTab(title)));
        flush();
    }

    /**
     * What the refresher's next poll does, run at once: FCRGuiRefreshController's for FCR's own
     * refreshers, the port tab controller's for switch.html.
     */
    void poll(String refresher) throws Exception {
        Object r = FCRGuiRefreshController.getInstance().getRefresher(refresher);
        if (r == null) {
            r = FCTabRefreshController.getInstance().getRefresher(refresher);
        }
        ((AbstractRefresher) r).doRefreshTask();
        flush();
        flush();
    }

    /** The showing button with this text in the window, or null. */
    AbstractButton button(String text) {
        for (AbstractButton b : all(frame, AbstractButton.class)) {
            if (b.isShowing() && text.equals(b.getText())) {
                return b;
            }
        }
        return null;
    }

    /**
     * Clicks later on the event thread, so that a modal dialog that the click opens leaves the
     * test free to answer it.
     */
    void click(String text) {
        AbstractButton b = button(text);
        if (b == null || !b.isEnabled()) {
            throw new AssertionError("no enabled button " + text);
        }
        SwingUtilities.invokeLater(b::doClick);
    }

    /**
     * Presses the showing, enabled button with this text in the window, later on the event
     * thread, as its user does; a modal dialog that it opens leaves the test free to answer it.
     */
    static void press(Container window, String text) throws Exception {
        for (AbstractButton b : all(window, AbstractButton.class)) {
            if (b.isShowing() && b.isEnabled() && text.equals(b.getText())) {
                SwingUtilities.invokeLater(b::doClick);
                flush();
                return;
            }
        }
        throw new AssertionError("no enabled button " + text);
    }

    /** Whether the window closed within a few seconds. */
    static boolean closed(Window window) throws Exception {
        for (long end = System.currentTimeMillis() + 5000; window.isShowing() && System.currentTimeMillis() < end;) {
            Thread.sleep(50);
        }
        flush();
        return !window.isShowing();
    }

    /** Selects the port in the port wizard's selection tree, as its user clicks it. */
    static void selectPort(Container wizard, int slot, int number) throws Exception {
        JTree tree = all(wizard, JTree.class).get(0);
        SwingUtilities.invokeAndWait(() -> {
            Enumeration<?> nodes = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
            while (nodes.hasMoreElements()) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
                if (node.getUserObject() instanceof Port && ((Port) node.getUserObject()).getSlotNumber() == slot
                        && ((Port) node.getUserObject()).getPortNumber() == number) {
                    tree.setSelectionPath(new TreePath(node.getPath()));
                }
            }
        });
    }

    /** The items of the first showing combo box in the window, the one selected set. */
    static List<Object> choose(Container window, Object selected) throws Exception {
        List<Object> items = new ArrayList<Object>();
        for (JComboBox<?> c : all(window, JComboBox.class)) {
            if (c.isShowing()) {
                SwingUtilities.invokeAndWait(() -> {
                    for (int i = 0; i < c.getItemCount(); i++) {
                        items.add(c.getItemAt(i));
                    }
                    c.setSelectedItem(selected);
                });
                return items;
            }
        }
        throw new AssertionError("no combo box");
    }

    /** The first showing table of this type in the window. */
    <T extends JTable> T table(Class<T> type) {
        for (T t : all(frame, type)) {
            if (t.isShowing()) {
                return t;
            }
        }
        throw new AssertionError("no table " + type.getSimpleName());
    }

    CalStore.Instance cal(String cls, String key, String value) {
        return standIn.getState().getCal().find(cls, key, value);
    }

    static <T> List<T> all(Container c, Class<T> type) {
        List<T> out = new ArrayList<T>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                out.add(type.cast(child));
            }
            if (child instanceof Container) {
                out.addAll(all((Container) child, type));
            }
        }
        return out;
    }
}
