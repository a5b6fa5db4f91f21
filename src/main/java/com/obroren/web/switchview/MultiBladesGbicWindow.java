/*
 * Shows port information for a multi-blade switch in a window with one outer tab per configured
 * slot, each holding an inner tabbed pane with one PortView per port of that blade. The window
 * builds the tabs from the slot list of the hardware capability wrapper and the blade models,
 * gives every PortView the same three parsers and loop-command listener, and registers itself as a
 * change listener on each non-null blade model. Blade state changes arrive through modelChanged
 * and are applied on the Swing event thread, enabling or disabling slot tabs. Both outer and inner
 * tab changes go to one handler, which keeps exactly one PortView active by deactivating the
 * previous one and activating the new one.
 */
package com.obroren.web.switchview;

import com.obroren.web.common.hc.HardwareCapWrapper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Port information window for a multi-blade switch: one tab per configured slot,
 * each holding one tab per port of that blade.
 */
public class MultiBladesGbicWindow extends GbicWindow implements ModelChangeListener
{
	/**
	 * Outer and inner tab indexes of the PortView that is currently active, so that the change
	 * handler can deactivate it. Both start at 0, matching the first tabs that JTabbedPane selects
	 * when they are added.
	 */
	private int lastSelectedPort=0;
	private int lastSelectedBlade=0;
	
	private int switchPosition=0;
	private int maxPorts = 0;
	
	private URL urlCodeBase = null;
	private String switchName=null;
	
	/**
	 * Indexed by physical slot number minus one, not by tab position; a null entry marks a slot
	 * with no model.
	 */
	BladeModel bladeModels[] = null;
	private HardwareCapWrapper wrapper=null;

	BorderLayout borderLayout1 = new BorderLayout();
	BorderLayout borderLayout2 = new BorderLayout();
	JTabbedPane jTabbedPane1 = new JTabbedPane();
	/**
	 * Indexed by outer tab position, so entry i belongs to configured slot i.
	 */
	JTabbedPane jtpBlades[] = null;
	JPanel mainPanel = new JPanel();
	
    public MultiBladesGbicWindow(int switchPosition, String switchName, URL urlCodeBase,
    					PortLoopCmdListener loopCmdListener, BladeModel bladeModels[], HardwareCapWrapper wrapper)
    {
		try 
		{
			this.switchPosition = switchPosition;
			this.switchName = switchName;
			this.urlCodeBase = urlCodeBase;
			this.loopCmdListener = loopCmdListener;
			this.bladeModels = bladeModels;
			this.wrapper = wrapper;
			// Must be allocated before jbInit, which fills one entry per configured slot.
			jtpBlades = new JTabbedPane[wrapper.getNumSlots()];
			
			jbInit();			
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
    }
    
    private void jbInit() throws Exception 
    {
        this.addWindowListener(new WindowAdapter() 
        {
            @Override
            public void windowClosing(WindowEvent e) 
            {
                this_windowClosing(e);
            }
        });
        
        this.getContentPane().setLayout(borderLayout1);
        this.getContentPane().setBackground(SystemColor.control);
        this.setResizable(false);
        this.getContentPane().add(new JPanel(), BorderLayout.WEST);
        this.getContentPane().add(new JPanel(), BorderLayout.EAST);
        this.getContentPane().add(mainPanel,BorderLayout.CENTER);
        mainPanel.setPreferredSize(new Dimension(600,450));
        mainPanel.setLayout(borderLayout2);
        mainPanel.add(jTabbedPane1,BorderLayout.CENTER);
        
    	portStatParser = new PortStatisticParser(urlCodeBase);
        portGbicParser = new PortGbicParser(urlCodeBase);
        portLoopParser = new PortLoopParser(urlCodeBase);
        
        int configuredSlots[] = wrapper.getConfiguredSlots();
        
        for(int i=0;i<wrapper.getNumSlots();i++)
        {
        	// Add one tabbedPane per blade
			jtpBlades[i] = new JTabbedPane();
        	// Tab position and physical slot differ: with configured slots {2,5}, tab 0 is titled
        	// "Slot 2" and uses bladeModels[1], and tab 1 is titled "Slot 5" and uses
        	// bladeModels[4].
        	int phySlot = configuredSlots[i];
        	
        	jTabbedPane1.add(jtpBlades[i],"Slot "+phySlot);
        	
        	// And tabs for the ports
        	if(bladeModels[phySlot-1] != null)
        	{
        		PortStatusModel portStatusModels[] = bladeModels[phySlot-1].getPortStatusModels();
	        	for(int j=0;j<bladeModels[phySlot-1].getPortCount();j++)
	        	{
	                // Inner tab titles are 0-based port indexes, and each PortView gets the
	                // parsers shared by the whole window.
	                PortView portView = new PortView(portStatusModels[j]);
	                portView.setParser(portStatParser);
	                portView.setParser(portGbicParser);
	                portView.setParser(portLoopParser);
	                portView.addPortLoopCmdListener(loopCmdListener);
	                jtpBlades[i].add(portView,""+j);
	        	}
	        	// this window listens to each blade model directly
	        	bladeModels[phySlot-1].addModelChangeListener(this);
	        	
	        	// A blade that is not nominal still gets its port tabs, but its slot tab stays
	        	// disabled until modelChanged enables it.
	        	if(bladeModels[phySlot-1].getBladeState() != BladeModel.STATE_NOMINAL)
	        	{
	        		jTabbedPane1.setEnabledAt(i,false);
	        	}
        	}
        	else
        	{
        		// Without a model the slot tab stays empty and disabled, and no listener is
        		// registered for it.
        		jTabbedPane1.setEnabledAt(i,false);
        	}
        	
        	// port tab changes of every blade
            jtpBlades[i].addChangeListener(new ChangeListener()
            {
            	// Registered only after the ports are added, so filling the pane fires no events
            	// into the handler.
            	public void stateChanged(ChangeEvent e)
            	{
            		jtpBlade_stateChanged(e);
            	}
            });            
        }
        
        // blade tab changes
        jTabbedPane1.addChangeListener(new ChangeListener()
        {
        	public void stateChanged(ChangeEvent e)
        	{
        		jtpBlade_stateChanged(e);
        	}
        });
        
        // activate the PortView that is initially selected
        JTabbedPane portPane = (JTabbedPane) jTabbedPane1.getSelectedComponent();
        // The initial selection fires no change event to these listeners, so the first visible
        // PortView has to be activated here.
        if(portPane != null)
        {
        	PortView portView = (PortView) portPane.getSelectedComponent();
        	if(portView != null)
        	{
        		portView.activate();
        	}
        }
        
        // set title and pack
        setTitle(switchName+" - Port Information");
		this.pack();
    }
    
    public void modelChanged(final ModelChangeEvent e)
    {
    	final Object src = e.getSource();
    	if(src != null && src instanceof BladeModel)
    	{
	    	// Model events may come from a non-Swing thread, so all tab changes are deferred to
	    	// the event dispatch thread.
	    	SwingUtilities.invokeLater(new Runnable()
	        {
	        	public void run()
	        	{
	        		int tabID=0; // the enabled TabIndex in jTabbedPane1
                    int configuredSlots[] = wrapper.getConfiguredSlots();

                    BladeModel bladeModel = (BladeModel) src;
                    int bladeID = bladeModel.getBladeNum();
    		    	
    		    	for(int i=0;i<wrapper.getNumSlots();i++)
    		    	{
    	        	    // Maps the blade number to its tab position through the configured slot
    	        	    // list; a blade that is not configured changes nothing.
    	        	    if(bladeID == configuredSlots[i])
    	        	    {
    	        	    	tabID=i;
    	        	    	
    	        	    	if(bladeModel.getBladeState() != BladeModel.STATE_NOMINAL)
    	        	    	{
    	        	    		jTabbedPane1.setEnabledAt(tabID,false);
    	        	    	}
    	        	    	else
    	        	    	{
    	        	    		// A pane with no selected PortView has no port tabs yet, so they
    	        	    		// are built from the model before the tab is enabled.
    	        	    		JTabbedPane portPane = (JTabbedPane) jTabbedPane1.getComponentAt(tabID);
    	        	    		PortView portView = (PortView) portPane.getSelectedComponent();
    	        	    		
    	        	    		// create the port tabs if the blade has none yet
    	        	    		if(portView == null)
    	        	    		{
    	        	    			PortStatusModel portStatusModels[] = bladeModel.getPortStatusModels();
    	        	    			for(int j=0;j<bladeModel.getPortCount();j++)
    	        	    			{
    	        	    				portView = new PortView(portStatusModels[j]);
    	        	    				portView.setParser(portStatParser);
    	        	    				portView.setParser(portGbicParser);
    	        	    				portView.setParser(portLoopParser);
    	        	    				portView.addPortLoopCmdListener(loopCmdListener);
    	        	    				jtpBlades[tabID].add(portView,""+j);
    	        	    			}
    	        	    		}
    	        	    		jTabbedPane1.setEnabledAt(tabID,true);
    	        	    	}
    	        	    	break;
    	        	    }
    		    	}
	        	    // If the change disabled the slot being shown, the first enabled slot is
	        	    // selected instead. That selection fires the blade change handler, which moves
	        	    // the active PortView.
	        	    if(!jTabbedPane1.isEnabledAt(jTabbedPane1.getSelectedIndex()))
	        	    {
	        	    	boolean noValidBlade = true;
                        // select first valid blade
	        	    	for(int i=0;i<jTabbedPane1.getTabCount();i++)
	        	    	{
	        	    		if(jTabbedPane1.isEnabledAt(i))
	        	    		{
	        	    			jTabbedPane1.setSelectedIndex(i);
	        	    			noValidBlade = false;
	        	    			break;
	        	    		}
	        	    	}
	        	    	// or hide the window if there are no valid blades left
	        	    	if(noValidBlade)
	        	    	{
	        	    		// Only hides the window; the blade listeners stay registered, so a
	        	    		// later nominal state can enable a tab again.
	        	    		MultiBladesGbicWindow.this.setVisible(false);
	        	    	}
	        	    	return;
	        	    }

	        	}
	        });
    	}
    }
    
	void jtpBlade_stateChanged(ChangeEvent e)
	{
		// An unchanged outer index means the event came from an inner port pane. For example,
		// moving from port 3 to port 5 on the same blade deactivates view 3 and activates view 5.
		if(jTabbedPane1.getSelectedIndex() == lastSelectedBlade)
		{
			JTabbedPane portPane = (JTabbedPane) jTabbedPane1.getSelectedComponent();
			PortView portView = (PortView) portPane.getComponentAt(lastSelectedPort);
			portView.deactivate();
			
			lastSelectedPort = portPane.getSelectedIndex();
			portView = (PortView) portPane.getSelectedComponent();
			portView.activate();
		}
		else
		{
			// On a slot switch, the view selected in the old slot is deactivated, and the new
			// slot's selected port becomes the active one. Leaving blade 0 on port 3 for blade 1
			// showing port 0 gives lastSelectedBlade 1 and lastSelectedPort 0.
			JTabbedPane portPane = (JTabbedPane) jTabbedPane1.getComponentAt(lastSelectedBlade);
			PortView portView = (PortView) portPane.getSelectedComponent();
			if(portView != null)
			{
				portView.deactivate();
			}
			
			lastSelectedBlade = jTabbedPane1.getSelectedIndex();
			
			portPane = (JTabbedPane) jTabbedPane1.getSelectedComponent();
			lastSelectedPort = portPane.getSelectedIndex();
			
			portView = (PortView) portPane.getSelectedComponent();
			if(portView != null)
			{
				portView.activate();
			}
		}
	}
	
	public void setSelectedIndex(int bladeId,int portIndex)
	{
		int bladeIndex = -1;
		if(bladeId < 0 || portIndex < 0)
		{
			return;
		}
    	int configuredSlots[] = wrapper.getConfiguredSlots();
		// With no break, a blade id listed twice resolves to its last tab position.
		for(int i=0;i<wrapper.getNumSlots();i++)
		{
			if(configuredSlots[i] == bladeId)
			{
				bladeIndex = i;
			}
		}
		if(bladeIndex < 0) return;
		
		if(jTabbedPane1 != null)
		{
			// Selecting the slot and then the port fires the change handler for each step, so the
			// active PortView follows both.
			jTabbedPane1.setSelectedIndex(bladeIndex);
		}
		if(jtpBlades[bladeIndex] != null)
		{
			jtpBlades[bladeIndex].setSelectedIndex(portIndex);
		}
		return;
	}
	
	@Override
	public void setSwitchName(String switchName)
	{
		// An unchanged name leaves the title as it is.
		if(this.switchName.equals(switchName)) return;
		
        this.switchName = switchName;
        setTitle(switchName+" - Port Information");
	}
}
