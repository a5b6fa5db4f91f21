package com.obroren.web.switchview;

import com.obroren.wtcommon.debug.Debug;

import java.util.LinkedList;

/**
 * ParserContext: periodically notifies its registered parse listeners
 * from its own polling thread.
 */
public class ParserContext implements Runnable
{
    // to identify contexts in the debug output
    private static int gid = 0;

    /**
     * Unique per instance because getID increments the shared counter under the class lock.
     */
    private int id;

    private static synchronized int getID()
    {
        int rid = gid;
        gid++;
        return rid;
    }

    /**
     * In milliseconds, as passed to Thread.sleep: 15000 is 15 seconds.
     */
    public static final int LONG_DELAY = 15000;

    private static volatile int delay = LONG_DELAY;

    private String creator;

    private Object key;

    private LinkedList list = new LinkedList();

    private Thread thread = null;

    private boolean stopRequested = false;

    /**
     * Values below LONG_DELAY are ignored; the delay is static, so it applies to all contexts from
     * their next sleep.
     */
    public static synchronized void setDelay(int newDelay)
    {
        if (newDelay >= LONG_DELAY)
        {
            delay = newDelay;
            Debug.print("setting new delay to " + delay);
        }
    }

    public synchronized boolean getStopRequested()
    {
        return stopRequested;
    }

    public synchronized void requestStop()
    {
        stopRequested = true;
    }

    public ParserContext(Object key, String creator)
    {
        id = getID();
        Debug.print("created ParserContext " + id);
        Debug.print("created new ParserContext for " + key + " by creator " + creator);
        this.key = key;
        this.creator = creator;
    }

    // do not allow multiple threads on same instance
    public synchronized void startPoll()
    {
        // A thread that was created once is never replaced, even after it has ended.
        if (thread == null)
        {
            thread = new Thread(this, "SwitchApplet polling thread " + key + " creator " + creator);
            thread.start();
        }
    }

    public synchronized void restartPoll()
    {
        if (thread == null)
        {
            // Unlike the thread from startPoll, this one is a daemon and does not keep the JVM
            // alive.
            thread = new Thread(this, "SwitchApplet polling thread " + key + " creator " + creator);
            thread.setDaemon(true);
            thread.start();
        }
        else
        {
            // Cuts the current sleep short so the next poll runs at once; stopRequested is never
            // reset, so this does not resume a stopped context.
            thread.interrupt();
        }
    }

    public synchronized void stopPoll()
    {
        if (thread != null && thread.isAlive())
        {
            // The flag ends the loop and the interrupt ends the sleep, so the thread exits after
            // its current poll.
            requestStop();
            thread.interrupt();
        }
        else if (thread == null)
        {
        }
    }

    /**
    * Polls until a stop is requested; an interrupt only cuts the current sleep short.
    */
    public void run()
    {
        // Polls before the first sleep, so listeners are notified as soon as polling starts.
        while (!getStopRequested())
        {
            poll();
            try
            {
                Thread.sleep(delay);
            }
            catch (InterruptedException e)
            {
            }
        }
    }

    /**
     * Takes a snapshot of the listeners under the lock, so listeners can be
     * added or removed while events are fired, then tells each listener that
     * its data expired and then that it changed, stopping early on request.
     */
    private void poll()
    {
        Object [] array = null;

        synchronized (this)
        {
            // get list of listeners
            if (list.size() > 0)
            {
                array = new Object[list.size()];
                array = list.toArray();
            }
        }

        if (array == null)
        {
            return;
        }
        else
        {
            ParseEvent e = new ParseEvent(this);

            // Listeners are called outside the lock, so they may add or remove listeners; changes
            // show up on the next poll.
            for (int i = 0; i < array.length && !getStopRequested(); i++)
            {
                // notify each listener
                ParseListener l = (ParseListener) array[i];
                l.dataExpired(e);

                // A stop requested inside dataExpired skips the matching dataChanged.
                if (getStopRequested())
                {
                    break;
                }
                l.dataChanged(e);
            }
        }
    }

    public synchronized void addParseListener(ParseListener l)
    {
        list.add(l);
    }

    public synchronized void removeParseListener(ParseListener l)
    {
        list.remove(l);
    }

    public synchronized void removeAllParseListeners()
    {
        list.clear();
    }
}
