/*
 * Grants MODIFY to components in the collection given at construction and NONE to all others,
 * ignoring the session context.
 */
package com.obroren.dm.ad;

import com.obroren.da.NoSuchObjectException;
import com.obroren.wtcommon.access.ContextAwareEntity;
import com.obroren.wtcommon.access.SessionContext;

import java.util.Collection;

public class ADSwitchMembershipFilter extends AbstractPermissionFilter {
    Collection componentList;

    /**
     * Keeps the caller's collection itself, so later changes to it affect the results.
     */
    public ADSwitchMembershipFilter(Collection componentLlist) {
	componentList = componentLlist;
    }

    public Permission getPermission(ContextAwareEntity component, 
				    SessionContext context) throws NoSuchObjectException {
	return componentList.contains(component) ? Permission.MODIFY : Permission.NONE;
    }
}
