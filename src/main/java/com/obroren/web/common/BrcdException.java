/*
 * Checked exception with no state of its own; each constructor passes its arguments straight to
 * Exception.
 */
package com.obroren.web.common;

public class BrcdException extends Exception
{
	public BrcdException()
	{
		super();
	}

	public BrcdException(String message)
	{
		super(message);
	}

	public BrcdException(Throwable cause)
	{
		super(cause);
	}

	public BrcdException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
