/*
 * Turns a selected switch into the URL of its detail page and queues it for the
 * "detail_right_frame" target through a BrowserReqestQueue built from the applet. If the fabric
 * configuration property for the switch's WWN is exactly "1", "mainRightFrame.html" is resolved
 * against the target switch URL. Otherwise a query naming the target host, type, protocol and port
 * is resolved against the launch switch URL.
 */
package com.obroren.web.switchexplorer.gui;

import com.obroren.wtcommon.debug.Debug;
import com.obroren.web.switchexplorer.factory.ModelFactory;
import com.obroren.web.switchexplorer.model.FabricConfiguration;
import com.obroren.web.switchexplorer.model.SwitchInfo;
import com.obroren.web.switchexplorer.model.SwitchModel;

import java.net.URL;

import javax.swing.JApplet;

/*
	This class shows the page of a selected switch in the detail frame.
*/

public class FrameManager
{
	private static final String KEY_ISMAINRIGHTFRAMESUPPORTED = "http.switchexplorer.isMainRightFrameEnabled";

	private String instanceId = null;
	private JApplet applet = null;
	/**
	 * Static and shared by all instances. When it is true, showSwitch only logs.
	 */
	public static boolean isStandalone=false;
	private URL codeBase = null;
	private BrowserReqestQueue requestQueue = null;

	public FrameManager(String instanceId, JApplet applet,URL codeBase)
	{
		this.instanceId = instanceId;
		this.applet=applet;
		this.codeBase = codeBase;
		requestQueue = new BrowserReqestQueue(applet);
	}

	public void showSwitch(URL launchSwitchUrl, URL targetSwitchUrl, SwitchInfo switchInfo)
	{
	   	// Null if building the URL threw, and then nothing is queued.
	   	URL pageUrl = getMainRightPageUrl(launchSwitchUrl, targetSwitchUrl,switchInfo );
		Debug.log.println("pageUrl : " + pageUrl);
		if(!isStandalone && pageUrl != null)
		{
			requestQueue.add(pageUrl, "detail_right_frame");
		}
	}

	private URL getMainRightPageUrl(URL launchSwitchUrl, URL targetSwitchUrl,SwitchInfo switchInfo)
	{
		String page = "";
		URL pageUrl = null;
		try
		{
			// Dereferences the SwitchModel returned for this WWN. If that is null, the exception
			// is caught at 730 and the page URL stays null.
			if(isMainRightFrameSupported(switchInfo.getWorldName()))
			{
				page = "mainRightFrame.html";
				pageUrl = new URL(targetSwitchUrl, page);
			}
			else
			{
				// Example: host "sw1", type 5, protocol "http", port 8080 give
				// "mainRightFrame.html?targetSwitchIP=sw1&targetSwitchType=5&targetProtocol=http&targetPort=8080".
				String pageContent = getMainRightPageUrlFromProxy(targetSwitchUrl,
							 switchInfo.getSwitchType(), targetSwitchUrl.getProtocol());
				pageUrl = new URL(launchSwitchUrl, pageContent);
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return pageUrl;
	}

	private boolean isMainRightFrameSupported(String targetSwitchWWN)
	{
		boolean supported = false;
		SwitchModel switchModel = ModelFactory.getInstance(instanceId).getSwitchModel(targetSwitchWWN);
		String supportedStr = FabricConfiguration.getProperty(
			switchModel.getWorldName(),
			KEY_ISMAINRIGHTFRAMESUPPORTED);
		Debug.log.println(KEY_ISMAINRIGHTFRAMESUPPORTED + " value for " +
			switchModel.getWorldName() + " ="
			 + supportedStr);

		if (supportedStr != null) {
		    supported = supportedStr.equals("1");
		}
		Debug.log.println("isMainRightFrameSupported :" + supported);
		return supported;
	}

	private int getTargetSwitchType(URL targetSwitchUrl)
	{
		int targetSwitchType = 0;

		SwitchModel switchModel = ModelFactory.getInstance(instanceId).getSwitchModel(targetSwitchUrl);
		if(switchModel!=null)
			targetSwitchType = switchModel.getSwitchType();
		return targetSwitchType;
	}

	private String getMainRightPageUrlFromProxy(URL targetSwitchUrl,int targetSwitchType,String protocol)
	{

		String page = "mainRightFrame.html?targetSwitchIP=" + targetSwitchUrl.getHost();

		// Type 0 leaves the type parameter out. A URL without an explicit port returns -1 from
		// getPort, which leaves targetPort out.
		if (targetSwitchType != 0)
		{
			page += "&targetSwitchType=" + targetSwitchType;
		}
		page += "&targetProtocol=" + protocol;

		int port = targetSwitchUrl.getPort();

		if (port > 0)
		{
			page += "&targetPort=" + port;
		}
		System.out.println("constructed page url = " + page);
		return page;
	}

}
