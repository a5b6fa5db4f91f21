/*
 * Holds one entity's policy settings, read once from an EntityPolicySet XML element. The
 * constructor walks the element's direct children and dispatches on each child's exact path name;
 * the getters return what it stored. Fields whose child element is absent stay null, and a
 * repeated child overwrites the earlier value.
 */
package com.obroren.da;

import com.obroren.da.xml.wtpolicy.XMLElement;
import com.obroren.dm.access.ADAwareType;
import com.obroren.dm.access.PermissionType;
import com.obroren.dm.access.RBACAwareType;
import com.obroren.dm.access.RBACClassType;
import com.obroren.dm.access.UIPermission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WTPolicyEntityDto {

    private XMLElement xelem;
    private String entityID;
    private RBACAwareType rbacAware;
    private ADAwareType adAware;
    private RBACClassType[] rbacClasses;
    private UIPermission opMode;
    private Map policies = new HashMap();
    
    public WTPolicyEntityDto(XMLElement xelem) {
        // Any path name containing EntityPolicySet is accepted; a null element or one named
        // otherwise is rejected before any parsing.
        if ((xelem == null) || 
            (xelem.getPathName().indexOf("EntityPolicySet") < 0))
            throw new IllegalArgumentException("Invalid XMLElement:"+xelem);
        this.xelem = xelem;
        List clist = xelem.getChildren();
        for (int i = 0; i < clist.size(); i++) {
            XMLElement elem = (XMLElement) clist.get(i);
            if (elem.getPathName().equals("Policy")) {
                String policyName = elem.getAttribute("PolicyName");
                String policyValue = elem.getValue();
                // Policy children without a PolicyName attribute are skipped; the ADAware policy
                // is kept both in the map and as a typed field.
                if ((policyName != null)) {
                    policies.put(policyName, policyValue);
                    if (policyName.equals("ADAware"))
                        adAware = ADAwareType.get(policyValue);
                }
            } else if (elem.getPathName().equals("EntityID")) {
                entityID = elem.getValue().trim();
            } else if (elem.getPathName().equals("RBACAwarePolicy")) {
                rbacAware = RBACAwareType.get(elem.getValue().trim());
            } else if (elem.getPathName().equals("RBACMappingPolicy")) {
                // Comma-separated class names are trimmed and names that getType does not
                // recognize are dropped, so "A, B, Z" with Z unknown yields a two-element array.
                String cstr[] = elem.getValue().trim().split(",");
                ArrayList ts = new ArrayList();
                for (int k = 0; k < cstr.length; k++) {
                    RBACClassType t = RBACClassType.getType(cstr[k].trim());
                    if (t != null)
                        ts.add(t);
                }
                rbacClasses = new RBACClassType[ts.size()];
                for (int k = 0; k < ts.size(); k++) {
                    rbacClasses[k] = (RBACClassType) ts.get(k);
                }
            } else if (elem.getPathName().equals("EntityOps")) {
                String ops = elem.getValue();
                // Starting from no access, a V anywhere in the text grants read and an M grants
                // write: "VM" gives both, "M" gives write only.
                opMode = new UIPermission(PermissionType.NoAccess);
                opMode.setReadable(ops.indexOf("V") >= 0);
                opMode.setWritable(ops.indexOf("M") >= 0);
            }
        }
    }

    
    public String getEntityID() {
        return entityID;
    }

    public Map getPolicies() {
        // Returns the live map, not a copy.
        return policies;
    }

    public RBACAwareType getRBACAwareness() {
        return rbacAware;
    }

    public ADAwareType getADAwareness() {
        return adAware;
    }

    public RBACClassType[] getRBACClasses() {
        return rbacClasses;
    }

    public UIPermission getOpMode() {
        return opMode;
    }
}
