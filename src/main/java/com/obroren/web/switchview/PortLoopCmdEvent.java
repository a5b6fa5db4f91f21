package com.obroren.web.switchview;

import java.util.EventObject;

/**
 * Event carrying an action command and the port number it applies to.
 */

public class PortLoopCmdEvent extends EventObject
{
   private int portNumber;
   private String actionCommand;

   /**
    * The source must be non-null, since EventObject rejects a null source.
    */
   public PortLoopCmdEvent(Object source, String actionCommand, int portNumber) {
      super(source);
      this.actionCommand = actionCommand;
      this.portNumber = portNumber;
   }

   public int getPortNumber() {
      return portNumber;
   }

   public String getActionCommand() {
      return actionCommand;
   }
}  // end PortLoopCmdEvent
