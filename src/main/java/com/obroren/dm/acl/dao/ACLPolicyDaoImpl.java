/*
 * Maps ACL policy domain objects to and from the property maps of the Obroren_ACLPolicy,
 * Obroren_ACLConfig and Obroren_ACLReject instance classes through one shared DaoImpl. Reads go
 * through getAllACLPolicies, which first caches the switch WWN and the distribution flags from the
 * reject instances in adMap. It then sorts the policy instances by their Type into fabric-wide,
 * SCC and DCC objects. Writes build a property map with a static helper for each policy kind and
 * wrap it in a DtoImpl. They either call the DAO directly or send one or more requests under the
 * transaction id from ACLController and then wait on the returned id and sequence number.
 */
package com.obroren.dm.acl.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoImpl;
import com.obroren.da.DaoRequest;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.OpCode;
import com.obroren.da.ResponseFilter;
import com.obroren.da.TransactionResponse;
import com.obroren.da.TransactionType;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.acl.ACLDevice;
import com.obroren.dm.acl.ACLPoliciesFactory;
import com.obroren.dm.acl.ACLSwitch;
import com.obroren.dm.acl.DCCPoliciesContainer;
import com.obroren.dm.acl.DCCPolicy;
import com.obroren.dm.acl.FWCPolicy;
import com.obroren.dm.acl.FWCPolicyImpl;
import com.obroren.dm.acl.SCCPolicy;
import com.obroren.dm.acl.SCCPolicyContainer;
import com.obroren.dm.acl.Switch;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ACLPolicyDaoImpl implements ACLPolicyDao 
{
    /**
     * Kept so the batch methods can ask DaoFactory for a DAO with the same session, data source
     * and filter as the shared one.
     */
    private SessionContext sessionContext;
    private DataSource     ds;
    private ResponseFilter responseFilter;

    /**
     * Cache filled by getAcceptDistributionParams under three keys: the SWITCH_WWN key, "scc" and
     * "dcc". getAllACLPolicies and setAcceptDistributionParams both read it, so it holds whatever
     * the last read left in it.
     */
    private  Map adMap;
    /**
     * Same text as the literal key that getAllACLPolicies reads from adMap, so the two must stay
     * equal.
     */
    private final String SWITCH_WWN = "SwitchWWN";
    /**
     * Shared DAO obtained once in the constructor and used by the reads and by the single-object
     * write methods.
     */
    private DaoImpl        dao = null;
        
    /**
     * Created lazily and guarded by the synchronized static getter.
     */
    private static ACLPolicyDaoImpl aclDaoInstance = null;
    
    private ACLPolicyDaoImpl (SessionContext sc, DataSource daoSource, ResponseFilter filter)
    {
        sessionContext = sc;
        ds = daoSource;
        responseFilter = filter;
        
        adMap = new HashMap();
        
        DaoFactory factory = DaoFactory.getInstance ();
        // The factory result is cast to DaoImpl, so the factory must return that class for these
        // arguments or construction fails with ClassCastException.
        dao = (DaoImpl)factory.getDao (sc, daoSource, responseFilter);
    }
    
    /**
     * Creates the single instance with a DefaultResponseFilter on the first call. Later calls
     * return that same instance and do not use their session and data source arguments.
     */
    public  static synchronized ACLPolicyDaoImpl getACLPolicyDaoImpl(SessionContext sc, DataSource ds)
    {
        if (aclDaoInstance == null)
        {
            aclDaoInstance = new ACLPolicyDaoImpl (sc, ds, new DefaultResponseFilter());
        }
        
        return aclDaoInstance;
    }

    /**
     * Returns the fabric-wide policy first, then one SCC container and one DCC container. Needs at
     * least one Obroren_ACLReject instance: without one, the SwitchWWN lookup below is null and
     * the call ends in DaoException.
     */
    public synchronized Collection getAllACLPolicies() throws DaoException
    {
        // policies is the returned list; the SCC and DCC lists only feed the containers built
        // after the loop.
        Collection policies = new ArrayList ();
        Collection dccPolicies = new ArrayList ();
        Collection sccPolicies = new ArrayList ();
        
        boolean isFWCPAvailable = false; 
        boolean isSCCAvailable = false;
        boolean isDCCAvailable = false;
        FWCPolicy fwcp = null;
        
        // read the AcceptDistribution parameters
        getAcceptDistributionParams ();
        
        // getAcceptDistributionParams has already run before this try, so adMap is fresh, and any
        // DaoException it throws propagates directly rather than through the catch below.
        try 
        {
           // All policy instances are fetched in one call through the shared dao.
           Collection dtos = dao.getAllInstances("Obroren_ACLPolicy");

           Iterator iterator = dtos.iterator();
           while(iterator.hasNext())
           {
        	   DTO dto = (DTO)iterator.next();
        	   
        	   // Instances without a Type property are skipped. The three checks are independent
        	   // and case-insensitive, so "SCC" and "scc" both match, and a Type that matches none
        	   // of them adds nothing.
        	   Property property = dto.getProperty("Type");
        	   if (property == null)
        	   {
        		    continue;
        	   }
        	   
        	   if (property.getValue().toString().equalsIgnoreCase ("dcc") == true)
               {
        	      DCCPolicy dccp = ACLPoliciesFactory.createDCCPolicy (dto);
        	      dccPolicies.add (dccp);
        	      isDCCAvailable = true;
               }
        	   
        	   if (property.getValue().toString().equalsIgnoreCase ("scc") == true)
               {
        	      SCCPolicy sccp = ACLPoliciesFactory.createSCCPolicy (dto);
        	      sccPolicies.add (sccp);
        	      isSCCAvailable = true;
               }
        	   
        	   if (property.getValue().toString().equalsIgnoreCase ("fabwide") == true)
               {
        	      // Every fabwide instance is added to the result, and the last one read stays in
        	      // fwcp to supply the scopes for both containers.
        	      fwcp = ACLPoliciesFactory.createFWCPolicy (dto);
        	      policies.add (fwcp);
        	      isFWCPAvailable = true;
               }
           }    
           
           // Create empty fabric wide policy
           if (isFWCPAvailable != true)
           {
               // With no fabwide instance, the factory is given null, and the resulting object
               // still supplies both container scopes below.
               fwcp = ACLPoliciesFactory.createFWCPolicy (null);
               policies.add (fwcp);
           }
           
           // Always add SCC Policies Container
           {
               // The SCC container is added even when no SCC instance was read, in which case it
               // wraps an empty list.
               SCCPolicyContainer spc = new SCCPolicyContainer (sccPolicies);
               spc.setScope (fwcp.getSCCPolicyScope ());
               // The cast yields null when no Distribution entry of type SCC was read from the
               // reject instances.
               spc.setAcceptDistribution ((Boolean)adMap.get ("scc"));
               spc.setSwitchWWN (adMap.get ("SwitchWWN").toString ());
               policies.add (spc);
           }
           
           {
               // The DCC container mirrors the SCC one and takes its scope from the same fwcp.
               DCCPoliciesContainer dc = new DCCPoliciesContainer (dccPolicies);
               dc.setScope (fwcp.getDCCPolicyScope ());
               dc.setAcceptDistribution ((Boolean)adMap.get ("dcc"));
               dc.setSwitchWWN (adMap.get ("SwitchWWN").toString ());
               policies.add (dc);
           }
        } 
        catch (Exception ex)
        {
        	// Any failure in the block, including the casts and factory calls, is printed and then
        	// rethrown wrapped in DaoException.
        	ex.printStackTrace ();
            throw new DaoException(ex);
        }
        
        return policies;
    }
    
    public void createDomainObject(DomainObjectI domainObject)throws DaoException 
    {
    	Map propertiesMap = null;

      // Only an SCCPolicy gets a property map; with delete set to false, that map carries the full
      // Members list.
      if (domainObject instanceof SCCPolicy)
      {   
        SCCPolicy sccPolicy = (SCCPolicy)domainObject;
        propertiesMap = ACLPolicyDaoImpl.getPropertyMap (sccPolicy, false);
      }
    	    // When the argument is not an SCCPolicy, propertiesMap is still null at this point and
    	    // is handed to DtoImpl as it is.
    	    DTO dto = new DtoImpl("Obroren_ACLPolicy", propertiesMap);
         try 
         {
  				// The create runs under the controller's current transaction id, and
  				// waitForTransaction is then called with the id and sequence number of the
  				// response.
  				ACLController controller=ACLController.getACLController();
  				TransactionResponse response = dao.createObjectTransaction(controller.getTransactionId(), dto);
  				dao.waitForTransaction(TransactionType.ACL_TXN, response.getId(), response.getSeqNumber());
         }catch (Exception ex) 
         {
            throw new DaoException(ex);
  			}
       
    }
    public void removeDomainObject(DomainObjectI domainObject)throws DaoException 
    {
    	Map propertiesMap = null;

      if (domainObject instanceof SCCPolicy)
      {   
            SCCPolicy sccPolicy = (SCCPolicy)domainObject;
            // Passing true keeps only Name, Type and Status, which name the SCC instance to
            // delete.
            propertiesMap = ACLPolicyDaoImpl.getPropertyMap (sccPolicy, true);
      }
    	    DTO dto = new DtoImpl("Obroren_ACLPolicy", propertiesMap);
         try 
         {
  				ACLController controller=ACLController.getACLController();
  				TransactionResponse response = dao.deleteObjectTransaction(controller.getTransactionId(), dto);
  				dao.waitForTransaction(TransactionType.ACL_TXN, response.getId(), response.getSeqNumber());
         } catch (Exception ex) 
         {
             throw new DaoException(ex);
         }
         
       
    }
    /**
     * This overload is chosen at compile time when the argument's static type is FWCPolicy. It
     * deletes directly through the DAO, with no controller transaction and no wait.
     */
    public void removeDomainObject(FWCPolicy domainObject)throws DaoException 
    {
    	Map propertiesMap = null;

        // The fabric-wide delete map still carries Action=replace, because that property is added
        // before the delete check.
        propertiesMap = ACLPolicyDaoImpl.getPropertyMap (domainObject, true);
    	DTO dto = new DtoImpl("Obroren_ACLPolicy", propertiesMap);
        try 
        {
    		     dao.deleteObject(dto);
        } catch (Exception ex) 
        {
            throw new DaoException(ex);
        }
       
    }
    /**
     * Only an FWCPolicy gets properties here; an argument whose static type is SCCPolicy goes to
     * the overload below instead. The write is a direct setObject with no transaction id.
     */
    public void updateDomainObject(DomainObjectI domainObject)throws DaoException 
    {
    	Map propertiesMap = null;

      if (domainObject instanceof FWCPolicy)
      {   
        FWCPolicy fwPolicy = (FWCPolicy)domainObject;
        propertiesMap = ACLPolicyDaoImpl.getPropertyMap (fwPolicy, false);
      }
    	DTO dto = new DtoImpl("Obroren_ACLPolicy", propertiesMap);
        try 
        {
    		     dao.setObject(dto);
        } catch (Exception ex) 
        {
            throw new DaoException(ex);
        }
       
    }
    
    /**
     * Sends an SCC membership change as up to two SET_INSTANCE requests in one transaction, with
     * the removal first and the append second. Example: one switch added and none removed gives a
     * single append request.
     */
    public void updateDomainObject(SCCPolicy sccPolicy)throws DaoException 
    {
    	Map appendpropertiesMap = ACLPolicyDaoImpl.getPropertyAppendedMap(sccPolicy);
    	Map removedpropertiesMap = ACLPolicyDaoImpl.getPropertyRemovedMap(sccPolicy);
      ArrayList daoRequests = new ArrayList ();
	  // Each map is null when its member list is empty, so that request is left out of the list.
	  if (removedpropertiesMap != null)
      {
		  DTO removeddto = new DtoImpl("Obroren_ACLPolicy", removedpropertiesMap);
	      Object[] args1 = {removeddto};
	      DaoRequest removeddtoReq = new DaoRequest (OpCode.SET_INSTANCE, args1);
		  daoRequests.add (removeddtoReq);

      }
	  if (appendpropertiesMap != null)
      {
		  DTO appenddto = new DtoImpl("Obroren_ACLPolicy", appendpropertiesMap);
	      Object[] args = {appenddto};
	      DaoRequest appenddtoReq = new DaoRequest (OpCode.SET_INSTANCE, args);
		  daoRequests.add (appenddtoReq);

      }
	    try
        {
	        ACLController controller=ACLController.getACLController();
          // Both requests go under one transaction id and one wait.
          TransactionResponse response = dao.sendTransactionRequests(controller.getTransactionId(), daoRequests);
          dao.waitForTransaction(TransactionType.ACL_TXN, response.getId(), response.getSeqNumber());
        }catch(Exception ex)
        {
        	throw new DaoException(ex);
        }
      
    }
  public void createLockDown(String type)throws DaoException 
  {
  	// Builds the wildcard-member map for the given type and creates it as a new instance within
  	// the controller transaction.
  	Map propertiesMap = ACLPolicyDaoImpl.getPropertyMap(type);
  	DTO dto = new DtoImpl("Obroren_ACLPolicy", propertiesMap);
      try 
      {
				ACLController controller=ACLController.getACLController();
				TransactionResponse response = dao.createObjectTransaction(controller.getTransactionId(), dto);
				dao.waitForTransaction(TransactionType.ACL_TXN, response.getId(), response.getSeqNumber());
      } catch (Exception ex) 
      {
    	  ex.printStackTrace();
          throw new DaoException(ex);
      }
  }

  public void activatePolicies() throws DaoException 
  {
	  	Map propertiesMap = ACLPolicyDaoImpl.getPropertyMap();
	  	DTO dto = new DtoImpl("Obroren_ACLConfig",propertiesMap);
	      try 
	      {
					ACLController controller=ACLController.getACLController();

					// Activation is a set on the Obroren_ACLConfig instance rather than a create,
					// and it is sent under the controller transaction.
					TransactionResponse response = dao.setObjectTransaction(controller.getTransactionId(), dto);
					dao.waitForTransaction(TransactionType.ACL_TXN, response.getId(), response.getSeqNumber());

	      } catch (Exception ex) 
	      {
	    	  ex.printStackTrace();
	          throw new DaoException(ex);
	      }
  }

    
    
    /**
     * Create and remove share one path and differ only in the opcode passed on.
     */
    public void createDomainObjects(ArrayList domainObjects)throws DaoException 
    {	
    	operateDomainObjects(domainObjects, OpCode.CREATE_INSTANCE);
    	
    }
    
    
    public void removeDomainObjects(ArrayList domainObjects)throws DaoException 
    {	
    	operateDomainObjects(domainObjects, OpCode.DELETE_INSTANCE);
    	
    }
    
    /**
     * Unlike updateDomainObject(SCCPolicy), each DCC policy adds its append request before its
     * remove request. Objects that are not a DCCPolicy are skipped, and all requests go out in one
     * transaction.
     */
    public void updateDomainObjects(ArrayList domainObjects)throws DaoException 
    {
        Iterator itr = domainObjects.iterator ();
        ArrayList daoRequests = new ArrayList ();
        DaoFactory factory;
        DAO ladao;
        
        while (itr.hasNext ())
        {
        	Object domainObject = itr.next ();
        	
        	if (domainObject instanceof DCCPolicy)
            {   
                DCCPolicy dccPolicy = (DCCPolicy)domainObject;
                Map appendpropertiesMap = ACLPolicyDaoImpl.getPropertyAppendedMap(dccPolicy);
                Map removedpropertiesMap = ACLPolicyDaoImpl.getPropertyRemovedMap(dccPolicy);
                if (appendpropertiesMap != null)
                {
                  DTO appenddto = new DtoImpl("Obroren_ACLPolicy", appendpropertiesMap);
                     Object[] args = {appenddto};
                     DaoRequest appenddtoReq = new DaoRequest (OpCode.SET_INSTANCE, args);
                  daoRequests.add (appenddtoReq);

                }
                if (removedpropertiesMap != null)
                {
                  DTO removeddto = new DtoImpl("Obroren_ACLPolicy", removedpropertiesMap);
                  Object[] args1 = {removeddto};
                  DaoRequest removeddtoReq = new DaoRequest (OpCode.SET_INSTANCE, args1);
                  daoRequests.add (removeddtoReq);
                }
            }
            
        }
        try 
        {
            factory = DaoFactory.getInstance ();
            // Uses a DAO fetched from the factory with this object's session, data source and
            // filter rather than the dao field.
            ladao = factory.getDao(sessionContext, ds, responseFilter);
            ACLController controller=ACLController.getACLController();
            TransactionResponse response = ladao.sendTransactionRequests (controller.getTransactionId(), daoRequests);
            ladao.waitForTransaction (TransactionType.ACL_TXN, response.getId(), response.getSeqNumber());
            
        }catch(Exception ex)
        {
        	ex.printStackTrace();
        	throw new DaoException(ex);
        }
       
    }
    
    /**
     * Collects one request per DCCPolicy and sends all of them under a single transaction id.
     * Objects of other types are skipped without error.
     */
    public void operateDomainObjects(ArrayList domainObjects, OpCode opcode)throws DaoException 
    {	
        // add each domain object to a dao request object
        Iterator itr = domainObjects.iterator ();
        ArrayList daoRequests = new ArrayList ();
        
        while (itr.hasNext ())
        {
        	Object domainObject = itr.next ();
        	DaoRequest request;
        	
            if (domainObject instanceof DCCPolicy)
            {   
                DCCPolicy dccPolicy = (DCCPolicy)domainObject;
                
                // With DELETE_INSTANCE, the map holds only Name, Type and Status; any other opcode
                // gets the full member list.
                boolean delete = OpCode.DELETE_INSTANCE == opcode ;
                Map propertiesMap = ACLPolicyDaoImpl.getPropertyMap (dccPolicy, delete);
            	DTO dto = new DtoImpl("Obroren_ACLPolicy", propertiesMap);
                
                request = createDaoRequest (dto, opcode);
                daoRequests.add (request);
            }
        }
        
        // send requests as one transaction
        try
        {
            DAO ladao;
            DaoFactory factory;
            
            factory = DaoFactory.getInstance ();
            ladao = factory.getDao(sessionContext, ds, responseFilter);
            ACLController controller=ACLController.getACLController();
            TransactionResponse response = ladao.sendTransactionRequests (controller.getTransactionId(), daoRequests);
            ladao.waitForTransaction (TransactionType.ACL_TXN, response.getId(), response.getSeqNumber());
        }catch(Exception ex)
        {
        	throw new DaoException(ex);
        }
    }
    
    /**
     * Wraps the DTO as the only argument of a request for the given opcode.
     */
    private DaoRequest createDaoRequest(DTO dto, OpCode opcode)
    {
    	Object[] args = {dto};
    	return new DaoRequest (opcode, args);
    	
    }
    
    /**
     * Returns null when no member was added, which tells callers to skip the append request.
     * Example: two added switches give Action=append, two Switch entries holding their WWNs and an
     * item count of 2.
     */
    private static Map getPropertyAppendedMap(SCCPolicy sccPolicy)
    {
    	if (sccPolicy.getAddedMembers ().size() == 0)
    		return null;
    	
        Collection props = new ArrayList();
        
        Property prop = new Property("Name", "SCC_POLICY");
        props.add(prop);
        prop = new Property("Type", "SCC");
        props.add(prop);
        prop = new Property();
        prop.setName("Status");
        // The status is turned into text by string concatenation.
        prop.setValue("" + sccPolicy.getStatus());
        props.add(prop);
        
        prop = new Property("Action", "append");
        props.add(prop);
        
        prop = new Property();
        prop.setName("Members");
        
        // get the added SCC policy members
        ArrayList members = sccPolicy.getAddedMembers ();
        Iterator itr = members.iterator ();
        
        // map each switch to a value map
        while (itr.hasNext())
        {
            // Added members are cast to ACLSwitch so that their WWN can be read.
            ACLSwitch sw = (ACLSwitch)itr.next();
            ValueMap map = new ValueMap ("Switch", sw.getWwn ());
            prop.addValue (map);
        }
        
        // The item count matches the number of Switch entries added in the loop.
        prop.setItemCount (members.size ());
        props.add(prop);
        return Property.convertPropertyCollectionToMap(props);
    }
    
    /**
     * Same shape as the append map, but with Action=remove; it returns null when no member was
     * removed.
     */
    private static Map getPropertyRemovedMap(SCCPolicy sccPolicy)
    {
    	if (sccPolicy.getRemovedMembers ().size() == 0)
    		return null;
    	
        Collection props = new ArrayList();
        
        Property prop = new Property("Name", "SCC_POLICY");
        props.add(prop);
        prop = new Property("Type", "SCC");
        props.add(prop);
        prop = new Property();
        prop.setName("Status");
        prop.setValue("" + sccPolicy.getStatus());
        props.add(prop);
        
        prop = new Property("Action", "remove");
        props.add(prop);
        
        prop = new Property();
        prop.setName("Members");
        
        // get the removed SCC policy members
        ArrayList members = sccPolicy.getRemovedMembers ();
        Iterator itr = members.iterator ();
        
        // map each switch to a value map
        while (itr.hasNext())
        {
            // Removed members are turned into text with toString rather than cast to ACLSwitch.
            String sw = itr.next().toString();
            ValueMap map = new ValueMap ("Switch", sw);
            prop.addValue (map);
        }
        
        prop.setItemCount (members.size ());
        props.add(prop);
        return Property.convertPropertyCollectionToMap(props);
    }


    /**
     * With deleted set to true, the map stops after Name, Type and Status. Otherwise, Members
     * lists the WWN of each switch. Example: a policy with no members gets one Switch=EMPTY entry
     * while the item count stays 0.
     */
    private static Map getPropertyMap(SCCPolicy sccPolicy, boolean deleted)
    {
        Collection props = new ArrayList();
        
        Property prop = new Property("Name", "SCC_POLICY");
        props.add(prop);
        prop = new Property("Type", "SCC");
        props.add(prop);
        prop = new Property();
        prop.setName("Status");
        prop.setValue("" + sccPolicy.getStatus());
        props.add(prop);
        
        if (deleted == true)
        {
        	return Property.convertPropertyCollectionToMap(props);
        }
        
        prop = new Property();
        prop.setName("Members");
        
        // get the SCC policy members
        Vector members = sccPolicy.getMembers ();
        Iterator itr = members.iterator ();
        
        // map each switch to a value map
        while (itr.hasNext())
        {
            ACLSwitch sw = (ACLSwitch)itr.next();
            ValueMap map = new ValueMap ("Switch", sw.getWwn ());
            prop.addValue (map);
        }
        
        // The EMPTY marker keeps Members from having no values, while the item count below still
        // reports the real size.
        if (members.size () == 0)
        {
            ValueMap map = new ValueMap ("Switch", "EMPTY");
            prop.addValue (map);    
        }
        
        // Set from members.size(), not from the number of values, so it is 0 when only the EMPTY
        // marker is present.
        prop.setItemCount (members.size ());
        props.add(prop);
        return Property.convertPropertyCollectionToMap(props);
    }
    
    /**
     * Properties for the Obroren_ACLConfig activation request: only Action=activate.
     */
    private static Map getPropertyMap()
    {
        Collection props = new ArrayList();
        
        Property prop = new Property();
        prop.setName("Action");
        prop.setValue("activate");
        props.add(prop);
        
        return Property.convertPropertyCollectionToMap(props);
    }
    private static Map getPropertyMap(String type)
    {
        Collection props = new ArrayList();
        Property prop = new Property("Type",type);
        props.add(prop);
        // A null type throws NullPointerException here, and since createLockDown calls this
        // builder before its try block, that exception reaches the caller unwrapped.
        if(type.equalsIgnoreCase("scc"))
        {
        	
            prop = new Property();
            prop.setName("Name");
            prop.setValue("SCC_POLICY");
            props.add(prop);
            
            prop = new Property();
            prop.setName("Members");
            
           
            ValueMap map = new ValueMap("*", "*");
            // setValue stores the wildcard as the property's value, where the other builders use
            // addValue.
            prop.setValue(map);
            props.add(prop);
        }
        if(type.equalsIgnoreCase("dcc"))
        {
        	
            prop = new Property();
            prop.setName("Name");
            prop.setValue("DCC_POLICY");
            props.add(prop);
            
            prop = new Property();
            prop.setName("Members");
           
            ValueMap map = new ValueMap("*", "*");
            prop.setValue(map);
            props.add(prop);
        }
        
        prop= new Property();
        prop.setName("Status");
        prop.setValue("0");
        props.add(prop);
        
        
        return Property.convertPropertyCollectionToMap(props);
    }
    
    /**
     * Name comes from the policy itself, unlike the fixed SCC name. Devices become Device entries
     * keyed by WWN, and switches become Switch(Port) entries in their toString form; no item count
     * is set.
     */
    private static Map getPropertyMap(DCCPolicy dccPolicy, boolean deleted)
    {
        Collection props = new ArrayList();
        
        Property prop = new Property("Name", dccPolicy.getPolicyName ());
        props.add(prop);
        prop = new Property("Type", "DCC");
        props.add(prop);
        prop = new Property();
        prop.setName("Status");
        prop.setValue("" + dccPolicy.getStatus());
        props.add(prop);
        
        if (deleted == true)
        {
        	return Property.convertPropertyCollectionToMap(props);
        }
        
        prop = new Property();
        prop.setName("Members");
        
        // get the DCC policy members
        Vector deviceMembers = dccPolicy.getDevices ();
        Vector switchMembers = dccPolicy.getSwitches ();
        Iterator itr = deviceMembers.iterator ();
        
        // get a list of devices and map them to value maps
        while (itr.hasNext())
        {
            ACLDevice dv = (ACLDevice)itr.next();
            ValueMap map = new ValueMap ("Device", dv.getWwn ());
            prop.addValue (map);
        }
        
        Iterator sitr = switchMembers.iterator ();
        // get a list of switches and map them
        while (sitr.hasNext ())
        {
        	Switch sw = (Switch)sitr.next ();
        	ValueMap map = new ValueMap ("Switch(Port)", sw.toString ());
        	prop.addValue (map);
        }
        
        // The property goes into props before the EMPTY check. That still works because props
        // holds the same Property object that the marker is added to.
        props.add(prop);
        // Example: a policy with no devices and no switches gets a single Device=EMPTY entry.
        if ((deviceMembers.size () == 0) && (switchMembers.size () == 0))
        {
            ValueMap map = new ValueMap ("Device", "EMPTY");
            prop.addValue (map);    
        }
        return Property.convertPropertyCollectionToMap(props);
    }
    
    /**
     * Returns null only when added devices, added switches and updated switches are all empty.
     * When the only changes are updated switches and none of them has added ports, a map with an
     * empty Members property is still returned.
     */
    private static Map getPropertyAppendedMap(DCCPolicy dccPolicy)
    {
    	if ((dccPolicy.getAddedDevices ().size() == 0) && 
    	    (dccPolicy.getAddedSwitches ().size() == 0)&&
    	    (dccPolicy.getUpdatedSwitches ().size() == 0))
    		return null;
    	
        Collection props = new ArrayList();
        
        Property prop = new Property("Name", dccPolicy.getPolicyName ());
        props.add(prop);
        prop = new Property("Type", "DCC");
        props.add(prop);
        prop = new Property();
        prop.setName("Status");
        prop.setValue("" + dccPolicy.getStatus());
        props.add(prop);
        
        prop = new Property("Action", "append");
        props.add(prop);
        
        prop = new Property();
        prop.setName("Members");
        
        // get the DCC policy
        Vector deviceMembers = dccPolicy.getAddedDevices ();
        Vector switchMembers = dccPolicy.getAddedSwitches ();
        Vector updatedMembers = dccPolicy.getUpdatedSwitches ();
        
        Iterator itr = deviceMembers.iterator ();
        
        // get a list of devices and map them to value maps
        while (itr.hasNext())
        {
            String dv = itr.next().toString ();
            ValueMap map = new ValueMap ("Device", dv);
            prop.addValue (map);
        }
        
        Iterator sitr = switchMembers.iterator ();
        // get a list of switches and map them
        while (sitr.hasNext ())
        {
        	String sw = sitr.next ().toString ();
        	ValueMap map = new ValueMap ("Switch(Port)", sw);
        	prop.addValue (map);
        }
        
        // Updated switches contribute only their newly added ports, through toAddedString, and
        // only when they have any.
        Iterator uitr = updatedMembers.iterator ();
        // get a list of newly added ports for the existing switches
        while (uitr.hasNext ())
        {
        	Switch sw = (Switch) uitr.next ();
        	if (sw.hasAddedPorts ())
        	{
        	    ValueMap map = new ValueMap ("Switch(Port)", sw.toAddedString());
        	    prop.addValue (map);
        	}
        }
        props.add(prop);
        return Property.convertPropertyCollectionToMap(props);
    }
    
    /**
     * Counterpart of the append map for removals, built from removed devices, removed switches and
     * the removed ports of updated switches.
     */
    private static Map getPropertyRemovedMap(DCCPolicy dccPolicy)
    {
    	if ((dccPolicy.getRemovedDevices ().size () == 0) &&
    	    (dccPolicy.getRemovedSwitches ().size () == 0) &&
    	    (dccPolicy.getUpdatedSwitches ().size () == 0))
    		return null;
    	
        Collection props = new ArrayList();
        
        Property prop = new Property("Name", dccPolicy.getPolicyName ());
        props.add(prop);
        prop = new Property("Type", "DCC");
        props.add(prop);
        prop = new Property();
        prop.setName("Status");
        prop.setValue("" + dccPolicy.getStatus());
        props.add(prop);
        
        prop = new Property("Action", "remove");
        props.add(prop);
        
        prop = new Property();
        prop.setName("Members");
        
        // get the removed device list
        Vector deviceMembers = dccPolicy.getRemovedDevices ();
        Vector switchMembers = dccPolicy.getRemovedSwitches ();
        Vector updatedMembers = dccPolicy.getUpdatedSwitches ();
        
        Iterator itr = deviceMembers.iterator ();
        
        // get a list of removed devices and map them to value maps
        while (itr.hasNext())
        {
            String dv = itr.next().toString ();
            ValueMap map = new ValueMap ("Device", dv);
            prop.addValue (map);
        }
        
        Iterator sitr = switchMembers.iterator ();
        // get a list of removed switches and map them
        while (sitr.hasNext ())
        {
        	String sw = sitr.next ().toString ();
        	ValueMap map = new ValueMap ("Switch(Port)", sw);
        	prop.addValue (map);
        }
        
        props.add(prop);
        
        // Updated switches contribute their removed ports through toRemovedString, and only when
        // they have any.
        Iterator uitr = updatedMembers.iterator ();
        // get a list of removed ports for the existing switches
        while (uitr.hasNext ())
        {
        	Switch sw = (Switch) uitr.next ();
        	if (sw.hasRemovedPorts ())
        	{
        		        ValueMap map = new ValueMap ("Switch(Port)", sw.toRemovedString());
        	    prop.addValue (map);
        	}
        }
        props.add(prop);
        return Property.convertPropertyCollectionToMap(props);
    }

    /**
     * Status is fixed at 1 and Action at replace, whatever the policy holds. Members carries up to
     * two FabWide entries, the SCC string and then the DCC string, and each is skipped when it is
     * null.
     */
    private static Map getPropertyMap(FWCPolicy fwcPolicy, boolean delete)
    {
       
        Collection props = new ArrayList();
        
        Property prop = new Property("Name", "FABWIDE_POLICY");
        props.add(prop);
        prop = new Property("Type", "FabWide");
        props.add(prop);
        prop = new Property("Status", "1");
        props.add(prop);
       
        prop = new Property("Action", "replace");
        props.add(prop);
        if (delete == true)
        {
        	return Property.convertPropertyCollectionToMap(props);
        }
        prop = new Property();
        prop.setName("Members");
        
        // get the SCC policy string
        String sccString = ((FWCPolicyImpl)fwcPolicy).getSCCPolicyString ();
        if (sccString != null)
        {
            ValueMap map = new ValueMap ("FabWide", sccString);
            prop.addValue (map);
        }
        // Both string reads cast to FWCPolicyImpl, so the policy must be that implementation or a
        // ClassCastException is thrown.
        String dccString = ((FWCPolicyImpl)fwcPolicy).getDCCPolicyString ();
        
        // add the DCC string also
        if (dccString != null)
        {
            ValueMap map = new ValueMap ("FabWide", dccString);
            prop.addValue (map);
        }
        
        props.add(prop);
        return Property.convertPropertyCollectionToMap(props);
    }
    
    /**
     * Fills adMap from the Obroren_ACLReject instances. When there are several, SwitchWWN and the
     * scc and dcc values from the last one win.
     */
    private void getAcceptDistributionParams() throws DaoException
    {
        boolean adVal = false;
    	
    	try
    	{
           // adMap is cleared only after this read returns, so a failure in getAllInstances leaves
           // the earlier values in place.
           Collection dtos = dao.getAllInstances ("Obroren_ACLReject");
           Iterator iterator = dtos.iterator();
           adMap.clear ();
           
           while(iterator.hasNext())
           {
            DTO dto = (DTO)iterator.next();
            // The Name value of each instance is stored as the switch WWN and replaces any earlier
            // one.
            Property property = dto.getProperty("Name");
            adMap.put (SWITCH_WWN, property.getValue ());
            property = dto.getProperty("Distribution");
            // Distribution is read as a list of ValueMap entries. Types SCC and DCC are matched
            // case-sensitively, and other types are ignored. Example: an entry of type SCC with
            // value No sets scc to true.
            List list = property.getValues();
            Iterator itr = list.iterator();
            
            while(itr.hasNext())
            {
               ValueMap map = (ValueMap) itr.next();
              
               boolean dist = getAcceptDistributionBool (map.getValue ());
                  
               if(map.getType ().equals ("SCC"))
               {
            	   adMap.put ("scc", new Boolean (dist));
               }
               if(map.getType ().equals ("DCC"))
               {
            	   adMap.put ("dcc", new Boolean(dist));
               }
            }
           }
    	}catch(Exception ex)
    	{
    	   ex.printStackTrace ();
    	   throw new DaoException(ex);
    	}
    }
    
    
    /**
     * Writes an Obroren_ACLReject instance whose only property is Name, set to the cached switch
     * WWN, so adMap must have been filled by getAcceptDistributionParams first. It uses a DAO from
     * the factory held in a local variable that hides the dao field.
     */
    private void setAcceptDistributionParams(String policyType, boolean val)throws DaoException
    {
    	try
    	{
    		DaoFactory factory = DaoFactory.getInstance ();
    		DAO dao = factory.getDao(sessionContext, ds, responseFilter);
    	    Map properties = new HashMap();
    	    Property name = new Property ("Name", (String)adMap.get (SWITCH_WWN));
    	    properties.put(name.getName(), name);
    	    dao.setObject(new DtoImpl("Obroren_ACLReject",properties));
    	
    	}catch(Exception ex)
    	{
    		ex.printStackTrace ();
    		throw new DaoException(ex);
    	}
    }
    
    
    /**
     * Compares case-insensitively with the constant below, so "no" and "NO" also give true, while
     * null or any other value gives false.
     */
    public static boolean getAcceptDistributionBool(String value)
    {
    	if ((ACL_ACCEPT_DISTRIBUTION_N0.equalsIgnoreCase (value)))
    					return true;
    	
    	return false;
    }
    
    
    private static final String ACL_ACCEPT_DISTRIBUTION_N0 = "No";
    
    /**
     * Passes the file name as a File to DaoImpl's static setFakeResponse; the name is not checked
     * here.
     */
    public void setFakeResponseFile(String filename)
    {
    	DaoImpl.setFakeResponse(new File(filename));    	
    }
}
