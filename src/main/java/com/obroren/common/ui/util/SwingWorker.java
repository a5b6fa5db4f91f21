package com.obroren.common.ui.util;

import javax.swing.SwingUtilities;

/**
 * Runs <code>construct()</code> on a background thread and then <code>finished()</code> on the
 * event dispatch thread. The value returned by <code>construct()</code> is kept and can be read
 * with <code>getValue()</code> (from <code>finished()</code>) or <code>get()</code>, which waits
 * for the background work to end.
 */
public abstract class SwingWorker {

    private Object value;

    private Thread thread;

    private boolean done;

    /**
     * Creates a worker. Nothing runs until <code>start()</code> is called.
     */
    public SwingWorker() {
        final Runnable doFinished = new Runnable() {
            public void run() {
                finished();
            }
        };
        Runnable doConstruct = new Runnable() {
            public void run() {
                try {
                    setValue(construct());
                } finally {
                    synchronized (SwingWorker.this) {
                        thread = null;
                        done = true;
                        SwingWorker.this.notifyAll();
                    }
                }
                SwingUtilities.invokeLater(doFinished);
            }
        };
        thread = new Thread(doConstruct, getClass().getName());
    }

    /**
     * The background work. Its return value is what <code>get()</code> and
     * <code>getValue()</code> give.
     */
    public abstract Object construct();

    /**
     * Called on the event dispatch thread once <code>construct()</code> has returned. Does nothing
     * by default.
     */
    public void finished() {
    }

    /**
     * Starts the background thread. A second call does nothing.
     */
    public synchronized void start() {
        if (thread != null && !thread.isAlive() && !done) {
            thread.start();
        }
    }

    /**
     * Interrupts the background thread, if it is still running.
     */
    public synchronized void interrupt() {
        if (thread != null) {
            thread.interrupt();
        }
    }

    /**
     * Waits until <code>construct()</code> has returned and gives its value. Returns null if the
     * waiting thread is interrupted.
     */
    public Object get() {
        synchronized (this) {
            while (!done) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
        }
        return getValue();
    }

    /**
     * The value returned by <code>construct()</code>, or null while it is still running.
     */
    protected synchronized Object getValue() {
        return value;
    }

    private synchronized void setValue(Object value) {
        this.value = value;
    }
}
