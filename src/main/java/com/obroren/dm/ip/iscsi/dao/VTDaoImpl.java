/*
 * Reads Obroren_ISCSIVirtualTarget instances into VirtualTarget objects, and turns create, update
 * and delete calls into lists of DaoRequest objects. Each list is sent under the transaction ID
 * that ISCSIConfig supplies. Most methods share one DAO, built lazily by getDao, while
 * getSystemPrefix and getDevicesDtoList build their own. The isVTCHAPRequest flag, set through
 * setVTCHAP, decides whether updateDomainObject edits LUN maps or CHAP bindings, so it must be set
 * before that call. LUN-path writes and easyCreate then mark VT data dirty and refresh the device
 * cache; the CHAP path and setCustomPrefix do neither.
 */
package com.obroren.dm.ip.iscsi.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoException;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoRequest;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.OpCode;
import com.obroren.da.ResponseFilter;
import com.obroren.da.TransactionInProgressHandlerI;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ip.iscsi.CHAPRecord;
import com.obroren.dm.ip.iscsi.Lun;
import com.obroren.dm.ip.iscsi.VTContainer;
import com.obroren.dm.ip.iscsi.VTFactory;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.dm.ip.iscsi.VirtualTargetImpl;
import com.obroren.dm.ip.iscsi.refresh.IscsiDeviceUpdater;
import com.obroren.transport.Property;
import com.obroren.web.iscsi.common.ISCSIConfig;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.gui.TransactionInProgressHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Turns VirtualTarget domain objects into CAL requests on Obroren_ISCSIVirtualTarget and its LUN
 * map and CHAP associations. Most writes go through the ISCSIConfig transaction, mark the VT data
 * dirty and refresh the device cache.
 */
public class VTDaoImpl implements VTDao
{
    /**
     * Together with ds and responseFilter, these are passed to DaoFactory each time a DAO is
     * built, whether cached or one-off.
     */
    private SessionContext sessionContext;
    private DataSource ds;
    private ResponseFilter responseFilter;
    /**
     * Stays null until the first getDao call, then is reused for every later request made through
     * getDao.
     */
    private DAO dao;
    /**
     * Built in the constructor and registered with iscsiConfig; it is not used directly anywhere
     * else here.
     */
    private TransactionInProgressHandlerI handler;
    /**
     * Supplies transaction IDs through startTransactionIfRequired and getTrnsactionID, and holds
     * the VT dirty flag that writes set.
     */
    private ISCSIConfig               iscsiConfig           = null;
    private IscsiDeviceUpdater        iscsiDeviceUpdater    = null;

    public static final String OBROREN_SWITCH = "Obroren_Switch";
    
    /**
     * Keeps its value until setVTCHAP is called again. After a CHAP update, a LUN update on the
     * same instance needs the flag reset to false first.
     */
    private boolean isVTCHAPRequest=false;
  
    /**
     * Gets the ISCSIConfig from getInstance and attaches a fresh TransactionInProgressHandler to
     * it, so every transaction started here runs with that handler in place.
     */
    public VTDaoImpl ( SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter )
    {
        this.sessionContext = sessionContext;
        this.ds = ds;
        this.responseFilter = responseFilter;
        try
        {        
            iscsiConfig = ISCSIConfig.getInstance();
        }
        catch ( Exception e )
        {
            // Any failure to get the configuration becomes an unchecked exception, so no instance
            // exists without an iscsiConfig.
            throw new IllegalStateException("ISCSIConfig could not be initialised", e);
        }
        iscsiDeviceUpdater = new IscsiDeviceUpdater ();
        handler = new TransactionInProgressHandler(null);
	iscsiConfig.setTransactionInProgressHandler(handler);
    }
    
    /**
     * Returns an empty collection when getDao gives null or the query gives null. Otherwise each
     * DTO becomes a VirtualTarget through createVT, and targets without an IQN name are dropped.
     */
    public Collection getAllVirtualTargets() throws DaoException
    {
    	Collection vtCollection = new ArrayList ();
        if (getDao() != null)
        {
        	// These timer pairs bracket only the CAL query and the object building, so the logs
        	// keep the two costs apart.
        	WTLogger.startTimer("CAL Request for Virtual Targets");
            Collection dtos = getDao().getAllInstances ( "Obroren_ISCSIVirtualTarget" );
            WTLogger.stopTimer("CAL Request for Virtual Targets");
            if ( dtos != null )
            {
            	WTLogger.startTimer("Building All Virtual Target objects");
                Iterator iterator = dtos.iterator ();
                while ( iterator.hasNext () )
                {
                    DTO dto = (DTO) iterator.next ();                
                    VirtualTarget vt = createVT ( dto );
                    // A target whose Name came back null is not returned, even though createVT
                    // built it.
                    if(vt != null && vt.getIqnName() != null)
                    	vtCollection.add(vt);
                }
                WTLogger.stopTimer("Building All Virtual Target objects");
            }
        }
        return vtCollection;
    }
    
    /**
     * Returns nothing itself; the result is VTFactory's stored prefix, which setSystemPrefix reads
     * from the Obroren_Switch DTOs through the given iterator and DAO.
     */
    public void getSystemPrefix() throws DaoException
    {
        DaoFactory daoFactory = DaoFactory.getInstance ();
        // This builds a fresh DAO rather than using the one cached by getDao. VTFactory reads the
        // prefix from the Obroren_Switch instances through this iterator.
        DAO dao = daoFactory.getDao ( this.sessionContext, this.ds, this.responseFilter );        
        WTLogger.startTimer("CAL Request to get System Prefix");
        Collection dtos = dao.getAllInstances (OBROREN_SWITCH);
        Iterator iterator = dtos.iterator ();
        VTFactory.getInstance ().setSystemPrefix ( iterator, dao );
    }
    
    /**
     * This method is used to fetch FC virtual initiators 
     */
    
	public Collection getIscsiPortWWNs() throws DaoException{
   
		// Collects the portWwn string of each Obroren_Node whose portSymbolicName contains the
		// text "iSCSI Virtual Initiator" anywhere. For example, "VI-2 iSCSI Virtual Initiator"
		// matches, but a lower-case variant does not.
		Collection viCollection = new ArrayList ();
    
		
        WTLogger.startTimer("CAL Request for FC Virtual Initiators");
        
        // Runs the Obroren_Node selective enumeration, which asks only for the four named fields.
        Collection dtos = getDevicesDtoList ();
        WTLogger.stopTimer("CAL Request for FC Virtual Initiators");
        Iterator iterator = dtos.iterator ();
        while ( iterator.hasNext() ) {
        
            DTO dto = (DTO) iterator.next ();
            Property property=dto.getProperty("portSymbolicName");
            // The symbolic name is cast straight to String, so a node returned without that
            // property fails here rather than being skipped.
            String deviceType = (String)property.getValue ();		               	
    		  
            			
            // indexOf returns -1 only when the substring is absent, so the match can sit at any
            // position in the name.
            if ( deviceType.indexOf("iSCSI Virtual Initiator") !=-1 ) {
                String fcWwn = dto.getProperty ( "portWwn" ).getStringValue ();
                viCollection.add(fcWwn);
            }
            
        }
        
        return viCollection;
    }
	
	
    /**
     * Enumerates the Obroren_Node instances with their port WWN, destination type and symbolic name.
     */
    private Collection getDevicesDtoList() throws DaoException
    {
        // Builds a DAO for this call alone instead of going through getDao.
        DaoFactory daoFactory = DaoFactory.getInstance ();
        DAO dao = daoFactory.getDao ( this.sessionContext, this.ds, this.responseFilter );
        Map properties = new HashMap();
        // Only CreationClassName carries a value. The other properties are listed with empty
        // values to name the fields wanted back for each Obroren_Node.
        Property prop1=new Property("CreationClassName", "Obroren_Node");
        Property prop2=new Property("portWwn", "");
        Property prop3=new Property("destinationType", "");
        Property prop4=new Property("portSymbolicName", "");
        
        properties.put(prop1.getName(),prop1);
        properties.put(prop2.getName(),prop2);
        properties.put(prop3.getName(),prop3);        
        properties.put(prop4.getName(),prop4);        
        // The DTO acts as a template: its class and property names tell
        // getEnumerateSelectedInstance which instances and fields to return.
        DTO dtoAll=new DtoImpl("Obroren_Node",properties);
        return dao.getEnumerateSelectedInstance ( dtoAll );
    }
    
    /**
     * Builds one Obroren_ISCSIVirtualTarget delete DTO per target, keyed by Name alone. A null
     * target collection yields an empty list.
     */
    private List deleteMultiCode(VTContainer vtcontainer ) throws com.obroren.dm.DaoException
    {
        // Targets are deleted by IQN alone, so two entries with the same IQN give two identical
        // delete DTOs.
        List deleteRequestDtoList = new ArrayList();
        
        if(vtcontainer.getVirtualTargets() != null)
        {
            // One map is reused for every target and cleared after each DTO is built from it.
            Map iqnProps = new HashMap();
            Iterator vtList = vtcontainer.getVirtualTargets().iterator();
            while(vtList.hasNext())
            {
                VirtualTarget vt = (VirtualTarget)vtList.next();
                Property iqnProp = new Property("Name", vt.getIqnName());
                iqnProps.put(iqnProp.getName(),iqnProp);
                DTO deleteDto = new DtoImpl("Obroren_ISCSIVirtualTarget",iqnProps);
                deleteRequestDtoList.add(deleteDto);
                iqnProps.clear();
            }
        }
        return deleteRequestDtoList;
    }

    /**
     * Casts to VTContainer, wraps each delete DTO in its own DELETE_INSTANCE request and sends
     * them all in one call. An empty container still starts a transaction, sends an empty list,
     * marks VT data dirty and refreshes the cache.
     */
    public void removeDomainObject(DomainObjectI domainObject) throws com.obroren.dm.DaoException
    {
        VTContainer vtcontainer = (VTContainer)domainObject;
        
        List deleteRequestDaoList = new ArrayList ();
        List deleteRequestDtoList =deleteMultiCode(vtcontainer);
        int deleteCount=deleteRequestDtoList.size();
        DaoRequest request = null;
        
        for (int i=0; i<deleteCount;i++)
        {
            Object [] args = new Object [] { deleteRequestDtoList.get(i) };
            request = new DaoRequest ( OpCode.DELETE_INSTANCE, args );
            deleteRequestDaoList.add ( request );
        } 
        try
        {
            // The transaction must be started before its ID is read, or there may be no ID to send
            // with.
            iscsiConfig.startTransactionIfRequired();
            String transactionID = iscsiConfig.getTrnsactionID();          
            getDao().sendTransactionRequests(transactionID, deleteRequestDaoList);     
            iscsiConfig.setVtDirty(true);
            iscsiDeviceUpdater.updateCache();
        }
        catch (Exception ex)
        {
            // Every failure, including one from the cache refresh, reaches the caller as a domain
            // DaoException that carries only the message.
            throw new com.obroren.dm.DaoException(ex.getMessage());
        }
    }
    
    
    
 

    /**
     * Creates the target and its LUN maps together. For example, an authMode of null or "" is sent
     * as "None", while "CHAP" is sent unchanged. The three requests go out in a single
     * sendTransactionRequests call.
     */
    public void createDomainObject(DomainObjectI domainObject) throws com.obroren.dm.DaoException
    {
        VirtualTarget vt = (VirtualTarget) domainObject;
        Map propertiesMap = new HashMap ();
        String authMode = vt.getAuthMode ();
        if(authMode == null || "".equals(authMode))
        {
        	System.out.println("Setting default authMode : None");
        	authMode = "None";
        }
        Property property = new Property ( "Name", vt.getIqnName () );
        Property chapProperty = new Property ( "AuthMode", authMode );
        propertiesMap.put (property.getName (), property);
        propertiesMap.put (chapProperty.getName (), chapProperty);
        
        DTO createDto = new DtoImpl ("Obroren_ISCSIVirtualTarget", propertiesMap );
        Map associatedLuns = vt.getAssociatedLuns(false);
        try
        {   
            // Unlike updateMultiCode, createMultiCode always adds the association request, even
            // when no LUNs are attached.
            List createDaoRequestList = createMultiCode ( createDto, "LUNMapsFromISCSIVirtualTarget", getLunRequestsList ( associatedLuns ) );
            iscsiConfig.startTransactionIfRequired();
            String transactionID = iscsiConfig.getTrnsactionID();          
            getDao().sendTransactionRequests(transactionID, createDaoRequestList);
            iscsiConfig.setVtDirty(true);
            iscsiDeviceUpdater.updateCache();
        }
        catch (Exception ex)
        {
            throw new com.obroren.dm.DaoException(ex.getMessage());
            
        }
    }

    /**
     * Does nothing when the target or its IQN is null. AuthMode is sent exactly as stored, with no
     * default to "None" as in create.
     */
    public void updateDomainObject(DomainObjectI domainObject) throws com.obroren.dm.DaoException
    {       
        VirtualTarget vt = (VirtualTarget) domainObject;
        if(vt != null && vt.getIqnName() != null)
        {
        	Map propertiesMap = new HashMap ();
        	Property property = new Property ( "Name", vt.getIqnName() );
        	propertiesMap.put (property.getName (), property);
        	
        	String authMode = vt.getAuthMode();
        	Property chapProperty = new Property ( "AuthMode", authMode );
        	propertiesMap.put (chapProperty.getName (), chapProperty);        
        	DTO setDto = new DtoImpl ("Obroren_ISCSIVirtualTarget", propertiesMap );
        	Map associatedLuns = vt.getAssociatedLuns(false);   
        	try
        	{
        		List updateDaoRequestList = null;    		
        		// Removed LUNs are converted to a map so that getLunRemovalRequestsList can walk
        		// the map's values the same way getLunRequestsList does.
        		Map removedLuns = DomainObject.convertCollectionOfDomainObjectsToMap ( vt.getLunsRemoved() );
        	
        		// LUN path: removals are sent first, in their own call, and only when some exist.
        		// Then the SET_INSTANCE request and any new LUN maps go out in a second call. Each
        		// call first runs startTransactionIfRequired.
        		if(!isVTCHAPRequest){
        			if(removedLuns.size() > 0)
                    {
                        updateDaoRequestList = removeLunMultiCode ( vt, "LUNMapsFromISCSIVirtualTarget", getLunRemovalRequestsList ( removedLuns ) );
                        iscsiConfig.startTransactionIfRequired ();
                        String transactionID1 = iscsiConfig.getTrnsactionID ();
        		  		getDao ().sendTransactionRequests (transactionID1, updateDaoRequestList);
                    }                                                
                    updateDaoRequestList = updateMultiCode ( setDto, "LUNMapsFromISCSIVirtualTarget", getLunRequestsList ( associatedLuns ) );
                    iscsiConfig.startTransactionIfRequired();
                    String transactionID2 = iscsiConfig.getTrnsactionID();          
                    getDao().sendTransactionRequests(transactionID2, updateDaoRequestList);
                    
        		    iscsiConfig.setVtDirty(true);
        			iscsiDeviceUpdater.updateCache();
        		}else{
        			ArrayList chapToRemoveList = new ArrayList(); 
        			ArrayList chapToAddList = new ArrayList();
        			// The lists from getCHAPsToRemove and getCHAPsToAdd replace the empty
        			// ArrayLists created just above; size() is then called on them directly.
        			chapToRemoveList = vt.getCHAPsToRemove();
        			String transactionIdd = null;
        			boolean isOnlyRemove = true; 
        			if ( chapToRemoveList.size() > 0 ){
        				List updateDaoRequestListt = deleteMultiOpcodeForCHAP ( setDto, "ISCSIAuthOfISCSIVT", getVTCHAPRequestlist ( chapToRemoveList ) );
        				iscsiConfig.startTransactionIfRequired ();
        				transactionIdd = iscsiConfig.getTrnsactionID ();
        				isOnlyRemove = false;         
        				getDao ().sendTransactionRequests ( transactionIdd, updateDaoRequestListt );
        			}
        			chapToAddList = vt.getCHAPsToAdd();
        			if ( chapToAddList.size () > 0 )
        			{
        				System.out.println("Sending cal request for CHAP binding");
        				List updateDaoRequestListt = createMultiOpcodeForCHAP ( setDto, "ISCSIAuthOfISCSIVT",getVTCHAPRequestlist ( chapToAddList ) );             
        				// With no removals, transactionIdd is still null and isOnlyRemove is still
        				// true, so the transaction is started here. After removals, the ID from
        				// the removal step is used.
        				if ( transactionIdd == null && isOnlyRemove) {
        					iscsiConfig.startTransactionIfRequired ();
        					transactionIdd = iscsiConfig.getTrnsactionID ();          
        				}
        				getDao ().sendTransactionRequests ( transactionIdd, updateDaoRequestListt );
        			}
        			// The collection this returns is not used here.
        			getAssociatedCHAPsForVT(vt);
        		}
            }
            catch (Exception ex)
            {
                throw new com.obroren.dm.DaoException(ex.getMessage());
            }
        }
    }
    
    /**
     * Controls which branch the next updateDomainObject call takes; see isVTCHAPRequest.
     */
    public void setVTCHAP(boolean isVTCHAPRequest){
    	this.isVTCHAPRequest=isVTCHAPRequest;
	}

    public Collection getAssociatedCHAPsForVT(VirtualTarget vt) throws DaoException
    {
    	// Delegates entirely to VTFactory; this class adds no filtering.
    	return VTFactory.getInstance().createAssociatedCHAPsForVT(vt);
    }
    
    /**
     * 
     * @param properties
     * @throws Exception
     */
    public void setCustomPrefix(HashMap properties) throws Exception
    {
        // Sends one SET_INSTANCE on Obroren_Switch with the caller's map as its properties. It
        // goes through sendRequest, outside any transaction, and neither marks VT data dirty nor
        // refreshes the cache.
        DTO dTO = new DtoImpl (OBROREN_SWITCH, properties);
        Object[] args = new Object[] { dTO };
        DaoRequest daoRequest = new DaoRequest (OpCode.SET_INSTANCE, args);
        getDao().sendRequest (daoRequest);      
    }
    
    /**
     * 
     * @param fcwwnProperties
     * @throws Exception
     */
    public void easyCreate(HashMap fcwwnProperties) throws Exception
    {   
        // Writes the caller's property map as a SET_INSTANCE on the VT class, not a
        // CREATE_INSTANCE, inside the current transaction.
        DTO easyCreateDTO = new DtoImpl ("Obroren_ISCSIVirtualTarget", fcwwnProperties);
        Object[] args = new Object[] { easyCreateDTO }; 
        DaoRequest easyCreateDaoRequest = new DaoRequest (OpCode.SET_INSTANCE, args);
        List easyCreateDaoRequestList = new ArrayList ();
        easyCreateDaoRequestList.add(easyCreateDaoRequest);
        iscsiConfig.startTransactionIfRequired();
        String transactionID = iscsiConfig.getTrnsactionID(); 
        getDao().sendTransactionRequests ( transactionID, easyCreateDaoRequestList );
        iscsiConfig.setVtDirty(true);
        // Only a map with exactly one entry pauses for 3000 ms before the refresh; an interrupt
        // during the pause propagates through the throws clause.
        if (fcwwnProperties.size()==1) //Wait before refreshing the cache for single-property requests
        	Thread.sleep(3000);
        iscsiDeviceUpdater.updateCache();
    }
 
    /**
     * 
     * @param vtDto
     * @param nameOfAssociation
     * @param lunRequestsCollection
     * @return
     */
    
    private List createMultiCode (DTO vtDto, String nameOfAssociation, List lunRequestsCollection )
    {
        // Order: create the VT, attach the LUN maps, then set the same DTO again. All three
        // requests share one vtDto instance.
        ArrayList daoRequests = new ArrayList ();    
        DaoRequest request = null;
        Object[] args = new Object[]{vtDto};
        request = new DaoRequest(OpCode.CREATE_INSTANCE, args);
        daoRequests.add(request);
        args = new Object[]{vtDto, nameOfAssociation, lunRequestsCollection};
        request = new DaoRequest (OpCode.CREATE_ASSOCIATED_INSTANCES, args);
        daoRequests.add(request);  
        args = new Object[]{vtDto};
        request = new DaoRequest(OpCode.SET_INSTANCE, args);
        daoRequests.add(request);
        return daoRequests;    
    }
    
    /**
     * 
     * @param vtDto
     * @param nameOfAssociation
     * @param lunRequestsCollection
     * @return
     */
    
    private List updateMultiCode (DTO vtDto, String nameOfAssociation, List lunRequestsCollection )
    {
        // An empty LUN list yields only the SET_INSTANCE request, so an update with no new LUNs
        // still rewrites Name and AuthMode.
        ArrayList daoRequests = new ArrayList ();    
        DaoRequest request = null;
        Object[] args = new Object[]{vtDto};
        request = new DaoRequest(OpCode.SET_INSTANCE, args);
        daoRequests.add(request);  
        if(lunRequestsCollection.size() > 0)
        {
            args = new Object[]{vtDto, nameOfAssociation, lunRequestsCollection};
            request = new DaoRequest (OpCode.CREATE_ASSOCIATED_INSTANCES, args);
            daoRequests.add(request);  
        }
        return daoRequests;    
    }
    

    /**
     * 
     * @param vt
     * @param nameOfAssociation
     * @param lunRequestsCollection
     * @return
     */
    
    private List removeLunMultiCode (VirtualTarget vt, String nameOfAssociation, List lunRequestsCollection )
    {
        // The association owner is identified by Name alone. An empty LUN list returns an empty
        // request list, although the caller only calls this when removals exist.
        ArrayList daoRequests = new ArrayList ();
        Map propertiesMap = new HashMap ();
        Property property = new Property ( "Name", vt.getIqnName() );
        propertiesMap.put (property.getName (), property);
        DTO dto = new DtoImpl ("Obroren_ISCSIVirtualTarget", propertiesMap );        
        DaoRequest request = null;
        Object[] args = new Object[]{dto};
        if(lunRequestsCollection.size() > 0)
        {
            args = new Object[]{dto, nameOfAssociation, lunRequestsCollection};
            request = new DaoRequest (OpCode.DELETE_ASSOCIATED_INSTANCES, args);
            daoRequests.add(request);
        }
        return daoRequests;    
    }
    

    private List createMultiOpcodeForCHAP (DTO vtDto, String nameOfAssociation, List _CHAPUserCollection )
	{
    		// Always returns exactly one request, even for an empty collection; updateDomainObject
    		// calls it only when CHAPs are to be added.
    		ArrayList daoRequests = new ArrayList ();    
    		DaoRequest request = null;
    		Object[] args = new Object[]{vtDto, nameOfAssociation, _CHAPUserCollection};
    		request = new DaoRequest (OpCode.CREATE_ASSOCIATED_INSTANCES, args);
    		daoRequests.add(request);    
    		return daoRequests;    
	}
    private List deleteMultiOpcodeForCHAP (DTO dto, String nameOfAssociation, List _CHAPUserCollection )
	{
    		// Mirrors createMultiOpcodeForCHAP with DELETE_ASSOCIATED_INSTANCES; the caller guards
    		// the empty case.
    		ArrayList daoRequests = new ArrayList ();
    		DaoRequest request = null;
    		Object[] args = new Object[]{dto, nameOfAssociation, _CHAPUserCollection};
    		request = new DaoRequest (OpCode.DELETE_ASSOCIATED_INSTANCES, args);
    		daoRequests.add(request);
    		return daoRequests;    
	}
    


    /**
     * One Obroren_ISCSIAuth DTO per CHAPRecord, in list order.
     */
    private List getVTCHAPRequestlist(List associatedCHAPs)
    {

		// A record with a null user name still produces a DTO, but one with no properties.
		List chapRequestList = new ArrayList ();

		if (associatedCHAPs.size () > 0) {
			Map propertiesMap = null;
			DTO dto = null;
			Iterator <CHAPRecord>it = associatedCHAPs.iterator ();
			while (it.hasNext ()) {
				propertiesMap = getCHAPPropertyMap (it.next ());
				dto = new DtoImpl ("Obroren_ISCSIAuth", propertiesMap);
				chapRequestList.add (dto);
			}
		}
		return chapRequestList;

	}
    
    private Map getCHAPPropertyMap(CHAPRecord rec)
	{
	      // UserName is the only property sent for a CHAP binding.
	      Map properties = new HashMap ();
	        if(rec.getUserName () == null)
	        	return properties;
	        Property property = null;
	        property = new Property ( "UserName", rec.getUserName () );
	        properties.put (property.getName (), property);               
	        return properties;

	 }
    
    
    /**
     * One Obroren_ISCSILunMap DTO per Lun in the map. An empty map gives an empty list.
     */
    private List getLunRequestsList ( Map associatedLuns )
    {
        // The order of the DTOs follows associatedLuns.values(); a Lun with a null FcPortWWN
        // produces a DTO with no properties.
        List lunRequestsList = new ArrayList ();

        if ( associatedLuns.size () > 0 )
        {
            Map propertiesMap = null;
            DTO dto = null;
            Iterator lunIterator = associatedLuns.values ().iterator ();
            while ( lunIterator.hasNext () )
            {
                propertiesMap = getLunPropertyMap((Lun)lunIterator.next ());
                dto = new DtoImpl ("Obroren_ISCSILunMap", propertiesMap );
                lunRequestsList.add ( dto );
            }
        }
        return lunRequestsList;
    }
    
    
    private Map getLunPropertyMap ( Lun lun )
    {
        // -1 marks an unset number, and that property is left out. Example: WWN set, fc range 0 to
        // 7, vt range 0 to 7, type -1. That gives FcPortWWN, BackEndLunRangeStart "0",
        // BackEndLunRangeEnd "7", FrontLunRangeStart "0" and FrontLunRangeEnd "7", with no Type.
        Map properties = new HashMap ();
        // Without a port WWN, none of the range or type fields are sent either.
        if(lun.getFcPortWWN () == null)
        	return properties;
        Property property = null;
        property = new Property ( "FcPortWWN", lun.getFcPortWWN () );
        properties.put (property.getName (), property);
        if(lun.getFcRangeEnd () != -1)
        {
            property = new Property ( "BackEndLunRangeEnd", String.valueOf(lun.getFcRangeEnd ()) );
            properties.put (property.getName (), property);
        }
        if(lun.getFcRangeStart () != -1)
        {
            property = new Property ( "BackEndLunRangeStart", String.valueOf(lun.getFcRangeStart ()) );
            properties.put (property.getName (), property);
        }
        if(lun.getVtRangeStart () != -1)
        {
            property = new Property ( "FrontLunRangeStart", String.valueOf(lun.getVtRangeStart ()) );
            properties.put (property.getName (), property);
        }
        if(lun.getVtRangeEnd () != -1)
        {
            property = new Property ( "FrontLunRangeEnd", String.valueOf(lun.getVtRangeEnd ()) );
            properties.put (property.getName (), property);
        }
        if(lun.getType () != -1)
        {       
            property = new Property ( "Type", String.valueOf(lun.getType ()) );
            properties.put (property.getName (), property);
        }
        return properties;
    }
    
    
    /**
     * createVT
     *
     * @param dto
     * @return
     */
    private VirtualTarget createVT ( DTO dto )
    {
    	// Builds a target from its Name and copies OperState, ConfigStatus and AuthMode as
    	// strings. Each property is dereferenced directly, so the DTO has to carry all four.
    	VirtualTargetImpl vt = new VirtualTargetImpl (dto.getProperty ( "Name").getStringValue ( ));
    	vt.setState ( dto.getProperty ( "OperState" ).getStringValue () );
    	vt.setConfigState ( dto.getProperty ( "ConfigStatus" ).getStringValue () );       
    	vt.setAuthMode ( dto.getProperty ( "AuthMode" ).getStringValue () );          
       
        return vt;
    }


    private DAO getDao ()
    {
        // The first call builds the DAO and later calls reuse it. A null from DaoFactory is not
        // stored, so the next call tries again.
        if ( dao == null )
        {
            DaoFactory daoFactory = DaoFactory.getInstance ();
            dao = daoFactory.getDao ( this.sessionContext, this.ds, this.responseFilter );
        }
        return dao;
    }
    
    private List getLunRemovalRequestsList ( Map associatedLuns )
    {
        // Same as getLunRequestsList, but each DTO comes from getLunRemovalPropertyMap.
        List lunRequestsList = new ArrayList ();

        if ( associatedLuns.size () > 0 )
        {
            Map propertiesMap = null;
            DTO dto = null;
            Iterator lunIterator = associatedLuns.values ().iterator ();
            while ( lunIterator.hasNext () )
            {
                propertiesMap = getLunRemovalPropertyMap((Lun)lunIterator.next ());
                dto = new DtoImpl ("Obroren_ISCSILunMap", propertiesMap );
                lunRequestsList.add ( dto );
            }
        }
        return lunRequestsList;
    }

    private Map getLunRemovalPropertyMap ( Lun lun )
    {
        // Identifies a map to remove by WWN, front-end range and type only. The back-end range
        // fields are never sent on removal, and a null WWN gives an empty map.
        Map properties = new HashMap ();
        if(lun.getFcPortWWN () == null)
        	return properties;
        Property property = null;
        property = new Property ( "FcPortWWN", lun.getFcPortWWN () );
        properties.put (property.getName (), property);
        if(lun.getVtRangeStart () != -1)
        {
            property = new Property ( "FrontLunRangeStart", String.valueOf(lun.getVtRangeStart ()) );
            properties.put (property.getName (), property);
        }
        if(lun.getVtRangeEnd () != -1)
        {
            property = new Property ( "FrontLunRangeEnd", String.valueOf(lun.getVtRangeEnd ()) );
            properties.put (property.getName (), property);
        }
        if(lun.getType () != -1)
        {       
            property = new Property ( "Type", String.valueOf(lun.getType ()) );
            properties.put (property.getName (), property);
        }
        return properties;
    }


   
}
