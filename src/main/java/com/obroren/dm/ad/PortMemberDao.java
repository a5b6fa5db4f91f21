/*
 * Converts port members to and from DTOs whose "member" property holds a "DomainPort" value of the
 * form "domainId,portNumber". getDTO writes that string and createPortMember splits it back, so
 * both keep one format; the inherited helpers handle the remaining member properties.
 */
package com.obroren.dm.ad;

import com.obroren.da.DTO;
import com.obroren.da.DtoImpl;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;

import java.util.HashMap;

public class PortMemberDao extends BaseADMemberDao {

    /**
     * Factory method that converts DTOs to business objects
     *
     * @param dto DTO which is to be converted to business object
     * @return The business object corresponding to the DTO
     */
    @Override
    public Object createInstance(DTO dto) {
        return createPortMember(dto);
    }

    public DTO getDTO(Object obj) {
	if (!(obj instanceof PortMember)) {
	    throw new IllegalArgumentException(obj + "is not a PortMember");
	}

	return getDTO((PortMember) obj);
    }

    public static PortMember createPortMember(DTO dto) {
        Property p = dto.getProperty("member");
	if (p == null) {
	    throw new IllegalArgumentException("Missing attribute: member");
	}

        ValueMap map = (ValueMap) p.getValue();
        String domainPort = map.getValue();
        // Splits at the first comma, so "12,7" gives comma 2, domain 12 and port 7; a value with
        // no comma makes substring(0, -1) throw, and a non-numeric part makes parseInt throw.
        int comma = domainPort.indexOf(',');

        int port = Integer.parseInt(domainPort.substring(comma + 1));
        int domainId = Integer.parseInt(domainPort.substring(0, comma));
	// The two-argument constructor also looks up the port through AdvSwitchFactory to fill in
	// trunk-area data.
	PortMember member = new PortMember(domainId, port);
        setMemberPropsFromDto(member, dto);
	return member;
    }

    public static DTO getDTO(PortMember member) {
	HashMap properties = new HashMap(1);

        Property p = new Property("type", "Port");
	properties.put("type", p);

        p = new Property("member", new ValueMap("DomainPort",
                        member.getDomainId() + "," + member.getPortNumber()));
	properties.put("member", p);

	DTO dto = new DtoImpl("Obroren_ADMember", properties);
        setDtoPropsFromMember(member, dto);
	return dto;
    }
}
