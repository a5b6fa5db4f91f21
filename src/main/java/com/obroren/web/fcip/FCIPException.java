package com.obroren.web.fcip;

import com.obroren.web.common.BrcdException;

import java.awt.Component;

/**
 * Exception carrying a structured description, reason and suggestion,
 * and an optional resolution action for the user.
 */
public class FCIPException extends BrcdException
{

	public FCIPException ()
	{
		super();
	}

	/**
	 * @param s
	 */
	public FCIPException ( String s )
	{
		super( s );
	}

	/**
	 * @param cause
	 */
	public FCIPException ( Throwable cause )
	{
		super( cause );
	}

	/**
	 * @param message
	 * @param cause
	 */
	public FCIPException ( String message, Throwable cause )
	{
		super( message, cause );
	}

	/**
	 * Sets only the structured fields. No message or cause is passed to the superclass.
	 */
	public FCIPException ( Component src, String description, String reason,
			String suggestion, Runnable resolveAction )
	{
		this.src = src;
		this.description = description;
		this.reason = reason;
		this.suggestion = suggestion;
		this.action = resolveAction;
	}

	/**
	 * @return the action
	 */
	public Runnable getAction ()
	{
		return action;
	}

	/**
	 * @param action the action to set
	 */
	public void setAction ( Runnable action )
	{
		this.action = action;
	}

	/**
	 * @return the description
	 */
	public String getDescription ()
	{
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription ( String description )
	{
		this.description = description;
	}

	/**
	 * @return the reason
	 */
	public String getReason ()
	{
		return reason;
	}

	/**
	 * @param reason the reason to set
	 */
	public void setReason ( String reason )
	{
		this.reason = reason;
	}

	/**
	 * @return the src
	 */
	public Component getSrc ()
	{
		return src;
	}

	/**
	 * @param src the src to set
	 */
	public void setSrc ( Component src )
	{
		this.src = src;
	}

	/**
	 * @return the suggestion
	 */
	public String getSuggestion ()
	{
		return suggestion;
	}

	/**
	 * @param suggestion the suggestion to set
	 */
	public void setSuggestion ( String suggestion )
	{
		this.suggestion = suggestion;
	}

	/**
	 * These fields are null unless set by the structured constructor or the setters. The other
	 * constructors leave them null, and a null action means no resolution is offered.
	 */
	private Component src;
	private String description;
	private String reason;
	private String suggestion;
	private Runnable action;

}
