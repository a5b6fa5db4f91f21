/*
 * Tabbed pane base for the zone admin viewer, keeping a five-slot TabPage array indexed by ALIAS
 * through CONFIG for subclasses, which build the tabs in addComponent. Every selection change
 * refreshes the newly selected page through refresh, with exceptions printed rather than thrown,
 * and progress messages reach the viewer only when it is a ZoneAdminApplet.
 */
package com.obroren.web.zoning;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class ZoningTabbedPane extends MyTabbedPane
{

    private ZoneAdminViewer parent = null;
    
    protected String[] tabTitles = null;
    /**
     * Sized 5 to match the ALIAS..CONFIG indexes 0 to 4.
     */
    protected TabPage[] pages = new TabPage[5];
    
    protected static final int ALIAS = 0;
	protected static final int ZONE = 1;
	protected static final int QL = 2;
	protected static final int FA = 3;
	protected static final int CONFIG = 4;
	
	public ZoningTabbedPane(ZoneAdminViewer parent){
	    super();
	    this.parent = parent;
	    addChangeListener(new PageChangeListener());
	}
	
	protected abstract void addComponent();  
	
	public void refresh(){
	        // The selected tab must be a TabPage, else the cast throws; with no selection the page
	        // is null and refresh throws.
	        TabPage page = (TabPage) getSelectedComponent();
	        page.refresh();
	}
	
	/**
	 * Refreshes the right-hand tree of the selected page.
	 */
	public void refreshRight(){
	       TabPage page = (TabPage)getSelectedComponent();
	       page.refreshRightTree();
	     
	}
	
	public void setProgress(String msg){
	    // Any other parent, including null, makes this a no-op.
	    if( parent instanceof ZoneAdminApplet ){
	        ZoneAdminApplet applet = (ZoneAdminApplet)parent;
	        applet.setProgress(msg);
	    }
	}
	
	
	/**
	 * Switches to the system look-and-feel if it is installed.
	 */
	protected void setLookAndFeel() {
	       // Get the look and feels supported.
	        UIManager.LookAndFeelInfo[] laf = UIManager.getInstalledLookAndFeels();
	        // The system look-and-feel is applied only if it appears among the installed ones;
	        // after the first success the method returns, and a failed attempt is printed and the
	        // loop goes on.
	        String systemLAF = UIManager.getSystemLookAndFeelClassName();
	        for (int i=0;i<laf.length;i++) {
	           if ((systemLAF.equals(laf[i].getClassName()))) {
	            try {
	                UIManager.setLookAndFeel(systemLAF);
	                // Only this pane's component tree is updated to the new look-and-feel.
	                SwingUtilities.updateComponentTreeUI(this);
	                return;
	            } catch (UnsupportedLookAndFeelException e) {
	               e.printStackTrace();
	            }
	            catch (ClassNotFoundException cnfe) {
	                cnfe.printStackTrace();
	             }
	          catch (InstantiationException ie) {
	                ie.printStackTrace();
	             }
	
	             catch (IllegalAccessException iae) {
	                iae.printStackTrace();
	             }
	            
	           }
	        }
	      
	   
	}
	
	private class PageChangeListener implements ChangeListener{
	    
	    public void stateChanged(ChangeEvent e)
            {
                try
                {
                    // Any exception from refresh, including one from having no selected tab, is
                    // caught and printed so a tab change never propagates it.
                    ZoningTabbedPane.this.refresh();
                   
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
	}
	
}
