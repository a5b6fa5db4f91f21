/*
 * Holds a fabric's switches wrapped as ZoneSwitch objects, indexes them by domain id and by WWN,
 * and builds the Swing tree of switches used for zoning. The constructor splits the fabric's
 * switches into regular ones and phantom ones (types 40 and 41). Regular switches fill the array
 * and both maps, while phantom switches are kept only in a separate array. Lookups by WWN or
 * domain go through FabricInfo and the regular switch array. The no-argument constructor leaves
 * all of these unset.
 */
package com.obroren.web.zoning.fabric;

import com.obroren.dm.Switch.FabricInfo;
import com.obroren.dm.Switch.FabricSettingInfo;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.wtcommon.access.ADContext;
import com.obroren.wtcommon.access.AccessController;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.tree.DefaultMutableTreeNode;

public class ZoneFabricInfo implements ZoneConstants {

    private FabricSettingInfo m_fabricSettingInfo;
    private FabricInfo m_fabricInfo;
    private ZoneSwitch[] m_zoneSwitches;
    private TreeMap switchMapByWwn=null;
    private TreeMap switchMapByDomainId=null;
    private DefaultMutableTreeNode treeNode=null;

    private int maxZoneCfgSizeAllowed=0;
    int childrenCount = 0;
    private ZoneSwitch[] phantomSwitches;

    public ZoneFabricInfo(){}

    public ZoneFabricInfo(FabricSettingInfo fabricSettingInfo, FabricInfo fabricInfo) {

       m_fabricSettingInfo = fabricSettingInfo;
       m_fabricInfo = fabricInfo;

       Switch[] switches = fabricInfo.getSwitchArray();
       m_zoneSwitches = getZoneSwitches(switches);

       // getZoneSwitches has already created both maps and filled them with the raw Switch
       // objects. This loop replaces each entry under the same domain id and WWN with its
       // ZoneSwitch wrapper, so the map values become ZoneSwitch.
       for(int i = 0; i < m_zoneSwitches.length; i++) {
           switchMapByDomainId.put(new Integer(m_zoneSwitches[i].getDomainId()), m_zoneSwitches[i]);
           switchMapByWwn.put(m_zoneSwitches[i].getWwn(), m_zoneSwitches[i]);
       }

    }

    private ZoneSwitch[] getZoneSwitches(Switch[] switches) {

           if(switches == null)
              return(null);

           int size = switches.length;

           int phantomSwCount = 0;
           int nonPhantomSwCount = 0;

           switchMapByWwn=new TreeMap();
           switchMapByDomainId=new TreeMap();

           //Code added for eliminating the phantom switches from list.
           for(int i=0;i<size;i++)
           {
              // Two passes are needed: this one counts regular and phantom switches to size the
              // arrays, and the second fills them.
              if(switches[i].getSwitchType() != 40 && switches[i].getSwitchType() != 41) {
                 switchMapByDomainId.put(new Integer(switches[i].getDomainId()), switches[i]);
                 switchMapByWwn.put(switches[i].getWwn(), switches[i]);
                 nonPhantomSwCount++;
              } else {
                 phantomSwCount++;
              }
           }

           // With no phantom switches, the phantom array stays null and the second pass skips
           // them.
           if(phantomSwCount > 0)
              phantomSwitches = new ZoneSwitch[phantomSwCount];

           ZoneSwitch[] zsArray = new ZoneSwitch[nonPhantomSwCount];
           // The counters are reset so they can serve as write indexes for the second pass.
           nonPhantomSwCount = 0;
           phantomSwCount = 0;

           for(int i = 0; i < size; i++) {
               if(switches[i].getSwitchType() != 40 && switches[i].getSwitchType() != 41)
                  zsArray[nonPhantomSwCount++] = new ZoneSwitch(switches[i]);
               else if(phantomSwitches != null)
                  phantomSwitches[phantomSwCount++] = new ZoneSwitch(switches[i]);
           }

           return(zsArray);
    }

    /**
     * Drops the cached tree and the settings and clears the FabricInfo; the switch array and both
     * maps are kept.
     */
    protected void clear() {
        treeNode=null;
        m_fabricSettingInfo = null;
        m_fabricInfo.clear();
    }

    public int getMaxBufferSizeAllowed()
    {
    	return maxZoneCfgSizeAllowed;
    }

    public void setMaxBufferSizeAllowed(int maxZoneCfgSizeAllowed)
    {
    	this.maxZoneCfgSizeAllowed=maxZoneCfgSizeAllowed;
    }

    public Iterator getSwitches() {
        return(switchMapByDomainId.values().iterator());
    }

    public Map getSwitchMapByWwn()
    {
       return switchMapByWwn;
    }

    public Map getSwitchMapByDomainID()
    {
       return switchMapByDomainId;
    }

    public DefaultMutableTreeNode getSwitchTreeNode(String name) {
        return getSwitchTreeNode(name, 0);
    }

   /**
    * Switch nodes are added in ascending domain id order, which is the TreeMap key order. For
    * example, with the name Switches, Ports & Devices, two switches with 3 and 5 port nodes and
    * deviceCount 4, each switch adds 1 plus its ports, giving 2 + 8 + 4 = 14.
    */
   public DefaultMutableTreeNode getSwitchTreeNode(String name, int deviceCount) {

      ArrayList childNodes = new ArrayList();

      int portCount=0;
      ZoneSwitch sw;
      DefaultMutableTreeNode swNode;

      Iterator itr=switchMapByDomainId.values().iterator();
      while(itr.hasNext() ) {
         if(name.equals("Switches, Ports & Devices"))
            portCount++;
         sw=(ZoneSwitch)itr.next();
         swNode=sw.toTreeNode();
         portCount+=this.getPortNDeviceCount(swNode);
         childNodes.add(swNode);
      }

      portCount += deviceCount;
      // Inside an admin domain other than AD0 and the physical fabric, the count is replaced by
      // the size of the ADMap. Otherwise the computed count is shown only when the session is not
      // a true AD environment, and the bare name is shown when it is.
      int ad_ID=AccessController.getContext().getADContext().getADId();
      String displayText=name;
      if(ad_ID != ADContext.AD0 && ad_ID != ADContext.PHYSICAL_FABRIC){
         portCount=ZoneAdministration.getInstance().getADMap().size();
         displayText=name+"("+portCount+" Members)";
      }else if(!AccessController.getContext().getSessionContext().isTrueADEnvironment()){
         displayText=name+"("+portCount+" Members)";
      }

      // A fresh node is made on each call and is stored in treeNode as well as returned.
      treeNode=new DefaultMutableTreeNode(displayText);

      for(int i = 0; i < childNodes.size(); i++) {
         treeNode.add((DefaultMutableTreeNode) childNodes.get(i));
      }

      return(treeNode);
   }

   // Counts the port nodes beneath a switch node.
    private int getPortNDeviceCount(DefaultMutableTreeNode swNode){
       // The enumeration covers the switch node itself and every descendant, so ZonePort nodes at
       // any depth are counted.
       int childrenCount  = 0;

       DefaultMutableTreeNode child = null;
       Enumeration e = swNode.depthFirstEnumeration();
       while(e.hasMoreElements()){
          child = (DefaultMutableTreeNode)e.nextElement();
          if(child.getUserObject() instanceof ZonePort)
             childrenCount++;
       }
       return childrenCount;
    }

    /**
     * Returns the internal array itself; phantom switches are not in it.
     */
    public Object[] getSwitchArray() {
        return(m_zoneSwitches);
    }

   public ZoneSwitch[] getPhantomSwitchArray() {
      return(phantomSwitches);
   }

    /**
     * Resolves the WWN to a raw Switch through FabricInfo, then looks for the ZoneSwitch with the
     * same domain id. A phantom switch is not in the searched array, so it yields null.
     */
    public ZoneSwitch WWNToSwitch(WWN wwn) {
        Switch sw = m_fabricInfo.WWNToSwitch(wwn.toString());
        ZoneSwitch zsw = domainToSwitch(String.valueOf(sw.getDomainId()));
        return(zsw);
    }

    public ZoneSwitch domainToSwitch(String domain) {

        // Integer.parseInt throws NumberFormatException for non-numeric text. The scan is linear
        // over regular switches only and returns null when no domain id matches.
        int domainId = Integer.parseInt(domain);

        ZoneSwitch zs = null;

        int k = m_zoneSwitches.length;

        for(int j = 0; j < k; j++) {
            zs = m_zoneSwitches[j];
            if (zs.getSwitch().getDomainId() == domainId)
                return(zs);
        }
        return(null);
    }

    public void setFabricSettingInfo(FabricSettingInfo fsi)
    {
       this.m_fabricSettingInfo = fsi;
    }

    public FabricSettingInfo getFabricSettingInfo()
    {
       return m_fabricSettingInfo;
    }

}
