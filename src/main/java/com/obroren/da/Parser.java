package com.obroren.da;

import java.io.IOException;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * Turns a response string into a list of responses.
 *
 * @see ParserFactory
 */
public interface Parser {

    public List parse(String data) throws IOException, SAXException;
}
