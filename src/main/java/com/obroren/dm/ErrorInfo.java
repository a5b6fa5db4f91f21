package com.obroren.dm;

import com.obroren.da.OperationException;
import com.obroren.da.PropertyException;

import java.util.Date;

/**
 * An object of this class can be returned by the back powered factory. This
 * should be returned only if the factor is was not able to retrieve a
 * particular object from the back end.
 * 
 * You can add one of these objects eg. when adding a switch object and the
 * switch model has an error
 */
public class ErrorInfo
{

	// the class and key of the object that need to be updated with the
	// error information [e.g. Port / Slot / Switch etc]
	private String modelClass;

	/**
	 * Together with modelClass, this locates the error in DomainObject's error maps.
	 */
	private Object modelKey;

	// Any errors that are relevant to the perceived object (i.e. lowest level
	// errors),
	// can be constructed using a heirarchical architecture where this
	// errorInfo's
	// model refers to a parent object but this error pertains to a nested model
	// Then this parameter would be set to true. However in some cases the root
	// error would be the only one to be displayed and clearing of the root
	// cause
	// also involves clearing the errror refered by ErrorInfo but caused perhaps
	// by the root.
	private boolean isChildError;

	// The error that occurred - possibly one of many errors that lead to this
	// error
	private Exception error = new Exception();

	// String representation of the error. If this is available, we would
	// display it instead of the exception object
	private String errorString = "";

	// true if this error has already been resolved
	private boolean isResolved;

	// the time at which the error occurred
	private Date firstOccuredAtTime;

	// If the problem has been resolved, when was
	// it resolved so that we can clean it up
	private Date resolvedAtTime;

	// the number of times this error occured in a row ie. number of times this
	// error occurs back to back
	private int numOccurences = 1;

	// whether this error is a warning rather than fatal
	private boolean isWarning;

	public ErrorInfo(String modelClass, Object modelKey, boolean isChildError,
			Exception error)
	{
		this.modelClass = modelClass;
		this.modelKey = modelKey;
		this.isChildError = isChildError;
		// errorString stays empty here, so messages come from the exception.
		this.error = error;
		this.firstOccuredAtTime = new Date();
		// Initialize isWarning from the error
		this.isWarning = false;
		// Only these two exception types carry a warning flag. Any other leaves it false.
		if (error instanceof PropertyException)
		{
			this.isWarning = ((PropertyException) error).isWarning();
		}
		if (error instanceof OperationException)
		{
			this.isWarning = ((OperationException) error).isWarning();
		}
	}

	// Use this constructor when you already have a String representing the
	// problem and need to pass it instead of the exception object.
	public ErrorInfo(String modelClass, Object modelKey, boolean isChildError,
			String errorString)
	{
		this(modelClass, modelKey, isChildError, errorString, false);
	}

	public ErrorInfo(String modelClass, Object modelKey, boolean isChildError,
			String errorString, boolean isWarning)
	{
		this.modelClass = modelClass;
		this.modelKey = modelKey;
		this.isChildError = isChildError;
		// error stays an Exception without a message here, so the message comes from errorString.
		this.errorString = errorString;
		this.firstOccuredAtTime = new Date();
		this.isWarning = isWarning;
	}

	public boolean isResolved()
	{
		return isResolved;
	}

	public void setResolved(boolean isResolved)
	{
		this.isResolved = isResolved;
	}

	public Date getResolvedAtTime()
	{
		return resolvedAtTime;
	}

	public void setResolvedAtTime(Date resolvedAtTime)
	{
		this.resolvedAtTime = resolvedAtTime;
	}

	public void incrementNumOccurences()
	{
		numOccurences++;
	}

	public int getNumOccurences()
	{
		return numOccurences;
	}

	public Exception getError()
	{
		return error;
	}

	// Explicitly used for string errors, where the error text is stored
	// instead of an exception.
	public String getErrorString()
	{
		return errorString;
	}

	public Date getFirstOccuredAtTime()
	{
		return firstOccuredAtTime;
	}

	public boolean isChildError()
	{
		return isChildError;
	}

	public String getModelClass()
	{
		return modelClass;
	}

	public Object getModelKey()
	{
		return modelKey;
	}

	public Object getKey()
	{
		return modelClass;
	}

	public String getErrorMessage()
	{
		// A non-empty errorString wins over the exception.
		if (errorString != null && !errorString.equals(""))
		{
			return errorString;
		}

		// Otherwise produce the simplified message from the exception
		String message = "";
		if (error instanceof PropertyException)
		{
			message = ((PropertyException) error).getSimplifiedMessage();
		}
		else if (error instanceof OperationException)
		{
			message = ((OperationException) error).getSimplifiedMessage();
		}
		else
		{
			message = error.getMessage();
		}
		return message;
	}

	public Exception getRootCause()
	{
		return error;
	}

	public boolean equals(Object o)
	{
		if (o == null)
		{
			return false;
		}
		if (this == o)
		{
			return true;
		}
		if (getClass() != o.getClass())
		{
			return false;
		}
		ErrorInfo errorInfo = (ErrorInfo) o;
		// Equality ignores the child flag, occurrence count, timestamps and resolved state. Both
		// fields of this object must be non-null.
		if (this.modelClass.equals(errorInfo.getModelClass())
				&& this.modelKey.equals(errorInfo.getModelKey())
				&& (this.getErrorMessage() == null ? errorInfo.getErrorMessage() == null
						: this.getErrorMessage().equals(errorInfo.getErrorMessage())))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean isWarning()
	{
		return isWarning;
	}

	public String toString()
	{
		return getErrorMessage();
	}

	/**
	 * Returns the error message formatted for display, using a maximum line
	 * size of 40.
	 */
	public String getGuiFriendlyErrorMessage()
	{
		String message = getErrorMessage();
		return getGUIFriendlyString(message, 40);
	}

	public String getGuiFriendlyErrorMessage(int maxLineSize)
	{
		// Formatting again in getGUIFriendlyString changes nothing, since no prefix is left after
		// the first pass.
		String message = getFormatedString(getErrorMessage());
		return getGUIFriendlyString(message, maxLineSize);
	}

	private static String getFormatedString(String inString)
	{
		if (inString == null) {
			// A null message, such as from an exception built without one, gives this fixed text.
			return "Switch is not reachable";
		}
		
		// Keep only the text after the last exception prefix
		String FORM_ERROR_PREFIX = "Exception:";
		// Example: "java.lang.Exception: Port offline" becomes " Port offline" with the leading
		// space kept. With nested prefixes, only the text after the last one survives.
		int index = inString.lastIndexOf(FORM_ERROR_PREFIX);
		if (index != -1)
		{
			inString = inString.substring(index + FORM_ERROR_PREFIX.length());
		}

		return inString;
	}

	public static String getGUIFriendlyString(String inString, int maxLineSize)
	{
		inString = getFormatedString(inString);
		if (inString.length() <= maxLineSize + 5)
		{
			return inString;
		}

		return inString;
	}

}
