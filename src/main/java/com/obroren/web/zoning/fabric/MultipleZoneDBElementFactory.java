package com.obroren.web.zoning.fabric;

/**
 * Base for factories kept one per zone database, each holding its database name.
 */
public abstract class MultipleZoneDBElementFactory extends ZoningElementFactory {

    private String zoneDBName;

    public String getZoneDBName() {
        return zoneDBName;
    }

    public void setZoneDBName(String zoneDBName) {
        this.zoneDBName = zoneDBName;
    }

    /**
     * Static, so subclasses hide rather than override it; calling it through this class always
     * throws.
     */
    public static void removeZoneDBFromCache(String zoneDBName) throws Exception {
        throw new UnsupportedOperationException("Should be overridden in derived classes");
    }

}
