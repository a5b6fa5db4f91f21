/*
 * Parses WT policy XML text into a tree of XMLElement nodes and returns the root element's
 * children. The constructor wires an XPathXMLHandler and a syntax error handler into the inherited
 * reader. An input stream is read fully into a string and passed to the string overload. That
 * overload runs the reader and then takes the root from the handler.
 */
package com.obroren.da.xml.wtpolicy;

import com.obroren.da.xml.XMLParser;
import com.obroren.da.xml.cal.CALXMLSyntaxErrorHandler;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class WTPolicyXMLParser extends XMLParser implements WTPolicyXMLConstants {
    private XPathXMLHandler contentHandler = new XPathXMLHandler();
    private CALXMLSyntaxErrorHandler errorHandler = new CALXMLSyntaxErrorHandler();

    public WTPolicyXMLParser() throws ParserConfigurationException, SAXException {
        getXMLReader().setContentHandler(contentHandler);
        getXMLReader().setErrorHandler(errorHandler);
        // Do not resolve external entities
        getXMLReader().setFeature("http://xml.org/sax/features/external-general-entities", false);
        getXMLReader().setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    }

    /**
     * Lines are rejoined with "\n", so every line terminator becomes "\n" and a final newline is
     * added. Both parse methods are synchronized because they share one reader and one handler.
     */
    public synchronized List parse(InputStream in) throws IOException, SAXException {
		StringBuffer sb = new StringBuffer();
        BufferedReader br = new BufferedReader(new InputStreamReader(in));
        while(true) {
            String line = br.readLine();
            if(line == null)
                break;
            sb.append(line + "\n");
        }
        return parse(sb.toString());
    }

    public synchronized List parse(String xmlData) throws IOException, SAXException {
        StringReader reader = new StringReader(xmlData);
        getXMLReader().parse(new InputSource(reader));
        // getRoot throws IllegalStateException unless endDocument ran, and the returned list is
        // null when the root had no child elements.
        XMLElement root = contentHandler.getRoot();
        List ents = root.getChildren();

		WTLogger.getLogger(WTModule.ContextControl).trace("WT policy entity size = " + (ents == null ? 0 : ents.size()));

        return ents;
    }

    public ContentHandler getContentHandler() { 
        return contentHandler;
    }

    public ErrorHandler getErrorHandler() {
        return errorHandler;
    }

}
