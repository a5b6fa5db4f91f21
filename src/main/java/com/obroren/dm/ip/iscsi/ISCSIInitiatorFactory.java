/*
 * Provides one shared factory that reads iSCSI initiators through a DAO bound to the session
 * context and URL, caches them in one container, and builds single initiators from DTOs. Callers
 * get the cached container unless they ask for a refresh or no read has yet succeeded. A
 * successful refresh updates the existing container object in place rather than replacing it.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.da.DTO;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.iscsi.dao.ISCSIInitiatorDao;
import com.obroren.dm.ip.iscsi.dao.ISCSIInitiatorDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Collection;

public class ISCSIInitiatorFactory {

	private static ISCSIInitiatorFactory instance;

	private ISCSIInitiatorDao iscsiInitiatorDAO;

	private ISCSIInitiatorContainer allISCSIInitiators;

	private boolean isAllInitiatorsRetrieved =false;

	public static ISCSIInitiatorFactory getInstance(){
		if(instance==null){
			instance =  new ISCSIInitiatorFactory();
		}
		return instance;
	}

	private ISCSIInitiatorFactory(){
       iscsiInitiatorDAO  = new ISCSIInitiatorDaoImpl(SessionInfo.getSessionContext(),new UrlDataSource(SessionInfo.getSessionUrl()),new DefaultResponseFilter());
	}

	/**
	 * Loads or refreshes the cache first, then looks the initiator up by name. It returns null
	 * when no initiator has that name.
	 */
	public ISCSIInitiator getISCSIInitiator(String iqnName, boolean refresh){
	   this.getAllISCSIInitiators(refresh);
	   return this.allISCSIInitiators.getISCSIInitiator(iqnName);
	}



	public ISCSIInitiatorContainer getAllISCSIInitiators(boolean refresh){

	  if(!refresh && this.isAllInitiatorsRetrieved){
		  return allISCSIInitiators;
	  }

	  Collection initiatorCollection = new ArrayList();

	  // If the DAO throws, the error is attached to the cached container, or to a new empty one if
	  // none exists. The retrieved flag stays unset, so the next non-refresh call reads again.
	  try{
	  initiatorCollection  = iscsiInitiatorDAO.getAllISCSIInitiators();
	  }catch(Exception ex){
		 ex.printStackTrace();
		 ErrorInfo error = new ErrorInfo((iscsiInitiatorContainerClass == null ? (iscsiInitiatorContainerClass = ISCSIInitiatorFactory.classForName("com.obroren.dm.ip.iscsi.ISCSIInitiatorContainer")) : iscsiInitiatorContainerClass).getName(), "", false, ex);
		 if(this.allISCSIInitiators == null){
			 this.allISCSIInitiators = new ISCSIInitiatorContainer(initiatorCollection);
	     }
		 this.allISCSIInitiators.addError(error);
	   
		 return allISCSIInitiators;
	  }
	  ISCSIInitiatorContainer initiatorContainer = new ISCSIInitiatorContainer(initiatorCollection);

	  if(this.allISCSIInitiators == null){
        this.allISCSIInitiators  = initiatorContainer;
	  }else{
	    this.allISCSIInitiators.updateFrom(initiatorContainer);
	  }

	  // Set only after a successful read, so later non-refresh calls return the cache without
	  // calling the DAO.
	  this.isAllInitiatorsRetrieved =true;

	  // Errors left by earlier failed reads are dropped once a read succeeds.
	  this.allISCSIInitiators.clearAllErrors();
	  
		return allISCSIInitiators; 
	}


	/**
	 * Reads the InitiatorName, TargetList and IpAddress properties from the DTO, and parses the
	 * address text with IpAddress.fromString.
	 */
	public static ISCSIInitiator createISCSIInitiator(DTO dto) throws Exception {
		  Property property = dto.getProperty("InitiatorName");

		  ISCSIInitiator initiator = new ISCSIInitiatorImpl(property.getStringValue());
		  
		  property = dto.getProperty("TargetList");
		  
		  initiator.setAssocVirtualTargetsNames(property.getValues());
		  
		  property = dto.getProperty("IpAddress");
		  initiator.setIpAddress(IpAddress.fromString(property.getStringValue()));

		return initiator;


	}
	
    /**
     * Holds the container Class, resolved on first use, whose name labels the ErrorInfo records.
     */
    static Class iscsiInitiatorContainerClass;
    
    
	// Resolves a class by name, used for the cached class lookup above
	static Class classForName(String s)
	{
		try
		{
			return Class.forName(s);
		}
		catch(ClassNotFoundException classnotfoundexception)
		{
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

}
