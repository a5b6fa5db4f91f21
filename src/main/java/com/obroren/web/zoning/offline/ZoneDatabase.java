/*
 * Holds the descriptive fields of one zone database as a serializable bean: its fabric, seed
 * switch, admin domain, timestamps, current users, and live and rollback state. Besides plain
 * getters and setters, it builds a display label. The label joins the fabric name, admin domain
 * name and database name with ">", depending on the seed switch version and whether the database
 * is live. It can also carry a prefix naming its source.
 */
package com.obroren.web.zoning.offline;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * This is a data bean class that describes a zone database.
 */

public class ZoneDatabase implements Serializable {

    /**
     * Threshold for the number parsed from the seed switch version in getADFabricDBNameString. At
     * or above it, the admin domain name becomes part of the label.
     */
    private static final int AD_AWARE_FABRIC_VERSION = 520;
    private int fabricId;
    private String seedSwitchIp;
    private String seedSwitchName;

    private String seedSwitchWwn;
    private String seedSwitchFosVersion;
    private int zoneDbId;
    private String zoneDbName;
    private String fabricName;
    private boolean isAdEnabled;
    private String adName;
    /**
     * Starts as "0" rather than null, so toString and callers see a value before setAdNum is
     * called.
     */
    private String adNum = "0";
    private Timestamp creationTimeStamp;
    private Timestamp lastSavedTimeStamp;
    private Timestamp lastAppliedTimeStamp;
    /**
     * Stored and returned as the same array reference with no copy, so changes a caller makes to
     * the array show here.
     */
    private String[] currentUsers;
    private boolean isLive;
    private boolean isInRollbackMode;

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public String getAdNum() {
        return adNum;
    }

    public void setAdNum(String adNum) {
        this.adNum = adNum;
    }

    public Timestamp getCreationTimeStamp() {
        return creationTimeStamp;
    }

    public void setCreationTimeStamp(Timestamp creationTimeStamp) {
        this.creationTimeStamp = creationTimeStamp;
    }

    public String[] getCurrentUsers() {
        return currentUsers;
    }

    public void setCurrentUsers(String[] currentUsers) {
        this.currentUsers = currentUsers;
    }

    public int getFabricId() {
        return fabricId;
    }

    public void setFabricId(int fabricId) {
        this.fabricId = fabricId;
    }

    public String getFabricName() {
        return fabricName;
    }

    public void setFabricName(String fabricName) {
        this.fabricName = fabricName;
    }

    public Timestamp getLastAppliedTimeStamp() {
        return lastAppliedTimeStamp;
    }

    public void setLastAppliedTimeStamp(Timestamp lastAppliedTimeStamp) {
        this.lastAppliedTimeStamp = lastAppliedTimeStamp;

    }

    public Timestamp getLastSavedTimeStamp() {
        return lastSavedTimeStamp;
    }

    public void setLastSavedTimeStamp(Timestamp lastSavedTimeStamp) {
        this.lastSavedTimeStamp = lastSavedTimeStamp;
    }

    public int getZoneDbId() {
        return zoneDbId;
    }

    public void setZoneDbId(int zoneDbId) {
        this.zoneDbId = zoneDbId;
    }

    public String getZoneDbName() {
        return zoneDbName;
    }

    public void setZoneDbName(String zoneDbName) {
        this.zoneDbName = zoneDbName;
    }

    public String getSeedSwitchIp() {
        return seedSwitchIp;
    }

    public void setSeedSwitchIp(String seedSwitchIp) {
        this.seedSwitchIp = seedSwitchIp;
    }

    public String getSeedSwitchName() {
        return seedSwitchName;
    }

    public void setSeedSwitchName(String seedSwitchName) {
        this.seedSwitchName = seedSwitchName;
    }

    public String getSeedSwitchWwn() {
        return seedSwitchWwn;
    }

    public void setSeedSwitchWwn(String seedSwitchWwn) {
        this.seedSwitchWwn = seedSwitchWwn;
    }

    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean isLive) {
        this.isLive = isLive;
    }

    public String getSeedSwitchFosVersion() {
        return seedSwitchFosVersion;
    }

    public void setSeedSwitchFosVersion(String seedSwitchFosVersion) {
        this.seedSwitchFosVersion = seedSwitchFosVersion;
    }

    public boolean isAdEnabled() {
        return isAdEnabled;
    }

    public void setAdEnabled(boolean isAdEnabled) {
        this.isAdEnabled = isAdEnabled;
    }

    public boolean isInRollbackMode() {
        return isInRollbackMode;
    }

    public void setInRollbackMode(boolean isInRollbackMode) {
        this.isInRollbackMode = isInRollbackMode;
    }

    /**
     * Same as passing false, so the label carries the source prefix.
     */
    public String getADFabricDBNameString() {
        return getADFabricDBNameString(false);
    }

    public String getADFabricDBNameString(boolean isWebToolsUser) {

        // Drops the first character of the version string, then parses the rest as an integer. A
        // remainder that does not parse, such as one containing dots, gives 0 and so never reaches
        // the threshold. The version must be set beforehand, because calling substring on null
        // throws NullPointerException.
        String fosVersion = getSeedSwitchFosVersion().substring(1);
        int versionNumber;
        try {
            versionNumber = Integer.parseInt(fosVersion);
        } catch (NumberFormatException nme) {
            versionNumber = 0;
        }
        // Worked example: fabric F1, admin domain AD1, database db1, not live, and a version that
        // parses to 600 give "(Source: Offline) F1>AD1>db1". For a live database the database name
        // is left out and the prefix reads Online.
        String retVal = getFabricName();
        if (versionNumber >= AD_AWARE_FABRIC_VERSION) {
            retVal = retVal + ">" + getAdName();
        }
        // A live database never shows its database name, and an offline one with a null name shows
        // none either.
        if (!isLive() && (getZoneDbName()) != null) {
            retVal = retVal + ">" + getZoneDbName();
        }
        // Web-tools users get the bare label, without the source prefix.
        if (!isWebToolsUser) {
            retVal = isLive() ? ("(Source: Online) " + retVal) :
                    ("(Source: Offline) " + retVal);
        }
        return retVal;
    }

    /**
     * Lists the identity, seed switch and admin domain fields. Timestamps, isLive and
     * isInRollbackMode are not included.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(ZoneDatabase.class.getName()).append(": ");
        buffer.append("fabricId='").append(fabricId).append("', ");
        buffer.append("seedSwitchIp='").append(seedSwitchIp).append("', ");
        buffer.append("seedSwitchName='").append(seedSwitchName).append("', ");
        buffer.append("seedSwitchFosVersion='").append(seedSwitchFosVersion).
                append("', ");
        buffer.append("seedSwitchWwn='").append(seedSwitchWwn).append("', ");
        buffer.append("zoneDbId='").append(zoneDbId).append("', ");
        buffer.append("zoneDbName='").append(zoneDbName).append("', ");
        buffer.append("adNum='").append(adNum).append("', ");
        buffer.append("adName='").append(adName).append("', ");
        buffer.append("isAdEnabled='").append(isAdEnabled).append("', ");
        buffer.append("currentUsers='").append(currentUsers);
        return buffer.toString();
    }
}
