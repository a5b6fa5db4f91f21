/*
 * Holds one discovery domain: its name as key, a member count kept apart from the member Vector, a
 * config status collection, and a map of the sets it belongs to. Data enters through setters or
 * through updateFrom, which copies fields from another DD and then fires a changed
 * ModelChangeEvent to listeners. compareTo and toString both go by the name.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * DD implementation
 *
 */
public class DDImpl extends DomainObject implements DD, Comparable
{
    
    private String name;     /* DD name (unique) */
    /**
     * Stored as given; setDDMembers never touches it, so it can differ from members.size().
     */
    private int memberCount; /* DD Member Count */
    private Collection configStatus;
    /**
     * isMember tests this with contains, so entries are compared with equals against the iqn
     * string.
     */
    private Vector members;
    /**
     * Built by setAssociatedDDSets; getAssociatedDDSets and toChecksumString read it without a
     * null check, so it has to be set before either is called.
     */
    private HashMap ddSets;
    
    /**
     * Constructor for DDImpl
     * 
     * @param String DD Name
     */
    public DDImpl(String name)
    {
        this.name = name;
    }
    
    /**
     * Sets the DD name.
     * 
     * @param name
     *            DD name
     */
    public void setName(String name)
    {
        this.name = name;
    }
    
    /**
     * Sets the number of members in the DD
     * 
     * @param count
     *            memberCount
     */
    public void setMemberCount(int count)
    {
        this.memberCount = count;
    }
    
    public void setConfigStatus(Collection configStatus)
    {
        this.configStatus = configStatus;
    }
    
    public Vector getMembers()
    {
        return members;
    }
    
    public Collection getConfigStatus()
    {
        return configStatus;
    }
    
    public Collection getAssociatedDDSets()
    {
        // The values are copied into a new list, so callers can change the list without touching
        // the map.
        Collection associatedDDSets = new ArrayList();
        
        Iterator iterator = ddSets.values().iterator();
        while (iterator.hasNext())
            associatedDDSets.add(iterator.next());
        
        return associatedDDSets;
    }
    
    /**
     * Get the number of members in the given DD
     * 
     * @return int member count for the DD
     */
    public int getMemberCount()
    {
        return memberCount;
    }
    
    /**
     * Get the name of the given DD
     * 
     * @return String name of the DD
     */
    public String getName()
    {
        return name;
    }
    
    public boolean isCommitted()
    {
        return false;
    }
    
    public void setAssociatedDDSets(Collection ddSet)
    {
        ddSets = DomainObject.convertCollectionOfDomainObjectsToMap(ddSet);
    }
    
    public void setDDMembers(Vector ddMembers)
    {
        try
        {
            this.members = ddMembers;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Works like the one-argument form, but when fireEvent is true it fires a changed event after
     * storing the vector, so listeners see the new members.
     */
    public void setDDMembers(Vector ddMembers, boolean fireEvent)
    {
        try
        {
            this.members = ddMembers;
            
            if (fireEvent)
            {
                ModelChangeEvent mce = new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED);
                fireModelChange(mce);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.obroren.dm.DomainObjectI#getKey()
     */
    public Object getKey()
    {
        return name;
    }
    
    public boolean isMember(String iqn)
    {
        if (members.contains(iqn))
            return true;
        
        return false;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.obroren.dm.DomainObjectI#toChecksumString()
     */
    public String toChecksumString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("MemberCount: ").append(memberCount).append(" Name: ").append(name);
        sb.append(" Associated DDSets: ");
        // Each set is appended through its toString in HashMap iteration order, which is not
        // defined.
        for (Iterator itr1 = ddSets.values().iterator(); itr1.hasNext();)
        {
            sb.append(itr1.next());
        }
        
        return sb.toString();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.obroren.dm.DomainObjectI#updateFrom(com.obroren.dm.DomainObjectI)
     */
    public void updateFrom(DomainObjectI domainObject)
    {
        // Any DomainObjectI that is not a DD throws ClassCastException here.
        DD dd = (DD) domainObject;
        
        this.setName(dd.getName());
        
        this.setMemberCount(dd.getMemberCount());
        
        // A null member vector or null set collection from the source leaves the current value in
        // place, while name, count and config status are always overwritten, even with null.
        if (dd.getMembers() != null)
            this.setDDMembers(dd.getMembers());
        
        if (dd.getAssociatedDDSets() != null)
            setAssociatedDDSets(dd.getAssociatedDDSets());
        
        setConfigStatus(dd.getConfigStatus());
        
        // One event fires per update, after every field has been copied.
        ModelChangeEvent mce = new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED);
        fireModelChange(mce);
    }
    
    /**
     * Each element is keyed by itself: domain objects map to themselves and any other value is
     * wrapped in an Iqn. A null collection gives an empty map, and equal elements collapse into
     * one entry.
     */
    public static HashMap convertCollectionOfObjectsToMap(Collection objects)
    {
        HashMap objectMap = new HashMap();
        
        if (objects != null)
        {
            Iterator it = objects.iterator();
            while (it.hasNext())
            {
                
                Object obj = it.next();
                if (obj instanceof DomainObjectI)
                {
                    objectMap.put(obj, (DomainObjectI) obj);
                }
                else
                {
                    Iqn iqn = new Iqn(obj);
                    objectMap.put(obj, iqn);
                }
            }
            
            return objectMap;
        }
        
        return objectMap;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return name;
    }
    
    /**
     * @param arg0
     * @return int
     */
    public int compareTo(Object arg0)
    {
        int index = -1;
        DDImpl dd = null;

        if(arg0 instanceof DDImpl) {
        	dd = (DDImpl)arg0;
        }
        // Orders by name with String.compareTo, so "dd1" sorts before "dd2".
        index = this.getName().compareTo(dd.getName());
        return index;
    }
    
}
