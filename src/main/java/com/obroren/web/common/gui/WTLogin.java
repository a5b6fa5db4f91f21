/*
 * Runs the login flow for a switch's web client and keeps the resulting authentication token. Each
 * constructor first binds the shared SecureSANManager to the base URL and then tries to
 * authenticate without a dialog, using either a two-entry credential or an existing token,
 * optionally switching admin-domain context. When that fails, showDialog fetches a security
 * banner, shows it modally if it has text, and otherwise opens the login dialog. The same instance
 * also builds key/value request blocks for expired-password change and admin-domain switching, and
 * sends them through doSet. Reply records come back as HashMaps that getErrorCode, getADID and
 * getErrorMessage read.
 */
package com.obroren.web.common.gui;

import com.obroren.common.ui.components.MultiLineOptionPane;
import com.obroren.util.Base64;
import com.obroren.web.common.InterruptionException;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.ModalFrameUtil;
import com.obroren.web.secsan.NoLicenseException;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANConstants;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.secsan.SessionHandler;

import java.awt.Frame;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Implements SecureSANConstants so its constants are usable here unqualified.
 */
public class WTLogin implements SecureSANConstants {
	/**
	 * Owner for every dialog and SecureRequest here; a fresh JFrame is used when callers pass
	 * null.
	 */
	private Frame rootFrame;
	private WTBannerDialog bannerDialog;
	private String adCapable;
	private boolean showLoginDialog;

	/**
	 * Result of showDialog; set by the constructors on silent success or by loginDialogShow, and
	 * null when login did not complete.
	 */
	private String token;

	private URL baseUrl;
	private SecureSANManager smgr;
	private WTSecureSANLogin ssLogin;
	/**
	 * Never assigned in this class; it is only printed in bindSecureSANManager's debug output.
	 */
	private String lastAuth = null;
	private String secureBannerText = "";
	/**
	 * Holds a two-entry copy of the caller's credential, or null when the caller's array was null
	 * or not exactly two long.
	 */
	private String[] credential = null;
	private String adName = null;
	/**
	 * The value -1 means no admin-domain context change is requested; any other value, including
	 * 0, triggers changeADContext when adName is also set.
	 */
	private int adId;
	private boolean isAuthenticated = false;
	private String twoEmptyLines = "\n\n";

	private final String ACCOUNT_NAME = "name";
	private final String ACCOUNT_DESCRIPTION = "description";
	private final String ACCOUNT_ENCRYPTED = "encrypted=1\n";
	private final String ACCOUNT_NOTENCRYPTED = "encrypted=0\n";
	private final String ACCOUNT_BEGIN = "--BEGIN ACCOUNT\n";
	private final String ACCOUNT_END = "--END ACCOUNT\n";
	private final String ACCOUNT = "ACCOUNT";
	private final String AD_NUM = "ad_num";
	private final String NEW_AD_NUM = "new_ad_num";
	private final String AD_NAME = "adName";
	private final String AD_PHYSICAL_FABRIC = "Physical Fabric";
	private final String SESSION_ID = "sessionId";
	private static final String SESSAPPLY_PAGE = "session.html";
	private static final String SESSAPPLY_PAGE_KEY = "Session";
	private static final String SESSION_BEGIN = "--BEGIN SESSION\n";
	private static final String SESSION_END = "--END SESSION\n";
	private static final String AD_CAPABLE = "adCapable";
	private final String HEADER = "USER_ADMIN";
	private final String ACTION_CHGPWD = "action=changeExpiredPwd\n";
	private final String SECURED = "isFabricSecured";
    private String swHtml    = "changePassword.html";
    private String setKey    = "UserAdmin";

    private final String ACCOUNT_PASSWD = "passwd";
    private final String ACCOUNT_PASSWD1 = "newPasswd";
    private final String ACCOUNT_PASSWD2 = "confirmPasswd";
    private final String ACCOUNT_DAYTOEXP = "daysToPwdExpiration";

	private static final String GTK_LOOK_AND_FEEL =
		"com.sun.java.swing.plaf.gtk.GTKLookAndFeel";
	private static final int MAX_CHARS_PER_LINE = 80;
	private static final String WARNING = "Warning";
	private static final String INFORMATION = "Information";
	private static final String ERROR = "Error";

	public WTLogin(Frame frame, URL base) {
		// The cast selects the token constructor; with a null token initWithToken does nothing, so
		// the instance starts unauthenticated.
		this(frame, base, (String) null, null, 0);
	}

	public WTLogin(Frame frame, URL base, String[] credential,
		String adName, int adId) {
		if (frame != null)
			this.rootFrame = frame;
		else
			this.rootFrame = new JFrame();

		this.baseUrl = base;
		// Only an array of exactly two entries is copied, so a one- or three-entry array leaves
		// credential null and skips silent login.
		if (credential != null && credential.length == 2) {
			this.credential = new String[2];

			this.credential[0] = credential[0];
			this.credential[1] = credential[1];
		}

		this.adName = adName;
		this.adId = adId;
		// bindSecureSANManager must run before initWithCredential, because the init step
		// dereferences smgr.
		this.bindSecureSANManager();
		this.initWithCredential();
	}

	/**
	 * Verifies the stored credential through the manager and records whether it succeeded. On
	 * success it caches the token and may switch admin domain. IO or SecureSAN failures just leave
	 * isAuthenticated false, so showDialog falls back to the interactive path.
	 */
	private void initWithCredential() {
		try {
			if (credential != null) {
				smgr.verifyAuthen(credential);
				this.isAuthenticated = smgr.isAuthenticated();

				if (this.isAuthenticated) {
					this.token = smgr.getAuthenToken();
					// Example: adName "AD1" with adId 3 switches context, while adId -1 keeps the
					// current context.
					if (adName != null && adId != -1)
						smgr.changeADContext(adName, adId);
				}
			}
		} catch (IOException e) {
			this.isAuthenticated = false;
		} catch (SecureSANException e) {
			this.isAuthenticated = false;
		}
	}

	public WTLogin(Frame frame, URL base, String token, String adName,
		int adId) {
		if (frame != null)
			this.rootFrame = frame;
		else
			this.rootFrame = new JFrame();

		this.baseUrl = base;
		this.token = token;
		this.adName = adName;
		this.adId = adId;
		// Same ordering rule as the other constructor: smgr must be bound before initWithToken
		// uses it.
		this.bindSecureSANManager();
		this.initWithToken();
	}

	private void initWithToken() {
		// A null or whitespace-only token such as "  " is ignored and leaves isAuthenticated
		// false.
		if (token != null && token.trim().length() > 0) {
			smgr.initAuthen(token);
			this.isAuthenticated = smgr.isAuthenticated();

			if (this.isAuthenticated && adName != null) {
				try {
					if (adName != null && adId != -1)
						smgr.changeADContext(adName, adId);
				} catch (SecureSANException e) {
					// A failed domain switch downgrades the whole login to unauthenticated, even
					// though initAuthen succeeded.
					this.isAuthenticated = false;
				}
			}
		}
	}

	private void bindSecureSANManager() {
		// The peer name is bound to the base URL string before getInstance, so the instance
		// fetched next is the one showDialog and the request helpers use.
		SecureSANManager.bindPeerName(
				this.baseUrl.toString());
		smgr = SecureSANManager.getInstance();

		try {
			Debug.print("smgr.isAuthen==>" + smgr.isAuthenticated());
			// Only the presence of the token is logged, not its value.
			Debug.print("smgr.token set==>" + (smgr.getAuthenToken() != null));
			Debug.print("smgr.errCode==>" + smgr.getErrorCode());
			Debug.print("lastAuth  ==>" + lastAuth);
		} catch (Exception e) {
			Debug.printTrace(e);
		}
	}

	public String showDialog(String adCap, boolean debug)
		throws SecureSANException {
		// Silent login from a constructor short-circuits the dialogs; the manager's authentication
		// is invalidated, but the cached token is still returned.
		if (isAuthenticated) {
			smgr.invalidAuthen();
			return token;
		}

		token = null;
		adCapable = adCap;
		Debug.debug = debug;

		Debug.print("u7 baseUrl=" + baseUrl);
		try {
			// Fetch the security banner from the switch
			Request request = new Request("securityBanner.html", null, null);
			Debug.print("Request object created");

			Response response = request.sendWithRetry(baseUrl);
			Debug.print("Response obtained");

			// Each record's "banner" value is Base64-decoded; when several records arrive, the
			// last one wins.
			Iterator sbIterator = SwitchUtil.parseInputStream(response.getData());

			if (sbIterator.hasNext()) {
				while (sbIterator.hasNext()) {
					HashMap m = (HashMap) sbIterator.next();
					secureBannerText = new String(Base64.decode((String) m
								.get("banner")));
				}
			}

			Debug.print("Got the security banner");
		} catch (Exception ex) {
			Debug.print(
				"exception while reading securebanner.html:" +
				ex.getMessage());
		}

		try {
			if (secureBannerText != null &&
					secureBannerText.trim().length() > 0) {
				Debug.print("Security banner is set");

				if (bannerDialog == null)
					bannerDialog = new WTBannerDialog(this, secureBannerText);
				else
					bannerDialog.setMessage(secureBannerText);

				// The banner is shown on the event dispatch thread; from any other thread,
				// invokeAndWait blocks the caller until the runnable returns.
				if (SwingUtilities.isEventDispatchThread()) {
					ModalFrameUtil.showAsModal(bannerDialog, rootFrame);
				} else {
					SwingUtilities.invokeAndWait(new Runnable() {
							public void run() {
								ModalFrameUtil.showAsModal(bannerDialog,
									rootFrame);
							}
						});
				}
			} else 
			{
				// No banner set: go straight to the login dialog
				showLoginDialog = true;
			}
		} catch (Exception e) {
			// Any failure while preparing or showing the banner falls back to showing the login
			// dialog.
			showLoginDialog = true;
		}

		if (showLoginDialog) {
			Debug.print("Showing login dialog");
			if (SwingUtilities.isEventDispatchThread()) {
				loginDialogShow();
			} else {
				try {
					SwingUtilities.invokeAndWait(new Runnable() {
							public void run() {
								// Errors raised inside the runnable cannot propagate to the
								// caller, so they are reported in a message box and the token is
								// cleared.
								try {
									loginDialogShow();
								} catch (SecureSANException e) {
									e.printStackTrace();
									JOptionPane.showMessageDialog(null,
										"Login Failed. " + e.getMessage(),
										"Login Error", JOptionPane.ERROR_MESSAGE);
									token = null;
								}
							}
						});
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}

		// Returns null unless loginDialogShow obtained an authorized token.
		return token;
	}

	public String getSwitchAddress() {
		// Depends on loginDialogShow having run, because ssLogin is created only there.
		return this.ssLogin.getSwitchAddress();
	}

	/**
	 * Loops between prompting and checking the manager. A login() that returns true sets notLogin
	 * false; the next pass returns the token if the user is authenticated and authorized. If the
	 * user is authenticated but not authorized, an error is shown and the user is prompted again.
	 * If the user is still unauthenticated, the method throws. Cancelling or failing login() also
	 * throws. Every thrown exception is caught below and ends in the "Authentication required"
	 * message.
	 */
	private void loginDialogShow() throws SecureSANException {
		ssLogin = new WTSecureSANLogin(this);
		ssLogin.setADCapable(adCapable);

		boolean notLogin = true;

		try {
			while (true) {
				if (smgr.isAuthenticated()) {
					if (smgr.isAuthorized()) {
						token = smgr.getAuthenToken();
						Debug.print("authen token obtained==>" + (token != null));
						// The token is kept locally and the manager's authentication is dropped
						// before returning.
						smgr.invalidAuthen();

						return;
					} 
					showErrorMessage("User is not authorized to access this module.");
						smgr.invalidAuthen();
					notLogin = true;
				}

				// Reached after a successful login() that still left the manager unauthenticated.
				if (!notLogin) {
					throw new SecureSANException(
						"The user is not authenticated");
				}

				if (!ssLogin.login()) {
					SecureSANException ax =
						new SecureSANException("The user is not " +
							"authenticated");
					throw ax;
				}
				notLogin = false;
			}
		} catch (NoLicenseException e) {
			Debug.printTrace(e);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SecureSANException e) {
			Debug.printTrace(e);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached only through one of the catch blocks above, because the loop exits normally only
		// by returning.
		showErrorMessage("Authentication required !!");
		smgr.invalidAuthen();
	}

	public boolean changeExpiredPassword(
		String name,
		String pwd,
		String newPwd
	) throws SecureSANException, IOException {
		boolean ret = true;
	Iterator it = null;
	HashMap response = null;

        Base64 base64Codec = new Base64();
        Debug.print("Call WTLogin.changeExpiredPassword...");

        try {
            StringBuffer sb = new StringBuffer();
            // When either password is empty, no ACCOUNT block is built and doSet posts the key
            // with an empty value.
            if (pwd.length() > 0 && newPwd.length() > 0) {
                sb.append(ACCOUNT_BEGIN);
                sb.append(ACTION_CHGPWD);
                sb.append("name=" + name + "\n");
                Debug.print("pwd and newPwd supplied");

                // With security enabled, each password goes into a two-element array with an empty
                // first slot and is encoded by the manager. Otherwise it is Base64 of the
                // platform-default bytes, flagged by encrypted=0.
                if (smgr.isSecurityEnabled()) {
                    sb.append(ACCOUNT_ENCRYPTED);
                    if (pwd.length() > 0) {
                        String s[] = {
                            "", pwd
                        };
                        Debug.print("s0="+s );
                        String s1 = SecureSANManager.getInstance().encodeCredential(s, "");
                        sb.append(ACCOUNT_PASSWD + "=" + s1 + "\n");
                    }
                    if (newPwd.length() > 0) {
                        String s[] = {
                            "", newPwd
                        };
                        Debug.print("s2="+s );
                        String s1 = SecureSANManager.getInstance().encodeCredential(s, "");
                        sb.append(ACCOUNT_PASSWD1 + "=" + s1 + "\n");
                    }
                } else {
                    sb.append(ACCOUNT_NOTENCRYPTED);
                    if (pwd.length() > 0) {
                        sb.append(ACCOUNT_PASSWD + "=" +
                                base64Codec.encode(pwd.getBytes()) + "\n");
                    }
                    if (newPwd.length() > 0) {
                        sb.append(ACCOUNT_PASSWD1 + "=" +
                                base64Codec.encode(newPwd.getBytes()) + "\n");
                    }
                    Debug.print("change password, not encrypted Curr set");
                    Debug.print("change password, not encrypted New set");
                }
                sb.append(ACCOUNT_END);
            }
            Debug.print("In login applet change password request built");
            // Example body: "--BEGIN
            // ACCOUNT\naction=changeExpiredPwd\nname=bob\nencrypted=0\npasswd=...\nnewPasswd=...\n--END
            // ACCOUNT\n", URL-encoded under UserAdmin and posted to changePassword.html.
            it = doSet(setKey, sb.toString(), swHtml);
            while (it != null && it.hasNext()) {
                response = (HashMap) it.next();
                Debug.print("response:" + response);
                Debug.print("response.getErrorCode=" + getErrorCode(response));
                Debug.print("response.getErrorMessage=" +
                        getErrorMessage(response));
                // The first record with a negative ErrorCode stops processing and returns false; a
                // missing code reads as 0 and counts as success.
                if (getErrorCode(response) < 0) {
                    showErrorMessage(getErrorMessage(response));
                    ret = false;
					// Debug output is switched off on each exit path of this method.
					Debug.setDebug(false);
                    return ret;
                }
            }
        } catch (SwitchException e) {
            Debug.print("In login applet change password:" + e.getMessage());
            Debug.printTrace(e);
			e.printStackTrace();
			// Transport or switch failures report false without showing a dialog.
			ret = false;
        } catch (IOException e) {
			Debug.print("Network connection is interrupted"); 
			e.printStackTrace();
			ret = false;
        }
        Debug.setDebug(false);
        return ret;
}

	/**
	 * Posts an apply action with the domain name to session.html under the Session key. Every
	 * negative-coded record is shown, but processing continues. The id is read from the last
	 * record and stays 0 when there are no records or a SwitchException occurs.
	 */
	public int switchADName(String adname)
		throws SecureSANException, IOException {
		int adId = 0;
		Iterator it = null;
		HashMap response = null;

		Debug.print("Call LoginApplet.switchADName...");
		try {
			StringBuffer sb = new StringBuffer();

			sb.append(SESSION_BEGIN);
			sb.append("action=apply\n");
			sb.append(AD_NAME + "=" + adname + "\n");
			sb.append(SESSION_END);

			Debug.print("In login applet sb.toString():" + sb.toString());
            Debug.print("In login applet sb.toString():" + sb.toString());

			it = doSet(SESSAPPLY_PAGE_KEY, sb.toString(), SESSAPPLY_PAGE);
			while (it != null && it.hasNext()) {
				response = (HashMap) it.next();
				Debug.print("response:" + response);
				Debug.print("response.getErrorCode=" +
					getErrorCode(response));
				Debug.print("response.getErrorMessage=" +
					getErrorMessage(response));

				if (getErrorCode(response) < 0) {
					showErrorMessage(getErrorMessage(response));
				}
			}
			// response holds the last record from the loop, or null when none arrived, in which
			// case getADID yields 0.
			adId = getADID(response);
			Debug.print("adId =" + adId);
		} catch (SwitchException e) {
			Debug.print("In login applet switch Admin Domain:" +
						  e.getMessage());
			Debug.printTrace(e);
			e.printStackTrace();
		}
		Debug.setDebug(false);
		return adId;
	}

	/**
	 * Drops empty entries and keeps the order; for example "a,,b".split(",") gives ["a","","b"],
	 * which becomes ["a","b"].
	 */
	public String[] filterADList(String[] s) {
		int size = 0;

		for (int i = 0; i < s.length; i++) {
			if (s[i].length() > 0)
				size++;
		}

		String[] ret = new String[size];
		int k = 0;

		for (int j = 0; j < s.length; j++) {
			if (s[j].length() > 0) {
				ret[k++] = s[j];
			}
		}

		Debug.print("ret.length=" + ret.length);
		return ret;
	}
	
	/**
	 * Keeps the entries of definedADList that also appear in ADList, in definedADList's order. For
	 * example, ADList [a,c] and definedADList [c,b,a] give [c,a]. Null entries in either array
	 * never match.
	 */
	private String[] filterADList(String[] ADList, String[] definedADList) {
		
		ArrayList<String> finalADList = new ArrayList<String>();		
		boolean isPresent = false;
		
		for (int i = 0; i < definedADList.length; i++) {
			isPresent = false;	
			if(definedADList[i] != null) {	
				for (int j = 0; j < ADList.length; j++) {
					if((ADList[j] != null) && (definedADList[i].equals(ADList[j]))) {	
						isPresent = true;
						break;
					}
				}
			}
			if(isPresent) {
				finalADList.add(definedADList[i]);
			}
		}	
		int size = finalADList.size();
		String[] retADList = new String[size];
		for (int i = 0; i < size; i++) {
			retADList[i] = finalADList.get(i);
		}
		return retADList;	
	}

	public String selectAD() throws IOException, SecureSANException {
		String adName;
		String[] ADList;

		Debug.setDebug(true);
		Map map = new SessionHandler().getSessionParams();
		adName = (String) map.get("currentAD");
		String[] definedADList = null;

		String adString = (String) map.get("adList");
		Debug.print("adString" + adString);

		// adList names the domains the user may use; a first entry of "ALL" means no restriction
		// on the effective list.
		ADList = filterADList(adString.split(","));
		Debug.print("ADList=" + ADList);

		adString = (String) map.get("effectiveADList");
		Debug.print("Effective AD List" + adString);
		if(adString != null) {
			definedADList = filterADList(adString.split(","));
			if(!ADList[0].equalsIgnoreCase("ALL"))  {
			 definedADList = filterADList(ADList, definedADList);
			}
			// The placeholder entry keeps the choice list non-empty, so definedADList[0] is a
			// valid default selection.
			if (definedADList.length == 0) {
				definedADList = new String[1];
				definedADList[0] = "No AD Available";
			}
			
		} else {
			definedADList = new String[1];
			definedADList[0] = "No AD Available";
		}	
			

		String s =
			(String) JOptionPane.showInputDialog(null,
				"You have entered an invalid admin domain. Please select one of\n" +
				"the domains listed below. If you click Cancel, you will login\n" +
				"to HOME Domain.", "Invalid Admin Domain",
				JOptionPane.PLAIN_MESSAGE, null, definedADList, definedADList[0]);

		Debug.setDebug(false);

		// Cancel or an empty selection returns "", which the dialog text describes as falling back
		// to the HOME domain.
		if ((s != null) && (s.length() > 0)) {
			return s;
		} 
			return "";
		
	}

	/**
	 * Sends <tt>setKey=setStr</tt> (URL-encoded) to the given page.
	 */
	public Iterator doSet(String setKey, String setStr, String html)
		throws SwitchException {
		StringBuffer sb = new StringBuffer();
		// The single-argument URLEncoder.encode uses the platform default encoding; only the value
		// is encoded, and the key is sent as is.
		sb.append(setKey + "=" + URLEncoder.encode(setStr));

		return doSet(sb.toString(), html);
	}

	/* Posts the form-encoded string to the given page and parses the reply.
	 */
	public Iterator doSet(String setStr, String html)
		throws SwitchException {
		URL swUrl = null;
		Iterator result = null;
		Hashtable params = null;
		SecureRequest request = null;
		Response response = null;
		try {
			params = new Hashtable();
			params.put("Content-Type",
					"application/x-www-form-urlencoded");

			request = new SecureRequest(html, params,
					setStr, rootFrame);

			Debug.print("doSet, html=" + html);
			Debug.print("doSet, setStr length=" + setStr.length());
			Debug.print("call sendWithRetry...baseUrl=" +
				baseUrl);
			response = request.sendWithRetry(baseUrl);
			Debug.print("call sendWithRetry...response=" +
				response);
			if (response.getStatus() < 0) {
				SwitchHAMonitor.checkSwitchStatus(response);
				throw new SwitchException("QUIT");
			} 
			        
				LicenseHandler licenseSingle = LicenseHandler.getInstance();
				if (!licenseSingle.hasWebLicense(response)) {
					throw new SwitchException("QUIT");
				}
			

			Debug.print("response.getData()= " + response.getData());
			result = SwitchUtil.parseInputStream(response.getData());

			return result;
		} catch (InterruptionException e) {
			throw new SwitchException("QUIT");
		} catch (Exception e) {
			Debug.printTrace(e);
			Debug.print(e.getMessage());
			throw new SwitchException(e.getMessage());
		}
	}

	/**
	 * Missing, null or non-numeric ErrorCode values give 0; for example "-3" gives -3.
	 */
	public int getErrorCode(HashMap m) {
		int ec = 0;

		try {
			if (m != null) {
				String err = (String) m.get("ErrorCode");
				if (err != null) {
					ec = (Integer.valueOf(err)).intValue();
				}
			}
		} catch (Exception e) {
		}

		return ec;
	}

	/**
	 * Same parsing as getErrorCode but for the adId key, so a missing or bad id gives 0.
	 */
	public int getADID(HashMap m) {
		int ec = 0;

		try {
			if (m != null) {
				String err = (String) m.get("adId");
				if (err != null) {
					ec = (Integer.valueOf(err)).intValue();
				}
			}
		} catch (Exception e) {
		}

		return ec;
	}

	/**
	 * Splits ErrorMessage on ';' into lines, so "a;b" becomes "a\nb\n"; a map without the key
	 * yields "" because the tokenizer failure is swallowed.
	 */
	public String getErrorMessage(HashMap m) {
		StringBuffer msg = new StringBuffer("");

		try {
			if (m != null) {
				String err = (String) m.get("ErrorMessage");
				StringTokenizer stk = new StringTokenizer(err, ";");
				while (stk.hasMoreTokens()) {
					msg.append(stk.nextToken() + "\n");
				}
			}
		} catch (Exception e) {
		}

		return msg.toString();
	}

	private void showWarnMessage(String msg) {
		// Built with the 80-character limit and shown through a dialog owned by rootFrame; the
		// same pattern is used for the information and error variants below.
		JOptionPane optionPane = new MultiLineOptionPane(MAX_CHARS_PER_LINE);
		optionPane.setMessage(msg);
		optionPane.setMessageType(JOptionPane.WARNING_MESSAGE);

		JDialog dialog = optionPane.createDialog(rootFrame, WARNING);
		dialog.setVisible(true);
	}

	private void showMessage(String msg) {
		JOptionPane optionPane = new MultiLineOptionPane(MAX_CHARS_PER_LINE);
		optionPane.setMessage(msg);
		optionPane.setMessageType(JOptionPane.INFORMATION_MESSAGE);

		JDialog dialog = optionPane.createDialog(rootFrame, INFORMATION);
		dialog.setVisible(true);
	}

	private void showErrorMessage(String msg) {
		JOptionPane optionPane = new MultiLineOptionPane(MAX_CHARS_PER_LINE);
		optionPane.setMessage(msg);
		optionPane.setMessageType(JOptionPane.ERROR_MESSAGE);

		JDialog dialog = optionPane.createDialog(rootFrame, ERROR);
		dialog.setVisible(true);
	}

	/**
	 * showDialog reads this flag after the banner step to decide whether to open the login dialog.
	 */
	public boolean isShowLoginDialog() {
		return showLoginDialog;
	}

	public void setShowLoginDialog(boolean showLoginDialog) {
		this.showLoginDialog = showLoginDialog;
	}

	public Frame getRootFrame() {
		return rootFrame;
	}

	public URL getBaseUrl() {
		return baseUrl;
	}
}
