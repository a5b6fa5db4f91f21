package com.obroren.web.zoning.fabric;

/**
 * SWInfo class is the abstract class which will be
 * extended by each object of switch which needs to
 * be fetched as a switch info
 * 
 */
public abstract class SWInfo {

    /**
     * Raw data used to store the information before parsing.
     */
    protected String rawData = null;

    /**
     * Get the raw data of the object.
     */
    public String getRawData() {
        // May be null before any data is set, and subclasses may change it while parsing, as
        // QuickLoopInfo does.
        return rawData;
    }

    /**
     * Set the raw data of the object.
     */
    public void setRawData(String data) {
        // Only stores the text; nothing is parsed until parseData.
        rawData = data;
    }

    /**
     * Parse the data and clear the
     * existing data in the object.
     */
    protected abstract void parseData(String data);

    /**
     * Clear contents for every parse.
     */
    protected abstract void clear();

}
