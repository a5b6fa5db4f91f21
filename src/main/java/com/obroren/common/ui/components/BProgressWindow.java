package com.obroren.common.ui.components;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * A small window that shows the current activity and a progress bar while a long task runs. It
 * does not block its owner. The task may call it from any thread; the window changes are made on
 * the event dispatch thread, in the order of the calls.
 */
public class BProgressWindow extends JDialog {

    private final JLabel activityLabel = new JLabel(" ");

    private final JProgressBar progressBar = new JProgressBar();

    /**
     * A window without owner whose title is the given text.
     */
    public BProgressWindow(String title) {
        super((Frame) null, title, false);
        init(title);
    }

    public BProgressWindow(String activity, String title, Frame owner) {
        super(owner, title, false);
        init(activity);
    }

    public BProgressWindow(String activity, String title, Dialog owner) {
        super(owner, title, false);
        init(activity);
    }

    private void init(String activity) {
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        activityLabel.setText(activity);
        progressBar.setStringPainted(false);
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(activityLabel, BorderLayout.NORTH);
        panel.add(progressBar, BorderLayout.CENTER);
        setContentPane(panel);
        pack();
        Dimension size = getSize();
        setSize(Math.max(size.width, 320), size.height);
        setResizable(false);
    }

    /**
     * Shows the window with a bar that fills in the given number of steps
     * (<code>increaseProgress</code> adds one).
     */
    public void start(final int steps) {
        onEventThread(new Runnable() {
            public void run() {
                progressBar.setIndeterminate(false);
                progressBar.setMinimum(0);
                progressBar.setMaximum(Math.max(steps, 1));
                progressBar.setValue(0);
                showWindow();
            }
        });
    }

    /**
     * Shows the window with a bar that moves without telling how far the task is.
     */
    public void startIndeterminate() {
        onEventThread(new Runnable() {
            public void run() {
                progressBar.setIndeterminate(true);
                showWindow();
            }
        });
    }

    public void setIndeterminate(final boolean indeterminate) {
        onEventThread(new Runnable() {
            public void run() {
                progressBar.setIndeterminate(indeterminate);
            }
        });
    }

    /**
     * Moves the bar one step on.
     */
    public void increaseProgress() {
        onEventThread(new Runnable() {
            public void run() {
                progressBar.setValue(Math.min(progressBar.getValue() + 1, progressBar.getMaximum()));
            }
        });
    }

    /**
     * Shows the text as the current activity.
     */
    public void setActivity(final String activity) {
        onEventThread(new Runnable() {
            public void run() {
                activityLabel.setText(activity);
            }
        });
    }

    /**
     * Closes the window.
     */
    public void stop() {
        onEventThread(new Runnable() {
            public void run() {
                setVisible(false);
                dispose();
            }
        });
    }

    private void showWindow() {
        if (!isVisible()) {
            Window owner = getOwner();
            setLocationRelativeTo(owner != null && owner.isShowing() ? owner : null);
            setVisible(true);
        }
    }

    private static void onEventThread(Runnable r) {
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }
}
