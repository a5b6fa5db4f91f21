package com.obroren.web.zoning.fabric;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 This class is used for sorting all the Zoneing components -Zones,Aliases, Maskgroups, etc.
 This class is not used for sorting the index elements like WWN, Zone Mem, Switch, etc.
*/

public class ZoningComponentList {
	/**
	 * Kept ordered by each value's toString(), while searchTable is keyed by the key passed to
	 * put(); order holds only when that key equals the value's name.
	 */
	private LinkedList  sorted 		  = new LinkedList();
	private Hashtable   searchTable   = new Hashtable();
	private DefaultMutableTreeNode node = null;

	
	/**
		Constructs a ZoningComponentList whose tree node is labelled with the given list name.
	*/	
	public ZoningComponentList(String listName) {
		node = new DefaultMutableTreeNode(listName);
	}
	
  /**
     Clears the zoning elements by cleaning all of its references.
  */  
	public void clear() {
		// Each element first detaches itself from its parents and children, so no other element
		// keeps a link to it after the list is emptied.
		Object[] items = sorted.toArray();
		
		for (int i = 0; i < items.length; i++) {
			ZoningElement ze  = (ZoningElement)items[i];
			ze.cleanAllRef();
			ze = null;
			items[i] = null;
		}
		sorted.clear();
		searchTable.clear();	
		if(node!=null)
			node.removeAllChildren();	
	}

  /** 
     Remove all the nodes of tree recursively
  */
	private void removeAllNodes(DefaultMutableTreeNode root) {
		if(root.isLeaf()) {
			root.removeFromParent();
			root.setUserObject(null);
			root = null;
			return;
		}
		Enumeration children = root.children();
		
		while(children.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)(children.nextElement());
			removeAllNodes(node);
		}
	}

  /**
     Inserts the specified element into this list in sorted order of its key.
     @param key key with which the specified value is to be associated.
     @param value value to be associated with the specified key.
     @return previous object at the specified key or null if non existed.
  */  
	public Object put(String key, Object value) {
		Object added			= null;

		// A value already held under this key is taken out of the sorted list first, so the list
		// keeps a single entry per key, matching the table.
		Object old = searchTable.get(key);
		if (old != null)
			sorted.remove(old);
		insertToSorted(key, value);
		added = searchTable.put(key, value);
		return added;
	}
	
  /**
     Returns the value to which
     the specified key is mapped in this list.
     @param key the key whose associated value is to be returned.
     @return the value to which the specified key is mapped,
      or null if there is no mapping for the key.
  */  
	public Object get(Object key) {
		return searchTable.get(key);
	}

	/**
	 * Values must implement Formatable; their strings are joined with no separator.
	 */
	public String toFormatedString() {
		StringBuffer buffer = new StringBuffer();
		Iterator itr 		= sorted.iterator();	
		Formatable member  = null;
		
		while (itr.hasNext()) {
			member  = (Formatable)(itr.next());
			buffer.append(member.toFormatedString());
		}
		return buffer.toString();
	}

	/**
	 * Linear scan with a case-sensitive String comparison. Example: for ["a","c"], key "b" goes to
	 * index 1 and key "d" is appended. An empty list inserts at 0, and an equal key goes before
	 * the existing equal entries.
	 */
	private void insertToSorted(Object key, Object value) {
		Iterator itr 	  = sorted.iterator();
		Object o 		  = null;
		int i             = 0;
		
		while (itr.hasNext()) {
			o = itr.next();
			if (key.toString().compareTo(o.toString()) <= 0)
			  break;

			// Every element sorts below the key, so append rather than insert at i.
			if (!itr.hasNext()) {
				sorted.addLast(value);
				return;
			}	
			i++;
		}
		sorted.add(i, value);
	 }

  /**
     Removes the specified object from the Zoning Elements. This method can be used while unzoning 
     the zoning elements. 
     @param obj the object to be removed; its string form is used as the search key.
     @return the object previously mapped to that key, or null.
  */  
	public Object remove(Object obj) {
		Object removed = null;

		sorted.remove(obj);
		// The table is keyed by name; if obj's toString() no longer equals the key it was put
		// under, the entry is found by its value instead.
		removed = searchTable.remove(obj.toString());
		if (removed == null && searchTable.values().remove(obj))
			removed = obj;
		return removed;
	}

  /**
     Returns an iterator over the elements in this list in 
     sorted order. 
  */  
	public Iterator iterator() {
		return sorted.iterator();
	}

  /**
     Returns an array containing the elements in this list, in
     sorted order.
  */  
	public Object[] toArray() {
		return sorted.toArray();
	}

  /**
     Returns the Default Mutable Tree Node for this zoning componment list.
  */  
	public DefaultMutableTreeNode toTreeNode() {
		createTreeNode();
		return node;	
	}
	
  /**
     Returns the Default Mutable Tree Node for this zoning componment list.
     USed for the custom tree leaf node creation.
  */  
	public DefaultMutableTreeNode toTreeNode1() {

		// Every value must be an Alias, or the cast below throws ClassCastException.
		node.removeAllChildren();
		Iterator itr = sorted.iterator();
		
		int aliasCount = 0;		
		
		while (itr.hasNext()) {
			DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(itr.next());
			Alias tmpAlias = (Alias)treeNode.getUserObject();	
			int count = 0;
				count = tmpAlias.getChildrenList().size();
				
			if (count >0) {
				// The "(" check stops a second call from appending the suffix again. A name that
				// already contains "(" never gets a count. Changing name also changes the alias's
				// toString().
				if( !tmpAlias.name.contains("(")) { 
					tmpAlias.name +="("+tmpAlias.childrenList.size()+" Members)";
					treeNode.setUserObject(tmpAlias);
				}						
			}
			node.add(treeNode);	
			aliasCount++;				
		}	
		// An empty list leaves the previous label in place.
		if (aliasCount > 0) {
			 node.setUserObject("Aliases("+aliasCount+" Members)");
		}
		
		return node;	
	}	
	
	public void createTreeNode() {
		ArrayList tmpList = new ArrayList();
		node.removeAllChildren();
		Iterator itr = sorted.iterator();
		while(itr.hasNext()) {
			ZoningElement tmpElement = (ZoningElement)itr.next();
			if(tmpElement instanceof Zone) {
				// An Alias counts its own members, a WWN or ZonePort counts one, and other members
				// count zero. Example: one alias of 3 plus one WWN gives 4.
				int zoneMemberCount = 0;
				Zone tmpZone = (Zone)tmpElement;
				Vector childrenList = tmpZone.getChildrenList();
				for (int i = 0; i < childrenList.size(); i++) {
					ZoneMember tmpMember = (ZoneMember)childrenList.get(i);
					if(tmpMember instanceof Alias) {	
						Alias tmpAlias = (Alias)tmpMember;
						zoneMemberCount += tmpAlias.getChildrenList().size();
					} else if (tmpMember instanceof WWN) {
						zoneMemberCount++;
					} else if (tmpMember instanceof ZonePort) {
						zoneMemberCount++;
					}
				}
				if (zoneMemberCount > 0) {
					// Names containing "(" keep their previous count, which starts at -1.
					if( !tmpElement.name.contains("(")) { 		
						tmpElement.setChildrenCount(zoneMemberCount);
					}
				}
			}
			
			DefaultMutableTreeNode child = tmpElement.toTreeNode();			
			tmpList.add(child);
		}
		if (tmpList.size() > 0){
			// This replaces the node object, so a node returned by an earlier call does not see
			// these children. An empty list keeps the old node and label.
			node=new DefaultMutableTreeNode("Zones ("+tmpList.size() +" Zones)");
			for (int i=0; i< tmpList.size(); i++)
				node.add((DefaultMutableTreeNode)tmpList.get(i));
		}
	}

}
