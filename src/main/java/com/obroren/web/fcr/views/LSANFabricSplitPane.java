package com.obroren.web.fcr.views;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.fcr.LsanFabricFactory;
import com.obroren.dm.fcr.LsanFabricImpl;
import com.obroren.dm.fcr.LsanFabricsContainer;
import com.obroren.dm.fcr.refresh.FCRGuiRefreshController;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.fcr.viewadapters.LSANFabricViewAdapter;
import com.obroren.wtcommon.debug.Debug;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Split pane with the LSAN fabric tree on the left and the fabric details on the right
 *
 */


public class LSANFabricSplitPane extends JSplitPane {


   /**
    * The left component
    */
   private Component m_leftComponent = null;
   
   
   /**
    * The right component
    */
   private Component m_rightComponent = null;

   
   /**
    * Panel for the placing the table of LSAN fabrics
    */
   private JComponent fabricDetailPanel = null;
   

   /**
    * View adapter to launch the view details
    */
   private LSANFabricViewAdapter m_viewadapter = null;
   
   /**
    * Name of this view
    */
   private String m_name = null;


   /**
    * Overall model to hold all the Lsan Fabrics
    */
   private LsanFabricsContainer m_lsanfabricsContainer = null;

   
   /** 
    * View Details button listener
    */
   public static final String VIEWDETAILS_ACTION_COMAND = "ViewDetails";

   /**
    * Manage the switch from the Lsan Fabric switch
    */
   public static final String MANAGELSANFABRIC_ACTION_COMAND = "ManageLSANFabric";   
   
   /**
    * View adpter name ie. "LSAN Fabric Information
    */
   public static final String LSANFABRICINFORMATION = "LSANFabricInformation";

   /**
    * The tree on the left having LsanFabrics
    */
   private LSANFabricTreePanel m_treePanel = null;
   
   /**
    * Property to hold the prev selected object
    */
   private Object m_prevSelectedObject = null;
   
   /**
    * Indicates whether the right component is loading for frst time &
    * Its realvent in the context of launching the table view
    */
   private boolean isLoadingFirstTime = true;

   /**
    * Hold the reference to the parent applet
    */
   private FCRAdminApplet parentApplet;
   
   /**
    * The same prefix builds both the reachability probe URL and the launch URL, so both always
    * target the same host over plain HTTP.
    */
   private static final String HTTP_URL_BASETEXT = "http://";


   
   /**
   * Default constructor
   */
   public LSANFabricSplitPane () {
   	}


   /**
   * Constructor
   * @param name Name of this view
   */
   public LSANFabricSplitPane (String name) throws Exception {
       m_name = name;
       Debug.setDebug(false);



      /*
       * Get the LsanFabricsContainer reference from the factory
       */
      m_lsanfabricsContainer = LsanFabricFactory.getInstance().getAllLsanFabrics(false);      
      
      // The top-level parent must be an FCRAdminApplet; any other type makes this cast, and so the
      // constructor, throw.
      parentApplet = (FCRAdminApplet)GUIServices.getInstance().getTopLevelParent();

      /**
       * Create the viewadapter for LSAN Fabric View
       */
      m_viewadapter = (LSANFabricViewAdapter)ViewAdapterFactory.getInstance().getViewAdapter(LSANFABRICINFORMATION,m_lsanfabricsContainer);

      // Without a view adapter the pane cannot build its tree or table, so construction fails here
      // rather than later.
      if (m_viewadapter == null) { 
         throw new Exception(parentApplet.getformatedErrorMessage("Not able to launch LSANFabric Details","Failed to identify appropriate view adapter"));
      }     
      }
   
   public String toString() {
      return m_name;
   }
   
   
   /**
    * Loads the components related with the LSSAN Fabric View
    */
   public void loadComponents() throws Exception {

      /**
       * Get the LSANFabric Tree thru the viewadapter
       */
      m_treePanel = (LSANFabricTreePanel)m_viewadapter.getLSANFabricTree();
      
      // The tree, table and split layout are built only on the first call; later calls only
      // reselect the previous object and refresh.
      if (isLoadingFirstTime) { 
         // The flag is cleared before building, so an exception further down is not retried by the
         // next call.
         isLoadingFirstTime = false;

         /*
          * Get the selected Fabric Object from the tree to lauch the information for the same
          */
         m_prevSelectedObject = ((DefaultMutableTreeNode)m_treePanel.getLSANFabricTree().getLastSelectedPathComponent()).getUserObject();


         // The tree must already have a selected node here, because its user object becomes the
         // initial previous selection.
         m_treePanel.setTreeSelectionListener(new FCRTreeSelectionListener(this, m_prevSelectedObject));

         // Lets the tree panel rebuild itself when the fabrics container reports a change.
         m_treePanel.registerWithDomainObject();

         m_leftComponent = new TitledPanel(m_treePanel,"LSAN Fabric Explorer");
         
         /*
          * Set the LSANFabric node that is selected in the tree module
          */
         DefaultMutableTreeNode obj = (DefaultMutableTreeNode)m_treePanel.getLSANFabricTree().getLastSelectedPathComponent();

         // With no selection the shared last-selected node keeps its earlier value.
         if (obj != null) { 
            // This static field is shared by every tree panel and is what the tree reselects after
            // rebuilding its model.
            LSANFabricTreePanel.LSASTSELECTED_NODE = obj;
         }

         // The listener routes the table's ViewDetails and ManageLSANFabric commands back to this
         // pane.
         fabricDetailPanel = m_viewadapter.getLSANFabricTable(new LSANFabrcisMenuActionListener());
         m_rightComponent = new TitledPanel(fabricDetailPanel, "LSAN Fabric Information & Configuration");
         // Both sides are installed only once; afterwards showDetails replaces just the right
         // component.
         setComponents();
      }
      
      // Restores the last selected object each time the view is loaded again.
      m_treePanel.getLSANFabricTree().setNodeSelected(new Object[]{m_prevSelectedObject});
      
      
      /**
       * Update the LSANFabric
       */
      FCRGuiRefreshController.getInstance().lsanFabricsTab(null);
   }

   


   
   
   /**
    * Set the components in to the Splitpane With Default Right Component
    */
   private void setComponents() {

      /**
       * To change with reference to the changes in the Tree
       */
      setLeftComponent(m_leftComponent);
      setRightComponent(m_rightComponent);
      // Initial divider position in pixels; later swaps keep whatever position is current.
      setDividerLocation(200);
   }


   /**
    * Show the Details in the Right Component
    */
   private void showDetails(Object selectedObject) throws Exception {
   
      // A fabric shows its own detail view; any other object, such as the tree root, shows the
      // table of all fabrics.
      if (selectedObject instanceof LsanFabricImpl) { 
         JComponent tablePanel = m_viewadapter.getDefaultView((LsanFabricImpl)selectedObject, new LSANFabrcisMenuActionListener());
         m_rightComponent = new TitledPanel(tablePanel, "Information & Configuration of " + ((LsanFabricImpl)selectedObject).toString());
         // Keeps the detail panel at least 200 x 100 when the divider is dragged.
         m_rightComponent.setMinimumSize(new Dimension(200,100));
         // Here the refresh controller gets the shown fabric, whereas loadComponents passes null.
         FCRGuiRefreshController.getInstance().lsanFabricsTab((LsanFabricImpl)selectedObject);
      } else { 
         fabricDetailPanel = m_viewadapter.getLSANFabricTable(new LSANFabrcisMenuActionListener());
         m_rightComponent = new TitledPanel(fabricDetailPanel, "LSAN Fabric Information & Configuration");
      }
      
      
      /**
       * To change with reference to the changes in the Tree
       */
      setRightComponent(m_rightComponent);
      // Reapplies the current divider position after the swap, so the user's position is kept.
      setDividerLocation(getDividerLocation());


   }
   


   /**
    * Organize the SplitPane view in the related with the LSAN Fabric tree
    * node selection
    * 
    * @param selectedObject Tree Node selected
    */
   public void organizeLSANFabricView(DefaultMutableTreeNode selectedObject) {

      try { 
         // A null node is ignored, leaving the previous selection and details in place.
         if (selectedObject != null) {
            // Stored before showDetails, so menu actions prefer this object even if showing its
            // details throws.
            m_prevSelectedObject = selectedObject.getUserObject();
            LSANFabricTreePanel.LSASTSELECTED_NODE = selectedObject;
            showDetails(selectedObject.getUserObject());
         }
      } catch (Exception ex) {
         // Errors are reported through the applet instead of propagating to the tree selection
         // listener.
         parentApplet.handleError(ex);
      }
   }


   /**
    * LSANFabrcis Menu actions listener
    */
   public class LSANFabrcisMenuActionListener
         implements ActionListener {

      public void actionPerformed(ActionEvent ae) {
         try{
            // The table panel returns row 0 when nothing is selected and null on any failure.
            Object selectedRow = m_viewadapter.getTablePanel().getSelectedRow();
            /*
             * Prefer the fabric previously selected in the tree
             */
            if ((selectedRow == null) || (selectedRow != m_prevSelectedObject)) { 
               // A fabric selected in the tree wins over the table row (reference comparison). For
               // example, with fabric 3 selected in the tree and row 1 in the table, fabric 3 is
               // used. With the root selected, the table row is kept.
               if ((m_prevSelectedObject instanceof LsanFabricImpl)) { 
                  selectedRow = m_prevSelectedObject;
               }
            }
            
            // Commands other than the two constants are ignored.
            if (ae.getActionCommand().equals(VIEWDETAILS_ACTION_COMAND)) { 

               /*
                * To bring the selected node in the tree
                */
               m_treePanel.getLSANFabricTree().setNodeSelected(new Object[]{selectedRow});            
               showDetails(selectedRow);
            } else if (ae.getActionCommand().equals(MANAGELSANFABRIC_ACTION_COMAND)) { 
               // Only a fabric object can be managed; for anything else the command does nothing.
               if (selectedRow instanceof LsanFabricImpl) { 
                  launchElementManager((LsanFabricImpl)selectedRow);
               }
            }
         } catch (Exception ex) {
            parentApplet.handleError(ex);
         }
      }
   }   
   
   


   /**
    * Launches the element manager
    */
    public void launchElementManager(LsanFabricImpl lsanFabricImpl) { 
       // Runs on its own thread so the blocking HTTP probe and launch stay off the event dispatch
       // thread.
       new showDocumentThread(lsanFabricImpl).start();
    }
   
   
   /**
    * Tells if HTTP connectivity is available to the switch based on whether we received a
    * 2xx response or not
    */
    public boolean isReachable(String ip) {
   	
       // Only a 2xx status counts as reachable. For example, 204 gives true, while a 302 redirect
       // or a 404 gives false.
       boolean reachable = false;
    	
       try {
          URL url = new URL(HTTP_URL_BASETEXT+ip);
    		
          HttpURLConnection huc = (HttpURLConnection) url.openConnection(); 
          int code = huc.getResponseCode();
    		
          if (code >= 200 && code < 300) {
             /*
              * Received 2xx response. We have http connectivity
              */
             reachable = true;
          }
          huc.disconnect();
       } catch (IOException e) {
          /*
           * Failed to get to the switch. We don't have http connectivity. 
           * so set flag accordingly
           */
          reachable = false;
       }
    	
       return reachable;
    }
      
   
   /**
    * Organize the launching of Switch Center
    */
   private class showDocumentThread extends Thread {
      
      private LsanFabricImpl lsanFabricImpl = null;
      
      public showDocumentThread(LsanFabricImpl lsanFabricImpl) {
         this.lsanFabricImpl = lsanFabricImpl;
         Debug.setDebug(false);
      }
      
      public void run() {

         /**
          * Use the  IP Address of the switch in the fabric to launch the element manager
          */
         StringBuffer targetURLString = new StringBuffer(HTTP_URL_BASETEXT);
               
          String launchIP = lsanFabricImpl.getSwitchIpAddress().toString();

          if ((launchIP.length() == 0) || (launchIP.equals("0.0.0.0"))) { 
             /*
              * Means NO IPV4, so use the switch name
              */
                launchIP = lsanFabricImpl.getSwitchName();
          }

         targetURLString.append(launchIP);

         /*
          * Check for connectivity to the switch
          */
         if (!isReachable(launchIP)) {
            /*
             * Failed to connect to the fabric. Throw UI to indicate the reason to user
             */
            JOptionPane.showMessageDialog(LSANFabricSplitPane.this,"<HTML>Unable to launch the Management Interface for the switch in LSAN Fabric." +
            		"<BR>HTTP connectivity not available to the Switch.",
                  "Unable to launch Management Interface",
                  JOptionPane.ERROR_MESSAGE);

            // When unreachable, the user only sees the dialog and no launch is attempted.
            return;
         }
         
         Debug.print("Able to establish connection to the fabric switch, URL:"+targetURLString.toString());
         
         /**
          * Launch the element manager
          */
         try {               
            parentApplet.showDocument(targetURLString.toString(),
                     lsanFabricImpl.getSwitchName(),
                     true,
                     770,
                     585,lsanFabricImpl.getSwitchName());
         } catch (Exception ex) { 
            parentApplet.handleError(ex);
            // On failure the URL is shown in a text area so the user can copy it into a browser.
            JOptionPane.showMessageDialog(LSANFabricSplitPane.this,getErrorMessage(targetURLString.toString()), "Unable to launch Management Interface", JOptionPane.ERROR_MESSAGE);
         } 
      }
      
      private JPanel getErrorMessage(String msg) {
    	  
    	  JPanel pnl = new JPanel(new BorderLayout());
    	  
    	  JLabel lbl = new JLabel("<HTML>Unable to launch the Management Interface for the switch in LSAN Fabric.<BR>Please launch it in a new browser with the given IP below.</HTML>");
    	  
    	  JTextArea ta = new JTextArea();
    	  // Gives the read-only text area the option pane's background so it blends into the
    	  // dialog while staying selectable for copying.
    	  Color col = UIManager.getColor("OptionPane.background"); 
    	  ta.setBackground(col);
    	  ta.setText(msg);
    	  ta.setEditable(false);
    	  
    	  ta.setBorder(BorderFactory.createEtchedBorder());
    	  
    	  pnl.add(lbl,BorderLayout.NORTH);
    	  pnl.add(ta,BorderLayout.CENTER);
    	  
    	  return pnl;
      	
      }
   }   







}
