/*
 * Builds the Swing panel that shows a fabric's switches in a tree and keeps that tree in step with
 * polled data. The constructor first installs HTTP model factories and poller proxies. Then
 * initializeGUI loads fabric data from the launching host, builds the tree on the event dispatch
 * thread, lays out a view-by selector above the tree and switch count, and starts the pollers.
 * After that, callbacks from the fabric model, the switch models and the tree update the count,
 * the poller membership and the command-panel URLs, or open a switch's own page. Per-instance
 * singletons keyed by the applet instance id hold the shared state, and stop followed by destroy
 * halts the group poller thread and releases those singletons.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.eventview.EventModel;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.switchexplorer.factory.HTTPFabricModelFactory;
import com.obroren.web.switchexplorer.factory.HTTPSwitchModelFactory;
import com.obroren.web.switchexplorer.factory.ModelFactory;
import com.obroren.web.switchexplorer.gui.CenturionAlert;
import com.obroren.web.switchexplorer.gui.FabricCommandPanel;
import com.obroren.web.switchexplorer.gui.FabricTree;
import com.obroren.web.switchexplorer.gui.FrameManager;
import com.obroren.web.switchexplorer.gui.HelpListener;
import com.obroren.web.switchexplorer.gui.ProtocolPreferenceDialog;
import com.obroren.web.switchexplorer.gui.SwitchNode;
import com.obroren.web.switchexplorer.gui.SwitchNodeEventListener;
import com.obroren.web.switchexplorer.gui.UserPreferences;
import com.obroren.web.switchexplorer.job.FabricEventsPoller;
import com.obroren.web.switchexplorer.job.FabricModelPoller;
import com.obroren.web.switchexplorer.job.GroupSwitchModelPoller;
import com.obroren.web.switchexplorer.job.NetAdapter;
import com.obroren.web.switchexplorer.misc.Configuration;
import com.obroren.web.switchexplorer.misc.Version;
import com.obroren.web.switchexplorer.model.EventExceptionModel;
import com.obroren.web.switchexplorer.model.FabricConfiguration;
import com.obroren.web.switchexplorer.model.FabricModel;
import com.obroren.web.switchexplorer.model.FabricModelListener;
import com.obroren.web.switchexplorer.model.FabricTreeModel;
import com.obroren.web.switchexplorer.model.SecuritySetting;
import com.obroren.web.switchexplorer.model.SwitchEventModel;
import com.obroren.web.switchexplorer.model.SwitchInfo;
import com.obroren.web.switchexplorer.model.SwitchModel;
import com.obroren.web.switchexplorer.model.SwitchModelListener;
import com.obroren.web.switchexplorer.model.WTSysConfig;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreePath;

/**
 * Serves as the single callback target for switch-node clicks, fabric and switch model changes,
 * the view-by combo box and tree help text, so each of those sources calls back into this one
 * panel.
 */
public class SwitchExplorerPanel extends JPanel implements SwitchNodeEventListener, FabricModelListener, SwitchModelListener, ActionListener, HelpListener {

	/**
	 * Strip under the tree that holds the switch count labels; createStatusPanel creates it.
	 */
	private BPanel statusPanel;
	/**
	 * switchCount starts as "?" and is overwritten only when the tree model reports a count other
	 * than -1.
	 */
	private JLabel switchCountLabel, switchCount;

	/**
	 * The applet reference must be stored first, because setActivity, codeBase and instance-id
	 * lookups all read it. Factories must be installed before initializeGUI asks ModelFactory for
	 * the fabric model.
	 */
	public SwitchExplorerPanel(SwitchExplorerApplet applet) throws Exception {
		containerApplet = applet;
		setActivity("Initializing user interface (factories)...");
		initFactories();
		initializeGUI();
	}

	/**
	 * Forwards progress text to the hosting applet's status display.
	 */
	public void setActivity(String message) {
		containerApplet.setActivity(message);
	}
	
	public boolean switchNodeClicked(SwitchNode switchNode) {
		String ethernetIp  = switchNode.getSwitchInfo().getEthernetIP();
		String ethernetIpv6 = switchNode.getSwitchInfo().getEthernetIPv6();
		String launchIP = containerApplet.getCodeBase().getHost().trim();
		if(ethernetIpv6 != null && !ethernetIpv6.equals("::") ) {
		if((ethernetIpv6.trim()).equalsIgnoreCase(launchIP))
		  return false;
		} else {
			if( ethernetIp != null && !ethernetIp.equals("0.0.0.0")) {
				if((ethernetIp.trim()).equalsIgnoreCase(launchIP))
					return false;
			}
		}
		try {
			SwitchInfo switchInfo = switchNode.getSwitchInfo();
			// A connection address containing a colon is treated as IPv6 and replaced by the
			// switch name before it goes into the URL.
			String ipAddr = switchInfo.getConnectionIP();
			if (ipAddr.contains(":"))
				ipAddr = switchInfo.getSwitchName();

			URL url = null;
			// In proxy mode the page is reached through a Web Start launch file on the code base,
			// with the address and name passed as query parameters; otherwise SecuritySetting
			// builds the switch root URL from its world name and address.
			if (containerApplet.isProxyModeEnabled()) {
				String launcherURLString  = SwitchExplorerApplet.getWebStartedCodeBase().toString()+"wtproxy.jnlp?wtpage=SWITCHEXPLORER_PAGE&switchip="+ipAddr+"&switchname="+

				switchInfo.getSwitchName() + "&ispriv=false" ;
				url = new URL(launcherURLString);
			} else {
				url = SecuritySetting.getURL(switchInfo.getWorldName(), ipAddr, "/");
			}
			// Failures to build or show the URL are only printed; the tree selection is still
			// cleared afterwards, so the clicked node does not stay selected.
			containerApplet.showDocument(url);
		} catch(Exception e){
			e.printStackTrace();
		}
		this.fabricTree.setSelectionPath(null);
		return true;
	}


	/**
	 * Passes the flag on only when a command panel exists; without one the call has no effect.
	 */
	public void setZALicensePresent(boolean zaLicense){
		if(fabricCommandPanel != null) {
			fabricCommandPanel.setZALicensePresent(zaLicense);
		}
	}


	/**
	 * Runs on each fabric model update. It refreshes the shared FabricConfiguration, refreshes the
	 * command-panel URLs unless the new model's FCS value is exactly "Primary", resets the fabric
	 * poller's interval and recounts the switches.
	 */
	public void fabricModelChanged(FabricModel newModel) {
		if (m_isSecurityEnabled != newModel.isSecurityEnabled()) {
			m_isSecurityEnabled = newModel.isSecurityEnabled();
		}
		FabricConfiguration.getInstance().update(newModel);
		if (!"Primary".equals(newModel.getFCS())) {
			updateFabricCommandPanel();
		}
		// tell the fabric model poller to reset its poll interval
		FabricModelPoller.getInstance(containerApplet.getAppInstanceId()).resetPollInterval();
		updateSwitchCount();
	}

	/**
	 * Registers event polling for each added switch. Only switches that report isValueLineSwitch
	 * are also handed to the group poller, and its thread, if alive, is interrupted.
	 */
	public void switchAdded(SwitchInfo newSwitchInfo) {
		SwitchModel newModel = ModelFactory.getInstance(containerApplet.getAppInstanceId()).getSwitchModel(newSwitchInfo.getWorldName());
		FabricEventsPoller.getInstance(containerApplet.getAppInstanceId()).addSwitchEventModel(new SwitchEventModel(newModel));
		if (newModel.isValueLineSwitch()) {
			GroupSwitchModelPoller.getInstance(containerApplet.getAppInstanceId()).addSwitchModel(newModel);
			if ((groupSwitchModelPollerThread != null) && groupSwitchModelPollerThread.isAlive()) {
				try {
					groupSwitchModelPollerThread.interrupt();
				} catch (Exception ex) {}
			}
		}
		updateSwitchCount();
	}

	/**
	 * Only group poller membership is undone here before the count is refreshed.
	 */
	public void switchRemoved(SwitchInfo switchInfo) {
		SwitchModel switchModel = ModelFactory.getInstance(containerApplet.getAppInstanceId()).getSwitchModel(switchInfo.getWorldName());
		GroupSwitchModelPoller.getInstance(containerApplet.getAppInstanceId()).removeSwitchModel(switchModel);
		updateSwitchCount();
	}
	/**
	 * Watches the launch switch's firmware version. Empty or "Unmonitored" readings are ignored,
	 * and the first other reading that is not "Uninitialized" becomes the baseline. A later
	 * reading that differs from the baseline, ignoring case, shows a warning and ends the whole
	 * JVM. For example, baseline "v7.0.0" followed by "v7.1.0" leads to the dialog and
	 * System.exit(-1).
	 */
	public void switchModelChanged(SwitchModel launchSwitchModel) {
		String fwVersion = (launchSwitchModel.getFWVersion()).trim();
		if((fwVersion.equalsIgnoreCase("")) || (fwVersion.equalsIgnoreCase("Unmonitored")))
		{
			return;
		}

		if ((intialFirmwareVersion.equalsIgnoreCase("Uninitialized"))
				&& (!fwVersion.equalsIgnoreCase("Uninitialized")))
		{
			intialFirmwareVersion = fwVersion;
			return;
		}

		final String buf = new String( launchSwitchModel.getSwitchName() + " - Alert");	
		if (!intialFirmwareVersion.equalsIgnoreCase(fwVersion)){

			try {
				// invokeAndWait blocks the calling thread until the dialog closes and exit runs;
				// it must not be called from the event dispatch thread, where Swing throws an
				// Error instead.
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {

						JOptionPane.showMessageDialog(null,"The firmware version has changed. \nThe application will be closed.",
								buf, JOptionPane.WARNING_MESSAGE);

						System.exit(-1);
					}
				});

			} catch(Exception ex) {
				ex.printStackTrace();
			}					
		}
	}

	/**
	 * The source is cast to JComboBox because getViewByPanel registers this panel on the view-by
	 * combo box. The chosen label sets the display type in the shared Configuration, and all nodes
	 * are repainted so their labels follow it; an unmatched label leaves the type unchanged but
	 * still repaints.
	 */
	public void actionPerformed(ActionEvent e) {
		JComboBox cb = (JComboBox)e.getSource();
		String viewBy = (String)cb.getSelectedItem();
		Configuration conf = Configuration.getInstance();
		if (viewBy.equalsIgnoreCase("Name")) {
			conf.setDisplayTypeSwitchName();
		} else if (viewBy.equalsIgnoreCase("IP")) {
			conf.setDisplayTypeIP();
		} else if (viewBy.equalsIgnoreCase("WWN")) {
			conf.setDisplayTypeWWN();
		}
		fabricTree.repaintAllNodes();
	}

	/**
	 * Help text reaches the browser status bar only inside an applet context; when running as an
	 * application it is dropped.
	 */
	public void showHelpMessage(String message) {
		if (!containerApplet.isApplication()) {
			containerApplet.getAppletContext().showStatus(message);
		}
	}

	public URL codeBase() {
		return containerApplet.getCodeBase();
	}

	public void start() {
	}
	/**
	 * Interrupts the group poller thread if one is set and resets the alert counter; the fabric
	 * and event pollers are released only by destroy.
	 */
	public void stop() {
		this.stopPollers();	
		CenturionAlert.resetCounter();    
	}

	public void destroy() {
		this.cleanup();
	}

	/**
	 * Reads the applet parameter named by IS4X with a default of "false"; only a case-insensitive
	 * "true" enables it.
	 */
	private boolean is4x() {
		String flag = containerApplet.getParameter(IS4X, "false");
		return flag.equalsIgnoreCase("true");
	}

	/**
	 * Any exception from interrupt is swallowed, so stop always goes on to reset the counter.
	 */
	private void stopPollers() {
		try {
			if(groupSwitchModelPollerThread != null) 
				groupSwitchModelPollerThread.interrupt();			
		} catch(Exception ex) {}
	}

	/**
	 * Requires initializeGUI to have set fabricTree and fabricModel. The tree is destroyed first,
	 * and value-line switch models are removed from the group poller while the model factory still
	 * exists. Then the per-instance pollers, the shared Configuration and finally the model
	 * factory are destroyed.
	 */
	private void cleanup() {
		fabricTree.destroy();

		groupSwitchModelPollerThread = null;

		for(Enumeration e = fabricModel.getWWNs(); e.hasMoreElements();) {
			SwitchInfo switchInfo = fabricModel.getSwitchInfo((String)e.nextElement());
			SwitchModel sm = fabricModel.getSwitchModel(switchInfo.getWorldName());
			if (sm.isValueLineSwitch()) {
    			GroupSwitchModelPoller.getInstance(containerApplet.getAppInstanceId()).removeSwitchModel(sm);
    		}
    	}
		// destroy group switch model poller
    	GroupSwitchModelPoller.destroy(containerApplet.getAppInstanceId());
    	Debug.log.println("destroying start GroupSwitchModelPoller");
    	//destroy fabric model poller
    	FabricModelPoller.destroy(containerApplet.getAppInstanceId());
    	Debug.log.println("destroying exit FabricModelPoller");
    	FabricEventsPoller.destroy(containerApplet.getAppInstanceId());

    	Configuration.destroy();
    	ModelFactory.destroy(containerApplet.getAppInstanceId());
	}

	/**
	 * With up-front login, the authorization header name and the URL-encoded token data are
	 * appended as one query parameter, header=data, to the topology and name-server pages;
	 * otherwise plain page URLs are used. The zone admin URL takes the secure variant when the
	 * fabric reports security enabled.
	 */
	private void updateFabricCommandPanel() {
		if(fabricCommandPanel != null) {
			try{
				SecureSANManager ssm = SecureSANManager.getInstance();	
				if(ssm.isUpfrontLogin()){
					String ssml = ssm.getAuthorizationHeader() 
					+ "=" 
					+ URLEncoder.encode(ssm.getAuthorizationData(ssm.getAuthenToken()));
					fabricCommandPanel.setTopologyUrl(getUrl("swFabric.htm?" + ssml));
					fabricCommandPanel.setNSUrl(getUrl("NSTableShow.html?"+ssml));

				}else {
					fabricCommandPanel.setTopologyUrl(getUrl("swFabric.htm"));
					fabricCommandPanel.setNSUrl(getUrl("NSTableShow.html"));
				}
				fabricCommandPanel.setZoneAdminUrl(isSecurityEnabled()
						? getSecureZoneAdminUrl()
								: getZoneAdminUrl());
				fabricCommandPanel.setTargetSwitchFcs(isTargetSwitchFcs());
			}catch(MalformedURLException mue){
				mue.printStackTrace();
			}
		}
	}

	/**
	 * True only when the current switch's FCS value equals "Primary", ignoring case; a missing
	 * switch or an IllegalArgumentException gives false.
	 */
	public boolean isTargetSwitchFcs() {
		try {
			SwitchInfo sw = getCurrentSwitchInfo();
			if(sw == null)
				return false;
			return sw.getFcs().equalsIgnoreCase("Primary");
		} catch(IllegalArgumentException iaex) {
			Debug.log.println(iaex.getMessage());
			return false;
		}
	}

	/**
	 * Prefers the selected node. Otherwise it resolves the code base host to an address and
	 * returns the first fabric switch whose getEthernetIP, getFCIP or IPv6 address matches it. No
	 * match raises an exception that the catch turns into null, so callers must handle null.
	 */
	private SwitchInfo getCurrentSwitchInfo(){
		if (currentSwitchNode != null) {
			return currentSwitchNode.getSwitchInfo();
		}
		try {
			Debug.log.println("Searching for address of :" + codeBase().getHost());
			String ipaddr = NetAdapter.getHostIP(codeBase().getHost());
			fabricModel.getWWNs();
			for(Enumeration e = fabricModel.getWWNs(); e.hasMoreElements();) {
				String wwn = (String)e.nextElement();
				SwitchInfo switchInfo = fabricModel.getSwitchInfo(wwn);
				if (switchInfo == null) {
					continue;
				}
				// Two empty strings keep str[0] defined when no IPv6 address is set; when one is
				// set, splitting at "/" turns "fe80::1/64" into "fe80::1" for the comparison.
				String[] str = {"","" };
				if (switchInfo.getEthernetIPv6() != null && switchInfo.getEthernetIPv6().length() > 0) {
					str = switchInfo.getEthernetIPv6().split("/");
				}
				if (NetAdapter.areIPEqual(switchInfo.getEthernetIP(), ipaddr) ||
						NetAdapter.areIPEqual(switchInfo.getFCIP(), ipaddr) || NetAdapter.areIPEqual(str[0], ipaddr) ) {
					return switchInfo;
				}
			}
			throw new IllegalArgumentException("Failed to get current Switch Node");
		} catch(Exception uhex) {
			uhex.printStackTrace();
			return null;
		}
	}

	/**
	 * Prompts only when the page uses HTTPS, the switch URL uses another protocol and prompting is
	 * still on for that host. It returns false only if the modal dialog is cancelled; a saved
	 * choice turns off later prompts and records HTTP as accepted for that host.
	 */
	private synchronized boolean confirmTargetProtocol(URL switchUrl) {
		SecuritySetting ss = SecuritySetting.getInstance();
		if(ss.isCurrentProtocolHTTPS() 
				&& (!ss.isCurrentProtocol(switchUrl.getProtocol()))
				&& UserPreferences.shouldPromptForHTTPConnection(switchUrl.getHost())) {
			JFrame f = new JFrame();
			f.setSize(1,1);
			ProtocolPreferenceDialog dlg = new ProtocolPreferenceDialog(null,"Secure protocol unavailable",true,"secure (https)","nonsecure (http)");
			Rectangle r = new Rectangle(f.getToolkit().getScreenSize());
			Dimension d = dlg.getSize();
			// Centers the dialog on the screen, clamped at zero: a 1920x1080 screen and a 400x200
			// dialog give (760, 440).
			int x = r.x + (r.width-d.width)/2;
			int y = r.y + (r.height-d.height)/2;
			dlg.setLocation((x<0)?0:x,(y<0)?0:y);
			dlg.pack();
			// Tooltips stay off while the modal dialog blocks and are turned back on once it
			// returns.
			ToolTipManager.sharedInstance().setEnabled(false);
			dlg.setVisible(true);
			ToolTipManager.sharedInstance().setEnabled(true);
			if(dlg.operationCancelled()) {
				return false;
			} else {
				if(dlg.saveSetting()) {
					UserPreferences.setShouldPromptForHTTPConnection(switchUrl.getHost(),false);
					UserPreferences.setShouldContinueWithHTTP(switchUrl.getHost(),true);
				}
			}
		}
		return true;
	}

	/**
	 * Resolves a page against the code base when no node is selected, or against the selected
	 * switch through SecuritySetting.
	 */
	private URL getUrl(String page)throws MalformedURLException {
		if( currentSwitchNode == null) {
			return new URL(codeBase(), page);
		} else {
			return SecuritySetting.getURL(
					currentSwitchNode.getSwitchInfo().getWorldName(),
					currentSwitchNode.getSwitchInfo().getConnectionIP(),
					page);
		}
	}

	/**
	 * Follows the same up-front login query rule as updateFabricCommandPanel and addresses the
	 * page by target world name and host; with no selected node these are "" and the code base
	 * host.
	 */
	private URL getZoneAdminUrl() throws MalformedURLException {
		SecureSANManager ssm = SecureSANManager.getInstance();
		if(isSecurityEnabled()){
			return getSecureZoneAdminUrl();
		} else {
			if(ssm.isUpfrontLogin()) {
				String ssml = ssm.getAuthorizationHeader() 
				+ "=" 
				+ URLEncoder.encode(ssm.getAuthorizationData(ssm.getAuthenToken()));
				return SecuritySetting.getURL(getTargetSwitchWWN(), 
						getTargetSwitchHost(), 
						"ZoneAdmin.html?"+ssml);
			} else {
				return SecuritySetting.getURL(getTargetSwitchWWN(), 
						getTargetSwitchHost(), 
				"ZoneAdmin.html");
			}
		}
	}

	/**
	 * Returns "" when no node is selected, and callers pass that on to SecuritySetting.getURL; a
	 * selected node without a world name raises IllegalArgumentException.
	 */
	private String getTargetSwitchWWN() {
		String targetSwitchWWN = null;
		if (currentSwitchNode == null ) {
			return "";
		}
		targetSwitchWWN = currentSwitchNode.getSwitchInfo().getWorldName();
		if(targetSwitchWWN == null) throw new IllegalArgumentException("Could not obtain target switch ip. Found null");
		return targetSwitchWWN;
	}

	private boolean isSecurityEnabled() {
		return fabricModel.isSecurityEnabled();
	}

	/**
	 * Maps the selected switch's world name and connection IP to a host through SecuritySetting;
	 * without a selection the code base host is used.
	 */
	private String getTargetSwitchHost(){
		String targetSwitchHost = null;
		if(currentSwitchNode == null)
			return codeBase().getHost();
		SwitchInfo info = currentSwitchNode.getSwitchInfo();
		String targetSwitchIP = info.getConnectionIP();
		String targetSwitchWWN = info.getWorldName();
		if(targetSwitchIP == null || targetSwitchWWN == null) 
			throw new IllegalArgumentException("Could not obtain target switch ip. Found null");
		return SecuritySetting.getInstance().getHost(targetSwitchWWN,targetSwitchIP);
	}

	/**
	 * When Version.is2x accepts the firmware, the ZoneAdminAuth page is built with the target host
	 * in the TARGETSWITCHIP parameter; otherwise the ZoneAdmin page is built as in
	 * getZoneAdminUrl. Any exception, including a null from getCurrentSwitchInfo, yields null.
	 */
	private URL getSecureZoneAdminUrl(){
		URL secureZoneAdminURL = null;
		SecureSANManager ssm = SecureSANManager.getInstance();
		try{
			String ver = getCurrentSwitchInfo().getFWVersion();

			if(Version.is2x(ver)){
				secureZoneAdminURL = SecuritySetting.getURL("ZoneAdminAuth.html?"+TARGETSWITCHIP+"="+getTargetSwitchHost());
			} else if (ssm.isUpfrontLogin()) {
				String ssml = ssm.getAuthorizationHeader()+"="+URLEncoder.encode(ssm.getAuthorizationData(ssm.getAuthenToken()));
				secureZoneAdminURL = SecuritySetting.getURL(
						getTargetSwitchWWN(),
						getTargetSwitchHost(),
						"ZoneAdmin.html?"+ssml);
			} else {
				secureZoneAdminURL = SecuritySetting.getURL(
						getTargetSwitchWWN(),
						getTargetSwitchHost(),
				"ZoneAdmin.html");
			}

			return secureZoneAdminURL;
		} catch(Exception ex) { 
			Debug.log.println(ex.getMessage());
			return null;
		}    
	}
	/**
	 * Must run before initializeGUI: it installs the HTTP switch and fabric model factories into
	 * this instance's ModelFactory and points the group and event pollers at the code base.
	 */
	private void initFactories() {
		// Set up the switch model factory...
		NetAdapter.setHighAvailability(is4x());
		ModelFactory modelFactory = ModelFactory.getInstance(containerApplet.getAppInstanceId());
		HTTPSwitchModelFactory switchModelFactory = new HTTPSwitchModelFactory();
		modelFactory.setSwitchModelFactory(switchModelFactory);
		// Set up the fabric model factory...
		HTTPFabricModelFactory fabricModelFactory = new HTTPFabricModelFactory();
		modelFactory.setFabricModelFactory(fabricModelFactory);
		GroupSwitchModelPoller.getInstance(containerApplet.getAppInstanceId()).setProxy(codeBase());
		FabricEventsPoller.getInstance(containerApplet.getAppInstanceId()).setProxy(codeBase());

		groupSwitchModelPollerThread = null;
	}

	/**
	 * Gives the shared Configuration the code base as its proxy URL, together with the is4x flag.
	 */
	private void setConfigurationProxy() {
		URL switchUrl = codeBase();
		Configuration.getInstance().setProxyURL(switchUrl);
		Configuration.getInstance().setProxy4x(is4x());
	}

	/**
	 * A failure while fetching or parsing fabric data is printed, and setup continues with
	 * whatever the model holds. The launch switch is looked up by code base URL; if it is absent,
	 * SecuritySetting is initialized with an empty world name.
	 */
	private void initFabricModel(URL switchUrl) {
		// 1) Initialize the fabric model factory...
		ModelFactory modelFactory = ModelFactory.getInstance(containerApplet.getAppInstanceId());
		fabricModel = modelFactory.getFabricModel(switchUrl);
		// 2) Set up a listener for fabric model events
		fabricModel.addFabricModelListener(this);
		// 3) Update the fabric model from an input stream...

		try
		{
			String fabricInfoData = getFabricInfoData();
			InputStream is = new ByteArrayInputStream(fabricInfoData.getBytes());
			fabricModel.update(is);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		// 4) Set the security information
		m_isSecurityEnabled = fabricModel.isSecurityEnabled();
		SwitchModel sm = fabricModel.getSwitchModel(codeBase());
		String wwn = null;
		if (sm != null) {
			wwn = sm.getWorldName();
		}
		if(wwn == null) {
			wwn = "";
		}
		SecuritySetting.initialize(codeBase(), wwn);
		SecuritySetting.getInstance().setFabricModel(fabricModel);
	}

	/**
	 * Sends the fabric info request with retry to the code base. Status 401 or 403 raises
	 * SecureSANException, and any other status goes on to the license check. A response without a
	 * web license raises SwitchException before its body is returned.
	 */
	private String getFabricInfoData() throws SecureSANException, SwitchException
	{
		String data = "";

		Hashtable parameters = new Hashtable();
		SecureRequest req = new SecureRequest("FabricInfo.html?include=FAB_INFO", parameters , null, containerApplet);

		Response res = req.sendWithRetry(codeBase());

		int status = res.getStatus();
		switch(status)
		{
		case HttpURLConnection.HTTP_OK:
			break;
		case HttpURLConnection.HTTP_UNAUTHORIZED:
			throw new SecureSANException("HTTP " + status);
		case HttpURLConnection.HTTP_FORBIDDEN:
			throw new SecureSANException("HTTP " + status);
		default:
			break;
		}
		LicenseHandler lh = LicenseHandler.getInstance();
		if (!(lh.hasWebLicense(res)))
			throw new SwitchException("Web License is not present");

		data = res.getData();
		return data;
	}
	/**
	 * Keeps a reference to the event model that this instance's FabricEventsPoller owns.
	 */
	private void initFabricEventsModel(){
		m_eventModel = FabricEventsPoller.getInstance(containerApplet.getAppInstanceId()).getEventModel();
	}

	/**
	 * Keeps a reference to the exception model that this instance's FabricEventsPoller owns.
	 */
	private void initFabricEventsExceptionModel() {
		m_eventExceptionModel = FabricEventsPoller.getInstance(containerApplet.getAppInstanceId()).getEventExceptionModel();
	}

	/**
	 * Returns without starting anything when there is no code base. Otherwise it adds each
	 * value-line switch to the group poller, then gives FabricModelPoller the fabric model and
	 * starts it, in that order.
	 */
	private void initPollers() {

		if (codeBase() == null) return;

		for(Enumeration e = fabricModel.getWWNs(); e.hasMoreElements();) {
			SwitchInfo switchInfo = fabricModel.getSwitchInfo((String)e.nextElement());
			SwitchModel sm = fabricModel.getSwitchModel(switchInfo.getWorldName());
			if (sm.isValueLineSwitch()) {
	
				GroupSwitchModelPoller.getInstance(containerApplet.getAppInstanceId()).addSwitchModel(sm);
			}
		}
		String appletInstanceId = containerApplet.getAppInstanceId();
		if ((wtconfig != null) && ((wtconfig.isLicenseCheckEnabled()))) {
		}
		FabricModelPoller.getInstance(appletInstanceId).setFabricModel(fabricModel); 
		Debug.log.println("creating fabricModelPollerThread from Explorer panel with id "+appletInstanceId);
		FabricModelPoller.getInstance(appletInstanceId).startPolling();
	}

	/**
	 * Steps run in a fixed order: proxy configuration and FabricConfiguration first, then the
	 * fabric model that the tree, pollers and listeners read, then the event models, layout and
	 * tree, and the pollers last. Any exception is printed and swallowed, so the constructor
	 * returns a partly built panel instead of throwing.
	 */
	@SuppressWarnings("serial")
	private void initializeGUI() throws Exception {
		try {
		setConfigurationProxy();
		setActivity("Initializing fabric configuration ...");
		Debug.log.println("FabricConfiguration.initialize");
		FabricConfiguration.initialize(codeBase());
		Debug.log.println("Initializing Fabric Model"); 
		setActivity("Initializing fabric model ...");
		initFabricModel(codeBase());

		Debug.log.println("Initializing Fabric Events Model");
		setActivity("Initializing fabric events model ...");
		initFabricEventsModel();

		Debug.log.println("Initializing Fabric Events Exception Model");
		setActivity("Initializing fabric events exception model ...");
		initFabricEventsExceptionModel();

		setLayout(new GridBagLayout());

		JPanel viewByPanel = getViewByPanel();

		Debug.log.println("Creating Fabric Tree");
		setActivity("Initializing fabric tree ...");

		getFabricTree();

		JPanel upperPanel = new JPanel();
		upperPanel.setLayout(new GridBagLayout());
		add(viewByPanel, BPanel.H_FILLER_CONSTRAINTS );
		GridBagConstraints gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.BOTH;
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.insets = new Insets(0, 0, 0, 0);
		// The tree panel gets REMAINDER width and weights of 1.0, so it takes all extra space
		// below the view-by row.
		add(createFabricTreePanel(), gc);
		// Both the fabric branch and the segmented fabric branch are expanded, so switches show on
		// first display.
		FabricTreeModel ftm = (FabricTreeModel)fabricTree.getModel();
		fabricTree.expandPath(new TreePath(ftm.getFabricNodes()));
		fabricTree.expandPath(new TreePath(ftm.getSegmentedFabricNodes()));
		wtconfig = new WTSysConfig();
		wtconfig.updateFromPeer(codeBase()); 

		Debug.log.println("Setting up listener for firmware version change");
		setActivity("Initializing firmware version change listener ...");
		
		// Only the launch switch, found by code base, is watched for firmware changes through
		// switchModelChanged.
		SwitchModel sm = fabricModel.getSwitchModel(codeBase());
		if (sm != null) {
			sm.addSwitchModelListener(this);
		}

		Debug.log.println("Starting pollers");
		setActivity("Starting pollers ...");
		initPollers();
		} catch (Exception ex) {ex.printStackTrace();}
	}

	private JPanel createFabricTreePanel(){
		JPanel panel = new JPanel(new BorderLayout());
		panel.add("Center", new JScrollPane(fabricTree));
		panel.add("South", createStatusPanel());
		panel.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		return panel;
	}

	/**
	 * The tree model reports -1 when it has no count, and then the label keeps its previous text.
	 * switchCount must already exist, which is why createStatusPanel creates it before calling
	 * here.
	 */
	private void updateSwitchCount() {
		if( fabricTree != null && fabricTree.getModel() != null) {
			FabricTreeModel model = (FabricTreeModel)fabricTree.getModel();
			int switches = model.getSwitchCount();
			if( switches != -1) {
				switchCount.setText(""+ switches);
			}
		}
	}

	/**
	 * Builds the label, the count and trailing glue in one row with a bottom border line, then
	 * fills the count straight from the tree model.
	 */
	private JComponent createStatusPanel() {
		statusPanel = new BPanel();
		statusPanel.setBorder(BorderFactory.createMatteBorder(0,0,1,0,Color.LIGHT_GRAY));

		switchCountLabel = new JLabel("Number of switches: ");
		statusPanel.add(switchCountLabel, BPanel.LABEL_CONSTRAINTS);

		switchCount = new JLabel("?");
		statusPanel.add(switchCount, BPanel.LABEL_CONSTRAINTS);

		statusPanel.add( Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS );
		updateSwitchCount();
		return statusPanel;
	}


	private boolean isFabricEventEnabled() {

		if ((wtconfig != null) && (wtconfig.isFabricEventEnabled()))
			return true;

		return false;
	}

	/**
	 * The selection is set from Configuration before this panel registers as the combo's listener,
	 * so the initial setSelectedItem does not trigger actionPerformed.
	 */
	private JPanel getViewByPanel() {
		// Create the view by panel
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 0.0;
		gc.weighty = 0.0;
		gc.insets = new Insets(0, 5, 0, 1);
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.WEST;
		JPanel viewByPanel = new JPanel();
		viewByPanel.setLayout(new GridBagLayout());
		JLabel viewByLabel = new JLabel("View by:");
		viewByPanel.add(viewByLabel, gc);
		String[] viewByObjects = {"Name", "IP", "WWN"};
		JComboBox viewByCombo = new JComboBox(viewByObjects);
		Configuration conf = Configuration.getInstance();
		if (conf.isDisplayTypeSwitchName()) {
			viewByCombo.setSelectedItem("Name");
		} else if (conf.isDisplayTypeIP()) {
			viewByCombo.setSelectedItem("IP");
		} else if (conf.isDisplayTypeWWN()) {
			viewByCombo.setSelectedItem("WWN");
		}
		// In the second column the combo gets a large weight and horizontal fill, so it stretches
		// while the label keeps its size.
		gc.gridx = 1;
		gc.weightx = 100.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.NORTHWEST;
		viewByPanel.add(viewByCombo, gc);
		viewByCombo.addActionListener(this);
		viewByPanel.setBorder(BorderFactory.createLineBorder(viewByPanel.getBackground()));
		return viewByPanel;
	}

	private boolean isZALicensePresent() {
		String license = containerApplet.getParameter("ZALicense", "false");
		return license.equals("true");
	}
	/**
	 * The tree is built on the event dispatch thread, and a caller on another thread waits for
	 * it (the window is rebuilt on the event thread when the Admin Domain changes).
	 */
	private void getFabricTree(){

		// The build runs directly when already on the event dispatch thread, because invokeAndWait
		// cannot be called from there.
		try {
			Runnable build = new Runnable() {
				public void run() {
					fabricTree = new FabricTree(containerApplet.getAppInstanceId(), SwitchExplorerPanel.this);
					fabricTree.setRootVisible(false);
					fabricTree.setHelpListener(SwitchExplorerPanel.this);
					ToolTipManager.sharedInstance().registerComponent(fabricTree);
					fabricTree.setFabricModel(fabricModel);
					fabricTree.setShowsRootHandles(true);
					fabricTree.putClientProperty("JTree.lineStyle", "Angled");
				}
			};
			if (SwingUtilities.isEventDispatchThread()) {
				build.run();
			} else {
				SwingUtilities.invokeAndWait(build);
			}
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		} catch (InvocationTargetException e1) {
			e1.printStackTrace();
		}

		// The popup trigger is checked on both press and release because platforms differ on which
		// event carries it; the single Refresh menu is created on first use and then reused.
		fabricTree.addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent e){
				showPopup(e);
			}

			public void mouseReleased(MouseEvent e){
				showPopup(e);
			}

			public void showPopup(MouseEvent e){
				Debug.log.println("Creating popup for refresh");
				if(e.isPopupTrigger()){
					if(treePopupMenu == null) {
						treePopupMenu = new JPopupMenu();
						treePopupMenu.add(new AbstractAction("Refresh"){
							public void actionPerformed(ActionEvent e){
								refeshSwitchStatus();
							}
						});
					}
					treePopupMenu.show(fabricTree,e.getX(),e.getY());
				}
			}
		});
	}
	/**
	 * Refresh only calls startPolling again on this instance's FabricModelPoller.
	 */
	public void refeshSwitchStatus(){
		Debug.log.println("Perform refresh");
		String appletInstanceId = containerApplet.getAppInstanceId();
		FabricModelPoller.getInstance(appletInstanceId).startPolling();
	}

	public FabricModel getFabricModel(){
		return fabricModel;
	}
	
	/**
	 * Returns false whenever no command panel exists.
	 */
	public boolean isOtherAppletLaunched() {
		boolean isOtherAppletLaunched = false;
		if (fabricCommandPanel != null) {
			isOtherAppletLaunched = fabricCommandPanel.isOtherAppletLaunched();
		}
		return isOtherAppletLaunched;
	} 

	private WTSysConfig wtconfig = null;
	private FabricTree fabricTree = null;
	private FabricModel fabricModel = null;
	private FrameManager frameManager = null;
	private SwitchNode currentSwitchNode = null;
	private FabricCommandPanel fabricCommandPanel = null;
	private JPopupMenu treePopupMenu = null;
	/**
	 * Baseline firmware version; "Uninitialized" means that no baseline has been taken yet.
	 */
	private String intialFirmwareVersion = "Uninitialized"; 

	/**
	 * Query parameter name that carries the target host in the ZoneAdminAuth URL.
	 */
	private static final String TARGETSWITCHIP = "targetSwitchIP";
	private static final String IS4X = "is4x";

	private EventModel m_eventModel = null;
	private EventExceptionModel m_eventExceptionModel = null;

	private boolean m_isSecurityEnabled = false;
	private URL m_codebase = null;

	private Thread groupSwitchModelPollerThread = null;

	/**
	 * Set first in the constructor; most methods read it for the code base, applet parameters and
	 * the instance id that keys the singletons.
	 */
	private SwitchExplorerApplet containerApplet = null;
}
