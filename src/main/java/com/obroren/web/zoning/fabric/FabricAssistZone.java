/*
 * Zone that can carry one fabric-assist host, held in a field and also as an ordinary member. Tree
 * views place the host at index 0. The formatted form starts with its own marker character,
 * followed by the name and the members' text.
 */
package com.obroren.web.zoning.fabric;

import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;

public class FabricAssistZone extends Zone {
    private FAHost faHost = null;

    public FabricAssistZone(String name) {
        super(name);
    }

    /**
     * A later call overwrites the field, but the earlier host stays in the member list.
     */
    public void addFAHost(FAHost fa) {
        faHost = fa;
        this.addMember(fa);
    }

    /**
     * The member is removed even when it is not the recorded host.
     */
    public void removeFAHost(FAHost host) {
        if (host == faHost) {
            faHost = null;
        }
        this.removeMember(host);
    }

    /**
     * Also true when any alias member holds a host.
     */
    public boolean hasFaHost() {
        if (faHost != null) return true;

        Iterator it = getMemberList();
        while (it.hasNext()) {
            ZoningElement ze = (ZoningElement) it.next();
            if (ze instanceof Alias) {
                Alias al = (Alias) ze;
                if (al.hasFAHost())
                    return true;
            }
        }
        return false;
    }

    public FAHost getFAHost() {
        return faHost;
    }

    public DefaultMutableTreeNode toTreeNode() {
        DefaultMutableTreeNode node = super.toTreeNode();
        if (faHost != null) {
            node.insert(new DefaultMutableTreeNode(faHost), 0);
        }
        return node;
    }

    public DefaultMutableTreeNode toMemberTreeNode() {

        DefaultMutableTreeNode node = super.toMemberTreeNode();

        if (faHost != null) {

            node.insert(new DefaultMutableTreeNode(faHost), 0);

        }
        return node;

    }


    private static final char IPO = 6;

    public String toFormatedString() {

        Iterator itr = childrenList.iterator();

        StringBuffer buffer = new StringBuffer(1024);
        // Example: zone "z" with members "a" and "b" gives the character with code 6, then "z a;b
        // ", ending with a space.
        buffer.append(IPO);
        buffer.append(this.name + " ");

        while (itr.hasNext()) {
            buffer.append(itr.next().toString());
            if (itr.hasNext())
                buffer.append(";");
        }
        buffer.append(" ");

        return buffer.toString();

    }//end toFormatedString()

    public String toTypeName() {
        return "FA Zone " + name;
    }


}
