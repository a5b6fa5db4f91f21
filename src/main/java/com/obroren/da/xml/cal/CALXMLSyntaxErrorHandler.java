/*
 * Each SAX problem becomes a message with its line and column, and the thrown SAXException keeps
 * the original parse exception as its cause.
 */
package com.obroren.da.xml.cal;

import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * SAX error handler of the CAL and policy parsers: warnings are logged, errors end the parse.
 */
public class CALXMLSyntaxErrorHandler implements ErrorHandler {

    public void warning(SAXParseException e) throws SAXException {
        WTLogger.getLogger(WTModule.DataAccess).warn(describe(e));
    }

    public void error(SAXParseException e) throws SAXException {
        // Throwing here stops the parse even for errors that SAX counts as recoverable.
        throw new SAXException(describe(e), e);
    }

    public void fatalError(SAXParseException e) throws SAXException {
        throw new SAXException(describe(e), e);
    }

    private String describe(SAXParseException e) {
        // SAX gives -1 for a position it cannot tell, as in "line -1, column -1".
        return "XML syntax error at line " + e.getLineNumber() + ", column " + e.getColumnNumber()
            + ": " + e.getMessage();
    }
}
