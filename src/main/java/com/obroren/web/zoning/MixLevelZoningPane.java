/*
 * A tabbed zoning pane for mixed-level zoning. It turns on child display for all ports, builds the
 * alias, zone, QuickLoop, fabric-assist and configuration pages with progress messages, and adds
 * tabs only for alias, zone and configuration.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.ZonePortFactory;

import java.util.ResourceBundle;

/**
 * This class extends from ZoningTabbedPane and provide extra GUI functionalities.
 */
public class MixLevelZoningPane extends ZoningTabbedPane {
    
	public MixLevelZoningPane(ZoneAdminViewer parent) {
	    super(parent);        
	    // tabTitles must be set before addComponent, because addComponent reads it for every page
	    // and tab.
	    tabTitles = titles;
		addComponent();
	}

	@Override
	protected void addComponent() {
        // Set before any page is built, so every page sees child display already on.
        ZonePortFactory.getInstance().setShowChildrenForAll(true);

        ZoneAdministration admin = ZoneAdministration.getInstance();
		ResourceBundle res = admin.getResource();

        setProgress("Processing aliases ...");
		pages[ALIAS] = new MixedAliasPanel(res.getString(tabTitles[ALIAS]));
        
        setProgress("Processing zones ...");
		pages[ZONE] = new MixedZonePanel(res.getString(tabTitles[ZONE]));
        
		// The QuickLoop and fabric-assist pages are built and stored in pages but get no tab
		// below.
		pages[QL] = new QuickLoopPanel(res.getString(tabTitles[QL]));
        
		pages[FA] = new MixedFAPanel(res.getString(tabTitles[FA]));
        
        setProgress("Processing zone configurations ...");
        pages[CONFIG] = new CfgPanel(res.getString(tabTitles[CONFIG]));

		addTab(res.getString(tabTitles[ALIAS]), null, pages[ALIAS], null);
		addTab(res.getString(tabTitles[ZONE]), null, pages[ZONE], null);
		addTab(res.getString(tabTitles[CONFIG]), null, pages[CONFIG], null);
	}

	/**
	 * Resource keys read as tabTitles[index] through the ALIAS, ZONE, QL, FA and CONFIG constants.
	 */
	private static final String[] titles = { "ALIAS", "ZONE", "QUICK_LOOP",
				"FABRIC_ASSIST", "CONFIG" };
}
