package com.obroren.dm.ad;

import com.obroren.da.NoSuchObjectException;
import com.obroren.wtcommon.access.ContextAwareEntity;
import com.obroren.wtcommon.access.SessionContext;

import java.util.Collection;

/**
 * A filter for switch membership: components in the list may be modified, all others get no permission.
 */
public class ADSwitchMembershipFilter extends AbstractPermissionFilter {
	Collection componentList;

	/**
	 * The collection is kept by reference, so later changes to it change the result.
	 */
	public ADSwitchMembershipFilter(Collection componentLlist) {
		componentList = componentLlist;
	}

	public Permission getPermission(ContextAwareEntity component, SessionContext context) throws NoSuchObjectException {
		// Matching uses the components' equals. This filter returns only MODIFY or NONE, never
		// VIEW.
		return componentList.contains(component) ? Permission.MODIFY : Permission.NONE;		
	}
}
