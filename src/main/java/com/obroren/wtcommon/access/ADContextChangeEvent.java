package com.obroren.wtcommon.access;

/**
 * Fired by an ADContext after the session moved to another Admin Domain.
 */
public class ADContextChangeEvent extends ContextEvent
{
    private static final long serialVersionUID = 1L;

    public ADContextChangeEvent( ADContext source )
    {
        super( source );
    }

    public ADContext getADContext()
    {
        return (ADContext)getSource();
    }

    public String toString()
    {
        ADContext ctx = getADContext();
        return "ADContextChangeEvent[AD=" + ctx.getADName() + ", id=" + ctx.getADId() + "]";
    }
}
