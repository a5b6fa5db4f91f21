/*
 * Carries out account reads and writes through a generic DAO that each method gets from
 * DaoFactory, using the session context and data source given at construction. Each keyed call
 * starts from a fresh Obroren_Account DTO that holds only the Name property, adds any properties
 * being changed, and passes it to the DAO. Results are turned into UserAccountImpl or AD objects
 * by UserAccountFactory. Listing accounts and finding AD lists both load every account instance
 * and work through it in memory. getADListName builds on getADList.
 */
package com.obroren.dm.user.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoException;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ad.AD;
import com.obroren.dm.user.UserAccountConstantsIf;
import com.obroren.dm.user.UserAccountFactory;
import com.obroren.dm.user.UserAccountImpl;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.Debug;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Reads and writes Obroren_Account instances through the DAO layer, always keyed on the Name
 * property.
 */
public class UserAccountDaoImpl implements UserAccountDao,UserAccountConstantsIf {
	private  static int    callNumber=0;
	/**
	 * Set once in the constructor and passed to DaoFactory.getDao on every call, so all operations
	 * of one instance run against the same session and data source.
	 */
	private SessionContext sessionContext;
	private DataSource ds;
	
	public UserAccountDaoImpl(SessionContext sessionContext, DataSource ds) {
		super();
		
		this.sessionContext = sessionContext;
		this.ds = ds;
	}
	
    /**
     * A data access failure, or an account that cannot be converted, is passed on to the caller.
     */
    public Collection getAllUserAccounts() throws DaoException {
        Collection users = new ArrayList();
		try{
	        DaoFactory factory = DaoFactory.getInstance();
	        DAO dao = factory.getDao(sessionContext, ds);
	        // Switches debug output on globally before printing, so the prints below this point
	        // are emitted whatever the earlier setting was.
	        Debug.setDebug(true);
	        Collection  dtos = dao.getAllInstances("Obroren_Account"); 
	        Debug.print("DA","dtos returned="+dtos);
	        
	        Iterator iterator = dtos.iterator();
	        UserAccountFactory factory2 = UserAccountFactory.getInstance();
	        while (iterator.hasNext()) {
	            DTO dto = (DTO) iterator.next();
	            // Accounts are converted one at a time, so the result follows the iteration order
	            // of the collection the DAO returns.
	            UserAccountImpl user = factory2.getUser(dto);
	            users.add(user);
	        }
	        Debug.print("DA","userAccount="+users);
		} catch(DaoException e) {throw e;
		} catch(RuntimeException e) {throw e;
		} catch(Exception  e) {Debug.print("Exception"+ e);}
		
		return users;
    }

    /**
     * A keyed lookup: the DTO sent to getObject carries only the Name, and the DAO's reply is
     * converted as it comes back.
     */
    public UserAccountImpl getUser(String name) throws DaoException {
        DaoFactory factory = DaoFactory.getInstance();
        DAO dao = factory.getDao(sessionContext, ds);
        DTO keyPropsDto = getKeyPropsDto(name);
        DTO dto = dao.getObject(keyPropsDto);
        UserAccountFactory factory2 = UserAccountFactory.getInstance();
        return factory2.getUser(dto); 
    }

    /**
     * Scans every account rather than looking one up by key. An unknown name gives an empty list;
     * a null name or a failure is passed on to the caller.
     */
    public Collection getADList(String name) throws DaoException {
        Collection adList = new ArrayList();
        DTO dto=null;
		
		try{
	        	DaoFactory factory = DaoFactory.getInstance();
	        	DAO dao = factory.getDao(sessionContext, ds);
	        	Debug.setDebug(true);
	        	Collection  dtos = dao.getAllInstances("Obroren_Account"); 
	        	Debug.print("DA","dtos returned="+dtos);
	        	Iterator iterator = dtos.iterator();
	        	UserAccountFactory factory2 = UserAccountFactory.getInstance();
	        	while (iterator.hasNext()) {	            
	            		dto = (DTO) iterator.next();
	            		UserAccountImpl user = factory2.getUser(dto);
					// The name is on the left of equals, so a null name throws here on the first
					// account. If several accounts share the name, the ADs of each one are added
					// to the same list.
					if(name.equals( user.getName())){
	            			// The associated ADs must be fetched while dto still holds the
	            			// account. The inner loop reuses the same variable for each AD DTO,
	            			// and the outer loop reassigns it on its next pass.
	            			Collection adDTOs = dao.getAllAssociatedInstances(dto, "visibleADList"); 
					Iterator  adIter=adDTOs.iterator();
	            			while(adIter.hasNext()) {	            
	            				dto = (DTO) adIter.next();
	            				// Each associated DTO becomes an AD in the order the DAO returns
	            				// it.
	            				AD ad = factory2.getADList(dto);
	            				adList.add(ad);
					}
	        		}
	        	}
	        	Debug.print("DA","userAccount="+adList);
		} catch(DaoException e) {throw e;
		} catch(RuntimeException e) {throw e;
		} catch(Exception  e) {Debug.print("Exception"+ e);}
		
		return adList;
    }
     /**
      * Returns an empty list whenever getADList finds nothing.
      */
     public Collection getADListName(String name) throws DaoException {
	     // Exceptions from getADList pass through unchanged. Names are added in the same order as
	     // the ADs.
	     Collection adList=getADList(name);
	     Collection adListName=new ArrayList();
	     Iterator iterator = adList.iterator();
	     while(iterator.hasNext()){
	     	AD ad=(AD) iterator.next();
		adListName.add(ad.getName());
		Debug.print("getADListName, AD Name="+ad.getName());
	     } 
	     return adListName; 
    	}
    
    /**
     * Data access and runtime failures reach the caller. On
     * success the account is built from the key DTO plus the new list, not read back from the
     * store.
     */
    public UserAccountImpl setADList(String name,Collection adList) throws DaoException{
        DaoFactory factory = DaoFactory.getInstance();
        DAO dao = factory.getDao(sessionContext, ds);
        DTO dto = getKeyPropsDto(name);
        UserAccountFactory factory2=null;
        UserAccountImpl user=null;
        try{
        // The whole collection is stored as the single visibleADList property on the key DTO, so
        // setObject receives the account's Name together with the new list.
        Property property = new Property("visibleADList", adList);
        dto.addProperty(property);
        
        dao.setObject(dto);
        factory2 = UserAccountFactory.getInstance();
        user=factory2.getUser(dto);
        }catch(DaoException e){throw e;
        }catch(RuntimeException e){throw e;
        }catch(Exception e){}
        
        return user;    
    }
    
    public UserAccountImpl setUserRole(String name,String role) throws DaoException{
    	DaoFactory factory = DaoFactory.getInstance();
        DAO dao = factory.getDao(sessionContext, ds);
        DTO dto = getKeyPropsDto(name);
        // The returned account is built from a DTO that holds only Name and Role, so any other
        // field comes only from whatever the factory supplies.
        Property property = new Property("Role", role);
        dto.addProperty(property);
        dao.setObject(dto);
        
        UserAccountFactory factory2 = UserAccountFactory.getInstance();
        return factory2.getUser(dto); 
   }
    
    public UserAccountImpl setHomeAD(String name,String homeAD) throws DaoException{
    	DaoFactory factory = DaoFactory.getInstance();
        DAO dao = factory.getDao(sessionContext, ds);
        DTO dto = getKeyPropsDto(name);
        Debug.print("setHomeAD, name="+name+"  home AD="+homeAD);
        // The home AD is stored as a plain string under the property name "Home AD", which
        // contains a space.
        Property property = new Property("Home AD", homeAD);
        dto.addProperty(property);
        dao.setObject(dto);
        UserAccountFactory factory2 = UserAccountFactory.getInstance();
        return factory2.getUser(dto); 
   }
    
    /**
     * Returns a new DTO and property map on every call, so properties that one caller adds never
     * carry over into another call.
     */
    private DTO getKeyPropsDto(String name)  {
		HashMap properties = new HashMap(1);

		Property property;

		//Name
		property = new Property("Name", name);
		properties.put("Name", property);

		
		DTO dto = new DtoImpl("Obroren_Account", properties);
					
		return dto;
	}

	public void createDomainObject(DomainObjectI domainObject) {
		
		
	}
	
	public void deleteUser(String name) throws DaoException
	{
		DaoFactory factory = DaoFactory.getInstance();
		DAO dao = factory.getDao(sessionContext, ds);
		DTO keyPropsDto = getKeyPropsDto(name);
		// Deletion is keyed on Name alone.
		dao.deleteObject(keyPropsDto);
			
	}

	public void createUser(String name, String role, String password) throws DaoException 
	{
		DaoFactory factory = DaoFactory.getInstance();
		DAO dao = factory.getDao(sessionContext, ds);
		DTO dto = getKeyPropsDto(name);
		Property property = null;
			
		property = new Property("Role", role);
		dto.addProperty(property);
		// The password is stored under the NewPassword property, with Role, next to the Name key
		// before createObject is called.
		property = new Property("NewPassword", password);
		dto.addProperty(property);
		dao.createObject(dto);
		
	}

}
