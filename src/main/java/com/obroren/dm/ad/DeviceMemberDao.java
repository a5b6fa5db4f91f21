package com.obroren.dm.ad;

import com.obroren.da.DTO;
import com.obroren.da.DtoImpl;
import com.obroren.dm.datatypes.WWN;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;

import java.util.HashMap;

public class DeviceMemberDao extends BaseADMemberDao {
    
    /**
     * Factory method that converts DTOs to business objects
     *
     * @param dto DTO which is to be converted to business object
     * @return The business object corresponding to the DTO
     */
    @Override
    public Object createInstance(DTO dto) {
        return createDeviceMember(dto);
    }

    /**
     * Convert a DeviceMember object to DTO.
     *
     * @param obj DeviceMember to be converted to DTO
     */
    public DTO getDTO(Object obj) {
	// null fails instanceof too, so it is rejected with the same exception.
	if (!(obj instanceof DeviceMember)) {
	    throw new IllegalArgumentException(obj + "is not a DeviceMember");
	}

	return getDTO((DeviceMember) obj);
    }

    public static DeviceMember createDeviceMember(DTO dto) {
        // The "member" property must hold a ValueMap whose value is WWN text; without it
        // IllegalArgumentException is thrown. Only the WWN and the base member properties are
        // restored.
        Property p = dto.getProperty("member");
	if (p == null) {
	    throw new IllegalArgumentException("Missing attribute: member");
	}

        ValueMap map = (ValueMap) p.getValue();
	WWN wwn = WWN.fromString(map.getValue());
	DeviceMember member = new DeviceMember(wwn);
        setMemberPropsFromDto(member, dto);
	return member;
    }

    public static DTO getDTO(DeviceMember member) {
	HashMap properties = new HashMap(1);

        Property p = new Property("type", "Device");
	properties.put("type", p);

        // Written with type "Wwn" so createDeviceMember can read it back; port and node WWN,
        // symbolic name and connection fields are not carried.
        p = new Property("member", new ValueMap("Wwn",
                        member.getWwn().toString(true)));
	properties.put("member", p);

	DTO dto = new DtoImpl("Obroren_ADMember", properties);
        setDtoPropsFromMember(member, dto);

	return dto;
    }
}
