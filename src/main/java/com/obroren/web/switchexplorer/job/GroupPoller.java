/*
 * Polls a group of SwitchModels on a background thread and feeds each model page text from its
 * switch. Each round works on a snapshot of the list taken under switchModelsLock. It first tries
 * each switch directly over HTTP or HTTPS, chosen per switch from SecuritySetting. A
 * SecurityException moves the group to fetching every page in one request through the proxy's
 * Proxy_Redirect page, which Pages splits by IP. Switches marked unreachable are retried only
 * every sixth round. Failures become small synthetic pages that set an unmonitored or unreachable
 * status through the model's own update.
 */
package com.obroren.web.switchexplorer.job;

import com.obroren.web.switchexplorer.gui.UserPreferences;
import com.obroren.web.switchexplorer.model.Pages;
import com.obroren.web.switchexplorer.model.SecuritySetting;
import com.obroren.web.switchexplorer.model.SwitchModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

class GroupPoller
{
	/**
	 * Milliseconds slept by the polling thread between rounds.
	 */
	private long pollInterval = 30000;
	private int pollerId = 0;
	private URL proxy = null;
	private static int POLLING_STOPPED = 0;
	private static int POLLING_RUNNING = 1;
	private int state = POLLING_STOPPED;
	private int size = 0;
	private ArrayList switchModels;
	/**
	 * Guards switchModels. poll copies the list under this lock, so changes made during a round
	 * take effect only in the next round.
	 */
	private Object switchModelsLock;
	private int port;
	
	private volatile Thread pollingThread = null;
	/**
	 * Cycles through 0 to 5. Unreachable switches are polled only when it equals 1, so they are
	 * polled in rounds 1, 7, 13 and so on.
	 */
	private int pollSequence = 0;
	private boolean pollingDoneOnce = false;
	/**
	 * Starts true. Once a SecurityException clears it, every later round of this poller skips
	 * direct connections and goes through the proxy.
	 */
	private boolean certificateAccepted = true;
	private ThreadGroup threadGroup = null;
	
	public GroupPoller(int Id, ThreadGroup threadGroup)
	{
		this.switchModels  = new ArrayList();
		this.switchModelsLock = new Object();
		this.pollerId = Id;
		this.threadGroup = threadGroup;
		// Overwritten per switch by connectDirectlyToSwitch with that switch's HTTP or HTTPS port.
		this.port  = 80;  // Default port
	}
	
	public void setProxy(URL proxy)
	{
		this.proxy = proxy;
		
		if (this.proxy != null)
		{
			this.port = this.proxy.getPort();

			// URL.getPort returns -1 when the URL names no explicit port.
			if (this.port == -1)
			{
				this.port = 80;
			}
		}
	}
	
	public void setPollInterval(int pollInterval)
	{
		this.pollInterval = pollInterval;
	}
	
	public synchronized int size()
	{
		return this.switchModels.size();
	}
	
	public synchronized void addSwitchModel(SwitchModel switchModel)
	{
		synchronized(this.switchModelsLock)
		{
			this.switchModels.add(switchModel);
		}
	}
	
	/**
	 * Matches on WWN, ignoring case, and removes only the first match.
	 */
	public boolean removeSwitchModel(SwitchModel switchModel)
	{
		synchronized(switchModelsLock)
		{
			for(int index = 0; index < switchModels.size(); index++)
			{
				SwitchModel sm = (SwitchModel) switchModels.get(index);
				if (switchModel.getWorldName().equalsIgnoreCase(sm.getWorldName()))
				{
					switchModels.remove(index);
					return true;
				}
			}
			return false;
		}
	}
	
	/**
	 * Each call starts a new thread, and a thread that is no longer the polling thread ends after
	 * its current sleep. stopPolling only clears the polling thread.
	 */
	public synchronized void startPolling()
	{
		this.pollingThread = new Thread(threadGroup, new Runnable()
			{
				public void run()
				{
					// The loop ends once stopPolling or a newer startPolling replaces
					// pollingThread, checked after each sleep.
					while (pollingThread == Thread.currentThread())
					{
						state = POLLING_RUNNING;
						
						try
						{
							poll();
						}
						catch(ModelPollerException mpe)
						{
							System.out.println(mpe.getMessage());
						}
						
						state = POLLING_STOPPED;
						// Set after the first round even when that round threw
						// ModelPollerException.
						pollingDoneOnce = true;
						try
						{
							Thread.sleep(pollInterval);
						}
						catch(InterruptedException ie)
						{
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
				}
			}, "GroupSwitchModelPoller.GroupPoller_" + this.pollerId);
			
		this.pollingThread.start();
	}
	
	public void stopPolling()
	{
		this.pollingThread = null;
	}
	
	public boolean isPollingDoneAtLeastOnce()
	{
		return this.pollingDoneOnce;
	}
	
	private synchronized void poll() throws ModelPollerException
	{
		ArrayList switchModelsCopy;
		synchronized(switchModelsLock)
		{
			// ArrayList.clone is shallow, so the snapshot shares the same model objects as the
			// live list.
			switchModelsCopy = (ArrayList) switchModels.clone();
		}
		// On the first round the sequence goes from 0 to 1, so unreachable switches are included
		// in that round.
		this.pollSequence++;
		this.pollSequence %= 6;
		
		// Try direct connection to each switch
		try {
			if (certificateAccepted)
			{
				Iterator iter = switchModelsCopy.iterator();
				while (iter.hasNext()) {
					SwitchModel model = (SwitchModel) iter.next();
					connectDirectlyToSwitch(model);
				}
				certificateAccepted = true;
			}
		}  
		catch (SecurityException e) {
			certificateAccepted = false;
		}  
		
		if (!certificateAccepted)
		{
			
			// try through proxy
			boolean isLicenseCheckEnabled = true; // this is always true
			if (isLicenseCheckEnabled)
			{
				connectThroughSwitchProxy(switchModelsCopy);
			}
		}
	}

	private void connectDirectlyToSwitch(SwitchModel model) throws SecurityException {

		// Unreachable switches are skipped except on sequence 1.
		if (model.isSwitchUnreachable() && this.pollSequence != 1) {
			return;  //do not poll
		}

		try {
			String ip = model.getConnectionIP();
			// IPv6 literals must be bracketed in a URL, for example fe80::1 becomes [fe80::1].
			if (ip.contains(":")) {
				ip = "["+ip+"]";
			}
			boolean isURLFormed = false;
			URL url = null; 
			// If isHttpsEnabled throws because the user declines HTTP, isURLFormed stays false and
			// this switch is left unchanged for this round.
			try {
				if (isHttpsEnabled(model)) {
					this.port = getHTTPSPort(model); //get https port
					url = new URL("https://" + ip + ":" + this.port + "/" + "NewSwitch.html");
				} else {
					this.port = getHTTPPort(model); //get http port
					url = new URL("http://" + ip + ":" + this.port + "/" + "NewSwitch.html");
				}
				isURLFormed =true;
			} catch (Exception e) {	
				isURLFormed = false;
			}

			if (isURLFormed) {
				InputStream urlis = NetAdapter.getInputStream(url);
				// A null stream marks the switch unmonitored. An IOException from the fetch leaves
				// the model as it was.
				if (urlis != null) {
					model.update(urlis);
					urlis.close();    
				} else {						   
					this.updateUnmonitored(model);   								   
				}
			}		

		} catch(MalformedURLException mfe) {
			this.updateUnmonitored(model);		
		} catch(DataUnavailableException e) {	   
			this.updateUnreachable(model);
		} catch(IOException ioe) {
		} 
	}

	private void connectThroughSwitchProxy(ArrayList switchModelsCopy)
	{
		StringBuffer     IPAddresses = new StringBuffer();
		Hashtable          ips = new Hashtable();
 
		this.getIPAddressesToPoll(switchModelsCopy, IPAddresses, ips, this.pollSequence);

		// The ips table is empty when every switch is unreachable and this is not sequence 1.
		if (ips.size() == 0) {
			// No need to poll
			return;
		}
		// Checks the live list, not the snapshot. It is synchronized on this object, which poll
		// already holds, so the call re-enters the same lock.
		if (this.size() == 0) {
			// No need to poll
			return;
		}
		InputStream urlis = null;

 		try
		{
			URL url = new URL(this.proxy, "/Proxy_Redirect.html?" +
			"HOST_IP=" + IPAddresses.toString() +
			"&PAGE=" + "NewSwitch.html");

			urlis = NetAdapter.getInputStream(url);
			if (urlis == null)
			{
				// With no response, every switch in the snapshot is marked unmonitored, including
				// those skipped as unreachable this round.
				for(int i = 0; i < switchModelsCopy.size(); i++)
				{
					this.updateUnmonitored((SwitchModel) switchModelsCopy.get(i));
				}
				return;
			}
			InputStreamReader isr = new InputStreamReader(urlis);
			Pages pages = new Pages(isr);

			for(int i = 0; i < switchModelsCopy.size(); i++)
			{
				SwitchModel sm = (SwitchModel) switchModelsCopy.get(i);
				if(sm.isSwitchUnreachable() && this.pollSequence != 1)
				{
					continue;
				}
				
				String ip = sm.getConnectionIP();
				// Pages are looked up by connection IP; a switch with no page in the response is
				// marked unmonitored.
				StringBuffer page = pages.getPage(ip);
					
				if (page != null)
				{
					ByteArrayInputStream is = new ByteArrayInputStream(page.toString().getBytes());
					// This will update the model with switch data
					sm.update(is);
				}
				else
				{
					this.updateUnmonitored(sm);
				}
			}

			// The substring test on the joined list is only a quick filter. The exact equality
			// below picks the switch whose IP is the proxy host, and that switch's page is fetched
			// straight from the proxy and applied after the redirected one.
			if (IPAddresses.indexOf(this.proxy.getHost()) != -1)
			{
				for(int i = 0; i < switchModelsCopy.size(); i++)
				{
					SwitchModel sm = (SwitchModel) switchModelsCopy.get(i);
					if(sm.isSwitchUnreachable() && this.pollSequence != 1)
					{
						continue;
					}
					String ip = sm.getConnectionIP();

					if (ip.equals(this.proxy.getHost()))
					{
						URL proxy_url = new URL(this.proxy, "/NewSwitch.html");
						InputStream proxy_is = NetAdapter.getInputStream(proxy_url);

						if(proxy_is != null)
						{
							sm.update(proxy_is);
							proxy_is.close();
						}
						else
						{
							this.updateUnmonitored(sm);
						}
					}
				}
			}
		}
		catch(MalformedURLException mue) 
		{
			// A failure building the URL or reaching the proxy marks every switch in the snapshot
			// unmonitored.
			for(int i = 0; i < switchModelsCopy.size(); i++)
			{
				SwitchModel sm = (SwitchModel) switchModelsCopy.get(i);
				this.updateUnmonitored(sm);
			}
		}
		catch(DataUnavailableException due)
		{
			for(int i = 0; i < switchModelsCopy.size(); i++)
			{
				SwitchModel sm = (SwitchModel) switchModelsCopy.get(i);
				this.updateUnmonitored(sm);
			}
		}
		catch(IOException ioex) 
		{
			ioex.printStackTrace();
		}
		finally
		{
			if (urlis != null) {
				try {
					urlis.close();
				} catch(IOException e) {
				}
			}
		}
	}

	private int getHTTPSPort(SwitchModel sme) {
		// Looks up the port by the switch's WWN in the SecuritySetting singleton.
		return SecuritySetting.getInstance().getHTTPSPort(sme.getWorldName());
	
	}
	private int getHTTPPort(SwitchModel sme) {
		return SecuritySetting.getInstance().getHTTPPort(sme.getWorldName());
	   
	}

	/**
	 * Uses HTTPS whenever SecuritySetting says the switch supports it, whatever the user prefers.
	 * Otherwise it uses HTTP. The exception is a user who prefers HTTPS and declines HTTP for this
	 * IP; then it throws instead.
	 */
	private boolean isHttpsEnabled(SwitchModel sm) throws Exception
	{

		boolean isEnabled = false;
		String ip = sm.getConnectionIP();
		String wwn = sm.getWorldName();

		if (SecuritySetting.getInstance().isCurrentProtocolHTTPS())
		{
			// user prefers https
			if (SecuritySetting.getInstance().isHTTPSenabled(wwn))
			{
				// switch supports https 
				isEnabled = true;
			}
			else
			{ 
				// switch does not support https
				if (!UserPreferences.shouldContinueWithHTTP(ip))
				{
					throw new Exception("Switch does not support https and user prefers not to use http.");
				}
				// user is using http
				isEnabled = false;
			}
		}
		else if (SecuritySetting.getInstance().isHTTPSenabled(wwn))
		{
			// user prefers http but switch supports https
			isEnabled = true;
		}
		else
		{
			// switch does not support https and user prefers http
			isEnabled = false;
		}

		return isEnabled;
	}  
	/**
	 * Joins the IPs to poll in snapshot order. The ips table drops duplicates, so two models
	 * sharing one IP give one entry.
	 */
	private void getIPAddressesToPoll(
		ArrayList switchModelsCopy, StringBuffer IPAddresses,
		Hashtable ips, int pollSequence)
	{
		for(int i = 0; i < switchModelsCopy.size(); i++)
		{
			SwitchModel sm  = (SwitchModel) switchModelsCopy.get(i);
			String ip = sm.getConnectionIP();
			
			if((sm.isSwitchUnreachable()) && pollSequence != 1)
			{
				continue;
			}
			
			if (!ips.containsKey(ip))
			{
				this.addIPAddress(IPAddresses, ips, ip);
			}
		}
	}

	private void addIPAddress(StringBuffer IPAddresses, Hashtable ips, String ip)
	{
		if (IPAddresses.length() != 0)
		{
			IPAddresses.append(",");
		}
		
		IPAddresses.append(ip);
		ips.put(ip, ip);
	}
	
	/**
	 * Builds a minimal page holding only a SwitchStatus line between the switch-information
	 * markers. The model's update consumes it like a fetched page.
	 */
	private void updateUnmonitored(SwitchModel switchModel)
	{
		int status =  SwitchModel.UNMONITORED;

		StringBuffer unmonitoredPage = new StringBuffer();
		unmonitoredPage.append("<html>\n");
		unmonitoredPage.append("<pre>\n\n");  // This is must
		unmonitoredPage.append("--BEGIN SWITCH INFORMATION\n");
		unmonitoredPage.append("SwitchStatus=" + status + "\n");
		unmonitoredPage.append("--END SWITCH INFORMATION\n\n\n");
		unmonitoredPage.append("</pre>\n");
		unmonitoredPage.append("</html>\n");
		
		ByteArrayInputStream bais = new ByteArrayInputStream(unmonitoredPage.toString().getBytes());
		switchModel.update(bais);
	}
	
	/**
	 * Used only when a direct connection raises DataUnavailableException; the page carries
	 * ProxyStatus=Unreachable instead of a SwitchStatus.
	 */
	private void updateUnreachable(SwitchModel switchModel)
	{
		StringBuffer unreachablePage = new StringBuffer();
		unreachablePage.append("<html>\n");
		unreachablePage.append("<pre>\n\n");
		unreachablePage.append("--BEGIN SWITCH INFORMATION\n");
		unreachablePage.append("ProxyStatus=Unreachable\n");
		unreachablePage.append("--END SWITCH INFORMATION\n\n\n");
		unreachablePage.append("</pre>\n");
		unreachablePage.append("</html>\n");
		
		ByteArrayInputStream bais = new ByteArrayInputStream(unreachablePage.toString().getBytes());
		switchModel.update(bais);
	}
}
