package com.obroren.web.zoning.offline;

import java.io.Serializable;

/**
 * This holds the information about an Admin Domain of a fabric in the
 * ZoneManager.
 */

public class ZoningAd implements Serializable {
    private String adName;
    private int adNumber;

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public int getAdNumber() {
        return adNumber;
    }

    public void setAdNumber(int adNumber) {
        this.adNumber = adNumber;
    }

    /**
     * The object displays as its AD name wherever toString is used, as in the AD combo box.
     */
    public String toString() {
        return getAdName();
    }
}
