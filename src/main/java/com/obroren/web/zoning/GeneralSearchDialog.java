/*
 * A non-modal find dialog with a text field, match-case, whole-word and wrap-around boxes, and
 * Next and Exit buttons. Pressing Enter in the field or clicking Next runs doSearch. doSearch asks
 * the subclass's Searchable page for a new result array when the text, the options or the page
 * have changed; otherwise it steps the current index through the cached results. setSelection then
 * hands the current result to the page. The cached page, result, option and index fields carry
 * state from one Next press to the next, and the key listener maps Alt and Enter keys onto the two
 * buttons.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.layout.EqualsLayout;
import com.obroren.common.ui.panel.BPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;

/**
 * The general search dialog.
 */
public abstract class GeneralSearchDialog extends ZoningDialog implements
        KeyListener {
    /**
     * Indexed by the NEXT and EXIT constants; the array is sized by BUTTONS and filled in the
     * constructor.
     */
    protected JButton[] buttons = new JButton[BUTTONS];

    /**
     * The page is compared by reference with getCurrentPageToSearch, so switching pages forces a
     * fresh search.
     */
    private Searchable page = null; // the page containing the
                                    // searching-result for later
                                    // retrieval
    private Object[] result = null;
    /**
     * Null forces the next search to be a fresh one; clearInputText resets it for that reason.
     */
    private String toSearch = null; // what to search for

    /**
     * The option values used for the cached result; a change in either box counts as a new search.
     */
    private boolean toMatchCase = false;
    private boolean toMatchWholeWord = false;

    /**
     * Reset to 0 on every fresh search and only ever advanced within the bounds of result.
     */
    private int current = 0; // currently selected index from result

    private JTextField textField = new JTextField();
    private JCheckBox jcbMatchCase = new JCheckBox(res.getString("MATCH_CASE"));
    private JCheckBox jcbWholeWord = new JCheckBox(res.getString("WHOLE_WORD"));
    private JCheckBox jcbWrapAround = new JCheckBox(
            res.getString("WRAP_AROUND"));

    /**
     * Two slots, one for each of the NEXT and EXIT indices below.
     */
    protected static final int BUTTONS = 2;

    protected static final int NEXT = 0;
    protected static final int EXIT = 1;

    public GeneralSearchDialog(Frame frame, String title) {
        super(frame, title);

        // The buttons must exist before key listeners are attached and before createButtonsPanel
        // adds them.
        buttons[NEXT] = new Next();
        buttons[EXIT] = new Exit();

        // keyListener
        buttons[NEXT].addKeyListener(this);
        buttons[EXIT].addKeyListener(this);

        // on typing "enter" on the input text-field, run the search
        String fieldTitle = ZoneAdministration.getInstance().getResource()
                .getString("MEMBER_NAME");
        // Enter in the field goes straight to doSearch, the same path as the Next button.
        textField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doSearch();
            }
        });

        // cosmetics
        textField.setBackground(Color.white);

        BPanel mainPanel = new BPanel();

        // Next is made the root pane's default button, so Enter in the dialog triggers a search.
        buttons[NEXT].setDefaultCapable(true);
        getRootPane().setDefaultButton(buttons[NEXT]);

        // base components
        mainPanel = new BPanel();
        mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // Label in the first cell, with a 12-pixel gap above and to the left.
        GridBagConstraints gc = new GridBagConstraints();
        gc.insets = new Insets(12, 12, 0, 0);
        JLabel label = new JLabel(fieldTitle);
        label.setLabelFor(textField);
        mainPanel.add(label, gc);

        gc = new GridBagConstraints();
        // The text field spans two columns and takes all extra width (weightx 1.0), so it
        // stretches when the dialog widens.
        gc.gridwidth = 2;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.anchor = GridBagConstraints.WEST;
        gc.weightx = 1.0;
        gc.insets = new Insets(12, 12, 0, 11);
        mainPanel.add(textField, gc);

        gc = new GridBagConstraints();
        // The three check boxes stack in column 1, rows 1 to 3, under the text field rather than
        // under the label.
        gc.gridx = 1;
        gc.gridy = 1;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(12, 12, 0, 0);
        jcbMatchCase.setMargin(new Insets(0, 2, 0, 2));
        mainPanel.add(jcbMatchCase, gc);

        gc = new GridBagConstraints();
        gc.gridx = 1;
        gc.gridy = 2;
        gc.gridwidth = 2;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 12, 0, 0);
        jcbWholeWord.setMargin(new Insets(0, 2, 0, 2));
        mainPanel.add(jcbWholeWord, gc);

        gc = new GridBagConstraints();
        gc.gridx = 1;
        gc.gridy = 3;
        gc.gridwidth = 1;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(2, 12, 0, 0);
        // The 12-pixel bottom margin on the last box leaves space before the separator.
        jcbWrapAround.setMargin(new Insets(0, 2, 12, 2));
        mainPanel.add(jcbWrapAround, gc);

        BPanel buttonsPanel = createButtonsPanel(); // buttonPanel

        // bottom panel
        BPanel bottomPanel = new BPanel(new BorderLayout(5, 5));
        // A separator sits above the buttons, with the buttons at the bottom edge.
        buttonsPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 5));
        bottomPanel.add(new JSeparator(), BorderLayout.NORTH);
        bottomPanel.add(buttonsPanel, BorderLayout.SOUTH);

        // finally get ready to display
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add("Center", mainPanel);
        getContentPane().add("South", bottomPanel);
        // The dialog is non-modal, so the user can keep working with the searched page between
        // Next presses.
        setModal(false);
    }

    /**
     * Next is added before Exit, so it appears first.
     */
    private BPanel createButtonsPanel() {
        BPanel buttonPanel = new BPanel(new EqualsLayout(5));

        buttonPanel.add(buttons[NEXT]);
        buttonPanel.add(buttons[EXIT]);

        return buttonPanel;
    }

    /**
     * Subclasses return the page to search; doSearch calls this on every press and compares the
     * result by identity with the cached page.
     */
    protected abstract Searchable getCurrentPageToSearch();

    /**
     * Either runs a fresh search or advances through the cached matches, then selects the current
     * match or reports that nothing was found.
     */
    private void doSearch() {
        String input = textField.getText();

        // Empty input shows a message over the top-most frame, returns focus to the field and
        // leaves the cached search untouched.
        if (input == null || input.equals("")) {
            // need to show error
            Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
            JOptionPane.showMessageDialog(parent,
                    res.getString("EMPTY_SEARCH"));
            textField.requestFocus();
            return;
        }

        // Wrap-around is not part of this test, so toggling it only changes how the next step
        // moves.
        if (!input.equals(toSearch)
                || jcbMatchCase.isSelected() != toMatchCase
                || jcbWholeWord.isSelected() != toMatchWholeWord
                || getCurrentPageToSearch() != page) {
            // first time
            page = getCurrentPageToSearch();
            // The returned array may be null or empty; the check below handles both cases.
            result = page.search(input, jcbMatchCase.isSelected(), jcbWholeWord.isSelected());
            toSearch = input;
            toMatchCase = jcbMatchCase.isSelected();
            toMatchWholeWord = jcbWholeWord.isSelected();
            current = 0;
        } else {
            // select next occurence
            try {
                // With wrap on, the index cycles: for 3 results it goes 0, 1, 2, 0. With wrap off,
                // it stops at 2. A null result throws NullPointerException here, and an empty one
                // with wrap on throws ArithmeticException from the division by zero.
                if (jcbWrapAround.isSelected()
                        || current < result.length - 1)
                    current = (current + 1) % result.length;
            } catch (Exception ex) {
                // no result to step through; reported below
            }
        }
        // This is reached both after a fresh search and after a failed step.
        if (result == null || result.length == 0) {
            // not found
            JOptionPane.showMessageDialog(this, ZoneAdministration.getInstance().getResource().getString("ITEM_NOT_FOUND"));
            return;
        }
        setSelection();
        // With wrap off, reaching the last match shows a notice. A single-match result shows it on
        // the first search.
        if (jcbWrapAround.isSelected() == false
                && current == result.length - 1)
            JOptionPane.showMessageDialog(this, ZoneAdministration.getInstance().getResource().getString("SEARCH_TO_END"));
    }

    /**
     * Any exception from the page while selecting is discarded.
     */
    private void setSelection() {
        try {
            page.setSelection(result[current]);
        } catch (Exception ex) {
            return;
        }
    }

    /**
     * Key code 27 below is the ESC character. Each matched key is consumed before the click so
     * that it is not handled again.
     */
    public void keyPressed(KeyEvent kevt) {
        try {
            char key = kevt.getKeyChar();
            Component fo = getFocusOwner();
            if (((kevt.isAltDown()) && (key == 'n' || key == 'N'))
                    || (key == '\n' && fo == buttons[NEXT])) {
                kevt.consume();
                buttons[NEXT].doClick();
            } else if ((key == 27)
                    || ((kevt.isAltDown()) && (key == 'E' || key == 'e'))
                    || (key == '\n' && fo == buttons[EXIT])) { // ESC,
                                                                        // Alt-E
                                                                        // or
                                                                        // Enter
                kevt.consume();
                buttons[EXIT].doClick();
            }
        } catch (Exception ex) {
            return;
        }
    }

    /**
     * Present only to satisfy KeyListener.
     */
    public void keyReleased(KeyEvent kevt) { // ignored
    }

    public void keyTyped(KeyEvent kevt) { // ignored
    }

    /**
     * Clearing toSearch makes the next search a fresh one, even if the same text is typed again.
     */
    public void clearInputText() {
        textField.setText("");
        toSearch = null;
    }

    /**
     * This mehod close the dialog and de-allocates memory for all Swing
     * components contained by the dialog.
     * 
     * @param event A <tt>WindowEvent</tt> instance containing information as
     * to the casue of the request to close the dialog.
     */
    @Override
    void dialogClosing(WindowEvent event) {
        // Hides the dialog before releasing its resources.
        this.setVisible(false);
        this.dispose();
    }

    // members definitions
    class Next extends ActionButton {
        /**
         * Clicking runs the same doSearch as Enter in the text field.
         */
        public Next() {
            super("NEXT", null, null, 'n');
        }

        public void actionPerformed(ActionEvent eve) {
            doSearch();
        }
    }

    class Exit extends ActionButton {
        public Exit() {
            super("EXIT", null, null, 'e');
        }

        public void actionPerformed(ActionEvent eve) {
            // Hides and disposes the dialog; the cached search state lives in this instance and is
            // gone with it.
            GeneralSearchDialog.this.setVisible(false);
            GeneralSearchDialog.this.dispose();
        }
    }

}
