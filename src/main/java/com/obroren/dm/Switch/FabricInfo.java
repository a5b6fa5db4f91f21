/*
 * Indexes a fabric's Switch array two ways, by domain id and by WWN, in TreeMaps built from that
 * array. It also holds the array itself, the fabric settings and the launch switch.
 */
package com.obroren.dm.Switch;

import java.io.Serializable;
import java.util.TreeMap;

public class FabricInfo implements Serializable {
    
    private TreeMap m_switchMapByWwn = null;
    private TreeMap m_switchMapByDomainId = null;
    private FabricSettingInfo m_fabricSettingInfo = null;
    private Switch m_launchSwitch;
    Switch[] m_swInfoArray = null;
    
    public FabricInfo (FabricSettingInfo fsi, Switch[] swInfoArray) {
	m_fabricSettingInfo = fsi;
	initialize(swInfoArray);
    }

    public FabricInfo (Switch[] swInfoArray) {
	initialize(swInfoArray);
    }

    /**
     * Replaces both maps and the stored array. With duplicate domain ids or WWNs, the later switch
     * wins in that map while the array keeps both, and a null array throws NullPointerException at
     * the loop.
     */
    public void initialize( Switch[] swInfoArray ) {
	
	m_switchMapByWwn = new TreeMap();
	m_switchMapByDomainId = new TreeMap();
	m_swInfoArray = swInfoArray;
	
	for (int i=0; i < swInfoArray.length; i++) {
	    // Domain ids are stored as decimal strings, so the map orders them as text ("10" before
	    // "2"). getSwitch converts its argument the same way.
	    m_switchMapByDomainId.put(Integer.toString(swInfoArray[i].getDomainId()), swInfoArray[i]);
	    m_switchMapByWwn.put(swInfoArray[i].getWwn(), swInfoArray[i]);
	}	
	
    }
    
    /**
     * Empties both lookup maps but keeps the stored array, so getSwitchArray still returns it
     * while lookups return null.
     */
    public void clear() {
	m_switchMapByWwn.clear();
	m_switchMapByDomainId.clear();
    }
    
    public Switch WWNToSwitch(String wwn) {
	
	return (Switch) m_switchMapByWwn.get(wwn);
    }
    
    public Switch getSwitch(int domainId) {
	return (Switch) m_switchMapByDomainId.get(Integer.toString(domainId));
    }

    public Switch[] getSwitchArray() {
        return m_swInfoArray;
    }
    
    /**
     * The array is replaced only when isFabricLevelLoad is true, and the maps are not rebuilt, so
     * lookups still reflect the array passed to initialize.
     */
    public void setSwitchArray(Switch[] swInfoArray, boolean isFabricLevelLoad) {
	if (isFabricLevelLoad) {
	    m_swInfoArray = swInfoArray;
	}
    }
    
    public FabricSettingInfo getFabricSettingInfo() {
        return m_fabricSettingInfo;
    }
    
    public void setFabricSettingInfo(FabricSettingInfo info) {
        m_fabricSettingInfo = info;
    }

    public Switch getLaunchSwitch() {
        return m_launchSwitch;
    }

    public void setLaunchSwitch(Switch launchSwitch) {
        m_launchSwitch = launchSwitch;
    }
}
