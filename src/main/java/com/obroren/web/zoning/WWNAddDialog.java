/*
 * Lists every alias, zone and Fabric Assist zone in the current fabric as a place to add one WWN,
 * with all rows preselected. The constructor renames the inherited action button and then calls
 * setListData, which fills both the list and the all array in the same order. proceed first checks
 * for a pending zone transaction, retrying while the handler asks to. It then adds the WWN to each
 * selected element and closes the dialog.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.web.zoning.transaction.PendingZoneTransactionException;

import java.awt.Frame;

/**
 * WWNAddDialog is a variation of WWNRADDialog. It is used for displaying
 * a list of zoning entries that are selected for adding a WWN to.
 */
public class WWNAddDialog
    extends WWNRADDialog
{

    /**
     * Aliases, then zones, then Fabric Assist zones, so index i matches list row i.
     */
    private ZoningElement [] all = null;

    public WWNAddDialog(Frame parent,
			WWN wwn,
			ZoningTabbedPane zonePane,
			String title) {
	super(parent, wwn, zonePane, title);

	// buttons[PROCEED] is the action button inherited from WWNRADDialog.
	buttons[PROCEED].setText("Add");
	buttons[PROCEED].setMnemonic('A');

	setListData();
    }

    public void setListData() {
	// get list of all zoning entries that the WWN
	// can be added to
	Fabric f = ZoneAdministration.getInstance().getDocument();
	Object [] aliases = f.getAliasArray();
	Object [] zones = f.getZoneArray();
	Object [] fas = f.getFaArray();

	// For example, 2 aliases, 3 zones and 1 Fabric Assist zone give length 6, with zones at 2 to 4
	// and the Fabric Assist zone at 5.
	all = new ZoningElement[aliases.length + zones.length + fas.length];

	System.arraycopy(aliases, 0, all, 0, aliases.length);
	System.arraycopy(zones, 0, all, aliases.length, zones.length);
	System.arraycopy(fas, 0, all, aliases.length + zones.length, fas.length);

	addListItems(all);

	// Clears the source arrays after copying, while all keeps its own references to the elements.
	cleanUp(aliases);
	cleanUp(zones);
	cleanUp(fas);
    }

   private void cleanUp(Object [] array) {

      for (int i = 0; i < array.length; i++)
	  array[i] = null;
   }



   private void addListItems(ZoningElement [] items) {

	String [] listItems = new String[items.length];
	for (int i = 0; i < items.length; i++)
	    listItems[i] = "WWN " + wwn.toString() + " will be added to "
		+ items[i].toTypeName();

	listView.setListData(listItems);
	listView.setSelectionInterval(0, listView.getModel().getSize() - 1);
   }

   @Override
   public void proceed() {

       // With no rows selected, nothing is checked or added and the dialog closes. If the sanity
       // check ends in an exception that is not retried, stepCompleted stays false, so nothing is
       // added and the dialog stays open.
       int[] selected = listView.getSelectedIndices();

       boolean tryagain = false;
       boolean stepCompleted = true;

       if (selected.length > 0) {

           do {

               try {
                   stepCompleted = false;
                   tryagain = false;
                   ZoneAdministration.getInstance().getDocument().checkZoneTxnSanity();
                   stepCompleted = true;

               } catch (PendingZoneTransactionException e) {

                   tryagain = ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
               } catch (Exception e) {

                   ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
               }

           } while (tryagain);

	   for (int i = 0; stepCompleted && i < selected.length; i++) {

	     // Row indices map straight into all, which relies on the shared ordering built by
	     // setListData.
	     all[selected[i]].addMember(wwn);
            }
       }

       if (stepCompleted)
           setVisible(false);
   }
}
