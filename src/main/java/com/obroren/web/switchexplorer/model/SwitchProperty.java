/*
 * Holds the Properties object last supplied for one switch WWN and answers lookups from it.
 * Lookups return null, or the given default, until update has been called.
 */
package com.obroren.web.switchexplorer.model;

import java.util.Properties;

class SwitchProperty {
    
    private Properties m_properties = null;
    private String m_wwn = null;
    
    public SwitchProperty(String wwn) {
        m_wwn = wwn;
    }
    
    /**
     * Stores the reference itself, so later changes made by the caller to props show through here.
     */
    public void update(Properties props) {
        m_properties = props;
    }
    
    /**
     * Needs update to have been called first; otherwise m_properties is null.
     */
    public void printProperties() {
        m_properties.list(System.out);
    }
    
    public String getSwitchProperty(String name) {
        if (m_properties == null)
            return null;
        return m_properties.getProperty(name);
    }
    
    public String getSwitchProperty(String name, String value) {
        String retval = value;
        if (m_properties != null) {
            retval = m_properties.getProperty(name, value);
        }
        return retval;
    }

}
