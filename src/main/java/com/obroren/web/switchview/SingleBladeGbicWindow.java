/*
 * Shows one switch's per-port information in a fixed-size window with one tab per port model. Each
 * tab is a PortView fed by the statistics, GBIC and loop parsers built from the code base URL, and
 * it reports loop commands to the given listener. Only the selected tab is kept active: a
 * tab-change listener deactivates the previous tab and activates the new one, and lastSelectedPort
 * remembers which tab to deactivate.
 */
package com.obroren.web.switchview;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SingleBladeGbicWindow extends GbicWindow {
	/**
	 * Index of the tab that is currently active; it starts at 0 to match the first tab, which the
	 * tabbed pane selects when that tab is added.
	 */
	private int lastSelectedPort = 0;
	private int maxPorts = 0;
	private URL urlCodeBase = null;
	private String switchName = null;
	private PortStatusModel[] portModels = null;
	private JTabbedPane portsPane = null;
	
    public SingleBladeGbicWindow(String switchName, URL urlCodeBase, PortLoopCmdListener loopCmdListener, PortStatusModel[] portModels) {
        this.switchName = switchName;
        this.urlCodeBase = urlCodeBase;
        this.portModels = portModels;
        this.loopCmdListener = loopCmdListener;
        // A failure while building the window is only printed, so the constructor still returns a
        // window that may be incomplete.
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * jbInit for the single blade GbicWindow.
     */
    private void jbInit() throws Exception {
        this.portStatParser = new PortStatisticParser(urlCodeBase);
        this.portGbicParser = new PortGbicParser(urlCodeBase);
        this.portLoopParser = new PortLoopParser(urlCodeBase);
        JPanel mainPanel = new JPanel(new BorderLayout());
        Dimension size = new Dimension(600,450);
        mainPanel.setPreferredSize(size);

		portsPane = new JTabbedPane();

	    for( int i = 0; i < portModels.length; i++) {
			PortView portView = new PortView(portModels[i]);
			portView.setParser(portStatParser);
	        portView.setParser(portGbicParser);
	        portView.setParser(portLoopParser);  
	        portView.addPortLoopCmdListener(loopCmdListener);
	        // Tabs are titled by their zero-based index, so the first port model appears as tab
	        // "0".
	        portsPane.add(portView,String.valueOf(i));	        
		}
		// The listener is attached only after all tabs exist, so the selection change caused by
		// adding the first tab never reaches portsStateChanged. That first tab is activated by
		// hand just below, and that step is skipped when there are no port models.
		portsPane.addChangeListener( new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				portsStateChanged(e);
			}
		});
		PortView portView =  (PortView) portsPane.getSelectedComponent();
		if(portView != null) {
		    portView.activate();
		}
        mainPanel.add(portsPane,BorderLayout.CENTER);
        //These aren't being used for anything at the moment.
        mainPanel.add(new JPanel(),BorderLayout.EAST);
        mainPanel.add(new JPanel(),BorderLayout.WEST);

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                this_windowClosing(e);
            }
        });

        getContentPane().setBackground(SystemColor.control);
        getContentPane().add(mainPanel, BorderLayout.CENTER);

        setTitle(switchName + " - Port Information");
        setResizable(false);
        pack();
    }

	private void portsStateChanged(ChangeEvent e) {
		PortView portView = (PortView) portsPane.getComponentAt(lastSelectedPort);
		portView.deactivate();
		lastSelectedPort = portsPane.getSelectedIndex();
		portView = (PortView)  portsPane.getSelectedComponent();
		portView.activate();
	}

	public void setSelectedIndex(int portIndex) {
		portsPane.setSelectedIndex(portIndex);
	}

    public void setSwitchName(String name) {
        if(switchName.equals(name)) {
            return;
        }
        switchName = name;
                setTitle(switchName + " - Port Information");
    		
    }
    
}
