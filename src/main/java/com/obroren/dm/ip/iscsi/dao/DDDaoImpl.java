/*
 * Turns discovery domain (DD) objects into DTO-based DAO requests and reads them back through
 * DiscoveryDomainFactory. Each write method first builds a list of DaoRequest objects from the
 * DDs' properties, members and DD set links. It then gets a DAO from DaoFactory, starts a
 * transaction on the shared ISCSIConfig if one is needed, and sends the whole list under that
 * transaction id. On success it marks DD data dirty on the config and refreshes the DDUpdater
 * cache. Failures are wrapped in DaoException, except transaction-in-progress failures, which are
 * absorbed so that the method returns normally.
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
import com.obroren.dm.ip.iscsi.DD;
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

/**
 *
 * This class implements all CRUD operation for Discovery Domain
 *
 */

public class DDDaoImpl implements DDDao {    
	
	private SessionContext sessionContext = null;
	private DataSource ds = null;
	/**
	 * Holds the result of the last successful getAllDDs call on this instance; each call replaces
	 * it, and a failed call leaves the previous value.
	 */
	private Collection ddList = null;
	/**
	 * Same role as ddList, but for getAllMembersForDD.
	 */
	Collection memberList = null;
	
	private ResponseFilter responseFilter; // Response filter supported by this DAO
	/**
	 * These are the class and association names carried in DTOs and request arguments: MEMBERINDD
	 * links a domain to its IQN members, and DDINDDSET links a set to its domains.
	 */
	private final String DDINDDSET = "DDInDDSet";
	private final String BRCADE_DISCOVERYDOMAINSET = "Obroren_DiscoveryDomainSet";
	private final String BRCADE_DISCOVERYDOMAIN = "Obroren_DiscoveryDomain";
	private final String MEMBERINDD = "MemberInDD";
	private final String OBROREN_ISCSIIQN = "Obroren_ISCSIIQN";
	/**
	 * Shared config that supplies the transaction id, starts transactions and records the DD dirty
	 * flag for all write methods.
	 */
	private ISCSIConfig iscsiConfig = null;
	private TransactionInProgressHandlerI handler = null;
	/**
	 * Refreshed after every request list is sent successfully, so cached DD data follows each
	 * write.
	 */
	DDUpdater ddupdater = null;
	/*
	 *  Constructor is used to store request containing classes
	 */
	public DDDaoImpl(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter) {
		this.sessionContext = sessionContext;
		this.ds = ds;
		this.responseFilter = responseFilter;
		try {
			// If getInstance throws, construction fails with an unchecked exception carrying the
			// cause.
			iscsiConfig = ISCSIConfig.getInstance();
		} catch (Exception e) {
			throw new IllegalStateException("ISCSIConfig could not be initialised", e);
		}
		ddupdater = DDUpdater.getInstance();
		// A new handler is built and registered with the shared config each time this DAO is
		// constructed.
		this.handler = new TransactionInProgressHandler(null);
		this.iscsiConfig.setTransactionInProgressHandler(handler);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.obroren.dm.ip.iscsi.dao.DDDao#getAllDDs()
	 */
	public Collection getAllDDs() throws DaoException {		
		// Runs two timed phases: a DAO query for every Obroren_DiscoveryDomain instance, then the
		// factory's conversion of those DTOs into DD objects using the same DAO.
		try {
			DaoFactory factory = DaoFactory.getInstance();
			//DD related request 
			DAO dao = factory.getDao(this.sessionContext, this.ds, this.responseFilter);
			WTLogger.startTimer("CAL Request for DDs");
			Collection dtos = dao.getAllInstances(this.BRCADE_DISCOVERYDOMAIN);
			WTLogger.stopTimer("CAL Request for DDs");
			Iterator iterator = dtos.iterator();
			WTLogger.startTimer("Building All DD objects");
			this.ddList = DiscoveryDomainFactory.getInstance().createDDs(iterator, dao);
			WTLogger.stopTimer("Building All DD objects");
		}
		catch(Exception ex) {
			throw new DaoException(ex);
		}	
		return this.ddList;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.obroren.dm.ip.iscsi.dao.DDDao#getAllMembersForDD(java.lang.String)
	 */
    
    public Collection getAllMembersForDD(String ddName) throws DaoException {
        
        try {
            DaoFactory factory = DaoFactory.getInstance();
            //Iscsi related request 
            DAO dao = factory.getDao(this.sessionContext, this.ds, this.responseFilter);
            // Member lookup for the named domain is entirely delegated to the factory, which
            // receives a fresh DAO.
            this.memberList = DiscoveryDomainFactory.getInstance().createMembersForDD(ddName, dao);
        }
        catch(Exception ex) {
            throw new DaoException(ex);
        }
        return this.memberList;
    }
    
    
    /*
	 * (non-Javadoc)
	 * @see com.obroren.dm.ip.iscsi.dao.DDDao#updateDomainObjects(java.util.Collection)
	 */
    public void updateDomainObjects(Collection domainObjects) throws DaoException {
    	// Requests for all DDs are collected first and sent together, so every change goes out
    	// under a single transaction id.
    	ArrayList daoRequests = new ArrayList();
    	Iterator itr = domainObjects.iterator();
		while(itr.hasNext()) {
			// This cast is outside the try block, so a non-DD element raises ClassCastException
			// unwrapped rather than DaoException.
			DD dd = (DD)itr.next();
			// Passing false gives CreateOperation "0", so the domain DTO identifies an existing
			// domain.
			Map propertiesMap = getDDPropertyMap(dd,false);
	        DTO ddDto = new DtoImpl(this.BRCADE_DISCOVERYDOMAIN, propertiesMap);
	        
	        // State-3 members are queued for removal before state-1 members are queued for
	        // addition, so within one DD the delete request precedes the add request.
	        List deleteMembers = getDeleteDDMembers(dd);
	        // A request is added only when its member list is non-empty; a DD with no state-1 or
	        // state-3 members adds nothing.
	        if(deleteMembers.size() > 0 ) {
		        Object ddDeleteArgs[] = { ddDto,this.MEMBERINDD,getMembersDTOList(deleteMembers)};
		        DaoRequest ddDeleteDAORequest = new DaoRequest(OpCode.DELETE_ASSOCIATED_INSTANCES,ddDeleteArgs);
		        daoRequests.add(ddDeleteDAORequest);
	        }
	       
	        List addMembers = getAddDDMembers(dd);
	        if(addMembers.size() > 0) {
		        Object ddAddArgs[] = { ddDto,this.MEMBERINDD,getMembersDTOList(addMembers)};
		        DaoRequest ddAddDAORequest = new DaoRequest(OpCode.CREATE_ASSOCIATED_INSTANCES,ddAddArgs);
		        daoRequests.add(ddAddDAORequest);
	        }
	       
		}
		// With nothing to send, no transaction is started, the dirty flag is not set and the cache
		// is not refreshed.
		if(daoRequests.size() == 0) return;
		try {            
            DaoFactory factory = DaoFactory.getInstance();
            //DD related request 
            DAO dao = factory.getDao(this.sessionContext, this.ds, this.responseFilter);
            // The transaction must exist before its id is read and used for the send.
            iscsiConfig.startTransactionIfRequired();
            String xid = iscsiConfig.getTrnsactionID();
            dao.sendTransactionRequests(xid, daoRequests);
            iscsiConfig.setDdDirty(true);
            ddupdater.updateCache();
        } 
		catch (Exception ex) {
        	ex.printStackTrace();
            // A transaction-in-progress failure is absorbed here, so the method returns normally
            // without setting the dirty flag or refreshing the cache.
            if(!isTransactionInProgressException(ex))
            	throw new DaoException(ex);
        }    	
    }

    /*
	 * (non-Javadoc)
	 * @see com.obroren.dm.ip.iscsi.dao.DDDao#updateDomainObject(com.obroren.dm.DomainObjectI)
	 */
    
	public void updateDomainObject(DomainObjectI domainObject)
			throws DaoException {	 
		// Handles one DD like updateDomainObjects, but also adds or removes this domain's links to
		// its associated DD sets according to each set's state.
		try {            
			
			 DD dd = (DD)domainObject;
		     Map modifiedPropertyMap = getDDPropertyMap(dd, false);
		     DTO dto = new DtoImpl(this.BRCADE_DISCOVERYDOMAIN, modifiedPropertyMap);
		     
		     ArrayList daoRequests = new ArrayList();
		     
		     //Delete DD Members
		     List deleteMembers = getDeleteDDMembers(dd);
		     if(deleteMembers.size() > 0 ) {
			     Object ddDeleteArgs[] = { dto,this.MEMBERINDD,getMembersDTOList(deleteMembers)};
			     DaoRequest ddDeleteDAORequest = new DaoRequest(OpCode.DELETE_ASSOCIATED_INSTANCES,ddDeleteArgs);
			     daoRequests.add(ddDeleteDAORequest);
		     }
		    
		     //Add DD Members
		     List addMembers = getAddDDMembers(dd);
		     if(addMembers.size() > 0) {
			     Object ddAddArgs[] = { dto,this.MEMBERINDD,getMembersDTOList(addMembers)};
			     DaoRequest ddAddDAORequest = new DaoRequest(OpCode.CREATE_ASSOCIATED_INSTANCES,ddAddArgs);
			     daoRequests.add(ddAddDAORequest);
		     }
		     
		     //Update Associated DDSets
		     Collection ddSets = dd.getAssociatedDDSets();
		     if(ddSets.size() > 0) {
		     	// One list holding only this domain's DTO is shared by every set request, so each
		     	// link request names just this domain.
		     	ArrayList ddDtoList = new ArrayList();
		     	ddDtoList.add(dto);
		     	DaoRequest daoRequest = null;
			     Iterator it = ddSets.iterator();
			     while(it.hasNext()) {
			     	DDSet element = (DDSet)it.next();
			     	Map ddSetPropertiesMap = getDDSetPropertyMap(element);
			     	DTO ddSetDto = new DtoImpl(this.BRCADE_DISCOVERYDOMAINSET, ddSetPropertiesMap);
					Object args[] = {ddSetDto,this.DDINDDSET,ddDtoList};					
					boolean isChanged = false;
					daoRequest = null;
					// Sets in state 3 get a DDInDDSet delete request, and sets in state 1 get a
					// create request.
					if(element.getObjectState() == 3) {						
						daoRequest = new DaoRequest(OpCode.DELETE_ASSOCIATED_INSTANCES,args);
						isChanged = true;
					}
					else if(element.getObjectState() == 1) {
						daoRequest = new DaoRequest(OpCode.CREATE_ASSOCIATED_INSTANCES,args);
						isChanged = true;
					}
					
					/*
					* If DDSet state is other than DELETE or CREATE. For e.g. DDSet may have UNMODIFIED state 
					* then simply ignore that DDSet and don't do any action
					*/
					if(isChanged)
						daoRequests.add(daoRequest);
					
				 }
		     }
		     // Returning here skips the transaction entirely when no members or set links changed.
		     if(daoRequests.size() == 0) return;
			DaoFactory factory = DaoFactory.getInstance();
			//DD related request 
			DAO dao = factory.getDao(this.sessionContext, this.ds, this.responseFilter);
			iscsiConfig.startTransactionIfRequired();
            String xid = iscsiConfig.getTrnsactionID();
            dao.sendTransactionRequests(xid, daoRequests);
            iscsiConfig.setDdDirty(true);
            ddupdater.updateCache();
		}
		catch(Exception ex) {
			if(!isTransactionInProgressException(ex))
            	throw new DaoException(ex);
		}
	}
	
	/* (non-Javadoc)
	 * This method checks whether we get TransactionInProgress exception
	 * or other exception
	 */
	public boolean isTransactionInProgressException(Exception ex) {
	
		// Only the immediate cause is examined when one exists. For example, a DaoException
		// wrapping a RuntimeException that itself wraps a TransactionInProgressException yields
		// false.
		if(ex.getCause() == null) 
			return (ex instanceof TransactionInProgressException);
		else
			return (ex.getCause() instanceof TransactionInProgressException);
	
	}
	
	/* (non-Javadoc)
	 * @see com.obroren.dm.ip.iscsi.dao.DDDao#createDomainObject(com.obroren.dm.DomainObjectI)
	 */
	public void createDomainObject(DomainObjectI domainObject)
			throws DaoException {
	    
		// This cast is outside the try block, so a wrong type fails unwrapped.
		DD dd = (DD)domainObject;
		// Passing true sets CreateOperation to "1", marking the DTO as a new domain.
		Map propertiesMap = getDDPropertyMap(dd,true);
        DTO ddDto = new DtoImpl(this.BRCADE_DISCOVERYDOMAIN, propertiesMap);
        
        // Every member goes into the create request whatever its state, and non-domain-object
        // entries such as IQN values are included too.
        List associatedMembers = getAssociatedMembers(dd);
        //Here associated members may contain IQN / Domain Object
        ArrayList daoRequests = new ArrayList();
        
        // One create request is always sent, even if the domain has no members, so the domain
        // itself is created along with its member links.
        Object ddArgs[] = { ddDto,this.MEMBERINDD,getMembersDTOList(associatedMembers)};
        DaoRequest ddDAORequest = new DaoRequest(OpCode.CREATE_ASSOCIATED_INSTANCES,ddArgs);
        daoRequests.add(ddDAORequest);
        
        
        Collection ddSets = dd.getAssociatedDDSets();
        if(ddSets.size() > 0) {
        	ArrayList ddDtoList = new ArrayList();
        	ddDtoList.add(ddDto);
        	DaoRequest daoRequest = null;
		     Iterator it = ddSets.iterator();
		     while(it.hasNext()) {
		     	DDSet element = (DDSet)it.next();
		     	Map ddSetPropertiesMap = getDDSetPropertyMap(element);
		     	DTO ddSetDto = new DtoImpl(this.BRCADE_DISCOVERYDOMAINSET, ddSetPropertiesMap);
				Object args[] = {ddSetDto,this.DDINDDSET,ddDtoList};				
			
				// Every associated set is linked to the new domain regardless of the set's own
				// object state.
				daoRequest = new DaoRequest(OpCode.CREATE_ASSOCIATED_INSTANCES,args);				
				daoRequests.add(daoRequest);		
		    }
        }
		// No early return here: a transaction is always started for a create.
		try {            
            DaoFactory factory = DaoFactory.getInstance();
            //Iscsi related request 
            DAO dao = factory.getDao(this.sessionContext, this.ds, this.responseFilter);
            iscsiConfig.startTransactionIfRequired();
            String xid = iscsiConfig.getTrnsactionID();
            dao.sendTransactionRequests(xid, daoRequests);
            iscsiConfig.setDdDirty(true);
            ddupdater.updateCache();
        } 
		catch (Exception ex) {
            if(!isTransactionInProgressException(ex))
            	throw new DaoException(ex);
        }         
	}
		
	/**
	 * The set name is sent unchanged, and NumMembers is a String, unlike the lowercased name and
	 * Integer count in getDDPropertyMap. Enable is "1" when the set is enabled and "0" otherwise.
	 */
	private Map getDDSetPropertyMap(DDSet ddSet) {
	    Collection props = new ArrayList();
	    Property prop = new Property("Name",ddSet.getName());
	    props.add(prop);
	    prop = new Property("NumMembers",String.valueOf(ddSet.getMemberCount()));
	    props.add(prop);
	    String enable = null;
	    if(ddSet.isEnabled())
	    	enable = "1";
	    else
	    	enable = "0";
	    prop = new Property("Enable",enable);
	    props.add(prop);
	    return Property.convertPropertyCollectionToMap(props);
	}
	private List getMembersDTOList(List associatedMemebrs) {
		// Member order is preserved, and an empty input gives an empty list.
		List membersDtoList = new ArrayList();
		Map propertiesMap = null;
		DTO dto = null;
		Iterator itr = associatedMemebrs.iterator();
		while(itr.hasNext()) {
			propertiesMap = getMemeberPropertyMap(itr.next());
			// Every member becomes a Obroren_ISCSIIQN DTO, whatever its type, so its toString()
			// must yield the IQN.
			dto = new DtoImpl(this.OBROREN_ISCSIIQN, propertiesMap);
			membersDtoList.add(dto);
		}
		return membersDtoList;
	}
	/**
	 * Only DomainObjectI members are examined; other entries such as plain IQN values are skipped.
	 * For example, members [iqnValue, objA(state 1), objB(state 3)] yield [objA] here, [objB] from
	 * getDeleteDDMembers, and all three from getAssociatedMembers.
	 */
	private List getAddDDMembers(DD dd) {
		DomainObjectI element;
		List ddMembers = new ArrayList();
		Iterator iterator = dd.getMembers().iterator();
		while (iterator.hasNext()) {
			Object obj = iterator.next();
			if (obj instanceof DomainObjectI) {
				element = (DomainObjectI) obj;
		        System.out.println(element.getObjectState()+" "+obj+" obj obj "+obj.getClass());
		        if (element.getObjectState() == 1) 
		                ddMembers.add(element);
			}
		    
		}
		return ddMembers;
	}
	/**
	 * Mirrors getAddDDMembers but keeps DomainObjectI members in state 3.
	 */
	private List getDeleteDDMembers(DD dd) {
		DomainObjectI element;
		List ddMembers = new ArrayList();
		Iterator iterator = dd.getMembers().iterator();
		while (iterator.hasNext()) {
			Object obj = iterator.next();
			if (obj instanceof DomainObjectI) {
				element = (DomainObjectI) obj;
		        if (element.getObjectState() == 3) 
		                ddMembers.add(element);
			}
		    
		}
		return ddMembers;
	}

	/**
	 * Copies every member in iteration order with no type or state filter, for use when a domain
	 * is being created.
	 */
	private List getAssociatedMembers(DD dd) {
		List ddMembers = new ArrayList();
		Iterator iterator = dd.getMembers().iterator();
		while (iterator.hasNext())
		    ddMembers.add(iterator.next());
		
		return ddMembers;
	}
	/**
	 * The map is keyed by property name, and each value is the Property object itself rather than
	 * a raw string.
	 */
	private Map getMemeberPropertyMap(Object member) {
		HashMap props = new HashMap();
	    Property prop;
	    prop = new Property("IQN",member.toString());	    
	    props.put(prop.getName(),prop);	    
	    return props;
	}
	/**
	 * The name is lowercased, so "Zone_A" is sent as "zone_a". The boolean becomes CreateOperation
	 * "1" for true and "0" for false.
	 */
	private Map getDDPropertyMap(DD dd, boolean operation) {
		HashMap props = new HashMap();
	    Property prop;
	    prop = new Property("Name",dd.getName().toLowerCase());	    
	    props.put(prop.getName(),prop);
	    prop = new Property("NumMembers",new Integer(dd.getMemberCount()));
	    props.put(prop.getName(),prop);
	    prop = new Property("CreateOperation",(operation) ?"1" : "0");
	    props.put(prop.getName(),prop);
	    return props;
	}
	public void createDomainObjects(Collection domainObjects)
			throws DaoException {
		// Builds one member-creating request per DD. Unlike createDomainObject, this method sends
		// no DD set link requests.
		ArrayList daoRequests = new ArrayList();
		HashMap props = new HashMap();
	    
		Iterator itr = domainObjects.iterator();
		while(itr.hasNext()) {
			DD dd = (DD)itr.next();
			Map propertiesMap = getDDPropertyMap(dd,true);		
			DTO ddDto = new DtoImpl(this.BRCADE_DISCOVERYDOMAIN, propertiesMap);
			List associatedMembers = getAssociatedMembers(dd);
			Object ddArgs[] = { ddDto,this.MEMBERINDD,getMembersDTOList(associatedMembers)};
	        DaoRequest ddDAORequest = new DaoRequest(OpCode.CREATE_ASSOCIATED_INSTANCES,ddArgs);
	        daoRequests.add(ddDAORequest);			
		
		}
		// No empty check comes before this block, so an empty input still starts a transaction and
		// sends an empty request list.
		try {            
            DaoFactory factory = DaoFactory.getInstance();
            //Iscsi related request 
            DAO dao = factory.getDao(this.sessionContext, this.ds, this.responseFilter);
            iscsiConfig.startTransactionIfRequired();
            String xid = iscsiConfig.getTrnsactionID();
            dao.sendTransactionRequests(xid, daoRequests);
            iscsiConfig.setDdDirty(true);
            ddupdater.updateCache();
        } 
		catch (Exception ex) {
			ex.printStackTrace();
            if(!isTransactionInProgressException(ex))
            	throw new DaoException(ex);
        }
	}
	
	
	/* (non-Javadoc)
	 * @see com.obroren.dm.ip.iscsi.dao.DDDao#removeDomainObjects(java.util.ArrayList)
	 */
	public void removeDomainObjects(ArrayList domainObjects)
			throws DaoException {
		// Builds one DELETE_INSTANCE request per DD, identified only by its unmodified name;
		// member and set links are not sent as separate requests.
		ArrayList daoRequests = new ArrayList();
		HashMap props = new HashMap();
		
		Iterator itr = domainObjects.iterator();
		while(itr.hasNext()) {
			DD dd = (DD)itr.next();
			DTO dto;
		    Property prop = new Property("Name", dd.getName());
		    props.put(prop.getName(),prop);
		    dto = new DtoImpl(this.BRCADE_DISCOVERYDOMAIN, props);
		    Object args[] = { dto };
		    DaoRequest daoRequest = new DaoRequest(OpCode.DELETE_INSTANCE, args);
		    daoRequests.add(daoRequest);
		}
		// The send sequence and error handling here match those of the create and update methods.
		try {
            DaoFactory factory = DaoFactory.getInstance();
            DAO dao = factory.getDao(this.sessionContext, this.ds, this.responseFilter);
            iscsiConfig.startTransactionIfRequired();
            String xid = iscsiConfig.getTrnsactionID();
            dao.sendTransactionRequests(xid, daoRequests);
            iscsiConfig.setDdDirty(true);
            ddupdater.updateCache();
        }
		 catch (Exception ex) {
            if(!isTransactionInProgressException(ex))
            	throw new DaoException(ex);
        }
	}
	
	/**
	 * Reloads every DD set through the factory (passing false) and keeps those whose containsDD
	 * matches this domain's name. Each value must be a DDSetImpl for the cast to succeed.
	 */
	public Collection getAllDDSetsForDD(DD dd) throws DaoException {
	    Collection ddSetListForDD = new ArrayList();
	    HashMap ddSetMap = DiscoveryDomainFactory.getInstance().getAllDDSets(false).getDDSets();
	    Iterator ddSetIterator = ddSetMap.values().iterator();

	    while(ddSetIterator.hasNext()){
	      DDSetImpl ddSet = (DDSetImpl)ddSetIterator.next();
	        if(ddSet.containsDD(dd.getName())){
	            ddSetListForDD.add(ddSet);
	        }
	    }

	    return ddSetListForDD;
	}	

}
