package com.obroren.dm;

import com.obroren.da.OperationException;
import com.obroren.da.PropertyException;
import com.obroren.web.common.BrcdException;

/**
 * 
 * DAO Exception
 * 
 * 
 */
public class DaoException
        extends
            BrcdException
{

    /**
     * Copied from the cause at construction, so later changes to the cause are not reflected.
     */
    private boolean m_isWarning;

    /**
     * @param message
     */
    public DaoException(String message)
    {
        super(message);
        m_isWarning = false;
    }
    
    /**
     * @param message
     * @param isWarning
     */
    public DaoException(String message, boolean isWarning)
    {
        super(message);
        m_isWarning = isWarning;
    }    

    /**
     * Does nested handling of the exception
     * @param message
     * @param cause
     */
    public DaoException(String message, Throwable cause)
    {
        super(message, cause);
        
        //set warning flag
        setWarning(cause);
    }

    /**
     * Does nested handling of the exception
     * @param cause
     */
    public DaoException(Throwable cause)
    {
        super(cause);
        
        //set warning flag
        setWarning(cause);
    }
    
    /**
     * For a PropertyException or OperationException cause, the cause's simplified message replaces
     * this exception's own message. Otherwise the superclass message is used.
     */
    public String getMessage() {
        //retrieve the cause
        Throwable exception = getCause();
        if(exception != null) {
            //check property exception
            if(exception instanceof PropertyException) {
                return ((PropertyException)exception).getSimplifiedMessage();
            }
            
            //check operational exception
            if(exception instanceof OperationException) {
                return ((OperationException)exception).getSimplifiedMessage();
            }            
        }
        
        //default super message
        return super.getMessage();
    }
  
    public boolean isWarning() { return m_isWarning; }
    
    /**
     * A null or unrelated cause gives false. The OperationException check runs last, so it decides
     * when a cause matches both types.
     */
    private void setWarning(Throwable cause) {
        m_isWarning = false;
        
        //check property exception
        if(cause instanceof PropertyException) {
            m_isWarning = ((PropertyException)cause).isWarning();
        }        
        
        //check operational exception
        if(cause instanceof OperationException) {
            m_isWarning = ((OperationException)cause).isWarning();
        } 
    }    
}
