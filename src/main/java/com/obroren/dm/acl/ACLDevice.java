package com.obroren.dm.acl;

/**
 * A device member of a DCC policy, named by its WWN; its string form is the WWN, by which a
 * policy's old and new members are compared.
 */
public class ACLDevice {
    private final String wwn;

    public ACLDevice(String wwn) {
        this.wwn = wwn;
    }

    public String getWwn() {
        return wwn;
    }

    public String toString() {
        return wwn;
    }
}
