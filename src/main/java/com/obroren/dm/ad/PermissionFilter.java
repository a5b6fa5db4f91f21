package com.obroren.dm.ad;

import com.obroren.da.NoSuchObjectException;
import com.obroren.wtcommon.access.ContextAwareEntity;
import com.obroren.wtcommon.access.SessionContext;

/**
 * Decides what a session may do with an Admin Domain member (see AbstractPermissionFilter and
 * CompositeFilter).
 */
public interface PermissionFilter {
    public boolean isViewable(ContextAwareEntity component, SessionContext context) throws NoSuchObjectException;

    public boolean isModifiable(ContextAwareEntity component, SessionContext context) throws NoSuchObjectException;

    public Permission getPermission(ContextAwareEntity component, SessionContext context) throws NoSuchObjectException;
}
