/*
 * A lazily created singleton that keeps one VTContainer of iSCSI virtual targets and fills it
 * through VTDaoImpl, using the session context and URL from SessionInfo. getAllVirtualTargets
 * loads or refreshes the container by merging fresh results into the existing one, then reloads
 * the LUN map of the currently used target. LUN mapping DTOs from an association query become Lun
 * objects on their target, chosen by the Type property. CHAP users and the system IQN prefix are
 * loaded on demand. The container, the retrieved flag, the current target and the prefix are
 * shared by every caller of the single instance.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoException;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ip.iscsi.dao.VTDao;
import com.obroren.dm.ip.iscsi.dao.VTDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.debug.WTLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class VTFactory {

	/**
	 * Created on the first getInstance call; that method is synchronized, so only one instance is
	 * built.
	 */
	private static VTFactory instance = null;
	
	private VTContainer vtContainer = null; 
	/**
	 * Set after the first successful load; setting it to false makes the next getAllVirtualTargets
	 * query again even without refresh.
	 */
	private boolean isAllVTsRetrieved = false;
	/**
	 * The target whose LUN map is reloaded on every full load; VirtualTargetImpl.updateFrom also
	 * matches against it by IQN.
	 */
	private VirtualTarget currentlyUsedVT = null;
	/**
	 * An empty value means the prefix is not yet known, which getSystemPrefix uses as its trigger
	 * to query.
	 */
	private String systemPrefix = "";

	public static synchronized VTFactory getInstance() {
		if(instance == null) {
			instance = new VTFactory();
		}
		
		return instance;
	}
	
	
	private VTFactory() {
		if(this.vtContainer == null) {
		// The container starts empty, so callers get a non-null container before any load.
		this.vtContainer = new VTContainer();	
		}
	}
	
	/**
	 * Without refresh this only looks in the current container, which is empty if no full load has
	 * happened yet.
	 */
	public VirtualTarget getVirtualTarget(String iqnName,boolean refresh) {
		if (refresh) {
            getAllVirtualTargets(refresh);
        }	
		return vtContainer.getVT(iqnName);
	}
	
	public synchronized VTContainer getAllVirtualTargets(boolean refresh) {

		// Queries when asked to refresh or when no load has succeeded yet; otherwise the cached
		// container is returned as is.
		if (refresh || !instance.isAllVTsRetrieved) {
			
			VTDao vtDAO= null;
			Collection vtCollection = new ArrayList();

			try {
				vtDAO = new VTDaoImpl(SessionInfo.getSessionContext()
						, new UrlDataSource(SessionInfo.getSessionUrl())
						, new DefaultResponseFilter());
				// The target list is fetched before the LUN reload; if either step throws, control
				// goes to the catch and the fetched list is not used.
				vtCollection = vtDAO.getAllVirtualTargets();
				
				/*
				 * Refresh the LUN details of the currently used VT
				 */
				if(currentlyUsedVT != null){
					setAssociatedLunsProperties(currentlyUsedVT);
					
				}
				
			} 
			catch (Exception ex) {
				ex.printStackTrace();
				String objectName = VTContainer.class.getName();
				String displayedErrorText = "";
				boolean showInfoDialog = false;
				ErrorInfo errorInfo = new ErrorInfo(objectName,displayedErrorText, showInfoDialog,ex);
				if (this.vtContainer == null) {
					this.vtContainer = new VTContainer(vtCollection);
				}
				// The container keeps its previous targets and gains this error. The retrieved
				// flag is left unchanged, so the next call tries again.
				this.vtContainer.addError(errorInfo);
				return this.vtContainer;
			}
			
			VTContainer tempVTContainer = new VTContainer(vtCollection);
			if (this.vtContainer == null) {
				this.vtContainer = tempVTContainer;
				}	
			else {
				// Merging into the existing container rather than replacing it keeps references
				// that callers already hold current.
				this.vtContainer.updateFrom(tempVTContainer);
				}
			
			isAllVTsRetrieved = true;
			// Errors from earlier failed loads are dropped only after a load succeeds.
			this.vtContainer.clearAllErrors();
			
		}
		return vtContainer;
	}
	
	//Stores the system IQN prefix
	public void setSystemPrefix(Iterator iterator,DAO dao) throws DaoException {

		
		DTO dto = null;
		Property property = null; 
		// Only the first DTO is read. An empty iterator leaves the prefix unchanged, and a DTO
		// lacking the property throws before the prefix is changed.
		if (iterator.hasNext()) {
			dto = (DTO)(iterator.next());	
			property = dto.getProperty("ISCSIGwTgtIQNPrefix");
	           
	        if (property == null) {
                throw new MissingAttributeException("ISCSIGwTgtIQNPrefix");
            }
	        systemPrefix = property.getStringValue().trim();
           
		}
	}
	
 public String getSystemPrefix(boolean refresh) {

		
		 // Failures of the DAO call are printed and swallowed. The returned value is the stored
		 // field, which changes only through setSystemPrefix.
		 if(refresh || systemPrefix.equals("") ) {
			 VTDao vtDAO = new VTDaoImpl(SessionInfo.getSessionContext()
	                    , new UrlDataSource(SessionInfo.getSessionUrl())
	                    , new DefaultResponseFilter());
			 try {
			 vtDAO.getSystemPrefix();
			 }catch(Exception ex) {
				 ex.printStackTrace();
			 }
		 }
		 return systemPrefix;
	}
									
	/**
	 * Add associated ISCSISession instances to their parent VT
	 * @param vt
	 * @param dto
	 */
	
	public void setAssociatedSessionNodeProperties(VirtualTarget vt, DTO dto) {
		
		// The target must be a VirtualTargetImpl. Every property value of the DTO becomes one
		// session.
		VirtualTargetImpl vtImpl = (VirtualTargetImpl) vt ;
		HashMap sessions = (HashMap) dto.getProperties();
		vtImpl.setSessions(sessions.values());
			
	}

	/**
	 * Add associated LUN instances to their parent VT
	 * @param vt
	 * @param dto
	 */
	
	public void setAssociatedLunProperties(VirtualTarget vt, DTO dto) {
		
		if (vt != null && dto != null){
			// A missing or unreadable Type gives -1, and -1 or any type other than 0, 1 or 2 adds
			// nothing.
			int lunType = getSafeIntValues(dto.getProperty("Type"));
			// types 2 and 0 are added as a single LUN entry
			if(lunType == 2 || lunType ==  0){
				addSingleLun(vt,dto);
			}
			// type 1 is added as one LUN covering the whole range
			if(lunType == 1){
				addSingleLunRange(vt,dto);
			}
		}
		
							
	}
		
	
		/**
		 * private method to get all mapped luns in case of Multi Range
		 */
		private void addLunsInRange(VirtualTarget vt,DTO dto){	
			//This method is not used currently
			int vtStart = getSafeIntValues(dto.getProperty("FrontLunRangeStart"));
			// Splits one range into single type 2 LUNs, one per front position, with the back-end
			// number rising in step. For example, front 3..5 with back-end start 10 maps 3→10,
			// 4→11 and 5→12.
			int vtEnd = getSafeIntValues(dto.getProperty("FrontLunRangeEnd"));
			
			if(vtStart == -1 || vtEnd == -1) {
				return;
			}
			
			int lunType = getSafeIntValues(dto.getProperty("Type"));
			String fcWWN = dto.getProperty("FcPortWWN").getStringValue();
			int fcStart = getSafeIntValues(dto.getProperty("BackEndLunRangeStart"));
			
			for(;vtStart <= vtEnd; vtStart++ ){
				Lun lun = new LunImpl();
				lun.setType(2);
				lun.setFcPortWWN(fcWWN);
				lun.setVtRangeStart(vtStart);
				lun.setVtRangeEnd(vtStart);
				lun.setFcRangeStart(fcStart);
				lun.setFcRangeEnd(fcStart);
				vt.addLun(lun);
				fcStart++;
			}
		}
		
		/**
		 * private method to get all mapped Luns in Single range
		 */

		private void addSingleLunRange(VirtualTarget vt,DTO dto){
			
			int vtStart = getSafeIntValues(dto.getProperty("FrontLunRangeStart"));
			int vtEnd = getSafeIntValues(dto.getProperty("FrontLunRangeEnd"));
			
			// If either front bound is absent, nothing is added. Back-end bounds are not checked
			// and are stored as -1 when missing.
			if(vtStart == -1 || vtEnd == -1) {
				return;
			}
			int lunType = getSafeIntValues(dto.getProperty("Type"));
			// The DTO must carry FcPortWWN, because the property is dereferenced directly.
			String fcWWN = dto.getProperty("FcPortWWN").getStringValue();
			int fcStart = getSafeIntValues(dto.getProperty("BackEndLunRangeStart"));
			int fcEnd = getSafeIntValues(dto.getProperty("BackEndLunRangeEnd"));
			
			Lun lun = new LunImpl();
			lun.setType(lunType);
			lun.setFcPortWWN(fcWWN);
			lun.setVtRangeStart(vtStart);
			lun.setVtRangeEnd(vtEnd);
			lun.setFcRangeStart(fcStart);
			lun.setFcRangeEnd(fcEnd);
			// The whole range is kept as one type 1 entry. VirtualTargetImpl.markPositions then
			// marks every position from start to end as mapped.
			vt.addLun(lun);
		}
		
		/**
		 * private method to add a single mapped Lun
		 */

		private void addSingleLun(VirtualTarget vt,DTO dto){

			Lun  lun = new LunImpl();

			// Each bound is copied only when present; an unset bound keeps whatever LunImpl starts
			// with.
			lun.setType(getSafeIntValues(dto.getProperty("Type")));
			lun.setFcPortWWN(dto.getProperty("FcPortWWN").getStringValue()); 
			if(getSafeIntValues(dto.getProperty("FrontLunRangeStart")) != -1){
				lun.setVtRangeStart(getSafeIntValues(dto.getProperty("FrontLunRangeStart")));
			}
			if(getSafeIntValues(dto.getProperty("BackEndLunRangeStart")) != -1){
				lun.setFcRangeStart(getSafeIntValues(dto.getProperty("BackEndLunRangeStart")));
			}
			
			if(getSafeIntValues(dto.getProperty("BackEndLunRangeEnd")) != -1){
				lun.setFcRangeEnd(getSafeIntValues(dto.getProperty("BackEndLunRangeEnd")));
			}
			
			if(getSafeIntValues(dto.getProperty("FrontLunRangeEnd")) != -1){
				lun.setVtRangeEnd(getSafeIntValues(dto.getProperty("FrontLunRangeEnd")));
			}
																				
			
			// In VirtualTargetImpl, addLun keys the LUN by its front start, so a later LUN with
			// the same start replaces this one.
			vt.addLun(lun);
		
		}
		
		/**
		 * Loads the LUN instances associated with a VT into that VT
		 * @param vt
		 * @throws DaoException
		 */
		
		public void setAssociatedLunsProperties(VirtualTarget vt) throws DaoException {
			
			// A target without an IQN cannot be named in the query, so it is left untouched.
			if(vt == null || vt.getIqnName() == null) return;
			
			HashMap properties = new HashMap();		    
		    Property prop = new Property("Name", vt.getIqnName());		    
		    properties.put(prop.getName(), prop);
		    
		    // The query identifies the target by its Name property alone.
		    DTO dto = new DtoImpl("Obroren_ISCSIVirtualTarget", properties);
		    
			DaoFactory factory = DaoFactory.getInstance();
			
			DAO dao = factory.getDao(SessionInfo.getSessionContext(), 
					new UrlDataSource(SessionInfo.getSessionUrl()), 
					new DefaultResponseFilter());
			
			WTLogger.startTimer("CAL Request for VT's associated LUNs");
			Collection associatedLunDtos = dao.getAllAssociatedInstances(dto, "LUNMapsFromISCSIVirtualTarget");
			WTLogger.stopTimer("CAL Request for VT's associated LUNs");
			// The LUN map is emptied only once the query has answered; a failed query leaves it.
			vt.setAssociatedLuns(new HashMap());
			if (associatedLunDtos != null) {
								
				Iterator iteratorLuns = associatedLunDtos.iterator();
				// Each mapping DTO goes through setAssociatedLunProperties, which picks single or
				// range handling by its Type.
				while (iteratorLuns.hasNext()) {
					DTO tempDto = (DTO) (iteratorLuns.next());
					setAssociatedLunProperties(vt, tempDto);
				}
			}
			
			
		
		}
		
		/**
		 * used to get Associated CHAP Users for a VT
		 * @param vt
		 * @param refresh
		 * @return collection of Associated CHAP Users
		 * @throws Exception
		 */
		public Collection getAllAssociatedCHAPs(VirtualTarget vt, boolean refresh) throws Exception {
			// The DAO is built outside the try, so a failure while building it reaches the caller
			// unwrapped.
			VTDao vtDAO = new VTDaoImpl(SessionInfo.getSessionContext()
					, new UrlDataSource(SessionInfo.getSessionUrl())
					, new DefaultResponseFilter());
			
			Collection associatedCHAPs = new ArrayList();
			try {
				
				// With refresh, the DAO is queried. Otherwise the target's cached list is
				// returned. A null target gives an empty list.
				if(vt!=null && refresh==true){
			
					associatedCHAPs = vtDAO.getAssociatedCHAPsForVT(vt);
				}
				
				else
					if(vt!=null)
						associatedCHAPs = vt.getAssociatedCHAPs();
				
			} catch(Exception ex){
				// Only com.obroren.dm.DaoException is passed on, wrapped. Other failures are
				// printed and the empty list is returned.
				if(ex instanceof com.obroren.dm.DaoException){
					throw new com.obroren.dm.DaoException(ex);
				}
				ex.printStackTrace();
			}
			
			return associatedCHAPs;
		}
					
			public Collection createAssociatedCHAPsForVT(VirtualTarget vt) throws DaoException {
				
				Collection chapUserList = new ArrayList();
				// A null target returns an empty list without any query.
				if(vt == null) return chapUserList;
				
				if(vt.getIqnName() != null) {
					HashMap properties = new HashMap();		    
				    Property prop = new Property("Name", vt.getIqnName());		    
				    properties.put(prop.getName(), prop);
					// The cached list is cleared before the query. A failing query therefore
					// leaves the target with no CHAPs and the retrieved flag unchanged.
					vt.setAssociatedCHAPs(new ArrayList());
				    
				    DTO dto = new DtoImpl("Obroren_ISCSIVirtualTarget", properties);
				    
					DaoFactory factory = DaoFactory.getInstance();
					
					DAO dao = factory.getDao(SessionInfo.getSessionContext(), 
							new UrlDataSource(SessionInfo.getSessionUrl()), 
							new DefaultResponseFilter());
					
					WTLogger.startTimer("CAL Request for VT's associated CHAPs");
					Collection associatedCHAPs = dao.getAllAssociatedInstances(dto, "ISCSIAuthOfISCSIVT");
					WTLogger.stopTimer("CAL Request for VT's associated CHAPs");
					if (associatedCHAPs != null) {
						
						Iterator iteratorCHAPs = associatedCHAPs.iterator();
						while (iteratorCHAPs.hasNext()) {
							
							dto = (DTO) (iteratorCHAPs.next());
							
							Property property = dto.getProperty("UserName");
				            
				            if (property == null) {
				                // A record missing UserName or CHAPStatus aborts the whole load,
				                // and the records already read are discarded.
				                throw new MissingAttributeException("UserName");
				            }
				            String userName = property.getStringValue().trim();
				            

				            property = dto.getProperty("CHAPStatus");
				            
				            if (property == null) {
				                throw new MissingAttributeException("CHAPStatus");
				            }
				            String chapStatus = property.getStringValue().trim();
							
							CHAPRecord recordCHAP = new CHAPRecordImpl (userName);
							recordCHAP.setCHAPStatus(chapStatus);
							chapUserList.add(recordCHAP);
						}
					}
				}
				// A target with a null IQN also reaches here: it gets an empty list and is still
				// marked as retrieved.
				vt.setAssociatedCHAPs(chapUserList);
				vt.setisCHAPsretrieved(true);
				
				return chapUserList;
			
		}
		/**
		 * private method to get int values from Property 
		 * Return -1 in case property is not found
		 */
		
		
		private int getSafeIntValues(Property property){
			// Returns -1 for an absent or unreadable property. Callers treat -1 as "not present",
			// so a stored value of -1 cannot be told apart from a missing one.
			int value=-1;
			try{
				if(property != null)
					value = property.getIntValue();
			}
			catch(Exception e){
				e.printStackTrace();
			}
			return value;
		}


		public void setcurrentlyUsedVT(VirtualTarget virtualTarget) {
			// Only this target's LUNs are reloaded during getAllVirtualTargets; null turns that
			// reload off.
			currentlyUsedVT = virtualTarget;	
		}


		public VirtualTarget getcurrentlyUsedVT() {
			return currentlyUsedVT;
		}


		public void setAllVTsRetrieved(boolean isAllVTsRetrieved) {
			// Passing false makes the next getAllVirtualTargets call query again.
			this.isAllVTsRetrieved  = isAllVTsRetrieved;
			
		}
	
}
