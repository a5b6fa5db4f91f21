package com.obroren.web.newperf;

import com.obroren.wtcommon.debug.Debug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * PerfMonUtil specific utilities.
 *
 */
public class PerfMonUtil implements PerfConstants {

    private static String beginDelim = "--BEGIN";
    private static String endDelim = "--END";
    private static String keyValueDelim = "=";
    private static String blockId = "BLOCK_ID";
    /**
     * Counts blocks that had no BLOCK_ID. It is never reset, so the generated keys keep increasing
     * across every parse call in this JVM.
     */
    private static int blockCount = 0;
    public static String ARGV = "argv";
    public static String ARGC = "argc";
    /**
     * Holds the lines of the most recent parseInputString or parseOrderedInputString call; each
     * call replaces it, and getResponse returns it.
     */
    private static StringBuffer swResponse;

    public static String ifNull(Object o){
        // Only null maps to ""; any non-String argument throws ClassCastException.
        return (o==null) ? "" : (String)o;
    }

    /**
     * Get an integer out of input string.
     * @param   s  The input string.
     * @param   radix   base #
     * @param   def default value if unsuccessful
     * @return int
     */
    public static int getInt(String s, int radix, int def){
        int rc=def;
        try{
            // Null, empty or malformed text and a radix out of range all throw
            // NumberFormatException and fall back to def. For example, ("ff", 16, 0) gives 255 and
            // ("zz", 16, 0) gives 0.
            rc = Integer.parseInt(s, radix);
        }catch(java.lang.NumberFormatException e){
            Debug.print ("string s = "+s);
        }
        return rc;
    }

    /**
     * Convert a String to a Java boolean; zero is false.
     * @param  s	input string
     * @param  def	default if unable to convert to boolean
     * @return boolean
     */
    public static boolean getBoolean(String s, boolean def) {
        int defInt = def ? 1 : 0;
        // Any nonzero integer is true. Text such as "true" is not a number, so "2" gives true
        // while "true" gives def.
        int intValue = getInt(s, 10, defInt);
        if (intValue == 0) {
            return false;
        }
        return true;
    }


    public static long getLong(String s, int radix, long def){
        long rc=def;
        try{
            // Same fallback rules as getInt, but failures are not logged.
            rc = Long.parseLong(s, radix);
        }catch(java.lang.NumberFormatException e){
        }
        return rc;
    }

    /**
     * converts delimited strings into ArrayList.
     * @param s The String to be converted into an ArrayList.
     * @param delim The delimiter applied to String.
     * @return The converted ArrayList.
     */
    public static ArrayList toArrayList(String s, String delim) {
        ArrayList al = new ArrayList();
        try {
            if (s != null) {
                // Each character of delim is a separator and empty fields are skipped, so "a,,b"
                // with "," gives [a, b]. Null s gives an empty list.
                StringTokenizer st = new StringTokenizer(s, delim);
                while (st.hasMoreTokens()) {
                    al.add(st.nextToken());
                }
            }
        } catch (Exception e) {
        }
        return al;
    }

    /**
     * The delimiters are static and shared by every caller, so a change here affects all later
     * parsing.
     */
    public static void setBeginDelim(String s) {
        beginDelim = s;
    }

    public static void setEndDelim(String s) {
        endDelim = s;
    }

    public static void setKeyValueDelim(String s) {
        keyValueDelim = s;
    }

    /**
     * Drops the first word, the delimiter itself, and keeps the rest as arguments. For example,
     * "--BEGIN port 3" stores argc 2, argv [port, 3] and BLOCK_ID "port_3". A line with no
     * arguments leaves the map untouched, so an END line without arguments keeps the BEGIN values,
     * while one with arguments replaces them.
     */
    private static void parseHeader(Map m, String s) {
        int argc = 0;
        ArrayList argv = null;
        StringTokenizer st = new StringTokenizer(s);
        if (st.hasMoreTokens()) {
            st.nextToken();
        }
        argc = st.countTokens();
        if (argc > 0) {
            argv = new ArrayList();
            while (st.hasMoreTokens()) {
                argv.add(st.nextToken());
            }
            m.put(ARGC, new Integer(argc));
            m.put(ARGV, argv);
            StringBuffer sb = new StringBuffer();
            int sz = argv.size();
            for (int i=0; i < sz; i++) {
                sb.append(argv.get(i));
                if (i != sz-1) {
                    sb.append("_");
                }
            }
            m.put(blockId, sb.toString());
        }
    }

    /**
     * The key is the first token and the value is everything after the first delim, so "a=b=c"
     * gives a -> "b=c". A line with no delim maps the whole line to "". The +1 skips exactly one
     * character.
     */
    public static void parseKeyValue(Map m, String s, String delim) {
        StringTokenizer st = new StringTokenizer(s, delim);
        String key = "";
        String value = "";
        if (st.hasMoreTokens()) {
            key = st.nextToken();
            int loc = s.indexOf(delim);
            if (loc >= 0) {
                value = s.substring(loc+1);
            }
            m.put(key, value);
        }
    }

    public static void parseBuffer(Map m, String sb) {
        HashMap map = new HashMap();
        StringTokenizer st = new StringTokenizer(sb, "\n\r");
        while (st.hasMoreTokens()) {
            String s = st.nextToken();
            if (s.startsWith(beginDelim)||s.startsWith(endDelim)) {
                parseHeader(map, s);
            } else {
                parseKeyValue(map, s, keyValueDelim);
            }
        }
        if (m != null) {
            String id = (String)map.get(blockId);
            // Blocks with the same BLOCK_ID replace each other in m. A block without one gets a
            // key such as BLOCK_ID_1.
            if (id!=null) {
                m.put(id, map);
            } else {
                id = blockId+"_"+String.valueOf(++blockCount);
                m.put(id, map);
            }
        }
    }

    /* returns the swResponse text */
    public static String getResponse() {
        return (swResponse == null) ? "" : swResponse.toString();
    }
    /**
     * parse input string obtained from a shell command and places the
     * key/value pair in a Map embedded into an Iterator.
     * @param is The String to be parsed.
     * @return An Iterator containing <Map>s.
     */
    public static Iterator parseInputString(String is) {
        String line = null;
        boolean _begin = false;
        boolean _end = false;
        HashMap map = null;
        map = new HashMap();
        StringBuffer sb = new StringBuffer();

        swResponse = new StringBuffer();

        try {
            if (is != null) {
                StringTokenizer stk = new StringTokenizer(is, "\n\r");
                while (stk.hasMoreTokens()) {
                    line = stk.nextToken();
                    swResponse.append(line+ "\n");
                    // search for key words that tell us what we want from output...
                    if (line.trim().startsWith(beginDelim)) {
                        // found first key word, set started
                        _begin = true;
                        sb.append(line+"\n");
                    } else if (line.trim().startsWith(endDelim)) {
                        // found second key word, set ended
                        _end = true;
                        sb.append(line+"\n");
                        // Only a BEGIN followed by an END triggers parsing. Lines before the first
                        // BEGIN go into swResponse but are never parsed.
                        if (_begin && _end) {
                            parseBuffer(map, sb.toString());
                            // The reset below keeps the final "\n". parseBuffer splits on line
                            // breaks and skips empty tokens, so that leftover adds nothing to the
                            // next block.
                            _begin = false;
                            _end = false;
                            //re-initialise stringbuff so things(collected from the stream) do not get accumulated
                            sb.delete(0,sb.length() -1);
                        }
                    } else if (_begin) {
                        sb.append(line+"\n");
                    }

                }
            }
        } catch (Exception ignored) {
        }
        // The maps come back in HashMap order, not output order. Null input, or an exception part
        // way through, yields only what was parsed so far, possibly nothing.
        return map.values().iterator();
    }

     /**
     * This method is used to parse the ordered output from the perf module shell command and returns an
     * iterator over an ordered list of maps. The output lines will be read in the same order
     * of the shell output.
     *
     * @param is
     * @return Iterator
     */
     public static Iterator parseOrderedInputString(String is) {
        String line = null;
        boolean _begin = false;
        boolean _end = false;
        ArrayList list = null;
        list = new ArrayList();
        StringBuffer sb = new StringBuffer();

        swResponse = new StringBuffer();
        try {
            if (is != null) {
                StringTokenizer br = new StringTokenizer(is, "\n\r");
                while (br.hasMoreTokens()) {
                    line = br.nextToken();
                    swResponse.append(line+ "\n");
                    // search for key words that tell us what we want from output...
                    if (line.trim().startsWith(beginDelim)) {
                        // found first key word, set started
                        _begin = true;
                        sb.append(line+"\n");
                    } else if (line.trim().startsWith(endDelim)) {
                        // found second key word, set ended
                        _end = true;
                        sb.append(line+"\n");
                        if (_begin && _end) {
                            // Blocks are appended to a list, so the output order is kept and
                            // blocks with equal BLOCK_IDs are not merged.
                            parseOrderedBuffer(list, sb.toString());
                            _begin = false;
                            _end = false;
                            //re-initialise stringbuff so things(collected from the stream) do not get accumulated
                            sb.delete(0,sb.length() -1);
                        }
                    } else if (_begin) {
                        sb.append(line+"\n");
                    }

                }
            }
        } catch (Exception ignored) {
        }
        return list.iterator();
    }

    /**
     * No key is derived from BLOCK_ID here. A null m discards the parsed block.
     */
    public static void parseOrderedBuffer(List m, String sb) {
        HashMap map = new HashMap();
        StringTokenizer st = new StringTokenizer(sb, "\n\r");

        while (st.hasMoreTokens()) {
            String s = st.nextToken();
            if (s.startsWith(beginDelim)||s.startsWith(endDelim)) {
                parseHeader(map, s);
            } else {
                parseKeyValue(map, s, keyValueDelim);
            }
        }
        if (m != null) {
            m.add(map);
        }
    }

    public static String convertDoubleToStr(double trx) {
        String result = "";
        // Scales in decimal steps of 1000 and rounds to one decimal place. For example, 1536000
        // gives "1.5M", 2000 gives "2.0K" and 999.96 gives "1000.0". Negative values always take
        // the last branch.
        if(trx >= 1000000000) {
            result = (Math.round((trx/(double)1000000000) * 10)/ (double)10) + "G";
        } else if(trx >= 1000000) {
            result = (Math.round((trx/(double)1000000) * 10)/ (double)10) + "M";
        } else if(trx >= 1000) {
            result = (Math.round((trx/(double)1000) * 10)/ (double)10) + "K";
        } else {
            result = String.valueOf((Math.round(trx * 10)/ (double)10));
        }

        return result;
    }

    public static String convertDoubleToStrInBytes(double trx) {
        String result = "";
        // Same scaling with byte suffixes and no space: 512 gives "512.0Bytes" and 1500000 gives
        // "1.5MB".
        if(trx >= 1000000000) {
            result = (Math.round((trx/(double)1000000000) * 10)/ (double)10) + "GB";
        } else if(trx >= 1000000) {
            result = (Math.round((trx/(double)1000000) * 10)/ (double)10) + "MB";
        } else if(trx >= 1000) {
            result = (Math.round((trx/(double)1000) * 10)/ (double)10) + "KB";
        } else {
            result = String.valueOf((Math.round(trx * 10)/ (double)10)) + "Bytes";
        }

        return result;
    }

}
