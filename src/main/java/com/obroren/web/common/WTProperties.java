package com.obroren.web.common;

import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.wtcommon.debug.Debug;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * This class offers a simple interface to access the WT properties.  Properties 
 * are either requested from the UIProperties page at the given codebase, or
 * filled in from a fixed set of values when no codebase is given.
 */
public class WTProperties {
	
	/**
	 * Set by init() and replaced by each later call. The static get/set methods use it without a
	 * null check, so init must run before any of them.
	 */
	private static WTProperties	s_instance		= null;
	private URL					m_codebase		= null;			// request codebase
	/**
	 * Stays 0 unless the response body has an ErrorCode entry between a begin marker and the end
	 * marker.
	 */
	private int					m_errorcode		= 0;			// response error code
	private String				m_errormsg;						// response error msg							
	private Properties			m_properties;					// properties loaded from the response
	/**
	 * This string also serves as the lock for both init methods, so they run one at a time on the
	 * same object.
	 */
	public static final String	UIPROPERTIES	= "UIProperties.html";

	// constant strings
	private static final String	BEGINGETRESP	= "--BEGIN GET_RESPONSE";
	/**
	 * Either begin marker opens the error-code block. The match uses startsWith, so extra text
	 * after the marker on that line is allowed.
	 */
	private static final String	BEGINPOSTRESP	= "--BEGIN POST_RESPONSE";
	private static final String	ENDRESP			= "--END";
	private static final String	ERRORCODE		= "ErrorCode";
	private static final String	ERRORMSG		= "ErrorMessage";

	/** 
	 *  PROTECTED constructor
	 */
	protected WTProperties(URL codebase) {
		m_codebase = codebase;
		m_properties = new Properties();
		
		// Loading runs inside the constructor. A status other than 200 still yields an instance,
		// but its property list is empty.
		load();
	}

	/** 
	 *  PROTECTED constructor
	 */
	protected WTProperties() {
		m_properties = new Properties();
		m_codebase = null;
		
		// Nothing is requested here. The values come only from loadFixedProperties.
		loadFixedProperties();
	}

	/**
	 * Allow initialization outside of the UI, using the fixed property values.
	 *
	 * @see init(URL)
	 */
	public static void init() {
		synchronized (UIPROPERTIES) {
			s_instance = new WTProperties();
		}
	}

	/**
	 * Singleton initialization function. This method should be called only once.
	 */
	public static void init(URL codebase) {
		synchronized (UIPROPERTIES) {
			s_instance = new WTProperties(codebase);
		}
	}

	/**
	 * Singleton access method. Throws IllegalStateException if init() has not been called.
	 */
	public static WTProperties getInstance() {
		if (s_instance == null) {
			throw new IllegalStateException("WT Properties must be initialized before it can be used");
		}
		return s_instance;
	}

	/**
	 * Returns the property whose name matches the one passed in parameter
	 *
	 * @param name Name of the property to get
	 * @return Property matching the name being passed in.
	 */
	public String getProperty(String name) {
		return m_properties.getProperty(name);
	}

	/**
	 * Returns the property whose name matches the one passed in parameter, if it exists
	 * otherwise it adds the name value pair to the property list.
	 *
	 * @param name Name of the property to get.
	 * @param value Value to add to the property list under name.
	 * @return Property matching the name being passed in.
	 */
	public String getProperty(String name, String value) {
		// containsKey sees only this table, so an existing key keeps its value and the argument is
		// ignored. When the key is absent, value must not be null, because Properties rejects null
		// values.
		if (!m_properties.containsKey(name)) {
			m_properties.setProperty(name, value);
		}
		return m_properties.getProperty(name);
	}

	/**
	 * Sets a property. Overrides any existing property with the same name.
	 *
	 * @param name Name of the property to set.
	 * @param value Value of the property.
	 */
	public void setProperty(String name, String value) {
		// A null name is ignored. A null value still throws from Properties.
		if (name != null) {
			m_properties.setProperty(name, value);
		}
	}

	/**
	 * Static method which returns a property whose name matches the one passed in
	 * parameter.
	 *
	 * @param name Name of the property to get.
	 * @return The string value of the matching property.
	 */
	public static String getProp(String name) {
		return s_instance.getProperty(name);
	}

	/**
	 * Static method which returns a property whose name matches the one passed in
	 * parameter, if it exists otherwise it adds the name value pair to the property list.
	 *
	 * @param name Name of the property to get.
	 * @param value Value to add to the property list under name.
	 * @return Property matching the name being passed in.
	 */
	public static String getProp(String name, String value) {
		return s_instance.getProperty(name, value);
	}

	/**
	 * Static method which returns a property as an int. If the property is not set or is
	 * null, the method returns 0.
	 *
	 * @param name The name of the property to get.
	 * @return The int value of the property.
	 */
	public static int getPropInt(String name) {
		String s = s_instance.getProperty(name);
		if (s == null) {
			return 0;
		}
		// Throws NumberFormatException for non-numeric text, including text with surrounding
		// spaces.
		return Integer.parseInt(s);
	}

	/**
	 * Static method which returns a property value as an int.
	 * 
	 * @param name The name of the property
	 * @param defaultvalue The default value to use if the property is not found.
	 */
	public static int getPropInt(String name, int defaultvalue) {
		// This goes through getProperty(name, value), so a missing key is stored with the default
		// as a side effect.
		String s = s_instance.getProperty(name, String.valueOf(defaultvalue));
		if (s == null) {
			return defaultvalue;
		}
		return Integer.parseInt(s);
	}

	/**
	 * Static method which sets a property in the property list. If name is null, this
	 * method does nothing.
	 *
	 * @param name The name of the property.
	 * @param value The value of the property.
	 */
	public static void setProp(String name, String value) {
		s_instance.setProperty(name, value);
	}

	/** 
	 *  Retrieves the property list.
	 *
	 *  @return		Return all property key/value pairs of this WTProperties object
	 */
	public Properties getProperties() {
		// Returns the live table, not a copy. Changes made through it are seen by every caller.
		return m_properties;
	}

	/**
	 *  Retrieves the codebase.
	 */
	public URL getCodebase() {
		return m_codebase;
	}

	/**
	 *  Property loader.  Requests the UIProperties page from the codebase and
	 *  parses the response code and the properties from its body.
	 */
	private void load() {
		SecureRequest req = new SecureRequest(UIPROPERTIES, null);
		
		Response resp = req.sendWithRetry(m_codebase);
		// An early return leaves the error code at 0 and loads no properties.
		if (resp.getStatus() != HttpURLConnection.HTTP_OK) {
			return;
		}

		String respdata = resp.getData();

		// assume this is not empty.
		ByteArrayInputStream bais = new ByteArrayInputStream(respdata.getBytes());
		BufferedReader br = new BufferedReader(new InputStreamReader(bais));

		// The order matters because both parsers share one reader. parseResponseCode consumes
		// lines through the end marker, and parseProperties starts after it. Without a begin
		// marker the reader is drained and no properties are loaded.
		parseResponseCode(br);

		// start to parse properties
		parseProperties(br);

	}

	/**
	 * Fixed property values used instead of retrieving them from the UI.
	 */
	private void loadFixedProperties() {
		m_properties.put("SwitchView.Switch.PollingInterval", "15");
		m_properties.put("SwitchAdmin.DatetimePolling.Interval", "60000");
		m_properties.put("FabricWatch.AlarmNotification.PollingInterval", "15000");
		m_properties.put("FabricWatch.Commit.PollingInterval", "3000");
		m_properties.put("NameServer.NSDataPolling.Interval", "15000");
		m_properties.put("ZoneAdmin.CommitStatusPolling.Interval", "10000");
		m_properties.put("ZoneAdmin.ZoneDataPolling.Interval", "10000");
		m_properties.put("PerfMonitor.General.MaxCanvasLimit", "20");
		m_properties.put("PerfMonitor.General.MaxGraphPanelLimit", "8");
		m_properties.put("PerfMonitor.PortThroughputGraph.PollingInterval", "30");
		m_properties.put("PerfMonitor.SwitchAggregateThroughputGraph.PollingInterval", "30");
		m_properties.put("PerfMonitor.SwitchThroughputUtilizationGraph.PollingInterval", "30");
		m_properties.put("PerfMonitor.SidDidGraph.PollingInterval", "30");
		m_properties.put("PerfMonitor.PortErrorGraph.PollingInterval", "30");
		m_properties.put("PerfMonitor.SwitchPercentUtilizationGraph.PollingInterval", "30");
		m_properties.put("PerfMonitor.ScsiRWLunGraph.PollingInterval", "30");
		m_properties.put("PerfMonitor.ScsiIpGraph.PollingInterval", "30");
		m_properties.put("PerfMonitor.PortErrorSnapShotGraph.PollingInterval", "30");
		m_properties.put("PerfMonitor.AlpaErrorGraph.PollingInterval", "30");
		m_properties.put("PerfMonitor.ScsiRLunGraph.PollingInterval", "30");
		m_properties.put("PerfMonitor.ScsiWLunGraph.PollingInterval", "30");
		m_properties.put("PerfMonitor.ScsiRWPortGraph.PollingInterval", "30");
		m_properties.put("PerfMonitor.ScsiRPortGraph.PollingInterval", "30");
		m_properties.put("PerfMonitor.ScsiWPortGraph.PollingInterval", "30");
		m_properties.put("PerfMonitor.BladeAggregateThroughputGraph.PollingInterval","30");
		}
	  
	/** 
	 *  Property parser.  It generates presentable property list from HTML-based stream.
	 *
	 *  @param br	BufferedReader which buffers the HTML-based multi-properties
	 */
	private void parseProperties(BufferedReader br) {
		// start to parse properties
		String line = null;

		try {

			// Every remaining line is treated as a property, HTML included. Blank lines give no
			// token and are skipped.
			while ((line = br.readLine()) != null) {
				// one property one line, invalid property shall be ignored and continue
				// example of property
				// WebTools.Notes.Server.Pager.CountryCode=UNKNOWN
				// split the string at "=" and put the first two tokens into properties
				StringTokenizer st = new StringTokenizer(line, "=");
				if (st.hasMoreTokens()) {
					// StringTokenizer drops empty tokens, so "a=b=c" stores a -> b, and "=x"
					// stores x with an empty value.
					String name = (st.nextToken()).trim();
					// A line with no '=' stores the whole trimmed line as a name with an empty
					// value.
					String value = "";
					if (st.hasMoreTokens()) {
						value = (st.nextToken()).trim();
					}
					if (name != null && value != null) {
						m_properties.setProperty(name, value);
					} else {
						// log
						Debug.print("Null value detected in property list");
					}
				}
			}
		} catch (IOException ioex) {
			// Properties stored before the error stay in the table.
			Debug.printTrace(ioex);
			System.out.println(ioex.getMessage());
		}

	}

	/**
	 *  Parses the response code returned as part of the body of the UI.  The ErrorCode and
	 *  ErrorMessage entries between the begin marker and the end marker are stored.
	 */	
	private void parseResponseCode(BufferedReader br) {
		// Response code
		String line;
		try {
			// skip lines until the begin marker of a GET or POST response
			line = br.readLine();
			// Lines before the begin marker are discarded.
			while (line != null && (!line.startsWith(BEGINGETRESP)) && (!line.startsWith(BEGINPOSTRESP))) {
				line = br.readLine();
			}

			// if either of them is found
			if (line != null) {
				// start to parse response code
				line = br.readLine();
				// Entries are read until a line starts with the end marker. Without that line the
				// reader is drained, and parseProperties finds nothing.
				while (line != null && (!line.startsWith(ENDRESP))) {
					StringTokenizer st = new StringTokenizer(line, "=");

					if (st.hasMoreTokens()) {
						// Neither name nor value is trimmed, so "ErrorCode = 5" does not match.
						// Names compare case-insensitively. A non-numeric ErrorCode value throws
						// NumberFormatException, which is not caught here.
						String name = st.nextToken();
						// one property one line, invalid entry shall be ignored and continue
						if (st.hasMoreTokens()) {
							String value = st.nextToken();
							if (name.equalsIgnoreCase(ERRORCODE)) {
								m_errorcode = Integer.parseInt(value);
							}
							if (name.equalsIgnoreCase(ERRORMSG)) {
								m_errormsg = value;
							}
						}
					}
					line = br.readLine();

				} //end of while
			}
		} catch (IOException ioex) {
			Debug.printTrace(ioex);
			System.out.println(ioex.getMessage());
		}
	}

} // WTProperties
