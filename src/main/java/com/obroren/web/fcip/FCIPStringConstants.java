/*
 * Holds the fixed text and limits for a Swing wizard that configures GigE ports, IP interfaces, IP
 * routes and FCIP tunnels: captions, tooltips, titles, labels, validation and confirmation
 * messages, help text and keyboard mnemonics. Callers read nearly everything directly by name as a
 * public static final constant, and the class keeps no per-instance state. Some messages come in
 * halves that go around a runtime value. One method, getWarningMessage, builds a sentence around a
 * noun the caller passes in. Three fields are static but not final, so they can be reassigned at
 * run time and every reader then sees the new text. Numeric limits such as the interface, route
 * and MTU bounds are also typed as literals inside message strings, so the two must be kept in
 * step by hand.
 */
package com.obroren.web.fcip;

/**
 * All members are static, so callers use the class name and never need an instance. Java still
 * supplies a public no-argument constructor because none is declared.
 */
public class FCIPStringConstants {

    /**
     * Upper bound of 8 IP interfaces. IPInterfaceCfgStep_StepSummary_Msg repeats the same figure
     * as a literal, so changing this value leaves that text saying 8 until it is edited too.
     */
    public static final int INTERFACE_COUNT = 8;
    
    /**
     * Upper bound of 32 IP routes. IPRouteCfgStep_StepSummary_Msg also types 32 as text, so the
     * two must change together.
     */
    public static final int IPROUTE_COUNT = 32;
    
    
    public static final String OK_BUTTON = "Ok";
    /**
     * Wrapped in <html> so Swing renders the underline under the S. The underline is markup only
     * and binds no key by itself.
     */
    public static final String SHOW_POLICY_BUTTON = "<html><u>S</u>how IP Security Policies</html>";


    public static final String REFRESH_BUTTON = "Refresh";
    public static final String CANCEL_BUTTON = "Cancel";
    public static final String CLOSE_BUTTON = "Close";

    public static final String GE_PORT_LABEL = "GE Port";

    
    public static final String WINDOW_ERROR_TITLE = "Error";
    public static final String MSG_VALIDATION_TEXT = "Please enter all fields.";

    /**
     * The spaced dots are part of the value, so the message shows exactly these characters rather
     * than a single ellipsis character.
     */
    public static final String LOADING_MSG = "Launching GigE Port Configuration Wizard . . .";

    /**
     * Swing renders a label that starts with "<html>" as HTML. The <u> only underlines the letter
     * and does not bind a key. The &nbsp; entities add padding that ordinary spaces would lose,
     * because HTML collapses them.
     */
    public static final String ADD_BUTTON = "<html>&nbsp;<u>A</u>dd&nbsp;</html>";
    /**
     * Plain-text caption with the same word as ADD_BUTTON but no HTML, underline or padding. It is
     * a separate constant, so restyling one leaves the other unchanged.
     */
    public static final String DIALOG_ADD_BUTTON = "Add";

    public static final String EDIT_BUTTON = "<html>&nbsp;<u>E</u>dit&nbsp;</html>";
    public static final String DELETE_BUTTON = "<html>&nbsp;<u>D</u>elete&nbsp;</html>";
    public static final String VERIFY_BUTTON = "Verify";

    /**
     * The same words appear in AddInterfaceTip_Text and IPINTERFACE_DIALOG_TITLE_ADD, but each is
     * its own constant, so editing one does not change the others.
     */
    public static final String ADD_INTERFACE_BUTTON_TOOLTIP = "Add IP Interface";
    public static final String EDIT_INTERFACE_BUTTON_TOOLTIP = "Edit IP Interface";
    public static final String DELETE_INTERFACE_BUTTON_TOOLTIP = "Delete IP Interface";
    public static final String VERIFY_INTERFACE_BUTTON_TOOLTIP = "Verify IP Interface";

    public static final String ADD_ROUTE_BUTTON_TOOLTIP = "Add IP Route";
    public static final String EDIT_ROUTE_BUTTON_TOOLTIP = "Edit IP Route";
    public static final String DELETE_ROUTE_BUTTON_TOOLTIP = "Delete IP Route";

    /**
     * Has no trailing space or question mark, so any text joined after it must bring its own
     * leading space and closing punctuation. For example, appending " IP Route?" gives "Are you
     * sure you want to delete IP Route?".
     */
    public static final String MSG_ROW_DELETE = "Are you sure you want to delete";

    public static final String VIEW_DETAILS = "View Details";
    public static final String VIEW_DETAILS_TOOLTIP = "View Details for the selected GigE Port";

    public static final String EDIT_CONFIGURATION_BUTTON = "Edit Configuration";
    public static final String CONFIGURE_BUTTON = "Configure";
    /**
     * Captions for the four port state actions. The matching tooltips below use the same words
     * except for the two persistent actions, which add the word Port.
     */
    public static final String ENABLE_PORT = "Enable Port";
    public static final String DISABLE_PORT = "Disable Port";
    public static final String PERSISTENT_ENABLE_PORT = "Persistent Enable";
    public static final String PERSISTENT_DISABLE_PORT = "Persistent Disable";

    /**
     * Tooltips repeat their captions as separate constants, so hover text can change without
     * touching the button caption.
     */
    public static final String EDIT_CONFIGURATION_BUTTON_TOOLTIP = "Edit Configuration";
    public static final String CONFIGURE_BUTTON_TOOLTIP = "Configure";
    public static final String ENABLE_PORT_TOOLTIP = "Enable Port";
    public static final String DISABLE_PORT_TOOLTIP = "Disable Port";
    public static final String PERSISTENT_ENABLE_PORT_TOOLTIP = "Persistent Enable Port";
    public static final String PERSISTENT_DISABLE_PORT_TOOLTIP = "Persistent Disable Port";

    /**
     * Upper MTU bound, paired with MTU_SIZE_MIN below. The lower bound 1500 is also the figure
     * named in mtuWarningMsg.
     */
    public static final int MTU_SIZE_MAX = 2284;
    public static final int MTU_SIZE_MIN = 1500;
    /**
     * The range 1500 - 2284 is spelled out as text, so changing MTU_SIZE_MIN or MTU_SIZE_MAX also
     * needs this string edited, or the message will name the old limits.
     */
    public static final String MTU_SIZE_MSG = "MTU Size is not valid. (Range: 1500 - 2284)";

    public static final String PORT_NO = "Port Number";
    public static final String PORT_TYPE = "Port Type";
    public static final String PORT_PROTOCOL = "Port Protocol";
    public static final String PORT_STATUS = "Port Status";
    public static final String PORT_STATE = "Port State";
    public static final String SLOT_NUMBER = "Slot Number";
    public static final String LICENSED = "Licensed";
    public static final String MAC_ADDRESS = "MAC Address";
    public static final String SPEED = "Speed";
    public static final String SHOW_DELTAS = "Show Deltas";
    public static final String SHOW_ABSOLUTE_VALUES = "Show Absolute Values";

    public static final String IPINTERFACE_DIALOG_TITLE_ADD = "Add IP Interface";
    public static final String IPINTERFACE_DIALOG_TITLE_EDIT = "Edit IP Interface";
    public static final String IPINTERFACE_LABEL = "IP Interface";
    /**
     * The leading space on this label and the next two is part of the value and is displayed. A
     * comparison against trimmed text would not match these strings.
     */
    public static final String IPINTERFACE_IPADDRESS_LABEL = " IP Address";
    public static final String IPINTERFACE_SUBNET_MASK_LABEL = " Subnet Mask";
    public static final String MUT_SIZE_LABEL = " MTU Size";
    public static final String MSG_IPINTERFACE_IPADDRESS_VALIDATION_TEXT = "Please enter correct IP Address.";
    /**
     * Same words as MSG_IPROUTE_SUBNET_MASK_VALIDATION_TEXT, but the two are separate constants,
     * so the interface and route messages drift apart if only one is edited.
     */
    public static final String MSG_IPINTERFACE_SUBNET_MASK_VALIDATION_TEXT = "Please enter correct Subnet Mask.";
    public static final String MSG_IPINTERFACE_MUT_SIZE_VALIDATION_TEXT = "Please enter correct MUT Size value.";
    public static final String MSG_IPINTERFACE_EDIT = "Please select IP Interface in the table.";
    public static final String MSG_IPINTERFACE_EMPTY = "No IP Interface";
    public static final String MSG_IPINTERFACE_MULTIPLE = "Multiple IP Interfaces selected";
    public static final String MSG_CHECK_IPINTERFACE_ADD_1 = "IP Interface having IP Address ";
    public static final String MSG_CHECK_IPINTERFACE_ADD_2 = " already exists.";

    public static final String IPROUTE_DIALOG_TITLE_ADD = "Add IP Route";
    public static final String IPROUTE_DIALOG_TITLE_EDIT = "Edit IP Route";
    public static final String IPROUTE_DESTINATION_IP_LABEL = "Destination IP";
    public static final String IPROUTE_SUBNET_MASK_LABEL = "Subnet Mask";
    public static final String IPROUTE_GATEWAY_IP_LABEL = "Gateway IP";
    public static final String IPROUTE_METRIC_LABEL = "Metric";
    public static final String MSG_IPROUTE_EDIT = "Please select IP Route in the table.";
    public static final String MSG_IPROUTE_EMPTY = "No IP Route";
    public static final String MSG_IPROUTE_MULTIPLE = "Multiple IP Route selected";
    public static final String MSG_IPROUTE_DESTINATIONIP_VALIDATION_TEXT = "Please enter correct Destination IP.";
    public static final String MSG_IPROUTE_SUBNET_MASK_VALIDATION_TEXT = "Please enter correct Subnet Mask.";
    public static final String MSG_IPROUTE_GATEWAY_IP_VALIDATION_TEXT = "Please enter correct Gateway IP.";
    public static final String MSG_IPROUTE_METRICS_VALIDATION_TEXT = "Please enter correct Metrics value.";
    /**
     * Same split pattern as the interface pair: this half ends with a space, the _2 half starts
     * with one, and the destination address goes between them.
     */
    public static final String MSG_CHECK_IPROUTE_ADD_1 = "IP Route having destination IP Address ";
    public static final String MSG_CHECK_IPROUTE_ADD_2 = " already exists.";
    
    /**
     * Tunnel version of the split message. Joining with a tunnel id of 3 gives "FCIP Tunnel having
     * tunnel id 3 already exists."
     */
    public static final String MSG_CHECK_FCIPTUNNEL_ADD_1 = "FCIP Tunnel having tunnel id ";
    public static final String MSG_CHECK_FCIPTUNNEL_ADD_2 = " already exists.";
    
    
    /**************************************************
    //FCIP Wizard Message Key
    **************************************************/
    public static String getWarningMessage(String whichKind) {
        // Builds a new String on each call and inserts whichKind twice. The three \n breaks spread
        // the text over four lines in a component that honours newlines. With "IP Route" the first
        // line is "Web Tools implements EDIT operation for existing IP Route by first deleting it
        // and then recreating it with " (trailing space kept), and the last sentence ends "create
        // a new IP Route manually to replace the one that was deleted." A null argument is joined
        // as the text "null" by Java string rules and is not rejected.
        String message = "Web Tools implements EDIT operation for existing "+whichKind
                +" by first deleting it and then recreating it with " +                 
                "\nyour new requested parameters."+
                "\nIf your requested parameters are rejected by the switch as invalid (for example, invalid Subnet Mask) then the recreate " +
                "\noperation will fail" +
                " and if this happens you may have to create a new "+whichKind+" manually to replace the one that was deleted.";
        
        return message;
    }
    // Key of dialog 
    public static String mtuWarningMsg = "You are trying to configure" +
    		" MTU size greater than 1500.\n"+
    		"Please make sure that all devices in your IP network can " +
    		"support Max Ethernet Size frames";

    // Key of Virtual FC port dialog

    public static final String NEW_BUTTON = "<html>&nbsp;<u>N</u>ew&nbsp;</html>";
    /**
     * Shares the underlined E with EDIT_BUTTON. Because the underline is markup only, the two
     * captions create no key conflict by themselves.
     */
    public static final String EDIT_FCIP_PORT_BUTTON = "<html>&nbsp;<u>E</u>dit FCIP Port&nbsp;</html>";

    
    public static final String FCIPPortCfgDialog_Title_Name 
        = "Configure Virtual FC Port";
    public static final String AllowPort_Label_Name = "Allowed Port Type";
    public static final String BasicParams_Panel_Name = "Basic Parameters";
    public static final String PortName_Label_Name = "Port Name";
    
    public static final String Port_Label_Name = "Port";

    // Key of Advanced dialog 

    public static final String AdvFCIPTunnelCfgDialog_Title_Name 
        = "Advanced FCIP Tunnel Settings";
    /**
     * The parenthetical is part of the panel title, so the user sees on the panel itself that
     * these settings must match the remote end.
     */
    public static final String Transm_Panel_Name 
        = "Transmission Settings (need to match remote settings)";
    public static final String Compress_Label_Name = "Compression";
    /**
     * Ends with two \n, so blank lines follow the text. The FastWrite and Tape Pipelining info
     * texts end the same way, which keeps the three messages laid out alike when they are shown in
     * the same kind of box.
     */
    public static final String Compress_Info_Msg = "Compression feature is per tunnel feature " +
    		"that allows the FC data frames to be compressed before they send over the tunnel " +
    		"as FCIP frames. This feature is optional and by default is disabled.\n\n Both ends " +
    		"of tunnel must be identically configured for Compression.\n\n";
    public static final String Fastwrite_Label_Name = "FastWrite";
    
    public static final String Fastwrite_Info_Msg = "FastWrite feature reduces the number of " +
    		"round-trip times required to complete a Write IO and waits It will work on FCR frames " +
    		"as well as on regular FC frames., but not for FCIP frames.\n\nBoth ends of tunnel " +
    		"must be identically configured for FastWrite.\n\n";
    public static final String Tapepipe_Label_Name = "Tape Pipelining";
    /**
     * States that FastWrite must be on for Tape Pipelining, the same dependency named in
     * Disallow_TapePipe_NoFastWrite_Msg. Both are text only; this class holds no check that ties
     * the two settings together.
     */
    public static final String Tapepipe_Info_Msg = "Tape Pipelining is also known as Tape Write " +
    		"Acceleration which accelerates the Writes to Tape from host.It reduces the number " +
    		"of round-trip-time delays that the server must wait while writing to tape. " +
    		"In the case of Tape Pipelining, the FCIP ports act as a tape device and server. " +
    		"IO requests are initiated and acknowledged locally at both end of the link." +
    		"\n\n Both ends of tunnel must be identically configured for Tape Pipelining.\n\n" +
    		"The FCIP FastWrite feature must be enabled for Tape Pipelining to work.\n\n";
    
    /**
     * FastWrite_Warn_Text and TapePipe_Warn_Text carry the same warning with the feature name
     * swapped. Both use \n\n to put a blank line between their two sentences.
     */
    public static final String FastWrite_Warn_Text = "The FastWrite feature is incompatible " +
    		"with multiple equal cost paths.\n\nUsers need to ensure that there are no multiple" +
    		" equal cost paths in your fabric before continuing.";
    public static final String TapePipe_Warn_Text = "The Tape Pipelining feature is " +
            "incompatible with multiple equal cost paths.\n\nUsers need to ensure that " +
            "there are no multiple equal cost paths in your fabric before continuing.";
    
    // Key of Policy Dialog  
    public static final String Security_Panel_Name = "Security Settings";
    public static final String RemoteWWN_Label_Name = "Restrict remote side to switch with WWN";
    public static final String SecurityMatch_Msg = "(IKE and IPSec policy content must match with remote settings)";
    public static final String IKEPolicy_Label_Name = "IKE Policy Number";
    public static final String IPSecPolicy_Label_Name = "IPSec Policy Number";
    public static final String SharedKey_Label_Name = "Preshared Key";
    public static final String ViewPolicy_Btn_Name = "View Policies";
    /**
     * Worded differently from Verify_Success_Msg, just as VerifyFail_Msg differs from
     * Verify_Failed_Msg. Switching from one pair to the other changes what the user reads.
     */
    public static final String VerifySuccess_Msg = "Verification Successfully";
    public static final String VerifyFail_Msg = "Verification Failed";
    public static final String OutputLabel_Name = "Output of Verification Tests";
    
    // Info Button text 
    public static final String Info_Btn_Name = "Info";
    /**
     * These action names repeat words used by captions such as DIALOG_ADD_BUTTON and
     * VERIFY_BUTTON, yet they are separate constants, so renaming one does not rename its twin.
     */
    public static final String Add_Action_Name = "Add";
    public static final String Edit_Action_Name = "Edit";
    public static final String Delete_Action_Name = "Delete";
    public static final String Verify_Action_Name = "Verify";
    public static final String Update_Action_Name = "Update";
    public static final String BasicVerify_Action_Name = "BasicVerify";
    /**
     * This is plain text, not HTML, so the "&" is shown as is. If this label is ever wrapped in
     * "<html>", the ampersand must become "&amp;".
     */
    public static final String AddNClose_Action_Name = "Add & Close";
    public static final String FCIPWizard_Cancel_Msg  = "Are you sure you want to cancel the operation?";
    
    /**************************************************
     //   FCIP Step Key
     **************************************************/
     

     
     // FCIP CFG Wizard Title Key Name
     public static final String CfgGigE_Title_Name= "Configure GigE Port and FCIP Tunnel";
     
     // FCIP Confirm Step Key Name
     public static final String FCIPConfirmStep_TitleMsg 
         = "Confirmation";
     /**
      * The \n splits the summary into two lines, and the second line says that Next writes the
      * changes to the switch.
      */
     public static final String FCIPConfirmStep_StepSummaryMsg 
         = "Review the FCIP configuration information from summary.\n"
         + "Clicking Next button will save changed configuration to the switch.";
     /**
      * Built from four joined literals, each except the last ending in a space so the words do not
      * run together. Keep that trailing space when splitting or rejoining the pieces.
      */
     public static final String FCIPConfirmStep_WarningMsg 
         = "FCIP configuration is a disruptive process. Data traffic and "
         + "FCIP tunnel may be interrupted as a result of configuration "
         + "change on the switch. It may cause the extended fabric segment "
         + "because of the FCIP tunnel disruption";
     /**
      * Titles for the four summary tables. InterfaceTableName and RouteTableName are plurals of
      * the IP Interface and IP Route labels used elsewhere.
      */
     public static final String SummaryTableName = "Summary";
     public static final String InterfaceTableName = "IP Interfaces";
     public static final String RouteTableName = "IP Routes";
     public static final String TunnelTableName = "FCIP Tunnels";
     
     // FCIP OverviewStep Key Name
     public static String FCIPOverviewStep_Title_Msg  = "Overview";
     public static final String FCIPOverviewStep_StepSummary_Msg 
         = "This wizard will guide you through FCIP configuration." 
         +"It has the verification and provision functions that can help you " +
         "to configure FCIP parameters with best practice.";
     /**
      * Ends with a colon, so it reads as a heading for the task texts EnablePortTask_Msg through
      * TunnelTask_Msg declared after it.
      */
     public static final String FCIPOverviewStep_StepTask_Msg 
         = "The following tasks will be conducted:";
    
     public static final String EnablePortTask_Msg
         = "Enable (persistent) the GigE port if it has not been configured yet"; 
     public static final String InterfaceTask_Msg
         = "Configure IP interfaces on the GigE port, which will be used by " +
         		"FCIP tunnel";
     /**
      * Two joined literals; the second begins with a space after the period so the sentences stay
      * apart.
      */
     public static final String RouteTask_Msg
         = "Configure IP routes on the GigE port for the destination IP addresses." +
         		" Default routes are created automatically; additional routes can be added if desired";
     public static final String TunnelTask_Msg
         = "Configure FCIP tunnels and associate it with virtual FC ports";
     /**
      * Uses \n\n to separate two paragraphs: when each kind of setting is committed, and the note
      * that verification may apply temporary changes and then undo them.
      */
     public static final String CommitAction_Msg
         = "FCIP Tunnel configurations will commit to switch at the final step." +
         		" IP Interface and IP Route configurations can commit in their step.\n\n" +
         		"When you use the verification functions, wizard " +
         		"may set some configurations temporarily to the switch and reverse " +
         		"changes after then.";
     public static final String FCIPOverviewStep_Warning_Msg 
         = "FCIP configuration is a disruptive process. The data traffic and link " +
             "through the GigE port/FCIP tunnel may be interrupted as the result of editing actions.";
     /**
      * A yes-or-no question over two lines. InvalidPortStatus_Msg below describes the same
      * not-persistent state as a plain statement with no question.
      */
     public static final String EnablePort_Msg
         = "Working GigE port is not persistent enabled yet.\n"
         + "Do you want to persistent enable the port?";
     public static final String InvalidPortStatus_Msg
         = "Working port is not in proper status.\n"
         + "It is not persistent enabled.";
     
     
     // FCIP Report Step  Key Name
     public static final String FCIPReportStep_TitleMsg 
         = "Report"; 
     /**
      * The \n before Clicking puts the Finish hint on its own line, and the space before it stays
      * at the end of the first line.
      */
     public static final String FCIPReportStep_StepSummaryMsg 
         = "Review the FCIP configuration results from report. \nClicking Finish "
            +"button will close the wizard.";
     
     // FCIP Tunnel Configuration Step Key Name
     public static final String FCIPTunnelCfgStep_Title_Msg = "Configure FCIP Tunnels";
     public static final String AddTunnelTip_Text="Add FCIP Tunnel";
     public static final String EditTunnelTip_Text = 
         "Edit FCIP Tunnel";
     public static final String DeleteTunnelTip_Text = 
         "Delete FCIP Tunnel";
     public static final String VerifyTunnelTip_Text = 
         "Verify FCIP Tunnel";
     /**
      * This class has no constant for a tunnel count; the 8 exists only in this text.
      */
     public static final String FCIPTunnelCfgStep_StepSummary_Msg 
         = "You can configure up to 8 FCIP tunnels per GigE port.";
     public static final String FCIPTunnelCfgStep_StepTask_Msg 
         = "The following table lists FCIP Tunnels.";
     public static final String FCIPTunnelCfgStep_Warning_Msg 
         = "Editing an existing tunnel may cause the extended fabric segment "
            +"because of the disruption of the FCIP tunnel.";

     // IP Interfacee Configuration Step Key Name
     public static String IPInterfaceCfgStep_Title_Msg = "Configure GigE Port IP Interfaces";
     public static final String AddInterfaceTip_Text ="Add IP Interface";
     public static final String EditInterfaceTip_Text = 
         "Edit IP Interface";
     public static final String DeleteInterfacelTip_Text = 
         "Delete IP Interface";
     public static final String VerifyInterfaceTip_Text = 
         "Verify IP Interface";
     public static final String SaveInterfaceAction_Text = 
         "Save IP Interfaces to Switch"; 
     public static final String SaveInterfaceTip_Text = 
         "Save changes of IP interfaces to the switch.";
     /**
      * A lowercase char. When passed to AbstractButton.setMnemonic(char), Swing maps a to z onto
      * the uppercase key code, so 's' binds the S key and underlines the first s or S in the
      * caption, here the S of Save.
      */
     public static final char SaveAction_Mnemonic = 's';
     /**
      * The 8 here matches INTERFACE_COUNT only because both are typed as 8.
      */
     public static final String IPInterfaceCfgStep_StepSummary_Msg 
         = "You can define up to 8 IP interfaces per GigE port." +
         		"These IP interfaces will serve FCIP tunnels as local IP interfaces. " +
         		"After you make any change in this step, you must save to the switch "
         		+"before move to the next step.";
     public static final String IPInterfaceCfgStep_StepTask_Msg 
         = "The following table lists IP interfaces.";
     /**
      * Same rule as Disallow_ChangeIPInterface_WithTunnel_Msg, worded as a step warning rather
      * than a refusal.
      */
     public static final String IPInterfaceCfgStep_Warning_Msg 
         = "If an IP interface participates with any tunnel, it disallows editing " +
         		"and deleting. User has to remove the associated tunnels first.";
     public static final String No_IPInterface_Msg 
         = "There is no IP interface set. Cannot continue.";
     
     // IP Route Configuration Step Key Name
     public static final String IPRouteCfgStep_Title_Msg = "Configure GigE Port IP Routes"; 
     /**
      * These route tooltips say Route, while ADD_ROUTE_BUTTON_TOOLTIP and its siblings say IP
      * Route. They are separate sets and can be changed independently.
      */
     public static final String AddRouteTip_Text 
         ="Add Route";
     public static final String EditRouteTip_Text = 
         "Edit Route";
     public static final String DeleteRouteTip_Text = 
         "Delete Route";
     public static final String VerifyRouteTip_Text = 
         "Verify Route";
     public static final String IPRouteCfgStep_SaveAction_Text = 
         "Save Routes to Switch"; 
     public static final String IPRouteCfgStep_SaveTip_Text = 
         "Save changes of static routes to the switch."; 
     /**
      * Same lowercase 's' as SaveAction_Mnemonic. With the caption "Save Routes to Switch" the
      * first S is the one underlined.
      */
     public static final char IPRouteCfgStep_SaveAction_Mnemonic = 's';
     /**
      * The literal 32 matches IPROUTE_COUNT only by being typed the same.
      */
     public static final String IPRouteCfgStep_StepSummary_Msg 
         = "You can optionally define up to 32 static routes to destination IP address "+
         "per GigE port. Default routes are created automatically. The gateway "+
         "address must be on the same IP subnet as one of the port IP address. "
         + "After you make any change in this step, you must save to the switch "
         +"before move to the next step.";
     public static final String IPRouteCfgStep_StepTask_Msg 
         = "The following table lists IP routes.";
     
     // FCIP Tunnel Configuration Dialog Key Name
     public static final String FCIPTunnel_Title_Name = "FCIP Tunnel";
     /**
      * The note "(* Required Fields)" ties this title to the labels below whose text ends in an
      * asterisk. The leading space is part of the displayed title.
      */
     public static final String Cfg_Panel_Title_Name 
         = " Tunnel Configuration (* Required Fields)";
     public static final String TunnelIdRequired_Label_Name = "Tunnel ID*";
     public static final String LocalIPRequired_Label_Name = "Local IP Address*";
     public static final String RemoteIPRequired_Label_Name = "Remote IP Address*";
     public static final String BandWidthRequired_Label_Name  = "Bandwidth*";
     /**
      * The 1544 minimum appears here and in Rate_Label_Name as separate literals, so a change to
      * the rate floor means editing both strings.
      */
     public static final String BandWidth_Help_Text = "User can choose either the Uncommitted " +
     		"option, which will use a minimum of 100 Kb/s up to the maximum of available " +
     		"bandwidth from the GigE port, or the Committed with a rate number. Tunnel will " +
     		"use the rate number to acquire bandwidth from the GigE port.\n\n " +
     		"The minimal value is 1544 Kb/s. You could set the bandwidth with higher rate " +
     		"and the verification process will figure out the available rate from the tunnel.";
     public static final String Uncommitted_Label_Name = "Uncommitted";
     public static final String Committed_Label_Name = "Committed";
     public static final String Rate_Label_Name = "Rate(1544-1000000Kbs)";
     public static final String SANConnect_Label_Name  = "SAN Connection";
     /**
      * Explains the three choices captioned by SANExtension_Label_Name, FCREdgeFabric_Label_Name
      * and FCRBackboneFabric_Label_Name. The help spells them differently, with spaces and
      * parentheses, so the help text and the captions cannot be matched as strings.
      */
     public static final String SANConnect_Help_Text = "SAN Connection through FCIP " +
     		"tunnel determines the port type of virtual FC port or called FCIP port. " +
     		"The port could be either VE port or VEX port. The selection have options of " +
     		"SAN Extension, Fabric Isolation(FCR - Edge Fabric) and Fabric Isolation(FCR - " +
     		"Backbone Fabric).\n\n" +
     		"For SAN Extension, ports of both tunnel's local end and remote end should " +
     		"be set as virtual E port.\n\n" +
     		"For FCR - Edge Fabric, the local port should be virtual E port and remote " +
     		"should be virtual EX port.\n\n" +
     		"For FCR - Backbone Fabric, the local port should be virtual EX port and remote " +
     		"should be virtual E port.";
     public static final String SANExtension_Label_Name  = "SAN Extension";
     public static final String FCREdgeFabric_Label_Name  = "FCR-Edge Fabric";
     public static final String FCRBackboneFabric_Label_Name = "FCR-Backbone Fabric";
     public static final String CfgLocalPort_Label_Name = "Configure Local Port";
     /**
      * Plain text with a literal &, like AddNClose_Action_Name. Wrapping it in <html> would need
      * &amp;.
      */
     public static final String TransNSecurity_Label_Name = "Transmission & Security Settings";
     public static final String VerifyTunnel_Msg = "Verify FCIP Tunnel Settings";
     public static final String VerifyTunnel_Action_Name = "Verify Tunnel";
     /**
      * 'v' lands on the V of Verify. The same letter serves VerifyIP_Mnemonic and
      * VerifyRoute_Mnemonic.
      */
     public static final char VerifyTunnel_Mnemonic = 'v';
     public static final String ShowParams_Label_Name = 
         "Show table of FCIP tunnel settings to assist remote configuration";
     public static final String DestIPAddress_Label_Name =  
         "Destination IP Address";
     public static final String Tunnel_Dup_Msg  ="FCIP tunnel is duplicated";
     public static final String DEST_IP_Dup_Msg  ="Destination IP is not reachable";

     /**
      * The numbered steps are fixed text with hand-typed digits, so inserting or removing a step
      * means renumbering by hand. The \n\n breaks separate the sink note, the first four steps and
      * the diagnostics for an offline tunnel into blocks.
      */
     public static final String TunnelVerify_Info_Text ="Before running verification, " +
     		"set the remote end of  tunnel to sink IP Perf.\n\nVerification has following " +
     		"steps:\n"+
     		"1.\tCheck the duplication of the new/changed FCIP tunnel from the selected GigE port.\n" +
     		"2.\tTemporarily set changed settings to switch if there is any.\n" +
     		"3.\tCheck the acceptance of the FCIP Tunnel configuration.\n" +
     		"4.\tCheck on the online status of the FCIP Tunnel.\n\n"+ 
     		"   If tunnel is offline, wizard will do following diagnostics:\n"+
     		"5. Ping the remote IP interface of the tunnel from the current interface "+
     		"through selected GigE port.\n" +
     		"6.\tVerify through Wantool IP Perf to see the MTU of local IP Interface and " +
     		"bandwidth fit FCIP Tunnel.\n"+
     		"7. Reverse the temporary setting if there is any.";
     
     // IP interface Configuration Dialog Key Name
     public static final String IPAddress_Label_Name = "IP Address";
     public static final String SubnetMask_Label_Name = "Subnet Mask";
     public static final String MTU_Label_Name = "MTU";
     /**
      * Two paragraphs separated by \n\n: what MTU means, then what setting it above 1500 requires
      * along the path.
      */
     public static final String MTU_Help_Msg  = "MTU is the maximum transfer unit. Mostly the value is 1500 bytes, " +
     		"which is the maximum TCP datagram size. Users can set the value greater than 1500 to " +
     		"support FC frame (Jumbo frame) without fragment. The range of MTU is 1260 to 2348.\n\n" +
     		"Setting MTU larger than 1500 requires all devices in the IP network can support Max " +
     		"Ethernet Size frames. So MTU must be supported along with the path (PMTU). Users " +
     		"could set MTU with high value and use verification process to discover the path " +
     		"MTU from local IP Interface to remote IP Interface.";
     public static final String SinkIPPerf_Action_Name = "Sink IP Perf";
     /**
      * The only k in "Sink IP Perf" is in Sink. Swing finds the underline position without regard
      * to case, so that letter is underlined when this is used as the button mnemonic.
      */
     public static final char SinkIPPerf_Mnemonic = 'k';
     /**
      * Describes a two-ended procedure: one interface sinks, the other sends, and IP Perf is
      * cleared afterwards. ClearIPPerf_Text covers the clearing step.
      */
     public static final String SinkIPPerf_Text = "IP Perf runs between two IP Interfaces. "+
                "Running IP Perf needs to set one end as Receiver (Sink) and the other end " +
                "as Sender (Source).\nTo set Sink, users need to login to the switch, " +
                "navigate to the IP Interface, launch the verification dialog and set " +
                "sink IP Perf by clicking button of Sink IP Perf.\nThen run the other " +
                "end to verify/execute IP Perf.\nAfter done IP Perf, users need to clear " +
                "IP Perf if the program cannot automatically clear it.";
     public static final String ClearIPPerf_Action_Name = "Clear IP Perf";
     /**
      * The only f in "Clear IP Perf" is its last letter, so that is where the underline lands.
      */
     public static final char ClearIPPerf_Mnemonic = 'f';
     public static final String ClearIPPerf_Text = "If there is IP Perf running on the " +
     		"GigE Port or sink IP Perf is set, user needs to manually clear it by " +
     		"clicking Clear IP Perf button before executing next verification/IP Perf.";
     public static final String VerifyIP_Action_Name = "Verify IP";
     public static final char VerifyIP_Mnemonic= 'v';
     public static final String VerifyIP_Msg = "Verify connectivity to the destination IP address";
     public static final String IP_Dup_Msg = "IP Address is duplicated";
     public static final String Invalid_IPAddr_Msg = "Invalid IP address entered.";
     public static final String Invalid_Netmask_Msg = "Invalid subnet mask entered.";
     public static final String Invalid_MTU_Msg = "Invalid MTU value entered.";
     /**
      * Laid out like TunnelVerify_Info_Text, with typed step numbers and \n\n between the sink
      * note and each group of steps. Reordering the steps means editing the digits by hand.
      */
     public static final String VerifyIP_Info_Text = "Before running verification, " +
     		"set the remote IP address / IP interface to sink IP Perf.\n\nVerifying " +
     		"the new IP interface has following steps:\n" +
     		"1.\tCheck duplication of new/changed IP interface across all GigE ports on the switch.\n" +
     		"2.\tTemporarily set changed IP interface to GigE port for " +
     		"continuous verification.\n"+
     		"\n   Verifying IP connectivity from the IP interface to the destination " +
     		"IP has following steps:\n"+
     		"3.\tPing destination IP address from the current interface " +
     		"through selected GigE port.\n"+
     		"4.\tVerify MTU size through discovering the path MTU\n"+
     		"5. Reverse the temporary setting if there is any.";
     public static final String Invalid_DestIP_Msg = "Invalid destination IP entered.";
     /**
      * Begins with a space, as Cfg_Panel_Title_Name and IPRouteCfgDialog_CfgPanel_Title_Name do.
      */
     public static final String IPInterfaceCfgDialog_CfgPanel_Title_Name 
        = " IP Interface (All Fields Required)";
     
     /**
      * Has no trailing space, so text appended to it needs its own leading space. With " 2" the
      * title reads "Tunnel Parameters for 2".
      */
     public static final String TunnelParametesDialog_Title_Name 
         = "Tunnel Parameters for";
     public static final String TunnelParams_Label_Name = "Tunnel Parameters";
     public static final String LocalEnd_Label_Name = "Local End";
     public static final String RemoteEnd_Label_Name = "Remote End";
     public static final String LocalIP_Label_Name = "Local IP Interface";
     public static final String RemoteIP_Label_Name = "Remote IP Interface";
     public static final String FCIPPortType_Label_Name 
         = "Virtual FC Port Type";
     public static final String Bandwidth_Label_Name = "Bandwidth";
     public static final String LocalWWN_Label_Name = "Local Entity WWN";
     /**
      * A shorter wording of the WWN restriction than RemoteWWN_Label_Name, kept as its own
      * constant.
      */
     public static final String RemoteWWNShort_Label_Name  = "Remote Restrict WWN";
     public static final String IKE_Label_Name = "IKE Policy";
     public static final String IPSec_Label_Name  = "IPSec Policy";
     
     // IP ROute Configuation Dialog  Key Name
     public static final String IPRoute_Title_Name = "IP Route";
     public static final String IPRouteCfgDialog_CfgPanel_Title_Name 
        = " IP Route (All Fields Required)";
     /**
      * Shows the same words as IPROUTE_DESTINATION_IP_LABEL, though the two are separate
      * constants.
      */
     public static final String SubnetIP_Label_Name = "Destination IP";
     public static final String GatewayIP_Label_Name = "Gateway/Router IP";
     public static final String VerifyRoute_Action_Name = "Verify Route";
     public static final char VerifyRoute_Mnemonic= 'v';
     public static final String LocalIPAddress_Label_Name = 
         "Local IP Address";
     public static final String VerifyRoute_Msg 
         = "Verify connectivity to the Local IP address";
     public static final String Route_Dup_Msg  = "IP Route is duplicated";
     public static final String Local_IP_Dup_Msg  = "Local IP is same as subnet IP";
     public static final String Invalid_SubnetIP_Msg  = "Invalid subnet IP entered.";
     public static final String Invalid_GatewayIP_Msg  = "Invalid Gateway IP entered.";
     public static final String Invalid_LocalIP_Msg  = "Invalid Local IP entered.";
     
     // Common Key
     public static final String FCIPTunnel_Select_Msg  = "Currently selected FCIP tunnel is ";
     /**
      * A yes-or-no question. FCIPTunnel_Select_Msg above ends with a space, so a tunnel value can
      * follow it directly.
      */
     public static final String FCIPTunnel_Delete_Msg  = "Do you want to delete this selected FCIP Tunnel?";
     /**
      * The only Disallow_ message that gives a reason; the next three name the feature and nothing
      * more.
      */
     public static final String Disallow_TapePipe_NoFastWrite_Msg 
         = "Cannot enable Tape Pipelining when FastWrite is disabled";
     public static final String Disallow_Compression_Msg 
         = "Cannot enable Compression";
     public static final String Disallow_FastWrite_Msg 
         = "Cannot enable FastWrite";
     public static final String Disallow_TapePipe_Msg 
         = "Cannot enable Tape Pipelining";
     /**
      * Ends with a space, so a selected value is joined straight after it.
      */
     public static final String IPInterface_Select_Msg 
         = "Currently selected IP Interface is ";
     public static final String IPInterface_Delete_Msg 
         = "Do you want to delete this selected IP Interface?";
     /**
      * Uses \n\n to split the text into the refusal and what the user must do first.
      */
     public static final String Disallow_ChangeIPInterface_WithTunnel_Msg 
         = "Cannot delete/edit an IP Interface that is used by FCIP Tunnels.\n\n"
         + "User needs to delete the associated FCIP Tunnels first.";
     /**
      * Keeps the same trailing space as IPInterface_Select_Msg, so any route text is appended the
      * same way.
      */
     public static final String IPRoute_Select_Msg 
         = "Currently selected IP Route is "; 
     public static final String IPRoute_Delete_Msg 
         = "Do you want to delete this selected IP Route?";
     /**
      * Paired outcome texts for a verification run. The Op_ messages below cover failure by
      * exception, a request to fix errors, interruption and stopping.
      */
     public static final String Verify_Success_Msg  = "Verification is completed.";
     public static final String Verify_Failed_Msg  = "Verification is not completed.";
     /**
      * Carries no exception detail itself; any detail has to be added by the code that shows it.
      */
     public static final String Op_FailedException_Msg  
         = "Operation failed with exception.";
     public static final String Op_CorrectError_Msg  
         = "Correct the error before running next operation.";
     public static final String Op_Interrupt_Msg  = "Operation is interrupted";
     
     /**
      * Each static final here is a compile-time constant set from a literal, so the order of
      * declaration does not affect any value and new keys can go anywhere in the class.
      */
     public static final String Op_Stop_Msg  = "Operation is stopped.";
}
