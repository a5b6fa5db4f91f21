/*
 * Holds the rows of an FCIP tunnel editor as a list of entries, each pairing a working tunnel with
 * a DataObjectStatus, and exposes them as a read-only Swing table model. Rows are loaded from a
 * GigE port's tunnel map. addFCIPTunnel, modifyFCIPTunnelAtRow and deleteFCIPTunnel then move
 * entries between New, Change, Exist and Delete, firing the matching table events. Only the five
 * EditColumn columns are shown, and mapEntryObject turns an entry and a Column into a cell value.
 * The counting and listing methods filter the same list by status, so a caller can tell pending
 * edits from the configured set.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.datatypes.DataObjectStatus;
import com.obroren.dm.ip.fcip.FCIPGigEPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class FCIPTunnelsNTableModel extends AbstractTableModel {
    public static boolean stub = false;
    
    public static String TunnelID_Column_Name = "Tunnel ID";
    public static String LocalIP_Column_Name = "Local IP";
    public static String RemoteIP_Column_Name = "Remote IP";
    public static String TunnelStatus_Column_Name = "Tunnel Status";
    public static String Bandwidth_Column_Name = "Bandwidth";
    public static String Compression_Column_Name = "Compression";
    public static String Fastwrite_Column_Name = "Fast Write";
    public static String Tapepipe_Column_Name = "Tape Pipelining";
    public static String RemoteWWN_Column_Name = "Remote Restrict WWN";
    public static String IKEPolicy_Column_Name = "IKE Policy";
    public static String IPSecPolicy_Column_Name = "IPSec Policy";
    public static String PresKey_Column_Name = "Preshared Key";
    public static String Status_Column_Name = "Status";
    
    /**
     * Declared order fixes each constant's ordinal, which the table view uses as column indexes,
     * so reordering the constants shifts those indexes.
     */
    public enum Column {
        TunnelID(TunnelID_Column_Name),
        LocalIP(LocalIP_Column_Name),
        RemoteIP(RemoteIP_Column_Name),
        TunnelStatus(TunnelStatus_Column_Name),
        BandWidth(Bandwidth_Column_Name),
        Compression(Compression_Column_Name),
        Fastwrite(Fastwrite_Column_Name),
        Tapepipe(Tapepipe_Column_Name),
        RemoteWWN(RemoteWWN_Column_Name),
        IKEPolicy(IKEPolicy_Column_Name),
        IPSecPolicy(IPSecPolicy_Column_Name),
        PresKey(PresKey_Column_Name),
        Status(Status_Column_Name);
        
        final public String name;
        Column(String name) {
            this.name = name;
        }
        
        public String getName() {
            return name;
        }
    };
    
    public static Column[] FullColumns = Column.values();
    
    /**
     * Sets the visible layout: model column i shows EditColumn[i], so column 4 shows Status even
     * though Status has ordinal 12.
     */
    public static Column[] EditColumn = { 
        Column.TunnelID, Column.LocalIP, 
        Column.RemoteIP, Column.TunnelStatus, 
        Column.Status };
    
    /**
     * Column count reported to the table; it equals EditColumn.length, which is five.
     */
    private int maxColumn = EditColumn.length;
    
    /**
     * One entry per row, in row order.
     */
    private List<FCIPTunnelTableEntry> dataList = new ArrayList<FCIPTunnelTableEntry>();
    private FCIPGigEPort port;
    
    /**
     * A null port leaves the model with no rows instead of throwing, as setGigEPort would.
     */
    public FCIPTunnelsNTableModel(FCIPGigEPort port) {
        super();
        if(port!=null ) {
            setGigEPort(port);
        }
    }
    
    public FCIPGigEPort getGigEPort() {
        return port;
    }
    
    public void setGigEPort(FCIPGigEPort port) {
        if(port==null) {
            throw new IllegalArgumentException("FCIP GigE Port cannot be null");
        }
        
        // Clears the existing rows first, including pending New, Change and Delete entries, so a
        // reload discards unsaved edits.
        dataList.clear();
        // A null map or value collection leaves the model empty. Row order follows the map's value
        // iteration, which HashMap does not define.
        HashMap tunnelMap = port.getFCIPTunnels(true);
        if(tunnelMap!=null) {
            Collection tunnels = tunnelMap.values();
            if(tunnels!=null) {
                Iterator iterator = tunnels.iterator();
                while(iterator.hasNext()) {
                    dataList.add(new FCIPTunnelTableEntry((FCIPTunnel) iterator.next()));
                }
            }
        }
        // One data-changed event covers the whole reload.
        fireTableDataChanged();
    }
    
    /**
     * Maps one entry and column to a cell value. TunnelID, IKEPolicy and IPSecPolicy come back as
     * Integer, BandWidth as Long, the three feature flags as Boolean, and Status as the entry's
     * DataObjectStatus; the rest are the tunnel's own values. Any entry that is not an
     * FCIPTunnelTableEntry, including null, throws IllegalArgumentException.
     */
    public static Object mapEntryObject(FCIPCfgTableEntry tableEntry, Column col) {
        FCIPTunnelTableEntry entry = null;
        if(tableEntry instanceof FCIPTunnelTableEntry) {
            entry = (FCIPTunnelTableEntry) tableEntry;
            if(col==Column.TunnelID) {
                return new Integer(entry.workTunnel.getTunnelIndex());
            } else if(col==Column.LocalIP) {
                return (entry.workTunnel.getLocalIpAddress());
            } else if(col==Column.RemoteIP) {
                return (entry.workTunnel.getRemoteIpAddress());
            } else if(col==Column.TunnelStatus) {
                return entry.workTunnel.getStatusDescription();
            } else if(col==Column.BandWidth) {
                return new Long(entry.workTunnel.getCommunicationRate()); 
            } else if(col==Column.Compression) {
                return new Boolean(entry.workTunnel.isCompressionEnabled());
            } else if(col==Column.Fastwrite) {
                return new Boolean(entry.workTunnel.isTurbowriteEnabled());
            } else if(col==Column.Tapepipe) {
                return new Boolean(entry.workTunnel.isTapePipeliningEnabled());  
            } else if(col==Column.RemoteWWN) {
                return entry.workTunnel.getRemoteWwn();
            } else if(col==Column.IKEPolicy) {
                return new Integer(entry.workTunnel.getIKEPolicy());
            } else if(col==Column.IPSecPolicy) {
                return new Integer(entry.workTunnel.getIPSecPolicy());
            } else if(col==Column.PresKey) {
                return entry.workTunnel.getPresharedKey();
            } else if(col==Column.Status) {
                return entry.status;
            } else {
                throw new IllegalArgumentException("Invalid entry:"+entry.getClass());
            }
        } else {
            throw new IllegalArgumentException("Invalid entry:"+(tableEntry==null ? null : tableEntry.getClass()));
        }
    }
    
    /**
     * Only indexes 0 to 4 are accepted and any other throws IllegalArgumentException; the name
     * comes from the Column at that position of EditColumn.
     */
    public String getColumnName(int column) {
        if( column<0 || column>= maxColumn )
            throw new IllegalArgumentException("Invalid column:"+column);
        
        return EditColumn[column].getName();
    }
    
    public int getColumnCount() {
        return maxColumn;
    }

    public int getRowCount() {
        return dataList.size();
    }
    
    
    /**
     * Converts the view column to its Column ordinal and picks the class from that ordinal. With
     * the current EditColumn, only column 0 (TunnelID) yields Integer, and columns 1 to 4 yield
     * String.
     */
    public Class<?> getColumnClass(int column) {
        int col = EditColumn[column].ordinal();
        if(col==Column.TunnelID.ordinal() || col==Column.IKEPolicy.ordinal()
                || col==Column.IPSecPolicy.ordinal() ) {
            return Integer.class;
        } else if( col==Column.Compression.ordinal()
                || col==Column.Fastwrite.ordinal()
                    || col==Column.Tapepipe.ordinal()) {
            return Boolean.class;
        } else if(col==Column.BandWidth.ordinal()) {
            return Long.class;
        } else  {
            return String.class;
        }
    }
    
    public boolean isCellEditable(int row,int col) {
        return false;
    }
    
    /**
     * An out-of-range row throws IndexOutOfBoundsException from the list before the null check.
     * Failures while reading the cell, including a column beyond EditColumn, are rethrown as
     * IllegalArgumentException carrying the row, the column and the cause.
     */
    public Object getValueAt(int row, int column) {
        FCIPTunnelTableEntry entry = dataList.get(row);
        if(entry==null)  {
            throw new IllegalArgumentException("Invalid Table Row at "+row);
        }
        
        try {
            Column col = EditColumn[column];
            return mapEntryObject(entry,col);
        }catch(RuntimeException e) {
            throw new IllegalArgumentException("Invalid Table Cell at ("+row+","+column+")",e);
        }
    }
    
    /**
     * Counts the rows that remain once deletions are applied: for five rows with two marked Delete
     * the result is 3, while New and Change rows still count.
     */
    public int getConfiguredRowCount() {
        int count = dataList.size();
        for(FCIPTunnelTableEntry te : dataList) {
            if(te.status == DataObjectStatus.Delete) {
                count--;
            }
        }
        return count;
    }
    
    /**
     * Any status other than Exist counts as a pending change, so New, Change and Delete rows each
     * add one.
     */
    public int getChangedRowCount() {
        int count = 0;
        for(FCIPTunnelTableEntry te : dataList) {
            if(te.status != DataObjectStatus.Exist) {
                count++;
            }
        }
        return count;
    }
    
    /**
     * Appends a New row with no original tunnel and fires an insert for the last index, for
     * example row 3 when three rows already exist.
     */
    public void addFCIPTunnel(FCIPTunnel tunnel) {
        FCIPTunnelTableEntry te = new FCIPTunnelTableEntry(null);
        te.workTunnel = tunnel;
        te.status = DataObjectStatus.New;
        dataList.add(te);
        fireTableRowsInserted(dataList.size()-1,dataList.size()-1);
    }
    
    public void modifyFCIPTunnelAtRow(int row,FCIPTunnel tunnel) {
        FCIPTunnelTableEntry te = dataList.get(row);
        if(te==null) {
            throw new IllegalArgumentException("Selected row is not valid:"+row);
        }
        
        // The new tunnel is compared against the original tunnel, not the current work tunnel.
        // With no difference, a Change row takes the tunnel and goes back to Exist.
        boolean hasChanged = false;
        FCIPTunnel orig = te.origTunnel;
        // Fields are compared in a fixed order and the first difference ends the checks. The new
        // tunnel's local and remote IP must be non-null, because equals is called on them.
        if(orig!=null) {
            if(tunnel.getTunnelIndex() != orig.getTunnelIndex()) {
                hasChanged = true;
            } else if(!tunnel.getLocalIpAddress().equals(orig.getLocalIpAddress())) {
                hasChanged = true;
            } else if(!tunnel.getRemoteIpAddress().equals(orig.getRemoteIpAddress())) {
                hasChanged = true;
            } else if(tunnel.getCommunicationRate() != orig.getCommunicationRate()) {
                hasChanged = true;
            } else if(tunnel.isCompressionEnabled() != orig.isCompressionEnabled()) {
                hasChanged = true;
            } else if(tunnel.isTapePipeliningEnabled() != orig.isTapePipeliningEnabled()) {
                hasChanged = true;
            } else if(tunnel.isTurbowriteEnabled() != orig.isTurbowriteEnabled()) {
                hasChanged = true;
            } else if(tunnel.getIKEPolicy() != orig.getIKEPolicy()) {
                hasChanged = true;
            } else if(tunnel.getIPSecPolicy() != orig.getIPSecPolicy()) {
                hasChanged = true;
            } else if(tunnel.getPresharedKey() != null && !tunnel.getPresharedKey().equals(orig.getPresharedKey())) {
                hasChanged = true;
            } else if(tunnel.getPresharedKey() == null && orig.getPresharedKey() != null) {
                hasChanged = true;
            } else if(tunnel.getRemoteWwn() != null) {
                if(!tunnel.getRemoteWwn().equals(orig.getRemoteWwn())) {
                    hasChanged = true;
                }
            } else if(tunnel.getRemoteWwn() == null) {
                if(orig.getRemoteWwn() != null) {
                    hasChanged = true;
                }
            }
        } else {
            // When the row has no original tunnel, as with rows from addFCIPTunnel, the tunnel is
            // stored but the status is left as it was, so a New row stays New.
            te.workTunnel = tunnel;
        }
        
        // A detected difference marks the row Change whatever its earlier status. With no
        // difference, rows other than Change keep both their status and their previous work
        // tunnel.
        if(hasChanged) {
            te.workTunnel = tunnel;
            te.status = DataObjectStatus.Change;
        } else if(te.status == DataObjectStatus.Change) {
            te.workTunnel = tunnel;
            te.status = DataObjectStatus.Exist;
        }
        
        fireTableRowsUpdated(row,row);
    }
    
    /**
     * A New row is removed from the list and a delete event is fired, shifting later rows up by
     * one. Any other row stays in place marked Delete, so getChangedTableEntries reports it and
     * getConfiguredTableEntries leaves it out.
     */
    public void deleteFCIPTunnel(int row) {
        FCIPTunnelTableEntry te = dataList.get(row);
        if(te==null) {
            throw new IllegalArgumentException("There is no tunnel from row:"+row);
        }
        
        if(te.status==DataObjectStatus.New ) {
            dataList.remove(row);
            fireTableRowsDeleted(row,row);
        } else {
            te.status = DataObjectStatus.Delete;
            fireTableRowsUpdated(row,row);
        }
    }
    
    /**
     * Returns the working copy, so a modified row yields the edited tunnel rather than the loaded
     * one.
     */
    public FCIPTunnel getFCIPTunnel(int row) {
        FCIPTunnelTableEntry te = dataList.get(row);
        if(te==null) {
            throw new IllegalArgumentException("There is no tunnel from row:"+row);
        }
        return te.workTunnel;
    }
    
    /**
     * Matches on the tunnel index of each entry's getOldData value rather than the work tunnel,
     * and returns the first matching row or -1.
     */
    public int getRowOfTunnel(int tunnelId) {
        for(int i=0;i<dataList.size();i++) {
            FCIPTunnelTableEntry te = dataList.get(i);
            if(te!=null) {
                FCIPTunnel tunnel = (FCIPTunnel)te.getOldData();
                if(tunnel.getTunnelIndex()==tunnelId) {
                    return i;
                }
            }
        }
        return -1;
    }
    
    /**
     * Returns a new list, so adding or removing its elements does not alter the model's rows; the
     * entries themselves are the model's own objects.
     */
    public List<FCIPCfgTableEntry> getTableEntries() {
        List<FCIPCfgTableEntry> list = new ArrayList<FCIPCfgTableEntry>();
        list.addAll(dataList);
        return list;
    }
    
    /**
     * Uses the same filter as getChangedRowCount, so its size equals that count.
     */
    public List<FCIPCfgTableEntry> getChangedTableEntries() {
        List<FCIPCfgTableEntry> list = new ArrayList<FCIPCfgTableEntry>();
        for(FCIPTunnelTableEntry te : dataList) {
            if(te.status!=DataObjectStatus.Exist) {
                list.add(te);
            }
        }
        return list;    
    }
    
    /**
     * Uses the same filter as getConfiguredRowCount: Delete rows are left out, and New and Change
     * rows are kept.
     */
    public List<FCIPCfgTableEntry> getConfiguredTableEntries() {
        List<FCIPCfgTableEntry> list = new ArrayList<FCIPCfgTableEntry>();
        for(FCIPTunnelTableEntry te : dataList) {
            if(te.status!=DataObjectStatus.Delete) {
                list.add(te);
            }
        }
        return list; 
    }
}
