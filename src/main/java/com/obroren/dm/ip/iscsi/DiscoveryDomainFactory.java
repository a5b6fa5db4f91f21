/*
 * Fetches discovery domains and discovery domain sets through two DAOs and caches them on one
 * shared instance. getAllDDSets and getAllDDs return the cached containers unless asked to
 * refresh. On success they merge fresh data into the existing container; on failure they record
 * the error on it instead of throwing. The create methods turn DTOs into DDSetImpl and DDImpl
 * objects by reading named properties and skipping records whose value is ABSENT. getAllDDsForIQN
 * and removeDDset dereference the cached set container, so getAllDDSets must run before them.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DtoImpl;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ip.iscsi.dao.DDDao;
import com.obroren.dm.ip.iscsi.dao.DDDaoImpl;
import com.obroren.dm.ip.iscsi.dao.DDSetDao;
import com.obroren.dm.ip.iscsi.dao.DDSetDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.debug.WTLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class DiscoveryDomainFactory
{
	//------------------------------------------------------------------------------
	//fields
	private static DiscoveryDomainFactory instance = null;
	/**
	 * Set only after a successful fetch; a failed fetch leaves it unchanged, so if no fetch has
	 * yet succeeded the next non-refresh call tries again.
	 */
	private boolean allDDSetsRetrieved = false;
	private boolean allDDsRetrieved = false;
	private DDSetContainer ddSetContainer;
	private DDContainer ddContainer;

	private DDSetDao ddSetDao;
	private DDDao ddDao;
	final private String DDINDDSET = "DDInDDSet";
	final private String BRCADE_DISCOVERYDOMAINSET = "Obroren_DiscoveryDomainSet";
	final private String BRCADE_DISCOVERYDOMAIN = "Obroren_DiscoveryDomain";
	final private String MEMBERINDD = "MemberInDD";
	/**
	 * Hold the result of the latest member fetch and are shared by every call on the single
	 * instance.
	 */
	Collection ddMembers;
	Collection ddSetMembers;	
    /**
     * Loaded lazily through loadClass only to supply class names to ErrorInfo when a fetch fails.
     */
    static Class ddSetContainerClass;
    static Class ddImplClass;
    static Class ddContainerClass;
	//------------------------------------------------------------------------------
	//static methods
	public static DiscoveryDomainFactory getInstance()
	{
		// Created on the first call and reused afterwards, so both DAOs are built once from the
		// session context and URL current at that call.
		if (instance == null)
			instance = new DiscoveryDomainFactory();
		return instance;
	}
	
	//------------------------------------------------------------------------------
	//constructors
	private DiscoveryDomainFactory()
	{
		ddSetDao = new DDSetDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
 	   	ddDao = new DDDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
	}

	//------------------------------------------------------------------------------
	//public methods
	public DDSetContainer getAllDDSets(boolean refresh)	{
		// With refresh false and an earlier successful fetch, the DAO is not called.
		if (!refresh && allDDSetsRetrieved) {
			return ddSetContainer;
		}	
		Collection ddSets	= new ArrayList();
		try	{
			ddSets = ddSetDao.getAllDDSets();
		}	catch (Exception ex)	{
			// Create the ErrorInfo object
                        ErrorInfo errInfo = new ErrorInfo(
                            (ddSetContainerClass == null ? ddSetContainerClass = DiscoveryDomainFactory.loadClass("com.obroren.dm.ip.iscsi.DDSetContainer") : ddSetContainerClass).getName(),
							"", false, ex);
			// An empty container is created if none exists, so the caller always gets a non-null
			// container carrying the error.
			if (ddSetContainer == null)
				ddSetContainer = new DDSetContainer(new ArrayList());
			ddSetContainer.addError(errInfo);
			return	ddSetContainer;
		}

		DDSetContainer ddSetCont	= new DDSetContainer(ddSets);
		if (ddSetContainer == null) 	{
			ddSetContainer	= ddSetCont;
		} else 	{
			// Merging into the existing container rather than replacing it keeps references handed
			// out earlier up to date.
			ddSetContainer.updateFrom(ddSetCont);
		}
		allDDSetsRetrieved	= true;
		// Errors left by an earlier failed fetch are cleared once a fetch succeeds.
		ddSetContainer.clearAllErrors();
		return	ddSetContainer;
	}

	public	Collection	getAllMembersForDD(DD	dd,	boolean	refresh) {
		// A null dd skips all work and returns whatever ddMembers holds from the previous call,
		// possibly null.
		if (dd	!= null) {
			if (!refresh &&	dd.getMembers()	!= null)
				return dd.getMembers();
			
			ddMembers = new ArrayList();
			try	{
				// If the DAO throws, ddMembers keeps the empty list assigned above, and that list
				// is returned while the error is recorded on dd.
				ddMembers = ddDao.getAllMembersForDD(dd.getName());
				dd.setDDMembers(new Vector(ddMembers), true);
			} catch (Exception ex)	{
				// Create the ErrorInfo object
				ErrorInfo errInfo = new ErrorInfo( 
                                    (ddImplClass == null ? ddImplClass = DiscoveryDomainFactory.loadClass("com.obroren.dm.ip.iscsi.DDImpl") : ddImplClass).getName(), 
	                        		"", false, ex);
				dd.addError(errInfo);
				return ddMembers;
		   	}
		dd.clearAllErrors();	
		}
		return ddMembers;
	}

	public	Collection	getAllMembersForDDSet(DDSet	ddSet,	boolean	refresh) {
		if (ddSet	!= null) {
			// The cached path returns the values view of the set's own map.
			if (!refresh &&	ddSet.getAssociatedDDs() !=	null)
				return ddSet.getAssociatedDDs().values();
			
			ddSetMembers = new ArrayList();
			try	{
				// If the DAO throws, the empty list from above is returned and the error stays on
				// ddSet. On success, earlier errors on ddSet are cleared.
				ddSetMembers = ddSetDao.getAllDDsForDDSet(ddSet);
				ddSet.setAssociatedDDs(new Vector(ddSetMembers), true);

			} catch (Exception ex)	{
				// Create the ErrorInfo object
				ErrorInfo errInfo = new ErrorInfo( 
                                    (ddImplClass == null ? ddImplClass = DiscoveryDomainFactory.loadClass("com.obroren.dm.ip.iscsi.DDImpl") : ddImplClass).getName(),
					"", false, ex);
				ddSet.addError(errInfo);
				return ddSetMembers;
		   	}
		ddSet.clearAllErrors();	
		}
		return ddSetMembers;
	}

	public DDContainer getAllDDs(boolean refresh)	{
		// Follows the same steps as getAllDDSets: cache check, error recorded on a container
		// created empty if needed, and merge on success.
		if (!refresh && allDDsRetrieved) {
			return ddContainer;
		}	
		
		Collection dds	= new ArrayList();
		try	{
			dds = ddDao.getAllDDs();
		}	catch (Exception ex)	{
			// Create the ErrorInfo object
			ErrorInfo errInfo = new ErrorInfo(	
				(ddContainerClass == null ? ddContainerClass = DiscoveryDomainFactory.loadClass("com.obroren.dm.ip.iscsi.DDContainer") : ddContainerClass).getName(), 
				"", false, ex);
			if (ddContainer == null)
				ddContainer = new DDContainer(new ArrayList());
			ddContainer.addError(errInfo);
			return	ddContainer;
		}

		DDContainer ddCont	= new DDContainer(dds);
		if (ddContainer == null) 	{
			ddContainer	= ddCont;
		} else 	{
			ddContainer.updateFrom(ddCont);
		}
		allDDsRetrieved	= true;
		ddContainer.clearAllErrors();
		return	ddContainer;
	}

	public	Collection getAllDDsForIQN(String	iqn) throws	Exception {
		Collection ddCollection =	new ArrayList();
		DD dd =	null;

		// Only the set returned by getEffectiveDDSet is searched; with no enabled set the result
		// is empty.
		DDSetImpl ddSet =	this.ddSetContainer.getEffectiveDDSet();
		if (ddSet	!= null) {
			try	{
				// Reloads the set's DDs and then each DD's members on every call, so the
				// membership test uses current data.
				this.getAllMembersForDDSet(ddSet,	true);
				HashMap	ddMap	= ddSet.getAssociatedDDs();
				Iterator	ddIterator = ddMap.values().iterator();
				while	(ddIterator.hasNext())	{
					dd = (DD)	ddIterator.next();
					this.getAllMembersForDD(dd,	true);
					if	(((DDImpl) dd).isMember(iqn))	{
						ddCollection.add(dd);
					}
				}
			} catch	(Exception ex) {
				throw	ex;
			}
		} else {
			return ddCollection;
		}
		return ddCollection;
	}
	
	public	Collection	createDDSets(Iterator	iterator,	DAO	dao) throws	Exception {
		DTO dto	= null;
		String value =	null;
		Collection ddSetList	= new	ArrayList();
		DDSetImpl ddSet	=	null;
		Property property	= null;
		// Attributes read for each Discovery Domain Set:
		//		Name
		//		NumMembers
		//		Enable
		//		ConfigStatus
		try	{
			while	(iterator.hasNext())	{
				dto = (DTO)	iterator.next();

				// A missing property throws MissingAttributeException and ends the whole list,
				// while an ABSENT value only skips that record.
				property =	dto.getProperty("Name");
				if(property	== null)	{
					throw	new	MissingAttributeException("Name");
				}

				value	= property.getStringValue().trim();
				if	(value.equalsIgnoreCase("ABSENT"))	{
					continue;	
				}
				ddSet	= new	DDSetImpl(value);
		
				property =	dto.getProperty("NumMembers");
				if(property	== null)	{
					throw	new	MissingAttributeException("NumMembers");
				}
				value	= property.getStringValue().trim();
				if (value.equalsIgnoreCase("ABSENT"))	{
					continue;	
				}
				// A non-numeric count throws NumberFormatException, which also ends the loop.
				ddSet.setMemberCount(Integer.parseInt(value));
			
				property =	dto.getProperty("Enable");
				if(property	== null)	{
					throw	new	MissingAttributeException("Enable");
				}
				value	= property.getStringValue().trim();
				if (value.equalsIgnoreCase("ABSENT"))	{
					continue;	
				}
				// Only "1" or "true", ignoring case, enable the set; "0", "yes" or any other text
				// disables it.
				if ("1".equalsIgnoreCase(value) ||	"true".equalsIgnoreCase(value))	{
					ddSet.setStatus(true);
				} else	{
					ddSet.setStatus(false);
				}
				
				property = dto.getProperty("ConfigStatus");
				if(property	== null){
					throw	new	MissingAttributeException("ConfigStatus");
				}
				// The values list is stored as is, with no ABSENT check.
				List vals = property.getValues();
				Collection configStatuses = vals;
				ddSet.setConfigStatus(configStatuses);
				ddSetList.add(ddSet);
			}
		}	catch	(Exception ex)	{
			throw	ex;
		}
		
		return	ddSetList;
	}

	public	Collection	createAssociatedDDsForDDSet(String	ddSetName,	DAO	dao) throws	Exception {
		Collection associatedDDList	= new	ArrayList();
		HashMap properties =	new	HashMap();
		Collection dtos	= null;
		DTO dto	= null;
		Property property	= null;
        // The key DTO carries only the Name property; the DAO is asked for instances linked to
        // that DD set through the DDInDDSet association.
        Property prop	= new	Property("Name",ddSetName);
		properties.put(prop.getName(),prop);
		String value =	null;
		try	{
			// Two timers separate time spent in the DAO request from time spent building DD
			// objects.
			WTLogger.startTimer("CAL Request for getting associated DDs of DDSet-"+ddSetName);
			dtos = dao.getAllAssociatedInstances(new DtoImpl(BRCADE_DISCOVERYDOMAINSET, properties), DDINDDSET);
			WTLogger.stopTimer("CAL Request for getting associated DDs of DDSet-"+ddSetName);
			WTLogger.startTimer("Building DD objects associated with DDSet-"+ddSetName);
			Iterator iterator	= dtos.iterator();
			while	(iterator.hasNext()) {
				dto	= (DTO)	iterator.next();
				property = dto.getProperty("Name");
				if (property ==	null)	{
					throw new MissingAttributeException("Name");
				}
				value =	property.getStringValue().trim();
				if	(value.equalsIgnoreCase("ABSENT"))	{
					continue;
				}
				DDImpl dd	=	new	DDImpl(value);
				property = dto.getProperty("NumMembers");
				if (property ==	null)	{
					throw new MissingAttributeException("NumMembers");
				}
				value =	property.getStringValue();	
				if	(value.equalsIgnoreCase("ABSENT")	|| value.equalsIgnoreCase("ABSENT"))	{
					continue;
				}
				dd.setMemberCount(Integer.parseInt(value));
				// The DD's sets come from scanning the cached set container, so they reflect only
				// the DDs those cached sets already hold.
				dd.setAssociatedDDSets(this.createAssociatedDDsetsForDD(dd.getName()));
				associatedDDList.add(dd);
			}
			WTLogger.stopTimer("Building DD objects associated with DDSet-"+ddSetName);
		}	catch	(Exception ex)	{
			throw	ex;
		}

		return associatedDDList;
	}
	
	public	Collection	createDDs(Iterator	iterator,	DAO	dao) throws	Exception {
		DTO dto	= null;
		String value =	null;
		Collection ddList =	new	ArrayList();
		DDImpl dd	=	null;
		Property property	= null;
		// Attributes read for each Discovery Domain:
		//		Name
		//		NumMembers

		try	{
			// Same rules as createDDSets: a missing property ends the whole list and an ABSENT
			// value skips the record.
			while	(iterator.hasNext())	{
				dto = (DTO)	iterator.next();
				property =	dto.getProperty("Name");
				if(property	== null)	{
					throw	new	MissingAttributeException("Name");
				}
				value = property.getStringValue();
				if	(value.equalsIgnoreCase("ABSENT"))	{
					continue;	
				}
				dd =	new	DDImpl(value);
				
				property =	dto.getProperty("NumMembers");
				if(property	== null)	{
					throw	new	MissingAttributeException("NumMembers");
				}
				value = property.getStringValue();
				if (value.equalsIgnoreCase("ABSENT"))	{
					continue;	
				}
				dd.setMemberCount(Integer.parseInt(value));
				
				// Sets whose associated DDs have not been loaded yet cannot match and are left
				// out.
				Collection associatedDDSets = this.createAssociatedDDsetsForDD(dd.getName());
				dd.setAssociatedDDSets(associatedDDSets);
				
				ddList.add(dd);
			}
		}	catch	(Exception ex)	{
			throw	ex;
		}
		
		return	ddList;
	}
	
	public	Collection	createAssociatedDDsetsForDD(String ddName)	{
		HashMap ddSetMap =	null;
		Iterator ddSetIterator	= null;
		DDSetImpl ddSet =	null;
		Collection associatedDDSets =	new	ArrayList();
		
		// Without a cached set container no links can be found and an empty list is returned.
		if (ddSetContainer	==	null)	{
			return associatedDDSets;
		}
		ddSetMap =	ddSetContainer.getDDSets();
		ddSetIterator =	ddSetMap.values().iterator();
		
		while	(ddSetIterator.hasNext())	{
			ddSet	= (DDSetImpl)	ddSetIterator.next();
			// containsDD ignores case, so a set holding "DD1" is listed for "dd1".
			if	(ddSet.containsDD(ddName))	{
				associatedDDSets.add(ddSet);
			}
		}
		return	associatedDDSets;
	}

	public	Vector createMembersForDD(String	ddName,	DAO	dao) throws	Exception {
		Vector memberList	= new	Vector();;
		HashMap properties =	new	HashMap();
		Collection dtos	= null;
		DTO dto	= null;
		Property property	= null;
        Property prop	= new	Property("Name",ddName);
		properties.put(prop.getName(), prop);
		String value =	null;
	    // Only the IQN attribute of each MemberInDD instance is read.
	    
		try	{
			// The key DTO carries only the DD name. Every associated instance must have an IQN
			// property, and ABSENT values are left out of the returned Vector.
			DtoImpl	dtoImpl = new DtoImpl(BRCADE_DISCOVERYDOMAIN, properties);
			dtos = dao.getAllAssociatedInstances(dtoImpl, MEMBERINDD);
			Iterator iterator	= dtos.iterator();
			while	(iterator.hasNext()) {
				dto	= (DTO)	iterator.next();
				property = dto.getProperty("IQN");
				if (property == null)	{
					throw new MissingAttributeException("IQN");
				}

				value = property.getStringValue();
				if	(value.equalsIgnoreCase("ABSENT"))	{
					continue;
				}
				memberList.add(value);
									 
			}
		}	catch	(Exception ex)	{
			throw	ex;
		}
		
		return memberList;
	}
	
	
	public	void	removeDDset(String ddSetKey) {
		// Removes by exact key from the cached container, which getAllDDSets must have created.
		ddSetContainer.removeDDSet(ddSetKey);
	}
	
	public	void	removeDD(String ddKey) {
		// Removes by exact key from the cached container, which getAllDDs must have created.
		ddContainer.removeDD(ddKey);
	}

	//------------------------------------------------------------------------------
	// loads a class by name, turning a missing class into NoClassDefFoundError
       static Class loadClass(String className) {
           try {
               return Class.forName(className);
           } catch (ClassNotFoundException e) {
               throw new NoClassDefFoundError(e.getMessage());
           }
       }
}
