package com.obroren.common.ui.components;

import java.util.regex.Pattern;

import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * A document that refuses any insertion or replacement after which its text would be longer than
 * the limit or would not pass <code>isValid</code>. A refused change leaves the text as it was and
 * gives the look and feel's error feedback on the field. Removals are not checked, so a value can
 * be edited through texts that the rule refuses, such as an IP address with one octet cleared.
 * <p>
 * By default a text is valid when it is empty, or starts with a letter followed by letters,
 * digits, underscores and spaces, the rule for zoning names. Subclasses override
 * <code>isValid</code> for other rules.
 */
public class BBasicDocument extends PlainDocument {

    private static final Pattern NAME_PATTERN = Pattern.compile("[A-Za-z][A-Za-z0-9_\\s]*");

    private final JTextComponent field;

    /**
     * Maximum length of the text; 0 means no limit.
     */
    private int limit;

    public BBasicDocument(JTextComponent field) {
        this.field = field;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }

    /**
     * Whether the whole text, as it would be after a change, is allowed.
     */
    public boolean isValid(String text) {
        return text == null || text.length() == 0 || NAME_PATTERN.matcher(text).matches();
    }

    public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
        if (str == null || str.length() == 0) {
            return;
        }
        String current = getText(0, getLength());
        String next = current.substring(0, offset) + str + current.substring(offset);
        if (!accept(next)) {
            refuse();
            return;
        }
        super.insertString(offset, str, a);
    }

    public void replace(int offset, int length, String text, AttributeSet attrs)
            throws BadLocationException {
        String current = getText(0, getLength());
        String next = current.substring(0, offset) + (text == null ? "" : text)
                + current.substring(offset + length);
        if (!accept(next)) {
            refuse();
            return;
        }
        super.replace(offset, length, text, attrs);
    }

    private boolean accept(String text) {
        return (limit <= 0 || text.length() <= limit) && isValid(text);
    }

    private void refuse() {
        UIManager.getLookAndFeel().provideErrorFeedback(field);
    }
}
