package com.obroren.web.switchview;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

// Singleton holding one ParserContext per thread, keyed by the thread's hash code.
// - stop() removes the ParserContext corresponding to the calling thread
public class Parser
{
    /**
     * Created lazily by getInstance and dropped by cleanUp only when no contexts remain.
     */
    private static transient Parser instance = null;

    private transient HashMap contextMap = new HashMap();

    private Parser()
    {
        // don't allow instantiations from outside except getInstance()
    }

    public static synchronized Parser getInstance()
    {
        if (instance == null)
        {
            instance = new Parser();
        }

        return instance;
    }

    /**
     * Keeps the instance while any context exists, so contexts are never orphaned by a cleanup.
     */
    public static synchronized void cleanUp()
    {
        // only drop the instance once no contexts are left
        if (instance != null && instance.contextMap.isEmpty())
        {
            instance = null;
        }
    }

    /**
     * Every call from the same thread yields an equal key, so each thread gets its own
     * ParserContext.
     */
    public Object getKey()
    {
        return new Integer(Thread.currentThread().hashCode());
    }

    /**
     * With createNew false this returns null when the calling thread has no context.
     */
    public synchronized ParserContext getParserContext(boolean createNew)
    {
        Object key = getKey();
        if (!contextMap.containsKey(key) && createNew)
        {
            contextMap.put(key, new ParserContext(key, Thread.currentThread().getName()));
        }

        return (ParserContext) contextMap.get(key);
    }

    public synchronized void removeParserContext()
    {
        Object key = getKey();
        if (contextMap.containsKey(key))
        {
            contextMap.remove(key);
        }
    }

    public synchronized void start()
    {
        ParserContext pc = getParserContext(true);
        pc.startPoll();
    }

    public synchronized void restart()
    {
        ParserContext pc = getParserContext(true);
        pc.restartPoll();
    }

    /**
     * Affects only the calling thread's context, which is stopped and then removed from the map.
     */
    public synchronized void stop()
    {
        ParserContext pc = getParserContext(false);
        if (pc != null)
        {
            pc.stopPoll();
            removeParserContext();
        }
    }

    public synchronized void addParseListener(ParseListener l)
    {
        ParserContext pc = getParserContext(true);
        pc.addParseListener(l);
    }

    public synchronized void removeParseListener(ParseListener l)
    {
        ParserContext pc = getParserContext(false);
        if (pc != null)
        {
            pc.removeParseListener(l);
        }
    }

    public synchronized void removeAllParseListeners()
    {
        ParserContext pc = getParserContext(false);
        if (pc != null)
        {
            pc.removeAllParseListeners();
        }
    }

    /**
     * Every context loses its listeners and stops polling now, and the map is emptied, so that the
     * next start, on whatever thread, begins a new context.
     */
    public synchronized void removeAllParseContextsAndListeners()
    {
        ParserContext pc = null;
        Object key = null;

        Set keySet = contextMap.keySet();

        Iterator iter = keySet.iterator();

        while (iter.hasNext())
        {
            key = iter.next();

            pc = (ParserContext) contextMap.get(key);

            if (pc != null)
            {
                pc.removeAllParseListeners();
                pc.stopPoll();
            }
        }
        contextMap.clear();
    }
}
