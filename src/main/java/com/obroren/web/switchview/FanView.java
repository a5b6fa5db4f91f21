/*
 * Shows a fan status button whose icon follows a FanModel, and relays its clicks to registered
 * ActionListeners. getImage loads state icons as classpath resources and caches them by name in a
 * Hashtable. jbInit chooses the first icon from the model's status, and modelChanged chooses later
 * ones from the model's state. A second path, setImageUrl with loadImagesToButtons, downloads
 * images through ImageDownLoader into the images array. The constructors call setModel before
 * jbInit, so the view listens to its model from the start.
 */
package com.obroren.web.switchview;

import com.obroren.web.common.ToolTipUtil;

import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public class FanView
       extends    JPanel
       implements ModelChangeListener, SwitchViewConstants
{
   /**
    * Names come in pairs, the normal and then the disabled icon for each state; loadImages uses
    * only the first pair, indices 0 and 1.
    */
   private static final String[] imageNames =
   {
      "button_fan_ok.gif",       "button_fan_ok.gif",
      "button_fan_bad1.gif",     "button_fan_bad1.gif",
      "button_fan_bad2.gif",     "button_fan_bad2.gif",
      "button_fan_unmon.gif",    "button_fan_unmon.gif"
    };

   private Image[] images = new Image[ imageNames.length ];
   private URL imageUrl = null;

   private FanModel model;
   JButton jFan = new JButton("Fan");
   GridLayout gridLayout1 = new GridLayout();
   private transient Vector actionListeners;
   
  /**
   * Cache for getImage, keyed by resource name; a resource that is not found is not stored, so
   * later calls look it up again.
   */
  private Hashtable hash = new Hashtable();
  Icon icon = null;
     

   public FanView()
   {
      try
      {
         // The default constructor makes its own model with fan number 0.
         setModel( new FanModel(0) );
         jbInit();
      }
      catch( Exception ex )
      {
         ex.printStackTrace();
      }
   }

   public FanView( FanModel newFanModel )
   {
      try
      {
         setModel( newFanModel );
         jbInit();
      }
      catch( Exception ex )
      {
         ex.printStackTrace();
      }  
   }
   
   public AbstractButton getButton()
   {
      return jFan;
   }

   private void jbInit()
   throws Exception
   {
           
           // Status values 1 to 4 choose an icon; any other status, including the model's starting
           // 0, leaves the button showing only its text. Giving the same icon as the disabled icon
           // stops Swing from showing a greyed-out version when the button is disabled.
           if (model.getStatus() ==  1){
      
            icon = this.getImage("healthy.gif");
        
            jFan.setIcon(icon);
            jFan.setDisabledIcon(icon);
       }
       else if (model.getStatus() == 2) {
        
            icon = this.getImage("marginal.gif");
            jFan.setIcon(icon);
            jFan.setDisabledIcon(icon);
       }
       else if (model.getStatus() == 3){
        
            icon = this.getImage("critical.gif");
        
            jFan.setIcon(icon);
            jFan.setDisabledIcon(icon);
       }
        else if (model.getStatus() == 4) {
       
            icon = this.getImage("unmonitored.gif");
          
            jFan.setIcon(icon);
            jFan.setDisabledIcon(icon);
       }
       
        jFan.setActionCommand("Fan");
        jFan.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { jFan_actionPerformed(e); } });
    
                jFan.setToolTipText(ToolTipUtil.formatToolTip("Fan", "Status"));                
        jFan.addMouseListener(new java.awt.event.MouseAdapter()
         {
            public void mouseEntered(MouseEvent e)
            {
              
               jFan_mouseEntered(e);
            }

            public void mouseExited(MouseEvent e)
            {
               
               jFan_mouseExited(e);
            }
         }
         
         );
         
      setLayout(gridLayout1);
 
      add( jFan,null );
   }

   private void loadImages()
   {
      loadImagesToButtons(0,1);
   }

   private Image loadSingleImage( String imageName )
   {
      if ( imageUrl != null )
      {
         return ImageDownLoader.getSingleImage( imageUrl, imageName );
      }

      return null;
   }

   public void setImageUrl( URL newImageUrl )
   {
      imageUrl = newImageUrl;

      // Downloaded images are applied only with no model or in STATE_OK, since indices 0 and 1 are
      // the OK pair; in other states the icon set by modelChanged stays.
      if ( model == null || model.getState() == FanModel.STATE_OK )
         loadImages();
   }

   /**
    * Each slot is downloaded once and cached; a null result leaves it empty so a later call
    * retries, and an icon is replaced only when an image exists.
    */
   private void loadImagesToButtons( int normal, int disabled )
   {
      if ( images[normal] == null )
         images[normal] = loadSingleImage( imageNames[normal] );

      if ( images[normal] != null )
         jFan.setIcon(new ImageIcon( images[normal] ));

      if ( images[disabled] == null )
         images[disabled] = loadSingleImage( imageNames[disabled] );

      if ( images[disabled] != null )
         jFan.setDisabledIcon( new ImageIcon( images[disabled] ) );
   }

   /**
    * FanModel fires through invokeLater, so this runs on the event thread. STATE_UNMONITORED and
    * any unrecognized state get the default icon. A resource that is not found makes getImage
    * return null, which clears the icon.
    */
   public void modelChanged( ModelChangeEvent e )
   {
   
                switch (model.getState()){
                    
                    case FanModel.STATE_OK:
                       
                               icon = this.getImage("healthy.gif");
                              jFan.setIcon(icon);
                              jFan.setDisabledIcon(icon);
                              break;
                 
                 
                    case FanModel.STATE_WARNING:
                               icon = this.getImage("marginal.gif");
                              jFan.setIcon(icon);
                              jFan.setDisabledIcon(icon);
                             break;
                 
                 
                    case FanModel.STATE_ALERT:
                               icon = this.getImage("critical.gif");
                              jFan.setIcon(icon);
                              jFan.setDisabledIcon(icon);
                             break;
                 
                 
                    default:
                   
                  icon = this.getImage("unmonitored.gif");
                  jFan.setIcon(icon);
                  jFan.setDisabledIcon(icon);
                  break;  
                 
                  }
   }

   public void setModel( FanModel newModel )
   {
      if (model != null)
         model.removeModelChangeListener(this);

      if (newModel != null)
         newModel.addModelChangeListener(this);

      model = newModel;
   }

   public FanModel getModel()
   {
      return model;
   }

   void jFan_actionPerformed( ActionEvent e )
   {
      fireActionPerformed(e);
   }
   
   /**
    * Copy-on-write: add and remove swap in a changed clone instead of editing the published
    * Vector, so fireActionPerformed can loop over its reference without the lock; duplicates are
    * not added.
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
         Vector listeners = actionListeners;
         int count = listeners.size();
         for (int i = 0; i < count; i++)
         {
            ((ActionListener)listeners.elementAt(i)).actionPerformed(e);
         }
      }
   }

   void jFan_mouseEntered( MouseEvent e )
   {
        // The hand cursor is set on every hover, whatever the model state or enabled flag.
        this.setCursor(new Cursor(Cursor.HAND_CURSOR));
   }

   void jFan_mouseExited( MouseEvent e )
   {
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
   }
   
   /**
    * Resolves the name with getResource and wraps the URL in an ImageIcon stored in hash. On an
    * exception or a resource that is not found it returns null and caches nothing.
    */
   private ImageIcon getImage(String name){
    
  if( hash.get(name) == null){
   URL url = null;
   String path = null;
   try
    {
    
      // The leading slash makes the name start from the classpath root instead of this class's
      // package.
      url = this.getClass().getResource("/"+name);
   
    }
    catch( Exception e )
    {
      System.out.println("Failed to open " + name);
      url = null;
    }
    
    if( url != null )
    {
      ImageIcon image = new ImageIcon( url );
      hash.put(name, image);
      return image;
    }
    return null;
  }
  return (ImageIcon)hash.get(name);
  
}

}
