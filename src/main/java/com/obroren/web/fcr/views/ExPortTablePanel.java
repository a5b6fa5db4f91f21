/*
 * Shows the EX-Port table for a Slot or Switch, keeps it current through domain model change
 * events, and offers the action bar's popup menu on the table. The constructor stores the model
 * before building the table, because buildExPortTable hands that model to a new ExPortTableModel.
 * Callers subscribe through registerWithDomainObject and registerAllPorts, and removeNotify undoes
 * both when the panel leaves its container. On each change event the table model is reloaded on
 * the Swing event thread, and the user's selection is restored by Port rather than by row number.
 */
package com.obroren.web.fcr.views;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemPanel;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

public class ExPortTablePanel extends JPanel 
	implements ModelChangeListener  {
	
	private ExPortTable exPortTable;
	private DomainObjectI model = null;
	private MenuItemPanel buttonPanel = null;
	private FCRAdminApplet parentApplet;
	private ExPortTableModel exPortTableModel;
	

	public ExPortTablePanel(Object obj, MenuItemPanel buttonPanel) {
		
		super();
		setLayout(new BorderLayout());
		// The cast throws ClassCastException for an object that is not a DomainObjectI.
		setModel((DomainObjectI)obj);
		this.buttonPanel = buttonPanel;	
		// Set before buildExPortTable, whose error path calls handleError on it.
		parentApplet = (FCRAdminApplet)GUIServices.getInstance().getTopLevelParent(); 
		buildExPortTable();
		
	}

	private void buildExPortTable() {
		
		try {
			// The null check means repeated calls create and add the table only once.
			if (exPortTable == null) {
				exPortTableModel = new ExPortTableModel(model);
				createTable();
				// The table's custom-header component is added in place of the bare table.
				add(exPortTable.getTableWithCustomHeader(), BorderLayout.CENTER);			

			}
		}  catch (Exception ex) {
			parentApplet.handleError(new Exception(ex.getMessage()+ "\n" + "Error encountered in building LSANFabric table.", ex));
			
		}
	}
	
	public ExPortTable createTable() {
		
		try {
			exPortTable = new  ExPortTable(exPortTableModel);	
			ListSelectionModel lsm = exPortTable.getSelectionModel();
			lsm.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			exPortTable.setSelectionModel(lsm);
			exPortTable.addMouseListener(new MouseAdapter(){
						public void mouseReleased(MouseEvent e) {
							// Checked on both press and release because platforms differ on which
							// event is the popup trigger.
							if(e.isPopupTrigger()){
								JPopupMenu popup=  buttonPanel.getBFoldableActionBar().getPopup();
								if (popup != null) popup.show((JComponent)e.getSource(), e.getX(), e.getY());
							}
						}
						public void mousePressed(MouseEvent e) {
							if(e.isPopupTrigger()){
								JPopupMenu popup=  buttonPanel.getBFoldableActionBar().getPopup();
								if (popup != null) popup.show((JComponent)e.getSource(), e.getX(), e.getY());
							}

						}
				});				
			
			
		} catch (Exception e) {
			parentApplet.handleError(e);
		}
		
		return exPortTable;
			
	}	
	
	
	
	public ExPortTable getTable() {
	
		return exPortTable;
	}
	
	
	public void addTableSelectionListener(ListSelectionListener l) {
		
		if (exPortTable != null) {
			ListSelectionModel lsm = exPortTable.getSelectionModel();
			lsm.addListSelectionListener(l);

		}
		
	}

	public void removeTableSelectionListener(ListSelectionListener l) {
		
		if (exPortTable != null) {
			ListSelectionModel lsm = exPortTable.getSelectionModel();
			lsm.removeListSelectionListener(l);

		}
		
	}

	
	 public Object getSelectedPort() {
	 	
	 	// getSelectedRow gives -1 when nothing is selected, which leads to a null result.
	 	int row = exPortTable.getSelectedRow();
	 	Object selectedObject = null;
		
		try {
				if (row >= 0) {
					selectedObject = exPortTableModel.getPort(row);
	
				}
		} catch (Exception ex) {
			parentApplet.handleError(ex);
		}
		
		return selectedObject;
	 }
	 
	 /**
	  * Subscribes only to the top-level object; registerAllPorts covers its slots and ports.
	  */
	 public void registerWithDomainObject() {

		if (model != null) {
		    model.addModelChangeListener(this);
		}
   	
	}
		
	/**
	 * With register false the same walk removes this listener. For a Switch it covers each slot
	 * and its ports, and for a Slot only its ports.
	 */
	public void registerAllPorts(boolean register) {
	    try {
	    	if (model instanceof Switch) {
		    	Slot [] slotObj = ((Switch)model).getSlots();
		    	for (int i = 0;  i < slotObj.length; i++) {
		    		Port [] ports = slotObj[i].getPorts();
		    		for (int k = 0; k < ports.length; k++) {
		    			if (register) {
			    			ports[k].addModelChangeListener(this);
		    			} else {
		    				ports[k].removeModelChangeListener(this);
		    				
		    			}
		    		}
		    		if (register) {
		    			slotObj[i].addModelChangeListener(this);
		    		} else {
						slotObj[i].removeModelChangeListener(this);
		    			
		    		}
		    	}
	    	
	    	} else if (model instanceof Slot) {
	    		Port [] ports = ((Slot)model).getPorts();
	    		for (int k = 0; k < ports.length; k++) {
	    			if (register) {
		    			ports[k].addModelChangeListener(this);
	    			} else {
	    				ports[k].removeModelChangeListener(this);
	    			}
	    		}
	        }
	    } catch (Exception ex) {
			parentApplet.handleError(ex);
	    }

	}
	
	public void modelChanged(ModelChangeEvent mce) {
		
		// Events are handled whether or not the panel is showing, so the table stays current.
		
		ModelChangeEventSource mces = mce.getModel();
		
		// Slots newly added to a Switch are looked up by key in the switch's slot map and
		// subscribed along with their ports, so later changes to them also reach this panel.
		if (mces instanceof Switch && mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD) {
				Collection newSlotKeys = mce.getChildModelKeys();
				Iterator it = newSlotKeys.iterator();
				while (it.hasNext()) {
					Object slotKey = it.next();
					HashMap map = ((Switch)model).getSlotsMap();
					Slot slot = (Slot)map.get(slotKey);
					slot.addModelChangeListener(this);
					Port [] ports = slot.getPorts();
					for (int k=0 ; k < ports.length; k++) {
						ports[k].addModelChangeListener(this);
					}
			}
		}
		
			//Reload the table here.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// The selected Ports are captured before the reload, because the reload
					// rebuilds dataModel and the same row numbers may then hold different ports.
					Vector selectedPorts = new Vector();
					try {
							ListSelectionModel lsm = exPortTable.getSelectionModel();
							int [] selectedRows = exPortTable.getSelectedRows();
							for (int i = 0; i < selectedRows.length ; i++) {
								selectedPorts.add(exPortTableModel.getPort(selectedRows[i]));
							}
							// setDomainModel fires no event itself, so fireTableDataChanged
							// follows to refresh the table.
							exPortTableModel.setDomainModel(model);
							exPortTableModel.fireTableDataChanged();
							exPortTable.updateUI();
							//Reselect the selected rows by user.
							for (int i = 0; i < exPortTable.getRowCount() ; i++) {
							   // Selection is restored by port, so the same ports stay selected
							   // after a reorder.
							   if (selectedPorts.contains(exPortTableModel.getPort(i))) {
								   lsm.addSelectionInterval(exPortTable.getViewIndex(i), exPortTable.getViewIndex(i));
							   }
							}
							// The menu items are set from the Ports captured before the reload,
							// including any that are no longer listed.
							buttonPanel.setMenuItemsBasedOnPorts(selectedPorts);
							
					} catch (Exception ex) {
						parentApplet.handleError(ex);
					}
				}
			});		
			// This runs at once, before the queued reload has run.
			revalidate();


	}
	
	
	public void setModel(DomainObjectI o) {
		model = o;
	}
	
		
	
	/**
	 * Unsubscribes from the model and, through registerAllPorts(false), from its slots and ports,
	 * so a panel taken off screen no longer reloads on events.
	 */
	public void removeNotify() {
		if (model != null) {
			model.removeModelChangeListener(this);
			registerAllPorts(false);
		}
		super.removeNotify();
	}

}
