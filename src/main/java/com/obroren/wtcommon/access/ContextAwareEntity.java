package com.obroren.wtcommon.access;

/**
 * An entity whose access a context decides; its id names its policy in WTPolicy.xml.
 */
public interface ContextAwareEntity
{
    public String getEntityID();
}
