/*
 * Base frame for port windows that drive the shared Parser. Showing the window registers three
 * parser listeners and restarts parsing. Closing it through this_windowClosing removes them and
 * stops the parser. The parser fields start out null and, like the constructor, are protected.
 */
package com.obroren.web.switchview;

import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class GbicWindow
   extends JFrame
{
   protected PortLoopCmdListener loopCmdListener = null;

   protected PortStatisticParser portStatParser = null;

   protected PortGbicParser portGbicParser = null;

   protected PortLoopParser portLoopParser = null;

   protected GbicWindow()
   {
   }


   public void setVisible( boolean isVisible )
   {
      // Only showing triggers start; setVisible(false) does not stop the parser, which happens
      // only in this_windowClosing.
      super.setVisible( isVisible );

      if ( isVisible )
      {
         start();
      }
   }


   protected void this_windowClosing( WindowEvent e )
   {
      stop();
   }


   private void start()
   {
      int tid = Thread.currentThread().hashCode();

      Parser p = Parser.getInstance();

      p.addParseListener( portStatParser );
      p.addParseListener( portGbicParser );
      p.addParseListener( portLoopParser );

      // The listeners are added before the restart, so the first parse cycle reaches them.
      p.restart();
   }


   private void stop()
   {
      int tid = Thread.currentThread().hashCode();

      Parser p = Parser.getInstance();

      p.removeParseListener( portStatParser );
      p.removeParseListener( portGbicParser );
      p.removeParseListener( portLoopParser );

      p.stop();

   }


   public PortStatisticParser getPortStatisticParser()
   {
      return portStatParser;
   }


   public PortGbicParser getPortGbicParser()
   {
      return portGbicParser;
   }


   public PortLoopParser getPortLoopParser()
   {
      return portLoopParser;
   }
   
   public void setSwitchName(String name){
      
   }
}
