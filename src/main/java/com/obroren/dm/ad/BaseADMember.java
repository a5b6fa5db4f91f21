/*
 * Holds four flags for a member and answers personality queries from them: OFFLINE, EXPLICIT and
 * INDIRECT are the negations of online, implicit and direct.
 */
package com.obroren.dm.ad;

public abstract class BaseADMember extends ADMember {
	private boolean controllable;
	private boolean direct;
	private boolean implicit;
	private boolean online;

	/**
	 * All flags start false, so such a member counts as offline, explicit and indirect, and not
	 * controllable.
	 */
	public BaseADMember( ADMemberType type) {
		this( type, false, false, false, false);
    }

	public BaseADMember( ADMemberType type, boolean controllable, boolean direct,
						 boolean implicit, boolean online) {
	  	super( type);
		this.controllable = controllable;
		this.direct = direct;
		this.implicit = implicit;
		this.online = online;
    }

   	public boolean isControllable(){
     	return controllable;
    }

    public boolean isDirect(){
     	return direct;
    }

    public boolean isOnline(){
     	return online;
    }

    public boolean isImplicit(){
     	return implicit;
    }

    /**
    * Returns true if this member has specified personality.
    */
    public boolean hasPersonality(ADMemberPersonality personality) {
		boolean retval = false;
		// Switches on the integer code, so a personality whose code matches no case returns false.
		switch (personality.getIntValue()) {
	    case ADMemberPersonality.ONLINE_VALUE:
			if (isOnline()) {
		    	retval = true;
			}
			break;
	    case ADMemberPersonality.OFFLINE_VALUE:
			if (!isOnline()) {
		    	retval = true;
			}
			break;
	    case ADMemberPersonality.DIRECT_VALUE:
			if (isDirect()) {
		    	retval = true;
			}
			break;
	    // EXPLICIT is read as not implicit, independent of direct; e.g. direct=false,
	    // implicit=false gives EXPLICIT true and DIRECT false.
	    case ADMemberPersonality.EXPLICIT_VALUE:
			if (!isImplicit()) {
		    	retval = true;
			}
			break;
	    case ADMemberPersonality.IMPLICIT_VALUE:
			if (isImplicit()) {
		    	retval = true;
			}
			break;
	    case ADMemberPersonality.INDIRECT_VALUE:
			if (!isDirect()) {
		    	retval = true;
			}
			break;
	    case ADMemberPersonality.CONTROLLABLE_VALUE:
			if (isControllable()) {
		    	retval = true;
			}
			break;
		}
		return retval;
    }

	public void setControllable(boolean b){
    	controllable = b;
    }

    public void setDirect(boolean b) {
	direct = b;
    }

    public void setImplicit(boolean b){
  		implicit = b;
    }

    public void setOnline(boolean b){
    	online = b;
    }

    /**
     * The output starts with a separator and lists only the four flags, without the member type.
     */
    public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(", direct=").append(direct);
		buf.append(", online=").append(online);
		buf.append(", implicit=").append(implicit);
		buf.append(", controllable=").append(controllable);
		return buf.toString();
    }
}
