/*
 * Sends configuration strings to the switch as form-encoded HTTP posts and turns failures into
 * PortActionFailedException. Each working postData overload logs the payload, calls its matching
 * doSet, and throws with a readable message from getErrorMessage when the returned status is not
 * HTTP 200. doSet builds a key=value body and sends it through SecureRequest with retry against
 * the code base from AdvSwitchFactory. It then parses the reply into property maps, and the
 * ErrorCode of the last map decides whether the switch reported an error. The single instance is
 * created lazily by getInstance and keeps no state between calls.
 */
package com.obroren.web.port;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.JApplet;

public class PostController {
    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static PostController m_instance = null;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private PostController() {
    }

    public static PostController getInstance() {
        if (m_instance == null) {
            m_instance = new PostController();
        }
        return m_instance;
    }

    /**
     * doSet derives the form field name from fileName, so fileName must contain ".htm". A negative
     * switch ErrorCode is raised from doSet with the switch's own message before the status check
     * here runs.
     */
    public void postData(String fileName, String dataToPost, JApplet applet) throws PortActionFailedException {
        Debug.log.println("Post Data ======>\n"+dataToPost);
    	int httpStatusCode = doSet(fileName,dataToPost,applet);
    	
        if (httpStatusCode != HttpURLConnection.HTTP_OK) {
    	    throw new PortActionFailedException("Failed to post data to the switch.\n" +
    	                                        getErrorMessage(httpStatusCode));
		}
    }

    /**
     * Unlike the other overload, key is used as the form field name exactly as given, and fileName
     * only names the page posted to.
     */
    public void postData(String key, String fileName, String dataToPost, JApplet applet) throws PortActionFailedException {
        Debug.log.println("Post Data ======>\n"+dataToPost);
        int httpStatusCode = doSet(key, fileName,dataToPost,applet);
        
        if (httpStatusCode != HttpURLConnection.HTTP_OK) {
    	    throw new PortActionFailedException("Failed to post data to the switch.\n" +
    	                                        getErrorMessage(httpStatusCode));
		}
    }


    public void postData(ArrayList portList, String htmlFile) throws PortActionFailedException {
    }

    /**
     * Examples: -2 gives "Http Error :: Time out error" and 500 gives "Http Error :: 500". Codes
     * below -4, zero and all positive codes fall through to the plain number.
     */
    private String getErrorMessage(int errorCode) {
        StringBuffer errorMessage = new StringBuffer();
        errorMessage.append("Http Error :: ");
		switch(errorCode) {
		    case -4 :
		        errorMessage.append("Ficon busy error");
		        break;
		    case -3 :
		        errorMessage.append("Security error");
		        break;
		    case -2 :
		        errorMessage.append("Time out error");
		        break;
		    case -1 :
		        errorMessage.append("Fatal communication error");
		        break;
		    default :
		        errorMessage.append(errorCode);
		        break;
		}
        return errorMessage.toString();
    }

    /**
     * Returns the HTTP status of the reply. It returns 0 when no response arrives. Any exception
     * other than PortActionFailedException is logged and swallowed, so the method then returns
     * whatever status was already recorded.
     */
    private int doSet(String html, String data, JApplet context)  throws PortActionFailedException{
		URL swUrl = null;
		int result = 0;
		Hashtable params = null;
		Iterator resultItr = null;
	HashMap resultMap = null;
	SecureRequest request = null;
	Response response = null;

	// For "portCfg.htm" the key is "portCfg", and the body becomes "portCfg=" followed by the
	// encoded data. A name without ".htm" makes substring throw before the try block, so that
	// exception reaches the caller directly.
	int index = html.indexOf(".htm");
		String key = html.substring(0,index);
		StringBuffer sb = new StringBuffer();
		// URLEncoder.encode without a charset uses the platform default encoding, and spaces
		// become "+".
		sb.append(key + "=" + URLEncoder.encode(data));

		System.out.println("setStr");
		System.out.println(sb.toString());
		try {
            params = new Hashtable();
            // This header tells the switch that the body is URL-encoded form data, matching the
            // key=value string.
            params.put("Content-Type","application/x-www-form-urlencoded");

			URL codeBase = AdvSwitchFactory.getInstance().getCodeBase();
			request = new SecureRequest(html, params, sb.toString(), context);
			response = request.sendWithRetry(codeBase);
			if (response != null) {
			    result = response.getStatus();
			}

            resultItr = SwitchUtil.parseInputStream(response.getData());

            // the last parsed property map carries the switch's error status
            while((resultItr !=null) && (resultItr.hasNext())) {
                resultMap = (HashMap)resultItr.next();
            }
            // parseInt throws on a non-numeric code. That exception is caught below, and the
            // method then returns the HTTP status already recorded.
            int errorCode = Integer.parseInt(resultMap.get("ErrorCode").toString());
            if (errorCode < 0){
                String errorMessage = (String)resultMap.get("ErrorMessage");
                // Each semicolon-separated part becomes its own line, so "Bad speed;Port offline"
                // turns into "Bad speed\r\nPort offline\r\n".
                StringTokenizer tok = new StringTokenizer(errorMessage, ";");
                String tokenizedMessage ="";
                while(tok.hasMoreTokens()){
				    tokenizedMessage += tok.nextToken() + "\r\n";
				}
                throw new PortActionFailedException(tokenizedMessage);
            }


			System.out.println("Got response status from the switch" + result);

		}catch (Exception e) {
			System.out.println("Exception in HttpPost");
			Debug.log.println("Exception in HttpPost");
            // Rethrowing keeps the switch's own message for postData; every other exception ends
            // in the return below.
            if (e instanceof PortActionFailedException){
                 throw (PortActionFailedException)e;
            }
		}
		System.out.println("result of http  post : " + result);
		return result;
	}

    /**
     * Performs the same exchange as the three-argument doSet, except that the caller supplies the
     * form field name, so html needs no ".htm" to build the body.
     */
    private int doSet(String key, String html, String data, JApplet context) throws PortActionFailedException {
		URL swUrl = null;
		int result = 0;
		Hashtable params = null;
		Iterator resultItr = null;
	HashMap resultMap = null;
	SecureRequest request = null;
	Response response = null;

	int index = html.indexOf(".htm");
		StringBuffer sb = new StringBuffer();
		sb.append(key + "=" + URLEncoder.encode(data));

		System.out.println("setStr");
		System.out.println(sb.toString());
		try {
            params = new Hashtable();
            params.put("Content-Type","application/x-www-form-urlencoded");

			URL codeBase = AdvSwitchFactory.getInstance().getCodeBase();
			request = new SecureRequest(html, params, sb.toString(), context);
			response = request.sendWithRetry(codeBase);
			if (response != null) {
			    result = response.getStatus();
			}

            resultItr = SwitchUtil.parseInputStream(response.getData());

            // the last parsed property map carries the switch's error status
            while((resultItr !=null) && (resultItr.hasNext())) {
                resultMap = (HashMap)resultItr.next();
            }
            int errorCode = Integer.parseInt(resultMap.get("ErrorCode").toString());
            if (errorCode < 0){
                String errorMessage = (String)resultMap.get("ErrorMessage");
                StringTokenizer tok = new StringTokenizer(errorMessage, ";");
                String tokenizedMessage ="";
                while(tok.hasMoreTokens()){
				    tokenizedMessage += tok.nextToken() + "\r\n";
				}
                throw new PortActionFailedException(tokenizedMessage);
            }


			System.out.println("Got response status from the switch" + result);

		}catch (Exception e) {
			System.out.println("Exception in HttpPost");
			Debug.log.println("Exception in HttpPost");
            if (e instanceof PortActionFailedException){
                 throw (PortActionFailedException)e;
            }
		}
		System.out.println("result of http  post : " + result);
		return result;
	}
}
