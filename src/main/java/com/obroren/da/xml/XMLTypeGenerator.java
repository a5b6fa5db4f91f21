package com.obroren.da.xml;

import com.obroren.da.DtoClasses;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.Writer;
import java.util.Arrays;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XMLTypeGenerator.java - Generates a Java file that translates
 *                         attribute names to XML types.
 *
 * The DTO will translate the classname/property name
 * to the XML type by referencing a table that is generated
 * by this program.
 *
 * The tool inturn, uses the CAL XML schemas to get the infomation.
 * It also generates a flat file AutoDaoConstants.java that
 * has all the classnames/attribute names as constants.
 *
 * The schema files (*xml) are read from the directory given as the
 * first argument. The table is generated in AutoXMLTypeTranslator.java
 * in the current directory.
 */

public class XMLTypeGenerator extends DefaultHandler
{

	private static final String PROPERTY = "Property";
	private static final String TYPE = "type";
	private static final String NAME = "name";
	private static final String CLASS = "Class";
	private static final String XLATOR_FILENAME =
		"AutoXMLTypeTranslator.java";
	private static final String CONSTANTS_FILENAME =
		"AutoDaoConstants.java";
	private static final String PREFIX = "Obroren_";
	private static final String START = "/*\n"
	                                    + " *\n"
										+ " * Copyright (c) 1996-2005 by Example Vendor Ltd.\n"
										+ " * All rights reserved.\n"
										+ " * \n */\n";
	private static final String XLATOR_START = "package com.obroren.da.xml;\n\n"
	    + "import java.util.Hashtable;\n\n"
		+ "/**\n"
	    + " * AutoXMLTypeTranslator.java - This file is auto-generated.\n"
	    + " * \n"
	    + " * @author Alex Doe\n"
	    + " */\n"
		+ "public class AutoXMLTypeTranslator {\n\n"
		+ "\tprivate static final Hashtable ht = new Hashtable();\n\n"
		+ "\tstatic {\n";
	private static final String CONSTS_START = "package com.obroren.da.xml.cal;\n\n"
		+ "/**\n"
	    + " * AutoDaoConstants.java - This file is auto-generated.\n"
	    + " * \n"
	    + " * @author Sam Roe\n"
	    + " */\n"
		+ "public class AutoDaoConstants {\n\n";
	private static final String CONSTS_END = "\n\n}";
	private static final String XLATOR_END =
		"\t};\n\n" +
		"\tpublic static String getXMLType(String className, String attribute) {\n"
		+ "\t\treturn (String) ht.get(className+\".\"+attribute);\n"
		+ "\t}\n"
		+ "}";

	/**
	 * Built during field initialization, before the constructor body runs, so a parser setup
	 * failure surfaces as the constructor's ParserConfigurationException or SAXException.
	 */
	private XMLReader reader = makeXMLReader();
	private BufferedWriter xlatorWriter;
	private BufferedWriter constsWriter;

	private String value;
	private String className;
	private String classNameConstant;
	private String attributeName;
	private String type;
	private boolean skip;


	public XMLTypeGenerator(String[] args)
		throws ParserConfigurationException,
		SAXException, IOException {

		reader.setContentHandler(this);

		File dir, temp;
		File [] files;

		char dirSeparator=File.separatorChar;
		StringBuffer filePath = new StringBuffer();
		filePath.append("com").append(dirSeparator);
		filePath.append("obroren").append(dirSeparator);
		filePath.append("da").append(dirSeparator);
		filePath.append("xml").append(dirSeparator);
		filePath.append(XLATOR_FILENAME);

		// writes out the headers of the translator and constants files
		temp = new File(XLATOR_FILENAME);
		File constantsFile = new File(CONSTANTS_FILENAME);
		// Both output files are created in the current directory and their headers written before
		// any schema is parsed, because startElement writes straight into these open writers.
		xlatorWriter = new BufferedWriter(new FileWriter(temp));
		writeLine(xlatorWriter,START + XLATOR_START);

		constsWriter = new BufferedWriter(new FileWriter(constantsFile));
		writeLine(constsWriter,START + CONSTS_START);

		// args[0] must name the schema directory. With no arguments this throws
		// ArrayIndexOutOfBoundsException after both output files have already been created.
		dir = new File(args[0]);
		FilenameFilter filter = new FilenameFilter() {
			public boolean accept(File dir, String name) {
				// Matches any name ending in "xml", with or without a dot before it.
				return name.endsWith("xml");
			}
		};

		// listFiles returns null when args[0] is not a readable directory; then nothing is parsed
		// and both files get only their header and footer. listFiles guarantees no order, so the
		// order of generated entries can differ between runs.
		files = dir.listFiles(filter);
		try {
		if (files != null && files.length != 0) {
			for (int idx = 0;idx<files.length;++idx) {
				File file = files[idx];
				reader.parse(new InputSource(file.getAbsolutePath()));
			}
		}

		// close out both generated files
		writeLine(xlatorWriter,XLATOR_END);
		writeLine(constsWriter,CONSTS_END);
		} finally {
			try {
				xlatorWriter.close();
			} finally {
				constsWriter.close();
			}
		}

		System.out.println("\n\nThe file was generated at " +
				  temp.getAbsolutePath());
	}


	/**
	 * Wraps IOException in an unchecked exception so the SAX callbacks, which may only throw
	 * SAXException, can write output.
	 */
	private void writeLine(Writer writer,String text) {
		try {
			writer.write(text + '\n');
		} catch(IOException error) {
			throw new RuntimeException(error);
		}
	}

	/**
	 * Emits one ht.put line whose key joins the two names with a dot.
	 */
	private void addEntry(Writer writer,String className,String attributeName,
					 String xmlType) {
		writeLine(writer,"\t\tht.put(\""+className+"."+attributeName+"\", \""+xmlType+"\");");
	}

	public void startElement(String uri,String localName,String qName,
							 Attributes attributes)
		throws SAXException {

		// qName is compared as-is. Only the Class and Property elements produce output.
		if (qName.equals(CLASS)) {
		    // if class => Obroren_
		    //
			className = PREFIX + attributes.getValue(NAME);

			// see if the class name exists in our DTO classes.
			if (Arrays.binarySearch(DtoClasses.classes,className) >= 0) {

				writeLine(xlatorWriter, "\n\t\t/** " + className + " */");
				writeLine(constsWriter, "\n\t\t/** " + className + " ***/");
				classNameConstant = getConstant(className);
				writeLine(constsWriter,"public final static String " + classNameConstant +
						  " = " + "\"" + className + "\";");
				// skip stays as set here until the next Class element. Every Property after an
				// unmatched Class is ignored, and each written Property uses the constant of the
				// most recent matched Class.
				skip = false;
			} else {
				// no, skip.
				skip = true;
			}

		} else if (qName.equals(PROPERTY) && ! skip) {
		    //
			// write out the class + attribute name + type.
		    //
		    attributeName = attributes.getValue(NAME);
			String attribNameConstant = getConstant(attributeName);
			type = attributes.getValue(TYPE);
			// Example: class Obroren_Port with attribute portName gives the constant
			// OBROREN_PORT_PORT_NAME.
			writeLine(constsWriter,"public final static String " + classNameConstant +
					  "_" + attribNameConstant + " = " + "\"" + attributeName +
					  "\";");
			addEntry(xlatorWriter,className,attributeName,type);
		}
	}

	/**
	 * Returns the finalized constant to initialize the specified string
	 * with, based on the following rules:
	 * <ul>
	 * <li>All letters are converted to upper case.</li>
	 * <li>An upper case letter preceded with a lower case letter is
	 * preceded by an underscore character (_).</li>
	 * <li>The strings "FCR", "GIG_E" and "FCIP" are followed by an
	 * underscore.</li>
	 * </ul>
	 *
	 * @param s String the string to be transformed in the static
	 * constant initializer
	 */
	private String getConstant(String s) {
		// Null and empty input are returned unchanged.
		if ((s == null) || (s.length() == 0)) {
			return s;
		}

		StringBuffer sbuf = new StringBuffer();

		// Seeding prevChar and prevUpper from the first character means no leading underscore is
		// ever added.
		char prevChar = s.charAt(0);
		boolean prevUpper = Character.isUpperCase(prevChar);

		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// characters other than letters are copied unchanged.

			if (Character.isLetter(c)) {
			boolean currentUpper = Character.isUpperCase(c);
			// An underscore goes before a capital that follows a lower-case letter, unless the
			// previous character was already an underscore. prevUpper keeps the letter's original
			// case, and non-letters leave it unchanged. So "port2Name" becomes PORT2_NAME, and
			// "FCRPort" stays FCRPORT until processSpecial.
			if ((currentUpper) && (! prevUpper) && (prevChar != '_')) {
				sbuf.append('_');
			}

			c = Character.toUpperCase(c);
			prevUpper = currentUpper;
		}

			sbuf.append(c);
			prevChar = c;
	}

		// Example: "FCRPort" gives FCRPORT and then FCR_PORT. "gigEPort" gives GIG_EPORT and then
		// GIG_E_PORT.
		processSpecial(sbuf);

		return sbuf.toString();
	}

	/**
	 * Inserts an underscore after the first occurrence of each of the
	 * special strings "FCR", "GIG_E" and "FCIP".
	 *
	 * @param sbuf StringBuffer string buffer
	 */
	private void processSpecial(StringBuffer sbuf) {
		String [] specialStrings = new String [] {
			"FCR", "GIG_E", "FCIP"
		};
		int len = specialStrings.length;

		// Each special string is searched once, in the buffer as changed by earlier insertions.
		// Only its first occurrence gains an underscore, so in FCRFCR the second FCR is left as it
		// is.
		for (int i = 0; i < len; i++) {
			String s = specialStrings[i];
			int j = sbuf.indexOf(s);
			if (j != -1) {
				sbuf.insert(j + s.length(), '_');
			}
		}
	}

	public void endElement(String uri,String localName,String qName)
		throws SAXException { }

	public void characters(char[] ch,int start,int length) throws SAXException {
		String text = new String(ch,start,length);
		String text1 = text.trim();
		if (text1.length() > 0) {
			value = value + text1;
		}
	}

	public static void main(String [] args)
		throws ParserConfigurationException, IOException,SAXException {

		new XMLTypeGenerator(args);
	}

	/**
	 * Create an XML reader.
	 *
	 * @return XMLReader the XML reader
	 */
	private static XMLReader makeXMLReader()
		throws ParserConfigurationException, SAXException {
		// A default factory is not namespace-aware, so startElement sees the raw qName.
		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser saxParser = factory.newSAXParser();
		return saxParser.getXMLReader();
	}

}
