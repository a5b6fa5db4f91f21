/*
 * Converts between ADAlias objects and Obroren_ADAlias DTOs that carry only a name property.
 * createInstance and getDTO(Object) pass the work to the static helpers.
 */
package com.obroren.dm.ad;

import com.obroren.da.DTO;
import com.obroren.da.DtoImpl;
import com.obroren.transport.Property;

import java.util.HashMap;

public class ADAliasDao extends BaseMemberContainerDao {

    public Object createInstance(DTO dto) {
        return createADAlias(dto);
    }

    public DTO getDTO(Object obj) {
        // Any other type, null included, throws; the message puts the object in through string
        // concatenation.
        if (!(obj instanceof ADAlias)) {
            throw new IllegalArgumentException(obj + "is not a ADAlias");
        }
        return getDTO((ADAlias) obj);
    }
    
    public static ADAlias createADAlias(DTO dto) {
        // The one-argument constructor gives an alias with no members and an empty referring-AD
        // list.
        String name = dto.getProperty("name").getStringValue();
        return new ADAlias(name);
    }
        
    /**
     * The Obroren_ADAlias DTO carries only the name. Members are sent separately.
     */
    public static DTO getDTO(ADAlias alias) {
        HashMap properties = new HashMap(1);

        Property p = new Property();

        String name = alias.getName();
        p = new Property("name", name);
        
        properties.put("name", p);

        DTO dto = new DtoImpl(
                "Obroren_ADAlias",
                properties);

        return dto;

    }

}
