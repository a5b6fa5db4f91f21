/*
 * Leaves getPermission to subclasses and derives yes-or-no checks from its result.
 */
package com.obroren.dm.ad;

import com.obroren.da.NoSuchObjectException;
import com.obroren.wtcommon.access.ContextAwareEntity;
import com.obroren.wtcommon.access.SessionContext;

public abstract class AbstractPermissionFilter implements PermissionFilter {
    public abstract Permission getPermission(ContextAwareEntity component, 
					     SessionContext context) throws NoSuchObjectException;

    public boolean isModifiable(ContextAwareEntity component, 
			      SessionContext context) throws NoSuchObjectException {
	// True only for MODIFY; any other result, including null, gives false.
	return getPermission(component, context) == Permission.MODIFY;
    }

    public boolean isViewable(ContextAwareEntity component, 
			      SessionContext context) throws NoSuchObjectException {
	// Gives the same answer as isModifiable, since it also compares against MODIFY.
	return getPermission(component, context) == Permission.MODIFY;
    }
}
