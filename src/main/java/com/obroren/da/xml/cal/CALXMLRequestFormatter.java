/*
 * Builds CAL request XML as text by string concatenation. A request is a header (Request element
 * with opcode and objectCount="1", optionally type="txn"), one Class element whose Property and
 * Value children come from a Map of Property objects, an optional Association holding nested DTO
 * classes, and an end tag. Without the Request tag the same Class is wrapped in an Operation
 * element instead. The async variants build a full request and then splice extra attributes into
 * the Request start tag and empty Association elements into the Class, relying on the exact text
 * and indentation produced by the header and class builders. Property types are looked up by class
 * and property name and a missing type aborts the build.
 */
package com.obroren.da.xml.cal;

import com.obroren.da.DTO;
import com.obroren.da.xml.AutoXMLTypes;
import com.obroren.da.xml.XMLFormatter;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <whisker>
 * <title>CALXMLRequestFormatter</title>
 * <description>
 * Handles the marshalling of the CAL XML requests.
 * </description>
 * </whisker>
 *
 * <p>
 * In {@link #generatePropertiesTags(int, String, Map)} properties whose
 * names contain "cal_new." are serialized after all the other properties.
 *
 */

public class CALXMLRequestFormatter extends XMLFormatter {
	/**
	 * Gates the Authentication and Audit elements in the header; it starts false.
	 */
	private boolean newCalXml = false;

	public synchronized String format(SessionContext context, boolean includeRequestTag, String opcode,
									  String calClassName,Map properties) {
		// Same as the full format with no transaction id, no association and no nested objects.
		return format(context, includeRequestTag, null, opcode, calClassName, properties, null, null);
	}

	public synchronized String format(SessionContext context, boolean includeRequestTag, String opcode,
									  String calClassName,Map properties,String associationClass) {
									  return format(context, includeRequestTag, null, opcode, calClassName, properties, associationClass, null);
	}

	public synchronized String format(SessionContext context, boolean includeRequestTag, String xid, String opcode,
									  String calClassName,Map properties,String associationClass,List associatedObjects) {
		StringBuffer buffer = new StringBuffer();
		if (includeRequestTag) {
			// The header checks the opcode but not the class name; the class name is checked only
			// on the Operation branch.
			buffer.append(formatRequestHeader(context, xid, opcode));
		} else {
			validate(context, opcode, calClassName);
			buffer.append("<Operation").append(' ');
			buffer.append("opcode").append('=').append(makeString(opcode));
			buffer.append(' ').append("objectCount");
			buffer.append('=').append(makeString("1"));
			buffer.append('>').append('\n');
		}
		buffer.append(generateClassTags(1,calClassName,properties,associationClass,associatedObjects));
		if (includeRequestTag ) {
			buffer.append(formatRequestEnd());
		} else {
			buffer.append("</Operation>").append('\n');
		}
		return buffer.toString();
	}


	/**
	 * First request of an asynchronous operation, always a whole request: the Request carries
	 * type="async" and the Class one empty Association element per name.
	 */
	public synchronized String format(SessionContext context, boolean includeRequestTag, String opcode,
									  String calClassName, Map properties, String[] associations) {
		// Passes no asyncId, so only type="async" is added.
		return formatAsync(context, null, opcode, calClassName, properties, associations);
	}

	/**
	 * Follow-up request of the asynchronous operation asyncId: the first request plus asyncId.
	 */
	public synchronized String format(SessionContext context, int asyncId, String opcode,
									  String calClassName, Map properties, String[] associations) {
		return formatAsync(context, Integer.toString(asyncId), opcode, calClassName, properties, associations);
	}

	private String formatAsync(SessionContext context, String asyncId, String opcode,
							   String calClassName, Map properties, String[] associations) {
		validate(context, opcode, calClassName);
		// The header gets a null xid, so no type="txn" attribute competes with type="async".
		StringBuffer buffer = new StringBuffer(formatRequestHeader(context, null, opcode));
		StringBuffer async = new StringBuffer();
		async.append(' ').append("type").append('=').append(makeString("async"));
		if (asyncId != null) {
			async.append(' ').append("asyncId").append('=').append(makeString(asyncId));
		}
		// The search starts at "<Request" so the '>' of the XML declaration is skipped; the
		// attributes land just before the '>' closing the Request start tag, for example
		// objectCount="1" type="async" asyncId="7">.
		buffer.insert(buffer.indexOf(">", buffer.indexOf("<Request")), async.toString());
		StringBuffer classTags = generateClassTags(1,calClassName,properties,null,null);
		// the Association elements go inside the Class, before its end tag.
		StringBuffer associationTags = new StringBuffer();
		// An empty array adds no Association elements; the array must not be null.
		for (int i = 0; i < associations.length; i++) {
			addTabs(2,associationTags);
			associationTags.append("<Association").append(' ');
			associationTags.append("name").append('=').append(makeString(associations[i]));
			associationTags.append(' ').append("objectCount").append('=').append(makeString("0"));
			associationTags.append('>').append('\n');
			addTabs(2,associationTags);
			associationTags.append("</Association>").append('\n');
		}
		// generateClassTags at level 1 indents the end tag with exactly three spaces, so this
		// finds the Class end tag and inserts the associations before it; changing the indent
		// width or level breaks this search.
		classTags.insert(classTags.lastIndexOf("   </Class>"), associationTags.toString());
		buffer.append(classTags);
		buffer.append(formatRequestEnd());
		return buffer.toString();
	}

	/**
	 * A name that is only whitespace is rejected like null.
	 */
	public void validateClass(String calClassName) {
		if ((calClassName == null) || (calClassName.trim().length() == 0)) {
			throw new java.lang.IllegalArgumentException("CAL Class Name cannot be null");
		}
	}

	public void validateContext(SessionContext context){
	   // no validation is performed on the context.
	}

	public void validate(SessionContext context,String opcode,String calClassName) {
		validateOpcode(opcode);
		validateClass(calClassName);
	}

	public String formatRequestHeader(SessionContext context,String xid,String opcode) {
		validateContext(context);
		validateOpcode(opcode);

		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version=\"1.0\"?>");
		buffer.append('\n');
		buffer.append("<Request xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" ")
	          .append("xsi:noNamespaceSchemaLocation=\"calobject.xsd\" ")
	          .append(' ');

		buffer.append("opcode");
		buffer.append('=').append(makeString(opcode)).append(' ');
		buffer.append("objectCount");
		buffer.append('=').append(makeString("1"));
		// With a transaction id, the Request carries type="txn" and txnId; the async path never
		// passes one.
		if ( xid != null ) {
			buffer.append(' ');
			buffer.append("type").append('=').append(makeString("txn"));
			buffer.append(' ');
			buffer.append("txnId").append('=').append(makeString(xid));
		}
		buffer.append('>');
		buffer.append('\n');

		// authentication tag carrying the session id.
		if (context != null && newCalXml) {
			// The session id from the context is sent as AuthId with AuthType HTTPSESSION.
			buffer.append("<Authentication").append(' ');
 			buffer.append("AuthId").append('=');
			buffer.append(makeString(Integer.toString(context.getSessionId())));
			buffer.append(' ');
			buffer.append("AuthType").append('=');
			buffer.append("HTTPSESSION");
			buffer.append('>');
			buffer.append('\n');
		}

		// Audit Tag
		if (newCalXml) {
			buffer.append("<Audit").append(' ');
			buffer.append("appName").append('=').append(makeString("WebTools"));

		    // fixed placeholder user and host values.
			buffer.append(" appUser=").append("\"abcd\"");  
			buffer.append(" appHost=").append("\"10.20.30.40\"");
			
			buffer.append('>').append('\n');
		}
		return buffer.toString();
	}

	public String formatRequestEnd() {
		return "</Request>\n";
	}

	private boolean validateOpcode(String opcode) {
		// A null or blank opcode throws IllegalArgumentException before any XML is written.
		if ((opcode == null) || (opcode.trim().length() == 0)) {
			throw new java.lang.IllegalArgumentException("Opcode cannot be null.");
		}
		boolean isValid = false;
		if(opcode == "GetInstance" ||
		   opcode == "SetInstance" ||
		   opcode == "CreateInstance" ||
		   opcode == "DeleteInstance" ||
		   opcode == "CreateInstance" ||
		   opcode == "RenameInstance" ||
		   opcode == "EnumerateInstanceKeys" ||
		   opcode == "EnumerateInstances" ||
		   opcode == "EnumerateAssociatedInstanceKeys" ||
		   opcode == "CreateAssociatedInstances" ) {
			isValid = true;
		}
		return isValid;
		
	}



	/**
	 * Indentation grows with nesting: at level 1 the Class is indented 3 spaces, its properties
	 * and Association 6, and nested classes 9. Nested DTOs are rendered with their own properties
	 * but never with further associations.
	 */
	private StringBuffer generateClassTags(int ntabs,String className,Map properties,
										   String subClassName,List subObjects) {
		StringBuffer buffer = new StringBuffer();
		// Stays "" when properties is null, giving propertyCount="".
		String propertyCount = "";
		if (properties != null) {
			propertyCount = propertyCount + properties.size();
		}
		addTabs(ntabs,buffer);
		buffer.append("<Class").append(' ');
		buffer.append("name").append('=').append(makeString(className)).append(' ');
		buffer.append("majorVersion").append('=').append(makeString("1")).append(' ');
		buffer.append("minorVersion").append('=').append(makeString("0")).append(' ');
		buffer.append("propertyCount").append('=').append(makeString(propertyCount)).append(' ');
		buffer.append('>');
		buffer.append('\n');
		buffer.append(generatePropertiesTags(ntabs+1,className,properties));
		if (subClassName != null) {
			addTabs(ntabs+1,buffer);
			buffer.append("<Association").append(' ');
			buffer.append("name").append('=').append(makeString(subClassName));
			buffer.append(' ').append("objectCount").append('=');
			// number of objects.
			buffer.append(subObjects==null?makeString("0"):makeString(Integer.toString(subObjects.size())));
			buffer.append('>').append('\n');
			if (subObjects != null) {
				for (Iterator iterator = subObjects.iterator();iterator.hasNext();) {
					// Each nested object must be a DTO, or the cast throws ClassCastException.
					DTO dto = (DTO) iterator.next();
					buffer.append(generateClassTags(ntabs+2,dto.getClassName(),
											dto.getProperties(),null,null));
				}
			}
			addTabs(ntabs+1,buffer);
			buffer.append("</Association>").append('\n');
		}
		addTabs(ntabs,buffer);
		buffer.append("</Class>");
		buffer.append('\n');
		return buffer;
	}

	/**
	 * One level is three spaces; formatAsync searches for this exact indent.
	 */
	private void addTabs(int n, StringBuffer buffer) {
		for (int i=0;i<n;++i) {
			buffer.append("   ");
		}
	}

	private StringBuffer generatePropertiesTags(int ntabs,String className,
												Map properties) {
		StringBuffer buffer = new StringBuffer();
		ArrayList list = new ArrayList();
		if ((properties != null) && (! properties.isEmpty())) {
			Set set = properties.keySet();
			for (Iterator iterator = set.iterator();iterator.hasNext();) {
				String key = (String) iterator.next();
				// A key containing "cal_new." anywhere is held back; for {"speed",
				// "cal_new.speed"} the plain property is written first. Both groups keep the map's
				// iteration order.
				int i = key.indexOf("cal_new.");
				if ( i >= 0) {
					list.add(key);
				} else {
					addProperty(className,buffer,ntabs,properties,key);
				}
			}
			// now for the cal_new elements.
			for (Iterator iterator = list.iterator();iterator.hasNext();) {
				String key = (String) iterator.next();
				addProperty(className,buffer,ntabs,properties,key);
			}
		}
		return buffer;
	}

	private void addProperty(String className, StringBuffer buffer, int ntabs, Map properties, String key) {
		Property property = (Property) properties.get(key);
		addTabs(ntabs,buffer);
		buffer.append("<Property").append(' ');
		buffer.append("name").append('=').append(makeString(key)).append(' ');

		// get the xml type from the classname/key.
		int i = key.indexOf("cal_new.");
		if (i >= 0) { // trim it.
			// Only the type lookup uses the stripped key: "cal_new.portName" is written with that
			// full name but typed as "portName".
			key = key.substring(i+"cal_new.".length());
		}

		// now lets get the XML type to continue.
		String type = AutoXMLTypes.getXMLType(className,key);
		// A class and property pair with no generated type stops the whole request with
		// IllegalArgumentException.
		if ((type == null))
			throw new IllegalArgumentException("type is null for classname "+className+" and key="+key);
		buffer.append("type").append('=').append(makeString(type)).append(' ');
		buffer.append("encoding").append('=').append(makeString(property.getEncoding())).append(' ');
		List values = property.getValues();
		if (values != null) {
			// itemCount is added only when the first value is a ValueMap, and it counts all
			// values.
			if (values.size() > 0) {
				Object value = values.get(0);
				if ( value instanceof ValueMap ) { // add itemCount.
					buffer.append("itemCount").append('=').append(makeString(Integer.toString(values.size()))).append(' ');
				}
			}
			buffer.append('>');
			buffer.append('\n');
			for (int idx=0;idx < values.size();++idx) {
				Object value = values.get(idx);
				addTabs(ntabs+1,buffer);
				buffer.append("<Value");
				if (value instanceof ValueMap) {
					ValueMap valueMap = (ValueMap) value;
					buffer.append(' ').append("mapId").append('=').append(makeString(valueMap.getType()));
					buffer.append('>').append(escapeXml(valueMap.getValue()));
				} else {
					buffer.append('>').append(escapeXml(value));
				}
				buffer.append("</Value>").append('\n');
			}
		} else {
			// With null values the start tag is closed without a newline, so the end tag follows
			// on the same line after the indent.
			buffer.append('>');
		}
		addTabs(ntabs,buffer);
		buffer.append("</Property>");
		buffer.append('\n');
	}


	private static String makeString(String string) {
		// A null becomes empty text without quotes; any other string is escaped and quoted, so "1"
		// gives "\"1\"".
		if ( string == null ) {
			return "";
		}
		return "\""+escapeXml(string)+"\"";
	}

	/**
	 * Escapes all five predefined XML entities, so the result fits both attribute values and
	 * element text. For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. Input is not
	 * checked for existing entities, so &amp; becomes &amp;amp;.
	 */
	private static String escapeXml(Object value) {
		// String.valueOf turns a null value into the text "null".
		String text = String.valueOf(value);
		StringBuffer out = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&apos;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}
}
