/*
 * Holds a ZoneInfo plus three parallel tree views (plain, host-to-storage and storage-to-host),
 * each with a node list, a configuration map and a display-info map whose values are
 * TreeNodeDataForDisplay objects. It also keeps per-configuration DisplayMapsContainer objects,
 * created on first lookup. Callers fill these structures through the getters and setters, and
 * every getter returns the live collection, so callers' changes are what clearInternalCache and
 * resetAllNodesToUnchanged later act on. Resetting walks each display-info map and sets every
 * entry to NODE_UNCHANGED_FLAG, which also makes each entry pick its icon again.
 */
package com.obroren.web.zoning.offline.utils;

import com.obroren.web.zoning.fabric.ZoneInfo;
import com.obroren.web.zoning.offline.ui.TreeNodeDataForDisplay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Data obejct which is for generating Zoning data.
 * In addition, it contains some data for generating
 * Zoning data graph, like graph representation data
 * for host-2-storage and storage-2-host. It acts like
 * the store house to cahce the data for tree diplay.
 * 
 */
public class DTOForZoneDBGeneration {

	/**
	 * Starts as a new empty ZoneInfo from the constructor and is replaced only through setZonedb.
	 */
	private ZoneInfo zonedb;

	private ArrayList nodeList;

	private HashMap zoneConfigMap;
	
	private HashMap zoneMap;
	
	private HashMap aliasMap;
	
	/**
	 * Every value must be a TreeNodeDataForDisplay, because resetNodesToUnchanged casts each value
	 * and any other type would throw ClassCastException there.
	 */
	private HashMap nodeDisplayInfoMap;
	
	private String topLabel;

	//Store the host 2 Storage display data structures.
	private ArrayList nodeListForHost2Storage;

	private HashMap zoneConfigMapForHost2Storage;

	private HashMap nodeDisplayInfoMapForHost2Storage;

	//Store the storage 2 host display data structures.
	private ArrayList nodeListForStorage2Host;

	/**
	 * The storage-to-host counterpart of zoneConfigMap; clearInternalCache clears it along with
	 * the other configuration maps.
	 */
	private HashMap zoneConfigMapForStorage2Host2;

	private HashMap nodeDisplayInfoMapForStorage2Host;

	//Display map containers keyed by configuration name.

	private HashMap h2SContainerMap = new HashMap();

	/**
	 * Keyed by configuration name, with DisplayMapsContainer values that getContainerForConfig
	 * creates on demand; h2SContainerMap works the same way for the host-to-storage view.
	 */
	private HashMap s2HContainerMap = new HashMap();

	/**
	 * These label nodes stay null until their setters are called, and clearInternalCache does not
	 * reset them.
	 */
	DefaultMutableTreeNode configLabelNode  = null;
	DefaultMutableTreeNode zoneLabelNode  = null;
	DefaultMutableTreeNode aliasLabelNode  = null;

	/**
	 * Built empty when the object is created; clearInternalCache leaves these four collections
	 * untouched, so their contents survive a clear.
	 */
	ArrayList deviceInfoList = new ArrayList();
	ArrayList wwnList = new ArrayList();
	HashMap zoneDBDeviceInfoMap = new HashMap();
	HashMap zoneDBWWNMap = new HashMap();

	/**
	 * Groups the four device maps and the configuration tree node for one configuration; as an
	 * inner class, each instance keeps a reference to the object that created it.
	 */
	public class DisplayMapsContainer {
		private HashMap unknownDevicesMap = new HashMap();

		private HashMap initiatorAndTargetDevicesMap = new HashMap();

		private HashMap hostOrStorageDevicesMap = new HashMap();

		private HashMap mappedDevicesMap = new HashMap();

		/**
		 * Null until setCfgNode is called, so callers must check for null before using it.
		 */
		private DefaultMutableTreeNode cfgNode = null;
		
		public HashMap getHostOrStorageDevicesMap() {
			return hostOrStorageDevicesMap;
		}

		public void setHostOrStorageDevicesMap(HashMap hostOrStorageDevicesMap) {
			this.hostOrStorageDevicesMap = hostOrStorageDevicesMap;
		}

		public HashMap getInitiatorAndTargetDevicesMap() {
			return initiatorAndTargetDevicesMap;
		}

		public void setInitiatorAndTargetDevicesMap(
				HashMap initiatorAndTargetDevicesMap) {
			this.initiatorAndTargetDevicesMap = initiatorAndTargetDevicesMap;
		}

		public HashMap getMappedDevicesMap() {
			return mappedDevicesMap;
		}

		public void setMappedDevicesMap(HashMap mappedDevicesMap) {
			this.mappedDevicesMap = mappedDevicesMap;
		}

		public HashMap getUnknownDevicesMap() {
			return unknownDevicesMap;
		}

		public void setUnknownDevicesMap(HashMap unknownDevicesMap) {
			this.unknownDevicesMap = unknownDevicesMap;
		}

		public DefaultMutableTreeNode getCfgNode() {
			return cfgNode;
		}

		public void setCfgNode(DefaultMutableTreeNode cfgNode) {
			this.cfgNode = cfgNode;
		}
	}

	/**
	 * Every collection is created empty here, so getters return non-null values until a setter is
	 * given null.
	 */
	public DTOForZoneDBGeneration(String topLabel) {

		this.topLabel = topLabel;
		zonedb = new ZoneInfo();
		nodeList = new ArrayList();
		zoneConfigMap = new HashMap();
		zoneMap = new HashMap();
		aliasMap = new HashMap();
		nodeDisplayInfoMap = new HashMap();

		nodeListForHost2Storage = new ArrayList();
		zoneConfigMapForHost2Storage = new HashMap();
		nodeDisplayInfoMapForHost2Storage = new HashMap();

		nodeListForStorage2Host = new ArrayList();
		zoneConfigMapForStorage2Host2 = new HashMap();
		nodeDisplayInfoMapForStorage2Host = new HashMap();
	}
	
	/**
	 * Clears the all internal hashmaps and arraylists
	 */
	public void clearInternalCache() {
		// Each map is emptied in place, so a caller that already holds one of these maps sees it
		// become empty.
		clearHashMap(zoneConfigMap);
		clearHashMap(zoneMap);
		clearHashMap(aliasMap);
		clearHashMap(nodeDisplayInfoMap);
		clearHashMap(zoneConfigMapForHost2Storage);
		clearHashMap(nodeDisplayInfoMapForHost2Storage);
		clearHashMap(zoneConfigMapForStorage2Host2);
		clearHashMap(nodeDisplayInfoMapForStorage2Host);
		// The two container maps are replaced with new empty maps rather than emptied, so a map a
		// caller took earlier from getH2SContainerMap or getS2HContainerMap still holds its old
		// containers.
		clearHashMap(h2SContainerMap = new HashMap());
		clearHashMap(s2HContainerMap = new HashMap());

		// The lists are emptied in place, like the maps above, so existing references to them see
		// the change.
		clearArrayList(nodeList);
		clearArrayList(nodeListForHost2Storage);
		clearArrayList(nodeListForStorage2Host);
	}

	private void clearArrayList(ArrayList list) {
		if (list != null) {
			list.clear();
		}
	}
	
	/**
	 * The null check is needed because the setters accept null and would otherwise cause a
	 * NullPointerException here.
	 */
	private void clearHashMap(HashMap map) {
		if (map != null) {
			map.clear();
		}
	}

	public HashMap getAliasMap() {
		return aliasMap;
	}

	public void setAliasMap(HashMap aliasMap) {
		this.aliasMap = aliasMap;
	}

	public ArrayList getNodeList() {
		return nodeList;
	}

	public void setNodeList(ArrayList nodeList) {
		this.nodeList = nodeList;
	}

	public HashMap getZoneConfigMap() {
		return zoneConfigMap;
	}

	public void setZoneConfigMap(HashMap zoneConfigMap) {
		this.zoneConfigMap = zoneConfigMap;
	}

	public ZoneInfo getZonedb() {
		return zonedb;
	}

	public void setZonedb(ZoneInfo zonedb) {
		this.zonedb = zonedb;
	}

	public HashMap getZoneMap() {
		return zoneMap;
	}

	public void setZoneMap(HashMap zoneMap) {
		this.zoneMap = zoneMap;
	}

	public HashMap getNodeDisplayInfoMap() {
		return nodeDisplayInfoMap;
	}

	public void setNodeDisplayInfoMap(HashMap nodeDisplayInfoMap) {
		this.nodeDisplayInfoMap = nodeDisplayInfoMap;
	}

	public String getTopLabel() {
		return topLabel;
	}

	public void setTopLabel(String topLabel) {
		this.topLabel = topLabel;
	}

	public HashMap getNodeDisplayInfoMapForHost2Storage() {
		return nodeDisplayInfoMapForHost2Storage;
	}

	public void setNodeDisplayInfoMapForHost2Storage(
			HashMap nodeDisplayInfoMapForHost2Storage) {
		this.nodeDisplayInfoMapForHost2Storage = nodeDisplayInfoMapForHost2Storage;
	}

	public HashMap getNodeDisplayInfoMapForStorage2Host() {
		return nodeDisplayInfoMapForStorage2Host;
	}

	public void setNodeDisplayInfoMapForStorage2Host(
			HashMap nodeDisplayInfoMapForStorage2Host) {
		this.nodeDisplayInfoMapForStorage2Host = nodeDisplayInfoMapForStorage2Host;
	}

	public ArrayList getNodeListForHost2Storage() {
		return nodeListForHost2Storage;
	}

	public void setNodeListForHost2Storage(ArrayList nodeListForHost2Storage) {
		this.nodeListForHost2Storage = nodeListForHost2Storage;
	}

	public ArrayList getNodeListForStorage2Host() {
		return nodeListForStorage2Host;
	}

	public void setNodeListForStorage2Host(ArrayList nodeListForStorage2Host) {
		this.nodeListForStorage2Host = nodeListForStorage2Host;
	}

	public HashMap getZoneConfigMapForHost2Storage() {
		return zoneConfigMapForHost2Storage;
	}

	public void setZoneConfigMapForHost2Storage(
			HashMap zoneConfigMapForHost2Storage) {
		this.zoneConfigMapForHost2Storage = zoneConfigMapForHost2Storage;
	}

	public HashMap getZoneConfigMapForStorage2Host2() {
		return zoneConfigMapForStorage2Host2;
	}

	public void setZoneConfigMapForStorage2Host2(
			HashMap zoneConfigMapForStorage2Host2) {
		this.zoneConfigMapForStorage2Host2 = zoneConfigMapForStorage2Host2;
	}

	public void resetAllNodesToUnchanged() {

		// Resets the plain, host-to-storage and storage-to-host views in turn, each through its
		// own display-info map.
		resetNodesToUnchanged(nodeList, nodeDisplayInfoMap);
		resetNodesToUnchanged(nodeListForHost2Storage, nodeDisplayInfoMapForHost2Storage);
		resetNodesToUnchanged(nodeListForStorage2Host, nodeDisplayInfoMapForStorage2Host);
	}

	/**
	 * Reset all the nodes to the status of the unchanged flag.
	 * @param nodeList  Not used; the nodes are reset through the display info map.
	 * @param displayInfoMap The map containing all data object for a tree node.
	 */
	private void resetNodesToUnchanged(ArrayList nodeList, HashMap displayInfoMap) {
		// Only the map's values are visited, so a node present in the list but missing from the
		// map keeps its flag. Each entry's tree node must be non-null, because setChangeFlag with
		// the unchanged flag reads the node's user object to choose an icon.
		Iterator iter1 = displayInfoMap.values().iterator();
		while (iter1.hasNext()) {
			TreeNodeDataForDisplay displayInfoNode = (TreeNodeDataForDisplay) iter1.next();
			displayInfoNode.setChangeFlag(TreeNodeDataForDisplay.NODE_UNCHANGED_FLAG);
		}
	}

	public HashMap getH2SContainerMap() {
		return h2SContainerMap;
	}

	public void setH2SContainerMap(HashMap containerMap) {
		h2SContainerMap = containerMap;
	}

	public HashMap getS2HContainerMap() {
		return s2HContainerMap;
	}

	public void setS2HContainerMap(HashMap containerMap) {
		s2HContainerMap = containerMap;
	}

	/**
	 * Looks up the host-to-storage container; a new empty container is created and stored if none
	 * exists yet for this name.
	 */
	public DisplayMapsContainer getH2SContainerForConfig(String configName) {
		return getContainerForConfig(configName, h2SContainerMap);
	}

	/**
	 * Gets or creates container for the input configuration.
	 * @param configName The configuration name for which to return the container.
	 * @param containerMap The hash map containing all containers.
	 */
	private DisplayMapsContainer getContainerForConfig( String configName, HashMap containerMap) {
		// For example, the first call with "cfgA" finds nothing, creates a container and stores
		// it, and a second call with "cfgA" returns that same instance. A null name is a valid
		// HashMap key, so it gets a container of its own.
		DisplayMapsContainer container = (DisplayMapsContainer)containerMap.get(configName);

		if( container == null ){
			container = new DisplayMapsContainer();
			containerMap.put(configName, container);
		}
		return container;
	}

	/**
	 * Same lookup as getH2SContainerForConfig, but against the storage-to-host container map.
	 */
	public DisplayMapsContainer getS2HContainerForConfig(String configName) {
		return getContainerForConfig(configName, s2HContainerMap);
	}

	public DefaultMutableTreeNode getAliasLabelNode() {
		return aliasLabelNode;
	}

	public void setAliasLabelNode(DefaultMutableTreeNode aliasLabelNode) {
		this.aliasLabelNode = aliasLabelNode;
	}

	public DefaultMutableTreeNode getConfigLabelNode() {
		return configLabelNode;
	}

	public void setConfigLabelNode(DefaultMutableTreeNode configLabelNode) {
		this.configLabelNode = configLabelNode;
	}

	public DefaultMutableTreeNode getZoneLabelNode() {
		return zoneLabelNode;
	}

	public void setZoneLabelNode(DefaultMutableTreeNode zoneLabelNode) {
		this.zoneLabelNode = zoneLabelNode;
	}

	public ArrayList getDeviceInfoList() {
		return deviceInfoList;
	}

	public void setDeviceInfoList(ArrayList deviceInfoList) {
		this.deviceInfoList = deviceInfoList;
	}

	public ArrayList getWwnList() {
		return wwnList;
	}

	public void setWwnList(ArrayList wwnList) {
		this.wwnList = wwnList;
	}

	public HashMap getZoneDBDeviceInfoMap() {
		return zoneDBDeviceInfoMap;
	}

	public void setZoneDBDeviceInfoMap(HashMap zoneDBDeviceInfoMap) {
		this.zoneDBDeviceInfoMap = zoneDBDeviceInfoMap;
	}

	public HashMap getZoneDBWWNMap() {
		return zoneDBWWNMap;
	}

	public void setZoneDBWWNMap(HashMap zoneDBWWNnMap) {
		this.zoneDBWWNMap = zoneDBWWNnMap;
	}
}
