package com.obroren.dm.ad;

import com.obroren.da.NoSuchObjectException;
import com.obroren.wtcommon.access.ContextAwareEntity;
import com.obroren.wtcommon.access.SessionContext;

import java.util.Iterator;
import java.util.List;

/**
 * This PermissionFilter combines many PermissionFilters on a single component.
 */
public class CompositeFilter implements PermissionFilter {
	List filters;

	/**
	 * Encapsulates many PermissionFilters.
	 * 
	 * @param filters the filters to combine
	 */
	public CompositeFilter(List filters) {
		this.filters = filters;
	}

	// All must be viewable.
	public boolean isViewable(ContextAwareEntity component, SessionContext context) throws NoSuchObjectException {
		Iterator iterator = filters.iterator();
		while (iterator.hasNext()) {
			PermissionFilter filter = (PermissionFilter) iterator.next();
			if (!filter.isViewable(component, context)) return false;
		}
		return true;
	}

	// All must be modifiable.
	public boolean isModifiable(ContextAwareEntity component, SessionContext context) throws NoSuchObjectException {
		// Stops at the first filter that says no. An empty list is modifiable.
		Iterator iterator = filters.iterator();
		while (iterator.hasNext()) {
			PermissionFilter filter = (PermissionFilter) iterator.next();
			filter.isModifiable(component, context);
			if (!filter.isModifiable(component, context)) return false;
		}
		return true;
	}

	// A None on any one filter is a none
	public Permission getPermission(ContextAwareEntity component, SessionContext context) throws NoSuchObjectException {
		// Starts at the highest level and keeps the lowest ordinal seen, which relies on NONE <
		// VIEW < MODIFY. Example: VIEW and MODIFY give VIEW. An empty list gives MODIFY.
		Permission curPermission = Permission.MODIFY;
		Iterator iterator = filters.iterator();
		while (iterator.hasNext()) {
			PermissionFilter filter = (PermissionFilter) iterator.next();
			Permission newPermission = filter.getPermission(component, context);
			if (newPermission.ordinal() < curPermission.ordinal()) curPermission = newPermission;
		}
		return curPermission;
	}
}
