/*
 * Builds the last wizard page, which reports the outcome of GigE port configuration changes as
 * HTML in a read-only editor pane. When the wizard passes its model to setPreviousStepInfo, the
 * step builds its panel once and then regenerates the report. The report holds one detail table
 * each for IP interfaces, IP routes and FCIP tunnels read from the model's port, plus a summary of
 * succeeded versus requested operations. The per-type counters and the shared error flag are
 * instance fields filled in while the detail rows are rendered, so the summary table and the
 * disclaimer label must be produced only after all three detail tables. The model is handed on
 * unchanged through getCurrentStepInfo.
 */
package com.obroren.web.fcip.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPRoute;
import com.obroren.dm.ip.fcip.FCIPGigEPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class ConfigureGigEPortReportStep extends AbstractWizardStep implements HyperlinkListener {
    /**
     * Set by casting the dialog given to the constructor, so constructing this step with any other
     * WizardDlg type throws ClassCastException.
     */
    private ConfigureGigEPortWizardDlg m_WizardDlg;
    private ConfigureGigEPortWizardModel m_WizardModel;
    /**
     * Refreshed from the model on every setPreviousStepInfo call; all three detail tables read
     * their objects from this port.
     */
    private GigEPort m_GigEPort;
    private JPanel m_SummaryPanel;

    private GridBagConstraints gc = new GridBagConstraints();
    private JLabel m_SelectedTunnelLabel;
    private JEditorPane m_EditorPane;
    private JScrollPane m_TextAreaSrollPane;

    /**
     * Success counters, raised by getObjectStateText only for objects whose hasError is false;
     * they supply the m in each m/n summary cell.
     */
    private int m_IPInterfacesAdded = 0;
    private int m_IPInterfacesRemoved = 0;
    private int m_IPInterfacesUpdated = 0;

    private int m_IPRoutesAdded = 0;
    private int m_IPRoutesRemoved = 0;
    private int m_IPRoutesUpdated = 0;

    private int m_FCIPTunnelsAdded = 0;
    private int m_FCIPTunnelsRemoved = 0;
    private int m_FCIPTunnelsUpdated = 0;

    /**
     * Requested totals, raised by getObjectStateText for every object in state 1, 2 or 3, failed
     * or not; they supply the n in each m/n summary cell.
     */
    private int m_IPInterfacesAddTotal = 0;
    private int m_IPInterfacesRemoveTotal = 0;
    private int m_IPInterfacesUpdateTotal = 0;

    private int m_IPRoutesAddTotal = 0;
    private int m_IPRoutesRemoveTotal = 0;
    private int m_IPRoutesUpdateTotal = 0;

    private int m_FCIPTunnelsAddTotal = 0;
    private int m_FCIPTunnelsRemoveTotal = 0;
    private int m_FCIPTunnelsUpdateTotal = 0;

    /**
     * Set to true by getObjectStateText when any counted object has an error;
     * getConfirmationDataString uses it to pick the disclaimer text.
     */
    private boolean m_errorFlagForALL = false;
    /**
     * Created in createSummaryPanel; its text is replaced on every report rebuild.
     */
    private JLabel disclaimerLable;

    public ConfigureGigEPortReportStep(WizardDlg wizardDlg, String name) {
        super(wizardDlg, name);

        m_WizardDlg = (ConfigureGigEPortWizardDlg) wizardDlg;

    }

    public Object getCurrentStepInfo() {
        // Returns the model exactly as received, or null if setPreviousStepInfo has not run yet.
        return (Object) m_WizardModel;
    }

    public void setPreviousStepInfo(final Object previousInfo) {
        // get the user entered data from the previous step
        m_WizardModel = (ConfigureGigEPortWizardModel) previousInfo;

        // Must be set before the report is built, because every table method reads its objects
        // from this port.
        m_GigEPort = m_WizardModel.getGigEPort();

        // The panel is built only on the first visit; later visits reuse it and replace only the
        // text. This must come before the next line, which needs m_EditorPane and disclaimerLable
        // to exist.
        if (m_SummaryPanel == null) {
            createSummaryPanel();
        }

        // Rebuilding here means that going back and forward in the wizard regenerates the report
        // from the model's current state.
        m_EditorPane.setText(getConfirmationDataString());

        m_WizardDlg.finishButtonTextChange();
    }

    public void hyperlinkUpdate(HyperlinkEvent event) {

        // Only ACTIVATED (clicked) events are handled; entered and exited events are ignored.
        if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            Cursor oldac = m_EditorPane.getCursor();
            Cursor waitc = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
            // Swaps the editor pane's pointer for the predefined wait cursor.
            m_EditorPane.setCursor(waitc);
        }
    }

    /**
     * Create the panel which shows the confirmation details to the user.
     * 
     */
    private void createSummaryPanel() {

        // The disclaimer label sits alone on the west side of a BorderLayout panel at the top of
        // the step. It stays empty until getConfirmationDataString sets its text.
        JPanel labelPanel = new JPanel();
        labelPanel.setLayout(new BorderLayout());
        disclaimerLable = new JLabel("");

        gc.gridx = 0;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.anchor = GridBagConstraints.WEST;
        labelPanel.add(disclaimerLable, BorderLayout.WEST);

        m_SummaryPanel = new JPanel();
        m_SummaryPanel.setLayout(new BorderLayout());
        m_SummaryPanel.add(labelPanel, "North");

        m_EditorPane = new JEditorPane();
        // The HTML content type makes the pane render the generated markup instead of showing the
        // tags as text.
        m_EditorPane.setContentType("text/html");

        m_EditorPane.setEditable(false);
        JScrollPane scrollPane = new JScrollPane(m_EditorPane);

        m_SummaryPanel.add(scrollPane, "Center");

        // The step itself uses BorderLayout, so the summary panel fills all available space.
        setLayout(new BorderLayout());
        add(m_SummaryPanel, "Center");
    }

    /**
     * Gets the string to be shown in the summary panel.
     * 
     * @return Returns the string to be shown in the summary panel.
     */
    private String getConfirmationDataString() {

        //----------------------------------------------------------------------
        // Summary panel will show the following information
        //1. IP Interfaces added, updated and removed with their parameters
        //2. IP Routes added, updated and removed with their parameters
        //3. FCIP tunnels added, updated and removed with their parameters
        //-----------------------------------------------------------------------

        String finalDataString = "<HTML><BODY>";
        String summaryDataString = "";
        String detailedDataString = "";

        // The success counters, requested totals and error flag are zeroed here. The count of each
        // type comes from this rebuild's pass over the objects.
        m_IPInterfacesAdded = 0;
        m_IPInterfacesRemoved = 0;
        m_IPInterfacesUpdated = 0;

        m_IPRoutesAdded = 0;
        m_IPRoutesRemoved = 0;
        m_IPRoutesUpdated = 0;

        m_FCIPTunnelsAdded = 0;
        m_FCIPTunnelsRemoved = 0;
        m_FCIPTunnelsUpdated = 0;

        m_IPInterfacesAddTotal = 0;
        m_IPInterfacesRemoveTotal = 0;
        m_IPInterfacesUpdateTotal = 0;

        m_IPRoutesAddTotal = 0;
        m_IPRoutesRemoveTotal = 0;
        m_IPRoutesUpdateTotal = 0;

        m_FCIPTunnelsAddTotal = 0;
        m_FCIPTunnelsRemoveTotal = 0;
        m_FCIPTunnelsUpdateTotal = 0;

        m_errorFlagForALL = false;

        // Order matters. Each table method calls getObjectStateText for every row it emits, and
        // that is what fills the counters and the error flag.
        detailedDataString += getIPInterfaceTableString();

        detailedDataString += getIPRouteTableString();

        detailedDataString += getFCIPTunnelTableString();

        // getSummaryTable runs only after the three detail strings are complete, so it reads
        // finished counters. Its table is still placed above the details in the output.
        finalDataString = getSummaryTable() + "<BR>" + detailedDataString;

        // The flag reflects only objects that were counted. An object in an unrecognised state, or
        // of a type getObjectStateText does not count, cannot set it.
        if (!m_errorFlagForALL)
            disclaimerLable.setText("<HTML>All the configuration changes were completed successfully.</HTML>");
        else
            disclaimerLable.setText("<HTML>Some or all of the configuration changes couldn't be completed successfully. Please see the details below.</HTML>");

        finalDataString += "</BODY></HTML>";

        return finalDataString;
    }

    private String getIPInterfaceTableString() {
        IPInterface element;

        // When the map is null the whole IP interface section, header included, is left out of the
        // report.
        HashMap interfaceMap = m_GigEPort.getIPInterfaces(false);

        if (interfaceMap == null)
            return "";

        Collection interfaces = interfaceMap.values();

        String ipInterfacetableString = "";

        Iterator iter = interfaces.iterator();
        while (iter.hasNext()) {
            element = (IPInterface) iter.next();
            // Null entries and objects in state 0 are skipped entirely. They get no row and are
            // not counted in the summary.
            if (element == null || element.getObjectState() == 0) {
                continue;
            }

            ipInterfacetableString += "<TR>";

            // The Status cell depends only on hasError: a red FAIL when it is true, a green OK
            // when it is false.
            ipInterfacetableString += "<TD ALIGN=CENTER><FONT SIZE=3>" + (element.hasError() ? "<FONT SIZE=3 COLOR='FF0000'><B> FAIL </B></FONT>" : "<FONT SIZE=3 COLOR='006600'><B> OK </B></FONT>") + "</FONT></TD>";

            // This call also updates the counters, so it must run exactly once per shown row.
            // Calling it again for the same element would count that element twice.
            ipInterfacetableString += "<TD ALIGN=CENTER><FONT SIZE=3>" + getObjectStateText(element.getObjectState(), element) + "</FONT></TD>";

            ipInterfacetableString += "<TD ALIGN=CENTER><FONT SIZE=3>" + element.getIpAddress().toString() + "</FONT></TD>";

            // When getSelfError returns an error its message is shown in red; otherwise the cell
            // shows a green Success.
            ipInterfacetableString += "<TD ALIGN=CENTER><FONT SIZE=3>" + (element.getSelfError() != null ? "<FONT SIZE=3 COLOR='FF0000'><B>" + element.getSelfError().getErrorMessage() + "</B></FONT>" : "<FONT SIZE=3 COLOR='006600'><B> Success </B></FONT>") + "</FONT></TD>";

            ipInterfacetableString += "<TD ALIGN=CENTER><FONT SIZE=3>" + element.getNetMask() + "</FONT></TD>";

            ipInterfacetableString += "<TD ALIGN=CENTER><FONT SIZE=3>" + element.getMtuSize() + "</FONT></TD>";

            ipInterfacetableString += "</TR>";

        }

        // If no element produced a row, the string stays empty and no table header is added, so
        // the section vanishes.
        if (!ipInterfacetableString.equalsIgnoreCase("")) {
            // Header columns must stay in the same order as the row cells built above: Status,
            // Action, IP Address, Status Details, Subnet Mask, MTU Size.
            ipInterfacetableString = "<BR><FONT SIZE=3><B>IP Interface Table </B></FONT><TABLE BORDER=1 CELLPADDING=" + "1" + " CELLSPACING=" + "1" + ">" + "<TR>" + "<TD ALIGN=CENTER><FONT SIZE=3><B>Status</B></FONT></TD>" + "<TD ALIGN=CENTER><FONT SIZE=3><B>Action</B></FONT></TD>" + "<TD ALIGN=CENTER><FONT SIZE=3><B>IP Address</B></FONT></TD>" + "<TD ALIGN=CENTER><FONT SIZE=3><B>Status Details</B></FONT></TD>" + "<TD ALIGN=CENTER><FONT SIZE=3><B>Subnet Mask</B></FONT></TD>" + "<TD ALIGN=CENTER><FONT SIZE=3><B>MTU Size</B></FONT></TD>" + "</TR>" + ipInterfacetableString + "</TABLE>";
        }
        return ipInterfacetableString;
    }

    private String getIPRouteTableString() {
        IPRoute element;
        // Same pattern as the interface table: a null map or no shown rows leaves the route
        // section out of the report.
        HashMap routeMap = m_GigEPort.getIPRoutes(false);

        if (routeMap == null)
            return "";

        Collection routes = routeMap.values();

        String ipRoutetableString = "";

        Iterator iter = routes.iterator();
        while (iter.hasNext()) {
            element = (IPRoute) iter.next();
            // As with interfaces, objects in state 0 are neither shown nor counted.
            if (element == null || element.getObjectState() == 0) {
                continue;
            }

            ipRoutetableString += "<TR>";

            ipRoutetableString += "<TD ALIGN=CENTER><FONT SIZE=3>" + (element.hasError() ? "<FONT SIZE=3 COLOR='FF0000'><B> FAIL </B></FONT>" : "<FONT SIZE=3 COLOR='006600'><B> OK </B></FONT>") + "</FONT></TD>";

            ipRoutetableString += "<TD ALIGN=CENTER><FONT SIZE=3>" + getObjectStateText(element.getObjectState(), element) + "</FONT></TD>";

            ipRoutetableString += "<TD ALIGN=CENTER><FONT SIZE=3>" + element.getIpAddress().toString() + "</FONT></TD>";

            ipRoutetableString += "<TD ALIGN=CENTER><FONT SIZE=3>" + element.getNetMask().toString() + "</FONT></TD>";

            ipRoutetableString += "<TD ALIGN=CENTER><FONT SIZE=3>" + element.getGateway().toString() + "</FONT></TD>";

            ipRoutetableString += "<TD ALIGN=CENTER><FONT SIZE=3>" + (element.getSelfError() != null ? "<FONT SIZE=3 COLOR='FF0000'><B>" + element.getSelfError().getErrorMessage() + "</B></FONT>" : "<FONT SIZE=3 COLOR='006600'><B> Success </B></FONT>") + "</FONT></TD>";

            ipRoutetableString += "<TD ALIGN=CENTER><FONT SIZE=3>" + element.getMetric() + "</FONT></TD>";

            ipRoutetableString += "</TR>";

        }

        if (!ipRoutetableString.equalsIgnoreCase("")) {
            // Route header order differs from the interface table because Status Details comes
            // after Gateway here. It must match the cell order built in the loop above.
            ipRoutetableString = "<BR><FONT SIZE=3><B>IP Route Table </B></FONT><TABLE BORDER=1 CELLPADDING=" + "1" + " CELLSPACING=" + "1" + " >" + "<TR>" + "<TD ALIGN=CENTER><FONT SIZE=3><B>Status</B></FONT></TD>" + "<TD ALIGN=CENTER><FONT SIZE=3><B>Action</B></FONT></TD>" + "<TD ALIGN=CENTER><FONT SIZE=3><B>Destination IP</B></FONT></TD>" + "<TD ALIGN=CENTER><FONT SIZE=3><B>Subnet Mask</B></FONT></TD>" + "<TD ALIGN=CENTER><FONT SIZE=3><B>Gateway</B></FONT></TD>" + "<TD ALIGN=CENTER><FONT SIZE=3><B>Status Details</B></FONT></TD>" + "<TD ALIGN=CENTER><FONT SIZE=3><B>Metrics</B></FONT></TD>" + "</TR>" + ipRoutetableString + "</TABLE>";
        }
        return ipRoutetableString;
    }

    private String getFCIPTunnelTableString() {
        FCIPTunnel element;

        // The cast requires the port in the model to be an FCIPGigEPort; for any other GigEPort it
        // throws ClassCastException.
        HashMap tunnelMap = ((FCIPGigEPort) m_GigEPort).getFCIPTunnels(false);

        if (tunnelMap == null)
            return "";

        Collection tunnels = tunnelMap.values();

        String fcipTunneltableString = "";

        String remote;
        String presharedKey;

        Iterator iter = tunnels.iterator();
        while (iter.hasNext()) {

            element = (FCIPTunnel) iter.next();
            if (element == null || element.getObjectState() == 0) {
                continue;
            }
            // String.valueOf turns a null reference into the text "null", so the check below also
            // tests for that spelling.
            remote = String.valueOf(element.getRemoteWwn());
            presharedKey = element.getPresharedKey();
            // A missing, empty or "null" WWN is shown as Not Configured rather than as blank or
            // literal text.
            if (remote == null || remote.equals("") || remote.equalsIgnoreCase("null"))
                remote = "Not Configured";
            // The same substitution applies to the preshared key: null, empty or "null" in any
            // case all show as Not Configured.
            if (presharedKey == null || presharedKey.length() == 0 || presharedKey.equalsIgnoreCase("null"))
                presharedKey = "Not Configured";

            fcipTunneltableString += "<TR>";

            fcipTunneltableString += "<TD ALIGN=CENTER WIDTH=60><FONT SIZE=3>" + (element.hasError() ? "<FONT SIZE=3 COLOR='FF0000'><B> FAIL </B></FONT>" : "<FONT SIZE=3 COLOR='006600'><B> OK </B></FONT>") + "</FONT></TD>";

            // trim strips surrounding whitespace from the label. An empty result from
            // getObjectStateText (failed or unknown state) leaves the Action cell blank.
            fcipTunneltableString += "<TD ALIGN=CENTER WIDTH=60><FONT SIZE=3>" + getObjectStateText(element.getObjectState(), element).trim() + "</FONT></TD>";

            fcipTunneltableString += "<TD ALIGN=CENTER WIDTH=60><FONT SIZE=3>" + element.getTunnelIndex() + "</FONT></TD>";

            fcipTunneltableString += "<TD ALIGN=CENTER WIDTH=200><FONT SIZE=3>" + (element.getSelfError() != null ? "<FONT SIZE=3 COLOR='FF0000'><B>" + element.getSelfError().getErrorMessage() + "</B></FONT>" : "<FONT SIZE=3 COLOR='006600'><B> Success </B></FONT>") + "</FONT></TD>";

            fcipTunneltableString += "<TD ALIGN=CENTER WIDTH=120><FONT SIZE=3>" + element.getLocalIpAddress().toString().trim() + "</FONT></TD>";

            fcipTunneltableString += "<TD ALIGN=CENTER WIDTH=120><FONT SIZE=3>" + element.getRemoteIpAddress().toString().trim() + "</FONT></TD>";

            fcipTunneltableString += "<TD ALIGN=CENTER WIDTH=150><FONT SIZE=3>" + remote + "</FONT></TD>";

            fcipTunneltableString += "<TD ALIGN=CENTER WIDTH=80><FONT SIZE=3>" + element.getCommunicationRate() + "</FONT></TD>";

            fcipTunneltableString += "<TD ALIGN=CENTER WIDTH=80><FONT SIZE=3>" + (element.isCompressionEnabled() ? "on" : "off") + "</FONT></TD>";

            fcipTunneltableString += "<TD ALIGN=CENTER WIDTH=80><FONT SIZE=3>" + (element.isTurbowriteEnabled() ? "on" : "off") + "</FONT></TD>";

            fcipTunneltableString += "<TD ALIGN=CENTER WIDTH=80><FONT SIZE=3>" + (element.isTapePipeliningEnabled() ? "on" : "off") + "</FONT></TD>";

            // Any policy number below 1 counts as unset. For example, 0 or -1 shows Not
            // Configured, while 2 shows "2". The IKE column below uses the same rule.
            fcipTunneltableString += "<TD ALIGN=CENTER WIDTH=40><FONT SIZE=3>" + (element.getIPSecPolicy() < 1 ? "Not Configured" : "" + element.getIPSecPolicy()) + "</FONT></TD>";

            fcipTunneltableString += "<TD ALIGN=CENTER WIDTH=40><FONT SIZE=3>" + (element.getIKEPolicy() < 1 ? "Not Configured" : "" + element.getIKEPolicy()) + "</FONT></TD>";

            fcipTunneltableString += "<TD ALIGN=CENTER WIDTH=40><FONT SIZE=3>" + presharedKey + "</FONT></TD>";

            fcipTunneltableString += "</TR>";

        }
        if (!fcipTunneltableString.equalsIgnoreCase("")) {
            // Fourteen header columns, in the same order as the cells in the loop above, including
            // Fastwrite for the isTurbowriteEnabled cell. The table is stretched to the full pane
            // width.
            fcipTunneltableString = "<BR><FONT SIZE=3><B>FCIP Tunnel Table </B></FONT><TABLE BORDER=1 CELLPADDING=" + "1" + " CELLSPACING=" + "1" + " WIDTH=100%>" + "<TR>" + "<TD ALIGN=CENTER><FONT SIZE=3><B>Status</B></FONT></TD>" + "<TD ALIGN=CENTER><FONT SIZE=3><B>Action</B></FONT></TD>" + "<TD ALIGN=CENTER><FONT SIZE=3><B>Tunnel ID</B></FONT></TD>" + "<TD ALIGN=CENTER><FONT SIZE=3><B>Status Details</B></FONT></TD>" + "<TD ALIGN=CENTER><FONT SIZE=3><B>Local IP</B></FONT></TD>" + "<TD ALIGN=CENTER><FONT SIZE=3><B>Remote IP</B></FONT></TD>" + "<TD ALIGN=CENTER><FONT SIZE=3><B>Remote WWN</B></FONT></TD>" + "<TD ALIGN=CENTER><FONT SIZE=3><B>Communication Rate</B></FONT></TD>" + "<TD ALIGN=CENTER><FONT SIZE=3><B>Compression</B></FONT></TD>" + "<TD ALIGN=CENTER><FONT SIZE=3><B>Fastwrite</B></FONT></TD>" + "<TD ALIGN=CENTER><FONT SIZE=3><B>Tape Pipelining</B></FONT></TD>" + "<TD ALIGN=CENTER><FONT SIZE=3><B>IPSec Policy #</B></FONT></TD>" + "<TD ALIGN=CENTER><FONT SIZE=3><B>IKE Policy #</B></FONT></TD>" + "<TD ALIGN=CENTER><FONT SIZE=3><B>Preshared Key</B></FONT></TD>" + "</TR>" + fcipTunneltableString + "</TABLE>";
        }
        return fcipTunneltableString;
    }

    /**
     * Maps a state code to the Action label and, as a side effect, updates the success counter,
     * the requested total and the error flag for the object's type. For example, three interfaces
     * in state 1, one of them failing, give m_IPInterfacesAdded 2, m_IPInterfacesAddTotal 3, a
     * true error flag, and an empty label for the failed one.
     */
    private String getObjectStateText(int intState, DomainObjectI type) {
        String state = "";
        switch (intState) {
            // Code 0 and any code outside 1 to 3 return an empty label and change no counter.
            case 0:
            default:
                break;
            case 1: {
                state = "Added";
                // An object that matches none of the three instanceof checks still gets the label
                // but is not counted anywhere.
                if (type instanceof IPInterface) {
                    if (!type.hasError())
                        m_IPInterfacesAdded++;
                    else {
                        // A failed object gets an empty label, so its Action cell is blank and
                        // only the red FAIL and the error text describe it.
                        state = "";
                        m_errorFlagForALL = true;
                    }
                    // The total is raised whether or not the object failed, so m/n can show a
                    // shortfall such as 2/3.
                    m_IPInterfacesAddTotal++;
                } else if (type instanceof IPRoute) {
                    if (!type.hasError())
                        m_IPRoutesAdded++;
                    else {
                        m_errorFlagForALL = true;
                        state = "";
                    }
                    m_IPRoutesAddTotal++;
                } else if (type instanceof FCIPTunnel) {
                    if (!type.hasError())
                        m_FCIPTunnelsAdded++;
                    else {
                        m_errorFlagForALL = true;
                        state = "";
                    }
                    m_FCIPTunnelsAddTotal++;
                }
                break;
            }
            case 2: {
                // Same counting rules as the Added case, applied to the update counters.
                state = "Updated";
                if (type instanceof IPInterface) {
                    if (!type.hasError())
                        m_IPInterfacesUpdated++;
                    else {
                        m_errorFlagForALL = true;
                        state = "";
                    }
                    m_IPInterfacesUpdateTotal++;
                } else if (type instanceof IPRoute) {
                    if (!type.hasError())
                        m_IPRoutesUpdated++;
                    else {
                        m_errorFlagForALL = true;
                        state = "";
                    }
                    m_IPRoutesUpdateTotal++;
                } else if (type instanceof FCIPTunnel) {
                    if (!type.hasError())
                        m_FCIPTunnelsUpdated++;
                    else {
                        m_errorFlagForALL = true;
                        state = "";
                    }
                    m_FCIPTunnelsUpdateTotal++;
                }
                break;
            }
            case 3: {
                // Same counting rules again, applied to the removal counters.
                state = "Removed";
                if (type instanceof IPInterface) {
                    if (!type.hasError())
                        m_IPInterfacesRemoved++;
                    else {
                        m_errorFlagForALL = true;
                        state = "";
                    }
                    m_IPInterfacesRemoveTotal++;
                } else if (type instanceof IPRoute) {
                    if (!type.hasError())
                        m_IPRoutesRemoved++;
                    else {
                        m_errorFlagForALL = true;
                        state = "";
                    }
                    m_IPRoutesRemoveTotal++;
                } else if (type instanceof FCIPTunnel) {
                    if (!type.hasError())
                        m_FCIPTunnelsRemoved++;
                    else {
                        m_errorFlagForALL = true;
                        state = "";
                    }
                    m_FCIPTunnelsRemoveTotal++;
                }
                break;
            }
        }
        return state;
    }

    /**
     * Reads counters that only hold meaningful values after the three detail tables have been
     * built in the current rebuild. Unlike the detail sections, this table is always emitted, so
     * it shows 0/0 cells when nothing changed.
     */
    private String getSummaryTable() {
        String summaryTableString = "";

        summaryTableString += "<FONT SIZE=3><B>Result Table </B></FONT><TABLE BORDER=1 CELLPADDING=" + "1" + " CELLSPACING=" + "1" + " >" + "<TR>" + "<TD ALIGN=CENTER><FONT SIZE=3> </FONT></TD>" + "<TD ALIGN=CENTER><FONT SIZE=3><B> Added </B></FONT></TD>" + "<TD ALIGN=CENTER><FONT SIZE=3><B> Updated </B></FONT></TD>" + "<TD ALIGN=CENTER><FONT SIZE=3><B> Removed </B></FONT></TD>" + "</TR>";

        summaryTableString += "<TR>";

        summaryTableString += "<TD ALIGN=CENTER WIDTH=50><FONT SIZE=3><B> IP Interfaces </B></FONT></TD>";

        // Each cell is succeeded/requested. For example, two successful additions out of three
        // requested show as 2/3.
        summaryTableString += "<TD ALIGN=CENTER WIDTH=80><FONT SIZE=3>" + m_IPInterfacesAdded + "/" + m_IPInterfacesAddTotal + "</FONT></TD>";

        summaryTableString += "<TD ALIGN=CENTER WIDTH=80><FONT SIZE=3>" + m_IPInterfacesUpdated + "/" + m_IPInterfacesUpdateTotal + "</FONT></TD>";

        summaryTableString += "<TD ALIGN=CENTER WIDTH=80><FONT SIZE=3>" + m_IPInterfacesRemoved + "/" + m_IPInterfacesRemoveTotal + "</FONT></TD>";

        summaryTableString += "</TR>";

        summaryTableString += "<TR>";

        summaryTableString += "<TD ALIGN=CENTER WIDTH=120><FONT SIZE=3><B> IP Routes </B></FONT></TD>";

        summaryTableString += "<TD ALIGN=CENTER WIDTH=80><FONT SIZE=3>" + m_IPRoutesAdded + "/" + m_IPRoutesAddTotal + "</FONT></TD>";

        summaryTableString += "<TD ALIGN=CENTER WIDTH=80><FONT SIZE=3>" + m_IPRoutesUpdated + "/" + m_IPRoutesUpdateTotal + "</FONT></TD>";

        summaryTableString += "<TD ALIGN=CENTER WIDTH=80><FONT SIZE=3>" + m_IPRoutesRemoved + "/" + m_IPRoutesRemoveTotal + "</FONT></TD>";

        summaryTableString += "</TR>";

        summaryTableString += "<TR>";

        summaryTableString += "<TD ALIGN=CENTER WIDTH=120><FONT SIZE=3><B> FCIP Tunnels </B></FONT></TD>";

        summaryTableString += "<TD ALIGN=CENTER WIDTH=80><FONT SIZE=3>" + m_FCIPTunnelsAdded + "/" + m_FCIPTunnelsAddTotal + "</FONT></TD>";

        summaryTableString += "<TD ALIGN=CENTER WIDTH=80><FONT SIZE=3>" + m_FCIPTunnelsUpdated + "/" + m_FCIPTunnelsUpdateTotal + "</FONT></TD>";

        summaryTableString += "<TD ALIGN=CENTER WIDTH=80><FONT SIZE=3>" + m_FCIPTunnelsRemoved + "/" + m_FCIPTunnelsRemoveTotal + "</FONT></TD>";

        summaryTableString += "</TR>";

        summaryTableString += "</TABLE>";

        // A legend under the table explains the m/n notation used in every count cell.
        summaryTableString += "<FONT SIZE=3>m/n : operations succeeded/operations requested.</FONT>";

        return summaryTableString;
    }
}
