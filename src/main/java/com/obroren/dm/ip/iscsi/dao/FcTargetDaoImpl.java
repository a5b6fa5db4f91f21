/*
 * Turns Obroren_Node instances from the DAO layer into FCTarget objects. It keeps only physical
 * nodes whose destinationType names a target and not an unknown device. getAllFcTargets reads
 * every node with its LUN data. getFCTargetCollectionWithOutLuns queries fewer properties, returns
 * targets with a LUN count of -1 and an empty LUN list, then fills in LUN data on a background
 * thread with one GET_INSTANCE request per port WWN. getPtParticipatedInVt queues one association
 * request per virtual target in the shared fcPTListRequest list, sends them as one batch and
 * returns the distinct FC port WWNs found in the LUN maps.
 */
package com.obroren.dm.ip.iscsi.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoRequest;
import com.obroren.da.DaoResponse;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.OpCode;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ip.iscsi.FCTarget;
import com.obroren.dm.ip.iscsi.FCTargetImpl;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FcTargetDaoImpl implements FcTargetDao{

	
	private SessionContext sessionContext;
	private DataSource ds;
	private ResponseFilter responseFilter;
	
	/**
	 * Reassigned on each getAllFcTargets call, so the collection returned is the one this field
	 * holds until the next call.
	 */
	Collection fcTargetCollection = null;
	/**
	 * Created on first use by getDao and reused after that, while the public query methods each
	 * build their own DAO.
	 */
	private DAO dao;
	/**
	 * Queue of association requests filled by addRequest and sent as one batch by
	 * getPtParticipatedInVt, whose finally block clears it; requests added outside that method go
	 * out with the next batch.
	 */
	private ArrayList fcPTListRequest = new ArrayList();
	
	
	public FcTargetDaoImpl(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter){
		this.sessionContext = sessionContext;
		this.ds = ds;
		this.responseFilter = responseFilter;
	}
	
	public void updateDomainObject(DomainObjectI domainObject)
			throws DaoException {
		
	}

	/**
	 * Any exception is printed and the targets built so far are returned, so the result may be
	 * partial or empty.
	 */
	public Collection getAllFcTargets() {
		
		
		
		fcTargetCollection = new ArrayList();
		try {
			// Instantiate DAO Factory
			DaoFactory factory = DaoFactory.getInstance();
			// Get DAO instance
			DAO dao = factory.getDao(sessionContext, ds, responseFilter);
			
			WTLogger.startTimer("CAL Request for FC Targets");
			// query for Obroren_Node of creationclassname
			Collection dtos =  dao.getAllInstances("Obroren_Node");
			WTLogger.stopTimer("CAL Request for FC Targets");
			Iterator iterator = dtos.iterator();
			

			WTLogger.startTimer("Building All FC Target objects");
			while(iterator.hasNext()){
				DTO dto = (DTO)iterator.next();
				
				
				// Process only physical nodes
				Property propPhysical = dto.getProperty("physical");
				// Comparing from the literal makes a null string value count as not physical
				// instead of throwing.
				if ("Physical".equalsIgnoreCase(propPhysical.getStringValue())) {
				
					Property property = dto.getProperty("destinationType");
					// Lower-casing makes both substring checks case-insensitive, e.g. "Storage
					// Target" is kept and "Unknown Target" is skipped.
					String deviceType = ((String) property.getValue()).toLowerCase();
			
					// only consider targets
					if (deviceType.indexOf("target") != -1 && deviceType.indexOf("unknown") == -1) {
					
						// create FC target object
						FCTarget fc = createFC(dto);
			
						// add created FC target object to collection
						fcTargetCollection.add(fc);
					}
				}

			}
			
			WTLogger.stopTimer("Building All FC Target objects");
			
			
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		
		return fcTargetCollection;
	}
	
	
public Collection getFCTargetCollectionWithOutLuns() {
		
		
		
		Collection fcTargetCollection = new ArrayList();
		try {
			// Instantiate DAO Factory
			DaoFactory factory = DaoFactory.getInstance();
			// Get DAO instance
			DAO dao = factory.getDao(sessionContext, ds, responseFilter);
			// Only these properties are requested, so nodeWwn and the LUN properties are absent
			// from the results; createFCWithOutLuns therefore leaves them empty or unset.
			Map properties = new HashMap();
			Property prop1 = new Property("CreationClassName", "Obroren_Node");
			Property prop2 = new Property("destinationType", "");
			Property prop3 = new Property("physical", "");
			Property prop4 = new Property("domain", "0");
			
			Property prop5 = new Property("pid", "");
			Property prop6 = new Property("portWwn", "");
			
			properties.put(prop6.getName(), prop6);
			properties.put(prop1.getName(), prop1);
			properties.put(prop2.getName(), prop2);
			properties.put(prop3.getName(), prop3);
			properties.put(prop4.getName(), prop4);
			properties.put(prop5.getName(), prop5);
		
			
			// create dto
			DTO dtoAll = new DtoImpl("Obroren_Node", properties);
			
			// query for the selected Obroren_Node properties
			Collection dtos = dao.getEnumerateSelectedInstance(dtoAll);
			WTLogger.stopTimer("CAL Request for FC Targets");
			Iterator iterator = dtos.iterator();
			

			WTLogger.startTimer("Building All FC Target objects");
			while(iterator.hasNext()){
				DTO dto = (DTO)iterator.next();
				
				
				
				// Process only physical nodes
				Property propPhysical = dto.getProperty("physical");
				if ("Physical".equalsIgnoreCase(propPhysical.getStringValue())) {
				
					Property property = dto.getProperty("destinationType");
					String deviceType = ((String) property.getValue()).toLowerCase();
			
					// only consider targets
					if (deviceType.indexOf("target") != -1 && deviceType.indexOf("unknown") == -1) {
					
						// create FC target object
						FCTarget fc = createFCWithOutLuns(dto);
			
						// add created FC target object to collection
						fcTargetCollection.add(fc);
					}
				}

			}
			
			
			
			
			WTLogger.stopTimer("Building All FC Target objects");
			
			
			// Copied to a final local so the anonymous Runnable can capture it. The thread updates
			// the same FCTarget objects returned to the caller, so callers may still see a LUN
			// count of -1 until the thread reaches each target.
			final Collection fcCollection = fcTargetCollection;
			
			new Thread(new Runnable() {
				public void run(){
					populateLuns(fcCollection);
				}
			}).start();
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		
		return fcTargetCollection;
	}
	
	

	
	/**
	 * The returned list is always empty. An exception other than the DaoException caught per
	 * target, such as an empty response, ends the loop and leaves the remaining targets
	 * unpopulated.
	 */
	private List populateLuns(Collection fcCollection) {
		List dtoList = new ArrayList();
		try {
			populateLunsManyRequest(fcCollection);
		
		}catch(Exception e){
			e.printStackTrace();
		}
		return dtoList;
	}

	private void populateLunsManyRequest(Collection fcCollection) {
		
	
		Iterator iterator = fcCollection.iterator();
		while(iterator.hasNext()){
			FCTarget pt = (FCTarget)iterator.next();
			populateLuns(pt);
		}
	}



	/**
	 * Issues one GET_INSTANCE request keyed by the target's port WWN and copies the returned LUN
	 * count and LUN id list onto the target.
	 */
	public void populateLuns(FCTarget fcTarget) {
		
		
		

		DaoRequest request = null;
		HashMap properties = new HashMap();
		// portWwn
		String pwwn = fcTarget.getPortWWN();
		Property prop1 = new Property("portWwn", pwwn);
		Property prop2 = new Property("NumberofLuns", "0");
		Property prop3 = new Property("LunIdList", "");
		Property prop4 = new Property("nodeWwn", "");

		// add to hashmap
		properties.put(prop1.getName(), prop1);
		properties.put(prop2.getName(), prop2);
		properties.put(prop3.getName(), prop3);
		properties.put(prop4.getName(), prop4);

		// create dto
		DTO dto = new DtoImpl("Obroren_Node", properties);

		Object[] args = { dto };
		request = new DaoRequest(OpCode.GET_INSTANCE, args);

		try {
			// Only DaoException is caught here; an empty response list makes get(0) throw
			// IndexOutOfBoundsException to the caller.
			List responseList = getDao().sendRequest(request);

			// Since a gi request should only return one instance we take first
			// out of list
			dto = (DTO) responseList.get(0);
			
			
			// get number of lun's from target
			int numberofLuns = getInt(dto.getProperty("NumberofLuns").getStringValue());
			// The values are copied into a new ArrayList before being set, so the target holds its
			// own list rather than the DTO's.
			List lunIdList = dto.getProperty("LunIdList").getValues();
			fcTarget.setNumberOfLuns(numberofLuns);
			fcTarget.setLunIdList(new ArrayList(lunIdList));
		
		} catch (com.obroren.da.DaoException e) {
			System.out.println("\n\n\n Failed forGetting LUN to  PT " + pwwn );
			e.printStackTrace();
		}

	}
	

	/**
	 * A node missing any of these properties causes a NullPointerException, which getAllFcTargets
	 * catches and which ends its loop. Unparseable numbers become 0 through getInt, and the vendor
	 * is always empty.
	 */
	private FCTarget createFC(DTO dto) {


		// nwwn
		String nwwn = dto.getProperty("nodeWwn").getStringValue();
		// pwwn
		String pwwn = dto.getProperty("portWwn").getStringValue();
		
		String pid = dto.getProperty("pid").getStringValue();
		
		// get number of lun's from target
		int numberofLuns = getInt(dto.getProperty("NumberofLuns").getStringValue());
		List lunIdList = dto.getProperty("LunIdList").getValues();

		// domain
		int domainID = getInt(dto.getProperty("domain").getStringValue());
		
		// vendor
		String vendor = "";

		// create FCTarget
		return new FCTargetImpl(domainID, nwwn, pwwn, vendor, pid, numberofLuns, new ArrayList(lunIdList));
	}
	
	/**
	 * The node WWN is not requested by the narrowed query, so it stays empty. The LUN count is -1
	 * until populateLuns sets it.
	 */
	private FCTarget createFCWithOutLuns(DTO dto) {


		// nwwn is not queried
		String nwwn ="";
		// pwwn
		String pwwn = dto.getProperty("portWwn").getStringValue();
		
		
		// -1 marks a node with no domain property, which keeps it apart from a domain of 0.
		int domainID = -1;
		if(dto.getProperty("domain") != null){
			domainID = getInt(dto.getProperty("domain").getStringValue());
		}
		

		String pid = dto.getProperty("pid").getStringValue();
		
		
		
		
		// number of lun's is unknown until populated
		int numberofLuns =-1;
		
		// vendor
		String vendor = "";

		// create FCTarget
		return new FCTargetImpl(domainID, nwwn, pwwn, vendor, pid, numberofLuns, new ArrayList());
	}
	
	/**
	 * Returns 0 for anything Integer.valueOf rejects, including null, e.g. "12" gives 12 and "abc"
	 * gives 0.
	 */
	private int getInt(String s){
		int rc = 0;
		try{
			rc = Integer.valueOf(s);
		}catch(NumberFormatException e){}
		
		return rc;
	}
	
	/**
	 * Builds the DAO once from the session context, data source and filter, then returns the
	 * cached instance.
	 */
	private DAO getDao(){
		
		if(dao == null){
			DaoFactory factory = DaoFactory.getInstance();
			dao = factory.getDao(sessionContext, ds, responseFilter);
		}
		
		return dao;
	}
	
	/**
	 * 
	 * This function is used for getting to know, which all the PTs are part of VT in the collection.
	 * 
	 * @param vtCollection
	 * @return List
	 */
	public synchronized List getPtParticipatedInVt(Collection vtCollection){
		
		
		// Keying by WWN removes duplicates when several LUN maps share a port. Hashtable rejects
		// null keys, so a null WWN value throws and is caught below, ending the scan.
		Hashtable htable = new Hashtable();
		List ptWWNList = new ArrayList();
		try {
			// creating request for each VT.
			getDaoVTRequestMultiCodeList(vtCollection);
			DaoFactory factory = DaoFactory.getInstance();
			DAO dao = factory.getDao(sessionContext, ds, responseFilter);
			

			
			// Every request queued by getDaoVTRequestMultiCodeList goes out in a single
			// sendRequests call.
			List responseList = dao.sendRequests(fcPTListRequest);
			
			Iterator respIter = responseList.iterator();
			
			while(respIter.hasNext()){
				
				DaoResponse response = (DaoResponse) respIter.next();
											
				
				List dtoList =response.getDtos();
				Iterator dtosIter = dtoList.iterator();
				while(dtosIter.hasNext()){
					
					DTO dto = (DTO) dtosIter.next();
					Property prop =dto.getProperty("FcPortWWN");
					
					if(prop != null){
						String ptwwn = prop.getStringValue();
						htable.put(ptwwn, ptwwn);
					}
					
				}
			
				
			}
			// Construct the ArrayList which contains only PT WWNs (without repetition)
			ptWWNList.addAll(htable.values());
			// Sort the values in ascending order
			Collections.sort(ptWWNList);
			
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println(ex.getMessage());
		} finally {
			// Clearing in finally keeps requests from this call out of the next batch, even when
			// sending fails.
			fcPTListRequest.clear();
		}
		return ptWWNList;
	}
	
	/**
	 * The returned list is always empty. The requests go into fcPTListRequest through addRequest,
	 * and null virtual targets or those without an IQN name are skipped.
	 */
	private List getDaoVTRequestMultiCodeList(Collection vtCollection) throws com.obroren.dm.DaoException {
		
		List daoRequestList = new ArrayList();

		// This method will constructs the Dao Request Object
		if (vtCollection != null) {
			Iterator iterator = vtCollection.iterator();
			while (iterator.hasNext()) {
				VirtualTarget vt = (VirtualTarget)iterator.next();
				if(vt != null && vt.getIqnName() != null){
					addRequest(vt);					
				}
			}
		}
		return daoRequestList;

	}

	/**
	 * The argument must be a VirtualTarget or the cast throws ClassCastException. The virtual
	 * target is identified by its IQN name in the Name property.
	 */
	public void addRequest(DomainObjectI domainObject) throws com.obroren.dm.DaoException{
		DaoRequest request=null;
		VirtualTarget vt = (VirtualTarget)domainObject;
		if(vt != null && vt.getIqnName() != null){
			Map propertiesMap= new HashMap();
			Property nameProp = new Property("Name",vt.getIqnName());			
			propertiesMap.put(nameProp.getName(), nameProp);
			// Dto to Set to reference DTO
			DTO setDto = new DtoImpl("Obroren_ISCSIVirtualTarget", propertiesMap);
					
			List lunRequestsList =new ArrayList();
			// An Obroren_ISCSILunMap DTO with no properties acts as the result type for the
			// association query.
			DTO dto = new DtoImpl("Obroren_ISCSILunMap", new HashMap());
			lunRequestsList.add(dto);
								
			// The arguments give the source virtual target, the association name to follow, and
			// the list of result DTOs to return.
			Object[] args1 = { setDto , "LUNMapsFromISCSIVirtualTarget" , lunRequestsList };
			 request = new DaoRequest(OpCode.ENUMERATE_ASSOCIATED_INSTANCES,args1);
			fcPTListRequest.add(request);
			
		}
				
	}




	
	
	
}
