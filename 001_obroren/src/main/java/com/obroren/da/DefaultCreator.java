package com.obroren.da;

import com.obroren.common.util.ArrayUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DefaultCreator
{
  /**
   * Maps a DTO class name to a base class name, and "Dao" is appended to get the class that is
   * loaded. Two DTO class names share the ADMember entry.
   */
  static HashMap map = new HashMap();
  static
  {
    map.put("Obroren_AD", "com.obroren.dm.ad.AD");
    map.put("Obroren_Alias", "com.obroren.dm.ad.ADAlias");
    map.put("Obroren_ADMember", "com.obroren.dm.ad.ADMember");
    map.put("Obroren_ADAliasMember", "com.obroren.dm.ad.ADMember");
    map.put("Obroren_Txn", "com.obroren.da.Transaction");
    map.put("Obroren_TxnResponse", "com.obroren.da.TransactionResponse");
  }

  /**
   * Every DTO is attempted before failures are reported. All collected exceptions are then thrown
   * together as one Exception. Otherwise the returned list holds the created objects in their order.
   */
  public static List createInstances(Collection dtos)
    throws Exception
  {
    ArrayList exceptions = new ArrayList();
    ArrayList objects = new ArrayList();

    Iterator i = dtos.iterator();
    while (i.hasNext()) {
      Object o = i.next();
      DTO dto = (DTO)o;
      try {
        o = createInstance(dto); } catch (Exception e) {
        exceptions.add(e);
      }objects.add(o);
    }

    if (exceptions.size() != 0)
    {
      throw new Exception(exceptions.toString());
    }

    return objects;
  }

  public static Object createInstance(DTO dto) throws Exception
  {
    String calClass = dto.getClassName();
    String ourClass = (String)map.get(calClass);
    if (ourClass == null)
    {
      // A class name with no entry yields null, not an error.
      return null;
    }

    String absoluteClass = ourClass + "Dao";

    Class clas = Class.forName(absoluteClass);

    // The Dao class must have a public no-arg constructor and a public createInstance(DTO) method.
    // Reflection failures up to this point propagate unwrapped.
    Constructor c = clas.getConstructor(null);
    Object o = c.newInstance(null);

    Class[] parTypes = { DTO.class };
    Method m = clas.getMethod("createInstance", parTypes);

    Object[] args = { dto };

    Object result = null;
    try {
      result = m.invoke(o, args);
    } catch (Exception e) {
      // Only failures during the invoke are wrapped, with the method and argument text in the
      // message.
      throw new Exception("Could not invoke method " + m + " with args " + ArrayUtil.toString(args), e);
    }

    return result;
  }
}
