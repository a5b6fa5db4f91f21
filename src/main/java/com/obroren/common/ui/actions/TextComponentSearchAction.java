/*
 * Finds the search text in a text component's whole document, starting after the current selection
 * or caret and wrapping once to the start, then selects the match. Used by SearchAction through
 * findNext.
 */
package com.obroren.common.ui.actions;

import java.awt.Component;
import java.util.regex.Matcher;

import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * Finds the next match of a text in a text component, from the caret on, and selects it.
 */
public class TextComponentSearchAction extends SearchAction {

    public void install(JTextComponent component) {
        setInstalledComponent(component);
    }

    protected boolean findNext(Component target, String text) {
        if (!(target instanceof JTextComponent)) {
            return false;
        }
        JTextComponent tc = (JTextComponent) target;
        String content;
        try {
            content = tc.getDocument().getText(0, tc.getDocument().getLength());
        } catch (BadLocationException e) {
            return false;
        }
        Matcher m = toPattern(text).matcher(content);
        // The later of selection end and caret, so a repeated search skips the match it just
        // selected: selection 3..7 with caret at 3 gives 7.
        int from = Math.max(tc.getSelectionEnd(), tc.getCaretPosition());
        // Matcher.find(int) throws when the start lies past the text's end, so that case goes
        // straight to the wrap.
        boolean found = from <= content.length() && m.find(from);
        if (!found) {
            found = m.find(0);
        }
        // A zero-length match, such as from a pattern like "x*", would select nothing, so it
        // counts as not found.
        if (!found || m.end() == m.start()) {
            return false;
        }
        tc.requestFocusInWindow();
        tc.setCaretPosition(m.start());
        tc.moveCaretPosition(m.end());
        return true;
    }
}
