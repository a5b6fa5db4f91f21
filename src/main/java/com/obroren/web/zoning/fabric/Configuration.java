/*
 * Zone configuration whose children are formatted with the configuration marker and can be listed
 * as zones.
 */
package com.obroren.web.zoning.fabric;

import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

public class Configuration extends ZoningElement implements Formatable {
    public Configuration(String name) {
        super(name, null);
    }

    public String toFormatedString() {
        Iterator itr = childrenList.iterator();
        return ParseHelper.formatZoneComponent(name, itr, CFG);
    }

    public Object[] getZoneArray() {
        // Sorts the stored child list in place, so the new order persists after the call; children
        // that are not Zone instances are left out of the result.
        Collections.sort(childrenList, this.COMPARATOR);
        Iterator it = childrenList.iterator();
        Vector zones = new Vector();
        ZoningElement ze = null;
        while (it.hasNext()) {
            ze = (ZoningElement) it.next();
            if (ze instanceof Zone) {
                Zone zn = (Zone) ze;
                zones.add(zn);
            }
        }
        return zones.toArray();
    }

    private static final char CFG = 1;

}
