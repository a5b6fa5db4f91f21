package com.obroren.web.zoning.fabric;

import com.obroren.web.zoning.offline.ZoneDatabase;
import com.obroren.web.zoning.offline.ZoningFabric;

import java.util.StringTokenizer;

/**
 * Provides utility methods to get and parse zone database meta data.
 *
 */

public class ZoneDatabaseMetaData{

	//provides method to get meta data for a zone database   	

	 /**
         * Gets the meta data for a zone database. The meta data is in "key=value" format 
         * like <Key1>=<Value1>,<Key2>=<Value2>, .....
         *
         * @param selectedFabric cachedFabric
         * @param dbAttributes meta data corresponding to zone database
         */ 
	 public static String getZoneDbMetaData(ZoningFabric selectedFabric,ZoneDatabase dbAttributes)
	 {  
		 
			// Produces text such as "FabricName=f1,FabricId=...,ADEnabled=false". Values must not
			// contain commas, because parseZoneDbMetaData splits on them.
			String equals="=";
			String comma=",";
			StringBuffer metaData=new StringBuffer();
			metaData.append("FabricName");
			metaData.append(equals);
			metaData.append(dbAttributes.getFabricName());
			metaData.append(comma);
			metaData.append("FabricId");
			metaData.append(equals);
			metaData.append(dbAttributes.getFabricId());
			metaData.append(comma);
			metaData.append("AdName");
			metaData.append(equals);
			metaData.append(dbAttributes.getAdName());			
			metaData.append(comma);
			metaData.append("AdNumber");
			metaData.append(equals);
			metaData.append(dbAttributes.getAdNum());
			metaData.append(comma);
			metaData.append("SwitchIp");
			metaData.append(equals);
			metaData.append(dbAttributes.getSeedSwitchIp());
			metaData.append(comma);
			metaData.append("SwitchWwn");
			metaData.append(equals);
			metaData.append(dbAttributes.getSeedSwitchWwn());
			metaData.append(comma);
			metaData.append("SwitchFosVersion");
			metaData.append(equals);
			metaData.append(selectedFabric.getSeedSwitchVersion());
			metaData.append(comma);			
			metaData.append("ADEnabled");
			metaData.append(equals);
			// ADEnabled is taken from isVirtualFabricEnabled() and written as "true" or "false".
			metaData.append((new Boolean(selectedFabric.isVirtualFabricEnabled())).toString());
			
			return metaData.toString();
		 
	 }


	    /**
	     * Parses the meta data for a key.
	     * The result for the key is retured if the key is present 
	     * else an empty string is returned. 
	     * 
	     * @param metaData  meta data in "key=value" format
	     * @param key The key for which the value needs to be extracted
	     *
	     * @return the value for the key
	     */ 
	   public static String parseZoneDbMetaData(String metaData,String key)
	    {
	        String retValue="";

	        // Null or empty metadata or key gives an empty string.
	        if(metaData==null || metaData.length()<=0 || key==null || key.length()<=0)
	           return retValue;
	        
	        StringTokenizer tempTokenizer = new StringTokenizer(metaData,",");

	        // The first token containing the key wins; other tokens are ignored.
	        while(tempTokenizer.hasMoreTokens())
	        {
	                String strElement=tempTokenizer.nextToken();
	                // The key is matched as a substring of the whole token, value included. For
	                // example, the key "Fabric" matches "FabricName=..." because it comes first.
	                if(strElement.indexOf(key)!=-1)
	                {
	                     retValue = extractValue(strElement);
	                     return retValue;
	                }
	        }

	        return retValue;
	    }

	 /**
	  * Returns the text after the first '=', so "AdNumber=3" gives "3" and "a=b=c" gives "b=c". A
	  * token without '=' gives an empty string.
	  */
	 private static String extractValue(String token)
	 {
	    String retValue="";
	    int delimIndex=token.indexOf("=");

	    if(delimIndex!=-1)
	       retValue = token.substring(delimIndex+1);

	    return retValue;
	 }

}
