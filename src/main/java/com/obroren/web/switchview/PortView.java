package com.obroren.web.switchview;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Top level widget for port views
 */
public class PortView extends JPanel  
{
		/** Flag for debug info */
		private boolean debug = false;

		/** Informs the statistic view of the current parser */
		private PortStatisticParser portStatisticParser = null;

		/** Informs the gibic view of the current parser */
		private PortGbicParser portGbicParser = null;

		/**
		 * Informs the LoopBack view of the current parser
		 */
		private PortLoopParser portLoopParser = null;

		/** Currently selected tab index */
		private static int selectedIndex = 0;

		/** Loopback tab widget */
		private PortLoopView       portLoopView       = null;

		/** Gibic (SFP) tab widget */
		private PortGbicView       portGbicView       = null;

		/** Statistic tab widget */
		private PortStatisticView  portStatisticView  = null;

		/**
		 * Creates a PortView instance
		 */
		public PortView(PortStatusModel portStatusModel)
		{
			// Field initializers, including the panels and layouts declared at the bottom of the
			// class, run before this body, so jbInit finds them built. A failure is only printed,
			// leaving the panel with whatever was added before it.
			try
			{
				portStatusView = new PortStatusView(portStatusModel);
				int slot = portStatusModel.getBladeNumber();
				int port = portStatusModel.getPortNumber();
				portStatisticView = new PortStatisticView(slot,port);
				portGbicView      = new PortGbicView(slot, port);
				portLoopView      = new PortLoopView(slot, port);
				// jbInit needs all four views created above, since it places them in the panels
				// and tabs.
				jbInit();
			}
			catch (Exception ex)
			{
               ex.printStackTrace();
			}
		}

/**
 * Component initialization
 */
	private void jbInit() throws Exception
	{
		this.setLayout(borderLayout1);
		jPanel1.setLayout(borderLayout2);
		jPanel3.setLayout(borderLayout3);
		this.add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(jPanel3, BorderLayout.CENTER);
		jPanel3.add(jtpInfo, BorderLayout.CENTER);
		jPanel1.add(portStatusView, BorderLayout.NORTH);

		// Tab order fixes the indexes used by activate and deactivate: 0 statistics, 1 SFP, 2
		// loop. Reordering these lines needs the switch cases changed to match.
		jtpInfo.add(portStatisticView,"PortStats");
		jtpInfo.add(portGbicView,"SFP");
		jtpInfo.add(portLoopView, "Loop");
		jtpInfo.addChangeListener(new ChangeListener(){			
			public void stateChanged(ChangeEvent e)
			{
				jtpInfo_stateChanged(e);
			}});
	}

	 /**
 	    * Activate the currently selected view
 	    */
 		public void activate()
 		{
 			if (debug)
				 System.out.print("PortView.activate");
 			// selectedIndex is static, so the tab last chosen in any PortView is the one every
 			// PortView activates.
 			switch (selectedIndex)
 			{
 				case 0: 
 				{
 					if (debug)
 					{
 						System.out.print("slot=" + portStatisticView.getPortStatisticModel().getBladeNumber());
 						System.out.println(",port=" + portStatisticView.getPortStatisticModel().getPortNumber());
 				    }
 					// With no parser set yet, the tab is shown with no model handed over.
 					if (portStatisticParser != null)
 						portStatisticParser.setPortStatisticModel(portStatisticView.getPortStatisticModel());
 					break;
 				}
 				case 1: 
 				{
 					if (debug)
 					{
 						System.out.print("slot=" + portGbicView.getPortGbicModel().getBladeNumber());
 						System.out.println(",port=" + portGbicView.getPortGbicModel().getPortNumber());
 					}
 					if (portGbicParser != null)
 						portGbicParser.setPortGbicModel(portGbicView.getPortGbicModel());
 					break;
 				}
 				case 2: 
 				{
 					if (debug)
 					{
 						System.out.print("slot=" + portLoopView.getPortLoopModel().getBladeNumber());
 						System.out.println(",port=" + portLoopView.getPortLoopModel().getPortNumber());
 					}
 					if (portLoopParser != null)
 						portLoopParser.setPortLoopModel(portLoopView.getPortLoopModel());
 					break;
 				}
 			}
 			// If the pane shows another tab, this fires the change listener, which runs deactivate
 			// and activate again for the same index before this call reaches restart.
 			jtpInfo.setSelectedIndex(selectedIndex);
 			Parser.getInstance().restart();
 		}
		
		/**
		 * Deactivate the currently selected view
		 */
 		public void deactivate()
 		{
 			if (debug)
 				System.out.print("PortView.deactivate");
 			switch (selectedIndex)
 			{
 				case 0: 
 				{
 					if (debug)
 					{
 						System.out.print("slot=" + portStatisticView.getPortStatisticModel().getBladeNumber());
 						System.out.println(",port=" + portStatisticView.getPortStatisticModel().getPortNumber());
 					}
 					// Gives the parser null in place of this tab's model. This must run while
 					// selectedIndex still names the tab being left.
 					if (portStatisticParser != null)
 						portStatisticParser.setPortStatisticModel(null);
 					break;
 				}
 				case 1: 
 				{
 					if (debug)
 					{
 						System.out.print("slot=" + portGbicView.getPortGbicModel().getBladeNumber());
 						System.out.println(",port=" + portGbicView.getPortGbicModel().getPortNumber());
 					}
 					if (portGbicParser != null)
 						portGbicParser.setPortGbicModel(null);
 					break;
 				}
 				case 2: 
 				{
 					if (debug)
 					{
 						System.out.print("slot=" + portLoopView.getPortLoopModel().getBladeNumber());
 						System.out.println(",port=" + portLoopView.getPortLoopModel().getPortNumber());
 					}
 					if (portLoopParser != null)
 						portLoopParser.setPortLoopModel(null);
 					break;
 				}
 			}
		}
 		
 		/** Event handler for changing tab selections */
		void jtpInfo_stateChanged(ChangeEvent e)
		{
			// Order matters: deactivate runs with the previous index to detach the old tab's
			// model, the index is then updated, and activate attaches the new one.
			deactivate();
			JTabbedPane tabbedPane = (JTabbedPane)e.getSource();
			selectedIndex = tabbedPane.getSelectedIndex();
			activate();
		}
	    
	    /** Sets the parser for the statistic view */
	    public void setParser(PortStatisticParser parser)
	    {
	    	// The overloads are picked by the argument's static type; a bare null argument is
	    	// ambiguous and will not compile.
	    	portStatisticParser = parser;
	    }
	    
	    /** Sets the parser for the Gibic view */
	    public void setParser(PortGbicParser parser)
	    {
	    	portGbicParser = parser;
	    }
	    
	    /** Sets the parser for the loopback view */
	    public void setParser(PortLoopParser parser)
	    {
	    	portLoopParser = parser;
	    }
	    
	    /** Removes a loopback listener */
	    public synchronized void removePortLoopCmdListener(PortLoopCmdListener l)
	    { 
	    	portLoopView.removePortLoopCmdListener(l);
	    }
	    
	    /** Adds a loopback listener */
	      public synchronized void addPortLoopCmdListener(PortLoopCmdListener l)
	      { 
	    	  portLoopView.addPortLoopCmdListener(l);
	      }
	    
		/** Layout manager */
		BorderLayout borderLayout1 = new BorderLayout();
		
		/** Container panel */
		JPanel jPanel1 = new JPanel();
		
		/** Layout manager */
		BorderLayout borderLayout2 = new BorderLayout();

		/** Container panel */
		JPanel jPanel3 = new JPanel();

		/** The tabbed panel */
		JTabbedPane jtpInfo = new JTabbedPane();

		/** Layout manager */
		BorderLayout borderLayout3 = new BorderLayout();
		
		/** Status view portion of this widget */
		private PortStatusView portStatusView = null;
}
