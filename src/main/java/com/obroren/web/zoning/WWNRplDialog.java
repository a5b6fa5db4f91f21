/*
 * Dialog that replaces one WWN with another in every alias or zone the user selects. The
 * constructor relabels the Proceed button and fills the list with one line per eligible parent,
 * all of them selected. proceed first waits for any pending zoning transaction to be resolved. It
 * then swaps the WWN in each selected parent and closes the dialog.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.WWNFactory;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.web.zoning.transaction.PendingZoneTransactionException;

import java.awt.Frame;
import java.util.Vector;

public class WWNRplDialog
    extends WWNRADDialog
{
    private WWN wwnNew = null;
    /**
     * Holds only the Alias and Zone parents, in list order, so a list index selects the matching
     * parent.
     */
    private Object[] parents = null;

    /**
     * WWNRplDialog
     * @param parent Frame
     * @param wwnOld WWN
     * @param wwnNew WWN
     * @param pane ZoningTabbedPane
     * @param title String
     */
    public WWNRplDialog(Frame parent, WWN wwnOld, WWN wwnNew, ZoningTabbedPane pane, String title) {
        super(parent, wwnOld, pane, title);
        this.wwnNew = wwnNew;
        buttons[PROCEED].setText("Replace");
        setListData();
    }

    public void setListData() {
	Object[] allParents = wwn.getParentArray();
	Vector listItems = new Vector();
        Vector zoneEntityParents = new Vector();//a new Vector created for the parents specific to this object class
	// For example, parents [zone z, config c, alias a] give two list lines, and parents becomes
	// [z, a]. Row 1 therefore maps to a.
	for(int i=0; i<allParents.length; i++) {
	    if(allParents[i] instanceof Alias || allParents[i] instanceof Zone) {
                listItems.add("In " + ((ZoningElement)allParents[i]).toTypeName()  + " " + wwn.toString() +
                              " will be replaced by " + wwnNew.toString());
                zoneEntityParents.add(allParents[i]);
            }
            parents=zoneEntityParents.toArray();
        }
        listView.setListData(listItems);
	listView.setSelectionInterval(0, listView.getModel().getSize()-1);
    }

    public void proceed() {
        boolean tryagain = false, stepCompleted = true;
        int[] selected = listView.getSelectedIndices();

        // do replace operation
        if (selected.length>0)
        {
            // Retries while the handler returns true for a pending transaction. Any other
            // exception ends the loop with stepCompleted false, which skips the replacement and
            // keeps the dialog open.
            do
            {
                try
                {
                    stepCompleted = false;
                    tryagain = false;
                    // Make sure there isn't a pending Transaction before replacing
                    ZoneAdministration.getInstance().getDocument().checkZoneTxnSanity();
                    stepCompleted = true;
                } catch(PendingZoneTransactionException pe) {
                  tryagain = ZoneAdministration.getInstance().handleZoneRelatedExceptions(pe);
                } catch(Exception ze) {
                  ZoneAdministration.getInstance().handleZoneRelatedExceptions(ze);
                }
            }while(tryagain);

            // For each selected parent, the old member is removed, the new one is added, and the
            // old WWN is dropped from the factory by its string key.
            for(int i=0; stepCompleted && i<selected.length; i++) {
                ((ZoningElement)parents[selected[i]]).removeMember(wwn);
                ((ZoningElement)parents[selected[i]]).addMember(wwnNew);
                WWNFactory.getInstance().remove(wwn.toString()); // remove the old one from factory
            }
        }

        // With nothing selected, stepCompleted keeps its initial true value, so the dialog simply
        // closes.
        if(stepCompleted)
	        setVisible(false);
    }
}
