/*
 * Converts between AD objects and Obroren_AD DTOs. createAD reads name, id, active, source,
 * hasNoZoneConfig and activeConfigName and fills in defaults for any that are missing.
 * getKeyPropsDTO writes id and name, and getDTO adds active and source on top. The creationDTO
 * flag drops an auto-assigned name so that it is not sent on creation.
 */
package com.obroren.dm.ad;

import com.obroren.da.DTO;
import com.obroren.da.DtoImpl;
import com.obroren.dm.datatypes.ObrorenBoolean;
import com.obroren.transport.Property;

import java.util.HashMap;
import java.util.Map;

public class ADDao extends BaseMemberContainerDao {

    public Object createInstance(DTO dto) {
        return createAD(dto);
    }

    public DTO getKeyPropsDTO(Object obj) {
        if (!(obj instanceof AD)) {
            throw new IllegalArgumentException(obj + "is not an AD");
        }
        return getKeyPropsDTO((AD) obj);
    }
        
    public DTO getDTO(Object obj) {
        if (!(obj instanceof AD)) {
            throw new IllegalArgumentException(obj + "is not an AD");
        }
        return getDTO((AD) obj);
    }
        
    /**
     * Missing properties give id -1, inactive, no source, hasNoZoneConfig true and an empty
     * zone-config name. A non-numeric id throws NumberFormatException from parseInt.
     */
    public static AD createAD(DTO dto) {
        String name = dto.getProperty("name").getStringValue();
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
        
        p = dto.getProperty("hasNoZoneConfig");
        boolean hasNoZoneConfig = true;
        if (p != null) {
            hasNoZoneConfig = ObrorenBoolean.toBooleanValue(p.getStringValue());
        }

        String effectiveZoneConfig = "";
        p = dto.getProperty("activeConfigName");
        if (p != null) {
            effectiveZoneConfig = p.getStringValue();
        }
        
        return new AD(name, id, active, hasNoZoneConfig, effectiveZoneConfig, source);
    }
    
    public static DTO getKeyPropsDTO(AD ad) {
        return getKeyPropsDTO(ad, false);
    }
    /**
     * Example: id 0 with name x gives both properties. Id -1 with an auto-assigned name and
     * creationDTO true leaves neither, so it throws.
     */
    public static DTO getKeyPropsDTO(AD ad, boolean creationDTO) {
        HashMap properties = new HashMap(1);

        Property p = new Property();

        String name = (creationDTO && ad.isNameAutoAssigned()) ? null : ad.getName();
        int id = ad.getId();
        if (id < 0 && name == null) {
            throw new IllegalArgumentException ("Name and ID both are not valid");
        }
        // Id 0 counts as valid, so AD0 is keyed by its id.
        if (id >= 0) {
            p = new Property("id", Integer.toString(id));
            properties.put("id", p);
        }

        if (name != null) {
            p = new Property("name", name);
            properties.put("name", p);
        }

        DTO dto = new DtoImpl(
           "Obroren_AD",
           properties);

        return dto;
    }
    
        
    public static DTO getDTO(AD ad) {
        return getDTO(ad, false);
    }
    /**
     * Puts active and source into the map from dto.getProperties() after the key props. The
     * zone-config fields that createAD reads are not written here.
     */
    public static DTO getDTO(AD ad, boolean creationDTO) {
        DTO dto = getKeyPropsDTO(ad, creationDTO);
        Map properties = dto.getProperties();
        // AD0 is always active, so its state is not sent
        if (ad.getId() != 0) {
            Property p = new Property("active", ObrorenBoolean.toNumberString(ad.isActive()));
            properties.put("active", p);
        }
            
        if (ad.getSource() != null) {
            Property p = new Property("source",ad.getSource().getStringValue());
            properties.put("source", p);
        }
        return dto;
    }
}
