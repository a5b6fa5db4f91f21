/*
 * Singleton that owns the security policy DAO and one cached SecurityPolicyContainer. The cache is
 * filled and then updated in place, so callers keep a single container reference across refreshes.
 * It also offers static builders that turn a DTO into an IKE or IPsec policy object. A failed DAO
 * call records an error in the container instead of throwing.
 */
package com.obroren.dm.ip.ipsec;

import com.obroren.da.DTO;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ip.ipsec.dao.SecurityPolicyDao;
import com.obroren.dm.ip.ipsec.dao.SecurityPolicyDaoImpl;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Collection;

public class SecurityPolicyFactory {

    /**
     * Created lazily on the first getInstance call.
     */
    private static SecurityPolicyFactory instance;
	/**
	 * Set only after a successful DAO read; a failed read leaves it unchanged.
	 */
	private boolean isAllPoliciesRetrieved = false;
	private SecurityPolicyDao dao;
	/**
	 * The same object is returned from every call once created; later refreshes merge into it
	 * through updateFrom.
	 */
	private SecurityPolicyContainer policyContainer;
	
	public static SecurityPolicyFactory getInstance() {
    	if (instance == null) {
    		instance = new SecurityPolicyFactory();
    	}
    	return instance;
    }
	
	/**
	 * Private constructor
	 */
	private SecurityPolicyFactory() {
        // The session context and URL are read only once, when the singleton is first built.
        dao = new SecurityPolicyDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
    }
	
	public SecurityPolicyDao getDao() {
		return dao;
	}
	/**
	 * With refresh false and an earlier successful read, it returns the cache without calling the
	 * DAO. Otherwise it reads all policies. On failure it attaches an ErrorInfo and returns the
	 * old contents. On success it stores or merges the result, marks the cache as loaded and
	 * clears earlier errors.
	 */
	public SecurityPolicyContainer getAllSecurityPolicies(boolean refresh) {
	    
        if (refresh == false) {
            if (isAllPoliciesRetrieved ) {
                return policyContainer;
            }
        }
	    
	    Collection policies = new ArrayList();

        try {
            policies = dao.getAllSecurityPolicies();
        } catch (Exception ex) {
            // Create an ErrorInfo to store in the container
            ex.printStackTrace();
            ErrorInfo errorInfo = new ErrorInfo(SecurityPolicyContainer.class.getName(), "", false, ex);
            
            if (policyContainer == null) {
                // The DAO assignment never completed, so this first container is built from the
                // empty list.
                policyContainer = new SecurityPolicyContainer (policies);
            }
            policyContainer.addError(errorInfo);
            return policyContainer;
        }
        
        // Create a new container with the policies retrieved.
        SecurityPolicyContainer newPolicyContainer = new SecurityPolicyContainer (policies);
        if (policyContainer == null) {
            policyContainer = newPolicyContainer;
        } else {
            policyContainer.updateFrom(newPolicyContainer);
        }
        
        // Set before the errors are cleared, so the next call without refresh returns this
        // container.
        isAllPoliciesRetrieved = true;
        
        // remove any ErrorInfo added by a previous failed retrieval
        policyContainer.clearAllErrors();
        return policyContainer;
	}
	
	public static IKEPolicy createIKEPolicy(DTO dto) throws Exception {
		if (dto == null)
			throw new IllegalArgumentException("null dto");
		// Missing or non-numeric "SecLife" text makes Long.parseLong throw, and the exception
		// reaches the caller. The policy's key becomes PolicyType:PolicyNumber, so "IKE" and 7
		// give "IKE:7".
		IKEPolicy policy = new IKEPolicy(dto.getPropertyIntValue("PolicyNumber"));		
		policy.setPolicyType(dto.getPropertyStringValue("PolicyType"));
		policy.setEncryptionAlgo(dto.getPropertyStringValue("EncryptionAlgorithm"));
		policy.setAuthenticationAlgo(dto.getPropertyStringValue("AuthenticationAlgorithm"));
		policy.setDHGroup(dto.getPropertyIntValue("DHGroup"));
		policy.setpfs(dto.getPropertyIntValue("PFS"));
		policy.setSecLifeInSec(Long.parseLong(dto.getPropertyStringValue("SecLife")));
		
		return policy;
	}
	public static IPSecPolicy createIPSecPolicy(DTO dto) throws Exception {
		if (dto == null)
			throw new IllegalArgumentException("null dto");
		// Reads the same properties as createIKEPolicy except DHGroup and PFS. secLifeInMB is
		// never set here and stays 0.
		IPSecPolicy policy = new IPSecPolicy(dto.getPropertyIntValue("PolicyNumber"));		
		policy.setPolicyType(dto.getPropertyStringValue("PolicyType"));
		policy.setEncryptionAlgo(dto.getPropertyStringValue("EncryptionAlgorithm"));
		policy.setAuthenticationAlgo(dto.getPropertyStringValue("AuthenticationAlgorithm"));
		policy.setSecLifeInSec(Long.parseLong(dto.getPropertyStringValue("SecLife")));
		
		return policy;
	}
}
