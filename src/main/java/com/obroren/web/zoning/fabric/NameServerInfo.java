/*
 * Parses a fabric's name server entries into fixed-order String arrays and builds the zoning model
 * and Swing trees from them. parseData clears earlier state and fetches switch data through
 * loadFabric. It then turns each entry into a port WWN, a node WWN and a SCSI string chained under
 * a ZonePort, indexes the same array in three sorted tables by port WWN, node WWN and PID, and
 * appends it to nsInfoList. The tree builders and lookups read those tables afterwards, so they
 * reflect only the latest parseData call. Role grouping takes device roles from ZoneDBHelper and
 * falls back to the initiator and target flags set during parsing.
 */
package com.obroren.web.zoning.fabric;

import com.obroren.common.util.vendor.VendorDecoding;
import com.obroren.da.SessionInfo;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.SwitchFactory;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.zoning.ProgramResource;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.offline.DeviceInfo;
import com.obroren.web.zoning.offline.ZoneManagerException;
import com.obroren.web.zoning.offline.utils.ZoneDBHelper;
import com.obroren.wtcommon.access.ADContext;
import com.obroren.wtcommon.access.AccessController;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Implementation class for handling name server info
 */
public class NameServerInfo extends SWInfo implements ZoneConstants {

    /**
     * Maps each port WWN string to its entry array. The three tables and nsInfoList hold the same
     * array objects, so a change made through one is seen through all. TreeMap keeps keys sorted,
     * so every list and tree built by iterating a table comes out in WWN string order.
     */
    private TreeMap searchTableByPortWWN = null;
    /**
     * When several ports share one node WWN, each put replaces the previous value, so this table
     * keeps only the last entry parsed for that node, while nsInfoList keeps every entry.
     */
    private TreeMap searchTableByNodeWWN = null;
    /**
     * Keyed by the PID string; a repeated PID also leaves only the last entry for it.
     */
    private TreeMap searchTableByPID = null;

    /**
     * Last tree built by getWWNTreeNode, kept so clear can detach it from whatever parent it was
     * added to.
     */
    private DefaultMutableTreeNode wwnNode = null;
    /**
     * Cached result of getVirtualInitiatorTreeNode; it is returned unchanged until clear sets it
     * back to null.
     */
    private DefaultMutableTreeNode virtualInitiatorNode = null;
    /**
     * Cached result of getDeviceAccessibilityTreeNode; clear only nulls it, so the next call
     * rebuilds it from the current tables.
     */
    private DefaultMutableTreeNode accessibilityNode = null;

    /**
     * Every entry array in parse order, including entries whose WWN or PID keys collided in the
     * tables.
     */
    private Vector nsInfoList = null;

    // Name Server Change time stamp holder
    private long lastNSChangeTimeStamp = -1;
    
    /**
     * Entry key read in parseData; the value "Yes" marks the device as imported, and its port
     * index is then shown as "N/A".
     */
    private final String DEVICE_PORT_XLATE_DOMAIN = "deviceport.xlatedomain";
    /**
     * Constructor
     */
    public NameServerInfo(){
        // The tables must exist before parseData runs, because parseData calls clear first and
        // clear calls clear() on each of them.
        searchTableByPortWWN = new TreeMap();
        searchTableByNodeWWN = new TreeMap();
        searchTableByPID = new TreeMap();
        nsInfoList = new Vector();
    }

    /**
     * Removes all previously loaded data from the object
     */
    protected void clear(){
        
        // Detaching the old tree from its parent means a larger tree that still holds it stops
        // showing devices from the previous parse.
        if (wwnNode!=null)
            wwnNode.removeFromParent();
        wwnNode = null;
        if(virtualInitiatorNode != null)
            virtualInitiatorNode.removeFromParent();
        virtualInitiatorNode = null;
        // The accessibility tree is not detached here, only dropped from the cache.
        accessibilityNode = null;

        searchTableByPortWWN.clear();
        searchTableByNodeWWN.clear();
        searchTableByPID.clear();

        // Blanks each array in place. Because the arrays are shared, a caller still holding one
        // from getNSEntry or getNSInfoList sees only nulls after clear.
        int size = nsInfoList.size();
        for(int i=0; i<size; i++){
            String[] pStr = (String[])nsInfoList.elementAt(i);
            for(int j=0; j<pStr.length;j++)
                pStr[j] = null;
            pStr = null;
        }
        nsInfoList.clear();
    }

    /**
     * To send the fabswitch.html request and process the response
     */
    private void loadFabric(){
        try{
            // The switch page is requested relative to the session URL. The slash is appended only
            // when missing, so "base" and "base/" both resolve to "base/fabswitch.html".
            String launchSwitchIp = SessionInfo.getSessionUrl();
            if(!launchSwitchIp.endsWith("/")) {
                launchSwitchIp+="/";
            }
                String url = launchSwitchIp + "fabswitch.html";
    	        URL urlObj = new URL(url);
    	        SecureRequest rq = new SecureRequest(url, null);
    	        // Sends the request with retries, passing 10000 and 3 to sendWithRetry. The parsed
    	        // switches go to SwitchFactory only when the page yields at least one.
    	        Response rp = rq.sendWithRetry(urlObj, 10000, 3);
    	        String fabswitchData  = rp.getData();
    	        Iterator switchIterator = SwitchUtil.parseInputStream(fabswitchData);
    	        if(switchIterator.hasNext()){
    	        	SwitchFactory.getInstance().getSwitchInfoForZoning(switchIterator, true);
    	        	
    	        }
           
        }catch (Exception e){
            // Any failure is printed and swallowed, so parseData still goes on to parse the name
            // server data after a failed fetch.
            e.printStackTrace();
        }
    }
    
    /**
     * {@inheritDoc}
     */
    public void parseData(String data){
        // The raw text is stored in the inherited rawData field before clear, which does not touch
        // that field.
        rawData = data;

        // The order matters: clear empties the tables before they are refilled, and loadFabric
        // runs before the loop, whose getPortonPortIndex lookups read SwitchFactory.
        clear();
        loadFabric();
        Iterator it = ParseHelper.parseInputString(data);

        // One slot per NS_INFO_KEYS entry, in that order; a key absent from the entry map leaves
        // its slot null.
        int infoSize = NS_INFO_KEYS.length;
        while( it.hasNext() ){
            HashMap map = (HashMap)it.next();
            String[] nsinfo = new String[infoSize];
            for(int i=0; i<infoSize; i++){
                nsinfo[i] = (String)map.get(NS_INFO_KEYS[i]);
                if (NS_INFO_KEYS[i].equals("deviceport.hardaddr")){
                    // Placeholder values are normalized. For example, hard address "000000" or a
                    // missing one becomes "N/A", as does an all-zero IP port.
                    if (nsinfo[i]==null || nsinfo[i].equals("000000")){
                        nsinfo[i] = "N/A";
                    }
                }else if (NS_INFO_KEYS[i].equals("deviceport.ipport")){
                    if (nsinfo[i]==null || nsinfo[i].equals("0.0.0.0.0.0.0.0.0.0.0.0.0.0.0.0")){
                        nsinfo[i] = "N/A";
                    }
                }

            }
            // All three tables receive the same array. A null port WWN, node WWN or PID makes
            // TreeMap.put throw NullPointerException under natural ordering, which ends the parse
            // at this entry.
            searchTableByPortWWN.put(nsinfo[NS_PORTWWN_INDX], nsinfo);
            searchTableByNodeWWN.put(nsinfo[NS_NODEWWN_INDX], nsinfo);
            searchTableByPID.put(nsinfo[NS_PORTID_INDX], nsinfo);
            /* Create NodeWWN and portWWN for each entry and add to tree
            Also add each entry to the port in the fabric tree
            */
            WWN portWWN = WWNFactory.getInstance().createWWN(nsinfo[NS_PORTWWN_INDX]);
            portWWN.setIsNodeWWN(false);

            WWN nodeWWN = WWNFactory.getInstance().createWWN(nsinfo[NS_NODEWWN_INDX]);
            nodeWWN.setIsNodeWWN(true);
            
            try{
                // The vendor for both WWNs is decoded from the node WWN string. Any exception in
                // this block skips to the catch, which overrides both role flags.
                portWWN.setVendor(VendorDecoding.getVendorFromWWNString(nsinfo[NS_NODEWWN_INDX]));
                nodeWWN.setVendor(VendorDecoding.getVendorFromWWNString(nsinfo[NS_NODEWWN_INDX]));
                portWWN.setPid(nsinfo[NS_PORTID_INDX]);
                // A null device type throws here. The catch below then marks both WWNs as target
                // and not initiator.
                String deviceType = nsinfo[NS_INITIATOR_INDX].trim().toLowerCase();
                // Lowercased so the quote search below works on the same text whatever its case; a
                // null symbolic name stays null and skips the check.
                String portSymbolicvalue = nsinfo[NS_PORTSYMBOLICNAME_INDX] == null ? null : nsinfo[NS_PORTSYMBOLICNAME_INDX].trim().toLowerCase();
                boolean isISCSIVirtualInitiator = false;
                if(portSymbolicvalue != null) {
        			// Takes the text after the first quote found at or after index 1, and drops
        			// the last character. For example, a"b" gives start 2 and end 3, so the result
        			// is "b". With no such quote, indexOf gives -1 and start becomes 0, so the
        			// whole string minus its last character is compared.
        			int startIndex = portSymbolicvalue.indexOf("\"",1) + 1;
        			int endIndex = portSymbolicvalue.length() - 1;
        			String initiatorIdentifier = null;
        			if(startIndex != -1 && endIndex != -1 && startIndex < endIndex)
        				initiatorIdentifier = portSymbolicvalue.substring(startIndex, endIndex);
        			if("iSCSI Virtual Initiator".equalsIgnoreCase(initiatorIdentifier))
        				isISCSIVirtualInitiator = true;
                }
                
                // Only an exact (case-insensitive) "Initiator" or a virtual initiator sets the
                // initiator flags. "Initiator+Target" fails that test, gets only isTarget true
                // because it contains "target", and keeps its default initiator flag.
                if(isISCSIVirtualInitiator || deviceType.equalsIgnoreCase("Initiator")){
                    portWWN.setIsInitiator(true);
                    nodeWWN.setIsInitiator(true);
                }
                else{
                    portWWN.setIsTarget( deviceType.contains("Target".toLowerCase()));
                    nodeWWN.setIsTarget( deviceType.contains("Target".toLowerCase()));
                }
            }
            catch(Exception e){
                portWWN.setIsInitiator(false);
                nodeWWN.setIsInitiator(false);
                portWWN.setIsTarget(true);
                nodeWWN.setIsTarget(true);
            }
            try
                {
                    // Keeps the untrimmed-case device type text. A null type throws here and the
                    // node is labelled "Unknown(initiator/target)" instead.
                    nodeWWN.setDeviceType(nsinfo[NS_INITIATOR_INDX].trim());
                }
            catch(Exception ex)
                {
                    nodeWWN.setDeviceType("Unknown(initiator/target)");                 
                }

            // If the factory handed back the same object for both strings, a separate WWN is built
            // from its text. Otherwise addMember below would make the node a member of itself.
            if(nodeWWN == portWWN)
            {
              portWWN = new WWN(nodeWWN.toString());
            }

            nodeWWN.isInFabric(true);
            portWWN.isInFabric(true);

            String s_area = null;
            // Switch ports are looked up by a key of the form domain_portindex, for example "1_12"
            // for domain 1 and port index 12.
            Port tempPort = SwitchFactory.getInstance().getPortonPortIndex(nsinfo[NS_DOMAIN_INDX] + "_" + nsinfo[NS_PORTINDEX_INDX]);
            
            try
            {   
            if (tempPort != null) { 
            	//Use the port index if known, otherwise the area ID
            	if(tempPort.getPortIndex() != -1)
            	{
            		s_area=String.valueOf(tempPort.getPortIndex());
            	}
            	else
            	{
            		s_area=String.valueOf(tempPort.getAreaId());
            	}
             }  else {
                // Without a switch port, the area comes from hex characters 2–3 of the PID. For
                // example, PID "010a00" gives "0a", which is 10, so the area is "10".
                int n_area = Integer.parseInt(nsinfo[NS_PORTID_INDX].substring(2,4), 16);
                s_area = new Integer(n_area).toString();
            }
            } catch (Exception e) {
                // A null or too-short PID, or a non-hex area, falls back to the entry's own port
                // index value.
                s_area = nsinfo[NS_PORTINDEX_INDX];
            }

            // The port is created from domain, the area chosen above and the NS port number.
            ZonePort port = ZonePortFactory.getInstance().createPort(nsinfo[NS_DOMAIN_INDX], s_area, null, null, nsinfo[NS_PORTNUM_INDX]);

            portWWN.setParentPort(port);
           /** 
            * The port index may differ from the area and may be missing in the NS data.
            * Take it from the switch port table when the port is known there,
            * otherwise derive it from the PID.
            */
            if(tempPort != null && !"0".equalsIgnoreCase(nsinfo[NS_PORTNUM_INDX])){
            	// Reached when the switch port is known and the port number is not "0" (a null
            	// port number also counts as not "0"). An existing port index is kept, and only a
            	// null one is filled from the switch port.
            	if(nsinfo[NS_PORTINDEX_INDX] == null){
            		nsinfo[NS_PORTINDEX_INDX] = String.valueOf(tempPort.getPortIndex());
            	}
            }
            else{
                
                //Devices imported from merged fabrics get no port index
                String pIndex=null;
            	try{
                    // Same PID area derivation as above, e.g. "010a00" gives "10". If parsing
                    // fails, the NS port number is used instead.
                    int areaId = Integer.parseInt(nsinfo[NS_PORTID_INDX].substring(2,4), 16);
                    pIndex = new Integer(areaId).toString();
                } catch(Exception e){
                	pIndex = nsinfo[NS_PORTNUM_INDX];
                }
                
                // The flag is read from the raw entry map, because it is not one of the
                // NS_INFO_KEYS slots.
                String isImported = (String)map.get(DEVICE_PORT_XLATE_DOMAIN);
                if("Yes".equalsIgnoreCase(isImported))
                	nsinfo[NS_PORTINDEX_INDX]="N/A";
                else
                	nsinfo[NS_PORTINDEX_INDX]=pIndex;
            }

            // Shared area defaults to "No" when absent, and may be overridden just below.
            if(nsinfo[NS_SHAREDAREA_INDX] == null){
            	nsinfo[NS_SHAREDAREA_INDX] = "No";
            }
            if(tempPort != null){
            	// On those switch kinds the shared area is derived from the port number alone:
            	// ports 16 and up get "Yes" and lower ports "No", replacing any value from the NS
            	// data.
            	if((tempPort.isOnPositron() || tempPort.isOnTriton())){
            		if(tempPort.getPortNumber() > 15){
            			nsinfo[NS_SHAREDAREA_INDX] = "Yes";
            		}else{
            			nsinfo[NS_SHAREDAREA_INDX] = "No";
            		}
            	}
            }

            // Builds the chain port → node WWN → port WWN → SCSI string (inquiry name), which the
            // tree builders walk through getMemberList.
            port.addMember(nodeWWN);
            nodeWWN.addMember(portWWN);
            portWWN.addMember(new SCSIString(nsinfo[NS_INQNAME_INDX],null));
            
            // The array added here is the one already put in the tables. The port index and shared
            // area values filled in after those puts are therefore visible through every lookup.
            nsInfoList.addElement(nsinfo);
        }
    }

    /**
     * Returns a tree of virtual initiators by WWN
     */
    public DefaultMutableTreeNode getVirtualInitiatorTreeNode(){
        int count = 0;
       // Built once and cached; only clear forces a rebuild after new data is parsed.
       if (virtualInitiatorNode != null)
           return virtualInitiatorNode;
        virtualInitiatorNode = new DefaultMutableTreeNode("Virtual Initiators");
        // One candidate per distinct node WWN key, in sorted order, so a virtual initiator shared
        // by several ports is listed once.
        Iterator itr = searchTableByNodeWWN.values().iterator();
        while (itr.hasNext()){
            String[] info = (String[])itr.next();
            String portSymbolicvalue = info[NS_PORTSYMBOLICNAME_INDX];
            if(portSymbolicvalue != null) {
    			// Same quote-based extraction as in parseData. The text is not lowercased here,
    			// but equalsIgnoreCase makes the comparison case-blind anyway.
    			int startIndex = portSymbolicvalue.indexOf("\"",1) + 1;
    			int endIndex = portSymbolicvalue.length() - 1;
    			String initiatorIdentifier = null;
    			if(startIndex != -1 && endIndex != -1 && startIndex < endIndex)
    				initiatorIdentifier = portSymbolicvalue.substring(startIndex, endIndex);
    			if("iSCSI Virtual Initiator".equalsIgnoreCase(initiatorIdentifier)){
                    WWN nodeWWN = WWNFactory.getInstance().createWWN(info[NS_NODEWWN_INDX]);
                    nodeWWN.setIsNodeWWN(true);
                    DefaultMutableTreeNode nNode = new DefaultMutableTreeNode(nodeWWN);
                    virtualInitiatorNode.add(nNode);
                    // The children are the node's member WWNs, each with its SCSI string members
                    // as grandchildren.
                    Iterator itr2 = nodeWWN.getMemberList();
                    while (itr2.hasNext()){
                        WWN vIWWN = (WWN)itr2.next();
                        DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(vIWWN);
                        nNode.add(treeNode);
                        Iterator itr3 = vIWWN.getMemberList();
                        while (itr3.hasNext()){
                            SCSIString str = (SCSIString)itr3.next();
                            DefaultMutableTreeNode strNode = new DefaultMutableTreeNode(str);
                            treeNode.add(strNode);
                        }
                    }
                    count++;
                }
             }
         
       }
        // The label gets a count suffix except for AD0 or the physical fabric in a true AD
        // environment. For example, three virtual initiators in another AD give "Virtual
        // Initiators(3 Devices)".
        if(count > 0)
        {
            String nodeName=virtualInitiatorNode.getUserObject().toString();
            String newNodeName=nodeName;
            
       /*      The device count is not shown for AD0/AD255 
             in a true AD environment  
          */ 
            int ad_ID = AccessController.getContext().getADContext().getADId();
            if(ad_ID == ADContext.AD0 || ad_ID == ADContext.PHYSICAL_FABRIC) {
                if(!AccessController.getContext().getSessionContext().isTrueADEnvironment())
                newNodeName=newNodeName + "(" + count + " Devices)";
            }
            else {
                newNodeName=newNodeName + "(" + count + " Devices)";
            }
                virtualInitiatorNode.setUserObject(newNodeName);
            
        }
        return virtualInitiatorNode;
    } 

    /**
     * Returns the last name server change time stamp, or -1 if not found
     */
    protected long parseNSChangeData(String  nsChangeRawStr){
        // Returns -1 when getTextBetween throws IllegalArgumentException, when no token mentions
        // lastChanged, or when the last such token is not a number.
        long retValue=-1;
        String nsChangeStr = null;
        try{
            nsChangeStr =
                ParseHelper.getTextBetween(nsChangeRawStr, "--BEGIN NS_CHANGES",
                                           "--END NS_CHANGES");
        } catch(IllegalArgumentException iae){
            return retValue;
        }
        // Tokens are split on CR, LF and tab, so each line, or each tab-separated field, is
        // checked separately.
        StringTokenizer stk = new StringTokenizer(nsChangeStr, "\r\n\t");
        while (stk.hasMoreTokens()){

            String tok = stk.nextToken();
            int i = tok.indexOf("lastChanged");
            if (i == -1)
                continue;
            else{
                // Skips the keyword and one separator counted from the token's start. For example,
                // "lastChanged=12345" yields "12345" and returns 12345. When several tokens match,
                // the last one wins.
                String nsChangeValue = tok.substring("lastChanged".length() + 1);
                try{
                    retValue =
                            new Long(nsChangeValue.trim()).longValue();
                } catch(NumberFormatException nfe){
                    // A bad value resets the result to -1, but a later valid lastChanged token can
                    // still set it.
                    retValue= -1;
                    continue;
                }
            }

        } 
        
        return retValue;
    }
    
    /**
     * Returns a Vector containing the name server entries parsed from the given data.
     * The field order follows the NS_INFO_KEYS variable in ZoneConstants
     */
    public Vector getNSData( String  data ){
	// Applies the same key order and "N/A" normalization as parseData, but touches no field. It
	// can be called on any data without disturbing the loaded tables or trees.
	String[] nsinfo;
	Vector retList = new Vector() ;
        Iterator it = ParseHelper.parseInputString(data);

        int infoSize = NS_INFO_KEYS.length;
        while( it.hasNext() ){
            HashMap map = (HashMap)it.next();
            nsinfo = new String[infoSize];
            for(int i=0; i<infoSize; i++){
                nsinfo[i] = (String)map.get(NS_INFO_KEYS[i]);
                if (NS_INFO_KEYS[i].equals("deviceport.hardaddr")){
                    if (nsinfo[i]==null || nsinfo[i].equals("000000")){
                        nsinfo[i] = "N/A";
                    }
                }else if (NS_INFO_KEYS[i].equals("deviceport.ipport")){
                    if (nsinfo[i]==null || nsinfo[i].equals("0.0.0.0.0.0.0.0.0.0.0.0.0.0.0.0")){
                        nsinfo[i] = "N/A";
                    }
                }
            }

            String s_area = null;

            try
            { 
                int n_area = Integer.parseInt(nsinfo[NS_PORTID_INDX].substring(2,4), 16);
                s_area = new Integer(n_area).toString();
            } catch (Exception e) {
                s_area = nsinfo[NS_PORTNUM_INDX];
            }

            // The arrays are returned as parsed. Unlike in parseData, the port index and shared
            // area are not filled in.
            retList.addElement(nsinfo);
        }
	return retList;
    }

    /**
     * find the port of a given node WWN
     * @param wwn node wwn
     *
     */
    public ZonePort WWNToPort(WWN wwn){
	// Looks up by node WWN only. The port is built from domain and NS port number, and null is
	// returned when the node is not in the table.
	String[] info = (String[])(searchTableByNodeWWN.get(wwn.toString()));
	
	if (info!=null)
	{ZonePort port = ZonePortFactory.getInstance().createPort(info[NS_DOMAIN_INDX], info[NS_PORTNUM_INDX], null,wwn.toString());
 
	return port;}
	else
		{return null; }

    }

    /**
     * Return a list of Node WWNs withh added port members
     */
    public List getNodeWWNs() {
        List list = new ArrayList();
        // Yields one new node WWN per distinct node key, in sorted order; ports that share a node
        // are not repeated.
        Iterator itr = searchTableByNodeWWN.values().iterator();
        while (itr.hasNext()) {
            String[] info = (String[])itr.next();
            WWN nodeWWN = WWNFactory.getInstance().createWWN(info[NS_NODEWWN_INDX]);
            nodeWWN.setIsNodeWWN(true);
            list.add(nodeWWN);
        }
        return list;
    }
    
    /**
     * Return a list of Node WWNs withh added port members excluding
     * Virtual Initiators.
     */
    public List getWWNListExcludingVIs() {
        List list = new ArrayList();
        Iterator itr = searchTableByNodeWWN.values().iterator();
        while(itr.hasNext()){
            String[] info = (String[])itr.next();
            // Uses the same quote-based test as getWWNTreeNode to drop iSCSI virtual initiators;
            // entries with no symbolic name are kept.
            String portSymbolicvalue = info[NS_PORTSYMBOLICNAME_INDX];
            String initiatorIdentifier = null;
            if(portSymbolicvalue != null) {
                int startIndex = portSymbolicvalue.indexOf("\"",1) + 1;
                int endIndex = portSymbolicvalue.length() - 1;
                if(startIndex != -1 && endIndex != -1 && startIndex < endIndex)
                    initiatorIdentifier = portSymbolicvalue.substring(startIndex, endIndex);
            }
            if(initiatorIdentifier != null && "iSCSI Virtual Initiator".equalsIgnoreCase(initiatorIdentifier))
                continue; //We should not process virtual initiators
            WWN nodeWWN = WWNFactory.getInstance().createWWN(info[NS_NODEWWN_INDX]);
            nodeWWN.setIsNodeWWN(true);
            list.add(nodeWWN);
        }
        return list;
    }

    /**
     * Adds the unknown, host, storage and host-and-storage device nodes to the given root
     */
    
    public void getRoleBasedDeviceNodes(DefaultMutableTreeNode root)
    {
        List deviceInfoList = null;
        // Virtual initiators are excluded before any role lookup, so they never appear under the
        // role categories.
        List nodeWwnList = getWWNListExcludingVIs();
        
        try
        {
            // 1 selects the port WWNs
            List portWwnList = Arrays.asList(this.getWWNArray(PORT_ONLY));
            // Node and port WWNs are sent together so ZoneDBHelper can return roles for both
            // levels in one call.
            List nodeAndPortWwnList = new ArrayList();
            nodeAndPortWwnList.addAll(nodeWwnList);
            nodeAndPortWwnList.addAll(portWwnList);
            
            deviceInfoList = ZoneDBHelper.getWWNRoleList(nodeAndPortWwnList);
        }
        catch(ZoneManagerException e)
        {
            // With no role data every port takes the fallback path in getRoleBasedPortNodes,
            // grouped by the initiator and target flags set during parseData.
            deviceInfoList = new ArrayList();//Initialize to avoid null pointer
            System.err.println("NameServerInfo.getRoleBasedDeviceNodes()> " + e.getErrorCode());            
        }
        
        DefaultMutableTreeNode hostNode = new DefaultMutableTreeNode(ProgramResource.getBundle().getString("HOSTS"));
        DefaultMutableTreeNode storageNode = new DefaultMutableTreeNode(ProgramResource.getBundle().getString("STORAGE"));
        DefaultMutableTreeNode hostAndStorageNode = new DefaultMutableTreeNode(ProgramResource.getBundle().getString("HOST_AND_STORAGE"));
        DefaultMutableTreeNode unknownNode = new DefaultMutableTreeNode(ProgramResource.getBundle().getString("UNKNOWN_DEVICES"));
        
        // Lookups below use toString() of each WWN, so this map is read by WWN string.
        Map wwnToRoleMap = ZoneDBHelper.getMapForDeviceInfo(deviceInfoList);
        
        Iterator wwnIter = nodeWwnList.iterator();
        while(wwnIter.hasNext())
        {
            WWN deviceNodeWwn = (WWN)wwnIter.next();
            deviceNodeWwn.setIsNodeWWN(true);
            
            // A non-empty device name from the role data becomes the node's customized name;
            // otherwise the node keeps its default display.
            Object deviceInfo = wwnToRoleMap.get(deviceNodeWwn.toString());
            if(deviceInfo != null)
            {
                String deviceName = ((DeviceInfo)deviceInfo).getDeviceName();
                if(deviceName != null && deviceName.length() > 0)
                {
                    deviceNodeWwn.setCustomizedName(deviceName);
                }
            }
            
            // Each device adds its grouped port nodes into the four category nodes passed in.
            getRoleBasedPortNodes(deviceNodeWwn, wwnToRoleMap, unknownNode, hostNode, storageNode, hostAndStorageNode);
        }
        if(root != null)
        {   /** Following inserts into parent member list.
                Inorder to maintain the sequence, the following order to be preserved. */
            root.add(unknownNode);        
            root.add(hostNode);
            root.add(storageNode);
            root.add(hostAndStorageNode);
        }
    }
    
    /**
     * Sorts the port WWNs of a device node into the role category nodes
     */
    private Map getRoleBasedPortNodes(WWN deviceNodeWwn, Map wwnToRoleMap, DefaultMutableTreeNode unknownNode, 
            DefaultMutableTreeNode hostNode, DefaultMutableTreeNode storageNode, DefaultMutableTreeNode hostAndStorageNode)
    {
        // At most one copy of the device node per role. A device whose ports have different roles
        // appears under several categories, each copy holding only the matching ports.
        DefaultMutableTreeNode deviceWwnUnknownNode = null;
        DefaultMutableTreeNode deviceWwnHostNode = null;
        DefaultMutableTreeNode deviceWwnStorageNode = null;
        DefaultMutableTreeNode deviceWwnHostAndStorageNode = null;        
        
        // Role code to device tree node, so later ports with the same role reuse the copy created
        // by the first.
        Map roleToTreeNodeWwnMap = new HashMap();
        Iterator portWwnIter = deviceNodeWwn.getMemberList();
        while(portWwnIter.hasNext())
        {
            WWN portWwn = (WWN)portWwnIter.next();
            DefaultMutableTreeNode portWwnNode = new DefaultMutableTreeNode(portWwn);
            // SCSI string children are attached before the port node is placed, so each category
            // shows the full port subtree.
            this.getScsiStringChildNodes(portWwn, portWwnNode);
            
            Object obj = null;
            Object deviceInfo = wwnToRoleMap.get(portWwn.toString());
            if(deviceInfo != null)
            {
                String customizedDeviceName = ((DeviceInfo)deviceInfo).getCustomDeviceName();
                String deviceName = ((DeviceInfo)deviceInfo).getDeviceName();
                // The port gets the device name, not the custom name, and only when both names are
                // non-empty.
                if(customizedDeviceName != null && customizedDeviceName.length() > 0
                        && deviceName != null && deviceName.length() > 0)
                    portWwn.setCustomizedName(deviceName);

                Integer intObj = null;
                // Codes 0 to 3 map to unknown, host, storage and host-and-storage. Any other code
                // matches no case, and the port node is then placed nowhere.
                switch(((DeviceInfo)deviceInfo).getDeviceType())
                {
                    case 0: //UNKNOWN
                        intObj = new Integer(0);
                        obj = roleToTreeNodeWwnMap.get(intObj);
                        if(obj == null)
                        {
                            deviceWwnUnknownNode = new DefaultMutableTreeNode(deviceNodeWwn);
                            roleToTreeNodeWwnMap.put(intObj, deviceWwnUnknownNode);
                        }
                        else
                            deviceWwnUnknownNode = (DefaultMutableTreeNode) obj;
                        deviceWwnUnknownNode.add(portWwnNode);                       
                        break;
                    case 1: //HOST
                        intObj = new Integer(1);
                        obj = roleToTreeNodeWwnMap.get(intObj);
                        if(obj == null)
                        {
                            deviceWwnHostNode = new DefaultMutableTreeNode(deviceNodeWwn);
                            roleToTreeNodeWwnMap.put(intObj,deviceWwnHostNode);
                        }
                        else
                            deviceWwnHostNode = (DefaultMutableTreeNode) obj;
                        deviceWwnHostNode.add(portWwnNode);
                        break;
                    case 2: //STORAGE
                        intObj = new Integer(2);
                        obj = roleToTreeNodeWwnMap.get(intObj);
                        if(obj == null)
                        {
                            deviceWwnStorageNode = new DefaultMutableTreeNode(deviceNodeWwn);
                            roleToTreeNodeWwnMap.put(intObj,deviceWwnStorageNode);
                        }
                        else
                            deviceWwnStorageNode = (DefaultMutableTreeNode) obj;
                        deviceWwnStorageNode.add(portWwnNode);
                        break;
                    case 3: //HOST_AND_STORAGE
                        intObj = new Integer(3);
                        obj = roleToTreeNodeWwnMap.get(intObj);
                        if(obj == null)
                        {
                            deviceWwnHostAndStorageNode = new DefaultMutableTreeNode(deviceNodeWwn);
                            roleToTreeNodeWwnMap.put(intObj,deviceWwnHostAndStorageNode);
                        }
                        else
                            deviceWwnHostAndStorageNode = (DefaultMutableTreeNode) obj;
                        deviceWwnHostAndStorageNode.add(portWwnNode);                        
                }
            }
            else
            {
                // Without a role entry the port is placed from its parse-time flags: both flags
                // give host-and-storage, initiator alone gives host, target alone gives storage,
                // and neither gives unknown.
                System.out.println("NameServerInfo.getRoleBasedPortNodes()> Entry not found in FM DB for " + portWwn.toString());
                //Configure host ports accordingly if detected in NS, if not put into unknown category
                if( portWwn.isInitiator() && portWwn.isTarget())
                {
                    obj = roleToTreeNodeWwnMap.get(new Integer(3));
                    if(obj == null)
                    {
                        deviceWwnHostAndStorageNode = new DefaultMutableTreeNode(deviceNodeWwn);
                        roleToTreeNodeWwnMap.put(new Integer(3),deviceWwnHostAndStorageNode);
                    }
                    else
                        deviceWwnHostAndStorageNode = (DefaultMutableTreeNode) obj;
                    deviceWwnHostAndStorageNode.add(portWwnNode);
                }
                else if(portWwn.isInitiator())
                {
                    obj = roleToTreeNodeWwnMap.get(new Integer(1));
                    if(obj == null)
                    {
                        deviceWwnHostNode = new DefaultMutableTreeNode(deviceNodeWwn);
                        roleToTreeNodeWwnMap.put(new Integer(1),deviceWwnHostNode);
                    }
                    else
                        deviceWwnHostNode = (DefaultMutableTreeNode) obj;
                    deviceWwnHostNode.add(portWwnNode);
                }
                else if(portWwn.isTarget())
                {
                    obj = roleToTreeNodeWwnMap.get(new Integer(2));
                    if(obj == null)
                    {
                        deviceWwnStorageNode = new DefaultMutableTreeNode(deviceNodeWwn);
                        roleToTreeNodeWwnMap.put(new Integer(2),deviceWwnStorageNode);
                    }
                    else
                        deviceWwnStorageNode = (DefaultMutableTreeNode) obj;
                    deviceWwnStorageNode.add(portWwnNode);                    
                }
                else //Put it into unknown
                {
                    obj = roleToTreeNodeWwnMap.get(new Integer(0));
                    if(obj == null)
                    {
                        deviceWwnUnknownNode = new DefaultMutableTreeNode(deviceNodeWwn);
                        roleToTreeNodeWwnMap.put(new Integer(0),deviceWwnUnknownNode);
                    }
                    else
                        deviceWwnUnknownNode = (DefaultMutableTreeNode) obj;
                    deviceWwnUnknownNode.add(portWwnNode);                    
                }
            }
        }
        // The per-role device nodes are attached only after all ports are placed, and only for
        // roles that received at least one port.
        if(deviceWwnUnknownNode != null)
            unknownNode.add(deviceWwnUnknownNode);
        if(deviceWwnHostNode != null)
            hostNode.add(deviceWwnHostNode);
        if(deviceWwnStorageNode != null)
            storageNode.add(deviceWwnStorageNode);
        if(deviceWwnHostAndStorageNode != null)
            hostAndStorageNode.add(deviceWwnHostAndStorageNode);
        return roleToTreeNodeWwnMap;
    }
    
    /**
     * Adds a child node for each SCSI string of the port WWN
     */
    private void getScsiStringChildNodes(WWN portWwn, DefaultMutableTreeNode portWwnNode)
    {
        // Each member of the port WWN is cast to SCSIString, matching the single SCSI string added
        // per port in parseData.
        Iterator scsiStringIter = portWwn.getMemberList();
        while (scsiStringIter.hasNext())
        {
            SCSIString str = (SCSIString)scsiStringIter.next();
            DefaultMutableTreeNode strNode = new DefaultMutableTreeNode(str);
            portWwnNode.add(strNode);               
        }
    }
    
    public DefaultMutableTreeNode getDeviceAccessibilityTreeNode() {
        // Default label for the accessibility tree; the result is cached as in the private
        // overload.
        return getDeviceAccessibilityTreeNode("Device Accessibility");
    }

    private DefaultMutableTreeNode getDeviceAccessibilityTreeNode(String nodeName) {
        // Cached until clear nulls the field; a different nodeName has no effect once the tree has
        // been built.
        if (accessibilityNode != null)
            return accessibilityNode;
        accessibilityNode =new DefaultMutableTreeNode(nodeName);
        Iterator itr = searchTableByNodeWWN.values().iterator();
        while (itr.hasNext()){
            String[] info = (String[])itr.next();
            String portSymbolicvalue = info[NS_PORTSYMBOLICNAME_INDX];
            // Every node entry with a non-null symbolic name is added, virtual initiators
            // included. Entries with a null symbolic name are left out.
            if(portSymbolicvalue != null) {
    			int startIndex = portSymbolicvalue.indexOf("\"",1) + 1;
    			int endIndex = portSymbolicvalue.length() - 1;
    			String initiatorIdentifier = null;
    			if(startIndex != -1 && endIndex != -1 && startIndex < endIndex)
    				initiatorIdentifier = portSymbolicvalue.substring(startIndex, endIndex);
			
                    WWN nodeWWN = WWNFactory.getInstance().createWWN(info[NS_NODEWWN_INDX]);
                    nodeWWN.setIsNodeWWN(true);
                    DefaultMutableTreeNode nNode = new DefaultMutableTreeNode(nodeWWN);
                    accessibilityNode.add(nNode);
                    
                    Iterator itr2 = nodeWWN.getMemberList();
                    while (itr2.hasNext()){
                        WWN portWWN = (WWN)itr2.next();
                        DefaultMutableTreeNode pNode = new DefaultMutableTreeNode(portWWN);
                        nNode.add(pNode);
                        
                        Iterator itr3 = portWWN.getMemberList();
                        while (itr3.hasNext()){
                            SCSIString str = (SCSIString)itr3.next();
                            DefaultMutableTreeNode strNode = new DefaultMutableTreeNode(str);
                            pNode.add(strNode);
                        }
                        
                    }
                }
            }
        return accessibilityNode;
    }  

    public DefaultMutableTreeNode getWWNTreeNode(boolean refresh) {
        // Uses the default label "WWNs"; the port count suffix is not forced.
        return getWWNTreeNode("WWNs", refresh);
    }

    public DefaultMutableTreeNode getWWNTreeNode(String nodeName) {
        return getWWNTreeNode(nodeName, false);
    }
    
   public DefaultMutableTreeNode getWWNTreeNode() {
        return getWWNTreeNode("WWNs");
    }
   
    public DefaultMutableTreeNode getWWNTreeNode(String nodeName, boolean refresh) {
        return getWWNTreeNode(nodeName, refresh, false);
    }
    
    public DefaultMutableTreeNode getWWNTreeNode(String nodeName, boolean refresh, boolean portWWNCountRequired) {
       // Rebuilt on every call, and the new tree replaces the field. clear will detach only the
       // most recent tree.
       wwnNode = new DefaultMutableTreeNode(nodeName);
    
        Iterator itr = searchTableByNodeWWN.values().iterator();
        int count = 0;
        int portCount = 0;
        while (itr.hasNext()){
            String[] info = (String[])itr.next();
            String portSymbolicvalue = info[NS_PORTSYMBOLICNAME_INDX];
            String initiatorIdentifier = null;
            if(portSymbolicvalue != null) {
    			int startIndex = portSymbolicvalue.indexOf("\"",1) + 1;
    			int endIndex = portSymbolicvalue.length() - 1;
    			if(startIndex != -1 && endIndex != -1 && startIndex < endIndex)
    				initiatorIdentifier = portSymbolicvalue.substring(startIndex, endIndex);
            }
            // Virtual initiators are skipped, so they count toward neither total.
            if(initiatorIdentifier != null && "iSCSI Virtual Initiator".equalsIgnoreCase(initiatorIdentifier))
                continue; //We should not process virtual initiators      
            WWN nodeWWN = WWNFactory.getInstance().createWWN(info[NS_NODEWWN_INDX]);            
            nodeWWN.setIsNodeWWN(true);
            DefaultMutableTreeNode nNode = new DefaultMutableTreeNode(nodeWWN);
            wwnNode.add(nNode);
            Iterator itr2 = nodeWWN.getMemberList();            
            
            while (itr2.hasNext()){
                ZoningElement portWWN = (ZoningElement)itr2.next();
                DefaultMutableTreeNode pNode = new DefaultMutableTreeNode(portWWN);
                nNode.add(pNode);
                Iterator itr3 = portWWN.getMemberList();
                while (itr3.hasNext()){
                    Object str = itr3.next();
                    DefaultMutableTreeNode strNode = new DefaultMutableTreeNode(str);
                    pNode.add(strNode);
                }
                portCount++;                
            }
            count++;
        }
        if(count > 0)
        {
            // The label defaults to the node count. AD0 or the physical fabric uses the port count
            // outside a true AD environment and no suffix inside one. Other ADs use the port count
            // only when portWWNCountRequired is set. For example, 2 nodes with 3 ports in another
            // AD give "WWNs(2 Devices)", or "WWNs(3 Devices)" with the flag set.
            int ad_ID = AccessController.getContext().getADContext().getADId();
            String newNodeName=nodeName + "(" + count + " Devices)";
            
            if(ad_ID == ADContext.AD0 || ad_ID == ADContext.PHYSICAL_FABRIC)
            {   if(!AccessController.getContext().getSessionContext().isTrueADEnvironment())
                    newNodeName=nodeName + "(" + portCount + " Devices)";
                else
                    newNodeName=nodeName;
            }
            else
            {   if(portWWNCountRequired)
                    newNodeName= nodeName + "(" + portCount + " Devices)";
            }
            wwnNode.setUserObject(newNodeName);         
         }
        return wwnNode;
    } 



    /**Returns the WWNs as WWN objects: port WWNs for 1, node WWNs for 2,
     * both for any other value
     */
     public Object[] getWWNArray(int nodeOrPort) {
         Iterator itr=null;

         // For NODE_ONLY the node table gives one entry per distinct node WWN. Any other value
         // reads the port table, so with ALL a node WWN shared by several ports is added once per
         // port.
         if (nodeOrPort == NODE_ONLY) itr = searchTableByNodeWWN.values().iterator();
         else itr = searchTableByPortWWN.values().iterator();

         Vector wwns = new Vector();
         while (itr.hasNext()){
             String[] info = (String[])itr.next();
	     // The two conditions are independent, so ALL adds the port WWN and then the node WWN from
	     // the same entry.
	     if (nodeOrPort!=NODE_ONLY)
		     wwns.add(WWNFactory.getInstance().createWWN(info[NS_PORTWWN_INDX]));
	     if (nodeOrPort!=PORT_ONLY)
       	     		wwns.add(WWNFactory.getInstance().createWWN(info[NS_NODEWWN_INDX]));
         }
         return wwns.toArray();
    }

    public Object[] getWWNArray() {
       return getWWNArray(ALL);
    }
    
    /**Returns an Iterator of String in the form <NodeWWN>--><SCSI string> 
     * that are on the given port
     */
    public Iterator findWWNsOnPort(ZonePort port) {
        // Scans distinct node entries; a node with several ports contributes at most one line,
        // from the entry kept for it in the table.
        Vector v = new Vector();
        Iterator itr = searchTableByNodeWWN.values().iterator();
        while (itr.hasNext()) {
            String[] info = (String[])itr.next();
            // Both domain and port number must match the ZonePort strings exactly. A match yields,
            // for example, "<node WWN>--><inquiry name>".
            if (info[NS_DOMAIN_INDX].equals(port.getDomain()) && info[NS_PORTNUM_INDX].equals(port.getPort())) {
		        v.addElement(info[NS_NODEWWN_INDX] + "-->" +info[NS_INQNAME_INDX]);      
	    }
        } 
        return v.iterator();
    }
    
    public Vector getNSInfoList(){
        // Returns the live Vector itself, so callers see the entries blanked and emptied by the
        // next clear.
        return nsInfoList;
    }
    
    public String[] getNSEntry(WWN wwn){
        String[] nsEntry=null;


        // Port WWNs are checked before node WWNs, and the returned array is the shared one, so
        // changes to it affect every table.
        if (searchTableByPortWWN.containsKey(wwn.toString())){
            nsEntry = (String[])searchTableByPortWWN.get(wwn.toString());
        }else if (searchTableByNodeWWN.containsKey(wwn.toString())){
                nsEntry = (String[])searchTableByNodeWWN.get(wwn.toString());
            }else return null;

        return nsEntry;

    }

    public String[] getNSEntry(String wwn){
        String[] nsEntry=null;


        // Same lookup order as the WWN overload, keyed by the string as given, with no case or
        // format change.
        if (searchTableByPortWWN.containsKey(wwn)){
            nsEntry = (String[])searchTableByPortWWN.get(wwn);
        }else if (searchTableByNodeWWN.containsKey(wwn)){
                nsEntry = (String[])searchTableByNodeWWN.get(wwn);
            }else return null;

        return nsEntry;

    }

    /**
    * Setter method for name server time stamp
    */
    protected void setNSTimeStamp(long nsChangeTime){
        // Stores the value as given; -1 is the initial value and is also what parseNSChangeData
        // returns when it finds nothing.
        lastNSChangeTimeStamp = nsChangeTime;
    }
    
    /**
    * Getter method for name server time stamp
    */
    protected long getNSTimeStamp(){
        return lastNSChangeTimeStamp;
    }
}
