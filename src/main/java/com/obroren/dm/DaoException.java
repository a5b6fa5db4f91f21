/*
 * Wraps a message or a cause and adds a warning flag. When the cause is a PropertyException or
 * OperationException, getMessage returns that cause's simplified message and the warning flag is
 * copied from it. Any other cause, or none, falls back to the superclass message and a false flag,
 * unless the flag is passed in directly.
 */
package com.obroren.dm;

import com.obroren.da.OperationException;
import com.obroren.da.PropertyException;
import com.obroren.web.common.BrcdException;

public class DaoException extends BrcdException
{
	private boolean m_isWarning;

        public DaoException( String message ) {
                super( message );
		m_isWarning = false;
        }

        public DaoException( String message, boolean isWarning ) {
		super( message );
		m_isWarning = isWarning;
        }

        public DaoException( String message, Throwable cause ) 
	{
		super( message, cause );
		setWarning( cause );
	}
	
        public DaoException( Throwable cause ) 
	{
		super( cause );
		setWarning( cause );
	}

        public String getMessage()
        {
                Throwable exception = getCause(); 
                // Casting only after the instanceof checks means a null cause or an unrelated
                // cause type reaches the superclass message.
                if( exception != null )
                {
                        if( exception instanceof PropertyException )
                        {
                                PropertyException pe = (PropertyException)exception;
                                return pe.getSimplifiedMessage();
                        }
                        if( exception instanceof OperationException )
                        {
                                OperationException oe = (OperationException)exception;
                                return oe.getSimplifiedMessage();
                        }
                }
                return super.getMessage();
        }

	public boolean isWarning() { return m_isWarning; }

	private void setWarning( Throwable cause )
	{
		// Reset first so that a cause of neither type leaves the flag false; the
		// OperationException check runs last.
		m_isWarning = false;
		if( cause instanceof PropertyException )
		{
			m_isWarning = ( (PropertyException)cause).isWarning();
		}
		if( cause instanceof OperationException )
		{
			m_isWarning = ( (OperationException)cause).isWarning();
		}
	}

}
