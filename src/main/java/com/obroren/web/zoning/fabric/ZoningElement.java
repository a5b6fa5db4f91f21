package com.obroren.web.zoning.fabric;

import com.obroren.dm.Switch.Port;
import com.obroren.dm.access.EMMode;
import com.obroren.web.common.ZoningElementComparator;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.wtcommon.access.AccessController;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/** This is the abstract base class for the Zoning Elements like Zone, Alias, ZonePort, WWN, etc,
*/ 	
public abstract class ZoningElement implements Comparable, ZoneConstants {
    /**
     * Unknown state (initial)
     */
    public final static int STATE_UNKNOWN     = 1;
    /**
     * Fully replicated state
     */
    public final static int STATE_NORMAL      = 2;
    /**
     * Available in other fabric
     */
    public final static int STATE_AVAILABLE   = 3;
    /**
     * Fully unavailable state
     */
    public final static int STATE_UNAVAILABLE = 4;

	/**
	 * The name is also toString(), the compareTo key and the lookup key used by
	 * ZoningComponentList.
	 */
	protected String 	 name       		= null;
	protected String	 wwn        		= null;
	
	/**
	 * Links are kept both ways: addMember records this element in the member's parentList, and
	 * removeMember takes it out again.
	 */
	protected Vector 	 childrenList   	= new Vector();
	protected Vector 	 parentList    		= new Vector();
	
	/** Logical parent list holding the name groups.
	*/	
	protected Vector 	 logicalParentList	= new Vector();
	
	protected DefaultMutableTreeNode node		  		= null;
	protected DefaultMutableTreeNode memberNode = null;
	
	protected boolean 	 bIsInFab  = false;
	protected boolean    showChildren   = true;
	
	/** variable to store the number of children for a zoning element object.
	*/	
	private int childrenCount = -1;

	/**
	 * setState and setZoneableState accept any int without checking the STATE_ constants.
	 */
	private int state = STATE_NORMAL;
	private int zoneableState = STATE_UNKNOWN;
	
	/**
	variable to hold the info abt add or rem all button,
	to sort the tree or list
	*/
	private boolean isAddOrRem = false;
	
	/**
	   To hold the comparator for comparing and sorting ZoningElements in the ZoneTree
	*/
	final ZoningElementComparator COMPARATOR = new ZoningElementComparator();

	
	protected ZoningElement(String name, String wwn) {
		this.name = name;
		this.wwn  = wwn;
	}

  /**
    Renames the zoning element.
    @param name the new name to be changed to.
  */  
	public void rename(String name) {
		this.name = name;
	}

  /**
     Returns the WWN of the zoning element.
  */
	public String getWWN() {
		return wwn;	
	}

  /**
    Returns the name of the zoning element.
  */  
	public String toString() {
		return name;
	}

  /**
    Returns the formatted string representation of the 
  	zoning element.
  */  
	public String toFormatedString() {
		return name;
	}

  /**
     Indicates whether the specified object is the member of this zoning element.
	@param o the object to be compared with member elements. 
	@return <code>true</code> if the object is a member of this zoning element; otherwise
	<code>false</code>.
  */  
	public boolean isMember(Object o) {
		return childrenList.contains(o);
	}

  /**
     Returns the Default Mutable Tree Node for this zoning element.
  */  
	public DefaultMutableTreeNode toTreeNode() {
		createTreeNode();
		return node;
	}

  /**
     Returns the Default Mutable Tree Node for Member Tree
  */  
	public DefaultMutableTreeNode toMemberTreeNode() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(this);
		if (showChildren) {
			// Sorts childrenList in place and adds only one level of children.
			Collections.sort(childrenList, COMPARATOR);
			Iterator itr = childrenList.iterator();
			while(itr.hasNext()) {
				ZoningElement zElement = (ZoningElement)itr.next();
				root.add(new DefaultMutableTreeNode(zElement));
			}
		}
		return root;
	}
  /**
     Returns Default Tree Model for this zoning element.
  */  

	public DefaultTreeModel toMemberTreeModel() {
		createTreeNode();
		return new DefaultTreeModel(memberNode);
	}
	
	/**
	 * Recurses through every descendant and sorts each children list in place. The membership
	 * graph must have no cycles, or this never ends.
	 */
	protected void createTreeNode() {
		node = new DefaultMutableTreeNode(this);
		
		if (!showChildren)
		  return;
		 	
		Collections.sort(childrenList, COMPARATOR);
		Iterator itr = childrenList.iterator();
		ZoningElement el = null;
		
		while(itr.hasNext()) {
			el = (ZoningElement)itr.next();
			node.add(el.toTreeNode());
		}	
	}

  /**
     Sets the show childeren on this zoning element.
     @param value the boolean value for show children.
  */  	
	public void setShowChildren(boolean value) {
		showChildren = value;
	}

	/**
	 * The index must be within 0..size, or Vector throws. This ignores isAddOrRem and never sorts.
	 */
	public void addMemberAt(Object member, int index) {
		if (!isMember(member)) {
			childrenList.insertElementAt(member, index);
			((ZoningElement)member).addParent(this);
		}
	}
	
  /**
     Appends the specified object to the list of members of this zoning element.
     @param member the zone member object to be added as member.
  */  	
	public void addMember(Object member) {
		// Duplicates are detected with equals() and ignored. The member must be a ZoningElement.
		if (!isMember(member)) {
			childrenList.addElement(member);
			if(isAddOrRem){
				Collections.sort(childrenList, COMPARATOR);
			}
			((ZoningElement)member).addParent(this);
		}
	}
  /**
     Appends the specified object to the list of members of this zoning element when AD is ON
     @param member the wwn, portzone or alpa object to be added as member.
  */  	
	
	public void addMemberInAD(Object member) {
		/**
		  The following code block is to check whether the ports in the zone are direct members of AD.
		  Ports that are not direct members are not added.
		*/	
		boolean zoneable = true;				  
		  // Any exception, for example a null port object, is printed and swallowed, so the member
		  // is then not added.
		  try {
			  if (member instanceof ZonePort) {		    	
			  	Port p = ((ZonePort)member).getPortObj();
				if(!p.isDirectADMember()){	
					  zoneable = false;
				 }
			  }
			  if (!isMember(member) && zoneable) {
			  	childrenList.addElement(member);
				 if(isAddOrRem){
					Collections.sort(childrenList, COMPARATOR);
				 }			  	
			  	((ZoningElement)member).addParent(this);
			  }
		  } catch(Exception e) {
				 e.printStackTrace();		
		  }	  
	}
	
  /**
     Updates this zoning element with the boolean value of setting the list to be 
     sorted during addition.
     @param addRemButn the boolean to indicate if the list is sorted or not while adding.
  */  	
	public void updateAddRemButton(boolean addRemButn){
		isAddOrRem = addRemButn;
	}

  /**
     Appends the calling zone element to the list of members of the parent zoning element.i.e add this member to parent Zoning element.
     @param par the parent zoning element.
  */  
	public void addToParent(ZoningElement par) {

		// Copies this element's flag so the parent sorts on insert, then sets the parent's flag to
		// false rather than restoring its old value.
		par.isAddOrRem = isAddOrRem;
		par.addMember(this);
		par.isAddOrRem = false;
	}

  /**
     Adds the zoning element into the parent list vector.
     @param parent the zoning element to be added to the parent list.
  */  
	public void addParent(Object parent) {
		if (!parentList.contains(parent))
		  parentList.addElement(parent);
	}

  /**
     Adds the zoning element into the logical parent list vector.
     @param parent the zoning element to be added to the logical parent list.
  */  
	public void addLogicalParent(Object parent) {
		if (!logicalParentList.contains(parent))
		  logicalParentList.addElement(parent);
	}

  /**
     Removes the zoning element from the children list vector.
     @param member the zoning element to be removed from the member list.
  */  

	public void removeMember(Object member) {
		childrenList.removeElement(member);
		if(isAddOrRem){
				Collections.sort(childrenList, COMPARATOR);
				isAddOrRem = false;
		}
		((ZoningElement)member).removeParent(this);
		((ZoningElement)member).removeLogicalParent(this);
	}

  /**
     Removes the zoning element from the parent list vector.
     @param parent the zoning element to be removed from the parent list.
  */  
	public void removeParent(Object parent) {
		parentList.removeElement(parent);
	}

  /**
     Removes the zoning element from the logical parent list vector.
     @param parent the zoning element to be removed from the logical parent list.
  */  
	public void removeLogicalParent(Object parent) {
		logicalParentList.removeElement(parent);
	}

	public void cleanAllRef() {
		ZoningElement ze = null;
		// Snapshots are needed because removeMember(this) on a parent calls back into removeParent
		// and removeLogicalParent here. That would change parentList and logicalParentList while
		// they are being walked.
		Object[] children = childrenList.toArray();

		for (int i = 0; i < children.length; i++) {
			ze  = (ZoningElement)children[i];
			ze.removeParent(this);
			children[i] = null;
		}
		childrenList.clear();

		Object[] parents = parentList.toArray();
		for (int i = 0; i < parents.length; i++) {
			ze = (ZoningElement)parents[i];
			ze.removeMember(this);
			parents[i] = null;
		}
		parentList.clear();

		Object[] logicalParents = logicalParentList.toArray();
		for (int i = 0; i < logicalParents.length; i++) {
			ze = (ZoningElement)logicalParents[i];
			ze.removeMember(this);
			logicalParents[i] = null;
		}
		logicalParentList.clear();
	}

	public Object[] getParentArray() {
		return parentList.toArray();
	}

	public Object[] getLogicalParentArray() {
		return logicalParentList.toArray();
	}

  /**
     Returns an iterator over the elements in this children list. 
  */  
	public Iterator getMemberList() {
		return childrenList.iterator();
	}
  /**
     Returns an iterator over the elements in this children list in 
     sorted order. 
  */  
	public Iterator getSortedMemberList() {
		Collections.sort(childrenList, COMPARATOR);
		return childrenList.iterator();
	}
	
	/**
		Returns the vector of children list of this zonign element.
	*/
	public Vector getChildrenList(){
		return childrenList;
	}

  /**
     Returns an array containing the elements in this children list.
     @return array containing the member list.
  */  
	public Object[] getMemberArray() {
		return childrenList.toArray();
	}
/**
 * remove all children from this zoning element.
*/
	public void removeAll() {
		// Snapshot taken because removeMember changes childrenList during the loop.
		Object[] mems = getMemberArray();
		for (int i = 0; i < mems.length; i++) {
			removeMember(mems[i]);
			mems[i] = null;  
		}
		childrenList.clear();
	}

	public String toTypeName() {
		return name;
	}

	/**
	 * Clears only this side. The former parents still list this element as a child.
	 */
	public void removeParents() {
		parentList.removeAllElements();
	}

	public void removeLogicalParents() {
		logicalParentList.removeAllElements();
	}

  /**
     Indicates whether the specified object is the part of this zoning element.
	@param parent the object to be compared with as a parent zoning element.
	@return <code>true</code> if the object is a part of this zoning element; otherwise
	<code>false</code>.
  */  
	public boolean isContainedBy(ZoningElement parent) {
		// Depth-first search over members by identity. Cycles in membership would recurse without
		// end.
		Iterator itr = parent.getMemberList();

		while (itr.hasNext()) {
			ZoningElement el = (ZoningElement)itr.next();
			if (this == el || isContainedBy(el))
			  return true;
		}
		return false;
	}

  /**
     Returns true if zoning element is in the fabric.
     @return true if the zoning element is present in the fabric.
  */  	
	public boolean isInFabric() {
		return bIsInFab;
	}

  /**
     Sets the isInFabric value of the zoning element as true or false.
  */  	
	public void isInFabric(boolean isIn) {
		bIsInFab = isIn;
	}

	/**
	 * debug method
	 */
	public void printParents() {
	  System.out.println("\tParents of zoning element: " + this);
	  for (int i = 0; i < parentList.size(); i++)
		System.out.println((ZoningElement)parentList.elementAt(i));
	}

	/**
	 * debug method
	 */
	public void printChildren() {
	  System.out.println("\tChildren of zoning element: " + this);
	  for (int i = 0; i < childrenList.size(); i++)
		System.out.println((ZoningElement)childrenList.elementAt(i));
	}
	
	/**
	 * Only WWN, ZonePort and ALPA members are collected, at any depth. A member reached through
	 * several parents is added once for each path.
	 */
	public void getMembersNotInFabric(Vector notInFabric) {
		Iterator itr      = getMemberList();
		ZoningElement el = null;

		while (itr.hasNext()) {
			el = (ZoningElement)itr.next();
			
			if (!el.isInFabric() && (el instanceof WWN || el instanceof ZonePort || el instanceof ALPA))
			  notInFabric.addElement(el);
			el.getMembersNotInFabric(notInFabric);
		  }
	 }
	
	public void getMembersNotInFabric(HashMap nonFabricMembers) {
		Iterator itr      = getMemberList();
		ZoningElement el = null;

		while (itr.hasNext()) {
			el = (ZoningElement)itr.next();
			if (!el.isInFabric() && (el instanceof WWN || el instanceof ZonePort || el instanceof ALPA)) {
				String name = el.toString();

				if (el instanceof ZonePort)
					name = ((ZonePort)el).toNamedString();
					
				if (el instanceof WWN)
					name = ((WWN)el).toNamedString();

				// Example: a WWN under zones z1 and z2 maps to "<named wwn> in zoning definitions:
				// z1, z2".
				if (nonFabricMembers.containsKey(el)) {
					String newValue = (String)nonFabricMembers.get(el);
					newValue += ", " + this;
					nonFabricMembers.remove(el);
					nonFabricMembers.put(el, newValue);
				}
				else
					nonFabricMembers.put(el, name + " in zoning definitions: " + this);
			}
			el.getMembersNotInFabric(nonFabricMembers);
		  }
	}
	
	public int compareTo(Object obj) {
		ZoningElement ze = null;
		int compareIndex = -1;
		if (obj instanceof ZoningElement)
			ze = (ZoningElement)obj;
		// The argument must be a ZoningElement. The order is by name and case-sensitive.
		compareIndex = toString().compareTo(ze.toString());
		return compareIndex;
	}
	
	/**
		validates the name of the zoning element.
		@param name the name of the zone element.
		@return intger the error code or zero on sucess. Following are the error message keys used.
		<table border="1">
		<tr>
		<th align="left">Error Code</th>
		<th align="left">Description</th>
		</tr>

		<tr>
		<td align="left">-1</td>
		<td align="left">The name of the zoning component is null.</td>
		</tr>

		<tr>
		<td align="left">-2</td>
		<td align="left">The length of the string is zero.</td>
		</tr>

		<tr>
		<td align="left">-3</td>
		<td align="left">The length of the zoning component name is more than 64 characters.</td>
		</tr>
	
		<tr>
		<td align="left">-4</td>
		<td align="left">The name of the zoning component cannot start with a digit.</td>
		</tr>
	
		<tr>
		<td align="left">-5</td>
		<td align="left">The name of the zoning component cannot have any illegal character.</td>
		</tr>

		<tr>
		<td align="left">-6</td>
		<td align="left">The name of the zoning component cannot start with "_" character.</td>
		</tr>

		<tr>
		<td align="left">-7</td>
		<td align="left">The name of the zoning component starts with the default configuration name.</td>
		</tr>
		</table>
	*/
	public static int validateName(String name) {

		if (name == null)
			return -1;

		// Checked before the length and character checks, so the default prefix always reports -7.
		if (name.startsWith("d__efault__"))
			return -7;

		if (name.length() < 1)
			return -2;

		// The upper bound is inclusive: 64 characters pass.
		if (name.length() > 64)
			return -3;

		char ch = name.charAt(0);
		
		// The digit check comes before the underscore check. "1a" gives -4, "_a" gives -6, and "a
		// b" gives -5.
		if (Character.isDigit(ch))
			return -4;

		if (ch == '_')
			return -6;

		for (int i = 0; i < name.length(); i++) {
			ch = name.charAt(i);
			
			// The three fabric modes also allow '-', '^' and '$'. Character.isLetterOrDigit
			// accepts non-ASCII letters in every mode.
			if (AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAFabric) || 
			    AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAOpenFabric) || 
			    AccessController.getContext().getModeContext().isModeOn(EMMode.Type.OpenFabric))  {
				if (!(Character.isLetterOrDigit(ch) || ch == '_' || ch == '-' || ch == '^' || ch == '$' ))
					return -5;
			}
			else
				if (!(Character.isLetterOrDigit(ch) || ch == '_'))
					return -5;
		}
		return 0;
	}

	/**
		Returns the error message key for the error code int value passed.
		@param errCode the int value of the error code.
	  @return errMsg the String message at errCode.
	    
	*/
	public static String getNameErrorMessage(int errCode) {
		String errMsg = "";

		// Keys match the codes of validateName. 0 and any other value map to "UNKNOWN".
		switch(errCode) {
			case -1:
				errMsg = "NULL_NAME";
				break;

			case -2:
				errMsg = "EMPTY_NAME";
				break;

			case -3:
				errMsg = "LONG_NAME";
				break;
			
			case -4:
				errMsg = "NAME_START_WITH_NUMBER";
				break;
			
			case -5:
				errMsg = "INVALID_CHARS_IN_NAME";
				break;

			case -6:
				errMsg = "NAME_START_WITH_UNDERSCORE";
				break;
			
			case -7:
				errMsg = "DEFAULT_CFG";
				break;
				
			default:
				errMsg = "UNKNOWN";
				break;
		}

		return errMsg;
	}

	public int getState() {
			return state;
	}
	
	public void setState(int state) {
		this.state = state;
	}
	
	public int getZoneableState() {
		return zoneableState;
	}
	
	public void setZoneableState(int zstate) {
		zoneableState = zstate;
	}
	/**
		sets the childeren count for the zoning element
		@param count the int value of the children for the zone element which is obtained looping through its member list
	*/
	public void setChildrenCount(int count){
		childrenCount = count;
	}
	
	public int getChildrenCount(){
		return childrenCount;
	}
}
