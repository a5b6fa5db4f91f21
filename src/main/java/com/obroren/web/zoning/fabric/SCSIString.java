package com.obroren.web.zoning.fabric;

/**
 * This is scsi string class used for holding scsi strings.  
 * This is mainly used to display the scsi string information
 * to a lower level.
 */
public class SCSIString extends ZoningElement {

    /**
     * Create a scsi string element.
     */
    public SCSIString(String name, String wwn) {
        super(name, wwn);
    }

    /**
     * For displaying in tree.
     */
    public String toString() {
        // Only the name is shown; the wwn given to the constructor is not part of the display.
        return this.name;
    }
}
