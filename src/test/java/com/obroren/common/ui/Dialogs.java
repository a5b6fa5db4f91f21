package com.obroren.common.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.function.Consumer;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** For GUI tests: finds the message box a window shows, reads it and closes it, on the event thread. */
public final class Dialogs {

    private Dialogs() {
    }

    /**
     * The showing dialog with this title, waited for up to the given time; null when none shows. A
     * modal one is returned once the thread that shows it waits in its modal loop: closed before,
     * the dialog would leave that thread waiting for good.
     */
    public static Dialog showing(String title, long waitMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + waitMillis;
        do {
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())
                        && (!((Dialog) w).isModal() || modalLoops() >= modalDialogsShowing())) {
                    return (Dialog) w;
                }
            }
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    private static int modalDialogsShowing() {
        int n = 0;
        for (Window w : Window.getWindows()) {
            if (w instanceof Dialog && ((Dialog) w).isModal() && w.isShowing()) {
                n++;
            }
        }
        return n;
    }

    /** How many modal dialogs have entered their loop, on any thread. */
    private static int modalLoops() {
        int n = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (int i = 0; i + 1 < stack.length; i++) {
                if (stack[i].getClassName().equals("java.awt.WaitDispatchSupport") && stack[i].getMethodName().equals("enter")
                        && stack[i + 1].getClassName().equals("java.awt.Dialog")) {
                    n++;
                }
            }
        }
        return n;
    }

    /** The message of the option pane the dialog shows. */
    public static String message(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JOptionPane) {
                return String.valueOf(((JOptionPane) child).getMessage());
            }
            if (child instanceof Container) {
                String m = message((Container) child);
                if (m != null) {
                    return m;
                }
            }
        }
        return null;
    }

    public static void close(final Window w) throws Exception {
        onEventThread(new Runnable() {
            public void run() {
                w.dispose();
            }
        });
    }

    /**
     * Closes every dialog with this title (a modal one may show only once the one before it is
     * closed), waiting up to the given time for the first; returns how many.
     */
    public static int closeAll(String title, long waitMillis) throws Exception {
        int n = 0;
        for (Dialog d = showing(title, waitMillis); d != null; d = showing(title, 300)) {
            close(d);
            n++;
        }
        return n;
    }

    public static void onEventThread(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /**
     * Waits on another thread for the showing dialog with this title and answers it on the event
     * thread; join the thread returned.
     */
    public static Thread answer(String title, Consumer<Dialog> answer) {
        Thread t = new Thread(() -> {
            try {
                Dialog d = showing(title, 20000);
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
}
