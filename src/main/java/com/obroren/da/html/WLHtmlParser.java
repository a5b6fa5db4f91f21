/*
 * Splits a text response into blocks that open with a line starting --BEGIN and close with a line
 * starting --END. Each block becomes a map of its header arguments and its key=value lines. parse
 * returns those maps in input order, while parseOrdered keys them by block ID. All methods are
 * static and share static fields, so the block counter and the saved response text persist across
 * calls and instances.
 */
package com.obroren.da.html;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
    Parses an Delimited ASCII file into BIN's values.
 */
public class WLHtmlParser {

    private static String beginDelim = "--BEGIN";
    private static String endDelim = "--END";
    private static String keyValueDelim = "=";
    private static String blockId="BLOCK_ID";
    /**
     * Only grows: it numbers blocks lacking a header ID across all parseOrdered calls since the
     * class loaded, so numbering never restarts per response.
     */
    private static int blockCount = 0;

    public static String ARGV = "argv";
    public static String ARGC = "argc";

    private static StringBuffer response;

    /**
         Parses the delimited response into blocks.

         @param is - the response text to be parsed
         @return - List containing a map of name value pairs for each
           parsed text block.
    */
    public static List parse(String is) {

        if ( is == null ) {
            return new ArrayList();
        }

        ArrayList list = new ArrayList();
        parse(is, (Map)null, list );
        return list;
    }

    public static Map parseOrdered(String is) { 

        if ( is == null ) {
            return new HashMap();
        }

        HashMap map = new HashMap();
        parse(is, map, (List) null);
        return map;
    }

    private static void parse(String is, Map map, List l) { 

        String line = null;
        boolean begin = false;
        boolean end = false;
        
        StringBuffer sb = new StringBuffer();

        // Reset on every parse; it then holds each line of the latest input, newline-terminated.
        response = new StringBuffer();

        // Empty lines vanish because consecutive CR/LF delimiters produce no token; lines outside
        // a BEGIN..END pair are ignored.
        StringTokenizer br = new StringTokenizer(is, "\n\r");
        while ( br.hasMoreTokens() ) {
            line = br.nextToken();
           
            response.append(line+"\n");

            if ( line.trim().startsWith(beginDelim) ) {
                begin = true;
                sb.append(line + "\n");
            } else if ( line.trim().startsWith(endDelim) ) {
                end = true;
                sb.append(line+"\n");
                if ( begin && end ) {
                    if ( l != null ) {
                        parse(l, sb.toString());
                    } else {
                        parse(map, sb.toString());
                    }
                    begin = false;
                    end = false;
                    // Clears all but the final newline, which later tokenizing discards, so the
                    // next block starts fresh.
                    sb.delete(0, sb.length()-1);
                }
            } else if ( begin ) {
                sb.append(line+"\n");
            }
        }
    }

    private static void parse(List l, String s) { 
        Map map = getNameValuePairs(s);
        if ( l != null ) {
            l.add(map);
        } 
    }

    private static void parse(Map m, String s) { 
        Map map = getNameValuePairs(s);
        String id = (String)map.get(blockId);
        if ( id != null ) {
            m.put(id, map);
        } else {
            // A block without an ID gets one such as BLOCK_ID_3 if it is the third since class
            // load; a block whose ID matches an earlier one replaces it.
            id = blockId + "_"+String.valueOf(++blockCount);
            m.put(id, map);
        }
    }


    private static Map getNameValuePairs(String s) {
        HashMap map = new HashMap();

        StringTokenizer st = new StringTokenizer(s, "\n\r");
        while ( st.hasMoreTokens() ) {

            String token = st.nextToken();

            // Begin and End lines carry the block header
            if ( token.trim().startsWith(beginDelim) || token.trim().startsWith(endDelim) ) {
                parseHeader(map, token);
            } else {
                parseKeyValue(map, token, keyValueDelim);
            }
        }
        return map;
    }

    /**
     * Skips the delimiter word and records the remaining words: "--BEGIN Port 3" gives argc 2,
     * argv [Port, 3] and BLOCK_ID Port_3. A bare delimiter adds nothing, so a plain END line keeps
     * the BEGIN values, while one with words overwrites them.
     */
    private static void parseHeader(Map m, String s) { 
        int argc = 0;
        ArrayList argv = null;
        StringTokenizer st = new StringTokenizer(s);
        if ( st.hasMoreTokens() ) {
            st.nextToken();
        }

        argc = st.countTokens();
        if ( argc > 0 ) {
            argv = new ArrayList();
            boolean first = true;
            StringBuffer sb = new StringBuffer();
            while ( st.hasMoreTokens() ) {
                if ( !first ) { sb.append("_"); } else { first = false; }
                String token = st.nextToken();
                argv.add(token);
                sb.append(token);
            }
            m.put(ARGC, new Integer(argc));
            m.put(ARGV, argv);
            m.put(blockId, sb.toString());
        }
        
    }

    /**
     * The key is the text before the first = and the value everything after it, neither trimmed:
     * "a=b=c" maps a to b=c, and a line without = maps the whole line to an empty string.
     */
    private static void parseKeyValue(Map m, String s, String delim) { 

        StringTokenizer st = new StringTokenizer(s, delim);
        String key = "";
        String value ="";
        if ( st.hasMoreTokens() ) {
            key = st.nextToken();
            int loc = s.indexOf(delim);
            if ( loc >= 0 ) {
                value = s.substring(loc+1);
            }
            m.put(key, value);
        }  
    }
}
