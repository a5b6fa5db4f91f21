package com.obroren.da.xml;

import com.obroren.da.Parser;

import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Base of the SAX parsers: holds one XMLReader, which the subclass gives its content and error
 * handlers. The reader is not namespace aware, so handlers see the element names as written.
 */
public abstract class XMLParser implements Parser {

    private XMLReader reader;

    protected XMLParser() throws ParserConfigurationException, SAXException {
        reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
        reader.setEntityResolver(new EntityResolver() {
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
    }

    public XMLReader getXMLReader() {
        return reader;
    }
}
