/*
 * Converts AD objects to and from Obroren_AD DTOs. createAD rebuilds an AD from whichever
 * properties are present and fills defaults for the rest. getKeyPropsDTO writes the identifying id
 * and name, and getDTO adds active state and source on top of those keys. The creationDTO flag
 * lets a new AD leave out a name that was assigned automatically.
 */
package com.obroren.dm.ad;

import com.obroren.da.DTO;
import com.obroren.da.DtoImpl;
import com.obroren.dm.datatypes.ObrorenBoolean;
import com.obroren.transport.Property;

import java.util.HashMap;
import java.util.Map;

public class ADDao extends BaseMemberContainerDao {

  public ADDao () {
  }

  @Override
  public Object createInstance(DTO dto) {
    return createAD(dto);
  }

  public DTO getKeyPropsDTO(Object obj) {
    if (!(obj instanceof AD)) {
      throw new IllegalArgumentException(obj + "is not an AD");
    }
    return getKeyPropsDTO((AD)obj);
  }

  @Override
  public DTO getDTO(Object obj) {
    if (!(obj instanceof AD)) {
      throw new IllegalArgumentException(obj + "is not an AD");
    }
    return getDTO((AD)obj);
  }
  
  /**
   * Returns create AD.
   */
  public static AD createAD(DTO dto) {
    String name = dto.getProperty("name").getStringValue();
    // An absent id leaves -1; a present one is parsed from its string form, the form
    // getKeyPropsDTO writes with Integer.toString.
    int id = -1;

    Property p = dto.getProperty("id");
    if (p != null) {
      id = Integer.parseInt(p.getStringValue());
    }

    p = dto.getProperty("active");
    boolean active = false;
    if (p != null) {
      active = ObrorenBoolean.toBooleanValue(p.getStringValue());
    }

    p = dto.getProperty("source");
    ADSource source = null;
    if (p != null) {
        source = ADSource.getSource(p.getStringValue());
    }

    // A missing zone flag defaults to true, and a missing active config name defaults to an empty
    // string, whereas the AD three-argument constructor leaves the config name null.
    p = dto.getProperty("hasNoZoneConfig");
    boolean hasNoZoneConfig = true;
    if (p != null) {
      hasNoZoneConfig = ObrorenBoolean.toBooleanValue(p.getStringValue());
    }

    p = dto.getProperty("activeConfigName");
    String effectiveZoneConfig = "";
    if (p != null) {
      effectiveZoneConfig =  p.getStringValue();
    }
    
    return new AD(name, id, active, hasNoZoneConfig, effectiveZoneConfig, source);
  }

  public static DTO getKeyPropsDTO(AD ad) {
    return getKeyPropsDTO(ad, false);
  }

  public static DTO getKeyPropsDTO(AD ad, boolean creationDTO) {
    HashMap properties = new HashMap(1);
    Property p = new Property();

    // On creation an auto-assigned name is dropped, so the id must then be zero or more. For
    // example, id -1 with an auto-assigned name throws, while id 4 yields a DTO holding only the
    // id.
    String name = creationDTO && ad.isNameAutoAssigned() ? null : ad.getName();
    int id = ad.getId();

    if ((id < 0) && (name == null)) {
      throw new IllegalArgumentException("Name and ID both are not valid");
    }

    if (id >= 0) {
      p = new Property("id", Integer.toString(id)); 
      properties.put("id", p);
    }

    if (name != null) {
      p = new Property("name", name); 
      properties.put("name", p);
    }
    
    return new DtoImpl("Obroren_AD", properties);
  }

  public static DTO getDTO(AD ad) {
    return getDTO(ad, false);
  }
  
  public static DTO getDTO(AD ad, boolean creationDTO) {
    DTO dto = getKeyPropsDTO(ad, creationDTO);
    Map properties = dto.getProperties();
    
    // Active is never written for id 0, which matches AD.setActive refusing to deactivate AD0.
    if (ad.getId() != 0) {
      Property p = new Property("active", ObrorenBoolean.toNumberString(ad.isActive()));
      properties.put("active", p);
    }

    // set source if it is non null
      if (ad.getSource() != null) {
          Property p = new Property("source", ad.getSource().getStringValue());
          properties.put("source", p);
      }
    
    return dto;
  }
}
