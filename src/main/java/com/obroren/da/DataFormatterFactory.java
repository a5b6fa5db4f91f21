package com.obroren.da;

import com.obroren.da.xml.cal.CALXMLRequestFormatter;

/**
 * Hands out request formatters. Type 0 is the CAL XML formatter, the only one there is; it keeps
 * no state between calls, so one instance serves all.
 */
public class DataFormatterFactory {

    public static final int CAL_XML = 0;

    private static final DataFormatterFactory instance = new DataFormatterFactory();

    private final DataFormatter calFormatter = new CALXMLRequestFormatter();

    private DataFormatterFactory() {
    }

    public static DataFormatterFactory getInstance() {
        return instance;
    }

    public DataFormatter getFormatter(int type) {
        if (type != CAL_XML) {
            throw new IllegalArgumentException("Unknown formatter type: " + type);
        }
        return calFormatter;
    }
}
