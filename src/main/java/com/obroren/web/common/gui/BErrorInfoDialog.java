/*
 * Shows a modal dialog that lists ErrorInfo records in a sortable, single-selection table and, on
 * request, shows the stack trace of the selected record's exception below it. setErrorCollection
 * fills the inner table model. Selecting a row enables the details button, and pressing it toggles
 * a text pane that printExceptionStackTrace and setInternalMessage fill with the trace. A vertical
 * split pane holds the table on top and the button row plus the trace pane underneath. Its divider
 * moves by a fixed offset from the dialog height each time the trace is shown or hidden. The
 * selection listener, the details handler and the table model all use the dialog's fields, so
 * createMainPanel must run before any of them.
 */
package com.obroren.web.common.gui;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.table.BColumnResizer;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.ErrorInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collection;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

public class BErrorInfoDialog extends JDialog
{
    /**
     * Severity levels run from 0 to 3 and index ERROR_NAMES, so INFO_LEVEL maps to "Information"
     * and FATAL_LEVEL to "Fatal Error".
     */
    static final public int INFO_LEVEL = 0;

    static final public int WARN_LEVEL = 1;

    static final public int CRITICAL_LEVEL = 2;

    static final public int FATAL_LEVEL = 3;

    final static public String FATAL = "Fatal Error";

    final static public String CRITICAL = "Error";

    final static public String WARN = "Warning";

    final static public String INFO = "Information";

    final static public String ERROR_NAMES[] = { INFO, WARN, CRITICAL, FATAL };

    static public Icon ERROR_IMAGES[] = null;

    final static public String DetailsOn_LABEL = "Details >>";

    final static public String DetailsOff_LABEL = "Details <<";

    final static public String Reason_LABEL = "Reason";

    final static public String InternalMessage_LABEL = "Internal Message";

    /**
     * Minimum preferred size of the trace pane; setInternalMessage widens it to the panel's
     * current width but keeps its height at 100.
     */
    final static public Dimension InternalMessage_DefaultView_SIZE = new Dimension(
            300, 100);

    static public final Font Caption_FONT;

    static public final Font Message_FONT;
    static {
        // Both fonts come from the look and feel's label font, read once when the class loads; a
        // 12 point plain label font gives a 13 point bold Caption_FONT and a 12 point plain
        // Message_FONT.
        Font labelFont = UIManager.getFont("Label.font");
        Caption_FONT = new Font(labelFont.getFamily(), Font.BOLD, labelFont
                .getSize() + 1);
        Message_FONT = new Font(labelFont.getFamily(), labelFont.getStyle(),
                labelFont.getSize());
    }

    private DetailsButton detailsButton;

    private MessageArea intMsgArea;

    private BPanel intMsgPanel;

    private String internalMessage;

    /**
     * Starts at -1, outside the valid 0 to 3 range, until setSeverity stores a checked value.
     */
    private int severity = -1;

    private BSortedTable errorTable;

    private ErrorTableModel tableModel;

    private JSplitPane splitPane;

    /**
     * Builds a modal dialog owned by parent; closing hides it rather than disposing it, so it can
     * be shown again with a new error collection.
     */
    public BErrorInfoDialog(Frame parent) {
        super(parent, true);
        setSize(600, 300);
        setLocationRelativeTo(parent);
        setTitle("Error Details");
        internalMessage = "";

        setDefaultCloseOperation(HIDE_ON_CLOSE);
        // Must come after setSize, because createMainPanel reads getSize() to place the divider: a
        // height of 300 puts it at 230.
        createMainPanel();
    }

    /**
     * Replaces the table contents with a copy of errorColl, tells the table the data changed and
     * recomputes column widths for the new cell text; a null collection fails when the model
     * copies it.
     */
    public void setErrorCollection(Collection errorColl) {
        tableModel.loadTableModel(errorColl);
        tableModel.fireTableDataChanged();
        errorTable.updateUI();
        BColumnResizer.adjustColumnPreferredWidths(errorTable);
    }

    /**
     * Shows intMsg under an "Internal Message:" heading and hides the details button when intMsg
     * is null; its only caller, printExceptionStackTrace, always passes a non-null trace.
     */
    private void setInternalMessage(String intMsg) {
        internalMessage = intMsg;
        detailsButton.setVisible(intMsg != null);
        if (intMsg != null) {
            intMsgArea.setContent(InternalMessage_LABEL + ":", intMsg);
        } else {
            intMsgArea.setText(intMsg);
        }
        // Moves the caret back to the start so the pane shows the top of the trace rather than its
        // end.
        intMsgArea.setCaretPosition(0);
        Dimension defaultSize = new Dimension(InternalMessage_DefaultView_SIZE);
        Dimension currentSize = intMsgPanel.getSize();
        // Width grows to the panel's current width while height stays 100: a panel 580 wide gives
        // 580 by 100, and one 200 wide keeps 300 by 100.
        if (currentSize.width > defaultSize.width) {
            defaultSize.width = currentSize.width;
        }

        intMsgPanel.setPreferredSize(defaultSize);
        // Visibility follows the button state, so a trace loaded while details are off stays
        // hidden.
        intMsgPanel.setVisible(detailsButton.isOnStatus());

    }

    private void setSeverity(int severity) {
        // Any value outside INFO_LEVEL to FATAL_LEVEL, such as -1 or 4, throws
        // IllegalArgumentException and leaves the stored severity unchanged.
        if ((severity < INFO_LEVEL || severity > FATAL_LEVEL)) {
            throw new IllegalArgumentException("Invalid severity level: "
                    + severity);
        }
        this.severity = severity;
    }

    /**
     * Flips the details state, reloads the selected row's trace and moves the divider: on a dialog
     * 300 high it goes to 130 with details on, making room for the trace, and back to 230 with
     * details off.
     */
    private void detailsPressed() {
        detailsButton.initiateStatus(!detailsButton.isOnStatus());
        Exception ex = getSelectedException();
        printExceptionStackTrace(ex);
        if (detailsButton.isOnStatus()) {
            splitPane.setDividerLocation((int) getSize().getHeight() - 170);

        } else {
            splitPane.setDividerLocation((int) getSize().getHeight() - 70);
        }
        intMsgPanel.setVisible(detailsButton.isOnStatus());
        // Lays out the dialog again so the shown or hidden trace pane and the new divider position
        // take effect.
        validate();
    }

    /**
     * Writes the full stack trace of ex into a string and shows it; a null ex throws
     * NullPointerException.
     */
    private void printExceptionStackTrace(Exception ex) {
        StringWriter stw = new StringWriter();
        ex.printStackTrace(new PrintWriter(stw));
        setInternalMessage(stw.toString());
    }

    /**
     * Needs a selected row: with none, getSelectedRow returns -1 and the model's list lookup
     * fails. The details button that leads here is enabled only while exactly one row is selected.
     */
    private Exception getSelectedException() {
        // the column past the last visible one yields the ErrorInfo itself
        ErrorInfo info = (ErrorInfo) tableModel.getValueAt(errorTable
                .getSelectedRow(), tableModel.getColumnCount());
        return (info.getError());
    }

    /**
     * Builds the component tree and wires the listeners. The constructor calls it once, so every
     * field the handlers read is set before any event arrives.
     */
    private void createMainPanel() {
        getContentPane().setLayout(new BorderLayout());
        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true);
        splitPane.setDividerSize(8);
        // Places the divider 70 pixels above the dialog's height, so the lower side stays small
        // while details are hidden.
        splitPane.setDividerLocation((int) getSize().getHeight() - 70);
        splitPane.setOneTouchExpandable(true);
        intMsgArea = new MessageArea();
        intMsgArea.setStyleFont(Message_FONT);
        intMsgPanel = new BPanel(new BorderLayout());
        JScrollPane sc = new JScrollPane(intMsgArea);
        intMsgPanel.add(sc, BorderLayout.CENTER);
        detailsButton = new DetailsButton(DetailsOff_LABEL, DetailsOn_LABEL);
        // Stays disabled until the selection listener sees exactly one selected row.
        detailsButton.setEnabled(false);
        detailsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                Object source = ae.getSource();
                if (source == detailsButton)
                    detailsPressed();
            }
        });

        tableModel = new ErrorTableModel();
        errorTable = new BSortedTable(tableModel);
        BColumnResizer.adjustColumnPreferredWidths(errorTable);

        // Single selection means getSelectedRow names the one record whose trace is shown.
        errorTable.getSelectionModel().setSelectionMode(
                ListSelectionModel.SINGLE_SELECTION);
        errorTable.getSelectionModel().addListSelectionListener(
                new ErrorTableSelectionListener(errorTable));
        splitPane.setLeftComponent(errorTable.getTableWithCustomHeader());
        JPanel buttonPnl = new JPanel(new BorderLayout());
        buttonPnl.add(detailsButton, BorderLayout.WEST);
        BButton okBut = new BButton("Close");
        okBut.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                Object source = ae.getSource();
                if (source == okBut) {
                    setVisible(false);
                }
            }
        });
        // Giving Close the details button's preferred size makes both ends of the button row the
        // same width.
        okBut.setPreferredSize(detailsButton.getPreferredSize());
        buttonPnl.add(okBut, BorderLayout.EAST);
        JPanel tempPnl = new JPanel(new BorderLayout());
        tempPnl.add(buttonPnl, BorderLayout.NORTH);
        tempPnl.add(intMsgPanel, BorderLayout.CENTER);

        // Hidden at first because the details button starts in its off state.
        intMsgPanel.setVisible(detailsButton.isOnStatus());
        splitPane.setRightComponent(tempPnl);
        getContentPane().add(splitPane, BorderLayout.CENTER);

    }

    /**
     * Two-state button whose text is onName or offName for the current state. The dialog passes
     * "Details <<" as onName and "Details >>" as offName, so it reads "Details >>" while the trace
     * is hidden and "Details <<" while it is shown.
     */
    private class DetailsButton extends BButton {
        private boolean onStatus = false;

        public String onName, offName;

        public Runnable onAction, offAction;

        public DetailsButton(String onName, String offName) {
            super();
            setOffName(offName);
            setOnName(onName);
            // The names must be set first, because initiateStatus takes the text from them.
            initiateStatus(false);
        }

        /**
         * Sets the state and text without firing any action; callers toggle the state themselves.
         */
        public void initiateStatus(boolean on) {
            onStatus = on;
            setText(on ? onName : offName);
        }

        public boolean isOnStatus() {
            return onStatus;
        }

        public String getOffName() {
            return offName;
        }

        public void setOffName(String offName) {
            this.offName = offName;
        }

        public String getOnName() {
            return onName;
        }

        public void setOnName(String onName) {
            this.onName = onName;
        }
    }

    /**
     * Read-only styled text pane that writes an optional label line and then a message, each with
     * its own paragraph style kept in a private StyleContext and document.
     */
    private class MessageArea extends JTextPane {
        StyleContext styles = new StyleContext();

        DefaultStyledDocument doc = new DefaultStyledDocument(styles);

        Style labelStyle;

        Style msgStyle;

        Font font;

        public MessageArea() {
            super();
            initStyles();
            setDocument(doc);
        }

        public void initStyles() {
            labelStyle = styles.addStyle(null, null);
            msgStyle = styles.addStyle(null, null);
            // The label paragraph is indented 10 points, while the message starts at the left
            // edge.
            StyleConstants.setLeftIndent(labelStyle, 10);
            StyleConstants.setLeftIndent(msgStyle, 0);
            setEditable(false);
        }

        public void setStyleBackground(Color color) {
            if (color != null) {
                StyleConstants.setBackground(labelStyle, color);
                StyleConstants.setBackground(msgStyle, color);
            }
        }

        /**
         * Copies the family, size and boldness to both styles, and a null font changes nothing.
         * Boldness is set only when the style is exactly BOLD, so a bold italic font gives text
         * that is not bold.
         */
        public void setStyleFont(Font font) {
            if (font != null) {
                StyleConstants.setFontFamily(labelStyle, font.getFamily());
                StyleConstants.setFontSize(labelStyle, font.getSize());
                StyleConstants.setBold(labelStyle,
                        font.getStyle() == Font.BOLD);

                StyleConstants.setFontFamily(msgStyle, font.getFamily());
                StyleConstants.setFontSize(msgStyle, font.getSize());
                StyleConstants.setBold(msgStyle, font.getStyle() == Font.BOLD);

            }
        }

        /**
         * Clears the pane, then appends the label with a newline and then the message, each in its
         * own paragraph style. A null label writes only the message, and a bad offset is printed
         * rather than thrown.
         */
        public void setContent(String label, String msg) {
            setText("");
            try {
                if (label != null) {
                    doc.setLogicalStyle(doc.getLength() - 1, labelStyle);
                    doc.insertString(doc.getLength(), label + "\n", null);
                }

                doc.setLogicalStyle(doc.getLength(), msgStyle);
                doc.insertString(doc.getLength(), msg, null);
            } catch (BadLocationException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Variant made to match labels: its background and both styles take the look and feel's label
     * background, and its font is Message_FONT. The MessageArea constructor calls initStyles, so
     * these settings apply before the document is installed.
     */
    private class MessageLabel extends MessageArea {

        @Override
        public void initStyles() {
            labelStyle = styles.addStyle(null, null);
            msgStyle = styles.addStyle(null, null);
            StyleConstants.setLeftIndent(labelStyle, 10);
            StyleConstants.setLeftIndent(msgStyle, 0);
            setEditable(false);
            setBackground(UIManager.getColor("Label.background"));
            setStyleFont(Message_FONT);
            setStyleBackground(UIManager.getColor("Label.background"));
        }

    }

    /**
     * Table model over a copy of the error list with four visible columns: time, count, level and
     * message. Any column index of 4 or more returns the ErrorInfo itself, which is how the dialog
     * gets the record behind a row.
     */
    private class ErrorTableModel extends AbstractTableModel {
        private final int TIME_COL = 0;

        private final int COUNT_COL = TIME_COL + 1;

        private final int LEVEL_COL = COUNT_COL + 1;

        private final int MESSAGE_COL = LEVEL_COL + 1;

        private final int COLUMN_NUM = MESSAGE_COL + 1;

        private Vector errors;

        public ErrorTableModel() {
            errors = new Vector();
        }

        public ErrorTableModel(Collection errorColl) {
            loadTableModel(errorColl);
        }

        /**
         * Replaces the rows with a copy of errorColl without notifying listeners, which is why
         * setErrorCollection fires the change itself.
         */
        public void loadTableModel(Collection errorColl) {
            errors = new Vector(errorColl);
        }

        public int getRowCount() {
            return errors.size();
        }

        public int getColumnCount() {
            return COLUMN_NUM;
        }

        public Object getValueAt(int row, int col) {
            Object retVal = null;
            ErrorInfo e = (ErrorInfo) errors.get(row);
            switch (col) {

            case TIME_COL:
                retVal = e.getFirstOccuredAtTime();
                break;
            case COUNT_COL:
                retVal = new Integer(e.getNumOccurences());
                break;
            case LEVEL_COL:
                // Only two labels appear here: "Warning" for records flagged as warnings and
                // "Error" for every other record.
                retVal = e.isWarning() ? WARN : "Error";
                break;
            case MESSAGE_COL:
                retVal = e.getErrorMessage();
                break;
            default:
                retVal = e;
            }
            return retVal;
        }

        @Override
        public String getColumnName(int col) {

            switch (col) {

            case TIME_COL:
                return "Time";
            case COUNT_COL:
                return "Count";
            case LEVEL_COL:
                return "Level";
            case MESSAGE_COL:
                return "Message";
            default:
                return "";
            }
        }
    }

    /**
     * Keeps the details button and the trace pane in step with the table selection.
     */
    private class ErrorTableSelectionListener implements ListSelectionListener {
        BSortedTable table;

        public ErrorTableSelectionListener(BSortedTable table) {
            this.table = table;
        }

        public void valueChanged(ListSelectionEvent lse) {
            int[] selectedRows = table.getSelectedRows();
            // With nothing selected, it clears the trace, turns details off, hides the pane and
            // puts the divider back 70 pixels above the dialog height.
            if (selectedRows.length == 0) {
                intMsgArea.setText("");
                detailsButton.initiateStatus(false);
                intMsgPanel.setVisible(false);
                detailsButton.setEnabled(false);
                splitPane.setDividerLocation((int) getSize().getHeight() - 70);
                return;
            } else if (selectedRows.length == 1) {
                detailsButton.setEnabled(true);
            } else {
                // More than one selected row disables details; single selection mode normally
                // keeps this branch from running.
                detailsButton.setEnabled(false);
            }
            // If details are already showing, the trace is reloaded for the newly selected row so
            // the pane does not keep showing the previous record.
            if (detailsButton.isOnStatus()) {
                ErrorInfo info = (ErrorInfo) tableModel.getValueAt(errorTable
                        .getSelectedRow(), tableModel.getColumnCount());
                Exception ex = (info.getError());
                intMsgArea.removeAll();
                printExceptionStackTrace(ex);
            }

        }

    }

}
