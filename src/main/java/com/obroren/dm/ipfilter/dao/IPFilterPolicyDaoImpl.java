/*
 * Maps IP filter policies, rules and filter configuration to and from generic DTO property maps
 * and sends them through the data-access layer. Reads go through the DAO built in the constructor.
 * Each change builds its DTOs and DaoRequests first, then gets a fresh DAO from DaoFactory. Policy
 * and rule changes are sent under the IPFilterController transaction id, and the call waits until
 * the IPFILTER_TXN transaction finishes, while config changes go straight through setObject with
 * no transaction. One shared instance is held statically, and failures become DaoException text
 * built by getErrorMessage.
 */
package com.obroren.dm.ipfilter.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoException;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoImpl;
import com.obroren.da.DaoRequest;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.OpCode;
import com.obroren.da.OperationException;
import com.obroren.da.ResponseFilter;
import com.obroren.da.SessionInfo;
import com.obroren.da.TransactionResponse;
import com.obroren.da.TransactionType;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ipfilter.IPFilterConfig;
import com.obroren.dm.ipfilter.IPFilterPolicy;
import com.obroren.dm.ipfilter.IPFilterPolicyFactory;
import com.obroren.dm.ipfilter.IPFilterRule;
import com.obroren.dm.ipfilter.IPFilterRuleFactory;
import com.obroren.transport.OperationError;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

public class IPFilterPolicyDaoImpl implements IPFilterPolicyDao {
    /**
     * Property keys used in the DTO maps; the same names are read back from returned DTOs, so they
     * must match what the data source expects.
     */
    private static final String ACTION_PARAM = "ActionParam";
    private static final String ACTION = "Action";
    private static final String DEST_PORT = "DestPort";
    public static final String STATUS = "Status";
    public static final String TYPE = "Type";
    public static final String NAME = "Name";
    public static final String PERMISSION = "Permission";
    public static final String PROTOCOL = "Protocol";
    public static final String SOURCE_IP = "SourceIP";
    public static final String RULE_NUMBER = "RuleNumber";
    /**
     * Association name that links a policy DTO to its rule DTOs in the associated-instance reads
     * and writes below.
     */
    public static final String RULES_IN_POLICY = "RulesInPolicy";

    private final SessionContext sessionContext;
    /**
     * The session, data source and filter are kept so that each change can ask DaoFactory for its
     * own DAO instead of reusing the shared one.
     */
    private final DataSource ds;
    private final ResponseFilter responseFilter;
    /**
     * DAO used only by the read methods and by setFakeResponse; write methods get a new DAO per
     * call.
     */
    private final DAO dao;
    /**
     * Shared instance handed out by the static accessors; once set it is never replaced.
     */
    private static IPFilterPolicyDaoImpl ipfilterDaoInstance = null;

    public IPFilterPolicyDaoImpl(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter) {
        this.sessionContext = sessionContext;
        this.ds = ds;
        this.responseFilter = responseFilter;

        // Get a newly initialized DAO
        DaoFactory factory = DaoFactory.getInstance();
        // Built once per instance, so every read on this object shares one DAO.
        this.dao = factory.getDao(sessionContext, ds, responseFilter);
    }

    /**
     * Only the first call's session and data source take effect; later calls return the existing
     * instance and ignore their arguments. Synchronized so two threads can't both see null and
     * build two instances.
     */
    public static synchronized IPFilterPolicyDaoImpl getIPFilterPolicyDaoImpl (SessionContext session, DataSource ds)
    {
        if (ipfilterDaoInstance == null)
        {
             ipfilterDaoInstance = new IPFilterPolicyDaoImpl(session, ds, new DefaultResponseFilter ());
        }
        return ipfilterDaoInstance;
    }

    public static synchronized IPFilterPolicyDaoImpl getIPFilterPolicyDaoImpl ()
    {
        if (ipfilterDaoInstance == null)
        {
            // Obtain the session information
             ipfilterDaoInstance =  getIPFilterPolicyDaoImpl (SessionInfo.getSessionContext (), new UrlDataSource (SessionInfo.getSessionUrl ()));
        }
        return ipfilterDaoInstance;
    }
    /**
     * Converts every Obroren_IPFilterPolicy instance into a policy object. Any failure, including
     * one in the factory conversion, is rethrown as DaoException with the text from
     * getErrorMessage.
     */
    public Collection getAllIPFilterPolicies () throws DaoException {
        // Results are collected first so that a failure partway through returns no partial list.
        Collection policies = new ArrayList ();
        try {
            Collection dtos = dao.getAllInstances("Obroren_IPFilterPolicy");
            Iterator iterator = dtos.iterator ();
            while (iterator.hasNext ()) {
                DTO dto = (DTO) iterator.next ();
                policies.add (IPFilterPolicyFactory.createPolicy (dto));
            }
            return policies;
        }
        catch (Exception e) {
            throw new DaoException (getErrorMessage (e));
        }
    }

    /**
     * Looks the policy up by Name alone and follows the RulesInPolicy association. Any failure is
     * rethrown as DaoException with the text from getErrorMessage.
     */
    public Collection getAssociatedRules (String name) throws DaoException
    {
        Collection rules = new ArrayList ();
        try {
            Map properties = new HashMap ();
            Property prop = new Property(NAME, name);
            properties.put (prop.getName(), prop);
            // The probe DTO carries only the Name key, so the lookup depends on Name alone. If the
            // policy has no rules, the loop does not run and an empty collection comes back.
            DTO pdto = new DtoImpl ("Obroren_IPFilterPolicy", properties);

            Collection dtos = dao.getAllAssociatedInstances (pdto, RULES_IN_POLICY);
            Iterator iterator = dtos.iterator ();
            while (iterator.hasNext ()) {
                DTO dto = (DTO) iterator.next ();
                rules.add (IPFilterRuleFactory.createRule (dto));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            throw new DaoException (getErrorMessage (e));
        }
        return rules;
    }

    /**
     * Returns null when no config instance comes back or when any step throws. Exceptions are
     * printed and swallowed rather than rethrown, so callers must check for null.
     */
    public IPFilterConfig getLocalDistribution () throws DaoException
    {
        IPFilterConfig config = null;
        Map properties = new HashMap();
        // Action "fddcfglocal" selects the local-distribution query;
        // getPropertyMap(IPFilterConfig) sends the same action value when writing.
        Property prop = new Property(ACTION, "fddcfglocal");
        properties.put(prop.getName(), prop);

        try {
            DTO pdto = new DtoImpl ("Obroren_IPFilterConfig", properties);
            Object[] args1 = { pdto };
            DaoRequest daoReq = new DaoRequest(OpCode.GET_INSTANCE, args1);
            Collection dtos = dao.sendRequest(daoReq);
            Iterator itr = dtos.iterator();
            // Only the first returned DTO is read; any further ones are ignored.
            if (itr.hasNext()) {
                DTO dto = (DTO)itr.next();
                if (dto == null) {
                    // Thrown so that a null entry falls into the catch below and yields a null
                    // result instead of a half-filled config.
                    throw new IllegalArgumentException ("null dto");
                }
                config = new IPFilterConfig ();
                // get the local permission from the action parameter
                Property dtoProperty = dto.getProperty (ACTION_PARAM);
                ValueMap map = (ValueMap)dtoProperty.getValue();
                // The permission is the value of the ValueMap stored under ActionParam. If that
                // property is missing, the getValue call throws and the method returns null.
                config.setPermission (map.getValue ());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return config;
    }

    /**
     * Domain-object entry point; it performs a create by delegating to createPolicy, so the object
     * must be an IPFilterPolicy.
     */
    public void createDomainObject (DomainObjectI domainObject) throws com.obroren.dm.DaoException
    {
        createPolicy (domainObject);
    }

    public void createPolicy (DomainObjectI domainObject) throws com.obroren.dm.DaoException {
        // The cast and DTO building happen outside the try, so a wrong domain-object type escapes
        // as ClassCastException rather than DaoException.
        IPFilterPolicy policy = (IPFilterPolicy) domainObject;
        // Passing true builds the create map with Name and Type instead of the activate action.
        DTO dto = new DtoImpl("Obroren_IPFilterPolicy", getPropertyMap(policy, true));
        Object[] args1 = { dto };
        DaoRequest daoReq = new DaoRequest(OpCode.CREATE_INSTANCE, args1);

        try {
            // Get a new transactional DAO
            DaoFactory factory = DaoFactory.getInstance ();
            DAO dao = factory.getDao (sessionContext, ds, responseFilter);

            IPFilterController controller = IPFilterController.getIPFilterController ();
            // send the request in a transaction and wait for it to complete
            TransactionResponse response =  dao.sendTransactionRequest(controller.getTransactionId(), daoReq);
            // Blocks until the transaction with this id and sequence number completes, so the
            // method returns only after the change is applied or has failed.
            dao.waitForTransaction (TransactionType.IPFILTER_TXN, response.getId(), response.getSeqNumber());
        }
        catch (Exception ex) {
            throw new com.obroren.dm.DaoException(getErrorMessage(ex));
        }

    }

    public void removeDomainObject (DomainObjectI policy) throws com.obroren.dm.DaoException {
    }

    /**
     * Builds one DELETE_INSTANCE request per policy, each keyed by Name only, and sends them all
     * under one transaction id so they are applied together. An empty list still sends a batch
     * with no requests.
     */
    public void deletePolicies (ArrayList<DomainObjectI> domainObjectList) throws com.obroren.dm.DaoException {
        ArrayList daoRequests = new ArrayList ();
        Iterator itr = domainObjectList.iterator ();
        while (itr.hasNext ()){
            IPFilterPolicy policy = (IPFilterPolicy)itr.next ();
            DTO dto = new DtoImpl("Obroren_IPFilterPolicy", getKeyPropertyMap (policy));
            Object[] args1 = { dto };
            DaoRequest daoReq = new DaoRequest(OpCode.DELETE_INSTANCE, args1);
            daoRequests.add (daoReq);
        }
        try {
            // Get a new transactional DAO
            DaoFactory factory = DaoFactory.getInstance ();
            DAO dao = factory.getDao (sessionContext, ds, responseFilter);

            IPFilterController controller = IPFilterController.getIPFilterController ();
            // send the requests in one transaction and wait for it to complete
            TransactionResponse response =  dao.sendTransactionRequests(controller.getTransactionId(), daoRequests);
            dao.waitForTransaction (TransactionType.IPFILTER_TXN, response.getId(), response.getSeqNumber());
        }
        catch (Exception ex) {
            throw new com.obroren.dm.DaoException(getErrorMessage(ex));
        }
    }

    /**
     * Activation is a SET_INSTANCE on the existing policy whose map carries Name plus the Action
     * value "activate".
     */
    public void activatePolicy (DomainObjectI domainObject) throws com.obroren.dm.DaoException {

        IPFilterPolicy policy = (IPFilterPolicy) domainObject;
        DTO dto = new DtoImpl("Obroren_IPFilterPolicy", getPropertyMap(policy,false));
        Object[] args1 = { dto };
        DaoRequest daoReq = new DaoRequest(OpCode.SET_INSTANCE, args1);

        try {
            // Get a new transactional DAO
            DaoFactory factory = DaoFactory.getInstance ();
            DAO dao = factory.getDao (sessionContext, ds, responseFilter);

            IPFilterController controller = IPFilterController.getIPFilterController ();
            // send the request in a transaction and wait for it to complete
            TransactionResponse response =  dao.sendTransactionRequest(controller.getTransactionId(), daoReq);
            dao.waitForTransaction (TransactionType.IPFILTER_TXN, response.getId(), response.getSeqNumber());
        }
        catch (Exception ex) {

            ex.printStackTrace();
            throw new com.obroren.dm.DaoException(getErrorMessage(ex));
        }
    }

    /**
     * Adds the given rules to the policy as one CREATE_ASSOCIATED_INSTANCES request: the policy is
     * identified by Name only, while each rule DTO carries its full property set from
     * getPropertyMap(IPFilterRule). Every list element must be an IPFilterRule or the cast throws
     * before anything is sent.
     */
    public void createAssociatedPolicyRule (DomainObjectI domainObject, Vector domainObjectList) throws com.obroren.dm.DaoException
    {
        IPFilterPolicy policy = (IPFilterPolicy) domainObject;
        DTO dto = new DtoImpl("Obroren_IPFilterPolicy", getKeyPropertyMap(policy));
        ArrayList daoRequests = new ArrayList ();
        Iterator itr = domainObjectList.iterator ();
        ArrayList assocDTOList = new ArrayList ();
        while (itr.hasNext ()){
           IPFilterRule policyRule = (IPFilterRule)itr.next ();
           DTO assocdto = new DtoImpl("Obroren_IPFilterRule", getPropertyMap (policyRule));
           assocDTOList.add (assocdto);
        }
        // Argument order is owner DTO, association name, then the list of associated DTOs.
        Object[] args1 = { dto,  RULES_IN_POLICY, assocDTOList};
        DaoRequest daoReq = new DaoRequest(OpCode.CREATE_ASSOCIATED_INSTANCES, args1);
        daoRequests.add (daoReq);
        TransactionResponse response = null;
        try {
            // Get a new transactional DAO
            DaoFactory factory = DaoFactory.getInstance ();
            DAO dao = factory.getDao (sessionContext, ds, responseFilter);

            IPFilterController controller = IPFilterController.getIPFilterController ();
            // send the request in a transaction and wait for it to complete
            response =  dao.sendTransactionRequests(controller.getTransactionId(), daoRequests);

            ((DaoImpl)dao).waitForTransaction (TransactionType.IPFILTER_TXN, response.getId(), response.getSeqNumber(), null, false);
        }
        catch (Exception ex) {
            throw new com.obroren.dm.DaoException(getErrorMessage(ex));
        }
    }

     /**
      * Mirror of createAssociatedPolicyRule, but each rule DTO carries only its RuleNumber key,
      * since deleting needs just the identity of each rule.
      */
     public void deleteAssociatedPolicyRule (DomainObjectI domainObject, Vector domainObjectList) throws com.obroren.dm.DaoException
     {
         IPFilterPolicy policy = (IPFilterPolicy) domainObject;
         DTO dto = new DtoImpl("Obroren_IPFilterPolicy", getKeyPropertyMap(policy));
         ArrayList daoRequests = new ArrayList ();
         Iterator itr = domainObjectList.iterator ();
         ArrayList assocDTOList = new ArrayList ();
         while (itr.hasNext ()){
            IPFilterRule policyRule = (IPFilterRule)itr.next ();
            DTO assocdto = new DtoImpl("Obroren_IPFilterRule", getKeyPropertyMap (policyRule));
            assocDTOList.add (assocdto);
         }
         Object[] args1 = { dto,  RULES_IN_POLICY, assocDTOList};
         DaoRequest daoReq = new DaoRequest(OpCode.DELETE_ASSOCIATED_INSTANCES, args1);
         daoRequests.add (daoReq);

         try {
             // Get a new transactional DAO
             DaoFactory factory = DaoFactory.getInstance ();
             DAO dao = factory.getDao (sessionContext, ds, responseFilter);

             IPFilterController controller = IPFilterController.getIPFilterController ();
             // send the request in a transaction and wait for it to complete
             TransactionResponse response =  dao.sendTransactionRequests(controller.getTransactionId(), daoRequests);

             dao.waitForTransaction (TransactionType.IPFILTER_TXN, response.getId(), response.getSeqNumber());
         }
         catch (Exception ex) {

             throw new com.obroren.dm.DaoException(getErrorMessage(ex));
         }
     }

     /**
      * Sends the config through setObject on a fresh DAO, with no transaction wait. The Action
      * value and its ActionParam list come from getPropertyMap(IPFilterConfig).
      */
     public void distributePolicy (DomainObjectI domainObject) throws com.obroren.dm.DaoException
     {
         IPFilterConfig policy = (IPFilterConfig) domainObject;
         DTO dto = new DtoImpl("Obroren_IPFilterConfig", getPropertyMap(policy));

        try {
            // Get a new transactional DAO
            DaoFactory factory = DaoFactory.getInstance ();
            DAO dao = factory.getDao (sessionContext, ds, responseFilter);

            dao.setObject (dto);
        }
        catch (Exception ex) {
            // An OperationException carrying a non-null ActionError property takes priority over
            // the generic error text built by getErrorMessage.
            if (ex instanceof OperationException)
            {
                OperationException e = (OperationException)ex;
                Map map = e.getProperties();
                Property prop = (Property)map.get("ActionError");
                if (prop != null && prop.getValue() != null)
                {
                    String text = prop.getValue().toString();
                    System.out.println(text);
                    // Each ";" in the action error becomes a CRLF line break, so "a;b" is reported
                    // as "a", newline, "b".
                    text = text.replaceAll(";", "\r\n");
                    System.out.println(text);
                    throw new com.obroren.dm.DaoException(text);
                }
            }
            throw new com.obroren.dm.DaoException(getErrorMessage(ex));
        }
     }

    /**
     * Same setObject path as distributePolicy, but any failure is reported only through
     * getErrorMessage.
     */
    public void localAccept (DomainObjectI domainObject) throws com.obroren.dm.DaoException
    {
        IPFilterConfig policy = (IPFilterConfig) domainObject;
        DTO dto = new DtoImpl("Obroren_IPFilterConfig", getPropertyMap(policy));

       try {
           // Get a new transactional DAO
           DaoFactory factory = DaoFactory.getInstance ();
           DAO dao = factory.getDao (sessionContext, ds, responseFilter);

           dao.setObject (dto);
       }
       catch (Exception ex) {

           throw new com.obroren.dm.DaoException(getErrorMessage(ex));
       }
    }

    /**
     * Cloning is a SET_INSTANCE on the existing policy named oldPolicyName. The Action value
     * "clone" and the ActionParam polName carry the new name.
     */
    public void clonePolicy (String oldPolicyName, String newPolicyName) throws com.obroren.dm.DaoException
    {
        DTO dto = new DtoImpl("Obroren_IPFilterPolicy", getPropertyMapForCloning(oldPolicyName,newPolicyName));
        Object[] args1 = { dto };
        DaoRequest daoReq = new DaoRequest(OpCode.SET_INSTANCE, args1);

        try {
            // Get a new transactional DAO
            DaoFactory factory = DaoFactory.getInstance ();
            DAO dao = factory.getDao (sessionContext, ds, responseFilter);

            IPFilterController controller = IPFilterController.getIPFilterController ();
            // send the request in a transaction and wait for it to complete
            TransactionResponse response =  dao.sendTransactionRequest(controller.getTransactionId(), daoReq);
            dao.waitForTransaction (TransactionType.IPFILTER_TXN, response.getId(), response.getSeqNumber());
        }
        catch (Exception ex) {

            throw new com.obroren.dm.DaoException(getErrorMessage(ex));
        }
    }

    /**
     * Action is always sent. ActionParam is added only for "Distribute", with one "wwn" value per
     * switch, or for "fddcfglocal", with a single "permission" value. Both checks ignore case, and
     * at most one can match.
     */
    private Map getPropertyMap(IPFilterConfig config)
    {
        Collection properties = new ArrayList ();
        Property prop = new Property ();
        prop.setName (ACTION);
        prop.setValue(config.getAction ());
        properties.add(prop);
        if ("Distribute".equalsIgnoreCase(config.getAction()))
        {
            prop = new Property ();
            prop.setName (ACTION_PARAM);
            // With a null switch list, a Distribute request goes out with no ActionParam at all;
            // an empty list adds an ActionParam with no values.
            if (config.getSwitchList()!=null)
            {
                Iterator itr = config.getSwitchList ().iterator ();
                while (itr.hasNext ())
                {
                    String switchwwn = (String)itr.next ();
                    ValueMap map = new ValueMap ("wwn", switchwwn);
                    prop.addValue (map);
                }
                properties.add (prop);
            }
        }
        if ("fddcfglocal".equalsIgnoreCase(config.getAction()))
        {
            prop = new Property ();
            prop.setName (ACTION_PARAM);
            // getPermission() is called without a null check, so a local config must have its
            // permission set.
            ValueMap map = new ValueMap ("permission", config.getPermission().toString());
            prop.addValue (map);
            properties.add (prop);
        }

        // Each Property in the list is keyed by its name in the returned map.
        return Property.convertPropertyCollectionToMap (properties);
    }

    /**
     * Identifies the source policy by Name, sets Action to "clone" and passes the target name as
     * the "polName" value of ActionParam.
     */
    private Map getPropertyMapForCloning(String oldPolicyName, String newPolicyName)
    {
        Collection properties = new ArrayList ();
        Property prop = new Property ();
        prop.setName (NAME);
        prop.setValue(oldPolicyName);
        properties.add(prop);

        prop = new Property ();
        prop.setName (ACTION);
        prop.setValue("clone");
        properties.add(prop);

        prop = new Property ();
        prop.setName (ACTION_PARAM);
        ValueMap map2 = new ValueMap ("polName", newPolicyName);
        prop.addValue (map2);
        properties.add(prop);

        return Property.convertPropertyCollectionToMap (properties);
    }

    /**
     * Builds the full rule DTO: RuleNumber, the source address, protocol, permission and
     * destination port or service.
     */
    private Map getPropertyMap(IPFilterRule rule) {

        Collection properties = new ArrayList();
        Property prop = new Property();
        prop.setName (RULE_NUMBER);
        prop.setValue(rule.getRuleNumber());
        properties.add (prop);

        prop = new Property ();
        prop.setName (SOURCE_IP);
        prop.setValue(rule.getSourceIP().getAddress());
        properties.add (prop);

        prop = new Property ();
        prop.setName (PROTOCOL);
        prop.setValue(rule.getIpFilterRuleProtocol());
        properties.add (prop);

        prop = new Property ();
        prop.setName (PERMISSION);
        IPFilterRule.IPFilterRule_PERMISSION temp =  rule.getIpFilterRulePermission();
        // Only Permit maps to "Accept"; any other value, null included, is sent as "Drop". Calling
        // equals on the constant keeps a null permission from throwing.
        if (IPFilterRule.IPFilterRule_PERMISSION.Permit.equals (temp))
            prop.setValue("Accept");
        else
            prop.setValue("Drop");
        properties.add (prop);

        prop = new Property ();
        prop.setName (DEST_PORT);
        if (rule.isService ())
        {
             // A service rule sends one "service" value, lowercased, so "HTTP" is sent as "http".
             ValueMap map1 = new ValueMap ("service", rule.getDestinationService().toLowerCase ());
             prop.addValue (map1);
        }
        else
        {
             // A port is split on "-", so "1024-2048" yields two "port" values, "1024" and "2048",
             // while "80" yields one.
             StringTokenizer stokenizer = new StringTokenizer (rule.getDestinationPort (), "-");
             while (stokenizer.hasMoreTokens ()){
                 ValueMap map1 = new ValueMap ("port", stokenizer.nextToken ());
                 prop.addValue (map1);
             }
        }
        properties.add (prop);

        return Property.convertPropertyCollectionToMap (properties);
    }

    /**
     * With create true the map carries Name and Type for a new policy. With create false it
     * carries Name and Action "activate" for activatePolicy. The add after the branch is what puts
     * the Action property into the map.
     */
    private Map getPropertyMap (IPFilterPolicy policy, boolean create)
    {
        Collection properties = new ArrayList ();
        Property prop = new Property ();
        prop.setName (NAME);
        prop.setValue(policy.getIpFilterPolicyName ());
        properties.add(prop);
        if (create)
        {
            prop = new Property ();
            prop.setName (TYPE);
            prop.setValue (policy.getIpFilterPolicyType());
            properties.add (prop);
        }
        else
        {
            prop = new Property ();
            prop.setName (ACTION);
            prop.setValue ("activate");
        }
        properties.add(prop);

        return Property.convertPropertyCollectionToMap (properties);
    }

    /**
     * Key-only map (Name) used wherever a policy just has to be identified, as in deletes and
     * associations.
     */
    private Map getKeyPropertyMap (IPFilterPolicy policy)
    {
        Collection properties = new ArrayList ();
        Property prop = new Property ();
        prop.setName (NAME);
        prop.setValue(policy.getIpFilterPolicyName ());
        properties.add(prop);

        return Property.convertPropertyCollectionToMap (properties);
    }

    /**
     * Key-only map (RuleNumber) used to identify rules for association deletes.
     */
    private Map getKeyPropertyMap (IPFilterRule rule)
    {
        Collection properties = new ArrayList ();
        Property prop = new Property();
        prop.setName (RULE_NUMBER);
        prop.setValue(rule.getRuleNumber());
        properties.add (prop);

        return Property.convertPropertyCollectionToMap (properties);

    }

    /**
     * For an OperationException, joins the descriptions of every OperationError in every
     * collection of its error map, with no separator, so errors "A" and "B" give "AB". Any other
     * exception gives its own message, which may be null.
     */
    private String getErrorMessage(Exception except) {
        String msg = "";

        if (except instanceof OperationException) {
            StringBuffer sb = new StringBuffer();
            Collection errorList = ((OperationException) except).getOperationErrors().values();
            Iterator it1 = errorList.iterator();
            while (it1.hasNext()) {
                Collection errors = (Collection) it1.next();
                for (Iterator it2 = errors.iterator(); it2.hasNext();) {
                    OperationError error = (OperationError) it2.next();
                    sb.append(error.getDescription());
                }
            }
            msg = sb.toString();
        }
        else {
            msg = except.getMessage();
        }

        return msg;
    }

    /* Sets the fake response test data. */
    public void setFakeResponse(String file) {
        // DaoImpl.setFakeResponse is static, so the file applies across DaoImpl as a whole and is
        // not limited to this instance's DAO.
        DaoImpl dao = (DaoImpl)this.dao;
        DaoImpl.setFakeResponse(file);
    }
}
