/*
 * A toolbar panel with four buttons: fabric events, topology, name server and zone admin. The
 * three URL buttons open switch pages relative to the applet codebase, in named windows sized per
 * button; when web-started, the name server and zone admin buttons start in-process sub-modules
 * instead. Zone admin visibility and enabled state depend on license, security mode and whether
 * the target is the FCS switch. This state is recomputed each time one of those flags is set.
 * Role-based renderers are attached last, and later recomputations respect their permission.
 */
package com.obroren.web.switchexplorer.gui;

import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.eventview.EventModel;
import com.obroren.web.switchexplorer.job.NetAdapter;
import com.obroren.web.switchexplorer.key.ImageNames;
import com.obroren.web.switchexplorer.misc.Configuration;
import com.obroren.web.switchexplorer.model.EventExceptionModel;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.AppletModule;
import com.obroren.wtcommon.debug.WTModule;

import java.applet.AppletContext;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class FabricCommandPanel extends JPanel implements ImageNames  {

    private static final String FABRICEVENTS_ICON = "tool_events_16.gif";
    private static final String ZONEADMIN_ICON = "tool_zones_16.gif";
    private static final String NAMESERVER_ICON = "tool_nameserver_16.gif";
    private static final String TOPOLOGY_ICON = "tool_topology_16.gif";

    private JToolBar toolbar = new JToolBar();

    private JButton eventButton = null;
    private URLButton nsButton = null;
    private URLButton zoneButton = null;
    private URLButton topologyButton = null;

    private UIContextRenderer r_eventButton;
    private UIContextRenderer r_nsButton;
    private UIContextRenderer r_zoneButton;
    private UIContextRenderer r_topologyButton;

    private ToolTipDisplayer m_eventToolTip;
    private ToolTipDisplayer m_nsToolTip;
    private ToolTipDisplayer m_zoneToolTip;
    private ToolTipDisplayer m_topoToolTip;

    /**
     * These three flags drive showZoneAdminButton; the constructor sets them, and the setters
     * below update them.
     */
    private boolean isSecurityEnabled = false;
    private boolean isTargetSwitchFcs = false;
    private boolean isZALicensePresent = false;
    /**
     * Becomes true on the first click of any URL button and is never reset here.
     */
    private boolean isOtherAppletLaunched = false;

    private boolean standalone = false;

    private WTApplet applet;
    /**
     * False until the first showZoneAdminButton pass. After that pass, a no-access permission on
     * r_zoneButton stops later passes from changing the button's enabled state.
     */
    private boolean hasZoneButtonInited = false;

    /**
     * Opens its URL, or a sub-module, in a window whose name is the given base name plus a suffix
     * derived from the codebase host. The window is sized by the given dimension.
     */
    class URLButton extends JButton implements ActionListener {
        private URL codebase = null;
        private URL url = null;
        private AppletContext appletContext = null;
        private String windowName = null;
        private Dimension windowsDim = null;
        private boolean resize;
        private WTApplet containerApplet;
        public URLButton(Icon icon, URL url, WTApplet applet, String windowName, Dimension dim) {
            this(icon, url, applet, windowName, dim, false);
        }

        public URLButton(Icon icon, URL url, WTApplet applet, String windowName, Dimension dim, boolean resizeable) {
            super(icon);
            // The dimension is mandatory because showDocument always reads its width and height.
            if(dim == null){
                throw new IllegalArgumentException("Dimensions are required.");
            }
            this.url = url;
            if(!applet.isApplication()){
                this.appletContext = applet.getAppletContext();
            }
            this.codebase = applet.getCodeBase();
            String cbStr = getHostIP(this.codebase);
            this.windowName = windowName+cbStr;
            this.windowsDim = dim;
            this.resize = resizeable;
            this.containerApplet = applet;
            addActionListener(this);
            addMouseListener(new RollOverEffectDisplayer(this));
        }

        /**
         * Each dot-separated host part is prefixed with "_" and the parts are joined; "sw1.lab"
         * gives "_sw1_lab". When there are no tokens, the raw host string is returned unchanged.
         */
        public String getHostIP(URL cb){
            String ret = "";
            StringTokenizer st = new StringTokenizer(cb.getHost(), ".");
            while(st.hasMoreTokens()){
                ret = ret+"_"+st.nextToken();
            }
            if(ret.length()==0){
                return cb.getHost();
            }else{
                return ret;
            }
        }

        public void setUrl(URL url){
            this.url = url;
        }
        public void actionPerformed(ActionEvent ae) {
            isOtherAppletLaunched = true;
            showDocument();
        }

        /**
         * True only when the container applet reports that it was web-started.
         */
        private boolean isSingleApplet() {
            boolean z = false;
            if (containerApplet.isWebStarted()) {
                z = true;
            }
            return z;
        }

        private void showDocument() {
            AppletModule module = null;
            // The checks use startsWith because windowName carries the host suffix. NameServer and
            // ZoneAdmin map to modules, and ZoneAdmin also gets a "version" of "4.1". Topology
            // maps to no module and falls through to the URL path.
            if (isSingleApplet()) {
                HashMap params = null;
                if (windowName.startsWith("NameServer")) {
                    module = WTModule.NameServer;
                } else if (windowName.startsWith("ZoneAdmin")) {
                    params = new HashMap(1);
                    params.put("version", "4.1");
                    module = WTModule.ZoneAdmin;
                }

                if (module != null) {
                    containerApplet.startSubModule(module, params, windowsDim.width, windowsDim.height);
                    return;
                }
            }

            // ping the switch
            if (Configuration.getInstance().isProxy4x()) {
                try {
                    // On 4.x proxies only, /isalive.html at the codebase root is opened and closed
                    // unread. A failure is only printed, and the page still opens.
                    URL isAliveUrl = new URL(codebase, "/isalive.html");
                    InputStream isAliveStream = NetAdapter.getInputStream(isAliveUrl);
                    if (isAliveStream != null) {
                        isAliveStream.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            try {
                if (module != null) {
                    containerApplet.showDocument(module, resize, windowsDim.width, windowsDim.height);
                } else {
                    // The URL is read at click time, so setUrl changes apply to the next click. A
                    // MalformedURLException is only printed.
                    containerApplet.showDocument(url.toString(), resize, windowsDim.width, windowsDim.height);
                }
            } catch (MalformedURLException mue) {
                mue.printStackTrace();
            }
        }
    }

    /**
     * Builds the events button first. If the codebase is null, construction ends there, and the
     * URL buttons, tooltips, layout and renderers stay null. Otherwise it builds the URL buttons
     * and tooltips, lays out the toolbar, sets the zone admin state and applies the role
     * renderers.
     */
    public FabricCommandPanel(String instanceId, WTApplet applet, boolean isSecurityEnabled, boolean isTargetSwitchFcs, boolean isZALicensePresent, EventModel eventModel, EventExceptionModel eventExceptionModel, URL secureZoneAdminUrl) {
        this.isSecurityEnabled = isSecurityEnabled;
        this.isTargetSwitchFcs = isTargetSwitchFcs;
        this.isZALicensePresent = isZALicensePresent;
        this.applet = applet;
        AppletContext appletContext = null;

        // initialize the Applet reference and context
        if (!applet.isApplication()) {
            appletContext = applet.getAppletContext();
        }
        URL targetSwitchURL = applet.getCodeBase();
        standalone = applet.isStandalone();

        ImageIcon img = new ImageIcon(getClass().getResource("/" + FABRICEVENTS_ICON));
        eventButton = new FabricEventButton(instanceId, img, eventModel, eventExceptionModel);
        setButtonProperty(eventButton, "Fabric Events");

        URL nsUrl = null;
        URL zoneAdminUrl = null;
        URL topologyUrl = null;


        if (targetSwitchURL == null) {
            return;
        }
        try {
            nsUrl = new URL(targetSwitchURL, "NSTableShow.html");
            if (isSecurityEnabled && isTargetSwitchFcs) {
                zoneAdminUrl = secureZoneAdminUrl;
            } else {
                zoneAdminUrl = new URL(targetSwitchURL, "ZoneAdmin.html");
            }
            topologyUrl = new URL(targetSwitchURL, "swFabric.htm");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        img = new ImageIcon(getClass().getResource("/" + NAMESERVER_ICON));
        nsButton = new URLButton(img, nsUrl, applet, "NameServer", new Dimension(850, 540));
        setButtonProperty(nsButton, "Name Server");

        img = new ImageIcon(getClass().getResource("/" + ZONEADMIN_ICON));
        // Only the zone admin window is opened as resizable.
        zoneButton = new URLButton(img, zoneAdminUrl, applet, "ZoneAdmin", new Dimension(700, 540), true);
        setButtonProperty(zoneButton, "Zone Admin");

        img = new ImageIcon(getClass().getResource("/" + TOPOLOGY_ICON));
        topologyButton = new URLButton(img, topologyUrl, applet, "Topology", new Dimension(750, 590)) ;
        setButtonProperty(topologyButton, "Topology");

        // The applet context passed to the tooltips is null when running as an application.
        m_nsToolTip = new ToolTipDisplayer(appletContext, "Click here for Name Server");
        m_topoToolTip = new ToolTipDisplayer(appletContext, "Click here for Topology");
        m_eventToolTip = new ToolTipDisplayer(appletContext, "Click here for Fabric Events");
        m_zoneToolTip = new ToolTipDisplayer(appletContext, "Click here for Zone Administration");
        eventButton.addMouseListener(m_eventToolTip);
        topologyButton.addMouseListener(m_topoToolTip);
        nsButton.addMouseListener(m_nsToolTip);
        zoneButton.addMouseListener(m_zoneToolTip);

        // A fixed 25x25 preferred size keeps all four icon buttons the same size.
        Dimension buttonDim = new Dimension(25, 25);
        eventButton.setPreferredSize(buttonDim);
        topologyButton.setPreferredSize(buttonDim);
        nsButton.setPreferredSize(buttonDim);
        zoneButton.setPreferredSize(buttonDim);

        // The toolbar sits in column 0 with no weight, anchored west. A filler panel in column 1
        // with weightx 100 absorbs the extra width, which keeps the buttons at the left.
        setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();

        int xpos = 0;
        gc.gridx = xpos;
        gc.gridy = 0;
        gc.weightx = 0.0;
        gc.weighty = 0.0;
        gc.fill = gc.NONE;
        gc.anchor = gc.WEST;

        toolbar.add(eventButton);
        toolbar.add(topologyButton);
        toolbar.add(nsButton);
        toolbar.add(zoneButton);

        toolbar.setFloatable(false);
        toolbar.setBorderPainted(false);
        add(toolbar, gc);

        gc.gridx = 1;
        JPanel filler = new JPanel();
        gc.weightx = 100;
        gc.fill = gc.HORIZONTAL;
        add(filler, gc);

        // show or hide zone admin button according
        // to availability of license and also security mode
        zoneButton.setVisible(false);
        // This first pass runs before r_zoneButton exists, so it ignores permissions and just sets
        // hasZoneButtonInited.
        showZoneAdminButton();

        // initialize user role renderer
        r_eventButton = new DefaultUIContextRenderer(eventButton, "SV_SwitchCtr_FabricEvent_Btn");
        // Each renderer ties a button to a role key string.
        r_nsButton = new DefaultUIContextRenderer(nsButton, "SV_SwitchCtr_NameServer_Btn");
        r_zoneButton = new DefaultUIContextRenderer(zoneButton, "SV_SwitchCtr_ZoneAdmin_Btn");
        r_topologyButton = new DefaultUIContextRenderer(topologyButton, "SV_SwitchCtr_FabricTopo_Btn");

        // initialize buttons to no access if necessary
        r_eventButton.beforeActive();
        // These run last, so the first zone admin pass cannot overwrite their state; later passes
        // check r_zoneButton's permission instead.
        r_nsButton.beforeActive();
        r_zoneButton.beforeActive();
        r_topologyButton.beforeActive();
    }

    /**
     * Shared styling: no border, rollover effect, hand cursor and tooltip text.
     */
    public void setButtonProperty(JButton button, String tip){
        button.setBorderPainted(false);
        button.setRolloverEnabled(true);
        button.setCursor(new Cursor(Cursor.HAND_CURSOR));
        button.setToolTipText(tip);
    }

    /**
     * These setters replace a button's target after construction; the new URL is used from the
     * next click.
     */
    public void setTopologyUrl(URL topologyUrl){
        topologyButton.setUrl(topologyUrl);
    }

    public void setNSUrl(URL nameserverUrl){
        nsButton.setUrl(nameserverUrl);
    }

    public void setZoneAdminUrl(URL zoneAdminUrl){
        zoneButton.setUrl(zoneAdminUrl);
    }

    private void showZoneAdminButton() {
        // With no license, the button stays hidden. With a license, it is shown. After the first
        // pass, a no-access permission leaves its enabled state to the renderer. Otherwise,
        // security on with a non-FCS target disables it and shows an explanatory tooltip. Any
        // other combination enables it.
        zoneButton.setVisible(false);
        if (isZALicensePresent) {
            zoneButton.setVisible(true);
            if (hasZoneButtonInited && r_zoneButton != null && r_zoneButton.getPermission().isNoAccess()) {
                return;
            }
            if (isSecurityEnabled && !isTargetSwitchFcs) {
                m_zoneToolTip.setToolTip("Zone Admin is only available on Primary switch in secured fabric.");
                zoneButton.setEnabled(false);
            } else {
                m_zoneToolTip.setToolTip("Click here for Zone Administration");
                zoneButton.setEnabled(true);
            }
        }
        hasZoneButtonInited = true;
    }

    /**
     * Each of these setters immediately reruns showZoneAdminButton with the new flag.
     */
    public void setSecurityEnabled(boolean isSecurityEnabled){
        this.isSecurityEnabled = isSecurityEnabled;
        showZoneAdminButton();
    }

    public void setTargetSwitchFcs(boolean isTargetSwitchFcs){
        this.isTargetSwitchFcs = isTargetSwitchFcs;
        showZoneAdminButton();
    }

    public void setZALicensePresent(boolean isZALicensePresent){
        this.isZALicensePresent = isZALicensePresent;
        showZoneAdminButton();
    }

    public boolean isOtherAppletLaunched() {
        return isOtherAppletLaunched;
    }

    public boolean isStandalone() {
        return standalone;
    }

    public void setStandalone(boolean standalone) {
        this.standalone = standalone;
    }
}
