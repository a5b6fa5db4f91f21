package com.obroren.web.zoning;

/**
 * Holds the zoning type setting of the application.
 */
public class ApplicationCfg
{

    public void setZoningType (int type) { zoningType = type; }
    public int getZoningType () { return zoningType; }

    /**
     * Defaults to 3 until setZoningType is called. Any int value is accepted.
     */
    private int zoningType = ZoneConstants.MIXED_ZONING;
}
