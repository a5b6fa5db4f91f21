/*
 * Implements ZoneManager with mostly inert methods that return null, zero, false or an empty list,
 * or do nothing. The one method that does real work builds a DeviceInfo for each WWN. It reads
 * name-server entries from the document held by the ZoneAdministration singleton and sets
 * initiator and target flags on the caller's WWN objects. It then turns those flags into a numeric
 * device type.
 */
package com.obroren.web.zoning.offline;

import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This is treated as the Webtools implementation of ZoneManager.
 */

public class WebtoolsZoneManager implements ZoneManager {

    public int persist(Map zoneInfoMap) throws ZoneManagerException {
        return 0;
    }

    public int getTotalZoneDbContentsSize(int zoneDbId)
            throws ZoneManagerException {
        return 0;
    }

    public Map fetchFile(Map searchCriteria) throws ZoneManagerException {
        return null;
    }

    public Map getUserSwitchCredential(String userId, String switchWwn)
            throws ZoneManagerException {
        return null;
    }

    public void triggerZoneDataCollection(int fabricId,
                                          int adNumber)
            throws ZoneManagerException {
    }

public List enumerateFabrics(String userId) throws ZoneManagerException {
    return null;
}

public List enumerateZoneDbInstances(String userId)
        throws ZoneManagerException {
    return null;
}

public ZoneDatabase getZoneDbInstance(String zoneDbId)
        throws ZoneManagerException {
    return null;
}

public ZoningFabric getFabric(int fabricId)
        throws ZoneManagerException {
    return null;
}

public List enumerateAdsInFabric(String userId,
                                 int fabricId)
        throws ZoneManagerException {
    return null;
}

public void addOfflineZoneUser(String zoneDbId, String zoneDbUserName)
        throws ZoneManagerException {
}

public void deleteZoneDatabase(String zoneDbId)
        throws ZoneManagerException {
}

public void removeOfflineZoneUser(String zoneDbId, String zoneDbUserName)
        throws ZoneManagerException {
}

public Map isPrivilegedForZoneManagement(String userId,
                                         List switchWwnList)
        throws ZoneManagerException {
    return null;
}

public List getDeviceInformation(List deviceWwnList) throws ZoneManagerException {
    return new ArrayList();
}

/**
 * Each list element must be a WWN, or the cast throws ClassCastException. The result has one
 * DeviceInfo per input element, in the same order. The WWN objects passed in are changed, because
 * their initiator and target flags are set here.
 */
public List getDeviceInformationForWWNObjects(List deviceWwnList) throws ZoneManagerException {
    Fabric doc = ZoneAdministration.getInstance().
            getDocument();

    ArrayList retVal = new ArrayList();

    Iterator wwns = deviceWwnList.iterator();
    while (wwns.hasNext()) {
        WWN wwn = (WWN) wwns.next();
        DeviceInfo obj = new DeviceInfo();
        obj.setDeviceWwn(wwn.toString());
        obj.setCustomDeviceName(wwn.toNamedString());

        // A null entry leaves the WWN's existing flags untouched, so the type computed below
        // reflects whatever they held before.
        String nsinfo[] = doc.getNSEntry(wwn.toString());
        if (nsinfo != null) {
            if (nsinfo[ZoneConstants.NS_INITIATOR_INDX] != null) {
                String raww = nsinfo[ZoneConstants.NS_INITIATOR_INDX].trim().toLowerCase();
                String symbolicNameString = (nsinfo)[ZoneConstants.NS_PORTSYMBOLICNAME_INDX] == null ? null
                        : (nsinfo)[ZoneConstants.NS_PORTSYMBOLICNAME_INDX].trim().toLowerCase();
                //Check for virtual initiator
                boolean isInitiatorNPIV = false;
                if (symbolicNameString != null) {
                    // Takes the text after the first double quote found from index 1 onward, up to
                    // but not including the last character. For x"iscsi virtual initiator" the
                    // quote is at index 1, so first is 2, and the trailing quote is dropped,
                    // giving iscsi virtual initiator. When no quote is found, indexOf gives -1, so
                    // first becomes 0 and the text starts at the beginning.
                    int first = symbolicNameString.indexOf("\"", 1) + 1;
                    int last = symbolicNameString.length() - 1;
                    String firstWord = null;
                    if (first != -1 && last != -1 && (first < last)) {
                        firstWord = symbolicNameString.substring(first,
                                last);
                    }
                    // The phrase is compared ignoring case because the symbolic name was
                    // lowercased above. A null firstWord simply fails the match.
                    if ("iSCSI Virtual Initiator".equalsIgnoreCase(firstWord)) {
                        isInitiatorNPIV = true;
                    }
                }

                // The role must equal initiator exactly. A role such as "initiator, target" does
                // not set the initiator flag, but the contains check below sets the target flag.
                if (isInitiatorNPIV || raww.equalsIgnoreCase("Initiator")) {
                    wwn.setIsInitiator(true);
                } else {
                    // Only the target flag is written here. An initiator flag set earlier on the
                    // WWN is kept, which can produce type 3 below.
                    wwn.setIsTarget(raww.contains("Target".toLowerCase()));
                }
            }
        }
        obj.setDeviceName(wwn.getCustomizedName());
        //Get its type: 0 unknown, 1 initiator, 2 target, 3 both
        int type = 0;
        boolean isInitiator = wwn.isInitiator();
        boolean isTarget = wwn.isTarget();

        // For example, initiator true and target false gives 1, and neither flag set gives 0.
        if (isInitiator && isTarget) {
            type = 3;
        } else if (isInitiator) {
            type = 1;
        } else if (isTarget) {
            type = 2;
        }
        obj.setDeviceType(type);
        retVal.add(obj);

    }

    return retVal;
}

public Map load(ZoneDbSearchCriteria zoneSearch) throws ZoneManagerException {
    return null;
}

public void setZETToShutDownState() {
}

public boolean isZETLaunchable() {
    return false;
}
}
