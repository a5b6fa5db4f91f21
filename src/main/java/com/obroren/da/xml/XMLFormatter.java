package com.obroren.da.xml;

import com.obroren.da.DataFormatter;

/**
 * Base of the formatters that write XML requests.
 *
 * @see com.obroren.da.xml.cal.CALXMLRequestFormatter
 */
public abstract class XMLFormatter extends DataFormatter {
}
