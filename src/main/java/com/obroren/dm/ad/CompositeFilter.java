package com.obroren.dm.ad;

import com.obroren.da.NoSuchObjectException;
import com.obroren.wtcommon.access.ContextAwareEntity;
import com.obroren.wtcommon.access.SessionContext;

import java.util.Iterator;
import java.util.List;

/**
 * A composite Filter class
 */
public class CompositeFilter implements PermissionFilter {
    /**
     * Each element is cast to PermissionFilter when iterated. An empty list grants everything:
     * both checks return true and getPermission returns MODIFY.
     */
    List filters;

    public CompositeFilter(List filters) {
        this.filters = filters;
    }

    /**
     * Is the AD Member visible for this session context. Check all the filters.
     * @return true if the AD member is visible for all the filters, false otherwise
     */
    public boolean isViewable(ContextAwareEntity component, SessionContext context) throws NoSuchObjectException {
        // Stops at the first filter that refuses, so later filters are not consulted.
        for (Iterator it = filters.iterator(); it.hasNext(); ) {
            PermissionFilter filter = (PermissionFilter) it.next();
            if (!filter.isViewable(component, context))
                return false;
        }
        return true;
    }

    /**
     * Is the AD Member modifiable for this session context. Check all the filters.
     * @return true if the AD member is modifiable for all the filters, false otherwise
     */
    public boolean isModifiable(ContextAwareEntity component, SessionContext context) throws NoSuchObjectException {
        for (Iterator it = filters.iterator(); it.hasNext(); ) {
            PermissionFilter filter = (PermissionFilter) it.next();
            filter.isModifiable(component, context);
            if (!filter.isModifiable(component, context))
                return false;
        }
        return true;
    }

    /**
     * Get the maximum permission for this session context
     * @return Permission.MODIFY if member is modifiable
     *         Permission.VIEW if member is viewable but not modifiable
     *         Permission.NONE if member is neither viewable nor modifiable
     */
    public Permission getPermission(ContextAwareEntity component, SessionContext context) throws NoSuchObjectException {
        // Start at the highest level and lower it to the weakest result of any filter. For
        // example, VIEW, MODIFY and VIEW gives VIEW, and any NONE gives NONE.
        Permission curPermission = Permission.MODIFY;
        
        for (Iterator it = filters.iterator(); it.hasNext(); ) {
        	PermissionFilter filter = (PermissionFilter) it.next();
        
        	Permission newPermission = filter.getPermission(component, context);
        	
        	// Relies on the ordinals set in Permission, where NONE 0 < VIEW 1 < MODIFY 2.
        	if (newPermission.ordinal() < curPermission.ordinal()) {
        		curPermission = newPermission;
        	}
        }
    	
    	return curPermission;
    }
}
