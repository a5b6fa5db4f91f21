/*
 * Loads policy entities once, when the DAO is created, by parsing an XML resource into DTOs keyed
 * by entity ID. It then serves either those cached DTOs or WTPolicyEntity objects freshly built
 * from them. Every accessor reads the same cached map, so nothing is reread after construction.
 * The accessors differ only in whether they return DTOs or entities, and whether they return a
 * list, a map or a single item.
 */
package com.obroren.da;

import com.obroren.da.xml.wtpolicy.WTPolicyXMLParser;
import com.obroren.da.xml.wtpolicy.XMLElement;
import com.obroren.dm.access.WTPolicyEntity;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WTPolicyEntityDao {

    /**
     * Filled during construction, before any constructor body runs; a parse failure leaves it
     * empty or partial rather than null.
     */
    private Map dtoMap = getDtosFromSource();

    public Map getAllInstancesInMap() {
        List dtos = getAllDtos();
        Map map = new HashMap();
        for (int i = 0; i < dtos.size(); i++) {
            WTPolicyEntityDto dto = (WTPolicyEntityDto) dtos.get(i);
            WTPolicyEntity entity = 
                new WTPolicyEntity(dto.getEntityID(),
                               dto.getOpMode(),
                               dto.getRBACAwareness(),
                               dto.getRBACClasses(),
                               dto.getADAwareness());
            WTLogger.getLogger(WTModule.ContextControl).trace("WTPolicyEntity="+entity);
            // Keyed by the entity's own ID, so two DTOs yielding the same ID leave only the later
            // one; order follows HashMap iteration.
            map.put(entity.getEntityID(), entity);
        }
        return map;
    }


    public List getAllInstances() {
        List dtos = getAllDtos();
        List entities = new ArrayList();
        for (int i = 0; i < dtos.size(); i++) {
            WTPolicyEntityDto dto = (WTPolicyEntityDto) dtos.get(i);
            WTPolicyEntity entity = 
                new WTPolicyEntity(dto.getEntityID(),
                                   dto.getOpMode(),
                                   dto.getRBACAwareness(),
                                   dto.getRBACClasses(),
                                   dto.getADAwareness());
            entities.add(entity);
        }
        return entities;
    }

    public WTPolicyEntity getInstance(String entityID) {
        WTPolicyEntityDto dto = (WTPolicyEntityDto) dtoMap.get(entityID);
        WTPolicyEntity entity = null;
        // Returns null for an unknown ID; each call builds a new entity from the cached DTO.
        if (dto != null) {
            entity = new WTPolicyEntity(dto.getEntityID(),
                                        dto.getOpMode(),
                                        dto.getRBACAwareness(),
                                        dto.getRBACClasses(),
                                        dto.getADAwareness());
        }
        return entity;
    }

    public WTPolicyEntityDto getDTO(String entityID) {
        // Hands out the cached DTO itself, which callers share with every later lookup.
        return (WTPolicyEntityDto) dtoMap.get(entityID);
    }

    public List getAllDtos() {
        return new ArrayList(dtoMap.values());
    }

    
    /**
     * Parses XML source of WTPolicy Entities and instantiates 
     * DTO objects.
     *
     * @return a map of <entity ID, dto>
     */
    protected Map getDtosFromSource() {

        Map dtoMap = new HashMap();
        try {
            WTPolicyXMLParser parser = new WTPolicyXMLParser();
            // the XML file is loaded as a resource next to the parser class
            InputStream in = parser.getClass().getResourceAsStream("WTPolicy.xml");
            List xmlElemList = parser.parse(in);
            if (xmlElemList == null)
                return dtoMap;
            for (int i = 0; i < xmlElemList.size(); i++) {
                WTPolicyEntityDto dto =
                    new WTPolicyEntityDto((XMLElement) xmlElemList.get(i));
                // A later element with the same entity ID replaces the earlier one.
                dtoMap.put(dto.getEntityID(), dto);
            }
        }
        catch(Exception e) {
            // Any exception, including an element rejected by the DTO constructor, ends the loop
            // here; entries added before it stay in the returned map.
            WTLogger.getLogger(WTModule.ContextControl).warn("Parsing failed:", e);
        }
        return dtoMap;
    }
}
