package com.obroren.web.port.view;

import com.obroren.dm.DomainObject;
import com.obroren.web.port.PortConstants;

import javax.swing.JSplitPane;

/**
 * Container split pane into which the GUI will be placed.
 */
public class PortSplitPane extends JSplitPane implements PortConstants
{
	/** Singleton instance of PortSplitPane object */
	private static PortSplitPane m_instance = null;	
    /** Keeps track of the detail panel tab that was previously displayed. */
    private String m_previousSelectedTab = "General";   
    /**
     * Compared with the current tree selection to tell whether the user picked a different node.
     */
    private DomainObject prevTreeObject = null ;
    private boolean basicMode = true;
    
    /**
     * Constructor
     */
    private PortSplitPane() 
    {
   		// Lazy singleton. The divider position is set only when the pane is created, so a later
   		// getInstance keeps any position the user dragged to.
   		setOneTouchExpandable( true );	    	
    }

    /**
     * Retrieve instance of PortSplitPane if one already exists.  Otherwise, 
     * create the requested object and return it.
     * 
     * @return  Reference to requested instance of PortSplitPane
     */
    public static PortSplitPane getInstance()
    {
        if ( m_instance == null )
        {
            m_instance = new PortSplitPane();
            m_instance.setDividerLocation(150);
        }

        return m_instance;
    }    
    
    /**
     * Retrieve previously selected tab name.  This is so we can restore it
     * upon re-selection.
     * 
     * @return  Tab name as String.
     */
    public String getPrevSelectedTab() 
    { 
    	return m_previousSelectedTab;
    }
    
    /**
     * Set the previous tab's displayed name.  This will be used for retrieving
     * previous selection for usability.
     * 
     * @param   prevSelectedTab  Name of previously selected tab.
     */
    public void setPrevSelectedTab(String prevSelectedTab)
    {
       	m_previousSelectedTab = prevSelectedTab;
    }
    
    /**
     * Retrieve DomainObject related to previous tree node selection.  This 
     * is used to determine whether the user has changed their selection 
     * within the tree.
     * 
     * @return <code>DomainObject</code> object 
     */
    public DomainObject getPrevTreeDomainObject()
    {
    	return(prevTreeObject);
    }

    /**
     * Save DomainObject associated with previous tree node selection.
     * 
     * @param prevTreeDomainObject  DomainObject to associate with previous tree 
     * 								selection.
     */
    public void setPrevTreeDomainObject(DomainObject prevTreeDomainObject)
    {
    	prevTreeObject = prevTreeDomainObject;
    }
    
    /**
     * Returns the display name of this pane.
     * 
     * @return String.
     */
    public String toString()
    {
    	// This text is the pane's display name.
    	return("FC Ports");
    }


	/**
	 * Clear static instances of this class.
	 */
	public static void clearInstance()
	{
		// The next getInstance builds a new pane with the "General" tab and no previous tree
		// object.
		m_instance = null;
	}

}
