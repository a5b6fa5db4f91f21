/*
 * Turns the SAX events of one CAL response into a TransportResponse tree: Response starts the
 * object, each Operation adds an OperationResponse, each Class adds a ClassResponse, and Property
 * and Value elements fill the class currently open. Class responses inside an Association are
 * attached to the enclosing top-level class instead of the operation. State is shared across
 * callbacks through the fields, so a Property's values are added between its start and end tags
 * and it is filed under its class only at its end tag. The result is read through getResponse
 * after the parse.
 */
package com.obroren.da.xml.cal;

import com.obroren.transport.ClassResponse;
import com.obroren.transport.OperationResponse;
import com.obroren.transport.Property;
import com.obroren.transport.TransportError;
import com.obroren.transport.TransportResponse;
import com.obroren.transport.ValueMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * CALXMLHandler - the XML handler for the TransportResponse object.
 *
 * @see TransportResponse
 */
public class CALXMLHandler extends DefaultHandler
{
	/**
	 * Replaced at every Response start tag, so getResponse returns the response of the last
	 * document parsed.
	 */
	private TransportResponse transportResponse;
	private OperationResponse operationResponse;
	private ClassResponse topLevelClassResponse;
	private ClassResponse associationClassResponse;
	private ClassResponse currentClassResponse;

	private String opcode;
	private String name;
	private String value = "";
	private String mapId;

	private Property property;
	private boolean inAssociation;

	/**
	 * Returns the Transport Response object.
	 *
	 * @return TransportResponse the transport response object
	 */
	public TransportResponse getResponse() {
		return transportResponse;
	}

	public void startElement(String uri,String localName,String qName,
							 Attributes attributes)
		throws SAXException {
        if (qName.equals("Response")) {
        	transportResponse = new TransportResponse();
        	opcode = attributes.getValue("opcode");
        	transportResponse.setTopLevelOpcode(opcode);
        	// an asynchronous operation answers status="Progress" or "Queued" until it is done.
        	String status = attributes.getValue("status");
        	transportResponse.setOperationDone(!"Progress".equalsIgnoreCase(status) && !"Queued".equalsIgnoreCase(status));
        	// if opcode not multicode but
        	// top level opcode and <Operations> missing.
        	if ((opcode != null) && (!opcode.equals("multicode"))) {
	        	// For a single-opcode response the operation is created here because no Operation
	        	// element follows; Class elements then attach to it. For "multicode" they wait for
	        	// an Operation element.
	        	operationResponse = new OperationResponse();
	        	// set the operation primary opcode
	        	transportResponse.addOperationResponse(operationResponse);
	        	operationResponse.setOpCode(opcode);
        	}
        } else if (qName.equals("Operation")) {
		    // set a new operation response
        	operationResponse = new OperationResponse();
        	// set the opcode
        	transportResponse.addOperationResponse(operationResponse);
        	opcode = attributes.getValue("opcode");
        	operationResponse.setOpCode(opcode);
        } else if (qName.equals("Class")) {
        	currentClassResponse = new ClassResponse(attributes);
        	// An Association start tag sets inAssociation, so a Class inside it becomes a child of
        	// the last top-level class and not a new entry of the operation.
        	if (inAssociation) {
                associationClassResponse = currentClassResponse;
                topLevelClassResponse.addAssociationResponse(associationClassResponse);
        	} else {
        		topLevelClassResponse = currentClassResponse;
        		operationResponse.addResponse(topLevelClassResponse);
        	}
        } else if (qName.equals("Property")) {
        	name = attributes.getValue("name");
        	property = new Property(attributes);
        } else if (qName.equals("Value")) {
        	// characters appends every text chunk, including whitespace between elements, so the
        	// buffer is reset at each Value start to hold only that value's text.
        	value = "";
        	mapId = attributes.getValue("mapId");
        } else if (qName.equals("Association")) {
        	inAssociation = true;
        	currentClassResponse.setAssociation(attributes.getValue("name"));
        } else if (qName.equals("Error")) {
        	handleTopLevelError(attributes);
        }
	}

	public void endElement(String uri,String localName,String qName)
		throws SAXException  {
		if (qName.equals("Class")) {
			if (inAssociation) {
				// After a nested class ends, later Property or Association elements go to its
				// top-level parent again; the end of a top-level Class changes nothing.
				currentClassResponse = topLevelClassResponse;
			}
		} else if (qName.equals("Property")) {
			// Error properties reported by the firmware are kept in a
			// separate errorProperties Map for application specific
            // Error handling.
			if (isOperationError(name)) {
				currentClassResponse.setOperationError(property);
			}else if (isErrorProperty(name)){
				// Example: "cal_property.fos_error.portName" is stored as an error of "portName",
				// paired with the property of that name as found on the current class at this
				// point.
				Property error = property;
				String propertyName = getPropertyNameFromErrorProperty(name);
				Property propertyInError = currentClassResponse.getProperty(propertyName);
				currentClassResponse.addErrorProperty(propertyName,propertyInError,error);
			} else {
				currentClassResponse.addProperty(name,property);
			}
		} else if (qName.equals("Value")) {
			// Leading and trailing whitespace is removed only here, after all chunks are joined;
			// an element with a mapId becomes a ValueMap pairing the id with the text.
			value = value.trim();
			if ( mapId == null ) {
				property.addValue(value);
			} else{
				property.addValue(new ValueMap(mapId,value));
			}
		} else if (qName.equals("Association")) {
			inAssociation = false;
		} else if (qName.equals("Operation")) {
		} else if (qName.equals("Response")) {
		}
	}

	/**
	 * Each chunk is appended as delivered. The whole value is trimmed once at the end of the
	 * Value element.
	 */
	public void characters(char[] ch,int start,int length) throws SAXException {
		String text = new String(ch,start,length);
		value = value + text;
	}

	private void handleTopLevelError(Attributes attributes) {
		// All error details come from attributes; a missing severity_descr is stored as an empty
		// string.
		String rc = attributes.getValue("rc");
		String desc = attributes.getValue("descr");
		String area = attributes.getValue("area");
		String severity = attributes.getValue("severity");
		String severityDescription = attributes.getValue("severity_descr");
		TransportError error = new TransportError(
								getIntegerValue(rc),desc,
								getIntegerValue(area),getIntegerValue(severity),
		                        (severityDescription==null ? "" : severityDescription));
		transportResponse.setTopLevelError(error);
	}

	private boolean isErrorProperty(String propertyName){
		return (propertyName.startsWith("cal_property.fos_error") || propertyName.startsWith("cal_property.cal_error")) ? true : false;
	}

    private boolean isOperationError(String propertyName){
    	return (propertyName.startsWith("cal_operation.fos_") || propertyName.startsWith("cal_operation.cal_")) ? true : false;
    }

	/**
	 * Returns the text after the last dot, or "" when the name has no dot.
	 */
	private String getPropertyNameFromErrorProperty(String errorPropertyName){
		String propertyName = "";
		if(errorPropertyName.indexOf(".") != -1){
			propertyName = name.substring(errorPropertyName.lastIndexOf(".") + 1);
		}
		return propertyName;
	}

	/**
	 * A missing attribute passes null, which parseInt rejects like any non-numeric text, so both
	 * become 0.
	 */
	private int getIntegerValue(String value) {
		try {
			return Integer.parseInt(value);
		} catch(NumberFormatException ex) {
			return 0;
		}
	}

}
