package com.obroren.dm.access;

import com.obroren.da.ObrorenEnum;

import java.util.HashMap;

/**
 * RBAC resource classes, as the switch's RBAC and AD matrices name them
 * ("RBAC_Zoning", ...). The order of NOTATIONS gives the ordinals.
 *
 */
public class RBACClassType extends ObrorenEnum
{
    private static final String[] NOTATIONS = {
        "RBAC_Audit",
        "RBAC_AdminDomains",
        "RBAC_ADSelect",
        "RBAC_AG",
        "RBAC_APM",
        "RBAC_Authentication",
        "RBAC_Blade",
        "RBAC_ChassisConfiguration",
        "RBAC_ConfigManagement",
        "RBAC_Debug",
        "RBAC_Diagnostics",
        "RBAC_EthernetConfig",
        "RBAC_Fabric",
        "RBAC_FabricDistribution",
        "RBAC_FabricRouting",
        "RBAC_FabricWatch",
        "RBAC_Factory",
        "RBAC_FICON",
        "RBAC_FirmwareManagement",
        "RBAC_FRUManagement",
        "RBAC_HA",
        "RBAC_ISCSI",
        "RBAC_License",
        "RBAC_LocalUserEnvironment",
        "RBAC_Logging",
        "RBAC_ManagementAccessConfiguration",
        "RBAC_ManagementServer",
        "RBAC_NameServer",
        "RBAC_NxPortManagement",
        "RBAC_PhysicalComputerSystem",
        "RBAC_PKI",
        "RBAC_RADIUS",
        "RBAC_RoutingAdvanced",
        "RBAC_RoutingBasic",
        "RBAC_Security",
        "RBAC_SessionManagement",
        "RBAC_SNMP",
        "RBAC_Statistics",
        "RBAC_StatisticsDevice",
        "RBAC_StatisticsPort",
        "RBAC_SwitchConfiguration",
        "RBAC_SwitchManagement",
        "RBAC_SwitchManagementIPConfiguration",
        "RBAC_SwitchPortConfiguration",
        "RBAC_SwitchPortManagement",
        "RBAC_Topology",
        "RBAC_UserManagement",
        "RBAC_WWNCard",
        "RBAC_Zoning"
    };

    /**
     * Maps notations to their RBACClassType.
     */
    private static final HashMap map = new HashMap();

    /**
     * All RBAC classes, in the order of NOTATIONS
     */
    public static final RBACClassType[] all = new RBACClassType[NOTATIONS.length];

    static
    {
        for (int i = 0; i < NOTATIONS.length; i++)
        {
            all[i] = new RBACClassType(i, NOTATIONS[i]);
        }
    }

    public static int size()
    {
        return all.length;
    }

    /**
     * @param value Enumeration (0-based)
     * @param notation class name
     */
    protected RBACClassType(int value, String notation)
    {
        super(value, value, notation);
        map.put(notation, this);
    }

    /**
     * @param notation class name such as "RBAC_Zoning"; surrounding spaces are ignored
     * @return the class, or null for an unknown or null name
     */
    public static RBACClassType getType(String notation)
    {
        if (notation == null)
            return null;
        return (RBACClassType)map.get(notation.trim());
    }

    public ObrorenEnum[] getSupportedEnums()
    {
        return all;
    }
}
