/*
 * Checked exception that carries only a caller-supplied message.
 */
package com.obroren.web.zoning.fabric;

public class AuthenticationFailedException extends Exception
{

    public AuthenticationFailedException(String message)
    {
        super(message);
    }
}
