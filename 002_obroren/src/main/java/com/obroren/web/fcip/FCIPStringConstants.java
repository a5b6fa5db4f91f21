/*
 * Holds the captions, tooltips, dialog titles, validation messages and numeric limits shown by the
 * GigE port, IP interface, IP route and FCIP tunnel screens, plus one method that builds an edit
 * warning. Captions wrapped in <html> are rendered as HTML so that <u> can underline one letter
 * and <BR> can split a caption over two lines. Several messages come in _1/_2 halves that callers
 * join around a value. The MTU limits and MTU messages repeat the same numbers as literal text, so
 * they must be changed together.
 */
package com.obroren.web.fcip;

/**
 * Strings and limits used by the FCIP and GigE port screens.
 */

public class FCIPStringConstants
{

    /**
     * Builds the warning by concatenating fixed pieces and inserting obj twice: once after
     * "existing" and once after "create a new". For example, obj "IP Interface" gives "...EDIT
     * operation for existing IP Interface by first deleting it..." and later "...you may have to
     * create a new IP Interface manually...". A null obj is inserted as the text "null" by string
     * concatenation.
     */
    public static String getWarningMessage(String obj)
    {
       String msg = new String("Web Tools implements EDIT operation for existing "+obj);
       msg += " by first deleting it and then recreating it with ";
       msg += "\nyour new requested parameters.";
       msg += "\n";
       msg += "If your requested parameters are rejected by the";
       msg += " switch as invalid ";
       msg += "(for example, invalid Subnet Mask) then the recreate";
       // The space before \n leaves a trailing space at the end of the line, and no period follows
       // "fail", so the next piece continues the same sentence.
       msg += " \noperation will fail";

       // No newline is added here, so the text reads "...operation will fail and if this
       // happens...".
       msg += " and if this happens you may have to create a new "+obj;
       msg += " manually to replace "+"the one that was deleted.";

       return msg;
	}
    /**
     * Count limits; nothing in this file reads them.
     */
    public static final int INTERFACE_COUNT = 8;
    public static final int IPROUTE_COUNT = 32;

    public static final String SHOW_POLICY_BUTTON = "<html><u>S</u>how IP Security Policies</html>";
    public static final String OK_BUTTON = "Ok";
    public static final String CANCEL_BUTTON = "Cancel";
    public static final String CLOSE_BUTTON = "Close";
    public static final String GE_PORT_LABEL = "GE Port";
    public static final String WINDOW_ERROR_TITLE = "Error";
    public static final String MSG_VALIDATION_TEXT = "Please enter all fields.";
    public static final String LOADING_MSG = "Launching GigE Port Configuration Wizard . . .";
    /**
     * &nbsp; pads the caption with one space on each side.
     */
    public static final String ADD_BUTTON = "<html>&nbsp;<u>A</u>dd&nbsp;</html>";
    public static final String DIALOG_ADD_BUTTON="Add";
    public static final String EDIT_BUTTON = "<html>&nbsp;<u>E</u>dit&nbsp;</html>";
    public static final String DELETE_BUTTON = "<html>&nbsp;<u>D</u>elete&nbsp;</html>";
    public static final String ADD_INTERFACE_BUTTON_TOOLTIP = "Add IP Interface";
    public static final String EDIT_INTERFACE_BUTTON_TOOLTIP = "Edit IP Interface";
    public static final String DELETE_INTERFACE_BUTTON_TOOLTIP = "Delete IP Interface";
    public static final String ADD_ROUTE_BUTTON_TOOLTIP = "Add IP Route";
    public static final String EDIT_ROUTE_BUTTON_TOOLTIP = "Edit IP Route";
    public static final String DELETE_ROUTE_BUTTON_TOOLTIP = "Delete IP Route";
    public static final String MSG_ROW_DELETE = "Are you sure you want to delete";

    /**
     * <BR> breaks the caption into "View" and "Details" on two lines.
     */
    public static final String VIEW_DETAILS = "<html><u>V</u>iew<BR>Details<html>";
    public static final String VIEW_DETAILS_TOOLTIP = "View Details for the selected GigE Port";
    public static final String EDIT_CONFIGURATION_BUTTON = "<html>Edit<BR><u>C</u>onfiguration</html>";
    public static final String CONFIGURE_BUTTON = "<html><u>C</u>onfigure</html>";
    public static final String ENABLE_PORT = "<html><u>E</u>nable<BR>Port</html>";
    public static final String DISABLE_PORT = "<html><u>D</u>isable<BR>Port</html>";
    public static final String PERSISTENT_ENABLE_PORT = "<html><u>P</u>ersistent<BR>Enable</html>";
    /**
     * Underlines "i" instead of the first letter, unlike PERSISTENT_ENABLE_PORT which underlines
     * "P" and DISABLE_PORT which underlines "D".
     */
    public static final String PERSISTENT_DISABLE_PORT = "<html>Persistent<BR>D<u>i</u>sable</html>";
    public static final String EDIT_CONFIGURATION_BUTTON_TOOLTIP = "Edit Configuration";
    public static final String CONFIGURE_BUTTON_TOOLTIP = "Configure";
    public static final String ENABLE_PORT_TOOLTIP = "Enable Port";
    public static final String DISABLE_PORT_TOOLTIP = "Disable Port";
    public static final String PERSISTENT_ENABLE_PORT_TOOLTIP = "Persistent Enable Port";
    public static final String PERSISTENT_DISABLE_PORT_TOOLTIP = "Persistent Disable Port";
    /**
     * Together with MTU_SIZE_MIN this gives the inclusive range 1500 to 2284 that MTU_SIZE_MSG
     * quotes as literal text, so editing either number means editing the message as well.
     */
    public static final int MTU_SIZE_MAX = 2284;
    public static final int MTU_SIZE_MIN = 1500;
    public static final String MTU_SIZE_MSG = "MTU Size is not valid. (Range: 1500 - 2284)";
    public static final String PORT_NO = "Port Number";
    public static final String PORT_TYPE = "Port Type";
    public static final String PORT_PROTOCOL = "Port Protocol";
    public static final String PORT_STATUS = "Port Status";
    public static final String PORT_STATE = "Port State";
    public static final String SLOT_NUMBER= "Slot Number";
    public static final String LICENSED = "Licensed";
    public static final String MAC_ADDRESS = "MAC Address";
    public static final String SPEED = "Speed";
    public static final String SHOW_DELTAS = "Show Deltas";
    public static final String SHOW_ABSOLUTE_VALUES = "Show Absolute Values";

//  GigE port IPInterface strings-------->
	public static final String IPINTERFACE_DIALOG_TITLE_ADD = "Add IP Interface";
	public static final String IPINTERFACE_DIALOG_TITLE_EDIT = "Edit IP Interface";
	public static final String IPINTERFACE_LABEL = "IP Interface";
	/**
	 * These labels keep a leading space, unlike the IP route labels below.
	 */
	public static final String IPINTERFACE_IPADDRESS_LABEL = " IP Address";
	public static final String IPINTERFACE_SUBNET_MASK_LABEL = " Subnet Mask";
	public static final String MUT_SIZE_LABEL = " MTU Size";
	public static final String MSG_IPINTERFACE_IPADDRESS_VALIDATION_TEXT = "Please enter correct IP Address.";
	public static final String MSG_IPINTERFACE_SUBNET_MASK_VALIDATION_TEXT = "Please enter correct Subnet Mask.";
	public static final String MSG_IPINTERFACE_MUT_SIZE_VALIDATION_TEXT = "Please enter correct MUT Size value.";
	public static final String MSG_IPINTERFACE_EDIT = "Please select IP Interface in the table.";
	public static final String MSG_IPINTERFACE_EMPTY = "No IP Interface";
	public static final String MSG_IPINTERFACE_MULTIPLE = "Multiple IP Interfaces selected";
	public static final String MSG_CHECK_IPINTERFACE_ADD_1= "IP Interface having IP Address ";
	public static final String MSG_CHECK_IPINTERFACE_ADD_2= " already exists.";
//	<-------- GigE port IPInterface strings

//  GigE port IPRoute strings-------->
	public static final String IPROUTE_DIALOG_TITLE_ADD = "Add IP Route";
	public static final String IPROUTE_DIALOG_TITLE_EDIT = "Edit IP Route";
	public static final String IPROUTE_DESTINATION_IP_LABEL = "Destination IP";
	public static final String IPROUTE_SUBNET_MASK_LABEL = "Subnet Mask";
	public static final String IPROUTE_GATEWAY_IP_LABEL = "Gateway IP";
	public static final String IPROUTE_METRIC_LABEL = "Metric";
	public static final String MSG_IPROUTE_EDIT="Please select IP Route in the table.";
	public static final String MSG_IPROUTE_EMPTY = "No IP Route";
	public static final String MSG_IPROUTE_MULTIPLE = "Multiple IP Route selected";
	public static final String MSG_IPROUTE_DESTINATIONIP_VALIDATION_TEXT = "Please enter correct Destination IP.";
	public static final String MSG_IPROUTE_SUBNET_MASK_VALIDATION_TEXT = "Please enter correct Subnet Mask.";
	public static final String MSG_IPROUTE_GATEWAY_IP_VALIDATION_TEXT = "Please enter correct Gateway IP.";
	public static final String MSG_IPROUTE_METRICS_VALIDATION_TEXT = "Please enter correct Metrics value.";
	public static final String MSG_CHECK_IPROUTE_ADD_1 = "IP Route having destination IP Address ";
	public static final String MSG_CHECK_IPROUTE_ADD_2 = " already exists.";
//	<-------- GigE port IPRoute strings

	public static final String MSG_CHECK_FCIPTUNNEL_ADD_1 = "FCIP Tunnel having tunnel id ";
	public static final String MSG_CHECK_FCIPTUNNEL_ADD_2 = " already exists.";

	/**
	 * &nbsp; pads the caption with one space on each side, matching ADD_BUTTON.
	 */
	public static final String NEW_BUTTON = "<html>&nbsp;<u>N</u>ew&nbsp;</html>";
	public static final String EDIT_FCIP_PORT_BUTTON = "<html>&nbsp;<u>E</u>dit FCIP Port&nbsp;</html>";

	/**
	 * Not final, so any code can reassign it. The 1500 in the text matches MTU_SIZE_MIN but is
	 * written as a literal.
	 */
	public static String mtuWarningMsg = "You are trying to configure MTU size greater than 1500." +
			"\nPlease make sure that all devices in your IP network can support Max Ethernet Size frames";
}
