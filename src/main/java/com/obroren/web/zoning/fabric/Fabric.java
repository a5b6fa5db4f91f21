/*
 * Holds the client-side model of one switch fabric for zoning: switch and fabric settings,
 * name-server devices, quick-loop data, the zone database, and the transaction object that guards
 * commits. Each load method gets page text through fetchFile, which either sends an authenticated
 * request to the switch or, for a non-WebTools user with a non-live zone database, reads a stored
 * copy through the offline zone manager, and then parses it into the matching info object. Many
 * getters and tree or combo models only read those info objects, so load (or the narrower reload
 * methods) must run first. Zone edits and commits first call checkZoneTxnSanity, and commitZone
 * builds the encoded request body and hands it to the zone transaction. One shared instance is
 * kept in a static field by createInstance, and the static URL and request parameters are used by
 * every request.
 */
package com.obroren.web.zoning.fabric;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.FabricInfo;
import com.obroren.dm.Switch.FabricSettingInfo;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.Switch.SwitchFactory;
import com.obroren.dm.access.EMMode;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.zoning.CfgBufferOverflowException;
import com.obroren.web.zoning.NameServerApplet;
import com.obroren.web.zoning.ZoneAdminApplet;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.offline.ZoneDatabase;
import com.obroren.web.zoning.offline.ZoneManager;
import com.obroren.web.zoning.offline.ZoneManagerException;
import com.obroren.web.zoning.tizone.TIZoneFactory;
import com.obroren.web.zoning.tizone.TIZoneInfo;
import com.obroren.web.zoning.transaction.PendingZoneTransactionException;
import com.obroren.web.zoning.transaction.StaleZoneTransactionException;
import com.obroren.web.zoning.transaction.ZoneTransaction;
import com.obroren.web.zoning.transaction.ZoneTransactionException;
import com.obroren.web.zoning.transaction.ZoneTxnActionNotSupportedException;
import com.obroren.web.zoning.transaction.ZoneTxnIllegalActionException;
import com.obroren.web.zoning.transaction.ZoneTxnInfoChangeListener;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

public class Fabric implements ZoneConstants
{
	/**
	 * Base switch URL; getBaseUrl reads it through the static instance for switch-explorer
	 * requests.
	 */
	private URL 			url = null;	
	/**
	 * Zoning view of the fabric built from fInfo; it starts empty and loadFabInfo replaces it with
	 * one built from switch.html.
	 */
	private ZoneFabricInfo 		fabInfo = null;
	/**
	 * Device-model fabric info that WWNToSwitch searches by WWN; it stays null until loadFabInfo
	 * or readFabSwitch builds it.
	 */
	private FabricInfo		fInfo = null ;
	
	/**
	 * Second parse of the same zone text that loadZoneInfo gives zoneInfo, exposed through
	 * getBackedupZoneInfo.
	 */
	protected ZoneInfo		backupZoneInfo =null ;	
	protected ZoneInfo 		zoneInfo = null;

  protected TIZoneInfo      tizoneInfo = null;


	private QuickLoopInfo 	quickLoopInfo =null;	
	private NameServerInfo 	nsInfo = null;
	/**
	 * The single shared Fabric; each createInstance call replaces it, and getBaseUrl dereferences
	 * it.
	 */
	protected static Fabric 		instance = null;	
	private boolean 		interopMode = false;	
	private boolean 		securityEnabled = false; 
	/**
	 * Static, so setParameters on any instance changes the parameters sent with every later
	 * request.
	 */
	private static Hashtable	parameters = null;
	private String			bufferedZoneInfoString = null;
	/**
	 * Distinct zero WWN strings in first-added order, joined by getAllZeroWWNEntries.
	 */
	private Vector			zeroWWNEntries = null;
	/**
	 * Trimmed WWN string to the list of FAHost elements whose member is that WWN; rebuilt only by
	 * getWWNsNotInFabric.
	 */
	private Hashtable		faHostMapper = new Hashtable();
	
	/* WWN to Morphed WWN mapping */
	private Map                     wwnToMorphedWWNMap = new TreeMap();
	/**
	 * Both maps are TreeMaps, so iteration is sorted by key string; populateMorphedWWNMap fills
	 * them as mirror images.
	 */
	private Map                     morphedWWNToWWNMap = new TreeMap();

	/**
	 * Cached page texts; outside WebTools and live databases a cached copy is reused once present
	 * instead of being fetched again.
	 */
	private String switchHtml =null,
		       fabswitchHtml =null,
		       qlinfoHtml=null,
		       nsinfoHtml = null;
	private String gzoneinfoHtml = null;
  
	/**
	 * Offline zone database settings; any load method called by a non-WebTools user reads isLive
	 * on it, so it must be set before such loads.
	 */
	private ZoneDatabase   		zoneDbAttributes;
	private boolean 		needsLiveData = false;

    private boolean isRequestFromSwitchExplorerApplet = false;
  
	/* Zone transactions */
	protected ZoneTransaction zoneTxn = null;
	/**
	 * Chosen at creation; when false, checkZoneTxnSanity returns at once and edits never start a
	 * transaction.
	 */
	protected boolean isZoneTxnLockSupported = false;	
    /**
     * Last active-zone text kept by getActiveZoneInfo, returned without a fetch by
     * getActiveZoneInfo(false).
     */
    private String activeZoneInfoString = null;
    /**
     * When false, the next getActiveZoneInfo fetch leaves activeZoneInfoString as it was and sets
     * this back to true.
     */
    private boolean isChangesFromWT = true;

	/**
	 * Creates empty info objects so getters work before any load; fabInfo and quickLoopInfo are
	 * replaced on load, while zoneInfo, backupZoneInfo and tizoneInfo are kept and reparsed.
	 */
	protected Fabric(URL hostUrl, boolean isZoneTxnSupported) {
		url = hostUrl;
		isZoneTxnLockSupported = isZoneTxnSupported;
		zeroWWNEntries = new Vector();
		fabInfo = new ZoneFabricInfo();
		nsInfo = new NameServerInfo();
		zoneInfo = new ZoneInfo();

    tizoneInfo = new TIZoneInfo();

		backupZoneInfo = new ZoneInfo("backup");
		quickLoopInfo = new QuickLoopInfo();
	}
	
	/**
	 * Parses the given zone page text into backupZoneInfo, leaving zoneInfo as it is.
	 */
	public void backupZoneInfo(String htmlData) {
	  backupZoneInfo.parseData(htmlData);
	}

	public ZoneInfo getZoneInfo() {
		return zoneInfo;
	}

    /**
     * Moves the non-state data of the current transaction into the new one before replacing it; on
     * the first call there is nothing to carry. Methods that use zoneTxn need this to have been
     * called.
     */
    public void setZoneTxn(ZoneTransaction ztxn) {
       // Carry the non-state data over from the previous transaction
        if(zoneTxn != null) {
		ztxn.assignNonStateData(zoneTxn);
        }
       zoneTxn = ztxn;        
    }

	/**
	 * Creates the shared instance without zone transaction locking.
	 */
	public static Fabric createInstance(URL hostUrl) {
		return createInstance(hostUrl, false);
	}

	public static Fabric getInstance() {
		return instance;
	}	


	public boolean getInteropMode() {
		return interopMode;
	}
	
	/**
	 * Returns true on the first switch that supports quick loop; an empty switch array gives
	 * false.
	 */
	public boolean hasQLSupportedSwitches()
	{
	   boolean qlSupport = false;
	   Object[] switchArray = fabInfo.getSwitchArray();
	   for(int i = 0 ;i< switchArray.length; i++)
	   {
	       if(((ZoneSwitch)switchArray[i]).isQLSupported())
	       {
	           qlSupport = true;
	           break;
	       }       
	   }
	   
	   return qlSupport;
	}
	public void setInteropMode(boolean mode) {
		interopMode = mode;
	}

	/**
	 * Uses the static instance, so createInstance must have run first.
	 */
	public static URL getBaseUrl() {
		return instance.getUrl();
	}

	public URL getUrl() {
		return url;
	}
	

	/**
	 * Clears the shared port, ALPA, LUN and WWN factories so the next parse builds those objects
	 * afresh; the flag is passed through to each clear.
	 */
	private void clearFactories(boolean includeLogicalParents) {
		ZonePortFactory.getInstance().clear(includeLogicalParents);
		ALPAFactory.getInstance().clear(includeLogicalParents);
		LunFactory.getInstance().clear(includeLogicalParents);
		WWNFactory.getInstance().clear(includeLogicalParents);
	}

	/**
	 * Full load: factories are cleared, then fabric settings, quick loop, zone and name-server
	 * data are loaded in that order. The security state is read from the freshly built fabInfo and
	 * kept so that validateFabricSettings(true) can detect a change since this load.
	 */
	public void load() throws AuthenticationFailedException, 
			WebLicenseMissingException, SwitchException {
		clearFactories(true);
		loadFabInfo();
		loadQuickLoopInfo();
		loadZoneInfo();
	    loadNameServerInfo();
		// Record our security state
		securityEnabled = isSecurityEnabled();
	}

  /**
   * TI zones are loaded separately from load, after clearing the TI zone factory.
   */
  public void loadTIZones() throws AuthenticationFailedException,
      WebLicenseMissingException, SwitchException {
		clearTIZoneFactory(true);
		loadTIZoneInfo();
	}

  private void clearTIZoneFactory(boolean includeLogicalParents) {
		TIZoneFactory.getInstance().clear(includeLogicalParents);
	}

	public void reload() throws AuthenticationFailedException,
			WebLicenseMissingException,SwitchException{
		load();
	}

  /* reloads only fabric information and name server */
  public void reloadFabricInfo() throws AuthenticationFailedException,
      WebLicenseMissingException,SwitchException {
    // Clears factories without logical parents and reloads only switch and name-server data,
    // leaving zone and quick-loop data as they were.
    clearFactories(false);
    loadFabInfo();
    loadNameServerInfo();
  }


	/**
	 * Like reloadFabricInfo, but the port factory is not cleared; only ALPA, LUN and WWN factories
	 * are.
	 */
	public void reloadFabric() throws AuthenticationFailedException,
                        WebLicenseMissingException,SwitchException {
    boolean includeLogicalParents = false;

    ALPAFactory.getInstance().clear(includeLogicalParents);																			
		LunFactory.getInstance().clear(includeLogicalParents);
    WWNFactory.getInstance().clear(includeLogicalParents);
    loadFabInfo();
    loadNameServerInfo();	

  }

  /**
   * Clears the ALPA factory with its no-argument clear, then replaces quickLoopInfo from
   * qlinfo.htm.
   */
  public void reloadQuickLoopInfo() throws AuthenticationFailedException,
			WebLicenseMissingException {

		/* Clean alpa info */
		ALPAFactory.getInstance().clear();
		
		/* read quickloop info freshly */
		loadQuickLoopInfo(); 
	 }

   
  /**
   * An open transaction blocks the reload unless force is set, in which case it is aborted and
   * abort errors are only printed. After the full reload the transaction state is reset, so
   * zoneTxn must not be null here.
   */
  public void reloadZoneInfo(boolean force) throws AuthenticationFailedException,
			WebLicenseMissingException,SwitchException, PendingZoneTransactionException,
            ZoneTransactionException {
       if(isZoneTxnOpen()){
           if(force){
               //Abort the existing transaction.
    		    try
    		    { 
    		        zoneTxn.abortTransaction();
    		    }
    		    catch(ZoneTxnIllegalActionException e)
                {
                    e.printStackTrace();
                } catch (ZoneTxnActionNotSupportedException e) {
					e.printStackTrace();
				}    
           }else{
               throw new PendingZoneTransactionException(zoneTxn, false);
           } //end of else.
       }
        reload();
        zoneTxn.resetState();
	}

	/**
	 * Clears factories with logical parents and empties zoneInfo; backupZoneInfo is left as it is.
	 */
	public void clear() {
		clearFactories(true);
		zoneInfo.clear();

	}

	public void clearZoneInfo() {
		zoneInfo.clear();
	}

	public void setParameters(Hashtable params){
		parameters = params;
	}

	public Vector getNameServerInfoList() {
		return nsInfo.getNSInfoList();
	}

	public String[] getNSEntry(WWN wwn) {
		return nsInfo.getNSEntry(wwn);
	}
	public String[] getNSEntry(String wwn) {
		return nsInfo.getNSEntry(wwn);
	}

	public Object[] getAliasArray() {
		return zoneInfo.getAliasArray();
	}

	public Object[] getZoneArray() {
		return zoneInfo.getZoneArray();
	}
	
	public Object[] getCfgArray() {
		return zoneInfo.getCfgArray();
	}	

	public Object[] getFaArray() {
		return zoneInfo.getFaArray();
	}

  public Object[] getQLArray() {
		return zoneInfo.getQLArray();
	}

	public Object[] getSwitchArray() {
		return fabInfo.getSwitchArray();
	}

	public Object[] getWWNArray() {
		return nsInfo.getWWNArray();
	}

  public ZoneSwitch[] getPhantomSwitchArray() {
    return fabInfo.getPhantomSwitchArray();
  }

	
	public Object[] getWWNArray(int portOrNode) {
		return nsInfo.getWWNArray(portOrNode);
	}

  public Object[] getALPAArray() {
		return quickLoopInfo.getALPAArray();
	}

	public Configuration getCurrentEnabledCFG() {
		return zoneInfo.getEnabledConfig();
	}

	public void setCurrentEnabeledCFG(Configuration cfg) {
	    zoneInfo.setEnabledConfig(cfg);
	}
	
	public long getZoneTimeStamp() {
		return zoneInfo.getZoneTimeStamp();
	}

	public void setZoneTimeStamp(long zoneChangeTime) {
		zoneInfo.setZoneTimeStamp(zoneChangeTime);
	}

	public long getNSTimeStamp() {
		return nsInfo.getNSTimeStamp();
	}

  public int getMaxBufferSizeAllowed() {
    return fabInfo.getMaxBufferSizeAllowed();
  }

	public void setNSTimeStamp(long timestamp) {
		nsInfo.setNSTimeStamp(timestamp);
	}
	
	/**
	 * Live or WebTools callers ask the switch for the zone members of one port id; offline callers
	 * get the whole cached name-server page, which is not filtered by pid here.
	 */
	public Vector getZoneAccessibleDevices(String pid) throws AuthenticationFailedException, 
		WebLicenseMissingException {
			String htmlUrl = "nsinfo.htm?format=1";
			String data = null;
			if(ZoneAdministration.isWebToolsUser()
					|| zoneDbAttributes.isLive()){
				htmlUrl += "&type=zonemembers&pid="+ pid;
				data = fetchFile(htmlUrl);
			}else{
				if(nsinfoHtml == null)
					nsinfoHtml = fetchFile(htmlUrl);
				data = nsinfoHtml;
			}
		return nsInfo.getNSData(data);
	}


	public Zone findTIZone(String name) {
		return zoneInfo.findTIZone(name);
	}

	public Configuration findTIZoneCfg(String name) {
		return zoneInfo.findTIZoneCfg(name);
	}

	/**
	 * Each create, rename and remove of aliases, zones and configurations checks the transaction
	 * first, so a rejected transaction throws before zoneInfo is changed.
	 */
	public Alias createAlias(String name) throws 
		ZoneTxnIllegalActionException, ZoneTxnActionNotSupportedException, ZoneTransactionException, 
		WebLicenseMissingException, PendingZoneTransactionException, StaleZoneTransactionException {
	  checkZoneTxnSanity();		
	  return zoneInfo.createAlias(name);
	}

	public Alias findAlias(String name) {
		return zoneInfo.findAlias(name);
	}

	public void removeAlias(Alias alias) throws 
		ZoneTxnIllegalActionException, ZoneTxnActionNotSupportedException, ZoneTransactionException, 
		WebLicenseMissingException, PendingZoneTransactionException, StaleZoneTransactionException {
	  checkZoneTxnSanity();
	  zoneInfo.removeAlias(alias);
	}

	public void renameAlias(Alias a, String newName) throws 
		ZoneTxnIllegalActionException, ZoneTxnActionNotSupportedException, ZoneTransactionException, 
		WebLicenseMissingException, PendingZoneTransactionException, StaleZoneTransactionException {
	  checkZoneTxnSanity();		
	  zoneInfo.renameAlias(a, newName);
	}

	public void renameZone(Zone z, String newName) throws
            ZoneTxnIllegalActionException, ZoneTxnActionNotSupportedException, ZoneTransactionException,
            WebLicenseMissingException, PendingZoneTransactionException, StaleZoneTransactionException {
	  checkZoneTxnSanity();		
	  zoneInfo.renameZone(z, newName);
	}

	public FabricAssistZone findFabricAssistZone(String name) {
		return zoneInfo.findFabricAssistZone(name);
	}

	/**
	 * Fabric-assist zone and quick-loop edits go straight to zoneInfo without the transaction
	 * check used for aliases, zones and configurations.
	 */
	public FabricAssistZone createFabricAssistZone(String name) {
		return zoneInfo.createFabricAssistZone(name);
	}

	public void removeFabricAssistZone(FabricAssistZone zone) {
		zoneInfo.removeFabricAssistZone(zone);
	}

	public void renameFabricAssistZone(FabricAssistZone zone, 
			String name) {
		zoneInfo.renameFabricAssistZone(zone, name);
	}

	public Zone createZone(String name) throws
            ZoneTxnIllegalActionException, ZoneTxnActionNotSupportedException, ZoneTransactionException,
            WebLicenseMissingException, PendingZoneTransactionException, StaleZoneTransactionException {
	  checkZoneTxnSanity();	      
	  return zoneInfo.createZone(name);
	}

	public Zone findZone(String name) {
		return zoneInfo.findZone(name);
	}

	public void removeZone(Zone zone) throws
            ZoneTxnIllegalActionException, ZoneTxnActionNotSupportedException, ZoneTransactionException,
            WebLicenseMissingException, PendingZoneTransactionException, StaleZoneTransactionException {
      checkZoneTxnSanity();          
      zoneInfo.removeZone(zone);
	}
	
	/*cfg related*/
	public void setCfgToEnable(Configuration cfg) {
	    zoneInfo.setCfgToEnable(cfg);
	}
	public Configuration getCfgToEnable() {
	    return zoneInfo.getCfgToEnable();
	}

	public Configuration createConfig(String name) throws
            ZoneTxnIllegalActionException, ZoneTxnActionNotSupportedException, ZoneTransactionException,
            WebLicenseMissingException, PendingZoneTransactionException, StaleZoneTransactionException {
	  checkZoneTxnSanity();
	  return zoneInfo.createConfig(name);
	}

	public Configuration findConfig(String name) {
		return zoneInfo.findConfig(name);
	}
	
	public void removeConfig(Configuration cfg) throws 
			ZoneTxnIllegalActionException, ZoneTxnActionNotSupportedException, ZoneTransactionException,
			WebLicenseMissingException, PendingZoneTransactionException, StaleZoneTransactionException {
      checkZoneTxnSanity();          
      zoneInfo.removeConfig(cfg);
	}
    
	public void renameConfig(Configuration c, String newName) throws 
		ZoneTxnIllegalActionException, ZoneTxnActionNotSupportedException, ZoneTransactionException,
		WebLicenseMissingException, PendingZoneTransactionException, StaleZoneTransactionException {
	  checkZoneTxnSanity();		
	  zoneInfo.renameConfig(c, newName);
	}

	public void renameQuickLoop(QuickLoop ql, String newName) {
		zoneInfo.renameQuickLoop(ql, newName);
	}

	public QuickLoop findQuickLoop(String name) {
		return zoneInfo.findQuickLoop(name);
	}

	public QuickLoop createQuickLoop(String name) {
		return zoneInfo.createQuickLoop(name);
	}

	public void removeQuickLoop(QuickLoop loop) {
		zoneInfo.removeQuickLoop(loop);
	}

	public ZonePort WWNToPort(WWN wwn) {
		return nsInfo.WWNToPort(wwn);
	}

	/**
	 * Finds the switch by WWN string in fInfo, then maps its domain id through fabInfo; null when
	 * the WWN is not a known switch. Needs fInfo from a load.
	 */
	public ZoneSwitch WWNToSwitch(WWN wwn) {
	  Switch sw = fInfo.WWNToSwitch(wwn.toString());
		if(sw == null)
			return null;
		return domainToSwitch(String.valueOf(sw.getDomainId()));
	}


	public ZoneSwitch domainToSwitch(String domain) {
		return fabInfo.domainToSwitch(domain);
	}


  /**
   * Uses the same switch.html caching rule as loadFabInfo, so offline it reparses the cached page.
   */
  public void reloadFabricSettingsInfo() throws AuthenticationFailedException,
  					WebLicenseMissingException,SwitchException	{


    if(ZoneAdministration.isWebToolsUser()
					|| zoneDbAttributes.isLive()
						|| switchHtml == null ){
			switchHtml = fetchFile("switch.html");
			}


	//Using fabric services for getting Fabric setting info
	Iterator it = SwitchUtil.parseInputStream(switchHtml);
    SwitchFactory.getInstance().getFabricSettingInfo(it);

  }

    /**
     * 
     * @throws Exception
     * fetches the morphed wwn map from the fabric 
     */
    public void populateMorphedWWNMap() throws Exception {
    	
    	// Fetch errors are printed and rethrown, so the maps are left untouched when the page
    	// cannot be read.
    	String switchData = null;
    	try {
                    switchData = fetchFile("fabricinfo.html");
                } catch (Exception e) {
                	e.printStackTrace();
                	throw e;
                }
    	// Each parsed block contributes a pair only when it has both names; maps are not cleared
    	// first, so earlier pairs stay and same keys are overwritten.
    	Map map = SwitchUtil.parseStream(switchData);
    	
    	Iterator iter = map.values().iterator();
    	
    	while(iter.hasNext()) {
    		Map block = (Map)iter.next();
    		
    		String wwn = (String)block.get("worldname");
    		String mwwn = (String)block.get("morphWorldname");
    		
    		if(wwn!=null && mwwn!= null ) {
    			wwnToMorphedWWNMap.put(wwn, mwwn);
    			morphedWWNToWWNMap.put(mwwn, wwn);
    		}
    	}
    }

    
    public Map getWWNToMorphedWWNMap() {
		return wwnToMorphedWWNMap;
	}
    
    public Map getMorphedWWNToWWNMap() {
		return morphedWWNToWWNMap;
	}

  private void loadFabInfo() throws AuthenticationFailedException,
					  WebLicenseMissingException,SwitchException	{
		// Replaced by the full message below when switch.html yields no entries.
		String errorMessage = "The request to the fabric is invalid. \n ";

    if(ZoneAdministration.isWebToolsUser()
					|| zoneDbAttributes.isLive()
							|| switchHtml == null){
			switchHtml = fetchFile("switch.html");
    }

    Iterator licIterator = SwitchUtil.parseInputStream(switchHtml);
    // An empty parse means no switch data could be read, so loading stops here before any fabric
    // info is replaced.
    if (!licIterator.hasNext()) {
            errorMessage = "Couldn't retrieve Switch information from " + url.toString()
                            + "switch.html."
                            + "\nPlease ensure that the switch is functioning properly.";
            throw new SwitchException(errorMessage);
    }
    	FabricSettingInfo fsi = SwitchFactory.getInstance().getFabricSettingInfo(licIterator);

		Switch[] switchList = new Switch[1];
		//The maximum zone configuration size comes from the switch details
        switchList[0] = AdvSwitchFactory.getInstance().getSwitch(false);
		    // The zone configuration size limit comes from the switch object; for example a value
		    // of 0 or -1 becomes 256000, and commitZone then rejects any zone string of 256000
		    // characters or more.
		    int minValue = switchList[0].getMaxZoneCfgSize();

        /*
         * A value not above 0 means the switch has no limit set;
         * fall back to a safe default.
         */
        if(minValue <= 0)
          minValue = 256000;


		// Both fabric objects are rebuilt together so WWNToSwitch and domainToSwitch read the same
		// switch list.
		fInfo = new FabricInfo(fsi, switchList);
    fabInfo = new ZoneFabricInfo(fsi,fInfo);

    fabInfo.setMaxBufferSizeAllowed(minValue);
  }

	/**
	 * A fresh QuickLoopInfo is made first, so when no page text is returned the quick-loop data is
	 * empty rather than stale.
	 */
	private void loadQuickLoopInfo() throws AuthenticationFailedException, WebLicenseMissingException {	
		  quickLoopInfo = new QuickLoopInfo();
		  if(ZoneAdministration.isWebToolsUser() 
                  || zoneDbAttributes.isLive()
                || qlinfoHtml == null)
			  qlinfoHtml = fetchFile("qlinfo.htm");
		  if(qlinfoHtml != null)
			  quickLoopInfo.parseData(qlinfoHtml);
      }
      
      public void setRequestFromSwitchExplorerApplet(boolean b) {
          isRequestFromSwitchExplorerApplet = b;
      }
      
      public void loadZoneInfo() throws AuthenticationFailedException,
			WebLicenseMissingException {
          // In rollback mode a non-WebTools user loads the stored backup definition instead of the
          // current zone page; WebTools users skip the isInRollbackMode call.
          if(!ZoneAdministration.isWebToolsUser()
                && zoneDbAttributes.isInRollbackMode()) {
              gzoneinfoHtml = fetchFile("backup_def_gzoneinfo_htm");
         	  setPreviouslyEffectiveZoneConfig();
          } else {
              gzoneinfoHtml = fetchFile("gzoneinfo.htm");
          }
          // The same text is parsed into both zoneInfo and backupZoneInfo; a null page leaves both
          // as they were.
          if(gzoneinfoHtml != null) {
			  zoneInfo.parseData(gzoneinfoHtml);
                backupZoneInfo(gzoneinfoHtml);
          }
	}
    
      private void loadTIZoneInfo() throws AuthenticationFailedException,
                                           WebLicenseMissingException {
      // Unlike the other loaders this always fetches and keeps no cached copy.
      String ti_gzoneinfoHtml = fetchFile("gzoneinfo.htm?cmd=getTIZones");

      if (ti_gzoneinfoHtml != null) {
        tizoneInfo.parseData(ti_gzoneinfoHtml);
      }

    }


      /**
       * Sends the TI zone save string as the request body to the commit command through the zone
       * applet's license check; 401 or 403 become AuthenticationFailedException, any other status
       * returns the reply text.
       */
      public String saveTIZoneInfo()
      throws AuthenticationFailedException , WebLicenseMissingException {

        String zoneInfoStr = tizoneInfo.toFormattedSaveString();

        System.out.println("infoStr: "+ zoneInfoStr);
        //Send the data to the applet
        ZoneAdminApplet applet = ZoneAdministration.getZoneApplet();

        SecureRequest req = new SecureRequest("gzoneinfo.htm?cmd=commitTIZones",
                parameters, zoneInfoStr, applet);
        Response res = ZoneAdministration.getInstance()
							.checkWebLicenseAndSendRequest(req);
		int status = res.getStatus();
    			if(status == HttpURLConnection.HTTP_UNAUTHORIZED || status == HttpURLConnection.HTTP_FORBIDDEN)
					throw new AuthenticationFailedException("HTTP "+status);
				else
					return res.getData();
      }

    /*
     Reads the name of the previously effective zone configuration
     from the backup data.
     */
    private void setPreviouslyEffectiveZoneConfig() throws AuthenticationFailedException,
    WebLicenseMissingException{
        // Fetches the backup effective page, takes the text between the zone info markers, and
        // reads the first '|' token of a line as the configuration name into a local; any
        // exception, including a null page, is swallowed so loadZoneInfo goes on.
        String rawdata = null;
        String cfgset_raw = null;
        StringTokenizer lineTok = null;
        StringTokenizer tok = null;
        String cfgname = null;
        String cfgset = null;
        rawdata = fetchFile("backup_eff_gzoneinfo_htm");
        try{
            cfgset_raw = ParseHelper.getTextBetween(rawdata,
                    "--BEGIN ZONE INFO","--END ZONE INFO");
            lineTok = new StringTokenizer(cfgset_raw,"\n\r");
            if(lineTok.countTokens()!= 0){
                while(lineTok.hasMoreTokens()){
                    cfgset = lineTok.nextToken();
                    if(cfgset.trim() != ""){
                        break;
                    }
                }
                if(!cfgset.trim().equals("")){
                    tok = new StringTokenizer(cfgset, "|");
                    if(tok.countTokens()!= 0){
                        if(tok.hasMoreTokens()){
                            cfgname = tok.nextToken().trim();
                        }
                    }
                }
            }
        }catch(Exception e){
            // Some thing went wrong. No need to set 
        }
    }
  
    /**
     * Always fetches; the result is stored as the active zone text unless setChangesFromWT(false)
     * was called, which skips storing for this one fetch only.
     */
    public String getActiveZoneInfo() throws AuthenticationFailedException,
    WebLicenseMissingException {
        String qs = "gzoneinfo.htm?cmd=getActiveZone&";
        String data = fetchFile(qs);
        if(isChangesFromWT)
        activeZoneInfoString = data;
        else
        isChangesFromWT = true;
        return data;
    }
  
    /**
     * Without refresh this returns the stored text, which is null until a fetch has stored one.
     */
    public String getActiveZoneInfo(boolean refresh) throws AuthenticationFailedException,
    WebLicenseMissingException {
        if (refresh) {
            return getActiveZoneInfo();
        }
        return activeZoneInfoString;
    }
    
    public void setChangesFromWT(boolean isChangesFromWT) {
        this.isChangesFromWT = isChangesFromWT;
    }
        
	/**
	 * Live, WebTools or needs-live callers get a dedicated last-change query; offline callers
	 * parse the cached full zone page. No page text gives -1.
	 */
	public long getZoneChangeTimeFromFabric()
	throws AuthenticationFailedException, WebLicenseMissingException
	{
		String qs = "gzoneinfo.htm";
		String data = null;
				//if the calling person is a WT user or is uploading from Fabman with live data
		if(ZoneAdministration.isWebToolsUser() || zoneDbAttributes.isLive()
				|| isNeedsLiveData()  ){
			qs += "?cmd=getLastZoneChange";
			data = fetchFile(qs);
		}else{
			if(gzoneinfoHtml == null) {
				gzoneinfoHtml = fetchFile(qs);
			}
			data = gzoneinfoHtml;
		}

		if(data != null)
			return zoneInfo.parseZoneChangeData(data);
		else
			return -1;
	}

    //The name server change time can also come from the offline db.
	public long getNSChangeTimeFromFabric() 
	throws AuthenticationFailedException, WebLicenseMissingException {
		// The live path asks only for the last-changed value, the offline path reuses the cached
		// format=1 page; no text gives -1.
		String qs = "nsinfo.htm";
		String data = null;
		if(ZoneAdministration.isWebToolsUser()
					|| zoneDbAttributes.isLive()  ){
			qs += "?lastChanged=1";
			data = fetchFile(qs);
		}else{
			qs += "?format=1";
			if(nsinfoHtml == null) {
			nsinfoHtml = fetchFile(qs);
			}
			data = nsinfoHtml;
		}
		if(data != null)
			return nsInfo.parseNSChangeData(data);
		else
			return -1;
	}

	public String validateZoneSettings() {
		return zoneInfo.validateZoneSettings();
	}

	// checkSecurityChange - If true, also fails when the security state
	// of the fabric has changed since load
	public void validateFabricSettings(boolean checkSecurityChange)
			throws AuthenticationFailedException, WebLicenseMissingException,
			ZoningLicenseMissingException, NotPrimarySwitchException, SwitchException, 
                        SecurityStateChangedException {
              // Reloads settings first, then checks in this order: security change since load
              // (only when asked), primary switch in a secured fabric, and zoning licenses.
              reloadFabricSettingsInfo();

              if(checkSecurityChange &&
                      securityEnabled != isSecurityEnabled()) {
                throw new SecurityStateChangedException("Security state changed on fabric");
              }
              /* In a secured fabric, only the primary switch may be used */
              if(isSecurityEnabled() && !isPrimarySwitch()) {
                          throw new NotPrimarySwitchException("Not a primary switch in a secured fabric");
		}
                zoneInfo.validateZoningLicenses();

	}

	// Called from within load.
	private void loadNameServerInfo() throws AuthenticationFailedException, WebLicenseMissingException {
         // When the access controller's mode matrix has the open-fabric mode on, the query drops
         // type=all.
         String qs = "nsinfo.htm?format=1&type=all";
         /*if this is a mcdata open fabric fetch nsinfo according to mcdata*/
         if(AccessController.getContext().getModeContext().getModeMatrix().isModeOn(EMMode.McDATAOpenFabric)) {
             qs = "nsinfo.htm?format=1" ;
        }
		// nsinfoHtml is shared with getZoneAccessibleDevices and getNSChangeTimeFromFabric, so
		// offline the first of them to fetch decides its content.
		if(ZoneAdministration.isWebToolsUser() || zoneDbAttributes.isLive() 
				|| nsinfoHtml == null){
			nsinfoHtml = fetchFile(qs);
		}

		if(nsinfoHtml != null)
			nsInfo.parseData(nsinfoHtml);
		readFabSwitch();
	}


	public String getZoneRawData() {
		return zoneInfo.getRawData();
		
	}
	public void setZoneRawData(String data) {
		zoneInfo.setRawData(data);
	}

	public void setZoneInfo(String data) {
		zoneInfo.parseData(data);
	}

	public void setCfgToEnable(String cfg) {
		 zoneInfo.setCfgToEnable(cfg);
	}

	/**
	 * needsLiveData forces a fresh fetch that does not update gzoneinfoHtml; otherwise the usual
	 * caching rule applies.
	 */
	public String getZoneRawDataFromFabric()
			throws AuthenticationFailedException, WebLicenseMissingException {
		
		if(isNeedsLiveData()){
			return fetchFile("gzoneinfo.htm");
		}else if(ZoneAdministration.isWebToolsUser() || zoneDbAttributes.isLive() 
				|| gzoneinfoHtml == null){
			 gzoneinfoHtml = fetchFile("gzoneinfo.htm");
		}
		return gzoneinfoHtml;
	}
	
  public String fetchFile(String file) throws AuthenticationFailedException,
            WebLicenseMissingException {
	    
	    // Offline only when the user is not a WebTools user, the database is not live and live
	    // data is not forced; isLive is not called for WebTools users.
	    if(!ZoneAdministration.isWebToolsUser() && !zoneDbAttributes.isLive()
	                    && !isNeedsLiveData()) {
	    	return fetchFileInOfflineMode(file);
	    }
            SecureRequest req = null;
            Response res = null;
	  // Request sending is serialised on the ZoneAdministration class lock, so concurrent fetches
	  // do not overlap.
	  synchronized(ZoneAdministration.class)
	  {
	      if(!ZoneAdministration.getIsNameServer())
		  {
	          // Switch-explorer requests go straight to the base URL with retry; zone admin
	          // requests go through the zone applet's license check; name-server requests through
	          // the name-server applet.
	          if(isRequestFromSwitchExplorerApplet) {
	              req = new SecureRequest(file, parameters);
	              res = req.sendWithRetry(getBaseUrl());
	          }else {
				ZoneAdminApplet zoneApplet = ZoneAdministration.getZoneApplet();
	        	req = new SecureRequest(file, parameters, zoneApplet);
				res = ZoneAdministration.getInstance()
				.checkWebLicenseAndSendRequest(req);
	          }
	      }else{
				NameServerApplet nsApplet = ZoneAdministration.getNameServerApplet();
		        req = new SecureRequest(file, parameters, nsApplet);
				res = nsApplet.checkWebLicenseAndSendRequest(req);
			}
	  }
		// 401 and 403 both become AuthenticationFailedException; any other status, errors
		// included, returns the reply data to the caller.
		int status = res.getStatus();
		    if(status == HttpURLConnection.HTTP_UNAUTHORIZED || status == HttpURLConnection.HTTP_FORBIDDEN)
			throw new AuthenticationFailedException("HTTP "+status);
		    else
			return res.getData();
	}
	
	public void setBufferedZoneInfoString(String zoneInfoString) {
		bufferedZoneInfoString = zoneInfoString;
	}

	public String getBufferedZoneInfoString() {
	  return bufferedZoneInfoString;
  }

	public String getZoneInfoString() {
		return zoneInfo.toFormatedString();
	}

	public String getZoneInfoStringForDefAccess(String defZone) {
		return zoneInfo.toFormattedDefZoneString(defZone);
	}

	/*
	 * This routine is to generate the state data, which 
	 * will be saved to fabric nonvolatile locations
	 */
	public String getZoneInfoStringForSave() {
		return zoneInfo.toFormatedSaveString();
	}

	/*
	 * Returns the data used to enable the cfg
	 */
	public String getZoneInfoStringForEnable() {
		return zoneInfo.toFormatedEnableString();
	}
		
	/*
	 * Returns the data used to disable or clear the cfg
	 */
	public String getZoneInfoStringForDisableClear() {
		return zoneInfo.toFormatedDisableClearString();
	}


	public DefaultTreeModel getPortSelectionModel() {
		return new DefaultTreeModel(
										fabInfo.getSwitchTreeNode("XXX"));
	}
	
	public ComboBoxModel getAliasComboBoxModel() {
		return new DefaultComboBoxModel(zoneInfo.getAliasArray());
	}

	/**
	 * Root holds the switch port tree first and the alias tree second.
	 */
	public DefaultTreeModel getPortZoneMemberModel() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");
		root.add(fabInfo.getSwitchTreeNode("Switch Ports"));
		root.add(zoneInfo.getAliasTreeNode());
		return new DefaultTreeModel(root);
	}


	/**
	 * The ALPA tree is shown only to WebTools users; the alias tree is always added last.
	 */
	public DefaultTreeModel getAlpaZoneMemberModel() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");
        if(ZoneAdministration.isWebToolsUser())
          root.add(quickLoopInfo.getALPATreeNode());
        root.add(zoneInfo.getAliasTreeNode());
		return new DefaultTreeModel(root);
	}	

	/**
	 * WebTools users get the single WWN tree; others get role-based device nodes added straight
	 * under the root.
	 */
	public DefaultTreeModel getWWNZoneMemberModel() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");
        if(ZoneAdministration.isWebToolsUser())
		    root.add(nsInfo.getWWNTreeNode());
        else
			nsInfo.getRoleBasedDeviceNodes(root);
        root.add(zoneInfo.getAliasTreeNode());
		return new DefaultTreeModel(root);
	}

  /**
   * The device count shown on the port node includes virtual initiators only for WebTools users;
   * for example 3 WWN children and 2 virtual initiators give 5 for WebTools and 3 otherwise.
   */
  public DefaultTreeModel getMixedZoneMemberModel() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");

		DefaultMutableTreeNode wwnNode = nsInfo.getWWNTreeNode();
		DefaultMutableTreeNode virtualInitiatorNode = nsInfo.getVirtualInitiatorTreeNode();


    int deviceCount = 0;
    if(ZoneAdministration.isWebToolsUser())
			deviceCount = virtualInitiatorNode.getChildCount();
		deviceCount += wwnNode.getChildCount();

		root.add(fabInfo.getSwitchTreeNode("Ports & Attached Devices", deviceCount));
  
		if(ZoneAdministration.isWebToolsUser())
			root.add(wwnNode);
		else
			nsInfo.getRoleBasedDeviceNodes(root);
		// The virtual initiator node is added only when it has children, and the alias tree always
		// goes last.
		int count = virtualInitiatorNode.getChildCount();
		if(count > 0) {
			root.add(virtualInitiatorNode);
		}
		root.add(zoneInfo.getAliasTreeNode());

		return new DefaultTreeModel(root);
	}
	
	public Iterator getSwitches() {
		return fabInfo.getSwitches();
	}

	public Map getSwitchMapByWwn() {
		return fabInfo.getSwitchMapByWwn();
	}

	public Map getSwitchMapByDomainID() {
		return fabInfo.getSwitchMapByDomainID();
	}

	public List getNodeWWNs() {
		return nsInfo.getNodeWWNs();
	}

	

  /**
   * The count passed to the switch node is the number of WWN tree children.
   */
  public DefaultMutableTreeNode getSwitchSubTree(String name) {
		DefaultMutableTreeNode wwnNode = nsInfo.getWWNTreeNode();
		
    int deviceCount = 0;
		
		deviceCount += wwnNode.getChildCount();

    return fabInfo.getSwitchTreeNode(name, deviceCount);
  }

  public DefaultMutableTreeNode getWWNSubTree(String name) {
		return nsInfo.getWWNTreeNode(name);
  }

	public ComboBoxModel getFAComboBoxModel() {
		return new DefaultComboBoxModel(zoneInfo.getFaArray());
	}

	public ComboBoxModel getZoneComboBoxModel() {
		return new DefaultComboBoxModel(zoneInfo.getZoneArray());
	}

  /**
   * QLTreeNode sorts on each add, so the quick-loop capable switches appear in ascending domain id
   * order.
   */
  public DefaultTreeModel getQLMemberSelectionModel() {
    QLTreeNode node = new QLTreeNode("Switches");
    Object[] sws = fabInfo.getSwitchArray();
    for(int i=0; i<sws.length; i++) {
      if( ((ZoneSwitch)sws[i]).isQLSupported())
        node.add(new DefaultMutableTreeNode(sws[i]));
    }
		return new DefaultTreeModel(node);
  }
  
  public ComboBoxModel getQLComboBoxModel() {
		return new DefaultComboBoxModel(zoneInfo.getQLArray());
	}

  public DefaultTreeModel getCfgMemberSelectionModel() {
		return new DefaultTreeModel(zoneInfo.getCfgTreeNode());
	}

  public ComboBoxModel getCfgComboBoxModel() {
		return new DefaultComboBoxModel(zoneInfo.getCfgArray());
	}

  public DefaultTreeModel getALPASelectionModel() {
    return new DefaultTreeModel(quickLoopInfo.getALPATreeNode());
  }
																																																
		
	/**
	 * Same layout as getMixedZoneMemberModel but without the alias tree.
	 */
	public DefaultTreeModel getMixedAliasMemberSelectionModel() {

		DefaultMutableTreeNode wwnNode = nsInfo.getWWNTreeNode();
		DefaultMutableTreeNode virtualInitiatorNode = nsInfo.getVirtualInitiatorTreeNode();

    
		int deviceCount = 0;

		if(ZoneAdministration.isWebToolsUser())
            deviceCount = virtualInitiatorNode.getChildCount();
		deviceCount += wwnNode.getChildCount();

		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");

    root.add(fabInfo.getSwitchTreeNode("Ports & Attached Devices", deviceCount));
  
		if(ZoneAdministration.isWebToolsUser())
			root.add(wwnNode);
		else 
			nsInfo.getRoleBasedDeviceNodes(root);
		int count = virtualInitiatorNode.getChildCount();
		if(count > 0) {
			root.add(virtualInitiatorNode);
		}

		return new DefaultTreeModel(root);
	}

	
	/**
	 * For WebTools users a non-empty WWN tree is wrapped in a root labelled with its count, for
	 * example 4 children give "WWNs(4 Devices)"; an empty tree becomes the root itself.
	 */
	public DefaultTreeModel getWWNAliasMemberSelectionModel() {
		if(ZoneAdministration.isWebToolsUser()) {
			DefaultMutableTreeNode tempNode = nsInfo.getWWNTreeNode();
			int count = tempNode.getChildCount();
			if(count > 0){
                DefaultMutableTreeNode root = new DefaultMutableTreeNode("WWNs(" + count + " Devices)");
                root.add(tempNode);
                return new DefaultTreeModel(root);
            } else {
                return new DefaultTreeModel(tempNode);
            }
        }
		else {
			DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");
			nsInfo.getRoleBasedDeviceNodes(root);
			return new DefaultTreeModel(root);
		}
	}


  public DefaultTreeModel getDeviceAccessibilitySelectionModel() { 
    return new DefaultTreeModel(nsInfo.getDeviceAccessibilityTreeNode());
  }  

  /**
   * These flags come from the FabricSettingInfo built by the last loadFabInfo.
   */
  public boolean isPrimarySwitch() {
    return fabInfo.getFabricSettingInfo().isPrimaryFcs();
  }

  public boolean isSecurityEnabled() {
    return fabInfo.getFabricSettingInfo().isSecurityEnabled();
  }

  public boolean isZoneLicensed() {
    return fabInfo.getFabricSettingInfo().isZoneLicensed();
  }

  public boolean isQuickLoopLicensed() {
    return fabInfo.getFabricSettingInfo().isQuickLoopLicensed();
  }
  /**
   * Rebuilds faHostMapper as a side effect while scanning aliases, zones and fabric-assist zones,
   * so isFAHost and getAllFAHost reflect only the last call. Results are keyed by the WWN object,
   * so a WWN found in several containers is returned once, in Hashtable enumeration order.
   */
  public Vector getWWNsNotInFabric(){
      faHostMapper.clear();
      Hashtable offlineWWNs = new Hashtable();
      Object[] aliases = getAliasArray();
      retrieveNonFabricWWNSFromZoningElements(aliases, offlineWWNs);
      aliases = getZoneArray();
      retrieveNonFabricWWNSFromZoningElements(aliases, offlineWWNs);      
      aliases = getFaArray();
      retrieveNonFabricWWNSFromZoningElements(aliases, offlineWWNs); 
      Vector retVector = new Vector();
      Enumeration e = offlineWWNs.keys();
      while(e.hasMoreElements()){
          retVector.add(e.nextElement());
      }
      return retVector;        
  }
  /**
   * For an FAHost member the scan goes on with its FA member; when that is a WWN the FAHost is
   * appended under the trimmed WWN string, once per occurrence. The in-fabric test then applies to
   * that member, so an FA host WWN outside the fabric is also reported.
   */
  private void retrieveNonFabricWWNSFromZoningElements(Object[] wwnContainerArray
                                                        , Hashtable nonFabricWWNs){
      ZoningElement ze = null;  
      for(int i=0;i< wwnContainerArray.length;i++){
          ze = (ZoningElement)wwnContainerArray[i];          
          Iterator itr = ze.getMemberList();
          while(itr.hasNext()){
              ZoningElement el = (ZoningElement) itr.next();
              if(el instanceof com.obroren.web.zoning.fabric.FAHost){
                  // Populate the faHostMapper
                  ZoningElement tempFAHost = el;
                  el = ((FAHost)el).getFAMember();
                  if(el instanceof WWN){
                      ArrayList faHostList = null;
                      String wwnKey = el.toString().trim();
                      if(faHostMapper.containsKey(wwnKey)){
                        faHostList = (ArrayList)faHostMapper.get(wwnKey);  
                      }
                      else{
                        faHostList = new ArrayList();
                      }
                      faHostList.add(tempFAHost);
                      faHostMapper.put(wwnKey,faHostList);                     
                  }
              }  
              if( !(el.isInFabric()) ){
                 if(el instanceof WWN){                  
                  if(!nonFabricWWNs.containsKey(el)){
                      nonFabricWWNs.put(el,el);
                  }
              }
          }
         }
         
      }      
  }
  
  /**
   * Duplicate strings are ignored, keeping one entry each.
   */
  public void addzeroWWNEntries(String zeroWWN){
    if(!zeroWWNEntries.contains(zeroWWN)){
        zeroWWNEntries.addElement(zeroWWN);
    }
  }
	
    public boolean hasZeroWWNEntries(){
      if(zeroWWNEntries.size()>0)
        return true;
      else
        return false;  
    }
  
    /**
     * Each entry is followed by a newline, for example "a" and "b" give "a\nb\n"; no entries give
     * an empty string.
     */
    public String getAllZeroWWNEntries(){
      StringBuffer sb = new StringBuffer();
      for(int k=0;k<zeroWWNEntries.size();k++){
        sb.append((String)zeroWWNEntries.elementAt(k));
        sb.append("\n");
      }
      return sb.toString();
    }
    
 
  /**
   * Builds a one-switch fabric with no settings only when fabInfo is null; on failure a message is
   * printed and fabInfo stays as it was.
   */
  private void readFabSwitch() {
	 try {
		if(fabInfo ==null){
			Switch[] switchList = new Switch[1];
	        switchList[0] = AdvSwitchFactory.getInstance().getSwitch(false);

			fInfo = new FabricInfo(null, switchList);
			fabInfo = new ZoneFabricInfo(null, fInfo);
		}
	  
      }catch(Exception ex){
				System.out.println("Couldn't retrieve Switch information from " + url.toString()
										+"\\fabswitch.html .\nPlease ensure that the switch is functioning properly.");
      }
  }
    
    /**
     * Checks the document fabric from ZoneAdministration, not necessarily this instance, in the
     * order alias, zone, quick loop, fabric-assist zone, configuration; the first match wins, so a
     * name used by a zone and a configuration gives "ZONE". No match gives "VALID".
     */
    public String validateAllFabricElements(String strName) {
    	Fabric fabric = ZoneAdministration.getInstance().getDocument();
    	String status = "VALID";
    	if(fabric.findAlias(strName)!=null) {
    		status = "ALIAS";
    	} else if(fabric.findZone(strName)!=null) {
    		status = "ZONE";
    	} else if(fabric.findQuickLoop(strName)!=null) {
    		status = "QUICKLOOP"; 
    	} else if(fabric.findFabricAssistZone(strName)!=null) {
    		status = "FA";
    	} else if(fabric.findConfig(strName)!=null) {
    		status = "CONFIG";
    	}
    	return status;
    }
    
    /**
     * @return a FAHost arraylist if present else null
     */
    public ArrayList getAllFAHost(String wwn){
    	// Keys are trimmed WWN strings, so the argument is trimmed the same way; null when the WWN
    	// has no FAHost entry.
    	wwn = wwn.trim();
    	ArrayList allFAHostList = null;
    	if(isFAHost(wwn)){
    		allFAHostList = (ArrayList)faHostMapper.get(wwn);
    	}
    	return allFAHostList;
    }
    
    /**
     * @return true is wwn is an FAHost
     */
    public boolean isFAHost(String wwn){
    	wwn = wwn.trim();
        return ( faHostMapper != null && faHostMapper.containsKey(wwn));
    }
    
    /**
     * @return the Parent Set of the FAHost wwn. Used to retrieve the
     *  FA's to which this host device belongs to.
     */
    public ArrayList getFAHostParents(WWN wwn){
        // Gathers the parent arrays of every FAHost under this WWN; the list may hold repeats and
        // is empty when the WWN is not an FA host.
        ArrayList faHostParents = new ArrayList();
        if(isFAHost(wwn.toString())){
            ArrayList faHostList = getAllFAHost(wwn.toString());
            for(int j=0; j<faHostList.size();j++){
            	FAHost faHost = (FAHost)faHostList.get(j);
            	faHostParents.addAll(Arrays.asList(faHost.getParentArray()));
            }              
        }
        return faHostParents;
    }

    public int getZoneMaxPort() {
    	return fabInfo.getFabricSettingInfo().getZoneMaxPort() ;
    }
  
    
    /**
     * Tree node whose children are kept sorted by the domain id of their ZoneSwitch user objects.
     */
    class QLTreeNode extends DefaultMutableTreeNode {
    
      public QLTreeNode(String name) {
        super(name);
      }
      private Comparator nodeComparator = new Comparator() {
        public int compare(Object o1, Object o2) {
          DefaultMutableTreeNode d1 = (DefaultMutableTreeNode)o1;
          DefaultMutableTreeNode d2 = (DefaultMutableTreeNode)o2;

          ZoneSwitch z1 = (ZoneSwitch)d1.getUserObject();
          ZoneSwitch z2 = (ZoneSwitch)d2.getUserObject();

          // Ascending domain id; for example domains 5 and 2 compare as 3, so domain 2 sorts
          // first.
          return z1.getDomainId() - z2.getDomainId();
        }
      };
  
      /**
       * Sorting after every add keeps the children ordered; any exception, such as a child without
       * a ZoneSwitch, is printed and the child stays where it was added.
       */
      public void add(MutableTreeNode newChild) {
        try {
          super.add(newChild);
          Collections.sort(children, nodeComparator);
        } catch(Exception e) { e.printStackTrace(); }
      }
    };

    
   	public String getFabswitchHtml() {
    	return fabswitchHtml;
    }
	
	public String getNsinfoHtml() {

		return nsinfoHtml;
	}

	public String getSwitchHtml() {
    return switchHtml;
  }

  /**
   * Always fetches the current zone page without touching the cached gzoneinfoHtml.
   */
  public String getLatestGZoneHtml() throws AuthenticationFailedException, 
						WebLicenseMissingException{
    String gzoneinfoHtml = null;	
		gzoneinfoHtml = fetchFile("gzoneinfo.htm");
    return gzoneinfoHtml;
  }
  
  /**
   * Returns the page text held by zoneInfo, not the gzoneinfoHtml field.
   */
  public String getGzoneinfoHtml() {
    return zoneInfo.getGzoneinfoHtml();
  }

  /**
   * Fetches the page afresh and extracts its raw zone data.
   */
  public String getLatestZoneRawData()
			throws AuthenticationFailedException, WebLicenseMissingException {
    return ZoneInfo.getRawZoneDataFromHtml(getLatestGZoneHtml());
  }
	
    public String getQlinfoHtml() {
    return qlinfoHtml;
  }
    
    /**
     * Loads the zone manager class by name and creates it through its no-argument constructor,
     * then asks it for the stored file of this database id and type. Any lookup, creation or
     * manager error is logged and null is returned, which loaders treat as no data.
     */
    private String fetchFileInOfflineMode(String fileName) {
    	
    	String htmlFileString = null;	
    	
    	String fileType = getFileType(fileName);
    	Map fileParamsMap = new HashMap();
    	fileParamsMap.put("ZoneDbId" ,new Integer(zoneDbAttributes.getZoneDbId()).toString());
    	fileParamsMap.put("ZoneDbFileType" ,fileType);
    	
    	Class delegateClass;
		try {
			delegateClass = Class.forName("com.obroren.fabman.zoning.delegate.FMZoneAdapter");
			ZoneManager zoneManager = (ZoneManager)delegateClass.newInstance();
			Map fileContentsMap = zoneManager.fetchFile(fileParamsMap);
			if(fileContentsMap != null) {
				htmlFileString = (String)fileContentsMap.get(fileType);
			}
		} catch (ClassNotFoundException e) {
			WTLogger.getLogger(WTModule.ZoneAdmin).error("Fabric.fetchFileInOfflineMode()> ",e);
		} catch (InstantiationException e) {
			WTLogger.getLogger(WTModule.ZoneAdmin).error("Fabric.fetchFileInOfflineMode()> ",e);
		} catch (IllegalAccessException e) {
			WTLogger.getLogger(WTModule.ZoneAdmin).error("Fabric.fetchFileInOfflineMode()> ",e);
		} catch (ZoneManagerException e) {
			WTLogger.getLogger(WTModule.ZoneAdmin).error("Fabric.fetchFileInOfflineMode()> ",e);
			WTLogger.getLogger(WTModule.ZoneAdmin).error(ZoneAdminApplet.getMessageForErrorCode(e));
		}
    	return htmlFileString;
    }
    
    // Maps a requested file to the offline zone database file type
    private String getFileType(String fileName) {
    	
    	// Maps the exact request strings used here to database file type codes; several requests
    	// share one code, and any other string is reported on standard error and gives an empty
    	// type.
    	if("gzoneinfo.htm".equals(fileName)) {
    		return "4";
    	} else if( "nsinfo.htm?format=1".equals(fileName)) {
    		return "3";
		} else if( "switch.html".equals(fileName)) {
			return "1";
		} else if( "fabswitch.html".equals(fileName)) {
			return "2";
		} else if( "qlinfo.htm".equals(fileName)) {
			return "5";
		}else if( "nsinfo.htm?lastChanged=1".equals(fileName)) {
			return "3";
		}else if( "nsinfo.htm?format=1&type=all".equals(fileName)) {
			return "3";
		}else if( "nsinfo.htm?format=1&type=zonemembers&pid=".equals(fileName)) {
			return "3";
		}else if( "gzoneinfo.htm?cmd=getLastZoneChange".equals(fileName)) {
			return "4";
		}else if( "gzoneinfo.htm?cmd=getActiveZone&".equals(fileName)) {
			return "4";
		}else if( "0".equals(fileName)) {
			return String.valueOf("0");
		}	
		else if( "backup_def_gzoneinfo_htm".equals(fileName)) {
			return "102";
		}else if( "backup_eff_gzoneinfo_htm".equals(fileName)) {
			return "101";
		}
		else {
    		System.err.println("Fabric.getFileType()> Unknown file type requested - " + fileName);
    		return "";
    	}
    }

	public ZoneDatabase getZoneDbAttributes() {
		return zoneDbAttributes;
	}

	public void setZoneDbAttributes(ZoneDatabase zoneDbAttributes) {
		this.zoneDbAttributes = zoneDbAttributes;
	}

	public boolean isNeedsLiveData() {
		return needsLiveData;
	}

	public void setNeedsLiveData(boolean needsLiveData) {
		this.needsLiveData = needsLiveData;
	}

	public FabricInfo getFabricInfo() {
		return fInfo;
	}


  /*Zone txn monitoring.*/
  public void monitorZone() throws ZoneTxnActionNotSupportedException,
  ZoneTxnIllegalActionException, ZoneTransactionException, WebLicenseMissingException, PendingZoneTransactionException
  {
      // Requires zoneTxn to have been set.
      zoneTxn.monitorTransaction();

  }


  /* commitFlag: 1 or 6 enable, 0 save, 4 enable with default zone no access,
     5 enable with default zone all access, 11 TI zone commit,
     anything else disable/clear.
   */
  public void commitZone(int commitFlag)
    throws CfgBufferOverflowException, SwitchException,AuthenticationFailedException,
        WebLicenseMissingException, ZoningLicenseMissingException, NotPrimarySwitchException, 
        SecurityStateChangedException, ZoneTxnIllegalActionException, ZoneTxnActionNotSupportedException, 
        ZoneTransactionException, PendingZoneTransactionException, StaleZoneTransactionException {

	// The flag chooses the zone string, then the request body, then the string kept as buffered
	// zone info; the transaction commit comes last.
	String zoneInfoStr = null;
        SecureRequest req = null;
        Response resp = null;
	String data = null;
        if(commitFlag == COMMIT_ENABLE || 
                commitFlag == COMMIT_SAVE_ENABLE){
	  zoneInfoStr = getZoneInfoStringForEnable();
        }else if (commitFlag == COMMIT_SAVE){
	  zoneInfoStr = getZoneInfoStringForSave();
        }else if(commitFlag == COMMIT_NOACCESS){
          zoneInfoStr = getZoneInfoStringForDefAccess("defZoneNoAccess=true");
        }else if(commitFlag == COMMIT_ALLACCESS){
	  zoneInfoStr = getZoneInfoStringForDefAccess("defZoneNoAccess=false");
        }
        else if(commitFlag == COMMIT_TIZONES){
          zoneInfoStr = tizoneInfo.toFormattedSaveString();
        }
        else{
	  zoneInfoStr = getZoneInfoStringForDisableClear();
	}
	// A string as long as the limit is already rejected; for example with a 256000 limit a
	// 256000-character string throws.
	if(zoneInfoStr.length() >= getMaxBufferSizeAllowed()) {
	  throw new CfgBufferOverflowException("Error: The size of Zoning configuration exceeded the limit");
	}
        // TI and default-access commits send the zone string itself; other commits send it
        // URL-encoded as zonecfginfo with a saveonly flag. For example a save of "X" sends
        // "zonecfginfo=X&saveonly=true".
        if(commitFlag == COMMIT_TIZONES){
          data = zoneInfoStr;
        }
        else{
            data ="zonecfginfo="+URLEncoder.encode(zoneInfoStr);
        }
        if (commitFlag == COMMIT_SAVE) {
          data += "&saveonly="+URLEncoder.encode("true");
        }else if(commitFlag == COMMIT_ALLACCESS
                || commitFlag == COMMIT_NOACCESS
                || commitFlag == COMMIT_TIZONES
                ){
          data =zoneInfoStr;
        }else{
          data += "&saveonly="+URLEncoder.encode("false");
        } 
        // With no enabled configuration, a no-access commit buffers the disable/clear string
        // followed by an enable of the default configuration and the size limit; otherwise the
        // save string.
        if(commitFlag == COMMIT_NOACCESS){
        	if(getCurrentEnabledCFG() == null){
	            zoneInfoStr = getZoneInfoStringForDisableClear().trim()+" "
	                +ENABLE+"d__efault__Cfg"+" null "
	                +CFG_END+getMaxBufferSizeAllowed();
	        }else{
	            zoneInfoStr = getZoneInfoStringForSave();
	        }
		}else if (commitFlag == COMMIT_ALLACCESS) {
	            // All-access buffers the disable/clear string only when the enabled configuration
	            // is the default one, compared ignoring case; otherwise the save string.
	            if(getCurrentEnabledCFG() != null && "d__efault__Cfg".equalsIgnoreCase(getCurrentEnabledCFG().toString())){
	                zoneInfoStr = getZoneInfoStringForDisableClear();
	            }else{
	                zoneInfoStr = getZoneInfoStringForSave();
	            }
		}
        // Set before validation, so the buffered string is kept even when a later check throws;
        // the fabric is validated without the security-change check.
        setBufferedZoneInfoString(zoneInfoStr);
        validateFabricSettings(false);		
        checkZoneTxnSanity();
        
      // TI commits use their own transaction call; all others use commitTransaction with the built
      // body.
      if(commitFlag == COMMIT_TIZONES){
        //TI Zone
        zoneTxn.commitTIZoneTransaction(data);
      }
      else {
        zoneTxn.commitTransaction(data);
      }
       
  }

  /**
   * Both listener methods act on the current zoneTxn; a listener on a transaction replaced later
   * by setZoneTxn stays with the old one.
   */
  public void addZoneInfoChangedListener(ZoneTxnInfoChangeListener zil)
  {
      zoneTxn.addZoneInfoChangeListener(zil);
  }

  public void removeZoneInfoChangedListener(ZoneTxnInfoChangeListener zil)
  {
      zoneTxn.removeZoneInfoChangeListener(zil);
  }

  public boolean isZoneTxnLockingSupported()
  {
    return isZoneTxnLockSupported;
  }
  
  /**
   * Replaces the shared instance and returns it; earlier instances are no longer returned by
   * getInstance.
   */
  public static Fabric createInstance(URL hostURL, boolean isZoneTxnSupported)
  {
      return instance = new Fabric(hostURL, isZoneTxnSupported);
  }
  

  /**
  If zoning transactions are not supported, returns without doing anything.
  Otherwise the zone transaction checks its sanity and starts.
   */
  public void checkZoneTxnSanity()
  throws ZoneTxnIllegalActionException, ZoneTxnActionNotSupportedException,
               ZoneTransactionException, WebLicenseMissingException, PendingZoneTransactionException,
               StaleZoneTransactionException {
      // With locking supported, the transaction checks this fabric and starts, so zoneTxn must be
      // set.
      if(!isZoneTxnLockSupported)
      {
        //zoning transaction is not supported. Return quietly.
        return;
      }else{
        //zoning transaction is supported.
        //Ask the zone transaction object to check sanity of the Fabric object and start transaction.
        zoneTxn.checkSanityAndStart();
      }
  }
  
  public ZoneInfo getCurrentZoneInfo() {
      return zoneInfo;
  }
  
  public ZoneInfo getBackedupZoneInfo() {
      return backupZoneInfo;
  }
  
  /**
   * Any abort error, including a missing transaction, is ignored.
   */
  public void cleanUp(){
      try{
          zoneTxn.abortTransaction();
      }catch(Exception e){
          //do nothing during cleanup. 
      }  
  }
   
  /**
   * Both state checks read zoneTxn and need it set.
   */
  public boolean isZoneTxnOpen()
  {
      return zoneTxn.isTxnOpen();
  }
  
   
  public boolean isZoneTxnInStartedState()
  {
      return zoneTxn.isTxnInStartedState();
  }

}
