package com.obroren.web.ad.model;

/**
 * Marks the things an Admin Domain holds: single members (ADMember) and the containers of
 * members (BaseMemberContainer).
 */
public interface MemberTypeIntf {
}
