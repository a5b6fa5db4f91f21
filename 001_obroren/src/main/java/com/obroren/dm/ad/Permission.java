/*
 * Fixed set of three permissions, NONE 0, VIEW 1 and MODIFY 2, so a lower number is a weaker
 * permission and comparing the numbers picks the stricter of two.
 */
package com.obroren.dm.ad;

import com.obroren.da.ObrorenEnum;

/**
 * The permission levels a component can have, from "None" (lowest) to "Modify" (highest).
 */
public class Permission extends ObrorenEnum {

   public static final int NONE_VALUE = 0;
   public static final Permission NONE = new Permission(0, "None");

   public static final int VIEW_VALUE = 1;
   public static final Permission VIEW = new Permission(VIEW_VALUE, "View");

   public static final int MODIFY_VALUE = 2;
   public static final Permission MODIFY = new Permission(2, "Modify");

   private static final Permission[] permissions = {NONE, VIEW, MODIFY};
   
   /**
    * Passes the same number as both the ordinal and the value argument of the base enum.
    */
   private Permission(int ordinal, String stringValue) {
      super(ordinal, ordinal, stringValue);
   }

   public ObrorenEnum[] getSupportedEnums() {
      return permissions;
   }

   public static Permission[] getPermissions() {
      return permissions;
   }
}
