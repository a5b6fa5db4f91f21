package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.ZonePortFactory;

import java.util.ResourceBundle;

/**
 * This class extends from ZoningTabbedPane and provide extra GUI functionalities.
 */
public class MixLevelZoningPane extends ZoningTabbedPane {
    
	public MixLevelZoningPane(ZoneAdminViewer parent) {
	    super(parent);        
	    // tabTitles must be set before addComponent, which indexes it. The entries are resource
	    // keys.
	    tabTitles = titles;
		addComponent();
	}

	@Override
	protected void addComponent() {
        // Set before any page is built.
        ZonePortFactory.getInstance().setShowChildrenForAll(true);

        ZoneAdministration admin = ZoneAdministration.getInstance();
		ResourceBundle res = admin.getResource();

        setProgress("Processing aliases ...");
		pages[0] = new MixedAliasPanel(res.getString(tabTitles[0]));
        
        setProgress("Processing zones ...");
		pages[1] = new MixedZonePanel(res.getString(tabTitles[1]));
        
		pages[2] = new QuickLoopPanel(res.getString(tabTitles[2]));
        
		pages[3] = new MixedFAPanel(res.getString(tabTitles[3]));
        
        setProgress("Processing zone configurations ...");
        pages[4] = new CfgPanel(res.getString(tabTitles[4]));

		// Only the alias, zone and config pages become tabs; the config page is index 4 in both
		// arrays.
		addTab(res.getString(tabTitles[0]), null, pages[0], null);
		addTab(res.getString(tabTitles[1]), null, pages[1], null);
		addTab(res.getString(tabTitles[4]), null, pages[4], null);
	}

	private static final String[] titles = { "ALIAS", "ZONE", "QUICK_LOOP",
				"FABRIC_ASSIST", "CONFIG" };
}
