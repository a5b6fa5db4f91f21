package com.obroren.web.switchview;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.SwitchStandIn;

public class SwitchExplorerTest {

    static SwitchStandIn standIn;
    static JFrame frame;
    static SwitchExplorerApplet applet;

    @BeforeClass
    public static void start() throws Exception {
        standIn = new SwitchStandIn();
        System.setProperty("urlPort", String.valueOf(standIn.start(0)));
        System.setProperty("user", "admin");
        System.setProperty("password", "password");
        SwitchExplorerApplet.main(new String[] {"127.0.0.1"});
        long end = System.currentTimeMillis() + 30000;
        while (applet == null || applet.getMainUpfrontPanelObj() == null || !frame.isShowing() || port(1, 1) == null) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no Switch Explorer window");
            for (Frame f : Frame.getFrames()) {
                SwitchExplorerApplet a = find(f, SwitchExplorerApplet.class);
                if (a != null) { applet = a; frame = (JFrame) f; }
            }
            Thread.sleep(100);
        }
    }

    @AfterClass
    public static void close() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {
            applet.stop();
            applet.destroy();
            frame.dispose();
        }});
        standIn.stop();
        System.clearProperty("user");
        System.clearProperty("password");
        Thread.sleep(2000);
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            System.out.println("THREAD " + t.getName() + " daemon=" + t.isDaemon() + " " + t.getClass());
        }
        for (java.awt.Window w : java.awt.Window.getWindows()) System.out.println("WINDOW " + w + " " + w.isDisplayable());
    }

    @Test
    public void theMainWindowOpens() throws Exception {
        assertTrue(frame.isShowing());
        Thread.sleep(3000);
        java.util.List<PortModuleView> views = new java.util.ArrayList<PortModuleView>();
        collect(frame, PortModuleView.class, views);
        for (PortModuleView v : views) {
            PortStatusModel m = v.getPortStatusModel();
            System.out.println("PORT " + (m == null ? "null" : m.getBladeNumber() + "/" + m.getPortNumber() + " " + m.getPortType() + " " + m.getStatus() + " pd=" + m.isPersistentDisable() + " lic=" + m.getLicensedPort() + " acc=" + m.isAccessible() + " ctl=" + m.isControllable() + " name=" + m.getPortName() + " showing=" + v.isShowing()));
        }
    }

    @Test
    public void aPortDisabledFromItsMenu() throws Exception {
        PortModuleView v = port(1, 1);
        javax.swing.JMenuItem item = menuItem(v, "Disable");
        com.obroren.web.zoning.DialogAnswer answer = com.obroren.web.zoning.DialogAnswer.expect("Disable Port", "Yes");
        click(item);
        System.out.println("MSG " + answer.message());
        Thread.sleep(500);
        System.out.println("STATE " + standIn.getState().getPort(1, 1));
        SwitchParser parser = applet.getMainUpfrontPanelObj().getSwitchViewPanel().getSwitchParser();
        parser.dataExpired(null);
        parser.dataChanged(null);
        System.out.println("MODEL " + v.getPortStatusModel().getStatus() + " " + v.getPortStatusModel().getPortState());
    }

    static PortModuleView port(int blade, int number) {
        java.util.List<PortModuleView> views = new java.util.ArrayList<PortModuleView>();
        collect(frame, PortModuleView.class, views);
        for (PortModuleView v : views) {
            PortStatusModel m = v.getPortStatusModel();
            if (m != null && m.getBladeNumber() == blade && m.getPortNumber() == number) return v;
        }
        return null;
    }

    static javax.swing.JMenuItem menuItem(final PortModuleView v, String text) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {
            v.dispatchEvent(new java.awt.event.MouseEvent(v, java.awt.event.MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                    java.awt.event.InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, java.awt.event.MouseEvent.BUTTON3));
        }});
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            java.util.List<javax.swing.JPopupMenu> menus = new java.util.ArrayList<javax.swing.JPopupMenu>();
            collect(w, javax.swing.JPopupMenu.class, menus);
            for (javax.swing.JPopupMenu m : menus) {
                if (m.isShowing()) {
                    javax.swing.JMenuItem item = item(m, text);
                    m.setVisible(false);
                    return item;
                }
            }
        }
        return null;
    }

    static javax.swing.JMenuItem item(javax.swing.MenuElement e, String text) {
        for (javax.swing.MenuElement child : e.getSubElements()) {
            if (child instanceof javax.swing.JMenuItem && text.equals(((javax.swing.JMenuItem) child).getText())) return (javax.swing.JMenuItem) child;
            javax.swing.JMenuItem found = item(child, text);
            if (found != null) return found;
        }
        return null;
    }

    static void click(final javax.swing.AbstractButton b) {
        SwingUtilities.invokeLater(new Runnable() { public void run() { b.doClick(); } });
    }

    static <T> void collect(Container c, Class<T> type, java.util.List<T> out) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) out.add(type.cast(child));
            if (child instanceof Container) collect((Container) child, type, out);
        }
    }

    static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) return type.cast(child);
            if (child instanceof Container) {
                T t = find((Container) child, type);
                if (t != null) return t;
            }
        }
        return null;
    }
}
