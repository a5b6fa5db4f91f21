package com.obroren.wtcommon.gui;

import com.obroren.da.TransactionInProgressException;
import com.obroren.da.TransactionInProgressHandlerI;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Asks the user whether a transaction that blocks a new one is to be aborted.
 */
public class TransactionInProgressHandler implements TransactionInProgressHandlerI {

	private final Component parent;

	/**
	 * @param parent the component the question is shown over, may be null
	 */
	public TransactionInProgressHandler(Component parent) {
		this.parent = parent;
	}

	/**
	 * A transaction that cannot be aborted is not asked about. The question is shown on the event
	 * thread, and the calling thread waits for the answer.
	 *
	 * @return true when the user chose to abort the blocking transaction
	 */
	public boolean shouldAbort(final TransactionInProgressException e) {
		if (!e.isAbortable()) {
			return false;
		}
		final int[] answer = { JOptionPane.NO_OPTION };
		Runnable ask = new Runnable() {
			public void run() {
				answer[0] = JOptionPane.showConfirmDialog(parent,
						e.getSimplifiedMessage() + "\n\nDo you want to abort it and continue?",
						"Transaction in Progress", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			}
		};
		if (SwingUtilities.isEventDispatchThread()) {
			ask.run();
		} else {
			try {
				SwingUtilities.invokeAndWait(ask);
			} catch (InterruptedException ie) {
				Thread.currentThread().interrupt();
				return false;
			} catch (InvocationTargetException ite) {
				return false;
			}
		}
		return answer[0] == JOptionPane.YES_OPTION;
	}
}
