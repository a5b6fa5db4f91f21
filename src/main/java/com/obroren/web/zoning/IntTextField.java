package com.obroren.web.zoning;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text field that takes only the digits of one radix, and at most a given number of them.
 */
public class IntTextField extends JTextField
{
    /**
     * @param columns the width in columns
     * @param maxDigits the most digits the field holds
     * @param radix the radix of the digits, 10 or 16
     */
    public IntTextField(int columns, final int maxDigits, final int radix)
    {
        super(columns);
        setDocument(new PlainDocument()
        {
            public void insertString(int offset, String str, AttributeSet a) throws BadLocationException
            {
                if (str == null)
                {
                    return;
                }
                if (getLength() + str.length() > maxDigits)
                {
                    return;
                }
                for (int i = 0; i < str.length(); i++)
                {
                    if (Character.digit(str.charAt(i), radix) < 0)
                    {
                        return;
                    }
                }
                super.insertString(offset, str, a);
            }
        });
    }
}
