package com.obroren.dm.datatypes;

/**
 * The state of a row of a configuration table whose changes are saved to the switch together:
 * Init (not yet read), Exist (as read from the switch), New, Change and Delete (changed by the
 * user, not yet saved).
 */
public enum DataObjectStatus {
    Init,
    Exist,
    New,
    Change,
    Delete
}
