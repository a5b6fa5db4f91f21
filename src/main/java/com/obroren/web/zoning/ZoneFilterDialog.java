/*
 * Builds a dialog that edits a ZoningFilter: it reads the filter into checkboxes and a vendor
 * combo box, keeps related controls in step as the user clicks, and on OK writes every control
 * back into the same filter object and hands it to ZoneAdministration. The widget fields are
 * created by the createMainPanel, createMixedFilterPanel, createPortFilterPanel and
 * createDeviceFilterPanel builders and are then filled by initialize. The dialog itself is
 * registered as the action listener for the dialog's interactive controls, and actionPerformed
 * dispatches on the event source.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.util.NaturalOrderComparator;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class ZoneFilterDialog extends BOkCancelDialog
{
	
	private static final String      SHOW_MORE_OPTIONS    = "Show Advanced Options";
	private static final String      HIDE_MORE_OPTIONS	  = "Hide Advanced Options";
	private static final String 	 SHOW_DEVICE_PORTS    = "Show Device Ports";
	private static final String      F_Ports              = "F Ports";
	private static final String      L_Ports              = "L Ports";
	private static final String      E_Ports              = "E Ports";
	private static final String      U_Ports              = "Other Ports";

	
	/**
	 * Master switch for the whole filter; when cleared, filterPanel and everything inside it is
	 * disabled.
	 */
	private JCheckBox                enableFitler;
	/**
	 * Edited in place and never null after construction; okButtonHandler mutates this same
	 * instance before passing it on.
	 */
	private ZoningFilter             filter;
	private JTextField               filterTextField;
	private BPanel                   moreOptionsPanel;
	private JCheckBox                showFPorts;
	private JCheckBox                showLPorts;
	private JCheckBox                showEPorts;
	private JCheckBox                showUPorts;
	private JCheckBox                showDevicePorts;
	private JCheckBox                deviceFilterCheckBox;
	private BButton                  moreOptionsButton;
	private BPanel                   filterPanel;
	private JComboBox                filterComboBox;
	private JCheckBox                initiators;
	private JCheckBox                targets;
	private JCheckBox                both;
	private JCheckBox                unknown;
	/**
	 * True when the fabric reports at least one node WWN; used for the device panel title and its
	 * enabled state.
	 */
	private boolean                  devicesAvailable;
	private BPanel                   filterDevicePanel;
	private JCheckBox                deviceTypeCheckBox;
	private BPanel                   deviceTypePanel;
	
	
	

	public ZoneFilterDialog( Frame owner, ZoningFilter filter, String title )
			throws Exception
	{
		super( owner, true, title, true );
		this.filter = filter;
		// A null filter is replaced by a fresh ZoningFilter so every later read of filter can skip
		// null checks.
		if (filter == null)
		this.filter = new ZoningFilter();
		initialize( );
		pack( );
		setVisible( true );
	}
	
	/**
	 * Loads the fabric's node WWNs, then copies each filter setting into its control and builds
	 * the vendor list for the combo box.
	 */
	public void initialize()
			throws Exception
	{
		Fabric fabric = ZoneAdministration.getInstance().getDocument();
		List nodeWWNs = fabric.getNodeWWNs( );
		
		// Set before super.initialize() so it is already known when createDeviceFilterPanel reads
		// it to pick the panel title.
		this.devicesAvailable = !(nodeWWNs.isEmpty( ));

		super.initialize( );
		
		showFPorts.setSelected( filter.isShowFPort( ) );
		showLPorts.setSelected( filter.isShowLPort( ) );
		showEPorts.setSelected( filter.isShowEPort( ) );
		showUPorts.setSelected( filter.isShowUPort( ) );
		
		// The combined box is checked only when both F and L ports are shown, e.g. F on and L off
		// leaves it unchecked.
		showDevicePorts.setSelected( filter.isShowFPort( ) && filter.isShowLPort( ) );
		
		deviceFilterCheckBox.setSelected( filter.isDeviceFilteringEnabled( ) );
		filterTextField.setText( filter.getDeviceFilterText( ) );
		
		// The TreeSet drops repeated vendors and orders the rest with NaturalOrderComparator, so
		// three WWNs from two vendors give two combo entries.
		Set uniqueVendors = new TreeSet( new NaturalOrderComparator( ) );
		for( Iterator iter = nodeWWNs.iterator( ); iter.hasNext( ); )
		{
			WWN wwn = (WWN)iter.next();
			String vendor = wwn.getVendor( );
			uniqueVendors.add( vendor );
		}

		for( Iterator iter = uniqueVendors.iterator( ); iter.hasNext( ); )
		{
			String wwn = (String)iter.next();
			filterComboBox.addItem( wwn );
		}
		
		String filterText = filter.getDeviceFilterText( );
		// A saved text that is not a known vendor is still added, so the previous choice stays
		// selected instead of being lost.
		if (filterText != null && filterText.trim().length() != 0)
		{
			if (!uniqueVendors.contains( filterText ))
			{
				filterComboBox.addItem( filterText );
			}
			filterComboBox.setSelectedItem( filterText );
		}
		// Editable, so the user can type text that matches no listed vendor.
		filterComboBox.setEditable( true );
		
		// The advanced panel starts open when an E or U port option is on, since those checkboxes
		// live only in that panel.
		if (filter.isShowEPort( ) || filter.isShowUPort( ))
		{
			moreOptionsPanel.setVisible( true );
			moreOptionsButton.setText( HIDE_MORE_OPTIONS );
		}
		
		deviceTypeCheckBox.setSelected( filter.isDeviceTypeFilteringEnabled( ) );
		initiators.setSelected( filter.isShowHost( ) );
		targets.setSelected( filter.isShowStorage( ) );
		both.setSelected( filter.isShowBoth( ) );
		unknown.setSelected( filter.isShowUnknown( ) );
		
		// The type panel is enabled only when the whole filter is enabled and its own checkbox is
		// set.
		this.filterPanel.enablePanel( this.filter.isEnabled( ) );
		if (this.filter.isEnabled( ))
			this.deviceTypePanel.enablePanel( this.deviceTypeCheckBox.isSelected( ) );
	}
	
	/**
	 * Copies every control back into the filter, derives the port-filtering flag, then installs
	 * the filter on ZoneAdministration before the base handler runs.
	 */
	protected void okButtonHandler()
			throws Exception
	{
		filter.setEnabled( this.enableFitler.isSelected( ) );
		filter.setShowFPort( showFPorts.isSelected( ) );
		filter.setShowLPort( showLPorts.isSelected( ) );
		filter.setShowEPort( showEPorts.isSelected( ) );
		filter.setShowUPort( showUPorts.isSelected( ) );
	
		// Port filtering counts as on if any of the four port types is shown; with all four
		// cleared it is switched off.
		filter.setPortFilteringEnabled( filter.isShowFPort( ) || 
										filter.isShowLPort( ) || 
										filter.isShowEPort( ) || 
										filter.isShowUPort( ) );
		
		filter.setDeviceFilteringEnabled( deviceFilterCheckBox.isSelected( ) );
		// With the combo editable, the selected item may be typed text; it is stored as the device
		// filter text.
		filter.setDeviceFilterText( (String)filterComboBox.getSelectedItem( ) );
		
		filter.setDeviceTypeFilteringEnabled( deviceTypeCheckBox.isSelected( ) );
		filter.setShowHost( initiators.isSelected( ) );
		filter.setShowStorage( targets.isSelected( ) );
		filter.setShowBoth( both.isSelected( ) );
		filter.setShowUnknown( unknown.isSelected( ) );
		
		System.err.println( "Filter " + filter );
		
		ZoneAdministration.getInstance( ).setFabricFilter( filter );
		super.okButtonHandler();
	}

	protected com.obroren.common.ui.panel.BPanel createMainPanel()
			throws Exception
	{
		BPanel mainPanel = new BPanel( );
		
		// Starts from the filter's current enabled state so the checkbox matches before initialize
		// runs.
		this.enableFitler = new JCheckBox( "Enable Fitler", filter.isEnabled( ));
		
		this.filterPanel = createMixedFilterPanel();
		
		this.enableFitler.addActionListener( this );
		
		mainPanel.add( this.enableFitler, BPanel.LABEL_CONSTRAINTS );
		mainPanel.add( Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS );
		mainPanel.add( this.filterPanel, BPanel.FILLER_CONSTRAINTS );
		
		return mainPanel;
	}
	
	/**
	 * Stacks the port section above the device section in one panel so the master checkbox can
	 * enable or disable both together.
	 */
	private BPanel createMixedFilterPanel( )
	{
		BPanel panel = new BPanel( new BorderLayout( ) );
		panel.add( createPortFilterPanel( ), BorderLayout.NORTH );
		panel.add( createDeviceFilterPanel( ), BorderLayout.SOUTH );
		
		return panel;
	}

	/**
	 * Builds the port section: a summary checkbox, a link-style toggle button, and a hidden panel
	 * with one checkbox and description per port type.
	 */
	private BPanel createPortFilterPanel( )
	{
		BPanel portFilterPanel = new BPanel( new FlowLayout( FlowLayout.LEFT ) );
		showDevicePorts = new JCheckBox( "Show ports with attached devices" );
		
		portFilterPanel.add( showDevicePorts );
		moreOptionsButton = new BButton( SHOW_MORE_OPTIONS );
		moreOptionsButton.makeLinkable( );
		moreOptionsButton.addActionListener( this );
		portFilterPanel.add( moreOptionsButton );
		
		moreOptionsPanel = new BPanel( );
		
		showFPorts = new JCheckBox( F_Ports );
		showLPorts = new JCheckBox( L_Ports );
		showEPorts = new JCheckBox( E_Ports );
		showUPorts = new JCheckBox( U_Ports );
		
		showFPorts.addActionListener( this );
		showFPorts.setActionCommand( F_Ports );
		showLPorts.addActionListener( this );
		showLPorts.setActionCommand( L_Ports );
		showEPorts.addActionListener( this );
		showEPorts.setActionCommand( E_Ports );
		showUPorts.addActionListener( this );
		showLPorts.setActionCommand( U_Ports );
		
		showDevicePorts.addActionListener( this );
		showDevicePorts.setActionCommand( SHOW_DEVICE_PORTS );
		
		JLabel desc = new JLabel( "Port connected to a non-loop device" );
		// Cloned so the extra insets apply only to these checkboxes and leave the shared
		// LABEL_CONSTRAINTS unchanged.
		GridBagConstraints gc = (GridBagConstraints)BPanel.LABEL_CONSTRAINTS.clone( );
		gc.insets = new Insets (2,5,2,15);
		moreOptionsPanel.add( showFPorts, gc);
		moreOptionsPanel.add( desc, BPanel.H_FILLER_CONSTRAINTS);
		
		desc = new JLabel( "Port connected to a loop device" );
		moreOptionsPanel.add( showLPorts, gc);
		moreOptionsPanel.add( desc, BPanel.H_FILLER_CONSTRAINTS);
		
		desc = new JLabel( "Port connected to another switch" );
		moreOptionsPanel.add( showEPorts, gc);
		moreOptionsPanel.add( desc, BPanel.H_FILLER_CONSTRAINTS);
		
		desc = new JLabel( "All other ports" );
		moreOptionsPanel.add( showUPorts, gc);
		moreOptionsPanel.add( desc, BPanel.H_FILLER_CONSTRAINTS);

		moreOptionsPanel.setBorder( BorderFactory.createEmptyBorder(0,25,2,2) );
		
		
		BPanel p = new BPanel( true, "Fitler Ports" );
		p.setLayout( new BorderLayout() );
		p.add( portFilterPanel, BorderLayout.NORTH );
		p.add( moreOptionsPanel, BorderLayout.CENTER );

		// Hidden at first; initialize or the toggle button reveals it.
		moreOptionsPanel.setVisible( false );
		return p;
	
	}

	/**
	 * Routes each event by its source; events from any other source fall through to the base
	 * dialog handler.
	 */
	public void actionPerformed(ActionEvent event)
	{
		Object source = event.getSource( );
		if (source.equals( moreOptionsButton ))
		{
			// Flips the advanced panel and sets the button label to the opposite action, then
			// packs so the dialog resizes to fit.
			boolean showing = moreOptionsPanel.isVisible( );
			moreOptionsPanel.setVisible( !showing );
			if (showing )
				moreOptionsButton.setText( SHOW_MORE_OPTIONS );
			else
				moreOptionsButton.setText( HIDE_MORE_OPTIONS );
			pack( );
		}
		else if (source.equals( showDevicePorts ))
		{
			// Checking or clearing the summary box sets both F and L ports to match.
			showFPorts.setSelected( showDevicePorts.isSelected( ) );
			showLPorts.setSelected( showDevicePorts.isSelected( ) );
		}
		else if (source.equals( showFPorts ) ||source.equals( showLPorts )) 
		{
			// Keeps the summary box equal to F and L together, the same rule initialize applies.
			this.showDevicePorts.setSelected( this.showFPorts.isSelected( ) && this.showLPorts.isSelected( ) );
		}
		else if (source.equals( this.deviceTypeCheckBox ))
		{
			this.deviceTypePanel.enablePanel( this.deviceTypeCheckBox.isSelected( ) );
		}
		else if (source.equals( this.enableFitler ))
		{
			this.filterPanel.enablePanel( this.enableFitler.isSelected( ) );
			// Re-enabling the filter also restores the device panel according to devicesAvailable
			// and the type panel according to its checkbox, since enablePanel alone would not keep
			// those sub-rules.
			if (this.enableFitler.isSelected( ))
			{
				this.filterDevicePanel.setEnabled( this.devicesAvailable );
				this.deviceTypePanel.enablePanel( this.deviceTypeCheckBox.isSelected( ) );
			}
		}
		else
			super.actionPerformed( event );
	}
	
	/**
	 * Builds the device section: a vendor row with a checkbox and combo box, and a type checkbox
	 * with four indented type options below it.
	 */
	private BPanel createDeviceFilterPanel( )
	{
		// The title notes when the fabric has no devices, based on devicesAvailable.
		this.filterDevicePanel = new BPanel(  true, 
				"Fitler Devices" + ((devicesAvailable)? "" :" (Fabric does not have any devices)") );
		
		BPanel textFilterPanel = new BPanel( new FlowLayout( FlowLayout.LEFT ) );
		deviceFilterCheckBox = new JCheckBox( "Show only the devices from" );
		filterComboBox = new JComboBox();
		filterTextField = new JTextField( 20 );
		
		textFilterPanel.add( deviceFilterCheckBox );
		textFilterPanel.add( filterComboBox );
		
		deviceTypeCheckBox = new JCheckBox( "Show the following device types" );

		initiators = new JCheckBox( "Host" );
		targets = new JCheckBox( "Storage" );
		both = new JCheckBox( "Devices acting as both Host & Storage" );
		unknown = new JCheckBox( "Unknown Devices" );
		
		BPanel filterDeviceTypePanel = new BPanel();
		filterDeviceTypePanel.add( deviceTypeCheckBox, BPanel.LABEL_CONSTRAINTS );
		filterDeviceTypePanel.add( Box.createHorizontalGlue( ), BPanel.H_FILLER_CONSTRAINTS );
		
		deviceTypePanel = new BPanel( );
		deviceTypePanel.setLayout( new BoxLayout( deviceTypePanel, BoxLayout.PAGE_AXIS ) );
		
		deviceTypePanel.add( initiators  );
		deviceTypePanel.add( targets  );
		deviceTypePanel.add( both  );
		deviceTypePanel.add( unknown  );
		
		deviceTypePanel.setBorder( BorderFactory.createEmptyBorder(0,25,2,2) );
		
		filterDeviceTypePanel.add( deviceTypePanel, BPanel.FILLER_CONSTRAINTS );		
		filterDevicePanel.add( textFilterPanel, BPanel.H_FILLER_CONSTRAINTS );
		filterDevicePanel.add( filterDeviceTypePanel, BPanel.H_FILLER_CONSTRAINTS );
		
		// Only this checkbox in the device section reports to actionPerformed, which enables or
		// disables the four type options with it.
		deviceTypeCheckBox.addActionListener( this );
		
		return filterDevicePanel;
	}

}
