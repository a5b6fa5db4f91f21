/*
 * Holds an on/off flag for each element manager mode, read and written only through synchronized
 * methods.
 */
package com.obroren.dm.access;

import java.util.HashMap;
import java.util.Map;

/**
 * Which element manager modes are on. Every mode starts off.
 */
public class ModeMatrix
{
    private final Map modes = new HashMap();

    public synchronized void updateModeStatus(EMMode.Type mode, boolean on)
    {
        if (mode == null)
            throw new IllegalArgumentException("Invalid mode:" + mode);
        modes.put(mode, Boolean.valueOf(on));
    }

    public synchronized boolean isModeOn(EMMode.Type mode)
    {
        // A mode never updated, or a null mode, finds no entry and so reads as off.
        return Boolean.TRUE.equals(modes.get(mode));
    }

    public synchronized String toString()
    {
        return "ModeMatrix" + modes;
    }
}
