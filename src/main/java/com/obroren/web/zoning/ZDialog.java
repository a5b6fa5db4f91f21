package com.obroren.web.zoning;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JDialog;

/**
 * Parent of the zoning dialogs. Closing the window goes through dialogClosing, which subclasses
 * may override.
 */
public class ZDialog extends JDialog
{
    /**
     * The zoning strings.
     */
    protected ResourceBundle res = ProgramResource.getBundle();

    public ZDialog(Frame parent)
    {
        super(parent);
        init();
    }

    public ZDialog(Dialog parent)
    {
        super(parent);
        init();
    }

    private void init()
    {
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent event)
            {
                dialogClosing(event);
            }
        });
    }

    /**
     * Called when the user closes the window; hides and releases the dialog.
     *
     * @param event the closing event
     */
    void dialogClosing(WindowEvent event)
    {
        setVisible(false);
        dispose();
    }
}
