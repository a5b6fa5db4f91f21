package com.obroren.web.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.Vector;

/**
 * Doc should be the base class for domain model objects. Represents a configuration unit.
 */
public abstract class Doc implements Serializable, SwitchConstantsIf {

    /**
     * Compared first by equals; Docs of different type make equals throw instead of returning
     * false.
     */
    private int type; // The document type.
    /**
     * Transient, so it is null after deserialization, including in deepCopy results. Each equals
     * call on this instance overwrites it; read getDifference right after the call it belongs to.
     */
    private transient BitSet difference; // Attributes found different by the last equals call.

    /**
     * Get the document type.
     * 
     * @return the document type.
     */
    public final int getType() {
        return type;
    }

    /**
     * Set the document type.
     * 
     * @param t Document type.
     */
    public final void setType(int t) {
        type = t;
    }

    public abstract int getAttributeCount();

    /** @return a new empty BitSet with size equal to number of attributes. */
    public final BitSet getEmptyAttributeSet() {
        // The count is only a size hint; a negative count throws NegativeArraySizeException.
        return new BitSet(getAttributeCount());
    }

    /**
     * Expects the attribute id to equal the index into the attribute array. Only supported for
     * instances of ChangeLoggableIf.
     * 
     * @param attributeSet
     * @return String list of labels.
     */
    public final String getLabelList(BitSet attributeSet) {
        // Each set bit below getAttributeCount adds "\n  " plus its label, so a non-empty result
        // starts with a newline; bits at or above the count are ignored. Example: bits {0, 2} give
        // "\n  <label 0>\n  <label 2>".
        StringBuffer result = new StringBuffer();

        // Checked before the loop, so a Doc that is not ChangeLoggableIf throws even for an empty
        // set.
        if (!(this instanceof ChangeLoggableIf)) {
            throw new UnsupportedOperationException();
        }

        for (int i = 0; i < getAttributeCount(); i++) {
            if (attributeSet.get(i)) {
                result.append("\n  " + ((ChangeLoggableIf) this).getAttributeLabel(i));
            }
        }

        return result.toString();
    }

    // //////////////////////////////////////////////////////////////////////
    // Accessors and equality check.
    // //////////////////////////////////////////////////////////////////////

    /**
     * Compares the attributes with those of another Doc of the same type. The indexes of the
     * attributes that differ are stored in 'difference' (see getDifference). Throws
     * IllegalArgumentException if type or attribute count is inconsistent.
     */
    public boolean equals(Object o) {
        // Types must match.
        if (getType() != ((Doc) o).getType()) {
            // o is cast without a check: null gives NullPointerException, a non-Doc
            // ClassCastException.
            throw new IllegalArgumentException("docType");
        }

        // Grab each array.
        ArrayList left = getAttributes();
        ArrayList right = ((Doc) o).getAttributes();
        if (left.size() != right.size()) {
            // Thrown before difference is cleared, so a failed comparison leaves the previous
            // difference in place.
            throw new IllegalArgumentException("size");
        }

        // Cleared here so only this call's differences are recorded; it stays null when all
        // attributes match.
        setDifference(null);

        // For each attribute.
        for (int i = 0; i < left.size(); i++) {

            // Determine where they are different.
            Object opL = left.get(i);
            Object opR = right.get(i);

            // A null on the left differs only from a non-null on the right; a null on the right
            // falls to opL.equals(null).
            if (opL == null) {
                if (opR != null) {
                    setIsDifferent(i, left.size());
                }
            }
            else if (!opL.equals(opR)) {

                // If vectors do a deep compare and returns difference.
                if (opL instanceof Vector && opR instanceof Vector) {
                    // Vectors get a second, element-wise check only when their own equals already
                    // said no.
                    if (!vectorEquals((Vector) opL, (Vector) opR)) {
                        setIsDifferent(i, left.size());
                    }
                }
                else {
                    setIsDifferent(i, left.size());
                }
            }
        }

        // True exactly when no index was marked; only this Doc's difference is written, never o's.
        return getDifference() == null;
    }

    /**
     * Accumulate whether the operands are different by index in a bitset.
     */
    protected final void setIsDifferent(int attribute, int setSize) {
        // The BitSet is created on the first difference; setSize is only its initial size hint.
        BitSet diff = getDifference();
        if (diff == null) {
            diff = new BitSet(setSize);
            setDifference(diff);
        }
        diff.set(attribute);
    }

    public final BitSet getDifference() {
        return difference;
    }

    /**
     * Sets the difference bitset: a set bit marks an attribute that differs.
     * 
     * @param d
     */
    protected final void setDifference(BitSet d) {
        difference = d;
    }

    /**
     * Throws IllegalArgumentException if either operand is not a instance of a Vector.
     * 
     * @param left
     * @param right
     * @return whether are equivalent.
     */
    protected final boolean vectorEquals(Vector left, Vector right) {
        // Test for null.
        if (left == null && right == null) {
            return true;
        }
        if (left == null || right == null) {
            return false;
        }

        // Test for type
        if (!(left instanceof Vector) || !(right instanceof Vector)) {
            throw new IllegalArgumentException();
        }

        // Test size.
        if (left.size() != right.size()) {
            // Sizes match past this point, so r never runs out before l.
            return false;
        }

        // Go through each object and compare.
        Iterator l = left.iterator();
        Iterator r = right.iterator();
        while (l.hasNext()) {

            Object opL = l.next();
            Object opR = r.next();

            if (opL == null) {
                if (opR == null) {
                    continue;
                }
                else {
                    return false;
                }
            }
            else if (opL.equals(opR)) {
                continue;
            }

            // If vectors do a deep compare and returns difference.
            if (opL instanceof Vector && opR instanceof Vector) {
                // Nested Vectors are compared recursively by the same rules.
                if (!vectorEquals((Vector) opL, (Vector) opR)) {
                    return false;
                }
                continue;
            }

            return false;
        }

        return true;
    }

    // /////////////////////////////////////////////////////////////////////
    // Utility functions
    // //////////////////////////////////////////////////////////////////////

    /**
     * @return list of attributes for this doc.
     */
    public abstract ArrayList getAttributes();

    /**
     * Replaces the attributes of this doc.
     * 
     * @param attributes list of attributes which replaces existing values.
     */
    public abstract void setAttributes(ArrayList attributes);

    /**
     * Validate all attributes.
     */
    public abstract void validate() throws DataConflictException;

    /**
     * Create a deep copy.
     * 
     * @param oldObj
     * @return copy
     * @throws Exception
     */
    static public Object deepCopy(Object oldObj) throws Exception {
        ObjectOutputStream oos = null;
        ObjectInputStream ois = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Every object reachable from oldObj must be Serializable, or writeObject throws
            // NotSerializableException, which is printed and rethrown. Transient fields such as
            // difference come back null.
            oos = new ObjectOutputStream(bos);

            // serialize and pass the object
            oos.writeObject(oldObj);
            // ObjectOutputStream buffers its data; without this flush, bytes would be missing from
            // the array the copy is read from.
            oos.flush();
            ByteArrayInputStream bin = new ByteArrayInputStream(bos.toByteArray());
            ois = new ObjectInputStream(bin);
            // return the new object
            return ois.readObject();
        } catch (Exception e) {
            System.out.println("Exception in ObjectCloner = " + e);
            throw (e);
        } finally {
            if (oos != null) {
                oos.close();
            }
            if (ois != null) {
                ois.close();
            }
        }
    }

    /**
     * Return a log friendly value for the attribute Object. The default implementation returns the
     * value unchanged.
     * 
     * @param index index of the attribute
     * @param value value of the attribute
     * @return the value to log.
     * @see ChangeLoggableIf
     */
    public Object getAttributeLogValue(int index, Object value) {
        // Default: the value unchanged; subclasses can substitute a readable form.
        return value;
    }

    /**
     * Returns the Object to be used to describe the value change of an attribute for logging
     * purposes, worded as after a commit.
     * 
     * @param index index of the attribute
     * @param oldV Old value of the attribute
     * @param newV New value of the attribute
     * @return description of the change
     * @see ChangeLoggableIf
     */
    public Object getAttributeLogValue(int index, Object oldV, Object newV) {
        return getAttributeLogValue(index, oldV, newV, true);
    }

    /**
     * Returns the Object to be used to describe the value change of an attribute for logging
     * purposes.
     * 
     * @param index index of the attribute
     * @param oldV Old value of the attribute
     * @param newV New value of the attribute
     * @param afterCommit whether to word the change as already done
     * @return description of the change
     * @see ChangeLoggableIf
     */
    public Object getAttributeLogValue(int index, Object oldV, Object newV, boolean afterCommit) {

        String word_change;

        String word_add;

        String word_remove;

        String word_enable;

        String word_disable;

        // Only the change, remove, enable and disable words differ by tense; "Set value " is the
        // same in both.
        if (afterCommit) {
            word_change = "Changed ";
            word_add = "Set value ";
            word_remove = "Removed value ";
            word_enable = "Enabled ";
            word_disable = "Disabled ";
        }
        else {
            word_change = "Change ";
            word_add = "Set value ";
            word_remove = "Remove value ";
            word_enable = "Enable ";
            word_disable = "Disable ";
        }

        StringBuffer sb = new StringBuffer();

        // Any exception, such as a null element reaching equals, ends the scan; the lines built so
        // far are returned.
        try {

            // Text is produced only for two ArrayLists; any other pair yields "". Lists of unequal
            // size yield a fixed notice instead of per-element lines.
            if (oldV instanceof ArrayList && newV instanceof ArrayList) {
                ArrayList lval = (ArrayList) oldV;
                ArrayList rval = (ArrayList) newV;
                if (lval.size() != rval.size()) {
                    sb.append("Unable to determine changed attributes.");
                }
                else {

                    // Equal lists produce no lines; the condition is re-tested on each pass.
                    // Positions are reported as "Port i" with i from 0.
                    for (int i = 0; !lval.equals(rval) && i < lval.size(); i++) {

                        Object lt = lval.get(i);
                        Object rt = rval.get(i);

                        // Boolean pairs are reported by their new value only, as enable or
                        // disable.
                        if (lt instanceof Boolean && rt instanceof Boolean) {

                            if (!lt.equals(rt)) {

                                sb.append("Port " + i + ": ");
                                sb.append(((Boolean) rt).booleanValue() ? (word_enable) : (word_disable));
                                sb.append("\n");
                            }
                        }
                        else if (!lval.get(i).equals(rval.get(i))) {

                            // A label equal to "" counts as no value: empty to non-empty is a set,
                            // non-empty to empty a removal, anything else a change. Example: with
                            // the default labels, element 3 going from "" to "A" gives 'Port 3:
                            // Set value "A"'.
                            if (getElementLabel(index, lval.get(i)).equals("")
                                    && !getElementLabel(index, rval.get(i)).equals("")) {

                                sb.append("Port " + i + ": ");
                                sb.append(word_add);
                                sb.append("\"");
                                sb.append(getElementLabel(index, rval.get(i)));
                                sb.append("\"\n");
                            }
                            else if (!getElementLabel(index, lval.get(i)).equals("")
                                    && getElementLabel(index, rval.get(i)).equals("")) {

                                sb.append("Port " + i + ": ");
                                sb.append(word_remove);
                                sb.append("\"");
                                sb.append(getElementLabel(index, lval.get(i)));
                                sb.append("\"\n");
                            }
                            else {

                                sb.append("Port " + i + ": ");
                                sb.append(word_change);
                                sb.append("from \"");
                                sb.append(getElementLabel(index, lval.get(i)));
                                sb.append("\" to \"");
                                sb.append(getElementLabel(index, rval.get(i)));
                                sb.append("\"\n");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }

        return sb.toString();
    }

    /**
     * Returns the Object to be used to describe an element value change of an attribute for logging
     * purposes. Default implementation of this method returns the val passed.
     * 
     * @param fieldIndex index of the attribute
     * @param val the element of which the label is returned
     * @return label for the element value.
     */
    public Object getElementLabel(int fieldIndex, Object val) {
        // Default returns the element itself; a label of "" marks an element with no value in the
        // set and remove wording.
        return val;
    }
}
