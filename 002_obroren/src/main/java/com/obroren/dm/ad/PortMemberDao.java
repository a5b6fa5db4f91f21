/*
 * Converts port members to and from DTOs, with the generic createInstance and getDTO(Object)
 * passing their argument on to the static typed methods. A port is carried as one "domain,port"
 * string in the "member" value map. getDTO writes that string and createPortMember splits it
 * again, so the two must keep the same format.
 */
package com.obroren.dm.ad;

import com.obroren.da.DTO;
import com.obroren.da.DtoImpl;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;

import java.util.HashMap;

/**
 * Port member data access object.
 */
public class PortMemberDao extends BaseADMemberDao {

    /**
     * Implements abstract method
     */
    public Object createInstance(DTO dto) {
        return createPortMember(dto);
    }
    
    /**
     * Implements abstract method
     */
    public DTO getDTO(Object obj) {
        if (!(obj instanceof PortMember))
            throw new IllegalArgumentException(obj + "is not a PortMember");
            
        return getDTO((PortMember)obj);
    }
    
    public static PortMember createPortMember(DTO dto) {
        Property p = dto.getProperty("member");
        if (p == null)
            throw new IllegalArgumentException("Missing attribute: member");

        ValueMap map = (ValueMap)p.getValue();
        
        String domainPort = map.getValue();
        // The value is split at the first comma: "3,15" gives commaIndex 1, port 15 and domain id
        // 3. A value without a comma ends in an exception, either from a parse or from
        // substring(0, -1).
        int commaIndex = domainPort.indexOf(',');
        
        int port = Integer.parseInt(domainPort.substring(commaIndex + 1));
        int domainId = Integer.parseInt(domainPort.substring(0, commaIndex));
        
        PortMember member = new PortMember(domainId, port);
        
        setMemberPropsFromDto(member, dto);
        
        return member;
    }

    public static DTO getDTO(PortMember member) {
        HashMap properties = new HashMap(1);
        
        Property p = new Property("type", "Port");
        properties.put("type", p);
        
        // The value is written as domainId, a comma, then portNumber, which is the form
        // createPortMember parses.
        p = new Property("member", new ValueMap("DomainPort", member.getDomainId() + "," + member.getPortNumber()));
        properties.put("member", p);
                        
        DTO dto = new DtoImpl("Obroren_ADMember", properties);
        setDtoPropsFromMember(member, dto);
        
        return dto;
    }
}
