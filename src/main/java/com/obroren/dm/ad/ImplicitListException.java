package com.obroren.dm.ad;

import com.obroren.da.DataException;

import java.util.List;

/**
 * Exception indicating that a new implicit AD member list is not valid.
 */
public class ImplicitListException extends DataException {
    
    /**
     * The three lists are kept as passed in, with no copies made.
     */
    private List implicit;
    private List members;
    private List intersection;
    
    public ImplicitListException(String msg, List implicit, List members, List intersection) {
        super(msg);
        
        this.implicit = implicit;
        this.members = members;
        this.intersection = intersection;
    }
    
    /**
     * @return The new implicit list
     */
    public List getImplicit() {
        return implicit;
    }
    
    /**
     * @return The list of members that had intersection with the implicit list.
     */
    public List getIntersection() {
        return intersection;
    }
    
    /**
     * @return The list of members that were compared with the implicit list.
     */
    public List getMembers() {
        return members;
    }

    /**
     * The base message is followed by the implicit list, the compared members and their
     * intersection, each rendered by its own toString. A null list is printed as "null".
     */
    public String getMessage() {
        StringBuffer buf = new StringBuffer();
        buf.append(super.getMessage());
        
        buf.append("\nImplicit List:\n");
        buf.append(implicit);
        buf.append("\nMembers compared with:\n");
        buf.append(members);
        buf.append("\nCommon Members:\n");
        buf.append(intersection);
        
        return buf.toString();
    }
}
