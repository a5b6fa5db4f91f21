/*
 * Abstract base for named elements with no WWN, marked in the fabric from creation.
 */
package com.obroren.web.zoning.fabric;

public abstract class ConfigurationMember extends ZoningElement {

    public ConfigurationMember(String name) {
        super(name, null);
        bIsInFab = true;
    }

}
