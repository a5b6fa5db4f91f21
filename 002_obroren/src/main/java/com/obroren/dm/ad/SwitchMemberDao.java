/*
 * Converts switch members to and from DTOs, with createInstance and getDTO(Object) passing their
 * argument on to createSwitchMember and the static getDTO. The "member" value map carries either a
 * "DomainID" entry or a "Wwn" entry. Each direction uses that choice to pick the constructor or
 * the key, and setMemberPropsFromDto or setDtoPropsFromMember then handles the remaining
 * properties.
 */
package com.obroren.dm.ad;

import com.obroren.da.DTO;
import com.obroren.da.DtoImpl;
import com.obroren.dm.datatypes.WWN;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;

import java.util.HashMap;

/**
 * Switch member data access object.
 */
public class SwitchMemberDao extends BaseADMemberDao {

    /**
     * Implements abstract method
     */
    public Object createInstance(DTO dto) {
        return createSwitchMember(dto);
    }
    
    /**
     * Implements abstract method
     */
    public DTO getDTO(Object obj) {
        if (!(obj instanceof SwitchMember))
            throw new IllegalArgumentException(obj + "is not a SwitchMember");
            
        return getDTO((SwitchMember)obj);
    }
    
    public SwitchMember createSwitchMember(DTO dto) {
        Property p = dto.getProperty("member");
        if (p == null)
            throw new IllegalArgumentException("Missing attribute: member");

        ValueMap map = (ValueMap)p.getValue();
        String type = map.getType();
        String value = map.getValue();

        int domainId = -1;
        WWN wwn = null;
        
        SwitchMember member;
        
        // The type match ignores case. Any type other than DomainID, including Wwn, is parsed as a
        // WWN.
        if (type.equalsIgnoreCase("DomainID")) {
            domainId = Integer.parseInt(value);
            
            member = new SwitchMember(domainId);
        } else {
            wwn = WWN.fromString(value);

            member = new SwitchMember(wwn);
        }
        
        setMemberPropsFromDto(member, dto);
        
        return member;
    }

    public static DTO getDTO(SwitchMember member) {
        HashMap properties = new HashMap(1);
        
        Property p = new Property("type", "Switch");
        properties.put("type", p);
        
        // A WWN is written in preference to the domain id when both are set. A member with both
        // therefore reads back as a member with only the WWN and a domain id of -1.
        if (member.getWwn() != null) {
            p = new Property("member", new ValueMap("Wwn", member.getWwn().toString(true)));
            properties.put("member", p);
        } else {
            p = new Property("member", new ValueMap("DomainID", Integer.toString(member.getDomainId())));
            properties.put("member", p);
        }
                
        DTO dto = new DtoImpl("Obroren_ADMember", properties);
        setDtoPropsFromMember(member, dto);
        
        return dto;
    }
}
