package com.obroren.web.zoning;

/**
 * Define buffer overflow exception for configurations.
 *
 */
public class CfgBufferOverflowException extends Exception 
{
    /**
     * Carries only a message, with no cause or size attached.
     */
    public CfgBufferOverflowException(String msg) {super(msg);}
}
