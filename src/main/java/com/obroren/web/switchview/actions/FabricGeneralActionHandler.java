/*
 * Dispatches fabric-wide menu commands. Zone Admin, Name Server and Access Gateway Devices each
 * open a module, either as a standalone applet or as a document in the applet, chosen by the
 * standAlone flag given at construction. Fabric Summary opens a page whose URL is built from the
 * switch WWN and the host of the applet's code base, with credentials added when upfront login is
 * active. Launch failures are caught and printed instead of being passed to the caller.
 */
package com.obroren.web.switchview.actions;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.switchexplorer.model.SecuritySetting;
import com.obroren.web.switchview.SwitchViewConstants;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class FabricGeneralActionHandler  implements ActionListener, SwitchViewConstants  {
    public  FabricGeneralActionHandler()
    {
    
    }

    /**
     * Applet through which modules and pages are opened; the no-argument constructor leaves it
     * null.
     */
    private WTApplet context = null;
    /**
     * When true, modules start as standalone applets; otherwise they open as documents. The size
     * is 720 by 600 either way.
     */
    private boolean standAlone=false;
    public  FabricGeneralActionHandler(WTApplet context, boolean standAlone) {
    this.context = context;
    this.standAlone=standAlone;
    }

    /**
     * Commands are matched on exact action-command text; any other command falls through and does
     * nothing.
     */
    public void actionPerformed(ActionEvent e) {
    String actionCommand = e.getActionCommand();
    if ("Zone Admin".equals(actionCommand)) {
        zone_actionPerformed();
    } else if ("Fabric Summary".equals(actionCommand)) {
        topology_actionPerformed();
    } else if ("Name Server".equals(actionCommand)) {
        nameServer_actionPerformed();
    } else if ("Access Gateway Devices".equals(actionCommand)) {
        agDeviceShow_actionPerformed();
    }
    }

    private void zone_actionPerformed()
    {
        try {
            if(standAlone)
                context.startStandaloneApplet(WTModule.ZoneAdmin,720,600);
            else
                context.showDocument(WTModule.ZoneAdmin, true,720,600);
        }
        catch (Exception exc) {
            System.err.println("SwitchApplet:  could not launch Zone Admin: " + exc.getMessage());
        }
    }
    private void topology_actionPerformed()
    {
        try {
            URL topologyURL=null;
            SecureSANManager ssm = SecureSANManager.getInstance();
            // Under upfront login the query string is the authorization header name, "=", and the
            // URL-encoded authorization data for the current token; otherwise the bare page is
            // requested.
            if (ssm.isUpfrontLogin()) {
                // URLEncoder.encode with one argument uses the platform default encoding.
                String ssml = ssm.getAuthorizationHeader() + "=" + URLEncoder.encode(ssm.getAuthorizationData(ssm.getAuthenToken()));
                topologyURL = getUrl("swFabric.htm?" + ssml);
            } else {
                topologyURL = getUrl("swFabric.htm");
            }
            
            System.out.println("topologyURL "+topologyURL);
            context.showDocument(topologyURL);
        } catch (Exception exc) {
                // Both the stack trace and a one-line message go to the console; the user sees no
                // dialog.
                exc.printStackTrace();
            System.err.println("SwitchApplet:  could not launch Topology: " + exc.getMessage());
        }
    }
    
    /**
     * Combines the WWN of the switch from the factory and the host of the applet's code base with
     * the page name through SecuritySetting.getURL; a malformed result throws to the caller.
     */
    private URL getUrl(String page) throws MalformedURLException
    {
        String wwn = AdvSwitchFactory.getInstance().getSwitch(false).getWwn();
        String connectionIP = context.getCodeBase().getHost();
        return SecuritySetting.getURL(wwn, connectionIP, page);
    }
    private void nameServer_actionPerformed()
    {
        try {
            if(standAlone)
                context.startStandaloneApplet(WTModule.NameServer,720,600);
            else
                context.showDocument(WTModule.NameServer, true,720,600);
        }
        catch (Exception exc) {
            System.err.println("SwitchApplet:  could not launch Name Server: " + exc.getMessage());
        }
    }
    private void agDeviceShow_actionPerformed()
    {
        try {
            if(standAlone)
                context.startStandaloneApplet(WTModule.AGDevice,720,600);
            else
                context.showDocument(WTModule.AGDevice, true,720,600);
        }
        catch (Exception exc) {
            System.err.println("SwitchApplet:  could not launch AG Device Display: " + exc.getMessage());
        }
    }
}
