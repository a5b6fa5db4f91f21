package com.obroren.web.fcip.view;

import com.obroren.dm.Switch.AdvSwitchFactory;

import javax.swing.JSplitPane;

/**
 * Singleton split pane for the GigE ports view; it also caches
 * whether the switch has the FCIP and IPSEC licenses.
 */
public class FCIPSplitPane extends JSplitPane {
    private static FCIPSplitPane m_instance = null;

    /** The previously selected tab. */
    private String m_previousSelectedTab = "General";

    private static boolean m_isFCIPLicesnsed = false;
    private static boolean isIPSecLicensed = false;

    private FCIPSplitPane() {
	super();
	setOneTouchExpandable(true);
    };

    /**
     * Lazy singleton without synchronization. The license flags are read only when the instance is
     * created, using getSwitch(false), by a substring search of the licensed-feature string.
     */
    public static FCIPSplitPane getInstance() {
        if (m_instance == null) {
        	FCIPSplitPane instance = new FCIPSplitPane();
    		m_instance = instance;
        	m_instance.setDividerLocation(150);
                String licenseString = AdvSwitchFactory.getInstance().getSwitch(false).getLicensedFeature();
                if(licenseString.indexOf("FCIP") != -1)
        	m_isFCIPLicesnsed = true;
                if(licenseString.indexOf("IPSEC") != -1)
        	isIPSecLicensed = true;
        }
		return m_instance;
    }

    /**
     * Provide a string representation of this component.
     * @return Component name.
     */
    @Override
    public String toString() {
	return "GigE Ports";
    }

    public String getPrevSelectedTab() {
        return m_previousSelectedTab;
    }

    public void setPrevSelectedTab(String prevSelectedTab) {
        m_previousSelectedTab = prevSelectedTab;
    }

    /**
     * Also clears the tree's last selected node. The license flags are not reset, so a flag that
     * was true stays true.
     */
    public static void clearInstance() {
	FCIPTreeVA.lastSelectedNode = null;
        m_instance = null;
    }

    public static boolean isFCIPLicensed() {
	return m_isFCIPLicesnsed;
    }
    
    public static boolean isIPSecLicensed() {
	return isIPSecLicensed;
    }
    
    /**
     * Reads a fresh switch with getSwitch(true) and does not update the cached flags.
     */
    public static boolean refreshNGetFCIPLicense() {
        //Calls getSwitch(true) and gets the latest license.
    	String licenseString = AdvSwitchFactory.getInstance().getSwitch(true).getLicensedFeature();
    	if(licenseString.indexOf("FCIP") != -1)
    		return true;
    	
    	return false;
    }
    
    public static boolean refreshNGetIPSecLicense() {
        //Calls getSwitch(true) and gets the latest license.
    	String licenseString = AdvSwitchFactory.getInstance().getSwitch(true).getLicensedFeature();
    	if(licenseString.indexOf("IPSEC") != -1)
    		return true;
    	
    	return false;
    }
}
