/*
 * Builds ACL policy objects from DTOs and caches the full policy set behind a lazily created
 * singleton. getAllPolicies fetches every policy from the DAO and wraps them in an
 * ACLPoliciesContainer. On later refreshes it merges the new results, through updateFrom, into the
 * container instance already cached rather than replacing it. The static create methods turn one
 * DTO each into an FWCPolicy, SCCPolicy or DCCPolicy. Each throws MissingAttributeException when
 * Name, Status or Members is missing. getSwitch and getArea split a switch member string into its
 * WWN and its list of area ids.
 */
package com.obroren.dm.acl;

import com.obroren.da.DTO;
import com.obroren.da.DataException;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.acl.dao.ACLPolicyDao;
import com.obroren.dm.acl.dao.ACLPolicyDaoImpl;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 *
 * This acts as a factory for ACLPolices such as
 * <p>
 * FabricWideACLPolicy<br>
 * MemberACLPolicies (SCC, DCC and PWD)
 * </p>
 *
 * And also as Repository for all cached ACLPolicies
 *
 */
public class ACLPoliciesFactory {

    /**
     * Single shared factory, created on the first call to getInstance.
     */
    private static ACLPoliciesFactory instance;

    /** Holds all policies that can be fabwide or member policies. */
    private ACLPoliciesContainer policiesContainer;

    /**
     * Bound to the session context and session URL read when the singleton is first constructed.
     */
    private ACLPolicyDao dao;

    /**
     * Set only after a successful fetch; until then every getAllPolicies call queries the DAO,
     * even with refresh false.
     */
    private boolean isAllPolciesRetrieved = false;

    public static ACLPoliciesFactory getInstance() {
        if (instance == null) {
            instance = new ACLPoliciesFactory();
        }
        return instance;
    }

    private ACLPoliciesFactory() {
        dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo
                .getSessionUrl()));
    }

    /**
     * Gets all the policies including fabwide, switch and port member policies and returns in a container object
     */
    public ACLPoliciesContainer getAllPolicies(boolean refresh) {
        // Queries the DAO when a refresh is requested or no fetch has yet succeeded; otherwise the
        // cached container is returned unchanged.
        if (refresh || !isAllPolciesRetrieved) {
            Collection allPolicies = new ArrayList();
            try {
                allPolicies = dao.getAllACLPolicies();
            } catch (Exception ex) {
                // add the errorInfo to the container object
                ex.printStackTrace();
                // On failure the error is attached to the cached container and returned, keeping
                // any policies cached earlier; the retrieved flag stays as it was.
                ErrorInfo errorInfo = new ErrorInfo(ACLPoliciesContainer.class.getName(), "", false, ex);
                // With nothing cached yet, an empty container is created so this path still
                // returns a non-null container.
                if (policiesContainer == null) {
                    policiesContainer = new ACLPoliciesContainer(new ArrayList());
                }
                policiesContainer.addError(errorInfo);
                return policiesContainer;
            }

            ACLPoliciesContainer pc = new ACLPoliciesContainer(allPolicies);
            // The first successful fetch keeps the new container; later ones merge into the
            // existing instance so the same object stays cached.
            if (policiesContainer == null) {
                policiesContainer = pc;
            } else {
                policiesContainer.updateFrom(pc);
            }
            isAllPolciesRetrieved = true;
            // Errors left from earlier failed fetches are cleared only once a fetch succeeds.
            policiesContainer.clearAllErrors();
        }
        return policiesContainer;
    }

    public static FWCPolicy createFWCPolicy(DTO dto) throws DataException {
        FWCPolicy fwcp = new FWCPolicyImpl();
        if (dto != null) {
            Property property = dto.getProperty("Name");
            if (property == null) {
                throw new MissingAttributeException("Name");
            }
            fwcp.setPolicyName((String) property.getValue());
            property = dto.getProperty("Status");
            if (property == null) {
                throw new MissingAttributeException("Status");
            }
            // Status arrives as a string; a non-numeric value makes parseInt throw
            // NumberFormatException.
            fwcp.setStatus(Integer.parseInt((String) property.getValue()));
            property = dto.getProperty("Members");
            if (property == null) {
                throw new MissingAttributeException("Members");
            }
            List list = property.getValues();
            Iterator itr = list.iterator();
            while (itr.hasNext()) {
                ValueMap map = (ValueMap) itr.next();
                String value = map.getValue();
                // Values are upper-cased and trimmed first, so "scc:s " counts as strict. For each
                // SCC, DCC or PWD entry, only exactly ":S" gives FWCP_STRICT; any other form, e.g.
                // "SCC:T" or a bare "SCC", gives FWCP_TOLERANT. If one prefix appears more than
                // once, the last entry wins.
                value = value.toUpperCase().trim();
                if (value.startsWith("SCC")) {
                    if ("SCC:S".equals(value))
                        fwcp.setSCCPolicyScope(FWCPolicy.FWCP_STRICT);
                    else
                        fwcp.setSCCPolicyScope(FWCPolicy.FWCP_TOLERANT);
                }
                if (value.startsWith("DCC")) {
                    if ("DCC:S".equals(value))
                        fwcp.setDCCPolicyScope(FWCPolicy.FWCP_STRICT);
                    else
                        fwcp.setDCCPolicyScope(FWCPolicy.FWCP_TOLERANT);
                }
                if (value.startsWith("PWD")) {
                    if ("PWD:S".equals(value))
                        fwcp.setPasswdPolicyScope(FWCPolicy.FWCP_STRICT);
                    else
                        fwcp.setPasswdPolicyScope(FWCPolicy.FWCP_TOLERANT);
                }
            }
        } else {
            // when policy is absent
            fwcp.setPolicyName("WT_FABWIDE_NULL");
            // The placeholder gets status 0, and all three scopes are FWCP_ABSENT, distinct from
            // the strict and tolerant values set for a present policy.
            fwcp.setStatus(0);
            fwcp.setSCCPolicyScope(FWCPolicy.FWCP_ABSENT);
            fwcp.setDCCPolicyScope(FWCPolicy.FWCP_ABSENT);
            fwcp.setPasswdPolicyScope(FWCPolicy.FWCP_ABSENT);
        }

        return fwcp;
    }

    public static SCCPolicy createSCCPolicy(DTO dto) throws DataException {
        if (dto != null) {
            Property property = dto.getProperty("Name");
            if (property == null) {
                throw new MissingAttributeException("Name");
            }
            Vector members = new Vector();

            SCCPolicy scc = new SCCPolicyImpl();
            scc.setPolicyName((String) property.getValue());
            property = dto.getProperty("Status");
            if (property == null) {
                throw new MissingAttributeException("Status");
            }
            scc.setStatus(Integer.parseInt((String) property.getValue()));
            property = dto.getProperty("Members");
            if (property == null) {
                throw new MissingAttributeException("Members");
            }
            List list = property.getValues();
            Iterator itr = list.iterator();
            while (itr.hasNext()) {
                // Each member's value is kept as given; the member type is not checked here.
                ValueMap map = (ValueMap) itr.next(); // map ex is   12:12:12:12:12:12:12:12, type : Switch
                members.add(map.getValue());
            }
            if (property != null) {
                scc.setMembers(members);
            }


            return scc;
        } else {
            // Unlike createFWCPolicy, a null DTO is rejected rather than turned into a
            // placeholder.
            throw new IllegalArgumentException("null dto");
        }

    }

    /**
     * Only "Device" and "Switch(port)"/"Switch(ports)" member types are kept, and type matching
     * ignores case. Devices are kept as ACLDevice members named by their WWN. Switch entries
     * sharing a WWN are merged into one Switch that collects all their areas.
     */
    public static DCCPolicy createDCCPolicy(DTO dto) throws DataException {
        // Devices keep input order; switches are grouped by WWN in a HashMap, so the switch
        // members come out in the map's order, not the input's.
        Vector deviceVector = new Vector();
        HashMap switchMap = new HashMap();
        DCCPolicyImpl dcc;

        if (dto != null) {
            Property property = dto.getProperty("Name");
            if (property == null) {
                throw new MissingAttributeException("Name");
            }
            dcc = new DCCPolicyImpl();
            dcc.setPolicyName((String) property.getValue());

            property = dto.getProperty("Status");
            if (property == null) {
                throw new MissingAttributeException("Status");
            }
            dcc.setStatus(Integer.parseInt((String) property.getValue()));

                property = dto.getProperty("Members");
               if (property == null) {
                    throw new MissingAttributeException("Members");
               }
               List list = property.getValues();
               Iterator itr = list.iterator();
               while (itr.hasNext()) {

                   ValueMap map = (ValueMap) itr.next(); // map ex is   12:12:12:12:12:12:12:12, type : Switch
                   // Device entries are wrapped as they come, so the same device listed twice
                   // yields two ACLDevice entries.
                   if (map.getType().equalsIgnoreCase("Device")) {
                       // the map.getValue returns the name of the device
                       deviceVector.add(new ACLDevice(map.getValue()));
                   }
                   if (map.getType().equalsIgnoreCase("Switch(port)") || map.getType().equalsIgnoreCase("Switch(ports)")) {
                       String text = map.getValue();
                       // Example: "01:02:03:04:05:06:07:08(4:00,3)" gives WWN
                       // "01:02:03:04:05:06:07:08" here and areas ["4:00", "3"] from getArea.
                       String wwn = getSwitch(text);
                       // A switch entry without '(' has no WWN and is skipped.
                       if (wwn == null) {
                           continue;
                       }
                       Switch switc = (Switch)switchMap.get(wwn);
                       // A later entry with the same WWN adds its areas to the Switch already in
                       // the map instead of creating another.
                       if (switc == null) {
                           switc = new Switch(wwn);
                       }
                       switc.addAreas(getArea(text));
                       // Needed for a newly created Switch; for an existing one it just stores the
                       // same object again.
                       switchMap.put(wwn, switc);
                   }
               }

                if (property != null) {
                    dcc.setDeviceMembers(deviceVector);
                    dcc.setSwitchMembers(new Vector(switchMap.values()));
                }
        } else {
            throw new IllegalArgumentException("null dto");
        }

        return dcc;

    }

    public static Vector getArea(String text) {
        Vector areaVector = new Vector();
        // text is a WWN followed by the area ids in parentheses,
        // e.g. "01:02:03:04:05:06:07:08(4:00,3)"
        String WWN_REG_EX = "([0-9a-fA-F]{2}\\:){7}[0-9a-fA-F]{2}";
        // The split pattern is a full WWN followed by '(', so the text before it and the area list
        // become the two pieces.
        Pattern p = Pattern.compile(WWN_REG_EX + "\\(");
        String[] items = p.split(text);
        // A matched leading WWN yields an empty first piece and the area list as the second. Text
        // with no match, with a second match, or with nothing after the '(' gives a length other
        // than 2, and thus an empty Vector.
        if (items.length == 2) {
            // Drops the last character, taken to be ')'. For "01:02:03:04:05:06:07:08(4:00,3)"
            // items[1] is "4:00,3)", which becomes "4:00,3" and then ["4:00", "3"].
            String area = items[1].substring(0, items[1].length() - 1);
            String[] areas = area.split(",");
            for (int i = 0; i < areas.length; i++) {
                areaVector.add(areas[i]);
            }
        } else {
            return areaVector;
        }
        return areaVector;

    }

    /*
     * Returns the switch WWN that precedes the '(' in the text, or null if there is none.
     */
    public static String getSwitch(String text) {
        String wwn = null;
        if (text.indexOf('(') != -1) {

            // Everything before the first '(' is returned without checking it against the WWN
            // pattern used in getArea.
            wwn = text.substring(0, text.indexOf('('));
        }

        return wwn;
    }

}
