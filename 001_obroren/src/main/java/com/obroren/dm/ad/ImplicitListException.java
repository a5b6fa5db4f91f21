/*
 * Carries three lists alongside a data error message: an implicit list, the members it was
 * compared with, and their common members, each stored as passed and returned by its getter.
 */
package com.obroren.dm.ad;

import com.obroren.da.DataException;

import java.util.List;

public class ImplicitListException extends DataException {
   private List implicit;
   private List members;
   private List intersection;
   
   public ImplicitListException(String message, List implicit, List members, List intersection) {
      super(message);
      this.implicit = implicit;
      this.members = members;
      this.intersection = intersection;
   }
   
   public List getImplicit() {
      return implicit;
   }

   public List getIntersection() {
      return intersection;
   }

   public List getMembers() {
      return members;
   }

   /**
    * Appends each list after a label on its own line; a null list prints as "null".
    */
   public String getMessage() {
      return super.getMessage() + "\nImplicit List:\n" + implicit + "\nMembers compared with:\n" + members + "\nCommon Members:\n" + intersection;
   }
   
}
