/*
 * Collects a new port name in a small dialog and posts it, wrapped in a blade block and a port
 * block, to the switch's PortSetting.html page. The constructor builds and shows the dialog at
 * once. The OK button and the Enter key both lead to okActionPerformed. That method validates the
 * text, formats the post body with getPostFormatString and sends it through doPost. It then runs
 * the general refresher if the post succeeded and closes the dialog, while Cancel and Escape just
 * close it. The outcome of the last post is kept in m_postSuccess and read through
 * getPostingStatus.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.web.port.PortActionFailedException;
import com.obroren.web.port.PostController;
import com.obroren.web.port.refresh.FCTabRefreshController;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 
 *Renames The Port Name
 * Note: This dialog is used for PortName configuration
 */

public class RenamePortDlg extends BOkCancelDialog
{
    /**
     * Supplies the slot number, port number and slot port count that are written into every post
     * body.
     */
    private Port m_port;
    JPanel m_panelRename = new BPanel();
    JLabel m_labelPortName;
    JTextField m_textFieldPortName;
    JButton m_btnOk, m_btnCancel;
    Component m_parent;
    /**
     * Outcome of the most recent post; it stays false until a post completes without a
     * PortActionFailedException.
     */
    boolean m_postSuccess = false;

    public RenamePortDlg(Port port, Component parent)
    {
        super((Frame) null, true, "Port Rename", false);
        m_port = port;
        m_parent = parent;
        Debug.setDebug(false);
        try
        {
            // Any exception while building or showing the dialog is only printed, so the
            // constructor still returns normally.
            initializeAndLaunch();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void initializeAndLaunch() throws Exception
    {
        initialize();
        setOkButtonText("Rename");
        setSize(250, 150);
        setVisible(true);
    }

    protected BPanel createMainPanel() throws Exception
    {
        BPanel panel = super.createMainPanel();
        panel.setLayout(new java.awt.BorderLayout());
        panel.add(m_panelRename, BorderLayout.CENTER);
        m_labelPortName = new JLabel("Port Name");
        m_panelRename.add(m_labelPortName, BPanel.LABEL_CONSTRAINTS);
        // The 32 columns set only the field's preferred width; the length limit itself is enforced
        // by validateName.
        m_textFieldPortName = new JTextField(32);
        m_panelRename.add(m_textFieldPortName, BPanel.TEXT_FILED_CONSTRAINTS);
        m_textFieldPortName.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent ke)
            {
                char key = ke.getKeyChar();
                // Enter submits as if OK were pressed and Escape closes as if Cancel were pressed;
                // consuming the event keeps the key from being processed further.
                if (key == KeyEvent.VK_ENTER)
                {
                    ke.consume();
                    okActionPerformed();
                } else if (key == KeyEvent.VK_ESCAPE)
                {
                    ke.consume();
                    cancelActionPerformed();
                }
            }
        });
        return panel;
    }

    protected void okButtonHandler() throws Exception
    {
        okActionPerformed();
    }

    protected void cancelButtonHandler() throws Exception
    {
        cancelActionPerformed();
    }

    private void setDialogLocation()
    {
        // With no parent the dialog is centered on the screen: a 250 by 150 dialog on a 1920 by
        // 1080 screen lands at (835, 465).
        if (m_parent != null)
        {
            setLocationRelativeTo(m_parent);
        } else
        {
            Dimension sz = getSize();
            int lx = 0;
            int ly = 0;
            Dimension psz = getToolkit().getScreenSize();
            Point ploc = new Point(lx, ly);
            lx = (lx + 10) % sz.width;
            ly = (ly + 10) % sz.height;
            setLocation(ploc.x + (psz.width / 2 - sz.width / 2), ploc.y + (psz.height / 2 - sz.height / 2));
        }
    }

    // method implementing ok button press action
    public void okActionPerformed()
    {
        String portName = m_textFieldPortName.getText();
        Debug.log.println("portName" + portName);
        if (portName != null)
        {
            // On a rejected name the dialog stays open with the whole text selected so the user
            // can retype it; an empty name passes validation and is posted with an empty value.
            if (!validateName(portName))
            {
                Debug.log.println("Validation failed");
                m_textFieldPortName.requestFocus();
                m_textFieldPortName.setSelectionStart(0);
                m_textFieldPortName.setSelectionEnd(portName.length());
            } else
            {
                // pre processing before posting data
                String data = "portName=" + portName;
                String postData = getPostFormatString(data);
                try
                {
                    // start posting data as applicable
                    doPost(postData);
                    // The general refresher is run at once only after a successful post; a failed
                    // post has already shown its error dialog inside doPost.
                    if (m_postSuccess)
                    {
                        FCTabRefreshController.getInstance().getRefresher("com.obroren.web.port.refresh.GeneralRefresher").runImmediately();
                    }
                } finally
                {
                    // Closing in finally disposes the dialog after every post attempt, successful
                    // or not, and also when doPost throws an exception it does not catch.
                    setVisible(false);
                    dispose();
                }
            }
        }
    }

    // to post data to switch
    private void doPost(String data)
    {
        JApplet context = AdvSwitchFactory.getInstance().getContext();
        try
        {
        	 setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // Reset before posting so that a failure leaves false; it becomes true only when
            // postData returns without throwing.
            m_postSuccess = false;
            PostController.getInstance().postData("PortSetting.html", data, context);
            m_postSuccess = true;
        } catch (PortActionFailedException e)
        {
            //handle specific error response
            e.printStackTrace();
            m_postSuccess = false;
            showDialog(e.getMessage());
            // The finally block still runs after this return, so the wait cursor is restored on
            // failure as well.
            return;
        } finally
        {
        	 setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    private void showDialog(String message)
    {
        JOptionPane.showMessageDialog(m_parent, message, "Port Action Failed", JOptionPane.ERROR_MESSAGE);
    }

    // performs pre-processing of data before posting
    public String getPostFormatString(String data)
    {
        // Wraps the field data in a blade block and a port block. For slot 2, port 5, a slot with
        // 16 ports and data "portName=abc" the result is "\n--BEGIN BLADE 2\nportCount=16\n--END
        // BLADE 2\n--BEGIN PORT 2 5\nportName=abc\n--END PORT 2 5".
        StringBuffer sb = new StringBuffer();
        int slotNum = m_port.getSlotNumber();
        int portNum = m_port.getPortNumber();
        sb.append("\n--BEGIN BLADE " + slotNum + "\n");
        sb.append("portCount=" + m_port.getSlot().getPortCount() + "\n");
        sb.append("--END BLADE " + slotNum);
        sb.append("\n--BEGIN PORT " + slotNum + " " + portNum + "\n");
        sb.append(data);
        sb.append("\n--END PORT " + slotNum + " " + portNum);
        return sb.toString();
    }

    // validates the entered name: at most 32 characters, no ";" "," or "@"
    public boolean validateName(String name)
    {
     
        // The limit is inclusive: 32 characters pass and 33 are rejected. Each rejection shows its
        // own error message before returning false.
        if(name.length() > 32) {
            JOptionPane.showMessageDialog(null,"Invalid Input. Port name should be less than or equal to 32 characters.","Error in Input Name",
                                          JOptionPane.ERROR_MESSAGE);
            return false;
        }
        else if ((name.indexOf(";") != -1) || (name.indexOf(",") != -1) || (name.indexOf("@") != -1))
        {
            JOptionPane.showMessageDialog(this, "Invalid Input. Port name should not contain \",\" \"@\" \";\" .", "Error in Input Name",
                                          JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    public void cancelActionPerformed()
    {
        setVisible(false);
        dispose();
    }

    /**
     * Lets the caller check, after the dialog has closed, whether the rename post succeeded.
     */
    public boolean getPostingStatus()
    {
        return m_postSuccess;
    }
}
