package com.obroren.web.zoning;

import java.util.ResourceBundle;

public class WWNLevelZoningPane extends ZoningTabbedPane
{
   /**
    * The order matters: the index of each key is the index of its page in addComponent.
    */
   private static final String [] titles = {"WWN_ALIAS", "WWN_ZONE",
       "QUICK_LOOP", "WWN_FABRIC_ASSIST", "WWN_CONFIG"};

   public WWNLevelZoningPane(ZoneAdminViewer pcs)
   {
       super(pcs);
       // The titles must be set before addComponent(), which reads them.
       this.tabTitles = titles;
       
       addComponent();
   }

   protected void addComponent()
   {
       ZoneAdministration admin = ZoneAdministration.getInstance();
       ResourceBundle res = admin.getResource();

       setProgress("Processing aliases ...");
       pages[0] = new WWNAliasPanel(res.getString(tabTitles[0]));

       setProgress("Processing zones ...");
       pages[1] = new WWNZonePanel(res.getString(tabTitles[1]));

       // make the instances right away; quick loop and fabric assist get no tab
	pages[2] = new QuickLoopPanel(res.getString(tabTitles[2]));
       pages[3]= new WWNFAPanel(res.getString(tabTitles[3]));
       setProgress("Processing zoen configurations ...");
       pages[4]= new CfgPanel(res.getString(tabTitles[4]));

       // Only pages 0, 1 and 4 get tabs; pages 2 and 3 exist but are never shown as tabs.
       addTab(res.getString(tabTitles[0]), null, pages[0], null);
       addTab(res.getString(tabTitles[1]), null, pages[1], null);
       addTab(res.getString(tabTitles[4]), null, pages[4], null);
   }
}
