/*
 * Applet that starts the name server view. initModule sets up the shared switch and zoning state
 * and loads the fabric from the code base. Only if loading works does it build the main panel and
 * restore its table preferences. A load failure is shown in a message dialog and leaves the applet
 * without a panel. dispose saves the preferences and, in a browser, shows a closing page. The two
 * checkWebLicenseAndSendRequest overloads send a request to the fabric base URL and reject a
 * response without a web license.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.web.common.InterruptionException;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.zoning.fabric.AuthenticationFailedException;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.FabricFactory;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.BorderLayout;
import java.util.Hashtable;

import javax.swing.JOptionPane;

/**
 * Main applet for the Name Server.
 */
public class NameServerApplet extends WTApplet {

    private static final String PARAM_VERSION = "version";

    // Member variables
    private NameServerMainPanel mainPanel = null;
    protected Fabric fabric = null;
    private Hashtable parameters = null;
    /**
     * Only stored and reported through setPollingOn and isPollingOn; nothing in this class reads
     * it otherwise.
     */
    private boolean pollingOn = false;
	/**
	 * Progress window fed by setActivity; while it is null the activity messages are dropped.
	 */
	public BProgressWindow progressWindow;

    // Constructor
    public NameServerApplet() {
       super( WTModule.NameServer );
    }
    
    public void init () {
       super.init();
       initModule();
    }
    
    public void initModule() {
       // Each setActivity call with true also advances the progress window one step, so the calls
       // here set how far it moves during startup.
       setActivity("Initializing ...", true);
       AdvSwitchFactory.getInstance().setCodeBase(getCodeBase());
       ZoneAdministration.setVersion(getParameter(PARAM_VERSION));
       // These calls run before the fabric is created: setApplet registers this applet with
       // ZoneAdministration and populateParameters builds the table handed to the fabric.
       setApplet();
       populateParameters();
       setActivity("Loading fabric information ...", true);
       fabric = FabricFactory.createFabricInstance(getCodeBase());
       fabric.setParameters(parameters);
       try {
          // The name server flag is static zoning state, so it is set and reset while holding the
          // ZoneAdministration class lock, and the finally block resets it even when load throws.
          synchronized (ZoneAdministration.class) {
             ZoneAdministration.setIsNameServer(true);
             try {
                fabric.load ();
             } finally {
                ZoneAdministration.setIsNameServer(false);
             }
          }
       } catch (InterruptionException e) {
          Debug.printTrace(e);
          return;
       } catch (IllegalStateException ie){
          JOptionPane.showMessageDialog(getRootPane(), "Failed to load Name Server information from the switch.\nSwitch is not reachable. Please relaunch Name Server later.");
          return;
       }catch (WebLicenseMissingException e) {
          JOptionPane.showMessageDialog(getRootPane(), "Failed to load Name Server information from the switch.\nWeb License is missing. Please add necessary licenses and try again.");
          return;
       }catch (AuthenticationFailedException e) {
          JOptionPane.showMessageDialog(getRootPane(), "Failed to load Name Server information from the switch.\nAuthentication failed. Please relaunch Name Server later.");
          return;
       } catch (SwitchException se) {
          JOptionPane.showMessageDialog(getRootPane(), "Failed to load Name Server information from the switch.\nPlease relaunch Name Server later.");
          return;
       } catch (IllegalArgumentException ie) {
          JOptionPane.showMessageDialog(getRootPane(), "Failed to load Name Server information from the switch.\nPlease relaunch Name Server later.");
          return;
       }
      setActivity("Initializing user interface ...", true);
      mainPanel = new NameServerMainPanel(this, fabric);
      getContentPane().setLayout(new java.awt.BorderLayout());
      getContentPane().add(mainPanel, BorderLayout.CENTER);
      // A failed preference restore is ignored so the panel is still shown.
      try{
         getPreferences().restore(mainPanel.getNameServerTable(), "nameserver");
      }catch(Exception ex){
      }
      // When run as an application the parent frame is shown only once the panel is in place.
      if (isApplication()) {
         getParentFrame(this).setVisible(true);
      }
   }
    
	public void setActivity(String message, boolean increaseProgress) {
		if (progressWindow != null) {
			progressWindow.setActivity(message);
			if (increaseProgress) {
				progressWindow.increaseProgress();
			}
		}
	}
    
    private void populateParameters () {
       parameters = new Hashtable();
       // Only the code base is passed, under the key "CodeBase".
       parameters.put("CodeBase", getCodeBase());
    }
    
    void setApplet () {
       ZoneAdministration.setNameServerApplet (this);
    }
    
    /**
     * Disposal is skipped when no panel was built, such as after a failed load.
     */
    public void destroy() {
       if ( mainPanel != null ) {
          mainPanel.dispose();
          mainPanel = null;
       }
       super.destroy();
    }
    
    public void dispose () {
       setVisible (false);
       try{
          getPreferences().save("nameserver");
       }catch(Exception ex){
          //no-op
       }
       mainPanel.dispose();
       mainPanel = null;
       
       if (!isApplication()) {
          // In a browser, closewin.html, resolved against the document base, is shown after the
          // panel is disposed.
          String closewinURL = "closewin.html";
          try {
             java.net.URL url = new java.net.URL (getDocumentBase(), closewinURL);
             getAppletContext().showDocument (url);
          } catch (java.net.MalformedURLException e) {
             e.printStackTrace();
          }
       }
    }

    public void setPollingOn (boolean on) {
        pollingOn = on;
    }
    public boolean isPollingOn () {return pollingOn;}

    public boolean confirmLogout ()
    {
    	// Always allows logout without asking.
    	return true;
    }

    public com.obroren.web.net.Response checkWebLicenseAndSendRequest (com.obroren.web.net.Request req) throws WebLicenseMissingException {
		// Both overloads send with retries to the fabric base URL and check the response for a web
		// license before returning it, throwing WebLicenseMissingException when it is absent.
		com.obroren.web.net.Response resp = req.sendWithRetry(Fabric.getBaseUrl());
		if (!LicenseHandler.getInstance().hasWebLicense(resp)) {
			throw new WebLicenseMissingException("Web License Missing - Request");
		}
		return resp;
	}
    
    public com.obroren.web.net.Response checkWebLicenseAndSendRequest (com.obroren.web.secsan.SecureRequest req) throws WebLicenseMissingException {
		com.obroren.web.net.Response resp = req.sendWithRetry(Fabric.getBaseUrl());
		if (!LicenseHandler.getInstance().hasWebLicense(resp)) {
			throw new WebLicenseMissingException("Web License Missing - Request");
		}
		return resp;
	}
}
