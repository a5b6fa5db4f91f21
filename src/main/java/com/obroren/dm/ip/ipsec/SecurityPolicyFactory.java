/*
 * Loads security policies through a DAO into one cached SecurityPolicyContainer and builds IKE and
 * IPSec policy objects from DTOs. getAllSecurityPolicies fetches only on a forced refresh or until
 * a fetch has succeeded, then merges new results into the existing container so callers keep one
 * object. The DAO is built once, from the session context and URL read when getInstance first
 * creates the instance.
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

public class SecurityPolicyFactory
{
    private static SecurityPolicyFactory instance;
    private SecurityPolicyDao dao  = null;
    private SecurityPolicyContainer policyContainer;
    /**
     * Set only after a successful fetch, so a failed first fetch is retried on the next call.
     */
    private boolean isAllPoliciesRetrieved = false;

    public static SecurityPolicyFactory getInstance()
    {
        if (instance == null) { instance = new SecurityPolicyFactory(); }
        return instance;
    }
    
    private SecurityPolicyFactory()
    {
        dao = new SecurityPolicyDaoImpl(SessionInfo.getSessionContext(),new UrlDataSource(SessionInfo.getSessionUrl()), 
                                         new DefaultResponseFilter());
    }

    public SecurityPolicyDao getDao() { return dao; }
    
	public SecurityPolicyContainer getAllSecurityPolicies(boolean doRefresh)
	{
		if (doRefresh || !isAllPoliciesRetrieved) {
        	Collection policies = new ArrayList();
			// A failure leaves policies as the empty list, so a container created here starts
			// empty and carries the error; an existing container keeps its old policies plus the
			// error.
			try { policies = dao.getAllSecurityPolicies(); }
			catch(Exception ex) {
				ex.printStackTrace();
                
                ErrorInfo errorInfo = new ErrorInfo(SecurityPolicyContainer.class.getName(), "", false, ex);
                if (policyContainer == null) {
                    policyContainer = new SecurityPolicyContainer(policies);
                }

                policyContainer.addError(errorInfo);
                return policyContainer;
			}
            
            SecurityPolicyContainer newPolicyContainer = new SecurityPolicyContainer(policies);
            if (policyContainer == null) {
                policyContainer = newPolicyContainer;
            }
            else {
				// Merging rather than replacing keeps the container reference handed out earlier
				// valid.
				policyContainer.updateFrom(newPolicyContainer);
			}

			isAllPoliciesRetrieved = true;
			// Success clears errors added by earlier failed fetches.
			policyContainer.clearAllErrors();
		}

        return policyContainer;
    }
        
    public static IKEPolicy createIKEPolicy(DTO dto) throws Exception
    {
        if (dto == null) {
            throw new IllegalArgumentException("null dto");
        }
        
        // The policy type comes from the DTO rather than being fixed here, so the key getKey
        // builds depends on it.
        IKEPolicy policy = new IKEPolicy(dto.getPropertyIntValue("PolicyNumber"));
        policy.setPolicyType(dto.getPropertyStringValue("PolicyType"));
        policy.setEncryptionAlgo(dto.getPropertyStringValue("EncryptionAlgorithm"));
        policy.setAuthenticationAlgo(dto.getPropertyStringValue("AuthenticationAlgorithm"));
        policy.setDHGroup(dto.getPropertyIntValue("DHGroup"));
        policy.setpfs(dto.getPropertyIntValue("PFS"));
        // SecLife arrives as a string; Long.parseLong throws NumberFormatException if it is
        // missing or not a whole number.
        policy.setSecLifeInSec(Long.parseLong(dto.getPropertyStringValue("SecLife")));
        
        return policy;
    }

    public static IPSecPolicy createIPSecPolicy(DTO dto) throws Exception
    {
        if (dto == null) {
            throw new IllegalArgumentException("null dto");
        }
        
        IPSecPolicy policy = new IPSecPolicy(dto.getPropertyIntValue("PolicyNumber"));
        policy.setPolicyType(dto.getPropertyStringValue("PolicyType"));
        policy.setEncryptionAlgo(dto.getPropertyStringValue("EncryptionAlgorithm"));
        policy.setAuthenticationAlgo(dto.getPropertyStringValue("AuthenticationAlgorithm"));
        policy.setSecLifeInSec(Long.parseLong(dto.getPropertyStringValue("SecLife")));
        
        return policy;
    }
}
