package com.obroren.web.switchview;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.TableColumnChooser;
import com.obroren.web.common.gui.WTPreferences;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.table.DefaultTableModel;

/**
 * Shows the state of each power supply in a dialog box including all
 * warnings and errors
 */
public class PowerIconWindow extends JFrame implements ModelChangeListener, SwitchListener
{
	/** The URL of the image location of the power supply */
	private URL urlCodeBase = null;
	
	/** Used for the display of how many power supplies there are */
	private BSortedTable jTable = null;
	
	/**
	 * Tracks how many power supplies there are and where they are located 
	 * for when the <CODE>TableModel</CODE> changes
	 */
    private DefaultTableModel dTableModel = null;
    
    /** Tracks the rows for the state of the power supplies */
    private Vector dataVector = null;
    
    /** Tracks the column names of the table */
    private Vector columnNames = null;

    /** Tracks the name of the switch */
    private String switchName = null;
    
    /** The current state of the power supplies */
    private PowerIconModel model;

	/**
	 * Constructs the dialog box
	 * @param name - The name of the switch
	 * @param urlCodeBase - The URL of the image location of the power supply
	 * @param model - The current state of the power supplies
	 */
	public PowerIconWindow(String name, URL urlCodeBase, PowerIconModel model)
	{
		super("Power Supply States for " + name);
		switchName = name;
		// model must not be null; buildWindow registers this window on it.
		buildWindow(name, urlCodeBase, model);
	}	

	/**
	 * Builds the dialog box to show the number and state of each power supply
	 * @param name - The name of the switch
	 * @param urlCodeBase - The URL of the image location of the power supply
	 * @param model - The current state of the power supplies
	 */	
	private void buildWindow(String name, URL urlCodeBase, PowerIconModel model)
	{
		this.urlCodeBase = urlCodeBase;
		this.model = model;
		// Registered so each model change refreshes the table through modelChanged.
		model.addModelChangeListener(this);

		initColumnNames();
		dTableModel = new DefaultTableModel(new Vector(), columnNames);
		jTable = new BSortedTable(dTableModel);
		TableColumnChooser.uninstall(jTable);
		this.getContentPane().add(jTable.getTableWithCustomHeader(), BorderLayout.CENTER);

		// The window icon is read from the classpath root.
		Image icon = Toolkit.getDefaultToolkit().getImage(
				this.getClass().getResource("/power_16.gif"));
		setIconImage(icon);

		updateDisplay();
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				this_windowClosing(e);
			}
		});
	}
	
	/**
	 * Shuts down the dialog box and saves the current geometry
	 * of the dialog box
	 */
	public void dispose()
	{
		// Geometry is saved under the key "power" before the frame is released.
		WTPreferences.getInstance().saveGeometry(this, "power");
		model.removeModelChangeListener(this);
		super.dispose();
	}

	/** Invoked when user clicks the close button on the titlebar */
	void this_windowClosing(WindowEvent e)
	{
	}

	/**
	 * Updates the dialog box if the number of power supplies
	 * or the state of the power supplies changes.
	 */
	void updateDisplay()
	{
		// setDataVector with column names rebuilds the table structure, so each column's sort
		// status is read first and set back once the new rows are in.
		int colCount = 0;
		int[] sortTypes = null;
		if(jTable != null)
		{		
			colCount = jTable.getColumnCount();
			sortTypes = new int[colCount];
			for(int i = 0; i < colCount; i++)			
				sortTypes[i] = jTable.getTableSorter().getSortingStatus(i);
		}
		// The table gets the model's Vector of rows; DefaultTableModel shows an empty table for a
		// null Vector.
		dataVector = model.getDetailedStates();		
		dTableModel.setDataVector(dataVector, columnNames);
		
		if(jTable != null)
		{
			// The first row is selected only when rows exist; an empty table has no row 0.
			if(jTable.getRowCount() > 0)
	        	jTable.getSelectionModel().setSelectionInterval(0, 0);

			for(int i = 0; i < sortTypes.length; i++)
				jTable.getTableSorter().setSortingStatus(i, sortTypes[i]);
		}
	}

	/** 
	 * Called when the <CODE>TableModel</CODE> changes with the addition 
	 * or the state of a power supply
	 */
	public void modelChanged(ModelChangeEvent e)
	{
		updateDisplay();
	}
	
	/**
	 * Called when the SwitchModel changes. Updates the window title
	 * if the switch name has changed.
	 */
	public void modelChanged(SwitchEvent e)
	{
		SwitchModel m = (SwitchModel)e.getSource();
		String newname = m.getSwitchName();
		// Requires the name given to the constructor to be non-null. The title is rewritten only
		// when the name differs.
		if(!switchName.equals(newname))
		{
			switchName = newname;
			this.setTitle("Power Supply States for " + switchName);
		}
	}
	
	/** Sets the column names of the table in this dialog box */
	private void initColumnNames()
	{
		columnNames = new Vector();
		columnNames.add("Power Supply No.");
		columnNames.add("State");
	}
}
