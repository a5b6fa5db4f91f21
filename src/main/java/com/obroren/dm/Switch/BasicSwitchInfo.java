/*
 * Holds a switch's basic attributes: domain id, hardware and switch type, IPv4 and IPv6 addresses,
 * name, a performance-license flag and a chassis flag. Each field has a plain getter and setter
 * with no validation or conversion, so the values are only as good as the caller's.
 */
package com.obroren.dm.Switch;

public class BasicSwitchInfo {
    private int m_domainid;
    private int m_hardwareType;
    private String m_switchetherip;
    private String m_switchetheripv6;
    private String m_switchethergwipv6;
    private String m_switchname;
    private int m_switchtype;
    private boolean m_perflicense;
    /**
     * Boxed rather than primitive, so it stays null until setIsChassisBased runs.
     */
    private Boolean m_chassisBased;

    public BasicSwitchInfo() {
        super();
    }

    public int getDomainId() {
        return m_domainid;
    }

    public int getHardwareType() {
        return m_hardwareType;
    }

    public String getSwitchEtherip() {
        return m_switchetherip;
    }
    public String getSwitchEtheripv6() {
        return m_switchetheripv6;
    }
    public String getSwitchEthergwipv6() {
        return m_switchethergwipv6;
    }

    public String getSwitchName() {
        return m_switchname;
    }
    public int getSwitchType() {
        return m_switchtype;
    }
    public boolean isChassisBased() {
        // Precondition: setIsChassisBased must have been called first, because unboxing the
        // still-null m_chassisBased throws NullPointerException.
        return m_chassisBased.booleanValue();
    }

    public boolean isPerfLicense() {
        return m_perflicense;
    }

    public void setDomainId(int domainid) {
        m_domainid = domainid;
    }

    public void setHardwareType(int hardwaretype) {
        m_hardwareType = hardwaretype;
    }

    public void setIsChassisBased( boolean chassisBased )
    {
        m_chassisBased = new Boolean( chassisBased );
    }

    public void setPerfLicense(boolean perflicense) {
        m_perflicense = perflicense;
    }

    public void setSwitchEtherIP(String etherip) {
        m_switchetherip = etherip;
    }

    public void setSwitchEtherIPv6(String etheripv6) {
        m_switchetheripv6= etheripv6;
    }

    public void setSwitchEtherGwIPv6(String gwipv6) {
        m_switchethergwipv6 = gwipv6;
    }

    public void setSwitchName(String switchname){
        m_switchname = switchname;
    }

    public void setSwitchType(int switchtype){
        m_switchtype = switchtype;
    }

}
