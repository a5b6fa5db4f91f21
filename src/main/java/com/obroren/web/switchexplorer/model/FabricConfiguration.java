package com.obroren.web.switchexplorer.model;

import com.obroren.wtcommon.debug.Debug;
import com.obroren.web.switchexplorer.job.NetAdapter;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

/**
 * This class acts as a place where all the properties for fabric are
 * maintained. The properties are read for multiple switches, so this
 * class acts as a single place which provides all the properties for
 * a single fabric.
 */
public class FabricConfiguration
{
	// instance
	private static FabricConfiguration s_instance = null;
	// mapping from wwn to properties
	private Hashtable m_switchProperties = new Hashtable();
	
	private URL m_launchURL = null;
	/**
	 * Defined as private to provide a singleton access to it.
	 * It cannot be initialized directly.
	 */
	private FabricConfiguration(URL host_ip)
	{
		m_launchURL = host_ip;		
	}
	
	/**
	 * Retuns the instance of its own
	 * @return the FabricConfiguration instance
	 */
	public static FabricConfiguration getInstance()
	{
		// Returns null until initialize() has been called.
		return s_instance;
	}
	/**
	 * Static method to initialize the FabricConfiguration instance
	 */
	public static synchronized void initialize(URL host_ip) {
		// Each call replaces the instance and its loaded properties.
		s_instance = new FabricConfiguration(host_ip);
	}
	
	/**
	 * Retruns a particular attribute of a particular switch
	 * @param wwn
	 * @param propname
	 */
	public static String getProperty(String wwn, String propname) {
		// initialize() must be called first. Locking the instance makes this wait while a poller
		// thread is parsing.
		synchronized(s_instance) {
			return s_instance.getProp(wwn, propname);
		}
	}
	
	/*
	 * Retruns the property specific to the wwn. 
	 */
	protected String getProp(String wwn, String propname) {
		String retval = null;
		// Returns null for an unknown wwn or an unknown property.
		if (m_switchProperties.containsKey(wwn)) {
			SwitchProperty sp = (SwitchProperty)m_switchProperties.get(wwn);
			retval = sp.getSwitchProperty(propname);
		}
		return retval;
	}
	
	/**
	 * Reloads the properties when the fabric change time stamp changes
	 */
	public void update(FabricModel model) {
		// Nothing is reloaded while the fabric is reconfiguring, and the stored timestamp is kept.
		if (model.isFabricReconfiguring()) {
		} else {
			String lastFabricChanged = model.getLastFabricChanged(); 
			// The timestamp starts empty, so the first non-empty timestamp triggers a load.
			if (!fabricTimeStamp.equals(lastFabricChanged)) {
				loadProperties(m_launchURL);
			}
			fabricTimeStamp = lastFabricChanged;
		}
	}
	
	/**
	 * returns the Fabric time stamp 
	 */
	public String getFabricTimeStamp() {
		return fabricTimeStamp;
	}
	
	/*
	 * Wrapper method to call the Poller.
	 */
	private void loadProperties(URL host_ip) {
		FabricConfigurationPoller loadThread = new FabricConfigurationPoller(host_ip);
		// Loading runs on its own thread, so update() returns before the new properties are
		// parsed.
		loadThread.start();
	}
	
	/*
	 * Prints the details on screen. Calls the printProperties method of SwitchProperty
	 * class.
	 */
	public void list()
	{
		System.out.println("Printing keys:");
		Enumeration enumeration = m_switchProperties.keys();
		while (enumeration.hasMoreElements()) {
			String s = (String) enumeration.nextElement();
			System.out.println(s);
		}

		System.out.println("Printing values:");
		Iterator it = m_switchProperties.values().iterator();
		while (it.hasNext()) {
			SwitchProperty prop = (SwitchProperty) it.next();
			prop.printProperties();
		}
	}

	/** Makes SwitchProperty object for each switch from the input stream 
	 * passed to it */
	private void parse(InputStream is) {
		try {
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			StringBuffer buffer;
			while ((buffer = getNextBuffer(br)) != null) 
			{
				ByteArrayInputStream bais = new ByteArrayInputStream(buffer.toString().getBytes());
				Properties properties = new Properties();
				properties.load(bais);
				// A section with no SWITCH key is stored under "Unknown", and such sections merge
				// into one entry.
				String wwn = properties.getProperty(FabricConfiguration.WWN, "Unknown");
				SwitchProperty hp = (SwitchProperty) m_switchProperties.get(wwn);
				// A repeated wwn updates its existing SwitchProperty rather than replacing it.
				if (hp == null) {
					hp = new SwitchProperty(wwn);
					m_switchProperties.put(wwn, hp);
				}
				hp.update(properties);
			}
		} 
		catch (IOException e) 
		{
			System.out.println("IOException : " + e.getMessage());
		}
	}

	// Returns the buffer related to one switch
	private StringBuffer getNextBuffer(BufferedReader br) {
		StringBuffer buffer = null;

		try {
			String line = null;
			while ((line = br.readLine()) != null) 
			{
				if (!line.startsWith(FabricConfiguration.BEGIN))
				{
					continue;
				} 
				else 
				{
					buffer = new StringBuffer();
					// Drops the token and one separator character, so "--BEGIN x" keeps "x".
					buffer.append(line.substring(FabricConfiguration.BEGIN.length() + 1) + '\n');
					break;
				}
			}

			// no more switch sections
			if (buffer == null) {
				return buffer;
			}

			line = br.readLine();
			// The END line itself is not kept. A section with no END runs to the end of the
			// stream.
			while ((line != null) && !line.startsWith(FabricConfiguration.END)) {
				buffer.append(line + '\n');
				line = br.readLine();
			}
		} 
		catch (Exception ex) 
		{
			System.out.println(ex.getMessage());
		}
		return buffer;
	}
	
	//Poller thread
	private class FabricConfigurationPoller
		extends Thread
	{
		private URL m_host;

		public FabricConfigurationPoller(URL host_ip) {
			super();
			m_host = host_ip;
		}

		public void run() {
			// update getting started status
			Debug.log.println("Loading FabricConfiguration.html......");
			// Holds the instance lock for the whole fetch and parse, so readers never see a
			// half-parsed section.
			synchronized (FabricConfiguration.s_instance) {
				try {
					URL securl = new URL(m_launchURL, FabricConfiguration.SECPOLICY);
					InputStream is = NetAdapter.getInputStream(securl);
					parse(is);
					is.close();
				} 
				catch (Exception ex) 
				{
					System.out.println(ex.getMessage());
					System.out.println("Unable to retrieve SecuritySetting.html");
				}
			}
			Debug.log.println("End loading HTTP Properties");
		}
	}
	
	// html file name
	private static final String SECPOLICY = "FabricConfiguration.html";
	// tokens
	private static final String BEGIN = "--BEGIN";
	private static final String END = "--END";
	private static final String WWN = "SWITCH";
	private String fabricTimeStamp = ""; 
}
