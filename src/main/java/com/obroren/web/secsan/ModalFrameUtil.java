package com.obroren.web.secsan;

import java.awt.Frame;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.concurrent.CountDownLatch;

import javax.swing.SwingUtilities;

/**
 * Shows a frame as if it were a modal dialog: the owner is disabled, and the call returns once the
 * frame is hidden or closed. On the event dispatch thread, events go on being dispatched meanwhile.
 */
public class ModalFrameUtil {

	public static void showAsModal(final Frame frame, final Frame owner) {
		final boolean onEventThread = SwingUtilities.isEventDispatchThread();
		final CountDownLatch closed = new CountDownLatch(1);
		final SecondaryLoop loop = onEventThread
				? Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop() : null;
		final Runnable release = new Runnable() {
			public void run() {
				closed.countDown();
				if (loop != null) {
					loop.exit();
				}
			}
		};
		ComponentAdapter hideListener = new ComponentAdapter() {
			public void componentHidden(ComponentEvent e) {
				release.run();
			}
		};
		WindowAdapter closeListener = new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				release.run();
			}
		};
		frame.addComponentListener(hideListener);
		frame.addWindowListener(closeListener);
		if (owner != null) {
			owner.setEnabled(false);
		}
		try {
			if (onEventThread) {
				frame.setVisible(true);
				// no event can hide the frame before the loop runs, as this thread dispatches them
				loop.enter();
			} else {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						frame.setVisible(true);
					}
				});
				closed.await();
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} finally {
			frame.removeComponentListener(hideListener);
			frame.removeWindowListener(closeListener);
			if (owner != null) {
				owner.setEnabled(true);
				owner.toFront();
			}
		}
	}
}
