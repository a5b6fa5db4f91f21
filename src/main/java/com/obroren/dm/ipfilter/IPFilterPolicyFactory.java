package com.obroren.dm.ipfilter;

import com.obroren.da.DTO;
import com.obroren.da.PropertyException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ipfilter.dao.IPFilterPolicyDao;
import com.obroren.dm.ipfilter.dao.IPFilterPolicyDaoImpl;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 
 * Factory with all dao calls related to IP Filter feature.
 * <br/>
 * Has method to retrieve IPFilterPolicy objects and cache the data.
 */
public class IPFilterPolicyFactory {
	private static IPFilterPolicyFactory instance;
	/** IPFilterPolicyDao **/
    private final IPFilterPolicyDao dao;
    /** IPFilterPolicy - cache **/
    private IPFilterPolicyContainer policyContainer;
    private boolean isAllPoliciesRetrieved = false;
    
   /**
    * 
    * @return instance of this factory
    */
    public static synchronized IPFilterPolicyFactory getInstance() {
        if (instance == null) {
            instance = new IPFilterPolicyFactory();
        }
        return instance;
    }

     /**
     * Private Constructor.
     */
    private IPFilterPolicyFactory() {
         // The DAO is bound to the session context and URL current when the factory is first
         // created. Since the field is final, later session changes never reach it.
         this.dao = new IPFilterPolicyDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter() );
     }

    /**
     * Method to get the dao instance 
     * @return 
     */
    public IPFilterPolicyDao getDao() {
        return this.dao;
    }

    /**
     * @return IPFilterPolicyContainer - holds the IP filter policies of the SAN.
     */
    public IPFilterPolicyContainer getAllIPFilterPolicies(boolean refresh) {
        
        // The cached container is reused only after one successful load. A failed load leaves the
        // flag false, so the next call tries again.
        if (!refresh && isAllPoliciesRetrieved) {
            return policyContainer;
        }

        Collection policies = new ArrayList();      	
  
      	try {
      		policies = dao.getAllIPFilterPolicies();            		
        	} catch (Exception ex) {
        		// On failure the cached policies stay as they were, and the error is attached to
        		// the container rather than thrown. An empty container is created only when
        		// nothing is cached yet.
        		ErrorInfo errorInfo = new ErrorInfo(
        				IPFilterPolicyContainer.class.getName(), "", false, ex);
        		                // Create an empty container if none is cached and return error
        		if(policyContainer == null) {
        			this.policyContainer = new IPFilterPolicyContainer(policies);
        		}
        		this.policyContainer.addError(errorInfo);
        		return policyContainer;           		
        	}
       
        // Update this.container. And create it if it does not exist
       
        IPFilterPolicyContainer newPolicyContainer = new IPFilterPolicyContainer(policies);
        // Later loads update the existing container in place, so callers holding it see the new
        // data.
        if (this.policyContainer == null) {
            this.policyContainer = newPolicyContainer;
        } else {
           this.policyContainer.updateFrom(newPolicyContainer);
        }
        isAllPoliciesRetrieved = true;
        // Errors left by earlier failed loads are cleared only after a successful one.
        policyContainer.clearAllErrors();
        return this.policyContainer;
    }

   
    /**
     * Create a IPFilterPolicy object from the object represented by the DTO.
     * @param dto represents the properties of the IPFilterPolicy
     * @return IPFilterPolicy 
     * @throws PropertyException
     * @throws IllegalArgumentException
     */
    public static IPFilterPolicy createPolicy(DTO dto) throws IllegalArgumentException, PropertyException {
        // Property names must match the DTO exactly. An unrecognised Type keeps IPv4, and a Status
        // not exactly Active or Defined keeps Defined.
        if (dto == null) {
            throw new IllegalArgumentException("null dto");
        }
        IPFilterPolicy policy = new IPFilterPolicy();
        policy.setIpFilterPolicyName(dto.getPropertyStringValue("Name"));
        policy.setIpFilterPolicyType(dto.getPropertyStringValue("Type"));
        policy.setIpFilterPolicyStatus(dto.getPropertyStringValue("Status"));
        policy.setReadOnly(dto.getPropertyBooleanValue("isReadOnly"));
        return policy;
    }

}
