/*
 * Declares what a discovery domain exposes: name, member count, config status, members as a Vector
 * and its associated sets, plus setters; DDImpl.updateFrom reads an incoming DD only through these
 * getters.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.Vector;

/**
 * DD interface
 * 
 * 
 */
public interface DD extends DomainObjectI
{

       public String getName();
       
       public int getMemberCount();
       
       public Collection getConfigStatus();
       
       public Collection getAssociatedDDSets();
       
       public Vector getMembers();
       
       public void setAssociatedDDSets(Collection associatedDDSet);
       
       public void setMemberCount(int memCount);
       
       public void setDDMembers(Vector ddMembers);
       
       public void setDDMembers(Vector ddMembers, boolean fireEvent);
       
}
