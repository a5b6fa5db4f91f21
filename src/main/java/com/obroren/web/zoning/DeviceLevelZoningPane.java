package com.obroren.web.zoning;

import java.util.ResourceBundle;

/** 
 *  A tabbedPane Component which hosts the Device Alias, Device Zone and Device Config pages.
 */
public class DeviceLevelZoningPane extends ZoningTabbedPane
{
	
   /*
	* Constructor
	*/
	public DeviceLevelZoningPane(ZoneAdminViewer parent) {
		super(parent);
		// tabTitles must be set before addComponent(), which reads it for every page title.
		tabTitles = titles;
		addComponent();
	}

   /**
    * Initialize component array and add them into this panel
    */
	protected void addComponent() {
        ZoneAdministration admin = ZoneAdministration.getInstance();
        ResourceBundle res = admin.getResource();

		// Create Panels and set titles
		pages[ALIAS] = new DeviceAliasPanel(res.getString(tabTitles[ALIAS]));
		pages[ZONE] = new DeviceZonePanel(res.getString(tabTitles[ZONE]));

		// All five pages are built, but only indexes 0, 1 and 4 are added as tabs below.
		pages[QL] = new QuickLoopPanel(res.getString(tabTitles[QL]));

		pages[FA] = new FAPanel(res.getString(tabTitles[FA]));

		pages[CONFIG] = new CfgPanel(res.getString(tabTitles[CONFIG]));

		//Add Panels to this panel
		addTab(res.getString(tabTitles[ALIAS]), null, pages[ALIAS], null);
		addTab(res.getString(tabTitles[ZONE]), null, pages[ZONE], null);
		addTab(res.getString(tabTitles[CONFIG]), null, pages[CONFIG], null);
	}


	/**
	 * Order must match the pages indexes. Each entry is a resource bundle key.
	 */
	private final static String[] titles = new String[] {
        "DEVICE_ALIAS",
        "DEVICE_ZONE",
        "QUICK_LOOP",
        "DEVICE_FABRIC_ASSIST",
        "DEVICE_CONFIG",
	};
}
