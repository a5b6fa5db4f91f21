/*
 * Modal OK/Cancel input dialog base: subclasses supply a content panel through addMainPanel and
 * validate it in getInputs. showDialog resets the result flag and blocks in setVisible(true) until
 * the OK or Cancel handler hides the dialog, then reports whether OK succeeded. The dialog also
 * serves as key listener on both buttons, mapping Enter, Escape and Alt shortcuts onto those
 * buttons' clicks.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.layout.EqualsLayout;
import com.obroren.common.ui.panel.BPanel;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public abstract class ZoningInputDialog
    extends ZoningDialog
    implements KeyListener
{

    protected JButton[] buttons = new JButton[BUTTONS];

    /**
     * Result of the last showDialog call; set true only after getInputs accepts the input.
     */
    private boolean ok = false;

    /* Button Indexes */
    protected static final int BUTTONS = 2;

    protected static final int OK = 0,
                               CANCEL = 1;

    public ZoningInputDialog(Frame parent, String title)
    {
        super(parent, title);

        buttons[OK] = new Ok();
        buttons[OK].addKeyListener(this);

        buttons[CANCEL] = new Cancel();
        buttons[CANCEL].addKeyListener(this);

        buttons[OK].setDefaultCapable(true);
        // Lets the root pane press OK on Enter by default.
        getRootPane().setDefaultButton(buttons[OK]);
    }

    /**
     * Add <code>JPanel</code> with content of the dialog.
     *
     * @param panel Panel with content of the dialog.
     */
    public void addMainPanel(JPanel panel)
    {

        GridBagConstraints gc = new GridBagConstraints();

        gc = new GridBagConstraints();
        gc.fill = GridBagConstraints.BOTH;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.weightx = 1;
        gc.weighty = 1;
        BPanel mainPanel = new BPanel();
        mainPanel.add(panel, gc);
        // Separator and button row get no vertical weight, so extra height goes to the content
        // panel.
        gc.weighty = 0;
        mainPanel.add(new JSeparator(SwingConstants.HORIZONTAL), gc);
        mainPanel.add(createButtonPanel(), gc);

        // add to content pane
        gc = new GridBagConstraints();
        gc.fill = GridBagConstraints.BOTH;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.weightx = 1;
        gc.weighty = 1;
        // Replaces the FixedGridLayout set by ZoningDialog so the main panel, weighted 1 both
        // ways, fills the whole content pane.
        getContentPane().setLayout(new GridBagLayout());
        getContentPane().add(mainPanel, gc);
    }

    public JPanel createButtonPanel()
    {
        JPanel buttonPanel = new BPanel(new EqualsLayout(5));
        buttonPanel.setBorder(
                BorderFactory.createEmptyBorder(
                        11,
                        11,
                        11,
                        11));

        buttonPanel.add(buttons[OK]);
        buttonPanel.add(buttons[CANCEL]);

        return buttonPanel;
    }

    public boolean showDialog()
    {
        ok = false;
        setVisible(true);
        return ok;
    }

    protected abstract boolean getInputs();

    class Ok
        extends ActionButton
    {

        public Ok()
        {
            super("OK", null, null, 'o');
        }

        public void actionPerformed(ActionEvent eve)
        {
            // If getInputs rejects the input the dialog stays open and ok stays false.
            if (ZoningInputDialog.this.getInputs())
            {
                ZoningInputDialog.this.ok = true;
                ZoningInputDialog.this.setVisible(false);
            }
        }
    }

    class Cancel
        extends ActionButton
    {

        public Cancel()
        {
            super("CANCEL", null, null, 'c');
        }

        public void actionPerformed(ActionEvent eve)
        {
            ZoningInputDialog.this.ok = false;
            ZoningInputDialog.this.setVisible(false);
        }
    }

    public void keyPressed(KeyEvent kevt)
    {

        // Any exception while handling the key is caught and dropped, so a key press never
        // propagates one.
        try
        {
            char key = kevt.getKeyChar();
            Component fo = getFocusOwner();

            Object objSrc = kevt.getSource();

            // Enter in a text field or text area that reports to this listener clicks OK, whatever
            // has focus; this branch is checked first.
            if ((objSrc instanceof JTextField || objSrc instanceof JTextArea) && key == '\n')
            {
                // Consumed so the key is not processed further after the click.
                kevt.consume();
                buttons[OK].doClick();
                return;
            }
            else if (
                    ((kevt.isAltDown() && (key == 'O' || key == 'o')))
                    || (key == '\n' && fo == buttons[OK]))
            {
                kevt.consume();
                buttons[OK].doClick();
            }
            else if (key == '\u001B'
                    || ((kevt.isAltDown() && (key == 'C' || key == 'c')))
                    || (key == '\n' && fo == buttons[CANCEL]))
            {
                // Escape, Alt+C, or Enter while Cancel has focus lands here; e.g. Enter with
                // Cancel focused fails the text-field and OK tests and clicks Cancel.
                kevt.consume();
                buttons[CANCEL].doClick();
            }
        }
        catch (Exception e)
        {
            // ignore
        }
    }

    public void keyReleased(KeyEvent kevt)
    {
    }

    public void keyTyped(KeyEvent kevt)
    {
    }

}
