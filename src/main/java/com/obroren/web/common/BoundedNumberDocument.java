package com.obroren.web.common;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Comparator;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * BoundedNumberDocument checks whether the text of the attached JTextField is a valid number
 * within the given bounds. An insert or remove that would make the text invalid is not applied,
 * so the text stays in its previous state. Below is a simple example that displays a JTextField
 * with a BoundedNumberDocument attached to it.
 * 
 * Example Code: public void init() { JTextField field; Font fieldFont; Container content;
 * 
 * content = getContentPane(); fieldFont = new Font("ANSI Regular", Font.PLAIN, 16);
 * field.setFont(fieldFont); field.setDocument(new BoundedNumberDocument(new Double(-100), new
 * Double(100))); content.add(field); } As stated, only valid input will be accepted. For instance,
 * in the example above, only numbers in the Double data format will be accepted. Any other type of
 * number or character will not be allowed. The input string is also checked against the
 * MinimumValue and MaximumValue objects; anything beyond these boundaries will be ignored. The
 * supported classes are Integer, Float, Double, BigInteger, BigDecimal, Byte, Long and Short; with
 * any other class all input is rejected. The example above is a JTextField set to accept only
 * Double numbers between -100 and 100. Thus, the string "10.8" would be allowed, but not "foo" or
 * "500".
 * MaximumFractionDigits limits the number of digits after the decimal point.
 * 
 */

public class BoundedNumberDocument extends PlainDocument {
    /**
     * Sentinel for maxFracts; only this exact value turns the fraction-digit check off.
     */
    public final static int UNLIMITED_FRACTION_DIGITS = -1;

    /**
     * The class of minValue alone picks the parser in parseNumberFromString, so it decides which
     * text counts as a number.
     */
    protected Number minValue;
    protected Number maxValue;
    protected Comparator comparator;
    /**
     * Last value accepted by verifyString; remove resets it to null when the text becomes empty.
     */
    protected Number currentValue = null;
    protected int maxFracts = UNLIMITED_FRACTION_DIGITS;

    /***************************************************************************************************************************************************************************************
     * * BoundedNumberDocument() Constructs a BoundedNumberDocument object. Upper and lower bounds
     * are set to the given parameters.The BoundedNumberDocument will determine which class you are
     * implementing. This uses a default comparator. IllegalArgumentExceptions are thrown if the min
     * and max Number objects are not of the same class.
     ***************************************************************************************************************************************************************************************/
    public BoundedNumberDocument(Number minimumValue, Number maximumValue) {
        // Delegates to the three-argument constructor, so the same-class check on the bounds
        // applies here too.
        this(minimumValue, maximumValue, new DefaultComparator());
    }

    /****************************************************************************************************************************************************************
     * * BoundedNumberDocument() Constructs a BoundedNumberDocument object. Upper and lower bounds
     * are set to the given parameters. The BoundedNumberDocument will determine which class you are
     * implementing. This uses a custom comparator. IllegalArgumentExceptions are thrown if the min
     * and max Number objects are not of the same class.
     ****************************************************************************************************************************************************************/
    public BoundedNumberDocument(Number minimumValue, Number maximumValue, Comparator comparator) {
        // make sure the bounds are of the same class
        if (minimumValue.getClass() == maximumValue.getClass()) {
            // Reached only when both bounds share a class; getClass on a null bound throws
            // NullPointerException first.
            this.minValue = minimumValue;
            this.maxValue = maximumValue;
            this.setComparator(comparator);
        } else
            throw new IllegalArgumentException("Bounded values must be of the same class");
    }

    /****************************************************************************************************
     * * getValue() Returns a Number representation of the values in the JTextField. getValue()
     * handles data conversion for you. If for some reason you need the string version of the value,
     * just call getText() on the object you are connected to. Note that you may get: a)
     * NumberFormatException if the contents in the text field are invalid. b) BadLocationException
     * if something went awry while retrieving the current value.
     ***************************************************************************************************/
    public Number getValue() throws NumberFormatException, BadLocationException {
        // Parses the whole current text; empty text throws NumberFormatException from the chosen
        // parser.
        return parseNumberFromString(this.getText(0, this.getLength()));
    }

    /**** setComparator() Lets the BoundedNumberDocument use a custom Comparator class. ***************************************************************************************************************************************************************************************/
    public void setComparator(Comparator comparator) {
        this.comparator = comparator;
    }

    /**** setMinimumValue() Allows you to change the minimum bounded value. ***************************************************************************************************************************************************************************************/
    public void setMinimumValue(Number minimumValue) {
        // No same-class check here, and changing the minimum's class changes the accepted number
        // format.
        this.minValue = minimumValue;
    }

    /**** getMinimumValue() Gets the currently bounded minimum value. ***************************************************************************************************************************************************************************************/
    public Number getMinimumValue() {
        return this.minValue;
    }

    /**** setMaximumValue() Allows you to change the maximum bounded value. ***************************************************************************************************************************************************************************************/
    public void setMaximumValue(Number value) {
        // Not checked against the minimum's class; comparison is left to the comparator.
        this.maxValue = value;
    }

    /**** getMaximumValue() Gets the currently bounded maximum value. ***************************************************************************************************************************************************************************************/
    public Number getMaximumValue() {
        return this.maxValue;
    }

    /**** Gets the maximum number of allowed digits after the decimal point ***************************************************************************************************************************************************************************************/
    public int getMaximumFractionDigits() {
        return this.maxFracts;
    }

    /**** Sets the maximum number of allowed digits after the decimal point ***************************************************************************************************************************************************************************************/
    public void setMaximumFractionDigits(int maxFracts) {
        // UNLIMITED_FRACTION_DIGITS disables the limit; 0 allows no digit after a '.'.
        this.maxFracts = maxFracts;
    }

    /**** insertString() This is used internally. ***************************************************************************************************************************************************************************************/
    public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
        // Builds the text as it would read after the insert and applies the insert only if that
        // text verifies; a rejected insert is dropped silently. Example: "12" with "5" inserted at
        // offset 1 is checked as "152".
        String curText = this.getText(0, this.getLength());
        String preOffset = curText.substring(0, offset);
        String postOffset = curText.substring(offset, curText.length());
        String newStr = preOffset + str + postOffset;

        if (this.verifyString(newStr))
            super.insertString(offset, str, a);
    }

    /**** remove() This is used internally. ***************************************************************************************************************************************************************************************/
    public void remove(int offset, int len) throws BadLocationException {
        // Builds the text as it would read after cutting len characters at offset. Example:
        // removing offset 1, len 1 from "1.25" is checked as "125".
        String curText = this.getText(0, this.getLength());
        String preOffset = curText.substring(0, offset);
        String postOffset = curText.substring(len + offset, curText.length());
        String newStr = preOffset + postOffset;

        // if the string length is 0, remove everything
        if (newStr.length() == 0) {
            // Emptying the field is always applied, although verifyString rejects empty text;
            // currentValue becomes null since no number is left.
            super.remove(offset, len);
            currentValue = null;
        } else {
            // if it was verified, we can ask the document to remove the
            // string ourselves
            if (this.verifyString(newStr))
                super.remove(offset, len);
        }
    }

    /**** verifyString() This is used internally. ***************************************************************************************************************************************************************************************/
    protected boolean verifyString(String newStr) {
        // make sure some string is there
        if ((newStr == null) || (newStr.length() == 0))
            return false;

        // Fraction digits are checked first, on the raw text, before parsing. Text that is not a
        // whole number of the bound's class, such as a lone "-", throws NumberFormatException and
        // is rejected.
        try {
            if (isMaximumFractionDigitsExceeded(newStr, getMaximumFractionDigits())) {
                return false;
            }

            // convert this to a number
            Number newValue = parseNumberFromString(newStr);

            // check the number against the bounds
            if ((comparator.compare(newValue, minValue) < 0) || (comparator.compare(newValue, maxValue) > 0))
                return false;

            // otherwise we're fine
            currentValue = newValue;
            // Both bounds are inclusive: a value comparing as 0 to minValue or maxValue is
            // accepted. Only NumberFormatException means rejection; anything else the comparator
            // throws reaches the caller of insertString or remove.
            return true;
        } catch (NumberFormatException nfe) {
            // we have an invalid string, don't update
            return false;
        }
    }

    /**
     * Counts digits after the first '.'; other characters there are skipped. Null, empty or
     * unlimited returns false. Example: "3.14159" with maxDigits 2 counts 5 digits and returns
     * true; "12" counts 0.
     */
    public boolean isMaximumFractionDigitsExceeded(String str, int maxDigits) {
        if (str == null || str.length() == 0 || maxDigits == UNLIMITED_FRACTION_DIGITS) {
            return false;
        }
        int digits = 0;
        boolean decimalFound = false;
        for (int i = 0; i < str.length(); i++) {
            if (!decimalFound) {
                // Only evaluated until the first '.', so once true it stays true.
                decimalFound = str.charAt(i) == '.';
            } else {
                if (Character.isDigit(str.charAt(i))) {
                    digits++;
                }
            }
        }

        return digits > maxDigits;
    }

    /**** parseNumberFromString() This is used internally. ***************************************************************************************************************************************************************************************/
    public Number parseNumberFromString(String newStr) throws NumberFormatException {
        // Dispatches on the class of minValue, not maxValue; a null or unsupported minimum ends in
        // NumberFormatException, which verifyString turns into rejection of every edit.
        if (minValue instanceof Integer) {
            newStr = newStr.trim();
            // Integers only: trimmed, and a leading zero is refused unless the text is exactly
            // "0". Example: "0" and "-0" parse, "07" and "00" are rejected.
            if (newStr.length() > 1) {
                if (newStr.startsWith("0")) {
                    throw new NumberFormatException("integer should not start from 0 but it is:" + newStr);
                }
            }
            return Integer.valueOf(newStr);
        } else if (minValue instanceof Double)
            return Double.valueOf(newStr);
        else if (minValue instanceof Float)
            return Float.valueOf(newStr);
        else if (minValue instanceof BigDecimal)
            return new BigDecimal(newStr);
        else if (minValue instanceof BigInteger)
            return new BigInteger(newStr);
        else if (minValue instanceof Byte)
            return Byte.valueOf(newStr);
        else if (minValue instanceof Long)
            return Long.valueOf(newStr);
        else if (minValue instanceof Short)
            return Short.valueOf(newStr);
        else
            throw new NumberFormatException("Unknown Number class");
    }
} // end of BoundedNumberDocument class.
