package com.obroren.da;

import com.obroren.da.xml.cal.CALXMLParser;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Hands out response parsers. Type 0 is the CAL XML parser, the only one there is; each call
 * gives a new parser.
 */
public class ParserFactory {

    public static final int CAL_XML = 0;

    private static final ParserFactory instance = new ParserFactory();

    private ParserFactory() {
    }

    public static ParserFactory getInstance() {
        return instance;
    }

    public Parser getParser(int type) throws ParserConfigurationException, SAXException {
        if (type != CAL_XML) {
            throw new IllegalArgumentException("Unknown parser type: " + type);
        }
        return new CALXMLParser();
    }
}
