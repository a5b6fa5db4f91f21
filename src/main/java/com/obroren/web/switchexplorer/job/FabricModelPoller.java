/*
 * Keeps one poller per key that refreshes a FabricModel on its own thread from the fabric's
 * FabricInfo page, skipping a round when the license check at the same host fails. setFabricModel
 * must be called before startPolling, because poll dereferences the model. The thread loops
 * poll-then-wait on waitObject for poll_interval. startPolling and stopPolling notify that monitor
 * to cut a wait short, and stopPolling also sets the stop flag and interrupts. resetPollInterval
 * derives the interval from how many WWNs the model reports.
 */
package com.obroren.web.switchexplorer.job;

import com.obroren.web.switchexplorer.model.FabricModel;
import com.obroren.web.switchexplorer.model.MetaInfo;

import java.io.InputStream;
import java.net.URL;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class FabricModelPoller
{
	private static int POLLING_STOPPED = 0;
	private static int POLLING_RUNNING = 1;

	private static Hashtable instances = new Hashtable();


	private	String 			instanceName = "";	
	private	FabricModel 	fabricModel	= null;	
	private Object			waitObject	= new Object();
	/**
	 * Milliseconds, used as the timeout of waitObject.wait between rounds.
	 */
	private long			poll_interval	= 30000;
	private int				state 		= POLLING_STOPPED;
	private Thread	pollingThread       = null;
	private boolean	stopThread          = false;

	private FabricModelPoller(String key)
	{
		instanceName = "FabricModelPoller_" + key;
	}

	/**
	 * Removes only this key's poller and stops its thread; other keys keep polling.
	 */
	public static void destroy(String key){
		if (instances == null){
			return;
		}
		synchronized (FabricModelPoller.class){
			FabricModelPoller  inst = (FabricModelPoller)instances.remove(key);
			if (inst != null){
				inst.stopPolling();
			}
		}
	}

	public void setPollingInterval(long interval){
		poll_interval = interval;
	}

	public static synchronized FabricModelPoller getInstance(String key){
		if (instances == null){
			instances = new Hashtable();
		}
		FabricModelPoller instance = null;
		if (instances.containsKey(key)){
			return (FabricModelPoller)instances.get(key);
		}
		instance = new FabricModelPoller(key);
		instances.put(key, instance);
		return instance;
	}

	public synchronized void setFabricModel(FabricModel fabricModel)
	{
		this.fabricModel = fabricModel;
	}

	/**
	 * Counts the WWNs and adds 30 seconds for every 12, capped at 180000. For example, 20 WWNs
	 * gives 60000 and 61 gives 180000. Zero or one WWN leaves the current interval unchanged.
	 */
	public void resetPollInterval(){
		if (fabricModel == null){
			return;
		}
		Enumeration en = fabricModel.getWWNs();
		int i = 0;
		while (en.hasMoreElements()){
			en.nextElement();
			i++;
		}
     	if (i > 1 && i <= 12)
     	{
			poll_interval = 30000;
     	}
     	else if (i > 12 && i <= 24)
     	{
			poll_interval = 60000;
     	}
     	else if (i > 24 && i <= 36)
     	{
			poll_interval = 90000;
     	}
     	else if (i > 36 && i <= 48)
     	{
			poll_interval = 120000;
     	}
     	else if (i > 48 && i <= 60)
     	{
			poll_interval = 150000;
     	}
     	else if (i > 60)
     	{
			poll_interval = 180000;
     	}
	}

	public void startPolling()
	{
		// Wakes a thread already waiting so that it polls at once; a new thread is only created
		// when none exists.
		synchronized (waitObject){
			waitObject.notifyAll();
		}

		if (pollingThread == null){
			stopThread = false;
			pollingThread = new Thread (new Runnable (){
				public void run(){
					// The identity check lets a thread end after stopPolling clears the field,
					// even if a later startPolling has created a replacement.
					while (!stopThread && Thread.currentThread() == pollingThread){
					    try{
							state = POLLING_RUNNING;
							poll();
							state = POLLING_STOPPED;
							synchronized (waitObject){
								// Returns after poll_interval, or earlier when startPolling or
								// stopPolling notifies this monitor.
								waitObject.wait(poll_interval);
							}
						}catch (InterruptedException ie){
						}catch (Exception e){
							e.printStackTrace();
						}
					}
				}
			}, instanceName);
			pollingThread.setName("FabricModelPoller " + instanceName);
			pollingThread.start();
		}
	}

	public void stopPolling(){
		stopThread = true;
		synchronized(waitObject){
			waitObject.notifyAll();
		}
		if (pollingThread != null){
			if (pollingThread.isAlive()){
				pollingThread.interrupt();
			}
			pollingThread = null;
		}
	}

	/**
	 * Returns quietly when the license check fails. Otherwise the model reads the fabric page, and
	 * the stream is closed even if update throws.
	 */
	private synchronized void poll()
	{
		URL url = null;
		try 
		{
			URL licenseCheckUrl = new URL(this.fabricModel.getFabricUrl(),
								"/licenseCheck.html");

			if (!MetaInfo.isLicensePresent(licenseCheckUrl)) {
			  return;
			}

			url = new URL(this.fabricModel.getFabricUrl(),
						"/FabricInfo.html?include=FAB_INFO");

			InputStream is = NetAdapter.getInputStream(url);
			try {
				this.fabricModel.update(is);
			} finally {
				is.close();
			}
		}
		catch(DataUnavailableException duex){
			// An unreachable fabric is logged with its host, and the round is skipped; the thread
			// keeps polling on schedule.
			System.out.println("[" + new Date() + "] " + "Unable to contact " + fabricModel.getFabricUrl().getHost());
			return;
	    }
	    catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
