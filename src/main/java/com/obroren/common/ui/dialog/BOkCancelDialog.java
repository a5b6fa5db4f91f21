package com.obroren.common.ui.dialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import com.obroren.common.ui.ResourceManager;
import com.obroren.common.ui.layout.EqualsLayout;
import com.obroren.common.ui.panel.BPanel;

/**
 * Base of the OK/Cancel dialogs. A subclass builds its content in <code>createMainPanel</code>
 * and reacts to the buttons by overriding the hooks:
 * <ul>
 * <li>OK calls <code>validateUserInputs</code>, then <code>okButtonHandler</code>;</li>
 * <li>Cancel, Escape and closing the window call <code>cancelButtonHandler</code>.</li>
 * </ul>
 * An exception thrown by a hook goes to <code>displayError</code> and the dialog stays open. The
 * default handlers close the dialog.
 * <p>
 * The constructors only create the buttons; <code>initialize</code> builds the dialog, so that
 * a subclass can set its own fields first.
 */
public class BOkCancelDialog extends JDialog implements ActionListener {

    /**
     * <code>getClickedButtonId</code> after the dialog was closed with OK.
     */
    public static final int OK_BUTTON_ID = 1;

    /**
     * <code>getClickedButtonId</code> after the dialog was closed with Cancel, Escape or the
     * window's close box.
     */
    public static final int CANCEL_BUTTON_ID = 2;

    protected JButton okButton;

    protected JButton cancelButton;

    private boolean statusLine;

    private int initialWidth;

    private int initialHeight;

    private JLabel errorLabel;

    private JProgressBar progressBar;

    private boolean errorsInDialog;

    private int clickedButtonId;

    public BOkCancelDialog(Frame owner) {
        this(owner, true, "", -1, -1, false);
    }

    public BOkCancelDialog(Frame owner, boolean modal, boolean statusLine) {
        this(owner, modal, "", -1, -1, statusLine);
    }

    public BOkCancelDialog(Dialog owner, boolean modal, boolean statusLine) {
        this(owner, modal, "", -1, -1, statusLine);
    }

    public BOkCancelDialog(Frame owner, boolean modal, String title, boolean statusLine) {
        this(owner, modal, title, -1, -1, statusLine);
    }

    public BOkCancelDialog(Dialog owner, boolean modal, String title, boolean statusLine) {
        this(owner, modal, title, -1, -1, statusLine);
    }

    /**
     * @param owner the owner frame, may be null
     * @param modal whether the dialog blocks its owner while shown
     * @param title the title
     * @param width the width set by <code>initialize</code>; with a width or height below 1 the
     *            dialog is packed instead
     * @param height the height set by <code>initialize</code>
     * @param statusLine whether a status line under the main panel shows the progress bar and
     *            error messages (see <code>displayErrorMessagesInDialog</code>)
     */
    public BOkCancelDialog(Frame owner, boolean modal, String title, int width, int height,
                           boolean statusLine) {
        super(owner, title, modal);
        init(width, height, statusLine);
    }

    public BOkCancelDialog(Dialog owner, boolean modal, String title, int width, int height,
                           boolean statusLine) {
        super(owner, title, modal);
        init(width, height, statusLine);
    }

    private void init(int width, int height, boolean statusLine) {
        this.statusLine = statusLine;
        this.initialWidth = width;
        this.initialHeight = height;
        okButton = new JButton(ResourceManager.getString("BOkCancelDialog.OK_Text"));
        okButton.setMnemonic(KeyEvent.VK_O);
        okButton.addActionListener(this);
        cancelButton = new JButton(ResourceManager.getString("BOkCancelDialog.Cancel_Text"));
        cancelButton.setMnemonic(KeyEvent.VK_C);
        cancelButton.addActionListener(this);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                cancelPressed();
            }
        });
    }

    /**
     * Builds the dialog: the main panel from <code>createMainPanel</code>, the status line if
     * any, and the buttons; then sizes it and places it over its owner.
     */
    public void initialize() throws Exception {
        JPanel content = new JPanel(new BorderLayout(5, 5));
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        BPanel mainPanel = createMainPanel();
        if (mainPanel != null) {
            content.add(mainPanel, BorderLayout.CENTER);
        }
        JPanel south = new JPanel(new BorderLayout(5, 5));
        if (statusLine) {
            south.add(createStatusPanel(), BorderLayout.NORTH);
        }
        JPanel buttonPanel = new JPanel(new EqualsLayout(5));
        addButtons(buttonPanel);
        south.add(buttonPanel, BorderLayout.SOUTH);
        content.add(south, BorderLayout.SOUTH);
        setContentPane(content);

        getRootPane().setDefaultButton(okButton);
        getRootPane().registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelPressed();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

        if (initialWidth > 0 && initialHeight > 0) {
            setSize(initialWidth, initialHeight);
        } else {
            pack();
        }
        setLocationRelativeTo(getOwner());
    }

    /**
     * Puts the buttons into the button row, in their order from left to right.
     */
    protected void addButtons(JPanel buttonPanel) {
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
    }

    private JPanel createStatusPanel() {
        JPanel panel = new JPanel(new BorderLayout(5, 0));
        errorLabel = new JLabel(" ");
        errorLabel.setForeground(Color.RED);
        progressBar = new JProgressBar();
        progressBar.setIndeterminate(true);
        progressBar.setVisible(false);
        panel.add(errorLabel, BorderLayout.CENTER);
        panel.add(progressBar, BorderLayout.EAST);
        return panel;
    }

    /**
     * The content of the dialog. The default is an empty panel with a GridBagLayout, to which a
     * subclass may add.
     */
    protected BPanel createMainPanel() throws Exception {
        return new BPanel();
    }

    /**
     * Called when OK is pressed, before <code>okButtonHandler</code>. Throwing keeps the dialog
     * open and shows the exception's message. Does nothing by default.
     */
    protected void validateUserInputs() throws Exception {
    }

    /**
     * Called when OK is pressed and the inputs are valid. Closes the dialog by default.
     */
    protected void okButtonHandler() throws Exception {
        dispose();
    }

    /**
     * Called when Cancel or Escape is pressed, or the window is closed. Closes the dialog by
     * default; a dialog that the handler leaves showing is closed after it, and one that it hid
     * stays for reuse.
     */
    protected void cancelButtonHandler() throws Exception {
        dispose();
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == okButton) {
            okPressed();
        } else if (source == cancelButton) {
            cancelPressed();
        }
    }

    private void okPressed() {
        clearError();
        try {
            validateUserInputs();
            okButtonHandler();
            clickedButtonId = OK_BUTTON_ID;
        } catch (Exception ex) {
            displayError(ex);
        }
    }

    private void cancelPressed() {
        clearError();
        try {
            cancelButtonHandler();
            if (isVisible()) {
                dispose();
            }
            clickedButtonId = CANCEL_BUTTON_ID;
        } catch (Exception ex) {
            displayError(ex);
        }
    }

    /**
     * Which button last ran its handler without error: OK_BUTTON_ID, CANCEL_BUTTON_ID, or 0 when
     * none has.
     */
    public int getClickedButtonId() {
        return clickedButtonId;
    }

    /**
     * Shows the message of the exception: in the status line, or in a message dialog when the
     * dialog has no status line or <code>displayErrorMessagesInDialog(true)</code> was called.
     */
    protected void displayError(Exception ex) {
        String message = ex.getMessage() != null ? ex.getMessage() : ex.toString();
        if (errorsInDialog || errorLabel == null) {
            JOptionPane.showMessageDialog(this, message,
                    ResourceManager.getString("BOkCancelDialog.Error_Text"), JOptionPane.ERROR_MESSAGE);
        } else {
            errorLabel.setText(message);
            errorLabel.setToolTipText(message);
        }
    }

    protected void clearError() {
        if (errorLabel != null) {
            errorLabel.setText(" ");
            errorLabel.setToolTipText(null);
        }
    }

    /**
     * Whether errors are shown in a message dialog rather than in the status line.
     */
    protected void displayErrorMessagesInDialog(boolean inDialog) {
        this.errorsInDialog = inDialog;
    }

    /**
     * Shows or hides the busy bar of the status line; without a status line this does nothing.
     */
    protected void showProgressBar(boolean show) {
        if (progressBar != null) {
            progressBar.setVisible(show);
            progressBar.getParent().revalidate();
        }
    }

    /**
     * Shows the wait cursor over the dialog while it is busy.
     */
    protected void setBusyCursor() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    protected void setNormalCursor() {
        setCursor(Cursor.getDefaultCursor());
    }

    public void setOkButtonText(String text) {
        okButton.setText(text);
    }

    public void setCancelButtonVisible(boolean visible) {
        cancelButton.setVisible(visible);
    }

    /**
     * Shows the dialog modally over its owner and returns when it is closed.
     */
    public void showModal() {
        setModal(true);
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }
}
