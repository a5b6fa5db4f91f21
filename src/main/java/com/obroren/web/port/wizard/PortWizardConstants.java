/*
 * Shared labels, titles and fixed values for the port configuration wizard steps. The interop mode
 * names are also the radio-button texts, and PortParameterStep maps a selection back to a numeric
 * code by comparing against these strings, so editing one changes both the shown label and what it
 * matches.
 */
package com.obroren.web.port.wizard;

import java.awt.Color;

public class PortWizardConstants {
	public static final String DEFAULT_WIZARD_TITLE = "Port Configuration Wizard";
	public static final String SELECT_PORTS = "Select Port";
	public static final int ALL_FABRIC_ID_COUNT = 128;
	
	public static final String SPECIFY_PORT_PARAMETERS = "Specify Ports Parameters";
	public static final String SPECIFY_FC_PARAMETERS = "Specify FC Parameters";
	public static final String DEFAULT_CONFIRMATION_TITLE = "Confirmation";
	public static final String DEFAULT_CONFIRMATION_LABEL = "Confirmation";
	public static final String DEFAULT_CONFIRMATION_TEXT = "";
	public static final String INCONSISTANT_PORT_SELECTION = "You can not select a mix of FC FC and FCIP ports./n please select eighter FC or FCIP ports.";

	public static final String U_PORT                = "U-Port";
    public static final String FL_PORT               = "L-Port";
    public static final String F_PORT                = "F-Port";
    public static Color NAVYBLUE = new Color(10, 36, 106);
	public static final String E_PORT				= "E-Port";
	/**
	 * Shown by PortParameterStep as the read-only allowed port type.
	 */
	public static final String EX_PORT				= "EX-Port";
	// Interop mode names
	public static final String OBROREN_NATIVE_MODE		= "Obroren Native Mode";
	public static final String MCDATA_FABRIC_MODE 		= "McData Fabric Mode";
	public static final String OPEN_MODE 				= "Open Mode";
	public static final String INTEROPMODE_MCDATA_FABRIC_LEGACY = "McDATA Fabric Legacy";
	public static final String REPORT = "Report";

}
