/*
 * Reads and writes iSCSI virtual targets as "Obroren_ISCSIVirtualTarget" DTOs through a DAO from
 * DaoFactory, which is created on first use and then cached. Reads turn each returned DTO into a
 * VirtualTargetImpl, and the WWN lookup filters enumerated Obroren_Node instances. Create, update
 * and remove first build a list of DaoRequests. Each write then calls, in this order,
 * startTransactionIfRequired, getTrnsactionID, sendTransactionRequests, setVtDirty(true) and
 * updateCache. The constructor must install the transaction handler on iscsiConfig before any of
 * these writes run.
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
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ip.iscsi.Lun;
import com.obroren.dm.ip.iscsi.VTContainer;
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
 * This DAO class implements all operations related to VirtualTargets
 */
public class VTDaoImpl implements VTDao {

    /**
     * Passed unchanged to DaoFactory.getDao, together with ds and responseFilter, both by getDao
     * and by getDevicesDtoList.
     */
    private SessionContext sessionContext;

    private DataSource ds;

    private ResponseFilter responseFilter;

    /**
     * Stays null until the first getDao call, which fills it from the factory and reuses it
     * afterwards.
     */
    private DAO dao;
    
    /**
     * Created in the constructor with a null argument and handed to iscsiConfig, which is then
     * used to open transactions.
     */
    private TransactionInProgressHandlerI handler; 
    
    /**
     * Set once in the constructor; each write method uses it to start a transaction, read its id
     * and mark virtual-target data dirty.
     */
    private ISCSIConfig iscsiConfig = null;
    
    /**
     * Its updateCache is called only after a write's requests were sent without an exception.
     */
    private IscsiDeviceUpdater iscsiDeviceUpdater = null; 

    public VTDaoImpl(SessionContext sessionContext, DataSource ds,
            ResponseFilter responseFilter) {
        this.sessionContext = sessionContext;
        this.ds = ds;
        this.responseFilter = responseFilter;
        
		// If getInstance throws, construction fails with an unchecked exception carrying the
		// cause.
		try {
			iscsiConfig = ISCSIConfig.getInstance();
		} catch (Exception e) {
			throw new IllegalStateException("ISCSIConfig could not be initialised", e);
		}
		iscsiDeviceUpdater = new IscsiDeviceUpdater();
		// The handler is installed on iscsiConfig here, in the constructor, so it is in place
		// before any write method calls startTransactionIfRequired.
		handler = new TransactionInProgressHandler(null);
		iscsiConfig.setTransactionInProgressHandler(handler);
    }

    /**
     * Returns a list that is never null: it stays empty when getDao yields null or getAllInstances
     * yields null.
     */
    public Collection getAllVirtualTargets() throws DaoException {

        Collection vtCollection = new ArrayList();
        if (getDao() != null) {
            WTLogger.startTimer("CAL Request for Virtual Targets");
            Collection dtos = this.getDao().getAllInstances(
                    "Obroren_ISCSIVirtualTarget");
            WTLogger.stopTimer("CAL Request for Virtual Targets");
            if (dtos != null) {
                WTLogger.startTimer("Building All Virtual Target objects");
                for (Iterator iterator = dtos.iterator(); iterator.hasNext();) {
                    DTO dto = (DTO) iterator.next();
                    VirtualTarget vt = createVT(dto);
                    // Targets whose IQN name is null are dropped, so the result can hold fewer
                    // entries than the DTOs returned.
                    if (vt != null && vt.getIqnName() != null)
                        vtCollection.add(vt);
                }
                WTLogger.stopTimer("Building All Virtual Target objects");
                return vtCollection;
            }
        }
        return vtCollection;
    }

    public Collection getIscsiPortWWNs() throws DaoException {
        Collection viCollection = new ArrayList();
        DaoFactory factory = DaoFactory.getInstance();
        factory.getDao(sessionContext, ds, responseFilter);
        WTLogger.startTimer("CAL Request for FC Virtual Initiators");
        Collection dtos = getDevicesDtoList();
        WTLogger.stopTimer("CAL Request for FC Virtual Initiators");
        // Each enumerated node is checked on its own; the result holds only the portWwn strings of
        // matching nodes.
        for (Iterator iterator = dtos.iterator(); iterator.hasNext();) {
            DTO dto = (DTO) iterator.next();
            Property property = dto.getProperty("portSymbolicName");
            String deviceType = (String)property.getValue(); 
            // This is a case-sensitive substring test, so a symbolic name that contains the phrase
            // anywhere is kept, while a name without it is skipped.
            if (deviceType.indexOf("iSCSI Virtual Initiator") != -1)
                viCollection.add(dto.getProperty("portWwn").getStringValue());

        }
        return viCollection;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.obroren.dm.RemovableObjectsDao#removeDomainObject(com.obroren.dm.DomainObjectI
     * )
     */
    public void removeDomainObject(DomainObjectI domainObject)
            throws com.obroren.dm.DaoException {

        // A domain object that is not a VTContainer fails this cast before any request is built or
        // sent.
        VTContainer vtcontainer = (VTContainer) domainObject;
        List deleteRequestDaoList = new ArrayList();
        // Each target gets one DELETE_INSTANCE request, and all of them go out in a single
        // sendTransactionRequests call under one transaction id.
        List deleteRequestDtoList = this.deleteMultiCode(vtcontainer);

        int deleteCount = deleteRequestDtoList.size();
        DaoRequest request = null;

        for (int i = 0; i < deleteCount; i++) {
            Object[] any = { deleteRequestDtoList.get(i) };
            request = new DaoRequest(OpCode.DELETE_INSTANCE, any);
            deleteRequestDaoList.add(request);

        }
        try {
        	// The transaction is started before its id is read, so the id belongs to an open
        	// transaction when the requests are sent.
        	iscsiConfig.startTransactionIfRequired();
        	String xid = iscsiConfig.getTrnsactionID();
        	this.getDao().sendTransactionRequests(xid, deleteRequestDaoList);
			// The dirty flag and cache refresh run only if the send returned normally; a failure
			// skips both and reaches the catch below.
			iscsiConfig.setVtDirty(true);
			iscsiDeviceUpdater.updateCache();
        } catch (Exception ex) {
            // Any failure is rethrown as com.obroren.dm.DaoException carrying only the message of
            // the original exception.
            throw new com.obroren.dm.DaoException(ex.getMessage());
        }
    }

    /**
     * Performs actual creation of target.
     * 
     * @param domainObject
     *            DomainObjectI representing target.
     *
     * @see com.obroren.dm.CreatableObjectsDao#createDomainObject(com.obroren.dm.DomainObjectI)
     */
    public void createDomainObject(DomainObjectI domainObject)
            throws com.obroren.dm.DaoException {

        // Only the Name property goes into the create DTO; the auth mode is not sent here.
        VirtualTarget vt = (VirtualTarget) domainObject;
		Map propertiesMap = new HashMap();
		Property nameProp = new Property("Name", vt.getIqnName());
		propertiesMap.put(nameProp.getName(), nameProp);
		DTO createDto = new DtoImpl("Obroren_ISCSIVirtualTarget", propertiesMap);
		Map associatedLuns = vt.getAssociatedLuns(false);
        try {
            // Requests are CREATE_INSTANCE for the target, then CREATE_ASSOCIATED_INSTANCES with
            // one LUN map DTO per associated LUN, and both are sent even when the LUN list is
            // empty.
            List createDaoRequestList = this.createMultiCode(createDto,
                    "LUNMapsFromISCSIVirtualTarget",
                    getLunRequestsList(associatedLuns));
			iscsiConfig.startTransactionIfRequired();
			String xid = iscsiConfig.getTrnsactionID();
			this.getDao().sendTransactionRequests(xid, createDaoRequestList);
			iscsiConfig.setVtDirty(true);
			iscsiDeviceUpdater.updateCache();
        } catch (Exception ex) {
            // Wraps any failure from building, sending or refreshing, keeping only the message.
            throw new com.obroren.dm.DaoException(ex.getMessage());
        }
    }

    /**
     * Performs actual updates of target.
     * 
     * @param domainObject
     *            DomainObjectI representing target.
     *
     * @see com.obroren.dm.UpdatableObjectsDao#updateDomainObject(com.obroren.dm.DomainObjectI)
     */
    public void updateDomainObject(DomainObjectI domainObject)
            throws com.obroren.dm.DaoException {
        // Here setInstance is done to Virtual Target first
        // for CHAP information, then the LUN maps are associated.
        VirtualTarget vt = (VirtualTarget) domainObject;
        // A null target or one without an IQN name makes the method return quietly, with no
        // request sent and no cache refresh.
        if (vt!=null && vt.getIqnName()!=null)
        {
    		Map propertiesMap = new HashMap();
    		Property nameProp = new Property("Name", vt.getIqnName());
    		propertiesMap.put(nameProp.getName(), nameProp);
    		// AuthMode is sent alongside Name, so the SET_INSTANCE request carries the target's
    		// CHAP mode.
    		String authMode = vt.getAuthMode();
    		Property chapProp = new Property("AuthMode", authMode);
    		propertiesMap.put(chapProp.getName(), chapProp);

    		DTO setDto = new DtoImpl("Obroren_ISCSIVirtualTarget", propertiesMap);
    		Map associatedLuns = vt.getAssociatedLuns(false);
	        try {
	            // With no associated LUNs only the SET_INSTANCE request is built, so no LUN maps
	            // are added.
	            List updateDaoRequestList = this.updateMultiCode(setDto,
	                    "LUNMapsFromISCSIVirtualTarget",
	                    getLunRequestsList(associatedLuns));
	            iscsiConfig.startTransactionIfRequired();
	            String xid = iscsiConfig.getTrnsactionID();
	            this.getDao().sendTransactionRequests(xid, updateDaoRequestList);
	            iscsiConfig.setVtDirty(true);
	            iscsiDeviceUpdater.updateCache();
	        } catch (Exception ex) {
	            throw new com.obroren.dm.DaoException(ex.getMessage());
	        }
        }
    }
   
    /**
     * Sets a Virtual Target instance from FCP device properties.
     * 
     * @param fcwwnProperties
     *            a HashMap with FCP device properties.
     */
    public void easyCreate(HashMap fcwwnProperties) throws Exception {

        // The caller's map is used as the DTO's property map as given and sent as one SET_INSTANCE
        // request in the current transaction.
        DTO easyCreateDTO = new DtoImpl("Obroren_ISCSIVirtualTarget",
                fcwwnProperties);
        Object[] any = { easyCreateDTO };
        DaoRequest easyCreateDaoRequest = new DaoRequest(OpCode.SET_INSTANCE,
                any);
        List easyCreateDaoRequestList = new ArrayList();
        easyCreateDaoRequestList.add(easyCreateDaoRequest);
		iscsiConfig.startTransactionIfRequired();
		String xid = iscsiConfig.getTrnsactionID();
        // Unlike the other write methods, exceptions from here on are not wrapped and propagate as
        // thrown.
        this.getDao().sendTransactionRequests(
        		xid, easyCreateDaoRequestList);
 		iscsiConfig.setVtDirty(true);
        // When the map holds exactly one entry, the cache refresh waits three seconds; for any
        // other size it runs at once.
        if (fcwwnProperties.size() == 1) {
			Thread.sleep(3000);
        }
		iscsiDeviceUpdater.updateCache();
    }

    /*********************************************
     * 
     * Utility methods
     * 
     ********************************************/

    private List deleteMultiCode(VTContainer vtcontainer)
            throws com.obroren.dm.DaoException {
        // A null target collection gives an empty list, so removeDomainObject then sends an empty
        // request list.
        List deleteRequestDtoList = new ArrayList();
        if (vtcontainer.getVirtualTargets() != null) {
            Map props = new HashMap();
            Iterator vtList = vtcontainer.getVirtualTargets().iterator();
            while (vtList.hasNext()) {
                VirtualTarget vt = (VirtualTarget) vtList.next();
                // Each delete DTO identifies its target by the Name property alone, set to the
                // target's IQN name.
                Property prop = new Property("Name", vt.getIqnName());
                props.put(prop.getName(), prop);
                DTO deleteDto = new DtoImpl("Obroren_ISCSIVirtualTarget", props);
                deleteRequestDtoList.add(deleteDto);
                props.clear();
            }
            return deleteRequestDtoList;
        } else {
            return deleteRequestDtoList;
        }

    }

    /**
     * Always returns two requests. The target is created first, then the LUN maps are associated
     * to that same vtDto under nameOfAssociation.
     */
    private List createMultiCode(DTO vtDto, String nameOfAssociation,
            List lunRequestsCollection) {

        ArrayList daoRequests = new ArrayList();
        DaoRequest request;

        Object[] any = { vtDto };
        request = new DaoRequest(OpCode.CREATE_INSTANCE, any);
        daoRequests.add(request);
        any = new Object[] { vtDto, nameOfAssociation, lunRequestsCollection };
        request = new DaoRequest(OpCode.CREATE_ASSOCIATED_INSTANCES, any);
        daoRequests.add(request);
        return daoRequests;

    }

    /**
     * SET_INSTANCE is always first. For example, 0 LUN DTOs yields one request, while 3 yield two,
     * the second carrying the list of 3.
     */
    private List updateMultiCode(DTO vtDto, String nameOfAssociation,
            List lunRequestsCollection) {

        ArrayList daoRequests = new ArrayList();
        DaoRequest request;

        Object[] any = { vtDto };
        request = new DaoRequest(OpCode.SET_INSTANCE, any);
        daoRequests.add(request);
        if (lunRequestsCollection.size() > 0) {
            any = new Object[] { vtDto, nameOfAssociation, lunRequestsCollection };
            request = new DaoRequest(OpCode.CREATE_ASSOCIATED_INSTANCES,
                    any);
            daoRequests.add(request);
        }
        return daoRequests;
    }

    /**
     * Returns an empty list for an empty map; otherwise one "Obroren_ISCSILunMap" DTO per LUN
     * value, in the map's iteration order.
     */
    private List getLunRequestsList(Map associatedLuns) {

        List lunRequestsList = new ArrayList();
        if (associatedLuns.size() > 0) {
            Map propertiesMap = null;
            DTO dto = null;
            // One Obroren_ISCSILunMap DTO is built per LUN; the keys of the map are not used.
            for (Iterator iterator = associatedLuns.values().iterator(); iterator
                    .hasNext();) {
                propertiesMap = getLunPropertyMap((Lun) iterator.next());
                dto = new DtoImpl("Obroren_ISCSILunMap", propertiesMap);
                lunRequestsList.add(dto);
            }
            return lunRequestsList;
        } else {
            return lunRequestsList;
        }
    }

    /**
     * A LUN with a null FcPortWWN yields an empty map, so its LUN map DTO carries no properties at
     * all.
     */
    private Map getLunPropertyMap(Lun lun) {

        Map properties = new HashMap();
        if (lun.getFcPortWWN() == null)
            return properties;

        Property property = new Property("FcPortWWN", lun.getFcPortWWN());
        properties.put(property.getName(), property);

        // -1 means unset, and such a field is left out. For example, a back-end range of 0 to 7
        // becomes "0" and "7", while a front range of -1 is omitted.
        if (lun.getFcRangeEnd() != -1) {
            property = new Property("BackEndLunRangeEnd", String.valueOf(lun
                    .getFcRangeEnd()));
            properties.put(property.getName(), property);
        }

        if (lun.getFcRangeStart() != -1) {
            property = new Property("BackEndLunRangeStart", String.valueOf(lun
                    .getFcRangeStart()));
            properties.put(property.getName(), property);
        }

        if (lun.getVtRangeStart() != -1) {
            property = new Property("FrontLunRangeStart", String.valueOf(lun
                    .getVtRangeStart()));
            properties.put(property.getName(), property);
        }

        if (lun.getVtRangeEnd() != -1) {
            property = new Property("FrontLunRangeEnd", String.valueOf(lun
                    .getVtRangeEnd()));
            properties.put(property.getName(), property);
        }
        // Type follows the same rule, omitted when -1 and otherwise written as its decimal string.
        if (lun.getType() != -1) {
            property = new Property("Type", String.valueOf(lun.getType()));
            properties.put(property.getName(), property);
        }
        return properties;

    }

    /**
     * Copies Name into the constructor and OperState, ConfigStatus and AuthMode into the matching
     * setters, reading each as a string value.
     */
    private VirtualTarget createVT(DTO dto) {

        VirtualTargetImpl vt = new VirtualTargetImpl(dto.getProperty("Name")
                .getStringValue());
        vt.setState(dto.getProperty("OperState").getStringValue());
        vt.setConfigState(dto.getProperty("ConfigStatus").getStringValue());
        vt.setAuthMode(dto.getProperty("AuthMode").getStringValue());

        return vt;

    }

    /**
     * If the factory returns null, nothing is cached and the next call asks the factory again.
     */
    private DAO getDao() {
        if (this.dao == null) {
            DaoFactory factory = DaoFactory.getInstance();
            this.dao = factory.getDao(sessionContext, ds, responseFilter);
        }
        return this.dao;
    }
    
    /**
     * Uses its own DAO from the factory rather than the cached one.
     */
    private Collection getDevicesDtoList() throws DaoException {
        
        DaoFactory factory = DaoFactory.getInstance();
        DAO daoInstance = factory.getDao(sessionContext, ds, responseFilter);
        Map properties = new HashMap();
        // The template names the four properties to select on Obroren_Node; getIscsiPortWWNs later
        // reads portWwn and portSymbolicName from each result.
        Property property1 = new Property("CreationClassName", "Obroren_Node");
        Property property2 = new Property("portWwn", "");
        Property property3 = new Property("destinationType", "");
        Property property4 = new Property("portSymbolicName", "");
        properties.put(property1.getName(), property1);
        properties.put(property2.getName(), property2);
        properties.put(property3.getName(), property3);
        properties.put(property4.getName(), property4);
        DTO dtoAll = new DtoImpl("Obroren_Node", properties);
        return daoInstance.getEnumerateSelectedInstance(dtoAll);
    }
    

}
