package com.obroren.web.zoning.fabric;

import com.obroren.common.util.vendor.VendorDecoding;
import com.obroren.web.zoning.ZoneConstants;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The WWN class is used to hold the WWNs.
 */
public class WWN extends ZoneMember implements ZoneConstants {

	public byte[] m_wwn;
	
	    /**
     * Create a WWN; name and wwn are stored in lower case.
     */
    public WWN(String name) {
        // name and wwn hold the same lower-case text, so toString and toFormatedString agree; a
        // null name throws NullPointerException.
        super(name.toLowerCase(), name.toLowerCase());
    }

    /**
     * Return the string value for display in trees
     * Unlike other classes, here we will return full
     * wwn since this is an lowest level and progressive
     * hiding was performed till now. Now we need to 
     * return complete string which is readable.
     */
    public String toString() {
        return this.name;
    }

   /**
     * Return the string fomat value for processing
     * in fab. This is needed in the requests which
     * are sent to the switch.
     */
    public String toFormatedString() {
        return this.wwn;
    }


    /**
     * Return the string named format value for processing
     * in switch based on vendor representation.
     */
    public String toNamedString() {
    	// A non-empty customized name wins over vendor and SCSI text; "" means none is set, and
    	// null would throw here.
    	if(customizedName.length() > 0 ) {
    		return customizedName;
    	}
    	
    	String vendor = this.wwn;
    	
    	// Locked because getVendor fills its cache lazily. Vendor text comes first and the SCSI
    	// string is only a fallback; with vendor "V" the result is "V " followed by the wwn.
    	synchronized( this ){
    		String tempVendor = this.getVendor();
    		if(tempVendor != null && tempVendor.trim().length() > 0) {
    			vendor = tempVendor + " " + this.wwn;
    		} else {
    			String string = getSCSIString(this);
    			if(string != null && string.trim().length() > 0) {
    				vendor = string + " " + this.wwn;
    			}
    		}
    	}
    	return vendor;
    }
    
    /**
     * Depth-first over the children: the first SCSIString found directly or under a child WWN
     * wins, and a child WWN without one does not stop the search. Any exception yields null.
     */
    protected String getSCSIString(WWN wwn) {
    	try{
    		Vector list = wwn.getChildrenList();
    		Iterator iter = list.iterator();
    		while( iter.hasNext()){
    			ZoningElement zm = (ZoningElement) iter.next();
    			if( zm instanceof WWN ){
    				WWN childWWN = (WWN) zm;
    				String string = getSCSIString(childWWN);
    				if(string!=null) return string;
    			} else if( zm instanceof SCSIString ) {
    				SCSIString string = (SCSIString) zm;
    				return string.toFormatedString();
    			}
    		}
    	}catch(Exception exception){
    		return null;
    	}
		return null;
    }
    
    /**
     * setParentPort
     * 
     * Set the parent port for this wwn
     * 
     * @param port  The parent port
     */
    public void setParentPort(ZonePort port){
    	parentPort = port;
    }
    
    /**
     * getParentPort
     * 
     * Get the parent port for this wwn
     * 
     * @return Parent port for this wwn
     */
    public ZonePort getParentPort(){
    	return parentPort;
    }


    /**
     * Rebuilds the node on every call and replaces the stored one.
     */
    public DefaultMutableTreeNode toTreeNode() {

        node = new DefaultMutableTreeNode(this);
        // Sorts the shared children list in place, so every element must be Comparable with the
        // others.
        Collections.sort(childrenList);
        Iterator itr = childrenList.iterator();

        while (itr.hasNext()) {
            ZoningElement ze = (ZoningElement)itr.next();
            if(ze instanceof WWN) {
            	// Ports are compared by reference, so two WWNs with no parent port also match.
            	if( getParentPort() == ((WWN)ze).getParentPort()) {
            		//Show the WWN only if it its same portwise ( Ex : configure wwn and show under ports view )
            		node.add(ze.toTreeNode());
            	}
            } else {
            	node.add(ze.toTreeNode());
            }
        }

        return node;
    }


    /**
     * Create a new zonemember object using this string
     */
    public static WWN fromString(String str) throws IllegalArgumentException {
        // This default name must stay equal to the one in WWNFactory.getInstance().
        return fromString("defaultAD;defaultFabric;defaultZoneDB", str);
    }

    /**
     * Create a new zonemember object using this string
     */
    public static WWN fromString(String zoneDBName, String str) throws IllegalArgumentException {
        if (str == null) {
            throw new IllegalArgumentException("Invalid WWN: " + str);
        }

        // Send wwns in lower case
        str = str.toLowerCase();
        
        // Rejects anything other than eight colon-separated two-digit hex groups.
        if (!isFormatStrictlyValid(str)) {
            String msg = "Wrong WWN format: ";
            throw new IllegalArgumentException(msg + str);
        }

        StringTokenizer stk = new StringTokenizer(str, ":");
        String elem;

        while (stk.hasMoreTokens()) {
            elem = stk.nextToken();
            try {
                if (elem.length() < 1 || elem.length() > 2) {
                    throw new IllegalArgumentException("Wrong WWN format: " + str);
                }
                Integer.parseInt(elem, 16);
            } catch (NumberFormatException excp) {
                throw new IllegalArgumentException("Wrong WWN format: " + str);
            }
        }

        // Returns the existing instance when this text is already registered in that zone
        // database, so equal strings share one object.
        return WWNFactory.getInstance(zoneDBName).createWWN(str);
    }
    
    /**
     * For Adding a wwn from configuration or flat file
     * check whether this wwn to be added is already present in fabric
     */
    public static boolean isWWNPresentInFabric(String str ){
        
        boolean isWWNPresentInFabric = false; // flag
        // Only the default zone database's factory is searched, and the key must match exactly;
        // keys stored through fromString are lower case.
        Hashtable all_ele = WWNFactory.getInstance().elements; // get all elements of WWNFactory
        if( all_ele.containsKey(str)){
           // wwn is already present in fabric
           isWWNPresentInFabric = true;
        }
        return isWWNPresentInFabric;
        
    }

    /**
     * Check the format of WWN string passed    
     * is in the correct way:XX:XX:XX:XX:XX:XX:XX:XX
     */
    public static boolean isFormatStrictlyValid(String str) {

        if (str == null) {
            return false;
        }

        if (str.trim().equals("00:00:00:00:00:00:00:00")) {
            return false;
        }

        // StringTokenizer skips empty groups, so without this check text with nine fields, one of
        // them empty, would still count eight.
        if (str.trim().indexOf("::") != -1) {
            return false;
        }

        StringTokenizer stk = new StringTokenizer(str, ":");

        if (stk.countTokens() != 8) {
            return false;
        }

        // Same reason: a leading or trailing colon produces no token.
        if (str.startsWith(":") ||
            str.endsWith(":")) {
            return false;
        }

        String elem = "";
        int temp = 0;

        while (stk.hasMoreTokens()) {
            elem = stk.nextToken();
            try {
                // Exactly two characters per group, so a one-digit group fails here.
                if (elem.length() != 2 || elem.charAt(0) == '+') {
                    return false;
                }
                temp = Integer.parseInt(elem, 16);
                // parseInt accepts a sign, so a group such as "-1" passes the length test and is
                // caught here.
                if (temp < 0) {
                    return false;
                }
            } catch (NumberFormatException excp) {
                return false;
            }
        }

        return true;
    }

    /**
     * Set the vendor string name.
     */
    public void setVendor(String vnd) {
        vendor = vnd;
    }

    /**
     * Get the vendor of this WWN.
     */
    public String getVendor() {
        // Decoded once and cached; while decoding yields null it is retried on each call.
        // setVendor overrides it.
        if (vendor == null &&
            wwn != null) {
            vendor = VendorDecoding.getVendorFromWWNString(wwn);
        }

        return vendor;
    }

    /**
     * Is the wwn is of type initiatior
     */
    public boolean isInitiator() {
        return isInitiator;
    }

    /**
     * Set the wwn to be a initiator
     */
    public void setIsInitiator(boolean init) {
        isInitiator = init;
    }

    /**
     * Is the wwn of type target
     */
    public boolean isTarget() {
        return isTarget;
    }

    /**
     * Set the wwn to be a target
     */
    public void setIsTarget(boolean tgt) {
        isTarget = tgt;
    }

    /**
     * Is the wwn is of type Node WWN
     */
    public boolean isNodeWWN() {
        return isNodeWWN;
    }

    /**
     * Set the wwn to be a Node WWN
     */
    public void setIsNodeWWN(boolean isNode) {
        isNodeWWN = isNode;
    }

    public void setPid(String spid) {
        pid = spid;
    }

    public String getPid() {
        return pid;
    }
   
    public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceTypeName) {
		deviceType = deviceTypeName;
	}


	public WWN cloneWWN(String uniqueDBIdentifier){
    	// Goes through fromString, so the text is checked again and an instance already registered
    	// in the target database is returned; vendor, flags, pid and customized name are not
    	// copied.
    	return WWN.fromString(uniqueDBIdentifier, this.toFormatedString());
    }

	public String getCustomizedName() {
		return customizedName;
	}

	/**
	 * Must not be null, because toNamedString calls length() on it.
	 */
	public void setCustomizedName(String customizedName) {
		this.customizedName = customizedName;
	}
    
    
    
    /**
     * The ZonePort object to which this WWN belongs.
     */
    private ZonePort parentPort = null;

    /**
     * Is this wwn of type initiator.
     */
    private boolean isInitiator = false;

    /**
     * Is this wwn of type target.
     */
    private boolean isTarget = false;

    /**
     * Is this wwn of type Node WWN.
     */
    private boolean isNodeWWN = false;

    /**
     * String value used to store the Vendor.
     * If find the data null, then call the
     * decoding routines to find decode the
     * given WWN and return the value of the 
     * vendor.
     */
    private String vendor = null;

    private String pid = null;

    private String deviceType = "";

	// Customized display name
	private String customizedName = "";
}
