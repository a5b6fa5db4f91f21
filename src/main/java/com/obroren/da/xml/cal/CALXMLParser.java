package com.obroren.da.xml.cal;

import com.obroren.da.xml.XMLParser;
import com.obroren.transport.TransportResponse;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * <whisker>
 * <title>CALXMLParser</title>
 * <description>
 * Handles the parsing of the CAL response XML documents.
 * <br>
 * The parsing is done with the SAX API. The SAX API parses the XML
 * using the delegation model. Events fire like <em>startDocument</em>,
 * <em>startElement</em>,<em>endElement, endDocument</em> etc to methods
 * in a subclass of a <em>DefaultHandler</em> class.
 * Essentially, this class handles the SAX parsing, but
 * it delegates the parsed text to the CALXMLHandler which build
 * the <code>TransportResponse</code> DTO object.
 * </description>
 * </whisker>
 *
 * @see CALXMLHandler
 */
public class CALXMLParser extends XMLParser
{
	private CALXMLHandler contentHandler;
	private CALXMLSyntaxErrorHandler errorHandler;

    /**
     * One content handler and one error handler are created per parser and reused for every parse.
     */
    public CALXMLParser() throws ParserConfigurationException,
								  SAXException {
		contentHandler = new CALXMLHandler();
		errorHandler = new CALXMLSyntaxErrorHandler();
		getXMLReader().setContentHandler(contentHandler);
		getXMLReader().setErrorHandler(errorHandler);
		// external entities in responses are not resolved; readers
		// lacking these features are used as they are.
		try {
			getXMLReader().setFeature("http://xml.org/sax/features/external-general-entities", false);
			getXMLReader().setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXNotRecognizedException | SAXNotSupportedException ex) {
		}
	}

    /**
     * Synchronized because every parse shares the same reader and handler state. Always returns a
     * one-element list holding the handler's current response.
     */
    public synchronized List parse(String request) throws IOException,SAXException {
		List responses = new ArrayList();
		StringReader reader = new StringReader(request);
		getXMLReader().parse(new InputSource(reader));
		TransportResponse response = contentHandler.getResponse();
		responses.add(response);
		return responses;
	}

	public ContentHandler getContentHandler(){
	   return contentHandler;
	}
	
	public ErrorHandler getErrorHandler(){
	   return errorHandler;
	}
	
}
