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
        // Must be set before addComponent, which indexes all five titles.
        tabTitles = titles;
        addComponent();
    }

    protected void addComponent() {
        // Port children are hidden for every port before any panel is built.
        ZonePortFactory.getInstance().setShowChildrenForAll(false);
        	ZoneAdministration admin = ZoneAdministration.getInstance();
            ResourceBundle res = admin.getResource();

                // Construct tabbed page item.
                pages[0] = new PortAliasPanel(res.getString(tabTitles[0]));
                pages[1] = new PortZonePanel(res.getString(tabTitles[1]));
                pages[2] = new QuickLoopPanel(res.getString(tabTitles[2]));
                pages[3] = new PortFAPanel(res.getString(tabTitles[3]));
                pages[4] = new CfgPanel(res.getString(tabTitles[4]));

                // Only pages 0, 1 and 4 become tabs; pages 2 and 3 are constructed but not added
                // here.
                addTab(res.getString(tabTitles[0]), null, pages[0], null);
                addTab(res.getString(tabTitles[1]), null, pages[1], null);
                addTab(res.getString(tabTitles[4]), null, pages[4], null);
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
