/*
 * Chooses an icon, and for FCIP ports a longer label, for each tree node. The choice depends on
 * the class of the node's user object or, for group nodes, on its display text. The base class
 * sets up text and default icons first, then the overrides are applied through a fixed chain of
 * instanceof and name checks. A node that matches none keeps the base renderer's icon. Selected
 * rows are drawn navy with white text, and a static cache lets getImage load named images from
 * this package's images folder once.
 */
package com.obroren.web.common.gui.tree;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.fcr.LsanFabricImpl;
import com.obroren.dm.fcr.LsanPhysicalDevicePortImpl;
import com.obroren.dm.fcr.LsanProxyDevicePortImpl;
import com.obroren.dm.fcr.LsanZoneImpl;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.web.common.ImageUtil;

import java.awt.Color;
import java.awt.Component;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class TreeRenderer extends DefaultTreeCellRenderer {
    ImageIcon switchIcon = null;
    ImageIcon slotIcon = null;
    ImageIcon uPortIcon = null;
    ImageIcon ePortIcon = null;
    ImageIcon exPortIcon = null;
    ImageIcon vePortIcon = null;
    ImageIcon vexPortIcon = null;
    ImageIcon fcPortIcon = null;
    ImageIcon fcipPortIcon = null;
    ImageIcon gigEPortIcon = null;
    ImageIcon physicalDeviceGroupIcon = null;
    ImageIcon proxyDeviceGroupIcon = null;
    ImageIcon physicalDeviceIcon = null;
    ImageIcon proxyDeviceIcon = null;
    ImageIcon fabricRootIcon = null;
    ImageIcon zoneRootIcon = null;
    ImageIcon zoneIcon = null;
    ImageIcon deviceRootIcon = null;
    ImageIcon fabricIcon = null;
    /**
     * Background colour for selected rows.
     */
    private Color NAVY_BLUE = new Color(10, 36, 106);

    @Override
    public Component getTreeCellRendererComponent(final JTree tree, final Object value,
                                                  final boolean selected, final boolean expanded, final boolean leaf, final int row,
                                                  final boolean hasFocus) {
        // All icons are loaded again through ImageUtil.loadImage on each call; an exception is
        // printed, and rendering goes on with whichever icons were assigned before it.
        try {
            switchIcon = ImageUtil.loadImage("ob_switch_16.gif");
            slotIcon = ImageUtil.loadImage("ob_ulyssesblade_161.gif");
            uPortIcon = ImageUtil.loadImage("ob_port_generic_16.gif");
            ePortIcon = ImageUtil.loadImage("ob_e_port.gif");
            exPortIcon = ImageUtil.loadImage("ob_ex_port.gif");
            vePortIcon = ImageUtil.loadImage("ob_ve_port.gif");
            vexPortIcon = ImageUtil.loadImage("ob_vex_port.gif");
            fcPortIcon = ImageUtil.loadImage("ob_fc_port.gif");
            fcipPortIcon = ImageUtil.loadImage("ob_fcip_port.gif");
            gigEPortIcon = ImageUtil.loadImage("ob_gige_port.gif");
            deviceRootIcon = ImageUtil.loadImage("ob_folder_device_16.gif");
            physicalDeviceGroupIcon = ImageUtil.loadImage("ob_lsanphysical_parent_16.gif");
            proxyDeviceGroupIcon = ImageUtil.loadImage("ob_lsanproxy_parent_16.gif");
            physicalDeviceIcon = ImageUtil.loadImage("ob_device_16.gif");
            proxyDeviceIcon = ImageUtil.loadImage("ob_device_ghost_16.gif");
            fabricRootIcon = ImageUtil.loadImage("ob_fabric_16.gif");
            fabricIcon = ImageUtil.loadImage("ob_lsanfabric_child_16.gif");
            zoneRootIcon = ImageUtil.loadImage("ob_folder_zones_16.gif");
            zoneIcon = ImageUtil.loadImage("ob_zoning_16.gif");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        // The node must be a DefaultMutableTreeNode with a non-null user object, since the cast
        // and toString run unchecked.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
        Object obj = node.getUserObject();
        String objName = obj.toString();
        this.setBackgroundSelectionColor(NAVY_BLUE);
        this.setTextSelectionColor(Color.white);
        this.setBackgroundNonSelectionColor(Color.white);
        if (obj instanceof Switch) {
            this.setIcon(switchIcon);
        } else if (obj instanceof Slot) {
            // Slot nodes are told apart by the prefix of their text; a Slot whose text matches
            // none of these prefixes keeps the base icon.
            if (objName.startsWith("Id(") || objName.startsWith("Alpa(")) {
                setIcon(physicalDeviceIcon);
            } else if (objName.startsWith("Domain_")) {
                this.setIcon(switchIcon);
            } else if (objName.startsWith("Slot")) {
                this.setIcon(slotIcon);
            } else if (objName.startsWith("Devices")) {
                this.setIcon(deviceRootIcon);
            }
        } else if (obj instanceof Port) {
            Port port = (Port) obj;
            String portProtocol = port.getProtocol();
            // Every Port gets the generic port icon. A port whose protocol is FCIP, in any case,
            // and that is an FCIPPort also gets its GigE port number appended; for example, number
            // 3 adds " (ge3)" after the port text.
            this.setIcon(uPortIcon);
            if ("FCIP".equalsIgnoreCase(portProtocol)) {
                if (port instanceof FCIPPort) {
                    // show the GigE port the FCIP port runs over
                    setText(port.toString() + " (" + "ge" + ((FCIPPort) obj).getGigEPortNo() + ")");
                }
            }
        } else if (obj instanceof GigEPort) {
            GigEPort pt = (GigEPort) obj;
            pt.getPortType();
            setText(((GigEPort) obj).toString());

            setIcon(gigEPortIcon);
        } else if (obj instanceof LsanPhysicalDevicePortImpl)
        {
            this.setIcon(physicalDeviceIcon);
        } else if (obj instanceof LsanProxyDevicePortImpl) {
            this.setIcon(proxyDeviceIcon);
        } else if (objName.equalsIgnoreCase("LSAN Devices")) {
            this.setIcon(deviceRootIcon);
        } else if (objName.equalsIgnoreCase("Physical Devices")) {
            this.setIcon(physicalDeviceGroupIcon);
        } else if (objName.equalsIgnoreCase("Proxy Devices")) {
            this.setIcon(proxyDeviceGroupIcon);
        } else if (obj instanceof LsanFabricImpl) {
            this.setIcon(fabricIcon);
        } else if (objName.equalsIgnoreCase("LSAN Fabrics")) {
            this.setIcon(fabricRootIcon);
        } else if (obj instanceof LsanZoneImpl) {
            this.setIcon(zoneIcon);
        } else if (objName.equalsIgnoreCase("LSAN Zones")) {
            this.setIcon(zoneRootIcon);
        }
        return this;
    }

    /**
     * Shared by all instances; maps an image file name to its loaded ImageIcon.
     */
    static Hashtable hash = new Hashtable();

    /**
     * Returns the cached icon for name; otherwise it resolves name as a class-path resource under
     * this package's images folder, wraps it in an ImageIcon and caches it. A name that resolves
     * to nothing returns null and is not cached, so later calls look it up again.
     */
    public static ImageIcon getImage(final String name) {
        if (hash.get(name) == null) {
            URL url = null;
            String path = null;
            try {
                path = "/com/obroren/web/common/gui/tree/images/" + name;
                TreeRenderer renderObj = new TreeRenderer();
                url = renderObj.getClass().getResource(path);
            } catch (Exception e) {
                System.out.println("Failed to open " + path);
                url = null;
            }
            if (url != null) {
                ImageIcon image = new ImageIcon(url);
                hash.put(name, image);
                return image;
            } else {
                return null;
            }
        } else {
            return (ImageIcon) hash.get(name);
        }
    }


}
