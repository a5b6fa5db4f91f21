package com.obroren.da.xml.wtpolicy;

/**
 * The policy document WTPolicy.xml, which lies beside WTPolicyXMLParser: a root holding one
 * EntityPolicySet per UI entity, each with EntityID, EntityOps (V view, M modify),
 * RBACAwarePolicy, RBACMappingPolicy (comma-separated RBAC classes) and Policy elements named by
 * their PolicyName attribute (ADAware).
 *
 * @see com.obroren.da.WTPolicyEntityDto
 */
public interface WTPolicyXMLConstants {
}
