package com.obroren.common.ui.components;

import static org.junit.Assert.assertEquals;

import javax.swing.JTextField;

import org.junit.Test;

/** Name fields take only what fits the limit and the naming rule; a refused change leaves the text. */
public class BBasicDocumentTest {

    @Test
    public void aChangeThatBreaksTheRuleOrTheLimitIsRefused() throws Exception {
        JTextField field = new JTextField();
        BBasicDocument document = new BBasicDocument(field);
        document.setLimit(8);
        field.setDocument(document);

        field.setText("zone_1");
        assertEquals("zone_1", field.getText());
        document.insertString(6, "23", null);
        assertEquals("zone_123", field.getText());
        document.insertString(8, "4", null);
        assertEquals("zone_123", field.getText());
        // a name starts with a letter and holds letters, digits, underscores and spaces
        field.setText("1zone");
        assertEquals("zone_123", field.getText());
        document.insertString(4, "-", null);
        assertEquals("zone_123", field.getText());
        field.setText("");
        assertEquals("", field.getText());
    }

    @Test
    public void aSubclassRuleReplacesTheNameRule() throws Exception {
        JTextField field = new JTextField();
        BBasicDocument digits = new BBasicDocument(field) {
            public boolean isValid(String text) {
                return text.matches("[0-9]*");
            }
        };
        field.setDocument(digits);
        field.setText("1000");
        field.replaceSelection("x");
        assertEquals("1000", field.getText());
    }
}
