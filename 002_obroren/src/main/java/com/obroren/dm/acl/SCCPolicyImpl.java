/*
 * Models one SCC policy as a DomainObject: a name, an integer status and a Vector of members,
 * keyed by name and status. The two-argument setMembers records member changes in the inherited
 * property map. computeModifiedMembers compares an earlier member list with the current one and
 * fills the removed and added lists, which callers read through their getters. updateFrom takes
 * members and status from another policy without recording them.
 */
package com.obroren.dm.acl;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class SCCPolicyImpl extends DomainObject implements SCCPolicy  {


    private String policyName;
    private int status;
    private int scope;
    /**
     * Starts as an empty Vector so iteration works before any setter runs; both setters store the
     * caller's Vector itself.
     */
    private Vector policyMembers = new Vector();
    private boolean isAcceptingDistributions;
    private ArrayList removedMembers;
    private ArrayList addedMembers;
    private ArrayList updatedMembers;


    public String getPolicyName() {
        return policyName;
    }

    public void setPolicyName(String name) {
        this.policyName = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }



    public Vector getMembers() {
        return policyMembers;
    }

    public void setMembers(Vector members) {
        this.policyMembers = members;
    }

    public void setMembers(Vector members, boolean isUserInitiated) {

        // Logs old and new lists before the field is replaced, while the old value can still be
        // read.
        updatePropertyMap("SCC_POLICY_MEMBERS", this.policyMembers, members);

        this.policyMembers = members;
    }

    public String toChecksumString() {
        StringBuffer sb =
                new StringBuffer("SCCPolicy: ");
        sb.append("PolicyName=").append(policyName)
                .append(", Status=").append(status)
                .append(", Members=").append(toMemberString());


        return sb.toString();
    }
    
    /**
     * Members are joined with no separator, in Vector order, e.g. "a","b" give "ab".
     */
    private String toMemberString() {
        StringBuffer sb = new StringBuffer();
        Iterator itr = policyMembers.iterator();
        while(itr.hasNext()) {
            sb.append(itr.next());
        }
        return sb.toString();
    }

    public Object getKey() {

      // Builds "name_status", e.g. "P1" and status 2 give "P1_2"; SCCPolicyContainer.getSCCPolicy
      // builds the same string for its lookup.
      return new StringBuffer().append(getPolicyName()).append("_")
                               .append(getStatus()).toString();
    }


    public void updateFrom(DomainObjectI domainObject) {

        SCCPolicy sccp = (SCCPolicy)domainObject;
        // A null argument casts without error and is skipped. The one-argument setMembers makes no
        // property-map entry, and policyName is left as is.
        if (sccp != null) {
            setMembers(sccp.getMembers());
            status = sccp.getStatus();
        }
    }

    public Object clone() throws CloneNotSupportedException {
           return super.clone();
    }
    public void computeModifiedMembers(Vector oldMembers) {
        // Needs non-null oldMembers. Removed entries are matched by toString value, while added
        // entries rely on equals through removeAll. E.g. old "a","b" and current "b","c" give
        // removed "a" and added "c".
        setRemovedMembers(new ArrayList());
        Iterator oldIterator = oldMembers.iterator();
        Iterator pItr;
        while(oldIterator.hasNext()) {
          String old = oldIterator.next().toString();
          boolean found = false;
          pItr = this.policyMembers.iterator();
          while( pItr.hasNext()) {
                String neW = pItr.next().toString();
                if(old.equals(neW)) {
                    found = true;
                }
          }
          if(!found) {
              removedMembers.add(old);
          }
       }
       setAddedMembers(new ArrayList());
       addedMembers.addAll(policyMembers);
       addedMembers.removeAll(oldMembers);
    }

    public void setRemovedMembers(ArrayList removedMembers) {

        this.removedMembers = removedMembers;
    }

   public ArrayList getRemovedMembers() {

        return this.removedMembers;
    }

    public void setAddedMembers(ArrayList addedMembers) {

        this.addedMembers = addedMembers;
    }

   public ArrayList getAddedMembers() {

        return this.addedMembers;
    }

    public void setUpdatedMembers(ArrayList updatedMembers) {

        this.updatedMembers = updatedMembers;
    }

    public ArrayList getUpdatedMembers() {

        return this.updatedMembers;
    }
  
}
