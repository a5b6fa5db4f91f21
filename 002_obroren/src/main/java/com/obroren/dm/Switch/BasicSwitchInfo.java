package com.obroren.dm.Switch;

/**
 * BasicSwitchInfo contains only the minimum elements required by most modules.
 * This object is lightweight compare with Switch itself like too many
 * parameters needed.
 */
public class BasicSwitchInfo
{
    /**
     * Until set, the int and boolean fields read as 0 and false and the strings as null.
     */
    private int m_domainid;
    private int m_switchtype;
    private String m_switchname;
    private String m_switchetherip;
    /**
     * Stays null until setIsChassisBased is called. isChassisBased unboxes it and throws
     * NullPointerException before that.
     */
    private Boolean m_chassisBased; // Chassis based or not isChassisBased

    private int m_hardwareType;
    private boolean m_perflicense;   // check for Performance Monitoring (Perf Mon)


    public BasicSwitchInfo() {}

    /**
     * Get domain ID.
     */
    public int getDomainId() {
        return m_domainid;
    }

    /**
     * Get hardware type.
     */
    public int getHardwareType() {
        return m_hardwareType;
    }

    /**
     * Get Ethernet IP.
     */
    public String getSwitchEtherip() {
        return m_switchetherip;
    }

    /**
     * Get switch's user friendly name.
     */
    public String getSwitchName() {
        return m_switchname;
    }

    /**
     * Get switch's type.
     */
    public int getSwitchType() {
        return m_switchtype;
    }

    /**
     * Check if it is chassis based or not.
     */
    public boolean isChassisBased() {
        // setIsChassisBased must be called first. An unset value fails here rather than reading as
        // false.
        return m_chassisBased.booleanValue();
    }

    /**
     * Check for Perf License.
     */
    public boolean isPerfLicense() {
        return m_perflicense;
    }

    /**
     * Set domain ID.
     */
    public void setDomainId( int domainid) {
        m_domainid = domainid;
    }

    /**
     * Set hardware type.
     */
    public void setHardwareType( int hardwareType) {
        this.m_hardwareType = hardwareType;
    }

    /**
     * Set chassis based or not.
     */
    public void setIsChassisBased( boolean isChassisBased) {
        // Each call stores a new Boolean, so the field is never null after the first call.
        this.m_chassisBased = new Boolean( isChassisBased);
    }

    /**
     * Set perf license.
     */
    public void setPerfLicense( boolean license) {
        m_perflicense = license;
    }

    /**
     * Set Ethernet IP.
     */
    public void setSwitchEtherIP(String switchetherip) {
        this.m_switchetherip = switchetherip;
    }

    /**
     * Set switch name.
     */
    public void setSwitchName(String switchname) {
        m_switchname = switchname;
    }

    /**
     * Set switch type.
     */
    public void setSwitchType(int switchtype) {
        m_switchtype = switchtype;
    }
}
