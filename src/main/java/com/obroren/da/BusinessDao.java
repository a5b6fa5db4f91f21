package com.obroren.da;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Converts between DTOs of one CAL class and the business objects built from them.
 *
 * @see DefaultCreator
 */
public abstract class BusinessDao {

    public abstract Object createInstance(DTO dto);

    public abstract DTO getDTO(Object o);

    /** The business objects of the DTOs, in their order. */
    public List createInstances(List dtos) {
        List objects = new ArrayList();
        for (Iterator i = dtos.iterator(); i.hasNext();) {
            objects.add(createInstance((DTO) i.next()));
        }
        return objects;
    }
}
