package com.obroren.dm.acl;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 * Holds one SCC policy: a name, a status and a member list. The status is part of the cache key,
 * so the same name with two statuses gives two cache entries.
 */
public class SCCPolicyImpl extends DomainObject implements SCCPolicy {


    private String policyName;
    private int status;
    private int scope;
    private Vector policyMembers = new Vector();
    private boolean isAcceptingDistributions;
    private ArrayList removedMembers;
    private ArrayList addedMembers;
    private ArrayList updatedMembers;

    /**
     * Gets the name of SCC policy.
     * @return the name as a <code>String</code>
     */
    public String getPolicyName() {
        return policyName;
    }

    /**
     * Sets the name of SCC policy.
     * @param name the name as a <code>String</code>
     */
    public void setPolicyName(String name) {
        policyName = name;
    }

    /**
     * Gets the policy status.
     * @return the policy status
     */
    public int getStatus() {
        return status;
    }

    /**
     * Sets the policy status.
     * @param status the policy status
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Gets the members of the SCC policy.
     * @return a <code>Vector</code> of members
     */
    public Vector getMembers() {
        return policyMembers;
    }



    /**
     * Sets the members of the SCC policy.
     * @param policyMembers members of an SCC policy
     */
    public void setMembers(Vector policyMembers) {
        this.policyMembers = policyMembers;
    }

    /**
     * Sets the members of the SCC policy and records the change in the property map.
     * @param policyMembers members of an SCC policy
     * @param isUserInitiated not used
     */
    public void setMembers(Vector policyMembers, boolean isUserInitiated) {
        // The property map must get the old member list, so this call has to run before the field
        // is replaced.
        updatePropertyMap("SCC_POLICY_MEMBERS", this.policyMembers, policyMembers);
        this.policyMembers = policyMembers;
    }


    public String toChecksumString() {
        StringBuffer sb = new StringBuffer("SCCPolicy: ");
        sb.append("PolicyName=")
                .append(policyName)
                .append(", ")
                .append("Status=")
                .append(status)
                .append(", ")
                .append("Members=")
                .append(toMemberString());
        return sb.toString();

    }

    /**
     * Members are joined with no separator, in list order. Reordering the same members changes the
     * checksum string.
     */
    private String toMemberString() {
        StringBuffer sb = new StringBuffer();
        Iterator itr = policyMembers.iterator();
        while (itr.hasNext()) {
            sb.append(itr.next());
        }
        return sb.toString();
    }

    /**
     * Gets the key of this object to be used for local cache.
     *
     * @return the policy name and the status joined by "_"
     */
    public Object getKey() {
        // For example, name "p1" with status 2 gives the key "p1_2".
        return getPolicyName() + "_" + getStatus();
    }

    /**
     * Copies the members and the status of the given policy into this object.
     *
     * @param domainObject the <code>DomainObjectI</code> whose values will be copied.
     */
    public void updateFrom(DomainObjectI domainObject) {
        // The name is not copied. The one-argument setter is used, so nothing is recorded in the
        // property map. A null argument leaves this object unchanged.
        SCCPolicy sccp = (SCCPolicy)domainObject;
        if(sccp!=null) {
            setMembers(sccp.getMembers());
            status = sccp.getStatus();
        }
    }
    /**
     * Gets a copy of this object as made by the superclass.
     *
     * @return a copy of this object.
     * @throws CloneNotSupportedException if the superclass does not support cloning.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Replaces the removed and added lists on every call and leaves the updated list alone.
     * oldMembers must not be null. Example: old [A, B] and current [B, C] give removed [A] and
     * added [C].
     */
    public void computeModifiedMembers(Vector oldMembers) {


        setRemovedMembers(new ArrayList());

        Iterator oldIterator = oldMembers.iterator();


        while (oldIterator.hasNext()) {
            // Removed members are found by comparing string forms and are stored as strings.
            String old = oldIterator.next().toString();
            boolean found = false;
            Iterator pItr = policyMembers.iterator();
            while (pItr.hasNext()) {
                String neW = pItr.next().toString();
                if (old.equals(neW)) {
                    found = true;
                }
            }
            if (!found) {
                removedMembers.add(old);

            }
        }


        setAddedMembers(new ArrayList());
        addedMembers.addAll(policyMembers);

        // Added members keep their original objects, and removeAll matches them with the elements'
        // equals rather than their string forms.
        addedMembers.removeAll(oldMembers);

    }

    public void setRemovedMembers(ArrayList removedMembers) {
        this.removedMembers = removedMembers;
    }

    public ArrayList getRemovedMembers() {
        return removedMembers;
    }

    public void setAddedMembers(ArrayList addedMembers) {
        this.addedMembers = addedMembers;
    }

    public ArrayList getAddedMembers() {
        return addedMembers;
    }

    public void setUpdatedMembers(ArrayList updatedMembers) {
        this.updatedMembers = updatedMembers;
    }

    public ArrayList getUpdatedMembers() {
        return updatedMembers;
    }


}
