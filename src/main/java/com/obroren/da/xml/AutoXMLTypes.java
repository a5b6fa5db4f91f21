package com.obroren.da.xml;

import com.obroren.da.DtoClasses;

import java.util.Arrays;

/**
 * The XML type of each attribute of the CAL classes, as the request formatter writes it in the
 * type attribute of a Property. XMLTypeGenerator derives a finer table from the switch's CAL
 * schema files, which this project does not hold; here every attribute of a class listed in
 * DtoClasses is typed "string", the form in which all values travel.
 */
public class AutoXMLTypes {

    public static final String STRING = "string";

    /**
     * @return the type, or null for a class that is not in DtoClasses
     */
    public static String getXMLType(String className, String attribute) {
        if (className == null || attribute == null
            || Arrays.binarySearch(DtoClasses.classes, className) < 0) {
            return null;
        }
        return STRING;
    }
}
