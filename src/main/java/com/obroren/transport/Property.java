package com.obroren.transport;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * A named property of a CAL class with its values in order. A value is a plain object (String,
 * Integer, ...) or a ValueMap. The XML type and encoding travel with the property in requests
 * and responses.
 */
public class Property {

    /** The encoding of a value sent as it is; a property that carries another sets it. */
    public static final String NO_ENCODING = "None";

    private String name;
    private String type;
    private String encoding = NO_ENCODING;
    /**
     * -1 until set, from the itemCount attribute of a response or by setItemCount; until then
     * the count of values stands for it.
     */
    private int itemCount = -1;
    private List values = new ArrayList();
    private PropertyError error;

    public Property() {
    }

    public Property(String name) {
        this.name = name;
    }

    /**
     * A Collection value gives one value per element; a null value gives no value.
     */
    public Property(String name, Object value) {
        this.name = name;
        setValue(value);
    }

    public Property(String name, String type, String encoding) {
        this.name = name;
        this.type = type;
        this.encoding = encoding;
    }

    /**
     * Constructor used by the SAX parser: the attributes of a Property element.
     */
    public Property(Attributes atts) {
        this(atts.getValue("name"), atts.getValue("type"), atts.getValue("encoding"));
        String count = atts.getValue("itemCount");
        if (count != null) {
            try {
                itemCount = Integer.parseInt(count.trim());
            } catch (NumberFormatException e) {
                itemCount = -1;
            }
        }
    }

    /**
     * Keys each property of the collection by its name.
     */
    public static Map convertPropertyCollectionToMap(Collection properties) {
        Map map = new HashMap();
        for (Iterator i = properties.iterator(); i.hasNext();) {
            Property p = (Property) i.next();
            map.put(p.getName(), p);
        }
        return map;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public int getItemCount() {
        return itemCount < 0 ? values.size() : itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public PropertyError getError() {
        return error;
    }

    public void setError(PropertyError error) {
        this.error = error;
    }

    /**
     * Replaces all values with this one (or with the elements of a Collection).
     */
    public void setValue(Object value) {
        values.clear();
        if (value instanceof Collection) {
            values.addAll((Collection) value);
        } else if (value != null) {
            values.add(value);
        }
    }

    public void addValue(Object value) {
        values.add(value);
    }

    public List getValues() {
        return values;
    }

    /**
     * Returns the first value, or null when there is none.
     */
    public Object getValue() {
        return values.isEmpty() ? null : values.get(0);
    }

    public Object getValue(int index) {
        return values.get(index);
    }

    /**
     * Returns the first value as text (a ValueMap gives its value), or null when there is none.
     */
    public String getStringValue() {
        Object value = getValue();
        if (value instanceof ValueMap) {
            return ((ValueMap) value).getValue();
        }
        return value == null ? null : value.toString();
    }

    /**
     * Returns the first value as an int; text must be a decimal number.
     */
    public int getIntValue() {
        Object value = getValue();
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return Integer.parseInt(getStringValue().trim());
    }

    /**
     * True for Boolean.TRUE, a non-zero number, or the text "true", "yes" or a non-zero number.
     */
    public boolean getBooleanValue() {
        Object value = getValue();
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        String s = getStringValue();
        if (s == null) {
            return false;
        }
        s = s.trim();
        if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("yes")) {
            return true;
        }
        try {
            return Integer.parseInt(s) != 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public boolean equals(Object o) {
        if (!(o instanceof Property)) {
            return false;
        }
        Property other = (Property) o;
        return (name == null ? other.name == null : name.equals(other.name))
            && values.equals(other.values);
    }

    public int hashCode() {
        return (name == null ? 0 : name.hashCode()) ^ values.hashCode();
    }

    public String toString() {
        return name + "=" + (values.size() == 1 ? values.get(0) : values);
    }
}
