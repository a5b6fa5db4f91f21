/*
 * Builds DAO requests that read, create, modify and delete discovery domain sets and their member
 * discovery domains. Reads fetch every set instance, then hand the results to
 * DiscoveryDomainFactory. Writes turn each set and its members into DTOs and queue one or more
 * DaoRequests. They start a transaction on the ISCSIConfig instance if needed and send the
 * requests under its transaction ID. After a successful send they mark DD data dirty and refresh
 * the DDUpdater cache. Some methods use the DAO cached at construction, while others fetch a fresh
 * one from DaoFactory.
 */
package com.obroren.dm.ip.iscsi.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoRequest;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.OpCode;
import com.obroren.da.ResponseFilter;
import com.obroren.da.TransactionInProgressException;
import com.obroren.da.TransactionInProgressHandlerI;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ip.iscsi.DDImpl;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DDSetImpl;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;
import com.obroren.dm.ip.iscsi.refresh.DDUpdater;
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

public class DDSetDaoImpl implements DDSetDao {

	private SessionContext sessionContext                      = null;
	private DataSource ds                                     = null;
	private ResponseFilter responseFilter;
	/**
	 * Filled once by getDao in the constructor and used by the single-object writes and removals;
	 * getAllDDSets, getAllDDsForDDSet, createDomainObjects and updateDomainObjects obtain their
	 * own local DAO instead.
	 */
	private DAO dao                                           = null;
	/**
	 * Association name sent with every member list in create-associated and delete-associated
	 * requests.
	 */
	private final String DDINDDSET					          = "DDInDDSet";
	private final String BRCADE_DISCOVERYDOMAINSET			  = "Obroren_DiscoveryDomainSet";
	private final String BRCADE_DISCOVERYDOMAIN			  = "Obroren_DiscoveryDomain";
	private ISCSIConfig iscsiConfig 						  = null;
	private TransactionInProgressHandlerI handler 			  = null;
	DDUpdater ddupdater = null;
	/**
	 * Holds the result of the last successful getAllDDSets call, which replaces it each time and
	 * returns it directly.
	 */
	private Collection ddSetList							  = null;

	public DDSetDaoImpl(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter){
		this.sessionContext = sessionContext;
		this.ds            = ds;
		this.responseFilter = responseFilter;
		// Must come after the three assignments above, because getDao passes sessionContext, ds
		// and responseFilter to the factory.
		getDao();
		try {
			iscsiConfig = ISCSIConfig.getInstance();
		} catch (Exception e) {
			 
			// Construction fails outright here, since every write method relies on iscsiConfig for
			// its transaction.
			throw new IllegalStateException("ISCSIConfig could not be initialised", e);
		}
		
		ddupdater = DDUpdater.getInstance();
		handler = new TransactionInProgressHandler(null);
		
		// Registers the handler built above, with a null argument, on the ISCSIConfig instance
		// that all write methods use.
		iscsiConfig.setTransactionInProgressHandler(handler);
	}

    /**
	 * Queries and returns all the discovery domain sets from the CAL
	 */
	public Collection getAllDDSets()throws Exception {
			try{
			DaoFactory factory = DaoFactory.getInstance ();
			DAO dao = factory.getDao (sessionContext, ds, responseFilter);
			// The timer brackets only the getAllInstances call, not the conversion into domain
			// objects.
			WTLogger.startTimer("CAL Request for DDSets");
			Collection dtos = dao.getAllInstances (BRCADE_DISCOVERYDOMAINSET);
			WTLogger.stopTimer("CAL Request for DDSets");
			Iterator iterator = dtos.iterator();
			// The factory consumes the DTO iterator and also receives the DAO for any further
			// lookups. Any failure here is wrapped in DaoException, even one that is already a
			// DaoException.
			ddSetList = DiscoveryDomainFactory.getInstance().
				createDDSets(iterator,dao);
			} catch(Exception ex){
				throw new DaoException(ex);
			}
		return ddSetList;
	}
	
	
	/**
	 * Returns the member of a discovery domain set
	 * @param ddSet
	 * @return Collection
	 */
	public Collection getAllDDsForDDSet(DDSet ddSet)throws Exception {
		 
		Collection memberList = null;
		try {
			DaoFactory factory = DaoFactory.getInstance ();
			DAO dao = factory.getDao (sessionContext, ds, responseFilter);
			// Members are looked up by the set's name alone. A null ddSet fails inside the try and
			// so surfaces as DaoException.
			memberList = DiscoveryDomainFactory.getInstance().createAssociatedDDsForDDSet(ddSet.getName(), dao);
			return memberList;
		}
		catch(Exception ex){
			throw new DaoException(ex);
		}
		 
		 
	}

	/**
	 * Creates discovery domain set
	 * @param DomainObjectI
	 * @throws DaoException
	 */
	public void createDomainObject(DomainObjectI domainObject) throws DaoException {
		// A cast failure here happens before the try, so it propagates as ClassCastException
		// rather than DaoException.
		DDSetImpl ddSet = (DDSetImpl)domainObject;
		Map propertiesMap = getDDSetPropertyMap(ddSet);
		DTO ddSetDto = new DtoImpl(BRCADE_DISCOVERYDOMAINSET,propertiesMap);
		List associatedDDs = getAssociatedDDs(ddSet);
		try {
			// One CREATE_ASSOCIATED_INSTANCES request creates the set and links each member DD by
			// name in a single step.
			List daoRequestList = createMutliCode(ddSetDto,DDINDDSET,getDTOList(associatedDDs));
			// The transaction must be started before the ID is read, so that getTrnsactionID has a
			// transaction to report.
			iscsiConfig.startTransactionIfRequired();
			String xid = iscsiConfig.getTrnsactionID();
			dao.sendTransactionRequests(xid, daoRequestList);
			// The dirty flag and cache refresh run only if the send did not throw.
			iscsiConfig.setDdDirty(true);
			ddupdater.updateddSetCache();
	 	} 
		catch(Exception ex){
			throw new DaoException(ex);
		}
	}

	/**
	 * Queues one CREATE_ASSOCIATED_INSTANCES request per set, in iteration order, and sends them
	 * all in one call. An empty collection still sends an empty list.
	 */
	public void createDomainObjects(Collection domainObjects)throws DaoException {
		ArrayList daoRequests = new ArrayList();
		Map propertiesMap = new HashMap();
		DDSetImpl ddSet = null;
		for(Iterator itr = domainObjects.iterator(); itr.hasNext();) {
			 ddSet = (DDSetImpl)itr.next();
			 Map propertiesMap1 = getDDSetPropertyMap(ddSet);
			 DTO ddSetDto = new DtoImpl(BRCADE_DISCOVERYDOMAINSET,propertiesMap1);
			 List associatedDDs = getAssociatedDDs(ddSet);			
			 Object[] ddArgs = {ddSetDto,DDINDDSET,getDTOList(associatedDDs)}; 		
			 DaoRequest ddDAORequest = new DaoRequest(OpCode.CREATE_ASSOCIATED_INSTANCES,ddArgs);
			 daoRequests.add(ddDAORequest);	
		}
		try
		{
		 DaoFactory factory = DaoFactory.getInstance ();
		 DAO dao = factory.getDao (sessionContext, ds, responseFilter);
		 iscsiConfig.startTransactionIfRequired();
		 String xid = iscsiConfig.getTrnsactionID();
		 dao.sendTransactionRequests(xid, daoRequests);
						
		iscsiConfig.setDdDirty(true);
		ddupdater.updateddSetCache();	
		}
		catch(Exception ex){
			ex.printStackTrace();
			// A transaction-in-progress failure is logged and then swallowed, so the dirty flag
			// and cache refresh are skipped and the caller sees no error.
			if(!isTransactionInProgressException(ex))
				throw new DaoException(ex);
		}
	}
  	/**
  	 * Returns a one-element list so that editDomainObject can concatenate it with a delete
  	 * request, or it can be passed straight to sendTransactionRequests.
  	 */
  	private List createMutliCode(DTO ddSetDto,String nameOfAssociation 
  	,List   ddCollection){
  		ArrayList daoRequests = new ArrayList();
  		Object[] args = { 
					ddSetDto,
					nameOfAssociation,
					ddCollection
		  				};
  			DaoRequest request = new DaoRequest(
  											  OpCode.CREATE_ASSOCIATED_INSTANCES, args);
  			daoRequests.add(request);
  		return daoRequests;
  	}
  	
  	/**
  	 * Same shape as createMutliCode but with DELETE_ASSOCIATED_INSTANCES, which unlinks the listed
  	 * DDs from the set.
  	 */
  	private List deleteMutliCode(DTO ddSetDto,String nameOfAssociation 
  	,List   ddCollection){
  		ArrayList daoRequests = new ArrayList();
  		Object[] args = { 
					ddSetDto,
					nameOfAssociation,
					ddCollection
		  				};
  			DaoRequest request = new DaoRequest(
  											 OpCode.DELETE_ASSOCIATED_INSTANCES , args);
  			daoRequests.add(request);
  		return daoRequests;
  	}
  	
  	/**
  	 * Each DD is sent as a Obroren_DiscoveryDomain DTO carrying only its Name. An empty list
  	 * yields an empty list.
  	 */
  	private List getDTOList(List associatedDDs){
  		List ddDtoList = new ArrayList();
  		Map propertiesMap = null;
  		DTO dto = null;
  		for(Iterator itr = associatedDDs.iterator(); itr.hasNext();) {
  			propertiesMap = getDDPropertyMap(itr.next());
  			dto = new DtoImpl(BRCADE_DISCOVERYDOMAIN,propertiesMap);
  			ddDtoList.add(dto);					
  		}
  		return ddDtoList;
  	}
  	/**
  	 * Each element must be a DDImpl, otherwise this throws ClassCastException. Only the name
  	 * identifies the member.
  	 */
  	private Map getDDPropertyMap(Object obj){
  		Collection props = new ArrayList();
  		DDImpl ddImpl = (DDImpl)obj;
  		Property prop = new Property("Name", ddImpl.getName());
  		props.add(prop);
  		return Property.convertPropertyCollectionToMap (props);
  	}
  	
  	/**
  	 * Looks just one level deep. For example, a DaoException wrapping a
  	 * TransactionInProgressException returns true, but a DaoException whose cause itself wraps one
  	 * returns false.
  	 */
  	public boolean isTransactionInProgressException(Exception ex){
  		if(ex.getCause() == null)
  			return ex instanceof TransactionInProgressException;
  		else
    		return ex.getCause() instanceof TransactionInProgressException;
  	}
  	
  /**
   * Builds name-only key DTOs first, then one DELETE_INSTANCE request per set, all sent in a
   * single transaction call. A transaction-in-progress failure is swallowed.
   */
  public void removeDomainObjects(ArrayList domainObjects) throws Exception{
    
    ArrayList dtoList = new ArrayList();
    DDSetImpl ddSet = null;
    for(Iterator itr=domainObjects.iterator(); itr.hasNext();) {
    	ddSet = (DDSetImpl)itr.next();
    	Map propertiesMap = getKeyPropertyMap(ddSet);
    	// The key uses the name exactly as given, without the lowercasing that getDDSetPropertyMap
    	// applies on create.
    	DTO dto = new DtoImpl(BRCADE_DISCOVERYDOMAINSET, propertiesMap);
    	dtoList.add(dto);
    }
    
    
    ArrayList daoRequestList = new ArrayList();
    
    for(Iterator iterator = dtoList.iterator(); iterator.hasNext();) {
       	Object[] args = {((DTO)iterator.next())};
     	DaoRequest request = new DaoRequest(OpCode.DELETE_INSTANCE, args);
    	daoRequestList.add(request);
    }

    try{
        iscsiConfig.startTransactionIfRequired();
        String xid = iscsiConfig.getTrnsactionID();
        dao.sendTransactionRequests(xid, daoRequestList);
  
  	  iscsiConfig.setDdDirty(true);
  	  ddupdater.updateddSetCache();
		
    }
    catch(Exception ex){
    	if(!isTransactionInProgressException(ex))
    		throw new DaoException(ex);
   	}
  }
	
	/**
	 * Single-set form of removeDomainObjects, with the same name-only key and the same tolerance
	 * of a transaction already in progress.
	 */
	public void removeDomainObject(DomainObjectI domainObject)throws DaoException {
		DDSetImpl ddSet = (DDSetImpl)domainObject;
		Map propertiesMap = getKeyPropertyMap(ddSet);
		DTO dto = new DtoImpl(BRCADE_DISCOVERYDOMAINSET,propertiesMap);
		ArrayList daoRequestList = new ArrayList();
		Object[] args = {dto};
		DaoRequest request = new DaoRequest(OpCode.DELETE_INSTANCE, args);
		daoRequestList.add(request);
		try{
			iscsiConfig.startTransactionIfRequired();
			String xid = iscsiConfig.getTrnsactionID();
			dao.sendTransactionRequests(xid, daoRequestList);
					
			iscsiConfig.setDdDirty(true);
			ddupdater.updateddSetCache();
		
		}
		catch(Exception ex){
			if(!isTransactionInProgressException(ex))
				throw new DaoException(ex);
		}
	}
	/**
	 * Puts Name and Enable into the map returned by getModifiedProperties, replacing any entries
	 * with those keys. Enable becomes "1" if the set is enabled and "0" otherwise, and the name is
	 * not lowercased.
	 */
	private Map getDDSetModifiedPropertyMap(DDSetImpl ddSetImpl){
		Map modifiedPropertyMap = ddSetImpl.getModifiedProperties();
		Property prop = new Property ("Name", ddSetImpl.getName());
   	modifiedPropertyMap.put (prop.getName(), prop);
   	String enable = null;
	  	if (ddSetImpl.isEnabled()){
	  		enable = "1";
	  	}
	  	else {
	  		enable = "0";
	  	} 
	  	 prop = new Property ("Enable",enable);
	  	modifiedPropertyMap.put(prop.getName(), prop);
   	return   	modifiedPropertyMap;
	}
	
	/**
	 * Skips map values that are not DomainObjectI. Members in states other than 1 and 3 appear in
	 * neither this list nor the delete list.
	 */
	private List getAddDDMembers(DDSet dd){
		
		List ddMembers = new ArrayList();
	
		DomainObjectI element = null;
		
		for (Iterator iterator = dd.getAssociatedDDs().values().iterator(); iterator
				.hasNext();) {
			Object obj = iterator.next();
			if(obj instanceof DomainObjectI) {
				 element = (DomainObjectI) obj;
				// object state 1 marks a member that was added
				if (element.getObjectState() == 1) {
					ddMembers.add(element);
				}
			}
		}
		return ddMembers;
	}
	
	private List getDeleteDDMembers(DDSet dd){
		
		List ddMembers = new ArrayList();
		
		DomainObjectI element = null;
		
		for (Iterator iterator = dd.getAssociatedDDs().values().iterator(); iterator
				.hasNext();) {
			Object obj = iterator.next();
			if(obj instanceof DomainObjectI) {
				 element = (DomainObjectI) obj;
				// object state 3 marks a member that was removed
				if (element.getObjectState() == 3) {
					ddMembers.add(element);
				}
			}
		}
		return ddMembers;
	}
	
	/**
	 * Builds the same name-only DD DTOs as getDTOList, so every element must be a DDImpl.
	 */
	private List getMembersDTOList(List associatedMemebrs){
  		List membersDtoList = new ArrayList();
  		Map propertiesMap = null;
  		DTO dto = null;
  		for(Iterator itr = associatedMemebrs.iterator(); itr.hasNext();) {
  			propertiesMap = getDDPropertyMap(itr.next());
  			dto = new DtoImpl(BRCADE_DISCOVERYDOMAIN,propertiesMap);
  			membersDtoList.add(dto);					
  		}
  		return membersDtoList;
  	}
	
	/**
	 * Within each set, removals are queued before additions, followed by the property update. If
	 * the collection is empty, this returns without starting a transaction.
	 */
	public void updateDomainObjects(Collection domainObjects)throws DaoException {
		ArrayList daoRequests = new ArrayList();
		DDSetImpl ddSetImpl = null;
		for(Iterator itr = domainObjects.iterator(); itr.hasNext();) {
			 ddSetImpl = (DDSetImpl)itr.next();
			Map modifiedPropertyMap =  getDDSetModifiedPropertyMap(ddSetImpl);
			DTO ddSetDto = new DtoImpl(BRCADE_DISCOVERYDOMAINSET,modifiedPropertyMap);
			List deleteMembers = getDeleteDDMembers(ddSetImpl);
			// Example: members A in state 3, B in state 1 and C in state 0 give
			// DELETE_ASSOCIATED(A), CREATE_ASSOCIATED(B), then SET_INSTANCE, with C left out.
			if(deleteMembers.size() > 0){
			 Object[] ddDeleteArgs = {ddSetDto,DDINDDSET,getMembersDTOList(deleteMembers)}; 		
			 DaoRequest ddDeleteDAORequest = new DaoRequest(OpCode.DELETE_ASSOCIATED_INSTANCES,ddDeleteArgs);
			 daoRequests.add(ddDeleteDAORequest);	 
			}
			List addMembers = getAddDDMembers(ddSetImpl); 
			if(addMembers.size() > 0){
			 Object[] ddAddArgs = {ddSetDto,DDINDDSET,getMembersDTOList(addMembers)}; 		
			 DaoRequest ddAddDAORequest = new DaoRequest(OpCode.CREATE_ASSOCIATED_INSTANCES,ddAddArgs);
			 daoRequests.add(ddAddDAORequest);
			}
			
			// This SET_INSTANCE request carries the set's properties and is sent together with
			// the member changes below.
			Object[] args = {ddSetDto};
			DaoRequest request = new DaoRequest(OpCode.SET_INSTANCE, args);
			daoRequests.add(request);
		}
		
		if(daoRequests.size() == 0){
				return;
		}
		
		try
		{
		 DaoFactory factory = DaoFactory.getInstance ();
		 DAO dao = factory.getDao (sessionContext, ds, responseFilter);
		 iscsiConfig.startTransactionIfRequired();
		 String xid = iscsiConfig.getTrnsactionID();
		 dao.sendTransactionRequests(xid, daoRequests);
						
		iscsiConfig.setDdDirty(true);
		// Refreshes through updateCache, unlike the other write methods, which call
		// updateddSetCache.
		ddupdater.updateCache();	
		}
		catch(Exception ex){
			ex.printStackTrace();
			if(!isTransactionInProgressException(ex))
				throw new DaoException(ex);
		}
	
	}
	
	/**
	 * Enable comes from the isEnable argument rather than from the set's own enabled state. Other
	 * modified properties are still sent along with it.
	 */
	public void setEffectiveDDSet(DomainObjectI domainObject,boolean isEnable)throws DaoException {
		DDSetImpl ddSetImpl = (DDSetImpl)domainObject;
		ArrayList daoRequests = new ArrayList();
			Map modifiedPropertyMap = ddSetImpl.getModifiedProperties();
		 
		
			Property prop = new Property ("Name", ddSetImpl.getName());
        	modifiedPropertyMap.put (prop.getName(), prop);
        	String enable = "";
        	if(isEnable){
        		 enable = "1";
        	}
        	else
        	{
        		 enable = "0";
        	}
		 
			prop = new Property ("Enable",enable);
			modifiedPropertyMap.put(prop.getName(), prop);
			DTO ddSetDto = new DtoImpl(BRCADE_DISCOVERYDOMAINSET,modifiedPropertyMap);
			Object[] args = {ddSetDto};
			DaoRequest request = new DaoRequest(OpCode.SET_INSTANCE, args);
		try{
			iscsiConfig.startTransactionIfRequired();
			String xid = iscsiConfig.getTrnsactionID();
			// Sends the one request with sendTransactionRequest instead of wrapping it in a list.
			dao.sendTransactionRequest(xid,request);
					
			iscsiConfig.setDdDirty(true);
			ddupdater.updateddSetCache();
		
		}
		catch(Exception ex){
			// Every failure is rethrown here, including a transaction already in progress.
			throw new DaoException(ex);
		}
	}
	
	 
	/**
	 * Sends only the set's properties. Member additions and removals recorded in member states are
	 * sent only by updateDomainObjects or editDomainObject.
	 */
	public void updateDomainObject(DomainObjectI domainObject)throws DaoException {
		DDSetImpl ddSetImpl = (DDSetImpl)domainObject;
			Map modifiedPropertyMap = ddSetImpl.getModifiedProperties();
		 
		
			Property prop = new Property ("Name", ddSetImpl.getName());
        	modifiedPropertyMap.put (prop.getName(), prop);
			String enable = null;
        	if (ddSetImpl.isEnabled()){
        		enable = "1";
        	}
        	else {
        		enable = "0";
        	} 
		 
			prop = new Property ("Enable",enable);
			modifiedPropertyMap.put(prop.getName(), prop);
			DTO dto = new DtoImpl(BRCADE_DISCOVERYDOMAINSET,modifiedPropertyMap);
			ArrayList daoRequestList = new ArrayList();
			Object[] args = {dto};
			DaoRequest request = new DaoRequest(OpCode.SET_INSTANCE, args);
			daoRequestList.add(request);
		try{
			iscsiConfig.startTransactionIfRequired();
			String xid = iscsiConfig.getTrnsactionID();
			dao.sendTransactionRequests(xid, daoRequestList);
					
			iscsiConfig.setDdDirty(true);
			ddupdater.updateddSetCache();
		
		}
		catch(Exception ex){
			throw new DaoException(ex);
		}
	 
	}

	public void editDomainObject(DomainObjectI domainObject, Collection removedMembers, Collection newMembers)throws DaoException {
		DDSetImpl ddSetImpl = (DDSetImpl)domainObject;

		 // Uses the full property map, so the name is lowercased and Enable reflects the set's
		 // current state.
		 Map modifiedPropertyMap =  getDDSetPropertyMap(ddSetImpl);
		
		DTO dto = new DtoImpl(BRCADE_DISCOVERYDOMAINSET,modifiedPropertyMap);
		
		List daoRequestList = new ArrayList();
		
		// Additions are queued before removals, the reverse of updateDomainObjects. If both
		// collections are empty, an empty list is still sent and the dirty flag is still set.
		if(newMembers.size() > 0){
			daoRequestList.addAll(createMutliCode(dto,DDINDDSET,getDTOList(new ArrayList(newMembers))));
		}
		if(removedMembers.size() > 0){
			daoRequestList.addAll(deleteMutliCode(dto,DDINDDSET,getDTOList(new ArrayList(removedMembers))));
		}
		try {
					iscsiConfig.startTransactionIfRequired();
					String xid = iscsiConfig.getTrnsactionID();
					dao.sendTransactionRequests(xid, daoRequestList);
							
					iscsiConfig.setDdDirty(true);
					ddupdater.updateddSetCache();
			
				} 
				catch(Exception ex){
					throw new DaoException(ex);
				}	
	}
	
	/**
	 * Copies the associated map's values in the map's own iteration order. An empty map yields an
	 * empty list.
	 */
	private List getAssociatedDDs(DDSetImpl ddSet) {
		List ddList = new ArrayList();
		for(Iterator iterator = ddSet.getAssociatedDDs().values().iterator(); iterator.hasNext(); ) {
			ddList.add(iterator.next());		
	    }
		return ddList;
	}
	
	private Map getDDSetPropertyMap(DDSetImpl ddSet) {
		Collection props = new ArrayList();
    		// Example: a set named "Prod" that is enabled gives Name "prod" and Enable "1".
    		Property prop = new Property("Name", ddSet.getName().toLowerCase());
    		props.add(prop);
    		
    		String enable = null;
    	  	if (ddSet.isEnabled()){
    	  		enable = "1";
    	  	}
    	  	else {
    	  		enable = "0";
    	  	} 
    		 prop = new Property ("Enable",enable);
    		props.add(prop);
		  
		   
		 return Property.convertPropertyCollectionToMap(props);
	
	}
	
	private Map getKeyPropertyMap(DDSetImpl ddSet) {
     Collection props = new ArrayList();
     // Name-only key with the name kept as given. Delete requests identify the set by this alone.
     Property prop = new Property("Name", ddSet.getName());
     props.add(prop);
     return Property.convertPropertyCollectionToMap(props); 
    }

	private DAO getDao () {

		// Created once and reused, so every method that uses the field shares the same DAO for the
		// life of this object.
		if (dao == null) {
			DaoFactory factory = DaoFactory.getInstance ();
			dao = factory.getDao (sessionContext, ds, responseFilter);
		}
		
		return dao;
	}

	 
}
