package com.obroren.da.html;

import com.obroren.da.DaoException;
import com.obroren.da.DaoMultiException;
import com.obroren.da.ResponseFilter;
import com.obroren.da.TransportException;
import com.obroren.da.UrlDataSource;
import com.obroren.da.UrlTransport;
import com.obroren.transport.TransportError;
import com.obroren.wtcommon.debug.Debug;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
    Allows WEBTOOLS get/set communication. Send a URL 
    and retrieve a parsed data file.
 */
 public class WLHtmlDao {
    private ResponseFilter responseFilter;
    private WLHtmlParser parser;
    UrlTransport transport;

    /**
        Constructor, create with URL and response filter.
        @param url         The URL path to read or write data
        @param filter      An optional filter, sent to UrlTransport.
     */
    public WLHtmlDao(URL url, ResponseFilter filter) {
        responseFilter = filter;
        parser = new WLHtmlParser();
        transport = new UrlTransport(new UrlDataSource(url), filter);
    }

    /**
       Send a (local) URL Get and return a collection of states.
       @param htmlFile  The name of a local HTML file to open      
       @return List The parsed list of response blocks
       @exception DaoException thrown if internal system errors occur
       @see UrlTransport
    */
    public List doGet(String htmlFile) throws  DaoException   {
        // The response is parsed first and then checked. Every block carrying an ErrorCode is
        // reported together in one DaoMultiException.
        String response = doRawGet(htmlFile);
        List list = parser.parse(response);

        throwExceptionOnErrors(list);
        Debug.print ("DA", toString(list) );
        return list;
    }

    private String toString(Collection c) {
        StringBuffer sb = new StringBuffer();
        for (Iterator i = c.iterator(); i.hasNext(); ) {
            Object o = i.next();

            sb.append('\n').append(o);

        }
        return sb.toString();
    }

    /**
       Send a (local) URL Get and return a collection of states in a Map.
       Sometimes we want to be able to key into the map by blocks, such as
       faceplate reading state data from various blocks to post to tile.

       @param htmlFile  The name of a local HTML file to open
       @return Map The parsed response blocks keyed by block id
       @exception DaoException thrown if internal system errors occur 
       @see UrlTransport
    */
    public Map doOrderedGet(String htmlFile) throws  DaoException   {
        String response = doRawGet(htmlFile);
        // Unlike doGet, blocks carrying an ErrorCode are returned in the map and no exception is
        // thrown.
        return parser.parseOrdered(response);
    }

    /**
        Sends the get request and returns the server response.
        @param htmlFile   The name of the file to request
        @return  String   The server response to the request
        @exception DaoException If iosystem errors occur
    */
    public String doRawGet(String htmlFile) throws DaoException {
        // Same transport call as doSet, but with null in place of the data string.
        return transport.sendNReceive(htmlFile, null);
    }

    /**
        Sends the input string to the given html file and returns 
        the parsed response. String and File can be internal to application.
            
        @param setKey  The HTML get/set key
        @param setStr  The HTML set string
        @param htmlFile  The name of an internal HTML file
        @return List    The parsed list of response blocks
        @exception DaoException If I/O system errors occur
    */
    public List doSet(String setKey, String setStr, String htmlFile) throws DaoException {
        StringBuffer sb = new StringBuffer();
        // Only setStr is URL-encoded, using the platform default encoding; setKey is sent as
        // given. For example, key "a" and value "x y" give "a=x+y".
        sb.append(setKey + "=" + URLEncoder.encode(setStr));
        return doSet(sb.toString(), htmlFile);
    }


    /**
        Sends the input string to the given html file and returns 
        the parsed response. String and File can be internal to application.
            
        @param setStr  The HTML set string
        @param htmlFile  The name of an internal HTML file
        @return List   The parsed list of response blocks
        @exception DaoException If I/O errors occur
    */
    public List doSet(String setStr, String htmlFile) throws DaoException
    {
        Hashtable params = new Hashtable();
        params.put("Content-Type", "application/x-www-form-urlencoded");
      
        String response = transport.sendNReceive(htmlFile, setStr);
        List list = parser.parse(response);

        throwExceptionOnErrors(list);

        return list;
    }


    /**
     * For each block in list, check for error and if
     * so, throw a multi-ex
     */
    private void throwExceptionOnErrors(List list) throws DaoException {
        // All blocks are checked before throwing, so the caller sees every failing block. An empty
        // list never throws.
        List exceptions = new ArrayList();
        for ( Iterator i = list.iterator(); i.hasNext(); ) {
            Map m = (Map)i.next();
            DaoException exception = getExceptionIfAny(m);
            if ( exception != null ) {
                exceptions.add(exception);
            }
        }
        if ( exceptions.size() != 0 )
            throw new DaoMultiException(exceptions);
    }
        
    /**
     * If the block has an ErrorCode, we assume error and return a DaoException object.
     */
    private DaoException getExceptionIfAny(Map m) {
    
        // A null block counts as no error.
        if ( m == null )
            return null;

        String errCode = (String)m.get("ErrorCode");
        if ( errCode == null ) {
            return null;
        }
        // ErrorCode must be a decimal integer, otherwise an unchecked NumberFormatException
        // escapes instead of a DaoException.
        int ec = Integer.valueOf(errCode).intValue();

        StringBuffer msg = new StringBuffer("");
        String em = (String)m.get("ErrorMessage");
        // A block with an ErrorCode must also carry an ErrorMessage, because StringTokenizer
        // rejects null.
        StringTokenizer stk = new StringTokenizer(em, ";");
        while ( stk.hasMoreTokens() ) {
            msg.append( stk.nextToken() + "\n" );
        }

        TransportError error = new TransportError(ec, msg.toString(), 0, 2, "Error");
        
        return new TransportException(error);
    }

}
