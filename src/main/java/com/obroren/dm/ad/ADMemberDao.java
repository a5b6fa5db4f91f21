/*
 * Dispatches conversion between DTOs and members to a per-type DAO. A static map from type display
 * name to DAO class is filled when the class initialises; createInstance picks the class from the
 * DTO's "type" property, getDTO picks it from the member's type name, and both create a fresh DAO
 * instance and delegate to it.
 */
package com.obroren.dm.ad;

import com.obroren.da.BusinessDao;
import com.obroren.da.DTO;
import com.obroren.transport.Property;

import java.util.HashMap;

/**
 * DAO for ADMember implementations.
 */
public class ADMemberDao extends BusinessDao {

	static HashMap map = new HashMap();
	static Class deviceMemberDaoClass;
	static Class switchMemberDaoClass;
	static Class portMemberDaoClass;
	static Class aliasMemberDaoClass;

    static {
		// Keys match the ADMemberType display names, so getDTO can look up a member's type string
		// directly.
		map.put("Device", (deviceMemberDaoClass==null)?(deviceMemberDaoClass=loadClass("com.obroren.dm.ad.DeviceMemberDao")):deviceMemberDaoClass);
		map.put("Switch", (switchMemberDaoClass==null)?(switchMemberDaoClass=loadClass("com.obroren.dm.ad.SwitchMemberDao")):switchMemberDaoClass);
		map.put("Port", (portMemberDaoClass==null)?(portMemberDaoClass=loadClass("com.obroren.dm.ad.PortMemberDao")):portMemberDaoClass);
		map.put("Alias", (aliasMemberDaoClass==null)?(aliasMemberDaoClass=loadClass("com.obroren.dm.ad.ADAliasMemberDao")):aliasMemberDaoClass);
    }

    /**
     * Creates the appropriate ADMember instance from dto
     */
    public Object createInstance(DTO dto){

		if(dto == null)
		    throw new IllegalArgumentException("dto is null");
    	
    	Property p = dto.getProperty("type");
    	
    	// A DTO without a type property, or with a name not among the four keys, such as "device"
    	// in lowercase, is rejected with IllegalArgumentException.
    	if(p == null)
    		throw new IllegalArgumentException("type is null");
    	
    	String name = p.getStringValue();
    	Class clas = (Class)map.get(name);
    	
    	if(clas == null)
    		throw new IllegalArgumentException("AD Member type is not recognized: "+name);
    	
    	BusinessDao dao = null;
    	try{
    		dao = (BusinessDao)clas.newInstance();
    	}catch(InstantiationException e){
    	}catch(IllegalAccessException e){
    	}
    	
    	return dao.createInstance(dto);
    }

	public DTO getDTO(Object o) {

		if( !(o instanceof ADMember))
		    throw new IllegalArgumentException(o+"is not an AD Member");

		ADMember member = (ADMember)o;
		String type = member.getType().getStringValue();
		// the map holds DAO classes, so an instance has to be created first
		Class clas = (Class)map.get(type);
		BusinessDao dao = null;
		try{
			dao = (BusinessDao)clas.newInstance();
		}catch(InstantiationException e){
		}catch(IllegalAccessException e){
		}
		return dao.getDTO(member);
	}

	/**
	 * Turns a missing class into NoClassDefFoundError, which, raised from the static block, makes
	 * initialising ADMemberDao itself fail.
	 */
	static Class loadClass(String className){
		try{
			return Class.forName( className);
		}catch(ClassNotFoundException e){
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
