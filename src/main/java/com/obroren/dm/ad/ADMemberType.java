/*
 * Four member kinds, PORT 0, DEVICE 1, SWITCH 2 and ALIAS 3, each using its number as both ordinal
 * and value; PortMember passes PORT to its base class.
 */
package com.obroren.dm.ad;

import com.obroren.da.ObrorenEnum;

public class ADMemberType extends ObrorenEnum {
   public static final int PORT_VALUE = 0;
   public static final ADMemberType PORT = new ADMemberType(PORT_VALUE, "Port");
   public static final int DEVICE_VALUE = 1;
   public static final ADMemberType DEVICE = new ADMemberType(DEVICE_VALUE, "Device");
   public static final int SWITCH_VALUE = 2;
   public static final ADMemberType SWITCH = new ADMemberType(SWITCH_VALUE, "Switch");
   public static final int ALIAS_VALUE = 3;
   public static final ADMemberType ALIAS = new ADMemberType(ALIAS_VALUE, "Alias");

   private static final ADMemberType[] types = {PORT, DEVICE, SWITCH, ALIAS};

   private ADMemberType(int ordinal, String stringValue)
   {
      super(ordinal, ordinal, stringValue);
   }


   public ObrorenEnum[] getSupportedEnums()
   {
      return types;
   }
   
   /**
    * Gets a list of the the different member types.
    * 
    * @return the 4 possible member types as an ADMemberType array
    */
   public static ADMemberType[] getTypes()
   {
      // Returns the same shared array on every call, in the order PORT, DEVICE, SWITCH, ALIAS.
      return types;
   }
}
