/*
 * Holds the switch's high-availability status, a reason text and a health percentage, and notifies
 * listeners through ModelChangeBase. Each setter marks the model dirty only when its value really
 * changes. dataChanged, called by the parser, clears the flag and queues one notification onto the
 * Swing event thread.
 */
package com.obroren.web.switchview;

import javax.swing.SwingUtilities;

public class HaModel
   extends    ModelChangeBase
   implements ParseModel
{
   private transient boolean dataChanged = false;

   private int status = STATUS_HEALTHY;
   private String reason = "";
   private int healthPercentage = 100;


   public static final int STATUS_UNKNOWN = 0;
   public static final int STATUS_HEALTHY = 1;
   public static final int STATUS_MARGINAL = 2;
   public static final int STATUS_DOWN = 3;
   public static final String swStatusStatement = "The overall switch status is ";

   public static final String swStatusNames[] =
   {
      "Unknown"
      , "Non-Disruptive Failover Ready"
      , "Disruptive Failover Ready"
      , "Non-Redundant"
   };



   public HaModel()
   {
      // status already starts as STATUS_HEALTHY, so this call returns early and leaves dataChanged
      // false.
      setStatus( STATUS_HEALTHY );
   }


   public void dataChanged( ParseEvent e )
   {
      if (dataChanged)
      {
         dataChanged = false;

         SwingUtilities.invokeLater
         (
            new Runnable()
            {
               public void run()
               {
                  fireModelChanged( new ModelChangeEvent( HaModel.this ) );
               }
            }
         );
      }
   }


   public void setStatus( int newStatus )
   {
      if (status == newStatus) return;

      status = newStatus;

      dataChanged = true;
   }


   public int getStatus()
   {
      return status;
   }


   public String getStatusText()
   {
      // The status indexes swStatusNames directly, so it must be 0 to 3. For example,
      // STATUS_MARGINAL (2) gives "Disruptive Failover Ready", and a value outside that range
      // throws ArrayIndexOutOfBoundsException.
      return swStatusNames[ status ];
   }


   public void setReason( String newReason )
   {
      // A null current reason always counts as a change, so setting null twice marks the model
      // dirty both times.
      if ( reason != null && reason.equals(newReason) ) return;

      reason = newReason;

      dataChanged = true;
   }


   public String getReason()
   {
      return reason;
   }


   public void setHealthPercentage( int health )
   {
      if ( health == healthPercentage ) return;

      healthPercentage = health;

      dataChanged = true;
   }


   public int getHealthPercentage()
   {
      return healthPercentage;
   }


}
