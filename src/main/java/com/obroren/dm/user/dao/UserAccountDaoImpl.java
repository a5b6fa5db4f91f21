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
 * Implementation of the UserAccountDao interface.  Uses the da package
 * for data access.
 */
public class UserAccountDaoImpl implements UserAccountDao,
    UserAccountConstantsIf {
    private static int callNumber = 0;
    private SessionContext sessionContext;
    private DataSource ds;

    /**
     * Constructor for implementation for CIMOM
     *
     * @param ctx        SessionContext
     * @param dataSource DataSource
     */
    public UserAccountDaoImpl(SessionContext ctx, DataSource dataSource) {
	this.sessionContext = ctx;
	this.ds = dataSource;
    }

/**
   * @return Collection of UserAccount objects in the CIMOM.
   */
  public Collection getAllUserAccounts() throws DaoException {
    // A data access failure, or an account that cannot be converted, is passed on to the caller.
    Collection userAccounts = new ArrayList();  
   
    try {
      DaoFactory df = DaoFactory.getInstance();
      DAO dao = df.getDao(sessionContext, ds);
      Debug.setDebug(true);
      // Every instance of class "Obroren_Account" is fetched, and each DTO becomes a
      // UserAccountImpl in the order the DAO returns them.
      Collection dtos = dao.getAllInstances("Obroren_Account");
	    Debug.print("DA", "dtos returned="+dtos);
      Iterator iter = dtos.iterator();

      UserAccountFactory factory = UserAccountFactory.getInstance();

      while (iter.hasNext()) {
        DTO dto = (DTO)iter.next();
        UserAccountImpl user = factory.getUser(dto);
        userAccounts.add(user);
      }
      Debug.print("DA", "userAccount="+userAccounts);
    } catch (DaoException e) {
      throw e;
    } catch (RuntimeException e) {
      throw e;
    } catch (Exception e) {
	Debug.print("Exception" +e);
    }

    return userAccounts;
  }

  /** 	
   * GEt a particular user.
   */
  public UserAccountImpl getUser(String name)  throws DaoException{
    UserAccountImpl userAccount = null;

    DaoFactory df = DaoFactory.getInstance();
    DAO dao = df.getDao(sessionContext, ds);
    // The lookup DTO carries only the Name key property; the DTO returned by the DAO replaces it
    // before conversion.
    DTO dto = getKeyPropsDto(name);
    dto = dao.getObject(dto);

    UserAccountFactory factory = UserAccountFactory.getInstance();
    userAccount = factory.getUser(dto);
	
    return userAccount;
  }

  /**
   * Gets all AD's visible by a particular user specified by Name
   */
  public Collection getADList(String name) throws DaoException {
    // Scans every account and compares names with a case-sensitive equals; if several accounts
    // share the name, all their visible ADs are appended. A null name or a DAO failure is passed
    // on to the caller.
    Collection adList = new ArrayList();  
    DTO dto = null;
    try {
      DaoFactory df = DaoFactory.getInstance();
      DAO dao = df.getDao(sessionContext, ds);
      Debug.setDebug(true);
      Collection dtos = dao.getAllInstances("Obroren_Account");
	    Debug.print("DA", "dtos returned="+dtos);
      Iterator iter = dtos.iterator();

      UserAccountFactory factory = UserAccountFactory.getInstance();

      while (iter.hasNext()) {
        // dto is reused: it holds the account DTO when the association is fetched and is
        // overwritten by the inner loop afterwards, then reset on the next outer pass.
        dto = (DTO)iter.next();
        UserAccountImpl user = factory.getUser(dto);
	if (name.equals(user.getName())) {
	  Collection visibleList = dao.getAllAssociatedInstances(dto,   "visibleADList"); 
	  Iterator viter = visibleList.iterator();
	  while(viter.hasNext()) {
	    dto = (DTO)viter.next();
	    AD ad = factory.getADList(dto);
	    adList.add(ad);
	  }
	}
      }
      Debug.print("DA", "userAccount="+adList);
      return adList;
    } catch (DaoException e) {
      throw e;
    } catch (RuntimeException e) {
      throw e;
    } catch (Exception e) {
	Debug.print("Exception" +e);
    }

    return adList;
  }

  /**
   *get the VisbleList names for a user 
   */
  public Collection getADListName(String name) throws DaoException { 
    // Names come out in the same order as getADList returns the ADs; empty when that lookup found
    // nothing.
    Collection adList = getADList(name);
    Collection nameList = new ArrayList();
    Iterator i = adList.iterator();
    while(i.hasNext()) {
      AD ad = (AD) i.next();
      nameList.add(ad.getName());
      Debug.print("getADListName, AD Name="+ad.getName());
    }
    return nameList;
  }

  /**
   * Sets the list of ADs visible to the user. A failed update throws.
   */
  public UserAccountImpl setADList(String name, Collection adlist)
    throws DaoException {
    // The returned user is read back from the switch; a DAO or runtime failure is passed on.
    DaoFactory daoFactory = DaoFactory.getInstance();
    DAO dao = daoFactory.getDao(sessionContext, ds);
    DTO userDto = getKeyPropsDto(name);
    UserAccountFactory factory = null;
    UserAccountImpl user = null;
    try {
      Property adListProperty = new Property("visibleADList",adlist);
      userDto.addProperty(adListProperty);
      dao.setObject(userDto);
      factory = UserAccountFactory.getInstance();
      user = getUser(name);
    } catch (DaoException e) {
      throw e;
    } catch (RuntimeException e) {
      throw e;
    } catch (Exception ignore) {}
    return user;
  }


  /** 	
   *Sets a particular user role  for the user.
   */
  public UserAccountImpl setUserRole(String name,  String role)  throws DaoException {
    // Unlike setADList, DAO failures propagate here as DaoException. The returned account is read
    // back from the switch.
    DaoFactory daoFactory = DaoFactory.getInstance();
    DAO dao = daoFactory.getDao(sessionContext, ds);
    DTO userDto = getKeyPropsDto(name);

    Property roleProperty = new Property("Role",
			     role);
    userDto.addProperty(roleProperty);
    dao.setObject(userDto);
    UserAccountFactory factory = UserAccountFactory.getInstance();
    return getUser(name);
  }
	
  /**
   * Sets the user AD.
   */
  public UserAccountImpl setHomeAD(String name, String homeAD)  throws DaoException {
    DaoFactory daoFactory = DaoFactory.getInstance();
    DAO dao = daoFactory.getDao(sessionContext, ds);
    DTO userDto = getKeyPropsDto(name);
    Debug.print("setHomeAD, name="+name+"  home AD="+homeAD);   
    Property domainProperty = new Property("Home AD", homeAD);
 
    userDto.addProperty(domainProperty);
    dao.setObject(userDto);
    UserAccountFactory factory = UserAccountFactory.getInstance();
    return getUser(name);
  }

  //--------------------------------------------------------------------------
  // Private Stuff
  //--------------------------------------------------------------------------

  /**
   * Gets this object's key properties as a DTO.  The DTO will contain all the
   * key properties, so it should be suitable for referencing this object.  So,
   * this method can be used to get actual runtime objects or dummy, on-the-fly
   * objects suitable for getting or setting associations.
   */
  private DTO getKeyPropsDto(String name) {
    // Capacity 1 because only the Name key is stored; this DTO identifies a "Obroren_Account" by
    // name alone and is the base that the setters and createUser add properties to.
    HashMap hashmap = new HashMap(1);
    Property nameProperty = new Property("Name", name);
    hashmap.put("Name", nameProperty);
    return new DtoImpl("Obroren_Account",
		      hashmap);
  }

  /**
   * Not used by this DAO.
   */
  public void createDomainObject(DomainObjectI domainObject) {
    // Do nothing.  No DomainObject necessary since all getting and setting is
    // done directly to the DAO.  This method just needs to be implemented.
  }
  /**
   * Deletes a particular user.
   */
   public void deleteUser(String name)  throws DaoException {
    DaoFactory df = DaoFactory.getInstance();
    DAO dao = df.getDao(sessionContext, ds);
    DTO dto = getKeyPropsDto(name);

    dao.deleteObject(dto); 
  }


/**
   * Create a user.
   */
   public void createUser(String name,  String role, String passwd)  throws DaoException {
    // The password travels as a "NewPassword" property next to Role on the same key DTO, in a
    // single createObject call.
    DaoFactory df = DaoFactory.getInstance();
    DAO dao = df.getDao(sessionContext, ds);
    DTO dto = getKeyPropsDto(name);
    Property role_property = new Property("Role", role);
    dto.addProperty(role_property);
    Property passwd_property = new Property("NewPassword", passwd);
    dto.addProperty(passwd_property);
    dao.createObject(dto); 
  }
}
