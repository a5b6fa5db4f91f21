package com.obroren.web.zoning.fabric;

import java.util.Iterator;

/**
 * The QuickLoop class is used to hold quick loops.
 */
public class QuickLoop extends ConfigurationMember implements Formatable {

    /**
     * Leading character of a quickloop segment.
     */
    private static final char QLP = '\u0004';

    /**
     * Create a quick loop with the given name.
     */
    public QuickLoop(String name) {
        super(name);
    }

    /**
     * rename this qloop to the name passed in.
     *
     */
    public void rename(String name) {
        this.name = name;
    }

    /**
     * Return the string in the switch native format.
     */
    public String toFormatedString() {
        StringBuffer buffer = new StringBuffer();

        buffer.append(QLP);
        buffer.append(name + " ");
        
        Iterator itr = childrenList.iterator();
        
        while (itr.hasNext()) {
            Object obj = itr.next();

            if (obj instanceof ZoneSwitch) {
                buffer.append(((ZoneSwitch)obj).getWWN() + ";");
            } else if (obj instanceof Alias) {
                buffer.append(((Alias)obj).toString() + ";");
            } else if (obj instanceof WWN) {
                buffer.append(((WWN)obj).toString() + ";");
            } else {
                buffer.append(((ZoningElement)obj).toString() + ";");
            }
        }

        String value = buffer.toString();
        if (value.endsWith(";")) {
            value = value.substring(0, value.length() - 1);
        }

        value = value + " ";
        
        return value;
    }
}
