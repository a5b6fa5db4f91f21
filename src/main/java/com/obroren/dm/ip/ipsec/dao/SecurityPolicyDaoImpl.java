/*
 * Reads and writes IKE and IPSec security policies through a DAO that DaoFactory supplies from the
 * session context, data source and response filter given at construction. Each read fetches every
 * instance of the single policy class and sorts the rows by their PolicyType property into IKE or
 * IPSec objects built by SecurityPolicyFactory. Writes turn a policy into a DTO: creation sends
 * the full property map, deletion only the number and type that identify it. Failures are
 * rewrapped in a DaoException whose text comes from getErrorMessage.
 */
package com.obroren.dm.ip.ipsec.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoException;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.OperationException;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ip.ipsec.IKEPolicy;
import com.obroren.dm.ip.ipsec.SecurityPolicy;
import com.obroren.dm.ip.ipsec.SecurityPolicyFactory;
import com.obroren.transport.OperationError;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * DAO for IKE and IPSec security policies.
 */
public class SecurityPolicyDaoImpl implements SecurityPolicyDao
{

    /* remote session context */
    private SessionContext sessionContext;

    /* data source */
    private DataSource ds;

    /* ResponseFilter */
    private ResponseFilter responseFilter;

    /**
     * SecurityPolicyDaoImpl constructor
     */
    public SecurityPolicyDaoImpl(SessionContext sc, DataSource ds, ResponseFilter rf)
    {
	// These three are kept only to ask DaoFactory for a DAO on every call; no DAO is held between
	// calls.
	sessionContext = sc;
	this.ds = ds;
	responseFilter = rf;
    }

    /**
     * Get all IKE Policies
     * 
     * @return Collection IKE policies
     * @exception DaoException
     */
    public Collection getAllIKEPolicies() throws DaoException
    {
	Collection policies = new ArrayList();
	try
	{
	    DaoFactory factory = DaoFactory.getInstance();
	    DAO dao = factory.getDao(sessionContext,ds,responseFilter);

	    // IKE and IPSec policies share one class and are told apart only by PolicyType, so this
	    // fetch returns both kinds.
	    Collection dtos = dao.getAllInstances("Obroren_IPSECPolicy");
	    Iterator iterator = dtos.iterator();
	    while (iterator.hasNext())
	    {
		DTO dto = (DTO)iterator.next();
		// Calling equalsIgnoreCase on the literal means a missing or null PolicyType just skips
		// the row instead of throwing.
		if("IKE".equalsIgnoreCase(dto.getPropertyStringValue("PolicyType")))
		    policies.add(SecurityPolicyFactory.createIKEPolicy(dto));
	    }
	} catch (Exception e)
	{
	    // Any exception, including one from SecurityPolicyFactory for a bad row, discards the
	    // policies gathered so far; this is the com.obroren.da DaoException, while create and
	    // remove throw the com.obroren.dm type.
	    throw new DaoException(getErrorMessage(e));
	}
	return policies;
    }

    /**
     * Get all IPSec Policies
     * 
     * @return Collection IPSec policies
     * @exception DaoException
     */
    public Collection getAllIPSecPolicies() throws DaoException
    {
	Collection policies = new ArrayList();
        try
        {
            DaoFactory factory = DaoFactory.getInstance();
	    DAO dao = factory.getDao(sessionContext,ds,responseFilter);
            Collection dtos = dao.getAllInstances("Obroren_IPSECPolicy");	    

            Iterator iterator = dtos.iterator();
            while (iterator.hasNext())
	    {
		DTO dto = (DTO)iterator.next();
		if("IPSEC".equalsIgnoreCase(dto.getPropertyStringValue("PolicyType")))
		    policies.add(SecurityPolicyFactory.createIPSecPolicy(dto));
	    }
        } catch (Exception e)
        {
            throw new DaoException(getErrorMessage(e));
        }
	return policies;
    }

    /**
     * Get all IKE and IPSec Policies
     * 
     * @return Collection security policies
     * @exception DaoException
     */
    public Collection getAllSecurityPolicies() throws DaoException
    {
	Collection policies = new ArrayList();
        try
        {
            DaoFactory factory = DaoFactory.getInstance();
            DAO dao = factory.getDao(sessionContext,ds,responseFilter);

            Collection dtos = dao.getAllInstances("Obroren_IPSECPolicy");
            Iterator iterator = dtos.iterator();
            while (iterator.hasNext())
            {
                DTO dto = (DTO)iterator.next();
                // Rows whose type is neither IKE nor IPSEC are left out, so the result can be
                // smaller than the instance count.
                if("IKE".equalsIgnoreCase(dto.getPropertyStringValue("PolicyType")))
                    policies.add(SecurityPolicyFactory.createIKEPolicy(dto));
		else if("IPSEC".equalsIgnoreCase(dto.getPropertyStringValue("PolicyType")))
		    policies.add(SecurityPolicyFactory.createIPSecPolicy(dto));
            }
        } catch (Exception e)
        {
            throw new DaoException(getErrorMessage(e));
        }
	return policies;
    }

    /**
     * create the Policy
     * 
     * @param domainObject
     */
    public void createDomainObject(DomainObjectI domainObject) throws com.obroren.dm.DaoException
    {
	// cast the domainObject to a SecurityPolicy
        SecurityPolicy policy = (SecurityPolicy) domainObject;
	// The DTO is built outside the try, so a ClassCastException from the cast or an error inside
	// getPropertyMap reaches the caller unwrapped.
	DTO dto = new DtoImpl("Obroren_IPSECPolicy", getPropertyMap(policy));
	try
	{
	    DaoFactory factory = DaoFactory.getInstance();
            DAO dao = factory.getDao(sessionContext, ds, responseFilter);
            dao.createObject(dto);
        
	} catch (Exception ex) {
	    ex.printStackTrace();
	    // The trace is printed and the exception rethrown as the domain-layer DaoException, unlike
	    // the getters, which use the data-access one.
	    throw new com.obroren.dm.DaoException(getErrorMessage(ex));
        }

    }

    /**
     * Delete the Policy
     * 
     * @param domainObject
     */
    public void removeDomainObject(DomainObjectI domainObject) throws com.obroren.dm.DaoException
    {
	// cast the domainObject to a SecurityPolicy
	SecurityPolicy policy = (SecurityPolicy) domainObject;

	// Deletion identifies the policy only by number and type, so no other attribute of the object
	// affects which instance is removed.
	DTO dto = new DtoImpl("Obroren_IPSECPolicy", getKeyPropertyMap(policy));
	try
	{
	    DaoFactory factory = DaoFactory.getInstance();
	    DAO dao = factory.getDao(sessionContext, ds, responseFilter);
	    dao.deleteObject(dto);
	    
	} catch (Exception ex) {
	    ex.printStackTrace();
	    throw new com.obroren.dm.DaoException(getErrorMessage(ex));
	}
    }
    
    /**
     * This property map will contain the appropriate properties for the DTO
     * required for sending to the DaoFactory to perform an Add operation
     * 
     * @param policy
     *   
     * @return java.util.Map properties in map format
     */
    private Map getPropertyMap(SecurityPolicy policy)
    {
        // Properties are gathered in a list and converted to a map at the end: the common fields
        // first, then the optional lifetime and the IKE-only fields.
        Collection properties = new ArrayList();
        Property numProp = new Property("PolicyNumber", new Integer(policy.getPolicyNumber()));
        properties.add(numProp);
	
	Property typeProp = new Property("PolicyType", policy.getPolicyType());
	properties.add(typeProp);

	Property encrypProp = new Property("EncryptionAlgorithm", policy.getEncryptionAlgo());
	properties.add(encrypProp);

	Property authenProp = new Property("AuthenticationAlgorithm", policy.getAuthenticationAlgo());
	properties.add(authenProp);

	long slsec = policy.getSecLifeInSec();
	// A negative lifetime leaves SecLife out of the DTO; zero is still sent, so -1 omits the
	// property and 3600 sends 3600.
	if(slsec >= 0)
	{
	    Property secLifeSecProp = new Property("SecLife", new Long(slsec));
	    properties.add(secLifeSecProp);
	}
	
	// The cast to IKEPolicy relies on the PolicyType text; an object reporting IKE that is not an
	// IKEPolicy throws ClassCastException.
	if("IKE".equalsIgnoreCase(policy.getPolicyType()))
	{
	    Property dhProp = new Property("DHGroup", new Integer(((IKEPolicy)policy).getDHGroup()));
	    properties.add(dhProp);

	    Property pfsProp = new Property("PFS", new Integer(((IKEPolicy)policy).getpfs()));
	    properties.add(pfsProp);
	}
	
	
	return Property.convertPropertyCollectionToMap(properties);
    }

    /**
     * This key property map will contain the properties for the key fields required for sending to 
     * the DaoFactory to perform a delete
     * 
     * @param policy
     *  @return java.util.Map with the key properties
     */

    private Map getKeyPropertyMap(SecurityPolicy policy)
    {

	// Carries the same first two properties as getPropertyMap and none of the optional ones.
	Collection properties = new ArrayList();
        Property numProp = new Property("PolicyNumber", new Integer(policy.getPolicyNumber()));
        properties.add(numProp);

	Property typeProp = new Property("PolicyType", policy.getPolicyType());
        properties.add(typeProp);
	
	return Property.convertPropertyCollectionToMap(properties);
    }

    /**
     * Given an exception object, construct an appropriate message
     * 
     * @param ex <code>Exception</code>
     * @return String error messages
     */
    private String getErrorMessage(Exception ex)
    {
        String msg = "";
        // An OperationException carries a map whose values are collections of OperationError;
        // every description is joined with no separator, so "A" and "B" give "AB".
        if (ex instanceof OperationException)
        {
            StringBuffer sb = new StringBuffer();
            Collection errorList = ((OperationException) ex).getOperationErrors().values();
            Iterator it1 = errorList.iterator();
            while (it1.hasNext())
            {
                Collection errors = (Collection) it1.next();
                Iterator it2 = errors.iterator();
                while (it2.hasNext())
                {
                    OperationError error = (OperationError) it2.next();
                    sb.append(error.getDescription());
                }
            }
            msg = sb.toString();
        }
        else
        {
            // Any other exception supplies its own message, which may be null.
            msg = ex.getMessage();
        }
        return msg;
    }

}
