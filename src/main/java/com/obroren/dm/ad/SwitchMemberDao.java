/*
 * Converts switch members to and from DTOs whose "member" property is tagged "Wwn" or "DomainID".
 * Unlike the port and device converters, createSwitchMember is an instance method, so callers need
 * a SwitchMemberDao. The inherited helpers carry the remaining member properties.
 */
package com.obroren.dm.ad;

import com.obroren.da.DTO;
import com.obroren.da.DtoImpl;
import com.obroren.dm.datatypes.WWN;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;

import java.util.HashMap;

public class SwitchMemberDao extends BaseADMemberDao {
    /**
     * Factory method that converts DTOs to business objects
     *
     * @param dto DTO which is to be converted to business object
     * @return The business object corresponding to the DTO
     */
    @Override
    public Object createInstance(DTO dto) {
        return createSwitchMember(dto);
    }

    public DTO getDTO(Object obj) {
	if (!(obj instanceof SwitchMember)) {
	    throw new IllegalArgumentException(obj + "is not a SwitchMember");
	}

	return getDTO((SwitchMember) obj);
    }

    public SwitchMember createSwitchMember(DTO dto) {
        Property p = dto.getProperty("member");
	if (p == null) {
	    throw new IllegalArgumentException("Missing attribute: member");
	}

        ValueMap map = (ValueMap) p.getValue();
	String type = map.getType();
        String value = map.getValue();
	int domainId =  -1;
	WWN wwn = null;
	SwitchMember member;
	// The tag is matched ignoring case. Any other tag, including "Wwn", is parsed as a WWN, and a
	// non-numeric domain value makes parseInt throw.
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

	// The WWN is written whenever it is set. A member that holds both a WWN and a domain ID
	// therefore comes back from createSwitchMember with only the WWN and domain ID -1.
	if (member.getWwn() != null) {
	    p = new Property("member", new ValueMap("Wwn",
                                member.getWwn().toString(true)));
	    properties.put("member", p);
	} else {
	    p = new Property("member", new ValueMap("DomainID",
					Integer.toString(member.getDomainId())));
	    properties.put("member", p);
	}

	DTO dto = new DtoImpl("Obroren_ADMember", properties);
        setDtoPropsFromMember(member, dto);
	return dto;
    }

}
