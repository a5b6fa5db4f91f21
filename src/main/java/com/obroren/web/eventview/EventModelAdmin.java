package com.obroren.web.eventview;

import java.util.ArrayList;

/**
 * What an EventDataCollection hands its rows to: the event model itself, or an object that passes
 * them on to a shared model. A column is named by its EventModel column name or its index.
 */
public interface EventModelAdmin {
    public void addRow(ArrayList row);

    public void clear();

    /**
     * Removes every row whose column holds value; true when a row was removed.
     */
    public boolean remove(Object column, Object value);

    /**
     * Puts rows in place of every row whose column holds value; true when a row was replaced.
     */
    public boolean replace(Object column, Object value, ArrayList rows);
}
