package com.obroren.web.zoning.fabric;

import com.obroren.web.zoning.ZoneConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * ParseHelper class contains functions which assist in parsing the flatfiles.
 */
public class ParseHelper implements ZoneConstants {

    /**
     * Get the text between a begin delimiter and end delimeter.
     *
     * @param   data        Text to be parsed
     * @param   delim1      Begin delimiter
     * @param   delim2      End delimiter
     * @return  String whose value lies between the supplied delimitiers.
     * @throws  IllegalArgumentException delimiter not found
     */
    public static String getTextBetween(String data, String delim1, String delim2) throws IllegalArgumentException {

    	// Both delimiters are searched from the start of data independently, so the first delim2
    	// must come after the first delim1; otherwise substring throws
    	// StringIndexOutOfBoundsException instead of IllegalArgumentException.
    	int start = data.indexOf(delim1);
        int end = data.indexOf(delim2);

        if (start == -1) {
            System.out.println("Error parsing: " + data);
            throw new IllegalArgumentException("Delimiter not found: " + delim1);
        }

        if (end == -1) {
            System.out.println("Error parsing: " + data);
            throw new IllegalArgumentException("Delimiter not found: " + delim2);
        }

        // Both delimiters are left out of the result: for data "A[x]B" with "[" and "]", start is
        // 1, end is 3 and the result is "x".
        String hold = data.substring(start + delim1.length(), end);

        // Only line breaks are stripped from the ends; spaces and tabs are kept, unlike
        // getTextAfter and getTextUpto, which trim.
        while (hold.startsWith("\n")) {
            hold = hold.substring(1);
        }

        while (hold.startsWith("\r\n")) {
            hold = hold.substring(2);
        }

        while (hold.startsWith("\n\r")) {
            hold = hold.substring(2);
        }

        while (hold.endsWith("\n\r")) {
            hold = hold.substring(0, hold.length() - 2);
        }

        while (hold.endsWith("\r\n")) {
            hold = hold.substring(0, hold.length() - 2);
        }

        while (hold.endsWith("\n")) {
            hold = hold.substring(0, hold.length() - 1);
        }

        return hold;
    }

    /**
     * Get the String starting at the delim
     * @param data String to be parsed
     * @param delim Delimiter
     * @return String value from the delimiter onwards
     * @throws IllegalArgumentException Delimeter not found
     */
    public static String getTextAfter(String data, String delim) throws IllegalArgumentException {
        int pos = data.indexOf(delim);
        if (pos == -1) {
            throw new IllegalArgumentException();
        }
        // The delimiter itself stays at the front of the result: "a=b" with "=" gives "=b".
        return data.substring(pos).trim();
    }

    /**
     * Get the text upto the delimeter.
     * @param data String to be parsed
     * @param delim Delimiter
     * @return String Value up to the delimeter, or the whole trimmed text if it is not found
     */
    public static String getTextUpto(String data, String delim) throws IllegalArgumentException {
        // Despite the throws clause, nothing here throws for a missing delimiter.
        int pos = data.indexOf(delim);

        if (pos >= 0) {
            // For example "ql1: 01;02" with ":" gives "ql1".
            return data.substring(0, pos).trim();
 
        } else {
            return data.trim();

        } 

    }

    /**
     * Getting the contents of zone/alias/qloop in the format used in Flat files
     * and fabric.
     * @param name The name of the zone component
     * @param itr The iterator of list of children
     * @param leadingChar char denoting that this particular segment belongs to decided zone component eg: for alias @..
     * @return String value containing a string of name followed by member list
     */
    public static String formatZoneComponent(String name, Iterator itr, char leadingChar) {
        // The result is leadingChar, name, a space, the members joined by ";" and a closing space:
        // '@', "a1" and members x, y give "@a1 x;y ". With no members it ends in two spaces. The
        // iterator is used up.
        StringBuffer buffer = new StringBuffer(1024);
        
        buffer.append(leadingChar);
        buffer.append(name + " ");
        
        while (itr.hasNext()) {
            buffer.append(itr.next().toString());
            if (itr.hasNext()) {
                buffer.append(";");
            }
        }

        buffer.append(" ");

        return buffer.toString();
    }

    /**
     * Handle a null value and return ""
     * @param o Object
     * @return String object as String tpye
     */
    public static String ifNull(Object o) {
        // Any non-null value that is not a String throws ClassCastException.
        return (o == null) ? "" : (String) o;
    }

    /**
     * Get an integer value for a string.
     * @param s the string to be parsed to int
     * @param radix the radix to use
     * @param def the default value in case of exception
     * @return int value
     */
    public static int getInt(String s, int radix, int def) {
        // parseInt reports null, empty text, a radix outside 2..36 and overflow as
        // NumberFormatException, so all of these return def: getInt("ff", 16, -1) is 255,
        // getInt("zz", 16, -1) is -1.
        int rc = def;
        try {
            rc = Integer.parseInt(s, radix);
        } catch (NumberFormatException e) {
        }

        return rc;
    }

    /**
     * Get a long value for a string.
     * @param s the string to be parsed to int
     * @param radix the radix to use
     * @param def the default long value in case of exception
     * @return long value
     */
    public static long getLong(String s, int radix, long def) {
        // Same rules as getInt, over the long range.
        long rc = def;
        try {
            rc = Long.parseLong(s, radix);
        } catch (NumberFormatException e) {
        }

        return rc;
    }

    /**
     * Get an ArrayList value for a delim separated string.
     * @param s the string
     * @param delim Delimiter 
     * @return An arraylist which contains the elements namely tokens
     */
    public static ArrayList toArrayList(String s, String delim) {
        // Null input gives an empty list. delim is a set of single characters, and runs of them
        // yield no empty tokens: "a;;b" with ";" gives [a, b]. Any exception is swallowed and the
        // tokens gathered so far are returned.
        ArrayList al = new ArrayList();
        try {
            if (s != null) {
                StringTokenizer st = new StringTokenizer(s, delim);
                while (st.hasMoreTokens()) {
                    al.add(st.nextToken());
                }
            }
        }
        catch (Exception e) {
        }
        return al;
    }

    /**
     * Set an user defined begin delimiter.
     * @param s the begin delimiter string
     */
    public static void setBeginDelim(String s) {
        // The delimiters are static, so a change affects every later parse in the JVM until it is
        // reset.
        beginDelim = s;
    }

    /**
     * Set back the delimeters to default values.
     */
    public static void resetBeginDelim() {
        // Must match the initial value of beginDelim.
        beginDelim = "--BEGIN";
    }

    /**
     * Set the user defined end delimiter.
     * @param s end delimiter
     */
    public static void setEndDelim(String s) {
        endDelim = s;
    }

    /**
     * Set back the delimeters to default values.
     */
    public static void resetEndDelim() {
        // Must match the initial value of endDelim.
        endDelim = "--END";
    }

    /**
     * Set the key value delimeter.
     * @param s key value delim
     */
    public static void setKeyValueDelim(String s) {
        // There is no reset for this delimiter; a caller that changes it must restore "=" itself.
        keyValueDelim = s;
    }

    /**
     * Retreive the block Name, ARGC and ARGV from the supplied block informatiom.
     * @param m zone map to which block information is to be filled
     * @param s String received in fabric
     */
    private static void parseHeader(Map m, String s) {
        // The first word, the delimiter, is skipped and the rest become argv: "--BEGIN QLOOP INFO"
        // gives argc 2, argv [QLOOP, INFO] and block id "QLOOP_INFO".
        int argc = 0;
        ArrayList argv = null;
        StringBuffer sb;
        StringTokenizer st = new StringTokenizer(s);
        if (st.hasMoreTokens()) {
            st.nextToken();  // skip first token
        }
        argc = st.countTokens();
        // A header with no words after the delimiter adds nothing, leaving the block without an
        // id.
        if (argc > 0) {
            argv = new ArrayList();
            while (st.hasMoreTokens()) {
                argv.add(st.nextToken());
            }
            m.put(ARGC, new Integer(argc));
            m.put(ARGV, argv);
            sb = new StringBuffer();
            int sz = argv.size();
            for (int i=0; i < sz; i++) {
                sb.append(argv.get(i));
                if (i != sz-1) {
                    sb.append("_");
                }
            }
            // Called for both the begin and the end line, so words on the end line replace those
            // of the begin line; a bare end delimiter leaves them as they were.
            m.put(blockId, sb.toString());
        }
    }

    /**
     * Parse a particular of form key value pair and fill the zone map.
     * @param m zone map to fill
     * @param s the string to pe parsed
     * @param delim delimiter
     */
    public static void parseKeyValue(Map m, String s, String delim) {
        String key, value;
        StringTokenizer st = new StringTokenizer(s, delim);
        key = value = "";
        if (st.hasMoreTokens()) {
            // The key is the trimmed text up to the first delimiter character; the value is
            // everything after the first delimiter, untrimmed: "name = x=y" gives key "name" and
            // value " x=y". A line without the delimiter maps the whole trimmed line to "".
            key = st.nextToken().trim();
            int loc = s.indexOf(delim);
            if (loc >= 0) {
                value = s.substring(loc+1);
            }
            // A repeated key replaces the earlier value.
            m.put(key, value);
        }
    }

    /**
     * Parse each buffer separated by \n\r for information and fill the zone map command.
     * @param m final zone map
     * @param sb string holding all information fetched
     */
    public static void parseBuffer(Map m, String sb) {
        HashMap map = new HashMap();
        String s = "";
        // "\n\r" is a set, so either character splits lines and blank lines are skipped.
        StringTokenizer st = new StringTokenizer(sb, "\n\r");
        while (st.hasMoreTokens()) {
            s = st.nextToken();
            // Lines are tested untrimmed here, so an indented delimiter line is read as a
            // key/value pair.
            if (s.startsWith(beginDelim) || s.startsWith(endDelim) ) {
                parseHeader(map, s);
            } else {
                parseKeyValue(map, s, keyValueDelim);
            }
        }
        // With a null m the block is parsed and then dropped.
        if (m != null) {
            String id = (String) map.get(ParseHelper.blockId);
            // Blocks with the same id replace earlier ones in m.
            if (id != null) {
                m.put(id, map);
            } else {
                // blockCount is static and never reset, so generated ids keep rising across calls:
                // the first block without an id becomes "BLOCK_ID_1".
                id = ParseHelper.blockId + "_" + String.valueOf(++blockCount);
                m.put(id, map);
            }
        }
    }

    /**
     * Get the buffer received from fabric.
     * @return the entire buffer returned from fabric
     */
    public static String getResponse() {
        // Holds the lines of the latest parseInputString or parseOrderedInputString call, each
        // ended by "\n", with blank lines dropped.
        return ((swResponse == null) ? "" : swResponse.toString());
    }


    /**
     * This is used for zone parsing - fom fabric.
     *
     * Parse an input string containing zone DB details into a structure.
     *
     * @param is the input string to be parsed
     * @return Iterator over the parsed block maps
     */
    public static Iterator parseInputString(String is) {

        String line = null;
        StringBuffer sb;
        boolean _begin = false;
        boolean _end = false;
        Map m = null;

        m = new HashMap(); 
        sb = new StringBuffer();
        // Replaced on every call, so getResponse reflects only the most recent input.
        swResponse = new StringBuffer();

        try {
            if (is != null) {
                StringTokenizer stk = new StringTokenizer(is, "\n\r");
                while (stk.hasMoreTokens()) {
                    line = stk.nextToken();
                    swResponse.append(line + "\n");
                    // Lines outside a begin/end pair go only to the response. A second begin line
                    // before an end joins the same block.
                    if (line.trim().startsWith(beginDelim)) {
                        _begin = true;
                        sb.append(line + "\n");
                    } else if (line.trim().startsWith(endDelim)) {
                        _end = true;
                        sb.append(line + "\n");
                        if (_begin && _end) {
                            parseBuffer(m, sb.toString());
                            _begin = false;
                            _end = false;
                            // Keeps the last character, the "\n" just appended; parseBuffer skips
                            // it because it splits on line breaks.
                            sb.delete(0, sb.length()-1);
                        }
                    } else if (_begin) {
                        sb.append(line + "\n");
                    }
                }
            }
        } catch (Exception e) {
        }
        // Order follows the HashMap, not the input; use parseOrderedInputString when order
        // matters. Null input gives an empty iterator, and after an exception the blocks parsed so
        // far are returned.
        return m.values().iterator();
    }


    /**
     * This is used for zone parsing - fom fabric.
     *
     * Parse an input string containing zone DB details into a structure,
     * keeping the order of the blocks.
     *
     * @param is the input string to be parsed
     * @return Iterator over the parsed block maps in input order
     */
    public static Iterator parseOrderedInputString(String is) {
        String line = null;
        StringBuffer sb;
        boolean _begin = false;
        boolean _end = false;
        List m = null;

        // Same scan as parseInputString, but blocks are kept in input order, duplicates included,
        // and no block id is generated.
        m = new ArrayList();
        sb = new StringBuffer();
        swResponse = new StringBuffer();

        try {
            if (is != null) {
                StringTokenizer br = new StringTokenizer(is, "\n\r");
                while (br.hasMoreTokens()) {
                    line = br.nextToken();
                    swResponse.append(line + "\n");
                    if (line.trim().startsWith(beginDelim)) {
                        _begin = true;
                        sb.append(line + "\n");
                    } else if (line.trim().startsWith(endDelim)) {
                        _end = true;
                        sb.append(line + "\n");
                        if (_begin && _end) {
                            parseOrderedBuffer(m, sb.toString());
                            _begin = false;
                            _end = false;
                            sb.delete(0, sb.length()-1);
                        }
                    } else if (_begin) {
                        sb.append(line + "\n");
                    }
                }
            }
        } catch (Exception e) {
        }
        return m.iterator();
    }
    
        
    /**
     * Parse each buffer separated by \n\r for information and fill the zone list.
     * @param m final list 
     * @param sb string holding all information fetched
     */
    public static void parseOrderedBuffer(List m, String sb) {
        // Parsed like parseBuffer, but the map is appended with no id and blockCount is left
        // unchanged.
        HashMap map = new HashMap();
        String s = "";
        StringTokenizer st = new StringTokenizer(sb, "\n\r");
        while (st.hasMoreTokens()) {
            s = st.nextToken();
            if (s.startsWith(beginDelim) || s.startsWith(endDelim)) {
                parseHeader(map, s);
            } else {
                parseKeyValue(map, s, keyValueDelim);
            }
        }        
        if (m != null) {
            m.add(map);
        }
    }
    

    /**
     * The current begin delimiter.
     */
    private static String beginDelim = "--BEGIN";

    /**
     * The current end delimiter.
     */
    private static String endDelim = "--END";

    /**
     * The key value delimeter.
     */
    private static String keyValueDelim = "=";

    /**
     * In case of multiple blocks(iterator)
     * this variable is used to identify each block.
     */
    private static String blockId = "BLOCK_ID";

    /**
     * Block counter for having unique blocks.
     * Will be incremented as and when a block is added.
     * A block is a array of code snippet encloed in BEGIN AND END.
     */
    private static int blockCount = 0;

    /**
     * name of key for mapping elements in ArrayList
     */
    public static String ARGV = "argv";

    /**
     * name of key for the argument count
     */
    public static String ARGC = "argc";

    /**
     * Entire buffer returned from switch.
     */
    private static StringBuffer swResponse = null;

}
