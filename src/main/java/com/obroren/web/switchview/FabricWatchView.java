/*
 * Shows one borderless 38x38 button for opening the fabric watch window, active only while the
 * attached FabricWatchModel reports a license. The view registers itself with its model through
 * setModel. Each model change enables or disables the button and redoes its icon and tooltip
 * through loadImages. The icon is downloaded once through ImageDownLoader from the URL given to
 * setImageUrl and kept in the images array. Clicks reach the view's own ActionListener list only
 * when licensed, and the hover cursor follows the same license check.
 */
package com.obroren.web.switchview;

import com.obroren.web.common.ToolTipUtil;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public class FabricWatchView
       extends    JPanel
       implements ModelChangeListener
{
   /**
    * Indexed by the WATCH constant; the images array holds the downloaded image for each name at
    * the same index.
    */
   private static final String[] imageNames =
   {
      "button_watch.gif"
   };

   private final static int WATCH = 0;
   private Image[] images = new Image[ imageNames.length ];
   private FabricWatchModel model;
   private URL imageUrl = null;
   JButton jbtnWatch = new JButton();
   GridLayout gridLayout1 = new GridLayout();
   private transient Vector actionListeners;

   public FabricWatchView()
   {
      try
      {
         // The model is set before jbInit, so the view is already listening when the button is
         // built; an exception here is only printed and leaves a partly built panel.
         setModel( new FabricWatchModel() );
         jbInit();
      }
      catch( Exception ex )
      {
         ex.printStackTrace();
      }
   }

   public AbstractButton getButton()
   {
      return jbtnWatch;
   }

   private void jbInit()
   throws Exception
   {
      jbtnWatch.setMargin( new Insets(0,0,0,0) );
      jbtnWatch.addMouseListener( new java.awt.event.MouseAdapter()
         {
            public void mouseEntered(MouseEvent e)
            {
               jbtnWatch_mouseEntered(e);
            }

            public void mouseExited(MouseEvent e)
            {
               jbtnWatch_mouseExited(e);
            }
         }
      );
      jbtnWatch.setRequestFocusEnabled(false);
      // With no border and zero margin, the whole 38x38 area goes to the icon.
      jbtnWatch.setPreferredSize( new Dimension( 38,38 ) );
      jbtnWatch.setBorder( null );
      jbtnWatch.addActionListener
      (
         new java.awt.event.ActionListener()
         {
            public void actionPerformed( java.awt.event.ActionEvent evt )
            {
               jbtnWatch_actionPerformed(evt);
            }
         }
      );
      // A default GridLayout has one cell, so the button fills the panel.
      setLayout(gridLayout1);
      add( jbtnWatch,null );
   }

   public void setToolTipOn()
   {
      jbtnWatch.setToolTipText( ToolTipUtil.formatToolTip( "Display Fabric", "Watch Window" ) );
   }

   public void setToolTipOff()
   {
      jbtnWatch.setToolTipText( null );
   }

   /**
    * Called by the model on every change, so the enabled state, icon and tooltip are reapplied
    * even when the license flag did not move.
    */
   public void modelChanged( ModelChangeEvent e )
   {
      boolean isLicensed = model.isLicensed();

      jbtnWatch.setEnabled(isLicensed);

      loadImages();
   }

   private void loadImages()
   {
      Image aImage;

      boolean isLicensed = model.isLicensed();

      // When unlicensed, the icon and tooltip are cleared but any cached image stays in the array
      // for later reuse.
      if ( !isLicensed )
         {
         jbtnWatch.setIcon( null );
         setToolTipOff();
         }
      else
      {
         setToolTipOn();

         // A download is tried only once a URL has been set and nothing is cached; a null result
         // leaves the slot empty, so the next call tries again.
         if (images[WATCH] == null && imageUrl != null)
         {
            aImage = ImageDownLoader.getSingleImage( imageUrl, imageNames[WATCH] );

            if ( aImage != null)
               images[WATCH] = aImage;
         }

         if (images[WATCH] != null)
         {
            jbtnWatch.setIcon( new ImageIcon( images[WATCH] ) );
         }
      }
   }

   /**
    * Loading runs at once, so the icon appears without waiting for a model change; loadImages
    * reads model.isLicensed, so a model must be set.
    */
   public void setImageUrl( URL newImageUrl )
   {
      imageUrl = newImageUrl;

      loadImages();
   }

   /**
    * Moves this view's listener registration from the old model to the new one; passing null
    * detaches the view from any model.
    */
   public void setModel( FabricWatchModel newModel )
   {
      if (model != null)
         model.removeModelChangeListener(this);

      if (newModel != null)
         newModel.addModelChangeListener(this);

      model = newModel;
   }

   public FabricWatchModel getModel()
   {
      return model;
   }

   void jbtnWatch_actionPerformed( ActionEvent e )
   {
      // Clicks made while unlicensed are dropped, so listeners never get an event from an
      // unlicensed button.
      if(model.isLicensed())
      {
         fireActionPerformed(e);
      }
   }
   
   /**
    * Copy-on-write: the Vector is cloned, changed and swapped in, so a Vector already handed out
    * is never modified.
    */
   public synchronized void removeActionListener(ActionListener l)
   {
      if(actionListeners != null && actionListeners.contains(l))
      {
         Vector v = (Vector)(actionListeners.clone());
         v.removeElement(l);
         actionListeners = v;
      }
   }

   public synchronized void addActionListener(ActionListener l)
   {
      // A listener already present is not added twice, and the field is replaced only when
      // something is added.
      Vector v = (actionListeners == null) ? new Vector<Object>(2) : (Vector)(actionListeners.clone());
      if(!v.contains(l))
      {
         v.addElement(l);
         actionListeners = v;
      }
   }

   protected void fireActionPerformed(ActionEvent e)
   {
      if(actionListeners != null)
      {
         // Works on a local reference to the current Vector, which add and remove never change in
         // place, so the count stays valid for the whole loop without locking.
         Vector listeners = actionListeners;
         int count = listeners.size();
         for (int i = 0; i < count; i++)
         {
            ((ActionListener)listeners.elementAt(i)).actionPerformed(e);
         }
      }
   }

   void jbtnWatch_mouseEntered( MouseEvent e )
   {
      // The hand cursor needs both a license and an enabled button, while the reset on exit checks
      // the license only.
      if(model.isLicensed() && jbtnWatch.isEnabled())
      {
         this.setCursor(new Cursor(Cursor.HAND_CURSOR));
      }
   }

   void jbtnWatch_mouseExited( MouseEvent e )
   {
      if(model.isLicensed())
      {
         this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      }
   }

}
