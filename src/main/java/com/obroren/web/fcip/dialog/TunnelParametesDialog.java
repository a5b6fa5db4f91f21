/*
 * Shows a tunnel's settings side by side for the local and remote ends in a read-only table. The
 * constructor rejects a null tunnel, builds the title from the tunnel's GigE port and tunnel
 * strings, and stores the port, policies and SAN connection type. It then calls initComponents,
 * which fills two parallel lists with one entry per Row in enum order. ParamTableModel, created in
 * createMainPanel, reads those lists by row index, so the Row order and the one-entry-per-branch
 * filling must stay in step. The cancel button is hidden.
 */
package com.obroren.web.fcip.dialog;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.ipsec.IKEPolicy;
import com.obroren.dm.ip.ipsec.IPSecPolicy;
import com.obroren.dm.ip.ipsec.SecurityPolicy;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.fcip.view.SecurityPolicyPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.table.AbstractTableModel;

public class TunnelParametesDialog extends BOkCancelDialog {

	/**
	 * The ordinal of each value is its table column index, matching the switch in getValueAt.
	 */
	public	enum Column {
		TunnelParams	("Tunnel Parameters"),
		LocalEnd		("Local End"),
		RemoteEnd		("Remote End");
		String name;

		Column ( String name ) { this.name = name; }
		public String	getName()	{ return this.name; }
	}

	/**
	 * Row order sets both the table row order and the order in which initComponents fills localMap
	 * and remoteMap, so adding or reordering a value needs a matching branch there.
	 */
	public	enum	Row {
		LocalIP		( "Local IP Interface" ),
		RemoteIP	( "Remote IP Interface" ),
		VFCPort		( "Virtual FC Port Type" ),
		Bandwidth	( "Bandwidth" ),
		Compress	( "Compression" ),
		FastWrite	( "FastWrite" ),
		TapePipe	( "Tape Pipelining" ),
		LocalWWN	( "Local Entity WWN" ),
		RemoteWWN	( "Remote Restrict WWN" ),
		IKEPolicy	( "IKE Policy" ),
		IPSecPolicy	( "IPSec Policy" ),
		SharedKey	( "Preshared Key" );
		String name;

		Row ( String name ) { this.name = name; }
		public String	getName()	{ return this.name; }
	}
	public	Row[]		rows = Row.values ();
	public	Column[]	columns = Column.values ();

	private FCIPController			controller;
	private FCIPTunnel				tunnel;
	private FCIPPort        			fcipport;
	private BSortedTable	paramTable;
	private ParamTableModel	paramTableModel;
	private IKEPolicy 		ike;
	private IPSecPolicy		ipsec;
	private String			sanConn;

	/**
	 * Parallel lists of display strings for the local and remote columns; index i holds the value
	 * for rows[i].
	 */
	private List<String> localMap = new ArrayList<String>();
	private List<String> remoteMap = new ArrayList<String>();

	public TunnelParametesDialog ( Frame owner, FCIPTunnel tunnel, FCIPPort port, IKEPolicy ike, IPSecPolicy ipsec, String sanConn ) {
		super( owner, true, "", false );
		// The null check comes before setTitle, which dereferences the tunnel.
		if ( tunnel == null )
			throw new IllegalArgumentException ();
		setTitle ( "Tunnel Parameters for " +
				FCIPController.getPortString ( tunnel.getGigEPort () ) +
				" " +
				FCIPController.getTunnelString ( tunnel ) );
		this.tunnel = tunnel;
		this.fcipport = port;
		this.sanConn = sanConn;
		this.ike = ike;
		this.ipsec = ipsec;
		// Exceptions while filling values or building the UI are printed and construction
		// continues.
		try {
			initComponents ();
			initialize ();
		} catch ( Exception e ) {
			e.printStackTrace ();
		}
		setLocationRelativeTo ( owner );
		setCancelButtonVisible ( false );
	}
	/**
	 * Performs the same steps as the Frame constructor, for dialogs opened from another dialog.
	 */
	public TunnelParametesDialog ( JDialog owner, FCIPTunnel tunnel, FCIPPort port, IKEPolicy ike, IPSecPolicy ipsec, String sanConn ) {
		super( owner, true, "", false );
		if ( tunnel == null )
			throw new IllegalArgumentException ();
		setTitle ( "Tunnel Parameters for " +
				FCIPController.getPortString ( tunnel.getGigEPort () ) +
				" " +
				FCIPController.getTunnelString ( tunnel ) );
		this.tunnel = tunnel;
		this.fcipport = port;
		this.sanConn = sanConn;
		this.ike = ike;
		this.ipsec = ipsec;
		try {
			initComponents ();
			initialize ();
		} catch ( Exception e ) {
			e.printStackTrace ();
		}
		setLocationRelativeTo ( owner );
		setCancelButtonVisible ( false );
	}

	/**
	 * Fills the local and remote column values, one entry per row.
	 */
	protected void initComponents () {

        // Each branch adds exactly one entry to each list, which keeps both lists aligned with
        // rows.
        for(int i=0; i<rows.length;i++){
        	if(rows[i] == Row.LocalIP){
        		localMap.add(String.valueOf(tunnel.getLocalIpAddress()));
        		remoteMap.add(String.valueOf(tunnel.getRemoteIpAddress()));
        	}else if(rows[i] == Row.RemoteIP){
        		// The remote IP row is seen from the other end: locally it is the remote address,
        		// and at the far end it is this switch's local address.
        		localMap.add(String.valueOf(tunnel.getRemoteIpAddress()));
        		remoteMap.add(String.valueOf(tunnel.getLocalIpAddress()));
        	}else if(rows[i] == Row.VFCPort){
        		// The SAN connection type decides which end is an EX-Port; for example
        		// "FCR-Backbone Fabric" gives EX-Port locally and E-Port remotely. With no
        		// matching type, a port locked as EX-Port is shown that way; otherwise the remote
        		// end may be either type.
        		if("SAN Extension".equals(sanConn)){
        			localMap.add("E-Port");
        			remoteMap.add("E-Port");
        		}else if("FCR-Backbone Fabric".equals(sanConn)){
        			localMap.add("EX-Port");
        			remoteMap.add("E-Port");
        		}else if("FCR-Edge Fabric".equals(sanConn)){
        			localMap.add("E-Port");
        			remoteMap.add("EX-Port");
        		}else if(fcipport.isExPortLocked()){
        			localMap.add("EX-Port");
        			remoteMap.add("E-Port");
        		}else {
        			localMap.add("E-Port");
        			remoteMap.add("E-Port or EX-Port");
        		}
        	}else if(rows[i] == Row.Bandwidth){
        		// A rate of 0 is shown as Uncommitted; any other rate is shown as its number on
        		// both ends.
        		if(tunnel.getCommunicationRate() == 0){
        			localMap.add("Uncommitted");
        			remoteMap.add("Uncommitted");
        		}else {
            		localMap.add(String.valueOf(tunnel.getCommunicationRate()));
            		remoteMap.add(String.valueOf(tunnel.getCommunicationRate()));
        		}
        	}else if(rows[i] == Row.Compress){
        		if(tunnel.isCompressionEnabled()){
        			localMap.add("Yes");
        			remoteMap.add("Yes");
        		}else {
        			localMap.add("No");
        			remoteMap.add("No");
        		}
        	}else if(rows[i] == Row.FastWrite){
        		if(tunnel.isTurbowriteEnabled()){
        			localMap.add("Yes");
        			remoteMap.add("Yes");
        		}else {
        			localMap.add("No");
        			remoteMap.add("No");
        		}
        	}else if(rows[i] == Row.TapePipe){
        		if(tunnel.isTapePipeliningEnabled()){
        			localMap.add("Yes");
        			remoteMap.add("Yes");
        		}else {
        			localMap.add("No");
        			remoteMap.add("No");
        		}
        	}else if(rows[i] == Row.LocalWWN){
        		localMap.add(String.valueOf(tunnel.getLocalWwn()));
        		remoteMap.add("Remote switch WWN");
        	}else if(rows[i] == Row.RemoteWWN){
        		// An empty remote WWN string is replaced by a hint; the remote column suggests
        		// restricting to this switch's WWN or leaving it unset.
        		String wwnStr = String.valueOf(tunnel.getRemoteWwn());
        		localMap.add(wwnStr.length() == 0 ? "Remote entity WWN or unset" : wwnStr);
        		remoteMap.add(String.valueOf(tunnel.getLocalWwn()) + " or unset");
        	}else if(rows[i] == Row.IKEPolicy){
        		// A policy number of 0 means none; otherwise the text comes from the IKE policy
        		// passed to the constructor, not from a lookup by number.
        		if(tunnel.getIKEPolicy() == 0){
        			localMap.add("None");
        			remoteMap.add("None");
        		}else {
        			SecurityPolicy policy = ike;
        			SecurityPolicyPanel p = new SecurityPolicyPanel ( policy );
        			localMap.add(p.getString());
        			remoteMap.add(p.getString());
        		}
        	}else if(rows[i] == Row.IPSecPolicy){
        		// Uses the same 0-means-none rule as IKE; the IPSec text and the key below are
        		// wrapped in html tags, while the IKE text is not.
        		if(tunnel.getIPSecPolicy() == 0){
        			localMap.add("None");
        			remoteMap.add("None");
        		}else {
        			SecurityPolicy policy = ipsec;
        			SecurityPolicyPanel p = new SecurityPolicyPanel ( policy );
        			localMap.add("<html>" + p.getString() + "</html>");
        			remoteMap.add("<html>" + p.getString() + "</html>");
        		}
        	}else if(rows[i] == Row.SharedKey){
        		// Only a null key shows None; an empty key is still wrapped and shown.
        		if(tunnel.getPresharedKey() == null){
        			localMap.add("None");
        			remoteMap.add("None");
        		}else {
        			localMap.add("<html>" + tunnel.getPresharedKey() + "</html>");
        			remoteMap.add("<html>" + tunnel.getPresharedKey() + "</html>");
        		}
        	}
        }
	}

	/**
	 * Creates the main content panel.
	 *
	 * @return The panel containing the initial dialog content.
	 */
	@Override
	protected BPanel createMainPanel () throws Exception {
		BPanel p = new BPanel (  new BorderLayout () );
		paramTableModel = new ParamTableModel ();
		paramTable = new BSortedTable ( paramTableModel );
		p.add ( paramTable.getTableWithCustomHeader () , BorderLayout.CENTER );
		p.setPreferredSize ( new Dimension ( 500, 400 ) );
		return p;
	}

	/**
	 * Empties both value lists; initComponents only appends, so clearing first lets a later fill
	 * start again at index 0.
	 */
	public void clean(){
		localMap.clear();
		remoteMap.clear();
	}

	/**
	 * Row and column counts come from the enums, not from the lists, and cells are looked up by
	 * index.
	 */
	class ParamTableModel extends AbstractTableModel	{

		public ParamTableModel ()	{
		}

		@Override
		public String getColumnName(int column) {
			return columns[column].getName();
		}

		public int getColumnCount ()		{
			return Column.values().length;
		}

		public int getRowCount ()	{
			return  Row.values().length;
		}

		/**
		 * Column 0 gives the row label, 1 the local value and 2 the remote value; any other index
		 * gives null.
		 */
		public Object getValueAt ( int rowIndex, int columnIndex )		{
			switch ( columnIndex )
			{
			case 0:
				return rows[rowIndex].getName();
			case 1:
				return localMap.get(rowIndex);
			case 2:
				return remoteMap.get(rowIndex);
			}
			return null;
		}
	}
}
