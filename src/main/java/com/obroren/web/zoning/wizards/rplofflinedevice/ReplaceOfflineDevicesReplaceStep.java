/*
 * Wizard step where the user types a replacement WWN for each device chosen in the previous step.
 * The request arrives through setPreviousStepInfo, and activated hands it to the inner table
 * model. The model shows one row per selected WWN and reads and writes the second column through
 * the request's new-WWN map. validateInput, run from preNextStep, then requires every selected WWN
 * to have a mapped value, and getCurrentStepInfo passes the model's request on.
 * setPreviousStepInfo must run before activated, or the model receives null and the table shows no
 * rows.
 */
package com.obroren.web.zoning.wizards.rplofflinedevice;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.WWN;

import java.awt.BorderLayout;
import java.util.HashMap;

import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

public class ReplaceOfflineDevicesReplaceStep extends AbstractWizardStep
    implements ZoneConstants, ReplaceOfflineDevicesWizardConstants
{
    /**
     * Built in the constructor; the inner model also uses it as the parent component for edit
     * error dialogs.
     */
    JTable			rplOfflineDeviceTable = null;
    ReplaceOfflineDevicesRequest theRequest;

    /**
     * Created with the step, so its request stays null, and the table empty, until activated
     * supplies one.
     */
    OfflineDeviceReplaceTableModel model =
	new OfflineDeviceReplaceTableModel();

    public ReplaceOfflineDevicesReplaceStep(WizardDlg wizDlg)
    {
	super(wizDlg,
	      "Step 2 - Enter New WWNs to Replace Selected Devices.",
	      "Step 2 - Enter New WWNs to Replace Selected Devices." );

	setLayout(new BorderLayout());

	JPanel headerPanel = new JPanel();
	JTextArea label =
	    new JTextArea("Please enter the new WWN in the following table, next to the one to be replaced." );
	label.setLineWrap( true );
	label.setWrapStyleWord( true );
	label.setEditable( false );
	label.setBackground(new JLabel().getBackground());

	headerPanel.setLayout(new BorderLayout());
	headerPanel.add( label , BorderLayout.CENTER );

	JPanel tablePanel = new JPanel();
	rplOfflineDeviceTable = new JTable();
	rplOfflineDeviceTable.setModel( model );
	rplOfflineDeviceTable.setRowSelectionAllowed( false );
	
	// getColumn looks each column up by its header name, which works because the model's
	// getColumnName returns these same constant names; an unknown name would make JTable throw.
	for( int i = 0; i<OFFLINE_DEVICE_REPLACE_COLUMN_NAMES.length; i++ )
	{
	    TableColumn tc = rplOfflineDeviceTable.getColumn(OFFLINE_DEVICE_REPLACE_COLUMN_NAMES[i]);
	    tc.setPreferredWidth(OFFLINE_DEVICE_REPLACE_COLUMN_WIDTH[i]);
	    // The last column gets a plain text-field editor, so edited values reach setValueAt as
	    // Strings, which that method casts.
	    if(i == OFFLINE_DEVICE_REPLACE_COLUMN_NAMES.length -1)
		tc.setCellEditor(new DefaultCellEditor(new JTextField()));
	}
	
	JScrollPane tablePane = new JScrollPane( rplOfflineDeviceTable );
	// With auto-resize off, the preferred widths set above are kept and the scroll pane scrolls
	// sideways when they exceed the view.
	rplOfflineDeviceTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
	tablePanel.add( tablePane );

	add( headerPanel, BorderLayout.NORTH );
	add( tablePane, BorderLayout.CENTER );
    }

    /**
     * Pushes the request received from the previous step into the model, which fires a data change
     * so the table rebuilds its rows.
     */
    private void populateModel()
    {
	theRequest.getSelectedWWNs();
	model.setRequest(theRequest);
    }

    public void preNextStep() throws ValidationError
    {
	validateInput();
    }

    /**
     * Example: with two selected WWNs and only the first mapped, the loop passes row 0 and throws
     * for row 1, so the wizard stays on this step.
     */
    public void validateInput() throws ValidationError
    {
	theRequest = model.getRequest();

	WWN[] selectedWWNs = theRequest.getSelectedWWNs();
	HashMap newWWNMap = theRequest.getNewWWNMap();

	int rowCount = selectedWWNs.length;
	for( int i = 0; i<rowCount; i++ )
	{
	    // The map is keyed by the WWN objects from the selected array, the same objects setValueAt
	    // stores under.
	    WWN newWWN = (WWN)newWWNMap.get(selectedWWNs[i]);

	    if( newWWN == null)
	    {
		String errMsg =
		    "New WWN to replace "+selectedWWNs[i]+
		    " was not defined.\nPlease fill in all new WWNs and click Enter.";
		throw new ValidationError( errMsg, this, this );
	    }
	    if("00:00:00:00:00:00:00:00".equals(newWWN.toString().trim()))
	    {
		String errMsg =
		    "New WWN to replace "+selectedWWNs[i]+
		    " is not valid.\nPlease enter a valid WWNs and click Enter.";
		throw new ValidationError( errMsg, this, this );
	    }
	}
    }

    public void activated()
    {
	populateModel();
    }

    /**
     * Returns the request held by the model, which is the object populateModel gave it, now
     * carrying the user's new WWNs.
     */
    public Object getCurrentStepInfo()
    {
	theRequest = model.getRequest();
	return theRequest;
    }

    public void setPreviousStepInfo( Object previousInfo )
    {
	theRequest = (ReplaceOfflineDevicesRequest)previousInfo;
    }

    /**
     *  Model for the table which contains the offline devices to be replaced.
     */
    public class OfflineDeviceReplaceTableModel extends AbstractTableModel
    {
	/**
	 * Shared with the enclosing step; row count and cell values are all read through it.
	 */
	ReplaceOfflineDevicesRequest theRequest;

	public int getRowCount()
	{
	    // Returning 0 for a missing request or selection lets the table be built before any
	    // request is set.
	    if ( theRequest == null )
		return 0;
	    else 
	    {
		WWN[] oldWWNs = theRequest.getSelectedWWNs();
		if ( oldWWNs == null )
		    return 0;
		else
		    return oldWWNs.length;
	    }
	}

	/**
	 * Clears the shared request object itself, not just this reference, so the step's copy is
	 * emptied too.
	 */
	public void clearData()
	{
	    if ( theRequest != null )
	    {
		theRequest.clear();
		theRequest = null ;
	    }
	}

	public Object getValueAt( int row, int col)
	{
	    // Called only for rows counted by getRowCount, so the request is non-null here; the
	    // new-WWN column yields null until a value is entered.
	    WWN[] oldWWNs = theRequest.getSelectedWWNs();
	    HashMap newWWNMap = theRequest.getNewWWNMap();

	    if(col == 0)
		return oldWWNs[row];
	    else
		return newWWNMap.get(oldWWNs[row]);
	}

	public void setRequest( ReplaceOfflineDevicesRequest someRequest )
	{
	    theRequest = someRequest;
	    // The change event makes the JTable query the row count again.
	    fireTableDataChanged();
	}

	public ReplaceOfflineDevicesRequest getRequest()
	{
	    return theRequest;
	}

	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
	    if (columnIndex == 1) return true;
	    return false;
	}

	public int  getColumnCount()
	{
	    return ZoneConstants.OFFLINE_DEVICE_REPLACE_COLUMN_NAMES.length;
	}

	public String getColumnName(int i)
	{
	    return ZoneConstants.OFFLINE_DEVICE_REPLACE_COLUMN_NAMES[i];
	}

	public void  setValueAt(Object aValue, int row, int col)
	{
	    if (col==0) return; //avoid user to edit 'old' WWN
	    
	    WWN newWwn= null;
	    // The old WWN is read through getValueAt so the map key is the same object the table shows
	    // in column 0.
	    WWN oldWwn= (WWN)getValueAt(row,0); //keep old WWN
	    try
	    {
		// Typing exactly the old WWN's text is rejected before parsing; this and any parse failure
		// raised as IllegalArgumentException end in the error dialog below.
		if(((String)aValue).equals(oldWwn.toString())) //avoid same old & new WWN
		    throw new IllegalArgumentException("Same as the WWN to be replaced.");
		newWwn= WWN.fromString( (String)aValue );
	    }
	    catch( IllegalArgumentException e)
	    {
		String errMsg =
		    "Wrong WWN: "+e.getMessage();
		WizardDlg.displayError( ReplaceOfflineDevicesReplaceStep.this, errMsg, rplOfflineDeviceTable );
		// On error the map is left unchanged and no update event fires.
		return;
	    }
	    
	    HashMap newWWNMap= theRequest.getNewWWNMap();
	    // Any earlier entry for this old WWN is replaced, so each old WWN maps to at most one new
	    // WWN.
	    if( newWWNMap.containsKey(oldWwn)) //avoid the duplicate new WWN input
		newWWNMap.remove(oldWwn);
	    newWWNMap.put(oldWwn, newWwn);
	    theRequest.setNewWWNMap(newWWNMap);
	    
	    fireTableCellUpdated( row, col );
	}
    }
}
