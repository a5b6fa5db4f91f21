package com.obroren.web.zoning;

import com.obroren.common.ui.Dialogs;

import java.awt.Dialog;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;

/**
 * Answers the next dialog with the given title, as its user does: a message box by pressing one
 * of its buttons, another dialog by closing it once read. The dialog may be shown while the test
 * waits for the code that shows it.
 */
public class DialogAnswer extends Thread {

    private final String title;
    private final String button;
    private volatile String message;

    private DialogAnswer(String title, String button) {
        this.title = title;
        this.button = button;
        setDaemon(true);
    }

    public static DialogAnswer expect(String title, String button) {
        DialogAnswer answer = new DialogAnswer(title, button);
        answer.start();
        return answer;
    }

    public void run() {
        try {
            Dialog dialog = Dialogs.showing(title, 20000);
            JOptionPane pane = dialog == null ? null : WizardDriver.find(dialog, JOptionPane.class, null);
            if (pane != null) {
                message = Dialogs.message(dialog);
                WizardDriver.find(pane, AbstractButton.class, button).doClick();
            } else if (dialog != null) {
                message = text(WizardDriver.find(dialog, JTable.class, null));
                Dialogs.close(dialog);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The table's rows, one a line, cells separated by " | ".
     */
    public static String text(JTable table) {
        StringBuilder sb = new StringBuilder();
        for (int row = 0; row < table.getRowCount(); row++) {
            for (int col = 0; col < table.getColumnCount(); col++) {
                sb.append(col == 0 ? "" : " | ").append(table.getValueAt(row, col));
            }
            sb.append('\n');
        }
        return sb.toString();
    }

    /**
     * The message of the box, or the table of the dialog, once it was answered.
     */
    public String message() throws InterruptedException {
        join(25000);
        if (message == null) {
            throw new AssertionError("no message box " + title);
        }
        return message;
    }
}
