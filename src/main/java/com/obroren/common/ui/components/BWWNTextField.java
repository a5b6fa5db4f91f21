package com.obroren.common.ui.components;

import java.util.regex.Pattern;

/**
 * A text field for a world wide name in the form hh:hh:hh:hh:hh:hh:hh:hh. While typing, only hex
 * digits and colons are taken, at most two digits between colons and at most eight groups.
 */
public class BWWNTextField extends BTextField {

    private static final int WWN_LENGTH = 23;

    private static final Pattern PARTIAL_WWN =
            Pattern.compile("([0-9a-fA-F]{0,2}:){0,7}[0-9a-fA-F]{0,2}");

    public BWWNTextField() {
        super(WWN_LENGTH);
        BBasicDocument document = new BBasicDocument(this) {
            public boolean isValid(String text) {
                return text == null || PARTIAL_WWN.matcher(text).matches();
            }
        };
        document.setLimit(WWN_LENGTH);
        setDocument(document);
    }
}
