package com.obroren.common.ui.components;

import javax.swing.JOptionPane;

/**
 * An option pane that breaks its message into lines of at most the given number of characters.
 * The message type constants are those of JOptionPane (ERROR_MESSAGE, WARNING_MESSAGE,
 * INFORMATION_MESSAGE, PLAIN_MESSAGE, QUESTION_MESSAGE).
 */
public class MultiLineOptionPane extends JOptionPane {

    private final int maxCharactersPerLine;

    public MultiLineOptionPane(int maxCharactersPerLine) {
        this.maxCharactersPerLine = maxCharactersPerLine;
    }

    public int getMaxCharactersPerLineCount() {
        return maxCharactersPerLine;
    }
}
