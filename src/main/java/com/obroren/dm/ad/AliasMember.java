/*
 * Represents an alias member identified solely by its name; the attached ADAlias plays no part in
 * equality, hashing or ordering.
 */
package com.obroren.dm.ad;

public class AliasMember extends ADMember {
    private String name;
    private ADAlias alias;
    
    /**
     * Creates an alias member with the given name.
     */
    public AliasMember(String name) {
        super(ADMemberType.ALIAS);
        this.name = name;
    }
    
    /**
      * @return the name
      */
    public String getName() {
	return name;
    }

    public int hashCode()
    {
        return name.hashCode();
    }


    public int compareTo(Object o){
		AliasMember alias = (AliasMember) o;
		// A null name sorts before any non-null name and compares equal to another null name.
		if(name == null)
			return alias.name == null ? 0 : -1;
		return name.compareTo(alias.name);
    }

    public boolean equals(Object o){
   		if(!(o instanceof AliasMember))
   			return false;
   		// Equal names give equal members, matching hashCode, so BaseMemberContainer's sets treat
   		// same-named aliases as one member.
   		return compareTo(o) == 0;
    }

    public ADAlias getAlias() {
        return alias;
    }

    public void setAlias(ADAlias alias) {
        this.alias = alias;
    }
    
    /**
     * Returns the ALIAS integer code, consistent with the type passed to the base constructor.
     */
    public int getMemberType() {
        return ADMemberType.ALIAS_VALUE;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer("AliasMember[");
        sb.append("name=").append(name);
        sb.append("]");
        return sb.toString();
    }
}
