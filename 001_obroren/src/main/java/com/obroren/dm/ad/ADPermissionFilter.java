package com.obroren.dm.ad;

import com.obroren.da.NoSuchObjectException;
import com.obroren.wtcommon.access.ContextAwareEntity;
import com.obroren.wtcommon.access.SessionContext;

import java.util.HashMap;

/**
 * A PermissionFilter for a component based on the AD number.
 */
public class ADPermissionFilter extends AbstractPermissionFilter {
	/**
	 * Maps each component to a HashMap from ADBucket to Permission.
	 */
	private HashMap adFilter = new HashMap();

	// Uses the AD number of the session.
	public Permission getPermission(ContextAwareEntity component, SessionContext context) throws NoSuchObjectException {
		// context must not be null.
		return getPermission(component, context.getADNumber());
	}

	/**
	 * Retrieves the permission associated with a component for a specific AD number.
	 * 
	 * @param component the component to look up
	 * @param adNumber the AD number, 0 to 255
	 * @return the permission of the bucket the AD number falls into
	 * @throws NoSuchObjectException if the component has no permissions
	 */
	public Permission getPermission(ContextAwareEntity component, int adNumber)
		throws NoSuchObjectException {

		Permission permission = null;

		// A null component or an AD number outside 0 to 255 is rejected before any lookup.
		if (component == null || adNumber < 0 || adNumber > 255)
			throw new IllegalArgumentException();

		HashMap ads = (HashMap) adFilter.get(component);
		if (ads == null) {
			throw new NoSuchObjectException(component.toString());
		}

		// AD 0 and AD 255 have their own buckets, and 1 to 254 share AD_OTHER. Returns null if the
		// component's map has no entry for that bucket.
		switch (adNumber) {
			case 0 :
				permission = (Permission) ads.get(ADBucket.AD_0);
				break;
			case 255 :
				permission = (Permission) ads.get(ADBucket.AD_255);
				break;
			default :
				permission = (Permission) ads.get(ADBucket.AD_OTHER);
		}

		return permission;
	}
}
