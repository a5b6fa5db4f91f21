package com.obroren.dm.ad;

import com.obroren.da.BusinessDao;
import com.obroren.da.DTO;
import com.obroren.transport.Property;

import java.util.HashMap;

/**
 * Wrapper AD member Dao.
 */
public class ADMemberDao extends BusinessDao {
  /**
   * Maps the type string of a member DTO, or ADMemberType.getStringValue, to the dao class that
   * converts that kind.
   */
  static HashMap map = new HashMap();

  static {
      map.put("Device", DeviceMemberDao.class);
      map.put("Switch", SwitchMemberDao.class);
      map.put("Port", PortMemberDao.class);
      map.put("Alias", ADAliasMemberDao.class);
    };
      
  /**
   * This method takes a DTO and creates a business object of that type.
   * 
   * @param dto The DTO.
   * @return The Business Object.
   */
  @Override
  public Object createInstance(DTO dto) {
    if (dto == null) {
      throw new IllegalArgumentException("dto is null");
    }
    Property p = dto.getProperty("type");
    if (p == null) {
      throw new IllegalArgumentException("type is null");
    }
    String name = p.getStringValue();
    // The lookup is case sensitive, and an unknown type throws instead of falling back.
    Class clas = (Class)map.get(name);
    if (clas == null) {
      throw new IllegalArgumentException("AD Member type is not recognized: " + name);
    }

    BusinessDao dao = null;
    try {
      // A new dao is built on every call, so each registered class needs a public no-argument
      // constructor.
      dao = (BusinessDao)clas.newInstance();
    } catch (InstantiationException e) {
    } catch (IllegalAccessException e) {
    }
    return dao.createInstance(dto);
  }

  /**
   * Delegates to the dao registered for the member's type.
   */
  @Override
  public DTO getDTO (Object o) {
    if (!(o instanceof ADMember)) {
      throw new IllegalArgumentException(o + "is not an AD Member");
    }
    ADMember member = (ADMember)o;
    String type = member.getType().getStringValue();
    // The member's type string must match one of the keys registered above.
    Class clas = (Class)map.get(type);
    BusinessDao dao = null;
    try {
      dao = (BusinessDao)clas.newInstance();
    } catch (InstantiationException e) {
    } catch (IllegalAccessException e) {
    }
    return dao.getDTO(member);
  }
}
