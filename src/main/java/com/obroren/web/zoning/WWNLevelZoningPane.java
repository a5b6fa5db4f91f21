/*
 * Tabbed pane for WWN-level zoning that builds five pages but shows only three tabs: alias, zone
 * and configuration. The quick-loop and fabric-assist pages are created and stored in the pages
 * array but get no tab.
 */
package com.obroren.web.zoning;

import java.util.ResourceBundle;

public class WWNLevelZoningPane extends ZoningTabbedPane
{
   /**
    * The order must match the ALIAS, ZONE, QL, FA and CONFIG index constants, because each entry
    * is looked up by those indices.
    */
   private static final String [] titles = {"WWN_ALIAS", "WWN_ZONE",
       "QUICK_LOOP", "WWN_FABRIC_ASSIST", "WWN_CONFIG"};

   public WWNLevelZoningPane(ZoneAdminViewer pcs)
   {
       super(pcs);
       // tabTitles must be set before addComponent runs, since every page title comes from it.
       this.tabTitles = titles;
       
       addComponent();
   }

   protected void addComponent()
   {
       ZoneAdministration admin = ZoneAdministration.getInstance();
       ResourceBundle res = admin.getResource();

       // Progress text is updated before each of the alias, zone and configuration pages is built.
       setProgress("Processing aliases ...");
       pages[ALIAS] = new WWNAliasPanel(res.getString(tabTitles[ALIAS]));

       setProgress("Processing zones ...");
       pages[ZONE] = new WWNZonePanel(res.getString(tabTitles[ZONE]));

       // make the instances right away; quick loop and fabric assist get no tab
	pages[QL] = new QuickLoopPanel(res.getString(tabTitles[QL]));
       pages[FA]= new WWNFAPanel(res.getString(tabTitles[FA]));
       setProgress("Processing zoen configurations ...");
       pages[CONFIG]= new CfgPanel(res.getString(tabTitles[CONFIG]));

       addTab(res.getString(tabTitles[ALIAS]), null, pages[ALIAS], null);
       addTab(res.getString(tabTitles[ZONE]), null, pages[ZONE], null);
       addTab(res.getString(tabTitles[CONFIG]), null, pages[CONFIG], null);
   }
}
