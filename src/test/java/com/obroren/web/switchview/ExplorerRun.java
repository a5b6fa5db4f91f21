package com.obroren.web.switchview;

import com.obroren.web.secsan.SessionKeeper;
import com.obroren.web.zoning.WizardDriver;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import standin.SwitchStandIn;

/**
 * For tests: the Switch Explorer started from its main against the stand-in switch, as its user
 * starts it (-DurlPort, -Duser, -Dpassword), and closed as its window closes, without the
 * System.exit that ends it there; with the user's ways of driving it: a port's pop-up menu, a
 * button, a dialog, the next poll.
 */
class ExplorerRun {

    final SwitchStandIn standIn = new SwitchStandIn();
    JFrame frame;
    SwitchExplorerApplet applet;

    ExplorerRun() throws Exception {
        System.setProperty("urlPort", String.valueOf(standIn.start(0)));
        System.setProperty("user", "admin");
        System.setProperty("password", "password");
        SwitchExplorerApplet.main(new String[] { "127.0.0.1" });
        long end = System.currentTimeMillis() + 30000;
        while (applet == null || applet.getMainUpfrontPanelObj() == null || !frame.isShowing() || port(1, 1) == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no Switch Explorer window");
            }
            for (Frame f : Frame.getFrames()) {
                SwitchExplorerApplet a = WizardDriver.find(f, SwitchExplorerApplet.class, null);
                if (a != null && f.isShowing()) {
                    applet = a;
                    frame = (JFrame) f;
                }
            }
            Thread.sleep(100);
        }
    }

    /**
     * What closing the window does once the user confirmed (stop, destroy, dispose), and the
     * session's renewal and change-event threads that the JVM's end would take along.
     */
    void close() throws Exception {
        System.clearProperty("user");
        System.clearProperty("password");
        if (applet != null) {
            SwingUtilities.invokeAndWait(() -> {
                applet.stop();
                applet.destroy();
                frame.dispose();
            });
        }
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof SessionKeeper || t.getClass().getName().endsWith("EventHandler$EventThread")) {
                t.interrupt();
            }
        }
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

    static void flush() throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
    }

    PortModuleView port(int blade, int number) {
        for (PortModuleView v : all(frame, PortModuleView.class)) {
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
    static void click(AbstractButton b) {
        SwingUtilities.invokeLater(b::doClick);
    }

    /**
     * Waits on another thread for the showing dialog with this title and answers it on the event
     * thread; join the thread returned.
     */
    static Thread answer(String title, Consumer<Dialog> answer) {
        Thread t = new Thread(() -> {
            try {
                Dialog d = com.obroren.common.ui.Dialogs.showing(title, 20000);
                if (d != null) {
                    SwingUtilities.invokeAndWait(() -> answer.accept(d));
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        t.setDaemon(true);
        t.start();
        return t;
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

    /**
     * The showing window with this title, waited for a while.
     */
    static Window window(String title) throws Exception {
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
