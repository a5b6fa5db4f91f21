/*
 * Loads, creates and deletes IPsec and IKE security policies, all stored as instances of the
 * Obroren_IPSECPolicy class. The session context, data source and response filter kept by the
 * constructor go to DaoFactory each time a method runs, so each call gets its own DAO. Read
 * methods fetch every instance and sort it by its PolicyType string. They hand the matching DTOs
 * to SecurityPolicyFactory for conversion. Create and delete build a DTO from the policy's
 * properties. Each failure inside a try is rethrown as a DaoException whose text comes from
 * getErrorMessage.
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
 * Reads throw com.obroren.da.DaoException, while create and remove throw
 * com.obroren.dm.DaoException, so callers of both kinds must handle both classes.
 */
public class SecurityPolicyDaoImpl implements SecurityPolicyDao{

    private SessionContext sessionContext;
    private DataSource ds;
    private ResponseFilter responseFilter;

    public SecurityPolicyDaoImpl(SessionContext sessionContext,DataSource ds,ResponseFilter responseFilter){
        this.sessionContext = sessionContext;
        this.ds=ds;
        this.responseFilter=responseFilter;
    }

    /**
     * Fetches every Obroren_IPSECPolicy instance and keeps only those whose PolicyType is "IKE",
     * in any case. A null or other PolicyType is skipped, because equalsIgnoreCase(null) returns
     * false.
     */
    public Collection getAllIKEPolicies()throws DaoException{
        Collection policies = new ArrayList();
        try{
            DaoFactory factory = DaoFactory.getInstance();
            DAO dao = factory.getDao(sessionContext,ds,responseFilter);
            Collection dtos =dao.getAllInstances("Obroren_IPSECPolicy");
            for(Iterator iterator = dtos.iterator();iterator.hasNext();){
                DTO dto = (DTO)iterator.next();
                String policyType = dto.getPropertyStringValue("PolicyType");
                if("IKE".equalsIgnoreCase(policyType)){
                    SecurityPolicy policy = SecurityPolicyFactory.createIKEPolicy(dto);
                    policies.add(policy);
                }
            }
            return policies;
        }catch(Exception e){
            throw new DaoException(getErrorMessage(e));
        }
    }
    /**
     * Works like getAllIKEPolicies but keeps only PolicyType "IPSEC" (in any case) and builds each
     * policy with createIPSecPolicy.
     */
    public Collection getAllIPSecPolicies() throws DaoException{

        Collection policies = new ArrayList();
        try{
            DaoFactory factory = DaoFactory.getInstance();
            DAO dao = factory.getDao(sessionContext,ds,responseFilter);
            Collection dtos = dao.getAllInstances("Obroren_IPSECPolicy");
            for (Iterator iterator = dtos.iterator();iterator.hasNext();){
                DTO dto = (DTO)iterator.next();
                String policyType = dto.getPropertyStringValue("PolicyType");
                if("IPSEC".equalsIgnoreCase(policyType)){
                    SecurityPolicy policy = SecurityPolicyFactory.createIPSecPolicy(dto);
                    policies.add(policy);
                }
            }
            return policies;
        }catch(Exception e){
            throw new DaoException(getErrorMessage(e));
        }
    }

    /**
     * Does one pass over the instances and sorts each by PolicyType, "IKE" first and then "IPSEC",
     * ignoring case. Any other value, including null, is dropped, so the result can be smaller
     * than the number of stored instances.
     */
    public Collection getAllSecurityPolicies() throws DaoException{
        Collection policies  = new ArrayList();
        try{
            DaoFactory factory = DaoFactory.getInstance();
            DAO dao = factory.getDao(sessionContext,ds, responseFilter);
            Collection dtos = dao.getAllInstances("Obroren_IPSECPolicy");
            for(Iterator iterator = dtos.iterator();iterator.hasNext();){
                DTO dto = (DTO)iterator.next();
                String policyType = dto.getPropertyStringValue("PolicyType");
                if("IKE".equalsIgnoreCase(policyType)){
                    SecurityPolicy policy = SecurityPolicyFactory.createIKEPolicy(dto);
                    policies.add(policy);
                }else if("IPSEC".equalsIgnoreCase(policyType)){
                    SecurityPolicy policy = SecurityPolicyFactory.createIPSecPolicy(dto);
                    policies.add(policy);
                }
            }
            return policies;
        }catch(Exception e){
            throw new DaoException(getErrorMessage(e));
        }
    }
    public void createDomainObject(DomainObjectI domainObject) throws com.obroren.dm.DaoException{
        SecurityPolicy policy =(SecurityPolicy)domainObject;
        // The property map is built outside the try, so an exception raised while reading the
        // policy reaches the caller unwrapped rather than as a DaoException.
        DTO dto = new DtoImpl("Obroren_IPSECPolicy",getPropertyMap(policy));
        try{
            DaoFactory factory = DaoFactory.getInstance();
            DAO dao = factory.getDao(sessionContext,ds,responseFilter);
            dao.createObject(dto);
            return;
        }catch(Exception ex){
            ex.printStackTrace();
            throw new com.obroren.dm.DaoException(getErrorMessage(ex));
        }
    }

    public void removeDomainObject(DomainObjectI domainObject) throws com.obroren.dm.DaoException{
        SecurityPolicy policy =(SecurityPolicy)domainObject;
        // Deletion sends only the key properties, PolicyNumber and PolicyType, so the data layer
        // must find the instance from those two alone.
        DTO dto = new DtoImpl("Obroren_IPSECPolicy",getKeyPropertyMap(policy));
        try{
            DaoFactory factory = DaoFactory.getInstance();
            DAO dao = factory.getDao(sessionContext,ds,responseFilter);
            dao.deleteObject(dto);
            return;
        }catch (Exception ex){
            ex.printStackTrace();
            throw new com.obroren.dm.DaoException(getErrorMessage(ex));
        }
    }

    /**
     * Builds the full property set for a create. Every policy carries number, type, encryption and
     * authentication algorithm. SecLife and the IKE-only fields are added only under the
     * conditions below.
     */
    private Map getPropertyMap(SecurityPolicy policy){
        Collection properties = new ArrayList();
        //PolicyNumber
        Property numProp = new Property("PolicyNumber",new Integer(policy.getPolicyNumber()));
        properties.add(numProp);

        //PolicyType
        Property typeProp = new Property("PolicyType",policy.getPolicyType());
        properties.add(typeProp);

        //Encryption algorithm
        Property encrypProp = new Property("EncryptionAlgorithm",policy.getEncryptionAlgo());
        properties.add(encrypProp);

        //Authentication
        Property authenProp = new Property("AuthenticationAlgorithm",policy.getAuthenticationAlgo());
        properties.add(authenProp);

        //SecLife
        long slsec = policy.getSecLifeInSec();
        // A negative lifetime leaves SecLife out of the map entirely. For example, -1 sends no
        // SecLife property, while 0 or 3600 is sent as a Long.
        if(slsec >= 0){
        Property secLifeSecProp = new Property("SecLife",new Long(slsec));
        properties.add(secLifeSecProp);
        }
        // A policy whose type is "IKE" in any case must be an IKEPolicy instance, because the cast
        // below would otherwise throw ClassCastException. DHGroup and PFS are sent only for such
        // policies.
        if("IKE".equalsIgnoreCase(policy.getPolicyType())){
            //DHGroup
            Property dhProp = new Property("DHGroup",new Integer(((IKEPolicy)policy).getDHGroup()));
            properties.add(dhProp);
            //PFS
            Property pfsProp = new Property("PFS",new Integer(((IKEPolicy)policy).getpfs()));
            properties.add(pfsProp);
        }
        return Property.convertPropertyCollectionToMap(properties);
    }

    /**
     * Holds only the two properties that identify a stored policy; removeDomainObject uses it as
     * the delete key.
     */
    private Map getKeyPropertyMap(SecurityPolicy policy) {
        Collection properties = new ArrayList();
        //PolicyNumber
        Property numProp = new Property("PolicyNumber",new Integer(policy.getPolicyNumber()));
        properties.add(numProp);
        //PolicyType
        Property typeProp = new Property("PolicyType",policy.getPolicyType());
        properties.add(typeProp);
        return Property.convertPropertyCollectionToMap(properties);

    }

    /**
     * For an OperationException, getOperationErrors returns a map whose values are collections of
     * OperationError. The loop joins every description with no separator, so errors "A" and "B"
     * give "AB", and an empty map gives "". Any other exception gives its getMessage(), which may
     * be null.
     */
    private String getErrorMessage(Exception ex){
        String msg="";
        if(ex instanceof OperationException){
            StringBuffer sb = new StringBuffer();
            Collection errorList= ((OperationException)ex).getOperationErrors().values();
            for(Iterator it1=errorList.iterator();it1.hasNext();){
                Collection errors=(Collection)it1.next();
                for(Iterator it2=errors.iterator();it2.hasNext();){
                    OperationError error=(OperationError)it2.next();
                    sb.append(error.getDescription());
                }
            }
            msg = sb.toString();
        }else{
            msg = ex.getMessage();
        }
        return msg;
    }
}
