/*
 * Maps an alias member to and from an Obroren_ADMember DTO whose type property is Alias, the key
 * under which ADMemberDao routes such members to this class. The alias name travels inside a
 * ValueMap held in the member property.
 */
package com.obroren.dm.ad;

import com.obroren.da.BusinessDao;
import com.obroren.da.DTO;
import com.obroren.da.DtoImpl;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;

import java.util.HashMap;

public class ADAliasMemberDao extends BusinessDao {

  public ADAliasMemberDao () {
  }

  @Override
  public Object createInstance(DTO dto) {
    return createADAliasMember(dto);
  }


  @Override
  public DTO getDTO(Object obj) {
    return getDTO((AliasMember)obj);
  }

  /**
   * Only the ValueMap's value becomes the name, and no other property is read.
   */
  public static AliasMember createADAliasMember(DTO dto) {
    ValueMap map = (ValueMap)dto.getProperty("member").getValue();
    String name = map.getValue();
    return new AliasMember(name);
  }

  public static DTO getDTO(AliasMember member) {
    HashMap properties = new HashMap(1);
    Property p = new Property("type", "Alias");
    properties.put("type", p);
    
    p = new Property("member", new ValueMap("AliasName", member.getName()));
    properties.put("member", p);
    return new DtoImpl("Obroren_ADMember", properties);
  }

}
