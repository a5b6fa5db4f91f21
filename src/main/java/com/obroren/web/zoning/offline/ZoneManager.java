package com.obroren.web.zoning.offline;

import java.util.List;
import java.util.Map;

/**
 * Access to the offline zone database repository and to what the managing application knows of
 * fabrics, Admin Domains, devices and user rights. Webtools uses WebtoolsZoneManager; a managing
 * application that keeps a repository hands in its own implementation by class name.
 */

public interface ZoneManager {

    /**
     * Saves a zone database; the map holds its files and attributes.
     * @return the id of the saved zone database
     */
    public int persist(Map zoneInfoMap) throws ZoneManagerException;

    public int getTotalZoneDbContentsSize(int zoneDbId) throws ZoneManagerException;

    /**
     * @param searchCriteria ZoneDbId and ZoneDbFileType
     * @return the file contents keyed by file type
     */
    public Map fetchFile(Map searchCriteria) throws ZoneManagerException;

    /**
     * @return SwitchUserId and SwitchUserPassword of the user for the switch
     */
    public Map getUserSwitchCredential(String userId, String switchWwn) throws ZoneManagerException;

    public void triggerZoneDataCollection(int fabricId, int adNumber) throws ZoneManagerException;

    /**
     * @return list of ZoningFabric
     */
    public List enumerateFabrics(String userId) throws ZoneManagerException;

    public ZoningFabric getFabric(int fabricId) throws ZoneManagerException;

    /**
     * @return list of ZoningAd
     */
    public List enumerateAdsInFabric(String userId, int fabricId) throws ZoneManagerException;

    public void addOfflineZoneUser(String zoneDbId, String zoneDbUserName) throws ZoneManagerException;

    public void removeOfflineZoneUser(String zoneDbId, String zoneDbUserName) throws ZoneManagerException;

    /**
     * @return a Boolean for each switch WWN
     */
    public Map isPrivilegedForZoneManagement(String userId, List switchWwnList) throws ZoneManagerException;

    /**
     * @param deviceWwnList WWN strings
     * @return list of DeviceInfo
     */
    public List getDeviceInformation(List deviceWwnList) throws ZoneManagerException;

    public void setZETToShutDownState();
}
