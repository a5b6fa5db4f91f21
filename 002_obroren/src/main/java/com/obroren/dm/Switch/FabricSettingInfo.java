/*
 * A mutable holder for fabric-wide settings: the fabric name, a zone-features string, seven
 * boolean flags covering licensing, security and FCS roles, and a zone port limit. It has no logic
 * beyond getters and setters, so every value is whatever the loading code last set.
 */
package com.obroren.dm.Switch;

public class FabricSettingInfo {
    
    /**
     * Both strings start null and stay null until their setters are called, so callers of the
     * getters must handle null.
     */
    private String m_fabricName = null;
    private String m_zoneFeatures = null;
    private   boolean m_isAlpaList = false;
    private   boolean m_isFabricSecure = false;
    private   boolean m_isFCS = false;
    private   boolean m_isPrimaryFcs = false;
    private   boolean m_isQuickLoopLicensed = false;
    private   boolean m_isSecurityEnabled = false;
    private   boolean m_isZoneLicensed = false;
    /**
     * The -1 initializer is never seen through the constructor, because the constructor replaces
     * it with 255 before returning.
     */
    private int	zoneMaxPort = -1;
    
    public FabricSettingInfo() {
	m_isPrimaryFcs = false;
	m_isQuickLoopLicensed = false;
	m_isZoneLicensed = false;
	m_isSecurityEnabled = false;
	m_isAlpaList = false;
	m_isFCS = false;
	m_isFabricSecure = false;
	// A new instance reports 255 from getZoneMaxPort until setZoneMaxPort is called. All flags
	// above are left false.
	zoneMaxPort = 255;
    }
    
    public String getFabricName() {
	return m_fabricName;
    }
    
    public String getZoneFeatures() {
	return m_zoneFeatures;
    }

    public boolean isAlpaList() {
	return m_isAlpaList;
    }
    
    public boolean isFabricSecure() {
	return m_isFabricSecure;
    }
    
    public boolean isFCS() {
	return m_isFCS;
    }

    public boolean isPrimaryFcs() {
	return m_isPrimaryFcs;
    }

    public boolean isQuickLoopLicensed() {
	return m_isQuickLoopLicensed;
    }

    public boolean isSecurityEnabled() {
	return m_isSecurityEnabled;
    }

    public boolean isZoneLicensed() {
	return m_isZoneLicensed;
    }

    public void setAlpaList(boolean alpaList) {
	m_isAlpaList = alpaList;
    }

    public void setFabricName(String fabricName) {
	m_fabricName = fabricName;
    }

    public void setFabricSecure(boolean fabricSecure) {
	m_isFabricSecure = fabricSecure;
    }

    public void setFCS(boolean fcs) {
	m_isFCS = fcs;
    }

    public void setPrimaryFcs(boolean primaryFcs) {
	m_isPrimaryFcs = primaryFcs;
    }

    public void setQuickLoopLicensed(boolean quickLoopLicensed) {
	m_isQuickLoopLicensed = quickLoopLicensed;
    }

    public void setSecurityEnabled(boolean securityEnabled) {
	m_isSecurityEnabled = securityEnabled;
    }

    public void setZoneFeatures(String zoneFeatures) {
	m_zoneFeatures = zoneFeatures;
    }

    public void setZoneLicensed(boolean zoneLicensed) {
	m_isZoneLicensed = zoneLicensed;
    }
    public int getZoneMaxPort() {
        return zoneMaxPort;
    }

    public void setZoneMaxPort(int zoneMaxPort) {
        this.zoneMaxPort = zoneMaxPort;
    }

}
