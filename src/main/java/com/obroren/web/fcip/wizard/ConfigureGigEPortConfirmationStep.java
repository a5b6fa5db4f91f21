/*
 * Builds the last page of a wizard that configures a GigE port. It takes the wizard model from the
 * earlier step, shows an HTML summary of every pending change to the port's IP interfaces, IP
 * routes and FCIP tunnels, and saves the port when the user moves on. setPreviousStepInfo builds
 * the Swing components on first entry and refills the read-only editor pane each time the step is
 * shown. Three table builders walk the port's collections, skip objects whose state is 0, and call
 * getObjectStateText for each changed row; that call both labels the action and increments a
 * per-type counter. The summary table is drawn from those counters, so it must be built after the
 * detail tables, and preNextStep hands the edited port to GigEPortController.
 */
package com.obroren.web.fcip.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPRoute;
import com.obroren.dm.ip.fcip.FCIPGigEPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.web.fcip.FCIPException;
import com.obroren.web.fcip.GigEPortController;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * The edited port and the nine change counters are state shared by setPreviousStepInfo, the table
 * builders and getSummaryTable. None of it is valid before setPreviousStepInfo has run.
 */
public class ConfigureGigEPortConfirmationStep extends AbstractWizardStep implements HyperlinkListener
{
        /**
         * Typed reference to the owning dialog, set by the constructor's cast, so the step can
         * call nextButtonTextChange on it.
         */
        private ConfigureGigEPortWizardDlg      m_WizardDlg             = null;
        private ConfigureGigEPortWizardModel    m_WizardModel           = null;
        /**
         * Taken from the model in setPreviousStepInfo. The three table builders dereference it
         * directly, so they throw NullPointerException if they run before that.
         */
        private FCIPGigEPort                    m_GigEPort              = null;


        private JPanel                          m_SummaryPanel           = null;
        /**
         * One constraints object is reused for every label in createSummaryPanel. GridBagLayout
         * copies it on each add, so later edits do not move components already placed. Any setting
         * that is not reassigned, such as anchor, carries over to the next add.
         */
        private GridBagConstraints              gc                      = new GridBagConstraints();
        private JLabel                          m_SelectedTunnelLabel    = null;
        private JEditorPane                     m_EditorPane            = null;
        private JScrollPane                     m_TextAreaSrollPane     = null;
        private JLabel                          disclaimerLable         = null;
        private JLabel                          warrningLabel           = null;

        /**
         * Per-type change counts. getConfirmationDataString zeroes them, getObjectStateText
         * increments them while the detail tables are built, and getSummaryTable reads them
         * afterwards.
         */
        private int m_IPInterfacesAdded         = 0;
        private int m_IPInterfacesRemoved       = 0;
        private int m_IPInterfacesUpdated       = 0;
        private int m_IPRoutesAdded             = 0;
        private int m_IPRoutesRemoved           = 0;
        private int m_IPRoutesUpdated           = 0;
        private int m_FCIPTunnelsAdded          = 0;
        private int m_FCIPTunnelsRemoved        = 0;
        private int m_FCIPTunnelsUpdated        = 0;

        /**
         * The cast requires the dialog to be a ConfigureGigEPortWizardDlg; any other WizardDlg
         * makes construction fail with ClassCastException.
         */
        public ConfigureGigEPortConfirmationStep(WizardDlg wizardDlg, String name)
        {
                super(wizardDlg, name);
                m_WizardDlg = (ConfigureGigEPortWizardDlg) wizardDlg;
        }

        /**
         * Passes on the same model object received in setPreviousStepInfo; this step never
         * replaces it with another object.
         */
        public Object getCurrentStepInfo()
        {
                return m_WizardModel;
        }

        public void setPreviousStepInfo(Object previousInfo)
        {
                // previousInfo must be a non-null ConfigureGigEPortWizardModel, otherwise the cast
                // or the getGigEPort call fails.
                m_WizardModel = (ConfigureGigEPortWizardModel) previousInfo;
                m_GigEPort = m_WizardModel.getGigEPort();

                // Components are built only on the first visit. Returning to the step reuses them
                // and only refreshes their text and visibility.
                if(m_SummaryPanel == null)
                {
                        createSummaryPanel();
                }

                m_WizardDlg.nextButtonTextChange();

                // The result is empty only when no counter rose while the detail tables were
                // built, meaning no change with a recognised state was found.
                String dataStr = getConfirmationDataString();

                // With nothing to save, the disclaimer and warning are hidden, a plain message
                // replaces the tables, and m_nextButtonEnabled is cleared; the other branch sets
                // it.
                if (dataStr.equalsIgnoreCase(""))
                {
                    disclaimerLable.setVisible(false);
                    warrningLabel.setVisible(false);
                    m_EditorPane.setText("<HTML>No information has been updated for selected FCIP tunnel."
                            + " You can cancel the wizard or go back to previous step and update the information.</HTML>");
                    m_nextButtonEnabled = false;
                }
                else
                {
                    disclaimerLable.setVisible(true);
                    warrningLabel.setVisible(true);
                    // Rebuilding the string here gives the same text as dataStr. Each call zeroes
                    // all counters before recounting, so the totals are not doubled.
                    m_EditorPane.setText(getConfirmationDataString());
                    m_nextButtonEnabled = true;
                }
        }


        @Override
        public void preNextStep() throws ValidationError
        {
                GigEPortController controller = GigEPortController.getInstance();
                // Both handlers print the stack trace and rethrow with the cause's message
                // appended. For example, a failure whose message is "timeout" becomes "The GigE
                // port configuration could not be saved: timeout".
                try
                {
                    controller.saveGigEPort(m_WizardModel.getGigEPort(), true);
                }
                catch(FCIPException fcipExcp)
                {
                    fcipExcp.printStackTrace();
                    throw new ValidationError("The GigE port configuration could not be saved: " + fcipExcp.getMessage(), this, null);
                }
                catch(Exception exp)
                {
                    exp.printStackTrace();
                    throw new ValidationError("The GigE port configuration could not be saved: " + exp.getMessage(), this, null);
                }
        }

        /**
         * Shows a wait cursor when a link in the summary is activated.
         *
         * @param event
         * The hyperlink event
         */
        public void hyperlinkUpdate(HyperlinkEvent event)
        {
            // Only ACTIVATED events change the cursor. ENTERED and EXITED events, fired as the
            // pointer moves over a link, leave it as it is.
            if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
            {
                Cursor curCursor = m_EditorPane.getCursor();
                Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
                m_EditorPane.setCursor(waitCursor);
            }
        }


        private void createSummaryPanel()
        {
                // The labels stack in rows 0 to 2 of a one-column grid placed at the top of the
                // step. The scrollable editor pane sits in the centre, so it takes all the
                // remaining height.
                JPanel labelPanel = new JPanel();
                labelPanel.setLayout(new GridBagLayout());

                // Swing renders JLabel text that starts with <HTML> as HTML, which produces the BR
                // line breaks and the red WARNING word.
                disclaimerLable = new JLabel("<HTML>Please review the GigE port configuration information before clicking"
                        + " the FINISH button.<BR>Clicking the FINISH button will save the GigE port configuration on the switch.</HTML>");
                gc.gridx = 0;
                gc.gridy = 0;
                gc.gridwidth = 1;
                gc.gridheight = 1;
                gc.anchor = GridBagConstraints.WEST;
                labelPanel.add(disclaimerLable, gc);

                warrningLabel = new JLabel("<HTML><BR><B> <font color = red>WARNING</font> : GigE Port Configuration is a disruptive process. Data transfer through the GigE <BR>port / FCIP Tunnel may be interrupted as a result of the FINISH button action.</B></HTML>");
                // anchor is not set again for this label, but WEST from the previous add is still
                // in gc, so this label is also left-aligned.
                gc.gridx = 0;
                gc.gridy = 1;
                gc.gridwidth = 1;
                gc.gridheight = 1;
                labelPanel.add(warrningLabel, gc);

                m_SelectedTunnelLabel = new JLabel("<HTML><BR><B>Summary of changes:  </B></HTML>");
                gc.gridx = 0;
                gc.gridy = 2;
                gc.gridwidth = 1;
                gc.gridheight = 1;
                gc.anchor = GridBagConstraints.WEST;
                labelPanel.add(m_SelectedTunnelLabel, gc);

                m_SummaryPanel = new JPanel();
                m_SummaryPanel.setLayout(new BorderLayout());
                m_SummaryPanel.add(labelPanel, BorderLayout.NORTH);

                m_EditorPane = new JEditorPane();
                // The content type must be set before setText is called so the generated table
                // markup is rendered instead of shown as literal tags. setEditable(false) makes
                // the pane display-only.
                m_EditorPane.setContentType("text/html");
                m_EditorPane.setEditable(false);

                JScrollPane scrollPane = new JScrollPane(m_EditorPane);
                m_SummaryPanel.add(scrollPane, BorderLayout.CENTER);

                // The step panel itself switches to BorderLayout, with the summary panel filling
                // all of it.
                setLayout(new BorderLayout());
                add(m_SummaryPanel, BorderLayout.CENTER);

        }

        private String getConfirmationDataString()
        {
                String finalDataString = "";
                String summaryDataString = "";

                String detailedDataString = "";

                // Counters must be zeroed here because getObjectStateText only ever increments
                // them. Without this, each refresh of the step would add onto the previous totals.
                m_IPInterfacesAdded = 0;
                m_IPInterfacesRemoved = 0;
                m_IPInterfacesUpdated = 0;
                m_IPRoutesAdded = 0;
                m_IPRoutesRemoved = 0;
                m_IPRoutesUpdated = 0;
                m_FCIPTunnelsAdded = 0;
                m_FCIPTunnelsRemoved = 0;
                m_FCIPTunnelsUpdated = 0;

                // The detail builders run before getSummaryTable because their getObjectStateText
                // calls fill the counters. Their order here is the order of the tables on the
                // page: interfaces, routes, then tunnels.
                detailedDataString += getIPInterfaceTableString();

                detailedDataString += getIPRouteTableString();

                detailedDataString += getFCIPTunnelTableString();

                // The result stays empty unless at least one counter is positive. A row with a
                // non-zero state other than 1, 2 or 3 still appears in a detail table with a blank
                // action but is not counted, so such rows alone give an empty result. One added
                // interface plus two removed routes gives the summary, then the interface table,
                // then the route table.
                if (!getSummaryTable().equalsIgnoreCase(""))
                {
                    finalDataString = "<HTML><BODY>"
                            + getSummaryTable()
                            + "<BR>"
                            + detailedDataString + ""
                            + "</BODY></HTML>";
                }

                return finalDataString;
        }

        /**
         * Returns an HTML table of changed IP interfaces with action, address, mask and MTU
         * columns. It returns an empty string when the map is null or holds no changed entry, so
         * an empty table never gets a heading.
         */
        private String getIPInterfaceTableString()
        {
            HashMap interfaceMap = m_GigEPort.getIPInterfaces(false);
            if (interfaceMap == null)
            {
                return "";
            }
            // HashMap values come in no guaranteed order, so the row order need not match the
            // order in which entries were added.
            Collection interfaces = interfaceMap.values();
            String ipInterfacetableString = "";
            Iterator iter = interfaces.iterator();
            while(iter.hasNext())
            {
                IPInterface element = (IPInterface)iter.next();
                if (element != null)
                {
                    // state 0: the object was not changed
                    if (element.getObjectState() != 0)
                    {
                        ipInterfacetableString += "<TR>";
                        // This call both fills the Action cell and counts the interface for the
                        // summary, so every changed, non-null entry is counted exactly once per
                        // build.
                        ipInterfacetableString += "<TD ALIGN=" + "CENTER" + "><FONT SIZE=3>"  + getObjectStateText(element.getObjectState(),element) + "</FONT></TD>";
                        // toString is called on the address, so a changed interface must have a
                        // non-null address or the build throws.
                        ipInterfacetableString += "<TD ALIGN=" + "CENTER" + "><FONT SIZE=3>"  + element.getIpAddress().toString() + "</FONT></TD>";
                        ipInterfacetableString += "<TD ALIGN=" + "CENTER" + "><FONT SIZE=3>"  + element.getNetMask() + "</FONT></TD>";
                        ipInterfacetableString += "<TD ALIGN=" + "CENTER" + "><FONT SIZE=3>"  + element.getMtuSize() + "</FONT></TD>";
                        ipInterfacetableString += "</TR>";
                    }
                }
            }
            // The heading, the header row and the table tags are wrapped around the rows only when
            // at least one row was produced.
            if (!ipInterfacetableString.equalsIgnoreCase(""))
            {
                ipInterfacetableString = "<BR><FONT SIZE=3><B>IP Interface Table "
                    + "</B></FONT>"
                    + "<TABLE BORDER=" + 1 + " CELLPADDING=" + 1 + " CELLSPACING=" + 1 + ">"
                    + "<TR>"
                    + "<TD ALIGN=" + "CENTER" + "><FONT SIZE=3><B>Action</B></FONT></TD>"
                    + "<TD ALIGN=" + "CENTER" + "><FONT SIZE=3><B>IP Address</B></FONT></TD>"
                    + "<TD ALIGN=" + "CENTER" + "><FONT SIZE=3><B>Subnet Mask</B></FONT></TD>"
                    + "<TD ALIGN=" + "CENTER" + "><FONT SIZE=3><B>MTU Size</B></FONT></TD>"
                    + "</TR>"
                    + ipInterfacetableString
                    + "</TABLE>";
            }
            return ipInterfacetableString;
        }

        /**
         * Follows the interface table's pattern, with destination, mask, gateway and metric
         * columns. The address, mask and gateway are converted with toString, so each must be
         * non-null for any changed route.
         */
        private String getIPRouteTableString()
        {
            HashMap routeMap = m_GigEPort.getIPRoutes(false);
            if (routeMap == null)
            {
                return "";
            }
            Collection routes = routeMap.values();
            String ipRoutetableString = "";
            Iterator iter = routes.iterator();
            while(iter.hasNext())
            {
                IPRoute element = (IPRoute)iter.next();
                if (element != null)
                {
                    if (element.getObjectState() != 0)
                    {
                        ipRoutetableString += "<TR>";
                        ipRoutetableString += "<TD ALIGN=" + "CENTER" + "><FONT SIZE=3>"  + getObjectStateText(element.getObjectState(),element) + "</FONT></TD>";
                        ipRoutetableString += "<TD ALIGN=" + "CENTER" + "><FONT SIZE=3>"  + element.getIpAddress().toString() + "</FONT></TD>";
                        ipRoutetableString += "<TD ALIGN=" + "CENTER" + "><FONT SIZE=3>"  + element.getNetMask().toString() + "</FONT></TD>";
                        ipRoutetableString += "<TD ALIGN=" + "CENTER" + "><FONT SIZE=3>"  + element.getGateway().toString() + "</FONT></TD>";
                        ipRoutetableString += "<TD ALIGN=" + "CENTER" + "><FONT SIZE=3>"  + element.getMetric() + "</FONT></TD>";
                        ipRoutetableString += "</TR>";
                    }
                }
            }
            if (!ipRoutetableString.equalsIgnoreCase(""))
            {
                ipRoutetableString = "<BR><FONT SIZE=3><B>IP Route Table "
                    + "</B></FONT>"
                    + "<TABLE BORDER=" + 1 + " CELLPADDING=" + 1 + " CELLSPACING=" + 1 + " >"
                    + "<TR>"
                    + "<TD ALIGN=" + "CENTER" + "><FONT SIZE=3><B>Action</B></FONT></TD>"
                    + "<TD ALIGN=" + "CENTER" + "><FONT SIZE=3><B>Destination IP</B></FONT></TD>"
                    + "<TD ALIGN=" + "CENTER" + "><FONT SIZE=3><B>Subnet Mask</B></FONT></TD>"
                    + "<TD ALIGN=" + "CENTER" + "><FONT SIZE=3><B>Gateway</B></FONT></TD>"
                    + "<TD ALIGN=" + "CENTER" + "><FONT SIZE=3><B>Metrics</B></FONT></TD>"
                    + "</TR>"
                    + ipRoutetableString
                    + "</TABLE>";
            }
            return ipRoutetableString;
        }

        /**
         * Null tunnels are skipped before any field is read. A missing remote WWN or preshared key
         * is shown as "Not Configured" rather than left blank.
         */
        private String getFCIPTunnelTableString()
        {
            HashMap tunnelMap = m_GigEPort.getFCIPTunnels(false);
            if (tunnelMap == null)
            {
                return "";
            }
            Collection tunnels = tunnelMap.values();
            String fcipTunneltableString = "";
            Iterator iter = tunnels.iterator();
            while(iter.hasNext())
            {
                FCIPTunnel element = (FCIPTunnel)iter.next();
                if (element == null)
                {
                    continue;
                }
                // String.valueOf turns a null WWN into the text "null", which is why that spelling
                // is checked below and replaced by "Not Configured", as an empty value is.
                String remote =String.valueOf(element.getRemoteWwn());
                String presharedKey = element.getPresharedKey();
                if (remote == null || remote.equals("") || remote.equalsIgnoreCase("null"))
                {
                    remote = "Not Configured";
                }
                // A null, empty or literal "null" key shows as "Not Configured"; any other key is
                // written into the cell exactly as returned.
                if (presharedKey == null || presharedKey.length() == 0 || presharedKey.equalsIgnoreCase("null"))
                {
                    presharedKey = "Not Configured";
                }
                if (element != null)
                {
                    if (element.getObjectState() != 0)
                    {
                        fcipTunneltableString += "<TR>";
                        // This table trims the action text and the addresses. Each data cell
                        // carries a fixed width so the twelve columns share the full-width table
                        // predictably.
                        fcipTunneltableString += "<TD ALIGN=" + "CENTER" + " WIDTH=60><FONT SIZE=3>"  + getObjectStateText(element.getObjectState(),element).trim() + "</FONT></TD>";
                        fcipTunneltableString += "<TD ALIGN=" + "CENTER" + " WIDTH=50><FONT SIZE=3>"  + element.getTunnelIndex() + "</FONT></TD>";
                        fcipTunneltableString += "<TD ALIGN=" + "CENTER" + " WIDTH=100><FONT SIZE=3>"  + element.getLocalIpAddress().toString().trim() + "</FONT></TD>";
                        fcipTunneltableString += "<TD ALIGN=" + "CENTER" + " WIDTH=100><FONT SIZE=3>"  + element.getRemoteIpAddress().toString().trim() + "</FONT></TD>";
                        fcipTunneltableString += "<TD ALIGN=" + "CENTER" + " WIDTH=130><FONT SIZE=3>"  + remote + "</FONT></TD>";
                        fcipTunneltableString += "<TD ALIGN=" + "CENTER" + " WIDTH=70><FONT SIZE=3>"  + element.getCommunicationRate() + "</FONT></TD>";
                        // The compression, turbowrite and tape pipelining flags each print as on
                        // or off.
                        fcipTunneltableString += "<TD ALIGN=" + "CENTER" + " WIDTH=60><FONT SIZE=3>"  + (element.isCompressionEnabled() ? "on" : "off") + "</FONT></TD>";
                        fcipTunneltableString += "<TD ALIGN=" + "CENTER" + " WIDTH=40><FONT SIZE=3>"  + (element.isTurbowriteEnabled() ? "on" : "off") + "</FONT></TD>";
                        fcipTunneltableString += "<TD ALIGN=" + "CENTER" + " WIDTH=40><FONT SIZE=3>"  + (element.isTapePipeliningEnabled() ? "on" : "off") + "</FONT></TD>";
                        // Policy numbers below 1 print as "Not Configured", so 0 or -1 both show
                        // that text, while 3 prints as "3". The IKE column on the next line uses
                        // the same rule.
                        fcipTunneltableString += "<TD ALIGN=" + "CENTER" + " WIDTH=40><FONT SIZE=3>"  + (element.getIPSecPolicy() < 1 ? "Not Configured" : ""+ element.getIPSecPolicy()) + "</FONT></TD>";
                        fcipTunneltableString += "<TD ALIGN=" + "CENTER" + " WIDTH=40><FONT SIZE=3>"  + (element.getIKEPolicy() < 1 ? "Not Configured" : "" + element.getIKEPolicy()) +"</FONT></TD>";
                        fcipTunneltableString += "<TD ALIGN=" + "CENTER" + " WIDTH=40><FONT SIZE=3>"  + presharedKey +"</FONT></TD>";
                        fcipTunneltableString += "</TR>";
                    }
                }
            }
            if (!fcipTunneltableString.equalsIgnoreCase(""))
            {
                // The twelve header cells follow the data cell order. The eighth column, filled
                // from isTurbowriteEnabled, is headed Fastwrite.
                fcipTunneltableString = "<BR><FONT SIZE=3><B>FCIP Tunnel Table "
                    + "</B></FONT>"
                    + "<TABLE BORDER=" + 1 + " CELLPADDING=" + 1 + " CELLSPACING=" + 1 + " WIDTH=100%>"
                    + "<TR>"
                    + "<TD ALIGN=" + "CENTER" + "><FONT SIZE=3><B>Action</B></FONT></TD>"
                    + "<TD ALIGN=" + "CENTER" + "><FONT SIZE=3><B>Tunnel ID</B></FONT></TD>"
                    + "<TD ALIGN=" + "CENTER" + "><FONT SIZE=3><B>Local IP</B></FONT></TD>"
                    + "<TD ALIGN=" + "CENTER" + "><FONT SIZE=3><B>Remote IP</B></FONT></TD>"
                    + "<TD ALIGN=" + "CENTER" + "><FONT SIZE=3><B>Remote WWN</B></FONT></TD>"
                    + "<TD ALIGN=" + "CENTER" + "><FONT SIZE=3><B>Communication Rate</B></FONT></TD>"
                    + "<TD ALIGN=" + "CENTER" + "><FONT SIZE=3><B>Compression</B></FONT></TD>"
                    + "<TD ALIGN=" + "CENTER" + "><FONT SIZE=3><B>Fastwrite</B></FONT></TD>"
                    + "<TD ALIGN=" + "CENTER" + "><FONT SIZE=3><B>Tape Pipelining</B></FONT></TD>"
                    + "<TD ALIGN=" + "CENTER" + "><FONT SIZE=3><B>IPSec Policy #</B></FONT></TD>"
                    + "<TD ALIGN=" + "CENTER" + "><FONT SIZE=3><B>IKE Policy #</B></FONT></TD>"
                    + "<TD ALIGN=" + "CENTER" + "><FONT SIZE=3><B>Preshared Key</B></FONT></TD>"
                    + "</TR>"
                    + fcipTunneltableString
                    + "</TABLE>";
            }

            return fcipTunneltableString;
        }

        /**
         * Translate the int value of the state to a String for display
         * and count the change for the summary table.
         *
         * @param intState
         * Object state value (1 = add, 2 = update, 3 = remove)
         *
         * @param type
         * The changed object
         *
         * @return
         * String representation of the state value.
         *
         */
        private String getObjectStateText(int intState, DomainObjectI type)
        {
                String state = "";
                // States other than 1, 2 and 3, including 0, fall through to default; they return
                // an empty label and count nothing.
                switch(intState)
                {
                        // The counter is chosen by runtime type. An object of any other
                        // DomainObjectI type still gets its label but adds to no counter.
                        case 3:
                                state = "Remove";
                                if (type instanceof IPInterface)
                                {
                                    m_IPInterfacesRemoved ++;
                                }
                                else if (type instanceof IPRoute)
                                {
                                    m_IPRoutesRemoved ++;
                                }
                                else if (type instanceof FCIPTunnel)
                                {
                                    m_FCIPTunnelsRemoved ++;
                                }
                                break;
                        case 1:
                                state = "Add";
                                if (type instanceof IPInterface)
                                {
                                    m_IPInterfacesAdded ++;
                                }
                                else if (type instanceof IPRoute)
                                {
                                    m_IPRoutesAdded ++;
                                }
                                else if (type instanceof FCIPTunnel)
                                {
                                    m_FCIPTunnelsAdded ++;
                                }
                                break;
                        case 2:
                                state = "Update";
                                if (type instanceof IPInterface)
                                {
                                    m_IPInterfacesUpdated ++;
                                }
                                else if (type instanceof IPRoute)
                                {
                                    m_IPRoutesUpdated ++;
                                }
                                else if (type instanceof FCIPTunnel)
                                {
                                    m_FCIPTunnelsUpdated ++;
                                }
                                break;
                        default:
                                break;
                }// End of Switch statement

                return state;
        }


        /**
         * Returns an empty string when all nine counters are zero. Otherwise it returns a grid
         * with a blank corner cell, Add, Update and Remove columns, and one row each for
         * interfaces, routes and tunnels. All three rows print once any count is positive, zeros
         * included: one added interface and two removed routes give rows 1 0 0, 0 0 2 and 0 0 0.
         */
        private String getSummaryTable()
        {
            String summaryTableString = "";
            if (m_IPInterfacesAdded > 0
                || m_IPInterfacesUpdated > 0
                || m_IPInterfacesRemoved > 0
                || m_IPRoutesAdded > 0
                || m_IPRoutesRemoved > 0
                || m_IPRoutesUpdated > 0
                || m_FCIPTunnelsAdded > 0
                || m_FCIPTunnelsRemoved > 0
                || m_FCIPTunnelsUpdated > 0
                )
            {
                summaryTableString = summaryTableString + "<FONT SIZE=3><B>Summary Table "
                + "</B></FONT>"
                + "<TABLE BORDER=" + 1 + " CELLPADDING=" + 1 + " CELLSPACING=" + 1 +">"
                + "<TR>"
                + "<TD ALIGN=" + "CENTER" + "><FONT SIZE=3> </FONT></TD>"
                + "<TD ALIGN=" + "CENTER" + "><FONT SIZE=3><B> Add</B></FONT></TD>"
                + "<TD ALIGN=" + "CENTER" + "><FONT SIZE=3><B> Update</B></FONT></TD>"
                + "<TD ALIGN=" + "CENTER" + "><FONT SIZE=3><B> Remove</B></FONT></TD>"
                + "</TR>";

                // Each row reads its counters in Add, Update, Remove order to match the header,
                // although the fields are declared in Added, Removed, Updated order.
                summaryTableString += "<TR>";
                summaryTableString += "<TD ALIGN=" + "CENTER" + " WIDTH=50><FONT SIZE=3><B> IP Interfaces </B></FONT></TD>";
                summaryTableString += "<TD ALIGN=" + "CENTER" + " WIDTH=80><FONT SIZE=3>"  + m_IPInterfacesAdded + "</FONT></TD>";
                summaryTableString += "<TD ALIGN=" + "CENTER" + " WIDTH=80><FONT SIZE=3>"  + m_IPInterfacesUpdated + "</FONT></TD>";
                summaryTableString += "<TD ALIGN=" + "CENTER" + " WIDTH=80><FONT SIZE=3>"  + m_IPInterfacesRemoved + "</FONT></TD>";
                summaryTableString += "</TR>";

                summaryTableString += "<TR>";
                summaryTableString += "<TD ALIGN=" + "CENTER" + " WIDTH=120><FONT SIZE=3><B> IP Routes </B></FONT></TD>";
                summaryTableString += "<TD ALIGN=" + "CENTER" + " WIDTH=80><FONT SIZE=3>"  + m_IPRoutesAdded + "</FONT></TD>";
                summaryTableString += "<TD ALIGN=" + "CENTER" + " WIDTH=80><FONT SIZE=3>"  + m_IPRoutesUpdated + "</FONT></TD>";
                summaryTableString += "<TD ALIGN=" + "CENTER" + " WIDTH=80><FONT SIZE=3>"  + m_IPRoutesRemoved + "</FONT></TD>";
                summaryTableString += "</TR>";

                summaryTableString += "<TR>";
                summaryTableString += "<TD ALIGN=" + "CENTER" + " WIDTH=120><FONT SIZE=3><B> FCIP Tunnels </B></FONT></TD>";
                summaryTableString += "<TD ALIGN=" + "CENTER" + " WIDTH=80><FONT SIZE=3>"  + m_FCIPTunnelsAdded + "</FONT></TD>";
                summaryTableString += "<TD ALIGN=" + "CENTER" + " WIDTH=80><FONT SIZE=3>"  + m_FCIPTunnelsUpdated + "</FONT></TD>";
                summaryTableString += "<TD ALIGN=" + "CENTER" + " WIDTH=80><FONT SIZE=3>"  + m_FCIPTunnelsRemoved + "</FONT></TD>";
                summaryTableString += "</TR></TABLE>";
            }
            return summaryTableString;
        }
}
