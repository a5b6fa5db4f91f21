/*
 * Shows a modal Swing dialog with an icon, an HTML-wrapped message, a row of answer buttons and a
 * hidden details area that a toggle button reveals. The static show methods build a DetailsPane:
 * its constructor lays out the dialog, centres it with showInCenter and blocks there until
 * actionPerformed hides and disposes it, and the caller then reads returnValue. Newlines in the
 * message and in string details become <br>, so JLabel renders them as separate lines.
 * getLineWidth and getCompWidth measure the message only for console output, and getLineWidth also
 * writes a static line count shared by every instance.
 */
package com.obroren.web.fcip;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;

public class DetailsPane implements ActionListener
{
   JDialog dlgChild;

   JOptionPane pane;

   JPanel top;

   JPanel middle;

   JPanel right;

   JPanel left;

   JScrollPane js;

   ImageIcon ic;

   JLabel detLabel;

   JLabel icLabel;

   JLabel mesgLabel;
   
   JButton ok;

   JButton yes;

   JButton no;

   JButton cancel;

   String mesgStr;

   JButton det;

   static final String OK = "OK";

   static final String YES = "Yes";

   static final String NO = "No";

   static final String CANCEL = "Cancel";

   static final String DET_SHOW_STR = "Details >>";

   static final String DET_HIDE_STR = "<< Details";

   Frame parFrame;

   Dialog parDialog;

   /**
    * At most one of parFrame, parDialog and parJDialog is set, chosen by the runtime type of the
    * parent; all three stay null for any other parent, which centres the dialog on the screen.
    */
   JDialog parJDialog;

   static final String ILLEGAL_ARG = "parent component should be Dialog or Frame";

   static final int MESG_DLG = 1;

   static final int CONF_DLG = 2;

   /**
    * Written only by actionPerformed; a window closed by its title bar leaves this value
    * unchanged.
    */
   private int returnValue = JOptionPane.CLOSED_OPTION;

   /**
    * Widest measured line from getLineWidth; used only in the debug print below.
    */
   private int labelMaxChars;

   /**
    * Static, so every instance shares it; each getLineWidth call resets it to 0 and then counts
    * <br> markers.
    */
   private static int labelNoOfLines;


   /**
    * Shows the dialog before returning, because it is modal. returnValue keeps its initial
    * CLOSED_OPTION unless a Yes, No, OK or Cancel button sets it.
    */
   public DetailsPane ( Component parent, Object mesg, String title,
         Object detailMesg, int messageType, int dialogType, int optionType )
   {
      try
      {
         // A null mesg throws at toString; the catch at the end swallows it, so no dialog is shown
         // and returnValue stays CLOSED_OPTION.
         if ( mesg instanceof String )
         {
            mesgStr = ( String ) mesg;
         }
         else
         {
            mesgStr = mesg.toString();
         }

         // JDialog is tested before Dialog because a JDialog is also a Dialog.
         if ( parent instanceof JDialog )
         {
            parJDialog = ( JDialog ) parent;
         }
         else if ( parent instanceof Dialog )
         {
            parDialog = ( Dialog ) parent;
         }
         else if ( parent instanceof Frame )
         {
            parFrame = ( Frame ) parent;
         }
         else
         {
            parJDialog = null;
            parDialog = null;
            parFrame = null;
         }

         // "\r\n" must be replaced before "\n"; otherwise Windows line endings would leave a stray
         // "\r" in front of each <br>.
         mesgStr = mesgStr.replaceAll ( "\r\n", "<br>" );
         mesgStr = mesgStr.replaceAll ( "\n", "<br>" );
         // Runs before the html wrapper is added, so the first segment is measured from index 0 of
         // the plain text.
         labelMaxChars = DetailsPane.getLineWidth ( mesgStr );
         // The wrapper makes JLabel render the text as HTML, which turns each <br> into a line
         // break.
         mesgStr = "<html><body>" + mesgStr + "</body></html>";

         icLabel = new JLabel();
         // Adding icons depending on Message type
         switch ( messageType )
         {
            case JOptionPane.ERROR_MESSAGE:
               icLabel.setIcon( UIManager.getIcon ( "OptionPane.errorIcon" ) );
            break;
            case JOptionPane.WARNING_MESSAGE:
               icLabel.setIcon( UIManager.getIcon ( "OptionPane.warningIcon" ) );
            break;
            case JOptionPane.QUESTION_MESSAGE:
               icLabel
               .setIcon( UIManager.getIcon ( "OptionPane.questionIcon" ) );
            break;
            default:
               icLabel.setIcon( UIManager
                     .getIcon ( "OptionPane.informationIcon" ) );
            break;
         }

         // Top Panel
         top = new JPanel ( new GridBagLayout() );

         middle = new JPanel ( new BorderLayout() );

         right = new JPanel();

         left = new JPanel();

         // A message dialog always gets a single OK button whatever optionType says. A confirm
         // dialog gets buttons only for the three option types below; the static confirm methods
         // normalise optionType so that one of them always matches.
         if ( dialogType == MESG_DLG )
         {
            ok = new JButton ( OK );
            ok.setActionCommand( OK );
            ok.addActionListener( this );
            left.add( ok );
         }
         else if ( ( optionType == JOptionPane.YES_NO_CANCEL_OPTION )
               || ( optionType == JOptionPane.YES_NO_OPTION ) )
         {
            yes = new JButton ( YES );
            yes.setActionCommand( YES );
            yes.addActionListener( this );
            left.add( yes );

            no = new JButton ( NO );
            no.setActionCommand( NO );
            no.addActionListener( this );
            left.add( no );

            if ( optionType == JOptionPane.YES_NO_CANCEL_OPTION )
            {
               cancel = new JButton ( CANCEL );
               cancel.setActionCommand( CANCEL );
               cancel.addActionListener( this );
               left.add( cancel );
            }
         }
         else if ( optionType == JOptionPane.OK_CANCEL_OPTION )
         {
            ok = new JButton ( OK );
            ok.setActionCommand( OK );
            ok.addActionListener( this );
            left.add( ok );

            cancel = new JButton ( CANCEL );
            cancel.setActionCommand( CANCEL );
            cancel.addActionListener( this );
            left.add( cancel );
         }

         // The icon column gets weight 0.01 and the message column 0.99, so almost all extra width
         // goes to the message.
         GridBagConstraints gc = new GridBagConstraints();
         gc.fill = GridBagConstraints.BOTH;
         gc.gridy = 0;
         gc.weighty = 1.0;
         gc.gridwidth = 1;
         gc.gridheight = 1;
         gc.anchor = GridBagConstraints.NORTHWEST;
         gc.gridx = 0;
         gc.weightx = 0.01;         
         gc.insets = new Insets ( 10, 10, 25, 15 );       
         top.add( icLabel, gc );

         mesgLabel = new JLabel ( mesgStr );
         int charWidth = DetailsPane.getCompWidth ( mesgLabel );

         System.out.println ( "LABEL LENGTH:" + ( charWidth * labelMaxChars ) );
         System.out.println ( "LABEL H:" + labelMaxChars * labelNoOfLines );

         gc.gridx = 1;
         gc.weightx = 0.99;
         gc.anchor = GridBagConstraints.SOUTHWEST;
         gc.insets = new Insets ( 10, 15, 25, 0 );
         top.add( mesgLabel, gc );

         js = new JScrollPane();

         // Add the detailed message to the Dialog box
         if ( detailMesg instanceof String )
         {
            String str = ( String ) detailMesg;
            str = str.replaceAll ( "\r\n", "<br>" );
            str = str.replaceAll ( "\n", "<br>" );
            str = "<html><body>" + str + "</body></html>";            
            detLabel = new JLabel ( str );
            js = new JScrollPane( detLabel );
         }
         else if ( detailMesg instanceof JTable )
         {
            System.out.println ( "TABLE ADDED" );
            JTable ta = ( JTable ) detailMesg;
            js = new JScrollPane( ta );
         }
         else
         {
            System.out.println ( "COMP. ADDED" );
            // null passes through the cast and gives an empty scroll pane. Any other non-Component
            // value is shown through its toString in a JLabel.
            Component c = ( detailMesg == null || detailMesg instanceof Component ) ? ( Component ) detailMesg : new JLabel ( detailMesg.toString() );
            js = new JScrollPane( c );
         }
         js.setAutoscrolls( true );
         
         // The fixed 80-pixel height holds the details area to a strip, and weighty 0.9 below
         // still gives it most of the spare height when it is shown.
         js.setPreferredSize ( new Dimension ( Integer.MAX_VALUE, 80 ) );
         js.setMaximumSize ( new Dimension ( Integer.MAX_VALUE, 80 ) );         

         // Starts hidden; the details button toggles it and resizes the dialog to match.
         js.setVisible( false );
         
         // Add the Details Button to the Dialog box
         det = new JButton ( DET_SHOW_STR );
         det.setActionCommand( DET_SHOW_STR );
         det.addActionListener( this );
         right.add( det );

         // Finally add all the components
         middle.add( left, BorderLayout.CENTER );
         middle.add( right, BorderLayout.EAST );

         if ( parent instanceof JDialog )
         {
            // Each branch creates the dialog modal and owned by the matching parent field, with
            // null as the owner when the parent is neither a Dialog nor a Frame.
            dlgChild = new JDialog ( parJDialog, title, true );
         }
         else if ( parent instanceof Dialog )
         {
            dlgChild = new JDialog ( parDialog, title, true );
         }
         else
         {
            dlgChild = new JDialog ( parFrame, title, true );
         }

         dlgChild.getContentPane().setLayout( new GridBagLayout() );

         gc = new GridBagConstraints();
         gc.fill = GridBagConstraints.BOTH;
         gc.gridx = 0;
         gc.weightx = 1.0;
         gc.gridwidth = 1;
         gc.gridheight = 1;
         gc.gridy = 0;
         // Vertical weights 0.01, 0.09 and 0.9 for the message, button and details rows send most
         // spare height to the details area.
         gc.weighty = 0.01;
         dlgChild.getContentPane().add( top, gc );

         gc.gridy = 1;
         gc.weighty = 0.09;
         gc.anchor = GridBagConstraints.SOUTH;

         dlgChild.getContentPane().add( middle, gc );

         gc.gridy = 2;
         gc.weighty = 0.9;
         dlgChild.getContentPane().add( js, gc );

         dlgChild.setModal( true );

         // 430x210 is the collapsed size; actionPerformed switches between this and 450x350.
         dlgChild.setSize ( 430, 210 );

         if ( parent instanceof JDialog )
         {
            // show is true, so the modal show inside showInCenter blocks here until a button hides
            // the dialog; pack is false, so the size set above is kept.
            DetailsPane.showInCenter( parJDialog, dlgChild, false, true );
         }
         else if ( ( parent instanceof Dialog ) || (parent instanceof JDialog))
         {
            DetailsPane.showInCenter( parDialog, dlgChild, false, true );
         }
         else
         {
            DetailsPane.showInCenter( parFrame, dlgChild, false, true );
         }
      }
      catch ( Throwable t )
      {
         t.printStackTrace();
      }
   }

   public static int showConfirmDialog ( Component parentComponent,
         Object message, Object detailMesg ) throws HeadlessException
   {
      DetailsPane dialog = new DetailsPane( parentComponent, message,
            "Select an Option", detailMesg,
            JOptionPane.WARNING_MESSAGE, CONF_DLG,
            JOptionPane.YES_NO_OPTION );

      // Read only after the constructor returns, that is after the modal dialog has closed.
      return dialog.returnValue;
   }

   public static int showConfirmDialog ( Component parentComponent,
         Object message, Object detailMesg, String title, int optionType,
         int messageType ) throws HeadlessException
   {
      if ( ( optionType != JOptionPane.YES_NO_OPTION )
            && ( optionType != JOptionPane.YES_NO_CANCEL_OPTION )
            && ( optionType != JOptionPane.OK_CANCEL_OPTION ) )
      {
         // An unrecognised optionType falls back to Yes/No so the confirm dialog always has answer
         // buttons.
         optionType = JOptionPane.YES_NO_OPTION;
      }

      DetailsPane dialog = new DetailsPane( parentComponent, message, title,
            detailMesg, messageType, CONF_DLG, optionType );

      return dialog.returnValue;
   }

   public static void showMessageDialog ( Component parentComponent,
         Object message, Object detailMesg ) throws HeadlessException
   {
      // YES_NO_OPTION is passed only to fill the parameter; MESG_DLG makes the constructor show
      // only OK.
      DetailsPane dialog = new DetailsPane( parentComponent, message,
            "Message", detailMesg,
            JOptionPane.INFORMATION_MESSAGE, MESG_DLG,
            JOptionPane.YES_NO_OPTION );
   }

   public static void showMessageDialog ( Component parentComponent,
         Object message, Object detailMesg, String title, int messageType )
   throws HeadlessException
   {
      if ( ( messageType != JOptionPane.ERROR_MESSAGE )
            && ( messageType != JOptionPane.WARNING_MESSAGE )
            && ( messageType != JOptionPane.QUESTION_MESSAGE )
            && ( messageType != JOptionPane.INFORMATION_MESSAGE ) )
      {
         // Unknown types become INFORMATION_MESSAGE, which is also the icon the constructor's
         // default branch would pick.
         messageType = JOptionPane.INFORMATION_MESSAGE;
      }

      DetailsPane dialog = new DetailsPane( parentComponent, message, title,
            detailMesg, messageType, MESG_DLG, JOptionPane.YES_NO_OPTION );
   }

   // Events Called by the Details, Yes, No, Cancel and Ok Button
   public void actionPerformed ( ActionEvent e )
   {
      String cmd = e.getActionCommand();
      if ( cmd == null )
      {
         return;
      }

      if ( cmd.equals( DET_SHOW_STR ) )
      {
         // The button label, not the action command, records whether details are shown; the
         // command stays DET_SHOW_STR in both states.
         if ( det.getText().equals( DET_SHOW_STR ) )
         {
            det.setText( DET_HIDE_STR );
            js.setVisible( true );
            js.updateUI();
            js.repaint();
            js.validate();  
            dlgChild.setSize( 450, 350 );
         }
         else
         {
            det.setText( DET_SHOW_STR );
            js.setVisible( false );
            js.updateUI();
            js.repaint();
            js.validate();
            dlgChild.setSize( 430, 210 );
         }
         

         dlgChild.repaint();
         dlgChild.validate();
      }
      else
      {
         if ( cmd.equals( OK ) )
         {
            returnValue = JOptionPane.OK_OPTION;
         }
         else if ( cmd.equals( CANCEL ) )
         {
            returnValue = JOptionPane.CANCEL_OPTION;
         }
         else if ( cmd.equals( YES ) )
         {
            returnValue = JOptionPane.YES_OPTION;
         }
         else if ( cmd.equals( NO ) )
         {
            returnValue = JOptionPane.NO_OPTION;
         }

         // Hiding the modal dialog releases the blocked show call in the constructor, and dispose
         // then frees its native resources.
         dlgChild.setVisible( false );
         dlgChild.dispose();
      }
   }

   //  Used to calculate Label Width and No of Lines Information
   //  added to any label
   public static int getLineWidth ( String str )
   {

      // Segments are measured between successive "<br>" indices, and the first runs from index 0.
      // For "ab<br>cdef<br>g", the first marker at 2 gives len 2, the next at 10 gives 10-2 = 8,
      // and the method returns 8 with two lines counted. Text after the last marker is not
      // measured, and a string with no marker, or with one only at index 0, returns 0.
      labelNoOfLines = 0;

      int len = 0;
      int ind = 0;
      int oldInd = 0;

      ind = str.indexOf( "<br>" );
      
      while ( ( ind ) > 0 )
      {
         labelNoOfLines++;
 
         if ( ( ind - oldInd ) > len )
         {
            len = ( ind - oldInd );
         }

         oldInd = ind;
         ind = str.indexOf( "<br>", ind + 1 );
      }

      return len;
   }

   //  Returns the width of a single character in the component's font
   public static int getCompWidth ( Component comp )
   {

      int len = 0;

      FontMetrics metrics = comp.getFontMetrics( comp.getFont() );
      // Uses the width of 'A' in the label's font as the per-character width for the debug print.
      len = metrics.charWidth( 'A' );

      return len;
   }

   //   Centre the dialog created over the parent, or over the screen
   //   if there is no parent
   public static final void showInCenter ( Window parent, Window child,
         boolean pack, boolean show )
   {
      if ( pack )
      {
         child.pack();
      }

      Rectangle r;

      if ( parent != null )
      {
         r = parent.getBounds();
      }
      else
      {
         // A throwaway Frame is used only to reach the Toolkit's screen size and is disposed right
         // away.
         Frame f = new Frame();
         r = new Rectangle( f.getToolkit().getScreenSize() );
         f.dispose();
         f = null;
      }

      Dimension d = child.getSize();

      int x = r.x + ( r.width - d.width ) / 2;
      // Example: r.y=300, height 400, child height 210 gives 300 + 95 = 395.
      int y = r.y + ( r.height - d.height ) / 2;
      // Negative coordinates are clamped to 0 so a child larger than its parent, or a parent near
      // the screen edge, stays on screen.
      child.setLocation( ( x < 0 ) ? 0 : x, ( y < 0 ) ? 0 : y );

      if ( show )
      {
         // For a modal dialog this call blocks until the dialog is hidden.
         child.show();
      }
   }
}
