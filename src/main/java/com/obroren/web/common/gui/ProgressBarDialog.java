/*
 * Shows a borderless window, owned by the given frame, with a bold message, an indeterminate
 * progress bar and an elapsed-seconds label stacked in one column. showTime starts a background
 * thread that posts the count to the label through the Swing event queue about once a second.
 * dispose stops that thread before releasing the window. The thread can be started only once,
 * because a Java Thread cannot be restarted.
 */
package com.obroren.web.common.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class ProgressBarDialog extends JWindow
{
    private JLabel timeLabel;
    private UpdateTime timeThread;

    //Creates a modeless dialog with the specified owner frame, message, and dimensions
    public ProgressBarDialog(JFrame frame, String message, Dimension dialogDim)
    {
        super(frame);

		getContentPane().setLayout(new BorderLayout());
        // The size is set before centring, so that the centring uses the given dimensions.
        setSize(dialogDim);
		//make the dialog show up in center of the screen
        setLocationRelativeTo((java.awt.Component)null);

        JLabel msg = new JLabel(message);
        msg.setFont(new Font("Arial",Font.BOLD,16));

        //create an indeterminate progress bar
        JProgressBar jpb = new JProgressBar();
        jpb.setIndeterminate(true);

        timeLabel = new JLabel();
        // The thread is created here but does not run until showTime is called.
        timeThread = new UpdateTime();

        GridBagLayout gb = new GridBagLayout();
        JPanel loadPanel = new JPanel(gb);

        //Make the border of loadPanel etch in black
        loadPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, Color.BLACK, Color.WHITE),""));

        // One constraints object is reused for all three rows; setConstraints stores a copy, so
        // later changes to gridy and insets do not alter rows already set.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gb.setConstraints(msg, gbc);

        // These insets put a 5-pixel gap above the bar and the time label; the message row keeps
        // the default zero insets.
        gbc.insets = new Insets(5,0,0,0);
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gb.setConstraints(jpb,gbc);

        gbc.insets = new Insets(5,0,0,0);
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gb.setConstraints(timeLabel,gbc);

        loadPanel.add(msg);
        loadPanel.add(jpb);
        loadPanel.add(timeLabel);

        getContentPane().add(loadPanel,BorderLayout.CENTER);

    }

    //Starts the counter
    public void showTime()
    {
        // A second call throws IllegalThreadStateException.
        timeThread.start();
    }

    //Stops the counter thread
    public void dispose()
    {
        // The thread sees the flag only at its next loop check, which can be up to a second later.
        this.timeThread.stopIncrementing();
        //kill the Progressbardialog
        super.dispose();
    }

    //Updates the display time
    private void updateDisplayTime(String time)
    {
        // The value is copied into a final local so that the anonymous Runnable can capture it.
        final String sTime = time;

        Runnable t = new Runnable()
                     {
                         public void run()
                         {
                             timeLabel.setText(sTime + " seconds");
                         }
                     };

        // setText runs on the event dispatch thread, because the caller is the counter thread.
        SwingUtilities.invokeLater(t);
    }



    class UpdateTime extends Thread
    {
        private int timeInSeconds = 0;
        /**
         * This flag is volatile so that a write from dispose on another thread is seen by the run
         * loop.
         */
        private volatile boolean stopThread = false;

        public void run()
        {
            while(!stopThread)
            {
                // The first update shows "0 seconds" before any sleep.
                updateDisplayTime(String.valueOf(timeInSeconds));

                try
                {
                    //Sleep for 1 second
                    sleep(1000);
                    // The count advances only after a full sleep; an interrupted sleep is printed
                    // and the same value is shown again.
                    ++timeInSeconds;
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        }//end run


        public void stopIncrementing()
        {
            stopThread = true;
        }

    }//end class


}//end ProgressBarDialog
