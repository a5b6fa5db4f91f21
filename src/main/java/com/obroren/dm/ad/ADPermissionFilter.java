/*
 * Looks up a component's permission for an AD number from a per-component map of AD buckets to
 * permissions.
 */
package com.obroren.dm.ad;

import com.obroren.da.NoSuchObjectException;
import com.obroren.wtcommon.access.ContextAwareEntity;
import com.obroren.wtcommon.access.SessionContext;

import java.util.HashMap;

public class ADPermissionFilter extends AbstractPermissionFilter {
    private HashMap adFilter = new HashMap();

    public Permission getPermission(ContextAwareEntity component, SessionContext context) throws NoSuchObjectException {
	return getPermission(component, context.getADNumber());
    }

    public Permission getPermission(ContextAwareEntity component, 
				    int ad) throws NoSuchObjectException {
	// AD numbers outside 0 to 255 and a null component are rejected; a component with no entry
	// throws NoSuchObjectException.
	if ((component == null) || (ad < 0) || (ad > 255)) {
	    throw new IllegalArgumentException();
	}

	HashMap ads = (HashMap)adFilter.get(component);
	if (ads == null) {
	    throw new NoSuchObjectException(component.toString());
	}
	Permission permission;
	// Only 0 and 255 have their own buckets; every other number, e.g. 7, shares AD_OTHER, and a
	// bucket with no entry yields null.
	switch (ad) {
	case 0:
	    permission = (Permission)ads.get(ADBucket.AD_0);
	    break;
	case 255:
	    permission = (Permission)ads.get(ADBucket.AD_255);
	    break;
	default:
	    permission = (Permission)ads.get(ADBucket.AD_OTHER);
	    break;
	}
	return permission;
    }
}
