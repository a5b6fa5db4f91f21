/*
 * Builds IP filter rules from DTO property records and caches the rule container for the last
 * policy fetched. A single shared instance, from getInstance, owns a DAO built from the session
 * context when the instance is first created. getAllIPFilterRulesforAPolicy reads rules through
 * that DAO and keeps one container object alive, refreshing its contents in place so references
 * held by callers stay current. createRule and search are static and need no instance.
 */
package com.obroren.dm.ipfilter;

import com.obroren.da.DTO;
import com.obroren.da.PropertyException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ipfilter.dao.IPFilterPolicyDao;
import com.obroren.dm.ipfilter.dao.IPFilterPolicyDaoImpl;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

public class IPFilterRuleFactory {
	
	private static final String WWW="WWW";
	private static final String SSH="SSH";
	private static final String TELNET="TELNET";
	private static final String SUNRPC="SUNRPC";
	private static final String SNMP="SNMP";
	private static final String RPCD="RPCD";
	private static final String SECURERPCD="SECURERPCD";
	private static final String HTTPS="HTTPS";
	
	/**
	 * Matched case-insensitively by search; a listed destination service gets its name put in
	 * front of the port in createRule.
	 */
	public static final String[] Services=
		new String[]{WWW,SSH,TELNET,SUNRPC,SNMP,RPCD,SECURERPCD,HTTPS};
	
	private static IPFilterRuleFactory instance;
	private final IPFilterPolicyDao dao;

	private IPFilterRuleContainer ruleContainer;
	/**
	 * Together with retrievedPolicyName, decides whether the cached container can be returned
	 * without a DAO call.
	 */
	private boolean isAllRulesRetrieved=false;
	private String retrievedPolicyName;

	public static synchronized IPFilterRuleFactory getInstance() {
		if (instance == null) {
			instance = new IPFilterRuleFactory();
		}
		return instance;
	}

	private IPFilterRuleFactory() {
		dao = new IPFilterPolicyDaoImpl(SessionInfo.getSessionContext(),
				new UrlDataSource(SessionInfo.getSessionUrl()),
				new DefaultResponseFilter());
	}

	public IPFilterPolicyDao getDao() {
		return dao;
	}
	
	
	/**
	 * On a failed fetch the cache flags stay unchanged and the error is attached to the container,
	 * which is created empty if none exists yet.
	 */
	public IPFilterRuleContainer getAllIPFilterRulesforAPolicy(boolean refresh,String name) {
		// Objects.equals lets a null name match a null cached name.
		if (!refresh && isAllRulesRetrieved && Objects.equals(name, retrievedPolicyName)) {
			return ruleContainer;
		}
		Collection rules=new ArrayList();
		try {
			rules = dao.getAssociatedRules(name);
		} catch (Exception ex) {
			ErrorInfo errorInfo = new ErrorInfo(
					IPFilterRuleContainer.class.getName(), "",false, ex);
			if (ruleContainer == null) {
			 ruleContainer = new IPFilterRuleContainer(rules);
			}
		     ruleContainer.addError(errorInfo);
			return ruleContainer;
		}
		IPFilterRuleContainer newPolicyContainer=new IPFilterRuleContainer(rules);
		if (ruleContainer == null) {
			ruleContainer = newPolicyContainer;
		}else {
			// Updating the existing container rather than replacing it keeps the same object that
			// earlier callers received.
			ruleContainer.updateFrom(newPolicyContainer);
		}
		isAllRulesRetrieved=true;
		retrievedPolicyName=name;
		// Errors left from an earlier failed fetch are dropped once a fetch succeeds.
		ruleContainer.clearAllErrors();
		return ruleContainer;
	}
	
	public static IPFilterRule createRule(DTO dto) throws IllegalArgumentException, PropertyException {
		
		if (dto == null)
			throw new IllegalArgumentException("null dto");
		
		IPFilterRule rule = new IPFilterRule();
		rule.setRuleNumber(dto.getPropertyIntValue("RuleNumber"));
		rule.setIpFilterRuleProtocol(dto.getPropertyStringValue("Protocol"));
		String temp = dto.getPropertyStringValue("Permission");
		// Any other value, including null, gives Deny.
		if ("Accept".equalsIgnoreCase(temp)){
			rule.setIpFilterRulePermission(IPFilterRule.IPFilterRule_PERMISSION.Permit);
		} else {
			rule.setIpFilterRulePermission(IPFilterRule.IPFilterRule_PERMISSION.Deny);
		}

		Property destProp = dto.getProperty("DestPort");

		int count = destProp.getItemCount();
		
		String portString="";
		
		// A second item is preceded by a dash, so 1024 and 2048 give "1024-2048"; a single item
		// gives just that value.
		for (int i = 0; i < count; i++) {
			
			if(i==1){// ie item count is 2
				portString+="-";				
			}
			
		     ValueMap map = (ValueMap)destProp.getValue(i);
		    
		     portString+=map.getValue();
		}
		
		rule.setDestinationPort(portString);
		
		Property destPropService = dto.getProperty("DestService");
		ValueMap vmap=(ValueMap)destPropService.getValue();
		
		
		//search if the destinationService is in IPFilterRuleFactory.Services, 
		//if there add "/" then the portString
		String serviceName=vmap.getValue().toUpperCase().trim();
		// For example, service "ssh" with port "22" gives the destination port "SSH/22"; an
		// unlisted service leaves the plain port string.
		if(search(serviceName)){
			
			rule.setDestinationPort(serviceName+"/"+portString);
			
		}
		
			
		Property sourceIPProperty=dto.getProperty("SourceIP");
		IPFilterSourceIP sourceIP=new IPFilterSourceIP((String)sourceIPProperty.getValue());
		
		rule.setSourceIP(sourceIP); 
		
		return rule;
	}

	/**
	 * Returns false for null, since equalsIgnoreCase never matches null.
	 */
	public static boolean search(String name) {
		for (int i = 0; i < Services.length; i++) {
			if (Services[i].equalsIgnoreCase(name))
				return true;
		}
		return false;
	}
}
