/*
 * Holds one fan's state, status, normal flag and a list of detailed entries, and notifies
 * listeners through ModelChangeBase. setState and setDetailedStates only mark the model dirty. The
 * notification is queued onto the Swing event thread when the parser calls dataChanged. setStatus
 * and setNormal change their values without marking the model dirty.
 */
package com.obroren.web.switchview;

import java.util.Vector;

import javax.swing.SwingUtilities;

public class FanModel
       extends    ModelChangeBase
       implements ParseModel
{
   private transient boolean dataChanged = false;
   
   private boolean normal  = false;
   
   private int state =  STATE_OK;

   private int status = 0;
   private int fanNumber;
   
   // 'detailedStates' indicates the 'state' and 'speed' of the fan
   private Vector detailedStates = null;

   public static final int STATUS_NORMAL  = 0;
   public static final int STATUS_UNKNOWN = -1;

   public static final int STATE_OK  = 1;
   public static final int STATE_WARNING  = 2;
   public static final int STATE_ALERT  = 3;
   public static final int STATE_UNMONITORED = 4;

   public FanModel( int newFanNumber )
   {
      fanNumber = newFanNumber;
   }

   /**
    * The flag is cleared before scheduling, so a burst of parse events after one change produces a
    * single fireModelChanged.
    */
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
                  fireModelChanged( new ModelChangeEvent( FanModel.this ) );
               }
            }
         );
      }
   }

   public int getFanNumber()
   {
      return fanNumber;
   }

   public boolean isNormal()
   {
      return normal;
   }

   public void setNormal( boolean normal )
   {
      this.normal = normal;
   }
   
   public void setState(int newState)
   {
   	if (state == newState) return;
   	state = newState;
    dataChanged = true;
   }
   
   public int getState()
   {
   	return state;
   }
   
   public void setStatus(int newStatus)
   {
   	status = newStatus;   	
   }
   
   public int getStatus()
   {
   	return status;
   }
   
   public void setDetailedStates(Vector newDetailedStates)  
   {
   	// A null list is ignored. So is a list equal to the current one, since Vector.equals compares
   	// elements in order. In both cases nothing is queued.
   	if (newDetailedStates == null || newDetailedStates.equals(detailedStates)) return;
   	
     detailedStates = newDetailedStates;
     dataChanged = true;
   	
   }

   public Vector getDetailedStates()
   {
   	return detailedStates;
   }

   
}
