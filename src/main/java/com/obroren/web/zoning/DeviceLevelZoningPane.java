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
		pages[0] = new DeviceAliasPanel(res.getString(tabTitles[0]));
		pages[1] = new DeviceZonePanel(res.getString(tabTitles[1]));

		// All five pages are built, but only indexes 0, 1 and 4 are added as tabs below.
		pages[2] = new QuickLoopPanel(res.getString(tabTitles[2]));

		pages[3] = new FAPanel(res.getString(tabTitles[3]));

		pages[4] = new CfgPanel(res.getString(tabTitles[4]));

		//Add Panels to this panel
		addTab(res.getString(tabTitles[0]), null, pages[0], null);
		addTab(res.getString(tabTitles[1]), null, pages[1], null);
		addTab(res.getString(tabTitles[4]), null, pages[4], null);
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
