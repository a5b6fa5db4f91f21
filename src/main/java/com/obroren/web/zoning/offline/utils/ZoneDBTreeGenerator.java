/*
 * Builds Swing trees from a zoning database and compares pairs of such trees. getZoneDBTree lays
 * out a default view: Configurations, Zones and Aliases sections, with each zone split into Switch
 * Ports, Aliases and WWNs groups. It records the nodes into the DTO's lists and lookup maps.
 * getHost2StorageTree and getStorage2HostTree instead group each configuration's WWN members by
 * device type from the DTO's device-info map, hanging partner devices under each host or target
 * and pooling the other devices. The static generateDifferences methods walk a left and a right
 * tree in step and read change flags from TreeNodeDataForDisplay maps. They emit ComparisonData
 * pairs, with null on the side that has no counterpart. The instance fields are overwritten from
 * the DTO by each tree builder and shared by the private helpers, so a build relies on them
 * pointing at that call's collections.
 */
package com.obroren.web.zoning.offline.utils;

import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZoneInfo;
import com.obroren.web.zoning.fabric.ZoneMember;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.web.zoning.offline.ComparisonData;
import com.obroren.web.zoning.offline.DeviceInfo;
import com.obroren.web.zoning.offline.ui.TreeNodeDataForDisplay;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Keeps no data of its own between builds; every collection the fields point at belongs to a DTO
 * passed in by the caller.
 */
public class ZoneDBTreeGenerator
{
	/**
	 * Zoning database being rendered by getZoneDBTree, taken from the DTO at the start of that
	 * call.
	 */
	ZoneInfo zonedb;
	String topLabel;
	/**
	 * Flat list that addNodesToDisplayInfoList appends every visited node to; getZoneDBTree points
	 * it at the DTO's node list, and the host/storage builders repoint it before their own
	 * registration pass.
	 */
	ArrayList nodeList;
	HashMap zoneConfigMap;
	/**
	 * Keyed by zone string for top-level zones and by "config~zone" for zones inside a
	 * configuration, so the same zone name can map to several distinct nodes.
	 */
	HashMap zoneMap;
	HashMap aliasMap;
	/**
	 * Maps each registered tree node to its TreeNodeDataForDisplay; the comparison methods look
	 * nodes up by identity in maps filled this way.
	 */
	HashMap nodeMap;
	int mode = 0;
	
	/**
	 * No setup here; the fields stay null until a tree-building method copies them from its DTO,
	 * so helpers that use the fields must run inside such a call.
	 */
	public ZoneDBTreeGenerator()
	{
		
	}
	
	/**
	 * The fields are made to alias the DTO's own collections, so everything indexed here reaches
	 * the caller through the DTO rather than through the return value. For example, a
	 * configuration "cfgA" holding zone "z1" gives zoneConfigMap the key "cfgA" and zoneMap the
	 * keys "cfgA~z1" and "z1". The two zone keys point at different node instances, because the
	 * config subtree and the Zones section each build their own zone node.
	 */
	public DefaultMutableTreeNode getZoneDBTree(DTOForZoneDBGeneration dto)
	{
		zonedb = dto.getZonedb();
		topLabel = dto.getTopLabel();
		nodeList = dto.getNodeList();
		zoneConfigMap = dto.getZoneConfigMap();
		zoneMap = dto.getZoneMap();
		aliasMap = dto.getAliasMap();
		nodeMap = dto.getNodeDisplayInfoMap();
		
		// The collections outlive a single build, so clearing them first makes a rebuild replace
		// the previous tree's entries instead of mixing old nodes with new ones.
		nodeList.clear();
		zoneConfigMap.clear();
		zoneMap.clear();
		aliasMap.clear();
		nodeMap.clear();
		
		// The three sections are added in the order Configurations, Zones, Aliases;
		// generateDifferencesForDefaultView reads exactly three children from each root and
		// matches them by these label strings.
		DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(topLabel);
		
		// Adding configuration tree node.
		DefaultMutableTreeNode treeConfigRootNode = new DefaultMutableTreeNode("Configurations");
		// The section label node is stored in the DTO so callers can reach the section directly
		// without searching the tree.
		dto.setConfigLabelNode(treeConfigRootNode);
		Object[] configArray = zonedb.getCfgArray();
		for(int i=0; i<configArray.length; i++)
		{
			// Each configuration gets its own freshly built zone subtrees, which also registers
			// them in zoneMap under "config~zone" keys.
			DefaultMutableTreeNode configNode = getZoneConfigTree((Configuration)configArray[i]);
			treeConfigRootNode.add(configNode);
			nodeList.add(configNode);
			// The user object read back is the Configuration passed to getZoneConfigTree; a later
			// configuration with the same string replaces the earlier map entry.
			Configuration config = (Configuration)configNode.getUserObject();
			zoneConfigMap.put(config.toString(), configNode);
		}
		treeNode.add(treeConfigRootNode);
		
		// Adding zones tree node.
		DefaultMutableTreeNode treeZoneRootNode = new DefaultMutableTreeNode("Zones");
		dto.setZoneLabelNode(treeZoneRootNode);
		Object[] zoneArray = zonedb.getZoneArray();
		for(int i=0; i<zoneArray.length; i++)
		{
			// Builds a second, independent node for each zone, separate from any copy under a
			// configuration, so changes to one subtree do not appear in the other.
			DefaultMutableTreeNode zoneNode = getZoneTree((Zone)zoneArray[i]);
			treeZoneRootNode.add(zoneNode);
			nodeList.add(zoneNode);
			Zone zone = (Zone)zoneNode.getUserObject();
			zoneMap.put(zone.toString(), zoneNode);
		}
		treeNode.add(treeZoneRootNode);
		
		// Adding aliases tree node.
		DefaultMutableTreeNode treeAliasRootNode = new DefaultMutableTreeNode("Aliases");
		dto.setAliasLabelNode(treeAliasRootNode);
		Object[] aliasArray = zonedb.getAliasArray();
		for(int i=0; i<aliasArray.length; i++)
		{
			// Alias subtrees are produced by the element's own toMemberTreeNode rather than by
			// getZoneTree; the cast on the next line requires that node's user object to be an
			// Alias.
			DefaultMutableTreeNode aliasNode = ((ZoningElement)aliasArray[i]).toMemberTreeNode();
			treeAliasRootNode.add(aliasNode);
			Alias alias = (Alias)aliasNode.getUserObject();
			aliasMap.put(alias.toString(), aliasNode);
		}
		treeNode.add(treeAliasRootNode);
		
		// The recursive pass registers every node under each section, labels included, with a
		// fresh display entry; the top-level root node itself is not registered. Because the
		// fields already point at the same DTO collections, nodes already added to nodeList above
		// are appended again.
		addNodesToDisplayInfoList(treeConfigRootNode, dto.getNodeList(), dto.getNodeDisplayInfoMap());
		addNodesToDisplayInfoList(treeZoneRootNode, dto.getNodeList(), dto.getNodeDisplayInfoMap());
		addNodesToDisplayInfoList(treeAliasRootNode, dto.getNodeList(), dto.getNodeDisplayInfoMap());
		
		return treeNode;
	}
	
	/**
	 * Pre-order walk: a node is registered before its children, in child order. Appends go to
	 * this.nodeList, and the list parameter is only forwarded, which is why the host/storage
	 * builders repoint the field before calling. The display entry is put into both this.nodeMap
	 * and the map parameter; when both are the same map, as every caller arranges, the second put
	 * replaces the first with an equivalent new entry.
	 */
	private void addNodesToDisplayInfoList(DefaultMutableTreeNode node, List nodeList, Map nodeMap)
	{
		this.nodeList.add(node);
		// Every node starts with the change-flag value 3; comparison logic later tests these flags
		// against NODE_UNCHANGED_FLAG and NODE_MODIFIED_FLAG.
		this.nodeMap.put(node, new TreeNodeDataForDisplay(node, 3));
		
		nodeMap.put(node, new TreeNodeDataForDisplay(node, 3));
		// Leaves end the recursion, so the depth of calls equals the depth of the subtree.
		if(node.getChildCount() > 0)
		{
			Enumeration en = node.children();
			while(en.hasMoreElements())
			{
				DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)en.nextElement();
				addNodesToDisplayInfoList(childNode, nodeList, nodeMap);
			}
		}
	}
	
	/**
	 * Returns a configuration node with one zone subtree per zone in getZoneArray order. As a side
	 * effect it writes into the zoneMap field, so it must only run after getZoneDBTree has pointed
	 * that field at the DTO's map.
	 */
	private DefaultMutableTreeNode getZoneConfigTree(Configuration config)
	{
		DefaultMutableTreeNode zoneConfigRoot = new DefaultMutableTreeNode(config);
		Object[] zoneArray = config.getZoneArray();
		for(int i=0; i<zoneArray.length; i++)
		{
			Zone zone = (Zone)zoneArray[i];
			DefaultMutableTreeNode zoneNodeTree = getZoneTree(zone);
			zoneConfigRoot.add(zoneNodeTree);
			zoneMap.put(config.toString() + "~" + zone.toString(), zoneNodeTree);	
		}
		return zoneConfigRoot;
	}
	
	/**
	 * Sorts each member into groups by runtime type, using casts that throw ClassCastException
	 * when the type does not match. Each group's children keep the order of getSortedMemberList. A
	 * member that is a WWN fails the ZonePort cast, succeeds as WWN and fails as Alias, so it
	 * lands only under "WWNs".
	 */
	private DefaultMutableTreeNode getZoneTree(Zone zone)
	{
		DefaultMutableTreeNode zoneRootNode = null;
		zoneRootNode = new DefaultMutableTreeNode(zone);
		
		DefaultMutableTreeNode aliasNode = new DefaultMutableTreeNode("Aliases");
		DefaultMutableTreeNode switchPortNode = new DefaultMutableTreeNode("Switch Ports");
		DefaultMutableTreeNode wwnNode = new DefaultMutableTreeNode("WWNs");
		
		Iterator memberIterator = zone.getSortedMemberList();
		while (memberIterator.hasNext()) 
		{
			ZoneMember member = (ZoneMember) memberIterator.next();

			// Each try/catch tests one type, and the empty catch swallows the failed cast; any
			// other exception thrown while adding is swallowed as well.
			try 
			{
				switchPortNode.add(new DefaultMutableTreeNode((ZonePort) member));
			} 
			catch(Exception e)
			{}

			try 
			{
				wwnNode.add(new DefaultMutableTreeNode((WWN) member));
			} 
			catch(Exception e)
			{}

			try 
			{
				aliasNode.add(new DefaultMutableTreeNode((Alias) member));
			} 
			catch(Exception e) 
			{}

		}

		// Only non-empty groups are attached, in the order Switch Ports, Aliases, WWNs, so a zone
		// with no members becomes a leaf; getChangedChildrenOfZone finds these groups by the same
		// label strings.
		if (switchPortNode.getChildCount() > 0)
		{
			zoneRootNode.add(switchPortNode);
		}

		if (aliasNode.getChildCount() > 0) 
		{
			zoneRootNode.add(aliasNode);
		}

		if (wwnNode.getChildCount() > 0) 
		{
			zoneRootNode.add(wwnNode);
		}
		
		return zoneRootNode;
	}
	
	/**
	 * One configuration node per configuration, whose first child is always a "Hosts" label. Under
	 * it sits each device selected as a host, with the matching storage devices that share a zone
	 * with it as children. Devices of other types met along the way are pooled into optional
	 * "Devices acting as both Host & Storage" and "Unknown Members" nodes. Each node is also
	 * indexed into the per-configuration container the DTO returns for that configuration name.
	 */
	public DefaultMutableTreeNode getHost2StorageTree(DTOForZoneDBGeneration dto)			
	{
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(dto.getTopLabel());
		ZoneInfo zoneDB = dto.getZonedb();
		
		List wwnList = dto.getWwnList();
		Map deviceWWNMap = getMapForDeviceWWNs(wwnList);
		Map deviceInfoMap = dto.getZoneDBDeviceInfoMap();
		
		// Names are applied to the WWN objects before any node is built from them, so nodes
		// created later hold WWNs that already carry their device names.
		setDeviceNames(wwnList, deviceInfoMap);
		
		// Retrieving and walking through the configurations.
		Object[] cfgArray = zoneDB.getCfgArray();
		
		for(int i=0; i<cfgArray.length; i++)
		{
			Configuration cfg = (Configuration)cfgArray[i];
			// The container comes from the DTO keyed by the configuration's string, so two
			// configurations with equal strings share one container.
			DTOForZoneDBGeneration.DisplayMapsContainer container = dto.getH2SContainerForConfig(cfg.toString());
			
			// Fresh pools for each configuration, so dual-role and unknown devices are grouped per
			// configuration rather than across the whole database.
			ArrayList hostAndStorageNodes = new ArrayList();
			ArrayList unknownNodes = new ArrayList();
			
			Object[] zoneArray = cfg.getZoneArray();
			
			// Walking through the zones in the configuration, extract hosts and their storages
			Map hostMap = getTreeNodeMapForHosts(deviceInfoMap, deviceWWNMap, zoneArray);
			Collection hostCollection = hostMap.values();
			Iterator hostIterator = hostCollection.iterator();

			DefaultMutableTreeNode configNode = new DefaultMutableTreeNode(cfg);
			container.setCfgNode(configNode);
			rootNode.add(configNode);
			
			DefaultMutableTreeNode hostLabelNode = new DefaultMutableTreeNode("Hosts");
			configNode.add(hostLabelNode);
			
			boolean hasHost = false;

			while (hostIterator.hasNext()) 
			{
				hasHost = true;
				DefaultMutableTreeNode hostNode = (DefaultMutableTreeNode) hostIterator.next();
				// Indexed by the host's string form; equal strings overwrite.
				container.getHostOrStorageDevicesMap().put(hostNode.getUserObject().toString(), hostNode);
				// Adds type-2 peers as children of the host and routes other typed peers into the
				// two pools; it must run before the display hash below, which reads the children
				// it creates.
				populateStoragesForHost(hostNode, zoneArray, deviceInfoMap,
						hostAndStorageNodes, unknownNodes);
				// Child keys are the host string joined directly to the child string with no
				// separator; host "h1" with child "s1" is stored as "h1s1".
				populateDisplayHashForChildNodes(hostNode, container.getMappedDevicesMap(), hostNode.getUserObject().toString());

				hostLabelNode.add(hostNode);
			}
			
			// With no host at all, every zone member is still classified so the pools can be
			// filled; the "Hosts" label remains without children.
			if (!hasHost) 
			{
				populateWWNChildrenForNonHostOrStorageConfigs(zoneArray,
						deviceInfoMap, 2, hostAndStorageNodes,
						unknownNodes);
			}
			
			// The same device can be collected once per zone it appears in; keying a temporary map
			// by the WWN user object collapses entries that are equal under equals/hashCode,
			// keeping the last node for each.
			if (hostAndStorageNodes.size() > 0) 
			{
				DefaultMutableTreeNode hostPlusTargetNode = new DefaultMutableTreeNode("Devices acting as both Host & Storage");

				// Adding nodes to a temp map first, so as to remove similar
				// children
				// from different zones.
				HashMap tmpHostAndStorageMap = new HashMap();
				Iterator iter = hostAndStorageNodes.iterator();
				while (iter.hasNext()) 
				{
					DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode) iter.next();
					tmpHostAndStorageMap.put(tmpNode.getUserObject(), tmpNode);
				}

				iter = tmpHostAndStorageMap.values().iterator();
				while (iter.hasNext()) 
				{
					hostPlusTargetNode.add((DefaultMutableTreeNode) iter.next());
				}
				configNode.add(hostPlusTargetNode);
				// Empty prefix, so these keys are just the device strings.
				populateDisplayHashForChildNodes(hostPlusTargetNode, container.getInitiatorAndTargetDevicesMap(), "");
			}

			if (unknownNodes.size() > 0) 
			{
				DefaultMutableTreeNode unknownNode = new DefaultMutableTreeNode("Unknown Members");
				Iterator iter = unknownNodes.iterator();
				HashMap tmpUnknownNodesMap = new HashMap();
				while (iter.hasNext()) 
				{
					DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode) iter.next();
					tmpUnknownNodesMap.put(tmpNode.getUserObject(), tmpNode);
				}

				iter = tmpUnknownNodesMap.values().iterator();
				while (iter.hasNext()) 
				{
					unknownNode.add((DefaultMutableTreeNode) iter.next());
				}
				configNode.add(unknownNode);
				populateDisplayHashForChildNodes(unknownNode, container.getUnknownDevicesMap(), "");
			}
			
		}
		
		// addNodesToDisplayInfoList writes through the fields, so they are repointed at the
		// host-to-storage collections; without this, the nodes would be registered into whatever
		// collections the last build left in the fields. Here the root is registered too.
		nodeList = dto.getNodeListForHost2Storage();
		nodeMap = dto.getNodeDisplayInfoMapForHost2Storage();
		addNodesToDisplayInfoList(rootNode, dto.getNodeListForHost2Storage(), dto.getNodeDisplayInfoMapForHost2Storage());
		
		return rootNode;
		
	}
	
	/**
	 * Indexes only the direct children of parentNode, keyed by prefix plus the child's string; a
	 * later child with the same key replaces an earlier one.
	 */
	public void populateDisplayHashForChildNodes(DefaultMutableTreeNode parentNode, HashMap displayMap, String prefixKey)
	{
		Enumeration childrenEnum = parentNode.children();
		while(childrenEnum.hasMoreElements())
		{
			DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)childrenEnum.nextElement();
			displayMap.put(prefixKey + childNode.getUserObject().toString(), childNode);
		}
	}
	
	/**
	 * Mirrors getHost2StorageTree with the roles swapped: the "Targets" label comes first, the
	 * anchors are type-2 devices, and the children are type-1 peers. Unlike the host view, it
	 * takes the WWN map from the DTO. It also has no fallback when a configuration yields no
	 * targets, so such configurations get no pooled nodes unless some target routes peers into
	 * them.
	 */
	public DefaultMutableTreeNode getStorage2HostTree(DTOForZoneDBGeneration dto)
	{
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(dto.getTopLabel());
		ZoneInfo zoneDB = dto.getZonedb();
		List wwnList = dto.getWwnList();
		Map deviceWWNMap = dto.getZoneDBWWNMap();
		Map deviceInfoMap = dto.getZoneDBDeviceInfoMap();
		setDeviceNames(wwnList, deviceInfoMap);
		
		// Retrieving and walking through the configurations.
		Object[] cfgArray = zoneDB.getCfgArray();
		
		for(int i=0; i<cfgArray.length; i++)
		{
			Configuration cfg = (Configuration)cfgArray[i];
			DTOForZoneDBGeneration.DisplayMapsContainer container = dto.getS2HContainerForConfig(cfg.toString());
			
			ArrayList hostAndStorageNodes = new ArrayList();
			ArrayList unknownNodes = new ArrayList();
			
			Object[] zoneArray = cfg.getZoneArray();
			
			// Walking through the zones in the configuration, extract storages
			// and their hosts
			
			Map storageMap = getTreeNodeMapForStorage(deviceInfoMap, deviceWWNMap, zoneArray);
			Collection storageCollection = storageMap.values();
			Iterator storageIterator = storageCollection.iterator();
			
			DefaultMutableTreeNode configNode = new DefaultMutableTreeNode(cfg);
			rootNode.add(configNode);
			container.setCfgNode(configNode);
			DefaultMutableTreeNode storageLabelNode = new DefaultMutableTreeNode("Targets");
			configNode.add(storageLabelNode);

			while (storageIterator.hasNext()) 
			{
				DefaultMutableTreeNode storageNode = (DefaultMutableTreeNode) storageIterator.next();
				container.getHostOrStorageDevicesMap().put(storageNode.getUserObject().toString(), storageNode);
				// Fills the target's children and the pools before the display hash below reads
				// those children.
				populateHostsForStorage(storageNode, zoneArray, deviceInfoMap, hostAndStorageNodes, unknownNodes);
				populateDisplayHashForChildNodes(storageNode, container.getMappedDevicesMap(), storageNode.getUserObject().toString());
				storageLabelNode.add(storageNode);
			}

			if (hostAndStorageNodes.size() > 0) 
			{
				DefaultMutableTreeNode hostPlusTargetNode = new DefaultMutableTreeNode("Devices acting as both Host & Storage");

				// Adding nodes to a temp map first, so as to remove similar children
				// from different zones.
				HashMap tmpHostAndStorageMap = new HashMap();
				Iterator iter = hostAndStorageNodes.iterator();
				while (iter.hasNext()) 
				{
					DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode) iter.next();
					tmpHostAndStorageMap.put(tmpNode.getUserObject(), tmpNode);
				}

				iter = tmpHostAndStorageMap.values().iterator();

				while (iter.hasNext()) 
				{
					hostPlusTargetNode.add((DefaultMutableTreeNode) iter.next());
				}

				configNode.add(hostPlusTargetNode);
				populateDisplayHashForChildNodes(hostPlusTargetNode, container.getInitiatorAndTargetDevicesMap(), "");
			}

			if (unknownNodes.size() > 0) 
			{
				DefaultMutableTreeNode unknownNode = new DefaultMutableTreeNode("Unknown Members");
				Iterator iter = unknownNodes.iterator();
				HashMap tmpUnknownNodesMap = new HashMap();

				while (iter.hasNext()) 
				{
					DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode) iter.next();
					tmpUnknownNodesMap.put(tmpNode.getUserObject(), tmpNode);
				}

				iter = tmpUnknownNodesMap.values().iterator();
				while (iter.hasNext()) 
				{
					unknownNode.add((DefaultMutableTreeNode) iter.next());
				}
				configNode.add(unknownNode);
				populateDisplayHashForChildNodes(unknownNode, container.getUnknownDevicesMap(), "");
			}
		}
		
		nodeList = dto.getNodeListForStorage2Host();
		nodeMap = dto.getNodeDisplayInfoMapForStorage2Host();
		addNodesToDisplayInfoList(rootNode, dto.getNodeListForStorage2Host(), dto.getNodeDisplayInfoMapForStorage2Host());
		
		return rootNode;
	}
	
	/**
	 * Fixes the child type at 2 so a host collects the devices of type 2 it shares a zone with.
	 */
	private void populateStoragesForHost(DefaultMutableTreeNode hostNode, Object[] zoneArray, Map deviceInfoMap, ArrayList hostAndStorageNodes, ArrayList unknownNodes)
	{
		populateWWNChildren(hostNode, zoneArray, deviceInfoMap, 2, hostAndStorageNodes, unknownNodes);
    }	
	
	/**
	 * Fixes the child type at 1 so a target collects the devices of type 1 it shares a zone with.
	 */
	private void populateHostsForStorage(DefaultMutableTreeNode storageNode, Object[] zoneArray, Map deviceInfoMap, ArrayList hostAndStorageNodes, ArrayList unknownNodes)
	{
		populateWWNChildren(storageNode, zoneArray, deviceInfoMap, 1, hostAndStorageNodes, unknownNodes);
    }
	
	/**
	 * For each zone that contains the node's own WWN, every other distinct WWN in that zone is
	 * classified. A peer that shares two zones with the node is added once per zone. Example with
	 * childType 2 and one zone holding the node, S (type 2), D (type 3), X (type 1) and U (no
	 * device info, isTarget true): S and U become children, D goes to hostAndStorageNodes, and X
	 * is dropped.
	 */
	private void populateWWNChildren(DefaultMutableTreeNode node, Object[] zoneArray, Map deviceInfoMap, int childType, ArrayList hostAndStorageNodes, ArrayList unknownNodes)
	{
		WWN hostWWN = (WWN)node.getUserObject();
		for(int i=0; i<zoneArray.length; i++)
		{
			Zone zoneInst = (Zone)zoneArray[i];
			List wwnList = getWWNs(zoneInst);
			// Keying by WWN string collapses repeated members within one zone and allows the
			// node's own entry to be looked up and removed.
			Map wwnMap = getMapForDeviceWWNs(wwnList);
			if(wwnMap.get(hostWWN.getWWN()) == null)
			{
				continue;
			}
			
			// Removes the node's own WWN so it never appears as its own child.
			wwnMap.remove(hostWWN.getWWN());
			Iterator wwnIterator = wwnMap.values().iterator();
			while(wwnIterator.hasNext())
			{
				WWN wwnInst = (WWN)wwnIterator.next();
				DeviceInfo wwnDeviceInfo = (DeviceInfo) deviceInfoMap.get(wwnInst.getWWN());
				if(wwnDeviceInfo != null) 
				{
					int deviceType = wwnDeviceInfo.getDeviceType();

					// A matching type becomes a child; otherwise types 3 and 4 go to the dual-role
					// pool, type 0 goes to the unknown pool, and any other type is ignored.
					if (deviceType == childType) 
					{
						node.add(new DefaultMutableTreeNode(wwnInst));
					} 
					else 
					{
						switch (deviceType) 
						{
							case 3:
								hostAndStorageNodes.add(new DefaultMutableTreeNode(wwnInst));
								break;
							case 0:
								unknownNodes.add(new DefaultMutableTreeNode(wwnInst));
								break;
							case 4:
								hostAndStorageNodes.add(new DefaultMutableTreeNode(wwnInst));
								break;
							default:
								break;
						}
					}
				} 
				else 
				{
					// Without device info, the WWN's own target or initiator flag decides; such
					// devices are never put into the pools, and any other childType adds nothing.
					switch (childType) 
					{
						case 2:
							if (wwnInst.isTarget()) 
							{
								node.add(new DefaultMutableTreeNode(wwnInst));
							}
							break;
						case 1:
							if (wwnInst.isInitiator()) 
							{
								node.add(new DefaultMutableTreeNode(wwnInst));
							}
							break;
					}
				}
			}
			
		}
	}
	
	/**
	 * Selects type-1 devices; the result depends only on deviceInfoMap and zoneArray.
	 */
	private Map getTreeNodeMapForHosts(Map deviceInfoMap, Map deviceWWNMap, Object[] zoneArray)
	{
		return getTreeNodeMapForType(deviceInfoMap, zoneArray, 1);
	}
	
	/**
	 * Selects type-2 devices through the same filter.
	 */
	private Map getTreeNodeMapForStorage(Map deviceInfoMap, Map deviceWWNMap, Object[] zoneArray)
	{
		return getTreeNodeMapForType(deviceInfoMap, zoneArray, 2);
	}
	
	private Map getTreeNodeMapForHostAndStorage(Map deviceInfoMap, Map deviceWWNMap, Object[] zoneArray)
	{
		return getTreeNodeMapForType(deviceInfoMap, zoneArray, 3);
	}
	
	private Map getTreeNodeMapForUnknowns(Map deviceInfoMap, Map deviceWWNMap, Object[] zoneArray)
	{
		return getTreeNodeMapForType(deviceInfoMap, zoneArray, 4);
	}
	
	/**
	 * Collects the distinct WWNs across all the given zones that match typeToFilter, keyed by WWN
	 * string. WWNs with device info are kept on their first occurrence. WWNs without device info
	 * fall back to isTarget for type 2 and isInitiator for type 1, and a later occurrence replaces
	 * an earlier one. Example: WWN "a" in zones z1 and z2 with device type 1 and a filter of 1
	 * yields one entry, the node built from z1.
	 */
	private Map getTreeNodeMapForType(Map deviceInfoMap, Object[] zoneArray, int typeToFilter)
	{
		HashMap nodeMap = new HashMap();
		for(int i=0; i<zoneArray.length; i++)
		{
			Zone zoneInst = (Zone)zoneArray[i];
			List wwnList = getWWNs(zoneInst);
			Iterator wwnIterator = wwnList.iterator();
			while(wwnIterator.hasNext())
			{
				WWN wwn = (WWN)wwnIterator.next();
				// A node is created for every WWN visited, even those filtered out, so the map's
				// values are ready-made tree nodes.
				DefaultMutableTreeNode hostNode = new DefaultMutableTreeNode(wwn);
				
				DeviceInfo deviceInfo = (DeviceInfo)deviceInfoMap.get(wwn.getWWN());
				if(deviceInfo != null)
				{
					int type = deviceInfo.getDeviceType();
					if(type == typeToFilter)
					{
						// Adding only if it is not already present.
						if(nodeMap.get(wwn.getWWN()) == null)
						   nodeMap.put(wwn.getWWN(), hostNode);
					}
				}
				else
				{
					switch(typeToFilter)
					{
						case 2:
							 if(wwn.isTarget())
								 nodeMap.put(wwn.getWWN(), hostNode);
							 break;
						case 1:
							 if(wwn.isInitiator())
								 nodeMap.put(wwn.getWWN(), hostNode);
							 break;
					}
				}
			}
		}
		
		return nodeMap;
	}
	
	/**
	 * Delegates to ZoneDBHelper.getMapForDeviceInfo.
	 */
	private Map getMapForDeviceInfo(List deviceInfoList)
	{
		
		return ZoneDBHelper.getMapForDeviceInfo(deviceInfoList);
	}
	
	/**
	 * Keys are WWN strings and values are WWN objects; a later WWN with the same string replaces
	 * the earlier one, and an empty list gives an empty map.
	 */
	public static Map getMapForDeviceWWNs(List deviceList)
	{
		Iterator it = deviceList.iterator();
		HashMap deviceMap = new HashMap();
		while(it.hasNext())
		{
			WWN wwn = (WWN)it.next();
			deviceMap.put(wwn.getWWN(), wwn);
		}
		
		return deviceMap;
	}
	
	
	/**
	 * Flattens the WWN members of every zone in zone order, keeping duplicates when a WWN belongs
	 * to several zones.
	 */
	public static List getWWNs(ZoneInfo zoneDB)
	{
		Object[] zoneArray = zoneDB.getZoneArray();
		
		ArrayList wwnList = new ArrayList();
		
		for(int i=0; i<zoneArray.length; i++)
		{
			Zone zoneInst = (Zone)zoneArray[i];
			Object[] wwnArray = zoneInst.getWWNMembers();
			for(int wwnCtr=0; wwnCtr<wwnArray.length; wwnCtr++)
			{
				WWN wwnInst = (WWN)wwnArray[wwnCtr];
				wwnList.add(wwnInst);
			}
		}
		
		return wwnList;
	}
	
	/**
	 * Copies one zone's WWN members into a list in getWWNMembers order.
	 */
	public static List getWWNs(Zone zoneInst)
	{
		ArrayList wwnList = new ArrayList();
		
		Object[] wwnArray = zoneInst.getWWNMembers();
		for(int wwnCtr=0; wwnCtr<wwnArray.length; wwnCtr++)
		{
			WWN wwnInst = (WWN)wwnArray[wwnCtr];
			wwnList.add(wwnInst);
		}
		
		return wwnList;
	}
	
	/**
	 * A name from device info takes priority over the WWN's toNamedString. A null or blank name
	 * leaves the WWN untouched, which includes the case where device info exists but holds no
	 * name. Example: device info named "srv1" sets "srv1"; device info with a blank name sets
	 * nothing.
	 */
	private void setDeviceNames(List wwnList, Map deviceInfoMap)
	{
		Iterator wwnIterator = wwnList.iterator();
		
		while(wwnIterator.hasNext())
		{
			WWN wwn = (WWN)wwnIterator.next();
			DeviceInfo deviceInfo = (DeviceInfo)deviceInfoMap.get(wwn.getWWN());
			
			String deviceName = wwn.toNamedString();
			if(deviceInfo != null)
			{
				deviceName = deviceInfo.getDeviceName();
			}
			
			if(deviceName != null && deviceName.trim().length() > 0)
				wwn.setCustomizedName(deviceName);
		}
		
	}
	
	/**
	 * Same classification as populateWWNChildren but with no anchor node: every distinct member of
	 * every zone is routed, members of childType are skipped, and members without device info are
	 * ignored because there is no child list to put them in.
	 */
	private void populateWWNChildrenForNonHostOrStorageConfigs(Object[] zoneArray, Map deviceInfoMap, int childType, ArrayList hostAndStorageNodes, ArrayList unknownNodes)
	{
		for(int i=0; i<zoneArray.length; i++)
		{
			Zone zoneInst = (Zone)zoneArray[i];
			List wwnList = getWWNs(zoneInst);
			Map wwnMap = getMapForDeviceWWNs(wwnList);
			
			Iterator wwnIterator = wwnMap.values().iterator();
			while(wwnIterator.hasNext())
			{
				WWN wwnInst = (WWN)wwnIterator.next();
				DeviceInfo wwnDeviceInfo = (DeviceInfo) deviceInfoMap.get(wwnInst.getWWN());
				if (wwnDeviceInfo != null) 
				{
					int deviceType = wwnDeviceInfo.getDeviceType();

					if (deviceType == childType) 
					{
						continue;
					} 
					else 
					{
						switch (deviceType) 
						{
							case 3:
								hostAndStorageNodes.add(new DefaultMutableTreeNode(wwnInst));
								break;
							case 0:
								unknownNodes.add(new DefaultMutableTreeNode(wwnInst));
								break;
							case 4:
								hostAndStorageNodes.add(new DefaultMutableTreeNode(wwnInst));
								break;
							default:
								break;
						}
					}
				} 
			}
			
		}
	}
	
	/**
	 * Expects both roots to come from getZoneDBTree, with three section children each; nextElement
	 * throws NoSuchElementException if either root has fewer. Within each section, items are
	 * matched by scanning the right side forward only, and each right item is consumed once.
	 * Example: left configs [c1, c2] and right [c1, c3, c2], all modified, emit (c1,c1), then
	 * (null,c3), then (c2,c2). Once either side runs out, the outer loop ends.
	 */
	public static ArrayList generateDifferencesForDefaultView(DefaultMutableTreeNode leftRoot, DefaultMutableTreeNode rightRoot, 
														DTOForZoneDBGeneration leftDTO, DTOForZoneDBGeneration rightDTO, HashMap leftDisplayMap, HashMap rightDisplayMap)
	{
		
		ArrayList retList = new ArrayList();
		Enumeration leftEnum = leftRoot.children();
		Enumeration rightEnum = rightRoot.children();
		
		int evaluationCount = 0;
		
		while(evaluationCount < 3)
		{
			evaluationCount++;
			DefaultMutableTreeNode leftTopNode = (DefaultMutableTreeNode)leftEnum.nextElement();
			DefaultMutableTreeNode rightTopNode = (DefaultMutableTreeNode)rightEnum.nextElement();
			
			// Walking through the configs.
			if(leftTopNode.getUserObject().toString().equals("Configurations") && rightTopNode.getUserObject().toString().equals("Configurations"))
			{
				
				Enumeration leftConfigEnum = leftTopNode.children();
				Enumeration rightConfigEnum = rightTopNode.children();
				
				while(leftConfigEnum.hasMoreElements() && rightConfigEnum.hasMoreElements())
				{
					// Obtaining the next left and right config.
					DefaultMutableTreeNode leftConfigNode = (DefaultMutableTreeNode)leftConfigEnum.nextElement();
					// The display entry must exist, since its flag is read directly;
					// getZoneDBTree's registration pass creates one for every node under the
					// sections.
					TreeNodeDataForDisplay leftConfigNodeDisplay = (TreeNodeDataForDisplay)leftDisplayMap.get(leftConfigNode);
					
					// A left item flagged neither unchanged nor modified is emitted alone and does
					// not consume any right item.
					if((leftConfigNodeDisplay.getChangeFlag() != TreeNodeDataForDisplay.NODE_UNCHANGED_FLAG) &&
							(leftConfigNodeDisplay.getChangeFlag() != TreeNodeDataForDisplay.NODE_MODIFIED_FLAG))
					{
						retList.add(new ComparisonData(leftConfigNode, null));
						continue;
					}
					
					Configuration leftConfig = (Configuration)leftConfigNode.getUserObject();
					
					while(rightConfigEnum.hasMoreElements())
					{
						DefaultMutableTreeNode rightConfigNode = (DefaultMutableTreeNode)rightConfigEnum.nextElement();
						TreeNodeDataForDisplay rightConfigNodeDisplay = (TreeNodeDataForDisplay)rightDisplayMap.get(rightConfigNode);
						Configuration rightConfig = (Configuration)rightConfigNode.getUserObject();
						
						// Items are matched by string; because the scan never rewinds, both sides
						// must list shared items in the same relative order, otherwise right items
						// get emitted as unmatched.
						if((rightConfig.toString()).equals(leftConfig.toString()))
						{
							// Configs exist in both trees.
							if((leftConfigNodeDisplay.getChangeFlag() != TreeNodeDataForDisplay.NODE_UNCHANGED_FLAG) &&
									(rightConfigNodeDisplay.getChangeFlag() != TreeNodeDataForDisplay.NODE_UNCHANGED_FLAG))
							{
								retList.add(new ComparisonData(leftConfigNode, rightConfigNode));
								
								// Adding child zone nodes to comparison Data.
								processZoneConfigForComparisonGeneration(leftConfigNode, rightConfigNode, retList, 
										leftDTO, rightDTO, leftDisplayMap, rightDisplayMap);
								
							}
							
							// Match found; moving on to the next left config.
							break;
						}
						
						else
						{
							// Configs dont match; adding the right config with a place-holder on the left.
							retList.add(new ComparisonData(null, rightConfigNode));
						}
					}
				}
			}
			
			// Walking through the zones.
			if(leftTopNode.getUserObject().toString().equals("Zones") && rightTopNode.getUserObject().toString().equals("Zones"))
			{
				// Zones and aliases follow the same forward-scan matching, done in helper methods.
				processZonesForComparisonGeneration(leftTopNode.children(), rightTopNode.children(), retList, 
						leftDTO, rightDTO, leftDisplayMap, rightDisplayMap);
			}
			
			// Walking through the aliases
			if(leftTopNode.getUserObject().toString().equals("Aliases") && rightTopNode.getUserObject().toString().equals("Aliases"))
			{
				processAliasesForComparisonGeneration(leftTopNode.children(), rightTopNode.children(), retList, 
						leftDTO, rightDTO, leftDisplayMap, rightDisplayMap);
			}
		}
		
		return retList;
	}
	
	/**
	 * Applies the configuration matching rules to the top-level zone nodes, and for each emitted
	 * pair adds the changed members of both zones.
	 */
	private static void processZonesForComparisonGeneration(Enumeration leftZonesEnum, Enumeration rightZonesEnum, 
			ArrayList retList, DTOForZoneDBGeneration leftDTO, DTOForZoneDBGeneration rightDTO, HashMap leftDisplayMap, HashMap rightDisplayMap)
	{
		
		while(leftZonesEnum.hasMoreElements() && rightZonesEnum.hasMoreElements())
		{
			DefaultMutableTreeNode leftZoneNode = (DefaultMutableTreeNode)leftZonesEnum.nextElement();
			TreeNodeDataForDisplay leftZoneNodeDisplay = (TreeNodeDataForDisplay)leftDisplayMap.get(leftZoneNode);
			if((leftZoneNodeDisplay.getChangeFlag() != TreeNodeDataForDisplay.NODE_UNCHANGED_FLAG) &&
					(leftZoneNodeDisplay.getChangeFlag() != TreeNodeDataForDisplay.NODE_MODIFIED_FLAG))
			{
				retList.add(new ComparisonData(leftZoneNode, null));
				continue;
			}
			
			Zone leftZone = (Zone)leftZoneNode.getUserObject();
			
			while(rightZonesEnum.hasMoreElements())
			{
				DefaultMutableTreeNode rightZoneNode = (DefaultMutableTreeNode)rightZonesEnum.nextElement();
				TreeNodeDataForDisplay rightZoneNodeDisplay = (TreeNodeDataForDisplay)rightDisplayMap.get(rightZoneNode);
				Zone rightZone = (Zone)rightZoneNode.getUserObject();
				
				if(rightZone.toString().equals(leftZone.toString()))
				{
					if((leftZoneNodeDisplay.getChangeFlag() != TreeNodeDataForDisplay.NODE_UNCHANGED_FLAG) &&
							(rightZoneNodeDisplay.getChangeFlag() != TreeNodeDataForDisplay.NODE_UNCHANGED_FLAG))
					{
						retList.add(new ComparisonData(leftZoneNode, rightZoneNode));
						
						// Adding children of the compared zones for comparison generation.
						addZoneChildrenToComparisonList(leftZoneNode, rightZoneNode, retList, leftDisplayMap, rightDisplayMap);
					}
					
					// Match found; moving on to the next left zone.
					break;
				}
				else 
				{
					// Adding the right zone with a place-holder on the left.
					retList.add(new ComparisonData(null, rightZoneNode));
				}
			}
		}
	}
	
	/**
	 * The same zone-matching loop as for top-level zones, applied to the zone children of one
	 * matched configuration pair.
	 */
	private static void processZoneConfigForComparisonGeneration(DefaultMutableTreeNode leftConfigNode, DefaultMutableTreeNode rightConfigNode, 
			ArrayList retList, DTOForZoneDBGeneration leftDTO, DTOForZoneDBGeneration rightDTO, HashMap leftDisplayMap, HashMap rightDisplayMap)
	{
		
		Enumeration leftZonesEnum = leftConfigNode.children();
		Enumeration rightZonesEnum = rightConfigNode.children();
		
			while(leftZonesEnum.hasMoreElements() && rightZonesEnum.hasMoreElements())
			{
				DefaultMutableTreeNode leftZoneNode = (DefaultMutableTreeNode)leftZonesEnum.nextElement();
				TreeNodeDataForDisplay leftZoneNodeDisplay = (TreeNodeDataForDisplay)leftDisplayMap.get(leftZoneNode);
				if((leftZoneNodeDisplay.getChangeFlag() != TreeNodeDataForDisplay.NODE_UNCHANGED_FLAG) &&
						(leftZoneNodeDisplay.getChangeFlag() != TreeNodeDataForDisplay.NODE_MODIFIED_FLAG))
				{
					retList.add(new ComparisonData(leftZoneNode, null));
					continue;
				}
				
				Zone leftZone = (Zone)leftZoneNode.getUserObject();
				
				while(rightZonesEnum.hasMoreElements())
				{
					DefaultMutableTreeNode rightZoneNode = (DefaultMutableTreeNode)rightZonesEnum.nextElement();
					TreeNodeDataForDisplay rightZoneNodeDisplay = (TreeNodeDataForDisplay)rightDisplayMap.get(rightZoneNode);
					Zone rightZone = (Zone)rightZoneNode.getUserObject();
					
					if(rightZone.toString().equals(leftZone.toString()))
					{
						if((leftZoneNodeDisplay.getChangeFlag() != TreeNodeDataForDisplay.NODE_UNCHANGED_FLAG) &&
								(rightZoneNodeDisplay.getChangeFlag() != TreeNodeDataForDisplay.NODE_UNCHANGED_FLAG))
						{
							retList.add(new ComparisonData(leftZoneNode, rightZoneNode));
							
							// Adding children of the compared zones for comparison generation.
							addZoneChildrenToComparisonList(leftZoneNode, rightZoneNode, retList, leftDisplayMap, rightDisplayMap);
						}
						
						// Match found; moving on to the next left zone.
						break;
					}
					else 
					{
						retList.add(new ComparisonData(null, rightZoneNode));
					}
				}
			}
	}
	
	/**
	 * All changed left members are emitted first as (member, null), then all changed right members
	 * as (null, member); members are not paired with each other.
	 */
	private static void addZoneChildrenToComparisonList(DefaultMutableTreeNode leftZoneNode, DefaultMutableTreeNode rightZoneNode, 
			ArrayList comparisonList, HashMap leftDisplayMap, HashMap rightDisplayMap)
	{
		ArrayList changedNodeList = getChangedChildrenOfZone(leftZoneNode, leftDisplayMap);
		
		Iterator iter = changedNodeList.iterator();
		DefaultMutableTreeNode node=null;
		while(iter.hasNext())
		{
			node = (DefaultMutableTreeNode)iter.next();
			comparisonList.add(new ComparisonData(node, null));
		}
		
		changedNodeList = getChangedChildrenOfZone(rightZoneNode, rightDisplayMap);
		iter = changedNodeList.iterator();
		while(iter.hasNext())
		{
			node = (DefaultMutableTreeNode)iter.next();
			comparisonList.add(new ComparisonData(null, node));
		}
		
	}
	
	/**
	 * A zone's children are the group label nodes built by getZoneTree, and their members sit one
	 * level down. Members without a display entry are skipped, and so are groups with other
	 * labels.
	 */
	private static ArrayList getChangedChildrenOfZone(DefaultMutableTreeNode zoneNode, HashMap displayMap)
	{
		ArrayList list = new ArrayList();
		if(zoneNode.getChildCount() > 0)
		{
			// Looping through the children in order to extract nodes of type zone port, wwn and alias,
			// whose change flag is not 3.
			Enumeration en = zoneNode.children();
			while(en.hasMoreElements())
			{
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)en.nextElement();
				// The cast succeeds only because getZoneTree gives every group node a String
				// label.
				String nodeName = (String)node.getUserObject();
				
				if(node.getChildCount() > 0)
				{
					if(nodeName.equals("Switch Ports"))
					{
						Enumeration zonePortEnum = node.children();
						while(zonePortEnum.hasMoreElements())
						{
							DefaultMutableTreeNode zonePortNode = (DefaultMutableTreeNode)zonePortEnum.nextElement();
							TreeNodeDataForDisplay zonePortNodeDisplayData = (TreeNodeDataForDisplay) displayMap.get(zonePortNode);
							 
							if((zonePortNodeDisplayData != null) && (zonePortNodeDisplayData.getChangeFlag() != TreeNodeDataForDisplay.NODE_UNCHANGED_FLAG))
								list.add(zonePortNode);
						}
					}
					
					if(nodeName.equals("WWNs"))
					{
						Enumeration wwnEnum = node.children();
						while(wwnEnum.hasMoreElements())
						{
							DefaultMutableTreeNode wwnNode = (DefaultMutableTreeNode)wwnEnum.nextElement();
							TreeNodeDataForDisplay zonePortNodeDisplayData = (TreeNodeDataForDisplay) displayMap.get(wwnNode);
							
							if((zonePortNodeDisplayData != null) && (zonePortNodeDisplayData.getChangeFlag() != TreeNodeDataForDisplay.NODE_UNCHANGED_FLAG))
								list.add(wwnNode);
						}
					}
					
					if(nodeName.equals("Aliases"))
					{
						Enumeration aliasEnum = node.children();
						while(aliasEnum.hasMoreElements())
						{
							DefaultMutableTreeNode aliasNode = (DefaultMutableTreeNode)aliasEnum.nextElement();
							TreeNodeDataForDisplay zonePortNodeDisplayData = (TreeNodeDataForDisplay) displayMap.get(aliasNode);
							
							if((zonePortNodeDisplayData != null) && (zonePortNodeDisplayData.getChangeFlag() != TreeNodeDataForDisplay.NODE_UNCHANGED_FLAG))
								list.add(aliasNode);
						}
					}
					
				}
			}
		}
		
		return list;
	}
	
	/**
	 * Applies the configuration matching rules to alias nodes, and for each emitted pair adds the
	 * changed members of both aliases.
	 */
	private static void processAliasesForComparisonGeneration(Enumeration leftAliasesEnum, Enumeration rightAliasesEnum, 
			ArrayList retList, DTOForZoneDBGeneration leftDTO, DTOForZoneDBGeneration rightDTO, HashMap leftDisplayMap, HashMap rightDisplayMap)
	{
		
		while(leftAliasesEnum.hasMoreElements() && rightAliasesEnum.hasMoreElements())
		{
			DefaultMutableTreeNode leftAliasNode = (DefaultMutableTreeNode)leftAliasesEnum.nextElement();
			TreeNodeDataForDisplay leftAliasNodeDisplay = (TreeNodeDataForDisplay)leftDisplayMap.get(leftAliasNode);
			if((leftAliasNodeDisplay.getChangeFlag() != TreeNodeDataForDisplay.NODE_UNCHANGED_FLAG) &&
					(leftAliasNodeDisplay.getChangeFlag() != TreeNodeDataForDisplay.NODE_MODIFIED_FLAG))
			{
				retList.add(new ComparisonData(leftAliasNode, null));
				continue;
			}
			
			Alias leftAlias = (Alias)leftAliasNode.getUserObject();
			
			while(rightAliasesEnum.hasMoreElements())
			{
				DefaultMutableTreeNode rightAliasNode = (DefaultMutableTreeNode)rightAliasesEnum.nextElement();
				TreeNodeDataForDisplay rightAliasNodeDisplay = (TreeNodeDataForDisplay)rightDisplayMap.get(rightAliasNode);
				Alias rightAlias = (Alias)rightAliasNode.getUserObject();
				
				if(rightAlias.toString().equals(leftAlias.toString()))
				{
					if((leftAliasNodeDisplay.getChangeFlag() != TreeNodeDataForDisplay.NODE_UNCHANGED_FLAG) &&
							(rightAliasNodeDisplay.getChangeFlag() != TreeNodeDataForDisplay.NODE_UNCHANGED_FLAG))
					{
						retList.add(new ComparisonData(leftAliasNode, rightAliasNode));
						
						// Adding children of the compared aliases for comparison generation.
						addAliasChildrenToComparisonList(leftAliasNode, rightAliasNode, retList, leftDisplayMap, rightDisplayMap);
					}
					
					// Match found; moving on to the next left alias.
					break;
				}
				else 
				{
					retList.add(new ComparisonData(null, rightAliasNode));
				}
			}
		}
	}
	
	/**
	 * Left changes are emitted before right changes, each with a null on the other side, mirroring
	 * addZoneChildrenToComparisonList.
	 */
	private static void addAliasChildrenToComparisonList(DefaultMutableTreeNode leftAliasNode, DefaultMutableTreeNode rightAliasNode, 
			ArrayList comparisonList, HashMap leftDisplayMap, HashMap rightDisplayMap)
	{
		ArrayList changedNodeList = getChangedChildrenOfAlias(leftAliasNode, leftDisplayMap);
		
		Iterator iter = changedNodeList.iterator();
		DefaultMutableTreeNode node=null;
		while(iter.hasNext())
		{
			node = (DefaultMutableTreeNode)iter.next();
			comparisonList.add(new ComparisonData(node, null));
		}
		
		changedNodeList = getChangedChildrenOfAlias(rightAliasNode, rightDisplayMap);
		iter = changedNodeList.iterator();
		while(iter.hasNext())
		{
			node = (DefaultMutableTreeNode)iter.next();
			comparisonList.add(new ComparisonData(null, node));
		}
		
	}
	
	/**
	 * Only the alias node's direct children are examined; those without a display entry are
	 * skipped.
	 */
	private static ArrayList getChangedChildrenOfAlias(DefaultMutableTreeNode aliasNode, HashMap displayMap)
	{
		ArrayList list = new ArrayList();
		if(aliasNode.getChildCount() > 0)
		{
			Enumeration en = aliasNode.children();
			while(en.hasMoreElements())
			{
				DefaultMutableTreeNode aliasMemberNode = (DefaultMutableTreeNode)en.nextElement();
				TreeNodeDataForDisplay aliasNodeDisplayData = (TreeNodeDataForDisplay) displayMap.get(aliasMemberNode);
				 
				if((aliasNodeDisplayData != null) && (aliasNodeDisplayData.getChangeFlag() != TreeNodeDataForDisplay.NODE_UNCHANGED_FLAG))
					list.add(aliasMemberNode);
			}
		}
		return list;
	}
	
	/**
	 * The roots' children are configuration nodes directly, with no section labels. A missing left
	 * display entry is created with flag 3 and stored back into the left map before being read.
	 * The right entry is read without such a default, so each right configuration needs an entry
	 * already.
	 */
	public static ArrayList generateDifferencesForH2S(DefaultMutableTreeNode leftRoot, DefaultMutableTreeNode rightRoot, 
			DTOForZoneDBGeneration leftDTO, DTOForZoneDBGeneration rightDTO, HashMap leftDisplayMap, HashMap rightDisplayMap)
	{

		ArrayList retList = new ArrayList();
		Enumeration leftConfigEnum = leftRoot.children();
		Enumeration rightConfigEnum = rightRoot.children();

		int evaluationCount = 0;

		// Walking through the configs.
		while (leftConfigEnum.hasMoreElements()
				&& rightConfigEnum.hasMoreElements()) 
		{
			// Obtaining the next left and right config.
			DefaultMutableTreeNode leftConfigNode = (DefaultMutableTreeNode) leftConfigEnum.nextElement();
			TreeNodeDataForDisplay leftConfigNodeDisplay = (TreeNodeDataForDisplay) leftDisplayMap.get(leftConfigNode);
			if(leftConfigNodeDisplay == null)
			{
				leftConfigNodeDisplay = new TreeNodeDataForDisplay(leftConfigNode, 3);
				leftDisplayMap.put(leftConfigNode, leftConfigNodeDisplay);
			}
			if ((leftConfigNodeDisplay.getChangeFlag() != TreeNodeDataForDisplay.NODE_UNCHANGED_FLAG) && 
				(leftConfigNodeDisplay.getChangeFlag() != TreeNodeDataForDisplay.NODE_MODIFIED_FLAG)) 
			{
				retList.add(new ComparisonData(leftConfigNode, null));
				continue;
			}

			Configuration leftConfig = (Configuration) leftConfigNode.getUserObject();

			while (rightConfigEnum.hasMoreElements()) 
			{
				DefaultMutableTreeNode rightConfigNode = (DefaultMutableTreeNode) rightConfigEnum.nextElement();
				TreeNodeDataForDisplay rightConfigNodeDisplay = (TreeNodeDataForDisplay) rightDisplayMap.get(rightConfigNode);
				Configuration rightConfig = (Configuration) rightConfigNode.getUserObject();

				if ((rightConfig.toString()).equals(leftConfig.toString())) 
				{
					// Configs exist in both trees.
					if ((leftConfigNodeDisplay.getChangeFlag() != TreeNodeDataForDisplay.NODE_UNCHANGED_FLAG)
								&& (rightConfigNodeDisplay.getChangeFlag() != TreeNodeDataForDisplay.NODE_UNCHANGED_FLAG)) 
					{
						retList.add(new ComparisonData(leftConfigNode, rightConfigNode));
						// Adding child host nodes to comparison Data.
						processZoneConfigForComparisonGenerationH2S(leftConfigNode, rightConfigNode, retList, leftDTO, rightDTO, leftDisplayMap, rightDisplayMap);

					}

					// Match found; moving on to the next left config.
					break;
				} 
				else 
				{
					// Configs dont match; adding the right config with a place-holder on the left.
					retList.add(new ComparisonData(null, rightConfigNode));
				}
			}
		}

		return retList;
	}
	
	/**
	 * Returns without emitting anything unless both configurations have children and both first
	 * children are the "Hosts" label, which getHost2StorageTree always adds first. Unlike the
	 * default view, a matched host pair is emitted when either side is flagged changed. Its
	 * children are checked on every name match, right side first, then left.
	 */
	private static void processZoneConfigForComparisonGenerationH2S(DefaultMutableTreeNode leftConfigNode, DefaultMutableTreeNode rightConfigNode, 
			ArrayList retList, DTOForZoneDBGeneration leftDTO, DTOForZoneDBGeneration rightDTO, HashMap leftDisplayMap, HashMap rightDisplayMap)
	{

		if(!leftConfigNode.children().hasMoreElements() || !rightConfigNode.children().hasMoreElements())
		{
			return;
		}
		// The user object is compared with equals against a String, so a WWN or other non-label
		// first child fails the test.
		if(!(((DefaultMutableTreeNode)leftConfigNode.getFirstChild()).getUserObject().equals("Hosts") && ((DefaultMutableTreeNode)rightConfigNode.getFirstChild()).getUserObject().equals("Hosts")))
		{
			return ;
		}
		Enumeration leftHostsEnum = leftConfigNode.getFirstChild().children();
		Enumeration rightHostsEnum = rightConfigNode.getFirstChild().children();
		
		while(leftHostsEnum.hasMoreElements() && rightHostsEnum.hasMoreElements())
		{
			DefaultMutableTreeNode leftHostNode = (DefaultMutableTreeNode)leftHostsEnum.nextElement();
			TreeNodeDataForDisplay leftHostNodeDisplay = (TreeNodeDataForDisplay)leftDisplayMap.get(leftHostNode);
			if((leftHostNodeDisplay.getChangeFlag() != TreeNodeDataForDisplay.NODE_UNCHANGED_FLAG) &&
					(leftHostNodeDisplay.getChangeFlag() != TreeNodeDataForDisplay.NODE_MODIFIED_FLAG))
			{
				retList.add(new ComparisonData(leftHostNode, null));
				continue;
			}
			
			WWN leftHost = (WWN)leftHostNode.getUserObject();
			
			while(rightHostsEnum.hasMoreElements())
			{
				DefaultMutableTreeNode rightHostNode = (DefaultMutableTreeNode)rightHostsEnum.nextElement();
				TreeNodeDataForDisplay rightHostNodeDisplay = (TreeNodeDataForDisplay)rightDisplayMap.get(rightHostNode);
				WWN rightHost = (WWN)rightHostNode.getUserObject();
				
				if(rightHost.toString().equals(leftHost.toString()))
				{
					// Since some of the mapped targets (storages) can be newly added or deleted, 
					// they should be processed to display the deleted/added items.
					// Doing so by adding them to the retList.
					if((rightHostNodeDisplay.getChangeFlag() != TreeNodeDataForDisplay.NODE_UNCHANGED_FLAG) ||
							(leftHostNodeDisplay.getChangeFlag() != TreeNodeDataForDisplay.NODE_UNCHANGED_FLAG))
					{
						retList.add(new ComparisonData(leftHostNode, rightHostNode));
					}
					
					// Adding children of the compared hosts for comparison generation.
					Enumeration rightHostChildren = rightHostNode.children();
					while(rightHostChildren.hasMoreElements())
					{
						DefaultMutableTreeNode rightHostChildNode = (DefaultMutableTreeNode)rightHostChildren.nextElement();
						TreeNodeDataForDisplay rightHostChildNodeDisplay = (TreeNodeDataForDisplay)rightDisplayMap.get(rightHostChildNode);
						if((rightHostChildNodeDisplay != null) && (rightHostChildNodeDisplay.getChangeFlag() != TreeNodeDataForDisplay.NODE_UNCHANGED_FLAG))
						{
							retList.add(new ComparisonData(null, rightHostChildNode));
						}
					}
					
					Enumeration leftHostChildren = leftHostNode.children();
					while(leftHostChildren.hasMoreElements())
					{
						DefaultMutableTreeNode leftHostChildNode = (DefaultMutableTreeNode)leftHostChildren.nextElement();
						TreeNodeDataForDisplay leftHostChildNodeDisplay = (TreeNodeDataForDisplay)leftDisplayMap.get(leftHostChildNode);
						
						if((leftHostChildNodeDisplay != null) && (leftHostChildNodeDisplay.getChangeFlag() != TreeNodeDataForDisplay.NODE_UNCHANGED_FLAG))
						{
							retList.add(new ComparisonData(leftHostChildNode, null));
						}
					}
					
					
					// Match found; moving on to the next left host.
					break;
				}
				else 
				{
					retList.add(new ComparisonData(null, rightHostNode));
				}
			}
		}
	}
	
	/**
	 * Same configuration walk as generateDifferencesForH2S, with the target-side helper used for
	 * matched pairs.
	 */
	public static ArrayList generateDifferencesForS2H(DefaultMutableTreeNode leftRoot, DefaultMutableTreeNode rightRoot, 
			DTOForZoneDBGeneration leftDTO, DTOForZoneDBGeneration rightDTO, HashMap leftDisplayMap, HashMap rightDisplayMap)
	{

		ArrayList retList = new ArrayList();
		Enumeration leftConfigEnum = leftRoot.children();
		Enumeration rightConfigEnum = rightRoot.children();

		int evaluationCount = 0;

		// Walking through the configs.
		while (leftConfigEnum.hasMoreElements()
				&& rightConfigEnum.hasMoreElements()) 
		{
			// Obtaining the next left and right config.
			DefaultMutableTreeNode leftConfigNode = (DefaultMutableTreeNode) leftConfigEnum.nextElement();
			TreeNodeDataForDisplay leftConfigNodeDisplay = (TreeNodeDataForDisplay) leftDisplayMap.get(leftConfigNode);
			if (leftConfigNodeDisplay == null) 
			{
				leftConfigNodeDisplay = new TreeNodeDataForDisplay(leftConfigNode, 3);
				leftDisplayMap.put(leftConfigNode, leftConfigNodeDisplay);
			}
			if ((leftConfigNodeDisplay.getChangeFlag() != TreeNodeDataForDisplay.NODE_UNCHANGED_FLAG) && 
				(leftConfigNodeDisplay.getChangeFlag() != TreeNodeDataForDisplay.NODE_MODIFIED_FLAG)) 
			{
				retList.add(new ComparisonData(leftConfigNode, null));
				continue;
			}

			Configuration leftConfig = (Configuration) leftConfigNode.getUserObject();

			while (rightConfigEnum.hasMoreElements()) 
			{
				DefaultMutableTreeNode rightConfigNode = (DefaultMutableTreeNode) rightConfigEnum.nextElement();
				TreeNodeDataForDisplay rightConfigNodeDisplay = (TreeNodeDataForDisplay) rightDisplayMap.get(rightConfigNode);
				Configuration rightConfig = (Configuration) rightConfigNode.getUserObject();

				if ((rightConfig.toString()).equals(leftConfig.toString())) 
				{
					// Configs exist in both trees.
					if ((leftConfigNodeDisplay.getChangeFlag() != TreeNodeDataForDisplay.NODE_UNCHANGED_FLAG)
						&& (rightConfigNodeDisplay.getChangeFlag() != TreeNodeDataForDisplay.NODE_UNCHANGED_FLAG)) 
					{
						retList.add(new ComparisonData(leftConfigNode, rightConfigNode));
						// Adding child storage nodes to comparison Data.
						processZoneConfigForComparisonGenerationS2H(leftConfigNode, rightConfigNode, retList, leftDTO, rightDTO, leftDisplayMap, rightDisplayMap);

					}

					// Match found; moving on to the next left config.
					break;
				} 
				else 
				{
					// Configs dont match; adding the right config with a place-holder on the left.
					retList.add(new ComparisonData(null, rightConfigNode));
				}
			}
		}

		return retList;
	}
	
	/**
	 * Mirrors the host-side helper but requires "Targets" as the first child of both
	 * configurations. The variables named for hosts here hold target nodes, whose children are the
	 * mapped hosts.
	 */
	private static void processZoneConfigForComparisonGenerationS2H(DefaultMutableTreeNode leftConfigNode, DefaultMutableTreeNode rightConfigNode, 
			ArrayList retList, DTOForZoneDBGeneration leftDTO, DTOForZoneDBGeneration rightDTO, HashMap leftDisplayMap, HashMap rightDisplayMap)
	{

		if(!leftConfigNode.children().hasMoreElements() || !rightConfigNode.children().hasMoreElements())
		{
			return;
		}
		// getStorage2HostTree adds the "Targets" label as each configuration's first child, so
		// trees built elsewhere return here without output.
		if(!(((DefaultMutableTreeNode)leftConfigNode.getFirstChild()).getUserObject().equals("Targets") && ((DefaultMutableTreeNode)rightConfigNode.getFirstChild()).getUserObject().equals("Targets")))
		{
			return ;
		}
		Enumeration leftHostsEnum = leftConfigNode.getFirstChild().children();
		Enumeration rightHostsEnum = rightConfigNode.getFirstChild().children();
		
		while(leftHostsEnum.hasMoreElements() && rightHostsEnum.hasMoreElements())
		{
			DefaultMutableTreeNode leftHostNode = (DefaultMutableTreeNode)leftHostsEnum.nextElement();
			TreeNodeDataForDisplay leftHostNodeDisplay = (TreeNodeDataForDisplay)leftDisplayMap.get(leftHostNode);
			if((leftHostNodeDisplay.getChangeFlag() != TreeNodeDataForDisplay.NODE_UNCHANGED_FLAG) &&
					(leftHostNodeDisplay.getChangeFlag() != TreeNodeDataForDisplay.NODE_MODIFIED_FLAG))
			{
				retList.add(new ComparisonData(leftHostNode, null));
				continue;
			}
			
			WWN leftHost = (WWN)leftHostNode.getUserObject();
			
			while(rightHostsEnum.hasMoreElements())
			{
				DefaultMutableTreeNode rightHostNode = (DefaultMutableTreeNode)rightHostsEnum.nextElement();
				TreeNodeDataForDisplay rightHostNodeDisplay = (TreeNodeDataForDisplay)rightDisplayMap.get(rightHostNode);
				WWN rightHost = (WWN)rightHostNode.getUserObject();
				
				if(rightHost.toString().equals(leftHost.toString()))
				{
					// Since some of the mapped hosts can be newly added or deleted, 
					// they should be processed to display the deleted/added items.
					// Doing so by adding them to the retList.
					if((rightHostNodeDisplay.getChangeFlag() != TreeNodeDataForDisplay.NODE_UNCHANGED_FLAG) ||
							(leftHostNodeDisplay.getChangeFlag() != TreeNodeDataForDisplay.NODE_UNCHANGED_FLAG))
					{
						retList.add(new ComparisonData(leftHostNode, rightHostNode));
					}
					
					// Adding children of the compared targets for comparison generation.
					Enumeration rightHostChildren = rightHostNode.children();
					while(rightHostChildren.hasMoreElements())
					{
						DefaultMutableTreeNode rightHostChildNode = (DefaultMutableTreeNode)rightHostChildren.nextElement();
						TreeNodeDataForDisplay rightHostChildNodeDisplay = (TreeNodeDataForDisplay)rightDisplayMap.get(rightHostChildNode);
						if((rightHostChildNodeDisplay != null) && (rightHostChildNodeDisplay.getChangeFlag() != TreeNodeDataForDisplay.NODE_UNCHANGED_FLAG))
						{
							retList.add(new ComparisonData(null, rightHostChildNode));
						}
					}
					
					Enumeration leftHostChildren = leftHostNode.children();
					while(leftHostChildren.hasMoreElements())
					{
						DefaultMutableTreeNode leftHostChildNode = (DefaultMutableTreeNode)leftHostChildren.nextElement();
						TreeNodeDataForDisplay leftHostChildNodeDisplay = (TreeNodeDataForDisplay)leftDisplayMap.get(leftHostChildNode);
						
						if((leftHostChildNodeDisplay != null) && (leftHostChildNodeDisplay.getChangeFlag() != TreeNodeDataForDisplay.NODE_UNCHANGED_FLAG))
						{
							retList.add(new ComparisonData(leftHostChildNode, null));
						}
					}
					
					
					// Match found; moving on to the next left target.
					break;
				}
				else 
				{
					retList.add(new ComparisonData(null, rightHostNode));
				}
			}
		}
	}
}
