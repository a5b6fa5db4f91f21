package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.WWNFactory;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.web.zoning.transaction.PendingZoneTransactionException;

import java.awt.Frame;
import java.util.Vector;

/**
 * WWNDeleteDialog is a variation of WWNRADDialog. It is used for displaying
 * a list of zoning entries that are selected for deleting a WWN from.
 */
public class WWNDeleteDialog
    extends WWNRADDialog
{
    /**
     * Only Alias and Zone parents, index-aligned with the list rows.
     */
    private Object [] parents = null;

    public WWNDeleteDialog(Frame parent,
			   WWN wwn,
			   ZoningTabbedPane zonePane,
			   String title) {
	super(parent, wwn, zonePane, title);

	buttons[PROCEED].setText("Delete");
	buttons[PROCEED].setMnemonic('D');

	setListData();
    }

    public void setListData() {

	/*
	** Parents will contain a list of Zoning entries (zones and aliases)
	** that the WWN is a member of. However, the ZoneTree may also
	** hold WWNs as parents of WWNs. This is an extension to the
	** actual zoning database. In other words, one could select a WWN
	** (e.g. node WWN), and add that WWN as member to port WWN. In this
	** case, other nodes that use the port WWN (or parent WWN) would be
	** able to communicate with the selected (child) WWN.
	*/

	Object [] allParents = wwn.getParentArray();

	Vector listItems = new Vector();
	Vector zoneEntityParents = new Vector();

	for (int i = 0; i < allParents.length; i++)
	{
            if (allParents[i] instanceof Alias || allParents[i] instanceof Zone)
	    {
		listItems.add("WWN " + wwn.toString() + " will be deleted from "
			      + ((ZoningElement) allParents[i]).toTypeName());
		zoneEntityParents.add(allParents[i]);
	    }

      	    // Rebuilt every pass, so it ends up holding all matches. With no parents it stays
      	    // null, but the list is then empty and proceed never indexes it.
      	    parents = zoneEntityParents.toArray();
        }

	listView.setListData(listItems);
	listView.setSelectionInterval(0, listView.getModel().getSize() - 1);
    }

    @Override
    public void proceed() {

        int[] selected = listView.getSelectedIndices();

        boolean tryagain = false;
        boolean stepCompleted = true;

        if (selected.length > 0) {

            // Same retry rule as adding: only a pending transaction can lead to another try, and
            // any other exception cancels the delete and leaves the dialog open.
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

		((ZoningElement) parents[selected[i]]).removeMember(wwn);

		// Runs after the WWN is removed from each selected parent; the WWN leaves the registry
		// only once no parent remains.
		if (wwn.getParentArray().length == 0)
		    WWNFactory.getInstance().remove(wwn.toString());
	    }
	}

	if (stepCompleted)
	    setVisible(false);
    }
}
