/*
 * Builds the left-hand selection tree of ports and devices that can be placed in a
 * traffic-isolation zone. createPortSelectionTree makes one subtree per switch of the fabric
 * document, keeping ports and non-empty slots. It then appends groups for phantom translate and
 * front domains and, when the switch supports FCR, for imported backbone devices. Each group
 * builder adds what it finds to an instance counter, which the caller reads right afterwards to
 * attach only non-empty groups. getLeftTreeModel wraps the result in a Swing tree model.
 */
package com.obroren.web.zoning.tizone;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.fcr.LsanDeviceFactory;
import com.obroren.dm.fcr.LsanProxyDevicePort;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoneMember;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoneSlot;
import com.obroren.web.zoning.fabric.ZoneSwitch;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class TIZoneTreeGenerator {

    /**
     * These counters are only ever incremented, each by its own group builder.
     */
    private int backboneDeviceCount = 0;
    private int xdCount = 0;
    private int fdCount = 0;

    /**
     * The fabric document is read once, when the generator is created, and every tree it builds
     * uses that same document.
     */
    private Fabric fabric = ZoneAdministration.getInstance().getDocument();
    public TIZoneTreeGenerator() {
    }

    private DefaultMutableTreeNode  getFrontDomains(ZoneSwitch[] fabSwitches) {
	 DefaultMutableTreeNode fdNode = new DefaultMutableTreeNode("FCR Front Domains");
	 for(int i = 0; i < fabSwitches.length ; i++) {
	     // switch type of an FCR front domain
	     if(fabSwitches[i].getSwitch().getSwitchType() == 40) {
		 DefaultMutableTreeNode node = new DefaultMutableTreeNode(fabSwitches[i]);
		 fdNode.add(node);
		 fdCount++;
	     }
          }
            return fdNode;
    }


    private DefaultMutableTreeNode getXlateDomains(ZoneSwitch[] fabSwitches) {
	  DefaultMutableTreeNode xdNode = new DefaultMutableTreeNode("FCR Translate Domains");
	  for(int i = 0; i < fabSwitches.length ; i++) {
	       // switch type of an FCR translate domain
	       if(fabSwitches[i].getSwitch().getSwitchType() == 41) {
		     DefaultMutableTreeNode node = new DefaultMutableTreeNode(fabSwitches[i]);
		     xdNode.add(node);
		     xdCount++;
	       }
           }
            return xdNode;
    }


    private DefaultMutableTreeNode getBackBoneDevices() {
	// getAllLsanDevices is called with true, and only its proxy devices are listed; each becomes a
	// leaf holding a new WWN parsed from the proxy port's WWN text.
	Iterator devItr = LsanDeviceFactory.getInstance().getAllLsanDevices(true).getProxyDevices().values().iterator();
	DefaultMutableTreeNode devNode = new DefaultMutableTreeNode("FCR Imported Devices");
	while(devItr.hasNext()) {
	   WWN devPortWWN = WWN.fromString(((LsanProxyDevicePort)devItr.next()).getWWN().toString());
	   devNode.add(new DefaultMutableTreeNode(devPortWWN));
	   backboneDeviceCount++;
	}
	return devNode;
    }

    private DefaultMutableTreeNode createPortSelectionTree() {
	ArrayList<DefaultMutableTreeNode> childNodes = new ArrayList<DefaultMutableTreeNode>();

	Map switchesMap = fabric.getSwitchMapByDomainID();
	Iterator itr = switchesMap.values().iterator();
	int portCount = 0;
	while(itr.hasNext()) {
	    ZoneSwitch sw = (ZoneSwitch)itr.next();

	    DefaultMutableTreeNode swNode = getChildSubTree(sw);
	    // Adds the direct child count of each switch node, so a slot counts once however many
	    // ports it holds; a switch with three ports and one non-empty slot adds four to the label.
	    portCount += swNode.getChildCount();
	    childNodes.add(swNode);
	}

        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("Ports & Attached Devices("+(portCount) + " Members)");
        for(int i = 0 ; i < childNodes.size(); i++) {
           rootNode.add(childNodes.get(i));
        }

        // Translate domains are added before front domains, and a group is attached only if its
        // builder found at least one matching switch.
        ZoneSwitch[] phantomSwitches = fabric.getPhantomSwitchArray();
        if(phantomSwitches != null) {
	      DefaultMutableTreeNode xlateRootNode = getXlateDomains(phantomSwitches);
	      if(xdCount > 0)
	        rootNode.add(xlateRootNode);
	      DefaultMutableTreeNode frontRootNode = getFrontDomains(phantomSwitches);
	      if(fdCount > 0 )
	        rootNode.add(frontRootNode);
        }
	// Imported devices are listed only when the switch returned by AdvSwitchFactory reports FCR
	// support.
	if(AdvSwitchFactory.getInstance().getSwitch(false).isFCRFeatureSupported()) {
	   DefaultMutableTreeNode bbdev = getBackBoneDevices();
	   if(backboneDeviceCount >  0)
	        rootNode.add(bbdev);
	}
        return rootNode;
    }


    /**
     * Recurses through slots. Ports become nodes through their own toTreeNode, slots are kept only
     * when they end up with children, and any other member type is left out.
     */
    private DefaultMutableTreeNode getChildSubTree(ZoneMember node) {
	    DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(node);
	    Iterator itr = node.getChildrenList().iterator();
	    while(itr.hasNext()) {
		    ZoneMember member = (ZoneMember)itr.next();
		    if (member instanceof ZonePort) {
			   ZonePort zp = (ZonePort)member;
                           treeNode.add(zp.toTreeNode());
			 } else if (member instanceof ZoneSlot) {
			       ZoneSlot zs = (ZoneSlot)member;
                               DefaultMutableTreeNode slotNode =  getChildSubTree(zs);
                               if(slotNode.getChildCount() != 0)
                                  treeNode.add(slotNode);
		    }
	    }
	    return treeNode;
    }

    public DefaultTreeModel getLeftTreeModel() {
	return new DefaultTreeModel(createPortSelectionTree());
    }


    /**
     * Reports the count gathered by getBackBoneDevices, so it stays zero until a tree has been
     * built with FCR support and at least one proxy device.
     */
    public int getbackboneDeviceCount() {
	   return backboneDeviceCount;
    }

}
