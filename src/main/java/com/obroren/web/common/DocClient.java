package com.obroren.web.common;

import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Response;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.web.newperf.PerfMonUtil;
import com.obroren.web.secsan.SecureRequest;

import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * Base class for all clients.
 * A Client is responsible for the data communcation between the app clinet and switch.
 * The Client is in charge of getting/fetching the data from the switch.
 */
public abstract class DocClient implements SwitchConstantsIf
{
	/**
	* The type of Doc this instance corresponds to.
	*/
	private int type;

	/**
	* Reference to the context for this instance.
	*/
	private SwitchContextIf context;

	/**
	 * Set by callers through setBackupDoc; this class only stores and returns it.
	 */
	private Doc backupDoc;

	private DocFactory df;

	private boolean skipHAStatusCheck = false;	
	private boolean skipMessageShow = false ;

	public final boolean getSkipHAStatusCheck() {
		return skipHAStatusCheck ;
	}

	public final void setSkipHAStatusCheck(boolean b) {
		skipHAStatusCheck = b ;
	}

	public boolean getSkipMessageShow() {
		return skipMessageShow ;
	}

	public void setSkipMessageShow(boolean b) {
		skipMessageShow = b ;
	}

	/**
	 * Get the type of Doc this instance corresponds to.
	 * @return the type of this instance.
	 */
	public final int getType()
	{
		return type;
	}

	/**
	 * Set the type of Doc this instance corresponds to.
	 * @param t The type of this instance.
	 */
	public final void setType(int t)
	{
		type = t;
	}

	/**
	 * Get the context for this instance.
	 * @return an instance of the context for this instance.
	 */
	public final SwitchContextIf getContext()
	{
		return context;
	}

	/**
	 * Set the context for this instance.
	 * @param c The context associated with this instance.
	 */
	public final void setContext(SwitchContextIf c)
	{
		context = c;
	}

	/**
	 * clients implement this to get a new Doc and set it with any data.
	 */
	public abstract Doc getDoc() throws SwitchException;

	/**
	 * clients implement this to set the given Doc to the destination.
	 */
	public abstract Object putDoc(Doc d) throws SwitchException;

	/** heart beat for non net clients */
	public final boolean isAlive()
	{
		return true;
	}

	/**
	 * Looks up the factory registered for the context's module on every call and keeps it in df.
	 * If no factory is registered for that module, the lookup throws NullPointerException.
	 */
	public Doc getDocInstance()
	{
		df = DocFactory.getInstance(getContext());
		return df.getDoc(type);
	}
	
	public Doc getBackupDoc() {
		return backupDoc;
	}

	public void setBackupDoc(Doc d) {
		backupDoc=d;
	}
	
	/**
	 * Returns the response from switch.
	 */
	public String getSwitchResponse() {
		return SwitchUtil.getResponse();
	}

	/**
	 * Checks if the map contains the given key or not.
	 */
	public boolean hasKey(HashMap m, Object key) {
		boolean rc = false ;
		if (m != null) {
			rc = m.containsKey(key);
		}
		return rc;
	}

	/**
	 * Checks if the results contains a POST Response.
	 */
	public boolean hasPostResponse(HashMap m) {
		boolean rc = false ;
		if (m != null) {
			rc = m.containsKey("ErrorCode");
		}
		return rc;
	}
	
	/**
	 * Returns 0 when the map is null, has no "ErrorCode", or holds a value that is not an integer,
	 * so 0 cannot be told apart from a missing code.
	 */
	public int getErrorCode(HashMap m) {
		int ec = 0 ;
		try {
			if (m != null) {
				String err = (String) m.get("ErrorCode") ;
				
				if(err!=null)
					ec = Integer.valueOf(err).intValue();
			}
		} catch (Exception e) {
		}
		return ec ;
	}
	/**
	 * Each ";"-separated part of "ErrorMessage" becomes its own line, e.g. "a;b" gives "a\nb\n". A
	 * missing message makes the tokenizer throw, which is swallowed, so the result is "".
	 */
	public String getErrorMessage(HashMap m) {
		StringBuffer msg = new StringBuffer("") ;
		try {
			if (m != null) {
				String err = (String) m.get("ErrorMessage") ;
				StringTokenizer stk = new StringTokenizer(err, ";");
				while (stk.hasMoreTokens()) {
					msg.append(stk.nextToken() + "\n");	
				}
			}
		} catch (Exception e) {
		}
		return msg.toString() ;
	}
	
	/** method to generate necessary authorization details for the new secure request
	 */
	public String getAuthType ()
	{
		// Value for an HTTP Basic Authorization header; the context supplies the already encoded
		// credentials.
		String atype;
		atype= "Basic " + getContext().getEncodedPassword();
		return atype;
	}

	public Iterator doGetPoll(String html) throws SwitchException
	{
		return doGet(html, true);
	}
	
	public Iterator doGet(String html) throws SwitchException {
		return doGet(html, false);
	}

	/**
	 * Order matters here. A negative status goes to SwitchHAMonitor first, then the web license is
	 * checked, and only then is the body parsed. Both of these failures, and an interruption, end
	 * in SwitchException("QUIT"). Any other error is rethrown carrying only its message.
	 */
	public Iterator doGet(String html, boolean isPoll) throws SwitchException
	{
		URL swUrl= null;
		Iterator result= null;
		Hashtable params = null;
		SecureRequest request = null;
		Response response = null;

		try
		{
			URL urlContext= getContext().getDocumentBase();
			request = new SecureRequest(html, null, null, context.getApplet());

			// Records the document base's protocol in the context before the request goes out.
			getContext().setCurrentProtocol(urlContext.getProtocol());

			response = request.sendWithRetry(urlContext);

			if (response.getStatus() < 0) {
				SwitchHAMonitor.checkSwitchStatus(response);
				throw new SwitchException("QUIT");
			}

			if(!LicenseHandler.getInstance().hasWebLicense(response))
				throw new SwitchException("QUIT");
			
			result = SwitchUtil.parseInputStream(response.getData());

		}
		catch (InterruptionException e) {
			throw new SwitchException("QUIT");
		}
		catch (Exception e) {
			Debug.print("DocClient: doGet: " + e.getMessage());
			throw new SwitchException(e.getMessage());
		}
		return result;
	}

	/**
	 * Same as doGet, but parses the response keeping the order of the entries.
	 */
	public Iterator doOrderedGet(String html) throws Exception
	{
		// Declared to throw Exception, but every failure inside is converted to SwitchException.
		URL swUrl= null;
		Iterator result= null;
		Hashtable params = null;
		SecureRequest request = null;
		Response response = null;

		try
		{
			URL urlContext= getContext().getDocumentBase();
			request = new SecureRequest(html, null, null, context.getApplet());

			getContext().setCurrentProtocol(urlContext.getProtocol());

			response = request.sendWithRetry(urlContext);

			if (response.getStatus() < 0) {
				SwitchHAMonitor.checkSwitchStatus(response);
				throw new SwitchException("QUIT");
			}

			if(!LicenseHandler.getInstance().hasWebLicense(response))
				throw new SwitchException("QUIT");

			result = PerfMonUtil.parseOrderedInputString(response.getData());
			Debug.print("doGet: Received Data:\n");
		}
		catch (InterruptionException e) {
			throw new SwitchException("QUIT");
		}
		catch (Exception e) {
			Debug.print("DocClient: doGet: " + e.getMessage());
			throw new SwitchException(e.getMessage());
		}
		return result;
	}

	/**
	 * Only the value is URL-encoded, with the platform default charset. The key is sent as given,
	 * so it must already be form-safe. Example: key "name" and value "a b" give "name=a+b".
	 */
	public Iterator doSet(String setKey, String setValue, String html) throws SwitchException
	{
		StringBuffer sb = new StringBuffer();
		sb.append(setKey + "=" + URLEncoder.encode(setValue));
		return doSet(sb.toString(), html);
	}

	/**
	 * setStr is the request body, sent as application/x-www-form-urlencoded.
	 */
	public Iterator doSet(String setStr, String html) throws SwitchException
	{
		URL swUrl= null;
		Iterator result= null;
		Hashtable params = null;
		SecureRequest request = null;
		Response response = null;

		try
		{
			URL urlContext= getContext().getDocumentBase();
			params = new Hashtable();
			params.put("Content-Type", "application/x-www-form-urlencoded");
			
			// In simulation the request goes to the context's simulation target instead of html,
			// with the same body.
			if(getContext().isSimulating()) {
				request = new SecureRequest(getContext().getSimulationContext(), params, setStr, context.getApplet());
			}
			else {
				request = new SecureRequest(html, params, setStr,  context.getApplet());
			}

			response = request.sendWithRetry(urlContext);
			
			if (response.getStatus() < 0) {
				SwitchHAMonitor.checkSwitchStatus(response);
				throw new SwitchException("QUIT");
			}
			
			if(!LicenseHandler.getInstance().hasWebLicense(response))
				throw new SwitchException("QUIT");

			result = SwitchUtil.parseInputStream(response.getData());
		}
		catch (InterruptionException e) {
			throw new SwitchException("QUIT");
		}
		catch (Exception e) {
			Debug.printTrace(e);
			Debug.print(e.getMessage());
			throw new SwitchException(e.getMessage());
		}
		return result;
	}
	/**
	 * Sends the body and discards the response. No status, HA or license check is made, but send
	 * failures and interruptions still surface as SwitchException.
	 */
	public void doIgnoreResponseSet(String setStr, String html) throws SwitchException{
		URL swUrl= null;
		Hashtable params = null;
		SecureRequest request = null;

		try
		{
			URL urlContext= getContext().getDocumentBase();
			params = new Hashtable();
			params.put("Content-Type", "application/x-www-form-urlencoded");

			if(getContext().isSimulating()) {
				request = new SecureRequest(getContext().getSimulationContext(), params, setStr, context.getApplet());
			}
			else {
				request = new SecureRequest(html, params, setStr, context.getApplet());
			}

			Debug.print("doSetAsync: Sending data... \n" + setStr);
			request.sendWithRetry(urlContext);
		} catch(InterruptionException e){
			throw new SwitchException("QUIT");
		} catch(Exception e){
			Debug.print(e.getMessage());
			throw new SwitchException(e.getMessage());
		}
	}

	public void doIgnoreResponseSet(String setKey, String setValue, String html) throws SwitchException{
		StringBuffer sb = new StringBuffer();
		sb.append(setKey + "=" + URLEncoder.encode(setValue));
		doIgnoreResponseSet(sb.toString(), html);
	}

	/**
	 * Same checks as doGet, but returns the body unparsed and does not update the context's
	 * current protocol.
	 */
	public String doRawGet(String html) throws SwitchException {
		URL swUrl= null;
		Hashtable params = null;
		String result= null;
		SecureRequest request = null;
		Response response = null;

		try
		{
			URL urlContext= getContext().getDocumentBase();

			request = new SecureRequest(html, null, null, context.getApplet());

			response = request.sendWithRetry(urlContext);

			if (response.getStatus() < 0) {
				SwitchHAMonitor.checkSwitchStatus(response);
				throw new SwitchException("QUIT");
			}

			if(!LicenseHandler.getInstance().hasWebLicense(response))
				throw new SwitchException("QUIT");
			
			result = response.getData();
		}
		catch (InterruptionException e) {
			throw new SwitchException("QUIT");
		}
		catch (Exception e) {
			Debug.print(e.getMessage());
			throw new SwitchException(e.getMessage());
		}
		return result;
	}
}
