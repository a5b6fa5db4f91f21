package com.obroren.web.zoning.offline.ui;

import com.obroren.web.zoning.ProgramResource;
import com.obroren.web.zoning.fabric.ALPA;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.FAHost;
import com.obroren.web.zoning.fabric.FabricAssistZone;
import com.obroren.web.zoning.fabric.QLinfoQuickLoop;
import com.obroren.web.zoning.fabric.QuickLoop;
import com.obroren.web.zoning.fabric.SCSIString;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoneSlot;
import com.obroren.web.zoning.fabric.ZoneSwitch;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Data object for display a tree node. The data are taken from the tree node
 * user object plus some additional display related information.
 * 
 */
public class TreeNodeDataForDisplay {

	public static final int NODE_ADDED_FLAG = 0;

	public static final int NODE_DELETED_FLAG = 1;

	public static final int NODE_MODIFIED_FLAG = 2;

	public static final int NODE_UNCHANGED_FLAG = 3;

	public static final int NODE_CONFLICT_FLAG = 4;

	public static final Color LABEL_DISPLAY_GREEN = new Color(0, 153, 0);

	public static final Color LABEL_DISPLAY_RED = Color.RED;

	public static final Color LABEL_DISPLAY_BLUE = Color.BLUE;

	public static final Color LABEL_DISPLAY_BLACK = Color.BLACK;

	/**
	 * Status icons indexed by change flag; the array has five slots though only 0 to 2 are filled.
	 */
	private static ImageIcon[] iconArray = new ImageIcon[5];

	/**
	 * One label colour per flag value, 0 to 4.
	 */
	private static Color[] colorArray = new Color[5];

	private static HashMap imageMap = new HashMap();

	private static ImageIcon switchIcon = null;
	private static ImageIcon portIcon = null;
	private static ImageIcon deviceIcon = null;
	private static ImageIcon hostIcon= null;
	private static ImageIcon aliasIcon = null;
	private static ImageIcon zoneIcon = null;
	private static ImageIcon loopIcon = null;
	private static ImageIcon slotIcon = null;

	//Define the folder images
	private static ImageIcon portFolder = null;
	private static ImageIcon deviceFolder = null;
	private static ImageIcon loopFolder = null;
	private static ImageIcon aliasFolder = null;
	private static ImageIcon zoneFolder = null;

	//Define ghost image
	private static ImageIcon portGhost = null;
	private static ImageIcon deviceGhost = null;
	private static ImageIcon hostGhost = null;

	private static ImageIcon scsiString = null;
	private static ImageIcon blueDot = null;
	private static ImageIcon transparentDot = null;

	private DefaultMutableTreeNode node;

	private int changeFlag; //The change status for this tree node, see static NODE_xxx_FLAG.

	//The icon displayed for this node.
	private ImageIcon imgIcon = null;

	private boolean phantomTreeNode = false;

	static {
		Toolkit defaultToolKit = Toolkit.getDefaultToolkit();
		URL imageResource = ProgramResource.class
				.getResource("images/oz_add.gif");
		Image image = defaultToolKit.getImage(imageResource);
		ImageIcon addIcon = new ImageIcon(image);

		imageResource = ProgramResource.class
				.getResource("images/oz_removed.gif");
		image = defaultToolKit.getImage(imageResource);
		ImageIcon deleteIcon = new ImageIcon(image);

		imageResource = ProgramResource.class
				.getResource("images/oz_modified.gif");
		image = defaultToolKit.getImage(imageResource);
		ImageIcon modified = new ImageIcon(image);

		// Indexes match the NODE_xxx_FLAG values. Slot 3 (unchanged) is never filled here, so
		// iconArray[3] stays null.
		iconArray[NODE_ADDED_FLAG] = addIcon;
		iconArray[NODE_DELETED_FLAG] = deleteIcon;
		iconArray[NODE_MODIFIED_FLAG] = modified;
		
		Class programResourceClass = ProgramResource.class;
		try {
			// Each icon is stored both in its own field, which setIconForNode reads, and in
			// imageMap under a string key.
			synchronized(imageMap) {
				switchIcon = new ImageIcon(defaultToolKit.getImage(programResourceClass.getResource("images/ob_switch_16.gif")));
				imageMap.put("SWITCH_ICON", switchIcon);

				portIcon = new ImageIcon(defaultToolKit.getImage(programResourceClass.getResource("images/ob_port_generic_16.gif")));
				imageMap.put("PORT_ICON", portIcon);

				slotIcon = new ImageIcon(defaultToolKit.getImage(programResourceClass.getResource("images/ob_ulyssesblade_161.gif")));
				imageMap.put("SLOT_ICON", slotIcon);

				portFolder = new ImageIcon(defaultToolKit.getImage(programResourceClass.getResource("images/ob_folder_port_16.gif")));
				imageMap.put("PORT_FOLDER", portFolder);

				deviceIcon = new ImageIcon(defaultToolKit.getImage(programResourceClass.getResource("images/ob_device_16.gif")));
				imageMap.put("DEVICE_ICON", deviceIcon);

				hostIcon = new ImageIcon(defaultToolKit.getImage(programResourceClass.getResource("images/ob_host_16.gif")));
				imageMap.put("HOST_ICON", hostIcon);

				deviceFolder = new ImageIcon(defaultToolKit.getImage(programResourceClass.getResource("images/ob_folder_device_16.gif")));
				imageMap.put("DEVICE_FOLDER", deviceFolder);

				loopIcon = new ImageIcon(defaultToolKit.getImage(programResourceClass.getResource("images/ob_loop_16.gif")));
				imageMap.put("LOOP_ICON", loopIcon);

				loopFolder = new ImageIcon(defaultToolKit.getImage(programResourceClass.getResource("images/ob_folder_loops_16.gif")));
				imageMap.put("LOOP_FOLDER", loopFolder);

				zoneIcon = new ImageIcon(defaultToolKit.getImage(programResourceClass.getResource("images/ob_zoning_16.gif")));
				imageMap.put("ZONE_ICON", zoneIcon);

				zoneFolder = new ImageIcon(defaultToolKit.getImage(programResourceClass.getResource("images/ob_folder_zones_16.gif")));
				imageMap.put("ZONE_FOLDER", zoneFolder);

				aliasIcon = new ImageIcon(defaultToolKit.getImage(programResourceClass.getResource("images/ob_alias_16.gif")));
				imageMap.put("ALIAS_ICON", aliasIcon);

				aliasFolder = new ImageIcon(defaultToolKit.getImage(programResourceClass.getResource("images/ob_folder_alias_16.gif")));
				imageMap.put("ALIAS_FOLDER", aliasFolder);

				portGhost = new ImageIcon(defaultToolKit.getImage(programResourceClass.getResource("images/ob_port_ghost_16.gif")));
				imageMap.put("PORT_GHOST", portGhost);

				deviceGhost = new ImageIcon(defaultToolKit.getImage(programResourceClass.getResource("images/ob_device_ghost_16.gif")));
				imageMap.put("DEVICE_GHOST", deviceGhost);

				hostGhost = new ImageIcon(defaultToolKit.getImage(programResourceClass.getResource("images/ob_host_ghost_16.gif")));
				imageMap.put("HOST_GHOST", hostGhost);

				scsiString = new ImageIcon(defaultToolKit.getImage(programResourceClass.getResource("images/ob_notes_16.gif")));
				imageMap.put("SCSI_STRING", scsiString);

				blueDot = new ImageIcon(defaultToolKit.getImage(programResourceClass.getResource("images/dot.gif")));
				imageMap.put("BLUE_DOT", blueDot);
				
				transparentDot = new ImageIcon(defaultToolKit.getImage(programResourceClass.getResource("images/dot_transparent.gif")));
				imageMap.put("TRANSPARENT_DOT", transparentDot);
				
			}

			synchronized(colorArray) {
				// Each index equals a NODE_xxx_FLAG value, so getLabelColor can index by flag:
				// added is green, deleted red, modified blue, unchanged black and conflict red
				// again.
				colorArray[0] = LABEL_DISPLAY_GREEN;
				colorArray[1] = LABEL_DISPLAY_RED;
				colorArray[2] = LABEL_DISPLAY_BLUE;
				colorArray[3] = LABEL_DISPLAY_BLACK;
				colorArray[4] = LABEL_DISPLAY_RED;
			}
			
		} catch (Exception e) {
			// An exception in this block skips every later assignment, leaving those icon fields
			// and possibly all colorArray entries null.
			System.out.println("Failed to load Image.");
		}
	}

	/**
	 * Creates a new data object for diaplying a tree node.
	 */
	public TreeNodeDataForDisplay(DefaultMutableTreeNode node, int changeFlag) {
		// node must be set before setIconForNode runs, because for flags 3 and up that method
		// reads the node's user object.
		this.node = node;
		this.changeFlag = changeFlag;
		//pick an icon according the status of the object.
		setIconForNode();
	}

	/**
	 * Gets the flag which contains the status of the tree node data.
	 * 
	 * @return an integer representing the status of the tree node.
	 */
	public int getChangeFlag() {
		return changeFlag;
	}

	/**
	 * Sets the status for this tree node.
	 * 
	 * @param changeFlag
	 *            an integer representing the status of the tree node.
	 */
	public void setChangeFlag(int changeFlag) {
		// Changing the flag also recomputes the icon, so moving a node to flag 3 or above switches
		// it from the status icon to the type-based icon.
		this.changeFlag = changeFlag;
		//pick an icon according the status of the object.
		setIconForNode();
	}

	/**
	 * Gets the tree node object in the displaying tree.
	 * 
	 * @return the tree node object which contains domain data.
	 */
	public DefaultMutableTreeNode getNode() {
		return node;
	}

	/**
	 * Sets the tree node to hold in this data object. Note that the tree node
	 * not can be null.
	 * 
	 * @param node
	 *            the tree node to display.
	 */
	public void setNode(DefaultMutableTreeNode node) {
		this.node = node;
	}

	/**
	 * The label color for this tree node. The color is decided by the flag
	 * member.
	 * 
	 * @return A color to be displayed by this tree node.
	 */
	public Color getLabelColor() {
		// Flags above NODE_CONFLICT_FLAG fall back to the unchanged colour; for example, flag 7
		// gives colorArray[3], black.
		if( changeFlag <= NODE_CONFLICT_FLAG ){
			return colorArray[changeFlag];
		} else {
			return colorArray[3];
		}
	}

	public ImageIcon getImageIcon() {
		return imgIcon;
	}

	/**
	 * Flags 0 to 2 (added, deleted, modified) always show the status icon, whatever the user
	 * object is. Flag 3 and above pick the icon from the user object's type instead, so node must
	 * be non-null in that branch because its user object is read.
	 */
	private void setIconForNode() {
		if (changeFlag < NODE_UNCHANGED_FLAG) {
			imgIcon = iconArray[changeFlag];
		} else {
			// A user object that matches none of the cases below, including a String not listed,
			// leaves imgIcon as it was before this call.
			Object obj = node.getUserObject();

			// Setting the folders images:
			if (obj instanceof String) {
				if (obj.equals("Ports & Attaching Devices"))
					imgIcon = portFolder;
				else if (obj.equals("Switch Ports"))
					imgIcon = portFolder;
				else if (obj.equals("WWNs") || obj.equals("AL_PAs"))
					imgIcon = deviceFolder;
				else if (obj.equals("Aliases"))
					imgIcon = aliasFolder;
				else if (obj.equals("Zones") ||
						obj.equals("FA Zones"))
					imgIcon = zoneFolder;
				else if (obj.equals("Quick Loops"))
					imgIcon = loopFolder;
				else if (obj.equals("Configurations")) {
					// The Configurations folder, like a Configuration object below, is drawn with
					// no icon.
					imgIcon = null;
				}
			}

			// A String user object never matches these instanceof tests, so the folder icon chosen
			// above is kept.
			if (obj instanceof ZonePort) {
				imgIcon = portIcon;
			}else if (obj instanceof ZoneSlot)
				imgIcon =slotIcon;
			else if (obj instanceof WWN) {
				// Initiator WWNs are shown as hosts, and all other WWNs as plain devices.
				WWN device = (WWN)obj;
				ImageIcon icon=deviceIcon;
				if(device.isInitiator()) icon = hostIcon;
				imgIcon = icon;
			}else if (obj instanceof ALPA)
				imgIcon = deviceIcon;
			else if (obj instanceof ZoneSwitch)
				imgIcon = switchIcon;
			else if (obj instanceof Alias)
				imgIcon = aliasIcon;
			else if (obj instanceof SCSIString)
				imgIcon = scsiString;
			else if (obj instanceof Configuration)
				imgIcon = null;
			else if (obj instanceof Zone
					|| obj instanceof FabricAssistZone)
				imgIcon = zoneIcon;
			else if (obj instanceof QuickLoop
					|| obj instanceof QLinfoQuickLoop)
				imgIcon = loopIcon;
			else if (obj instanceof FAHost) {

				//Check the content of the FA Host.
				FAHost faHost = (FAHost)obj;

				// The icon follows the type of the wrapped member; a member of any other type
				// leaves imgIcon unchanged.
				if (faHost.getFAMember() instanceof ZonePort)
					imgIcon = portIcon;
				else if (faHost.getFAMember() instanceof ALPA)
					imgIcon = deviceIcon;
				else if (faHost.getFAMember() instanceof WWN) {
					WWN host = (WWN)faHost.getFAMember();
					if (host.isInitiator())
						imgIcon = hostIcon;
					else
						imgIcon = deviceIcon;
				}
			}
		}
	}

	public boolean isPhantomTreeNode() {
		return phantomTreeNode;
	}

	/**
	 * Gets the associated Icon object which should be displayed in the tree.
	 * @param flag The change status of a tree node.
	 */
	public static ImageIcon getIcon(int flag) {
		// The flag indexes iconArray directly, so flags 3 and 4 return null and only flags 0 to 4
		// are in range.
		return iconArray[flag];
	}

	public void setPhantomTreeNode(boolean phantomTreeNode) {
		this.phantomTreeNode = phantomTreeNode;
	}
}
