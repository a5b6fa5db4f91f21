/*
 * Shows the fabric's switches as a tree: a placeholder root with one "loading" child is shown
 * until setFabricModel installs a FabricTreeModel built from the fabric model. Selection is
 * single-path, and clicking a SwitchNode asks the SwitchNodeEventListener whether to accept it; a
 * refusal puts the previous selection back, and a flag swallows the selection event that this
 * revert fires. Expand and collapse notification and the full-tree repaint all lock on the
 * FabricTreeModel class object. The inner renderer picks an icon by node type and builds an HTML
 * tooltip for each switch.
 */
package com.obroren.web.switchexplorer.gui;

import com.obroren.web.switchexplorer.key.ImageNames;
import com.obroren.web.switchexplorer.misc.Configuration;
import com.obroren.web.switchexplorer.model.FabricModel;
import com.obroren.web.switchexplorer.model.FabricTreeModel;
import com.obroren.web.switchexplorer.model.SwitchModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.net.URL;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The JTree that is being used in the left panel. This tree displays 
 * all the switches available.
 */
public class FabricTree extends JTree 
implements ImageNames {

  /**
   * Id of the model instance associated with this instance.
   */
  private String instanceId = null;
  /**
   * Points at this same instance; the anonymous selection listener in init reaches the tree
   * through it, so it must be set before init runs.
   */
  private FabricTree tree           = null;
  private SwitchNodeEventListener listener  = null;
  private HelpListener helpListener = null;
  /**
   * Null until setFabricModel copies it from the fabric model and hands it to the new
   * FabricTreeModel.
   */
  private URL launchSwitchUrl;
  
  private int switchPosition = 0;
 
  private int maxPort = 0;
  /**
   * Path last accepted by the listener, or the old lead path after a refusal.
   */
  private TreePath lastSelectedPath;
  
  /**
   * Flag to indicate whether the current selection is active
   * or cancelled.
   */
  private boolean cancelNodeSelection = false;
  
  /**
   * Initializes an instance of this class
   *
   *@param listener listener notified when a switch node is clicked.
   */

  public FabricTree(String instanceId, SwitchNodeEventListener listener) {        
      
    setCellRenderer(new SwitchRenderer());
    
    this.instanceId = instanceId;
    this.listener = listener;
    tree = this;
    
    // The root is a DefaultMutableTreeNode, so the casts in repaintAllNodes and
    // findAndSelectBySwitchName also work while this placeholder is shown.
    DefaultMutableTreeNode tmp_root = new DefaultMutableTreeNode("root");
    DefaultMutableTreeNode tmp_child = 
      new DefaultMutableTreeNode("Please wait...loading..");
    tmp_root.add(tmp_child);
    
    DefaultTreeModel tm = new DefaultTreeModel(tmp_root);
    setModel(tm);
    
    // Needs tree, which is assigned above.
    init();
  }

  /**
   * Holds the same class-level monitor as fireTreeExpanded and repaintAllNodes, so listener
   * callbacks never run at the same time as other code locked on it.
   */
  public void fireTreeCollapsed(TreePath path) {
    synchronized (FabricTreeModel.class) {
      super.fireTreeCollapsed(path);
    }
  }

  /**
   * Update the tree when ever some node is expanded.
   */
  public void fireTreeExpanded(TreePath path) {
    synchronized (FabricTreeModel.class) {
      super.fireTreeExpanded(path);
    }
  }

  /**
   * Set the fabric model for this tree.
   */
  public void setFabricModel(FabricModel fabricModel) {
      // Replacing the model drops the placeholder tree and any current selection.
      this.launchSwitchUrl = fabricModel.getFabricUrl();
      setModel(new FabricTreeModel(instanceId, 
                                   launchSwitchUrl, fabricModel));
  }


  /**
   * Sets the Help listener for this Tree.
   */
  public void setHelpListener(HelpListener listener) {
    this.helpListener = listener;
  }
  
  /**
   * Initializes the tree selection handling.
   */
  public void init() {
      // With single selection, the old and new lead paths of an event fully describe the change.
      tree.getSelectionModel().
          setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    tree.addTreeSelectionListener(new TreeSelectionListener() {
        public void valueChanged(TreeSelectionEvent e) {
          Object node = tree.getLastSelectedPathComponent();
          
          // Happens when the selection is cleared, for example by reverting to a null old path at
          // 434.
          if (node == null) return;          
          
          // Reverting at 434 fires this listener a second time. The flag makes that event a no-op,
          // so the listener is not asked about the node it just refused.
          if (cancelNodeSelection) {
            cancelNodeSelection = false;
            return;
          }
	  try {
	    if (node instanceof SwitchNode) {
	      SwitchNode sn = (SwitchNode)node;
	      if (listener != null) {
	        // True means accept the click. Nodes that are not SwitchNodes, or any click while
	        // listener is null, are selected without asking and leave lastSelectedPath unchanged.
	        if (listener.switchNodeClicked(sn)) {
	          lastSelectedPath = e.getNewLeadSelectionPath();                  
                } else {
	          lastSelectedPath = e.getOldLeadSelectionPath();
	          if (lastSelectedPath != null) {
	            // The flag is set only for a real path. Reverting to null clears the selection,
	            // and that event already stops at 416.
	            cancelNodeSelection = true;
	          }
          
	          tree.setSelectionPath(lastSelectedPath);
	        }
	      }              
	    } 
	  }catch (Exception ex) {
	    // Listener failures are printed and swallowed, and the selection stays where the click put
	    // it.
	    ex.printStackTrace();
	  }      
       }
    });             
  }
  
  /**
   * Refresh the details for all the nodes on the event dispatch thread.
   */
  public void repaintAllNodes() {
    
    // Captures the model at call time, so the queued task walks this model even if setFabricModel
    // replaces it before the task runs.
    final DefaultTreeModel m = (DefaultTreeModel)getModel();        
    Runnable runnable = new Runnable() {
      public void run() {
        synchronized (FabricTreeModel.class) {            
          DefaultMutableTreeNode node;
          // Visits every node, children before parents. nodeChanged makes the renderer run again,
          // which refreshes icons and tooltips.
          Enumeration en = ((DefaultMutableTreeNode)m.getRoot()).depthFirstEnumeration();
          while (en.hasMoreElements()) {
            try {
              node = (DefaultMutableTreeNode)en.nextElement();            
              // Errors are ignored per node, so one failing node does not stop the rest.
              m.nodeChanged(node);
            }catch (Exception ex) {}
          }
        }
      }
    };
    
    // Defers the work to the event dispatch thread, so callers may use any thread.
    SwingUtilities.invokeLater(runnable);
  }
  
  
  /**
   * Keeps the default renderer's text and selection colours and replaces only the icon and
   * tooltip.
   */
  class SwitchRenderer extends DefaultTreeCellRenderer {
      public SwitchRenderer() {}
    
      public Component getTreeCellRendererComponent(JTree tree, Object value,
          boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // Sets the label and a default icon. setIcon below overwrites that icon.
        super.getTreeCellRendererComponent(tree, value, sel, expanded,leaf, row, hasFocus);
      
        ImageIcon icon = null;
        
        try {
          if (value instanceof SwitchNode) {            
            SwitchNode sn = (SwitchNode)value;
            // Images are loaded again from the classpath root each time a cell is painted. If
            // loading throws, the catch prints it and setIcon is skipped, leaving the icon from
            // the super call.
            String switchImageName = getSwitchImageName(sn.getSwitchInfo().getSwitchType());
            Image switchImg = new ImageIcon(getClass().getResource("/"+switchImageName)).getImage();
            Color color = SwitchNode.getStatusColor(sn.getSwitchInfo().getSwitchState());            
            ImageIcon unlockIcon = new ImageIcon(getClass().getResource("/ob_unlocked_08.gif"));
            icon = new TreeNodeIcon(switchImg, unlockIcon, color, false);
            setToolTipText(getSwitchNodeToolTip(sn));
          } else if (value instanceof FabricNode) {            
            // Fabric and segment nodes clear the tooltip. Any other node, such as the loading
            // placeholder, gets a null icon, which draws none.
            icon = new ImageIcon(getClass().getResource("/ob_fabric_16.gif"));            
            setToolTipText(null);
          } else if ( value instanceof SegmentedFabricNode) {
            icon = new ImageIcon(getClass().getResource("/ob_fabricsegment_16.gif"));            
            setToolTipText(null);            
          }
       
          setIcon(icon);
        }catch (Exception ex) {
          ex.printStackTrace();
        }
        
        return this;
      }    
      
      /**
       * Skips the type line when the type is -1. The name and WWN lines depend on Configuration
       * flags, the address lines appear only when not empty, and IPv6 is also skipped when it is
       * "::". Status always comes last. getEthernetIP, getEthernetIPv6 and getFCIP must not return
       * null, since length() is called on them.
       */
      private String getSwitchNodeToolTip(SwitchNode sn) {
        String tip = "<html>";
        if (sn.getSwitchInfo().getSwitchType() != -1) {
            tip += "&nbsp;Type: " + sn.getSwitchInfo().getSwitchType() + "<br>";
        }
        if(Configuration.getInstance().isDisplayTypeSwitchName()) {
            tip += "&nbsp;Name: " + sn.getSwitchInfo().getSwitchName() + "<br>";
        }
        if(Configuration.getInstance().isDisplayTypeWWN()) {
            tip += "&nbsp;WWN: " + sn.getSwitchInfo().getWorldName() + "<br>";
        }
        if (sn.getSwitchInfo().getEthernetIP().length() > 0) {
            tip += "&nbsp;Ethernet IPv4: " + sn.getSwitchInfo().getEthernetIP() + "<br>";        
        }
        if (sn.getSwitchInfo().getEthernetIPv6().length() > 0 
                && !sn.getSwitchInfo().getEthernetIPv6().equals("::")) {
            tip += "&nbsp;Ethernet IPv6: " + sn.getSwitchInfo().getEthernetIPv6() + "<br>";        
        }
        if (sn.getSwitchInfo().getFCIP().length() > 0) {
            tip += "&nbsp;Fibre Channel IP: " + sn.getSwitchInfo().getFCIP();                
        }
        tip += "<br>&nbsp;Status: " + 
          SwitchModel.getSwitchStateDesc(sn.getSwitchInfo().getSwitchState()) + "</html>";              
        return tip;
      }
      
      /**
       * Maps a numeric type code to an image file name. Unlisted codes, such as 11 or 13, get the
       * default. Some codes share an image: 2 and 6, 16 and 17, and 22 and 37.
       */
      private String getSwitchImageName(int type) {
        switch (type) 
        {
        case 0:
            return "ob_express_16.gif";
        case 1:
            return "ob_silkworm_16.gif";
        case 2:
            return "ob_cocoonsr_16.gif";
        case 3:
            return "ob_cocoonjr_16.gif";
        case 4:
            return "ob_eclipse_16.gif";
        case 5:
            return "ob_midas_16.gif";
        case 6:
            return "ob_cocoonsr_16.gif";
        case 7:
            return "ob_spider_16.gif";
        case 8:
            return "ob_redhead_16.gif";
        case 9:
            return "ob_cylon_16.gif";
        case 10:
            return "ob_ulyssesleft_16.gif";
        case 12:
            return "ob_terminator_16.gif";
        case 16:
            return "ob_mojo_16.gif";
        case 17:
            return "ob_mojo_16.gif";
        case 18:
            return "ob_bladerunner_16.gif";
        case 21:
            return "ob_meteor_16.gif";
        case 22:
            return "ob_blazer_16.gif";
        case 26:
            return "ob_dazzler_16.gif";
        case 27:
            return "ob_dazzlerjr_16.gif";
        case 28:
            return "ob_hampton_16.gif";
        case 29:
            return "ob_icecube_16.gif";
        case 32:
            return "ob_pulsar_16.gif";
        case 33:
            return "ob_glacier_16.gif";
        case 34:
            return "ob_stealth_16.gif";
        case 37:
            return "ob_blazer_16.gif";
        case 38:
            return "ob_mars_16.gif";
        case 42:
            return "ob_saturn_16.gif";
        case 43:
            return "ob_bradley_16.gif";
        case 44:
            return "ob_viking_16.gif";
        case 45:
            return "ob_glacier2_16.gif";
        case 46:
            return "ob_sprint_16.gif";
        case 51:
            return "ob_dragon_16.gif";
        case 55:
            return "ob_sabre_16.gif";
        case 58:
            return "ob_pulsar2_16.gif";
        case 61:
            return "ob_superhawk_16.gif";
        case 62:
            return "ob_neptune_16.gif";
        case 64:
            return "ob_thor.gif";
        case 66:
            return "ob_spirit.gif";
        case 67:
            return "ob_mace_16.gif";
        case 70:
            return "ob_littlebear.gif";
        case 71:
            return "ob_tomahawk.gif";
        default:
            return "ob_unkwnswitch_16.gif";    
        }        
      }  
      
      
  }

  /**
   * Selects only the first switch whose name matches, ignoring case, in depth-first pre-order.
   * With no match the selection is unchanged. A match goes through the selection listener like a
   * click, so it can be refused.
   */
  public void findAndSelectBySwitchName(String name) {
    findAndSelect((DefaultMutableTreeNode) getModel().getRoot(), name);
  }

  /**
   * Children of a non-matching SwitchNode are searched too. Once a child returns true, the loop
   * condition stops any remaining siblings from being visited.
   */
  private boolean findAndSelect(DefaultMutableTreeNode node, String name) {
        
    SwitchNode n = null;
    boolean found = false;
   
    if (node instanceof SwitchNode) {      
      n = (SwitchNode)node;
      if (n.getSwitchInfo().getSwitchName().equalsIgnoreCase(name)) {
        setSelectionPath(new TreePath(node.getPath()));
        found = true;
        return true;
      }
    }
        
    Enumeration e = node.children();
    
    while ((e.hasMoreElements()) && (!found)) { 
      found = findAndSelect((DefaultMutableTreeNode) e.nextElement(), name);
    }
    
    return found;
  }

  public void findSwitchWithStatus(int status) {
  
  }
  
  private boolean findSwitchWithStatus(DefaultMutableTreeNode node, int status) {   
    return true;
  }
  
  public void sortByStatus() {
  
  }
  
  /**
   * Must follow setFabricModel; while the placeholder DefaultTreeModel is installed, the cast
   * throws ClassCastException.
   */
  public void destroy() {
    FabricTreeModel tm = (FabricTreeModel)getModel();
    tm.destroy();
  }  
}
