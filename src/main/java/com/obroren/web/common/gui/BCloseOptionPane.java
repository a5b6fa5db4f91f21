package com.obroren.web.common.gui;

import java.awt.Component;

import javax.swing.JOptionPane;

public class BCloseOptionPane {

  /**
   * Shows an option dialog with a single "Close" button.
   * @param parent
   */
  public static int showCloseOptionDialog(Component parent,
                                 String message,
                                 String title,
                                 int msgType) {

      // use the given message type if it is a known one, otherwise an error message
      int messageType = JOptionPane.ERROR_MESSAGE;
      // The JOptionPane message types run from PLAIN_MESSAGE (-1) to QUESTION_MESSAGE (3). Any
      // other value is shown as an error.
      if( msgType <= JOptionPane.QUESTION_MESSAGE && msgType >= JOptionPane.PLAIN_MESSAGE  )
          messageType = msgType;
      else
          messageType = JOptionPane.ERROR_MESSAGE;


      Object[] options = { "Close" };
      // Returns 0 when Close is pressed, or JOptionPane.CLOSED_OPTION when the dialog is
      // dismissed.
      return JOptionPane.showOptionDialog( parent,
                                                 message,
                                                 title,
                                                 JOptionPane.YES_NO_OPTION,
                                                 messageType ,
                                                 null, // icon
                                                 options,
                                                 options[0] );
  }
}
