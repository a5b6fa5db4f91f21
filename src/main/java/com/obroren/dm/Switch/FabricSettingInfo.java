package com.obroren.dm.Switch;

import com.obroren.wtcommon.access.AccessController;

import java.io.Serializable;

/**
 * Fabric-wide settings for one switch. All flags start false and the per-zone port limit starts at
 * 255.
 */
public class FabricSettingInfo implements Serializable {
    public FabricSettingInfo() {
        super();
        m_isPrimaryFcs = false;
        m_isQuickLoopLicensed = false;
        m_isZoneLicensed = false;
        m_isSecurityEnabled = false;
        m_isAlpaList = false;
        m_isFCS = false;
        m_isFabricSecure = false;
        // default is 255, for old version
        zoneMaxPort = 255;
    }
    /**
     * @return Returns the m_fabricName.
     */
    public String getFabricName() {
        return m_fabricName;
    }
    /**
     * @return Returns the m_zoneFeatures.
     */
    public String getZoneFeatures() {
        return m_zoneFeatures;
    }
    /**
     * @return Returns the m_isAlpaList.
     */
    public boolean isAlpaList() {
        return m_isAlpaList;
    }
    /**
     * @return Returns the m_isFabricSecure.
     */
    public boolean isFabricSecure() {
        return m_isFabricSecure;
    }
    /**
     * @return Returns the m_isFCS.
     */
    public boolean isFCS() {
        return m_isFCS;
    }
    /**
     * @return Returns the m_isPrimaryFcs.
     */
    public boolean isPrimaryFcs() {
        return m_isPrimaryFcs;
    }
    /**
     * @return Returns the m_isQuickLoopLicensed.
     */
    public boolean isQuickLoopLicensed() {
        return m_isQuickLoopLicensed;
    }
    /**
     * @return Returns the m_isSecurityEnabled.
     */
    public boolean isSecurityEnabled() {
        return m_isSecurityEnabled;
    }
    /**
     * @return Returns the m_isZoneLicensed.
     */
    public boolean isZoneLicensed() {
        return m_isZoneLicensed;
    }
    /**
     * @param list The m_isAlpaList to set.
     */
    public void setAlpaList(boolean list) {
        m_isAlpaList = list;
    }
    /**
     * @param fabricName The m_fabricName to set.
     */
    public void setFabricName(String fabricName) {
        m_fabricName = fabricName;
    }
    /**
     * @param fabricSecure The m_isFabricSecure to set.
     */
    public void setFabricSecure(boolean fabricSecure) {
        m_isFabricSecure = fabricSecure;
    }
    /**
     * @param isFCS The m_isFCS to set.
     */
    public void setFCS(boolean isFCS) {
        m_isFCS = isFCS;
    }
    /**
     * @param isPrimaryFcs The m_isPrimaryFcs to set.
     */
    public void setPrimaryFcs(boolean isPrimaryFcs) {
        m_isPrimaryFcs = isPrimaryFcs;
    }
    /**
     * @param isQuickLoopLicensed The m_isQuickLoopLicensed to set.
     */
    public void setQuickLoopLicensed(boolean isQuickLoopLicensed) {
        m_isQuickLoopLicensed = isQuickLoopLicensed;
    }

    /**
     * @param isSecurityEnabled The m_isSecurityEnabled to set.
     */
    public void setSecurityEnabled(boolean isSecurityEnabled) {
        m_isSecurityEnabled = isSecurityEnabled;
    }
    /**
     * @param zoneFeatures The m_zoneFeatures to set.
     */
    public void setZoneFeatures(String zoneFeatures) {
        m_zoneFeatures = zoneFeatures;
    }
    /**
     * @param isZoneLicensed The m_isZoneLicensed to set.
     */
    public void setZoneLicensed(boolean isZoneLicensed) {
        m_isZoneLicensed = isZoneLicensed;
    }

    /**
     * Retrieves the max number of ports allowed per zone
     * @return int
     */
    public int getZoneMaxPort() {
        return zoneMaxPort;
    }

    /**
     * Sets the total number of port allowed per zone; ignored for session versions below 1
     * @param zoneMaxPort
     */
    public void setZoneMaxPort(int zoneMaxPort) {
        // Needs the access context and its session context to be available. For a session version
        // below 1 the call does nothing, so such sessions keep the default limit of 255.
        if (AccessController.getContext().getSessionContext().getVersion() < 1) {
            return;
        }
        this.zoneMaxPort = zoneMaxPort;
    }

    private String m_fabricName;
    private String m_zoneFeatures;
    private boolean m_isAlpaList;
    private boolean m_isFCS;
    private boolean m_isFabricSecure;
    private boolean m_isPrimaryFcs;
    private boolean m_isQuickLoopLicensed;
    private boolean m_isSecurityEnabled;
    private boolean m_isZoneLicensed;
    /**
     * This -1 is assigned before the constructor body runs, and the constructor replaces it with
     * 255, so a new object never reports -1.
     */
    private int zoneMaxPort = -1;
}
