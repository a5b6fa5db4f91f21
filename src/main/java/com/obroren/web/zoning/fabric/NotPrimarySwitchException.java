/*
 * Checked exception that carries only a caller-supplied message.
 */
package com.obroren.web.zoning.fabric;

public class NotPrimarySwitchException extends Exception
{

    public NotPrimarySwitchException(String message)
    {
        super(message);
    }
}
