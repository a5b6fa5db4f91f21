/*
 * Builds the port-level zoning tab pane. The constructor sets the tab titles and then builds the
 * pages. addComponent looks up each title in the shared resource bundle and creates five pages. It
 * adds the alias, zone and config pages as tabs, in that order.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.ZonePortFactory;

import java.util.ResourceBundle;

public class PortLevelZoningPane extends ZoningTabbedPane {
    /**
     * Constructor
     * @param parent the owning viewer
     */
    public PortLevelZoningPane(ZoneAdminViewer parent) {
        super(parent);
        // Must come before addComponent, which indexes tabTitles to get each resource key.
        tabTitles = titles;
        addComponent();
    }

    protected void addComponent() {
        // Switches the show-children setting off for every port on the shared factory before any
        // page is built.
        ZonePortFactory.getInstance().setShowChildrenForAll(false);
        	ZoneAdministration admin = ZoneAdministration.getInstance();
            ResourceBundle res = admin.getResource();

                // Construct tabbed page item.
                pages[ALIAS] = new PortAliasPanel(res.getString(tabTitles[ALIAS]));
                pages[ZONE] = new PortZonePanel(res.getString(tabTitles[ZONE]));
                pages[QL] = new QuickLoopPanel(res.getString(tabTitles[QL]));
                pages[FA] = new PortFAPanel(res.getString(tabTitles[FA]));
                pages[CONFIG] = new CfgPanel(res.getString(tabTitles[CONFIG]));

                addTab(res.getString(tabTitles[ALIAS]), null, pages[ALIAS], null);
                addTab(res.getString(tabTitles[ZONE]), null, pages[ZONE], null);
                addTab(res.getString(tabTitles[CONFIG]), null, pages[CONFIG], null);
    }

    /**
     * Titles of Tab
     */
    private final static String[] titles = { "PORT_ALIAS",
                                             "PORT_ZONE",
                                             "QUICK_LOOP",
                                             "PORT_FABRIC_ASSIST",
                                             "PORT_CONFIG"
                                           };
}
