/*
 * Holds, per RBAC class, three permission levels for administrative domains (number 0, number 255,
 * and any other number), plus a flag saying whether switch membership is required. It answers
 * queries with the weaker of a switch-membership permission and the domain permission. Entries are
 * loaded with addEntry, then validate can check that one entry exists per RBACClassType, and query
 * turns a class, a domain number and a membership flag into a PermissionType. Strength follows
 * PermissionType.compareTo, which orders NoAccess, ReadOnly, WriteOnly and FullAccess by their
 * values 0 to 3. Each query result is logged at debug level together with the entry that decided
 * it.
 */
package com.obroren.dm.access;

import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
 * Administrative domain permission matrix 
 * 
 *
 */
public class ADMatrix {
    
	/**
	 * String keys that the caller's map must use in addEntry; they also name the deciding source
	 * in query's debug output.
	 */
	public static final String AD0 = "AD0";
    public static final String AD255 = "AD255";
	public static final String AD1_254 =  "AD1-254";
	public static final String SWITCH_MEMBERSHIP = "Switch Membership";
    
	public static boolean validate(ADMatrix matrix)
	{
		// Checks only the number of entries against RBACClassType.size(), not which classes are
		// present or what their permission values are.
		if ( matrix.permissionsMap.size() != RBACClassType.size())
		{
			WTLogger.getLogger(WTModule.ContextControl).warn("Invaild matrix: RBAC class entries don't match with RBACClassType");
			return false;
		}
		return true;
	}
	
    /**
      * Entry series of resource class with permission descriptors
      */
    private Map permissionsMap = new HashMap();

    /**
     * Add to matrix
     * @param rclass RBAC class
     * @param adPermissions AD permissions keyed by AD0, AD255 and AD1-254
     * @param isSwitchMembershipReqd whether switch membership is required
     */
    public void addEntry(RBACClassType rclass, Map adPermissions, boolean isSwitchMembershipReqd)
    {
        if ( rclass == null)
            throw new IllegalArgumentException("RBAC class not supplied");
        if ( adPermissions == null)
            throw new IllegalArgumentException("AD permissions not supplied");
        // Each of the three keys must map to a non-null PermissionType; extra keys in the map are
        // ignored, and a value of another type fails the cast with ClassCastException.
        PermissionType p = (PermissionType)adPermissions.get(AD0);
        if (p==null)
            throw new IllegalArgumentException(AD0 + " permissions not supplied");
        p = (PermissionType)adPermissions.get(AD255);
        if ( p==null)
            throw new IllegalArgumentException(AD255 + " permissions not supplied");
        p = (PermissionType)adPermissions.get(AD1_254);
        if (p==null)
            throw new IllegalArgumentException(AD1_254 + " permissions not supplied");
        
        ADPermissions ap = new ADPermissions(adPermissions, isSwitchMembershipReqd);
        // A second entry for the same class replaces the first.
        permissionsMap.put(rclass, ap);
    }
    
    /**
     * @param rclass RBAC class
     * @param adNumber AD number
     * @param isSwitchMember whether the switch is a member
     * @return the weaker of the switch membership and AD permissions
     */
    public PermissionType query(RBACClassType rclass, int adNumber, boolean isSwitchMember)
    {
        if ( rclass == null)
            throw new IllegalArgumentException( "Null RBAC class");
        ADPermissions adPermissions = (ADPermissions)permissionsMap.get(rclass);
        PermissionType rt1 = null;  // switch matrix
        PermissionType rt2 = null;  // ad matrix
        PermissionType rt = null;   // intersect result
        String source1 = null;
        String source2 = null;
        String source = null;
        
        // An unmapped class yields NoAccess whatever the domain or membership, and the NoAccess
        // check below also keeps the switch statement from dereferencing the null entry.
        if ( adPermissions == null)
        {
            // unknown RBAC class: no access
        	source1 = "Not Found";
            rt1 = PermissionType.NoAccess;
        }
        else
        {
            // A non-member switch on a class that requires membership is capped at ReadOnly;
            // otherwise membership imposes no limit, and FullAccess lets the domain value decide.
            if ( adPermissions.isSwitchMembershipReqd() && !isSwitchMember)
            {
        		source1 = SWITCH_MEMBERSHIP;
        	    rt1 = PermissionType.ReadOnly;
            }
        	else
        	{
        		source1 = SWITCH_MEMBERSHIP;
                rt1 = PermissionType.FullAccess;
        	}
        }
        
        // Seriously, no access from switch 
        if (rt1 == PermissionType.NoAccess)
        {
            rt = rt1;
            source = source1;
        }
        else
        {
            // More access policy evaluation
            switch ( adNumber )
            {
            case 0:
                rt2 = adPermissions.permissions[ADPermissions.AD0];
                source2 = AD0;
                break;

            case 255:
                rt2 = adPermissions.permissions[ADPermissions.AD255];
                source2 = AD255;
                break;

            // Every number other than 0 and 255 lands here, including negative numbers and values
            // above 255.
            default:
                rt2 = adPermissions.permissions[ADPermissions.AD1_254];
                source2 = AD1_254;
                break;

            }
            
            // A lower value means weaker access. Example: a class that requires membership, a
            // non-member switch and an AD0 entry of FullAccess compare ReadOnly(1) with
            // FullAccess(3), so comp < 0 and the result is ReadOnly from Switch Membership.
            int comp = rt1.compareTo(rt2);
            if ( comp < 0)
            {
                // weaker privilege
                rt = rt1;
                source = source1;
            }
            else if ( comp > 0)
            {
                // ditto, but order reversed
                rt = rt2;
                source = source2;
            }
            else
            {
            	// On a tie both sides agree; the source names both only when membership was
            	// required, e.g. "Switch Membership/AD255", and otherwise just "AD255".
            	source =  (adPermissions.isSwitchMembershipReqd() ? (source1+"/") : "") + source2;
                rt = rt2;
            }
        }
        
        debug(rclass, source, rt);
        return rt;
        
    }

    private void debug(RBACClassType rclass, String source, PermissionType rt) {
        WTLogger.getLogger(WTModule.ContextControl).debug(
                new StringBuffer().append("<AD Matrix> RBAC class = ").append(rclass).append(", source = ")
                .append(source).append(", permission = ").append(rt).toString());
    }
    
    /**
     * Pretty print	
     * @return descriptor string
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("ADMatrix[\n");
        // Keys are sorted by RBACClassType's natural order so the output does not depend on
        // HashMap iteration order.
        Set keys = permissionsMap.keySet();
        List list = new ArrayList(keys);
        //need to sort the RBACClassTypes
        Collections.sort(list);
        for (int i=0; i<list.size(); i++)
        {
        	Object o = list.get(i);
                sb.append(" ("+o);                             // RBAC class
                sb.append(" "+permissionsMap.get(o)+")\n");  	// AD permissions
        }
	return sb.toString();
        
    }
    
    /**
     * Per-class record built by addEntry. The int constants here are slots in the permissions
     * array and shadow the outer String keys of the same names, which is why the constructor
     * qualifies those keys as ADMatrix.AD0 and so on.
     */
    class ADPermissions
    {
        public static final int AD0 = 0;
        public static final int AD255 = 1;
        public static final int AD1_254 = 2;
        
        PermissionType[] permissions = new PermissionType[3];
        boolean switchMembershipReqd;
        
        public ADPermissions(Map permissionsMap, boolean switchMembershipReqd)
        {
            // Copies the three references into the array, so later changes to the caller's map do
            // not alter this entry.
            permissions[AD0] = (PermissionType)permissionsMap.get(ADMatrix.AD0);
            permissions[AD255] = (PermissionType)permissionsMap.get(ADMatrix.AD255);
            permissions[AD1_254] = (PermissionType)permissionsMap.get(ADMatrix.AD1_254);
            this.switchMembershipReqd = switchMembershipReqd;
        }
        
        public String toString()
        {
            StringBuffer sb = new StringBuffer();
            sb.append("AD0: ").append(permissions[AD0]).append(", AD255: ").append(permissions[AD255]);
            sb.append(", others: ").append(permissions[AD1_254]).append(
                    new StringBuffer().append(", Switch membership required=").append(this.switchMembershipReqd).toString()
                    );
            return sb.toString();
            
        }
        
        public boolean isSwitchMembershipReqd() {
            return switchMembershipReqd;
        }
    }

   
}
