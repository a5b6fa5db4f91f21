package com.obroren.web.zoning.offline.utils;

import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.web.zoning.offline.DeviceInfo;
import com.obroren.web.zoning.offline.WebtoolsZoneManager;
import com.obroren.web.zoning.offline.ZoneDatabase;
import com.obroren.web.zoning.offline.ZoneManager;
import com.obroren.web.zoning.offline.ZoneManagerException;
import com.obroren.web.zoning.offline.ZoningAd;
import com.obroren.web.zoning.offline.ZoningFabric;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sun.net.util.IPAddressUtil;

public class ZoneDBHelper
{
	private static ZoneManager zoneManager = null;

	/**
	 * Compared with the integer parsed from the FOS version string in isAdUnawareFabric.
	 */
	private static final int AD_AWARE_FABRIC_VERSION = 520;

	/**
	 * The threshold is in bytes: 800 * 1024 = 819200.
	 */
	public static final int ZONE_DB_SIZE_THRESHOLD_FOR_MESSAGE = 800 * 1024;

	// The fmuser.name system property is null for standalone web tools.
	// Under FM it holds the logged in user, and the FM zone adapter is used.
	public final static String APP_USER = System.getProperty( "fmuser.name" );

	private static String DEFAULT_WEB_PROTOCOL = "http";
	private static String DEFAULT_WEB_PORT = "80";
	private static boolean WEB_PROTOCOL_VARIABLES_INITIALIZED = false;

	/**
	 * This is a mapping of a Name to a File Type to uniquely identify a file
	 * type on the switch side
	 */
	private static Hashtable fileNameToFileTypeMap = new Hashtable();


	static
	{
		fileNameToFileTypeMap = new Hashtable();
		// These codes are sent as ZoneDbFileType when fetching offline files, and they key the
		// returned contents map.
		fileNameToFileTypeMap.put( "gzoneinfo.htm", "4" );
		fileNameToFileTypeMap.put( "nsinfo.htm", "3" );
		fileNameToFileTypeMap.put( "switch.html", "1" );
		fileNameToFileTypeMap.put( "fabswitch.html", "2" );
		fileNameToFileTypeMap.put( "qlinfo.htm", "5" );
	}

	/**
	 * Import the relevant webserver port and protocol system
	 * properties into JVM
	 */
		private static void initWebProtocolVariables()
	{
		// Runs the property lookup only until it succeeds once. System properties
		// fm.client.web.protocol and fm.client.web.port override the "http" and "80" defaults.
		if (!WEB_PROTOCOL_VARIABLES_INITIALIZED)
		{
			try
			{
				DEFAULT_WEB_PROTOCOL =
				( System.getProperty( "fm.client.web.protocol" ) != null
					? System.getProperty( "fm.client.web.protocol" )
					: DEFAULT_WEB_PROTOCOL );
				DEFAULT_WEB_PORT =
				( System.getProperty( "fm.client.web.port" ) != null
					? System.getProperty( "fm.client.web.port" ) : DEFAULT_WEB_PORT );
				// The flag is set only after both values are read, so an exception leaves it false
				// and the lookup is retried on the next call.
				WEB_PROTOCOL_VARIABLES_INITIALIZED = true;
			}
			catch ( Exception e )
			{
			}
		}
	}
    
	/**
	 * Returns the HTTP protocol for the switch web server
	 * @return String The web server protocol value.
	 */
	public static String getDefaultProtocol()
	{
		initWebProtocolVariables();
		return DEFAULT_WEB_PROTOCOL;
	}

	/**
	 * Returns the default port number for the switch webServer. Initializes
	 * and sets the value of the DEFAULT_WEB_PORT if a value has not yet been
	 * set
	 * @return String The default port number for the switch web serve.
	 */
	public static String getDefaultPort()
	{
		initWebProtocolVariables();
		return DEFAULT_WEB_PORT;
	}
	
	/**
	 * This method returns the gzoneinfo.htm file from either an offline database
	 * or the live fabric.
	 * 
	 * @param zoneDB - Represents the ZoneDatabase object containing the offline or
	 * 					   live zone database
	 * @param user   - The user that we want to lock the offline configuration file 
	 * 				   for
	 * @param editMode - True to lock the offline zone database for the user
	 * @return String
	 * @throws ZoneManagerException
	 * @throws Exception
	 */
	public static synchronized String getZoneDatabaseString( ZoneDatabase zoneDB,
	                                            String user,
	                                            boolean editMode )
	throws ZoneManagerException, Exception
	{
		String retVal = "";
		if ( zoneDB.isLive() )
		{
			// We are pulling from a live fabric
		    retVal =  fetchFileFromSwitch( zoneDB, "gzoneinfo.htm" );
		}
		else
		{
			// We are pulling from an offline source
			retVal = fetchOffLineFile( zoneDB, "gzoneinfo.htm", user, editMode );
		}
		return retVal;
	}
	
	/**
	 * This method returns the switch.html file from either an offline 
	 * database or the live fabric.
	 *  
	 * @param zoneDB
	 * @param user   
	 * @return String
	 * @throws ZoneManagerException
	 * @throws Exception
	 */
	public static synchronized String getSwitchFileString( ZoneDatabase zoneDB, String user )
	throws ZoneManagerException, Exception
	{
		String retVal = "";
		if ( zoneDB.isLive() )
		{
			// We are pulling from a live fabric
		    retVal =  fetchFileFromSwitch( zoneDB, "switch.html" );
		}
		else
		{
			// We are pulling from an offline source
			retVal = fetchOffLineFile( zoneDB, "switch.html", user, false );
		}
		return retVal;
	}
	
	/**
	 * This method returns the fabswitch.html file from either an offline 
	 * database or the live fabric.
	 * 
	 * @param zoneDB
	 * @param user   
	 * @return String
	 * @throws ZoneManagerException
	 * @throws Exception
	 */	
	public static synchronized String getFabSwitchFileString( ZoneDatabase zoneDB,
			                                                  String user )
	throws ZoneManagerException, Exception
	{
		String retVal = "";
		if ( zoneDB.isLive() )
		{
			// We are pulling from a live fabric
		    retVal =  fetchFileFromSwitch( zoneDB, "fabswitch.html" );
		}
		else
		{
			// We are pulling from an offline source
			retVal = fetchOffLineFile( zoneDB, "fabswitch.html", user, false );
		}
		return retVal;
	}
	
	
	
	/**
	 * This method returns the NSInfo file from either an offline 
	 * database or the live fabric.
	 *  
	 * @param zoneDB
	 * @param user   
	 * @return String
	 * @throws ZoneManagerException
	 * @throws Exception
	 */
	public static synchronized String getNSInfoFileString( ZoneDatabase zoneDB, 
                                              String user ) 
	throws ZoneManagerException, Exception
	{
		String retVal = "";
		if ( zoneDB.isLive() )
		{
			// We are pulling from a live fabric
		    retVal =  fetchFileFromSwitch( zoneDB, "nsinfo.htm" );
		}
		else
		{
			// We are pulling from an offline source
			retVal = fetchOffLineFile( zoneDB, "nsinfo.htm", user, false );
		}
		return retVal;
	}
	
	
	
	/**
	 * This method returns the qlinfo file from either an offline 
	 * database or the live fabric.
	 * 
	 * @param zoneDB
	 * @param user  
	 * @return String
	 * @throws ZoneManagerException
	 * @throws Exception
	 */
	public static synchronized String getQuickLoopInfoFileString( ZoneDatabase zoneDB, 
                                                 String user ) 
    throws ZoneManagerException, Exception
	{
		String retVal = "";
		if ( zoneDB.isLive() )
		{
			// We are pulling from a live fabric
		    retVal =  fetchFileFromSwitch( zoneDB, "qlinfo.htm" );
		}
		else
		{
			// We are pulling from an offline source
			retVal = fetchOffLineFile( zoneDB, "qlinfo.htm", user, false );
		}
		return retVal;
	}
	
	
	
	/**
	 * This method returns an array of the fabrics currently managed
	 * by the Zone Manager.
	 * 
	 * @return ZoningFabric[]
	 * @throws ClassNotFoundException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws ZoneManagerException
	 */
	public static synchronized ZoningFabric[] getZoningFabricArray(  )
	throws ClassNotFoundException, 
           InstantiationException, 
           IllegalAccessException, 
           ZoneManagerException
    {
        List fabrics = getZoneManager().enumerateFabrics( APP_USER );
        // The array is sized from the list, so toArray fills it in place.
        return 
               ( (ZoningFabric[]) fabrics.toArray(new ZoningFabric[fabrics.size()]));
    }
	
	
	
	/**
	 * This method returns an array of the administrative domains currently managed
	 * by the Zone Manager for the specified fabricId.
	 * 
	 * @param fabricId The fabric for which administrative domains are to be retrieved.
	 * @return ZoningAd[] A list of ZoningAdObjects for the handed in fabricId.
	 * @throws ClassNotFoundException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws ZoneManagerException
	 */
	public static synchronized  ZoningAd[] getADsForGivenFabric( int fabricId )
	throws  ClassNotFoundException, 
            InstantiationException, 
            IllegalAccessException, 
            ZoneManagerException
    {
        List adminDomains = getZoneManager().enumerateAdsInFabric( APP_USER , fabricId );
        return 
               ((ZoningAd[]) adminDomains.toArray(new ZoningAd[adminDomains.size()]));
    }
	
	
	
	/**
	 * This is method saves an offline database by delegating the actual save
	 * call to the ZoneManager, which is either the FM or the webtools
	 * specific implementation.
	 * @param zoneDB The zone database from which this map came from
	 * @param mapToSave The map containting the file contents
	 * @throws ClassNotFoundException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws ZoneManagerException
	 */
	public static synchronized void saveToRepository( ZoneDatabase zoneDB, 
                                     Map mapToSave )
	throws ClassNotFoundException, 
           InstantiationException, 
           IllegalAccessException, 
           ZoneManagerException
    {
		Calendar cal = GregorianCalendar.getInstance();
		long startTime = cal.getTimeInMillis();
		System.out.println("Start Time= "+startTime);
		
        int zoneDbId = getZoneManager().persist( mapToSave );
        
        cal = GregorianCalendar.getInstance();
        long stopTime = cal.getTimeInMillis();
        System.out.println("Stop Time = "+stopTime);
        System.out.println("Elapsed Time = "+(stopTime-startTime));
        
        // The id returned by persist replaces the database's id, so later offline fetches and
        // locks use the saved copy.
        zoneDB.setZoneDbId( zoneDbId );
    }
	
	
	
	/**
	 * This method fetches the given switch file of an offline zone database
	 * through the ZoneManager, optionally locking the database for the user.
	 *
	 */
	private static synchronized String fetchOffLineFile( ZoneDatabase zoneDB, 
                                        String zoneDBFileName,
                                        String user,
                                        boolean lockForEdit )
	throws ZoneManagerException
	{
		Calendar cal = GregorianCalendar.getInstance();
		long startTime = cal.getTimeInMillis();
		System.out.println("File Name = "+zoneDBFileName);
		System.out.println("Start Time= "+startTime);
		
		// Does not get zone database for a live switch.
		String htmlFileString = "";
		try
		{
			// A file name missing from fileNameToFileTypeMap gives a null file type.
			String fileType = getFileType( zoneDBFileName );
			Map fileParamsMap = new HashMap();
			// Both parameters are passed as strings. The returned contents map is keyed by the
			// same file type code.
			fileParamsMap.put("ZoneDbId", new Integer( zoneDB.getZoneDbId() ).toString() );
			fileParamsMap.put("ZoneDbFileType", fileType );
			Map fileContentsMap = getZoneManager().fetchFile( fileParamsMap );
			if ( fileContentsMap != null )
			{
				// If the manager returns no map, the result stays "".
				htmlFileString = (String)fileContentsMap.get( fileType );
			}
			
			// If this is locked for edit - add to locked map the zoneDBId & userName being used
			// to access the file
			if ( lockForEdit )
			{
				getZoneManager().addOfflineZoneUser( new Integer( zoneDB.getZoneDbId() ).toString(),
					                        user );				
			}
			
			cal = GregorianCalendar.getInstance();
			long stopTime = cal.getTimeInMillis();
			System.out.println("Stop Time for fetching file "+zoneDBFileName+"=  "+stopTime);
			System.out.println("Elapsed Time for fetching file "+zoneDBFileName+"= "+(stopTime-startTime));
			
		}
		catch( ZoneManagerException exp )
		{
			throw exp;
		}
		return htmlFileString;
	}
	
	
	
	/**
	 * This method removes a zone database from being locked by a
	 * particular user when the user is done with their session.
	 * 
	 * @param zoneDB The zone database to be unlocked.
	 * @param user The username for the unlocked database.
	 * @return boolean True, if the database was successfully removed from
	 * 				   being locked.
	 */
	public static synchronized boolean unlockZoneDB( ZoneDatabase zoneDB, 
                                    String user )
	{
		boolean retVal = true;
		try 
		{
			// A null or live database is never locked, so the method returns true without calling
			// the manager.
			if ( zoneDB != null && ( ! zoneDB.isLive() ) )
			{
				// We are trying to unlock an offline zone database
				getZoneManager().removeOfflineZoneUser( new Integer( zoneDB.getZoneDbId() ).toString(), user );			
			}
		}
		catch ( ZoneManagerException exp )
		{
			exp.printStackTrace();
			// A failed unlock is reported only through the false return value.
			retVal = false;
		}
		return retVal;
	}
	
	
	
	/**
	 * This method returns the webtools file type that maps to the name of the file
	 * @param fileName
	 * @return String
	 */
	private static String getFileType( String fileName )
	{
		return (String)fileNameToFileTypeMap.get( fileName );
	}

	
	
	/**
	 * This method returns the file contents from the web server of the
	 * seed switch of a live zone database.
	 * @param zoneDB - the live zone database; its seed switch IP is used to
	 * 					derive the url to make the connection with
	 * @param zoneDBFileName - The name of the switch file to be fetched
	 * @return String The file contents
	 * @throws Exception
	 */	
	private static synchronized String fetchFileFromSwitch( ZoneDatabase zoneDB,  String zoneDBFileName )
		throws Exception
	{
		String retVal = "";
		try
		{
			Hashtable parameters = new Hashtable();
			String zoneDBFileNameInURLForm =  
							getDefaultProtocol()+"://" + 
							formatIPforURL( zoneDB.getSeedSwitchIp() ) +
							":" + getDefaultPort() +
							"/" + zoneDBFileName;
			// A malformed URL is caught below, printed, and the method returns "".
			URL gzoneInfoURL = new URL( zoneDBFileNameInURLForm );
			// Append the query format and query type parameters if the file to be 
			// be fetched is NSInfo file            
			if ( zoneDBFileName.equals( "nsinfo.htm" ) )
			{
				// The query is appended only to the string handed to Request. gzoneInfoURL, built
				// above, keeps the plain file URL and is the one passed to sendWithRetry.
				zoneDBFileNameInURLForm = zoneDBFileNameInURLForm + "?format=1&type=all";
			}
			Request req = 
							new Request( zoneDBFileNameInURLForm, parameters );


			// The zone database of an admin domain is requested with its AD number
			String adID = zoneDB.getAdNum();
			// The AdId header is sent only for gzoneinfo.htm and only when the database has an AD
			// number.
			if ( adID != null && zoneDBFileName.equals( "gzoneinfo.htm" ) )
			{
				req.addHeader( "AdId", adID ); 
			}

			// Get the response from a switch
			Response resp = getResponse(req, gzoneInfoURL);
			// A negative status marks a failed request, and the response's exception is rethrown
			// to the caller. Any other status returns the response data.
			if ( resp.getStatus() < 0 )
			{
				throw resp.getException();
			}
			else
			{
				retVal = resp.getData();
			}				
		}
		catch ( MalformedURLException exp )
		{
			exp.printStackTrace();
		}
		return retVal;
	}

	
	
	/**
	 * This method derives the switch file from the switch
	 * @param req
	 * @param url
	 * @return Response
	 */
    private static Response getResponse( Request req, URL url )
    {
    	
    	Response resp = null;
    	resp = req.sendWithRetry( url );
    	return resp;
    	
    }
	
    
    
    /**
     * Get the device information for the WWN list and return that as a list
     * for use by the web tools
     * @param wwnList List of WWN objects
     * @return java.util.List
     * @throws ZoneManagerException
     */
    public static List getWWNRoleList( List wwnList )
    throws ZoneManagerException
    {
	 		
        // If this is principal aware, then the app user will be non null
        if ( wwnList.size() > 0 )
        {
            // Under FM the manager takes plain WWN strings. Webtools takes the WWN objects
            // themselves.
            if ( APP_USER != null )
            {
                ArrayList deviceInfoList = new ArrayList(); 
                Iterator wwnIterator = wwnList.iterator();
                while( wwnIterator.hasNext() )
                {
                    WWN wwnInst = (WWN)wwnIterator.next();
                    deviceInfoList.add( wwnInst.getWWN() );
                }
                return getZoneManager().getDeviceInformation( deviceInfoList );
            }
            else
            {	
            
	            // Web tools resolves the device information from the WWN objects directly
	            return((WebtoolsZoneManager)getZoneManager()).getDeviceInformationForWWNObjects( wwnList );
            }
        }
        // An empty WWN list returns a new empty list without calling the manager.
        return new ArrayList();
    }
    
    
    
    /**
     * This helper method returns a map of the WWN value as the key and the device info
     * object as the values in the map
     * @param deviceInfoList
     * @return Map
     */
    public static Map getMapForDeviceInfo( List deviceInfoList )
    {
        Iterator it = deviceInfoList.iterator();
        HashMap deviceInfoMap = new HashMap();
        while ( it.hasNext() )
        {
            DeviceInfo deviceInfoInst = (DeviceInfo)it.next();
            // A repeated device WWN keeps only the last DeviceInfo in the list.
            deviceInfoMap.put( deviceInfoInst.getDeviceWwn(), deviceInfoInst );
        }
        return deviceInfoMap;
    }
    
    
    
    /**
     * Init method to initialize the APIs dealing with accessing the offline database
     */
    private static void initZoneManager()
    {
		// Depending on whether this is FMI or an offline version
    	// get the ZoneManager instance
		String errorMessage=null;
		try {
			Class delegateClass;
			// A non-null APP_USER means the code runs under FM and uses the FM adapter. Otherwise
			// the webtools implementation is used. Each class is loaded by name, so only the
			// chosen one has to be on the classpath.
			if(APP_USER != null){
				delegateClass = Class.forName("com.obroren.fabman.zoning.delegate.FMZoneAdapter");
			} else {
				delegateClass = Class.forName("com.obroren.web.zoning.offline.WebtoolsZoneManager");
			}
			// If loading or instantiation fails, zoneManager stays null. getZoneManager then
			// returns null and tries to initialize again on its next call.
			zoneManager = (ZoneManager)delegateClass.newInstance();
		} catch(ClassNotFoundException e){
			errorMessage=e.getMessage();
		} catch(InstantiationException e){
			errorMessage=e.getMessage();
		} catch(IllegalAccessException e){
			errorMessage=e.getMessage();
		}
    }

	private static synchronized ZoneManager getZoneManager( )
	{
		// The manager is created lazily, once, under the class lock.
		if ( zoneManager == null  )
		{
			initZoneManager();
		}
		return zoneManager;
	}
    
	/**
	 * This method is used to merge ConfiguredZone with an Effective Zone in a safe manner
	 * @param leftZone
	 * @param rightZone
	 * @param addPhantomNodes
	 * @param uniqueIdentifier
	 */
	public static synchronized  void mergeZones( Zone leftZone, 
				 					Zone rightZone,
				                    boolean addPhantomNodes,
				                    String uniqueIdentifier )
	{
		  // Get the breakdown of all the zone members in the configured zone
		  Object[] leftMembers = leftZone.getMemberArray();
          
		  // Get the breakdown of all the zone members in the effective zone
		  Map rightZoneElementMap = getZoneMemberMap( rightZone );

          // Compare members in both lists     
          for ( int i = 0; i < leftMembers.length; i++ )
          {
              ZoningElement leftElement = (ZoningElement)leftMembers[ i ];
              ZoningElement rightElement = (ZoningElement)rightZoneElementMap.get( leftElement ); 
          }	                               
	}
	
	/**
	 * This helper method is used to get a map <member string, ZoningElement>
	 * across all the zoning elements associated with a zone
	 * @param zone The zone object
	 * @return Map A map of <ZoneMember String, ZoneMember>
	 */
	public static Map getZoneMemberMap( Zone zone )
	{
		  Object[] zoneMembers = zone.getMemberArray();
		  HashMap map = new HashMap();
	      for ( int i = 0; i < zoneMembers.length; i++ )
	      {
	      	  ZoningElement zoneElement = (ZoningElement)zoneMembers[ i ];
	      	  // Members with the same toString() text collapse into one entry, and the last one
	      	  // wins.
	      	  map.put( zoneElement.toString(), zoneElement );
	      }
	      return map;
	}

			
	/**
	 * This helper method is used to get a map <member string, ZoningElement>
	 * across all the zoning elements associated with an alias
	 * @param zone The alias object
	 * @return Map A map of <AliasMember String, AliasMember>
	 */
	public static Map getAliasMemberMap( Alias zone )
	{
		  Object[] zoneMembers = zone.getMemberArray();
		  HashMap map = new HashMap();
	      for ( int i = 0; i < zoneMembers.length; i++ )
	      {
	      	  ZoningElement zoneElement = (ZoningElement)zoneMembers[ i ];
	      	  // Same keying as getZoneMemberMap: duplicate member text keeps only the last
	      	  // element.
	      	  map.put( zoneElement.toString(), zoneElement );
	      }
	      return map;
	}	
	
	/**
	 * This method uses the dispatcher ZoneManager interface to see whether a given FM for offline user
	 * is RBAC privileged to carry out zone management, on the given seed switch WWN.
	 * 
	 * @param fmUser
	 * @param seedSwitchWwn
	 * @return boolean TRUE implies the given user has PBF/RBAC rights
	 * @throws ZoneManagerException
	 */
	public static synchronized boolean isPrivilegedForZoning( String fmUser, String seedSwitchWwn )
	throws ZoneManagerException
	{
	    List wwnList = new ArrayList();
	    wwnList.add( seedSwitchWwn );
	    Map rbacMap = getZoneManager().isPrivilegedForZoneManagement(fmUser, wwnList );
	    // The manager's map must hold a Boolean for seedSwitchWwn. A missing entry throws a
	    // NullPointerException.
	    return ((Boolean)rbacMap.get(seedSwitchWwn)).booleanValue();
	}
	/**
	 * This method triggers a Zone Data collection for the given fabric
	 * and admin domain through the ZoneManager
	 * 
	 * @param fabricId
	 * @param adNumberString
	 * @throws ZoneManagerException
	 */
    public static void triggerHardRefresh( int fabricId, String adNumberString ) 
    throws ZoneManagerException
    {
        int adNumber = -1;
        try
        {
            // Integer.parseInt also throws NumberFormatException on null, so a null or non-numeric
            // AD number is logged and no data collection is triggered.
            adNumber = Integer.parseInt( adNumberString );
        }
        catch ( NumberFormatException nme )
        {
        	WTLogger.getLogger( WTModule.ZoneAdmin ).warn( "ZoneDBHelper.triggerHardRefresh()> AD Number: " + adNumberString );
            return;
        }
        getZoneManager().triggerZoneDataCollection( fabricId, adNumber );
    }
    
    
    public static void addUserByZoneDbId(String zoneDbId, String user) {
		try {
			getZoneManager().addOfflineZoneUser(zoneDbId, user);
		} catch ( ZoneManagerException zme ) {
			// Failures are logged and not rethrown, so callers cannot tell whether the user was
			// added.
			WTLogger.getLogger( WTModule.ZoneAdmin ).error( "ZoneDBHelper.addUserByZoneDbId()> Zone DB ID: " + zoneDbId + " User: " + user, zme );
		}
	}
    
    /**
     * This is a helper method checking whether 2 zone databases are the same. 
     * @param zoneDB1
     * @param zoneDB2
     * @return boolean True if these are the same, false otherwise
     */
     public static boolean areZoneDatabasesSame( ZoneDatabase zoneDB1, 
     											ZoneDatabase zoneDB2 )
     {
		boolean equalFlag = false;
		if ((zoneDB1 == null) && (zoneDB2 == null) )
		{
			equalFlag = true;
		}
		else if ((zoneDB1 == null) && (zoneDB2 != null ))
		{
			equalFlag = false;
		}
		else if ((zoneDB1 != null) && (zoneDB2 == null ))
		{
			equalFlag = false;
		}
		else if ((zoneDB1.isLive()) && (zoneDB2.isLive() ))
		{
			// Any two live databases count as the same, whatever their seed switch. Use
			// areZoneDatabasesSameForComparison to tell live fabrics apart.
			equalFlag = true;
		}
		else
		{
			// This branch also takes a mixed live and offline pair, which is then decided by zone
			// DB id alone.
			if (zoneDB1.getZoneDbId() == zoneDB2.getZoneDbId())
			{
			    equalFlag = true;	
			}
		
		}
		return equalFlag;
     }
    
    
    
    
    /**
     * This helper method returns the String value indicating whether 2 objects can be safely merged
     * based on their member lists. Configurations and zones are checked for conflicts
     * @param obj1
     * @param obj2
     * @return String The conflict string identifier
     */
    public static String compareObjs( Object obj1, Object obj2 )
    {
    	// Objects of different types, or objects that are neither configurations nor zones, always
    	// return NO_CONFLICTS.
    	String retVal = NO_CONFLICTS; 
    	if ((obj1 instanceof Configuration) && (obj2 instanceof Configuration))
    	{
    		// Both Objects are cfgs	
    		String config1String = getConfigString( (Configuration)obj1 );
    		String config2String = getConfigString( (Configuration)obj2 );
    		// Equal strings, or one string containing the other, count as mergeable. For example,
    		// "~z1~z2" contains "~z1", so there is no conflict, but "~z1~z2" and "~z2~z1"
    		// conflict. An empty member list gives "", which every string contains, so it never
    		// conflicts.
    		if (( ! config1String.equals( config2String ) ) && 
    			( ( config1String + "~" ).indexOf( config2String + "~" ) == -1 ) &&
    			( ( config2String + "~" ).indexOf( config1String + "~" ) == -1 ))
    		{
    			// Neither member list contains the other, so mark these as conflicts
    			retVal = "Configs cannot be merged automatically because the member lists are different";
    		}
    	}
    	else if ((obj1 instanceof Zone) && (obj2 instanceof Zone))
    	{
    		// Both Objects are zones	
    		String zone1String = getZoneString( (Zone)obj1 );
    		String zone2String = getZoneString( (Zone)obj2 );
    		if (( ! zone1String.equals( zone2String ) ) && 
    			( ( zone1String + "~" ).indexOf( zone2String + "~" ) == -1 ) &&
    			( ( zone2String + "~" ).indexOf( zone1String + "~" ) == -1 ))
    		{
    			// Neither member list contains the other, so mark these as conflicts
    			retVal = "Zones cannot be merged automatically because the member lists are different";
    		}    		
    	}    	
    	return retVal;
    }
    
    
    /**
     * This helper method retrieves a '~' separated list representation of all the zones
     * in this config file
     * @param cfg
     * @return String
     */
    private static String getConfigString( Configuration cfg )
    {
    	String retVal = "";
    	Object[] zoneArray = cfg.getZoneArray();
    	for ( int i=0; i<zoneArray.length; i++ )
    	{
    		// Every name is preceded by '~', so zones z1 and z2 give "~z1~z2". A configuration
    		// with no zones gives "".
    		retVal = retVal + "~" + zoneArray[ i ].toString();
    	}
    	return retVal;
    }
    
    /**
     * This helper method retrieves a '~' separated list representation of all the zone members 
     * in this zone
     * @param zone
     * @return String
     */
    private static String getZoneString( Zone zone )
    {
    	String retVal = "";
   		Object[] zoneMemberArray = zone.getMemberArray();
   		for ( int i=0; i<zoneMemberArray.length; i++ )
   		{
   			// The formatted member string is used here, not toString(), so the comparison follows
   			// the formatted form of each member.
   			retVal = retVal + "~" + ((ZoningElement)zoneMemberArray[ i ]).toFormatedString();
   		}    	
    	return retVal;
    }    
    public static final String NO_CONFLICTS = "No Conflicts";
	
	
	
	
	public static ZoningFabric getFabric( int fabricID ) 
	throws ZoneManagerException
	{
	    return getZoneManager().getFabric( fabricID );
	}
	
	
	
	
	/**
	 * Fills in the FOS version of the seed switch from the fabric
	 * information when the zone database does not have it yet.
	 * @param zoneDB  The database to populate the fos version for 
	 * @throws ZoneManagerException
	 */
	private void populateFosVersion( ZoneDatabase zoneDB )
	throws ZoneManagerException
	{
		// The version is filled only when it is null or blank, so a version that is already set is
		// never replaced from the fabric.
		if (( zoneDB.getSeedSwitchFosVersion() == null ) || 
			(zoneDB.getSeedSwitchFosVersion().trim().length() == 0 ) )
		{
			ZoningFabric fabric = getFabric( zoneDB.getFabricId() );
			zoneDB.setSeedSwitchFosVersion( fabric.getSeedSwitchVersion() );
		}
	}
	
	
	public static boolean isAdUnawareFabric( String fosVersion )
	{
		int versionNumber = 0;
		if (( fosVersion != null ) && ( fosVersion.length() > 1 ))
		{
			// Everything after the first character is parsed as an integer. For example, "v520"
			// gives 520, which is not below AD_AWARE_FABRIC_VERSION, so the fabric counts as AD
			// aware. A remainder that does not parse, such as "6.2.0", leaves versionNumber at 0.
			// Null or one-character input also gives 0, and 0 means AD unaware.
			fosVersion = fosVersion.substring( 1 );
			try
			{
				versionNumber = Integer.parseInt( fosVersion );
			}
			catch ( NumberFormatException nme )
			{
				System.out.println( nme );
				nme.printStackTrace();
			}
		}
		return (versionNumber < AD_AWARE_FABRIC_VERSION);
	}
	
	
	
	
	/**
	 * This is a helper method checking whether 2 zone databases are the same
	 * for comparison. Live databases are the same if their seed switch IPs match.
	 * @param zoneDB1
	 * @param zoneDB2
	 * @return boolean True if these are the same, false otherwise
	 */
	 public static boolean areZoneDatabasesSameForComparison( ZoneDatabase zoneDB1, 
	 										ZoneDatabase zoneDB2 )
	 {
		boolean equalFlag = false;
		// Unlike areZoneDatabasesSame, two null databases are not the same here.
		if ((zoneDB1 == null) && (zoneDB2 == null) )
		{
			equalFlag = false;
		}
		else if ((zoneDB1 == null) && (zoneDB2 != null ))
		{
			equalFlag = false;
		}
		else if ((zoneDB1 != null) && (zoneDB2 == null ))
		{
			equalFlag = false;
		}
		else if ((zoneDB1.isLive()) && (zoneDB2.isLive() ))
		{
			// Two live databases match only when their seed switch IPs are equal, so zoneDB1 must
			// have a seed switch IP.
			if ( zoneDB1.getSeedSwitchIp().equals( zoneDB2.getSeedSwitchIp() ))
			{
				equalFlag = true;				
			}
			else
			{
				equalFlag = false;
			}
		}
		else if (((zoneDB1.isLive()) && ( ! zoneDB2.isLive() ))||
				 (( ! zoneDB1.isLive()) && ( zoneDB2.isLive() )))
		{
			equalFlag = false;
		}		
		else 
		{
			if (zoneDB1.getZoneDbId() == zoneDB2.getZoneDbId())
			{
			    equalFlag = true;	
			}
		
		}
		return equalFlag;
	 }
	 
	 /**
	  * This is a static check to determine how much data the database / Live
	  * switch will have.
	  * @param zoneDBId The Zone Database ID for which the size is needed
	  * @return The total number of bytes that need to be sent out.
	  */
    public static int getZoneDBSize( int zoneDBId )
	{
    	try {
			return getZoneManager().getTotalZoneDbContentsSize( zoneDBId );
    	} catch ( ZoneManagerException ex ) {
    		ex.printStackTrace();
    		// A failed size lookup reports 0 bytes, which is always below
    		// ZONE_DB_SIZE_THRESHOLD_FOR_MESSAGE.
    		return 0;
    	}
	}
    
    
    public static String formatIPforURL( String ipAddress )
    {
        String formattedIPAddress = ipAddress;
        // Null, IPv4 and host names are returned unchanged. Only an IPv6 literal is rewritten,
        // because it needs brackets before the ":" port in a URL.
        if ((ipAddress != null ) && IPAddressUtil.isIPv6LiteralAddress( ipAddress ))
        {
            try
            {
                InetAddress inetAddressObj = InetAddress.getByName( ipAddress );
                // When the name lookup gives back the same text as the address, no host name was
                // found, so the literal is bracketed. For example, "fe80::1" becomes "[fe80::1]".
                if ( inetAddressObj.getHostName().equals( inetAddressObj.getHostAddress() ) )
                {
                    formattedIPAddress = "[" + ipAddress + "]"; 
                }
                else
                {
                    formattedIPAddress = inetAddressObj.getHostName();
                }           
            }
            catch ( UnknownHostException e )
            {
                // If the lookup fails, the bracketed literal is still used, so the URL stays well
                // formed.
                formattedIPAddress = "[" + ipAddress + "]";
                e.printStackTrace();
            }
             
             
        }
        return formattedIPAddress;
    }
}
