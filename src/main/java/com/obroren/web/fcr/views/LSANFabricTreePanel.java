package com.obroren.web.fcr.views;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.fcr.LsanFabricImpl;
import com.obroren.dm.fcr.LsanFabricsContainer;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.common.gui.tree.TreeRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

/**
 * Tree of LSAN fabrics that rebuilds itself on container changes. The public static
 * LSASTSELECTED_NODE holds the node to reselect after each rebuild.
 */
public class LSANFabricTreePanel extends JPanel 
implements ModelChangeListener  {


  
	/**
	 * The node which was last selected in the tree
	 */
	public static  DefaultMutableTreeNode LSASTSELECTED_NODE = null;
	
	/**
	 * The MouseListener to the JTree
	 */
	private MouseAdapter m_treeMouseListener = null;

	/**
	 * Reference to the tree 
	 */
	private SortableTree m_lsanFabricTree = null;
	 
	/**
	 * Reference to all lsanfabric's
	 */
	private Collection m_lsanfabricCollection = null;
	
	/**
	 * List of lsanfabric's
	 */
	private HashMap m_lsanfabricMap = null;
	/**
	 * To hold the lsanfabric's
	 */
	private Vector m_lsanfabircs = null;
	
	/**
	 * Hold the reference to  LsanFabricsContainer
	 */
	 private LsanFabricsContainer m_lsanFabricsContainer = null;

	 /**
	  * Reference to the parent applet
	  */
	 private FCRAdminApplet parentApplet;


    /**
    * Constructs the tree panel in order to display the LSAN fabrics
    * @param treeMouseListener MouseAdapter to the JTree
    * @param lsanFabricsContainer Reference to the LSAN fabrics container
    */
     
    public LSANFabricTreePanel(MouseAdapter treeMouseListener,
    		                     LsanFabricsContainer lsanFabricsContainer)
            throws Exception {
    	  // The constructor does not build the tree; loadComponents must run before any method
    	  // that touches the tree.
    	  m_lsanFabricsContainer = lsanFabricsContainer;
    	  m_treeMouseListener = treeMouseListener;

   	  /*
   	   * Get the LSANFabric ALl Hashmap
   	   */
   	  m_lsanfabricMap = m_lsanFabricsContainer.getLsanFabrics();
   	      
   	  // A HashMap's values() is a live view of that map; modelChanged replaces both when the
   	  // container returns a new map.
   	  m_lsanfabricCollection = m_lsanfabricMap.values();
   	  
   	  parentApplet = (FCRAdminApplet)GUIServices.getInstance().getTopLevelParent();
   	  
   	  // FlowLayout applies only until the first load, when addFeaturesForLSANFabricsTree switches
   	  // to BorderLayout.
   	  setLayout(new FlowLayout(FlowLayout.LEFT));
   	  setBackground(Color.WHITE);

   	  // Scan for errors in the LSAN fabrics container
   	  parentApplet.scanErrorsInLSANFabricsConainer(m_lsanFabricsContainer);
    }

    /**
     * Builds the tree on first use and scans for errors
     */         
    public void loadComponents() throws Exception { 

   	  // The tree is generated once; later calls only refresh its UI and rescan errors.
   	  if (m_lsanFabricTree == null) { 
   	  
 
   	  
   	  /*
   	   * Create the root node of the Tree
   	   */
   	    LSANFabrics lsanfabricsRootNode = new LSANFabrics();

   	   
   	   /*
   	    * Load the List of Fabrics %m_lsanfabircs
   	    */ 
   	    m_lsanfabircs = new Vector();
   	    // The vector must be filled before the tree is generated from it.
   	    loadlsanFabrics();
   	    
   	    /*
   	     * Generate The SortedTree
   	     */
   	    m_lsanFabricTree = TreeGenerator.generateTree(m_lsanfabircs, 
   	                                lsanfabricsRootNode,
   	                                lsanfabricsRootNode);

       
         if (m_lsanFabricTree != null) {
        	 m_lsanFabricTree.setCellRenderer(new TreeRenderer());
        	 m_lsanFabricTree.addMouseListener(m_treeMouseListener);
          
        	}
        	
        	addFeaturesForLSANFabricsTree();
   	  }	
    	
          
    	/*
         * Update the LsanFabric Tree
         */         
    		m_lsanFabricTree.updateUI();
    		
    		/*
    		 * Update the Error Model Node
    		 */
   	  parentApplet.scanErrorsInLSANFabricsConainer(m_lsanFabricsContainer);

    }
    
    /**
     * Adds the Features for LSAN Fabrics Tree
     * @throws Exception
     */
    private void addFeaturesForLSANFabricsTree() throws Exception { 
   	 // Replaces the constructor's FlowLayout so the scrolled tree can fill the centre.
   	 setLayout(new BorderLayout());

  	  add(m_lsanFabricTree.getTreeWithCustomHeader(),BorderLayout.NORTH);
  	  
  	  JScrollPane jsp = new JScrollPane(m_lsanFabricTree);
  	  add(jsp,BorderLayout.CENTER);

  	  setBackground(Color.WHITE);

    }
   

    /**
     * Gets the Tree 
     * @return SortableTree 
     */
    public SortableTree getLSANFabricTree(){
    	// Null until loadComponents has run.
    	return m_lsanFabricTree;
    }
    
   /**
    * Kept separate from construction so the split pane decides when model events start arriving.
    */
   public void registerWithDomainObject() {
      if (m_lsanFabricsContainer!= null) {
         m_lsanFabricsContainer.addModelChangeListener(this);
      }
   }
    
/**
 * Load the lsanfabrics from the collection
 * @throws Exception
 */
 private void loadlsanFabrics() throws Exception {
 			// Cleared first, so a reload replaces the list instead of appending to it. Every
 			// element must be an LsanFabricImpl.
 			m_lsanfabircs.clear();
     	Iterator it = m_lsanfabricCollection.iterator();
       while(it.hasNext()) {
         m_lsanfabircs.add((LsanFabricImpl)it.next());
		   }
	}
   

    /**
     * Adds the KeyListener to the LSANFabricTree
     * @param treeKeyListener KeyAdapter to add
     */
    public void setTreeKeyListener(KeyAdapter treeKeyListener) {
        // The tree must already be built by loadComponents.
        m_lsanFabricTree.addKeyListener(treeKeyListener);
    }
    
    /**
     * Adds the TreeSelectionListener to the LSANFabricTree
     * @param treeSelectionListener TreeSelectionListener to add
     */
     public void setTreeSelectionListener(TreeSelectionListener treeSelectionListener){
    	 m_lsanFabricTree.addTreeSelectionListener(treeSelectionListener);
     }   
     
     /**
      * Unregisters the DomainObject From the GUI screen
      */
   public void removeNotify() {
      // Stops model updates from reaching a panel no longer in the component hierarchy.
      if (m_lsanFabricsContainer != null) {
         m_lsanFabricsContainer.removeModelChangeListener(this);
      }
      super.removeNotify();
   }
    /**
     * Implements the ModelChangeListener method
     * @param mce ModelChangeEvent
     */
    
   public void modelChanged(ModelChangeEvent mce) {
   	
      /*
       * On errors only rescan the error model
       */
      if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {
      	// Error events only rescan errors, on the caller's thread, and leave the tree untouched.
      	parentApplet.scanErrorsInLSANFabricsConainer(m_lsanFabricsContainer);                
      	return;
	   }
      // The tree is rebuilt on the event dispatch thread.
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            try {

               /*
                * Set the Collection Objects from the Domain model
                */
               m_lsanfabricMap = m_lsanFabricsContainer.getLsanFabrics();
               m_lsanfabricCollection = m_lsanfabricMap.values();
               
               /*
                * Load the List of LSAN Fabrics
                */
               loadlsanFabrics();
               
               /*
                * Create a new Tree Model & Set to the Tree
                */
               TreeModel updatedModel = TreeGenerator.createTreeModel(m_lsanfabircs,
                     						 new LSANFabrics());
               // The reselection below is skipped while LSASTSELECTED_NODE is null. The new
               // root still matches the saved user-object path
               // because all root instances are equal.
               m_lsanFabricTree.setModel(updatedModel);
               
               /*
                * Selectde node
                */
               if (LSANFabricTreePanel.LSASTSELECTED_NODE != null) {
               m_lsanFabricTree.setNodeSelected(
                     LSANFabricTreePanel.LSASTSELECTED_NODE.getUserObjectPath()
                     );
               }
               
               /*
                * Update the Tree UI
                */
               m_lsanFabricTree.updateUI();
            } catch (Exception ex) {
               parentApplet.handleError(ex);
            }
         }
      });
   
      
   }

 
    
    /**
     * Class Represents the Root Node of the Tree
     */
    class LSANFabrics {

    
    	/**
    	 * The argument is ignored; the root is always labelled "LSAN Fabrics".
    	 */
    	public String toNameString(int i) { return "LSAN Fabrics"; }

    	

        /**
         * Obtain the String represenation of the node
         * @return String
        */

        public String toString() {
	        return toNameString(1);
        }
        
    	
    	
    	public Object getObject() { return this; }
    	/**
    	 * Any two instances of this class are equal, so the root of a rebuilt model matches a path
    	 * saved from an old root.
    	 */
    	public boolean equals(Object o) {
    		if (this == o)
    			return true;
            else if (this.getClass() == o.getClass())
                return true;
            else
                return false;
    	}
    }
    
 
}
