/*
 * Builds a Swing panel that lists a fabric's name server entries in a table, with refresh, auto
 * refresh, print, detail and accessible-devices actions. The constructor lays out the header
 * controls, fills the table model from fabric.getNameServerInfoList through populateModel, then
 * adds the footer buttons and status bar. refresh runs off the event thread under a
 * ZoneAdministration-wide lock, reloads the fabric and posts repopulation back to the event
 * thread. An AutoRefreshTimer thread calls refresh at autoRefreshInterval until dispose stops it.
 * The static getParentZones and getParentAliases helpers turn a row's port and WWNs into
 * comma-separated zone and alias names.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.components.BStatusBar;
import com.obroren.common.util.vendor.VendorDecoding;
import com.obroren.util.PrintableJTable;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.web.common.InterruptionException;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.SwitchTimeInfoListener;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.gui.WTStatusBar;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.AuthenticationFailedException;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.ConfigurationMember;
import com.obroren.web.zoning.fabric.FAHost;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.FabricAssistZone;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.WWNFactory;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZoneMember;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZonePortFactory;
import com.obroren.web.zoning.fabric.ZoningElement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * The custom display panel that displays Name Server entries.
 */
public class NameServerMainPanel extends JPanel implements ZoneConstants, SwitchTimeInfoListener
{
    /**
     * Host applet that receives activity messages and the polling icon state, is checked for
     * visibility, is closed by Close and leads to the owner frame; it must be assigned before
     * populateModel runs.
     */
    private NameServerApplet nsApplet = null;
    private Fabric fabric = null;

    /**
     * Auto refresh period in milliseconds. It starts at the configured polling interval, and
     * intervalChanged replaces it with the entered seconds times 1000; the timer thread reads it
     * before each sleep.
     */
    private int autoRefreshInterval = ZoneAdministration.getPollingInterval (NAMESERVER_MIN_POLLING_INTERVAL);
    
    private boolean autoRefreshOn = false;

    private NameServerTable table = null;
    private NameServerTableModel model = null;
    
    private JPanel         headerPanel = new JPanel();
    private JPanel         footerPanel = new JPanel();
    private BStatusBar   statusBar;
    
    private JButton refreshBtn = new JButton("Refresh");
    private JButton printBtn = new JButton("Print");
    private JButton closeBtn = new JButton("Close");
    private JButton searchBtn = new JButton("Search");
    private JButton filterBtn = new JButton("Filter");
    private JButton accessBtn = new JButton("Accessible Devices");
    private JButton detailBtn = new JButton("Detail View");
    
    private JCheckBox refreshCheck = new JCheckBox("Auto Refresh");
    private JLabel intervalLabel = new JLabel("Auto-Refresh Interval:");
    private JTextField interval = new JTextField(4);
    private JLabel seconds = new JLabel ("seconds");

    private JLabel numOfDevices = new JLabel();
    private JLabel numOfDevicesLabel = new JLabel ("Number of Devices:");
    
    /**
     * Lowest interval in seconds that the field accepts, derived from the same polling interval;
     * for example, 30000 ms gives 30. The constructor recomputes it from the same call.
     */
    private int minRefreshIntervalInSeconds = autoRefreshInterval/1000;
    
    /**
     * Background refresher; it is null while auto refresh is off, and dispose stops, joins and
     * clears it.
     */
    AutoRefreshTimer timerThread = null;
    
    /**
     * Switch time text shown in the status message after a refresh; both the switch time listener
     * and refresh update it.
     */
    private String switchTime = SwitchTimeInfoHandler.getInstance().getSwitchTime();
    /*****************************************************************************************************
    Method Description:
        Constructor.
    *****************************************************************************************************/
    public NameServerMainPanel (NameServerApplet ap, Fabric f)
    {
        // Registers for switch time updates before any field is assigned; the callback only writes
        // switchTime, so this early order is harmless.
        init ();
        
        nsApplet = ap;
        fabric = f;
        statusBar = new WTStatusBar();
        
        setLayout (new BorderLayout());
        
        setBorder (BorderFactory.createEtchedBorder());
        setBounds (new Rectangle (500,300));
        
        statusBar.setBorder (BorderFactory.createMatteBorder (1,0,0,0, Color.GRAY));
        
        //----- header ----------
        headerPanel.setLayout (new BorderLayout());
        
        JLabel nameLabel = new JLabel ("Name Server");
        nameLabel.setFont (new Font ("Arial", Font.BOLD, 14));
        JPanel nameLabelPanel = new JPanel (new FlowLayout (FlowLayout.CENTER));
        nameLabelPanel.add (nameLabel);
        
        JPanel controlPanel = new JPanel();
        controlPanel.setLayout (new FlowLayout (FlowLayout.LEFT));
        refreshCheck.addItemListener (new AutoRefresh());
        refreshCheck.setToolTipText ("Check to enable Auto Refresh. Un-check to disable Auto Refresh.");
        controlPanel.add (refreshCheck);
        
        controlPanel.add (Box.createHorizontalStrut (3));
        controlPanel.add (intervalLabel);
        minRefreshIntervalInSeconds = ZoneAdministration.getPollingInterval (NAMESERVER_MIN_POLLING_INTERVAL)/1000;
        interval.setText ("" + minRefreshIntervalInSeconds);
        interval.setToolTipText ("Enter the number of seconds for the refresh interval if Auto Refresh is checked.");
        interval.addFocusListener (new IntervalFocus());
        interval.addKeyListener (new IntervalKey());
        controlPanel.add (interval);
        controlPanel.add (seconds);
    
        controlPanel.add (Box.createHorizontalStrut (60));
        controlPanel.add (numOfDevicesLabel);
        controlPanel.add (numOfDevices);
         
        headerPanel.add (controlPanel, BorderLayout.SOUTH);
        //----- header ----------        
        add (headerPanel, BorderLayout.NORTH);

        // setActivity and populateModel use nsApplet and fabric, so both must be assigned before
        // this point.
        nsApplet.setActivity ("Processing name server entries ...", true);

        //create model and popuate with data and add to table
        model = new NameServerTableModel ();
        // The model is filled before the table is built, so the table starts with its rows.
        populateModel ();
        
        nsApplet.setActivity ("Creating name server table ...", true);

        //create table and show selection and enable resizing
        table = createTable();
        table.setRowSelectionAllowed (true);
        ListSelectionModel selectionModel = table.getSelectionModel();
        // Single selection keeps the detail and accessible-devices actions working on exactly one
        // row.
        selectionModel.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);   
        selectionModel.addListSelectionListener (new NSRowSelectionHandler());
        
    // Columns are looked up by name, so this must run after createTable.
    setColumnWidth();
        
        // Keeps the preferred widths set above instead of squeezing the columns to fit the panel
        // width.
        table.setAutoResizeMode (JTable.AUTO_RESIZE_OFF);
        table.addMouseListener (new NSTableMouseAdapter());
        
        add (table.getTableWithCustomHeader(), BorderLayout.CENTER);
        
        updateDeviceCount();
        
        //----- footer ----------        
        footerPanel.setLayout (new BorderLayout());
        JPanel btnPanel = new JPanel (new FlowLayout (FlowLayout.RIGHT));
        btnPanel.add (Box.createVerticalStrut (5));
        
    detailBtn.addActionListener (new NSEntryDetailView());
    // Detail and accessible-devices buttons start disabled; NSRowSelectionHandler enables them
    // once a row is selected.
    detailBtn.setEnabled (false);
    detailBtn.setToolTipText ("Select device from the table to view detailed information in a pop up window.");
    btnPanel.add (detailBtn);

    accessBtn.addActionListener (new ZoneAccessibleDevicesView());
    accessBtn.setEnabled (false);
    accessBtn.setToolTipText ("Select device from the table to view its zone-accessible devices.");
    btnPanel.add (accessBtn);

        refreshBtn.addActionListener (new Refresh());
    refreshBtn.setToolTipText ("Select to refresh the window immediately.");
        btnPanel.add (refreshBtn);
        
        printBtn.addActionListener (new Print());
    printBtn.setToolTipText ("Select to print the Name Server entries.");
        btnPanel.add (printBtn);
        
        closeBtn.addActionListener (new Close());
    closeBtn.setToolTipText ("Select to close the window.");
        btnPanel.add (closeBtn);
        
        btnPanel.add (Box.createHorizontalStrut (5));

        footerPanel.add (btnPanel, BorderLayout.NORTH);
        footerPanel.add (Box.createVerticalStrut (6), BorderLayout.CENTER);
        footerPanel.add (statusBar, BorderLayout.SOUTH);
        // The constructor's load does not go through refresh, so the completed message is set here
        // directly.
        statusBar.displayMessage ("Refreshing Name Server Information... done");
        //----- footer ----------        
        add (footerPanel, BorderLayout.SOUTH);
        
        // Auto Refresh starts unchecked, so the interval controls start greyed out; AutoRefresh
        // enables them when the box is checked.
        setControlEnabled (false);

    }
    
    public NameServerTable getNameServerTable()
    {
        return table;
    }

    private void init ()
    {
        SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener ((SwitchTimeInfoListener)this);
    }
    
    /**
     * Called by SwitchTimeInfoHandler when the switch time changes; only the text is kept, and the
     * offset and time zone are ignored.
     */
    public void switchTimeInfoChanged (String switchTime, long offsetInSeconds, TimeZone timeZone)
    {
        //publish switch time
        this.switchTime = switchTime;		
    }
    
    private NameServerTable createTable()
    {
        return new NameServerTable (model);
    }

    /**
     * Walks NS_COLUMN_NAMES with NS_COLUMN_WIDTH and NS_COLUMN_TOOLTIPS as parallel arrays, so
     * both must have at least as many entries. Each column gets its own header renderer carrying
     * its tooltip.
     */
    private void setColumnWidth()
    {
        for (int i=0; i<NS_COLUMN_NAMES.length; i++)
        {
            table.setColumnPreferredWidth (NS_COLUMN_NAMES[i], NS_COLUMN_WIDTH[i]);
        
            TableColumn tc = table.getColumn (NS_COLUMN_NAMES[i]);
            TableHeaderRenderer thRenderer = new TableHeaderRenderer();
            thRenderer.setToolTipText (NS_COLUMN_TOOLTIPS[i]);
            tc.setHeaderRenderer (thRenderer);
        }
    }

    /*************************************************************************
    Method Description:
        Populates model with data.
    
    Return value:
        N/A.
    
    Parameters Passed:
        N/A.
    *************************************************************************/
    private void populateModel()
    {
        // Clearing first makes a refresh replace the rows rather than append to them.
        model.clearData();
        // A single hashtable is reused for every row and cleared at the start of each one.
        Hashtable values = new Hashtable();

        // 'tableRows' is released as soon as the table model has been populated.
        Vector tableRows = fabric.getNameServerInfoList();

        // Maps each column position to the info key whose value fills it, taken from the second
        // entry of each NS_COLUMN_NAME_KEY_MAP pair.
        String currentColumnOrder[] = new String[NS_COLUMN_NAMES.length];

        for (int i=0; i<NS_COLUMN_NAMES.length; i++)
        {
            // info key of each column in its current order
            currentColumnOrder[i] = NS_COLUMN_NAME_KEY_MAP[i][1];
        }

        // One model row is added per fetched entry; an empty list leaves the model empty.
        for (int i=0; i<tableRows.size(); i++)        //go through the rows
        {
            nsApplet.setActivity ("Processing name server entry " + i + " ...", false);
            values.clear();
            Vector newRow = new Vector();
            String [] entry = (String [])tableRows.elementAt(i);
            String s_domain = "";
            String s_area = "";
            String s_userport = "";

            // j and k advance together, so a short entry leaves the later keys unset and their
            // cells null, and fields beyond NS_INFO_KEYS are ignored.
            for (int j=0,k=0; j<NS_INFO_KEYS.length && k<entry.length; j++,k++)        //gather all fields
            {                   
                String sValue = ""; 
                // A null field becomes the empty string.
                if (entry[k] != null) 
                    sValue = entry[k].trim();   
        
                int iValue = -1;
                try
                {
                    iValue = Integer.parseInt (sValue);
                } 
                catch (NumberFormatException nfe)
                {
                }
                // A field is stored as an Integer only when it parses, is not -1, has at most
                // three characters and is not "N/A". For example, "12" becomes Integer 12, while
                // "0123", "-1" and "" stay strings.
                if (iValue == -1 || sValue.length() > 3 || sValue.equals("N/A")) 
                    values.put (NS_INFO_KEYS[j], sValue);
                else
                    values.put (NS_INFO_KEYS[j], new Integer(iValue));

                // Port index, domain and port number are kept to build the ZonePort below.
                if (j == NS_PORTINDEX_INDX)
                    s_area = sValue;                    
                if (j==NS_DOMAIN_INDX)
                    s_domain = sValue.trim();
                if (j==NS_PORTNUM_INDX)
                    s_userport = sValue.trim();
                // Empties each field of the fetched row array once it has been read.
                entry[k] = null;                
            }

            // getParentZones and getParentAliases read keys 0, 1, 2, 4 and 18 from values, so the
            // loop above must have filled them.
            values.put ("Member Of Zones", getParentZones (values, fabric));
            values.put ("Member Of Aliases", getParentAliases (values, fabric));
            // The vendor column is decoded from the key 1 value, which getParentZones treats as
            // the node WWN.
            values.put (NS_INFO_KEYS[13], VendorDecoding.getVendorFromWWNString ((String)values.get(NS_INFO_KEYS[1])));

            // A port built from domain, area and user port supplies the fabric port name; a null
            // name is stored as the empty string.
            ZonePort pt = ZonePortFactory.getInstance().createPort (s_domain, s_area, null, null, s_userport);
            String ptname = pt.getPortName();
            if (ptname == null) 
                ptname = "";
            values.put ("Fabric Port Name", ptname);

            for (int j=0; j<NS_COLUMN_NAMES.length; j++)
            {
                // Create new row using the current table column order.
                newRow.addElement (values.get (currentColumnOrder[j]));
            }
            // Keys missing from values give null cells in the new row.
            model.addRecord (newRow);
        }
        values.clear();
        values = null;
        tableRows = null;

    }

    /**
     * Stops auto refresh. stopIt clears the loop flag, interrupt wakes the thread from its sleep,
     * and join waits until it ends, so a refresh call already running finishes first. An
     * interrupted join is ignored. With no timer running, this only clears the field.
     */
    public void dispose()
    {
        if (timerThread != null)
        {
            timerThread.stopIt();
            timerThread.interrupt();
            
            try
            {
                timerThread.join();
            }
            catch (InterruptedException e)
            {
            }
        }
        timerThread = null;
    }

  
    /** 
    * Collects the names of the zones that contain the device's port,
    * port WWN or node WWN, directly or through an alias or fabric assist host.
    */    
    public static String getParentZones (Hashtable value, Fabric fabric)
    {
    int i = 0;
    int j = 0;
        Vector parentZones = new Vector();
        StringBuffer sb = new StringBuffer();
        // All five keys must be present in value, or toString throws NullPointerException. Values
        // stored as Integer become their digit strings.
        String domainStr = value.get (NS_INFO_KEYS[0]).toString();
        String userportStr = value.get (NS_INFO_KEYS[4]).toString();
        String areaStr = value.get (NS_INFO_KEYS[18]).toString();
        String portWWNStr = value.get (NS_INFO_KEYS[2]).toString();
        String nodeWWNStr = value.get (NS_INFO_KEYS[1]).toString();
        // Port and WWN objects come from factories keyed by the fabric's unique zone identifier;
        // each WWN is flagged as a port or node WWN before the searches.
        ZonePort port = ZonePortFactory.getInstance (fabric.getZoneInfo().getUniqueZoneIdentifier()).createPort (domainStr, areaStr, null, null, userportStr);
        WWN pwwn = WWNFactory.getInstance(fabric.getZoneInfo().getUniqueZoneIdentifier()).createWWN (portWWNStr);
        pwwn.setIsNodeWWN (false);
        WWN nwwn = WWNFactory.getInstance(fabric.getZoneInfo().getUniqueZoneIdentifier()).createWWN (nodeWWNStr);
        nwwn.setIsNodeWWN (true);

        // Direct and alias-based zone membership is searched for all three identities, then fabric
        // assist zones. The shared vector and its contains checks keep each zone once, in the
        // order it was first found.
        findParentZonesForZoneMember (port, parentZones);
        findParentZonesForZoneMember (pwwn, parentZones);
        findParentZonesForZoneMember (nwwn, parentZones);
        
        findParentFAZonesForFAHost (port, parentZones, fabric);
        findParentFAZonesForFAHost (pwwn, parentZones, fabric);
        findParentFAZonesForFAHost (nwwn, parentZones, fabric);
        
        // Example: with zones zoneA and zoneB where only zoneA is in the enabled configuration,
        // the result is "zoneA*, zoneB"; with no zones found it is the empty string.
        for (i=0; i<parentZones.size(); i++)
        {
            Zone aZone = (Zone)parentZones.elementAt(i);
            sb.append (aZone.toString());
            //indicate with astrisk that this zone is part of the 
            //current enabled configuration
            if (isZonePartOfEnabledCfg (aZone, fabric))
                sb.append ("*");
            
            //comma separator
            if (i<parentZones.size()-1)
                sb.append (", ");
        }
        //garbage collection, to help
        parentZones.clear();
        parentZones = null;
        
        return sb.toString();
    }
        
    /**
     * Scans each fabric assist zone, matching member against the zone's own FA host member or
     * against the FA host of any alias among its members. It returns at the first match, so one
     * call adds at most one zone; a null member returns at once.
     */
    private static void findParentFAZonesForFAHost (ZoneMember member, Vector v, Fabric fabric)
    {
        if (member == null) return;
        
        Object[] fazones = fabric.getFaArray();
        
        for (int j=0; j<fazones.length; j++)
        {
            FabricAssistZone fazone = (FabricAssistZone)fazones[j];
            
            //if this zone was already found, don't do anything
            if (v.contains (fazone)) continue;
            
            FAHost host = fazone.getFAHost();
            if (host != null)
            {
                //this host is the address member
                if (member.equals (host.getFAMember()) && !v.contains (fazone))
                {
                    v.addElement (fazone);
                    return;
                }
            }
            
            //the address member is one of the member of the fa zone
            Object[] membersForZone = fazone.getMemberArray();
            // Only Alias members are inspected; other member types are skipped.
            for (int i=0; i<membersForZone.length; i++)
            {
                if (membersForZone[i] instanceof Alias)
                {
                    FAHost host1 = ((Alias)membersForZone[i]).getFAHost();
                    if (host1 != null)
                    {
                        //this host is the address member
                        if (member.equals (host1.getFAMember()) && !v.contains (fazone))
                        {
                            v.addElement (fazone);
                            return;
                        }
                    }
                }//end is Alias
            }
        }
    }
    
    /**
     * Adds zones that list member directly, plus zones that contain an alias which contains
     * member. Only one alias level is followed, and zones already in v are not added again.
     */
    private static void findParentZonesForZoneMember (ZoneMember member, Vector v)
    {
        Object[] parents = member.getLogicalParentArray();
        for (int i=0; i<parents.length; i++)
        {
            ZoningElement parent = (ZoningElement)parents[i];
            if (parent instanceof Zone)
            {
                if (!v.contains (parent))
                    v.addElement ((Zone)parent);
            }
            
            //parent alias, so get its parent zones
            else if (parent instanceof Alias)
            {
                Object[] aliasParents = parent.getLogicalParentArray();
                for (int j=0; j<aliasParents.length; j++)
                {
                    ZoningElement grandParent = (ZoningElement)aliasParents[j];
                    if (grandParent instanceof Zone)
                    {
                        if (!v.contains (grandParent))
                            v.addElement ((Zone)grandParent);
                    }
                }
            }//end is alias
        }
    }
    
    /**
     * Returns false when no configuration is enabled; otherwise only Zone members of the
     * configuration are compared.
     */
    private static boolean isZonePartOfEnabledCfg (Zone zone, Fabric fabric)
    {
        Configuration cfg = fabric.getCurrentEnabledCFG();
        if (cfg == null) return false;
        
        Object[] cfgChildren = cfg.getMemberArray();
        for (int i=0; i<cfgChildren.length; i++)
        {
            ConfigurationMember mem = (ConfigurationMember)cfgChildren[i];
            if (mem instanceof Zone)
            {
                //compare object pointers only since error configuration can have
                //name that points to an object but name colllision with another zone
                //we only want the zone that is part of the enabled config, the other 
                //is not
                if (mem == zone)
                    return true;
            }
        }
        return false;
    }
    
    /** 
    * Collects the names of the aliases that contain the device's port WWN
    * or node WWN, directly or through a fabric assist host.
    */    
    public static String getParentAliases (Hashtable value, Fabric fabric)
    {
        Vector parentAliases = new Vector();
        StringBuffer sb = new StringBuffer();

        // Keys 0, 18, 2 and 1 must be present in value, or toString throws NullPointerException.
        String domainStr = value.get (NS_INFO_KEYS[0]).toString();
        String portStr = value.get (NS_INFO_KEYS[18]).toString();

        String portWWNStr = value.get (NS_INFO_KEYS[2]).toString();
        String nodeWWNStr = value.get (NS_INFO_KEYS[1]).toString();

        ZonePortFactory.getInstance (fabric.getZoneInfo().getUniqueZoneIdentifier()).createPort (domainStr, portStr, null, null);
        WWN pwwn = WWNFactory.getInstance (fabric.getZoneInfo().getUniqueZoneIdentifier()).createWWN (portWWNStr);
        pwwn.setIsNodeWWN (false);
        WWN nwwn = WWNFactory.getInstance (fabric.getZoneInfo().getUniqueZoneIdentifier()).createWWN (nodeWWNStr);
        nwwn.setIsNodeWWN (true);

        // Direct alias membership comes first, then aliases whose FA host member equals the WWN;
        // contains checks keep each alias once. For example, the result reads "ali1, ali2", or the
        // empty string when none is found.
        findParentAliasesForZoneMember (pwwn, parentAliases);
        findParentAliasesForZoneMember (nwwn, parentAliases);
        
        findParentAliasesForFAMember (pwwn, parentAliases, fabric);
        findParentAliasesForFAMember (nwwn, parentAliases, fabric);
        
        for (int i=0; i<parentAliases.size(); i++)
        {
            sb.append (((Alias)parentAliases.elementAt(i)).toString());
            //comma separator
            if (i<parentAliases.size()-1)
                sb.append (", ");
        }
        
        //garbage collection, to help
        parentAliases.clear();
        parentAliases = null;
        
        return sb.toString();
    }
        
    /**
     * Checks each alias in the fabric, skips those without an FA host, and adds those whose FA
     * host member equals member and that are not already in v.
     */
    private static void findParentAliasesForFAMember (ZoneMember member, Vector v, Fabric fabric)
    {
        Object[] aliases = fabric.getAliasArray();
    
        for (int i=0; i<aliases.length; i++)
        {
            FAHost fahost = ((Alias)aliases[i]).getFAHost();
            if (fahost != null && fahost.getFAMember().equals (member)
                && !v.contains (aliases[i]))
            {
                v.addElement (aliases[i]);
            }
        }
    }
    
    /**
     * Keeps only Alias parents. Arrays.sort needs the parents to be mutually Comparable under
     * their natural ordering, or it throws ClassCastException.
     */
    private static void findParentAliasesForZoneMember (ZoneMember member, Vector v)
    {
        Object[] parents = member.getLogicalParentArray();
        
        //must sort here otherwise fabric alias may be include if they have the same
        //name as a regular alias
        Arrays.sort (parents);
        
        for (int i=0; i<parents.length; i++)
        {
            if (parents[i] instanceof Alias)
            {
                if (!v.contains (parents[i]))
                    v.addElement ((Alias)parents[i]);
            }   
        }
    }
    
    /** Refresh table data. */
    private synchronized void refresh (boolean isPolling)
    {
        // Becomes true only when the load inside the lock completes; it chooses between
        // repopulating the table and showing the failure message.
        boolean nsDataChanged = false;
        
        long cachedNSTimeStamp = -1;
        long freshNSTimeStamp = -1;
        
        // A hidden window returns before the polling icon or cursor is touched, so an auto refresh
        // tick then does nothing.
        if (!nsApplet.isVisible())
            return; //do not refresh hidden window NS
        
        //set polling icon on for auto refresh
        if (isPolling)
            nsApplet.setPollingOn (true);
        try
        {
            setCursor (new Cursor (Cursor.WAIT_CURSOR));
            
            //synchronize here so only one thread can refresh Nameserver at a time
            synchronized (ZoneAdministration.class)
            {
                // The method lock serializes this panel's refreshes, and the
                // ZoneAdministration.class lock also makes them take turns with any other code
                // locking that class.
                switchTime = SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();
                
                //get cached nameserver time stamp
                cachedNSTimeStamp = fabric.getNSTimeStamp();
                
                //now get latest nameserver time stamp from switch
                ZoneAdministration.setIsNameServer (true);
                // The name server flag is true only around the timestamp fetch and the load;
                // finally resets it even when either call throws.
                try
                {
                    freshNSTimeStamp = fabric.getNSChangeTimeFromFabric();

                    //refresh nameserver array
                    fabric.load();
                }
                finally
                {
                    ZoneAdministration.setIsNameServer (false);
                }

                //set the NS timestamp for next comparion cycle
                fabric.setNSTimeStamp (freshNSTimeStamp);

                // Reached only when both fabric calls returned normally.
                nsDataChanged = true;
            }//end synchronized
        }
        catch (InterruptionException e1)
        {

            // On interruption the trace is printed and the cursor reset, and no status message is
            // shown; the finally below still runs on this return.
            Debug.printTrace (e1);
            setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
            return;
        }
        catch (IllegalStateException ie)
        {
            // Reports an unreachable switch and returns without touching the table.
            statusBar.displayMessage ("Refreshing Name Server Information... Failed: Switch is currently not reachable.");
            setCursor (new Cursor (Cursor.DEFAULT_CURSOR));       
            return;
        }
        catch (WebLicenseMissingException wle)
        {
            setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
            statusBar.displayMessage ("Could not refresh Name Server table because Web License is missing.");
            return;
        }
        catch (AuthenticationFailedException afe)
        {
        }
        catch (SwitchException se)
        {
        }
        finally
        {
            // Runs on every exit from the try, including the early returns above, so the polling
            // icon turned on at the start is always turned off.
            if (isPolling)
                nsApplet.setPollingOn (false);    
        }

        //repopulate table
        if (nsDataChanged)
        {
            // Model, labels and status bar are updated on the event thread, while refresh itself
            // runs on the Refresh or timer thread.
            SwingUtilities.invokeLater (new Runnable()
            {
                public void run()
                {
                    populateModel();
                    model.fireTableDataChanged();

                    //clear cursor
                    setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
                    // Uses the switchTime read at the start of this refresh, or a later value set
                    // by the listener.
                    statusBar.displayMessage ("Name Server table refreshed on " + switchTime);
                    
                    updateDeviceCount();
                }
            }
            );

        }//end if data changed
        else
        {
            //clear cursor
            setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
            statusBar.displayErrorMessage ("Refreshing Name Server Information... Failed.");
        }
    }
    
    /**
     * The device count shown is the model's current row count.
     */
    private void updateDeviceCount()
    {
        //find number of devices and set on UI
        numOfDevices.setText (new Integer(model.getRowCount()).toString());
    }
    
    /**
     * The label, field and unit label are switched together; the field turns light gray when
     * disabled and white when enabled.
     */
    private void setControlEnabled (boolean value)
    {
        intervalLabel.setEnabled (value);
        interval.setEnabled (value);
        if (!value)
            interval.setBackground (Color.lightGray);
        else
            interval.setBackground (Color.white);
        seconds.setEnabled (value);
    }
    
    /**
     * Accepts only integer text at or above minRefreshIntervalInSeconds and small enough to be
     * held in milliseconds as an int. With a minimum of 15,
     * "20" passes, while "10", "" and "20s" fail.
     */
    private boolean isInputValid (String text)
    {
        try
        {
            int value = Integer.parseInt (text);
            // Integer.MAX_VALUE / 1000 is 2147483, the largest number of seconds intervalChanged
            // can multiply by 1000 without overflowing an int.
            if (value < minRefreshIntervalInSeconds || value > Integer.MAX_VALUE / 1000)
                return false;
            else
                return true;
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }
    
    /**
     * Valid text sets the period in milliseconds; for example, "45" gives 45000. Invalid text
     * resets the field to the minimum and refocuses it, but leaves autoRefreshInterval at its
     * previous value. The timer picks up the new value at its next sleep.
     */
    private void intervalChanged()
    {
        String text = interval.getText();
        if (isInputValid (text))
        {
            statusBar.displayMessage ("Auto Refresh Interval has been set to " + text + " seconds.");
            autoRefreshInterval = Integer.parseInt (text) * 1000;
        }    
        else
        {
            String msg = "The value entered for Auto Refresh Interval, \""
                + text + "\", is invalid. It has been set back to minimum value of "
                + minRefreshIntervalInSeconds + " seconds.";
            interval.setText ("" + minRefreshIntervalInSeconds);
            interval.selectAll();
            interval.requestFocus();
            
            statusBar.displayErrorMessage (msg);
        }
    }
    
    /** Use for status bar display. */
    public void showStatusMessage (String msg)
    {
        statusBar.displayMessage (msg);
    }
    /**
     * Walks up the parent chain from the applet's parent until it reaches a Frame, which then owns
     * the detail and accessible-devices dialogs.
     */
    public Frame getTopMostFrame()
    { 
        Component c = nsApplet.getParent();
        while (!(c instanceof Frame))
            c = c.getParent();
    
        return (Frame)c;  
    } 
    /**
    * Do search.
    *
    * @param name is what to searh for
    * @param bMatchCase is true if dealing with case sensitive, else false
    * @param bWholeWord is true if the whole cell value must match;
    * note that search string will match any substring of the table cell string value, unless 
    * this param is set to true
    * 
    * @return returns the indeces of the table data which match the search string
    */
    protected int[] search (String name, boolean bMatchCase, boolean bWholeWord)
    {
        Vector result = new Vector();
        String wwn = null;
        
        TableModel mod = table.getModel();
        // Compares against model column 6 of every row. Unless bMatchCase is set, both sides are
        // upper-cased; bWholeWord requires equality, otherwise a substring is enough. For example,
        // "0a" without match case matches a cell "10:00:0A". Indices come back in ascending model
        // row order, and an empty name in substring mode matches every row.
        for (int i=0; i<mod.getRowCount(); i++)
        {
            wwn = mod.getValueAt (i, 6).toString();
            
            //case insensitive compare
            if (!bMatchCase)
            {
                wwn = wwn.toUpperCase();
                name = name.toUpperCase();
            }
            
            if (bWholeWord)
            {
                if (wwn.equals (name))
                    result.addElement (new Integer (i));
            }
            else
            {
                if (wwn.indexOf (name) != -1)
                    result.addElement (new Integer (i));
            }            
        }
        
        //copy vector into array and return the array
        int[] retval = new int[result.size()];
        
        for (int i=0; i<result.size(); i++)
        {
            Integer it = (Integer)result.elementAt(i);
            retval[i] = it.intValue();
        }
        
        return retval;
    }
    
    /** Sets the selected table item. */
    public void setSelection (int index)
    {
        // Under single selection mode this replaces any earlier selection.
        table.getSelectionModel().setSelectionInterval (index,index);
    }

    class Close implements ActionListener
    {
        public void actionPerformed (ActionEvent eve)
        {
            nsApplet.dispose();
        }
    }

    class Filter implements ActionListener
    {
        public void actionPerformed (ActionEvent eve)
        {
        }
    }

    class Search implements ActionListener
    {
        public void actionPerformed (ActionEvent eve)
        {
            // Opens the search dialog obtained from NSSearchDialog.getInstance for this panel.
            NSSearchDialog dlg = NSSearchDialog.getInstance (NameServerMainPanel.this);
            dlg.show();
        }
    }

    class Print implements ActionListener
    {
        public void actionPerformed (ActionEvent eve)
        {
            // Printing runs on its own thread, so the event thread is not held while it runs; any
            // exception is printed to standard error.
            final PrintableJTable p = new PrintableJTable (table);

            new Thread (
                new Runnable()
                {
                    public void run()
                    {
                        try
                        {
                            p.print();
                            
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        
                    }
                }
                ).start(); 
        }
    }

    class Refresh implements ActionListener
    {
        public void actionPerformed (ActionEvent eve)
        {
            statusBar.displayMessage ("Refreshing Name Server Information...");

            //refresh table in seperate thread so the dialog refreshes
            new Thread (
                        new Runnable()
                        {
                            public void run()
                            {
                                refresh (false);
                            }
                        }
                    ).start();
        }
    }
    
    class NSEntryDetailView implements ActionListener
    {
        public void actionPerformed (ActionEvent e)
        {
        
            // Does nothing when no row is selected.
            if (table.getSelectedRow() >= 0)
            {
                int row = table.getSelectedRow();
                Vector nsEntry = (Vector)model.getRecord (row);
                // Vector.clone is shallow, so the dialog gets its own vector that holds the same
                // element objects as the model row.
                Vector clonensEntry = (Vector)nsEntry.clone();

                NameServerEntrySummaryDialog dlg = new NameServerEntrySummaryDialog (getTopMostFrame(), clonensEntry, fabric);
                dlg.setVisible (true);
            }
        }
    }
    
    class ZoneAccessibleDevicesView implements ActionListener
    {
        public void actionPerformed (ActionEvent evt)
        {
            if (table.getSelectedRow() != -1)	//selection made
            {
                // Column 2 of the selected row is passed to the dialog as the device id; the cell
                // must hold a String.
                String pid = (String)model.getValueAt (table.getSelectedRow(), 2);
                ZoneAccessibleDevicesDialog dlg = new ZoneAccessibleDevicesDialog (getTopMostFrame(), pid, fabric);
                dlg.setVisible (true);
            }
        }
    }
    
    class NSTableMouseAdapter extends MouseAdapter 
    {
        public void mouseClicked (MouseEvent e)
        {
            // A double click goes through detailBtn so it acts exactly like the button. The
            // right-click branch needs modifiers equal to BUTTON3_MASK alone, so a modified right
            // click shows no menu.
            if (e.getClickCount() > 1)
            {
                detailBtn.doClick();
            }
            else if (e.getModifiers() == InputEvent.BUTTON3_MASK)
            {
                // The enabled state of accessBtn tracks the selection, so the popup appears only
                // while a row is selected.
                boolean isEnabled = accessBtn.isEnabled();
                if (isEnabled)
                {
                    JPopupMenu popUp = new JPopupMenu();
                    JMenuItem menuItem = new JMenuItem ("Detail View");
                    menuItem.addActionListener (new NSEntryDetailView());
                    popUp.add (menuItem);

                    menuItem  = new JMenuItem ("Accessible Devices");
                    menuItem.addActionListener (new ZoneAccessibleDevicesView());
                    popUp.add (menuItem);
                    
                    popUp.show (table, e.getX(), e.getY());
                }
            }//end is right mouse click
        }//end mouse clicked
    }

    class NSRowSelectionHandler implements ListSelectionListener
    {
        public void valueChanged (ListSelectionEvent e)
        {
            // Both buttons follow whether any row is selected.
            accessBtn.setEnabled (table.getSelectedRowCount() > 0);
            detailBtn.setEnabled (table.getSelectedRowCount() > 0);
        }
    }
    
    class AutoRefresh implements ItemListener
    {
        public void itemStateChanged (ItemEvent e)
        {
            // Checking the box enables the controls, focuses the field and starts a new timer.
            // Unchecking disables them and calls dispose, which joins the timer on the event
            // thread, so that thread waits for any refresh in progress.
            if (e.getStateChange() == ItemEvent.SELECTED)
            {
                autoRefreshOn = true;
                setControlEnabled (true);
                interval.selectAll();
                interval.requestFocus();
                timerThread = new AutoRefreshTimer();
                timerThread.start();
            }
            if (e.getStateChange() == ItemEvent.DESELECTED)
            {
                autoRefreshOn = false;
                setControlEnabled (false);
                dispose();
            }
        }
    }
    
    class IntervalFocus implements FocusListener
    {
        public void focusGained (FocusEvent e)
        {
        }
        
        public void focusLost (FocusEvent e)
        {
            // Leaving the field validates and applies its value.
            intervalChanged();
        }
    }
    
    class IntervalKey implements KeyListener
    {
        public void keyPressed (KeyEvent e)
        {
        }
        
        public void keyReleased (KeyEvent e)
        {
            // Enter and focus loss both call intervalChanged, so
            // a single edit can be validated twice.
            if (e.getKeyCode() == KeyEvent.VK_ENTER) //enter is pressed
            {
                intervalChanged();
            }
        }
        
        public void keyTyped (KeyEvent e)
        {
        }
    }
    
    /**
     * Sleeps before each refresh, so the first auto refresh comes one interval after the box is
     * checked; the interval is reread at every sleep.
     */
    class AutoRefreshTimer extends Thread
    {
        private boolean run = true;
        
        public void run()
        {
            while (run)
            {
                try
                {
                    // An interrupt from dispose lands in the catch while the thread sleeps; the
                    // loop then rereads run, which stopIt has already cleared, so the thread ends.
                    sleep (autoRefreshInterval);
                    refresh (true);
                }
                catch (InterruptedException e)
                {
                    System.out.println ("Name Server auto refresh thread interrupted");
                }
            }
        }
        
        public void stopIt()
        {
            // Only clears the flag; a sleeping thread also needs an interrupt to notice it before
            // its sleep ends, which dispose supplies.
            run = false;
        }
    }
}
