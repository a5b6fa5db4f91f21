/*
 * Carries the WWNs chosen in the display step and the optional prefix between steps, with the same
 * instance updated in place.
 */
package com.obroren.web.zoning.wizards.devicealias;

import com.obroren.web.zoning.fabric.WWN;

/*
 *  Request object that will be passed around
 *  through the whole wizard
 **/
public class DefineDeviceAliasRequest {
    String prefix = "";
    WWN [] selectedWWNs;

    public DefineDeviceAliasRequest(String thePrefix, WWN [] theSelected) {
        prefix = thePrefix;
        selectedWWNs = theSelected;
    }

    /**
     * The accessors are package-private, so only this wizard's classes can use them.
     */
    String getPrefix() {
        return prefix;
    }

    WWN [] getSelectedWWNs() {
        return selectedWWNs;
    }

    void setPrefix(String thePrefix) {
        prefix = thePrefix;
    }

    void setSelectedWWNs(WWN [] theSelected) {
        selectedWWNs = theSelected;
    }
}
