/*
 * Parses one hand-built CAL XML response with CALXMLParser and walks the result from
 * TransportResponse to OperationResponse to the top ClassResponse to the ClassResponse nested in
 * its association, checking which class each Property ends up on.
 */
package com.obroren.da.xml.cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obroren.transport.ClassResponse;
import com.obroren.transport.OperationResponse;
import com.obroren.transport.TransportResponse;

import org.junit.Test;

/** Every CAL XML answer from cal.xml is read through CALXMLParser into a TransportResponse. */
public class CALXMLParserTest {

    @Test
    public void propertiesAfterAnAssociationStayOnTheirClassAndValuesKeepTheirSpaces() throws Exception {
        // The Description property comes after the Association element closes, so it must go back
        // to Obroren_Switch and not stay on the Obroren_Port inside the association.
        String xml = "<Response opcode=\"EnumerateAssociatedInstances\">\n"
                + "<Class name=\"Obroren_Switch\">\n"
                + "<Property name=\"Name\"><Value>sw1</Value></Property>\n"
                + "<Association name=\"Ports\">\n"
                + "<Class name=\"Obroren_Port\"><Property name=\"Index\"><Value>4</Value></Property></Class>\n"
                + "</Association>\n"
                + "<Property name=\"Description\"><Value> core &amp; edge </Value></Property>\n"
                + "</Class>\n"
                + "</Response>\n";
        TransportResponse response = (TransportResponse) new CALXMLParser().parse(xml).get(0);
        OperationResponse operation = (OperationResponse) response.getOperationResponses().get(0);
        ClassResponse top = (ClassResponse) operation.getOkClassResponses().get(0);
        ClassResponse port = (ClassResponse) top.getOKAssociationResponses().get(0);
        assertEquals("4", port.getProperty("Index").getStringValue());
        // The port class holds only Index; null here shows that Description was not added to the
        // innermost class.
        assertNull(port.getProperty("Description"));
        // The expected text shows that &amp; is decoded to & and that the leading and trailing
        // spaces are dropped, while the spaces between words remain.
        assertEquals("core & edge", top.getProperty("Description").getStringValue());
    }
}
