/*
 * Builds and validates the wizard step in which the user sets parameters for each FCIP tunnel
 * picked on a GigE port, with one tab per tunnel. setPreviousStepInfo takes the wizard model from
 * the earlier step, loads the port's tunnels and IP interfaces, and calls constructTabbedPane. On
 * the first visit that method creates the tabs; on later visits it adds, refreshes or removes tabs
 * to match the tunnels still selected. preNextStep walks every tab: it gives tabs without a tunnel
 * a new FCIPTunnelImpl, has each TunnelConfigPanel copy and check its fields into that tunnel, and
 * adds new tunnels to the port. It then rejects the step when the summed bandwidth passes 1000000
 * Kb/s, using the rates that validation wrote into m_selectedTunnels. Tunnel IDs travel between
 * methods only inside the HTML tab titles, and the shared fields m_WT, m_FCIPTunnel and gc serve
 * as working cursors that several methods set and read.
 */
package com.obroren.web.fcip.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.fcip.FCIPGigEPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.fcip.FCIPTunnelImpl;
import com.obroren.dm.ip.ipsec.SecurityPolicyFactory;
import com.obroren.web.common.IPAddressPanel;
import com.obroren.web.fcip.Message;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * A class for configuring GigE port FCIP tunnel in the 
 * Configure GigE Port wizard
 */
class ConfigureGigEPortFCIPTunnelConfigStep extends AbstractWizardStep
{
	/**
	 * Model handed on from the previous step; it supplies the GigE port, its slot and port
	 * numbers, and the vector of WizardTunnel entries recording which tunnels are selected, and is
	 * passed on unchanged to the next step.
	 */
	private ConfigureGigEPortWizardModel m_WizardModel;
	private FCIPGigEPort m_GigEPortImpl;
	/**
	 * Port's tunnels, fetched in setPreviousStepInfo and looked up by the port key, a colon and
	 * the tunnel ID.
	 */
	private HashMap m_fcipTunnelMap;
	/**
	 * Port's IP interfaces; those in object state 3 are left out of every local IP list built from
	 * this map.
	 */
	private HashMap m_ipInterfaceMap;
	/**
	 * Rebuilt on each preNextStep; maps a key made from slot, port and tunnel index to the rate
	 * string validateTunnelInfo recorded for that tab, which is the committed value or "1000" for
	 * an uncommitted tunnel.
	 */
	private HashMap m_selectedTunnels;
	/**
	 * Cleared before each bandwidth sum and set when a tunnel edited in this step already has a
	 * nonzero status.
	 */
	private boolean isTunnelEdit=false;    
	/**
	 * Working cursors shared by several methods: constructTabbedPane and preNextStep leave the
	 * current tunnel and WizardTunnel here, and getTabHeading reads m_WT for the ID it shows, so
	 * m_WT must point at the right entry before a heading is built.
	 */
	private FCIPTunnel m_FCIPTunnel;
	private Vector m_TunnelVector;
	private WizardTunnel m_WT;
	private JTabbedPane m_TunnelTabPane;
	/**
	 * gc is the single constraints object that getGC reuses for every panel and child, so insets,
	 * fill and anchor set earlier carry into later calls; gbc lays out this step's own rows.
	 */
	private GridBagConstraints gc = new GridBagConstraints();
	private GridBagConstraints gbc = new GridBagConstraints();
	/**
	 * Set once a FastWrite warning has been shown and never cleared here, so each warning appears
	 * at most once for the life of this step, across all tabs and repeated Next presses.
	 */
	boolean isCheckFastwrite=false;
	boolean isCheckFastwritePipeline=false;

	/**
	 * Constructor, creates a step for setting up tunnels for GigE Port.
	 * <p>
	 * @param wizardDlg	WizardDlg that this wizard step belongs to.
	 * @param stepTitle	Title of this wizard step.
	 */
	public ConfigureGigEPortFCIPTunnelConfigStep( WizardDlg wizardDlg, String stepTitle )
	{
		super( wizardDlg, stepTitle );
		// Every child added to this step takes the full width of its row, with a 5-pixel margin on
		// each side.
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridy = 1; 
		gbc.insets = new Insets( 5, 5, 5, 5 );
		setLayout( new java.awt.GridBagLayout() );
	}
    
	// public methods
    
	/**
	 * Returns information about the current step to the wizard.
	 * <p>
	 * @return An object that the next step will need to determine what
	 * tasks to perform.
	 */
	public Object getCurrentStepInfo()
	{
		// The model goes on as received; the tunnels themselves were already added to the GigE
		// port during preNextStep.
		return m_WizardModel;
	}

	/**
	 * Gets information from the previous step in the wizard. 
	 * <p>
	 * @param previousInfo	An object returned from <code>getCurrentStepInfo()</code>
	 * of the previous step.
	 */
	public void setPreviousStepInfo( Object previousInfo )
	{
		m_WizardModel = (ConfigureGigEPortWizardModel)previousInfo;
		m_GigEPortImpl = m_WizardModel.getGigEPort();                
		// Both maps are fetched with false and kept for this visit; constructTabbedPane and each
		// TunnelConfigPanel read them.
		m_fcipTunnelMap = m_GigEPortImpl.getFCIPTunnels( false );
		m_ipInterfaceMap = m_GigEPortImpl.getIPInterfaces( false );    
		// The returned policies are not kept here; createGUI later asks the factory again, with
		// false, for the policy numbers to list.
		SecurityPolicyFactory.getInstance().getAllSecurityPolicies(true);
		// Runs on every visit, not only the first, so going back and changing the tunnel selection
		// reshapes the tabs.
		constructTabbedPane();
	}

	/**
	 * Gets information from the UI perform any preprocessing.
	 * 
	 * @throws ValidationError
	 */
	@Override
	public void preNextStep() throws ValidationError
	{
		// Tabs are processed in order. The first tab that fails validation or cannot be added is
		// brought to the front and turned into a ValidationError, and tabs after it are left
		// untouched.
		int tabCount =  m_TunnelTabPane.getTabCount();		

		// Recreated so that rates from an earlier Next press are not counted twice;
		// validateTunnelInfo refills it for each tab.
		m_selectedTunnels = new HashMap();
	    	TunnelConfigPanel tunnelPnl = null;
		for( int i = 0; i < tabCount; i++ )
		{
			tunnelPnl = (TunnelConfigPanel)m_TunnelTabPane.getComponentAt( i );
			m_FCIPTunnel = tunnelPnl.getFCIPTunnel();

			// A tab that already holds a tunnel got it from the port's tunnel map or from an
			// earlier pass of this loop; the search finds its WizardTunnel by comparing the tunnel
			// ID with the tunnel index.
			if( m_FCIPTunnel != null )
			{
				for( int t = 0 ; t < m_TunnelVector.capacity(); ++t )
				{
					m_WT = (WizardTunnel)m_TunnelVector.get( t );
					if( m_WT != null )
					{
						if ( m_WT.getTunnelID() == m_FCIPTunnel.getTunnelIndex() )
						{
							break;
						}
					}
				}
			}
			else
			{
				// the tunnel id is the single character just before the trailing "</B></HTML>" of the tab title
				String tabTitle = m_TunnelTabPane.getTitleAt(i);                        
				int id = Integer.parseInt(tabTitle.substring(tabTitle.length()-12, tabTitle.length()-11));
				// The new tunnel gets this port's slot and port numbers, the switch's own WWN as
				// its local WWN, and a link back to the port. It is stored on the panel, so a
				// later Next press takes the branch above instead of creating it again.
				m_FCIPTunnel = new FCIPTunnelImpl( m_GigEPortImpl.getSlotNumber(), m_GigEPortImpl.getPortNumber(), id );
				String localSwitchWwn =  AdvSwitchFactory.getInstance().getSwitch( false ).getWwn();
				m_FCIPTunnel.setLocalWwn( localSwitchWwn );
				m_FCIPTunnel.setGigEPort( m_GigEPortImpl );
				tunnelPnl.setFCIPTunnel( m_FCIPTunnel );
				// This WizardTunnel is built here for the new tunnel, and the configured check
				// below reads it to decide whether to add the tunnel to the port.
				m_WT = new WizardTunnel( m_FCIPTunnel.getFCIPPortNumber(), m_FCIPTunnel.getTunnelIndex(), false );
			}

			try
			{
				// Copies the tab's fields into the panel's tunnel and throws with a user-facing
				// message on the first bad field.
				tunnelPnl.validateTunnelInfo();	
			}
			catch ( Exception e )
			{
				m_TunnelTabPane.setSelectedComponent( tunnelPnl );
				throw new ValidationError( e.getMessage(), this, null );
			}       
			try
			{               
				// Only tunnels not already configured are added to the port; validation set the
				// fields of configured ones directly on their existing objects.
				if( !m_WT.isConfiguredTunnel() )
				{
					m_GigEPortImpl.addFCIPTunnel( tunnelPnl.getFCIPTunnel() );
				}
			}
			catch( Exception ex )
			{
				m_TunnelTabPane.setSelectedComponent( tunnelPnl );
				throw new ValidationError( ex.getMessage(), this, null );
			}

    	// Each warning check runs per tab until some tab triggers it; after that the flag silences
    	// it for the remaining tabs.
    	if( !(isCheckFastwritePipeline) )
			{
				tunnelPnl.isFastWritePipeLineChecked();
			}

    	if(!(isCheckFastwrite))
			{
				tunnelPnl.isFastWriteChecked();
			}

		}
		isTunnelEdit = false;
		// Summed only after every tab has validated, because the sum reads the rates that
		// validation put into m_selectedTunnels and includes tunnels just added to the port.
		double allocatedRate = getAllocatedRateForTunnels();
		// The limit is 1000000 Kb/s, matching the committed-rate label. Example: a new committed
		// tunnel at 500000, a new uncommitted tunnel counted as 1000, and an existing tunnel with
		// nonzero status at 600000 give 1101000, which stops the step.
		if( allocatedRate > 1000000 )
		{
			throw new ValidationError( "In combination with existing tunnels (if any) the new bandwidth you are \n requesting exceeds 1Gb. Please ensure that the total committed bandwidth \n for all your tunnels falls with in 1 Gb limit.", this, this );
		}
	}

	/**
	 * Walks every tunnel now on the port. Tunnels edited in this step count with the rate from
	 * m_selectedTunnels. Other tunnels count only when their status is nonzero, using their
	 * communication rate, or 1000 when that rate is 0. Unedited tunnels with status 0 add nothing.
	 */
	private double getAllocatedRateForTunnels()
	{
		double allocatedRate = 0;    
		HashMap fcipTunnelMap = m_GigEPortImpl.getFCIPTunnels(false);
		Collection tunnelsCollection = fcipTunnelMap.values();
		Iterator tunnelsIter = tunnelsCollection.iterator();
		while( tunnelsIter.hasNext() )
		{
			FCIPTunnel fcipTunnel = (FCIPTunnel)tunnelsIter.next();
			// This key must be built exactly as validateTunnelInfo builds it; otherwise edited
			// tunnels would be counted from their stored rate instead of the new one.
			String fcipTunnelKey = fcipTunnel.getSlotNum()+ fcipTunnel.getGigEPortNum() + fcipTunnel.getTunnelIndex()+"" ;
			if( m_selectedTunnels.containsKey(fcipTunnelKey))
			{
				String rate = (String)m_selectedTunnels.get(fcipTunnelKey);
				allocatedRate += Double.parseDouble(rate);
				if (fcipTunnel.getStatus() != 0)
				{
					isTunnelEdit = true;
				}
			}
			else
			{				
				if( fcipTunnel.getStatus() != 0 )
				{
					if(fcipTunnel.getCommunicationRate()==0)
					{
						allocatedRate += 1000;
					}
					else
					{
						allocatedRate += fcipTunnel.getCommunicationRate();
					}
				}
			}
		}
		return allocatedRate;   
	}

	/**
	 * Sets position and span on the shared gc and returns that same object, so any insets, fill or
	 * anchor a caller needs must be set before the call, and those settings persist afterwards.
	 */
	private GridBagConstraints getGC( int x, int y, int gWidth, int gHight )
	{
		gc.gridx = x;
		gc.gridy = y;
		gc.gridwidth = gWidth;
		gc.gridheight = gHight;
		return gc;
	}

	/**
	 * On the first call, builds one tab per selected WizardTunnel in vector order, then adds the
	 * disclaimer in row 0 and the tab pane in row 1. On later calls it keeps existing tabs and
	 * their edits, inserts tabs for newly selected tunnels in ID order, refreshes the local IP
	 * list of tabs that stay, and removes tabs of tunnels no longer selected.
	 */
	private void constructTabbedPane()
	{
		boolean isLocalIPInterfacePresent = false;    
		m_TunnelVector = m_WizardModel.getTunnelVector();   
		if( m_TunnelTabPane == null )
		{
			m_TunnelTabPane = new JTabbedPane();
			for( int i = 0; i < m_TunnelVector.capacity(); ++ i )
			{
				m_WT = (WizardTunnel)m_TunnelVector.get( i );
				if( m_WT != null && m_WT.isTunnelSelected() )
				{
					m_FCIPTunnel = null;
					if( m_fcipTunnelMap != null )
					{
						// Null for a tunnel not yet on the port, which gives a blank tab; an
						// existing tunnel fills in the tab and locks most of its fields.
						m_FCIPTunnel = (FCIPTunnelImpl)m_fcipTunnelMap.get( m_GigEPortImpl.getKey() + ":" + m_WT.getTunnelID() );
					}
					m_TunnelTabPane.addTab( getTabHeading( m_WT.getTunnelID(), m_WT.isConfiguredTunnel() ), createTunnelTab( m_WT.getTunnelID(), m_WT.getFCIPPortNumber(), m_FCIPTunnel ) );
				}
			}
			JLabel disclaimerLable = new JLabel ("<HTML>Set up tunnel parameters for the selected tunnel. <BR> The tunnels marked in yellow background are already in configured state.<BR><BR> <font color = red><b>WARNING : </b></font>Modify operation can disrupt the traffic on the fciptunnel specified for a brief period of time.<br>This operation will bring down the existing tunnel down (if tunnel is up) before applying new configuration.</HTML>");   
			disclaimerLable.setFont( new Font( "Tacoma", Font.PLAIN, 11 ) );
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			add( disclaimerLable, gbc );

			gbc.gridx = 0;
			gbc.gridy = 1;
			gbc.gridwidth = 1;
			gbc.gridheight = 1;
			add( m_TunnelTabPane, gbc );

		}
		else
		{
			for( int i = 0; i < m_TunnelVector.capacity(); ++ i )
			{
				m_WT = (WizardTunnel)m_TunnelVector.get( i );
				m_FCIPTunnel = null;
				if( m_fcipTunnelMap != null && m_WT != null )
				{
					m_FCIPTunnel = (FCIPTunnelImpl)m_fcipTunnelMap.get( m_GigEPortImpl.getKey() + ":" + m_WT.getTunnelID() );
				}    
				if( m_WT != null && m_WT.isTunnelSelected() )
				{     
					if( !isTunnelTabExists( m_WT.getTunnelID()) )
					{                  
						// Index of the first tab whose ID is equal or higher; -1 means every tab
						// has a lower ID, so the new tab goes at the end.
						int index = getTabIndexToAdd( m_WT.getTunnelID() );                        
						if( index == -1 )
						{                              
							m_TunnelTabPane.addTab( getTabHeading( m_WT.getTunnelID(), m_WT.isConfiguredTunnel() ), createTunnelTab( m_WT.getTunnelID(), m_WT.getFCIPPortNumber(), m_FCIPTunnel ) );
						}
						else
						{                                                            
							m_TunnelTabPane.insertTab( getTabHeading( m_WT.getTunnelID(), m_WT.isConfiguredTunnel() ), null, 
							createTunnelTab( m_WT.getTunnelID(), m_WT.getFCIPPortNumber(), m_FCIPTunnel ), null, index  ); 
						}
					}
					else
					{                                             
						// For a tab that already exists, the first equal-or-higher ID is the tab
						// itself, provided the tabs stay in ascending ID order.
						int index = getTabIndexToAdd( m_WT.getTunnelID());
						TunnelConfigPanel tunnelPanel = (TunnelConfigPanel)m_TunnelTabPane.getComponentAt( index );
						JComboBox localIPCombo = tunnelPanel.getLocalIPComboBox();
						String selectedItem = (String)localIPCombo.getSelectedItem();
						// The list is rebuilt because the port's IP interfaces may have changed
						// since the tab was made; the user's earlier choice is saved first and
						// restored below.
						localIPCombo.removeAllItems();
						if( m_ipInterfaceMap != null )
						{
							Collection collection = m_ipInterfaceMap.values();
							Map sortedMap = new TreeMap();
							Iterator iter = collection.iterator();
							while( iter.hasNext() )
							{
								IPInterface ipIntf = (IPInterface)iter.next();
								if(ipIntf.getObjectState() != 3 )
								{
									String ipStr = ipIntf.getIpAddress().toString();
									sortedMap.put(ipStr, ipStr);
								}
							}							
							Collection ipCollection = sortedMap.values();
							Iterator iter1 = ipCollection.iterator();                                
							while( iter1.hasNext() )
							{
								String ipAddress = (String)iter1.next();                                                        
								localIPCombo.addItem( ipAddress );
								if( m_FCIPTunnel != null )
								{                                                                 
																		if( ipAddress.equalsIgnoreCase(m_FCIPTunnel.getLocalIpAddress().toString()) )
									{                           
										localIPCombo.setSelectedItem( ipAddress );
										isLocalIPInterfacePresent = true;
									}                             
								}                                  
							}
							// When both are still in the list, the user's previous choice
							// overrides the tunnel's stored local address.
							if( ipCollection.contains(selectedItem) )
							{			     
								localIPCombo.setSelectedItem( selectedItem );			
							}                        							
						}
					}                        
					// When a configured tunnel was flagged as updated, for example by being
					// deselected on an earlier visit, its tunnel object is set back to state 2 on
					// reselection.
					if( m_FCIPTunnel != null && m_WT.isConfiguredTunnel() && m_WT.isConfiguredTunnelUpdated() )
					{ 
						m_FCIPTunnel.setObjectState( 2 );                        
					}
				}
				else if( m_WT != null && !m_WT.isTunnelSelected() && isTunnelTabExists( m_WT.getTunnelID() ) )
				{                                                
					// getTabIndexToRemove cannot return -1 here, because isTunnelTabExists has
					// just found the ID; a removed configured tunnel is then flagged as updated,
					// and its object is set to state 0.
					m_TunnelTabPane.removeTabAt( getTabIndexToRemove( m_WT.getTunnelID() ) );
					if( m_FCIPTunnel != null && m_WT.isConfiguredTunnel() )
					{ 
						m_WT.setConfiguredTunnelUpdated(true);                            
					}
					if( m_FCIPTunnel != null )
					{ 
						m_FCIPTunnel.setObjectState( 0 );                        
					}                                               
				}
			}
		}
	}
	
	/**
	 * Configured tunnels get a yellow title and others a black one. The text always ends with the
	 * ID followed by the 11 characters of "</B></HTML>", which the title parsers rely on. The ID
	 * is taken from m_WT, not from the tunnelID argument.
	 */
	private String getTabHeading( int tunnelID, boolean ConfiguedTunnel )
	{
		String tabHeadString = "";
		if( ConfiguedTunnel )
		{		    
			tabHeadString = "<HTML><B><FONT COLOR='#FFFF00'>"+"Tunnel " + m_WT.getTunnelID() + "</B></HTML>";
		}
		else
		{
			tabHeadString = "<HTML><B><FONT COLOR='#000000'>"+"Tunnel " + m_WT.getTunnelID() + "</B></HTML>";
		}		
		return tabHeadString;
	}	
	
	/**
	 * Uses the same title parsing as preNextStep, so "...Tunnel 3</B></HTML>" yields 3; returns
	 * true as soon as any tab's ID equals tunnelID.
	 */
	private boolean isTunnelTabExists( int tunnelID )
	{
		int tabCount =  m_TunnelTabPane.getTabCount();
		for ( int i = 0; i < tabCount; i++ )
		{ 
		    String tabTitle = m_TunnelTabPane.getTitleAt(i);                        
		    int id = Integer.parseInt(tabTitle.substring(tabTitle.length()-12, tabTitle.length()-11));                        
		    if( tunnelID == id )
		    {
			return true;
		    }		 		
		}
		return false;
	}    
	
	/**
	 * Exact-match counterpart of getTabIndexToAdd; returns -1 when no tab carries the ID.
	 */
	private int getTabIndexToRemove( int tunnelID )
	{
		int tabCount =  m_TunnelTabPane.getTabCount();
		for ( int i = 0; i < tabCount; i++ )
		{ 
		    String tabTitle = m_TunnelTabPane.getTitleAt( i );                        
		    int id = Integer.parseInt( tabTitle.substring (tabTitle.length()-12, tabTitle.length()-11));                        
		    if( tunnelID == id )
		    {
			return i;
		    }		    		
		}
		return -1;
	}
	
	/**
	 * Example: with tabs for tunnels 1, 4 and 6, ID 3 gives index 1, ID 4 gives index 1, and ID 7
	 * gives -1.
	 */
	private int getTabIndexToAdd( int tunnelID )
	{         
		int tabCount =  m_TunnelTabPane.getTabCount();
		for ( int i = 0; i < tabCount; i++ )
		{ 
		    String tabTitle = m_TunnelTabPane.getTitleAt(i);                        
		    int id = Integer.parseInt(tabTitle.substring(tabTitle.length()-12, tabTitle.length()-11));                        
		    if( tunnelID <= id )
		    {
			return i;
		    } 		   		
		} 		
		return -1;
	}

	/**
	 * Every tab is a TunnelConfigPanel; the casts in preNextStep and constructTabbedPane depend on
	 * that.
	 */
	private JPanel createTunnelTab( int TunnelID, int FCIPPortNumber, FCIPTunnel tunnel )
	{
		return new TunnelConfigPanel( TunnelID, FCIPPortNumber, tunnel );
	}

	private void addInstructionLabel()
	{
		JLabel instructionLabel = new JLabel( "<html> <B>Configuration changes can only be made on a disabled FCIP tunnel. Enabled FCIP tunnel will be disabled before changes are made and enabled after changes are made.<B></html>" );
		instructionLabel.setHorizontalAlignment( SwingConstants.LEADING );
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		add( instructionLabel, gbc );
	}

		// private classes
	private class TunnelConfigPanel extends BPanel implements ItemListener
	{
		private int tunnelID;
		private int fcipPortNumber;
		/**
		 * Null for a new tunnel until preNextStep attaches a fresh FCIPTunnelImpl;
		 * validateTunnelInfo writes into this object, so it must be set before validation.
		 */
		private FCIPTunnel tunnel;
		private BPanel checkBoxPanel = new BPanel();
		private BPanel ipsecPanel = new BPanel();
		private JComboBox localIPCombo = new JComboBox();
		private IPAddressPanel remoteIPField = new IPAddressPanel();
		/**
		 * A ButtonGroup keeps exactly one of these selected. committedRateField is editable only
		 * while the committed button is selected, and validateTunnelInfo uses that editability to
		 * decide how to treat the rate.
		 */
		private JRadioButton uncommittedTunnel = new JRadioButton( "Uncommitted Tunnel" );
		private JRadioButton committedTunnel = new JRadioButton( "Committed Tunnel" );
		private JLabel committedRateLabel = new JLabel( "Tunnel Committed Rate  (Max 1000000 Kb/s) *" );
		private JTextField committedRateField = new JTextField( 16 );
		private JTextField restrictWWNField = new JTextField( 32 );
		private JCheckBox compressionCBox = new JCheckBox( "Enable Compression" );
		private JCheckBox fastWriteCBox = new JCheckBox( "FastWrite" );
		private JCheckBox tapePipeliningCBox = new JCheckBox( "Tape Pipelining" );
		/**
		 * Both policy lists start with NO_POLICY, which validation maps to policy 0.
		 */
		private JComboBox ipsecCBox = new JComboBox();
		private JComboBox ikeCBox = new JComboBox();
		private JTextField presharedKeyTfld = new JTextField( 35 );
		private final String NO_POLICY = "No Policy";
		private final String WWN_NOT_CONFIGURED = "Not Configured";

		/**
		 * Creates a tunnel configuration panel
		 */
		public TunnelConfigPanel() {};
    
		/**
		 * The tunnel is stored before createGUI runs, because the form is filled in from it.
		 */
		public TunnelConfigPanel( int TunnelID, int fcipPortNumber, FCIPTunnel tunnel )
		{
			super();
			setTunnelID( TunnelID );
			setFCIPPortNumber( fcipPortNumber );        
			setFCIPTunnel( tunnel );
			createGUI();
		} 

		public void setTunnelID( int id )
		{
			tunnelID = id; 
		}    
    
		public int getTunnelID()
		{
			return tunnelID;
		}    

		public void setFCIPPortNumber( int portNum )
		{
			fcipPortNumber = portNum; 
		}    
    
		public int getFCIPPortNUmber()
		{
			return fcipPortNumber;
		} 

		public void setFCIPTunnel( FCIPTunnel tunnel )
		{
			this.tunnel = tunnel;
		}
    
		public FCIPTunnel getFCIPTunnel()
		{
			return tunnel;
		}

		public JComboBox getLocalIPComboBox()
		{
			return localIPCombo;
		}

		/**
		 * Creates GUI
		 */
		private void createGUI()
		{            
			// Holds the tunnel ID but is hidden.
			final JLabel m_TunnelIDLabel = new JLabel( ""+ tunnelID );
			gc.weightx = 1.0;
			gc.weighty = 1.0;
			gc.anchor = GridBagConstraints.WEST;
			gc.gridy = 1;
			gc.insets = new Insets( 5, 5, 5, 5 );

			// On systems other than Windows, components stretch to fill their cells; on Windows,
			// fill keeps whatever value gc last had.
			if( System.getProperty( "os.name" ).indexOf("Windows") == -1 )
			gc.fill = GridBagConstraints.HORIZONTAL;

			String gigePortStr = "GE Port: ";
			// The slot prefix appears only for a slot above 0: slot 2 and port 5 give "GE Port:
			// 2/5", while slot 0 gives "GE Port: 5".
			if( m_WizardModel.getGigEPortSlotNumber() > 0 )
			{
				gigePortStr = gigePortStr + m_WizardModel.getGigEPortSlotNumber() + "/";
			}
			gigePortStr = gigePortStr + m_WizardModel.getGigEPortNumber();
			JLabel geLabel = new JLabel( gigePortStr );
			geLabel.setVisible( true );
			geLabel.setFont( new Font( "Tacoma", Font.BOLD, 12 ) );
			add( geLabel, getGC( 0, 0, 1, 1 ) );

			String fcipPortStr = "FC Port: ";
			if( m_WizardModel.getGigEPortSlotNumber() > 0 )
			{
				fcipPortStr = fcipPortStr + m_WizardModel.getGigEPortSlotNumber() + "/";
			}
			fcipPortStr = fcipPortStr + fcipPortNumber;
			JLabel fcLabel = new JLabel( fcipPortStr );
			fcLabel.setVisible( true );
			fcLabel.setFont( new Font( "Tacoma", Font.BOLD, 12 ) );
			add( fcLabel, getGC( 1, 0, 1, 1 ) );

			m_TunnelIDLabel.setVisible( false );
			add( m_TunnelIDLabel, getGC(2, 0, 1, 1) );            

			JLabel localIPLabel = new JLabel( "Local port's IP Address *" );
			checkBoxPanel.add( localIPLabel, getGC(0, 0, 1, 1) );
			localIPCombo.setName( "localip" );
                
			boolean isLocalIPInterfacePresent = false;
			if( m_ipInterfaceMap != null )
			{
				Collection collection = m_ipInterfaceMap.values();
				Map sortedMap = new TreeMap();
				Iterator iter = collection.iterator();
				while( iter.hasNext() )
				{
					IPInterface ipIntf = (IPInterface)iter.next();
					// Interfaces in object state 3 are left out, the same filter
					// constructTabbedPane uses when it refreshes this list.
					if(ipIntf.getObjectState() != 3 )
					{
						String ipStr = ipIntf.getIpAddress().toString();
						sortedMap.put(ipStr, ipStr);
					}
				}					
				Collection ipCollection = sortedMap.values();
				Iterator iter1 = ipCollection.iterator();
				while( iter1.hasNext() )
				{
					String ipAddress = (String)iter1.next();
					localIPCombo.addItem( ipAddress );					    
					if( tunnel != null )
					{ 
				        	// The tunnel's own local address is preselected when the port still
				        	// has it.
				        	if( ipAddress.equalsIgnoreCase(tunnel.getLocalIpAddress().toString()) )
						{
							localIPCombo.setSelectedItem( ipAddress );
							isLocalIPInterfacePresent = true;
						} 
		   			}
				}
			}
			checkBoxPanel.add( localIPCombo, getGC( 1, 0, 1, 1) );
               
			JLabel remoteIPLabel = new JLabel("Remote port's IP Address *");
			checkBoxPanel.add(remoteIPLabel, getGC(0, 1, 1, 1));
			checkBoxPanel.add(remoteIPField, getGC(1, 1, 1, 1));


			// Defaults to uncommitted, with the rate at "0" and read-only; itemStateChanged
			// toggles this when the radio buttons change.
			uncommittedTunnel.setSelected( true );
			uncommittedTunnel.addItemListener( this );
			committedTunnel.addItemListener( this );
			ButtonGroup radioGroup = new ButtonGroup();
			radioGroup.add( uncommittedTunnel );
			radioGroup.add( committedTunnel );

			checkBoxPanel.add( uncommittedTunnel, getGC(0, 2, 1, 1) );            
			gc.insets = new Insets( 5, 5, 0, 5 );
			checkBoxPanel.add( committedTunnel, getGC(0, 3, 1, 1) );
			gc.insets = new Insets( 0, 35, 5, 5 );
			committedRateLabel.setEnabled( false );
			checkBoxPanel.add( committedRateLabel, getGC(0, 4, 1, 1) );
			gc.insets = new Insets( 0, 5, 5, 5 );
			committedRateField.setEditable( false );
			committedRateField.setText("0");            
			checkBoxPanel.add( committedRateField, getGC( 1, 4, 1, 1 ) );
  			JLabel rateUnitLabel = new JLabel( "Kb/s" );
			checkBoxPanel.add( rateUnitLabel, getGC( 2, 4, 1, 1 ) );
			gc.insets = new Insets( 5, 5, 5, 5 );
			JLabel restrictWWNLabel = new JLabel( "Restrict Connections to switch with WWN" );
			checkBoxPanel.add( restrictWWNLabel, getGC(0, 5, 1, 1) );
			JLabel wwnLabel = new JLabel( "  " ); 
			checkBoxPanel.add( restrictWWNField, getGC(1, 5, 1, 1) );
			checkBoxPanel.add( wwnLabel, getGC(2, 5, 1, 1) );
			// Tape pipelining stays disabled until FastWrite is checked, which itemStateChanged
			// handles.
			tapePipeliningCBox.setEnabled( false );
			fastWriteCBox.addItemListener( this );
			checkBoxPanel.add( compressionCBox, getGC(0, 6, 1, 1) );
			checkBoxPanel.add( fastWriteCBox, getGC(0, 7, 1, 1) );
			checkBoxPanel.add( tapePipeliningCBox, getGC(1, 7, 1, 1) );  

			JLabel ipsecLbl = new JLabel( "IPSec Policy No." );
			// Policy numbers come from the security policy factory; NO_POLICY goes in first, at
			// index 0.
			int [] ipsecValues =  SecurityPolicyFactory.getInstance().getAllSecurityPolicies( false ).getCreatedIPSecPolicyNum();
			ipsecCBox.addItem( NO_POLICY );
			for ( int i = 0; i < ipsecValues.length; i++ )
			{
				ipsecCBox.addItem(""+ipsecValues[i]);
			}
			ipsecCBox.setSelectedIndex( 0 );
                
			JLabel ikeLbl = new JLabel( "IKE Policy No." );
			int [] ikeValues = SecurityPolicyFactory.getInstance().getAllSecurityPolicies( false ).getCreatedIKEPolicyNum();
			ikeCBox.addItem( NO_POLICY );
			for ( int i = 0; i < ikeValues.length; i++ )
			{
				ikeCBox.addItem( "" + ikeValues[i] );
			}
			ikeCBox.setSelectedIndex( 0 );
			// The listener is attached after the default selection, so that selection does not
			// fire it; later choices of an IKE policy enable the preshared key field.
			ikeCBox.addItemListener( this );
                
			JLabel presharedKeyLbl = new JLabel( "Preshared Key" );                
			presharedKeyTfld.setName( "preShareKey" );
			presharedKeyTfld.setEnabled( false );
                
			// Both layouts put IKE and then IPSec on row 0 and the key on row 1. Outside Windows,
			// the key spans two columns and the labels and combos keep their natural size; on
			// Windows, the key spans three columns.
			if( System.getProperty("os.name").indexOf("Windows") == -1 )
			{
				gc.fill = GridBagConstraints.NONE;
				ipsecPanel.add( ikeLbl, getGC(0, 0, 1, 1) );
				ipsecPanel.add( ikeCBox, getGC(1, 0, 1, 1) );
				ipsecPanel.add( presharedKeyLbl, getGC(0, 1, 1, 1) );
				gc.fill = GridBagConstraints.HORIZONTAL;
				ipsecPanel.add( presharedKeyTfld, getGC(1, 1, 2, 1) ); 
				gc.fill = GridBagConstraints.NONE;
				ipsecPanel.add( ipsecLbl, getGC(2, 0, 1, 1) );
				ipsecPanel.add( ipsecCBox, getGC(3, 0, 1, 1) );
				gc.fill = GridBagConstraints.HORIZONTAL;
			}
			else
			{
				ipsecPanel.add( ikeLbl, getGC(0, 0, 1, 1) );
				ipsecPanel.add( ikeCBox, getGC(1, 0, 1, 1) );
				ipsecPanel.add( ipsecLbl, getGC(2, 0, 1, 1) );
				ipsecPanel.add( ipsecCBox, getGC(3, 0, 1, 1) );

				ipsecPanel.add( presharedKeyLbl, getGC(0, 1, 1, 1) );
				ipsecPanel.add( presharedKeyTfld, getGC(1, 1, 3, 1) );

			}

			add( checkBoxPanel, getGC(0, 2, 2, 1) );
			add( ipsecPanel, getGC(0, 3, 2, 1) );

			// An existing tunnel has its addresses, WWN and policy combos locked, while the rate
			// mode, compression and FastWrite stay editable.
			if( tunnel != null )
			{
				remoteIPField.setText( tunnel.getRemoteIpAddress().toString() );
				remoteIPField.setEnabled( false );
				localIPCombo.setEnabled( false );    
				restrictWWNField.setEnabled( false );
				ikeCBox.setEnabled( false );
				ipsecCBox.setEnabled( false );
				presharedKeyTfld.setEnabled( false );
			   
				// An absent or empty remote WWN shows as "Not Configured", which validation then
				// skips.
				if( (tunnel.getRemoteWwn() == null) || 
					(tunnel.getRemoteWwn().toString().equals("")) )
				{
					restrictWWNField.setText( "Not Configured" );
				}
				else
				{
					restrictWWNField.setText( tunnel.getRemoteWwn().toString() );
				}

				// A positive rate selects committed mode; selecting that radio button also fires
				// itemStateChanged, which makes the same settings.
				if( tunnel.getCommunicationRate() > 0 )
				{
					committedRateField.setText("" + tunnel.getCommunicationRate());
					committedRateField.setEditable( true );
					committedRateLabel.setEnabled(true); 
					committedTunnel.setSelected( true );
				} 
				else
				{
					committedRateField.setText( "0" );
					committedRateField.setEditable( false );
					committedRateLabel.setEnabled( false );
					uncommittedTunnel.setSelected( true );
				}

				// FastWrite is set before tape pipelining; selecting it fires itemStateChanged,
				// which enables the tape pipelining box.
				fastWriteCBox.setSelected( tunnel.isTurbowriteEnabled() );
				compressionCBox.setSelected( tunnel.isCompressionEnabled() );
				tapePipeliningCBox.setSelected( tunnel.isTapePipeliningEnabled() );

				if( tunnel.getIPSecPolicy() == 0 )
				{                
					ipsecCBox.setSelectedItem(NO_POLICY);
				}
				else
				{
					ipsecCBox.setSelectedItem( String.valueOf( tunnel.getIPSecPolicy() ) );
				}

				if( tunnel.getIKEPolicy() == 0 )
				{
					ikeCBox.setSelectedItem( NO_POLICY );   
					presharedKeyTfld.setEnabled( false );
				}
				else
				{
					ikeCBox.setSelectedItem( String.valueOf( tunnel.getIKEPolicy() ) );
				}
				presharedKeyTfld.setText( tunnel.getPresharedKey().trim() );
			}
			else
			{
				compressionCBox.setSelected( false );
				fastWriteCBox.setSelected( false );
			}

			// Without "IPSEC" in the switch's licensed features, every IPSec control is disabled.
			// An existing tunnel that uses both policies has its numbers added to the lists and
			// selected, so its settings still show.
			String licenseString = AdvSwitchFactory.getInstance().getSwitch( false ).getLicensedFeature();
			if( licenseString.indexOf( "IPSEC" ) < 0 )
			{

				if( (tunnel != null) && 
					(tunnel.getIPSecPolicy() > 0) && 
					(tunnel.getIKEPolicy() > 0) )
				{
					ikeCBox.addItem( ""+ tunnel.getIKEPolicy() );
					ikeCBox.setSelectedItem( String.valueOf( tunnel.getIKEPolicy() ) );
					ipsecCBox.addItem( ""+ tunnel.getIPSecPolicy() );
					ipsecCBox.setSelectedItem( String.valueOf( tunnel.getIPSecPolicy() ) );
				}

				ikeLbl.setEnabled( false );
				ikeCBox.setEnabled( false );
				ipsecLbl.setEnabled( false );
				ipsecCBox.setEnabled( false );
				presharedKeyLbl.setEnabled( false );
				presharedKeyTfld.setEnabled( false );

				ikeCBox.setToolTipText( "IPSec License is not installed on switch" );
				ipsecCBox.setToolTipText( "IPSec License is not installed on switch" );
				presharedKeyTfld.setToolTipText( "IPSec License is not installed on switch" );
				ipsecPanel.setToolTipText( "IPSec License is not installed on switch" );
			}
		}

		/**
		 * Warns when FastWrite and tape pipelining are both checked, and sets the outer flag that
		 * stops this check for the rest of the step.
		 */
		public void isFastWritePipeLineChecked()
		{
			if(( tapePipeliningCBox.isSelected()) && ( fastWriteCBox.isSelected()))
			{
				Message.show( this, "<HTML><font color = red><b>WARNING : </b></font>The fastwrite and tape pipelining features are incompatible with multiple equal cost paths.<br>Please ensure that there are no multiple equal cost paths in your fabric before continuing.</HTML>", "Warning" );
				isCheckFastwritePipeline  = true;
			}
		}
	
		/**
		 * Warns whenever FastWrite is checked; preNextStep calls this only until one warning has
		 * been shown.
		 */
		public void isFastWriteChecked()
		{
			if ( fastWriteCBox.isSelected() )
			{
				Message.show( this, "<HTML><font color = red><b>WARNING : </b></font>The fastwrite feature is incompatible with multiple equal cost paths.<br>Please ensure that there are no multiple equal cost paths in your fabric before continuing.</HTML>", "Warning" );
				isCheckFastwrite = true;
			}
		}
	
	
    
		/**
		 * Copies the form into tunnel, which must not be null, checking fields in screen order and
		 * throwing a plain Exception with the message to show on the first failure; fields set
		 * before that point stay set on the tunnel.
		 */
		public void validateTunnelInfo() throws Exception
		{
			String localIP = (String)localIPCombo.getSelectedItem();
			// "select" is treated the same as no choice.
			if (localIP == null || localIP.equalsIgnoreCase("select"))
			{
				throw new Exception ("Please select the Local IP address.");
			}
			
			if ( !FCIPTunnelImpl.isValidIP( localIP ) )
			{
				throw new Exception("Selected the Local IP address is invalid.");
			}
			
			if ( localIP != null )
			{
				tunnel.setLocalIPAddress( localIP, true );
			}
				
			String remoteIP = remoteIPField.getText().trim();
			if (remoteIP.equalsIgnoreCase("") )
			{
				throw new Exception("Please enter the remote IP address.");
			}
			else if ( !FCIPTunnelImpl.isValidIP( remoteIP ) )
			{                
				throw new Exception("Entered remote IP address is invalid.");
			}
			else
			{
				tunnel.setRemoteIPAddress( remoteIP, true );
			}

			// The field's editability stands in for the committed radio button.
			if( committedRateField.isEditable() )
			{

				String rate = committedRateField.getText().trim();
				if( rate == null || rate.length() == 0 )
				{
					throw new Exception( "Please enter the committed rate." );
				}
				
				try
				{
					// A fraction is accepted only when it is zero, so "1544.0" and "1544." become
					// 1544 while "1544.5" is rejected. Text Long.parseLong cannot read, such as
					// "12a" or ".0" with its empty integer part, falls into the
					// NumberFormatException handler.
					if(rate.indexOf(".") != -1)
					{
						String temp = "0" + rate.substring(rate.indexOf("."));                    
						rate = rate.substring(0, rate.indexOf("."));
						float f = Float.parseFloat(temp.trim()); 
						if( f > 0 )
						throw new Exception( "Please enter the committed rate within the range of 1544 to 1000000 Kb/s, fractional value not allowed." );
					}
					long value = Long.parseLong(rate);					
					// The rate is recorded for the bandwidth sum before the range check, but a
					// failed range check stops preNextStep anyway.
					m_selectedTunnels.put( tunnel.getSlotNum()+
		    			tunnel.getGigEPortNum()+ tunnel.getTunnelIndex()+"" , value+"");
				}
				catch(NumberFormatException e)
				{
					throw new Exception( "Please enter the committed rate within the range of 1544 to 1000000 Kb/s, fractional value not allowed." );
				}
				// The accepted range is 1544 to 1000000 Kb/s inclusive.
				if ( Double.parseDouble( rate ) > 1000000 || Double.parseDouble( rate ) < 1544 )
				{               
					throw new Exception( "Please enter the committed rate within the range of 1544 to 1000000 Kb/s." );
				}
				if( rate != null && !rate.equalsIgnoreCase( "") )
				{                            
					tunnel.setCommunicationRate( Long.parseLong( rate ), true );                    
				}
				else
				{
					tunnel.setCommunicationRate( Long.parseLong("0"), true );
				}            
			}
			else if (!committedRateField.isEditable())
			{
			    	tunnel.setCommunicationRate( Long.parseLong("0"), true );
			    	m_selectedTunnels.put( tunnel.getSlotNum()+
		    			tunnel.getGigEPortNum()+ tunnel.getTunnelIndex()+"" , "1000");
			}        
			
			String wwn = restrictWWNField.getText().trim();
			// Empty text or "Not Configured" leaves the tunnel's remote WWN as it was.
			if( wwn != null && wwn.length() != 0 && !"Not Configured".equalsIgnoreCase( wwn ) )
			{                
				if ( !FCIPTunnelImpl.isValidWwn( wwn ) )
				{
					throw new Exception("WWN entered for 'Restrict Connections to switch with WWN' is invalid.");
				}
				tunnel.setRemoteWwn( wwn, true );
			}

			tunnel.setCompressionEnabled( compressionCBox.isSelected(), true );
			tunnel.setTurbowriteEnabled( fastWriteCBox.isSelected(), true );			
			tunnel.setTapePipeliningEnabled( tapePipeliningCBox.isSelected(), true );

			// Counts how many of IPSec policy, IKE policy and preshared key are given; IPSec needs
			// all three or none.
			int ipsecInputCount = 0;
		
			if( ! NO_POLICY.equalsIgnoreCase( ipsecCBox.getSelectedItem().toString() ) )
			{
				tunnel.setIPSecPolicy( Integer.parseInt( ipsecCBox.getSelectedItem().toString() ), true );
				ipsecInputCount ++;
			}
			else
			{
				tunnel.setIPSecPolicy( 0, true );
			}

			if( ! NO_POLICY.equalsIgnoreCase( ikeCBox.getSelectedItem().toString() ) )
			{
				tunnel.setIKEPolicy( Integer.parseInt( ikeCBox.getSelectedItem().toString() ), true );
				ipsecInputCount ++;
			}
			else
			{
				tunnel.setIKEPolicy( 0, true );
			}

			StringBuffer sbuff= new StringBuffer("");
			// quotes are stripped from the key buffer during validation
			StringBuffer text = new StringBuffer(presharedKeyTfld.getText().trim());
			boolean iskeyValid = isPreSharedKeyValid(text, sbuff);

			// A key of bad length stops here, with its own message, before the completeness check.
			if ( sbuff.length()>0 )
			{
				throw new Exception (sbuff.toString());
			}

			if ( iskeyValid )
			{
				tunnel.setPresharedKey( text.toString(), true);
				ipsecInputCount++;
			}
			
			// Example: IKE policy 2 with a valid key but no IPSec policy counts 2 and fails; none
			// of the three counts 0 and passes.
			if( ipsecInputCount > 0 && ipsecInputCount < 3 )
			{
				throw new Exception( "Policy information is incomplete. IKE, IPSec and Preshared Key, all are required for IPSec configuration" );
			}        
		}
		/**
		 * Strips both kinds of quote from str in place, stepping back one index after each delete
		 * so that adjacent quotes are all removed, then requires 12 to 32 remaining characters.
		 * Example: a 13-character key wrapped in two double quotes keeps 11 characters and fails.
		 * A length error is appended to bf; an empty key returns false with bf left empty, which
		 * the caller treats as no key.
		 */
		private boolean isPreSharedKeyValid(StringBuffer str, StringBuffer bf)
		{
			boolean isValid = true;
			if( str != null && str.length() != 0 )
			{

				for (int i=0; i<str.length();i++)
				{

					if ( str.charAt(i)=='"' ||
								str.charAt(i)=='\'')
					{
						str.deleteCharAt(i);
						i--;
					}
				}
			
				if (str.length() < 12 )
				{
					bf.append("Preshared Key should be minimum 12 character in length"); 
					isValid = false;
				}
				else if (str.length() > 32)
				{
					bf.append("Preshared Key should be maximum 32 character in length"); 
					isValid = false;
				}
				else
				{
					isValid = true;
				}
			        
			}
			else
			{
				isValid = false;
			}                
			return isValid;
		}

		/**
		 * Keeps the form consistent with the control the user changed; each branch matches a
		 * different source, so one event runs at most one branch.
		 */
		public void itemStateChanged( ItemEvent ie )
		{

			if( ie.getSource().equals( ikeCBox ) )
			{
				// Going back to NO_POLICY clears and disables the key, so validation no longer
				// counts it.
				if( NO_POLICY.equalsIgnoreCase( ikeCBox.getSelectedItem().toString() ) )
				{
					presharedKeyTfld.setText( "" );
					presharedKeyTfld.setEnabled( false );
				}
				else
				{
					presharedKeyTfld.setEnabled(true);
				}
			}
			if( ie.getSource().equals( fastWriteCBox ) )
			{
				if( ie.getStateChange() == ItemEvent.SELECTED )
				{
					tapePipeliningCBox.setEnabled( true );
				}
				// Unchecking FastWrite also unchecks and disables tape pipelining, since that box
				// depends on it.
				if( ie.getStateChange() == ItemEvent.DESELECTED )
				{
					if( tapePipeliningCBox.isSelected() )
					{
						tapePipeliningCBox.setSelected( false );
					}
					tapePipeliningCBox.setEnabled( false );
				} 
			} 
			if( ie.getSource().equals( uncommittedTunnel ) )
			{
				if( ie.getStateChange() == ItemEvent.SELECTED )
				{
					committedRateLabel.setEnabled( false );
					committedRateField.setEditable( false );
					// Any typed rate is kept but ignored, because validation reads the field only
					// while it is editable.
					if( committedRateField.getText().trim().length() == 0 )
					{
						committedRateField.setText( "0" );
					}
				}
			}
			if( ie.getSource().equals( committedTunnel ) )
			{
				if( ie.getStateChange() == ItemEvent.SELECTED )
				{
					committedRateLabel.setEnabled( true );
					committedRateField.setEditable( true );
				}
			}
		}  
        
	}
}
