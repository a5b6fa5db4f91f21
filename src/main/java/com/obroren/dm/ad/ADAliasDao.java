/*
 * Converts between ADAlias objects and Obroren_ADAlias DTOs. Only the alias name is carried in
 * either direction, so members and the referring AD list are left out of the transfer.
 */
package com.obroren.dm.ad;

import com.obroren.da.DTO;
import com.obroren.da.DtoImpl;
import com.obroren.transport.Property;

import java.util.HashMap;

public class ADAliasDao extends BaseMemberContainerDao {

  public ADAliasDao () {
  }

  @Override
  public Object createInstance(DTO dto) {
    return createADAlias(dto);
  }


  @Override
  public DTO getDTO(Object obj) {
    // Rejects anything other than an ADAlias before the static overload builds the name-only DTO.
    if (!(obj instanceof ADAlias)) {
      throw new IllegalArgumentException(obj + "is not a ADAlias");
    }
    return getDTO((ADAlias)obj);
  }
  
  /**
   * Returns create ADAlias.
   */
  public static ADAlias createADAlias(DTO dto) {
    String name = dto.getProperty("name").getStringValue();
    return new ADAlias(name);
  }

  public static DTO getDTO(ADAlias alias) {
    HashMap properties = new HashMap(1);
    Property p = new Property();

    String name = alias.getName();
    p = new Property("name", name); 
    properties.put("name", p);

    return new DtoImpl("Obroren_ADAlias", properties);
  }

}
