package com.obroren.web.switchview;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.property.BPropertyPanel;
import com.obroren.common.ui.property.Property;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.secsan.SessionKeeper;
import com.obroren.web.zoning.WizardDriver;
import com.obroren.wtcommon.access.AccessController;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import standin.SwitchStandIn;

/**
 * For tests: a program of the switch views started from its main against the stand-in switch, as
 * its user starts it (-DurlPort, -Duser, -Dpassword), and closed as its window closes, without the
 * System.exit that ends it there; with the user's ways of driving it: a port's pop-up menu, a
 * button, a dialog, the next poll. An instance is a run of the Switch Explorer.
 */
public class ExplorerRun {

    final SwitchStandIn standIn = new SwitchStandIn();
    JFrame frame;
    SwitchExplorerApplet applet;

    ExplorerRun() throws Exception {
        startAs(standIn, "admin");
        SwitchExplorerApplet.main(new String[] { "127.0.0.1" });
        frame = (JFrame) showing(SwitchExplorerApplet.class);
        applet = WizardDriver.find(frame, SwitchExplorerApplet.class, null);
        long end = System.currentTimeMillis() + 30000;
        while (applet.getMainUpfrontPanelObj() == null || port(1, 1) == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no switch view");
            }
            Thread.sleep(100);
        }
    }

    /**
     * Starts the stand-in and gives a program's start its port, user and password, as -DurlPort,
     * -Duser and -Dpassword do.
     */
    public static void startAs(SwitchStandIn standIn, String user) throws Exception {
        System.setProperty("urlPort", String.valueOf(standIn.start(0)));
        System.setProperty("user", user);
        System.setProperty("password", "password");
    }

    /**
     * The showing frame that holds a component of the type, waited for.
     */
    public static Frame showing(Class<? extends Component> type) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            for (Frame f : Frame.getFrames()) {
                if (f.isShowing() && WizardDriver.find(f, type, null) != null) {
                    return f;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no window with a " + type.getSimpleName());
    }

    /**
     * What closing the window does once the user confirmed (stop, destroy, dispose), and the
     * session's renewal and change-event threads that the JVM's end would take along.
     */
    void close() throws Exception {
        if (applet != null) {
            SwingUtilities.invokeAndWait(() -> {
                applet.stop();
                applet.destroy();
                frame.dispose();
            });
        }
        stopped(standIn);
    }

    /**
     * After a program's window is closed: what the JVM's end takes along, the session's renewal
     * and change-event threads and the properties of the start, and the stand-in.
     */
    public static void stopped(SwitchStandIn standIn) {
        // the login leaves its token as a property, which a later start would take for its own
        for (String property : new String[] { "user", "password", "token" }) {
            System.clearProperty(property);
        }
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof SessionKeeper || t.getClass().getName().endsWith("EventHandler$EventThread")) {
                t.interrupt();
            }
        }
        AccessController.removeAllSessions();
        SecureSANManager.getInstance().cleanup();
        standIn.stop();
    }

    SwitchViewPanel viewPanel() {
        return applet.getMainUpfrontPanelObj().getSwitchViewPanel();
    }

    /**
     * What the switch view's next poll does: switch.html read again and handed to the models.
     */
    void poll() throws Exception {
        SwitchParser parser = viewPanel().getSwitchParser();
        parser.dataExpired(null);
        parser.dataChanged(null);
        flush();
    }

    public static void flush() throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
    }

    PortModuleView port(int blade, int number) {
        return port(frame, blade, number);
    }

    static PortModuleView port(Container c, int blade, int number) {
        for (PortModuleView v : all(c, PortModuleView.class)) {
            PortStatusModel m = v.getPortStatusModel();
            if (m != null && m.getBladeNumber() == blade && m.getPortNumber() == number) {
                return v;
            }
        }
        return null;
    }

    /**
     * The item of the port's pop-up menu, opened by a right click on the port; the menu is closed
     * again, its actions stay set for the port.
     */
    static JMenuItem menuItem(PortModuleView v, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> v.dispatchEvent(new MouseEvent(v, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3)));
        for (Window w : Window.getWindows()) {
            for (JPopupMenu menu : all(w, JPopupMenu.class)) {
                if (menu.isShowing()) {
                    JMenuItem item = item(menu, text);
                    SwingUtilities.invokeAndWait(() -> menu.setVisible(false));
                    return item;
                }
            }
        }
        throw new AssertionError("no pop-up menu");
    }

    static JMenuItem item(MenuElement e, String text) {
        for (MenuElement child : e.getSubElements()) {
            if (child instanceof JMenuItem && text.equals(((JMenuItem) child).getText())) {
                return (JMenuItem) child;
            }
            JMenuItem found = item(child, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Clicks later on the event thread, so that a modal dialog that the click opens leaves the
     * test free to answer it.
     */
    public static void click(AbstractButton b) {
        SwingUtilities.invokeLater(b::doClick);
    }

    public static <T> List<T> all(Container c, Class<T> type) {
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

    /**
     * The value of the property with this name in the property panels of the container.
     */
    static Object property(Container c, String name) {
        for (BPropertyPanel panel : all(c, BPropertyPanel.class)) {
            Property p = panel.getModel().getProperty(name);
            if (p != null) {
                return p.getValue();
            }
        }
        throw new AssertionError("no property " + name);
    }

    /**
     * Waits until no progress window has shown for half a second: a window that was opening has
     * done its loading.
     */
    public static void settled() throws Exception {
        long end = System.currentTimeMillis() + 20000;
        long quiet = System.currentTimeMillis();
        while (System.currentTimeMillis() - quiet < 500 && System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                if (w instanceof BProgressWindow && w.isShowing()) {
                    quiet = System.currentTimeMillis();
                }
            }
            Thread.sleep(50);
        }
    }

    /**
     * Keeps what the program prints on standard output from now on, where the stand-in hosts print
     * the documents that they are asked to show (there is no desktop browser under the tests);
     * the output is printed through as well.
     */
    public static ByteArrayOutputStream printed() {
        ByteArrayOutputStream kept = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                out.write(b);
                kept.write(b);
            }
        }, true));
        return kept;
    }

    /**
     * The URL of the document that the host was asked to show, printed among what was kept,
     * waited for a while: the first whose URL contains the part.
     */
    public static String shown(ByteArrayOutputStream kept, String part) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            String text = kept.toString();
            // whole lines only: the last one may still be being printed
            for (String line : text.substring(0, text.lastIndexOf('\n') + 1).split("\n")) {
                if (line.startsWith("Document to show: ") && line.contains(part)) {
                    return line.substring("Document to show: ".length()).trim();
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no document with " + part + " shown");
    }

    /**
     * The showing window with this title, waited for a while.
     */
    public static Window window(String title) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof Frame && title.equals(((Frame) w).getTitle())) {
                    return w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no window " + title);
    }
}
