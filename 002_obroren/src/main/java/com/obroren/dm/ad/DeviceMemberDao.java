/*
 * Converts device members to and from DTOs. The generic createInstance and getDTO(Object) methods
 * pass their argument on to the static typed methods. Reading takes the WWN from the value map in
 * the "member" property. Writing stores the WWN in a "Wwn" value map, next to a "type" of
 * "Device".
 */
package com.obroren.dm.ad;

import com.obroren.da.DTO;
import com.obroren.da.DtoImpl;
import com.obroren.dm.datatypes.WWN;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;

import java.util.HashMap;

/**
 * Device member data access object.
 */
public class DeviceMemberDao extends BaseADMemberDao {

    /**
     * Implements abstract method
     */
    public Object createInstance(DTO dto) {
        return createDeviceMember(dto);
    }
    
    /**
     * Implements abstract method
     */
    public DTO getDTO(Object obj) {
        // A wrong type is rejected here instead of failing in the cast below. Null is rejected as
        // well, because instanceof is false for null.
        if (!(obj instanceof DeviceMember))
            throw new IllegalArgumentException(obj + "is not a DeviceMember");
            
        return getDTO((DeviceMember)obj);
    }
    
    public static DeviceMember createDeviceMember(DTO dto) {
        Property p = dto.getProperty("member");
        if (p == null)
            throw new IllegalArgumentException("Missing attribute: member");

        ValueMap map = (ValueMap)p.getValue();
        
        // Only the value of the map is used; its type key is not checked, so any key is read as a
        // WWN.
        WWN wwn = WWN.fromString(map.getValue());
        
        DeviceMember member = new DeviceMember(wwn);
        
        setMemberPropsFromDto(member, dto);
        
        return member;
    }

    public static DTO getDTO(DeviceMember member) {
        HashMap properties = new HashMap(1);
        
        Property p = new Property("type", "Device");
        properties.put("type", p);
        
        p = new Property("member", new ValueMap("Wwn", member.getWwn().toString(true)));
        properties.put("member", p);
                        
        DTO dto = new DtoImpl("Obroren_ADMember", properties);
        setDtoPropsFromMember(member, dto);
        
        return dto;
    }
}
