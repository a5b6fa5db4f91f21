/*
 * Maps AliasMember objects to and from Obroren_ADMember DTOs of type Alias. The alias name travels
 * inside a ValueMap under the member property.
 */
package com.obroren.dm.ad;

import com.obroren.da.BusinessDao;
import com.obroren.da.DTO;
import com.obroren.da.DtoImpl;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;

import java.util.HashMap;

public class ADAliasMemberDao extends BusinessDao {
    
    public Object createInstance(DTO dto) {
        return createADAliasMember(dto);
    }

    public DTO getDTO(Object obj) {
        // Unlike ADAliasDao, there is no type check: an argument that is not an AliasMember throws
        // ClassCastException.
        return getDTO((AliasMember) obj);
    }
    
    public static AliasMember createADAliasMember(DTO dto) {
        // Only the ValueMap's value, the alias name, is read; the type property is not checked.
        ValueMap map = (ValueMap) dto.getProperty("member").getValue();
        String name = map.getValue();
        return new AliasMember(name);
    }
    /**
     * Builds a Obroren_ADMember of type Alias whose member is a ValueMap with AliasName set to the
     * member's name.
     */
    public static DTO getDTO(AliasMember member) {
        HashMap properties = new HashMap(1);
        Property p = new Property("type", "Alias");
        properties.put("type", p);

        p = new Property("member", new ValueMap("AliasName", member.getName()));
        properties.put("member", p);
        
        DTO dto = new DtoImpl(
                "Obroren_ADMember",
                    properties);

        return dto;
        
    }
}
