package com.obroren.da;

/**
 * Converts between DTOs of one CAL class and the business objects built from them.
 *
 * @see DefaultCreator
 */
public abstract class BusinessDao {

    public abstract Object createInstance(DTO dto);

    public abstract DTO getDTO(Object o);
}
