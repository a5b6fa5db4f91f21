/*
 * Loads policies once through a DAO and caches them in one policies container, and turns DTOs into
 * fabric-wide, SCC and DCC policy objects. getInstance creates the single factory lazily, and its
 * constructor builds the DAO from the session context and URL current at that moment.
 * getAllPolicies fetches through that DAO, wraps the result in a new container and merges it into
 * the cached one, so callers keep one container across reloads. The static create methods each
 * read the Name, Status and Members properties of a DTO, and parse member strings into scopes,
 * member lists or per-switch area lists.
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

public class ACLPoliciesFactory {
    /**
     * Created on the first getInstance call and returned unchanged on every later call.
     */
    private static ACLPoliciesFactory instance;

    /**
     * Built once in the constructor, so later changes to the session do not reach it.
     */
    private ACLPolicyDao dao;

    /**
     * The same object is returned on every call once it exists; later loads merge into it through
     * updateFrom instead of replacing it.
     */
    private ACLPoliciesContainer policiesContainer;

    /**
     * Set only after a successful load, so a failed first load makes the next call try again even
     * without refresh.
     */
    private boolean isAllPolciesRetrieved = false;

    public static ACLPoliciesFactory getInstance() {
        if (instance == null) {
            instance = new ACLPoliciesFactory();
        }
        return instance;
    }

    /**
     * SessionInfo is read here, so the session must be set up before the first getInstance call.
     */
    private ACLPoliciesFactory() {
        dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()));
    }

    /**
     * Returns the cached container unless refresh is true or no load has succeeded yet; for
     * example, getAllPolicies(false) after one good load does not touch the DAO.
     */
    public ACLPoliciesContainer getAllPolicies(boolean refresh) {
        if (!refresh && isAllPolciesRetrieved) {
            return policiesContainer;
        }

        Collection allPolicies = new ArrayList();
        try {
            allPolicies = dao.getAllACLPolicies();
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorInfo errorInfo = new ErrorInfo(ACLPoliciesContainer.class.getName(), "", false, ex);
            if (policiesContainer == null) {
                policiesContainer = new ACLPoliciesContainer(new ArrayList());
            }
            policiesContainer.addError(errorInfo);
            return policiesContainer;
        }

        // The fresh container is merged into the cached one, so references callers already hold
        // see the new policies.
        ACLPoliciesContainer pc = new ACLPoliciesContainer(allPolicies);
        if (policiesContainer == null) {
            policiesContainer = pc;
        } else {
            policiesContainer.updateFrom(pc);
        }
        isAllPolciesRetrieved = true;
        // A successful load drops errors recorded by earlier failed loads.
        policiesContainer.clearAllErrors();
        return policiesContainer;
    }

    /**
     * A null DTO gives a placeholder with status and all three scopes 0; otherwise Name, Status
     * and Members are required, and Status must parse as an int or NumberFormatException escapes.
     */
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
                // Upper-casing and trimming make " scc:s " match; "SCC:S" sets scope 2, any other
                // value starting with "SCC" (such as "SCC" or "SCCX") sets 1, and a token that
                // never appears leaves the scope at the 0 set in FWCPolicyImpl; if a prefix
                // repeats, the last entry wins.
                value = value.toUpperCase().trim();

                if (value.startsWith("SCC")) {
                    if ("SCC:S".equals(value)) {
                        fwcp.setSCCPolicyScope(2);
                    } else {
                        fwcp.setSCCPolicyScope(1);
                    }
                }

                if (value.startsWith("DCC")) {
                    if ("DCC:S".equals(value)) {
                        fwcp.setDCCPolicyScope(2);
                    } else {
                        fwcp.setDCCPolicyScope(1);
                    }
                }

                if (value.startsWith("PWD")) {
                    if ("PWD:S".equals(value)) {
                        fwcp.setPasswdPolicyScope(2);
                    } else {
                        fwcp.setPasswdPolicyScope(1);
                    }
                }
            }
        } else {// dto==null
            fwcp.setPolicyName("WT_FABWIDE_NULL");
            fwcp.setStatus(0);
            fwcp.setSCCPolicyScope(0);
            fwcp.setDCCPolicyScope(0);
            fwcp.setPasswdPolicyScope(0);
        }
        return fwcp;
    }

    /**
     * Unlike createFWCPolicy, a null DTO throws; each member value is copied as a raw string in
     * list order.
     */
    public static SCCPolicy createSCCPolicy(DTO dto) throws DataException {
        if (dto == null) {
            throw new IllegalArgumentException("null dto");
        }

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
            ValueMap map = (ValueMap) itr.next();
            members.add(map.getValue());
        }

        if (property != null) {
            scc.setMembers(members);
        }
        return scc;
    }

    /**
     * Members typed "Device" (any case) become device strings; "Switch(port)" or "Switch(ports)"
     * entries become Switch objects keyed by their WWN prefix; members of any other type are
     * ignored.
     */
    public static DCCPolicy createDCCPolicy(DTO dto) throws DataException {
        Vector deviceVector = new Vector();
        HashMap switchMap = new HashMap();
        if (dto == null) {
            throw new IllegalArgumentException("null dto");
        }

        Property property = dto.getProperty("Name");
        if (property == null) {
            throw new MissingAttributeException("Name");
        }

        DCCPolicyImpl dcc = new DCCPolicyImpl();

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
            ValueMap map = (ValueMap) itr.next();
            if (map.getType().equalsIgnoreCase("Device")) {
                deviceVector.add(map.getValue());
            }

            if (map.getType().equalsIgnoreCase("Switch(port)") || map.getType().equalsIgnoreCase("Switch(ports)")) {
                String text = map.getValue();
                String wwn = getSwitch(text);
                // A switch entry with no '(' has no WWN and is dropped.
                if (wwn == null) {
                    continue;
                }

                // Entries sharing a WWN go to one Switch, so "W(1,2)" and "W(3)" both pass their
                // areas to the same object through addAreas.
                Switch switc = (Switch) switchMap.get(wwn);
                if (switc == null) {
                    switc = new Switch(wwn);
                }
                switc.addAreas(getArea(text));
                switchMap.put(wwn, switc);
            }
        }
        if (property != null) {
            dcc.setDeviceMembers(deviceVector);
            // HashMap values have no defined order, so switch members need not follow input order.
            dcc.setSwitchMembers(new Vector(switchMap.values()));
        }
        return dcc;
    }

    /**
     * Splits the text on a WWN (eight colon-separated hex pairs) followed by '(' and, when exactly
     * two pieces result, drops the last character of the second piece and splits it on commas;
     * "10:00:00:00:00:00:00:01(3,4)" gives pieces "" and "3,4)", then areas "3" and "4". Text
     * without a matching WWN gives an empty vector, and areas are not trimmed.
     */
    public static Vector getArea(String text) {
        Vector areaVector = new Vector();
        String WWN_REG_EX = "([0-9a-fA-F]{2}\\:){7}[0-9a-fA-F]{2}";
        Pattern p = Pattern.compile(WWN_REG_EX + "\\(");
        String[] items = p.split(text);

        if (items.length == 2) {
            String area = items[1].substring(0, items[1].length() - 1);
            String[] areas = area.split(",");
            for (int i = 0; i < areas.length; i++) {
                areaVector.add(areas[i]);
            }
        }

        return areaVector;
    }

    /**
     * Returns everything before the first '(' (e.g. the WWN in "W(3,4)"), or null if there is
     * none; the format is not checked here, so text that getArea cannot match still yields a
     * switch with no areas.
     */
    public static String getSwitch(String text) {
        String wwn = null;
        if (text.indexOf('(') != -1) {
            wwn = text.substring(0, text.indexOf('('));
        }
        return wwn;
    }
}
