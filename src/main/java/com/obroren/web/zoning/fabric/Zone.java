/*
 * Represents a named zone whose members are held in the inherited childrenList and can be switch
 * ports, AL_PAs, WWNs or aliases. The zone turns these members into Swing tree views, a formatted
 * string and flattened WWN lists. All three tree builders share one grouping pass: each member is
 * cast in turn to ZonePort, ALPA, WWN and Alias, and it goes under every group whose cast
 * succeeds, while empty groups are left off the root. toTreeNode and toMemberTreeNode reuse node
 * fields, so each call clears and refills the same objects, whereas toDuplicateMemberTreeNode
 * builds new ones. Cloning round-trips the zone through toFormatedString and the ZoneFactory of
 * another database.
 */
package com.obroren.web.zoning.fabric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class Zone extends ConfigurationMember implements Formatable{

   /**
    * These roots are reused across calls: root backs toTreeNode and root2 backs toMemberTreeNode,
    * and both carry this zone as their user object.
    */
   protected DefaultMutableTreeNode root = null;
   protected DefaultMutableTreeNode root2 = null;

   /**
    * Group nodes for toTreeNode. When a call finds members, their labels are overwritten with
    * counts, so the text set here only shows until then.
    */
   private DefaultMutableTreeNode aliasNode=new DefaultMutableTreeNode("Aliases");
   private DefaultMutableTreeNode qlNode=new DefaultMutableTreeNode("AL_PAs");
   private DefaultMutableTreeNode swNode=new DefaultMutableTreeNode("Switch Ports");
   private DefaultMutableTreeNode wwnNode=new DefaultMutableTreeNode("WWNs");

   /**
    * A second set of group nodes serves toMemberTreeNode. A Swing node can have only one parent,
    * so building one tree does not pull groups out of the other.
    */
   private DefaultMutableTreeNode aliasNode2=new DefaultMutableTreeNode("Aliases");
   private DefaultMutableTreeNode qlNode2=new DefaultMutableTreeNode("AL_PAs");
   private DefaultMutableTreeNode swNode2=new DefaultMutableTreeNode("Switch Ports");
   private DefaultMutableTreeNode wwnNode2=new DefaultMutableTreeNode("WWNs");


   /**
    * Type marker passed to ParseHelper.formatZoneComponent when this zone is formatted.
    */
   private static final char ZONE =(char)2;

   public Zone(String name) {
      super(name);

      root=new DefaultMutableTreeNode(this);
      root2=new DefaultMutableTreeNode(this);
   }

   public Zone cloneZone(String uniqueDBIdentifier)
   {
    // Formats this zone, drops the first character of the result and parses the rest with the
    // factory for the given database. If that database already holds a zone of the same name,
    // fromString refills and returns that existing object instead of a new one.
    return ZoneFactory.getInstance(uniqueDBIdentifier).fromString(toFormatedString().substring(1));
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public DefaultMutableTreeNode toTreeNode() {

      // Clearing first is needed because the group fields persist; without it, each call would
      // append a second copy of every member node.
      clearTreeNode();	

      Iterator itr=childrenList.iterator();

      while(itr.hasNext()) {

         ZoneMember member=(ZoneMember)itr.next();

         // A member that is not a ZonePort throws ClassCastException here, which is swallowed, so
         // the member falls through to the next cast. Any other exception from the member's own
         // toTreeNode is swallowed the same way.
         try {
            swNode.add(((ZonePort)member).toTreeNode());
         } catch(Exception ex) { }

         try {
            qlNode.add(((ALPA)member).toTreeNode());
         } catch(Exception ex) { }

         try {
            wwnNode.add(((WWN)member).toTreeNode());
         } catch(Exception ex) { }

         try {
            aliasNode.add(((Alias)member).toTreeNode());
         } catch(Exception ex) { }

      }

      // For example, three ports give the label Switch Ports(3 Ports). A group with no children is
      // not attached, so the root only shows the member kinds the zone has.
      if(swNode.getChildCount() > 0) {
         swNode.setUserObject("Switch Ports("+swNode.getChildCount()+" Ports)");
         root.add(swNode);
      }

      if(aliasNode.getChildCount() > 0) {
         aliasNode.setUserObject("Alias("+aliasNode.getChildCount()+" Aliases)");
         root.add(aliasNode);
      }

      // The AL_PA group keeps its fixed label with no count.
      if(qlNode.getChildCount() > 0)
         root.add(qlNode);

      if(wwnNode.getChildCount() > 0) {
         wwnNode.setUserObject("WWNs("+wwnNode.getChildCount()+" Members)");
         root.add(wwnNode);
      }

      // The same root object is returned on every call, so a caller still holding an earlier
      // result sees it rebuilt.
      return(root);

   }

   /**
    * Unlike toTreeNode, each leaf here wraps the member object directly instead of the member's
    * own subtree, so members sit one level below their group.
    */
   public DefaultMutableTreeNode toMemberTreeNode() {

      clearTreeNode2();

      Iterator itr=childrenList.iterator();

      while(itr.hasNext()) {

         ZoneMember member=(ZoneMember)itr.next();

         try {
            swNode2.add(new DefaultMutableTreeNode((ZonePort)member));
         } catch(Exception ex) { }

         try {
            qlNode2.add(new DefaultMutableTreeNode((ALPA)member));
         } catch(Exception ex) { }

         try {
            wwnNode2.add(new DefaultMutableTreeNode((WWN)member));
         } catch(Exception ex) { }

         try {
            aliasNode2.add(new DefaultMutableTreeNode((Alias)member));
         } catch(Exception ex) { }

      }

      if(swNode2.getChildCount() > 0) {
         swNode2.setUserObject("Switch Ports("+swNode2.getChildCount()+" Ports)");
         root2.add(swNode2);
      }

      // Here the alias group keeps its Aliases label and shows no count, unlike in toTreeNode.
      if(aliasNode2.getChildCount() > 0)
         root2.add(aliasNode2);

      if(qlNode2.getChildCount() > 0)
         root2.add(qlNode2);

      if(wwnNode2.getChildCount() > 0) {
         wwnNode2.setUserObject("WWNs ("+wwnNode2.getChildCount()+" Members)");
         root2.add(wwnNode2);
      }

      return(root2);

   }

    /**
     * Builds the same grouped member view as toMemberTreeNode, but from new local nodes. The
     * result is therefore independent of earlier calls and of the other two trees, and its group
     * labels carry no counts.
     */
    public DefaultMutableTreeNode toDuplicateMemberTreeNode() {

       DefaultMutableTreeNode root3 = null;
       root3=new DefaultMutableTreeNode(this);

       DefaultMutableTreeNode aliasNode3=new DefaultMutableTreeNode("Aliases");
       DefaultMutableTreeNode qlNode3=new DefaultMutableTreeNode("AL_PAs");
       DefaultMutableTreeNode swNode3=new DefaultMutableTreeNode("Switch Ports");
       DefaultMutableTreeNode wwnNode3=new DefaultMutableTreeNode("WWNs");

       Iterator itr=childrenList.iterator();

       while(itr.hasNext()) {

          ZoneMember member=(ZoneMember)itr.next();

          try {
             swNode3.add(new DefaultMutableTreeNode((ZonePort)member));
          } catch(Exception ex) { }

          try {
             qlNode3.add(new DefaultMutableTreeNode((ALPA)member));
          } catch(Exception ex) { }

          try {
             wwnNode3.add(new DefaultMutableTreeNode((WWN)member));
          } catch(Exception ex) { }

          try {
             aliasNode3.add(new DefaultMutableTreeNode((Alias)member));
          } catch(Exception ex) { }

       }

       if(swNode3.getChildCount() > 0)
          root3.add(swNode3);

       if(aliasNode3.getChildCount() > 0)
          root3.add(aliasNode3);

       if(qlNode3.getChildCount() > 0)
          root3.add(qlNode3);

       if(wwnNode3.getChildCount() > 0)
          root3.add(wwnNode3);

       return(root3);

    }

   /**
    * Detaches all children from the toTreeNode root and its groups. The group nodes themselves
    * stay, and each is reattached only if it gets members.
    */
   protected void clearTreeNode() {
      root.removeAllChildren();
      swNode.removeAllChildren();
      qlNode.removeAllChildren();
      wwnNode.removeAllChildren();
      aliasNode.removeAllChildren();
   }

   protected void clearTreeNode2() {
      root2.removeAllChildren();
      swNode2.removeAllChildren();
      qlNode2.removeAllChildren();
      wwnNode2.removeAllChildren();
      aliasNode2.removeAllChildren();
   }

   /**
    * Members are formatted in list order. cloneZone depends on this output being parseable by
    * ZoneFactory.fromString after its first character.
    */
   public String toFormatedString() {

      Iterator itr=childrenList.iterator();
      return(ParseHelper.formatZoneComponent(name, itr, ZONE));

   }

   public String toTypeName() {
      return("Zone "+name);
   }

   /**
   * @return list of node WWNs.
   */

    public Object[] getNodeWWNMembers() {

        // Collects node WWNs reachable from the zone, in first-seen order. Port-level WWNs are
        // replaced by their node-WWN parents, ports contribute the WWNs in their own member lists,
        // and aliases are searched one level down in the same way.
        Vector wwnMembers=new Vector();
        ZoneMember member;
        WWN wwnMember;
        Object[] parents;
        Object[] aliasMembers;
        Iterator itr=childrenList.iterator();
        
        while(itr.hasNext()) {
            
            member=(ZoneMember)itr.next();
            
            if(member instanceof WWN) {
                
                wwnMember=(WWN)member;
                
                // A direct node WWN is appended without a contains check. A WWN that is not a node
                // WWN instead contributes each of its parents that is a node WWN, once.
                if(wwnMember.isNodeWWN()) {
                    wwnMembers.add(wwnMember);
                } else {
                    parents=wwnMember.getParentArray();
                    
                    for(int i=0;i<parents.length;i++) {
                        
                        if(parents[i] instanceof WWN) {
                            WWN parentNode=(WWN)parents[i];
                            
                            if(parentNode.isNodeWWN() && !wwnMembers.contains(parentNode)) {
                                wwnMembers.add(parentNode);
                            }
                        }
                    }
                }
            } else if(member instanceof ZonePort) {
                // WWNs inside a ZonePort's member list are added as they are, without the
                // isNodeWWN test applied to direct members.
                Iterator itr2 = member.getMemberList();
                while(itr2.hasNext()){
                    ZoneMember ze=(ZoneMember)itr2.next();
                    if(ze instanceof WWN) {
                        if(!wwnMembers.contains(ze))
                            wwnMembers.add(ze);
                    }
                }
            } else if(member instanceof Alias) {
                // Only the alias's direct members are examined; a nested alias is not expanded.
                aliasMembers=((Alias)member).getMemberArray();
                
                for(int i=0;i<aliasMembers.length;i++) {
                    
                    
                    if(aliasMembers[i] instanceof WWN) {
                        
                        wwnMember=(WWN)aliasMembers[i];
                        
                        // Because both conditions are tested together, a node WWN that is already
                        // collected also falls to the else branch, which then adds any node-WWN
                        // parents it has. For example, a port WWN P in an alias whose parent node
                        // N was already added contributes nothing new.
                        if(wwnMember.isNodeWWN() && !wwnMembers.contains(wwnMember)) {
                            wwnMembers.add(wwnMember);
                        } else {
                            parents=wwnMember.getParentArray();
                            
                            for(int j=0;j<parents.length;j++) {
                                
                                if(parents[j] instanceof WWN) {
                                    WWN parentNode=(WWN)parents[j];
                                    
                                    if(parentNode.isNodeWWN() && !wwnMembers.contains(parentNode)) {
                                        wwnMembers.add(parentNode);
                                    }
                                }
                            }
                        }
                    } else if(aliasMembers[i] instanceof ZonePort) {
                        Iterator itr2 = ((ZoneMember)aliasMembers[i]).getMemberList();
                        while(itr2.hasNext()){
                            ZoneMember ze=(ZoneMember)itr2.next();
                            if(ze instanceof WWN) {
                                if(!wwnMembers.contains(ze))
                                    wwnMembers.add(ze);
                            }
                        }
                    }
                }
            }
        }
        
        return(wwnMembers.toArray());
    }
    
    /**
     * Returns only the direct Alias members, in list order; aliases reached through other members
     * are not included.
     */
    public Object[] getAliasMembers(){
        ArrayList aliasList = new ArrayList();
        
        Iterator itr=childrenList.iterator();
        while(itr.hasNext()) {
            ZoneMember member=(ZoneMember)itr.next();
            if(member instanceof Alias) {
                aliasList.add(member);
            }
        }
        return aliasList.toArray();
    }


    public String getCountString() {
       // When getChildrenCount reports -1, only the bare name is shown; otherwise a zone z1 with 4
       // children gives z1(4 Members).
       if(this.getChildrenCount() == -1)
          return this.name;
       return this.name + "(" + this.getChildrenCount() + " Members)";
    }
    
    public Object[] getWWNMembers(){
        // The map is keyed by each WWN's toString, so WWNs with the same text collapse to the last
        // one seen. The values come back in HashMap order, not member order.
        HashMap wwnMap = new HashMap();
        
        Iterator itr=childrenList.iterator();
        while(itr.hasNext()) {
            ZoneMember member=(ZoneMember)itr.next();
            // Gathers direct WWNs, WWNs inside aliases, and WWNs under ports inside aliases, with
            // no node-WWN filtering. A direct ZonePort member is not expanded.
            if(member instanceof WWN) {
                wwnMap.put(member.toString(), (WWN)member);
            }else if(member instanceof Alias) {
                Object[] aliasMembers = ((Alias)member).getMemberArray();
                for(int i=0;i<aliasMembers.length;i++)  {
                    if(aliasMembers[i] instanceof WWN) {
                        WWN wwnMember=(WWN)aliasMembers[i];
                        wwnMap.put(wwnMember.toString(), wwnMember);
                    } else if(aliasMembers[i] instanceof ZonePort) {
                        Iterator itr2 = ((ZoneMember)aliasMembers[i]).getMemberList();
                        while(itr2.hasNext()){
                            ZoneMember ze=(ZoneMember)itr2.next();
                            if(ze instanceof WWN) {
                                wwnMap.put(ze.toString(),  (WWN)ze);
                            }
                        }
                    }
                }
            }
        }
        
        return wwnMap.values().toArray();
    }
    
}
