package com.obroren.da;

import com.obroren.common.util.ArrayUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * DefaultCreator
 * Maps CAL class names to our classes and creates instances through
 * the matching "Dao" class of each.
 */
public class DefaultCreator {

    /**
     * Maps CAL class names to our class names. The Dao class is found by appending "Dao". Both
     * member CAL classes map to the same ADMember class.
     */
    static HashMap map = new HashMap();
    static {
        map.put("Obroren_AD", "com.obroren.dm.ad.AD");
        map.put("Obroren_Alias", "com.obroren.dm.ad.ADAlias");
        map.put("Obroren_ADMember", "com.obroren.dm.ad.ADMember");
        map.put("Obroren_ADAliasMember", "com.obroren.dm.ad.ADMember");
        map.put("Obroren_Txn", "com.obroren.da.Transaction");
        map.put("Obroren_TxnResponse", "com.obroren.da.TransactionResponse");
    }

    /**
     * Every DTO is attempted even after a failure. All failures are then thrown together as one
     * Exception whose message lists them. On success the created objects are returned, in input
     * order.
     */
    public static List createInstances(Collection dtos) throws Exception {
        ArrayList exceptions = new ArrayList();
        ArrayList objects = new ArrayList();
        for (Iterator i = dtos.iterator(); i.hasNext();) {
            Object o = i.next();
            DTO dto = (DTO) o;
            try {
                o = createInstance(dto);
            }
            catch (Exception e) {
                exceptions.add(e);
            }
            objects.add(o);
        }

        if (exceptions.size() != 0) {
            throw new Exception(exceptions.toString());
        }

        return objects;
    }

    /**
     * Holds the DTO Class once it has been loaded. It is filled on first use in createInstance.
     */
    static Class dtoClass;

    /**
     * createInstance
     *
     * @param dto DTO
     * @return Object
     */
    public static Object createInstance(DTO dto) throws Exception {

        String calClass = dto.getClassName();

        String ourClass = (String) map.get(calClass);
        // An unknown CAL class gives null instead of throwing, so createInstances does not count
        // it as a failure.
        if (ourClass == null) {
            // abort
            return null;
        }

        // get dao class for ourClass
        String absoluteClass = ourClass + "Dao";
        // For example, "com.obroren.dm.ad.AD" loads "com.obroren.dm.ad.ADDao". That class needs a
        // public no-argument constructor and a public createInstance(DTO).
        Class clas = Class.forName(absoluteClass);

        // create instance
        Constructor ctor = clas.getConstructor(null);
        Object o = ctor.newInstance(null);

        Class[] parTypes = new Class[1];
        parTypes[0] =
            dtoClass != null
                ? dtoClass : (dtoClass = classForName("com.obroren.da.DTO"));
        Method method = clas.getMethod("createInstance", parTypes);

        Object[] args = new Object[1];
        args[0] = dto;
        Object result = null;
        try {
            // Any failure of the call is rethrown with the method and arguments in the message.
            result = method.invoke(o, args);
        }
        catch (Exception e) {

            throw new Exception(
                "Could not invoke method " + method + " with args " + ArrayUtil.toString(args),
                e);
        }
        return result;
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            // Turns the checked exception into an Error, which is not caught by handlers of
            // Exception.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
